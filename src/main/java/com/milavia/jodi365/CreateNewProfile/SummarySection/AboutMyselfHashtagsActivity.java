/*
 * Screen for choosing a set of short tags for one profile summary question. The intent's TYPE
 * extra selects DESCRIBE, LIKE or INTEREST, and PLACE chooses the preset word list and the
 * suggestion category apiNo. Preset words appear as checkboxes in a flexbox, while words that
 * match no preset appear as removable chips. Both kinds write into the one shared set commonList,
 * which also starts with the previous answer passed in by the caller. Typing two to thirty
 * characters fetches server suggestions into the autocomplete dropdown, and a picked suggestion
 * goes through addHashTag to a checkbox or a chip. Saving checks the per-question minimum and
 * hands commonList to SummaryAPI; on a successful callback the activity returns it as a bracketed
 * string under DATA, with the question number as result code.
 */
package com.milavia.jodi365.CreateNewProfile.SummarySection;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CheckBoxLayout;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SummaryAPI;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutMyselfHashtagsActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, MyCallBack, AdapterView.OnItemClickListener, TextWatcher {

    /**
     * Intent keys. TYPE carries one of DESCRIBE, LIKE or INTEREST, and that same constant is then
     * the key of the extra holding the earlier selection as a bracketed list such as "[Kind,
     * Honest]". PLACE carries "partner" or "myself", and DATA is the key of the returned
     * selection.
     */
    public static final String IS_ABOUT_YOU ="isaboutyou";
    public static final String DATA = "data";
    public static final String TYPE= "type";
    public static final String DESCRIBE = "describe";
    public static final String LIKE = "like";
    public static final String HOBBY = "hobby";
    public static final String INTEREST = "interest";
    public static final String PLACE = "place";
    public static final String SEARCH_FRAGMENT = "searchfragment";

    /**
     * Preset checkbox labels for DESCRIBE; with apiNo 1, addHashTag matches picked suggestions
     * against this list.
     */
    private String[] describeYou = {"Sincere", "Honest", "Understanding", "Loyal", "Trustworthy", "Intelligent", "Dependable", "Open-Minded", "Thoughtful",
            "Wise", "Mature", "Warm", "Kind", "Friendly", "Unselfish", "Humorous", "Responsible", "Cheerful", "Broad-Minded","Gentle" ,"Well-Spoken", "Educated",
            "Smart", "Well-Read", "Ambitious", "Respectful", "Conscientious", "Resourceful", "Patient", "Talented", "Well-Mannered", "Progressive", "Creative",
            "Generous", "Energetic", "Active", "Independent", "Cultured", "Adventurous", "Enterprising", "Sociable", "Modest", "Decisive", "Humble", "Practical",
            "Refined", "Easygoing", "Calm", "Positive", "Confident", "Fashionable", "Soft-Spoken", "Sensitive", "Reserved"};

    /**
     * Preset labels used for LIKE from "myself" and for INTEREST from "partner"; both set apiNo 2.
     */
    private String[] someoneAccept = {"Unconventional", "Outspoken", "Quiet", "Impulsive", "Aggressive", "Conservative", "Shy", "Unpredictable", "Blunt",
            "Self-Righteous", "Emotional", "Restless", "Extravagant", "Materialistic", "Rebellious", "Opinionated", "Self-Conscious", "Old-Fashioned",
            "Argumentative", "Forgetful", "Temperamental", "Absent-Minded", "Sarcastic", "Worrier", "Demanding", "Clumsy", "Insecure", "Headstrong", "Superstitious", "Moody", "Cynical", "Short-Tempered",
            "Messy", "Timid", "Frail", "Hypocritical", "Mean-spirited", "Neurotic", "Politically correct", "Pretentious", "Self-centered",
            "Mental challenges", "Being overweight", "Physical challenges", "Tendency to stutter", "Being underweight", "Low self-esteem",
            "Risk-averse", "Unambitious", "Disinterest in sports", "Reserved", "Being adopted", "Being orphaned", "Previous relationship", "Non-religious"};

    /**
     * Preset labels for INTEREST from "myself", with apiNo 3.
     */
    private String[] hobbies = {"Astronomy", "Backpacking", "Badminton", "Billiards/Pool", "Chess", "Coin Collecting", "Cooking", "Crafts", "Cricket", "Cycling",
            "Dancing", "Drawing", "Eating Out", "Entertaining", "Exercise", "Football","Gardening", "Golf", "Hiking", "Listening To Music",
            "Martial Arts","Meditation",  "Motorcycling", "Mountain Biking", "Off-Road Driving", "Painting", "Pets", "Photography", "Playing Music", "Reading", "Running",
            "Singing", "Swimming", "Table Tennis / Ping Pong", "Tennis", "Traveling", "Volunteer Work", "Watching Movies", "Watching Sports", "Weight Training"};

    /**
     * Preset labels for LIKE from "partner", with apiNo 4.
     */
    private String[] aboutPartner2b = {"Impulsive", "Unpredictable", "Blunt", "Self-Righteous", "Materialistic", "Superstitious", "Cynical", "Short-Tempered", "Messy",
            "Timid", "Frail", "Hypocritical", "Mean-spirited", "Self-centered", "Unambitious", "Reserved", "Previous relationship", "Non-religious", "Very religious", "Neglectful",
            "Immature", "Stingy", "Careless", "Complaining", "Lazy", "Unappreciative", "Petty", "Shallow", "Egotistical", "Superficial",
            "Ungrateful", "Irresponsible", "Jealous", "Unreliable", "Abusive", "Distrustful", "Intolerant", "Boring", "Snobbish", "Ill-Mannered",
            "Disrespectful", "Selfish", "Narrow-Minded", "Greedy", "Untrustworthy", "Deceitful", "Malicious", "Dishonest", "Cruel", "Unfaithful",
            "Insensitive", "Prudish", "Vain","Not wanting children", "Workaholic"};

    /**
     * Value of the TYPE extra; every later branch compares it against DESCRIBE, LIKE and INTEREST,
     * and none of them acts for any other value.
     */
    private String data = "";

    private SummaryAPI summaryAPI;
    /**
     * Autocomplete adapter built over option, so it first offers the preset labels and later the
     * server results.
     */
    private ArrayAdapter adapter;
    private FlexboxLayout mHashtagsList;
    private TextView textHint,limitErr;
    private String token = "";
    private AutoCompleteTextView autoCompleteHashtags;
    private TextView saveButton;
    /**
     * commonList is the current selection, the single set that checkboxes, chips, the save colour
     * and saveData all read; matching against it is exact and case sensitive.
     */
    private Set<String> commonList, hasTags;
    private int type = 1;
    /**
     * Question number: 1 for DESCRIBE, 2 for LIKE, 3 for INTEREST; it is sent with the save and
     * used as the result code.
     */
    private int qno = 1;
    /**
     * Selection bounds: LIKE and INTEREST keep the defaults 5 and 1, and DESCRIBE raises them to
     * 10 and 5. maxLimit is enforced in setSelected and createChips, while minLimit only fills the
     * hint, since the save checks hard-code the same numbers.
     */
    private int maxLimit = 5, minLimit = 1;
    private List<String> option;
    /**
     * Suggestion category for JodiUrl.findHashTags and the key addHashTag uses to pick its preset
     * array; it stays 1 when PLACE is neither "partner" nor "myself".
     */
    private int apiNo = 1;
    /**
     * Defaults to true and is replaced by the IS_ABOUT_YOU extra when present; passed through
     * unchanged to the save.
     */
    private boolean isAboutYou = true;
    private ChipGroup newChips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_myself_hashtags);
        // defineId assigns autoCompleteHashtags, so the listeners can only be attached after it
        // runs.
        defineId();
        autoCompleteHashtags.setOnTouchListener(this);
        autoCompleteHashtags.setOnItemClickListener(this);
        autoCompleteHashtags.addTextChangedListener(this);
    }

    private void defineId() {
        Toolbar toolbar = findViewById(R.id.toolbar_hashtags);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        }


        autoCompleteHashtags = findViewById(R.id.auto_complete_hashtags);
        mHashtagsList = findViewById(R.id.flexbox_hashtags_list);
        textHint = findViewById(R.id.hashtagHint);
        newChips = findViewById(R.id.newChips);
        saveButton = findViewById(R.id.save_hashtags);
        //get data from previous activity to check whether user want to edit myself, descibe partner or like partner...
        data = getIntent().getExtras().getString(TYPE);
        String place = getIntent().getExtras().getString(PLACE);
        limitErr = findViewById(R.id.len_err_hashtag);
        //sets to maintain hashtags
        hasTags = new HashSet<>();
        commonList = new HashSet<>();
        token = ((AppController) getApplicationContext()).getToken();
        summaryAPI = new SummaryAPI(this, token);
        //arraylist to store searched tags
        option = new ArrayList<>();
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, option);

        String hint = getResources().getString(R.string.hashtags_hint);

        if(data.equals(DESCRIBE)){
            option.addAll(Arrays.asList(describeYou));
            qno = 1;
            apiNo = 1;
            maxLimit = 10;
            minLimit = 5;

            String list = getIntent().getStringExtra(DESCRIBE);
            // A length above 2 skips an empty "[]". The text is in the same format callback
            // returns: "[Kind, Honest]" loses its brackets, splits into "Kind" and " Honest", and
            // trims to {Kind, Honest}.
            if (list.length() > 2) {
                list = list.replace("[","").replace("]","");
                String[] newList = list.split(",");
                Log.e("Commonlist", "" + Arrays.toString(newList));

                for (int i = 0; i < newList.length; i++) {
                    commonList.add(newList[i].trim());
                }
            }

            // Fills the hint placeholders, giving 5 and 10 for this question.
            hint = hint.replace("[min]", "" + minLimit).replace("[max]", "" + maxLimit);
            // The save button colour signals whether the minimum of 5 is met; the real check
            // happens in saveData.
            if(commonList.size() >= 5){
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
            }else {
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioText));
            }
        }

        else if(data.equals(LIKE)){
            // The partner view lists aboutPartner2b and asks for category 4; the myself view lists
            // someoneAccept with category 2.
            if(place.equals("partner")){
                option.addAll(Arrays.asList(aboutPartner2b));
                apiNo = 4;
            }
            else if(place.equals("myself")){
                option.addAll(Arrays.asList(someoneAccept));
                apiNo = 2;
            }
            qno = 2;

            String list = getIntent().getStringExtra(LIKE);
            if (list.length() > 2) {

                list = list.replace("[","").replace("]","");
                String[] newList = list.split(",");
                for (int i = 0; i < newList.length; i++) {
                    commonList.add(newList[i].trim());
                }
            }

            // The limits keep their defaults here, so the hint reads 1 and 5.
            hint = hint.replace("[min]", "" + minLimit).replace("[max]", "" + maxLimit);
            if(commonList.size() >= 1){
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
            }else {
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioText));
            }
        }
        else if(data.equals(INTEREST)){
            // The partner view uses someoneAccept with category 2; the myself view uses hobbies
            // with category 3.
            if(place.equals("partner")){
                option.addAll(Arrays.asList(someoneAccept));
                apiNo = 2;
            }
            else if(place.equals("myself")){
                option.addAll(Arrays.asList(hobbies));
                apiNo = 3;
            }
            qno = 3;

            String list = getIntent().getStringExtra(INTEREST);
            if (list.length() > 2) {

                list = list.replace("[","").replace("]","");
                String[] newList = list.split(",");
                for (int i = 0; i < newList.length; i++) {
                    commonList.add(newList[i].trim());
                }
            }
            hint = hint.replace("[min]", "" + minLimit).replace("[max]", "" + maxLimit);
            if(commonList.size() >= 1){
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
            }else {
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioText));
            }
        }

        if (getIntent().hasExtra(IS_ABOUT_YOU)) {
            isAboutYou = getIntent().getBooleanExtra(IS_ABOUT_YOU, true);
        }

        autoCompleteHashtags.setAdapter(adapter);
        // Runs after commonList is filled, so restored tags can be ticked or turned into chips;
        // option still holds only the preset labels at this point.
        setHashtagsList(option);

        textHint.setText(hint);

    }

    /**
     * set Layout on view
     *
     * @param tagsList list of tag
     */
    private void setHashtagsList(List<String> tagsList) {

        // One LayoutParams object is shared by every checkbox in the loop.
        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 20, 0, 0);

        for (int i = 0; i < tagsList.size(); i++) {
            // Each CheckBoxLayout is styled through a themed wrapper of the application context.
            CheckBox checkBox = new CheckBoxLayout(new ContextThemeWrapper(this.getApplication(), R.style.CustomCheckBoxStyle));
            checkBox.setLayoutParams(param);
            checkBox.setMinWidth(150);
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setText(tagsList.get(i));
            // The trimmed label is the tag that findViewWithTag later uses to locate this checkbox
            // again.
            checkBox.setTag((tagsList.get(i).trim()));
            setFont(checkBox);

            mHashtagsList.addView(checkBox, param);
            checkBox.setOnClickListener(this);
            // Restored picks are ticked with fetch set to true, so maxLimit cannot drop them.
            if (commonList.contains(tagsList.get(i))) {
                setSelected(tagsList.get(i).trim(), mHashtagsList, true);
            }
        }

        // Restored entries that match no preset label become chips. createChips adds each one to
        // commonList again, but it is already there, so the set does not change while this loop
        // iterates it.
        for(String s : commonList){
            s = s.trim();
            if(!tagsList.contains(s)){
                createChips(s, true);
            }
        }


    }

    private void setSearchingHashtags() {
        autoCompleteHashtags.setThreshold(1);
        adapter.notifyDataSetChanged();
    }


    /**
     * set custom font on view
     *
     * @param textView view
     */

    private void setFont(CheckBox textView) {
        // Loads the Open Sans Light font resource and applies it to the given checkbox.
        Typeface myTypeface = ResourcesCompat.getFont(this.getApplication(), R.font.opensans_light);
        textView.setTypeface(myTypeface);
    }


    @Override
    public void onClick(View view) {

        // The checkbox toggles itself before this listener runs, so isChecked is already the new
        // state; setSelected may still undo it when the limit is reached.
        if (((CheckBox) view).isChecked()) {
            setSelected((String) view.getTag(), view, false);

        } else {
            setDeselected((String) view.getTag(), view);
        }

        // Recolours the save button after each toggle with the same thresholds as defineId: 5 for
        // DESCRIBE, 1 otherwise.
        if(data.equals(DESCRIBE)){
            if(commonList.size() >= 5){
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
            }else {
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioText));
            }
        }

        else if(data.equals(LIKE)){
            if(commonList.size() >= 1){
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
            }else {
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioText));
            }
        }

        else if(data.equals(INTEREST)){
            if(commonList.size() >= 1){
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
            }else {
                saveButton.setTextColor(getResources().getColor(R.color.jodiRadioText));
            }
        }
    }

    private void setDeselected(String tag, View view) {
        // findViewWithTag returns the view itself when its own tag matches, so this works whether
        // it is called with the clicked checkbox or with the whole flexbox.
        CheckBox checkBox = (CheckBox) view.findViewWithTag(tag);
        checkBox.setChecked(false);
        checkBox.setTextColor(getResources().getColor(R.color.jodiRadioText));
        checkBox.setChecked(false);
        // The label text is removed, which equals the tag for every preset label because none has
        // leading or trailing spaces.
        commonList.remove((checkBox).getText().toString());
    }

    private void setSelected(String tag, View view, boolean fetch) {

            // Rejects a new pick at the limit unless it comes from restoration. For DESCRIBE with
            // 10 selected, ticking an 11th box unticks it again and shows the toast, while
            // re-selecting a label already in the set passes.
            if (commonList.size() >= maxLimit && !fetch && !commonList.contains(tag)) {
                setDeselected(tag, view);
                Toast.makeText(this, "You cannot select more than " + maxLimit + " hashtags", Toast.LENGTH_LONG).show();
            } else {
                CheckBox checkBox = (CheckBox) view.findViewWithTag(tag);

                checkBox.setChecked(true);
                // Ticked boxes get white text; setDeselected restores the normal text colour.
                checkBox.setTextColor(getResources().getColor(R.color.white));
                commonList.add(checkBox.getText().toString());
            }


    }

    /**
     * Handle menu item in toolbar
     *
     * @param item menu item
     * @return boolean value
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The close icon in the toolbar. With exactly one back-stack entry it finishes with
            // result code 5, which differs from the codes 1 to 3 a save returns; otherwise it
            // defers to the normal back handling.
            case android.R.id.home:
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    setResult(5);
                    finish();
                } else {
                    super.onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * handle drawable end on touch event
     *
     * @param view  view
     * @param event motion event
     * @return boolean value
     */

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of getCompoundDrawables is the right-hand drawable; a release whose x falls
            // within that drawable's width of the field's right edge counts as a tap on it.
            if (event.getRawX() >= (autoCompleteHashtags.getRight() - autoCompleteHashtags.getCompoundDrawables()[2].getBounds().width())) {

                // Only text longer than one character when trimmed and at most 30 characters as
                // typed is added. It goes straight to createChips, so a word equal to a preset
                // label becomes a chip instead of ticking that box.
                if (autoCompleteHashtags.getText().toString().trim().length() > 1 && autoCompleteHashtags.getText().length() <= 30) {
                    createChips(autoCompleteHashtags.getText().toString().trim(), false);
                }

                // The field is cleared on every tap of the drawable, even when the text was
                // rejected.
                autoCompleteHashtags.setText("");
            }
        }
        // Returning false leaves the touch to the field's own handling, such as placing the
        // cursor.
        return false;
    }

    /**
     * The limit check ignores fetch=true, so restored tags always appear. The chip is added to the
     * view and to commonList only when it passes that check and, for a user entry, is not already
     * picked.
     */
    public void createChips(String s, boolean fetch) {
        // The chip is styled before the checks below and is simply discarded when they fail.
        final Chip chip = new Chip(newChips.getContext());
        chip.setText(s);
        chip.setCloseIconVisible(true);
        chip.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.ripplePrimaryColor)));
        chip.setCloseIconTint(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiRadioSelected)));
        chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

        chip.setCheckable(true);
        chip.setCheckedIconVisible(false);
        // commonList counts checkbox picks and chips together, so presets and custom entries share
        // the one maxLimit.
        if (commonList.size() >= maxLimit && !fetch) {
            Toast.makeText(this, "You Cannot select more than " + maxLimit + " hashtags", Toast.LENGTH_LONG).show();
        } else if (fetch || !commonList.contains(s)) {


            newChips.addView(chip);

            commonList.add(s);

            // Without this listener the close icon would show but do nothing.
            createListener(chip);

        }

    }

    public void createListener(final Chip chip) {
        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Chip chipRemove = (Chip) view;
                // Removes the chip's text from the selection and the chip from the group, only
                // while that text is still selected.
                if (commonList.contains(chipRemove.getText().toString())) {
                    commonList.remove(chipRemove.getText().toString());
                    newChips.removeView(chip);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Suggestions of one character or less are ignored.
        String item = adapterView.getItemAtPosition(i).toString().trim();
        if (item.length() > 1) {
            // Clearing the field fires onTextChanged with empty text, which sends no request
            // because requests need more than one character.
            autoCompleteHashtags.setText("");
            addHashTag(item.trim());
        }

    }

    public void saveData(View view) {
        // Minimums per question are 5 for DESCRIBE and 1 for LIKE and INTEREST; below them only a
        // toast appears. The activity is passed as the MyCallBack whose callback receives the
        // outcome.
        if(data.equals(DESCRIBE) && commonList.size() >= 5){
            summaryAPI.saveData(this, qno, commonList, isAboutYou, true);
        }

        else if(data.equals(DESCRIBE) && commonList.size() < 5){
            Toast.makeText(this, "Pick at least 5 hashtags.", Toast.LENGTH_SHORT).show();
        }

        else if(data.equals(LIKE) && commonList.size() >= 1){
            summaryAPI.saveData(this, qno, commonList, isAboutYou, true);
        }

        else if(data.equals(LIKE) && commonList.size() < 1){
            Toast.makeText(this, "Pick at least 1 hashtags.", Toast.LENGTH_SHORT).show();
        }

        else if(data.equals(INTEREST) && commonList.size() >= 1){
            summaryAPI.saveData(this, qno, commonList, isAboutYou, true);
        }

        else if(data.equals(INTEREST) && commonList.size() < 1){
            Toast.makeText(this, "Pick at least 1 hashtags.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callback(boolean isDone) {
        if (getApplicationContext() != null) {
            if (isDone) {
                // When the signup flag string is "true", the app-wide edit-profile flag is set
                // before returning.
                if(ProfileData.issignuppending.trim().equals("true")){
                    ((AppController) getApplication().getApplicationContext()).setEditProfile(true);
                }
                Intent intent = new Intent();
                // Returned in the bracketed form defineId parses, e.g. "[Kind, Honest]"; the order
                // follows HashSet iteration and is not fixed.
                intent.putExtra(DATA, Arrays.toString(commonList.toArray()));
                // The result code is the question number, 1 to 3.
                setResult(qno, intent);
                finish();
            } else {
                Toast.makeText(this, "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Required by TextWatcher; only onTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
        // Each change with a trimmed length from 2 to 30 sends a suggestion request for category
        // apiNo. Over 30 shows the length error, and a length of 0 or 1 changes nothing.
        if (charSequence.toString().trim().length() > 1 && charSequence.toString().trim().length() <= 30) {
            limitErr.setVisibility(View.GONE);
            ServerAPI.JsonArrayRequest(this, JodiUrl.findHashTags(charSequence.toString().trim(), apiNo), token, new ServerAPI.VolleyCallback() {
                @Override
                public void onSuccess(JSONArray result) {
                    try {
                        // Each element is turned into text by string concatenation and placed in
                        // option, replacing the previous suggestions.
                        option.clear();
                        for (int i = 0; i < result.length(); i++) {
                            option.add("" + result.get(i));
                        }
                        adapter.clear();

                        AboutMyselfHashtagsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is refreshed on the UI thread, and filter(null)
                                // drops any earlier text filter so all results show. Nothing is
                                // touched once the activity is finishing.
                                if (!isFinishing()) {
                                    adapter.addAll(option);
                                    adapter.notifyDataSetChanged();
                                    adapter.getFilter().filter(null);
                                    autoCompleteHashtags.setAdapter(adapter);
                                    autoCompleteHashtags.showDropDown();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("response", result + " ");
                }


                @Override
                public void onSuccess(JSONObject result) {

                }

                @Override
                public void onSuccess(String result) throws JSONException {

                }

                @Override
                public void onError(VolleyError result) {
                    // Failed requests are only printed, and the dropdown keeps its previous
                    // content.
                    result.printStackTrace();
                }
            });
        } else if (charSequence.toString().trim().length() > 30) {
            limitErr.setText(getResources().getString(R.string.max_Word_Limit));
            limitErr.setVisibility(View.VISIBLE);
        }
    }

    public void addHashTag(String hashtag) {

        // apiNo picks the same preset array defineId loaded. An exact label match ticks its
        // checkbox, subject to maxLimit, and anything else becomes a chip. With apiNo 1, "Kind"
        // ticks the Kind box, while "Funny" becomes a chip.
        if(apiNo == 1){
            if (Arrays.asList(describeYou).contains(hashtag)){
                setSelected(hashtag, mHashtagsList, false);
            }
            else {
                createChips(hashtag, false);
            }
        }

        else if(apiNo == 2){
            if (Arrays.asList(someoneAccept).contains(hashtag)){
                setSelected(hashtag, mHashtagsList, false);
            }
            else {
                createChips(hashtag, false);
            }
        }

        else if(apiNo == 3){
            if (Arrays.asList(hobbies).contains(hashtag)){
                setSelected(hashtag, mHashtagsList, false);
            }
            else {
                createChips(hashtag, false);
            }
        }
        else if(apiNo == 4){
            if (Arrays.asList(aboutPartner2b).contains(hashtag)){
                setSelected(hashtag, mHashtagsList, false);
            }
            else {
                createChips(hashtag, false);
            }
        }
    }

    /**
     * Nothing to do after the text changes, since suggestions are driven from onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }
}
