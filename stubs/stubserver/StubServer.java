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
 * The files shipped in stubs/stubserver/files are served under /files/ too, and "{server}" in an
 * answer stands for the server's own address.
 * A user's marks on items (subscriptions, likes, collects) follow the rules of marks.
 * The account requests (/app/user/...) follow the rules of accountRule.
 * A post to a path whose answer names "adds_to" adds its record to those lists, and one naming
 * "adds_into" puts it into a list inside a record of another list, or takes it out again as a
 * like is undone (see addTo and addInto).
 * Sign-ups, promotion requests and votes follow the rules of eventRule.
 * An answer {"@list": path} reads the records held at that path; an action's answer may name the
 * list it works on (see act: adding, removing, toggling a praise, updating fields).
 * A post's answer naming "@fills" fills in fields held elsewhere (see fill).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
            multipart(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim(),
                    "http://" + exchange.getRequestHeaders().getFirst("Host"), params);
        } else if (post) {
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        byte[] file;
        synchronized (this) {
            file = files.get(path);
        }
        InputStream shipped = file == null && path.startsWith("/files/")
                ? StubServer.class.getResourceAsStream("/stubserver" + path) : null;
        if (shipped != null) {
            file = readAll(shipped);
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
            JsonElement held = answerFor(path, params);
            if (post && kind(held) == null) {
                fill(held, params);
            }
            JsonElement value = marks(path, held, params);
            JsonElement ruled = accountRule(path, params);
            if (ruled == null) {
                ruled = eventRule(path, value, params, post);
            }
            if (ruled == null && value != null) {
                ruled = act(value, params);
            }
            if (ruled != null) {
                answer = ruled;
            } else if (value == null) {
                status = 404;
                JsonObject error = new JsonObject();
                error.addProperty("error", "not found: " + exchange.getRequestURI().getPath());
                answer = error;
            } else if (post && value.isJsonObject() && (value.getAsJsonObject().has("adds_to")
                    || value.getAsJsonObject().has("adds_into"))) {
                answer = addTo(value.getAsJsonObject(), params);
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
        byte[] body = answer.toString().replace("{server}", "http://" + exchange.getRequestHeaders().getFirst("Host"))
                .getBytes(StandardCharsets.UTF_8);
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
        JsonElement value = null;
        for (Map.Entry<String, String> param : params.entrySet()) {
            value = data.get(path + "?" + param.getKey() + "=" + param.getValue());
            if (value != null) {
                params.remove(param.getKey());
                break;
            }
        }
        if (value == null) {
            value = data.get(path);
        }
        // {"@list": path} reads the records held at that path, whose answers by parameter apply in
        // turn (an "all" value such as cid= or state=-1 is taken out there and filters nothing);
        // with "@records" the answer is those records alone, a bare list.
        if (value != null && value.isJsonObject() && value.getAsJsonObject().has("@list")) {
            JsonElement held = answerFor(value.getAsJsonObject().get("@list").getAsString(), params);
            return held != null && value.getAsJsonObject().has("@records") ? records(held) : held;
        }
        return value;
    }

    /**
     * An action's answer names the list it works on. "@adds": the parameters are added there as a
     * record, with the defaults of "@record" ("@now": the time in seconds). "@removes": the records
     * that hold every parameter are taken out. "@toggles": those records are taken out, or the
     * record is added when there are none (a praise or a like, keyed by the post and the user);
     * "@counts" names the field by which the answer's "count" counts the list's records then
     * ("@tally" writes it to the counted records).
     * "@updates": on the records whose "@match" fields hold the named parameters, the "@set" fields
     * get the named parameter ("=value": that value); it may name several lists. An added record
     * takes, after the defaults, the other fields of the record that holds the same "@like" fields
     * (a member made a helper keeps the member's name). The answer is the object's other fields.
     */
    private JsonElement act(JsonElement value, Map<String, String> params) {
        JsonObject rule = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        String kind = kind(rule);
        if (kind == null) {
            return null;
        }
        JsonArray paths = rule.get(kind).isJsonArray() ? rule.getAsJsonArray(kind) : new JsonArray();
        if (paths.size() == 0) {
            paths.add(rule.get(kind));
        }
        for (int p = 1; p < paths.size() && kind.equals("@updates"); p++) {
            act(rule, kind, records(data.get(paths.get(p).getAsString())), params);
        }
        return act(rule, kind, records(data.get(paths.get(0).getAsString())), params);
    }

    private JsonElement act(JsonObject rule, String kind, JsonArray list, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> field : rule.entrySet()) {
            if (!field.getKey().startsWith("@")) {
                answer.add(field.getKey(), field.getValue());
            }
        }
        boolean removed = false;
        for (int i = list.size() - 1; i >= 0 && !kind.equals("@adds"); i--) {
            JsonObject record = list.get(i).getAsJsonObject();
            if (kind.equals("@updates")) {
                if (holds(record, rule.getAsJsonObject("@match"), params)) {
                    for (Map.Entry<String, JsonElement> set : rule.getAsJsonObject("@set").entrySet()) {
                        String from = set.getValue().getAsString();
                        record.addProperty(set.getKey(), from.startsWith("=") ? from.substring(1) : params.get(from));
                    }
                }
            } else if (holds(record, null, params)) {
                list.remove(i);
                removed = true;
            }
        }
        if (kind.equals("@adds") || (kind.equals("@toggles") && !removed)) {
            Map<String, String> record = new LinkedHashMap<>(params);
            if (rule.has("@record")) {
                for (Map.Entry<String, JsonElement> field : rule.getAsJsonObject("@record").entrySet()) {
                    String given = field.getValue().getAsString();
                    record.putIfAbsent(field.getKey(), given.equals("@now")
                            ? String.valueOf(System.currentTimeMillis() / 1000) : given);
                }
            }
            JsonObject like = new JsonObject();
            for (JsonElement field : rule.has("@like") ? rule.getAsJsonArray("@like") : new JsonArray()) {
                like.addProperty(field.getAsString(), field.getAsString());
            }
            for (JsonElement held : like.size() > 0 ? list : new JsonArray()) {
                if (holds(held.getAsJsonObject(), like, params)) {
                    for (Map.Entry<String, JsonElement> field : held.getAsJsonObject().entrySet()) {
                        if (!field.getKey().equals("key") && field.getValue().isJsonPrimitive()) {
                            record.putIfAbsent(field.getKey(), field.getValue().getAsString());
                        }
                    }
                    break;
                }
            }
            fill(rule, record);
            answer.add("key", add(list, record).get("key"));
        }
        if (rule.has("@counts")) {
            String field = rule.get("@counts").getAsString();
            int count = 0;
            for (JsonElement record : list) {
                JsonElement held = record.getAsJsonObject().get(field);
                count += held != null && held.getAsString().equals(params.get(field)) ? 1 : 0;
            }
            answer.addProperty("count", String.valueOf(count));
            // "@tally": {"lists": [...], "field": ...}: the count goes to that field of the records
            // there whose key is the counted value (a post's praise count).
            JsonObject tally = rule.has("@tally") ? rule.getAsJsonObject("@tally") : new JsonObject();
            for (JsonElement path : tally.has("lists") ? tally.getAsJsonArray("lists") : new JsonArray()) {
                for (JsonElement record : records(data.get(path.getAsString()))) {
                    if (params.get(field).equals(record.getAsJsonObject().get("key").getAsString())) {
                        record.getAsJsonObject().addProperty(tally.get("field").getAsString(), String.valueOf(count));
                    }
                }
            }
        }
        return answer;
    }

    /** The action an answer names ("@adds", "@removes", "@toggles", "@updates"), or null. */
    private static String kind(JsonElement value) {
        for (String kind : new String[]{"@adds", "@removes", "@toggles", "@updates"}) {
            if (value != null && value.isJsonObject() && value.getAsJsonObject().has(kind)) {
                return kind;
            }
        }
        return null;
    }

    /**
     * "@fills" in a post's answer fills in what the server holds about the posted record (the
     * poster's name from the accounts, a community's name from the community list):
     * {"from": path, "where": {field: parameter}, "take": {field: field of the found record, or
     * "=value"}}. The found record is the first, at any depth of the answer held at "from", whose
     * "where" fields hold the posted parameters; an action fills its added record, any other post
     * its parameters.
     */
    private void fill(JsonElement value, Map<String, String> record) {
        JsonObject rule = value != null && value.isJsonObject() ? value.getAsJsonObject().getAsJsonObject("@fills") : null;
        JsonObject found = rule == null ? null : find(data.get(rule.get("from").getAsString()), rule.getAsJsonObject("where"), record);
        if (found == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> take : rule.getAsJsonObject("take").entrySet()) {
            String from = take.getValue().getAsString();
            JsonElement held = from.startsWith("=") ? new JsonPrimitive(from.substring(1)) : found.get(from);
            if (held != null && held.isJsonPrimitive()) {
                record.put(take.getKey(), held.getAsString());
            }
        }
    }

    private static JsonObject find(JsonElement tree, JsonObject where, Map<String, String> params) {
        if (tree.isJsonObject() && holds(tree.getAsJsonObject(), where, params)) {
            return tree.getAsJsonObject();
        }
        for (JsonElement child : tree.isJsonArray() ? tree.getAsJsonArray()
                : tree.isJsonObject() ? tree.getAsJsonObject().asMap().values() : new JsonArray()) {
            JsonObject found = find(child, where, params);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the record holds each parameter (or, with fields, each field its named parameter). */
    private static boolean holds(JsonObject record, JsonObject fields, Map<String, String> params) {
        Map<String, String> wanted = new LinkedHashMap<>();
        if (fields == null) {
            wanted.putAll(params);
        } else {
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                wanted.put(field.getKey(), params.get(field.getValue().getAsString()));
            }
        }
        for (Map.Entry<String, String> field : wanted.entrySet()) {
            JsonElement held = record.get(field.getKey());
            if (held == null || !held.isJsonPrimitive() || !held.getAsString().equals(field.getValue())) {
                return false;
            }
        }
        return !wanted.isEmpty();
    }

    /**
     * Marks: a user's marks on items (subscriptions, likes, collects) are the records of a list
     * whose seed names the user field ("user") and the item field ("item"). A request to a path
     * whose seed names such a list in "marks" puts the asking user's mark on the item named by its
     * "param" parameter (a copy of the item's record in the "from" list if one is named, with the
     * posted fields), or takes it away when the seed says "unmark"; a second mark is refused with
     * "twice". The records of the answers of the paths that a list names in "to" (or the answer's
     * "info") get "flag", 1 when the asking user marked them, and "tally", their number of marks
     * (the asking user is the request's user parameter, or the one the list names in "asker").
     * A path whose seed names "of" (a marks list) answers the records of "from" whose "by" field is
     * an item the asking user marked. A "keyword" parameter keeps the records holding it in a field.
     */
    private JsonElement marks(String path, JsonElement value, Map<String, String> params) {
        if (value == null) {
            return null;
        }
        JsonObject rule = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        String of = rule.has("marks") ? rule.get("marks").getAsString() : rule.has("of") ? rule.get("of").getAsString() : null;
        if (of != null) {
            JsonObject list = data.getAsJsonObject(of);
            String user = list.get("user").getAsString(), item = list.get("item").getAsString();
            String who = params.get(user);
            JsonArray marks = list.getAsJsonArray("list");
            if (rule.has("of")) {
                JsonArray kept = new JsonArray();
                for (JsonElement record : records(data.get(rule.get("from").getAsString()))) {
                    for (JsonElement mark : marks) {
                        if (fieldIs(mark, user, who) && fieldIs(record, rule.get("by").getAsString(), mark.getAsJsonObject().get(item).getAsString())) {
                            kept.add(record);
                            break;
                        }
                    }
                }
                value = new JsonObject();
                value.getAsJsonObject().addProperty("state", 1);
                value.getAsJsonObject().add("list", kept);
            } else {
                String what = params.get(rule.has("param") ? rule.get("param").getAsString() : item);
                JsonElement had = null;
                for (JsonElement mark : marks) {
                    if (fieldIs(mark, user, who) && fieldIs(mark, item, what)) {
                        had = mark;
                    }
                }
                if (who == null || who.isEmpty() || what == null) {
                    return result(0, "请先登录");
                } else if (rule.has("unmark")) {
                    marks.remove(had);
                } else if (had != null) {
                    return result(0, rule.get("twice").getAsString());
                } else {
                    JsonObject mark = new JsonObject();
                    for (JsonElement record : rule.has("from") ? records(data.get(rule.get("from").getAsString())) : new JsonArray()) {
                        if (fieldIs(record, "key", what)) {
                            mark = record.getAsJsonObject().deepCopy();
                        }
                    }
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        mark.addProperty(param.getKey(), param.getValue());
                    }
                    mark.addProperty(item, what);
                    if (list.has("flag")) {
                        mark.addProperty(list.get("flag").getAsString(), 1);
                    }
                    marks.add(mark);
                }
                return result(1, rule.get("done").getAsString());
            }
        }
        if (params.containsKey("keyword") && records(value) != null) {
            String keyword = params.remove("keyword");
            value = value.deepCopy();
            for (java.util.Iterator<JsonElement> it = records(value).iterator(); it.hasNext(); ) {
                boolean holds = false;
                for (Map.Entry<String, JsonElement> field : it.next().getAsJsonObject().entrySet()) {
                    holds |= field.getValue().isJsonPrimitive() && field.getValue().getAsString().contains(keyword);
                }
                if (!holds) {
                    it.remove();
                }
            }
        }
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            JsonObject list = entry.getValue().isJsonObject() ? entry.getValue().getAsJsonObject() : null;
            if (list == null || !list.has("to") || !list.getAsJsonArray("to").contains(new com.google.gson.JsonPrimitive(path))) {
                continue;
            }
            value = value.deepCopy();
            JsonArray targets = new JsonArray();
            if (records(value) != null) {
                targets.addAll(records(value));
            }
            if (value.isJsonObject() && value.getAsJsonObject().has("info")) {
                targets.add(value.getAsJsonObject().get("info"));
            }
            String user = list.has("user") ? list.get("user").getAsString() : null;
            // "asker": the request's parameter that names the asking user, when not the user field.
            String asker = params.get(list.has("asker") ? list.get("asker").getAsString() : user);
            for (JsonElement target : targets) {
                int tally = 0, flag = 0;
                for (JsonElement mark : list.getAsJsonArray("list")) {
                    if (target.getAsJsonObject().has("key") && fieldIs(mark, list.get("item").getAsString(), target.getAsJsonObject().get("key").getAsString())) {
                        tally++;
                        flag |= user != null && fieldIs(mark, user, asker) ? 1 : 0;
                    }
                }
                if (list.has("tally")) {
                    target.getAsJsonObject().addProperty(list.get("tally").getAsString(), tally);
                }
                if (list.has("flag")) {
                    target.getAsJsonObject().addProperty(list.get("flag").getAsString(), flag);
                }
            }
        }
        return value;
    }

    private static boolean fieldIs(JsonElement record, String field, String value) {
        JsonElement held = record.isJsonObject() ? record.getAsJsonObject().get(field) : null;
        return value != null && held != null && held.isJsonPrimitive() && held.getAsString().equals(value);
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

    /**
     * A post to a path whose answer names lists in "adds_to" (a form filed elsewhere, as a question
     * into the question lists) adds one record to each, at the end (at the top with "at_top"): the
     * answer's "record" fields, then the posted parameters under the names that "fields" gives them
     * (a name may be a dotted path into the record's objects, as "list.chatname"; a field that
     * "record" holds as a list gets the values, split at commas, of each parameter named to it),
     * with a new id and the time in seconds (their names may be given in "fields" too, under "id"
     * and "createtime"). With "adds_into" the record also goes into a list inside one record of
     * another list (see addInto). Answers the state and message, or the answer held under "off"
     * when adds_into took an entry out.
     */
    private JsonObject addTo(JsonObject answer, Map<String, String> params) {
        JsonObject record = answer.has("record") ? answer.getAsJsonObject("record").deepCopy() : new JsonObject();
        JsonObject names = answer.has("fields") ? answer.getAsJsonObject("fields") : new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            String name = names.has(param.getKey()) ? names.get(param.getKey()).getAsString() : param.getKey();
            JsonElement field = field(record, name);
            if (field != null && field.isJsonArray()) {
                for (String item : param.getValue().split(",")) {
                    if (!item.isEmpty()) {
                        field.getAsJsonArray().add(item);
                    }
                }
            } else {
                put(record, name, new JsonPrimitive(param.getValue()));
            }
        }
        String id = "new" + nextKey++;
        put(record, names.has("id") ? names.get("id").getAsString() : "id", new JsonPrimitive(id));
        put(record, names.has("createtime") ? names.get("createtime").getAsString() : "createtime",
                new JsonPrimitive(String.valueOf(System.currentTimeMillis() / 1000)));
        boolean top = answer.has("at_top") && answer.get("at_top").getAsBoolean();
        for (JsonElement path : answer.has("adds_to") ? answer.getAsJsonArray("adds_to") : new JsonArray()) {
            insert(records(data.get(path.getAsString())), record.deepCopy(), top);
        }
        if (answer.has("adds_into") && !addInto(answer.getAsJsonObject("adds_into"), record, params)) {
            return answer.getAsJsonObject("off").deepCopy();
        }
        JsonObject result = new JsonObject();
        result.add("state", answer.get("state"));
        result.add("message", answer.get("message"));
        result.addProperty("id", id);
        return result;
    }

    /**
     * Puts the record into a list held inside one record of another list (a comment into its
     * post's latest comments, a like into its post's likes), as "adds_into" says: "list" names the
     * outer list, "where" maps each posted parameter that picks the record to the record's field
     * (a dotted path), "into" names the inner list, "at_top" puts the entry first, "keep" keeps only
     * that many of the latest entries. The generic praise toggle: with "toggle" naming the parameter
     * that tells who posts, a post by one already in the inner list takes that entry out instead;
     * "count" names the record's field that counts the entries. False when an entry was taken out.
     */
    private boolean addInto(JsonObject rule, JsonObject record, Map<String, String> params) {
        JsonObject target = null;
        for (JsonElement candidate : records(data.get(rule.get("list").getAsString()))) {
            boolean picked = true;
            for (Map.Entry<String, JsonElement> where : rule.getAsJsonObject("where").entrySet()) {
                JsonElement field = field(candidate.getAsJsonObject(), where.getValue().getAsString());
                picked &= field != null && field.getAsString().equals(params.get(where.getKey()));
            }
            target = picked ? candidate.getAsJsonObject() : target;
        }
        if (target == null) {
            return true;
        }
        JsonArray into = field(target, rule.get("into").getAsString()).getAsJsonArray();
        String toggle = rule.has("toggle") ? rule.get("toggle").getAsString() : null;
        boolean added = true;
        for (int i = 0; toggle != null && added && i < into.size(); i++) {
            if (holds(into.get(i).getAsJsonObject(), toggle, params.get(toggle))) {
                into.remove(i);
                added = false;
            }
        }
        boolean top = rule.has("at_top") && rule.get("at_top").getAsBoolean();
        if (added) {
            insert(into, record.deepCopy(), top);
        }
        while (rule.has("keep") && into.size() > rule.get("keep").getAsInt()) {
            into.remove(top ? into.size() - 1 : 0);
        }
        if (rule.has("count")) {
            String name = rule.get("count").getAsString();
            JsonElement count = field(target, name);
            int value = (count == null ? 0 : count.getAsInt()) + (added ? 1 : -1);
            put(target, name, count != null && count.getAsJsonPrimitive().isString()
                    ? new JsonPrimitive(String.valueOf(value)) : new JsonPrimitive(value));
        }
        return added;
    }

    /** Adds the item at the end of the list, or at its top. */
    private static void insert(JsonArray list, JsonElement item, boolean top) {
        list.add(item);
        for (int i = list.size() - 1; top && i > 0; i--) {
            list.set(i, list.get(i - 1));
        }
        if (top) {
            list.set(0, item);
        }
    }

    /** The field at the dotted path into the record's objects, or null. */
    private static JsonElement field(JsonObject record, String path) {
        JsonElement at = record;
        for (String name : path.split("\\.")) {
            at = at != null && at.isJsonObject() ? at.getAsJsonObject().get(name) : null;
        }
        return at;
    }

    /** Sets the field at the dotted path, making the objects on the way. */
    private static void put(JsonObject record, String path, JsonElement value) {
        String[] names = path.split("\\.");
        JsonObject at = record;
        for (int i = 0; i < names.length - 1; i++) {
            if (!at.has(names[i]) || !at.get(names[i]).isJsonObject()) {
                at.add(names[i], new JsonObject());
            }
            at = at.getAsJsonObject(names[i]);
        }
        at.add(names[names.length - 1], value);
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
