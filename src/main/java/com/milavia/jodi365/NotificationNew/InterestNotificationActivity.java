/*
 * Hosts the interest-received list inside a ViewPager fed by PagerAdapterNotification with the
 * "interest" type and one hidden tab, under a toolbar whose text comes from the subheading string.
 * onCreate sets up the toolbar and reads the notification and deep-link extras. It shows the chat
 * button only to premium users, with an unread badge, and links tab selection and pager position
 * in both directions. Back and up navigation go through CommonMethods when the screen was opened
 * from a notification or deep link.
 */
package com.milavia.jodi365.NotificationNew;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;
import com.razorpay.PaymentResultListener;

/**
 * Implements PaymentResultListener so Razorpay payments started while this screen is in front
 * report back here.
 */
public class InterestNotificationActivity extends AppCompatActivity implements  PaymentResultListener {

    private TextView unReadMsgTV;
    private FloatingActionButton syneVik;
    private RelativeLayout syneVikRL;
    /**
     * Set from the ScheduleNotification extra; it routes back and up through
     * CommonMethods.handleBackFromNotification.
     */
    public boolean isFromScheduleNotification = false;
    /**
     * Set by the isNotification or deep_linking extras, with the same effect on back navigation.
     */
    public boolean isFromPath = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_notification);
        TextView toolbarText = findViewById(R.id.toolbarTextTV);
        Toolbar toolbar = findViewById(R.id.interesrNotificToolbar);
        setSupportActionBar(toolbar);
        toolbarText.setText(getResources().getString(R.string.intrested_in_you_subheading));

        unReadMsgTV = (TextView)findViewById(R.id.unreadMsg);
        syneVik = (FloatingActionButton)findViewById(R.id.add_fab);
        syneVikRL = (RelativeLayout)findViewById(R.id.syneVikLayout);
        if(getSupportActionBar()!=null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
            // A 3-pixel elevation gives the toolbar a shadow above the pager.
            toolbar.setElevation(3f);
        }

        // Missing extras read as false, so a plain launch leaves both flags unset.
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
        // Only premium users see the chat button.
        if(ProfileData.isUserPremium()==0){
            syneVikRL.setVisibility(View.GONE);
        }
        else{
            syneVikRL.setVisibility(View.VISIBLE);
        }
        TabLayout tabLayout = findViewById(R.id.interestRecvTab);
        // A single tab with empty text is added and the strip is hidden, so the adapter gets a tab
        // count of 1 and shows one page. The colour and indicator settings apply only if the strip
        // is made visible.
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.setTabRippleColor(getResources().getColorStateList(R.color.shadowColor));
        tabLayout.setVisibility(View.GONE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.jodiRadioSelected));
        // Converts 2 dp to pixels: on a density-3.0 screen the indicator is 6 px tall.
        final int indicatorHeightPx = (int) (getResources().getDisplayMetrics().density * 2);
        tabLayout.setSelectedTabIndicatorHeight(indicatorHeightPx);
        tabLayout.setTabTextColors(getResources().getColor(R.color.helpTextColor), getResources().getColor(R.color.jodiRadioSelected));

        final ViewPager viewPager =findViewById(R.id.interesrRecveViewPager);
        // The adapter's page count comes from tabLayout.getTabCount(), so the tabs must be added
        // before this line.
        PagerAdapterNotification adapter = new PagerAdapterNotification(getSupportFragmentManager(), tabLayout.getTabCount(),"interest");
        viewPager.setAdapter(adapter);
        // This listener moves the selected tab when the pager is swiped, and the tab listener
        // below moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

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
        // The unread badge is shown only for a non-zero count; on error it keeps the layout's
        // visibility.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up runs the notification back handler when either flag is set, then finishes this screen
        // in all cases.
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
        // it uses default back handling.
        if(getSupportFragmentManager().getBackStackEntryCount()==1){
            finish();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        // Records the successful Razorpay payment through CommonMethods with the fixed code 7.
        CommonMethods.captureSuccessOrder(this,razorpayPaymentId,7);
    }

    /**
     * Payment failures get no handling here.
     */
    @Override
    public void onPaymentError(int i, String s) {

    }
}
