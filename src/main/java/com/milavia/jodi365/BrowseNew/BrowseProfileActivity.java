/*
 * Shows a profile's pictures in a ViewPager with a tab indicator and pages through them on single
 * taps. A tap on the left 40% of the screen goes back, one on the right 40% goes forward, and a
 * right tap on the last picture also opens ViewOtherProfileActivity with a slide animation.
 * onCreate calls init before registering the touch listener because init assigns mPager. The
 * pictures are fixed drawable resources handed to the adapter as strings, and init also splits the
 * screen height between the picture and info areas.
 */
package com.milavia.jodi365.BrowseNew;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.SlidingImageAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class BrowseProfileActivity extends AppCompatActivity implements View.OnTouchListener {
    private LinearLayout picLL;
    private ViewPager mPager;
    private View touchView;
    private GestureDetector gestureDetector;
    /**
     * Drawable ids shown as pages; its length sets the number of tabs and which index counts as
     * the last page.
     */
    private static final Integer[] IMAGES = {R.drawable.add_photo, R.drawable.add_photo_female};
    private LinearLayout infoLL;
    private ConstraintLayout mParentLayout;
    private TextView browseMenu;
    private TabLayout indicator;
    private int lastPosition = 0;
    private static int NUM_PAGES = 0;
    private ArrayList<String> ImagesArray = new ArrayList<String>();
    final int[] ICONS = new int[]{
            R.drawable.tab_selector
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_profile2);
        init();

        // Gesture detection
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());
            // Touches on the pager go to onTouch, which does the paging itself.
            mPager.setOnTouchListener(this);

    }

    /**
     * Reports true for the up event of a single tap, so onTouch pages only on taps and not on
     * drags or flings.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    private void init(){
        touchView = (View)findViewById(R.id.pager);
        browseMenu = (TextView)findViewById(R.id.menuBrowse);
        indicator = (TabLayout) findViewById(R.id.indicator);
        picLL = (LinearLayout)findViewById(R.id.viewPagerLL);
        infoLL = (LinearLayout)findViewById(R.id.infoLL);
        mParentLayout = (ConstraintLayout)findViewById(R.id.parentBrowseID);

        try {
            DisplayMetrics metricss = getResources().getDisplayMetrics();
            float density = metricss.density;
            Log.e("heiht", " PPI " + density);
            int height = getWindowManager().getDefaultDisplay().getHeight();
            Log.e("heiht", " is " + height);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            Log.e("heiht", " DPI " + metrics.densityDpi + " scaled " + metrics.scaledDensity + " scaled " + metrics.heightPixels);

            // The display height minus 150 pixels is split 60/40 between the picture and info
            // areas; a 1920 pixel display gives 1062 and 708.
            double h = getWindowManager().getDefaultDisplay().getHeight() - 150;
            int percent = (int) (h);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (percent * 0.6));
            picLL.setLayoutParams(lp);

            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (percent * 0.4));
            infoLL.setLayoutParams(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < IMAGES.length; i++) {
            // Each resource id is stored as its decimal string, the form passed to
            // SlidingImageAdapter.
            ImagesArray.add(""+IMAGES[i]);
            indicator.addTab(indicator.newTab().setText("TAB " +String.valueOf(i+1)));
        }
        mPager = (ViewPager) findViewById(R.id.pager);

        mPager.setAdapter(new SlidingImageAdapter(BrowseProfileActivity.this, ImagesArray,ImagesArray,false));
        // Tab margins are set after this call because it rebuilds the tabs from the pager's
        // adapter.
        indicator.setupWithViewPager(mPager);
        for (int i = 0; i < IMAGES.length; i++){
            if(IMAGES.length>1) {
                // The TabLayout's first child holds the tab views, each given 5 pixel side
                // margins; with one picture the indicator is hidden instead.
                ViewGroup viewGroup = (ViewGroup) indicator.getChildAt(0);
                View tab = viewGroup.getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(5, 0, 5, 0);
                tab.requestLayout();
            } else {
                indicator.setVisibility(View.GONE);
            }
        }

        browseMenu.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Converts the tap to a percentage of screen width: on a 1080 pixel wide screen x=300
        // gives 27 and pages back, x=540 gives 50 and does nothing.
        int newX = x * 100 / width;
        int newY = y * 100 / height;
        int currentPosition = mPager.getCurrentItem();

        if (gestureDetector.onTouchEvent(motionEvent)) {
            if (newX <= 40) {
                mPager.setCurrentItem(currentPosition - 1, false);
            } else if (newX >= 60) {
                // On the last picture the next profile screen starts; the following setCurrentItem
                // then asks for an index past the end, which ViewPager clamps to the last page.
                if(currentPosition == IMAGES.length-1)
                {
                    startActivity(new Intent(getApplication(), ViewOtherProfileActivity.class));
                    overridePendingTransition(R.anim.slide_from_right,  R.anim.slide_end_left);
                }
                mPager.setCurrentItem(currentPosition + 1, false);
            }

        }
        // Returning true consumes every touch, so the pager's own swipe handling never receives
        // these events.
        return true;
    }
}
