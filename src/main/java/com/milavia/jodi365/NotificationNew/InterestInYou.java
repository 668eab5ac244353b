/*
 * Lists the users who showed interest in the current user as a two-column grid and limits some
 * actions to premium accounts. onCreateView builds a shimmer skeleton, the adapter and an
 * endless-scroll listener, then calls updateReminderOfInterestPending at skip 0. That call only
 * stores the received count in shared preferences and either schedules the daily
 * "interest_pending" task or cancels its alarm. Rows are added by serverApiRequest, which runs
 * from the scroll listener and from onResume when the AppController block or isAction flag is set.
 * The adapter reports taps through onRowClicked, which opens a profile for premium users, and
 * onViewClicked, which shows the unfilter dialog.
 */
package com.milavia.jodi365.NotificationNew;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.RecyclerViewClickListnerHelper;
import com.milavia.jodi365.helper.ScheduleBroadcastReceiver;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.schedule_work.DailyTaskManager;
import com.milavia.jodi365.schedule_work.WorkRequestScheduler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RecyclerViewClickListnerHelper so the adapter, which receives this fragment as its
 * listener, can report row taps and view taps.
 */
public class InterestInYou extends Fragment implements RecyclerViewClickListnerHelper {
    /**
     * Shared with the adapter by reference, so appended rows show after notifyDataSetChanged;
     * onRowClicked reads from it by position.
     */
    private ArrayList<NotificationListData> notificationList = new ArrayList<>();
    private NotificationListAdapterForSeeWhoLikes nAdapter;
    private RecyclerView recyclerView;
    public LayoutInflater inflater;
    String token = "";
    private ShimmerFrameLayout notificationShimmerViewContainer;
    EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayout skeletonLayout;
    /**
     * Offset of the most recently requested page; the scroll listener raises it by 10 and onResume
     * resets it to 0 on reload.
     */
    private int skip = 0;
    /**
     * Set only when the first page is empty; it then blocks further scroll-driven requests.
     */
    private boolean noNotification = false;
    private TextView noNotificationTV;
    /**
     * Shown when a page arrives and the user is not premium, and hidden for premium users.
     */
    public RelativeLayout freeUserHidden;
    /**
     * Kept as a field so onDestroy can dismiss a dialog that is still open.
     */
    public Dialog dialog;
    /**
     * Passed to both requests and used to pick the empty-state text; no code in this class assigns
     * it, so it stays false here.
     */
    private boolean unfiltered = false;
    public TextView unfilter_icon;

