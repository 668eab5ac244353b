/*
 * Asks whether the profile being created is for the user or for someone else, and if someone else,
 * which relation, then moves on to the next question. group1 holds the yes/no answer and shows or
 * hides the relation group. group2 picks the relation, and both groups write selectedAns and
 * toggle the Next button owned by ProfileManagementActivity. Picking yes for the first time after
 * a resume saves at once through SectionOneAPI, whose callback advances; otherwise Next calls
 * nextFragment. When the stored question number shows this step was answered already, loadData
 * restores the saved answer from ProfileData.
 */
package com.milavia.jodi365.CreateNewProfile.ProfileManagement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

public class CreatedWhomFragment extends Fragment implements MyCallBack, View.OnClickListener {

    Button next;
    RadioGroup group1, group2;
    View view;
    RadioButton sonId, siblingId, NoId, yesId, selfId, cousinId, nephewId, otherId, friendId, familyFriendId;
    /**
     * Previous and current checked ids of group1, both 0 until the first selection; the pair
     * ending in "one" does the same for group2.
     */
    int prevActivie = 0, currentActive = 0;
    int prevActivieone = 0, currentActiveone = 0;
    LinearLayout forWhomLL;
    /**
     * When true, the next pick of yes saves immediately. onResume sets it, while loadData,
     * nextFragment and any other first pick clear it.
     */
    boolean isFirstTime = true;
    boolean isFirstTimeForNo = false;
    String selectedAns = "";
    SectionOneAPI sectionOneAPI;
    String apiValue = "";
    ImageView helpCreatedwhomIV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.created_whom_fragment, container, false);
        // Next lives in the activity layout, not this fragment's, and stays hidden until an answer
        // is chosen or restored.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        defineView(view);
        String token = ((AppController) getActivity().getApplicationContext()).getToken();

        EventTracker.logEvent("Profile-for-whom visited");
        sectionOneAPI = new SectionOneAPI(CreatedWhomFragment.this, token);
        next.setOnClickListener(CreatedWhomFragment.this);
        ((ProfileManagementActivity) getActivity()).hideBackArrow(false);
        helpCreatedwhomIV = getActivity().findViewById(R.id.helpProfile);
        helpCreatedwhomIV.setOnClickListener(CreatedWhomFragment.this);
        Log.e("Called", "createview");
        try {
            // A question number of 2 or more means this step was answered before, so the saved
            // choice is restored. Otherwise Next shows only if nextFragment has already recorded
            // this screen as visited.
            int i = Integer.parseInt(ProfileData.currentquestionnumber);
            if (i >= 2)
                loadData();
            else {
                if (((ProfileManagementActivity) getActivity()).
                        visitedFragment.contains("whom"))
                    next.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return view;
    }

    private void defineView(View view) {
        group1 = view.findViewById(R.id.radioBox1);
        group2 = view.findViewById(R.id.radioBox2);
        sonId = view.findViewById(R.id.sonId);
        siblingId = view.findViewById(R.id.siblingId);
        friendId = view.findViewById(R.id.friendId);
        otherId = view.findViewById(R.id.otherId);
        yesId = view.findViewById(R.id.yes);
        NoId = view.findViewById(R.id.no);
        forWhomLL = view.findViewById(R.id.specify_whom);
        group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // For example, picking yes (id A) first sets both to A; then picking no (id B)
                // gives prev A and current B, and both ids go to RadioButtonStatus.
                if (prevActivie == 0 && currentActive == 0) {
                    prevActivie = i;
                    currentActive = i;
                } else {
                    prevActivie = currentActive;
                    currentActive = i;
                }
                RadioButtonStatus rs = new RadioButtonStatus(group1, i, prevActivie, getContext());
                rs.setCheckedRadioButtonStyle();

                RadioButton rb = group1.findViewById(i);

                // Answers are told apart by the button's visible text, so these strings must match
                // the layout labels exactly.
                if (rb.getText().toString().equals("Yes, for me")) {
                    selectedAns = "Self";
                    forWhomLL.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                } else if (rb.getText().toString().equals("No, for someone else")) {
                    forWhomLL.setVisibility(View.VISIBLE);
                    //unselect all option
                    group2.clearCheck();
                    if (sonId.isChecked() || siblingId.isChecked() || friendId.isChecked() || otherId.isChecked())
                        next.setVisibility(View.VISIBLE);
                    else
                        next.setVisibility(View.GONE);
                }

                // Only a first yes after onResume saves here, and the result arrives in callback,
                // which advances. During loadData isFirstTime is already false, so restoring yes
                // does not save again.
                if (i == R.id.yes && isFirstTime) {

                    isFirstTime = false;
                    sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                    sectionOneAPI.saveData(getActivity(), 1, selectedAns);


                }
                else {
                    if(isFirstTime)
                        isFirstTime=false;
                }
                Log.e("OnChange", "Checked change called group 1");
            }
        });

        group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any group2 event shows Next, including the -1 from clearCheck, which group1's
                // listener then corrects.
                next.setVisibility(View.VISIBLE);
                // The activity's changeValue is true only for the first relation picked since this
                // view was created, and false for later changes.
                if (prevActivieone == 0 && currentActiveone == 0) {
                    prevActivieone = i;
                    currentActiveone = i;
                    ((ProfileManagementActivity) getActivity()).changeValue = true;
                } else {
                    prevActivieone = currentActiveone;
                    currentActiveone = i;
                    ((ProfileManagementActivity) getActivity()).changeValue = false;
                }
                RadioButtonStatus rs = new RadioButtonStatus(group2, i, prevActivieone, getContext());
                rs.setCheckedRadioButtonStyle();
                // The null check skips the -1 id sent by clearCheck, which has no button, and
                // keeps the earlier selectedAns.
                if (group2.findViewById(i) != null) {
                    RadioButton rb = group2.findViewById(i);
                    selectedAns = rb.getText().toString();
                    // The button text is stored as the answer, except Brother/Sister, which
                    // becomes Sibling, the key loadData expects.
                    if (selectedAns.equals("Brother/Sister"))
                        selectedAns = "Sibling";
                }
                Log.e("abc", selectedAns);
                Log.e("OnChange", "Checked change called group 2");
            }
        });
    }

    private void loadData() {
        isFirstTime = false;
        next.setVisibility(View.VISIBLE);
        String s = ProfileData.whom;
        Log.e("Response", s + " whom");
        // A stored value outside these cases leaves both groups unchecked while Next is still
        // shown.
        switch (s) {
            case "Self":
                group1.check(R.id.yes);
                break;
            case "Son/Daughter":
                group1.check(R.id.no);
                group2.check(R.id.sonId);
                break;
            case "Sibling":
                group1.check(R.id.no);
                group2.check(R.id.siblingId);
                break;
            case "Friend":
                group1.check(R.id.no);
                group2.check(R.id.friendId);
                break;
            case "Other relative":
                group1.check(R.id.no);
                group2.check(R.id.otherId);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // onResume runs after onCreateView, so this re-arms the immediate save after loadData
        // cleared the flag; a later user pick of yes then saves.
        isFirstTime = true;
        ((ProfileManagementActivity) getActivity()).setProgress(2, 0);
    }

    @Override
    public void callback(boolean b) {

        // The save result can arrive after the fragment is detached, and then nothing is done.
        if(getActivity()!= null) {
            if (b) {
                EventTracker.logEvent("Profile-for-whom saved");
                nextFragment();
            } else {
                try {
                    Toast.makeText(getContext().getApplicationContext(), "Try again!", Toast.LENGTH_SHORT).show();
                } catch(NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Self goes to the marriage time frame question. Any other answer goes to the name screen with
     * the relation passed as the whom argument, and the screen is then recorded as visited for
     * onCreateView.
     */
    public void nextFragment() {
        isFirstTime = false;
        if (selectedAns.equals("Self")) {
            TimeFrameMarriageFragment fragment = new TimeFrameMarriageFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.profileFirst, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            // commitAllowingStateLoss lets the transaction go through even when a late save result
            // arrives after the activity saved its state, where commit would throw.
            fragmentTransaction.commitAllowingStateLoss();

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("whom", selectedAns);
            UserNameFragment fragment = new UserNameFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.profileFirst, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();

        }
        ((ProfileManagementActivity) getActivity()).visitedFragment.add("whom");

    }

    @Override
    public void onClick(View view) {
        Log.e("onclick", "Called on click create whom");
        // The help icon records the onboarding origin and opens ContactUsActivity with from set to
        // 12. The only other registered click comes from Next and advances.
        if (view.getId() == R.id.helpProfile) {
            ((AppController) (getActivity().getApplicationContext())).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),0);
            Intent k = new Intent(getActivity(), ContactUsActivity.class);
            k.putExtra("from", 12);
            startActivity(k);
        } else {
            nextFragment();
        }

    }
}
