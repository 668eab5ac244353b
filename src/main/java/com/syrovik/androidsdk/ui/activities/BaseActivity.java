package com.syrovik.androidsdk.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.ui.fragments.BaseFragment;

/**
 * An SDK screen: one fragment in a full-screen container. Back goes to the fragment first.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syrovik_container);
    }

    /**
     * Shows the fragment with this activity's intent extras as its arguments.
     */
    public void attachFragmentWithActivityArgs(Fragment fragment) {
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_syrovik_container, fragment)
                .commitNow();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_syrovik_container);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment && !((BaseFragment<?>) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
