/*
 * Shows the dietary-preference question as a grid of checkboxes whose set depends on the food
 * approach in the "Food" argument: ten options for omnivore, nine for flexitarian, six for
 * vegetarian, and none for any other value. Each box's tag is its index as a string. Tapping a box
 * runs a per-approach rule table that may untick conflicting boxes, and setSelected and
 * setDeselected keep tickedLabels in step; that map decides whether the host's shared Next button
 * shows. Next saves the ticked labels through SectionOneAPI, and callback then moves on to
 * SmokeFragment. Earlier choices are restored from ProfileData.dietaryprefer when the saved
 * approach matches.
 */
package com.milavia.jodi365.CreateNewProfile.LifestyleSection;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CheckBoxLayout;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VegetarianPreferencesFragment extends Fragment implements View.OnClickListener,MyCallBack {

    View view;
    private Button nextButton;
    private FlexboxLayout mLayout;
    /**
     * Holds labels of ticked boxes, with line breaks turned into spaces. It is filled from
     * ProfileData when restoring and rebuilt from the boxes when Next is pressed.
     */
    private Set<String> diets;
    private ImageView helpVegatarianIV;
    private TextView dietaryTV;
    private LinearLayout linearLayout;
    /**
     * Array order sets each box's tag, so the tag numbers in the rule tables below are positions
     * in these arrays. The flexitarian list is the omnivore list without its last entry.
     */
    private final int[] vegOptions = new int[]{R.string.vegDiet1, R.string.vegDiet2, R.string.vegDiet3, R.string.vegDiet4, R.string.vegDiet5, R.string.vegDiet6};
    private final int[] flexitarianOptions = new int[]{R.string.diet1, R.string.diet2, R.string.diet3, R.string.diet4, R.string.diet5, R.string.diet6, R.string.diet7, R.string.diet8, R.string.diet9};
    private final int[] omnivoreOptions = new int[]{R.string.diet1, R.string.diet2, R.string.diet3, R.string.diet4, R.string.diet5, R.string.diet6, R.string.diet7, R.string.diet8, R.string.diet9, R.string.diet10};
    private static final int DIETARY_OPTION_QUESTION_NUMBER = 37;
    private boolean isFirstTime = true;
    /**
     * Stays empty unless the "Food" argument is given. It must equal one of the three exact
     * approach strings compared below, or no boxes are built.
     */
    private String foodType = "";
    private String token = "", selectedAns = "";
    private SectionOneAPI sectionOneAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_vegetarian_preferences, container, false);
        defineView(view);
        loadData();
        nextButton.setOnClickListener(this);
        helpVegatarianIV.setOnClickListener(this);
        EventTracker.logEvent("Dietary prefs visited");
        return view;
    }


    private void defineView(View view) {
        dietaryTV = view.findViewById(R.id.text_dietary_option);
        CreateQuestionHelper cq = new CreateQuestionHelper();
        dietaryTV.setText(cq.getQuestion(DIETARY_OPTION_QUESTION_NUMBER));

        mLayout = (FlexboxLayout) view.findViewById(R.id.fbl_dietary);
        diets = new HashSet<>();
        if (getArguments() != null){
            if (getArguments().containsKey("Food")) {
                foodType = getArguments().getString("Food");
            }
        }
        nextButton = getActivity().findViewById(R.id.nextQues);
        nextButton.setVisibility(View.GONE);
        helpVegatarianIV = getActivity().findViewById(R.id.helplifestyle);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
        // Matching is exact; any other text leaves the grid empty and Next hidden.
        if (foodType.equals("Omnivore (non-vegetarian)")) {
            setView(omnivoreOptions);
        } else if (foodType.equals("Flexitarian (mostly vegetarian)")) {
            setView(flexitarianOptions);
        } else if (foodType.equals("Vegetarian")) {
            setView(vegOptions);
        }
    }


    private void setView(int[] options) {
        linearLayout = view.findViewById(R.id.dietaryLayoutId);
        // One params object, with 10 px left and 20 px top margins, is shared by every box.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(10, 20, 0, 0);
        for (int i = 0; i < options.length; i++) {
            CheckBox checkBox = new CheckBoxLayout(new ContextThemeWrapper(getActivity(), R.style.CustomCheckBoxStyle));
            checkBox.setLayoutParams(params);
            // Vegetarian boxes get a minimum width of 300 px instead of 200, so fewer of them fit
            // on each flex row.
            if (foodType.equals("Vegetarian"))
                checkBox.setMinWidth(300);
            else
                checkBox.setMinWidth(200);
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setMinHeight(45);
            checkBox.setText(getResources().getString(options[i]));
            // The generated id only gives each box an id. Lookups go by the tag "0", "1" and so
            // on, which setSelected and setDeselected find with findViewWithTag.
            checkBox.setId(View.generateViewId());
            checkBox.setTag(i+"");
            setFont(checkBox);
            mLayout.addView(checkBox,params);
            // All boxes share this fragment as their click listener, so onClick tells them apart
            // from Next and the help icon by id.
            checkBox.setOnClickListener(this);
        }
    }

    private void setFont(CheckBox checkBox) {
        Typeface font = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        checkBox.setTypeface(font);
    }

    @Override
    public void onClick(View view) {

        // Next rebuilds diets from the boxes checked right now, not from tickedLabels. Line breaks
        // in labels become spaces, the same form loadData compares against. The approach and the
        // set are sent, and the result comes back through callback.
        if (R.id.nextQues == view.getId()){
            isFirstTime = false;
            diets.clear();
            for (int i = 0; i < mLayout.getChildCount(); i++) {
                CheckBox cb = (CheckBox) mLayout.getChildAt(i);
                if (cb.isChecked()) {
                    diets.add(cb.getText().toString().replace("\n", " "));
                }
            }
            sectionOneAPI.saveDataLife(getActivity(), 28, diets, foodType, null, null);
        }else {
            if (view.getId() == R.id.helplifestyle){
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), DIETARY_OPTION_QUESTION_NUMBER + 1);
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
            }else {
                // By the time onClick runs, the box has already toggled, so yes is its new state.
                // padding converts 10 dp to pixels rounded to the nearest value: density 2.0 gives
                // 10 * 2 + 0.5 = 20.5, cast to 20.
                boolean yes = ((CheckBox) view).isChecked();
                int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
                // Omnivore and flexitarian share one rule table, which works because the tags it
                // unticks, 1 and 8, exist in both sets.
                if (foodType.equals("Omnivore (non-vegetarian)")) {
                    checkBoxStatus(view, yes, padding);
                } else if (foodType.equals("Flexitarian (mostly vegetarian)")) {
                    checkBoxStatus(view, yes, padding);
                } else if (foodType.equals("Vegetarian")) {
                    checkBoxStatusForVeg(view, yes, padding);
                }
            }
        }

        // tickedLabels holds the labels ticked now. Next is offered only while at least one is ticked.
        if (tickedLabels.size() == 0) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }


        Log.e("abc", Integer.toString(mLayout.getChildCount()));
    }

    /**
     * Vegetarian rules: tag 0 excludes tags 1 to 4, and tags 2, 3 and 4 exclude each other and tag
     * 0. Tag 1 excludes only tag 0 and can sit with 2, 3 or 4, while tag 5 combines with anything.
     * For example, with 2 ticked, ticking 3 unticks 2 and leaves 1 and 5 alone. Unticking a box
     * touches only that box.
     */
    private void checkBoxStatusForVeg(View view, boolean yes, int padding) {
        switch ("" + view.getTag()) {
            case "0":
                if (yes) {
                    setSelected("0", padding);
                    setDeselected("1");
                    setDeselected("2");
                    setDeselected("3");
                    setDeselected("4");
                } else {
                    setDeselected("0");
                }
                break;
            case "1":
                if (yes) {
                    setSelected("1", padding);
                    setDeselected("0");
                } else {
                    setDeselected("1");
                }
                break;
            case "2":
                if (yes) {
                    setSelected("2", padding);
                    setDeselected("0");
                    setDeselected("3");
                    setDeselected("4");
                } else {
                    setDeselected("2");
                }
                break;
            case "3":
                if (yes) {
                    setSelected("3", padding);
                    setDeselected("0");
                    setDeselected("2");
                    setDeselected("4");
                } else {
                    setDeselected("3");
                }
                break;
            case "4":
                if (yes) {
                    setSelected("4", padding);
                    setDeselected("0");
                    setDeselected("2");
                    setDeselected("3");
                } else {
                    setDeselected("4");
                }
                break;
            case "5":
                if (yes) {
                    setSelected("5", padding);
                } else {
                    setDeselected("5");
                }
                break;
        }
    }

    /**
     * Omnivore and flexitarian rules: tags 1 and 8 untick each other, and every other box is
     * independent. Tag 9 exists only in the omnivore set, so a flexitarian box never carries it.
     */
    private void checkBoxStatus(View view, boolean yes, int padding) {
        switch ("" + view.getTag()) {
            case "0":
                if (yes) {
                    setSelected("0", padding);
                } else {
                    setDeselected("0");
                }
                break;
            case "1":
                if (yes) {
                    setSelected("1", padding);
                    setDeselected("8");
                } else {
                    setDeselected("1");
                }
                break;
            case "2":
                if (yes) {
                    setSelected("2", padding);
                } else {
                    setDeselected("2");
                }
                break;
            case "3":
                if (yes) {
                    setSelected("3", padding);
                } else {

                    setDeselected("3");

                }
                break;
            case "4":
                if (yes) {
                    setSelected("4", padding);
                } else {
                    setDeselected("4");
                }
                break;
            case "5":
                if (yes) {
                    setSelected("5", padding);
                } else {

                    setDeselected("5");
                }
                break;
            case "6":
                if (yes) {
                    setSelected("6", padding);
                } else {
                    setDeselected("6");
                }
                break;
            case "7":
                if (yes) {
                    setSelected("7", padding);
                } else {
                    setDeselected("7");
                }
                break;
            case "8":
                if (yes) {
                    setSelected("8", padding);
                    setDeselected("1");
                } else {
                    setDeselected("8");
                }
                break;
            case "9":
                if (yes) {
                    setSelected("9", padding);
                } else {
                    setDeselected("9");
                }
                break;
        }
    }

    /**
     * Clears a box by its tag and restores the unticked look. The tag must belong to a box in the
     * current set, since findViewWithTag returns null otherwise. Every tag the rule tables pass
     * exists in the set they serve.
     */
    private void setDeselected(String number) {
        CheckBox checkBox = mLayout.findViewWithTag(number);
        checkBox.setChecked(false);
        // tickedLabels is keyed by the raw label text, line breaks included, the same key setSelected puts.
        tickedLabels.remove(checkBox.getText().toString());
        checkBox.setTextColor(getResources().getColor(R.color.jodiRadioText));
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        checkBox.setChecked(false);
    }

    /**
     * Ticks a box by its tag, records its raw label in tickedLabels, shows the tick icon and makes
     * Next visible at once. Calling it on a box that is already ticked just overwrites the same
     * map entry.
     */
    private void setSelected(String number, int padding) {
        nextButton.setVisibility(View.VISIBLE);
        CheckBox checkBox = mLayout.findViewWithTag(number);
        checkBox.setChecked(true);
        tickedLabels.put(checkBox.getText().toString(), true);
        checkBox.setTextColor(getResources().getColor(R.color.white));
        checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_right, 0, 0, 0);
    }

    /**
     * Created along with the fragment, so it already exists when loadData calls setSelected during
     * onCreateView. Only the keys matter; every value stored is true.
     */
    HashMap<String, Boolean> tickedLabels = new HashMap<>();

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Reports progress step 3; nextFragment reports step 4 before opening SmokeFragment, which
        // reports 4 again on resume.
        isFirstTime = true;
        ((LifestyleActivity) getActivity()).setProgress(7, 3);

    }

    @Override
    public void callback(boolean isSuccess) {
        // Does nothing if the fragment has left its activity before the save result arrived. On
        // failure the checkboxes stay as they are, so Next can be pressed again.
        if (getActivity() == null) {
            return;
        }
        if (isSuccess) {
            nextFragment();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            int question = Integer.parseInt(ProfileData.currentquestionnumber);
            Map savedAnswers = ((LifestyleActivity) getActivity()).secData;
            // Restores when the user has reached question 29 or later, or when dietary preferences
            // are already loaded into ProfileData.
            if (question >= 29 || (ProfileData.dietaryprefer.size() > 0)) {
                isFirstTime = false;
                int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
                if (ProfileData.dietaryprefer.size() > 0) {
                    for (String option : ProfileData.dietaryprefer) {
                        diets.add(option);
                    }
                }

                // Concatenation turns a missing approachtofood entry into the text "null". That
                // matches none of the approaches, so nothing gets ticked.
                selectedAns = "" + savedAnswers.get("approachtofood");

                // Boxes are ticked only when the approach passed in equals the saved approach, so
                // changing the approach starts with an empty grid. count follows array order and
                // equals the box's tag. For example, if diets holds the third omnivore label with
                // its line breaks turned into spaces, setSelected("2") ticks it.
                if (foodType.equals("Omnivore (non-vegetarian)") && selectedAns.equals("Omnivore (non-vegetarian)")) {
                    int count = 0;
                    for (int option : omnivoreOptions) {
                        if (diets.contains(getString(option).replace("\n", " "))) {
                            setSelected(count + "", padding);
                        }
                        count++;
                    }
                    if (tickedLabels.size() > 0) {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (foodType.equals("Flexitarian (mostly vegetarian)") && selectedAns.equals("Flexitarian (mostly vegetarian)")) {
                    int count = 0;
                    for (int option : flexitarianOptions) {
                        if (diets.contains(getString(option).replace("\n", " "))) {
                            setSelected(count + "", padding);
                        }
                        count++;
                    }
                    if (tickedLabels.size() > 0) {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (foodType.equals("Vegetarian") && selectedAns.equals("Vegetarian")) {
                    int count = 0;
                    for (int option : vegOptions) {
                        if (diets.contains(getString(option).replace("\n", " "))) {
                            setSelected(count + "", padding);
                        }
                        count++;
                    }
                    if (tickedLabels.size() > 0) {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }
                Log.e("Response", diets + " Lifestyle Level");
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

    }

    /**
     * Runs after a successful save. It replaces this fragment with SmokeFragment and adds the
     * change to the back stack, so Back recreates this view and loadData may restore the ticks.
     * commitAllowingStateLoss does not throw if the activity has already saved its state.
     */
    public void nextFragment() {
        EventTracker.logEvent("Dietary prefs saved");
        ((LifestyleActivity) getActivity()).setProgress(7, 4);
        Fragment lifestyleFragment = new SmokeFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.lifestyleSection, lifestyleFragment);
        transaction.addToBackStack(lifestyleFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }
}
