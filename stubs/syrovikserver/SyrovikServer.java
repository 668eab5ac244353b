/*
 * Stand-in for the video SDK's REST server and its pre-signed upload host (com.syrovik.androidsdk,
 * addresses built by ZUrlHelper; point the SDK at it with -Dsyrovik.api.url=http://127.0.0.1:PORT/api/v1/).
 * Keeps videos with their streams in memory, takes parted uploads (one PUT per part, ETag = MD5),
 * joins the parts into the stored file on confirm, serves the file (download and playback), binds a
 * live stream to its video, serves uploaded items as audios, opens sessions, deletes videos and
 * stores analytics events.
 */
package syrovikserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SyrovikServer {
    private static final String API = "/api/v1/";
    private static final String UPLOADS = "/uploads/";

    public static class Video {
        public final String appToken;
        public final String token;
        public final String streamToken;
        public final long created = System.currentTimeMillis() / 1000;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public String state = "created";
        public byte[] file;
        public String uploadId;
        /** Set when a live stream (no parted upload) is bound to the video. */
        public boolean streamBound;

        Video(String appToken, String token, String streamToken) {
            this.appToken = appToken;
            this.token = token;
            this.streamToken = streamToken;
        }
    }

    private static class Upload {
        final String videoToken;
        final int parts;
        final Map<Integer, byte[]> data = new ConcurrentHashMap<>();

        Upload(String videoToken, int parts) {
            this.videoToken = videoToken;
            this.parts = parts;
        }
    }

    private final Map<String, Video> videos = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final List<JsonElement> events = new ArrayList<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private String base;

    public static SyrovikServer start(int port) throws IOException {
        SyrovikServer s = new SyrovikServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        s.base = "http://127.0.0.1:" + s.server.getAddress().getPort();
        return s;
    }

    public static void main(String[] args) throws IOException {
        SyrovikServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("syrovik server on " + s.apiUrl());
    }

    public String apiUrl() {
        return base + API;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Video video(String token) {
        return videos.get(token);
    }

    public List<String> videoTokens() {
        return new ArrayList<>(videos.keySet());
    }

    public int videoCount() {
        return videos.size();
    }

    public synchronized int eventCount() {
        return events.size();
    }

    /** The event types posted so far, in order. */
    public synchronized List<String> eventTypes() {
        List<String> types = new ArrayList<>();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject().getAsJsonObject("event");
            types.add(event != null && event.has("type") ? event.get("type").getAsString() : null);
        }
        return types;
    }

    public int sessionCount() {
        return sessions.size();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(UPLOADS)) {
                uploadPart(ex, path.substring(UPLOADS.length()).split("/"));
            } else if (path.startsWith(API + "applications/")) {
                api(ex, path.substring((API + "applications/").length()).split("/"));
            } else {
                send(ex, 404, error("not found"));
            }
        } catch (RuntimeException e) {
            send(ex, 400, error(String.valueOf(e.getMessage())));
        }
    }

    /** /applications/{app}/videos[/{v}[/streams/{s}/{op}|/video|/image]] and /applications/{app}/events */
    private void api(HttpExchange ex, String[] p) throws IOException {
        String method = ex.getRequestMethod();
        String app = p[0];
        if (p.length == 2 && p[1].equals("events") && method.equals("POST")) {
            JsonObject body = JsonParser.parseString(new String(read(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                JsonArray list = body.has("events") ? body.getAsJsonArray("events") : new JsonArray();
                for (JsonElement e : list) {
                    events.add(e);
                }
            }
            send(ex, 200, "{}");
            return;
        }
        if (p.length == 2 && p[1].equals("sessions") && method.equals("POST")) {
            form(ex);
            String token = token();
            String key = token();
            sessions.put(token, app);
            JsonObject session = new JsonObject();
            session.addProperty("isTestingApplication", false);
            session.addProperty("token", token);
            session.addProperty("createdAtMillis", System.currentTimeMillis());
            session.addProperty("sessionKey", key);
            send(ex, 201, session.toString());
            return;
        }
        if (p.length >= 3 && p[1].equals("audios") && method.equals("GET")) {
            audio(ex, app, p);
            return;
        }
        if (p.length < 2 || !p[1].equals("videos")) {
            send(ex, 404, error("not found"));
            return;
        }
        if (p.length == 2) {
            if (method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (Video v : videos.values()) {
                    if (v.appToken.equals(app)) {
                        list.add(videoJson(v));
                    }
                }
                send(ex, 200, list.toString());
            } else if (method.equals("POST")) {
                Video v = create(app, form(ex));
                send(ex, 201, videoJson(v).toString());
            } else {
                send(ex, 405, error("method not allowed"));
            }
            return;
        }
        if (p.length == 3 && p[2].equals("upload") && method.equals("POST")) {
            Video v = create(app, form(ex));
            JsonObject out = new JsonObject();
            out.add("video", videoJson(v));
            out.add("video_stream", streamJson(v));
            JsonObject urlData = new JsonObject();
            JsonObject fields = new JsonObject();
            fields.addProperty("key", "applications/" + app + "/videos/" + v.token + "/" + v.streamToken);
            fields.addProperty("video_token", v.token);
            urlData.add("fields", fields);
            out.add("url_data", urlData);
            send(ex, 201, out.toString());
            return;
        }
        Video v = videos.get(p[2]);
        if (v == null || !v.appToken.equals(app)) {
            send(ex, 404, error("video not found"));
            return;
        }
        if (p.length == 3) {
            if (method.equals("GET")) {
                send(ex, 200, videoJson(v).toString());
            } else if (method.equals("DELETE")) {
                videos.remove(v.token);
                if (v.uploadId != null) {
                    uploads.remove(v.uploadId);
                }
                send(ex, 204, null);
            } else if (method.equals("POST")) {
                v.fields.putAll(form(ex));
                send(ex, 200, videoJson(v).toString());
            } else {
                send(ex, 405, error("method not allowed"));
            }
            return;
        }
        if (p.length == 4 && (p[3].equals("video") || p[3].equals("play"))) {
            if (v.file == null) {
                send(ex, 404, error("no file"));
            } else {
                sendBytes(ex, 200, "video/mp4", v.file);
            }
            return;
        }
        if (p.length == 4 && p[3].equals("image")) {
            send(ex, 404, error("no image"));
            return;
        }
        if (p.length >= 5 && p[3].equals("streams")) {
            if (!p[4].equals(v.streamToken)) {
                send(ex, 404, error("stream not found"));
                return;
            }
            if (p.length == 5 && method.equals("GET")) {
                send(ex, 200, streamJson(v).toString());
            } else if (p.length == 6 && p[5].equals("parts") && method.equals("GET")) {
                int parts = Integer.parseInt(query(ex).getOrDefault("parts", "1"));
                if (parts < 1) {
                    throw new IllegalArgumentException("parts must be at least 1");
                }
                String uploadId = UUID.randomUUID().toString();
                uploads.put(uploadId, new Upload(v.token, parts));
                v.uploadId = uploadId;
                JsonObject urls = new JsonObject();
                for (int i = 1; i <= parts; i++) {
                    urls.addProperty(String.valueOf(i), base + UPLOADS + uploadId + "/" + i);
                }
                JsonObject urlData = new JsonObject();
                urlData.add("url", urls);
                urlData.addProperty("uploadId", uploadId);
                JsonObject out = new JsonObject();
                out.add("stream", videoJson(v));
                out.add("url_data", urlData);
                send(ex, 200, out.toString());
            } else if (p.length == 6 && p[5].equals("confirm") && method.equals("POST")) {
                confirm(ex, v, form(ex));
            } else {
                send(ex, 404, error("not found"));
            }
            return;
        }
        send(ex, 404, error("not found"));
    }

    /** /applications/{app}/audios/{a} (the item with its URL data) and /audios/{a}/audio (its file). */
    private void audio(HttpExchange ex, String app, String[] p) throws IOException {
        Video v = videos.get(p[2]);
        if (v == null || !v.appToken.equals(app)) {
            send(ex, 404, error("audio not found"));
            return;
        }
        if (p.length == 3) {
            JsonObject out = new JsonObject();
            out.add("stream", videoJson(v));
            JsonObject urlData = new JsonObject();
            JsonObject urls = new JsonObject();
            urls.addProperty("1", apiUrl() + "applications/" + app + "/audios/" + v.token + "/audio");
            urlData.add("url", urls);
            out.add("url_data", urlData);
            send(ex, 200, out.toString());
        } else if (p.length == 4 && p[3].equals("audio") && v.file != null) {
            sendBytes(ex, 200, "audio/mp4", v.file);
        } else {
            send(ex, 404, error("no file"));
        }
    }

    private Video create(String app, Map<String, String> form) {
        Video v = new Video(app, token(), token());
        v.fields.putAll(form);
        videos.put(v.token, v);
        return v;
    }

    private void uploadPart(HttpExchange ex, String[] p) throws IOException {
        Upload upload = p.length == 2 ? uploads.get(p[0]) : null;
        if (upload == null || !ex.getRequestMethod().equals("PUT")) {
            send(ex, 404, error("no such upload"));
            return;
        }
        int part = Integer.parseInt(p[1]);
        if (part < 1 || part > upload.parts) {
            send(ex, 400, error("part out of range"));
            return;
        }
        byte[] body = read(ex);
        upload.data.put(part, body);
        ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
        send(ex, 200, null);
    }

    /** Checks each part's ETag, joins the parts in part order into the video's file. */
    private void confirm(HttpExchange ex, Video v, Map<String, String> form) throws IOException {
        if (!form.containsKey("uploadId") && !form.containsKey("parts")) {
            // A live stream ends: it is bound to its video instead of a parted upload.
            if (v.file != null || v.uploadId != null) {
                send(ex, 409, error("video already has an upload"));
                return;
            }
            v.streamBound = true;
            v.state = "streamed";
            send(ex, 200, videoJson(v).toString());
            return;
        }
        Upload upload = uploads.get(form.getOrDefault("uploadId", ""));
        if (upload == null || !upload.videoToken.equals(v.token)) {
            send(ex, 400, error("unknown uploadId"));
            return;
        }
        JsonArray parts = JsonParser.parseString(form.getOrDefault("parts", "[]")).getAsJsonArray();
        TreeMap<Integer, String> tags = new TreeMap<>();
        for (JsonElement e : parts) {
            JsonObject o = e.getAsJsonObject();
            tags.put(Integer.parseInt(o.get("PartNumber").getAsString()), o.get("ETag").getAsString());
        }
        if (tags.size() != upload.parts) {
            send(ex, 400, error("expected " + upload.parts + " parts, got " + tags.size()));
            return;
        }
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (Map.Entry<Integer, String> e : tags.entrySet()) {
            byte[] data = upload.data.get(e.getKey());
            if (data == null || !md5(data).equals(e.getValue())) {
                send(ex, 400, error("part " + e.getKey() + " missing or its ETag differs"));
                return;
            }
            joined.write(data);
        }
        v.file = joined.toByteArray();
        v.state = "processed";
        uploads.remove(form.get("uploadId"));
        v.uploadId = null;
        send(ex, 200, videoJson(v).toString());
    }

    private JsonObject streamJson(Video v) {
        JsonObject s = new JsonObject();
        s.addProperty("token", v.streamToken);
        s.addProperty("key", v.streamToken);
        s.addProperty("state", v.state);
        String stream = apiUrl() + "applications/" + v.appToken + "/videos/" + v.token + "/streams/" + v.streamToken;
        s.addProperty("embed_image_url", stream + "/image");
        s.addProperty("embed_video_url", stream + "/video");
        return s;
    }

    private JsonObject videoJson(Video v) {
        JsonObject o = new JsonObject();
        o.addProperty("token", v.token);
        o.addProperty("key", v.token);
        o.addProperty("state_string", v.state);
        o.addProperty("title", v.fields.getOrDefault("title", ""));
        o.addProperty("description", v.fields.getOrDefault("description", ""));
        o.addProperty("created", v.created);
        o.addProperty("submitted", v.file != null);
        o.addProperty("duration", 0);
        if (v.fields.containsKey("device_info")) {
            o.add("device_info", JsonParser.parseString(v.fields.get("device_info")));
        }
        JsonObject stream = streamJson(v);
        o.add("original_stream", stream);
        o.add("default_stream", stream);
        JsonArray streams = new JsonArray();
        streams.add(stream);
        o.add("streams", streams);
        String video = apiUrl() + "applications/" + v.appToken + "/videos/" + v.token;
        o.addProperty("embed_image_url", video + "/image");
        o.addProperty("embed_video_url", video + "/video");
        return o;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o.toString();
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return decode(new String(read(ex), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return decode(q == null ? "" : q);
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        sendBytes(ex, code, "application/json", json == null ? null : json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
