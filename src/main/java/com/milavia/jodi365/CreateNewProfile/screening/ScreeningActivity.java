/*
 * Hosts the screening flow in R.id.screenSection, starting with ScreeningFirstFragment and
 * exposing hideBackArrow and hideToolbar for its fragments to call. On create it reads a
 * "profile_complete_status" flag from the "dontshow" preferences. While that flag is true it posts
 * the profile-completed request, which clears the flag only when the server answers "true". Back,
 * from either the toolbar arrow or the device, finishes the activity when one back-stack entry
 * remains and pops a fragment otherwise. It also receives Razorpay payment results, handing
 * successes to CommonMethods.captureSuccessOrder and logging failures.
 */
package com.milavia.jodi365.CreateNewProfile.screening;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ServerAPI;
import com.razorpay.PaymentResultListener;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreeningActivity extends AppCompatActivity implements PaymentResultListener {

    private Toolbar toolbar;
    private static final String FLAG = "profile_complete_status";
    public SharedPreferences sharedPreferences;
    /**
     * Used as the name of the preferences file that holds FLAG.
     */
    public static final String DONT_SHOW = "dontshow";
    /**
     * Filled in onCreate; profileMarkAsCompleted reads its own local token instead.
     */
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screening);

        sharedPreferences = getSharedPreferences(DONT_SHOW, Context.MODE_PRIVATE);
        // On the very first launch this writes true, so the request below fires. commit writes
        // synchronously before the read that follows.
        if (!sharedPreferences.contains(FLAG)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(FLAG, true);
            editor.commit();
        }
        // After the check above the key always exists, so the flag stays true, and the request
        // repeats on every create, until a "true" response sets it to false.
        boolean isOpen = sharedPreferences.getBoolean(FLAG, true);
        if (isOpen) {
            profileMarkAsCompleted();
        }

        toolbar = findViewById(R.id.screening_toolbar);
        setSupportActionBar(toolbar);
        token = ((AppController) getApplicationContext()).getToken();
        // Back arrow on the toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // Tint the back arrow
            if (toolbar.getNavigationIcon() != null)
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
        // The first fragment is pushed on a fresh create. After a payment, the intermediate screen sits on
        // top of it, so Back returns to the first screen.
        if (savedInstanceState == null) {
            replaceFragment(new ScreeningFirstFragment());

            // hasExtra and Objects.equals keep a missing or null "from" extra from throwing.
            if (getIntent().hasExtra("from") && Objects.equals(getIntent().getStringExtra("from"), "PaymentSuccess")) {
                replaceFragment(new IntermediateLastScreen());
            }
        }

    }

    /**
     * Uses the class name as both the tag and the back-stack name. popBackStackImmediate with flag
     * 0 pops down to the newest entry of that name and leaves it on top. For example, with a stack
     * of [First, Intermediate], passing a new ScreeningFirstFragment pops Intermediate, returns
     * true and adds nothing.
     */
    private void replaceFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getName();

        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        // The fragment passed in is discarded when a pop happened or a fragment with the same tag
        // already exists.
        if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.screenSection, fragment, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    //hide back arrow
    public void hideBackArrow(boolean isActive) {
        // true removes the up arrow and disables the home button; false shows the arrow again.
        if (isActive) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);
            }

        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
    }

    //Show or hide the toolbar
    public void hideToolbar(boolean isActive) {
        // A null toolbar, as before onCreate assigns it, is ignored in both branches.
        if (isActive) {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        } else {
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    // toolbar back arrow clicked
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // With one entry, popping would leave screenSection empty, so the activity finishes
        // instead. super.onBackPressed pops the top fragment directly, using the same rule as the
        // override below.
        if (id == android.R.id.home) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();
            }
            return true;
        } else {

            return super.onOptionsItemSelected(item);
        }
    }

    //Back Button clicked; closes the activity on the last fragment
    @Override
    public void onBackPressed() {

        // One entry means only the first screen is showing.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        Log.e("on payment ", " Response " + s);
        // Hands the response string to CommonMethods.captureSuccessOrder together with this
        // activity.
        CommonMethods.captureSuccessOrder(ScreeningActivity.this, s, 5);
    }

    @Override
    public void onPaymentError(int i, String s) {
        Log.e("on payment error", " Response " + s);
        // Errors while reading the plan fields or logging are printed, so the failure callback
        // itself never throws. The error code i is not used.
        try {
            ((AppController) getApplicationContext()).logPaymentEvent("app_order_failed", ProfileData.email, ProfileData.userid,
                    ((AppController) getApplicationContext()).planName, ((AppController) getApplicationContext()).planPrice, ((AppController) getApplicationContext()).planTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void profileMarkAsCompleted() {

        String token = ((AppController) getApplicationContext()).getToken();
        // Posts an empty body with the user's token. Only the string callback acts; the JSON and
        // error callbacks do nothing, so after a network error the flag stays true and the request
        // runs again on the next create.
        ServerAPI.StringRequest(getApplicationContext(), Request.Method.POST, JodiUrl.setProfileMarkAsCompleted(), "", token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String res) throws JSONException {
                // Any other answer is only logged, and the flag stays true.
                if (res.equals("true")) {
                    try {
                        ((AppController) getApplicationContext()).logEvent("app_profile_completed", ProfileData.email, ProfileData.userid);
                        Log.e("Profile Status", "Api run");
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean(FLAG, false);
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("Error : ", "" + res);
                }
            }

            @Override
            public void onSuccess(JSONObject res) {

            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onError(VolleyError error) {
            }

        });

    }
}
