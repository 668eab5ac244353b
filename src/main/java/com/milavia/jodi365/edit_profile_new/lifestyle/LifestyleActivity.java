/*
 * Shows the user's saved lifestyle answers as tappable rows and sends each tap to the shared edit
 * screen for that question. On creation it reads the static ProfileData.lifestyle map and the
 * ProfileData.dietaryprefer list, writes each answer into its row through setValue, and registers
 * itself as the click listener for every row. A tap starts CommanForEditProfileActivity for a
 * result, passing a request code that is also sent as the SELECTEDVALUE extra. When that screen
 * returns RESULT_OK, onActivityResult re-reads the matching key from ProfileData and refreshes
 * only that row, so the displayed text is whatever ProfileData holds when the result arrives.
 */
package com.milavia.jodi365.edit_profile_new.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;

import java.util.List;

public class LifestyleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes 19 to 24 also serve as the SELECTEDVALUE extra, so the number sent out is the
     * same number that onActivityResult matches on return.
     */
    private static final int REQUEST_CODE_FOR_MORE_CHILDREN = 19;
    private static final int REQUEST_CODE_FOR_LIVING_SITUATION = 20;
    private static final int REQUEST_CODE_FOR_APPROACH_FOOD = 21;
    private static final int REQUEST_CODE_FOR_SMOKING_HABITS = 22;
    private static final int REQUEST_CODE_FOR_DRINKING_HABITS = 23;
    private static final int REQUEST_CODE_FOR_EXERCISE_HABITS = 24;

    private TextView moreChildrenTV;
    private TextView livingSituationTV;
    private TextView foodApproachTV;
    private TextView dietaryPreferenceTV;
    private TextView smokingHabitsTV;
    private TextView drinkingHabitsTV;
    private TextView exerciseHabitsTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lifestyle2);

        // The views must be looked up before setBasicsView and the listener calls below, because
        // both dereference these fields.
        defineView();
        setBasicsView();
        moreChildrenTV.setOnClickListener(this);
        livingSituationTV.setOnClickListener(this);
        foodApproachTV.setOnClickListener(this);
        dietaryPreferenceTV.setOnClickListener(this);
        smokingHabitsTV.setOnClickListener(this);
        drinkingHabitsTV.setOnClickListener(this);
        exerciseHabitsTV.setOnClickListener(this);
    }

    private void defineView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.edit_lifestyle);
        setSupportActionBar(toolbar);
        // If no action bar is available, the up-button setup is skipped. The navigation icon
        // exists once home-as-up is enabled, which is why the tint is applied after that call.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
        moreChildrenTV = (TextView) findViewById(R.id.desire_more_children);
        livingSituationTV = (TextView) findViewById(R.id.living_situation);
        foodApproachTV = (TextView) findViewById(R.id.food_approach);
        dietaryPreferenceTV = (TextView) findViewById(R.id.dietary_preference);
        smokingHabitsTV = (TextView) findViewById(R.id.smoking_habits);
        drinkingHabitsTV = (TextView) findViewById(R.id.drinking_habits);
        exerciseHabitsTV = (TextView) findViewById(R.id.exercise_habits);
    }

    /**
     * Fills every row from the stored answers. Dietary preference comes from a separate list
     * rather than the lifestyle map, so setDietaryPreference builds it instead of lifestyleValue.
     */
    private void setBasicsView() {
        setValue(moreChildrenTV, lifestyleValue("futurechildren"));
        setValue(livingSituationTV, lifestyleValue("livingSituation"));
        setValue(foodApproachTV, lifestyleValue("approachtofood"));
        setValue(smokingHabitsTV, lifestyleValue("smokefrequency"));
        setValue(drinkingHabitsTV, lifestyleValue("drinkfrequency"));
        setValue(exerciseHabitsTV, lifestyleValue("exercisefrequency"));
        setDietaryPreference();
    }

    /** The stored lifestyle answer under key, or " " when there is none. */
    private static String lifestyleValue(String key) {
        // A missing map and a missing key both give null. A present value of any type becomes text
        // through string concatenation, so an Integer 2 becomes "2".
        Object value = ProfileData.lifestyle != null ? ProfileData.lifestyle.get(key) : null;
        return value != null ? "" + value : " ";
    }

    /**
     * Every row is styled as answered, with white text, a tick icon on the right and the selected
     * background, whatever the value is. A blank value still gets the tick. Padding is in raw
     * pixels: 50 on the left and 50 on the right.
     */
    private void setValue(TextView tv, String value) {
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        tv.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        tv.setPadding(50, 0, 50, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(value);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow reports android.R.id.home. It closes this screen without setting
        // a result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // One intent is built per tap, and only the extra and request code differ between rows. A
        // view id with no matching case starts nothing.
        Intent intent = new Intent(getApplicationContext(), CommanForEditProfileActivity.class);
        switch (v.getId()) {
            case R.id.desire_more_children:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_MORE_CHILDREN);
                startActivityForResult(intent, REQUEST_CODE_FOR_MORE_CHILDREN);
                break;
            case R.id.living_situation:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_LIVING_SITUATION);
                startActivityForResult(intent, REQUEST_CODE_FOR_LIVING_SITUATION);
                break;
            case R.id.food_approach:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_APPROACH_FOOD);
                startActivityForResult(intent, REQUEST_CODE_FOR_APPROACH_FOOD);
                break;
            case R.id.dietary_preference:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_APPROACH_FOOD);
                startActivityForResult(intent, REQUEST_CODE_FOR_APPROACH_FOOD);
                break;
            case R.id.smoking_habits:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_SMOKING_HABITS);
                startActivityForResult(intent, REQUEST_CODE_FOR_SMOKING_HABITS);
                break;
            case R.id.drinking_habits:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_DRINKING_HABITS);
                startActivityForResult(intent, REQUEST_CODE_FOR_DRINKING_HABITS);
                break;
            case R.id.exercise_habits:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_EXERCISE_HABITS);
                startActivityForResult(intent, REQUEST_CODE_FOR_EXERCISE_HABITS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only RESULT_OK replies refresh a row, so a cancelled edit leaves the old text. The
            // value is read back from ProfileData.lifestyle, not from the returned Intent. Unlike
            // lifestyleValue, a missing key here is shown as the text "null".
            if (requestCode == REQUEST_CODE_FOR_MORE_CHILDREN && resultCode == Activity.RESULT_OK) {
                setValue(moreChildrenTV, "" + ProfileData.lifestyle.get("futurechildren"));
            } else if (requestCode == REQUEST_CODE_FOR_LIVING_SITUATION && resultCode == Activity.RESULT_OK) {
                setValue(livingSituationTV, "" + ProfileData.lifestyle.get("livingSituation"));
            } else if (requestCode == REQUEST_CODE_FOR_APPROACH_FOOD && resultCode == Activity.RESULT_OK) {
                setValue(foodApproachTV, "" + ProfileData.lifestyle.get("approachtofood"));
                // The dietary preference tap starts this same request code, so this reply
                // refreshes both the food approach row and the dietary preference row.
                setDietaryPreference();
            } else if (requestCode == REQUEST_CODE_FOR_SMOKING_HABITS && resultCode == Activity.RESULT_OK) {
                setValue(smokingHabitsTV, "" + ProfileData.lifestyle.get("smokefrequency"));
            } else if (requestCode == REQUEST_CODE_FOR_DRINKING_HABITS && resultCode == Activity.RESULT_OK) {
                setValue(drinkingHabitsTV, "" + ProfileData.lifestyle.get("drinkfrequency"));
            } else if (requestCode == REQUEST_CODE_FOR_EXERCISE_HABITS && resultCode == Activity.RESULT_OK) {
                setValue(exerciseHabitsTV, "" + ProfileData.lifestyle.get("exercisefrequency"));
            }
        } catch (Exception e) {
            // Any exception while refreshing, including a null ProfileData.lifestyle, is shown as
            // a short toast of the exception text instead of crashing the screen.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the preferences with ", " and adds no trailing separator, so ["A", "B", "C"] becomes
     * "A, B, C". A null or empty list gives an empty string, which setValue still styles as an
     * answered row.
     */
    private void setDietaryPreference() {
        int dietaryPrefCount = 0;
        String value = "";
        if (ProfileData.dietaryprefer != null) {
            dietaryPrefCount = ProfileData.dietaryprefer.size();
        }

        for (int index = 0; index < dietaryPrefCount; index++) {
            if (index == dietaryPrefCount - 1) {
                value += ProfileData.dietaryprefer.get(index);
            } else {
                value += ProfileData.dietaryprefer.get(index) + ", ";
            }
        }
        setValue(dietaryPreferenceTV, value);
    }
}
