// Replacement of the app's backend (a stand-in), for local runs and tests: the profile
// questionnaire's saves (sectionone ... sectionsix by quesnumber, setFamilyInformation), the
// location search and the university suggestions (reference/api.md §1 F, §3, §5.1).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

final class SectionEndpoints {
    /**
     * Keys the app's profile parser needs present (JSON null when unanswered), so clearing them
     * writes null instead of removing them.
     */
    private static final Set<String> KEPT_AS_NULL = new HashSet<>(Arrays.asList(
            "piercing", "degrees", "colleges", "otherlocation", "grewupin", "languages", "caste",
            "ethnicgroups", "religion", "dietarypreferences"));

    /** The family question each setFamilyInformation key answers (the body has no quesnumber). */
    private static final String[][] FAMILY_QUESTIONS = {
            {"33", "familyInvolvement"}, {"34", "fatherOccupation", "motherOccupation"},
            {"35", "siblingsCount"}, {"36", "familyLocation"}};

    private SectionEndpoints() {
    }

    static void register(final JodiBackend b) {
        b.register("sectionone", call -> save(call, 1, 4));
        b.register("sectiontwo", call -> save(call, 5, 8));
        b.register("sectionthree", call -> save(call, 9, 14));
        b.register("sectionfour", call -> save(call, 15, 18));
        b.register("sectionfive", call -> save(call, 19, 25));
        b.register("sectionsix", call -> save(call, 26, 32));
        b.register("setFamilyInformation", SectionEndpoints::saveFamily);
        b.register("searchforlocation", call -> {
            int sequenceno;
            try {
                sequenceno = Integer.parseInt(call.query.getOrDefault("sequenceno", "0").trim());
            } catch (NumberFormatException e) {
                return Reply.error(400, "sequenceno is not a number");
            }
            boolean citiesOnly = !"false".equalsIgnoreCase(call.query.get("isrestrictedtocities"));
            return Reply.json(Places.searchReply(call.query.get("searchfragment"), citiesOnly,
                    call.query.get("countrycode"), sequenceno));
        });
        b.register("searchUniversity", call -> Reply.json(Places.universities(call.query.get("searchfragment"))));
    }

