/*
 * Lets the user switch notifications on or off for one kind of event, chosen by the "from" string
 * extra. onCreate reads the NotificationSettings parcel, sets the switches from it and picks the
 * heading text, then defineView fills the views and builds the verify-email link. Save calls
 * submitData, which builds the request body, updates the shared notificationSettings object and
 * sets RESULT_OK on the launch intent. It then posts the body to the server, and the callbacks
 * either finish the screen or reset the result to RESULT_CANCELED. Cancel only logs an event and
 * finishes.
 */
package com.milavia.jodi365.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.NotificationSettings;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsToggleActivity extends AppCompatActivity implements View.OnClickListener {
    private SwitchCompat pushAppToggle,emailToggle;
    /**
     * toolbarText starts empty, so each case in onCreate appends its title to an empty string,
     * while headText is replaced by the R.string.howwould text before a suffix is appended.
     */
    private String from="",headText="",toolbarText="";
    private TextView notificationHeadTV,toolbarHeadTV,verifynowTV;
    private Button cancelBtn,saveBtn;
    public NotificationSettings notificationSettings;
    /**
     * Key names for the JSON body posted on save; submitData picks the email and push pair, or the
     * push key alone, that matches from.
     */
    public static final String
            INTERESTRECEIVEPUSHSTR = "interestreceivepush",
            INTERESTRECEIVEEMAILSTR = "interestreceiveemail",
            INTERESTACCEPTPUSHSTR = "interestacceptpush",
            INTERESTACCEPTEMAILSTR = "interestacceptemail",
            OTHERAPPROVEDPHOTOEMAILSTR = "otherapprovedphotoemail",
            OTHERAPPROVEDPHOTOPUSHSTR = "otherapprovedphotopush",
            MESSAGERECEIVEPUSHSTR = "messagereceivepush",
            INTERESTRECEIVESMSSTR = "interestreceivesms",
            INTERESTACCEPTSMSSTR = "interestacceptsms",
            MESSAGERECEIVEEMAILSTR = "messagereceiveemail",
            MESSAGERECEIVESMSSTR = "messagereceivesms",
            MATCHVIEWEDPUSHSTR = "matchviewedpush",
            OTHERAPPROVEDPHOTOSMSSTR = "otherapprovedphotosms";
    private ProgressDialog pd;
    private LinearLayout emailnotificationtoggleLL;
    /**
     * These defaults are never sent as they are, because submitData overwrites both from the
     * switch states before it builds the body.
     */
    private Boolean ValuePush=false,ValueEmail=true;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings_toggle);
        pushAppToggle=(SwitchCompat)findViewById(R.id.pushappnotification);
        emailToggle=(SwitchCompat)findViewById(R.id.emailnotificaion);
        emailnotificationtoggleLL =(LinearLayout)findViewById(R.id.emailnotificationtoggle);
        headText = getResources().getString(R.string.howwould);
        Intent iin= getIntent();
        // The parcel comes from the bundle extra "value" under "key". Any matched case below reads
        // from it, so it must be present for a known from value.
        if(getIntent()!=null){
            from=iin.getStringExtra("from");
            Bundle b=iin.getBundleExtra("value");
            if(b!=null) {
               notificationSettings = (NotificationSettings) b.getParcelable("key");
            }

            // A Java string switch throws on null, so the "from" extra must be set. An unknown
            // value matches no case, which leaves the heading without a suffix, the toolbar title
            // empty and the switches as the layout sets them.
            switch(from){
                case "expressinterest" :
                    headText=headText+" is interested in you?";
                    toolbarText=toolbarText+"Interest Received";
                    setData(pushAppToggle,notificationSettings.getInterestReceivePush());
                    setData(emailToggle,notificationSettings.getInterestReceiveEmail());
                    EventTracker.logEvent("Notif-settings interest-received visited");
                    break;
                case "acceptsinterest" :
                    headText=headText+" accepts your interest?";
                    toolbarText=toolbarText+"Interest Accepted";
                    setData(pushAppToggle,notificationSettings.getInterestAcceptPush());
                    setData(emailToggle,notificationSettings.getInterestAcceptEmail());
                    EventTracker.logEvent("Notif-settings interest-accepted visited");
                    break;
                case "addsphoto" :
                    headText=headText+" uploads a new photo?";
                    toolbarText=toolbarText+"Match Uploaded A New Photo";
                    setData(pushAppToggle,notificationSettings.getOtherApprovedPhotoPush());
                    setData(emailToggle,notificationSettings.getOtherApprovedPhotoEmail());
                    EventTracker.logEvent("Notif-settings match-added-photo visited");
                    break;
                case "sendsmessage" :
                    headText=headText+" sends you a message?";
                    toolbarText=toolbarText+"Message Received";
                    setData(pushAppToggle,notificationSettings.getMessageReceivePush());
                    // Message events offer push only, so the email row is hidden, and submitData
                    // sends only the push key for this case.
                    emailnotificationtoggleLL.setVisibility(View.GONE);
                    EventTracker.logEvent("Notif-settings message-received visited");
                    break;
                case "viewprofile" :
                    headText=headText+" view your profile?";
                    toolbarText=toolbarText+"Match Viewed Your Profile";
                    setData(pushAppToggle,notificationSettings.getviewProfilepush());
                    // Profile-view events are likewise push-only, with the email row hidden and
                    // one key sent.
                    emailnotificationtoggleLL.setVisibility(View.GONE);
                    EventTracker.logEvent("Notif-settings match-viewed visited");
                    break;
            }
        }
        // defineView must run after the switch because it copies headText and toolbarText into the
        // views. It also looks up cancelBtn and saveBtn, so the listeners can only be attached
        // after it.
        defineView();
        cancelBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // The switches are routed to onClick, but onClick has no case for their ids, so a tap only
        // flips the switch until Save is pressed.
        pushAppToggle.setOnClickListener(this);
        emailToggle.setOnClickListener(this);
    }
    public void defineView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.mainNotificationToggle);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon()
                    .setColorFilter(getResources()
                                    .getColor(R.color.toolbar_text),
                            PorterDuff.Mode.SRC_ATOP);
        }
        notificationHeadTV=(TextView)findViewById(R.id.notification_head);
        toolbarHeadTV=(TextView)findViewById(R.id.toolbarhead);
        verifynowTV=(TextView)findViewById(R.id.emailverify_now);
        cancelBtn=(Button)findViewById(R.id.canceltoggle);
        saveBtn=(Button)findViewById(R.id.savetoogle);
        notificationHeadTV.setText(headText);
        toolbarHeadTV.setText(toolbarText);
        String verifynaowStr=getResources().getString(R.string.unverifiedemail);
        SpannableString ss = new SpannableString(verifynaowStr);
        // Both spans cover characters 40 to 50 of the R.string.unverifiedemail text, with the end
        // index exclusive. The string must be at least 51 characters long, or setSpan throws
        // IndexOutOfBoundsException. Tapping the span opens PhoneEmailVerificationActivity, and
        // underlining is turned off.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(NotificationSettingsToggleActivity.this,PhoneEmailVerificationActivity.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 40, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 40,51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan.
        verifynowTV.setMovementMethod(LinkMovementMethod.getInstance());
        verifynowTV.setText(ss);
        // The hint is hidden only when the map exists, holds "isemailverified", and that value's
        // string form is exactly "true"; a null map or a missing key keeps it visible.
        if(ProfileData.reliabilityRating!=null &&ProfileData.reliabilityRating.containsKey("isemailverified") && ProfileData.reliabilityRating.get("isemailverified").toString().equals("true")) {
            verifynowTV.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With exactly one back-stack entry the activity finishes; otherwise the default
                // back handling runs. onBackPressed below applies the same rule to the system back
                // button.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1)
                    finish();
                else
                    super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
           finish();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.canceltoggle:
                /*analytics event*/
                if(from.equals("expressinterest")){
                    EventTracker.logEvent("Notif-settings interest-received canceled");
                }else if(from.equals("acceptsinterest")){
                    EventTracker.logEvent("Notif-settings interest-accepted canceled");
                }else if(from.equals("addsphoto")){
                    EventTracker.logEvent("Notif-settings match-added-photo canceled");
                }else if(from.equals("sendsmessage")){
                    EventTracker.logEvent("Notif-settings message-received canceled");
                }else if(from.equals("viewprofile")){
                    EventTracker.logEvent("Notif-settings match-viewed canceled");
                }
                finish();
                break;
            case R.id.savetoogle:
                // The dialog is indeterminate and cannot be dismissed by the user, so the screen
                // stays blocked until one of the callbacks below dismisses it.
                pd = ProgressDialog.show(NotificationSettingsToggleActivity.this,"","Please wait...",true,false);
                JSONObject iparams = new JSONObject();
                // submitData fills the request body. It also calls setResult(RESULT_OK) with the
                // new settings before the server answers. The callbacks below reset the result to
                // RESULT_CANCELED if the save does not succeed.
                submitData(iparams);
                // Posts to the settings endpoint with the app's token taken from AppController.
                ServerAPI.StringRequest(NotificationSettingsToggleActivity.this, Request.Method.POST, JodiUrl.setNotificationSettings(), iparams, ((AppController) this.getApplication()).getToken(), false, new ServerAPI.VolleyCallback() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        pd.dismiss();
                        setResult(RESULT_CANCELED);
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        pd.dismiss();
                        // Only the plain string "true" counts as success. The matching event is
                        // logged and the screen finishes, returning the RESULT_OK and updated
                        // settings that submitData set. Any other string resets the result and
                        // leaves the screen open without a message.
                        if (result.equals("true")) {
                            if(from.equals("expressinterest")){
                                EventTracker.logEvent("Notif-settings interest-received saved");
                            }else if(from.equals("acceptsinterest")){
                                EventTracker.logEvent("Notif-settings interest-accepted saved");
                            }else if(from.equals("addsphoto")){
                                EventTracker.logEvent("Notif-settings match-added-photo saved");
                            }else if(from.equals("sendsmessage")){
                                EventTracker.logEvent("Notif-settings message-received saved");
                            }else if(from.equals("viewprofile")){
                                EventTracker.logEvent("Notif-settings match-viewed saved");
                            }
                            finish();
                        } else {
                            setResult(RESULT_CANCELED);
                        }

                    }

                    @Override
                    public void onError(VolleyError result) {
                        pd.dismiss();
                        setResult(RESULT_CANCELED);
                        Toast.makeText(NotificationSettingsToggleActivity.this, "Could not save settings. Please try again.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JSONArray result) {
                        pd.dismiss();
                        setResult(RESULT_CANCELED);
                    }
                });
                break;
        }
    }
    /**
     * The Boolean is unboxed by setChecked, so a null getter value from the settings object would
     * throw NullPointerException.
     */
    public void setData(SwitchCompat swb,Boolean push){
        swb.setChecked(push);
    }
    /**
     * Copies both switch states into ValuePush and ValueEmail, then adds the keys for from to
     * params and applies the same values to notificationSettings. For example, from "sendsmessage"
     * with push on and email off gives the body {"messagereceivepush":true}, and only
     * setMessageReceivePush is called. An unknown from leaves params empty and the result
     * unchanged.
     */
    public void submitData(JSONObject params){
        if(pushAppToggle.isChecked()){
            ValuePush=true;
        }else{
            ValuePush=false;
        }
        if(emailToggle.isChecked()){
            ValueEmail=true;
        }else{
            ValueEmail=false;
        }
        if(from.equals("expressinterest")){
            try {
                params.put(INTERESTRECEIVEEMAILSTR,ValueEmail);
                params.put(INTERESTRECEIVEPUSHSTR,ValuePush);
                notificationSettings.setInterestReceiveEmail(ValueEmail);
                notificationSettings.setInterestReceivePush(ValuePush);
                // The launch intent is reused as the result data, and the updated parcel is put
                // directly under extra "key" rather than inside the "value" bundle it was read
                // from.
                Intent i=getIntent();
                i.putExtra("key", notificationSettings);
                setResult(RESULT_OK, i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(from.equals("acceptsinterest")){
            try {
                params.put(INTERESTACCEPTEMAILSTR,ValueEmail);
                params.put(INTERESTACCEPTPUSHSTR,ValuePush);
                notificationSettings.setInterestAcceptEmail(ValueEmail);
                notificationSettings.setInterestAcceptPush(ValuePush);
                Intent i=getIntent();
                i.putExtra("key", notificationSettings);
                setResult(RESULT_OK, i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(from.equals("addsphoto")){
            try {
                params.put(OTHERAPPROVEDPHOTOEMAILSTR,ValueEmail);
                params.put(OTHERAPPROVEDPHOTOPUSHSTR,ValuePush);
                notificationSettings.setOtherApprovedPhotoEmail(ValueEmail);
                notificationSettings.setOtherApprovedPhotoPush(ValuePush);
                Intent i=getIntent();
                i.putExtra("key", notificationSettings);
                setResult(RESULT_OK, i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(from.equals("sendsmessage")){
            try {
                params.put(MESSAGERECEIVEPUSHSTR,ValuePush);
                notificationSettings.setMessageReceivePush(ValuePush);
                Intent i=getIntent();
                i.putExtra("key", notificationSettings);
                setResult(RESULT_OK, i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(from.equals("viewprofile")){
            try {
                params.put(MATCHVIEWEDPUSHSTR,ValuePush);
                notificationSettings.setViewProfilePush(ValuePush);
                Intent i=getIntent();
                i.putExtra("key", notificationSettings);
                setResult(RESULT_OK, i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if the activity is destroyed while a save request is still
        // pending.
        if(pd!=null&& pd.isShowing())
        {
            pd.dismiss();
        }
    }
}
