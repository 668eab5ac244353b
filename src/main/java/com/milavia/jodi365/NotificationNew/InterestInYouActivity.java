/*
 * Shows a two-column grid of people who sent the signed-in user an interest, fetched from the
 * server in pages and appended to notificationList, which nAdapter renders. onCreate builds the
 * views and requests the first page. It also makes a separate request whose result only sets the
 * received-interest count and schedules or cancels a daily reminder. A scroll listener then moves
 * skip forward to fetch more pages. onResume reloads from offset 0 when flags on AppController ask
 * for it. Premium status from ProfileData decides the padding, the upgrade overlay, the chat
 * button and whether tapping a card opens the full profile.
 */
package com.milavia.jodi365.NotificationNew;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.RecyclerViewClickListnerHelper;
import com.milavia.jodi365.helper.ScheduleBroadcastReceiver;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.schedule_work.DailyTaskManager;
import com.milavia.jodi365.schedule_work.WorkRequestScheduler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;
import com.razorpay.PaymentResultListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's click callback through RecyclerViewClickListnerHelper, for both row taps
 * and inner view taps. It is also the Razorpay PaymentResultListener, so payment results for this
 * screen arrive here.
 */
public class InterestInYouActivity extends AppCompatActivity implements RecyclerViewClickListnerHelper, PaymentResultListener {

    private RecyclerView recyclerView;
    public TextView unfilter_icon;
    private NotificationListAdapterForSeeWhoLikes nAdapter;
    /**
     * Shared by reference with nAdapter, so the adapter sees every change. Only serverApiRequest
     * appends to it and only onResume clears it, and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<NotificationListData> notificationList = new ArrayList<>();
    /**
     * Read once in onCreate before the first request and sent with every list request. The upgrade
     * click reads its own copy.
     */
    String token= "";
    /**
     * Offset sent with each list request. Scrolling adds 10 to it; the reload in onResume resets it
     * to 0.
     */
    private int skip=0;
    private ShimmerFrameLayout notificationShimmerViewContainer;
    /**
     * Becomes true only when offset 0 returns an empty array; while true, onLoadMore sends no
     * request. onResume sets it back to false when it reloads.
     */
    private boolean noNotification = false;
    private TextView noNotificationTV;
    private RelativeLayout freeUserHidden;
    public Button buyPlan;
    private LinearLayout skeletonLayout;
    /**
     * Private and never reassigned in this class, so it stays false; it is still passed to both
     * list URLs.
     */
    private boolean unfiltered = false;
    /**
     * Holds the latest dialog built by onViewClicked so that onDestroy can dismiss it if it is
     * still showing.
     */
    public Dialog dialog;
    private TextView unReadMsgTV;
    private FloatingActionButton syneVik;
    private RelativeLayout syneVikRL;
    public LayoutInflater inflater;
    /**
     * Set from the ScheduleNotification extra; it makes back and up navigation go through
     * CommonMethods.handleBackFromNotification.
     */
    public boolean isFromScheduleNotification = false;
    /**
     * Set when the screen was opened with the isNotification or deep_linking extra; it has the
     * same effect on back navigation as isFromScheduleNotification.
     */
    public boolean isFromPath = false;


    EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_in_you);

        Toolbar toolbar = findViewById(R.id.interesrNotificToolbar);
        setSupportActionBar(toolbar);

        unReadMsgTV = (TextView)findViewById(R.id.unreadMsg);
        syneVik = (FloatingActionButton)findViewById(R.id.add_fab);
        syneVikRL = (RelativeLayout)findViewById(R.id.syneVikLayout);
        // The adapter is built on the still-empty list. The activity is passed twice: as the
        // context and as the click listener that receives onRowClicked and onViewClicked.
        nAdapter = new NotificationListAdapterForSeeWhoLikes(this,notificationList,this);
        token= ((AppController) getApplicationContext()).getToken();
        recyclerView = findViewById(R.id.recyclerViewNotification);
        noNotificationTV = (TextView)findViewById(R.id.noNotificationTV);
        freeUserHidden = (RelativeLayout)findViewById(R.id.free_user);
        buyPlan = (Button)findViewById(R.id.upgrade_for_see);
        skeletonLayout = (LinearLayout)findViewById(R.id.skeleton_layout);
        EventTracker.logEvent("Interested-in-you visited");
        notificationShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(unfiltered){
            unfilter_icon.setVisibility(View.VISIBLE);
        }

        // With unfiltered false, the empty-state text is the filtered "no interests received"
        // message.
        if(!unfiltered){
            noNotificationTV.setText(R.string.noNotificationInterestRecieved);

        }

        // Free users (isUserPremium() == 0) get 350 raw pixels of bottom padding, not dp, so the
        // last grid rows can scroll further up. The same check later shows freeUserHidden once
        // results arrive.
        if(ProfileData.isUserPremium()==0){
            recyclerView.setPadding(0,0,0,350);

        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(nAdapter);
        // Both calls use offset 0 and the same URL. The first fills the grid. The second only uses
        // the response size for the reminder logic, so the server is queried twice on every
        // create.
        serverApiRequest(skip,unfiltered);
        updateReminderOfInterestPending(skip,unfiltered);

        // Loads the next page of 10 entries while scrolling
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager ){
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("on scrolling " , " " + page + " " + totalItemsCount);
                if(!noNotification){

                    // Each further page advances the offset by 10: the first load-more asks for
                    // skip 10, the next for 20. If a request fails, serverApiRequest's error
                    // handler steps back so the same offset is asked for again.
                    skip = skip + 10;
                    serverApiRequest(skip,unfiltered);
                    Log.e("Schedule_Request","Scrolling");
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);


        buyPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Takes the shared plan-tracking payload, adds the CTA label, and posts it to the
                // plan click-tracking URL before opening the plan dialog.
                JSONObject jsonObject = ((AppController) getApplicationContext()).planCaptureParameter();
                String token =  ((AppController) getApplicationContext()).getToken();
                try {
                    jsonObject.put("CTA", InterestInYouActivity.this.getApplicationContext().getString(R.string.exploreCarousel));
                    Log.e("CTA" , " explore Carousel " + jsonObject.get("CTA"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.logEvent("Interested-in-you Upgrade clicked");
                ServerAPI.ClickCapturePlans.clickCapturePlans(InterestInYouActivity.this, Request.Method.POST, JodiUrl.getTrackPlanOnClick(), jsonObject,token);

                // Opens the plan purchase dialog; a payment started from it reports back through
                // onPaymentSuccess or onPaymentError on this activity.
                CommonMethods.createPlanDialog(InterestInYouActivity.this,0,1,true);


            }
        });

        if(getSupportActionBar()!=null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // Tints the up arrow to the text colour. This assumes setDisplayHomeAsUpEnabled has
            // already given the toolbar a navigation icon.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);

        }

        // Bundle.getBoolean returns false for missing keys, so an intent without these extras
        // leaves both navigation flags false.
        if(getIntent().getExtras() != null){
            Bundle extras = getIntent().getExtras();
            if(extras.getBoolean("ScheduleNotification")){
                EventTracker.logEvent("Notif-clicked-InterestsReceived-visited");
                isFromScheduleNotification = true;
            }
            if(extras.getBoolean("isNotification") || extras.getBoolean("deep_linking")){
                isFromPath = true;
            }
        }
        // The chat entry point is visible only to premium users.
        if(ProfileData.isUserPremium()==0){
            syneVikRL.setVisibility(View.GONE);
        }
        else{
            syneVikRL.setVisibility(View.VISIBLE);
        }
        // The unread badge is shown only when the count is non-zero; on error it keeps whatever
        // visibility the layout gave it.
        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer unreadChatsCount) {
                if(unreadChatsCount == 0){
                    unReadMsgTV.setVisibility(View.GONE);
                }
                else{
                    unReadMsgTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
        syneVik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.SyneVikFunction(3);
            }
        });


    }


    /**
     * Requests the same interest list as serverApiRequest but uses only its size. The size is
     * written to the interest_received_data preferences, and it decides the daily interest_pending
     * reminder. A non-empty result schedules the reminder through DailyTaskManager; an empty one
     * cancels the matching broadcast alarm. The stored count is the length of this one response,
     * not a total over all pages.
     */
    public void updateReminderOfInterestPending(int skip,boolean unfiltered) {

        ServerAPI.JsonArrayRequest(InterestInYouActivity.this,JodiUrl.getGetInterestUser(skip,false,unfiltered),token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                Log.e("Schedule_Request-inter" , "" + jsonArray.length());
                if(jsonArray != null){
                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("interest_received_data",Context.MODE_PRIVATE).edit();
                    editor.putInt("interest_received_count", jsonArray.length());
                    // commit writes synchronously, so the count is on disk before the reminder is
                    // scheduled or cancelled.
                    editor.commit();
                    if(jsonArray.length()>0){
                        WorkRequestScheduler workRequestScheduler = new WorkRequestScheduler();
                        DailyTaskManager dailyTaskManager = new DailyTaskManager(workRequestScheduler);
                        dailyTaskManager.scheduleDailyTask(getApplicationContext(), "interest_pending");

                    }
                    else{
                        Intent intent = new Intent(getApplicationContext(), ScheduleBroadcastReceiver.class);
                        intent.putExtra("type_", "interest_pending");

                        // AlarmManager.cancel removes alarms whose PendingIntent matches this one
                        // by request code and Intent.filterEquals. Extras such as type_ take no
                        // part in that match. FLAG_IMMUTABLE is required for PendingIntents on
                        // recent Android versions.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 280192, intent,  PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager) getApplication().getSystemService(ALARM_SERVICE);
                        alarmManager.cancel(pendingIntent);

                    }
                }
            }
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String Jsobj) throws JSONException {

            }

            @Override
            public void onSuccess(JSONObject Jsobj) {

            }
        });


    }

    /**
     * Fetches one page at the given offset and appends it to notificationList. The skip parameter
     * shadows the field, so the callbacks see the offset this request was sent with, not later
     * changes.
     */
    public void serverApiRequest(int skip,boolean unfiltered){

        ServerAPI.JsonArrayRequest(InterestInYouActivity.this,JodiUrl.getGetInterestUser(skip,false,unfiltered),token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                Log.e("Response1", ""+jsonArray);
                // The shimmer is stopped on both success and error, so the placeholder never stays
                // after a reply.
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
                if(jsonArray!=null){
                    // Only an empty first page switches to the empty state. An empty later page
                    // adds nothing and leaves noNotification false, so scrolling keeps requesting.
                    if(skip==0&&(jsonArray.length()==0)){
                        recyclerView.setVisibility(View.GONE);
                        noNotificationTV.setVisibility(View.VISIBLE);
                        noNotification = true;
                    }
                    else{
                        Log.e("data1", ""+jsonArray.length());

                        if(ProfileData.isUserPremium()==0){
                            freeUserHidden.setVisibility(View.VISIBLE);
                        }
                        else{
                            freeUserHidden.setVisibility(View.GONE);
                        }


                        // Entries whose JSON cannot be read are logged and skipped; the rest of
                        // the page is still added.
                        for(int i=0;i<jsonArray.length();i++){

                            try {
                                NotificationListData notificationListData = new NotificationListData(jsonArray.getJSONObject(i));
                                notificationList.add(notificationListData);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A full refresh rather than a range insert, so the adapter rebinds every
                        // visible cell after each page.
                        nAdapter.notifyDataSetChanged();
                    }

                }


            }
            @Override
            public void onError(VolleyError error) {
                Log.e("Response1", "" + error);
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
                // Rolls the offset back only if no newer scroll has moved it since. Example: a
                // scroll sets skip to 20, this request fails, skip returns to 10, and the next
                // scroll asks for 20 again. A failure at offset 0 changes nothing.
                if(skip>0 && InterestInYouActivity.this.skip==skip){
                    InterestInYouActivity.this.skip = skip - 10;
                }
            }

            @Override
            public void onSuccess(String Jsobj) throws JSONException {

            }

            @Override
            public void onSuccess(JSONObject Jsobj) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Either AppController flag forces a full reload from offset 0. block is cleared here,
        // while blockNotificationTab and isAction are left true for other screens to read.
        if(((AppController) getApplicationContext()).block || ((AppController) getApplicationContext()).isAction ){
            ((AppController) getApplicationContext()).block = false;
            ((AppController) getApplicationContext()).blockNotificationTab = true;
            ((AppController) getApplicationContext()).isAction = true;
            // The list and empty state are reset before the request so that stale cards and the
            // no-results text do not stay visible while the reload runs.
            notificationList.clear();
            nAdapter.notifyDataSetChanged();
            skip = 0;
            noNotification = false;
            noNotificationTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            serverApiRequest(skip,unfiltered);
        }

        // The placeholder animates only while nothing is loaded yet. This also restarts it after
        // onPause stopped it.
        if(notificationList.size()>0){
            notificationShimmerViewContainer.stopShimmerAnimation();
            notificationShimmerViewContainer.setVisibility(View.GONE);

        }
        else{
            notificationShimmerViewContainer.startShimmerAnimation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation runs the notification back handler when either flag is set, then finishes
        // this screen in all cases.
        if(id == android.R.id.home){
            if(isFromScheduleNotification){
                CommonMethods.handleBackFromNotification(this);

            }
            else if(isFromPath){
                CommonMethods.handleBackFromNotification(this);

            }
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(isFromScheduleNotification){
            CommonMethods.handleBackFromNotification(this);

        }
        else if(isFromPath){
            CommonMethods.handleBackFromNotification(this);

        }
        // Finishes directly when exactly one fragment transaction is on the back stack; otherwise
        // it defers to the default back handling.
        if(getSupportFragmentManager().getBackStackEntryCount()==1){
            finish();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        // Passes the Razorpay payment id, with the fixed code 7, to CommonMethods to record the
        // completed order.
        CommonMethods.captureSuccessOrder(this,razorpayPaymentId,7);
    }

    /**
     * Payment failures get no handling on this screen.
     */
    @Override
    public void onPaymentError(int i, String s) {

    }

    @Override
    public void onPause() {
        // Stops the shimmer while the activity is in the background; onResume restarts it if the
        // list is still empty.
        notificationShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onRowClicked(int position) {
        // Only premium users open the full profile; for free users a row tap does nothing. The
        // type extra is put as a long (3L), so the receiver must read it as a long.
        if(ProfileData.isUserPremium() > 0) {
            Intent fullIntent = new Intent(this, FullProfileActivity.class);
            fullIntent.putExtra("userid", notificationList.get(position).userid);
            fullIntent.putExtra("type", 3L);
            startActivity(fullIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible unfilter dialog so it is not left attached to a destroyed
        // window.
        if( dialog != null && dialog.isShowing() ) dialog.dismiss();

    }

    @Override
    public void onViewClicked(View view,int position) {
        Log.e("Clicked" , "View Clicked");
        // A new dialog is built on every tap and replaces the field reference, so onDestroy sees
        // only the latest one.
        dialog  = new Dialog(this);
        dialog.setContentView(R.layout.unfilter_dialogue);

        ImageButton closeIcon = dialog.findViewById(R.id.close_icon);
        TextView headingTv  = dialog.findViewById(R.id.unfilter_heading);
        TextView subheadingTv = dialog.findViewById(R.id.unfilter_subheading);

        SpannableString ss = new SpannableString(getResources().getString(R.string.unfilter_heading));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioText));
        // Colours the whole heading first; the clickable span below then recolours part of it.
        ss.setSpan(fcs,0,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.jodiDarkerBlue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {

            }
        };
        // Characters 29 to 35 of the heading resource take the darker blue. The offsets are
        // hard-coded, so the translated string must be at least 36 characters long, or setSpan
        // throws IndexOutOfBoundsException. The span's onClick is empty and the heading has no
        // movement method, so this span only styles the text.
        ss.setSpan(cs,29,36,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headingTv.setText(ss);

        SpannableString ssS = new SpannableString(getResources().getString(R.string.unfilter_subheading));
        ClickableSpan csS = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.jodiRadioSelected));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // Resolves the theme's selectableItemBackground to a drawable resource id and
                // recycles the TypedArray before using the id. The tapped text view then shows the
                // standard touch feedback.
                int[] attrs = new int[] { R.attr.selectableItemBackground };
                TypedArray typedArray = getApplicationContext().obtainStyledAttributes( attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                typedArray.recycle();
                view.setBackgroundResource(backgroundResource);

                // Clears the current task and starts the landing screen fresh, tagged with
                // from=unfilter so it can tell where the user came from.
                Intent intent = new Intent(InterestInYouActivity.this, MainLandingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("from", "unfilter");
                startActivity(intent);
            }
        };

        // The tappable link spans characters 100 to 130 of the subheading resource. Like the
        // heading offsets, these must be updated whenever the string text changes.
        ssS.setSpan(csS, 100, 131,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subheadingTv.setText(ssS);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        subheadingTv.setMovementMethod(LinkMovementMethod.getInstance());
        if( dialog != null && !dialog.isShowing() )
            dialog.show();

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
