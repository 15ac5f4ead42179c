package com.zensatia.rcp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensatia.rcp.common.Callback;

/**
 * Keeps what a callback was given. await idles the main looper, where AsyncTask delivers
 * onPostExecute, until the callback has run, for at most ten seconds.
 */
public class Recorder<T> implements Callback<T> {
    public volatile T res;
    public volatile RCPError code;

    @Override
    public void onResult(T res, RCPError code) {
        this.res = res;
        this.code = code;
    }

    public RCPError await() throws InterruptedException {
        // The loop stops as soon as code is set. If the callback never runs, null is returned and
        // the caller's assertEquals reports it.
        for (int i = 0; i < 1000 && code == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return code;
    }
}
