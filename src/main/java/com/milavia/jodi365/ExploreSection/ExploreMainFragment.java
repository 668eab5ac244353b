/*
 * Builds the Explore screen. On creation it sends six GET requests, one per profile category, and
 * each successful reply fills that category's list. showHide and commonCardView then add a square
 * card showing the first profile's picture. Cards are kept in cardViewHashMap under their view id
 * and re-added to the FlexboxLayout in id order, so the grid layout does not depend on which reply
 * arrives first; free users also get an auto-swiping banner pager after the second card. Tapping a
 * card opens a list screen, and onActivityResult updates or removes the card from what that screen
 * returns. onResume reloads everything when AppController flags ask for it and sets the countdown
 * and banner by plan level, while onPause stops the carousel and stores the shown-card count.
 */
package com.milavia.jodi365.ExploreSection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.BrowseProfileData;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.PreferenceMainFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SlidingAdapterForExploreMainFragment;
import com.milavia.jodi365.newplansandpack.MembershipActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for every card and banner it creates, so each clickable view
 * must carry one of the ids handled in onClick.
 */
public class ExploreMainFragment extends Fragment implements View.OnClickListener, Serializable {
    /**
     * View ids given to the generated cards (301 to 306) and the banner pager (307). onClick
     * switches on them and sortByKey orders the cards by them, so the grid reads featured,
     * hand-picked, recently active, recently joined, may like, ignored.
     */
    public static final int featuresMatch = 301;
    public static final int handiPicked = 302;
    public static final int recentlyActive = 303;
    public static final int recentlyJoined = 304;
    public static final int profileMayLike = 305;
    public static final int ignore = 306;
    public static final int banner = 307;
    /**
     * View ids of each card's ImageView, looked up by onActivityResult to swap the picture after a
     * list screen returns.
     */
    public static final int featuresMatchIV = 401;
    public static final int handiPickedIV = 402;
    public static final int recentlyActiveIV = 403;
    public static final int recentlyJoinedIV = 404;
    public static final int profileMayLikeIV = 405;

    public static final int ignoreIV = 406;
    /**
     * Request code for the list screens; onActivityResult ignores results carrying any other code.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * 0 means the carousel timer still has to be started. carouselFun sets it to 1 after starting
     * one, so a repeated call only swaps the adapter.
     */
    int flag = 0;
    /**
     * Counts drawn cards starting from -1, so after three cards it is 2; onPause copies it to
     * AppController.totalViewCount and resets it.
     */
    int totalView = -1;

    private ViewPager mPager;
    /**
     * Static, so the carousel position is shared by every instance of this fragment; the swipe
     * runnable wraps it back to 0 after the last slide.
     */
    private static int currentPage;
    /**
     * Four slides, so the swipe runnable resets currentPage when it reaches 4.
     */
    private static final Integer[] sliderList = {R.drawable.ic_m_carousel_unlock_all_features,
            R.drawable.ic_m_carousel_get_better_matches, R.drawable.ic_m_carousel_get_more_responses, R.drawable.ic_m_carousel_get_matched_sooner};
    private ArrayList<Integer> sliderArray = new ArrayList<Integer>();

    private View view;

    /**
     * Auth token read from AppController in onCreateView, before any request is built.
     */
    private String token = "";

    private LinearLayout featuredMatchedLL, recentlyJoinedLL, mayLikeLL, assistendLL;
    private LinearLayout viewdMeLL, viewedLL, shortlistedLL, ignoredLL, bannerLL, countDowntimerLL, noDataTV;

    /**
     * Each list collects the profiles returned for one category, and only the first entry is drawn
     * on a card. Replies append, so onResume clears the lists before a reload.
     */
    private ArrayList<BrowseProfileData> featuredList;

    private ArrayList<BrowseProfileData> recentlyActiveList;
    private ArrayList<BrowseProfileData> recentlyJoinedList;
    private ArrayList<BrowseProfileData> mayLikeList;
    private ArrayList<BrowseProfileData> handPickedList;
    private ArrayList<BrowseProfileData> ignoredList;


    /**
     * Extra key for the chosen category, read by the list activities.
     */
    private String CATEGORY = "category";

    /**
     * Category values sent in the browse URL and passed on as the CATEGORY extra.
     */
    private String RECENTLY_JOINED = "signuptime";
    private String RECENTLY_ACTIVE = "accesstime";
    private String FEATURED_MATCHES = "featured";
    private String PROFILES_YOU_MAY_LIKE = "degreeofmatch";

    /**
     * Categories fetched through getExploreData rather than the browse URL. SHORTLISTED feeds the
     * hand-picked card and IGNORED feeds the ignored card.
     */
    private String WHO_VIEWED_ME = "viewedIn";
    private String VIEWED = "viewedOut";
    private String SHORTLISTED = "shortlisted";
    private String IGNORED = "blocked";

