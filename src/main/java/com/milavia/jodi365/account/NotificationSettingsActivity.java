/*
 * Shows a summary of the user's notification channels for five event kinds, and opens one shared
 * toggle screen for whichever row is tapped. onCreate finds the views, shows a shimmer skeleton
 * and starts a GET for the settings. The JSONObject callback fills a NotificationSettings, stores
 * it in the shared intent and calls CheckData, which writes each row's channel label and swaps the
 * skeleton for the list. A row click adds a "from" extra to that same intent and starts the toggle
 * screen for a result. On RESULT_OK the returned settings replace the field, are written back into
 * the intent, and CheckData redraws the labels.
 */
package com.milavia.jodi365.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.NotificationSettings;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * JSON keys of the settings response, each read with getBoolean into one setter. The SMS keys
     * are loaded, but CheckData never reads the SMS values. MATCHVIEWEDPUSHSTR feeds the
     * view-profile setting.
     */
    public static final String INTERESTACCEPTEMAILSTR = "interestacceptemail";
    public static final String INTERESTACCEPTSMSSTR = "interestacceptsms";
    public static final String INTERESTACCEPTPUSHSTR = "interestacceptpush";
    public static final String INTERESTRECEIVEEMAILSTR = "interestreceiveemail";
    public static final String INTERESTRECEIVESMSSTR = "interestreceivesms";
    public static final String INTERESTRECEIVEPUSHSTR = "interestreceivepush";
    public static final String MESSAGERECEIVEEMAILSTR = "messagereceiveemail";
    public static final String MESSAGERECEIVESMSSTR = "messagereceivesms";
    public static final String MESSAGERECEIVEPUSHSTR = "messagereceivepush";
    public static final String OTHERAPPROVEDPHOTOEMAILSTR = "otherapprovedphotoemail";
    public static final String OTHERAPPROVEDPHOTOSMSSTR = "otherapprovedphotosms";
    public static final String OTHERAPPROVEDPHOTOPUSHSTR = "otherapprovedphotopush";
    public static final String MATCHVIEWEDPUSHSTR = "matchviewedpush";
    /**
     * onActivityResult only handles results carrying this code.
     */
    public static final int REQUEST_CODE = 1;
    private LinearLayout expressInterestLL, acceptLL, addsPhotoLL, sendMessageLL, viewprofileLL, notificationmainLL;
    /**
     * One intent is reused for every row click, so it keeps the "value" bundle between launches,
     * and each click overwrites the earlier "from" extra.
     */
    private Intent intent;
    private TextView expressTV, acceptTV, addsPhotoTV, sendMessageTV, viewProfileTV;
    /**
     * Null until the first successful response. CheckData dereferences it, so CheckData may only
     * run after it is set.
     */
    private NotificationSettings notificationSettings;
    private ShimmerFrameLayout notificationsettingskelton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        // Must come first, because the skeleton, list and listener lines below use the fields it
        // assigns.
        defineView();

        // The skeleton stays up and the list stays hidden until CheckData runs. A request error
        // shows a message and closes the screen. On a JSON error they never swap.
        notificationsettingskelton.startShimmerAnimation();
        notificationsettingskelton.setVisibility(View.VISIBLE);
        notificationmainLL.setVisibility(View.GONE);

        // The request is asynchronous and the listeners are attached right after it, so a row
        // tapped before the response arrives starts the toggle screen without a "value" extra.
        getData();

        expressInterestLL.setOnClickListener(this);
        acceptLL.setOnClickListener(this);
        addsPhotoLL.setOnClickListener(this);
        sendMessageLL.setOnClickListener(this);
        viewprofileLL.setOnClickListener(this);

        EventTracker.logEvent("Notif-settings page visited");
    }

    private void defineView() {
        Toolbar toolbar = findViewById(R.id.mainNotification);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // Tints the up arrow enabled two lines above with the toolbar text colour.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }

        // Built once, with an explicit target, and shared by every row click.
        intent = new Intent(this, NotificationSettingsToggleActivity.class);

        expressInterestLL = findViewById(R.id.expressinterest);
        acceptLL = findViewById(R.id.acceptsinterest);
        addsPhotoLL = findViewById(R.id.addsphoto);
        sendMessageLL = findViewById(R.id.sendsmessage);
        expressTV = findViewById(R.id.expressproperty);
        acceptTV = findViewById(R.id.acceptsproperty);
        addsPhotoTV = findViewById(R.id.addsproperty);
        sendMessageTV = findViewById(R.id.sendsproperty);
        viewprofileLL = findViewById(R.id.viewprofile);
        viewProfileTV = findViewById(R.id.viewproperty);
        notificationsettingskelton = findViewById(R.id.notification_settings_skelton);
        notificationmainLL = findViewById(R.id.notificationlist);
    }

    @Override
    public void onClick(View v) {

        // Each case names its row in "from" so the single toggle screen knows which event to edit.
        // The last case needs no break because nothing follows it.
        switch (v.getId()) {

            case R.id.expressinterest:
                intent.putExtra("from", "expressinterest");
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.acceptsinterest:
                intent.putExtra("from", "acceptsinterest");
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.addsphoto:
                intent.putExtra("from", "addsphoto");
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.sendsmessage:
                intent.putExtra("from", "sendsmessage");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.viewprofile:
                intent.putExtra("from", "viewprofile");
                startActivityForResult(intent, REQUEST_CODE);

        }
    }

    private void getData() {
        // GET with no body, authorised by the token held in AppController. Only the JSONObject
        // overload does work; the array and string callbacks are left empty.
        ServerAPI.JsonObjectRequest(getApplication(), Request.Method.GET, null, JodiUrl.getNotificationSettings(), ((AppController) getApplication()).getToken(), new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONObject result) {

                try {

                    // A fresh object on each load. getBoolean throws on the first key that is
                    // missing or not a boolean, which skips every later setter and the CheckData
                    // call.
                    notificationSettings = new NotificationSettings();

                    notificationSettings.setOtherApprovedPhotoPush(result.getBoolean(OTHERAPPROVEDPHOTOPUSHSTR));
                    notificationSettings.setOtherApprovedPhotoEmail(result.getBoolean(OTHERAPPROVEDPHOTOEMAILSTR));
                    notificationSettings.setOtherApprovedPhotoSms(result.getBoolean(OTHERAPPROVEDPHOTOSMSSTR));

                    notificationSettings.setMessageReceivePush(result.getBoolean(MESSAGERECEIVEPUSHSTR));
                    notificationSettings.setMessageReceiveSms(result.getBoolean(MESSAGERECEIVESMSSTR));
                    notificationSettings.setMessageReceiveEmail(result.getBoolean(MESSAGERECEIVEEMAILSTR));

                    notificationSettings.setInterestAcceptPush(result.getBoolean(INTERESTACCEPTPUSHSTR));
                    notificationSettings.setInterestAcceptSms(result.getBoolean(INTERESTACCEPTSMSSTR));
                    notificationSettings.setInterestAcceptEmail(result.getBoolean(INTERESTACCEPTEMAILSTR));

                    notificationSettings.setInterestReceivePush(result.getBoolean(INTERESTRECEIVEPUSHSTR));
                    notificationSettings.setInterestReceiveSms(result.getBoolean(INTERESTRECEIVESMSSTR));
                    notificationSettings.setInterestReceiveEmail(result.getBoolean(INTERESTRECEIVEEMAILSTR));

                    notificationSettings.setViewProfilePush(result.getBoolean(MATCHVIEWEDPUSHSTR));

                    // The settings travel inside a Bundle under "value", with the object itself
                    // under "key". putParcelable requires NotificationSettings to be Parcelable.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key", notificationSettings);
                    intent.putExtra("value", bundle);

                    CheckData();

                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError result) {
                // On any request failure the screen closes, so the skeleton is never left spinning
                // in that case.
                Toast.makeText(NotificationSettingsActivity.this, "Could not load notification settings. Please try again.", Toast.LENGTH_SHORT).show();
                finish();
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // When exactly one fragment entry is on the back stack, the whole screen closes
            // instead of popping just that entry. Otherwise the default back handling runs.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();

            }

            return true;
        } else {

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the up-arrow handling so that the hardware back button and the toolbar arrow
        // behave the same way.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each of the first three rows maps two booleans to one label: both true gives "Push | Email",
     * one true gives that channel's name, and neither gives "", which hides the subtitle. For
     * example, interestReceivePush true with interestReceiveEmail false gives "Push" under the
     * express-interest row.
     */
    public void CheckData() {
        if (notificationSettings.getInterestReceivePush() && notificationSettings.getInterestReceiveEmail()) {
            setData(expressTV, "Push | Email");
        } else if (notificationSettings.getInterestReceivePush()) {
            setData(expressTV, "Push");
        } else if (notificationSettings.getInterestReceiveEmail()) {
            setData(expressTV, "Email");
        } else {
            setData(expressTV, "");
        }
        // The operands are written in a different order from the other rows, but the label for
        // both channels is still "Push | Email".
        if (notificationSettings.getInterestAcceptEmail() && notificationSettings.getInterestAcceptPush()) {
            setData(acceptTV, "Push | Email");
        } else if (notificationSettings.getInterestAcceptPush()) {
            setData(acceptTV, "Push");
        } else if (notificationSettings.getInterestAcceptEmail()) {
            setData(acceptTV, "Email");
        } else {
            setData(acceptTV, "");
        }
        if (notificationSettings.getOtherApprovedPhotoPush() && notificationSettings.getOtherApprovedPhotoEmail()) {
            setData(addsPhotoTV, "Push | Email");
        } else if (notificationSettings.getOtherApprovedPhotoPush()) {
            setData(addsPhotoTV, "Push");
        } else if (notificationSettings.getOtherApprovedPhotoEmail()) {
            setData(addsPhotoTV, "Email");
        } else {
            setData(addsPhotoTV, "");
        }
        // The message and view-profile rows only ever report push, so their label is either "Push"
        // or hidden.
        if (notificationSettings.getMessageReceivePush()) {
            setData(sendMessageTV, "Push");
        } else {
            setData(sendMessageTV, "");
        }
        if (notificationSettings.getviewProfilepush()) {
            setData(viewProfileTV, "Push");
        } else {
            setData(viewProfileTV, "");
        }
        // Runs on every call. On the later calls from onActivityResult the skeleton is already
        // gone, so these lines only reassert the same visibility.
        notificationsettingskelton.stopShimmerAnimation();
        notificationsettingskelton.setVisibility(View.GONE);
        notificationmainLL.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the text, then hides the view when the text is empty. For example, "" makes the view
     * GONE, and "Email" makes it VISIBLE.
     */
    public void setData(TextView view, String str) {
        view.setText(str);
        if (str.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Does nothing but call super. The summary is refreshed only through onActivityResult, not on
     * every return to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception here ends up as a toast showing the exception text. That includes a null
        // data intent on RESULT_OK, or a null setting that makes CheckData fail.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // The toggle screen returns the object directly under "key" on the result intent,
                // not wrapped in a "value" bundle like the data sent to it.
                notificationSettings = data.getParcelableExtra("key");
                Bundle bundle = new Bundle();
                bundle.putParcelable("key", notificationSettings);
                // Rewriting "value" makes the next row click pass along the just-edited settings
                // instead of the originally loaded ones.
                intent.putExtra("value", bundle);
                CheckData();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
