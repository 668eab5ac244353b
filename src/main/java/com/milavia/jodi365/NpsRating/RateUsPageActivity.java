/*
 * Collects a 0–10 score and an optional comment, posts them as JSON to the rating endpoint, and
 * then shows one of two dialogs. Tapping a score runs selectornot, which stores the label in
 * RateNumberstr and sets flag to 0 for scores below 7 or 1 for 7 and above. The text watcher keeps
 * Ratingstr and the character counter current. Submitting runs submitForm: for flag 0, `dialog`
 * appears only after the server answers "true"; for flag 1, dialog1 appears at once. Its continue
 * button opens the store listing. The source passed in the FROM extra picks which analytics event
 * names are logged.
 */
package com.milavia.jodi365.NpsRating;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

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
 * Listens for clicks on every score button and on the submit button, and for the close and
 * continue buttons inside the two dialogs.
 */
public class RateUsPageActivity extends AppCompatActivity implements View.OnClickListener {
    RadioButton zeroRB, oneRB, twoRB, threeRB, fourRB, fiveRB, sixRB, sevenRB, eightRB, nineRB, tenRB;
    private ImageButton closeBtn, closeBtn1;
    private TextView notnowTV;
    LinearLayout npmcommentLL;
    Button nextnpmBtn, rateusBtn;
    EditText ratingreason;
    ConstraintLayout constraintLayout;
    private TextView countTV, lenerrTV;
    private Dialog dialog, dialog1;
    private ProgressDialog apiPd;
    /**
     * Hold the resource ids of the previously and currently chosen score buttons; 0 in both means
     * no score has been chosen yet.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * RateNumberstr is the chosen score's label, Ratingstr the trimmed comment, token the auth
     * token sent with the request, and from the source screen tag.
     */
    String RateNumberstr = "", Ratingstr = "", token = "", from = "";
    public static final String RATE_NUMBER = "ratenumber";
    public static final String REASON = "reason";
    public static final String FROM = "from";
    /**
     * 0 routes a score below 7 to `dialog` after a successful save; 1 routes a score of 7 or more
     * to dialog1 on submit.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us_page);
        token = ((AppController) getApplicationContext()).getToken();
        Bundle bnd = getIntent().getExtras();
        // from keeps its "" default when the intent carries no extras, which falls into the Browse
        // branch below.
        if (bnd != null) from = bnd.getString(FROM);
        // The same three-way split on from is repeated in submitForm's success handler, so a new
        // source value must be added in both places.
        if (from.equals("screening")) {
            EventTracker.logEvent("Rate Us visited - Screening");
        } else if (from.equals("side-menu")) {
            EventTracker.logEvent("Rate Us visited - Side menu");
        } else {
            EventTracker.logEvent("Rate Us visited - Browse");
        }

        Toolbar myToolbar = (Toolbar) findViewById(R.id.npsToolbar);
        setSupportActionBar(myToolbar);
        // Get a support ActionBar corresponding to this toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            myToolbar.setTitle("");
            myToolbar.setSubtitle("");
            // Tints the up arrow so it shows against the toolbar; it only runs once the action bar
            // exists.
            myToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
        }
        // Must run before the listener calls below, because it assigns every view and dialog field
        // they use.
        setView();
        String limit = "600 " + getResources().getString(R.string.max_char_comment);
        // Starts the counter at zero before the user types anything.
        countTV.setText("" + "0/" + limit);
        zeroRB.setOnClickListener(this);
        oneRB.setOnClickListener(this);
        twoRB.setOnClickListener(this);
        threeRB.setOnClickListener(this);
        fourRB.setOnClickListener(this);
        fiveRB.setOnClickListener(this);
        sixRB.setOnClickListener(this);
        sevenRB.setOnClickListener(this);
        eightRB.setOnClickListener(this);
        nineRB.setOnClickListener(this);
        tenRB.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        closeBtn1.setOnClickListener(this);
        rateusBtn.setOnClickListener(this);
        nextnpmBtn.setOnClickListener(this);

        ratingreason.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clears the placeholder as soon as the field gains focus.
                    ratingreason.setHint("");
                }
            }
        });
        ratingreason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ratingstr is trimmed, so the 600 limit check and the sent reason ignore leading
                // and trailing spaces.
                Ratingstr = s.toString().trim();
                String limit = "600 " + getResources().getString(R.string.max_char_comment);
                countTV.setText("" + Ratingstr.length() + "/" + limit);
                // Rewrites the counter using the untrimmed length, so the shown count can exceed
                // the trimmed length that is checked on submit. For example, "  hi " shows 5 while
                // Ratingstr holds 2 characters.
                ChangeTextView(ratingreason, countTV, s, limit);
                if (!s.toString().trim().isEmpty()) {
                    ratingreason.setHint("");
                    // Both branches hide the length error, so any edit clears an earlier
                    // over-limit message.
                    lenerrTV.setVisibility(View.GONE);
                } else {
                    ratingreason.setHint(R.string.surveyhint);
                    lenerrTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setView() {


        // Shown after a successful save when flag is 0, from the success handler in submitForm.
        dialog = new Dialog(this, R.style.LargeDialog);
        dialog.setContentView(R.layout.dialog_box_nps_zerotosix);
        closeBtn = (ImageButton) dialog.findViewById(R.id.closeBtnnps1);

        // Shown right after submit when flag is 1; its continue button leads to the store.
        dialog1 = new Dialog(this, R.style.dialog);
        dialog1.setContentView(R.layout.dialog_box_nps_seven_ten);
        closeBtn1 = (ImageButton) dialog1.findViewById(R.id.closeBtnnps2);
        rateusBtn = (Button) dialog1.findViewById(R.id.nps_continue);


        countTV = (TextView) findViewById(R.id.charlimit);
        notnowTV = (TextView) dialog1.findViewById(R.id.nps_notnow);
        // Cancelling, for example with back or an outside tap, closes the whole screen rather than
        // just the dialog.
        dialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    //dialog is dismissed without button press
                    public void onCancel(DialogInterface dialog) {
                        if (RateUsPageActivity.this.dialog != null && RateUsPageActivity.this.dialog.isShowing()) {
                            RateUsPageActivity.this.dialog.dismiss();
                        }
                        RateUsPageActivity.this.finish();
                    }
                });
        // Both "not now" and cancel end the activity; onDestroy then dismisses whichever dialog is
        // still showing.
        notnowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Rate Us: G Play modal Not Now clicked");
                if (RateUsPageActivity.this.dialog != null && RateUsPageActivity.this.dialog.isShowing()) {
                    RateUsPageActivity.this.dialog.dismiss();
                }
                RateUsPageActivity.this.finish();
            }
        });

        dialog1.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    //dialog is dismissed without button press
                    public void onCancel(DialogInterface dialog) {
                        if (RateUsPageActivity.this.dialog1 != null && RateUsPageActivity.this.dialog1.isShowing()) {
                            RateUsPageActivity.this.dialog1.dismiss();
                        }
                        RateUsPageActivity.this.finish();
                    }
                });
        zeroRB = (RadioButton) findViewById(R.id.zero);
        oneRB = (RadioButton) findViewById(R.id.one);
        twoRB = (RadioButton) findViewById(R.id.two);
        threeRB = (RadioButton) findViewById(R.id.three);
        fourRB = (RadioButton) findViewById(R.id.four1);
        fiveRB = (RadioButton) findViewById(R.id.five);
        sixRB = (RadioButton) findViewById(R.id.six);
        sevenRB = (RadioButton) findViewById(R.id.seven);
        eightRB = (RadioButton) findViewById(R.id.eight);
        nineRB = (RadioButton) findViewById(R.id.nine);
        tenRB = (RadioButton) findViewById(R.id.ten);
        npmcommentLL = (LinearLayout) findViewById(R.id.commentnpmLL);
        nextnpmBtn = (Button) findViewById(R.id.npmsubmitBtn);
        ratingreason = (EditText) findViewById(R.id.commentsETnps);
        constraintLayout = (ConstraintLayout) findViewById(R.id.rootview);
        lenerrTV = (TextView) findViewById(R.id.len_err_rating);

        // Detects the soft keyboard from the visible frame and hides the submit button while it is
        // open.
        constraintLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                constraintLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = constraintLayout.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) {
                    // keyboard is opened
                    nextnpmBtn.setVisibility(View.GONE);
                } else {
                    // keyboard is closed

                    if (RateNumberstr.length() > 0) {
                        nextnpmBtn.setVisibility(View.VISIBLE);
                    }

                }
            }
        });


    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id; every score button goes to selectornot with its own id.
        switch (view.getId()) {
            case R.id.closeBtnnps1:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                this.finish();
                break;
            case R.id.closeBtnnps2:
                EventTracker.logEvent("Rate Us: G Play modal Xed");
                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                finish();
                break;
            case R.id.nps_continue:
                EventTracker.logEvent("Rate Us: G Play modal Continue clicked");
                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                }

                // The store is opened after this screen has been asked to finish, so going back
                // from the store does not return here.
                this.finish();
                redirectToPlayStore();
                break;
            case R.id.npmsubmitBtn:
                // Checks the trimmed comment; over 600 characters shows the error and sends
                // nothing.
                if (Ratingstr.length() > 600) {
                    lenerrTV.setVisibility(View.VISIBLE);
                    return;
                } else {
                    submitForm();
                    // For flag 1, dialog1 appears right after the request is queued, without
                    // waiting for the server reply. For flag 0, the dialog is handled in
                    // submitForm's success callback.
                    if (flag == 1) {
                        if (dialog1 != null && !dialog1.isShowing()) {
                            EventTracker.logEvent("Rate Us: G Play modal viewed");
                            dialog1.show();
                        }
                    }
                }
                break;
            case R.id.three:
                selectornot(R.id.three);
                break;
            case R.id.four1:
                selectornot(R.id.four1);
                break;
            case R.id.five:
                selectornot(R.id.five);
                break;
            case R.id.six:
                selectornot(R.id.six);
                break;
            case R.id.seven:
                selectornot(R.id.seven);
                break;
            case R.id.eight:
                selectornot(R.id.eight);
                break;
            case R.id.nine:
                selectornot(R.id.nine);
                break;
            case R.id.ten:
                selectornot(R.id.ten);
                break;
            case R.id.zero:
                selectornot(R.id.zero);
                break;
            case R.id.one:
                selectornot(R.id.one);
                break;
            case R.id.two:
                selectornot(R.id.two);
                break;

        }
    }

    /**
     * Keeps one score checked by unchecking the previous button and recolouring both. Example:
     * tapping three and then eight first sets prev and current to three, so three turns white. The
     * second tap sets prev to three and current to eight, so three is unchecked and recoloured and
     * eight turns white. Tapping eight again makes prev equal current, so it just stays white.
     */
    void selectornot(int pos) {

        if (prevActivie == 0 && currentActive == 0) {

            prevActivie = pos;
            currentActive = pos;
        } else {
            prevActivie = currentActive;
            currentActive = pos;
        }
        if (prevActivie == currentActive) {
            RadioButton preb = (RadioButton) findViewById(prevActivie);
            preb.setTextColor(getResources().getColor(R.color.white));
        } else {
            RadioButton preb = (RadioButton) findViewById(prevActivie);
            RadioButton crb = (RadioButton) findViewById(currentActive);
            preb.setChecked(false);
            preb.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
            crb.setTextColor(getResources().getColor(R.color.white));
        }

        RadioButton selectedButton = (RadioButton) findViewById(currentActive);
        // The label is parsed as an integer next, so each score button's text must be a plain
        // number.
        RateNumberstr = selectedButton.getText().toString();

        // Example: a score of "6" gives flag 0 and "7" gives flag 1; both branches reveal the
        // comment box and the submit button the same way.
        if (Integer.valueOf(RateNumberstr) < 7) {

            npmcommentLL.setVisibility(View.VISIBLE);
            nextnpmBtn.setVisibility(View.VISIBLE);
            flag = 0;
        } else {
            npmcommentLL.setVisibility(View.VISIBLE);
            nextnpmBtn.setVisibility(View.VISIBLE);
            flag = 1;
        }
    }


