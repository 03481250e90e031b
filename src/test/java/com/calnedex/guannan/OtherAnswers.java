package com.calnedex.guannan;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * For one test, the app's requests whose address holds a given part get a given answer (a failure,
 * an empty or an unreadable body) instead of the server replacement's; the addresses so asked are
 * kept in order. Closing it lets every request reach the server replacement again.
 */
public final class OtherAnswers implements AutoCloseable {
    private final Map<String, Object[]> answers = Collections.synchronizedMap(new LinkedHashMap<String, Object[]>());
    public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    private final ProxySelector before = ProxySelector.getDefault();
    private final HttpServer server;

    public OtherAnswers() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                while (in.read() >= 0) {
                    // the posted form is not needed
                }
            }
            String address = exchange.getRequestURI().toString();
            asked.add(address);
            Object[] answer = answerFor(address);
            if (answer == null) {
                answer = new Object[]{404, "{}"};
            }
            byte[] body = String.valueOf(answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return answerFor(uri.toString()) != null ? Collections.singletonList(proxy)
                        : before != null ? before.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** Requests whose address holds part are answered with the status and body from now on. */
    public OtherAnswers answer(String part, int status, String body) {
        answers.put(part, new Object[]{status, body});
        return this;
    }

    private Object[] answerFor(String address) {
        synchronized (answers) {
            for (Map.Entry<String, Object[]> answer : answers.entrySet()) {
                if (address.contains(answer.getKey())) {
                    return answer.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public void close() {
        ProxySelector.setDefault(before);
        server.stop(0);
    }
}
