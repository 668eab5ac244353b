/*
 * Runs the phone-number verification screen, where the user confirms a number with a one-time code
 * or, failing that, by dialling a support number. onCreate binds the views, and defineView builds
 * the info slider and the privacy dialog before calling mainFun, which fills the fields from
 * ProfileData and chooses which panel is shown. The Verify tap goes through saveMobileNumber (only
 * when the number changed) to sendOTPCall, which opens a 60-second window in otpTimeout.
 * sendOTPCall and verifyOTP both finish with updateOwnProfileData, which reloads the profile and
 * runs mainFun again, so the UI always follows the server state. onResume polls the verification
 * status and, after repeated unverified checks, swaps in retry or contact-us panels;
 * countryCodeAns, mobileNumber, the old pair, otpTimeout and verificationFailedCount are the state
 * these paths share.
 */
package com.milavia.jodi365.Draft;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.ProfileManagement.ProfileManagementActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.Setting.OtpListener;
import com.milavia.jodi365.Setting.OtpView;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SlidingAdapter;
import com.milavia.jodi365.helper.SlidingData;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles the country-code field and the verify, submit, retry, try-again and
 * contact-us buttons, dispatching on the view id.
 */
public class Phone_number_with_miss_call_nov_2019 extends AppCompatActivity implements View.OnClickListener{
    EditText editMobileET;
    private Context mContext = this;
    LinearLayout btnLL;
    Button submitOtpBtn;
    EditText countryCodeET;
    TextView timeCounterTV, errorMessageForPhone;
    OtpView otpViews;
    LinearLayout otpLL;
    /**
     * IS_PHONE_VARIFIED is the key read from ProfileData.reliabilityRating in mainFun;
     * COUNTRY_CODE and TYPE are extras sent to the picker, and NAME is the extra read back in
     * onActivityResult.
     */
    public final String IS_PHONE_VARIFIED = "isphoneverified";
    public final String COUNTRY_CODE = "country_code";
    public final String TYPE = "type";
    public final String NAME = "name";
    /**
     * oldCountryCode and oldMobileNumber hold the last pair loaded from the profile or accepted by
     * the save call; comparing against them decides whether Verify must save before sending a
     * code.
     */
    String oldCountryCode="", oldMobileNumber = "", countryCodeAns = "", mobileNumber="";
    String token = "";
    LinearLayout verifyFailLL;
    LinearLayout contactUsLL;
    /**
     * Dialled by the retry path when no code was ever requested; onActivityResult replaces it with
     * a string resource once a country is picked.
     */
    String supportNumber = "+915550000000";
    TextView dialFromTV;
    boolean isPhoneVerified = false;
    Runnable timerRunnable;
    TextWatcher mobileWatcher;
    /**
     * Epoch millis until which no fresh code is requested; 0 means none pending, and a successful
     * send sets it to now plus 60000.
     */
    Long otpTimeout = 0l;
    /**
     * Counts onResume status checks that still found the phone unverified; editing the number sets
     * it to 1 and picking a country resets it to 0, and it drives the retry and contact-us panels.
     */
    int verificationFailedCount = 0;
    /**
     * Created during construction on the main thread, so the countdown runnable posted here runs
     * on the UI thread.
     */
    final Handler handler = new Handler();
    Dialog dialog;
    Animation shakeAnimation;
    private ViewPager mPager;
    private TabLayout indicator;
    private ArrayList<SlidingData> sliderList = new ArrayList<>();
    String[] sliderInfo= new String[4];
    Drawable[] sliderIcon = new Drawable[4];

    Button verifyPhoneBT;

