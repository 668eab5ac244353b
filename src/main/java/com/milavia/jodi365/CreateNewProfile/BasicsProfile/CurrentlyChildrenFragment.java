/*
 * Asks how many children currently live at home, showing the question from CreateQuestionHelper
 * above a radio group. On the first handled selection, the none button saves marital status,
 * marital-since date and child count through SectionOneAPI. A successful callback stores the
 * answer in the host activity's basicData and opens IntermediateScreenActivity. Any other first
 * choice skips the save and opens LiveChildrenFragment, passing the same three values as
 * arguments. After that, or when onResume restores an earlier answer from basicData, the
 * activity's shared next button takes the same two routes, so the host must be
 * BasicsProfileActivity.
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
import androidx.fragment.app.FragmentTransaction;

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

/*
This Fragment will collect how many children are currently living in home.
If the answer is other than "none" then second question will be appeared with "current lives of children"
else if he select none then skip the current lives with children
 */
public class CurrentlyChildrenFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {


    private TextView childrenTV;
    private RadioGroup group;
    private RadioButton noneId, oneId, twoId, threeId, fourId, notApplicableId;
    private Button next;
    private ImageView helpCurrentlyIV;
    /**
     * True until the first selection is handled or loadData restores an answer; while true, a
     * selection advances at once, afterwards the user has to press next.
     */
    boolean isFirstTime = true;
    private SectionOneAPI sectionOneAPI;
    private View view;
    //Question number for children question is 10
    private static final int CURRENT_CHILDREN_QUESTION_NUMBER = 10;
    /**
     * Ids of the previously and currently checked buttons; both 0 means nothing has been checked
     * yet in this fragment instance.
     */
    private  int prevActivie = 0, currentActive = 0;
    /**
     * childCount holds the stored wording such as "One", not the button label; the marital values
     * come from the arguments and are passed on unchanged.
     */
    private String maritalSince = "", maritalStatus = "", childCount = "", token = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_current_children, container, false);
        defineView(view);
        EventTracker.logEvent("Current child count visited");
        // Listeners are registered only after defineView has found group, next and the help
        // button, which would otherwise be null here.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpCurrentlyIV.setOnClickListener(this);
        return view;
    }


    //Finding view id with their name
    private void defineView(View view) {
        childrenTV = view.findViewById(R.id.text_total_children);
        CreateQuestionHelper questionHelper = new CreateQuestionHelper();
        childrenTV.setText(questionHelper.getQuestion(CURRENT_CHILDREN_QUESTION_NUMBER));
        group = view.findViewById(R.id.numberOfChildrenRadioBox);
        noneId = view.findViewById(R.id.noneId);
        oneId = view.findViewById(R.id.oneId);
        twoId = view.findViewById(R.id.twoId);
        threeId = view.findViewById(R.id.threeId);
        fourId = view.findViewById(R.id.fourId);
        // The help and next buttons belong to the activity layout, not this fragment's view, so
        // they are shared with the other fragments of the section; next is hidden until an answer
        // exists.
        helpCurrentlyIV = getActivity().findViewById(R.id.helpBasic);
        if(getActivity() !=null){
            next = getActivity().findViewById(R.id.nextQues);
        }
        next.setVisibility(View.GONE);

        // The arguments bundle must be set by the caller; a missing or empty value keeps the field
        // at "".
        Bundle bundle = getArguments();
        if(!bundle.getString("maritalstatus", "").equals("")) {
            maritalStatus = bundle.getString("maritalstatus");
        }

        if(!bundle.getString("maritalsince", "").equals("")) {
            maritalSince = bundle.getString("maritalsince");
        }

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // This fragment is the SectionOneAPI callback target, so the result of saveDataTwo arrives
        // in callback.
        sectionOneAPI  = new SectionOneAPI(this, token);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // The first selection sets both ids to the same button; later ones shift current into
        // previous, e.g. checking oneId then twoId leaves prevActivie at oneId and currentActive
        // at twoId.
        if(prevActivie ==  0 && currentActive == 0) {
            prevActivie = id;
            currentActive = id;
        }
        else {
            prevActivie = currentActive;
            currentActive = id;
        }

        // RadioButtonStatus receives the new and the previous id so it can restyle both buttons.
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, id, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();

        // Labels map to the stored wording, "1" to "One" up to "4 or more" to "Four or more"; any
        // other label is stored as written, and the none checks in onClick and loadData expect
        // that text to be "None".
        RadioButton radioButton = view.findViewById(id);
        if(radioButton != null) {
            switch (radioButton.getText().toString()) {
                case "1":
                    childCount = "One";
                    break;
                case "2":
                    childCount = "Two";
                    break;
                case "3":
                    childCount = "Three";
                    break;
                case "4 or more":
                    childCount = "Four or more";
                    break;
                default:
                    childCount = radioButton.getText().toString();
                    break;
            }
        }
        // Only the first selection advances on its own: none saves now because the living-with
        // question is skipped, while other counts move on without saving here.
        if (id == R.id.noneId && isFirstTime) {
            isFirstTime = false;
            sectionOneAPI.saveDataTwo(getActivity(), 8, maritalStatus, maritalSince, childCount, null);
        } else if (isFirstTime) {
            isFirstTime = false;
            nextFragment(2);
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("Activity created",  " before resume function");

    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
        Log.e("resume",  " Resume function");

        ((BasicsProfileActivity) getActivity()).setProgress(6, 5);
    }

    /**
     * type 1 is used after a successful save and leaves the section for the intermediate screen;
     * any other value pushes LiveChildrenFragment. Both paths first write childCount into
     * basicData so loadData can restore it on return.
     */
    public void nextFragment(int type) {
        ((BasicsProfileActivity) getActivity()).basicData.put("childcount", childCount);
        EventTracker.logEvent("Current child count saved");
        if(type == 1) {
            ((BasicsProfileActivity) getActivity()).visitedFragment.add("childcount");
            Intent intent = new Intent(getContext(), IntermediateScreenActivity.class);
            intent.putExtra("LastSection", "BasicSection");
            startActivity(intent);
            ((BasicsProfileActivity) getActivity()).setProgress(6, 6);
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putString("maritalstatus", maritalStatus);
            bundle.putString("maritalsince", maritalSince);
            bundle.putString("childcount", childCount);

            LiveChildrenFragment liveChildrenFragment = new LiveChildrenFragment();
            liveChildrenFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.basicsSection, liveChildrenFragment);
            fragmentTransaction.addToBackStack(liveChildrenFragment.getClass().getName());
            // Unlike commit, commitAllowingStateLoss does not throw if the activity has already
            // saved its state, but such a transaction can be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {

        // The help button is the only click source handled specially; every other click on a
        // registered view is treated as next.
        if(view.getId() == R.id.helpBasic) {
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),12);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
        }
        else {
            // Same routing as the first selection, but repeatable, so a user who comes back can
            // change the answer and continue.
            if (!childCount.equals("None")) {
                nextFragment(2);
            } else {
                sectionOneAPI.saveDataTwo(getActivity(), 8, maritalStatus, maritalSince, childCount, null);
            }
        }

    }

    @Override
    public void callback(boolean result){
        // The save result can arrive after the fragment has been detached; returning keeps the
        // code below from using a null activity.
        if(getActivity() == null)
            return;

        if(result) {
            nextFragment(1);
        }
        else{
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            // Showing next again lets the user retry the save after a failure.
            next.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Restores a previous answer from basicData, ignoring "Not applicable". The stored word maps
     * to 0–4 and then to a button id; an unknown word stays -1 and falls to the default 0.
     */
    private void loadData() {
        try {
            int currentQuestion = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> values = ((BasicsProfileActivity) getActivity()).basicData;
            if (values.containsKey("childcount")) {
                if (!values.get("childcount").toString().equals("Not applicable")) {
                    // isFirstTime is cleared before group.check so the restored selection does not
                    // advance on its own.
                    isFirstTime = false;
                    next.setVisibility(View.VISIBLE);
                    childCount = values.get("childcount") + "";
                    Log.e("Response", childCount + " Question number " + currentQuestion);

                    int selectedId = -1;
                    switch (childCount) {
                        case "One":
                            selectedId = 1;
                            break;
                        case "Two":
                            selectedId = 2;
                            break;
                        case "Three":
                            selectedId = 3;
                            break;
                        case "Four or more":
                            selectedId = 4;
                            break;
                        case "None":
                            selectedId = 0;
                            break;
                    }
                    switch (selectedId) {
                        case 0:
                            selectedId = R.id.noneId;
                            break;
                        case 1:
                            selectedId = R.id.oneId;
                            break;
                        case 2:
                            selectedId = R.id.twoId;
                            break;
                        case 3:
                            selectedId = R.id.threeId;
                            break;
                        case 4:
                            selectedId = R.id.fourId;
                            break;
                        default:
                            selectedId = 0;
                            break;
                    }

                    // The listener ends up attached, so group.check below still runs
                    // onCheckedChanged, which restyles the button and recomputes childCount from
                    // its label.
                    group.setOnCheckedChangeListener(null);

                    group.setOnCheckedChangeListener(this);

                    group.check(selectedId);

                }
            }
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }

    }
}
