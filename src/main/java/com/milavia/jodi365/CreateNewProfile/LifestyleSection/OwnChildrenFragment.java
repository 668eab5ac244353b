/*
 * Shows the wants-children question as a radio group inside the lifestyle section and saves the
 * picked label through SectionOneAPI. Once the save succeeds, it stores the label in the
 * activity's secData map and replaces the section with PlannedLivingFragment. onCreateView wires
 * the views, restores any earlier answer through loadData, then listens for picks. onResume
 * re-arms the isFirstTime flag so that one pick per resume sends one save, and callback closes
 * that loop by advancing on success or re-arming on failure. The next button and help icon are
 * views of the hosting LifestyleActivity, not of this fragment's layout.
 */
package com.milavia.jodi365.CreateNewProfile.LifestyleSection;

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
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

/**
 * Own Children
 */
public class OwnChildrenFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {


    View view;
    private TextView moreChildrenTV;
    private ImageView helpOwnChildrenIV;
    private Button next;
    private RadioGroup group;
    private RadioButton hopefullySoonId,
            someDayId,
            mayBeID,
            likeAdoptId,
            probablyNotId,
            butAdoptId,
            alreadyKidsId,
            definitelyNotId;
    /**
     * Used only to pick the question text; the save in onCheckedChanged sends 26 and the help
     * screen uses 35, so these numbers are not interchangeable.
     */
    private static final int MORE_CHILDREN_QUESTION_NUMBER = 34;

    /**
     * Both stay 0 until the first pick; afterwards prevActivie holds the id that was checked
     * before the latest one, which is handed to RadioButtonStatus.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    /**
     * True lets the next pick send a save. It is cleared when a save is sent or an answer is
     * restored, and set again by onResume and by a failed save.
     */
    private boolean isFirstTime = true;

    private SectionOneAPI sectionOneAPI;
    private String token = "";
    /**
     * selectedAns follows the latest pick, while pendingAns keeps the label actually sent, because
     * more picks can arrive while the save is still in flight.
     */
    private String selectedAns="";
    private String pendingAns="";


    public OwnChildrenFragment() {
        // Required empty public constructor
    }

    /**
     * defineView must run before loadData, since loadData uses group and next. loadData attaches
     * the listener itself before checking a button, so the listener set afterwards here is the
     * same one again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_own_children, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpOwnChildrenIV.setOnClickListener(this);

        EventTracker.logEvent("Wants-kids visited");
        return view;
    }

    private void defineView(View view) {

        moreChildrenTV = view.findViewById(R.id.text_more_children);

        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();

        moreChildrenTV.setText(createQuestionHelper.getQuestion(MORE_CHILDREN_QUESTION_NUMBER));

        group = view.findViewById(R.id.ownChildrenRadioBox);
        hopefullySoonId = view.findViewById(R.id.hopefullySoonId);
        someDayId = view.findViewById(R.id.someDayId);
        mayBeID = view.findViewById(R.id.mayBeId);
        likeAdoptId = view.findViewById(R.id.likeAdoptId);
        probablyNotId = view.findViewById(R.id.probablyNotId);
        butAdoptId = view.findViewById(R.id.butAdoptId);
        alreadyKidsId = view.findViewById(R.id.alreadyKidsId);
        definitelyNotId = view.findViewById(R.id.definitelyNotId);

        //helplifestyle from Lifestyle Activity
        helpOwnChildrenIV = getActivity().findViewById(R.id.helplifestyle);

        // The next button is shared with the other lifestyle screens, so it is hidden here and
        // only loadData shows it again.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);

        // Needs an attached activity for the application object. The API object reports its result
        // back through callback.
        token = ((AppController)getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Example: a first pick A gives prev=A and current=A; a later pick B gives prev=A and
        // current=B.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }


        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();

        RadioButton checkedRadioButton = this.group.findViewById(checkedId);
        this.selectedAns = checkedRadioButton.getText().toString();
        // Any newline in a label becomes a space, so the stored text can match the single-line
        // strings that loadData compares against.
        selectedAns = selectedAns.replace("\n", " ");


        // Only the first change after a resume calls the API, and its callback moves on when the
        // save succeeds. If the save fails, the next pick sends a new save.
        if(isFirstTime){
            isFirstTime=false;
            pendingAns = selectedAns;
            sectionOneAPI.saveDataLife(getActivity(), 26,null,selectedAns,null,null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("resume", " Resume function");
        // Runs after onCreateView, so it re-arms saving even after a restore. The false set by
        // loadData therefore only covers the check that loadData makes during creation.
        isFirstTime=true;
        ((LifestyleActivity) getActivity()).setProgress(7,0);
    }


    /**
     * Reached from a successful save or from the next button. The label put under futurechildren
     * is what loadData reads back when the user returns through the back stack.
     */
    private void nextFragment(){
        EventTracker.logEvent("Wants-kids saved");
        ((LifestyleActivity)getActivity()).secData.put("futurechildren",selectedAns);

        Fragment plannedLivingFragment = new PlannedLivingFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replace whatever is in the lifeStyle Section layout view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.lifestyleSection, plannedLivingFragment);
        transaction.addToBackStack(plannedLivingFragment.getClass().getName());
        // Allowing state loss lets the screen switch go through even when the save answers after
        // the activity has saved its state.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void callback(boolean isSuccess) {
        // Drops a save result that arrives after the fragment has left its activity.
        if (this.getActivity() == null)
            return;

