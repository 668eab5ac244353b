/*
 * Runs a two-step password reset by email. resetPassword checks the address locally, and
 * doesEmailExist then asks the server about it. On a "false" reply, serverApiRequest posts the
 * same username to a second endpoint, and a success reply from that opens a confirmation dialog.
 * The emailId field is set just before the first request and carries the address into the second.
 * Both requests are sent with an empty token.
 */
package com.milavia.jodi365.ForgotPassword;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.ValidationCheck;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {
    EditText resetEmail;
    String emailId = "";
    String token = "";
    Button buttonErrorBT;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        resetEmail = findViewById(R.id.resetEmail);

    }

    /**
     * Bound to a view click. An empty field, or an address that ValidationCheck.isEmail rejects,
     * puts an error on the field and sends nothing.
     */
    public void resetPassword(View v){
        if(resetEmail.getText().toString().equals("")){
            resetEmail.setError("Email should not be empty");
        }else if (!ValidationCheck.isEmail(resetEmail)){
            resetEmail.setError("Enter valid email!");
        }else {
            emailId = resetEmail.getText().toString();
            doesEmailExist(emailId, ForgotPassword.this);
        }
    }
    /**
     * Second step, reached only from a "false" reply in doesEmailExist. Any text reply counts as
     * success and shows the dialog, whatever its content.
     */
    private void serverApiRequest(String url){
        Log.e("ForgotPasswordToken", url);
        // Same body as the first request: emailId as username, with JSON null in the other branch.
        JSONObject jsonObject = new JSONObject();
        try {
            if (emailId != ""){
                jsonObject.put("username", emailId);
            }else
            {
                jsonObject.put("username",JSONObject.NULL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerAPI.StringRequest(ForgotPassword.this, Request.Method.POST, url, jsonObject, "", true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {

                showCustomDialog();
            }
            @Override
            public void onSuccess(JSONObject result) {

            }
            @Override
            public void onSuccess(JSONArray result) {
            }
            @Override
            public void onError(VolleyError error) {
                Toast.makeText(getApplication(), "Could not send reset email, please try again", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * When called from resetPassword, the emailId parameter carries the same value as the field.
     * The local token is empty, so this check sends no token.
     */
    public void doesEmailExist(String emailId, ForgotPassword forgotPassword) {
        String token = "";
        String urlforgot = JodiUrl.getForgotPassword();
        JSONObject jsonObject = new JSONObject();
        try {
            if (emailId != ""){
                jsonObject.put("username", emailId);
            } else{
                jsonObject.put("username", JSONObject.NULL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerAPI.StringRequest(forgotPassword, Request.Method.POST, urlforgot, jsonObject, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // A "true" reply is treated as an unknown address and only shows a toast. "false"
                // continues to the reset request, and any other text does nothing.
                if (result.equals("true")){
                    Toast.makeText(getApplication(), "Your Emial does't exist",Toast.LENGTH_SHORT).show();
                }else if (result.equals("false")){
                    String url = JodiUrl.getForgot();
                    Log.e("ForgotPasswordToken", result);
                    serverApiRequest(url);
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
                Toast.makeText(getApplication(), "Could not check email, please try again", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Inflates the dialog layout against the content view so its layout parameters resolve,
     * without attaching it (false); the builder then hosts the view.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.successfull_dialog, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();


        // The button is looked up through the dialog after show(), once the inflated view is in
        // the dialog's window; pressing it only dismisses the dialog.
        buttonErrorBT = alertDialog.findViewById(R.id.buttonOk);
        buttonErrorBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
}
