/*
 * Shows a paged, snapping list of profiles for one of two categories chosen by the launching
 * intent: ignored or shortlisted. onCreate sets up the toolbar and calls init, which sets sortBy,
 * from and status from the category, fires the first request and wires the adapter to the shared
 * profileList. Each page from serverApiRequest is appended to that list, and the scroll listener
 * asks for the next page near the end, guarded by skip and isMoreDataAvailable.
 * actionTakenCallBack marks a profile, shows an overlay and moves on after a delay. onResume and
 * onActivityResult clear the list and reload from the first page when asked.
 */
package com.milavia.jodi365.ExploreSection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.BrowseProfileData;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.BrowseAPI;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.MyRecycler;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SharedPreferenceManager;
import com.milavia.jodi365.helper.SpeedyLinearLayoutManager;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two ResponseCallback methods, callback and actionTakenCallBack, are the entry points from
 * outside; everything else is driven by lifecycle calls and the scroll listener.
 */
public class ProfileListHandiPickAndIgnore extends AppCompatActivity implements ResponseCallback {

    private LinearLayout contactus, noDataLL;
    private BrowseAPI browseAPI;
    private ShimmerFrameLayout BrowseShimmerViewContainer;
    public MyRecycler recyclerView;
    private ProfileSingleAdapter mAdapter;
    TextView profileListToolbarText;

    /**
     * CATEGORY is the intent extra key that picks the list; the other strings are sort keys passed
     * to JodiUrl.getExploreData, and init handles only IGNORED and SHORTLISTED.
     */
    private final String CATEGORY = "category";
    private final String RECENTLY_JOINED = "signuptime";
    private final String RECENTLY_ACTIVE = "accesstime";
    private final String PROFILES_YOU_MAY_LIKE = "degreeofmatch";
    private final String FEATURED_MATCHES = "featured";
    private final String WHO_VIEWED_ME = "viewedIn";
    private final String VIEWED = "viewedOut";
    private final String SHORTLISTED = "shortlisted";
    private final String IGNORED = "blocked";

    /**
     * Read from AppController in onCreate before init, because both BrowseAPI and every request in
     * serverApiRequest send it.
     */
    private String token = "";
    private String sortBy = "";

    /**
     * skip is the offset of the next page and moves in steps of 10; from is set by init to 17 for
     * ignored and 15 for shortlisted.
     */
    private int skip = 0, from = 15;
    private ArrayList<BrowseProfileData> profileList = new ArrayList<>();

    /**
     * Index of the first visible row when scrolling last settled, used to decide when to fetch the
     * next page.
     */
    private int mCurrentTilePos = 0;
    /**
     * Gate for paging: cleared while a request is in flight or after an empty page, set again by a
     * non-empty page or an error.
     */
    private boolean isMoreDataAvailable = true;
    /**
     * Public so other code can raise them; the scroll listener and DialogBoxOverlay read them and
     * reset them to 0. ignore is true only for the ignored list.
     */
    public int ignoreBtn = 0, sendBtn = 0;
    public boolean ignore = false;
    /**
     * Any activity result carrying this code triggers a full reload in onActivityResult.
     */
    final int REQUEST_CODE = 5;
    public Dialog overlayDialog;

    /**
     * The adapter receives this value once, where it is built in init(), so it must be set before
     * then: 2 for ignored, 1 for shortlisted, 0 when no extras arrive.
     */
    int status = 0;

