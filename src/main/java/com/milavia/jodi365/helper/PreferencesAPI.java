/*
 * Turns one preference edit into a JSON body and posts it with the stored token to one of three
 * endpoints, chosen by a type number. A "true" reply triggers a fetch of preference section 2,
 * which is stored on AppController before the callback gets true. A reply other than "true", or a
 * failed post, gives false. saveData handles set-valued choices and the photo flag, while
 * savePrefsData handles location lists and age or height ranges. The constants are both the names
 * matched in the switches and the JSON keys sent.
 */
package com.milavia.jodi365.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.api.JodiUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesAPI {


    private MyCallBack myCallBack;
    /**
     * Set from the constructor, then replaced by the dialog that each post returns.
     */
    private ProgressDialog apiPd;

    private String token;

    public static final String MANAGED_BY = "managedBy";
    public static final String DRINKING = "drinking";
    public static final String SMOKING = "smoking";
    public static final String MARITAL = "marital";
    public static final String CURRENT_CHILD = "currentchildren";
    public static final String WANTS_MORE_CHILD = "wantschildren";
    public static final String HEIGHT = "height";
    public static final String WITH_PHOTO = "withphoto";
    public static final String LANGUAGE = "language";
    public static final String QUESTION_NUMBER = "quesnumber";
    public static final String SOCIO_STATUS = "socieoeconomic";
    public static final String LOCATION = "location";
    public static final String EDU_LEVEL = "edulevel";
    public static final String DEGREE = "degrees";
    public static final String OCCUPATION = "occupation";
    public static final String AGE = "age";
    public static final String ETHNIC = "ethnicorigin";
    public static final String RELIGIOUS = "religion";
    public static final String CASTE = "community";
    public static final String GREW_UP = "grewupin";

    public static final String FOOD_HABIT = "foodapproach";
    public static final String PIERCING = "piercings";
    public static final String TATTOOS = "tattoos";
    public static final String EXERCISE = "exercise";

    public static final String DIETARY = "dietaryprefs";
    public static final String BODY_TYPE = "bodytype";
    public static final String STRICT = "strict";
    public static final String IMPORTANCE = "importance";

    public static final String TYPE = "type";

    public static final String VEDIC = "horoscopes";
    public static final String IDEAL = "ideal";
    public static final String ACCEPTABLE = "acceptable";


    public PreferencesAPI(MyCallBack myCallBack, String token, ProgressDialog apiPd) {
        this.myCallBack = myCallBack;
        this.token = token;
        this.apiPd = apiPd;
    }

    /**
     * Types 1, 2 and 3 pick the strict, not-strict and paid strict URLs; callers in this class
     * pass only these three.
     */
    private void postPreferences(final Context context, JSONObject data, final int type) {

        String url = "";

        switch (type) {
            case 1:
                url = JodiUrl.setStrictPreferences();
                break;
            case 2:
                url = JodiUrl.setNotStrictPreferences();
                break;
            case 3:
                url = JodiUrl.getPaidStrictPreferences();
                break;
        }
        Log.e("URL", url);
        Log.e("Param", data.toString());

        apiPd = ServerAPI.StringRequest(context, Request.Method.POST, url, data, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {

                Log.e("Response", response);

                // If the body is not "true", callback(false) fires here and no reload is
                // attempted.
                if (!response.equals("true")) {
                    myCallBack.callback(false);
                    return;
                }

                // Preferences are reloaded only after an accepted save
                ServerAPI.JsonObjectRequest(context, Request.Method.GET, null, JodiUrl.getPreferenceBySection(2), token,
                        new ServerAPI.VolleyCallback() {

                            @Override
                            public void onSuccess(JSONObject response) {
                                Log.e("Prefs", "response " + response);
                                ((AppController) context.getApplicationContext()).setUserPreferences(response);
                                // The fetched preferences are stored before the caller hears of
                                // success, so the callback can read them.
                                myCallBack.callback(true);
                            }

                            @Override
                            public void onSuccess(String response) throws JSONException {

                            }

                            @Override
                            public void onSuccess(JSONArray response) {

                            }

                            @Override
                            public void onError(VolleyError error) {
                                // The save was already accepted, so a failed reload still reports
                                // true; the preferences stored on AppController are left as they
                                // were.
                                myCallBack.callback(true);
                            }
                        });


            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onError(VolleyError error) {
                // A failed post skips the reload and reports false.
                error.printStackTrace();
                myCallBack.callback(false);
            }
        });
    }

    /**
     * Builds {preference: {importance, ideal, acceptable, strict}} and picks the endpoint type
     * from the preference; a null or empty set leaves its key out. For example, smoking with
     * importance 2, ideal {"no"}, no acceptable values and strict true gives
     * {"smoking":{"importance":2,"ideal":["no"],"strict":true}}, sent as type 1. preference must
     * not be null, since a switch on a null String throws NullPointerException.
     */
    public void saveData(final Context context, final int section, String preference, int importance, Set<String> ideal, Set<String> acceptable, boolean isStrict) {
        try {
            // Only the default branch keeps type 2, and that branch also sends no strict key.
            int type = 2;
            JSONObject dataOBject = new JSONObject();
            dataOBject.put(IMPORTANCE, importance);

            JSONObject data = new JSONObject();
            switch (preference) {

                case DRINKING:
                case SMOKING:
                case FOOD_HABIT:
                case LANGUAGE:
                case RELIGIOUS:
                case MARITAL:
                    if (ideal != null && ideal.size() > 0) {
                        dataOBject.put(IDEAL, new JSONArray(ideal));
                    }

                    if (acceptable != null && acceptable.size() > 0) {
                        dataOBject.put(ACCEPTABLE, new JSONArray(acceptable));
                    }

                    dataOBject.put(STRICT, isStrict);
                    data.put(preference, dataOBject);
                    Log.e("MARITAL", dataOBject.toString());
                    type = 1;
                    break;

                case EDU_LEVEL:
                    if (ideal != null && ideal.size() > 0) {
                        // Education level takes a single value, the first one the set's iterator
                        // yields; with more than one element, which one is sent depends on the
                        // set's order.
                        dataOBject.put(IDEAL, ideal.iterator().next());
                    }

                    if (acceptable != null && acceptable.size() > 0) {
                        dataOBject.put(ACCEPTABLE, acceptable.iterator().next());
                    }

                    dataOBject.put(STRICT, isStrict);
                    data.put(preference, dataOBject);
                    type = 1;
                    break;


                case WITH_PHOTO:
                    Log.e("WITHPHOTO", "" + isStrict);
                    // The photo choice sends only the boolean under withphoto, without the
                    // importance object.
                    data.put(preference, isStrict);
                    type = 3;
                    break;

                case MANAGED_BY:
                case DEGREE:
                case OCCUPATION:
                case SOCIO_STATUS:

                    if (ideal != null && ideal.size() > 0) {
                        dataOBject.put(IDEAL, new JSONArray(ideal));
                    }

                    if (acceptable != null && acceptable.size() > 0) {
                        dataOBject.put(ACCEPTABLE, new JSONArray(acceptable));
                    }

                    dataOBject.put(STRICT, isStrict);
                    data.put(preference, dataOBject);
                    // These four go to the paid strict endpoint.
                    type = 3;
                    break;

                case AGE:
                case HEIGHT:
                    if (ideal != null && ideal.size() > 0) {
                        dataOBject.put(IDEAL, new JSONArray(ideal));
                    }

                    if (acceptable != null && acceptable.size() > 0) {
                        dataOBject.put(ACCEPTABLE, new JSONArray(acceptable));
                    }

                    dataOBject.put(STRICT, isStrict);
                    data.put(preference, dataOBject);
                    type = 1;
                    break;
                default:
                    if (ideal != null && ideal.size() > 0) {
                        dataOBject.put(IDEAL, new JSONArray(ideal));
                    }

                    if (acceptable != null && acceptable.size() > 0) {
                        dataOBject.put(ACCEPTABLE, new JSONArray(acceptable));
                    }

                    data.put(preference, dataOBject);
                    break;
            }


            postPreferences(context, data, type);

        } catch (JSONException e) {
            // After a JSONException nothing is posted, so myCallBack is not called.
            e.printStackTrace();

        }
    }

    /**
     * The type is always 1 here. For location, the ideal and acceptable place lists each become
     * {locationid: [...], tier1: [...]}. For age and height, the ideal and acceptable maps each
     * become a {high, low} range.
     */
    public void savePrefsData(final Context context, final int section, String preference,
                              int importance, HashMap<String, Object> ideal,
                              HashMap<String, Object> acceptable, ArrayList<HashMap<String, String>> idealPlaces,
                              ArrayList<HashMap<String, String>> acceptablePlaces,
                              boolean isStrict) {

        try {
            int type = 1;

            JSONObject dataOBject = new JSONObject();
            dataOBject.put(IMPORTANCE, importance);

            JSONObject data = new JSONObject();
            switch (preference) {
                case LOCATION:

                    JSONArray locationid = new JSONArray();
                    JSONArray tier = new JSONArray();

                    // A map with a tier key counts as a tier even if it also has placeid, and a
                    // map with neither is dropped. Both place lists must be non-null for location.
                    for (HashMap<String, String> map : idealPlaces) {
                        if (map.containsKey("tier")) {
                            tier.put(map.get("tier"));
                        } else if (map.containsKey("placeid")) {
                            locationid.put(map.get("placeid"));
                        }
                    }

                    JSONObject locationObject = new JSONObject();
                    if (locationid.length() > 0) {
                        locationObject.put("locationid", locationid);
                    }

                    if (tier.length() > 0) {
                        locationObject.put("tier1", tier);
                    }

                    // The ideal object is put even when both lists are empty, giving {}; the
                    // acceptable object below works the same way.
                    dataOBject.put(IDEAL, locationObject);

                    JSONArray acceptablelocationId = new JSONArray();
                    JSONArray acceptableTier = new JSONArray();

                    for (HashMap<String, String> map : acceptablePlaces) {
                        if (map.containsKey("tier")) {
                            acceptableTier.put(map.get("tier"));
                        } else if (map.containsKey("placeid")) {
                            acceptablelocationId.put(map.get("placeid"));
                        }
                    }

                    JSONObject locationObject1 = new JSONObject();
                    if (acceptablelocationId.length() > 0) {
                        locationObject1.put("locationid", acceptablelocationId);
                    }

                    if (acceptableTier.length() > 0) {
                        locationObject1.put("tier1", acceptableTier);
                    }

                    dataOBject.put(ACCEPTABLE, locationObject1);

                    dataOBject.put(STRICT, isStrict);

                    data.put(preference, dataOBject);
                    break;

                case AGE:
                case HEIGHT:
                    if (ideal != null && ideal.size() > 0) {
                        JSONObject range = new JSONObject();
                        // A missing high or low comes back null from the map, and JSONObject.put
                        // with null leaves that key out. For example, a map with only low 18 gives
                        // {"low":18}.
                        range.put("high", ideal.get("high"));
                        range.put("low", ideal.get("low"));
                        dataOBject.put(IDEAL, range);
                    }

                    if (acceptable != null && acceptable.size() > 0) {
                        JSONObject range = new JSONObject();
                        range.put("high", acceptable.get("high"));
                        range.put("low", acceptable.get("low"));
                        dataOBject.put(ACCEPTABLE, range);
                    }

                    dataOBject.put(STRICT, isStrict);
                    data.put(preference, dataOBject);
                    break;

                default:
                    // Other preferences are not sent from here
                    return;
            }


            postPreferences(context, data, type);

        } catch (JSONException e) {
            // As in saveData, a JSONException means no post and no callback.
            e.printStackTrace();
        }

    }

}
