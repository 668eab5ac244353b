/*
 * Hosts the main browse screen as a two-page swipe pager, with the card container on page 0 and a
 * full profile on page 1, and polls the server for notification counters that drive badge dots and
 * interest pop-ups. onCreate builds the pager, then may show a festive-gift or one-week-plan
 * dialog depending on ProfileData strings and "don't show" flags kept in preferences. onResume
 * starts a notification poll on the main-thread Handler and onPause cancels it. Polled counters
 * are stored in static AllNotificationModel fields, and setNotifyDot reads them to update views
 * owned by mainContainerFragment. Payment results, bandwidth sampling and interest-list replies
 * arrive through the callback interfaces this activity implements.
 */
package com.milavia.jodi365.BrowseNew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.video_verification.VideoVerificationActivity;
import com.milavia.jodi365.Data.AllNotificationModel;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.FullscreenActivity;
import com.milavia.jodi365.NotificationNew.NotificationListData;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CustomTypefaceSpan;
import com.milavia.jodi365.helper.InterestReceiveListener;
import com.milavia.jodi365.helper.MainViewPager;
import com.milavia.jodi365.helper.NotificationsAPI;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SharedPreferenceManager;
import com.milavia.jodi365.main.DataModel;
import com.milavia.jodi365.schedule_work.DailyTaskManager;
import com.milavia.jodi365.schedule_work.WorkRequestScheduler;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pager page listener, the payment result listener, the interest-modal listener fed
 * by NotificationsAPI, and an OkHttp Callback used only by the bandwidth probe.
 */
public class MainLandingActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, PaymentResultListener, InterestReceiveListener, Callback {


    /**
     * Points at the DONT_SHOW preference file once onCreate has decided to show a dialog; the
     * dialogs' "don't show" and "no thanks" click handlers write through this same reference.
     */
    public SharedPreferences sharedPreferences;
    public interface IOnFocusListenable {
        void onWindowFocusChanged(boolean hasFocus);
    }

    /**
     * Page 0 holds mainContainerFragment and page 1 holds fullProfileViewFragment, in the order
     * addFrag was called in onCreate.
     */
    public MainViewPager viewPager;
    /**
     * Browse tiles shared with the fragments; indexPosOfTile selects the entry whose user id page
     * 1 loads.
     */
    public ArrayList<BrowseProfileData> mBrowseList;
    // The server offset of the last browse page asked for; it outlives each CardViewFragment.
    public int browseSkip = 0;


    /**
     * Created on the main thread, so the notification poll it posts runs on the UI thread and may
     * touch views.
     */
    final Handler interval = new Handler();
    public MainContainerFragment mainContainerFragment;

    /**
     * Counts back presses on page 0: the first press shows a toast, the second closes every
     * activity in the task.
     */
    public int exitCount = 0;
    public int indexPosOfTile = 0;
    public FragmentManager fragmentManager;
    private String token;
    /**
     * redirection is true only when the activity was opened with from = "interest in you"; back on
     * page 0 then swaps in a fresh CardViewFragment instead of starting the exit count.
     */
    public boolean isPrefsModified = false, emailVerifyLable = false, isAction = false, isFirstTime = true, redirection = false;
    /**
     * DONT_SHOW is the preference file name; the other three are keys in it holding "true" or
     * "false" as strings.
     */
    public static final String DONT_SHOW = "dontshow", FLAG = "flag", NOTHANKYOU = "nothankyou", ONE_WEEK_DONT_SHOW = "isfirsttime";

    private Dialog festiveGift_dialog, oneWeekPlanPending_dialog, oneWeekPlanVerify_dialog;
    private NotificationsAPI notificationsAPI;

    public int visitedExploreCount=0;
    public int visitedChatCount=0;
    public String from = "", paymentRedirection = "";