    /**
     * Builds the JSON body with the score, source and comment, then posts it with the user token.
     * The ProgressDialog returned by ServerAPI is kept in apiPd so onDestroy can dismiss it.
     */
    public void submitForm() {
        JSONObject object = new JSONObject();
        try {
            object.put(RATE_NUMBER, RateNumberstr);
            object.put(FROM, from);
            // An empty comment is sent as JSON null rather than as an empty string.
            if (Ratingstr.isEmpty()) {
                object.put(REASON, JSONObject.NULL);
            } else {
                object.put(REASON, Ratingstr);
            }

            Log.e("params for ", "contact us " + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiPd = ServerAPI.StringRequest(RateUsPageActivity.this, Request.Method.POST, JodiUrl.setRating(), object, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // Only a body that is exactly "true" counts as saved; any other body logs nothing
                // and shows no dialog.
                if (response.equals("true")) {
                    if (from.equals("screening")) {
                        EventTracker.logEvent("Rate Us saved - Screening");
                    } else if (from.equals("side-menu")) {
                        EventTracker.logEvent("Rate Us saved - Side menu");
                    } else {
                        EventTracker.logEvent("Rate Us saved - Browse");
                    }
                    if (flag == 0) {
                        // The isShowing check stops a second submit from showing the same dialog
                        // again.
                        if (RateUsPageActivity.this != null && dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }

                    }
                }

            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onError(VolleyError error) {
                // A failed request is only logged, so the user stays on the form and can submit
                // again.
                Log.e("abc", "" + error.networkResponse);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes the screen, the same as the dialogs' close actions.
            case android.R.id.home:
                this.finish();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }


    }

    public void redirectToPlayStore() {
        // Uses the running app's own package name to build the store link.
        final String appPackageName = this.getPackageName(); // package name of the app
        try {
            // Tries the market scheme first, and falls back to the web listing when no installed
            // app handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open dialog and the progress dialog before the activity goes away, so no
        // window outlives it.
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (apiPd != null && apiPd.isShowing()) {
            apiPd.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Styles the field and counter in three bands by raw length. Example: 595 characters is a
     * warning (orange, yellow triangle, field not selected); 601 is an error (red triangle, field
     * selected); 589 or fewer restores the normal background and colour with no icon.
     */
    public void ChangeTextView(final EditText editText, final TextView textView, CharSequence s, final String limit) {

        String temp = s.toString();

        // The bounds 589 and 601 make the warning band cover 590 to 600 characters inclusive.
        if (temp.length() > 589 && temp.length() < 601) {

            editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_survey_page));
            editText.setSelected(false);
            textView.setText(String.valueOf(temp.length()) + "/" + limit);
            textView.setTextColor(getResources().getColor(R.color.jodiorangelight));
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_yellow_triangle, 0, 0, 0
            );
            textView.setCompoundDrawablePadding(20);
        } else if (temp.length() > 600) {

            editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_survey_page));
            // Only the over-limit band sets the field selected; the warning band clears it, and
            // the normal band leaves it as it was.
            editText.setSelected(true);
            textView.setText(String.valueOf(temp.length()) + "/" + limit);
            textView.setTextColor(getResources().getColor(R.color.aboutMeSec));
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_red_triangle, 0, 0, 0
            );
            textView.setCompoundDrawablePadding(20);
        } else {
            editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_with_4dp));
            textView.setText(String.valueOf(temp.length()) + "/" + limit);
            textView.setTextColor(getResources().getColor(R.color.showTextColor));

            textView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null
            );

        }


        // Runs on every text change, replacing the touch listener each time. It asks the parent
        // not to intercept touches until the finger lifts, so the comment field can scroll its own
        // text inside a scrolling parent.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false lets the EditText still handle the touch itself, for cursor
                // placement and scrolling.
                return false;
            }
        });
    }


}
