package com.zensatia.rcp.common;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising ID from Google Play services.
 */
public class GooglePlayHelper {

    /**
     * A plain holder; it leaves fetchAdvertisingInfoSync only with advertisingId already set.
     */
    public static class AdvertisingInfo {
        public String advertisingId;
    }

    /**
     * Blocks until Google Play services answers, so it must not run on the main thread. Whatever
     * the client throws is passed on.
     */
    public static AdvertisingInfo fetchAdvertisingInfoSync(Context context) throws Exception {
        AdvertisingInfo info = new AdvertisingInfo();
        // If the client throws, the half-built info is dropped and nothing is returned.
        info.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        return info;
    }
}
