package com.milavia.jodi365.CreateNewProfile.video_verification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.R;

/**
 * The selfie-video verification step: hosts VideoVeriFirstFragment (what and why, Not now /
 * Continue, which are this screen's buttons in verification_layout) and then
 * VideoRecordingFragment (record, review, submit). The fragments decide where the user goes next
 * and close this screen themselves.
 */
public class VideoVerificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_verification);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.videoVerificationSection, new VideoVeriFirstFragment());
            transaction.commit();
        }
    }
}
