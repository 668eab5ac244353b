package com.milavia.jodi365.CreateNewProfile.AboutFamilySection;

import android.os.Bundle;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;


/**
 * Family section: family involvement, parents' occupations, siblings and where the family is
 * based. Starts at InvolvedFamilyFragment; FamilyBasedLocationFragment ends it.
 */
public class AboutFamilyActivity extends SectionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secData = savedAnswers(ProfileData.aboutFamily);
        showSection(savedInstanceState, R.layout.activity_about_family, R.id.about_family_section, new InvolvedFamilyFragment());
    }
}
