/*
 * Renders another member's full profile and carries out the actions a viewer can take on it.
 * setFullProfileData stores the member id and list position and starts a ProfileDataConverter. Its
 * callback(DataModel, Map) fills the header, the photo carousel and the section rows built by
 * setMoreInfo, then picks the bottom bars from the interest code. Button taps go through onClick
 * to BrowseAPI.takeActionOnProfile, and the outcome returns in actionTakenCallBack, which swaps
 * bars, greys out request labels and updates counters shared through AppController,
 * AllNotificationModel and ProfileData. Phone-number and secure-dial dialogs share the statusFlag
 * and statusModel fields, and the phone lookup answer arrives in callback(JSONObject), so
 * onCreateView must have found the views before either callback runs.
 */
package com.milavia.jodi365.BrowseNew;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ActionConfirmation;
import com.milavia.jodi365.helper.AppBarStateChangeListener;
import com.milavia.jodi365.helper.BrowseAPI;
import com.milavia.jodi365.helper.ObservableWebView;
import com.milavia.jodi365.helper.ProfileDataConverter;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.SlidingImageAdapter;
import com.milavia.jodi365.main.DataModel;
import com.milavia.jodi365.reportblock.ReportConcernMainActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import android.util.TypedValue;
import com.milavia.jodi365.Data.ImageDataModel;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.HeightDataFormat;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import android.view.Gravity;
import android.widget.CheckBox;
import androidx.appcompat.view.ContextThemeWrapper;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.edit_profile_new.family_background.FamilyBackgroundActivity;
import com.milavia.jodi365.helper.CheckBoxLayout;
import com.milavia.jodi365.helper.ServerAPI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import android.util.DisplayMetrics;
import com.milavia.jodi365.Data.AllNotificationModel;
import com.milavia.jodi365.helper.SharedPreferenceManager;
import android.graphics.Rect;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.ChatSection.OneToOneChatingActivity;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.style.StyleSpan;
import android.view.Window;
import android.widget.Toast;
import com.milavia.jodi365.newplansandpack.MembershipActivity;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import com.milavia.jodi365.schedule_work.DailyTaskManager;
import com.milavia.jodi365.schedule_work.WorkRequestScheduler;

//Is used to show the details of the profile.


@SuppressWarnings("ALL")
public class FullProfileViewFragment extends Fragment implements ProfileDataConverter.ProfileDataCallback, ResponseCallback, View.OnClickListener, View.OnTouchListener {

    /**
     * Fixed view id for the left text of each row made by createViewForTwoValue. Every row reuses
     * it, which works because RIGHT_OF is resolved only among children of the same RelativeLayout.
     */
    public static final int TWO_VALUE_LEFT_ID = 501;
    /**
     * Codes 502 to 512 double as view ids for the request-now labels, so one click listener can
     * switch on view.getId() and requestData and disableRequestNowAction can find the labels again
     * by id. The six summary codes run 502 to 507 without gaps, which requestData relies on when
     * it walks REQUEST_ABOUT_ME_Q1 + i for i from 0 to 5.
     */
    public static final int REQUEST_ABOUT_ME_Q1 = 502;
    public static final int REQUEST_ABOUT_ME_Q2 = 503;
    public static final int REQUEST_ABOUT_ME_Q3 = 504;
    public static final int REQUEST_PARTNER_Q1 = 505;
    public static final int REQUEST_PARTNER_Q2 = 506;
    public static final int REQUEST_PARTNER_Q3 = 507;
    /**
     * Family codes are REQUEST_FAMILY_FIELD_0 plus the field index, e.g. field 2 gives 510,
     * matching the loop in setMoreInfo and the five-step walk in requestData.
     */
    public static final int REQUEST_FAMILY_FIELD_0 = 508;
    public static final int REQUEST_FAMILY_FIELD_1 = 509;
    public static final int REQUEST_FAMILY_FIELD_2 = 510;
    public static final int REQUEST_FAMILY_FIELD_3 = 511;
    public static final int REQUEST_FAMILY_FIELD_4 = 512;
    /**
     * Id of the single prompt shown when the viewer's own family answers are incomplete; a click
     * opens FamilyBackgroundActivity instead of sending a request.
     */
    public static final int SUBMIT_OWN_FAMILY_ID = 513;
    /**
     * Request code for FamilyBackgroundActivity; onActivityResult reloads the profile when it
     * returns RESULT_OK with this code.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Id of the member being viewed, set by setFullProfileData and sent as other_user_id or
     * otherid in every event and request of this screen.
     */
    private long user_id;

    private ImageView tikTV1 ;
    private ImageView ticTV2 ;
    public View view;
    private ProgressBar prgress;
    private ProgressBar phoneProgressBar;
    private Button mPhotoUploadBT;
    private ViewPager mPager;
    private SlidingImageAdapter slidingImageAdapter;
    private ImageView mProfileImage;
    private ScrollView scrollView;
    /**
     * pd covers the block and secure-dial requests; apiPd holds the progress dialog returned by
     * ServerAPI or BrowseAPI calls. onDestroy dismisses both if they are still showing.
     */
    public ProgressDialog pd, apiPd;
    /**
     * Filled from the profile or from the phone lookup response and joined with a space into the
     * tel: URI used for dialing, e.g. "+91" and "9800000000" give "tel:+91 9800000000".
     */
    public String countryCode = "";
    public String mobileNumber = "";
    /**
     * Session token from AppController, passed to BrowseAPI, ProfileDataConverter and every
     * ServerAPI request.
     */
    private String token = "";
    public String jsonData;
    /**
     * Created only when the host is MainLandingActivity; actionTakenCallBack uses it to report an
     * action back to the browse card when isFromBrowse is true.
     */
    public ActionConfirmation actionConfirmation;
    private CircularImageView mAvatarImageView, mOwnPhoto, mOtherPhoto, mPhotoInDialog;
    private TextView mTitleTextView, mlastOnlineTv, mToolbarTextView, totalFilterTV,userCallingTV;
    private TextView mShortlistedTv;
    private float mTitleTextSize;
    private Toolbar mToolBar;
    private AppBarLayout mAppBarLayout;
    private Button mAcceptInterest;

    private FloatingActionButton mIgnore, mShortlist, mSendInterest;
    private Space mSpace;
    private AppBarStateChangeListener mAppBarStateChangeListener;
    private LinearLayout mAboutPartner, mAboutMyself;
    private FlexboxLayout aboutMe1, aboutMe2, aboutMe3;
    private FlexboxLayout aboutPartner1, aboutPartner2, aboutPartner3;
    private LinearLayout mEducationAndCareerLayout, mSocioCulturalBackgroundLayout, mBasicDetailsLayout, mFamilyInfo, mLifestyleInfo;
    private LinearLayout otherProfileViewLL, otherProfileBlockViewLL,noPhoto;
    private LinearLayout mAppearanceDetailsLayout, mFilterLayout;
    private LinearLayout phoneNumberViewLL;
    private LinearLayout first, second;
    private ImageView mGetMobileNumberIV;
    private TextView bannersecureTV, bannerplanTV;
    private RelativeLayout interestAcceptedRL, interestReceivedRL, interestPendingRL, interestRejectRL, actionTakenRL;
    private TextView action_taken_TV;
    private ImageView action_taken_IV;
    RelativeLayout carouselLayout;
    RelativeLayout relativeLayout;
    RelativeLayout userImageLayout;

    private LinearLayout assistbannerLL;
    private RelativeLayout bottomLayout;
    private TabLayout indicatorTab;
    private ImageButton closeBtn;
    private ImageView freeChatTV,videoIV,photoIV,degreeIV,empIV;
    private TextView nameTV, userAliasDialog, mobileNumberTV, nameDialogTV, mCurrentPlanTV,privacyForBlurTV,browseFAQTV,contactUsTV;
    private Button mSendMessage;
    private TabLayout tabLayout;
    private Toolbar tabToolbar;
    private ImageView crossNoProfile;
    private GestureDetector gestureDetector;
    private int meYouPosition;
    private int browsePos = 0;
    private LinearLayout meYouContainerLayout;
    private View mContainerView;
    private float[] mAvatarPoint = new float[2];
    private float[] mSpacePoint = new float[2];
    private float[] mToolbarTextPoint = new float[2];
    private float[] mTitleTextViewPoint = new float[2];
    /**
     * Last profile received by callback(DataModel, Map); null until the first load. The block
     * dialog, the report menu and the phone flows all read it.
     */
    private DataModel data;
    private NestedScrollView nestedScrollView;
    /**
     * Set by setUpToolbar unless the arguments carry isFromBrowse=false; decides whether actions
     * are reported to actionConfirmation or stored in the ProfileData map.
     */
    private boolean isFromBrowse = false;
    /**
     * True when an interest to this member is known to be sent, either from interest code 1 on
     * load or from a successful send; the phone lookup response reads it.
     */
    private boolean sentInterestStatus = false;
    private Button mRejectInterest;
    /**
     * True when the loaded member had sent the viewer an interest (code 2); a successful block
     * then takes one off the received-interest badge and clears the flag.
     */
    private boolean reviewInterestCounOnBlockAction = false;
    private static final float COLLAPSED_AVATAR_SIZE_DP = 48f;
    private static final float EXPAND_AVATAR_SIZE_DP = 120f;
    private int mImageViewHeight = 0;
    /**
     * Whether the viewer's own photos include an approved one, worked out in setProfileDetails;
     * the blur notice is shown only when this is true.
     */
    private boolean hasOwnPhoto = false;
    /**
     * Gates onTabSelectedMethod: a tab selection scrolls the page only while this is true, and
     * that method sets it back to true afterwards.
     */
    private boolean tabFlag = true;
    /**
     * Outcome of the last phone lookup, read by the call button in onClick: 1 number known, 2 or 4
     * a plan is needed, 3 an interest must be sent first.
     */
    private int statusFlag = 0;
    private Button viewPhoneNumberBtn;
    /**
     * Start offset in pixels for the four verification icons, which slide up from here to 0 when
     * the badge is tapped.
     */
    Float translationY = 100f;

    private Dialog limitReachedDialog;

    /**
     * Running total of verified badges while setProfileDetails counts them; reset to 0 at the end
     * of that method so the next profile starts from zero.
     */
    int count=0;
    Boolean isMenuOpen=false;
    /**
     * True when the carousel shows the gender placeholder instead of real photos; set in
     * setProfileDetails and checked before the first thumbnail is loaded elsewhere.
     */
    Boolean haveAvatar=false;
    /**
     * One interpolator shared by all icon animations; it overshoots the target slightly before
     * settling.
     */
    OvershootInterpolator interpolator=new OvershootInterpolator();

    /**
     * Number of real photos, taken before any placeholder is added, so it is 0 for a profile
     * without photos and onTouch then ignores taps.
     */
    int IMAGE_LEN = 0;
    /**
     * Copied from data.isViewed on each load and set true when a view-profile action (type 4)
     * succeeds.
     */
    private boolean isViewProfile = false;
    /**
     * Set on load when the member sent the viewer an interest and the viewer is on tier 0 of
     * isUserPremium; the send and ignore bar is shown then, and sending counts as answering that
     * interest.
     */
    private boolean mutualChatStatus = false;

    private ShimmerFrameLayout otherProfileShimmerViewContainer;
    private ShimmerFrameLayout PhoneNumbereShimmerViewContainer;
    private Dialog privacyPhoneDialog;

    /**
     * 0 on each load, 1 after a successful view-profile action (type 4), back to 0 after a failed
     * one.
     */
    private int flag = 0;
    /**
     * Interest state for the phone and secure-dial flows: 1 no interest yet, 2 sent, 3 received, 4
     * accepted. callback does not reset it, so interest code 4 and blocked profiles keep the value
     * held before.
     */
    private int statusModel  = 0;
    private Dialog phoneNumberDialog,planDialog,secureDialog;
    private Dialog blockDialog;
    public ObservableWebView webView;
    private Button send_intrestBtn_dialog;
    private BrowseAPI browseAPI;
    private String myDp;
    private Dialog dialog;
    LinearLayout viewNumberLL;

    /**
     * Name of the SharedPreferences file that holds the one-time accept-interest token written in
     * onClick.
     */
    private String RATEUS = "rateus";
    private LinearLayout viewPhoneNumberLL;
    private LinearLayout oneWeekFreePlanLL;
    LinearLayout sendIntrestLL;
    private LinearLayout countDownLL;

    static {
        // Runs once when the class loads, letting AppCompat use vector drawables that are wrapped
        // inside other drawable resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * When the host marks this fragment visible, the content and the unavailable view are hidden
     * behind the shimmer until callback(DataModel, Map) swaps them back. The catch covers calls
     * that come before onCreateView has found the views, while these fields are still null.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if(menuVisible){
            Log.e("setMenuVisibility", "True");

            try {
                otherProfileShimmerViewContainer.startShimmerAnimation();
                otherProfileShimmerViewContainer.setVisibility(View.VISIBLE);
                otherProfileViewLL.setVisibility(View.GONE);
                otherProfileBlockViewLL.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }



        }
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Builds the screen once: inflates the layout, finds the views, sets up the toolbar and wires
     * the listeners. Profile content arrives later through setFullProfileData, so nothing here
     * depends on data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_full_profile_view, container, false);
        // The confirmation helper wraps the card view fragment of the landing screen; under any
        // other host actionConfirmation stays null.
        if((getActivity() instanceof MainLandingActivity)){
            actionConfirmation = new ActionConfirmation(((MainLandingActivity)getActivity()).mainContainerFragment.cardViewFragment);
        }

        AppController appController = (AppController) getActivity().getApplicationContext();
        token = appController.getToken();

        // findViews must run first, because setUpViews reads the title text size and setUpToolbar
        // inflates the menu on mToolBar, both found there.
        findViews(view);
        setUpViews();
        setHasOptionsMenu(true);

