/*
 * Sends the browse-screen requests to the server and hands the results back through a
 * ResponseCallback. Each method builds its URL from JodiUrl and passes the token given at
 * construction to a ServerAPI request. The reply then becomes either callback(JSONObject), where
 * null means no data or an error, or actionTakenCallBack(result, position, type) for profile
 * actions. Sending an interest first bumps a counter in shared preferences. A private method posts
 * profile answers and, once that succeeds, fetches the user's own profile and stores it on the
 * AppController. Impression updates report nothing back.
 */
package com.milavia.jodi365.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.JsonHelper;
import com.milavia.jodi365.api.ProfileData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseAPI {
    public static final String ACCESS_TIME = "accesstime";
    public static final String MUTUAL = "mutual";
    /**
     * Also serves as the name of the shared-preferences file in which takeActionOnProfile keeps
     * the sent-interest counter.
     */
    public static final String RATEUS = "rateus";
    public static final String RELEVANCE = "relevance";
    public static final String SIGN_UP_TIME = "signup";
    public static final String TYPE = "type";
    /**
     * Page size sent with every getBrowseList request next to the caller's offset; the offset is
     * forwarded unchanged, so the caller advances it.
     */
    public static final int LIMIT = 12;
    public static final String OTHER_USER_ID = "otherUserId";

    /**
     * Receives every result this class reports; its methods are invoked without a null check, so
     * it must be set.
     */
    private ResponseCallback callBack;
    /**
     * Sent with every ServerAPI request made by this instance.
     */
    private String token;

    public BrowseAPI(ResponseCallback callBack, String token) {
        this.callBack = callBack;
        this.token = token;

    }

    /**
     * Posts jsonObject, then on a successful post refetches the caller's own profile so the
     * AppController copy matches what the server now holds; neither step reports to callBack.
     */
    private void browserSecAPI(final Context context, JSONObject jsonObject, int requestType) {
        String url = "";
        boolean isLoader;

        // Request type 2 picks the about-you endpoint and turns the loader flag off; the flag is
        // passed straight to ServerAPI.
        if (requestType == 2) {
            url = JodiUrl.setAboutYou();
            isLoader = false;

        } else {
            isLoader = true;
        }
        Log.e("URL", url);
        Log.e("Param", jsonObject.toString());
        // Only the String success overload acts here; the JSONObject and JSONArray overloads do
        // nothing.
        ServerAPI.StringRequest(context, Request.Method.POST, url, jsonObject, token, isLoader, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {

                Log.e("Response", response);
                // Reload the own profile once the update went through
                ServerAPI.JsonObjectRequest(context, Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        ((AppController) context.getApplicationContext()).setUserdata(response);
                        try {
                            System.out.print(JsonHelper.toMap(response));
                            ProfileData pd = new ProfileData(response);
                            ((AppController) context.getApplicationContext()).setUser(pd);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onSuccess(String response) {


                    }

                    @Override
                    public void onSuccess(JSONArray response) {

                    }

                    @Override
                    public void onError(VolleyError error) {

                        VolleyLog.e("Error: ", error.getMessage());

                        try {
                            // Volley leaves networkResponse null when no HTTP reply arrived, as on
                            // a timeout, so the body is only logged when one exists.
                            if (error.networkResponse != null)
                                Log.e("Error:-", new String(error.networkResponse.data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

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

                // A failed post is only printed; the profile refetch is skipped and no callback
                // fires.
                error.printStackTrace();

            }
        });
    }

    /**
     * Fetches one page of matched profiles for query, starting at offset with LIMIT (12) entries,
     * and hands the JSON object to callBack.
     */
    public void getBrowseList(Context context, int offset, String query) {
        String url = JodiUrl.getBrowseMatchedListURL(offset, LIMIT, query);
        Log.e("URL", url);
        ServerAPI.JsonObjectRequest(context, Request.Method.GET, null, url, token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Both a Java null and JSONObject.NULL become callback(null); since onError also
                // sends null, the caller cannot tell an empty reply from a failed request.
                if (response == null || response == JSONObject.NULL) {

                    callBack.callback(null);
                } else {
                    callBack.callback(response);

                }
            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onError(VolleyError error) {
                callBack.callback(null);
            }

            @Override
            public void onSuccess(String response) throws JSONException {

            }
        });
    }

    /**
     * Maps type to an endpoint: 1 and 6 send an interest, 2 saves, 3 ignores, 4 marks as viewed, 5
     * declines, and any other value also saves. position and type are echoed back unchanged in
     * actionTakenCallBack so the caller can match the reply to the item that triggered it.
     */
    public void takeActionOnProfile(Context context, final int type, final int position, long otherID) {
        String url;
        JSONObject jsonObject = new JSONObject();
        switch (type) {
            case 1:
                url = JodiUrl.sendInterest();

                // Only type 1 counts the interest, and the counter is bumped before the request
                // goes out, so it counts attempts whatever the server answers. It is kept as text:
                // a stored "4" is parsed, becomes 5 and is written back as "5"; commit writes
                // synchronously.
                SharedPreferences preferences = context.getSharedPreferences(RATEUS, Context.MODE_PRIVATE);
                int count = Integer.parseInt(preferences.getString(context.getString(R.string.interestcount), "0"));
                count++;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(context.getResources().getString(R.string.interestcount), (count + ""));
                editor.commit();

                break;
            // Same endpoint as type 1, but the interest counter is left untouched.
            case 6:
                url = JodiUrl.sendInterest();
                break;
            case 2:

                url = JodiUrl.saveProspect();
                break;
            case 4:
                url = JodiUrl.markProfileAsViewed();
                break;

            case 3:
                url = JodiUrl.ignoreProspect();
                break;

            case 5:
                url = JodiUrl.declineInterest();
                break;

            default:
                url = JodiUrl.saveProspect();

        }
        try {
            // Every action sends the same body, e.g. otherID 42 gives {"otherUserId":42}; only the
            // endpoint differs.
            jsonObject.put(OTHER_USER_ID, otherID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ServerAPI.StringRequest(context, Request.Method.POST, url, jsonObject, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                Log.e("CAlled for", response + " pos- " + position + "  " +
                        "type- " + type);
                // Only an exact "true" or "false" body reaches actionTakenCallBack. Any other
                // body gives no callback at all; a network error reports false.
                if (response != null && response.equals("true")) {
                    Log.e("tag", response);
                    callBack.actionTakenCallBack(true, position, type);
                } else if (response != null && response.equals("false")) {
                    callBack.actionTakenCallBack(false, position, type);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onError(VolleyError error) {
                // A network error is reported as false, the same as a server "false", so callers
                // see one failure value for both.
                callBack.actionTakenCallBack(false, position, type);

            }
        });

    }

    /**
     * Looks up userId's phone number; the reply reaches callBack as callback(JSONObject), or null
     * for an empty reply or an error. The ProgressDialog returned by this ServerAPI overload is
     * passed back to the caller unchanged.
     */
    public ProgressDialog getPhoneNumber(Context context, long userId) {
        String url = JodiUrl.getPhoneNumber(userId);
        return ServerAPI.JsonObjectRequest(context, Request.Method.GET, null, url, token, false,
                new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response == null || response == JSONObject.NULL) {

                            callBack.callback(null);
                        } else {
                            callBack.callback(response);

                        }
                    }

                    @Override
                    public void onSuccess(JSONArray response) {

                    }

                    @Override
                    public void onError(VolleyError error) {
                        callBack.callback(null);

                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {

                    }
                });
    }

    public void setProfileImpression(Context context, long otherUserId) {
        String url = JodiUrl.getUpdateProfileImpression();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // The id is wrapped in a one-element array, so 42 is sent as {"otherUserIds":[42]}.
            jsonArray.put(otherUserId);
            jsonObject.put("otherUserIds", jsonArray);
            Log.e("URL", url + " param " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is only logged and errors are dropped, so callBack never hears about
        // impressions.
        ServerAPI.StringRequest(context, Request.Method.POST, url, jsonObject, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                Log.e("Response", response + " Impression ");
            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });

    }
}
