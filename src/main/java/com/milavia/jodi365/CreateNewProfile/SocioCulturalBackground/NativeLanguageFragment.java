/*
 * Shows the native-language question, restores a saved answer in loadData, and lets the user pick
 * a language from SearchInListActivity, which replies to onActivityResult under request code 1.
 * The pick lives in selectedAns. Next, a view of the host activity, calls nextFragment directly;
 * that method writes the pick into the activity's secData under "mother" and moves on. A pick of
 * exactly "English" leads to OtherLanguageFragment and anything else to EnglishLanguageFragment,
 * each receiving the pick as a "mother" argument. callback, wired to the SectionOneAPI built in
 * defineView, also calls nextFragment when it reports success.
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

import java.util.Map;

public class NativeLanguageFragment extends Fragment implements View.OnClickListener, MyCallBack {
    View view;
    private boolean isFirstTime = true;
    private static final int NATIVE_LANGUAGE_QUESTION_NUMBER = 28;
    /**
     * selectedAns stays empty until a language is restored or picked, and setDesign is applied
     * only to a non-empty value.
     */
    private String fluency = "mother tongue / native language", token = "", selectedAns = "";
    public static final String NAME = "name";
    public static final String LANGUAGE = "language";
    public static final String TYPE = "type";
    private TextView nativeLanguageTV, nativeLanguageId;
    private ImageView helpNativeIV;
    private Button next;
    private SectionOneAPI sectionOneAPI;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_native_language, container, false);
        defineView(view);
        loadData();
        nativeLanguageId.setOnClickListener(this);
        next.setOnClickListener(this);
        // next and helpNativeIV belong to the host activity, so these listeners replace those set
        // by the previous question fragment.
        helpNativeIV.setOnClickListener(this);
        EventTracker.logEvent("Language visited");
        return view;
    }

    private void defineView(View view) {
        nativeLanguageTV = view.findViewById(R.id.text_native);
        CreateQuestionHelper helper = new CreateQuestionHelper();
        nativeLanguageTV.setText(helper.getQuestion(NATIVE_LANGUAGE_QUESTION_NUMBER));
        nativeLanguageId = view.findViewById(R.id.nativeLanguageId);
        next = getActivity().findViewById(R.id.nextQues);
        // Next stays hidden until loadData's restore branch runs or a language is picked.
        next.setVisibility(View.GONE);
        helpNativeIV = getActivity().findViewById(R.id.helpsocio);
        token = ((AppController)getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this,token);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.helpsocio) {
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(
                    getContext(),
                    29);
            // As on the ethnic-origin screen, the application object gets its onboarding value
            // before ContactUsActivity opens; here it is computed from 29.
            Intent intentContact = new Intent(getActivity(), ContactUsActivity.class);
            intentContact.putExtra("from", 12);
            startActivity(intentContact);
        } else if (view.getId() == R.id.nativeLanguageId) {
            Intent intentLanguage = new Intent(getActivity(), SearchInListActivity.class);
            intentLanguage.putExtra(LANGUAGE, nativeLanguageId.getText().toString());
            intentLanguage.putExtra(TYPE, LANGUAGE);
            // Request code 1 is the only code onActivityResult handles; the current label goes out
            // as the LANGUAGE extra.
            startActivityForResult(intentLanguage, 1);
        } else if (view.getId() == R.id.nextQues) {
            // No save request is made here. Next moves on at once with whatever selectedAns holds,
            // which can be empty if loadData showed Next without finding a language.
            nextFragment();
        }
    }

    @Override
    public void callback(boolean result) {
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
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
        ((SocioCulturalBackgroundActivity) getActivity()).setProgress(6, 3);
    }

    private void nextFragment() {
        EventTracker.logEvent("Language saved");
        ((SocioCulturalBackgroundActivity) getActivity()).secData.put("mother", this.selectedAns);
        isFirstTime = false;
        Bundle bundle = new Bundle();
        bundle.putString("mother", this.selectedAns);
        // The comparison is exact and case-sensitive: "English" goes to OtherLanguageFragment,
        // while "english", "" or any other value goes to EnglishLanguageFragment.
        if (this.selectedAns.equals("English")) {
            OtherLanguageFragment fragment = new OtherLanguageFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.socioCulturalBackgroundSection, fragment);
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            EnglishLanguageFragment fragment = new EnglishLanguageFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.socioCulturalBackgroundSection, fragment);
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.commitAllowingStateLoss();
        }
    }

    private void loadData() {
        try {
            int currentQuesNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map data = ((SocioCulturalBackgroundActivity) getActivity()).secData;
            // Restore runs when the saved question number is 24 or more, when saved languages
            // exist, or when secData holds a non-null "mother". Because && binds tighter than ||,
            // the last two checks form one condition.
            if (currentQuesNumber >= 24 || ProfileData.languages.size() > 0 || data.containsKey("mother") && data.get("mother") != null) {
                if (data.containsKey("mother") && data.get("mother") != null) {
                    // Appending "" turns the raw map value into a String.
                    this.selectedAns = data.get("mother") + "";
                }
                isFirstTime = false;
                // A ProfileData entry overrides secData: the first entry containing "mother
                // tongue" is split on " - " and its first part is kept, so "Hindi - mother tongue"
                // yields "Hindi".
                for (String languageEntry : ProfileData.languages) {
                    if (languageEntry.contains("mother tongue")) {
                        this.selectedAns = languageEntry.split(" - ")[0];
                        break;
                    }
                }
                if (!this.selectedAns.equals("")) {
                    setDesign(this.selectedAns);
                }
                // Next is shown whenever this branch runs, even if no language was found.
                next.setVisibility(View.VISIBLE);
                Log.e("LOAD Data ", selectedAns + " native language");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setDesign(String s) {
        nativeLanguageId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        nativeLanguageId.setTextColor(getResources().getColor(R.color.white));
        nativeLanguageId.setText(s);
        // This field uses padding of 60 by 20, unlike the 50 by 0 used for the ethnic-origin
        // fields.
        nativeLanguageId.setPadding(60, 20, 60, 20);
        nativeLanguageId.setGravity(Gravity.CENTER_VERTICAL);
        nativeLanguageId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; only a non-empty NAME extra replaces selectedAns and shows Next.
        if (requestCode == 1) {
            if (data != null && data.hasExtra(NAME)) {
                if (!data.getStringExtra(NAME).equals("")) {
                    selectedAns = data.getStringExtra(NAME);
                    setDesign(selectedAns);
                    next.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
