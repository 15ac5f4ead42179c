package com.zensatia.rcp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zensatia.rcp.RCPError;
import com.zensatia.rcp.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {

    @Test
    public void queryStringRepeatsListKeysAndSkipsEmptyEntries() {
        HttpHandler h = new HttpHandler("http://127.0.0.1/x");
        // Before setParams there is no query string at all: null, not an empty string.
        assertNull(h.getParamStr());

        Map<String, Object> params = new HashMap<>();
        // A List value becomes one key=value pair per element, so this entry gives tag=a and
        // tag=b.
        params.put("tag", Arrays.asList("a", "b"));
        params.put("", "no key");
        params.put("blank", "");
        params.put("q", "two words");
        h.setParams(params);
        // The pairs are compared as a set because HashMap iteration order is not fixed. The empty
        // key and empty value are dropped, and the space is encoded as '+'.
        assertEquals(new HashSet<>(Arrays.asList("tag=a", "tag=b", "q=two+words")),
                new HashSet<>(Arrays.asList(h.getParamStr().split("&"))));
    }

    @Test
    public void failedRequestsReportTheirOwnCodes() throws Exception {
        // Binds a free port and then closes it, so a connection to that port is most likely
        // refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Recorder<String> refused = new Recorder<>();
        new HttpHandler("http://127.0.0.1:" + port + "/x").request(refused);
        // A refused connection is reported as NETWORK_TIMEOUT, while a string that is not a URL
        // gives INTERNAL_ERROR.
        assertEquals(RCPError.NETWORK_TIMEOUT, refused.await());

        Recorder<String> malformed = new Recorder<>();
        new HttpHandler("not a url").request(malformed);
        assertEquals(RCPError.INTERNAL_ERROR, malformed.await());
    }
}
