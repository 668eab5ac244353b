/*
 * onCreate reads the current plan number once from ProfileData.isUserPremium() and builds the
 * whole table from string arrays. It adds a header row of plan names, then one row per feature
 * with one cell taken from each plan's array. cell() makes every TextView and highlights the cells
 * whose column index p plus one equals the current plan. Each plan array must have at least as
 * many entries as compare_plan_features, and planNames must line up with the three columns, or the
 * rows index past their arrays.
 */
package com.milavia.jodi365.newplansandpack;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

/**
 * Side-by-side comparison of the Quick, Express and Assisted Connect plans, feature by feature,
 * the same benefits MembershipActivity lists for each plan. The column of the user's current plan
 * (ProfileData.isUserPremium(): 1 Quick, 2 Express, 3 Assisted) is highlighted. "Choose a plan"
 * goes back to the membership screen, where plans are bought.
 */
public class ComparePlanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_plan);
        EventTracker.logEvent("Compare plans visited");

        Toolbar toolbar = (Toolbar) findViewById(R.id.comparePlanToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.compare_plan_title);
        }

        int current = ProfileData.isUserPremium();
        String[] planNames = getResources().getStringArray(R.array.compare_plan_names);
        TextView currentPlanTV = (TextView) findViewById(R.id.currentPlanTV);
        if (current > 0) {
            // Plan numbers start at 1 and the array at 0: current 2 shows planNames[1].
            currentPlanTV.setText(getString(R.string.compare_plan_current, planNames[current - 1]));
        } else {
            currentPlanTV.setText(R.string.compare_plan_free);
        }

        String[] features = getResources().getStringArray(R.array.compare_plan_features);
        String[][] columns = {
                getResources().getStringArray(R.array.compare_plan_quick),
                getResources().getStringArray(R.array.compare_plan_express),
                getResources().getStringArray(R.array.compare_plan_assisted)};

        TableLayout table = (TableLayout) findViewById(R.id.comparePlanTL);
        TableRow header = new TableRow(this);
        // Empty corner cell above the feature-name column, so plan names line up with their
        // columns.
        header.addView(cell("", false, false));
        for (int p = 0; p < planNames.length; p++) {
            // Column p belongs to plan p + 1, so current 3 highlights the third column; 0 (no
            // plan) highlights none.
            header.addView(cell(planNames[p], true, current == p + 1));
        }
        table.addView(header);
        for (int f = 0; f < features.length; f++) {
            TableRow row = new TableRow(this);
            TextView name = cell(features[f], false, false);
            // Feature names are aligned to the start, overriding the centering that cell()
            // applies.
            name.setGravity(Gravity.START);
            row.addView(name);
            for (int p = 0; p < columns.length; p++) {
                // Reads entry f of each plan's array, the same index as the feature name in this
                // row.
                row.addView(cell(columns[p][f], false, current == p + 1));
            }
            table.addView(row);
        }

        Button choosePlanBT = (Button) findViewById(R.id.choosePlanBT);
        if (current == 3) {
            // Assisted is the top plan; there is nothing to move up to.
            choosePlanBT.setVisibility(View.GONE);
        }
        choosePlanBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is bought here; closing returns to the screen that opened this one.
                finish();
            }
        });
    }

    private TextView cell(String text, boolean bold, boolean highlighted) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // These paddings are raw pixels, not dp.
        tv.setPadding(12, 20, 12, 20);
        // The highlight is white text on the selected-radio colour; other cells keep the default
        // background.
        tv.setTextColor(getResources().getColor(highlighted ? R.color.white : R.color.textblackcolor));
        if (highlighted) {
            tv.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        }
        if (bold) {
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        }
        return tv;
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
