/*
 * Runs the email-and-password sign-in screen and hands the user on to the next screen once the
 * server accepts them. Both fields are checked as the user types and when focus changes, and
 * checked again in isFormValid before anything is sent. login posts the credentials and device
 * details, saves the returned token and name to the AppController and the MyPrefs preferences, and
 * then calls servergetOwnProfile. That second call reads the token back from the AppController,
 * builds the static profileData, and opens the activity chosen by Path.startNewActivity. The
 * progress dialog pd is shared by both requests and stays up until the profile arrives or one of
 * the requests fails.
 */
package com.milavia.jodi365.CreateNewProfile.Signup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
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
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.Path;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ServerAPI;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class NewLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Input fields whose trimmed text is copied into emailAns and passwordAns by the focus
     * listeners and by isFormValid.
     */
    EditText userEmailET, passwordET;
    Button loginBtn, forgotPswdBtn;
    /**
     * Last trimmed field values. They are refreshed on each focus change and on each login
     * attempt, then read by login for the payload and by servergetOwnProfile for event tracking.
     */
    String emailAns = "", passwordAns = "";
    TextInputLayout emailInputLayout, passwordInputLayout;
    /**
     * Progress dialog opened by login. It is dismissed on either request's error, on profile
     * success, or in onDestroy, so every path checks for null and isShowing first.
     */
    private ProgressDialog pd;
    TextView invalidEmailPassTV, signUpTV, havingTroubleTV;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z.]+";
    Animation shakeAnimation;
    SharedPreferences sharedpreferences;
    /**
     * JSON keys for the login payload, plus the isLogin preference key and the preferences file
     * name.
     */
    String USERNAME = "username", PASSWORD = "password", EXPIRY = "expiry", LOGIN_FROM = "loginfrom",
            DETAILS = "details", MANUFACTURER = "manufacturer", MODEL = "model", VERSION = "version",
            VERSION_RELEASE = "versionRelease", UNIQUE_ID = "uniqueid", IS_FROM_APP = "isFromApp", isLogin = "isLogin",
            MyPREFERENCES = "MyPrefs";
    /**
     * Device details are read from Build once, when the activity is constructed, and are sent in
     * the details object of every login request.
     */
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    int version = Build.VERSION.SDK_INT;
    String versionRelease = Build.VERSION.RELEASE;
    /**
     * Static, so the screen opened after login can reach the profile after this activity finishes.
     */
    public static ProfileData profileData;
    /**
     * Holds the login response's "matchable" value until the profile request decides whether to
     * pass it to the AppController. It stays "" when the key is absent or holds the text "null".
     */
    private String matchableData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences must be opened before any login, because the login success callback writes
        // to them without a null check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        EventTracker.logEvent("Login page visited");

        // defineView must run before the click listeners are attached, since it is what assigns
        // loginBtn and forgotPswdBtn.
        defineView();

        loginBtn.setOnClickListener(this);
        forgotPswdBtn.setOnClickListener(this);
    }

    /**
     * Binds the views, builds the two clickable text links, and attaches the validation listeners
     * to both input fields.
     */
    public void defineView() {

        userEmailET = (EditText) findViewById(R.id.userEmailET);
        passwordET = (EditText) findViewById(R.id.passwordET);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        forgotPswdBtn = (Button) findViewById(R.id.forgotPswdBtn);
        emailInputLayout = (TextInputLayout) findViewById(R.id.input_layout_email);
        passwordInputLayout = (TextInputLayout) findViewById(R.id.pass_input_layout);
        invalidEmailPassTV = (TextView) findViewById(R.id.invalidEmailPassTV);
        signUpTV = (TextView) findViewById(R.id.signUpTV);
        havingTroubleTV = (TextView) findViewById(R.id.tvforgetcontact);

        Typeface font = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);

        Spannable spannableString = new SpannableString(getResources().getString(R.string.havingTroubleLogin));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the theme's link color with no underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(NewLoginActivity.this, ContactUsActivity.class);
                // Tells ContactUsActivity which screen it was opened from.
                intent.putExtra("from", 21);
                startActivity(intent);
            }
        };
        // The link and the font span both run from offset 26 to the end of the string resource, so
        // that resource must be at least 26 characters long. Only that tail of the text is
        // clickable.
        spannableString.setSpan(clickableSpan, 26, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(font, 26, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        havingTroubleTV.setText(spannableString);
        havingTroubleTV.setMovementMethod(LinkMovementMethod.getInstance());

        Spannable spannable = new SpannableString(getResources().getString(R.string.dontHaveAcc));
        // The lead-in text is tinted as a whole, and the clickable " SIGN UP" part is appended
        // after it, so only the appended part opens sign-up.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable spannableSignUp = new SpannableString(" SIGN UP");
        spannableSignUp.setSpan(font, 0, spannableSignUp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Gives the tapped view the theme's selectable background before NewSignUpActivity
                // is started.
                int[] attrs = new int[]{R.attr.selectableItemBackground};
                TypedArray typedArray = getApplication().obtainStyledAttributes(attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                widget.setBackgroundResource(backgroundResource);
                Intent i = new Intent(NewLoginActivity.this, NewSignUpActivity.class);
                startActivity(i);
            }
        };
        signUpTV.setText(spannable);
        spannableSignUp.setSpan(span2, 0, spannableSignUp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps the spans of both pieces. LinkMovementMethod is needed for the
        // ClickableSpan to get taps at all.
        signUpTV.append(spannableSignUp);
        signUpTV.setMovementMethod(LinkMovementMethod.getInstance());


        // Fires on both gaining and losing focus. For a field that starts empty, the first event
        // (0 → 1) shows nothing, and every later event while it is still empty shows the "enter
        // email" error.
        userEmailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // the first focus change on an empty field shows no error
            int emptyFocusCount = 0;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                emailAns = userEmailET.getText().toString().trim();

                if (TextUtils.isEmpty(emailAns)) {
                    if (emptyFocusCount == 0)
                        emptyFocusCount++;
                    else {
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
                    // Clearing the error and then disabling it removes both the message and the
                    // space reserved for it under the field.
                    emailInputLayout.setError(null);
                    emailInputLayout.setErrorEnabled(false);
                }
            }
        });

        userEmailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the invalid-credentials banner shown after a 401, and stops its
                // shake animation first.
                if (invalidEmailPassTV.getVisibility() == View.VISIBLE) {
                    invalidEmailPassTV.clearAnimation();
                    invalidEmailPassTV.setVisibility(View.GONE);
                }
                // Only the 50-character limit is checked while typing. Any other state, including
                // a pattern error set on focus change, is cleared here until focus changes again.
                if (s.toString().trim().length() > 50) {
                    emailInputLayout.setErrorEnabled(true);
                    emailInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                } else {
                    emailInputLayout.setError(null);
                    emailInputLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same first-empty-event rule as the email field. Non-empty values outside 8 to 20
        // characters after trimming get the matching error.
        passwordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // the first focus change on an empty field shows no error
            int emptyFocusCount = 0;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                passwordAns = passwordET.getText().toString().trim();

                if (TextUtils.isEmpty(passwordAns)) {
                    if (emptyFocusCount == 0)
                        emptyFocusCount++;
                    else {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (invalidEmailPassTV.getVisibility() == View.VISIBLE) {
                    invalidEmailPassTV.clearAnimation();
                    invalidEmailPassTV.setVisibility(View.GONE);
                }
                // The error is cleared on every keystroke and set again only while the trimmed
                // text is longer than 20 characters. Too-short passwords are reported only on
                // focus change or on submit.
                passwordInputLayout.setError(null);
                passwordInputLayout.setErrorEnabled(false);
                if (s.toString().trim().length() > 20) {
                    passwordInputLayout.setErrorEnabled(true);
                    passwordInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * True only for lengths 8 through 20 inclusive, the same bounds used by isFormValid.
     */
    private boolean isPasswordValid(String password) {
        if (password.length() >= 8 && password.length() <= 20) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {

        // The activity is the click listener for both buttons, so the view id picks the action.
        switch (view.getId()) {
            case R.id.loginBtn:
                login();
                break;
            case R.id.forgotPswdBtn:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
        }
    }

    /**
     * Does nothing when validation fails. Otherwise it shows a dialog that can't be cancelled and
     * posts the credentials, and success then leads into servergetOwnProfile.
     */
    public void login() {

        if (isFormValid()) {
            pd = ProgressDialog.show(this, "", "Please wait...", true, false);
            final JSONObject param = new JSONObject();
            JSONObject details = new JSONObject();
            try {
                details.put(UNIQUE_ID, Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                details.put(MANUFACTURER, manufacturer);
                details.put(VERSION_RELEASE, versionRelease);
                details.put(VERSION, version);
                details.put(MODEL, model);
                details.put(IS_FROM_APP, true);
                param.put(DETAILS, details);
                param.put(USERNAME, emailAns.toLowerCase());
                param.put(PASSWORD, passwordAns);
                param.put(EXPIRY, true);
            } catch (JSONException e) {
                // A JSON build failure dismisses the dialog.
                if(pd != null && pd.isShowing())
                    pd.dismiss();
                e.printStackTrace();
            }

            Log.e("params for login: ", " " + details.toString());

            ServerAPI.JsonObjectRequest(this, Request.Method.POST, param, JodiUrl.getLoginURL(), null, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {
                }

                @Override
                public void onSuccess(JSONArray result) {

                }

                @Override
                public void onSuccess(JSONObject result) {
                    Log.e("abc++++++", "login response received");
                    try {
                        ((AppController) getApplication()).setFirstName(result.getString("firstname"));
                        ((AppController) getApplication()).setToken(result.getString("access_token"));
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean(isLogin, true);
                        editor.putString("token", result.getString("access_token"));
                        editor.putString("firstname", result.getString("firstname"));
                        editor.putString("accountage", result.getString("accountage"));
                        // The server can send the literal text "null" for absent values, so that
                        // string is treated the same as a missing key.
                        if( result.has("matchable") && !result.getString("matchable").equals("null")) {
                            matchableData = result.getString("matchable");
                        }

                        if( result.has("lastname") && !result.getString("lastname").equals("null"))
                            editor.putString("lastname", result.getString("lastname"));
                        else
                            editor.putString("lastname", "");
                        // commit writes the preferences synchronously, before the profile request
                        // starts.
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even when the response parsing above threw. The dialog stays open until
                    // the profile callback dismisses it.
                    servergetOwnProfile();
                }

                @Override
                public void onError(VolleyError error) {
                    if(pd != null && pd.isShowing())
                        pd.dismiss();
                    if (error != null) {
                        if (error.networkResponse != null) {
                            // Only a 401 response shows the shaking invalid-credentials banner.
                            // Any other failure, or one with no network response, just closes the
                            // dialog.
                            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                shakeAnimation = AnimationUtils.loadAnimation(NewLoginActivity.this, R.anim.shake);
                                invalidEmailPassTV.setVisibility(View.VISIBLE);
                                invalidEmailPassTV.startAnimation(shakeAnimation);
                            }
                        }
                    }

                }
            });
        }
    }


    /**
     * Re-reads both fields and checks the email first, then the password, stopping at the first
     * failure. Exactly one error message is shown per attempt, on the field at fault.
     */
    public boolean isFormValid() {

        emailAns = userEmailET.getText().toString().trim();
        passwordAns = passwordET.getText().toString().trim();

        if (TextUtils.isEmpty(emailAns)) {
            Log.e("Login called ", " error1");
            emailInputLayout.setError(getResources().getString(R.string.enterEmail));
            emailInputLayout.setErrorEnabled(true);
            return false;
        } else if (emailAns.length() > 50) {
            Log.e("Login called ", " error2");
            emailInputLayout.setErrorEnabled(true);
            emailInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
            return false;
        } else if (!emailAns.matches(emailPattern)) {
            Log.e("Login called ", " error2");
            emailInputLayout.setErrorEnabled(true);
            emailInputLayout.setError(getResources().getString(R.string.error_invalid_email));
            return false;
        } else if (TextUtils.isEmpty(passwordAns)) {
            Log.e("Login called ", " error3");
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
        }
        return true;
    }

    /**
     * Fetches the signed-in user's profile using the token saved by the login success callback,
     * then routes to the next screen.
     */
    public void servergetOwnProfile() {
        String token = ((AppController) getApplication()).getToken();
        Log.e("token for ", "get own profile");
        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSuccess(JSONArray result) {
            }

            @Override
            public void onSuccess(JSONObject result) {
                // The static fields read below through the ProfileData class are read after this
                // object is built from the response.
                profileData = new ProfileData(result);
                EventTracker.logEvent("Login completed");
                // Analytics failures are caught so they can't stop the navigation below.
                try{
                    ((AppController) getApplication()).logEvent("login",NewLoginActivity.this.emailAns, ProfileData.userid);
                    EventTracker.setUserId(NewLoginActivity.this.emailAns);
                    EventTracker.setUserProperty("email",NewLoginActivity.this.emailAns);
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Path.startNewActivity picks the destination from the profile just loaded.
                Intent intent = Path.startNewActivity(NewLoginActivity.this, NewLoginActivity.profileData);
                // Matchable data is handed to the AppController only when signup is not pending,
                // the phone is verified and the screening page is not due. In every other case it
                // is dropped.
                if(!ProfileData.issignuppending.equals("true") && ProfileData.reliabilityRating.get("isphoneverified").toString().equals("true") && !ProfileData.showScreeningPage){
                    Log.e("matchable", matchableData);
                    ((AppController) getApplication()).setUserMatchableData(matchableData);
                }
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the next screen
                // cannot return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                startActivity(intent);
                // The dialog is dismissed before this activity finishes, so it is not left
                // attached to a window that is going away.
                finish();
            }

            @Override
            public void onError(VolleyError error) {

                // dismiss can throw IllegalArgumentException if the dialog's window is already
                // detached, for example after the activity has gone. That exception is caught and
                // only printed.
                try {
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

    }




    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its activity's window
        // when the user leaves mid-request.
        if (pd != null && pd.isShowing())
            pd.dismiss();
        super.onDestroy();
    }
}
