/*
 * Asks how many of the user's children live with them, shows only as many radio choices as the
 * child count passed in the arguments, and saves the pick through SectionOneAPI. onCreateView
 * wires the radio group and the host activity's shared next button and help icon. onResume
 * restores an earlier answer from the activity's basicData and re-arms the flag that lets a pick
 * save at once. A pick or a tap on next calls saveDataTwo with the marital status, marital-since
 * date, child count and chosen number. The result comes back in callback, which on success records
 * the answer in the activity and opens the intermediate screen, and on failure re-arms the flag.
 */
package com.milavia.jodi365.CreateNewProfile.BasicsProfile;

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

public class LiveChildrenFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, MyCallBack, View.OnClickListener {

    private View view;
    /**
     * Index passed to CreateQuestionHelper.getQuestion to fetch this screen's question text.
     */
    private static final int LIVING_CHILDREN_QUESTION_NUMBER = 11;

    /**
     * Ids of the previously and currently checked radio buttons, where 0 means nothing has been
     * checked yet; both are passed to RadioButtonStatus with each new pick.
     */
    private int prevActive = 0, currentActive = 0;
    /**
     * Value sent to the server as a digit string: "0" for None, "4" for 4 or more, otherwise the
     * button's own label.
     */
    private String liveChildren = "";
    /**
     * Set true in onResume and after a failed save, and false once a save starts or a saved answer
     * is restored.
     */
    boolean isFirstTime = true;
    private String maritalSince = "";
    private String maritalStatus = "";
    /**
     * Child count from the arguments ("One", "Two", "Three" or "Four or more"), which decides how
     * many radio choices are revealed.
     */
    private String childCount = "";
    private String token = "";

    private SectionOneAPI sectionOneAPI;
    private Button next;
    private RadioButton noneId;
    private RadioButton oneId;
    private RadioButton twoId;
    private RadioButton threeId;
    private RadioButton fourId;
    private TextView liveChildrenTV;
    private RadioGroup group;
    private ImageView helpLivechildrenIV;

    public LiveChildrenFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        view = inflator.inflate(R.layout.fragment_have_children,container,false);
        defineView(view);
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpLivechildrenIV.setOnClickListener(this);

        EventTracker.logEvent("Children with you visited");

