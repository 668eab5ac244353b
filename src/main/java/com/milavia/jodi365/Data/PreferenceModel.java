/*
 * Turns a user's preference JSON into typed objects held in public static fields, so every part of
 * the app reads the values built by the most recent constructor call. The constructor first clears
 * all those fields. It then walks the keys of the "preferences" object and sends each known key to
 * one of four builders, chosen by the shape of its value: a set of strings, a low/high range, a
 * list of location or language maps, or a single education string. Each builder returns null when
 * a required JSON field is missing or malformed. A key absent from the JSON leaves its field null.
 */
package com.milavia.jodi365.Data;

import android.util.Log;

import com.milavia.jodi365.api.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every preference field is static, so building a second PreferenceModel replaces the values seen
 * through the first; the nested types are inner classes, so each instance keeps a reference to the
 * model that created it.
 */
public class PreferenceModel {

    /**
     * Holds the whole JSON object passed to the latest constructor; only its "preferences" child
     * is parsed here.
     */
    public static JSONObject userPrefs;

    public static DataEduLevel edulevelPrefs;

    /**
     * Each of these is built by createPrefObject from the key of the same name; managedPref comes
     * from "managedBy" and withPhotoPref from "withphoto".
     */
    public static DataModelPref maritalPrefs, managedPref, withPhotoPref, religionPrefs, languagePrefs,
            foodapproachPrefs, smokingPrefs, drinkingPrefs, communityPrefs, currentchildrenPrefs, wantschildrenPrefs, bodytypePrefs, complexionPrefs,
            haircolorPrefs, eyecolorPrefs, piercingsPrefs, tattoosPrefs, degreesPrefs, occupationPrefs, socieoeconomicPrefs, grewupinPrefs,
            ethnicoriginPrefs, horoscopesPrefs, dietaryprefsPrefs, exercisePrefs;

    /**
     * Built with location parsing (type 1) from the "location" key.
     */
    public static DataLocationLanguage locationPrefs;

    /**
     * Low/high range preferences built by createAgeHeightObject.
     */
    public static DataObject agePrefs, heightPrefs;


    private JsonHelper jsonHelper;

    /**
     * JSON key names read by the builder methods; they are final instance fields, so the
     * constructor must assign them before any builder runs.
     */
    private final String ageStr, maritalStr, locationStr, currentchildrenStr, wantschildrenStr, heightStr, bodytypeStr,
            complexionStr, haircolorStr, eyecolorStr, piercingsStr, tattoosStr, edulevelStr, degreesStr, occupationStr,
            socieoeconomicStr, grewupinStr, religionStr, languageStr, communityStr, ethnicoriginStr, horoscopesStr,
            foodapproachStr, dietaryprefsStr, smokingStr, drinkingStr, exerciseStr, importanceStr, idealStr, acceptableStr,
            strictStr, isLabelActiveStr, profiledocStr, managedByStr, withPhotoStr;

