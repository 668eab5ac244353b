/*
 * Shows the signed-in user's account page, with alias, name, email and phone taken from static
 * ProfileData fields. reliabilityRating flags choose between the verified and unverified views of
 * email and phone and set the tint of a verification badge. defineView does this once in onCreate,
 * while onResume reloads the profile picture each time the screen returns, through Glide for a URL
 * or as a built-in avatar otherwise. Taps route to verification, photo upload, settings, account
 * and appearance screens. Logout wipes the MyPrefs preferences and restarts at the login screen in
 * a fresh task.
 */
package com.milavia.jodi365.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.milavia.jodi365.CreateNewProfile.PhoneNumberActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.NewLoginActivity;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.appearance.EditAppearanceActivity;

public class UserAccountActivity extends AppCompatActivity implements View.OnClickListener {

    TextView userEmail;
    TextView userPhone;
    TextView userName;
    TextView userAlias;
    TextView userEmailUnverified;
    TextView userPhoneUnverified;
    ImageView profileImage;
    TextView accountTV;
    TextView personalTV;
    TextView profileTV;
    TextView logoutTV;
    TextView shareAppTV;
    ImageView verifyImageView;
    TextView userAccountTV;

    /**
     * defineView sets both flags from reliabilityRating, and together they choose the badge tint.
     */
    boolean isPhoneVerified = false, isEmailVerified = false;
    TextView notificationTV;
    String imgUrl;
    SharedPreferences sharedpreferences;
    TextView privacyTV;
    /**
     * This drawable resource is captured once in defineView and used by onResume as Glide's
     * placeholder and error image.
     */
    private int avatarPic;
    /**
     * These are keys into ProfileData.reliabilityRating, and their values are compared as strings
     * against "true".
     */
    public final String IS_EMAIL_VARIFIED = "isemailverified";
    public final String IS_PHONE_VARIFIED = "isphoneverified";
    /**
     * This names the preferences file that logout clears.
     */
    public final String MyPREFERENCES = "MyPrefs";