    /**
     * Assigned only in showHideSnackbar, before the snackbar is shown, so the OKAY action always
     * finds it set.
     */
    public SharedPreferences sharedPreferences;
    public Snackbar snackbar;
    /**
     * SNACKBAR names the preferences file and FLAG the key that records whether the scroll hint
     * was dismissed.
     */
    public static final String SNACKBAR = "snackbar";
    public static final String FLAG = "flag";
    public TextView headingTV;
    public TextView subheadingTV;
    public TextView contacusTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list_common);
        token = ((AppController) this.getApplication().getApplicationContext()).getToken();
        Toolbar toolbar = findViewById(R.id.profileListToolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_black_24dp);
            drawable.setTint(getResources().getColor(R.color.jodiRadioSelected));
            toolbar.setOverflowIcon(drawable);
        }

        // init must run after setContentView, since it looks up every view, and before the
        // listener below, because it assigns contactus.
        init();
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileListHandiPickAndIgnore.this, ContactUsActivity.class);
                // Passes 14 under the "from" extra so the contact screen can tell where it was
                // opened from.
                i.putExtra("from",14);
                startActivity(i);
            }
        });
    }

    /**
     * Binds the views, reads the category from the intent and fires the first page, then builds
     * BrowseAPI, the adapter and the scroll listener. status and ignore must be set by the switch
     * before the adapter is built, since the adapter receives status only once.
     */
    public void init() {
        profileListToolbarText = findViewById(R.id.profileListToolbarText);
        BrowseShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        noDataLL = findViewById(R.id.noDataTv);
        recyclerView = findViewById(R.id.recycler_view_browse_card);
        contactus = findViewById(R.id.contacus);
        headingTV = findViewById(R.id.heading);
        subheadingTV = findViewById(R.id.subheading);
        contacusTV = findViewById(R.id.contacthadnipick);
        // The shimmer keeps running until the first response hides it in serverApiRequest.
        BrowseShimmerViewContainer.startShimmerAnimation();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras must carry the category key, because switching on a null String throws
            // NullPointerException. A value other than the two cases sends no request and leaves
            // status at 0.
            String which = bundle.getString(CATEGORY);
            switch (which) {
                case IGNORED:
                    profileListToolbarText.setText(getResources().getString(R.string.ignore_profile));
                    sortBy = IGNORED;
                    from = 17;
                    ignore = true;
                    status = 2;
                    // The first page always starts at skip 0; later pages come from the scroll
                    // listener.
                    serverApiRequest(JodiUrl.getExploreData(skip,IGNORED));
                    break;
                case SHORTLISTED:
                    profileListToolbarText.setText(getResources().getString(R.string.handipicked));
                    sortBy = SHORTLISTED;
                    from = 15;
                    // Only the shortlisted list replaces the empty-state text and shows the
                    // contact link.
                    headingTV.setText("Please await our call.");
                    subheadingTV.setText(getResources().getText(R.string.yourrelationship));
                    contactus.setVisibility(View.VISIBLE);
                    status = 1;
                    serverApiRequest(JodiUrl.getExploreData(skip,sortBy));
                    break;
            }
        } else {
            // With no focused view there is nothing to anchor the snackbar to, so a missing bundle
            // then shows nothing.
            if (getCurrentFocus() != null) {
                Snackbar snackbar = Snackbar.make(getCurrentFocus(), "Something went wrong", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.textblackcolor));
                snackbar.show();
            }
        }
        browseAPI = new BrowseAPI(this, token);
        // The adapter holds the same profileList instance, so appending to the list and notifying
        // is enough to show new rows.
        mAdapter = new ProfileSingleAdapter(profileList, this, browseAPI,status);
        RecyclerView.LayoutManager mLayoutManager = new SpeedyLinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Snaps scrolling to whole items, so one profile settles at a time and SCROLL_STATE_IDLE
        // marks a new page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);


        //code for triggering next api
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    /** This will be triggered when user scroll ends */
                    if (profileList.size() >= 1) {
                        // Outside the ignored list, when both flags are still 1 after a scroll,
                        // the first profile is dropped. The range notification rebinds the
                        // remaining rows, whose positions have all shifted by one.
                        if(!ignore && ignoreBtn == 1 && sendBtn == 1){
                            ignoreBtn = 0; sendBtn = 0;
                            profileList.remove(0);
                            mAdapter.notifyItemRemoved(0);
                            mAdapter.notifyItemRangeChanged(0,profileList.size());
                        }
                        mCurrentTilePos = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
                        // findFirstVisibleItemPosition returns NO_POSITION (-1) when nothing is
                        // visible; clamping to 0 keeps the prefetch test below meaningful.
                        mCurrentTilePos = (mCurrentTilePos >= 0) ? mCurrentTilePos : 0;
                        System.out.println("POS position scroll page " + mCurrentTilePos);
                        // Worked example: with 10 profiles loaded, settling on position 7 (10 - 3)
                        // raises skip from 0 to 10 and requests the next page. Clearing
                        // isMoreDataAvailable blocks repeat requests until a response arrives; a
                        // non-empty page sets it back to true.
                        if ((profileList.size() - 3) <= mCurrentTilePos && isMoreDataAvailable) {
                            skip = skip + 10;
                            isMoreDataAvailable = false;
                            serverApiRequest(JodiUrl.getExploreData(skip,sortBy));
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a GET with the session token and, on success, reads result.userdata and appends one
     * BrowseProfileData per element. The shimmer is hidden on every outcome. The list change and
     * the scroll hint check run after every parsed page.
     */
    public void serverApiRequest(String url) {
        Log.e("url is: ", "calling " + url);
        ServerAPI.JsonObjectRequest(getApplicationContext(), Request.Method.GET,
                null, url, token, false, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {

                        BrowseShimmerViewContainer.stopShimmerAnimation();
                        BrowseShimmerViewContainer.setVisibility(View.GONE);

                        try {
                            final JSONObject jsonObject = result.getJSONObject("result");

                            if (jsonObject != null) {
                                JSONArray jArray = jsonObject.getJSONArray("userdata");
                                Log.e("abc",""+jArray.length());
                                Log.e("result length ", " is " + jArray.length());
                                // A page with no elements stops further paging until a reload
                                // resets skip and this flag.
                                isMoreDataAvailable = jArray.length() > 0;
                                // Only an empty first page swaps the list for the empty view; an
                                // empty later page leaves the rows already loaded in place.
                                if (skip == 0 && jArray.length() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    noDataLL.setVisibility(View.VISIBLE);

                                } else {

                                   for (int i = 0; i < jArray.length(); ++i) {
                                        Log.e("alias is ", " => " + jArray.getJSONObject(i).getString("alias"));
                                        BrowseProfileData data = new BrowseProfileData(jArray.getJSONObject(i));
                                        profileList.add(data);
                                    }

                                }

                            }
                            // A JSONException from missing keys skips both this refresh and the
                            // hint, leaving the list as it was.
                            mAdapter.notifyDataSetChanged();
                            showHideSnackbar(profileList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(JSONArray result) {
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                    }

                    @Override
                    public void onError(VolleyError result) {
                        BrowseShimmerViewContainer.stopShimmerAnimation();
                        BrowseShimmerViewContainer.setVisibility(View.GONE);
                        // Rolls skip back so the failed page is asked for again on the next
                        // settled scroll: a failure at skip 10 returns it to 0, and skip 0 stays
                        // 0.
                        if (skip >= 10) skip = skip - 10;
                        isMoreDataAvailable = true;
                        Snackbar.make(findViewById(R.id.parent), "Something went wrong", Snackbar.LENGTH_LONG).show();
                    }
                });
    }


    @Override
    public void callback(JSONObject response) {
        if (getApplicationContext() != null) {
            if (response != null) {
                System.out.println("inside callback function response");
                System.out.println("Response" + response);
                try {
                    JSONArray jsonArray = response.getJSONObject("result").getJSONArray("userdata");
                    if (jsonArray.length() == 0) {
                        isMoreDataAvailable = false;
                        if (skip == 0) {
                            noDataLL.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            Log.e("section", "inside 0 res");
                        }

                    } else {
                        Log.e("section", "inside else res");
                        // The views are switched back here because an earlier empty first page may
                        // have hidden the list.
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLL.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            BrowseProfileData data = new BrowseProfileData(jsonArray.getJSONObject(i));
                            profileList.add(data);
                        }
                        mAdapter.notifyDataSetChanged();
                        isMoreDataAvailable = true;
                    }
                } catch (JSONException e) {
                    isMoreDataAvailable = false;
                    e.printStackTrace();
                }
            } else {
                isMoreDataAvailable = false;
                noDataLL.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                System.out.println("inside callback function response null");
            }
        }
    }

    /**
     * Shows the scroll hint only when more than one profile is loaded and the saved flag reads
     * "false". The first call stores "false", and OKAY stores "true", so after one dismissal the
     * hint never appears again.
     */
    private void showHideSnackbar(ArrayList<BrowseProfileData> profileList) {
        if(profileList.size()>1){
            //showSnackbar
            snackbar = Snackbar.make(findViewById(R.id.parent),
                    "Scroll down to view next profile.", Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction("OKAY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(FLAG, "true");
                    editor.commit();
                    snackbar.dismiss();
                }
            });
            Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_light);
            View snackbarView = snackbar.getView();
            // snackbar_text and snackbar_action are the Material snackbar's own view ids, used to
            // restyle its text and button.
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);

            textView.setTextSize(16);
            textView.setTypeface(typeface);
            Typeface typefaceAction = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
            TextView action = (TextView) snackbarView.findViewById(R.id.snackbar_action);
            action.setTextSize(14);
            action.setTypeface(typefaceAction);
            snackbar.setActionTextColor(getResources().getColor(R.color.countdowplan));
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.textblackcolor));

            sharedPreferences = getSharedPreferences(SNACKBAR, Context.MODE_PRIVATE); // 0 - for private mode
            if(!sharedPreferences.contains(FLAG)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(FLAG, "false");
                editor.commit();
            }
            // The default "" is not "false", so if the key were missing the hint would not show;
            // the block above makes sure it is present.
            String flag = sharedPreferences.getString(FLAG,"");
            if(flag.equals("false")){
                snackbar.show();
            }

        }
    }

    /**
     * type 1 opens the interest dialog whether or not the action succeeded, and type 3 bumps the
     * ignore counter. Only a successful action marks the row, shows the overlay and moves on.
     * Example with 3 profiles: acting on position 1 scrolls to position 2 after two seconds;
     * acting on position 2 removes it and swaps the list for the empty view.
     */
    @Override
    public void actionTakenCallBack(boolean status, int position, int type) {
        if(type == 1){
            CommonMethods.createInterestDialog(getApplicationContext(),status,0);
        }

        if (status) {
            // DialogBoxOverlay builds a new dialog on each call, so the visibility check applies
            // to the fresh instance.
            DialogBoxOverlay();
            if (overlayDialog != null && !overlayDialog.isShowing()) {
                overlayDialog.show();
            }
            // Guards against a position that no longer exists, for example after the first row was
            // removed on scroll.
            if (profileList != null && profileList.size() > position) {
                profileList.get(position).isActionTaken = true;
                profileList.get(position).type = type;
                mAdapter.notifyItemChanged(position);
                if (profileList.size() > position + 1) {
                    if (position == 0)
                        imageUrl(profileList, position + 1);
                    try {
                        // The overlay stays up for 2000 ms, then is dismissed just before the
                        // scroll to the next profile.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // runOnUiThread keeps the dismissal and scroll on the main thread,
                                // since both touch views.
                                if (getApplicationContext() != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (overlayDialog != null && overlayDialog.isShowing()) {
                                                overlayDialog.dismiss();
                                            }
                                            recyclerView.smoothScrollToPosition(position + 1);
                                        }

                                    });
                                }
                            }
                        }, 2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (overlayDialog != null && overlayDialog.isShowing()) {
                        overlayDialog.dismiss();
                    }
                    profileList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    noDataLL.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
        if (type == 3) {
            toolTipCheckCondition();
        }
    }

    /**
     * Picks the overlay icon from the flags and clears each flag it reads. If both are set the
     * sent icon wins, since it is applied last. Because of this clearing, the scroll listener only
     * sees both flags at 1 when no overlay was built after they were set.
     */
    public void DialogBoxOverlay() {

        overlayDialog = new Dialog(ProfileListHandiPickAndIgnore.this, R.style.LargeDialog);
        overlayDialog.setContentView(R.layout.dialog_box_overlay_browse);
        ImageView overlay_icon = overlayDialog.findViewById(R.id.overlay_icon);
        overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (ignoreBtn == 1) {
            ignoreBtn = 0;
            overlay_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_ignored_new));
        }

        if (sendBtn == 1) {
            overlay_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_interest_sent_new));
            sendBtn = 0;

        }
    }


    @Override
    protected void onResume() {
        // When AppController reports an action taken on another screen, the first profile is
        // marked and, after one second, the list scrolls to the second. The flag is cleared first
        // so the step runs once per action.
        if (profileList != null && profileList.size() > 1 && ((AppController) getApplication()).isAction) {
            ((AppController) getApplication()).isAction = false;
            profileList.get(0).isActionTaken = true;
            mAdapter.notifyItemChanged(0);
            if (profileList.size() > 1) {
                try {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollToPosition(0 + 1);
                                }

                            });
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                profileList.remove(0);
                mAdapter.notifyItemRemoved(0);
                noDataLL.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        // A block made elsewhere clears the list and reloads it from the first page.
        if (((AppController) getApplication()).block) {
            ((AppController) getApplication()).block = false;
            ((AppController) getApplication()).blockExplore = true;
            profileList.clear();
            mAdapter.notifyDataSetChanged();
            skip = 0;
            // The reload starts at skip 0 with the same sortBy the list was opened with.
            serverApiRequest(JodiUrl.getExploreData(skip,sortBy));
        }

        // The superclass call comes last here, after the list state has been updated.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishing first closes the screen, so the superclass call has no further screen to
        // return to within this activity.
        this.finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:

                // With exactly one back stack entry the screen is closed; otherwise the up button
                // behaves like the back key.
                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                if (backStackEntryCount == 1) {
                    this.finish();
                } else {
                    super.onBackPressed();
                }

                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * pos must be below the list size; actionTakenCallBack checks size > position + 1 before
     * passing position + 1. Profiles without images leave the stored URL unchanged.
     */
    public void imageUrl(ArrayList<BrowseProfileData> profileList, int pos) {

        if (profileList.size() > 0) {
            BrowseProfileData data = profileList.get(pos);
            if (data.imageList != null && data.imageList.size() > 0) {
                ((AppController) getApplicationContext()).imageUrl = data.imageList.get(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so returning with this request code always clears the list and
        // reloads from the first page.
        if (requestCode == REQUEST_CODE) {
            //page refresh
            profileList.clear();
            mAdapter.notifyDataSetChanged();
            skip = 0;
            serverApiRequest(JodiUrl.getExploreData(skip,sortBy));
        }
    }

    /**
     * Counts ignore actions in shared preferences, capped at 3: a stored 2 becomes 3, and a stored
     * 3 is left as it is.
     */
    public void toolTipCheckCondition() {
        int ignoreCount = SharedPreferenceManager.getInstance(getApplicationContext()).getData("IgnoreCount", 0);
        if (ignoreCount < 3) {
            ignoreCount = ignoreCount + 1;
            SharedPreferenceManager.getInstance(getApplicationContext()).saveData("IgnoreCount", ignoreCount);
        }
    }

}
