/*
 * Shows the signed-in user's account screen: read-only name, email and phone, each with its
 * verification state, plus a password form and panels that lead to contact flows for hiding or
 * deleting the profile. onCreate reads the auth token and calls defineView, which binds the
 * widgets and calls mainFun; mainFun derives isPhoneVerified and isEmailVerified from
 * ProfileData.reliabilityRating and AllNotificationModel.emailstatus, then redraws both sections
 * through editEmails and editPhone. Every server call goes through ServerAPI with a callback, and
 * a confirmed verification ends in updateOwnProfileData, which reloads the profile and runs
 * mainFun again. A phone code request and an email link request share one 60-second countdown on
 * countdownHandler, and isotp tells the countdown which of the two it serves. From onResume until
 * onPause, a poll on interval refreshes AllNotificationModel.emailstatus, and the email countdown
 * checks that value on each tick.
 */
package com.milavia.jodi365.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.ForgotPasswordActivity;
import com.milavia.jodi365.Data.AllNotificationModel;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.Setting.OtpView;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.ServerAPI;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for every view registered in onCreate, so a single onClick
 * dispatches all taps by view id.
 */
public class PhoneEmailVerificationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The email-verified dialog built by dialogFun; it is kept in a field so that onDestroy can
     * dismiss it if it is still showing.
     */
    private Dialog dialog;
    TextInputLayout inputLayoutEmail;
    OtpView otpViews, emailOtpView;
    EditText FnameET, LnameET;
    TextView errorMessageForPhone, hideProfileTV, delAccTV,firstNameStatusTV;
    Button submitOtpBtn, submitEmailOtpBtn;
    LinearLayout otpLL, emailOtpLL,DelAccountLL,HideProfileLL;
    ScrollView scrollViewAcc;
    EditText  emailET, editMobileET, countryCodeET;
    TextView emailStatusTV, changePassTV , emailSpamHintTV, emailRetryLinkTV;
    TextView phoneStatusTV, errorEmail, timerTV, failedTV, contactusTV,HideProfileMainTV,DelAccountMainTV,learnMoreTV;
    Button UpdateEmailBT, verifyEmailBT, verifyPhoneBT, updatePhoneBT;
    ProgressBar progressBar;
    LinearLayout emailBtnLL, timerLL,changePassLL;
    /**
     * Runs the notification poll while the screen is resumed. The countdown uses the separate
     * handler countdownHandler.
     */
    final Handler interval = new Handler();
    /**
     * The notification poll task. onResume builds a new one each time, and onPause and onDestroy
     * remove whichever one is current from interval.
     */
    Runnable runnable;

    /**
     * Keys looked up both in ProfileData.reliabilityRating by mainFun and in the status response
     * that onResume requests.
     */
    public final String IS_EMAIL_VARIFIED= "isemailverified";
    public final String IS_PHONE_VARIFIED= "isphoneverified";
    public final String USER_NAME="username";
    /**
     * COUNTRY_CODE and TYPE are sent as extras to SearchInListActivity, where COUNTRY_CODE is both
     * a key and the TYPE value; NAME is the extra that onActivityResult reads back.
     */
    public final String COUNTRY_CODE="country_code";
    public final String TYPE = "type";
    public final String NAME = "name";


    /**
     * emailETAns holds the trimmed email text and countryCodeAns the dialling code, usually with a
     * leading '+'; mobileNumber follows the phone field through its watcher; token is sent with
     * every request this screen makes except the notification poll.
     */
    String emailETAns = "", countryCodeAns = "", mobileNumber = "", token = "";
    /**
     * oldCountryCode and oldMobileNumber hold the last number known to be saved, with the code in
     * "+91" form; the verifyPhone click compares them to decide whether to save before it requests
     * a code.
     */
    String supportNumber = "+910123456789", oldCountryCode = "", oldMobileNumber = "";
    /**
     * isotp is true while the running countdown belongs to a phone code and false while it belongs
     * to an email link; it chooses the branch taken by each tick in startTimer.
     */
    boolean isPhoneVerified = false , isEmailVerified = false, isotp = false;
    /**
     * Absolute deadline of the current countdown in epoch milliseconds, set to now plus 60000 when
     * a code or link is sent.
     */
    Long otpTimeout = 0l;
    int verificationFailedCount = 0;
    /**
     * The progress dialog returned by ServerAPI.StringRequest in sendEmailVerifyLink, kept so that
     * onDestroy can dismiss it.
     */
    private ProgressDialog apiPd;

    //change pass
    LinearLayout passwordLL;
    /**
     * Password form fields; each input layout shows the error that its watcher or updatePassword
     * chooses.
     */
    EditText oldPassET, newPassET, retypePassET;
    private TextInputLayout oldPassIL, newPassIL, retypePassIL;
    /**
     * Trimmed text of the new-password field, stored on every change so that the retype watcher
     * can compare against it.
     */
    String newTypePass = "";
    Button savePassBtn, changePassBtn , forgotPassBtn;

    /**
     * Registers the click listeners only after defineView, because before it runs the view fields
     * are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        // The token is read once here; later requests in this activity reuse this copy, while
        // getAllNotifications reads it again each time.
        token = ((AppController) getApplication()).getToken();

        defineView();

        verifyEmailBT.setOnClickListener(this);
        UpdateEmailBT.setOnClickListener(this);
        countryCodeET.setOnClickListener(this);
        verifyPhoneBT.setOnClickListener(this);
        submitOtpBtn.setOnClickListener(this);
        submitEmailOtpBtn.setOnClickListener(this);
        changePassBtn.setOnClickListener(this);
        savePassBtn.setOnClickListener(this);
        forgotPassBtn.setOnClickListener(this);
        HideProfileMainTV.setOnClickListener(this);
        DelAccountMainTV.setOnClickListener(this);
        HideProfileLL.setOnClickListener(this);
        DelAccountLL.setOnClickListener(this);
        hideProfileTV.setOnClickListener(this);
        delAccTV.setOnClickListener(this);
        changePassTV.setOnClickListener(this);

    }



    /**
     * Binds the toolbar and views, fills the name fields, builds the learn-more link and calls
     * mainFun, then adds the email watcher and sets the first-name screening status.
     */
    private void defineView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.accountToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // Tints the up arrow drawn by the toolbar to the dark text colour.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
        }

        emailSpamHintTV = (TextView)findViewById(R.id.tvemailerror1);
        emailRetryLinkTV = (TextView)findViewById(R.id.tvemailerror2);

        FnameET = findViewById(R.id.firstNameET);
        LnameET = findViewById(R.id.lastnameET);
        // Names come from the static ProfileData fields, are title-cased for display, and the two
        // fields are disabled so they cannot be edited here.
        FnameET.setText(CommonMethods.ConvertStringTitleCase(ProfileData.prospectfirstname));
        LnameET.setText(CommonMethods.ConvertStringTitleCase(ProfileData.prospectlastname));


        FnameET.setEnabled(false);
        LnameET.setEnabled(false);

        emailET = findViewById(R.id.editEmail);
        emailStatusTV = findViewById(R.id.emailStatus);
        verifyEmailBT = findViewById(R.id.verifyEmails);
        UpdateEmailBT = findViewById(R.id.updateEmails);
        countryCodeET = findViewById(R.id.countryCodeET);
        editMobileET = findViewById(R.id.editMobile);
        phoneStatusTV = findViewById(R.id.phoneStatus);
        verifyPhoneBT = findViewById(R.id.verifyPhone);
        errorMessageForPhone = findViewById(R.id.errorPhone);
        emailBtnLL = findViewById(R.id.emailBtnLL);
        errorEmail = findViewById(R.id.emailError);
        inputLayoutEmail = findViewById(R.id.input_layout_email);
        otpLL = findViewById(R.id.otpLL);
        emailOtpLL = findViewById(R.id.emailOtpLL);
        submitOtpBtn = findViewById(R.id.submitOtpBtn);
        submitEmailOtpBtn = findViewById(R.id.submitEmailOtpBtn);
        otpViews = (OtpView) findViewById(R.id.otp_view);
        emailOtpView = (OtpView) findViewById(R.id.email_otp_view);
        scrollViewAcc =  findViewById(R.id.scrollViewAcc);

        // change Password
        oldPassET =  findViewById(R.id.oldPassET);
        changePassLL = findViewById(R.id.changePassLL);
        passwordLL = findViewById(R.id.passwordLL);
        changePassBtn = findViewById(R.id.changePswdBtn);
        oldPassIL = findViewById(R.id.oldPassIL);
        newPassIL = findViewById(R.id.newPassIL);
        retypePassIL = findViewById(R.id.retypePassIL);
        savePassBtn =  findViewById(R.id.savePassBtn);
        newPassET =  findViewById(R.id.newPassET);
        retypePassET =  findViewById(R.id.retypePassET);
        forgotPassBtn = findViewById(R.id.forgotPassBtn);


        timerLL = findViewById(R.id.timerLL);
        timerTV = findViewById(R.id.timerTV);
        failedTV = findViewById(R.id.failedTV);
        contactusTV = findViewById(R.id.contactusTV);
        progressBar = findViewById(R.id.timerProgressBar);

        HideProfileMainTV = findViewById(R.id.hideProifleMain);
        DelAccountMainTV = findViewById(R.id.delAccMain);
        HideProfileLL = findViewById(R.id.hideProfileHead);
        DelAccountLL = findViewById(R.id.delAccHead);
        hideProfileTV = findViewById(R.id.hideProfile);

        delAccTV = findViewById(R.id.delAcc);
        learnMoreTV  = findViewById(R.id.learnMore);
        changePassTV = findViewById(R.id.chngpasshead);
        firstNameStatusTV = findViewById(R.id.firstnamestatus);


        // Light font applied below to the linked tail of the delete-account text.
        Typeface font = ResourcesCompat.getFont(this.getApplicationContext(), R.font.opensans_light);

        String str = getResources().getString(R.string.delAccSub1);
        SpannableString spanString = new SpannableString(str);
        // Opens an external page with ACTION_VIEW; when no app can handle it, the
        // ActivityNotFoundException is logged to EventTracker instead of crashing the screen.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://faqs.example/account-management/why-not-delete-profile-oneself"));
                    startActivity(i);
                }catch (ActivityNotFoundException e) {
                    EventTracker.logEvent("Error browser: Learn more");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the link underline; the colour comes from the ForegroundColorSpan set on
                // the same range.
                ds.setUnderlineText(false);
            }
        };

        // the last 11 characters of the text form the link
        spanString.setSpan(clickableSpan, spanString.length()-11, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiPurple)), spanString.length()-11, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(font, spanString.length()-11, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        learnMoreTV.setMovementMethod(LinkMovementMethod.getInstance());
        learnMoreTV.setText(spanString);

        // mainFun runs before the email watcher is attached, so the setText in editEmails during
        // this first fill does not show the Update button.
        mainFun();

        emailET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits whose removed and inserted lengths differ take effect: typing or
                // deleting qualifies, but replacing one character with another (before 1, count 1)
                // or a setText of equal length leaves the buttons unchanged.
                if (before != count) {
                    emailBtnLL.setVisibility(View.VISIBLE);
                    verifyEmailBT.setVisibility(View.GONE);
                    emailOtpLL.setVisibility(View.GONE);
                    emailETAns = emailET.getText().toString().trim();
                    if (!emailETAns.matches(emailPattern) || s.length() <= 0) {

                        inputLayoutEmail.setErrorEnabled(true);
                        inputLayoutEmail.setError("Invalid email address");
                        // The Update button is shown only for an address that passes the pattern,
                        // so isEmailExist is never started from a malformed one.
                        UpdateEmailBT.setVisibility(View.GONE);

                    } else {
                        inputLayoutEmail.setErrorEnabled(false);

                        UpdateEmailBT.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });


        // The string "true" means the first name is still awaiting screening; any other value,
        // including "false", shows it as approved.
        if (ProfileData.firstnameunmoderated.equals("true")) {

            firstNameStatusTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unverified, 0,0,0);
            firstNameStatusTV.setText(getResources().getString(R.string.screeningpen));
            firstNameStatusTV.setTextColor(getResources().getColor(R.color.jodiorangelight));

        }else {

            firstNameStatusTV.setTextColor(getResources().getColor(R.color.JodiGreen));
            firstNameStatusTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0,0,0);
            firstNameStatusTV.setText("APPROVED");

        }


    }

    /**
     * Shows the email-verified dialog and hides the email timer and error. Both callers run it
     * only when AllNotificationModel.emailstatus is true and call mainFun right after, and mainFun
     * keeps isEmailVerified true through that same status.
     */
    void dialogFun() {
        timerLL.setVisibility(View.GONE);
        errorEmail.setVisibility(View.GONE);
        ImageButton closeIcon;
        TextView tvemailverified;
        ImageView imageIcon;
        dialog = new Dialog(this, R.style.LargeDialog);
        dialog.setContentView(R.layout.dialog_email_verified);
        closeIcon = (ImageButton) dialog.findViewById(R.id.close_icon);
        tvemailverified = (TextView) dialog.findViewById(R.id.tvemailverified);
        imageIcon = (ImageView) dialog.findViewById(R.id.imageIcon);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses; the dialog stays in the field until onDestroy.
                dialog.dismiss();
            }
        });
        isEmailVerified = true;

    }

    /**
     * Recomputes both verification flags, redraws the email and phone sections from ProfileData,
     * and attaches the three password watchers. updateOwnProfileData and the email flows call it
     * again, so the watchers are attached again each time.
     */
    private void mainFun() {

        // isPhoneVerified is true only when the map exists, has the key, and the value's
        // toString() equals "true"; a missing map, a missing key or any other value gives false.
        if (ProfileData.reliabilityRating!= null && ProfileData.reliabilityRating.containsKey(IS_PHONE_VARIFIED))
        {
            if (ProfileData.reliabilityRating.get(IS_PHONE_VARIFIED).toString().equals("true")) {
                isPhoneVerified = true;
            }else
                isPhoneVerified = false;
        }else {
            isPhoneVerified = false;
        }


        // Email counts as verified from the stored rating or from the last polled email status;
        // otherwise the Verify button is shown and Update is hidden.
        if (ProfileData.reliabilityRating!= null && ProfileData.reliabilityRating.containsKey(IS_EMAIL_VARIFIED)
                && ProfileData.reliabilityRating.get(IS_EMAIL_VARIFIED).toString().equals("true")) {
            isEmailVerified = true;
        } else if (AllNotificationModel.emailstatus) {
            isEmailVerified = true;
        }else {
            emailBtnLL.setVisibility(View.VISIBLE);
            verifyEmailBT.setVisibility(View.VISIBLE);
            UpdateEmailBT.setVisibility(View.GONE);
            isEmailVerified = false;
        }
        // These must run after both flags are set, because each one branches on its flag.
        editEmails();
        editPhone();

        oldPassET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flags an over-length value as soon as it is typed; afterTextChanged then runs
                // the full check.
                if (s.toString().trim().length() > 20) {
                    oldPassIL.setError(getResources().getString(R.string.max_Word_Limit));
                    oldPassIL.setErrorEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Order of checks: empty gives the enter-password error, 8 to 20 characters clears
                // the error, under 8 gives minimum_8, and over 20 gives the limit. For example
                // "abc" (3 characters) gets minimum_8, and a 21-character value gets
                // max_Word_Limit.
                String oldPasswordValue = s.toString().trim();
                if (oldPasswordValue.length() == 0) {
                    oldPassIL.setError(getResources().getString(R.string.enterPassErr));
                    oldPassIL.setErrorEnabled(true);
                } else if (isPasswordValid(oldPasswordValue)) {
                    oldPassIL.setErrorEnabled(false);
                } else if (oldPasswordValue.length() < 8) {
                    oldPassIL.setError(getResources().getString(R.string.minimum_8));
                    oldPassIL.setErrorEnabled(true);
                } else if (oldPasswordValue.length() > 20) {
                    oldPassIL.setError(getResources().getString(R.string.max_Word_Limit));
                    oldPassIL.setErrorEnabled(true);
                }
            }
        });
        newPassET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept trimmed, so a trailing space does not cause a mismatch with the retype
                // field, which is also trimmed.
                newTypePass = s.toString().trim();
                if (s.toString().trim().length() > 20) {
                    newPassIL.setError(getResources().getString(R.string.max_Word_Limit));
                    newPassIL.setErrorEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newPasswordValue = s.toString().trim();
                if (newPasswordValue.length() == 0) {
                    newPassIL.setError(getResources().getString(R.string.required_field));
                    newPassIL.setErrorEnabled(true);
                } else if (isPasswordValid(newPasswordValue)) {
                    newPassIL.setErrorEnabled(false);
                } else if (newPasswordValue.length() < 8) {
                    newPassIL.setError(getResources().getString(R.string.minimum_8));
                    newPassIL.setErrorEnabled(true);
                } else if (newPasswordValue.length() > 20) {
                    newPassIL.setError(getResources().getString(R.string.max_Word_Limit));
                    newPassIL.setErrorEnabled(true);
                }
            }
        });
        retypePassET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 20) {
                    retypePassIL.setError(getResources().getString(R.string.max_Word_Limit));
                    retypePassIL.setErrorEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String retypePasswordValue = s.toString().trim();
                if (retypePasswordValue.length() == 0) {
                    retypePassIL.setError(getResources().getString(R.string.required_field));
                    retypePassIL.setErrorEnabled(true);
                } else if (isPasswordValid(retypePasswordValue)) {
                    // The match is checked only when the retype value itself has a valid length,
                    // and only when the retype field changes; editing the new password afterwards
                    // does not re-run this comparison.
                    if (retypePasswordValue.equals(newTypePass)) {
                        retypePassIL.setErrorEnabled(false);
                    } else {
                        retypePassIL.setError(getResources().getString(R.string.notMatch));
                        retypePassIL.setErrorEnabled(true);
                    }
                } else if (retypePasswordValue.length() < 8) {
                    retypePassIL.setError(getResources().getString(R.string.minimum_8));
                    retypePassIL.setErrorEnabled(true);
                } else if (retypePasswordValue.length() > 20) {
                    retypePassIL.setError(getResources().getString(R.string.max_Word_Limit));
                    retypePassIL.setErrorEnabled(true);
                }
            }
        });


    }


    /**
     * Fills the phone fields from ProfileData, records the saved number, sets the status, and
     * builds the RESEND and CONTACT US lines that appear when a phone code countdown expires.
     */
    private void editPhone() {
        // For countrycode 91 and phonenumber 9876543210 this gives "+91" and "9876543210", the
        // same forms that isPhoneNumValid and the verifyPhone comparison use.
        countryCodeAns = "+" + ProfileData.countrycode;
        mobileNumber = "" + ProfileData.phonenumber;
        editMobileET.setText(mobileNumber);
        countryCodeET.setText(countryCodeAns);

        // Snapshot of the saved number; the verifyPhone click sends a code straight away only
        // while both fields still equal these values.
        oldCountryCode = countryCodeAns;
        oldMobileNumber = mobileNumber;

        if (isPhoneVerified) {
            phoneStatusTV.setTextColor(getResources().getColor(R.color.JodiGreen));
            phoneStatusTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
            phoneStatusTV.setText("VERIFIED");

            // A verified number is locked, and its Verify button and code entry are hidden.
            countryCodeET.setEnabled(false);
            editMobileET.setEnabled(false);
            verifyPhoneBT.setVisibility(View.GONE);
            otpLL.setVisibility(View.GONE);
        } else {
            phoneStatusTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unverified, 0, 0, 0);
            phoneStatusTV.setText("UNVERIFIED");
            phoneStatusTV.setTextColor(getResources().getColor(R.color.jodiorangelight));
            otpLL.setVisibility(View.GONE);
        }

        // beforeTextChanged captures the text as it was before the edit. onTextChanged replaces it
        // with the new text. While the phone is unverified, an edit that changes the length also
        // hides the phone error and the code entry.
        editMobileET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mobileNumber = editMobileET.getText().toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobileNumber = editMobileET.getText().toString().trim();
                if (!isPhoneVerified) {
                    if (before != count) {
                        errorMessageForPhone.setVisibility(View.GONE);
                        otpLL.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // failedTV becomes a grey prompt followed by a RESEND link that requests a fresh phone
        // code; the countdown makes it visible when a phone code expires.
        Spannable resendSpan = new SpannableString("Didn't receive code?");
        resendSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text)), 0, resendSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        failedTV.setText(resendSpan);
        resendSpan = new SpannableString(" RESEND");
        resendSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // Applies the theme's selectableItemBackground to the tapped view for touch
                // feedback, and recycles the TypedArray once its resource id has been read.
                int[] attrs = {R.attr.selectableItemBackground};
                TypedArray typedArray = getApplication().obtainStyledAttributes(attrs);
                view.setBackgroundResource(typedArray.getResourceId(0, 0));
                typedArray.recycle();

                sendOTPCall();
            }
        }, 0, resendSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        failedTV.append(resendSpan);
        failedTV.setMovementMethod(LinkMovementMethod.getInstance());

        // Same prompt with a CONTACT US link that opens ContactUsActivity with the extra "from"
        // set to 4.
        Spannable contactusSpan = new SpannableString("Didn't receive code?");
        contactusSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text)), 0, contactusSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactusTV.setText(contactusSpan);

        contactusSpan = new SpannableString(" CONTACT US");
        contactusSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                int[] attrs = {R.attr.selectableItemBackground};
                TypedArray typedArray = getApplication().obtainStyledAttributes(attrs);
                view.setBackgroundResource(typedArray.getResourceId(0, 0));
                typedArray.recycle();

                Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
                intent.putExtra("from", 4);

                startActivity(intent);

            }
        }, 0, contactusSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactusTV.append(contactusSpan);
        contactusTV.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * The tick of the current countdown. startTimer replaces it, and sendOTPCall, onBackPressed
     * and onDestroy remove its pending post from countdownHandler.
     */
    Runnable countdownRunnable ;
    private void sendOTPCall() {
        // Only one countdown may tick on countdownHandler at a time, so any pending tick of an
        // earlier timer is cancelled before a new code is requested.
        if(countdownRunnable!=null)
        countdownHandler.removeCallbacks(countdownRunnable);
        // Long.parseLong accepts a leading plus sign, so "+91" is sent as 91; saveMobileNumber
        // strips the sign first.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("countrycode", Long.parseLong(countryCodeAns));
            jsonParam.put("phonenumber", Long.parseLong(mobileNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("otp api params "," "+ jsonParam.toString());

        // On success a new 60-second deadline starts with isotp true, the code entry and submit
        // button appear, and the RESEND line is hidden until the countdown ends.
        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getPhoneVerificationOtp(), jsonParam, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // Example: sent at 1,000,000 ms gives a deadline of 1,060,000; the first tick, at
                // 1,001,000, computes 59,000 / 1000 = 59 and shows "59s".
                otpTimeout = System.currentTimeMillis() + 60000L;
                isotp = true;
                otpLL.setVisibility(View.VISIBLE);
                submitOtpBtn.setVisibility(View.VISIBLE);
                startTimer(otpTimeout);
                timerLL.setVisibility(View.VISIBLE);
                failedTV.setVisibility(View.GONE);

            }

            @Override
            public void onError(VolleyError error) {
                // A 409 status means the number is already taken and shows the message under the
                // field; any other failure leaves the screen unchanged.
                if (error.networkResponse != null && error.networkResponse.statusCode == 409) {
                    errorMessageForPhone.setVisibility(View.VISIBLE);
                    errorMessageForPhone.setText(getResources().getString(R.string.alreadyExistNumber));
                }
            }

            @Override
            public void onSuccess(JSONObject jsonobject) {
            }

            @Override
            public void onSuccess(JSONArray jsonarray) {

            }
        });


    }

    /**
     * Saves a changed number and, when the server answers "true", requests a code for it through
     * sendOTPCall.
     */
    private void saveMobileNumber() {
        // The character class removes every '-', '+' and '^', so "+91" becomes "91" before it is
        // parsed.
        countryCodeAns = countryCodeAns.replaceAll("[-+^]*", "");
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("countrycode", Long.parseLong(countryCodeAns));
            jsonParam.put("phonenumber", Long.parseLong(mobileNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("params for ", "saving mob num " + jsonParam);
        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getSaveNumber(), jsonParam, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("true")) {
                    // The '+' is added back so that the next verifyPhone comparison, which uses
                    // the "+91" form from the field, sees the number as already saved.
                    oldCountryCode = "+" + countryCodeAns;
                    oldMobileNumber = mobileNumber;
                    // The deadline is cleared here, and sendOTPCall sets a new one when its
                    // request succeeds.
                    otpTimeout = 0l;
                    ProfileData.phonenumber = mobileNumber;
                    ProfileData.countrycode = countryCodeAns;
                    sendOTPCall();
                }

            }

            @Override
            public void onError(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.statusCode == 409) {
                    errorMessageForPhone.setVisibility(View.VISIBLE);
                    errorMessageForPhone.setText(getResources().getString(R.string.alreadyExistNumber));
                }
            }

            @Override
            public void onSuccess(JSONObject jsonobject) {

            }

            @Override
            public void onSuccess(JSONArray jsonarray) {

            }
        });
    }

    /**
     * Shows ProfileData.email with its status. The null key listener and setEnabled(false) in both
     * branches keep the field from being typed into, so its text changes only through setText.
     */
    private void editEmails() {
        emailETAns = ProfileData.email;
        emailET.setText(emailETAns);
        emailET.setKeyListener(null);
        if (isEmailVerified) {
            emailStatusTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
            emailStatusTV.setTextColor(getResources().getColor(R.color.JodiGreen));
            emailStatusTV.setText("VERIFIED");
            emailET.setEnabled(false);
            verifyEmailBT.setVisibility(View.GONE);
            emailBtnLL.setVisibility(View.GONE);
            emailSpamHintTV.setVisibility(View.GONE);
            emailRetryLinkTV.setVisibility(View.GONE);
            timerLL.setVisibility(View.GONE);
            errorEmail.setVisibility(View.GONE);
        } else {
            emailET.setEnabled(false);
            emailStatusTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unverified, 0, 0, 0);
            emailStatusTV.setText("UNVERIFIED");
            emailStatusTV.setTextColor(getResources().getColor(R.color.jodiorangelight));
        }
    }

    /**
     * Posts the lowercased address; the result "true" is taken to mean it is free and leads to
     * saveEmailID, and any other result shows the already-associated error.
     */
    private void isEmailExist() {
        JSONObject jsonParam = new JSONObject();
        if (emailETAns != "") {
            try {
                jsonParam.put("username", emailETAns.toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonParam.put("username", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getDoesEmailExists(), jsonParam, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("true")) {
                    inputLayoutEmail.setErrorEnabled(false);
                    saveEmailID(emailETAns.toLowerCase());
                } else {

                    inputLayoutEmail.setErrorEnabled(true);
                    inputLayoutEmail.setError("This email address is already associated with ExampleApp user account");
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Any request error, whatever its status, shows the same toast.
                Toast.makeText(PhoneEmailVerificationActivity.this, "Email Does't exist", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject jsonobject) {

            }

            @Override
            public void onSuccess(JSONArray jsonarray) {

            }
        });

    }

    /**
     * Changes the account email to saveEmail; on "true" the status returns to unverified and the
     * Update button is hidden.
     */
    private void saveEmailID(String saveEmail) {

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("newusername", saveEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("params for changing ", "email: " + jsonParam);
        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getChangeUsername(), jsonParam, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("true")) {
                    UpdateEmailBT.setVisibility(View.GONE);
                    emailStatusTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unverified, 0, 0, 0);
                    emailStatusTV.setText("UNVERIFIED");
                    emailStatusTV.setTextColor(getResources().getColor(R.color.jodiorangelight));

                    // isEmailVerified still describes the previous address at this point: a
                    // previously verified user gets the email code entry, and an unverified one
                    // gets the Verify button.
                    if (isEmailVerified) {
                        emailOtpLL.setVisibility(View.VISIBLE);
                    } else {
                        verifyEmailBT.setVisibility(View.VISIBLE);
                    }

                    Toast.makeText(PhoneEmailVerificationActivity.this, "Email address updated.", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(JSONObject jsonobject) {

            }

            @Override
            public void onSuccess(JSONArray jsonarray) {

            }
        });
    }

    /**
     * The toolbar's up arrow closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Accepts 6 to 15 digits: "12345" fails, while "123456" and "123456789012345" pass.
     */
    private boolean isNumberValid(String number) {
        if (number.length() >= 6 && number.length() < 16 && number.matches("[0-9]+")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts lengths 8 to 20 inclusive; callers choose the error text for the cases that fail.
     */
    private boolean isPasswordValid(String password) {
        if (password.length() >= 8 && password.length() <= 20) {
            return true;

        }
        return false;
    }


    /**
     * While either item is unverified, fetches the server status and reloads the profile when it
     * differs. It then polls notifications at once, again after 10 s, and every 30 s after that,
     * and collapses the hide and delete panels when another screen has set
     * ProfileData.deleteHideStatus.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if ((!isEmailVerified || !isPhoneVerified)) {
            ServerAPI.JsonObjectRequest(this, com.android.volley.Request.Method.GET, null, JodiUrl.getStatus(), token, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(JSONObject jsonobject) {
                    try {
                        // The phone flag is compared first, and either mismatch triggers one
                        // reload. A missing key throws JSONException, which is caught, so no
                        // reload happens.
                        if (jsonobject.getBoolean(IS_PHONE_VARIFIED) != isPhoneVerified) {
                            updateOwnProfileData();
                        } else if (jsonobject.getBoolean(IS_EMAIL_VARIFIED) != isEmailVerified) {
                            updateOwnProfileData();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


                @Override
                public void onError(VolleyError error) {

                }

                @Override
                public void onSuccess(String result) throws JSONException {

                }

                @Override
                public void onSuccess(JSONArray jsonarray) {

                }
            });

        }
        getAllNotifications();

        // Each tick reposts itself; the runnable reference is stored so that onPause can remove
        // the pending post.
        runnable = new Runnable() {
            @Override
            public void run() {
                getAllNotifications();
                interval.postDelayed(this, 1000 * 30);
            }
        };
        interval.postDelayed(runnable, 1000 * 10);

        if (ProfileData.deleteHideStatus) {

            if (DelAccountLL.getVisibility() == View.VISIBLE) {

                DelAccountLL.setVisibility(View.GONE);
                DelAccountMainTV.setVisibility(View.VISIBLE);
            }

            if (HideProfileLL.getVisibility() == View.VISIBLE) {

               HideProfileLL.setVisibility(View.GONE);
               HideProfileMainTV.setVisibility(View.VISIBLE);
            }
           // The flag is consumed here, so the collapse happens only once per time it is set.
           ProfileData.deleteHideStatus = false;

        }
    }

    /**
     * Fetches the user's own profile, stores the raw JSON and a new ProfileData on AppController,
     * then calls mainFun to recompute the flags and redraw from ProfileData. It uses the
     * application context rather than this activity.
     */
    public void updateOwnProfileData() {
       Log.e("calling "," get own profile");
        ServerAPI.JsonObjectRequest(getApplication(), com.android.volley.Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonobject) {
                ((AppController) getApplication()).setUserdata(jsonobject);
                ProfileData profileData = new ProfileData(jsonobject);
                ((AppController)getApplication()).setUser(profileData);
                mainFun();

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onSuccess(JSONArray jsonarray) {

            }

            @Override
            public void onError(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }

        });

    }


    /**
     * Posts the entered phone code. On "true" it hides the entry, shows a full-screen success
     * dialog that only its button can close, and reloads the profile so that the status reads
     * verified.
     */
    public void verifyOTP() {

        JSONObject jsonParam = new JSONObject();
        try {

            jsonParam.put("otpvalue", otpViews.getOTP());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("OTP value is "," "+ otpViews.getOTP());
        ServerAPI.StringRequest(this, com.android.volley.Request.Method.POST, JodiUrl.getOtpVerifyPhone(), jsonParam, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("true")) {
                    otpLL.setVisibility(View.GONE);
                    UpdateEmailBT.setVisibility(View.GONE);
                    final Dialog d = new Dialog(PhoneEmailVerificationActivity.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                    d.setContentView(R.layout.phone_verified_success_dialog);
                    d.setCancelable(false);
                    Button Ok = (Button) d.findViewById(R.id.continueBtn);
                    Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                        }
                    });
                    d.show();
                    updateOwnProfileData();
                }
            }

            @Override
            public void onError(VolleyError error) {    // otp valid false
                // Snackbar needs a view to attach to, so when nothing has focus a 409 (wrong code)
                // shows no message.
                if (getCurrentFocus() != null) {
                    if (error.networkResponse != null && error.networkResponse.statusCode == 409) {
                        Snackbar alretSingal = Snackbar.make(getCurrentFocus(), "Enter a valid code", Snackbar.LENGTH_SHORT);
                        View snackView = alretSingal.getView();
                        snackView.setBackgroundColor(getResources().getColor(R.color.textblackcolor));
                        alretSingal.show();
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject jsonobject) {

            }

            @Override
            public void onSuccess(JSONArray jsonarray) {

            }
        });

    }

    /**
     * Posts the email code without the six-character check that the phone submit button applies;
     * on "true" it hides the entry and reloads the profile.
     */
    public void verifyEmailOTP() {

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("otp", emailOtpView.getOTP());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.e("OTP value is "," "+ emailOtpView.getOTP());
        ServerAPI.StringRequest(this, com.android.volley.Request.Method.POST, JodiUrl.getVerifyEmailOtp(), jsonParam, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("true")) {
                    emailOtpLL.setVisibility(View.GONE);
                    updateOwnProfileData();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getCurrentFocus() != null && error != null) {
                    if (error.networkResponse != null && error.networkResponse.statusCode == 409) {
                        Snackbar alretSingal = Snackbar.make(getCurrentFocus(), "Enter a valid confirmation code", Snackbar.LENGTH_SHORT);
                        View snackView = alretSingal.getView();
                        snackView.setBackgroundColor(getResources().getColor(R.color.textblackcolor));
                        alretSingal.show();
                    }
                }

            }

            @Override
            public void onSuccess(JSONObject jsonobject) {

            }

            @Override
            public void onSuccess(JSONArray jsonarray) {

            }
        });

    }


    /**
     * Requests a verification email with an empty body. A "true" result starts a 60-second email
     * countdown unless the poll already reports the address verified, in which case the verified
     * dialog appears; any other result shows the spam hint with CONTACT US instead.
     */
    public void sendEmailVerifyLink() {
        apiPd = ServerAPI.StringRequest(this, com.android.volley.Request.Method.POST, JodiUrl.getVerifyEmail(), "", token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("true")) {
                    if (AllNotificationModel.emailstatus) {
                        dialogFun();
                        mainFun();
                        errorEmail.setVisibility(View.GONE);
                    } else {
                        Log.e("email_staus 1"," " + AllNotificationModel.emailstatus);
                        // With isotp false, every tick checks AllNotificationModel.emailstatus,
                        // which the poll on interval keeps refreshing, so a click on the link in
                        // the email ends the countdown with the verified dialog.
                        otpTimeout = System.currentTimeMillis() + 60000L;
                        isotp = false;
                        startTimer(otpTimeout);
                        timerLL.setVisibility(View.VISIBLE);
                        failedTV.setVisibility(View.GONE);
                        errorEmail.setVisibility(View.VISIBLE);
                        verifyEmailBT.setVisibility(View.GONE);
                    }
                } else {
                    if (AllNotificationModel.emailstatus) {
                        dialogFun();
                        mainFun();
                        errorEmail.setVisibility(View.GONE);

                    } else {
                        verifyEmailBT.setVisibility(View.GONE);
                        // No countdown starts on this path; the spam text and the CONTACT US link,
                        // which opens ContactUsActivity with "from" set to 8, appear at once.
                        errorEmail.setText(R.string.spam1);
                        errorEmail.setVisibility(View.VISIBLE);
                        Spannable readUP = new SpannableString(getResources().getString(R.string.spam));
                        readUP.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showTextColor)), 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        emailSpamHintTV.setVisibility(View.VISIBLE);
                        emailRetryLinkTV.setText(readUP);
                        readUP = new SpannableString(" CONTACT US");

                        // Font Manage
                        Typeface font = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
                        Typeface boldFont = Typeface.create(font, Typeface.BOLD);
                        readUP.setSpan(boldFont, 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        readUP.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        emailRetryLinkTV.setVisibility(View.VISIBLE);

                        readUP.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(ds.linkColor);
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View view) {
                                int[] attrs = {R.attr.selectableItemBackground};
                                TypedArray typedArray = getApplication().obtainStyledAttributes(attrs);
                                view.setBackgroundResource(typedArray.getResourceId(0, 0));

                                Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
                                intent.putExtra("from", 8);

                                startActivity(intent);

                            }
                        }, 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        emailRetryLinkTV.append(readUP);
                        emailRetryLinkTV.setMovementMethod(LinkMovementMethod.getInstance());


                    }
                    Log.e("email_staus 2"," " + AllNotificationModel.emailstatus);

                }
            }

            @Override
            public void onError(VolleyError error) {

                // Any failure of the request gives the same generic toast.
                Toast.makeText(getApplicationContext(), "Something wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject jsonobject) {

            }

            @Override
            public void onSuccess(JSONArray jsonarray) {

            }
        });


    }


    /**
     * Validates all three fields and shows every error at once, then posts the old and new
     * password. isInvalid is set by the old-password and retype-field checks and by the
     * old-equals-new check.
     */
    public void updatePassword() {
        // Lengths here are counted on the raw text, while the field watchers trim first, so
        // surrounding spaces can count here but not in the live errors.
        String oldPassword = oldPassET.getText().toString();
        String newPassword = newPassET.getText().toString();
        String retypePassword = retypePassET.getText().toString();
        boolean isInvalid = false;
        if (oldPassword.length() == 0) {
            oldPassIL.setError(getResources().getString(R.string.enterPassErr));
            oldPassIL.setErrorEnabled(true);
            isInvalid = true;
        } else if (isPasswordValid(oldPassword)) {
            oldPassIL.setErrorEnabled(false);
        } else if (oldPassword.length() > 20) {
            oldPassIL.setError(getResources().getString(R.string.max_Word_Limit));
            oldPassIL.setErrorEnabled(true);
            isInvalid = true;
        }else {
            oldPassIL.setError(getResources().getString(R.string.minimum_8));
            oldPassIL.setErrorEnabled(true);
            isInvalid = true;
        }

        // This check sets errors but not isInvalid. A bad new password is still blocked through
        // the retype check: with both fields set to "short1", the retype value has 6 characters
        // and gets minimum_8.
        if (newPassword.length() == 0) {
            newPassIL.setError(getResources().getString(R.string.required_field));
            newPassIL.setErrorEnabled(true);
        } else if (isPasswordValid(newPassword)) {
            newPassIL.setErrorEnabled(false);
        } else if (newPassword.length() > 20) {
            newPassIL.setError(getResources().getString(R.string.max_Word_Limit));
            newPassIL.setErrorEnabled(true);
        }else {
            newPassIL.setError(getResources().getString(R.string.minimum_8));
            newPassIL.setErrorEnabled(true);
        }

        if (retypePassword.length() == 0) {
            retypePassIL.setError(getResources().getString(R.string.required_field));
            retypePassIL.setErrorEnabled(true);
            isInvalid = true;
        } else if (isPasswordValid(retypePassword)) {
            if (retypePassword.equals(newPassword)) {
                retypePassIL.setErrorEnabled(false);
            } else {
                retypePassIL.setError(getResources().getString(R.string.notMatch));
                retypePassIL.setErrorEnabled(true);
                isInvalid = true;
            }
        } else if (retypePassword.length() > 20) {
            retypePassIL.setError(getResources().getString(R.string.max_Word_Limit));
            retypePassIL.setErrorEnabled(true);
            isInvalid = true;
        }else {
            retypePassIL.setError(getResources().getString(R.string.minimum_8));
            retypePassIL.setErrorEnabled(true);
            isInvalid = true;
        }
        // Reusing the old password is rejected only when the new one is non-empty; an empty pair
        // is already caught by the retype-empty check.
        if (oldPassword.equals(newPassword) && !newPassword.isEmpty()) {
            newPassIL.setError(getResources().getString(R.string.newPassDifferent));
            newPassIL.setErrorEnabled(true);
            isInvalid = true;
        }

        if (!isInvalid) {
            Log.e("Now call api", " for save password");
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("newpassword", newPassword);
                jsonParam.put("oldpassword", oldPassword);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ServerAPI.StringRequest(this, com.android.volley.Request.Method.POST, JodiUrl.getChangePassword(), jsonParam, token, true, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {

                    // The snackbar needs a focused view, and the success handling sits inside that
                    // check. On "true" it closes the form and clears all three fields and their
                    // errors.
                    if (getCurrentFocus() != null) {
                        if (result.equals("true")) {
                            Snackbar alretSingal = Snackbar.make(getCurrentFocus(), "Password is changed successfully", Snackbar.LENGTH_SHORT);
                            View snackView = alretSingal.getView();
                            snackView.setBackgroundColor(getResources().getColor(R.color.textblackcolor));
                            alretSingal.show();
                            passwordLL.setVisibility(View.GONE);
                            changePassLL.setVisibility(View.VISIBLE);
                            oldPassET.getText().clear();
                            oldPassIL.setErrorEnabled(false);
                            newPassET.getText().clear();
                            newPassIL.setErrorEnabled(false);
                            retypePassET.getText().clear();
                            retypePassIL.setErrorEnabled(false);

                        }

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Both 502 and 409 are shown as a wrong old password; other failures show
                    // nothing.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 502) {
                        oldPassIL.setError("Incorrect! Enter the correct password.");
                        oldPassIL.setErrorEnabled(true);
                    }else if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 409) {
                        oldPassIL.setError("Incorrect! Enter the correct password.");
                        oldPassIL.setErrorEnabled(true);
                    }
                }

                @Override
                public void onSuccess(JSONObject jsonobject) {

                }

                @Override
                public void onSuccess(JSONArray jsonarray) {

                }
            });

        }
    }

    /**
     * Re-reads the code from the field, so any '+' stripped by saveMobileNumber comes back. For
     * "+91" the number must be exactly 10 digits ("98765" fails); for any other code, 6 to 15
     * digits pass, for example "+44" with "7911123".
     */
    private boolean isPhoneNumValid() {
        countryCodeAns = countryCodeET.getText().toString().trim();
        if (countryCodeAns.equals("+91")) {
            if (mobileNumber.length() == 10 && mobileNumber.matches("[0-9]+")) {
                return true;
            }
        } else if (mobileNumber.length() >= 6 && mobileNumber.length() < 16 && mobileNumber.matches("[0-9]+")) {
            return true;
        }
        return false;
    }

     /**
      * Read by the email watcher in defineView; the watcher first runs after construction, so this
      * field is already initialised by then.
      */
     String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z]+\\.+[a-zA-Z]+";
     /**
      * Kept apart from interval so that removing the poll in onPause does not cancel a running
      * countdown.
      */
     final Handler countdownHandler = new Handler();
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.countryCodeET:
                // Opens the country picker with the current code; request code 1 is the one that
                // onActivityResult handles.
                Intent intent = new Intent(this, SearchInListActivity.class);
                intent.putExtra(COUNTRY_CODE, countryCodeET.getText().toString());
                intent.putExtra(TYPE, COUNTRY_CODE);
                startActivityForResult(intent, 1);
                break;

            case R.id.verifyEmails:
                sendEmailVerifyLink();
                break;

            // An unchanged number only asks for a code; a changed one is saved first, and the
            // save then asks for the code.
            case R.id.verifyPhone:
                if (isPhoneNumValid()) {
                    if (countryCodeAns.equals(oldCountryCode) && mobileNumber.equals(oldMobileNumber)) {
                        sendOTPCall();
                    } else {
                        saveMobileNumber();
                    }
                } else {
                    errorMessageForPhone.setText(getResources().getString(R.string.invalidMobNo));
                    errorMessageForPhone.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.updateEmails:
                isEmailExist();
                break;

            case R.id.submitOtpBtn:
                // Only a six-character code is sent; anything shorter or longer shows the snackbar
                // and makes no request.
                if (otpViews.getOTP().toString().length() == 6) {
                    verifyOTP();
                } else {
                    if (getCurrentFocus() != null) {
                        Snackbar alretSingal = Snackbar.make(getCurrentFocus(), "Enter a valid code", Snackbar.LENGTH_SHORT);
                        View snackView = alretSingal.getView();
                        snackView.setBackgroundColor(getResources().getColor(R.color.textblackcolor));
                        alretSingal.show();
                    }
                }
                break;

            case R.id.submitEmailOtpBtn:
                verifyEmailOTP();
                break;

            case R.id.changePswdBtn:
                // Each section is a pair, a collapsed header and an expanded panel, with one of
                // the two visible. Opening the password form collapses the hide and delete panels
                // so only one section is open.
                changePassLL.setVisibility(View.GONE);
                Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
                passwordLL.setAnimation(bottomUp);
                passwordLL.setVisibility(View.VISIBLE);

                if (DelAccountLL.getVisibility() == View.VISIBLE) {
                    DelAccountLL.setVisibility(View.GONE);
                    DelAccountMainTV.setVisibility(View.VISIBLE);

                }
                if (HideProfileLL.getVisibility() == View.VISIBLE) {
                    HideProfileLL.setVisibility(View.GONE);
                    HideProfileMainTV.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.savePassBtn:
                updatePassword();
                break;
            case R.id.forgotPassBtn:
                Intent intent1 = new Intent(this, ForgotPasswordActivity.class);
                Bundle bundle = new Bundle();
                // Passes the current email text to ForgotPasswordActivity in the "email" extra.
                bundle.putString("email", emailETAns);
                intent1.putExtras(bundle);
                startActivity(intent1);

                break;

            case R.id.hideProifleMain:
                // Opening the hide panel logs an event and collapses the delete panel and the
                // password form.
                EventTracker.logEvent("Contact us clicked hide profile");
                HideProfileLL.setVisibility(View.VISIBLE);
                HideProfileMainTV.setVisibility(View.GONE);

                if (DelAccountLL.getVisibility() == View.VISIBLE) {
                    DelAccountLL.setVisibility(View.GONE);
                    DelAccountMainTV.setVisibility(View.VISIBLE);

                }
                if (passwordLL.getVisibility() == View.VISIBLE) {
                    passwordLL.setVisibility(View.GONE);
                    changePassLL.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.delAccMain:
                // Opening the delete panel logs an event and collapses the hide panel and the
                // password form.
                EventTracker.logEvent("Contact us clicked delete profile");
                DelAccountLL.setVisibility(View.VISIBLE);
                DelAccountMainTV.setVisibility(View.GONE);

                if (HideProfileLL.getVisibility() == View.VISIBLE) {
                    HideProfileLL.setVisibility(View.GONE);
                    HideProfileMainTV.setVisibility(View.VISIBLE);

                }
                if (passwordLL.getVisibility() == View.VISIBLE) {
                    passwordLL.setVisibility(View.GONE);
                    changePassLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.hideProfileHead:

                // Tapping an open panel's header collapses it back to its one-line title.
                HideProfileMainTV.setVisibility(View.VISIBLE);
                HideProfileLL.setVisibility(View.GONE);
                break;
            case R.id.delAccHead:

                DelAccountMainTV.setVisibility(View.VISIBLE);
                DelAccountLL.setVisibility(View.GONE);
                break;

            case R.id.hideProfile:

                // Opens ContactUsActivity with "from" set to 9 for the hide request; the delete
                // request below uses 10.
                Intent intent11 = new Intent(getApplicationContext(), ContactUsActivity.class);
                intent11.putExtra("from", 9);
                startActivity(intent11);
                break;
            case R.id.delAcc:

                Intent intent12 = new Intent(getApplicationContext(), ContactUsActivity.class);
                intent12.putExtra("from", 10);

                startActivity(intent12);
                break;

            case R.id.chngpasshead:
                // Closes the password form without clearing what was typed or any errors shown.
                passwordLL.setVisibility(View.GONE);
                changePassLL.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Starts a once-a-second countdown toward deadlineMillis, an absolute deadline in epoch
     * milliseconds. The phone OTP flow and the email link flow both use it. The first tick runs
     * one second after this call, and each tick reposts itself on countdownHandler while whole
     * seconds remain. In an email countdown, if AllNotificationModel.emailstatus has turned true,
     * the verified dialog is shown and the screen redrawn, and the countdown ends because nothing
     * is reposted.
     */
    public void startTimer(Long deadlineMillis) {

        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Checked first on each tick of an email countdown: once the poll reports the
                // address verified, the dialog shows and nothing is reposted.
                if (!isotp && AllNotificationModel.emailstatus) {
                    dialogFun();
                    mainFun();
                } else {
                    Long currentTimeStamp = System.currentTimeMillis();
                    // Integer division truncates: 59,999 ms left gives 59, and 999 ms left gives
                    // 0, which ends the countdown.
                    Long differenceInSeconds = ((deadlineMillis - currentTimeStamp) / 1000);
                    if (differenceInSeconds > 0) {
                        String timeInSeconds = differenceInSeconds + "s";
                        String timeWithZero;
                        // Pads single digits, so 7 is shown as "07s".
                        if (differenceInSeconds < 10) {
                            timeWithZero = "0" + timeInSeconds;
                        } else
                            timeWithZero = timeInSeconds;

                        // The bar's progress is the whole seconds remaining, counting down from
                        // 59.
                        progressBar.setProgress(differenceInSeconds.intValue());
                        timerTV.setText(timeWithZero);
                        countdownHandler.postDelayed(this, 1000);
                    } else {
                        // Resets the label so that the next countdown starts from "59s" rather
                        // than its last value.
                        timerTV.setText("59s");

                        timerLL.setVisibility(View.GONE);
                        submitOtpBtn.setVisibility(View.GONE);
                        // verificationFailedCount is incremented only here and never reset while
                        // this activity lives. The first expiry of an email countdown offers a
                        // RESEND link, and every later expiry offers CONTACT US instead. A phone
                        // countdown offers the phone code RESEND link.
                        if (isotp) {
                            // A phone countdown only reveals the RESEND line that editPhone built.
                            failedTV.setVisibility(View.VISIBLE);
                        } else if (verificationFailedCount == 0) {
                            failedTV.setVisibility(View.VISIBLE);
                            verificationFailedCount++;

                            Spannable readUP = new SpannableString(getResources().getString(R.string.spam));
                            readUP.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showTextColor)), 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            errorEmail.setVisibility(View.VISIBLE);
                            emailSpamHintTV.setVisibility(View.VISIBLE);
                            emailRetryLinkTV.setText(readUP);

                            // The RESEND link sends the email again through sendEmailVerifyLink
                            // and hides these hint lines until the result arrives.
                            readUP = new SpannableString(" RESEND");
                            readUP.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            verifyEmailBT.setVisibility(View.GONE);
                            emailRetryLinkTV.setVisibility(View.VISIBLE);

                            readUP.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(ds.linkColor);
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View view) {
                                    int[] attrs = {R.attr.selectableItemBackground};
                                    TypedArray typedArray = getApplication().obtainStyledAttributes(attrs);
                                    view.setBackgroundResource(typedArray.getResourceId(0, 0));

                                    sendEmailVerifyLink();
                                    emailSpamHintTV.setVisibility(View.GONE);
                                    emailRetryLinkTV.setVisibility(View.GONE);
                                }
                            }, 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            emailRetryLinkTV.append(readUP);
                            emailRetryLinkTV.setMovementMethod(LinkMovementMethod.getInstance());


                        } else {

                            // Later email expiries show the spam text and a bold CONTACT US link,
                            // which opens ContactUsActivity with "from" set to 8, in place of
                            // RESEND.
                            errorEmail.setText(R.string.spam1);
                            Spannable readUP = new SpannableString(getResources().getString(R.string.spam));
                            readUP.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showTextColor)), 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            emailSpamHintTV.setVisibility(View.VISIBLE);
                            emailRetryLinkTV.setText(readUP);
                            readUP = new SpannableString(" CONTACT US");

                            // Font Manage
                            Typeface font = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
                            Typeface boldFont = Typeface.create(font, Typeface.BOLD);
                            readUP.setSpan(boldFont, 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            readUP.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            emailRetryLinkTV.setVisibility(View.VISIBLE);

                            readUP.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(ds.linkColor);
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View view) {
                                    int[] attrs = {R.attr.selectableItemBackground};
                                    TypedArray typedArray = getApplication().obtainStyledAttributes(attrs);
                                    view.setBackgroundResource(typedArray.getResourceId(0, 0));

                                    Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
                                    intent.putExtra("from", 8);

                                    startActivity(intent);

                                }
                            }, 0, readUP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            emailRetryLinkTV.append(readUP);
                            emailRetryLinkTV.setMovementMethod(LinkMovementMethod.getInstance());

                        }
                    }
                }
            }
        };

        // The first tick runs one second from now; each later tick schedules the next.
        countdownHandler.postDelayed(countdownRunnable, 1000);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the country picker started with request code 1; other results are ignored.
        if (requestCode == 1) {
            if (data != null) {
                if (data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                    countryCodeAns = data.getStringExtra(NAME);
                    // Keeps the text between the first and second '+' and adds the sign back: "X
                    // +91" splits into "X " and "91", which gives "+91".
                    countryCodeAns = countryCodeAns.split("\\+")[1];
                    countryCodeAns = "+" + countryCodeAns;
                    countryCodeET.setText(countryCodeAns);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The countdown runs on countdownHandler, not on interval, so onPause does not stop it.
        // Leaving by back removes its pending tick here.
        super.onBackPressed();

        if (countdownRunnable!=null)
        countdownHandler.removeCallbacks(countdownRunnable);

    }

    /**
     * Refreshes AllNotificationModel.emailstatus from the "verified" field of the "email" object.
     * A missing field or a non-boolean value is caught and the previous value stays; request
     * errors are ignored.
     */
    private void getAllNotifications() {
        Log.e("fun", "get all notificaiton ");
        // Reads the token from AppController on each call rather than using the field set in
        // onCreate.
        String token=((AppController)getApplicationContext()).getToken();
        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getAllNotificationUpdate(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonobject) {
                Log.e("Response",jsonobject+"  getallnotfication");

                if (jsonobject != null) {
                    try {

                        AllNotificationModel.emailstatus = (Boolean) jsonobject.getJSONObject("email").get("verified");
                        Log.e("email_staus ", " "+AllNotificationModel.emailstatus);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONArray jsonarray) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });



    }


    /**
     * Stops only the notification poll; a running countdown keeps ticking while the screen is
     * paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("on Pause","on Pause");
       if (interval!=null)
        interval.removeCallbacks(runnable);
    }

    /**
     * Removes both pending tasks and dismisses any dialog still showing, so that no tick or dialog
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("on destroyed","on destroyed");
        if (interval!=null)
        interval.removeCallbacks(runnable);
        if (countdownRunnable!=null)
        countdownHandler.removeCallbacks(countdownRunnable);

        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        if (apiPd!=null && apiPd.isShowing()){
            apiPd.dismiss();
        }
    }


}
