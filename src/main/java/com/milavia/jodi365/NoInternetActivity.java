/*
 * Shows a retry screen. Tapping its button reopens FullscreenActivity, so the connection and
 * version checks run again, and closes this screen.
 */
package com.milavia.jodi365;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class NoInternetActivity extends AppCompatActivity {

    private Button tryAgainBT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_internet);

        tryAgainBT = (Button)findViewById(R.id.try_again_no_internet);

        tryAgainBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplication(), FullscreenActivity.class);
                // CLEAR_TOP removes any activities above an existing FullscreenActivity in this
                // task instead of leaving them stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }

}
