package com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile;

import android.os.Bundle;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;


/**
 * Education and career section: highest education (with degrees and colleges), employment,
 * income and socio-economic status. Starts at HighestEducationFragment; SocioEconomicStatusFragment
 * ends it.
 */
public class EducationAndCareerActivity extends SectionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secData = savedAnswers(ProfileData.education);
        showSection(savedInstanceState, R.layout.activity_education_and_career, R.id.educationAndCareerSection, new HighestEducationFragment());
    }
}
