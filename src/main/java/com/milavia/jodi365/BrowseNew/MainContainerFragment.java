/*
 * Hosts the main screen: a toolbar of navigation buttons above a container
 * (R.id.fragment_main_app) into which one section fragment at a time is swapped. onCreateView
 * picks the first section from the hosting MainLandingActivity's from string or an AppController
 * flag, and otherwise shows CardViewFragment; later taps arrive in onClick. Switches from onClick
 * and the tooltip go through two steps. First a makeItemActive overload recolours the buttons and
 * records prevActive, then replaceFragment either adds the section or pops back to an existing
 * copy, and reports currentScreenName to analytics. prevActive and isImageViewPrevActive are the
 * shared state that tells the next switch which button to grey.
 */
package com.milavia.jodi365.BrowseNew;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.ChatSection.ChatListMainFragment;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.PreferenceMainFragment;
import com.milavia.jodi365.Data.ImageDataModel;
import com.milavia.jodi365.ExploreSection.ExploreMainFragment;
import com.milavia.jodi365.NotificationNew.NotificationMainFragment;
import com.milavia.jodi365.R;
import com.milavia.jodi365.account.UserAccountFragment;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.MainViewPager;
import com.milavia.jodi365.helper.MyCallBack;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

/**
 * Handles its own toolbar taps as the View.OnClickListener, and implements MyCallBack through
 * callback, which opens InterestInYouFragment.
 */
public class MainContainerFragment extends Fragment implements View.OnClickListener, MyCallBack {

    /**
     * Root view inflated in onCreateView. The four-argument makeItemActive and preferenceToolTip
     * look button ids up in it, so neither may run before onCreateView.
     */
    private View view;
    /**
     * Looked up in the activity's layout, not this fragment's, so it is null when the activity has
     * no R.id.viewpager view.
     */
    private MainViewPager mainViewPager;
    private FrameLayout frameLayout;
    public Toolbar mainToolbar;
    public LinearLayout noDataTv;
    public ImageView profileBT;
    public ImageButton browseMenu;
    public ImageButton prefsBT;
    public ImageButton notificationBT;
    public ImageButton chatBT;
    public TextView newInterestCount;
    public TextView newNotificationIC;
    public TextView newChatIC;
    public TextView mBrowseIC;
    public ImageButton mMenuExplore;
    public ImageButton videoCallEventIB;
    public TextView mMenuIC;
    /**
     * Starts as an empty string, so it is non-null before init fills it from AppController.
     */
    private String token = "";
    /**
     * Holds the CardViewFragment created for Browse. When replaceFragment finds an existing Browse
     * entry and pops back to it, this field holds the newly built instance, which is not attached.
     */
    public CardViewFragment cardViewFragment;
    private String imgUrl;
    /**
     * Screen label sent to analytics inside replaceFragment. It is read when replaceFragment runs,
     * so it must be set before that call to label the new screen.
     */
    private String currentScreenName = "Browse screen";
    public int currentTileIndex = 0;

    /**
     * View id of the highlighted navigation button. It starts on menuBrowse to match the tint
     * applied in init. Each onClick case compares against it, so tapping the already active button
     * changes nothing.
     */
    public int prevActive = R.id.menuBrowse;
    /**
     * Selects which branch of the four-argument makeItemActive greys the old button. In this class
     * it is false only while prevActive is menuBrowse or menuExplore: the start state and
     * makeItemActive codes 3 and 4. So the branch that greys unconditionally never receives
     * profileBT.
     */
    private boolean isImageViewPrevActive = false;

    private static final String TAP_TARGET_VIEW_SAHRED_PREFERENCE = "tap_target_view";
    private static final String TAP_TARGET_VIEW_STATUS = "tap_target_view_status";


