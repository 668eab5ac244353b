/*
 * Shows the user's own profile as a read-only page built at runtime: a photo carousel on top, then
 * one section per profile area, each with an EDIT link to its editor. onCreate calls findViews to
 * bind views, sets up the toolbar, and then runs two builds. setMultipleImages fills the carousel,
 * the plan text and the verification badges. setOwnData rebuilds every section from the static
 * ProfileData.ownProfileData map while a shimmer placeholder hides the page. onResume repeats both
 * builds so edits show on return, and each section starts by clearing its container. Carousel
 * touches go through onTouch and SingleTapConfirm, and a scroll listener drives a sticky two-tab
 * bar.
 */
package com.milavia.jodi365.edit_profile_new;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.SummarySection.AboutMyselfActivity;
import com.milavia.jodi365.CreateNewProfile.SummarySection.DesiredPartnerActivity;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.CreateNewProfile.video_verification.VideoVerificationActivity;
import com.milavia.jodi365.Data.ImageDataModel;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.account.ReliableRatingPLActivity;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.appearance.EditAppearanceActivity;
import com.milavia.jodi365.edit_profile_new.basics.EditBasicsProfileActivity;
import com.milavia.jodi365.edit_profile_new.education_and_career.EditEducationAndCareerActivity;
import com.milavia.jodi365.edit_profile_new.family_background.FamilyBackgroundActivity;
import com.milavia.jodi365.edit_profile_new.lifestyle.LifestyleActivity;
import com.milavia.jodi365.edit_profile_new.socio_cultural_background.EditSocioCulturalActivity;
import com.milavia.jodi365.helper.BrowseAPI;
import com.milavia.jodi365.helper.CheckBoxLayout;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.HeightDataFormat;
import com.milavia.jodi365.helper.ObservableWebView;
import com.milavia.jodi365.helper.SlidingOwnProfileAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnTouchListener for the photo pager and OnClickListener for the no-photo avatar, the
 * camera icon and the one-week banner; every other click handler is an inline listener.
 */
public class EditProfileMainActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {
    private BrowseAPI browseAPI;
    private Toolbar tabToolbar;
    /**
     * One container per section; setOwnData empties and refills each one on every build, always
     * starting with a heading row from createViewForHeading.
     */
    private LinearLayout mBasicDetailsLayout;
    private LinearLayout mAppearanceDetailsLayout;
    private LinearLayout mEducationAndCareerLayout;
    private LinearLayout mSocioCulturalBackgroundLayout;
    private LinearLayout mLifestyleInfo;
    private LinearLayout mAboutMyself;
    private LinearLayout mAboutPartner;

    /**
     * Chip holders taken from the layout; createChipsForValue fills one per answered question, and
     * setOwnData then adds that holder into mAboutMyself or mAboutPartner.
     */
    private FlexboxLayout aboutMe1;
    private FlexboxLayout aboutMe2;
    private FlexboxLayout aboutMe3;
    private FlexboxLayout aboutPartner1;
    private FlexboxLayout aboutPartner2;
    private FlexboxLayout aboutPartner3;

    private LinearLayout mFamilyInfo;
    /**
     * Animated placeholder shown while setOwnData runs; profileViewLL is hidden meanwhile, and the
     * two are swapped back at the end of setOwnData.
     */
    private ShimmerFrameLayout ownProfileShimmerViewContainer;
    private NestedScrollView nestedScrollView;
    private TabLayout indicatorTab;
    private TabLayout tabLayout;
    /**
     * Carousel container whose height setMultipleImages sets to its computed picture height.
     */
    RelativeLayout carouselLayout;
    /**
     * Two badge images that setMultipleImages always sets to the same verification-level drawable;
     * both open ReliableRatingPLActivity when tapped.
     */
    private ImageView trustBadgeIV1, trustBadgeIV2;
    private ImageView avatarImg, cameraImgIV;
    private TextView nameTV, mCurrentPlanTV, bannerplanTV, bannersecureTV;
    private CircularImageView mAvatarImageView;
    private View mContainerView;
    private Toolbar mToolBar;
    private TextView mTitleTextView;
    private SlidingOwnProfileAdapter slidingOwnProfileAdapter;
    private LinearLayout first, second, bannerOneWeekLL;
    private ImageView videoIV, photoIV, degreeIV, empIV;
    /**
     * Badge row; setMultipleImages gives it a top margin 50 px less than the carousel height.
     */
    RelativeLayout relativeLayout;
    /**
     * Session token read from AppController in onCreate.
     */
    private String token = "";
    /**
     * Image entries from ProfileData.images; they feed the pager adapter and set how many
     * indicator tabs are created.
     */
    List<Map<String, Object>> imgData;
    public String jsonData;
    /**
     * Set when the launch intent carries a true deep_linking or isNotification extra; back and the
     * up arrow then call CommonMethods.handleBackFromNotification instead of finish().
     */
    public boolean isFromPath = false;
    /**
     * Image count recomputed by setMultipleImages; onTouch treats 0 and 1 alike and opens the
     * photo upload screen on every confirmed tap.
     */
    int IMAGE_LEN = 0;
    public ObservableWebView webView;

    private ViewPager mPager;
    private GestureDetector gestureDetector;
    private LinearLayout profileViewLL;
    Boolean isMenuOpen = false;
    /**
     * Guards OnTabSelectedMethod: the scroll listener sets it to false before selecting a tab
     * itself, so that selection doesn't scroll the page again, then sets it back to true.
     */
    Boolean tabFlag = true;
    /**
     * Number of verified items, from 0 to 4, counted in setMultipleImages and reset at the start
     * of each call.
     */
    int count = 0;


    OvershootInterpolator interpolator = new OvershootInterpolator();

