/*
 * Builds the account side-menu screen: it fills the header from the static ProfileData fields,
 * shows the plan name, validity date and verification state, runs a timed banner carousel, and
 * routes each tapped row to another activity, a browser page, a share chooser or the logout call.
 * onCreateView looks up the views and preference files in defineView before anything else touches
 * them, then registers this fragment as the one click listener. onResume refreshes the plan status
 * and avatar and rebuilds the carousel for the user's premium level, while onPause and the pager's
 * touch listener stop the swipe timer. Logout posts to the server and, only on a string reply,
 * wipes the local preference files, session data, alarms and notifications before restarting at
 * the login screen.
 */
package com.milavia.jodi365.account;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.NewLoginActivity;
import com.milavia.jodi365.Data.ImageDataModel;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.NpsRating.RateUsPageActivity;
import com.milavia.jodi365.Privacy.PrivacyMainActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.EditProfileMainActivity;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CustomViewPager;
import com.milavia.jodi365.helper.ScheduleBroadcastReceiver;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SlidingAdapterForSideMenuFragment;
import com.milavia.jodi365.newplansandpack.MembershipActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView casts the host activity to MainLandingActivity without a check, so any other host
 * fails there with a ClassCastException; the cast in onResume sits inside a try and is only
 * printed.
 */
public class UserAccountFragment extends Fragment implements View.OnClickListener {
    private String imgUrl;
    private View view;
    private ImageView profileImage;
    private ImageView verifyImageView;
    private int avatarPic;
    private TextView userEmail, userPhone, userName, userEmailUnverified, userPhoneUnverified, profileTV, userAlias, accountTV;
    private TextView personalTV;
    private TextView logoutTV;
    private TextView shareAppTV;
    private TextView userAccountTV;
    private TextView privacyTV;
    private TextView unReadMsgTV;
    private TextView notificationTV;
    private TextView assistedTV, quickTV, renewUpgradeTV;
    private ImageButton userBT;
    private FloatingActionButton syneVik;
    /**
     * Progress dialog returned by ServerAPI.StringRequest during logout, kept so onDestroy can
     * dismiss it if it is still showing.
     */
    private ProgressDialog apiPd;
    private TextView viewBenifits, viewBenfits2;
    private SharedPreferences sharedpreferences, preferences, chatIdPreference, policyStatusPreference,
            snackbarpreference, rateUsPreferences, interestReceivedSP, tapTargetPreference;
    private SharedPreferences tapTargetSPreference, scheduleNotificationPreference;

    private SharedPreferences imageBrokenPreference;
    /**
     * Public so other code can set it; this class only hands it to each carousel adapter and
     * dismisses it in onDestroy.
     */
    public Dialog plandialog;
    private TextView packNameTV;
    private RelativeLayout validityLayout, userStatusLayout;
    private LinearLayout userStatusLayout2;
    private LinearLayout fourthLL;
    private TextView freeTV;
    private TextView validUntilTV, validDateTV;
    private LinearLayout profileLL;
    /**
     * Set in defineView from ProfileData.reliabilityRating; both must be true for the badge to get
     * the verified tint.
     */
    boolean isPhoneVerified = false, isEmailVerified = false;
    /**
     * Keys looked up in ProfileData.reliabilityRating; a value counts as verified only when its
     * toString() is exactly "true".
     */
    public final String IS_EMAIL_VARIFIED = "isemailverified";
    public final String IS_PHONE_VARIFIED = "isphoneverified";
    /**
     * Name of the main preference file; logout clears it along with the ten other files opened in
     * defineView.
     */
    public final String MyPREFERENCES = "MyPrefs";
    private TextView contactUsText;
    private TextView userDocumentTV;
    private TextView privacyPolicyTV, termsOfServiceTV, safetyTipsTV, codeOfConductTV, rateUsTV;
    private TextView notificationSettingsTV, versionTV;
    private LinearLayout upgradeToLL;
    private ImageView offerImageView;
    //Image Slider
    private CustomViewPager mPager;
    /**
     * Static, so the page index is shared by every instance of this fragment and outlives a
     * recreated view; the carousel runnable advances it, and onResume, onPause and the pager touch
     * listener reset it to 0.
     */
    private static int currentPage = 0;
    /**
     * Drawable ids of the slides actually shown; carouselFun clears and refills it from sliderList
     * on each call.
     */
    private ArrayList<Integer> sliderArray = new ArrayList<Integer>();
    /**
     * All five banners in display order; carouselFun shows the tail that starts at its init index.
     */
    private static final Integer[] sliderList = {R.drawable.ic_side_menu_one, R.drawable.ic_side_menu_two, R.drawable.ic_side_menu_three, R.drawable.ic_side_menu_four, R.drawable.ic_side_menu_five};
    /**
     * 0 means no swipe timer has been started for the current carousel set-up; carouselFun sets it
     * to 1 after starting one, and onResume sets it back to 0 so every resume can start a fresh
     * timer.
     */
    int flag = 0;
    /**
     * Plan banner position handed to SlidingAdapterForSideMenuFragment; onResume sets 1, 2 or 3
     * for premium levels 0, 1 and 2.
     */
    int bannerPosPlan = 0;
    TabLayout indicator;
    RelativeLayout carouselLL, carouselPage;
    /**
     * Session token read once in onCreateView and sent with the logout request and the plan click
     * records.
     */
    private String token;

