/*
 * Hosts a two-tab screen of accepted matches, with a back-navigating toolbar, a tab strip and a
 * ViewPager that follow each other. PagerAdapterNotification, given the tab count and "accepted",
 * supplies the pages. An "AcceptedMatches" extra equal to "true" moves the pager on opening. A
 * SyneVik callback toggles the unread-chat badge, the floating button hands off to
 * CommonMethods.SyneVikFunction, and onResume recreates the activity when AppController.block is
 * set.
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

public class InterestsReceivedActivity extends AppCompatActivity {

    private TextView unReadMsgTV;
    private FloatingActionButton syneVik;
    private String intentValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interests_received);
        TextView toolbarTitle = findViewById(R.id.toolbarTextTV);
        Toolbar toolbar = findViewById(R.id.acceptedMatchesToolbar);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.mutual_subheading));
        unReadMsgTV = findViewById(R.id.unreadMsg);
        syneVik = findViewById(R.id.add_fab);
        // When the extra is absent, intentValue keeps its initial value, so the equals check below
        // runs on that and not on null.
        if (getIntent() != null && getIntent().hasExtra("AcceptedMatches")) {
            intentValue = getIntent().getStringExtra("AcceptedMatches");
        }
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // This runs after setDisplayHomeAsUpEnabled, which is what makes the toolbar show the
            // navigation icon that is tinted here.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
        }
        final TabLayout matchesTab = findViewById(R.id.acceptedMatchesTab);
        matchesTab.addTab(matchesTab.newTab().setText("I ACCEPTED"));
        matchesTab.addTab(matchesTab.newTab().setText("THEY ACCEPTED"));
        matchesTab.setTabRippleColor(getResources().getColorStateList(R.color.shadowColor));
        matchesTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.jodiRadioSelected));
        // Converts 2 dp to pixels; at a density of 3.0 the indicator is 6 px tall.
        matchesTab.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        matchesTab.setTabTextColors(getResources().getColor(R.color.helpTextColor), getResources().getColor(R.color.jodiRadioSelected));

        final ViewPager viewPager = findViewById(R.id.acceptedMatchesViewPager);
        // Passing getTabCount makes the adapter's page count match the two tabs added above.
        PagerAdapterNotification pagerAdapterNotification = new PagerAdapterNotification(getSupportFragmentManager(),matchesTab.getTabCount(),"accepted");
        viewPager.setAdapter(pagerAdapterNotification);

        // Together with the tab listener below, this keeps both views in step: swiping moves the
        // tab indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(matchesTab));
        // Only the exact string "true" changes the starting page; any other value leaves the pager
        // on its first page.
        if(intentValue.equals("true")){
            viewPager.setCurrentItem(2);
        }
        matchesTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // Any nonzero count shows the badge; onError leaves it in whatever state the
                // layout gave it.
                if (integer == 0){
                    unReadMsgTV.setVisibility(View.GONE);
                }else{
                    unReadMsgTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String s) {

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
        // The up arrow closes the activity, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before recreate so that the recreated activity's own onResume does
        // not recreate it again.
        if (((AppController) getApplication()).block){
            ((AppController) getApplication()).block=false;
            recreate();
        }
    }
}
