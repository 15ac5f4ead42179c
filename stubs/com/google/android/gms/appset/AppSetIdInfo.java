// Stand-in for Google Play services' AppSetIdInfo: holds the App Set ID.
package com.google.android.gms.appset;

public class AppSetIdInfo {

    private final String m_id;

    public AppSetIdInfo(String id) {
        m_id = id;
    }

    public String getId() {
        return m_id;
    }
}
