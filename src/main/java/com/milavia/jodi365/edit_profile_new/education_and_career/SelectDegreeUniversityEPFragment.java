/*
 * Lets the user edit up to two degree and university pairs, plus a switch that sets the
 * revealcolleges value, and saves them through SectionOneAPI. On creation it fills the rows from
 * ProfileData, unless the app-level isEducationModified flag is set, in which case it only clears
 * that flag. Tapping a field opens SearchInListActivity with request code 1 for the first row or 2
 * for the second. onActivityResult copies the picked text into both the view and the
 * degree/college fields. The host's save button turns those fields into lists for saveEdu, and the
 * API's answer arrives in callback, which either finishes the activity or shows an error toast.
 */
package com.milavia.jodi365.edit_profile_new.education_and_career;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectDegreeUniversityEPFragment extends Fragment implements View.OnClickListener, MyCallBack{

    /**
     * Passed to CreateQuestionHelper.getQuestion to get the heading text shown above the rows.
     */
    private static final int SELECT_DEGREE_QUESTION_NUMBER = 17;
    private View view;
    private TextView degreeQuestionTV, selectDegreeId1, selectDegreeId2, selectUniversityId1, selectUniversityId2;
    private Button addAnother1, next, deleteLayout2;
    private LinearLayout secondDegreeLayout, universityPrivacyPolicy;
    private boolean isFirstTime = true;
    private SwitchCompat hideUniversityId;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    /**
     * Becomes "1" when the switch is checked and "0" when it is not; it is sent unchanged to
     * saveEdu.
     */
    private String revealCollege = "0";
    private String edulevel = "";
    /**
     * degree1/college1 belong to the first row and degree2/college2 to the second. An empty string
     * means nothing is chosen. These fields, not the TextView text, are what the save step sends.
     */
    private String degree1 = "";
    private String degree2 = "";
    private String college1 = "";
    private String college2 = "";
    /**
     * Both lists are rebuilt from the four fields on every save.
     */
    private List<String> degrees, colleges;

    /**
     * Intent extra keys shared with SearchInListActivity. DEGREE and UNIVERSITY carry the current
     * value out and the picked value back, TYPE names which list to show, and NAME carries the
     * education level.
     */
    public static final String DEGREE = "deg";
    public static final String UNIVERSITY = "univ";
    public static final String TYPE = "type";
    public static final String NAME = "name";

    public SelectDegreeUniversityEPFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_degree_university, container, false);
        defineView(view);
        // Whether or not the flag was set, edulevel may still be overridden from the fragment
        // arguments below.
        if(((AppController) getActivity().getApplicationContext()).isEducationModified) {
            ((AppController) getActivity().getApplicationContext()).isEducationModified = false;
        } else {
            loadData();
        }
        // The fragment must be created with a non-null arguments Bundle, because getString is
        // called on it directly. An empty or missing "highestedulevel" keeps whatever loadData
        // set.
        Bundle data = getArguments();
        if (!data.getString("highestedulevel", "").equals("")) {
            edulevel = data.getString("highestedulevel")  ;
        }
        selectDegreeId1.setOnClickListener(this);
        selectUniversityId1.setOnClickListener(this);

        selectDegreeId2.setOnClickListener(this);
        selectUniversityId2.setOnClickListener(this);
        addAnother1.setOnClickListener(this);
        deleteLayout2.setOnClickListener(this);

        hideUniversityId.setOnClickListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Degrees edit visited");
        return view;
    }

    private void defineView(View view) {
        degreeQuestionTV = view.findViewById(R.id.text_degree);
        CreateQuestionHelper cqh = new CreateQuestionHelper();
        degreeQuestionTV.setText(cqh.getQuestion(SELECT_DEGREE_QUESTION_NUMBER));
        selectDegreeId1 = view.findViewById(R.id.selectDegreeId1);
        selectUniversityId1 = view.findViewById(R.id.selectUniversityId1);
        addAnother1 = view.findViewById(R.id.addAnother1);

        selectDegreeId2 = view.findViewById(R.id.selectDegreeId2);
        selectUniversityId2 = view.findViewById(R.id.selectUniversityId2);
        secondDegreeLayout = view.findViewById(R.id.secondDegreeLayout);

        deleteLayout2 = view.findViewById(R.id.deleteLayout2);
        hideUniversityId = view.findViewById(R.id.hideUniversityId);
        universityPrivacyPolicy = view.findViewById(R.id.universityPrivacyPolicy);
        // The save button lives in the host activity's layout, not in this fragment's view, so the
        // host must contain save_details.
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // This fragment is passed as the MyCallBack, so the result of each save comes back through
        // callback.
        sectionOneAPI = new SectionOneAPI(this,token);

        degrees = new ArrayList<>();
        colleges = new ArrayList<>();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addAnother1:
                addAnother1.setVisibility(View.GONE);
                secondDegreeLayout.setVisibility(View.VISIBLE);
                deleteLayout2.setVisibility(View.VISIBLE);
                break;
            // Removing the second row also empties degree2 and college2, via setClear. The save
            // button is shown again because the first row alone is enough to save.
            case R.id.deleteLayout2:
                secondDegreeLayout.setVisibility(View.GONE);
                addAnother1.setVisibility(View.VISIBLE);
                setClear(selectDegreeId2);
                setClear(selectUniversityId2);
                next.setVisibility(View.VISIBLE);
                break;
            // Only the first degree picker receives the education level under NAME. Request code 1
            // routes the result to the first row.
            case R.id.selectDegreeId1:
                Intent selectDegreeIntent = new Intent(getActivity(), SearchInListActivity.class);
                selectDegreeIntent.putExtra(DEGREE, selectDegreeId1.getText().toString());
                selectDegreeIntent.putExtra(TYPE, DEGREE);
                selectDegreeIntent.putExtra(NAME, this.edulevel);
                startActivityForResult(selectDegreeIntent, 1);
                break;
            case R.id.selectDegreeId2:
                Intent selectDegreeIntent2 = new Intent(getActivity(), SearchInListActivity.class);
                selectDegreeIntent2.putExtra(DEGREE, selectDegreeId2.getText().toString());
                selectDegreeIntent2.putExtra(TYPE, DEGREE);
                startActivityForResult(selectDegreeIntent2, 2);
                // The second row and its delete button are made visible right away, before any
                // result comes back.
                addAnother(selectDegreeId2, selectUniversityId2,2, null, deleteLayout2);
                break;
            case R.id.selectUniversityId1:
                Intent universityIntent = new Intent(getActivity(), SearchInListActivity.class);
                universityIntent.putExtra(UNIVERSITY, selectUniversityId1.getText().toString().trim());
                universityIntent.putExtra(TYPE, UNIVERSITY);
                startActivityForResult(universityIntent, 1);
                break;
            case R.id.selectUniversityId2:
                Intent universityIntent1 = new Intent(getActivity(), SearchInListActivity.class);
                universityIntent1.putExtra(UNIVERSITY, selectUniversityId2.getText().toString().trim());
                universityIntent1.putExtra(TYPE, UNIVERSITY);
                startActivityForResult(universityIntent1, 2);
                addAnother(selectDegreeId2, selectUniversityId2,2, null, deleteLayout2);
                break;
            case R.id.hideUniversityId:
                if(hideUniversityId.isChecked()) {
                    this.revealCollege = "1";
                } else {
                    this.revealCollege = "0";
                }
                break;
            // degree1 and college1 are always added, even when empty. The second pair is added
            // only if its row is visible and each value is non-empty. For example, if the row is
            // hidden while degree2 is "MSc", both second values are reset and each list has one
            // entry. If degree2 is set but college2 is empty, degrees gets two entries and
            // colleges gets one.
            case R.id.save_details:
                // start from empty lists so a retried save does not send duplicates
                degrees.clear();
                colleges.clear();
                degrees.add(degree1);
                colleges.add(college1);
                if(secondDegreeLayout.getVisibility() == View.GONE) {
                    college2 = ""; degree2="";
                }
                if(!degree2.equals("")) {
                    degrees.add(degree2);
                }

                if(!college2.equals("")) {
                    colleges.add(college2);
                }
                sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                // The result comes back asynchronously in callback; the activity stays open until
                // then.
                sectionOneAPI.saveEdu(getActivity(), 15, edulevel, degrees, colleges, revealCollege);
                break;
            default:
                break;
        }
    }

    /**
     * For slot 1, addButton must be non-null and is shown only when both fields have text. For slot
     * 2, deleteButton must be non-null and the second row is revealed. Any other slot does nothing.
     */
    private void addAnother(TextView degreeView, TextView universityView, int slot, Button addButton, Button deleteButton){
        int degreeLength = degreeView.getText().length();
        int universityLength = universityView.getText().length();
        // For slot 1, the add button is only ever shown here, never hidden. For example, degree
        // "BSc" with an empty university leaves it as it was.
        if(slot == 1 && degreeLength > 0 && universityLength > 0){
            addButton.setVisibility(View.VISIBLE);
        }else if(slot == 2) {
            deleteButton.setVisibility(View.VISIBLE);
            addAnother1.setVisibility(View.GONE);
            secondDegreeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only changes the view's look and text: white text, a tick icon and the selected background.
     * Callers must set degree1, college1, degree2 or college2 themselves.
     */
    private void setValue(TextView tv, String value) {
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        tv.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        tv.setPadding(50,0, 50, 0);
        tv.setGravity((Gravity.CENTER_VERTICAL));
        tv.setText(value);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    private void nextFragment() {
        isFirstTime = false;
        ((SectionActivity) getActivity()).setProgress(4,1);

        Fragment fragment = new SelectDegreeUniversityEPFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.educationAndCareerSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public void callback(boolean status) {
        // Returns early once the fragment is detached, because every step below needs the
        // activity.
        if (getActivity() == null) {
            return;
        }

        if (status) {
            EventTracker.logEvent("Degrees edit saved");
            ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
            // On success the activity's own launching intent is handed back with RESULT_OK. On
            // failure the screen stays open so the user can tap save again.
            Intent data = getActivity().getIntent();
            // Activity finished ok, return the data
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }


    private void loadData() {
        try {
            // The condition holds whenever ProfileData.colleges is non-empty, whatever the
            // question number is. The question number is still parsed first.
            if ((Integer.parseInt(ProfileData.currentquestionnumber) >= 16  && ProfileData.colleges.size() > 0) || ProfileData.colleges.size() > 0) {
                int index=0;
                degrees.clear();
                colleges.clear();
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                // The education map needs both keys. A missing key raises the NullPointerException
                // caught below, which leaves the fields assigned so far in place.
                edulevel = ProfileData.education.get("highestedulevel").toString();
                revealCollege = ProfileData.education.get("revealcolleges").toString();

                // Any value other than "1" or "0" leaves the switch as it is.
                if (revealCollege.equals("1")) {
                    hideUniversityId.setChecked(true);
                } else if (revealCollege.equals("0")) {
                    hideUniversityId.setChecked(false);
                }

                Log.e("LOAD Data ", edulevel + " edu-level");
                if(ProfileData.colleges.size() > 0) {
                    // Only the first two entries are shown; index stops matching from the third
                    // entry on, so later entries are ignored.
                    for (Map college : ProfileData.colleges) {
                        String degree = college.get("degree").toString();
                        String university = college.get("college").toString();
                        if(index == 0) {
                            degree1 = degree;
                            college1 = university;
                            setValue(selectDegreeId1, degree);
                            setValue(selectUniversityId1, university);
                            addAnother(selectDegreeId1, selectUniversityId1,1, addAnother1, null);
                        } else if(index == 1) {
                            degree2 = degree;
                            college2 = university;
                            setValue(selectDegreeId2, degree);
                            setValue(selectUniversityId2, university);
                            addAnother(selectDegreeId2, selectUniversityId2,2, null, deleteLayout2);
                        }
                        index++;
                    }
                }
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Only the presence of a non-empty extra decides whether a row
        // changes, so a return with no extra keeps the previous choice.
        if(requestCode == 1) {
            if (data != null && data.hasExtra(DEGREE)) {
                if (!data.getStringExtra(DEGREE).equals("")) {
                    setValue(selectDegreeId1, data.getStringExtra(DEGREE));
                    degree1 = data.getStringExtra(DEGREE);
                    // While the second row is hidden, the add button appears once both first-row
                    // views hold text.
                    if (secondDegreeLayout.getVisibility() == View.GONE) {
                        addAnother(selectDegreeId1, selectUniversityId1,1, addAnother1, null);
                    }
                }
            }
            if (data != null && data.hasExtra(UNIVERSITY)) {
                if (!data.getStringExtra(UNIVERSITY).equals("")) {
                    setValue(selectUniversityId1, data.getStringExtra(UNIVERSITY));
                    college1 = data.getStringExtra(UNIVERSITY);
                    if (secondDegreeLayout.getVisibility() == View.GONE) {
                        addAnother(selectDegreeId1, selectUniversityId1,1, addAnother1, null);
                    }
                }
            }
            // The save button is visible only when both first-row views hold text. For example,
            // degree "BSc" with an empty university hides it.
            if (selectDegreeId1.getText().toString().equals("") || selectUniversityId1.getText().toString().equals("")) {
                next.setVisibility(View.GONE);
            } else {
                next.setVisibility(View.VISIBLE);
            }
        } else if(requestCode == 2) {
            if (data != null && data.hasExtra(DEGREE)) {
                if (!data.getStringExtra(DEGREE).equals("")) {
                    degree2 = data.getStringExtra(DEGREE);
                    setValue(selectDegreeId2, data.getStringExtra(DEGREE));
                    if (degree2.length() > 0 && college2.length() == 0) {
                        next.setVisibility(View.GONE);
                    } else {
                        next.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (data != null && data.hasExtra(UNIVERSITY)) {
                if (!data.getStringExtra(UNIVERSITY).equals("")) {
                    college2 = data.getStringExtra(UNIVERSITY);
                    setValue(selectUniversityId2, data.getStringExtra(UNIVERSITY));
                    next.setVisibility(View.VISIBLE);
                    if (degree2.length() == 0 && college2.length() > 0) {
                        next.setVisibility(View.GONE);
                    } else {
                        next.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Clears the style and text of the given view, but always empties both degree2 and college2
     * whichever view is passed, so it only fits second-row views.
     */
    void setClear(TextView tv) {
        degree2 = "";
        college2 = "";
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv.setBackground(getResources().getDrawable(R.drawable.round_default_radio_button));
        tv.setPadding(50,0, 50, 0);
        tv.setGravity((Gravity.CENTER_VERTICAL));
        tv.setText("");
    }
}
