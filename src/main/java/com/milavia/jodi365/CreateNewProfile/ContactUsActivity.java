/*
 * Shows a contact form, checks it and posts it to the contact-us endpoint. onCreate fills the form
 * in first: topicFor and subjectFor turn the "from" code into a spinner position and a subject
 * line, and the e-mail field takes the profile's address when there is one. A watcher keeps the
 * character counter current as the message is typed. submit checks the e-mail and the message,
 * disables the button and posts the form as JSON. Both result callbacks turn the button back on;
 * the screen closes only when the server answers with the exact body "true".
 */
package com.milavia.jodi365.CreateNewProfile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Config;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact-us form. Every help link opens it with an int extra "from" naming the screen (and so
 * the problem) it was opened from; that code pre-selects the topic and the subject line, and is
 * sent with the message so support knows where the user got stuck. For "from" 12 (a question of
 * the profile wizard) the question is taken from AppController.onBordingValueFrom, which the
 * caller sets just before. Works signed out too (login, forgot password, update screens): then
 * the e-mail address typed here is the only way back to the user.
 */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ContactUsActivity";
    /**
     * Passed as the second argument of the contact_us_count string, next to the current message
     * length, so the counter reads against this figure.
     */
    private static final int MAX_MESSAGE = 1000;

    // Positions in R.array.contact_us_topics.
    private static final int TOPIC_GENERAL = 0, TOPIC_PHONE = 1, TOPIC_EMAIL = 2, TOPIC_CREATE_PROFILE = 3,
            TOPIC_EDIT_PROFILE = 4, TOPIC_SIGN_IN = 5, TOPIC_HIDE = 6, TOPIC_DELETE = 7, TOPIC_PLANS = 8,
            TOPIC_SECUREDIAL = 9, TOPIC_MATCHES = 10, TOPIC_UPDATE = 11;

    private Spinner topicSP;
    private EditText subjectET, emailET, messageET;
    private TextView countTV, errorTV;
    private Button submitBT;
    /**
     * The code from the launching intent. It is also sent as the "from" field and decides which
     * submit event gets logged.
     */
    private int from;
    /**
     * Session token from AppController, sent with the contact-us request.
     */
    private String token;
    /**
     * The progress dialog of the running request, kept here so onDestroy can dismiss it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        EventTracker.logEvent(Config.CONTACT_US_VISITED);

        Toolbar toolbar = (Toolbar) findViewById(R.id.contactUsToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.contact_us_title);
        }

        topicSP = (Spinner) findViewById(R.id.contactTopicSP);
        subjectET = (EditText) findViewById(R.id.contactSubjectET);
        emailET = (EditText) findViewById(R.id.contactEmailET);
        messageET = (EditText) findViewById(R.id.contactMessageET);
        countTV = (TextView) findViewById(R.id.contactCountTV);
        errorTV = (TextView) findViewById(R.id.contactErrorTV);
        submitBT = (Button) findViewById(R.id.contactSubmitBT);

        token = ((AppController) getApplication()).getToken();
        // Defaults to 0 when the extra is absent; topicFor maps 0 to TOPIC_UPDATE and subjectFor
        // maps it to the update subject.
        from = getIntent().getIntExtra("from", 0);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.contact_us_topics, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        topicSP.setAdapter(adapter);
        // topicFor returns a position in the topic array, e.g. from 7 (forgot password) gives
        // TOPIC_SIGN_IN, position 5.
        topicSP.setSelection(topicFor(from));
        // Codes without a subject of their own leave the field empty for the user to fill in.
        subjectET.setText(subjectFor(from));

        // The address is pre-filled only when the loaded profile has a non-empty one; otherwise
        // the user types it.
        if (ProfileData.email != null && ProfileData.email.length() > 0) {
            emailET.setText(ProfileData.email);
        }

        // The counter starts at zero because the message field starts empty.
        countTV.setText(getString(R.string.contact_us_count, 0, MAX_MESSAGE));
        messageET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit of the message. It also hides any error left by an earlier
                // failed submit, but only edits to the message do this, not edits to the e-mail.
                countTV.setText(getString(R.string.contact_us_count, s.length(), MAX_MESSAGE));
                errorTV.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitBT.setOnClickListener(this);
    }

    /**
     * The topic a "from" code stands for.
     */
    static int topicFor(int from) {
        // Package-visible and static, so the mapping needs no activity. Several codes share a
        // topic (1, 2 and 4 all give TOPIC_PHONE), and codes with no case, such as 3, 5, 11 or
        // anything above 22, fall to TOPIC_GENERAL at position 0. A new code needs a case here and
        // in subjectFor, or it gets the general topic and an empty subject.
        switch (from) {
            case 0:
                return TOPIC_UPDATE;
            case 1:
            case 2:
            case 4:
                return TOPIC_PHONE;
            case 8:
                return TOPIC_EMAIL;
            case 12:
                return TOPIC_CREATE_PROFILE;
            case 6:
                return TOPIC_EDIT_PROFILE;
            case 7:
            case 21:
                return TOPIC_SIGN_IN;
            case 9:
                return TOPIC_HIDE;
            case 10:
                return TOPIC_DELETE;
            case 17:
            case 20:
            case 22:
                return TOPIC_PLANS;
            case 15:
            case 16:
            case 18:
            case 19:
                return TOPIC_SECUREDIAL;
            case 13:
            case 14:
                return TOPIC_MATCHES;
            default:
                return TOPIC_GENERAL;
        }
    }

    /**
     * The subject line a "from" code starts with; empty where the user writes their own.
     */
    private String subjectFor(int from) {
        // Codes 3, 5, 11 and any other unlisted code return an empty subject, while topicFor still
        // gives them a topic.
        switch (from) {
            case 0:
                return getString(R.string.contact_us_subject_update);
            case 1:
            case 4:
                return getString(R.string.contact_us_subject_phone_code);
            case 2:
                return getString(R.string.contact_us_subject_phone_last);
            case 6:
                return getString(R.string.contact_us_subject_edit_basics);
            case 7:
                return getString(R.string.contact_us_subject_forgot);
            case 8:
                return getString(R.string.contact_us_subject_email);
            case 9:
                return getString(R.string.contact_us_subject_hide);
            case 10:
                return getString(R.string.contact_us_subject_delete);
            case 12:
                // Read once, when the form opens, so the caller has to set it before starting this
                // screen.
                String question = ((AppController) getApplication()).onBordingValueFrom;
                if (question != null && question.length() > 0) {
                    // The stored question is formatted into the subject; a null or empty value
                    // falls through to the generic onboarding subject.
                    return getString(R.string.contact_us_subject_question, question);
                }
                return getString(R.string.contact_us_subject_onboarding);
            case 13:
                return getString(R.string.contact_us_subject_full_profile);
            case 14:
                return getString(R.string.contact_us_subject_handpicked);
            case 15:
            case 18:
                return getString(R.string.contact_us_subject_talk_time);
            case 16:
            case 19:
                return getString(R.string.contact_us_subject_securedial);
            case 17:
            case 20:
                return getString(R.string.contact_us_subject_limit);
            case 21:
                return getString(R.string.contact_us_subject_login);
            case 22:
                return getString(R.string.contact_us_subject_offer);
            default:
                return "";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contactSubmitBT) {
            submit();
        }
    }

    private void submit() {
        // Both values are trimmed, so a message of only spaces counts as empty and a pasted
        // address with spaces around it still matches the pattern.
        String email = emailET.getText().toString().trim();
        String message = messageET.getText().toString().trim();
        // The e-mail is checked first, so when both fields are bad only the e-mail error shows.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showError(getString(R.string.contact_us_error_email));
            return;
        }
        if (message.length() == 0) {
            showError(getString(R.string.contact_us_error_message));
            return;
        }
        final JSONObject params = new JSONObject();
        try {
            params.put("from", from);
            // Sends the topic's displayed text, not its position. The subject is whatever is left
            // in the field and may be empty.
            params.put("topic", topicSP.getSelectedItem().toString());
            params.put("subject", subjectET.getText().toString().trim());
            params.put("email", email);
            params.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stops a second tap from posting the form twice while the request is running. Both the
        // success and the error callback turn the button back on.
        submitBT.setEnabled(false);
        // The dialog the call returns is stored in pd, which onDestroy checks.
        pd = ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getContactUs(), params, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                submitBT.setEnabled(true);
                // Only the exact body "true" counts as sent. Any other body keeps the form as
                // typed and shows the send error so the user can retry.
                if (result.equals("true")) {
                    // Hide and delete requests log their own events without parameters; every
                    // other code logs the general event together with the whole form.
                    if (from == 9) {
                        EventTracker.logEvent(Config.CONTACT_US_SUBMITTED_HIDE_PROFILE);
                    } else if (from == 10) {
                        EventTracker.logEvent(Config.CONTACT_US_SUBMITTED_DELETE_PROFILE);
                    } else {
                        EventTracker.logEvent(Config.CONTACT_US_SUBMITTED, params);
                    }
                    Toast.makeText(ContactUsActivity.this, R.string.contact_us_sent, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    showError(getString(R.string.contact_us_error_send));
                }
            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                // On a network or server error the text stays in the form, so pressing the button
                // again resends it.
                Log.d(TAG, "contact us failed " + error);
                submitBT.setEnabled(true);
                showError(getString(R.string.contact_us_error_send));
            }
        });
    }

    /**
     * The error stays visible until the next edit of the message or until another error replaces
     * it.
     */
    private void showError(String text) {
        errorTV.setText(text);
        errorTV.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the form without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
