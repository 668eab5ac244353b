// Replacement of the app's backend (a stand-in), for local runs and tests: a plain-Java server on
// the JDK's HTTP server that serves /api/<name> with real in-memory state. JodiUrl's base-URL setting
// points the app at baseUrl().
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class JodiBackend {
    private static final class Route {
        final boolean open;
        final Endpoint endpoint;

        Route(boolean open, Endpoint endpoint) {
            this.open = open;
            this.endpoint = endpoint;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store = new Store();
    private final Outbox outbox = new Outbox();
    private volatile int requiredVersionCode = Integer.getInteger("backend.requiredVersionCode", 2030002);
    private ScreensEndpoints screens;
    private PreferenceEndpoints preferences;
    private PlanEndpoints plans;
    private AccountEndpoints accounts;
    private LegacyEndpoints legacy;
    private ChatEndpoints chat;
    private BrowseEndpoints browse;
    private SummaryEndpoints summary;
    private PhotoEndpoints photos;
    private ScreeningEndpoints screening;
    private CallEndpoints calls;
    private HttpServer server;
    private ExecutorService executor;

    private JodiBackend() {
        AuthEndpoints.register(this);
        ProfileEndpoints.register(this);
        VerificationEndpoints.register(this);
        SectionEndpoints.register(this);
        ChatEndpoints.register(this);
        ScreensEndpoints.register(this);
        PushEndpoints.register(this);
        PreferenceEndpoints.register(this);
        PlanEndpoints.register(this);
        AccountEndpoints.register(this);
        BrowseEndpoints.register(this);
        LegacyEndpoints.register(this);
        RequestEndpoints.register(this);
        ExploreEndpoints.register(this);
        SummaryEndpoints.register(this);
        photos = PhotoEndpoints.register(this);
        VideoEndpoints.register(this);
        screening = ScreeningEndpoints.register(this);
        CallEndpoints.register(this);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static JodiBackend start(int port) {
        JodiBackend b = new JodiBackend();
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        b.server.createContext("/api/", b::serve);
        b.executor = Executors.newFixedThreadPool(4);
        b.server.setExecutor(b.executor);
        b.server.start();
        return b;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        JodiBackend b = start(port);
        System.out.println(b.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        photos.stop();
    }

    /** An endpoint that needs a valid token (401 otherwise). */
    public void register(String name, Endpoint endpoint) {
        routes.put(name, new Route(false, endpoint));
    }

    /** An endpoint the app calls without a token; a token that is sent is still honoured. */
    public void registerOpen(String name, Endpoint endpoint) {
        routes.put(name, new Route(true, endpoint));
    }

    public Store store() {
        return store;
    }

    /** Contact-us messages, alerts, delete requests and uploaded documents. */
    public ScreensEndpoints screens() {
        return screens;
    }

    /** The partner preferences each account has saved. */
    public PreferenceEndpoints preferences() {
        return preferences;
    }

    /** Plan clicks, carts, orders and their payments. */
    public PlanEndpoints plans() {
        return plans;
    }

    void setPlans(PlanEndpoints plans) {
        this.plans = plans;
    }

    /** The older screens' endpoints: the login page's applogin and the curated shortlist. */
    public LegacyEndpoints legacy() {
        return legacy;
    }

    void setLegacy(LegacyEndpoints legacy) {
        this.legacy = legacy;
    }

    void setPreferences(PreferenceEndpoints preferences) {
        this.preferences = preferences;
    }

    /** Reports and app ratings. */
    public AccountEndpoints accounts() {
        return accounts;
    }

    void setAccounts(AccountEndpoints accounts) {
        this.accounts = accounts;
    }

    void setScreens(ScreensEndpoints screens) {
        this.screens = screens;
    }

    /** Interests, ignores and matches between accounts. */
    public BrowseEndpoints browse() {
        return browse;
    }

    void setBrowse(BrowseEndpoints browse) {
        this.browse = browse;
    }

    ChatEndpoints chat() {
        return chat;
    }

    /** SecureDial talk time, calls placed and numbers viewed. */
    public CallEndpoints calls() {
        return calls;
    }

    void setCalls(CallEndpoints calls) {
        this.calls = calls;
    }

    void setChat(ChatEndpoints chat) {
        this.chat = chat;
    }

    /** Survey answers. */
    public SummaryEndpoints summary() {
        return summary;
    }

    void setSummary(SummaryEndpoints summary) {
        this.summary = summary;
    }

    /** The screening queue. */
    public ScreeningEndpoints screening() {
        return screening;
    }

    /** The photo uploads (served over HTTPS). */
    public PhotoEndpoints photos() {
        return photos;
    }

    public Outbox outbox() {
        return outbox;
    }

    /** The text of the newest mail or SMS to an address (e-mail, or "+<countrycode><number>"), or null. */
    public String lastMessageTo(String address) {
        return outbox.lastMessageTo(address);
    }

    /** The pushes the backend would have sent to the account with this user id, oldest first. */
    public java.util.List<java.util.Map<String, String>> pushesTo(long userid) {
        for (Account a : store.accounts()) {
            if (a.userid == userid) {
                return PushEndpoints.pushesTo(a);
            }
        }
        return java.util.Collections.emptyList();
    }

    public int requiredVersionCode() {
        return requiredVersionCode;
    }

    public void setRequiredVersionCode(int code) {
        requiredVersionCode = code;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "server error: " + e);
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getRawPath().substring("/api/".length());
        Route route = routes.get(name);
        if (route == null) return Reply.error(404, "no endpoint " + name);
        String token = token(ex);
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject body;
        try {
            body = parseBody(text);
        } catch (JsonParseException e) {
            return Reply.error(400, "body is not JSON");
        }
        synchronized (store) {
            Account account = store.byToken(token);
            if (account == null && !route.open) return Reply.error(401, "not signed in");
            Call call = new Call(ex.getRequestMethod(), parseQuery(ex.getRequestURI().getRawQuery()), body, account, token);
            return route.endpoint.handle(call);
        }
    }

    /** The token from authorization/Authorization (raw or "Bearer …"), else from a token header. */
    private static String token(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7);
        if (auth == null || auth.trim().isEmpty() || auth.trim().equals("null")) auth = ex.getRequestHeaders().getFirst("token");
        return auth == null || auth.trim().isEmpty() ? null : auth.trim();
    }

    /** An empty body, "null" or "\"\"" is an empty object; a JSON object is itself; other JSON gives an empty object. */
    private static JsonObject parseBody(String text) {
        if (text.isEmpty() || text.equals("null") || text.equals("\"\"")) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Splits on & and the first =; values are decoded where they decode and kept raw (brackets, stray %) otherwise. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }
}