    public PreferenceModel(JSONObject uPrefs) {

        ageStr = "age";
        maritalStr = "marital";
        locationStr = "location";
        currentchildrenStr = "currentchildren";
        wantschildrenStr = "wantschildren";
        heightStr = "height";
        bodytypeStr = "bodytype";
        complexionStr = "complexion";
        haircolorStr = "haircolor";
        eyecolorStr = "eyecolor";
        piercingsStr = "piercings";
        tattoosStr = "tattoos";
        edulevelStr = "edulevel";
        degreesStr = "degrees";
        occupationStr = "occupation";
        socieoeconomicStr = "socieoeconomic";
        grewupinStr = "grewupin";
        religionStr = "religion";
        languageStr = "language";
        communityStr = "community";
        ethnicoriginStr = "ethnicorigin";
        horoscopesStr = "horoscopes";
        foodapproachStr = "foodapproach";
        dietaryprefsStr = "dietaryprefs";
        smokingStr = "smoking";
        drinkingStr = "drinking";
        exerciseStr = "exercise";
        importanceStr = "importance";
        idealStr = "ideal";
        acceptableStr = "acceptable";
        strictStr = "strict";
        isLabelActiveStr = "isLabelActive";
        profiledocStr = "profiledoc";
        managedByStr = "managedBy";
        withPhotoStr = "withphoto";

        try {
            jsonHelper = new JsonHelper();
            String pref;

            // Clearing first means a key missing from this JSON cannot keep a value left by an
            // earlier model.
            initializeNull();

            // Assigned before parsing, so userPrefs is updated even when the "preferences" lookup
            // below fails.
            userPrefs = uPrefs;

            // Throws JSONException if "preferences" is missing or is not an object; the catch
            // below then leaves every preference field null.
            JSONObject prefs = userPrefs.getJSONObject("preferences");

            // Each key is handled on its own, so the iteration order of the JSON keys does not
            // affect the result.
            Iterator iterator = prefs.keys();

            while (iterator.hasNext()) {
                pref = iterator.next().toString();
                // Case labels match the values of the key fields; any key not listed here,
                // including "edulevel" variants or misspelt names, is ignored.
                switch (pref) {
                    case "age":
                        agePrefs = createAgeHeightObject(prefs, ageStr);
                        break;
                    case "marital":
                        maritalPrefs = createPrefObject(prefs, maritalStr);
                        break;
                    case "location":
                        // Type 1 makes createLocLangObject read country, city, state and placeid
                        // from each entry.
                        locationPrefs = createLocLangObject(prefs, locationStr, 1);
                        break;
                    case "currentchildren":
                        currentchildrenPrefs = createPrefObject(prefs, currentchildrenStr);
                        break;
                    case "wantschildren":
                        wantschildrenPrefs = createPrefObject(prefs, wantschildrenStr);
                        break;
                    case "height":
                        heightPrefs = createAgeHeightObject(prefs, heightStr);
                        break;
                    case "bodytype":
                        bodytypePrefs = createPrefObject(prefs, bodytypeStr);
                        break;
                    case "complexion":
                        complexionPrefs = createPrefObject(prefs, complexionStr);
                        break;
                    case "haircolor":
                        haircolorPrefs = createPrefObject(prefs, haircolorStr);
                        break;
                    case "eyecolor":
                        eyecolorPrefs = createPrefObject(prefs, eyecolorStr);
                        break;
                    case "piercings":
                        piercingsPrefs = createPrefObject(prefs, piercingsStr);
                        break;
                    case "tattoos":
                        tattoosPrefs = createPrefObject(prefs, tattoosStr);
                        break;
                    case "edulevel":
                        // Education level is a single string rather than a set, so it has its own
                        // builder.
                        edulevelPrefs = createEduLevelObject(prefs, edulevelStr);
                        break;
                    case "degrees":
                        degreesPrefs = createPrefObject(prefs, degreesStr);
                        break;
                    case "occupation":
                        occupationPrefs = createPrefObject(prefs, occupationStr);
                        break;
                    case "socieoeconomic":
                        socieoeconomicPrefs = createPrefObject(prefs, socieoeconomicStr);
                        break;
                    case "grewupin":
                        grewupinPrefs = createPrefObject(prefs, grewupinStr);
                        break;
                    case "religion":
                        religionPrefs = createPrefObject(prefs, religionStr);
                        break;
                    case "language":
                        languagePrefs = createPrefObject(prefs, languageStr);
                        break;
                    case "community":
                        communityPrefs = createPrefObject(prefs, communityStr);
                        break;
                    case "ethnicorigin":
                        ethnicoriginPrefs = createPrefObject(prefs, ethnicoriginStr);
                        break;
                    case "horoscopes":
                        horoscopesPrefs = createPrefObject(prefs, horoscopesStr);
                        break;
                    case "foodapproach":
                        foodapproachPrefs = createPrefObject(prefs, foodapproachStr);
                        break;
                    case "dietaryprefs":
                        dietaryprefsPrefs = createPrefObject(prefs, dietaryprefsStr);
                        break;
                    case "smoking":
                        smokingPrefs = createPrefObject(prefs, smokingStr);
                        break;
                    case "drinking":
                        drinkingPrefs = createPrefObject(prefs, drinkingStr);
                        break;
                    case "exercise":
                        exercisePrefs = createPrefObject(prefs, exerciseStr);
                        break;
                    case "managedBy":
                        // Uses the same set-of-strings builder; the JSON object still needs
                        // "importance", "ideal" and "acceptable" like the others.
                        managedPref = createPrefObject(prefs, managedByStr);
                        break;
                    case "withphoto":
                        // The builder treats this key specially: it skips ideal/acceptable and
                        // uses importance 0.
                        withPhotoPref = createPrefObject(prefs, withPhotoStr);
                        break;
                }

            }

        } catch (JSONException e) {
            // Failures are only printed; fields assigned before the failing key keep their new
            // values and the rest stay null.
            e.printStackTrace();
        } catch (Exception e) {
            // Also catches runtime errors such as a null uPrefs, which fails at the getJSONObject
            // call.
            e.printStackTrace();
        }
    }

