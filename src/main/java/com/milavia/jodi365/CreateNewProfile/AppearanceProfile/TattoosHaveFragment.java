/*
 * Shows the tattoo question as a radio group inside AppearanceProfileActivity. It restores an
 * earlier answer from the activity's shared secData map on each resume. It saves the first fresh
 * pick through SectionOneAPI and handles the outcome in callback. On success, nextFragment writes
 * the answer back to secData and starts IntermediateScreenActivity. The Next button and help icon
 * belong to the host activity's layout, so this fragment only hides, shows and listens to them.
 */
package com.milavia.jodi365.CreateNewProfile.AppearanceProfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class TattoosHaveFragment extends Fragment  implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    private TextView tattoosTV;
    private View view;
    private RadioGroup group;
    private RadioButton conspicuousId, generallyVisibleId,notVisibleId,butConsideringId,onlyNoId;
    /**
     * View ids of the previously and currently checked radio buttons; 0 means nothing has been
     * checked yet.
     */
    private int prevActivie = 0, currentActive = 0;
    private Button next;
    /**
     * Gate for saving: while true, the next check sends a save request. It is cleared after that
     * request or when an answer is restored, and set again in onResume and after a failed save.
     */
    private boolean isFirstTime = true;
    /**
     * Label of the checked button with line breaks removed; this is the value stored under
     * "tattoo" in secData.
     */
    private String selectedAns= "";

    private String token = "";
    private SectionOneAPI sectionOneAPI;
    private ImageView helpTattoosIV;
    private String haircolor = "";

    /**
     * Used both to fetch the question text and as the progress threshold in loadData.
     */
    private static final int TATTOOS_QUESTION_NUMBER = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tattoos_have, container, false);
        // Must run before the listener calls below, because it assigns group, next and
        // helpTattoosIV.
        defineView(view);
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpTattoosIV.setOnClickListener(this);
        EventTracker.logEvent("Tattoos visited");
        return view;
    }


    private void defineView(View view) {
        tattoosTV = (TextView) view.findViewById(R.id.text_tattoos);
        CreateQuestionHelper helper = new CreateQuestionHelper();
        tattoosTV.setText(helper.getQuestion(TATTOOS_QUESTION_NUMBER));

        group = (RadioGroup) view.findViewById(R.id.tattoosRadioBox);
        conspicuousId = (RadioButton) view.findViewById(R.id.conspicuousId);
        generallyVisibleId = (RadioButton) view.findViewById(R.id.generallyVisibleId);
        notVisibleId = (RadioButton) view.findViewById(R.id.notVisibleId);
        butConsideringId = (RadioButton) view.findViewById(R.id.butConsideringId);
        onlyNoId = (RadioButton) view.findViewById(R.id.onlyNoId);
        // Next lives in the activity, not the fragment; it stays hidden until loadData restores an
        // answer.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        AppController appController = (AppController) getActivity().getApplicationContext();
        token = appController.getToken();
        // The fragment passes itself as the MyCallBack, so save results come back through
        // callback(res).
        sectionOneAPI = new SectionOneAPI(this,token);
        helpTattoosIV = getActivity().findViewById(R.id.helpAppearance);

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // On the first check both ids start at 0, so both take the new id. For example, a tap on A
        // gives prev=A, current=A; a later tap on B gives prev=A, current=B.
        if (this.prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        // Restyles the group using the new and previous ids, so the earlier choice loses its
        // selected look.
        RadioButtonStatus buttonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        buttonStatus.setCheckedRadioButtonStyle();

        // Line breaks are stripped so the stored answer is a single line, the form loadData's
        // switch compares against.
        selectedAns = ((RadioButton) (TattoosHaveFragment.this.group.findViewById(checkedId))).getText().toString().replace("\n", "");
        // Only the first check after a resume saves. Later taps just update selectedAns and the
        // styling, and the answer goes forward through Next.
        if (isFirstTime) {
            isFirstTime = false;
            sectionOneAPI.saveDataAppereance(getActivity(), 14, selectedAns);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        loadData();
        isFirstTime = true;
        AppearanceProfileActivity appearanceProfileActivity = (AppearanceProfileActivity) getActivity();
        appearanceProfileActivity.setProgress(4, 3);
    }

    @Override
    public void onClick(View v) {
        // Only the help icon and Next use this listener, so any other id here means Next was
        // pressed.
        if(v.getId()== R.id.helpAppearance){
            AppController appController = (AppController) getActivity().getApplicationContext();
            appController.onBordingValueFrom=  CommonMethods.getOnboardingvaluefrom(getContext(),17);
            Intent in = new Intent(getActivity(), ContactUsActivity.class);
            in.putExtra("from", 12);
            startActivity(in);
        }else {
            nextFragment();
        }
    }

    public void nextFragment() {
        AppearanceProfileActivity appearanceProfileActivity = (AppearanceProfileActivity) getActivity();
        // Storing the answer in the activity's map lets loadData restore it when the user returns
        // to this question.
        appearanceProfileActivity.secData.put("tattoo", selectedAns);
        appearanceProfileActivity.setProgress(4, 4);
        Intent intent= new Intent(getContext(), IntermediateScreenActivity.class);
        intent.putExtra("LastSection","AppearanceSection");
        startActivity(intent);

    }

    @Override
    public void callback(boolean res) {
        // A save can finish after the fragment has been detached; getActivity() is then null and
        // nothing is touched.
        if (getActivity() == null) {
            return;
        }
        if (res) {
            EventTracker.logEvent("Tattoos saved");
            nextFragment();
        } else {
            // Re-arms the gate so the user's next tap retries the save.
            isFirstTime=true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            AppearanceProfileActivity appearanceProfileActivity = (AppearanceProfileActivity) getActivity();
            Map<String, Object> appearanceData = appearanceProfileActivity.secData;

            // && binds tighter than ||, so the answer is restored either when the user has reached
            // question 15 or later, or when secData holds a non-null "tattoo" value.
            if (currentQuestionNumber >= TATTOOS_QUESTION_NUMBER || appearanceData.containsKey("tattoo") && appearanceData.get("tattoo")!=null) {
                // Cleared before group.check below, so the check this triggers restyles the
                // buttons without sending another save.
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                selectedAns = "" + appearanceData.get("tattoo");
                Log.e("Response", selectedAns+" tattoo");

                int id=-1;
                // Maps the label to an index and then to a view id. Any text not listed leaves id
                // at -1, and resId keeps its default R.id.onlyNoId.
                switch (selectedAns) {
                    case "Yes, and they are conspicuous" :
                        id = 0;
                        break;
                    case "Yes, and they are generally visible":
                        id = 1;
                        break;
                    case "Yes, but they are not generally visible":
                        id = 2;
                        break;
                    case "No, but considering it":
                        id = 3;
                        break;
                    case "No":
                        id = 4;
                        break;
                }
                int resId=R.id.onlyNoId;
                switch (id) {
                    case 0: resId=R.id.conspicuousId;
                        break;
                    case 1: resId=R.id.generallyVisibleId;
                        break;
                    case 2: resId=R.id.notVisibleId;
                        break;
                    case 3: resId=R.id.butConsideringId;
                        break;
                    case 4: resId=R.id.onlyNoId;
                        break;
                }

                // The listener is removed and set again before check, so the restored selection
                // still passes through onCheckedChanged and gets its styling.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                group.check(resId);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


}
