/*
 * Robolectric tests of the library's entry point. The first test checks that init reports success,
 * keeps the app ID and ad ID, and serves a later callback query from that cache. The second checks
 * that RCPError.from ignores letter case and turns unknown words or null into UNKNOWN_ERROR.
 */
package com.zensatia.rcp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RCPSdkTest {

    @Test
    public void initResolvesTheIdAndLaterCallsAnswerFromTheCache() throws Exception {
        // Clears the cached ad ID so init has to read it again instead of reusing one left by an
        // earlier test in this process.
        RCPSdk.s_adId = null;
        Context context = RuntimeEnvironment.getApplication();
        Recorder<String> init = new Recorder<>();
        RCPSdk.init(context, "app-1", init);

        assertEquals(RCPError.SUCCESS, init.await());
        assertEquals("[RCP] initialized", init.res);
        assertEquals("app-1", RCPSdk.getAppId());
        // The client hands back the same ID on every call in this process, so it must match the
        // one init stored.
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        assertEquals(adId, RCPSdk.getADID());

        Recorder<String> cached = new Recorder<>();
        RCPSdk.getADID(context, cached);
        // code is read without await, so the cached answer must reach the callback before getADID
        // returns.
        assertEquals(RCPError.SUCCESS, cached.code);
        assertEquals(adId, cached.res);
    }

    @Test
    public void errorFromReadsMessagesAndWireWords() {
        assertEquals(RCPError.NETWORK_TIMEOUT, RCPError.from("Network Timeout"));
        assertEquals(RCPError.SUCCESS, RCPError.from("oK"));
        assertEquals(RCPError.UNKNOWN_ERROR, RCPError.from("error"));
        assertEquals(RCPError.UNKNOWN_ERROR, RCPError.from(null));
        assertEquals(RCPError.UNKNOWN_ERROR, RCPError.from("maybe"));
    }
}
