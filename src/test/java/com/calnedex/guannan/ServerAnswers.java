package com.calnedex.guannan;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers that a test puts in the server's place: the app's next requests whose address holds a
 * part get the given bodies in turn ("" an empty body, other text as it is, null a failed
 * connection), then the server answers them again. They hold until TestServer.start() gives the
 * next test a fresh request queue.
 */
public final class ServerAnswers {

    private static final Map<String, List<String>> answers = new LinkedHashMap<>();
    /** The request queue that asks the answers first; a new test's queue starts without them. */
    private static RequestQueue queue;

    private ServerAnswers() {
    }

    /** Call it before the screen sends the requests. */
    public static void answer(String part, String... bodies) {
        synchronized (answers) {
            MyVolley volley = MyVolley.getInstance(RuntimeEnvironment.getApplication());
            if (volley.getRequestQueue() != queue) {
                answers.clear();
                final Network server = new BasicNetwork(new HurlStack());
                queue = new RequestQueue(new NoCache(), new Network() {
                    @Override
                    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
                        String body = null;
                        boolean given = false;
                        synchronized (answers) {
                            for (Map.Entry<String, List<String>> answer : answers.entrySet()) {
                                if (!given && request.getUrl().contains(answer.getKey()) && !answer.getValue().isEmpty()) {
                                    body = answer.getValue().remove(0);
                                    given = true;
                                }
                            }
                        }
                        if (!given) {
                            return server.performRequest(request);
                        } else if (body == null) {
                            throw new NoConnectionError();
                        }
                        return new NetworkResponse(body.getBytes(StandardCharsets.UTF_8));
                    }
                });
                queue.start();
                volley.getRequestQueue().stop();
                try {
                    Field field = MyVolley.class.getDeclaredField("mRequestQueue");
                    field.setAccessible(true);
                    field.set(volley, queue);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            answers.put(part, new ArrayList<>(Arrays.asList(bodies)));
        }
    }
}
