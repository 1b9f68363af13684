/*
 * Stand-in for the app's backend (the WebService endpoints under WebUrl.BASE_URL) and for the
 * push-send endpoint (WebUrl.FCM_MESSAGE_URL): a small working server on the JDK's HttpServer,
 * state in memory. It serves the sixteen endpoints as the app posts them (form fields, or
 * multipart with and without a picture), stores received pictures and serves them under
 * /files/<name>, and records push deliveries. Every reply is {"data": {...}} with status
 * "true"/"false" and msg.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInServer {

    /** One push sent to one device id: the id, whether some user has it, and the message JSON. */
    public static class Delivery {
        public final String to;
        public final boolean known;
        public final String message;

        Delivery(String to, boolean known, String message) {
            this.to = to;
            this.known = known;
            this.message = message;
        }
    }

    private static class User {
        String id, firstName, lastName, phone, countryCode, deviceId, pic;
        boolean active = true;
    }

    private static class Group {
        String id, creatorId, name, picture, location, lat, lng, start, end, allowForwarding;
        String cancelStatus = "0", reason = "";
        final Map<String, String> members = new LinkedHashMap<>();
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final List<String> suggestions = new ArrayList<>();
    private final List<Delivery> deliveries = new ArrayList<>();
    private int nextId = 1;
    private int nextFile = 1;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        files.put("default.png", defaultPicture());
        http.start();
    }

    /** Starts on 127.0.0.1 on a free port. */
    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    /** The base URL the WebService paths are appended to, e.g. "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The push-send URL. */
    public String fcmUrl() {
        return url() + "fcm/send";
    }

    // ---- for tests: seed and inspect ----

    /** Registers a user as sign_up would (no picture); returns the new user_id. */
    public synchronized String addUser(String firstName, String lastName, String countryCode, String phone, String deviceId) {
        return createUser(firstName, lastName, countryCode, phone, deviceId, null).id;
    }

    /** The user's fields as the server sends them, plus "active"; null if unknown. */
    public synchronized Map<String, String> user(String userId) {
        User u = users.get(userId);
        if (u == null) return null;
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : userJson(u).entrySet()) {
            map.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        map.put("active", String.valueOf(u.active));
        return map;
    }

    /** The circle's plain fields (group_id, group_name, ..., event_cancel_status, reason); null if unknown. */
    public synchronized Map<String, String> group(String groupId) {
        Group g = groups.get(groupId);
        if (g == null) return null;
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : groupJson(g, "").entrySet()) {
            if (!e.getValue().isJsonObject() && !e.getValue().isJsonArray() && !e.getKey().equals("current_user_status")) {
                map.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        }
        return map;
    }

    /** The circle's members, user_id -> status ("1" going, "0" invited, "2" declined); empty if unknown. */
    public synchronized Map<String, String> members(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(g.members);
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** Every push delivery received so far, one per device id. */
    public synchronized List<Delivery> deliveries() {
        return new ArrayList<>(deliveries);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                String name = path.substring("/files/".length());
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(name);
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply;
            if (path.equals("/fcm/send")) {
                reply = push(new String(body, StandardCharsets.UTF_8));
            } else {
                Map<String, List<String>> fields = new HashMap<>();
                Map<String, String> uploads = new HashMap<>();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type, fields, uploads);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), fields);
                }
                JsonObject data;
                synchronized (this) {
                    data = handle(path.substring(1), fields, uploads.isEmpty() ? null : uploads.values().iterator().next());
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply = new JsonObject();
                reply.add("data", data);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs one endpoint; picture is the stored name of the uploaded file, or null. Null for an unknown path. */
    private JsonObject handle(String endpoint, Map<String, List<String>> f, String picture) {
        String userId = one(f, "user_id");
        User me = users.get(userId);
        Group g = groups.get(one(f, "group_id"));
        switch (endpoint) {
            case "login": {
                User u = findByPhone(one(f, "country_code"), one(f, "phone_number"));
                if (u == null) return fail("This number is not registered, please sign up");
                if (!u.active) return fail("This account has been deactivated");
                u.deviceId = one(f, "device_id");
                return userReply(u, "Login successful");
            }
            case "sign_up": {
                if (one(f, "phone_number").trim().isEmpty()) return fail("Enter your phone number");
                if (findByPhone(one(f, "country_code"), one(f, "phone_number")) != null) {
                    return fail("This number is already registered");
                }
                User u = createUser(one(f, "first_name"), one(f, "last_name"), one(f, "country_code"),
                        one(f, "phone_number"), one(f, "device_id"), picture);
                return userReply(u, "Sign up successful");
            }
            case "edit_profile": {
                if (me == null) return fail("User not found");
                me.firstName = one(f, "first_name");
                me.lastName = one(f, "last_name");
                if (picture != null) me.pic = fileUrl(picture);
                return userReply(me, "Profile updated");
            }
            case "logout":
            case "deactivate_account": {
                if (me == null) return fail("User not found");
                me.deviceId = "";
                if (endpoint.equals("logout")) return ok("Logged out");
                me.active = false;
                return ok("Account deactivated");
            }
            case "report_problem":
            case "send_suggestion": {
                if (me == null) return fail("User not found");
                boolean report = endpoint.equals("report_problem");
                String text = one(f, report ? "report_message" : "suggestion_message").trim();
                if (text.isEmpty()) return fail(report ? "Please enter the problem" : "Please enter your suggestion");
                (report ? reports : suggestions).add(text);
                return ok(report ? "Problem reported" : "Suggestion sent");
            }
            case "add_group": {
                if (me == null) return fail("User not found");
                if (one(f, "group_name").trim().isEmpty()) return fail("Enter the circle's name");
                Group n = new Group();
                n.id = String.valueOf(nextId++);
                n.creatorId = me.id;
                n.name = one(f, "group_name");
                n.picture = picture != null ? fileUrl(picture) : fileUrl("default.png");
                n.members.put(me.id, "1");
                setGroupData(n, f);
                invite(n, f, false);
                groups.put(n.id, n);
                return groupReply(n, "Circle created");
            }
            case "edit_group": {
                String refusal = creatorOnly(me, g);
                if (refusal != null) return fail(refusal);
                if (!one(f, "group_name").trim().isEmpty()) g.name = one(f, "group_name");
                if (picture != null) g.picture = fileUrl(picture);
                return groupReply(g, "Circle updated");
            }
            case "edit_group_data": {
                String refusal = creatorOnly(me, g);
                if (refusal != null) return fail(refusal);
                setGroupData(g, f);
                return ok("Circle updated");
            }
            case "cancel_event": {
                String refusal = creatorOnly(me, g);
                if (refusal != null) return fail(refusal);
                g.cancelStatus = "1";
                g.reason = one(f, "reason");
                return ok("Event cancelled");
            }
            case "invite_users": {
                if (me == null) return fail("User not found");
                if (g == null) return fail("Circle not found");
                if (!g.creatorId.equals(me.id) && !("1".equals(g.allowForwarding) && g.members.containsKey(me.id))) {
                    return fail("Only the circle's creator can invite");
                }
                boolean reInvite = "1".equals(one(f, "re_invite"));
                if (invite(g, f, reInvite) == 0) return fail(reInvite ? "No declined member to invite again" : "No new user to invite");
                return ok("Invitation sent");
            }
            case "accept_decline": {
                if (me == null) return fail("User not found");
                if (g == null) return fail("Circle not found");
                if (!g.members.containsKey(me.id)) return fail("You are not a member of this circle");
                String status = one(f, "status");
                if (!status.equals("1") && !status.equals("2")) return fail("Unknown status");
                g.members.put(me.id, status);
                return ok(status.equals("1") ? "Accepted" : "Declined");
            }
            case "users_list": {
                if (me == null) return fail("User not found");
                JsonArray list = new JsonArray();
                for (User u : users.values()) {
                    if (u.active && !u.id.equals(me.id) && (g == null || !g.members.containsKey(u.id))) list.add(userJson(u));
                }
                JsonObject data = ok("Users list");
                data.add("users", list);
                return data;
            }
            case "groups_list": {
                if (me == null) return fail("User not found");
                JsonArray list = new JsonArray();
                for (Group each : groups.values()) {
                    if (each.members.containsKey(me.id)) list.add(groupJson(each, me.id));
                }
                JsonObject data = ok("Group list");
                data.add("list", list);
                return data;
            }
            case "event_detail": {
                if (me == null) return fail("User not found");
                if (g == null) return fail("Circle not found");
                JsonObject data = groupJson(g, me.id);
                data.addProperty("status", "true");
                data.addProperty("msg", "Event detail");
                return data;
            }
            default:
                return null;
        }
    }

    private String creatorOnly(User me, Group g) {
        if (me == null) return "User not found";
        if (g == null) return "Circle not found";
        if (!g.creatorId.equals(me.id)) return "Only the circle's creator can do this";
        return null;
    }

    private void setGroupData(Group g, Map<String, List<String>> f) {
        g.location = one(f, "location");
        g.lat = one(f, "location_lat");
        g.lng = one(f, "location_long");
        g.start = one(f, "start_date");
        g.end = one(f, "end_date");
        g.allowForwarding = one(f, "allow_forwarding");
    }

    /** Invites the listed known users (re-invite: declined members only); returns how many changed. */
    private int invite(Group g, Map<String, List<String>> f, boolean reInvite) {
        int count = 0;
        List<String> ids = f.containsKey("invite_users_IDs") ? f.get("invite_users_IDs") : Collections.<String>emptyList();
        for (String id : ids) {
            String status = g.members.get(id);
            if (!users.containsKey(id) || (reInvite ? !"2".equals(status) : status != null)) continue;
            g.members.put(id, "0");
            count++;
        }
        return count;
    }

    private User createUser(String first, String last, String countryCode, String phone, String deviceId, String picture) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.firstName = first;
        u.lastName = last;
        u.countryCode = code(countryCode);
        u.phone = phone.trim();
        u.deviceId = deviceId;
        u.pic = fileUrl(picture != null ? picture : "default.png");
        users.put(u.id, u);
        return u;
    }

    private User findByPhone(String countryCode, String phone) {
        for (User u : users.values()) {
            if (u.countryCode.equals(code(countryCode)) && u.phone.equals(phone.trim())) return u;
        }
        return null;
    }

    private static String code(String countryCode) {
        String c = countryCode.trim();
        return c.startsWith("+") ? c.substring(1) : c;
    }

    private String fileUrl(String name) {
        return url() + "files/" + name;
    }

    // ---- replies ----

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "true");
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "false");
        o.addProperty("msg", msg);
        return o;
    }

    private static String fullName(User u) {
        return (u.firstName + " " + u.lastName).trim();
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("full_name", fullName(u));
        o.addProperty("phone_number", u.phone);
        o.addProperty("country_code", u.countryCode);
        o.addProperty("device_id", u.deviceId);
        o.addProperty("profile_pic", u.pic);
        return o;
    }

    private static JsonObject userReply(User u, String msg) {
        JsonObject o = ok(msg);
        for (Map.Entry<String, JsonElement> e : userJson(u).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static JsonObject groupReply(Group g, String msg) {
        JsonObject o = ok(msg);
        o.addProperty("group_id", g.id);
        o.addProperty("group_name", g.name);
        o.addProperty("group_picture", g.picture);
        return o;
    }

    /** A circle with the keys GroupModel / EventData read, seen by the given user. */
    private JsonObject groupJson(Group g, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("group_id", g.id);
        o.addProperty("created_user_id", g.creatorId);
        o.addProperty("group_name", g.name);
        o.addProperty("group_picture", g.picture);
        o.addProperty("current_user_status", g.members.containsKey(viewerId) ? g.members.get(viewerId) : "");
        o.addProperty("location", g.location);
        o.addProperty("location_lat", g.lat);
        o.addProperty("location_long", g.lng);
        o.addProperty("start_date", g.start);
        o.addProperty("end_date", g.end);
        o.addProperty("allow_forwarding", g.allowForwarding);
        o.addProperty("event_cancel_status", g.cancelStatus);
        o.addProperty("reason", g.reason);
        User creator = users.get(g.creatorId);
        JsonObject c = new JsonObject();
        c.addProperty("creater_user_id", creator.id);
        c.addProperty("full_name", fullName(creator));
        c.addProperty("profile_pic", creator.pic);
        c.addProperty("status", g.members.get(creator.id));
        o.add("creator", c);
        JsonArray attendies = new JsonArray();
        for (Map.Entry<String, String> m : g.members.entrySet()) {
            User u = users.get(m.getKey());
            JsonObject a = new JsonObject();
            a.addProperty("att_user_id", u.id);
            a.addProperty("att_full_name", fullName(u));
            a.addProperty("att_profile_picture", u.pic);
            a.addProperty("att_status", m.getValue());
            attendies.add(a);
        }
        o.add("attendies", attendies);
        return o;
    }

    /** FCM legacy shape: {"registration_ids": [...]} or {"to": id}, with "data" and/or "notification". */
    private JsonObject push(String body) {
        // Unlike FCM, no Authorization server key is asked for or checked, and a "to" that names a
        // topic is taken as a single device id.
        JsonObject in = GSON.fromJson(body, JsonObject.class);
        List<String> ids = new ArrayList<>();
        if (in.has("registration_ids")) {
            for (JsonElement e : in.getAsJsonArray("registration_ids")) ids.add(e.getAsString());
        } else if (in.has("to")) {
            ids.add(in.get("to").getAsString());
        }
        JsonObject message = new JsonObject();
        if (in.has("data")) message.add("data", in.get("data"));
        if (in.has("notification")) message.add("notification", in.get("notification"));
        int success = 0;
        synchronized (this) {
            for (String id : ids) {
                boolean known = false;
                // A send counts as a success only when some user currently holds the id as
                // device_id, so an id cleared by logout or deactivation counts as a failure.
                for (User u : users.values()) known |= !id.isEmpty() && id.equals(u.deviceId);
                deliveries.add(new Delivery(id, known, GSON.toJson(message)));
                if (known) success++;
            }
        }
        // Only the success and failure counts come back, without FCM's multicast_id, canonical_ids
        // and per-id results array.
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        out.addProperty("failure", ids.size() - success);
        return out;
    }

    // ---- request parsing ----

    /** First value of a field ("" if absent); list fields ("name[]" or repeated) keep every value. */
    private static String one(Map<String, List<String>> f, String name) {
        List<String> v = f.get(name);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    private static void add(Map<String, List<String>> f, String name, String value) {
        if (name.endsWith("[]")) name = name.substring(0, name.length() - 2);
        if (!f.containsKey(name)) f.put(name, new ArrayList<String>());
        f.get(name).add(value);
    }

    private static void parseForm(String body, Map<String, List<String>> f) {
        try {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                add(f, name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text parts go to f; each part with a filename is stored under files, its stored name put in uploads. */
    private void parseMultipart(byte[] body, String contentType, Map<String, List<String>> f, Map<String, String> uploads) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        if (boundary.indexOf(';') >= 0) boundary = boundary.substring(0, boundary.indexOf(';'));
        boundary = boundary.replace("\"", "").trim();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with "--boundary" (no CRLF before it): search from a virtual CRLF.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < data.length && data[partStart] == '-' && data[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the boundary line
            int next = indexOf(data, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(data, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(data, headersEnd + 4, content, 0, content.length);
            String name = param(headers, "name");
            String filename = param(headers, "filename");
            if (filename != null) {
                String stored;
                synchronized (this) {
                    stored = (nextFile++) + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(stored, content);
                }
                uploads.put(name, stored);
            } else if (name != null) {
                add(f, name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    /** A quoted parameter of the Content-Disposition header, e.g. name="user_id". */
    private static String param(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The picture users and circles get until one is uploaded: a small grey PNG. */
    private static byte[] defaultPicture() {
        try {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, 0x999999);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
