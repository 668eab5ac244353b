/*
 * Logs an analytics event on each visit and offers two ways out: this package's store listing, or
 * ContactUsActivity started with the extra from set to 0. Each button logs its own event before it
 * acts.
 */
package com.milavia.jodi365;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;

/**
 * Forced update: the backend asks for a newer version than this one. The user can only go to the
 * store page or contact us.
 */
public class UpdateAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        EventTracker.logEvent(Config.FORCE_UPDATE_VISITED);

        Button updateBT = (Button) findViewById(R.id.update_app_button);
        TextView contactUsTV = (TextView) findViewById(R.id.update_app_contact_us);

        updateBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent(Config.FORCE_UPDATE_CLICKED);
                try {
                    // The market scheme opens the store app. On a device without one,
                    // ActivityNotFoundException is thrown and the web listing for the same package
                    // id opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        contactUsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent(Config.FORCE_UPDATE_CONTACT_US_CLICKED);
                // The contact screen opens on top of this one, so closing it returns here.
                Intent intent = new Intent(UpdateAppActivity.this, ContactUsActivity.class);
                intent.putExtra("from", 0);
                startActivity(intent);
            }
        });
    }
}
