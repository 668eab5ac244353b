/*
 * Collects a phone number, saves it to the server, requests a one-time code and verifies it, then
 * moves the user on once the profile reports the number as verified. onCreate reads the session
 * token, then defineView looks up the views, wires the privacy dialog and the resend and contact
 * links, and calls mainFun to prefill the form from ProfileData; onCreate also registers an SMS
 * receiver whose callback fills the code view. The Next button either resumes a still-live code
 * window, asks for a new code, or first saves a changed number, and saveMobileNumber then chains
 * into sendOTPCall, which starts the countdown. A successful verifyOTP refetches the own profile
 * and reruns mainFun, which shows the verified dialog. countryCodeAns, mobileNumber, otpTimeout
 * and the old* copies are shared state read and rewritten across all of these steps.
 */
package com.milavia.jodi365.CreateNewProfile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity;
import com.milavia.jodi365.CreateNewProfile.survey_section.SurveyQuestionActivity;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.Setting.OtpListener;
import com.milavia.jodi365.Setting.OtpView;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SlidingAdapter;
import com.milavia.jodi365.helper.SlidingData;
import com.milavia.jodi365.helper.SmsBroadcastReceiverHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, Google API client callback target and OTP listener for
 * SmsBroadcastReceiverHelper, so button clicks, connection events and extracted SMS codes all
 * arrive on this instance.
 */
public class PhoneNumberActivity extends AppCompatActivity implements View.OnClickListener,GoogleApiClient.ConnectionCallbacks, SmsBroadcastReceiverHelper.OtpReceivedInterface, GoogleApiClient.OnConnectionFailedListener{
    /**
     * Key looked up in ProfileData.reliabilityRating by mainFun to decide whether the number is
     * already verified.
     */
    private final String  IS_PHONE_VARIFIED= "isphoneverified";
    private final String  COUNTRY_CODE= "country_code";
    /**
     * TYPE is sent to SearchInListActivity with the value COUNTRY_CODE, and NAME is the extra read
     * back from its result in onActivityResult.
     */
    private final String TYPE= "type";
    private final String NAME= "name";
    private EditText countryCodeET, editMobileET;
    private Button nextBtn, submitOtpBtn;
    /**
     * The last pair saved to the server. onClick compares the current entries against these to
     * decide whether a save is needed before asking for a code. Both sides hold the displayed
     * country text, such as "India +91".
     */
    private String oldCountryCode="", oldMobileNumber="";
    /**
     * countryCodeAns holds the country field text until sendOTPCall or saveMobileNumber reduces it
     * to the "+digits" form. mobileNumber is reread from the number field on every edit.
     */
    private String countryCodeAns= "", mobileNumber= "";
    private String token= "";
    /**
     * Number dialed by the miss-call row and by the call-verify dialog. setMobileNumberForMissCall
     * replaces it with a string resource chosen by country code.
     */
    private String supportNumber = "+910000000000";
    private TextView errorMessageForPhone;
    private boolean isPhoneVerified= false;
    private OtpView otpViews;
    private LinearLayout btnLL, otpLL, missCallLayout;
    private TextView timerTV, failedTV, contactusTV, missCallTV;
    private Runnable runnable;
    /**
     * Progress dialog returned by the latest save or code request, kept so onDestroy can dismiss
     * it if it is still showing.
     */
    private ProgressDialog apiPd;
    /**
     * Epoch milliseconds at which the current code stops being treated as live. 0 means there is
     * no live code, so Next asks for a new one.
     */
    private Long otpTimeout= 0L;
    private ProgressBar progressBar;
    private LinearLayout timerLL;
    private Runnable countdownRunnable;
    /**
     * Counts countdowns that reached zero. The first expiry shows the resend link; any later
     * expiry shows the contact-us link instead.
     */
    private int verificationFailedCount= 0;
    /**
     * Created on the UI thread, so countdown ticks run there and may update views directly.
     */
    private final Handler timerHandler= new Handler();
    /**
     * dialog is the privacy dialog, built again on each icon tap. dialogcall is the call-verify
     * dialog, built once in defineView. onDestroy dismisses both.
     */
    private Dialog dialog, dialogcall;
    private ImageButton closeBtn;
    private TextView missCallDialogTV;
    private LinearLayout misscallDialogLL;

    GoogleApiClient mGoogleApiClient;
    SmsBroadcastReceiverHelper mSmsBroadcastReceiverHelper;

    Timer swipeTimer;
    ViewPager mPager;