    /**
     * Always stores the "close" marker, so any recreation from saved state is caught by onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.e("State","onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("STATE_NAME", "close");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation after the process or activity was torn down, the app restarts from
        // FullscreenActivity with CLEAR_TOP and this instance finishes instead of restoring its
        // pager state.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("STATE_NAME", " ").equals("close")) {
                Intent intent = new Intent(getApplication(), FullscreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            Log.e("State","onCreate");
        }
        setContentView(R.layout.activity_main_landing);

        Intent intent = getIntent();

        if (getIntent().getExtras() != null) {
            if (intent.hasExtra("from")) {
                // The "from" extra is read through toString, so any extra type is accepted; a
                // deep-link boolean below overrides it with "Explore".
                from = intent.getExtras().get("from").toString();

                if (from.equals("interest in you")) {
                    redirection = true;
                }
            }
            if (getIntent().getExtras().getBoolean("deep_linking")) {
                from = "Explore";
            }
        }

        viewPager = findViewById(R.id.viewpager);

        mBrowseList = new ArrayList<>();

        // setup fragment modal swipe pager
        fragmentManager = getSupportFragmentManager();
        // The same two fragment instances are kept in the adapter for its whole life, so fields
        // like mainContainerFragment stay valid for later calls from setNotifyDot and callback.
        ViewPagerAdapter adapter = new ViewPagerAdapter(fragmentManager);
        mainContainerFragment = new MainContainerFragment();
        fullProfileViewFragment = new FullProfileViewFragment();
        adapter.addFrag(mainContainerFragment, "Card");
        adapter.addFrag(fullProfileViewFragment, "Full");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // The auth token is read once here and reused by NotificationsAPI and
        // updateInterestedInYouCount; getAllNotifications reads a fresh copy on each poll.
        token = ((AppController) getApplicationContext()).getToken();

        notificationsAPI = new NotificationsAPI(this, token);


        // ProfileData stores absent values as the string "null", so both checks compare strings;
        // the dialog is offered only when the flag is "true" and the user is premium.
        if (!ProfileData.diwalifreeplan.equals("null")) {
            if (ProfileData.diwalifreeplan.equals("true") && ProfileData.isUserPremium() == 1) {
                sharedPreferences = getSharedPreferences(DONT_SHOW, Context.MODE_PRIVATE);
                // First run writes FLAG = "false", so the check just below passes; commit writes
                // synchronously, so the value is saved before it is read back.
                if(!sharedPreferences.contains(FLAG)){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(FLAG, "false");
                    editor.commit();
                }
                if (sharedPreferences.getString(FLAG, "").equals("false")) {
                    // The dialog is built before it is shown; the null check guards against the
                    // builder leaving the field unset.
                    show_dialog_festivel();
                    if (null != festiveGift_dialog) {
                        EventTracker.logEvent("Divali-2021-offer-modal-viewed");
                        festiveGift_dialog.show();
                    }
                }
            }
        }


        /*Show one-week plan dialog unless the user chose not to see it again*/
        Long now = System.currentTimeMillis();
        // oneweekfreeplan is an epoch-millisecond string; "null" and the empty string are filtered
        // out first so parseLong is not reached for them.
        if (!ProfileData.oneweekfreeplan.equals("null")) {
            if (ProfileData.oneweekfreeplan.length() > 0) {
                // The dialog appears only while the free week is still running and only when
                // planTimestamp equals it, i.e. the current plan is that free week. Example: both
                // equal now + 3 days, so it shows; once now passes that value, nothing is shown.
                if (Long.parseLong(ProfileData.oneweekfreeplan) > now) {
                    if (Long.parseLong(ProfileData.planTimestamp) == Long.parseLong(ProfileData.oneweekfreeplan)) {
                        // Built even when the user opted out, so later code can test
                        // oneWeekPlanVerify_dialog.isShowing without it being shown.
                        oneWeekPlanVideoVerifyDialog();
                        sharedPreferences = getSharedPreferences(DONT_SHOW, Context.MODE_PRIVATE);
                        if(!sharedPreferences.contains(ONE_WEEK_DONT_SHOW)){
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(ONE_WEEK_DONT_SHOW, "false");
                            editor.commit();
                        }
                        // Becomes "true" only through the dialog's "don't show" click, after which
                        // this check fails on every later launch.
                        if (sharedPreferences.getString(ONE_WEEK_DONT_SHOW, "").equals("false")) {
                            EventTracker.logEvent("Free 1-wk QC success at Browse visited");
                            oneWeekPlanVerify_dialog.show();
                        }
                    }
                }
            }
        }
    }

    //check network speed
    private ConnectionClassManager mConnectionClassManager;
    private DeviceBandwidthSampler mDeviceBandwidthSampler;

    /**
     * Downloads a fixed banner image while the bandwidth sampler records traffic; the result
     * arrives in onResponse or onFailure on an OkHttp worker thread.
     */
    public void checkInternetConnection(){
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://www.matchsite.example/assets/images/static/speed-test-banner.jpg")
                .build();
        mDeviceBandwidthSampler.startSampling();
        client.newCall(request).enqueue(this);
    }

    private ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    private int mTries = 0;

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        // Sampling is stopped on failure too, so the sampler is not left running.
        mDeviceBandwidthSampler.stopSampling();
        // Count failed attempts, up to 10, while no ConnectionClass is known.
        if (mConnectionClass == ConnectionQuality.UNKNOWN && mTries < 10) {
            mTries++;
        }
        mDeviceBandwidthSampler.isSampling();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx reply stops sampling and throws, so the speed toast is skipped.
        if (!response.isSuccessful()) {
            response.close();
            mDeviceBandwidthSampler.stopSampling();
            throw new IOException("Unexpected code " + response);
        }
        Headers responseHeaders = response.headers();
        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
            Log.e("", responseHeaders.name(i) + ": " + responseHeaders.value(i));
        }
        // The whole body must be read so the sampler sees the downloaded bytes; the content itself
        // is discarded.
        response.body().bytes();

        // Toasts and view inflation need the UI thread, so the speed check is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("bandwidthquality", String.valueOf(mConnectionClassManager.getDownloadKBitsPerSecond()));
                Log.e("bandwidthquality", mConnectionClassManager.getCurrentBandwidthQuality().toString());

                // Shows the slow-network toast for readings from 0 up to 150 kbps; the > -1 check
                // skips negative readings. Example: 120 kbps shows it, 300 kbps does not.
                if (mConnectionClassManager.getDownloadKBitsPerSecond() <= 150 && mConnectionClassManager.getDownloadKBitsPerSecond() > -1){
                    Toast toast = Toast.makeText(MainLandingActivity.this, "",Toast.LENGTH_LONG);
                    toast.setView(getLayoutInflater().inflate(R.layout.toast_layout, null));
                    toast.show();
                }
            }
        });
        mDeviceBandwidthSampler.stopSampling();
    }


    //full profile page fragment
    private FullProfileViewFragment fullProfileViewFragment;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("Onwindwo changed", "fun called");
        // Focus changes are forwarded to each FullProfileViewFragment the manager holds, but only
        // one that is visible, so nothing is forwarded while page 0 is showing.
        for(int i= 0;i< fragmentManager.getFragments().size();i++)
        {
            if(fragmentManager.getFragments().get(i) instanceof FullProfileViewFragment) {

                FullProfileViewFragment fullProfileViewFragment = (FullProfileViewFragment) fragmentManager.getFragments().get(i);
                Log.e("Onwindwo changed", "activity inside mainlanding page");
                if (fullProfileViewFragment.isVisible ()) {
                    fullProfileViewFragment.onWindowFocusChanged (hasFocus);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button follows the same rules as onBackPressed, except that it does not
        // check the back-stack count.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (viewPager.getCurrentItem() == 0) {
                    if(redirection) {
                        CardViewFragment cardViewFragment = new CardViewFragment();
                        mainContainerFragment.replaceFragment(cardViewFragment);
                        redirection = false;
                    }
                    else {
                        closeApp();
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    exitCount = 0;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        // Only with exactly one back-stack entry does this activity handle back itself; otherwise
        // the fragment manager pops its own stack.
        if (fragmentManager.getBackStackEntryCount() == 1) {

            if (viewPager.getCurrentItem() == 0) {
                if(redirection) {
                    CardViewFragment cardViewFragment = new CardViewFragment();
                    mainContainerFragment.replaceFragment(cardViewFragment);
                    redirection = false;
                }
                else {
                    closeApp();
                }
            } else if (viewPager.getCurrentItem() == 1) {
                // Resetting exitCount means that after returning from page 1, the next back on
                // page 0 shows the toast again instead of closing.
                exitCount = 0;
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Example: first call sets exitCount to 1 and shows the toast; second call makes it 2 and
     * calls finishAffinity, which finishes every activity in the task below this one.
     */
    private void closeApp() {
        exitCount += 1;
        if (exitCount < 2) {
            Toast.makeText(this, getResources().getString(R.string.back_press_msg), Toast.LENGTH_SHORT).show();
        } else {
            finishAffinity();
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // nothing
    }

    @Override
    public void onPageSelected(final int i) {
        Log.e("PAGER", "onPAgeSelected " + i);

        // Swiping to page 1 loads the tile at indexPosOfTile into the full-profile fragment; -1
        // means no tile was picked.
        if (i == 1) {
            if (indexPosOfTile > -1) {
                try {
                    DataModel fullProfileData = ((AppController) getApplicationContext()).getOthersProfile();
                    // The cached profile from AppController is compared with the tile's user id;
                    // either way the full-profile fragment is handed the tile's user id and index.
                    if (fullProfileData != null && Long.parseLong(fullProfileData.getUserID()) == mBrowseList.get(indexPosOfTile).userid) {
                        Log.e("Not called", "since same data" + i);
                        fullProfileViewFragment.setFullProfileData(mBrowseList.get(indexPosOfTile).userid, indexPosOfTile);
                    } else {
                        fullProfileViewFragment.setFullProfileData(mBrowseList.get(indexPosOfTile).userid, indexPosOfTile);
                    }
                } catch (Exception e) {
                    // A parse error or a bad index lands here; the bounds check stops a second
                    // throw. Example: with 5 tiles, index 5 fails in the try and 5 < 5 is false
                    // here, so nothing loads.
                    if (mBrowseList!= null && mBrowseList.size() > 0) {
                        if (indexPosOfTile< mBrowseList.size()) {
                            fullProfileViewFragment.setFullProfileData(mBrowseList.get(indexPosOfTile).userid, indexPosOfTile);
                        }
                    }
                    e.printStackTrace();
                }
            }

        }

        // Returning to page 0 waits 300 ms, then shows the preference tooltip once the stored
        // ignore count is exactly 3.
        if (i == 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int IgnoreCount = SharedPreferenceManager.getInstance(getApplicationContext()).getData("IgnoreCount", 0);
                    if (IgnoreCount == 3) {
                        // Saves 3 + 3 + 1 = 7, which is never equal to 3 again, so the tooltip
                        // appears only once.
                        SharedPreferenceManager.getInstance(getApplicationContext()).saveData("IgnoreCount", IgnoreCount + IgnoreCount + 1);
                        mainContainerFragment.preferenceToolTip();
                    }
                }
            }, 300);

        }
    }


    @Override
    public void onPageScrollStateChanged(int i) {
        Log.e("PAGER", "onPageScrollStateChanged " + i);
    }


    /**
     * Serves prebuilt fragments in insertion order; titles are kept in a parallel list at the same
     * index.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches immediately, then the runnable fires after 10 s and re-posts itself every 30 s
        // until onPause removes it.
        getAllNotifications();
        // A new runnable is made on each resume; onPause and onDestroy remove whichever one the
        // field points to at that time.
        runnable = new Runnable() {
            public void run() {
                getAllNotifications();
                interval.postDelayed(this, 30000);
            }
        };

        interval.postDelayed(runnable, 10000);


        Log.e("checkbandwidthchange1","OnResume");

    }

    Runnable runnable;

    private void getAllNotifications() {

        Log.e("fun", "get all notificaiton ");

        String token =((AppController) getApplicationContext()).getToken();

        // Counters go into static AllNotificationModel fields, so other screens read the latest
        // poll; Volley errors are ignored.
        ServerAPI.JsonObjectRequest(this, com.android.volley.Request.Method.GET, null, JodiUrl.getAllNotificationUpdate(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("Response",result+"  getallnotfication");

                if(result!= null) {
                    try {

                        // A missing key throws JSONException, which leaves the counters set
                        // earlier in this call updated, the rest stale, and setNotifyDot not
                        // called.
                        AllNotificationModel.unViewedMutualCount = result.getInt("unviewedMutualCount");
                        AllNotificationModel.interestReceivedCount = result.getInt("interestReceivedCount");
                        AllNotificationModel.unFilterInterestCount = result.getInt("unfilterInterestCount");
                        AllNotificationModel.requestReceived = result.getInt("requestReceived");
                        AllNotificationModel.interestDecline = result.getInt("interestDecline");
                        AllNotificationModel.notificationCount = result.getInt("notificationCount");
                        AllNotificationModel.browsedMatches = result.getInt("browsedmatches");
                        AllNotificationModel.totalBrowsedMatches = result.getInt("totalbrowsedmatches");
                        AllNotificationModel.totalInterestReceivedCount = result.getInt("totalInterestReceivedCount");

                        // The list is cleared before refilling, so it holds only the senders from
                        // this reply.
                        AllNotificationModel.unreadMessageList.clear();
                        AllNotificationModel.unreadMsgUserCount = result.getJSONArray("unreadMessage").length();
                        for (int i = 0; i < result.getJSONArray("unreadMessage").length(); i++) {
                            JSONObject unreadMessageFromPeople = result.getJSONArray("unreadMessage").getJSONObject(i);
                            AllNotificationModel.unreadMessageList.add(unreadMessageFromPeople);
                        }

                        // The cast throws ClassCastException if "verified" is not a JSON boolean;
                        // the generic catch below absorbs it.
                        AllNotificationModel.emailstatus = (Boolean) result.getJSONObject("email").get("verified");
                        Log.e("email_staus "," "+AllNotificationModel.emailstatus);

                        String exotel = result.getJSONObject("phone").get("approvedbyexotel").toString();
                        // Only sets the flag to true; a later "false" reply leaves an earlier true
                        // in place.
                        if (exotel.equals("true")) {
                            AllNotificationModel.isMiscallVerified = true;
                        }

                        setNotifyDot();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onSuccess(JSONArray array) {
            }

            @Override
            public void onSuccess(String result) throws JSONException {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });

    }


    /**
     * Reads the static counters and updates the bottom-bar dots and badge held by
     * mainContainerFragment, which must already have its views created.
     */
    private void setNotifyDot() {
        if ((AllNotificationModel.notificationCount > 0 || AllNotificationModel.interestDecline > 0 || AllNotificationModel.interestReceivedCount > 0 || AllNotificationModel.unFilterInterestCount > 0 || AllNotificationModel.requestReceived > 0 || AllNotificationModel.interestDecline > 0  || AllNotificationModel.unViewedMutualCount > 0 )) {
            mainContainerFragment.newNotificationIC.setVisibility(View.VISIBLE);

            // At most one interest modal request is made per poll: mutual interest (type 1) first,
            // otherwise received interest (type 2). The AppController flags, set in callback, stop
            // repeats. Example: received 2, unfiltered 3 and no mutual gives a type 2 request with
            // count 5.
            if(AllNotificationModel.unViewedMutualCount > 0 && !((AppController) getApplicationContext()).isInterestAcceptedModalSeen){
                notificationsAPI.NotificationInterestAPI(this,1,AllNotificationModel.unViewedMutualCount);
            }else if((AllNotificationModel.interestReceivedCount > 0 || AllNotificationModel.unFilterInterestCount > 0)  && !((AppController) getApplicationContext()).isInterestReceivedModalSeen){
                notificationsAPI.NotificationInterestAPI(this,2,(AllNotificationModel.interestReceivedCount + AllNotificationModel.unFilterInterestCount));
            }
        } else {
            mainContainerFragment.newNotificationIC.setVisibility(View.GONE);
        }

        if (AllNotificationModel.unreadMsgUserCount > 0) {
            mainContainerFragment.newChatIC.setVisibility(View.VISIBLE);
        } else {
           mainContainerFragment.newChatIC.setVisibility(View.GONE);
        }


        if(AllNotificationModel.totalBrowsedMatches > 0){
            // The browse dot is not switched on while the browse tab is the active one; in that
            // case its visibility is left unchanged.
            if(mainContainerFragment.prevActive != R.id.menuBrowse){
                mainContainerFragment.mBrowseIC.setVisibility(View.VISIBLE);
            }
        }else{
            mainContainerFragment.mBrowseIC.setVisibility(View.GONE);
        }

        if(AllNotificationModel.totalInterestReceivedCount > 0){
            // The badge is capped: 150 shows "99+", 42 shows "42".
            if(AllNotificationModel.totalInterestReceivedCount > 99){
                mainContainerFragment.newInterestCount.setText("99+");
            }else{
                mainContainerFragment.newInterestCount.setText(""+ AllNotificationModel.totalInterestReceivedCount);
            }
            mainContainerFragment.newInterestCount.setVisibility(View.VISIBLE);
        }else{
            mainContainerFragment.newInterestCount.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.e("on Pause", "on Pause");
        // Stops the notification poll while the activity is not in the foreground.
        interval.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("on destroyed", "on destroyed");
        // Open dialogs are dismissed so they do not outlive the activity window.
        if (null != festiveGift_dialog && festiveGift_dialog.isShowing()) {
            festiveGift_dialog.dismiss();
        }
        if (null != oneWeekPlanVerify_dialog && oneWeekPlanVerify_dialog.isShowing()) {
            oneWeekPlanVerify_dialog.dismiss();
        }
        interval.removeCallbacks(runnable);
    }


    @Override
    public void onPaymentSuccess(String string) {
        Log.e("on payment ", " Response " + string);

        // paymentRedirection picks the code passed to captureSuccessOrder; "sidemenu" also sets
        // isPrefsModified for other code to read.
        if(paymentRedirection.equals("sidemenu")){
            CommonMethods.captureSuccessOrder(this,string,6);
            isPrefsModified = true;
        }else if(paymentRedirection.equals("interest in you")) {
            CommonMethods.captureSuccessOrder(this,string,7);
        } else {
            CommonMethods.captureSuccessOrder(this,string,4);
        }

        //analytics event
        if(((AppController) getApplicationContext()).planName.equals("Quick Connect Plan")){
            EventTracker.logEvent("Buy QC Plan successful");
        }else if(((AppController) getApplicationContext()).planName.equals("Express Connect Plan")){
            EventTracker.logEvent("Buy EC Plan successful");
        }else{
            EventTracker.logEvent("Buy AC Plan successful");
        }
    }

    @Override
    public void onPaymentError(int i, String string) {
        Log.e("on payment error", " Response " + string);

        // A failure inside the payment-event log is swallowed, so the analytics event below still
        // runs.
        try {
            ((AppController) getApplicationContext()).logPaymentEvent("app_order_failed",
                    ProfileData.email,
                    ProfileData.userid,
                    ((AppController) getApplicationContext()).planName,
                    ((AppController) getApplicationContext()).planPrice,
                    ((AppController) getApplicationContext()).planTime);
        }catch (Exception e){
            e.printStackTrace();
        }

        //analytics event
        if(((AppController) getApplicationContext()).planName.equals("Quick Connect Plan")){
            EventTracker.logEvent("Buy QC Plan failed");
        }else if(((AppController) getApplicationContext()).planName.equals("Express Connect Plan")){
            EventTracker.logEvent("Buy EC Plan failed");
        }else{
            EventTracker.logEvent("Buy AC Plan failed");
        }
    }

    @Override
    public void callback(ArrayList<NotificationListData> list, int responseType, int totalCount) {
        if(!isFinishing()) {
            if (list != null) {
                switch (responseType) {
                    case 1:
                        if ((oneWeekPlanVerify_dialog == null || !oneWeekPlanVerify_dialog.isShowing()) && viewPager.getCurrentItem() == 0) {
                            // Type 1 passes true to showInterestModal; types 2 and 3 pass false
                            // and also refresh the stored interest count.
                            CommonMethods.showInterestModal(this, true, list, responseType, totalCount,mainContainerFragment);
                        }
                        ((AppController) getApplicationContext()).isInterestAcceptedModalSeen = true;
                        break;
                    case 2:
                        if ((oneWeekPlanVerify_dialog == null || !oneWeekPlanVerify_dialog.isShowing()) && viewPager.getCurrentItem() == 0) {
                            CommonMethods.showInterestModal(this, false, list, responseType, totalCount,mainContainerFragment);
                            updateInterestedInYouCount();
                        }
                        ((AppController) getApplicationContext()).isInterestReceivedModalSeen = true;
                        break;
                    case 3:
                        if ((oneWeekPlanVerify_dialog == null || !oneWeekPlanVerify_dialog.isShowing()) && viewPager.getCurrentItem() == 0) {
                            CommonMethods.showInterestModal(this, false, list, responseType, totalCount,mainContainerFragment);
                            updateInterestedInYouCount();
                        }
                        ((AppController) getApplicationContext()).isInterestReceivedModalSeen = true;
                        break;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("on start", "called onstart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("on stop", "called on stop");
    }

    /**
     * Builds, but does not show, the festive gift dialog; onCreate shows it. sharedPreferences
     * already points at the DONT_SHOW file when this runs.
     */
    public void show_dialog_festivel() {

        festiveGift_dialog = new Dialog(this, R.style.MemberShipDialog);
        festiveGift_dialog.setContentView(R.layout.dialog_box_festive_gift);
        TextView giftplan = festiveGift_dialog.findViewById(R.id.festive_plan);
        TextView enddate = festiveGift_dialog.findViewById(R.id.until_date);
        TextView close = (TextView) festiveGift_dialog.findViewById(R.id.gift_close);
        TextView dontshow = (TextView) festiveGift_dialog.findViewById(R.id.dont_show);
        ImageButton cross = (ImageButton) festiveGift_dialog.findViewById(R.id.festive_close);
        // Only the buttons close the dialog, so each dismissal path logs its own event.
        festiveGift_dialog.setCanceledOnTouchOutside(false);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != festiveGift_dialog) {
                    EventTracker.logEvent("Divali-2021-offer-modal-closed");
                    festiveGift_dialog.dismiss();
                }
            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != festiveGift_dialog) {
                    EventTracker.logEvent("Divali-2021-offer-modal-Xed");
                    festiveGift_dialog.dismiss();
                }
            }
        });

        dontshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Writing "true" makes onCreate's equals("false") check fail on later launches, so
                // the dialog is not built again.
                editor.putString(FLAG, "true");
                editor.commit();
                if (null != festiveGift_dialog) {
                    EventTracker.logEvent("Divali-2021-offer-modal-dontshow-clicked");
                    festiveGift_dialog.dismiss();
                }
            }
        });


        Typeface face = ResourcesCompat.getFont(this, R.font.opensans_regular);
        String idText = getResources().getString(R.string.complimentry);
        SpannableString idSpannable = new SpannableString(idText);
        // Offsets count from the end of the string: with a 60-character string the span covers 39
        // to 54. setSpan throws if the string is shorter than 21 characters.
        idSpannable.setSpan(new CustomTypefaceSpan("", face), idSpannable.length() - 21, idSpannable.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftplan.setMovementMethod(LinkMovementMethod.getInstance());
        giftplan.setText(idSpannable);

        Typeface face1 = ResourcesCompat.getFont(this, R.font.opensans_regular);
        String id_Text = getResources().getString(R.string.until_date);
        // setMethod returns null for non-premium users, leaving the text without an end-date
        // suffix.
        if (setMethod() != null) {
            id_Text += setMethod();
        }


        SpannableString id_Spannable = new SpannableString(id_Text);
        // These spans use fixed offsets; the second one ends one character before the end, so the
        // final period keeps the default font. setSpan throws if the combined string is too short
        // for them.
        id_Spannable.setSpan(new CustomTypefaceSpan("", face1), 42, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_Spannable.setSpan(new CustomTypefaceSpan("", face1), 53, id_Spannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftplan.setMovementMethod(LinkMovementMethod.getInstance());
        enddate.setText(id_Spannable);

    }


    /**
     * Builds the one-week offer dialog for users without a selfie video; the continue button leads
     * to VideoVerificationActivity.
     */
    public void oneWeekPlanVideoPendingDialog() {
        oneWeekPlanPending_dialog = new Dialog(this, R.style.MemberShipDialog);
        oneWeekPlanPending_dialog.setContentView(R.layout.dialog_box_one_week_without_selfievideo);
        oneWeekPlanPending_dialog.setCanceledOnTouchOutside(false);
        TextView plan_video = oneWeekPlanPending_dialog.findViewById(R.id.oneweek_planvideo);
        ImageButton close = oneWeekPlanPending_dialog.findViewById(R.id.oneweek_close);
        Button continuevideo = oneWeekPlanPending_dialog.findViewById(R.id.oneweek_continuevideo);
        TextView nothankyou = oneWeekPlanPending_dialog.findViewById(R.id.thank_you);
        TextView securedialtxt = oneWeekPlanPending_dialog.findViewById(R.id.securedialtxt);

        String secure = getResources().getString(R.string.not_include_secure_talk);
        // Offsets 0 to 1 raise only the first character of the text.
        setTextPlan(secure, 0, 1, securedialtxt);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != oneWeekPlanPending_dialog) {
                    EventTracker.logEvent("Free 1-wk QC offer at Browse Xed");
                    oneWeekPlanPending_dialog.dismiss();
                }
            }
        });

        oneWeekPlanPending_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        continuevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != oneWeekPlanPending_dialog) {
                    // The dialog is dismissed before starting the verification screen so it is not
                    // left open behind it.
                    oneWeekPlanPending_dialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(),VideoVerificationActivity.class);
                    startActivity(intent);
                    EventTracker.logEvent("Free 1-wk QC offer at Browse continue clicked");
                }
            }
        });

        nothankyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Stores the opt-out under NOTHANKYOU in the file sharedPreferences points at.
                editor.putString(NOTHANKYOU, "true");
                editor.commit();
                if (null != oneWeekPlanPending_dialog) {
                    EventTracker.logEvent("Free 1-wk QC offer at Browse no-thanks clicked");
                    oneWeekPlanPending_dialog.dismiss();
                }
            }
        });


        Typeface face = ResourcesCompat.getFont(this, R.font.opensans_regular);
        String idText = getResources().getString(R.string.five_minute_video);
        SpannableString idSpannable = new SpannableString(idText);
        // Fixed offsets into the string resource: 71 to 84 get the regular font and character 89
        // becomes a superscript at 40% size; a shorter string makes setSpan throw.
        idSpannable.setSpan(new CustomTypefaceSpan("", face), 71, 84, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        idSpannable.setSpan(new SuperscriptSpan(), 89, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        idSpannable.setSpan(new RelativeSizeSpan(0.4f), 89, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        plan_video.setMovementMethod(LinkMovementMethod.getInstance());
        plan_video.setText(idSpannable);

    }


    /**
     * Builds the dialog shown when the free week is active. onCreate calls this before deciding
     * whether to show it.
     */
    public void oneWeekPlanVideoVerifyDialog() {

        oneWeekPlanVerify_dialog = new Dialog(this, R.style.MemberShipDialog);
        oneWeekPlanVerify_dialog.setContentView(R.layout.dialog_box_one_week_video_approved);
        TextView heading = oneWeekPlanVerify_dialog.findViewById(R.id.heading);
        TextView plan_verify = oneWeekPlanVerify_dialog.findViewById(R.id.oneweek_verify_plan);
        TextView date = oneWeekPlanVerify_dialog.findViewById(R.id.oneweek_verify_until_date);
        ImageButton closes = oneWeekPlanVerify_dialog.findViewById(R.id.oneweek_verify_close);
        TextView secure_oneweek = oneWeekPlanVerify_dialog.findViewById(R.id.secure_oneweek);

        //intitalising textview
        TextView dont_show = (TextView) oneWeekPlanVerify_dialog.findViewById(R.id.freeplan_dont_show);
        TextView close = (TextView) oneWeekPlanVerify_dialog.findViewById(R.id.freeplan_close);

        TextView days = oneWeekPlanVerify_dialog.findViewById(R.id.days);
        TextView hours = oneWeekPlanVerify_dialog.findViewById(R.id.hrs);
        TextView mins = oneWeekPlanVerify_dialog.findViewById(R.id.min);
        TextView secs = oneWeekPlanVerify_dialog.findViewById(R.id.sec);

        // Fills the four countdown fields; the two nulls leave the helper's optional arguments
        // unset.
        CommonMethods.countDownTimerBanner(days, hours, mins, secs,null,null);
        oneWeekPlanVerify_dialog.setCanceledOnTouchOutside(false);
        String secure = getResources().getString(R.string.not_include_secure_talk);

        // Superscripts the first character at 60% size, larger than the 40% used for the heading.
        setTextPlanForSecure(secure, 0, 1, secure_oneweek);

        String freequick = getResources().getString(R.string.freequick);


        // Superscripts the last character of the heading: for a string of length n the span is n-1
        // to n.
        setTextPlan(freequick, freequick.length() - 1, freequick.length(), heading);

        closes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != oneWeekPlanVerify_dialog) {
                    EventTracker.logEvent("Free 1-wk QC success at Browse Xed");
                    oneWeekPlanVerify_dialog.dismiss();
                }
            }
        });

        dont_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Sets the key onCreate checks, so the dialog stays hidden on later launches.
                editor.putString(ONE_WEEK_DONT_SHOW, "true");
                editor.commit();
                if (null != oneWeekPlanVerify_dialog) {
                    EventTracker.logEvent("Free 1-wk QC success at Browse don't show clicked");
                    oneWeekPlanVerify_dialog.dismiss();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != oneWeekPlanVerify_dialog) {
                    EventTracker.logEvent("Free 1-wk QC success at Browse close clicked");
                    oneWeekPlanVerify_dialog.dismiss();
                }
            }
        });


        Typeface face1 = ResourcesCompat.getFont(this, R.font.opensans_regular);
        String id_Text = getResources().getString(R.string.until_date);
        if (setMethod() != null) {
            id_Text += setMethod();
        }

    }

    /**
     * Returns " until " plus the plan end date as day, full month name and four-digit year, then a
     * period, using the default locale and time zone; returns null for non-premium users.
     * parseLong throws if planTimestamp is not numeric.
     */
    private String setMethod() {
        String date = null;
        if (ProfileData.isUserPremium() == 1) {
            long time_stamp = Long.parseLong(ProfileData.planTimestamp);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time_stamp);
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");

            date = " until " + formatter.format(calendar.getTime()) + ".";

        }

        return date;
    }

    /**
     * Superscripts the characters from firstPos up to but not including lastPos and shrinks them
     * to 40%.
     */
    public void setTextPlan(String text, int firstPos, int lastPos, TextView textview) {

        SpannableString string = new SpannableString(text);
        string.setSpan(new SuperscriptSpan(), firstPos, lastPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new RelativeSizeSpan(0.4f), firstPos, lastPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textview.setText(string);

    }

    /**
     * Same as setTextPlan, but shrinks the characters to 60%.
     */
    public void setTextPlanForSecure(String text, int firstPos, int lastPos, TextView textview) {

        SpannableString string = new SpannableString(text);
        string.setSpan(new SuperscriptSpan(), firstPos, lastPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new RelativeSizeSpan(0.6f), firstPos, lastPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textview.setText(string);

    }

    public void updateInterestedInYouCount() {
        // Fetches the first page of received interests, stores their count in the
        // "interest_received_data" preferences and schedules the daily "interest_pending" task;
        // errors are ignored.
        ServerAPI.JsonArrayRequest(getApplicationContext(), JodiUrl.getGetInterestUser(0,false,false), token, new ServerAPI.VolleyCallback() {
           @Override
           public void onSuccess(JSONArray result) {
               Log.e("Schedule_Request-inter", "" + result.length());
               if (result != null) {
                   SharedPreferences sharedPreferences = getApplicationContext()
                           .getSharedPreferences("interest_received_data", Context.MODE_PRIVATE);

                   SharedPreferences.Editor editor = sharedPreferences.edit();
                   editor.putInt("interest_received_count", result.length());
                   editor.commit();

                   // The daily task is scheduled only after a successful reply, so the count is
                   // saved first.
                   WorkRequestScheduler workScheduler = new WorkRequestScheduler();
                   DailyTaskManager dailyTaskManager = new DailyTaskManager(workScheduler);
                   dailyTaskManager.scheduleDailyTask(getApplicationContext(), "interest_pending");
               }
           }

           @Override
           public void onError(VolleyError error) {

           }

           @Override
           public void onSuccess(String result) throws JSONException {

           }

           @Override
           public void onSuccess(JSONObject result) {

           }

       });

    }
}
