/*
 * Shows a sign-up survey screen with three free-text questions, a yes/no radio choice and an
 * auto-advancing image carousel, then posts the answers and moves on to the intermediate screen.
 * Text watchers on each field call ChangeTextView to update the length counter and colours.
 * Together with onCheckedChanged and VisibleHideButton they swap between the Skip and Continue
 * buttons, so Skip shows only while every field is empty and no radio answer has been chosen.
 * Continue runs saveData, whose success callback either opens the assistance dialog (when "yes"
 * was picked) or goes straight on, while Skip goes straight on. The carousel's handler and timer
 * are started from onCreate and stopped in onDestroy.
 */
package com.milavia.jodi365.CreateNewProfile.survey_section;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.MyCustomPagerAdapter;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.ServerAPI;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestionActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private EditText mHearAboutET, mOtherExperienceET, mWowThingET;
    private RadioGroup group;
    private Button mSkip, mContinue;
    /**
     * True only after the "yes" radio button was chosen; it decides whether a successful save
     * opens the dialog and whether cancelling that dialog navigates away.
     */
    private boolean mPersonalAssisted = false;
    /**
     * Set once either radio button is picked, so saveData sends a boolean for personalassist
     * instead of null.
     */
    private boolean checkBoxActionTaken = false;
    /**
     * Previous and current radio ids, both 0 until the first choice; the previous one is handed to
     * RadioButtonStatus for restyling.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    TextView mHearTV, motherTV, mWowTV,hearcountTV,mothercountTV,mwowcountTV;
    private String token = "";
    MyCustomPagerAdapter myCustomPagerAdapter;
    /**
     * Set to 1 once the carousel timer starts, which stops carouselFun from starting a second
     * timer; onCheckedChanged also sets it.
     */
    int flag = 0;
    ViewPager viewPager;
    Handler handler;
    Timer swipeTimer;
    private Runnable runnable;
    /**
     * Static, so the carousel position is shared by every instance of this activity and survives
     * recreation.
     */
    private static int currentPage;
    Integer[] images = {R.drawable.ic___outline_one, R.drawable.ic___outline_two, R.drawable.ic___outline_three};
    Dialog dialogSurvey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_question);
        EventTracker.logEvent("Survey page visited");
        // Auth token read once here and sent with the survey POST in saveData.
        token = ((AppController) getApplicationContext()).getToken();
        mHearAboutET = findViewById(R.id.hear_from);
        mOtherExperienceET = findViewById(R.id.other_match_making);
        mWowThingET = findViewById(R.id.wow_for_you);
        mSkip = findViewById(R.id.skip_survey);
        mContinue = findViewById(R.id.continue_button);
        group = findViewById(R.id.surveyRadioBox);
        mHearTV = findViewById(R.id.hearTV);
        motherTV = findViewById(R.id.other_matchTV);
        mWowTV = findViewById(R.id.wowTV);
        hearcountTV = findViewById(R.id.hearcountTV);
        mothercountTV = findViewById(R.id.othercountTV);
        mwowcountTV = findViewById(R.id.wowcountTV);
        // Carousal ids below
        viewPager = findViewById(R.id.pager_survey);
        // Must run after viewPager is looked up, since carouselFun sets its adapter straight away.
        carouselFun();
        group.setOnCheckedChangeListener(this);
        mSkip.setOnClickListener(this);
        mContinue.setOnClickListener(this);
        // Selected state on Continue is set here only; the watchers and radio handler later change
        // only its visibility.
        mContinue.setSelected(true);
        // Max-length label text shared by all three watchers; a non-empty field shows it prefixed
        // with a slash next to the live count.
        final String str = getResources().getString(R.string.wordmax1);
        mHearAboutET.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        // Runs on every edit: any text hides Skip, while clearing the field resets
                        // its label, counter and background, then lets VisibleHideButton decide
                        // the buttons from all inputs.
                        if (sequence.toString().length() > 0) {
                            mHearTV.setText("/" + str);
                            ChangeTextView(mHearAboutET, hearcountTV, sequence, mHearTV);
                            mSkip.setVisibility(View.GONE);
                            mContinue.setVisibility(View.VISIBLE);
                        } else {

                            mHearTV.setText(str);
                            hearcountTV.setVisibility(View.GONE);
                            mHearAboutET.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_with_4dp));
                            mHearTV.setTextColor(getResources().getColor(R.color.white));
                            // Clearing this field alone does not restore Skip; VisibleHideButton
                            // checks the other two fields and the radio choice first.
                            VisibleHideButton();
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {


                    }
                }
        );
        mOtherExperienceET.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        if (sequence.toString().length() > 0) {

                            motherTV.setText("/" + str);
                            ChangeTextView(mOtherExperienceET, mothercountTV, sequence, motherTV);
                            mSkip.setVisibility(View.GONE);
                            mContinue.setVisibility(View.VISIBLE);
                        } else {
                            motherTV.setText(str);
                            mothercountTV.setVisibility(View.GONE);
                            mOtherExperienceET.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_with_4dp));
                            motherTV.setTextColor(getResources().getColor(R.color.white));
                            VisibleHideButton();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {


                    }
                }
        );
        mWowThingET.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        if (sequence.toString().length() > 0) {
                            mWowTV.setText("/" + str);
                            ChangeTextView(mWowThingET, mwowcountTV, sequence, mWowTV);
                            mSkip.setVisibility(View.GONE);
                            mContinue.setVisibility(View.VISIBLE);
                        } else {
                            mWowTV.setText(str);
                            mwowcountTV.setVisibility(View.GONE);
                            mWowThingET.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_with_4dp));
                            mWowTV.setTextColor(getResources().getColor(R.color.white));
                            VisibleHideButton();
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }


                }
        );
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        flag=1;
        // First choice stores the same id in both slots; later ones shift, e.g. choosing yes then
        // no leaves prev=yes and current=no.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = id;
            currentActive = id;
        } else {
            prevActivie = currentActive;
            currentActive = id;
        }
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, id, prevActivie, getApplicationContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        // Only the two known answer ids change the buttons and the saved answer; any other id just
        // gets restyled.
        if (id == R.id.yes_id || id == R.id.no_id) {
            mSkip.setVisibility(View.GONE);
            mContinue.setVisibility(View.VISIBLE);
            checkBoxActionTaken = true;
            if (id == R.id.yes_id) {
                mPersonalAssisted = true;
            } else {
                mPersonalAssisted = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_button:
                EventTracker.logEvent("Survey completed");
                saveData();

                break;


            case R.id.skip_survey:
                EventTracker.logEvent("Survey skipped");

                Intent intent = new Intent(getApplicationContext(), IntermediateScreenActivity.class);
                intent.putExtra("LastSection","AboutMobileVerifySection");
                // NEW_TASK with CLEAR_TASK drops this activity and everything under it, so Back
                // from the next screen cannot return to the survey.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    private void saveData() {
        JSONObject jsonobj = new JSONObject();
        try {
            String surveyEditHear = mHearAboutET.getText().toString();
            String surveyOtherSuggestion = mOtherExperienceET.getText().toString();
            String surveyWowThings = mWowThingET.getText().toString();
            // An empty field is sent as null rather than as an empty string, so the server can
            // tell an unanswered question from an answer.
            if (!surveyEditHear.equals("")) {
                jsonobj.put("howdidyouhear", surveyEditHear);
            } else {
                jsonobj.put("howdidyouhear", null);
            }
            if (!surveyOtherSuggestion.equals("")) {
                jsonobj.put("experience", surveyOtherSuggestion);
            } else {
                jsonobj.put("experience", null);
            }
            if (!surveyWowThings.equals("")) {
                jsonobj.put("wowquestion", surveyWowThings);
            } else {
                jsonobj.put("wowquestion", null);
            }
            if (checkBoxActionTaken) {
                jsonobj.put("personalassist", mPersonalAssisted);
            } else {
                jsonobj.put("personalassist", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The request runs asynchronously, and the screen only changes inside the callbacks, so a
        // failed save leaves the user on the survey with a toast.
        ServerAPI.StringRequest(getApplicationContext(), Request.Method.POST, JodiUrl.getSurveyQuestion(), jsonobj, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e("Successfull", "" + result);

                if (mPersonalAssisted) {
                    // The response can arrive after the activity has begun finishing; showing a
                    // dialog on a finishing activity's window would fail, so it is skipped then.
                    if (!SurveyQuestionActivity.this.isFinishing()) {
                        DialogSurvey();
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), IntermediateScreenActivity.class);
                    intent.putExtra("LastSection","AboutMobileVerifySection");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }



            }

            @Override
            public void onError(VolleyError result) {
                Toast.makeText(getApplicationContext(), R.string.errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject result) {

            }


        });

    }

    /**
     * Looks up the touched view's id as an EditText; while it has focus the parent is told not to
     * steal the gesture, except that a scroll action releases it and is consumed.
     */
    public boolean onTouch(View v, MotionEvent event) {

               EditText edittext=(EditText)findViewById(v.getId());
           if (edittext.hasFocus()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_SCROLL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
            }
        }
        return false;
    }



/**
 * Updates one field's counter, colours and background for the current length. The countTV
 * parameter is the count TextView, which is made visible here.
 */
public void ChangeTextView(EditText edittext , TextView countTV, CharSequence sequence,TextView textmax)
{
    // Length example: 595 characters gives the orange warning, 601 gives the red state, 589 or
    // fewer the plain white state.
    String StringSequenc=sequence.toString();
    countTV.setVisibility(View.VISIBLE);

    if (StringSequenc.length() > 589&& StringSequenc.length() < 601) {
        edittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_survey_page));
        edittext.setSelected(false);
        countTV.setText(String.valueOf(StringSequenc.length()));
        countTV.setTextColor(getResources().getColor(R.color.jodiorangelight));
        countTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yellow_triangle, 0, 0, 0);
        countTV.setCompoundDrawablePadding(20);
        textmax.setTextColor(getResources().getColor(R.color.jodiorangelight));

    }
    else if (StringSequenc.length() > 600)
    {
        edittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_survey_page));
        // Selected is true only in the over-limit state; the warning state clears it, the plain
        // state leaves it as it was.
        edittext.setSelected(true);
        countTV.setText(String.valueOf(StringSequenc.length()));
        countTV.setTextColor(getResources().getColor(R.color.aboutMeSec));
        countTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_triangle, 0, 0, 0);
        countTV.setCompoundDrawablePadding(20);
        textmax.setTextColor(getResources().getColor(R.color.aboutMeSec));


    } else
    {
        edittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_with_4dp));
        countTV.setText(String.valueOf(StringSequenc.length()));
        countTV.setTextColor(getResources().getColor(R.color.white));
        textmax.setTextColor(getResources().getColor(R.color.white));

        countTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }



    // Re-installed on every text change, replacing the prior listener; it keeps the parent from
    // intercepting until the finger lifts, so the field can scroll inside a scrolling page.
    // Returning false lets the EditText still handle the touch itself.
    edittext.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            view.getParent().requestDisallowInterceptTouchEvent(true);

            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;}
            }
            return false;
        }
    });


   }

    public void VisibleHideButton()
    {
        String surveyEditHear = mHearAboutET.getText().toString();
        String surveyOtherSuggestion = mOtherExperienceET.getText().toString();
        String surveyWowThings = mWowThingET.getText().toString();
        // Does nothing while any field has text, since the watchers have already shown Continue in
        // that case.
        if(surveyEditHear.isEmpty() && surveyOtherSuggestion.isEmpty()  && surveyWowThings.isEmpty())
        {

            // A "yes" answer also sets checkBoxActionTaken, so either branch here shows Continue
            // once a radio choice exists.
            if(mPersonalAssisted) {
                mSkip.setVisibility(View.GONE);
                mContinue.setVisibility(View.VISIBLE);
            }else if(checkBoxActionTaken)
            {
                mSkip.setVisibility(View.GONE);
                mContinue.setVisibility(View.VISIBLE);
            }else {

                mSkip.setVisibility(View.VISIBLE);
                mContinue.setVisibility(View.GONE);
            }
        }

    }

    public void DialogSurvey()
    {


        dialogSurvey = new Dialog(SurveyQuestionActivity.this, R.style.MemberShipDialog);
        dialogSurvey.setContentView(R.layout.dialog_survey_page);
        dialogSurvey.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside or pressing Back cancels the dialog, which fires the cancel listener
        // below.
        dialogSurvey.setCanceledOnTouchOutside(true);
        ImageView texCancel = dialogSurvey.findViewById(R.id.text_view_cancel);
        final Button textViewCall = (Button) dialogSurvey.findViewById(R.id.text_view_call);
        if (dialogSurvey != null ) {
            if(!dialogSurvey.isShowing())
            dialogSurvey.show();
        }

        // if decline button is clicked, close the custom dialog
        texCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
               dialogSurvey.dismiss();
                Intent intent = new Intent(getApplicationContext(), IntermediateScreenActivity.class);
                intent.putExtra("LastSection","AboutMobileVerifySection");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // if button is clicked, close the custom dialog
        textViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSurvey.dismiss();
                Intent intent = new Intent(getApplicationContext(), IntermediateScreenActivity.class);
                intent.putExtra("LastSection","AboutMobileVerifySection");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        // Cancel, unlike the buttons' dismiss calls, arrives here; with a "yes" answer it moves on
        // the same way the buttons do.
        dialogSurvey.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(mPersonalAssisted) {
                    dialogSurvey.dismiss();
                    Intent intent = new Intent(getApplicationContext(), IntermediateScreenActivity.class);
                    intent.putExtra("LastSection","AboutMobileVerifySection");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });

    }

    void carouselFun(){

        myCustomPagerAdapter = new MyCustomPagerAdapter(SurveyQuestionActivity.this, images);
        viewPager.setAdapter(myCustomPagerAdapter);

        /*After setting the adapter use the timer */
         if (flag==0&& images.length>1) {
             handler = new Handler();
             runnable = new Runnable() {
                 public void run() {
                     // Wraps the page index: with three images it shows 0, 1, 2, then finds
                     // currentPage at 3 and restarts at 0.
                     if (currentPage == images.length) {
                         currentPage = 0;
                     }
                     viewPager.setCurrentItem(currentPage++, true);
                 }
             };

            // The Handler was created on the main thread in onCreate, so each swipe runs on the
            // UI thread. The first swipe comes after 500 ms, then every 3000 ms.
            swipeTimer = CommonMethods.startSwipeTimer(handler, runnable, 3000);
            // Marks the timer as started so a later call cannot schedule a second one.
            flag=1;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Dismissing here, unlike cancelling, does not run the cancel listener, so no navigation
        // happens.
        if(dialogSurvey!=null)
            if(dialogSurvey.isShowing())
                dialogSurvey.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog before the activity leaves the foreground so its window is not left
        // attached.
        if(dialogSurvey!=null)
            if(dialogSurvey.isShowing())
                dialogSurvey.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops both the timer and any queued runnable so no swipe touches the view pager after
        // the activity is gone.
        if (swipeTimer != null)
            swipeTimer.cancel();
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
