/*
 * Shows the shared other-profile's photos full screen in a ViewPager, with a tab strip underneath
 * that acts as a page indicator. Setup reads the profile from AppController and wires the pager's
 * touch listener and the close button. If setup throws, the activity closes itself. A single tap
 * on the left or right part of the screen steps one photo back or forward. Any other touch on the
 * pager is consumed without effect.
 */
package com.milavia.jodi365.BrowseNew;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.SlidingImageAdapter;
import com.milavia.jodi365.main.DataModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class FullViewImageActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private ImageButton mBackAction;
    private DataModel dataModel;
    private GestureDetector gestureDetector;
    private ConstraintLayout mParentLayout;
    private View touchView;
    private SlidingImageAdapter slidingImageAdapter;

    /**
     * A copy of the profile's image list, used only to count tabs and to decide the indicator
     * margins.
     */
    private ArrayList<String> ImagesArray = new ArrayList<>();
    private ViewPager mPager;
    private TabLayout indicator;
    final int[] ICONS = new int[]{R.drawable.tab_selector};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_view_image);

        // If init() throws, for example on a null shared profile, the listeners below are never
        // set, so the screen closes instead of staying up without tap handling.
        try {
            init();
            gestureDetector = new GestureDetector(FullViewImageActivity.this, new SingleTapConfirm());
            mPager.setOnTouchListener(this);
            mBackAction.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        EventTracker.logEvent("Photos viewed");

    }

    private void init() {

        mBackAction=findViewById(R.id.image_cross_back);
        indicator=(TabLayout)findViewById(R.id.indicator_full_view);

        // Reads the profile that the previous screen stored in AppController. A null value makes
        // the next line throw, which sends control to the catch in onCreate.
        dataModel = ((AppController) getApplicationContext()).getOthersProfile();
        ImagesArray.addAll(dataModel.imageList);

        for (int i = 0; i < ImagesArray.size(); i++) {
            TabLayout.Tab tab = indicator.newTab();
            tab.setText("TAB " + String.valueOf((i + 1)));
            indicator.addTab(tab);
        }

        mPager = (ViewPager) findViewById(R.id.pager_full_view);
        slidingImageAdapter = new SlidingImageAdapter(FullViewImageActivity.this, dataModel.getImages(), true);
        mPager.setAdapter(slidingImageAdapter);
        indicator.setupWithViewPager(mPager);


        // The indicator's first child is the strip that holds one view per tab. With two or more
        // images, each tab gets 5-pixel side margins. With exactly one image, the indicator is
        // hidden, and with none the loop does nothing.
        for (int i = 0; i < ImagesArray.size(); i++) {

            if( ImagesArray.size()>1){
                ViewGroup vg = (ViewGroup) indicator.getChildAt(0);
                View vgTab = vg.getChildAt(i);
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) vgTab.getLayoutParams();
                layoutParams.setMargins(5, 0, 5, 0);
                vgTab.requestLayout();
            }else{
                indicator.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Converts the touch point to a percentage of the display width. For example, x = 200 on a
        // 1080-pixel-wide display gives 200 * 100 / 1080 = 18, which counts as a left tap.
        int widthPercentage = (x * 100 / width);
        int heightPercentage = (y * 100 / height);

        int position = mPager.getCurrentItem();

        // A single tap on the left or right part of the screen moves to the previous or next photo
        if (gestureDetector.onTouchEvent(motionEvent)) {
            // Taps between 41 and 59 percent of the width do nothing. The vertical percentage is
            // computed but not used in this decision.
            if (widthPercentage <= 40) {
                EventTracker.logEvent("Photo left tap");
                // Passing false jumps straight to the page without a smooth scroll.
                mPager.setCurrentItem((position - 1), false);
            } else if (widthPercentage >= 60) {
                EventTracker.logEvent("Photo right tap");
                mPager.setCurrentItem((position + 1), false);
            }
        }

        // Returning true consumes every touch on the pager, so only the tap handling above moves
        // between pages.
        return true;
    }

    @Override
    public void onClick(View view) {
        // The close button is the only view registered with this listener, so any click finishes
        // the activity.
        finish();
    }


    /**
     * Returning true from onSingleTapUp is what makes the detector report a tap when the finger
     * lifts. That report is the signal onTouch acts on.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the adapter reference when the activity is destroyed.
        slidingImageAdapter = null;
    }
}