    /**
     * Created only when the carousel has more than one slide, so it can still be null when onPause
     * runs; onPause checks for that.
     */
    Timer swipeTimer;
    Handler handler;
    private Runnable runnable;

    private static final String SCHEDULE_NOTIFICATION_SF = "schedule_notification";
    private static final String RATEUS = "rateus";
    private static final String CHAT_NOTIFICATION_ID = "Chat_id";
    private static final String TAP_TARGET_VIEW_SHARED_PREFERENCE = "tap_target_view";
    private static final String IMAGE_BROKEN_API = "image_broken_api";
    private static final String PRIVACY_POLICY_STATUS = "user_privacy_status";

    public UserAccountFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) throws NullPointerException {
        // The root is kept in a field because defineView finds every child view through it.
        view = inflater.inflate(R.layout.activity_user_account_info, container, false);
        ((MainLandingActivity) getActivity()).viewPager.setEnableSwipe(false);

        // Read once per view creation; a token replaced later is not picked up until the view is
        // created again.
        token = ((AppController) getActivity().getApplicationContext()).getToken();

        // Must run first: it assigns every view field and preference file used by
        // planAndPackStatus, the listener calls below and logout.
        defineView();

        planAndPackStatus();

        // Asynchronous: the badge is shown for any non-zero unread count and hidden for zero; on
        // error it keeps whatever visibility it had.
        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer == 0) {
                    unReadMsgTV.setVisibility(View.GONE);
                } else
                    unReadMsgTV.setVisibility(View.VISIBLE);

            }

            @Override
            public void onError(String message) {

            }
        });
        // One listener serves every row; onClick dispatches on the view id, so a new clickable row
        // needs a registration here or in defineView and a matching case there.
        userprofile.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        userEmailUnverified.setOnClickListener(this);
        userPhoneUnverified.setOnClickListener(this);
        profileTV.setOnClickListener(this);
        accountTV.setOnClickListener(this);
        personalTV.setOnClickListener(this);
        logoutTV.setOnClickListener(this);
        shareAppTV.setOnClickListener(this);
        userAccountTV.setOnClickListener(this);
        viewBenifits.setOnClickListener(this);
        viewBenfits2.setOnClickListener(this);
        rateUsTV.setOnClickListener(this);
        contactUsText.setOnClickListener(this);
        profileLL.setOnClickListener(this);
        userStatusLayout2.setOnClickListener(this);
        userStatusLayout.setOnClickListener(this);
        userDocumentTV.setOnClickListener(this);
        // Shows the bundled avatar first; onResume replaces it with the cached thumbnail when the
        // user has a profile picture.
        profileImage.setImageResource(ProfileData.getOwnAvatarPic());
        notificationSettingsTV.setOnClickListener(this);
        syneVik.setOnClickListener(this);
        EventTracker.logEvent("User account visited");
        return view;
    }

    /**
     * Maps the premium level to a plan label: 1 gives Quick Connect, 2 Express Connect, 3 Assisted
     * Connect, and any other value takes the free branch. Paid levels show userStatusLayout2 and
     * the validity date through setMethod; the free branch shows the free label and hides the date
     * and the fourth row. Runs from onCreateView and again from onResume, so a plan bought on
     * another screen shows on return.
     */
    private void planAndPackStatus() {
        if (ProfileData.isUserPremium() == 1) {
            packNameTV.setText("Quick Connect");
            packNameTV.setVisibility(View.VISIBLE);
            userStatusLayout.setVisibility(View.GONE);
            userStatusLayout2.setVisibility(View.VISIBLE);
            freeTV.setVisibility(View.GONE);
            validDateTV.setVisibility(View.VISIBLE);
            setMethod();
        } else if (ProfileData.isUserPremium() == 2) {
            freeTV.setVisibility(View.GONE);
            packNameTV.setText("Express Connect");
            packNameTV.setVisibility(View.VISIBLE);
            userStatusLayout.setVisibility(View.GONE);
            userStatusLayout2.setVisibility(View.VISIBLE);
            validDateTV.setVisibility(View.VISIBLE);
            setMethod();
        } else
            if (ProfileData.isUserPremium() == 3) {
                freeTV.setVisibility(View.GONE);
                packNameTV.setVisibility(View.VISIBLE);
                packNameTV.setText("Assisted Connect");
                userStatusLayout.setVisibility(View.GONE);
                userStatusLayout2.setVisibility(View.VISIBLE);
                validDateTV.setVisibility(View.VISIBLE);
                setMethod();
            } else {
                fourthLL.setVisibility(View.GONE);
                freeTV.setVisibility(View.VISIBLE);
                userStatusLayout2.setVisibility(View.VISIBLE);
                userStatusLayout.setVisibility(View.GONE);
                validDateTV.setVisibility(View.GONE);

            }
    }

    private LinearLayout userprofile;

    /**
     * Looks up the views, opens the preference files and fills the header from ProfileData; the
     * name, alias and contact texts are set only here, so later changes to those fields show only
     * when the view is created again.
     */
    private void defineView() {
        userprofile = view.findViewById(R.id.onclikcll);
        fourthLL = view.findViewById(R.id.fourthlayoutLL);
        freeTV = view.findViewById(R.id.text_pack_free);
        userStatusLayout = view.findViewById(R.id.text_user_status);
        userStatusLayout2 = view.findViewById(R.id.text_user_status1);
        profileLL = view.findViewById(R.id.profileLL);
        userEmail = view.findViewById(R.id.userEmail);
        userPhone = view.findViewById(R.id.userPhone);
        userName = view.findViewById(R.id.userName);
        userAlias = view.findViewById(R.id.userAlias);
        userEmailUnverified = view.findViewById(R.id.userEmailUnverified);
        userPhoneUnverified = view.findViewById(R.id.userPhoneUnverified);
        profileImage = view.findViewById(R.id.profileImage);
        profileTV = view.findViewById(R.id.profileTV);
        verifyImageView = view.findViewById(R.id.verifyImageView);
        accountTV = view.findViewById(R.id.accountTV);
        personalTV = view.findViewById(R.id.personalProfileTV);
        logoutTV = view.findViewById(R.id.logoutTV);
        shareAppTV = view.findViewById(R.id.shareAppTV);
        userAccountTV = view.findViewById(R.id.user_account);
        packNameTV = view.findViewById(R.id.text_pack_name);
        viewBenifits = view.findViewById(R.id.view_buttons);
        viewBenfits2 = view.findViewById(R.id.view_buttons2);
        validUntilTV = view.findViewById(R.id.text_valid_until);
        validDateTV = view.findViewById(R.id.text_date_until);
        validityLayout = view.findViewById(R.id.secondLayout);
        contactUsText = view.findViewById(R.id.contactUsTV);
        userDocumentTV = view.findViewById(R.id.user_document);
        notificationSettingsTV = view.findViewById(R.id.notification_settings);
        versionTV = view.findViewById(R.id.version);
        safetyTipsTV = view.findViewById(R.id.safety_tips);
        codeOfConductTV = view.findViewById(R.id.code_of_conduct);
        termsOfServiceTV = view.findViewById(R.id.terms_of_service);
        privacyPolicyTV = view.findViewById(R.id.privacy_policy);
        rateUsTV = view.findViewById(R.id.rateUs);
        unReadMsgTV = view.findViewById(R.id.unreadMsg);
        versionTV.setText("Version 2.3.2");
        mPager = view.findViewById(R.id.pager_info);
        carouselLL = view.findViewById(R.id.packLL);
        syneVik = view.findViewById(R.id.add_fab);
        indicator = view.findViewById(R.id.indicator_info);
        carouselPage = view.findViewById(R.id.carouselSize);

        // The eleven preference files opened here are only ever cleared, during logout; this
        // fragment reads no values from them.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        preferences = getActivity().getSharedPreferences("dontshow", Context.MODE_PRIVATE);
        chatIdPreference = getActivity().getSharedPreferences(CHAT_NOTIFICATION_ID, Context.MODE_PRIVATE);
        policyStatusPreference = getActivity().getSharedPreferences(PRIVACY_POLICY_STATUS, Context.MODE_PRIVATE);
        snackbarpreference = getActivity().getSharedPreferences("snackbar", Context.MODE_PRIVATE);
        scheduleNotificationPreference = getActivity().getSharedPreferences(SCHEDULE_NOTIFICATION_SF, Context.MODE_PRIVATE);
        rateUsPreferences = getActivity().getSharedPreferences(RATEUS, Context.MODE_PRIVATE);
        tapTargetSPreference = getActivity().getSharedPreferences(TAP_TARGET_VIEW_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        imageBrokenPreference = getActivity().getSharedPreferences(IMAGE_BROKEN_API, Context.MODE_PRIVATE);
        interestReceivedSP = getActivity().getSharedPreferences("interest_received_data", Context.MODE_PRIVATE);
        tapTargetPreference = getActivity().getSharedPreferences("JodiSharedPreference", Context.MODE_PRIVATE);
        avatarPic = ProfileData.getOwnAvatarPic();

        // The alias is wrapped in square brackets, so an alias of AB12 shows as [AB12].
        userAlias.setText("[" + ProfileData.alias + "]");
        String prefixText = "";
        // prospectfirstname wins over firstname whenever it is non-empty; it must not be null,
        // since isEmpty is called on it directly.
        if (!ProfileData.prospectfirstname.isEmpty()) {
            prefixText = prefixText + ProfileData.prospectfirstname;
        } else {
            prefixText = prefixText + ProfileData.firstname;
        }
        userName.setText(CommonMethods.ConvertStringTitleCase(prefixText));
        userEmail.setText(" " + ProfileData.email);
        // Phone text is a space, a plus, the country code, a space and the number: code 1 and
        // number 5550100 give " +1 5550100". The same text goes into both the verified and the
        // unverified view.
        userPhone.setText(" +" + ProfileData.countrycode + " " + ProfileData.phonenumber);
        userEmailUnverified.setText(" " + ProfileData.email);
        userPhoneUnverified.setText(" +" + ProfileData.countrycode + " " + ProfileData.phonenumber);
        safetyTipsTV.setOnClickListener(this);
        codeOfConductTV.setOnClickListener(this);
        termsOfServiceTV.setOnClickListener(this);
        privacyPolicyTV.setOnClickListener(this);

        // A null map is swapped for an empty one, so the lookups below treat both contacts as
        // unverified instead of throwing.
        if (ProfileData.reliabilityRating == null) {
            ProfileData.reliabilityRating = new HashMap<>();
        }

        // Only one view of each verified/unverified pair is made visible here; nothing here hides
        // the other, so it keeps the visibility set in the layout.
        if (ProfileData.reliabilityRating.containsKey(IS_PHONE_VARIFIED) && ProfileData.reliabilityRating.get(IS_PHONE_VARIFIED).toString().equals("true")) {
            userPhone.setVisibility(View.VISIBLE);
            isPhoneVerified = true;
        } else {
            userPhoneUnverified.setVisibility(View.VISIBLE);
            isPhoneVerified = false;
        }
        if (ProfileData.reliabilityRating.containsKey(IS_EMAIL_VARIFIED) && ProfileData.reliabilityRating.get(IS_EMAIL_VARIFIED).toString().equals("true")) {
            userEmail.setVisibility(View.VISIBLE);
            isEmailVerified = true;
        } else {
            userEmailUnverified.setVisibility(View.VISIBLE);
            isEmailVerified = false;
        }
        // The badge is tinted only on API 23 and above; on older versions it keeps its layout
        // colour in both states.
        if (isEmailVerified && isPhoneVerified) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                verifyImageView.setColorFilter(getResources().getColor(R.color.infoText));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                verifyImageView.setColorFilter(getResources().getColor(R.color.jodiPurpleFaded));
            }
        }
    }


    private int getRemainingDay() {
        if (ProfileData.planTimestamp != "null") {
            long timestamp = Long.parseLong(ProfileData.planTimestamp);
            Date expiry = new Date(timestamp);

            Date today = new Date();
            int remainingDay = (int) ((expiry.getTime() - today.getTime()) / (1000 * 60 * 60 * 24));
            if (remainingDay == 0) return 1;
            return remainingDay;
        }
        return -1;
    }


    /**
     * Reads planTimestamp as epoch milliseconds in the device time zone and shows it as "Valid
     * until" followed by a two-digit day, short month name and four-digit year. Called only from
     * the paid branches; a timestamp that is not a number throws NumberFormatException from the
     * parse.
     */
    private void setMethod() {
        long timestamp = Long.parseLong(ProfileData.planTimestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        // This constructor uses the device's default locale, so the month name follows the device
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        String getDate = "Valid until " + sdf.format(cal.getTime());
        validDateTV.setText(getDate);
    }

    /**
     * Dispatches every registered tap by view id. Most cases log an event and open an activity;
     * the plan cases also post a click record before opening the membership screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Fetched on every tap; only the two plan-related groups of cases add a CTA key to it and
        // send it.
        JSONObject planJsonPara = ((AppController) getActivity().getApplicationContext()).planCaptureParameter();

        switch (v.getId()) {


            // The four policy rows open web pages in a browser; when no app can handle
            // ACTION_VIEW, startActivity throws ActivityNotFoundException, which is logged as an
            // event instead of crashing the screen.
            case R.id.safety_tips:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matchly.example/safety-tips")));
                } catch (ActivityNotFoundException e) {
                    EventTracker.logEvent("Error browser: Safety tips");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.code_of_conduct:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matchly.example/code-of-conduct")));
                } catch (ActivityNotFoundException e) {
                    EventTracker.logEvent("Error browser: Code of conduct");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.terms_of_service:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matchly.example/terms-of-service")));
                } catch (ActivityNotFoundException e) {
                    EventTracker.logEvent("Error browser: Terms of service");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.privacy_policy:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matchly.example/privacy-policy")));
                } catch (ActivityNotFoundException e) {
                    EventTracker.logEvent("Error browser: Privacy policy");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.profileImage:
                EventTracker.logEvent("Edit Profile clicked");
                startActivity(new Intent(getActivity(), EditProfileMainActivity.class));
                break;
            // Falls through to the cases below: the header area, either unverified contact line
            // and the profile row all open the profile editor.
            case R.id.onclikcll:

            case R.id.userPhoneUnverified:
            case R.id.userEmailUnverified:
            case R.id.profileLL:
            case R.id.personalTV:
                EventTracker.logEvent("Edit Profile clicked");
                startActivity(new Intent(getActivity(), EditProfileMainActivity.class));

                break;
            case R.id.accountTV:
                EventTracker.logEvent("Account settings clicked");
                startActivity(new Intent(getActivity(), ProfileSettingOptionsActivity.class));
                break;
            // Logs the same event text as the account row but opens the phone and email
            // verification screen.
            case R.id.personalProfileTV:
                EventTracker.logEvent("Account settings clicked");
                startActivity(new Intent(getActivity(), PhoneEmailVerificationActivity.class));
                break;
            case R.id.logoutTV:
                EventTracker.logEvent("Logout clicked");
                logout();
                break;
            // Upgrade entry points: the upgrade string is added as CTA, the click is posted with
            // the session token, then the membership screen opens. A JSONException from put only
            // drops the CTA; the click is still posted.
            case R.id.text_user_status:
            case R.id.view_buttons2:
                try {
                    planJsonPara.put("CTA", getResources().getString(R.string.upgrade));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planJsonPara, token);
                startActivity(new Intent(getActivity(), MembershipActivity.class));
                break;
            case R.id.view_buttons:
                EventTracker.logEvent("View benefit clicked");
                startActivity(new Intent(getActivity(), MembershipActivity.class));
                break;
            case R.id.shareAppTV:

                EventTracker.logEvent("Share app clicked");
                // Caught on its own so an analytics failure cannot stop the share chooser below.
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("share", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Builds a plain-text share intent and lets the user pick the target app through a
                // chooser; any exception here is swallowed and the screen stays as it was.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Matchly");
                    String shareMessage = "Visit matchly.example, the best matchmaking site to find quality singles. Or download the mobile app:\n\nhttps://play.google.com/store/apps/details?id=com.example.matchly\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "Choose one"));
                } catch (Exception e) {
                }
                break;
            case R.id.user_account:
                EventTracker.logEvent("Privacy setting clicked");
                startActivity(new Intent(getActivity(), PrivacyMainActivity.class));
                break;
            case R.id.rateUs:
                // Passes from=side-menu as a string extra to the rate-us screen.
                Intent inte_rate = new Intent(getContext(), RateUsPageActivity.class);
                inte_rate.putExtra("from", "side-menu");
                startActivity(inte_rate);

                break;
            // Same flow as the upgrade cases, but with the wfh string as the CTA value.
            case R.id.offerImage:
            case R.id.text_user_status1:
                try {
                    planJsonPara.put("CTA", getResources().getString(R.string.wfh));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planJsonPara, token);
                startActivity(new Intent(getActivity(), MembershipActivity.class));
                break;
            case R.id.contactUsTV:
                EventTracker.logEvent("Contact us clicked");
                intent = new Intent(getActivity(), ContactUsActivity.class);
                // The contact screen gets from=5 as an integer extra, unlike the string extra sent
                // to the rate-us screen.
                intent.putExtra("from", 5);
                startActivity(intent);
                break;
            case R.id.user_document:
                startActivity(new Intent(getActivity(), ReliableRatingPLActivity.class));
                break;
            case R.id.notification_settings:
                startActivity(new Intent(getActivity(), NotificationSettingsActivity.class));
                break;
            case R.id.add_fab:
                CommonMethods.SyneVikFunction(0);
                break;

        }

    }

    /**
     * Posts the logout request with isFromApp set; all local clean-up happens only in the string
     * success callback, so an error or a reply of another type leaves the user signed in locally.
     * The preference fields used below are set in defineView, so this needs onCreateView to have
     * run.
     */
    private void logout() {
        JSONObject object = new JSONObject();
        try {
            object.put("isFromApp", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The returned progress dialog is kept in apiPd so onDestroy can dismiss it if the
        // fragment goes away while the call is pending.
        apiPd = ServerAPI.StringRequest(getActivity(), Request.Method.POST, JodiUrl.getLogout(), object, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(String result) {

                // Each of the eleven files opened in defineView is emptied the same way, one
                // editor per file, removing every key it holds.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.apply();
                editor.commit();

                SharedPreferences.Editor editor1 = preferences.edit();
                editor1.clear();
                editor1.apply();
                editor1.commit();

                SharedPreferences.Editor editor2 = chatIdPreference.edit();
                editor2.clear();
                editor2.apply();
                editor2.commit();

                SharedPreferences.Editor editor3 = snackbarpreference.edit();
                editor3.clear();
                editor3.apply();
                editor3.commit();

                SharedPreferences.Editor editor4 = policyStatusPreference.edit();
                editor4.clear();
                editor4.apply();
                editor4.commit();

                SharedPreferences.Editor editor7 = scheduleNotificationPreference.edit();
                editor7.clear();
                editor7.apply();
                editor7.commit();

                SharedPreferences.Editor editor8 = rateUsPreferences.edit();
                editor8.clear();
                editor8.apply();
                editor8.commit();

                SharedPreferences.Editor editor10 = tapTargetSPreference.edit();
                editor10.clear();
                editor10.apply();
                editor10.commit();

                SharedPreferences.Editor editor11 = imageBrokenPreference.edit();
                editor11.clear();
                editor11.apply();
                editor11.commit();

                SharedPreferences.Editor editor12 = interestReceivedSP.edit();
                editor12.clear();
                editor12.apply();
                editor12.commit();

                SharedPreferences.Editor editor13 = tapTargetPreference.edit();
                editor13.clear();
                editor13.apply();
                editor13.commit();
                // Signs out of the chat library that supplies the unread badge and the floating
                // button.
                SyneVik.logout();
                // Clean-up that needs a context is skipped when the fragment has already detached.
                if (getContext() != null) {
                    WorkManager.getInstance(getContext()).cancelAllWorkByTag("proceed_to_pay_fail");
                    // Intent matching ignores extras, so cancelling with this receiver class and
                    // request code removes the matching alarm whatever its type_ extra was.
                    Intent alarmIntent = new Intent(getContext(), ScheduleBroadcastReceiver.class);
                    alarmIntent.putExtra("type_", "interest_pending");
                    // A mutability flag is required for pending intents on API 31 and above;
                    // FLAG_IMMUTABLE satisfies that.
                    PendingIntent pIntent = PendingIntent.getBroadcast(getContext(), 280192,
                            alarmIntent, PendingIntent.FLAG_IMMUTABLE);

                    AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pIntent);
                }
                // Resets the static ProfileData that other screens read.
                ProfileData.reset();
                // The response can arrive after the fragment has detached; the application context
                // then stands in for the activity, so the user still lands on the login screen.
                Context context = getActivity() != null ? getActivity() : AppController.getInstance();
                // Clears every notification this app has posted, using the activity when attached
                // and the application context otherwise.
                NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nManager.cancelAll();

                try {
                    // Deletes the serialized map file in the app directory if it exists; any
                    // failure is printed and does not stop the move to the login screen.
                    File directory = new File(CommonMethods.getDirectory(), "hasmap.ser");
                    if (directory.exists()) {
                        CommonMethods.deleteDir(directory);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Intent intent = new Intent(context, NewLoginActivity.class);
                // NEW_TASK allows the start from the application context, and CLEAR_TASK removes
                // the existing back stack so Back cannot return to signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                // Only finished while still attached; when detached, the CLEAR_TASK start above
                // covers the old activities.
                if (getActivity() != null)
                    getActivity().finish();
            }

            // Errors are ignored: no message is shown and nothing local is cleared.
            @Override
            public void onError(VolleyError result) {

            }
        });
    }

    /**
     * The home/up item closes the host activity; every item still goes on to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            getActivity().finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the screen returns to the foreground: refreshes the plan label, asks the
     * host's mainContainerFragment to make item 1 active, reloads the avatar and rebuilds the
     * carousel.
     */
    @Override
    public void onResume() {
        planAndPackStatus();
        try {
            ((MainLandingActivity) getActivity()).mainContainerFragment.makeItemActive(1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.e("on resume ", "is loading");

        imgUrl = ProfileData.getProfilePic();

        // An empty picture URL keeps the bundled avatar; otherwise the thumbnail bytes cached
        // under ProfileData.profileimage are decoded and loaded through Glide. With no cache entry
        // the image view is left as it was.
        if (imgUrl.length() == 0) {
            profileImage.setImageResource(ProfileData.getOwnAvatarPic());
        } else {
            ImageDataModel imageDataModel = null;
            if (ProfileData.imageCachedata != null) {
                imageDataModel = ProfileData.imageCachedata.get(ProfileData.profileimage);
            }
            if (imageDataModel != null) {
                Glide.with(getContext())
                        .load(CommonMethods.bytetoBitmap(imageDataModel.getthumburl()))
                        .placeholder(ProfileData.getAvatarPic())
                        .error(R.drawable.broken_image_thumbnil)
                        .into(profileImage);
            }
        }

        // Banner choice by premium level: 0 shows all five slides from index 0, 1 shows three from
        // index 2, and 2 shows only the last slide from index 4; any other level hides the whole
        // carousel area. Each branch resets flag and currentPage so carouselFun starts at the
        // first slide and may start a new timer.
        if (ProfileData.isUserPremium() == 0) {
            flag = 0;
            currentPage = 0;
            bannerPosPlan = 1;
            carouselFun(0);
            carouselLL.setVisibility(View.VISIBLE);
        } else if (ProfileData.isUserPremium() == 1)// QUick connect
        {
            flag = 0;
            currentPage = 0;
            bannerPosPlan = 2;
            carouselFun(2);
            carouselLL.setVisibility(View.VISIBLE);
        } else if (ProfileData.isUserPremium() == 2)// Express Connect
        {
            flag = 0;
            currentPage = 0;
            bannerPosPlan = 3;
            carouselFun(4);
            carouselLL.setVisibility(View.VISIBLE);
        } else {
            carouselPage.setVisibility(View.GONE);
        }
        super.onResume();

        // Any touch on the pager stops the automatic swipe for the rest of this visit; returning
        // false lets the pager still handle the gesture. Level 2 is excluded because its
        // single-slide carousel gets no timer in this set-up.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                currentPage = 0;
                if (ProfileData.isUserPremium() != 2) {
                    swipeTimer.cancel();
                }
                return false;
            }
        });
    }

    //Image Slider
    void carouselFun(int init) {
        // Rebuilds the carousel from sliderList starting at init: with five banners, init 0 gives
        // five slides, 2 gives three and 4 gives one. One indicator tab is added per slide, and
        // the adapter and indicator are attached only while a host activity exists.
        mPager.disableScroll(false);
        sliderArray.clear();
        for (int i = init; i < sliderList.length; i++) {
            sliderArray.add(sliderList[i]);
            TabLayout.Tab tab = indicator.newTab();
            indicator.addTab(tab);
        }
        if (getActivity() != null) {
            mPager.setAdapter(new SlidingAdapterForSideMenuFragment(getActivity(), sliderArray, bannerPosPlan, plandialog));
            indicator.setupWithViewPager(mPager);
        }

        // The timer starts once per set-up and only with two or more slides, so a single banner
        // never swipes on its own.
        if (flag == 0) {
            if (sliderArray.size() > 1) {
                /*
                 * After setting the adapter use the timer
                 * */
                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        // Wraps to the first slide after the last: with three slides the pages go
                        // 0, 1, 2, then 0 again.
                        if (currentPage >= sliderArray.size()) {
                            currentPage = 0;
                        }
                        // The post-increment shows the current index and stores the next one for
                        // the following tick.
                        mPager.setCurrentItem(currentPage++, true);
                    }
                };
                // A new timer is made every time the carousel starts; each tick posts to the
                // handler created here on the main thread. The first swipe comes after 500 ms,
                // then one every 3000 ms.
                swipeTimer = CommonMethods.startSwipeTimer(handler, runnable, 3000);
                flag = 1;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only levels 0 and 1 stop the timer and rewind here; level 2 starts no timer, and any
        // other level hides the carousel without calling carouselFun.
        if (ProfileData.isUserPremium() == 0 || ProfileData.isUserPremium() == 1) {
            currentPage = 0;
            if (swipeTimer != null) {
                swipeTimer.cancel();
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing dialogs that are still showing before the activity's window goes avoids a
        // leaked-window error.
        if (plandialog != null && plandialog.isShowing())
            plandialog.dismiss();
        if (apiPd != null && apiPd.isShowing())
            apiPd.dismiss();
    }
}
