/*
 * Robolectric tests of WordFetcher against a local MockWebServer. Each test initialises the SDK,
 * calls getWords or getWordCats, and then checks both the request the server received and what
 * reached the callback. The server answers requests in the order its responses were enqueued, and
 * each test reads back its own requests. Failures show up at two levels. A reply the server itself
 * rejects still completes with SUCCESS and carries the error in res.result. Bad JSON, an HTTP
 * error or no network gives a non-success callback code, and for the first two res is null.
 */
package com.zensatia.rcp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zensatia.rcp.RCPError;
import com.zensatia.rcp.RCPSdk;
import com.zensatia.rcp.Recorder;
import com.zensatia.rcp.model.WordItem;
import com.zensatia.rcp.model.WordItemList;
import com.zensatia.rcp.type.GenericListResult;
import com.zensatia.rcp.type.GenericResult;
import com.zensatia.rcp.type.Lang;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The only test class that loads WordFetcher, whose BASE_URL is read from rcp.base_url once.
 */
@RunWith(RobolectricTestRunner.class)
public class WordFetcherTest {
    private static MockWebServer s_server;

    private Context m_context;
    private WordFetcher m_fetcher;

    @BeforeClass
    public static void startServer() throws Exception {
        s_server = new MockWebServer();
        s_server.start();
        // Has to be set before WordFetcher is first used. The host and port come from the address
        // that start() bound.
        System.setProperty("rcp.base_url", "http://" + s_server.getHostName() + ":" + s_server.getPort());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        s_server.shutdown();
    }

    @Before
    public void initSdk() throws Exception {
        // With a zero timeout, takeRequest returns null once the queue is empty, so the loop stops
        // after removing every pending request. Without it, a later takeRequest could return
        // another test's request.
        while (s_server.takeRequest(0, TimeUnit.SECONDS) != null) {
            // drops the requests that an earlier test left unread
        }
        m_context = RuntimeEnvironment.getApplication();
        Recorder<String> init = new Recorder<>();
        // Runs init before each test so the app ID and ad ID exist before the fetcher sends them
        // as aid and adid.
        RCPSdk.init(m_context, "app-1", init);
        assertEquals(RCPError.SUCCESS, init.await());
        m_fetcher = WordFetcher.create(m_context);
    }

    @Test
    public void getWordsSendsItsParametersAndParsesTheList() throws Exception {
        // The next request gets this response: a result word plus a data object holding count and
        // list.
        s_server.enqueue(new MockResponse().setBody("{\"result\":\"ok\",\"data\":{\"count\":7,\"list\":["
                + "{\"id\":\"1\",\"word\":\"cat\",\"translates\":[\"gato\",\"chat\"],\"cats\":[\"animal\"]}]}}"));
        Recorder<GenericResult<WordItemList>> rec = new Recorder<>();
        // Arguments are language, category, offset, limit, random and callback. These values must
        // produce /eng/list with cat=animal, offset=0, limit=5 and random=false.
        m_fetcher.getWords(Lang.ENG, "animal", 0, 5, false, rec);
        assertEquals(RCPError.SUCCESS, rec.await());

        HttpUrl url = s_server.takeRequest().getRequestUrl();
        assertEquals("/eng/list", url.encodedPath());
        assertEquals(RCPSdk.getADID(), url.queryParameter("adid"));
        assertEquals("app-1", url.queryParameter("aid"));
        assertEquals("animal", url.queryParameter("cat"));
        assertEquals("false", url.queryParameter("random"));
        assertEquals("0", url.queryParameter("offset"));
        assertEquals("5", url.queryParameter("limit"));

        assertEquals(RCPError.SUCCESS, rec.res.result);
        // count is taken from the response field (7), not from the list size (1).
        assertEquals(7, rec.res.data.getCount());
        WordItem word = rec.res.data.getList().get(0);
        assertEquals("cat", word.getWord());
        assertEquals(Arrays.asList("gato", "chat"), word.getTranslates());
    }

    @Test
    public void getWordCatsSendsTheAppIdAndParsesTheList() throws Exception {
        s_server.enqueue(new MockResponse().setBody("{\"result\":\"ok\",\"data\":[\"animal\",\"food\"]}"));
        Recorder<GenericListResult<String>> rec = new Recorder<>();
        m_fetcher.getWordCats(Lang.JPN, rec);
        assertEquals(RCPError.SUCCESS, rec.await());

        // getPath includes the query string, so this also checks that aid is the only parameter
        // sent for categories.
        assertEquals("/jpn/categories?aid=app-1", s_server.takeRequest().getPath());
        assertEquals(Arrays.asList("animal", "food"), rec.res.data);
    }

    @Test
    public void failuresReachTheCallbackWithTheirCodes() throws Exception {
        // The server's "error" result still completes the call with SUCCESS and appears in
        // res.result as UNKNOWN_ERROR.
        s_server.enqueue(new MockResponse().setBody("{\"result\":\"error\"}"));
        Recorder<GenericResult<WordItemList>> rejected = new Recorder<>();
        m_fetcher.getWords(Lang.ENG, null, 0, 5, true, rejected);
        assertEquals(RCPError.SUCCESS, rejected.await());
        assertEquals(RCPError.UNKNOWN_ERROR, rejected.res.result);

        s_server.enqueue(new MockResponse().setBody("not json"));
        Recorder<GenericResult<WordItemList>> garbled = new Recorder<>();
        m_fetcher.getWords(Lang.ENG, null, 0, 5, true, garbled);
        assertEquals(RCPError.UNKNOWN_ERROR, garbled.await());
        assertNull(garbled.res);

        // HTTP 500 fails the call even though the body is valid JSON with result ok.
        s_server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"result\":\"ok\",\"data\":[]}"));
        Recorder<GenericListResult<String>> failed = new Recorder<>();
        m_fetcher.getWordCats(Lang.ENG, failed);
        assertEquals(RCPError.UNKNOWN_ERROR, failed.await());
        assertNull(failed.res);

        ConnectivityManager cm = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes DeviceUtils.isNetworkAvailable false.
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder<GenericResult<WordItemList>> offline = new Recorder<>();
        m_fetcher.getWords(Lang.ENG, null, 0, 5, true, offline);
        // code is still null right after getWords, so even this failure reaches the callback
        // later, through the main looper, and not during the call.
        assertNull(offline.code);
        assertEquals(RCPError.NETWORK_NOT_AVAILABLE, offline.await());
    }
}
