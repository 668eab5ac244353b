// Replacement of the app's backend (a stand-in), for local runs and tests: browsing matches, other
// users' profiles, interests (send / accept / decline), ignore, shortlist and the badge counts
// (reference/api.md §1 L, M, N, §3, §5.2-5.4). Matches are computed from the stored profiles and
// the partner preferences kept in the account's "preferences" section (api.md §5.5 shape).
package backend;

import static backend.Call.ids;
import static backend.Call.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BrowseEndpoints {
    /** status.interest as the app reads it, seen from the viewer. */
    public static final int NONE = 0, SENT = 1, RECEIVED = 2, MUTUAL = 3, DECLINED = 4;

    /** Interest list pages (getInterestUser). */
    static final int PAGE = 10;

    /** The strict-filter names the card counts ("n/10 criteria"). */
    static final String[] FILTERS = {"Age", "MaritalStatus", "Location", "Height", "EducationLevel", "Language",
            "Religion", "FoodApproach", "Smoking", "Drinking"};

    /** One interest, from its sender to its receiver. */
    private static final class Interest {
        final long from;
        final long to;
        boolean accepted;
        boolean declined;
        boolean viewedByReceiver;
        boolean answerSeenBySender;
        final long at = System.currentTimeMillis();
        long answeredAt;

        Interest(long from, long to) {
            this.from = from;
            this.to = to;
        }
    }

    private final Store store;
    private final ChatEndpoints chat;
    private final List<Interest> interests = new ArrayList<>();
    final Map<Long, Set<Long>> ignored = new HashMap<>();
    private final Map<Long, Set<Long>> rejected = new HashMap<>();
    /** The one shortlist: each user's hand-picked prospects (ExploreEndpoints, LegacyEndpoints read it). */
    final Map<Long, Set<Long>> shortlisted = new HashMap<>();
    final Map<Long, Set<Long>> viewed = new HashMap<>();
    private final Map<Long, Set<Long>> impressions = new HashMap<>();
    private final Map<Long, Long> lastAccess = new HashMap<>();
    /** Each viewer's browse session per sort order: the matches as the first page (skip 0) found them, so later pages keep their offsets. */
    private final Map<String, List<Account>> sessions = new HashMap<>();
    /** Information requests (set by RequestEndpoints). */
    RequestEndpoints requests;

    private BrowseEndpoints(Store store, ChatEndpoints chat) {
        this.store = store;
        this.chat = chat;
    }

    static void register(final JodiBackend b) {
        final BrowseEndpoints br = new BrowseEndpoints(b.store(), b.chat());
        b.setBrowse(br);

        b.register("getbrowsematcheduserv1", call -> {
            br.seen(call.account);
            int skip = (int) Math.max(0, number(call.query.get("skip")));
            long limit = number(call.query.get("limit"));
            String session = call.account.userid + " " + call.query.get("sortby");
            List<Account> matches = br.sessions.get(session);
            if (skip == 0 || matches == null) {
                matches = br.matches(call.account, call.query.get("sortby"));
                br.sessions.put(session, matches);
            }
            JsonArray userdata = new JsonArray();
            for (int i = skip; i < matches.size() && (limit <= 0 || userdata.size() < limit); i++) {
                userdata.add(br.card(call.account, matches.get(i)));
            }
            JsonObject result = new JsonObject();
            result.add("userdata", userdata);
            result.addProperty("total", matches.size());
            JsonObject o = new JsonObject();
            o.add("result", result);
            return Reply.json(o);
        });

        Endpoint profile = call -> {
            br.seen(call.account);
            JsonArray userData = new JsonArray();
            for (long id : ids(call.query.get("otherids"))) {
                Account other = br.store.byUserid(id);
                if (other != null && other != call.account && !br.blocks(other, call.account)) {
                    userData.add(br.profile(call.account, other));
                    if (br.requests != null) br.requests.viewed(call.account, other);
                }
            }
            JsonObject o = new JsonObject();
            o.add("userData", userData);
            return Reply.json(o);
        };
        b.register("getOtherUserProfile", profile);
        b.register("getothersprofile", profile);

        b.register("sendInterest", call -> {
            Account other = br.other(call);
            return Reply.bool(other != null && br.sendInterest(call.account, other));
        });
        b.register("declineInterest", call -> {
            Account other = br.other(call);
            return Reply.bool(other != null && br.decline(call.account, other));
        });
        b.register("ignoreProspect", call -> br.mark(call, br.ignored));
        b.register("rejectbrowsedmatch", call -> br.mark(call, br.rejected));
        b.register("saveProspect", call -> br.mark(call, br.shortlisted));
        b.register("shortlistundecided", call -> br.mark(call, br.shortlisted));
        b.register("markProfileAsViewed", call -> br.mark(call, br.viewed));
        b.register("viewbrowsedmatch", call -> br.mark(call, br.viewed));
        b.register("UpdateProfileImpression", call -> {
            JsonElement ids = call.body.get("otherUserIds");
            if (ids == null || !ids.isJsonArray()) return Reply.error(400, "otherUserIds must be a list");
            for (JsonElement id : ids.getAsJsonArray()) {
                set(br.impressions, call.account.userid).add(id.getAsLong());
            }
            return Reply.bool(true);
        });

        b.register("getblurredimagelink", call -> {
            String id = call.query.get("imageid");
            for (Account a : br.store.accounts()) {
                for (JsonElement image : a.section("images").getAsJsonArray("imagedata")) {
                    JsonObject img = image.getAsJsonObject();
                    if (img.has("nodeid") && img.get("nodeid").getAsString().equals(id)) {
                        JsonObject o = new JsonObject();
                        o.add("url", img.get("thumblururl"));
                        return Reply.json(o);
                    }
                }
            }
            return Reply.error(404, "no image " + id);
        });

        b.register("getInterestUser", call -> {
            br.seen(call.account);
            boolean sent = "true".equals(call.query.get("sent"));
            int skip = (int) Math.max(0, number(call.query.get("skip")));
            long me = call.account.userid;
            JsonArray rows = new JsonArray();
            int n = 0;
            for (int i = br.interests.size() - 1; i >= 0; i--) {
                Interest in = br.interests.get(i);
                if (in.accepted || in.declined || (sent ? in.from != me : in.to != me)) continue;
                Account other = br.store.byUserid(sent ? in.to : in.from);
                if (other == null || br.blocks(call.account, other) || br.blocks(other, call.account)) continue;
                if (n++ < skip) continue;
                if (rows.size() >= PAGE) break;
                rows.add(br.listItem(call.account, other, in));
                if (!sent) in.viewedByReceiver = true;
            }
            return Reply.json(rows);
        });

        // Answered interests (api.md §3): sortBy=received lists the ones the user answered, sent the
        // ones answered to the user, none both; mutual = accepted, declines = declined.
        b.register("getMutualInterest", call -> br.answered(call, true));
        b.register("getDeclines", call -> br.answered(call, false));

        b.register("getAllNotificationUpdate", call -> {
            br.seen(call.account);
            Account a = call.account;
            int unviewedMutual = 0, received = 0, declines = 0;
            for (Interest in : br.interests) {
                if (in.from == a.userid && !in.answerSeenBySender && in.accepted) unviewedMutual++;
                if (in.from == a.userid && !in.answerSeenBySender && in.declined) declines++;
                if (in.to == a.userid && !in.accepted && !in.declined && !in.viewedByReceiver) received++;
            }
            int totalReceived = 0;
            for (Interest in : br.interests) {
                if (in.to == a.userid && !in.accepted && !in.declined) totalReceived++;
            }
            List<Account> matches = br.matches(a, "relevance");
            int fresh = 0;
            for (Account m : matches) {
                if (!set(br.impressions, a.userid).contains(m.userid)) fresh++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("unviewedMutualCount", unviewedMutual);
            o.addProperty("interestReceivedCount", received);
            o.addProperty("unfilterInterestCount", 0);
            o.addProperty("requestReceived", br.requests == null ? 0 : br.requests.unviewed(a));
            o.addProperty("interestDecline", declines);
            int unreadAlerts = 0;
            for (JsonElement alert : b.screens().alertsOf(a)) {
                if (!alert.getAsJsonObject().get("isread").getAsBoolean()) unreadAlerts++;
            }
            o.addProperty("notificationCount", unreadAlerts);
            o.addProperty("browsedmatches", fresh);
            o.addProperty("totalbrowsedmatches", matches.size());
            o.addProperty("totalInterestReceivedCount", totalReceived);
            JsonArray unread = new JsonArray();
            for (long sender : br.chat.unreadSenders(a.userid)) {
                JsonObject u = new JsonObject();
                u.addProperty("otheruser", sender);
                unread.add(u);
            }
            o.add("unreadMessage", unread);
            JsonObject email = new JsonObject();
            email.addProperty("verified", a.emailVerified);
            o.add("email", email);
            JsonObject phone = new JsonObject();
            phone.addProperty("approvedbyexotel", false);
            o.add("phone", phone);
            JsonObject basicinfo = new JsonObject();
            JsonElement screening = a.section("flags").get("showscreeningpage");
            basicinfo.addProperty("isscreeningdone", screening == null || !screening.getAsBoolean());
            o.add("basicinfo", basicinfo);
            return Reply.json(o);
        });
    }

    /**
     * What others did to the account, newest first: interests received ("interestR"), its interests
     * accepted ("interestA") or declined ("interestD"); each {type, userid, alias, timestamp}.
     */
    List<JsonObject> activities(Account me) {
        List<JsonObject> out = new ArrayList<>();
        for (Interest in : interests) {
            if (in.to == me.userid) out.add(activity("interestR", in.from, in.at));
            if (in.from == me.userid && in.accepted) out.add(activity("interestA", in.to, in.answeredAt));
            if (in.from == me.userid && in.declined) out.add(activity("interestD", in.to, in.answeredAt));
        }
        return out;
    }

    JsonObject activity(String type, long userid, long at) {
        Account other = store.byUserid(userid);
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("userid", userid);
        o.addProperty("alias", other == null ? "" : other.alias());
        o.addProperty("timestamp", Long.toString(at));
        return o;
    }

    private Reply answered(Call call, boolean accepted) {
        String sortBy = call.query.get("sortBy");
        int skip = (int) Math.max(0, number(call.query.get("skip")));
        long me = call.account.userid;
        JsonArray rows = new JsonArray();
        int n = 0;
        for (int i = interests.size() - 1; i >= 0; i--) {
            Interest in = interests.get(i);
            if ((accepted ? !in.accepted : !in.declined) || (in.from != me && in.to != me)) continue;
            if ("received".equals(sortBy) && in.to != me) continue;
            if ("sent".equals(sortBy) && in.from != me) continue;
            Account other = store.byUserid(in.from == me ? in.to : in.from);
            if (other == null) continue;
            if (n++ < skip) continue;
            if (rows.size() >= PAGE) break;
            rows.add(listItem(call.account, other, in));
            if (in.from == me) in.answerSeenBySender = true;
        }
        return Reply.json(rows);
    }

    // ---- state transitions -------------------------------------------------------------------

    /**
     * Sends an interest, or accepts the other's pending one (then both are mutual matches).
     * False for oneself, a second interest, or a pair already answered.
     */
    public boolean sendInterest(Account me, Account other) {
        if (me == other) return false;
        Interest theirs = find(other.userid, me.userid);
        if (theirs != null) {
            if (theirs.accepted || theirs.declined) return false;
            theirs.accepted = true;
            theirs.viewedByReceiver = true;
            theirs.answeredAt = System.currentTimeMillis();
            ChatEndpoints.makeMutual(me, other);
            PushEndpoints.push(other, "interestA", "Interest accepted", me.alias() + " accepted your interest", me.userid);
            return true;
        }
        if (find(me.userid, other.userid) != null) return false;
        interests.add(new Interest(me.userid, other.userid));
        PushEndpoints.push(other, "interestR", "New interest", me.alias() + " is interested in you", me.userid);
        return true;
    }

    /** Declines the other's pending interest; false when none is pending. */
    public boolean decline(Account me, Account other) {
        Interest theirs = find(other.userid, me.userid);
        if (theirs == null || theirs.accepted || theirs.declined) return false;
        theirs.declined = true;
        theirs.viewedByReceiver = true;
        theirs.answeredAt = System.currentTimeMillis();
        return true;
    }

    /** status.interest of `other` as `me` sees it. */
    public int interest(Account me, Account other) {
        Interest mine = find(me.userid, other.userid);
        Interest theirs = find(other.userid, me.userid);
        Interest in = mine != null ? mine : theirs;
        if (in == null) return NONE;
        if (in.accepted) return MUTUAL;
        if (in.declined) return DECLINED;
        return in == mine ? SENT : RECEIVED;
    }

    /** Puts other on me's hand-picked shortlist (the curation path: the app has no shortlisting action). */
    public void handpick(Account me, Account other) {
        synchronized (store) {
            set(shortlisted, me.userid).add(other.userid);
        }
    }

    /** Takes other off me's ignored list (support's path: the app has no undo button); false when not ignored. */
    public boolean unignore(Account me, Account other) {
        synchronized (store) {
            return set(ignored, me.userid).remove(other.userid);
        }
    }

    /** Whether `me` has decided on `other`: an interest either way, ignored or passed. */
    boolean decided(Account me, Account other) {
        return find(me.userid, other.userid) != null || find(other.userid, me.userid) != null
                || ignored(me, other) || set(rejected, me.userid).contains(other.userid);
    }

    /** Whether `me` ignored `other`. */
    public boolean ignored(Account me, Account other) {
        return set(ignored, me.userid).contains(other.userid);
    }

    private Reply mark(Call call, Map<Long, Set<Long>> relation) {
        Account other = other(call);
        if (other == null) return Reply.bool(false);
        set(relation, call.account.userid).add(other.userid);
        return Reply.bool(true);
    }

    /** The other user named by otherUserId (body) or userid/otherid (query); null for oneself or an unknown id. */
    private Account other(Call call) {
        String id = call.str("otherUserId");
        if (id == null) id = call.query.get("userid");
        if (id == null) id = call.query.get("otherid");
        Account other = store.byUserid(number(id));
        return other == call.account ? null : other;
    }

    private Interest find(long from, long to) {
        for (Interest in : interests) {
            if (in.from == from && in.to == to) return in;
        }
        return null;
    }

    private boolean blocks(Account a, Account b) {
        return set(ignored, a.userid).contains(b.userid);
    }

    /** When the account was last active (ms): its last browse, else its sign-up. */
    long lastAccess(Account a) {
        return lastAccess.getOrDefault(a.userid, a.createdAt);
    }

    private void seen(Account a) {
        lastAccess.put(a.userid, System.currentTimeMillis());
    }

    // ---- matching ----------------------------------------------------------------------------

    /**
     * Completed, visible profiles of the other sex that neither side has acted on (interest either
     * way, ignored, passed), passing every strict preference of the viewer; sorted as asked.
     */
    List<Account> matches(Account me, String sortby) {
        List<Account> out = new ArrayList<>();
        final Map<Long, Integer> passes = new HashMap<>();
        for (Account a : store.accounts()) {
            if (a == me || a.signupPending || a.hibernated) continue;
            if (text(me.section("basics"), "ismale") != null && text(me.section("basics"), "ismale").equals(text(a.section("basics"), "ismale"))) continue;
            if (find(me.userid, a.userid) != null || find(a.userid, me.userid) != null) continue;
            if (blocks(me, a) || blocks(a, me) || set(rejected, me.userid).contains(a.userid)) continue;
            if (store.blockedBetween(me, a.userid)) continue;
            List<String> failedStrict = new ArrayList<>();
            List<String> pass = filterPass(me, a, failedStrict);
            checks(me.section("customfilter"), a, failedStrict, true);
            if (!failedStrict.isEmpty()) continue;
            passes.put(a.userid, pass.size());
            out.add(a);
        }
        Comparator<Account> order;
        if ("signuptime".equals(sortby) || "signup".equals(sortby)) {
            order = Comparator.comparingLong((Account a) -> -a.createdAt);
        } else if ("accesstime".equals(sortby)) {
            order = Comparator.comparingLong((Account a) -> -lastAccess.getOrDefault(a.userid, a.createdAt));
        } else if ("featured".equals(sortby)) {
            order = Comparator.comparing((Account a) -> !ChatEndpoints.premium(a));
        } else {
            order = Comparator.comparingInt((Account a) -> -passes.get(a.userid));
        }
        out.sort(order.thenComparingLong(a -> a.userid));
        return out;
    }

    /** The filter names `other` passes for `me`'s preferences; strict ones it fails go to failedStrict. */
    List<String> filterPass(Account me, Account other, List<String> failedStrict) {
        return checks(me.section("preferences"), other, failedStrict, false);
    }

    /** The filter names `other` passes under prefs; failing ones that are strict (all, when allStrict: a custom filter) go to failedStrict. */
    static List<String> checks(JsonObject prefs, Account other, List<String> failedStrict, boolean allStrict) {
        JsonObject basics = other.section("basics");
        JsonObject background = other.section("background");
        JsonObject lifestyle = other.section("lifestyle");
        String loc = location(other);
        String[][] checks = {
                {"Age", "age", text(basics, "age")},
                {"MaritalStatus", "marital", text(basics, "maritalstatus")},
                {"Location", "location", loc},
                {"Height", "height", text(other.section("appearance"), "height")},
                {"EducationLevel", "edulevel", text(other.section("education"), "highestedulevel")},
                {"Language", "language", null},
                {"Religion", "religion", null},
                {"FoodApproach", "foodapproach", text(lifestyle, "approachtofood")},
                {"Smoking", "smoking", text(lifestyle, "smokefrequency")},
                {"Drinking", "drinking", text(lifestyle, "drinkfrequency")}};
        List<String> pass = new ArrayList<>();
        for (String[] c : checks) {
            JsonElement p = prefs.get(c[1]);
            List<String> values = new ArrayList<>();
            if (c[1].equals("language")) {
                for (String l : strings(background.get("languages"))) values.add(l.split(" - ")[0].trim());
            } else if (c[1].equals("religion")) {
                values.addAll(strings(background.get("religion")));
            } else if (c[2] != null) {
                values.add(c[2]);
            }
            boolean ok = p == null || !p.isJsonObject() || accepts(p.getAsJsonObject(), c[1], values);
            if (ok) {
                pass.add(c[0]);
            } else if (allStrict || p.getAsJsonObject().has("strict") && p.getAsJsonObject().get("strict").getAsBoolean()) {
                failedStrict.add(c[0]);
            }
        }
        return pass;
    }

    /** Whether a preference (ideal or acceptable, §5.5 shapes) takes one of the values; no stated range takes all. */
    private static boolean accepts(JsonObject pref, String key, List<String> values) {
        boolean any = false;
        for (String side : new String[]{"ideal", "acceptable"}) {
            JsonElement e = pref.get(side);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonObject() && e.getAsJsonObject().has("low")) {
                any = true;
                for (String v : values) {
                    try {
                        double x = Double.parseDouble(v.trim());
                        if (x >= e.getAsJsonObject().get("low").getAsDouble() && x <= e.getAsJsonObject().get("high").getAsDouble()) return true;
                    } catch (NumberFormatException ignore) {
                        // not a number: outside the range
                    }
                }
            } else if (e.isJsonArray()) {
                if (e.getAsJsonArray().size() == 0) continue;
                any = true;
                for (JsonElement w : e.getAsJsonArray()) {
                    String want = w.isJsonObject() ? text(w.getAsJsonObject(), "city") : w.getAsString();
                    for (String v : values) {
                        if (want != null && (key.equals("location") ? v.startsWith(want + ",") || v.equals(want) : v.equalsIgnoreCase(want))) return true;
                    }
                }
            } else if (e.isJsonPrimitive()) {
                any = true;
                if (values.contains(e.getAsString())) return true;
            }
        }
        return !any;
    }

    // ---- response shapes ---------------------------------------------------------------------

    /** A card / list item (api.md §5.3). */
    JsonObject card(Account me, Account a) {
        JsonObject basics = a.section("basics");
        JsonObject o = new JsonObject();
        o.addProperty("userid", a.userid);
        o.addProperty("alias", a.alias());
        o.addProperty("prospectfirstname", name(a));
        putText(o, "age", text(basics, "age"));
        putText(o, "height", text(a.section("appearance"), "height"));
        String[] parts = location(a) == null ? new String[0] : location(a).split(",");
        if (parts.length > 0) o.addProperty("city", parts[0].trim());
        if (parts.length > 1) o.addProperty("state", parts[1].trim());
        if (parts.length > 2) o.addProperty("country", parts[parts.length - 1].trim());
        o.add("imageList", images(a, "imageurl"));
        o.add("thumImageList", images(a, "thumburl"));
        o.addProperty("accesstime", Long.toString(lastAccess.getOrDefault(a.userid, a.createdAt)));
        o.addProperty("timestamp", Long.toString(a.createdAt));
        JsonArray pass = new JsonArray();
        for (String f : filterPass(me, a, new ArrayList<String>())) pass.add(f);
        o.add("totalFilterPass", pass);
        JsonObject plans = a.section("plansNpacks");
        o.addProperty("isquickplan", "true".equals(text(plans, "quick")));
        o.addProperty("isexpressplan", "true".equals(text(plans, "express")));
        o.addProperty("isassistplan", "true".equals(text(plans, "assisted")));
        o.add("degrees", array(a.section("education").get("degrees")));
        o.add("religion", array(a.section("background").get("religion")));
        o.add("language", array(a.section("background").get("languages")));
        o.add("trustBadge", badges(a));
        return o;
    }

    /** An interest list item (api.md §5.4): the card plus the interest and request flags. */
    private JsonObject listItem(Account me, Account a, Interest in) {
        JsonObject o = card(me, a);
        JsonObject interest = new JsonObject();
        interest.addProperty("viewed", in.viewedByReceiver);
        interest.addProperty("sentBy", in.from == me.userid ? "1" : "0");
        interest.addProperty("declinedBy", in.declined && in.to == me.userid ? "1" : "0");
        o.add("interest", interest);
        o.addProperty("isFamilyRequest", "false");
        o.addProperty("isSummaryRequest", "false");
        o.addProperty("isPhotoRequest", "false");
        JsonObject request = new JsonObject();
        request.add("requestViewedByMe", new JsonArray());
        o.add("request", request);
        JsonObject status = new JsonObject();
        status.addProperty("unFiltred", false);
        o.add("status", status);
        return o;
    }

    /** The other user's full profile (api.md §5.2): strings where the app splits them, every required object present. */
    private JsonObject profile(Account me, Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", a.userid);
        u.addProperty("alias", a.alias());
        u.addProperty("accesstime", Long.toString(lastAccess.getOrDefault(a.userid, a.createdAt)));
        u.addProperty("matchno", a.alias());
        u.add("imageList", images(a, "imageurl"));
        u.add("thumImageList", images(a, "thumburl"));
        JsonArray imageList = new JsonArray();
        for (JsonElement e : a.section("images").getAsJsonArray("imagedata")) {
            JsonObject img = e.getAsJsonObject();
            if (!approved(img)) continue;
            JsonObject i = new JsonObject();
            i.add("imageurl", img.get("imageurl"));
            i.add("thumburl", img.get("thumburl"));
            i.addProperty("privacy", img.has("privacy") && !img.get("privacy").isJsonNull() ? img.get("privacy").getAsString() : "1");
            i.addProperty("isBlur", false);
            i.add("caption", img.has("description") ? img.get("description") : JsonNull.INSTANCE);
            imageList.add(i);
        }
        JsonObject images = new JsonObject();
        images.add("imageList", imageList);
        u.add("images", images);
        JsonArray pass = new JsonArray();
        for (String f : filterPass(me, a, new ArrayList<String>())) pass.add(f);
        u.add("totalFilterPass", pass);
        JsonObject status = new JsonObject();
        status.addProperty("unFiltred", false);
        status.addProperty("isBlocked", ignored(me, a));
        status.addProperty("isViewed", set(viewed, me.userid).contains(a.userid));
        status.addProperty("hasMessage", false);
        status.addProperty("interest", interest(me, a));
        status.addProperty("isShortlisted", set(shortlisted, me.userid).contains(a.userid));
        u.add("status", status);
        JsonObject request = new JsonObject();
        request.add("requestByMe", requests == null ? new JsonArray() : requests.byMe(me, a));
        u.add("request", request);
        u.add("trustBadge", badges(a));
        JsonObject plans = a.section("plansNpacks");
        JsonObject p = new JsonObject();
        p.addProperty("isquickplan", "true".equals(text(plans, "quick")));
        p.addProperty("isexpressplan", "true".equals(text(plans, "express")));
        p.addProperty("isassistplan", "true".equals(text(plans, "assisted")));
        u.add("plansNpacks", p);

        JsonObject basics = a.section("basics").deepCopy();
        defaultZero(basics, "revealresidentdate");
        basics.remove("firstname");
        basics.remove("lastname");
        basics.remove("dob");
        basics.addProperty("prospectfirstname", name(a));
        putText(basics, "location", location(a));
        if (!basics.has("age")) basics.addProperty("age", "");
        rename(basics, "childcount", "children");
        rename(basics, "willingtorelocate", "iswillingtorelocate");
        u.add("basics", basics);

        JsonObject appearance = a.section("appearance").deepCopy();
        for (String k : new String[]{"height", "bodytype", "tattoo"}) if (!appearance.has(k)) appearance.addProperty(k, "");
        appearance.add("piercing", array(appearance.get("piercing")));
        u.add("appearance", appearance);

        JsonObject education = a.section("education").deepCopy();
        defaultZero(education, "revealcolleges");
        defaultZero(education, "revealcompany");
        defaultZero(education, "revealincome");
        if (!education.has("natureofemployment")) education.addProperty("natureofemployment", "");
        JsonArray colleges = new JsonArray();
        for (JsonElement c : array(education.get("colleges"))) {
            colleges.add(c.isJsonObject() ? text(c.getAsJsonObject(), "college") : c.getAsString());
        }
        education.add("colleges", colleges);
        education.add("degrees", array(education.get("degrees")));
        u.add("education", education);

        JsonObject background = a.section("background").deepCopy();
        JsonArray grewupin = new JsonArray();
        for (JsonElement g : array(background.get("grewupin"))) {
            String place = g.isJsonObject() ? text(g.getAsJsonObject(), "grewuplocation") : g.getAsString();
            if (place != null && place.contains(",")) grewupin.add(place);
        }
        background.add("grewupin", grewupin);
        JsonArray languages = new JsonArray();
        for (String l : strings(background.get("languages"))) if (l.contains("-")) languages.add(l);
        background.add("languages", languages);
        for (String k : new String[]{"religion", "caste", "ethnicgroups"}) background.add(k, array(background.get(k)));
        background.remove("otherlocation");
        defaultZero(background, "revealsunsign");
        u.add("background", background);

        JsonObject lifestyle = a.section("lifestyle").deepCopy();
        rename(lifestyle, "exercisefrequency", "exercise");
        defaultZero(lifestyle, "revealsmokefrequency");
        defaultZero(lifestyle, "revealdrinkfrequency");
        lifestyle.add("dietarypreferences", array(lifestyle.get("dietarypreferences")));
        u.add("lifestyle", lifestyle);

        JsonObject family = a.section("family").deepCopy();
        JsonArray places = new JsonArray();
        for (JsonElement f : array(family.get("familyLocation"))) {
            String place = f.isJsonObject()
                    ? text(f.getAsJsonObject(), "city") + "," + text(f.getAsJsonObject(), "state") + "," + text(f.getAsJsonObject(), "country")
                    : f.getAsString();
            if (place.contains(",")) places.add(place);
        }
        family.add("familyLocation", places);
        u.add("family", family);
        u.add("hashTags", a.section("hashTags").deepCopy());
        return u;
    }

    private static JsonObject badges(Account a) {
        JsonObject t = a.section("trustBadge");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"photoid", "employeeId", "deploma", "videoverified"}) {
            o.addProperty(k, "true".equals(text(t, k)));
        }
        return o;
    }

    /** Approved photos' URLs (not declined, not awaiting moderation). */
    private static JsonArray images(Account a, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a.section("images").getAsJsonArray("imagedata")) {
            JsonObject img = e.getAsJsonObject();
            if (approved(img) && img.has(key) && !img.get(key).isJsonNull()) out.add(img.get(key).getAsString());
        }
        return out;
    }

    private static boolean approved(JsonObject img) {
        return !(img.has("declined") && !img.get("declined").isJsonNull())
                && !(img.has("unmoderated") && !img.get("unmoderated").isJsonNull());
    }

    /**
     * The name other members see: the prospect's first name, else the account's; none where the
     * member hides the full name (setprivacy revealfirstname "1"), so others see the alias only.
     */
    static String name(Account a) {
        if ("1".equals(text(a.section("basics"), "revealfirstname"))) return "";
        String n = text(a.section("basics"), "prospectfirstname");
        return n != null ? n : a.firstname;
    }

    /** "City, State, Country" of the current location, or null. */
    private static String location(Account a) {
        JsonElement l = a.section("basics").get("location");
        if (l == null || l.isJsonNull()) return null;
        return l.isJsonObject() ? text(l.getAsJsonObject(), "currentloc") : l.getAsString();
    }

    /** A privacy level the app parses as an int: 0 (shown to all) where the profile never set one. */
    private static void defaultZero(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) o.addProperty(key, "0");
    }

    private static void rename(JsonObject o, String from, String to) {
        if (o.has(from)) o.add(to, o.remove(from));
    }

    private static void putText(JsonObject o, String key, String value) {
        if (value != null) o.addProperty(key, value);
    }

    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        for (JsonElement x : array(e)) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Set<Long> set(Map<Long, Set<Long>> relation, long userid) {
        Set<Long> s = relation.get(userid);
        if (s == null) {
            s = new LinkedHashSet<>();
            relation.put(userid, s);
        }
        return s;
    }
}
