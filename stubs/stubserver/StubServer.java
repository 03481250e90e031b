/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine
 * (the JDK's own) that answers the app's requests from the data it holds. The data is a JSON
 * object from request path to answer, seeded from stubs/stubserver/seed.json or from a file
 * named at the start. An answer that is a list, or an object holding a "list", is filtered by
 * the request's parameters that name a field of its records and paged by page and pagesize;
 * a POST to such a path adds its parameters as a new record. Any other answer is sent as it is.
 * A multipart POST keeps its files, served again under /files/, and its answer (or the added
 * record) gets the address of the kept file as "url" and under the file's part name.
 * A path may hold its answers apart by one parameter's value, under "path?name=value".
 * "{today}" or "{today-1}" in the seed is that day's date.
 * The account requests (/app/user/...) follow the rules of accountRule.
 * Sign-ups, promotion requests and votes follow the rules of eventRule.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {
    private final JsonObject data;
    private HttpServer server;
    private int nextKey = 1;
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    public StubServer(Reader seed) {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            for (int n; (n = seed.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        data = JsonParser.parseString(days(text.toString())).getAsJsonObject();
    }

    /**
     * "{today}", "{today-1}", "{today+1}"... in the seed become that day's date (yyyy-MM-dd), so a
     * dated answer (a day's radio programmes, filtered by time) follows the calendar.
     */
    private static String days(String seed) {
        Matcher day = Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(seed);
        StringBuffer out = new StringBuffer();
        while (day.find()) {
            int offset = day.group(1) == null ? 0 : Integer.parseInt(day.group(1));
            day.appendReplacement(out, java.time.LocalDate.now().plusDays(offset).toString());
        }
        day.appendTail(out);
        return out.toString();
    }

    /** A server seeded from the named file, or from the shipped seed.json when file is null. */
    public static StubServer seeded(String file) throws IOException {
        InputStream in = file != null ? new FileInputStream(file)
                : StubServer.class.getResourceAsStream("/stubserver/seed.json");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new StubServer(reader);
        }
    }

    /** Starts on 127.0.0.1 at the port (0 for a free one) and returns the base url. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        boolean post = "POST".equals(exchange.getRequestMethod());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String path = exchange.getRequestURI().getPath();
        if (post && type != null && type.startsWith("multipart/form-data")) {
            multipart(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9),
                    "http://" + exchange.getRequestHeaders().getFirst("Host"), params);
        } else if (post) {
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        byte[] file;
        synchronized (this) {
            file = files.get(path);
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        JsonElement answer;
        int status = 200;
        synchronized (this) {
            JsonElement value = answerFor(path, params);
            JsonElement ruled = accountRule(path, params);
            if (ruled == null) {
                ruled = eventRule(path, value, params, post);
            }
            if (ruled != null) {
                answer = ruled;
            } else if (value == null) {
                status = 404;
                JsonObject error = new JsonObject();
                error.addProperty("error", "not found: " + exchange.getRequestURI().getPath());
                answer = error;
            } else if (post && records(value) != null) {
                answer = add(records(value), params);
            } else if (post && params.containsKey("url") && value.isJsonObject()) {
                JsonObject uploaded = value.getAsJsonObject().deepCopy();
                uploaded.addProperty("url", params.get("url"));
                answer = uploaded;
            } else {
                answer = select(value, params);
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The answer held for the path. A path may hold its answers apart by the value of one request
     * parameter, under "path?name=value" (a channel's articles under its key): that parameter then
     * picks the answer and filters nothing.
     */
    private JsonElement answerFor(String path, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            JsonElement value = data.get(path + "?" + param.getKey() + "=" + param.getValue());
            if (value != null) {
                params.remove(param.getKey());
                return value;
            }
        }
        return data.get(path);
    }

    /**
     * The account rules. The users are the records held at /app/user/login: login answers the
     * record whose mobile and password were posted, register adds one for a new mobile, edit keeps
     * the posted fields in the user's record, sign adds the points held at /app/user/sign to the
     * user's score once a day, score answers the score. A user is found by user_openid, else by
     * mobile. Null for any other path.
     */
    private JsonElement accountRule(String path, Map<String, String> params) {
        JsonArray users = data.has("/app/user/login") ? records(data.get("/app/user/login")) : null;
        if (users == null || !path.startsWith("/app/user/")) {
            return null;
        }
        boolean byOpenid = params.containsKey("user_openid");
        JsonObject user = null;
        for (JsonElement record : users) {
            if (holds(record.getAsJsonObject(), byOpenid ? "openid" : "mobile", params.get(byOpenid ? "user_openid" : "mobile"))) {
                user = record.getAsJsonObject();
            }
        }
        String today = java.time.LocalDate.now().toString();
        switch (path) {
            case "/app/user/register":
                if (user != null) {
                    return result(0, "该手机号已注册");
                }
                user = new JsonObject();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    user.addProperty(param.getKey(), param.getValue());
                }
                user.addProperty("openid", "new" + nextKey++);
                user.addProperty("score", 0);
                user.addProperty("sign_sum", 0);
                users.add(user);
                return userResult("注册成功", user, today);
            case "/app/user/login":
            case "/app/user/edit":
            case "/app/user/sign":
            case "/app/user/score":
                break;
            default:
                return null;
        }
        if (user == null) {
            return result(0, "用户不存在");
        }
        if (path.equals("/app/user/login")) {
            return holds(user, "password", params.get("password")) ? userResult("登录成功", user, today) : result(0, "密码错误");
        }
        if (path.equals("/app/user/edit")) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (!param.getKey().equals("user_openid") && !param.getKey().equals("password")) {
                    user.addProperty(param.getKey(), param.getValue());
                }
            }
            return userResult("修改成功", user, today);
        }
        if (path.equals("/app/user/sign")) {
            if (holds(user, "sign_date", today)) {
                return result(0, "今天已经签到过了");
            }
            int points = data.getAsJsonObject("/app/user/sign").get("score").getAsInt();
            user.addProperty("score", user.get("score").getAsInt() + points);
            user.addProperty("sign_sum", user.get("sign_sum").getAsInt() + 1);
            user.addProperty("sign_date", today);
            JsonObject answer = result(1, "签到成功");
            answer.addProperty("score", points);
            answer.add("sum", user.get("sign_sum"));
            return answer;
        }
        JsonObject answer = result(1, "ok");
        answer.add("score", user.get("score"));
        return answer;
    }

    /**
     * The events' rules. A sign-up (activity-api/post) and a promotion request (addauth) are kept
     * as any post; each puts the event, copied from its detail ("detail?key=" + info_key), in the
     * user's mylist (type 1 and 2); a sign-up also raises the event's count and answers it. The
     * detail answers the asking user's sign-up (iscomplete) and promotion state (auth_state);
     * getauth answers the user's latest promotion request for the event as authinfo. A vote raises
     * the click of its item and of the vote. Null for any other request.
     */
    private JsonElement eventRule(String path, JsonElement value, Map<String, String> params, boolean post) {
        String api = "/plugin/activity-api/";
        String openid = params.get("user_openid");
        JsonArray mylist = data.has(api + "mylist") ? records(data.get(api + "mylist")) : null;
        JsonArray auths = data.has(api + "addauth") ? records(data.get(api + "addauth")) : null;
        if (path.equals("/plugin/newvote-api/vote") && post && value != null) {
            JsonObject item = last(records(data.get("/plugin/newvote-api/items")), "key", params.get("key"), null, null);
            if (item == null) {
                return result(0, "投票项不存在");
            }
            add(records(value), params);
            JsonElement vote = data.get("/plugin/newvote-api/detail?key=" + item.get("vote_key").getAsString());
            if (vote != null) {
                raise(vote.getAsJsonObject().getAsJsonArray("info").get(0).getAsJsonObject(), "click");
            }
            JsonObject answer = result(1, "投票成功");
            answer.addProperty("count", raise(item, "click"));
            return answer;
        }
        if (mylist == null || auths == null || !path.startsWith(api)) {
            return null;
        }
        if (path.equals(api + "detail") && value != null && value.isJsonObject()) {
            JsonObject detail = value.getAsJsonObject().deepCopy();
            String key = detail.get("key").getAsString();
            detail.addProperty("iscomplete", last(mylist, "key", key, "user_openid", openid, "1") != null ? 1 : 0);
            JsonObject auth = last(auths, "info_key", key, "user_openid", openid);
            detail.addProperty("auth_state", auth == null ? "" : auth.has("state") ? auth.get("state").getAsString() : "0");
            return detail;
        }
        if (path.equals(api + "getauth")) {
            JsonObject auth = last(auths, "info_key", params.get("info_key"), "user_openid", openid);
            JsonObject answer = result(auth == null ? 0 : 1, auth == null ? "未申请推广" : "ok");
            answer.add("authinfo", auth);
            return answer;
        }
        boolean signUp = path.equals(api + "post");
        JsonElement event = data.get(api + "detail?key=" + params.get("info_key"));
        if (!post || value == null || event == null || (!signUp && !path.equals(api + "addauth"))) {
            return null;
        }
        JsonObject answer = add(records(value), params);
        String type = signUp ? "1" : "2";
        JsonObject row = last(mylist, "key", params.get("info_key"), "user_openid", openid, type);
        if (row == null) {
            row = new JsonObject();
            for (String field : new String[]{"key", "title", "indexpic", "starttime"}) {
                row.add(field, event.getAsJsonObject().get(field));
            }
            long end = event.getAsJsonObject().get("endtime").getAsLong();
            row.addProperty("endtime", java.time.Instant.ofEpochSecond(end).atZone(java.time.ZoneId.systemDefault())
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            row.addProperty("user_openid", openid);
            row.addProperty("type", type);
            row.addProperty("tuiguan_count", "0");
            mylist.add(row);
        }
        row.addProperty("authstate", "0");
        if (signUp) {
            answer.addProperty("message", "报名成功");
            answer.addProperty("count", String.valueOf(raise(event.getAsJsonObject(), "count")));
        }
        return answer;
    }

    /** The last record whose fields hold the given values, in pairs of field and value (then type). */
    private static JsonObject last(JsonArray records, String field, String value, String field2, String value2, String... type) {
        JsonObject found = null;
        for (JsonElement record : records) {
            JsonObject object = record.getAsJsonObject();
            if (holds(object, field, value) && (field2 == null || holds(object, field2, value2))
                    && (type.length == 0 || holds(object, "type", type[0]))) {
                found = object;
            }
        }
        return found;
    }

    /** Adds one to a count held as a number or as text and answers the new count. */
    private static int raise(JsonObject record, String field) {
        int count = record.has(field) ? Integer.parseInt(record.get(field).getAsString()) + 1 : 1;
        if (record.has(field) && record.get(field).getAsJsonPrimitive().isString()) {
            record.addProperty(field, String.valueOf(count));
        } else {
            record.addProperty(field, count);
        }
        return count;
    }

    private static boolean holds(JsonObject record, String field, String value) {
        return value != null && record.has(field) && record.get(field).getAsString().equals(value);
    }

    private static JsonObject result(int state, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("state", state);
        result.addProperty("message", message);
        return result;
    }

    /** The user's record as the app reads it: no password, is_sign 1 once signed in today. */
    private static JsonObject userResult(String message, JsonObject user, String today) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.addProperty("is_sign", holds(user, "sign_date", today) ? 1 : 0);
        JsonObject result = result(1, message);
        result.add("info", info);
        return result;
    }

    /** The records of a list answer, or null for any other answer. */
    private static JsonArray records(JsonElement value) {
        if (value.isJsonArray()) {
            return value.getAsJsonArray();
        }
        if (value.isJsonObject() && value.getAsJsonObject().has("list")
                && value.getAsJsonObject().get("list").isJsonArray()) {
            return value.getAsJsonObject().getAsJsonArray("list");
        }
        return null;
    }

    private JsonObject add(JsonArray list, Map<String, String> params) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            record.addProperty(param.getKey(), param.getValue());
        }
        if (!record.has("key")) {
            record.addProperty("key", "new" + nextKey++);
        }
        list.add(record);
        JsonObject result = new JsonObject();
        result.addProperty("state", 1);
        result.addProperty("message", "ok");
        result.add("key", record.get("key"));
        return result;
    }

    private static JsonElement select(JsonElement value, Map<String, String> params) {
        JsonArray list = records(value);
        if (list == null) {
            return value;
        }
        JsonArray kept = new JsonArray();
        for (JsonElement record : list) {
            if (matches(record, params)) {
                kept.add(record);
            }
        }
        JsonArray page = kept;
        if (params.containsKey("page") && params.containsKey("pagesize")) {
            int size = Integer.parseInt(params.get("pagesize"));
            int from = (Integer.parseInt(params.get("page")) - 1) * size;
            page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, kept.size()); i++) {
                page.add(kept.get(i));
            }
        }
        if (value.isJsonArray()) {
            return page;
        }
        JsonObject answer = value.getAsJsonObject().deepCopy();
        answer.add("list", page);
        answer.addProperty("count", kept.size());
        return answer;
    }

    /** A record matches when each parameter naming one of its fields holds that field's value. */
    private static boolean matches(JsonElement record, Map<String, String> params) {
        if (!record.isJsonObject()) {
            return true;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            JsonElement field = record.getAsJsonObject().get(param.getKey());
            if (field != null && field.isJsonPrimitive() && !field.getAsString().equals(param.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** Reads a multipart body: fields go to params, each file is kept and its address put in params. */
    private void multipart(byte[] body, String boundary, String base, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.contains("name=\"")) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = between(headers, "name=\"");
            String fileName = between(headers, "filename=\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName == null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
                continue;
            }
            synchronized (this) {
                String path = "/files/" + (files.size() + 1) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(path, bytes);
                params.put(name, base + path);
                params.put("url", base + path);
            }
        }
    }

    private static String between(String text, String start) {
        int from = text.indexOf(start);
        return from < 0 ? null : text.substring(from + start.length(), text.indexOf('"', from + start.length()));
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server: java stubserver.StubServer [seed file] [port], 8080 by default. */
    public static void main(String[] args) throws IOException {
        StubServer server = seeded(args.length > 0 ? args[0] : null);
        System.out.println(server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080));
    }
}
