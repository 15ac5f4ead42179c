/*
 * Keeps SDK state in static fields and resolves a device identifier once, caching it for later
 * calls. init stores the context and app ID, then runs getADID, whose callback caches the
 * identifier and reports a status message. getADID answers at once from the cache when it is set.
 * Otherwise a background task asks GooglePlayHelper for advertising info, and onPostExecute either
 * reports that ID or falls back to the App Set ID from Google Play services. getAppId and the
 * no-argument getADID throw until a context and the matching value have been stored.
 */
package com.zensatia.rcp;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import androidx.annotation.NonNull;
import com.zensatia.rcp.common.Callback;
import com.zensatia.rcp.common.GooglePlayHelper;
import com.zensatia.rcp.util.ObjectUtil;

public class RCPSdk {

    /**
     * Shared cache read and written by init, both getADID forms, the background task and the App
     * Set listeners. It is written from the worker thread in doInBackground as well as from
     * callbacks.
     */
    static String s_adId;
    private static String s_appId;
    private static Context s_context;

    /**
     * Returns before the identifier is known, and the context and app ID are stored even if the
     * lookup fails. resultCB gets "[RCP] initialized" with SUCCESS, or the failure message with
     * the lookup's error code, and any exception it throws is swallowed.
     */
    public static void init(final Context context, String appId, final Callback<String> resultCB) {
        s_context = context;
        s_appId = appId;

        getADID(context, new Callback<String>() {
            @Override
            public void onResult(String adId, RCPError errorCode) {
                String msg = "[RCP] failed to initialized";
                if (errorCode == RCPError.SUCCESS) {
                    s_adId = adId;
                    msg = "[RCP] initialized";
                }

                if (resultCB != null) {
                    try {
                        resultCB.onResult(msg, errorCode);
                    } catch (Exception ignored) {

                    }
                }
            }
        });
    }


    public static String getAppId() {
        if (s_context == null || TextUtils.isEmpty(s_appId)) {
            throw new IllegalStateException("SDK is not initialized!");
        }

        return s_appId;
    }


    public static String getADID() {
        if (s_context == null || TextUtils.isEmpty(s_adId)) {
            throw new IllegalStateException("SDK is not initialized!");
        }

        return s_adId;
    }


    /**
     * On a cache hit the callback runs synchronously on the caller's thread. Otherwise it runs
     * later, from onPostExecute or from a Task listener.
     */
    public static void getADID(Context context, Callback<String> callback) {
        if (ObjectUtil.isNotEmpty(s_adId)) {
            try {
                callback.onResult(s_adId, RCPError.SUCCESS);
            } catch (Exception ignored) {
            }
            return;
        }

        // AsyncTask.execute uses the serial executor, so lookups started while the cache is empty
        // queue behind one another, and each starts its own task.
        AsyncTask<Void, Void, Void> t = new AsyncTask<Void, Void, Void>() {



            @Override
            protected Void doInBackground(Void... voids) {
                // Any failure from the lookup is swallowed and leaves s_adId unchanged.
                // onPostExecute then takes the App Set path if the cache is still empty.
                try {
                    GooglePlayHelper.AdvertisingInfo info = GooglePlayHelper.fetchAdvertisingInfoSync(context);
                    String adId = info.advertisingId;
                    // An all-zero advertising ID is treated as unavailable
                    if (TextUtils.isEmpty(adId) || adId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                        s_adId = null;
                    } else {
                        s_adId = adId;
                    }
                } catch (Exception ignored) {
                }

                return null;
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                if (!ObjectUtil.isEmpty(s_adId)) {
                    notifyResult(s_adId);
                } else {
                    // Fall back to the App Set ID when no advertising ID is available
                    try {
                        Context ctx = context.getApplicationContext();
                        AppSetIdClient client = AppSet.getClient(ctx);
                        Task<AppSetIdInfo> task = client.getAppSetIdInfo();
                        task.addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>() {
                            @Override
                            public void onSuccess(AppSetIdInfo appSetIdInfo) {
                                // The App Set ID is cached in s_adId like an advertising ID, so
                                // later calls reuse it without telling the two apart.
                                s_adId = appSetIdInfo.getId();
                                notifyResult(s_adId);
                            }
                        });

                        task.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // s_adId is passed as it stands; if it is still empty,
                                // notifyResult reports UNKNOWN_ERROR.
                                notifyResult(s_adId);
                            }
                        });
                    } catch (Throwable t) {
                        notifyResult(s_adId);
                    }
                }
            }

            // A null or empty identifier becomes UNKNOWN_ERROR and anything else SUCCESS.
            // Exceptions thrown by the callback are swallowed.
            final void notifyResult(String adId) {
                RCPError errorCode = RCPError.SUCCESS;
                try {
                    if (TextUtils.isEmpty(adId)) {
                        errorCode = RCPError.UNKNOWN_ERROR;
                    }

                    callback.onResult(adId, errorCode);
                } catch (Exception ignored) {
                }
            }
        };

        t.execute();
    }
}
