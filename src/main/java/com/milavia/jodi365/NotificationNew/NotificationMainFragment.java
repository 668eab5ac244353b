/*
 * Shows the same notification menu as a fragment inside MainLandingActivity, logging an
 * EventTracker event on open and on each row tap before starting that row's activity. On every
 * resume it marks item 5 active in the host's main container. It also shows each row's badge when
 * its AllNotificationModel counter is above zero, and shows a countdown banner while the one-week
 * free plan is running. The host must be a MainLandingActivity, because both `onCreateView` and
 * `onResume` cast to it.
 */
package com.milavia.jodi365.NotificationNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.Data.AllNotificationModel;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.newplansandpack.MembershipActivity;

public class NotificationMainFragment extends Fragment implements View.OnClickListener {

    LinearLayout interestRecvLL,mutualInterestLL,declineRecvLL,reqRecvLL,jodiAlertLL;
    View view;
    LinearLayout interestRecIC,mutualInterestIC,declineRecvIC,reqRecvIC,jodiAlertIC;
    LinearLayout countDownLL;

    /**
     * Turns off swiping on the host's view pager while this fragment's view exists. The layout
     * must be inflated into `view` before `defineView` runs, because every lookup goes through
     * that field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.activity_notification_main, container, false);
        ((MainLandingActivity) getActivity()).viewPager.setEnableSwipe(false);
        defineView();

        interestRecvLL.setOnClickListener(this);
        mutualInterestLL.setOnClickListener(this);
        declineRecvLL.setOnClickListener(this);
        reqRecvLL.setOnClickListener(this);
        jodiAlertLL.setOnClickListener(this);

        EventTracker.logEvent("Notification visited");


        return view;
    }



    /**
     * Besides the five rows, finds the badge containers and the countdown banner, which `onResume`
     * and `countDownTimer` later show or hide.
     */
    public void defineView(){
        interestRecvLL = view.findViewById(R.id.interestsReceivedLL);
        mutualInterestLL = view.findViewById(R.id.mutualInterestLL);
        declineRecvLL = view.findViewById(R.id.declineRecvLL);
        reqRecvLL = view.findViewById(R.id.reqRecvLL);
        jodiAlertLL = view.findViewById(R.id.jodiAlertLL);

        interestRecIC = view.findViewById(R.id.interestRecIC);
        mutualInterestIC = view.findViewById(R.id.mutualIntIC);
        declineRecvIC = view.findViewById(R.id.declineRecIC);
        reqRecvIC = view.findViewById(R.id.requestRecIC);
        jodiAlertIC =  view.findViewById(R.id.jodiAlertIC);

        countDownLL = view.findViewById(R.id.countdowntimer);

    }

    @Override
    public void onClick(View view) {

        // Here the mutual row opens InterestsReceivedActivity and the declined row opens
        // DeclineMatchesActivity, which differs from NotificationMainActivity's mapping for those
        // two rows.
        switch (view.getId()) {
            case R.id.interestsReceivedLL:
                EventTracker.logEvent("Interest received clicked");
                startActivity(new Intent(getActivity(), InterestInYouActivity.class));
                break;
            case R.id.mutualInterestLL:
                EventTracker.logEvent("Accepted matches clicked");
                startActivity(new Intent(getActivity(), InterestsReceivedActivity.class));
                break;
            case R.id.declineRecvLL:
                EventTracker.logEvent("Declined matches clicked");
                startActivity(new Intent(getActivity(), DeclineMatchesActivity.class));
                break;
            case R.id.reqRecvLL:
                EventTracker.logEvent("Requests received clicked");
                startActivity(new Intent(getActivity(), RequestNotificationActivity.class));
                break;
            case R.id.jodiAlertLL:
                EventTracker.logEvent("Account alerts clicked");
                startActivity(new Intent(getActivity(), JodiAlertActivity.class));
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception in this block is only printed and leaves the remaining badges and the
        // banner as they were. Examples are a host that is not a MainLandingActivity or a plan
        // timestamp that is not a number.
        try {
            {
                ((MainLandingActivity) getActivity()).mainContainerFragment.makeItemActive(5);
                // The interests badge shows when either received or unfiltered interests are
                // pending; counts of 0 and 2 still show it.
                if (AllNotificationModel.interestReceivedCount > 0 || AllNotificationModel.unFilterInterestCount > 0)
                    interestRecIC.setVisibility(View.VISIBLE);
                else interestRecIC.setVisibility(View.GONE);


                if(AllNotificationModel.unViewedMutualCount > 0) mutualInterestIC.setVisibility(View.VISIBLE);
                else mutualInterestIC.setVisibility(View.GONE);

                if(AllNotificationModel.requestReceived > 0) reqRecvIC.setVisibility(View.VISIBLE);
                else reqRecvIC.setVisibility(View.GONE);

                if(AllNotificationModel.interestDecline > 0) declineRecvIC.setVisibility(View.VISIBLE);
                else declineRecvIC.setVisibility(View.GONE);

                if (AllNotificationModel.notificationCount > 0) jodiAlertIC.setVisibility(View.VISIBLE);
                else jodiAlertIC.setVisibility(View.GONE);

                countDownTimer();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the banner only while the one-week free plan is the current plan and has not yet
     * ended. The checks short-circuit left to right, so "null" or an empty string never reaches
     * `Long.parseLong`. If `oneweekfreeplan` lies after the current time and `planTimestamp`
     * equals it, the banner is shown; an expired value or a different plan timestamp hides it.
     */
    public void countDownTimer(){
        Long currentstamp = System.currentTimeMillis();
        if(!ProfileData.oneweekfreeplan.equals("null") && ProfileData.oneweekfreeplan.length() > 0 && Long.parseLong(ProfileData.oneweekfreeplan) > currentstamp && Long.parseLong(ProfileData.planTimestamp) == Long.parseLong(ProfileData.oneweekfreeplan)) {
            TextView days = view.findViewById(R.id.days);
            TextView hrs = view.findViewById(R.id.hrs);
            TextView min = view.findViewById(R.id.min);
            TextView sec = view.findViewById(R.id.sec);
            CommonMethods.countDownTimerBanner(days, hrs,  min,  sec,countDownLL, null);
            countDownLL.setVisibility(View.VISIBLE);

            TextView membershipplan = view.findViewById(R.id.membershipplan);

            // Tapping the banner opens MembershipActivity, then logs the banner click.
            countDownLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), MembershipActivity.class);
                    startActivity(i);
                    EventTracker.logEvent("Free-1-wk-QC-banner-Notifications-clicked");
                }
            });
        }else countDownLL.setVisibility(View.GONE);
    }

}
