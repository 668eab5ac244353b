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

//Is used to show the details of the profile.


@SuppressWarnings("ALL")
public class FullProfileViewFragment extends Fragment implements ProfileDataConverter.ProfileDataCallback, ResponseCallback, View.OnClickListener, View.OnTouchListener {

    public static final int ID1 = 501;
    public static final int ID2 = 502;
    public static final int ID3 = 503;
    public static final int ID4 = 504;
    public static final int ID5 = 505;
    public static final int ID6 = 506;
    public static final int ID7 = 507;
    public static final int ID8 = 508;
    public static final int ID9 = 509;
    public static final int ID10 = 510;
    public static final int ID11 = 511;
    public static final int ID12 = 512;
    public static final int ID13 = 513;
    public static final int REQUEST_CODE = 1;
    private long user_id;

    private ImageView tikTV1 ;
    private ImageView ticTV2 ;
    public static View view;
    private ProgressBar prgress;
    private ProgressBar phoneProgressBar;
    private Button mPhotoUploadBT;
    private ViewPager mPager;
    private SlidingImageAdapter slidingImageAdapter;
    private ImageView mProfileImage;
    private ScrollView scrollView;
    public ProgressDialog pd, apiPd;
    public String countryCode = "";
    public String mobileNumber = "";
    private String token = "";
    public String jsonData;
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
    private DataModel data;
    private NestedScrollView nestedScrollView;
    private boolean isFromBrowse = false;
    private boolean sentInterestStatus = false;
    private Button mRejectInterest;
    private boolean reviewInterestCounOnBlockAction = false;
    private static final float COLLAPSED_AVATAR_SIZE_DP = 48f;
    private static final float EXPAND_AVATAR_SIZE_DP = 120f;
    private int mImageViewHeight = 0;
    private boolean hasOwnPhoto = false;
    private boolean tabFlag = true;
    private int statusFlag = 0;
    private Button viewPhoneNumberBtn;
    Float translationY = 100f;

    private Dialog limitReachedDialog;

    int count=0;
    Boolean isMenuOpen=false;
    Boolean haveAvatar=false;
    OvershootInterpolator interpolator=new OvershootInterpolator();

    int IMAGE_LEN = 0;
    private boolean isViewProfile = false;
    private boolean mutualChatStatus = false;

    private ShimmerFrameLayout otherProfileShimmerViewContainer;
    private ShimmerFrameLayout PhoneNumbereShimmerViewContainer;
    private Dialog privacyPhoneDialog;

    private int flag = 0;
    private int statusModel  = 0;
    private Dialog phoneNumberDialog,planDialog,secureDialog;
    private Dialog blockDialog;
    public ObservableWebView webView;
    private Button send_intrestBtn_dialog;
    private BrowseAPI browseAPI;
    private String myDp;
    private Dialog dialog;
    LinearLayout viewNumberLL;

    private String RATEUS = "rateus";
    private LinearLayout viewPhoneNumberLL;
    private LinearLayout oneWeekFreePlanLL;
    LinearLayout sendIntrestLL;
    private LinearLayout countDownLL;

    static {
        // Static, so vector drawables from resources are enabled process-wide once this class
        // loads, before any view is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * When the fragment becomes visible, it drops back to the shimmer loading state until the next
     * callback fills the profile or the unavailable page.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if(menuVisible){
            Log.e("setMenuVisibility", "True");

            // This can run before onCreateView, while the view fields are still null. The catch
            // absorbs that case.
            try {
                otherProfileShimmerViewContainer.startShimmerAnimation();
                otherProfileShimmerViewContainer.setVisibility(View.VISIBLE);
                otherProfileViewLL.setVisibility(View.GONE);
                otherProfileBlockViewLL.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }



        }
        // The super call comes after the view reset, so both paths still report visibility to the
        // base class.
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Inflates the profile page and wires the toolbar menu, avatar clicks, scroll behaviour and
     * position tracking. Profile content is filled later by callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_full_profile_view, container, false);
        // actionConfirmation is created only when hosted by MainLandingActivity; under any other
        // activity it stays null.
        if((getActivity() instanceof MainLandingActivity)){
            actionConfirmation = new ActionConfirmation(((MainLandingActivity)getActivity()).mainContainerFragment.cardViewFragment);
        }

        // This cast requires the application class to be AppController.
        AppController appController = (AppController) getActivity().getApplicationContext();
        token = appController.getToken();

        // findViews must run before setUpViews and before any listener below, since they all use
        // the fields it assigns.
        findViews(view);
        setUpViews();
        setHasOptionsMenu(true);

