/*
 * Asks for one additional language and how fluently it is spoken, then saves it together with the
 * mother tongue and English entries. An earlier answer is restored from the host activity's
 * section data and the loaded profile. Tapping the chip opens a search list that returns a
 * language name, and picking one reveals the fluency radio group. The first fluency choice after
 * each resume, or a tap on the host's Next button, builds the language set, hands it to
 * SocioCulturalBackgroundActivity and posts it through SectionOneAPI. The callback then either
 * moves to CommunityCasteFragment or shows Next so the user can retry.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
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

public class OtherLanguageFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    View view;
    private TextView otherLangTV;
    private RadioGroup group;
    private RadioButton fluency1Id;
    private RadioButton fluency2Id;
    private RadioButton fluency3Id;
    private RadioButton fluency4Id;
    private RadioButton fluency5Id;
    private TextView otherLanguageId;
    private Button next;
    private LinearLayout fluencyLL;
    private ScrollView scrollView;
    private ImageView helpOtherIV;
    private static final int OTHER_LANGUAGE_QUESTION_NUMBER = 30;
    /**
     * These hold radio button ids, with 0 meaning nothing has been chosen yet; prevActivie is what
     * RadioButtonStatus receives so it can restyle the option checked before.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    private SectionOneAPI sectionOneAPI;
    /**
     * onResume sets this to true, and loadData and nextFragment clear it; while it is true, the
     * next fluency choice triggers a save, so a restored selection is not posted again.
     */
    boolean isFirstTime = false;
    private String token = "";
    private String selectedAns = "";
    private String selectFluency = "";
    public static final String TYPE = "type";
    public static final String LANGUAGE = "language";
    public static final String NAME = "name";
    /**
     * Filled from the "mother" and "english" arguments in onCreateView, which happens after
     * loadData has already run.
     */
    private String motherTounge = "";
    private String englishFluency = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_other_language, container, false);
        defineView(view);
        loadData();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; an absent or empty string leaves the field at its empty default.
        Bundle args = this.getArguments();
        if (!args.getString("mother", "").equals("")) {
            motherTounge = args.getString("mother");
        }
        if (!args.getString("english", "").equals("")) {
            englishFluency = args.getString("english");
        }
        group.setOnCheckedChangeListener(this);
        otherLanguageId.setOnClickListener(this);
        next.setOnClickListener(this);
        helpOtherIV.setOnClickListener(this);
        return view;
    }

    private void defineView(View view) {
        otherLangTV = view.findViewById(R.id.text_other_language);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        otherLangTV.setText(createQuestionHelper.getQuestion(OTHER_LANGUAGE_QUESTION_NUMBER));
        otherLanguageId = view.findViewById(R.id.otherLanguageId);
        group = view.findViewById(R.id.otherFluencyRadioBox);
        fluency1Id = view.findViewById(R.id.fluency1Id);
        fluency2Id = view.findViewById(R.id.fluency2Id);
        fluency3Id = view.findViewById(R.id.fluency3Id);
        fluency4Id = view.findViewById(R.id.fluency4Id);
        fluencyLL = view.findViewById(R.id.fluencyLL);
        // The scroll view, Next button and help icon belong to the host activity's layout and are
        // shared with the other section fragments; Next stays hidden until a restored answer
        // exists or a save fails.
        scrollView = getActivity().findViewById(R.id.primaryLivingScroll);
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpOtherIV = getActivity().findViewById(R.id.helpsocio);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // SectionOneAPI reports each save result back through callback(boolean) on this fragment.
        sectionOneAPI = new SectionOneAPI(OtherLanguageFragment.this, token);
    }

    @Override
    public void onClick(View v) {
        // The help icon records an onboarding value, computed from 31, for the help screen and
        // then opens ContactUsActivity.
        if (v.getId() == R.id.helpsocio) {
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 31);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
        } else if (v.getId() == R.id.otherLanguageId) {
            // Opens the searchable language list with the current chip text; the chosen name comes
            // back in onActivityResult under request code 1.
            Intent intent = new Intent(getActivity(), SearchInListActivity.class);
            intent.putExtra(LANGUAGE, otherLanguageId.getText().toString());
            intent.putExtra("from", "other");
            intent.putExtra(TYPE, LANGUAGE);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.nextQues) {
            // Next rebuilds the same set as the automatic save: with mother tongue Tamil and other
            // language Hindi the set gets three objects, and with mother tongue English the
            // English entry is left out, giving two.
            JSONObject jsonObjectMother = null;
            JSONObject otherLanguageEntry = null;
            Set<JSONObject> langs = new HashSet<>();
            try {
                jsonObjectMother = new JSONObject().put("language", motherTounge).put("fluency", "mother tongue / native language");
                if (!motherTounge.equals("English"))
                    langs.add(new JSONObject().put("language", "English").put("fluency", englishFluency.toLowerCase()));
                otherLanguageEntry = new JSONObject().put("language", selectedAns).put("fluency", selectFluency.toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both fluencies are lower-cased before sending, while the mother tongue entry uses a
            // fixed label.
            langs.add(jsonObjectMother);
            langs.add(otherLanguageEntry);
            ((SocioCulturalBackgroundActivity) getActivity()).setLangs(langs);
            // Sends question id 23 with only the language set, leaving the other three payload
            // slots null; the result arrives in callback.
            sectionOneAPI.saveDataSocio(getActivity(), 23, langs, null, null, null);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first check only seeds both ids; after that, the old current id becomes the previous
        // one so RadioButtonStatus can restyle both options.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        //setting background for selected radio button
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, this.prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        RadioButton selectedRadio = this.group.findViewById(checkedId);
        selectFluency = selectedRadio.getText().toString();
        // Option labels may wrap with newlines, so they are flattened to spaces to match the
        // single-line labels that loadData switches on.
        selectFluency = selectFluency.replace("\n", " ");
        selectedAns = selectedAns.replace("\n", " ");
        scrollFocusDown();
        // Only the first choice after a resume saves automatically; loadData's own check runs
        // while this flag is false, so restoring an answer does not post it.
        if (isFirstTime) {
            isFirstTime = false;
            JSONObject jsonObjectMother = null;
            JSONObject otherLanguageEntry = null;
            Set<JSONObject> langs = new HashSet<>();
            try {
                jsonObjectMother = new JSONObject().put("language", motherTounge).put("fluency", "mother tongue / native language");
                if (!motherTounge.equals("English"))
                    langs.add(new JSONObject().put("language", "English").put("fluency", englishFluency.toLowerCase()));
                otherLanguageEntry = new JSONObject().put("language", selectedAns).put("fluency", selectFluency.toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            langs.add(jsonObjectMother);
            langs.add(otherLanguageEntry);
            ((SocioCulturalBackgroundActivity) getActivity()).setLangs(langs);
            sectionOneAPI.saveDataSocio(getActivity(), 23, langs, null, null, null);

        }
    }

    private void scrollFocusDown() {
        // Posting the scroll defers it until the pending layout pass, so the scroll view measures
        // its full height before scrolling to the bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Re-arms the automatic save on every resume and passes 6 and 3 to the activity's
        // setProgress.
        isFirstTime = true;
        ((SocioCulturalBackgroundActivity) getActivity()).setProgress(6, 3);
    }

    @Override
    public void callback(boolean response) {
        // The save can finish after the fragment has detached, and in that case nothing is shown.
        if (getActivity() == null) return;
        if (response) {
            nextFragment();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            // After a failure the visible Next button is how the user resends, through the
            // nextQues branch of onClick.
            next.setVisibility(View.VISIBLE);
        }
    }

    private void nextFragment() {
        // Stores the language and fluency lower-cased in the activity's section data, so loadData
        // can restore them when the user navigates back here.
        isFirstTime = false;
        ((SocioCulturalBackgroundActivity) getActivity()).secData.put("otherL", selectedAns.toLowerCase());
        ((SocioCulturalBackgroundActivity) getActivity()).secData.put("otherF", selectFluency.toLowerCase());
        Fragment fragment = new CommunityCasteFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.socioCulturalBackgroundSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss lets this run from the asynchronous save callback even after the
        // activity has saved its state; the back stack entry returns to this fragment.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void loadData() {
        try {
            // Restoring is skipped only when all three hold: saved progress is below question 24,
            // the profile lists at most two languages, and the section data holds no other
            // language.
            int questionId = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> sectionData = ((SocioCulturalBackgroundActivity) getActivity()).secData;
            if ((questionId < 24) && (ProfileData.languages.size() <= 2) && (!(sectionData.containsKey("otherL") && sectionData.get("otherL") != null)))
                return;

            // Section data is read first, and a matching profile entry in the loop below overrides
            // it.
            if (sectionData.containsKey("otherL") && sectionData.get("otherL") != null)
                selectedAns = sectionData.get("otherL") + "";
            if (sectionData.containsKey("otherF") && sectionData.get("otherF") != null)
                selectFluency = sectionData.get("otherF") + "";
            isFirstTime = false;
            // Profile entries look like "Hindi - can hold a simple conversation"; an entry without
            // "mother tongue" or "English" splits into language "Hindi" and that fluency, and the
            // last such entry wins.
            for (String s : ProfileData.languages) {
                if (!s.contains("mother tongue") && !s.contains("English")) {
                    selectedAns = s.split(" - ")[0];
                    selectFluency = s.split(" - ")[1];

                }
            }
            if (!selectedAns.equals("")) {
                setDesign(selectedAns);
                fluencyLL.setVisibility(View.VISIBLE);
            }
            int viewId = -1;
            // The labels match the lower-cased form that nextFragment stores; a fluency that
            // matches none of the four, including an empty one, leaves viewId at -1, so the first
            // option is checked.
            switch (selectFluency) {
                case "have had some formal instruction":
                    viewId = 0;
                    break;
                case "can hold a simple conversation":
                    viewId = 1;
                    break;
                case "can converse with reasonable ease":
                    viewId = 2;
                    break;
                case "complete fluency":
                    viewId = 3;
                    break;

            }
            int id = R.id.fluency1Id;
            switch (viewId) {
                case 0:
                    id = R.id.fluency1Id;
                    break;
                case 1:
                    id = R.id.fluency2Id;
                    break;
                case 2:
                    id = R.id.fluency3Id;
                    break;
                case 3:
                    id = R.id.fluency4Id;
                    break;
            }
            // The listener is reattached before check(id) so the restored choice goes through
            // onCheckedChanged for styling and field updates, while isFirstTime is already false
            // so nothing is sent.
            group.setOnCheckedChangeListener(null);
            group.setOnCheckedChangeListener(this);
            group.check(id);
            next.setVisibility(View.VISIBLE);
            Log.e("LOAD Data ", motherTounge + " mt " + selectFluency +"  fluency");
            // The skip button is looked up in the activity and hidden only if it is present.
            Button btnSkip = getActivity().findViewById(R.id.skipCommunity);
            if (btnSkip != null)
                btnSkip.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with a non-empty name replaces the answer; any other result keeps the
        // previous choice.
        if (requestCode == 1 && data != null) {
            if (data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                selectedAns = data.getStringExtra(NAME);
                setDesign(selectedAns);
                fluencyLL.setVisibility(View.VISIBLE);
            }

        }
    }

    private void setDesign(String selectedAns) {
        // Marks the chip as chosen with the selected background, white text, the language name,
        // 50-pixel side padding and a tick drawable at its end.
        otherLanguageId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        otherLanguageId.setTextColor(getResources().getColor(R.color.white));
        otherLanguageId.setText(selectedAns);
        otherLanguageId.setPadding(50, 0, 50, 0);
        otherLanguageId.setGravity(Gravity.CENTER_VERTICAL);
        otherLanguageId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
    }
}
