/*
 * Shows a bundled HTML page in a WebView and exposes a Java bridge named "Android" to it. Through
 * the bridge the page reads profile fields, opens further instances of this screen and submits a
 * phone number. saveData cleans the submitted number, then doesPhoneExist checks it. Only a "true"
 * reply leads to saveMobileNumber, and only a "true" reply to that opens VerifyMobileNumber. The
 * bridge's fields carry the cleaned code and number between these steps, and the token read in
 * onCreate goes with both requests.
 */
package com.milavia.jodi365.Filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.Setting.VerifyMobileNumber;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ServerAPI;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Options extends AppCompatActivity {
    /**
     * Holds the "selected" extra this screen was opened with, and stays empty when there was none.
     */
    String value = "";
    String token = "";
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        // Both server requests made through the bridge send this token.
        token = ((AppController) getApplication()).getToken();

        Toolbar toolbar = findViewById(R.id.options);
        setSupportActionBar(toolbar);
        // get a reference to the action bar
        if ( getSupportActionBar() != null){
            ActionBar actionBar = getSupportActionBar();

            // enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // SRC_ATOP keeps the navigation icon's shape and replaces its colour with white.
            Drawable upArrow = toolbar.getNavigationIcon();
            upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }


        // Because value starts empty, it ends up equal to the extra that openActivity passed.
        if (getIntent().hasExtra("selected"))
        {value = value + getIntent().getStringExtra("selected");
        }

        webView = findViewById(R.id.webviewoptions);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String url = "file:///android_asset/html/CreateProfile/signUp.html";
        webView.loadUrl(url);
        WebAppInterface WebAppInterface = new WebAppInterface(getApplication(), webView);
        // The page reaches the bridge as the global Android object. Only methods marked
        // @JavascriptInterface can be called from it, so doesPhoneExist and saveMobileNumber run
        // only through saveData.
        webView.addJavascriptInterface(WebAppInterface, "Android");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button simply closes this screen and returns true, so the default
                // handling is skipped.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reads a whole asset into a String, sizing the buffer from available() and decoding it as
     * UTF-8. An IOException is printed and null is returned, so callers must handle null.
     */
    public String loadJSONFromAsset(String jsonName) {
        String json = null;
        try {
            InputStream is = getApplication().getAssets().open(jsonName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    class WebAppInterface {
        Context mContext;
        /**
         * Passed unchanged to VerifyMobileNumber; nothing shown here changes it from "0".
         */
        String callOrOtp = "0";
        /**
         * Country code with plus signs and whitespace removed by saveData; both requests read it.
         */
        String countryCodeAns = "";
        String mobileNumber = "";
        WebView webView;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c, WebView webView) {
            mContext = c;
            this.webView = webView;
        }

        /** Open another options screen for the selected key */
        @JavascriptInterface
        public void openActivity(String key) {
            // Starts a new instance of this same activity, which stores key in value through its
            // "selected" extra.
            Intent i = new Intent(mContext, Options.class);
            i.putExtra("selected", key);
            startActivity(i);
        }
        @JavascriptInterface
        public String getValue(String key){
            // Prefixing "" makes each field a String for the page. Keys other than email, country
            // and mobile give an empty string.
            if (key.equals("email")){
                return ""+ ProfileData.email;
            }else if (key.equals("country")){
                return ""+ ProfileData.countrycode;
            }else if (key.equals("mobile")){
                return ""+ ProfileData.phonenumber;
            }

            return "";
        }
        @JavascriptInterface
        public void saveData(String name, String countryCode, String mobile) throws JSONException {
            // For example, "+91 " becomes "91" and "98765 43210" becomes "9876543210". Other
            // characters such as "-" are kept and later make the parse fail.
            countryCodeAns = countryCode.replaceAll("[+\\s]", "");
            mobileNumber = mobile.replaceAll("\\s", "");
            doesPhoneExist();
            // Logged after doesPhoneExist returns, whatever the outcome of the check.
            Log.e("SaveValue",name +", "+countryCode+ ", "+ mobile);
        }

        /**
         * Empty fields are sent as 0. saveData has dropped the plus sign and spaces; any other
         * non-digit makes Long.parseLong throw, and then nothing is sent.
         */
        public void doesPhoneExist() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            try {
            if (!"".equals(countryCodeAns)){
                // The values are sent as JSON numbers, not strings, so a leading zero is lost:
                // "0987" goes as 987.
                jsonObject.put("countrycode", Long.parseLong(countryCodeAns));
            }else {
                jsonObject.put("countrycode", 0);
                }

            if(!"".equals(mobileNumber)){
                jsonObject.put("phonenumber",  Long.parseLong(mobileNumber));
            }else {
                jsonObject.put("phonenumber",  0);
            }
            } catch (NumberFormatException e) {
                Log.e("Statement", "Mobile is not valid");
                return;
            }
            // Posts both numbers with the user's token. The reply is handled as plain text in the
            // String callback, and the JSON callbacks do nothing.
            ServerAPI.StringRequest(Options.this, Request.Method.POST, JodiUrl.getDoesPhoneExist(), jsonObject, token, false, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    // Only the exact reply "true" moves on to saving. Any other reply is just
                    // logged.
                    if (result.equals("true")){
                        saveMobileNumber();
                    }
                    else {
                        Log.e("Statement","Mobile is not valid");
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
                    // A failed request shows a short toast. The bridge fields keep their values,
                    // so the page can call saveData again.
                    Toast.makeText(Options.this, "Could not check the number. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
        private void saveMobileNumber() {
            JSONObject jsonObject  = new JSONObject();

            // Builds the same body as doesPhoneExist from the same two fields. Only JSONException
            // is caught here, so a NumberFormatException would propagate to the caller.
            if (!"".equals(countryCodeAns)){
                try {
                    jsonObject.put("countrycode", Long.parseLong(countryCodeAns));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    jsonObject.put("countrycode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(!"".equals(mobileNumber)){
                try {
                    jsonObject.put("phonenumber",  Long.parseLong(mobileNumber));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    jsonObject.put("phonenumber",  0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ServerAPI.StringRequest(Options.this, Request.Method.POST, JodiUrl.getSaveNumber(), jsonObject, token,false, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    // Any reply other than "true" leaves the user on this screen with no message.
                    if (result.equals("true")){
                        // Go on to verify the saved number
                        Intent intent = new Intent(mContext, VerifyMobileNumber.class);
                        intent.putExtra("mobileNumber", mobileNumber);
                        intent.putExtra("countryCode", countryCodeAns);
                        intent.putExtra("callOrOtp", callOrOtp);
                        // Started for a result with request code 1, carrying the cleaned number,
                        // the country code and callOrOtp.
                        startActivityForResult(intent, 1);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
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
                    Toast.makeText(Options.this, "Could not save the number. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });


        }


    }
}