    Button contactUsBtn;
    Button retryBtn;
    Button tryAgainBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        // The session token from the application object is passed with every request this screen
        // makes.
        token = ((AppController)getApplication()).getToken();
        // Must run before the listeners below are set, because it assigns the button fields; it
        // also ends by calling mainFun.
        defineView();
        verifyPhoneBT.setOnClickListener(this);
        countryCodeET.setOnClickListener(this);
        submitOtpBtn.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        contactUsBtn.setOnClickListener(this);
        tryAgainBtn.setOnClickListener(this);
    }

    /**
     * Looks up every view, builds the three-page slider, wires the OTP entry and the privacy
     * dialog trigger, and then populates the form through mainFun.
     */
    public void defineView(){
        editMobileET = findViewById(R.id.editMobile);
        countryCodeET = findViewById(R.id.countryCodeET);
        verifyPhoneBT = findViewById(R.id.verifyBtn);

        errorMessageForPhone = findViewById(R.id.errorPhone);

        submitOtpBtn = findViewById(R.id.submitOtpBtn);
        btnLL =  findViewById(R.id.btnLL);
        otpLL =  findViewById(R.id.otpLL);
        timeCounterTV = findViewById(R.id.timeCounterTV);
        otpViews = findViewById(R.id.otp_view);

        mPager = (ViewPager)findViewById(R.id.pager_info);
        indicator = (TabLayout)findViewById(R.id.indicator_info);

        retryBtn = findViewById(R.id.retryBtn);

        contactUsBtn = findViewById(R.id.contactUsBtn);
        tryAgainBtn = findViewById(R.id.tryAgainBtn);
        verifyFailLL = findViewById(R.id.verifyFail_LL);
        contactUsLL = findViewById(R.id.contactUsLL);
        dialFromTV = findViewById(R.id.dialFromTV);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // The loop below reads entries 0 to 2, so the string array resource needs at least three
        // items.
        sliderInfo = getResources().getStringArray(R.array.mobileNumberSliderInfo);
        sliderIcon[0] = getResources().getDrawable(R.drawable.lock_icon);
        sliderIcon[1] = getResources().getDrawable(R.drawable.eye_hidden_icon);
        sliderIcon[2] = getResources().getDrawable(R.drawable.no_calls);

        // Completing the code in the OTP view submits it at once; verifyOTP reads the code from
        // the view, not from the callback argument.
        otpViews.setListener(new OtpListener() {
            @Override
            public void onOtpEntered(String s) {
                verifyOTP();
            }
        });
        // Each of the three slides gets a text, an icon and a tab in the indicator.
        for(int i=0;i<3;i++)
        {
            SlidingData data=new SlidingData(sliderInfo[i],sliderIcon[i]);
            sliderList.add(data);
            TabLayout.Tab tab = indicator.newTab();
            indicator.addTab(tab);
        }
        mPager.setAdapter(new SlidingAdapter(this,sliderList));

        indicator.setupWithViewPager(mPager);

        // a tap on the right-hand drawable of the phone field opens the privacy dialog
        editMobileET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand drawable.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the release event is tested; with a right edge of 1000 and a drawable
                    // 48 wide, any release at raw x 952 or more opens the dialog, and other
                    // touches fall through to normal editing.
                    if (event.getRawX() >= editMobileET.getRight() - editMobileET.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
                        dialog = new Dialog(Phone_number_with_miss_call_nov_2019.this, R.style.LargeDialog);
                        dialog.setContentView(R.layout.privacy_dialog);


                        RadioGroup privacyOptionRadioGroup = (RadioGroup) dialog.findViewById(R.id.privacyRadioGroup);
                        TextView headTV = (TextView) dialog.findViewById(R.id.successHeadTV);
                        TextView planTV = (TextView) dialog.findViewById(R.id.planTV);
                        RadioButton stage1Btn = (RadioButton) dialog.findViewById(R.id.stage1RadioBtn);
                        RadioButton stage2Btn = (RadioButton) dialog.findViewById(R.id.stage2RadioBtn);
                        RadioButton stage3Btn = (RadioButton) dialog.findViewById(R.id.stage3RadioBtn);
                        RadioButton stage4Btn = (RadioButton) dialog.findViewById(R.id.stage4RadioBtn);

                        // The heading resource carries a {headField} placeholder that is filled
                        // with the field being configured.
                        headTV.setText(getResources().getString(R.string.privacy_heading).replace("{headField}", "phone number"));

                        planTV.setText(getResources().getString(R.string.privacyPlanTextPhoneNo));
                        // The first three privacy options get an asterisk appended; the fourth
                        // option and the plan text are made visible instead.
                        stage1Btn.setText(stage1Btn.getText() + "*");
                        stage2Btn.setText(stage2Btn.getText() + "*");
                        stage3Btn.setText(stage3Btn.getText() + "*");

                        stage4Btn.setVisibility(View.VISIBLE);
                        planTV.setVisibility(View.VISIBLE);

                        Log.e("reveal phone ", "stage is " + ProfileData.revealPhone);

                        // The stored stage string maps 0 to 3 onto the four radio buttons, and any
                        // other number selects the fourth; a non-numeric value makes parseInt
                        // throw NumberFormatException.
                        switch (Integer.parseInt(ProfileData.revealPhone)) {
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
                            default:
                                privacyOptionRadioGroup.check(R.id.stage4RadioBtn);
                                break;
                        }

                        // The listener is attached only after the initial check, so preselecting
                        // the current stage does not send a request.
                        privacyOptionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton selected = (RadioButton) privacyOptionRadioGroup.findViewById(checkedId);
                                JSONObject params = new JSONObject();
                                try {
                                    // The chosen button's tag becomes the phoneprivacy value sent
                                    // to the server.
                                    params.put("phoneprivacy", selected.getTag());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.e("params for ", " " + params.toString());

                                // On a "true" reply the dialog closes and the profile is reloaded,
                                // so ProfileData.revealPhone holds the new stage the next time the
                                // dialog opens.
                                ServerAPI.StringRequest(getApplication(), Request.Method.POST, JodiUrl.getSetPrivacy(), params, token, false, new ServerAPI.VolleyCallback() {
                                    @Override
                                    public void onSuccess(JSONArray result) {

                                    }

                                    @Override
                                    public void onSuccess(JSONObject result) {

                                    }

                                    @Override
                                    public void onSuccess(String result) throws JSONException {
                                        if (result.equals("true")) {
                                            dialog.dismiss();

                                            updateOwnProfileData();
                                        }
                                    }

                                    @Override
                                    public void onError(VolleyError error) {

                                    }
                                });
                            }
                        });

                        dialog.show();

                        // Returning true consumes the release, so the tap on the icon does not
                        // also move the cursor or open the keyboard.
                        return true;
                    }
                }
                return false;
            }
        });

        mainFun();
    }

    /**
     * Syncs the form with ProfileData and picks the visible panel; it runs again after every
     * profile reload, so each step here has to be repeatable.
     */
    private void mainFun()
    {
        // The rating value is compared as the string "true"; a verified phone shows a blocking
        // full-screen dialog whose only way out is continuing to profile management.
        if (ProfileData.reliabilityRating.get(IS_PHONE_VARIFIED).toString().equals("true")){
            isPhoneVerified = true;

            final Dialog dialog = new Dialog(Phone_number_with_miss_call_nov_2019.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            dialog.setContentView(R.layout.phone_verified_success_dialog);
            dialog.setCancelable(false);

            Button continueBtn = (Button)dialog.findViewById(R.id.continueBtn);

            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getApplicationContext(), ProfileManagementActivity.class);
                    startActivity(intent);
                }
            });

            dialog.show();

        }else {
            isPhoneVerified = false;
        }
        // Captured before the branches below so that a pending otpTimeout can be compared with the
        // current time.
        Long startTimeInMillis = System.currentTimeMillis();

        // A missing code arrives as the text "null", giving "+null", which makes the field fall
        // back to "+91"; a phone number of "null" leaves the field untouched.
        countryCodeAns = "+" + ProfileData.countrycode;
        mobileNumber = ProfileData.phonenumber.trim();
        if(!mobileNumber.equals("null") && mobileNumber.length() > 0){
            editMobileET.setText(mobileNumber);
        }


        if(!countryCodeAns.equals("+null") && countryCodeAns.length()>0){
            countryCodeET.setText(countryCodeAns);
        }
        else
            countryCodeET.setText("+91");

        // Read back from the field so countryCodeAns holds exactly what is shown, for example the
        // "+91" fallback.
        countryCodeAns = countryCodeET.getText().toString().trim();
        // The loaded pair counts as already saved, so pressing Verify without editing skips
        // saveMobileNumber.
        oldCountryCode = countryCodeAns;
        oldMobileNumber = mobileNumber;

        Log.e("otptime out "+otpTimeout, "isphone verified " + isPhoneVerified);

        // Three states: verified locks both fields and hides both panels, an unexpired otpTimeout
        // shows the code panel with its countdown, and otherwise the verify buttons are shown.
        if(isPhoneVerified){

            countryCodeET.setEnabled(false);
            editMobileET.setEnabled(false);
            btnLL.setVisibility(View.GONE);
            otpLL.setVisibility(View.GONE);
        }
        else if(otpTimeout > startTimeInMillis){
            startTimer(otpTimeout);
            otpLL.setVisibility(View.VISIBLE);
            btnLL.setVisibility(View.GONE);

        }
        else {
            btnLL.setVisibility(View.VISIBLE);
            otpLL.setVisibility(View.GONE);
        }


        // The previous watcher is removed because mainFun runs again after each reload; without
        // this, watchers would pile up on the field.
        if(mobileWatcher != null)
            editMobileET.removeTextChangedListener(mobileWatcher);
        mobileWatcher = new TextWatcher() {
                // Any edit first brings back the button panel and hides the code panel.
                public void beforeTextChanged(CharSequence s, int start, int count, int after){
                    btnLL.setVisibility(View.VISIBLE);
                    otpLL.setVisibility(View.GONE);
                    mobileNumber = editMobileET.getText().toString().trim();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    if(isPhoneVerified){
                        btnLL.setVisibility(View.GONE);
                    }else if(before != count){
                        mobileNumber = editMobileET.getText().toString().trim();
                        btnLL.setVisibility(View.VISIBLE);
                        otpLL.setVisibility(View.GONE);
                        errorMessageForPhone.setVisibility(View.GONE);

                    }

                }

                public void afterTextChanged(Editable s){

                    // Setting the count to 1 means the next unverified status check in onResume
                    // raises it to 2, which shows the retry panel.
                    verificationFailedCount = 1;
                    if(verifyFailLL.getVisibility() == View.VISIBLE){

                        verifyFailLL.startAnimation(AnimationUtils.loadAnimation(Phone_number_with_miss_call_nov_2019.this, R.anim.fade_out));
                        verifyFailLL.setVisibility(View.GONE);
                        retryBtn.setVisibility(View.GONE);
                        verifyPhoneBT.setVisibility(View.VISIBLE);

                        contactUsLL.setVisibility(View.GONE);
                    }

                }
            };
        editMobileET.addTextChangedListener(mobileWatcher);

    }

    /**
     * Checks mobileNumber as last captured by the watcher: "+91" requires exactly 10 digits, and
     * any other code requires 6 to 15 digits, so "98765" fails both rules.
     */
    private boolean isFormValid(){

        countryCodeAns = countryCodeET.getText().toString().trim();

        // Also refreshes countryCodeAns from the field, which the save and send calls then parse.
        if(countryCodeAns.equals("+91")) {

            if (mobileNumber.length() != 10 || !mobileNumber.matches("[0-9]+"))
                return false;
        }
        else {
            if (mobileNumber.length() < 6 || mobileNumber.length() >= 16 || !mobileNumber.matches("[0-9]+"))
                return false;
        }

        return true;
    }

    private void saveMobileNumber(){

        JSONObject params = new JSONObject();
        try {
            // Long.parseLong accepts a leading plus, so "+91" is sent as 91; callers run
            // isFormValid first, so the phone number is digits only.
            params.put("countrycode", Long.parseLong(countryCodeAns));
            params.put("phonenumber",Long.parseLong(mobileNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Params for ", "save mobile number " + params.toString());

        ServerAPI.StringRequest(Phone_number_with_miss_call_nov_2019.this, Request.Method.POST, JodiUrl.getSaveNumber(), params, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(String result) {

                // Only a "true" reply records the new pair as saved, clears any old window and
                // requests a code for the new number.
                if(result.equals("true")){

                    oldCountryCode = countryCodeAns;
                    oldMobileNumber = mobileNumber;
                    otpTimeout = 0l;
                    sendOTPCall();
                }
            }

            @Override
            public void onError(VolleyError error) {

                // A failure with no HTTP response, such as no connection, leaves the screen
                // unchanged.
                if(error.networkResponse == null) {
                    return;
                }
                // 409 shows the already-registered message under the field, while 422 goes on to
                // request a code without updating the old pair.
                if(error.networkResponse.statusCode == 409) {
                    errorMessageForPhone.setVisibility(View.VISIBLE);
                    errorMessageForPhone.setText(getResources().getString(R.string.alreadyExistNumber));
                }
                else if(error.networkResponse.statusCode == 422){
                    sendOTPCall();
                }

            }
        });
    }

    /**
     * Requests a code for the current pair; every error reply shows the same toast.
     */
    private void sendOTPCall(){

        JSONObject params = new JSONObject();
        try {
            params.put("countrycode", Long.parseLong(countryCodeAns));
            params.put("phonenumber",Long.parseLong(mobileNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("otp api params ", " " + params.toString());
        ServerAPI.StringRequest(Phone_number_with_miss_call_nov_2019.this , Request.Method.POST, JodiUrl.getPhoneVerificationOtp(), params, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(String result) {
                // Opens a 60-second window: a send at time T sets otpTimeout to T+60000, and the
                // reload then makes mainFun see otpTimeout ahead of now and show the code panel
                // with the countdown.
                otpTimeout = System.currentTimeMillis() + 60000;
                updateOwnProfileData();
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(Phone_number_with_miss_call_nov_2019.this, "OTP already send", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the user's own profile, stores both the raw JSON and the parsed ProfileData in the
     * application object, and then reruns mainFun so the screen reflects it.
     */
    public void updateOwnProfileData(){

        Log.e("calling ", " get own profile");
        ServerAPI.JsonObjectRequest(getApplication(), Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(JSONObject result) {

                ((AppController) getApplication()).setUserdata(result);
                ProfileData user = new ProfileData(result);
                ((AppController) getApplication()).setUser(user);

                mainFun();

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(VolleyError error) {

                // Failures are only logged, so mainFun does not rerun and the screen keeps its
                // current state.
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
    }

    /**
     * Posts whatever the OTP view currently holds; only a "true" reply hides the code panel and
     * reloads the profile, after which mainFun finds the phone verified.
     */
    public void verifyOTP(){
        JSONObject params = new JSONObject();
        try {
            params.put("otpvalue", otpViews.getOTP());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ServerAPI.StringRequest(Phone_number_with_miss_call_nov_2019.this, Request.Method.POST, JodiUrl.getOtpVerifyPhone(), params, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(String result) {

                if(result.equals("true")){
                    otpLL.setVisibility(View.GONE);
                    updateOwnProfileData();

                }
            }

            @Override
            public void onError(VolleyError error) {

                // Every error reply shows the same snackbar, anchored to the focused view.
                Snackbar snackbar = Snackbar.make(getCurrentFocus(), "Enter a valid confirmation code", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.textblackcolor));
                snackbar.show();
            }
        });
    }

    /**
     * Shows a per-second "min : sec" countdown until the given epoch millis and then brings the
     * verify button back.
     */
    public void startTimer(final Long otpTimeout){

        // Only one countdown may tick; the earlier runnable is cancelled before a new one replaces
        // it.
        if(timerRunnable != null)
            handler.removeCallbacks(timerRunnable);

        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Long timeInMillis = System.currentTimeMillis();
                // With 125000 ms left, timeRemain is 125 s and temp is 2, giving "2 min : 5 sec".
                Long timeRemain = otpTimeout - timeInMillis;
                timeRemain = timeRemain/1000;
                Long temp = timeRemain/60;
                // While time remains the runnable reposts itself every second; once it reaches
                // zero it shows the verify button and hides retry and the code panel.
                if(timeRemain>0 ) {
                    String timeData = temp + " min : " + (timeRemain - (60 * temp)) + " sec";
                    Spannable str = new SpannableString("You can generate a fresh code after ");
                    str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showTextColor)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Spannable str2 = new SpannableString(timeData);

                    timeCounterTV.setText("");
                    timeCounterTV.setText(str);
                    str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeCounterTV.append(str2);
                    handler.postDelayed(this, 1000);
                }
                else{
                    otpLL.setVisibility(View.GONE);
                    btnLL.setVisibility(View.VISIBLE);

                    verifyPhoneBT.setVisibility(View.VISIBLE);
                    retryBtn.setVisibility(View.GONE);
                }
            }
        };

        // The first tick runs one second later, so the countdown text first appears after a
        // second.
        handler.postDelayed(timerRunnable, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isPhoneVerified) {
            Log.e("in on resume ", "sssssssssssss");
            ServerAPI.JsonObjectRequest(Phone_number_with_miss_call_nov_2019.this, Request.Method.GET, null, JodiUrl.getStatus(), token, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(JSONArray result) {

                }

                @Override
                public void onSuccess(JSONObject result) {

                    try {
                        boolean isPhoneVerifieds = result.getBoolean("isphoneverified");
                        // A server flag that differs from the local one triggers a profile reload,
                        // and mainFun redraws the screen from it.
                        if (isPhoneVerifieds != isPhoneVerified) {
                            updateOwnProfileData();
                        } else {
                            // Otherwise the check counts as failed, and the dialing prompt is
                            // rebuilt from the current code and number.
                            verificationFailedCount = verificationFailedCount + 1;

                            String verifyTxt =  "Are you dialing from " + countryCodeAns + " " + mobileNumber;
                            dialFromTV.setText(verifyTxt);
                            if (isFormValid()) {
                                // The failure panels appear only for a valid number and a profile
                                // otptimeout below 5.
                                if (Long.parseLong(ProfileData.otptimeout) < 5) {

                                    // Example flow: an edit sets the count to 1, the first return
                                    // gives 2 and shows the retry button, and the next return
                                    // gives 3 and shows the contact-us panel instead.
                                    if (verificationFailedCount == 2) {

                                        Phone_number_with_miss_call_nov_2019.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                verifyFailLL.startAnimation(shakeAnimation);
                                                verifyFailLL.setVisibility(View.VISIBLE);
                                                retryBtn.setVisibility(View.VISIBLE);
                                                verifyPhoneBT.setVisibility(View.GONE);
                                                contactUsLL.setVisibility(View.GONE);
                                            }
                                        });

                                    } else if (verificationFailedCount > 2) {
                                        verifyFailLL.startAnimation(shakeAnimation);
                                        verifyFailLL.setVisibility(View.VISIBLE);
                                        retryBtn.setVisibility(View.GONE);
                                        verifyPhoneBT.setVisibility(View.GONE);
                                        contactUsLL.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(String result) throws JSONException {

                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // Opens the list picker with the current code; its result comes back under request
            // code 1 in onActivityResult.
            case R.id.countryCodeET:
                Intent intent = new Intent(this, SearchInListActivity.class);
                intent.putExtra(COUNTRY_CODE, countryCodeET.getText().toString());
                intent.putExtra(TYPE, "country_code");
                startActivityForResult(intent,1);
                break;

            case R.id.verifyBtn:
                if(isFormValid()) {
                    Log.e("otp timeout ", "is " + otpTimeout);
                    // With an unchanged pair, a running window reopens the code panel and an
                    // expired one sends a new code; with a changed pair, saveMobileNumber saves
                    // first and sends on success.
                    if(countryCodeAns.equals(oldCountryCode) && mobileNumber.equals(oldMobileNumber)) {

                        if (otpTimeout > System.currentTimeMillis()){
                            startTimer(otpTimeout);
                            otpLL.setVisibility(View.VISIBLE);
                            btnLL.setVisibility(View.GONE);

                            contactUsLL.setVisibility(View.GONE);
                        }
                        else{
                            sendOTPCall();
                        }
                    }
                    else
                        saveMobileNumber();
                }
                else {
                    errorMessageForPhone.setText(getResources().getString(R.string.invalidMobNo));
                    errorMessageForPhone.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.submitOtpBtn:
                verifyOTP();
                break;

            case R.id.retryBtn:
            case R.id.tryAgainBtn:

                Log.e("otp timeout ", "is retry" + otpTimeout);
                // For an unchanged pair: a running window reopens the code panel, a timeout above
                // 5 that has expired resends, and any other case, including the initial 0, opens
                // the dialler with supportNumber.
                if(countryCodeAns.equals(oldCountryCode) && mobileNumber.equals(oldMobileNumber)) {

                    if (otpTimeout > System.currentTimeMillis()){
                        startTimer(otpTimeout);
                        if(verifyFailLL.getVisibility() == View.VISIBLE){

                            verifyFailLL.startAnimation(AnimationUtils.loadAnimation(Phone_number_with_miss_call_nov_2019.this, R.anim.fade_out));
                            verifyFailLL.setVisibility(View.GONE);
                            retryBtn.setVisibility(View.GONE);

                        }
                        otpLL.setVisibility(View.VISIBLE);
                        btnLL.setVisibility(View.GONE);
                        contactUsLL.setVisibility(View.GONE);
                    }
                    else if(otpTimeout > 5 && otpTimeout <= System.currentTimeMillis()){
                        sendOTPCall();
                    }
                    else {
                        // ACTION_DIAL opens the dialler with the number filled in; the user still
                        // places the call.
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:"+supportNumber));
                        startActivity(i);
                    }
                }
                else
                    saveMobileNumber();
                break;

            case R.id.contactUsBtn:
                // The contact screen receives a "from" extra of 1.
                Intent  contactUsIntent = new Intent(getApplicationContext(), ContactUsActivity.class);
                contactUsIntent.putExtra("from",1);
                startActivity(contactUsIntent);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && data != null){
            if(data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")){

                String code = data.getStringExtra(NAME);
                // The picked value must contain a plus followed by the code; "Name +44" splits
                // into "Name " and "44", giving "+44".
                String[] s = code.split("\\+");
                countryCodeAns = "+" + s[1];
                countryCodeET.setText(countryCodeAns);

                // A new country restarts the failure count, so the retry and contact-us panels
                // need fresh unverified checks.
                verificationFailedCount = 0;
                if(verifyFailLL.getVisibility() == View.VISIBLE){
                    verifyFailLL.startAnimation(AnimationUtils.loadAnimation(Phone_number_with_miss_call_nov_2019.this, R.anim.fade_out));
                    verifyFailLL.setVisibility(View.GONE);

                    retryBtn.setVisibility(View.GONE);
                    verifyPhoneBT.setVisibility(View.VISIBLE);

                }

                contactUsLL.setVisibility(View.GONE);

                btnLL.setVisibility(View.VISIBLE);
                otpLL.setVisibility(View.GONE);

                // "+91" and any other code each get their own missed-call number and verify-button
                // text from string resources.
                if(countryCodeET.getText().toString().equals("+91")) {
                    supportNumber = getResources().getString(R.string.indianMissedCallNo);
                    verifyPhoneBT.setText(getResources().getString(R.string.indianNumberVerifyBtn));
                }
                else {
                    supportNumber = getResources().getString(R.string.nonIndianMissedCallNo);
                    verifyPhoneBT.setText(getResources().getString(R.string.nonIndianNumberVerifyBtn));
                }

            }
        }
    }
}
