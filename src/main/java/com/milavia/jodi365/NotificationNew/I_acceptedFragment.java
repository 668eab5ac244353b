/*
 * Shows accepted interests as profile cards in a two-column grid, fetched from the server one page
 * at a time. A "type" argument of 1 requests "received" acceptances and 2 requests "sent".
 * onCreateView builds the views and a shimmer skeleton, requests the first page at skip 0, and
 * attaches an endless-scroll listener that raises skip by 10 for each further page.
 * serverApiRequest appends parsed rows to notificationList, which the adapter also reads, and
 * hides the shimmer; an empty first page shows the empty-state text and stops paging. Tapping a
 * card opens that row's user in FullProfileActivity.
 */
package com.milavia.jodi365.NotificationNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.RecyclerItemClickListener;
import com.milavia.jodi365.helper.ServerAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class I_acceptedFragment extends Fragment {
    /**
     * The adapter is built around this same list, so rows appended here appear once
     * notifyDataSetChanged runs; card clicks also index into it by adapter position.
     */
    private ArrayList<NotificationListData> notificationList = new ArrayList<>();
    private NotificationListAdapter nAdapter;
    private RecyclerView recyclerView;
    public LayoutInflater inflater;
    private LinearLayout skeletonLayout;
    /**
     * Read from AppController in onCreateView and passed with every page request.
     */
    String token = "";
    private int type;
    String RECEIVED = "received";
    String SENT = "sent";
    private ShimmerFrameLayout notificationShimmerViewContainer;
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Stays empty when the arguments are missing or type is neither 1 nor 2; it is passed to the
     * URL builder as is.
     */
    String acceptFrom = "";
    /**
     * Offset of the most recently requested page: onLoadMore raises it by 10 and onError takes the
     * 10 back.
     */
    private int skip = 0;
    /**
     * Set only when the first page comes back empty; from then on onLoadMore sends no requests.
     */
    private boolean noNotification = false;
    private TextView noNotificationTV;

    /**
     * The type goes into the arguments Bundle, so onCreateView can read it back after the fragment
     * is recreated.
     */
    public static I_acceptedFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        I_acceptedFragment fragment = new I_acceptedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_i_accepted, container, false);

        nAdapter = new NotificationListAdapter(getContext(), notificationList, "request");
        AppController appController = ((AppController) getActivity().getApplication());
        token = appController.getToken();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewNotification);

        noNotificationTV = (TextView)rootView.findViewById(R.id.noNotificationTV);
        noNotificationTV.setText(R.string.noNotificationAccept);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(nAdapter);

        skeletonLayout = rootView.findViewById(R.id.skeleton_layout);
        // Leaves the skeleton container holding only the rows added below.
        skeletonLayout.removeAllViews(); // Clear any existing views

        // Worked example: a 1920 px screen with 200 px skeleton rows gives 1920 / 200 = 9 in int
        // arithmetic, and the loop below then adds 10 rows.
        int numRows = getSkeletonRowCount(getContext()); // Calculate number of rows


        // The bound is inclusive, so numRows + 1 placeholder rows are added.
        for (int i = 0; i <= numRows; i++) {
            ViewGroup skeletonView = (ViewGroup) inflater.inflate(R.layout.notification_new_skeleton_view, null);
            skeletonLayout.addView(skeletonView);
        }



        notificationShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container);


        this.inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(getArguments()!=null && getArguments().containsKey("type")){
            type = getArguments().getInt("type");
            if(type==1){
                EventTracker.logEvent("I accepted tab");
                acceptFrom = RECEIVED;
            } else if(type==2){
                EventTracker.logEvent("They accepted tab");
                acceptFrom = SENT;
            }
        }
        // The list field outlives the view, so it is cleared and paging is reset before the first
        // request; otherwise a recreated view would append its rows after the old ones.
        notificationList.clear();
        skip = 0;
        noNotification = false;
        serverApiRequest(skip, acceptFrom);


        //Recyclerview onScrollListener
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("on scrolling ", " " + page + " " + totalItemsCount);
                if (!noNotification) {

                    // The offset is raised before the request is sent; if the request fails,
                    // onError lowers it again.
                    skip = skip + 10;

                    serverApiRequest(skip, acceptFrom);


                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        //User click listener on cards
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // The position indexes notificationList directly, so the click must map to
                        // the same order the adapter shows.
                        Intent intent = new Intent(FacebookSdk.getApplicationContext(), FullProfileActivity.class);
                        intent.putExtra("userid", notificationList.get(position).userid);
                        intent.putExtra("type", 5L);
                        startActivity(intent);

                    }

                    @Override public void onLongItemClick(View view, int position) {
                    }
                })
        );



        return rootView;
    }

    /**
     * Returns the screen height in pixels divided by the skeleton row height from dimens.
     */
    public int getSkeletonRowCount(Context context){
        int deviceHeight = getDeviceHeight(context);
        int skeletalHeight = (int) getResources().getDimension(R.dimen.skeleton_row_layout_height);
        return (int) Math.ceil(deviceHeight / skeletalHeight);
    }

    public int getDeviceHeight(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * The final skip parameter shadows the field, so onError writes the field through
     * I_acceptedFragment.this.
     */
    public void serverApiRequest(final int skip, final String accepted_from){
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getMutualInterest(skip, accepted_from), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {

            }

            @Override
            public void onSuccess(JSONArray data) {

                // The shimmer is hidden on every successful response, including later pages.
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);

                if(data!=null) {
                    // Only an empty first page counts as "nothing to show". An empty later page
                    // adds no rows and leaves noNotification false.
                    if (skip == 0 && data.length() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noNotificationTV.setVisibility(View.VISIBLE);
                        noNotification = true;
                    } else {
                        NotificationListData nld;

                        for (int i = 0; i < data.length(); i++) {

                            try {
                                // A malformed item is logged and skipped; the remaining items are
                                // still added.
                                nld = new NotificationListData(data.getJSONObject(i));
                                notificationList.add(nld);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }
                // Runs even when data is null, so the grid always redraws from the current list.
                nAdapter.notifyDataSetChanged();

            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onError(VolleyError error) {
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
                // Rolls back the page offset. For example, if the request for skip 20 fails, the
                // field goes back to 10, so the next scroll requests 20 again.
                if (skip > 0) {
                    I_acceptedFragment.this.skip = skip - 10;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // When rows are already loaded, for example on returning to the tab, the shimmer stays
        // hidden. Otherwise the animation restarts while the first page is pending.
        if (notificationList.size()>0){
            notificationShimmerViewContainer.stopShimmerAnimation();
            notificationShimmerViewContainer.setVisibility(View.GONE);
        } else {
            notificationShimmerViewContainer.startShimmerAnimation();
        }


    }

    @Override
    public void onPause() {
        // Stops the animation while the fragment is not in the foreground; onResume decides
        // whether to restart it.
        notificationShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

}
