/*
 * Reads the number and country code from the launch extras and shows them in the heading. The code
 * can be submitted automatically, when OtpView reports six typed digits, or with the button, and
 * both routes go through verifyOTP. verifyOTP posts the code with the session token and treats
 * only the reply string true as success; a wrong code and a failed request show the same error.
 * resendOTP posts the country code and number as JSON numbers and reports the outcome in a toast.
 */
package com.milavia.jodi365.Setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Code entry for a phone number the caller has just saved and sent a code to (extras
 * "mobileNumber" and "countryCode"). A correct code returns RESULT_OK to the caller; the code can
 * be sent again from here.
 */
public class VerifyMobileNumber extends AppCompatActivity {

    private OtpView otpView;
    private Button verifyOtpBtn;
    private TextView verifyNumberTV, resendOtpTV, verifyErrorTV;
    /**
     * These fields start empty so the heading and request bodies never see null when the extras
     * are missing.
     */
    private String token = "";
    private String mobileNumber = "";
    private String countryCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile_number);

        token = ((AppController) getApplication()).getToken();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each extra is copied only when present; a missing one keeps the empty default.
            if (bundle.getString("mobileNumber") != null) mobileNumber = bundle.getString("mobileNumber");
            if (bundle.getString("countryCode") != null) countryCode = bundle.getString("countryCode");
        }

        verifyNumberTV = (TextView) findViewById(R.id.verifyNumberTV);
        otpView = (OtpView) findViewById(R.id.verify_otp_view);
        verifyOtpBtn = (Button) findViewById(R.id.verifyOtpBtn);
        resendOtpTV = (TextView) findViewById(R.id.resendOtpTV);
        verifyErrorTV = (TextView) findViewById(R.id.verifyErrorTV);

        // Builds "+", the country code, a space, then the number: countryCode "1" and mobileNumber
        // "5550100" give "+1 5550100".
        verifyNumberTV.setText(getResources().getString(R.string.verify_number_heading, "+" + countryCode + " " + mobileNumber));
        // Typing the sixth digit submits at once; a code put in with setOTP does not reach this
        // listener.
        otpView.setListener(new OtpListener() {
            @Override
            public void onOtpEntered(String otp) {
                verifyOTP();
            }
        });
        verifyOtpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button checks the length itself because the listener fires only on typing; 6
                // matches OtpView's fixed length.
                if (otpView.getOTP().length() == 6) {
                    verifyOTP();
                } else {
                    verifyErrorTV.setText(getResources().getString(R.string.verify_code_incomplete));
                    verifyErrorTV.setVisibility(View.VISIBLE);
                }
            }
        });
        resendOtpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP();
            }
        });
        otpView.requestFocus();
    }

    private void verifyOTP() {
        // Clears the previous error and disables the button, so the button cannot send the code
        // again while this request runs.
        verifyErrorTV.setVisibility(View.GONE);
        verifyOtpBtn.setEnabled(false);
        JSONObject params = new JSONObject();
        try {
            // otpvalue is the typed text sent as a string, so leading zeros are kept.
            params.put("otpvalue", otpView.getOTP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getOtpVerifyPhone(), params, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                verifyOtpBtn.setEnabled(true);
                // Only the exact reply true verifies; any other string leaves the screen open and
                // shows the error.
                if (result.equals("true")) {
                    EventTracker.logEvent("Phone number verified");
                    // RESULT_OK is the only result this screen sets, so leaving with Back gives
                    // the caller the default cancelled result.
                    setResult(RESULT_OK);
                    finish();
                    // Called after finish so the screen leaves with the slide-up animation instead
                    // of the default one.
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else {
                    verifyErrorTV.setText(getResources().getString(R.string.verify_code_wrong));
                    verifyErrorTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onSuccess(JSONArray result) {
            }

            @Override
            public void onError(VolleyError error) {
                verifyOtpBtn.setEnabled(true);
                // Network and server failures show the same wrong-code text as a rejected code.
                verifyErrorTV.setText(getResources().getString(R.string.verify_code_wrong));
                verifyErrorTV.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the code again to the same number, with the body the callers send.
     */
    private void resendOTP() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values are sent as JSON numbers. An empty or non-numeric value throws
            // NumberFormatException, and the method then returns with no request and no message.
            // Parsing drops leading zeros, so "0123" is sent as 123.
            jsonObject.put("countrycode", Long.parseLong(countryCode));
            jsonObject.put("phonenumber", Long.parseLong(mobileNumber));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getPhoneVerificationOtp(), jsonObject, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // The confirmation toast appears only for the exact reply true; any other reply
                // shows nothing.
                if (result.equals("true")) {
                    Toast.makeText(VerifyMobileNumber.this, getResources().getString(R.string.verify_code_sent), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onSuccess(JSONArray result) {
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(VerifyMobileNumber.this, getResources().getString(R.string.verify_code_not_sent), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
