/*
 * Shows the education-and-career part of the profile from the shared static ProfileData maps,
 * styling each filled field as a chosen option. onCreate binds the views, fills them once through
 * setBasicsView, and makes each field open CommanForEditProfileActivity with a request code for
 * one section. When that activity returns RESULT_OK, onActivityResult reruns only the matching
 * fill method, which rereads ProfileData, so the screen only changes if ProfileData has changed by
 * then. The degree blocks and the occupation and company blocks are shown or hidden by the saved
 * education level and employment status labels.
 */
package com.milavia.jodi365.edit_profile_new.education_and_career;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;

import java.util.Map;
import java.util.regex.Pattern;

public class EditEducationAndCareerActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView educationLevelTV, employmentTV, occupationTV, companyNameTV, incomeTV, socioStatusTV, fDegreeTV, sDegreeTV, fCollegeTV, sCollegeTV;
    private LinearLayout occupationLayout, companyLayout, firstDegreeLayout, secondDegreeLayout;
    /**
     * Each code is sent as the SELECTEDVALUE extra and also used as the request code, so
     * onActivityResult can tell which section to refresh from the code alone.
     */
    private static final int REQUEST_CODE_FOR_EMPLOYMENT_STATUS = 9, REQUEST_CODE_FOR_HIGHEST_EDUCATION = 8,
            REQUEST_CODE_FOR_INCOME = 10, REQUEST_CODE_FOR_SOCIO_ECONOMIC = 11;
    /**
     * Copies of the degree and college text of the first two college entries, written by
     * setDegreeAndCollege; they are not reset when the list later has fewer entries.
     */
    private String degree1 = "", college1 = "", degree2 = "", college2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_education_and_career2);
        // defineView must run before setBasicsView and the listener calls below, since both use
        // the view fields it assigns.
        defineView();
        setBasicsView();

        educationLevelTV.setOnClickListener(this);
        fDegreeTV.setOnClickListener(this);
        fCollegeTV.setOnClickListener(this);
        sDegreeTV.setOnClickListener(this);
        sCollegeTV.setOnClickListener(this);
        employmentTV.setOnClickListener(this);
        occupationTV.setOnClickListener(this);
        companyNameTV.setOnClickListener(this);
        incomeTV.setOnClickListener(this);
        socioStatusTV.setOnClickListener(this);
    }

    private void defineView() {
        educationLevelTV = findViewById(R.id.text_view_hloe);
        employmentTV = findViewById(R.id.text_view_empl_status);
        occupationTV = findViewById(R.id.text_view_occupation);
        companyNameTV = findViewById(R.id.text_view_comp_name);
        incomeTV = findViewById(R.id.text_view_income);
        socioStatusTV = findViewById(R.id.text_view_socio);
        occupationLayout = findViewById(R.id.occupation_layout);
        companyLayout = findViewById(R.id.company_layout);
        firstDegreeLayout = findViewById(R.id.first_degree);
        secondDegreeLayout = findViewById(R.id.second_degree);
        fDegreeTV = findViewById(R.id.text_view_f_degree);
        sDegreeTV = findViewById(R.id.text_view_s_degree);
        fCollegeTV = findViewById(R.id.text_view_f_college);
        sCollegeTV = findViewById(R.id.text_view_s_college);

        Toolbar mMToolbar = findViewById(R.id.toolbar_education_career);
        setSupportActionBar(mMToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mMToolbar.setTitle("");
            mMToolbar.setSubtitle("");
            // The icon exists because setDisplayHomeAsUpEnabled(true) ran above; it is tinted with
            // the toolbar_text color.
            mMToolbar.getNavigationIcon().setColorFilter(getResources().
                    getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void setBasicsView() {

        // Fills the sections in order: education and degrees, employment, income, then
        // socio-economic status.
        setDegreeAndCollege();
        setEmployment();
        // Only the income step is wrapped, so an error there still lets setTextSocio run.
        try {
            if (keyIsAvailable("income")) {
                // Appending "" turns any value into text; a key stored with a null value shows as
                // "null".
                String income = ProfileData.education.get("income") + "";
                setValue(incomeTV, income);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setTextSocio();
    }

    private void setDegreeAndCollege() {
        String eduLevel = "";
        if (keyIsAvailable("highestedulevel")) {
            eduLevel = ProfileData.education.get("highestedulevel") + "";
        }
        // setValue runs even when no level is stored, so the field gets the selected style with
        // empty text.
        setValue(educationLevelTV, eduLevel);
        // Only these six exact, case-sensitive labels show the degree blocks. They must match the
        // radio button texts saved by HighestEducationEPFragment. With a matching label but an
        // empty college list, both degree blocks are hidden.
        if (eduLevel.equals("Doctorate") || eduLevel.equals("Doctoral student") || eduLevel.equals("Master's degree")
                || eduLevel.equals("Master's student") || eduLevel.equals("Bachelor's degree")
                || eduLevel.equals("Undergraduate student")) {
            if (ProfileData.colleges.size() > 0) {
                firstDegreeLayout.setVisibility(View.VISIBLE);
                int count = 0;
                // Only the first two entries are shown. Example: with three entries, index 0 fills
                // the first block, index 1 the second, and the third is counted but ignored.
                for (Map degreeAndCollege : ProfileData.colleges) {
                    String degree = "", college = "";
                    // A missing or null degree or college shows as empty text rather than "null".
                    if (degreeAndCollege.get("degree") != null)
                        degree = degreeAndCollege.get("degree").toString();
                    if (degreeAndCollege.get("college") != null)
                        college = degreeAndCollege.get("college").toString();
                    if (count == 0) {
                        degree1 = degree;
                        college1 = college;
                        setValue(fDegreeTV, degree);
                        setValue(fCollegeTV, college);
                        Log.e("F_DEGREE", degree);
                        Log.e("F_COLLEGE", college);
                    } else if (count == 1) {
                        // The second block is made visible only when a second entry exists; with a
                        // single entry it keeps its previous visibility, which onResume sets to
                        // GONE.
                        secondDegreeLayout.setVisibility(View.VISIBLE);
                        degree2 = degree;
                        college2 = college;
                        Log.e("S_DEGREE", degree);
                        Log.e("S_COLLEGE", college);
                        setValue(sDegreeTV, degree);
                        setValue(sCollegeTV, college);
                    }
                    count++;
                }
            } else {
                firstDegreeLayout.setVisibility(View.GONE);
                secondDegreeLayout.setVisibility(View.GONE);
            }
        } else {
            // Both degree blocks are hidden here.
            firstDegreeLayout.setVisibility(View.GONE);
            secondDegreeLayout.setVisibility(View.GONE);
        }
    }

    private void setEmployment() {
        String employement = "";
        if (keyIsAvailable("natureofemployment")) {
            employement = ProfileData.education.get("natureofemployment") + "";
        }

        setValue(employmentTV, employement);
        // Only these three exact labels show the occupation and company blocks; any other or empty
        // status hides them.
        if (employement.equals("Employed full-time") || employement.equals("Employed part-time") || employement.equals("Self-employed")) {
            occupationLayout.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.VISIBLE);
            // These keys are read without keyIsAvailable. A missing or null value is not shown.
            if (ProfileData.education.get("currentoccupation") != null) {
                String occupation = ProfileData.education.get("currentoccupation") + "";
                setValue(occupationTV, occupation);
            }
            if (ProfileData.education.get("companyname") != null) {
                String companyName = ProfileData.education.get("companyname") + "";
                setValue(companyNameTV, companyName);
            }
        } else {
            occupationLayout.setVisibility(View.GONE);
            companyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * set selected value and ui
     */
    private void setValue(TextView textView, String value) {
        // Restyles the view as a chosen option (white text, tick icon on the right, rounded
        // selected background) before the text is set; the padding of 50 is in raw pixels.
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        textView.setPadding(50, 0, 50, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(value);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        Intent mIntent = new Intent(getApplicationContext(), CommanForEditProfileActivity.class);
        switch (v.getId()) {
            case R.id.text_view_occupation:
                mIntent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_EMPLOYMENT_STATUS);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_EMPLOYMENT_STATUS);
                break;
            case R.id.text_view_hloe:
                mIntent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_HIGHEST_EDUCATION);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_HIGHEST_EDUCATION);
                break;
            case R.id.text_view_f_college:
                mIntent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_HIGHEST_EDUCATION);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_HIGHEST_EDUCATION);
                break;
            case R.id.text_view_f_degree:
                mIntent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_HIGHEST_EDUCATION);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_HIGHEST_EDUCATION);
                break;
            case R.id.text_view_s_college:
                mIntent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_HIGHEST_EDUCATION);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_HIGHEST_EDUCATION);
                break;
            case R.id.text_view_s_degree:
                mIntent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_HIGHEST_EDUCATION);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_HIGHEST_EDUCATION);
                break;
            case R.id.text_view_comp_name:
                mIntent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_EMPLOYMENT_STATUS);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_EMPLOYMENT_STATUS);
                break;
            case R.id.text_view_empl_status:
                mIntent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_EMPLOYMENT_STATUS);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_EMPLOYMENT_STATUS);
                break;
            case R.id.text_view_income:
                mIntent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_INCOME);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_INCOME);
                break;
            case R.id.text_view_socio:
                mIntent.putExtra("SELECTEDVALUE", REQUEST_CODE_FOR_SOCIO_ECONOMIC);
                startActivityForResult(mIntent, REQUEST_CODE_FOR_SOCIO_ECONOMIC);
                break;
        }
    }

    /**
     * set socio status
     */
    private void setTextSocio() {

        // setValue applies the chosen style first; the text it sets is replaced by the spanned
        // text below.
        if (keyIsAvailable("socioeconomicstatus")) {
            String socioStatus = ProfileData.education.get("socioeconomicstatus") + "";
            setValue(socioStatusTV, socioStatus);

        }

        String value = "";
        if (keyIsAvailable("socioeconomicstatus")) {
            value = ProfileData.education.get("socioeconomicstatus") + "";
        }
        // Example: "Middle (5-10)" splits into "Middle " (7 chars) and "5-10)" (5 chars), giving a
        // span of 7..13 once the "(" is counted. That covers "(5-10)". Text from a second "("
        // onward is ignored.
        String[] split = value.split(Pattern.quote("("));
        SpannableString spannableString = new SpannableString(value);
        // A value with no "(", including an empty one, splits into a single element, so split[1]
        // throws and the catch shows the plain text instead.
        try {

            // The bracketed part is drawn at 0.8 of the normal size and in white.
            spannableString.setSpan(new RelativeSizeSpan(0.8f), split[0].length(), split[0].length() + split[1].length() + 1, 0); // set size
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), split[0].length(), split[0].length() + split[1].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            socioStatusTV.setText(spannableString);

        } catch (Exception e) {
            socioStatusTV.setText(spannableString);
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_FOR_HIGHEST_EDUCATION && resultCode == RESULT_OK) {
                setDegreeAndCollege();
            } else if (requestCode == REQUEST_CODE_FOR_EMPLOYMENT_STATUS && resultCode == RESULT_OK) {
                setEmployment();
            } else if (requestCode == REQUEST_CODE_FOR_INCOME && resultCode == RESULT_OK) {
                if (keyIsAvailable("income")) {
                    String income = ProfileData.education.get("income") + "";
                    setValue(incomeTV, income);
                }
            } else if (requestCode == REQUEST_CODE_FOR_SOCIO_ECONOMIC && resultCode == RESULT_OK) {
                setTextSocio();
            }
        } catch (Exception e) {
            // Any error while refreshing is shown as a toast with the exception text instead of
            // stopping the screen.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the map exists and holds the key; a key stored with a null value still counts
     * as present.
     */
    private boolean keyIsAvailable(String key) {
        if (ProfileData.education != null && ProfileData.education.containsKey(key)) {
            return true;
        } else
            return false;
    }

    @Override
    protected void onResume() {
        // Runs after onActivityResult on return from the editor, so with exactly one college entry
        // it hides a second block that an earlier, longer list had shown; with no entries or a
        // null list nothing changes here.
        if (ProfileData.colleges != null && ProfileData.colleges.size() == 1) {
            secondDegreeLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

}
