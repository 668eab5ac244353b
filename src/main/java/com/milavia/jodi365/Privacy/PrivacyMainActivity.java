/*
 * Shows a settings screen where the user picks, row by row, how visible each profile detail is,
 * and saves each choice to the server. onCreate loads three parallel string arrays from resources
 * and then calls defineView, which fills each row label from the numeric levels held in the static
 * ProfileData fields. A tap on a row builds a fresh dialog in the shared dialog field and fills it
 * through createPrivacyDialog or, for the name row, createPrivacyName; the photo row opens
 * PhotoUploadActivity instead. Picking a radio option posts it at once with the token from
 * AppController. A plain "true" reply updates the row label, closes the dialog and refetches the
 * profile through updateOwnProfileData.
 */
package com.milavia.jodi365.Privacy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick method serves all ten rows, which it tells apart
 * by view id.
 */
public class PrivacyMainActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout photoPrivacyLL,phoneNoPrivacyLL,sunSignPrivacyLL,collegePrivacyLL,companyPrivacyLL,incomePrivacyLL,visaPrivacyLL,smokingPrivacyLL,drinkingPrivacyLL,namePrivacyLL;
    TextView photoPrivacyTV,phonePrivacyTV,sunsignPrivacyTV,collegePrivacyTV,companyPrivacyTV,incomePrivacyTV,visaPrivacyTV,smokingPrivacyTV,drinkPrivacyTV,namePrivacyTV;
    private String token = "";
    /**
     * The sizes given here only matter until onCreate replaces all three arrays with resource
     * arrays. privacyOption is indexed by a stored level and the other two by privacyIndex, so the
     * resource arrays must stay in step with the indexes passed from onClick.
     */
    String [] privacyOption = new String[4];
    String [] privacyHeadField = new String[10];
    String [] privacyDbname = new String[10];
    CardView visaPrivacyCV;
    /**
     * Holds the dialog for the latest row tap. onClick replaces it before each builder call, both
     * builders look up their views inside it, and onDestroy dismisses it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.privacyToolbar);
        setSupportActionBar(toolbar);
        // The token is read once here and sent with both the privacy save and the profile refetch.
        token = ((AppController) getApplication()).getToken();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
        }
        // These arrays are loaded before defineView because defineView indexes privacyOption to
        // set the row labels.
        privacyOption = getResources().getStringArray(R.array.privacy_options);
        privacyHeadField = getResources().getStringArray(R.array.privacy_head_field);
        privacyDbname = getResources().getStringArray(R.array.privacy_dbname);
        // defineView must run before the listeners below are attached, since the row fields stay
        // null until it looks them up.
        defineView();
        photoPrivacyLL.setOnClickListener(this);
        phoneNoPrivacyLL.setOnClickListener(this);
        sunSignPrivacyLL.setOnClickListener(this);
        collegePrivacyLL.setOnClickListener(this);
        companyPrivacyLL.setOnClickListener(this);
        incomePrivacyLL.setOnClickListener(this);
        visaPrivacyLL.setOnClickListener(this);
        smokingPrivacyLL.setOnClickListener(this);
        drinkingPrivacyLL.setOnClickListener(this);
        namePrivacyLL.setOnClickListener(this);
    }
    public void defineView(){
        photoPrivacyLL = (LinearLayout)findViewById(R.id.photoPrivacyLL);
        phoneNoPrivacyLL = (LinearLayout)findViewById(R.id.phoneNoPrivacyLL);
        sunSignPrivacyLL = (LinearLayout)findViewById(R.id.sunSignPrivacyLL);
        collegePrivacyLL = (LinearLayout)findViewById(R.id.collegePrivacyLL);
        companyPrivacyLL = (LinearLayout)findViewById(R.id.companyPrivacyLL);
        incomePrivacyLL = (LinearLayout)findViewById(R.id.incomePrivacyLL);
        visaPrivacyLL = (LinearLayout)findViewById(R.id.visaPrivacyLL);
        smokingPrivacyLL = (LinearLayout)findViewById(R.id.smokingPrivacyLL);
        drinkingPrivacyLL = (LinearLayout)findViewById(R.id.drinkingPrivacyLL);
        photoPrivacyTV = (TextView)findViewById(R.id.photoPrivacyTV);
        drinkPrivacyTV = (TextView)findViewById(R.id.drinkPrivacyTV);
        phonePrivacyTV = (TextView)findViewById(R.id.phonePrivacyTV);
        sunsignPrivacyTV = (TextView)findViewById(R.id.sunsignPrivacyTV);
        collegePrivacyTV = (TextView)findViewById(R.id.collegePrivacyTV);
        companyPrivacyTV = (TextView)findViewById(R.id.companyPrivacyTV);
        incomePrivacyTV = (TextView)findViewById(R.id.incomePrivacyTV);
        visaPrivacyTV = (TextView)findViewById(R.id.visaPrivacyTV);
        smokingPrivacyTV = (TextView)findViewById(R.id.smokingPrivacyTV);
        visaPrivacyCV = (CardView)findViewById(R.id.visaPrivacyCV);
        namePrivacyLL = (LinearLayout)findViewById(R.id.namePrivacy);
        namePrivacyTV = (TextView)findViewById(R.id.namePrivacyTV);
        // The visa row is hidden only for these two exact strings. Any other residency status,
        // including one with different casing, keeps the row shown.
        if(ProfileData.residencystatus.equals("Citizen") || ProfileData.residencystatus.equals("Permanent resident")) {
            visaPrivacyCV.setVisibility(View.GONE);
        }
            // Each label is the privacyOption entry at the stored level; for example, revealPhone
            // "2" shows privacyOption[2]. A non-numeric value or a level past the end of the array
            // throws, and the catch then leaves that label and every later one in this block, the
            // name label included, at their layout text.
            try {
                photoPrivacyTV.setText(privacyOption[Integer.parseInt(ProfileData.profileImagePrivacy)]);
                phonePrivacyTV.setText(privacyOption[Integer.parseInt(ProfileData.revealPhone)]);
                sunsignPrivacyTV.setText(privacyOption[Integer.parseInt(ProfileData.revealsunsign)]);
                collegePrivacyTV.setText(privacyOption[Integer.parseInt(ProfileData.revealcolleges)]);
                companyPrivacyTV.setText(privacyOption[Integer.parseInt(ProfileData.revealcompany)]);
                incomePrivacyTV.setText(privacyOption[Integer.parseInt(ProfileData.revealincome)]);
                visaPrivacyTV.setText(privacyOption[Integer.parseInt(ProfileData.revealresidentdate)]);
                drinkPrivacyTV.setText(privacyOption[Integer.parseInt(ProfileData.revealdrinkfrequency)]);
                smokingPrivacyTV.setText(privacyOption[Integer.parseInt(ProfileData.revealsmokefrequency)]);
                // Only "1" gives the hide-full label; any other value, including an empty string,
                // shows hide-last.
                if(ProfileData.revealfirstname.equals("1")){
                    namePrivacyTV.setText(getResources().getString(R.string.hidefull));
                }else{
                    namePrivacyTV.setText(getResources().getString(R.string.hidelast));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
    }
    @Override
    public boolean  onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and other items fall through to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Because each tap gets a fresh dialog, the "*" suffixes and visibility changes made by
        // createPrivacyDialog never pile up from an earlier tap. The field must be set before the
        // builder calls below, which read it.
        dialog = new Dialog(this,R.style.LargeDialog);
        dialog.setContentView(R.layout.privacy_dialog);
        switch (view.getId()){
            case R.id.visaPrivacyLL:
                // The third argument is the privacyIndex that picks the heading and the server
                // key: 1 phone, 2 sun sign, 3 college, 4 company, 5 income, 6 visa, 7 smoking, 8
                // drinking. Each stored level is parsed to an int so the dialog can preselect the
                // matching radio button.
                createPrivacyDialog(Integer.parseInt(ProfileData.revealresidentdate),visaPrivacyTV,6);
                break;
            case R.id.phoneNoPrivacyLL:
                createPrivacyDialog(Integer.parseInt(ProfileData.revealPhone),phonePrivacyTV,1);
                break;
            case R.id.sunSignPrivacyLL:
                createPrivacyDialog(Integer.parseInt(ProfileData.revealsunsign),sunsignPrivacyTV,2);
                break;
            case R.id.collegePrivacyLL:
                createPrivacyDialog(Integer.parseInt(ProfileData.revealcolleges),collegePrivacyTV,3);
                break;
            case R.id.companyPrivacyLL:
                createPrivacyDialog(Integer.parseInt(ProfileData.revealcompany),companyPrivacyTV,4);
                break;
            case R.id.incomePrivacyLL:
                createPrivacyDialog(Integer.parseInt(ProfileData.revealincome),incomePrivacyTV,5);
                break;
            case R.id.smokingPrivacyLL:
                createPrivacyDialog(Integer.parseInt(ProfileData.revealsmokefrequency),smokingPrivacyTV,7);
                break;
            case R.id.drinkingPrivacyLL:
                createPrivacyDialog(Integer.parseInt(ProfileData.revealdrinkfrequency),drinkPrivacyTV,8);
                break;
            case R.id.namePrivacy:
                createPrivacyName(namePrivacyTV);
                break;
            // The photo row leaves the new dialog unshown and opens the photo screen instead.
            case R.id.photoPrivacyLL:
                Intent i1 = new Intent(getApplicationContext(), PhotoUploadActivity.class);
                startActivity(i1);
                break;
        }
    }
    /**
     * currentLevel is the current level (0 to 3), and view is the row label updated after a successful save.
     * privacyIndex selects both the heading text and the server key.
     */
    public void createPrivacyDialog(int currentLevel, final TextView view, final int privacyIndex){
        final RadioButton stage1RadioBtn,stage2RadioBtn,stage3RadioBtn;
        final RadioGroup privacyOptionRadioGroup;
        final RadioButton stage4RadioBtn;
        TextView successHeadTV,planTV;
        privacyOptionRadioGroup = (RadioGroup)dialog.findViewById(R.id.privacyRadioGroup);
        successHeadTV = (TextView)dialog.findViewById(R.id.successHeadTV);
        planTV = (TextView)dialog.findViewById(R.id.planTV);
        stage1RadioBtn = (RadioButton)dialog.findViewById(R.id.stage1RadioBtn);
        stage2RadioBtn = (RadioButton)dialog.findViewById(R.id.stage2RadioBtn);
        stage3RadioBtn = (RadioButton)dialog.findViewById(R.id.stage3RadioBtn);
        // The heading is the privacy_heading string with "{headField}" replaced by this row's head
        // field, so privacyIndex must fall inside privacyHeadField.
        successHeadTV.setText(getResources().getString(R.string.privacy_heading).replace("{headField}",privacyHeadField[privacyIndex]));
        if(privacyIndex == 1){
            planTV.setText(getResources().getString(R.string.privacy_text));
        }
        Log.e("current privacy is "," "+currentLevel);
        // Only the phone row (1) shows the fourth option along with its help texts and divider
        // lines. The college and company rows (3 and 4) get the plan text. All three of those rows
        // mark the first three options with "*", while other indexes use the layout as is.
        switch (privacyIndex){
            case 1:
                stage4RadioBtn = (RadioButton)dialog.findViewById(R.id.stage4RadioBtn);
                stage1RadioBtn.setText(stage1RadioBtn.getText()+"*");
                stage2RadioBtn.setText(stage2RadioBtn.getText()+"*");
                stage3RadioBtn.setText(stage3RadioBtn.getText()+"*");
                stage4RadioBtn.setVisibility(View.VISIBLE);
                planTV.setVisibility(View.VISIBLE);
                TextView stage1HelpTV = (TextView)dialog.findViewById(R.id.stage1HelpText);
                TextView stage2HelpTV = (TextView)dialog.findViewById(R.id.stage2HelpText);
                TextView stage3HelpTV = (TextView)dialog.findViewById(R.id.stage3HelpText);
                TextView stage4HelpTV = (TextView)dialog.findViewById(R.id.stage4HelpText);
                View v1 = (View)dialog.findViewById(R.id.firstLine);
                View v2 = (View)dialog.findViewById(R.id.secondLine);
                View v3 = (View)dialog.findViewById(R.id.thirdLine);
                stage1HelpTV.setVisibility(View.VISIBLE);
                stage2HelpTV.setVisibility(View.VISIBLE);
                stage3HelpTV.setVisibility(View.VISIBLE);
                stage4HelpTV.setVisibility(View.VISIBLE);
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                stage1RadioBtn.setText(stage1RadioBtn.getText()+"*");
                stage2RadioBtn.setText(stage2RadioBtn.getText()+"*");
                stage3RadioBtn.setText(stage3RadioBtn.getText()+"*");
                planTV.setVisibility(View.VISIBLE);
                planTV.setText(getResources().getString(R.string.privacyPlanText));
                break;
        }
        // Levels 0 to 3 map to the four buttons in order, and any other value falls back to the
        // first. The check is made before the listener below is attached, so preselecting a button
        // does not fire a save.
        switch (currentLevel){
            case 0:  privacyOptionRadioGroup. check(R.id.stage1RadioBtn);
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
                privacyOptionRadioGroup.check(R.id.stage1RadioBtn);
        }
        // Every change of selection posts at once, with no separate confirm step. Tapping the
        // button that is already checked fires nothing.
        privacyOptionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                RadioButton radioButton = (RadioButton)privacyOptionRadioGroup.findViewById(radioButtonId);
                // Strips one trailing "*" so the row label shows the option text without the
                // marker; for example, "X*" becomes "X".
                final String selectedText = radioButton.getText().toString().replaceAll("\\*$", "");
                JSONObject paramsObj = new JSONObject();

                try {
                    // The key is this row's database name and the value is the button's tag from
                    // the layout, so the tags carry the level that the server stores.
                    paramsObj.put(privacyDbname[privacyIndex], radioButton.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("params for ", " " + paramsObj.toString());
                // Only the String callback acts here. The JSON callbacks and onError are empty, so
                // a failed request leaves the dialog open and the label unchanged.
                ServerAPI.StringRequest(getApplication(), Request.Method.POST, JodiUrl.getSetPrivacy(), paramsObj, token, false, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {

                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) {

                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        // Any reply other than exactly "true" is ignored in the same way.
                        if (response.equals("true")) {
                            final Animation animShake = AnimationUtils.loadAnimation(PrivacyMainActivity.this, R.anim.shake);
                            view.setText(selectedText);
                            view.startAnimation(animShake);
                            dialog.dismiss();
                            // This path writes no ProfileData field itself, so the level
                            // preselected the next time this row opens comes from the profile
                            // refetched here.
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
    }
    /**
     * Fetches the user's own profile with the token, then stores both the raw JSON and a new
     * ProfileData built from it in AppController. Errors are only logged.
     */
    public void updateOwnProfileData() {
        ServerAPI.JsonObjectRequest(getApplication(), Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onSuccess(JSONObject result) {

                ((AppController) getApplication()).setUserdata(result);
                ProfileData profileData = new ProfileData(result);
                ((AppController) getApplication()).setUser(profileData);

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {

            }

            @Override
            public void onError(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog here keeps its window from outliving the activity. The
        // dialog field stays null until the first row tap.
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**
     * Reuses the privacy_dialog layout as a two-choice picker: the third button is hidden and the
     * first two are relabelled hide-last and hide-full.
     */
    public void createPrivacyName(final TextView view){
        final RadioButton stage1RadioBtn,stage2RadioBtn,stage3RadioBtn;
        final RadioGroup privacyOptionRadioGroup;
        TextView successHeadTV;
        privacyOptionRadioGroup = (RadioGroup)dialog.findViewById(R.id.privacyRadioGroup);
        successHeadTV = (TextView)dialog.findViewById(R.id.successHeadTV);
        stage1RadioBtn = (RadioButton)dialog.findViewById(R.id.stage1RadioBtn);
        stage2RadioBtn = (RadioButton)dialog.findViewById(R.id.stage2RadioBtn);
        stage3RadioBtn = (RadioButton)dialog.findViewById(R.id.stage3RadioBtn);
        stage3RadioBtn.setVisibility(View.GONE);
        successHeadTV.setText(getResources().getString(R.string.profile_id));
        stage1RadioBtn.setText(getResources().getString(R.string.hidelast));
        stage2RadioBtn.setText(getResources().getString(R.string.hidefull));
        // The preselection follows the current row label rather than ProfileData, so it matches
        // whatever the last successful save displayed.
        if(namePrivacyTV.getText().toString().equals(getResources().getString(R.string.hidelast))){
            privacyOptionRadioGroup.check(R.id.stage1RadioBtn);
        }else{
            privacyOptionRadioGroup.check(R.id.stage2RadioBtn);
        }
        privacyOptionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                RadioButton radioButton = (RadioButton)privacyOptionRadioGroup.findViewById(radioButtonId);
                final String selectedText = radioButton.getText().toString();
                JSONObject paramsObj = new JSONObject();

                try {
                    // Hide-last is stored as "0" and hide-full as "1", matching how defineView
                    // reads revealfirstname. ProfileData is updated only after the server
                    // confirms the save.
                    if(selectedText.equals(getResources().getString(R.string.hidelast))){
                        paramsObj.put("revealfirstname","0");
                    }else{
                        paramsObj.put("revealfirstname","1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("params for ", " " + paramsObj.toString());
                ServerAPI.StringRequest(getApplication(), Request.Method.POST, JodiUrl.getSetPrivacy(), paramsObj, token, false, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {

                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) {

                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        if (response.equals("true")) {
                            final Animation animShake = AnimationUtils.loadAnimation(PrivacyMainActivity.this, R.anim.shake);
                            view.setText(selectedText);
                            view.startAnimation(animShake);
                            dialog.dismiss();
                            // Unlike createPrivacyDialog, this path also sets the static field
                            // straight away, so code that reads revealfirstname sees the new
                            // choice before the refetch returns.
                            ProfileData.revealfirstname = selectedText.equals(getResources().getString(R.string.hidelast)) ? "0" : "1";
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
    }
}
