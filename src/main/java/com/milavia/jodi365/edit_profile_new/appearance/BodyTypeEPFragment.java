/*
 * Shows the body-type question inside CommanForEditProfileActivity, checks the radio button
 * matching the stored "bodytype" answer, and saves the chosen label through SectionOneAPI when the
 * activity's save button is tapped. The radio listener records the previous and current checked
 * ids so RadioButtonStatus can restyle them, and keeps the chosen button's text in selectedAns.
 * SectionOneAPI reports the outcome through callback. On success the fragment sets the app's
 * edit-profile flag, returns RESULT_OK and finishes the activity; on failure it shows a toast.
 */
package com.milavia.jodi365.edit_profile_new.appearance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.AppearanceProfile.PiercingsHaveFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class BodyTypeEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, MyCallBack, View.OnClickListener {
  /**
   * Index given to CreateQuestionHelper.getQuestion for the heading text; the save in onClick
   * sends a different question number, 10.
   */
  private static final int BODY_TYPE_QUESTION_NUMBER = 13;
  private View view;
  private RadioGroup group;
  private RadioButton leanerId, slimId, athleticId, averageId, muscularId, extraPoundId, largerId;
  private TextView bodyTypeTV;
  private Button next;

  /**
   * Ids of the previously and currently checked radio buttons; 0 in both means nothing has been
   * checked yet.
   */
  private int prevActivie = 0;
  private int currentActive = 0;
  private SectionOneAPI sectionOneAPI;
  private boolean isFirstTime = true;
  private String selectedAns = "";
  private String token = "";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_body_type_descibes, container, false);
    defineView(view);
    // loadData must run after defineView because it uses group. It attaches this fragment as
    // listener before checking a button, so the restored answer passes through onCheckedChanged
    // and sets selectedAns and the styling.
    loadData();
    group.setOnCheckedChangeListener(this);
    next.setOnClickListener(this);
    EventTracker.logEvent("Body type edit visited");
    return view;
  }

  private void defineView(View view) {
    bodyTypeTV = view.findViewById(R.id.text_body_type);
    CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
    bodyTypeTV.setText(createQuestionHelper.getQuestion(BODY_TYPE_QUESTION_NUMBER));
    group = view.findViewById(R.id.bodyTypeRadioBox);
    leanerId = view.findViewById(R.id.leanerId);
    slimId = view.findViewById(R.id.slimId);
    athleticId = view.findViewById(R.id.athleticId);
    averageId = view.findViewById(R.id.averageId);
    muscularId = view.findViewById(R.id.muscularId);
    extraPoundId = view.findViewById(R.id.extraPoundId);
    largerId = view.findViewById(R.id.largerId);
    // The save button sits in the host activity's layout, not this fragment's, so it is looked up
    // through getActivity(); the host must contain R.id.save_details.
    next = getActivity().findViewById(R.id.save_details);
    token = ((AppController) getActivity().getApplicationContext()).getToken();
    sectionOneAPI = new SectionOneAPI(this, token);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // On the first check both ids become checkedId, so RadioButtonStatus gets the same id as new
    // and previous. After that the previous id is the last current one: checking slim and then
    // athletic gives prev = slim and current = athletic.
    if (prevActivie == 0 && currentActive == 0) {
      prevActivie = checkedId;
      currentActive = checkedId;
    } else {
      prevActivie = currentActive;
      currentActive = checkedId;
    }
    RadioButtonStatus style = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
    style.setCheckedRadioButtonStyle();
    RadioButton radioButton = this.group.findViewById(checkedId);
    // What gets saved is the button's visible label text, not its id.
    selectedAns = radioButton.getText().toString();

    if (isFirstTime) {
      isFirstTime = false;
    }

  }


  @Override
  public void onResume() {
    super.onResume();
    Log.e("resume", " Resume function");
    isFirstTime = true;
  }

  /**
   * Stores selectedAns under "bodytype" in the host's secData and calls setProgress(4, 2). It then
   * swaps R.id.appearanceSection to a PiercingsHaveFragment, with a back-stack entry named after
   * that class so Back returns here.
   */
  public void nextFragment() {
    ((SectionActivity) getActivity()).secData.put("bodytype", selectedAns);
    ((SectionActivity) getActivity()).setProgress(4, 2);
    PiercingsHaveFragment tattoosHaveFragment = new PiercingsHaveFragment();
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.replace(R.id.appearanceSection, tattoosHaveFragment);
    transaction.addToBackStack(tattoosHaveFragment.getClass().getName());
    transaction.commit();
  }

  @Override
  public void callback(boolean data) {
    // The callback can arrive after the fragment has left its activity; getActivity() is then null
    // and the result is ignored.
    if (getActivity() != null) {
      if (data) {
        EventTracker.logEvent("Body type edit saved");
        ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
        Intent intent = getActivity().getIntent();
        // EditAppearanceActivity refreshes its text only on RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
      } else {
        isFirstTime = true;
        Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onClick(View v) {
    sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
    // Sends question number 10 with the current label; if nothing was checked, selectedAns is
    // still "" and that empty string is what is saved.
    int questionNumber = 10;
    sectionOneAPI.saveDataAppereance(getActivity(), questionNumber, selectedAns);
  }

  private void loadData() {
    try {
      int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
      // This fragment is shown for SELECTEDVALUE 5, so secData here is the ProfileData.appearance
      // map.
      Map<String, Object> data = ((CommanForEditProfileActivity) getActivity()).secData;
      // When currentQuestionNumber is 11 or more but "bodytype" is absent, selectedAns becomes "null". That matches
      // no case, so the leaner button is checked.
      if (currentQuestionNumber >= 11 || (data.containsKey("bodytype") && data.get("bodytype") != null)) {
        isFirstTime = false;
        selectedAns = data.get("bodytype") + "";
        Log.e("Response", selectedAns + " bodytype");
        int id;
        // Maps the stored label to an index from 0 to 6; any other text, including "null", gives
        // -1.
        switch (selectedAns) {
          case "On the leaner side":
            id = 0;
            break;
          case "Slim/slender":
            id = 1;
            break;
          case "Athletic/toned":
            id = 2;
            break;
          case "Average/medium build":
            id = 3;
            break;
          case "Muscular/brawny":
            id = 4;
            break;
          case "A few extra pounds":
            id = 5;
            break;
          case "On the larger side":
            id = 6;
            break;
          default:
            id = -1;
            break;
        }

        // Starting from the leaner id means -1, or any index without a case, leaves the leaner
        // button as the one to check.
        int resId = R.id.leanerId;
        switch (id) {
          case 0:
            resId = R.id.leanerId;
            break;
          case 1:
            resId = R.id.slimId;
            break;
          case 2:
            resId = R.id.athleticId;
            break;
          case 3:
            resId = R.id.averageId;
            break;
          case 4:
            resId = R.id.muscularId;
            break;
          case 5:
            resId = R.id.extraPoundId;
            break;
          case 6:
            resId = R.id.largerId;
            break;

        }
        // Clearing and re-adding the listener leaves this fragment attached, so check(resId) fires
        // onCheckedChanged and fills selectedAns from the restored answer.
        group.setOnCheckedChangeListener(null);
        group.setOnCheckedChangeListener(this);
        group.check(resId);
      }
    } catch (NullPointerException e) {
      // On a NullPointerException the stack trace is printed and no button is checked, so
      // selectedAns stays as it was.
      e.printStackTrace();
    }
  }
}
