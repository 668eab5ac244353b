/*
 * Hosts a two-tab screen for declined matches. A TabLayout with "I DECLINED" and "THEY DECLINED"
 * tabs is kept in step with a ViewPager whose pages come from PagerAdapterNotification, built with
 * the tab count and the "decline" mode. The toolbar shows a back arrow with no title, and an
 * unread-chat badge is shown or hidden from a SyneVik count fetched once in onCreate. The floating
 * button hands off to CommonMethods.SyneVikFunction. When the app-wide AppController block flag is
 * set on resume, the whole activity is rebuilt.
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

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.CommonMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;

public class DeclineMatchesActivity extends AppCompatActivity {

    private TextView unReadMsgTV;
    private FloatingActionButton syneVik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decline_matches);

        TextView toolbarText = findViewById(R.id.declineMatchToolbar);
        Toolbar toolbar = findViewById(R.id.declineMatchesToolbar);
        setSupportActionBar(toolbar);

        toolbarText.setText(getResources().getString(R.string.declines_match));
        unReadMsgTV = findViewById(R.id.unreadMsg);
        syneVik = findViewById(R.id.add_fab);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // The navigation icon comes from setDisplayHomeAsUpEnabled(true) above, so the tint
            // has to be applied after that call.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);

        }

        TabLayout tabLayout = findViewById(R.id.declineMatchesTab);
        tabLayout.addTab(tabLayout.newTab().setText("I DECLINED"));
        tabLayout.addTab(tabLayout.newTab().setText("THEY DECLINED"));
        tabLayout.setTabRippleColor(getResources().getColorStateList(R.color.shadowColor));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.jodiRadioSelected));
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(getResources().getColor(R.color.helpTextColor), getResources().getColor(R.color.jodiRadioSelected));
        final ViewPager viewPager = findViewById(R.id.declineMatchesViewPager);
        // The adapter is sized from getTabCount(), so both addTab calls above must run first; here
        // that gives two pages.
        final PagerAdapterNotification adapter = new PagerAdapterNotification
                (getSupportFragmentManager(), tabLayout.getTabCount(), "decline");
        viewPager.setAdapter(adapter);
        // Two listeners keep tabs and pages in step both ways: swiping moves the tab indicator
        // through this one, and tapping a tab moves the pager through the listener set below.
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

        // The badge is hidden only when the count is exactly zero; on error nothing changes, so
        // the badge keeps the visibility it already had.
        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer == 0)
                    unReadMsgTV.setVisibility(View.GONE);
                else unReadMsgTV.setVisibility(View.VISIBLE);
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finish() the item is still passed to super, as for every other menu item.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before recreate() so that the rebuilt activity's own onResume does
        // not find it still set and recreate again.
        if (((AppController) getApplication()).block) {
            ((AppController) getApplication()).block = false;
            recreate();
        }
    }
}
