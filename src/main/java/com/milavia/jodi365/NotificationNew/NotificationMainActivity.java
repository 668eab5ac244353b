/*
 * Shows the notification menu screen and opens a separate activity for each of its five rows:
 * interests received, mutual interests, declines, requests and alerts. `defineView` must run after
 * `setContentView` so its lookups find the rows, and before the click listeners are attached to
 * them. The toolbar home button closes the screen.
 */
package com.milavia.jodi365.NotificationNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.jodi365.R;

public class NotificationMainActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout interestRecvLL,mutualInterestLL,declineRecvLL,reqRecvLL,jodiAlertLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_main);
        defineView();

         interestRecvLL.setOnClickListener(this);
         mutualInterestLL.setOnClickListener(this);
         declineRecvLL.setOnClickListener(this);
         reqRecvLL.setOnClickListener(this);
         jodiAlertLL.setOnClickListener(this);
    }


    public void defineView(){
        interestRecvLL = findViewById(R.id.interestsReceivedLL);
        mutualInterestLL = findViewById(R.id.mutualInterestLL);
        declineRecvLL = findViewById(R.id.declineRecvLL);
        reqRecvLL = findViewById(R.id.reqRecvLL);
        jodiAlertLL = findViewById(R.id.jodiAlertLL);

    }

    @Override
    public void onClick(View view) {

        // The row tapped is told apart by view id. An id not listed here matches no case and the
        // tap does nothing.
        switch (view.getId()) {
            case R.id.interestsReceivedLL:
                startActivity(new Intent(this, InterestInYouActivity.class));
                break;
            case R.id.mutualInterestLL:
                startActivity(new Intent(this, MutualInterestActivity.class));
                break;
            case R.id.declineRecvLL:
                startActivity(new Intent(this, DeclinedNotificationActivity.class));
                break;
            case R.id.reqRecvLL:
                startActivity(new Intent(this, RequestNotificationActivity.class));
                break;

            case R.id.jodiAlertLL:
                startActivity(new Intent(this, JodiAlertActivity.class));
                break;

        }
    }



    /**
     * Home finishes the activity, yet the item is still passed on to the superclass, whose result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
