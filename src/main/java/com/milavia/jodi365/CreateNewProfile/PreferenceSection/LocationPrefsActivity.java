/*
 * Hosts a local HTML page in a WebView where the user picks ideal and acceptable location
 * preferences, with Java and the page calling each other. Java pushes data into the page by
 * loading javascript: URLs whose arguments are quoted by jsString, and the page calls Java through
 * the WebAppInterface registered under the name Android. When the page finishes loading, it is
 * filled either from the intent's data, ideal and acceptable extras or from a server fetch. Saving
 * starts at saveData, which runs the page's saveDataJS; WebAppInterface.saveData turns
 * comma-separated values into lists for PreferencesAPI, and callback closes the screen only on
 * success.
 */
package com.milavia.jodi365.CreateNewProfile.PreferenceSection;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Data.PreferenceModel;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.PreferencesAPI;
import com.milavia.jodi365.helper.ServerAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationPrefsActivity extends AppCompatActivity implements MyCallBack, View.OnClickListener {

    private final String TYPE = "type";
    private final String LOCATION = "location";
    private final String PLACE_ID = "placeid";
    private final String CITY = "city";
    private final String COUNTRY = "country";
    private final String STATE = "state";
    private final String DATA = "data";
    private final String TIER = "tier";
    private final String locationStr = "location";
    private WebView webView;
    private String jsonData;
    /**
     * Set to true once the intent's data extra has been handed to the page; while it is false,
     * onPageFinished asks the server for location data instead.
     */
    private boolean isFresh = false;
    private ProgressDialog progressDialog, apiPd;
    private PreferencesAPI preferencesAPI;
    private WebAppInterface webAppInterface;
    /**
     * Last comma-separated part of the user's current location, sent to the page by setCountry;
     * stays empty if parsing fails.
     */
    private String token,ownLoc="";
    private TextView clearAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_prefs);
        try {
            // Keeps only the final part, so "Pune, Maharashtra, India" gives " India" with its
            // leading space untrimmed. A null currentloc throws inside the try and is swallowed,
            // which leaves ownLoc empty.
            String arr[] = ProfileData.currentloc.split(",");
            ownLoc = arr[arr.length-1];

        }catch (Exception e){ e.printStackTrace(); }

       defineId();
    }

    private void defineId() {

        Toolbar toolbar = findViewById(R.id.edulevelToolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
        token = ((AppController) getApplicationContext()).getToken();

        clearAll = findViewById(R.id.clearallText);

        progressDialog = new ProgressDialog(LocationPrefsActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);

        webView = findViewById(R.id.webview_location);
        token = ((AppController) getApplicationContext()).getToken();
        // This activity is passed as the first argument and implements MyCallBack, whose callback
        // method below reacts to a boolean result.
        preferencesAPI = new PreferencesAPI(this, token, apiPd);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("file:///android_asset/html/LocationPrefs.html");
        webAppInterface = new WebAppInterface(this, webView, progressDialog);
        // The page reaches this object as window.Android and can call its @JavascriptInterface
        // methods.
        webView.addJavascriptInterface(webAppInterface, "Android");


        // Shown here and dismissed at the end of onPageFinished, whichever branch runs there.
        progressDialog.show();
        //Here we create and set WebViewClient for our WebView
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //cal func to set data if present
                if (getIntent().hasExtra(DATA)) {
                    isFresh = true;
                    jsonData = getIntent().getStringExtra(DATA);
                    Log.e("data is here","jsondata");
                    String ideal = "", acceptable = "";
                    if (getIntent().hasExtra("ideal"))
                        ideal = getIntent().getStringExtra("ideal");
                    if (getIntent().hasExtra("acceptable"))
                        acceptable = getIntent().getStringExtra("acceptable");

                    // Loaded before setJson and createView, so the page receives the user's
                    // country first.
                    webAppInterface.setCountry();

                    webView.loadUrl("javascript:setJson(" + jsString(jsonData) + "," + jsString(ideal) + "," + jsString(acceptable) + ")");
                    webView.loadUrl("javascript:createView()");
                }
                // Without intent data the page gets its first list from the server, through
                // getLocData with a null location and a false state.
                if (!isFresh)
                    getLocData(null, false);


                progressDialog.dismiss();
            }
        });

        clearAll.setOnClickListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow finishes directly and skips the city-list check that the back
        // button goes through.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call super, so the system never closes the screen on its own: backBtnPressed
     * decides between closing the city list and finishing.
     */
    @Override
    public void onBackPressed() {
        Log.e("back", "back press");
        webAppInterface.backBtnPressed();




    }

    /**
     * Only asks the page to run saveDataJS; nothing is saved here in Java.
     */
    public void saveData(View view) {
        webView.loadUrl("javascript:saveDataJS()");
    }

    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    private void getLocData(String location, boolean state) {
        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getPrefsLocation(location, state), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("Response", response + " ");
                // The response is embedded as a JavaScript string literal built by jsString.
                String loc = jsString(response.toString());
                // Unlike onPageFinished, setJson gets a single argument here: the whole response
                // as JSON text, not a parsed object.
                webView.loadUrl("javascript:setJson(" + loc + ")");

            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onSuccess(String response) throws JSONException {

            }

            // Errors are ignored, so after a failed request the page simply stays without this
            // data.
            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public void callback(boolean success) {

        if (getApplicationContext() == null)
            return;

        // progressDialog is always set in defineId, so the result depends on success. The dialog
        // is dismissed and the screen closed only on success. Any failure shows a toast and leaves
        // the screen open.
        if (success && progressDialog != null) {
            progressDialog.dismiss();

            finish();

        }
        else
            Toast.makeText(this, "Error, Try again", Toast.LENGTH_SHORT).show();

    }

    /**
     * Registered only on the clear-all text, so every click here runs the page's clearAll.
     */
    @Override
    public void onClick(View v) {
        webAppInterface.clearAll();
    }

    class WebAppInterface {
        Context mContext;
        WebView webView;
        final ProgressDialog progressD;
        /**
         * Set by the page through cityVisible and cleared by backBtnPressed; while true, the next
         * back press closes the city list instead of the screen.
         */
        boolean isCityContainerVisible=false;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c, WebView webView, ProgressDialog progressD) {
            mContext = c;
            this.webView = webView;
            this.progressD = progressD;

            // The shared Loading dialog becomes cancelable, so the user can dismiss it with back
            // while a request runs.
            progressD.setCancelable(true);
        }

        @JavascriptInterface
        public void openActivity(String str) {
            showToast("open activity called");
        }

        @JavascriptInterface
        public void openNewWeb() {
        }
        @JavascriptInterface
        public void setCountry(){
            // Sends ownLoc quoted, for example " India" gives setYourCountry(" India").
            webView.loadUrl("javascript:setYourCountry(" + jsString(ownLoc) + ")");
        }
        @JavascriptInterface
        public void cityVisible(){
            isCityContainerVisible=true;
        }
        @JavascriptInterface
        public void backBtnPressed() {
            Log.e("Log", "Back Btn pressed");
            // Back works in two steps: the first press calls showHideList with the field and city
            // container ids and clears the flag, and the next press finishes.
            if (isCityContainerVisible){
                webView.loadUrl("javascript:showHideList('" + "locField" + "','" + "locCities" + "')");
                isCityContainerVisible=false;
            }
            else
            finish();


        }

        @JavascriptInterface
        public void clearAll() {
            webView.loadUrl("javascript:clearAll()");

        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void setJsonOnPage() {
            showToast("Json is set on page");
        }

        @JavascriptInterface
        public void getCityLocData(String location, boolean state, final boolean isCity) {

            Log.e("Param", location + " " + state);
            showLoader(true);

            // The ProgressDialog returned by the request is kept in apiPd, so onDestroy can
            // dismiss it if it is still showing.
            apiPd = ServerAPI.JsonObjectRequest(mContext, Request.Method.GET, null, JodiUrl.getPrefsLocation(location, state), token, true, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Log.e("Response", response + " ");
                    String loc = jsString(response.toString());
                    if (isCity)
                        webView.loadUrl("javascript:setCityJson(" + loc + ")");
                    else
                        webView.loadUrl("javascript:setStateJson(" + loc + ")");

                }

                @Override
                public void onSuccess(JSONArray response) {

                }

                @Override
                public void onSuccess(String response) throws JSONException {

                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    showLoader(false);
                    showToast("Error, Try again");
                }
            });
        }

        @JavascriptInterface
        public void saveData(String ideal, String acceptable, String idealTier, String accTier) {

            Log.e("IDEAL", ideal + " ");
            Log.e("ACC", acceptable + " ");
            Log.e("IDEAL TIER", idealTier + " ");
            Log.e("ACC TIER", accTier + " ");

            ArrayList<HashMap<String, String>> idealList = new ArrayList<>();
            ArrayList<HashMap<String, String>> acceptList = new ArrayList<>();


            // Strings of length 0 or 1 add nothing, so an empty selection leaves its list empty.
            if (ideal.length() > 1) {
                String[] idealLoc = ideal.split(",");
                for (int i = 0; i < idealLoc.length; i++) {
                    String placeId = idealLoc[i].trim();
                    HashMap<String, String> place = new HashMap<>();
                    place.put(PLACE_ID, "" + placeId);
                    idealList.add(place);
                }
            }

            if (acceptable.length() > 1) {
                String[] acceptLoc = acceptable.split(",");
                for (int i = 0; i < acceptLoc.length; i++) {
                    String placeId = acceptLoc[i].trim();
                    HashMap<String, String> place = new HashMap<>();
                    place.put(PLACE_ID, "" + placeId);
                    acceptList.add(place);

                }
            }

            // Tier maps follow the place maps in the same list: ideal "a1, b2" with idealTier
            // "1,3" gives [{placeid=a1}, {placeid=b2}, {tier=1}, {tier=3}].
            if (idealTier.length() > 1) {
                String[] idealTierLoc = idealTier.split(",");
                for (int i = 0; i < idealTierLoc.length; i++) {
                    String tier = idealTierLoc[i].trim();
                    HashMap<String, String> place = new HashMap<>();
                    place.put(TIER, "" + tier);
                    idealList.add(place);

                }
            }
            if (accTier.length() > 1) {
                String[] accTierLoc = accTier.split(",");
                for (int i = 0; i < accTierLoc.length; i++) {
                    String tier = accTierLoc[i].trim();
                    HashMap<String, String> place = new HashMap<>();
                    place.put(TIER, "" + tier);
                    acceptList.add(place);

                }
            }

            // Importance and strictness come from the stored PreferenceModel.locationPrefs when it
            // exists, otherwise 25 and false; both are passed to savePrefsData with the two lists.
            int importance = 25; //by default 25
            boolean strict = false;

            if (PreferenceModel.locationPrefs != null) {
                importance = PreferenceModel.locationPrefs.importance;
                strict = PreferenceModel.locationPrefs.strict;
            }

            //Function to save data online
            preferencesAPI.savePrefsData(mContext, 1, locationStr, importance, null, null, idealList, acceptList, strict);
        }

        @JavascriptInterface
        public void showLoader(final boolean bool) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (progressD != null) {
                        if (bool)
                            progressD.show();
                        else
                            progressD.dismiss();
                    }
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        // Any dialog still showing is dismissed before the activity goes away, since a dialog left
        // open on a destroyed activity leaks its window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (apiPd != null && apiPd.isShowing())
            apiPd.dismiss();

        super.onDestroy();
    }
}
