// Replacement of the app's backend (a stand-in), for local runs and tests: the call options between
// mutual matches (reference/api.md §P) — the SecureDial rate card and talk-time balance, the
// server-bridged call (the phone call itself is the devices': a call is only recorded here), the
// phone number of the other user with its plan/interest/limit refusals, and the stored answer of
// shortlistsendquizsecuredial.
package backend;

import static backend.Call.number;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CallEndpoints {
    /** SecureDial rate in rupees per minute. */
    static final int CHARGE_PER_MINUTE = 12;
    /** Monthly SecureDial talk time of a paid plan, in minutes. */
    static final double MONTHLY_MINUTES = 30;
    /** Distinct numbers one account may view. */
    static final int NUMBER_VIEW_LIMIT = 10;

    /** Talk time left per account (minutes); absent = a full month. */
    public final Map<Long, Double> minutes = new HashMap<>();
    /** SecureDial calls placed: {caller, callee}. */
    public final List<long[]> calls = new ArrayList<>();
    /** The numbers each account has viewed. */
    final Map<Long, Set<Long>> viewed = new HashMap<>();
    /** The last shortlistsendquizsecuredial body per account. */
    final Map<Long, JsonObject> quizResponses = new HashMap<>();

    private CallEndpoints() {
    }

    static void register(final JodiBackend b) {
        final CallEndpoints calls = new CallEndpoints();
        b.setCalls(calls);
        final Store store = b.store();

        b.register("ratecard", call -> {
            Account other = store.byUserid(number(call.query.get("otherid")));
            if (!calls.dialable(store, call.account, other)) return Reply.error(422, "SecureDial unavailable");
            JsonObject o = new JsonObject();
            o.addProperty("charge", CHARGE_PER_MINUTE);
            o.addProperty("minutes", calls.minutesLeft(call.account));
            return Reply.json(o);
        });

        b.register("securedial", call -> {
            Account other = store.byUserid(number(call.str("otherid")));
            if (!calls.dialable(store, call.account, other)) return Reply.error(422, "SecureDial unavailable");
            if (calls.minutesLeft(call.account) < 1) return Reply.error(402, "talk time used up");
            calls.calls.add(new long[]{call.account.userid, other.userid});
            return Reply.bool(true);
        });

        b.register("getPhonenumber", call -> {
            Account other = store.byUserid(number(call.query.get("otherid")));
            JsonObject o = new JsonObject();
            if (other == null || other == call.account) return Reply.error(404, "no such user");
            String code = null;
            if (!numberPlan(call.account)) {
                code = "1";
            } else if (!mutual(call.account, other) || store.blockedBetween(call.account, other.userid)) {
                code = "2";
            } else if (other.phonenumber == null || !other.phoneVerified || "3".equals(other.revealPhone)) {
                code = "4";
            } else {
                Set<Long> seen = calls.viewed.computeIfAbsent(call.account.userid, k -> new LinkedHashSet<Long>());
                if (!seen.contains(other.userid) && seen.size() >= NUMBER_VIEW_LIMIT) {
                    code = "3";
                } else {
                    seen.add(other.userid);
                    o.addProperty("status", "true");
                    o.addProperty("countrycode", other.countrycode);
                    o.addProperty("phonenumber", other.phonenumber);
                }
            }
            if (code != null) {
                o.addProperty("status", "false");
                o.addProperty("statusCode", code);
            }
            return Reply.json(o);
        });

        b.register("shortlistsendquizsecuredial", call -> {
            calls.quizResponses.put(call.account.userid, call.body);
            return Reply.bool(true);
        });
    }

    /** SecureDial needs a plan, a mutual match not blocked, and a verified number on the other side. */
    private boolean dialable(Store store, Account me, Account other) {
        return other != null && other != me && ChatEndpoints.premium(me) && mutual(me, other)
                && !store.blockedBetween(me, other.userid) && other.phonenumber != null && other.phoneVerified;
    }

    double minutesLeft(Account a) {
        return minutes.getOrDefault(a.userid, MONTHLY_MINUTES);
    }

    private static boolean mutual(Account a, Account b) {
        return a.mutualMatches.contains(b.userid) && b.mutualMatches.contains(a.userid);
    }

    /** Viewing numbers comes with the express and assisted plans. */
    private static boolean numberPlan(Account a) {
        JsonObject plans = a.section("plansNpacks");
        return plans.has("express") && "true".equals(plans.get("express").getAsString())
                || plans.has("assisted") && "true".equals(plans.get("assisted").getAsString());
    }
}