    /**
     * One question's answer. The question owns its fields: the ones sent replace the saved ones
     * and the ones left out are cleared (so "Self" drops the prospect's names, "Never Married" the
     * marital-since date). The one exception is caste, which the languages question (23) sends only
     * from the community screen: left out, it is kept. Answering moves the profile's current
     * question past this one.
     */
    private static Reply save(Call call, int first, int last) {
        int q;
        try {
            q = Integer.parseInt(call.str("quesnumber"));
        } catch (NumberFormatException | NullPointerException e) {
            return Reply.error(400, "quesnumber missing");
        }
        if (q < first || q > last) return Reply.error(400, "question " + q + " is not in this section");
        Account a = call.account;
        JsonObject basics = a.section("basics");
        JsonObject appearance = a.section("appearance");
        JsonObject education = a.section("education");
        JsonObject background = a.section("background");
        JsonObject lifestyle = a.section("lifestyle");
        switch (q) {
            case 1:
                if (call.str("whom") == null) return Reply.error(400, "whom missing");
                copy(call, basics, "whom", "prospectfirstname", "prospectlastname", "isprofilemanagedbyother", "profilemanagedby");
                break;
            case 2:
                copy(call, basics, "marriagetimeframe", "opentotimeframe");
                break;
            case 3:
                copy(call, basics, "ismale");
                break;
            case 4: {
                Places.Place p = Places.byId(call.str("location"));
                if (p == null) return Reply.error(400, "unknown place " + call.str("location"));
                JsonObject location = new JsonObject();
                location.addProperty("currentloc", p.label());
                location.addProperty("nodeid", Long.toString(p.nodeid));
                basics.add("location", location);
                break;
            }
            case 5:
                if (call.str("residencystatus") == null) return Reply.error(400, "residencystatus missing");
                copy(call, basics, "residencystatus", "residencyduedate", "revealresidentdate", "permanentresident", "futurepermanentresident");
                break;
            case 6:
                set(basics, "willingtorelocate", call.body.get("iswillingtorelocate"));
                break;
            case 7: {
                long dob;
                try {
                    dob = Long.parseLong(call.str("dob").trim());
                } catch (NumberFormatException | NullPointerException e) {
                    return Reply.error(400, "dob must be epoch seconds");
                }
                basics.addProperty("dob", Long.toString(dob));
                basics.addProperty("age", Integer.toString(ageOn(dob, System.currentTimeMillis())));
                copy(call, background, "sunsign", "revealsunsign");
                break;
            }
            case 8:
                copy(call, basics, "maritalstatus", "maritalsince", "childcount", "liveinchildcount");
                break;
            case 9:
                copy(call, appearance, "height");
                break;
            case 10:
                copy(call, appearance, "bodytype");
                break;
            case 11:
                copy(call, appearance, "complexion");
                break;
            case 12:
                copy(call, appearance, "haircolor", "eyecolor");
                break;
            case 13:
                copy(call, appearance, "piercing");
                break;
            case 14:
                copy(call, appearance, "tattoo");
                break;
            case 15: {
                copy(call, education, "highestedulevel", "degrees", "revealcolleges");
                // Colleges come as names in degree order; the profile pairs them with the degrees.
                JsonElement names = call.body.get("colleges");
                if (names != null && names.isJsonArray()) {
                    JsonArray degrees = education.get("degrees").isJsonArray() ? education.getAsJsonArray("degrees") : new JsonArray();
                    JsonArray colleges = new JsonArray();
                    for (int i = 0; i < names.getAsJsonArray().size(); i++) {
                        JsonObject c = new JsonObject();
                        c.add("degree", i < degrees.size() ? degrees.get(i) : JsonNull.INSTANCE);
                        c.add("college", names.getAsJsonArray().get(i));
                        colleges.add(c);
                    }
                    education.add("colleges", colleges);
                } else {
                    education.add("colleges", JsonNull.INSTANCE);
                }
                break;
            }
            case 16:
                copy(call, education, "natureofemployment", "currentoccupation", "companyname", "revealcompany");
                break;
            case 17:
                copy(call, education, "income", "revealincome");
                break;
            case 18:
                copy(call, education, "socioeconomicstatus");
                break;
            case 19: {
                JsonElement sent = call.body.get("grewupin");
                if (sent == null || !sent.isJsonArray()) return Reply.error(400, "grewupin must be a list");
                JsonArray grewupin = new JsonArray();
                for (JsonElement e : sent.getAsJsonArray()) {
                    if (!e.isJsonObject()) return Reply.error(400, "grewupin entries are objects");
                    JsonObject entry = e.getAsJsonObject();
                    Places.Place p = Places.byId(entry.has("city") ? entry.get("city").getAsString() : null);
                    if (p == null) return Reply.error(400, "unknown place " + entry.get("city"));
                    JsonObject place = new JsonObject();
                    place.addProperty("nodeid", p.nodeid);
                    place.addProperty("grewuplocation", p.label());
                    place.add("grewupinliveagain", entry.has("liveagain") ? entry.get("liveagain") : JsonNull.INSTANCE);
                    grewupin.add(place);
                }
                background.add("grewupin", grewupin);
                break;
            }
            case 20: {
                Places.Place p = Places.byId(call.str("othercity"));
                if (p == null) return Reply.error(400, "unknown place " + call.str("othercity"));
                JsonObject other = new JsonObject();
                other.addProperty("livedinlocation", p.label());
                other.addProperty("liveagainotherlocation", call.str("liveagainotherlocation"));
                other.addProperty("nodeid", p.nodeid);
                background.add("otherlocation", other);
                break;
            }
            case 21:
                copy(call, background, "religion");
                break;
            case 22:
                copy(call, background, "prayerfrequency");
                break;
            case 23: {
                JsonElement sent = call.body.get("languages");
                if (sent == null || !sent.isJsonArray()) return Reply.error(400, "languages must be a list");
                // Sent as {language, fluency}; the profile lists them as "Language - fluency".
                JsonArray languages = new JsonArray();
                for (JsonElement e : sent.getAsJsonArray()) {
                    if (!e.isJsonObject() || !e.getAsJsonObject().has("language") || !e.getAsJsonObject().has("fluency")) {
                        return Reply.error(400, "each language needs language and fluency");
                    }
                    JsonObject l = e.getAsJsonObject();
                    languages.add(l.get("language").getAsString() + " - " + l.get("fluency").getAsString());
                }
                background.add("languages", languages);
                if (call.body.has("caste")) set(background, "caste", call.body.get("caste"));
                break;
            }
            case 24:
                copy(call, background, "ethnicgroups");
                break;
            case 25:
                copy(call, background, "astrology");
                break;
            case 26:
                copy(call, lifestyle, "futurechildren");
                break;
            case 27:
                copy(call, lifestyle, "livingSituation");
                break;
            case 28:
                copy(call, lifestyle, "dietarypreferences", "approachtofood");
                break;
            case 30:
                copy(call, lifestyle, "smokefrequency", "issmokingreduce", "revealsmokefrequency");
                break;
            case 31:
                copy(call, lifestyle, "drinkfrequency", "isdrinkingreduce", "revealdrinkfrequency");
                break;
            case 32:
                copy(call, lifestyle, "exercisefrequency");
                break;
            default:
                return Reply.error(400, "no question " + q);
        }
        answered(a, q);
        return Reply.bool(true);
    }

