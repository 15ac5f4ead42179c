/*
 * Sends a GET request with URL-encoded query parameters through OkHttp and hands the response body
 * and an RCPError to a callback. Each handler holds a base URL, a parameter map and a client with
 * 5-second connect, write and read timeouts. request builds the query string, and a RequestTask
 * then runs the call on the AsyncTask thread pool and reports from onPostExecute or onCancelled.
 * If starting the task throws, the callback is posted through a static Handler with UNKNOWN_ERROR.
 */
package com.zensatia.rcp.common;

import android.os.AsyncTask;
import android.os.Handler;

import com.zensatia.rcp.RCPError;
import com.zensatia.rcp.util.ObjectUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHandler {
    private String m_url;
    private Map<String, Object> m_params;
    private OkHttpClient m_client;

    /**
     * new Handler() binds to the Looper of the thread that first initializes this class, and that
     * is where request delivers its start-up failures.
     */
    private static Handler s_handler = new Handler();

    class RequestTask extends AsyncTask<String, String, String> {
        private String m_url;
        private Callback<String> m_callback;
        private RCPError m_errorCode = RCPError.SUCCESS;

        /**
         * paramStr is null when no parameters are set, which leaves the URL without a '?'. For
         * example, a base ending in "/en/list" with "aid=x" becomes ".../en/list?aid=x".
         */
        RequestTask(String url, String paramStr, Callback<String> callback) {
            m_url = url;
            if (paramStr != null) {
                m_url += "?" + paramStr;
            }
            m_callback = callback;
        }

        @Override
        protected String doInBackground(String... uri) {
            // Request.Builder rejects a malformed URL with IllegalArgumentException, which maps to
            // INTERNAL_ERROR. Every IOException, not only a timeout, becomes NETWORK_TIMEOUT, and
            // the method then returns null.
            try {
                Request request = new Request.Builder()
                        .url(m_url)
                        .get()
                        .build();

                // A response outside the 2xx range still returns its body and only sets
                // UNKNOWN_ERROR, so callers get the body together with a failure code.
                Response res = m_client.newCall(request).execute();
                if (!res.isSuccessful()) {
                    m_errorCode = RCPError.UNKNOWN_ERROR;
                }
                return res.body().string();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                m_errorCode = RCPError.INTERNAL_ERROR;
            } catch (IOException e) {
                e.printStackTrace();
                m_errorCode = RCPError.NETWORK_TIMEOUT;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            // Priority: a recorded exception or HTTP status code wins, then an empty body becomes
            // UNKNOWN_ERROR, otherwise SUCCESS.
            RCPError error = RCPError.SUCCESS;
            try {
                if (m_errorCode != RCPError.SUCCESS) {
                    error = m_errorCode;
                } else if (ObjectUtil.isEmpty(res)) {
                    error = RCPError.UNKNOWN_ERROR;
                }

                if (m_callback != null) {
                    m_callback.onResult(res, error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Receives whatever doInBackground returned, possibly null, and pairs it with CANCELLED.
         */
        @Override
        protected void onCancelled(String s) {
            try {
                if (m_callback != null) {
                    m_callback.onResult(s, RCPError.CANCELLED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public HttpHandler(String url) {
        m_params = new HashMap<>();

        m_client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();

        m_url = url;
    }

    /**
     * URLEncoder applies form encoding, so a space becomes '+'.
     */
    static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Skips any entry whose key or value ObjectUtil.isEmpty flags, and repeats the key for each
     * element of a List value. For example, {a=1, b=[x, y]} yields a=1, b=x and b=y joined by '&',
     * with no leading separator and in map iteration order.
     */
    static String urlEncodeUTF8(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (ObjectUtil.isEmpty(entry.getKey()) || ObjectUtil.isEmpty(entry.getValue())) {
                continue;
            }

            if (entry.getValue() instanceof List) {
                List<?> l = (List<?>) entry.getValue();
                for (Object v : l) {
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(String.format("%s=%s",
                            urlEncodeUTF8(entry.getKey().toString()),
                            urlEncodeUTF8(v.toString())
                    ));
                }
            } else {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(String.format("%s=%s",
                        urlEncodeUTF8(entry.getKey().toString()),
                        urlEncodeUTF8(entry.getValue().toString())
                ));
            }
        }
        return sb.toString();
    }

    /**
     * Replaces all earlier parameters instead of merging with them.
     */
    public void setParams(Map<String, Object> param) {
        m_params.clear();
        m_params.putAll(param);
    }

    public void addParam(String key, String val) {
        m_params.put(key, val);
    }

    /**
     * Returns null rather than an empty string when the map is empty, so RequestTask adds no '?'.
     */
    public String getParamStr() {
        if (m_params.size() <= 0) {
            return null;
        }
        return urlEncodeUTF8(m_params);
    }

    /**
     * The parameter string is captured at call time, so a later setParams does not affect a
     * request already started. Each call starts a separate task on the shared pool, so requests
     * may run in parallel.
     */
    public void request(final Callback<String> callback) {
        try {
            RequestTask task = new RequestTask(m_url, getParamStr(), callback);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            if (callback != null) {
                s_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResult(null, RCPError.UNKNOWN_ERROR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Passes a null callback, which RequestTask checks for, so the result is dropped.
     */
    public void request() {
        request(null);
    }
}