    public Dialog planDialog;
    /**
     * Every request asks for the first page: offset 0 and, for the browse URL, 10 profiles.
     */
    private final int SKIP = 0;
    private final int LIMIT = 10;
    SwitchCompat tmpToggle;

    /**
     * Created in carouselFun on the calling thread; the swipe runnable is posted to it.
     */
    Handler handler;
    private Runnable runnable;
    public LayoutInflater inflater;

    /**
     * Timer driving the carousel. It is cancelled before a new one starts, and in onPause for free
     * users.
     */
    Timer swipeTimer;

    private ShimmerFrameLayout ExploreShimmerViewContainer;
    private TextView unReadMsgTV;


    /**
     * Reset to 0 in onPause. onResume keeps the banner area visible for plan levels 1 and 2 only
     * while this is not 7.
     */
    public int apiCount = 0;
    public FlexboxLayout flexboxLayout;

    /**
     * One card per view id. put replaces an existing card with the same id, and onResume clears
     * the map before reloading.
     */
    public HashMap<Integer, CardView> cardViewHashMap = new HashMap<>();

    private FloatingActionButton syneVik;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Swiping of the host activity's pager is turned off while Explore is shown.
        view = inflater.inflate(R.layout.activity_explore, container, false);
        ((MainLandingActivity) getActivity()).viewPager.setEnableSwipe(false);
        // The token must be set before defineView, which sends the first requests with it.
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // The lists are created before defineView starts requests whose callbacks append to them.
        featuredList = new ArrayList<>();
        recentlyJoinedList = new ArrayList<>();
        recentlyActiveList = new ArrayList<>();
        mayLikeList = new ArrayList<>();
        handPickedList = new ArrayList<>();
        ignoredList = new ArrayList<>();
        flag = 0;
        defineView();
        assistendLL.setOnClickListener(this);
        countDowntimerLL.setOnClickListener(this);
        syneVik.setOnClickListener(this);

        EventTracker.logEvent("Explore visited");
        // Connectivity is checked only on the first Explore visit in this activity; the counter
        // makes later visits skip it.
        if (((MainLandingActivity) getActivity()).visitedExploreCount == 0) {
            ((MainLandingActivity) getActivity()).checkInternetConnection();
            ((MainLandingActivity) getActivity()).visitedExploreCount++;
        }

