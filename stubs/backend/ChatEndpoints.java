// Replacement of the app's backend (a stand-in), for local runs and tests: one-to-one chat between
// mutual matches (Account.mutualMatches, filled by the interest endpoints or a test) — the chat
// header, the conversation with its send rules, unread polling, the inbox and the recently active
// matches (reference/api.md §7).
package backend;

import static backend.Call.ids;
import static backend.Call.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatEndpoints {
    /** Messages of one conversation page (getChatData). */
    static final int PAGE = 20;

    private static final class Message {
        final long sender;
        final long recipient;
        final String text;
        final long timestamp;
        boolean read;

        Message(long sender, long recipient, String text, long timestamp) {
            this.sender = sender;
            this.recipient = recipient;
            this.text = text;
            this.timestamp = timestamp;
        }

        boolean between(long a, long b) {
            return (sender == a && recipient == b) || (sender == b && recipient == a);
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("sender", sender);
            o.addProperty("recipient", recipient);
            o.addProperty("message", text);
            o.addProperty("timestamp", Long.toString(timestamp));
            o.addProperty("isread", read);
            return o;
        }
    }

    /** All messages, oldest first. Guarded by the store lock JodiBackend holds around every handler. */
    private final List<Message> messages = new ArrayList<>();
    private long lastTimestamp = 0;

    private ChatEndpoints() {
    }

    /** Makes two accounts mutual matches (both directions). */
    static void makeMutual(Account a, Account b) {
        a.mutualMatches.add(b.userid);
        b.mutualMatches.add(a.userid);
    }

    static void register(final JodiBackend b) {
        final ChatEndpoints chat = new ChatEndpoints();
        b.setChat(chat);
        final Store store = b.store();

        b.register("getOtherUserLimitedData", call -> {
            JsonArray userData = new JsonArray();
            for (long id : ids(call.query.get("otherids"))) {
                Account other = store.byUserid(id);
                if (other != null) userData.add(summary(other));
            }
            JsonObject o = new JsonObject();
            o.add("userData", userData);
            return Reply.json(o);
        });

        b.register("getChatData", call -> {
            Account other = store.byUserid(number(call.query.get("userid")));
            if (other == null || other == call.account) return Reply.error(404, "no such user");
            int skip = (int) Math.max(0, number(call.query.get("skip")));
            long me = call.account.userid;
            List<Message> conversation = chat.conversation(me, other.userid);
            JsonArray page = new JsonArray();
            // newest first: the page after `skip` newer messages
            for (int i = conversation.size() - 1 - skip, n = 0; i >= 0 && n < PAGE; i--, n++) {
                Message m = conversation.get(i);
                if (m.recipient == me) m.read = true;
                page.add(m.json());
            }
            JsonObject o = chat.rules(call.account, other);
            o.add("chatData", page);
            return Reply.json(o);
        });

        b.register("getUnreadChatData", call -> {
            Account other = store.byUserid(number(call.query.get("userid")));
            if (other == null || other == call.account) return Reply.error(404, "no such user");
            int skip = (int) Math.max(0, number(call.query.get("skip")));
            long me = call.account.userid;
            JsonArray unread = new JsonArray();
            int seen = 0;
            // oldest first; handing them out marks them read
            for (Message m : chat.messages) {
                if (m.sender != other.userid || m.recipient != me || m.read) continue;
                if (seen++ < skip) continue;
                m.read = true;
                unread.add(m.json());
            }
            return Reply.json(unread);
        });

        b.register("sendChatMessage", call -> {
            Account other = store.byUserid(number(call.str("recipient")));
            String text = call.str("message");
            if (other == null || other == call.account) return Reply.error(400, "recipient missing or unknown");
            if (text == null || text.trim().isEmpty()) return Reply.error(400, "message is empty");
            if (!chat.rules(call.account, other).get("sendMessage").getAsBoolean()) {
                return Reply.error(403, "conversation not open");
            }
            Message m = new Message(call.account.userid, other.userid, text.trim(), chat.nextTimestamp());
            chat.messages.add(m);
            PushEndpoints.push(other, "message", call.account.firstname, m.text, call.account.userid);
            return Reply.json(m.json());
        });

        b.register("getInboxData", call -> {
            long me = call.account.userid;
            int skip = (int) Math.max(0, number(call.query.get("skip")));
            long limit = number(call.query.get("limit"));
            String type = call.query.get("type");
            // the last message and unread count per conversation partner, newest conversation first
            Map<Long, Message> last = new LinkedHashMap<>();
            Map<Long, Integer> unread = new LinkedHashMap<>();
            for (int i = chat.messages.size() - 1; i >= 0; i--) {
                Message m = chat.messages.get(i);
                if (m.sender != me && m.recipient != me) continue;
                long otherId = m.sender == me ? m.recipient : m.sender;
                if (b.store().blockedBetween(call.account, otherId)) continue;
                if (!last.containsKey(otherId)) last.put(otherId, m);
                if (m.recipient == me && !m.read) unread.merge(otherId, 1, Integer::sum);
            }
            JsonArray rows = new JsonArray();
            int n = 0;
            for (Map.Entry<Long, Message> e : last.entrySet()) {
                boolean sentByMe = e.getValue().sender == me;
                if ("sent".equals(type) && !sentByMe) continue;
                if ("received".equals(type) && sentByMe) continue;
                if (n++ < skip) continue;
                if (limit > 0 && rows.size() >= limit) break;
                Account other = store.byUserid(e.getKey());
                if (other == null) continue;
                JsonObject row = summary(other);
                row.addProperty("accesstime", Long.toString(b.browse().lastAccess(other)));
                row.addProperty("message", e.getValue().text);
                row.addProperty("timestamp", Long.toString(e.getValue().timestamp));
                row.addProperty("unread", unread.getOrDefault(e.getKey(), 0));
                rows.add(row);
            }
            return Reply.json(rows);
        });

        b.register("getrecentlyactiveuser", call -> {
            int skip = (int) Math.max(0, number(call.query.get("skip")));
            long limit = number(call.query.get("limit"));
            // the mutual matches one can chat with, the most recently active first
            List<Account> matches = new ArrayList<>();
            for (long id : call.account.mutualMatches) {
                Account other = store.byUserid(id);
                if (other != null && other.mutualMatches.contains(call.account.userid)
                        && !store.blockedBetween(call.account, id)) matches.add(other);
            }
            matches.sort((x, y) -> Long.compare(b.browse().lastAccess(y), b.browse().lastAccess(x)));
            JsonArray rows = new JsonArray();
            for (int i = skip; i < matches.size() && (limit <= 0 || rows.size() < limit); i++) {
                JsonObject row = summary(matches.get(i));
                row.addProperty("accesstime", Long.toString(b.browse().lastAccess(matches.get(i))));
                rows.add(row);
            }
            return Reply.json(rows);
        });
    }

    /**
     * The send rules of a conversation: it needs a mutual match, and a user without a plan can
     * start one only with a premium user or once the other side has written.
     */
    private JsonObject rules(Account me, Account other) {
        boolean interest = me.mutualMatches.contains(other.userid) && other.mutualMatches.contains(me.userid);
        boolean hasMessage = false;
        for (Message m : messages) {
            if (m.sender == other.userid && m.recipient == me.userid) {
                hasMessage = true;
                break;
            }
        }
        boolean needsPlan = interest && !premium(me) && !premium(other) && !hasMessage;
        JsonObject o = new JsonObject();
        o.addProperty("sendMessage", interest && !needsPlan);
        o.addProperty("hasMessage", hasMessage);
        o.addProperty("interest", interest);
        o.addProperty("getPlanToStartConversation", needsPlan);
        return o;
    }

    /** The users with messages to `me` not read yet. */
    List<Long> unreadSenders(long me) {
        List<Long> senders = new ArrayList<>();
        for (Message m : messages) {
            if (m.recipient == me && !m.read && !senders.contains(m.sender)) senders.add(m.sender);
        }
        return senders;
    }

    private List<Message> conversation(long a, long b) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.between(a, b)) list.add(m);
        }
        return list;
    }

    /** Wall-clock milliseconds, strictly increasing so the order of messages is kept. */
    private long nextTimestamp() {
        lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
        return lastTimestamp;
    }

    /** Quick, express or assisted plan ("true" in plansNpacks). */
    static boolean premium(Account a) {
        JsonObject plans = a.section("plansNpacks");
        for (String plan : new String[]{"quick", "express", "assisted"}) {
            JsonElement e = plans.get(plan);
            if (e != null && !e.isJsonNull() && "true".equals(e.getAsString())) return true;
        }
        return false;
    }

    /** The other-user keys the app's OtherProfileData reads. */
    private static JsonObject summary(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", a.userid);
        o.addProperty("alias", a.alias());
        JsonObject basics = a.section("basics");
        o.addProperty("prospectfirstname", BrowseEndpoints.name(a));
        if (basics.has("age") && !basics.get("age").isJsonNull()) o.addProperty("age", basics.get("age").getAsString());
        JsonArray thumbs = new JsonArray();
        JsonArray images = a.section("images").getAsJsonArray("imagedata");
        if (images != null) {
            for (JsonElement image : images) {
                JsonObject img = image.getAsJsonObject();
                if (img.has("thumburl") && !img.get("thumburl").isJsonNull()) thumbs.add(img.get("thumburl").getAsString());
            }
        }
        o.add("thumImageList", thumbs);
        JsonObject plans = a.section("plansNpacks");
        o.addProperty("isquickplan", "true".equals(text(plans, "quick")));
        o.addProperty("isexpressplan", "true".equals(text(plans, "express")));
        o.addProperty("isassistplan", "true".equals(text(plans, "assisted")));
        return o;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
