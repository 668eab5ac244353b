/*
 * Shows a progress screen between the steps of profile creation and sends the user on to the next
 * step. The "LastSection" extra, read once in onCreate into previousSection, selects what appears
 * and where a tap leads. onResume fills the heading, text lines and background for that key and
 * logs a visit event, while onClick maps the same key to the next activity. The lifestyle key
 * swaps the single button for a skip/continue pair, and skip reopens this screen under its own
 * key. After mobile verification, string flags in ProfileData can open up to two offer dialogs;
 * the show methods build them and onPause and onDestroy close them.
 */
package com.milavia.jodi365.CreateNewProfile.intermediate_pages;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.CreateNewProfile.AboutFamilySection.AboutFamilyActivity;
import com.milavia.jodi365.CreateNewProfile.AppearanceProfile.AppearanceProfileActivity;
import com.milavia.jodi365.CreateNewProfile.BasicsProfile.BasicsProfileActivity;
import com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile.EducationAndCareerActivity;
import com.milavia.jodi365.CreateNewProfile.LifestyleSection.LifestyleActivity;
import com.milavia.jodi365.CreateNewProfile.PhoneNumberActivity;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.PreferenceActivity;
import com.milavia.jodi365.CreateNewProfile.ProfileManagement.ProfileManagementActivity;
import com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.SocioCulturalBackgroundActivity;
import com.milavia.jodi365.CreateNewProfile.SummarySection.AboutMyselfActivity;
import com.milavia.jodi365.CreateNewProfile.SummarySection.DesiredPartnerActivity;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CustomTypefaceSpan;

/**
 * One activity class serves every gap between steps; its look and its next target are chosen only
 * by comparing previousSection against the key constants below.
 */
