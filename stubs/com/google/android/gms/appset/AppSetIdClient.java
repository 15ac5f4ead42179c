// Stand-in for Google Play services' App Set ID client: it answers an ID made once per process.
package com.google.android.gms.appset;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class AppSetIdClient {

    private static final String s_id = UUID.randomUUID().toString();

    public Task<AppSetIdInfo> getAppSetIdInfo() {
        // Already complete, unlike the real asynchronous task.
        return new Task<>(new AppSetIdInfo(s_id), null);
    }
}
