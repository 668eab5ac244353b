// Replacement of the app's backend (a stand-in), for local runs and tests: requests for a member's
// information (family details, summary, photo: requestsummary, getRequests; api.md §1 O, §5.4) and
// the activity lists built from what members did to the user (getnotifications, getuseractivities).
// A request is answered when the asked member's profile gets what was asked for; the asker then
// gets an alert and the request leaves the lists.
package backend;

import static backend.Call.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class RequestEndpoints {
    static final List<String> QUESTIONS = Arrays.asList("family", "summary", "photo");

    /** One request from the asker to the asked member. */
    private static final class Request {
        final long from;
        final long to;
        final String question;
        final long at = System.currentTimeMillis();
        boolean viewedByReceiver;
        long answeredAt;

        Request(long from, long to, String question) {
            this.from = from;
            this.to = to;
            this.question = question;
        }
    }

    private final JodiBackend b;
    private final List<Request> requests = new ArrayList<>();

    private RequestEndpoints(JodiBackend b) {
        this.b = b;
    }

    static void register(final JodiBackend b) {
        final RequestEndpoints r = new RequestEndpoints(b);
        b.browse().requests = r;

        b.register("requestsummary", call -> {
            String question = call.str("question");
            Account other = b.store().byUserid(number(call.str("otherid")));
            if (other == null || other == call.account || !QUESTIONS.contains(question)) return Reply.bool(false);
            r.settle();
            if (r.pending(call.account.userid, other.userid, question) == null && !r.answered(other, question)) {
                r.requests.add(new Request(call.account.userid, other.userid, question));
            }
            return Reply.bool(true);
        });

        // Pending requests, newest first, pages of 10: received, or sent with sent=true.
        b.register("getRequests", call -> {
            r.settle();
            boolean sent = "true".equals(call.query.get("sent"));
            int skip = (int) Math.max(0, number(call.query.get("skip")));
            long me = call.account.userid;
            JsonArray rows = new JsonArray();
            int n = 0;
            for (int i = r.requests.size() - 1; i >= 0; i--) {
                Request q = r.requests.get(i);
                if (q.answeredAt != 0 || (sent ? q.from != me : q.to != me)) continue;
                Account other = b.store().byUserid(sent ? q.to : q.from);
                if (other == null || b.browse().ignored(call.account, other)) continue;
                if (n++ < skip) continue;
                if (rows.size() >= BrowseEndpoints.PAGE) break;
                rows.add(r.row(call.account, other, q));
            }
            return Reply.json(rows);
        });

        b.register("getnotifications", call -> r.activities(call, number(call.query.get("limit"))));
        b.register("getuseractivities", call -> r.activities(call, BrowseEndpoints.PAGE));
    }

    /** Interest and request activities of the account, newest first, `limit` from `skip`. */
    private Reply activities(Call call, long limit) {
        settle();
        List<JsonObject> all = b.browse().activities(call.account);
        long me = call.account.userid;
        for (Request q : requests) {
            if (q.to == me) all.add(b.browse().activity("requestR", q.from, q.at));
            if (q.from == me && q.answeredAt != 0) all.add(b.browse().activity("requestA", q.to, q.answeredAt));
        }
        all.sort((x, y) -> Long.compare(Long.parseLong(y.get("timestamp").getAsString()), Long.parseLong(x.get("timestamp").getAsString())));
        int skip = (int) Math.max(0, number(call.query.get("skip")));
        JsonArray out = new JsonArray();
        for (int i = skip; i < all.size() && (limit <= 0 || out.size() < limit); i++) out.add(all.get(i));
        return Reply.json(out);
    }

    /** A list item (api.md §5.4): the card plus the request flags. */
    private JsonObject row(Account me, Account other, Request q) {
        JsonObject o = b.browse().card(me, other);
        o.addProperty("isFamilyRequest", Boolean.toString(q.question.equals("family")));
        o.addProperty("isSummaryRequest", Boolean.toString(q.question.equals("summary")));
        o.addProperty("isPhotoRequest", Boolean.toString(q.question.equals("photo")));
        JsonObject request = new JsonObject();
        JsonArray viewed = new JsonArray();
        if (q.viewedByReceiver && q.to == me.userid) viewed.add(q.question);
        request.add("requestViewedByMe", viewed);
        o.add("request", request);
        JsonObject status = new JsonObject();
        status.addProperty("unFiltred", false);
        o.add("status", status);
        return o;
    }

    /** The questions `me` asked `other` that are still open (the full profile's request.requestByMe). */
    JsonArray byMe(Account me, Account other) {
        settle();
        JsonArray out = new JsonArray();
        for (Request q : requests) {
            if (q.from == me.userid && q.to == other.userid && q.answeredAt == 0) out.add(q.question);
        }
        return out;
    }

    /** `me` opened the profile of `other`: the requests `other` sent to `me` count as seen. */
    void viewed(Account me, Account other) {
        for (Request q : requests) {
            if (q.from == other.userid && q.to == me.userid) q.viewedByReceiver = true;
        }
    }

    /** Open requests to the account it has not looked at yet (the badge's requestReceived). */
    int unviewed(Account a) {
        settle();
        int n = 0;
        for (Request q : requests) {
            if (q.to == a.userid && q.answeredAt == 0 && !q.viewedByReceiver) n++;
        }
        return n;
    }

    /** Closes the requests whose answer is now on the asked member's profile, with an alert to the asker. */
    private void settle() {
        for (Request q : requests) {
            if (q.answeredAt != 0) continue;
            Account asked = b.store().byUserid(q.to);
            Account asker = b.store().byUserid(q.from);
            if (asked == null || asker == null || !answered(asked, q.question)) continue;
            q.answeredAt = System.currentTimeMillis();
            b.screens().alert(asker, asked.alias() + " answered your request",
                    "Their " + (q.question.equals("summary") ? "summary" : q.question.equals("photo") ? "photo" : "family details")
                            + " can now be seen on their profile.");
        }
    }

    private Request pending(long from, long to, String question) {
        for (Request q : requests) {
            if (q.from == from && q.to == to && q.question.equals(question) && q.answeredAt == 0) return q;
        }
        return null;
    }

    /** Whether the profile holds what the question asks for. */
    private boolean answered(Account a, String question) {
        switch (question) {
            case "family":
                return has(a.section("family"), "familyInvolvement");
            case "summary":
                JsonElement about = a.section("hashTags").get("aboutYou");
                JsonElement q1 = about != null && about.isJsonObject() ? about.getAsJsonObject().get("q1") : null;
                return q1 != null && q1.isJsonArray() && q1.getAsJsonArray().size() > 0;
            default:
                return a.section("images").getAsJsonArray("imagedata").size() > 0;
        }
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty();
    }
}