    /**
     * Chooses the opening section in priority order: from equal to "unfilter" (preferences),
     * "sidemenu" (account), the handiPickContacus flag (Explore), "Explore", "interest in you",
     * and otherwise Browse cards. from is dereferenced directly, so it must be non-null. Each from
     * branch resets it to "", so a later onCreateView falls back to Browse. The flag branch clears
     * the flag instead and leaves from as it is.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_main_container_view, container, false);

        // Must come first, because the branches below call makeItemActive, which tints the buttons
        // bound here.
        init(view);

        if (!((MainLandingActivity) getActivity()).from.isEmpty()
                && ((MainLandingActivity) getActivity()).from.equals("unfilter")) {
            PreferenceMainFragment preferenceMainFragment = new PreferenceMainFragment();
            replaceFragment(preferenceMainFragment);
            makeItemActive(2);
            ((MainLandingActivity) getActivity()).from = "";
        } else if (!((MainLandingActivity) getActivity()).from.isEmpty()
                && ((MainLandingActivity) getActivity()).from.equals("sidemenu")) {
            UserAccountFragment accountFragment = new UserAccountFragment();
            replaceFragment(accountFragment);
            makeItemActive(1);
            ((MainLandingActivity) getActivity()).from = "";
        } else if (((AppController) getActivity().getApplicationContext()).handiPickContacus) {
            ((AppController) getActivity().getApplicationContext()).handiPickContacus = false;
            ExploreMainFragment exploreMainFragment = new ExploreMainFragment();
            replaceFragment(exploreMainFragment);
            makeItemActive(4);
        } else if (!((MainLandingActivity) getActivity()).from.isEmpty()
                && ((MainLandingActivity) getActivity()).from.equals("Explore")) {
            ExploreMainFragment exploreMainFragment = new ExploreMainFragment();
            replaceFragment(exploreMainFragment);
            makeItemActive(4);
            ((MainLandingActivity) getActivity()).from = "";
        } else if (!((MainLandingActivity) getActivity()).from.isEmpty()
                && ((MainLandingActivity) getActivity()).from.equals("interest in you")) {
            InterestInYouFragment interestInYouFragment = new InterestInYouFragment();
            replaceFragment(interestInYouFragment);
            makeItemActive(7);
            ((MainLandingActivity) getActivity()).from = "";
        } else {
            // No makeItemActive call is needed here, because init already tinted browseMenu and
            // prevActive starts at menuBrowse.
            cardViewFragment = new CardViewFragment();
            replaceFragment(cardViewFragment);

        }
        return view;
    }

    /**
     * Binds each toolbar view and registers this fragment as the click listener of all seven
     * buttons, so every tap on them goes to onClick.
     */
    private void init(View view) {
        frameLayout = view.findViewById(R.id.fragment_main_app);
        mainToolbar = view.findViewById(R.id.main_toolbar);
        noDataTv = view.findViewById(R.id.noDataTv);
        profileBT = view.findViewById(R.id.profileBT);
        prefsBT = view.findViewById(R.id.prefsBT);
        notificationBT = view.findViewById(R.id.notificationBT);
        chatBT = view.findViewById(R.id.chatBT);
        browseMenu = view.findViewById(R.id.menuBrowse);
        mMenuExplore = view.findViewById(R.id.menuExplore);
        newInterestCount = view.findViewById(R.id.menuInterestCount);
        newNotificationIC = view.findViewById(R.id.notificationIC);
        newChatIC = view.findViewById(R.id.chatIC);
        mainViewPager = (MainViewPager) getActivity().findViewById(R.id.viewpager);
        mMenuIC = view.findViewById(R.id.menuExploreIC);
        mBrowseIC = view.findViewById(R.id.browseIC);
        videoCallEventIB = view.findViewById(R.id.menuVideo);

        // Browse starts highlighted, matching the initial prevActive of menuBrowse.
        browseMenu.setColorFilter(ContextCompat.getColor(getActivity(), R.color.jodiRadioSelected), PorterDuff.Mode.SRC_IN);
        // Shows the built-in avatar until onResume runs profilePicHeader.
        profileBT.setImageResource(ProfileData.getOwnAvatarPic());
        token = ((AppController) getActivity().getApplicationContext()).getToken();


        profileBT.setOnClickListener(this);
        browseMenu.setOnClickListener(this);
        prefsBT.setOnClickListener(this);
        notificationBT.setOnClickListener(this);
        chatBT.setOnClickListener(this);
        mMenuExplore.setOnClickListener(this);
        videoCallEventIB.setOnClickListener(this);
    }