    /** A family answer: the question is the one whose keys the body carries. */
    private static Reply saveFamily(Call call) {
        JsonObject family = call.account.section("family");
        for (String[] question : FAMILY_QUESTIONS) {
            if (!call.body.has(question[1])) continue;
            int q = Integer.parseInt(question[0]);
            if (q == 36) {
                JsonElement sent = call.body.get("familyLocation");
                if (!sent.isJsonArray()) return Reply.error(400, "familyLocation must be a list");
                JsonArray places = new JsonArray();
                for (JsonElement id : sent.getAsJsonArray()) {
                    Places.Place p = Places.byId(id.isJsonNull() ? null : id.getAsString());
                    if (p == null) return Reply.error(400, "unknown place " + id);
                    JsonObject place = new JsonObject();
                    place.addProperty("city", p.city);
                    place.addProperty("state", p.state);
                    place.addProperty("country", p.country);
                    place.addProperty("placeid", Long.toString(p.nodeid));
                    places.add(place);
                }
                family.add("familyLocation", places);
            } else {
                for (int i = 1; i < question.length; i++) {
                    set(family, question[i], call.body.get(question[i]));
                }
            }
            answered(call.account, q);
            return Reply.bool(true);
        }
        return Reply.error(400, "no family answer in the body");
    }

    /** The profile's current question is the one after the furthest answered. */
    private static void answered(Account a, int q) {
        a.currentQuestionNumber = Math.max(a.currentQuestionNumber, q + 1);
    }

    /** Copies the question's fields from the body; fields it left out are cleared. */
    private static void copy(Call call, JsonObject section, String... keys) {
        for (String key : keys) {
            set(section, key, call.body.get(key));
        }
    }

    private static void set(JsonObject section, String key, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            if (KEPT_AS_NULL.contains(key)) section.add(key, JsonNull.INSTANCE);
            else section.remove(key);
        } else if (value.isJsonArray()) {
            section.add(key, value.deepCopy());
        } else {
            // Answers are kept as text, as the app reads them back ("true", "170", "1").
            section.addProperty(key, value.getAsString());
        }
    }

    /** Whole years from a date of birth (epoch seconds) to now (epoch ms), in UTC. */
    static int ageOn(long dobSeconds, long nowMillis) {
        java.time.LocalDate born = java.time.Instant.ofEpochSecond(dobSeconds).atZone(java.time.ZoneOffset.UTC).toLocalDate();
        java.time.LocalDate today = java.time.Instant.ofEpochMilli(nowMillis).atZone(java.time.ZoneOffset.UTC).toLocalDate();
        return java.time.Period.between(born, today).getYears();
    }
}
