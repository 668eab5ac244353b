/*
 * Lists the requests the user has received as a paged two-column grid, loading ten more each time
 * the list is scrolled near its end. While the first page loads, a shimmer placeholder is shown,
 * made of skeleton rows sized to the screen height. Each page is fetched as a JSON array and
 * appended to notificationList, which the adapter reads directly, so every change is followed by
 * notifyDataSetChanged. Tapping a row opens that user's full profile. Tapping a marked view inside
 * a row opens a dialog whose link leads to the landing screen. In onResume, the application-wide
 * block flag forces a reload and raises blockNotificationTab so the sent-requests tab reloads too.
 */
package com.milavia.jodi365.NotificationNew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.RecyclerViewClickListnerHelper;
import com.milavia.jodi365.helper.ServerAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestReceived extends Fragment implements RecyclerViewClickListnerHelper {

    private RecyclerView recyclerView;
    private NotificationListAdapter nAdapter;
    /**
     * The adapter is given this same list instance, so rows are added and cleared here and the
     * adapter is then notified.
     */
    private ArrayList<NotificationListData> notificationList = new ArrayList<>();
    public LayoutInflater inflater;
    String token = "";
    /**
     * Offset of the next page to request; it starts at 0 and grows by 10 on each load-more, e.g.
     * 0, 10, 20.
     */
    private int skip = 0;
    private LinearLayout skeletonLayout;
    private ShimmerFrameLayout notificationShimmerViewContainer;
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Set when the very first page comes back empty; while it is set, scrolling requests no
     * further pages.
     */
    private boolean noNotification = false;
    private TextView noNotificationTV;
    public TextView unfilter_icon;
    private boolean unfiltered = false;
    public Dialog dialog;

    /**
     * The "type" argument is read in onCreateView; the tab-opened event is logged only when it
     * equals 1.
     */
    public static RequestReceived newInstance(int param1){
        Bundle args =new Bundle();
        args.putInt("type",param1);
        RequestReceived requestReceived=new RequestReceived();
        requestReceived.setArguments(args);
        return requestReceived;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_interest_notification, container, false);
        // Passing this fragment as the listener routes row taps to onRowClicked and taps on a view
        // inside a row to onViewClicked.
        nAdapter = new NotificationListAdapter(getContext(), notificationList, "request", this);
        token = ((AppController) getActivity().getApplication()).getToken();
        skeletonLayout = (LinearLayout) rootView.findViewById(R.id.skeleton_layout);
        skeletonLayout.removeAllViews();
        // The loop runs from 0 through the count inclusive, so one row more than
        // getSkeletonRowCount returns is added to cover a partial row at the bottom.
        int totalSkeletonCount = getSkeletonRowCount(getContext());
        for (int i = 0; i <= totalSkeletonCount; i++) {
            ViewGroup skeletonLayout2 = (ViewGroup) layoutInflater.inflate(R.layout.notification_new_skeleton_view, null);
            skeletonLayout.addView(skeletonLayout2);
        }
        notificationShimmerViewContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
        inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewNotification);
        noNotificationTV = rootView.findViewById(R.id.noNotificationTV);
        if(getArguments()!=null) {
            if (getArguments().containsKey("type")) {
                if (getArguments().getInt("type")==1){
                    EventTracker.logEvent("Requests received tab");
                }
            }
        }
        if (!unfiltered) {
            noNotificationTV.setText(R.string.noNotificationReqRecieved);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(nAdapter);
        // The fields outlive the view, so after the view is recreated the list, offset and end
        // flag are reset before the first page is fetched.
        notificationList.clear();
        skip = 0;
        noNotification = false;
        serverApiRequest(skip, unfiltered);
        // The listener fires when the grid nears its last loaded item; the offset is advanced
        // before the request so the next page is fetched.
        scrollListener= new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("on scrolling "," "+page +" "+totalItemsCount);
                if (!noNotification) {
                    skip += 10;
                    serverApiRequest(skip, unfiltered);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        return rootView;
    }

    public int getSkeletonRowCount(Context context) {
        int deviceHeight = getDeviceHeight(context);
        // Both operands are ints, so the division truncates before Math.ceil, e.g. 1920 px over a
        // 200 px row gives 9.
        return (int) Math.ceil(deviceHeight/ (int)getResources().getDimension(R.dimen.skeleton_row_layout_height));
    }

    public int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public void serverApiRequest(final int skip, boolean unfiltered) {
        // This call differs from RequestSent's only in its boolean arguments, which choose the
        // list the server returns.
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getRequestNotification(skip, false, unfiltered), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
            }

            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onError(VolleyError error) {
                // If earlier pages are already loaded they stay on screen; the empty message
                // replaces the grid only when nothing has loaded.
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
                if (notificationList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    noNotificationTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
                if (result != null) {
                    // Here skip is this request's own offset, not the field, so only an empty
                    // first page counts as having no requests at all.
                    if (skip == 0 && result.length() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noNotificationTV.setVisibility(View.VISIBLE);
                        noNotification = true;
                    } else {
                        // Entries that fail to parse are skipped one by one, so a single bad
                        // object does not drop the rest of the page.
                        for (int i = 0; i < result.length(); i++) {
                            try {
                                NotificationListData notificationListData = new NotificationListData(result.getJSONObject(i));
                                notificationList.add(notificationListData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs even when result is null, so the grid always redraws from the current list.
                nAdapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The block flag is consumed here, and blockNotificationTab is raised so RequestSent also
        // reloads on its next resume.
        if (((AppController) getActivity().getApplicationContext()).block){
            ((AppController) getActivity().getApplicationContext()).block = false;
            ((AppController) getActivity().getApplicationContext()).blockNotificationTab = true;
            notificationList.clear();
            nAdapter.notifyDataSetChanged();
            skip = 0;
            serverApiRequest(0, unfiltered);
        }
        // The shimmer keeps running only while there is nothing to show; once rows exist, it is
        // stopped and hidden.
        if (notificationList.size()>0){
            notificationShimmerViewContainer.stopShimmerAnimation();
            notificationShimmerViewContainer.setVisibility(View.GONE);
        } else {
            notificationShimmerViewContainer.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        // The animation is stopped when the fragment leaves the foreground; onResume restarts it
        // if the list is still empty.
        notificationShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onRowClicked(int position) {
        Intent intent = new Intent(getActivity(), FullProfileActivity.class);
        // position indexes notificationList, the same list the adapter draws from, so the user id
        // matches the tapped row; the "type" extra is passed as a long.
        intent.putExtra("userid", notificationList.get(position).userid);
        intent.putExtra("type", 7L);
        startActivity(intent);
    }

    @Override
    public void onViewClicked(View v, int position) {
        Log.e("Clicked", "View Clicked");
        // A new dialog is built on each tap, and the field keeps only the latest one for onDestroy
        // to dismiss.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.unfilter_dialogue);
        ImageButton close_icon = dialog.findViewById(R.id.close_icon);
        final TextView heading = dialog.findViewById(R.id.unfilter_heading);
        TextView subheading = dialog.findViewById(R.id.unfilter_subheading);

        Spannable spanRange1 = new SpannableString(getResources().getString(R.string.unfilter_heading));
        // The whole heading is first coloured; the clickable span below then overrides the colour
        // of part of it.
        spanRange1.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioText)),
                0,
                spanRange1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span only changes how its range is drawn: its onClick is empty and the heading gets
        // no LinkMovementMethod.
        ClickableSpan unfilter = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.jodiDarkerBlue));
                ds.setUnderlineText(false);
            }
        };
        // These are character offsets into the heading string resource; setSpan throws
        // IndexOutOfBoundsException if the text is shorter than 36 characters.
        spanRange1.setSpan(unfilter, 29, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heading.setText(spanRange1);

        Spannable spanRange2 = new SpannableString(getResources().getString(R.string.unfilter_subheading));

        ClickableSpan setup = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Apply the theme's selectable item background to the clicked view
                int[] attrs = new int[]{R.attr.selectableItemBackground};
                // The TypedArray must be recycled after reading; getResourceId falls back to 0 if
                // the theme lacks the attribute.
                TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                typedArray.recycle();
                widget.setBackgroundResource(backgroundResource);

                Intent intent = new Intent(getActivity() , MainLandingActivity.class);
                // NEW_TASK with CLEAR_TASK empties the current task, so the landing screen starts
                // as the new root and back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("from", "unfilter");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.jodiRadioSelected));
                ds.setUnderlineText(false);
            }
        };
        // These offsets must fall inside the subheading string resource, which needs at least 131
        // characters.
        spanRange2.setSpan(setup, 100, 131, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subheading.setText(spanRange2);
        // Without a LinkMovementMethod the TextView does not pass taps on to the ClickableSpan, so
        // the link would not respond.
        subheading.setMovementMethod(LinkMovementMethod.getInstance());

        if(dialog != null && !dialog.isShowing()) dialog.show();
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity goes away leaks its window, so it is dismissed
        // here.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
