package com.milavia.jodi365.CreateNewProfile.ProfileManagement;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First onboarding section: who the profile is for (and their name when it is not the user), then
 * the marriage time frame. Starts at CreatedWhomFragment; TimeFrameMarriageFragment ends the
 * section by opening the intermediate screen.
 */
public class ProfileManagementActivity extends SectionActivity {
    /**
     * Keys of the questions already passed in this screen, so Next shows again when the user comes
     * back to one.
     */
    public List<String> visitedFragment = new ArrayList<>();
    /**
     * True while the relation picked on the "for whom" question is the first one picked there.
     */
    public boolean changeValue;
    private ImageView backArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSection(savedInstanceState, R.layout.activity_profile_management, R.id.profileFirst, new CreatedWhomFragment());
        backArrow = (ImageView) findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void hideBackArrow(boolean hide) {
        backArrow.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
