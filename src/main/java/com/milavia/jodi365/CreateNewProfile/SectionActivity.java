package com.milavia.jodi365.CreateNewProfile;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.milavia.jodi365.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the onboarding section hosts share: the section layout with its question container, the
 * first question fragment, and the progress bar the fragments move with setProgress(total, step).
 * The fragments find the host's Next and help views themselves and put the following questions
 * into the container on the back stack, so Back walks back through the section.
 * The edit-profile host (CommanForEditProfileActivity) is one too, as the fragments of both read
 * the same answers from whichever host they run in.
 */
public abstract class SectionActivity extends AppCompatActivity {
    /**
     * The saved answers of the section plus the ones given in this screen: basicData for the
     * basics (citizen, residencyduedate, maritalstatus, childcount, ...), secData for the other
     * sections. Raw, as the fragments read them both as Map<String, Object> and
     * Map<String, String>.
     */
    public Map basicData, secData;
    public List<String> visitedFragment = new ArrayList<>();
    private ProgressBar sectionProgress;

    /**
     * Shows the layout and, on a fresh start, the section's first question. After a restart the
     * fragment manager brings back the question that was showing.
     */
    protected void showSection(Bundle savedInstanceState, int layoutId, int containerId, Fragment firstQuestion) {
        setContentView(layoutId);
        sectionProgress = (ProgressBar) findViewById(R.id.sectionProgress);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, firstQuestion)
                    .commit();
        }
    }

    /**
     * step of total questions of this section answered.
     */
    public void setProgress(int total, int step) {
        sectionProgress.setMax(total);
        sectionProgress.setProgress(step);
    }

    /**
     * The section's answers as the last own-profile load gave them, copied so that the fragments'
     * puts stay in this screen until the next save reloads the profile.
     */
    protected static Map<String, Object> savedAnswers(Map<String, Object> profileSection) {
        Map<String, Object> answers = new HashMap<>();
        if (profileSection != null) {
            answers.putAll(profileSection);
        }
        return answers;
    }
}
