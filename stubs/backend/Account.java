// Replacement of the app's backend (a stand-in), for local runs and tests: one account and the own
// profile the app reads back through getownprofile.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Account {
    public final long userid;
    public String email;
    public String firstname;
    public String lastname;
    byte[] salt;
    byte[] passwordHash;
    public final long createdAt = System.currentTimeMillis();

    /** Onboarding state: pending until the profile is completed; the question to resume at, one past the furthest answered (0 after sign-up). */
    public boolean signupPending = true;
    public int currentQuestionNumber = 0;

    /** The account's phone (digits only, null until saved) and the verification state. */
    public String countrycode;
    public String phonenumber;
    public boolean phoneVerified;
    public boolean emailVerified;

    /** The last code sent by SMS and the number it went to; the last e-mail code. Null when none is outstanding. */
    public String phoneCode;
    public String phoneCodeCountrycode;
    public String phoneCodeNumber;
    public String emailCode;

    /** Hidden from matches (profilehibernate) and since when (ms); undohibernate clears both. */
    public boolean hibernated;
    public long hibernateOn;

    /** "true"/"false" for the login response once matching has an opinion; null until then. */
    public String matchable;

    /** Whether the screening team has passed the completed profile. */
    public boolean screeningDone;

    /** The verification video's id at the video SDK (null while none), whether it was submitted, and its review entries. */
    public String videoid;
    public boolean videoSubmitted;
    public JsonArray videodata = new JsonArray();

    /** The nodeid of the profile photo, "0" while there is none. */
    public String profileimage = "0";

    /** Userids this account is a mutual match with (both sides hold each other); chat is open between them. */
    public final Set<Long> mutualMatches = new LinkedHashSet<>();

    /** The device's FCM registration id, and the pushes the backend would have sent it (PushEndpoints). */
    public String fcmToken;
    public final java.util.List<java.util.Map<String, String>> pushes = new java.util.ArrayList<>();
    /** Userids this account blocked: they leave its lists (matching and browse skip them both ways). */
    public final Set<Long> blocked = new LinkedHashSet<>();

    /** Who sees the phone number: setprivacy's phoneprivacy level "0".."3" (userdata.revealphonenumber). */
    public String revealPhone = "2";

    /** ReliabilityRating.documents: photoId, employeeId, diploma (0 absent, 1, 2). */
    public final JsonObject documents = new JsonObject();

    /** The profile's sections (basics, appearance, …) as the app reads them; saves merge into these. */
    private final Map<String, JsonObject> sections = new LinkedHashMap<>();

    Account(long userid, String email, String firstname, String lastname) {
        this.userid = userid;
        this.email = email;
        this.firstname = firstname;
        this.lastname = lastname;
        JsonObject basics = section("basics");
        basics.addProperty("firstname", firstname);
        if (lastname != null) basics.addProperty("lastname", lastname);
        section("appearance").add("piercing", JsonNull.INSTANCE);
        JsonObject education = section("education");
        education.add("degrees", JsonNull.INSTANCE);
        education.add("colleges", JsonNull.INSTANCE);
        JsonObject background = section("background");
        for (String key : new String[]{"otherlocation", "grewupin", "languages", "caste", "ethnicgroups", "religion"}) {
            background.add(key, JsonNull.INSTANCE);
        }
        section("lifestyle").add("dietarypreferences", JsonNull.INSTANCE);
        section("family");
        JsonObject hashTags = section("hashTags");
        for (String side : new String[]{"aboutYou", "aboutPartner"}) {
            JsonObject answers = new JsonObject();
            answers.add("q1", new JsonArray());
            answers.add("q2", new JsonArray());
            answers.add("q3", new JsonArray());
            hashTags.add(side, answers);
        }
        section("moreabout");
        section("summary");
        JsonObject plans = section("plansNpacks");
        plans.addProperty("quick", "false");
        plans.addProperty("express", "false");
        plans.addProperty("assisted", "false");
        plans.addProperty("plantimestamp", "0");
        JsonObject badges = section("trustBadge");
        badges.addProperty("deploma", "false");
        badges.addProperty("employeeId", "false");
        badges.addProperty("photoid", "false");
        badges.addProperty("videoverified", "false");
        JsonObject images = section("images");
        images.add("imagedata", new JsonArray());
        section("flags").addProperty("showscreeningpage", false);
        documents.addProperty("photoId", 0);
        documents.addProperty("employeeId", 0);
        documents.addProperty("diploma", 0);
    }

    /** A profile section, created empty on first use; callers change it in place. */
    public JsonObject section(String name) {
        JsonObject s = sections.get(name);
        if (s == null) {
            s = new JsonObject();
            sections.put(name, s);
        }
        return s;
    }

    public String alias() {
        return "J" + userid;
    }

    /** "+<countrycode><number>", the address the SMS outbox files phone messages under. */
    public static String phoneAddress(String countrycode, String number) {
        return "+" + countrycode + number;
    }

    /** `{"userdata":[{…}]}` with every key ProfileData reads unguarded (see reference/api.md §5.1). */
    public JsonObject ownProfile() {
        JsonObject u = new JsonObject();
        u.addProperty("userid", Long.toString(userid));
        u.addProperty("alias", alias());
        u.addProperty("email", email);
        u.addProperty("phonenumber", phonenumber == null ? "" : phonenumber);
        u.add("countrycode", countrycode == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(countrycode));
        u.addProperty("otpsent", Boolean.toString(phoneCode != null));
        u.addProperty("issignuppending", Boolean.toString(signupPending));
        u.addProperty("currentquesnumberapp", Integer.toString(currentQuestionNumber));
        u.add("videoid", videoid == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(videoid));
        u.add("videodata", videodata.deepCopy());
        u.addProperty("profileimage", profileimage);
        u.addProperty("ispremiumuser", "false");
        u.addProperty("wantphotoprivacy", "false");
        u.addProperty("revealphonenumber", revealPhone);
        u.addProperty("ishibernate", Boolean.toString(hibernated));
        u.addProperty("hibernateon", hibernated ? Long.toString(hibernateOn) : "");
        for (Map.Entry<String, JsonObject> e : sections.entrySet()) {
            u.add(e.getKey(), e.getValue().deepCopy());
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("isphoneverified", phoneVerified);
        rating.addProperty("isemailverified", emailVerified);
        rating.addProperty("approvedbyexotel", false);
        JsonArray imagedata = sections.get("images").getAsJsonArray("imagedata");
        int approved = 0, declined = 0;
        for (JsonElement image : imagedata) {
            JsonObject o = image.getAsJsonObject();
            boolean isDeclined = o.has("declined") && !o.get("declined").isJsonNull();
            boolean unmoderated = o.has("unmoderated") && !o.get("unmoderated").isJsonNull();
            if (isDeclined) declined++;
            if (!isDeclined && !unmoderated) approved++;
        }
        rating.addProperty("hasapprovedimage", approved > 0);
        rating.addProperty("numberofimages", imagedata.size());
        rating.addProperty("totaldeclinedimages", declined);
        rating.add("documents", documents.deepCopy());
        u.add("ReliabilityRating", rating);
        JsonArray userdata = new JsonArray();
        userdata.add(u);
        JsonObject all = new JsonObject();
        all.add("userdata", userdata);
        return all;
    }
}
