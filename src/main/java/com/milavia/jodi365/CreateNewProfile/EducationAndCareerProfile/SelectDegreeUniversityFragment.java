/*
 * Lets the user pick a degree and a university, optionally a second degree and university, and
 * whether colleges are revealed, then saves them. Each picker field opens SearchInListActivity
 * with request code 1 or 2 for its row, and onActivityResult copies the returned extra into the
 * styled TextView and into degree1/college1/degree2/college2, which are the strings sent on save.
 * The Next and help views belong to the host activity's layout but are routed through this
 * fragment's onClick. Next builds the degree and college lists for SectionOneAPI.saveEdu, and
 * callback either moves on to CurrentEmploymentFragment or shows a toast. Earlier answers are
 * prefilled from ProfileData unless the application's isEducationModified flag is set.
 */
package com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile;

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

import androidx.appcompat.widget.SwitchCompat;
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
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectDegreeUniversityFragment extends Fragment implements View.OnClickListener, MyCallBack {

    private View view;
    private TextView selectDegreeId1, selectUniversityId1, selectDegreeId2, selectUniversityId2;
    private SwitchCompat revealUniversitySwitch;
    private LinearLayout secondDegreeLayout;
    private LinearLayout universityPrivacyPolicy;
    private Button next, deleteLayout2, addAnother1;
    private ImageView helpDegreeIV;
    /**
     * Passed to CreateQuestionHelper.getQuestion to get the heading text shown above the pickers.
     */
    private static final int SELECT_DEGREE_QUESTION_NUMBER = 17;
    private TextView degreeQuestionTV;
    private boolean isFirstTime = true;

    private SectionOneAPI sectionOneAPI;

    private List<String> degrees, colleges;
    private String token = "";

    /**
     * revealCollege holds "1" when the reveal switch is on and "0" otherwise. The degree and
     * college strings, not the TextView texts, are what Next sends.
     */
    private String revealCollege = "0", edulevel = "", degree1="", degree2="", college1="", college2="";

    /**
     * Intent extra keys shared with SearchInListActivity in both directions; TYPE carries the
     * DEGREE or UNIVERSITY key itself so the picker knows which list to search.
     */
    public static final String DEGREE = "deg";
    public static final String UNIVERSITY = "univ";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_select_degree_university, container, false);
        // Views and lists must exist before loadData, which writes into both.
        defineView(view);



        // When the flag is set it is consumed here, so this creation skips prefilling and the next
        // one loads from ProfileData again.
        if(((AppController) getActivity().getApplicationContext()).isEducationModified){
            ((AppController) getActivity().getApplicationContext()).isEducationModified = false;
        }else{
            loadData();
        }
        // Expects arguments to be set. A non-empty highestedulevel argument overrides the level
        // loaded from ProfileData just above, because it is applied afterwards.
        Bundle b1 = this.getArguments();
        String highest = "";
        if(!b1.getString("highestedulevel", "").equals(""))
            highest = b1.getString("highestedulevel");
        if(!highest.equals(""))
            edulevel = highest;

        selectDegreeId1.setOnClickListener(this);
        selectUniversityId1.setOnClickListener(this);
        selectDegreeId2.setOnClickListener(this);
        selectUniversityId2.setOnClickListener(this);
        addAnother1.setOnClickListener(this);
        deleteLayout2.setOnClickListener(this);
        // The switch's value is read on click rather than through a checked-change listener, so
        // revealCollege follows only user taps and the prefill in loadData.
        revealUniversitySwitch.setOnClickListener(this);
        // next and helpDegreeIV are activity views, so setting the listener here replaces any
        // listener set on them before.
        next.setOnClickListener(this);
        helpDegreeIV.setOnClickListener(this);
        EventTracker.logEvent("Degrees visited");
        return view;
    }

    private void defineView(View view) {

        degreeQuestionTV = view.findViewById(R.id.text_degree);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        degreeQuestionTV.setText(createQuestionHelper.getQuestion(SELECT_DEGREE_QUESTION_NUMBER));

        selectDegreeId1 = view.findViewById(R.id.selectDegreeId1);
        selectUniversityId1 = view.findViewById(R.id.selectUniversityId1);
        addAnother1 = view.findViewById(R.id.addAnother1);
        selectDegreeId2 = view.findViewById(R.id.selectDegreeId2);
        selectUniversityId2 = view.findViewById(R.id.selectUniversityId2);
        secondDegreeLayout = view.findViewById(R.id.secondDegreeLayout);
        deleteLayout2 = view.findViewById(R.id.deleteLayout2);
        revealUniversitySwitch = view.findViewById(R.id.hideUniversityId);
        universityPrivacyPolicy = view.findViewById(R.id.universityPrivacyPolicy);
        // Next is hidden until a complete first row exists, either from prefill or from picker
        // results.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpDegreeIV = getActivity().findViewById(R.id.helpeduandcareer);

        // The app token authorises SectionOneAPI. The fragment passes itself as the MyCallBack
        // whose callback handles the save result.
        token = ((AppController) getActivity().getApplicationContext()).getToken();

        sectionOneAPI = new SectionOneAPI(this, token);

        degrees = new ArrayList<>();
        colleges = new ArrayList<>();

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.addAnother1:
                addAnother1.setVisibility(View.GONE);
                secondDegreeLayout.setVisibility(View.VISIBLE);
                deleteLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.deleteLayout2:
                secondDegreeLayout.setVisibility(View.GONE);
                addAnother1.setVisibility(View.VISIBLE);
                setClear(selectDegreeId2);
                setClear(selectUniversityId2);
                next.setVisibility(View.VISIBLE);
                break;
            case R.id.helpeduandcareer:
                ((AppController)getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 19);
                intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
                break;
            // The switch has already toggled by the time the click arrives, so isChecked gives the
            // new state.
            case R.id.hideUniversityId:
                revealCollege = "0";
                if(revealUniversitySwitch.isChecked()){
                    revealCollege = "1";
                }
                break;
            case R.id.nextQues:
                degrees.clear();
                colleges.clear();
                degrees.add(degree1);
                colleges.add(college1);
                // A hidden second row drops its values even if they were picked before it was
                // hidden.
                if(secondDegreeLayout.getVisibility() == View.GONE){
                    degree2 = "";
                    college2 = "";
                }
                // Blank second entries are left out independently. For example, a second degree
                // with no second college gives degrees of size 2 and colleges of size 1.
                if(!degree2.equals(""))
                    degrees.add(degree2);
                if(!college2.equals(""))
                    colleges.add(college2);

                sectionOneAPI.saveEdu(getActivity(), 15, edulevel,degrees, colleges, revealCollege);
                break;
            case R.id.selectDegreeId1:
                intent = new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(DEGREE, selectDegreeId1.getText().toString());
                intent.putExtra(TYPE,DEGREE);
                // The current education level goes along so the degree picker can use it. Only the
                // first row's degree picker sends it.
                intent.putExtra(NAME, edulevel);
                startActivityForResult(intent, 1);
                break;
            case R.id.selectUniversityId1:
                intent = new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(UNIVERSITY, selectUniversityId1.getText().toString().trim());
                intent.putExtra(TYPE, UNIVERSITY);
                startActivityForResult(intent, 1);
                break;

            case R.id.selectDegreeId2:
                intent = new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(DEGREE, selectDegreeId2.getText().toString());
                intent.putExtra(TYPE, DEGREE);
                startActivityForResult(intent, 2);
                // Keeps the second row and its delete button visible and the add-another button
                // hidden while the picker is open.
                addAnother(selectDegreeId2, selectUniversityId2, 2, null, deleteLayout2);
                break;
            case R.id.selectUniversityId2:
                intent = new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(UNIVERSITY, selectUniversityId2.getText().toString().trim());
                intent.putExtra(TYPE, UNIVERSITY);
                startActivityForResult(intent, 2);
                addAnother(selectDegreeId2, selectUniversityId2, 2, null, deleteLayout2);
                break;
        }
    }

    /**
     * The id chooses which button is touched, so callers pass null for the other one. For row 1
     * the add-another button is shown only when both texts are non-empty. With an empty text
     * nothing changes, so it is never hidden from here. Row 2 reveals the second row and its
     * delete button.
     */
    private void addAnother(TextView selectDegree, TextView selectUniversity, int id, Button addAnother, Button deleteAnother) {

        int lengthDegree = selectDegree.getText().length();
        int lengthUniversity = selectUniversity.getText().length();
        if(id == 1 && lengthDegree > 0 && lengthUniversity > 0){
            addAnother.setVisibility(View.VISIBLE);
        }
        else if(id == 2){
            deleteAnother.setVisibility(View.VISIBLE);
            addAnother1.setVisibility(View.GONE);
            secondDegreeLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Styles the field as a made selection: white text, tick icon on the right, selected
     * background. It then sets the text, so the text is always last.
     */
    private void setValue(TextView text, String val){
        text.setTextColor(getResources().getColor(R.color.white));
        text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        text.setBackground(getResources().getDrawable( R.drawable.round_selected_radio_button ));
        text.setPadding( 50, 0 , 50, 0 );
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setText(val);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    /**
     * Replacing inside educationAndCareerSection with a back-stack entry lets Back return to this
     * screen. commitAllowingStateLoss lets the commit go through even if the activity has already
     * saved its state when the result arrives.
     */
    private void nextFragment() {
        isFirstTime = false;
        ((EducationAndCareerActivity) getActivity()).setProgress(4, 1);

        CurrentEmploymentFragment currentEmploymentFragment = new CurrentEmploymentFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.educationAndCareerSection, currentEmploymentFragment);
        fragmentTransaction.addToBackStack(currentEmploymentFragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean success) {
        // The result may arrive after the fragment has detached; without an activity there is
        // nothing to advance or toast on.
        if(getActivity() == null){
            return;
        }
        if(success){
            EventTracker.logEvent("Degrees saved");
            nextFragment();
        }else{
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            // Both sides of the || need a non-empty college list, so that alone decides entry.
            // parseInt still runs first, and a null or non-numeric question number throws
            // NumberFormatException, which is caught below and skips prefilling entirely.
            if (Integer.parseInt(ProfileData.currentquestionnumber) >= 16 && ProfileData.colleges.size() > 0 || (ProfileData.colleges.size() > 0 )) {
                degrees.clear();
                colleges.clear();
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                // A missing key makes toString throw NullPointerException. It is caught below,
                // leaving whatever was assigned before it.
                edulevel = ProfileData.education.get("highestedulevel").toString();
                revealCollege = ProfileData.education.get("revealcolleges").toString();
                // Any value other than "1" or "0" leaves the switch at its layout default while
                // revealCollege keeps that value.
                if (revealCollege.equals("1")) {
                    revealUniversitySwitch.setChecked(true);
                } else if (revealCollege.equals("0")) {
                    revealUniversitySwitch.setChecked(false);
                }
                Log.e("LOAD Data ", edulevel+" edu-level");
                if (ProfileData.colleges.size() > 0) {
                    int i = 0;
                    // Only the first two entries fill rows; later entries are iterated but
                    // ignored.
                    for (Map map : ProfileData.colleges) {

                        String deg = map.get("degree").toString();
                        String col = map.get("college").toString();

                        if (i == 0) {
                            degree1 = deg;
                            college1 = col;
                            setValue(selectDegreeId1, deg);
                            setValue(selectUniversityId1, col);
                            // Both first-row fields were just filled, so this shows the
                            // add-another button unless a field came back empty.
                            addAnother(selectDegreeId1, selectUniversityId1, 1, addAnother1, null);

                        } else if (i == 1) {
                            degree2 = deg;
                            college2 = col;
                            setValue(selectDegreeId2, deg);
                            setValue(selectUniversityId2, col);
                            // Filling the second row also reveals it, hides add-another and shows
                            // the delete button.
                            addAnother(selectDegreeId2, selectUniversityId2, 2, null, deleteLayout2);

                        }

                        i++;
                    }

                }
            }
        }catch (NullPointerException | NumberFormatException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the first row, 2 the second. A null intent or a blank extra leaves
        // that field unchanged.
        if (requestCode == 1) {
            if(data!=null && data.hasExtra(DEGREE) && !data.getStringExtra(DEGREE).equals("")){
                setValue(selectDegreeId1, data.getStringExtra(DEGREE));
                degree1 = data.getStringExtra(DEGREE);
                // While the second row is shown, add-another stays hidden, so it is refreshed only
                // when the row is closed.
                if(secondDegreeLayout.getVisibility() == View.GONE) {
                    addAnother(selectDegreeId1, selectUniversityId1, 1, addAnother1, null);
                }
            }

            if(data!=null && data.hasExtra(UNIVERSITY) && !data.getStringExtra(UNIVERSITY).equals("")){
                setValue(selectUniversityId1, data.getStringExtra(UNIVERSITY));
                college1 = data.getStringExtra(UNIVERSITY);
                if(secondDegreeLayout.getVisibility() == View.GONE) {
                    addAnother(selectDegreeId1, selectUniversityId1, 1, addAnother1, null);
                }
            }
            // Checked after both extras are applied because one result may carry only a degree or
            // only a university. Next shows only when both first-row texts are non-empty.
            if(selectDegreeId1.getText().toString().equals("") || selectUniversityId1.getText().toString().equals("")){
                next.setVisibility(View.GONE);
            }
            else {
                next.setVisibility(View.VISIBLE);
            }
        }
        else if (requestCode == 2) {
            if(data!=null && data.hasExtra(DEGREE) && !data.getStringExtra(DEGREE).equals("")){
                degree2 = data.getStringExtra(DEGREE);
                setValue(selectDegreeId2, data.getStringExtra(DEGREE));
                // Next is hidden when the second row is half filled. For example, degree2 "X" with
                // college2 "" hides it until a university is picked, and a later university result
                // with degree2 set shows it again.
                if (degree2.length()>0 && college2.length() ==0)
                    next.setVisibility(View.GONE);
                else
                    next.setVisibility(View.VISIBLE);
            }

            if(data!=null && data.hasExtra(UNIVERSITY) && !data.getStringExtra(UNIVERSITY).equals("")){
                college2 = data.getStringExtra(UNIVERSITY);
                setValue(selectUniversityId2, data.getStringExtra(UNIVERSITY));
                if (degree2.length()==0 && college2.length() >0)
                    next.setVisibility(View.GONE);
                else
                    next.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears both degree2 and college2 whichever view is passed, then resets the view to the
     * unselected style with no icon and empty text. That is why the delete button calls it once
     * per second-row view.
     */
    void setClear(TextView text){
        degree2 = "";
        college2 = "";
        text.setTextColor(getResources().getColor(R.color.white));
        text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        text.setBackground(getResources().getDrawable( R.drawable.round_default_radio_button ));
        text.setPadding( 50, 0 , 50, 0 );
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setText("");
    }

}
