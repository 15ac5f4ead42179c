// Stand-in for Google Play services' advertising-ID client (play-services-ads-identifier), which
// works only by talking to Google Play services on a device. It answers an ID made once per process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {

    private static final Info s_info = new Info(UUID.randomUUID().toString());

    /**
     * Never blocks or throws, unlike the real client.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return s_info;
    }

    public static final class Info {

        private final String m_id;

        Info(String id) {
            m_id = id;
        }

        public String getId() {
            return m_id;
        }
    }
}
