/*
 * Hosts another user's full profile in a single FullProfileViewFragment. The fragment is added
 * once under its class name and pushed onto the back stack. Whenever fragments resume, the
 * activity passes the user id from the launching intent to that fragment. Back navigation leaves
 * the activity when only that one back-stack entry remains, and launches from a notification go
 * through a shared helper instead of finish. The activity also receives payment results, and logs
 * analytics events that depend on the plan name stored in AppController. When it is destroyed, it
 * clears the shared other-profile data.
 */
package com.milavia.jodi365.BrowseNew;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.razorpay.PaymentResultListener;

public class FullProfileActivity extends AppCompatActivity implements PaymentResultListener {


    private FrameLayout frameLayout;
    /**
     * Points at the fragment instance that is actually in the fragment manager. mainFun swaps in
     * the restored instance when one exists.
     */
    FullProfileViewFragment fullProfileViewFragment;

    public final String USER_ID = "userid";
    /**
     * user_id and from stay 0 until onResumeFragments reads them from an intent that carries the
     * user id extra.
     */
    public long user_id=0;
    public long from=0;
    public boolean isFromNotification=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_profile);
        findViews();
        mainFun();
    }

    private void findViews() {
        frameLayout = findViewById(R.id.otherProfileFL);
        // The flag is set only when the extras contain isNotification set to true. It controls how
        // the back paths below leave the screen.
        if(getIntent().getExtras()!=null && getIntent().getExtras().getBoolean("isNotification")){
            isFromNotification=true;
        }
    }

    private void mainFun() {
        fullProfileViewFragment = new FullProfileViewFragment();
        replaceFragment(fullProfileViewFragment);
        // After a restore, the manager already holds a fragment with this tag, so replaceFragment
        // adds nothing. The lookup then points the field at that live instance instead of the new,
        // unattached one.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(FullProfileViewFragment.class.getName());
        if (existing instanceof FullProfileViewFragment) {
            fullProfileViewFragment = (FullProfileViewFragment) existing;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Log.e("fragment is a"," attaches");

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Log.e("fragment Resume"," Resume");
        // Runs on every fragment resume, not just the first, so the profile data is passed to the
        // fragment again each time the activity comes back to the front.
        if(fullProfileViewFragment!=null) {
        // Both branches do the same work. Whether the launch came from a notification or not, a
        // present user id extra is read, with 0 as the fallback, and passed on together with a
        // fixed 0.
        if(isFromNotification && getIntent().hasExtra(USER_ID)){
            user_id = getIntent().getLongExtra(USER_ID, 0);
            fullProfileViewFragment.setFullProfileData(user_id, 0);
            from=getIntent().getLongExtra("type",0);
        }
        else if (getIntent().hasExtra(USER_ID)) {
                user_id = getIntent().getLongExtra(USER_ID, 0);
                fullProfileViewFragment.setFullProfileData(user_id, 0);
                from=getIntent().getLongExtra("type",0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Resume"," Resue");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                int backCount = getSupportFragmentManager().getBackStackEntryCount();
                // Only the profile fragment is left on the stack, so leave the activity
                if (backCount == 1) {
                    if(isFromNotification){
                        CommonMethods.handleBackFromNotification(FullProfileActivity.this);
                    }else {
                        finish();
                    }
                } else {
                    // Let the default behaviour pop the fragment stack
                    super.onBackPressed();
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        // Only the profile fragment is left on the stack, so leave the activity
        if (backCount == 1) {
            if(isFromNotification){
                CommonMethods.handleBackFromNotification(FullProfileActivity.this);
            }else {
                finish();
            }
        } else {
            // Let the default behaviour pop the fragment stack
            super.onBackPressed();
        }
    }

    private void replaceFragment(Fragment fragment) {
        String backFragmentTag = fragment.getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If a back-stack entry with this class name exists, entries above it are popped and true
        // is returned. In that case no new transaction is made.
        boolean isFragmentPopWithName = fragmentManager.popBackStackImmediate(backFragmentTag, 0);
        if (!isFragmentPopWithName && fragmentManager.findFragmentByTag(backFragmentTag) == null) {
            Bundle bundle = new Bundle();
            // The fragment is told it was not opened from browsing.
            bundle.putBoolean("isFromBrowse", false);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.otherProfileFL, fragment, backFragmentTag);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // This back-stack entry is why a count of 1 in the back handlers means only the
            // profile fragment is left.
            fragmentTransaction.addToBackStack(backFragmentTag);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onPaymentSuccess(String response) {
        Log.e("on payment ", " Response " + response);
        // Hands the raw response to the shared order-capture helper with the code 3.
        CommonMethods.captureSuccessOrder(this,response, 3);

        // The event is chosen by exact plan name. Any name other than the first two, including an
        // empty one, is logged under the third plan's event.
        if(((AppController) getApplicationContext()).planName.equals("Quick Connect Plan")) {
            EventTracker.logEvent("Buy QC Plan successful");
        }else if(((AppController) getApplicationContext()).planName.equals("Express Connect Plan")){
            EventTracker.logEvent("Buy EC Plan successful");
        }else {
            EventTracker.logEvent("Buy AC Plan successful");
        }
    }

    @Override
    public void onPaymentError(int statusCode, String response) {
        Log.e("on payment error", " Response " + response);
        // If logging the failed order throws, the exception is caught so that the failure event
        // below is still recorded.
        try {
            ((AppController) getApplicationContext()).logPaymentEvent("app_order_failed", ProfileData.email, ProfileData.userid,((AppController) getApplicationContext()).planName, ((AppController) getApplicationContext()).planPrice, ((AppController) getApplicationContext()).planTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(((AppController) getApplicationContext()).planName.equals("Quick Connect Plan")) {
            EventTracker.logEvent("Buy QC Plan failed");
        }else if(((AppController) getApplicationContext()).planName.equals("Express Connect Plan")){
            EventTracker.logEvent("Buy EC Plan failed");
        }else {
            EventTracker.logEvent("Buy AC Plan failed");
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared other-profile data leaves it null for any later screen that reads
        // it, such as the full-screen image viewer.
        super.onDestroy();
        ((AppController) getApplicationContext()).setOthersProfile(null);
    }
}
