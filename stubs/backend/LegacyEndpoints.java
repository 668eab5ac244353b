// Replacement of the app's backend (a stand-in), for local runs and tests: what the app's older
// screens call and nothing else serves - the WebView login (applogin, on the login host in
// production; main/SampleActivity) and the shortlisted prospects (getshortlistedprospects,
// MainPage), with the rest of the shortlist family (getwhoshortlistedme, getundecidedusers,
// getwhoundecidedme, deletefromshortlist). There is one shortlist, BrowseEndpoints' (the explore
// hand-picked list); it is curated server-side (api.md §4: the app has no shortlisting action), so
// shortlist() / BrowseEndpoints.handpick() is the backend's own way in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class LegacyEndpoints {
    private final Store store;
    private final BrowseEndpoints browse;

    private LegacyEndpoints(Store store, BrowseEndpoints browse) {
        this.store = store;
        this.browse = browse;
    }

    static void register(JodiBackend b) {
        final LegacyEndpoints legacy = new LegacyEndpoints(b.store(), b.browse());
        b.setLegacy(legacy);

        // {username, password, deviceid} → {firstname, token}; a wrong pair gets 401.
        b.registerOpen("applogin", call -> {
            Account a = legacy.store.byEmail(call.str("username"));
            if (a == null || !legacy.store.checkPassword(a, call.str("password"))) return Reply.error(401, "invalid email/password");
            JsonObject o = new JsonObject();
            o.addProperty("firstname", a.firstname);
            o.addProperty("token", legacy.store.newToken(a));
            return Reply.json(o);
        });

        // ?skip=&limit= → {userdata: [{alias, matchno, basics{age}, appearance{height}, images{imagedata[]}}]}
        b.register("getshortlistedprospects", call -> legacy.page(call, legacy.shortlistOf(call.account, false)));
        // the same shape: who has the user on their shortlist; the undecided ones of either side
        // (no interest either way, not ignored, not passed).
        b.register("getwhoshortlistedme", call -> legacy.page(call, legacy.whoShortlisted(call.account, false)));
        b.register("getundecidedusers", call -> legacy.page(call, legacy.shortlistOf(call.account, true)));
        b.register("getwhoundecidedme", call -> legacy.page(call, legacy.whoShortlisted(call.account, true)));

        // ?otherid= → true when it was on the user's shortlist and is taken off, else false.
        b.register("deletefromshortlist", call -> {
            long other = number(call.query.get("otherid"), -1);
            synchronized (legacy.store) {
                Set<Long> set = legacy.browse.shortlisted.get(call.account.userid);
                return Reply.bool(set != null && set.remove(other));
            }
        });
    }

    /** Puts other on me's shortlist (the curation path). */
    public void shortlist(Account me, Account other) {
        browse.handpick(me, other);
    }

    /** ?skip=&limit= over a list, without hidden accounts and those blocked either way → {userdata:[prospect]}. */
    private Reply page(Call call, List<Account> list) {
        int skip = number(call.query.get("skip"), 0);
        int limit = number(call.query.get("limit"), 10);
        JsonArray userdata = new JsonArray();
        int n = 0;
        for (Account a : list) {
            if (a.hibernated || store.blockedBetween(call.account, a.userid)) continue;
            if (n++ < skip) continue;
            if (userdata.size() >= limit) break;
            userdata.add(prospect(a));
        }
        JsonObject o = new JsonObject();
        o.add("userdata", userdata);
        return Reply.json(o);
    }

    private List<Account> shortlistOf(Account me, boolean undecidedOnly) {
        List<Account> out = new ArrayList<>();
        synchronized (store) {
            for (Account a : ExploreEndpoints.accounts(store, browse.shortlisted.get(me.userid))) {
                if (!undecidedOnly || !browse.decided(me, a)) out.add(a);
            }
        }
        return out;
    }

    private List<Account> whoShortlisted(Account me, boolean undecidedOnly) {
        List<Account> out = new ArrayList<>();
        synchronized (store) {
            for (Account a : store.accounts()) {
                Set<Long> theirs = browse.shortlisted.get(a.userid);
                if (a != me && theirs != null && theirs.contains(me.userid) && (!undecidedOnly || !browse.decided(a, me))) out.add(a);
            }
        }
        return out;
    }

    private static JsonObject prospect(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("alias", a.alias());
        o.addProperty("matchno", a.alias());
        JsonObject basics = new JsonObject();
        basics.add("age", orEmpty(a.section("basics").get("age")));
        o.add("basics", basics);
        JsonObject appearance = new JsonObject();
        appearance.add("height", orEmpty(a.section("appearance").get("height")));
        o.add("appearance", appearance);
        JsonArray imagedata = new JsonArray();
        for (JsonElement image : a.section("images").getAsJsonArray("imagedata")) {
            JsonObject img = new JsonObject();
            img.add("imageurl", image.getAsJsonObject().get("imageurl"));
            imagedata.add(img);
        }
        if (imagedata.size() > 0) {
            JsonObject images = new JsonObject();
            images.add("imagedata", imagedata);
            o.add("images", images);
        }
        return o;
    }

    private static JsonElement orEmpty(JsonElement e) {
        return e == null || e.isJsonNull() ? new com.google.gson.JsonPrimitive("") : e;
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