    /**
     * The order in each case matters. makeItemActive is called while prevActive still names the
     * old button, so it can grey it, and only then is prevActive moved to the tapped id. Example:
     * from the start state (menuBrowse, flag false), tapping chatBT calls makeItemActive(chatBT,
     * menuBrowse, true, false). That tints chat and greys browse through the flag-false branch,
     * then prevActive becomes chatBT and the flag true.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.profileBT:

                // The profile click goes through makeItemActive(1), which sets prevActive to
                // profileBT and greys the other buttons.
                if (prevActive != R.id.profileBT) {

                    makeItemActive(1);
                    UserAccountFragment accountFragment = new UserAccountFragment();
                    replaceFragment(accountFragment);
                }
                break;
            case R.id.menuBrowse:

                // Browse and Explore pass isButton false, so the tapped view is only cast to
                // ImageView. mBrowseIC is hidden whether or not Browse was already active.
                if (prevActive != R.id.menuBrowse) {
                    currentScreenName = "Browse screen";
                    makeItemActive(R.id.menuBrowse, prevActive, false, isImageViewPrevActive);
                    prevActive = R.id.menuBrowse;
                    isImageViewPrevActive = true;
                    cardViewFragment = new CardViewFragment();
                    replaceFragment(cardViewFragment);
                    mBrowseIC.setVisibility(View.GONE);
                } else {
                    mBrowseIC.setVisibility(View.GONE);
                }

                break;
            case R.id.prefsBT:

                if (prevActive != R.id.prefsBT) {
                    currentScreenName = "Edit preferences screen";
                    makeItemActive(R.id.prefsBT, prevActive, true, isImageViewPrevActive);
                    isImageViewPrevActive = true;
                    prevActive = R.id.prefsBT;
                    PreferenceMainFragment preferenceMainFragment = new PreferenceMainFragment();
                    replaceFragment(preferenceMainFragment);

                }
                break;

            case R.id.menuExplore:

                if (prevActive != R.id.menuExplore) {
                    currentScreenName = "Explore screen";
                    makeItemActive(R.id.menuExplore, prevActive, false, isImageViewPrevActive);
                    isImageViewPrevActive = true;
                    prevActive = R.id.menuExplore;
                    ExploreMainFragment exploreMainFragment = new ExploreMainFragment();
                    replaceFragment(exploreMainFragment);
                }
                break;

            // This button opens InterestInYouFragment and reports it as "Event screen", the same
            // label makeItemActive(7) uses.
            case R.id.menuVideo:

                if (prevActive != R.id.menuVideo) {
                    currentScreenName = "Event screen";
                    makeItemActive(R.id.menuVideo, prevActive, true, isImageViewPrevActive);
                    isImageViewPrevActive = true;
                    prevActive = R.id.menuVideo;
                    InterestInYouFragment interestInYouFragment = new InterestInYouFragment();
                    replaceFragment(interestInYouFragment);

                }
                break;

            case R.id.notificationBT:
                if (prevActive != R.id.notificationBT) {
                    currentScreenName = "Notification screen";
                    makeItemActive(R.id.notificationBT, prevActive, true, isImageViewPrevActive);
                    isImageViewPrevActive = true;
                    prevActive = R.id.notificationBT;
                    NotificationMainFragment notificationFragment = new NotificationMainFragment();
                    replaceFragment(notificationFragment);
                }

                break;
            case R.id.chatBT:
                if (prevActive != R.id.chatBT) {
                    currentScreenName = "Chat list screen";
                    makeItemActive(R.id.chatBT, prevActive, true, isImageViewPrevActive);
                    // Only the chat path flattens the toolbar. Other onClick paths restore it
                    // through makeItemActive.
                    mainToolbar.setElevation(0);
                    isImageViewPrevActive = true;
                    prevActive = R.id.chatBT;
                    ChatListMainFragment chatListFragment = new ChatListMainFragment();
                    replaceFragment(chatListFragment);
                }

                break;
        }


    }

    /**
     * The fragment's class name serves as both tag and back-stack name, so a class is added only
     * when no fragment with its tag is found. If none exists, the argument replaces the
     * container's content and is pushed onto the back stack. Otherwise the argument is not used,
     * and the back stack is popped down to the existing entry. Example: with stack Card, Chat,
     * Notification, replaceFragment(new ChatListMainFragment()) finds the Chat tag and pops only
     * Notification.
     */
    public void replaceFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getName();