    public static InterestInYou newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        InterestInYou fragment = new InterestInYou();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_interest_notification, container, false);
        AppController appController = ((AppController) getActivity().getApplication());
        token = appController.getToken();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewNotification);
        noNotificationTV = (TextView)rootView.findViewById(R.id.noNotificationTV);
        freeUserHidden = rootView.findViewById(R.id.free_user);


        // Clears the container so the rows inflated below are its only children.
        skeletonLayout = rootView.findViewById(R.id.skeleton_layout);
        skeletonLayout.removeAllViews(); // Clear any existing views

        int numRows = getSkeletonRowCount(getContext()); // Calculate number of rows


        // The bound is inclusive, so one more skeleton row is added than getSkeletonRowCount
        // returns.
        for (int i = 0; i <= numRows; i++) {
            ViewGroup skeletonView = (ViewGroup) inflater.inflate(R.layout.notification_new_skeleton_view, null);
            skeletonLayout.addView(skeletonView);
        }



        EventTracker.logEvent("Interested-in-you visited");
        notificationShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container);

        this.inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(getArguments()!=null && getArguments().containsKey("type")){
            getArguments().getInt("type");
        }

        if(unfiltered){
            unfilter_icon.setVisibility(View.VISIBLE);
        }
        // The empty-state text is set only in filtered mode.
        if(!unfiltered){
            noNotificationTV.setText(R.string.noNotificationInterestRecieved);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        nAdapter = new NotificationListAdapterForSeeWhoLikes(getContext(), notificationList, this);
        recyclerView.setAdapter(nAdapter);
        // This first request at skip 0 updates the reminder and does not add rows to the grid.
        updateReminderOfInterestPending(skip, unfiltered);
        //Recyclerview onScrollListener
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("on scrolling ", " " + page + " " + totalItemsCount);
                if (!noNotification) {

                    // onError in serverApiRequest does not lower skip, so after a failure the next
                    // scroll moves on to the following offset.
                    skip = skip + 10;
                    serverApiRequest(skip, unfiltered);
                    Log.e("Schedule_Request","Scrolling");

                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);



        return rootView;
    }



    /**
     * Requests the same interest-user URL as serverApiRequest and uses only the number of items
     * returned, to record the count and to turn the daily pending-interest reminder on or off.
     */
    public void updateReminderOfInterestPending(int skip,boolean unfiltered){

        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getGetInterestUser(skip,false,unfiltered), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
            }

            @Override
            public void onSuccess(JSONArray data) {
                Log.e("Schedule_Request-inter",""+data.length());
                if (data != null) {

                    // The count stored is the item count of this single response for the given
                    // skip, not a total across pages.
                    SharedPreferences sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences("interest_received_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("interest_received_count", data.length());
                    editor.commit();

                    // One or more pending interests hands scheduling of the daily
                    // "interest_pending" task to DailyTaskManager.
                    if(data.length()>0 ){
                        WorkRequestScheduler workRequestScheduler = new WorkRequestScheduler();
                        DailyTaskManager dailyTaskManager = new DailyTaskManager(workRequestScheduler);
                        dailyTaskManager.scheduleDailyTask(FacebookSdk.getApplicationContext(), "interest_pending");
                    }else{
                        // With no pending interests, a matching PendingIntent is built for
                        // cancellation. AlarmManager.cancel removes alarms whose PendingIntent has
                        // the same request code and an Intent equal under filterEquals (the same
                        // component here); extras are not compared.
                        Intent intent = new Intent(FacebookSdk.getApplicationContext(), ScheduleBroadcastReceiver.class);
                        intent.putExtra("type_","interest_pending");
                        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions;
                        // the request code must match the one the alarm was created with, or
                        // cancel finds nothing.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(), 280192, intent, PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager)FacebookSdk.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(pendingIntent);
                    }
                }
            }


            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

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
     * Fetches one page at the given offset and appends its rows to the shared list.
     */
    public void serverApiRequest(final int skip, final boolean unfiltered){
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getGetInterestUser(skip,false,unfiltered), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {

            }

            @Override
            public void onSuccess(JSONArray data) {
                NotificationListData nld;
                Log.e("Response1",""+data);
                // The shimmer is hidden on every successful response, whatever the page.
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);

                if(data!=null) {
                    // Only an empty first page switches to the empty state; an empty later page
                    // adds nothing and paging stays enabled.
                    if (skip == 0 && data.length() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noNotificationTV.setVisibility(View.VISIBLE);
                        noNotification = true;
                    } else {
                        Log.e("data1", "" + data.length());

                        // The response can arrive after the fragment has left its activity; in
                        // that case the page is dropped and no rows are added.
                        if(getActivity()!=null) {
                            // isUserPremium() returning 0 means a free user, which makes the
                            // free-user overlay visible.
                            if (ProfileData.isUserPremium()==0) {
                                freeUserHidden.setVisibility(View.VISIBLE);
                            } else {
                                freeUserHidden.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < data.length(); i++) {

                                try {
                                    // A malformed item is logged and skipped; the remaining items
                                    // are still added.
                                    nld = new NotificationListData(data.getJSONObject(i));
                                    notificationList.add(nld);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // The redraw happens only inside this branch, after the whole page has
                            // been appended.
                            nAdapter.notifyDataSetChanged();
                        }
                    }

                }

            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onError(VolleyError error) {
                // Only the shimmer is hidden; skip and the list keep their values.
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Either flag triggers a full reload from offset 0. This block sets isAction to true, so
        // every later resume also reloads until something clears it.
        if ( ((AppController) getActivity().getApplicationContext()).block || ((AppController) getActivity().getApplicationContext()).isAction ){
            ((AppController) getActivity().getApplicationContext()).block = false;
            ((AppController) getActivity().getApplicationContext()).blockNotificationTab = true;
            ((AppController) getActivity().getApplicationContext()).isAction = true;
            // Clearing the list and resetting skip before the request keeps the reloaded first
            // page from stacking on the old rows.
            notificationList.clear();
            skip = 0;
            serverApiRequest(0,unfiltered);

        }

        // The shimmer stays hidden when rows exist; otherwise it animates until a response
        // arrives.
        if (notificationList.size()>0){
            notificationShimmerViewContainer.stopShimmerAnimation();
            notificationShimmerViewContainer.setVisibility(View.GONE);
        } else {
            notificationShimmerViewContainer.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        notificationShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onRowClicked(int position) {
        // Only premium users (isUserPremium() > 0) can open the full profile; for others the tap
        // does nothing.
        if(ProfileData.isUserPremium()>0) {
            Intent intent = new Intent(getActivity(), FullProfileActivity.class);
            intent.putExtra("userid", notificationList.get(position).userid);
            intent.putExtra("type", 3L);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open dialog so its window does not outlive the fragment.
        if(dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onViewClicked(View view, int position) {
        Log.e("Clicked", "View Clicked");
        // A new dialog is built on each tap and replaces the field's earlier reference.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.unfilter_dialogue);
        ImageButton close_icon = dialog.findViewById(R.id.close_icon);
        TextView unfilter_text_view = dialog.findViewById(R.id.unfilter_heading);
        TextView unfilter_text_view2 = dialog.findViewById(R.id.unfilter_subheading);

        Spannable heading = null;
        heading = new SpannableString(getResources().getString(R.string.unfilter_heading));
        int textcolor = getResources().getColor(R.color.jodiRadioText);

        // Colors the whole heading first, so the clickable span below recolors only its own range.
        heading.setSpan(new ForegroundColorSpan(textcolor), 0, heading.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Fixed character offsets into the localized heading; setSpan throws
        // IndexOutOfBoundsException if the string is shorter than the end index.
        int fromindex = 29;
        int toindex = 36;
        // The click handler is empty and the heading view gets no LinkMovementMethod, so this span
        // only changes the color and removes the underline.
        heading.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                int color = getResources().getColor(R.color.jodiDarkerBlue);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, fromindex, toindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        unfilter_text_view.setText(heading);


        Spannable unfilter_subheading = null;
        unfilter_subheading = new SpannableString(getResources().getString(R.string.unfilter_subheading));

        // Fixed offsets into the subheading string, which must be at least 131 characters long or
        // setSpan throws.
        int unfilterfromindex = 100;
        int unfiltertoindex = 131;

        unfilter_subheading.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View view) {
                // Resolves the theme's selectableItemBackground resource and recycles the
                // TypedArray before using the id.
                int[] attrs = new int[]{R.attr.selectableItemBackground};
                TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                typedArray.recycle();
                view.setBackgroundResource(backgroundResource);
                Intent intent = new Intent(getActivity(), MainLandingActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task so MainLandingActivity starts as its
                // root, with "from" set to "unfilter".
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("from", "unfilter");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.jodiRadioSelected));
                ds.setUnderlineText(false);
            }
        },unfilterfromindex,unfiltertoindex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        unfilter_text_view2.setText(unfilter_subheading);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
        unfilter_text_view2.setMovementMethod(LinkMovementMethod.getInstance());


        // Shows the dialog only if it is not already visible.
        if(dialog!=null && !dialog.isShowing()){
            dialog.show();
        }

        // The close button dismisses the dialog stored in the field, which is the one just built.
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }
}
