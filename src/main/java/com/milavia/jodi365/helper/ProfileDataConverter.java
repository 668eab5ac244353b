package com.milavia.jodi365.helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.JsonHelper;
import com.milavia.jodi365.main.DataModel;
import com.milavia.jodi365.main.ImageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches another user's profile by id and turns the "userData" array of the response into a
 * DataModel plus a map of display lists keyed by section: "basics", "appearance",
 * "educationAndCareer", "socioCulturalBackground", "lifestyle", "familyBackground", "aboutMe",
 * "aboutPartner" and "totalFilterPass". The work starts in the constructor, and results go both to
 * AppController and to the callback.
 */
public class ProfileDataConverter {

    private DataModel dataModel;
    /**
     * Section lists are positional: each field has a fixed slot. Every branch below appends
     * exactly one entry whether or not the field is present, so a slot keeps the same index from
     * one profile to the next.
     */
    private Map<String, List> otherProfileData = new HashMap<>();
    private Context context;
    private ProfileDataCallback callback;
    /**
     * Sends no request and leaves callback null; only the four-argument constructor loads a
     * profile.
     */
    public ProfileDataConverter() {
    }
    /**
     * Receives the parsed model and section map, or (null, null) when the request fails or the
     * response cannot be parsed.
     */
    public interface ProfileDataCallback {
        public void callback(DataModel item, Map<String, List> otherUserData);
    }
    private String token = "";
    /**
     * Starts the request at once. With a null context it returns before sending anything, so the
     * callback is never called.
     */
    public ProfileDataConverter(final Context context, final ProfileDataCallback profileDataCallback, final String token, long userId) {
        super();
        if(context == null)
            return;

        String url;
        // Falls back to the app's stored token when none is given
        String _token = token == null || token.isEmpty() ? ((AppController)context.getApplicationContext()).getToken() : token;
        JsonHelper jHelper = new JsonHelper();

        this.callback =profileDataCallback;
        this.context = context;
        // The resolved token, not the argument, is kept and sent with the request.
        this.token = _token;
        url = JodiUrl.getOthersProfile(userId);

        Log.e("URL", url);
        if (context != null) {
            // Only the JSONObject overload does any work; string and array results are ignored
            // without calling the callback.
            ServerAPI.JsonObjectRequest(context, Request.Method.GET, null, url, _token, false, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {

                }

                @Override
                public void onSuccess(JSONArray result) {

                }

                @Override
                public void onSuccess(JSONObject result) {
                    // Any JSONException in the parse, including a missing required section object
                    // such as "basics", "background", "appearance", "education", "lifestyle",
                    // "family" or "hashTags", lands in the catch below and reports (null, null).
                    try {
                        System.out.println(result + "");
                        // "userData" must be an array; a missing key or another type throws here.
                        JSONArray matchesLogin = result.getJSONArray("userData");

                        Log.e("lenght",""+matchesLogin.length());
                        // The lists are created once per response, outside the loop. With several
                        // entries in "userData", each entry appends to the same lists and the map
                        // holds those same list objects. With an empty array the loop never runs,
                        // dataModel stays null and the map stays empty, yet the callback still
                        // runs.
                        List<Object> basics = new ArrayList<>();
                        List<Object> appearance = new ArrayList<>();
                        List<Object> education = new ArrayList<>();
                        List<Object> culturalBackground = new ArrayList<>();
                        List<Object> lifestyle = new ArrayList<>();
                        List<Object> family = new ArrayList<>();
                        List<Object> aboutMe = new ArrayList<>();
                        List<Object> aboutPartner = new ArrayList<>();
                        List<Object> totalFilterPass = new ArrayList<>();
                        for (int a=0; a<matchesLogin.length();a++){

                            DataModel model = new DataModel();


                            // "alias" and basics."age" are read without a has() check; if either
                            // is missing, the whole response is reported as a failure.
                            model.setAlias(matchesLogin.getJSONObject(a).getString("alias"));
                            if (matchesLogin.getJSONObject(a).has("accesstime")) {
                                model.setAccessTime(matchesLogin.getJSONObject(a).getString("accesstime"));
                            }
                            model.setAge(matchesLogin.getJSONObject(a).getJSONObject("basics").get("age").toString());
                             // A JSON null and the literal text "null" both convert to "null"
                             // here, so either gives an empty first name.
                             if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("prospectfirstname") &&
                                     !matchesLogin.getJSONObject(a).getJSONObject("basics").get("prospectfirstname").toString().equals("null")) {
                                 model.setProspectFirstName(matchesLogin.getJSONObject(a).getJSONObject("basics").get("prospectfirstname").toString());
                             } else model.setProspectFirstName("");
                            // Slot 0 of "basics" is the age with " years" appended, e.g. 29
                            // becomes "29 years". Slots 1 to 3 follow: marriage time frame,
                            // open-to time frame, marital status.
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("age")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").get("age").toString() + " years");
                            } else {
                                basics.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("marriagetimeframe")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("marriagetimeframe"));
                            } else {
                                basics.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("opentotimeframe")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("opentotimeframe"));
                            } else {
                                basics.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("maritalstatus")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("maritalstatus"));
                            } else {
                                basics.add("");
                            }
                            // Slot 4: a marital-since value of "0" counts as absent and stores the
                            // string "null".
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("maritalsince")
                                    && !matchesLogin.getJSONObject(a).getJSONObject("basics").getString("maritalsince").equals("0")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("maritalsince"));
                            } else {
                                basics.add("null");
                            }
                            // Slot 5: word counts become digits, e.g. "Two" becomes "2" and "Four
                            // or more" becomes "4 or more". Any other text passes through
                            // unchanged, and a JSON null stores "null".
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("children") && matchesLogin.getJSONObject(a).getJSONObject("basics").get("children") != JSONObject.NULL) {
                                String basics_children = matchesLogin.getJSONObject(a).getJSONObject("basics").getString("children");
                                if (basics_children.equals("One")) basics_children = "1";
                                else if (basics_children.equals("Two")) basics_children = "2";
                                else if (basics_children.equals("Three")) basics_children = "3";
                                else if (basics_children.equals("Four or more")) basics_children = "4 or more";
                                basics.add(basics_children);
                            } else {
                                basics.add("null");
                            }
                            // Slot 6: a live-in child count of "0" is stored as "None".
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("liveinchildcount") &&
                                    matchesLogin.getJSONObject(a).getJSONObject("basics").get("liveinchildcount") != JSONObject.NULL) {
                                String basics_liveinchildcount = matchesLogin.getJSONObject(a).getJSONObject("basics").getString("liveinchildcount");
                                if (basics_liveinchildcount.equals("0")) basics_liveinchildcount = "None";
                                basics.add(basics_liveinchildcount);
                            } else {
                                basics.add("null");
                            }
                            // Slots 7 and 8: location and willingness to relocate.
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("location")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("location"));
                            } else {
                                basics.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("iswillingtorelocate")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("iswillingtorelocate"));
                            } else {
                                basics.add("");
                            }
                            // Slots 9 and 10: residency status, then the residency due date. The
                            // due date is only kept for the three visa statuses, compared after
                            // trim. Other statuses store "null" in slot 10, and a visa status
                            // without a date stores "". When the status is missing, both slots are
                            // still filled so later slots keep their index.
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("residencystatus")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("residencystatus"));
                                String str = matchesLogin.getJSONObject(a).getJSONObject("basics").getString("residencystatus");
                                if (str.trim().equals("On work visa") || str.trim().equals("On student visa") || str.trim().equals("On visitor visa")) {
                                    if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("residencyduedate") &&
                                            !matchesLogin.getJSONObject(a).getJSONObject("basics").getString("residencyduedate").equals("null")) {
                                        basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("residencyduedate"));
                                    } else {
                                        basics.add("");
                                    }
                                } else {
                                    basics.add("null");
                                }
                            } else {
                                basics.add("");
                                basics.add("null");
                            }
                            // Slots 11 and 12: a missing key, a JSON null or the text "null" all
                            // store "null".
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("permanentresident")
                                    && !matchesLogin.getJSONObject(a).getJSONObject("basics").getString("permanentresident").equals("null")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("permanentresident"));
                            } else {
                                basics.add("null");
                            }

                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("futurepermanentresident")
                                    && !matchesLogin.getJSONObject(a).getJSONObject("basics").getString("futurepermanentresident").equals("null")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("futurepermanentresident"));
                            } else {
                                basics.add("null");
                            }

                            // Slot 13 reads from "background", not "basics". A missing
                            // "revealsunsign" counts as revealed. A reveal value of "-2" leaves
                            // the slot empty.
                            if (matchesLogin.getJSONObject(a).getJSONObject("background").has("sunsign") &&
                                    !matchesLogin.getJSONObject(a).getJSONObject("background").optString("revealsunsign").equals("-2") &&
                                    matchesLogin.getJSONObject(a).getJSONObject("background").get("sunsign") != JSONObject.NULL) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("background").getString("sunsign"));
                            } else {
                                basics.add("");
                            }
                            // Slot 14 ("whom") and slot 15 ("profilemanagedby") close the section,
                            // giving 16 entries per profile.
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("whom") &&
                                    matchesLogin.getJSONObject(a).getJSONObject("basics").get("whom") != JSONObject.NULL) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("whom"));
                            } else {
                                basics.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("profilemanagedby")) {
                                basics.add(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("profilemanagedby"));
                            } else {
                                basics.add("null");
                            }

                            // Put again on every iteration with the same list object, so the key
                            // maps to the list holding all entries appended so far.
                            otherProfileData.put("basics",basics);

                            // "appearance" slots: height, body type, piercings, tattoo.
                            if (matchesLogin.getJSONObject(a).getJSONObject("appearance").has("height")) {
                                appearance.add(matchesLogin.getJSONObject(a).getJSONObject("appearance").getString("height"));
                            } else {
                                appearance.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("appearance").has("bodytype")) {
                                appearance.add(matchesLogin.getJSONObject(a).getJSONObject("appearance").getString("bodytype"));
                            } else {
                                appearance.add("");
                            }
                            // Piercings are joined with ", ", so ["a","b"] becomes "a, b"; an
                            // empty array gives "".
                            if (matchesLogin.getJSONObject(a).getJSONObject("appearance").has("piercing")) {
                                JSONArray array = matchesLogin.getJSONObject(a).getJSONObject("appearance").getJSONArray("piercing");
                                String str = "";
                                for (int k = 0; k < array.length(); k++) {
                                    str += array.getString(k);
                                    if (k != array.length() - 1) {
                                        str += ", ";
                                    }
                                }
                                appearance.add(str);
                            } else {
                                appearance.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("appearance").has("tattoo")) {
                                appearance.add(matchesLogin.getJSONObject(a).getJSONObject("appearance").getString("tattoo"));
                            } else {
                                appearance.add("");
                            }

                            otherProfileData.put("appearance",appearance);

                            // "educationAndCareer" slots: highest level, degree map, nature of
                            // employment, current occupation, company name, income, socio-economic
                            // status. Missing values store "null" or "" depending on the slot;
                            // each slot's placeholder is kept as it is.
                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("highestedulevel")) {
                                education.add(matchesLogin.getJSONObject(a).getJSONObject("education").getString("highestedulevel"));
                            } else {
                                education.add("null");
                            }


                            // The degree slot holds a Map from each degree to the college at the
                            // same index, or to "null" when the colleges array is missing or
                            // shorter. Example: degrees ["X","Y"] with colleges ["P"] gives X ->
                            // "P", Y -> "null". Duplicate degree names collapse into one key, with
                            // the later college winning, and the HashMap does not keep the array
                            // order.
                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("degrees") && matchesLogin.getJSONObject(a).getJSONObject("education").get("degrees") != JSONObject.NULL) {

                                Map<String, String> m = new HashMap<String, String>();

                                if (matchesLogin.getJSONObject(a).getJSONObject("education").has("degrees") && matchesLogin.getJSONObject(a).getJSONObject("education").get("degrees") != JSONObject.NULL) { //degrees table
                                    JSONArray degrees = matchesLogin.getJSONObject(a).getJSONObject("education").getJSONArray("degrees");

                                    JSONArray colleges = null;
                                    if (matchesLogin.getJSONObject(a).getJSONObject("education").has("colleges") && matchesLogin.getJSONObject(a).getJSONObject("education").get("colleges") != JSONObject.NULL && matchesLogin.getJSONObject(a).getJSONObject("education").has("colleges") && matchesLogin.getJSONObject(a).getJSONObject("education").get("colleges") != JSONObject.NULL) //checking colleges exist
                                        colleges = matchesLogin.getJSONObject(a).getJSONObject("education").getJSONArray("colleges");


                                    for (int k = 0; degrees != null && k < degrees.length(); k++) {
                                        if (colleges != null && colleges.length() > k) { //College resources exist!
                                            m.put(degrees.getString(k), colleges.getString(k));
                                        } else { //College doesnt exist but degree exists. Don't confuse degrees with colleges!
                                            m.put(degrees.getString(k), "null");
                                        }
                                    }

                                    education.add(m);
                                }
                            } else {
                                education.add("null");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("natureofemployment")) {
                                education.add(matchesLogin.getJSONObject(a).getJSONObject("education").getString("natureofemployment"));
                            } else {
                                education.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("currentoccupation")) {
                                education.add(matchesLogin.getJSONObject(a).getJSONObject("education").getString("currentoccupation"));
                            } else {
                                education.add("null");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("companyname")) {
                                education.add(matchesLogin.getJSONObject(a).getJSONObject("education").getString("companyname"));
                            } else {
                                education.add("null");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("income") && matchesLogin.getJSONObject(a).getJSONObject("education").get("income") != JSONObject.NULL) {
                                education.add(matchesLogin.getJSONObject(a).getJSONObject("education").getString("income"));
                            } else {
                                education.add("");
                            }

                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("socioeconomicstatus")) {
                                education.add(matchesLogin.getJSONObject(a).getJSONObject("education").getString("socioeconomicstatus"));
                            } else {
                                education.add("");
                            }

                            otherProfileData.put("educationAndCareer",education);

                            // "socioCulturalBackground" slots: grew-up-in pairs, religions, prayer
                            // frequency, language pairs, castes, ethnic groups, astrology.
                            if (matchesLogin.getJSONObject(a).getJSONObject("background").has("grewupin")) { //grewupin state tables
                                List<String> pairs = new ArrayList<String>();

                                JSONArray grewupin = matchesLogin.getJSONObject(a).getJSONObject("background").getJSONArray("grewupin");

                                for (int k = 0; grewupin != null && k < grewupin.length(); k++) {
                                    String browseState = grewupin.getString(k);

                                    String splitString = "";

                                    // Each entry splits at its first comma only and adds two list
                                    // items, so "A,B,C" gives "A" and "B,C". An entry with no
                                    // comma gives the whole entry and then an empty string.
                                    String [] splits = browseState.split(",", 2);
                                    splitString = splits[0];
                                    pairs.add(splitString);
                                    splitString = splits.length > 1 ? splits[1] : "";
                                    pairs.add(splitString);
                                }

                                culturalBackground.add(pairs);
                            } else {
                                culturalBackground.add("null");
                            }

                            // Religions, castes and ethnic groups are joined with ", ". A JSON
                            // null stores "null" for religion and caste but "" for ethnic groups.
                            if (matchesLogin.getJSONObject(a).getJSONObject("background").has("religion") && matchesLogin.getJSONObject(a).getJSONObject("background").get("religion") != JSONObject.NULL) {//Religion
                                JSONArray religion = matchesLogin.getJSONObject(a).getJSONObject("background").getJSONArray("religion");
                                String religions = "";
                                for (int k = 0; religion != null && k < religion.length(); k++) {
                                    religions += religion.getString(k);
                                    if (k != religion.length() - 1) religions += ", ";
                                }
                                culturalBackground.add(religions);
                            } else {
                                culturalBackground.add("null");
                            }

                            if (matchesLogin.getJSONObject(a).getJSONObject("background").has("prayerfrequency")) {
                                culturalBackground.add(matchesLogin.getJSONObject(a).getJSONObject("background").getString("prayerfrequency"));
                            } else {
                                culturalBackground.add("");
                            }

                            if (matchesLogin.getJSONObject(a).getJSONObject("background").has("languages") && matchesLogin.getJSONObject(a).getJSONObject("background").get("languages") != JSONObject.NULL) {
                                List<String> pairs = new ArrayList<String>();

                                JSONArray languages = matchesLogin.getJSONObject(a).getJSONObject("background").getJSONArray("languages");

                                for (int k = 0; languages != null && k < languages.length(); k++) {
                                    String browseState = languages.getString(k);

                                    String splitString = "";

                                    // Splits on every "-" and keeps only the first two parts. The
                                    // first part gets an en dash and a space appended, so "A-B"
                                    // adds "A" followed by the en dash and space, then "B". An
                                    // entry without "-" gives an empty second part.
                                    String [] splits = browseState.split("-");
                                    splitString = splits[0];
                                    splitString+="\u2013 ";
                                    pairs.add(splitString);
                                    splitString = splits.length > 1 ? splits[1] : "";
                                    pairs.add(splitString);
                                }

                                culturalBackground.add(pairs);
                            } else {
                                culturalBackground.add("null");
                            }

                            if (matchesLogin.getJSONObject(a).getJSONObject("background").has("caste") && matchesLogin.getJSONObject(a).getJSONObject("background").get("caste") != JSONObject.NULL) {//Caste
                                JSONArray caste = matchesLogin.getJSONObject(a).getJSONObject("background").getJSONArray("caste");
                                String castes = "";
                                for (int k = 0; caste != null && k < caste.length(); k++) {
                                    castes += caste.getString(k);
                                    if (k != caste.length() - 1) castes += ", ";
                                }
                                culturalBackground.add(castes);
                            } else {
                                culturalBackground.add("null");
                            }

                            if (matchesLogin.getJSONObject(a).getJSONObject("background").has("ethnicgroups") && matchesLogin.getJSONObject(a).getJSONObject("background").get("ethnicgroups") != JSONObject.NULL) {
                                JSONArray ethnicgroups = matchesLogin.getJSONObject(a).getJSONObject("background").getJSONArray("ethnicgroups");
                                String ethnicgroupss = "";
                                for (int k = 0; ethnicgroups != null && k < ethnicgroups.length(); k++) {
                                    ethnicgroupss += ethnicgroups.getString(k);
                                    if (k != ethnicgroups.length() - 1) ethnicgroupss += ", ";
                                }
                                culturalBackground.add(ethnicgroupss);
                            } else {
                                culturalBackground.add("");
                            }

                            if (matchesLogin.getJSONObject(a).getJSONObject("background").has("astrology")) {
                                culturalBackground.add(matchesLogin.getJSONObject(a).getJSONObject("background").getString("astrology"));
                            } else {
                                culturalBackground.add("");
                            }

                            otherProfileData.put("socioCulturalBackground",culturalBackground);

                            // "lifestyle" slots: future children, living situation, approach to
                            // food, dietary preferences, smoking, drinking, exercise.
                            if (matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("futurechildren")) {
                                lifestyle.add(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("futurechildren"));
                            } else {
                                lifestyle.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("livingSituation")) {
                                lifestyle.add(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("livingSituation"));
                            } else {
                                lifestyle.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("approachtofood")) {
                                lifestyle.add(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("approachtofood"));
                            } else {
                                lifestyle.add("");
                            }
                            // Dietary preferences are joined with newlines rather than commas, so
                            // ["a","b"] becomes "a\nb".
                            if (matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("dietarypreferences")) {
                                JSONArray diet = matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getJSONArray("dietarypreferences");
                                String dietry = "";
                                for (int k = 0; diet != null && k < diet.length(); k++) {
                                    dietry += diet.getString(k);
                                    if (k != diet.length() - 1) {
                                        dietry += "\n";
                                    }
                                }
                                lifestyle.add(dietry);
                            } else {
                                lifestyle.add("");
                            }

                            // The text "null", which a JSON null also converts to, stores "" for
                            // smoking and drinking.
                            if (matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("smokefrequency") && !matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("smokefrequency").equals("null")) {
                                lifestyle.add(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("smokefrequency"));
                            } else {
                                lifestyle.add("");
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("drinkfrequency") && !matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("drinkfrequency").equals("null")) {
                                lifestyle.add(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("drinkfrequency"));
                            } else {
                                lifestyle.add("");
                            }

                            if (matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("exercise")) {
                                lifestyle.add(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("exercise"));
                            } else {
                                lifestyle.add("");
                            }

                            otherProfileData.put("lifestyle", lifestyle);


                            // There are five "familyBackground" slots: involvement, father's
                            // occupation, mother's occupation, sibling count, and family location
                            // pairs. An empty "family" object fills all five with "null", so the
                            // size matches the non-empty case.
                            if (matchesLogin.getJSONObject(a).getJSONObject("family").length() != 0) {

                                if (matchesLogin.getJSONObject(a).getJSONObject("family").has("familyInvolvement") && matchesLogin.getJSONObject(a).getJSONObject("family").get("familyInvolvement") != JSONObject.NULL)
                                    family.add(matchesLogin.getJSONObject(a).getJSONObject("family").getString("familyInvolvement"));
                                else family.add("null");


                                if (matchesLogin.getJSONObject(a).getJSONObject("family").has("fatherOccupation") && matchesLogin.getJSONObject(a).getJSONObject("family").get("fatherOccupation") != JSONObject.NULL)
                                    family.add(matchesLogin.getJSONObject(a).getJSONObject("family").getString("fatherOccupation"));
                                else family.add("null");


                                if (matchesLogin.getJSONObject(a).getJSONObject("family").has("motherOccupation") && matchesLogin.getJSONObject(a).getJSONObject("family").get("motherOccupation") != JSONObject.NULL)
                                    family.add(matchesLogin.getJSONObject(a).getJSONObject("family").getString("motherOccupation"));
                                else family.add("null");


                                if (matchesLogin.getJSONObject(a).getJSONObject("family").has("siblingsCount") && matchesLogin.getJSONObject(a).getJSONObject("family").get("siblingsCount") != JSONObject.NULL)
                                    family.add(matchesLogin.getJSONObject(a).getJSONObject("family").getString("siblingsCount"));
                                else family.add("null");


                                if (matchesLogin.getJSONObject(a).getJSONObject("family").has("familyLocation")) { //family State tables
                                    List<String> pairs = new ArrayList<String>();

                                    JSONArray familyLocation = matchesLogin.getJSONObject(a).getJSONObject("family").getJSONArray("familyLocation");

                                    for (int k = 0; familyLocation != null && k < familyLocation.length(); k++) {
                                        String browseState = familyLocation.getString(k);

                                        String splitString = "";

                                        // Same "first,rest" split as grew-up-in; each location
                                        // adds two items.
                                        String [] splits = browseState.split(",", 2);
                                        splitString = splits[0];
                                        pairs.add(splitString);
                                        splitString = splits.length > 1 ? splits[1] : "";
                                        pairs.add(splitString);
                                    }

                                    family.add(pairs);
                                } else {
                                    family.add("null");
                                }
                                otherProfileData.put("familyBackground",family);
                            }
                            else {
                                family.add("null");
                                family.add("null");
                                family.add("null");
                                family.add("null");
                                family.add("null");
                                otherProfileData.put("familyBackground",family);
                            }

                            // "aboutYou" and "aboutPartner" each become a Map from category to a
                            // one-element list holding that category's JSONArray. A missing one
                            // adds a Java null, not the text "null". The order of keys() is not
                            // kept by the HashMap.
                            if (matchesLogin.getJSONObject(a).getJSONObject("hashTags").has("aboutYou")) {

                                JSONObject hashTags = matchesLogin.getJSONObject(a).getJSONObject("hashTags").getJSONObject("aboutYou");

                                Map<String,List<JSONArray>> m = new HashMap<String, List<JSONArray>>();
                                Iterator iter = hashTags.keys();
                                String categoryString = null;
                                while(iter.hasNext()){
                                    categoryString = (String)iter.next();
                                    List<JSONArray> l = new ArrayList<>();
                                    l.add(hashTags.getJSONArray(categoryString));
                                    m.put(categoryString,l);
                                }
                                aboutMe.add(m);
                            } else {
                                aboutMe.add(null);
                            }

                            otherProfileData.put("aboutMe",aboutMe);

                            if (matchesLogin.getJSONObject(a).getJSONObject("hashTags").has("aboutPartner")) {

                                JSONObject hashTags = matchesLogin.getJSONObject(a).getJSONObject("hashTags").getJSONObject("aboutPartner");

                                Map<String,List<JSONArray>> m = new HashMap<>();
                                Iterator iter = hashTags.keys();
                                String categoryString = null;
                                while(iter.hasNext()){
                                    categoryString = (String)iter.next();
                                    List<JSONArray> l = new ArrayList<>();
                                    l.add(hashTags.getJSONArray(categoryString));
                                    m.put(categoryString,l);
                                }
                                aboutPartner.add(m);
                            } else {
                                aboutPartner.add(null);
                            }

                            otherProfileData.put("aboutPartner",aboutPartner);


                            // Tags are added flat, one list item per string. An absent or empty
                            // array adds the single item "null", and a present value that is not
                            // an array throws.
                            if (matchesLogin.getJSONObject(a).has("totalFilterPass") && matchesLogin.getJSONObject(a).getJSONArray("totalFilterPass").length() > 0) {
                                List<String> pairs = new ArrayList<String>();

                                JSONArray totalFilter = matchesLogin.getJSONObject(a).getJSONArray("totalFilterPass");

                                for (int k = 0; k < totalFilter.length(); k++) {
                                    totalFilterPass.add(totalFilter.getString(k));
                                }

                            } else {
                                totalFilterPass.add("null");
                            }
                            otherProfileData.put("totalFilterPass",totalFilterPass);

                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("ismale"))
                                model.setIsMale(matchesLogin.getJSONObject(a).getJSONObject("basics").getBoolean("ismale"));



                            // Replaces the model's image lists with the top-level "imageList" and
                            // "thumImageList"; the first image URL becomes the main image.
                            if (matchesLogin.getJSONObject(a).has("imageList") && matchesLogin.getJSONObject(a).getJSONArray("imageList").length()>0){
                                model.imageList = JsonHelper.toList(matchesLogin.getJSONObject(a).getJSONArray("imageList"));

                                model.setImageUrl(matchesLogin.getJSONObject(a).getJSONArray("imageList").getString(0));
                            }
                            if (matchesLogin.getJSONObject(a).has("thumImageList") && matchesLogin.getJSONObject(a).getJSONArray("thumImageList").length()>0){
                                model.thumbList = JsonHelper.toList(matchesLogin.getJSONObject(a).getJSONArray("thumImageList"));


                            }
                            //Height
                            model.setHeight(matchesLogin.getJSONObject(a).getJSONObject("appearance").get("height").toString());

                            //Match No.
                            if (matchesLogin.getJSONObject(a).has("matchno"))
                                model.setMatchNo(matchesLogin.getJSONObject(a).getString("matchno"));


                            // "userid", basics."location", appearance "bodytype", "tattoo" and
                            // "piercing", and education "natureofemployment" are read without
                            // has() checks. A missing key fails the whole response, unlike the
                            // section lists above, which fall back to placeholders.
                            model.setUserID(matchesLogin.getJSONObject(a).getString("userid"));



                            model.setAge(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("age"));


                            if(matchesLogin.getJSONObject(a).getJSONObject("basics").has("maritalstatus")) {
                                model.setMaritalStatus(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("maritalstatus"));
                            }
                            model.setLocation(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("location"));


                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("iswillingtorelocate"))
                                model.setRelocateCurrentloc(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("iswillingtorelocate"));

                            if(matchesLogin.getJSONObject(a).getJSONObject("basics").has("whom")) {
                                model.setCreatedBy(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("whom"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("basics").has("residencystatus")) {
                                model.setResidencyStatus(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("residencystatus"));

                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("basics").has("profilemanagedby")){
                                model.setProfileManagedBy(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("profilemanagedby"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("basics").has("marriagetimeframe")) {
                                model.setRelationshipGoal(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("marriagetimeframe"));
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("opentotimeframe")) {
                                model.setalsoOpenTO(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("opentotimeframe"));
                            }



                            if (matchesLogin.getJSONObject(a).getJSONObject("basics").has("revealresidentdate"))
                                model.setRevealResidentDate(matchesLogin.getJSONObject(a).getJSONObject("basics").getString("revealresidentdate"));
                            model.setBodyType(matchesLogin.getJSONObject(a).getJSONObject("appearance").get("bodytype").toString());
                            model.setTattoos(matchesLogin.getJSONObject(a).getJSONObject("appearance").get("tattoo").toString());
                            // Same ", " join as the "appearance" slot; "piercing" must be an array
                            // here.
                            JSONArray array = matchesLogin.getJSONObject(a).getJSONObject("appearance").getJSONArray("piercing");
                            String str = "";
                            for (int k = 0; k < array.length(); k++) {
                                str += array.getString(k);
                                if (k != array.length() - 1) {
                                    str += ", ";
                                }
                            }
                            model.setPiercing(str);

                            if(matchesLogin.getJSONObject(a).getJSONObject("education").has("highestedulevel")) {
                                model.setLevelOfEdu(matchesLogin.getJSONObject(a).getJSONObject("education").getString("highestedulevel"));

                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("income") && matchesLogin.getJSONObject(a).getJSONObject("education").get("income")!=JSONObject.NULL)
                                model.setIncome(matchesLogin.getJSONObject(a).getJSONObject("education").getString("income")+"");
                            model.setEmpStatus(matchesLogin.getJSONObject(a).getJSONObject("education").getString("natureofemployment"));

                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("degrees") && matchesLogin.getJSONObject(a).getJSONObject("education").get("degrees") != JSONObject.NULL) {
                                JSONArray degree = matchesLogin.getJSONObject(a).getJSONObject("education").getJSONArray("degrees");
                                String studied = "";
                                for (int k = 0; degree != null && k < degree.length(); k++) {
                                    studied += degree.getString(k);
                                    if (k != degree.length() - 1) {
                                        studied += ", ";
                                    }
                                }
                                model.setDegrees(studied);
                            }

                            if(matchesLogin.getJSONObject(a).getJSONObject("education").has("socioeconomicstatus")) {
                                model.setSocioEco(matchesLogin.getJSONObject(a).getJSONObject("education").getString("socioeconomicstatus"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("education").has("currentoccupation")) {
                                model.setOccupation(matchesLogin.getJSONObject(a).getJSONObject("education").getString("currentoccupation"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("education").has("companyname")) {
                                model.setCompanyName(matchesLogin.getJSONObject(a).getJSONObject("education").getString("companyname"));
                            }

                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("revealcolleges"))
                                model.setRevealColleges(matchesLogin.getJSONObject(a).getJSONObject("education").getString("revealcolleges"));

                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("revealcompany"))
                                model.setRevealCompany(matchesLogin.getJSONObject(a).getJSONObject("education").getString("revealcompany"));

                            if (matchesLogin.getJSONObject(a).getJSONObject("education").has("revealincome"))
                                model.setRevealIncome(matchesLogin.getJSONObject(a).getJSONObject("education").getString("revealincome"));

                            if(matchesLogin.getJSONObject(a).getJSONObject("background").has("astrology")) {
                                model.setVedic(matchesLogin.getJSONObject(a).getJSONObject("background").getString("astrology"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("background").has("sunsign")) {
                                model.setSunsign(matchesLogin.getJSONObject(a).getJSONObject("background").getString("sunsign"));
                            }
                            if (matchesLogin.getJSONObject(a).getJSONObject("background").has("revealsunsign"))
                                model.setRevealSunSign(matchesLogin.getJSONObject(a).getJSONObject("background").getString("revealsunsign"));
                            if(matchesLogin.getJSONObject(a).getJSONObject("background").has("prayerfrequency")) {
                                model.setPray(matchesLogin.getJSONObject(a).getJSONObject("background").getString("prayerfrequency"));
                            }

                            if(matchesLogin.getJSONObject(a).getJSONObject("background").has("ethnicgroups") && matchesLogin.getJSONObject(a).getJSONObject("background").get("ethnicgroups") != JSONObject.NULL) {
                                JSONArray ethnic = matchesLogin.getJSONObject(a).getJSONObject("background").getJSONArray("ethnicgroups");
                                String ethnicGroup = "";
                                for (int k = 0; ethnic != null && k < ethnic.length(); k++) {
                                    ethnicGroup += ethnic.getString(k);
                                    if (k != ethnic.length() - 1) {
                                        ethnicGroup += ", ";
                                    }
                                }
                                model.setEthnic(ethnicGroup);
                            }

                            if(matchesLogin.getJSONObject(a).has("plansNpacks")){
                                JSONObject plansNpacks = matchesLogin.getJSONObject(a).getJSONObject("plansNpacks");
                                if (plansNpacks.has("isassistplan"))
                                    model.setIsAssisted(matchesLogin.getJSONObject(a).getJSONObject("plansNpacks").getBoolean("isassistplan"));

                                if (plansNpacks.has("isquickplan"))
                                    model.setIsQuick(matchesLogin.getJSONObject(a).getJSONObject("plansNpacks").getBoolean("isquickplan"));

                                if (plansNpacks.has("isexpressplan"))
                                    model.setIsExpress(matchesLogin.getJSONObject(a).getJSONObject("plansNpacks").getBoolean("isexpressplan"));
                            }


                            // A JSONException here is only logged, so the rest of the entry still
                            // loads and grewups is left unset. Failures elsewhere in this entry
                            // still abort the whole response.
                            try {
                                List<String> reserList = matchesLogin.getJSONObject(a).getJSONObject("background").has("grewupin") ? JsonHelper.toList(matchesLogin.getJSONObject(a).getJSONObject("background").getJSONArray("grewupin")) : new ArrayList<>();

                                model.setGrewups(reserList);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Unlike the "socioCulturalBackground" slot, the model keeps the raw
                            // language entries joined with ", " and does not split them.
                            if(matchesLogin.getJSONObject(a).getJSONObject("background").has("languages") && matchesLogin.getJSONObject(a).getJSONObject("background").get("languages") != JSONObject.NULL) {
                                JSONArray language = matchesLogin.getJSONObject(a).getJSONObject("background").getJSONArray("languages");
                                String languages = "";
                                for (int k = 0; language != null && k < language.length(); k++) {
                                    languages += language.getString(k);
                                    if (k != language.length() - 1) {
                                        languages += ", ";
                                    }
                                }
                                model.setLanguages(languages);
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("background").has("religion") && matchesLogin.getJSONObject(a).getJSONObject("background").get("religion") != JSONObject.NULL) {
                                JSONArray religion = matchesLogin.getJSONObject(a).getJSONObject("background").getJSONArray("religion");
                                String religions = "";
                                for (int k = 0; religion != null && k < religion.length(); k++) {
                                    religions += religion.getString(k);
                                    if (k != religion.length() - 1) {
                                        religions += ", ";
                                    }
                                }
                                model.setReligion(religions);
                            }

                            if(matchesLogin.getJSONObject(a).getJSONObject("background").has("caste") && matchesLogin.getJSONObject(a).getJSONObject("background").get("caste") != JSONObject.NULL) {
                                JSONArray caste = matchesLogin.getJSONObject(a).getJSONObject("background").getJSONArray("caste");
                                String castes = "";
                                for (int k = 0; caste != null && k < caste.length(); k++) {
                                    castes += caste.getString(k);
                                    if (k != caste.length() - 1) {
                                        castes += ", ";
                                    }
                                }
                                model.setCommunity(castes);
                            }

                            if(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("futurechildren")){
                                model.setMoreChildren(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("futurechildren"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("approachtofood")) {
                                model.setFoodApproach(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("approachtofood"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("smokefrequency")) {
                                model.setSmoke(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("smokefrequency"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("drinkfrequency")) {
                                model.setDrink(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("drinkfrequency"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("exercise")) {
                                model.setExercise(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("exercise"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("livingSituation")) {
                                model.setPlannedLiving(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("livingSituation"));
                            }

                            if(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("dietarypreferences")){
                                JSONArray diet = matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getJSONArray("dietarypreferences");
                                String dietry = "";
                                for (int k = 0; diet != null && k < diet.length(); k++) {
                                    dietry += diet.getString(k);
                                    if (k != diet.length() - 1) {
                                        dietry += "\n";
                                    }
                                }
                                model.setDietary(dietry);
                            }

                            if(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("revealsmokefrequency")) {
                                model.setSmokeRevealFrequency(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("revealsmokefrequency"));
                            }
                            if(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").has("revealdrinkfrequency")) {
                                model.setDrinkRevealFrequency(matchesLogin.getJSONObject(a).getJSONObject("lifestyle").getString("revealdrinkfrequency"));
                            }



                            // Each flag is only set when its key is present; absent ones keep
                            // DataModel's own values.
                            if (matchesLogin.getJSONObject(a).has("status") && matchesLogin.getJSONObject(a).get("status")!=JSONObject.NULL){
                                JSONObject status = matchesLogin.getJSONObject(a).getJSONObject("status");
                                if(status.has("unFiltred")) model.isUnFiltered = status.getBoolean("unFiltred");
                                if(status.has("isBlocked")) model.isBlocked = status.getBoolean("isBlocked");
                                if(status.has("isViewed")) model.isViewed = status.getBoolean("isViewed");
                                if(status.has("hasMessage")) model.hasMessage = status.getBoolean("hasMessage");
                                if(status.has("interest")) model.interest = status.getInt("interest");
                                if(status.has("isShortlisted")) model.isShortlisted = status.getBoolean("isShortlisted");

                            }


                            // Appends each image's URLs to the lists already on the model, so URLs
                            // from the top-level lists come first. Each ImageData receives the
                            // whole "images" object.
                            if (matchesLogin.getJSONObject(a).has("images") && matchesLogin.getJSONObject(a).getJSONObject("images").has("imageList")){

                                int size = matchesLogin.getJSONObject(a).getJSONObject("images").getJSONArray("imageList").length();
                                ArrayList<ImageData> getImages = new ArrayList<>();
                                for (int b=0; b<size;b++){

                                    JSONObject object = matchesLogin.getJSONObject(a).getJSONObject("images").getJSONArray("imageList").getJSONObject(b);
                                    model.imageList.add(object.getString("imageurl"));
                                    model.thumbList.add(object.getString("thumburl"));
                                    ImageData data = new ImageData(object,true);
                                    // The image whose id matches the profile image id moves to the
                                    // front, and the rest keep their order. Before each add the
                                    // list holds exactly b items, so add(b, ...) appends. Example:
                                    // ids 5, 7, 9 with profile id 7 give 7, 5, 9.
                                    if (data.getImageId() == model.getProfileImageId()){
                                        data.setImageJson(matchesLogin.getJSONObject(a).getJSONObject("images"));
                                        getImages.add(0,data);
                                    }
                                    else {
                                        data.setImageJson(matchesLogin.getJSONObject(a).getJSONObject("images"));
                                        getImages.add(b,data);
                                    }

                                }
                                Log.e("ImageData",""+getImages);

                                model.setImages(getImages);

                            }
                            else {
                                // Only the absence of "images" is recorded here; nothing in this
                                // parse sets the flag to true.
                                model.setImageUploaded(false);
                            }


                            // A missing "requestByMe" gives a null request list, not an empty one.
                            if (matchesLogin.getJSONObject(a).has("request") && matchesLogin.getJSONObject(a).getJSONObject("request").has("requestByMe")){

                                int size = matchesLogin.getJSONObject(a).getJSONObject("request").getJSONArray("requestByMe").length();

                                ArrayList<String> getRequest = new ArrayList<>();
                                for (int c=0; c<size; c++){
                                    String object = matchesLogin.getJSONObject(a).getJSONObject("request").getJSONArray("requestByMe").getString(c);
                                    getRequest.add(object);
                                    Log.e("RequestData",""+getRequest.get(c));

                                }

                                model.setRequest(getRequest);

                            }
                            else {

                                model.setRequest(null);

                            }



                            if (matchesLogin.getJSONObject(a).has("trustBadge")){
                                if (matchesLogin.getJSONObject(a).getJSONObject("trustBadge").has("deploma")){
                                    model.setDeplomaId(matchesLogin.getJSONObject(a).getJSONObject("trustBadge").getBoolean("deploma"));
                                }
                                if (matchesLogin.getJSONObject(a).getJSONObject("trustBadge").has("photoid")){
                                    model.setPhotoId(matchesLogin.getJSONObject(a).getJSONObject("trustBadge").getBoolean("photoid"));
                                }
                                if (matchesLogin.getJSONObject(a).getJSONObject("trustBadge").has("employeeId")){
                                    model.setEmployeId(matchesLogin.getJSONObject(a).getJSONObject("trustBadge").getBoolean("employeeId"));
                                }
                                if (matchesLogin.getJSONObject(a).getJSONObject("trustBadge").has("videoverified")){
                                    model.setVideoVerifyId(matchesLogin.getJSONObject(a).getJSONObject("trustBadge").getBoolean("videoverified"));
                                }
                            }


                            if (matchesLogin.getJSONObject(a).has("phoneNumber")){
                                if (matchesLogin.getJSONObject(a).getJSONObject("phoneNumber").has("countrycode")){
                                    model.setCountryCode(matchesLogin.getJSONObject(a).getJSONObject("phoneNumber").getString("countrycode"));
                                }
                                if (matchesLogin.getJSONObject(a).getJSONObject("phoneNumber").has("phonenumber")){
                                    model.setPhoneNumber(matchesLogin.getJSONObject(a).getJSONObject("phoneNumber").getString("phonenumber"));
                                }
                                if (matchesLogin.getJSONObject(a).getJSONObject("phoneNumber").has("privacy")){
                                    model.setPrivacy(matchesLogin.getJSONObject(a).getJSONObject("phoneNumber").getString("privacy"));
                                }
                            }

                            // With several entries the last one becomes the result, while the
                            // section lists hold all of them.
                            dataModel = model;

                        }

                        ((AppController)context.getApplicationContext()).setOthersProfile(ProfileDataConverter.this.dataModel);
                        ((AppController)context.getApplicationContext()).setOtherUserData(otherProfileData);
                        // AppController is updated just above, before this call, so code reached
                        // from the callback can read the new profile there.
                        callback.callback(dataModel, otherProfileData);
                    } catch (JSONException e) {
                        // On a parse failure AppController is not updated, but otherProfileData
                        // may keep the sections filled before the failure.
                        callback.callback(null,null);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError result) {
                    // Network and server errors give the same (null, null) as a parse failure.
                    callback.callback(null,null);
                }
            });
        }
    }
}
