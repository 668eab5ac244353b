/*
 * Handles launches from a notification or a link. It first reads from the intent what to open,
 * then runs the same splash chain as the normal launch: a connection check after one second, a
 * version check, a saved-token test and the own-profile request. When the profile loads and the
 * user is logged in, Path builds the target screen from either the schedule fields or the
 * notification type and user id. The activities below this one are then closed. Without a token,
 * or when the profile request gets an HTTP error, sign-up opens instead.
 */
package com.milavia.jodi365;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.amplitude.api.Amplitude;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.CreateNewProfile.Signup.FirstScreenActivity;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.JsonHelper;
import com.milavia.jodi365.api.Path;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickedActivity extends AppCompatActivity {

    /**
     * Milliseconds before the connection check runs.
     */
    private static int SPLASH_DISPLAY_LENGTH = 1000;

    /**
     * MyPrefs, opened in onCreate before the delayed Runnable; it supplies the token, first name
     * and isLogin.
     */
    SharedPreferences sharedpreferences;
    /**
     * Filled from preferences in connectionSuccess and sent with the own-profile request.
     */
    String Token="";
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";
    public static final String Phone = "phoneKey";
    public static final String isLogin = "isLogin";

    /**
     * Profile from the own-profile response; Path uses it together with the notification fields to
     * build the target screen.
     */
    public ProfileData profileData;


    Button buttonErrorBT;
    boolean isfresh=false;
    /**
     * Picks which Path method builds the target; it is true only for intents that carry
     * ScheduleNotificationType without the notification and type pair.
     */
    boolean isSchedule=false;

    /**
     * Screen key passed to Path: the "type" extra, "interestA" for a profile link with a user id,
     * or the link's path otherwise. It stays empty when the intent carries none of these.
     */
    String notification_type = "";
    String scheduleNotificationType = "";
    /**
     * Profile id for the target screen; it is 0 when absent or when it cannot be parsed.
     */
    long user_id = 0;
    /**
     * Plan type from the schedule extras; it is 0 when "PlanType" is missing.
     */
    int schedulePlanType = 0;
    private String query = "";

    private Uri uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        // The checks run in order: a notification with a type wins over schedule extras, and those
        // win over a data URI. An intent with none of them keeps the defaults, so Path gets an
        // empty type and user id 0.
        if(getIntent().hasExtra("notification") && getIntent().hasExtra("type")) {
            notification_type = getIntent().getStringExtra("type");
            // getLongExtra returns 0 when "userid" is missing or was not stored as a long.
            user_id = getIntent().getLongExtra("userid", 0);
            isSchedule = false;

        }else  if (getIntent()!= null &&getIntent().hasExtra("ScheduleNotificationType")){
            schedulePlanType = getIntent().getIntExtra("PlanType", 0);
            scheduleNotificationType = getIntent().getStringExtra("ScheduleNotificationType");
            isSchedule = true;
        }else if(getIntent() != null && getIntent().getData() != null){
            isSchedule = false;
            Uri uri = getIntent().getData();
            // getQuery returns the decoded query, or null when the link has none; the null case
            // falls to the else branch below.
            query  = uri.getQuery();

            Log.e("Path=>", uri.getPath());
            // Only the /user/profile path reads a user id from the query; any other path is passed
            // on as the notification type.
            if(uri.getPath().equals("/user/profile")){

                if(query != null && !query.isEmpty()){
                    String[] queryparam = query.split("&");
                    String[] userid;

                    // The value of the first parameter is taken, whatever its name. Example:
                    // "id=42&ref=mail" splits into two parts, the first gives ["id","42"] and
                    // user_id 42; "id=42" alone splits on "=" to the same pair.
                    if(queryparam.length >= 2) {
                         userid = queryparam[0].split("=");

                    }else{
                        userid = query.split("=");
                    }


                    // A parameter without "=" gives one element, leaving user_id 0 and the type
                    // empty. A non-numeric value such as "id=abc" is logged and user_id stays 0,
                    // but the type is still set to "interestA".
                    if(userid.length>= 2) {
                        try {
                            user_id = Long.parseLong(userid[1]);
                        }catch(NumberFormatException e){
                            e.printStackTrace();
                        }
                        notification_type = "interestA";
                    }

                }else{
                    // A profile link with no query carries no user id, so its path becomes the
                    // type and the target is chosen from that alone.
                    user_id = 0;
                    notification_type = uri.getPath();
                }

            }else {
                user_id = 0;
                notification_type = uri.getPath();
            }


        }
        EventTracker.AmplitudeSetup();
        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication());
        EventTracker.logEvent("App opened");

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Posted on the main thread's Handler, so the checks start one second later on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // This method will be executed once the timer is over


                if(checkConnection().equals("true")){

                    checkAndroidVersion();

                }else{
                    openNoInternet();
                }

            }



        }, SPLASH_DISPLAY_LENGTH);
    }



    /**
     * With a token, it stores the token and first name, starts the own-profile request and sends
     * any pending push-registration id. With no token, it opens sign-up right away.
     */
    private void connectionSuccess(){

        if (sharedpreferences.contains("token")) {

            isfresh= true;
            Token=sharedpreferences.getString("token", null);
            ((AppController) this.getApplication()).setToken(Token);
            ((AppController) this.getApplication()).setFirstName(sharedpreferences.getString("firstname", null));

            serverApiRequest(JodiUrl.getGetOwnProfileURL());


            SharedPreferences pref = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE); // get shared prefs
            // A missing flag counts as a new token; an empty regId is not sent.
            if (pref.getBoolean("is_new_token", true)) { // check if we have already sent out this reg id to our own server
                String regId = pref.getString("regId", "");
                if (!regId.equals("")) {
                    NotificationUtils.sendRegistrationToServer(regId , this); // sends reg id to our own server
                }
            }

        }else {

            isfresh= false;

        }

        // On the token path, this screen stays open until the profile callback routes the user and
        // closes it.
        if(!isfresh) {

            startActivity(new Intent(NotificationClickedActivity.this, FirstScreenActivity.class));
            finish();

        }

    }


    /** Opens the no-internet screen in place of this one. */
    private void openNoInternet() {
        // CLEAR_TOP avoids stacking a second no-internet screen; finish keeps Back from returning
        // to this one.
        Intent intent = new Intent(getApplication(), NoInternetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Gives "true" or "false" from isOnline for the string comparison in the Runnable.
     */
    private String checkConnection(){

        String connection="false";

        if(isOnline()){

            connection= "true";
        }

        return connection;
    }



    /**
     * A network that is still connecting counts as online; with no active network, the result is
     * false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    private void showCustomDialog() {
        // The content view is passed only as the layout parent for the inflated view's parameters;
        // the view is not attached to it.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.error_dialog, viewGroup, false);


        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The dialog's views can be looked up only after show(), because that is when its content
        // is installed.
        buttonErrorBT = (Button) alertDialog.findViewById(R.id.buttonError);


        buttonErrorBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


    }

    public void serverApiRequest(String url) {
        // Authorized GET for the own profile; only the JSONObject success callback and the error
        // callback act.
        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, url, Token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject res) {

                ((AppController) NotificationClickedActivity.this.getApplication()).setUserdata(res);

                try {

                    System.out.print(JsonHelper.toMap(res));

                    // A JSONException here or later jumps to the catch, so the screen is not
                    // changed.
                    profileData = new ProfileData(res);
                    ((AppController) NotificationClickedActivity.this.getApplication()).setUser(profileData);


                    // With isLogin set, Path builds the target intent. A null intent starts
                    // nothing, but finishAffinity still runs.
                    if (sharedpreferences.getBoolean("isLogin", false)) {
                        Intent i = null;
                        if(isSchedule){
                            // Schedule launches pass the notification type and plan type, not a
                            // user id.
                            i = Path.startActivityFromNotificationSchedule(NotificationClickedActivity.this,scheduleNotificationType,schedulePlanType,profileData);
                        }else{
                            i = Path.startActivityFromNotification(NotificationClickedActivity.this, notification_type, user_id,profileData);
                        }
                        if(i != null){
                            startActivity(i);
                        }

                        // finishAffinity closes this activity and those below it in the task that
                        // share its affinity, so Back does not lead to screens left behind the
                        // notification.
                        finishAffinity();

                    } else {
                        // When not logged in, the notification target is ignored and sign-up
                        // opens.
                        Intent intent = new Intent(NotificationClickedActivity.this, FirstScreenActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch(JSONException e){
                    e.printStackTrace();

                }

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
            }

            @Override
            public void onSuccess(String res) {
            }

            @Override
            public void onError(VolleyError error) {

                VolleyLog.e("Error: ", error.getMessage());
                try {

                    // Only an HTTP error response leads to sign-up. An error without a response
                    // opens the no-internet screen.
                    if (error.networkResponse != null) {
                        // The error body is decoded with the platform default charset, only for
                        // the log.
                        Log.e("Error:-", new String(error.networkResponse.data));
                        Intent intent = new Intent(NotificationClickedActivity.this, FirstScreenActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        openNoInternet();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
    }

    /**
     * Checks the minimum supported version code with no token. If the local code is high enough,
     * routing continues; a higher required code opens UpdateAppActivity.
     */
    private void checkAndroidVersion(){
        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getAndroidVersion(), null, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                try {
                    Log.e("Version", " local:2.3.2");
                    Log.e("Version", " server: " + res);

                    try {
                        // 2030002 is the local version code
                        if (2030002 >= res.getJSONObject("versions").getInt("requiredVersionCode")) {
                            // Example: a requiredVersionCode of 2030002 passes here, while 2030003
                            // opens the update screen in the else branch.
                            connectionSuccess();
                        }else{

                            startActivity(new Intent(NotificationClickedActivity.this,UpdateAppActivity.class));
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    connectionSuccess();

                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {

            }

            @Override
            public void onSuccess(String res) {

            }

            @Override
            public void onError(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                // Any error response, including a timeout, continues routing as if the check had
                // passed, so an unreachable version endpoint does not block the notification
                // target.
                connectionSuccess();
            }
        });
    }

}
