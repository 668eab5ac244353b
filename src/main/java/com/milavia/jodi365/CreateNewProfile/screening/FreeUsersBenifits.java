/*
 * Shows a ViewPager carousel of four fixed drawables that advances by itself, and puts a heading
 * into the host ScreeningActivity's toolbar. carouselFun fills the adapter list, builds the
 * runnable that moves to the next page, and starts a timer through CommonMethods; flag records
 * whether a timer is scheduled. onPause cancels the timer and resets the page, and onResume starts
 * a new one, using the runnable made in carouselFun.
 */
package com.milavia.jodi365.CreateNewProfile.screening;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.SlidingAdapterForCarousel;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;

public class FreeUsersBenifits extends Fragment {

    private ViewPager mPager;

    private TextView headingText;

    /**
     * Its length sets where currentPage wraps back to the first page.
     */
    private static final Integer[] sliderList = {R.drawable.ic_m_carousel_unlock_all_features,R.drawable.ic_m_carousel_get_better_matches,R.drawable.ic_m_carousel_get_more_responses,R.drawable.ic_m_carousel_get_matched_sooner};

    private ArrayList<Integer> sliderArray = new ArrayList<Integer>();

    /**
     * Static, so every instance shares one position; onPause resets it to 0.
     */
    private static int currentPage = 0;

    Handler handler;

    private Runnable runnable;

    Timer swipeTimer;

    /**
     * 0 when no timer is scheduled, 1 once startSwipeTimer has run.
     */
    int flag = 0;
    public FreeUsersBenifits() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_free_users_benifits, container, false);

        mPager = rootView.findViewById(R.id.pager_info);

        carouselFun();

        if(getActivity()!=null){

            ((ScreeningActivity)getActivity()).hideToolbar(false);
            ((ScreeningActivity)Objects.requireNonNull(getActivity())).hideBackArrow(false);
            headingText = getActivity().findViewById(R.id.toolbar_text);
            headingText.setText(getResources().getString(R.string.free_heading));
            headingText.setVisibility(View.VISIBLE);
        }

        EventTracker.logEvent("Screening free benefits visited");

        return rootView;
    }


    void carouselFun(){

        // Cleared first so a repeated view creation does not add the four images twice.
        sliderArray.clear();
        for(int i=0;i<sliderList.length;i++)
         sliderArray.add(sliderList[i]);


        if(getActivity()!=null)
        mPager.setAdapter(new SlidingAdapterForCarousel(getActivity(), sliderArray));

        // flag is cleared when the timer is cancelled, so a timer starts only when none is running.
        if(flag==0) {
            /*After setting the adapter use the timer */
            handler = new Handler();

            runnable = new Runnable() {
                public void run() {
                    // Post-increment shows the current index, then advances: ticks show 0, 1, 2,
                    // 3, and after index 3 currentPage is 4, so the next tick resets it to 0.
                    if (currentPage == sliderList.length) {
                        currentPage = 0;
                    }
                    mPager.setCurrentItem(currentPage++, true);
                }
            };
            startSwipeTimer();
        }
    }

    /**
     * The first tick comes after 500 ms, then one every 3000 ms.
     */
    private void startSwipeTimer() {
        // The returned Timer is kept so onPause can cancel it.
        swipeTimer = CommonMethods.startSwipeTimer(handler, runnable, 3000);
        flag=1;
    }

    @Override
    public void onPause() {
        super.onPause();
        currentPage =0;
        // Stops further ticks; resetting flag lets onResume schedule a new timer.
        swipeTimer.cancel();
        flag = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display carouselFun has already set flag to 1, so this only restarts a timer
        // after a pause.
        if(flag==0 && runnable!=null) {
            startSwipeTimer();
        }
    }
}
