/*
 * Tests the browse, interest and profile endpoints through real HTTP calls. Each test builds its
 * own accounts in the backend's store, then calls endpoints with per-account tokens and parses the
 * JSON replies with Gson. Helpers create a finished-signup account with sex, age and a fixed
 * location, send an authorized GET or POST, post an action against another user id, and pull the
 * first names from a page of browse matches. Some checks also read state straight from Account
 * fields or from BrowseEndpoints.interest.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the main screen rests on: who is a match, the interest states, and the shapes the app parses. */
public class BrowseRulesTest {

    /**
     * Started before and stopped after each test, so every test begins with only the accounts it
     * creates.
     */
    private JodiBackend backend;
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void start() {
        backend = JodiBackend.start(0);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Each account is built from the first name and gets an email based on it, so names must be
     * unique within a test. signupPending is cleared so the account counts as finished.
     */
    private Account person(String first, boolean male, int age) {
        Account a = backend.store().create(first.toLowerCase() + "@example.com", first, null, "secret123");
        a.signupPending = false;
        a.section("basics").addProperty("ismale", Boolean.toString(male));
        a.section("basics").addProperty("age", Integer.toString(age));
        JsonObject loc = new JsonObject();
        loc.addProperty("currentloc", "Pune, Maharashtra, India");
        a.section("basics").add("location", loc);
        return a;
    }

    private String call(Account a, String method, String path, String body) throws Exception {
        // Every request gets a fresh token for the calling account.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(backend.baseUrl() + path))
                .header("authorization", backend.store().newToken(a));
        // Only POST carries the body; any other method string is sent as a GET.
        b = "POST".equals(method) ? b.POST(HttpRequest.BodyPublishers.ofString(body)) : b.GET();
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    private String act(Account a, String endpoint, Account other) throws Exception {
        // The raw reply body is returned, so the tests compare it with "true" or "false".
        return call(a, "POST", endpoint, "{\"otherUserId\":" + other.userid + "}");
    }

    private List<String> names(Account a, int skip) throws Exception {
        // Fetches up to 12 matches by relevance, starting at skip, and keeps the server's order.
        JsonArray rows = JsonParser.parseString(call(a, "GET", "getbrowsematcheduserv1?skip=" + skip + "&limit=12&sortby=relevance", ""))
                .getAsJsonObject().getAsJsonObject("result").getAsJsonArray("userdata");
        List<String> out = new ArrayList<>();
        for (JsonElement r : rows) out.add(r.getAsJsonObject().get("prospectfirstname").getAsString());
        return out;
    }

    @Test
    public void matchesLeaveOutSelfSameSexUnfinishedHiddenAndActedOn() throws Exception {
        Account asha = person("Asha", false, 28);
        person("Meera", false, 27);
        person("Ravi", true, 30);
        Account kiran = person("Kiran", true, 31);
        Account arjun = person("Arjun", true, 32);
        Account vikram = person("Vikram", true, 33);
        Account rahul = person("Rahul", true, 34);
        person("Sanjay", true, 35).signupPending = true;
        person("Amit", true, 36).hibernated = true;
        // Only the opposite-sex accounts with finished signup that are not hibernated are
        // expected. Asha herself, Meera, pending Sanjay and hibernated Amit are left out, and the
        // remaining men are expected in the order they were created.
        assertEquals(java.util.Arrays.asList("Ravi", "Kiran", "Arjun", "Vikram", "Rahul"), names(asha, 0));

        assertEquals("true", act(asha, "ignoreProspect", kiran));
        assertEquals("true", act(asha, "sendInterest", arjun));
        assertEquals("true", act(vikram, "ignoreProspect", asha));
        assertEquals("true", act(rahul, "sendInterest", asha));
        // Acting in either direction removes a prospect. Asha ignoring Kiran, Asha sending to
        // Arjun, Vikram ignoring Asha and Rahul sending to Asha leave only Ravi.
        assertEquals(java.util.Arrays.asList("Ravi"), names(asha, 0));
    }

    @Test
    public void strictPreferencesExcludeAndTheOthersCountAsCriteria() throws Exception {
        Account asha = person("Asha", false, 28);
        // Ravi, aged 30, passes the strict age range of 26 to 35. Kiran, aged 45, fails it and
        // must be excluded, even though his height of 180 is ideal.
        person("Ravi", true, 30).section("appearance").addProperty("height", "160");
        person("Kiran", true, 45).section("appearance").addProperty("height", "180");
        JsonObject prefs = asha.section("preferences");
        prefs.add("age", JsonParser.parseString("{\"importance\":3,\"isLabelActive\":true,\"strict\":true,"
                + "\"ideal\":{\"low\":26,\"high\":35},\"acceptable\":null}"));
        prefs.add("height", JsonParser.parseString("{\"importance\":1,\"isLabelActive\":true,\"strict\":false,"
                + "\"ideal\":{\"low\":170,\"high\":190},\"acceptable\":null}"));
        JsonObject card = JsonParser.parseString(call(asha, "GET", "getbrowsematcheduserv1?skip=0&limit=12&sortby=relevance", ""))
                .getAsJsonObject().getAsJsonObject("result").getAsJsonArray("userdata").get(0).getAsJsonObject();
        assertEquals("Ravi", card.get("prospectfirstname").getAsString());
        assertEquals(1, names(asha, 0).size());
        JsonArray pass = card.getAsJsonArray("totalFilterPass");
        assertTrue(pass.contains(new com.google.gson.JsonPrimitive("Age")));
        assertFalse(pass.contains(new com.google.gson.JsonPrimitive("Height")));
        // Age must be listed as passed. Height, which is not strict, must be missing, since 160 is
        // below 170, yet Ravi stays in the results. The total of 9 includes criteria beyond these
        // two.
        assertEquals(9, pass.size());
    }

    @Test
    public void laterPagesKeepTheirOffsetsWhileTheUserActs() throws Exception {
        Account asha = person("Asha", false, 28);
        List<Account> men = new ArrayList<>();
        // Creates fourteen men, Mana to Mann, all aged 30, so only the order of creation tells
        // them apart.
        for (int i = 0; i < 14; i++) men.add(person("Man" + (char) ('a' + i), true, 30));
        List<String> first = names(asha, 0);
        assertEquals(12, first.size());
        for (int i = 0; i < 10; i++) act(asha, "ignoreProspect", men.get(i));
        // After Asha ignores the first ten, skip=12 still gives the 13th and 14th men. The second
        // page is expected not to shift back by the ten she removed.
        assertEquals(java.util.Arrays.asList("Manm", "Mann"), names(asha, 12));
        // a fresh start leaves out the ones passed on
        assertEquals(4, names(asha, 0).size());
    }

    @Test
    public void interestStates() throws Exception {
        Account asha = person("Asha", false, 28);
        Account ravi = person("Ravi", true, 30);
        Account kiran = person("Kiran", true, 31);
        BrowseEndpoints br = backend.browse();
        // Sending interest to yourself and declining an interest you never received are both
        // refused. A second send to the same user is refused too.
        assertEquals("false", act(asha, "sendInterest", asha));
        assertEquals("false", act(asha, "declineInterest", ravi));
        assertEquals("true", act(asha, "sendInterest", ravi));
        assertEquals("false", act(asha, "sendInterest", ravi));
        // interest(x, y) gives the state seen by x, so one pending interest reads as SENT for Asha
        // and RECEIVED for Ravi.
        assertEquals(BrowseEndpoints.SENT, br.interest(asha, ravi));
        assertEquals(BrowseEndpoints.RECEIVED, br.interest(ravi, asha));
        JsonArray received = JsonParser.parseString(call(ravi, "GET", "getInterestUser?sent=false&unfiltered=false&skip=0", "")).getAsJsonArray();
        assertEquals(1, received.size());
        JsonObject row = received.get(0).getAsJsonObject();
        assertEquals("0", row.getAsJsonObject("interest").get("sentBy").getAsString());
        // The app parses these exact shapes: sentBy as the string "0" and unFiltred, with that
        // spelling, as a JSON boolean.
        assertTrue(row.getAsJsonObject("status").get("unFiltred").getAsJsonPrimitive().isBoolean());
        assertEquals(1, JsonParser.parseString(call(asha, "GET", "getInterestUser?sent=true&unfiltered=false&skip=0", "")).getAsJsonArray().size());

        // Returning the interest makes it MUTUAL, puts each user in the other's mutualMatches, and
        // takes it off Ravi's received list.
        assertEquals("true", act(ravi, "sendInterest", asha));
        assertEquals(BrowseEndpoints.MUTUAL, br.interest(asha, ravi));
        assertTrue(asha.mutualMatches.contains(ravi.userid) && ravi.mutualMatches.contains(asha.userid));
        assertEquals(0, JsonParser.parseString(call(ravi, "GET", "getInterestUser?sent=false&unfiltered=false&skip=0", "")).getAsJsonArray().size());
        JsonObject badges = JsonParser.parseString(call(asha, "GET", "getAllNotificationUpdate", "")).getAsJsonObject();
        assertEquals(1, badges.get("unviewedMutualCount").getAsInt());
        // A new mutual match raises unviewedMutualCount but not notificationCount. Only the alert
        // sent afterwards raises notificationCount to 1.
        assertEquals(0, badges.get("notificationCount").getAsInt());
        backend.screens().alert(asha, "Photo approved", "Your photo is live");
        badges = JsonParser.parseString(call(asha, "GET", "getAllNotificationUpdate", "")).getAsJsonObject();
        assertEquals(1, badges.get("notificationCount").getAsInt());

        assertEquals("true", act(kiran, "sendInterest", asha));
        // Asha declines the interest Kiran sent. Kiran then sees DECLINED, Asha cannot send to
        // Kiran, no mutual match forms, and Kiran's interestDecline count becomes 1.
        assertEquals("true", act(asha, "declineInterest", kiran));
        assertEquals(BrowseEndpoints.DECLINED, br.interest(kiran, asha));
        assertEquals("false", act(asha, "sendInterest", kiran));
        assertFalse(asha.mutualMatches.contains(kiran.userid));
        assertEquals(1, JsonParser.parseString(call(kiran, "GET", "getAllNotificationUpdate", "")).getAsJsonObject().get("interestDecline").getAsInt());
        // answered interests are listed from both sides; seeing them clears the sender's badge
        assertEquals(1, JsonParser.parseString(call(ravi, "GET", "getMutualInterest?skip=0&sortBy=received", "")).getAsJsonArray().size());
        // Ravi has one answered interest under received and none under sent, while Asha has one
        // under sent. Reading her list drops Asha's unviewedMutualCount from 1 to 0.
        assertEquals(0, JsonParser.parseString(call(ravi, "GET", "getMutualInterest?skip=0&sortBy=sent", "")).getAsJsonArray().size());
        assertEquals(1, JsonParser.parseString(call(asha, "GET", "getMutualInterest?skip=0&sortBy=sent", "")).getAsJsonArray().size());
        assertEquals(0, JsonParser.parseString(call(asha, "GET", "getAllNotificationUpdate", "")).getAsJsonObject().get("unviewedMutualCount").getAsInt());
        JsonArray declines = JsonParser.parseString(call(asha, "GET", "getDeclines?skip=0", "")).getAsJsonArray();
        assertEquals(1, declines.size());
        // Asha's declines list holds Kiran's interest, with declinedBy as the string "1".
        assertEquals("1", declines.get(0).getAsJsonObject().getAsJsonObject("interest").get("declinedBy").getAsString());
    }

    @Test
    public void otherProfilesAvoidTheAppsCrashHazards() throws Exception {
        Account asha = person("Asha", false, 28);
        Account ravi = person("Ravi", true, 30);
        JsonArray grewup = new JsonArray();
        JsonObject place = new JsonObject();
        // Stores fields in their raw form to check how they are flattened. Grewupin objects must
        // become their location string, and familyLocation must become a comma-joined string with
        // no spaces. Exercisefrequency is served as exercise, and the location object as its
        // currentloc text. Missing reveal flags come back as "0", and a pair with no interest has
        // interest 0.
        place.addProperty("nodeid", 5);
        place.addProperty("grewuplocation", "Nashik, Maharashtra, India");
        grewup.add(place);
        ravi.section("background").add("grewupin", grewup);
        ravi.section("background").add("languages", JsonParser.parseString("[\"Hindi - native\"]"));
        ravi.section("background").addProperty("sunsign", "Leo");
        ravi.section("family").add("familyLocation", JsonParser.parseString("[{\"city\":\"Pune\",\"state\":\"Maharashtra\",\"country\":\"India\",\"placeid\":\"3\"}]"));
        ravi.section("lifestyle").addProperty("exercisefrequency", "Daily");
        JsonObject u = JsonParser.parseString(call(asha, "GET", "getOtherUserProfile?otherids=[" + ravi.userid + "]", ""))
                .getAsJsonObject().getAsJsonArray("userData").get(0).getAsJsonObject();
        assertEquals("Nashik, Maharashtra, India", u.getAsJsonObject("background").getAsJsonArray("grewupin").get(0).getAsString());
        assertEquals("0", u.getAsJsonObject("background").get("revealsunsign").getAsString());
        assertEquals("Pune,Maharashtra,India", u.getAsJsonObject("family").getAsJsonArray("familyLocation").get(0).getAsString());
        assertEquals("Daily", u.getAsJsonObject("lifestyle").get("exercise").getAsString());
        assertEquals("Pune, Maharashtra, India", u.getAsJsonObject("basics").get("location").getAsString());
        assertEquals("0", u.getAsJsonObject("education").get("revealcompany").getAsString());
        assertEquals(0, u.getAsJsonObject("status").get("interest").getAsInt());
        // ignoring shows as blocked; a user who ignored you is not served at all
        act(asha, "ignoreProspect", ravi);
        u = JsonParser.parseString(call(asha, "GET", "getOtherUserProfile?otherids=[" + ravi.userid + "]", ""))
                .getAsJsonObject().getAsJsonArray("userData").get(0).getAsJsonObject();
        // After Asha ignores Ravi, she still gets his profile, marked isBlocked. Ravi asking for
        // Asha gets an empty userData array.
        assertTrue(u.getAsJsonObject("status").get("isBlocked").getAsBoolean());
        assertEquals(0, JsonParser.parseString(call(ravi, "GET", "getOtherUserProfile?otherids=[" + asha.userid + "]", ""))
                .getAsJsonObject().getAsJsonArray("userData").size());
    }
}
