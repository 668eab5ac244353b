/*
 * Stand-in for the support-chat SDK's server (com.synevik.library talks to it over REST), which can't be had.
 * A small in-memory replacement on the JDK's HTTP server: a customer per app user (identified by the app's
 * user id, one bearer token per session), chats with customer/agent messages and their read state, and a
 * knowledge base of categories, sections and articles in one or more locales.
 * The SDK reaches it through its base URL setting (system property "synevik.baseUrl" or SyneVik.init's option).
 * An agent replies through postAgentReply(...) or POST /agent/chats/{id}/messages; the reply returns the push
 * data the chat SDK reads (origin "synevik").  Run alone: java synevikserver.SyneVikServer [port].
 */
package synevikserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyneVikServer {

    static class Customer {
        int id;
        String userId;
        String name;
        String email;
    }

    static class Message {
        int id;
        int chatId;
        String role;      // "customer", "agent" or "tech"
        String text;
        String author;
        String metaType;  // null, "boolean" or "date"
        long createdAt;
        boolean read;     // agent messages: read by the customer; customer messages are read when sent
    }

    static class Chat {
        int id;
        int customerId;
        boolean open = true;
        long createdAt;
        final List<Message> messages = new ArrayList<>();

        int unread() {
            int n = 0;
            for (Message m : messages) {
                if (!m.read) n++;
            }
            return n;
        }
    }

    static class Category {
        int id;
        String locale;
        String name;
        String description;
    }

    static class Section {
        int id;
        int categoryId;
        String name;
    }

    static class Article {
        int id;
        int sectionId;
        String title;
        String body;
    }

    static class View {
        int historyId;
        int articleId;
        int customerId;
        String locale;
    }

    private static final Pattern ARTICLE_URL = Pattern.compile("/kb/articles/(\\d+)");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Customer> customersByUser = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    private final Map<Integer, Chat> chats = new LinkedHashMap<>();
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private final Map<Integer, Section> sections = new LinkedHashMap<>();
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private final List<View> views = new ArrayList<>();
    private String siteTitle = "Help centre";
    private int nextId = 1;
    private HttpServer server;

    // ---------------------------------------------------------------------------------------------
    // lifecycle

    public synchronized SyneVikServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The SDK's base URL for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        SyneVikServer s = new SyneVikServer().start(port);
        int c = s.addCategory("en", "Account", "Sign-in, profile and settings");
        int sec = s.addSection(c, "Getting started");
        s.addArticle(sec, "Creating your profile", "<p>Fill in each section of the questionnaire, then add photos.</p>");
        s.addArticle(sec, "Changing your password", "<p>Open Account, then Settings, then Change password.</p>");
        int c2 = s.addCategory("en", "Plans", "Membership plans and payments");
        s.addArticle(s.addSection(c2, "Payments"), "Payment methods", "<p>Cards, UPI and net banking are accepted.</p>");
        System.out.println("support chat server on " + s.baseUrl());
    }

    // ---------------------------------------------------------------------------------------------
    // the agent's and the knowledge base editor's side (also used by tests)

    public synchronized void setSiteTitle(String title) {
        siteTitle = title;
    }

    public synchronized int addCategory(String locale, String name, String description) {
        Category c = new Category();
        c.id = nextId++;
        c.locale = locale;
        c.name = name;
        c.description = description;
        categories.put(c.id, c);
        return c.id;
    }

    public synchronized int addSection(int categoryId, String name) {
        if (!categories.containsKey(categoryId)) throw new IllegalArgumentException("no category " + categoryId);
        Section s = new Section();
        s.id = nextId++;
        s.categoryId = categoryId;
        s.name = name;
        sections.put(s.id, s);
        return s.id;
    }

    public synchronized int addArticle(int sectionId, String title, String body) {
        if (!sections.containsKey(sectionId)) throw new IllegalArgumentException("no section " + sectionId);
        Article a = new Article();
        a.id = nextId++;
        a.sectionId = sectionId;
        a.title = title;
        a.body = body;
        articles.put(a.id, a);
        return a.id;
    }

    /** The public address of an article, as agents paste it into a chat. */
    public String articleUrl(int articleId) {
        return baseUrl() + "kb/articles/" + articleId;
    }

    /** Latest chat of the app user, or null. */
    public synchronized Integer chatIdOf(String userId) {
        Customer c = customersByUser.get(userId);
        if (c == null) return null;
        Integer last = null;
        for (Chat chat : chats.values()) {
            if (chat.customerId == c.id) last = chat.id;
        }
        return last;
    }

    public synchronized int chatCountOf(String userId) {
        Customer c = customersByUser.get(userId);
        int n = 0;
        for (Chat chat : chats.values()) {
            if (c != null && chat.customerId == c.id) n++;
        }
        return n;
    }

    /** The texts of a chat's messages written by the given role ("customer", "agent", "tech"). */
    public synchronized List<String> messageTexts(int chatId, String role) {
        List<String> out = new ArrayList<>();
        Chat chat = chats.get(chatId);
        if (chat == null) return out;
        for (Message m : chat.messages) {
            if (m.role.equals(role)) out.add(m.text);
        }
        return out;
    }

    public synchronized int unreadOf(int chatId) {
        Chat chat = chats.get(chatId);
        return chat == null ? 0 : chat.unread();
    }

    /** Ends the app user's sessions, as the server does when they expire; the SDK must sign in again. */
    public synchronized void expireSessions(String userId) {
        Customer c = customersByUser.get(userId);
        if (c != null) tokens.values().removeIf(id -> id == c.id);
    }

    /** Open sessions (issued, not logged out) of the app user. */
    public synchronized int sessionCount(String userId) {
        Customer c = customersByUser.get(userId);
        int n = 0;
        for (Integer id : tokens.values()) {
            if (c != null && id == c.id) n++;
        }
        return n;
    }

    /** An agent's reply: stored unread, and the push data that announces it is returned. */
    public synchronized Map<String, String> postAgentReply(int chatId, String agentName, String text) {
        Chat chat = chats.get(chatId);
        if (chat == null) throw new IllegalArgumentException("no chat " + chatId);
        Message m = addMessage(chat, "agent", agentName, text, null);
        Map<String, String> push = new LinkedHashMap<>();
        push.put("origin", "synevik");
        push.put("chat_id", String.valueOf(chat.id));
        push.put("message_id", String.valueOf(m.id));
        push.put("author", agentName);
        push.put("message", text);
        push.put("unread", String.valueOf(chat.unread()));
        return push;
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private static class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Object result;
            synchronized (this) {
                result = route(ex.getRequestMethod(), ex.getRequestURI(), ex);
            }
            send(ex, 200, gson.toJson(result));
        } catch (HttpError e) {
            JsonObject o = new JsonObject();
            o.addProperty("error", e.getMessage());
            send(ex, e.code, o.toString());
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "bad request: " + e.getMessage());
            send(ex, 400, o.toString());
        }
    }

    private void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        String s = buf.toString("UTF-8").trim();
        if (s.isEmpty()) return new JsonObject();
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            try {
                q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private Customer customer(HttpExchange ex) throws HttpError {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) throw new HttpError(401, "missing token");
        Integer id = tokens.get(auth.substring(7));
        if (id == null) throw new HttpError(401, "invalid token");
        for (Customer c : customersByUser.values()) {
            if (c.id == id) return c;
        }
        throw new HttpError(401, "unknown customer");
    }

    private Chat ownChat(Customer c, String id) throws HttpError {
        Chat chat = chats.get(Integer.parseInt(id));
        if (chat == null || chat.customerId != c.id) throw new HttpError(404, "no such chat");
        return chat;
    }

    private Object route(String method, URI uri, HttpExchange ex) throws IOException, HttpError {
        String[] p = uri.getPath().replaceAll("^/+|/+$", "").split("/");
        Map<String, String> q = query(uri);
        String path = String.join("/", p);

        // customers and sessions
        if (method.equals("POST") && path.equals("api/v1/customers/identify")) {
            JsonObject b = body(ex);
            String userId = str(b, "userId");
            if (userId == null || userId.trim().isEmpty()) throw new HttpError(400, "userId is required");
            Customer c = customersByUser.get(userId);
            if (c == null) {
                c = new Customer();
                c.id = nextId++;
                c.userId = userId;
                customersByUser.put(userId, c);
            }
            if (str(b, "name") != null) c.name = str(b, "name");
            if (str(b, "email") != null) c.email = str(b, "email");
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            tokens.put(token, c.id);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("customerId", c.id);
            r.put("token", token);
            return r;
        }
        if (method.equals("POST") && path.equals("api/v1/logout")) {
            customer(ex);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            tokens.remove(auth.substring(7));
            return new LinkedHashMap<String, Object>();
        }

        // chats
        if (path.equals("api/v1/chats")) {
            Customer c = customer(ex);
            if (method.equals("GET")) {
                List<Object> out = new ArrayList<>();
                for (Chat chat : chats.values()) {
                    if (chat.customerId == c.id) out.add(chatJson(chat));
                }
                return out;
            }
            if (method.equals("POST")) {
                for (Chat chat : chats.values()) {
                    if (chat.customerId == c.id && chat.open) return chatJson(chat);
                }
                Chat chat = new Chat();
                chat.id = nextId++;
                chat.customerId = c.id;
                chat.createdAt = System.currentTimeMillis();
                chats.put(chat.id, chat);
                Message hello = addMessage(chat, "tech", null, "chat_started", null);
                hello.read = true;
                return chatJson(chat);
            }
        }
        if (method.equals("GET") && path.equals("api/v1/chats/unread")) {
            Customer c = customer(ex);
            int count = 0;
            for (Chat chat : chats.values()) {
                if (chat.customerId == c.id && chat.unread() > 0) count++;
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("count", count);
            return r;
        }
        if (p.length == 5 && p[0].equals("api") && p[2].equals("chats") && p[4].equals("messages")) {
            Customer c = customer(ex);
            Chat chat = ownChat(c, p[3]);
            if (method.equals("GET")) {
                List<Object> out = new ArrayList<>();
                for (Message m : chat.messages) out.add(m);
                return out;
            }
            if (method.equals("POST")) {
                if (!chat.open) throw new HttpError(409, "chat is closed");
                JsonObject b = body(ex);
                String text = str(b, "text");
                if (text == null || text.trim().isEmpty()) throw new HttpError(400, "text is required");
                Message m = addMessage(chat, "customer", c.name, text.trim(), str(b, "metaType"));
                m.read = true;
                return m;
            }
        }
        if (method.equals("POST") && p.length == 5 && p[0].equals("api") && p[2].equals("chats") && p[4].equals("read")) {
            Customer c = customer(ex);
            Chat chat = ownChat(c, p[3]);
            for (Message m : chat.messages) m.read = true;
            return chatJson(chat);
        }

        // knowledge base
        if (method.equals("GET") && path.equals("api/v1/kb/site")) {
            Set<String> locales = new LinkedHashSet<>();
            for (Category c : categories.values()) locales.add(c.locale);
            List<Object> ls = new ArrayList<>();
            for (String code : locales) {
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("code", code);
                l.put("name", new java.util.Locale(code).getDisplayLanguage(java.util.Locale.ENGLISH));
                ls.add(l);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("title", siteTitle);
            r.put("locales", ls);
            r.put("brandingVisible", true);
            return r;
        }
        if (method.equals("GET") && path.equals("api/v1/kb/categories")) {
            String locale = q.getOrDefault("locale", "en");
            List<Object> out = new ArrayList<>();
            for (Category c : categories.values()) {
                if (!c.locale.equals(locale)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("name", c.name);
                m.put("description", c.description);
                int count = 0;
                for (Article a : articles.values()) {
                    if (sections.get(a.sectionId).categoryId == c.id) count++;
                }
                m.put("articleCount", count);
                out.add(m);
            }
            return out;
        }
        if (method.equals("GET") && p.length == 5 && path.startsWith("api/v1/kb/categories/")) {
            Category c = categories.get(Integer.parseInt(p[4]));
            if (c == null) throw new HttpError(404, "no such category");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", c.id);
            r.put("name", c.name);
            List<Object> ss = new ArrayList<>();
            for (Section s : sections.values()) {
                if (s.categoryId != c.id) continue;
                Map<String, Object> sm = new LinkedHashMap<>();
                sm.put("id", s.id);
                sm.put("name", s.name);
                List<Object> as = new ArrayList<>();
                for (Article a : articles.values()) {
                    if (a.sectionId != s.id) continue;
                    Map<String, Object> am = new LinkedHashMap<>();
                    am.put("id", a.id);
                    am.put("title", a.title);
                    as.add(am);
                }
                sm.put("articles", as);
                ss.add(sm);
            }
            r.put("sections", ss);
            return r;
        }
        if (method.equals("GET") && path.equals("api/v1/kb/articles/by-url")) {
            String url = q.get("url");
            Matcher m = ARTICLE_URL.matcher(url == null ? "" : url);
            if (!m.find()) throw new HttpError(404, "not an article address");
            return articleJson(Integer.parseInt(m.group(1)));
        }
        if (method.equals("GET") && p.length == 5 && path.startsWith("api/v1/kb/articles/")) {
            return articleJson(Integer.parseInt(p[4]));
        }
        if (method.equals("POST") && p.length == 6 && path.startsWith("api/v1/kb/articles/") && p[5].equals("views")) {
            Customer c = customer(ex);
            Article a = articles.get(Integer.parseInt(p[4]));
            if (a == null) throw new HttpError(404, "no such article");
            View v = new View();
            v.historyId = nextId++;
            v.articleId = a.id;
            v.customerId = c.id;
            v.locale = categories.get(sections.get(a.sectionId).categoryId).locale;
            views.add(v);
            return v;
        }

        // the agent's console
        if (method.equals("GET") && path.equals("agent/chats")) {
            List<Object> out = new ArrayList<>();
            for (Chat chat : chats.values()) out.add(chatJson(chat));
            return out;
        }
        if (method.equals("POST") && p.length == 4 && p[0].equals("agent") && p[1].equals("chats") && p[3].equals("messages")) {
            JsonObject b = body(ex);
            String text = str(b, "text");
            if (text == null || text.trim().isEmpty()) throw new HttpError(400, "text is required");
            Chat chat = chats.get(Integer.parseInt(p[2]));
            if (chat == null) throw new HttpError(404, "no such chat");
            return postAgentReply(chat.id, str(b, "author") == null ? "Support" : str(b, "author"), text.trim());
        }
        throw new HttpError(404, "no route " + method + " /" + path);
    }

    private Message addMessage(Chat chat, String role, String author, String text, String metaType) {
        Message m = new Message();
        m.id = nextId++;
        m.chatId = chat.id;
        m.role = role;
        m.author = author;
        m.text = text;
        m.metaType = metaType;
        m.createdAt = System.currentTimeMillis();
        chat.messages.add(m);
        return m;
    }

    private Map<String, Object> chatJson(Chat chat) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", chat.id);
        m.put("open", chat.open);
        m.put("unread", chat.unread());
        m.put("createdAt", chat.createdAt);
        return m;
    }

    private Map<String, Object> articleJson(int id) throws HttpError {
        Article a = articles.get(id);
        if (a == null) throw new HttpError(404, "no such article");
        Section s = sections.get(a.sectionId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("title", a.title);
        m.put("body", a.body);
        m.put("sectionId", s.id);
        m.put("categoryId", s.categoryId);
        m.put("locale", categories.get(s.categoryId).locale);
        m.put("url", articleUrl(a.id));
        return m;
    }
}
