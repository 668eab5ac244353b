package com.milavia.jodi365.helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.milavia.jodi365.NotificationNew.NotificationListData;
import com.milavia.jodi365.api.JodiUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the first page of the interests behind the landing page's notification dot, so that
 * the listener can show the interest modal: responseType 1 = new mutual interests (matches who
 * accepted the user's interest), 2 and 3 = interests received. The listener gets the list, the
 * responseType and the count it was asked with; the list is null when the request failed.
 */
public class NotificationsAPI {

    private static final String TAG = "NotificationsAPI";

    private InterestReceiveListener listener;
    private String token;

    public NotificationsAPI(InterestReceiveListener listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    public void NotificationInterestAPI(Context ctx, final int responseType, final int count) {
        String url;
        if (responseType == 1) {
            url = JodiUrl.getMutualInterest(0, "sent");
        } else {
            url = JodiUrl.getGetInterestUser(0, false, false);
        }
        ServerAPI.JsonArrayRequest(ctx, url, token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(JSONArray result) {
                ArrayList<NotificationListData> list = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    try {
                        list.add(new NotificationListData(result.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.callback(list, responseType, count);
            }

            @Override
            public void onError(VolleyError error) {
                Log.d(TAG, "interest list failed " + error);
                listener.callback(null, responseType, count);
            }
        });
    }
}
