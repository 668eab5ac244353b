/*
 * Shows a one-to-one conversation with the member whose id arrives as the "nodeid" extra, in a
 * two-tab pager for chat and call options. During setup the activity clears this partner's posted
 * notifications from a map kept in shared preferences, publishes the partner id and list position
 * on the shared AppController, and marks the first-message flag when an unread message from this
 * partner is pending. The options menu either confirms and posts a block request, which sets
 * AppController.block and finishes, or opens the report screen. Back and home both hand the list
 * position and newest message back to the caller through setResult. Payment callbacks log the
 * purchase outcome by the plan name held on AppController.
 */
package com.milavia.jodi365.ChatSection;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.Data.AllNotificationModel;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.NotificationNew.PagerAdapterNotification;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.ObjectSerializer;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.reportblock.ReportConcernMainActivity;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultListener so that a checkout started while this screen is open reports
 * back through onPaymentSuccess and onPaymentError.
 */
public class OneToOneChatingActivity extends AppCompatActivity implements PaymentResultListener {

    /* Constants */
    private final static String TASKS="Notification_id";
    /**
     * RATEUS names the preferences file that holds the first-message flag. In the Chat_id file,
     * the TASKS key holds a serialized map from partner id to the notification ids posted for that
     * partner.
     */
    private final static String RATEUS="rateus";
    private final static String CHAT_NOTIFICATION_ID="Chat_id";

    /**
     * Set from the "isNotification" extra. When true, back and home also call
     * CommonMethods.handleBackFromNotification after finishing.
     */
    public boolean isFromNotification = false;
    private static DecimalFormat df = new DecimalFormat("#.##");
    private static final String SEND_MESSAGE = "sendMessage";
    private static final String HAS_MESSAGE = "hasMessage";
    private static final String INTEREST = "interest";
    private static final String GET_PLAN_TO_START_CONVERSATION = "getPlanToStartConversation";
    private static final String RECIPIENT = "recipient";
    private static final String ISREAD = "isread";
    private static final String TIMESTAMP = "timestamp";
    private static final String SENDER = "sender";
    private static final String MESSAGE = "message";
    public TextView mPayRequest;
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Entry 0 supplies the message and timestamp returned to the caller on back or home, so it is
     * treated as the newest message.
     */
    public ArrayList<ChatMessage> chatList = new ArrayList<>();
    /* Variables */
    public String chatAns = "";
    public String token = "";
    private ChatArrayAdapter chatArrayAdapter;
    private RecyclerView recyclerView;
    private ImageButton buttonSend;
    public EditText chatET;

    /**
     * Runnable posted on h. Back and home remove it from h before finishing so it does not run
     * after the screen has closed.
     */
    private Runnable r;

    private ImageButton mCallNow;
    public int skip=0;
    /**
     * Row position in the calling list, read from the "lastPosition" extra and returned unchanged
     * as "lastPosition".
     */
    public int chatPosition = 0;
    /**
     * Id of the chat partner. Bundle.getLong yields 0 when the extra is absent, and it stays 0
     * when the activity is started with no extras.
     */
    public long nodeid = 0;
    /**
     * Every dialog and progress dialog here is checked and dismissed in onDestroy so none outlives
     * the activity.
     */
    private Dialog dialog, blockDialog,planDialog;
    private ProgressDialog pd, apiPd;
    /**
     * Created during construction on the main thread, so callbacks posted to it run on the UI
     * thread.
     */
    final Handler h = new Handler();

    private String sendMessage = "";
    private String hasMessage = "";
    private String interest = "";
    private String getPlanToStartConversation = "";
    private String isPhoneVarified = "";

    private List<String> thumbImageList;
    public SharedPreferences sharedpreferences,rateuspreferences;