    /**
     * findViews must run before the other setup steps because they use the fields it binds. The
     * shimmer started here is stopped at the end of setOwnData, in the same call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_main_view);

        token = ((AppController) this.getApplicationContext()).getToken();
        profileViewLL = findViewById(R.id.own_profile);
        ownProfileShimmerViewContainer = findViewById(R.id.own_Profile_shimmer_view_container);

        ownProfileShimmerViewContainer.startShimmerAnimation();
        ownProfileShimmerViewContainer.setVisibility(View.VISIBLE);
        profileViewLL.setVisibility(View.GONE);

        findViews();
        setUpToolbar();
        setMultipleImages();
        setOwnData();

        // Pager touches go to onTouch, which returns true for every event, so the pager's own drag
        // handling never sees them and page changes come from the gesture detector.
        mPager.setOnTouchListener(this);
        avatarImg.setOnClickListener(this);
        bannerOneWeekLL.setOnClickListener(this);
        // The circular avatar and the alias text both open the photo upload screen; the alias
        // itself is hidden in findViews.
        mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), PhotoUploadActivity.class);
                startActivity(intent);
            }
        });

        mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), PhotoUploadActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds all eight sections from ProfileData.ownProfileData. Each section has its own try
     * block. A missing key, a bad cast or a list longer than its icon and label arrays stops only
     * that section, keeping the views already added, and the next section still runs. Each icon
     * array below is indexed in step with its section's data list and string-array labels, so
     * index i of data, icon and label must describe the same field.
     */
    private void setOwnData() {
        // Sixteen icons, one per basics slot, including the dependent slots that the loop below
        // may skip.
        int [] basicsIcon = {R.drawable.ic_age, R.drawable.ic_seeking_for, R.drawable.ic_time_frame_marriage, R.drawable.ic_marital_status,
                R.drawable.ic_divorce_since, R.drawable.ic_number_of_kids, R.drawable.ic_kids_living_with_me, R.drawable.ic_location,
                R.drawable.ic_willing_to_relocate, R.drawable.ic_residency_status, R.drawable.ic_visa_validity,
                R.drawable.ic_citizen_second, R.drawable.ic_intent_reside_second, R.drawable.ic_sun_sign,
                R.drawable.ic_profile_created_by, R.drawable.ic_profile_manage_by };

        int [] appearanceIcon = {R.drawable.ic_height, R.drawable.ic_body_type, R.drawable.ic_piercing, R.drawable.ic_tattoo};

        int [] educationCareerIcon = {R.drawable.ic_education_level, R.drawable.ic_degrees, R.drawable.ic_employment_status,
                R.drawable.ic_occupation, R.drawable.ic_company, R.drawable.ic_income,
                R.drawable.ic_economic_status};

        int [] socioCulturalIcon = {R.drawable.ic_grew_up, R.drawable.ic_religion_views, R.drawable.ic_praying_habit,
                R.drawable.ic_language, R.drawable.ic_community, R.drawable.ic_ethnic_origin,
                R.drawable.ic_horoscope};

        int [] lifestyleIcon = {R.drawable.ic_desire_more_kids, R.drawable.ic_planned_living_situation, R.drawable.ic_approach_to_food,
                R.drawable.ic_dietary_pref, R.drawable.ic_smoking_habit, R.drawable.ic_drinking_habit,
                R.drawable.ic_exercise_habit};

        int [] familyBackgroundIcon = {R.drawable.ic_family_involvement, R.drawable.ic_father_occupation, R.drawable.ic_mother_occupation,
                R.drawable.ic_sibling, R.drawable.ic_family_based_in};

        int [] aboutMeIcon = {R.drawable.ic_describe_me, R.drawable.ic_someone_like_accept_tolerate, R.drawable.ic_hobbies};

        int [] aboutPartnerIcon = {R.drawable.ic_looking_for, R.drawable.ic_incompatible, R.drawable.ic_qualities_do_not_matter};

        try {
            // Each index of the basics list is a fixed field, and some fields are shown only when
            // an earlier value calls for them.
            Map<String, List> ownProfileDict = ProfileData.ownProfileData;
            List<String> basicsData = ownProfileDict.get("basics");
            mBasicDetailsLayout.removeAllViews();
            String [] basicsLabel = getResources().getStringArray(R.array.Basics_label);
            // 501 to 508 become the ids of the sections' EDIT links, and the heading's click
            // listener maps each id back to an editor.
            RelativeLayout basicsHeading = createViewForHeading(getResources().getString(R.string.basics), 501);
            mBasicDetailsLayout.addView(basicsHeading);

            int i = 0;
            // i advances both inside the branches and at the end of each pass, so a pass may
            // render two or four fields and skip dependent ones. Example: a status of Divorced at
            // i = 3 shows fields 3 and 4, with 4 formatted as month and year, and the pass ends at
            // i = 5. Any other status at 3 shows only field 3, also ending at 5, so field 4 never
            // appears.
            while (i < basicsData.size()) {
                String itemData = basicsData.get(i);
                TextView labelForDetail = createLabelWithIcon(basicsIcon[i], basicsLabel[i]);
                mBasicDetailsLayout.addView(labelForDetail);
                TextView textViewBasic = createViewForValue(itemData);
                // The status value is added here because textViewBasic is then reused for the
                // dependent date field, which is added at the bottom of the pass.
                if (i == 3 && (itemData.trim().equals("Awaiting Divorce") || itemData.trim().equals("Divorced") ||
                        itemData.trim().equals("Marriage Annulled") ||itemData.trim().equals("Widowed"))) {
                    mBasicDetailsLayout.addView(textViewBasic);
                    i++;
                    labelForDetail = createLabelWithIcon(basicsIcon[i], basicsLabel[i]);
                    mBasicDetailsLayout.addView(labelForDetail);
                    itemData = basicsData.get(i);
                    itemData = getDateFromTimestamp(itemData);
                    textViewBasic = createViewForValue(itemData);
                } else if ( i == 5 && (itemData.trim().equals("1") || itemData.trim().equals("2") || itemData.trim().equals("3") ||
                        itemData.trim().equals("4 or more"))) {
                    // A kids count of 1, 2, 3 or 4 or more also shows field 6 in this pass. Any
                    // other count at 5 goes to the skip branch, so only field 5 shows, and both
                    // paths end the pass at i = 7.
                    mBasicDetailsLayout.addView(textViewBasic);
                    i++;
                    labelForDetail = createLabelWithIcon(basicsIcon[i], basicsLabel[i]);
                    mBasicDetailsLayout.addView(labelForDetail);
                    itemData = basicsData.get(i);
                    textViewBasic = createViewForValue(itemData);
                } else if (i == 3 || i == 5) {
                    // Skip the dependent field when the status doesn't need it
                    i++;
                }

                // i can only be 9 at the start of a pass, since the branches above leave it at 4
                // or 6. For the three visa values the pass shows fields 9 through 12, with 10
                // formatted as month and year, and 12 is added at the bottom. For any other value
                // i jumps to 12, the residency value still in textViewBasic is added at the
                // bottom, and the next pass starts at 13.
                if (i == 9) {
                    if (itemData.trim().equals("On work visa") || itemData.trim().equals("On student visa") ||
                            itemData.trim().equals("On visitor visa") ) {
                        mBasicDetailsLayout.addView(textViewBasic);
                        i++;
                        labelForDetail = createLabelWithIcon(basicsIcon[i], basicsLabel[i]);
                        mBasicDetailsLayout.addView(labelForDetail);
                        itemData = basicsData.get(i);
                        itemData = getDateFromTimestamp(itemData);
                        textViewBasic = createViewForValue(itemData);
                        mBasicDetailsLayout.addView(textViewBasic);
                        i++;
                        labelForDetail = createLabelWithIcon(basicsIcon[i], basicsLabel[i]);
                        mBasicDetailsLayout.addView(labelForDetail);
                        itemData = basicsData.get(i);
                        textViewBasic = createViewForValue(itemData);
                        mBasicDetailsLayout.addView(textViewBasic);
                        i++;
                        labelForDetail = createLabelWithIcon(basicsIcon[i], basicsLabel[i]);
                        mBasicDetailsLayout.addView(labelForDetail);
                        itemData = basicsData.get(i);
                        textViewBasic = createViewForValue(itemData);
                    } else {
                        // Visa-related fields are skipped for other residency statuses
                        i += 3;
                    }
                }
                // Only built when i is 7; the add step below then uses it in place of
                // textViewBasic.
                LinearLayout flCurrentLocation = null;
                if (i == 7) {
                    // The location is split at the first comma into two parts shown side by side.
                    // A value such as "Town, Region" gives "Town" and " Region", and the second
                    // part is trimmed when shown. A value with no comma is shown whole, with an
                    // empty second part.
                    String [] currentlocation = itemData.split(",", 2);
                    List<String> arrayList = new ArrayList<String>();
                    arrayList.add(currentlocation[0]);
                    arrayList.add(currentlocation.length > 1 ? currentlocation[1] : "");
                    flCurrentLocation = createViewForTwoValue(arrayList);
                } else if (i == 14) {
                    // Field 14 is shown relabelled: Son/Daughter becomes Parent and Nephew/Niece
                    // becomes Uncle/Aunt, and other values pass through. The value view is rebuilt
                    // because textViewBasic was made from the raw value.
                    if (itemData.equals("Son/Daughter")) {
                        itemData = "Parent";
                    } else if (itemData.equals("Nephew/Niece")) {
                        itemData = "Uncle/Aunt";
                    }
                    textViewBasic = createViewForValue(itemData);
                }

                // Each pass adds exactly one value view here: the split location at 7, otherwise
                // whatever value is last held in textViewBasic.
                if (i == 7) {
                    mBasicDetailsLayout.addView(flCurrentLocation);
                } else {
                    mBasicDetailsLayout.addView(textViewBasic);
                }
                i++;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            Map<String, List> ownProfileDict = ProfileData.ownProfileData;
            List<String> appearanceData = ownProfileDict.get("appearance");
            mAppearanceDetailsLayout.removeAllViews();
            String [] appearanceLabel = getResources().getStringArray(R.array.Appearance_label);
            RelativeLayout appearanceHeading = createViewForHeading(getResources().getString(R.string.appearance), 502);
            mAppearanceDetailsLayout.addView(appearanceHeading);
            int i = 0;
            while (i < appearanceData.size()) {
                String key = appearanceData.get(i);
                TextView labelForDetail = createLabelWithIcon(appearanceIcon[i], appearanceLabel[i]);
                mAppearanceDetailsLayout.addView(labelForDetail);

                // Field 0 is a key into HeightDataFormat.height, and the mapped display string is
                // shown; a key missing from the map gives null, which createViewForValue shows as
                // a single space.
                if (i == 0) {
                    key = (String) HeightDataFormat.height.get(key);
                }
                TextView textView = createViewForValue(key);
                mAppearanceDetailsLayout.addView(textView);
                i++;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Map<String, List> ownProfileDict = ProfileData.ownProfileData;
            List<String> educationAndCareerData = ownProfileDict.get("educationAndCareer");
            mEducationAndCareerLayout.removeAllViews();
            String [] educationAndCareerLabel = getResources().getStringArray(R.array.Education_And_Career_label);
            RelativeLayout educationCareerHeading = createViewForHeading(getResources().getString(R.string.education_and_career), 503);
            mEducationAndCareerLayout.addView(educationCareerHeading);

            int i = 0;
            // As in basics, branches advance i themselves. The pass at 0 always consumes field 1
            // and the pass at 2 always consumes 3 and 4, so passes start at 0, 2, 5 and 6. Field 1
            // shows only for the six listed education levels, and fields 3 and 4 only for the
            // employed statuses.
            while (i < educationAndCareerData.size()) {
                if (i == 0) {
                    String itemData = educationAndCareerData.get(i);

                    TextView labelForDetail = createLabelWithIcon(educationCareerIcon[i], educationAndCareerLabel[i]);
                    mEducationAndCareerLayout.addView(labelForDetail);
                    TextView textViewEducation = createViewForValue(itemData);
                    mEducationAndCareerLayout.addView(textViewEducation);
                    i++;
                    // Only these degree levels show the degrees entry; for any other level field 1
                    // is passed over without a label.
                    if (itemData.trim().equals("Doctorate") || itemData.trim().equals("Doctoral student") ||
                            itemData.trim().equals("Master's degree") || itemData.trim().equals("Master's student") ||
                            itemData.trim().equals("Bachelor's degree")|| itemData.trim().equals("Undergraduate student")) {
                        labelForDetail = createLabelWithIcon(educationCareerIcon[i], educationAndCareerLabel[i]);
                        mEducationAndCareerLayout.addView(labelForDetail);
                        // The degrees entry is a map of college name to details
                        Map<String, String> arr = (Map<String, String>) (Object) educationAndCareerData.get(i);


                        // Each map entry gives a value line with the key and a smaller line under
                        // it with the value, in the map's own iteration order.
                        for (Map.Entry<String, String> entry : arr.entrySet()) {

                            TextView textView = createViewForValue(entry.getKey());
                            mEducationAndCareerLayout.addView(textView);
                            Log.e("Colleges", entry.getKey() + " - " + entry.getValue());
                            TextView textView1 = createViewForSmallFont(entry.getValue());
                            mEducationAndCareerLayout.addView(textView1);
                        }
                    }

                } else if (i == 2) {
                    String itemData = educationAndCareerData.get(i);
                    TextView labelForDetail = createLabelWithIcon(educationCareerIcon[i], educationAndCareerLabel[i]);
                    mEducationAndCareerLayout.addView(labelForDetail);
                    TextView textViewEducation = createViewForValue(itemData);
                    mEducationAndCareerLayout.addView(textViewEducation);
                    i++;
                    // Each employed status is matched with a plain hyphen and with an en dash, so
                    // either spelling shows the two following fields.
                    if (itemData.trim().equals("Employed full-time") || itemData.trim().equals("Employed full–time") ||
                            itemData.trim().equals("Employed part-time") || itemData.trim().equals("Employed part–time") ||
                            itemData.trim().equals("Self-employed") || itemData.trim().equals("Self–employed") ) {

                        labelForDetail = createLabelWithIcon(educationCareerIcon[i], educationAndCareerLabel[i]);
                        mEducationAndCareerLayout.addView(labelForDetail);
                        itemData = educationAndCareerData.get(i);
                        textViewEducation = createViewForValue(itemData);
                        mEducationAndCareerLayout.addView(textViewEducation);
                        i++;
                        labelForDetail = createLabelWithIcon(educationCareerIcon[i], educationAndCareerLabel[i]);
                        mEducationAndCareerLayout.addView(labelForDetail);
                        itemData = educationAndCareerData.get(i);
                        textViewEducation = createViewForValue(itemData);
                        mEducationAndCareerLayout.addView(textViewEducation);

                    } else {
                        // Both dependent fields are skipped: with this increment, the one above
                        // and the one at the end of the pass, the next pass starts at 5.
                        i++;
                    }
                } else if (i == 6) {
                    String itemData = educationAndCareerData.get(i);
                    TextView labelForDetail = createLabelWithIcon(educationCareerIcon[i], educationAndCareerLabel[i]);
                    // Doubling every parenthesis lets the split keep one in the second part. For
                    // "A (B)" the text becomes "A ((B)" and splits into "A " and "(B)", shown as a
                    // main line and a small line. Text without a parenthesis yields one element,
                    // so array[1] throws after the label and main line are added, and the
                    // section's catch ends it there.
                    itemData = itemData.replace("(", "((");
                    String [] array = itemData.split("\\(", 2);
                    TextView textViewEducation = createViewForValue(array[0]);
                    mEducationAndCareerLayout.addView(labelForDetail);
                    mEducationAndCareerLayout.addView(textViewEducation);
                    TextView textView1 = createViewForSmallFont(array[1]);
                    mEducationAndCareerLayout.addView(textView1);
                } else {
                    String itemData = educationAndCareerData.get(i);
                    TextView labelForDetail = createLabelWithIcon(educationCareerIcon[i], educationAndCareerLabel[i]);
                    mEducationAndCareerLayout.addView(labelForDetail);
                    TextView textViewEducation = createViewForValue(itemData);
                    mEducationAndCareerLayout.addView(textViewEducation);
                }
                i++;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Map<String, List> ownProfileDict = ProfileData.ownProfileData;
            List<Object> socioCulturalData = ownProfileDict.get("socioCulturalBackground");
            mSocioCulturalBackgroundLayout.removeAllViews();

            String [] socioCulturalLabel = getResources().getStringArray(R.array.Socio_Cultural_Background);
            RelativeLayout socioCulturalHeading = createViewForHeading(getResources().getString(R.string.socio_cultural_background), 504);
            mSocioCulturalBackgroundLayout.addView(socioCulturalHeading);

            int i = 0;
            while (i < socioCulturalData.size()) {
                TextView labelForDetail = createLabelWithIcon(socioCulturalIcon[i], socioCulturalLabel[i]);

                // Fields 0 and 3 hold string lists read in pairs by createViewForTwoValue, each
                // pair forming one row.
                if (i == 0 || i == 3) {
                    List<String> arr = (List<String>) socioCulturalData.get(i);
                    mSocioCulturalBackgroundLayout.addView(labelForDetail);
                    LinearLayout flGrew = createViewForTwoValue(arr);
                    mSocioCulturalBackgroundLayout.addView(flGrew);

                } else if (i == 4) {
                    // A null entry at 4 adds nothing, not even its label; at every other index the
                    // label is always added.
                    if (socioCulturalData.get(i) != null) {
                        String keyValue = (String) socioCulturalData.get(i);
                        mSocioCulturalBackgroundLayout.addView(labelForDetail);
                        TextView textViewSocioCultural = createViewForValue(keyValue);
                        mSocioCulturalBackgroundLayout.addView(textViewSocioCultural);
                    }
                } else {
                    mSocioCulturalBackgroundLayout.addView(labelForDetail);
                    // Other entries are cast to String; an entry of another type throws
                    // ClassCastException, which ends the section in the catch below.
                    TextView textViewSocioCultural = createViewForValue((String) socioCulturalData.get(i));
                    mSocioCulturalBackgroundLayout.addView(textViewSocioCultural);
                }

                i++;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Map<String, List> ownProfileDict = ProfileData.ownProfileData;
            List<String> lifestyleData =  ownProfileDict.get("lifestyle");
            mLifestyleInfo.removeAllViews();
            String [] myLifeStyleInfo = getResources().getStringArray(R.array.lifestyle_info);
            RelativeLayout lifestyleHeading = createViewForHeading(getResources().getString(R.string.lifestyle), 505);
            mLifestyleInfo.addView(lifestyleHeading);
            // Lifestyle entries map one to one onto icon and label by index, with no dependent or
            // skipped fields.
            for (int i = 0; i < lifestyleData.size(); i++) {
                TextView labelForDetail = createLabelWithIcon(lifestyleIcon[i], myLifeStyleInfo[i]);
                mLifestyleInfo.addView(labelForDetail);
                TextView lifeStyleTextView = createViewForValue(lifestyleData.get(i));
                mLifestyleInfo.addView(lifeStyleTextView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mFamilyInfo.removeAllViews();
            String [] familyInfo = getResources().getStringArray(R.array.family_info);
            RelativeLayout familyBaackgroundHeading = createViewForHeading(getResources().getString(R.string.family_background), 506);
            mFamilyInfo.addView(familyBaackgroundHeading);
            List<Object> familyBackground = ProfileData.ownProfileData.get("familyBackground");
            for (int i = 0; i < familyBackground.size(); i++) {
                TextView labelForDetail = createLabelWithIcon(familyBackgroundIcon[i], familyInfo[i]);
                mFamilyInfo.addView(labelForDetail);
                // Field 4 is a list of strings shown as rows of pairs; every other field is a
                // single string.
                if (i == 4) {
                    List<String> arr = (List<String>) familyBackground.get(i);
                    if (arr == null) {
                        // A missing answer shows a clickable prompt whose id, 100 to 104, makes
                        // createClickableView open FamilyBackgroundActivity.
                        TextView clickableView = createClickableView(i + 100);
                        mFamilyInfo.addView(clickableView);
                    } else {
                        LinearLayout flFamily = createViewForTwoValue(arr);
                        mFamilyInfo.addView(flFamily);
                    }
                } else {
                    if (familyBackground.get(i) == null) {
                        TextView clickableView = createClickableView(i + 100);
                        mFamilyInfo.addView(clickableView);
                    } else {
                        TextView familyBackgroundDetail = createViewForValue((String) familyBackground.get(i));
                        mFamilyInfo.addView(familyBackgroundDetail);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Removing all views first detaches the chip holders added by an earlier build, so
            // they are no longer attached here when added again below.
            mAboutMyself.removeAllViews();
            String []aboutMyself = getResources().getStringArray(R.array.about_myself);
            RelativeLayout aboutMyselfHeading = createViewForHeading(getResources().getString(R.string.aboutMyself), 507);
            mAboutMyself.addView(aboutMyselfHeading);
            TextView labelForDetail = createLabelWithIcon(aboutMeIcon[0], aboutMyself[0]);
            mAboutMyself.addView(labelForDetail);
            // The first element of aboutMe is read as a map from q1, q2 and q3 to lists whose
            // first element is a JSONArray of chosen answers. A null aboutMe leaves the empty map,
            // so all three questions show the update prompt.
            List<Object> aboutMe = ProfileData.ownProfileData.get("aboutMe");
            Map<String, List> aboutMeAnswers = new HashMap<>();
            if (aboutMe != null) {
                aboutMeAnswers = (Map<String, List>) aboutMe.get(0);
            }

            // A question counts as answered only if its key exists and its list is non-empty;
            // otherwise a prompt with id 201, 202 or 203 is shown, which opens
            // AboutMyselfActivity.
            if (aboutMeAnswers != null && aboutMeAnswers.containsKey("q1") && aboutMeAnswers.get("q1").size() > 0) {
                // Clearing the holder before refilling keeps chips from an earlier build from
                // repeating.
                aboutMe1.removeAllViews();
                FlexboxLayout q = createChipsForValue((JSONArray) aboutMeAnswers.get("q1").get(0), aboutMe1);
                mAboutMyself.addView(q);
            } else {
                TextView clickableView = createClickableView(201);
                mAboutMyself.addView(clickableView);
            }

            labelForDetail = createLabelWithIcon(aboutMeIcon[1], aboutMyself[1]);
            mAboutMyself.addView(labelForDetail);
            TextView clickableView;
            if (aboutMeAnswers != null && aboutMeAnswers.containsKey("q2") && aboutMeAnswers.get("q2").size() > 0) {
                aboutMe2.setVisibility(View.VISIBLE);
                aboutMe2.removeAllViews();
                FlexboxLayout q = createChipsForValue((JSONArray) aboutMeAnswers.get("q2").get(0), aboutMe2);
                mAboutMyself.addView(q);
            } else {
                clickableView = createClickableView(202);
                mAboutMyself.addView(clickableView);
            }

            labelForDetail = createLabelWithIcon(aboutMeIcon[2], aboutMyself[2]);
            mAboutMyself.addView(labelForDetail);

            if (aboutMeAnswers != null && aboutMeAnswers.containsKey("q3") && aboutMeAnswers.get("q3").size() > 0) {
                aboutMe3.setVisibility(View.VISIBLE);
                aboutMe3.removeAllViews();
                FlexboxLayout q = createChipsForValue((JSONArray) aboutMeAnswers.get("q3").get(0), aboutMe3);
                mAboutMyself.addView(q);
            } else {
                clickableView = createClickableView(203);
                mAboutMyself.addView(clickableView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mAboutPartner.removeAllViews();
            RelativeLayout partnerHeading;
            String[] aboutPartner = getResources().getStringArray(R.array.about_partner);
            partnerHeading = createViewForHeading(getResources().getString(R.string.desire_partner), 508);
            mAboutPartner.addView(partnerHeading);
            TextView labelForDetail = createLabelWithIcon(aboutPartnerIcon[0], aboutPartner[0]);
            mAboutPartner.addView(labelForDetail);
            // Same structure as the about-me section, read from aboutPartner, with prompt ids 301
            // to 303 opening DesiredPartnerActivity.
            List<Object> aboutPartnerDetail = ProfileData.ownProfileData.get("aboutPartner");
            Map<String, List> aboutPartnerAnswers = new HashMap<>();
            if (aboutPartnerDetail != null) {
                aboutPartnerAnswers = (Map<String, List>) aboutPartnerDetail.get(0);
            }

            if (aboutPartnerAnswers != null && aboutPartnerAnswers.containsKey("q1") && aboutPartnerAnswers.get("q1").size() > 0) {
                aboutPartner1.removeAllViews();
                FlexboxLayout q = createChipsForValue((JSONArray) aboutPartnerAnswers.get("q1").get(0), aboutPartner1);
                mAboutPartner.addView(q);
            } else {
                TextView clickableView = createClickableView(301);
                mAboutPartner.addView(clickableView);
            }

            labelForDetail = createLabelWithIcon(aboutPartnerIcon[1], aboutPartner[1]);
            mAboutPartner.addView(labelForDetail);
            TextView clickableView;
            if (aboutPartnerAnswers != null && aboutPartnerAnswers.containsKey("q2") && aboutPartnerAnswers.get("q2").size() > 0) {
                aboutPartner2.setVisibility(View.VISIBLE);
                aboutPartner2.removeAllViews();
                FlexboxLayout q = createChipsForValue((JSONArray) aboutPartnerAnswers.get("q2").get(0), aboutPartner2);
                mAboutPartner.addView(q);
            } else {
                clickableView = createClickableView(302);
                mAboutPartner.addView(clickableView);
            }

            labelForDetail = createLabelWithIcon(aboutPartnerIcon[2], aboutPartner[2]);
            mAboutPartner.addView(labelForDetail);

            if (aboutPartnerAnswers != null && aboutPartnerAnswers.containsKey("q3") && aboutPartnerAnswers.get("q3").size() > 0) {
                aboutPartner3.setVisibility(View.VISIBLE);
                aboutPartner3.removeAllViews();
                FlexboxLayout q = createChipsForValue((JSONArray) aboutPartnerAnswers.get("q3").get(0), aboutPartner3);
                mAboutPartner.addView(q);
            } else {
                clickableView = createClickableView(303);
                mAboutPartner.addView(clickableView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after all sections whatever failed, because each section catches its own
        // exceptions, so the placeholder is always replaced by the profile.
        ownProfileShimmerViewContainer.stopShimmerAnimation();
        ownProfileShimmerViewContainer.setVisibility(View.GONE);
        profileViewLL.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one non-clickable checkbox chip per string in json to flValue and returns that same
     * layout. Each chip's text and tag are the answer string. All chips share one LayoutParams
     * object with pixel margins of 10 left and 20 top. A JSONException from getString propagates
     * to the calling section's catch.
     */
    private FlexboxLayout createChipsForValue(JSONArray json, FlexboxLayout flValue) throws JSONException {
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 20, 0, 0);

        for (int i = 0; i < json.length(); i++) {
            CheckBoxLayout checkBoxLayout = new CheckBoxLayout(new ContextThemeWrapper(this, R.style.CustomChipsNotClickable));
            checkBoxLayout.setLayoutParams(layoutParams);
            checkBoxLayout.setMinWidth(150);
            checkBoxLayout.setGravity(Gravity.CENTER_VERTICAL);
            checkBoxLayout.setText(json.getString(i));
            checkBoxLayout.setTag(json.getString(i));
            setFont(checkBoxLayout);

            flValue.addView(checkBoxLayout, layoutParams);
        }
        return flValue;
    }

    /**
     * Loads the light font from resources on each call and applies it to the chip.
     */
    private void setFont(CheckBox cbChips) {
        Typeface fontFamily = ResourcesCompat.getFont(this, R.font.opensans_light);
        cbChips.setTypeface(fontFamily);
    }

    /**
     * Builds a full-width row with the section title on the left and an EDIT link with a pencil
     * icon on the right. viewId becomes the link's id, and the click listener switches on it to
     * log an event and open that section's editor. Any id other than 501 to 508 opens the basics
     * editor without logging.
     */
    private RelativeLayout createViewForHeading(String heading, int viewId) {
        RelativeLayout relLayout = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams headingRlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams editRlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        Typeface boldFont = ResourcesCompat.getFont(getApplicationContext(), R.font.oswald_regular);
        TextView sectionHeadingTextView = new TextView(getApplicationContext());
        sectionHeadingTextView.setTextColor(getResources().getColor(R.color.toolbar_text));
        sectionHeadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        sectionHeadingTextView.setText(heading);
        sectionHeadingTextView.setTypeface(boldFont);

        Typeface detailFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        TextView editTextView = new TextView(getApplicationContext());
        editTextView.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
        editTextView.setText("EDIT");
        Drawable pencilIcon = getResources().getDrawable(R.drawable.ic_pencil);
        editTextView.setCompoundDrawablesWithIntrinsicBounds(pencilIcon, null, null, null);
        editTextView.setCompoundDrawablePadding(10);
        editTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editTextView.setTypeface(detailFont);
        editTextView.setClickable(true);
        editTextView.setId(viewId);

        // Resolving selectableItemBackground from the theme gives the link the platform's touch
        // feedback as its background; createClickableView does the same.
        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        editTextView.setBackgroundResource(outValue.resourceId);

        editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;

                switch (v.getId()) {
                    case 501:
                        EventTracker.logEvent("Own profile Basics edit clicked");
                        intent = new Intent(EditProfileMainActivity.this, EditBasicsProfileActivity.class);
                        break;
                    case 502:
                        EventTracker.logEvent("Own profile Appearance edit clicked");
                        intent = new Intent(EditProfileMainActivity.this, EditAppearanceActivity.class);
                        break;
                    case 503:
                        EventTracker.logEvent("Own profile Education edit clicked");
                        intent = new Intent(EditProfileMainActivity.this, EditEducationAndCareerActivity.class);
                        break;
                    case 504:
                        EventTracker.logEvent("Own profile Sociocul edit clicked");
                        intent = new Intent(EditProfileMainActivity.this, EditSocioCulturalActivity.class);
                        break;
                    case 505:
                        EventTracker.logEvent("Own profile Lifestyle edit clicked");
                        intent = new Intent(EditProfileMainActivity.this, LifestyleActivity.class);
                        break;
                    case 506:
                        EventTracker.logEvent("Own profile Family bkgrnd edit clicked");
                        intent = new Intent(EditProfileMainActivity.this, FamilyBackgroundActivity.class);
                        break;
                    case 507:
                        EventTracker.logEvent("Own profile About myself edit clicked");
                        intent = new Intent(EditProfileMainActivity.this, AboutMyselfActivity.class);
                        break;
                    case 508:
                        EventTracker.logEvent("Own profile About partner edit clicked");
                        intent = new Intent(EditProfileMainActivity.this, DesiredPartnerActivity.class);
                        break;
                    default:
                        intent = new Intent(EditProfileMainActivity.this, EditBasicsProfileActivity.class);
                        break;

                }
                startActivity(intent);
            }
        });

        // The title aligns left and the link right and to the bottom, so when the title is taller
        // the link lines up with the row's bottom edge.
        headingRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        editRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        editRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLayout.addView(sectionHeadingTextView, headingRlLayoutParams);
        relLayout.addView(editTextView, editRlLayoutParams);

        return relLayout;
    }

    /**
     * Makes the 14sp field label with its icon drawn at the start, 15 px between icon and text,
     * and 20 px of top padding separating it from the previous value.
     */
    private TextView createLabelWithIcon(int viewIcon, String labelText) {
        Typeface detailFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_light);
        TextView labelForDetail = new TextView(getApplicationContext());
        labelForDetail.setTextColor(getResources().getColor(R.color.showTextColor));
        labelForDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        labelForDetail.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(viewIcon), null, null, null);
        labelForDetail.setCompoundDrawablePadding(15);
        labelForDetail.setText(labelText);
        labelForDetail.setPadding(6,20,0,0);
        labelForDetail.setTypeface(detailFont);
        return labelForDetail;
    }

    /**
     * Makes the 16sp value line. Null and the literal text "null" both show a single space, and
     * other text is trimmed. The 33dp start padding is converted to pixels by CommonMethods.
     */
    private TextView createViewForValue(String valueText) {
        Typeface detailFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        TextView textValue = new TextView(getApplicationContext());
        textValue.setTextColor(getResources().getColor(R.color.toolbar_text));
        textValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textValue.setText((valueText == null || valueText.equals("null")) ? " " : valueText.trim());
        textValue.setTypeface(detailFont);
        textValue.setPadding(CommonMethods.convertDpToPixel(getApplicationContext(), 33),0,0,0);

        return textValue;
    }

    /**
     * Makes the update prompt shown for an unanswered field, and its id picks the target on click.
     * Ids 100 to 104 open FamilyBackgroundActivity, 201 to 203 AboutMyselfActivity, and 301 to 303
     * DesiredPartnerActivity. Any other id throws IllegalStateException when clicked, so callers
     * must pass one of these.
     */
    private TextView createClickableView(int viewId) {
        Typeface detailFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        TextView clickableTextView = new TextView(getApplicationContext());
        clickableTextView.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
        clickableTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        clickableTextView.setText(getResources().getString(R.string.update_for_response));
        clickableTextView.setTypeface(detailFont);
        clickableTextView.setId(viewId);
        clickableTextView.setClickable(true);
        clickableTextView.setPadding(CommonMethods.convertDpToPixel(getApplicationContext(), 33),0,0,0);

        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        clickableTextView.setBackgroundResource(outValue.resourceId);

        clickableTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                switch (v.getId()) {
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                        intent = new Intent(EditProfileMainActivity.this, FamilyBackgroundActivity.class);
                        break;
                    case 201:
                    case 202:
                    case 203:
                        intent = new Intent(EditProfileMainActivity.this, AboutMyselfActivity.class);
                        break;
                    case 301:
                    case 302:
                    case 303:
                        intent = new Intent(EditProfileMainActivity.this, DesiredPartnerActivity.class);
                        break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + v.getId());

                }
                startActivity(intent);
            }
        });
        return clickableTextView;
    }

    /**
     * Same null and trimming rules as createViewForValue but at 12sp, used for secondary detail
     * lines under a value.
     */
    private TextView createViewForSmallFont(String entry) {
        Typeface detailFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        TextView smallText = new TextView(getApplicationContext());
        smallText.setTextColor(getResources().getColor(R.color.toolbar_text));
        smallText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        smallText.setText((entry == null || entry.equals("null")) ? " " : entry.trim());
        smallText.setTypeface(detailFont);
        smallText.setPadding(CommonMethods.convertDpToPixel(getApplicationContext(), 33),0,0,0);

        return smallText;
    }

    /**
     * Turns a numeric string into text in the MMM yyyy pattern, using the default time zone and
     * locale. Values of 1000 or less and non-numeric text return an empty string. A null argument
     * makes parseDouble throw NullPointerException, which is not caught here and reaches the
     * calling section's catch.
     */
    private String getDateFromTimestamp(String dateResponse) {
        String date = "";
        try {
            if (Double.parseDouble(dateResponse) > 1000) {
                double datedouble = Double.parseDouble(dateResponse);
                Calendar calendar = Calendar.getInstance();
                // Values above 10 digits are already in milliseconds, otherwise seconds
                if (datedouble > 9999999999.0) {
                    calendar.setTimeInMillis((long) (datedouble));
                } else {
                    calendar.setTimeInMillis((long) (datedouble * 1000));
                }
                SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
                date = sdf.format(calendar.getTime());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Lays out arr as rows of two, entries 0 and 1 forming the first row, 2 and 3 the next, and so
     * on. The first of each pair uses the value style and the second sits just to its right at
     * 14sp, aligned to the row's bottom. An odd-length list makes the second get throw
     * IndexOutOfBoundsException, which the calling section catches.
     */
    private LinearLayout createViewForTwoValue(List<String> arr) {
        LinearLayout llLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayout.setLayoutParams(llLayoutParams);
        llLayout.setOrientation(LinearLayout.VERTICAL);

        int i = 0;
        while (i < arr.size()) {
            RelativeLayout row = new RelativeLayout(getApplicationContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams firstLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams secondLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView firstValue = createViewForValue(arr.get(i++));
            // Every first value gets id 101, but each row is its own RelativeLayout, so RIGHT_OF
            // resolves to the sibling in the same row.
            firstValue.setId(101);
            TextView secondValue = createViewWithFont(arr.get(i++), 14);
            secondLayoutParams.addRule(RelativeLayout.RIGHT_OF, firstValue.getId());
            secondLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            row.addView(firstValue, firstLayoutParams);
            row.addView(secondValue, secondLayoutParams);
            llLayout.addView(row);
        }

        return llLayout;
    }

    /**
     * Trims text without the null handling of createViewForValue, so a null entry throws
     * NullPointerException; start padding is a fixed 10 px.
     */
    private TextView createViewWithFont(String text, int textSize) {
        TextView textSecond = new TextView(getApplicationContext());
        Typeface detailFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        textSecond.setTextColor(getResources().getColor(R.color.toolbar_text));
        textSecond.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textSecond.setText(text.trim());
        textSecond.setTypeface(detailFont);
        textSecond.setPadding(10, 0,0,0);

        return textSecond;
    }


    /**
     * Binds the views, fills the name and alias, sets up the two-tab bar, reads the launch extras
     * and wires the scroll listener; setMultipleImages and setOwnData rely on the fields bound
     * here.
     */
    private void findViews() {

        mAvatarImageView = (CircularImageView) findViewById(R.id.imageView_avatar);
        mTitleTextView = findViewById(R.id.alias_ownprofile);
        nameTV = findViewById(R.id.name_ownprofile);
        mToolBar = findViewById(R.id.toolbar);
        // prospectfirstname, title-cased, is shown when non-empty, otherwise firstname as is; the
        // alias is set in both cases but hidden.
        if (!ProfileData.prospectfirstname.isEmpty()) {
            nameTV.setText(CommonMethods.ConvertStringTitleCase(ProfileData.prospectfirstname));
            mTitleTextView.setText(ProfileData.alias);
            mTitleTextView.setVisibility(View.GONE);
        } else {
            nameTV.setText(ProfileData.firstname);
            mTitleTextView.setText(ProfileData.alias);
            mTitleTextView.setVisibility(View.GONE);
        }
        nestedScrollView = findViewById(R.id.full_profile_nested_scrolling);

        carouselLayout = findViewById(R.id.user_image);
        mPager = findViewById(R.id.pager);
        indicatorTab = (TabLayout) findViewById(R.id.indicator);
        mCurrentPlanTV = findViewById(R.id.planInfoTv);
        relativeLayout = findViewById(R.id.RLearntrust);
        first = findViewById(R.id.firstLL);

        second = findViewById(R.id.secondLL);
        videoIV = findViewById(R.id.browse_videoid);
        photoIV = findViewById(R.id.browse_cardid);
        degreeIV = findViewById(R.id.browse_educationid);
        empIV = findViewById(R.id.browse_empid);
        trustBadgeIV1 = findViewById(R.id.browse_ticid1);
        trustBadgeIV2 = findViewById(R.id.browse_ticid12);
        imgData = ProfileData.images;


        tabToolbar = findViewById(R.id.tab_toolbar);
        mBasicDetailsLayout = findViewById(R.id.user_basic_details);
        mAppearanceDetailsLayout = findViewById(R.id.user_appearance_details);
        mEducationAndCareerLayout = findViewById(R.id.user_education_career);
        mSocioCulturalBackgroundLayout = findViewById(R.id.socio_cultural_background);
        mLifestyleInfo = findViewById(R.id.lifestyle_info);
        mFamilyInfo = findViewById(R.id.family_info);
        mAboutMyself = findViewById(R.id.about_self_info);
        mAboutPartner = findViewById(R.id.about_partner_info);

        aboutMe1 = findViewById(R.id.about_me_one);
        aboutMe2 = findViewById(R.id.about_me_two);
        aboutMe3 = findViewById(R.id.about_me_three);
        mAboutPartner = findViewById(R.id.about_partner_info);
        aboutPartner1 = findViewById(R.id.about_partner_one);
        aboutPartner2 = findViewById(R.id.about_partner_two);
        aboutPartner3 = findViewById(R.id.about_partner_three);

        avatarImg = findViewById(R.id.noImageAvatar);
        bannerOneWeekLL = findViewById(R.id.banneroneweek);
        bannerplanTV = findViewById(R.id.banner_paln);
        bannersecureTV = findViewById(R.id.banner_doesnot);
        cameraImgIV = findViewById(R.id.cameraImg);
        // The camera icon is routed to this activity's onClick, which opens the photo upload
        // screen.
        cameraImgIV.setOnClickListener(this);

        tabLayout = findViewById(R.id.view_profile_tab);
        // Tab 0 stands for the detail sections and tab 1 for the about-me and partner part;
        // OnTabSelectedMethod and the scroll listener rely on this order.
        tabLayout.addTab(tabLayout.newTab().setText("ABOUT ME"));
        tabLayout.addTab(tabLayout.newTab().setText("SUMMARY"));
        tabLayout.setTabRippleColor(getResources().getColorStateList(R.color.shadowColor));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.jodiPurple));
        // A 2 dp indicator line, converted to pixels with the display density.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(getResources().getColor(R.color.helpTextColor), getResources().getColor(R.color.jodiPurple));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        // Scroll threshold in pixels: 55% of the screen height less 150 px. On a 1920 px screen
        // that is (1920 - 150) * 0.55 = 973, and the tab toolbar appears once the page scrolls
        // past it.
        final int picL = (int)((displayMetrics.heightPixels - 150) * 0.55);

        // The detector only sees the events that onTouch passes on from the pager.
        gestureDetector = new GestureDetector(getApplicationContext(), new SingleTapConfirm(mPager));
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // A true deep_linking or isNotification extra marks the screen as opened from outside
            // the normal flow, which changes back handling.
            if (extras.getBoolean("deep_linking")) {
                isFromPath = true;
            }
            if (extras.getBoolean("isNotification")) {
                isFromPath = true;
            }
            // A from_browse extra equal to Browse sets isNeededFreshMatch on the application
            // object.
            if (getIntent() != null && getIntent().hasExtra("from_browse")) {
                if (getIntent().getExtras().getString("from_browse").equals("Browse")) {
                    ((AppController) (getApplication())).isNeededFreshMatch = true;
                }
            }
        }

        // Taps on a tab scroll the page; selections made by the scroll listener itself are
        // filtered out through tabFlag.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                OnTabSelectedMethod(tab, picL);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("Reselcted", "" + tab.getPosition());
            }
        });

        // Keeps the tab bar in step with the scroll position. While scrollY is at most picL the
        // bar is hidden and tab 0 selected. Past picL, tab 0 stays selected until the scroll
        // reaches 700 px below the about-me section's top, and then tab 1. tabFlag is cleared
        // before selecting and set back at the end, so user taps scroll again.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int y = nestedScrollView.getScrollY();
                if (y > picL) {
                    tabToolbar.setVisibility(View.VISIBLE);
                    if (y > picL+1 && y < (int) mAboutMyself.getY() + 700) {
                        tabFlag = false;
                        tabLayout.selectTab(tabLayout.getTabAt(0));
                    } else if (y >= (int) mAboutMyself.getY() + 700) {
                        tabFlag = false;
                        tabLayout.selectTab(tabLayout.getTabAt(1));
                    }
                } else {
                    tabToolbar.setVisibility(View.GONE);
                    tabLayout.getTabAt(0).select();
                }
                tabFlag = true;
            }
        });
        // Default avatar from ProfileData; onResume may replace it with the cached thumbnail.
        mAvatarImageView.setImageResource(ProfileData.getOwnAvatarPic());
    }

