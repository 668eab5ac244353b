/*
 * On creation it reads the session token from AppController and fires eight GET requests, one per
 * explore category, each tagged with an id from 1 to 8. All of them share one callback shape in
 * serverApiRequest: it reads result.userdata and appends each row, wrapped as
 * NotificationListData, to the list that the id selects. The four browse sorts are built with
 * getBrowseMatchedListURL at offset 0 and page size 10, and the other four with getExploreData at
 * offset 0. Each response carries its own id, so responses arriving in any order still land in the
 * right list.
 */
package com.milavia.jodi365.ExploreSection;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.NotificationNew.NotificationListData;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.StartSnapHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One list per category. Each list only grows, by the rows of the response whose id selects
     * it, and nothing here clears them.
     */
    private ArrayList<NotificationListData> featuredList = new ArrayList<>();
    private ArrayList<NotificationListData> recentlyJoinedList = new ArrayList<>();
    private ArrayList<NotificationListData> recentlyActiveList = new ArrayList<>();
    private ArrayList<NotificationListData> viewedMeList = new ArrayList<>();
    private ArrayList<NotificationListData> mayLikeList = new ArrayList<>();
    private ArrayList<NotificationListData> shortlistedList = new ArrayList<>();
    private ArrayList<NotificationListData> viewedList = new ArrayList<>();
    private ArrayList<NotificationListData> ignoredList = new ArrayList<>();

    /**
     * Filled in onCreate before any request starts, and sent with every call to ServerAPI.
     */
    private String token="";
    /**
     * Category values put into the request URLs; ProfileListActivity uses the same strings for its
     * categories.
     */
    private String CATEGORY = "category";
    private String RECENTLY_JOINED = "signuptime";
    private String RECENTLY_ACTIVE = "accesstime";
    private String FEATURED_MATCHES = "featured";
    private String PROFILES_YOU_MAY_LIKE = "degreeofmatch";
    private String WHO_VIEWED_ME = "viewedIn";
    private String VIEWED = "viewedOut";
    private String SHORTLISTED = "shortlisted";
    private String IGNORED = "blocked";
    /**
     * First-page offset and page size for the URL builders. The explore URLs take only the offset.
     */
    private final int SKIP = 0;
    private final int LIMIT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_explore);
        // The cast works only when the manifest names AppController as the application class;
        // otherwise it throws ClassCastException.
        AppController appController = (AppController) getApplication().getApplicationContext();
        token = appController.getToken();
        // Runs after the token is read, since every request it starts carries that token.
        definView();
    }

    private void definView() {

        StartSnapHelper snapHelper = new StartSnapHelper();

        // Ids 1 to 8 must match the cases in serverApiRequest. Changing an id here without
        // changing its case sends the rows to another list or drops them.
        this.serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP,LIMIT,FEATURED_MATCHES),1);
        this.serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP,LIMIT,RECENTLY_JOINED),2);
        this.serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP,LIMIT,RECENTLY_ACTIVE),3);
        this.serverApiRequest(JodiUrl.getExploreData(SKIP,WHO_VIEWED_ME),4);
        this.serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP,LIMIT,PROFILES_YOU_MAY_LIKE),5);
        this.serverApiRequest(JodiUrl.getExploreData(SKIP,SHORTLISTED),6);
        this.serverApiRequest(JodiUrl.getExploreData(SKIP,VIEWED),7);
        this.serverApiRequest(JodiUrl.getExploreData(SKIP,IGNORED),8);
    }

    /**
     * id is final so the anonymous callback can read it when the response arrives; it decides
     * which list receives the rows.
     */
    public void serverApiRequest(String url, final int id) {

        Log.e("url is: ", "calling " + url);

        ServerAPI.JsonObjectRequest(getApplicationContext(), Request.Method.GET, null, url, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                try {
                    // A missing "result" or "userdata" key throws JSONException, which the catch
                    // below handles, so no rows are added.
                    JSONObject resultObject = result.getJSONObject("result");
                    if (resultObject != null) {
                        JSONArray jsonArray = resultObject.getJSONArray("userdata");
                        Log.e("result length is ", " =>" + jsonArray.length());
                        // An empty array adds nothing and leaves the list as it was.
                        if (jsonArray.length() == 0) {

                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NotificationListData notificationListData = new NotificationListData(jsonArray.getJSONObject(i));

                                // For example, the viewedIn request was sent with id 4, so its
                                // rows go to viewedMeList. An id outside 1 to 8 drops the row.
                                switch (id){
                                    case 1:
                                        featuredList.add(notificationListData);
                                        break;
                                    case 2:
                                        recentlyJoinedList.add(notificationListData);
                                        break;

                                    case 3:
                                        recentlyActiveList.add(notificationListData);
                                        break;

                                    case 4:
                                        viewedMeList.add(notificationListData);
                                        break;

                                    case 5:
                                        mayLikeList.add(notificationListData);
                                        break;

                                    case 6:
                                        shortlistedList.add(notificationListData);
                                        break;

                                    case 7:
                                        viewedList.add(notificationListData);
                                        break;

                                    case 8:
                                        ignoredList.add(notificationListData);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    }

                } catch (JSONException e) {
                    // A bad row ends the loop at that row; rows already added from the same
                    // response stay in their list.
                    e.printStackTrace();
                }
            }

            // Responses are handled only as JSON objects; the string and array callbacks do
            // nothing.
            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            // An error is only logged, and the list for that id stays as it was.
            @Override
            public void onError(VolleyError error) {

                // timeouts and connection failures carry no network response
                if (error.networkResponse != null) {
                    Log.e("errors is ", " here " + error.networkResponse.statusCode);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
    }
}
