/*
 * Fetches word lists and word categories for a language from a web service and turns the JSON
 * replies into typed results. create needs RCPSdk.init to have stored an app ID, because the
 * constructor reads it through getAppId, which throws otherwise. getWords checks connectivity and
 * the app ID, resolves the device identifier through RCPSdk.getADID, then sends it with the query
 * options, while getWordCats sends only the app ID. Replies flow from HttpHandler into Gson
 * parsing with an RCPError adapter. Network and app ID failures are posted through a Handler
 * rather than delivered inside the calling method.
 */
package com.zensatia.rcp.common;

import android.content.Context;
import android.os.Handler;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zensatia.rcp.RCPError;
import com.zensatia.rcp.RCPSdk;
import com.zensatia.rcp.model.WordItemList;
import com.zensatia.rcp.type.GenericListResult;
import com.zensatia.rcp.type.GenericResult;
import com.zensatia.rcp.type.Lang;
import com.zensatia.rcp.util.DeviceUtils;
import com.zensatia.rcp.util.ObjectUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WordFetcher {

    /**
     * Read once at class load from the rcp.base_url system property, with a built-in default.
     * Paths such as "/en/list" are appended directly, so a trailing slash here would produce a
     * double slash.
     */
    private final static String BASE_URL = System.getProperty("rcp.base_url", "https://wordservice.example");

    public static WordFetcher create(Context context) {
        return new WordFetcher(context);
    }

    private Context m_context;
    private Handler m_handler;
    private String m_appId;

    private WordFetcher(Context context) {
        m_handler = new Handler();
        m_context = context;
        // Throws IllegalStateException when RCPSdk holds no context or app ID, so create fails if
        // called before init.
        m_appId = RCPSdk.getAppId();
    }

    /**
     * Lets Gson read an RCPError from its JSON string through RCPError.from, so "ok" becomes
     * SUCCESS. An object or array in that place makes getAsString throw, and the parse callers
     * turn that into UNKNOWN_ERROR.
     */
    class RCPErrorAdapter implements JsonDeserializer<RCPError> {
        @Override
        public RCPError deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            return RCPError.from(jsonElement.getAsString());
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson builds WordItemList
     * objects instead of raw maps. A new Gson instance is built on every call.
     */
    private GenericResult<WordItemList> parse(String jsonStr) {
        Type resultType = new TypeToken<GenericResult<WordItemList>>() {
        }.getType();
        return new GsonBuilder()
                .registerTypeAdapter(RCPError.class, new RCPErrorAdapter())
                .create()
                .fromJson(jsonStr, resultType);
    }

    private GenericListResult<String> parseCat(String jsonStr) {
        Type resultType = new TypeToken<GenericListResult<String>>() {
        }.getType();
        return new GsonBuilder()
                .registerTypeAdapter(RCPError.class, new RCPErrorAdapter())
                .create()
                .fromJson(jsonStr, resultType);
    }

    /**
     * Lowercases Lang's string form; for example, a value that prints as "EN" gives "/en/list".
     */
    private String getListPathByLang(Lang lang) {
        String code = lang.toString().toLowerCase();
        return String.format("/%s/list", code);
    }


    private String getCatPathByLang(Lang lang) {
        String code = lang.toString().toLowerCase();
        return String.format("/%s/categories", code);
    }

    /**
     * The callback gets a parsed result with SUCCESS, or null with the failing code from the
     * network check, the app ID check, the identifier lookup, HttpHandler or parsing.
     */
    public void getWords(
            Lang lang,
            final String cat,
            final int offset,
            final int limit,
            final boolean random,
            final Callback<GenericResult<WordItemList>> callback
    ) {

        if (!DeviceUtils.isNetworkAvailable(m_context)) {
            notifyError(callback, RCPError.NETWORK_NOT_AVAILABLE);
            return;
        }

        try {
            // Any exception from this check is reported as INTERNAL_ERROR.
            Preconditions.checkArgument(ObjectUtil.isNotEmpty(m_appId));
        } catch (Exception e) {
            notifyError(callback, RCPError.INTERNAL_ERROR);
            return;
        }

        final String path = getListPathByLang(lang);
        final HttpHandler h = new HttpHandler(BASE_URL + path);

        // The identifier is resolved on every call, from the cache when it is set, and a failed
        // lookup's code is forwarded unchanged.
        RCPSdk.getADID(m_context, new Callback<String>() {
            @Override
            public void onResult(String adid, RCPError code) {
                try {
                    if (code != RCPError.SUCCESS) {
                        notifyError(callback, code);
                        return;
                    }

                    // Values are boxed here and turned into text by HttpHandler, for example
                    // random=true, offset=0 and limit=20, in map iteration order. A cat that
                    // ObjectUtil.isEmpty flags is left out of the query.
                    Map<String, Object> param = new HashMap<>();
                    param.put("adid", adid);
                    param.put("aid", m_appId);
                    param.put("cat", cat);
                    param.put("random", random);
                    param.put("offset", offset);
                    param.put("limit", limit);
                    h.setParams(param);
                    h.request(new Callback<String>() {
                        @Override
                        public void onResult(String res, RCPError code) {
                            GenericResult<WordItemList> result = null;
                            // Only successful replies are parsed; on failure the body is discarded
                            // and result stays null. A parse exception becomes UNKNOWN_ERROR.
                            if (code == RCPError.SUCCESS) {
                                try {
                                    result = parse(res);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.onResult(null, RCPError.UNKNOWN_ERROR);
                                    return;
                                }
                            }


                            try {
                                callback.onResult(result, code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Covers failures while building the parameters or starting the request.
                    e.printStackTrace();
                    notifyError(callback, RCPError.UNKNOWN_ERROR);
                }
            }
        });
    }


    /**
     * Does no identifier lookup and sends only the app ID, with the same callback contract as
     * getWords.
     */
    public void getWordCats(
            Lang lang,
            final Callback<GenericListResult<String>> callback
    ) {

        if (!DeviceUtils.isNetworkAvailable(m_context)) {
            notifyErrorForCat(callback, RCPError.NETWORK_NOT_AVAILABLE);
            return;
        }

        try {
            Preconditions.checkArgument(ObjectUtil.isNotEmpty(m_appId));
        } catch (Exception e) {
            notifyErrorForCat(callback, RCPError.INTERNAL_ERROR);
            return;
        }

        final String path = getCatPathByLang(lang);
        final HttpHandler h = new HttpHandler(BASE_URL + path);

        Map<String, Object> param = new HashMap<>();
        param.put("aid", m_appId);
        h.setParams(param);
        h.request(new Callback<String>() {
            @Override
            public void onResult(String res, RCPError code) {
                GenericListResult<String> result = null;
                if (code == RCPError.SUCCESS) {
                    try {
                        result = parseCat(res);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(null, RCPError.UNKNOWN_ERROR);
                        return;
                    }
                }


                try {
                    callback.onResult(result, code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * postDelayed with a delay of 0 queues the error on m_handler's Looper, the thread that
     * created this fetcher, so the callback runs after the calling method has returned.
     */
    private void notifyError(final Callback<GenericResult<WordItemList>> callback, final RCPError code) {
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResult(null, code);
                } catch (Exception e) {
                }
            }
        }, 0);
    }

    /**
     * Works like notifyError, differing only in the callback's result type.
     */
    private void notifyErrorForCat(final Callback<GenericListResult<String>> callback, final RCPError code) {
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResult(null, code);
                } catch (Exception e) {
                }
            }
        }, 0);
    }
}