    /**
     * Shows text with the characters from index from up to, but not including, to raised as
     * superscript at 40% size; for "AB12" with from 0 and to 2, the two letters appear small and
     * raised.
     */
    public void setTextPlan(String text, int from, int to, TextView planInfoTV) {
        SpannableString graySpannable = new SpannableString(text);
        graySpannable.setSpan(new SuperscriptSpan(), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        graySpannable.setSpan(new RelativeSizeSpan(0.4f), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        planInfoTV.setText(graySpannable);

    }


    /**
     * Acts only while tabFlag is true, that is on a user tap. Tab 0 scrolls to 80 px past picL,
     * where the tab toolbar is shown, and tab 1 to 1000 px below the about-me section's top.
     */
    private void OnTabSelectedMethod(TabLayout.Tab tab, int picL) {
        if (tabFlag) {
            if (tab.getPosition() == 0) {
                nestedScrollView.scrollTo(0, picL+ 80);
            } else if (tab.getPosition() == 1) {
                nestedScrollView.scrollTo(0, (int) mAboutMyself.getY() + 1000);
            }
        }
    }

    /**
     * Uses mToolBar as the action bar without a title and with the up arrow, which
     * onOptionsItemSelected receives as android.R.id.home.
     */
    private void setUpToolbar() {
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sizes the carousel, fills the pager and indicator from ProfileData.images, shows the plan
     * name and sets the verification icons and badge level. It runs from onCreate and again on
     * each onResume, so the indicator tabs and count are reset before filling.
     */
    private void setMultipleImages() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        // Carousel height is 56% of the screen height less 150 px. On a 1920 px screen that is
        // (1920 - 150) * 0.56 = 991 px, which gives the badge row a top margin of 941 px.
        final int picL = (int) ((displayMetrics.heightPixels - 150) * 0.56);

        final RelativeLayout.LayoutParams textViewParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

        int textViewTopMargin = picL - 50;
        textViewParams.setMargins(0, textViewTopMargin, 0, 0);
        relativeLayout.setLayoutParams(textViewParams);
        ViewGroup.LayoutParams carouselLayoutParams = carouselLayout.getLayoutParams();
        carouselLayoutParams.height = picL;
        carouselLayout.requestLayout();
        // isUserPremium results 3, 1 and 2 each select a plan-name string; any other result hides
        // the plan line.
        if (ProfileData.isUserPremium() == 3) {
            mCurrentPlanTV.setVisibility(View.VISIBLE);
            mCurrentPlanTV.setText(getResources().getString(R.string.assisted_connect));
        } else if ((ProfileData.isUserPremium() == 1)) {
            mCurrentPlanTV.setVisibility(View.VISIBLE);
            mCurrentPlanTV.setText(getResources().getString(R.string.quick_connect));
        } else if ((ProfileData.isUserPremium() == 2)) {
            mCurrentPlanTV.setVisibility(View.VISIBLE);
            mCurrentPlanTV.setText(getResources().getString(R.string.express_connect));
        } else {
            mCurrentPlanTV.setVisibility(View.GONE);
        }
        imgData = ProfileData.images;
        IMAGE_LEN = 0;


        IMAGE_LEN = (imgData != null) ? imgData.size() : 0;
        indicatorTab.setVisibility(View.VISIBLE);
        indicatorTab.removeAllTabs();

        // One indicator tab per image, labelled from TAB 1 upward.
        for (int i = 0; i < (imgData != null ? imgData.size() : 0); i++) {
            TabLayout.Tab tab = indicatorTab.newTab();
            tab.setText("TAB " + String.valueOf(i + 1));
            indicatorTab.addTab(tab);
        }
        if (imgData != null && imgData.size() > 0) {
            avatarImg.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
            slidingOwnProfileAdapter = new SlidingOwnProfileAdapter(getApplicationContext(), imgData);
            mPager.setAdapter(slidingOwnProfileAdapter);
            indicatorTab.setupWithViewPager(mPager);
            // With one image the dots are hidden on the first pass. With more, each tab view
            // inside the indicator's first child gets 5 px margins on both sides, spacing the
            // dots.
            for (int i = 0; i < (imgData != null ? imgData.size() : 0); i++) {
                if ((imgData != null ? imgData.size() : 0) <= 1) {
                    indicatorTab.setVisibility(View.GONE);
                    break;
                }

                ViewGroup slidingTabsStrip = (ViewGroup) indicatorTab.getChildAt(0);
                View tab = slidingTabsStrip.getChildAt(i);
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                marginLayoutParams.setMargins(5, 0, 5, 0);
                tab.requestLayout();
            }
        }
        else {
            // Without images the pager is hidden and the default avatar fills the carousel area,
            // stretched with FIT_XY.
            mPager.setVisibility(View.GONE);
            avatarImg.setVisibility(View.VISIBLE);
            avatarImg.setScaleType(ImageView.ScaleType.FIT_XY);
            avatarImg.setImageResource(ProfileData.getOwnAvatarPic());
        }
        // Both badge rows start hidden, and the first is shown again below.
        first.setVisibility(View.GONE);
        second.setVisibility(View.GONE);
        count = 0;
        // Each verification flag is the string "true" when verified; each verified item swaps in
        // its verified icon and adds one to count.
        if (ProfileData.deplomaverifyId.equals("true")) {
            degreeIV.setImageResource(R.drawable.ic_education_verified);
            count++;
        } else
            degreeIV.setImageResource(R.drawable.ic_education_unverified);

        if (ProfileData.empverifyId.equals("true")) {
            empIV.setImageResource(R.drawable.ic_empid_verified);
            count++;
        } else
            empIV.setImageResource(R.drawable.ic_empid_unverified);

        if (ProfileData.videoverifyId.equals("true")) {
            videoIV.setImageResource(R.drawable.ic_video_verified);
            count++;
        } else
            videoIV.setImageResource(R.drawable.ic_video_unverified);

        if (ProfileData.photoverifyId.equals("true")) {
            photoIV.setImageResource(R.drawable.ic_photoid_verified);
            count++;
        } else
            photoIV.setImageResource(R.drawable.ic_empid_unverified);

        if (count >= 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            first.setVisibility(View.VISIBLE);
            // The badge level follows count: 0 verified items give the 0 badge, then 25, 50, 75
            // and 100 for four. For example, verified education and video give count 2 and the 50
            // badge.
            switch (count) {
                case 0:
                    trustBadgeIV1.setImageResource(R.drawable.ic_earn_trust_badge_0_);
                    trustBadgeIV2.setImageResource(R.drawable.ic_earn_trust_badge_0_);
                    break;

                case 1:
                    trustBadgeIV1.setImageResource(R.drawable.ic_earn_trust_badge_25_);
                    trustBadgeIV2.setImageResource(R.drawable.ic_earn_trust_badge_25_);
                    break;
                case 2:
                    trustBadgeIV1.setImageResource(R.drawable.ic_earn_trust_badge_50_);
                    trustBadgeIV2.setImageResource(R.drawable.ic_earn_trust_badge_50_);
                    break;
                case 3:
                    trustBadgeIV1.setImageResource(R.drawable.ic_earn_trust_badge_75_);
                    trustBadgeIV2.setImageResource(R.drawable.ic_earn_trust_badge_75_);
                    break;
                case 4:
                    trustBadgeIV1.setImageResource(R.drawable.ic_earn_trust_badge_100_);
                    trustBadgeIV2.setImageResource(R.drawable.ic_earn_trust_badge_100_);
                    break;
                default:
                    break;
            }
        } else {
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
        }

        // Both badges open the rating screen.
        trustBadgeIV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(EditProfileMainActivity.this, ReliableRatingPLActivity.class);
                startActivity(intent);

            }
        });
        trustBadgeIV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(EditProfileMainActivity.this, ReliableRatingPLActivity.class);
                startActivity(intent);
                first.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Turns the touch point into a percentage of the whole screen's width and height; on a 1080 px
     * wide screen a tap at x = 200 gives 200 * 100 / 1080 = 18. On a confirmed gesture, up to 30%
     * shows the previous image, from 70% the next, and the middle opens the photo upload screen.
     * With 0 or 1 image, every confirmed gesture opens it instead. Always returns true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x1 = (int) event.getX();
        int y1 = (int) event.getY();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        int xcord = (x1 * 100) / width;
        int ycord = (y1 * 100) / height;

