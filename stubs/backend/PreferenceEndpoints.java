// Replacement of the app's backend (a stand-in), for local runs and tests: the partner preferences
// (reference/api.md §1 K, §5.5). Each account keeps one entry per preference with its importance,
// ideal, acceptable and (where the preference can be strict) strict values, served back in the
// shape Data/PreferenceModel parses; profilecompleted answers the preferences step (the sign-up stays
// pending until screening's skipBulkShortlist).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PreferenceEndpoints {
    /** List preferences the strict endpoint takes; edulevel, age, height and location also go there. */
    private static final Set<String> STRICT_LISTS = new HashSet<>(Arrays.asList(
            "drinking", "smoking", "foodapproach", "language", "religion", "marital"));
    private static final Set<String> NOT_STRICT_LISTS = new HashSet<>(Arrays.asList(
            "currentchildren", "wantschildren", "bodytype", "complexion", "haircolor", "eyecolor", "piercings",
            "tattoos", "grewupin", "community", "ethnicorigin", "horoscopes", "dietaryprefs", "exercise"));
    /** Paid preferences whose strict filter any plan opens; the others need express or assisted. */
    private static final Set<String> PAID_ANY_PLAN = new HashSet<>(Arrays.asList("withphoto", "managedBy"));
    private static final Set<String> PAID_LISTS = new HashSet<>(Arrays.asList(
            "managedBy", "degrees", "occupation", "socieoeconomic"));

    /** Region picks of the location preference: name and place id (the app tells them by "Region" in the name). */
    private static final Map<String, Long> TIERS = new LinkedHashMap<>();

    static {
        TIERS.put("Metro Region", 9001L);
        TIERS.put("North Region", 9002L);
        TIERS.put("South Region", 9003L);
        TIERS.put("East Region", 9004L);
        TIERS.put("West Region", 9005L);
    }

    /** userid → the served "preferences" object. */

    private PreferenceEndpoints() {
    }

    static void register(final JodiBackend b) {
        final PreferenceEndpoints p = new PreferenceEndpoints();
        b.setPreferences(p);
        b.register("getpreferencesbysection", call -> {
            JsonObject reply = new JsonObject();
            reply.add("preferences", p.of(call.account).deepCopy());
            return Reply.json(reply);
        });
        b.register("setstrictpreferneces", call -> p.save(call, 1));
        b.register("SetnotstrictPreferences", call -> p.save(call, 2));
        b.register("paidStrictPreferences", call -> p.save(call, 3));
        b.register("getPreferenceLocation", PreferenceEndpoints::locations);
        b.register("profilecompleted", call -> Reply.bool(true));
    }

    /**
     * The account's saved preferences (served shape), empty until the first save. They are the
     * account's "preferences" section, which matching (BrowseEndpoints) reads.
     */
    public JsonObject of(Account a) {
        return a.section("preferences");
    }

    /** One save: every key of the body must belong to the endpoint (1 strict, 2 not strict, 3 paid). */
    private Reply save(Call call, int endpoint) {
        if (call.body.size() == 0) return Reply.error(400, "no preference in the body");
        Map<String, JsonObject> entries = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
            String key = e.getKey();
            JsonElement value = e.getValue();
            JsonObject entry;
            if (endpoint == 3 && key.equals("withphoto")) {
                if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
                    return Reply.error(400, "withphoto is a boolean");
                }
                entry = new JsonObject();
                entry.addProperty("importance", 0);
                entry.add("ideal", JsonNull.INSTANCE);
                entry.add("acceptable", JsonNull.INSTANCE);
                entry.addProperty("strict", value.getAsBoolean());
            } else {
                if (!value.isJsonObject()) return Reply.error(400, key + " is not an object");
                JsonObject sent = value.getAsJsonObject();
                if (!sent.has("importance")) return Reply.error(400, key + " has no importance");
                int importance;
                try {
                    importance = sent.get("importance").getAsInt();
                } catch (RuntimeException ex) {
                    return Reply.error(400, key + " importance is not a number");
                }
                if (importance < 0 || importance > 100) return Reply.error(400, key + " importance is out of 0..100");
                entry = new JsonObject();
                entry.addProperty("importance", importance);
                String error;
                if (endpoint == 1 && STRICT_LISTS.contains(key) || endpoint == 2 && NOT_STRICT_LISTS.contains(key)
                        || endpoint == 3 && PAID_LISTS.contains(key)) {
                    error = list(sent, entry);
                } else if (endpoint == 1 && key.equals("edulevel")) {
                    error = single(sent, entry);
                } else if (endpoint == 1 && (key.equals("age") || key.equals("height"))) {
                    error = range(sent, entry);
                } else if (endpoint == 1 && key.equals("location")) {
                    error = places(sent, entry);
                } else {
                    return Reply.error(400, key + " is not saved here");
                }
                if (error != null) return Reply.error(400, key + ": " + error);
                if (endpoint != 2) {
                    entry.addProperty("strict", sent.has("strict") && !sent.get("strict").isJsonNull()
                            && sent.get("strict").getAsBoolean());
                }
            }
            if (endpoint == 3 && entry.get("strict").getAsBoolean() && !hasPlan(call.account, key)) {
                return Reply.error(403, "a strict " + key + " filter needs a plan");
            }
            entry.addProperty("isLabelActive", true);
            entries.put(key, entry);
        }
        JsonObject prefs = of(call.account);
        for (Map.Entry<String, JsonObject> e : entries.entrySet()) {
            prefs.add(e.getKey(), e.getValue());
        }
        return Reply.bool(true);
    }

    /** Quick, express or assisted opens withphoto and managedBy; degrees, occupation and socioeconomic need express or assisted. */
    private static boolean hasPlan(Account a, String key) {
        JsonObject plans = a.section("plansNpacks");
        boolean quick = isTrue(plans, "quick");
        boolean higher = isTrue(plans, "express") || isTrue(plans, "assisted");
        return higher || quick && PAID_ANY_PLAN.contains(key);
    }

    private static boolean isTrue(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && "true".equals(o.get(key).getAsString());
    }

    /** ideal/acceptable as lists of texts; left out (the app leaves out empty lists) means none. */
    private static String list(JsonObject sent, JsonObject entry) {
        for (String side : new String[]{"ideal", "acceptable"}) {
            JsonElement v = sent.get(side);
            if (v == null || v.isJsonNull()) {
                entry.add(side, JsonNull.INSTANCE);
                continue;
            }
            if (!v.isJsonArray()) return side + " is not a list";
            Set<String> values = new LinkedHashSet<>();
            for (JsonElement item : v.getAsJsonArray()) {
                if (!item.isJsonPrimitive()) return side + " holds a non-text value";
                values.add(item.getAsString());
            }
            JsonArray out = new JsonArray();
            for (String s : values) out.add(s);
            entry.add(side, out);
        }
        return null;
    }

    /** ideal/acceptable as one text each (education level). */
    private static String single(JsonObject sent, JsonObject entry) {
        for (String side : new String[]{"ideal", "acceptable"}) {
            JsonElement v = sent.get(side);
            if (v == null || v.isJsonNull()) {
                entry.add(side, JsonNull.INSTANCE);
            } else if (!v.isJsonPrimitive() || v.getAsString().trim().isEmpty()) {
                return side + " is not a text";
            } else {
                entry.addProperty(side, v.getAsString().trim());
            }
        }
        return null;
    }

    /** ideal/acceptable as {low, high} (sent as numbers or texts), kept as numbers with low <= high. */
    private static String range(JsonObject sent, JsonObject entry) {
        for (String side : new String[]{"ideal", "acceptable"}) {
            JsonElement v = sent.get(side);
            if (v == null || v.isJsonNull()) {
                entry.add(side, JsonNull.INSTANCE);
                continue;
            }
            if (!v.isJsonObject() || !v.getAsJsonObject().has("low") || !v.getAsJsonObject().has("high")) {
                return side + " needs low and high";
            }
            int low, high;
            try {
                low = Integer.parseInt(v.getAsJsonObject().get("low").getAsString().trim());
                high = Integer.parseInt(v.getAsJsonObject().get("high").getAsString().trim());
            } catch (RuntimeException ex) {
                return side + " low and high must be whole numbers";
            }
            if (low > high) return side + " low is above high";
            JsonObject r = new JsonObject();
            r.addProperty("low", low);
            r.addProperty("high", high);
            entry.add(side, r);
        }
        return null;
    }

    /** ideal/acceptable as {locationid:[…], tier1:[…]}, served back as [{country, state, city, placeid}]. */
    private static String places(JsonObject sent, JsonObject entry) {
        for (String side : new String[]{"ideal", "acceptable"}) {
            JsonElement v = sent.get(side);
            JsonArray out = new JsonArray();
            if (v != null && !v.isJsonNull()) {
                if (!v.isJsonObject()) return side + " is not an object";
                JsonObject o = v.getAsJsonObject();
                if (o.has("locationid")) {
                    if (!o.get("locationid").isJsonArray()) return side + " locationid is not a list";
                    for (JsonElement id : o.getAsJsonArray("locationid")) {
                        Places.Place p = Places.byId(id.isJsonNull() ? null : id.getAsString());
                        if (p == null) return "unknown place " + id;
                        JsonObject place = new JsonObject();
                        place.addProperty("country", p.country);
                        place.addProperty("state", p.state);
                        place.addProperty("city", p.city);
                        place.addProperty("placeid", p.nodeid);
                        out.add(place);
                    }
                }
                if (o.has("tier1")) {
                    if (!o.get("tier1").isJsonArray()) return side + " tier1 is not a list";
                    for (JsonElement name : o.getAsJsonArray("tier1")) {
                        Long id = name.isJsonNull() ? null : TIERS.get(name.getAsString().trim());
                        if (id == null) return "unknown region " + name;
                        JsonObject place = new JsonObject();
                        place.addProperty("country", "India");
                        place.add("state", JsonNull.INSTANCE);
                        place.addProperty("city", name.getAsString().trim());
                        place.addProperty("placeid", id);
                        out.add(place);
                    }
                }
            }
            entry.add(side, out);
        }
        return null;
    }

    /**
     * What the location page lists: without a query the countries, the regions and every place's
     * name by id; with locationName and isCountry=true that country's states; with isCountry=false
     * that state's cities with their place ids.
     */
    private static Reply locations(Call call) {
        String name = call.query.get("locationName");
        JsonObject reply = new JsonObject();
        if (name == null) {
            Set<String> countries = new LinkedHashSet<>();
            JsonObject names = new JsonObject();
            for (Places.Place p : Places.all()) {
                countries.add(p.country);
                names.addProperty(Long.toString(p.nodeid), p.city);
            }
            JsonArray list = new JsonArray();
            for (String c : countries) list.add(c);
            JsonArray tiers = new JsonArray();
            for (Map.Entry<String, Long> t : TIERS.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", t.getKey());
                o.addProperty("placeid", t.getValue());
                tiers.add(o);
            }
            reply.add("countries", list);
            reply.add("tiers", tiers);
            reply.add("places", names);
        } else if ("true".equals(call.query.get("isCountry"))) {
            Set<String> states = new LinkedHashSet<>();
            for (Places.Place p : Places.all()) {
                if (p.country.equalsIgnoreCase(name.trim())) states.add(p.state);
            }
            JsonArray list = new JsonArray();
            for (String s : states) list.add(s);
            reply.addProperty("country", name.trim());
            reply.add("states", list);
        } else {
            JsonArray cities = new JsonArray();
            for (Places.Place p : Places.all()) {
                if (p.state.equalsIgnoreCase(name.trim())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", p.city);
                    o.addProperty("placeid", p.nodeid);
                    cities.add(o);
                }
            }
            reply.addProperty("state", name.trim());
            reply.add("cities", cities);
        }
        return Reply.json(reply);
    }
}