public class IntermediateScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key sent by the profile management step; it leads to the basics step.
     */
    private final String PROFILE_MANAGEMENT = "ProfileManagement";
    private TextView headingTV, aboutFirstTV,aboutSecondTV,aboutthirdTV,fourthTV;
    private Button continueBT,skipBT,continueFamilyBT;
    private ImageView backgroundImage;
    private LinearLayout buttonLayout;
    /**
     * Both stay null until their show method runs, which only happens in the mobile-verify branch
     * of onResume, so every lifecycle method checks for null first.
     */
    private Dialog festiveGift_dialog,oneWeekPlan_dialog;
    //Sections
    private final String BASIC_SECTION = "BasicSection";
    private final String APPEARANCE_SECTION = "AppearanceSection";
    private final String EDUCATION_AND_CAREER_SECTION = "EducationAndCareerSection";
    private final String SOCIO_CULTURAL_SECTION = "SocioCulturalSection";
    private final String LIFESTYLE_SECTION = "LifestyleSection";
    private final String ABOUT_FAMILY_SECTION = "AboutFamilySection";
    /**
     * This key is never sent by another step here; this activity sends it to itself when the user
     * skips the family step.
     */
    private final String ABOUT_FAMILY_SECTION_SKIP="AboutFamilySectionSkip";
    private final String ABOUT_MYSELF_ACTIVITY = "AboutMyselfSection";
    private final String PREFERENCE_ACTIVITY ="PreferenceSection";
    private final String DESIRE_PARTNER_SECTION = "DesirePartnerSection";
    private final String PHOTO_UPLOAD_SECTION = "AboutPhotoUpload";
    private final String ABOUT_MOBILE_VERIFY_SECTION = "AboutMobileVerifySection";
    /**
     * Keeps the empty default only until onCreate runs. A key that matches no constant leaves the
     * layout's default text and makes every tap do nothing.
     */
    String previousSection = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intermediate_screen);
        headingTV = (TextView) findViewById(R.id.heading_text);
        aboutFirstTV = (TextView) findViewById(R.id.about_first);
        aboutSecondTV = (TextView) findViewById(R.id.about_second);
        aboutthirdTV = (TextView) findViewById(R.id.about_third);
        continueBT = (Button)findViewById(R.id.continue_button);
        skipBT = (Button)findViewById(R.id.skip_family);
        continueFamilyBT = (Button)findViewById(R.id.continue_family);
        buttonLayout = (LinearLayout)findViewById(R.id.skip_continue_layout);
        backgroundImage = (ImageView)findViewById(R.id.background_image);
        // Reads the extra as any object and converts it with toString, so the caller must put a
        // "LastSection" extra in the launch intent.
        previousSection = getIntent().getExtras().get("LastSection").toString();
        fourthTV = (TextView) findViewById(R.id.about_fourth);
        // All three buttons share one listener; only the lifestyle branch of onClick asks which
        // button was tapped.
        continueBT.setOnClickListener(this);
        skipBT.setOnClickListener(this);
        continueFamilyBT.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An exception thrown anywhere in the branches is printed and the rest of that branch is
        // skipped, so the screen may show partly filled.
        try {
            // The content is set on every resume, not only in onCreate, because onStop clears the
            // background image and it must be put back when the screen returns.
            if (previousSection.equals(PROFILE_MANAGEMENT)) {
                EventTracker.logEvent("Pre-basics-intermediate visited");
                headingTV.setText(getResources().getString(R.string.nice_start));
                aboutFirstTV.setText(getResources().getString(R.string.now_basics));
                aboutSecondTV.setText(getResources().getString(R.string.always_come_back));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.sunrise_boat_ramp));
            } else if (previousSection.equals(BASIC_SECTION)) {
                EventTracker.logEvent("Pre-appearance-intermediate-visited");
                headingTV.setText(getResources().getString(R.string.basic_done));
                aboutFirstTV.setText(getResources().getString(R.string.next_appearance));
                aboutSecondTV.setText(getResources().getString(R.string.someone_right_for_you));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.mirror));
            } else if (previousSection.equals(APPEARANCE_SECTION)) {
                EventTracker.logEvent("Pre-education-intermediate visited");
                headingTV.setText(getResources().getString(R.string.good_progress));
                aboutFirstTV.setText(getResources().getString(R.string.describe_education));
                aboutSecondTV.setText(getResources().getString(R.string.compatible_match));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.stack_of_books));
            } else if (previousSection.equals(EDUCATION_AND_CAREER_SECTION)) {
                EventTracker.logEvent("Pre-sociocul-intermediate visited");
                headingTV.setText(getResources().getString(R.string.great_commitment));
                aboutFirstTV.setText(getResources().getString(R.string.appreciate_question));
                aboutSecondTV.setText(getResources().getString(R.string.right_match));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.festival_culture));
            } else if (previousSection.equals(SOCIO_CULTURAL_SECTION)) {
                EventTracker.logEvent("Pre-lifestyle-intermediate visited");
                headingTV.setText(getResources().getString(R.string.sixteen_percent));
                aboutFirstTV.setText(getResources().getString(R.string.few_more));
                aboutSecondTV.setText(getResources().getString(R.string.honesty_lifestyle));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.air_balloon));
            } else if (previousSection.equals(LIFESTYLE_SECTION)) {
                EventTracker.logEvent("Pre-family-bkgrnd-intermediate visited");
                // Hides the single continue button and shows the layout that holds the skip and
                // continue-family buttons, so this step offers two choices.
                continueBT.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                headingTV.setText(getResources().getString(R.string.one_step_closer));
                aboutFirstTV.setText(getResources().getString(R.string.your_family));
                aboutSecondTV.setText(getResources().getString(R.string.potential_match));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.interlocked_hands));
            }else if(previousSection.equals(ABOUT_FAMILY_SECTION)){
                EventTracker.logEvent("Pre-about-myself-intermediate visited");
                headingTV.setText(getResources().getString(R.string.deep_breath));
                aboutFirstTV.setText(getResources().getString(R.string.almost_done));
                aboutSecondTV.setText(getResources().getString(R.string.define_interest));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.diary));
            }else if(previousSection.equals(ABOUT_FAMILY_SECTION_SKIP)){
                EventTracker.logEvent("Pre-about-myself-intermediate visited");
                headingTV.setText(getResources().getString(R.string.deep_breath));
                aboutFirstTV.setText(getResources().getString(R.string.almost_done));
                aboutSecondTV.setText(getResources().getString(R.string.define_interest));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.diary));
            }else if(previousSection.equals(ABOUT_MYSELF_ACTIVITY)){
                headingTV.setText(getResources().getString(R.string.congrats_done));
                aboutFirstTV.setText(getResources().getString(R.string.looking_match));
                aboutSecondTV.setText(getResources().getString(R.string.remain_private));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.coffee_date));
            }else if(previousSection.equals(PREFERENCE_ACTIVITY)){
                EventTracker.logEvent("Pre-add-photo-intermediate visited");
                headingTV.setText(getResources().getString(R.string.one_step_remains));
                aboutFirstTV.setText(getResources().getString(R.string.at_least_photo));
                aboutSecondTV.setText(getResources().getString(R.string.Profiles_with_photos));
                aboutthirdTV.setText(getResources().getString(R.string.go_head));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.holding_camera));
                // Only the two photo branches reveal the third and fourth text lines; the fourth
                // line keeps the text set in the layout.
                aboutthirdTV.setVisibility(View.VISIBLE);
                fourthTV.setVisibility(View.VISIBLE);
            }else if(previousSection.equals(DESIRE_PARTNER_SECTION)){
                EventTracker.logEvent("Pre-add-photo-intermediate visited");
                headingTV.setText(getResources().getString(R.string.one_step_remains));
                aboutFirstTV.setText(getResources().getString(R.string.at_least_photo));
                aboutSecondTV.setText(getResources().getString(R.string.Profiles_with_photos));
                aboutthirdTV.setText(getResources().getString(R.string.go_head));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.holding_camera));
                aboutthirdTV.setVisibility(View.VISIBLE);
                fourthTV.setVisibility(View.VISIBLE);
            }else if(previousSection.equals(PHOTO_UPLOAD_SECTION)){
                headingTV.setText(getResources().getString(R.string.get_ready));
                aboutFirstTV.setText(getResources().getString(R.string.retrieving_match));
                aboutSecondTV.setText(getResources().getString(R.string.review_match));
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.doll_couple));
            }else if(previousSection.equals(ABOUT_MOBILE_VERIFY_SECTION)){
                EventTracker.logEvent("Pre-profile-mgmt-intermediate visited");
                // Start alignment with a left padding of 150 pixels, since setPadding takes pixels
                // rather than density-independent units.
                aboutFirstTV.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                aboutFirstTV.setPadding(150,0,0,0);
                headingTV.setText(getResources().getString(R.string.change_life));
                aboutFirstTV.setText(getResources().getString(R.string.describe));
                aboutSecondTV.setText("");
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.forest_road_second));
                // The flag is a string; the dialog opens only when it reads exactly "true".
                if(!ProfileData.diwalionboard.equals("null")){
                    if(ProfileData.diwalionboard.equals("true")){
                        showFestiveGiftDialog();
                        // Each resume builds a new dialog and assigns it to the field before
                        // showing it, so the field always refers to the latest one.
                        if(festiveGift_dialog != null){
                            if (!festiveGift_dialog.isShowing()) {
                                EventTracker.logEvent("Divali-2021-offer-modal-onboarding-viewed");
                                festiveGift_dialog.show();
                            }
                        }
                    }
                }
                // Both flags can be "true" at once; then both dialogs open, with the one-week
                // dialog shown second.
                if(!ProfileData.oneweekfreeonboard.equals("null")){
                    if(ProfileData.oneweekfreeonboard.equals("true")){
                        showDialogWeekPlan();
                        if(oneWeekPlan_dialog != null){
                            if (!oneWeekPlan_dialog.isShowing()) {
                                EventTracker.logEvent("Free 1-wk QC offer post-survey visited");
                                oneWeekPlan_dialog.show();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Logs the key at error level on every tap.
        Log.e("Previous section",previousSection);
        if (previousSection.equals(PROFILE_MANAGEMENT)) {
                Intent i = new Intent(getApplication(), BasicsProfileActivity.class);
                startActivity(i);
        }else if(previousSection.equals(BASIC_SECTION)){
                Intent i = new Intent(getApplication(), AppearanceProfileActivity.class);
                startActivity(i);
        }else if(previousSection.equals(APPEARANCE_SECTION)){
                Intent i = new Intent(getApplication(), EducationAndCareerActivity.class);
                startActivity(i);
        }else if(previousSection.equals(EDUCATION_AND_CAREER_SECTION)){
                Intent i = new Intent(getApplication(), SocioCulturalBackgroundActivity.class);
                startActivity(i);
        }else if(previousSection.equals(SOCIO_CULTURAL_SECTION)){
                Intent i = new Intent(getApplication(), LifestyleActivity.class);
                startActivity(i);
        }else if(previousSection.equals(LIFESTYLE_SECTION)){
                // This is the only branch that reads the view id, because here the skip and
                // continue-family buttons are visible. A tap with any other id does nothing.
                switch (v.getId()) {
                    case R.id.continue_family:
                        Log.e("CONTINUE","CONTINUE FAMILY");
                        Intent i = new Intent(getApplication(), AboutFamilyActivity.class);
                        startActivity(i);
                        break;
                    case R.id.skip_family:
                        Log.e("SKIP","SKIP FAMILY");
                        // Opens a new copy of this screen under the skip key. The current copy is
                        // not finished, so it stays on the back stack beneath it.
                        i = new Intent(getApplication(), IntermediateScreenActivity.class);
                        i.putExtra("LastSection",ABOUT_FAMILY_SECTION_SKIP);
                        startActivity(i);
                        break;
                }
        }else if(previousSection.equals(ABOUT_FAMILY_SECTION_SKIP)){
            // Sets the completion flag to false before the about-myself step; the skipped and
            // finished family paths do the same.
            ProfileData.isProfileCompleted = false;
            Intent i = new Intent(getApplication(), AboutMyselfActivity.class);
            startActivity(i);
        }else if(previousSection.equals(ABOUT_FAMILY_SECTION)){
            ProfileData.isProfileCompleted = false;
            Intent i = new Intent(getApplication(), AboutMyselfActivity.class);
            startActivity(i);
        }else if(previousSection.equals(ABOUT_MYSELF_ACTIVITY)){
            Intent i = new Intent(getApplication(), PreferenceActivity.class);
            // Tags the preference step as opened from onboarding.
            i.putExtra("from","onboarding");
            startActivity(i);
        }else if(previousSection.equals(PREFERENCE_ACTIVITY)){
            Intent i = new Intent(getApplication(), DesiredPartnerActivity.class);
            startActivity(i);
        }else if(previousSection.equals(DESIRE_PARTNER_SECTION)){
            Intent i = new Intent(getApplication(), PhotoUploadActivity.class);
            startActivity(i);
        }else if(previousSection.equals(PHOTO_UPLOAD_SECTION)) {
            // Reads the phone-verified entry of reliabilityRating as a string. "true" goes to the
            // main landing screen; any other value goes to phone entry marked "lastStop".
            if (ProfileData.reliabilityRating.get("isphoneverified").toString().equals("true")) {
                // Finishes this screen and starts the landing screen with NEW_TASK and CLEAR_TASK,
                // which empties the task of every onboarding screen so back cannot return to them.
                finish();
                Intent intent = new Intent(getApplication(), MainLandingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), PhoneNumberActivity.class);
                intent.putExtra("isFrom", "lastStop");
                startActivity(intent);
            }
        }else if (previousSection.equals(ABOUT_MOBILE_VERIFY_SECTION)) {
                // After mobile verification the flow moves on to profile management.
                Intent i = new Intent(getApplicationContext(), ProfileManagementActivity.class);

                startActivity(i);

        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open dialog when the screen leaves the foreground. The flags do not change in
        // this code, so the next onResume builds and shows the dialog again while they still read
        // "true".
        if(festiveGift_dialog != null) {
            if (festiveGift_dialog.isShowing()) {
                festiveGift_dialog.dismiss();
            }
        }
        if(oneWeekPlan_dialog != null){
            if(oneWeekPlan_dialog.isShowing()){
                oneWeekPlan_dialog.dismiss();
            }
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Releases the background drawable while the screen is hidden; onResume sets it again.
        if(backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The same dismissal as in onPause, repeated when the activity is destroyed.
        if(festiveGift_dialog != null) {
            if (festiveGift_dialog.isShowing()) {
                festiveGift_dialog.dismiss();
            }
        }
        if(oneWeekPlan_dialog != null){
            if(oneWeekPlan_dialog.isShowing()){
                oneWeekPlan_dialog.dismiss();
            }
        }
    }
    /**
     * Builds the festive offer dialog and stores it in the field but does not show it; onResume
     * shows it. Each call replaces the earlier dialog object.
     */
    public void showFestiveGiftDialog(){

        festiveGift_dialog = new Dialog(this, R.style.MemberShipDialog);
        festiveGift_dialog.setContentView(R.layout.dialog_box_festive_onboarding);

        // Taps outside do not close it. A back press still cancels it, and the cancel listener
        // below adds nothing, so that path logs no event, unlike the two close controls.
        festiveGift_dialog.setCanceledOnTouchOutside(false);
        TextView festivePlanText = (TextView) festiveGift_dialog.findViewById(R.id.festive_plan_screening);
        TextView giftCloseText = (TextView) festiveGift_dialog.findViewById(R.id.gift_close_screen);
        ImageButton closeImageButton = (ImageButton) festiveGift_dialog.findViewById(R.id.festive_close_board);
        // The text control logs a "closed" event and the image button logs an "Xed" event, so the
        // logs can tell which control was used.
        giftCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(festiveGift_dialog != null){
                    EventTracker.logEvent("Divali-2021-offer-modal-onboarding-closed");
                    festiveGift_dialog.dismiss();
                }
            }
        });
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(festiveGift_dialog != null){
                    EventTracker.logEvent("Divali-2021-offer-modal-onboarding-Xed");
                    festiveGift_dialog.dismiss();
                }
            }
        });
        festiveGift_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                return;
            }
        });
        Typeface regularfont = ResourcesCompat.getFont(this,R.font.opensans_regular);
        SpannableString screeningString = new SpannableString(getResources().getString(R.string.screening_auth));
        // The regular-font span covers the 14 characters that start 50 characters before the end.
        // For a 120-character string that is positions 70 to 84, end exclusive. The resource must
        // be at least 50 characters long or setSpan throws.
        screeningString.setSpan(new CustomTypefaceSpan("", regularfont), screeningString.length() - 50, screeningString.length() - 36,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The link movement method lets clickable spans in the resource text respond to taps.
        festivePlanText.setMovementMethod(LinkMovementMethod.getInstance());
        festivePlanText.setText(screeningString);
    }
    /**
     * Builds the one-week free plan dialog in the same way as the festive dialog: stored in its
     * field, shown by onResume, closed by its own buttons or by the lifecycle methods.
     */
    public void showDialogWeekPlan() {
        oneWeekPlan_dialog = new Dialog(this, R.style.MemberShipDialog);
        oneWeekPlan_dialog.setContentView(R.layout.dialog_box_one_week_freeplan_onboarding);
        oneWeekPlan_dialog.setCanceledOnTouchOutside(false);
        TextView oneWeekPlanText = (TextView) oneWeekPlan_dialog.findViewById(R.id.oneweek_plan);
        ImageButton weekCloseDialog = (ImageButton) oneWeekPlan_dialog.findViewById(R.id.oneweek_close);
        Button weekProfileContinue = (Button) oneWeekPlan_dialog.findViewById(R.id.oneweek_continue);
        TextView securePlanText = (TextView) oneWeekPlan_dialog.findViewById(R.id.securedial_onboarding);
        // Raises and shrinks the first character, positions 0 to 1, of the secure-talk note.
        setTextPlan(getResources().getString(R.string.not_include_secure_talk),0,1,securePlanText);
        weekCloseDialog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (oneWeekPlan_dialog != null) {
                    // Both buttons dismiss the dialog and log their own event only while it is
                    // showing, so a second tap during closing logs nothing.
                    if (oneWeekPlan_dialog.isShowing()) {
                        EventTracker.logEvent("Free 1-wk QC offer post-survey Xed");
                        oneWeekPlan_dialog.dismiss();
                    }
                }
            }
        });
        oneWeekPlan_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                return;
            }
        });
        weekProfileContinue.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (oneWeekPlan_dialog != null) {
                    if (oneWeekPlan_dialog.isShowing()) {
                        EventTracker.logEvent("Free 1-wk QC offer post-survey continue clicked");
                        oneWeekPlan_dialog.dismiss();
                    }
                }
            }
        });
        Typeface regularfont = ResourcesCompat.getFont(this,R.font.opensans_regular);
        SpannableString freePlanString = new SpannableString(getResources().getString(R.string.create_profile));
        // The character at position 78 is raised and scaled to 60 percent, and positions 60 to 73
        // get the regular font. The resource must hold at least 79 characters or setSpan throws
        // IndexOutOfBoundsException.
        freePlanString.setSpan(new SuperscriptSpan(), 78,79,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        freePlanString.setSpan(new RelativeSizeSpan(0.60f), 78,79,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        freePlanString.setSpan(new CustomTypefaceSpan("", regularfont), 60, 73,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneWeekPlanText.setMovementMethod(LinkMovementMethod.getInstance());
        oneWeekPlanText.setText(freePlanString);
    }
    /**
     * Raises and scales to 60 percent the characters from start up to end (end not included) and
     * puts the result in the given view. For example, 0 and 1 mark only the first character. It
     * returns nothing and replaces any text the view had.
     */
    public void setTextPlan(String s,int start , int end,TextView textView){
        SpannableString Span_text = new SpannableString(s);
        Span_text.setSpan(new SuperscriptSpan(),start,end,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Span_text.setSpan(new RelativeSizeSpan(0.60f),start,end,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(Span_text);
    }
}
