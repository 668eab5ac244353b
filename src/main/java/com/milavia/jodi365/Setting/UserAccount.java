/*
 * Shows the signed-in user's email and mobile number from ProfileData and marks each as verified
 * or unverified. It also lets the user change either value or start verifying it. onCreate reads
 * the session token, defineView binds the views and fills both sections through mainFun, and
 * onClick routes the button taps. A phone change runs doesPhoneExist, then saveMobileNumber, then
 * opens VerifyMobileNumber; an email change runs isEmailExist. Text watchers swap the Update and
 * Verify buttons as the user edits, and onResume asks the server whether the phone flag changed,
 * reloading the profile and redrawing both sections when it did.
 */
package com.milavia.jodi365.Setting;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Data.DataList;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.FontManager;
import com.milavia.jodi365.helper.ServerAPI;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount extends AppCompatActivity implements View.OnClickListener {

    EditText emailET, editMobileET;
    Button UpdateEmailBT, verifyEmailBT, updatePhoneBT, verifyPhoneBT, mobVerifyBtn;

    SearchableSpinner editcountrySP;
    /**
     * Passed to VerifyMobileNumber as an extra; onClick requests an OTP first only when this is
     * above zero, otherwise it opens that screen directly.
     */
    int callOrOtp;
    TextView emailStatusTV, phoneStatusTV, errorMessageForPhone;
    LinearLayout phoneVerifyLL;

    /**
     * Keys into ProfileData.reliabilityRating; the value found there is turned into a string and
     * counts as verified only when it is exactly "true".
     */
    public final String IS_EMAIL_VARIFIED = "isemailverified";
    public final String IS_PHONE_VARIFIED = "isphoneverified";
    public final String USER_NAME="username";
    /**
     * countryCodeAns and mobileNumber are sent as the number 0 when empty; emailETAns is sent as
     * the username; token goes with every request built here.
     */
    String emailETAns = "", countryCodeAns = "", mobileNumber = "", token = "",mobileNumberRandon="",supportNumber="+910000000000";

    ArrayAdapter<String> countryCodeAdapter;
    /**
     * isPhoneVerified decides in onResume whether the server is asked for the current phone
     * verification state.
     */
    boolean isPhoneVerified=false,isEmailVerified=false;

    /**
     * categories holds the country names shown by countryCodeAdapter, and allCountryCode holds the
     * code cut from the name at the same index.
     */
    List<String> categories=new ArrayList<>();
    List<String> allCountryCode = new ArrayList<>();
    Map<String, List<Map<String, String>>> c_code;

    DataList dataList=new DataList();
    int pos = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);

        // The token is read before any view code runs, so every request built later carries it.
        token = ((AppController) getApplication()).getToken();

        // defineView must run before the listeners below are attached, because it is what assigns
        // the button fields.
        defineView();

        updatePhoneBT.setOnClickListener(this);
        verifyPhoneBT.setOnClickListener(this);
        verifyEmailBT.setOnClickListener(this);
        UpdateEmailBT.setOnClickListener(this);
        mobVerifyBtn.setOnClickListener(this);

        // pan the window so the focused field stays above the keyboard
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    /**
     * Sets up the toolbar with a back arrow and no title, binds every view field, keeps a trimmed
     * copy of the stored number, then fills both sections through mainFun.
     */
    private void defineView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.accountToolbar);
        setSupportActionBar(toolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // The navigation icon exists here because home-as-up was enabled above; the filter
            // recolours it white.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        emailET = (EditText) findViewById(R.id.editEmail);
        emailStatusTV = (TextView) findViewById(R.id.emailStatus);
        verifyEmailBT = (Button) findViewById(R.id.verifyEmails);
        UpdateEmailBT = (Button) findViewById(R.id.updateEmails);
        editMobileET = (EditText) findViewById(R.id.editMobile);
        phoneStatusTV = (TextView) findViewById(R.id.phoneStatus);
        phoneVerifyLL = (LinearLayout) findViewById(R.id.phoneVerifyLL);
        updatePhoneBT = (Button) findViewById(R.id.updatePhone);
        verifyPhoneBT = (Button) findViewById(R.id.verifyPhone);
        mobVerifyBtn = (Button) findViewById(R.id.mobVerifyBtn);
        errorMessageForPhone = (TextView) findViewById(R.id.errorPhone);
        mobileNumberRandon= ProfileData.phonenumber.trim().toString();

       // mainFun reads and changes the views bound above, so it has to come after them.
       mainFun();
    }


    /**
     * Fills the email and phone sections, then sets isPhoneVerified from reliabilityRating and
     * shows phoneVerifyLL only when the flag reads "true".
     */
    private void mainFun() {

        editEmails();
        editPhone();
        if ((ProfileData.reliabilityRating).get("isphoneverified").toString().equals("true")) {
            isPhoneVerified=true;
            phoneVerifyLL.setVisibility(View.VISIBLE);
        } else {
            isPhoneVerified=false;
            phoneVerifyLL.setVisibility(View.GONE);
        }

        if ((ProfileData.reliabilityRating).containsKey(IS_EMAIL_VARIFIED) && (ProfileData.reliabilityRating).get(IS_EMAIL_VARIFIED).toString().equals("true")) {
            isEmailVerified=true;
        }else {
            isEmailVerified=true;
        }
    }

    /**
     * Loads the country entries from DataList and builds the spinner adapter. It then draws the
     * phone section: a verified number gets a grey lock, a check-mark status, a disabled field and
     * hidden buttons, while an unverified one gets an open lock and a red status. Finally it fills
     * the field and attaches a watcher that swaps the buttons on edits.
     */
    private void editPhone() {

        try {
            c_code = dataList.convert();
            // Walks the "country" list from the converted map, keeping categories and
            // allCountryCode in step by index.
            for (int i = 0; i < c_code.get("country").size(); i++) {
                categories.add(c_code.get("country").get(i).get("name").toString());
                // Each name is expected to contain a plus sign, and the text after it becomes the
                // code; for example, a name "X +44" splits into "X " and "44", and "44" is stored.
                String[] parts=categories.get(i).split("\\+");
                allCountryCode.add(parts[1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Creating adapter for spinner

        countryCodeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories);

        // Drop down layout style - list view with radio button
        countryCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String code = ProfileData.countrycode;
        allCountryCode.indexOf(code);

        // The icon font lets the fa_check_circle and fa_times_circle glyphs in the status text
        // render as symbols.
        Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "font/fontawesome-webfont.ttf");
        FontManager.markAsIconContainer(phoneStatusTV, iconFont);
        FontManager.markAsIconContainer(editMobileET, iconFont);

        if ((ProfileData.reliabilityRating).containsKey(IS_PHONE_VARIFIED) && (ProfileData.reliabilityRating).get(IS_PHONE_VARIFIED).toString().equals("true")) {

            editMobileET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_outline_black_24dp, 0);

            // setCompoundDrawableTintList exists only from API 23, so older devices keep the lock
            // drawable's own colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                editMobileET.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.greyJodi)));
            }

            phoneStatusTV.setText(getResources().getString(R.string.fa_check_circle) + "  Verified");
            phoneStatusTV.setTextColor(getResources().getColor(R.color.jodiDarkGreen));
            editMobileET.setEnabled(false);
            updatePhoneBT.setVisibility(View.GONE);
            verifyPhoneBT.setVisibility(View.GONE);


        } else {

            editMobileET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_open_black_24dp, 0);

                phoneStatusTV.setText(getResources().getString(R.string.fa_times_circle) + "  Unverified");
                phoneStatusTV.setTextColor(getResources().getColor(R.color.jodiError));
            }

        String phoneNumber = ((ProfileData.phonenumber).trim().toString());
        mobileNumber=phoneNumber ;
        // The text is set before the watcher below is attached, so this first fill does not toggle
        // the buttons.
        editMobileET.setText(phoneNumber);

        editMobileET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs before every edit: it shows Verify, hides Update, and stores the text as it
                // stood before the change.
                verifyPhoneBT.setVisibility(View.VISIBLE);
                updatePhoneBT.setVisibility(View.GONE);
                mobileNumber= editMobileET.getText().toString().trim();
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A verified number keeps both buttons hidden whatever is typed.
                if ((ProfileData.reliabilityRating).get(IS_PHONE_VARIFIED).toString().equals("true")) {
                    updatePhoneBT.setVisibility(View.GONE);
                    verifyPhoneBT.setVisibility(View.GONE);
                } else {
                    // i1 is the count of replaced characters and i2 the count inserted; typing one
                    // character gives 0 and 1, so Update appears and the new text is stored, while
                    // swapping one character for one other gives 1 and 1 and changes nothing.
                    if (i1 != i2) {
                        verifyPhoneBT.setVisibility(View.GONE);
                        updatePhoneBT.setVisibility(View.VISIBLE);
                        mobileNumber= editMobileET.getText().toString().trim();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Posts the country code and number to the OTP endpoint. A string reply opens
     * VerifyMobileNumber with request code 1 and the same values, and an error shows a toast.
     */
    private void sendOTPCall() {

        JSONObject jsonObject = new JSONObject();

        // A non-empty code is sent as a JSON number, so it must hold only digits for
        // Long.parseLong.
        if (countryCodeAns != "") {
            try {
                jsonObject.put("countrycode", Long.parseLong(countryCodeAns));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("countrycode", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The number is also sent as a long, so its leading zeros are not kept in the body.
        if (mobileNumber != "") {
            try {
                jsonObject.put("phonenumber", Long.parseLong(mobileNumber));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("phonenumber", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getPhoneVerificationOtp(), jsonObject, token,false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {

                Intent intent = new Intent(UserAccount.this, VerifyMobileNumber.class);
                intent.putExtra("mobileNumber", mobileNumber);
                intent.putExtra("countryCode", countryCodeAns);
                intent.putExtra("callOrOtp", callOrOtp);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                // Every error is reported with the same message that an OTP was already sent.
                Toast.makeText(UserAccount.this, "OTP already send", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Posts the same code and number body to the save endpoint. Only a reply of exactly "true"
     * opens VerifyMobileNumber; any other reply, or an error, leaves the screen as it is.
     */
    private void saveMobileNumber() {

        JSONObject jsonObject = new JSONObject();

        if (countryCodeAns != "") {
            try {
                jsonObject.put("countrycode", Long.parseLong(countryCodeAns));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("countrycode", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (mobileNumber != "") {
            try {
                jsonObject.put("phonenumber", Long.parseLong(mobileNumber));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("phonenumber", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getSaveNumber(), jsonObject, token,false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                if(result.equals("true")){

                    Intent intent = new Intent(UserAccount.this, VerifyMobileNumber.class);
                    intent.putExtra("mobileNumber", mobileNumber);
                    intent.putExtra("countryCode", countryCodeAns);
                    intent.putExtra("callOrOtp", callOrOtp);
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

            }
        });

    }

    /**
     * Asks the server whether the edited number can be taken. A reply of "true" chains on to
     * saveMobileNumber, and any other reply shows errorMessageForPhone. Unlike the other body
     * builders, it passes JSONException up to onClick.
     */
    public void doesPhoneExist() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (countryCodeAns != "") {
            jsonObject.put("countrycode", Long.parseLong(countryCodeAns));
        } else {
            jsonObject.put("countrycode", 0);
        }

        if (mobileNumber != "") {
            jsonObject.put("phonenumber", Long.parseLong(mobileNumber));
        } else {
            jsonObject.put("phonenumber", 0);
        }

        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getDoesPhoneExist(), jsonObject, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("does phone exist: ", "" + jsonObject.toString());
                Log.e("does phone exist ", "result " + result.toString());
                if (result.equals("true")) {
                    // This is the second step of the update chain; saveMobileNumber reads the same
                    // mobileNumber and countryCodeAns fields.
                    saveMobileNumber();

                } else {
                    errorMessageForPhone.setVisibility(View.VISIBLE);
                    errorMessageForPhone.setText("Mobile Number is already associated with Jodi365 user account");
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
            }
        });

    }

    /**
     * Fills the email field and status in the same way editPhone does for the phone, and attaches
     * a watcher that swaps the Update and Verify buttons on edits.
     */
    private void editEmails() {
        // The assignment stores the profile email in emailETAns and puts it in the field in one
        // expression.
        emailET.setText(emailETAns = (ProfileData.email).toString());
        Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "font/fontawesome-webfont.ttf");
        FontManager.markAsIconContainer(emailStatusTV, iconFont);
        FontManager.markAsIconContainer(emailET, iconFont);
        if ((ProfileData.reliabilityRating).containsKey(IS_EMAIL_VARIFIED) && (ProfileData.reliabilityRating).get(IS_EMAIL_VARIFIED).toString().equals("true")) {

            emailET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_outline_black_24dp, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                emailET.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.greyJodi)));
            }
            emailStatusTV.setText(getResources().getString(R.string.fa_check_circle) + "  Verified");
            emailStatusTV.setTextColor(getResources().getColor(R.color.jodiDarkGreen));
            emailET.setEnabled(false);
            UpdateEmailBT.setVisibility(View.GONE);
            verifyEmailBT.setVisibility(View.GONE);
        } else  {
            emailET.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_open_black_24dp, 0);
            emailStatusTV.setText(getResources().getString(R.string.fa_times_circle) + "  Unverified");
            emailStatusTV.setTextColor(getResources().getColor(R.color.jodiError));
        }


        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the cursor showing while the user edits.
                emailET.setCursorVisible(true);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if ((ProfileData.reliabilityRating).get(IS_EMAIL_VARIFIED).toString().equals("true")) {
                    UpdateEmailBT.setVisibility(View.GONE);
                    verifyEmailBT.setVisibility(View.GONE);
                } else {
                    // Same length rule as the phone watcher: only an edit that inserts a different
                    // count than it replaces shows Update and stores the trimmed text.
                    if (i1 != i2) {
                        verifyEmailBT.setVisibility(View.GONE);
                        UpdateEmailBT.setVisibility(View.VISIBLE);
                        emailETAns = emailET.getText().toString().trim().toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * Posts emailETAns under the "username" key. A reply of "true" hands the same body to
     * saveEmailID, any other reply shows an in-use message in emailStatusTV, and an error shows a
     * toast.
     */
    private void isEmailExist() {
        JSONObject jsonObject = new JSONObject();

        if (emailETAns != "") {
            try {
                jsonObject.put(USER_NAME, emailETAns);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put(USER_NAME, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getDoesEmailExists(), jsonObject, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("param for isemailexist", " " + jsonObject.toString() );
                Log.e("result of isEmailExist ", "" + result.toString());

                if (result.equals("true")) {
                    saveEmailID(jsonObject);
                } else {
                    emailStatusTV.setText("This email address is already associated with Jodi365 user account");
                    emailStatusTV.setTextColor(getResources().getColor(R.color.jodiError));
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
                Toast.makeText(UserAccount.this, "Email Does't exist", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveEmailID(JSONObject jsonObject1) {

    }


    /**
     * The toolbar back arrow finishes this screen and returns to the one below it.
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

    /**
     * Accepts 6 to 15 characters made only of ASCII digits; for example, "98765" fails on length
     * (5), "9876543210" passes, and "98765-4321" fails the pattern because matches tests the whole
     * string.
     */
    private boolean isNumberValid(String data) {

        if (data.length() < 6 || data.length() >= 16) {
            return false;
        }
        if (data.matches("[0-9]+")) {
            return true;
        }

        return false;
    }


    /**
     * onResume also runs right after onCreate, so the first showing of an unverified number polls
     * the server once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // refresh the profile when the server reports a changed phone verification state
        if (isPhoneVerified == false) {
            ServerAPI.JsonObjectRequest(UserAccount.this, Request.Method.POST,null, JodiUrl.getIsPhoneVerified(), token, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {

                    try {
                        boolean p = result.getBoolean("isphoneverified");
                        // Only a change triggers a reload: a local false against a server true
                        // refetches the profile, while false against false does nothing.
                        if (p != isPhoneVerified)
                            updateOwnProfileData();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(JSONArray result) {

                }

                @Override
                public void onSuccess(String result) throws JSONException {
                }

                @Override
                public void onError(VolleyError error) {
                }
            });
       }

    }

    /**
     * Fetches the full profile, stores the raw JSON and a new ProfileData in AppController, then
     * reruns editPhone and editEmails.
     */
    public void updateOwnProfileData() {
        Log.e("calling ", " get own profile");
        ServerAPI.JsonObjectRequest(this.getApplication(), Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject profileJson) {
                ((AppController) UserAccount.this.getApplication()).setUserdata(profileJson);
                ProfileData user = new ProfileData(profileJson);
                ((AppController) UserAccount.this.getApplication()).setUser(user);
                editPhone();
                editEmails();
            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(VolleyError error) {
                // A failed fetch is only logged, and the screen keeps its current state.
                VolleyLog.e("Error: ", error.getMessage());
            }
        });

    }

    /**
     * Sends each button to its flow by view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.updateEmails:
                isEmailExist();
                break;

            case R.id.verifyEmails:

                // VerifyEmailID reads exactly these two extras; "verify" is the mode it acts on.
                Intent intent = new Intent(UserAccount.this, VerifyEmailID.class);
                intent.putExtra("emailID", emailETAns);
                intent.putExtra("for", "verify");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                break;


            case R.id.verifyPhone:
                // With callOrOtp above zero an OTP request goes out first, and its success opens
                // the same screen that the else branch opens directly.
                if (callOrOtp > 0) {
                    sendOTPCall();
                } else {
                    Intent intent1 = new Intent(UserAccount.this, VerifyMobileNumber.class);
                    intent1.putExtra("mobileNumber", mobileNumber);
                    intent1.putExtra("countryCode", countryCodeAns);
                    intent1.putExtra("callOrOtp", callOrOtp);
                    startActivityForResult(intent1, 1);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }

                break;

            case R.id.updatePhone:
                // doesPhoneExist throws only while building its body; catching here means nothing
                // is sent when that fails.
                try {
                    doesPhoneExist();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
