package com.milavia.jodi365.CreateNewProfile.AppearanceProfile;

import android.os.Bundle;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;


/**
 * Appearance section: height, body type, piercings and tattoos. Starts at HeightFragment;
 * TattoosHaveFragment ends it.
 */
public class AppearanceProfileActivity extends SectionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secData = savedAnswers(ProfileData.appearance);
        showSection(savedInstanceState, R.layout.activity_appearance_profile, R.id.appearanceSection, new HeightFragment());
    }
}
