/*
 * Shows the user's trust-badge checklist of photo ID, university diploma, employee ID and selfie
 * video, where each row either offers an action or shows a pending or verified icon. onCreate
 * binds the views, builds the toolbar and wires the clicks. onResume then reads the shared static
 * ProfileData (the documents map, videoverifyId and videoData) into the int state fields and
 * restyles each row, so coming back from an upload screen refreshes the badges. Document rows
 * start one reused PhotoIDUploadActivity intent with a numeric type extra, while the selfie row
 * and the banner open VideoVerificationActivity. Back and Up follow one shared rule that depends
 * on whether the screen was opened from a notification.
 */
package com.milavia.jodi365.account;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.milavia.jodi365.CreateNewProfile.screening.PhotoIDUploadActivity;
import com.milavia.jodi365.CreateNewProfile.video_verification.VideoVerificationActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;

import java.util.Map;

public class ReliableRatingPLActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mPhotoIdTV, mUniversityIdTV, mEmployeeIdTV, startSelfieVideoTV, imageCountTV,
            photo_uploadTV, proof_idTV, university_idTV, employee_idTV, selfie_videoTV,
            mobilenumberTV, emailTV, mobileVerifyIV, emailVerifyIV, bannerplanTV, bannersecureTV, mUploadPhotoTV;

    private RelativeLayout bannerOneWeek_PostLoginRL;

    private Intent intent;

    /**
     * photoID, employmentID and diplomaID hold per-document states that onResume reads from
     * ProfileData.documents. A missing key gives 0, otherwise the value is the parsed number, and
     * setPendingStats acts only on 1 and 2.
     */
    private int photoID = 0;
    private int employmentID = 0;
    private int diplomaID = 0;
    private int videoID = 0;

    /**
     * These are the keys looked up in ProfileData.documents, so they must match the keys stored in
     * that map.
     */
    private final String EMPLOYEE_ID = "employeeId";
    private final String PHOTO_ID = "photoId";
    private final String DIPLOMA = "diploma";

    /**
     * This is set once in onCreate. When true, Back and Up hand control to
     * CommonMethods.handleBackFromNotification instead of the back-stack rule.
     */
    public boolean isFromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reliable_rating_p_l);

        // getBoolean returns false for a missing key, so the flag turns true only when extras
        // exist and carry isNotification as true.
        if (getIntent().getExtras() != null)
            if (getIntent().getExtras().getBoolean("isNotification"))
                isFromNotification = true;

        // Views must be bound before the listeners below are attached. The toolbar lookup needs
        // setContentView to have run first.
        defineView();
        setUpToolbar();

        mPhotoIdTV.setOnClickListener(this);
        mUniversityIdTV.setOnClickListener(this);
        mEmployeeIdTV.setOnClickListener(this);
        startSelfieVideoTV.setOnClickListener(this);
        bannerOneWeek_PostLoginRL.setOnClickListener(this);

        EventTracker.logEvent("Trust badges list visited");
    }

    private void setUpToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.earn_test_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            toolbar.setTitle("");
            toolbar.setSubtitle("");

            // The navigation icon exists only because home-as-up was enabled just above. SRC_ATOP
            // recolours it to the toolbar text colour and keeps its shape.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color
                    .toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // A notification launch delegates to CommonMethods. Otherwise exactly one fragment
                // back-stack entry closes the activity, and any other count, zero included, falls
                // through to the default back handling.
                if (isFromNotification)
                    CommonMethods.handleBackFromNotification(ReliableRatingPLActivity.this);
                else if (getSupportFragmentManager().getBackStackEntryCount() == 1)
                    finish();
                else
                    super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // This mirrors the Up handling above, so both ways of leaving the screen behave the same.
        if (isFromNotification)
            CommonMethods.handleBackFromNotification(ReliableRatingPLActivity.this);
        else if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            finish();
        else
            super.onBackPressed();
    }

    /**
     * Binds the row buttons, their labels and the banner, and builds the single
     * PhotoIDUploadActivity intent that onClick reuses for every document row.
     */
    private void defineView() throws NullPointerException {
        mPhotoIdTV = findViewById(R.id.show_id);
        mUniversityIdTV = findViewById(R.id.university_diploma);
        mEmployeeIdTV = findViewById(R.id.id_employee);
        startSelfieVideoTV = findViewById(R.id.start_selfie_video);
        selfie_videoTV = findViewById(R.id.selfie_video);

        proof_idTV = findViewById(R.id.proof_id);
        university_idTV = findViewById(R.id.university_id);
        employee_idTV = findViewById(R.id.employee_id);

        bannerOneWeek_PostLoginRL = findViewById(R.id.bannerOneWeek_PostLogin);
        bannerplanTV = findViewById(R.id.banner_paln);
        bannersecureTV = findViewById(R.id.banner_doesnot);
        // The intent is built with the application context. onClick only changes its type extra
        // before each start.
        intent = new Intent(getApplicationContext(), PhotoIDUploadActivity.class);
    }

    /**
     * Writes the photo count text and styles the upload row from ProfileData.images, countImg and
     * declineImgCount, treating eight as the full set.
     */
    private void setImageCount() {

        // One image gives "You have added 1 photo (8 max.)" and three give "...3 photos (8 max.)".
        // A null or empty list falls to the last branch and shows 0.
        if(ProfileData.images != null && ProfileData.images.size() == 1)
            imageCountTV.setText("You have added " + ProfileData.images.size() + " photo (8 max.)");
        else if(ProfileData.images != null && ProfileData.images.size() > 1)
            imageCountTV.setText("You have added " + ProfileData.images.size() + " photos (8 max.)");
        else imageCountTV.setText("You have added 0 photo (8 max.)");

        // With a null list only the text above changes, and colours and the upload button are left
        // as they were.
        if (ProfileData.images != null) {
            // A full set of eight greys the row, and countImg then decides the button. Eight shows
            // the check icon, any declined image brings back Upload, and otherwise the pending
            // icon is shown with the button disabled.
            if (ProfileData.images.size() == 8) {
                photo_uploadTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
                imageCountTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
                if (ProfileData.countImg == 8) {
                    mUploadPhotoTV.setBackground(null);
                    mUploadPhotoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_green_18dp, 0);
                    mUploadPhotoTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
                    setMargin(mUploadPhotoTV);
                    mUploadPhotoTV.setText("");
                    mUploadPhotoTV.setClickable(false);
                } else if(ProfileData.declineImgCount > 0) {
                    photo_uploadTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_text));
                    imageCountTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_text));
                    mUploadPhotoTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.jodiPurple));
                    mUploadPhotoTV.setText(getResources().getString(R.string.upload));
                    mUploadPhotoTV.setClickable(true);
                    // This clears any pending or check icon left by an earlier pass, because this
                    // branch turns the button back into text.
                    mUploadPhotoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                else {
                    mUploadPhotoTV.setBackground(null);
                    mUploadPhotoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
                    mUploadPhotoTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
                    setMargin(mUploadPhotoTV);
                    mUploadPhotoTV.setText("");
                    mUploadPhotoTV.setClickable(false);
                }
            } else {
                // Any count other than eight keeps the row active, with a clickable Upload button.
                photo_uploadTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_text));
                imageCountTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_text));
                mUploadPhotoTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.jodiPurple));
                mUploadPhotoTV.setText(getResources().getString(R.string.upload));
                mUploadPhotoTV.setClickable(true);
            }
        }
    }

    // Document states: 1 shows the pending icon, 2 the verified icon.
    private void setPendingStats() {

        // Each of the three rows is handled on its own. Any value other than 1 or 2, such as the 0
        // onResume assigns for a missing key, leaves that row untouched.
        if (photoID == 1) {

            mPhotoIdTV.setBackground(null);
            mPhotoIdTV.setText("");
            mPhotoIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
            mPhotoIdTV.setClickable(false);
            proof_idTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
            setMargin(mPhotoIdTV);
        } else if (photoID == 2) {

            mPhotoIdTV.setBackground(null);
            mPhotoIdTV.setText("");
            mPhotoIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_green_18dp, 0);
            mPhotoIdTV.setClickable(false);
            proof_idTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
            setMargin(mPhotoIdTV);
        }

        if (employmentID == 1) {
            mEmployeeIdTV.setBackground(null);
            mEmployeeIdTV.setText("");
            mEmployeeIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
            mEmployeeIdTV.setClickable(false);
            employee_idTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
            setMargin(mEmployeeIdTV);
        } else if (employmentID == 2) {

            mEmployeeIdTV.setBackground(null);
            mEmployeeIdTV.setText("");
            mEmployeeIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_green_18dp, 0);
            mEmployeeIdTV.setClickable(false);
            employee_idTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
            setMargin(mEmployeeIdTV);
        }

        if (diplomaID == 1) {

            mUniversityIdTV.setBackground(null);
            mUniversityIdTV.setText("");
            mUniversityIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
            mUniversityIdTV.setClickable(false);
            university_idTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
            setMargin(mUniversityIdTV);
        } else if (diplomaID == 2) {

            mUniversityIdTV.setBackground(null);
            mUniversityIdTV.setText("");
            mUniversityIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_green_18dp, 0);
            mUniversityIdTV.setClickable(false);
            university_idTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
            setMargin(mUniversityIdTV);
        }
    }

    /**
     * Applies superscript and a 0.4 relative size to the characters from start (inclusive) to end
     * (exclusive). For example, text "x2" with start 1 and end 2 raises the "2" at 40% size. A
     * range outside the text makes setSpan throw IndexOutOfBoundsException.
     */
    public void setTextPlan(String text, int start, int end, TextView textView) {
        SpannableString string = new SpannableString(text);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        string.setSpan(superscriptSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new RelativeSizeSpan(0.4f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(string);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // This runs on every resume, so the badges reflect uploads made on screens opened from
            // here. A null documents map leaves the three document rows untouched.
            if (ProfileData.documents != null) {

                Log.e("OnResumeData", "onResume");
                // Values are parsed through their string form, so a stored 2 and a stored "2" both
                // give 2. A non-numeric value throws NumberFormatException, which the generic
                // catch absorbs, and that skips setPendingStats and the whole video section.
                photoID = ProfileData.documents.containsKey(PHOTO_ID) ? Integer.parseInt("" + ProfileData.documents.get(PHOTO_ID)) : 0;
                employmentID = ProfileData.documents.containsKey(EMPLOYEE_ID) ? Integer.parseInt("" + ProfileData.documents.get(EMPLOYEE_ID)) : 0;
                diplomaID = ProfileData.documents.containsKey(DIPLOMA) ? Integer.parseInt("" + ProfileData.documents.get(DIPLOMA)) : 0;

                setPendingStats();
            }

            // A videoverifyId of "true" shows the verified check. Otherwise the first entry of
            // videoData decides, and with no video data the selfie row keeps its layout state.
            if (ProfileData.videoverifyId.equals("true")) {
                startSelfieVideoTV.setBackground(null);
                startSelfieVideoTV.setText("");
                startSelfieVideoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_green_18dp, 0);
                startSelfieVideoTV.setClickable(false);
                selfie_videoTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
                setMargin(startSelfieVideoTV);
            } else if (ProfileData.videoData != null && ProfileData.videoData.size() > 0) {

                Map<String, Object> videoDataObj = ProfileData.videoData.get(0);

                // A declined value of "true" re-enables recording. A declined key holding null, or
                // no declined key at all, shows pending. Any other non-null value leaves the row
                // unchanged.
                if (videoDataObj != null && videoDataObj.containsKey("declined")) {
                    Object is_declinedObj = videoDataObj.get("declined");
                    if (is_declinedObj != null) {
                        if (is_declinedObj.toString().equals("true")) {
                            selfie_videoTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_text));
                            startSelfieVideoTV.setText(R.string.start_recording);
                            startSelfieVideoTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.jodiPurple));
                            startSelfieVideoTV.setClickable(true);
                        }
                    } else {
                        startSelfieVideoTV.setBackground(null);
                        startSelfieVideoTV.setText("");
                        startSelfieVideoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
                        startSelfieVideoTV.setClickable(false);
                        selfie_videoTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
                        setMargin(startSelfieVideoTV);
                    }
                } else {
                    startSelfieVideoTV.setBackground(null);
                    startSelfieVideoTV.setText("");
                    startSelfieVideoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
                    startSelfieVideoTV.setClickable(false);
                    selfie_videoTV.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.helpTextColor));
                    setMargin(startSelfieVideoTV);
                }
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        // The document rows differ only in the type extra: 4 for show_id, 5 for university_diploma
        // and 6 for id_employee. putExtra overwrites the previous value on the shared intent, so
        // each launch carries only its own type.
        switch (view.getId()) {

            case R.id.show_id:
                intent.putExtra("type", 4);
                startActivity(intent);
                break;

            case R.id.university_diploma:
                intent.putExtra("type", 5);
                startActivity(intent);
                break;
            case R.id.start_selfie_video:
                startActivity(new Intent(getApplicationContext(), VideoVerificationActivity.class));
                break;
            case R.id.id_employee:
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            // The banner logs its tap and then opens the same video-verification screen as the
            // selfie row.
            case R.id.bannerOneWeek_PostLogin:
                EventTracker.logEvent("Free 1-wk QC offer: Trust badges banner clicked");
                startActivity(new Intent(getApplicationContext(), VideoVerificationActivity.class));

                break;
            default:
                break;

        }
    }

    /**
     * Sets a right margin of 74 pixels and zeroes the other three, and each caller uses it just
     * after swapping a button for a status icon. The cast requires the view's layout params to be
     * RelativeLayout.LayoutParams, otherwise it throws ClassCastException.
     */
    public void setMargin(TextView textView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                textView.getLayoutParams();
        params.setMargins(0, 0, 74, 0);
        textView.setLayoutParams(params);
    }
}
