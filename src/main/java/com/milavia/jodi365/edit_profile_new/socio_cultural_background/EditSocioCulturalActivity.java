/*
 * Shows a read-only summary of the socio-cultural profile, read from the static ProfileData:
 * religion, prayer habit, languages, community, ethnic origin, horoscope and places grown up in.
 * Tapping a row opens CommanForEditProfileActivity, passing the request code both as the
 * SELECTEDVALUE extra and as the activity request code. When a result returns with RESULT_OK,
 * onActivityResult re-reads ProfileData and redraws only that group, so the editor must write its
 * changes into ProfileData before it returns. Language rows come from string entries split on " -
 * ", and the markers "mother tongue" and "English" decide which row an entry belongs to.
 */
package com.milavia.jodi365.edit_profile_new.socio_cultural_background;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;

public class EditSocioCulturalActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView firstReligiousTV,secondReligiousTV,prayHabitsTV,nativeLanguageTV,englishLanguageTV,nativeLangFluencyTV,englishLangFluencyTV,otherLanguageTV,otherLangFluencyTV;

    RelativeLayout nativeLanguageLayout,englishLanguageLayout,otherLanguageLayout;
    RelativeLayout grewUpLayout,alsoGrewUpLayout;

    private LinearLayout communityLayout;
    private TextView firstCommunityTV,secondCommunityTV,firstEthnicTV,secondEthnicTV,horoscopeMatchingTV,firstCityTV,firstStateTV,secondCityTV,secondStateTV;

    /**
     * Each code doubles as the SELECTEDVALUE extra that tells the editor which field to edit.
     * Paired rows share one code: both religion rows use 12, all three language rows 14, and both
     * community rows 15.
     */
    private static final int REQUEST_CODE_FOR_RELIGIOUS = 12;
    private static final int REQUEST_CODE_FOR_NATIVE_LANGUAGE = 14;
    private static final int REQUEST_CODE_FOR_PRAY_FREQUENCY = 13;
    private static final int REQUEST_CODE_FOR_COMMUNITY_CAST = 15;
    private static final int REQUEST_CODE_FOR_ETHNIC_ORIGIN = 16;
    private static final int REQUEST_CODE_FOR_HOROSCOPE = 17;
    private static final int REQUEST_CODE_FOR_GREW_UP_IN = 18;

    /**
     * Values parsed from ProfileData. nativeLang is read by setEnglishLanguage, so
     * setMotherLanguage has to run first.
     */
    private String firstRel = "",secRel = "",nativeLang="",nativeFluency="",englishFluency="",otherLang="",otherFluency="", firstCast="", secondCast="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_socio_cultural);
        defineView();
        setBasicsView();

        firstReligiousTV.setOnClickListener(this);
        secondReligiousTV.setOnClickListener(this);
        prayHabitsTV.setOnClickListener(this);
        nativeLanguageLayout.setOnClickListener(this);
        englishLanguageLayout.setOnClickListener(this);
        otherLanguageLayout.setOnClickListener(this);
        firstCommunityTV.setOnClickListener(this);
        secondCommunityTV.setOnClickListener(this);
        firstEthnicTV.setOnClickListener(this);
        secondEthnicTV.setOnClickListener(this);
        horoscopeMatchingTV.setOnClickListener(this);
        grewUpLayout.setOnClickListener(this);
        alsoGrewUpLayout.setOnClickListener(this);

    }

    private void setBasicsView() {
        setReligiousView();
        setValue(prayHabitsTV,""+ProfileData.backgrounds.get("prayerfrequency"));

        // The language order matters: setEnglishLanguage tests nativeLang, which setMotherLanguage
        // fills.
        setMotherLanguage();

        setEnglishLanguage();

        setOtherLanguage();

        setCommunityCast();

        setEthnicOrgin();

        // The horoscope chip is only restyled when the value is non-empty; otherwise it keeps its
        // layout default.
        if (!ProfileData.backgrounds.get("astrology").equals(""))
            setValue(horoscopeMatchingTV,""+ProfileData.backgrounds.get("astrology"));


        setGrewUpIn();
    }

    /**
     * The first grown-up location is split on ", ". Three parts give city, state and country, so
     * "Pune, Maharashtra, India" shows "Pune" and "Maharashtra, India". Other part counts leave
     * city and state empty, and the state line then reads ", ".
     */
    private void setGrewUpIn() {
        if (ProfileData.grewupins.size()>0){
            String grewuplocation = ProfileData.grewupins.get(0).get("grewuplocation").toString();
            String city="",state="",country="";
            String[] locations = grewuplocation.split(", ");
            if (locations.length == 3){
                city = locations[0];
                state = locations[1];
                country = locations[2];
            }else if (locations.length == 2){
                city = locations[0];
                state = locations[1];
                country = locations[1];
            }
            firstCityTV.setText(city);
            firstStateTV.setText(state+", "+country);
        }

        // The second location row appears only when alsolivedin has entries, and it is read by key
        // instead of by index.
        if (ProfileData.alsolivedin.size()>0){
            alsoGrewUpLayout.setVisibility(View.VISIBLE);
            String livedinlocation = ""+ProfileData.alsolivedin.get("livedinlocation");
            String city="",state="",country="";
            String[] locations = livedinlocation.split(", ");
            if (locations.length == 3){
                city = locations[0];
                state = locations[1];
                country = locations[2];
            }else if (locations.length == 2){
                city = locations[0];
                state = locations[1];
                country = locations[1];
            }
            secondCityTV.setText(city);
            secondStateTV.setText(state+", "+country);
        }else {
            alsoGrewUpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first ethnic chip shows "Please select" when the list is empty; the second chip is
     * visible only when there are at least two entries.
     */
    private void setEthnicOrgin() {
        if (ProfileData.ethnics.size()>0){
            setValue(firstEthnicTV,""+ProfileData.ethnics.get(0));
        }else {
            setValue(firstEthnicTV,"Please select");
        }

        if (ProfileData.ethnics.size()>1) {
            secondEthnicTV.setVisibility(View.VISIBLE);
            setValue(secondEthnicTV, "" + ProfileData.ethnics.get(1));
        }else {
            secondEthnicTV.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as ethnic origin. The first chip is made visible only when a value exists, and
     * the placeholder "Please select" is shown otherwise.
     */
    private void setCommunityCast() {
        if (ProfileData.caste.size()>0){
            firstCommunityTV.setVisibility(View.VISIBLE);
            setValue(firstCommunityTV,""+ProfileData.caste.get(0));
        }else {
            setValue(firstCommunityTV,"Please select");
        }
        Log.e("Cast1",""+ProfileData.caste);

        if (ProfileData.caste.size()>1) {
            secondCommunityTV.setVisibility(View.VISIBLE);
            setValue(secondCommunityTV, "" + ProfileData.caste.get(1));
        }else {
            secondCommunityTV.setVisibility(View.GONE);
        }
        Log.e("Cast2",""+ProfileData.caste);
    }

    private void setOtherLanguage() {
        // The other-language row needs two or more entries, one of which matches neither
        // "mother tongue" nor "English". The loop keeps the last such entry. For example,
        // entries for Tamil and then Urdu show Urdu.
        if (ProfileData.languages.size() > 1){
            boolean hasOther = false;
            for (String lang: ProfileData.languages
                 ) {
                if (!lang.contains("mother tongue") && !lang.contains("English")){
                    otherLang = lang.split(" - ")[0];
                    otherFluency = lang.split(" - ")[1];
                    hasOther = true;
                }
            }
            // When no entry qualifies, the row is hidden, but the labels are still set from
            // whatever otherLang and otherFluency held before.
            otherLanguageLayout.setVisibility(hasOther ? View.VISIBLE : View.GONE);
            otherLanguageTV.setText(otherLang);
            otherLangFluencyTV.setText(otherFluency);
        }else {
            otherLanguageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The English row needs at least two entries and a mother tongue other than English. Fluency
     * comes from the last entry containing "English", and the row is hidden if none does.
     */
    private void setEnglishLanguage() {
        if (ProfileData.languages.size() > 1 && !nativeLang.equals("English")){
            boolean hasEnglish = false;
            for (String lang: ProfileData.languages
                 ) {
                if (lang.contains("English")){
                    englishFluency = lang.split(" - ")[1];
                    hasEnglish = true;
                }
            }
            englishLanguageLayout.setVisibility(hasEnglish ? View.VISIBLE : View.GONE);
            englishLanguageTV.setText("English");
            englishLangFluencyTV.setText(englishFluency);
        }else {
            englishLanguageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the first entry containing "mother tongue" and stops there. If none matches, the
     * fields keep their earlier values, and both labels are set either way.
     */
    private void setMotherLanguage() {
        if (ProfileData.languages.size() > 0){
            for (String lang: ProfileData.languages
            ) {
                if (lang.contains("mother tongue")){
                    nativeLang = lang.split(" - ")[0];
                    nativeFluency = lang.split("-")[1];
                    break;
                }
            }
        }

        Log.e("Language",""+ProfileData.languages);

        nativeLanguageTV.setText(nativeLang);
        nativeLangFluencyTV.setText(nativeFluency);
    }

    /**
     * Does nothing when religions is null or empty. With one entry the second chip is hidden; with
     * two or more, the first two are shown.
     */
    private void setReligiousView() {
        if (ProfileData.religions!=null && ProfileData.religions.size()>0){
            secondReligiousTV.setVisibility(View.GONE);
            firstRel = ProfileData.religions.get(0);
            setValue(firstReligiousTV,firstRel);
        }

        if (ProfileData.religions!=null && ProfileData.religions.size()>1) {
            secondReligiousTV.setVisibility(View.VISIBLE);
            secRel = ProfileData.religions.get(1);
            setValue(secondReligiousTV,secRel);
        }
    }

    /**
     * Binds every row and sets up the toolbar with an up arrow, no title and a tinted navigation
     * icon.
     */
    private void defineView() {
        firstReligiousTV = findViewById(R.id.first_religious);
        secondReligiousTV = findViewById(R.id.second_religious);
        prayHabitsTV = findViewById(R.id.praying_habits);
        englishLanguageTV = findViewById(R.id.english_language);
        englishLangFluencyTV = findViewById(R.id.english_language_fluency);
        otherLanguageTV = findViewById(R.id.other_language);
        otherLangFluencyTV = findViewById(R.id.other_language_fluency);
        nativeLanguageTV = findViewById(R.id.native_language);
        nativeLangFluencyTV = findViewById(R.id.native_language_fluency);

        nativeLanguageLayout = findViewById(R.id.native_language_layout);
        englishLanguageLayout = findViewById(R.id.english_language_layout);
        otherLanguageLayout = findViewById(R.id.other_language_layout);

        communityLayout = findViewById(R.id.community_layout);

        firstCommunityTV = findViewById(R.id.first_community_cast);
        secondCommunityTV = findViewById(R.id.second_community_cast);
        firstEthnicTV = findViewById(R.id.first_ethnic_orgin);
        secondEthnicTV = findViewById(R.id.second_ethnic_orgin);
        horoscopeMatchingTV = findViewById(R.id.horoscope_match);
        firstCityTV = findViewById(R.id.city_grew_up);
        firstStateTV = findViewById(R.id.state_grew_up);
        secondCityTV = findViewById(R.id.city2_grew_up);
        secondStateTV = findViewById(R.id.state2_grew_up);

        grewUpLayout = findViewById(R.id.grew_up_layout);
        alsoGrewUpLayout = findViewById(R.id.also_grew_up_layout);

        Toolbar toolbar = findViewById(R.id.toolbar_socio_cultural);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // getNavigationIcon() is only set after setDisplayHomeAsUpEnabled(true), so the tint
            // call has to come after it.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
    }
    /**
     * Gives a chip the selected look: white text, tick icon and the selected background.
     */
    private void setValue(TextView view, String string){
        view.setTextColor(getResources().getColor(R.color.white));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        view.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        view.setPadding(50,0,50,0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(string);
    }

    @Override
    public void onClick(View view) {
        // Every row opens the same editor activity; only the SELECTEDVALUE extra and the request
        // code differ between rows.
        Intent intent = new Intent(getApplicationContext(),CommanForEditProfileActivity.class);
        switch (view.getId()){
            case R.id.first_religious:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_RELIGIOUS);
                startActivityForResult(intent,REQUEST_CODE_FOR_RELIGIOUS);
                break;
            case R.id.second_religious:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_RELIGIOUS);
                startActivityForResult(intent,REQUEST_CODE_FOR_RELIGIOUS);
                break;
            case R.id.praying_habits:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_PRAY_FREQUENCY);
                startActivityForResult(intent,REQUEST_CODE_FOR_PRAY_FREQUENCY);
                break;
            case R.id.native_language_layout:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_NATIVE_LANGUAGE);
                startActivityForResult(intent,REQUEST_CODE_FOR_NATIVE_LANGUAGE);
                break;
            case R.id.english_language_layout:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_NATIVE_LANGUAGE);
                startActivityForResult(intent,REQUEST_CODE_FOR_NATIVE_LANGUAGE);
                break;
            case R.id.other_language_layout:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_NATIVE_LANGUAGE);
                startActivityForResult(intent,REQUEST_CODE_FOR_NATIVE_LANGUAGE);
                break;
            case R.id.first_community_cast:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_COMMUNITY_CAST);
                startActivityForResult(intent,REQUEST_CODE_FOR_COMMUNITY_CAST);
                break;
            case R.id.second_community_cast:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_COMMUNITY_CAST);
                startActivityForResult(intent,REQUEST_CODE_FOR_COMMUNITY_CAST);
                break;
            case R.id.first_ethnic_orgin:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_ETHNIC_ORIGIN);
                startActivityForResult(intent,REQUEST_CODE_FOR_ETHNIC_ORIGIN);
                break;
            case R.id.second_ethnic_orgin:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_ETHNIC_ORIGIN);
                startActivityForResult(intent,REQUEST_CODE_FOR_ETHNIC_ORIGIN);
                break;
            case R.id.horoscope_match:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_HOROSCOPE);
                startActivityForResult(intent,REQUEST_CODE_FOR_HOROSCOPE);
                break;
            case R.id.grew_up_layout:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_GREW_UP_IN);
                startActivityForResult(intent,REQUEST_CODE_FOR_GREW_UP_IN);
                break;
            case R.id.also_grew_up_layout:
                intent.putExtra("SELECTEDVALUE",REQUEST_CODE_FOR_GREW_UP_IN);
                startActivityForResult(intent,REQUEST_CODE_FOR_GREW_UP_IN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Refreshes only the group matching the request code, and only on RESULT_OK. Any exception
        // while redrawing is shown as a toast with its text instead of crashing the screen.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_FOR_RELIGIOUS && resultCode == RESULT_OK) {
                setReligiousView();

            } else if (requestCode == REQUEST_CODE_FOR_PRAY_FREQUENCY && resultCode == RESULT_OK) {
                setValue(prayHabitsTV, "" + ProfileData.backgrounds.get("prayerfrequency"));
            } else if (requestCode == REQUEST_CODE_FOR_NATIVE_LANGUAGE && resultCode == RESULT_OK) {
                // A change to any language row can shift all three rows, so they are recomputed
                // together in the order their dependency needs.
                setMotherLanguage();
                setEnglishLanguage();
                setOtherLanguage();
            } else if (requestCode == REQUEST_CODE_FOR_COMMUNITY_CAST && resultCode == RESULT_OK) {
                setCommunityCast();
            } else if (requestCode == REQUEST_CODE_FOR_ETHNIC_ORIGIN && resultCode == RESULT_OK) {
                setEthnicOrgin();
            } else if (requestCode == REQUEST_CODE_FOR_HOROSCOPE && resultCode == RESULT_OK) {
                if (!ProfileData.backgrounds.get("astrology").equals(""))
                    setValue(horoscopeMatchingTV, "" + ProfileData.backgrounds.get("astrology"));
            } else if (requestCode == REQUEST_CODE_FOR_GREW_UP_IN && resultCode == RESULT_OK) {
                setGrewUpIn();
            }
        }catch (Exception e){
            Toast.makeText(this,e.toString(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
