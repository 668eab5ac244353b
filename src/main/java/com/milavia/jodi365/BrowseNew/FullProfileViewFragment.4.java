package com.milavia.jodi365.BrowseNew;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Data.AllNotificationModel;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ActionConfirmation;
import com.milavia.jodi365.helper.BrowseAPI;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ObservableWebView;
import com.milavia.jodi365.helper.ProfileDataConverter;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.SharedPreferenceManager;
import com.milavia.jodi365.main.DataModel;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import java.util.Map;

/**
 * Full profile screen for another user. It reacts to interest, ignore, accept and decline results
 * via actionTakenCallBack, and drives the section tabs from the scroll position.
 */
public class FullProfileViewFragment extends Fragment implements ProfileDataConverter.ProfileDataCallback, ResponseCallback, View.OnClickListener, View.OnTouchListener {

    private View mContainerView;
    private CircularImageView mAvatarImageView;
    private TextView nameTV;
    private TextView mlastOnlineTv;
    private TextView mTitleTextView;
    public ObservableWebView webView;
    private Toolbar mToolBar;
    private Button mAcceptInterest, mRejectInterest, mPhotoUploadBT, mSendMessage;
    private FloatingActionButton mIgnore;
    private FloatingActionButton mSendInterest;
    private TabLayout indicatorTab, tabLayout;
    private LinearLayout noPhoto, mBasicDetailsLayout, mEducationAndCareerLayout, mAppearanceDetailsLayout, viewPhoneNumberLL,
            mSocioCulturalBackgroundLayout, mLifestyleInfo, mFamilyInfo, mAboutMyself, mAboutPartner, mFilterLayout;
    private LinearLayout meYouContainerLayout;
    private ImageView degreeIV, empIV, photoIV, videoIV, tikTV1, ticTV2;
    private ImageView mGetMobileNumberIV,crossNoProfile;
    RelativeLayout relativeLayout, carouselLayout;
    private RelativeLayout bottomLayout, interestPendingRL, interestReceivedRL, interestAcceptedRL,
            interestRejectRL, actionTakenRL;
    private TextView privacyForBlurTV;
    private Toolbar tabToolbar;
    private TextView mCurrentPlanTV, totalFilterTV;
    private CircularImageView mOwnPhoto, mOtherPhoto;
    private ProgressBar prgress;
    private Button viewPhoneNumberBtn;
    private FlexboxLayout aboutMe1, aboutMe2, aboutMe3, aboutPartner1, aboutPartner2, aboutPartner3;
    public ActionConfirmation actionConfirmation;
    private boolean isFromBrowse, sentInterestStatus, tabFlag, isViewProfile,mutualChatStatus;
    private LinearLayout first, second,countDownLL;
    private int flag, statusModel;
    private LinearLayout otherProfileViewLL,otherProfileBlockViewLL;
    private ShimmerFrameLayout otherProfileShimmerViewContainer;
    private TextView bannerplanTV,bannersecureTV;
    private TextView browseFAQTV , contactUsTV;
    public static View view;
    private NestedScrollView nestedScrollView;
    private DataModel data;
    private String token = "";

    private BrowseAPI browseAPI;

    private long user_id;
    private GestureDetector gestureDetector;

