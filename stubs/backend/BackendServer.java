// Stand-in for the app's backend (api.example, appserver.example, apps.example; not served here): a small HTTP
// server on 127.0.0.1 over sample-data.json that answers the app's API calls and the pages its web views load.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers {"status": 1, "data": ...} or {"status": 0, "message": "..."} (the apps list is a bare array).
 * The host of a request is ignored. Requests are handled one at a time on the server's thread.
 */
public class BackendServer {
    private static final int PAGE_SIZE = 25;
    private static final ZoneId ZONE = ZoneId.of("Asia/Ho_Chi_Minh");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern READ = Pattern.compile("/api/notification/(\\d+)/read");
    private static final Pattern PAGE = Pattern.compile("/(news|notifications)/([^/]+)/page-content");

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, JsonObject> tokens = new HashMap<>();     // auth_token -> user
    private final Map<String, Set<String>> readBy = new HashMap<>();    // notification id -> device ids

    private BackendServer(Path dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        // A user may come with a session already open ("auth_token" in the data).
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonElement token = u.getAsJsonObject().remove("auth_token");
            if (token != null) tokens.put(token.getAsString(), u.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                BackendServer.this.handle(exchange);
            }
        });
        server.start();
    }

    /** Starts a server over the data file on the port (0: a free one). */
    public static BackendServer start(Path dataFile, int port) throws IOException {
        return new BackendServer(dataFile, port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Map<String, String> p = params(ex);
            Matcher m;
            if (path.equals("/api/v2/settings")) {
                send(ex, 200, "application/json", ok(data.get("settings")));
            } else if (path.equals("/api/v2/matches/upcoming")) {
                send(ex, 200, "application/json", ok(items("upcoming_matches", "kickoff_at", false)));
            } else if (path.equals("/api/v2/highlights")) {
                send(ex, 200, "application/json", ok(page(items("highlights", "kickoff_date", true), p)));
            } else if (path.equals("/api/v2/news")) {
                send(ex, 200, "application/json", ok(page(items("news", "created_at", true), p)));
            } else if (path.equals("/api/v2/schedules")) {
                send(ex, 200, "application/json", ok(page(items("schedule", "kickoff_at", false), p)));
            } else if (path.equals("/api/v2/videos")) {
                send(ex, 200, "application/json", ok(data.get("videos")));
            } else if (path.equals("/api/v2/notifications")) {
                send(ex, 200, "application/json", ok(notifications(device(p))));
            } else if (path.equals("/api/notification/get-unread-count")) {
                int unread = 0;
                for (JsonElement n : notifications(device(p))) {
                    if (!n.getAsJsonObject().get("read").getAsBoolean()) unread++;
                }
                send(ex, 200, "application/json", ok(new JsonPrimitive(unread)));
            } else if ((m = READ.matcher(path)).matches()) {
                send(ex, 200, "application/json", markRead(m.group(1), p.get("device_id")));
            } else if (path.equals("/api/app/get-apps")) {
                JsonArray apps = new JsonArray();
                for (JsonElement a : data.getAsJsonArray("apps")) {
                    JsonElement type = a.getAsJsonObject().get("type");
                    if (p.get("type") == null || type == null || type.getAsString().equals(p.get("type"))) apps.add(a);
                }
                send(ex, 200, "application/json", apps.toString());
            } else if (path.equals("/api/v2/social-login")) {
                send(ex, 200, "application/json", login(p));
            } else if (path.equals("/api/v2/user-info")) {
                JsonObject user = tokens.get(p.get("auth_token"));
                send(ex, 200, "application/json", user == null ? error("Invalid auth_token") : ok(withToken(user, p.get("auth_token"))));
            } else if (path.equals("/api/v2/logout")) {
                tokens.remove(p.get("auth_token"));
                send(ex, 200, "application/json", ok(JsonNull.INSTANCE));
            } else if ((m = PAGE.matcher(path)).matches()) {
                JsonObject item = find(m.group(1).equals("news") ? items("news", "created_at", true) : data.getAsJsonArray("notifications"), m.group(2));
                if (item == null) {
                    send(ex, 404, "text/html", html("Not found", "<p>No such page.</p>"));
                } else {
                    String date = item.has("created_at") ? "<p><small>" + item.get("created_at").getAsString() + "</small></p>" : "";
                    send(ex, 200, "text/html", html(item.get("title").getAsString(), date + item.get("body").getAsString()));
                }
            } else if (path.equals("/standings")) {
                send(ex, 200, "text/html", standings());
            } else if (path.equals("/policy")) {
                JsonObject policy = data.getAsJsonObject("policy");
                String app = p.get("app") == null ? "" : "<p>App: " + esc(p.get("app")) + "</p>";
                send(ex, 200, "text/html", html(policy.get("title").getAsString(), app + policy.get("body").getAsString()));
            } else {
                send(ex, 404, "application/json", error("Not found: " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", error(e.toString()));
        }
    }

    /** Copies of a data list with time offsets turned into wall time, sorted by the field. */
    private JsonArray items(String key, final String sortField, final boolean newestFirst) {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonElement v;
            if ((v = o.remove("kickoff_in_minutes")) != null) {
                o.addProperty("kickoff_at", DAY_TIME.format(now.plusMinutes(v.getAsLong())));
            }
            if ((v = o.remove("day_offset")) != null) {
                o.addProperty("kickoff_at", DAY.format(now.plusDays(v.getAsLong())) + " " + o.remove("time").getAsString() + ":00");
            }
            if ((v = o.remove("days_ago")) != null) {
                o.addProperty("kickoff_date", DAY.format(now.minusDays(v.getAsLong())));
            }
            if ((v = o.remove("minutes_ago")) != null) {
                o.addProperty("created_at", DAY_TIME.format(now.minusMinutes(v.getAsLong())));
            }
            list.add(o);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = a.get(sortField).getAsString().compareTo(b.get(sortField).getAsString());
                return newestFirst ? -order : order;
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return out;
    }

    /** The 1-based page of 25 asked by the "page" parameter; a page past the end is empty. */
    private static JsonArray page(JsonArray list, Map<String, String> p) {
        int page = Math.max(1, p.get("page") == null ? 1 : Integer.parseInt(p.get("page")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            JsonObject o = list.get(i).getAsJsonObject();
            o.remove("body");
            out.add(o);
        }
        return out;
    }

    private static String device(Map<String, String> p) {
        return p.get("device_id") == null ? "" : p.get("device_id");
    }

    /** Every notification, with "read" for this device. */
    private JsonArray notifications(String deviceId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.remove("body");
            Set<String> devices = readBy.get(n.get("id").getAsString());
            n.addProperty("read", devices != null && devices.contains(deviceId));
            out.add(n);
        }
        return out;
    }

    private String markRead(String id, String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) return error("device_id is required");
        if (find(data.getAsJsonArray("notifications"), id) == null) return error("No notification " + id);
        if (!readBy.containsKey(id)) readBy.put(id, new HashSet<String>());
        readBy.get(id).add(deviceId);
        JsonObject result = new JsonObject();
        result.addProperty("id", Long.parseLong(id));
        result.addProperty("read", true);
        return ok(result);
    }

    /** Finds the user by email, gg_id or fb_id, or creates one from the posted fields; opens a new session. */
    private String login(Map<String, String> p) {
        String[] ids = {"email", "gg_id", "fb_id"};
        JsonArray users = data.getAsJsonArray("users");
        JsonObject user = null;
        for (JsonElement e : users) {
            for (String k : ids) {
                JsonElement v = e.getAsJsonObject().get(k);
                if (user == null && !blank(p.get(k)) && v != null && v.getAsString().equalsIgnoreCase(p.get(k))) user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            if (blank(p.get("email")) && blank(p.get("gg_id")) && blank(p.get("fb_id"))) return error("email, gg_id or fb_id is required");
            long id = 0;
            for (JsonElement e : users) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
            user = new JsonObject();
            user.addProperty("id", id + 1);
            user.addProperty("name", blank(p.get("email")) ? "User " + (id + 1) : p.get("email").replaceAll("@.*", ""));
            user.addProperty("status", 1);
            user.addProperty("tier", 0);
            users.add(user);
        }
        for (String k : new String[]{"email", "gg_id", "fb_id", "name", "avatar"}) {
            if (!blank(p.get(k))) user.addProperty(k, p.get(k));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return ok(withToken(user, token));
    }

    private static JsonObject withToken(JsonObject user, String token) {
        JsonObject out = user.deepCopy();
        out.addProperty("auth_token", token);
        return out;
    }

    private String standings() {
        StringBuilder body = new StringBuilder();
        for (JsonElement e : data.getAsJsonArray("standings")) {
            JsonObject league = e.getAsJsonObject();
            List<int[]> rows = new ArrayList<>();   // {index, played, won, drawn, lost, points}
            JsonArray teams = league.getAsJsonArray("teams");
            for (int i = 0; i < teams.size(); i++) {
                JsonArray t = teams.get(i).getAsJsonArray();
                int w = t.get(1).getAsInt(), d = t.get(2).getAsInt(), l = t.get(3).getAsInt();
                rows.add(new int[]{i, w + d + l, w, d, l, 3 * w + d});
            }
            Collections.sort(rows, new Comparator<int[]>() {
                @Override
                public int compare(int[] a, int[] b) {
                    return b[5] - a[5];
                }
            });
            body.append("<h2>").append(esc(league.get("league").getAsString()))
                    .append("</h2><table><tr><th>#</th><th>Team</th><th>P</th><th>W</th><th>D</th><th>L</th><th>Pts</th></tr>");
            for (int i = 0; i < rows.size(); i++) {
                int[] r = rows.get(i);
                body.append("<tr><td>").append(i + 1).append("</td><td>")
                        .append(esc(teams.get(r[0]).getAsJsonArray().get(0).getAsString()));
                for (int c = 1; c < 6; c++) body.append("</td><td>").append(r[c]);
                body.append("</td></tr>");
            }
            body.append("</table>");
        }
        return html("Standings", body.toString());
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("data", data);
        return o.toString();
    }

    private static String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", message);
        return o.toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Query and form-body parameters (the body's win). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        decode(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void decode(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
