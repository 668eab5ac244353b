/*
 * Sends profile summary edits to the server as authenticated POST requests and reports each
 * outcome to the MyCallBack given at construction. An edit is either about-you flags with optional
 * hash tags, the current question number, or a video deletion. The public saveData overloads and
 * deleteVideo build the JSON body and pass a type code to summarySaveAPI, which maps the code to a
 * URL. On any string response the callback fires, with true only for an exact "true" body, and the
 * user's own profile is then fetched again into AppController. On a network error the callback
 * gets false and no fetch happens.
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

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryAPI {

    private String token;
    private MyCallBack callBack;

    /**
     * Keys of the JSON request bodies built by the public methods.
     */
    public static final String ABOUT_YOU = "aboutYou";
    public static final String HASH_TAG = "hashTags";
    public static final String IS_SET = "isSet";
    public static final String Q_NO = "qno";
    public static final String TYPE = "type";

    public SummaryAPI(MyCallBack callBack,String token) {
        this.callBack = callBack;
        this.token = token;
    }

    private void summarySaveAPI(final Context context , JSONObject jsonObject, int type) {
        String urlStr = "";
        boolean showProgress = true;
        // Types 1 and 2 post to the same about-you URL and differ only in showProgress. Type 3
        // updates the question number and type 4 deletes the video. Any other type leaves the URL
        // empty.
        switch(type){
            case 1 :
            case 2 :
                if(type == 1) {
                    urlStr = JodiUrl.setAboutYou();
                }else {
                    showProgress = false;
                    urlStr = JodiUrl.setAboutYou();
                }
                break;
            case 3:
                showProgress = true;
                urlStr = JodiUrl.setUpdateQuestionNumber();
                break;
            case 4:
                showProgress = true;
                urlStr = JodiUrl.setDeleteVideo();
                break;
        }
        Log.e("URL",urlStr);
        Log.e("Param",jsonObject.toString());
        ServerAPI.StringRequest(context, Request.Method.POST, urlStr, jsonObject, token, showProgress, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                Log.e("Response",result);
                // Only the exact body "true" counts as success; "false", an empty body or a quoted
                // "\"true\"" all report false.
                if(result.equals("true")) {
                    callBack.callback(true);
                }

                else {
                    callBack.callback(false);
                }
                // Runs after the callback has fired, so a callback that reads AppController still
                // sees the profile from before this save; the fetch happens whether the save
                // succeeded or not.
                updateProfileData(context);
            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                // A failed request reports false and skips the profile fetch.
                callBack.callback(false);
            }
        });
    }

    /**
     * Example: qNo 3, tags {"travel"}, aboutYou true and isSet false give a body holding aboutYou
     * true, isSet false, qno 3 and hashTags ["travel"], sent as type 2 without a progress
     * indicator.
     */
    public void saveData(Context context, int qNo, Set<String> hashTags, boolean aboutYou, boolean isSet){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ABOUT_YOU, aboutYou);
            jsonObject.put(IS_SET, isSet);
            jsonObject.put(Q_NO, qNo);
            // A null or empty tag set leaves the hashTags key out entirely rather than sending an
            // empty array.
            if(hashTags != null && hashTags.size()>0) {
                jsonObject.put(HASH_TAG, new JSONArray(hashTags));
            }
            // isSet chooses type 1 (progress shown) over type 2 (no progress).
            if(isSet){
                summarySaveAPI(context,jsonObject,1);
            }else {
                summarySaveAPI(context,jsonObject,2);
            }
        } catch (JSONException e) {
            // If building the body throws, nothing is sent and the callback never fires.
            e.printStackTrace();
        }
    }

    public void saveData(Context context,int qNo){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Q_NO, qNo);
            // The body holds only qno.
            summarySaveAPI(context,jsonObject,3);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void deleteVideo(Context context){
        // Posts an empty JSON body; the token is the only other data sent.
        summarySaveAPI(context,new JSONObject(),4);

    }

    private void updateProfileData(final Context context){
        // GET of the user's own profile with the same token. Its result is stored on the
        // application object, and other screens read it from there.
        ServerAPI.JsonObjectRequest(context,Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            // The raw JSON is stored before parsing, so it is kept even when the ProfileData
            // constructor throws and the parsed user is not replaced.
            @Override
            public void onSuccess(JSONObject result) {
                ((AppController) context.getApplicationContext()).setUserdata(result);
                try {
                    System.out.print(JsonHelper.toMap(result));
                    ProfileData user = new ProfileData(result);
                    ((AppController) context.getApplicationContext()).setUser(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Failures are only logged; AppController keeps whatever profile it held before.
                VolleyLog.e("Error: ",error.getMessage());
                try {
                    if (error.networkResponse != null) {
                        Log.e("Error:-", new String(error.networkResponse.data));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
