/*
 * Shows the profiles the user has sent interest to in a two-column grid, loaded from the server in
 * pages of 10 using the app token. onCreateView builds a shimmer skeleton, resets paging and
 * requests the first page. The endless scroll listener then raises skip and requests each later
 * page. Each response either appends to notificationList, which the adapter shares, or, when the
 * first page is empty, replaces the grid with a message and stops further loads. onResume reloads
 * from the start when AppController.blockNotificationTab is set, and tapping an item opens that
 * profile.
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

public class InterestSent extends Fragment {


    private RecyclerView recyclerView;
    private TextView noNotificationTV;
    /**
     * The adapter holds this same list instance, so the list is only cleared and appended to, and
     * every change is followed by notifyDataSetChanged.
     */
    private ArrayList<NotificationListData> notificationList = new ArrayList<>();
    /**
     * Offset of the last page requested: it grows by 10 per scroll load and is stepped back by
     * onError when a later page fails.
     */
    private int skip = 0;
    String token = "";
    private LinearLayout skeletonLayout;
    private ShimmerFrameLayout notificationShimmerViewContainer;
    public LayoutInflater inflater;
    private NotificationListAdapter nAdapter;
    /**
     * Set only when the first page comes back empty; while true, onLoadMore requests nothing.
     */
    boolean noNotification = false;
    EndlessRecyclerViewScrollListener scrollListener;

    public InterestSent() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_interest_notification,container,false);
        nAdapter = new NotificationListAdapter(getContext(),notificationList,"interestsent");
        recyclerView = view.findViewById(R.id.recyclerViewNotification);
        noNotificationTV=(TextView)view.findViewById(R.id.noNotificationTV) ;
        token = ((AppController) getActivity().getApplication()).getToken();
        noNotificationTV.setText(R.string.noNotificationInterestSend);
        skeletonLayout=(LinearLayout) view.findViewById(R.id.skeleton_layout);
        skeletonLayout.removeAllViews();
        int skeletonRowCount=getSkeletonRowCount(getContext());
        // The <= bound inflates one row more than the computed count, so a count of 9 gives 10
        // skeleton rows.
        for (int i =0;i<=skeletonRowCount;i++){
            ViewGroup rowView = (ViewGroup) inflater.inflate(
                    R.layout.notification_new_skeleton_view, null);
            skeletonLayout.addView(rowView);
        }
        notificationShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(nAdapter);
        // A rebuilt view starts again from the first page.
        notificationList.clear();
        skip = 0;
        noNotification = false;
        serverApiRequest(skip);

        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("on scrolling "," interest sent"+page+" "+totalItemsCount);
                if (!noNotification){
                    // The field is advanced before the request, so successive scroll loads ask for
                    // offsets 10, 20, 30 and so on.
                    skip = skip + 10;
                    serverApiRequest(skip);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a touch position past the current list, such as after onResume
                // has cleared it.
                if (notificationList.size()>position) {
                    Intent intent = new Intent(getActivity(), FullProfileActivity.class);
                    intent.putExtra("userid", notificationList.get(position).userid);
                    // Put as a long, so the receiving activity must read it with a long getter to
                    // see the value.
                    intent.putExtra("type", 4L);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        EventTracker.logEvent("Interest Sent tab");
        return view;
    }

    public int getSkeletonRowCount(Context context) {
        // Both operands are ints, so the division truncates before Math.ceil; for example, 1920 px
        // divided by a 200 px row gives 9.
        return (int) Math.ceil(getDeviceHeight(context) / (int) getResources().getDimension(R.dimen.skeleton_row_layout_height));
    }
    public int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * The parameter shadows the skip field, so the callbacks below see the offset of this request,
     * not the field's current value.
     */
    public void serverApiRequest(int skip){
        ServerAPI.JsonArrayRequest(getContext(),JodiUrl.getGetInterestUser(skip,true,false),token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The shimmer is hidden on any array response, even a null one. On error it is
                // hidden as well.
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
                if (jsonArray != null) {
                    // Only an empty first page shows the message and stops paging; an empty later
                    // page just adds nothing.
                    if (skip == 0 && jsonArray.length()==0) {
                        recyclerView.setVisibility(View.GONE);
                        noNotificationTV.setVisibility(View.VISIBLE);
                        noNotification=true;
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                NotificationListData item = new NotificationListData(jsonArray.getJSONObject(i));
                                notificationList.add(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs even when jsonArray is null, so the grid is redrawn after every array
                // response.
                nAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onError(VolleyError result) {
                // Undoes this request's step, so the next scroll retries the same page: a failed
                // request at 20 sets the field to 10, and onLoadMore raises it back to 20.
                if (skip > 0) {
                    InterestSent.this.skip = skip - 10;
                }
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading so that later resumes keep the loaded list.
        if (((AppController) getActivity().getApplicationContext()).blockNotificationTab){
            ((AppController) getActivity().getApplicationContext()).blockNotificationTab=false;
            notificationList.clear();
            nAdapter.notifyDataSetChanged();
            skip = 0;
            noNotification = false;
            noNotificationTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            serverApiRequest(0);
        }
        // Right after a reload the list is still empty, because the new request has not returned,
        // so the shimmer is restarted until the response hides it.
        if(notificationList.size() > 0){
            notificationShimmerViewContainer.stopShimmerAnimation();
            notificationShimmerViewContainer.setVisibility(View.GONE);
        }else {
            notificationShimmerViewContainer.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        // Stops the animation while the fragment is not in the foreground; onResume starts it
        // again if the list is empty.
        notificationShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
