/*
 * Holds app-wide state in one Application object: onCreate registers it as mInstance, and
 * getInstance hands it to any caller. onCreate also starts the Facebook SDK with automatic event
 * logging off, sets up Firebase only if no Firebase app exists yet, gets the analytics client and
 * starts SyneVik. Network calls share one Volley queue that is created on first use, and requests
 * given without a tag get TAG so they can be cancelled together. Session values and the public
 * flags are plain mutable fields that screens write and read to pass state to each other. The log
 * methods and trackScreenView pack each event's details into a Bundle for Firebase Analytics.
 */
package com.milavia.jodi365;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.main.DataModel;
import com.synevik.library.core.SyneVik;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The application: holds the session (token, own profile and preferences), the flags screens
 * pass to each other, the shared Volley queue and the analytics clients.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the application
     * object has been created.
     */
    private static AppController mInstance;

    /**
     * Null until the first getRequestQueue call, which builds it; cancelPendingRequests relies on
     * that null to mean nothing was ever queued.
     */
    private RequestQueue mRequestQueue;

    private String token;
    private String firstName;
    private ProfileData user;
    private JSONObject userdata;
    private JSONObject userPreferences;
    /**
     * Kept non-null: setUserMatchableData stores "" in place of null, so readers can call string
     * methods on it without a check.
     */
    private String userMatchableData = "";
    private boolean editProfile;
    private DataModel othersProfile;
    private Map<String, List> otherUserData;
    private ImageView croppedImage;
    private Uri imageUri;

    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Public flags shared between screens with no synchronisation; each screen sets and clears the
     * ones it uses, and they reset only when the process starts again.
     */
    public boolean block, blockExplore, blockNotificationTab, brokenImage, commonExploreAction, handiPickContacus,
            isAction, isChatOpen, isEducationModified, isInterestAcceptedModalSeen, isInterestReceivedModalSeen,
            isNeededFreshMatch, isToolTipPrefrence, paymentModelFromSchedule, refreshBrowse,
            refreshExploreActionButton, reportAndBlock;
    public int chatPosition, screeningQueueNumber, totalViewCount;
    public long currentProspectId, openChatUserId;
    public String imageUrl, onBordingValueFrom, planName = "", planPrice = "", planTime = "";
    public Object oneToOneChatingActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Many screens use FacebookSdk.getApplicationContext() as the application context.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(this);
        // Only initialises the default Firebase app when none exists, because initialising it a
        // second time would throw.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        // Obtained after Firebase is set up; the log methods below use it and would fail with a
        // NullPointerException if they ran before onCreate.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The support chat; its server address comes from the synevik.baseUrl setting.
        SyneVik.init(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on the application context so the queue outlives any single activity that
            // first asks for it.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // A caller's own tag is kept; untagged requests get TAG, so cancelPendingRequests(TAG)
        // cancels all of them at once.
        if (req.getTag() == null) {
            req.setTag(TAG);
        }
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing before the first request, rather than creating a queue just to cancel from
        // it.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setUser(ProfileData user) {
        this.user = user;
    }

    public void setUserdata(JSONObject userdata) {
        this.userdata = userdata;
    }

    public void setUserPreferences(JSONObject prefs) {
        this.userPreferences = prefs;
        new com.milavia.jodi365.Data.PreferenceModel(prefs);
    }

    public void setUserMatchableData(String s) {
        this.userMatchableData = s == null ? "" : s;
    }

    public String getUserMatchableData() {
        return userMatchableData;
    }

    public void setEditProfile(boolean b) {
        this.editProfile = b;
    }

    public boolean getEditProfileValue() {
        return editProfile;
    }

    public void setOthersProfile(DataModel d) {
        this.othersProfile = d;
    }

    public DataModel getOthersProfile() {
        return othersProfile;
    }

    public void setOtherUserData(Map<String, List> m) {
        this.otherUserData = m;
    }

    public void setCroppedImage(ImageView v) {
        this.croppedImage = v;
    }

    public void setImageUri(Uri uri) {
        this.imageUri = uri;
    }

    /**
     * The device and user details sent with every plan click capture.
     */
    public JSONObject planCaptureParameter() {
        JSONObject o = new JSONObject();
        // A JSONException here stops the remaining puts, and the object is returned with whatever
        // keys were added before the failure.
        try {
            o.put("userid", ProfileData.userid);
            o.put("email", ProfileData.email);
            // Settings.Secure.ANDROID_ID gives a per-device identifier read through the content
            // resolver.
            o.put("uniqueid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            o.put("manufacturer", Build.MANUFACTURER);
            o.put("model", Build.MODEL);
            o.put("versionRelease", Build.VERSION.RELEASE);
            o.put("version", Build.VERSION.SDK_INT);
            o.put("isFromApp", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    public void logEvent(String event, String email, String userId) {
        Bundle b = new Bundle();
        b.putString("email", email);
        b.putString("userid", userId);
        firebaseAnalytics.logEvent(event, b);
    }

    public void logChatEvent(String event, String email, String userId, String otherUserId, String chatType) {
        Bundle b = new Bundle();
        b.putString("email", email);
        b.putString("userid", userId);
        b.putString("otheruserid", otherUserId);
        b.putString("chattype", chatType);
        firebaseAnalytics.logEvent(event, b);
    }

    public void logPaymentEvent(String event, String email, String userId, String planName, String planPrice, String planTime) {
        Bundle b = new Bundle();
        b.putString("email", email);
        b.putString("userid", userId);
        b.putString("planname", planName);
        b.putString("planprice", planPrice);
        b.putString("plantime", planTime);
        firebaseAnalytics.logEvent(event, b);
    }

    public void trackScreenView(String screen, String email, String userId) {
        Bundle b = new Bundle();
        // Uses Firebase's predefined screen-view event and screen-name parameter, so these appear
        // as screen views rather than custom events.
        b.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
        b.putString("email", email);
        b.putString("userid", userId);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, b);
    }
}