    private ImageButton userBT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_info);

        // defineView both binds the views and fills them from ProfileData, so it must run before
        // listeners are attached. The text is read only here and is not refreshed on resume.
        defineView();
        profileImage.setOnClickListener(this);
        userEmailUnverified.setOnClickListener(this);
        userPhoneUnverified.setOnClickListener(this);
        profileTV.setOnClickListener(this);
        privacyTV.setOnClickListener(this);
        accountTV.setOnClickListener(this);
        personalTV.setOnClickListener(this);
        logoutTV.setOnClickListener(this);
        shareAppTV.setOnClickListener(this);
        userAccountTV.setOnClickListener(this);
    }

    public void defineView() {
        userEmail = (TextView) findViewById(R.id.userEmail);
        userPhone = (TextView) findViewById(R.id.userPhone);
        userName = (TextView) findViewById(R.id.userName);
        userAlias = (TextView) findViewById(R.id.userAlias);
        userEmailUnverified = (TextView) findViewById(R.id.userEmailUnverified);
        userPhoneUnverified = (TextView) findViewById(R.id.userPhoneUnverified);
        profileImage = (ImageView) findViewById(R.id.profileImage);
        profileTV = (TextView) findViewById(R.id.profileTV);
        verifyImageView = (ImageView) findViewById(R.id.verifyImageView);
        accountTV = (TextView) findViewById(R.id.accountTV);
        personalTV = (TextView) findViewById(R.id.personalTV);
        logoutTV = (TextView) findViewById(R.id.logoutTV);
        shareAppTV = (TextView) findViewById(R.id.shareAppTV);
        userAccountTV = (TextView) findViewById(R.id.user_account);
        privacyTV = (TextView) findViewById(R.id.privacyTV);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


        avatarPic = ProfileData.getOwnAvatarPic();
        userAlias.setText(ProfileData.alias);
        String userfirstLastName = "";
        // A null last name gives just the first name. Otherwise the first and last names are
        // joined by one space.
        if (ProfileData.prospectlastname != null) {
            userfirstLastName = " " + ProfileData.prospectlastname;
        }
        userName.setText(ProfileData.prospectfirstname + userfirstLastName);
        userEmail.setText(" " + ProfileData.email);
        // For example, country code 44 and number 7700900000 display as " +44 7700900000".
        userPhone.setText(" +" + ProfileData.countrycode + " " + ProfileData.phonenumber);

        userEmailUnverified.setText(" " + ProfileData.email);
        userPhoneUnverified.setText(" +" + ProfileData.countrycode + " " + ProfileData.phonenumber);
        // Only one view of each pair is made visible here, and the other keeps its layout
        // visibility. The phone flag is read without a containsKey check, so reliabilityRating
        // must already hold it. A missing email flag below counts as unverified.
        if (ProfileData.reliabilityRating.get(IS_PHONE_VARIFIED).toString().equals("true")) {
            userPhone.setVisibility(View.VISIBLE);
            isPhoneVerified = true;
        } else {
            userPhoneUnverified.setVisibility(View.VISIBLE);
            isPhoneVerified = false;
        }
        if (ProfileData.reliabilityRating.containsKey(IS_EMAIL_VARIFIED) && ProfileData.reliabilityRating.get(IS_EMAIL_VARIFIED).toString().equals("true")) {
            userEmail.setVisibility(View.VISIBLE);
            isEmailVerified = true;
        } else {
            userEmailUnverified.setVisibility(View.VISIBLE);
            isEmailVerified = false;
        }
        // The badge is tinted infoText only when both are verified and jodiPurpleFaded otherwise.
        // Below API 23 no tint is applied, and the layout's colour stays.
        if (isEmailVerified && isPhoneVerified) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                verifyImageView.setColorFilter(getResources().getColor(R.color.infoText));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                verifyImageView.setColorFilter(getResources().getColor(R.color.jodiPurpleFaded));
            }
        }
    }

    @Override
    public void onClick(View view) {
        Log.e("Click", "" + view.getId());
        switch (view.getId()) {
            // Both unverified contact rows and personalTV open the same verification screen.
            case R.id.userEmailUnverified:
                startActivity(new Intent(getApplicationContext(), PhoneEmailVerificationActivity.class));
                break;

            case R.id.userPhoneUnverified:
                startActivity(new Intent(getApplicationContext(), PhoneEmailVerificationActivity.class));
                break;

            case R.id.personalTV:
                startActivity(new Intent(getApplicationContext(), PhoneEmailVerificationActivity.class));
                break;
            case R.id.profileImage:
                startActivity(new Intent(getApplicationContext(), PhotoUploadActivity.class));
                break;
            case R.id.profileTV:
                startActivity(new Intent(getApplicationContext(), ProfileSettingOptionsActivity.class));
                break;
            case R.id.accountTV:
                startActivity(new Intent(getApplicationContext(), AccountManagementActivity.class));
                break;
            case R.id.logoutTV:
                // clear() followed by apply() writes the emptied preferences asynchronously. The
                // later commit() on the same editor writes them again synchronously.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.apply();
                editor.commit();
                Intent intent = new Intent(this, NewLoginActivity.class);
                // CLEAR_TASK combined with NEW_TASK discards every activity in the current task,
                // so Back from the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.shareAppTV:
                startActivity(new Intent(this, PhoneNumberActivity.class));
                break;
            case R.id.user_account:
                Log.e("Click","Successfull");
                Intent intent1 = new Intent(this, EditAppearanceActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes the screen but still passes the item to the superclass, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        Log.e("on resume ", "is loading");
        // length() is called on this value, so getProfilePic must not return null. An empty string
        // selects the built-in avatar instead of a Glide request.
        imgUrl = ProfileData.getProfilePic();

        if (imgUrl.length() > 0)
            Glide.with(this)
                    .load(ProfileData.getProfilePic())
                    .placeholder(avatarPic)
                    .error(avatarPic)
                    .dontAnimate()
                    .into(profileImage);
        else
            profileImage.setImageResource(ProfileData.getOwnAvatarPic());


        super.onResume();
    }
}
