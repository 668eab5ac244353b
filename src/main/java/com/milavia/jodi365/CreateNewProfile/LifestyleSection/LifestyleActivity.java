package com.milavia.jodi365.CreateNewProfile.LifestyleSection;

import android.os.Bundle;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;


/**
 * Lifestyle section: children wanted, living situation, diet, smoking, drinking and exercise.
 * Starts at OwnChildrenFragment; ExerciseFragment ends it.
 */
public class LifestyleActivity extends SectionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secData = savedAnswers(ProfileData.lifestyle);
        showSection(savedInstanceState, R.layout.activity_lifestyle, R.id.lifestyleSection, new OwnChildrenFragment());
    }
}
