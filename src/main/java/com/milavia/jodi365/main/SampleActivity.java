/*
 * Shows a sign-in page from the app's bundled HTML in a JavaScript-enabled WebView, and exposes a
 * login bridge to that page under the name "Android". When the page calls login, the credentials
 * are copied into activity fields and serverApiRequest posts them as JSON along with the device's
 * ANDROID_ID. A response holding both "firstname" and "token" counts as success, and those values
 * are saved to AppController and SharedPreferences with isLogin set true. Any other response or an
 * error is only logged, and this class does not change screens afterwards.
 */
package com.milavia.jodi365.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.MySingleton;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleActivity extends AppCompatActivity {

    /**
     * Keys into the private preferences file. This class writes isLogin and Token here, plus a
     * literal "firstname" key.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Name = "nameKey";
    public static final String Phone = "phoneKey";
    public static final String Email = "emailKey";
    public static final String isLogin = "isLogin";
    public static final String Token = "token";
    WebView webView;
    private String unique_id;
    String PHONE_NUMBER="phoneNumber";
    SharedPreferences sharedpreferences;
    String token = "";
    public static ProfileData profileData;
    String userEmailID="";
    String userPassword="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);

        webView = findViewById(R.id.webviewlogin);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl("file:///android_asset/html/signIn.html");
        webView.addJavascriptInterface(new WebAppInterface(getApplication(),webView),"Android");
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Sent as deviceid in the login body.
        unique_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);


    }
 private static final String urlstr = "https://login-api.example:443/api/applogin";

    /**
     * An inner class, so login can write the activity's credential fields that serverApiRequest
     * reads.
     */
    class WebAppInterface {
        Context mContext;
        WebView webView;

        String countryCodeAns = "";
        String callOrOtp = "0";
        String mobileNumber = "";

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c,WebView webView) {
            mContext = c;
            this.webView = webView;
        }

        @JavascriptInterface
        public void login(final String userID,final String password) {

            // These fields must be set before serverApiRequest runs, because it reads them rather
            // than taking parameters.
            userEmailID=userID;
            userPassword=password;

            // The setting "jodi.login.url" points the login at another host; urlstr stays the default.
            serverApiRequest(System.getProperty("jodi.login.url", urlstr));

        }


    }

    public void serverApiRequest(String url)
    {

        final String email= userEmailID;
        String password=userPassword;
        String deviceid=unique_id;

        // If a put fails, the request is still sent with the keys added before it.
        JSONObject param = new JSONObject();
        try {
            param.put("username", email);
            param.put("password", password);
            param.put("deviceid",deviceid);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Volley delivers both listeners on the main thread, so the preference and AppController
        // writes happen there.
        final JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                param,
                new Response.Listener<JSONObject>() {
                    boolean success = false;

                    @Override
                    public void onResponse(JSONObject response) {
                        // Both keys are required; a response with a token but no firstname is
                        // treated as a failure and stores nothing.
                        if(response.has("firstname")&&response.has("token")){
                            success = true;
                        }
                        else{
                            success = false;
                        }
                        if (success) {
                            Log.e("Login Status","Successful Login");
                            SharedPreferences.Editor editor1 = sharedpreferences.edit();
                            editor1.putBoolean(isLogin,true);
                            try {
                                ((AppController) getApplication()).setFirstName(response.getString("firstname"));
                                ((AppController) getApplication()).setToken(response.getString("token"));
                                editor1.putString(Token,response.getString("token"));
                                editor1.putString("firstname",response.getString("firstname"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs after the try block, so values put before a getString failure
                            // are still saved, including isLogin true. commit writes
                            // synchronously.
                            editor1.commit();

                        } else {
                            Log.e("Login Status","Login Problem");

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error in request
                        Log.e("Login Status","Login Error");

                    }
                });
        // Queued on the app's shared request queue.
        MySingleton.getInstance(SampleActivity.this).addToRequestQueue(objectRequest);
    }



}
