/*
 * Asks the server to send a verification email for an address passed in by the screen that started
 * it. forDefineID sets up the toolbar, reads the emailID and for extras, and wires the send
 * button. The button posts the address only when for is "verify", and shows a toast for each
 * reply.
 */
package com.milavia.jodi365.Setting;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyEmailID extends AppCompatActivity {

    Button sendEmailBT;

    /**
     * Key under which the address is placed in the request body.
     */
    public final String EMAIL = "emailid";
    /**
     * Empty defaults mean that, without the extras, forVerify is not "verify" and the button does
     * nothing.
     */
    String token = "",emailID="",forVerify="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_id);
        token = ((AppController) getApplication()).getToken();
        forDefineID();

    }

    private void forDefineID() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.verificationEmailToolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black_overlay), PorterDuff.Mode.SRC_ATOP);
        }


        sendEmailBT = (Button) findViewById(R.id.sendEmailBT);

        // Both extras must be present; otherwise emailID and forVerify stay empty.
        if(getIntent().hasExtra("emailID") && getIntent().getExtras().containsKey("emailID")
            && getIntent().hasExtra("for") && getIntent().getExtras().containsKey("for")){
            emailID=getIntent().getExtras().getString("emailID","").toString();
            forVerify=getIntent().getExtras().getString("for","").toString();
        }

        sendEmailBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // UserAccount starts this screen with "verify", which is the only value that sends
                // a request.
                if(forVerify.equals("verify")) {
                    JSONObject jsonObject = new JSONObject();

                    // An empty address is sent as JSON null, so the key is still present in the
                    // body.
                    if (!"".equals(emailID)) {
                        try {
                            jsonObject.put(EMAIL, emailID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            jsonObject.put(EMAIL, JSONObject.NULL);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ServerAPI.StringRequest(VerifyEmailID.this, Request.Method.POST, JodiUrl.getVerifyEmail(), jsonObject, token, false, new ServerAPI.VolleyCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // A reply of exactly "true" also cancels requests queued under
                            // AppController.TAG; the toast below is shown for every string reply.
                            if (result.equals("true")) {
                                AppController.getInstance().cancelPendingRequests(AppController.TAG);
                            }
                            Toast.makeText(VerifyEmailID.this, "Send Email For Verification", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onSuccess(JSONObject result) {

                        }

                        @Override
                        public void onSuccess(JSONArray result) {

                        }

                        @Override
                        public void onError(VolleyError error) {
                            // Every error shows the same generic toast.
                            Toast.makeText(VerifyEmailID.this, "Something wrong", Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            }
        });

    }

    /**
     * The toolbar back arrow finishes this screen and returns to UserAccount.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
