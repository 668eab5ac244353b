/*
 * Shows a profile's basic details from the static ProfileData store and lets the user reopen the
 * few editable ones. onCreate binds the views and builds the help text in defineView, then fills
 * them in setBasicsView. Each value goes through setValue for tappable rows or setDisableValue for
 * locked rows. Tapping a looking-for, time-frame, relocation or residency row starts
 * CommanForEditProfileActivity with a section number. onActivityResult then repaints only the
 * matching section from ProfileData, and only when the result is RESULT_OK.
 */
package com.milavia.jodi365.edit_profile_new.basics;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;

import java.text.SimpleDateFormat;
import java.util.Objects;
import java.util.regex.Pattern;

public class EditBasicsProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes let onActivityResult tell which section sent the result back. Looking-for and
     * time-frame taps both use code 1, and all four residency rows share code 3.
     */
    private static final int REQUEST_CODE_FOR_LOOKING = 1;
    private static final int REQUEST_CODE_FOR_RELOCATE = 2;
    private static final int REQUEST_CODE_FOR_RESIDENCY = 3;
    /**
     * Fields are assigned once in defineView and must not be read before it runs.
     */
    private TextView mAgeHelpText, ageTV, maritalStatusTV, maritalStatusHelpText,
            timeFrameMarriage, lookingForTV;
    private TextView childrenCountTV, childrenCountHelpText, divorcedStatusTV, divorcedStatusHelpText,
            willingRelocateTV, residencyStatusTV, cityTV, countryTV, locationHelpText, visaTV, citizenTV,
            permanentResideTV, sunSignHelpText, sunSignTV, createdByTV, createdByHelpText, managedByTV, citizenCurrentTV, yesnoTV;
    private TextView livingChildrenCountTV, livingChildrenCountHelpText;
    private LinearLayout maritalLayout, divorceLayout, visaLayout, permanentResideLayout, citizenLayout,
            childrenCountLayout, livingChildrenCountLayout, willingRelocateLayout, residency_layout_LL;
    /**
     * Matched against ProfileData.marriagetimeframe with equalsIgnoreCase, so "marriage" and
     * "MARRIAGE" both pick the marriage string resource.
     */
    private final String
            MARRIAGE = "Marriage", COURTSHIP = "Courtship", FRIENDS_FIRST = "Friends first";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_basics_profile);
        // defineView must come first, because setBasicsView writes into the views it looks up.
        // Listeners are attached last, after the rows hold their values.
        defineView();
        setBasicsView();

        // Only these seven rows are clickable. The other rows are painted with setDisableValue and
        // get no listener, so the user cannot edit them.
        lookingForTV.setOnClickListener(this);
        timeFrameMarriage.setOnClickListener(this);
        willingRelocateTV.setOnClickListener(this);
        residencyStatusTV.setOnClickListener(this);
        visaTV.setOnClickListener(this);
        citizenTV.setOnClickListener(this);
        permanentResideTV.setOnClickListener(this);
    }

    /**
     * Reads ProfileData.basics through keyIsAvailable, so a missing key leaves that row at its
     * layout default rather than showing an empty value.
     */
    private void setBasicsView() {
        if (keyIsAvailable("age")) {
            setDisableValue(ageTV, ProfileData.basics.get("age") + " years");
        }
        if (keyIsAvailable("marriagetimeframe")) {
            // If marriagetimeframe matches none of the three constants, lookingForTV is not filled
            // by this block.
            if (ProfileData.marriagetimeframe.equalsIgnoreCase(MARRIAGE)) {
                setText("" + getResources().getString(R.string.marriage));
            } else if (ProfileData.marriagetimeframe.equalsIgnoreCase(COURTSHIP)) {
                setText("" + getResources().getString(R.string.courtship));
            } else if (ProfileData.marriagetimeframe.equalsIgnoreCase(FRIENDS_FIRST)) {
                setText("" + getResources().getString(R.string.friends_first));
            }
        }
        if (keyIsAvailable("opentotimeframe")) {
            setValue(timeFrameMarriage, "" + ProfileData.basics.get("opentotimeframe"));
        }
        if (keyIsAvailable("maritalstatus")) {
            setDisableValue(maritalStatusTV, "" + ProfileData.basics.get("maritalstatus"));
        }
        if (keyIsAvailable("childcount")) {
            setDisableValue(childrenCountTV, "" + ProfileData.basics.get("childcount"));
        }
        // Written without a key check, so a null willingtorelocate is shown as the text "null".
        setValue(willingRelocateTV, "" + ProfileData.willingtorelocate);
        setResidentStatus();
        // The sun sign is always painted as locked; setBasicsView never gives it the tappable
        // style.
        setDisableValue(sunSignTV, "" + ProfileData.sunsign);
        if (keyIsAvailable("whom")) {
            setDisableValue(createdByTV, "" + ProfileData.basics.get("whom"));

            // A stored profilemanagedby value wins. Without one, "Self" is shown only when whom is
            // exactly "Self" and location is not null.
            if (keyIsAvailable("profilemanagedby")) {
                setDisableValue(managedByTV, "" + ProfileData.basics.get("profilemanagedby"));
            } else if (ProfileData.location != null && Objects.equals(ProfileData.basics.get("whom"), "Self")) {
                setDisableValue(managedByTV, "Self");
            }
        }
        // currentloc is expected as "city,state,country". For example, "Pune, Maharashtra, India"
        // splits into three parts, so cityTV shows "Pune," and countryTV shows "Maharashtra,
        // India". The string needs at least two commas, because index 2 is read.
        if (ProfileData.location != null && ProfileData.location.containsKey("currentloc")) {
            String[] splitArr = ProfileData.location.get("currentloc").toString().split(",");
            setLocation(cityTV, countryTV, splitArr[0], splitArr[1], splitArr[2]);
        }

        if (keyIsAvailable("maritalstatus")) {
            // "Never Married" hides the since-date row. Every other marital status shows it and
            // formats maritalsince as month and year.
            if (ProfileData.basics != null && Objects.equals(ProfileData.basics.get("maritalstatus"), "Never Married")) {
                divorceLayout.setVisibility(View.GONE);
            } else {
                divorceLayout.setVisibility(View.VISIBLE);

                // The pattern gives output like "Mar 2020". A maritalsince of 1583020800 is below
                // 9999999999 and above 1000, so it is multiplied to 1583020800000 ms before
                // formatting.
                SimpleDateFormat formatter = new SimpleDateFormat("MMM yyyy");
                try {
                    // Values below 10^10 are taken as seconds and converted to milliseconds
                    String val = formatter.format(Long.parseLong("" + ProfileData.basics.get("maritalsince")) < 9999999999L && Long.parseLong("" + ProfileData.basics.get("maritalsince")) > 1000 ? Long.parseLong("" + ProfileData.basics.get("maritalsince")) * 1000 : Long.parseLong("" + ProfileData.basics.get("maritalsince")));
                    setDisableValue(divorcedStatusTV, val);

                } catch (Exception e) {
                    setDisableValue(divorcedStatusTV, "Not selected");
                    e.printStackTrace();
                }
            }
        }
        if (keyIsAvailable("childcount")) {
            // Either "Not applicable" or "None" means there are no children, so the
            // living-children row is hidden. Any other count shows it with liveinchildcount.
            if ((ProfileData.basics != null && Objects.equals(ProfileData.basics.get("childcount"), "Not applicable")) ||
                    ((ProfileData.basics != null && Objects.equals(ProfileData.basics.get("childcount"), "None")))) {
                livingChildrenCountLayout.setVisibility(View.GONE);
            } else {
                livingChildrenCountLayout.setVisibility(View.VISIBLE);
                setDisableValue(livingChildrenCountTV, "" + ProfileData.basics.get("liveinchildcount"));
            }
        }
    }

    /**
     * Picks which residency sub-rows to show from ProfileData.residencystatus, which must not be
     * null because isEmpty is called on it. It is also called again after the residency editor
     * returns OK. An empty status or "citizen" hides all three sub-rows. "permanent resident"
     * shows only the citizen row. Any other status shows visa, citizen and permanent-residence
     * rows.
     */
    private void setResidentStatus() {

        if (ProfileData.residencystatus.isEmpty()) {
            visaLayout.setVisibility(View.GONE);
            citizenLayout.setVisibility(View.GONE);
            permanentResideLayout.setVisibility(View.GONE);
        } else
            // For Citizen
            if (ProfileData.residencystatus.toLowerCase().equals("citizen")) {
                visaLayout.setVisibility(View.GONE);
                citizenLayout.setVisibility(View.GONE);
                permanentResideLayout.setVisibility(View.GONE);
            }
            // For permanent resident
            else if (ProfileData.residencystatus.toLowerCase().equals("permanent resident")) {
                visaLayout.setVisibility(View.GONE);
                permanentResideLayout.setVisibility(View.GONE);
                // The citizen row is made visible only when a permanentresident value exists.
                // Otherwise it stays hidden, because it was not shown above.
                if (keyIsAvailable("permanentresident")) {
                    setValue(citizenTV, "" + ProfileData.basics.get("permanentresident"));
                    citizenLayout.setVisibility(View.VISIBLE);
                }
                if (keyIsAvailable("residencystatus")) {
                    setValue(residencyStatusTV, "" + ProfileData.residencystatus);
                }
            } else {
                Log.e("abc", ProfileData.basics.get("permanentresident") + "++" + ProfileData.basics.get("futurepermanentresident"));

                // In this branch all three rows are shown before their values are checked. A row
                // whose key is missing appears with its layout default text.
                visaLayout.setVisibility(View.VISIBLE);
                permanentResideLayout.setVisibility(View.VISIBLE);
                citizenLayout.setVisibility(View.VISIBLE);

                if (keyIsAvailable("residencystatus")) {
                    setValue(residencyStatusTV, "" + ProfileData.residencystatus);
                }
                if (keyIsAvailable("permanentresident")) {
                    setValue(citizenTV, "" + ProfileData.basics.get("permanentresident"));
                }
                if (keyIsAvailable("futurepermanentresident")) {
                    setValue(permanentResideTV, "" + ProfileData.basics.get("futurepermanentresident"));
                }

                SimpleDateFormat formatter = new SimpleDateFormat("MMM yyyy");
                // Unlike maritalsince, a present but null residencyduedate is skipped here, so
                // visaTV keeps whatever it had rather than reading "Not selected".
                if (keyIsAvailable("residencyduedate") && ProfileData.basics.get("residencyduedate") != null) {
                    try {
                        // Values below 10^10 are taken as seconds and converted to milliseconds
                        String val = formatter.format(Long.parseLong("" + ProfileData.basics.get("residencyduedate")) < 9999999999L && Long.parseLong("" + ProfileData.basics.get("residencyduedate")) > 1000 ? Long.parseLong("" + ProfileData.basics.get("residencyduedate")) * 1000 : Long.parseLong("" + ProfileData.basics.get("residencyduedate")));
                        setValue(visaTV, val);
                    } catch (Exception e) {
                        setValue(visaTV, "Not selected");
                        e.printStackTrace();
                    }
                }
            }
    }

    /**
     * Null-safe lookup: false when ProfileData.basics is null. It tests only that the key is
     * present, not that its value is non-null.
     */
    private boolean keyIsAvailable(String key) {
        return ProfileData.basics != null && ProfileData.basics.containsKey(key);
    }

    /**
     * Looks up every view, fills the citizen yes/no row, sets up the toolbar, and attaches one
     * clickable help text to each help label.
     */
    private void defineView() {

        mAgeHelpText = findViewById(R.id.age_help_text);
        ageTV = findViewById(R.id.age_disable);
        lookingForTV = findViewById(R.id.looking_for);
        timeFrameMarriage = findViewById(R.id.time_frame_marriage);

        maritalStatusTV = findViewById(R.id.marital_status_disable);
        maritalStatusHelpText = findViewById(R.id.marital_help_text);
        divorcedStatusTV = findViewById(R.id.divorce_status_disable);
        divorcedStatusHelpText = findViewById(R.id.divorece_help_text);
        childrenCountTV = findViewById(R.id.children_count_disable);
        childrenCountHelpText = findViewById(R.id.children_count_help_text);

        maritalLayout = findViewById(R.id.layout_marital_status);
        divorceLayout = findViewById(R.id.layout_divorce_status);
        childrenCountLayout = findViewById(R.id.layout_children_count_status);
        livingChildrenCountTV = findViewById(R.id.living_children_count);
        livingChildrenCountHelpText = findViewById(R.id.living_children_count_help_text);
        livingChildrenCountLayout = findViewById(R.id.living_children_count_status);

        willingRelocateTV = findViewById(R.id.willing_relocate);
        willingRelocateLayout = findViewById(R.id.relocate_layout);
        residencyStatusTV = findViewById(R.id.residency_status);
        cityTV = findViewById(R.id.cityId);
        countryTV = findViewById(R.id.stateId);
        locationHelpText = findViewById(R.id.location_help_text);
        visaTV = findViewById(R.id.visa_status);
        visaLayout = findViewById(R.id.visa_layout);
        citizenTV = findViewById(R.id.citizen_status);
        citizenLayout = findViewById(R.id.citizen_layout);
        permanentResideTV = findViewById(R.id.permanent_reside_status);
        permanentResideLayout = findViewById(R.id.permanent_reside_layout);
        sunSignHelpText = findViewById(R.id.sun_sign_help_text);
        sunSignTV = findViewById(R.id.text_view_sun_sign);
        createdByHelpText = findViewById(R.id.created_by_help_text);
        createdByTV = findViewById(R.id.text_view_created_by);
        managedByTV = findViewById(R.id.text_view_managed_by);

        citizenCurrentTV = findViewById(R.id.citizencurrent);
        yesnoTV = findViewById(R.id.citizenyes_relocate);
        residency_layout_LL = findViewById(R.id.residency_layout);

        // The question names ProfileData.currentCountry directly, so a null country is shown as
        // "null".
        citizenCurrentTV.setText("Citizen of " + ProfileData.currentCountry + "?");
        // The residency block is shown only for a non-citizen status. This check uses an exact
        // "Citizen" match, while setResidentStatus compares in lower case.
        if (ProfileData.residencystatus.isEmpty()) {
            setDisableValue(yesnoTV, "");
            residency_layout_LL.setVisibility(View.GONE);
        } else if (ProfileData.residencystatus.equals("Citizen")) {
            setDisableValue(yesnoTV, "Yes");
            residency_layout_LL.setVisibility(View.GONE);
        } else {
            setDisableValue(yesnoTV, "No");
            residency_layout_LL.setVisibility(View.VISIBLE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar_edit_basics_profile);
        setSupportActionBar(toolbar);
        // Enables the up arrow that onOptionsItemSelected handles as android.R.id.home, hides the
        // title, and tints the arrow when the toolbar has one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // One Spannable is built and set on all eight help labels. Only the part from character
        // offset 70 to the end is clickable, drawn in greenOnColor without an underline. The help
        // string must be at least 70 characters long for setSpan to accept the range.
        Spannable wordtoSpan = new SpannableString(getResources().getString(R.string.basics_help_text));
        wordtoSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.greenOnColor));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens the contact screen with "from" set to 6, so that screen can tell which
                // caller started it.
                Intent intent = new Intent(getApplication(), ContactUsActivity.class);
                intent.putExtra("from", 6);
                startActivity(intent);
            }
        }, 70, wordtoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgeHelpText.setText(wordtoSpan);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the text
        // displays but does nothing when touched.
        mAgeHelpText.setMovementMethod(LinkMovementMethod.getInstance());

        maritalStatusHelpText.setText(wordtoSpan);
        maritalStatusHelpText.setMovementMethod(LinkMovementMethod.getInstance());
        divorcedStatusHelpText.setText(wordtoSpan);
        divorcedStatusHelpText.setMovementMethod(LinkMovementMethod.getInstance());
        childrenCountHelpText.setText(wordtoSpan);
        childrenCountHelpText.setMovementMethod(LinkMovementMethod.getInstance());
        livingChildrenCountHelpText.setText(wordtoSpan);
        livingChildrenCountHelpText.setMovementMethod(LinkMovementMethod.getInstance());

        locationHelpText.setText(wordtoSpan);
        locationHelpText.setMovementMethod(LinkMovementMethod.getInstance());
        sunSignHelpText.setText(wordtoSpan);
        sunSignHelpText.setMovementMethod(LinkMovementMethod.getInstance());
        createdByHelpText.setText(wordtoSpan);
        createdByHelpText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Tappable style: white text, a tick icon on the right, and the selected rounded background.
     * Padding values are raw pixels, not dp.
     */
    private void setValue(TextView textView, String title) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        textView.setPadding(50, 0, 50, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(title);
    }

    /**
     * The city keeps a trailing comma so the two views read as one "city, state, country" line.
     * The state is trimmed and the country is appended as split.
     */
    private void setLocation(TextView cityTV, TextView countryTV, String city, String state, String country) {
        cityTV.setText(city + ",");
        countryTV.setText(state.trim() + "," + country);
    }

    /**
     * Locked style, the counterpart of setValue: toolbar_text colour, a disabled tick and the
     * round_disable background, with the same padding and gravity.
     */
    private void setDisableValue(TextView textView, String title) {
        textView.setTextColor(getResources().getColor(R.color.toolbar_text));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_disable, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_disable));
        textView.setPadding(50, 0, 50, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up arrow is handled here; every other item goes to the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        // One intent serves every row. SELECTEDVALUE 1, 2 or 3 names the section to edit, and the
        // request code brings the result back to the matching branch of onActivityResult.
        Intent intent = new Intent(getApplicationContext(), CommanForEditProfileActivity.class);
        switch (v.getId()) {
            case R.id.looking_for:
            case R.id.time_frame_marriage:
                intent.putExtra("SELECTEDVALUE", 1);
                startActivityForResult(intent, REQUEST_CODE_FOR_LOOKING);
                break;
            case R.id.willing_relocate:
                intent.putExtra("SELECTEDVALUE", 2);
                startActivityForResult(intent, REQUEST_CODE_FOR_RELOCATE);
                break;

            case R.id.residency_status:
            case R.id.visa_status:
            case R.id.citizen_status:
            case R.id.permanent_reside_status:
                intent.putExtra("SELECTEDVALUE", 3);
                startActivityForResult(intent, REQUEST_CODE_FOR_RESIDENCY);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception while repainting is caught and shown as a short Toast with the exception
        // text instead of crashing the screen.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_FOR_LOOKING && resultCode == RESULT_OK) {

                if (keyIsAvailable("marriagetimeframe")) {
                    // These checks use exact, case-sensitive matches on
                    // basics.get("marriagetimeframe"), while setBasicsView compares
                    // ProfileData.marriagetimeframe ignoring case.
                    if (ProfileData.basics != null && Objects.equals(ProfileData.basics.get("marriagetimeframe"), "Marriage")) {
                        setText("" + getResources().getString(R.string.marriage));
                    } else if (ProfileData.basics != null && Objects.equals(ProfileData.basics.get("marriagetimeframe"), "Courtship")) {
                        setText("" + getResources().getString(R.string.courtship));
                    } else if (ProfileData.basics != null && Objects.equals(ProfileData.basics.get("marriagetimeframe"), "Friends first")) {
                        setText("" + getResources().getString(R.string.friends_first));
                    }
                }
                // The time frame is taken from ProfileData.opentotimeframe here, while
                // setBasicsView reads it from basics.
                setValue(timeFrameMarriage, "" + ProfileData.opentotimeframe);
            } else if (requestCode == REQUEST_CODE_FOR_RELOCATE && resultCode == RESULT_OK) {
                setValue(willingRelocateTV, "" + ProfileData.willingtorelocate);
            } else if (requestCode == REQUEST_CODE_FOR_RESIDENCY && resultCode == RESULT_OK) {
                // The residency editor can change several sub-rows at once, so the whole residency
                // block is recomputed rather than one view.
                setResidentStatus();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts a looking-for label into lookingForTV with the tappable style. Newlines become spaces
     * so the label fits on one line. The text must contain a "(" followed by more text, because
     * words[1] is read.
     */
    private void setText(String text) {
        String edited = text.replace("\n", " ");
        setValue(lookingForTV, edited);
        // Text after "(" is shown smaller
        String[] words = edited.split(Pattern.quote("("));
        SpannableString ss = new SpannableString(edited);
        RelativeSizeSpan smallerSize = new RelativeSizeSpan(0.8f);
        // The span starts at the "(" and covers it plus the first part after it.
        ss.setSpan(smallerSize, words[0].length(), words[0].length() + 1 + words[1].length(), 0);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
        ss.setSpan(whiteSpan, words[0].length(), words[0].length() + 1 + words[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces the plain text set by setValue with the spanned version; the colours and icon
        // from setValue stay.
        lookingForTV.setText(ss);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
