// Stand-in for Google Play services' App Set API (play-services-appset), which works only by
// talking to Google Play services on a device. Only the members that the library calls.
package com.google.android.gms.appset;

import android.content.Context;

public final class AppSet {

    public static AppSetIdClient getClient(Context context) {
        return new AppSetIdClient();
    }
}
