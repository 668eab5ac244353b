/*
 * Shows the English-fluency question of the socio-cultural section, restores any earlier answer,
 * and routes to the other-language question or the community question. onCreateView builds the
 * views, pre-fills from the static ProfileData.languages list and the host activity's secData map,
 * then takes the mother tongue from the arguments. A radio pick records selectedAns and reveals
 * the activity-owned next button. Pressing next either saves the mother-tongue and English pair
 * through SectionOneAPI, with callback then opening CommunityCasteFragment, or, when isAddAnother
 * is set, goes straight to OtherLanguageFragment.
 */
package com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EnglishLanguageFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    View view;
    private RadioGroup group;
    private RadioButton fluency1Id, fluency2Id, fluency3Id, fluency4Id, fluency5Id;
    private Button addAnotherLanguage;
    private Button next;
    boolean isFirstTime = true;
    /**
     * True once the user asks to add a language, or when more than two languages are already
     * recorded; it makes next and callback go to OtherLanguageFragment instead of saving.
     */
    boolean isAddAnother = false;
    /**
     * Ids of the previously and currently checked radio buttons, where 0 means nothing picked yet;
     * the previous id is handed to RadioButtonStatus so it can restyle the old choice.
     */
    private int prevActivie = 0, currentActive = 0;
    private ImageView helpEnglishIV;
    private String token = "";
    private static final int ENGLISH_LANGUAGE_QUESTION_NUMBER = 29;
    /**
     * selectedAns is the chosen option's text with newlines turned into spaces; motherTounge comes
     * from ProfileData or the "mother" argument.
     */
    private String selectedAns = "", motherTounge = "";
    private TextView tv, otherLanguageId;
    private SectionOneAPI sectionOneAPI;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_english_language, container, false);
        defineView(view);
        // Colours the last seven characters of the question text; this must run after defineView
        // has set that text, and it expects the text to be at least seven characters long.
        int textLength = tv.getText().length();
        setText(tv, textLength - 7, textLength);
        // loadData runs before the listener is attached here, but it attaches this listener itself
        // before calling check, so restoring an answer still runs onCheckedChanged.
        loadData();
        // The arguments bundle must be present; a non-empty "mother" value replaces any mother
        // tongue that loadData found in ProfileData.
        Bundle bundle = this.getArguments();
        if (!bundle.getString("mother", "").equals("")) {
            motherTounge = bundle.getString("mother");
        }
        group.setOnCheckedChangeListener(this);
        addAnotherLanguage.setOnClickListener(this);
        next.setOnClickListener(this);
        helpEnglishIV.setOnClickListener(this);
        return view;
    }

    private void defineView(View view) {
        otherLanguageId = view.findViewById(R.id.otherLanguageId);
        group = view.findViewById(R.id.englishFluencyRadioBox);
        fluency1Id = view.findViewById(R.id.fluency1Id);
        fluency2Id = view.findViewById(R.id.fluency2Id);
        fluency3Id = view.findViewById(R.id.fluency3Id);
        fluency4Id = view.findViewById(R.id.fluency4Id);
        tv = view.findViewById(R.id.englishFluencyQ);
        CreateQuestionHelper questionHelper = new CreateQuestionHelper();
        tv.setText(questionHelper.getQuestion(ENGLISH_LANGUAGE_QUESTION_NUMBER));
        addAnotherLanguage = view.findViewById(R.id.addAnotherLanguage);
        if (ProfileData.languages.size() > 2) {//should have mother tongue and more than one other language
            addAnotherLanguage.setVisibility(View.GONE);
            isAddAnother = true;
        } else {
            isAddAnother = false;
        }
        // The scroll view, next button and help icon belong to the host activity's layout, not to
        // this fragment, so next is hidden here until an option is picked.
        scrollView = (ScrollView) getActivity().findViewById(R.id.primaryLivingScroll);
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpEnglishIV = getActivity().findViewById(R.id.helpsocio);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // SectionOneAPI reports each save back through callback(boolean), because this fragment is
        // its MyCallBack.
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View view) {
        // Three click sources share this handler: the in-layout add-language button and the
        // activity's help and next buttons.
        if (view.getId() == R.id.addAnotherLanguage) {
            isAddAnother = true;
            nextFragment(1);
        } else if (view.getId() == R.id.helpsocio) {
            ((AppController)getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),30);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
        } else if (view.getId() == R.id.nextQues) {
            if (!isAddAnother) {
                JSONObject lang1 = null, lang2 = null;
                try {
                    // The JSON is built by string concatenation; org.json accepts the unquoted
                    // keys, and the escaped slash parses to "mother tongue / native language". On
                    // a JSONException the trace is printed and the object stays null.
                    lang1 = new JSONObject("{language:\"" + motherTounge + "\",fluency:\"mother tongue \\/ native language\"}");
                    // Fluency is lower-cased, e.g. "Complete fluency" becomes "complete fluency",
                    // which is the form loadData's switch matches.
                    lang2 = new JSONObject("{language:\"English\",fluency:\"" + selectedAns.toLowerCase() + "\"}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Set<Object> langs = new HashSet<>();
                langs.add(lang1);
                langs.add(lang2);
                ((SocioCulturalBackgroundActivity) getActivity()).setLangs(langs);
                // The result of this save arrives in callback, which moves on to
                // CommunityCasteFragment because isAddAnother is false on this path.
                sectionOneAPI.saveDataSocio(getActivity(), 23, langs, null, null, null);
            } else {
                // Goes to the next question without saving anything here.
                nextFragment(1);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // On the first pick, both ids become the new id; on later picks they shift, so picking A
        // then B leaves prev=A and current=B.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        RadioButton radioButton = group.findViewById(checkedId);
        selectedAns = radioButton.getText().toString();
        selectedAns = selectedAns.replace("\n", " ");
        // Offers add-another only after a pick, and hides it again when more than two languages
        // are already recorded.
        addAnotherLanguage.setVisibility(View.VISIBLE);
        if (ProfileData.languages.size() > 2) {
            isAddAnother = true;
            addAnotherLanguage.setVisibility(View.GONE);
        }
        scrollFocusDown();
        next.setVisibility(View.VISIBLE);
    }

    private void scrollFocusDown() {
        // Posted so the scroll runs after layout has taken in the buttons just made visible.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
        ((SocioCulturalBackgroundActivity) getActivity()).setProgress(6, 3);
    }

    @Override
    public void callback(boolean result) {
        // A response that arrives after the fragment has left its activity is ignored.
        if (getActivity() == null) {
            return;
        }
        if (result) {
            if (isAddAnother) {
                nextFragment(1);
            } else nextFragment(2);
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * from == 1 opens OtherLanguageFragment; any other value opens CommunityCasteFragment.
     */
    private void nextFragment(int from) {
        ((SocioCulturalBackgroundActivity) getActivity()).secData.put("english", selectedAns.toLowerCase());
        isFirstTime = false;
        if (from == 1) {
            Bundle b = new Bundle();
            b.putString("mother", motherTounge);
            b.putString("english", selectedAns.toLowerCase());
            OtherLanguageFragment secondFragment = new OtherLanguageFragment();
            FragmentManager secondFragmentManager = getFragmentManager();
            secondFragment.setArguments(b);
            FragmentTransaction secondTransaction = secondFragmentManager.beginTransaction();
            secondTransaction.replace(R.id.socioCulturalBackgroundSection, secondFragment);
            // Backstack entries named by class let back navigation return to this question.
            // commitAllowingStateLoss lets the commit run even after the activity saved its state,
            // such as when callback arrives late.
            secondTransaction.addToBackStack(secondFragment.getClass().getName());
            secondTransaction.commitAllowingStateLoss();
        } else {
            CommunityCasteFragment secondFragment = new CommunityCasteFragment();
            FragmentTransaction secondTransaction = getFragmentManager().beginTransaction();
            secondTransaction.replace(R.id.socioCulturalBackgroundSection, secondFragment);
            secondTransaction.addToBackStack(secondFragment.getClass().getName());
            secondTransaction.commitAllowingStateLoss();
        }
    }

    private void loadData() {
        try {
            int currentQues = Integer.parseInt(ProfileData.currentquestionnumber);
            Map secData = ((SocioCulturalBackgroundActivity) getActivity()).secData;
            Log.e("TAg", ProfileData.languages.size() + " size");
            // Skips pre-filling when progress is before question 24, at most one language is
            // recorded and secData has no English answer; e.g. question 20, one language and an
            // empty map returns with nothing checked.
            if (currentQues < 24 &&
                            ProfileData.languages.size() <= 1 &&
                            !(secData.containsKey("english") &&
                            secData.get("english") != null)
                    ) {
                return;
            }
            if (secData.containsKey("english") && secData.get("english") != null
                    )
                selectedAns = secData.get("english") + "";
            isFirstTime = false;
            // Entries are read as "language - fluency": "English - complete fluency" sets
            // selectedAns to "complete fluency", overriding secData, and a non-English entry
            // containing "mother tongue" sets motherTounge to its part before " - ".
            for (String str : ProfileData.languages) {
                if (str.contains("English"))
                    selectedAns = str.split(" - ")[1];
                if (!str.contains("English") &&
                        str.contains("mother tongue"))
                    motherTounge = str.split(" - ")[0];
            }
            int option;
            // Maps the stored lower-case text to an option index and then to a button id; e.g.
            // "can converse with reasonable ease" gives 2 and fluency3Id, and any unknown text
            // falls to fluency1Id.
            switch (selectedAns) {
                case "have had some formal instruction":
                    option = 0;
                    break;
                case "can hold a simple conversation":
                    option = 1;
                    break;
                case "can converse with reasonable ease":
                    option = 2;
                    break;
                case "complete fluency":
                    option = 3;
                    break;
                default:
                    option = -1;
            }
            int optionId;
            switch (option) {
                case 0:
                    optionId = R.id.fluency1Id;
                    break;
                case 2:
                    optionId = R.id.fluency3Id;
                    break;
                case 1:
                    optionId = R.id.fluency2Id;
                    break;
                case 3:
                    optionId = R.id.fluency4Id;
                    break;
                default:
                    optionId = R.id.fluency1Id;
                    break;
            }
            // Re-attaching the listener before check makes onCheckedChanged run, so it restores
            // the styling, selectedAns from the button text and the add-another and next
            // visibility.
            group.setOnCheckedChangeListener(null);
            group.setOnCheckedChangeListener(this);
            group.check(optionId);
            if (ProfileData.languages.size() > 2) {
                isAddAnother = true;
                addAnotherLanguage.setVisibility(View.GONE);
            }
            next.setVisibility(View.VISIBLE);
            Log.e("LOAD Data ", motherTounge + " mt " + selectedAns + " english fluency");
            // The activity's skip button is hidden when a previous answer is being restored; the
            // null check covers activity layouts that lack it.
            Button skipCommunity = getActivity().findViewById(R.id.skipCommunity);
            if (skipCommunity != null) {
                skipCommunity.setVisibility(View.GONE);
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }

    private void setText(TextView textView, int startIndex, int endIndex) {
        SpannableString str = new SpannableString(textView.getText().toString());
        // A relative size of 1f leaves the size unchanged, so only the colour span visibly changes
        // the range.
        str.setSpan(new RelativeSizeSpan(1f), startIndex, endIndex, 0);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiDarkerBlue)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(str);
    }
}
