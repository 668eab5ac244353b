/*
 * Shows hide and delete controls and draws the hide labels from ProfileData's shared fields, first
 * from what is already loaded and again after the own profile is fetched. Each action asks for
 * confirmation in a dialog, then posts its body with the session token, and a reply of true counts
 * as success. A hide or unhide that gets any string reply reloads the profile, which replaces the
 * application's user data and redraws the labels. A delete request changes only this screen's
 * status text. The progress dialog that ServerAPI returns is kept in pd so onDestroy can dismiss
 * it.
 */
package com.milavia.jodi365.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Hide the profile from matches (profilehibernate), show it again (undohibernate), or ask for the
 * profile to be deleted (profiledeleterequest, with an optional reason). Whether the profile is
 * hidden, and since when, is read from the own profile (ishibernate, hibernateon), which is
 * fetched again after every change.
 */
public class AccountManagementActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AccountManagement";

    private TextView hideStatusTV, deleteStatusTV;
    private Button hideProfileBT, deleteProfileBT;
    private EditText deleteReasonET;
    private String token;
    /**
     * Holds the dialog of the most recent request and is replaced by each new one; it is kept only
     * so a dialog still showing can be dismissed when the screen is destroyed.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);

        Toolbar toolbar = (Toolbar) findViewById(R.id.accountManagementToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.account_management_title);
        }

        hideStatusTV = (TextView) findViewById(R.id.hideStatusTV);
        deleteStatusTV = (TextView) findViewById(R.id.deleteStatusTV);
        hideProfileBT = (Button) findViewById(R.id.hideProfileBT);
        deleteProfileBT = (Button) findViewById(R.id.deleteProfileBT);
        deleteReasonET = (EditText) findViewById(R.id.deleteReasonET);
        hideProfileBT.setOnClickListener(this);
        deleteProfileBT.setOnClickListener(this);

        token = ((AppController) getApplication()).getToken();
        // Draws the labels from the profile already in memory so the screen is usable before the
        // fetch answers; refreshProfile redraws them when it does.
        setHideState();
        refreshProfile();
    }

    private boolean isHidden() {
        // Only the exact string true counts as hidden; null, false or any other value reads as
        // visible.
        return "true".equals(ProfileData.ishibernate);
    }

    private void setHideState() {
        if (isHidden()) {
            String since = "";
            try {
                // hibernateon is read as milliseconds since the epoch and formatted in the device
                // locale. A null or non-numeric value throws NumberFormatException, which is
                // caught, and the status then falls back to the text without a date.
                since = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(Long.parseLong(ProfileData.hibernateon)));
            } catch (NumberFormatException e) {
                Log.d(TAG, "no hide date " + ProfileData.hibernateon);
            }
            hideStatusTV.setText(since.length() > 0 ? getString(R.string.account_hidden_since, since) : getString(R.string.account_hidden));
            hideProfileBT.setText(R.string.account_unhide_button);
        } else {
            hideStatusTV.setText(R.string.account_visible);
            hideProfileBT.setText(R.string.account_hide_button);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hideProfileBT:
                // The action is fixed from the state at the moment of the tap, so the dialog does
                // what it offered even if a refresh changes the state before the user confirms.
                // The cancel button has no listener and only closes the dialog.
                final boolean hide = !isHidden();
                new AlertDialog.Builder(this)
                        .setMessage(hide ? R.string.account_hide_confirm : R.string.account_unhide_confirm)
                        .setPositiveButton(hide ? R.string.account_hide_button : R.string.account_unhide_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeHidden(hide);
                            }
                        })
                        .setNegativeButton(R.string.cancel_screens, null)
                        .show();
                break;
            case R.id.deleteProfileBT:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.account_delete_confirm)
                        .setPositiveButton(R.string.account_delete_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing is sent until the user confirms, and the reason is read
                                // from the field at that moment.
                                requestDelete();
                            }
                        })
                        .setNegativeButton(R.string.cancel_screens, null)
                        .show();
                break;
        }
    }

    private void changeHidden(final boolean hide) {
        // The same empty-body POST goes to one of two endpoints, and the choice of endpoint alone
        // decides the change.
        String url = hide ? JodiUrl.getProfileHibernate() : JodiUrl.getUndoHibernate();
        // Stays disabled until a reply arrives, so the change cannot be sent twice.
        hideProfileBT.setEnabled(false);
        pd = ServerAPI.StringRequest(this, Request.Method.POST, url, new JSONObject(), token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                hideProfileBT.setEnabled(true);
                if (result.equals("true")) {
                    EventTracker.logEvent(hide ? "Profile hidden" : "Profile unhidden");
                    Toast.makeText(AccountManagementActivity.this, hide ? R.string.account_hidden : R.string.account_visible, Toast.LENGTH_SHORT).show();
                }
                // On "false" the server's state differs from what this screen showed: reloading
                // the profile shows the real one.
                refreshProfile();
            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                // On error the profile is not reloaded, so the labels keep the state shown before
                // the tap.
                hideProfileBT.setEnabled(true);
                Toast.makeText(AccountManagementActivity.this, R.string.something_went_wrong_screens, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestDelete() {
        JSONObject params = new JSONObject();
        try {
            // The reason is trimmed; an empty field sends an empty string because the reason is
            // optional.
            params.put("reason", deleteReasonET.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deleteProfileBT.setEnabled(false);
        pd = ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getProfileDeleteRequest(), params, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                // On success the button stays disabled and the reason field is locked, so the
                // request cannot be sent again during this visit.
                if (result.equals("true")) {
                    EventTracker.logEvent("Profile delete requested");
                    deleteStatusTV.setText(R.string.account_delete_requested);
                    deleteStatusTV.setVisibility(View.VISIBLE);
                    deleteReasonET.setEnabled(false);
                } else {
                    deleteProfileBT.setEnabled(true);
                    Toast.makeText(AccountManagementActivity.this, R.string.something_went_wrong_screens, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                deleteProfileBT.setEnabled(true);
                Toast.makeText(AccountManagementActivity.this, R.string.something_went_wrong_screens, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshProfile() {
        // A GET with no body; the whole profile comes back in the object callback.
        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                ((AppController) getApplication()).setUserdata(result);
                ((AppController) getApplication()).setUser(new ProfileData(result));
                // Skipped once the screen is finishing, so a reply that arrives after the user has
                // left does not touch its views; the application's user data is still replaced.
                if (!isFinishing()) {
                    setHideState();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                // A failed fetch leaves the labels as they were last drawn.
                Log.d(TAG, "own profile failed " + error);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes keeps its window from
        // leaking.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
