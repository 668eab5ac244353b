/*
 * Shows the profile's family details (involvement, father's and mother's occupation, sibling
 * count, and up to two family locations) as tappable rows filled from the shared ProfileData maps.
 * Each tap opens CommanForEditProfileActivity to edit that value. onCreate binds the views, fills
 * them from ProfileData and then attaches the click listener. Each tap passes an integer that is
 * both the editor selector and the request code. When the editor returns RESULT_OK,
 * onActivityResult re-reads the changed value from ProfileData rather than from the result Intent,
 * so the editor must store it there first.
 */
package com.milavia.jodi365.edit_profile_new.family_background;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;

public class FamilyBackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView familyInvolvedTV, fatherOccupationTV, motherOccupationTV, noOfSiblingTV, familyStateTV, familyCityTV;
    private RelativeLayout firstLocationLayout, secondLocationLayout;
    private TextView familyState2TV, familyCity2TV, selectFamilyLocationTV;
    /**
     * Each code doubles as the SELECTEDVALUE extra, so the editor and onActivityResult agree on
     * which field is being edited. Father and mother share 26, and all three location views share
     * 28.
     */
    private static final int REQUEST_CODE_FOR_FAMILY_INVOLVE = 25;
    private static final int REQUEST_CODE_FOR_PARENTS_OCCUPATION = 26;
    private static final int REQUEST_CODE_FOR_NUMBER_OF_SIBLINGS = 27;
    private static final int REQUEST_CODE_FOR_FAMILY_LOCATION = 28;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_background);
        // defineView must run before setBasicsView, which writes into the views it binds.
        defineView();
        setBasicsView();

        familyInvolvedTV.setOnClickListener(this);
        fatherOccupationTV.setOnClickListener(this);
        motherOccupationTV.setOnClickListener(this);
        noOfSiblingTV.setOnClickListener(this);
        firstLocationLayout.setOnClickListener(this);
        secondLocationLayout.setOnClickListener(this);
        selectFamilyLocationTV.setOnClickListener(this);
    }

    private void defineView() {
        Toolbar toolbar = findViewById(R.id.edit_family_based);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // The tint comes after Up is enabled, so the Up arrow on the toolbar is drawn in the
            // toolbar text colour.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
        familyInvolvedTV = findViewById(R.id.edit_family_involved);
        fatherOccupationTV = findViewById(R.id.father_occupation);
        motherOccupationTV = findViewById(R.id.mother_occupation);
        noOfSiblingTV = findViewById(R.id.no_of_sibling);
        familyCityTV = findViewById(R.id.family_city);
        familyStateTV = findViewById(R.id.family_state);
        familyCity2TV = findViewById(R.id.family_city2);
        familyState2TV = findViewById(R.id.family_state2);
        firstLocationLayout = findViewById(R.id.grew_up_layout);
        secondLocationLayout = findViewById(R.id.second_location_layout);
        selectFamilyLocationTV = findViewById(R.id.select_family_location);
    }

    private void setBasicsView() {
        // A null map or null value shows the "Please select" placeholder. A present value goes
        // through setValue, where + "" turns it into text, so an Integer 3 becomes "3".
        if (ProfileData.aboutFamily != null && ProfileData.aboutFamily.get("familyInvolvement") != null) {
            setValue(familyInvolvedTV, ProfileData.aboutFamily.get("familyInvolvement") + "");
        } else {
            familyInvolvedTV.setText("Please select");
        }
        if (ProfileData.aboutFamily != null && ProfileData.aboutFamily.containsKey("fatherOccupation")
                && ProfileData.aboutFamily.get("fatherOccupation") != null) {
            setValue(fatherOccupationTV, ProfileData.aboutFamily.get("fatherOccupation") + "");
        } else {
            fatherOccupationTV.setText("Please select");
        }
        if (ProfileData.aboutFamily != null && ProfileData.aboutFamily.get("motherOccupation") != null) {
            setValue(motherOccupationTV, ProfileData.aboutFamily.get("motherOccupation") + "");
        } else {
            motherOccupationTV.setText("Please select");
        }
        if (ProfileData.aboutFamily != null && ProfileData.aboutFamily.get("siblingsCount") != null) {
            setValue(noOfSiblingTV, ProfileData.aboutFamily.get("siblingsCount") + "");
        } else {
            noOfSiblingTV.setText("Please select");
        }
        //set location
        setFamilyLocation();
    }

    /**
     * Copies the first two entries of ProfileData.familyBased onto the two location rows, and
     * entries beyond the second are not shown. With one entry the first row is filled and the
     * second hidden; with none, only the select prompt is visible. Each shown entry must carry
     * city, state and country, since each is converted with toString, and the lower line reads
     * "state, country".
     */
    private void setFamilyLocation() {
        if (ProfileData.familyBased.size() > 0) {
            selectFamilyLocationTV.setVisibility(View.GONE);
            firstLocationLayout.setVisibility(View.VISIBLE);
            String city = ProfileData.familyBased.get(0).get("city").toString();
            String state = ProfileData.familyBased.get(0).get("state").toString();
            String country = ProfileData.familyBased.get(0).get("country").toString();
            familyCityTV.setText(city);
            familyStateTV.setText(state + ", " + country);
        } else {
            selectFamilyLocationTV.setVisibility(View.VISIBLE);
            selectFamilyLocationTV.setText("Please select");
            firstLocationLayout.setVisibility(View.GONE);
        }
        if (ProfileData.familyBased.size() > 1) {
            secondLocationLayout.setVisibility(View.VISIBLE);
            String city = ProfileData.familyBased.get(1).get("city").toString();
            String state = ProfileData.familyBased.get(1).get("state").toString();
            String country = ProfileData.familyBased.get(1).get("country").toString();
            familyCity2TV.setText(city);
            familyState2TV.setText(state + ", " + country);
        } else {
            secondLocationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a row as selected and then sets its text. The row gets white text, a tick at its end,
     * the rounded selected background, 50 px side padding and vertical centring.
     */
    private void setValue(TextView textView, String s) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        textView.setPadding(50, 0, 50, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(s);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per tap. Its SELECTEDVALUE extra tells CommanForEditProfileActivity
        // which editor to show and matches the request code, so the result lands in the right
        // branch of onActivityResult. A view id not listed starts nothing.
        Intent intent = new Intent(getApplicationContext(), CommanForEditProfileActivity.class);
        switch (v.getId()) {
            case R.id.edit_family_involved:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_FAMILY_INVOLVE);
                startActivityForResult(intent, REQUEST_CODE_FOR_FAMILY_INVOLVE);
                break;
            case R.id.father_occupation:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_PARENTS_OCCUPATION);
                startActivityForResult(intent, REQUEST_CODE_FOR_PARENTS_OCCUPATION);
                break;
            // Mother's row uses the same code as father's, so both open the same parents' editor
            // and its result refreshes both rows.
            case R.id.mother_occupation:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_PARENTS_OCCUPATION);
                startActivityForResult(intent, REQUEST_CODE_FOR_PARENTS_OCCUPATION);
                break;
            case R.id.no_of_sibling:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_NUMBER_OF_SIBLINGS);
                startActivityForResult(intent, REQUEST_CODE_FOR_NUMBER_OF_SIBLINGS);
                break;
            // All three location views open the same location editor, and its result redraws both
            // rows from ProfileData.familyBased.
            case R.id.grew_up_layout:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_FAMILY_LOCATION);
                startActivityForResult(intent, REQUEST_CODE_FOR_FAMILY_LOCATION);
                break;
            case R.id.second_location_layout:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_FAMILY_LOCATION);
                startActivityForResult(intent, REQUEST_CODE_FOR_FAMILY_LOCATION);
                break;
            case R.id.select_family_location:
                intent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_FAMILY_LOCATION);
                startActivityForResult(intent, REQUEST_CODE_FOR_FAMILY_LOCATION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any exception raised while reading ProfileData or styling a row is caught and shown
            // as a short toast of its text.
            super.onActivityResult(requestCode, resultCode, data);
            // Results other than RESULT_OK match no branch and leave every row unchanged.
            if (requestCode == REQUEST_CODE_FOR_FAMILY_INVOLVE && resultCode == RESULT_OK) {
                setValue(familyInvolvedTV, ProfileData.aboutFamily.get("familyInvolvement") + "");

            } else if (requestCode == REQUEST_CODE_FOR_PARENTS_OCCUPATION && resultCode == RESULT_OK) {
                // The parents' editor can change either occupation, so both rows are refreshed.
                // Father's is set unconditionally, while a null mother's value falls back to the
                // placeholder text.
                setValue(fatherOccupationTV, ProfileData.aboutFamily.get("fatherOccupation") + "");
                if (ProfileData.aboutFamily.get("motherOccupation") != null) {
                    setValue(motherOccupationTV, ProfileData.aboutFamily.get("motherOccupation") + "");
                } else {
                    motherOccupationTV.setText("Please select");
                }
            } else if (requestCode == REQUEST_CODE_FOR_NUMBER_OF_SIBLINGS && resultCode == RESULT_OK) {
                setValue(noOfSiblingTV, ProfileData.aboutFamily.get("siblingsCount") + "");
            } else if (requestCode == REQUEST_CODE_FOR_FAMILY_LOCATION && resultCode == RESULT_OK) {
                // Locations are redrawn as a whole, so adding, changing or removing an entry shows
                // up in both rows.
                setFamilyLocation();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = getIntent();
            // Only a caller that put a "from" extra gets RESULT_OK, carrying back its own Intent.
            // Otherwise no result is set and the caller sees RESULT_CANCELED.
            if (intent != null && intent.hasExtra("from")) {
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // Uses the same result rule as the Up button, so both ways out report alike.
        if (intent != null && intent.hasExtra("from")) {
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }
}
