/*
 * Shows the four settings entries and sends each tap to the screen that handles it; the activity
 * keeps no state of its own. onCreate wires every entry to the single onClick, which tells them
 * apart by view id. The toolbar's up arrow just finishes the activity, returning to whichever
 * screen opened it.
 */
package com.milavia.jodi365.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.Privacy.PrivacyMainActivity;
import com.milavia.jodi365.R;

/**
 * Account settings menu: personal details (phone, e-mail, password), privacy, notifications, and
 * managing the account (hide or delete the profile).
 */
public class ProfileSettingOptionsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting_options);

        Toolbar toolbar = (Toolbar) findViewById(R.id.profileSettingToolbar);
        // Registering the toolbar as the action bar is what makes its up arrow arrive in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.profile_setting_title);
        }

        ((TextView) findViewById(R.id.settingPersonalTV)).setOnClickListener(this);
        ((TextView) findViewById(R.id.settingPrivacyTV)).setOnClickListener(this);
        ((TextView) findViewById(R.id.settingNotificationsTV)).setOnClickListener(this);
        ((TextView) findViewById(R.id.settingAccountTV)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these four views have this listener; an id not listed here falls through the switch
        // and does nothing. The personal entry opens the phone and e-mail verification screen.
        switch (v.getId()) {
            case R.id.settingPersonalTV:
                startActivity(new Intent(this, PhoneEmailVerificationActivity.class));
                break;
            case R.id.settingPrivacyTV:
                startActivity(new Intent(this, PrivacyMainActivity.class));
                break;
            case R.id.settingNotificationsTV:
                startActivity(new Intent(this, NotificationSettingsActivity.class));
                break;
            case R.id.settingAccountTV:
                // Account management is the only entry that logs an analytics event before its
                // screen opens.
                EventTracker.logEvent("Account management clicked");
                startActivity(new Intent(this, AccountManagementActivity.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
