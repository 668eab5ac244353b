/*
 * Edits the member's dietary preferences as checkboxes whose labels depend on the approach to food
 * given in the "Food" argument. There are ten boxes for omnivore, nine for flexitarian, six for
 * vegetarian, and none for any other value. Box clicks apply exclusion rules between certain boxes
 * and track ticked labels, which show or hide the host's save button. The save click sends the
 * checked labels and the approach through SectionOneAPI. Stored preferences from ProfileData are
 * re-ticked only when the stored approach matches the argument. callback closes the host with
 * RESULT_OK on success or shows a toast.
 */
package com.milavia.jodi365.edit_profile_new.lifestyle;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.LifestyleSection.SmokeFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CheckBoxLayout;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VegetarianPreferencesEPFragment extends Fragment implements View.OnClickListener, MyCallBack {
    View view;
    private FlexboxLayout mLayout;
    /**
     * Labels with newlines turned into spaces. loadData fills it from ProfileData, and the save
     * click rebuilds it from the checked boxes.
     */
    private Set<String> diets;

    private LinearLayout linearLayout;

    private Button next;

    private boolean isFirstTime = true;
    private String foodType = "";
    private String token = "";
    private String selectedAns = "";
    /**
     * Keyed by each ticked box's text as displayed. Only its size is read, to decide whether the
     * save button is visible.
     */
    HashMap<String, Boolean> tickedLabels = new HashMap<>();
    private final int[] vegOptions = new int[]{R.string.vegDiet1,
            R.string.vegDiet2, R.string.vegDiet3, R.string.vegDiet4,
            R.string.vegDiet5, R.string.vegDiet6};
    /**
     * Flexitarian and omnivore share their first nine labels, so tags 0 to 8 mean the same label
     * in both and follow the same rules in checkBoxStatus.
     */
    private final int[] flexitarianOptions = new int[]{R.string.diet1,
            R.string.diet2, R.string.diet3, R.string.diet4, R.string.diet5,
            R.string.diet6, R.string.diet7, R.string.diet8, R.string.diet9};
    private final int[] omnivoreOptions = new int[]{R.string.diet1,
            R.string.diet2, R.string.diet3, R.string.diet4, R.string.diet5,
            R.string.diet6, R.string.diet7, R.string.diet8, R.string.diet9,
            R.string.diet10};

    private TextView dietaryTV;
    private SectionOneAPI sectionOneAPI;
    private static final int DIETARY_OPTION_QUESTION_NUMBER = 37;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vegetarian_preferences, container, false);
        defineView(view);
        loadData();
        next.setOnClickListener(this);

        EventTracker.logEvent("Dietary prefs edit visited");
        return view;
    }

    private void defineView(View view) {

        dietaryTV = (TextView) view.findViewById(R.id.text_dietary_option);

        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        dietaryTV.setText(createQuestionHelper.getQuestion(DIETARY_OPTION_QUESTION_NUMBER));


        mLayout = view.findViewById(R.id.fbl_dietary);
        diets = new HashSet<>();

        // Without a "Food" argument, foodType stays empty, none of the three strings below
        // matches, and no boxes are built.
        if (getArguments() != null && getArguments().containsKey("Food"))
            foodType = getArguments().getString("Food");

        // The save button belongs to the host activity's layout, and its clicks come to this
        // fragment's onClick.
        next = getActivity().findViewById(R.id.save_details);
        AppController appController = (AppController) getActivity().getApplicationContext();
        token = appController.getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

        // These exact display strings choose the list here. The same strings pick the rule set in
        // onClick and gate the restore in loadData.
        if (foodType.equals("Omnivore (non-vegetarian)"))
            setView(omnivoreOptions);
        else if (foodType.equals("Flexitarian (mostly vegetarian)"))
            setView(flexitarianOptions);
        else if (foodType.equals("Vegetarian"))
            setView(vegOptions);


    }


    private void setView(int[] options) {
        linearLayout = view.findViewById(R.id.dietaryLayoutId);
        // One params object is shared by every box and passed again to addView, so all boxes get
        // the same size and margins.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(10,20,0,0);


        for (int i = 0; i < options.length; i++) {
            CheckBox checkBox = new CheckBoxLayout(new ContextThemeWrapper(getActivity(),
                    R.style.CustomCheckBoxStyle));
            checkBox.setLayoutParams(params);
            // Vegetarian boxes get a wider minimum width, 300 against 200 for the other two lists.
            if (foodType.equals("Vegetarian"))
                checkBox.setMinWidth(300);
            else
                checkBox.setMinWidth(200);

            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setMinHeight(45);
            checkBox.setText(getResources().getString(options[i]));
            checkBox.setId(View.generateViewId());
            // The index as a string is the tag, and the rule methods find boxes only by it. The
            // order of each options array therefore decides which boxes exclude each other.
            checkBox.setTag("" + i);
            setFont(checkBox);
            mLayout.addView(checkBox, params);
            // Box clicks reach the same onClick as the save button, which tells them apart by view
            // id.
            checkBox.setOnClickListener(this);
        }
    }

    private void setFont(CheckBox checkBox) {
        Typeface type_light = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        checkBox.setTypeface(type_light);
    }

    @Override
    public void onClick(View v) {
        if (R.id.save_details == v.getId()) {
            isFirstTime = false;
            // diets is rebuilt from the boxes checked now, so stored preferences not shown in the
            // current list are left out of the save.
            diets.clear();

            for (int i = 0; i < mLayout.getChildCount(); i++) {
                CheckBox check = ((CheckBox) mLayout.getChildAt(i));
                if (check.isChecked())
                    diets.add(check.getText().toString().replace("\n", " "));
            }
            sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
            // The literal 28 and the two nulls are passed through unchanged, and the outcome
            // arrives in callback.
            sectionOneAPI.saveDataLife(getActivity(), 28, diets, foodType, null, null);


        } else {
            // Any click other than save comes from a box, since only boxes and the save button use
            // this listener.
            CheckBox checkBox = ((CheckBox) v);
            // isChecked already reflects this click, so present is the box's new state.
            boolean present = checkBox.isChecked();
            final float scale = getResources().getDisplayMetrics().density;
            // 10dp converted to pixels and rounded. For example, density 2.0 gives (int)(20 + 0.5)
            // = 20. It is handed on to setSelected.
            int padding = (int) (10 * scale + 0.5f);


            // Omnivore and flexitarian share one rule set; vegetarian has its own.
            if (foodType.equals("Omnivore (non-vegetarian)"))
                checkBoxStatus(v, present, padding);
            else if (foodType.equals("Flexitarian (mostly vegetarian)"))
                checkBoxStatus(v, present, padding);
            else if (foodType.equals("Vegetarian"))
                checkBoxStatusForVeg(v, present, padding);

        }
        // Runs after every click, including the save click. When no ticked label is left, the save
        // button hides.
        if (tickedLabels.size() == 0)
            next.setVisibility(View.GONE);
        else
            next.setVisibility(View.VISIBLE);

        Log.e("abc", Integer.toString(mLayout.getChildCount()));
    }

    /**
     * Vegetarian rules by tag: 0 clears 1 to 4; 0 and 1 clear each other; 2, 3 and 4 clear one
     * another and 0; 5 is independent. For example, ticking 3 while 1, 2 and 5 are ticked leaves
     * 1, 3 and 5.
     */
    private void checkBoxStatusForVeg(View v, boolean present, int padding) {
        switch ("" + v.getTag()) {
            case "0":
                if (present) {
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
                if (present) {
                    setSelected("1", padding);
                    setDeselected("0");
                } else {
                    setDeselected("1");
                }

                break;
            case "2":
                if (present) {
                    setSelected("2", padding);
                    setDeselected("0");
                    setDeselected("3");
                    setDeselected("4");
                } else {
                    setDeselected("2");
                }
                break;
            case "3":
                if (present) {
                    setSelected("3", padding);
                    setDeselected("0");
                    setDeselected("2");
                    setDeselected("4");
                } else {
                    setDeselected("3");
                }
                break;
            case "4":
                if (present) {
                    setSelected("4", padding);
                    setDeselected("0");
                    setDeselected("2");
                    setDeselected("3");
                } else {
                    setDeselected("4");
                }
                break;
            case "5":
                if (present) {
                    setSelected("5", padding);
                } else {
                    setDeselected("5");
                }
                break;

        }
    }

    /**
     * Only tags 1 and 8 clear each other; every other box toggles on its own. Tag 9 exists only in
     * the omnivore list.
     */
    private void checkBoxStatus(View v, boolean present, int padding) {
        switch ("" + v.getTag()) {
            case "0":
                if (present) {
                    setSelected("0", padding);

                } else {
                    setDeselected("0");
                }
                break;
            case "1":
                if (present) {
                    setSelected("1", padding);
                    setDeselected("8");
                } else {
                    setDeselected("1");
                }

                break;
            case "2":
                if (present) {
                    setSelected("2", padding);
                } else {
                    setDeselected("2");
                }
                break;
            case "3":
                if (present) {
                    setSelected("3", padding);
                } else {
                    setDeselected("3");
                }
                break;
            case "4":
                if (present) {
                    setSelected("4", padding);
                } else {
                    setDeselected("4");
                }
                break;
            case "5":
                if (present) {
                    setSelected("5", padding);
                } else {
                    setDeselected("5");
                }
                break;
            case "6":
                if (present) {
                    setSelected("6", padding);
                } else {
                    setDeselected("6");
                }
                break;
            case "7":
                if (present) {
                    setSelected("7", padding);
                } else {
                    setDeselected("7");
                }
                break;
            case "8":
                if (present) {
                    setSelected("8", padding);
                    setDeselected("1");
                } else {
                    setDeselected("8");
                }
                break;
            case "9":
                if (present) {
                    setSelected("9", padding);
                } else {
                    setDeselected("9");
                }
                break;

        }
    }

    private void setDeselected(String tag) {
        // A box with this tag must exist in mLayout, because the result is used directly.
        CheckBox checkBox = (CheckBox) mLayout.findViewWithTag(tag);
        checkBox.setChecked(false);
        // Removed by the displayed text, matching the key setSelected uses.
        tickedLabels.remove(checkBox.getText().toString());

        checkBox.setTextColor(getResources().getColor(R.color.jodiRadioText));

        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        checkBox.setChecked(false);
    }

    /**
     * Changes only the look and tickedLabels. The setChecked(true) call also covers calls from loadData,
     * where no click has ticked the box.
     */
    private void setSelected(String tag, int padding) {
        // Any tick, including ticks restored by loadData, makes the save button visible.
        next.setVisibility(View.VISIBLE);
        CheckBox checkBox = (CheckBox) mLayout.findViewWithTag(tag);
        // The key is the raw text, which can contain line breaks, unlike the entries in diets.
        tickedLabels.put(checkBox.getText().toString(), true);
        checkBox.setChecked(true);

        checkBox.setTextColor(getResources().getColor(R.color.white));
        checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_right,
                0, 0, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    @Override
    public void callback(boolean foundResult) {
        if (getActivity() != null) {
            // On success the app is flagged as edited, and the host closes with RESULT_OK and its
            // own starting intent. If the fragment is detached, the result is ignored.
            if (foundResult == true) {
                EventTracker.logEvent("Dietary prefs edit saved");
                AppController appController = (AppController) getActivity().getApplicationContext();
                appController.setEditProfile(true);
                Intent intent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }

    }


    private void loadData() {
        try {
            int currentquestionnumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map secData = ((CommanForEditProfileActivity) getActivity()).secData;

            // Restores if the profile has reached question 28 or ProfileData already holds stored
            // preferences.
            if (currentquestionnumber >= 28 || ProfileData.dietaryprefer.size() > 0 ) {
                isFirstTime = false;
                final float scale = getResources().getDisplayMetrics().density;
                int padding = (int) (10 * scale + 0.5f);
                if (ProfileData.dietaryprefer.size() > 0) {
                    for (String diet : ProfileData.dietaryprefer){
                        diets.add(diet);
                    }
                }
                // A missing approachtofood yields "null", which matches no branch below, so no box
                // is restored.
                selectedAns = secData.get("approachtofood") + "";
                // Boxes are restored only when the argument's approach equals the stored one.
                // After a change of approach, the new list starts blank.
                if (foodType.equals("Omnivore (non-vegetarian)") && selectedAns.equals("Omnivore (non-vegetarian)")) {
                    int i = 0;
                    for (int option : omnivoreOptions) {
                        // A stored value matching label i ticks the box tagged i; for example, the
                        // third label ticks tag "2". setSelected is called directly, so the
                        // exclusion rules are not applied to restored ticks.
                        if (diets.contains(getString(option).replace("\n", " "))) {
                            setSelected(i + "", padding);
                        }
                        i++;

                    }
                    next.setVisibility(View.VISIBLE);
                } else if (foodType.equals("Flexitarian (mostly vegetarian)") && selectedAns.equals("Flexitarian (mostly vegetarian)")) {
                    int i = 0;
                    for (int option : flexitarianOptions) {
                        if (diets.contains(getString(option).replace("\n", " "))) {
                            setSelected(i + "", padding);
                        }
                        i++;

                    }
                    next.setVisibility(View.VISIBLE);
                } else if (foodType.equals("Vegetarian") && selectedAns.equals("Vegetarian")) {
                    int i = 0;
                    for (int option : vegOptions) {
                        if (diets.contains(getString(option).replace("\n", " "))) {
                            setSelected(i + "", padding);
                        }
                        i++;

                    }
                    next.setVisibility(View.VISIBLE);

                }
                Log.e("Response", diets + " Lifestyle Level");
            }
        } catch (NullPointerException e) {
            // A NullPointerException during the restore is printed and swallowed, keeping any
            // boxes ticked before it.
            e.printStackTrace();
        }
    }


    /**
     * The host must be a SectionActivity; any other host throws ClassCastException at the cast.
     */
    public void nextFragment() {
        ((SectionActivity) getActivity()).setProgress(7, 4);
        // Adds the next step to the back stack under its class name, so Back returns to this
        // screen.
        SmokeFragment primaryfragment = new SmokeFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.lifestyleSection, primaryfragment);
        transaction.addToBackStack(primaryfragment.getClass().getName());
        transaction.commit();

    }
}
