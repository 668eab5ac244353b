/*
 * Shows a user's requests on two tabs, "RECEIVED" and "SENT", with one page per tab in a
 * ViewPager. The pages come from PagerAdapterNotification, which is built in "request" mode.
 * Swiping the pager moves the tab indicator, and tapping a tab moves the pager, so the two stay in
 * step. The screen also asks SyneVik for the unread chat count and shows or hides a badge from the
 * answer, and its floating button hands off to CommonMethods.SyneVikFunction.
 */
package com.milavia.jodi365.NotificationNew;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.CommonMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;

public class RequestNotificationActivity extends AppCompatActivity {

    /**
     * Unread-chat badge; it is shown only when the SyneVik count callback reports a non-zero
     * count.
     */
    private TextView unReadMsgTV;
    private FloatingActionButton syneVik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_notification);

        TextView toolbarTextTV = (TextView) findViewById(R.id.toolbarTextTV);
        Toolbar toolbar = (Toolbar) findViewById(R.id.interesrNotificToolbar);
        unReadMsgTV = (TextView) findViewById(R.id.unreadMsg);
        syneVik = findViewById(R.id.add_fab);

        // The toolbar must be installed as the action bar before getSupportActionBar() is used
        // below, or that call returns null and the up arrow is never set up.
        setSupportActionBar(toolbar);
        toolbarTextTV.setText(getResources().getString(R.string.requests));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The built-in title is blanked because toolbarTextTV carries the heading text set
            // above.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
        }

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.interestRecvTab);
        tabLayout.addTab(tabLayout.newTab().setText("RECEIVED"));
        tabLayout.addTab(tabLayout.newTab().setText("SENT"));
        tabLayout.setTabRippleColor(getResources().getColorStateList(R.color.shadowColor));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.jodiRadioSelected));
        // The indicator height is 2 dp turned into pixels, e.g. a display density of 3.0 gives 6
        // px.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(getResources().getColor(R.color.jodiHelpText), getResources().getColor(R.color.jodiRadioSelected));

        final ViewPager viewPager = (ViewPager) findViewById(R.id.interesrRecveViewPager);
        // The page count passed is the tab count, 2 here, so the adapter offers one page per tab
        // added above.
        PagerAdapterNotification pagerAdapterNotification = new PagerAdapterNotification(
                getSupportFragmentManager(), tabLayout.getTabCount(),"request");
        viewPager.setAdapter(pagerAdapterNotification);
        // This syncs the tab with a swipe; the listener below does the reverse, selecting the page
        // when a tab is tapped.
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

        // The count arrives asynchronously; 0 hides the badge and any other value shows it.
        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer count) {

                if (count == 0){
                    unReadMsgTV.setVisibility(View.GONE);
                }
                else {
                    unReadMsgTV.setVisibility(View.VISIBLE);
                }
            }

            // On error the badge keeps whatever visibility the layout gave it.
            @Override
            public void onError(String error) {
            }
        });

        syneVik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethods.SyneVikFunction(3);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and closes this screen; every
            // item still falls through to the superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
