/*
 * Runs the browse screen, a vertical feed that shows one profile card at a time and loads more
 * cards from the server as the user acts on them, along with an email-verification banner, a
 * rate-us dialog and in-app update prompts. init adopts the host activity's card list and page
 * offset, so the activity, this fragment and the adapter all share the same cards; getBrowseList
 * asks BrowseAPI for a page and callback appends the result to that list. An action on a card goes
 * through actionTakenCallBack or actionTakenChangeView, which unlock scrolling and move to the
 * next card. When scrolling settles, the listener removes the card just passed, records an
 * impression and fetches the next page when few cards remain. onResume needs the views bound in
 * init; it picks between the welcome-back panel, a fresh reload and the current list, drops
 * blocked profiles, and reads and clears one-shot flags on the activity and the application that
 * trigger reloads.
 */
package com.milavia.jodi365.BrowseNew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.PreferenceMainFragment;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.NpsRating.RateUsPageActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.account.PhoneEmailVerificationActivity;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.EditProfileMainActivity;
import com.milavia.jodi365.helper.ActionTakenCallback;
import com.milavia.jodi365.helper.BrowseAPI;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.MainViewPager;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.SharedPreferenceManager;
import com.milavia.jodi365.helper.SpeedyLinearLayoutManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import me.henrytao.smoothappbarlayout.base.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ResponseCallback that BrowseAPI answers through callback, as an install-state
 * listener for in-app updates, and as an ActionTakenCallback whose two methods mark a card as
 * acted on and move on to the next one.
 */
