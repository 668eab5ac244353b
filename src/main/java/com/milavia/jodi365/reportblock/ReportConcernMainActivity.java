package com.milavia.jodi365.reportblock;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.R;

/**
 * Report a concern about another member (from the full profile or the chat): hosts
 * ReportConcernFragment (reason) → ReportConcernSubFragment (sub-reason) → ReportConcerninfoFragment
 * (details, report or report-and-block). The fragments read the reported member from the public
 * fields, share this screen's toolbar text and Next button, and keep the chosen sub-reason in
 * viewId. Back walks back through the fragments, then closes the screen.
 */
public class ReportConcernMainActivity extends AppCompatActivity {

    public String alias = "";
    public String thumburl = "0";
    public String name = "";
    public String user_id = "0";
    public int viewId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_concern_main);

        if (getIntent().hasExtra("alias") && getIntent().getStringExtra("alias") != null) {
            alias = getIntent().getStringExtra("alias");
        }
        if (getIntent().hasExtra("thumbnil") && getIntent().getStringExtra("thumbnil") != null) {
            thumburl = getIntent().getStringExtra("thumbnil");
        }
        if (getIntent().hasExtra("name") && getIntent().getStringExtra("name") != null) {
            name = getIntent().getStringExtra("name");
        }
        if (getIntent().hasExtra("user_id") && getIntent().getStringExtra("user_id") != null) {
            user_id = getIntent().getStringExtra("user_id");
        }

        TextView toolbarText = (TextView) findViewById(R.id.toolbar_report);
        toolbarText.setText(R.string.report_concern_title);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.reportsection, new ReportConcernFragment());
            transaction.commit();
        }
    }
}
