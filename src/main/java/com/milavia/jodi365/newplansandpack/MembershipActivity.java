/*
 * Builds the membership screen: it lists plan benefits, shows the user's current plan tier, and
 * turns taps on benefit rows and plan cards into plan-purchase dialogs. onCreate first binds every
 * view in defineID, then hides or disables rows according to the premium level in ProfileData, and
 * reads launch extras that mark a start from a deep link or a scheduled notification. Each tap
 * goes through the one onClick. Most taps send a click-capture request with a "CTA" label, log an
 * analytics event, and open a dialog from CommonMethods.createPlanDialog. onResume recomputes the
 * daily interest allowance from verification data. The Razorpay result callbacks log success or
 * failure using the plan name held in AppController. A notification-start flag in AppController is
 * shared across screens and is cleared on the way out.
 */
package com.milavia.jodi365.newplansandpack;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.Data.AllNotificationModel;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.account.PhoneEmailVerificationActivity;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CustomTypefaceSpan;
import com.milavia.jodi365.helper.ServerAPI;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick serves the screen's toggles, plan cards,
 * buttons and the views inside the get-more dialog. Implements PaymentResultListener so the
 * payment library can report the outcome of a plan purchase back to this activity.
 */
public class MembershipActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {

    /**
     * Its text is rewritten on every onResume with the computed daily interest count.
     */
    private TextView matchPerDayTV;
    private TextView interestQuickCheck1;
    private TextView interestCheck2;
    private TextView chatQuickCheck1;
    private TextView secureDialQuickCheck1, superlikeQuickCheck1;
    private TextView superlikeCheck2, secureDialCheck2, searchFilterQuickCheck2;
    private TextView searchFilterCheck3;
    private TextView searchFilterCheck5;
    private TextView searchFilterCheck4;
    private TextView profileInfoQuickCheck1;
    private TextView profileInfoCheck2, freeTV;
    /**
     * Opens GetMoreActivity when tapped. onResume swaps it for getMoreCheck once the computed
     * allowance reaches 40.
     */
    private TextView getMoreTV;
    private TextView comparePlansTV;
    private TextView personalizedCheck4;
    private TextView personalizedCheck3;
    private TextView personalizedCheck2;
    private TextView personalizedCheck1;
    private TextView boostProfileQuickCheck1;

    /**
     * These switches act as tap targets only: onClick never reads their checked state, and a tap
     * opens a plan dialog. The matching ...Check text views replace them when the user's tier
     * already includes that benefit.
     */
    private SwitchCompat interestQuickToggle1;
    private SwitchCompat chatQuickToggle1;
    private SwitchCompat searchFilterQuickToggle1;
    private SwitchCompat superlikeQuickToggle1;
    private SwitchCompat superlikeToggle2;
    private SwitchCompat secureDialQuickToggle1;
    private SwitchCompat secureDialToggle2;
    private SwitchCompat searchFilterQuickToggle2;
    private SwitchCompat searchFilterToggle3;
    private SwitchCompat searchFilterToggle4;
    private SwitchCompat searchFilterToggle5;
    private SwitchCompat profileInfoQuickToggle1, interestToggle2, boostProfileToggle2;
    private SwitchCompat boostProfileQuickToggle1;
    private SwitchCompat profileInfoToggle2;

