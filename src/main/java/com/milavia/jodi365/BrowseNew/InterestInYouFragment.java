/*
 * Shows, in a two-column grid, the users who have expressed interest in the signed-in user,
 * loading them from the server in pages of ten as the grid scrolls. onCreateView builds the views
 * and starts the first load unless the app-wide isAction flag is set. It also fetches page zero a
 * second time, to store the pending count and to schedule or cancel a daily reminder. Each page
 * response is appended to notificationList, which the adapter shares, while skip and
 * noNotification carry paging state between the scroll listener and serverApiRequest. onResume
 * reloads from scratch when the app-wide block or isAction flags are set, and a dialog opened from
 * a grid item links to the preference screen.
 */
package com.milavia.jodi365.BrowseNew;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.PreferenceMainFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.NotificationNew.NotificationListAdapterForSeeWhoLikes;
import com.milavia.jodi365.NotificationNew.NotificationListData;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own RecyclerViewClickListnerHelper, so the adapter reports row taps to onRowClicked
 * and taps on a view inside an item to onViewClicked.
 */
public class InterestInYouFragment extends Fragment implements RecyclerViewClickListnerHelper{
    /**
     * Public flags set in onCreateView from the host activity's intent extras; this class only
     * ever sets them to true and never resets them.
     */
    public boolean isFromScheduleNotification = false;
    public boolean isFromPath = false;
    private View layoutView;
    /**
     * The adapter holds this same list object; pages are appended to it, and it is cleared before
     * each reload from offset zero.
     */
    private ArrayList<NotificationListData> notificationList=new ArrayList<>();
    private NotificationListAdapterForSeeWhoLikes nAdapter;
    String token="";
    private RecyclerView recyclerView;
    /**
     * Offset sent to the server; the scroll listener advances it, and it is reset to 0 whenever
     * the list is cleared.
     */
    private int skip = 0;
    private TextView noNotificationTV;
    /**
     * True once the first page came back empty; while it is true, onLoadMore requests no further
     * pages.
     */
    private boolean noNotification=false;
    /**
     * Passed into every interest request URL; within this class it stays false.
     */
    private boolean unfiltered = false;
    public TextView unfilter_icon;
    /**
     * Built in onViewClicked; kept as a field so the close button, the subheading link and
     * onDestroy can dismiss it.
     */
    public Dialog dialog;
    private RelativeLayout freeUserHidden;
    public Button buyPlan;
    private ShimmerFrameLayout notificationShimmerViewContainer;
    private LinearLayout skeletonLayout;
    public LayoutInflater inflater;
    private String currentScreenName = "Event screen";
    private TextView unReadMsgTV;
    private FloatingActionButton syneVik;
    private RelativeLayout syneVikRL;


    EndlessRecyclerViewScrollListener scrollListener;
    private String imgUrl;

