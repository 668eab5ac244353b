/*
 * Lets a user edit a second spoken language and their fluency in it, on a screen hosted by
 * CommanForEditProfileActivity. onCreateView wires the views and prefills the choice from the
 * activity's secData and ProfileData.languages, then reads the mother tongue and English fluency
 * passed in the arguments. Tapping the language label opens SearchInListActivity, whose result
 * arrives in onActivityResult, and checking a fluency radio button fills selectFluency. The
 * activity's save button builds a set of language JSON objects and hands it to the activity and to
 * SectionOneAPI.saveDataSocio, and callback closes the activity on success.
 */
package com.milavia.jodi365.edit_profile_new.socio_cultural_background;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.CommunityCasteFragment;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherLanguageEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    /**
     * Passed to CreateQuestionHelper.getQuestion to get the prompt shown above the language
     * picker.
     */
    private static final int OTHER_LANGUAGE_QUESTION_NUMBER = 30;

    /**
     * Raised in onResume and cleared on the next fluency change, so only the first change after
     * each resume pushes the language set to the activity in onCheckedChanged.
     */
    boolean isFirstTime = false;
    private SectionOneAPI sectionOneAPI;
    private TextView otherLangTV;
    private RadioGroup group;
    private RadioButton fluency1Id, fluency2Id, fluency3Id, fluency4Id, fluency5Id;
    private TextView otherLanguageId;
    private LinearLayout fluencyLL;
    /**
     * prevActivie and currentActive hold radio button ids, where 0 means nothing has been checked
     * yet; RadioButtonStatus is given the previous id along with the new one.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    private ScrollView scrollView;
    private Button next;
    private String token = "";
    /**
     * The chosen language and its fluency label both start empty, are filled by loadData,
     * onActivityResult or onCheckedChanged, and are concatenated into JSON strings on save.
     */
    private String selectedAns = "";
    private String selectFluency = "";
    /**
     * Mother tongue and English fluency come from the fragment arguments "mother" and "english";
     * an empty argument leaves the field as an empty string.
     */
    private String motherTounge = "";
    private String englishFluency = "";
    /**
     * Intent extra keys used with SearchInListActivity: TYPE and LANGUAGE go out with the request,
     * and NAME is read from the result.
     */
    public static final String TYPE = "type";
    public static final String LANGUAGE = "language";
    public static final String NAME = "name";
    View view;


    public OtherLanguageEPFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_other_language, container, false);
        defineView(view);
        // loadData runs before the arguments below are read, so during the prefill motherTounge
        // and englishFluency are still empty.
        loadData();
        Bundle bundle = getArguments();
        // getArguments() is dereferenced without a check, so this fragment must be created with an
        // arguments bundle.
        if (!bundle.getString("mother", "").equals("")) {
            motherTounge = bundle.getString("mother");
        }
        if (!bundle.getString("english", "").equals("")) {
            englishFluency = bundle.getString("english");
        }
        group.setOnCheckedChangeListener(this);
        otherLanguageId.setOnClickListener(this);

        next.setOnClickListener(this);
        return view;
    }


    private void defineView(View view) {
        otherLangTV = view.findViewById(R.id.text_other_language);
        CreateQuestionHelper otherLangQ = new CreateQuestionHelper();
        otherLangTV.setText(otherLangQ.getQuestion(OTHER_LANGUAGE_QUESTION_NUMBER));
        otherLanguageId = view.findViewById(R.id.otherLanguageId);
        group = view.findViewById(R.id.otherFluencyRadioBox);
        fluency1Id = view.findViewById(R.id.fluency1Id);
        fluency2Id = view.findViewById(R.id.fluency2Id);
        fluency3Id = view.findViewById(R.id.fluency3Id);
        fluency4Id = view.findViewById(R.id.fluency4Id);
        fluencyLL = view.findViewById(R.id.fluencyLL);
        // The scroll view and the save button belong to the hosting activity's layout, not this
        // fragment's view, so defineView needs the fragment attached to its activity.
        scrollView = getActivity().findViewById(R.id.primaryLivingScroll);
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // This fragment is passed as the MyCallBack, so SectionOneAPI reports the save result
        // through callback.
        sectionOneAPI = new SectionOneAPI(this, token);
    }






    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.otherLanguageId){
            Intent intent = new Intent(getActivity(), SearchInListActivity.class);
            intent.putExtra(LANGUAGE, otherLanguageId.getText().toString());
            intent.putExtra("from", "other");
            intent.putExtra(TYPE, "language");
            // Request code 1 is the code onActivityResult checks; the label's current text is sent
            // under LANGUAGE.
            startActivityForResult(intent, 1);
        }
        else if (v.getId() == R.id.save_details) {
            Set language = new HashSet<>();
            JSONObject motherTongue = null;
            JSONObject selectedLanguage = null;
            try {
                // Keys are unquoted, which org.json's parser accepts. Example: mother tongue
                // Hindi, English fluency "Complete fluency", and Tamil chosen at "can hold a
                // simple conversation" give three objects: Hindi with fluency "mother tongue /
                // native language", English with "complete fluency", and Tamil. A mother tongue of
                // "English" skips the separate English object and gives two.
                motherTongue = new JSONObject("{language:\"" + motherTounge + "\",fluency:\"mother tongue \\/ native language\"}");
                if (!motherTounge.equals("English")) {
                    JSONObject englishObject = new JSONObject("{language:\"English\",fluency:\"" + englishFluency.toLowerCase() + "\"}");
                    language.add(englishObject);
                }
                selectedLanguage = new JSONObject("{language:\"" + selectedAns + "\",fluency:\"" + selectFluency.toLowerCase() + "\"}");
            } catch (JSONException e) {
                // On a parse failure the exception is only printed, and any object still null is
                // added to the set below as null.
                e.printStackTrace();
            }
            language.add(motherTongue);
            language.add(selectedLanguage);
            ((CommanForEditProfileActivity) getActivity()).setLangs(language);

            // Stored caste entries are copied into a set so that saveDataSocio receives languages
            // and castes together in one call.
            Set<Object> cast = new HashSet<>();
            for (int i = 0; i < ProfileData.caste.size(); i++) {
                cast.add(ProfileData.caste.get(i));
            }
            sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
            // The outcome comes back asynchronously in callback, not from this call.
            sectionOneAPI.saveDataSocio(getActivity(), 23, language, cast);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first check gives both ids checkedId, and later checks shift the old current into
        // prevActivie. For example, checking A then B leaves prevActivie = A and currentActive =
        // B.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        new RadioButtonStatus(this.group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();
        RadioButton radioButton = group.findViewById(checkedId);
        selectFluency = radioButton.getText().toString();
        // Line breaks in the radio label become spaces so the saved fluency is a single line, and
        // selectedAns gets the same treatment.
        selectFluency = selectFluency.replace("\n", " ");
        selectedAns = selectedAns.replace("\n", " ");

        scrollFocusDown();

        // Only the first change after onResume rebuilds the language set, the same way the save
        // branch of onClick does, and passes it to the activity. loadData's programmatic check
        // runs in onCreateView, before onResume, while this flag is false, so it does not reach
        // here.
        if (isFirstTime){
            isFirstTime = false;
            Set language = new HashSet<>();
            JSONObject motherTongue = null;
            JSONObject selectedLanguage = null;
            try {
                motherTongue = new JSONObject("{language:\"" + motherTounge + "\",fluency:\"mother tongue \\/ native language\"}");
                if (!motherTounge.equals("English")) {
                    JSONObject englishObject = new JSONObject("{language:\"English\",fluency:\"" + englishFluency.toLowerCase() + "\"}");
                    language.add(englishObject);
                }
                selectedLanguage = new JSONObject("{language:\"" + selectedAns + "\",fluency:\"" + selectFluency.toLowerCase() + "\"}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            language.add(motherTongue);
            language.add(selectedLanguage);
            ((CommanForEditProfileActivity) getActivity()).setLangs(language);
        }

    }

    private void scrollFocusDown() {
        // Posting defers fullScroll until after the pending layout pass, so newly shown content is
        // counted in the scroll range.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    @Override
    public void callback(boolean isSuccess) {
        // If the fragment has lost its activity by the time the save answers, nothing is done.
        if (getActivity() != null) {
            if (isSuccess) {
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                // On success the application's edit flag is set, and the activity returns
                // RESULT_OK with its own launching intent and finishes.
                Intent i = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the lowercased choice in SectionActivity's secData under otherL and otherF, the keys
     * loadData reads, then replaces the section container with CommunityCasteFragment on the back
     * stack. The casts require a SectionActivity host.
     */
    private void nextFragment() {
        isFirstTime = false;
        ((SectionActivity) getActivity()).secData.put("otherL", selectedAns.toLowerCase());
        ((SectionActivity) getActivity()).secData.put("otherF", selectFluency.toLowerCase());
        CommunityCasteFragment nextFrag = new CommunityCasteFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.socioCulturalBackgroundSection, nextFrag);
        transaction.addToBackStack(nextFrag.getClass().getName());
        transaction.commit();
    }

    private void loadData() {
        int currentQuestionNumber = 0;
        try {
            // Only NullPointerException is caught, and it ends the prefill at the point where it
            // occurs.
            currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map map = ((CommanForEditProfileActivity) getActivity()).secData;
            // Prefill runs when the stored question number is at least 24, when more than two
            // languages are stored, or when secData already holds a non-null otherL.
            if (currentQuestionNumber >= 24 || ProfileData.languages.size() > 2 || (map.containsKey("otherL") && map.get("otherL") != null)) {
                if (map.containsKey("otherL") && map.get("otherL") != null) {
                    selectedAns = "" + map.get("otherL");
                }
                if (map.containsKey("otherF") && map.get("otherF") != null) {
                    selectFluency = "" + map.get("otherF");
                }
                isFirstTime = false;
                // Entries are read as "Language - fluency". Each entry that contains neither
                // "mother tongue" nor "English" overwrites the values from secData, so the last
                // such entry wins; for example, "Tamil - complete fluency" gives selectedAns
                // "Tamil" and selectFluency "complete fluency".
                for (String str :
                        ProfileData.languages) {
                    if (!str.contains("mother tongue") && !str.contains("English")) {
                        selectedAns = str.split(" - ")[0];
                        selectFluency = str.split(" - ")[1];
                    }
                }
                if (!selectedAns.equals("")) {
                    setDesign(selectedAns);
                    fluencyLL.setVisibility(View.VISIBLE);
                }
                int fluencyId = -1;
                // Matching is exact and case-sensitive against lowercase phrases; an unmatched
                // value leaves fluencyId at -1 and radioId at its fluency1Id default.
                switch (selectFluency) {
                    case "have had some formal instruction":
                        fluencyId = 0;
                        break;
                    case "can hold a simple conversation":
                        fluencyId = 1;
                        break;
                    case "can converse with reasonable ease":
                        fluencyId = 2;
                        break;
                    case "complete fluency":
                        fluencyId = 3;
                        break;
                }
                int radioId = R.id.fluency1Id;
                switch (fluencyId) {
                    case 0:
                        radioId = R.id.fluency1Id;
                        break;
                    case 1:
                        radioId = R.id.fluency2Id;
                        break;
                    case 2:
                        radioId = R.id.fluency3Id;
                        break;
                    case 3:
                        radioId = R.id.fluency4Id;
                        break;
                }
                // The listener is attached before check, so check fires onCheckedChanged, which
                // styles the button and sets selectFluency from its label. isFirstTime is false
                // here, so no language set is pushed.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                group.check(radioId);

                next.setVisibility(View.VISIBLE);
                Log.e("LOAD Data ", motherTounge + " mt " + selectFluency + "  fluency");
                // The skip button lives in the activity's layout and may be absent, which is why
                // it is null-checked.
                Button skip = getActivity().findViewById(R.id.skipCommunity);
                if (skip != null) {
                    skip.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only a non-empty NAME result replaces the selection; a null intent or an empty name
            // leaves the current choice as it was.
            if (data != null && data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                selectedAns = data.getStringExtra(NAME);
                setDesign(selectedAns);
                fluencyLL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Restyles the language label as selected, with white text on the selected background, 50
     * pixels of horizontal padding and a tick drawable at the end.
     */
    private void setDesign(String text) {
        otherLanguageId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        otherLanguageId.setTextColor(getResources().getColor(R.color.white));
        otherLanguageId.setText(text);
        otherLanguageId.setPadding(50, 0, 50, 0);
        otherLanguageId.setGravity(Gravity.CENTER_VERTICAL);
        otherLanguageId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
    }
}