    private SwitchCompat personalizedToggle1;
    private SwitchCompat personalizedToggle2;
    private SwitchCompat personalizedToggle3;
    private SwitchCompat personalizedToggle4;
    private TextView boostProfileCheck2;
    /**
     * Plan cards. A tap opens the purchase dialog for that plan, and defineID disables the cards
     * the user's tier already covers.
     */
    private RelativeLayout quickRL, expressRL, assistedRL;
    /**
     * Only the image for the user's current tier is made visible, in defineID.
     */
    private ImageView quickActivatedIV, expressActivatedIV, assistedActivatedIV;
    /**
     * Unread-chat badge, shown or hidden by the callback registered in onCreate.
     */
    private TextView benefitsTV, unReadMsgTV;
    /**
     * Kept as fields so onDestroy can dismiss whichever dialog is still showing. planDialog is
     * reassigned on every plan tap, so only the latest plan dialog is tracked.
     */
    Dialog dialog, planDialog;
    /**
     * Each true flag hides the matching row in the get-more dialog. All start false.
     */
    private boolean isEmailVerified = false, isPhoneVerified = false, hasApprovedImage = false, hasApprovedID = false;
    private TextView getMoreCheck;
    private FloatingActionButton syneVik;
    /**
     * Set when the activity was opened from a deep link or a scheduled notification. Both exit
     * paths then route through CommonMethods.handleBackFromNotification.
     */
    private boolean isFromPath = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        Toolbar toolbar = findViewById(R.id.membershipToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // Runs after setDisplayHomeAsUpEnabled(true), which gives the toolbar a navigation
            // icon to tint with the dark text colour.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
        }
        // Must run before the listener calls below, because every view field is null until
        // defineID assigns it.
        defineID();

        // The activity itself is the listener for all these views, so onClick's switch on the view
        // id decides what each tap does.
        getMoreTV.setOnClickListener(this);
        interestQuickToggle1.setOnClickListener(this);
        chatQuickToggle1.setOnClickListener(this);
        superlikeQuickToggle1.setOnClickListener(this);
        secureDialQuickToggle1.setOnClickListener(this);
        searchFilterQuickToggle2.setOnClickListener(this);
        profileInfoQuickToggle1.setOnClickListener(this);
        boostProfileQuickToggle1.setOnClickListener(this);
        boostProfileToggle2.setOnClickListener(this);

        interestToggle2.setOnClickListener(this);
        superlikeToggle2.setOnClickListener(this);
        secureDialToggle2.setOnClickListener(this);
        searchFilterToggle3.setOnClickListener(this);
        searchFilterToggle4.setOnClickListener(this);
        profileInfoToggle2.setOnClickListener(this);
        personalizedToggle1.setOnClickListener(this);
        personalizedToggle2.setOnClickListener(this);
        personalizedToggle3.setOnClickListener(this);
        personalizedToggle4.setOnClickListener(this);
        comparePlansTV.setOnClickListener(this);
        quickRL.setOnClickListener(this);
        expressRL.setOnClickListener(this);
        assistedRL.setOnClickListener(this);
        syneVik.setOnClickListener(this);

