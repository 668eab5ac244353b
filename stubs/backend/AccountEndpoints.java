// Replacement of the app's backend (a stand-in), for local runs and tests: the account's own
// settings (user name, password, privacy levels), report and block, and the app rating
// (reference/api.md §1 C, §7).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AccountEndpoints {
    /** One report of a profile. */
    public static final class Report {
        public final long by;
        public final long on;
        public final String reason;

        Report(long by, long on, String reason) {
            this.by = by;
            this.on = on;
            this.reason = reason;
        }
    }

    /** One app rating. */
    public static final class Rating {
        public final long by;
        public final int number;
        public final String from;
        public final String reason;

        Rating(long by, int number, String from, String reason) {
            this.by = by;
            this.number = number;
            this.from = from;
            this.reason = reason;
        }
    }

    /** setprivacy's keys and the profile section each level is kept in (null: top level of userdata). */
    private static final String[][] PRIVACY_KEYS = {
            {"phoneprivacy", null, "revealphonenumber"},
            {"revealsunsign", "background", "revealsunsign"},
            {"revealcolleges", "education", "revealcolleges"},
            {"revealcompany", "education", "revealcompany"},
            {"revealincome", "education", "revealincome"},
            {"revealresidentdate", "basics", "revealresidentdate"},
            {"revealsmokefrequency", "lifestyle", "revealsmokefrequency"},
            {"revealdrinkfrequency", "lifestyle", "revealdrinkfrequency"},
    };

    private final List<Report> reports = new ArrayList<>();
    private final List<Rating> ratings = new ArrayList<>();

    private AccountEndpoints() {
    }

    static void register(final JodiBackend b) {
        final AccountEndpoints s = new AccountEndpoints();
        b.setAccounts(s);
        final Store store = b.store();

        // Called after doesemailexist said the address is free; the new address needs verifying again.
        b.register("changeusername", call -> {
            String email = call.str("newusername");
            if (email == null || !email.contains("@")) return Reply.error(400, "newusername is needed");
            if (!store.changeEmail(call.account, email)) return Reply.error(409, "email already registered");
            call.account.emailVerified = false;
            AuthEndpoints.sendEmailCode(b, call.account);
            return Reply.bool(true);
        });

        // A wrong current password is 409, which the app shows as "Incorrect!".
        b.register("changepassword", call -> {
            String newPassword = call.str("newpassword");
            if (newPassword == null || newPassword.isEmpty()) return Reply.error(400, "newpassword is needed");
            if (!store.checkPassword(call.account, call.str("oldpassword"))) return Reply.error(409, "wrong password");
            store.setPassword(call.account, newPassword);
            return Reply.bool(true);
        });

        // One or more of the privacy keys with a level "0".."3", or revealfirstname "0"/"1".
        b.register("setprivacy", call -> {
            if (call.body.size() == 0) return Reply.error(400, "no privacy setting");
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                String v = e.getValue().isJsonNull() ? null : e.getValue().getAsString();
                int max = "revealfirstname".equals(e.getKey()) ? 1 : 3;
                if ((!"revealfirstname".equals(e.getKey()) && slot(e.getKey()) == null)) {
                    return Reply.error(400, "unknown privacy setting " + e.getKey());
                }
                if (v == null || !v.matches("[0-9]") || Integer.parseInt(v) > max) {
                    return Reply.error(400, e.getKey() + " must be a level from 0 to " + max);
                }
            }
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                String v = e.getValue().getAsString();
                if ("revealfirstname".equals(e.getKey())) {
                    call.account.section("basics").addProperty("revealfirstname", v);
                } else {
                    String[] slot = slot(e.getKey());
                    if (slot[1] == null) {
                        call.account.revealPhone = v;
                    } else {
                        call.account.section(slot[1]).addProperty(slot[2], v);
                    }
                }
            }
            return Reply.bool(true);
        });

        // The blocked profile leaves the blocker's lists and the blocker leaves the other's.
        b.register("blockuser", call -> {
            Account other = other(store, call, "otherid");
            if (other == null || other == call.account) return Reply.error(404, "no such profile");
            call.account.blocked.add(other.userid);
            call.account.mutualMatches.remove(other.userid);
            other.mutualMatches.remove(call.account.userid);
            return Reply.bool(true);
        });

        b.register("reportuser", call -> {
            Account other = other(store, call, "reportedonuser");
            if (other == null || other == call.account) return Reply.error(404, "no such profile");
            String reason = call.str("reason");
            if (reason == null || reason.trim().isEmpty()) return Reply.error(400, "reason is needed");
            s.reports.add(new Report(call.account.userid, other.userid, reason.trim()));
            return Reply.bool(true);
        });

        // ratenumber "0".."10" (a string), from where the user rated, an optional reason.
        b.register("setnpsrating", call -> {
            String n = call.str("ratenumber");
            if (n == null || !n.trim().matches("[0-9]|10")) return Reply.error(400, "ratenumber must be 0 to 10");
            s.ratings.add(new Rating(call.account.userid, Integer.parseInt(n.trim()), call.str("from"), call.str("reason")));
            return Reply.bool(true);
        });
    }

    public List<Report> reports() {
        return reports;
    }

    public List<Rating> ratings() {
        return ratings;
    }

    private static String[] slot(String key) {
        for (String[] k : PRIVACY_KEYS) if (k[0].equals(key)) return k;
        return null;
    }

    private static Account other(Store store, Call call, String key) {
        JsonObject body = call.body;
        if (!body.has(key) || body.get(key).isJsonNull()) return null;
        long id;
        try {
            id = body.get(key).getAsLong();
        } catch (NumberFormatException e) {
            return null;
        }
        return store.byUserid(id);
    }
}