    public String name="";
    public String alias="";
    public String notificationName="";
    public String countryCode="";
    public String mobileNumber="";
    public String privacy="";
    public boolean flag_loading = true;
    public boolean isOnline = false;
    public boolean isData = false;
    private String msgDateLabel = CommonMethods.getTimeReadableFormate("0");
    private String lastDateStr = CommonMethods.getTimeReadableFormate("0");
    /**
     * Value of the "call" extra, read only when that extra is present, otherwise left as the empty
     * string.
     */
    private String intentValue="";

    public TextView nameTV,aliasTV,lastOnlineStatusTV,chatPinTV;
    public CircularImageView profileImage;
    public ImageView onlineViewTV;
    public LinearLayout paid_layout;
    private LinearLayout profileInfoLL;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_to_one_chating);

        // Must be opened before definId runs, because definId reads and updates the first-message
        // flag through rateuspreferences.
        rateuspreferences = getSharedPreferences(RATEUS,Context.MODE_PRIVATE);
        definId();

        // Placed after definId because profileInfoLL is only assigned there. Tapping the header
        // opens the partner's full profile with type 18.
        profileInfoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OneToOneChatingActivity.this, FullProfileActivity.class);
                intent.putExtra("userid", nodeid);
                intent.putExtra("type", 18);
                startActivity(intent);
            }
        });
    }

    /**
     * Does more than bind views: it reads the intent extras, clears stored notifications, updates
     * AppController state, logs analytics and builds the tab pager.
     */
    private void definId(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_one_to_one_chat);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");

            // Both icons are tinted only inside the action-bar check, after home-as-up is enabled,
            // which is what supplies the navigation icon.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
            toolbar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.jodiRadioSelected), PorterDuff.Mode.SRC_ATOP);
        }

        profileInfoLL = findViewById(R.id.layout_open_profile);

        aliasTV = findViewById(R.id.userAliasTV);
        onlineViewTV = findViewById(R.id.image_view_online);
        lastOnlineStatusTV = findViewById(R.id.lastOnlineStatusTV);
        profileImage = findViewById(R.id.profileImage);
        chatPinTV = findViewById(R.id.pinChatMsg);
        nameTV = findViewById(R.id.usernamechat);


        tabLayout = (TabLayout)findViewById(R.id.chattab);
        // Tab order fixes the pager indexes: 0 is CHAT and 1 is CALL OPTIONS. The tab count of 2
        // is passed to the pager adapter later.
        tabLayout.addTab(tabLayout.newTab().setText("CHAT"));
        tabLayout.addTab(tabLayout.newTab().setText("CALL OPTIONS"));
        tabLayout.setTabRippleColor(getResources().getColorStateList(R.color.shadowColor));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.jodiPurple));
        // Converts 2 dp to pixels. On a screen with density 3.0 the indicator is 6 px high.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(getResources().getColor(R.color.helpTextColor), getResources().getColor(R.color.jodiPurple));

        // Session token read once here and sent with the block request.
        token = ((AppController) getApplication()).getToken();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pd = ProgressDialog.show(this, "", "Please wait...", true, false);
            pd.dismiss();
            nodeid = bundle.getLong("nodeid");
            chatPosition = bundle.getInt("lastPosition");


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            sharedpreferences = getSharedPreferences(CHAT_NOTIFICATION_ID,
                    Context.MODE_PRIVATE);
            // Cancel the pending notifications stored for this chat partner
            Map<Long, List<Integer>> myMap = new HashMap<>();
            try {
                // If deserialization throws IOException, the empty map created just above is kept.
                // A null result is handled by the null check below.
                myMap = (Map<Long, List<Integer>>) ObjectSerializer.
                        deserialize(sharedpreferences.getString(TASKS, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (myMap != null && myMap.containsKey(nodeid)) {
                List<Integer> localId = myMap.get(nodeid);
                Log.e("ID->", localId.size() + "");
                for(int i=0;i<localId.size();i++){
                    // Cancels by tag plus id, so it only clears notifications posted under this
                    // same tag with the stored ids.
                    notificationManager.cancel("JodiAppNotification",localId.get(i));
                }
                // Dropping the entry means these ids are not cancelled a second time when the chat
                // is reopened.
                myMap.remove(nodeid);

            }
            // The map is written back even when nothing was removed. commit writes synchronously
            // before setup continues.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            try {
                editor.putString(TASKS, ObjectSerializer.serialize((Serializable) myMap));
            } catch (IOException e) {
                e.printStackTrace();
            }
            editor.commit();


            if (bundle.getBoolean("isNotification")) {
                isFromNotification = true;
            }

            Log.e("User id of this ", "user is: " + nodeid);
            ((AppController) getApplication()).currentProspectId = nodeid;
            ((AppController) getApplication()).openChatUserId = nodeid;
            ((AppController) getApplication()).chatPosition = chatPosition;


            // The premium flag is sent as the string "true" or "false" (isUserPremium() > 0). Any
            // exception from either logging call is only printed, so analytics failures never stop
            // setup.
            try {
                ((AppController) getApplicationContext()).logChatEvent("screen_tracking_view",
                        ProfileData.email, ProfileData.userid, "" + (ProfileData.isUserPremium() > 0), nodeid + "");
                JSONObject obj = new JSONObject();
                obj.put("other_user_id", nodeid);
                EventTracker.logEvent("Chat container visited", obj);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Checked separately from the bundle branch because it reads the intent directly. The
        // alias is kept for display from the notification.
        if (getIntent() != null && getIntent().hasExtra("call")) {
            intentValue = getIntent().getStringExtra("call");
            notificationName = getIntent().getStringExtra("alias");
        }

        // For each unread entry whose "otheruser" equals nodeid, the first-message flag moves from
        // "0" to "1" and is never reset here. Entries without "otheruser" are skipped. A
        // JSONException on one entry is printed and the loop goes on to the next.
        if (AllNotificationModel.unreadMessageList.size() > 0) {
            for (int i = 0; i < AllNotificationModel.unreadMessageList.size(); i++) {
                try {
                    JSONObject obj = AllNotificationModel.unreadMessageList.get(i);
                    if (obj != null && obj.has("otheruser")) {
                        if (obj.getLong("otheruser") == nodeid) {
                            String firstState = rateuspreferences.getString(getResources().getString(R.string.firstMessageToken),"0");
                            Log.e("TotalSecond0", "Chat = " + firstState);

                            if (firstState.equals("0")) {
                                SharedPreferences.Editor editor = rateuspreferences.edit();
                                editor.putString(getResources().getString(R.string.firstMessageToken), "1");
                                editor.commit();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        viewPager = (ViewPager) findViewById(R.id.chattabviewpager);
        // Builds one page per tab, here 2, with the adapter in its "chat" mode.
        PagerAdapterNotification adapter = new PagerAdapterNotification(getSupportFragmentManager(), tabLayout.getTabCount(),"chat");
        viewPager.setAdapter(adapter);
        // Page swipes move the tab selection. The tab listener below moves the pager, so tabs and
        // pages stay in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        if(intentValue.equals("true")){
            viewPager.setCurrentItem(2);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /* Inflate the block/report menu and style its item titles */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_section_block_report, menu);
        // Relies on the menu resource order: item 0 is block and item 1 is report.
        MenuItem itemSetting = menu.getItem(0);
        Typeface face = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        String title1 = getResources().getString(R.string.block_user);
        SpannableString s = new SpannableString(title1);
        // Colours the whole title, from index 0 to its length, with an exclusive span.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(face, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        (itemSetting).setTitle(s);

        MenuItem itemReport = menu.getItem(1);
        Typeface face2 = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        String title2 = getResources().getString(R.string.report_concern);
        SpannableString s2 = new SpannableString(title2);
        s2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s2.setSpan(face2, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        (itemReport).setTitle(s2);

        return true;

    }

    /* Handles the home, block and report actions of the action bar. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Mirrors onBackPressed so the toolbar up arrow returns the same result to the
                // caller.
                if(r!=null) h.removeCallbacks(r);
                Intent intent = new Intent();
                intent.putExtra("lastPosition", chatPosition);
                if (chatList.size() > 0) {
                    intent.putExtra("message", chatList.get(0).message);
                    intent.putExtra("timestamp", chatList.get(0).timestamp);
                }
                setResult(RESULT_OK, intent);
                finish();
                // Runs after finish(), so the notification back handling takes effect while this
                // screen is closing.
                if (isFromNotification) {
                    CommonMethods.handleBackFromNotification(OneToOneChatingActivity.this);
                }
                break;
            case R.id.block:
                JSONObject obj = new JSONObject();
                try{
                    obj.put("other_user_id", nodeid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventTracker.logEvent("Block User option clicked",obj);

                // Rebuilds the dialog on every tap, then shows it only if it is not already
                // showing.
                dialogForBlock();
                if (blockDialog != null && !blockDialog.isShowing()) blockDialog.show();
                break;

            case R.id.report:

                JSONObject obj2 = new JSONObject();
                try{
                    obj2.put("other_user_id", nodeid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventTracker.logEvent("Report Concern option clicked",obj2);

                Intent reportIntent = new Intent(this, ReportConcernMainActivity.class);
                reportIntent.putExtra("alias", alias);
                reportIntent.putExtra("user_id", ""+nodeid);
                reportIntent.putExtra("name", name);
                // Sends the first thumbnail, or "0" when thumbImageList is null or empty.
                if (thumbImageList != null && thumbImageList.size() > 0) reportIntent.putExtra("thumbnil", thumbImageList.get(0));
                else reportIntent.putExtra("thumbnil", "0");
                startActivity(reportIntent);
                break;
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(r!=null) h.removeCallbacks(r);
        Intent intent = new Intent();
        intent.putExtra("lastPosition", chatPosition);
        if (chatList.size() > 0) {
            intent.putExtra("message", chatList.get(0).message);
            intent.putExtra("timestamp", chatList.get(0).timestamp);
        }
        setResult(RESULT_OK, intent);
        finish();
        if (isFromNotification) {
            CommonMethods.handleBackFromNotification(OneToOneChatingActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing isChatOpen and the stored activity reference on AppController tells other
        // components that this chat is no longer open.
        super.onDestroy();
        ((AppController) getApplication()).isChatOpen = false;
        ((AppController) getApplication()).oneToOneChatingActivity = null;

        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
        }

        if(blockDialog!=null){
            if(blockDialog.isShowing()) blockDialog.dismiss();
        }

        if(planDialog!=null){
            if(planDialog.isShowing()) planDialog.dismiss();
        }

        if (pd != null) {
            if (pd.isShowing()) pd.dismiss();
        }
        if (apiPd != null) {
            if (apiPd.isShowing()) apiPd.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* Close the chat if the user has been blocked meanwhile */
        if ( ((AppController) getApplication()).block){
            ((AppController) getApplication()).block = false;

            finish();
        }

    }

    @Override
    public void onPaymentSuccess(String s) {
        // Records the order with type 2, then re-enables the message box and hides the paid
        // prompt.
        CommonMethods.captureSuccessOrder(this, s,2);

        chatET.setEnabled(true);
        paid_layout.setVisibility(View.GONE);

        // Any plan name other than these two is logged as an AC purchase.
        if(((AppController) getApplicationContext()).planName.equals("Quick Connect Plan")){
            EventTracker.logEvent("Buy QC Plan successful");
        }else if(((AppController) getApplicationContext()).planName.equals("Express Connect Plan")){
            EventTracker.logEvent("Buy EC Plan successful");
        }
        else{
            EventTracker.logEvent("Buy AC Plan successful");
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Failure logging is wrapped so that an exception while reading plan details cannot
        // interrupt the event logging below.
        try {
            ((AppController) getApplicationContext()).logPaymentEvent("app_order_failed",
                    ProfileData.email, ProfileData.userid,
                    ((AppController) getApplicationContext()).planName,
                    ((AppController) getApplicationContext()).planPrice,
                    ((AppController) getApplicationContext()).planTime );

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the same plan-name mapping as onPaymentSuccess. Any unknown name counts as AC.
        if(((AppController) getApplicationContext()).planName.equals("Quick Connect Plan")){
            EventTracker.logEvent("Buy QC Plan failed");
        }else if(((AppController) getApplicationContext()).planName.equals("Express Connect Plan")){
            EventTracker.logEvent("Buy EC Plan failed");
        }
        else{
            EventTracker.logEvent("Buy AC Plan failed");
        }
    }

    @Override
    protected void onPause() {
        // Closes the setup progress dialog when the screen goes to the background.
        if (pd != null) pd.dismiss();
        super.onPause();

    }

    /**
     * Builds a fresh confirmation dialog. Cancel and close only dismiss it, while the block button
     * posts to the server and finishes on success.
     */
    public void dialogForBlock(){
        blockDialog = new Dialog(this, R.style.MemberShipDialog);
        blockDialog.setContentView(R.layout.dialog_block);

        TextView block_heading = (TextView) blockDialog.findViewById(R.id.block_heading);
        TextView block_cancel = (TextView) blockDialog.findViewById(R.id.block_cancel);
        Button user_block = (Button) blockDialog.findViewById(R.id.user_block);

        ImageButton block_close = (ImageButton) blockDialog.findViewById(R.id.block_close);

        // Outside touches do not close the dialog, so it only ends through cancel, close or a
        // successful block.
        blockDialog.setCanceledOnTouchOutside(false);

        String shown = getResources().getString(R.string.block_alias);

        // Both branches produce the same heading, the block_alias text, a space, the shown name
        // and "?". For example, a shown name "X" gives "<block_alias> X?". Only the first branch
        // goes through spannableForBlock.
        if(name.length()>0){
            spannableForBlock(block_heading, shown+ " " + nameTV.getText().toString() + "?");
        }
        else{
            block_heading.setText(shown+ " " +nameTV.getText().toString()+"?");
        }

        block_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blockDialog != null) {
                    blockDialog.dismiss();
                }
            }
        });

        block_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (blockDialog != null) {
                    blockDialog.dismiss();
                }
            }
        });

        user_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-cancelable progress dialog, so the user cannot act again until the server
                // replies.
                pd = ProgressDialog.show(OneToOneChatingActivity.this, "", "Please wait...", true, false);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("otherid", nodeid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posts {"otherid": nodeid} with the session token. Only a plain string response
                // equal to "true" counts as success.
                ServerAPI.StringRequest(OneToOneChatingActivity.this, Request.Method.POST, JodiUrl.setBlockUser(), obj, token, false, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        if (result.equals("true")) {

                            JSONObject obj = new JSONObject();
                            try{
                                obj.put("other_user_id", nodeid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventTracker.logEvent("Block User submitted",obj);

                            if (blockDialog != null && pd!=null) {
                                blockDialog.dismiss();
                            }
                            // On success the flags are set on AppController before finish().
                            // onResume reads block=true to close a chat screen that is resumed
                            // later.
                            pd.dismiss();
                            ((AppController) getApplicationContext()).block=true;
                            ((AppController) getApplicationContext()).refreshBrowse = true;

                            finish();
                        } else {
                            pd.dismiss();
                        }
                    }

                    // JSON object and array replies and Volley errors only hide the progress
                    // dialog. The block dialog stays open and no flags change.
                    @Override
                    public void onSuccess(JSONObject result) {
                        pd.dismiss();

                    }

                    @Override
                    public void onSuccess(JSONArray result) {
                        pd.dismiss();

                    }

                    @Override
                    public void onError(VolleyError error) {
                        pd.dismiss();

                    }
                });
            }
        });
    }

    /**
     * Wraps input in a SpannableString and sets it as the text of textView.
     */
    public void spannableForBlock(TextView textView, String input) {
        Typeface face = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_light);
        SpannableString s = new SpannableString(input);
        textView.setText(s);
    }
}
