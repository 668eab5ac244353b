/*
 * Shows the profile-creation page from the app's bundled HTML in a WebView with JavaScript turned
 * on. It exposes a bridge to the page as window.Android, and its openActivity method starts the
 * Options activity.
 */
package com.milavia.jodi365.CreateNewProfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.jodi365.Filter.Options;
import com.milavia.jodi365.R;

public class SignUp extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        webView = findViewById(R.id.webviewsignUp);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("file:///android_asset/html/CreateProfile/index.html");
        webView.addJavascriptInterface(new WebAppInterface(SignUp.this, webView), "Android");



    }

    public class WebAppInterface {
        Context mContext;
        WebView webView;

        WebAppInterface(Context c, WebView w) {
            mContext = c;
            webView = w;
        }

        @JavascriptInterface
        public void openActivity() {
            Intent intent = new Intent(mContext, Options.class);
            mContext.startActivity(intent);
        }
    }
}