    @Override
    public void actionTakenCallBack(boolean status, int position, int type) {
        // Skipped entirely while the fragment is detached, because every branch needs the context
        // or activity.
        if (getContext() != null) {
            // Type 4 only records the result in isViewProfile and flag. It changes no layout.
            if (type == 4) {
                if (status) {
                    isViewProfile = true;
                    flag = 1;
                } else {
                    flag = 0;
                }
            } else {
                // Type 1 is sending an interest.
                if (type == 1) {
                    statusModel = 2;
                    CommonMethods.createInterestDialog(getContext(), status, 1);
                    ((AppController) (getActivity().getApplicationContext())).isAction = true;
                    sentInterestStatus = true;
                    // In a mutual-chat state, the sent interest also consumes one received
                    // interest, so the received count is lowered instead of showing the sent
                    // banner.
                    if (mutualChatStatus) {
                        updateInterestedInYouCount();
                        if (getActivity() != null) {
                            if (((MainLandingActivity) getActivity()).mainContainerFragment != null) {
                                // The shared interest-received counter is decremented and the
                                // badge is redrawn only when the container fragment exists.
                                // Otherwise the count is left untouched.
                                AllNotificationModel.totalInterestReceivedCount--;
                                ((MainLandingActivity) getActivity()).mainContainerFragment.newInterestCount.setText(AllNotificationModel.totalInterestReceivedCount + "");
                            }
                        }
                    } else {
                        showBottom(actionTakenRL, true);
                        action_taken_TV.setText("INTEREST SENT");
                        action_taken_IV.setImageResource(R.drawable.ic_interest_sent_heart);
                    }

                    // On failure, the sent-interest state and the global action flag are reset,
                    // and the result banner is hidden again.
                    if (!status) {
                        sentInterestStatus = false;
                        showBottom(actionTakenRL, false);
                        ((AppController) (getActivity().getApplicationContext())).isAction = false;
                    }
                    // The explore screen's action button is flagged for refresh only when the host
                    // is a FullProfileActivity.
                    if (getActivity() instanceof FullProfileActivity) {
                        ((AppController) (getActivity().getApplicationContext())).refreshExploreActionButton = true;
                    }
                }
                // Layout changes below run only for a successful action with a valid list position
                // (position > -1). A failed send-interest has already been rolled back above.
                if (status && position > -1) {
                    // Type 2 keeps the main action bar visible. Every other successful type hides
                    // it.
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
                            // Ignoring a profile that had a mutual interest also removes it from
                            // the received count. The flag is cleared so the final block below
                            // does not show the accepted banner.
                            if (mutualChatStatus) {
                                mutualChatStatus = false;
                                updateInterestedInYouCount();
                                if (getActivity() != null) {
                                    if (((MainLandingActivity) getActivity()).mainContainerFragment != null) {
                                        AllNotificationModel.totalInterestReceivedCount--;
                                        ((MainLandingActivity) getActivity()).mainContainerFragment.newInterestCount.setText(AllNotificationModel.totalInterestReceivedCount + "");
                                    }
                                }
                            }

                            // After an ignore, each of these activity-level views is greyed out
                            // and made unclickable. The same set is disabled again for a decline.
                            disableRequestNowAction(502);
                            disableRequestNowAction(503);
                            disableRequestNowAction(504);
                            disableRequestNowAction(505);
                            disableRequestNowAction(506);
                            disableRequestNowAction(507);
                            disableRequestNowAction(508);
                            disableRequestNowAction(509);
                            disableRequestNowAction(510);
                            disableRequestNowAction(511);
                            disableRequestNowAction(512);
                            disableRequestNowAction(513);


                            int ignoreCount = SharedPreferenceManager.getInstance(
                                    FacebookSdk.getApplicationContext()
                            ).getData("IgnoreCount", 0);
                            // The stored ignore count rises by one per ignore and stops at 3, so
                            // it never goes above 3.
                            if (ignoreCount < 3) {
                                SharedPreferenceManager.getInstance(
                                        FacebookSdk.getApplicationContext()
                                ).saveData("IgnoreCount", ++ignoreCount);
                            }
                        }
                    }

                    // Any successful action clears both the pending and received banners before
                    // the outcome-specific banner is shown.
                    showBottom(interestPendingRL, false);
                    showBottom(interestReceivedRL, false);

                    // Type 6 is accept: the accepted banner is shown and one received interest is
                    // removed from the count.
                    if (type == 6) {
                        statusModel = 4;

                        updateInterestedInYouCount();
                        showBottom(interestAcceptedRL, true);
                        if (getActivity() != null) {
                            if (((MainLandingActivity) getActivity()).mainContainerFragment != null) {
                                AllNotificationModel.totalInterestReceivedCount--;
                                ((MainLandingActivity) getActivity()).mainContainerFragment.newInterestCount.setText(AllNotificationModel.totalInterestReceivedCount + "");
                            }
                        }
                    } else {
                        showBottom(interestAcceptedRL, false);
                    }

                    // Type 5 is decline: the received count is lowered, the number request is
                    // hidden, and a DECLINED result is shown.
                    if (type == 5) {

                        if (getActivity() != null) {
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
                        // Resource 0 clears the image, so the declined result shows text only.
                        action_taken_IV.setImageResource(0);

                        disableRequestNowAction(502);
                        disableRequestNowAction(503);
                        disableRequestNowAction(504);
                        disableRequestNowAction(505);
                        disableRequestNowAction(506);
                        disableRequestNowAction(507);
                        disableRequestNowAction(508);
                        disableRequestNowAction(509);
                        disableRequestNowAction(510);
                        disableRequestNowAction(511);
                        disableRequestNowAction(512);
                        disableRequestNowAction(513);

                    } else {
                        showBottom(interestRejectRL, false);
                    }

                    // Opened from browse, the result goes back through actionConfirmation with the
                    // list position. Otherwise it is stored in the shared ProfileData map keyed by
                    // user_id.
                    if (isFromBrowse) {
                        if (getActivity() != null)
                            actionConfirmation.takeActionCallback(position, type);
                    } else {
                        Map<Long, Integer> map = ProfileData.singleInstance();
                        // A null map means the action type is not recorded anywhere.
                        if (map != null)
                            map.put(user_id, type);
                    }
                }
            }

            // The buttons for the action are re-enabled whatever the outcome, so the user can
            // retry after a failure.
            if (type == 1 || type == 3) {
                mSendInterest.setEnabled(true);
                mIgnore.setEnabled(true);
            }

            if (type == 5 || type == 6) {
                mRejectInterest.setEnabled(true);
                mAcceptInterest.setEnabled(true);
            }

            // A pending mutual-chat state is cleared here once, and the accepted banner is shown.
            // The flag is false afterwards, so this runs at most once per state.
            if (mutualChatStatus) {
                mutualChatStatus = false;
                showBottom(interestAcceptedRL, true);
            }
        }
    }

    /**
     * Greys out and disables the activity-level view with this id. An id not found in the activity
     * is skipped, and any exception is only printed, so a failure never stops the caller.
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

    Float translationY;
    private TextView action_taken_TV;
    private ImageView action_taken_IV;

    RelativeLayout userImageLayout;
    private ViewPager mPager;

    /**
     * Binds all views and listeners. Needs the fragment attached, because the token and display
     * metrics come from the activity.
     */
    private void findViews(View view) {

        // The token must be read before BrowseAPI is built, since it is passed in at construction.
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

        // gestureDetector receives the pager so single taps can be handled for it.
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

        // The badge icons start fully transparent and offset by translationY. They stay hidden
        // until their alpha is raised elsewhere.
        videoIV.setAlpha(0f);
        photoIV.setAlpha(0f);
        degreeIV.setAlpha(0f);
        empIV.setAlpha(0f);

        videoIV.setTranslationY(translationY);
        photoIV.setTranslationY(translationY);
        degreeIV.setTranslationY(translationY);
        empIV.setTranslationY(translationY);

        tikTV1.setOnClickListener(this);
        ticTV2.setOnClickListener(this);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        mPhotoUploadBT = (Button) view.findViewById(R.id.uploadNowBtn);

        // Section tabs of the profile
        tabLayout = (TabLayout) view.findViewById(R.id.view_profile_tab);
        // The order these tabs are added sets the indices 0, 1 and 2 that the scroll listener
        // selects by position. Reordering or inserting tabs shifts which section each index maps
        // to.
        tabLayout.addTab(tabLayout.newTab().setText("ABOUT ME"));
        tabLayout.addTab(tabLayout.newTab().setText("SUMMARY"));
        tabLayout.addTab(tabLayout.newTab().setText("YOU & ME"));
        tabLayout.setTabRippleColor(getResources().getColorStateList(R.color.shadowColor));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.jodiPurple));
        // Indicator height of 2 dp converted to pixels. At density 3.0 this is 6 px.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(getResources().getColor(R.color.helpTextColor), getResources().getColor(R.color.jodiPurple));

        mIgnore.setOnClickListener(this);
        mSendInterest.setOnClickListener(this);
        mAcceptInterest.setOnClickListener(this);
        mRejectInterest.setOnClickListener(this);
        mSendMessage.setOnClickListener(this);

        mGetMobileNumberIV.setOnClickListener(this);
        mPhotoUploadBT.setOnClickListener(this);
        // Pager touches go to onTouch in this class.
        mPager.setOnTouchListener(this);

        viewPhoneNumberBtn.setOnClickListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int densityDpi = metrics.densityDpi;
        // Collapse threshold for the photo header: 55% of the screen height less 150 px. On a 2000
        // px tall screen, finalHeight is 1850 and picL is (int) 1017.5 = 1017.
        final int finalHeight = metrics.heightPixels - 150;
        final int picL = (int) (finalHeight * 0.55);


        // Runs on every scroll change of the nested scroll view, so the work here is kept to
        // visibility and tab selection.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                int scrollView = nestedScrollView.getScrollY();

                // Past the collapse threshold the sticky tab toolbar is shown. Scrolling back over
                // the photo area hides it and resets the selection to the first tab.
                if (scrollView > picL) {
                    tabToolbar.setVisibility(View.VISIBLE);
                } else {
                    tabToolbar.setVisibility(View.GONE);
                    tabLayout.getTabAt(0).select();
                }

                // Keep the selected tab in step with the scrolled section
                if (!tabFlag) {

                    // The scroll position picks the tab: up to about 700 px past the top of the
                    // about-myself section selects tab 0, then tab 1 until the you-and-me
                    // container, then tab 2. A scroll of exactly picL + 1 matches none of the
                    // branches and leaves the selection unchanged.
                    if ((scrollView > picL + 1)
                            && (scrollView < (int) mAboutMyself.getY() + 700)) {
                        tabLayout.selectTab(tabLayout.getTabAt(0));
                        tabFlag = false;
                    } else if ((scrollView >= (int) mAboutMyself.getY() + 700)
                            && (scrollView < (int) meYouContainerLayout.getY())) {
                        tabLayout.selectTab(tabLayout.getTabAt(1));
                        tabFlag = false;
                    } else if (scrollView >= (int) meYouContainerLayout.getY()) {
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
                // picL is passed so tab selection uses the same collapse threshold as the scroll
                // listener.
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

}
