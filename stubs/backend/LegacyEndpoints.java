// Replacement of the app's backend (a stand-in), for local runs and tests: what the app's older
// screens call and nothing else serves - the WebView login (applogin, on the login host in
// production; main/SampleActivity) and the shortlisted prospects (getshortlistedprospects,
// MainPage). The shortlist is curated server-side (api.md §4: the app has no shortlisting action),
// so shortlist() is the backend's own way in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LegacyEndpoints {
    private final Store store;
    /** userid → the userids shortlisted for that account, in the order they were added. */
    private final Map<Long, Set<Long>> shortlisted = new HashMap<>();

    private LegacyEndpoints(Store store) {
        this.store = store;
    }

    static void register(JodiBackend b) {
        final LegacyEndpoints legacy = new LegacyEndpoints(b.store());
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
        b.register("getshortlistedprospects", call -> {
            int skip = number(call.query.get("skip"), 0);
            int limit = number(call.query.get("limit"), 10);
            JsonArray userdata = new JsonArray();
            List<Account> list = legacy.shortlistOf(call.account);
            for (int i = skip; i < list.size() && userdata.size() < limit; i++) {
                userdata.add(prospect(list.get(i)));
            }
            JsonObject o = new JsonObject();
            o.add("userdata", userdata);
            return Reply.json(o);
        });
    }

    /** Puts other on me's shortlist (the curation path). */
    public void shortlist(Account me, Account other) {
        synchronized (store) {
            Set<Long> set = shortlisted.get(me.userid);
            if (set == null) {
                set = new LinkedHashSet<>();
                shortlisted.put(me.userid, set);
            }
            set.add(other.userid);
        }
    }

    private List<Account> shortlistOf(Account me) {
        List<Account> out = new ArrayList<>();
        synchronized (store) {
            Set<Long> ids = shortlisted.get(me.userid);
            if (ids == null) return out;
            for (Account a : store.accounts()) {
                if (ids.contains(a.userid)) out.add(a);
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