        // Shows the unread-message badge only when the chat count is above zero; an error leaves
        // the badge as it is.
        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (count == 0) {
                    unReadMsgTV.setVisibility(View.GONE);
                } else {
                    unReadMsgTV.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(String errorMessage) {

            }
        });

        return view;
    }


    /**
     * Binds views, starts the loading shimmer and sends the six category requests. Their replies
     * may arrive in any order, and commonCardView absorbs that by sorting.
     */
    private void defineView() {


        assistendLL = (LinearLayout) view.findViewById(R.id.assisted_planLL);
        bannerLL = (LinearLayout) view.findViewById(R.id.bannerLL);
        mPager = (ViewPager) view.findViewById(R.id.pager_info);
        flexboxLayout = (FlexboxLayout) view.findViewById((R.id.flexbox));
        ExploreShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        ExploreShimmerViewContainer.startShimmerAnimation();
        noDataTV = view.findViewById(R.id.noDataexplore);
        countDowntimerLL = (LinearLayout) view.findViewById(R.id.countdowntimer);

        syneVik = (FloatingActionButton) view.findViewById(R.id.add_fab);
        unReadMsgTV=view.findViewById(R.id.unreadMsg);


        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The second argument is the key serverApiRequest uses to pick the list and card: 1
        // featured, 6 shortlisted as hand-picked, 3 recently active, 2 recently joined, 5 may
        // like, 8 ignored.
        serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP, LIMIT, FEATURED_MATCHES), 1);
        serverApiRequest(JodiUrl.getExploreData(SKIP, SHORTLISTED), 6);


        serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP, LIMIT, RECENTLY_ACTIVE), 3);
        serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP, LIMIT, RECENTLY_JOINED), 2);
        serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP, LIMIT, PROFILES_YOU_MAY_LIKE), 5);

        serverApiRequest(JodiUrl.getExploreData(SKIP, IGNORED), 8);


    }


    /**
     * Sends an authenticated GET. On a JSON object reply, it appends every entry of
     * result.userdata to the list chosen by key, then asks showHide to draw that list's card. Only
     * the JSON-object callback does work; array, string and error replies are ignored, so a failed
     * request draws nothing for its category.
     */
    public void serverApiRequest(String url, int key) {
        Log.e("url is: ", "calling " + url);

        ServerAPI.JsonObjectRequest(getActivity(), Request.Method.GET, null, url, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray jsonArrayResponse) {

            }

            @Override
            public void onSuccess(String response) throws JSONException {

            }

            @Override
            public void onSuccess(JSONObject jsondata) {
                // The first reply of any category ends the shimmer and reveals the grid.
                ExploreShimmerViewContainer.stopShimmerAnimation();
                ExploreShimmerViewContainer.setVisibility(View.GONE);
                flexboxLayout.setVisibility(View.VISIBLE);
                try {

                    // A missing result or userdata key throws JSONException, which is caught
                    // below, so no card is drawn for that reply.
                    JSONObject jsonResult = jsondata.getJSONObject("result");
                    if (jsonResult != null) {
                        JSONArray jsonArray = jsonResult.getJSONArray("userdata");
                        // An empty userdata array skips the loop but still reaches showHide, which
                        // turns an empty list into a card only for the hand-picked key.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BrowseProfileData browseProfileData = new BrowseProfileData(jsonArray.getJSONObject(i));
                                switch (key) {
                                    case 1:
                                        featuredList.add(browseProfileData);

                                        break;
                                    case 2:
                                        recentlyJoinedList.add(browseProfileData);

                                        break;
                                    case 3:
                                        recentlyActiveList.add(browseProfileData);

                                        break;

                                    case 5:
                                        mayLikeList.add(browseProfileData);

                                        break;

                                    case 6:
                                        handPickedList.add(browseProfileData);


                                        break;

                                    case 8:
                                        ignoredList.add(browseProfileData);

                                        break;
                                }

                            }

                        }
                    }

                    // showHide runs once per reply with the whole list and draws from its first
                    // entry.
                    switch (key) {
                        case 1:
                            showHide(key, featuredList);
                            break;
                        case 2:
                            showHide(key, recentlyJoinedList);
                            break;
                        case 3:
                            showHide(key, recentlyActiveList);
                            break;
                        case 5:
                            showHide(key, mayLikeList);
                            break;
                        case 6:
                            showHide(key, handPickedList);
                            break;
                        case 8:
                            showHide(key, ignoredList);
                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }


        });
    }


    /**
     * Routes clicks from cards and banners by view id. Category cards open a list screen with the
     * category in the bundle. The plan views post a click record with the plan-capture payload and
     * token, then show the plan dialog. Any id not listed throws IllegalStateException, so a new
     * clickable view needs a case here.
     */
    @Override
    public void onClick(View view) {
        // The plan-capture payload and token are read up front for the cases that post a click
        // record.
        JSONObject jsonObject = ((AppController) FacebookSdk.getApplicationContext()).planCaptureParameter();
        String token = ((AppController) FacebookSdk.getApplicationContext()).getToken();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case ignore:
                bundle.putString(CATEGORY, IGNORED);
                // The ignored and shortlisted lists open ProfileListHandiPickAndIgnore without a
                // result. The other categories use ProfileListCommonActivity with REQUEST_CODE, so
                // onActivityResult can update their card.
                Intent ignore = new Intent(getActivity(), ProfileListHandiPickAndIgnore.class);
                ignore.putExtras(bundle);
                startActivity(ignore);

                break;

            case recentlyJoined:
                bundle.putString(CATEGORY, RECENTLY_JOINED);
                Intent recentlyJoined = new Intent(getActivity(), ProfileListCommonActivity.class);
                recentlyJoined.putExtras(bundle);

                startActivityForResult(recentlyJoined, REQUEST_CODE);

                break;

            case handiPicked:
                // Only plan levels above 2 open the hand-picked list. Levels 0 to 2 get the
                // tracked click and the plan dialog, which matches the blurred image
                // imageSetHandiPicked shows them.
                if (ProfileData.isUserPremium() > 2) {
                    bundle.putString(CATEGORY, SHORTLISTED);
                    Intent handPickedIntent = new Intent(getActivity(), ProfileListHandiPickAndIgnore.class);
                    handPickedIntent.putExtras(bundle);
                    startActivity(handPickedIntent);
                break;

            } else {
                tmpToggle = new SwitchCompat(getActivity());
                ServerAPI.ClickCapturePlans.clickCapturePlans(FacebookSdk.getApplicationContext(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), jsonObject, token);
                planDialog = CommonMethods.createPlanDialog(getActivity(), 2, 6, true);
                break;
            }
            case profileMayLike:
                bundle.putString(CATEGORY, PROFILES_YOU_MAY_LIKE);
                Intent profileMayLike = new Intent(getActivity(), ProfileListCommonActivity.class);
                profileMayLike.putExtras(bundle);
                startActivityForResult(profileMayLike, REQUEST_CODE);

                break;

            case featuresMatch:
                bundle.putString(CATEGORY, FEATURED_MATCHES);
                Intent featuresMatch = new Intent(getActivity(), ProfileListCommonActivity.class);
                featuresMatch.putExtras(bundle);

                startActivityForResult(featuresMatch, REQUEST_CODE);


                break;

            case recentlyActive:
                bundle.putString(CATEGORY, RECENTLY_ACTIVE);
                Intent recentlyActiveIntent = new Intent(getActivity(), ProfileListCommonActivity.class);
                recentlyActiveIntent.putExtras(bundle);
                // Only this card also passes its loaded profiles as the mylist extra.
                recentlyActiveIntent.putExtra("mylist", recentlyActiveList);

                startActivityForResult(recentlyActiveIntent, REQUEST_CODE);

                break;

            case R.id.editPrefexplore:
                // Switches the main container to the preference editor through replaceFragment.
                replaceFragment(new PreferenceMainFragment());
                break;

            case R.id.add_fab:

                CommonMethods.SyneVikFunction(2);
                break;

            case R.id.countdowntimer:

                // The countdown banner leads to the membership screen and logs its own event.
                Intent intent = new Intent(getActivity(), MembershipActivity.class);
                startActivity(intent);
                EventTracker.logEvent("Free-1-wk-QC-banner-Explore-clicked");
                break;

            case R.id.assisted_planLL:


                try {
                    // The banner's CTA label is added to the shared plan-capture JSON before it is
                    // posted.
                    jsonObject.put("CTA", getResources().getString(R.string.exploreAd));
                    Log.e("CTA", " Banner is " + jsonObject.get("CTA"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tmpToggle = new SwitchCompat(getActivity());
                ServerAPI.ClickCapturePlans.clickCapturePlans(FacebookSdk.getApplicationContext(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), jsonObject, token);

                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Explore_Assisted_Connect_banner", ProfileData.email, ProfileData.userid);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Kept in planDialog so onDestroy can dismiss it if it is still showing.
                planDialog = CommonMethods.createPlanDialog(getActivity(), 2, 6, true);
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }

    }


    /**
     * Reloads all categories when AppController sets block, blockExplore or
     * refreshExploreActionButton. It then sets up the countdown banner and the plan-dependent
     * banner area, and marks item 4 active in the host's container.
     */
    @Override
    public void onResume() {
        super.onResume();


        Log.e("abc", "onresume");
        if (((AppController) getActivity().getApplicationContext()).block || ((AppController) getActivity().getApplicationContext()).blockExplore || ((AppController) getActivity().getApplicationContext()).refreshExploreActionButton) {
            Log.e("abc", "onresume if");
            ((AppController) getActivity().getApplicationContext()).block = false;
            ((AppController) getActivity().getApplicationContext()).blockExplore = false;
            ((AppController) getActivity().getApplicationContext()).refreshExploreActionButton = false;
            // The flags are cleared first, so the next resume does not reload again. The lists and
            // the card map are emptied because replies append to the lists and rebuild the grid
            // from the map.
            featuredList.clear();
            handPickedList.clear();
            recentlyActiveList.clear();
            recentlyJoinedList.clear();
            mayLikeList.clear();
            ignoredList.clear();
            cardViewHashMap.clear();
            serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP, LIMIT, FEATURED_MATCHES), 1);
            serverApiRequest(JodiUrl.getExploreData(SKIP, SHORTLISTED), 6);
            serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP, LIMIT, RECENTLY_ACTIVE), 3);
            serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP, LIMIT, RECENTLY_JOINED), 2);
            serverApiRequest(JodiUrl.getBrowseMatchedListURL(SKIP, LIMIT, PROFILES_YOU_MAY_LIKE), 5);

            serverApiRequest(JodiUrl.getExploreData(SKIP, IGNORED), 8);
        }

        // Current time in milliseconds, compared with the free-plan end time below.
        Long repeatTime = System.currentTimeMillis();


        // The countdown shows only when oneweekfreeplan is set (neither "null" nor empty), still
        // lies in the future, and equals planTimestamp. In every other case the countdown view is
        // hidden.
        if (!ProfileData.oneweekfreeplan.equals("null") && ProfileData.oneweekfreeplan.length() > 0) {

            if (Long.parseLong(ProfileData.oneweekfreeplan) > repeatTime && Long.parseLong(ProfileData.planTimestamp) == Long.parseLong(ProfileData.oneweekfreeplan)) {
                CommonMethods.countDownTimerBanner((TextView) view.findViewById(R.id.days), (TextView) view.findViewById(R.id.hrs), (TextView) view.findViewById(R.id.min), (TextView) view.findViewById(R.id.sec),countDowntimerLL,null);


                countDowntimerLL.setVisibility(View.VISIBLE);

            } else {
                countDowntimerLL.setVisibility(View.GONE);
            }
        } else {
            countDowntimerLL.setVisibility(View.GONE);
        }


        // Plan level 0 resets the carousel and restarts it on the banner pager if one is already
        // in the grid. Levels 1 and 2, while apiCount is not 7, drop the pager but keep bannerLL.
        // Any other case hides both.
        if (ProfileData.isUserPremium() == 0) {


            flag = 0;
            currentPage = 0;
            // The pager is found by the banner id that viewPager gives it. It is absent until a
            // free user has at least two cards.
            ViewPager pager = getActivity().findViewById(banner);
            if (pager != null) {
                carouselFun(pager);


            }
            bannerLL.setVisibility(View.VISIBLE);
        } else if ((ProfileData.isUserPremium() == 1 || ProfileData.isUserPremium() == 2) && apiCount != 7) {
            ViewPager pager = getActivity().findViewById(banner);
            if (pager != null) {
                flexboxLayout.removeView(pager);
            }
            bannerLL.setVisibility(View.VISIBLE);
        } else {
            ViewPager pager = getActivity().findViewById(banner);
            if (pager != null) {
                flexboxLayout.removeView(pager);

            }
            bannerLL.setVisibility(View.GONE);
        }


        // A failure while reaching the host's container is only logged.
        try {
            ((MainLandingActivity) getActivity()).mainContainerFragment.makeItemActive(4);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Turns a category's reply into a card. Every key except 6 needs at least one profile, while
     * key 6 always draws the hand-picked card, with a null profile when the list is empty. Each
     * drawn card adds one to totalView and takes its label from string resources.
     */
    public void showHide(int key, ArrayList<BrowseProfileData> array) {

        switch (key) {
            case 1:
                if (array.size() > 0) {
                    totalView++;
                    BrowseProfileData browseProfileData = array.get(0);
                    Context context = FacebookSdk.getApplicationContext();
                    String text = context.getResources().getString(R.string.featured_match);
                    // getContext() is null once the fragment is detached, and commonCardView then
                    // returns without drawing, although totalView has already been counted.
                    commonCardView(getContext(), featuresMatch, browseProfileData, text, featuresMatchIV);
                }
                break;

            case 2:
                if (array.size() > 0) {
                    totalView++;
                    BrowseProfileData browseProfileData = array.get(0);
                    Context context = FacebookSdk.getApplicationContext();
                    String text = context.getResources().getString(R.string.recently_join);
                    commonCardView(getContext(), recentlyJoined, browseProfileData, text, recentlyJoinedIV);
                }
                break;

            case 3:
                if (array.size() > 0) {
                    totalView++;
                    BrowseProfileData browseProfileData = array.get(0);
                    Context context = FacebookSdk.getApplicationContext();
                    String text = context.getResources().getString(R.string.recent_active);
                    commonCardView(getContext(), recentlyActive, browseProfileData, text, recentlyActiveIV);
                }
                break;

            case 5:
                if (array.size() > 0) {
                    totalView++;
                    BrowseProfileData browseProfileData = array.get(0);
                    Context context = FacebookSdk.getApplicationContext();
                    String text = context.getResources().getString(R.string.may_you_like);
                    commonCardView(getContext(), profileMayLike, browseProfileData, text, profileMayLikeIV);
                }
                break;
            case 6:

                // The handpicked card is shown even when the list is empty
                BrowseProfileData browseProfileData = array.size() == 0 ? null : array.get(0);

                totalView++;
                Context context = FacebookSdk.getApplicationContext();
                String text = context.getString(R.string.handipicked);
                commonCardView(getContext(), handiPicked, browseProfileData, text, handiPickedIV);


                break;

            case 8:
                if (array.size() > 0) {
                    totalView++;
                    BrowseProfileData browseProfileData1 = array.get(0);
                    Context context1 = FacebookSdk.getApplicationContext();
                    String text1 = context1.getResources().getString(R.string.ignore_profile);
                    commonCardView(getContext(), ignore, browseProfileData1, text1, ignoreIV);
                }
                break;
        }


    }


    /**
     * Fills the pager with the four slide drawables and, only while flag is 0, starts a timer that
     * advances it. For example, currentPage 3 shows slide 3 and becomes 4; the next tick finds 4,
     * resets it to 0 and shows slide 0.
     */
    void carouselFun(ViewPager pager) {

        sliderArray = new ArrayList<Integer>();
        for (int i = 0; i < sliderList.length; i++)
            sliderArray.add(sliderList[i]);

        // The adapter needs the activity, so a detached fragment leaves the pager without one.
        if (getActivity() != null)
            pager.setAdapter(new SlidingAdapterForExploreMainFragment(getActivity(), sliderArray));

        /*After setting the adapter use the timer */

        if (flag == 0) {
            handler = new Handler();


            // The runnable captures this pager, so a different pager needs a new timer. viewPager
            // and onResume reset flag to 0 before calling here for that reason.
            runnable = new Runnable() {
                public void run() {
                    if (currentPage == sliderList.length) {
                        currentPage = 0;
                    }
                    pager.setCurrentItem(currentPage++, true);
                }
            };

            // Each tick is posted to the handler created here on the main thread. The first tick
            // comes after 500 ms, then one every 3000 ms.
            if (swipeTimer != null) {
                // Any earlier timer is cancelled, so only one timer advances the carousel.
                swipeTimer.cancel();
            }
            swipeTimer = CommonMethods.startSwipeTimer(handler, runnable, 3000);
            flag = 1;
        }

    }


    /**
     * Hands totalView to AppController only if a card was counted, then resets it to -1 so the
     * next round of replies counts from scratch. For free users it also cancels the swipe timer
     * and resets the slide position; onResume restarts the carousel.
     */
    @Override
    public void onPause() {
        super.onPause();
        apiCount = 0;

        if (totalView != -1) {
            ((AppController) FacebookSdk.getApplicationContext()).totalViewCount = totalView;
        }
        totalView = -1;

        // Stops the shimmer in case no reply has arrived yet.
        ExploreShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
        if (ProfileData.isUserPremium() == 0) {

            if (swipeTimer != null) {
                currentPage = 0;
                swipeTimer.cancel();
            }

        }
    }

    /**
     * Uses the fragment's class name as both tag and back-stack name. If no fragment with that tag
     * exists, it replaces the main container with a fade and pushes a back-stack entry. Otherwise
     * it pops back to the existing entry, keeping that entry because the flag is 0, and runs
     * pending transactions at once.
     */
    private void replaceFragment(Fragment fragment) {


        String backStateName = fragment.getClass().getName();

        Log.e("Tag", backStateName + " backstatename");
        FragmentManager manager = getActivity().getSupportFragmentManager();

        if (manager.findFragmentByTag(backStateName) == null) {
            Log.e("Inside", backStateName + " backstatename");
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.fragment_main_app, fragment, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStateName);
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state.
            ft.commitAllowingStateLoss();


        } else {

            try {
                manager.popBackStackImmediate(backStateName, 0);
                manager.executePendingTransactions();
                Log.e("Else", backStateName + " backstatename");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();


        }
    }

    /**
     * Applies changes reported by a list screen. With RESULT_OK and a refresh extra longer than
     * one character, the key extra picks the card position (0 featured to 5 ignored), and the size
     * extra is compared with "0". Any exception, such as a missing extra or a null key, is caught
     * and leaves the grid unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE) {
                // Make sure the request was successful
                if (resultCode == Activity.RESULT_OK) {

                    if (data.getStringExtra("refresh").length() > 1) {
                        String key = data.getStringExtra("key");
                        String size = data.getStringExtra("size");

                        int positionof = -1;
                        switch (key) {
                            case "Featured Matches":
                                positionof = 0;
                                break;
                            case "Recently Joined":
                                positionof = 1;
                                break;
                            case "Recently Active":
                                positionof = 2;
                                break;
                            case "Profiles You May Like":
                                positionof = 3;
                                break;
                            case "Handpicked Matches":
                                positionof = 4;

                                break;
                            case "ignore_profile":
                                positionof = 5;


                                break;
                        }
                        // Positions 0 to 4 fall through into case 5, so the size check below runs
                        // for them too. For example, "Recently Joined" with size "0" gives
                        // position 1, lowers totalViewCount by one and removes card 304.
                        switch (positionof) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                // For Handpicked Matches the count is lowered and the picture
                                // refreshed here, and the size check below still runs afterwards.
                                if (key.equals("Handpicked Matches")) {

                                    ((AppController) FacebookSdk.getApplicationContext()).totalViewCount = ((AppController) FacebookSdk.getApplicationContext()).totalViewCount - 1;
                                    ImageView imageView = getActivity().findViewById(handiPickedIV);
                                    imageUpdate(imageView);

                                }
                            case 5:
                                if (size.equals("0")) {

                                    ((AppController) FacebookSdk.getApplicationContext()).totalViewCount = ((AppController) FacebookSdk.getApplicationContext()).totalViewCount - 1;

                                    // Only the four common categories have their card removed; the
                                    // hand-picked and ignored cards stay in the grid.
                                    switch (positionof) {
                                        case 0:
                                            if (getActivity() != null) {
                                                if (getActivity().findViewById(featuresMatch) != null)
                                                {
                                                    CardView cardView = getActivity().findViewById(featuresMatch);
                                                    flexboxLayout.removeView(cardView);

                                                }
                                            }
                                            break;
                                        case 1:
                                            if (getActivity() != null) {
                                                if (getActivity().findViewById(recentlyJoined) != null)
                                                {
                                                    CardView cardView = getActivity().findViewById(recentlyJoined);
                                                    flexboxLayout.removeView(cardView);

                                                }
                                            }
                                            break;
                                        case 2:
                                            if (getActivity() != null) {
                                                if (getActivity().findViewById(recentlyActive) != null)
                                                {
                                                    CardView cardView = getActivity().findViewById(recentlyActive);
                                                    flexboxLayout.removeView(cardView);

                                                }
                                            }
                                            break;
                                        case 3:
                                            if (getActivity() != null) {
                                                if (getActivity().findViewById(profileMayLike) != null)
                                                {
                                                    CardView cardView = getActivity().findViewById(profileMayLike);
                                                    flexboxLayout.removeView(cardView);

                                                }
                                            }


                                            break;
                                        case 4:

                                            break;
                                        case 5:

                                            break;

                                    }

                                } else {

                                    // A size other than "0" keeps the card and shows the picture
                                    // URL left in AppController.imageUrl.
                                    switch (positionof) {
                                        case 0:
                                            ImageView imageView = getActivity().findViewById(featuresMatchIV);
                                            imageUpdate(imageView);


                                            break;
                                        case 1:
                                            imageView = getActivity().findViewById(recentlyJoinedIV);
                                            imageUpdate(imageView);


                                            break;
                                        case 2:
                                            imageView = getActivity().findViewById(recentlyActiveIV);
                                            imageUpdate(imageView);


                                            break;
                                        case 3:
                                            imageView = getActivity().findViewById(profileMayLikeIV);
                                            imageUpdate(imageView);


                                            break;
                                        case 4:
                                            imageView = getActivity().findViewById(handiPickedIV);
                                            imageUpdate(imageView);


                                            break;
                                        case 5:
                                            imageView = getActivity().findViewById(ignoreIV);
                                            imageUpdate(imageView);


                                            break;

                                    }
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds a 156 dp square card with 16 dp corners, the category picture and an overlay holding
     * the label at the bottom. It gives the card the category id and this fragment as click
     * listener, then rebuilds the whole grid from cardViewHashMap in id order.
     */
    public void commonCardView(Context context, int id, BrowseProfileData browseProfileData, String commonText, int viewId) {


        // A null context, as after detaching, draws nothing.
        if (context == null)
            return;


        CardView cardView = new CardView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = CommonMethods.convertDpToPixel(context, 156);
        layoutParams.width = CommonMethods.convertDpToPixel(context, 156);
        cardView.setLayoutParams(layoutParams);
        cardView.setRadius(CommonMethods.convertDpToPixel(context, 16));
        cardView.setId(id);
        cardView.setOnClickListener(this);


        RelativeLayout relativeLayout = new RelativeLayout(context);


        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.alignWithParent = true;
        relativeLayout.setLayoutParams(relativeLayoutParams);

        RelativeLayout relativeLayout1 = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParams1.alignWithParent = true;
        relativeLayout1.setLayoutParams(relativeLayoutParams);
        // This overlay layer, tinted with overlaylight, sits above the picture because it is added
        // to the card second.
        relativeLayout1.setBackgroundColor(getResources().getColor(R.color.overlaylight));

        RelativeLayout relativeLayout2 = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayoutParams2.alignWithParent = true;

        relativeLayout2.setLayoutParams(relativeLayoutParams2);

        relativeLayout2.setGravity(Gravity.BOTTOM | Gravity.CENTER);

        relativeLayout2.addView(commonTextView(context, commonText));

        relativeLayout1.addView(relativeLayout2);
        // The hand-picked card uses its own image rule, which can blur the picture by plan level.
        if (id == handiPicked)
            relativeLayout.addView(imageSetHandiPicked(context, browseProfileData, viewId));
        else
            relativeLayout.addView(imageSet(context, browseProfileData, viewId));

        relativeLayout.addView(relativeLayout1);
        cardView.addView(relativeLayout);


        // A repeated id replaces the old card. Sorting by id keeps the grid order fixed whatever
        // order the replies come in.
        cardViewHashMap.put(id, cardView);
        if (cardViewHashMap.size() > 0) {
            cardViewHashMap = sortByKey(cardViewHashMap);
            // All views, including any banner pager, are removed and re-added in sorted order.
            flexboxLayout.removeAllViews();
            int key = 0;
            // key is the 1-based position: odd positions get left and top margins of 18 dp, even
            // ones get top and right. For example, with cards 301 and 304, card 301 is position 1
            // with the left margin and card 304 is position 2 with the right margin.
            for (Map.Entry<Integer, CardView> entry : cardViewHashMap.entrySet()) {
                key++;
                CardView view_child = entry.getValue();
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view_child.getLayoutParams();
                if (key % 2 == 0)
                    p.setMargins(0, CommonMethods.convertDpToPixel(getContext(), 18), CommonMethods.convertDpToPixel(getContext(), 18), 0);

                else
                    p.setMargins(CommonMethods.convertDpToPixel(getContext(), 18), CommonMethods.convertDpToPixel(getContext(), 18), 0, 0);


                view_child.requestLayout();
                // A view must leave its old parent before addView, or addView throws
                // IllegalStateException.
                if (view_child.getParent() != null) {
                    ((ViewGroup) (view_child.getParent())).removeView(view_child);
                }
                flexboxLayout.addView(view_child);

                // Free users get the banner carousel after the second card
                if (ProfileData.isUserPremium() == 0 && key == 2) {
                    // Each rebuild creates a fresh pager through viewPager, which cancels the
                    // previous timer and starts a new carousel.
                    flexboxLayout.addView(viewPager(getContext()));
                }

            }

        }


    }


    /**
     * Returns a LinkedHashMap copy that iterates in ascending key order and leaves the input map
     * unchanged. For example, keys 304, 301 and 306 come back as 301, 304, 306.
     */
    public static HashMap<Integer, CardView>
    sortByKey(HashMap<Integer, CardView> hm) {
        // Create a list from elements of HashMap
        List<Map.Entry<Integer, CardView>> list =
                new LinkedList<Map.Entry<Integer, CardView>>(hm.entrySet());

        // Sort the list
        Collections.sort(list, (o1, o2) -> (o1.getKey()).compareTo(o2.getKey()));

        // put data from sorted list to hashmap
        HashMap<Integer, CardView> temp = new LinkedHashMap<Integer, CardView>();
        for (Map.Entry<Integer, CardView> aa : list) {
            temp.put(aa.getKey(), aa.getValue());
        }
        return temp;
    }


    /**
     * The label fills its parent, with the text at bottom centre, a 10 dp bottom margin and the
     * bannerTxt style.
     */
    public TextView commonTextView(Context context, String commonText) {
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams layoutParamsTV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParamsTV.setMargins(0, 0, 0, CommonMethods.convertDpToPixel(getContext(), 10));
        textView.setLayoutParams(layoutParamsTV);
        textView.setText(commonText);
        textView.setTextAppearance(context, R.style.bannerTxt);
        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        return textView;
    }

    /**
     * Creates the 100 dp banner pager with an 18 dp top margin and the banner id, so onResume can
     * find it. It resets flag and currentPage and cancels any timer, so carouselFun starts a fresh
     * carousel on this pager.
     */
    public ViewPager viewPager(Context context) {
        ViewPager viewPager = new ViewPager(FacebookSdk.getApplicationContext());
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        pagerParams.height = CommonMethods.convertDpToPixel(context, 100);
        pagerParams.setMargins(0, CommonMethods.convertDpToPixel(getContext(), 18), 0, 0);
        viewPager.setLayoutParams(pagerParams);
        viewPager.setId(banner);
        flag = 0;
        currentPage = 0;
        if (swipeTimer != null) {

            currentPage = 0;
            swipeTimer.cancel();
        }

        carouselFun(viewPager);
        return viewPager;
    }

    /**
     * Loads the profile's first image URL with Glide, showing the user's avatar while loading and
     * the broken-image drawable on failure; with no images it shows the avatar directly.
     * browseProfileData must not be null here, and only the hand-picked card, which uses
     * imageSetHandiPicked, can receive a null profile.
     */
    public ImageView imageSet(Context context, BrowseProfileData browseProfileData, int viewId) {
        ImageView imageView = new ImageView(context);

        imageView.setId(viewId);


        if (browseProfileData.imageList != null && browseProfileData.imageList.size() > 0) {


            Glide.with(FacebookSdk.getApplicationContext()).
                    load(browseProfileData.imageList.get(0))
                    .placeholder(ProfileData.getAvatarPic())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.borken_image)
                    .into(imageView);
        } else {

            imageView.setImageDrawable(getResources().getDrawable(ProfileData.getAvatarPic()));
        }
        return imageView;
    }

    /**
     * Plan levels 0 to 2 always see the blurred drawable. Higher levels see the first image, or
     * the blurred drawable when the profile is null (empty list) or has no images.
     */
    public ImageView imageSetHandiPicked(Context context, BrowseProfileData browseProfileData, int viewId) {
        ImageView imageView = new ImageView(context);

        imageView.setId(viewId);

        if (ProfileData.isUserPremium() >= 0 && ProfileData.isUserPremium() < 3) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.blur_image));

        } else if (browseProfileData != null && browseProfileData.imageList != null && browseProfileData.imageList.size() > 0) {


            Glide.with(FacebookSdk.getApplicationContext()).
                    load(browseProfileData.imageList.get(0))
                    .placeholder(ProfileData.getAvatarPic())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.borken_image)
                    .into(imageView);
        } else {

            imageView.setImageDrawable(getResources().getDrawable(R.drawable.blur_image));
        }
        return imageView;
    }

    /**
     * Shows AppController.imageUrl, or the avatar when it is empty, then clears it so a later
     * update without a new URL falls back to the avatar.
     */
    public void imageUpdate(ImageView imageView) {
        if (((AppController) FacebookSdk.getApplicationContext()).imageUrl.isEmpty()) {

            imageView.setImageDrawable(getResources().getDrawable(ProfileData.getAvatarPic()));

        } else {
            Glide.with(FacebookSdk.getApplicationContext()).
                    load(((AppController) FacebookSdk.getApplicationContext()).imageUrl)
                    .placeholder(ProfileData.getAvatarPic())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.borken_image)
                    .into(imageView);
        }
        ((AppController) FacebookSdk.getApplicationContext()).imageUrl = "";
    }


}
