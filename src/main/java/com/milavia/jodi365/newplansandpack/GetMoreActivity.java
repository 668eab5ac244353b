/*
 * Shows which profile checks (phone, photos, email, missed call) are still open and how many
 * interest tokens the user has earned, and links each open check to the screen or dialer that
 * completes it. onCreate binds the views and click handlers once. onResume recomputes the token
 * count from the shared ProfileData and AllNotificationModel state each time the screen returns,
 * so a check finished on another screen shows up when the user comes back. The support number used
 * for the missed-call dial is also chosen in onResume, from the profile's country code.
 */
package com.milavia.jodi365.newplansandpack;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.Data.AllNotificationModel;
import com.milavia.jodi365.R;
import com.milavia.jodi365.account.PhoneEmailVerificationActivity;
import com.milavia.jodi365.api.ProfileData;

public class GetMoreActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView phoneVerifyTV;
    private TextView phoneVerifyDoneTV;
    private TextView uploadPhotoTV;
    private TextView uploadPhotoDoneTV;
    private TextView interestTokenTV;
    private TextView verifyEmailTV;
    private TextView verifyEmailDoneTV;
    private TextView missedCallTV;
    private TextView missedCallDoneTV;
    /**
     * Rebuilt from a base of 10 on every onResume; the most it can reach is 40, which matches the
     * text shown to the user.
     */
    private int interestToken;
    /**
     * Replaced in onCreate before any click can read it, and replaced again in onResume.
     */
    private String supportNumber = "+910000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_more);
        Toolbar mToolbar = (Toolbar)findViewById(R.id.getMoreToolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbar.setTitle("");
            mToolbar.setSubtitle("");
            // Relies on the up arrow installed by setDisplayHomeAsUpEnabled just above, and tints
            // it to the text colour.
            mToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
        }
        // Must run before the listeners below are attached, since the view fields stay null until
        // they are looked up here.
        defineID();
        // Default support number; onResume picks it by country code
        supportNumber = getResources().getString(R.string.indianMissedCallNo);
        missedCallTV.setOnClickListener(this);
        phoneVerifyTV.setOnClickListener(this);
        verifyEmailTV.setOnClickListener(this);
        uploadPhotoTV.setOnClickListener(this);
    }

    private void defineID(){
        missedCallTV    = (TextView)findViewById(R.id.missedCallTV);
        missedCallDoneTV= (TextView)findViewById(R.id.missedCallDoneTV);
        phoneVerifyTV   = (TextView)findViewById(R.id.PhoneVerifyTV);
        phoneVerifyDoneTV=(TextView)findViewById(R.id.PhoneVerifyDoneTV);
        verifyEmailTV   = (TextView)findViewById(R.id.verifyEmailTV);
        verifyEmailDoneTV=(TextView)findViewById(R.id.verifyEmailDoneTV);
        uploadPhotoTV   = (TextView)findViewById(R.id.uploadPhotoTV);
        uploadPhotoDoneTV=(TextView)findViewById(R.id.uploadPhotoDoneTV);
        interestTokenTV = (TextView)findViewById(R.id.interestTokenTV);
    }

    @Override
    public void onClick(View view) {
        // Phone and email both open the same verification screen. The missed-call link opens the
        // dialer with supportNumber filled in rather than placing the call itself.
        switch (view.getId()){
            case R.id.missedCallTV:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+supportNumber));
                startActivity(intent);
                break;
            case R.id.PhoneVerifyTV:
                startActivity(new Intent(this, PhoneEmailVerificationActivity.class));
                break;
            case R.id.uploadPhotoTV:
                startActivity(new Intent(this, PhotoUploadActivity.class));
                break;
            case R.id.verifyEmailTV:
                startActivity(new Intent(this, PhoneEmailVerificationActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on each resume so repeated visits do not add points on top of the previous total.
        interestToken = 10;
        // Any exception in this block, such as a missing key, jumps to the catch and skips the
        // remaining checks, but the text below still shows the total reached so far.
        try {
            if(ProfileData.reliabilityRating.containsKey("isphoneverified")) {
                // Concatenating with "" turns either a Boolean or a String value into text, so
                // both true and "true" match.
                if((ProfileData.reliabilityRating.get("isphoneverified")+"").equals("true")){
                    phoneVerifyTV.setVisibility(View.GONE);
                    phoneVerifyDoneTV.setVisibility(View.VISIBLE);
                    interestToken=interestToken+5;
                    Log.e("interest token 1", " phonev"+interestToken);
                }
            }
            if (ProfileData.reliabilityRating.containsKey("numberofimages")) Integer.parseInt(ProfileData.reliabilityRating.get("numberofimages").toString());
            if (ProfileData.reliabilityRating.containsKey("totaldeclinedimages")) Integer.parseInt(ProfileData.reliabilityRating.get("totaldeclinedimages").toString());
            // Three or more approved photos earn the full 15; fewer earn 5 each. For example, a
            // verified phone plus 2 approved photos gives 10 + 5 + 10 = 25.
            if(ProfileData.totalApproveImg>=3) {
                uploadPhotoTV.setVisibility(View.GONE);
                uploadPhotoDoneTV.setVisibility(View.VISIBLE);
                interestToken=interestToken+15;
            }else {
                interestToken=interestToken+5*(ProfileData.totalApproveImg);
            }
            if(ProfileData.reliabilityRating!=null&&ProfileData.reliabilityRating.get("isemailverified").toString().equals("true")) {
                verifyEmailTV.setVisibility(View.GONE);
                verifyEmailDoneTV.setVisibility(View.VISIBLE);
                interestToken=interestToken+5;
            }
            // Country code "91" selects the Indian missed-call number resource; any other code
            // selects the other resource.
            if (ProfileData.countrycode.equals("91")){
                supportNumber = getResources().getString(R.string.indianMissedCallNo);
            } else {
                supportNumber = getResources().getString(R.string.nonIndianMissedCallNo);
            }
            // Missed-call status comes from AllNotificationModel rather than from the reliability
            // map.
            if(AllNotificationModel.isMiscallVerified) {
                missedCallTV.setVisibility(View.GONE);
                missedCallDoneTV.setVisibility(View.VISIBLE);
                interestToken=interestToken+5;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Full score: 10 base + 5 phone + 15 photos + 5 email + 5 missed call = 40.
        interestTokenTV.setText("You have earned "+interestToken +" out of 40.");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen and returns to whichever activity started it.
        if (id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