    TabLayout indicator;
    Handler handler;
    /**
     * Static, so the carousel position is shared by every instance. onPause resets it to 0.
     */
    private static int currentPage;
    String[] sliderInfo;
    /**
     * Keeps carouselFun from creating the handler and runnable more than once.
     */
    int flag = 0;
    private ArrayList<SlidingData> sliderList = new ArrayList<SlidingData>();
    /**
     * Four slots, but carouselFun fills and reads only indices 0 to 2.
     */
    private Drawable[] sliderIcon = new Drawable[4];
    /**
     * Set when the activity is opened with isFrom=lastStop. It decides where the verified dialog's
     * continue button leads, which "from" value the contact-us link sends, and whether saves carry
     * afterProfileCompletion.
     */
    private boolean isAtLastQuestion = false;
    /**
     * Starts true and is cleared in onPause. mainFun checks it so the verified dialog is shown
     * only while the activity is in the foreground.
     */
    private boolean mIsRunning = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);

        // event tracker to track users event
        EventTracker.logEvent("Phone number visited");

        // Read once here and reused as the auth token for every request this activity makes,
        // except updateDefaultOwnProfileData, which reads it again.
        token = ((AppController)getApplication()).getToken();

        // Only the exact value "lastStop" sets the flag. A missing or different extra leaves the
        // normal survey flow in place.
        if (getIntent().hasExtra("isFrom")) {
            String from = getIntent().getStringExtra("isFrom");
            if (Objects.equals(from, "lastStop")) {
                this.isAtLastQuestion = true;
            }
        }
        defineView();

        nextBtn.setOnClickListener(this);
        countryCodeET.setOnClickListener(this);
        submitOtpBtn.setOnClickListener(this);
        missCallTV.setOnClickListener(this);

        mSmsBroadcastReceiverHelper = new SmsBroadcastReceiverHelper();
        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        mSmsBroadcastReceiverHelper.setOnOtpListeners(this);

        Log.e("CurrentTimestamp", ""+System.currentTimeMillis() / 1000);

        // Registered on the application context for SMS_RETRIEVED_ACTION. onDestroy unregisters it
        // from that same context, and the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        getApplicationContext().registerReceiver(mSmsBroadcastReceiverHelper, intentFilter);
    }


    /**
     * Looks up views, builds the call-verify dialog, installs the code-entry listener, starts the
     * carousel, adds the privacy-icon touch handler, runs mainFun, then builds the resend and
     * contact links. mainFun must come after the lookups because it writes into the number and
     * country fields and attaches their watchers.
     */
    private void defineView() {
        editMobileET = findViewById(R.id.editMobile);
        countryCodeET = findViewById(R.id.countryCodeET);
        nextBtn = findViewById(R.id.nextBtn);
        errorMessageForPhone = findViewById(R.id.errorPhone);
        submitOtpBtn = findViewById(R.id.submitOtpBtn);
        btnLL = findViewById(R.id.btnLL);
        otpLL = findViewById(R.id.otpLL);
        otpViews = findViewById(R.id.otp_view);

        mPager = findViewById(R.id.pager_info);
        indicator = findViewById(R.id.indicator_info);

        timerLL = findViewById(R.id.timerLL);
        timerTV= findViewById(R.id.timerTV);
        failedTV= findViewById(R.id.failedTV);
        missCallLayout = findViewById(R.id.miss_call_layout);
        missCallTV= findViewById(R.id.give_miss_call);
        contactusTV= findViewById(R.id.contactusTV);
        progressBar= findViewById(R.id.timerProgressBar);
        AnimationUtils.loadAnimation(this, R.anim.shake);

        sliderInfo = getResources().getStringArray(R.array.mobileNumberSliderInfo);

        // Index i is paired with sliderInfo[i] in carouselFun, so this order decides which image
        // goes with each caption.
        sliderIcon[0] = getResources().getDrawable(R.drawable.banner_1);
        sliderIcon[1] = getResources().getDrawable(R.drawable.banner_3);
        sliderIcon[2] = getResources().getDrawable(R.drawable.banner_2);

        // Built once and reused. The resend link shows it right after asking for a new code, and
        // both its row and its text open the dialer with supportNumber.
        dialogcall = new Dialog(this, R.style.LargeDialog);
        dialogcall.setContentView(R.layout.dialog_verify_number);
        closeBtn = dialogcall.findViewById(R.id.closeBtnMobileVerify);
        missCallDialogTV = dialogcall.findViewById(R.id.call_verify);

        misscallDialogLL = dialogcall.findViewById(R.id.call_VerifyLL);
        misscallDialogLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogcall.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call, so no call permission is needed.
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + supportNumber));
                startActivity(intent);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogcall.dismiss();
            }
        });

        dialogcall.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogcall.dismiss();
            }
        });

        missCallDialogTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogcall.dismiss();
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + supportNumber));
                startActivity(intent);
            }
        });

        // As soon as the code view reports a complete entry, the code is sent for verification
        // without waiting for the submit button.
        otpViews.setListener(new OtpListener() {
            @Override
            public void onOtpEntered(String otpStr) {
                verifyOTP();
            }
        });


        carouselFun();

        editMobileET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release whose raw X falls within the width of the right compound drawable
                    // counts as a tap on that icon. getCompoundDrawables()[2] is the right
                    // drawable, so the layout must give the field one.
                    if (event.getRawX() >= (editMobileET.getRight() - editMobileET.getCompoundDrawables()[2].getBounds().width())) {
                        // A fresh dialog is inflated on each icon tap and stored in the field so
                        // onDestroy can dismiss it.
                        dialog = new Dialog(PhoneNumberActivity.this, R.style.LargeDialog);
                        dialog.setContentView(R.layout.privacy_dialog);
                        RadioGroup privacyOptionRadioGroup = dialog.findViewById(R.id.privacyRadioGroup);
                        TextView privacyHeading = dialog.findViewById(R.id.successHeadTV);
                        TextView planTV = dialog.findViewById(R.id.planTV);

                        RadioButton stage1RadioBtn = dialog.findViewById(R.id.stage1RadioBtn);
                        RadioButton stage2RadioBtn = dialog.findViewById(R.id.stage2RadioBtn);
                        RadioButton stage3RadioBtn = dialog.findViewById(R.id.stage3RadioBtn);
                        RadioButton stage4RadioBtn = dialog.findViewById(R.id.stage4RadioBtn);

                        TextView stage1HelpText = dialog.findViewById(R.id.stage1HelpText);
                        TextView stage2HelpText = dialog.findViewById(R.id.stage2HelpText);
                        TextView stage3HelpText = dialog.findViewById(R.id.stage3HelpText);
                        TextView stage4HelpText = dialog.findViewById(R.id.stage4HelpText);

                        View firstLine = dialog.findViewById(R.id.firstLine);
                        View secondLine = dialog.findViewById(R.id.secondLine);
                        View thirdLine = dialog.findViewById(R.id.thirdLine);

                        stage1HelpText.setVisibility(View.VISIBLE);
                        stage2HelpText.setVisibility(View.VISIBLE);
                        stage3HelpText.setVisibility(View.VISIBLE);
                        stage4HelpText.setVisibility(View.VISIBLE);
                        firstLine.setVisibility(View.VISIBLE);
                        secondLine.setVisibility(View.VISIBLE);
                        thirdLine.setVisibility(View.VISIBLE);


                        privacyHeading.setText(getResources().getString(R.string.privacy_heading).replace("{headField}", "phone number"));
                        planTV.setText(getResources().getString(R.string.privacy_text));

                        // The first three stage labels get an asterisk and the fourth does not.
                        // Because the dialog is inflated anew each time, the asterisk is added
                        // only once per showing.
                        stage1RadioBtn.setText(stage1RadioBtn.getText() + "*");
                        stage2RadioBtn.setText(stage2RadioBtn.getText() + "*");
                        stage3RadioBtn.setText(stage3RadioBtn.getText() + "*");

                        stage4RadioBtn.setVisibility(View.VISIBLE);
                        planTV.setVisibility(View.VISIBLE);

                        Log.e("reveal phone ", "stage is " + ProfileData.revealPhone);

                        // revealPhone holds the stage as a string. 0 to 3 check the matching
                        // button, so "2" checks stage3RadioBtn; any other number leaves nothing
                        // checked, and non-numeric text makes parseInt throw.
                        int stage = Integer.parseInt(ProfileData.revealPhone);

                        switch (stage) {
                            case 0:
                                privacyOptionRadioGroup.check(R.id.stage1RadioBtn);
                                break;
                            case 1:
                                privacyOptionRadioGroup.check(R.id.stage2RadioBtn);
                                break;
                            case 2:
                                privacyOptionRadioGroup.check(R.id.stage3RadioBtn);
                                break;
                            case 3:
                                privacyOptionRadioGroup.check(R.id.stage4RadioBtn);
                                break;
                        }

                        // The listener is attached after the saved stage is checked, so restoring
                        // that stage does not send a request.
                        privacyOptionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                final RadioButton checkedRadioButton = privacyOptionRadioGroup.findViewById(i);
                                JSONObject params = new JSONObject();
                                try {
                                    // Each radio button's tag carries the value sent as
                                    // phoneprivacy and later cached in ProfileData.revealPhone.
                                    params.put("phoneprivacy", checkedRadioButton.getTag());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Log.e("params for ", " " + params.toString());
                                ServerAPI.StringRequest(getApplication(), Request.Method.POST, JodiUrl.getSetPrivacy(), params, token, false, new ServerAPI.VolleyCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // Only a literal "true" reply dismisses the dialog and
                                        // updates the cached stage. Any other reply or an error
                                        // leaves both as they were, so the user can pick again.
                                        if (result.equals("true")) {
                                            dialog.dismiss();
                                            ProfileData.revealPhone = checkedRadioButton.getTag().toString();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(JSONArray jsonObj) {

                                    }

                                    @Override
                                    public void onSuccess(JSONObject jsonObj) {

                                    }

                                    @Override
                                    public void onError(VolleyError error) {

                                    }
                                });

                            }
                        });

                        // Highlights the last 14 characters of the recommended-filter text shown
                        // under the third stage.
                        spannableForBlock(stage3HelpText, getResources().getString(R.string.recommended_filter));
                        dialog.show();
                        return true;
                    }
                }
                return false;
            }
        });

        mainFun();

        // failedTV is built from a plain prompt plus a clickable RESEND span. The
        // LinkMovementMethod set below is what lets the span receive clicks.
        Spannable span1 = new SpannableString("Didn't receive code?");
        span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text)), 0, span1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        failedTV.setText(span1);
        Spannable span2 = new SpannableString(" RESEND");
        span2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                // apply touch effect
                int[] attrs = new int[] { R.attr.selectableItemBackground };
                TypedArray typedArray = getApplication().obtainStyledAttributes(attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                v.setBackgroundResource(backgroundResource);
                typedArray.recycle();

                // start receiving sms
                startSMSListener();

                sendOTPCall();
                dialogcall.show();

            }
        }, 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        failedTV.append(span2);
        failedTV.setMovementMethod(LinkMovementMethod.getInstance());

        Spannable sp1 = new SpannableString("Didn't receive code?");
        sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text)), 0, sp1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactusTV.setText(sp1);
        Spannable sp2 = new SpannableString(" CONTACT US");
        sp2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                // apply touch effect
                int[] attrs = new int[] { R.attr.selectableItemBackground };
                TypedArray typedArray = getApplication().obtainStyledAttributes(attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                v.setBackgroundResource(backgroundResource);
                typedArray.recycle();

                Intent i= new Intent(getApplicationContext(), ContactUsActivity.class);
                // 2 is sent after the last question and 1 otherwise. The contactUsBtn case in
                // onClick always sends 1.
                if (isAtLastQuestion) {
                    i.putExtra("from", 2);
                } else {
                    i.putExtra("from", 1);
                }
                startActivity(i);
            }
        }, 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactusTV.append(sp2);
        contactusTV.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Refreshes the screen from ProfileData. If the cached reliability map marks the phone
     * verified, it shows a full-screen, non-cancelable success dialog; then it prefills the number
     * and country, records them as the saved pair, locks or unlocks the form and attaches the text
     * watchers. It runs from defineView and again after each profile refetch.
     */
    private void mainFun() {
        try {
            Boolean b = null;
            if(ProfileData.reliabilityRating!=null) {
                                // The value is cast to Boolean. A missing key gives null, which
                                // the next check treats as unverified.
                                b =(Boolean) ProfileData.reliabilityRating.get(IS_PHONE_VARIFIED);
            }
            if (b != null && b) {
                isPhoneVerified = ProfileData.reliabilityRating.containsKey(IS_PHONE_VARIFIED) && ("" + ProfileData.reliabilityRating.get(IS_PHONE_VARIFIED)).equals("true");
                if (isPhoneVerified) {

                    // event tracker to track users event
                    EventTracker.logEvent("Phone number verified");

                    // Cannot be cancelled, so the continue button is the only way out of this
                    // dialog.
                    final Dialog dialog = new Dialog(PhoneNumberActivity.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.phone_verified_success_dialog);
                    dialog.setCancelable(false);
                    Button continueBtn = dialog.findViewById(R.id.continueBtn);
                    continueBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After the last question the activity finishes and opens screening or
                            // the landing screen, depending on ProfileData.showScreeningPage.
                            // Otherwise the survey opens on top and this activity stays in the
                            // back stack.
                            if (isAtLastQuestion) {
                                dialog.dismiss();
                                finish();
                                if (ProfileData.showScreeningPage) {
                                    Intent in = new Intent(PhoneNumberActivity.this, ScreeningActivity.class);
                                    startActivity(in);
                                } else {
                                    Intent in = new Intent(PhoneNumberActivity.this, MainLandingActivity.class);
                                    startActivity(in);
                                }
                            } else {
                                Intent i = new Intent(getApplicationContext(), SurveyQuestionActivity.class);
                                startActivity(i);
                            }
                        }
                    });
                    // mIsRunning is false between onPause and the next onResume, so a refetch that
                    // completes in the background does not show the dialog.
                    if (mIsRunning) {
                        dialog.show();
                    }

                } else {
                    isPhoneVerified = false;
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // ProfileData.countrycode is stored without the plus, so one is prefixed here. A null code
        // becomes "+null", which the country check below treats as absent. phonenumber must not be
        // null, because trim is called on it.
        countryCodeAns = "+"+ProfileData.countrycode;
        mobileNumber = ProfileData.phonenumber.trim();

        // The string "null" and an empty value both leave the field blank.
        if (!mobileNumber.equals("null") && mobileNumber.length() > 0) {
            editMobileET.setText(mobileNumber);
        }

        Log.e("CountryCode", countryCodeAns);

        // For example, a stored "44" gives "+44", shown as the name PreferenceOptions returns for
        // it followed by "+44". A missing code falls back to "India +91".
        if(!countryCodeAns.equals("+null")&&countryCodeAns.length()>1){
            final String countryVal = PreferenceOptions.getCountryNameFromCountryCode(countryCodeAns)+" "+countryCodeAns;
            countryCodeET.setText(countryVal);
        }else{
            countryCodeET.setText("India +91");
            Log.e("CountryCode", "India +91");

        }

        // From here on, countryCodeAns and oldCountryCode hold the displayed text, such as "India
        // +91". That is the form onClick compares after isFormValid rereads the field.
        countryCodeAns= countryCodeET.getText().toString().trim();
        oldCountryCode = countryCodeAns;
        oldMobileNumber = mobileNumber;

        // A verified number locks both fields and hides both the Next row and the code panel.
        if (isPhoneVerified){
            countryCodeET.setEnabled(false);
            editMobileET.setEnabled(false);
            btnLL.setVisibility(View.GONE);
            otpLL.setVisibility(View.GONE);
        } else {
            btnLL.setVisibility(View.VISIBLE);
            otpLL.setVisibility(View.GONE);
        }

        countryCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the country text, including one set from the picker result, clears
                // an earlier number error.
                if(errorMessageForPhone.getVisibility() == View.VISIBLE){
                    errorMessageForPhone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editMobileET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each edit is applied, returning the screen to the Next state so no
                // code panel is shown for a number that no longer matches.
                btnLL.setVisibility(View.VISIBLE);
                otpLL.setVisibility(View.GONE);
                missCallLayout.setVisibility(View.GONE);
                mobileNumber = editMobileET.getText().toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stops the countdown and forgets the live code, so the next Next press asks for a
                // new one. Progress and label go back to 59, ready for the next countdown.
                timerHandler.removeCallbacks(countdownRunnable);
                failedTV.setVisibility(View.GONE);
                verificationFailedCount= 0;
                otpTimeout= 0L;
                progressBar.setProgress(59);
                timerTV.setText("59s");
                mobileNumber = editMobileET.getText().toString().trim();

                if (isPhoneVerified){
                    btnLL.setVisibility(View.GONE);
                } else {
                    // before != count means the edit changed the text length. A same-length
                    // replacement skips this block and leaves the contact link and error message
                    // as they are.
                    if (before != count) {
                        btnLL.setVisibility(View.VISIBLE);
                        otpLL.setVisibility(View.GONE);
                        missCallLayout.setVisibility(View.GONE);
                        errorMessageForPhone.setVisibility(View.GONE);
                        contactusTV.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Rereads the country field into countryCodeAns, then checks mobileNumber as last set from the
     * field. India ("India +91" or "+91") needs exactly 10 digits; any other country needs 6 to
     * 15. For example, "98765" fails everywhere and "9876543210" passes for India.
     */
    private boolean isFormValid(){
        boolean isValid=true;
        countryCodeAns =  countryCodeET.getText().toString().trim();
        if(countryCodeAns.equals("India +91") || countryCodeAns.equals("+91")){
            if(!(mobileNumber.length()==10 && mobileNumber.matches("[0-9]+"))){
                isValid = false;
            }
        }else{
            // For example, with "+44", "1234567" (7 digits) passes, while 16 digits or any
            // non-digit character fails.
            if(!(mobileNumber.length()>=6 && mobileNumber.length()<16 && mobileNumber.matches("[0-9]+"))){
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Saves the number with its numeric country code. Only a "true" reply records the pair as
     * saved, updates ProfileData and chains into sendOTPCall. A 409 reply shows the
     * alreadyExistNumber message, and no code is requested.
     */
    private void saveMobileNumber() {



        JSONObject params= new JSONObject();
        try {
            // If the number is not all digits, or the country text has no plus, the number fields
            // are left out of the request.
            if(mobileNumber.matches("[0-9]+") && countryCodeAns.length()>0){
                String[] parts = countryCodeAns.split("\\+");
                if(parts.length>1){
                    countryCodeAns = "+"+parts[1];
                    // Long.parseLong accepts a leading plus, so "+91" is sent as 91.
                    params.put("countrycode", Long.parseLong(countryCodeAns));
                    params.put("phonenumber", Long.parseLong(mobileNumber));
                }
            }
            if (isAtLastQuestion) {
                params.put("afterProfileCompletion", true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Params for ", "save mobile number "+params.toString());

        apiPd = ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getSaveNumber(), params, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("true")) {
                    oldCountryCode = countryCodeET.getText().toString().trim();
                    oldMobileNumber = mobileNumber;
                    otpTimeout = 0L;
                    sendOTPCall();
                    ProfileData.phonenumber = mobileNumber;
                    // substring(1) drops the plus, so "+91" is stored as "91", matching the form
                    // mainFun expects.
                    ProfileData.countrycode = countryCodeAns.substring(1, countryCodeAns.length());
                    Log.e("CountryCode", ProfileData.countrycode);

                    // event tracker to track users event
                    EventTracker.logEvent("Phone number saved");
                }
            }

            @Override
            public void onSuccess(JSONArray jsonObj) {

            }

            @Override
            public void onSuccess(JSONObject jsonObj) {

            }

            @Override
            public void onError(VolleyError error) {
                // Only a 409 status gets a message. Network failures and other statuses change
                // nothing on screen.
                if(error!=null && error.networkResponse!=null && error.networkResponse.statusCode == HttpURLConnection.HTTP_CONFLICT){
                    errorMessageForPhone.setVisibility(View.VISIBLE);
                    errorMessageForPhone.setText(getResources().getString(R.string.alreadyExistNumber));
                }

            }
        });
    }

    /**
     * Asks the server to send a code for the current pair. On any successful reply the code window
     * is set to 60 seconds from now, the screen switches to code entry with the miss-call option,
     * and the countdown starts. A 409 reply shows the alreadyExistNumber message instead.
     */
    private void sendOTPCall() {
        JSONObject params= new JSONObject();

        try {
            // countryCodeAns must contain a plus followed by digits. The text after the first plus
            // is kept, so "India +91" splits into "India " and "91" and becomes "+91"; an already
            // reduced "+91" stays "+91".
            String[] parts = countryCodeAns.split("\\+");
            countryCodeAns = "+"+parts[1];
            params.put("countrycode", Long.parseLong(countryCodeAns));
            params.put("phonenumber", Long.parseLong(mobileNumber));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("otp api params ", " "+params.toString());
        apiPd = ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getPhoneVerificationOtp(), params, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {

                // For example, a reply received at time T makes the code live until T + 60000 ms.
                // onClick checks this before asking the server again.
                otpTimeout = System.currentTimeMillis() + 60 * 1000;
                btnLL.setVisibility(View.GONE);
                otpLL.setVisibility(View.VISIBLE);
                // Must run after the reduction above, because setMobileNumberForMissCall compares
                // countryCodeAns with the exact string "+91".
                setMobileNumberForMissCall();
                missCallLayout.setVisibility(View.VISIBLE);
                submitOtpBtn.setVisibility(View.VISIBLE);
                startTimer(otpTimeout);
                timerLL.setVisibility(View.VISIBLE);
                failedTV.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(JSONArray jsonObj) {

            }

            @Override
            public void onSuccess(JSONObject jsonObj) {

            }

            @Override
            public void onError(VolleyError error) {
                if(error!=null && error.networkResponse!=null && error.networkResponse.statusCode == HttpURLConnection.HTTP_CONFLICT){
                    errorMessageForPhone.setVisibility(View.VISIBLE);
                    errorMessageForPhone.setText(getResources().getString(R.string.alreadyExistNumber));
                }
            }
        });

    }

    /**
     * Chooses the miss-call number and labels by country: exactly "+91" selects the Indian
     * resources and anything else the other set. If either value is empty, nothing changes and the
     * earlier supportNumber is kept.
     */
    private void setMobileNumberForMissCall() {

        if(!countryCodeAns.equals("") && !mobileNumber.equals("")) {
            missCallTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_blue_24dp, 0, 0, 0);
            missCallTV.setCompoundDrawablePadding(30);
            if (countryCodeAns.equals("+91")) {
                supportNumber = getResources().getString(R.string.indianMissedCallNo);
                missCallTV.setText(getResources().getString(R.string.indian_number));
                missCallDialogTV.setText(getResources().getString(R.string.indian_number));
            } else {
                supportNumber = getResources().getString(R.string.nonIndianMissedCallNo);
                missCallTV.setText(getResources().getString(R.string.outside_india));
                missCallDialogTV.setText(getResources().getString(R.string.outside_india));
            }
        }
    }

    /**
     * Refetches the own profile, stores it on AppController both as raw JSON and as ProfileData,
     * then reruns mainFun, which reads ProfileData's static fields to show the verified state.
     */
    private void updateOwnProfileData() {
        Log.e("calling ", " get own profile");
        ServerAPI.JsonObjectRequest(getApplication(), Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, new ServerAPI.VolleyCallback() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onSuccess(JSONArray jsonObj) {

            }

            @Override
            public void onSuccess(JSONObject jsonObj) {
                ((AppController)getApplication()).setUserdata(jsonObj);
                ProfileData ownProfileData= new ProfileData(jsonObj);
                ((AppController)getApplication()).setUser(ownProfileData);
                mainFun();
            }

            @Override
            public void onError(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
    }

    /**
     * Sends the entered code. It is reached from the code view's listener, from the submit button
     * through verifyAutoOTP, and from an SMS match. The submit button and miss-call row stay
     * disabled while the request is pending.
     */
    private void verifyOTP(){
        submitOtpBtn.setEnabled(false);
        missCallTV.setEnabled(false);
        JSONObject params= new JSONObject();
        try {
            params.put("otpvalue", otpViews.getOTP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The false flag passed here differs from the true passed by the save and send requests.
        // The result is the same in both cases: a "true" reply triggers a profile refetch.
        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getOtpVerifyPhone(), params, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // Success alone does not switch the screen. The profile refetch sets the verified
                // flag and shows the dialog through mainFun.
                if(result.equals("true")){
                    submitOtpBtn.setEnabled(true);
                    missCallTV.setEnabled(true);
                    updateOwnProfileData();

                    // event tracker to track users event
                    EventTracker.logEvent("Phone number verified");
                }
            }

            @Override
            public void onSuccess(JSONArray jsonObj) {

            }

            @Override
            public void onSuccess(JSONObject jsonObj) {

            }

            @Override
            public void onError(VolleyError error) {
                submitOtpBtn.setEnabled(true);
                missCallTV.setEnabled(true);
                // A 409 reply is treated as a rejected code. The snackbar needs a focused view to
                // attach to, so without focus nothing is shown.
                if(error!=null && error.networkResponse!=null && error.networkResponse.statusCode == HttpURLConnection.HTTP_CONFLICT){
                    if (getCurrentFocus() != null) {
                        Snackbar snackbar = Snackbar.make(getCurrentFocus(), "Enter a valid 6-digit code", Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.textblackcolor));
                        snackbar.show();
                    }
                }



            }
        });
    }



    /**
     * Posts a tick every second that works out the seconds left from the fixed expiry time. When
     * Next reposts the timer with the old expiry, it resumes at the right count instead of
     * restarting a full minute.
     */
    private void startTimer(final Long expireTime) {
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                long timediff= expireTime - currentTime;
                // Integer division rounds down. For example, 59400 ms left shows 59, and 900 ms
                // left gives 0, which ends the countdown.
                long counter = timediff/1000;
                Log.e("currentTIme", ""+currentTime);
                Log.e("ExpireTime", ""+ String.valueOf(expireTime));
                Log.e("Timer", ""+timediff);
                Log.e("Difference", ""+counter);
                // On expiry the label is reset, and the timer and submit button are hidden, so the
                // user must resend or use the other options.
                if (counter <= 0) {
                    timerTV.setText("59s");
                    timerLL.setVisibility(View.GONE);
                    submitOtpBtn.setVisibility(View.GONE);

                    // The first expiry for this number shows RESEND. After that, each expiry shows
                    // contact us. Editing the number or picking a new country sets the count back
                    // to 0.
                    if(verificationFailedCount==0) {
                        failedTV.setVisibility(View.VISIBLE);
                        verificationFailedCount= verificationFailedCount+1;
                    }
                    else{
                        failedTV.setVisibility(View.GONE);
                        contactusTV.setVisibility(View.VISIBLE);
                    }
                } else {
                    String s = counter + "s";
                    // Pads single digits, so 7 seconds left shows as "07s".
                    if (counter < 10) {
                        s = "0" + s;
                    }

                    // The bar is given the raw seconds left, on the same 0 to 59 scale as the
                    // reset value.
                    progressBar.setProgress((int) counter);
                    timerTV.setText(s);

                    // Reposts itself only while time remains, so the chain stops after the expiry
                    // branch runs.
                    timerHandler.postDelayed(this, 1000);
                }

            }
        };

        timerHandler.postDelayed(countdownRunnable, 1000);

    }

    /**
     * Restarts the carousel after a pause, handles a one-time arrival from sign-up, and for an
     * unverified number checks the status endpoint, so a verification finished elsewhere triggers
     * a profile refetch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsRunning = true;
        // onPause sets swipeTimer to null, so the carousel restarts here after a pause. On the
        // first resume, carouselFun has already started it.
        if (swipeTimer == null && handler != null) {
            startSwipeTimer();
        }
        if (getIntent().hasExtra("isFrom")) {
            String from = getIntent().getStringExtra("isFrom");
            if (Objects.equals(from, "SignUp")) {
                Log.e("SignUP", "Successful");
                // Overwrites the extra so the sign-up handling runs once per intent, not on every
                // resume.
                getIntent().putExtra("isFrom", " ");
                updateDefaultOwnProfileData();
            }
        }
        // Only unverified users query the status. A verified user just logs the event again.
        if (!isPhoneVerified) {
            ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getStatus(), token, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {
                }

                @Override
                public void onSuccess(JSONArray jsonObj) {

                }

                @Override
                public void onSuccess(JSONObject jsonObj) {
                    try {
                        boolean isPhoneVerifyNow = jsonObj.getBoolean("isphoneverified");
                        // Compared with the local flag, so the refetch and mainFun rerun happen
                        // only when the server's answer differs from what this screen shows.
                        if (isPhoneVerifyNow != isPhoneVerified) {
                            updateOwnProfileData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        } else {
            // event tracker to track users event
            EventTracker.logEvent("Phone number verified");
        }
    }

    /**
     * Fetches the profile after sign-up and stores it on AppController. When currentquestionnumber
     * parses to 0, it also logs the sign_up event and tags Crashlytics with the user id and email.
     * A parse failure is caught after the profile has already been stored.
     */
    private void updateDefaultOwnProfileData() {
        ServerAPI.JsonObjectRequest(getApplication(), Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), ((AppController) getApplication()).getToken(),
                new ServerAPI.VolleyCallback() {

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onSuccess(JSONArray jsonObj) {

                    }

                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        ((AppController) getApplication()).setUserdata(jsonObj);
                        ProfileData ownProfileData = new ProfileData(jsonObj);
                        ((AppController) getApplication()).setUser(ownProfileData);

                        try {
                            if (Integer.parseInt(ProfileData.currentquestionnumber) == 0) {
                                Log.e("SignUP", "Event Created");
                                ((AppController)getApplication()).logEvent("sign_up", ProfileData.email, ProfileData.userid);

                                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                                crashlytics.setUserId(ProfileData.userid);
                                crashlytics.setCustomKey("email", ProfileData.email);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());
                    }
                });
    }

    // on click function call
    @Override
    public void onClick(View v) {
        // nextBtn validates, then starts the SMS retriever before any code request. The submit
        // button checks the code length, and the country field opens a picker.
        Context context= getApplicationContext();
        Intent in;
        switch (v.getId()){
            case R.id.nextBtn:
                if(isFormValid()){
                    Log.e("otp timeout ", "is "+ otpTimeout);


                    startSMSListener();

                    // Both sides hold the displayed country text. Same pair with a live code: the
                    // countdown resumes without a request. Same pair after expiry: a new code is
                    // requested. Changed pair: the number is saved first, and the save then
                    // requests the code.
                    if(countryCodeAns.equals(oldCountryCode) && mobileNumber.equals(oldMobileNumber)){
                        if(otpTimeout>System.currentTimeMillis()){
                            startTimer(otpTimeout);
                            otpLL.setVisibility(View.VISIBLE);
                            missCallLayout.setVisibility(View.VISIBLE);
                            submitOtpBtn.setVisibility(View.VISIBLE);
                            btnLL.setVisibility(View.GONE);
                            editMobileET.clearFocus();
                            otpViews.requestFocus();
                        }
                        else{
                            sendOTPCall();
                            editMobileET.clearFocus();
                            otpViews.requestFocus();
                        }

                    }else{
                        // refresh the otptimer for the changing mobile number
                        otpTimeout = 0L;
                        saveMobileNumber();
                        editMobileET.clearFocus();
                        otpViews.requestFocus();
                    }

                }else{
                    // When ProfileData had no number and the field was never edited, mobileNumber
                    // is the string "null". It fails validation and gets the empty-number message
                    // rather than the invalid one.
                    if(mobileNumber.equals("null")){
                        errorMessageForPhone.setText(getResources().getString(R.string.mobNoEmpty));
                        errorMessageForPhone.setVisibility(View.VISIBLE);
                    }
                    else{
                        errorMessageForPhone.setText(getResources().getString(R.string.invalidMobNo));
                        errorMessageForPhone.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case R.id.submitOtpBtn:
                verifyAutoOTP();
                break;

            // Opens the country picker with request code 1, which onActivityResult checks for.
            case R.id.countryCodeET:
                in= new Intent(this, SearchInListActivity.class);
                in.putExtra(COUNTRY_CODE, countryCodeET.getText().toString());
                in.putExtra(TYPE, COUNTRY_CODE);
                startActivityForResult(in, 1);
                break;

            case R.id.contactUsBtn:
                in=new Intent(context, ContactUsActivity.class);
                in.putExtra("from", 1);
                startActivity(in);
                break;

            case R.id.give_miss_call:
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + supportNumber));
                startActivity(intent);
                break;

        }
    }

    /**
     * Verifies only when exactly six characters are entered. Anything shorter or longer shows a
     * snackbar, which needs a focused view to attach to.
     */
    private void verifyAutoOTP() {
        if (otpViews.getOTP().length() == 6) {
            verifyOTP();
        } else {
            if (getCurrentFocus() != null) {
                Snackbar snackbar = Snackbar.make(getCurrentFocus(), "Enter a valid 6-digit code", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.textblackcolor));
                snackbar.show();
            }
        }
    }

    /**
     * Starts the SMS Retriever, which listens for one matching message for a limited time, so it
     * is started again before each code request. Failures are ignored, and the code can still be
     * typed by hand.
     */
    private void startSMSListener() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // Passes the listen start time, in epoch seconds, to the receiver through
                // setOnTimer.
                mSmsBroadcastReceiverHelper.setOnTimer(System.currentTimeMillis() / 1000);

                Log.e("getOTP ", " get OTP Success");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the picker's result for request code 1 with a non-empty name. The picked
        // text becomes both the field text and countryCodeAns, the failed-count is reset, and the
        // screen returns to the Next state.
        if(requestCode==1 && data!=null && data.hasExtra(NAME) && !Objects.equals(data.getStringExtra(NAME), "")){
            countryCodeAns= ""+data.getStringExtra(NAME);
            countryCodeET.setText(countryCodeAns);
            verificationFailedCount= 0;
            btnLL.setVisibility(View.VISIBLE);
            otpLL.setVisibility(View.GONE);
            setMobileNumberForMissCall();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(countdownRunnable!=null){
            timerHandler.removeCallbacks(countdownRunnable);
        }

    }

    /**
     * The connection callbacks and the timeout callback only log, and no flow here waits on them.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e("OnConnected", "OnConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("OnConnected", "Suspended"+i);
    }

    @Override
    public void onOtpReceived(String otp) {
        // The empty alternative lets a match start anywhere, so find returns the first run of six
        // digits. For example, "code 482913 for login" gives "482913", and "1234567" gives
        // "123456".
        final Pattern pattern = Pattern.compile("(|^)\\d{6}");
        if(otp!=null) {
            final Matcher matcher = pattern.matcher(otp);
            if (matcher.find()) {
                String otpCode = matcher.group(0);
                Log.e("final OTP", "Final_OTP: " + otpCode);
                // The code is placed in the view first so verifyAutoOTP can check its length
                // before sending.
                otpViews.setOTP(otpCode);
                verifyAutoOTP();
                Log.i("OtpReceived", "Final OTP: " + otpCode);
            } else {
                Log.e("", "Failed to extract the OTP!! ");
            }
        }
    }

    @Override
    public void onOtpTimeout() {
        Log.e("OnConnected", "timeout");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("OnConnected", "fail connection");
    }

    /**
     * Stops the carousel and resets it to the first page. Clearing mIsRunning stops mainFun from
     * showing the verified dialog while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsRunning = false;
        currentPage=0;
        // Clearing the reference is what lets onResume detect the stop and start a new timer.
        swipeTimer.cancel();
        swipeTimer = null;
    }

    /**
     * Dismisses any dialog still showing so its window is not left attached to a destroyed
     * activity, then removes the SMS receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        if(dialogcall!=null && dialogcall.isShowing()){
            dialogcall.dismiss();
        }
        if(apiPd!=null && apiPd.isShowing()){
            apiPd.dismiss();
        }
        // Must use the application context, matching the registerReceiver call in onCreate.
        getApplicationContext().unregisterReceiver(mSmsBroadcastReceiverHelper);

    }

    /**
     * Builds three slides, pairing sliderInfo[i] with sliderIcon[i], so the string array needs at
     * least three entries. It attaches the adapter and tab indicator, and on the first call
     * creates the page-advancing runnable and starts the timer.
     */
    void carouselFun() {
        for(int i=0;i<3;i++){
            SlidingData data = new SlidingData(sliderInfo[i], sliderIcon[i]);
            sliderList.add(data);
        }
        SlidingAdapter slidingAdapter = new SlidingAdapter(this, sliderList);
        mPager.setAdapter(slidingAdapter);
        indicator.setupWithViewPager(mPager);

        if (flag == 0) {
            handler = new Handler();

            runnable= new Runnable() {
                @Override
                public void run() {
                    // currentPage is reset when it reaches the slide count. With three slides the
                    // pages cycle 0, 1, 2, 0, and so on.
                    if (currentPage == sliderList.size())
                    {
                        currentPage = 0;
                    }
                    // The post-increment shows the current page and then moves to the next one for
                    // the following tick.
                    mPager.setCurrentItem(currentPage++, true);
                }
            };

            startSwipeTimer();

            flag = 1;
        }
    }

    /**
     * Keeps the returned timer so onPause can cancel it and onResume can tell whether one is
     * running.
     */
    private void startSwipeTimer() {
        // Page changes are posted to the main-thread handler: the first after 500 ms, then one
        // every 5 seconds.
        swipeTimer = CommonMethods.startSwipeTimer(handler, runnable, 5000);
    }

    /**
     * Sets s on t with its last 14 characters in the jodiPurple colour.
     */
    public void spannableForBlock(TextView t, String s) {
        ResourcesCompat.getFont(this.getApplicationContext(),  R.font.opensans_light_italic);
        SpannableString spanString = new SpannableString(s);
        // s must be at least 14 characters long, or the span start would be negative.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiPurple)),  spanString.length()-14, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        t.setText(spanString);
    }


}
