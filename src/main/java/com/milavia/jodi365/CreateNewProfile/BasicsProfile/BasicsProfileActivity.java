package com.milavia.jodi365.CreateNewProfile.BasicsProfile;

import android.os.Bundle;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;


/**
 * Basics section: sex, city, citizenship and residency, relocation, date of birth, marital status
 * and children. Starts at SexFragment; the marital-status and children questions end it.
 */
public class BasicsProfileActivity extends SectionActivity {
    /**
     * The date of birth the profile had when this screen opened; the marital-since picker starts
     * at the saved date only while the date of birth is unchanged.
     */
    public String old_dob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basicData = savedAnswers(ProfileData.basics);
        old_dob = ProfileData.dob;
        showSection(savedInstanceState, R.layout.activity_basics_profile, R.id.basicsSection, new SexFragment());
    }
}
