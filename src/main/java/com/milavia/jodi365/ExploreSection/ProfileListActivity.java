/*
 * Shows one paged list of profiles for the category passed in the intent extra "category".
 * onCreate uses that category to pick the toolbar title, sortBy and the from code, then requests
 * the first page at skip 0. Scrolling moves skip forward by LIMIT and calls requestPage, which
 * builds the URL from sortBy. Every response appends its rows to profileList, the same list object
 * the adapter reads, and then notifies the adapter. A tap opens FullProfileActivity with the row's
 * userid and from as "type", and onResume reloads from offset 0 when AppController.block is set.
 */
package com.milavia.jodi365.ExploreSection;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.NotificationNew.NotificationListData;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.RecyclerItemClickListener;
import com.milavia.jodi365.helper.ServerAPI;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProfileListAdapter mProfileListAdapter;
    /**
     * The adapter holds this same list, so every add or clear here must be followed by a notify
     * call for the rows on screen to match.
     */
    private ArrayList<NotificationListData> profileList = new ArrayList<>();
    /**
     * Offset of the next page to request. It starts at 0 and grows by 10 per load-more: 0, 10, 20.
     * The step is LIMIT, the page size each request asks for.
     */
    private int skip = 0;
    /**
     * Set when the first page comes back empty; after that, load-more requests no further pages.
     */
    boolean noProfile = false;
    /**
     * Category values read from the intent and used as switch cases, as sortBy and in the URLs.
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
     * Page size of every browse request, and the step by which skip grows.
     */
    private final int LIMIT = 10;
    private TextView noProfileTV;
    private String  token = "";
    /**
     * Placeholder animation shown until the first response or error arrives.
     */
    private ShimmerFrameLayout SeeallExploreShimmerViewContainer;
    private LinearLayout skeletonLayout;
    public LayoutInflater inflater;
    EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Set by the category switch, and stays empty if the category matches no case. requestPage
     * reads it for every later page.
     */
    private String sortBy = "";
    TextView profileListToolbarText;


    /**
     * Defaults to 15, and each category case overwrites it. It is passed to FullProfileActivity as
     * the "type" extra.
     */
    private int from = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_list);
        AppController appController = (AppController) getApplication().getApplicationContext();
        // The token is read before any request, so the first call already carries it.
        token = appController.getToken();

        Toolbar toolbar = (Toolbar) findViewById(R.id.profileListToolbar);
        setSupportActionBar(toolbar);
        // Toolbar styling is applied only when setSupportActionBar produced an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            toolbar.setTitle("");
            toolbar.setSubtitle("");

            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);

            // The overflow menu button shows this tinted sort icon in place of the default one.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_black_24dp);
            drawable.setTint(getResources().getColor(R.color.jodiRadioSelected));
            toolbar.setOverflowIcon(drawable);

        }

        skeletonLayout = findViewById(R.id.seeall_explore_Skeleton_layout);
        SeeallExploreShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.seeall_explore_shimmer_view_container);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Built over the still-empty profileList; rows appear only as responses fill that list and
        // notify.
        mProfileListAdapter = new ProfileListAdapter(ProfileListActivity.this, profileList);
        noProfileTV = (TextView) findViewById(R.id.noProfileTV);
        profileListToolbarText = (TextView) findViewById(R.id.profileListToolbarText);
        recyclerView = (RecyclerView) findViewById(R.id.profileListRecyclerView);
        RecyclerView.LayoutManager mNotificatinLayoutManager = new LinearLayoutManager(getApplicationContext());

        SeeallExploreShimmerViewContainer.startShimmerAnimation();

        recyclerView.setLayoutManager(mNotificatinLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mProfileListAdapter);

        // Without extras there is no category, so no request or listeners are set up and only the
        // error snackbar is tried.
        final Bundle bundle = getIntent().getExtras();
        String category = "";
        if (bundle != null) {
            category = bundle.getString(CATEGORY);

            // Each case sets the title, sortBy and from, then loads offset 0. For example,
            // "featured" gives from 10 and a browse URL at skip 0, limit 10. A category matching
            // no case makes no request and leaves sortBy empty.
            switch (category) {
                case FEATURED_MATCHES:
                    profileListToolbarText.setText(getResources().getString(R.string.featured_match));
                    sortBy = FEATURED_MATCHES;
                    from = 10;
                    this.serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, LIMIT, FEATURED_MATCHES));
                    break;

                case RECENTLY_ACTIVE:
                    profileListToolbarText.setText(getResources().getString(R.string.recent_active));
                    sortBy = RECENTLY_ACTIVE;
                    from = 12;
                    this.serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, LIMIT, RECENTLY_ACTIVE));
                    break;

                case RECENTLY_JOINED:
                    profileListToolbarText.setText(getResources().getString(R.string.recently_join));
                    sortBy = RECENTLY_JOINED;
                    from = 11;
                    this.serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, LIMIT, RECENTLY_JOINED));
                    break;

                case PROFILES_YOU_MAY_LIKE:
                    profileListToolbarText.setText(getResources().getString(R.string.may_you_like));
                    sortBy = PROFILES_YOU_MAY_LIKE;
                    from = 14;
                    this.serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, LIMIT, PROFILES_YOU_MAY_LIKE));
                    break;

                // The explore categories build their URL from skip and the category only, with no
                // limit.
                case WHO_VIEWED_ME:
                    profileListToolbarText.setText(getResources().getString(R.string.who_viewed_me));
                    sortBy = WHO_VIEWED_ME;
                    from = 13;
                    this.serverApiRequest(JodiUrl.getExploreData(skip, WHO_VIEWED_ME));

                    break;

                case VIEWED:
                    profileListToolbarText.setText(getResources().getString(R.string.viewed_profiles));
                    sortBy = VIEWED;
                    from = 16;
                    this.serverApiRequest(JodiUrl.getExploreData(skip, VIEWED));
                    break;

                case SHORTLISTED:
                    profileListToolbarText.setText(getResources().getString(R.string.shortlist_profile));
                    sortBy = SHORTLISTED;
                    from = 15;
                    this.serverApiRequest(JodiUrl.getExploreData(skip, SHORTLISTED));
                    break;

                case IGNORED:
                    profileListToolbarText.setText(getResources().getString(R.string.ignore_profile));
                    sortBy = IGNORED;
                    from = 17;
                    this.serverApiRequest(JodiUrl.getExploreData(skip, IGNORED));
                    break;
            }


            // The page number the listener reports is only logged. The offset requested is skip,
            // which is advanced here before requestPage reads it.
            scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mNotificatinLayoutManager) {

                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    Log.e("on scrolling ", " " + page + " " + totalItemsCount);

                    // After an empty first page, nothing more is requested however far the user
                    // scrolls.
                    if (!noProfile) {
                        skip += LIMIT;
                        requestPage();
                    }

                }
            };

            recyclerView.addOnScrollListener(scrollListener);

            // Tapping a row opens the full profile for that row's userid and passes from as the
            // "type" extra.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ProfileListActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A position that no longer exists in profileList throws inside the try and is
                    // only printed, so the tap does nothing.
                    try {
                        Log.e("Alias is ", ": " + profileList.get(position).location);
                        Intent intent = new Intent(ProfileListActivity.this, FullProfileActivity.class);
                        intent.putExtra("userid", profileList.get(position).userid);
                        intent.putExtra("type", from);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));


        } else {
            // No view may have focus yet during onCreate; in that case getCurrentFocus is null and
            // no snackbar is shown.
            if (getCurrentFocus() != null) {
                Snackbar snackBar = Snackbar.make(getCurrentFocus(),
                        "Something went wrong", Snackbar.LENGTH_LONG);
                snackBar.getView().setBackgroundColor(getResources()
                        .getColor(R.color.textblackcolor));
                snackBar.show();
            }

        }
    }


    /** Requests the page at skip: the four browse sorts page the browse list, the others the explore data. */
    private void requestPage() {
        // An empty sortBy matches none of the four and takes the explore branch.
        if (sortBy.equals(FEATURED_MATCHES) || sortBy.equals(RECENTLY_ACTIVE) || sortBy.equals(RECENTLY_JOINED) || sortBy.equals(PROFILES_YOU_MAY_LIKE)) {
            serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, LIMIT, sortBy));
        } else {
            serverApiRequest(JodiUrl.getExploreData(skip, sortBy));
        }
    }

    public void serverApiRequest(String url) {

        Log.e("url is: ", "calling " + url);

        ServerAPI.JsonObjectRequest(getApplicationContext(), Request.Method.GET, null, url, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                // Any successful response hides the shimmer, whether it holds rows or not.
                SeeallExploreShimmerViewContainer.stopShimmerAnimation();
                SeeallExploreShimmerViewContainer.setVisibility(View.GONE);


                try {
                    JSONObject resultObject = result.getJSONObject("result");
                    if (resultObject != null) {
                        JSONArray jsonArray = resultObject.getJSONArray("userdata");
                        Log.e("result length ", " is " + jsonArray.length());
                        // Only an empty first page shows the empty state. An empty later page adds
                        // nothing and leaves the rows already shown.
                        if (skip == 0 && jsonArray.length() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noProfileTV.setVisibility(View.VISIBLE);
                            noProfile = true;
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A row without an "alias" key throws here, ending the loop at
                                // that row.
                                Log.e("alias is ", " => " + jsonArray.getJSONObject(i).getString("alias"));
                                NotificationListData notificationListData = new NotificationListData(jsonArray.getJSONObject(i));
                                profileList.add(notificationListData);
                            }

                        }
                    }
                    // When parsing throws, the catch below announces rows added before the
                    // exception.
                    mProfileListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProfileListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            // On error the shimmer stops, and the empty state shows if no rows have arrived.
            @Override
            public void onError(VolleyError error) {
                SeeallExploreShimmerViewContainer.stopShimmerAnimation();
                SeeallExploreShimmerViewContainer.setVisibility(View.GONE);
                // When an error follows earlier pages, the rows already loaded stay visible.
                if (profileList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    noProfileTV.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // The flag on AppController is reset here, so the reload runs once per setting. The list
        // is cleared and refetched from zero.
        if (((AppController) getApplication()).block) {
            ((AppController) getApplication()).block = false;
            ((AppController) getApplication()).blockExplore = true;
            profileList.clear();
            // Notifying right after the clear keeps the adapter from binding positions that no
            // longer exist while the new page loads.
            mProfileListAdapter.notifyDataSetChanged();
            skip = 0;
            requestPage();
        }

        // After a reload, or while the first page is still pending, the list is empty and the
        // shimmer animation restarts; otherwise it is stopped and hidden.
        if (profileList.size() > 0) {
            SeeallExploreShimmerViewContainer.stopShimmerAnimation();
            SeeallExploreShimmerViewContainer.setVisibility(View.GONE);
        } else {
            SeeallExploreShimmerViewContainer.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        // The animation stops while the screen is paused; onResume restarts it only if no rows are
        // loaded.
        SeeallExploreShimmerViewContainer.stopShimmerAnimation();



        super.onPause();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up button closes this screen, and the event still passes to the
            // superclass.
            case android.R.id.home:
                this.finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


}
