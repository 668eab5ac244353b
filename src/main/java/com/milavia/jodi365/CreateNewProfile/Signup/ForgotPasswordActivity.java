/*
 * Runs the password-reset request screen. A typed email is checked locally and then sent to
 * SessionAPI.doesEmailExit, whose answer comes back through onResponse, which either shows an
 * error or calls saveAPI to post the reset request. A successful post swaps the form for a resend
 * panel and starts a 60-second countdown driven by the shared Handler h and Runnable r. When the
 * countdown ends the resend button appears, and after enough countdown ticks the contact-us line
 * replaces it. A progress dialog stays up from the button press until validation fails or a server
 * callback closes it.
 */
package com.milavia.jodi365.CreateNewProfile.Signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.MyCallBackV2;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SessionAPI;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements MyCallBackV2 {
     Button showMeLinkBtn, resendLinkBtn;
    TextInputLayout inputLayoutEmail;
     EditText userEmailET;
     TextView loginTV,timerTV;
    LinearLayout loginFormLL, resendEmailLL;
    ProgressBar timerProgressBar;
    private TextView forgetContactTV;
    /**
     * Counts countdown ticks across every countdown started on this screen. It is never reset, and
     * enableContactUs reads it to decide whether to offer contact-us.
     */
    int progressBarTimmerLimit = 0;
    TextView resendLinkHead;
    private ProgressDialog pd;

    private SessionAPI sessionAPI;
    Runnable r;
     TextView havingTroubleTV;
    /**
     * A single Handler runs every countdown tick, and r keeps the current tick so onBackPressed
     * can cancel it.
     */
    final Handler h = new Handler();

    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z.]+";

    /**
     * Holds the address last read by isEmailValid or passed in the launching intent, and both
     * saveAPI and the resend heading use it.
     */
    String emailAns = "";
    /**
     * JSON key under which the email is sent, both to the existence check and to the reset
     * request.
     */
    String USERNAME = "username";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password2);
        EventTracker.logEvent("Forgot password page visited");
        defineView();
    }

    public void defineView() {
        showMeLinkBtn = findViewById(R.id.emailLinkBtn);
        inputLayoutEmail = findViewById(R.id.input_layout_email);
        userEmailET = findViewById(R.id.userEmailET);
        loginTV = findViewById(R.id.loginTV);
        loginFormLL = findViewById(R.id.loginFormLL);
        resendEmailLL = findViewById(R.id.resendEmailLL);
        resendLinkBtn = findViewById(R.id.resendLinkBtn);
        timerTV = findViewById(R.id.timerTV);
        timerProgressBar = findViewById(R.id.timerProgressBar);
        resendLinkHead = findViewById(R.id.resendLinkHead);
        forgetContactTV=findViewById(R.id.tvforgetHeading);
        havingTroubleTV= findViewById(R.id.tvforgetcontact);
        sessionAPI = new SessionAPI(this, "");

        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        String content = getResources().getString(R.string.havingTrouble);
        Spannable wordtoSpan = new SpannableString(content);
        ClickableSpan clickableSpanForgetPass = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgotPasswordActivity.this, ContactUsActivity.class);
                // Passes the "from" extra with value 7 to ContactUsActivity, and both contact
                // links on this screen send the same value.
                intent.putExtra("from",7);
                startActivity(intent);
            }
        };
        // Only characters from index 16 to the end are clickable and take the regular font. The
        // havingTrouble string needs at least 16 characters, or setSpan throws
        // IndexOutOfBoundsException.
        wordtoSpan.setSpan(clickableSpanForgetPass, 16, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(typeface, 16, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        havingTroubleTV.setText(wordtoSpan);
        // LinkMovementMethod is what lets taps reach the ClickableSpan, and each of the three
        // linked TextViews sets it.
        havingTroubleTV.setMovementMethod(LinkMovementMethod.getInstance());

        String ContactUS = getResources().getString(R.string.forget_contact_us);
        Spannable ContactText = new SpannableString(ContactUS);
        ClickableSpan clickableSpanContactUs = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgotPasswordActivity.this, ContactUsActivity.class);
                intent.putExtra("from",7);
                startActivity(intent);
            }
        };
        // Makes characters from index 26 onward of the contact-us text tappable. The login text
        // below uses the same offset of 26, so both strings need at least 26 characters.
        ContactText.setSpan(clickableSpanContactUs, 26, ContactText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetContactTV.setText(ContactText);
        forgetContactTV.setMovementMethod(LinkMovementMethod.getInstance());

        String text = getResources().getString(R.string.forgotPaswdLogin);
        Spannable ContactLoginText = new SpannableString(text);
        ClickableSpan clickableLoginPass = new ClickableSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgotPasswordActivity.this, NewLoginActivity.class);
                startActivity(intent);
            }
        };
        ContactLoginText.setSpan(clickableLoginPass, 26, ContactLoginText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginTV.setText(ContactLoginText);
        loginTV.setMovementMethod(LinkMovementMethod.getInstance());

        userEmailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke first clears any earlier error, so a message shown by
                // isEmailValid disappears as soon as the user edits the field.
                inputLayoutEmail.setError(null);
                inputLayoutEmail.setErrorEnabled(false);

                // Raises the limit error again as the user types, for as long as the trimmed text
                // exceeds 50 characters, which is the same cap isEmailValid enforces on submit.
                if (charSequence.toString().trim().length() > 50) {
                    inputLayoutEmail.setErrorEnabled(true);
                    inputLayoutEmail.setError(getResources().getString(R.string.max_Word_Limit));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //if user wants link in his/her email to reset the password
        showMeLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("Password reset link requested");
                // The dialog is shown before validation, so the invalid branch below must dismiss
                // it. On the valid path it stays up until onResponse, onErrorResponse or saveAPI's
                // callbacks close it.
                pd = ProgressDialog.show(ForgotPasswordActivity.this, "", "Please wait...", true, false);

                if (isEmailValid()) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(USERNAME,emailAns);
                        // The check runs asynchronously and reports back through this activity's
                        // MyCallBackV2 methods, onResponse or onErrorResponse.
                        sessionAPI.doesEmailExit(ForgotPasswordActivity.this,jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    dismissProgressDialog();
                }
            }
        });

        //if user want to resend the link
        resendLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("resend email ", "verification");
                // Resends to the address already stored in emailAns, without re-reading the field
                // or repeating the existence check.
                saveAPI();
            }
        });


        // When the activity is launched with extras, the "email" extra prefills both the field and
        // emailAns, and the login link is hidden.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            emailAns = bundle.getString("email");
            userEmailET.setText(emailAns);
            loginTV.setVisibility(View.GONE);
        }
    }


    //validates the entered email and shows an error if it is invalid
    public boolean isEmailValid() {
        // Stores the trimmed field text in emailAns even when a later check fails. The checks run
        // in the order empty, longer than 50, then pattern, and the first failure sets its error
        // message and returns false.
        emailAns = userEmailET.getText().toString().trim();

        if (TextUtils.isEmpty(emailAns)) {
            inputLayoutEmail.setError(getResources().getString(R.string.enterEmail));
            inputLayoutEmail.setErrorEnabled(true);
            return false;
        }
        if (emailAns.length() > 50) {
            inputLayoutEmail.setErrorEnabled(true);
            inputLayoutEmail.setError(getResources().getString(R.string.max_Word_Limit));
            return false;
        }
        if (!emailAns.matches(emailPattern)) {
            inputLayoutEmail.setErrorEnabled(true);
            inputLayoutEmail.setError(getResources().getString(R.string.error_invalid_email));
            return false;
        }
        return true;
    }

    //requests the password reset link for the entered email
    public void saveAPI() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Lowercases the address only for the request, while emailAns keeps the user's casing
            // for the heading text.
            jsonObject.put(USERNAME, emailAns.toLowerCase());

            ServerAPI.StringRequest(ForgotPasswordActivity.this, Request.Method.POST, JodiUrl.getForgot(), jsonObject, "",false, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    // On success the form is hidden and the resend panel shown, but the resend
                    // button stays hidden until the countdown started here reaches zero.
                    loginFormLL.setVisibility(View.GONE);
                    resendLinkBtn.setVisibility(View.GONE);
                    resendEmailLL.setVisibility(View.VISIBLE);
                    timerTV.setVisibility(View.VISIBLE);
                    timerProgressBar.setVisibility(View.VISIBLE);

                    // Sets the deadline to 60 seconds from now, and the dialog is dismissed only
                    // after the timer is scheduled.
                    startTimer(System.currentTimeMillis()+60000);
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(JSONArray result) {

                }

                @Override
                public void onSuccess(JSONObject result) {

                }

                @Override
                public void onError(VolleyError result) {
                    // On failure, a snackbar offers "Try again", which calls saveAPI again. It
                    // appears only if some view has focus, because Snackbar.make needs a view to
                    // anchor to, and otherwise only the dialog is dismissed.
                    dismissProgressDialog();
                    if (getCurrentFocus() != null) {
                        Snackbar snackbar = Snackbar.make(getCurrentFocus(), "Something went wrong!", Snackbar.LENGTH_LONG);
                        snackbar.setAction("Try again", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveAPI();
                            }
                        });
                        snackbar.show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //Timer to show resend button after 1 min  pending
    public void startTimer(Long deadline) {
        // Ticks start one second after posting and each tick reposts itself, so the label shows
        // whole seconds left before the deadline rather than ticks elapsed.
        Long finalTime = deadline;
       r = new Runnable() {
            @Override
            public void run() {
                Long curTime = System.currentTimeMillis();
                // Integer division truncates. With 59400 ms left timeToGo is 59 and the label
                // reads "59s", and with 7900 ms left it is 7 and the label is padded to "07s".
                Long timeToGo = (finalTime - curTime) / 1000;
                if (timeToGo > 0) {
                    String processSecond = timeToGo + "s";
                    if (timeToGo < 10) {
                        processSecond = "0" + processSecond;
                    }
                    // The progress bar shows seconds remaining, so it shrinks as the deadline
                    // nears, with its maximum taken from the layout.
                    timerProgressBar.setProgress(timeToGo.intValue());
                    timerTV.setText(processSecond);
                    // Increments only on ticks that still have time left, and the count carries
                    // over into later countdowns.
                    progressBarTimmerLimit++;
                    h.postDelayed(this, 1000);
                } else {
                    // Once the deadline has passed the runnable stops reposting, hides the timer,
                    // offers resend and lets enableContactUs decide whether contact-us replaces
                    // it.
                    timerTV.setText("29s");
                    timerTV.setVisibility(View.GONE);
                    timerProgressBar.setVisibility(View.GONE);
                    resendLinkBtn.setVisibility(View.VISIBLE);
                    enableContactUs();

                }
            }
        };
        h.postDelayed(r, 1000);
    }

    private void enableContactUs() {
        // A 60-second countdown adds at most 59 ticks. So the first countdown ends with resend
        // offered, and the one after a resend hides it again and shows contact-us instead.
        if (progressBarTimmerLimit >= 60) {
            timerTV.setVisibility(View.GONE);
            timerProgressBar.setVisibility(View.GONE);
            resendLinkBtn.setVisibility(View.GONE);
            forgetContactTV.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels a pending tick so the runnable stops updating views after the user leaves by
        // back. r is null until the first successful request.
        if (r != null) {
            h.removeCallbacks(r);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing when the activity is destroyed, such as while a
        // request is in flight.
        dismissProgressDialog();
        super.onDestroy();
    }

    //method to dismiss progressDialog
    private void dismissProgressDialog() {
        // Does nothing when no dialog has been shown yet or it is already closed, so every path
        // can call it.
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    //callback method will tell is email id is already Registered or not
    @Override
    public void onResponse(boolean isEmailFree) {
        // A true answer stops the flow with the alreadyExist error and sends no request. A false
        // answer clears the field error, sets the resend heading to "Check" plus the address, and
        // posts the reset request, leaving saveAPI's callbacks to close the dialog.
        if (isEmailFree) {
            dismissProgressDialog();
            inputLayoutEmail.setErrorEnabled(true);
            inputLayoutEmail.setError(getResources().getString(R.string.alreadyExistEmailErrorText));

        } else {
            inputLayoutEmail.setError(null);
            inputLayoutEmail.setErrorEnabled(false);

            resendLinkHead.setText("Check " + emailAns);
            saveAPI();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed existence check closes the dialog and shows the generic error toast, leaving
        // the form unchanged so the user can press the button again.
        Log.e("Error->","Something went wrong. Please try again.");
        dismissProgressDialog();
        Toast.makeText(this, R.string.errorMsg, Toast.LENGTH_LONG).show();
    }
}
