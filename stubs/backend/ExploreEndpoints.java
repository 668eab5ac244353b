// Replacement of the app's backend (a stand-in), for local runs and tests: the explore lists
// (getExploreData: hand-picked/shortlisted, ignored, viewed in and out) and the custom filters
// (getfilterlist, savecustomfilter). The lists read BrowseEndpoints' relations; a saved custom
// filter is kept in the account's "customfilter" section, and BrowseEndpoints.matches applies each
// of its entries as a strict condition, so every browse and explore list follows it.
package backend;

import static backend.Call.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExploreEndpoints {
    /** getExploreData pages (the app steps skip by 10). */
    static final int PAGE = 10;

    /** The custom filter keys (the preference keys BrowseEndpoints.checks reads), by filter name. */
    static final String[][] KEYS = {{"Age", "age"}, {"MaritalStatus", "marital"}, {"Location", "location"},
            {"Height", "height"}, {"EducationLevel", "edulevel"}, {"Language", "language"}, {"Religion", "religion"},
            {"FoodApproach", "foodapproach"}, {"Smoking", "smoking"}, {"Drinking", "drinking"}};

    private ExploreEndpoints() {
    }

    static void register(final JodiBackend b) {
        final BrowseEndpoints br = b.browse();
        final Store store = b.store();

        // ?skip=&type=other&relType=shortlisted|blocked|viewedIn|viewedOut → {result:{userdata:[card]}}
        b.register("getExploreData", call -> {
            String rel = call.query.get("relType");
            List<Account> list = new ArrayList<>();
            synchronized (store) {
                Account me = call.account;
                if ("shortlisted".equals(rel)) {
                    list = accounts(store, br.shortlisted.get(me.userid));
                } else if ("blocked".equals(rel)) {
                    list = accounts(store, br.ignored.get(me.userid));
                } else if ("viewedOut".equals(rel)) {
                    list = accounts(store, br.viewed.get(me.userid));
                } else if ("viewedIn".equals(rel)) {
                    for (Map.Entry<Long, Set<Long>> e : br.viewed.entrySet()) {
                        Account viewer = store.byUserid(e.getKey());
                        if (viewer != null && e.getValue().contains(me.userid)) list.add(viewer);
                    }
                } else {
                    return Reply.error(400, "unknown relType " + rel);
                }
            }
            int skip = (int) Math.max(0, number(call.query.get("skip")));
            JsonArray userdata = new JsonArray();
            int n = 0;
            for (Account other : list) {
                if (other == call.account || other.hibernated || store.blockedBetween(call.account, other.userid)) continue;
                if (n++ < skip) continue;
                if (userdata.size() >= PAGE) break;
                userdata.add(br.card(call.account, other));
            }
            JsonObject result = new JsonObject();
            result.add("userdata", userdata);
            JsonObject o = new JsonObject();
            o.add("result", result);
            return Reply.json(o);
        });

        // → {filterlist:[{name, key}], customfilter:{key: value}}: the filters one can set and the saved ones.
        b.register("getfilterlist", call -> {
            JsonArray names = new JsonArray();
            for (String[] k : KEYS) {
                JsonObject f = new JsonObject();
                f.addProperty("name", k[0]);
                f.addProperty("key", k[1]);
                names.add(f);
            }
            JsonObject saved = new JsonObject();
            for (Map.Entry<String, JsonElement> e : call.account.section("customfilter").entrySet()) {
                saved.add(e.getKey(), e.getValue().getAsJsonObject().get("ideal"));
            }
            JsonObject o = new JsonObject();
            o.add("filterlist", names);
            o.add("customfilter", saved);
            return Reply.json(o);
        });

        // {filter:{key: value}} (values in the preference shapes: [..], {low, high} or a string) replaces the
        // saved custom filter; {filter:{}} clears it. An unknown key or a missing filter is refused.
        b.register("savecustomfilter", call -> {
            JsonElement f = call.body.get("filter");
            if (f == null || !f.isJsonObject()) return Reply.error(400, "filter must be an object");
            JsonObject next = new JsonObject();
            for (Map.Entry<String, JsonElement> e : f.getAsJsonObject().entrySet()) {
                if (!known(e.getKey())) return Reply.error(400, "unknown filter " + e.getKey());
                JsonObject entry = new JsonObject();
                entry.add("ideal", e.getValue());
                next.add(e.getKey(), entry);
            }
            synchronized (store) {
                JsonObject saved = call.account.section("customfilter");
                for (String k : new ArrayList<>(saved.keySet())) saved.remove(k);
                for (Map.Entry<String, JsonElement> e : next.entrySet()) saved.add(e.getKey(), e.getValue());
            }
            return Reply.bool(true);
        });
    }

    private static boolean known(String key) {
        for (String[] k : KEYS) if (k[1].equals(key)) return true;
        return false;
    }

    /** The accounts of these userids, in the set's order (the order they were added). */
    static List<Account> accounts(Store store, Set<Long> ids) {
        List<Account> out = new ArrayList<>();
        if (ids == null) return out;
        for (long id : ids) {
            Account a = store.byUserid(id);
            if (a != null) out.add(a);
        }
        return out;
    }
}