public class CardViewFragment extends Fragment implements ResponseCallback, InstallStateUpdatedListener,
        ActionTakenCallback {
    private View view;
    public RecyclerView recyclerView;
    private BrowseCardViewAdapter mAdapter;
    private BrowseAPI browseAPI;

    /**
     * Holds the same list object as the activity's mBrowseList, assigned in init and not copied.
     * Cards removed here are also gone from the activity's list, and a recreated fragment picks up
     * the remaining cards without a reload.
     */
    public ArrayList<BrowseProfileData> mBrowseList;
    private MainViewPager mainViewPager;
    public RelativeLayout recycleviewrelativelayout;
    public ImageView closeIV;
    public TextView updateProfileTV, addManagePhotosTV, editPreferenceTV;
    private MainLandingActivity mainLandingActivity;
    /**
     * Server offset of the last page requested. It grows by 12 for each further page and is reset
     * to 0 when preferences change. getBrowseList mirrors it into the activity's browseSkip.
     */
    private int mSkip = 0;
    SpeedyLinearLayoutManager speedyLinearLayoutManager;
    /**
     * First visible adapter position, captured in onResume. The scroll listener compares it with
     * the activity's indexPosOfTile and uses it in the prefetch threshold. It can be -1 until
     * clamped.
     */
    private int mCurrentTilePos = 0;
    /**
     * Also acts as an in-flight guard. The scroll listener sets it to false before it asks for a
     * page, so later idle events cannot request the same page again. callback sets it back to true
     * only when a page brings cards, and leaves it false on an empty page, a null response or a
     * parse error, which stops further paging.
     */
    private boolean isMoreDataAvailable = true;
    public RelativeLayout emailverifyRL;
    public TextView emailverifyTV;
    public TextView editPrefTV;
    public SharedPreferences rateUsPreferences;
    public Dialog rateUs_Dialog;
    public int ignoreBtn = 0, sendBtn = 0;

    /**
     * Name of the private SharedPreferences file that rateUsShared opens for the rate-us tokens,
     * the timestamp and the interest count.
     */
    public String RATE_US = "rateus";
    public LayoutInflater inflater;
    /**
     * Rebuilt by DialogBoxOverlay on every taken action, so it refers only to the latest overlay.
     * The delayed runnables and onDestroy dismiss it if it is still showing.
     */
    public Dialog overlayDialog;

    AppUpdateManager appUpdateManager;
    Task<AppUpdateInfo> appUpdateInfoTask;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Passed to every startUpdateFlowForResult call so onActivityResult can tell the update flow's
     * result apart from other results.
     */
    private static final int MY_REQUEST_CODE = 101;

    private LinearLayout noDataTv;
    /**
     * Shimmer placeholder shown while a fresh list loads. callback hides it and onPause stops its
     * animation.
     */
    private ShimmerFrameLayout BrowseShimmerViewContainer;
    private LinearLayout browseSkeleton;

    /**
     * Welcome-back panel that onResume shows instead of the list when the user's matchable data is
     * "false". callback hides it again as soon as any response arrives.
     */
    private LinearLayout generateFreshMatch;

    public CardViewFragment() {
        // Required empty public constructor
    }

    /**
     * Runs once per fragment instance, before the view exists. It binds the host activity,
     * registers the install listener and starts one update check. When an update is available and
     * its type is allowed, the check launches the Play update flow tagged with MY_REQUEST_CODE.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws with the given message if the fragment is not attached. The cast
        // throws ClassCastException under any other activity type. Nearly every later method reads
        // or writes state on this field.
        mainLandingActivity = (MainLandingActivity) Objects.requireNonNull(getActivity(),
                "please don't give me a null");
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(getActivity());
        // Task that checks for an available update.
        appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Parsing the literal gives 0, so updatePriority2 is 0 as well. The value is only logged.
        int updatePriority = Integer.parseInt("0");
        int updatePriority2 = updatePriority == 0 ? 0 : 1;
        Log.e("UPDATE_PRIORITY", "0-> " + updatePriority2);

        // This listener field, not the fragment itself, is registered with the manager. It reacts
        // to DOWNLOADED the same way onStateUpdate does.
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    // After the update is downloaded, show a notification
                    // and request user confirmation to restart the app.
                    popupSnackbarForCompleteUpdate();
                }
            }
        };
        // Create a listener to track request state updates.
        appUpdateManager.registerListener(installStateUpdatedListener);
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // The type is resolved again here, inside the listener. As above it comes out as 0,
            // and that value is both tested with isUpdateTypeAllowed and passed to the flow.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                int updatePriority1 = Integer.parseInt("0");
                int updatePriority3 = updatePriority1 == 0 ? 0 : 1;
                if (appUpdateInfo.isUpdateTypeAllowed(updatePriority3)) {
                    // Logged before the flow is started, so the event is recorded even when
                    // startUpdateFlowForResult then throws.
                    EventTracker.logEvent("App update modal viewed");
                    try {
                        int updatePriority4 = Integer.parseInt("0");
                        // This ternary tests != 0 rather than == 0, but with a parsed 0 it still
                        // yields 0. That matches the type that was checked as allowed just above.
                        int updatePriority5 = updatePriority4 != 0 ? 1 : 0;
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                updatePriority5,
                                // The current activity making the update request.
                                getActivity(),
                                // Include a request code to later monitor this update request.
                                MY_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException ignored) {
                        // A failure to launch the flow is only printed. Nothing retries it from
                        // here; the retry in onActivityResult runs only when a result with
                        // MY_REQUEST_CODE arrives.
                        ignored.printStackTrace();
                    }
                }
            }
        });

        ((MainLandingActivity) getActivity()).checkInternetConnection();

        Log.e("bandwidthquality", "Browse call");
    }

    /**
     * Inflates the layout and binds everything through init before any listener is set, because
     * init assigns emailverifyRL and closeIV. The banner's first visibility comes straight from
     * ProfileData's email-verified check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_card_view, container, false);
        init(view);


        if (!ProfileData.doesEmailVerified()) {
            emailverifyRL.setVisibility(View.VISIBLE);
        } else {
            emailverifyRL.setVisibility(View.GONE);
        }

        // Both the banner tap and the close icon set the activity's emailVerifyLable. onResume
        // reads that flag to keep the banner hidden, including when the user comes back from the
        // verification screen.
        emailverifyRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent verify_intent = new Intent(getContext(), PhoneEmailVerificationActivity.class);
                startActivity(verify_intent);

                mainLandingActivity.emailVerifyLable=true;

                EventTracker.logEvent("Verify-email-header-clicked");
            }
        });

        // Hides the banner only in this view. The activity flag set next keeps it hidden on later
        // onResume calls, even though onCreateView makes it visible again while the email stays
        // unverified.
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailverifyRL.setVisibility(View.GONE);

                mainLandingActivity.emailVerifyLable=true;

                EventTracker.logEvent("Verify-email-header-closed");
            }
        });

        // Logged on every view creation, so a recreated view logs another visit.
        EventTracker.logEvent("Browse visited");

        return view;
    }

    /**
     * Binds views and click handlers, adopts the activity's card list and offset, and sets up the
     * adapter, the layout manager, the settle-and-remove scroll listener and the snap helper. It
     * then opens the rate-us preferences and may show one rate-us dialog. It must run before
     * onResume, which uses recyclerView, the shimmer, noDataTv and mAdapter.
     */
    private void init(View view) {
        // for edit profile update list
        if (((AppController) getActivity().getApplicationContext()).getEditProfileValue()) {
            // The application's edit-profile flag is consumed here. It becomes isPrefsModified and
            // is cleared, so the next refreshList reloads from offset 0 exactly once.
            mainLandingActivity.isPrefsModified = true;
            ((AppController) getActivity().getApplicationContext()).setEditProfile(false);
            Log.e("isEditprofile", "Refresh");
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_browse_card);
        noDataTv = (LinearLayout) view.findViewById(R.id.noDataTv);

        generateFreshMatch = (LinearLayout) view.findViewById(R.id.generate_fresh_match);

        emailverifyRL = (RelativeLayout) view.findViewById(R.id.emailRL);
        closeIV = (ImageView) view.findViewById(R.id.close_verifyemail);
        recycleviewrelativelayout = (RelativeLayout) view.findViewById(R.id.mainrelativelayout);
        updateProfileTV = (TextView) view.findViewById(R.id.update_profile);
        addManagePhotosTV = (TextView) view.findViewById(R.id.add_manage_photo);
        editPreferenceTV = (TextView) view.findViewById(R.id.edit_preference);

        // This link and editPrefTV below both open a new PreferenceMainFragment through
        // replaceFragment. replaceFragment also clears the blocked-profile map when it adds the
        // fragment.
        editPreferenceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventTracker.logEvent("Welcome-back-edit-preferences-clicked");

                PreferenceMainFragment preferenceMainFragment = new PreferenceMainFragment();
                replaceFragment(preferenceMainFragment);
            }
        });

        addManagePhotosTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                EventTracker.logEvent("Welcome-back-manage-photos-clicked");


                Intent intent = new Intent(getContext(), PhotoUploadActivity.class);
                // The "from_browse" extra tells the photo screen where it was opened from. The
                // same extra is sent to the edit-profile screen below.
                intent.putExtra("from_browse", "Browse");
                ((MainLandingActivity) getContext()).startActivity(intent);
            }
        });

        updateProfileTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventTracker.logEvent("Welcome-back-update-profile-clicked");


                Intent intent = new Intent(getContext(), EditProfileMainActivity.class);
                intent.putExtra("from_browse", "Browse");
                ((MainLandingActivity) getContext()).startActivity(intent);
            }
        });

        // Resets the activity's exitCount each time this view is built.
        mainLandingActivity.exitCount = 0;


        // A reference assignment, not a copy. From here on, changes to mBrowseList through this
        // fragment or through the adapter are seen by the activity.
        mBrowseList = mainLandingActivity.mBrowseList;

        // The paging offset goes on from the last page the activity asked for, as cards already
        // passed are gone from the shared list.
        mSkip = mainLandingActivity.browseSkip;

        browseSkeleton = (LinearLayout) view.findViewById(R.id.browse_skeleton);
        BrowseShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);

        // for custom dialog
        editPrefTV = (TextView) view.findViewById(R.id.editPrefbrwose);
        editPrefTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceMainFragment preferenceMainFragment = new PreferenceMainFragment();
                replaceFragment(preferenceMainFragment);
            }
        });
        inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Looked up from the activity's layout, not this fragment's view. callback toggles swiping
        // on it, while init below goes through the activity's viewPager field.
        mainViewPager = (MainViewPager) getActivity().findViewById(R.id.viewpager);

        // Paging swipe on the activity's pager starts enabled only when the shared list already
        // holds cards. callback turns it on or off again once a response arrives.
        if (mBrowseList.size() > 0) {
            mainLandingActivity.viewPager.setEnableSwipe(true);
        } else {
            mainLandingActivity.viewPager.setEnableSwipe(false);
        }

        // token saved in shared preferences
        String token = ((AppController) getActivity().getApplicationContext()).getToken();

        // BrowseAPI gets this fragment as its ResponseCallback, so each requested page arrives in
        // callback. The adapter gets the same BrowseAPI instance.
        browseAPI = new BrowseAPI(this, token);

        // The adapter receives the same list, so every change to mBrowseList below has to be
        // followed by a notify call to keep the rows in step.
        mAdapter = new BrowseCardViewAdapter(mBrowseList, getActivity(), browseAPI);
        speedyLinearLayoutManager = new SpeedyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(speedyLinearLayoutManager);

        // Scrolling starts disabled, so the user cannot scroll through cards by hand. It is
        // enabled only in the two action methods just before smoothScrollToPosition, and scrollOff
        // turns it off again once the scroll settles.
        speedyLinearLayoutManager.setScrollEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacts only when scrolling comes to rest, which follows the smooth scroll to the
                // next card. The card just left is at index 0, because each settled scroll removes
                // the head.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // disable vertical scroll until the next action
                    scrollOff();

                    if ((mBrowseList.size() >= 1))
                    {
                        // Removing the head keeps the current card at index 0. For example, with
                        // [A, B, C] an action on A scrolls to position 1; on idle A is removed,
                        // leaving [B, C] with B at index 0.
                        mBrowseList.remove(0);
                        mAdapter.notifyItemRemoved(0);
                        // Rebinds the remaining rows so their bound positions shift down by one
                        // after the head is removed.
                        mAdapter.notifyItemRangeChanged(0, mBrowseList.size());

                        // Clamps the -1 that findFirstVisibleItemPosition returns when nothing was
                        // visible, so the comparisons below start from 0.
                        mCurrentTilePos = mCurrentTilePos >= 0 ? mCurrentTilePos : 0;

                        // Sends an impression for the new head card unless the activity's
                        // indexPosOfTile is ahead of mCurrentTilePos, and only if the list is
                        // still longer than mCurrentTilePos. For example, both 0 with two cards
                        // left sends one for mBrowseList.get(0). indexPosOfTile is then cleared so
                        // later settles send impressions.
                        if (!(mainLandingActivity.indexPosOfTile > mCurrentTilePos)
                                && mBrowseList.size() > mCurrentTilePos) {
                            browseAPI.setProfileImpression(getActivity(), mBrowseList.get(0).userid);
                        }
                        mainLandingActivity.indexPosOfTile = 0;
                        System.out.println("POS position scroll page " + mCurrentTilePos);

                        // Fetches ahead when three or fewer cards remain past mCurrentTilePos. For
                        // example, with mCurrentTilePos 0, a list of 3 gives 3 - 3 = 0 <= 0 and
                        // triggers the fetch. Setting the flag to false first blocks repeat
                        // requests until callback reports a non-empty page.
                        if ((mBrowseList.size() - 3 <= mCurrentTilePos) && isMoreDataAvailable) {
                            System.out.println("POS load more data called");
                            isMoreDataAvailable = false;
                            // The assignment inside the argument advances mSkip before the call.
                            // For example, an offset of 24 requests skip 36, and getBrowseList
                            // stores 36 in the activity.
                            getBrowseList(mSkip = mSkip + 12, "relevance");
                        }
                    }
                }
            }
        });


        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // With the PagerSnapHelper, each scroll comes to rest on a single whole card, and that
        // settled state is what the idle listener above depends on.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        Log.e("cardView", " prefs mofified or not " + mainLandingActivity.isPrefsModified);

        // added for showing dialogue based on tokens
        rateUsShared();
        // rateUsShared, called just before, assigns rateUsPreferences and seeds every key with
        // "0". Without that call these reads would fail on a null field.
        String interest_sent = rateUsPreferences.getString(getResources().getString(R.string.sendInterestToken), "0");
        String accept_interest = rateUsPreferences.getString(getResources().getString(R.string.acceptIntrestToken), "0");
        String plan = rateUsPreferences.getString(getResources().getString(R.string.planToken), "0");
        String first_message = rateUsPreferences.getString(getResources().getString(R.string.firstMessageToken), "0");
        // for interest count
        String interestcount = rateUsPreferences.getString(getResources().getString(R.string.interestcount), "0");
        // The stored count is parsed as an int. The seeded value is "0", and a non-numeric value
        // would throw NumberFormatException here.
        int sentInterestCount = Integer.parseInt(interestcount);


        // shown once the user has expressed interest more than twice, and again while the token is pending
        if ((sentInterestCount > 2 && interest_sent.equals("0")) || (interest_sent.equals("1"))) {
            // Tokens read "0" when seeded, "1" when a dialog is wanted, and "2" once rateUsDialog
            // has shown it. Marking send-interest as "1" lets it be retried on later init calls if
            // the 12-hour gap holds it back. Example: a count of 3 with token "0" becomes "1" and
            // asks for viewtype 0.
            SharedPreferences.Editor editor = rateUsPreferences.edit();
            editor.putString(getResources().getString(R.string.sendInterestToken), "1");
            editor.commit();


            // viewtype tells rateUsDialog which token to set to "2". The else-if chain gives
            // send-interest first priority, then accept, plan and first message, so each init asks
            // for at most one dialog.
            int viewtype = 0;
            rateUsDialog(viewtype);
        } else if (accept_interest.equals("1")) {
            int viewtype = 1;
            rateUsDialog(viewtype);
        } else if (plan.equals("1")) {
            int viewtype = 2;
            rateUsDialog(viewtype);
        } else if (first_message.equals("1")) {
            int viewtype = 3;
            rateUsDialog(viewtype);
        }

    }

    /**
     * Brings the screen back in step on each return. It records the visible position, consumes
     * refresh flags, chooses which panel shows, resumes update prompts, hides a dismissed banner,
     * drops blocked profiles and may show the preference tooltip.
     */
    @Override
    public void onResume() {
        super.onResume();


        Log.e("resume", " cardview");
        if (recyclerView != null) {
            // requireNonNull throws if no layout manager is set, which init prevents. The
            // activity's copy is clamped to 0, while the field may keep -1 until the scroll
            // listener clamps it.
            mCurrentTilePos = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager()))
                    .findFirstVisibleItemPosition();
            mainLandingActivity.indexPosOfTile = mCurrentTilePos >= 0 ? mCurrentTilePos : 0;

        }

        // The application-wide refreshBrowse flag is consumed once and turned into
        // isPrefsModified, so refreshList below restarts from offset 0.
        if (((AppController) getActivity().getApplicationContext()).refreshBrowse) {
            ((AppController) getActivity().getApplicationContext()).refreshBrowse = false;
            mainLandingActivity.isPrefsModified = true;
        }

        // All panel and update logic sits in one try, so an exception is printed and the banner,
        // blocked-profile and tooltip steps after it still run.
        try {
            mainLandingActivity.mainContainerFragment.makeItemActive(3);
            // When the matchable data is the string "false", the welcome-back panel replaces the
            // list. The value is then set to "", so the panel shows on this resume only.
            if (((AppController) getActivity().getApplicationContext()).getUserMatchableData().equals("false")) {
                Log.e("matchable-browse", ((AppController) getActivity().getApplicationContext()).getUserMatchableData());
                BrowseShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noDataTv.setVisibility(View.GONE);
                generateFreshMatch.setVisibility(View.VISIBLE);

                ((AppController) getActivity().getApplicationContext()).setUserMatchableData("");

                EventTracker.logEvent("Welcome-back-page-visited");

            } else {
                Log.e("matchable-browse2", ((AppController) getActivity().getApplicationContext()).getUserMatchableData());
                // The application's isNeededFreshMatch flag is consumed once. It shows the shimmer
                // and calls refreshList(true), which restarts at offset 0 if preferences changed
                // and otherwise requests the current offset.
                if (((AppController) getActivity().getApplicationContext()).isNeededFreshMatch) {
                    ((AppController) getActivity().getApplicationContext()).isNeededFreshMatch = false;

                    recyclerView.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.GONE);
                    generateFreshMatch.setVisibility(View.GONE);

                    BrowseShimmerViewContainer.setVisibility(View.VISIBLE);
                    BrowseShimmerViewContainer.startShimmerAnimation();

                    refreshList(true);
                } else {
                    // refreshList(false) fetches only when preferences changed. Otherwise the
                    // cards already in the shared list are shown as they are.
                    refreshList(false);

                    if (mBrowseList.size() == 0) {
                        // With no cards, the no-data view appears only after a response has ended
                        // paging. Otherwise the visible state is left for callback to set when the
                        // pending request answers.
                        if (!isMoreDataAvailable) {
                            BrowseShimmerViewContainer.stopShimmerAnimation();
                            BrowseShimmerViewContainer.setVisibility(View.GONE);
                            noDataTv.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        BrowseShimmerViewContainer.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // These are two separate info requests. The first shows the restart snackbar again if
            // a download finished while the screen was away. The second resumes an update flow
            // that was already in progress.
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(
                            appUpdateInfo -> {
                                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                    popupSnackbarForCompleteUpdate();
                                }
                            });

            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(
                            appUpdateInfo -> {
                                if (appUpdateInfo.updateAvailability()
                                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                    // If an in-app update is already running, resume the update.
                                    try {
                                        int updatePriority3 = Integer.parseInt("0");
                                        // As in onCreate, the parsed literal makes this 0, the
                                        // same update type used for the first request.
                                        int updatePriority6=updatePriority3==0?0:1;
                                        appUpdateManager.startUpdateFlowForResult(
                                                appUpdateInfo,
                                                updatePriority6,
                                                getActivity(),
                                                MY_REQUEST_CODE);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once the user has tapped or closed the banner in this activity, it stays hidden here
        // even though onCreateView shows it again.
        if (mainLandingActivity.emailVerifyLable) {
            // email verification label hide here
            if (emailverifyRL.getVisibility() == View.VISIBLE) {
                emailverifyRL.setVisibility(View.GONE);
            }
        }

        // get blocked profile here form singleton
        Map<Long, Integer> blockedProfiles = ProfileData.singleInstance();
        if (blockedProfiles != null && blockedProfiles.size() > 0) {
            if (mBrowseList != null && mBrowseList.size() > 0) {
                Iterator<BrowseProfileData> iterator = mBrowseList.iterator();

                while (iterator.hasNext()) {
                    BrowseProfileData prof = iterator.next();

                    if (blockedProfiles.containsKey(prof.userid)) {
                        blockedProfiles.remove(prof.userid);

                        iterator.remove();
                    }
                }

                if (mBrowseList.size() == 0) {
                    mainLandingActivity.isPrefsModified = true;
                    refreshList(true);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

            }
        }


        /**
         * Display the preference tooltip in browse screen
         * after 3 Ignores(leftSwipe) click
         * */

        int ignoreCount = SharedPreferenceManager.getInstance(getContext()).getData("IgnoreCount", 0);

        // Only an exact count of 3 shows the tooltip here. Saving 4 means later resumes, and
        // toolTipCheckCondition, never show it again.
        if (ignoreCount == 3) {
            SharedPreferenceManager.getInstance(getContext()).saveData("IgnoreCount", ignoreCount + 1);
            ((MainLandingActivity) getContext()).mainContainerFragment.preferenceToolTip();
        }
    }

    @Override
    public void onPause() {
        // Stops the shimmer animation before the fragment pauses.
        BrowseShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Unregisters the listener registered in onCreate and dismisses a still-showing overlay before
     * the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (appUpdateManager != null && installStateUpdatedListener != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
        if (overlayDialog != null && overlayDialog.isShowing()) {
            overlayDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Marks the card at position as acted on with the given type and enables scrolling. After one
     * second it smooth-scrolls to the next card, and the idle handler then removes the head. With
     * no next card, the head is removed at once and the no-data view shown. Positions past the end
     * are ignored.
     */
    @Override
    public void actionTakenChangeView(int position, int interestBTN) {
        if (mBrowseList != null && mBrowseList.size() > position) {
            speedyLinearLayoutManager.setScrollEnabled(true);
            mBrowseList.get(position).isActionTaken = true;
            mBrowseList.get(position).type = interestBTN;

            if (mBrowseList.size() > position + 1) {
                try {
                    // The delay gives the card time to show its changed state. runOnUiThread runs
                    // the scroll on the UI thread, and the activity check skips it if the fragment
                    // detached during the wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.smoothScrollToPosition(position + 1);
                                    }
                                });
                            }
                        }
                    }, 1000);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else {
                // No scroll will happen for the last card, so the idle handler never runs. The
                // head is therefore removed here directly, which relies on the current card always
                // being at index 0.
                if (!mBrowseList.isEmpty()) {
                    mBrowseList.remove(0);
                    mAdapter.notifyItemRemoved(0);
                    mAdapter.notifyItemRangeChanged(0, mBrowseList.size());

                    noDataTv.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The first page loads here only on the activity's first use. The flag is cleared so a
     * recreated fragment reuses the shared list, and refreshList(true) requests the offset init
     * took from the activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (((MainLandingActivity) getActivity()).isFirstTime) {
            ((MainLandingActivity) getActivity()).isFirstTime = false;
            refreshList(true);
        }
    }

    /**
     * Stores the offset in the activity before requesting, so a recreated fragment continues from
     * the last requested page. The response arrives asynchronously in callback.
     */
    private void getBrowseList(int skip, String sortBy) {
        mainLandingActivity.browseSkip = skip;
        browseAPI.getBrowseList(mainLandingActivity.getApplicationContext(), skip, sortBy);
    }

    private void scrollOff() {
        speedyLinearLayoutManager.setScrollEnabled(false);
    }

    /**
     * Hides the shimmer and the welcome-back panel, then adds the page's cards to the end of the
     * shared list. An empty first page (mSkip 0) shows no-data and disables pager swipe, while an
     * empty later page keeps the existing cards. A non-empty page shows the list and re-arms
     * paging. A parse error or null response stops paging.
     */
    @Override
    public void callback(JSONObject response) {
        generateFreshMatch.setVisibility(View.GONE);

        BrowseShimmerViewContainer.stopShimmerAnimation();
        BrowseShimmerViewContainer.setVisibility(View.GONE);

        // Skips all list work when the fragment has detached by the time the response arrives. The
        // shimmer and panel calls above run regardless.
        if (getActivity() != null) {
            if (response != null) {
                System.out.println("inside callback function response");
                System.out.println("Response" + response);

                try {
                    // Expects cards under result.userdata. A missing key throws JSONException,
                    // which the catch below turns into no further loads.
                    JSONArray userDataArray = response.getJSONObject("result").getJSONArray("userdata");

                    if (userDataArray.length() == 0) {
                        isMoreDataAvailable = false;

                        if (mSkip == 0) {
                            noDataTv.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            Log.e("section", "inside 0 res");
                            mainViewPager.setEnableSwipe(false);
                        }
                    } else {
                        Log.e("section", "inside else res");
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.GONE);
                        mainViewPager.setEnableSwipe(true);

                        // Cards are built in response order and added to the end of the list. Any
                        // cards parsed before a failing element stay in the list.
                        for (int i = 0; i < userDataArray.length(); i++) {
                            BrowseProfileData browseProfileData = new BrowseProfileData(userDataArray.getJSONObject(i));

                            mBrowseList.add(browseProfileData);
                        }

                        mAdapter.notifyDataSetChanged();
                        isMoreDataAvailable = true;
                    }
                } catch (JSONException e) {
                    isMoreDataAvailable = false;
                    e.printStackTrace();
                }
            } else {
                // A null response shows the no-data view and hides the list, even when cards from
                // earlier pages are still held.
                isMoreDataAvailable = false;

                noDataTv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                System.out.println("inside callback function response null");
            }
        }
    }

    /**
     * Handles the user's action on the card at position. Type 1 also opens the shared interest
     * dialog. A taken action shows an overlay for two seconds, then moves to the next card, or
     * removes the last card and shows no-data. An action not taken restores the card.
     */
    @Override
    public void actionTakenCallBack(boolean isActionTaken, int position, int interestBTN) {
        // added for custom dialog box
        Log.e("Create interest dialog", " action taken callback");
        if (getContext() != null) {
            if (interestBTN == 1) {
                // The interest dialog receives isActionTaken and opens for type 1 whether or not
                // the action was taken.
                CommonMethods.createInterestDialog(getActivity(), isActionTaken, 0);
            }
            if (isActionTaken) {


                // DialogBoxOverlay builds a new dialog and replaces the field. The isShowing check
                // keeps it from being shown twice.
                DialogBoxOverlay(interestBTN);
                if (overlayDialog != null && !overlayDialog.isShowing()) {
                    overlayDialog.show();
                }

                if (mBrowseList != null && mBrowseList.size() > position) {
                    speedyLinearLayoutManager.setScrollEnabled(true);
                    mBrowseList.get(position).isActionTaken = true;
                    mBrowseList.get(position).type = interestBTN;

                    // Waits two seconds, twice the delay in actionTakenChangeView, so the overlay
                    // stays visible before the move to the next card.
                    if (mBrowseList.size() > position + 1) {
                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (overlayDialog != null && overlayDialog.isShowing()) {
                                                    overlayDialog.dismiss();
                                                }
                                                recyclerView.smoothScrollToPosition(position + 1);

                                                // Only type 3, the type that gets the ignored icon,
                                                // counts toward the tooltip, and only when a next
                                                // card exists. The last-card branch below does not
                                                // count it.
                                                if (interestBTN == 3) {
                                                    toolTipCheckCondition();
                                                }
                                            }
                                        });
                                    }
                                }
                            }, 2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (overlayDialog != null && overlayDialog.isShowing()) {
                                                    overlayDialog.dismiss();
                                                }
                                                // Checked again after the delay, because the list
                                                // may have changed in the meantime, for example in
                                                // onResume.
                                                if ((mBrowseList.size() >= 1)) {
                                                    mBrowseList.remove(0);
                                                    mAdapter.notifyItemRemoved(0);
                                                    mAdapter.notifyItemRangeChanged(0, mBrowseList.size());

                                                    noDataTv.setVisibility(View.VISIBLE);
                                                    recyclerView.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }
                            }, 2000);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Clears the taken flag and stores the type, then rebinds just that row. No scroll
                // happens, so the card stays current.
                if (mBrowseList != null && mBrowseList.size() > position) {
                    mBrowseList.get(position).isActionTaken = false;
                    mBrowseList.get(position).type = interestBTN;

                    mAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * If preferences changed, it consumes the flag, empties the list and adapter, resets the
     * offset to 0, clears the blocked map and fetches the first page. Example: isPrefsModified
     * true requests skip 0 whatever isAPI is. Otherwise it fetches the current offset only when
     * isAPI is true, and does nothing else.
     */
    private void refreshList(boolean isAPI) {
        if (mainLandingActivity.isPrefsModified) {
            mainLandingActivity.isPrefsModified = false;
            // Clear the list and refresh.
            mBrowseList.clear();
            mAdapter.notifyDataSetChanged();
            mSkip = 0;

            // Clear blocked profile singleton while refreshing the browse list with latest prefs
            Map<Long, Integer> blockedProfiles = ProfileData.singleInstance();
            if (blockedProfiles != null) {
                blockedProfiles.clear();
            }

            getBrowseList(mSkip, "relevance");
        } else if (isAPI) {
            getBrowseList(mSkip, "relevance");
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            popupSnackbarForCompleteUpdate();
        }
    }

    /**
     * Displays the snackbar notification and call to action.
     * Needed only for Flexible app update
     */
    private void popupSnackbarForCompleteUpdate() {
        // Logged before the activity check, so the event is recorded even when no snackbar can be
        // shown.
        EventTracker.logEvent("App update completed");
        if (getActivity() != null) {
            try {
                // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or acted on.
                // RESTART calls completeUpdate, which installs the downloaded update and restarts
                // the app.
                Snackbar snackbar =
                        Snackbar.make(
                                getActivity().findViewById(android.R.id.content),
                                "An update has just been downloaded.",
                                Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
                snackbar.getView().setBackgroundColor(
                        ContextCompat.getColor(getActivity(), R.color.textblackcolor));
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Retries the update flow when it did not finish with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result code other than RESULT_OK triggers a retry, so a user who cancels the update
        // flow is offered it again.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK)
            {
                Utils.log("Update flow failed! Result code: " + resultCode);

                // Listens on the task created in onCreate, so the retry uses the update
                // information from that first check rather than a new request.
                appUpdateInfoTask.addOnSuccessListener(
                        appUpdateInfo -> {
                            if (appUpdateInfo.updateAvailability()
                                    == UpdateAvailability.UPDATE_AVAILABLE) {
                                // Resolves to 0, the same update type checked and requested in
                                // onCreate.
                                int updatePriority2 = Integer.parseInt("0") == 0 ? 0 : 1;
                                if (appUpdateInfo.isUpdateTypeAllowed(updatePriority2)) {
                                    try {
                                        appUpdateManager.startUpdateFlowForResult(
                                                appUpdateInfo,
                                                updatePriority2,
                                                getActivity(),
                                                MY_REQUEST_CODE);
                                    } catch (IntentSender.SendIntentException ignored) {
                                        ignored.printStackTrace();
                                    }
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Uses the fragment's class name as both tag and back-stack name. If no fragment with that tag
     * exists, it clears the blocked map, replaces fragment_main_app with a fade and adds the
     * change to the back stack. Otherwise popBackStackImmediate with flags 0 pops back to that
     * entry, so a second tap does not stack a duplicate.
     */
    private void replaceFragment(Fragment fragment) {
        String backstatename = fragment.getClass().getName();
        Log.e("Tag", backstatename + " backstatename");
        FragmentManager manager = getActivity().getSupportFragmentManager();
        boolean fragmentPopped = manager.findFragmentByTag(backstatename) != null;
        if (!fragmentPopped) { //fragment not in back stack, create it.
            Map<Long, Integer> blockedProfiles = ProfileData.singleInstance();
            if (blockedProfiles != null) {
                blockedProfiles.clear();
            }

            Log.e("Inside", backstatename + " backstatename");
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.fragment_main_app, fragment, backstatename);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backstatename);
            ft.commit();
        } else {
            try {
                manager.popBackStackImmediate(backstatename, 0);
                manager.executePendingTransactions();
                Log.e("Else", backstatename + " backstatename");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a full-screen translucent overlay but does not show it; the caller decides. Type 3
     * gets the ignored icon and type 1 the interest-sent icon, and any other type keeps the
     * layout's own icon.
     */
    public void DialogBoxOverlay(int type) {
        overlayDialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        overlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        overlayDialog.setContentView(R.layout.dialog_box_overlay_browse);
        ImageView icon = overlayDialog.findViewById(R.id.overlay_icon);
        if (type == 3) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_ignored_new));
        } if (type == 1) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_interest_sent_new));
        }
    }

    /**
     * Builds the rate-us dialog and maps viewtype 0 to 3 to the token it answers. It shows only
     * when no timestamp has been stored yet ("0") or at least 12 hours have passed since the last
     * one. On showing, the token is set to "2", so init no longer selects it.
     */
    public void rateUsDialog(int viewtype) {
        rateUs_Dialog = new Dialog(getContext(),R.style.MemberShipDialog);
        rateUs_Dialog.setContentView(R.layout.dialog_box_post_login_rate_us);

        Button postLoginRateButton = (Button) rateUs_Dialog.findViewById(R.id.postloginrate);
        TextView postLoginRateNotButton = (TextView) rateUs_Dialog.findViewById(R.id.postlogin_notnow);
        ImageButton postLoginCloseButton = (ImageButton) rateUs_Dialog.findViewById(R.id.postloginclose);
        rateUs_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateUs_Dialog.setCanceledOnTouchOutside(true);


        // condition for setting tmp name for values
        String tmp_key="";
        switch (viewtype){
            case 0:
                tmp_key=getResources().getString(R.string.sendInterestToken);
                break;
            case 1:
                tmp_key=getResources().getString(R.string.acceptIntrestToken);
                break;
            case 2:
                tmp_key=getResources().getString(R.string.planToken);
                break;
            case 3:
                tmp_key=getResources().getString(R.string.firstMessageToken);
                break;

        }


        // The rate button closes the dialog and opens the rating screen, passing "browse" as its
        // source. The token was already set to "2" when the dialog was shown.
        postLoginRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rateUs_Dialog != null && rateUs_Dialog.isShowing()) {
                    rateUs_Dialog.dismiss();
                }
                Intent intent = new Intent(getContext(), RateUsPageActivity.class);
                intent.putExtra("from", "browse");
                startActivity(intent);
            }
        });

        // Not now and the close button only log and dismiss. The token stays at "2", so the same
        // trigger does not bring the dialog back.
        postLoginRateNotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rateUs_Dialog != null && rateUs_Dialog.isShowing()) {
                    EventTracker.logEvent("Browse: Rate Us modal Not Now clicked");
                    rateUs_Dialog.dismiss();
                }
            }
        });
        postLoginCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rateUs_Dialog != null && rateUs_Dialog.isShowing()) {
                    EventTracker.logEvent("Browse: Rate Us modal Xed");
                    rateUs_Dialog.dismiss();
                }
            }
        });


        // for calculating time difference
        String TimeStampkey=rateUsPreferences.getString(getResources().getString(R.string.timestamptoken), "");

        if(TimeStampkey.equals("0")){
            // Stored in seconds since the epoch, the same unit updateTimeStamp compares against.
            Long tsLong = System.currentTimeMillis()/1000;
            SharedPreferences.Editor editor = rateUsPreferences.edit();
            editor.putString(getResources().getString(R.string.timestamptoken), tsLong.toString());
            editor.commit();

            SharedPreferences.Editor editor1 = rateUsPreferences.edit();
            editor1.putString(tmp_key,"2");
            Log.e("TotalSecond0","tmp_key set "+tmp_key);
            editor1.commit();

            EventTracker.logEvent("Browse: Rate Us modal viewed");
            rateUs_Dialog.show();
        } else if (updateTimeStamp(TimeStampkey)) {
            SharedPreferences.Editor editor1 = rateUsPreferences.edit();
            editor1.putString(tmp_key,"2");
            editor1.commit();
            EventTracker.logEvent("Browse: Rate Us modal viewed");
            rateUs_Dialog.show();
        }
    }

    /**
     * Opens the private RATE_US preferences into the field that init and rateUsDialog read. For
     * each of the six keys it writes "0" only when the key is missing, so stored values are kept.
     * Each commit writes synchronously.
     */
    public void rateUsShared() {
        // for shared preference in Rate Us module

        rateUsPreferences = getActivity().getSharedPreferences(RATE_US, Context.MODE_PRIVATE); // 0 - for private mode

        if (!rateUsPreferences.contains(getResources().getString(R.string.sendInterestToken))) {
            SharedPreferences.Editor editor = rateUsPreferences.edit();
            editor.putString(getResources().getString(R.string.sendInterestToken), "0");
            editor.commit();
        }

        if (!rateUsPreferences.contains(getResources().getString(R.string.acceptIntrestToken))) {
            SharedPreferences.Editor editor = rateUsPreferences.edit();
            editor.putString(getResources().getString(R.string.acceptIntrestToken), "0");
            editor.commit();
        }

        if (!rateUsPreferences.contains(getResources().getString(R.string.planToken))) {
            SharedPreferences.Editor editor = rateUsPreferences.edit();
            editor.putString(getResources().getString(R.string.planToken), "0");
            editor.commit();
        }
        if (!rateUsPreferences.contains(getResources().getString(R.string.firstMessageToken))) {
            SharedPreferences.Editor editor = rateUsPreferences.edit();
            editor.putString(getResources().getString(R.string.firstMessageToken), "0");
            editor.commit();
        }

        if (!rateUsPreferences.contains(getResources().getString(R.string.timestamptoken))) {
            SharedPreferences.Editor editor = rateUsPreferences.edit();
            editor.putString(getResources().getString(R.string.timestamptoken), "0");
            editor.commit();
        }
        if (!rateUsPreferences.contains(getResources().getString(R.string.interestcount))) {
            SharedPreferences.Editor editor = rateUsPreferences.edit();
            editor.putString(getResources().getString(R.string.interestcount), "0");
            editor.commit();
        }

    }

    // true, and the stored timestamp is renewed, once 12 hours have passed since it
    public Boolean updateTimeStamp(String time) {

        long now = System.currentTimeMillis()/1000;
        Log.e("TotalSecond0", "Difference" + (now - Long.parseLong(time)));
        // Compares whole seconds against 12 hours (43,200 s). Example: stored 1,000,000 and now
        // 1,043,200 gives exactly 43,200, so it returns true and stores 1,043,200; at 43,199 it
        // returns false and nothing changes. parseLong throws on a non-numeric value.
        if((now-Long.parseLong(time)>=(60*60*12))){
            SharedPreferences.Editor editor = rateUsPreferences.edit();
            editor.putString(getResources().getString(R.string.timestamptoken), String.valueOf(now));
            editor.commit();
            return true;
        }else{
            return false;
        }


    }

    // to toggle the preference tool tip condition after click this Ignore button 3 times
    public void toolTipCheckCondition() {
        // Counts ignores only while the stored count is under 3. The third ignore stores 4 and
        // shows the tooltip. Example: stored 2 becomes 3, is saved as 4, and the tooltip appears;
        // from 4 on, nothing happens.
        int ignoreCount = SharedPreferenceManager.getInstance(getContext()).getData("IgnoreCount", 0);
        if (ignoreCount < 3) {
            ignoreCount++;
            SharedPreferenceManager.getInstance(getContext()).saveData("IgnoreCount", ignoreCount);

            if (ignoreCount == 3) {
                SharedPreferenceManager.getInstance(getContext()).saveData("IgnoreCount", ignoreCount + 1);
                ((MainLandingActivity) getContext()).mainContainerFragment.preferenceToolTip();
            }
        }
    }

    /**
     * Gesture listener that reports every single tap-up as handled by returning true, and keeps no
     * state of its own.
     */
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
}