        if(isSuccess){
            // Puts back the label that was sent, in case the user picked another option while
            // waiting.
            selectedAns = pendingAns;
            nextFragment();
        }
        else{
            // Re-arming means the user's next pick sends a fresh save; the failed pick is not
            // retried by itself.
            isFirstTime = true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }

    }

    private void loadData(){
        try {
            // A null or non-integer number throws NumberFormatException. The catch then skips the
            // whole restore, and next stays hidden.
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);

            Map secData = ((LifestyleActivity) getActivity()).secData;


            // A question number of 27 or more, or a non-null futurechildren entry, counts as
            // answered. In that case saving is disarmed, next is shown and the earlier label is
            // restored.
            if (currentQuestionNumber >= 27 || (secData.containsKey("futurechildren") && secData.get("futurechildren") != null)) {
                isFirstTime=false;
                next.setVisibility(View.VISIBLE);

                if (secData.containsKey("futurechildren")){
                    // Appending "" turns the stored value into a String. If the key is missing,
                    // selectedAns keeps its current value.
                    this.selectedAns = secData.get("futurechildren") + "";
                }
                Log.e("Response", this.selectedAns +" Socio Level");

                // For an empty or unknown answer, ans stays -1 and no option is checked.
                int ans = -1;

                // The label maps to an index, and the index maps to a button id. The numbering
                // follows the second switch, not the order of these cases; for example, "Maybe"
                // gives 3, which selects mayBeId.
                switch (selectedAns) {
                    case "Yes, hopefully soon":
                        ans = 0;
                        break;
                    case "Yes, some day":
                        ans = 1;
                        break;
                    case "Maybe":
                        ans = 3;
                        break;
                    case "No, but would like to adopt":
                        ans = 5;
                        break;
                    case "Probably not":
                        ans = 4;
                        break;
                    case "No, but OK if partner already has kids":
                        ans = 6;
                        break;
                    case "Definitely not":
                        ans = 7;
                        break;
                    case "Yes, and would also like to adopt":
                        ans = 2;
                        break;
                }
                int id = R.id.hopefullySoonId;

                switch (ans) {
                    case 0:
                        id = R.id.hopefullySoonId;
                        break;
                    case 1:
                        id = R.id.someDayId;
                        break;
                    case 2:
                        id = R.id.likeAdoptId;
                        break;
                    case 3:
                        id = R.id.mayBeId;
                        break;
                    case 4:
                        id = R.id.probablyNotId;
                        break;
                    case 5:
                        id = R.id.butAdoptId;
                        break;
                    case 6:
                        id = R.id.alreadyKidsId;
                        break;
                    case 7:
                        id = R.id.definitelyNotId;
                        break;
                    default:
                        break;

                }
                // With the listener attached, group.check below fires onCheckedChanged. That
                // styles the button and sets selectedAns, but sends no save because isFirstTime is
                // false.
                group.setOnCheckedChangeListener(null);
                this.group.setOnCheckedChangeListener(this);
                if (ans != -1)
                    group.check(id);

            }
        }
        catch (NullPointerException | NumberFormatException e){
            // Parse errors and null references are logged, and the restore stops wherever the
            // exception was thrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Help icon: stores what CommonMethods.getOnboardingvaluefrom returns for 35 on the
        // application object, then opens ContactUsActivity with from=12.
        if(v.getId() == R.id.helplifestyle) {
            ((AppController)getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 35);
            Intent help = new Intent(getActivity(), ContactUsActivity.class);
            help.putExtra("from", 12);
            startActivity(help);

        }
        else {
            // Any other click is the next button, which moves on with the restored or last-picked
            // selectedAns without sending a new save.
            nextFragment();
        }

    }
}
