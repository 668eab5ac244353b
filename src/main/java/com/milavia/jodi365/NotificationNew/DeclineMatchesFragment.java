/*
 * Shows one side of the declined matches as a two-column grid, loaded ten entries at a time from
 * the declined-notification endpoint. The page number given to newInstance picks the "sent" or
 * "received" side. onCreateView builds the views and skeleton rows, resets the paging state and
 * sends the first request, and an endless-scroll listener asks for each next offset. Responses
 * append parsed NotificationListData to the list the adapter shares, hide the shimmer, and show
 * the empty-state text when the first page is empty. Tapping an item opens that user's full
 * profile, and a set AppController block flag forces a reload on resume.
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

public class DeclineMatchesFragment extends Fragment {


    /**
     * The adapter is built on this same list object, so entries are added and cleared in place and
     * notifyDataSetChanged refreshes the grid; assigning a new list would leave the adapter
     * showing the old one.
     */
    private ArrayList<NotificationListData> notificationList = new ArrayList<>();

    private NotificationListAdapter nAdapter;
    private RecyclerView recyclerView;
    private TextView noNotificationTV;
    private LinearLayout skeletonLayout;
    public LayoutInflater inflater;

    String token = "";
    String RECEIVED = "received";
    String SENT = "sent";
    String declineBy = "";

    /**
     * Offset of the last requested page. It grows by 10 per page and is moved back by 10 when that
     * page fails.
     */
    private int skip = 0;
    /**
     * Set only when the first page comes back empty. While it is true, scrolling sends no further
     * requests.
     */
    private boolean noNotification = false;

    // Shimmer Effect
    private ShimmerFrameLayout notificationShimmerViewContainer;

    public static DeclineMatchesFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("type", page);
        DeclineMatchesFragment fragment = new DeclineMatchesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decline_matches, container, false);

        nAdapter = new NotificationListAdapter(getContext(), notificationList, "request");
        token = ((AppController) getActivity().getApplication()).getToken();
        recyclerView = view.findViewById(R.id.recyclerViewNotification);
        noNotificationTV = view.findViewById(R.id.noNotificationTV);
        noNotificationTV.setText(R.string.noNotificationDecline);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(nAdapter);

        skeletonLayout = view.findViewById(R.id.skeleton_layout);
        skeletonLayout.removeAllViews();
        // Example: a 1920-pixel screen with 300-pixel rows gives 6 here, and the loop runs i from
        // 0 through 6 inclusive, so it adds 7 skeleton rows.
        int skeletonRowsCount = getSkeletonRowCount(getContext());
        for (int i = 0; i <= skeletonRowsCount; i++) {
            ViewGroup skeletonView = (ViewGroup) inflater.inflate(R.layout.notification_new_skeleton_view, null);
            skeletonLayout.addView(skeletonView);
        }
        notificationShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);

        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Page 1 maps to SENT and page 2 to RECEIVED. Any other page, or missing arguments, leaves
        // declineBy empty, and requests are sent with that empty value.
        if (getArguments() != null && getArguments().containsKey("type")) {
            int pageType = getArguments().getInt("type");
            if (pageType == 1) {
                EventTracker.logEvent("I declined tab");
                declineBy = SENT;
            } else if (pageType == 2) {
                EventTracker.logEvent("They declined tab");
                declineBy = RECEIVED;
            }
        }
        // Fields belong to the fragment object, and onCreateView can run again on the same
        // instance. The list, offset and end flag are therefore reset before the first request, so
        // that page one is not appended a second time.
        notificationList.clear();
        skip = 0;
        noNotification = false;
        serverApiRequest(skip, declineBy);

        scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("on scrolling ", " " + page + " " + totalItemsCount);
                if (!noNotification) {
                    // Example: starting from 0, the first scroll-triggered load asks for offset 10
                    // and the next one for 20.
                    skip += 10;
                    serverApiRequest(skip, declineBy);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent in = new Intent(FacebookSdk.getApplicationContext(), FullProfileActivity.class);
                // position is used directly as an index into notificationList, the list handed to
                // the adapter.
                in.putExtra("userid", notificationList.get(position).userid);
                in.putExtra("type", 9L);
                startActivity(in);
            }

            @Override
            public void onLongItemClick(View view, int pos) {

            }
        }));

        return view;
    }

    public int getSkeletonRowCount(Context context) {
        int viewHeight = getDeviceHeight(context);
        int rowHeight = (int) getResources().getDimension(R.dimen.skeleton_row_layout_height);
        // viewHeight / rowHeight is integer division, so the quotient is already whole before
        // Math.ceil runs: 1920 / 300 yields 6.
        return (int) Math.ceil(viewHeight / rowHeight);
    }

    public int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public void serverApiRequest(final int skip, String declineBy) {
        // The parameter skip hides the field. The callbacks below use this request's own offset,
        // and only writes through DeclineMatchesFragment.this change the field.
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getDeclinedNotification(skip, declineBy), token, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {

                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {

                    }

                    // Only this JSONArray overload does any work; the object and string overloads
                    // are empty. The shimmer is hidden on every response. An entry that fails to
                    // parse is skipped and the others are still added. A later page that comes
                    // back empty adds nothing and leaves noNotification false, so further
                    // scrolling keeps sending requests.
                    @Override
                    public void onSuccess(JSONArray response1) {
                        notificationShimmerViewContainer.stopShimmerAnimation();
                        notificationShimmerViewContainer.setVisibility(View.GONE);
                        if (response1 != null) {
                            if (skip == 0 && response1.length() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                noNotificationTV.setVisibility(View.VISIBLE);
                                noNotification = true;
                            } else {

                                for (int i = 0; i < response1.length(); i++) {
                                    NotificationListData nData;
                                    try {
                                        nData = new NotificationListData(response1.getJSONObject(i));
                                        notificationList.add(nData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        nAdapter.notifyDataSetChanged();

                    }

                    // On failure the shimmer stops, the page's offset is given back, and an empty
                    // list shows the empty-state text.
                    @Override
                    public void onError(VolleyError error) {
                        notificationShimmerViewContainer.stopShimmerAnimation();
                        notificationShimmerViewContainer.setVisibility(View.GONE);
                        // Example: if the request for offset 20 fails, the field goes back to 10,
                        // so the next scroll asks for 20 again.
                        if (skip > 0) {
                            DeclineMatchesFragment.this.skip = skip - 10;
                        }
                        if (notificationList.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            noNotificationTV.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    EndlessRecyclerViewScrollListener scrollListener;


    @Override
    public void onResume() {
        super.onResume();
        // The block flag is cleared here, and the list is emptied and reloaded from offset 0, so a
        // fresh first page replaces what was on screen.
        if (((AppController) getActivity().getApplicationContext()).block) {
            ((AppController) getActivity().getApplicationContext()).block = false;
            notificationList.clear();
            nAdapter.notifyDataSetChanged();
            skip = 0;
            serverApiRequest(0, declineBy);
        }
        // The shimmer runs only while the list is empty, which includes the reload just started
        // above. onPause stops it again.
        if (notificationList.size() > 0) {
            notificationShimmerViewContainer.stopShimmerAnimation();
            notificationShimmerViewContainer.setVisibility(View.GONE);
        } else notificationShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        notificationShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
