/*
 * Runs the launch splash: after a one-second delay it checks for an active network, asks the
 * server for the minimum supported version, and then routes the user. Control passes from the
 * delayed Runnable to checkAndroidVersion, then to connectionSuccess, then to serverApiRequest,
 * and each stage starts the next one only from inside its callback. A saved token in the MyPrefs
 * preferences decides whether the user's own profile is loaded or sign-up opens at once. The
 * loaded profile, the raw response and the token are handed to the application object. A passing
 * version check, or any error response from it, continues to connectionSuccess.
 */
package com.milavia.jodi365;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullscreenActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the connection check runs, so the splash layout shows for at
     * least one second.
     */
    private static int SPLASH_DISPLAY_LENGTH = 1000;

    /**
     * Opened in onCreate before the delayed Runnable is posted; connectionSuccess and the profile
     * callback read "token", "firstname" and "isLogin" from it.
     */
    SharedPreferences sharedpreferences;
    /**
     * Copied from preferences in connectionSuccess and sent with the own-profile request; it stays
     * empty when no token was saved, and then no request is made.
     */
    String Token="";
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";
    public static final String Phone = "phoneKey";
    public static final String isLogin = "isLogin";

    /**
     * Built from the own-profile response and also handed to the application object and to Path,
     * which picks the next screen from it.
     */
    public ProfileData profileData;


    Button buttonErrorBT;
    /**
     * Set true once a saved token is found; connectionSuccess opens sign-up only while it is
     * false.
     */
    boolean isfresh=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        // Runs before any notification can be posted; calling it again on later launches with the
        // same channel ids does not create duplicate channels.
        createNotificationChannel();

        if (getIntent().hasExtra("notification")){

        }
        EventTracker.AmplitudeSetup();
        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication());
        EventTracker.logEvent("App opened");

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The Handler is created on the main thread, so the Runnable also runs there, after
        // SPLASH_DISPLAY_LENGTH and once the layout is showing.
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
     * With a saved token, it publishes the token and first name to the application object,
     * requests the own profile (whose callback picks the next screen) and sends any pending
     * push-registration id. Without a token, it opens sign-up at once.
     */
    private void connectionSuccess(){

        if (sharedpreferences.contains("token")) {

            isfresh= true;
            Token=sharedpreferences.getString("token", null);
            ((AppController) this.getApplication()).setToken(Token);
            ((AppController) this.getApplication()).setFirstName(sharedpreferences.getString("firstname", null));

            // The response arrives later on the main thread, so the registration step below always
            // runs before the profile callback does.
            serverApiRequest(JodiUrl.getGetOwnProfileURL());


            SharedPreferences pref = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE); // get shared prefs
            // The default of true means a missing flag counts as a new token; an empty regId is
            // skipped because there is nothing to send.
            if (pref.getBoolean("is_new_token", true)) { // check if we have already sent out this reg id to our own server
                String regId = pref.getString("regId", "");
                if (!regId.equals("")) {
                    NotificationUtils.sendRegistrationToServer(regId , this); // sends reg id to our own server
                }
            }

        }else {

            isfresh= false;

        }

        // Only the no-token path leaves here; with a token, this screen stays open until the
        // profile callback starts the next activity and finishes it.
        if(!isfresh) {

            startActivity(new Intent(FullscreenActivity.this, FirstScreenActivity.class));
            finish();

        }

    }


    /** Opens the no-internet screen in place of this one. */
    private void openNoInternet() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing NoInternetActivity in
        // the task rather than stacking another copy; finish then drops this splash so Back does
        // not return to it.
        Intent intent = new Intent(getApplication(), NoInternetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Turns isOnline into "true" or "false" for the caller's equals("true") test.
     */
    private String checkConnection(){

        String connection="false";

        if(isOnline()){

            connection= "true";
        }

        return connection;
    }



    /**
     * A network that is still connecting counts as online; with no active network,
     * getActiveNetworkInfo gives null and the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }



    /**
     * Sends an authorized GET through ServerAPI with the saved token. Only the JSONObject success
     * callback and the error callback act; the array and string variants do nothing.
     */
    public void serverApiRequest(String url) {
        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, url, Token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject res) {

                ((AppController) getApplication()).setUserdata(res);

                try {

                    System.out.print(JsonHelper.toMap(res));

                    // If the constructor or a later step throws JSONException, control jumps to
                    // the catch and the steps after the throw are skipped.
                    profileData = new ProfileData(res);
                    ((AppController) getApplication()).setUser(profileData);

                    // isLogin picks the target: true lets Path build an intent from the profile,
                    // false opens sign-up even though a token exists.
                    if (sharedpreferences.getBoolean("isLogin", false)) {

                        Intent i = Path.startNewActivity(FullscreenActivity.this,profileData);
                        startActivity(i);
                        finish();


                    } else {
                        Intent intent = new Intent(FullscreenActivity.this, FirstScreenActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    ((AppController) getApplicationContext()).firebaseAnalytics.setUserId(ProfileData.userid);

                    ((AppController) getApplicationContext()).logEvent("app_open", ProfileData.email, ProfileData.userid);

                    // These run after startActivity and finish, because finish only marks the
                    // activity to close and the method keeps going.
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.setUserId(ProfileData.userid);
                    crashlytics.setUserId(ProfileData.email);
                    // parseLong throws NumberFormatException for a non-numeric id such as "abc";
                    // the catch below logs it and the custom key is not set.
                    crashlytics.setCustomKey("user_id", Long.parseLong(ProfileData.userid));

                } catch(JSONException e){
                    e.printStackTrace();

                }   catch(NumberFormatException e){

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

                    // Only an HTTP error response leads to sign-up. An error with no response,
                    // such as a timeout, has networkResponse null and opens the no-internet screen.
                    if (error.networkResponse != null) {
                        // new String(byte[]) decodes the error body with the platform default
                        // charset, only for the log.
                        Log.e("Error:-", new String(error.networkResponse.data));
                        Intent intent = new Intent(FullscreenActivity.this, FirstScreenActivity.class);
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
     * On API 26 and above, it registers two channels, "Jodi365" and "Channel_id_for_chat", both at
     * default importance with red lights; older versions have no channels, so nothing is done
     * there.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationManager mNotifyManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String id = "Jodi365";
            List<NotificationChannel> channels = new ArrayList<NotificationChannel>();
            NotificationChannel notifyChannel = new NotificationChannel(id, "Product",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notifyChannel.setDescription("Notifications regarding our products");
            notifyChannel.enableLights(true);
            notifyChannel.setLightColor(Color.RED);
            channels.add(notifyChannel);
            NotificationChannel notifyChannel2 = new NotificationChannel("Channel_id_for_chat", "Chat Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notifyChannel2.setDescription("Notifications regarding our products");
           notifyChannel2.enableLights(true);
            notifyChannel2.setLightColor(Color.RED);
            channels.add(notifyChannel2);
            // Registers both channels in one call on the system NotificationManager.
            mNotifyManager.createNotificationChannels(channels);
        }

    }


    /**
     * Asks for the minimum supported version code with no token attached. If the local code is at
     * least the required one, routing continues; a higher required code opens UpdateAppActivity
     * instead.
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
                            // Example: a server requiredVersionCode of 2030000 passes the check
                            // and continues here, while 2030003 fails it and takes the else
                            // branch.
                            connectionSuccess();
                        }else{

                            startActivity(new Intent(FullscreenActivity.this,UpdateAppActivity.class));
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
                // Any error response, including a timeout or having no network, does not block the
                // user; routing goes on as if the check had passed.
                connectionSuccess();
            }
        });
    }

}