        Log.e("Tag", backStateName + " backstatename");

        FragmentManager manager = getActivity().getSupportFragmentManager();
        boolean isNewFragment = manager.findFragmentByTag(backStateName) == null;
        if (isNewFragment) {
            Log.e("Inside", backStateName + " backstatename");

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fragment_main_app, fragment, backStateName);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.addToBackStack(backStateName);
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state; in that case the change may be lost if the activity is restored.
            transaction.commitAllowingStateLoss();

        } else {

            try {
                // Flag 0 pops every entry above the named one and leaves that entry on top. The
                // pop runs synchronously, and executePendingTransactions then flushes any queued
                // transactions; any exception is printed and otherwise ignored.
                manager.popBackStackImmediate(backStateName, 0);
                manager.executePendingTransactions();
                Log.e("Else", backStateName + " backstatename");
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        // currentScreenName is set by makeItemActive(int) and by each onClick path before it
        // navigates, or is "Browse screen" by default.
        // Analytics failures are swallowed so they never block navigation.
        try {
            ((AppController) getActivity().getApplicationContext()).
                    trackScreenView(currentScreenName, ProfileData.email, ProfileData.userid);

            ((AppController) getActivity().getApplicationContext()).firebaseAnalytics.setCurrentScreen(getActivity(), currentScreenName, null);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Tints id as selected and greys prev; isButton only picks the cast used for the new view.
     * When prvImageView is true and prev is profileBT, the grey step is skipped, so the profile
     * picture keeps its colours. When prvImageView is false, prev is always greyed. Every call
     * also sets the toolbar elevation to 6 and resets the activity's exitCount to 0.
     */
    private void makeItemActive(int id, int prev, boolean isButton, boolean prvImageView) {

        mainToolbar.setElevation(6);
        ((MainLandingActivity) getActivity()).exitCount = 0;

        if (isButton) {
            ImageButton ib = (ImageButton) view.findViewById(id);
            ib.setColorFilter(ContextCompat.getColor(getActivity(), R.color.jodiRadioSelected), PorterDuff.Mode.SRC_IN);
        } else {
            ImageView iv = view.findViewById(id);
            iv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.jodiRadioSelected), PorterDuff.Mode.SRC_IN);
        }

        if (prvImageView) {
            if (prev != R.id.profileBT) {
                ImageButton ib1 = (ImageButton) view.findViewById(prev);
                ib1.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            }

        } else {
            ImageButton ib1 = (ImageButton) view.findViewById(prev);
            ib1.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Keyed by small codes instead of view ids: 1 profileBT, 2 prefsBT, 3 menuBrowse, 4
     * menuExplore, 5 notificationBT, 6 chatBT, 7 menuVideo. Each code sets currentScreenName,
     * prevActive and isImageViewPrevActive itself and recolours the six icon buttons explicitly,
     * so the result does not depend on the previous state. A code outside 1 to 7 only changes the
     * elevation and exitCount.
     */
    public void makeItemActive(int id) {

        // Only mainToolbar is null-checked. Codes 1 to 7 dereference the buttons bound in init, so
        // init must have run first.
        if (mainToolbar != null) {
            mainToolbar.setElevation(6);
        }
        ((MainLandingActivity) getActivity()).exitCount = 0;

        // Code 1 greys all six icon buttons and leaves profileBT itself untinted.
        if (id == 1) {
            currentScreenName = "User screen";
            isImageViewPrevActive = true;
            prevActive = R.id.profileBT;
            prefsBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            notificationBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            chatBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            browseMenu.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            mMenuExplore.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            videoCallEventIB.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
        } else if (id == 2) {
            currentScreenName = "Edit preferences screen";
            isImageViewPrevActive = true;
            prevActive = R.id.prefsBT;
            prefsBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.jodiRadioSelected), PorterDuff.Mode.SRC_IN);
            notificationBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            chatBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            browseMenu.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            mMenuExplore.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            videoCallEventIB.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
        } else if (id == 3) {
            currentScreenName = "Browse screen";
            // Codes 3 and 4 set the flag false, so the next onClick greys browseMenu or
            // mMenuExplore through the unconditional branch of the four-argument overload.
            isImageViewPrevActive = false;
            prevActive = R.id.menuBrowse;
            browseMenu.setColorFilter(ContextCompat.getColor(getActivity(), R.color.jodiRadioSelected), PorterDuff.Mode.SRC_IN);
            prefsBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            notificationBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            chatBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            mMenuExplore.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            videoCallEventIB.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
        } else if (id == 4) {
            currentScreenName = "Explore screen";
            isImageViewPrevActive = false;
            prevActive = R.id.menuExplore;
            mMenuExplore.setColorFilter(ContextCompat.getColor(getActivity(), R.color.jodiRadioSelected), PorterDuff.Mode.SRC_IN);
            prefsBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            notificationBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            chatBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            browseMenu.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            videoCallEventIB.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
        } else if (id == 5) {
            currentScreenName = "Notification screen";
            isImageViewPrevActive = true;
            prevActive = R.id.notificationBT;
            notificationBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.jodiRadioSelected), PorterDuff.Mode.SRC_IN);
            prefsBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            chatBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            browseMenu.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            mMenuExplore.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            videoCallEventIB.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
        } else if (id == 6) {
            currentScreenName = "Chat list screen";
            isImageViewPrevActive = true;
            prevActive = R.id.chatBT;
            chatBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.jodiRadioSelected), PorterDuff.Mode.SRC_IN);
            notificationBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            prefsBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            browseMenu.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            mMenuExplore.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            videoCallEventIB.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            videoCallEventIB.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
        } else if (id == 7) {
            currentScreenName = "Event screen";
            isImageViewPrevActive = true;
            prevActive = R.id.menuVideo;
            videoCallEventIB.setColorFilter(ContextCompat.getColor(getActivity(), R.color.jodiRadioSelected), PorterDuff.Mode.SRC_IN);
            notificationBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            prefsBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            browseMenu.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            mMenuExplore.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
            chatBT.setColorFilter(ContextCompat.getColor(getActivity(), R.color.helpTextColor), PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * Picks the header picture in three cases. An empty URL shows the built-in avatar. A non-null
     * but empty image cache makes Glide fetch the URL. Otherwise the cache entry for
     * ProfileData.profileimage is decoded from its thumbnail bytes and shown. If the cache is null
     * or has no such entry, profileBT keeps whatever image it had.
     */
    public void profilePicHeader() {
        imgUrl = ProfileData.getProfilePic();

        if (imgUrl.length() == 0) {
            profileBT.setImageResource(ProfileData.getOwnAvatarPic());
        } else {
            if (ProfileData.imageCachedata != null && ProfileData.imageCachedata.size() == 0) {
                Glide.with(this)
                        .load(imgUrl)
                        .placeholder(ProfileData.getOwnAvatarPic())
                        .error(R.drawable.broken_image_thumbnil)
                        .into(profileBT);
            } else {
                ImageDataModel set = null;
                if (ProfileData.imageCachedata != null) {
                    set = ProfileData.imageCachedata.get(ProfileData.profileimage);
                }
                if (set != null) {
                    // Glide is given a Bitmap built from the cached bytes rather than the URL.
                    Glide.with(this)
                            .load(CommonMethods.bytetoBitmap(set.getthumburl()))
                            .placeholder(ProfileData.getOwnAvatarPic())
                            .error(R.drawable.broken_image_thumbnil)
                            .into(profileBT);
                }
            }
        }
    }

    /**
     * Runs profilePicHeader on every resume, so changes to ProfileData made while this fragment
     * was paused show in the header.
     */
    @Override
    public void onResume() {
        super.onResume();
        profilePicHeader();
    }

    /**
     * Shows a TapTargetView spotlight over prefsBT using the app's own fonts. It resolves prefsBT
     * through the view field, so it must run after onCreateView.
     */
    public void preferenceToolTip() {

        Typeface tapTr = ResourcesCompat.getFont(getActivity(), R.font.oswald_regular);
        Typeface tapsub = ResourcesCompat.getFont(getActivity(), R.font.opensans_light);

            TapTargetView.showFor(getActivity(),
                    TapTarget.forView(view.findViewById(R.id.prefsBT), getResources().getString(R.string.tooltip_title_for_pref), getResources().getString(R.string.tooltip_description_for_pref))
                            .outerCircleColor(R.color.JodiLighterBlue)      // Specify a color for the outer circle
                            .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                            .targetCircleColor(R.color.white)
                            .titleTextSize(22)                  // Specify the size (in sp) of the title text
                            .titleTextColor(R.color.textblackcolor)
                            .descriptionTextSize(14)
                            .descriptionTextColor(R.color.textblackcolor)
                            .titleTypeface(tapTr)
                            .descriptionTypeface(tapsub)
                            .drawShadow(true)                   // Whether to draw a drop shadow or not
                            .cancelable(true)                  // Whether tapping outside the outer circle dismisses the view
                            .tintTarget(true)                   // Whether to tint the target view's color
                            .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                            .targetRadius(25),                  // Specify the target radius (in dp)

                    new TapTargetView.Listener() {
                        // Repeats the prefsBT case of onClick but without the prevActive check; if
                        // preferences is already showing, replaceFragment finds its tag and pops
                        // back to it. Afterwards it sets isToolTipPrefrence on AppController.
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            // makeItemActive uses the fragment's view field, not this listener's
                            // TapTargetView parameter of the same name.
                            makeItemActive(R.id.prefsBT, prevActive, true, isImageViewPrevActive);
                            isImageViewPrevActive = true;
                            prevActive = R.id.prefsBT;
                            PreferenceMainFragment preferenceMainFragment = new PreferenceMainFragment();
                            replaceFragment(preferenceMainFragment);
                            ((AppController) getActivity().getApplicationContext()).isToolTipPrefrence = true;
                        }
                    });
    }

    /**
     * Ignores isLoggedIn and opens InterestInYouFragment only while the fragment is attached to an
     * activity. Unlike the menuVideo tap, it leaves prevActive, the button tints and
     * currentScreenName unchanged.
     */
    @Override
    public void callback(boolean isLoggedIn) {
        // getActivity() returns null once the fragment is detached, and replaceFragment needs the
        // activity for its fragment manager, so the switch is skipped in that case.
        if (getActivity() != null) {
            InterestInYouFragment interestInYouFragment = new InterestInYouFragment();
            replaceFragment(interestInYouFragment);
        }
    }
}
