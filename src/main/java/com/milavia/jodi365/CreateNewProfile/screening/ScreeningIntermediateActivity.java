/*
 * Shows the user's place in the screening queue, read once from AppController when the activity is
 * created and written into the heading with digit grouping. The heading also gets an hourglass
 * icon on its left. Clicks and the Back key add no behaviour of their own beyond the platform
 * defaults.
 */
package com.milavia.jodi365.CreateNewProfile.screening;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;

import java.text.DecimalFormat;

/**
 * Intermediate of completing whole profile.
 * Show users screening queue number.
 */

public class ScreeningIntermediateActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView screeningHeadingTV ,browsehelpTV;
    private Button claimOfferBT;

    /**
     * Default of 1, replaced in defineView by AppController's value before anything is shown.
     */
    private int screeningQueueNumber = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screening_intermediate);

        defineView();
    }

    
    /**
     * Define views and set.
     */
    private void defineView() {

        screeningHeadingTV = (TextView) findViewById(R.id.screening_heading);

        screeningQueueNumber = ((AppController)(this.getApplicationContext())).screeningQueueNumber;
        screeningHeadingTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_glass_hour_white)
                , null, null, null);
        // Puts 10 pixels between the icon and the heading text.
        screeningHeadingTV.setCompoundDrawablePadding(10);

        // DecimalFormat uses only the interval after the last comma, so digits are grouped in
        // threes: 1234567 shows as "1,234,567".
        DecimalFormat df = new DecimalFormat("#,##,##,###");
        String shownNumber = df.format(screeningQueueNumber);
        screeningHeadingTV.setText("You are #" + shownNumber + " in the screening queue");
    }
    
    
    @Override
    public void onClick(View v) {

        v.getId();
        
    }
    

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