        // The overflow icon exists only after setUpToolbar has inflated the menu, so this tint has
        // to come after it.
        mToolBar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.jodiRadioSelected), PorterDuff.Mode.SRC_ATOP);


        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Block builds a fresh dialog on every tap. dialogForBlock reads the loaded
                // profile's names, so it expects callback to have stored data first.
                if (menuItem.getItemId() == R.id.block) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("other_user_id", user_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventTracker.logEvent("Block User option clicked", obj);

                    dialogForBlock();
                    if (blockDialog != null) {
                        if (!blockDialog.isShowing()) {
                            blockDialog.show();
                        }
                    }
                }
                else if (menuItem.getItemId() == R.id.report) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("other_user_id", user_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventTracker.logEvent("Report Concern option clicked", obj);

                    // Report does nothing until a profile has loaded. The name extra is empty when
                    // the first name is the literal string "null", and the thumbnail extra is "0"
                    // when there are no thumbnails.
                    if (data != null) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), ReportConcernMainActivity.class);
                        intent.putExtra("alias", data.getAlias());
                        intent.putExtra("user_id", user_id + "");
                        if (!data.getProspectFirstName().equals("null")) {
                            intent.putExtra("name", data.getProspectFirstName());
                        } else {
                            intent.putExtra("name", "");
                        }
                        if (data.thumbList.size() > 0) {
                            intent.putExtra("thumbnil", data.thumbList.get(0));
                        } else {
                            intent.putExtra("thumbnil", "0");
                        }
                        startActivity(intent);
                    }
                }
                return false;
            }
        });

        // Tapping the alias or the header avatar opens the full image screen; callback turns both
        // off with setClickable(false) when the profile lacks photos.
        mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),FullViewImageActivity.class);
                startActivity(intent);
            }
        });
        mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),FullViewImageActivity.class);
                startActivity(intent);
            }
        });

        // Scrolling down slides the bottom action bar off by its own height and scrolling up
        // brings it back, each over 100 ms; the bar keeps its layout space.
        if(nestedScrollView != null){
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    if (scrollY > oldScrollY)
                    {
                        hideBottomNavigationView(bottomLayout);
                        Log.e("Scroll","Scroll DOWN");
                    }
                    if (scrollY < oldScrollY)
                    {
                        showBottomNavigationView(bottomLayout);
                        Log.e("Scroll","Scroll UP");
                    }

                    if (scrollY == 0) Log.i("Scroll", "TOP SCROLL");

                    // Bottom is detected by comparing scrollY with the scroll view height minus
                    // its child height; the result is only logged.
                    if (scrollY == ( v.getMeasuredHeight() - v.getChildAt(0).getMeasuredHeight() )) Log.i("Scroll", "BOTTOM SCROLL");
                }
            });
        }

        // On every layout pass the screen y of the filter summary is stored in meYouPosition.
        totalFilterTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int location[] = new int[2];
                totalFilterTV.getLocationOnScreen(location);
                meYouPosition = location[1];
            }
        });
        return view;
    }



    /**
     * Receives the loaded profile from ProfileDataConverter. A non-null model fills the header,
     * photos and sections and then shows the bottom bars that match its interest state; a null
     * model shows the profile-unavailable view with FAQ and contact links. Returns early when the
     * fragment is detached, since every step needs the activity.
     */
    @Override
    public void callback(final DataModel data, Map<String, List> map) {
        if (getActivity() == null) {
            return;
        }


        if (data != null) {


            // The name line shows the first name with the alias in brackets, or only the alias
            // when there is no first name; e.g. first name F and alias A1 give "F" and "[A1]".
            if (mTitleTextView != null) {
                if (data != null) {
                    if (!data.getProspectFirstName().isEmpty()) {
                        mTitleTextView.setVisibility(View.VISIBLE);
                        nameTV.setText(data.getProspectFirstName());
                        mTitleTextView.setText("[" + data.getAlias() + "]");
                    } else {
                        nameTV.setText(data.getAlias());
                        mTitleTextView.setVisibility(View.GONE);
                    }
                    // The avatar and alias are clickable only when the profile has both thumbnails
                    // and full images; otherwise the gender avatar from ProfileData is shown.
                    if (data.thumbList.size() > 0 && data.imageList.size() > 0) {
                        mAvatarImageView.setClickable(true);
                        mTitleTextView.setClickable(true);
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(data.thumbList.get(0))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(ProfileData.getAvatarPic())
                                    .error(R.drawable.broken_image_thumbnil)
                                    .dontAnimate()
                                    .into(mAvatarImageView);
                        }
                    } else {
                        mAvatarImageView.setClickable(false);
                        mTitleTextView.setClickable(false);
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(ProfileData.getAvatarPic()).into(mAvatarImageView);
                        }
                    }
                }
            }



            // data has to be stored before setMoreInfo runs, because setMoreInfo reads this.data
            // for the phone row and for the blocked and interest checks on request labels.
            this.data = data;

            // Per-profile flags are cleared here so that state from a previously shown profile
            // does not carry over.
            sentInterestStatus = false;
            mutualChatStatus = false;
            reviewInterestCounOnBlockAction = false;




            // flag starts at 0 for each profile; only a view-profile action changes it.
            isViewProfile = data.isViewed;
            flag = 0;
            setProfileDetails(data);
            setMoreInfo(data, map);
            // The phone book icon starts visible and is hidden again below for declined or ignored
            // profiles.
            mGetMobileNumberIV.setVisibility(View.VISIBLE);


            //for hiding and viewing part of the view.
            showBottom(bottomLayout, false);
            // All bars start hidden so that only the ones chosen for this interest state end up
            // visible.
            showBottom(interestPendingRL, false);
            showBottom(interestReceivedRL, false);
            showBottom(interestAcceptedRL, false);
            showBottom(interestRejectRL, false);
            showBottom(actionTakenRL, false);

            Log.e("Datamodal callback", data.isBlocked + " blocked");
            Log.e("Datamodal callback", data.interest + " interest");
            if(data.isShortlisted){
                try{
                    Log.e("Datamodal callback", data.isShortlisted + " isshortlisted");
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // Interest codes: 0 none, 1 the viewer sent one, 2 the member sent one to the viewer,
            // 3 accepted, 4 declined. A blocked profile skips the switch and shows IGNORED, and
            // codes outside 0 to 4 leave every bar hidden.
            if (!data.isBlocked) {
                    switch (data.interest) {

                        case 0:
                            statusModel = 1;
                            showBottom(bottomLayout, true);
                            break;
                        case 1:
                            statusModel = 2;

                            showBottom(actionTakenRL, true);
                            action_taken_TV.setText("INTEREST SENT");
                            action_taken_IV.setImageResource(R.drawable.ic_interest_sent_heart);
                            sentInterestStatus = true;
                            break;
                        case 2:

                            // On tier 0 of isUserPremium a received interest shows the send and
                            // ignore bar instead of accept and decline; mutualChatStatus marks
                            // that a send will answer the received interest.
                            if (ProfileData.isUserPremium() == 0) {
                                mutualChatStatus = true;


                                statusModel = 1;
                                showBottom(bottomLayout, true);
                            }
                            else{
                                statusModel = 3;
                                showBottom(interestReceivedRL, true);
                            }
                            // Recorded so a later block can take this received interest off the
                            // badge count.
                            reviewInterestCounOnBlockAction = true;
                            break;
                        case 3:
                            statusModel = 4;
                            showBottom(interestAcceptedRL, true);
                            break;
                        // Declined shows both the rejected bar and the action label and hides the
                        // phone entry points; setImageResource(0) clears the label icon.
                        case 4:
                            showBottom(interestRejectRL, true);
                            mGetMobileNumberIV.setVisibility(View.GONE);
                            viewPhoneNumberLL.setVisibility(View.GONE);

                            showBottom(actionTakenRL, true);
                            action_taken_TV.setText("DECLINED");
                            action_taken_IV.setImageResource(0);

                            break;

                    }

            }


            else {
                // Blocked profiles show the IGNORED label and lose both phone entry points, like a
                // declined one.
                showBottom(actionTakenRL, true);
                action_taken_TV.setText("IGNORED");
                action_taken_IV.setImageResource(R.drawable.ic_ignored_mobile);
                mGetMobileNumberIV.setVisibility(View.GONE);
                viewPhoneNumberLL.setVisibility(View.GONE);

            }

        }

        else {
            // A null model is treated as an unavailable profile.
            Log.e("user_block","blocked");

            Typeface lato= ResourcesCompat.getFont(FacebookSdk.getApplicationContext(),R.font.opensans_regular);
            // The FAQ link covers the last 16 characters of the string minus the final one; for a
            // 60-character string that is 44 to 59. The color span uses the same range.
            String faqString = getResources().getString(R.string.to_understandFAQ);
            SpannableString faqSpannable = new SpannableString(faqString);
            faqSpannable.setSpan(new ClickableSpan() {
                                     @Override
                                     public void onClick(View view) {
                                         // When no app can open the FAQ the
                                         // ActivityNotFoundException is swallowed and nothing
                                         // happens.
                                         try {
                                             Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://faqs.example/"));
                                             startActivity(intent);
                                         } catch (ActivityNotFoundException e) {

                                         } catch (Exception e) {
                                             e.printStackTrace();
                                         }
                                     }

                                     @Override
                                     public void updateDrawState(TextPaint ds) {
                                         ds.setUnderlineText(false);
                                     }
                                 },
                    faqSpannable.length() - 16,
                    faqSpannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            faqSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), faqSpannable.length() - 16, faqSpannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            faqSpannable.setSpan(lato, faqSpannable.length() - 16, faqSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            browseFAQTV.setMovementMethod(LinkMovementMethod.getInstance());
            browseFAQTV.setText(faqSpannable);



            Typeface lato1= ResourcesCompat.getFont(FacebookSdk.getApplicationContext(),R.font.opensans_regular);
            // The contact link likewise covers the last 11 characters minus the final one, e.g. 39
            // to 49 for a 50-character string, and opens ContactUsActivity with from set to 13.
            String contactusString = getResources().getString(R.string.need_help);
            SpannableString contactusSpannable = new SpannableString(contactusString);
            contactusSpannable.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(View view) {
                                               try {
                                                   Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                                                   intent.putExtra("from", 13);
                                                   startActivity(intent);
                                               } catch (ActivityNotFoundException e) {

                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }
                                           }

                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               ds.setUnderlineText(false);
                                           }
                                       },
                    contactusSpannable.length() - 11,
                    contactusSpannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contactusSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), contactusSpannable.length() - 11, contactusSpannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contactusSpannable.setSpan(lato1, contactusSpannable.length() - 11, contactusSpannable.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contactUsTV.setMovementMethod(LinkMovementMethod.getInstance());
            contactUsTV.setText(contactusSpannable);

            otherProfileShimmerViewContainer.startShimmerAnimation();
            otherProfileShimmerViewContainer.setVisibility(View.GONE);

            // Only the unavailable view stays visible.
            otherProfileViewLL.setVisibility(View.GONE);
            otherProfileBlockViewLL.setVisibility(View.VISIBLE);

            JSONObject obj = new JSONObject();
            try {
                obj.put("other_user_id", user_id);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cross leaves this screen through the activity's own back handling.
            crossNoProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity()!=null){
                        getActivity().onBackPressed();
                    }
                }
            });

            EventTracker.logEvent("Profile Unavailable page visited", obj);
        }
    }



    /**
     * Rebuilds every detail section from the section map. For each section it clears the
     * container, adds a heading, then per index an icon label from the matching icon and label
     * arrays and a value view; rows whose value is the string "null" are skipped in most sections.
     * Each section has its own try block, so an exception stops only the section it happens in and
     * later sections still render.
     */
    private void setMoreInfo(DataModel model, Map<String, List> data) {
        if(getActivity() != null) {
            // Icon arrays are indexed in step with the label string arrays and the value lists, so
            // entry i of each belongs to the same row; reordering one means reordering the others.
            int basic[] = new int[]{R.drawable.ic_age, R.drawable.ic_seeking_for, R.drawable.ic_time_frame_marriage,
                    R.drawable.ic_marital_status, R.drawable.ic_divorce_since, R.drawable.ic_number_of_kids,
                    R.drawable.ic_kids_living_with_me, R.drawable.ic_location, R.drawable.ic_willing_to_relocate,
                    R.drawable.ic_residency_status, R.drawable.ic_visa_validity, R.drawable.ic_citizen_second,
                    R.drawable.ic_intent_reside_second, R.drawable.ic_sun_sign, R.drawable.ic_profile_created_by,
                    R.drawable.ic_profile_manage_by};
            int appearance[] = new int[]{R.drawable.ic_height, R.drawable.ic_body_type,
                    R.drawable.ic_piercing, R.drawable.ic_tattoo};
            int education[] = new int[]{R.drawable.ic_education_level, R.drawable.ic_degrees,
                    R.drawable.ic_employment_status, R.drawable.ic_occupation, R.drawable.ic_company,
                    R.drawable.ic_income, R.drawable.ic_economic_status};
            int social[] = new int[]{R.drawable.ic_grew_up, R.drawable.ic_religion_views,
                    R.drawable.ic_praying_habit, R.drawable.ic_language, R.drawable.ic_community,
                    R.drawable.ic_ethnic_origin, R.drawable.ic_horoscope};
            int lifestyle[] = new int[]{R.drawable.ic_desire_more_kids, R.drawable.ic_planned_living_situation,
                    R.drawable.ic_approach_to_food, R.drawable.ic_dietary_pref,
                    R.drawable.ic_smoking_habit, R.drawable.ic_drinking_habit,
                    R.drawable.ic_exercise_habit};
            int family[] = new int[]{R.drawable.ic_family_involvement, R.drawable.ic_father_occupation,
                    R.drawable.ic_mother_occupation, R.drawable.ic_sibling, R.drawable.ic_family_based_in};
            int aboutMyself[] = new int[]{R.drawable.ic_describe_me, R.drawable.ic_someone_like_accept_tolerate,
                    R.drawable.ic_hobbies};
            int aboutPartner[] = new int[]{R.drawable.ic_looking_for, R.drawable.ic_incompatible,
                    R.drawable.ic_qualities_do_not_matter};
            try {
                List basicData = data.get("basics");
                mBasicDetailsLayout.removeAllViews();
                String basicLabels[] = getResources().getStringArray(R.array.Basics_label);
                TextView title = createViewForHeading(getResources().getString(R.string.basics));
                mBasicDetailsLayout.addView(title);
                for (int i = 0; i < basicData.size(); i++) {
                    String data1 = (String) basicData.get(i);
                    if (!(basicData.get(i)).equals("null")) {
                        TextView label = createLabelWithIcon(basic[i], basicLabels[i]);
                        mBasicDetailsLayout.addView(label);
                        TextView value = createViewForValue(data1, 0);
                        // Index 10 reads the residency status at index 9 to decide; for any other
                        // status the plain value row built above is kept.
                        if (i == 10) {
                            // Visa validity is privacy controlled only for visa holders
                            String residencyStatus = (String) basicData.get(9);
                            if (residencyStatus.trim().equals("On work visa") || residencyStatus.trim().equals("On student visa") ||
                                    residencyStatus.trim().equals("On visitor visa")) {
                                value = createViewForRevealLevel(model.getRevealResidentDate(), data1, "date");
                            }
                        } else if (i == 4) {
                            // Index 4 holds a timestamp that getDateFromTimestamp turns into month
                            // and year.
                            value = createViewForValue(getDateFromTimestamp(data1), 0);
                        } else if (i == 7) {
                            // Location is split at the first comma only, e.g. "City, State" gives
                            // "City" and " State", trimmed when shown, and rendered as a two-value
                            // row. continue skips the single value view added at the end of the
                            // loop.
                            String cityState[] = data1.split(",", 2);
                            List<String> city_state = new ArrayList<>();
                            city_state.add(cityState[0]);
                            city_state.add(cityState[1]);
                            LinearLayout linearLayout = createViewForTwoValue(city_state, 0);
                            mBasicDetailsLayout.addView(linearLayout);
                            continue;
                        } else if (i == 13) {
                            // Sun sign visibility follows the member's reveal setting parsed as an
                            // int; a non-numeric setting throws NumberFormatException and ends the
                            // basics section.
                            value = createViewForPrivacy(data1, Integer.parseInt(model.getRevealSunSign()), "", 16, 1);
                        } else if (i == 14) {
                            // The icon at index 14 is ic_profile_created_by. Relative labels are
                            // flipped to the creator's side, so "Son/Daughter" is shown as
                            // "Parent" and "Nephew/Niece" as "Uncle/Aunt"; other values pass
                            // through.
                            String intentReside;
                            if (data1.equals("Son/Daughter"))
                                intentReside = "Parent";
                            else if (data1.equals("Nephew/Niece"))
                                intentReside = "Uncle/Aunt";
                            else
                                intentReside = data1;
                            value = createViewForValue(intentReside, 0);
                        }
                        mBasicDetailsLayout.addView(value);
                    }
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A phone number counts as present only when it is longer than one character
            if(this.data != null && this.data.getCountryCode().length() > 0 && this.data.getPhoneNumber().length() > 1)
                viewPhoneNumberLL.setVisibility(View.GONE);
            else {
                // With no known number the upsell row shows only for isUserPremium below 2, i.e.
                // tiers 0 and 1; higher tiers never see it.
                if (ProfileData.isUserPremium() < 2)
                    viewPhoneNumberLL.setVisibility(View.VISIBLE);
                else
                    viewPhoneNumberLL.setVisibility(View.GONE);
            }
            try {
                // Height is stored as a key into HeightDataFormat.height and replaced by its
                // display text before the value row is built.
                List appearanceData = data.get("appearance");
                mAppearanceDetailsLayout.removeAllViews();
                String appearanceLabels[] = getResources().getStringArray(R.array.Appearance_label);
                TextView title = createViewForHeading(getResources().getString(R.string.appearance));
                mAppearanceDetailsLayout.addView(title);
                for (int i = 0; i < appearanceData.size(); i++) {
                    String data1 = (String) appearanceData.get(i);
                    if (!(appearanceData.get(i)).equals("null")) {
                        TextView label = createLabelWithIcon(appearance[i], appearanceLabels[i]);
                        mAppearanceDetailsLayout.addView(label);
                        if(i == 0) {
                            data1 = (String) HeightDataFormat.height.get(data1);
                        }
                        TextView value = createViewForValue(data1, 0);
                        mAppearanceDetailsLayout.addView(value);
                    }
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Index 1 of this list is a map of degree to college rather than a string, so it
                // is handled before the other indexes are cast to String.
                List educationAndCareerData = data.get("educationAndCareer");
                mEducationAndCareerLayout.removeAllViews();
                String educationAndCareerLabels[] = getResources().getStringArray(R.array.Education_And_Career_label);
                TextView title = createViewForHeading(getResources().getString(R.string.education_and_career));
                mEducationAndCareerLayout.addView(title);
                for (int i = 0; i < educationAndCareerData.size(); i++) {
                    if (i == 1) {
                        if (!(educationAndCareerData.get(i)).equals("null")) {
                            Map<String, String> degrees = (Map<String, String>) educationAndCareerData.get(i);
                            TextView label = createLabelWithIcon(education[i], educationAndCareerLabels[i]);
                            mEducationAndCareerLayout.addView(label);
                            setDegreesAndColleges(degrees,mEducationAndCareerLayout, model.getRevealColleges());
                        }
                    } else {
                        String data1 = (String) educationAndCareerData.get(i);
                        TextView label = createLabelWithIcon(education[i], educationAndCareerLabels[i]);
                        //Company
                        if (i == 4 && Integer.parseInt(model.getRevealCompany()) != -2) {
                            // Company and income obey the reveal setting unless it is -2; with -2
                            // the chain falls through to the plain row at the end, which is shown
                            // only when the value is not "null". A reveal of 0 with no company
                            // shows the moderation note instead.
                            TextView value;
                            if(Integer.parseInt(model.getRevealCompany()) == 0 && data1.equals("null")) {
                                //Moderation
                                value = createViewForOpenSansItalic(getResources().getString(R.string.company_moderation), 16);
                            } else {
                                value = createViewForPrivacy(data1.equals("null") ? "" : data1, Integer.parseInt(model.getRevealCompany()), getResources().getString(R.string.upgrade_view_company), 16, 2);
                            }
                            mEducationAndCareerLayout.addView(label);
                            mEducationAndCareerLayout.addView(value);
                        } else if (i == 5 && Integer.parseInt(model.getRevealIncome()) != -2) {
                            // Income
                            TextView value = createViewForPrivacy(data1.equals("null") ? "" : data1, Integer.parseInt(model.getRevealIncome()), "", 16, 3);
                            mEducationAndCareerLayout.addView(label);
                            mEducationAndCareerLayout.addView(value);
                        } else if (i == 6) {
                            // Economic status is split at its first bracket while keeping the
                            // bracket: "Middle (note)" becomes "Middle ((note)", and splitting at
                            // the first "(" gives "Middle " and "(note)". The first part is the
                            // value, the second a smaller 12 sp line beneath it.
                            String economics1[] = data1.replace("(", "((").split("\\(", 2);
                            TextView value = createViewForValue(economics1[0], 0);
                            mEducationAndCareerLayout.addView(label);
                            mEducationAndCareerLayout.addView(value);
                            value = createViewForPrivacy(economics1[1], 0, "", 12, -1);
                            mEducationAndCareerLayout.addView(value);
                        } else if (!(educationAndCareerData.get(i)).equals("null")) {
                            mEducationAndCareerLayout.addView(label);
                            TextView value = createViewForValue(data1, 0);
                            mEducationAndCareerLayout.addView(value);
                        }
                    }
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Socio cultural background
            try {
                List socioCulturalBackgroundData = data.get("socioCulturalBackground");
                mSocioCulturalBackgroundLayout.removeAllViews();
                String socioCulturalBackgroundLabels[] = getResources().getStringArray(R.array.Socio_Cultural_Background);
                TextView title = createViewForHeading(getResources().getString(R.string.socio_cultural_background));
                mSocioCulturalBackgroundLayout.addView(title);
                for (int i = 0; i < socioCulturalBackgroundData.size(); i++) {
                    // Rows at index 0 and 3 hold lists shown as pairs through
                    // createViewForTwoValue; all other rows are strings.
                    TextView label = createLabelWithIcon(social[i], socioCulturalBackgroundLabels[i]);
                    if ((socioCulturalBackgroundData.get(i)).equals("null"))
                        continue;
                    if (i == 0 || i == 3) {
                        List data1 = (List) socioCulturalBackgroundData.get(i);
                        mSocioCulturalBackgroundLayout.addView(label);
                        LinearLayout linearLayout = createViewForTwoValue(data1, 0);
                        mSocioCulturalBackgroundLayout.addView(linearLayout);
                        continue;
                    }
                    if (!(socioCulturalBackgroundData.get(i)).equals("null")) {
                        mSocioCulturalBackgroundLayout.addView(label);
                        TextView value = createViewForValue((String) socioCulturalBackgroundData.get(i), 0);
                        mSocioCulturalBackgroundLayout.addView(value);
                    }
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //lifestyle
            try {
                List lifestyleData = data.get("lifestyle");
                mLifestyleInfo.removeAllViews();
                String lifestyleLabels[] = getResources().getStringArray(R.array.lifestyle_info);
                TextView title = createViewForHeading(getResources().getString(R.string.lifestyle));
                mLifestyleInfo.addView(title);
                for (int i = 0; i < lifestyleData.size(); i++) {
                    TextView label = createLabelWithIcon(lifestyle[i], lifestyleLabels[i]);
                    if (!(lifestyleData.get(i)).equals("null")) {
                        mLifestyleInfo.addView(label);
                        String data1 = (String) lifestyleData.get(i);
                        Log.e("Lifestyle", data1 + ", " + model.getSmokeRevealFrequency());
                        TextView value;
                        // Smoking at index 4 and drinking at index 5 pass through
                        // createViewForRevealLevel with their reveal frequencies, and the other
                        // lifestyle rows are shown as plain text.
                        if (i == 4) {
                            value = createViewForRevealLevel(model.getSmokeRevealFrequency(), data1, "");
                        } else if (i == 5) {
                            value = createViewForRevealLevel(model.getDrinkRevealFrequency(), data1, "");
                        } else
                            value = createViewForValue(data1, 0);
                        mLifestyleInfo.addView(value);
                    }
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Family details are listed field by field only when the viewer has all five of
                // their own family answers (ProfileData.aboutFamily of size 5); otherwise one
                // prompt asks the viewer to submit theirs first.
                mFamilyInfo.removeAllViews();
                String familyData[] = getResources().getStringArray(R.array.family_info);
                TextView title = createViewForHeading(getResources().getString(R.string.family_background));
                mFamilyInfo.addView(title);

                //Family
                List data1 = data.get("familyBackground");
                if (ProfileData.aboutFamily != null && ProfileData.aboutFamily.size() == 5) {
                    for (int i = 0; i < familyData.length; i++) {
                        TextView label = createLabelWithIcon(family[i], familyData[i]);
                        mFamilyInfo.addView(label);
                        // Index 4 holds the sibling list shown in pairs; the other indexes are
                        // strings.
                        if (i == 4) {
                            List siblings = null;
                            if (!(data1.get(i)).equals("null"))
                                siblings = (List) data1.get(i);

                            if (siblings != null) {
                                LinearLayout linearLayout = createViewForTwoValue(siblings, 4);
                                mFamilyInfo.addView(linearLayout);
                            } else {
                                TextView requestNow;

                                // A missing field shows, in order of precedence: already-requested
                                // when the member's request data contains "family", a live request
                                // label when the profile is neither blocked nor declined (interest
                                // 4), or a greyed label.
                                if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("family"))) {
                                    requestNow = requestNowView(new TextView(getActivity()));
                                } else {
                                    if(!this.data.isBlocked && this.data.interest != 4)
                                        requestNow = createViewForRequestNow(REQUEST_FAMILY_FIELD_0 + i);
                                    else
                                        requestNow = createViewForDisableRequestNow();
                                }
                                mFamilyInfo.addView(requestNow);
                            }
                        } else {
                            String familyValue = null;
                            if (!(data1.get(i)).equals("null")) {
                                familyValue = (String) data1.get(i);
                            }

                            if (familyValue != null) {
                                TextView value = createViewForValue(familyValue, 0);
                                mFamilyInfo.addView(value);
                            } else {
                                TextView requestNow;
                                if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("family"))) {
                                    requestNow = requestNowView(new TextView(getActivity()));
                                } else {
                                    if(!this.data.isBlocked && this.data.interest != 4)
                                        requestNow = createViewForRequestNow(REQUEST_FAMILY_FIELD_0 + i);
                                    else
                                        requestNow = createViewForDisableRequestNow();
                                }
                                mFamilyInfo.addView(requestNow);
                            }
                        }
                    }
                } else {
                    TextView requestNow;
                    // The submit-own prompt is also greyed out for blocked or declined profiles.
                    if(!this.data.isBlocked && this.data.interest != 4)
                        requestNow = createViewForRequestNow(SUBMIT_OWN_FAMILY_ID);
                    else
                        requestNow = createViewForDisableRequestNow();

                    mFamilyInfo.addView(requestNow);
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mAboutMyself.removeAllViews();
                String aboutMyselfData[] = getResources().getStringArray(R.array.about_myself);
                TextView title = createViewForHeading(getResources().getString(R.string.aboutMyself));
                mAboutMyself.addView(title);
                TextView label = createLabelWithIcon(aboutMyself[0], aboutMyselfData[0]);
                mAboutMyself.addView(label);

                Map<String, List> aboutMyselfValue;
                // The first element of the aboutMe list is taken as a map with keys q1 to q3; each
                // value is a list whose first item is the JSONArray of chip texts.
                List aboutMyselfList = data.get("aboutMe");
                aboutMyselfValue = new HashMap<>();
                if (!aboutMyselfList.equals(null))
                    aboutMyselfValue = (Map<String, List>) aboutMyselfList.get(0);

                if ((aboutMyselfValue != null) && aboutMyselfValue.containsKey("q1")) {

                    // The chip container is a layout view reused on every load, so its old chips
                    // are removed before createChipsForValue adds the new ones.
                    aboutMe1.removeAllViews();
                    mAboutMyself.addView(createChipsForValue((JSONArray) aboutMyselfValue.get("q1").get(0), aboutMe1));
                } else {
                    TextView requestNow;
                    // Missing answers follow the same precedence as family fields but check for
                    // "summary" in the member's request data.
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary"))) {
                        requestNow = requestNowView(new TextView(getActivity()));
                    } else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(REQUEST_ABOUT_ME_Q1);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutMyself.addView(requestNow);
                }

                label = createLabelWithIcon(aboutMyself[1], aboutMyselfData[1]);
                mAboutMyself.addView(label);

                if ((aboutMyselfValue != null) && aboutMyselfValue.containsKey("q2")) {
                    aboutMe2.setVisibility(View.VISIBLE);
                    aboutMe2.removeAllViews();
                    mAboutMyself.addView(createChipsForValue((JSONArray) aboutMyselfValue.get("q2").get(0), aboutMe2));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary")))
                        requestNow = requestNowView(new TextView(getActivity()));
                    else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(REQUEST_ABOUT_ME_Q2);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutMyself.addView(requestNow);
                }
                label = createLabelWithIcon(aboutMyself[2], aboutMyselfData[2]);
                mAboutMyself.addView(label);
                if ((aboutMyselfValue != null) && aboutMyselfValue.containsKey("q3")) {
                    aboutMe3.setVisibility(View.VISIBLE);
                    aboutMe3.removeAllViews();
                    mAboutMyself.addView(createChipsForValue((JSONArray) aboutMyselfValue.get("q3").get(0), aboutMe3));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary")))
                        requestNow = requestNowView(new TextView(getActivity()));
                    else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(REQUEST_ABOUT_ME_Q3);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutMyself.addView(requestNow);
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //about partner
            try {
                // Same structure as the about-me section, using the aboutPartner map, the partner
                // chip containers and the REQUEST_PARTNER codes.
                mAboutPartner.removeAllViews();
                String aboutPartnerData[] = getResources().getStringArray(R.array.about_partner);
                TextView title = createViewForHeading(getResources().getString(R.string.desire_partner));
                mAboutPartner.addView(title);
                TextView label = createLabelWithIcon(aboutPartner[0], aboutPartnerData[0]);
                mAboutPartner.addView(label);
                Map<String, List> aboutPartnerValue;
                List aboutPartnerList = data.get("aboutPartner");
                aboutPartnerValue = new HashMap<>();
                if (!aboutPartnerList.equals(null))
                    aboutPartnerValue = (Map<String, List>) aboutPartnerList.get(0);

                if ((aboutPartnerValue != null) && aboutPartnerValue.containsKey("q1")) {
                    aboutPartner1.removeAllViews();
                    mAboutPartner.addView(createChipsForValue((JSONArray) aboutPartnerValue.get("q1").get(0), aboutPartner1));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary")))
                        requestNow = requestNowView(new TextView(getActivity()));
                    else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(REQUEST_PARTNER_Q1);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutPartner.addView(requestNow);
                }
                label = createLabelWithIcon(aboutPartner[1], aboutPartnerData[1]);
                mAboutPartner.addView(label);

                if ((aboutPartnerValue != null) && aboutPartnerValue.containsKey("q2")) {
                    aboutPartner2.setVisibility(View.VISIBLE);
                    aboutPartner2.removeAllViews();
                    mAboutPartner.addView(createChipsForValue((JSONArray) aboutPartnerValue.get("q2").get(0), aboutPartner2));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary")))
                        requestNow = requestNowView(new TextView(getActivity()));
                    else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(REQUEST_PARTNER_Q2);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutPartner.addView(requestNow);
                }
                label = createLabelWithIcon(aboutPartner[2], aboutPartnerData[2]);
                mAboutPartner.addView(label);
                if ((aboutPartnerValue != null) && aboutPartnerValue.containsKey("q3")) {
                    aboutPartner3.setVisibility(View.VISIBLE);
                    aboutPartner3.removeAllViews();
                    mAboutPartner.addView(createChipsForValue((JSONArray) aboutPartnerValue.get("q3").get(0), aboutPartner3));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary")))
                        requestNow = requestNowView(new TextView(getActivity()));
                    else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(REQUEST_PARTNER_Q3);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutPartner.addView(requestNow);
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The me-and-you panel uses the member's first thumbnail unless the carousel holds
                // the placeholder, in which case the gender avatar is shown.
                if (!haveAvatar && (model.thumbList.size() > 0) && (model.imageList.size() > 0)) {
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(model.thumbList.get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.broken_image_thumbnil).into(mOtherPhoto);
                    }
                } else {
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(ProfileData.getAvatarPic()).into(mOtherPhoto);
                    }
                }
                // The viewer's own photo comes from cached thumbnail bytes keyed by
                // ProfileData.profileimage; with no cache or no entry the view is left as it was.
                if ("null".equals(ProfileData.profileimage))
                    mOwnPhoto.setImageResource(ProfileData.getAvatarPic());
                else {
                    try {
                        HashMap<String, ImageDataModel> imageCache = ProfileData.imageCachedata;
                        if (imageCache != null) {
                            ImageDataModel imageCacheModel = imageCache.get(ProfileData.profileimage);
                            if (imageCacheModel != null) {
                                // CommonMethods.bytetoBitmap turns the cached bytes into a bitmap
                                // that Glide then loads, with the avatar as placeholder.
                                Glide.with(getContext()).load(CommonMethods.bytetoBitmap(imageCacheModel.getthumburl())).placeholder(ProfileData.getAvatarPic()).error(R.drawable.broken_image_thumbnil).into(mOwnPhoto);
                            }
                        }
                    } catch (NullPointerException np) {
                        np.printStackTrace();
                    }
                }

                String filters[] = getResources().getStringArray(R.array.filter_name);
                String filterValues[] = getResources().getStringArray(R.array.filter_value);

                // Counts how many codes from filter_value appear in the member's passed list, e.g.
                // 7 of them gives "7 of 10 available" on the first line and "strict filters
                // matched" on the second.
                List filter = data.get("totalFilterPass");

                int matched = 0;
                for (int j = 0; j < filterValues.length; j++) {
                    if (filter.contains(filterValues[j]))
                        matched++;
                }
                totalFilterTV.setText(matched + " of 10 available\n" + "strict filters matched");
                mFilterLayout.removeAllViews();
                // Always builds ten rows from filter_name and filter_value, one heart per row, red
                // when that code passed and gray otherwise; both arrays need at least ten entries.
                for (int index = 0; index < 10; index++) {
                    RelativeLayout rl = new RelativeLayout(getActivity());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rl.setLayoutParams(params);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    TextView tv = new TextView(getActivity());
                    Typeface tfn = ResourcesCompat.getFont(getActivity(), R.font.opensans_light);
                    tv.setTextColor(getResources().getColor(R.color.toolbar_text));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tv.setText(filters[index]);
                    tv.setTypeface(tfn);
                    // The 15 dp top padding on both the text and the heart keeps them level in
                    // each row.
                    tv.setPadding(0, CommonMethods.convertDpToPixel(getContext(),15), 0, 0);
                    rl.addView(tv, params1);
                    ImageView iv = new ImageView(getActivity());
                    iv.setPadding(0, CommonMethods.convertDpToPixel(getContext(),15), 20, 0);
                    if (filter.contains(filterValues[index])) {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_red));
                    } else
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_gray));
                    rl.addView(iv, params2);
                    mFilterLayout.addView(rl);

                }
                // The shimmer is swapped for the content only at the end of this block, so an
                // exception earlier in this block leaves the shimmer showing.
                otherProfileShimmerViewContainer.stopShimmerAnimation();
                otherProfileShimmerViewContainer.setVisibility(View.GONE);
                otherProfileViewLL.setVisibility(View.VISIBLE);
                otherProfileBlockViewLL.setVisibility(View.GONE);
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each load starts from the top of the page.
            nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }


    /**
     * Used for the company moderation note: light italic text indented 33 dp like the value rows.
     */
    private TextView createViewForOpenSansItalic(String text, int textSize) {
        TextView textView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light_italic);
        textView.setTextColor(getResources().getColor(R.color.toolbar_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setText(text.trim());
        textView.setTypeface(typeface);
        textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 0, 0, 0);
        return textView;
    }

    /**
     * Turns a TextView into a non-clickable already-requested label in place. requestData passes
     * live request labels here after a successful request, and setMoreInfo passes new TextViews.
     */
    private TextView requestNowView(TextView requestBtn) {
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light_italic);
        requestBtn.setTextColor(getResources().getColor(R.color.jodiRadioText));
        requestBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        requestBtn.setText(getResources().getString(R.string.already_requested));
        requestBtn.setTypeface(typeface);
        requestBtn.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 20, 0, 0);
        requestBtn.setClickable(false);
        return requestBtn;
    }

    /**
     * Adds one non-clickable chip per JSONArray entry to the given container and returns that
     * container so the caller can add it to the section. The chip text is also stored as its tag.
     */
    private FlexboxLayout createChipsForValue(JSONArray value, FlexboxLayout flexboxLayout) throws JSONException {
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 20, 0, 0);
        for (int i = 0; i < value.length(); i++) {
            CheckBox checkBox = new CheckBoxLayout(new ContextThemeWrapper(getActivity(), R.style.CustomChipsNotClickable));
            checkBox.setLayoutParams(layoutParams);
            // Chips are at least 150 px wide and share one LayoutParams with 10 px left and 20 px
            // top margins.
            checkBox.setMinWidth(150);
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setText(value.getString(i));
            checkBox.setTag(value.getString(i));
            setFont(checkBox);
            flexboxLayout.addView(checkBox, layoutParams);
        }
        return flexboxLayout;
    }

    private void setFont(CheckBox checkBox) {
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light);
        checkBox.setTypeface(typeface);
    }

    /**
     * Greyed label for a request that cannot be made because the profile is blocked or declined.
     * It reads submit-own when the viewer has fewer than five family answers and request-now
     * otherwise, including when aboutFamily is null.
     */
    private TextView createViewForDisableRequestNow() {
        TextView textView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        textView.setTextColor(getResources().getColor(R.color.helpTextColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (ProfileData.aboutFamily != null && ProfileData.aboutFamily.size() < 5) {
            textView.setText(getResources().getString(R.string.submit_own));
        } else {
            textView.setText(getResources().getString(R.string.request_now));
        }

        textView.setTypeface(typeface);
        textView.setClickable(false);
        textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 20, 0, 0);
        return textView;
    }

    /**
     * The request code becomes the view id, which the click handler switches on and which
     * requestData and disableRequestNowAction use to find the view later. The themed selectable
     * background gives touch feedback; the submit-own variant is drawn at 12 sp.
     */
    private TextView createViewForRequestNow(int id) {
        final TextView textView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        textView.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (id == SUBMIT_OWN_FAMILY_ID) {
            textView.setText(getResources().getString(R.string.submit_own));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            textView.setText(getResources().getString(R.string.request_now));
        }
        textView.setTypeface(typeface);
        textView.setId(id);
        textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 20, 0, 0);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        textView.setBackgroundResource(typedValue.resourceId);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case REQUEST_ABOUT_ME_Q1:
                    case REQUEST_ABOUT_ME_Q2:
                    case REQUEST_ABOUT_ME_Q3:
                    case REQUEST_PARTNER_Q1:
                    case REQUEST_PARTNER_Q2:
                    case REQUEST_PARTNER_Q3:
                        // Summary and family questions are sent as types 2 and 1. Submitting own
                        // family details opens the editor, whose result reloads this profile in
                        // onActivityResult.
                        requestData(2, textView);
                        break;
                    case REQUEST_FAMILY_FIELD_0:
                    case REQUEST_FAMILY_FIELD_1:
                    case REQUEST_FAMILY_FIELD_2:
                    case REQUEST_FAMILY_FIELD_3:
                    case REQUEST_FAMILY_FIELD_4:
                        requestData(1, textView);
                        break;
                    case SUBMIT_OWN_FAMILY_ID:
                        Intent intent = new Intent(getContext(), FamilyBackgroundActivity.class);
                        intent.putExtra("from", "fullprofile");
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                    default:
                        break;
                }
            }
        });
        return textView;
    }

    /**
     * Lays the list out in pairs, one row per pair: [City, State] gives one row with City at 16 sp
     * and State at 14 sp to its right, aligned to the bottom. The i += 1 plus the loop step moves
     * two entries per row.
     */
    private LinearLayout createViewForTwoValue(List<String> values, int type) {
        LinearLayout outerLinearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams outerParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        outerLinearLayout.setLayoutParams(outerParms);
        outerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < values.size(); i++) {
            RelativeLayout relativeLayout = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = createViewForValue(values.get(i), 0);
            textView.setId(TWO_VALUE_LEFT_ID);
            TextView textView1 = createViewWithFont(values.get(i + 1), 14);
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, textView.getId());
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(textView, layoutParams);
            relativeLayout.addView(textView1, layoutParams1);
            outerLinearLayout.addView(relativeLayout);
            i += 1;
        }
        return outerLinearLayout;
    }

    /**
     * Smaller companion text for the right side of a two-value row, with a 10 px gap and no
     * indent.
     */
    private TextView createViewWithFont(String text, int textSize) {
        TextView textView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        textView.setTextColor(getResources().getColor(R.color.toolbar_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setText(text.trim());
        textView.setTypeface(typeface);
        textView.setPadding(10, 0, 0, 0);
        return textView;
    }


    /**
     * Lists each degree and, unless the college reveal setting is -2, a 12 sp college line under
     * that setting; a "null" college becomes empty text. The map's iteration order decides the
     * display order.
     */
    private void setDegreesAndColleges(Map<String, String> map, LinearLayout linearLayout, String userPrivacydata) {

        TextView degreeView;
        TextView privacyView;
        for (Map.Entry<String, String> college : map.entrySet()) {
            degreeView = createViewForValue(college.getKey(), 0);
            linearLayout.addView(degreeView);
            Log.e("Colleges", college.getKey() + " - " + college.getValue());
            if (Integer.parseInt(userPrivacydata) != -2) {
                privacyView = createViewForPrivacy(college.getValue().equals("null") ? "" : college.getValue(), Integer.parseInt(userPrivacydata), getResources().getString(R.string.upgrade_view_college), 12, 4);
                linearLayout.addView(privacyView);
            }
        }
    }

    /**
     * Builds a value view under a reveal setting: -1 shows the hiddenValue upsell text in the
     * accent color, 0 shows the value, above 0 shows a visible-only note (the college wording when
     * id is 4). Settings below -1 return an empty TextView. id tells the click handler which field
     * it is.
     */
    private TextView createViewForPrivacy(String value, int userPrivacy, String hiddenValue, int textSize, final int id) {
        TextView textView = new TextView(getActivity());
        if (userPrivacy == -1) {
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
            textView.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setText(hiddenValue.trim());
            textView.setTypeface(typeface);
            textView.setId(id);
            textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 0, 0, 0);
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            textView.setBackgroundResource(typedValue.resourceId);
            // Only ids 2 (company) and 4 (college) react to a click, by sending the plan click
            // capture, logging and opening the plan dialog; other ids fall through the switch.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject trackPlansObject = ((AppController) getActivity().getApplicationContext()).planCaptureParameter();
                    switch (view.getId()) {
                        case 2:
                            try {
                                trackPlansObject.put("CTA", getResources().getString(R.string.company));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), trackPlansObject, token);
                            try {
                                ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_QC_view_company_name", ProfileData.email, ProfileData.userid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            planDialog = CommonMethods.createPlanDialog(getContext(), 0, 4, true);
                            break;
                        case 4:
                            try {
                                trackPlansObject.put("CTA", getResources().getString(R.string.college));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), trackPlansObject, token);
                            try {
                                ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_QC_view_college_name", ProfileData.email, ProfileData.userid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            planDialog = CommonMethods.createPlanDialog(getContext(), 0, 4, true);
                            break;

                    }

                }
            });
        } else if (userPrivacy == 0) {
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
            textView.setTextColor(getResources().getColor(R.color.toolbar_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setText(value.trim());
            textView.setTypeface(typeface);
            textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 0, 0, 0);
        } else if (userPrivacy > 0) {
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light_italic);
            textView.setTextColor(getResources().getColor(R.color.toolbar_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (id == 4)
                textView.setText(getResources().getString(R.string.visible_only_college).trim());
            else
                textView.setText(getResources().getString(R.string.visible_only_accepted).trim());
            textView.setTypeface(typeface);
            textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 0, 0, 0);
        }
        return textView;
    }

    /**
     * Same idea as createViewForPrivacy for fields with a reveal level string: -1 gives a
     * clickable upgrade line in the accent color, 0 the value (as month and year when valueKind is
     * "date"), above 0 the italic visible-only note. Levels below -1 leave the result null, and a
     * non-numeric level throws NumberFormatException.
     */
    private TextView createViewForRevealLevel(String userPrivacy, String value, String valueKind) {
        TextView textView = null;
        if (Integer.parseInt(userPrivacy) == -1) {
            textView = createViewForValue(getResources().getString(R.string.upgrade_view), 2);
            textView.setClickable(true);
        } else if (Integer.parseInt(userPrivacy) == 0 && valueKind.equals("date")) {
            textView = createViewForValue(getDateFromTimestamp(value), 0);
        } else if (Integer.parseInt(userPrivacy) == 0) {
            textView = createViewForValue(value, 0);
        } else if (Integer.parseInt(userPrivacy) > 0) {
            textView = createViewForValue(getResources().getString(R.string.visible_only_accepted), 1);
        }

        return textView;
    }

    /**
     * Turns a timestamp string into "MMM yyyy" in the device's default time zone and locale.
     * Values above ten digits are read as milliseconds and smaller ones as seconds, so 1500000000
     * becomes 1500000000000 ms. Returns "" for values up to 1000 or for text that is not a number.
     */
    private String getDateFromTimestamp(String value) {
        String monthYear = "";
        Calendar calendar = Calendar.getInstance();
        double timeInMap = 0;
        try {
            if (Double.parseDouble(value) > 1000) {
                timeInMap = Double.parseDouble(value);
                // Values above ten digits are already in milliseconds, smaller ones are seconds
                if (timeInMap > 9999999999.0) {
                    calendar.setTimeInMillis((long) timeInMap);
                } else {
                    timeInMap = timeInMap * 1000;
                    calendar.setTimeInMillis((long) timeInMap);
                }
                DateFormat simple = new SimpleDateFormat("MMM yyyy");
                Date result = new Date(calendar.getTimeInMillis());
                monthYear = simple.format(result);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return monthYear;
    }

    /**
     * Standard value row: 16 sp, indented 33 dp so values sit under the label text. Style 0 is
     * regular, 1 light italic, 2 regular in the accent color; any other style leaves the default
     * typeface.
     */
    private TextView createViewForValue(String value, int style) {
        Typeface typeface = null;
        if (style == 0 || style == 2) {
            typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        }
        if (style == 1) {
            typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light_italic);
        }
        TextView textView = new TextView(getActivity());
        if (style == 2) {
            textView.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
        } else {
            textView.setTextColor(getResources().getColor(R.color.toolbar_text));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(value.trim());
        textView.setTypeface(typeface);
        textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 0, 0, 0);
        return textView;
    }


    /**
     * Section heading at 18 sp in the Oswald font, without indent.
     */
    private TextView createViewForHeading(String string) {
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.oswald_regular);
        TextView textView = new TextView(getActivity());
        textView.setTextColor(getResources().getColor(R.color.toolbar_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setText(string);
        textView.setTypeface(typeface);
        return textView;
    }


    /**
     * Field label at 14 sp with its icon on the left and 15 px between icon and text.
     */
    private TextView createLabelWithIcon(int icon, String label) {
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light);
        TextView textView = new TextView(getActivity());
        textView.setTextColor(getResources().getColor(R.color.showTextColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(icon), null, null, null);
        textView.setCompoundDrawablePadding(15);
        textView.setText(label);
        textView.setPadding(6, 20, 0, 0);
        textView.setTypeface(typeface);
        return textView;
    }

    /**
     * Answer to BrowseAPI.getPhoneNumber. A true status shows the number and sets statusFlag to 1;
     * otherwise statusCode picks the follow-up: 1 plan needed, 2 or 4 interest needed, 3 limit
     * reached. It writes into mobileNumberTV and shows phoneNumberDialog, so a dialog builder must
     * have set these up before the request.
     */
    @Override
    public void callback(JSONObject response) {
        Log.e("response phone", "" + response);
        if (response != null) {
            try {
                if (response.has("status") && response.getString("status").equals("true")) {
                    try {
                        if (response.getString("status").equals("true")) {
                            if (response.has("countrycode")) {
                                try {
                                    // The country code arrives without the plus sign, which is
                                    // added here for display and dialing.
                                    countryCode = "+" + response.getString("countrycode");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (response.has("phonenumber")) {
                                try {
                                    mobileNumber = response.getString("phonenumber");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mobileNumberTV.setText(countryCode+" "+mobileNumber);
                            statusFlag = 1;
                            sendIntrestLL.setVisibility(View.GONE);
                            viewNumberLL.setVisibility(View.VISIBLE);
                            phoneNumberDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // statusCode is read as a string and parsed, so a missing or non-numeric
                        // code is caught below and nothing is shown.
                        int returnValue = Integer.parseInt(response.getString("statusCode"));
                        Log.e("PhoneNumber", "Value-> " + returnValue);
                        switch (returnValue) {
                            case 1:
                                statusFlag = 2;
                                break;

                            case 2:
                            case 4:
                                // statusFlag becomes 3 only when the loaded interest code is 1 and
                                // no send happened in this view; the dialog's send button is
                                // visible only while statusModel is 1.
                                if (!sentInterestStatus && data != null) {
                                    if (data.interest == 1) {
                                        statusFlag = 3;
                                    }
                                }
                                sendIntrestLL.setVisibility(View.VISIBLE);
                                viewNumberLL.setVisibility(View.GONE);
                                if (statusModel == 1)
                                    send_intrestBtn_dialog.setVisibility(View.VISIBLE);
                                else
                                    send_intrestBtn_dialog.setVisibility(View.GONE);
                                phoneNumberDialog.show();
                                break;
                            case 3:
                                statusFlag = 4;
                                limitReachModel();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Result of BrowseAPI.takeActionOnProfile. type is the action (1 send interest, 3 ignore, 4
     * view profile, 5 decline, 6 accept), status whether it succeeded, position the browse index.
     * It updates bars, request labels, interest counters and AppController flags, reports the
     * action to the browse list or the ProfileData map, and re-enables the buttons disabled when
     * the action started.
     */
    @Override
    public void actionTakenCallBack(boolean status, int position, int type) {
        if (getContext() != null) {
            // A view-profile action only records its outcome in isViewProfile and flag.
            if (type == 4) {
                if (status) {
                    isViewProfile = true;
                    flag = 1;
                } else {
                    flag = 0;
                }
            } else {
                if (type == 1) {
                    statusModel = 2;
                    CommonMethods.createInterestDialog(getContext(), status, 1);
                    ((AppController) (getActivity().getApplicationContext())).isAction = true;
                    sentInterestStatus = true;
                    // When the member had already sent an interest, sending one back answers it,
                    // so the received list is refetched and the badge lowered by one instead of
                    // showing INTEREST SENT.
                    if (mutualChatStatus) {
                        updateInterestedInYouCount();
                        if (getActivity() instanceof MainLandingActivity) {
                            if (((MainLandingActivity) getActivity()).mainContainerFragment != null) {
                                AllNotificationModel.totalInterestReceivedCount--;
                                ((MainLandingActivity) getActivity()).mainContainerFragment.newInterestCount.setText(AllNotificationModel.totalInterestReceivedCount + "");
                            }
                        }
                    } else {
                        showBottom(actionTakenRL, true);
                        action_taken_TV.setText("INTEREST SENT");
                        action_taken_IV.setImageResource(R.drawable.ic_interest_sent_heart);
                    }

                    // A failed send undoes the sent state, hides the label and clears the
                    // AppController action flag.
                    if (!status) {
                        sentInterestStatus = false;
                        showBottom(actionTakenRL, false);
                        ((AppController) (getActivity().getApplicationContext())).isAction = false;
                    }
                    if (getActivity() instanceof FullProfileActivity) {
                        ((AppController) (getActivity().getApplicationContext())).refreshExploreActionButton = true;
                    }
                }
                // The rest applies only to successful actions with a real position, i.e. not -1.
                if (status && position > -1) {
                    // Every successful action other than type 2 hides the send and ignore bar.
                    if (type != 2) {
                        showBottom(bottomLayout, false);
                        if (type == 3) {
                            showBottom(actionTakenRL, true);
                            action_taken_TV.setText("IGNORED");
                            action_taken_IV.setImageResource(R.drawable.ic_ignored_mobile);
                            mGetMobileNumberIV.setVisibility(View.GONE);
                            viewPhoneNumberLL.setVisibility(View.GONE);
                            ((AppController) (getActivity().getApplicationContext())).isAction = true;
                            if (getActivity() instanceof FullProfileActivity) {
                                ((AppController) (getActivity().getApplicationContext())).refreshExploreActionButton = true;
                            }
                            if (mutualChatStatus) {
                                mutualChatStatus = false;
                                updateInterestedInYouCount();
                                if (getActivity() instanceof MainLandingActivity) {
                                    if (((MainLandingActivity) getActivity()).mainContainerFragment != null) {
                                        AllNotificationModel.totalInterestReceivedCount--;
                                        ((MainLandingActivity) getActivity()).mainContainerFragment.newInterestCount.setText(AllNotificationModel.totalInterestReceivedCount + "");
                                    }
                                }
                            }

                            // After an ignore every request label is greyed out by id, since
                            // requests are no longer offered for this member.
                            disableRequestNowAction(REQUEST_ABOUT_ME_Q1);
                            disableRequestNowAction(REQUEST_ABOUT_ME_Q2);
                            disableRequestNowAction(REQUEST_ABOUT_ME_Q3);
                            disableRequestNowAction(REQUEST_PARTNER_Q1);
                            disableRequestNowAction(REQUEST_PARTNER_Q2);
                            disableRequestNowAction(REQUEST_PARTNER_Q3);
                            disableRequestNowAction(REQUEST_FAMILY_FIELD_0);
                            disableRequestNowAction(REQUEST_FAMILY_FIELD_1);
                            disableRequestNowAction(REQUEST_FAMILY_FIELD_2);
                            disableRequestNowAction(REQUEST_FAMILY_FIELD_3);
                            disableRequestNowAction(REQUEST_FAMILY_FIELD_4);
                            disableRequestNowAction(SUBMIT_OWN_FAMILY_ID);


                            // IgnoreCount rises by one per ignore until it reaches 3 and then
                            // stays there, e.g. 2 becomes 3 and 3 stays 3.
                            int ignoreCount = SharedPreferenceManager.getInstance(
                                    FacebookSdk.getApplicationContext()
                            ).getData("IgnoreCount", 0);
                            if (ignoreCount < 3) {
                                SharedPreferenceManager.getInstance(
                                        FacebookSdk.getApplicationContext()
                                ).saveData("IgnoreCount", ++ignoreCount);
                            }
                        }
                    }

                    // Pending and received bars are hidden after any successful action.
                    showBottom(interestPendingRL, false);
                    showBottom(interestReceivedRL, false);

                    // Accepting shows the accepted bar, sets statusModel to 4 and takes one off
                    // the received-interest badge.
                    if (type == 6) {
                        statusModel = 4;

                        updateInterestedInYouCount();
                        showBottom(interestAcceptedRL, true);
                        if (getActivity() instanceof MainLandingActivity) {
                            if (((MainLandingActivity) getActivity()).mainContainerFragment != null) {
                                AllNotificationModel.totalInterestReceivedCount--;
                                ((MainLandingActivity) getActivity()).mainContainerFragment.newInterestCount.setText(AllNotificationModel.totalInterestReceivedCount + "");
                            }
                        }
                    } else {
                        showBottom(interestAcceptedRL, false);
                    }

                    // Declining lowers the badge, shows the rejected bar and DECLINED label, hides
                    // the phone entry points and greys out all request labels, as an ignore does.
                    if (type == 5) {

                        if (getActivity() instanceof MainLandingActivity) {
                            if (((MainLandingActivity) getActivity()).mainContainerFragment != null) {
                                AllNotificationModel.totalInterestReceivedCount--;
                                ((MainLandingActivity) getActivity()).mainContainerFragment.newInterestCount.setText(AllNotificationModel.totalInterestReceivedCount + "");
                            }
                        }

                        Log.e("Decline", "");

                        updateInterestedInYouCount();
                        showBottom(interestRejectRL, true);
                        mGetMobileNumberIV.setVisibility(View.GONE);
                        viewPhoneNumberLL.setVisibility(View.GONE);

                        showBottom(actionTakenRL, true);
                        action_taken_TV.setText("DECLINED");
                        action_taken_IV.setImageResource(0);

                        disableRequestNowAction(REQUEST_ABOUT_ME_Q1);
                        disableRequestNowAction(REQUEST_ABOUT_ME_Q2);
                        disableRequestNowAction(REQUEST_ABOUT_ME_Q3);
                        disableRequestNowAction(REQUEST_PARTNER_Q1);
                        disableRequestNowAction(REQUEST_PARTNER_Q2);
                        disableRequestNowAction(REQUEST_PARTNER_Q3);
                        disableRequestNowAction(REQUEST_FAMILY_FIELD_0);
                        disableRequestNowAction(REQUEST_FAMILY_FIELD_1);
                        disableRequestNowAction(REQUEST_FAMILY_FIELD_2);
                        disableRequestNowAction(REQUEST_FAMILY_FIELD_3);
                        disableRequestNowAction(REQUEST_FAMILY_FIELD_4);
                        disableRequestNowAction(SUBMIT_OWN_FAMILY_ID);

                    } else {
                        showBottom(interestRejectRL, false);
                    }

                    // Browse hosts get the action through actionConfirmation so the card list can
                    // react; otherwise the type is stored in the ProfileData map under this
                    // member's id, replacing any earlier entry.
                    if (isFromBrowse) {
                        if (getActivity() != null)
                            actionConfirmation.takeActionCallback(position, type);
                    } else {
                        Map<Long, Integer> map = ProfileData.singleInstance();
                        if (map != null)
                            map.put(user_id, type);
                    }
                }
            }

            // Buttons disabled in onClick or the dialogs are re-enabled whatever the outcome, so
            // the viewer can try again after a failure.
            if (type == 1 || type == 3) {
                mSendInterest.setEnabled(true);
                mIgnore.setEnabled(true);
            }

            if (type == 5 || type == 6) {
                mRejectInterest.setEnabled(true);
                mAcceptInterest.setEnabled(true);
            }

            // After a send that answered a received interest mutualChatStatus is still set here,
            // so the accepted bar appears and the flag is cleared.
            if (mutualChatStatus) {
                mutualChatStatus = false;
                showBottom(interestAcceptedRL, true);
            }
        }
    }

    /**
     * Greys out a request label found by id in the activity and makes it unclickable; ids with no
     * view are skipped.
     */
    private void disableRequestNowAction(int id) {
        try {
            if (getActivity() != null && getActivity().findViewById(id) != null) {
                TextView textView = (TextView) getActivity().findViewById(id);
                textView.setTextColor(getResources().getColor(R.color.helpTextColor));
                textView.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the views of the inflated layout, creates BrowseAPI with this fragment as its
     * ResponseCallback, builds the section tabs and attaches the click, touch and scroll
     * listeners.
     */
    private void findViews(View view) {

        token = ((AppController) getActivity().getApplicationContext()).getToken();

        browseAPI = new BrowseAPI(this, token);
        mContainerView = view.findViewById(R.id.view_container);
        mAvatarImageView = (CircularImageView) view.findViewById(R.id.imageView_avatar);
        mTitleTextView = (TextView) view.findViewById(R.id.textView_title);
        nameTV = (TextView) view.findViewById(R.id.textView_name);
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar);
        webView = (ObservableWebView) view.findViewById(R.id.view_user_profile);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
        interestPendingRL = (RelativeLayout) view.findViewById(R.id.bottomInterestPending);
        interestReceivedRL = (RelativeLayout) view.findViewById(R.id.bottomInterestReceived);
        interestAcceptedRL = (RelativeLayout) view.findViewById(R.id.bottomInterestAccepted);
        interestRejectRL = (RelativeLayout) view.findViewById(R.id.bottomInterestRejected);
        mIgnore = (FloatingActionButton) view.findViewById(R.id.button_ignore);
        mSendInterest = (FloatingActionButton) view.findViewById(R.id.button_send_interest);
        mAcceptInterest = (Button) view.findViewById(R.id.interestAccBtn);
        mRejectInterest = (Button) view.findViewById(R.id.interestDecBtn);
        mSendMessage = (Button) view.findViewById(R.id.sendMsgBtn);

        mCurrentPlanTV = (TextView) view.findViewById(R.id.planInfoTv);
        mlastOnlineTv = (TextView) view.findViewById(R.id.lastOnlineTv);

        mGetMobileNumberIV = (ImageView) view.findViewById(R.id.get_mobile_number);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.full_profile_nested_scrolling);
        indicatorTab = (TabLayout) view.findViewById(R.id.indicator);
        noPhoto = (LinearLayout) view.findViewById(R.id.noPhotoLL);
        privacyForBlurTV = (TextView) view.findViewById(R.id.privacy_blur_view);
        mBasicDetailsLayout = (LinearLayout) view.findViewById(R.id.user_basic_details);
        mAppearanceDetailsLayout = (LinearLayout) view.findViewById(R.id.user_appearance_details);
        mEducationAndCareerLayout = (LinearLayout) view.findViewById(R.id.user_education_career);
        userImageLayout = (RelativeLayout) view.findViewById(R.id.user_image);

        tabToolbar = (Toolbar) view.findViewById(R.id.tab_toolbar);


        prgress = (ProgressBar) view.findViewById(R.id.progress);
        mSocioCulturalBackgroundLayout = (LinearLayout) view.findViewById(R.id.socio_cultural_background);
        mLifestyleInfo = (LinearLayout) view.findViewById(R.id.lifestyle_info);
        mFamilyInfo = (LinearLayout) view.findViewById(R.id.family_info);
        mAboutMyself = (LinearLayout) view.findViewById(R.id.about_self_info);
        aboutMe1 = (FlexboxLayout) view.findViewById(R.id.about_me_one);
        aboutMe2 = (FlexboxLayout) view.findViewById(R.id.about_me_two);
        aboutMe3 = (FlexboxLayout) view.findViewById(R.id.about_me_three);
        mAboutPartner = (LinearLayout) view.findViewById(R.id.about_partner_info);
        aboutPartner1 = (FlexboxLayout) view.findViewById(R.id.about_partner_one);
        aboutPartner2 = (FlexboxLayout) view.findViewById(R.id.about_partner_two);
        aboutPartner3 = (FlexboxLayout) view.findViewById(R.id.about_partner_three);
        mFilterLayout = (LinearLayout) view.findViewById(R.id.filter_layout);
        totalFilterTV = (TextView) view.findViewById(R.id.total_filter);

        mOwnPhoto = (CircularImageView) view.findViewById(R.id.own_profile_photo);
        mOtherPhoto = (CircularImageView) view.findViewById(R.id.other_profile_photo);

        meYouContainerLayout = (LinearLayout) view.findViewById(R.id.me_you_container);
        videoIV = (ImageView) view.findViewById(R.id.browse_videoid);
        photoIV = (ImageView) view.findViewById(R.id.browse_cardid);
        degreeIV = (ImageView) view.findViewById(R.id.browse_educationid);
        empIV = (ImageView) view.findViewById(R.id.browse_empid);

        tikTV1 = (ImageView) view.findViewById(R.id.browse_ticid1);
        ticTV2 = (ImageView) view.findViewById(R.id.browse_ticid12);

        first = (LinearLayout) view.findViewById(R.id.firstLL);
        second = (LinearLayout) view.findViewById(R.id.secondLL);

        relativeLayout = (RelativeLayout) view.findViewById(R.id.RLearntrust);
        carouselLayout = (RelativeLayout) view.findViewById(R.id.user_image);
        mPager = (ViewPager) view.findViewById(R.id.pager);

        actionTakenRL = (RelativeLayout) view.findViewById(R.id.action_res_RL);
        action_taken_IV = (ImageView) view.findViewById(R.id.action_res_IV);
        action_taken_TV = (TextView) view.findViewById(R.id.action_res_TV);

        // The gesture detector turns pager touches into taps and left flings; onTouch feeds it
        // every event.
        gestureDetector = new GestureDetector(getContext(), new SingleTapConfirm(mPager));

        otherProfileViewLL = (LinearLayout) view.findViewById(R.id.fullprofileview);
        otherProfileShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(R.id.other_Profile_shimmer_view_container);
        bannerplanTV = (TextView) view.findViewById(R.id.banner_paln);
        bannersecureTV = (TextView) view.findViewById(R.id.banner_doesnot);
        otherProfileBlockViewLL = (LinearLayout) view.findViewById(R.id.user_block);
        browseFAQTV = (TextView) view.findViewById(R.id.no_data_browse);
        contactUsTV = (TextView) view.findViewById(R.id.no_data_contactus);
        countDownLL = (LinearLayout) view.findViewById(R.id.countdowntimer);
        viewPhoneNumberLL = (LinearLayout) view.findViewById(R.id.view_number_other_profile);
        viewPhoneNumberBtn = (Button) view.findViewById(R.id.request_number_other);
        crossNoProfile = (ImageView) view.findViewById(R.id.cross_no_profile);

        // Verification icons start invisible and shifted down so the badge tap can animate them
        // into place.
        videoIV.setAlpha(0f);
        photoIV.setAlpha(0f);
        degreeIV.setAlpha(0f);
        empIV.setAlpha(0f);

        videoIV.setTranslationY(translationY);
        photoIV.setTranslationY(translationY);
        degreeIV.setTranslationY(translationY);
        empIV.setTranslationY(translationY);

        // These listeners are replaced by the ones set in setProfileDetails once a profile loads.
        tikTV1.setOnClickListener(this);
        ticTV2.setOnClickListener(this);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        mPhotoUploadBT = (Button) view.findViewById(R.id.uploadNowBtn);

        // Section tabs of the profile
        tabLayout = (TabLayout) view.findViewById(R.id.view_profile_tab);
        // Tab positions 0, 1 and 2 are what onTabSelectedMethod maps to scroll targets.
        tabLayout.addTab(tabLayout.newTab().setText("ABOUT ME"));
        tabLayout.addTab(tabLayout.newTab().setText("SUMMARY"));
        tabLayout.addTab(tabLayout.newTab().setText("YOU & ME"));
        tabLayout.setTabRippleColor(getResources().getColorStateList(R.color.shadowColor));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.jodiPurple));
        // Indicator height of 2 dp converted to pixels with the screen density.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(getResources().getColor(R.color.helpTextColor), getResources().getColor(R.color.jodiPurple));

        mIgnore.setOnClickListener(this);
        mSendInterest.setOnClickListener(this);
        mAcceptInterest.setOnClickListener(this);
        mRejectInterest.setOnClickListener(this);
        mSendMessage.setOnClickListener(this);

        mGetMobileNumberIV.setOnClickListener(this);
        mPhotoUploadBT.setOnClickListener(this);
        mPager.setOnTouchListener(this);

        viewPhoneNumberBtn.setOnClickListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int densityDpi = metrics.densityDpi;
        // picL marks the end of the photo area: 55% of the screen height minus 150 px, e.g. 2000
        // px gives 1850 and then 1017.
        final int finalHeight = metrics.heightPixels - 150;
        final int picL = (int) (finalHeight * 0.55);


        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                int scrollY = nestedScrollView.getScrollY();

                // Past the photo area the sticky tab bar appears; back above it the bar hides and
                // tab 0 is selected. If tab 0 is already current, TabLayout fires onTabReselected,
                // which does not scroll.
                if (scrollY > picL) {
                    tabToolbar.setVisibility(View.VISIBLE);
                } else {
                    tabToolbar.setVisibility(View.GONE);
                    tabLayout.getTabAt(0).select();
                }

                // Keep the selected tab in step with the scrolled section
                if (!tabFlag) {

                    if ((scrollY > picL + 1)
                            && (scrollY < (int) mAboutMyself.getY() + 700)) {
                        tabLayout.selectTab(tabLayout.getTabAt(0));
                        tabFlag = false;
                    } else if ((scrollY >= (int) mAboutMyself.getY() + 700)
                            && (scrollY < (int) meYouContainerLayout.getY())) {
                        tabLayout.selectTab(tabLayout.getTabAt(1));
                        tabFlag = false;
                    } else if (scrollY >= (int) meYouContainerLayout.getY()) {
                        tabLayout.selectTab(tabLayout.getTabAt(2));
                        tabFlag = false;
                    }
                }
                Log.e("TabValue2", "" + tabFlag);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // picL is handed on as the scroll target for the first tab.
                onTabSelectedMethod(tab, picL);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("Reselcted", "" + tab.getPosition());
            }
        });

    }


    /**
     * Checks whether a view lies inside the visible part of the scroll view after shifting its top
     * down 600 px; only a span strictly inside the drawing rectangle counts.
     */
    private boolean isViewVisible(View view) {
        if(nestedScrollView == null) {
            return false;
        }

        Rect scrollBounds = new Rect();
        nestedScrollView.getDrawingRect(scrollBounds);

        float top = view.getY()+600;
        float bottom = top + view.getHeight();


        if (scrollBounds.top < top && scrollBounds.bottom > bottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows s with the characters from iStart up to iEnd raised and at 40% size, e.g. a currency
     * sign at 0 to 1 in front of a price.
     */
    public void setTextPlan(String s, int iStart, int iEnd, TextView v) {
        Spannable wordtoSpan = new SpannableString(s);
        wordtoSpan.setSpan(new SuperscriptSpan(), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new RelativeSizeSpan(0.4f), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(wordtoSpan);
    }




    /**
     * Scrolls to the section of the selected tab: tab 0 to one pixel past the photo area so the
     * tab bar stays visible, tab 1 to 1050 px below the about-myself section's top, tab 2 to 700
     * px below the me-and-you container's top. The offsets are fixed pixel values.
     */
    private void onTabSelectedMethod(TabLayout.Tab tab, int scrollY) {
        Log.e("TabValue",""+tabFlag);
        if(tabFlag){
            if (tab.getPosition() == 0) {
                nestedScrollView.scrollTo(0, scrollY+1);
            } else if (tab.getPosition() == 1) {
                nestedScrollView.scrollTo(0, (int) mAboutMyself.getY()+1050);
            } else if (tab.getPosition() == 2) {
                nestedScrollView.scrollTo(0, (int) meYouContainerLayout.getY()+700);
            }
        }

        Log.e("TabValue_1",""+tabFlag);
        tabFlag = true;



    }

    // Fills the photo carousel, online status, plan label and verification badges.
    private void setProfileDetails(DataModel dataModel) {
        // Needs an attached activity for resources and Glide.
        if (getActivity() == null) {
            return;
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenDensity = metrics.densityDpi;
        int height = metrics.heightPixels;

        // The carousel takes 56% of the screen height minus 150 px, e.g. 2000 px gives 1036, and
        // the trust badge row is placed 30 px above its bottom edge.
        int availableHeightPx = (height-150);

        int finalHeight =(int)(availableHeightPx*.56);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, finalHeight-30, 0, 0);

        relativeLayout.setLayoutParams(params);


        carouselLayout.getLayoutParams().height = finalHeight;
        carouselLayout.requestLayout();

        noPhoto.setVisibility(View.GONE);



        // Plan label priority is assisted, then quick, then express; none of them hides the label.
        if(dataModel.getIsAssisted()){
            mCurrentPlanTV.setVisibility(View.VISIBLE);
            mCurrentPlanTV.setText(getResources().getString(R.string.assisted_connect));
        }else if(dataModel.getIsQuick()){
            mCurrentPlanTV.setVisibility(View.VISIBLE);
            mCurrentPlanTV.setText(getResources().getString(R.string.quick_connect));
        }else if(dataModel.getIsExpress()){
            mCurrentPlanTV.setVisibility(View.VISIBLE);
            mCurrentPlanTV.setText(getResources().getString(R.string.express_connect));
        }else{
            mCurrentPlanTV.setVisibility(View.GONE);
        }


        // Shows Online, the recently-active text from CommonMethods, or nothing when that text is
        // "0".
        if (CommonMethods.isOnline(dataModel.accessTime) == true) {
            mlastOnlineTv.setText("Online");
        } else {
            if(CommonMethods.recentlyActive(dataModel.accessTime).equals("0")==true){
                mlastOnlineTv.setVisibility(View.GONE);
            }else{
                mlastOnlineTv.setVisibility(View.VISIBLE);
                mlastOnlineTv.setText(CommonMethods.recentlyActive(dataModel.accessTime));
            }

        }

        // Counted before the placeholder below is added, so a profile without photos keeps
        // IMAGE_LEN at 0.
        IMAGE_LEN = 0;

        IMAGE_LEN = dataModel.imageList.size();

        // These indicator tabs are replaced when setupWithViewPager below fills the TabLayout from
        // the adapter.
        indicatorTab.setVisibility(View.VISIBLE);
        indicatorTab.removeAllTabs();
        for (int i = 0; i < dataModel.imageList.size(); i++) {
            TabLayout.Tab tabView = indicatorTab.newTab();
            tabView.setText("TAB " + String.valueOf(i + 1));
            indicatorTab.addTab(tabView);
        }

        // With no photos, a gender placeholder is added to the model's own lists. It is stored as
        // a drawable resource id in string form, so the lists always hold at least one entry from
        // here on. haveAvatar is set to true in this branch and back to false in the other.
        if (dataModel.imageList.size() == 0) {
            haveAvatar = true;
            // ProfileData.isMale equal to "true" picks the male placeholder pair; any other value,
            // including null, picks the female pair.
            if (ProfileData.isMale != null && ProfileData.isMale.equals("true") == true) {
                dataModel.imageList.add(String.valueOf(R.drawable.male));
                dataModel.thumbList.add(String.valueOf(R.drawable.group_231721));
            } else {
                dataModel.imageList.add(String.valueOf(R.drawable.female));
                dataModel.thumbList.add(String.valueOf(R.drawable.group_231176));
            }

        }else{
            haveAvatar = false;
            // ProfileData.reliabilityRating holds the viewer's own photo counts, with missing keys
            // read as "false" and 0. With no approved image and either no images or all declined,
            // e.g. 3 of 3 declined, the upload banner shows and hasOwnPhoto is false.
            if (ProfileData.reliabilityRating != null && !ProfileData.reliabilityRating.isEmpty()) {
                String hasApproved = ProfileData.reliabilityRating.containsKey("hasapprovedimage")
                        ? ("" + ProfileData.reliabilityRating.get("hasapprovedimage"))
                        : "false";
                int totalImage = ProfileData.reliabilityRating.containsKey("numberofimages")
                        ? (Integer.parseInt("" + ProfileData.reliabilityRating.get("numberofimages")))
                        : 0;
                int declinedImage = ProfileData.reliabilityRating.containsKey("totaldeclinedimages")
                        ? (Integer.parseInt("" + ProfileData.reliabilityRating.get("totaldeclinedimages")))
                        : 0;

                Log.d("reliablility values", "totalimage "+totalImage+" declinedimage "+declinedImage+ " hasapproved "+hasApproved);

                if ((hasApproved.trim().equals("false")&&totalImage==declinedImage) || (hasApproved.trim().equals("false")&&totalImage==0)) {
                    noPhoto.setVisibility(View.VISIBLE);
                    hasOwnPhoto = false;
                    Log.d("inside", "visible");
                } else {
                    noPhoto.setVisibility(View.GONE);
                    hasOwnPhoto = true;
                }

            }
        }

        // haveAvatar tells the adapter whether the lists hold the placeholder entries added above.
        slidingImageAdapter = new SlidingImageAdapter(getContext(), dataModel.imageList, dataModel.thumbList,haveAvatar);
        mPager.setAdapter(slidingImageAdapter);
        indicatorTab.setupWithViewPager(mPager);
        // With more than one image each indicator tab gets 5 px side margins; with one image,
        // including the placeholder, the indicator is hidden and the loop stops.
        for (int i = 0; i < dataModel.imageList.size(); i++) {
            if (dataModel.imageList.size()> 1) {
            ViewGroup vg = (ViewGroup) indicatorTab.getChildAt(0);
            View tab = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(5, 0, 5, 0);
            tab.requestLayout();
           } else {
                indicatorTab.setVisibility(View.GONE);
             break;
            }
        }


        try {
            if(dataModel.imageList.size() > 0){
                // The blur notice shows when the first image name contains "_blur" and the viewer
                // has an approved photo; showHidePrivacyTV repeats this check for the page in
                // view.
                if (dataModel.imageList.get(0).contains("_blur") && hasOwnPhoto==true) {
                    privacyForBlurTV.setVisibility(View.VISIBLE);
                } else {
                    privacyForBlurTV.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }



        first.setVisibility(View.GONE);
        second.setVisibility(View.GONE);

        // Each verified badge adds one to count, and count picks the tick image: 1 gives 25, 2
        // gives 50, 3 gives 75, 4 gives 100. With none the whole badge row stays hidden.
        if (dataModel.isDeplomaId()) {
            degreeIV.setImageResource(R.drawable.ic_education_verified);
            count++;
        } else {
            degreeIV.setImageResource(R.drawable.ic_education_unverified);
        }
        if (dataModel.isEmployeId()) {
            empIV.setImageResource(R.drawable.ic_empid_verified);
            count++;
        } else {
            empIV.setImageResource(R.drawable.ic_empid_unverified);
        }

        if (dataModel.isVideoVerifyId()) {
            videoIV.setImageResource(R.drawable.ic_video_verified);
            count++;
        } else {
            videoIV.setImageResource(R.drawable.ic_video_unverified);
        }
        if (dataModel.isPhotoId()) {
            photoIV.setImageResource(R.drawable.ic_photoid_verified);
            count++;
        } else {
            photoIV.setImageResource(R.drawable.ic_empid_unverified);
        }

        if(count>0){
            relativeLayout.setVisibility(View.VISIBLE);
            first.setVisibility(View.VISIBLE);
            switch(count){
                case 1:
                    tikTV1.setImageResource(R.drawable.ic_tic_browse_25);
                    ticTV2.setImageResource(R.drawable.ic_tic_browse_25);
                    break;
                case 2:
                    tikTV1.setImageResource(R.drawable.ic_tic_browse_50);
                    ticTV2.setImageResource(R.drawable.ic_tic_browse_50);
                    break;
                case 3:
                    tikTV1.setImageResource(R.drawable.ic_tic_browse_75);
                    ticTV2.setImageResource(R.drawable.ic_tic_browse_75);
                    break;
                case 4:
                    tikTV1.setImageResource(R.drawable.ic_tic_browse_100);
                    ticTV2.setImageResource(R.drawable.ic_tic_browse_100);
                    break;
            }
        }else{
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
        }

        // count is a field, so it is reset here for the next profile.
        count = 0;



        // Reveals the four icons with a 300 ms overshoot animation and switches from the collapsed
        // row to the expanded one; ticTV2 switches back.
        tikTV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMenuOpen) {
                    isMenuOpen = !isMenuOpen;
                    videoIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    photoIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    degreeIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    empIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();

                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.GONE);

                } else {

                    videoIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    photoIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    degreeIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    empIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();


                    first.setVisibility(View.GONE);
                    second.setVisibility(View.VISIBLE);
                }


            }
        });

        ticTV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Stores the title text size and configures the toolbar; it runs after findViews.
     */
    private void setUpViews() {
        mTitleTextSize = mTitleTextView.getTextSize();

        setUpToolbar();

    }

    /**
     * The menu is inflated on the toolbar before it becomes the support action bar. Without an
     * isFromBrowse=false argument the host is cast to MainLandingActivity and isFromBrowse is set;
     * with it the host is cast to FullProfileActivity.
     */
    private void setUpToolbar() {
        mToolBar.inflateMenu(R.menu.menu_section_block_report);

        if (getArguments() != null && getArguments().getBoolean("isFromBrowse", true) == false) {

            ((FullProfileActivity) getActivity()).setSupportActionBar(mToolBar);
            if (((FullProfileActivity) getActivity()).getSupportActionBar() != null) {
                ((FullProfileActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                ((FullProfileActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

        } else {
            isFromBrowse = true;
            ((MainLandingActivity) getActivity()).setSupportActionBar(mToolBar);
            if (((MainLandingActivity) getActivity()).getSupportActionBar() != null) {
                ((MainLandingActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                ((MainLandingActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

    }

    /**
     * Fragment has no such callback, so this runs only if something calls it directly; it only
     * logs.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("Onwindwo changed","fun called inside fragment");
    }

    /**
     * A pending report-and-block flag in AppController is consumed once: the landing host restarts
     * itself, another host sets block and refreshBrowse and goes back. The countdown banner is
     * refreshed on every resume, and under FullProfileActivity the content is hidden behind the
     * shimmer until callback(DataModel, Map) next runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (((AppController) getActivity().getApplicationContext()).reportAndBlock == true) {
            ((AppController) getActivity().getApplicationContext()).reportAndBlock = false;
            if (getActivity() instanceof MainLandingActivity) {
                startActivity(new Intent(FacebookSdk.getApplicationContext(), MainLandingActivity.class));
                getActivity().finish();
            } else {
                ((AppController) getActivity().getApplicationContext()).block = true;
                ((AppController) getActivity().getApplicationContext()).refreshBrowse = true;
                getActivity().onBackPressed();
            }
        }

         countDownTimer();
        if (getActivity() instanceof FullProfileActivity) {
            try {
                Log.e("ONRESUME", "Full profile RESUME ");
                otherProfileShimmerViewContainer.startShimmerAnimation();
                otherProfileShimmerViewContainer.setVisibility(View.VISIBLE);
                otherProfileViewLL.setVisibility(View.GONE);
                otherProfileBlockViewLL.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Only the dialog built by viewPhoneNumber is closed on pause; the others are left to
     * onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
    }

    /**
     * Entry point for loading a profile, called by the host once the view exists so token is set.
     * It records the id and browse position used by later actions, logs the view, and starts a
     * ProfileDataConverter with this fragment as its ProfileDataCallback.
     */
    public void setFullProfileData(long user_id,int browsePos)
    {
        this.user_id = user_id;
        this.browsePos = browsePos;
        Log.e("Set Full Data", "User id " + user_id + " pos " + browsePos);

        JSONObject fullProfile = new JSONObject();

        try {
            fullProfile.put("other_user_id",this.user_id);
            fullProfile.put("from","full profile view ");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        EventTracker.logEvent("Full profile viewed",fullProfile);


        new ProfileDataConverter(getActivity(), this, token, user_id);
    }

    /**
     * Slides the bar down by its own height; visibility and layout space stay the same.
     */
    private  void hideBottomNavigationView(RelativeLayout bottomNavigationView ) {
        bottomNavigationView.clearAnimation();
        bottomNavigationView.animate().translationY(bottomNavigationView.getHeight()).setDuration(100);
    }

    private  void  showBottomNavigationView(RelativeLayout bottomNavigationView) {
        bottomNavigationView.clearAnimation();
        bottomNavigationView.animate().translationY(0).setDuration(100);
    }
    /**
     * Unlike the slide helpers this changes visibility, so a hidden bar takes no space.
     */
    private void showBottom(RelativeLayout bottomNavigationView, boolean isShow) {
        if (isShow) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }


    /**
     * Shared click handler for the fragment's buttons and the phone dialog. Each case logs an
     * event with the member id. The action buttons call BrowseAPI.takeActionOnProfile with type 1
     * send, 3 ignore, 6 accept or 5 decline, and disable their pair until actionTakenCallBack
     * re-enables it.
     */
    public void onClick(View v)
    {
        int viewId=v.getId();
        JSONObject jsonObj=new JSONObject();
        try {
            jsonObj.put("other_user_id",user_id);
            jsonObj.put("from","full profile view");
        }catch(Exception e){
            e.printStackTrace();
        }
        switch(viewId) {
            case R.id.request_number_other:
                planDialog=CommonMethods.createPlanDialog(getContext(), 1, 4, true);
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_EC_banner_viewnumber", ProfileData.email, ProfileData.userid);
                }catch(Exception e){e.printStackTrace();}
                EventTracker.logEvent("Upgrade_Profile_EC_banner_viewnumber", jsonObj);
                break;
            case R.id.assist_banner:
                // The banner tap sends the plan click capture with the banner CTA, logs it and
                // opens the plan dialog.
                JSONObject deviceParams= ((AppController)FacebookSdk.getApplicationContext()).planCaptureParameter();
                try {
                    deviceParams.put("CTA",getResources().getString(R.string.exploreAd));
                    Log.e("CTA", " Banner is "+deviceParams.get("CTA"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SwitchCompat switchCompat = new SwitchCompat(getActivity());
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_AC_banner", ProfileData.email, ProfileData.userid);
                }catch(Exception e){e.printStackTrace();}
                EventTracker.logEvent("Upgrade_Profile_AC_banner", jsonObj);
                ServerAPI.ClickCapturePlans.clickCapturePlans(FacebookSdk.getApplicationContext(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), deviceParams, token);
                planDialog=CommonMethods.createPlanDialog(getActivity(),2,6,true);
                break;
            case R.id.get_mobile_number:
                EventTracker.logEvent("Profile view: Phone book clicked", jsonObj);
                popUpMenu();
                break;
            case R.id.button_send_interest:
                browseAPI.takeActionOnProfile(getActivity(), 1, browsePos, user_id);
                EventTracker.logEvent("Send Interest clicked", jsonObj);
                mIgnore.setEnabled(false);
                mSendInterest.setEnabled(false);
                Log.e("Click_fullprofile","send_interest");
                break;
            case R.id.button_ignore:
                browseAPI.takeActionOnProfile(getActivity(), 3, browsePos, user_id);
                EventTracker.logEvent("Ignore clicked", jsonObj);
                mIgnore.setEnabled(false);
                mSendInterest.setEnabled(false);
                Log.e("Click_fullprofile","Ignore");
                break;
            case R.id.interestAccBtn:
                browseAPI.takeActionOnProfile(getActivity(), 6, browsePos, user_id);
                EventTracker.logEvent("Accept Interest clicked", jsonObj);
                mAcceptInterest.setEnabled(false);
                mRejectInterest.setEnabled(false);
                 ((AppController)getActivity().getApplicationContext()).isAction=true;
                // The accept-interest token in the rate-us preferences goes from "0" to "1" on the
                // first accept and then stays "1".
                SharedPreferences sharedPreferencesRateUs = getContext().getSharedPreferences(RATEUS, Context.MODE_PRIVATE);
                String intrestToken=sharedPreferencesRateUs.getString(getContext().getString(R.string.acceptIntrestToken),"0");
                if (intrestToken.equals("0")) {
                    SharedPreferences.Editor editor=sharedPreferencesRateUs.edit();
                    editor.putString(getContext().getResources().getString(R.string.acceptIntrestToken),"1");
                    editor.commit();
                }
                Log.e("Click_fullprofile","accept");

                break;
            case R.id.interestDecBtn:
                browseAPI.takeActionOnProfile(getActivity(), 5, browsePos, user_id);
                EventTracker.logEvent("Decline Interest clicked", jsonObj);
                mRejectInterest.setEnabled(false);
                mAcceptInterest.setEnabled(false);
                 ((AppController)getActivity().getApplicationContext()).isAction=true;
                Log.e("Click_fullprofile","decline");
                break;
            // The call button acts on statusFlag from the last phone lookup: 1 dials, 2 or 4 logs
            // and opens the plan dialog, 3 sends an interest and closes the dialog. Other values,
            // including the initial 0, do nothing.
            case R.id.user_calling:
                if (statusFlag==1) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + countryCode + " " + mobileNumber));
                    startActivity(intent);
                }
                else if(statusFlag==2 || statusFlag==4) {
                    JSONObject planCapture= ((AppController)getActivity().getApplicationContext()).planCaptureParameter();
                    try {
                        planCapture.put("CTA",getResources().getString(R.string.viewPhoneNumber));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), planCapture, token);
                    try {
                        ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_EC_view_mobile_no", ProfileData.email, ProfileData.userid);
                    }catch(Exception e){e.printStackTrace();}
                    planDialog=CommonMethods.createPlanDialog(getContext(), 1, 4, true);
                }
                else if(statusFlag==3){
                    browseAPI.takeActionOnProfile(getActivity(), 1, browsePos, user_id);
                    EventTracker.logEvent("Send Interest clicked", jsonObj);
                    if (dialog != null) {
                        dialog.dismiss();
                        userCallingTV.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.closeBtn:
                if (dialog!=null)
                    dialog.dismiss();
                break;
            case R.id.sendMsgBtn:
                EventTracker.logEvent("Send msg clicked", jsonObj);
                Bundle bundle=new Bundle();
                bundle.putLong("nodeid",user_id);
                bundle.putInt("lastPosition",0);
                Intent intent=new Intent(getActivity(),OneToOneChatingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);break;
            // The upload screen is started from the host activity with request code 4 so its
            // result goes to the activity, and this profile screen is closed right after.
            case R.id.uploadNowBtn:
                //check for mainLandingActivity
                if (getActivity() instanceof MainLandingActivity)
                    ((MainLandingActivity) getActivity()).isPrefsModified = true;
                Intent intentElite = new Intent(getContext(), PhotoUploadActivity.class);
                Activity typeActivity;
                if (getActivity() instanceof MainLandingActivity)
                    typeActivity=(MainLandingActivity) getContext();
                else
                    typeActivity=(FullProfileActivity) getContext();
                typeActivity.startActivityForResult(intentElite, 4);
                //finish full profile
                getActivity().onBackPressed();
                EventTracker.logEvent("Upload photo clicked", jsonObj);
                break;
            default:break;
        }
    }

    /**
     * Shows the two phone options with accent-colored titles. SecureDial sends tier 0 viewers to
     * the upgrade dialog, accepted matches (statusModel 4) to the rate card, and everyone else to
     * secureDialDialog with statusModel as the mode: 1 send, 2 waiting, 3 accept.
     */
    private void popUpMenu() {
        PopupMenu popup = new PopupMenu(getContext(), mGetMobileNumberIV);
        popup.getMenuInflater().inflate(R.menu.popup_menu_secure, popup.getMenu());
        MenuItem item = popup.getMenu().getItem(0);
        Typeface font = ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_regular);
        SpannableString mNewTitle = new SpannableString( "SECUREDIAL");
        mNewTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNewTitle.setSpan (font, 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// Set the new title for the menu item.
        item.setTitle(mNewTitle);

        MenuItem item2 = popup.getMenu().getItem(1);
        Typeface font2 = ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_regular);
        SpannableString mNewTitle2 = new SpannableString( "VIEW NUMBER");
        mNewTitle2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, mNewTitle2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNewTitle2.setSpan (font2, 0, mNewTitle2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// Set the new title for the menu item.
        item2.setTitle(mNewTitle2);

        // setForceShowIcon exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popup.setForceShowIcon(true);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("other_user_id", user_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (item.getItemId()) {
                    case R.id.secure:
                        EventTracker.logEvent("Profile view: SecureDial clicked", jsonObject);
                        if(ProfileData.isUserPremium()==0){
                               secureDialModel(0);
                        }
                        else {
                            if(statusModel==4){
                                getRateCart();
                            }
                            else{
                                secureDialDialog(statusModel);
                            }
                        }
                        break;
                    case R.id.viewnumber:
                        EventTracker.logEvent("Profile view: View Number clicked", jsonObject);
                        viewPhoneNumberModel();
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Builds the large phone dialog. A known number (country code and number both longer than one
     * character) is shown with a call label and statusFlag 1; a viewer below tier 2 sees the
     * paid-member prompt and statusFlag 2; anyone else waits on BrowseAPI.getPhoneNumber with the
     * shimmer running until callback(JSONObject) answers.
     */
    private void viewPhoneNumber() {
        dialog = new Dialog(getContext(), R.style.LargeDialog);
        dialog.setContentView(R.layout.dialog_show_phone_number);
        userAliasDialog = dialog.findViewById(R.id.user_alias);
        mobileNumberTV = dialog.findViewById(R.id.user_mobile_number);
        userCallingTV = dialog.findViewById(R.id.user_calling);
        closeBtn = dialog.findViewById(R.id.closeBtn);
        mPhotoInDialog = dialog.findViewById(R.id.imageView_avatar);
        phoneProgressBar = dialog.findViewById(R.id.phone_progress);
        phoneNumberViewLL = dialog.findViewById(R.id.viewOne);
        PhoneNumbereShimmerViewContainer = (ShimmerFrameLayout) dialog.findViewById(R.id.shimmer_phone_number);

        nameDialogTV = dialog.findViewById(R.id.textView_name);
        closeBtn.setOnClickListener(this);
        userCallingTV.setOnClickListener(this);
        if (data != null) {
            if(!data.getProspectFirstName().isEmpty()) {
                nameDialogTV.setText(data.getProspectFirstName());
                userAliasDialog.setText("[" + data.getAlias() + "]");
            }
            else{
                nameDialogTV.setText(data.getAlias());
                userAliasDialog.setVisibility(View.GONE);
            }
            if (!haveAvatar && data.thumbList.size() > 0 && data.imageList.size() > 0) {
                if (getActivity() != null) {
                    Glide.with(getActivity())
                            .load(data.thumbList.get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .error(R.drawable.broken_image_thumbnil)
                            .into(mPhotoInDialog);
                }
            } else {
                if (getActivity()!=null)
                    Glide.with(getActivity()).load(ProfileData.getAvatarPic()).into(mPhotoInDialog);
            }
        }

        if (data!=null && data.getCountryCode().length()>1 && data.getPhoneNumber().length()>1) {
            PhoneNumbereShimmerViewContainer.stopShimmerAnimation();
            PhoneNumbereShimmerViewContainer.setVisibility(View.GONE);
            phoneNumberViewLL.setVisibility(View.VISIBLE);
            Log.e("PhoneNumber", "Mobile Number Visible");
            mobileNumberTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_blue_24dp, 0, 0, 0);
            mobileNumberTV.setCompoundDrawablePadding(30);
            countryCode ="+"+ data.getCountryCode();
            mobileNumber = data.getPhoneNumber();
            mobileNumberTV.setText(countryCode + " " + mobileNumber);
            userCallingTV.setText(getResources().getString(R.string.callNow));
            statusFlag=1;
        }
        else {
            if(ProfileData.isUserPremium()<2) {
                PhoneNumbereShimmerViewContainer.stopShimmerAnimation();
                PhoneNumbereShimmerViewContainer.setVisibility(View.GONE);
                phoneNumberViewLL.setVisibility(View.VISIBLE);
                Log.e("PhoneNumber", "Should buy plan");
                userCallingTV.setText(getResources().getString(R.string.becomePaid));
                mobileNumberTV.setText(getResources().getString(R.string.paid_member));
                statusFlag=2;
            }
            else {
                Log.e("PhoneNumber","Api call");
                PhoneNumbereShimmerViewContainer.startShimmerAnimation();
                apiPd=browseAPI.getPhoneNumber(getActivity(),user_id);
            }
        }
        dialog.show();
    }

    /**
     * Asks the member to fill missing answers: type 1 requests the family section and type 2 the
     * summary questions. On a "true" response every label of that kind still reading exactly
     * "REQUEST NOW" becomes an already-requested label, so one request covers all fields of its
     * section.
     */
    private void requestData(int type, TextView v) {
        JSONObject obj = new JSONObject();
        try {
            switch (type) {
                case 1:
                    obj.put("otherid", user_id);
                    obj.put("question", "family");
                    break;
                case 2:
                    obj.put("otherid", user_id);
                    obj.put("question", "summary");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("family", JodiUrl.getRequestSummary() + obj);
        apiPd = ServerAPI.StringRequest(getActivity(), Request.Method.POST, JodiUrl.getRequestSummary(), obj, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                Log.e("response", response);
                if (response != null && response.equals("true") ) {
                    if (type == 1) {
                        for (int i = 0; i < 5; i++) {
                            TextView theRequest = (TextView) getView().findViewById(REQUEST_FAMILY_FIELD_0 + i);
                            if (theRequest != null && theRequest.getText().equals("REQUEST NOW")) {
                                requestNowView(theRequest);
                            }
                        }
                    } else {
                        for (int i = 0; i < 6; i++) {
                            TextView theRequest = (TextView) getView().findViewById(REQUEST_ABOUT_ME_Q1 + i);
                            if (theRequest != null && theRequest.getText().equals("REQUEST NOW")) {
                                requestNowView(theRequest);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Turns pager touches into navigation. The tap's x is taken as a percentage of the screen
     * width: at 1000 px wide, x 200 gives 20, within the left 30%, and moves back a page; x 800
     * gives 80 and moves forward; the middle opens the full image screen, as does any tap when
     * there is exactly one photo. ViewPager clamps the index, so taps past either end keep the
     * page.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int xPercent,yPercent,CurrentPosition;
        xPercent= (int) event.getX();
        yPercent= (int) event.getY();
        DisplayMetrics metrics=new DisplayMetrics();
        metrics=getContext().getResources().getDisplayMetrics();
        int screenHeight=metrics.heightPixels;
        int screenWidth=metrics.widthPixels;
        xPercent=(xPercent*100)/screenWidth;
        yPercent=(yPercent*100)/screenHeight;
        CurrentPosition=mPager.getCurrentItem();


        if (gestureDetector.onTouchEvent(event)) {
            if (IMAGE_LEN==1){
                Intent fullViewImage;
                 fullViewImage=new Intent(getActivity(),FullViewImageActivity.class);
                 startActivity(fullViewImage);
            }
            else {
                if (IMAGE_LEN != 0) {
                        if (xPercent <= 30) {
                            //tapped left
                            mPager.setCurrentItem(CurrentPosition - 1, false);
                            showHidePrivacyTV();
                            EventTracker.logEvent("Photo left tap");
                        } else if (xPercent >= 70) {
                            if (CurrentPosition == (IMAGE_LEN - 1)) {
                                EventTracker.logEvent("Photo right tap");
                            }
                            //tapped right
                            mPager.setCurrentItem(CurrentPosition + 1, false);
                            showHidePrivacyTV();
                        } else {
                            Intent fullViewImage;
                            fullViewImage=new Intent(getActivity(),FullViewImageActivity.class);
                            startActivity(fullViewImage);
                        }

                }
            }
        }
        // Returning true consumes every touch, so the pager's own drag handling does not run;
        // pages change only through these taps and the left fling in SingleTapConfirm.
        return true;
    }

    /**
     * Repeats the blur notice check for the page now in view; a missing list or index is caught
     * and leaves the notice as it was.
     */
    private void showHidePrivacyTV() {
        try {
            if (data.imageList.get(mPager.getCurrentItem()).contains("_blur")
                    && hasOwnPhoto)
                privacyForBlurTV.setVisibility(View.VISIBLE);
            else
                privacyForBlurTV.setVisibility(View.GONE);
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }

    }




    /**
     * Menu item 0 is block and item 1 report; their titles get the accent color and regular font.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_section_block_report, menu);
        MenuItem item = menu.getItem(0);
        Typeface font = ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_regular);
        String blockText=getResources().getString(R.string.block_user);
        SpannableString mNewTitle = new SpannableString(blockText);
        mNewTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNewTitle.setSpan (font, 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set the new title for the menu item.
        item.setTitle(mNewTitle);


        MenuItem item1 = menu.getItem(1);
        Typeface font1 = ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_regular);
        String report=getResources().getString(R.string.report_concern);
        SpannableString mNewTitle1 = new SpannableString(report);
        mNewTitle1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, mNewTitle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNewTitle1.setSpan (font1, 0, mNewTitle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        item1.setTitle(mNewTitle1);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Builds the block confirmation. Confirming posts the member id; on a "true" reply it logs,
     * closes both dialogs and leaves the profile, the landing host restarting itself and any other
     * host going back with block and refreshBrowse set. Any other reply or an error only closes
     * the progress dialog.
     */
    public void dialogForBlock() {
        blockDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        blockDialog.setContentView(R.layout.dialog_block);
        TextView block_heading = blockDialog.findViewById(R.id.block_heading);
        TextView block_cancel = blockDialog.findViewById(R.id.block_cancel);
        Button user_block = blockDialog.findViewById(R.id.user_block);
        ImageButton block_close = blockDialog.findViewById(R.id.block_close);
        blockDialog.setCanceledOnTouchOutside(false);
        String alias_name = getResources().getString(R.string.block_alias);
        if (!data.getProspectFirstName().isEmpty()) {
            spannableForBlock(block_heading, alias_name + " " + data.getProspectFirstName() + "?");
        }
        else {
            block_heading.setText(alias_name + " " + data.getAlias() + "?");
        }

        block_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blockDialog != null) {
                    blockDialog.dismiss();
                }
            }
        });
        block_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blockDialog != null) {
                    blockDialog.dismiss();
                }
            }
        });
        user_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
                JSONObject blockObj = new JSONObject();
                try {
                    blockObj.put("otherid", user_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.StringRequest(getActivity(), Request.Method.POST, JodiUrl.setBlockUser(), blockObj, token, false, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        if (result.equals("true")) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("other_user_id", user_id);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            EventTracker.logEvent("Block User submitted",jsonObject);
                            if (blockDialog != null && pd != null) {
                                blockDialog.dismiss();
                                pd.dismiss();
                            }
                            if (getActivity() instanceof MainLandingActivity) {
                                Intent res = new Intent(FacebookSdk.getApplicationContext(), MainLandingActivity.class);
                                startActivity(res);
                                getActivity().finish();
                            } else {
                                ((AppController) getActivity().getApplicationContext()).block = true;
                                ((AppController) getActivity().getApplicationContext()).refreshBrowse = true;
                                getActivity().onBackPressed();
                            }
                            // A blocked member who had sent the viewer an interest no longer
                            // counts on the received badge.
                            if (reviewInterestCounOnBlockAction) {
                                reviewInterestCounOnBlockAction = false;
                                if (getActivity() instanceof MainLandingActivity && ((MainLandingActivity) getActivity()).mainContainerFragment != null) {
                                    AllNotificationModel.totalInterestReceivedCount--;
                                    ((MainLandingActivity) getActivity()).mainContainerFragment.newInterestCount.setText(AllNotificationModel.totalInterestReceivedCount + "");
                                }
                            }
                        } else {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        pd.dismiss();
                    }

                    @Override
                    public void onSuccess(JSONArray array) {
                        pd.dismiss();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        pd.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Dismisses each listed dialog that is still showing when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (blockDialog != null && blockDialog.isShowing()) {
            blockDialog.dismiss();
        }
        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();
        }
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (apiPd != null && apiPd.isShowing()) {
            apiPd.dismiss();
        }
    }

    /**
     * After FamilyBackgroundActivity returns RESULT_OK the profile is reloaded, but only once the
     * viewer's five family answers are complete. Any exception here is swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data1) {
        try {
            super.onActivityResult(requestCode, resultCode, data1);
            if (requestCode == REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    if (ProfileData.aboutFamily != null && ProfileData.aboutFamily.size() == 5) {
                        Log.e("onactivity","refresh");
                        otherProfileShimmerViewContainer.startShimmerAnimation();
                        otherProfileShimmerViewContainer.setVisibility(View.VISIBLE);
                        otherProfileViewLL.setVisibility(View.GONE);
                        new ProfileDataConverter(getActivity(), this, token, user_id);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    // Shows the countdown banner while the one-week free plan is the active plan
    public void countDownTimer(){
        // ProfileData.oneweekfreeplan is an end time in milliseconds compared with now, and it
        // must also equal planTimestamp; both must parse as longs. Tapping the banner opens
        // MembershipActivity.
        Long currentTime = System.currentTimeMillis();

        if (!ProfileData.oneweekfreeplan.equals("null") &&  ProfileData.oneweekfreeplan.length() > 0 && Long.parseLong(ProfileData.oneweekfreeplan) > currentTime) {
            if (Long.parseLong(ProfileData.planTimestamp) == Long.parseLong(ProfileData.oneweekfreeplan)) {
                CommonMethods.countDownTimerBanner(view.findViewById(R.id.days), view.findViewById(R.id.hrs), view.findViewById(R.id.min), view.findViewById(R.id.sec),countDownLL,null);
                countDownLL.setVisibility(View.VISIBLE);
                TextView membershipPlan = view.findViewById(R.id.membershipplan);
                countDownLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MembershipActivity.class);
                        startActivity(intent);
                        EventTracker.logEvent("Free-1-wk-QC-banner-Full-profile-clicked");
                    }
                });
            }else{
                countDownLL.setVisibility(View.GONE);
            }
        }else{
            countDownLL.setVisibility(View.GONE);
        }
    }

    /**
     * Sets content as plain text through a SpannableString.
     */
    public void spannableForBlock(TextView textView,String content){
        Typeface typeface = ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_light);
        SpannableString ss = new SpannableString(content);
        textView.setText(ss);
    }

    /**
     * Upgrade dialog for viewers without SecureDial access: pos 0 shows the quick-connect offer
     * and 1 the express offer. Both buttons close the dialog, send the plan click capture, log and
     * open the plan dialog with different arguments.
     */
    public void secureDialModel(int pos) {
        Dialog securedialDialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        securedialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        securedialDialog.setContentView(R.layout.dialog_secure_dial_full_profile);
        ImageView close=securedialDialog.findViewById(R.id.secure_dial_close);
        Button upgardePlan=securedialDialog.findViewById(R.id.upgrade_quick);
        LinearLayout quickConnectLayout=securedialDialog.findViewById(R.id.quick_connect_secure);
        LinearLayout expressPlanLayout=securedialDialog.findViewById(R.id.express_plan_secure);
        Button quickConnectButton=securedialDialog.findViewById(R.id.express_secure);
        if (pos == 0) {
            quickConnectLayout.setVisibility(View.VISIBLE);
            expressPlanLayout.setVisibility(View.GONE);
        }else if (pos == 1) {
            quickConnectLayout.setVisibility(View.GONE);
            expressPlanLayout.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (securedialDialog != null && securedialDialog.isShowing()) {
                    securedialDialog.dismiss();
                }
            }
        });
        upgardePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (securedialDialog != null && securedialDialog.isShowing()) {
                    securedialDialog.dismiss();
                }
                JSONObject jsonObject = ((AppController) getActivity().getApplicationContext()).planCaptureParameter();
                try {
                    jsonObject.put("CTA", getResources().getString(R.string.viewPhoneNumber));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.logEvent("Profile view: QC Upgrade to SecureDial clicked");
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), jsonObject, token);
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_EC_view_mobile_no", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(getContext(), 0, 2, true);
            }
        });
        quickConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (securedialDialog != null && securedialDialog.isShowing()) {
                    securedialDialog.dismiss();
                }
                JSONObject jsonObject = ((AppController) getActivity().getApplicationContext()).planCaptureParameter();
                try {
                    jsonObject.put("CTA", getResources().getString(R.string.viewPhoneNumber));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.logEvent("Profile view: EC Upgrade to View Number clicked");
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), jsonObject, token);
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_EC_view_mobile_no", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(getContext(), 1, 4, true);
            }
        });

        securedialDialog.show();
    }

    /**
     * Fetches this member's call rate card. charge is the price per minute and minutes the
     * remaining talk time; their product, rounded to two decimals, is the balance. E.g. charge 2.5
     * and minutes 40 give 100, so the call dialog opens; minutes 0.3 give 0.75, below one minute's
     * charge, so the top-up dialog opens.
     */
    private void getRateCart() {
        // US symbols keep the dot as decimal separator, so Double.parseDouble can read the
        // formatted text back on any device locale.
        DecimalFormat df2 = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        apiPd = ServerAPI.JsonObjectRequest(getContext(), Request.Method.GET, null, JodiUrl.getRateCardData(user_id), token, true, new ServerAPI.VolleyCallback() {

            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONObject result) {


                try {
                    if (result.has("charge") && result.has("minutes")) {
                        double ChargeValue = 0, Long;
                        try {
                            ChargeValue = Double.parseDouble(result.get("charge") + "");
                            Long = Double.parseDouble(result.get("minutes") + "");
                            double Long1 = Double.parseDouble(df2.format(Long));
                            double Charged = Double.parseDouble(df2.format(ChargeValue * Long1));
                            // The minutes shown are truncated to whole minutes, e.g. 40.75 becomes
                            // 40.
                            int minute = (int) Long1;
                            Log.e("Long1 Minutes", Long1 + "");
                            Log.e("Charged Value", ChargeValue + "");
                            Log.e("Charged Value", Charged + "");
                            Log.e("Totoal minute", minute + "");
                            if (Charged < ChargeValue) {
                                topuUpSecureDailModel(Charged, ChargeValue);

                            } else {
                                createDialog(Charged, minute, ChargeValue);
                            }
                        } catch (ClassCastException cex) {
                            cex.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("Check Respone", result + "");
            }

            @Override
            public void onSuccess(JSONArray array) {

            }

            @Override
            public void onError(VolleyError error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    // A 422 status opens the SecureDial interest dialog with a contact button
                    // (from = 16); other statuses show a toast, and an error without a network
                    // response is caught here.
                    if (error.networkResponse.statusCode == 422) {
                        Dialog dialog1 = new Dialog(getActivity(), R.style.MemberShipDialog);
                        dialog1.setContentView(R.layout.dialog_interest_securedial);

                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ImageView text_view_cancel = (ImageView) dialog1.findViewById(R.id.text_view_cancel);
                        Button call_rate = dialog1.findViewById(R.id.call_rate);
                        call_rate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                                intent.putExtra("from", 16);
                                startActivity(intent);
                            }
                        });
                        dialog1.show();
                        text_view_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    /**
     * Call confirmation: charged is the balance, time the whole minutes, charges the rate. The
     * header spans cover characters 27 to 43 of its string. The last 27 characters of the charge
     * text are smaller and italic; with two-digit minutes that is exactly " (40 minutes of talk
     * time).".
     */
    public void createDialog(double charged, int time, double charges) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar);
        dialog.setContentView(R.layout.dialog_secure_dial);

        dialog.show();
        ImageView text_view_cancel = (ImageView) dialog.findViewById(R.id.text_view_cancel);
        TextView text_view_call = (TextView) dialog.findViewById(R.id.text_view_call);
        TextView number = dialog.findViewById(R.id.receive_call_number);
        TextView charge = dialog.findViewById(R.id.call_charge);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.receive_call_from));
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 27, 43, 0);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkblack)), 27, 43, 0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 27, 43, 0);
        number.setText(spannableString);
        String chargeMessage = "You will be charged " + getResources().getString(R.string.Rs) + charges + " per minute. Your available balance is " + getResources().getString(R.string.Rs) + charged + " (" + time + " minutes of talk time).";
        SpannableString text = new SpannableString(chargeMessage);
        text.setSpan(new RelativeSizeSpan(0.7f), text.length() - 27, text.length(), 0);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text)), text.length() - 27, text.length(), 0);
        text.setSpan(new StyleSpan(Typeface.ITALIC), text.length() - 27, text.length(), 0);
        charge.setText(text);
        text_view_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Profile view: SecureDial Call Now clicked");
                callingSecureDial();
                dialog.cancel();
            }
        });
        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Asks the server to start a SecureDial call to this member; a cancelable progress dialog
     * covers the request and closes on any reply.
     */
    private void callingSecureDial() {
        JSONObject object = new JSONObject();
        try {
            object.put("otherid", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pd = ProgressDialog.show(getContext(), "", "Connecting...", true, true);
        ServerAPI.StringRequest(FacebookSdk.getApplicationContext(), Request.Method.POST, JodiUrl.getSecureDial(), object, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                Log.e("ResponseCall", "= " + result);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (result.equals("true")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("other_user_id", user_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(JSONArray array) {

            }

            @Override
            public void onError(VolleyError error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                error.printStackTrace();
            }
        });
    }


    /**
     * Builds and shows the secure-dial dialog in the given mode, where 1 and 3 offer an action and 2 shows
     * a waiting state.
     */
    public void secureDialDialog(int mode){
        // The action button sends an interest, or accepts one when mode 3 relabelled it, and the
        // choice is read from that label at click time. Modes other than 1 to 3 leave both panels
        // as the layout defines them.
        secureDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        secureDialog.setContentView(R.layout.dialog_full_profile_secure_dial);
        secureDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        secureDialog.setCanceledOnTouchOutside(true);
        LinearLayout full_profile_send=(LinearLayout)secureDialog.findViewById(R.id.full_profile_send);
        LinearLayout await_profile=(LinearLayout)secureDialog.findViewById(R.id.await_profile);
        ImageButton not_send_close=(ImageButton)secureDialog.findViewById(R.id.not_send_close);
        Button ok=(Button)secureDialog.findViewById(R.id.ok);
        Button send_intrestBtn=(Button)secureDialog.findViewById(R.id.text_view_call);
        not_send_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secureDialog!=null&&secureDialog.isShowing())
                    secureDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("Profile view: SecureDial interest pending OK clicked");
                if(secureDialog!=null&&secureDialog.isShowing())
                    secureDialog.dismiss();
            }
        });

        send_intrestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(secureDialog!=null&&secureDialog.isShowing())
                    secureDialog.dismiss();
                if(send_intrestBtn.getText().toString().equals("ACCEPT INTEREST")){
                    EventTracker.logEvent("Profile view: Accept Interest for SecureDial clicked");
                    browseAPI.takeActionOnProfile(getActivity(),6,browsePos,user_id);
                    ((AppController)getActivity().getApplicationContext()).isAction=true;

                }else{
                    EventTracker.logEvent("Profile view: Send Interest for SecureDial clicked");
                    browseAPI.takeActionOnProfile(getActivity(),1,browsePos,user_id);
                    mIgnore.setEnabled(false);
                    mSendInterest.setEnabled(false);
                }

            }
        });

        if(mode==1){
            full_profile_send.setVisibility(View.VISIBLE);
            await_profile.setVisibility(View.GONE);
        }
        else if(mode==2){
            full_profile_send.setVisibility(View.GONE);
            await_profile.setVisibility(View.VISIBLE);
        }
        else if(mode==3){
            full_profile_send.setVisibility(View.VISIBLE);
            await_profile.setVisibility(View.GONE);
            send_intrestBtn.setText("ACCEPT INTEREST");
        }

        secureDialog.show();
    }

    /**
     * Builds the view-number dialog but shows it at once only when the number is already known
     * (country code present, number longer than one character). Tiers 0 and 1 get the express
     * upgrade dialog, members with privacy "3" get the privacy notice, and anyone else triggers
     * getPhoneNumber with mobileNumberTV pointed at this dialog's text so callback(JSONObject)
     * fills and shows it.
     */
    public void viewPhoneNumberModel(){
        phoneNumberDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        phoneNumberDialog.setContentView(R.layout.dialog_view_number_fullprofile);
        phoneNumberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        phoneNumberDialog.setCanceledOnTouchOutside(true);
        TextView mobileNumberView = (TextView) phoneNumberDialog.findViewById(R.id.user_mobile_number);
        ImageView not_send_close=(ImageView)phoneNumberDialog.findViewById(R.id.not_send_close);
        viewNumberLL=(LinearLayout)phoneNumberDialog.findViewById(R.id.view_number);
        sendIntrestLL=(LinearLayout)phoneNumberDialog.findViewById(R.id.full_profile_send);
        send_intrestBtn_dialog=(Button)phoneNumberDialog.findViewById(R.id.text_view_call);
         send_intrestBtn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("Profile view: Send Interest to view number clicked");
                if(phoneNumberDialog!=null&&phoneNumberDialog.isShowing())
                    phoneNumberDialog.dismiss();
                browseAPI.takeActionOnProfile(getActivity(),1,browsePos,user_id);
                mIgnore.setEnabled(false);
                mSendInterest.setEnabled(false);
            }
        });
        mobileNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Profile view: Displayed Number clicked");
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + countryCode + " " + mobileNumber));
                startActivity(dialIntent);
            }
        });

        if(data!=null&&data.getCountryCode().length()>0&&data.getPhoneNumber().length()>1){
            countryCode="+"+data.getCountryCode();
            mobileNumber=data.getPhoneNumber();
            mobileNumberView.setText(countryCode + " " + mobileNumber);
            sendIntrestLL.setVisibility(View.GONE);
            viewNumberLL.setVisibility(View.VISIBLE);
            phoneNumberDialog.show();

        }else
        if(ProfileData.isUserPremium() == 0 || ProfileData.isUserPremium() == 1){
                secureDialModel(1);
        }else{

            if(data!=null&&data.getPrivacy().equals("3")){
                privacyPhoneNumber();
            }else{
                mobileNumberTV=mobileNumberView;
                apiPd=browseAPI.getPhoneNumber(getActivity(),user_id);
            }
        }
        not_send_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(phoneNumberDialog!=null&&phoneNumberDialog.isShowing())
                    phoneNumberDialog.dismiss();
            }
        });
    }

    /**
     * Shown when the phone lookup reports statusCode 3; its button opens ContactUsActivity with
     * from set to 17.
     */
    public void limitReachModel(){
        limitReachedDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        limitReachedDialog.setContentView(R.layout.dialog_limit_reached);
        limitReachedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        limitReachedDialog.setCanceledOnTouchOutside(true);
        ImageButton not_send_close=(ImageButton)limitReachedDialog.findViewById(R.id.not_send_close);
        Button contact_us=(Button)limitReachedDialog.findViewById(R.id.text_view_call);
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(limitReachedDialog!=null&&limitReachedDialog.isShowing())
                    limitReachedDialog.dismiss();
                EventTracker.logEvent("Profile view: Monthly Limit reached Contact Us clicked");

                Intent intent=new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 17);
                startActivity(intent);
            }
        });

        not_send_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(limitReachedDialog!=null&&limitReachedDialog.isShowing())
                    limitReachedDialog.dismiss();
            }
        });
        limitReachedDialog.show();
    }

    /**
     * Low-balance notice: shows the balance and per-minute rate passed from getRateCart, with a
     * contact button (from = 15) that leaves the dialog open.
     */
    public void topuUpSecureDailModel(double xuser_balance,double xcallrate){

        double user_balance=xuser_balance;
        double callrate=xcallrate;
        final Dialog topUpSecure = new Dialog(getContext(), R.style.MemberShipDialog);
        topUpSecure.setContentView(R.layout.dialog_top_up_securedial);
        topUpSecure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        topUpSecure.setCanceledOnTouchOutside(true);
        ImageView close=(ImageView)topUpSecure.findViewById(R.id.text_view_cancel);
        TextView avaliable_talk=(TextView)topUpSecure.findViewById(R.id.avaliable_talk);
        TextView call_rate=(TextView)topUpSecure.findViewById(R.id.call_rate_secure);
        Button contact_Us=(Button)topUpSecure.findViewById(R.id.call_rate);

        contact_Us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Profile view: Low Talk Time Contact Us clicked");

                Intent intent=new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 15);
                startActivity(intent);
            }
        });
        avaliable_talk.setText("Your available monthly talk time balance, "+getResources().getString(R.string.Rs)+user_balance+"\nis insufficient to place this call.");
        call_rate.setText("Once recharged, this call will cost "+getResources().getString(R.string.Rs)+callrate+" per minute.");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(topUpSecure!=null&&topUpSecure.isShowing())
                    topUpSecure.dismiss();
            }
        });
        topUpSecure.show();
    }

    /**
     * Notice for members whose phone privacy is "3"; shown only when it is not already showing.
     */
    public void privacyPhoneNumber(){
        privacyPhoneDialog=new Dialog(getContext(),R.style.MemberShipDialog);
        privacyPhoneDialog.setContentView(R.layout.dialog_for_phone_number_privacy);
        privacyPhoneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        privacyPhoneDialog.setCanceledOnTouchOutside(true);
        ImageButton close=(ImageButton)privacyPhoneDialog.findViewById(R.id.not_send_close);
        Button ok=(Button)privacyPhoneDialog.findViewById(R.id.btn_ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(privacyPhoneDialog!=null&&privacyPhoneDialog.isShowing())
                    privacyPhoneDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(privacyPhoneDialog!=null&&privacyPhoneDialog.isShowing())
                    privacyPhoneDialog.dismiss();
            }
        });
        if(privacyPhoneDialog!=null&&!privacyPhoneDialog.isShowing())
            privacyPhoneDialog.show();
    }

    // Moves the parent pager to the next page on a left swipe.
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        private ViewPager parentPager;
        /**
         * Horizontal distance limits in pixels for a fling to count as a swipe.
         */
        private int MIN_SWIPE_DISTANCE_X = 100;
        private int MIN_SWIPE_DISTANCE_Y = 100;
        private int MAX_SWIPE_DISTANCE_X = 1000;
        private int MAX_SWIPE_DISTANCE_Y = 1000;

        public SingleTapConfirm(ViewPager pager){
            this.parentPager = pager;
        }

        /**
         * Reporting every single tap as handled makes gestureDetector.onTouchEvent return true,
         * which is how onTouch recognises a tap.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // deltaX is start minus end, so a positive value means the finger moved left; e.g. 600
            // to 400 gives 200, within 100 to 1000, and moves to the next page.
            float deltaX = e1.getX() - e2.getX();
            float deltaY = e1.getY() - e2.getY();

            float deltaXAbs = Math.abs(deltaX);
            float deltaYAbs = Math.abs(deltaY);

            // Flings outside this horizontal range and right swipes leave the page unchanged. The
            // method returns false, so onTouch does not also take the fling for a tap.
            if (deltaXAbs >= MIN_SWIPE_DISTANCE_X && deltaXAbs <= MAX_SWIPE_DISTANCE_X) {

                if (deltaX > 0) {
                    System.out.println("Swipe To LEFT");
                    try {
                        parentPager.setCurrentItem(parentPager.getCurrentItem()+1, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            return false;
        }
    }

    /**
     * Refetches the interests the viewer has received, stores their count in the
     * interest_received_data preferences and schedules the daily interest_pending task; errors are
     * ignored.
     */
    public void updateInterestedInYouCount() {
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getGetInterestUser(0, false, false), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                Log.e("Schedule_Request-inter",""+result.length());
                if (result != null) {
                    SharedPreferences sharedPreferences= FacebookSdk.getApplicationContext().getSharedPreferences("interest_received_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("interest_received_count",result.length());
                    editor.commit();
                    WorkRequestScheduler workRequestScheduler = new WorkRequestScheduler();
                    DailyTaskManager dailyTaskManager = new DailyTaskManager(workRequestScheduler);
                    dailyTaskManager.scheduleDailyTask(FacebookSdk.getApplicationContext(),"interest_pending");
                }
            }
            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
}
