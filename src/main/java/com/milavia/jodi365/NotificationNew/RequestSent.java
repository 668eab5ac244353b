/*
 * Lists the requests the user has sent as a paged two-column grid, fetching ten entries per page
 * from the same request endpoint as RequestReceived with different flags. A shimmer made of
 * skeleton rows covers the first load. Each returned JSON array is appended to notificationList,
 * which the adapter draws from, and tapping a row opens that user's full profile. If a page fails
 * to load, the offset is stepped back so the next scroll asks for the same page again. onResume
 * reloads from the start when RequestReceived has raised blockNotificationTab.
 */
package com.milavia.jodi365.NotificationNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class RequestSent extends Fragment {

    private RecyclerView recyclerView;
    private NotificationListAdapter nAdapter;
    private ArrayList<NotificationListData> notificationList = new ArrayList<>();
    public LayoutInflater inflater;
    String token = "";
    private int skip = 0;
    private LinearLayout skeletonLayout;
    private ShimmerFrameLayout notificationShimmerViewContainer;
    EndlessRecyclerViewScrollListener scrollListener;
    boolean noNotification = false;
    private TextView noNotificationTV;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_interest_notification, container, false);

        // No click listener is given to the adapter; row taps are caught by the touch listener
        // added further down.
        nAdapter = new NotificationListAdapter(getContext(), notificationList, "request");
        token = ((AppController) getActivity().getApplication()).getToken();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewNotification);
        noNotificationTV = rootView.findViewById(R.id.noNotificationTV);
        noNotificationTV.setText(R.string.noNotificationReqSend);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(nAdapter);
        skeletonLayout = (LinearLayout) rootView.findViewById(R.id.skeleton_layout);
        skeletonLayout.removeAllViews();


        // Placeholder rows fill the screen height plus one, because the loop bound is inclusive;
        // see getSkeletonRowCount.
        int totalSkeletonCount = getSkeletonRowCount(getContext());
        for (int i = 0; i <= totalSkeletonCount; i++) {
            ViewGroup skeletonLayout2 = (ViewGroup) layoutInflater.inflate(R.layout.notification_new_skeleton_view, null);

            skeletonLayout.addView(skeletonLayout2);
        }
        notificationShimmerViewContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The list and offset outlive the view, so both are reset before the first fetch.
        notificationList.clear();
        skip = 0;
        serverApiRequest(skip);
        // Each trigger moves the offset on by one page of 10 before fetching; noNotification stops
        // this once the first page is known to be empty.
        scrollListener= new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("on scrolling "," "+page +" "+totalItemsCount);
                if (!noNotification) {
                    skip += 10;
                    serverApiRequest(skip);
                }

            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // The tapped position indexes notificationList directly, the list the adapter shows.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), FullProfileActivity.class);
                intent.putExtra("userid", notificationList.get(position).userid);
                // Passed as a long extra; RequestReceived passes a different value for its rows.
                intent.putExtra("type", 8L);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        EventTracker.logEvent("Requests sent tab");
        return rootView;
    }

    public int getSkeletonRowCount(Context context) {
        int deviceHeight = getDeviceHeight(context);
        // Integer division truncates before Math.ceil, e.g. 1920 px with 200 px rows gives 9.
        return (int) Math.ceil(deviceHeight/ (int)getResources().getDimension(R.dimen.skeleton_row_layout_height));
    }

    public int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    public void serverApiRequest(final int skip) {

        // The boolean arguments are what make the server return sent rather than received
        // requests.
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getRequestNotification(skip, true, false), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onError(VolleyError error) {
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
                // The skip field was already advanced when this load started, so stepping it back
                // by 10 makes the next scroll retry the same offset, e.g. a failed request at 20
                // resets the field to 10.
                if (skip > 0) {
                    RequestSent.this.skip = skip - 10;
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
                if (result != null) {
                    // skip is this request's parameter, so the empty state is shown only when the
                    // first page returns nothing.
                    if (skip == 0 && result.length() == 0){
                        recyclerView.setVisibility(View.GONE);
                        noNotificationTV.setVisibility(View.VISIBLE);
                        noNotification = true;
                    } else{
                        // A non-empty page restores the grid and clears the end flag, undoing an
                        // earlier empty first page after a refresh.
                        recyclerView.setVisibility(View.VISIBLE);
                        noNotificationTV.setVisibility(View.GONE);
                        noNotification = false;
                        for (int i = 0; i < result.length(); i++) {

                            try {

                                NotificationListData notificationListData = new NotificationListData(result.getJSONObject(i));

                                notificationList.add(notificationListData);

                            } catch (JSONException e) {
                                // Unparseable entries are skipped individually, so the rest of the
                                // page is still added.
                                e.printStackTrace();
                            }

                        }
                    }

                }
                // Runs even for a null result, so the grid always matches the list.
                nAdapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // RequestReceived raises this flag; it is cleared first so the reload runs once per
        // signal.
        if (((AppController) getActivity().getApplicationContext()).blockNotificationTab){
            ((AppController) getActivity().getApplicationContext()).blockNotificationTab = false;

            //to refresh
            notificationList.clear();
            nAdapter.notifyDataSetChanged();
            skip = 0;
            serverApiRequest(0);
        }
        // The shimmer runs only while the list is empty; once data exists, it is stopped and
        // hidden.
        if (notificationList.size()>0){
            notificationShimmerViewContainer.stopShimmerAnimation();
            notificationShimmerViewContainer.setVisibility(View.GONE);
        } else {
            notificationShimmerViewContainer.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        // onResume starts the shimmer again if nothing has loaded by then.
        notificationShimmerViewContainer.stopShimmerAnimation();

        super.onPause();
    }

}