    /**
     * Sets every static preference field to null; userPrefs itself is not touched.
     */
    public void initializeNull() {
        locationPrefs = null;
        languagePrefs = null;
        edulevelPrefs = null;

        maritalPrefs = null; managedPref = null;
        withPhotoPref = null;
        religionPrefs = null;
        foodapproachPrefs = null;
        smokingPrefs = null;
        drinkingPrefs = null;
        communityPrefs = null;

        agePrefs = null;
        heightPrefs = null;

        currentchildrenPrefs = null;
        wantschildrenPrefs = null;
        bodytypePrefs = null;
        complexionPrefs = null;
        haircolorPrefs = null;
        eyecolorPrefs = null;
        piercingsPrefs = null;
        tattoosPrefs = null;
        degreesPrefs = null;
        occupationPrefs = null;
        socieoeconomicPrefs = null;
        grewupinPrefs = null;
        ethnicoriginPrefs = null;
        horoscopesPrefs = null;
        dietaryprefsPrefs = null;
        exercisePrefs = null;
    }

    /**
     * Builds a DataModelPref from prefs[prefKey]. Each array element is turned into a string and
     * added to a HashSet, so ideal [2, 5, 5] becomes {"2", "5"}. A JSON null array gives an empty
     * set. A missing "ideal", "acceptable", "importance" or "isLabelActive" key throws
     * JSONException, and the method returns null.
     */
    private DataModelPref createPrefObject(JSONObject prefs, String prefKey) {
        DataModelPref preference = null;

        try {
            JSONObject pref = prefs.getJSONObject(prefKey);

            // isStrictable records whether a "strict" key exists at all, separately from its
            // value; without the key both stay false.
            boolean isStrict = false, isStrictable = false, profiledoc = false;
            Set<String> ideal = new HashSet<String>();
            Set<String> acceptable = new HashSet<String>();

            if (pref.has(strictStr)) {
                isStrict = pref.getBoolean(strictStr);
                // Logs the strict value for every key that has one.
                Log.e("StrictValue", prefKey + "->" + isStrict);
                isStrictable = true;
            }

            if (pref.has(profiledocStr))
                profiledoc = pref.getBoolean(profiledocStr);

            // The photo preference carries no ideal/acceptable values
            if (!prefKey.equals(withPhotoStr)) {
                // JSONObject.NULL is the sentinel for an explicit JSON null; an absent key makes
                // get throw instead.
                if (pref.get(idealStr) != JSONObject.NULL) {

                    // The array is fetched again on each pass, and the "" + concatenation turns
                    // numbers and booleans into their string form.
                    for (int i = 0; i < pref.getJSONArray(idealStr).length(); i++)
                        ideal.add("" + pref.getJSONArray(idealStr).get(i));
                }

                if (pref.get(acceptableStr) != JSONObject.NULL) {

                    for (int i = 0; i < pref.getJSONArray(acceptableStr).length(); i++)
                        acceptable.add("" + pref.getJSONArray(acceptableStr).get(i));
                }
            }

            // For the photo preference only "isLabelActive" is required; importance is fixed at 0
            // and both sets stay empty.
            if (prefKey.equals(withPhotoStr)) {
                preference = new DataModelPref(0,
                        pref.getBoolean(isLabelActiveStr),
                        isStrict,
                        isStrictable,
                        profiledoc,
                        ideal,
                        acceptable);
            } else {
                preference = new DataModelPref(pref.getInt("importance"),
                        pref.getBoolean(isLabelActiveStr),
                        isStrict,
                        isStrictable,
                        profiledoc,
                        ideal,
                        acceptable);
            }

            // preference is assigned only after the constructor call succeeds, so any exception
            // above makes the fall-through return give null.
            return preference;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preference;
    }

    /**
     * Builds a range preference. ideal {"low": 18, "high": 30} becomes the map {low=18, high=30}.
     * A JSON null leaves the map empty. A range missing either bound throws, and the method then
     * returns null.
     */
    private DataObject createAgeHeightObject(JSONObject prefs, String prefKey) {
        DataObject preference = null;

        try {
            JSONObject pref = prefs.getJSONObject(prefKey);

            boolean isStrict = false, isStrictable = false, profiledoc = false;
            HashMap<String, Integer> ideal = new HashMap<String, Integer>();
            HashMap<String, Integer> acceptable = new HashMap<String, Integer>();

            // Same strict handling as createPrefObject: the presence of the key sets isStrictable,
            // and its value sets isStrict.
            if (pref.has(strictStr)) {
                isStrict = pref.getBoolean(strictStr);
                isStrictable = true;
            }

            if (pref.has(profiledocStr))
                profiledoc = pref.getBoolean(profiledocStr);

            if (pref.get(idealStr) != JSONObject.NULL) {
                // Both bounds are read with getInt, so a value that cannot be read as an int
                // aborts the whole preference.
                ideal.put("high", pref.getJSONObject(idealStr).getInt("high"));
                ideal.put("low", pref.getJSONObject(idealStr).getInt("low"));

            }

            if (pref.get(acceptableStr) != JSONObject.NULL) {
                acceptable.put("high", pref.getJSONObject(acceptableStr).getInt("high"));
                acceptable.put("low", pref.getJSONObject(acceptableStr).getInt("low"));

            }

            // "importance" and "isLabelActive" are required here; without them the method returns
            // null.
            preference = new DataObject(pref.getInt("importance"),
                    pref.getBoolean(isLabelActiveStr),
                    isStrict,
                    isStrictable,
                    profiledoc,
                    ideal,
                    acceptable);

            return preference;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preference;
    }

    /**
     * Builds a list preference. Each array element becomes a HashMap that holds only the fields
     * present in that element, with values turned into strings. An element {"country": "X",
     * "placeid": 7} becomes {country=X, placeid=7}. A non-object element throws, and the whole
     * preference is then null.
     */
    private DataLocationLanguage createLocLangObject(JSONObject prefs, String prefKey, int type) {
        DataLocationLanguage preference = null;

        try {
            JSONObject pref = prefs.getJSONObject(prefKey);

            boolean isStrict = false, isStrictable = false, profiledoc = false;
            ArrayList<HashMap<String, String>> ideal = new ArrayList<HashMap<String, String>>();
            ArrayList<HashMap<String, String>> acceptable = new ArrayList<HashMap<String, String>>();

            if (pref.has(strictStr)) {
                isStrict = pref.getBoolean(strictStr);
                isStrictable = true;
            }

            if (pref.has(profiledocStr))
                profiledoc = pref.getBoolean(profiledocStr);

            if (pref.get(idealStr) != JSONObject.NULL) {
                // A fresh map is made per element, so entries in the list never share state.
                HashMap<String, String> item = null;

                for (int i = 0; i < pref.getJSONArray(idealStr).length(); i++) {
                    item = new HashMap<String, String>();

                    JSONObject idItems = pref.getJSONArray(idealStr).getJSONObject(i);

                    // type 1: location entries, otherwise language entries
                    if (type == 1) {
                        {
                            if (idItems.has("country"))
                                item.put("country", "" + idItems.get("country"));

                            if (idItems.has("city"))
                                item.put("city", "" + idItems.get("city"));

                            if (idItems.has("state"))
                                item.put("state", "" + idItems.get("state"));

                            if (idItems.has("placeid"))
                                item.put("placeid", "" + idItems.get("placeid"));

                        }
                    } else {

                        if (idItems.has("language"))
                            item.put("language", "" + idItems.get("language"));

                        if (idItems.has("fluency"))
                            item.put("fluency", "" + idItems.get("fluency"));

                    }
                    // An element with none of the expected fields still adds an empty map, so the
                    // list length always equals the JSON array length.
                    ideal.add(item);

                }
            }

            // Same per-element parsing as the ideal list above, applied to the acceptable array.
            if (pref.get(acceptableStr) != JSONObject.NULL) {
                HashMap<String, String> item = null;

                for (int i = 0; i < pref.getJSONArray(acceptableStr).length(); i++) {
                    item = new HashMap<String, String>();

                    JSONObject idItems = pref.getJSONArray(acceptableStr).getJSONObject(i);

                    // Type 1 reads location fields; any other type reads language and fluency.
                    if (type == 1) {
                        {
                            if (idItems.has("country"))
                                item.put("country", "" + idItems.get("country"));

                            if (idItems.has("city"))
                                item.put("city", "" + idItems.get("city"));

                            if (idItems.has("state"))
                                item.put("state", "" + idItems.get("state"));

                            if (idItems.has("placeid"))
                                item.put("placeid", "" + idItems.get("placeid"));

                        }
                    } else {

                        if (idItems.has("language"))
                            item.put("language", "" + idItems.get("language"));

                        if (idItems.has("fluency"))
                            item.put("fluency", "" + idItems.get("fluency"));

                    }

                    // Added even when empty, keeping the list aligned with the JSON array.
                    acceptable.add(item);

                }
            }

            // Built only after both lists parse; a failure in either one drops the whole
            // preference.
            preference = new DataLocationLanguage(pref.getInt("importance"),
                    pref.getBoolean(isLabelActiveStr),
                    isStrict,
                    isStrictable,
                    profiledoc,
                    ideal,
                    acceptable);

            return preference;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preference;
    }

    /**
     * Builds the education preference, where ideal and acceptable are single strings; an explicit
     * JSON null leaves each as the empty string.
     */
    private DataEduLevel createEduLevelObject(JSONObject prefs, String prefKey) {
        DataEduLevel preference = null;

        try {
            JSONObject pref = prefs.getJSONObject(prefKey);

            boolean isStrict = false, isStrictable = false, profiledoc = false;
            String ideal = "", acceptable = "";

            if (pref.has(strictStr)) {
                isStrict = pref.getBoolean(strictStr);
                isStrictable = true;
            }

            if (pref.has(profiledocStr))
                profiledoc = pref.getBoolean(profiledocStr);

            if (pref.get(idealStr) != JSONObject.NULL) {
                // Read with getString, so the stored value is the JSON value in string form.
                ideal = pref.getString(idealStr);

            }

            if (pref.get(acceptableStr) != JSONObject.NULL) {
                acceptable = pref.getString(acceptableStr);
            }

            // As in the other builders, a missing "importance" or "isLabelActive" makes the method
            // return null.
            preference = new DataEduLevel(pref.getInt("importance"),
                    pref.getBoolean(isLabelActiveStr),
                    isStrict,
                    isStrictable,
                    profiledoc,
                    ideal,
                    acceptable);

            return preference;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preference;
    }

    /**
     * The Preference Model Type for Objects having double field data Eg: height, age
     */
    public class DataObject {
        /**
         * Read from the JSON "importance" field with getInt.
         */
        public int importance;
        public boolean isLabelActive;
        public boolean strict;
        /**
         * True only when the JSON had a "strict" key; strict then holds that key's value,
         * otherwise it is false.
         */
        public boolean isStrictable;
        public boolean profiledoc;
        /**
         * Holds the keys "low" and "high" when the JSON range was present, or no keys when it was
         * null.
         */
        public HashMap<String, Integer> ideal;
        public HashMap<String, Integer> acceptable;

        /**
         * Stores the maps passed in by reference; the builder does not keep its own copy
         * afterwards.
         */
        public DataObject(int importance, boolean isLabelActive, boolean strict, boolean isStrictable, boolean profiledoc,
                          HashMap<String, Integer> ideal, HashMap<String, Integer> acceptable) {
            this.importance = importance;
            this.isLabelActive = isLabelActive;
            this.strict = strict;
            this.isStrictable = isStrictable;
            this.profiledoc = profiledoc;
            this.ideal = ideal;
            this.acceptable = acceptable;
        }
    }

    /**
     * The Preference Model Type for Objects which are stored as String.
     */
    public class DataModelPref {
        /**
         * 0 for the withphoto preference, otherwise taken from "importance".
         */
        public int importance;
        public boolean isLabelActive;
        public boolean strict;
        public boolean isStrictable;
        public boolean profiledoc;
        /**
         * Values in string form with duplicates removed; empty when the JSON array was null, and
         * always empty for withphoto.
         */
        public Set<String> ideal;
        public Set<String> acceptable;

        public DataModelPref(int importance, boolean isLabelActive, boolean strict, boolean isStrictable, boolean profiledoc,
                             Set<String> ideal, Set<String> acceptable) {
            this.importance = importance;
            this.isLabelActive = isLabelActive;
            this.strict = strict;
            this.isStrictable = isStrictable;
            this.profiledoc = profiledoc;
            this.ideal = ideal;
            this.acceptable = acceptable;
        }

        /**
         * The getters return the fields directly, including the live sets, so changes made through
         * them show in the shared static preference.
         */
        public int getImportance() {
            return this.importance;
        }

        public boolean isLabelActive() {
            return this.isLabelActive;
        }

        public boolean isStrict() {
            return this.strict;
        }

        public boolean isStrictable() {
            return this.isStrictable;
        }

        public boolean isProfiledoc() {
            return this.profiledoc;
        }

        public Set<String> getIdeal() {
            return this.ideal;
        }

        public Set<String> getAcceptable() {
            return this.acceptable;
        }
    }

    /**
     * The Preference Model Type for Objects which are stored as HashMap. Eg: Location
     */
    public class DataLocationLanguage {
        public int importance;
        public boolean isLabelActive;
        public boolean strict;
        public boolean isStrictable;
        public boolean profiledoc;
        /**
         * One map per JSON array element, in array order, holding location keys or language keys
         * depending on the type used when building.
         */
        public ArrayList<HashMap<String, String>> ideal;
        public ArrayList<HashMap<String, String>> acceptable;

        public DataLocationLanguage(int importance, boolean isLabelActive, boolean strict, boolean isStrictable, boolean profiledoc,
                                    ArrayList<HashMap<String, String>> ideal, ArrayList<HashMap<String, String>> acceptable) {
            this.importance = importance;
            this.isLabelActive = isLabelActive;
            this.strict = strict;
            this.isStrictable = isStrictable;
            this.profiledoc = profiledoc;
            this.ideal = ideal;
            this.acceptable = acceptable;
        }
    }

    /**
     * Education preference holding a single ideal and a single acceptable string; each is "" when
     * the JSON value was null.
     */
    public class DataEduLevel {
        public int importance;
        public boolean isLabelActive;
        public boolean strict;
        public boolean isStrictable;
        public boolean profiledoc;
        public String ideal;
        public String acceptable;

        public DataEduLevel(int importance, boolean isLabelActive, boolean strict, boolean isStrictable, boolean profiledoc,
                            String ideal, String acceptable) {
            this.importance = importance;
            this.isLabelActive = isLabelActive;
            this.strict = strict;
            this.isStrictable = isStrictable;
            this.profiledoc = profiledoc;
            // Never null when built by createEduLevelObject, which starts both strings as "".
            this.ideal = ideal;
            this.acceptable = acceptable;
        }
    }
}
