package com.calnedex.guannan;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.android.volley.RequestQueue;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

/**
 * Starts the server replacement once for the test JVM, on a free port of this machine, and points
 * the app at it (Const reads the guannan.server setting); waits for the app's responses.
 */
public final class TestServer {

    public interface Condition {
        boolean holds();
    }

    /** Answers that the test puts in the server's place, by a part of the request's address. */
    private static final Map<String, List<String>> answers = new LinkedHashMap<>();
    /** The proxy that gives them, once a test has given one. */
    private static Proxy answering;

    /**
     * Synchronized, and the server is started only while guannan.server is unset, so the first
     * server stays for the rest of the JVM. Port 0 lets the system pick a free port.
     */
    public static synchronized void start() {
        synchronized (answers) {
            // Answers a test left unused would otherwise be served to the next test.
            answers.clear();
        }
        // Done before the early return, so every test gets a new queue.
        freshRequestQueue();
        if (System.getProperty("guannan.server") != null) {
            return;
        }
        try {
            System.setProperty("guannan.server", StubServer.seeded(null).start(0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test gets a new request queue: Volley finishes a request only when its answer is handed
     * over on the main looper, so an answer that came after an earlier test ended would otherwise
     * hold back every later request for the same address.
     */
    private static void freshRequestQueue() {
        try {
            // The old queue is stopped and the private field cleared; answered() reads a cleared
            // field as nothing in flight.
            MyVolley old = (MyVolley) field(MyVolley.class, "mInstance").get(null);
            if (old != null) {
                old.getRequestQueue().stop();
                field(MyVolley.class, "mInstance").set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's next requests whose address holds part are answered with these bodies in turn
     * instead of by the server ("" an empty body, null a failed request: status 500); then the
     * server answers again. Call it before the screen sends them. The answers are served to every
     * HTTP client of the app (Volley, afinal) as their proxy.
     */
    public static void answer(String part, String... bodies) {
        synchronized (answers) {
            // The proxy and its ProxySelector are set up once and stay for the JVM.
            if (answering == null) {
                answering = answering();
            }
            // A part given again replaces its list but keeps its place; given() takes the first
            // matching part in insertion order.
            answers.put(part, new ArrayList<>(Arrays.asList(bodies)));
        }
    }

    /** Starts the proxy that gives the answers, and has the requests that have one sent to it. */
    private static Proxy answering() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = "";
                synchronized (answers) {
                    List<String> given = given(exchange.getRequestURI().toString());
                    if (given != null) {
                        // Each request takes the next body. With none left, for example because
                        // another request took it, the reply is an empty 200.
                        body = given.remove(0);
                    }
                }
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                // A length of -1 tells HttpServer there is no body; 0 would mean a chunked one.
                exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
            // Every connection in the JVM asks this selector, the tests' own HttpURLConnection
            // too. Through an HTTP proxy the request line carries the full URL, so the handler can
            // match the request URI against address parts.
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    synchronized (answers) {
                        return Collections.singletonList(given(uri.toString()) != null ? proxy : Proxy.NO_PROXY);
                    }
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            return proxy;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answers still to give for this address, if any. */
    private static List<String> given(String address) {
        for (Map.Entry<String, List<String>> answer : answers.entrySet()) {
            // A used-up list is skipped, so the server answers that address again. Parts match as
            // substrings: "?page=2&" matches any page-two query.
            if (address.contains(answer.getKey()) && !answer.getValue().isEmpty()) {
                return answer.getValue();
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs the main looper until every request the app sent through Volley has been answered and
     * handed over, and the condition holds; fails after thirty seconds. A condition that already
     * holds before an answer so still waits for that answer.
     */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        // answered() is checked first, so even a condition of true waits for every request in
        // flight.
        while (!(answered() && condition.holds())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Runs Volley's hand-overs queued on the main looper; the sleep leaves its network
            // threads time.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether the app's request queue holds no request that is still waiting for its answer. */
    private static boolean answered() {
        try {
            MyVolley volley = (MyVolley) field(MyVolley.class, "mInstance").get(null);
            // No queue yet means nothing has been sent through Volley.
            if (volley == null) {
                return true;
            }
            Set<?> requests = (Set<?>) field(RequestQueue.class, "mCurrentRequests").get(volley.getRequestQueue());
            // Volley adds and removes requests under this set's lock.
            synchronized (requests) {
                return requests.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Chooses the module with this title in MainActivity's left menu, once the menu is shown. */
    public static void chooseMenuModule(MainActivity main, String title) {
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_left_menu);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0;
            }
        });
        menu.measure(0, 0);
        // Only rows laid out within these 4000 pixels are searched.
        menu.layout(0, 0, 600, 4000);
        for (int group = 0; group < menu.getChildCount(); group++) {
            GridView grid = (GridView) menu.getChildAt(group).findViewById(R.id.gridview);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (title.equals(((AppConfigBean.Module) grid.getAdapter().getItem(i)).getTitle())) {
                    // No view is given; the grid's listener gets i as both position and id.
                    grid.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no menu module " + title);
    }
}