        int current = mPager.getCurrentItem();

        // The detector returns true on the up event of a single tap and of a fling, because both
        // SingleTapConfirm callbacks return true.
        if (gestureDetector.onTouchEvent(event)) {
            if (IMAGE_LEN == 0 || IMAGE_LEN == 1) {
                Intent intent = new Intent(getApplicationContext(), PhotoUploadActivity.class);
                startActivity(intent);
            } else {
                if (xcord <= 30) {
                    // ViewPager clamps the index, so on the first image this stays on it.
                    mPager.setCurrentItem(current - 1, false);
                    EventTracker.logEvent("Photo left tap");
                } else {
                    if (xcord >= 70) {
                        // The right-tap event is logged only from the last image, while the move
                        // is attempted from any image and clamped at the end.
                        if (current == IMAGE_LEN - 1) {
                            EventTracker.logEvent("Photo right tap");
                        }
                        mPager.setCurrentItem(current + 1, false);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PhotoUploadActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Handles the banner, the camera icon and the no-photo avatar registered with this listener;
     * everything other than the banner opens the photo upload screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.banneroneweek) {
            EventTracker.logEvent("Free 1-wk QC offer: Own profile banner clicked");
            startActivity(new Intent(getApplicationContext(), VideoVerificationActivity.class));
        } else if (v.getId() == R.id.cameraImg) {
            startActivity(new Intent(getApplicationContext(), PhotoUploadActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), PhotoUploadActivity.class));
        }
    }


    /**
     * The up arrow follows the same rule as the back key; super is still called for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            if(isFromPath) {
                CommonMethods.handleBackFromNotification(this);
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Loads the avatar thumbnail from the in-memory image cache when one is stored for
     * ProfileData.profileimage, decoding its bytes with CommonMethods.bytetoBitmap, with
     * placeholder and error drawables. Then it shows the shimmer and rebuilds the carousel and
     * sections so editor changes appear. On first launch this follows onCreate, so the build runs
     * twice; each section clears its container first.
     */
    @Override
    protected void onResume() {
        if(ProfileData.profileimage != "null") {
            try {
                HashMap<String, ImageDataModel> imageCache = ProfileData.imageCachedata;
                if(imageCache !=null) {
                    ImageDataModel imageCacheModel = imageCache.get(ProfileData.profileimage);
                    if(imageCacheModel != null) {
                        Glide.with(this).load(CommonMethods.bytetoBitmap(imageCacheModel.getthumburl())).placeholder(ProfileData.getOwnAvatarPic()).error(R.drawable.broken_image_thumbnil) .into(mAvatarImageView);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        super.onResume();
        ownProfileShimmerViewContainer.startShimmerAnimation();
        ownProfileShimmerViewContainer.setVisibility(View.VISIBLE);
        profileViewLL.setVisibility(View.GONE);
        setMultipleImages();
        setOwnData();
    }


    /**
     * Same rule as the up arrow: screens opened from a deep link or notification go through
     * CommonMethods.handleBackFromNotification.
     */
    @Override
    public void onBackPressed() {
        if(isFromPath) {
            CommonMethods.handleBackFromNotification(this);
        } else {
            finish();
        }
    }

    /**
     * Gesture callbacks for the photo pager. A tap-up is reported as handled. A fling with 100 to
     * 1000 px of horizontal travel going right to left advances the pager one page with animation,
     * and a left-to-right fling does nothing.
     */
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        private int MIN_SWIPE_DISTANCE_X = 100;
        private int MIN_SWIPE_DISTANCE_Y = 100;
        private int MAX_SWIPE_DISTANCE_X = 1000;
        private int MAX_SWIPE_DISTANCE_Y = 1000;
        private ViewPager parentPager;

        public SingleTapConfirm(ViewPager parentPager) {
            this.parentPager = parentPager;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // dX is start minus end, so it is positive when the finger moved left: going from x =
            // 800 to x = 500 gives dX = 300, inside the range, and the next image is shown.
            float dX = e1.getX() - e2.getX();
            float dY = e1.getY() - e2.getY();

            float distanceX = Math.abs(dX);
            float distanceY = Math.abs(dY);

            if (distanceX >= MIN_SWIPE_DISTANCE_X && distanceX <= MAX_SWIPE_DISTANCE_X) {
                if (dX > 0) {
                    System.out.println("Swipe To LEFT");

                    try {
                        // setCurrentItem clamps past the last page, and the catch only prints the
                        // stack trace.
                        parentPager.setCurrentItem(parentPager.getCurrentItem() + 1, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
            return true;
        }
    }
}
