package com.milavia.jodi365.BrowseNew;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;

/**
 * The full profile of the prospect being looked at (AppController.currentProspectId), reached by
 * swiping past the last photo. The full profile screen is FullProfileActivity; this one hands the
 * prospect over to it and closes.
 */
public class ViewOtherProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long prospectId = ((AppController) getApplication()).currentProspectId;
        if (prospectId > 0) {
            Intent intent = new Intent(this, FullProfileActivity.class);
            intent.putExtra("userid", prospectId);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.view_other_profile_missing, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
