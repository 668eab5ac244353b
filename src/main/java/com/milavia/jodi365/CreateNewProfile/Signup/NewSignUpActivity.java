/*
 * Runs the sign-up screen, which collects a first name, an optional last name, an email and a
 * password. Each field is checked when it gains or loses focus and again as the user types, with
 * the message shown on its TextInputLayout. Pressing the button validates every field, then hands
 * the lowercased email to SessionAPI with this activity as the MyCallBackV2. When onResponse(true)
 * arrives, saveAPI posts the sign-up, stores the returned session values in the MyPrefs
 * preferences and opens PhoneNumberActivity. The *Ans fields, the progress dialog pd and the
 * enabled state of signUpBtn are shared by the listeners, the validator and the network callbacks.
 */
package com.milavia.jodi365.CreateNewProfile.Signup;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.PhoneNumberActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.NotificationUtils;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.MyCallBackV2;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SessionAPI;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the sign-up button and as the MyCallBackV2 that receives
 * the email-existence result from SessionAPI.
 */
public class NewSignUpActivity extends AppCompatActivity implements View.OnClickListener, MyCallBackV2 {

    EditText firstNameET;
    EditText lastNameET;
    EditText userEmailET;
    EditText passwordET;
    TextInputLayout firstNameInputLayout;
    TextInputLayout lastNameInputLayout;
    TextInputLayout emailInputLayout;
    TextInputLayout passwordInputLayout;
    Button signUpBtn;
    TextView signUpTV;
    TextView servicePolicyTV;
    TextView somethingWrongTV;