        mToolBar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.jodiRadioSelected), PorterDuff.Mode.SRC_ATOP);


        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.block) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("other_user_id", user_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventTracker.logEvent("Block User option clicked", obj);

                    // dialogForBlock may leave blockDialog null. The isShowing check prevents
                    // showing the same dialog twice on repeated taps.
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

                    if (data != null) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), ReportConcernMainActivity.class);
                        intent.putExtra("alias", data.getAlias());
                        intent.putExtra("user_id", user_id + "");
                        // A first name equal to the literal text "null" is sent as an empty name.
                        if (!data.getProspectFirstName().equals("null")) {
                            intent.putExtra("name", data.getProspectFirstName());
                        } else {
                            intent.putExtra("name", "");
                        }
                        // The first thumbnail is passed, or "0" when the profile has none.
                        if (data.thumbList.size() > 0) {
                            intent.putExtra("thumbnil", data.thumbList.get(0));
                        } else {
                            intent.putExtra("thumbnil", "0");
                        }
                        startActivity(intent);
                    }
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });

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

        if(nestedScrollView != null){
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Scrolling down hides the bottom bar and scrolling up shows it. Events with
                    // no vertical change do neither.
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

                    if (scrollY == ( v.getMeasuredHeight() - v.getChildAt(0).getMeasuredHeight() )) Log.i("Scroll", "BOTTOM SCROLL");
                }
            });
        }

        // This listener is never removed, so meYouPosition is refreshed with the on-screen Y of
        // totalFilterTV after every layout pass.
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
     * Receives a converted profile. Null data means the profile is unavailable, and the
     * blocked/unavailable page is built instead of the profile.
     */
    @Override
    public void callback(final DataModel data, Map<String, List> map) {
        // The result can arrive after the fragment is detached. Returning here avoids the
        // getActivity() calls below failing.
        if (getActivity() == null) {
            return;
        }


        if (data != null) {


            if (mTitleTextView != null) {
                if (data != null) {
                    // With a first name, the name is shown and the alias appears in brackets below
                    // it, e.g. alias J123 shows as "[J123]". Without one, the alias takes the name
                    // slot.
                    if (!data.getProspectFirstName().isEmpty()) {
                        mTitleTextView.setVisibility(View.VISIBLE);
                        nameTV.setText(data.getProspectFirstName());
                        mTitleTextView.setText("[" + data.getAlias() + "]");
                    } else {
                        nameTV.setText(data.getAlias());
                        mTitleTextView.setVisibility(View.GONE);
                    }
                    // The avatar and bracketed alias open the full image view only when both
                    // thumbnails and full images exist. Otherwise the placeholder avatar is loaded
                    // and clicks are disabled.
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



            // The menu's report action reads this field, so it does nothing until the first
            // non-null profile arrives.
            this.data = data;

            // Per-profile state is reset here because the same fragment is refilled with each new
            // profile.
            sentInterestStatus = false;




            isViewProfile = data.isViewed;
            flag = 0;
            setProfileDetails(data);
            setMoreInfo(data, map);
            mGetMobileNumberIV.setVisibility(View.VISIBLE);


            //for hiding and viewing part of the view.
            showBottom(bottomLayout, false);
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
            if (!data.isBlocked) {
                    // Exactly one bottom panel is shown per interest value. Values outside 0 to 4
                    // show none, and statusModel keeps whatever the previous profile left in it,
                    // as it does for case 4.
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

                            // A non-premium user who has received an interest gets the normal
                            // action bar instead of the received panel, and mutualChatStatus is
                            // set.
                            if (ProfileData.isUserPremium() == 0) {
                                mutualChatStatus = true;


                                statusModel = 1;
                                showBottom(bottomLayout, true);
                            }
                            else{
                                statusModel = 3;
                                showBottom(interestReceivedRL, true);
                            }
                            reviewInterestCounOnBlockAction = true;
                            break;
                        case 3:
                            statusModel = 4;
                            showBottom(interestAcceptedRL, true);
                            break;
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
                showBottom(actionTakenRL, true);
                action_taken_TV.setText("IGNORED");
                action_taken_IV.setImageResource(R.drawable.ic_ignored_mobile);
                mGetMobileNumberIV.setVisibility(View.GONE);
                viewPhoneNumberLL.setVisibility(View.GONE);

            }

        }

        else {
            Log.e("user_block","blocked");

            // The Facebook SDK's application context is used here, so the SDK must already be
            // initialized when this branch runs.
            Typeface lato= ResourcesCompat.getFont(FacebookSdk.getApplicationContext(),R.font.opensans_regular);
            String faqString = getResources().getString(R.string.to_understandFAQ);
            SpannableString faqSpannable = new SpannableString(faqString);
            // The clickable and colour spans cover the last 16 characters except the final one, so
            // the string resource must be at least 16 characters long or setSpan throws. For a
            // 50-character string, the link covers indices 34 to 48 (end 49 exclusive) and the
            // font runs to the end.
            faqSpannable.setSpan(new ClickableSpan() {
                                     @Override
                                     public void onClick(View view) {
                                         try {
                                             // If no app can handle the view intent, the
                                             // ActivityNotFoundException is swallowed and the tap
                                             // does nothing.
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
            // Unlike the colour and click spans, the font span also takes in the final character.
            faqSpannable.setSpan(lato, faqSpannable.length() - 16, faqSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the ClickableSpan never receives taps.
            browseFAQTV.setMovementMethod(LinkMovementMethod.getInstance());
            browseFAQTV.setText(faqSpannable);



            Typeface lato1= ResourcesCompat.getFont(FacebookSdk.getApplicationContext(),R.font.opensans_regular);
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

            otherProfileViewLL.setVisibility(View.GONE);
            // The unavailable page replaces both the shimmer and the profile content.
            otherProfileBlockViewLL.setVisibility(View.VISIBLE);

            JSONObject obj = new JSONObject();
            try {
                obj.put("other_user_id", user_id);

            } catch (Exception e) {
                e.printStackTrace();
            }

            crossNoProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is checked because the close tap can come after the fragment
                    // has been detached.
                    if(getActivity()!=null){
                        getActivity().onBackPressed();
                    }
                }
            });

            EventTracker.logEvent("Profile Unavailable page visited", obj);
        }
    }

}
