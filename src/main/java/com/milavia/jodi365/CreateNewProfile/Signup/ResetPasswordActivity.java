/*
 * Lets a user choose a new password and sends it to the server's reset-password endpoint. The
 * new-password field is checked on each focus change, both fields are checked by isFormValid when
 * reset is tapped, and any edit clears that field's shown error. A valid form posts the password
 * together with an id read from the launching intent's data URI. On success it opens the login
 * screen, and on failure it shows a toast; the request's progress dialog is kept in apiPd so
 * onDestroy can dismiss it.
 */
package com.milavia.jodi365.CreateNewProfile.Signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.ServerAPI;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {

    TextInputLayout new_pass_input_layout,retype_pass_input_layout;
    EditText newPasswordET,retypePasswordET;
    Button resetBtn ;
    ProgressDialog apiPd;
    /**
     * These hold the last trimmed field values. isFormValid refreshes both before the request body
     * is built, so the click handler sends exactly what was validated.
     */
    String newPasswordAns = "" ;
    String retypePasswordAns = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        defineView();
    }

    public void defineView(){
        new_pass_input_layout = findViewById(R.id.new_pass_input_layout);
        retype_pass_input_layout = findViewById(R.id.retype_pass_input_layout);
        newPasswordET = findViewById(R.id.newPasswordET);
        retypePasswordET = findViewById(R.id.retypePasswordET);
        resetBtn = findViewById(R.id.resetBtn);

        // This runs whenever focus changes in either direction, because the boolean argument is
        // never read. Its 8 to 20 length rule is the same one isFormValid applies.
        newPasswordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The first focus change on an empty field shows no error
            int i = 0 ;
            @Override
            public void onFocusChange(View view, boolean b) {
                newPasswordAns = newPasswordET.getText().toString().trim() ;
                if (TextUtils.isEmpty(newPasswordAns)) {
                    if ( i== 0) {
                        i++ ;
                    }else {
                        new_pass_input_layout.setErrorEnabled(true);
                        new_pass_input_layout.setError(getResources().getString(R.string.passwordReq));
                    }
                } else if (newPasswordAns.length() < 8 || newPasswordAns.length() > 20) {
                    new_pass_input_layout.setErrorEnabled(true);
                    new_pass_input_layout.setError(getResources().getString(R.string.errorPaswd));
                } else {
                    new_pass_input_layout.setError(null);
                    new_pass_input_layout.setErrorEnabled(false);
                }
            }
        });

        newPasswordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing on every keystroke makes a validation error vanish as soon as the user
                // edits the field. It is shown again only on the next check.
                new_pass_input_layout.setError(null);
                new_pass_input_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        retypePasswordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                retype_pass_input_layout.setError(null);
                retype_pass_input_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFormValid both decides and displays the first failing error, so nothing is
                // sent while any field is wrong.
                if(isFormValid()){
                    Log.e("call the APIIIII ", "here");
                    JSONObject object = new JSONObject();
                    try {
                        // After isFormValid passes, retypePasswordAns equals newPasswordAns, so
                        // the value sent is the one typed in both fields.
                        object.put("password", retypePasswordAns);
                        // The user id comes from the "id" query parameter of the data URI that
                        // started this activity, so the activity must be opened with such a URI.
                        object.put("id", getIntent().getData().getQueryParameter("id"));

                        // The returned dialog is stored so that onDestroy can close it if it is
                        // still showing when the activity ends.
                        apiPd = ServerAPI.StringRequest(ResetPasswordActivity.this, Request.Method.POST, JodiUrl.getResetPassword(), object, "", true, new ServerAPI.VolleyCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {

                            }

                            @Override
                            public void onSuccess(JSONArray result) {

                            }

                            // Only this String callback acts on success; the JSON variants are
                            // empty. The login screen is started without finishing this activity.
                            @Override
                            public void onSuccess(String result) throws JSONException {
                                Intent newPro = new Intent(ResetPasswordActivity.this, NewLoginActivity.class);
                                Toast.makeText(ResetPasswordActivity.this , "Password updated successfully" , Toast.LENGTH_LONG).show();
                                startActivity(newPro);
                            }
                            @Override
                            public void onError(VolleyError error) {
                                // Volley leaves networkResponse null when no HTTP response
                                // arrived, for example on a timeout, so null is logged instead of
                                // a status code.
                                Log.e("error response code "," "+(error.networkResponse != null ? error.networkResponse.statusCode : null));
                                Toast.makeText(ResetPasswordActivity.this , "Password could not be updated, please try again" , Toast.LENGTH_LONG).show();
                            }
                        });

                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * The checks run in a fixed order and stop at the first failure, so at most one error is set
     * per call: empty new password, then its trimmed length outside 8 to 20, then empty retype,
     * then mismatch. For example, "password1" and "password2" pass the first three checks and fail
     * the last with paswdNotMatched.
     */
    public boolean isFormValid() {
        newPasswordAns = newPasswordET.getText().toString().trim() ;
        retypePasswordAns = retypePasswordET.getText().toString().trim() ;

        if (TextUtils.isEmpty(newPasswordAns)) {
            new_pass_input_layout.setErrorEnabled(true);
            new_pass_input_layout.setError(getResources().getString(R.string.passwordReq));
            return false;
        } else if (newPasswordAns.length() < 8 || newPasswordAns.length() > 20) {
            new_pass_input_layout.setErrorEnabled(true);
            new_pass_input_layout.setError(getResources().getString(R.string.errorPaswd));
            return false;
        }else if (TextUtils.isEmpty(retypePasswordAns)) {
            retype_pass_input_layout.setErrorEnabled(true);
            retype_pass_input_layout.setError(getResources().getString(R.string.passwordReq));
            return false;
        } else if ( !retypePasswordAns.equals(newPasswordAns) ) {
            retype_pass_input_layout.setErrorEnabled(true);
            retype_pass_input_layout.setError(getResources().getString(R.string.paswdNotMatched));
            return false;
        }
        return true ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (apiPd != null && apiPd.isShowing()) {
            apiPd.dismiss();
        }
    }
}
