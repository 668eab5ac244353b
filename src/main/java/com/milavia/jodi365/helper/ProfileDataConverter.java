/*
 * Fetches another user's profile over the network and turns the JSON reply into two results: a
 * DataModel with typed fields, and a map from section names to ordered lists of display values.
 * The constructor does all the work. It picks a token, sends a GET through ServerAPI, and its
 * JSONObject success handler walks the "userData" array, building one DataModel per element and
 * appending to section lists that all elements share. After the loop the last model and the map
 * are stored on the AppController and then handed to the ProfileDataCallback. A JSONException
 * while parsing, or a Volley error, instead delivers null for both arguments.
 */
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
 * Exposes no getters. Results leave only through the callback and the AppController setters, and
 * the instance fields hold state for the anonymous response handler created in the constructor.
 */
public class ProfileDataConverter {

    /**
     * Receives each parsed model in turn inside the loop. After the loop it refers to the model
     * built from the last "userData" element, or it stays null when the array is empty.
     */
    private DataModel dataModel;
    /**
     * Maps a section key such as "basics" or "lifestyle" to a list whose positions carry meaning.
     * A missing value is filled with "", the text "null" or a Java null, depending on the slot.
     * Because of this, every section except totalFilterPass gets a fixed number of items per
     * element.
     */
    private Map<String, List> otherProfileData = new HashMap<>();
    private Context context;
    private ProfileDataCallback callback;
    /**
     * Leaves every field at its default and sends no request; only the four-argument constructor
     * fetches and parses anything.
     */
    public ProfileDataConverter() {
    }
    /**
     * Receives the parsed model and the section map on success. Both arguments are null after a
     * Volley error or after any JSONException thrown while parsing.
     */
    public interface ProfileDataCallback {
        /**
         * With an empty "userData" array, item is null and otherUserData is an empty map; that is
         * how this case differs from a failure.
         */
        public void callback(DataModel item, Map<String, List> otherUserData);
    }
    /**
     * Holds the token actually used for the request, after the fallback to the application's
     * stored token.
     */
    private String token = "";
    /**
     * Starts the fetch as a side effect of construction, and the callback runs from the response
     * handlers passed to ServerAPI. userId only selects the URL; all profile data comes from the
     * reply.
     */
    public ProfileDataConverter(final Context context, final ProfileDataCallback profileDataCallback, final String token, long userId) {
        super();
        // With a null context the constructor returns here before any request, and the callback is
        // never invoked.
        if(context == null)
            return;

        String url;
        // Falls back to the app's stored token when none is given
        String _token = token == null || token.isEmpty() ? ((AppController)context.getApplicationContext()).getToken() : token;
        JsonHelper jHelper = new JsonHelper();

        // The handler reads callback through this instance field, since the parameter carries a
        // different name, so the field must be set before the request is sent.
        this.callback =profileDataCallback;
        this.context = context;
        this.token = _token;
        url = JodiUrl.getOthersProfile(userId);

        Log.e("URL", url);
        if (context != null) {
            // Sends a GET with no body, authorised with _token. Only the JSONObject success
            // overload does any work. A reply delivered as a String or a JSONArray reaches an
            // empty handler, and the callback is not invoked.
            ServerAPI.JsonObjectRequest(context, Request.Method.GET, null, url, _token, false, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {

                }

                @Override
                public void onSuccess(JSONArray result) {

                }

                @Override
                public void onSuccess(JSONObject result) {
                    // Parses the whole reply in one pass. A JSONException from any required key
                    // aborts the parse, skips the AppController updates and reports null, null.
                    try {
                        System.out.println(result + "");
                        // "userData" must be present and be an array; each element is one profile.
                        JSONArray userDataArray = result.getJSONArray("userData");

                        Log.e("lenght",""+userDataArray.length());
                        // These lists are created once, outside the loop, and put into
                        // otherProfileData by reference. Each element appends 16 items to
                        // "basics", so two elements would leave it holding 32 items, with the
                        // first element's 16 first.
                        List<Object> basics = new ArrayList<>();
                        List<Object> appearance = new ArrayList<>();
                        List<Object> education = new ArrayList<>();
                        List<Object> culturalBackground = new ArrayList<>();
                        List<Object> lifestyle = new ArrayList<>();
                        List<Object> family = new ArrayList<>();
                        List<Object> aboutMe = new ArrayList<>();
                        List<Object> aboutPartner = new ArrayList<>();
                        List<Object> totalFilterPass = new ArrayList<>();
                        // Builds one DataModel per element, while every element appends to the
                        // same section lists.
                        for (int i=0; i<userDataArray.length();i++){

                            // A fresh model per element, so fields guarded by has() stay at their
                            // defaults when the key is absent.
                            DataModel model = new DataModel();


                            // Several keys are read without a has() check: alias, basics.age,
                            // basics.location, appearance height, bodytype, tattoo and piercing,
                            // education.natureofemployment, and userid. The basics, background,
                            // appearance, education, lifestyle, family and hashTags sections are
                            // fetched with getJSONObject. If any of these is missing, a
                            // JSONException ends the whole parse in the catch below.
                            model.setAlias(userDataArray.getJSONObject(i).getString("alias"));
                            // accesstime is optional; when it is absent the model's access time is
                            // not set.
                            if (userDataArray.getJSONObject(i).has("accesstime")) {
                                model.setAccessTime(userDataArray.getJSONObject(i).getString("accesstime"));
                            }
                            // get("age").toString() accepts a number or a string, so 29 and "29"
                            // both become "29"; a missing age throws JSONException.
                            model.setAge(userDataArray.getJSONObject(i).getJSONObject("basics").get("age").toString());
                             // Treats a missing key and a JSON null alike.
                             // JSONObject.NULL.toString() is the text "null", so that text is
                             // compared, and both cases store "".
                             if (userDataArray.getJSONObject(i).getJSONObject("basics").has("prospectfirstname") &&
                                     !userDataArray.getJSONObject(i).getJSONObject("basics").get("prospectfirstname").toString().equals("null")) {
                                 model.setProspectFirstName(userDataArray.getJSONObject(i).getJSONObject("basics").get("prospectfirstname").toString());
                             } else model.setProspectFirstName("");
                            // Slot 0 of "basics" is the age with " years" appended, so 29 gives
                            // "29 years".
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("age")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").get("age").toString() + " years");
                            } else {
                                basics.add("");
                            }
                            // Slots 1 to 3 copy marriagetimeframe, opentotimeframe and
                            // maritalstatus as text, with "" when a key is absent.
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("marriagetimeframe")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("marriagetimeframe"));
                            } else {
                                basics.add("");
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("opentotimeframe")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("opentotimeframe"));
                            } else {
                                basics.add("");
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("maritalstatus")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("maritalstatus"));
                            } else {
                                basics.add("");
                            }
                            // Slot 4 holds maritalsince. A value of "0" is treated the same as a
                            // missing key and stored as the text "null".
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("maritalsince")
                                    && !userDataArray.getJSONObject(i).getJSONObject("basics").getString("maritalsince").equals("0")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("maritalsince"));
                            } else {
                                basics.add("null");
                            }
                            // Slot 5 turns spelled-out counts into digits: "One" gives "1", "Two"
                            // "2", "Three" "3" and "Four or more" "4 or more". Any other text is
                            // kept as sent, and a missing or JSON-null value becomes "null".
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("children") && userDataArray.getJSONObject(i).getJSONObject("basics").get("children") != JSONObject.NULL) {
                                String basics_children = userDataArray.getJSONObject(i).getJSONObject("basics").getString("children");
                                if (basics_children.equals("One")) basics_children = "1";
                                else if (basics_children.equals("Two")) basics_children = "2";
                                else if (basics_children.equals("Three")) basics_children = "3";
                                else if (basics_children.equals("Four or more")) basics_children = "4 or more";
                                basics.add(basics_children);
                            } else {
                                basics.add("null");
                            }
                            // Slot 6 shows a count of "0" as "None" and passes other counts
                            // through; a missing or JSON-null value gives "null".
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("liveinchildcount") &&
                                    userDataArray.getJSONObject(i).getJSONObject("basics").get("liveinchildcount") != JSONObject.NULL) {
                                String basics_liveinchildcount = userDataArray.getJSONObject(i).getJSONObject("basics").getString("liveinchildcount");
                                if (basics_liveinchildcount.equals("0")) basics_liveinchildcount = "None";
                                basics.add(basics_liveinchildcount);
                            } else {
                                basics.add("null");
                            }
                            // Slots 7 and 8 hold location and iswillingtorelocate, each "" when
                            // absent.
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("location")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("location"));
                            } else {
                                basics.add("");
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("iswillingtorelocate")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("iswillingtorelocate"));
                            } else {
                                basics.add("");
                            }
                            // Slots 9 and 10 are written together. Slot 9 is the raw residency
                            // status. Slot 10 holds residencyduedate only for the three visa
                            // statuses, compared after trim, so "On work visa " with a trailing
                            // space still matches. For a visa status without a usable due date
                            // slot 10 is "", and for any other status it is "null".
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("residencystatus")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("residencystatus"));
                                String residencyStatus = userDataArray.getJSONObject(i).getJSONObject("basics").getString("residencystatus");
                                if (residencyStatus.trim().equals("On work visa") || residencyStatus.trim().equals("On student visa") || residencyStatus.trim().equals("On visitor visa")) {
                                    if (userDataArray.getJSONObject(i).getJSONObject("basics").has("residencyduedate") &&
                                            !userDataArray.getJSONObject(i).getJSONObject("basics").getString("residencyduedate").equals("null")) {
                                        basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("residencyduedate"));
                                    } else {
                                        basics.add("");
                                    }
                                } else {
                                    basics.add("null");
                                }
                            } else {
                                // When residencystatus is absent both slots are still filled, ""
                                // then "null", so every later slot keeps its position.
                                basics.add("");
                                basics.add("null");
                            }
                            // Slots 11 and 12 hold permanentresident and futurepermanentresident.
                            // A missing key and a JSON null, which getString returns as "null",
                            // both give "null".
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("permanentresident")
                                    && !userDataArray.getJSONObject(i).getJSONObject("basics").getString("permanentresident").equals("null")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("permanentresident"));
                            } else {
                                basics.add("null");
                            }

                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("futurepermanentresident")
                                    && !userDataArray.getJSONObject(i).getJSONObject("basics").getString("futurepermanentresident").equals("null")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("futurepermanentresident"));
                            } else {
                                basics.add("null");
                            }

                            // Slot 13 reads from "background", not "basics". A missing
                            // "revealsunsign" counts as revealed. A reveal value of "-2" leaves
                            // the slot empty.
                            if (userDataArray.getJSONObject(i).getJSONObject("background").has("sunsign") &&
                                    !userDataArray.getJSONObject(i).getJSONObject("background").optString("revealsunsign").equals("-2") &&
                                    userDataArray.getJSONObject(i).getJSONObject("background").get("sunsign") != JSONObject.NULL) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("background").getString("sunsign"));
                            } else {
                                basics.add("");
                            }
                            // Slot 14 holds whom, or "" when it is missing or JSON null.
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("whom") &&
                                    userDataArray.getJSONObject(i).getJSONObject("basics").get("whom") != JSONObject.NULL) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("whom"));
                            } else {
                                basics.add("");
                            }
                            // Slot 15, the last of the sixteen basics slots, holds
                            // profilemanagedby, or "null" when it is absent.
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("profilemanagedby")) {
                                basics.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("profilemanagedby"));
                            } else {
                                basics.add("null");
                            }

                            // Puts the same list object again on every loop pass, so the key
                            // always refers to the one growing list.
                            otherProfileData.put("basics",basics);

                            // "appearance" has four slots: height, bodytype, the piercing list
                            // joined with ", ", and tattoo, each "" when absent.
                            if (userDataArray.getJSONObject(i).getJSONObject("appearance").has("height")) {
                                appearance.add(userDataArray.getJSONObject(i).getJSONObject("appearance").getString("height"));
                            } else {
                                appearance.add("");
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("appearance").has("bodytype")) {
                                appearance.add(userDataArray.getJSONObject(i).getJSONObject("appearance").getString("bodytype"));
                            } else {
                                appearance.add("");
                            }
                            // Joins the array without a trailing separator: ["nose", "ear"]
                            // becomes "nose, ear", and an empty array gives "". A piercing value
                            // that is not an array throws.
                            if (userDataArray.getJSONObject(i).getJSONObject("appearance").has("piercing")) {
                                JSONArray array = userDataArray.getJSONObject(i).getJSONObject("appearance").getJSONArray("piercing");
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
                            if (userDataArray.getJSONObject(i).getJSONObject("appearance").has("tattoo")) {
                                appearance.add(userDataArray.getJSONObject(i).getJSONObject("appearance").getString("tattoo"));
                            } else {
                                appearance.add("");
                            }

                            otherProfileData.put("appearance",appearance);

                            // "educationAndCareer" has seven slots: highest level, degree map,
                            // employment nature, occupation, company, income and socioeconomic
                            // status.
                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("highestedulevel")) {
                                education.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("highestedulevel"));
                            } else {
                                education.add("null");
                            }


                            // Slot 1 is a Map rather than a String when degrees is present and not
                            // JSON null; otherwise it is the text "null".
                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("degrees") && userDataArray.getJSONObject(i).getJSONObject("education").get("degrees") != JSONObject.NULL) {

                                // Keys are degree names and values are the college at the same
                                // index. Because this is a HashMap, iteration does not follow
                                // array order, and a degree named twice keeps only the college
                                // paired with its last occurrence.
                                Map<String, String> m = new HashMap<String, String>();

                                if (userDataArray.getJSONObject(i).getJSONObject("education").has("degrees") && userDataArray.getJSONObject(i).getJSONObject("education").get("degrees") != JSONObject.NULL) { //degrees table
                                    JSONArray degrees = userDataArray.getJSONObject(i).getJSONObject("education").getJSONArray("degrees");

                                    JSONArray colleges = null;
                                    if (userDataArray.getJSONObject(i).getJSONObject("education").has("colleges") && userDataArray.getJSONObject(i).getJSONObject("education").get("colleges") != JSONObject.NULL && userDataArray.getJSONObject(i).getJSONObject("education").has("colleges") && userDataArray.getJSONObject(i).getJSONObject("education").get("colleges") != JSONObject.NULL) //checking colleges exist
                                        colleges = userDataArray.getJSONObject(i).getJSONObject("education").getJSONArray("colleges");


                                    // Pairs degrees and colleges by position. Degrees ["BSc",
                                    // "MSc"] with colleges ["X"] gives {BSc=X, MSc="null"}, and
                                    // colleges beyond the number of degrees are ignored.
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
                            // Slots 2 to 4 hold natureofemployment ("" when absent), then
                            // currentoccupation and companyname ("null" when absent).
                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("natureofemployment")) {
                                education.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("natureofemployment"));
                            } else {
                                education.add("");
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("currentoccupation")) {
                                education.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("currentoccupation"));
                            } else {
                                education.add("null");
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("companyname")) {
                                education.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("companyname"));
                            } else {
                                education.add("null");
                            }
                            // Slot 5 holds income, or "" when it is missing or JSON null.
                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("income") && userDataArray.getJSONObject(i).getJSONObject("education").get("income") != JSONObject.NULL) {
                                education.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("income"));
                            } else {
                                education.add("");
                            }

                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("socioeconomicstatus")) {
                                education.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("socioeconomicstatus"));
                            } else {
                                education.add("");
                            }

                            // Stored under the key "educationAndCareer", not "education".
                            otherProfileData.put("educationAndCareer",education);

                            // "socioCulturalBackground" has seven slots: grew-up pairs, religions,
                            // prayer frequency, language pairs, castes, ethnic groups and
                            // astrology. Slot 0 is a flat list of strings taken two at a time, not
                            // a single string.
                            if (userDataArray.getJSONObject(i).getJSONObject("background").has("grewupin")) { //grewupin state tables
                                List<String> pairs = new ArrayList<String>();

                                JSONArray grewupin = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("grewupin");

                                for (int k = 0; grewupin != null && k < grewupin.length(); k++) {
                                    String grewUpLocation = grewupin.getString(k);

                                    String splitString = "";

                                    // Each entry splits at its first comma only and adds two list
                                    // items, so "A,B,C" gives "A" and "B,C". An entry with no
                                    // comma gives the whole entry and then an empty string.
                                    String [] splits = grewUpLocation.split(",", 2);
                                    splitString = splits[0];
                                    pairs.add(splitString);
                                    splitString = splits.length > 1 ? splits[1] : "";
                                    pairs.add(splitString);
                                }

                                // An empty grewupin array adds an empty list here, not the "null"
                                // text used when the key is absent.
                                culturalBackground.add(pairs);
                            } else {
                                culturalBackground.add("null");
                            }

                            // Slot 1 holds the religions joined with ", ", or "null" when the key
                            // is missing or JSON null.
                            if (userDataArray.getJSONObject(i).getJSONObject("background").has("religion") && userDataArray.getJSONObject(i).getJSONObject("background").get("religion") != JSONObject.NULL) {//Religion
                                JSONArray religion = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("religion");
                                String religions = "";
                                for (int k = 0; religion != null && k < religion.length(); k++) {
                                    religions += religion.getString(k);
                                    if (k != religion.length() - 1) religions += ", ";
                                }
                                culturalBackground.add(religions);
                            } else {
                                culturalBackground.add("null");
                            }

                            // Slot 2 holds prayerfrequency, or "" when it is absent.
                            if (userDataArray.getJSONObject(i).getJSONObject("background").has("prayerfrequency")) {
                                culturalBackground.add(userDataArray.getJSONObject(i).getJSONObject("background").getString("prayerfrequency"));
                            } else {
                                culturalBackground.add("");
                            }

                            if (userDataArray.getJSONObject(i).getJSONObject("background").has("languages") && userDataArray.getJSONObject(i).getJSONObject("background").get("languages") != JSONObject.NULL) {
                                List<String> pairs = new ArrayList<String>();

                                JSONArray languages = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("languages");

                                for (int k = 0; languages != null && k < languages.length(); k++) {
                                    String languageEntry = languages.getString(k);

                                    String splitString = "";

                                    // Splits on every "-" and keeps only the first two parts. The
                                    // first part gets an en dash and a space appended, so "A-B"
                                    // adds "A" followed by the en dash and space, then "B". An
                                    // entry without "-" gives an empty second part.
                                    String [] splits = languageEntry.split("-");
                                    splitString = splits[0];
                                    splitString+="\u2013 ";
                                    pairs.add(splitString);
                                    splitString = splits.length > 1 ? splits[1] : "";
                                    pairs.add(splitString);
                                }

                                // Slot 3 is a flat list read two items at a time, like the grew-up
                                // list; an empty languages array adds an empty list.
                                culturalBackground.add(pairs);
                            } else {
                                culturalBackground.add("null");
                            }

                            // Slot 4 holds the castes joined with ", ", or "null" when the key is
                            // missing or JSON null.
                            if (userDataArray.getJSONObject(i).getJSONObject("background").has("caste") && userDataArray.getJSONObject(i).getJSONObject("background").get("caste") != JSONObject.NULL) {//Caste
                                JSONArray caste = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("caste");
                                String castes = "";
                                for (int k = 0; caste != null && k < caste.length(); k++) {
                                    castes += caste.getString(k);
                                    if (k != caste.length() - 1) castes += ", ";
                                }
                                culturalBackground.add(castes);
                            } else {
                                culturalBackground.add("null");
                            }

                            // Slot 5 joins the ethnic groups the same way, but a missing or null
                            // value gives "" rather than "null".
                            if (userDataArray.getJSONObject(i).getJSONObject("background").has("ethnicgroups") && userDataArray.getJSONObject(i).getJSONObject("background").get("ethnicgroups") != JSONObject.NULL) {
                                JSONArray ethnicgroups = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("ethnicgroups");
                                String ethnicgroupss = "";
                                for (int k = 0; ethnicgroups != null && k < ethnicgroups.length(); k++) {
                                    ethnicgroupss += ethnicgroups.getString(k);
                                    if (k != ethnicgroups.length() - 1) ethnicgroupss += ", ";
                                }
                                culturalBackground.add(ethnicgroupss);
                            } else {
                                culturalBackground.add("");
                            }

                            // Slot 6 holds astrology, or "" when it is absent.
                            if (userDataArray.getJSONObject(i).getJSONObject("background").has("astrology")) {
                                culturalBackground.add(userDataArray.getJSONObject(i).getJSONObject("background").getString("astrology"));
                            } else {
                                culturalBackground.add("");
                            }

                            otherProfileData.put("socioCulturalBackground",culturalBackground);

                            // "lifestyle" has seven slots: future children, living situation,
                            // approach to food, dietary preferences, smoking, drinking and
                            // exercise, each "" when absent.
                            if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("futurechildren")) {
                                lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("futurechildren"));
                            } else {
                                lifestyle.add("");
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("livingSituation")) {
                                lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("livingSituation"));
                            } else {
                                lifestyle.add("");
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("approachtofood")) {
                                lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("approachtofood"));
                            } else {
                                lifestyle.add("");
                            }
                            // Dietary preferences are joined with a newline instead of ", ", so
                            // ["A", "B"] gives "A", a newline, then "B".
                            if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("dietarypreferences")) {
                                JSONArray diet = userDataArray.getJSONObject(i).getJSONObject("lifestyle").getJSONArray("dietarypreferences");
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

                            // getString reads a JSON-null smoke or drink value as "null", so that
                            // text is tested and "" is stored instead.
                            if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("smokefrequency") && !userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("smokefrequency").equals("null")) {
                                lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("smokefrequency"));
                            } else {
                                lifestyle.add("");
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("drinkfrequency") && !userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("drinkfrequency").equals("null")) {
                                lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("drinkfrequency"));
                            } else {
                                lifestyle.add("");
                            }

                            if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("exercise")) {
                                lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("exercise"));
                            } else {
                                lifestyle.add("");
                            }

                            otherProfileData.put("lifestyle", lifestyle);


                            // An empty family object still fills five slots with "null", matching
                            // the five slots written when it has content, so "familyBackground"
                            // keeps the same layout either way.
                            if (userDataArray.getJSONObject(i).getJSONObject("family").length() != 0) {

                                // Slots 0 to 3 hold involvement, father's occupation, mother's
                                // occupation and sibling count, each "null" when missing or JSON
                                // null.
                                if (userDataArray.getJSONObject(i).getJSONObject("family").has("familyInvolvement") && userDataArray.getJSONObject(i).getJSONObject("family").get("familyInvolvement") != JSONObject.NULL)
                                    family.add(userDataArray.getJSONObject(i).getJSONObject("family").getString("familyInvolvement"));
                                else family.add("null");


                                if (userDataArray.getJSONObject(i).getJSONObject("family").has("fatherOccupation") && userDataArray.getJSONObject(i).getJSONObject("family").get("fatherOccupation") != JSONObject.NULL)
                                    family.add(userDataArray.getJSONObject(i).getJSONObject("family").getString("fatherOccupation"));
                                else family.add("null");


                                if (userDataArray.getJSONObject(i).getJSONObject("family").has("motherOccupation") && userDataArray.getJSONObject(i).getJSONObject("family").get("motherOccupation") != JSONObject.NULL)
                                    family.add(userDataArray.getJSONObject(i).getJSONObject("family").getString("motherOccupation"));
                                else family.add("null");


                                if (userDataArray.getJSONObject(i).getJSONObject("family").has("siblingsCount") && userDataArray.getJSONObject(i).getJSONObject("family").get("siblingsCount") != JSONObject.NULL)
                                    family.add(userDataArray.getJSONObject(i).getJSONObject("family").getString("siblingsCount"));
                                else family.add("null");


                                // Slot 4 uses the same first-comma split as the grew-up list, so
                                // "City,State,Country" gives "City" and "State,Country". When
                                // familyLocation is present it must be an array, or getJSONArray
                                // throws.
                                if (userDataArray.getJSONObject(i).getJSONObject("family").has("familyLocation")) { //family State tables
                                    List<String> pairs = new ArrayList<String>();

                                    JSONArray familyLocation = userDataArray.getJSONObject(i).getJSONObject("family").getJSONArray("familyLocation");

                                    for (int k = 0; familyLocation != null && k < familyLocation.length(); k++) {
                                        String familyLocationEntry = familyLocation.getString(k);

                                        String splitString = "";

                                        String [] splits = familyLocationEntry.split(",", 2);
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

                            // Slot 0 of "aboutMe" maps each category key to a one-element list
                            // holding that category's JSON array. Every value under aboutYou must
                            // be an array, or the parse fails.
                            if (userDataArray.getJSONObject(i).getJSONObject("hashTags").has("aboutYou")) {

                                JSONObject hashTags = userDataArray.getJSONObject(i).getJSONObject("hashTags").getJSONObject("aboutYou");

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
                                // Without aboutYou a Java null is added, unlike the "" and "null"
                                // text markers used in the other sections.
                                aboutMe.add(null);
                            }

                            otherProfileData.put("aboutMe",aboutMe);

                            // Same shape as aboutMe, built from hashTags.aboutPartner and stored
                            // under "aboutPartner".
                            if (userDataArray.getJSONObject(i).getJSONObject("hashTags").has("aboutPartner")) {

                                JSONObject hashTags = userDataArray.getJSONObject(i).getJSONObject("hashTags").getJSONObject("aboutPartner");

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


                            // Each string of totalFilterPass becomes its own item, so this list
                            // grows with the array. An absent or empty array adds one "null".
                            if (userDataArray.getJSONObject(i).has("totalFilterPass") && userDataArray.getJSONObject(i).getJSONArray("totalFilterPass").length() > 0) {
                                List<String> pairs = new ArrayList<String>();

                                JSONArray totalFilter = userDataArray.getJSONObject(i).getJSONArray("totalFilterPass");

                                for (int k = 0; k < totalFilter.length(); k++) {
                                    totalFilterPass.add(totalFilter.getString(k));
                                }

                            } else {
                                totalFilterPass.add("null");
                            }
                            otherProfileData.put("totalFilterPass",totalFilterPass);

                            // ismale must be a JSON boolean or the text "true" or "false", or
                            // getBoolean throws.
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("ismale"))
                                model.setIsMale(userDataArray.getJSONObject(i).getJSONObject("basics").getBoolean("ismale"));



                            // The first URL of imageList becomes the main image URL, and
                            // JsonHelper.toList replaces model.imageList with the whole list.
                            if (userDataArray.getJSONObject(i).has("imageList") && userDataArray.getJSONObject(i).getJSONArray("imageList").length()>0){
                                model.imageList = JsonHelper.toList(userDataArray.getJSONObject(i).getJSONArray("imageList"));

                                model.setImageUrl(userDataArray.getJSONObject(i).getJSONArray("imageList").getString(0));
                            }
                            // When thumImageList is non-empty, model.thumbList is replaced with
                            // it.
                            if (userDataArray.getJSONObject(i).has("thumImageList") && userDataArray.getJSONObject(i).getJSONArray("thumImageList").length()>0){
                                model.thumbList = JsonHelper.toList(userDataArray.getJSONObject(i).getJSONArray("thumImageList"));


                            }
                            //Height
                            model.setHeight(userDataArray.getJSONObject(i).getJSONObject("appearance").get("height").toString());

                            //Match No.
                            if (userDataArray.getJSONObject(i).has("matchno"))
                                model.setMatchNo(userDataArray.getJSONObject(i).getString("matchno"));


                            // userid is read with getString, so a numeric id is accepted in its
                            // text form.
                            model.setUserID(userDataArray.getJSONObject(i).getString("userid"));



                            // Sets the age again, this time through getString, overwriting the
                            // value set from the same key at the top of the loop.
                            model.setAge(userDataArray.getJSONObject(i).getJSONObject("basics").getString("age"));


                            if(userDataArray.getJSONObject(i).getJSONObject("basics").has("maritalstatus")) {
                                model.setMaritalStatus(userDataArray.getJSONObject(i).getJSONObject("basics").getString("maritalstatus"));
                            }
                            // location is required here, although slot 7 treats it as optional; a
                            // missing location throws.
                            model.setLocation(userDataArray.getJSONObject(i).getJSONObject("basics").getString("location"));


                            // Each has() guard below leaves the model's field untouched when its
                            // key is absent.
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("iswillingtorelocate"))
                                model.setRelocateCurrentloc(userDataArray.getJSONObject(i).getJSONObject("basics").getString("iswillingtorelocate"));

                            if(userDataArray.getJSONObject(i).getJSONObject("basics").has("whom")) {
                                model.setCreatedBy(userDataArray.getJSONObject(i).getJSONObject("basics").getString("whom"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("basics").has("residencystatus")) {
                                model.setResidencyStatus(userDataArray.getJSONObject(i).getJSONObject("basics").getString("residencystatus"));

                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("basics").has("profilemanagedby")){
                                model.setProfileManagedBy(userDataArray.getJSONObject(i).getJSONObject("basics").getString("profilemanagedby"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("basics").has("marriagetimeframe")) {
                                model.setRelationshipGoal(userDataArray.getJSONObject(i).getJSONObject("basics").getString("marriagetimeframe"));
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("opentotimeframe")) {
                                model.setalsoOpenTO(userDataArray.getJSONObject(i).getJSONObject("basics").getString("opentotimeframe"));
                            }



                            if (userDataArray.getJSONObject(i).getJSONObject("basics").has("revealresidentdate"))
                                model.setRevealResidentDate(userDataArray.getJSONObject(i).getJSONObject("basics").getString("revealresidentdate"));
                            // bodytype and tattoo use get(), so a JSON null is stored as the text
                            // "null" and a missing key throws.
                            model.setBodyType(userDataArray.getJSONObject(i).getJSONObject("appearance").get("bodytype").toString());
                            model.setTattoos(userDataArray.getJSONObject(i).getJSONObject("appearance").get("tattoo").toString());
                            // Rebuilds the same ", "-joined piercing string as slot 2 of
                            // "appearance", this time without a has() guard.
                            JSONArray array = userDataArray.getJSONObject(i).getJSONObject("appearance").getJSONArray("piercing");
                            String str = "";
                            for (int k = 0; k < array.length(); k++) {
                                str += array.getString(k);
                                if (k != array.length() - 1) {
                                    str += ", ";
                                }
                            }
                            model.setPiercing(str);

                            if(userDataArray.getJSONObject(i).getJSONObject("education").has("highestedulevel")) {
                                model.setLevelOfEdu(userDataArray.getJSONObject(i).getJSONObject("education").getString("highestedulevel"));

                            }
                            // Income is set only when present and not JSON null; the appended ""
                            // leaves the string unchanged.
                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("income") && userDataArray.getJSONObject(i).getJSONObject("education").get("income")!=JSONObject.NULL)
                                model.setIncome(userDataArray.getJSONObject(i).getJSONObject("education").getString("income")+"");
                            // natureofemployment is read without a guard, so a missing key fails
                            // the whole parse.
                            model.setEmpStatus(userDataArray.getJSONObject(i).getJSONObject("education").getString("natureofemployment"));

                            // The model gets the degrees as one ", "-joined string, while the
                            // education list keeps them paired with colleges in a map.
                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("degrees") && userDataArray.getJSONObject(i).getJSONObject("education").get("degrees") != JSONObject.NULL) {
                                JSONArray degree = userDataArray.getJSONObject(i).getJSONObject("education").getJSONArray("degrees");
                                String studied = "";
                                for (int k = 0; degree != null && k < degree.length(); k++) {
                                    studied += degree.getString(k);
                                    if (k != degree.length() - 1) {
                                        studied += ", ";
                                    }
                                }
                                model.setDegrees(studied);
                            }

                            if(userDataArray.getJSONObject(i).getJSONObject("education").has("socioeconomicstatus")) {
                                model.setSocioEco(userDataArray.getJSONObject(i).getJSONObject("education").getString("socioeconomicstatus"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("education").has("currentoccupation")) {
                                model.setOccupation(userDataArray.getJSONObject(i).getJSONObject("education").getString("currentoccupation"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("education").has("companyname")) {
                                model.setCompanyName(userDataArray.getJSONObject(i).getJSONObject("education").getString("companyname"));
                            }

                            // The reveal flags are stored as the raw strings sent, without
                            // parsing.
                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("revealcolleges"))
                                model.setRevealColleges(userDataArray.getJSONObject(i).getJSONObject("education").getString("revealcolleges"));

                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("revealcompany"))
                                model.setRevealCompany(userDataArray.getJSONObject(i).getJSONObject("education").getString("revealcompany"));

                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("revealincome"))
                                model.setRevealIncome(userDataArray.getJSONObject(i).getJSONObject("education").getString("revealincome"));

                            // sunsign is copied to the model whatever revealsunsign says, with the
                            // reveal value stored beside it. Slot 13 of "basics" has already
                            // applied the "-2" rule to its own copy.
                            if(userDataArray.getJSONObject(i).getJSONObject("background").has("astrology")) {
                                model.setVedic(userDataArray.getJSONObject(i).getJSONObject("background").getString("astrology"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("background").has("sunsign")) {
                                model.setSunsign(userDataArray.getJSONObject(i).getJSONObject("background").getString("sunsign"));
                            }
                            if (userDataArray.getJSONObject(i).getJSONObject("background").has("revealsunsign"))
                                model.setRevealSunSign(userDataArray.getJSONObject(i).getJSONObject("background").getString("revealsunsign"));
                            if(userDataArray.getJSONObject(i).getJSONObject("background").has("prayerfrequency")) {
                                model.setPray(userDataArray.getJSONObject(i).getJSONObject("background").getString("prayerfrequency"));
                            }

                            if(userDataArray.getJSONObject(i).getJSONObject("background").has("ethnicgroups") && userDataArray.getJSONObject(i).getJSONObject("background").get("ethnicgroups") != JSONObject.NULL) {
                                JSONArray ethnic = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("ethnicgroups");
                                String ethnicGroup = "";
                                for (int k = 0; ethnic != null && k < ethnic.length(); k++) {
                                    ethnicGroup += ethnic.getString(k);
                                    if (k != ethnic.length() - 1) {
                                        ethnicGroup += ", ";
                                    }
                                }
                                model.setEthnic(ethnicGroup);
                            }

                            // Each plan flag is read only when its key exists, and it must be a
                            // boolean.
                            if(userDataArray.getJSONObject(i).has("plansNpacks")){
                                JSONObject plansNpacks = userDataArray.getJSONObject(i).getJSONObject("plansNpacks");
                                if (plansNpacks.has("isassistplan"))
                                    model.setIsAssisted(userDataArray.getJSONObject(i).getJSONObject("plansNpacks").getBoolean("isassistplan"));

                                if (plansNpacks.has("isquickplan"))
                                    model.setIsQuick(userDataArray.getJSONObject(i).getJSONObject("plansNpacks").getBoolean("isquickplan"));

                                if (plansNpacks.has("isexpressplan"))
                                    model.setIsExpress(userDataArray.getJSONObject(i).getJSONObject("plansNpacks").getBoolean("isexpressplan"));
                            }


                            // This catch is local: a JSONException here is printed, and the loop
                            // goes on without calling setGrewups instead of failing the whole
                            // parse.
                            try {
                                // The model keeps the raw "City,State" strings, while the split
                                // pairs exist only in the section list. The list is empty when
                                // grewupin is absent.
                                List<String> grewUpList = userDataArray.getJSONObject(i).getJSONObject("background").has("grewupin") ? JsonHelper.toList(userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("grewupin")) : new ArrayList<>();

                                model.setGrewups(grewUpList);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Languages are joined raw with ", ", so "L1-Fluent" stays whole,
                            // unlike the split pairs in slot 3.
                            if(userDataArray.getJSONObject(i).getJSONObject("background").has("languages") && userDataArray.getJSONObject(i).getJSONObject("background").get("languages") != JSONObject.NULL) {
                                JSONArray language = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("languages");
                                String languages = "";
                                for (int k = 0; language != null && k < language.length(); k++) {
                                    languages += language.getString(k);
                                    if (k != language.length() - 1) {
                                        languages += ", ";
                                    }
                                }
                                model.setLanguages(languages);
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("background").has("religion") && userDataArray.getJSONObject(i).getJSONObject("background").get("religion") != JSONObject.NULL) {
                                JSONArray religion = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("religion");
                                String religions = "";
                                for (int k = 0; religion != null && k < religion.length(); k++) {
                                    religions += religion.getString(k);
                                    if (k != religion.length() - 1) {
                                        religions += ", ";
                                    }
                                }
                                model.setReligion(religions);
                            }

                            if(userDataArray.getJSONObject(i).getJSONObject("background").has("caste") && userDataArray.getJSONObject(i).getJSONObject("background").get("caste") != JSONObject.NULL) {
                                JSONArray caste = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("caste");
                                String castes = "";
                                for (int k = 0; caste != null && k < caste.length(); k++) {
                                    castes += caste.getString(k);
                                    if (k != caste.length() - 1) {
                                        castes += ", ";
                                    }
                                }
                                model.setCommunity(castes);
                            }

                            // These copy the lifestyle strings as sent. Unlike the list slots, a
                            // JSON-null smoke or drink value reaches the model as the text "null".
                            if(userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("futurechildren")){
                                model.setMoreChildren(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("futurechildren"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("approachtofood")) {
                                model.setFoodApproach(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("approachtofood"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("smokefrequency")) {
                                model.setSmoke(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("smokefrequency"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("drinkfrequency")) {
                                model.setDrink(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("drinkfrequency"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("exercise")) {
                                model.setExercise(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("exercise"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("livingSituation")) {
                                model.setPlannedLiving(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("livingSituation"));
                            }

                            // Uses the same newline join as the list's dietary slot.
                            if(userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("dietarypreferences")){
                                JSONArray diet = userDataArray.getJSONObject(i).getJSONObject("lifestyle").getJSONArray("dietarypreferences");
                                String dietry = "";
                                for (int k = 0; diet != null && k < diet.length(); k++) {
                                    dietry += diet.getString(k);
                                    if (k != diet.length() - 1) {
                                        dietry += "\n";
                                    }
                                }
                                model.setDietary(dietry);
                            }

                            if(userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("revealsmokefrequency")) {
                                model.setSmokeRevealFrequency(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("revealsmokefrequency"));
                            }
                            if(userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("revealdrinkfrequency")) {
                                model.setDrinkRevealFrequency(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("revealdrinkfrequency"));
                            }



                            // A JSON-null status is skipped, and each flag is written only when
                            // its key is present. The key "unFiltred" is read exactly as spelled.
                            if (userDataArray.getJSONObject(i).has("status") && userDataArray.getJSONObject(i).get("status")!=JSONObject.NULL){
                                JSONObject status = userDataArray.getJSONObject(i).getJSONObject("status");
                                if(status.has("unFiltred")) model.isUnFiltered = status.getBoolean("unFiltred");
                                if(status.has("isBlocked")) model.isBlocked = status.getBoolean("isBlocked");
                                if(status.has("isViewed")) model.isViewed = status.getBoolean("isViewed");
                                if(status.has("hasMessage")) model.hasMessage = status.getBoolean("hasMessage");
                                // interest is read as an int, so a non-numeric value throws and
                                // fails the whole parse.
                                if(status.has("interest")) model.interest = status.getInt("interest");
                                if(status.has("isShortlisted")) model.isShortlisted = status.getBoolean("isShortlisted");

                            }


                            // Each image object must carry imageurl and thumburl. Their URLs are
                            // appended to model.imageList and model.thumbList, after any URLs
                            // already placed there from the flat imageList and thumImageList keys.
                            if (userDataArray.getJSONObject(i).has("images") && userDataArray.getJSONObject(i).getJSONObject("images").has("imageList")){

                                int size = userDataArray.getJSONObject(i).getJSONObject("images").getJSONArray("imageList").length();
                                ArrayList<ImageData> images = new ArrayList<>();
                                for (int b=0; b<size;b++){

                                    JSONObject object = userDataArray.getJSONObject(i).getJSONObject("images").getJSONArray("imageList").getJSONObject(b);
                                    model.imageList.add(object.getString("imageurl"));
                                    model.thumbList.add(object.getString("thumburl"));
                                    ImageData data = new ImageData(object,true);
                                    // The image whose id equals the model's profile image id goes
                                    // to index 0, and the others go to their loop index b. For
                                    // example, with ids [5, 7, 9] and profile id 7: b=0 puts 5 at
                                    // 0, b=1 puts 7 at 0 giving [7, 5], and b=2 puts 9 at 2 giving
                                    // [7, 5, 9].
                                    if (data.getImageId() == model.getProfileImageId()){
                                        // Every ImageData gets the whole "images" object attached,
                                        // not just its own entry.
                                        data.setImageJson(userDataArray.getJSONObject(i).getJSONObject("images"));
                                        images.add(0,data);
                                    }
                                    else {
                                        data.setImageJson(userDataArray.getJSONObject(i).getJSONObject("images"));
                                        images.add(b,data);
                                    }

                                }
                                Log.e("ImageData",""+images);

                                model.setImages(images);

                            }
                            else {
                                // Without an "images" object holding imageList, the model is
                                // marked as having no uploaded image, and setImages is not called.
                                model.setImageUploaded(false);
                            }


                            // requestByMe entries are copied as strings in order. When the key is
                            // absent, the request list is set to null rather than to an empty
                            // list.
                            if (userDataArray.getJSONObject(i).has("request") && userDataArray.getJSONObject(i).getJSONObject("request").has("requestByMe")){

                                int size = userDataArray.getJSONObject(i).getJSONObject("request").getJSONArray("requestByMe").length();

                                ArrayList<String> requests = new ArrayList<>();
                                for (int c=0; c<size; c++){
                                    String object = userDataArray.getJSONObject(i).getJSONObject("request").getJSONArray("requestByMe").getString(c);
                                    requests.add(object);
                                    Log.e("RequestData",""+requests.get(c));

                                }

                                model.setRequest(requests);

                            }
                            else {

                                model.setRequest(null);

                            }



                            // Each trust badge is a boolean set only when present; the key
                            // "deploma" is read exactly as spelled.
                            if (userDataArray.getJSONObject(i).has("trustBadge")){
                                if (userDataArray.getJSONObject(i).getJSONObject("trustBadge").has("deploma")){
                                    model.setDeplomaId(userDataArray.getJSONObject(i).getJSONObject("trustBadge").getBoolean("deploma"));
                                }
                                if (userDataArray.getJSONObject(i).getJSONObject("trustBadge").has("photoid")){
                                    model.setPhotoId(userDataArray.getJSONObject(i).getJSONObject("trustBadge").getBoolean("photoid"));
                                }
                                if (userDataArray.getJSONObject(i).getJSONObject("trustBadge").has("employeeId")){
                                    model.setEmployeId(userDataArray.getJSONObject(i).getJSONObject("trustBadge").getBoolean("employeeId"));
                                }
                                if (userDataArray.getJSONObject(i).getJSONObject("trustBadge").has("videoverified")){
                                    model.setVideoVerifyId(userDataArray.getJSONObject(i).getJSONObject("trustBadge").getBoolean("videoverified"));
                                }
                            }


                            // Country code, number and privacy are copied as strings when present.
                            if (userDataArray.getJSONObject(i).has("phoneNumber")){
                                if (userDataArray.getJSONObject(i).getJSONObject("phoneNumber").has("countrycode")){
                                    model.setCountryCode(userDataArray.getJSONObject(i).getJSONObject("phoneNumber").getString("countrycode"));
                                }
                                if (userDataArray.getJSONObject(i).getJSONObject("phoneNumber").has("phonenumber")){
                                    model.setPhoneNumber(userDataArray.getJSONObject(i).getJSONObject("phoneNumber").getString("phonenumber"));
                                }
                                if (userDataArray.getJSONObject(i).getJSONObject("phoneNumber").has("privacy")){
                                    model.setPrivacy(userDataArray.getJSONObject(i).getJSONObject("phoneNumber").getString("privacy"));
                                }
                            }

                            // Replaced on each pass, so only the last element's model survives the
                            // loop.
                            dataModel = model;

                        }

                        ((AppController)context.getApplicationContext()).setOthersProfile(ProfileDataConverter.this.dataModel);
                        ((AppController)context.getApplicationContext()).setOtherUserData(otherProfileData);
                        // Runs after both values are stored on the AppController, so code reached
                        // from the callback finds the same objects there. With an empty "userData"
                        // it passes a null model and an empty map.
                        callback.callback(dataModel, otherProfileData);
                    } catch (JSONException e) {
                        callback.callback(null,null);
                        e.printStackTrace();
                    }
                }

                // Volley errors also report null, null, so the callback cannot tell them apart
                // from a parse failure.
                @Override
                public void onError(VolleyError result) {
                    callback.callback(null,null);
                }
            });
        }
    }
}