        return view;
    }

    private void defineView(View view) {
        liveChildrenTV = view.findViewById(R.id.text_children_living);

        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        liveChildrenTV.setText(createQuestionHelper.getQuestion(LIVING_CHILDREN_QUESTION_NUMBER));

        group = view.findViewById(R.id.liveChildrenRadioBox);
        noneId = view.findViewById(R.id.noneId);
        oneId = view.findViewById(R.id.oneId);
        twoId = view.findViewById(R.id.twoId);
        threeId = view.findViewById(R.id.threeId);
        fourId = view.findViewById(R.id.fourId);

        // The next button and help icon belong to the host activity rather than this layout, so
        // they are looked up there and shared with the other question fragments; next starts
        // hidden until an answer exists.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);

        helpLivechildrenIV = getActivity().findViewById(R.id.helpBasic);
        Bundle bundle = getArguments();

        // getArguments must be non-null here; each key is copied only when present and non-empty,
        // so a missing key leaves its field as an empty string.
        if (!bundle.getString("maritalstatus", "").equals("")) {
            maritalStatus = bundle.getString("maritalstatus");
        }
        if (!bundle.getString("maritalsince", "").equals("")) {
            maritalSince = bundle.getString("maritalsince");
        }
        if (!bundle.getString("childcount", "").equals("")) {
            childCount = bundle.getString("childcount");
        }

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

        // Reveals one choice more than the child count, starting at None, so "Two" shows None, 1
        // and 2; any other value reveals nothing here, and every button keeps the visibility set
        // in the layout.
        if (childCount.equals("One")) {
            noneId.setVisibility(View.VISIBLE);
            oneId.setVisibility(View.VISIBLE);
        } else if (childCount.equals("Two")) {
            noneId.setVisibility(View.VISIBLE);
            oneId.setVisibility(View.VISIBLE);
            twoId.setVisibility(View.VISIBLE);
        } else if (childCount.equals("Three")) {
            noneId.setVisibility(View.VISIBLE);
            oneId.setVisibility(View.VISIBLE);
            twoId.setVisibility(View.VISIBLE);
            threeId.setVisibility(View.VISIBLE);
        } else if (childCount.equals("Four or more")) {
            noneId.setVisibility(View.VISIBLE);
            oneId.setVisibility(View.VISIBLE);
            twoId.setVisibility(View.VISIBLE);
            threeId.setVisibility(View.VISIBLE);
            fourId.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first change sets both ids to the new one, and later changes shift current into
        // previous; picking 1 and then 2 leaves prevActive at 1's id and currentActive at 2's id.
        if (prevActive == 0 && currentActive == 0) {
            prevActive = checkedId;
            currentActive = checkedId;
        } else {
            prevActive = currentActive;
            currentActive = checkedId;
        }

        new RadioButtonStatus(this.group, checkedId, prevActive, getContext()).setCheckedRadioButtonStyle();

        // If no button matches the id, liveChildren keeps its earlier value; labels such as "2"
        // are stored as they are.
        RadioButton rb = this.group.findViewById(checkedId);
        if (rb != null) {
            switch (rb.getText().toString()) {
                case "None":
                    liveChildren = "0";
                    break;
                case "4 or more":
                    liveChildren = "4";
                    break;
                default:
                    liveChildren = rb.getText().toString();
                    break;
            }
        }
        // Only the first change after a resume or a failed save saves straight away, so one tap answers and
        // advances. A restored answer clears the flag first, so the programmatic check does not
        // save.
        if (isFirstTime) {
            isFirstTime = false;
            // The result arrives later in callback, which either navigates on or re-arms
            // isFirstTime.
            sectionOneAPI.saveDataTwo(getActivity(), 8, maritalStatus, maritalSince, childCount, liveChildren);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData runs before isFirstTime is set back to true, so the programmatic check of a
        // restored answer does not save, while the user's next pick after resume does.
        loadData();

        Log.e("resume", " Resume function");
        isFirstTime = true;
        ((BasicsProfileActivity)getActivity()).setProgress(6,5);
    }

    @Override
    public void callback(boolean result) {
        // The save can finish after the fragment is detached; with no activity there is nothing to
        // navigate or toast, so the result is dropped.
        if (getActivity() == null){
            return;
        }
        if (result) {
            EventTracker.logEvent("Children with you saved");
            nextFragment();
        } else {
            // Re-arms the flag so the user's next pick retries the save.
            isFirstTime = true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view){
        if(view.getId() == R.id.helpBasic){
            ((AppController)getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),13);

            Intent intentOn = new Intent(getActivity(),ContactUsActivity.class);
            intentOn.putExtra("from",12);
            startActivity(intentOn);

        }else {
            // Any other click is the shared next button, which sends the current answer again; if
            // nothing was picked or restored, liveChildren is still an empty string.
            sectionOneAPI.saveDataTwo(getActivity(), 8, maritalStatus, maritalSince, childCount, liveChildren);
        }
    }

    private void loadData(){
        try {
            // The parsed question number is only logged.
            int answeredQues = Integer.parseInt(ProfileData.currentquestionnumber);

            Log.e("Loadata", liveChildren + " whom " + answeredQues);
            // basicData in the host activity holds answers given earlier in this flow, keyed by
            // field; nextFragment writes "liveinchildcount" into it.
            Map savedAnswers = ((BasicsProfileActivity) getActivity()).basicData;

            if (savedAnswers.containsKey("liveinchildcount")) {
                isFirstTime = false;
                liveChildren = savedAnswers.get("liveinchildcount") + "";
                int checkedId=0;
                Log.e("Response", liveChildren + " whom");
                // Maps the stored digit back to its radio id; a value outside 0 to 4 leaves
                // checkedId at 0.
                switch (liveChildren) {
                    case "0":
                        checkedId = R.id.noneId;
                        break;

                    case "1":
                        checkedId = R.id.oneId;
                        break;

                    case "2":
                        checkedId = R.id.twoId;
                        break;

                    case "3":
                        checkedId = R.id.threeId;
                        break;

                    case "4":
                        checkedId = R.id.fourId;
                        break;
                }

                // The listener stays registered when check runs, so onCheckedChanged fires and
                // restyles the restored choice, and because isFirstTime is already false, nothing
                // is saved.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                group.check(checkedId);

                // Next appears only when the restored choice is visible, that is, when the current
                // child count allows it.
                if (checkedId != 0 && group.findViewById(checkedId).getVisibility() == View.VISIBLE) {
                    next.setVisibility(View.VISIBLE);
                }
            }
        }catch (NullPointerException exc){
            exc.printStackTrace();
        }
    }

    /**
     * Stores the answer and marks the question visited in the host activity before leaving, so
     * loadData can restore it on return; it then advances the shared progress and opens the
     * intermediate screen, which is told that the basic section has ended.
     */
    public void nextFragment() {
        ((BasicsProfileActivity) getActivity()).basicData.put("liveinchildcount", liveChildren);
        ((BasicsProfileActivity) getActivity()).visitedFragment.add("liveinchildcount");

        ((BasicsProfileActivity)getActivity()).setProgress(6,6);
        Intent intent = new Intent(getContext(), IntermediateScreenActivity.class);
        intent.putExtra("LastSection", "BasicSection");
        startActivity(intent);
    }
}