    public InterestInYouFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_interest_in_you, container, false);

        unReadMsgTV = layoutView.findViewById(R.id.unreadMsg);

        syneVik = layoutView.findViewById(R.id.add_fab);
        syneVikRL = layoutView.findViewById(R.id.syneVikLayout);

        // Because the adapter gets the same list object, adding to notificationList and calling
        // notifyDataSetChanged is enough to show new rows.
        nAdapter = new NotificationListAdapterForSeeWhoLikes(getContext(), this.notificationList,this);
        // Read once here and reused by both requests below and by later page loads until the view
        // is recreated.
        token = ((AppController) FacebookSdk.getApplicationContext()).getToken();
        recyclerView = layoutView.findViewById(R.id.recyclerViewNotification);
        noNotificationTV=layoutView.findViewById(R.id.noNotificationTV);
        freeUserHidden=layoutView.findViewById(R.id.free_user);


          buyPlan=layoutView.findViewById(R.id.upgrade_for_see);

        skeletonLayout = layoutView.findViewById(R.id.skeleton_layout);
        // Clears any old rows, then fills the placeholder with skeleton rows while the shimmer
        // plays. The loop runs rows+1 times: with a 2340 px screen and 200 px rows, the int
        // division gives 11, so 12 rows are inflated.
        skeletonLayout.removeAllViews();
        int rows = getSkeletonRowCount(getContext());
        for (int i = 0; i <= rows; i++) {
            ViewGroup row = (ViewGroup) inflater.inflate(R.layout.notification_new_skeleton_view, null);
            skeletonLayout.addView(row);
        }
        EventTracker.logEvent("Interested-in-you visited");

        notificationShimmerViewContainer=layoutView.findViewById(R.id.shimmer_view_container);
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(unfiltered){
            unfilter_icon.setVisibility(View.VISIBLE);
        }

        if(!unfiltered){
            noNotificationTV.setText(R.string.noNotificationInterestRecieved);
        }

        // Free users get 350 px of bottom padding under the grid.
        if(ProfileData.isUserPremium() == 0){
            recyclerView.setPadding(0,0,0,350);
        }

        // A GridLayoutManager specifically, because the scroll listener below is built with a cast
        // to that type.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(nAdapter);

        // When isAction is set, the load is left to onResume, which runs after this method and
        // clears the list itself, so page zero is not fetched twice.
        if(!(((AppController)getActivity().getApplicationContext()).isAction)){
            notificationList.clear();
            skip = 0;
            serverApiRequest(skip,unfiltered);
        }
        // A separate request for the first page; it only updates the stored pending count and the
        // reminder, and never touches the grid.
        updateReminderOfInterestPending(0,unfiltered);

        // onLoadMore fires as the grid nears its end; serverApiRequest appends the next page.
        scrollListener = new EndlessRecyclerViewScrollListener((GridLayoutManager)mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("on scrolling ",""+" "+page+" "+totalItemsCount);
                if(!noNotification) {
                    // The offset moves by 10 per page, matching the page size implied by the skip
                    // < 10 check in serverApiRequest. Paging stops while the first page comes
                    // back empty.
                    skip += 10;
                    serverApiRequest(skip,unfiltered);
                    Log.e("Schedule_Request", "Scrolling");
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        buyPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds the plan-capture parameters and tags them with the carousel CTA string.
                // It then POSTs them to the click-tracking endpoint and opens the plan dialog. A
                // JSON error only drops the CTA key; the request is still sent.
                JSONObject param = ((AppController)FacebookSdk.getApplicationContext()).planCaptureParameter();
                String token=((AppController)FacebookSdk.getApplicationContext()).getToken();
                try {
                    param.put("CTA",FacebookSdk.getApplicationContext().getString(R.string.exploreCarousel));
                    Log.e("CTA" ," explore Carousel "+param.get("CTA")+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.logEvent("Interested-in-you Upgrade clicked");
                ServerAPI.ClickCapturePlans.clickCapturePlans(getContext(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(),param,token );
                CommonMethods.createPlanDialog(getContext(),0,1,true);
                ((MainLandingActivity) getActivity()).paymentRedirection = "interest in you";

            }
        });


        // Extras are null when the activity was started without any, and a missing boolean key
        // reads as false.
        if(getActivity().getIntent().getExtras() != null){
            Bundle bundle = getActivity().getIntent().getExtras();
            if(bundle.getBoolean("ScheduleNotification")){
                EventTracker.logEvent("Notif-clicked-InterestsReceived-visited");
                isFromScheduleNotification = true;
            }

            if(bundle.getBoolean("isNotification")||bundle.getBoolean("deep_linking") ){
                isFromPath = true;
            }

        }

        // The chat button area is shown only to premium users.
        if(ProfileData.isUserPremium() == 0){
            syneVikRL.setVisibility(View.GONE);
        }else{
            syneVikRL.setVisibility(View.VISIBLE);
        }

        // Asynchronous: the unread badge keeps its layout state until the callback arrives, and an
        // error leaves it unchanged.
        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer i) {
                if(i == 0){
                    unReadMsgTV.setVisibility(View.GONE);
                }else {
                    unReadMsgTV.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(String s) {

            }
        });

        syneVik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethods.SyneVikFunction(3);
            }
        });

        return layoutView;
    }


    /**
     * Fetches the page at the given offset (onCreateView passes 0) and stores its length under
     * interest_received_count. It then schedules the daily interest_pending task when the page is
     * non-empty, or cancels the matching alarm when it is empty. Errors and the other callback
     * variants are ignored, so the stored count stays as it was.
     */
    public void updateReminderOfInterestPending(int skip, boolean unfiltered){
        String url= JodiUrl.getGetInterestUser(skip,false,unfiltered);
        ServerAPI.JsonArrayRequest(getContext(), url, token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray arr) {
                Log.e("Schedule_Request-inter",""+arr.length());
                        if(arr != null) {

                            SharedPreferences sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences("interest_received_data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("interest_received_count", arr.length());
                            // commit writes synchronously, so the count is saved before the
                            // reminder is scheduled or cancelled.
                            editor.commit();

                            if (arr.length() > 0) {
                                DailyTaskManager taskManager = new DailyTaskManager(new WorkRequestScheduler());
                                taskManager.scheduleDailyTask(FacebookSdk.getApplicationContext(), "interest_pending");

                            }else{
                                // nothing pending: cancel any scheduled reminder
                                Intent alarmIntent = new Intent(FacebookSdk.getApplicationContext(), ScheduleBroadcastReceiver.class);
                                alarmIntent.putExtra("type_", "interest_pending");
                                // cancel matches only an alarm registered with the same request
                                // code and an intent equal under Intent.filterEquals, which
                                // ignores extras such as type_.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(), 280192, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                                AlarmManager alarmManager = (AlarmManager) FacebookSdk.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                                alarmManager.cancel(pendingIntent);
                            }
                        }


            }

            @Override
            public void onError(VolleyError result) {

            }

            @Override
            public void onSuccess(JSONObject arr) {

            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }
        });
    }

    /**
     * Number of skeleton rows needed to cover the display: the screen height in pixels divided by
     * the row dimension, which getDimension also returns in pixels.
     */
    public int getSkeletonRowCount(Context context) {
        int deviceHeight = getDeviceHeight(context);
        int rowHeight = (int) getResources().getDimension(R.dimen.skeleton_row_layout_height);
        return (int) Math.ceil(deviceHeight / rowHeight);
    }

    /**
     * Full display height in pixels, taken from the resources' DisplayMetrics.
     */
    public int getDeviceHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }


    /**
     * Loads one page at offset skip and appends it. The parameter shadows the field, so the
     * callback sees the offset this request was sent with, not a later value. An empty first page
     * switches to the empty-state text and stops paging; any other response shows the grid and
     * appends rows.
     */
    public void serverApiRequest(int skip,boolean unfiltered){
        String url= JodiUrl.getGetInterestUser(skip,false,unfiltered);
        ServerAPI.JsonArrayRequest(getContext(), url, token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray data) {
                Log.e("Response1",""+data);
                // The shimmer is stopped on every outcome: on success here and on error below.
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
                if(data!=null){
                    if(skip==0&&data.length()==0){
                        recyclerView.setVisibility(View.GONE);
                        noNotificationTV.setVisibility(View.VISIBLE);
                        noNotification=true;
                    }
                    else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noNotificationTV.setVisibility(View.GONE);
                        noNotification=false;
                        Log.e("data1",""+data.length());
                        // The fragment may be detached by the time the response arrives; in that
                        // case no rows are added.
                        if(getActivity() != null) {
                            // The new-interest badge is set only from a first page of fewer than
                            // ten items. For example, 7 rows set it to "7", while a full page of
                            // ten leaves it unchanged.
                            if (skip==0 && data.length()<10 && getActivity() != null && ((MainLandingActivity) getActivity()).mainContainerFragment != null) {
                                ((MainLandingActivity) getActivity()).mainContainerFragment.newInterestCount.setText(data.length() + "");
                            }

                            if(ProfileData.isUserPremium()==0){
                                freeUserHidden.setVisibility(View.VISIBLE);
                            }
                            else{
                                freeUserHidden.setVisibility(View.GONE);
                            }

                            // An item that fails to parse is skipped, and the remaining items are
                            // still added.
                            for (int i = 0; i < data.length(); i++) {
                                try {
                                    NotificationListData obj = new NotificationListData(data.getJSONObject(i));
                                    notificationList.add(obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            nAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public void onSuccess(String result) throws JSONException {

            }
            @Override
            public void onError(VolleyError result) {
                notificationShimmerViewContainer.stopShimmerAnimation();
                notificationShimmerViewContainer.setVisibility(View.GONE);
                // On error, the empty-state text appears only if nothing is loaded yet, so earlier
                // pages stay visible when a later page fails.
                if(notificationList.isEmpty()){
                    noNotificationTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(JSONObject arr) {

            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        ((MainLandingActivity) getActivity()).mainContainerFragment.makeItemActive(7);

        // Reacts to app-wide flags set elsewhere: it clears them, sets blockNotificationTab, and
        // reloads from offset zero. resetState makes the endless listener count pages again from
        // the start.
        if(((AppController)getActivity().getApplicationContext()).block||((AppController)getActivity().getApplicationContext()).isAction ) {
            ((AppController)getActivity().getApplicationContext()).block = false;
            ((AppController)getActivity().getApplicationContext()).blockNotificationTab = true;
            ((AppController)getActivity().getApplicationContext()).isAction = false;
            notificationList.clear();
            skip = 0;
            scrollListener.resetState();
            serverApiRequest(0,unfiltered);
        }
        // The shimmer runs only while there is nothing to show; a response or error stops it
        // again.
        if(notificationList.size()>0){
            notificationShimmerViewContainer.stopShimmerAnimation();
            notificationShimmerViewContainer.setVisibility(View.GONE);
        }
        else{
            notificationShimmerViewContainer.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        // Stopped before pausing so the animation does not keep running while the screen is not in
        // front.
        notificationShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onRowClicked(int position) {
        // Only premium users open a profile; for free users a tap does nothing. The type extra is
        // sent as the long value 3.
        if(ProfileData.isUserPremium() > 0){
            Intent intent=new Intent(getActivity(),FullProfileActivity.class);

            intent.putExtra("userid",notificationList.get(position).userid);
            intent.putExtra("type",3L);
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity it was built on.
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    //FOR_DIALOG_REGARDING_UNFILTERED_PAGE
    @Override
    public void onViewClicked(View view, int position) {

        Log.e("Clicked","View Clicked");
        // A new dialog is built on each call, replacing the previous field reference.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.unfilter_dialogue);
        ImageButton close_pop_up = dialog.findViewById(R.id.close_icon);
        TextView unfilter_heading = dialog.findViewById(R.id.unfilter_heading);
        TextView unfilter_subheading = dialog.findViewById(R.id.unfilter_subheading);
        String firstline = getResources().getString(R.string.unfilter_heading);
        Spannable wordtoSPan = new SpannableString(firstline);
        // The whole heading gets one colour first. The clickable span then paints characters 29 to
        // 35 dark blue without underline. The string resource must be long enough for that range,
        // or setSpan throws.
        wordtoSPan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioText)), 0, wordtoSPan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.jodiDarkerBlue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {

            }
        };

        wordtoSPan.setSpan(clickableSpan,29,36,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        unfilter_heading.setText(wordtoSPan);

        String secondline = getResources().getString(R.string.unfilter_subheading);

        Spannable wordtoSPan2 = new SpannableString(secondline);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.jodiRadioSelected));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                // Gives the tapped view the theme's selectable background, then closes the dialog.
                // The TypedArray is recycled as the API requires.
                int[] attrs = {R.attr.selectableItemBackground};
                TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                typedArray.recycle();
                view.setBackgroundResource(backgroundResource);
                dialog.dismiss();
                ((MainLandingActivity) getActivity()).mainContainerFragment.makeItemActive(2);
                // Highlights menu item 2 and swaps the preference screen into the main container.
                Fragment Preference_Section = new PreferenceMainFragment();
                replaceFragment(Preference_Section);
            }
        };

        // Characters 100 to 130 of the subheading become the link, and the LinkMovementMethod set
        // below is what lets it respond to taps. The string resource must have at least 131
        // characters.
        wordtoSPan2.setSpan(clickableSpan2,100,131,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        unfilter_subheading.setText(wordtoSPan2);
        unfilter_subheading.setMovementMethod(LinkMovementMethod.getInstance());


        if(dialog !=null && !(dialog.isShowing())){
            dialog.show();
        }

        close_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    private void replaceFragment(Fragment fragment) {
        // The fragment's class name serves as both the tag and the back-stack name, which is how
        // an existing instance is found later.
        String backStateName =  fragment.getClass().getName();
        Log.e("Tag", backStateName+" backstatename");
        FragmentManager manager = getActivity().getSupportFragmentManager();
        boolean isNewFragment = manager.findFragmentByTag(backStateName)==null;
        // With no fragment under that tag, this replaces the main container and adds a back-stack
        // entry. commitAllowingStateLoss lets the commit proceed even after the activity has saved
        // its state.
        if (isNewFragment){
            Log.e("Inside", backStateName+" backstatename");
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.fragment_main_app, fragment, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStateName);
            ft.commitAllowingStateLoss();
        }else{
            try {
                // Pops back to the existing entry and keeps it, since flag 0 leaves the named
                // entry on the stack. Any exception, such as one raised after state is saved, is
                // only printed.
                manager.popBackStackImmediate(backStateName, 0);
                manager.executePendingTransactions();
                Log.e("Else", backStateName+" backstatename");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reports currentScreenName to both screen trackers after every switch; a failure there is
        // printed and does not stop the navigation.
        try {
            ((AppController) getActivity().getApplicationContext()).trackScreenView(currentScreenName,  ProfileData.email, ProfileData.userid);
            ((AppController)getActivity().getApplicationContext()).firebaseAnalytics.setCurrentScreen(getActivity(), currentScreenName, null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }



}
