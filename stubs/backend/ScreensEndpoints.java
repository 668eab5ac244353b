// Replacement of the app's backend (a stand-in), for local runs and tests: contact-us messages,
// hiding (hibernate) / un-hiding the profile and the delete request, the account alerts list
// (getJodiNotifications, marknotificationsasread), the notification settings and the photo-ID
// upload (getphotoidkey + uploadphotoid), kept in memory per account (reference/api.md §1 N, §4.3, §7).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ScreensEndpoints {
    /** The 13 notification switches getnotificationsettings answers, all on for a new account. */
    static final String[] SETTING_KEYS = {
            "interestreceivepush", "interestreceiveemail", "interestreceivesms",
            "interestacceptpush", "interestacceptemail", "interestacceptsms",
            "otherapprovedphotopush", "otherapprovedphotoemail", "otherapprovedphotosms",
            "messagereceivepush", "messagereceiveemail", "messagereceivesms",
            "matchviewedpush"};

    /** Photo-ID document types as PhotoIDUploadActivity sends them, and the documents key each fills. */
    static final Map<Integer, String> DOCUMENT_KEYS = new HashMap<>();

    static {
        DOCUMENT_KEYS.put(4, "photoId");
        DOCUMENT_KEYS.put(5, "diploma");
        DOCUMENT_KEYS.put(6, "employeeId");
    }

    /** One contact-us message as it was received. */
    public static final class Message {
        public final Long userid;
        public final String email;
        public final int from;
        public final String subject;
        public final String message;
        public final long time = System.currentTimeMillis();

        Message(Long userid, String email, int from, String subject, String message) {
            this.userid = userid;
            this.email = email;
            this.from = from;
            this.subject = subject;
            this.message = message;
        }
    }

    /** One uploaded identity document. */
    public static final class Document {
        public final int type;
        public final boolean pdf;
        public final byte[] data;

        Document(int type, boolean pdf, byte[] data) {
            this.type = type;
            this.pdf = pdf;
            this.data = data;
        }
    }

    private final List<Message> messages = new ArrayList<>();
    private final Map<Long, JsonArray> alerts = new HashMap<>();
    private final Map<Long, JsonObject> settings = new HashMap<>();
    private final Map<Long, String> deleteRequests = new LinkedHashMap<>();
    private final Map<String, Object[]> uploadKeys = new HashMap<>();
    private final Map<Long, Map<Integer, Document>> documents = new HashMap<>();
    private long nextAlertId = 1;

    private ScreensEndpoints() {
    }

    static void register(final JodiBackend b) {
        final ScreensEndpoints s = new ScreensEndpoints();
        b.setScreens(s);

        // Open: the login, forgot-password and update screens send it without a token.
        b.registerOpen("contactUs", call -> {
            String message = call.str("message");
            String email = call.str("email");
            if (call.account != null && (email == null || email.trim().isEmpty())) email = call.account.email;
            if (message == null || message.trim().isEmpty()) return Reply.error(400, "message is needed");
            if (email == null || !email.contains("@")) return Reply.error(400, "email is needed");
            int from = call.body.has("from") ? call.body.get("from").getAsInt() : 0;
            String subject = call.str("subject");
            Long userid = call.account == null ? null : call.account.userid;
            s.messages.add(new Message(userid, email.trim(), from, subject, message.trim()));
            b.outbox().send(email.trim(), "We have received your message \"" + subject + "\" and will get back to you soon.");
            if (call.account != null) {
                s.alert(call.account, "We have received your message", subject == null ? "" : subject);
            }
            return Reply.bool(true);
        });

        b.register("profilehibernate", call -> {
            Account a = call.account;
            if (a.hibernated) return Reply.bool(false);
            a.hibernated = true;
            a.hibernateOn = System.currentTimeMillis();
            s.alert(a, "Your profile is hidden", "Matches cannot see your profile until you unhide it.");
            return Reply.bool(true);
        });

        b.register("undohibernate", call -> {
            Account a = call.account;
            if (!a.hibernated) return Reply.bool(false);
            a.hibernated = false;
            a.hibernateOn = 0;
            s.alert(a, "Your profile is visible again", "Matches can see your profile again.");
            return Reply.bool(true);
        });

        // A request the team acts on; a second request replaces the reason of the first.
        b.register("profiledeleterequest", call -> {
            String reason = call.str("reason");
            s.deleteRequests.put(call.account.userid, reason == null ? "" : reason);
            s.alert(call.account, "We have received your request to delete your profile", reason == null ? "" : reason);
            return Reply.bool(true);
        });

        // Newest first, `limit` alerts from `skip`.
        b.register("getJodiNotifications", call -> {
            JsonArray all = s.alertsOf(call.account);
            int skip = intParam(call, "skip", 0);
            int limit = intParam(call, "limit", 10);
            JsonArray page = new JsonArray();
            for (int i = all.size() - 1 - skip; i >= 0 && page.size() < limit; i--) {
                page.add(all.get(i).deepCopy());
            }
            return Reply.json(page);
        });

        b.register("marknotificationsasread", call -> {
            for (JsonElement e : s.alertsOf(call.account)) e.getAsJsonObject().addProperty("isread", true);
            return Reply.bool(true);
        });

        b.register("getnotificationsettings", call -> Reply.json(s.settingsOf(call.account).deepCopy()));

        // Only the known switches with boolean values are taken; anything else is refused whole.
        b.register("setnotificationsettings", call -> {
            if (call.body.size() == 0) return Reply.error(400, "no settings");
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                if (!isSettingKey(e.getKey())) return Reply.error(400, "unknown setting " + e.getKey());
                if (!e.getValue().isJsonPrimitive() || !e.getValue().getAsJsonPrimitive().isBoolean()) {
                    return Reply.error(400, e.getKey() + " must be true or false");
                }
            }
            JsonObject mine = s.settingsOf(call.account);
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) mine.add(e.getKey(), e.getValue());
            return Reply.bool(true);
        });

        // A one-time key for one document upload of the given type.
        b.register("getphotoidkey", call -> {
            int type = intParam(call, "type", -1);
            if (!DOCUMENT_KEYS.containsKey(type)) return Reply.error(400, "unknown document type");
            boolean pdf = intParam(call, "ispdf", 0) == 1;
            String key = b.store().newCode() + "-" + call.account.userid + "-" + type;
            s.uploadKeys.put(key, new Object[]{call.account.userid, type, pdf});
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            return Reply.json(o);
        });

        // {key, file: base64}: stores the document and marks it as waiting for review (1).
        b.register("uploadphotoid", call -> {
            String key = call.str("key");
            Object[] slot = key == null ? null : s.uploadKeys.get(key);
            if (slot == null || !slot[0].equals(call.account.userid)) return Reply.error(400, "unknown upload key");
            String file = call.str("file");
            byte[] data;
            try {
                data = file == null ? new byte[0] : Base64.getMimeDecoder().decode(file);
            } catch (IllegalArgumentException e) {
                return Reply.error(400, "file is not base64");
            }
            if (data.length == 0) return Reply.error(400, "file is needed");
            s.uploadKeys.remove(key);
            int type = (Integer) slot[1];
            Map<Integer, Document> mine = s.documents.get(call.account.userid);
            if (mine == null) {
                mine = new HashMap<>();
                s.documents.put(call.account.userid, mine);
            }
            mine.put(type, new Document(type, (Boolean) slot[2], data));
            call.account.documents.addProperty(DOCUMENT_KEYS.get(type), 1);
            s.alert(call.account, "Your document was uploaded", "We will review it shortly.");
            return Reply.bool(true);
        });
    }

    /** Adds an unread alert for the account. */
    public void alert(Account a, String title, String body) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextAlertId++);
        o.addProperty("title", title);
        o.addProperty("message", body);
        o.addProperty("timestamp", Long.toString(System.currentTimeMillis()));
        o.addProperty("isread", false);
        alertsOf(a).add(o);
    }

    public List<Message> messages() {
        return messages;
    }

    public String deleteRequest(long userid) {
        return deleteRequests.get(userid);
    }

    public Document document(long userid, int type) {
        Map<Integer, Document> mine = documents.get(userid);
        return mine == null ? null : mine.get(type);
    }

    JsonArray alertsOf(Account a) {
        JsonArray list = alerts.get(a.userid);
        if (list == null) {
            list = new JsonArray();
            alerts.put(a.userid, list);
        }
        return list;
    }

    /** One notification switch of the account (all start on). */
    public boolean notificationSetting(Account a, String key) {
        return settingsOf(a).get(key).getAsBoolean();
    }

    private JsonObject settingsOf(Account a) {
        JsonObject o = settings.get(a.userid);
        if (o == null) {
            o = new JsonObject();
            for (String k : SETTING_KEYS) o.addProperty(k, true);
            settings.put(a.userid, o);
        }
        return o;
    }

    private static boolean isSettingKey(String key) {
        for (String k : SETTING_KEYS) if (k.equals(key)) return true;
        return false;
    }

    private static int intParam(Call call, String name, int fallback) {
        String v = call.query.get(name);
        if (v == null) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
