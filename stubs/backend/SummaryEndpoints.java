// Replacement of the app's backend (a stand-in), for local runs and tests: the profile summary's
// hashtags (setAboutYou, findHashTags), the onboarding question number (updatequestionnumber) and
// the sign-up survey (surveyquestionnaire) (reference/api.md §1 F, G).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SummaryEndpoints {
    /** The suggestion lists findHashTags searches, by list id: 1 describe-you, 2 someone-accept, 3 hobbies, 4 partner-dislikes. */
    static final Map<Integer, List<String>> SUGGESTIONS = new HashMap<>();

    static {
        SUGGESTIONS.put(1, Arrays.asList("Kind", "Kind-Hearted", "Calm", "Caring", "Cheerful", "Honest", "Humble", "Humorous",
                "Loyal", "Loving", "Optimistic", "Patient", "Polite", "Sincere", "Spiritual", "Thoughtful", "Warm", "Witty"));
        SUGGESTIONS.put(2, Arrays.asList("Blunt", "Moody", "Messy", "Quiet", "Shy", "Stubborn", "Impatient", "Introverted",
                "Late Riser", "Night Owl", "Perfectionist", "Talkative"));
        SUGGESTIONS.put(3, Arrays.asList("Cooking", "Cricket", "Cycling", "Dancing", "Hiking", "Kite Flying", "Knitting",
                "Photography", "Pottery", "Reading", "Trekking", "Yoga"));
        SUGGESTIONS.put(4, Arrays.asList("Lazy", "Jealous", "Dishonest", "Rude", "Selfish", "Smoking", "Stingy", "Vain"));
    }

    /** The survey answers each account sent, newest last. */
    private final Map<Long, List<JsonObject>> surveys = new HashMap<>();

    private SummaryEndpoints() {
    }

    static void register(final JodiBackend b) {
        final SummaryEndpoints s = new SummaryEndpoints();
        b.register("setAboutYou", SummaryEndpoints::setAboutYou);
        b.register("findHashTags", call -> {
            int list;
            try {
                list = Integer.parseInt(call.query.getOrDefault("qno", "").trim());
            } catch (NumberFormatException e) {
                return Reply.error(400, "qno is not a number");
            }
            List<String> tags = SUGGESTIONS.get(list);
            if (tags == null) return Reply.error(400, "unknown list " + list);
            String fragment = call.query.getOrDefault("searchfragment", "").trim().toLowerCase(Locale.ROOT);
            JsonArray out = new JsonArray();
            for (String tag : tags) {
                if (!fragment.isEmpty() && tag.toLowerCase(Locale.ROOT).contains(fragment)) out.add(tag);
            }
            return Reply.json(out);
        });
        b.register("updatequestionnumber", call -> {
            int qno;
            try {
                qno = Integer.parseInt(call.str("qno").trim());
            } catch (NumberFormatException | NullPointerException e) {
                return Reply.error(400, "qno missing");
            }
            if (qno > call.account.currentQuestionNumber) call.account.currentQuestionNumber = qno;
            return Reply.bool(true);
        });
        b.register("surveyquestionnaire", call -> {
            List<JsonObject> mine = s.surveys.get(call.account.userid);
            if (mine == null) {
                mine = new ArrayList<>();
                s.surveys.put(call.account.userid, mine);
            }
            mine.add(call.body.deepCopy());
            return Reply.bool(true);
        });
        b.setSummary(s);
    }

    /** The survey answers the account sent, oldest first (empty when none). */
    public List<JsonObject> surveysOf(Account a) {
        List<JsonObject> mine = surveys.get(a.userid);
        return mine == null ? new ArrayList<JsonObject>() : mine;
    }

    /**
     * isSet true replaces the question's tags with the ones sent; isSet false removes the ones
     * sent. aboutYou picks the own side (true) or the partner side (false).
     */
    private static Reply setAboutYou(Call call) {
        String qno = call.str("qno");
        if (!"1".equals(qno) && !"2".equals(qno) && !"3".equals(qno)) return Reply.error(400, "qno must be 1 to 3");
        if (call.str("aboutYou") == null || call.str("isSet") == null) return Reply.error(400, "aboutYou and isSet are needed");
        boolean aboutYou = call.body.get("aboutYou").getAsBoolean();
        boolean isSet = call.body.get("isSet").getAsBoolean();
        Set<String> sent = new LinkedHashSet<>();
        JsonElement tags = call.body.get("hashTags");
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement t : tags.getAsJsonArray()) {
                String tag = t.getAsString().trim();
                if (!tag.isEmpty()) sent.add(tag);
            }
        }
        JsonObject side = call.account.section("hashTags").getAsJsonObject(aboutYou ? "aboutYou" : "aboutPartner");
        JsonArray now = new JsonArray();
        if (isSet) {
            for (String tag : sent) now.add(tag);
        } else {
            for (JsonElement old : side.getAsJsonArray("q" + qno)) {
                if (!sent.contains(old.getAsString())) now.add(old);
            }
        }
        side.add("q" + qno, now);
        return Reply.bool(true);
    }
}