    /**
     * These hold the last trimmed text read from each field. The focus listeners write them,
     * isSignUpdetailsValid overwrites all four, and saveAPI sends whatever they hold at that
     * moment.
     */
    String firstnameAns = "";
    String lastNameAns = "";
    String emailAns = "";
    String passwordAns = "";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z.]+";
    /**
     * Only ASCII letters and spaces pass, so "Anne Marie" matches, while "O'Neil" and "Ann2" fail.
     * matches() needs the whole string to fit, and at least one character.
     */
    String namePattern = "[A-Z a-z]+";

    private SessionAPI sessionAPI;
    /**
     * These are the JSON field names for request and response bodies and the keys for preferences.
     * isLogin and IsSignupPending are key strings, not flags.
     */
    final String USERNAME = "username";
    final String PASSWORD = "password";
    final String SIGNUP_FROM = "signupfrom";
    final String MANUFACTURER = "manufacturer";
    final String MODEL = "model";
    final String VERSION = "version";
    final String VERSION_RELEASE = "versionRelease";
    final String UNIQUE_ID = "uniqueid";
    final String isLogin = "isLogin";
    final String MyPREFERENCES = "MyPrefs";
    final String FIRSTNAME = "firstname";
    final String IsSignupPending = "issignuppending";
    final String LASTNAME = "lastname";
    final String CurrentQuestionNumber = "currentquestionnumber";
    final String EMAIL = "email";
    final String TOKEN = "token";
    public SharedPreferences sharedpreferences;
    boolean doesEmailExist = false;
    private ProgressDialog pd;
    /**
     * Device details are read once, when the activity object is constructed, and are used only
     * when saveAPI builds its request.
     */
    String manufacturer = android.os.Build.MANUFACTURER;
    String model = android.os.Build.MODEL;
    int version = Build.VERSION.SDK_INT;
    String versionRelease = android.os.Build.VERSION.RELEASE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_signup);
        EventTracker.logEvent("Signup page visited");
        // defineView must run first because it assigns signUpBtn. Calling setOnClickListener
        // before it would throw a NullPointerException.
        defineView();
        signUpBtn.setOnClickListener(this);
    }

    /**
     * Binds every view, builds the two clickable text lines and attaches a focus listener and a
     * text watcher to each input field. It also opens the MyPrefs preferences that the sign-up
     * success path writes to.
     */
    public void defineView() {
        firstNameET = (EditText) findViewById(R.id.firstNameET);
        lastNameET = (EditText) findViewById(R.id.lastnameET);
        userEmailET = (EditText) findViewById(R.id.editext_signup_email);
        passwordET = (EditText) findViewById(R.id.passwordET);
        firstNameInputLayout = (TextInputLayout) findViewById(R.id.input_layout_firstName);
        lastNameInputLayout = (TextInputLayout) findViewById(R.id.lastName_input_layout);
        emailInputLayout = (TextInputLayout) findViewById(R.id.input_layout_email);
        passwordInputLayout = (TextInputLayout) findViewById(R.id.pass_input_layout);
        signUpBtn = (Button) findViewById(R.id.signupBtn);
        signUpTV = (TextView) findViewById(R.id.signUpTV);
        servicePolicyTV = (TextView) findViewById(R.id.servicePolicyTV);
        somethingWrongTV = (TextView) findViewById(R.id.something_wrong);
        sessionAPI = new SessionAPI(NewSignUpActivity.this, "");
        Spannable word;
        // The plain "have account" prompt is coloured across its full length. The login link is
        // appended after it further down.
        word = new SpannableString(getResources().getString(R.string.haveAcc));
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Typeface regularTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);

        Spannable wordTwo;
        wordTwo = new SpannableString(" " + getResources().getString(R.string.login));
        // The TypefaceSpan(Typeface) constructor exists only from API 28. Older devices show the
        // link in the TextView's default font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            wordTwo.setSpan(new TypefaceSpan(regularTypeface), 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(final TextPaint textPaint) {
                // Uses the paint's theme link colour and removes the underline so the login link
                // looks like styled text.
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
            }

            @Override
            public void onClick(View tv) {
                // Resolves selectableItemBackground from the application theme to give the tapped
                // view a touch ripple before moving to the login screen.
                int[] attrs = new int[]{R.attr.selectableItemBackground /* index 0 */};
                TypedArray typedArray = getApplication().obtainStyledAttributes(attrs);
                tv.setBackgroundResource(typedArray.getResourceId(0, 0));
                typedArray.recycle();
                Intent intent = new Intent(NewSignUpActivity.this, NewLoginActivity.class);
                startActivity(intent);
            }

        };
        // setText must come before append, or the prompt would replace the link.
        // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
        signUpTV.setText(word);
        wordTwo.setSpan(clickableSpan, 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signUpTV.append(wordTwo);
        signUpTV.setMovementMethod(LinkMovementMethod.getInstance());


        Spannable wordNew;
        // The span offsets used below are tied to this exact sentence. Any change to the wording
        // means recounting them.
        wordNew = new SpannableString("By signing up, I agree to the Terms of Service and Privacy Policy.");
        wordNew.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioText)), 0, wordNew.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanTermsofService = new ClickableSpan() {
            @Override
            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setColor(getResources().getColor(R.color.greenOnColor));
                textPaint.setUnderlineText(false);
            }

            @Override
            public void onClick(View tv) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.datingsite.example/terms-of-service"));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    EventTracker.logEvent("Error browser: Terms of service");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setColor(getResources().getColor(R.color.greenOnColor));
                textPaint.setUnderlineText(false);
            }

            @Override
            public void onClick(View tv) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.datingsite.example/privacy-policy"));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    EventTracker.logEvent("Error browser: Privacy policy");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The ends are exclusive. Indexes 30 to 46 cover "Terms of Service" and 51 to 65 cover
        // "Privacy Policy", which leaves the final full stop outside the link.
        wordNew.setSpan(clickableSpanTermsofService, 30, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordNew.setSpan(clickableSpanPrivacyPolicy, 51, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        servicePolicyTV.setText(wordNew);
        servicePolicyTV.setMovementMethod(LinkMovementMethod.getInstance());

        // This is the same private store that the sign-up success path later fills with the token
        // and name.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        firstNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Each listener keeps its own counter. The first focus event on an empty field only
            // raises it, so simply tapping into a blank field does not show an error.
            int focusCount = 0;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                somethingWrongTV.setVisibility(View.GONE);

                firstnameAns = firstNameET.getText().toString().trim();
                if (TextUtils.isEmpty(firstnameAns)) {
                    if (focusCount == 0) {
                        focusCount++;
                    } else {
                        firstNameInputLayout.setErrorEnabled(true);
                        firstNameInputLayout.setError(getResources().getString(R.string.firstNameReq));
                    }
                } else if (!firstnameAns.matches(namePattern)) {
                    firstNameInputLayout.setErrorEnabled(true);
                    firstNameInputLayout.setError(getResources().getString(R.string.firstnameInvalid));
                } else if (firstnameAns.length() > 40) {
                    firstNameInputLayout.setErrorEnabled(true);
                    firstNameInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                } else {
                    firstNameInputLayout.setError(null);
                    firstNameInputLayout.setErrorEnabled(false);
                }
            }
        });

        firstNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                somethingWrongTV.setVisibility(View.GONE);

                firstNameInputLayout.setError(null);
                firstNameInputLayout.setErrorEnabled(false);

                if (s.length() > 40) {
                    firstNameInputLayout.setErrorEnabled(true);
                    firstNameInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        lastNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            int focusCount = 0;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                somethingWrongTV.setVisibility(View.GONE);

                lastNameAns = lastNameET.getText().toString().trim();
                if (TextUtils.isEmpty(lastNameAns)) {
                    if (focusCount == 0) {
                        focusCount++;
                    }
                } else if (!lastNameAns.matches(namePattern)) {
                    lastNameInputLayout.setErrorEnabled(true);
                    lastNameInputLayout.setError(getResources().getString(R.string.lastNameInvalid));
                } else if (lastNameAns.length() > 40) {
                    lastNameInputLayout.setErrorEnabled(true);
                    lastNameInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                }
            }
        });

        lastNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                somethingWrongTV.setVisibility(View.GONE);

                lastNameInputLayout.setError(null);
                lastNameInputLayout.setErrorEnabled(false);

                if (s.length() > 40) {
                    lastNameInputLayout.setErrorEnabled(true);
                    lastNameInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        userEmailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            int focusCount = 0;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                somethingWrongTV.setVisibility(View.GONE);

                emailAns = userEmailET.getText().toString().trim();
                if (TextUtils.isEmpty(emailAns)) {
                    if (focusCount == 0) {
                        focusCount++;
                    } else {
                        emailInputLayout.setErrorEnabled(true);
                        emailInputLayout.setError(getResources().getString(R.string.enterEmail));
                    }
                } else if (emailAns.length() > 50) {
                    emailInputLayout.setErrorEnabled(true);
                    emailInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                } else if (!emailAns.matches(emailPattern)) {
                    emailInputLayout.setErrorEnabled(true);
                    emailInputLayout.setError(getResources().getString(R.string.error_invalid_email));
                } else {
                    emailInputLayout.setError(null);
                    emailInputLayout.setErrorEnabled(false);
                    JSONObject params = new JSONObject();
                    try {
                        // Sends the address as typed, not lowercased, unlike the check that signUp
                        // makes.
                        params.put(USERNAME, emailAns);
                        Log.e("USERNAME", params.getString(USERNAME));
                        ServerAPI.StringRequest(getApplicationContext(), Request.Method.POST,
                                JodiUrl.getDoesEmailExists(), params, null, false,
                                new ServerAPI.VolleyCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.e("USERNAME", "" + result);
                                        // A body of exactly "true" is treated as the address being
                                        // free and clears the error. Any other body shows the
                                        // already-exists message, which is the same meaning
                                        // onResponse gives to true.
                                        if (result.equals("true")) {
                                            emailInputLayout.setError(null);
                                            emailInputLayout.setErrorEnabled(false);
                                        } else {
                                            emailInputLayout.setErrorEnabled(true);
                                            emailInputLayout.setError(getResources().getString(R.string.alreadyExistEmailError));
                                        }
                                    }

                                    @Override
                                    public void onSuccess(JSONObject response) {

                                    }

                                    @Override
                                    public void onSuccess(JSONArray response) {

                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                        Log.e("errors ", error.toString());
                                        Log.e("USERNAME", "GOt Error");
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        userEmailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                somethingWrongTV.setVisibility(View.GONE);

                emailInputLayout.setError(null);
                emailInputLayout.setErrorEnabled(false);
                if (s.length() > 50) {
                    emailInputLayout.setErrorEnabled(true);
                    emailInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            int focusCount = 0;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                somethingWrongTV.setVisibility(View.GONE);

                passwordAns = passwordET.getText().toString().trim();
                if (TextUtils.isEmpty(passwordAns)) {
                    if (focusCount == 0) {
                        focusCount++;
                    } else {
                        passwordInputLayout.setErrorEnabled(true);
                        passwordInputLayout.setError(getResources().getString(R.string.passwordReq));
                    }
                } else if (passwordAns.length() < 8) {
                    passwordInputLayout.setErrorEnabled(true);
                    passwordInputLayout.setError(getResources().getString(R.string.minimum_8));
                } else if (passwordAns.length() > 20) {
                    passwordInputLayout.setErrorEnabled(true);
                    passwordInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                } else {
                    passwordInputLayout.setError(null);
                    passwordInputLayout.setErrorEnabled(false);
                }
            }
        });

        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                somethingWrongTV.setVisibility(View.GONE);

                passwordInputLayout.setError(null);
                passwordInputLayout.setErrorEnabled(false);
                // This counts untrimmed characters, so padding spaces can trigger the limit here
                // even though the focus check would accept the trimmed value.
                if (s.length() > 20) {
                    passwordInputLayout.setErrorEnabled(true);
                    passwordInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signupBtn:
                Log.e("SignUp", "Clicked");
                // The button is disabled before any work to block repeat submissions. Every
                // failure path in signUp, onResponse, onErrorResponse and the saveAPI callbacks
                // turns it back on.
                signUpBtn.setEnabled(false);
                signUp();
                break;
        }
    }

    /**
     * Shows an indeterminate dialog that the user cannot cancel, then validates. On success, the
     * outcome arrives later through onResponse or onErrorResponse, and the dialog stays up until
     * one of those or the sign-up callbacks closes it.
     */
    public void signUp() {
        pd = ProgressDialog.show(NewSignUpActivity.this, "", "Please wait...", true, false);
        if (isSignUpdetailsValid()) {
            Log.e("SignUp", "Email Validation");
            EventTracker.setUserId(emailAns);
            EventTracker.logEvent("Signup clicked");
            EventTracker.setUserProperty("email", emailAns);

            JSONObject params = new JSONObject();
            try {
                // The existence check uses the lowercased address. saveAPI later sends emailAns
                // with its original case.
                params.put(USERNAME, emailAns.toLowerCase());
                sessionAPI.doesEmailExit(this, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // pd can already be null if onPause ran in between, so each dismissal is guarded.
            if (pd != null)
                pd.dismiss();
            signUpBtn.setEnabled(true);
        }
    }

    /**
     * Posts the collected sign-up values and, on a well-formed reply, saves the session and moves
     * on to phone-number entry. It is reached only from onResponse(true), so the fields have
     * already passed isSignUpdetailsValid.
     */
    private void saveAPI() {
        JSONObject params = new JSONObject();
        JSONObject deviceFingerPrint = new JSONObject();
        try {
            deviceFingerPrint.put(UNIQUE_ID, Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            deviceFingerPrint.put(MANUFACTURER, manufacturer);
            deviceFingerPrint.put(VERSION_RELEASE, versionRelease);
            deviceFingerPrint.put(VERSION, version);
            deviceFingerPrint.put(MODEL, model);

            params.put(EMAIL, emailAns);
            params.put(FIRSTNAME, firstnameAns);
            // An empty last name is left out of the body entirely rather than sent as an empty
            // string.
            if (lastNameAns.length() > 0)
                params.put(LASTNAME, lastNameAns);
            params.put(SIGNUP_FROM, 2);
            params.put(PASSWORD, passwordAns);
            params.put("timer", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("SignUp", "Signup API calling");
        // No token is passed because the user has no session before this call succeeds.
        ServerAPI.JsonObjectRequest(NewSignUpActivity.this,
                Request.Method.POST, params, JodiUrl.getSignup(),
                null, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        somethingWrongTV.setVisibility(View.GONE);
                        // A reply counts as a sign-up only when it carries both firstname and
                        // token. Anything else falls to the generic failure branch.
                        if (response.has("firstname") && response.has(TOKEN)) {
                            Log.e("SignUp", "SignUp Successful");
                            // Values are only staged on the editor at this point. They reach
                            // storage only at the commit after this try block.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putBoolean(isLogin, true);
                            try {
                                ((AppController) getApplication()).setFirstName(response.getString("firstname"));
                                ((AppController) getApplication()).setToken(response.getString("token"));
                                editor.putString(TOKEN, response.getString(TOKEN));
                                editor.putString(FIRSTNAME, response.getString("firstname"));
                                editor.putString(IsSignupPending, response.getString(IsSignupPending));
                                editor.putString(CurrentQuestionNumber, response.getString(CurrentQuestionNumber));
                                // org.json returns a JSON null from getString as the text "null".
                                // Both that and a missing key are stored as an empty last name.
                                if (response.has(LASTNAME) && !response.getString(LASTNAME).equals("null")) {
                                    editor.putString(LASTNAME, response.getString(LASTNAME));
                                } else {
                                    editor.putString(LASTNAME, "");
                                }

                                // Reads the ah_firebase store. When is_new_token is true or absent
                                // and a non-empty regId is saved, that id is sent to the server
                                // now that a session exists.
                                SharedPreferences sharedPreferencesSignup = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                                boolean getTokenAttempt = sharedPreferencesSignup.getBoolean("is_new_token", true);
                                if (getTokenAttempt) {
                                    String savedToken = sharedPreferencesSignup.getString("regId", "");
                                    if (!savedToken.equals("")) {
                                        NotificationUtils.sendRegistrationToServer(savedToken, getApplicationContext());
                                    }
                                }

                                EventTracker.setUserId(emailAns);
                                EventTracker.logEvent("Signup completed");
                                EventTracker.setUserProperty("email", emailAns);

                                // Clearing the task means Back cannot return to this screen. The
                                // isFrom extra tells the next screen where the user came from.
                                Intent intent = new Intent(NewSignUpActivity.this, PhoneNumberActivity.class);
                                intent.putExtra("isFrom", "SignUp");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                // The dialog is dismissed before the new screen starts so its
                                // window does not outlive the activity.
                                if (pd != null && pd.isShowing())
                                    pd.dismiss();
                                startActivity(intent);
                                // finish only schedules teardown, so the commit after this block
                                // still runs in the same callback.
                                NewSignUpActivity.this.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (pd != null)
                                    pd.dismiss();
                                signUpBtn.setEnabled(true);
                                somethingWrongTV.setVisibility(View.VISIBLE);
                                return;
                            }
                            // commit runs only when every getString above succeeds. If one
                            // throws, nothing is saved and the generic error is shown. getString
                            // throws when issignuppending or currentquestionnumber is absent.
                            editor.commit();
                        } else {
                            // This branch is reached when the reply lacks firstname or token. The
                            // dialog is closed, the button re-enabled and the generic error shown.
                            if (pd != null)
                                pd.dismiss();
                            signUpBtn.setEnabled(true);
                            Log.e("SignUp", "SignUp data corrupt");
                            somethingWrongTV.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network or HTTP failures of the sign-up post end here, which leaves the
                        // form ready to be submitted again.
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                        signUpBtn.setEnabled(true);
                        Log.e("SignUp", "API Fails");
                        somethingWrongTV.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(JSONArray response) {

                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {

                    }
                });
    }

    public boolean isSignUpdetailsValid() {
        firstnameAns = firstNameET.getText().toString().trim();
        lastNameAns = lastNameET.getText().toString().trim();
        emailAns = userEmailET.getText().toString().trim();
        passwordAns = passwordET.getText().toString().trim();

        if (TextUtils.isEmpty(firstnameAns)) {
            firstNameInputLayout.setErrorEnabled(true);
            firstNameInputLayout.setError(getResources().getString(R.string.firstNameReq));
            return false;
        } else if (!firstnameAns.matches(namePattern)) {
            firstNameInputLayout.setErrorEnabled(true);
            firstNameInputLayout.setError(getResources().getString(R.string.firstnameInvalid));
            return false;
        } else if (firstnameAns.length() > 40) {
            firstNameInputLayout.setErrorEnabled(true);
            firstNameInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
            return false;
        } else if (!TextUtils.isEmpty(lastNameAns) && !lastNameAns.matches(namePattern)) {
            lastNameInputLayout.setErrorEnabled(true);
            lastNameInputLayout.setError(getResources().getString(R.string.lastNameInvalid));
            return false;
        } else if (lastNameAns.length() > 40) {
            lastNameInputLayout.setErrorEnabled(true);
            lastNameInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
            return false;
        } else if (TextUtils.isEmpty(emailAns)) {
            emailInputLayout.setError(getResources().getString(R.string.enterEmail));
            emailInputLayout.setErrorEnabled(true);
            return false;
        } else if (emailAns.length() > 50) {
            emailInputLayout.setErrorEnabled(true);
            emailInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
            return false;
        } else if (!emailAns.matches(emailPattern)) {
            emailInputLayout.setErrorEnabled(true);
            emailInputLayout.setError(getResources().getString(R.string.error_invalid_email));
            return false;
        } else if (TextUtils.isEmpty(passwordAns)) {
            passwordInputLayout.setError(getResources().getString(R.string.passwordReq));
            passwordInputLayout.setErrorEnabled(true);
            return false;
        } else if (passwordAns.length() < 8) {
            passwordInputLayout.setErrorEnabled(true);
            passwordInputLayout.setError(getResources().getString(R.string.minimum_8));
            return false;
        } else if (passwordAns.length() > 20) {
            passwordInputLayout.setErrorEnabled(true);
            passwordInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fetches the signed-in user's profile with the token held by AppController. It stores the raw
     * JSON and a ProfileData built from it, tags analytics and crash reports with the profile's
     * email and id, then opens PhoneNumberActivity as a new task.
     */
    public void updateOwnProfileData() {
        ServerAPI.JsonObjectRequest(getApplication(), Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(),
                ((AppController) getApplication()).getToken(), new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Storing profile data
                        ((AppController) getApplication()).setUserdata(response);
                        ProfileData profile = new ProfileData(response);
                        ((AppController) getApplication()).setUser(profile);
                        try {
                            // Reads email and userid as static ProfileData fields rather than from
                            // the profile instance created above.
                            EventTracker.setUserId(ProfileData.email);
                            EventTracker.logEvent("Signup completed");
                            EventTracker.setUserProperty("email", ProfileData.email);

                            ((AppController) getApplication()).logEvent("sign_up", ProfileData.email, ProfileData.userid);
                            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                            crashlytics.setUserId(ProfileData.userid);
                            crashlytics.setUserId(ProfileData.email);

                            Intent i = new Intent(NewSignUpActivity.this, PhoneNumberActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            if (pd != null && pd.isShowing())
                                pd.dismiss();
                            startActivity(i);
                            NewSignUpActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());
                        signUpBtn.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(JSONArray response) {

                    }

                    @Override
                    public void onSuccess(String response) {

                    }
                });
    }

    /**
     * Dismissing the dialog and dropping the reference when the screen is paused avoids a leaked
     * window. Every later dismissal checks pd for null for this reason.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * This is the result of the existence check started in signUp. A true value means the address
     * is free, so the dialog is kept up and saveAPI takes over.
     */
    @Override
    public void onResponse(boolean response) {
        somethingWrongTV.setVisibility(View.GONE);
        if (response) {
            doesEmailExist = false;
            emailInputLayout.setError(null);
            emailInputLayout.setErrorEnabled(false);
            Log.e("SignUp", "Email Verified");
            saveAPI();
        } else {
            // The address is taken, so the error is shown and the form is handed back to the user
            // with the button enabled and the dialog closed.
            Log.e("SignUp", "Email already exist");
            doesEmailExist = true;
            emailInputLayout.setErrorEnabled(true);
            emailInputLayout.setError(getResources().getString(R.string.alreadyExistEmailError));

            if (signUpBtn != null)
                signUpBtn.setEnabled(true);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        somethingWrongTV.setVisibility(View.VISIBLE);
        if (signUpBtn != null)
            signUpBtn.setEnabled(true);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        Log.e("Error->", "Something went wrong. Please try again.");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed while the dialog is still showing. It is
        // usually already null after onPause.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
