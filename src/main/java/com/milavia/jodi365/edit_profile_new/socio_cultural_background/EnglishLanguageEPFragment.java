/*
 * Lets the user pick their English fluency while editing the profile, then either saves it with
 * their mother tongue or moves on to the other-language screen. loadData restores an earlier
 * answer from ProfileData.languages and the host activity's secData. Checking that option runs
 * onCheckedChanged, which stores the option text in selectedAns. The host's save_details button
 * saves through SectionOneAPI while isAddAnother is false, and callback then finishes the activity
 * or opens OtherLanguageEPFragment. isAddAnother turns true once more than two languages are
 * stored or the add button is tapped, and from then on the save button navigates instead of
 * saving.
 */
package com.milavia.jodi365.edit_profile_new.socio_cultural_background;

import android.app.Activity;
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
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * @description This fragment contains the English in the background section question
 * The question/reference number is 29
 *
 *
 */
public class EnglishLanguageEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    /**
     * Holds the fluency options; its checked option's label becomes selectedAns.
     */
    private RadioGroup group;
    private RadioButton fluency1Id,fluency2Id,fluency3Id,fluency4Id,fluency5Id;
    View view;
    private TextView otherLanguageId;
    private SectionOneAPI sectionOneAPI;
    /**
     * Passed to CreateQuestionHelper to get the question text shown in tv.
     */
    private static final int ENGLISH_LANGUAGE_QUESTION_NUMBER = 29;
    private TextView tv;
    private Button addAnotherLanguage,next;
    private ScrollView scrollView;
    boolean isFirstTime = true;
    boolean isAddAnother = false;
    /**
     * Ids of the previously and currently checked options; 0 on both means nothing has been
     * checked since the view was built.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    private String token = "";

    /**
     * Option label with line breaks turned into spaces, e.g. "complete fluency"; it is lowercased
     * before being saved or passed on.
     */
    private String selectedAns = "";
    /**
     * Language name taken from a stored "name - mother tongue" entry or from the "mother"
     * argument.
     */
    private String motherTounge = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_english_language, container, false);

        defineView(view);
        // start and end are both the text length, so the colour span covers the last seven
        // characters: for a 40-character question it spans indexes 33 to 40.
        int start = tv.getText().length();
        int end = tv.getText().length();
        setText(tv, start - 7, end);

        // loadData runs before the arguments are read, so a non-empty "mother" argument overrides
        // the mother tongue it found in ProfileData.languages.
        loadData();
        Bundle args = getArguments();
        if (!args.getString("mother", "").equals("")) {
            motherTounge = args.getString("mother");
        }
        // loadData has already attached this listener while restoring the saved option; setting it
        // again here keeps the same listener.
        group.setOnCheckedChangeListener(this);
        addAnotherLanguage.setOnClickListener(this);
        next.setOnClickListener(this);
        return view;
    }

    //this function defines/identifies the views
    private void defineView(View view) {
        otherLanguageId = (TextView) view.findViewById(R.id.otherLanguageId);
        group = (RadioGroup) view.findViewById(R.id.englishFluencyRadioBox);
        fluency1Id = (RadioButton) view.findViewById(R.id.fluency1Id);
        fluency2Id = (RadioButton) view.findViewById(R.id.fluency2Id);
        fluency3Id = (RadioButton) view.findViewById(R.id.fluency3Id);
        fluency4Id = (RadioButton) view.findViewById(R.id.fluency4Id);

        tv = (TextView) view.findViewById(R.id.englishFluencyQ);
        CreateQuestionHelper cqh = new CreateQuestionHelper();
        tv.setText(cqh.getQuestion(ENGLISH_LANGUAGE_QUESTION_NUMBER));

        addAnotherLanguage = (Button) view.findViewById(R.id.addAnotherLanguage);
        // With three or more stored languages no more can be added, so isAddAnother makes the save
        // button navigate instead of saving.
        if (ProfileData.languages.size() > 2) {
            addAnotherLanguage.setVisibility(View.GONE);
            isAddAnother = true;
        } else {
            isAddAnother = false;
        }

        // The scroll view and the save button are in the host activity's layout, not this
        // fragment's, so the activity's views must already exist.
        scrollView = (ScrollView) getActivity().findViewById(R.id.primaryLivingScroll);

        next = (Button) getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // This fragment is passed as the MyCallBack, so the result of a save arrives in callback.
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View v) {
        // Tapping add language also sets isAddAnother, so a later save result leads to the next
        // screen rather than closing.
        if (v.getId() == R.id.addAnotherLanguage) {
            isAddAnother = true;
            nextFragment(1);
        } else if (v.getId() == R.id.save_details) {
            if (!isAddAnother) {
                //save details
                JSONObject o1 = null, o2 = null;
                try {
                    o1 = new JSONObject();
                    o1.put("language", motherTounge);
                    o1.put("fluency", "mother tongue / native language");
                    o2 = new JSONObject();
                    o2.put("language", "English");
                    o2.put("fluency", selectedAns.toLowerCase());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // JSONObject does not override equals, so both objects stay in the set even if
                // their contents match.
                Set<JSONObject> lang = new HashSet<>();
                lang.add(o1);
                lang.add(o2);
                ((CommanForEditProfileActivity) getActivity()).setLangs(lang);

                // Copying into a set drops repeated caste values, so two equal entries become one.
                Set<String> caste = new HashSet<>();
                for (int i = 0; i < ProfileData.caste.size(); i++) {
                    caste.add(ProfileData.caste.get(i));
                }

                sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                Log.e("English", lang.size() + "Caste ->" + caste.size());
                // The response is delivered to callback; 23 is passed as the question number for
                // this save.
                sectionOneAPI.saveDataSocio(getActivity(), 23, lang, caste);
            } else {
                nextFragment(1);
            }
        }
    }

    /**
     * On change of answer it will automatically update the screen
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // On the first check both ids take the new id, so RadioButtonStatus has no earlier option
        // to restyle; after that the old current id becomes the previous one.
        if(this.prevActivie == 0 && currentActive ==0) {
            this.prevActivie = checkedId;
            this.currentActive = checkedId;
        }
        else {
            this.prevActivie = currentActive;
            this.currentActive = checkedId;
        }
        RadioButtonStatus rbs = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        rbs.setCheckedRadioButtonStyle();

        RadioButton radioButton = (RadioButton) this.group.findViewById(checkedId);
        selectedAns = radioButton.getText().toString();
        // Labels may wrap across lines; replacing the breaks gives the single-line text that the
        // switch in loadData and the saved fluency use.
        selectedAns = selectedAns.replace("\n", " ");
        //once more than two languages exist the add-language button is hidden
        addAnotherLanguage.setVisibility(View.VISIBLE);
        if (ProfileData.languages.size() > 2) {
            isAddAnother = true;
            addAnotherLanguage.setVisibility(View.GONE);
        }
        scrollFocusDown();
        next.setVisibility(View.VISIBLE);
    }

    private void scrollFocusDown() {
        // Posting delays the scroll until after the pending layout pass, so the newly shown save
        // button counts in the scroll height.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume"," Resume function");
        isFirstTime = true;
    }

    @Override
    public void callback(boolean success) {
        // The response can arrive after the fragment is detached; with no activity nothing is
        // done.
        if (getActivity() != null) {
            if (success) {
                ((AppController) getActivity().
                        getApplicationContext()).setEditProfile(true);
                // When adding another language, a successful save is followed by the
                // other-language screen instead of closing.
                if (isAddAnother) {
                    nextFragment(1);
                } else {
                    // Hands back the launching intent with RESULT_OK and closes the edit screen.
                    Intent resultIntent = getActivity().getIntent();
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    getActivity().finish();
                }
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //this function is command for edit profile activity so that it can start another fragment edit profile
    private void nextFragment(int position) {
        ((CommanForEditProfileActivity) getActivity()).secData.put("english", selectedAns.toLowerCase());
        isFirstTime = false;
        // The "english" value just put into secData lets loadData restore the choice when this
        // screen is shown again; only position 1 opens the next screen, and any other value only
        // records the answer.
        if (position == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("mother", motherTounge);
            bundle.putString("english", selectedAns.toLowerCase());

            OtherLanguageEPFragment otherLanguageEPFragment = new OtherLanguageEPFragment();
            FragmentManager fragmentManager = getFragmentManager();
            otherLanguageEPFragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_edit_profile, otherLanguageEPFragment);
            // Adding to the back stack lets Back return here, and the recreated view's loadData
            // then reads the stored "english" value.
            transaction.addToBackStack(otherLanguageEPFragment.getClass().getName());
            transaction.commit();
        }
    }

    /**
     * Restores the saved English fluency and mother tongue from the profile data
     * and the activity's section data, and checks the matching option.
     */
    private void loadData() {
        try {
            int qn = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> map = ((CommanForEditProfileActivity) getActivity()).secData;
            Log.e("TAg",ProfileData.languages.size() + " size");
            int englishSel = R.id.fluency1Id;
            // Nothing is restored while the question number is 23 or less, at most one language is
            // stored and secData has no English answer; the form then starts with no option
            // checked.
            if (qn <= 23 && ProfileData.languages.size() <= 1
                    && (!map.containsKey("english") || (map.containsKey("english") && map.get("english") == null))) {
                return;
            } else {
                // The secData value is a fallback; an English entry in ProfileData.languages,
                // found in the loop below, replaces it.
                if (map.containsKey("english") && map.get("english") != null) {
                    selectedAns = "" + map.get("english");
                }
                isFirstTime = false;
                // Entries have the form "language - fluency": "English - complete fluency" gives
                // "complete fluency", and "Hindi - mother tongue / native language" gives the
                // mother tongue "Hindi"; the contains checks are case-sensitive.
                for (String d : ProfileData.languages) {
                    if (d.contains("English"))
                        selectedAns = d.split(" - ")[1];
                    if (!d.contains("English") && d.contains("mother tongue")) {
                        motherTounge = d.split(" - ")[0];
                    }
                }

                int selAns = -1;
                // A label that matches no case leaves selAns at -1 and englishSel at fluency1Id,
                // so the first option is checked.
                switch (selectedAns) {
                    case "have had some formal instruction":
                        selAns = 0;
                        break;
                    case "can hold a simple conversation":
                        selAns = 1;
                        break;
                    case "can converse with reasonable ease":
                        selAns = 2;
                        break;
                    case "complete fluency":
                        selAns = 3;
                        break;
                }

                switch (selAns) {
                    case 0:
                        englishSel = R.id.fluency1Id;
                        break;
                    case 1:
                        englishSel = R.id.fluency2Id;
                        break;
                    case 2:
                        englishSel = R.id.fluency3Id;
                        break;
                    case 3:
                        englishSel = R.id.fluency4Id;
                        break;
                }
                // Clearing and re-adding leaves this fragment as the listener, so the check below
                // runs onCheckedChanged, which restyles the option, sets selectedAns to that
                // option's label and shows the save button.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                group.check(englishSel);

                //once more than two languages exist the add-language button is hidden
                if (ProfileData.languages.size() > 2) {
                    isAddAnother = true;
                    addAnotherLanguage.setVisibility(View.GONE);
                }

                next.setVisibility(View.VISIBLE);
                Log.e("LOAD Data ",motherTounge + " mt " + selectedAns + " english fluency");
                // The community skip button is in the host layout and may be absent, hence the
                // null check.
                Button skipCommunity = (Button) getActivity().findViewById(R.id.skipCommunity);
                if(skipCommunity!=null){
                    skipCommunity.setVisibility(View.GONE);
                }
            }
        } catch(NullPointerException ne) {
            ne.printStackTrace();
        }
    }

    /**
     * Highlights part of the text of a TextView with the selected colour.
     * @param selectedTextView textview whose text is highlighted
     * @param startPos starting index of the word
     * @param endPos end index of the word
     */
    private void setText(TextView selectedTextView, int startPos, int endPos) {
        // The text is turned into a plain string first, so any spans already on it are dropped.
        Spannable text =  new SpannableString(selectedTextView.getText().toString());
        // A relative size of 1.0 keeps the text size unchanged; only the colour span changes how
        // the text looks.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.0f);
        //relative text size
        text.setSpan(sizeSpan,startPos,endPos,0);
        ForegroundColorSpan foregroundColorSpan =  new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected));
        text.setSpan(foregroundColorSpan,startPos,endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectedTextView.setText(text);
    }
}