        // Asks the SyneVik library for the unread chat count asynchronously. The badge is updated
        // only when the count arrives.
        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // A zero count hides the badge, and any other count shows it. The Integer is
                // unboxed for the comparison.
                if (integer == 0){
                    unReadMsgTV.setVisibility(View.GONE);
                }else{
                    unReadMsgTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * Binds every view field to its layout id. It then adapts the benefit rows to the tier from
     * ProfileData.isUserPremium(): for each benefit the tier includes, it hides the toggle and
     * shows the check in its place. Last, it reads the launch extras. Values other than 1, 2 and 3
     * leave the layout as inflated. The launch-extra handling can open a plan dialog, so defineID
     * must run after setContentView.
     */
    public void defineID() {

        interestQuickToggle1 = findViewById(R.id.interestToggle1);
        interestToggle2 = findViewById(R.id.interestToggle2);
        chatQuickToggle1 = findViewById(R.id.chatToggle1);
        superlikeQuickToggle1 = findViewById(R.id.superlikeToggle1);
        superlikeToggle2 = findViewById(R.id.superlikeToggle2);
        secureDialQuickToggle1 = findViewById(R.id.secureDialToggle1);
        secureDialToggle2 = findViewById(R.id.secureDialToggle2);
        searchFilterQuickToggle2 = findViewById(R.id.searchFilterToggle2);
        searchFilterToggle3 = findViewById(R.id.searchFilterToggle3);
        searchFilterToggle4 = findViewById(R.id.searchFilterToggle4);
        profileInfoQuickToggle1 = findViewById(R.id.profileInfoToggle1);
        profileInfoToggle2 = findViewById(R.id.profileInfoToggle2);
        boostProfileQuickToggle1 = findViewById(R.id.boostProfileToggle1);
        boostProfileToggle2 = findViewById(R.id.boostProfileToggle2);
        personalizedToggle1 = findViewById(R.id.personalizedToggle1);
        personalizedToggle2 = findViewById(R.id.personalizedToggle2);
        personalizedToggle3 = findViewById(R.id.personalizedToggle3);

        personalizedToggle4 = findViewById(R.id.personalizedToggle4);

        matchPerDayTV = findViewById(R.id.matchPerDayTV);
        freeTV = findViewById(R.id.for_free_TV);
        getMoreTV = findViewById(R.id.getMoreTV);
        getMoreCheck = findViewById(R.id.getMoreCheck);

        interestQuickCheck1 = findViewById(R.id.interestCheck1);
        interestCheck2 = findViewById(R.id.interestCheck2);
        chatQuickCheck1 = findViewById(R.id.chatCheck1);
        superlikeQuickCheck1 = findViewById(R.id.superlikeCheck1);
        superlikeCheck2 = findViewById(R.id.superlikeCheck2);
        secureDialQuickCheck1 = findViewById(R.id.secureDialCheck1);
        secureDialCheck2 = findViewById(R.id.secureDialCheck2);
        searchFilterQuickCheck2 = findViewById(R.id.searchFilterCheck2);
        searchFilterCheck3 = findViewById(R.id.searchFilterCheck3);
        searchFilterCheck4 = findViewById(R.id.searchFilterCheck4);
        profileInfoQuickCheck1 = findViewById(R.id.profileInfoCheck1);
        profileInfoCheck2 = findViewById(R.id.profileInfoCheck2);
        boostProfileQuickCheck1 = findViewById(R.id.boostProfileCheck1);
        boostProfileCheck2 = findViewById(R.id.boostProfileCheck2);
        personalizedCheck1 = findViewById(R.id.personalizedCheck1);
        personalizedCheck2 = findViewById(R.id.personalizedCheck2);
        personalizedCheck3 = findViewById(R.id.personalizedCheck3);
        personalizedCheck4 = findViewById(R.id.personalizedCheck4);
        comparePlansTV = findViewById(R.id.compare_plan_bt);
        quickRL = findViewById(R.id.quick_plan);
        expressRL = findViewById(R.id.express_plan);
        assistedRL = findViewById(R.id.assisted_plan);
        quickActivatedIV = findViewById(R.id.quick_activated);
        expressActivatedIV = findViewById(R.id.express_activated);
        assistedActivatedIV = findViewById(R.id.assisted_activated);
        benefitsTV = findViewById(R.id.your_benefits_TV);
        syneVik = findViewById(R.id.add_fab);
        unReadMsgTV = findViewById(R.id.unreadMsg);

        Typeface sfuiSemibold = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_light_italic);
        SpannableString yourString = new SpannableString(getResources().getString(R.string.user_for_free));
        yourString.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf", sfuiSemibold), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Value 3 gets the fullest treatment. Every toggle row in the quick, express and
        // personalized groups is replaced by its check, all three plan cards are disabled, and the
        // Assisted Connect benefits heading is shown.
        if (ProfileData.isUserPremium() == 3) {
            // superlikeQuickToggle1 and secureDialQuickToggle1 are only disabled in this branch,
            // never hidden, so they stay visible without their checks. interestQuickToggle1 is
            // both disabled here and hidden further down.
            interestQuickToggle1.setEnabled(false);
            interestToggle2.setVisibility(View.GONE);
            interestCheck2.setVisibility(View.VISIBLE);
            chatQuickToggle1.setVisibility(View.GONE);
            chatQuickCheck1.setVisibility(View.VISIBLE);
            superlikeQuickToggle1.setEnabled(false);
            superlikeToggle2.setVisibility(View.GONE);
            superlikeCheck2.setVisibility(View.VISIBLE);
            secureDialQuickToggle1.setEnabled(false);
            secureDialToggle2.setVisibility(View.GONE);
            secureDialCheck2.setVisibility(View.VISIBLE);
            searchFilterQuickToggle2.setVisibility(View.GONE);
            searchFilterQuickCheck2.setVisibility(View.VISIBLE);
            searchFilterToggle3.setVisibility(View.GONE);
            searchFilterCheck3.setVisibility(View.VISIBLE);
            searchFilterToggle4.setVisibility(View.GONE);
            searchFilterCheck4.setVisibility(View.VISIBLE);
            profileInfoQuickToggle1.setEnabled(false);
            profileInfoQuickToggle1.setVisibility(View.GONE);
            profileInfoQuickCheck1.setVisibility(View.VISIBLE);
            interestQuickToggle1.setVisibility(View.GONE);
            interestQuickCheck1.setVisibility(View.VISIBLE);
            profileInfoToggle2.setVisibility(View.GONE);
            profileInfoCheck2.setVisibility(View.VISIBLE);
            boostProfileQuickToggle1.setVisibility(View.GONE);
            boostProfileQuickCheck1.setVisibility(View.VISIBLE);
            boostProfileToggle2.setVisibility(View.GONE);
            boostProfileCheck2.setVisibility(View.VISIBLE);
            personalizedToggle1.setVisibility(View.GONE);
            personalizedCheck1.setVisibility(View.VISIBLE);
            personalizedToggle2.setVisibility(View.GONE);
            personalizedCheck2.setVisibility(View.VISIBLE);
            personalizedToggle3.setVisibility(View.GONE);
            personalizedCheck3.setVisibility(View.VISIBLE);
            personalizedToggle4.setVisibility(View.GONE);
            personalizedCheck4.setVisibility(View.VISIBLE);
            assistedActivatedIV.setVisibility(View.VISIBLE);
            // A disabled view does not deliver clicks, so none of the three cards can open a
            // purchase dialog for this tier.
            quickRL.setEnabled(false);
            expressRL.setEnabled(false);
            assistedRL.setEnabled(false);
            benefitsTV.setText("What you can do in the\n" +
                    "Assisted Connect plan:");
        } else if (ProfileData.isUserPremium() == 1) {
            interestQuickToggle1.setVisibility(View.GONE);
            interestQuickCheck1.setVisibility(View.VISIBLE);
            chatQuickToggle1.setVisibility(View.GONE);
            chatQuickCheck1.setVisibility(View.VISIBLE);
            superlikeQuickToggle1.setVisibility(View.GONE);
            superlikeQuickCheck1.setVisibility(View.VISIBLE);
            secureDialQuickToggle1.setVisibility(View.GONE);
            secureDialQuickCheck1.setVisibility(View.VISIBLE);
            searchFilterQuickToggle2.setVisibility(View.GONE);
            searchFilterQuickCheck2.setVisibility(View.VISIBLE);
            profileInfoQuickToggle1.setVisibility(View.GONE);
            profileInfoQuickCheck1.setVisibility(View.VISIBLE);
            boostProfileQuickToggle1.setVisibility(View.GONE);
            boostProfileQuickCheck1.setVisibility(View.VISIBLE);
            boostProfileToggle2.setVisibility(View.GONE);
            boostProfileCheck2.setVisibility(View.VISIBLE);
            quickActivatedIV.setVisibility(View.VISIBLE);
            quickRL.setEnabled(false);
            benefitsTV.setText("What you can do in the\n" +
                    "Quick Connect plan:");
        } else if (ProfileData.isUserPremium() == 2) {

            // Value 2 covers the quick and express rows but leaves the personalized toggles and
            // the assisted card active. This lets the user still open the Assisted Connect dialog.
            interestQuickToggle1.setEnabled(false);
            interestToggle2.setVisibility(View.GONE);
            interestCheck2.setVisibility(View.VISIBLE);
            chatQuickToggle1.setVisibility(View.GONE);
            chatQuickCheck1.setVisibility(View.VISIBLE);
            superlikeQuickToggle1.setEnabled(false);
            superlikeToggle2.setVisibility(View.GONE);
            superlikeCheck2.setVisibility(View.VISIBLE);
            secureDialQuickToggle1.setEnabled(false);
            secureDialToggle2.setVisibility(View.GONE);
            secureDialCheck2.setVisibility(View.VISIBLE);
            searchFilterQuickToggle2.setVisibility(View.GONE);
            searchFilterQuickCheck2.setVisibility(View.VISIBLE);
            searchFilterToggle3.setVisibility(View.GONE);
            searchFilterCheck3.setVisibility(View.VISIBLE);
            searchFilterToggle4.setVisibility(View.GONE);
            searchFilterCheck4.setVisibility(View.VISIBLE);
            profileInfoQuickToggle1.setVisibility(View.GONE);
            profileInfoQuickCheck1.setVisibility(View.VISIBLE);
            interestQuickToggle1.setVisibility(View.GONE);
            interestQuickCheck1.setVisibility(View.VISIBLE);
            profileInfoToggle2.setVisibility(View.GONE);
            profileInfoCheck2.setVisibility(View.VISIBLE);
            boostProfileQuickToggle1.setVisibility(View.GONE);
            boostProfileQuickCheck1.setVisibility(View.VISIBLE);
            boostProfileToggle2.setVisibility(View.GONE);
            boostProfileCheck2.setVisibility(View.VISIBLE);
            expressActivatedIV.setVisibility(View.VISIBLE);
            quickRL.setEnabled(false);
            expressRL.setEnabled(false);
            benefitsTV.setText("What you can do in the\n" +
                    "Express Connect plan:");
        }
        // Extras are checked after the tier layout so that a dialog opened here appears over a
        // fully set-up screen.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Bundle.getBoolean returns false for a missing key, so extras without this key leave
            // isFromPath false.
            if (bundle.getBoolean("deep_linking")) {
                isFromPath = true;
            }
            // A start from the scheduled upgrade notification logs the plan-specific event and
            // immediately opens that plan's purchase dialog.
            if (bundle.getBoolean("ScheduleNotification")) {
                ((AppController) getApplicationContext()).paymentModelFromSchedule = true;
                isFromPath = true;
                // Bundle.getInt returns 0 for a missing key, so a notification without PlanType
                // takes the first branch and logs the QC event. Any value other than 0, 1 or 2
                // logs nothing but still opens the dialog.
                int plan = bundle.getInt("PlanType");
                if (plan == 0) {
                    try {
                        EventTracker.logEvent("Upgrade_Notification_7min_QCplan");
                        ((AppController) getApplicationContext()).logEvent("Upgrade_Notification_7min_QCplan", ProfileData.email, ProfileData.userid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (plan == 1) {
                    try {
                        EventTracker.logEvent("Upgrade_Notification_7min_ECplan");
                        ((AppController) getApplicationContext()).logEvent("Upgrade_Notification_7min_ECplan", ProfileData.email, ProfileData.userid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (plan == 2) {
                    try {
                        EventTracker.logEvent("Upgrade_Notification_7min_ACplan");
                        ((AppController) getApplicationContext()).logEvent("Upgrade_Notification_7min_ACplan", ProfileData.email, ProfileData.userid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The same plan number picked from the extras is passed on as the dialog's first
                // argument.
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, plan, 0, true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // finish() only schedules the activity's end, so the notification back-handling below
            // still runs in this call.
            finish();
            if (isFromPath || ((AppController) getApplicationContext()).paymentModelFromSchedule) {
                ((AppController) getApplicationContext()).paymentModelFromSchedule = false;
                CommonMethods.handleBackFromNotification(MembershipActivity.this);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows the verification checklist dialog. Each row whose flag is already true is
     * hidden. The four remaining action texts are wired to this activity, so their taps reach
     * onClick's verification and photo-upload cases.
     */
    public void createGetMoreDialog() {
        dialog = new Dialog(MembershipActivity.this, R.style.LargeDialog);
        dialog.setContentView(R.layout.dialog_get_more_interests_membership);
        LinearLayout phoneLL = dialog.findViewById(R.id.phoneLL);
        LinearLayout photoLL = dialog.findViewById(R.id.photoLL);
        LinearLayout photoIdLL = dialog.findViewById(R.id.photoIdLL);
        LinearLayout emailLL = dialog.findViewById(R.id.emailLL);
        TextView phoneTV = dialog.findViewById(R.id.verifyPhoneTV);
        TextView photoTV = dialog.findViewById(R.id.uploadPhotoTV);
        TextView photoIdTV = dialog.findViewById(R.id.uploadIDTV);
        TextView emailTV = dialog.findViewById(R.id.verifyEmailTV);

        if (isPhoneVerified) {
            phoneLL.setVisibility(View.GONE);
        }
        if (hasApprovedImage) {
            photoLL.setVisibility(View.GONE);
        }
        if (hasApprovedID) {
            photoIdLL.setVisibility(View.GONE);
        }
        if (isEmailVerified) {
            emailLL.setVisibility(View.GONE);
        }
        // Listeners are set even on rows that were hidden. A hidden row simply cannot be tapped.
        phoneTV.setOnClickListener(this);
        photoTV.setOnClickListener(this);
        photoIdTV.setOnClickListener(this);
        emailTV.setOnClickListener(this);

        // The dialog is stored in the field before showing so onDestroy can dismiss it if the
        // activity ends first.
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        // A fresh parameter object is fetched from AppController on each click, and this click's
        // "CTA" value is added to it. The token is read once and reused by whichever case runs.
        JSONObject planParam = ((AppController) getApplicationContext()).planCaptureParameter();
        String accessToken = ((AppController) getApplicationContext()).getToken();

        // Taps on views without a case, such as superlikeToggle1 from the layout, simply end the
        // switch. The exception is ids listed as cases below.
        switch (v.getId()) {
            case R.id.interestToggle1:
                try {
                    planParam.put("CTA", getResources().getString(R.string.interestUnlimited));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_QC_send_unlimit", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The plan dialog opens last, after the tracking request has been queued and the
                // event logged.
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 0, 0, true);
                break;

            // This case and the superlike toggles open a dialog without sending a tracking request
            // or logging an event.
            case R.id.interestToggle2:
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 1, 0, true);
                break;

            case R.id.chatToggle1:
                try {
                    planParam.put("CTA", getResources().getString(R.string.initiateChat));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_QC_initiate_chat", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 0, 1, true);
                break;

            // superlikeToggle1 sends the same dialog arguments as secureDialToggle1 below. Only
            // the secure-dial case records the click first.
            case R.id.superlikeToggle1:
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 0, 2, true);
                break;

            case R.id.superlikeToggle2:
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 1, 2, true);
                break;

            case R.id.secureDialToggle1:
                try {
                    planParam.put("CTA", getResources().getString(R.string.secureDial99));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_QC_free_99_Talk_Time", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 0, 2, true);
                break;

            case R.id.secureDialToggle2:
                try {
                    planParam.put("CTA", getResources().getString(R.string.secureDial249));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_EC_free_249_Talk_Time", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 1, 2, true);
                break;

            case R.id.searchFilterToggle2:
                try {
                    planParam.put("CTA", getResources().getString(R.string.strictWithManagedBy));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_QC_filter_by_Managed_by", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 0, 3, true);
                break;

            case R.id.searchFilterToggle3:
                try {
                    planParam.put("CTA", getResources().getString(R.string.strictWithDegree));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_EC_filter_by_Deg_Occpn", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 1, 3, true);
                break;

            case R.id.searchFilterToggle4:
                try {
                    planParam.put("CTA", getResources().getString(R.string.strictWithSocio));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_EC_filter_by_Socioecon", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both the degree and the socio-economic filter rows open the dialog with the same
                // two arguments. They differ only in the CTA string and the event name.
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 1, 3, true);
                break;

            case R.id.profileInfoToggle1:
                try {
                    planParam.put("CTA", getResources().getString(R.string.additionalCompany));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_QC_view_CollegeCo_names", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 0, 4, true);
                break;

            case R.id.profileInfoToggle2:
                try {
                    planParam.put("CTA", getResources().getString(R.string.additionalPhone30));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_EC_view_phone_numbers", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 1, 4, true);
                break;

            case R.id.boostProfileToggle1:
                try {
                    planParam.put("CTA", getResources().getString(R.string.boostHigher));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_QC_profile_boost", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 0, 5, true);
                break;

            case R.id.boostProfileToggle2:
                try {
                    planParam.put("CTA", getResources().getString(R.string.boostHighlighted));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_QC_profile_in_Featured", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both boost rows open the dialog with the same arguments. Note that
                // boostProfileToggle2 is hidden in tiers 1, 2 and 3.
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 0, 5, true);
                break;

            // All four personalized rows and the assisted card below pass the same pair (2, 6) to
            // createPlanDialog. Only the CTA text and the event name tell these taps apart.
            case R.id.personalizedToggle1:
                try {
                    planParam.put("CTA", getResources().getString(R.string.PA_partnerPrefs));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_AC_understand_prefs", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 2, 6, true);
                break;

            case R.id.personalizedToggle2:
                try {
                    planParam.put("CTA", getResources().getString(R.string.PA_curateReview));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_AC_weekly_matches", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 2, 6, true);
                break;

            case R.id.personalizedToggle3:
                try {
                    planParam.put("CTA", getResources().getString(R.string.PA_reachPreferred));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_AC_explore_mutual_int", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 2, 6, true);
                break;

            case R.id.personalizedToggle4:
                try {
                    planParam.put("CTA", getResources().getString(R.string.PA_makeIntro));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_AC_make_introductions", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 2, 6, true);
                break;

            // Plain navigation with no tracking. The user returns here, and onResume then
            // recomputes the allowance, for example after finishing verification in
            // GetMoreActivity.
            case R.id.getMoreTV:
                Intent getMoreIntent = new Intent(MembershipActivity.this, GetMoreActivity.class);
                startActivity(getMoreIntent);
                break;

            case R.id.quick_plan:
                try {
                    planParam.put("CTA", getResources().getString(R.string.QCP));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_QC_plan", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 0, 0, true);
                break;

            case R.id.express_plan:
                try {
                    planParam.put("CTA", getResources().getString(R.string.ECP));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_EC_plan", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 1, 0, true);
                break;

            case R.id.assisted_plan:
                try {
                    planParam.put("CTA", getResources().getString(R.string.ACPF));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getApplication(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planParam, accessToken);
                try {
                    ((AppController) getApplicationContext()).logEvent("Upgrade_Benefits_AC_plan", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The assisted card reuses the dialog arguments of the personalized rows, not a
                // (2, 0) pair like the quick (0, 0) and express (1, 0) cards.
                planDialog = CommonMethods.createPlanDialog(MembershipActivity.this, 2, 6, true);
                break;

            case R.id.compare_plan_bt:
                Intent compareIntent = new Intent(MembershipActivity.this, ComparePlanActivity.class);
                startActivity(compareIntent);
                break;

            // The phone and email rows of the get-more dialog share one destination screen, and so
            // do the photo and ID rows. The get-more dialog stays open underneath.
            case R.id.verifyPhoneTV:
            case R.id.verifyEmailTV:
                Intent intent = new Intent(MembershipActivity.this, PhoneEmailVerificationActivity.class);
                startActivity(intent);
                break;
            case R.id.uploadPhotoTV:
            case R.id.uploadIDTV:
                Intent intentPhoto = new Intent(MembershipActivity.this, PhotoUploadActivity.class);
                startActivity(intentPhoto);
                break;
            // The floating button passes a fixed code to CommonMethods.SyneVikFunction and records
            // no plan click.
            case R.id.add_fab:
            CommonMethods.SyneVikFunction(5);
            break;
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        CommonMethods.captureSuccessOrder(MembershipActivity.this, s, 1);
        // The plan is identified by exact string match on AppController.planName. Any name other
        // than the first two, including a different spelling, is logged as an AC purchase.
        if (((AppController) getApplicationContext()).planName.equals("Quick Connect Plan")) {
            EventTracker.logEvent("Buy QC Plan successful");
        } else if (((AppController) getApplicationContext()).planName.equals("Express Connect Plan")) {
            EventTracker.logEvent("Buy EC Plan successful");
        } else {
            EventTracker.logEvent("Buy AC Plan successful");
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        // The whole block is guarded, so an exception in logging or plan-name lookup is printed
        // rather than crashing the payment callback.
        try {
            ((AppController) getApplicationContext()).logPaymentEvent("app_order_failed", ProfileData.email, ProfileData.userid, ((AppController) getApplicationContext()).planName, ((AppController) getApplicationContext()).planPrice, ((AppController) getApplicationContext()).planTime);
            if (((AppController) getApplicationContext()).planName.equals("Quick Connect Plan")) {
                EventTracker.logEvent("Buy QC Plan failed");
            } else if (((AppController) getApplicationContext()).planName.equals("Express Connect Plan")) {
                EventTracker.logEvent("Buy EC Plan failed");
            } else {
                EventTracker.logEvent("Buy AC Plan failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int match = 10;
        try {
            // The map value is compared through its string form, so both a Boolean true and the
            // text "true" count as verified.
            if (ProfileData.reliabilityRating.containsKey("isphoneverified") && ("" + ProfileData.reliabilityRating.get("isphoneverified")).equals("true")) {
                match = match + 15;
            }
            // These two parses run before the image and email bonuses. A missing key counts as 0;
            // a non-numeric value throws NumberFormatException, which skips every bonus below it
            // in this block. A phone bonus already added is kept.
            int numImages = ProfileData.reliabilityRating.containsKey("numberofimages") ? Integer.parseInt("" + ProfileData.reliabilityRating.get("numberofimages")) : 0;
            int declinedImages = ProfileData.reliabilityRating.containsKey("totaldeclinedimages") ? Integer.parseInt("" + ProfileData.reliabilityRating.get("totaldeclinedimages")) : 0;
            // Image bonus example: 2 approved images add 10, while 3 or more are capped at 15.
            if (ProfileData.totalApproveImg >= 3) {
                match = match + 15;
            } else {
                match = match + (ProfileData.totalApproveImg * 5);
            }
            if (ProfileData.reliabilityRating.containsKey("isemailverified") && ("" + ProfileData.reliabilityRating.get("isemailverified")).equals("true")) {
                match = match + 5;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Checked outside the try block, so this bonus applies even when the rating map failed
        // above.
        if (AllNotificationModel.isMiscallVerified) {
            match = 5 + match;
        }
        // Worked example: phone verified (25), two approved images (35), email verified (40) and
        // missed-call verified (45) gives "Send up to 45 interests per day".
        matchPerDayTV.setText("Send up to " + match + " interests per day");
        // At 40 or more the get-more link becomes a check. For example, phone verification plus
        // three images is 10 + 15 + 15 = 40. Nothing here shows the link again if the count later
        // drops.
        if (match >= 40) {
            getMoreTV.setVisibility(View.GONE);
            getMoreCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (isFromPath || ((AppController) getApplicationContext()).paymentModelFromSchedule) {
            ((AppController) getApplicationContext()).paymentModelFromSchedule = false;
            CommonMethods.handleBackFromNotification(MembershipActivity.this);
        }
        // With exactly one fragment back-stack entry, the activity finishes instead of popping
        // that entry, which would leave an empty screen. Any other count, including zero, uses the
        // default back behaviour.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
