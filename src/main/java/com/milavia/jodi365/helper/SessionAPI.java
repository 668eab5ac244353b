/*
 * Sends signup answers and email checks to the server and turns each plain-text reply into a
 * boolean for the MyCallBackV2 passed in. SessionOneAPI picks a section endpoint from the question
 * number, POSTs the JSON with the stored token and reports the result. It then fetches the user's
 * own profile and stores it in AppController, both as raw JSON and as ProfileData. doesEmailExit
 * POSTs without a token and sends failures to the callback's error method instead of turning them
 * into false.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.JsonHelper;
import com.milavia.jodi365.api.ProfileData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionAPI {

    /**
     * Sent with the section POST and with the profile GET that follows it; doesEmailExit passes
     * null instead.
     */
    private String token;
    public static final String FIRST_NAME = "prospectfirstname";
    public static final String LAST_NAME = "prospectlastname";
    public static final String IS_MALE = "ismale";
    public static final String PROFILE_MANAGED_BY = "profilemanagedby";
    public static final String PROFILE_MANAGED_BY_OTHER = "isprofilemanagedbyother";
    public static final String LOCATION = "location";
    public static final String WHOM = "whom";
    public static final String MARRIAGE_TIME_FRAME = "marriagetimeframe";
    public static final String ALSO_OPEN_TO_TIME_FRAME = "opentotimeframe";
    public static final String QUESTION_NUMBER = "quesnumber";
    private MyCallBack callBack;
    private MyCallBackV2 myCallBackV2;

    /**
     * Every outcome of both methods goes to myCallBackV2, so it must be non-null before any
     * request finishes.
     */
    public SessionAPI(MyCallBackV2 myCallBackV2, String token) {
        this.token = token;
        this.myCallBackV2 = myCallBackV2;
    }

    /**
     * Question numbers 1 to 6 map to the six section URLs and 7 maps to the family information
     * URL; any other number selects no URL at all.
     */
    private void SessionOneAPI(final Context context, JSONObject jsonObject, int quesNumber) {
        String url = "";
        switch (quesNumber) {
            case 1:
                url = JodiUrl.getSection1();
                break;
            case 2:
                url = JodiUrl.getSection2();
                break;
            case 3:
                url = JodiUrl.getSection3();
                break;
            case 4:
                url = JodiUrl.getSection4();
                break;
            case 5:
                url = JodiUrl.getSection5();
                break;
            case 6:
                url = JodiUrl.getSection6();
                break;
            case 7:
                url = JodiUrl.setFamilyInformation();
                break;
        }
        Log.e("Param", jsonObject.toString());

        // The reply is read as plain text, so only the String overload of the callback does any
        // work; the JSON overloads stay empty.
        ServerAPI.StringRequest(context, Request.Method.POST, url, jsonObject, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                Log.e("Response", response);
                // Only the exact text true counts as success; True, 1 or a JSON body all report
                // false.
                if (response.equals("true")) {
                    myCallBackV2.onResponse(true);
                } else {
                    myCallBackV2.onResponse(false);
                }
                // The caller has already been told the result at this point, so it may act before
                // the profile below is refreshed.
                String URL = JodiUrl.getGetOwnProfileURL();
                ServerAPI.JsonObjectRequest(context, Request.Method.GET, null, URL, token, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONArray result) {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {

                        ((AppController) context.getApplicationContext()).setUserdata(response);
                        // The raw JSON is stored before parsing, so if ProfileData throws,
                        // AppController holds the new JSON but keeps whatever user object it had
                        // before.
                        try {
                            System.out.print(JsonHelper.toMap(response));
                            ProfileData profileData = new ProfileData(response);
                            ((AppController) context.getApplicationContext()).setUser(profileData);

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A failed profile refresh is only logged; the caller hears nothing more
                        // about it.
                        VolleyLog.e("Error: ", error.getMessage());
                        try {
                            // Volley leaves networkResponse null when no reply arrived, such as on
                            // a timeout, so the body is read only when it is present.
                            if (error.networkResponse != null) {
                                Log.e("Error:-", new String(error.networkResponse.data));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                // A failed save reports false and skips the profile refresh entirely.
                error.printStackTrace();
                myCallBackV2.onResponse(false);
            }
        });
    }

    /**
     * POSTs jsonObject to the email-exists endpoint without a token and passes the text reply on
     * as a boolean.
     */
    public void doesEmailExit(final Context context, JSONObject jsonObject) {
        String URL = JodiUrl.getDoesEmailExists();
        ServerAPI.StringRequest(context, Request.Method.POST, URL, jsonObject, null, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(String result) {
                // As in SessionOneAPI, only the exact text true gives true.
                if (result.equals("true")) {
                    myCallBackV2.onResponse(true);
                } else {
                    myCallBackV2.onResponse(false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Unlike SessionOneAPI, a failure goes to onErrorResponse with the VolleyError
                // itself, so callers can tell a network error from a false answer.
                myCallBackV2.onErrorResponse(error);
            }
        });
    }
}
