/*
 * Builds the entry screen shown before sign-in. It colours part of a welcome string, logs a visit
 * event and sets up two ways onward. The sign-up button starts NewSignUpActivity, and a line of
 * plain text ending in a clickable login word starts NewLoginActivity. All setup happens once in
 * onCreate, and onPause and onResume only pass through to the superclass.
 */
package com.milavia.jodi365.CreateNewProfile.Signup;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.SlidingData;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Timer;

public class FirstScreenActivity extends AppCompatActivity {

    Button signUpBtn;
    TextView loginTV;
    TextView welcomeText;
    private GestureDetector gestureDetector;

    private static ViewPager mPager;
    private TabLayout indicator;
    private static int currentPage = 0;

    private ArrayList<Integer> sliderArray = new ArrayList<>();
    private ArrayList<SlidingData> sliderList = new ArrayList<>();

    String[] sliderInfo = new String[5];
    Drawable[] sliderIcon = new Drawable[5];
    Handler handler;
    private Runnable runnable;
    int flag = 0;
    Timer swipeTimer;
    Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);
        signUpBtn = findViewById(R.id.signUpBtn);
        loginTV = findViewById(R.id.welcomeLogin);

           welcomeText=findViewById(R.id.welcometext);
        String myText= getResources().getString(R.string.my_string);
        SpannableString str1 = new SpannableString(myText);
        // Colours only characters 16 through 26 of the welcome string, since the end index is
        // exclusive. The resource text must be at least 27 characters long or setSpan throws
        // IndexOutOfBoundsException, so any edit to that string needs these bounds checked.
        str1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiDarkerBlue)), 16,27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        welcomeText.setText(str1);

        EventTracker.logEvent("Home page visited");


        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstScreenActivity.this, NewSignUpActivity.class);
                startActivity(intent);
            }
        });


        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_light);
        String content = getResources().getString(R.string.haveAcc);
        Spannable wordtoSpan = new SpannableString(content);
        wordtoSpan.setSpan(typeface, 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole "have account" prompt, from index 0 to its full length, gets the toolbar text
        // colour.
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Typeface typeface1 = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        // The leading space keeps the login word from running into the end of the prompt once
        // append joins the two spans.
        Spannable loginSpan = new SpannableString(" " + getResources().getString(R.string.login));
        loginSpan.setSpan(typeface1, 0, loginSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanLogin = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the login word in the view's theme link colour without the default
                // underline, so only its colour marks it as a link.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FirstScreenActivity.this, NewLoginActivity.class);
                startActivity(intent);
            }
        };

        // The prompt is set first and the clickable login text is appended after it, so the link
        // always sits at the end of the line.
        loginTV.setText(wordtoSpan);
        loginSpan.setSpan(clickableSpanLogin, 0, loginSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginTV.append(loginSpan);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan,
        // and tapping login would do nothing.
        loginTV.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
