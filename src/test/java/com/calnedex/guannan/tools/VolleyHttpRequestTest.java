/*
 * Sends real HTTP requests through VolleyHttpRequest to a StubServer started on a free port.
 * request reduces each outcome to one string and blocks on TestServer.waitFor until either handler
 * callback has filled it.
 */
package com.calnedex.guannan.tools;

import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The app's requests through VolleyHttpRequest: form posts reach the server intact and its JSON
 * answers parse, and failures reach reqError as the text that VolleyErrorHelper picks.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyHttpRequestTest {

    /** Waits for one request's answer: "ok:" + body, or "error:" + message. */
    private static String request(String url, Map<String, String> params) {
        // A one-element array lets the anonymous handler store a result that the enclosing method
        // can read.
        final String[] answer = new String[1];
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                answer[0] = "ok:" + response;
            }

            @Override
            public void reqError(String error) {
                answer[0] = "error:" + error;
            }
        };
        // Without params the overload without a form body is used, which the tests use to read
        // back.
        if (params == null) {
            VolleyHttpRequest.String_request(url, handler);
        } else {
            VolleyHttpRequest.String_request(url, params, handler);
        }
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    @Test
    public void postedFormReachesTheServerAndComesBackParsed() throws Exception {
        // The StubServer is built from JSON that maps a path to the answer served for it.
        StubServer server = new StubServer(new StringReader("{\"/app/community/comment\":{\"state\":1,\"list\":[]}}"));
        // Port 0 lets the stub pick a free port, and the returned base URL is used for every
        // request.
        String url = server.start(0) + "/app/community/comment";
        try {
            Map<String, String> params = new HashMap<>();
            params.put("info_key", "k1");
            // The ampersand, the space and the Chinese text check that the form values are encoded
            // and decoded unchanged.
            params.put("content", "第一条 & 评论");
            // Only the first character is checked: 'o' from "ok:" means reqSuccess was called.
            assertEquals('o', request(url, params).charAt(0));

            // substring(3) strips the "ok:" prefix, leaving the raw JSON. The stub lists the
            // posted form, so the content must come back exactly as sent.
            String list = request(url + "?info_key=k1", null).substring(3);
            CommonBean<Map<String, String>> bean = new Gson().fromJson(list,
                    new TypeToken<CommonBean<Map<String, String>>>() {}.getType());
            assertEquals(1, bean.getState());
            assertEquals("第一条 & 评论", bean.getList().get(0).get("content"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failuresReachReqErrorAsReadableText() throws Exception {
        StubServer server = new StubServer(new StringReader("{}"));
        String base = server.start(0);
        // A 404 carries the server's own "error" text.
        assertEquals("error:not found: /app/nothing", request(base + "/app/nothing", null));
        // Stopping the stub first means the second request finds nothing listening on that port.
        server.stop();
        // With no server listening the user is told the network is unavailable.
        assertEquals("error:网络不可用，请检查网络连接", request(base + "/app/nothing", null));
    }
}
