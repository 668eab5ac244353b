/*
 * Shows the ethnic-origin question and lets the user pick up to two entries from
 * SearchInListActivity. Request code 1 marks the first pick and 2 the second, and both replies
 * arrive in onActivityResult. loadData pre-fills both picks from ProfileData.ethnics, and each
 * pick is also copied into the static ProfileData.dataOne or dataTwo. The Next and help buttons
 * belong to the host activity, so this fragment takes over their click listeners in onCreateView.
 * Next sends the picks through SectionOneAPI, and its answer in callback either replaces this
 * screen with HoroscopeMatchingFragment or shows an error toast.
 */
package com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Set;

/**
 * Ethnic-origin question of the socio-cultural section. It holds up to two choices: firstEthnicity and,
 * while the second block is visible, secondEthnicity. Saving goes through SectionOneAPI, and the result
 * arrives in callback().
 */
public class NationalOriginFragment extends Fragment implements View.OnClickListener, MyCallBack {
    View view;
    private boolean isFirstTime = true;
    private static final int NATIONAL_ORIGIN_QUESTION_NUMBER = 32;
    private TextView nationalOriginTV, nationalId, secondEthnicId;
    /**
     * Both choices start empty; an empty secondEthnicity means there is no second pick, and it is
     * left out of the saved set.
     */
    private String token = "", firstEthnicity = "", secondEthnicity = "";
    private ImageView helpNationalOriginIV;
    private Button next, addAnotherEthnic, deleteEthnicId;
    private LinearLayout secondLL;
    public static final String ETHNIC = "ethnic";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    private Set<String> caste;
    private SectionOneAPI sectionOneAPI;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_national_origin, container, false);
        defineView(view);
        loadData();
        nationalId.setOnClickListener(this);
        addAnotherEthnic.setOnClickListener(this);
        secondEthnicId.setOnClickListener(this);
        deleteEthnicId.setOnClickListener(this);
        // next and helpNationalOriginIV are views of the host activity, so these calls replace any
        // listener an earlier question fragment set on them and route their clicks to onClick
        // here.
        next.setOnClickListener(this);
        helpNationalOriginIV.setOnClickListener(this);
        EventTracker.logEvent("Ethnic origin visited");

        return view;
    }

    private void defineView(View view) {
        nationalOriginTV = view.findViewById(R.id.text_national_origin);
        CreateQuestionHelper helper = new CreateQuestionHelper();
        nationalOriginTV.setText(helper.getQuestion(NATIONAL_ORIGIN_QUESTION_NUMBER));
        nationalId = view.findViewById(R.id.nationalId);
        secondEthnicId = view.findViewById(R.id.secondEthnicId);
        addAnotherEthnic = view.findViewById(R.id.addAnotherEthnic);
        deleteEthnicId = view.findViewById(R.id.deleteEthnicId);
        secondLL = view.findViewById(R.id.secondLL);
        helpNationalOriginIV = getActivity().findViewById(R.id.helpsocio);
        next = getActivity().findViewById(R.id.nextQues);
        // In this fragment Next becomes visible only once a first ethnicity exists, either
        // restored in loadData or picked in onActivityResult, so a save never starts from a blank
        // first field.
        next.setVisibility(View.GONE);
        token = ((AppController)getActivity().getApplicationContext()).getToken();
        // Passing this makes callback(boolean) the receiver of the save result.
        sectionOneAPI = new SectionOneAPI(this,token);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextQues:
                // A HashSet drops duplicates: picking "X" for both fields sends a one-element set.
                Set<Object> set = new HashSet<>();
                set.add(firstEthnicity);
                // The second pick counts only while its block is visible, so a value left behind
                // after the block was hidden is not sent.
                if (!secondEthnicity.equals("") && secondLL.getVisibility() == View.VISIBLE) {
                    set.add(secondEthnicity);
                }
                // This method does not navigate by itself; moving on waits for callback(boolean).
                sectionOneAPI.saveDataSocio(getActivity(), 24, set, null, null, null);
                break;
            case R.id.nationalId:
                // Request code 1 makes onActivityResult store the returned NAME as the first pick;
                // the current label goes out as the ETHNIC extra.
                Intent intent = new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(ETHNIC, nationalId.getText().toString());
                intent.putExtra(TYPE, ETHNIC);
                startActivityForResult(intent, 1);
                break;
            case R.id.addAnotherEthnic:
                showAndHideSecondBlock(true);
                break;
            case R.id.secondEthnicId:
                // Same list screen as the first pick, but request code 2 makes onActivityResult
                // store the answer as secondEthnicity.
                Intent intentEthnic = new Intent(getActivity(), SearchInListActivity.class);
                intentEthnic.putExtra(ETHNIC, secondEthnicId.getText().toString());
                intentEthnic.putExtra(TYPE, ETHNIC);
                startActivityForResult(intentEthnic, 2);
                break;
            case R.id.deleteEthnicId:
                showAndHideSecondBlock(false);
                // clearValue also empties secondEthnicity, so the next save omits the second ethnicity.
                clearValue(secondEthnicId);
                // The static copy is cleared too, so ProfileData.dataTwo no longer holds the
                // deleted pick.
                ProfileData.dataTwo = "";
                break;
            case R.id.helpsocio:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(
                        getContext(),
                        33);
                // The application-wide value is stored before the activity starts; the
                // native-language screen's help click uses the same "from" value of 12.
                Intent intentContact = new Intent(getActivity(), ContactUsActivity.class);
                intentContact.putExtra("from", 12);
                startActivity(intentContact);
                break;
        }
    }

    private void nextFragment() {
        isFirstTime = false;
        EventTracker.logEvent("Ethnic origin saved");
        HoroscopeMatchingFragment fragment = new HoroscopeMatchingFragment();
        // replace removes this view and addToBackStack lets Back restore it, which reruns
        // onCreateView and loadData. commitAllowingStateLoss lets the commit go through even if
        // the save answers after the activity saved its state, but the transaction is lost if that
        // state is later restored.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.socioCulturalBackgroundSection, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Gives a field the selected look with a tick icon; clearValue reverses these same settings.
     */
    private void setValue(TextView textView, String s) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(50, 0, 50, 0);
        textView.setText(s);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // isFirstTime is reset on every resume; this screen passes 4 to setProgress where the
        // native-language screen passes 3.
        isFirstTime = true;
        ((SocioCulturalBackgroundActivity) getActivity()).setProgress(6, 4);
    }

    private void loadData() {
        try {
            // Prefill runs when the saved question number is 25 or more, or when ethnics already
            // exist. With ethnics ["A","B"], firstEthnicity becomes "A", the second block shows
            // "B" and Next appears. With an empty list the fields stay blank, Next stays hidden,
            // and dataOne and dataTwo become empty strings.
            if (Integer.parseInt(ProfileData.currentquestionnumber) >= 25 || ProfileData.ethnics.size() > 0) {
                isFirstTime = false;
                if (ProfileData.ethnics.size() > 0) {
                    firstEthnicity = ProfileData.ethnics.get(0);
                    setValue(nationalId, ProfileData.ethnics.get(0));
                    // With exactly one saved ethnicity the add button is offered; with two,
                    // showAndHideSecondBlock below hides it again.
                    addAnotherEthnic.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);
                }
                if (ProfileData.ethnics.size() > 1) {
                    secondEthnicity = ProfileData.ethnics.get(1);
                    showAndHideSecondBlock(true);
                    setValue(secondEthnicId, secondEthnicity);
                }
                ProfileData.dataOne = firstEthnicity;
                ProfileData.dataTwo = secondEthnicity;
                Log.e("LOAD Data ", firstEthnicity + " mt " + secondEthnicity + " m");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callback(boolean result) {
        // A null activity means the fragment was detached before the save answered; returning
        // early avoids navigating or building a Toast without a context.
        if (getActivity() == null) {
            return;
        }
        if (result) {
            nextFragment();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any reply with a non-empty NAME extra is taken, while a reply
        // without data or with an empty name leaves the current pick unchanged.
        if (requestCode == 1) {
            if (data != null && data.hasExtra(NAME)) {
                if (!data.getStringExtra(NAME).equals("")) {
                    firstEthnicity = data.getStringExtra(NAME);
                    ProfileData.dataOne = firstEthnicity;
                    // The add button reappears only while the second block is hidden, which keeps
                    // the two from showing together.
                    if (secondLL.getVisibility() == View.GONE) {
                        addAnotherEthnic.setVisibility(View.VISIBLE);
                    }
                    setValue(nationalId, firstEthnicity);
                    next.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == 2) {
            if (data != null && data.hasExtra(NAME)) {
                if (!data.getStringExtra(NAME).equals("")) {
                    secondEthnicity = data.getStringExtra(NAME);
                    ProfileData.dataTwo = secondEthnicity;
                    // Calling this when the block is already visible changes nothing beyond
                    // keeping the add button hidden.
                    showAndHideSecondBlock(true);
                    setValue(secondEthnicId, secondEthnicity);
                }
            }
        }
    }

    /**
     * true shows the second block and hides the add button; false does the reverse, so exactly one
     * of the two is visible after any call.
     */
    private void showAndHideSecondBlock(boolean b) {
        if (b) {
            addAnotherEthnic.setVisibility(View.GONE);
            secondLL.setVisibility(View.VISIBLE);
        } else {
            secondLL.setVisibility(View.GONE);
            addAnotherEthnic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the unselected look. It always clears secondEthnicity, whichever view is passed in.
     */
    private void clearValue(TextView textView) {
        secondEthnicity = "";
        textView.setHint(R.string.ethinic_ques);
        textView.setTextColor(getResources().getColor(R.color.jodiRadioText));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_default_radio_button));
        textView.setPadding(50, 0, 50, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText("");
    }

}
