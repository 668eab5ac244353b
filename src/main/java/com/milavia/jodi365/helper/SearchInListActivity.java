/*
 * Shows a picker screen that returns one chosen value to the activity that started it, in one of
 * two modes picked by the intent's type extra. In list mode, defineViews fills originalList and
 * dList with the same Data objects from PreferenceOptions, and typing in the search field runs the
 * adapter's filter, which rebuilds dList from originalList. Tapping a row returns its name with
 * result code 1. In university mode the list is hidden, each edit of the autocomplete field sends
 * a lookup through ServerAPI whose reply fills the dropdown, and the save button returns the typed
 * text. The flags set in defineViews are read later by the row click handler and the filter, and
 * closing or going back returns result code 3.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the text watcher for both the search field and the autocomplete field, the save button's
 * listener and the autocomplete's item listener, so each callback tells the modes apart by
 * isSearchable rather than by the view that fired it.
 */
public class SearchInListActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String NAME = "name";
    private static final String DEGREE = "deg";
    private static final String OCCUPATION = "occu";
    private static final String CURRENCY = "currency";
    private static final String RELIGION = "religion";
    private static final String LANGUAGE = "language";
    private static final String COUNTRY="country";
    private static final String COUNTRY_CODE="country_code";
    private static final String IS_FROM = "isfrom";
    private static final String UNIVERSITY = "univ";
    private static final String CASTE = "caste";
    private static final String ETHNIC ="ethnic" ;
    private EditText search;
    private RecyclerView resultView;
    private TextView title, noResult, helpText;
    /**
     * dList is what the recycler adapter shows and is rewritten by each filter pass; originalList
     * keeps the full set built in defineViews and is what every pass searches.
     */
    private List<Data> dList;
    private List<Data> originalList;
    private Button save;
    private String token = "";
    private TextView heading, errorTV;
    private ArrayAdapter<String> adapter;
    private List<String> option;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * selectAns holds the current answer passed in by the caller; degreeName is the degree level
     * that picks both the degree list and the filter's fallback entries.
     */
    private String selectAns = "", degreeName = "";
    /**
     * isSearchable picks list mode (true, the default) or university mode; at most one of the
     * other flags is set per launch, by its branch in defineViews, and together they choose the
     * extra key for a tapped row and the fallback "Other" entries.
     */
    private Boolean isSearchable = true, isOccupation = false, isDegree = false, isCurrency = false, isReligion = false, isLanguage = false, isCaste = false,isEthnic =false,isCountry=false,isCountryCode=false;
    private static final String TAG = "SearchInList";
    private ProgressBar progressBar;
    private static final String TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_in_list);
        defineViews();
        search.addTextChangedListener(this);
        save.setOnClickListener(this);
        resultView.addItemDecoration(new SimpleDividerItemDecoration(this));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        resultView.setLayoutManager(llm);
        // The adapter is given dList itself, so publishResults refilling dList changes what it
        // shows without a new adapter.
        mAdapter = new SimpleItemRecyclerViewAdapter(dList);
        resultView.setAdapter(mAdapter);
    }

    /**
     * Assigned in onCreate only after defineViews returns, so nothing reached during defineViews
     * may use it; see the university branch.
     */
    private SimpleItemRecyclerViewAdapter mAdapter;

    private void defineViews() {
        dList = new ArrayList<>();
        originalList = new ArrayList<>();
        // The token is passed with each university lookup request.
        token = ((AppController) getApplicationContext()).getToken();
        Toolbar toolbar = findViewById(R.id.basicsProfile_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        }
        heading = findViewById(R.id.collegeHeading);
        title = findViewById(R.id.title_search);
        search = findViewById(R.id.searchData);
        resultView = findViewById(R.id.searchResult);
        noResult = findViewById(R.id.noResult);
        noResult.setVisibility(View.GONE);
        helpText = findViewById(R.id.helpText);
        save = findViewById(R.id.saveQues);
        autoCompleteTextView = findViewById(R.id.auto_complete_university);
        option = new ArrayList<>();
        // The adapter keeps its own list: clearing it must not empty option, which the answer
        // then adds back.
        adapter = new ArrayAdapter<>(this, R.layout.autocompeleted_list_item, new ArrayList<String>());
        errorTV = findViewById(R.id.len_err);
        autoCompleteTextView.setOnItemClickListener(this);
        // The autocomplete shares this activity's onTextChanged with the search field;
        // isSearchable decides which branch of it runs.
        autoCompleteTextView.addTextChangedListener(this);

        Intent intent = getIntent();
        // Without a type extra no list is loaded, showHideView is not called and the layout's own
        // visibility stays.
        if (intent.hasExtra(TYPE)) {
            String aboutText = "";
            switch (intent.getStringExtra(TYPE)) {
                case COUNTRY:
                    isSearchable = true;
                    isCountry=true;
                    title.setText(R.string.locationText);
                    aboutText = getResources().getString(R.string.family_location);
                    // Each list case follows this pattern: every option becomes one Data object
                    // added to both lists, so filter passes hand back the same instances.
                    selectAns = intent.getStringExtra(COUNTRY);
                    for (String data : PreferenceOptions.getCountryOptions()) {
                        Data data1 = new Data(data);
                        dList.add(data1);
                        originalList.add(data1);
                    }

                    break;
                    
                case COUNTRY_CODE:
                    isSearchable = true;
                    isCountryCode=true;
                    title.setText(R.string.country_code);
                    aboutText = getResources().getString(R.string.select_country_code);
                    selectAns = intent.getStringExtra(COUNTRY_CODE);
                    for (String data : PreferenceOptions.getCountryCode()) {
                        Data data1 = new Data(data);
                        dList.add(data1);
                        originalList.add(data1);
                    }

                    break;

                case OCCUPATION:
                    isSearchable = true;
                    isOccupation = true;
                    title.setText(R.string.occupation);
                    aboutText = getResources().getString(R.string.selectOccupation);
                    selectAns = intent.getStringExtra(OCCUPATION);

                    for (String data : PreferenceOptions.getOccuOptions()) {
                        Data data1 = new Data(data);
                        dList.add(data1);
                        originalList.add(data1);
                    }

                    // Only when isfrom is "p" does the occupation list get an extra
                    // "Expired/Deceased" entry at its end.
                    if (getIntent().hasExtra(IS_FROM) && getIntent().getStringExtra(IS_FROM).equals("p")) {
                        Data data1 = new Data("Expired/Deceased");
                        dList.add(data1);
                        originalList.add(data1);
                    }
                    break;

                case DEGREE:
                    search.requestFocus();
                    isSearchable = true;
                    isDegree = true;


                    title.setText(R.string.degree);
                    aboutText = getResources().getString(R.string.selectDegree);
                    selectAns = intent.getStringExtra(DEGREE);
                    degreeName = intent.getStringExtra(NAME);
                    // degreeName picks the list: "Doctorate" or "Doctoral student" loads
                    // getDegreeOptions, the two master's values load getMasterOptions, and
                    // anything else, null included, loads getBachelorOptions.
                    if (degreeName != null && (degreeName.equals("Doctorate") || degreeName.equals("Doctoral student"))) {
                        dList.clear();
                        originalList.clear();
                        for (String data : PreferenceOptions.getDegreeOptions()) {
                            Data data1 = new Data(data);
                            dList.add(data1);
                            originalList.add(data1);
                        }

                    } else if (degreeName != null && (degreeName.equals("Master's degree") || degreeName.equals("Master's student"))) {
                        dList.clear();
                        originalList.clear();
                        for (String data : PreferenceOptions.getMasterOptions()) {
                            Data data1 = new Data(data);
                            dList.add(data1);
                            originalList.add(data1);
                        }
                    } else {
                        dList.clear();
                        originalList.clear();
                        for (String data : PreferenceOptions.getBachelorOptions()) {
                            Data data1 = new Data(data);
                            dList.add(data1);
                            originalList.add(data1);
                        }
                    }
                    break;

                case UNIVERSITY:
                    // isSearchable must be false before the setText below: that call fires
                    // onTextChanged, which in list mode would use mAdapter, still unset here; in
                    // university mode it instead starts a lookup for the prefilled name.
                    isSearchable = false;
                    selectAns = intent.getStringExtra(UNIVERSITY);
                    title.setText(R.string.clgUniversity);
                    autoCompleteTextView.setText(selectAns);
                    aboutText = getResources().getString(R.string.type_university_college);
                    // The event differs by whether issignuppending is "true": the plain "visited"
                    // event during signup, the "edit visited" event otherwise.
                    if (!ProfileData.issignuppending.equals("true")) {
                        EventTracker.logEvent("College names edit visited");
                    } else {
                        EventTracker.logEvent("College names visited");
                    }
                    break;

                case RELIGION:
                    isSearchable = true;
                    isReligion = true;
                    title.setText(R.string.religiousPreference);
                    aboutText = getResources().getString(R.string.religiousHint);
                    selectAns = intent.getStringExtra(RELIGION);
                    for (String data : PreferenceOptions.getReligionOptions()) {
                        Data data1 = new Data(data);
                        // Options equal to ProfileData.dataOne or dataTwo are left out, in three
                        // cases: both empty keeps all, only dataOne set drops that one name,
                        // otherwise both names are dropped.
                        if (ProfileData.dataOne.isEmpty() && ProfileData.dataTwo.isEmpty()) {
                            dList.add(data1);
                            originalList.add(data1);
                        } else if (!ProfileData.dataOne.isEmpty() && ProfileData.dataTwo.isEmpty()) {
                            if (!data1.name.equals(ProfileData.dataOne)) {
                                dList.add(data1);
                                originalList.add(data1);
                            }
                        } else {
                            if (!data1.name.equals(ProfileData.dataOne) && !data1.name.equals(ProfileData.dataTwo)) {
                                dList.add(data1);
                                originalList.add(data1);
                            }
                        }

                    }
                    break;

                case LANGUAGE:
                    isSearchable = true;
                    isLanguage = true;
                    title.setText(R.string.language);
                    aboutText = getResources().getString(R.string.languageHint);
                    selectAns = intent.getStringExtra(LANGUAGE);
                    String from = intent.getStringExtra("from");
                    // When the caller passes from as "other", English is treated as the current
                    // answer, so it is the entry left out below.
                    if (from != null && from.equals("other")) {
                        selectAns = "English";
                    }
                    for (String data : PreferenceOptions.getLanguagesOptions()) {
                        Data data1 = new Data(data);
                        // The current answer is removed from the language options; a null
                        // selectAns removes nothing, since equals(null) is false.
                        if (!data1.getName().equals(selectAns)) {
                            dList.add(data1);
                            originalList.add(data1);
                        }
                    }
                    break;
                case CURRENCY:
                    isSearchable = true;
                    isCurrency = true;
                    title.setText(R.string.currency);
                    aboutText = getResources().getString(R.string.selectCurrency);
                    selectAns = intent.getStringExtra(CURRENCY);
                    for (String data : PreferenceOptions.getCurrOptions()) {
                        Data data1 = new Data(data);
                        dList.add(data1);
                        originalList.add(data1);
                    }
                    break;

                case CASTE:
                    isSearchable = true;
                    isCaste = true;
                    title.setText(R.string.communityCaste);
                    aboutText = getResources().getString(R.string.communityHint);
                    selectAns = intent.getStringExtra(CASTE);
                    for (String data : PreferenceOptions.getCommunityOptions()) {
                        Data data1 = new Data(data);
                        // Same exclusion of dataOne and dataTwo as in the religion branch.
                        if (ProfileData.dataOne.isEmpty() && ProfileData.dataTwo.isEmpty()) {
                            dList.add(data1);
                            originalList.add(data1);
                        } else if (!ProfileData.dataOne.isEmpty() && ProfileData.dataTwo.isEmpty()) {
                            if (!data1.name.equals(ProfileData.dataOne)) {
                                dList.add(data1);
                                originalList.add(data1);
                            }
                        } else {
                            if (!data1.name.equals(ProfileData.dataOne) && !data1.name.equals(ProfileData.dataTwo)) {
                                dList.add(data1);
                                originalList.add(data1);
                            }
                        }

                    }
                    break;

                case "ethnic":
                    isSearchable = true;
                    isEthnic = true;
                    title.setText(R.string.ethnic);
                    aboutText = getResources().getString(R.string.ethnicOrigin);
                    selectAns = intent.getStringExtra(ETHNIC);
                    for (String data : PreferenceOptions.getEthnicOptions()) {
                        Data data1 = new Data(data);
                        // Same exclusion of dataOne and dataTwo as in the religion branch.
                        if (ProfileData.dataOne.isEmpty() && ProfileData.dataTwo.isEmpty()) {
                            dList.add(data1);
                            originalList.add(data1);
                        } else if (!ProfileData.dataOne.isEmpty() && ProfileData.dataTwo.isEmpty()) {
                            if (!data1.name.equals(ProfileData.dataOne)) {
                                dList.add(data1);
                                originalList.add(data1);
                            }
                        } else {
                            if (!data1.name.equals(ProfileData.dataOne) && !data1.name.equals(ProfileData.dataTwo)) {
                                dList.add(data1);
                                originalList.add(data1);
                            }
                        }

                    }
                    break;

            }
            // Runs once per launch, after isSearchable has its final value, to switch between the
            // list layout and the university layout.
            showHideView(aboutText);
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // List mode: each keystroke is handed to the adapter's filter, which does the matching off
        // the UI thread and publishes on it, as Filter does.
        if (isSearchable) {
            mAdapter.getFilter().filter(s.toString());
        } else {

            // Length is measured after trimming: 121 visible characters show the limit error and
            // hide save, 120 still trigger a lookup, and blank input hides both.
            if (s.toString().trim().length() > 120) {
                errorTV.setText(getResources().getString(R.string.max_Word_Limit));
                errorTV.setVisibility(View.VISIBLE);
                save.setVisibility(View.GONE);
            } else if (s.toString().trim().length() > 0) {

                errorTV.setVisibility(View.GONE);
                save.setVisibility(View.VISIBLE);

                // Every non-blank edit sends its own request with the untrimmed text; each reply
                // replaces the options left by the one before.
                ServerAPI.JsonArrayRequest(this, JodiUrl.searchUniversity(s.toString()), token, new ServerAPI.VolleyCallback() {
                    // Only the JSONArray callback does any work; the object and string callbacks
                    // are left empty.
                    @Override
                    public void onSuccess(JSONObject response) {

                    }

                    @Override
                    public void onSuccess(JSONArray response) {

                        try {
                            // option is rebuilt from the reply, each element turned into text by
                            // string concatenation, so non-string elements still appear in their
                            // string form.
                            option.clear();
                            for (int i = 0; i < response.length(); i++) {
                                Object name = response.get(i);
                                option.add(name + "");
                            }
                            adapter.clear();
                            // Filling the adapter and opening the dropdown touch views, so they
                            // are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        adapter.addAll(option);
                                        adapter.notifyDataSetChanged();
                                        // Filtering with null resets the adapter's own filter so
                                        // every new entry shows when the dropdown opens.
                                        adapter.getFilter().filter(null);
                                        autoCompleteTextView.setAdapter(adapter);
                                        autoCompleteTextView.showDropDown();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Logs the raw reply at error level.
                        Log.e("response", response + " ");
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {

                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A failed lookup only prints the stack trace; the dropdown keeps its
                        // previous options.
                        error.printStackTrace();
                    }
                });
            } else {
                save.setVisibility(View.GONE);
                errorTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Recycler adapter over dList that also serves as the filter the search field drives.
     */
    public class SimpleItemRecyclerViewAdapter extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> implements Filterable {

        private myFilter mFilter;
        private List<Data> mValues;

        public SimpleItemRecyclerViewAdapter(List<Data> values) {
            mValues = values;
            mFilter = new myFilter(this);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_in_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // Binding is skipped for a position past the current end of the list.
            if (mValues != null) {
                if (mValues.size() > 0 && position < mValues.size()) {
                    holder.mItem = mValues.get(position);
                    holder.name.setText(String.valueOf(mValues.get(position).getName()));
                    // A new listener is set on each bind and reads holder.mItem at click time, so
                    // a recycled holder returns the row it shows now.
                    holder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent returnIntent = new Intent();
                            // The tapped name goes back under DEGREE for degree lists and under
                            // NAME for the other list types; result code 1 marks a selection.
                            if (isDegree) {
                                returnIntent.putExtra(DEGREE, holder.mItem.getName());
                            }
                            if (isOccupation || isCurrency || isReligion || isLanguage || isCaste||isEthnic||isCountry|isCountryCode) {
                                returnIntent.putExtra(NAME, holder.mItem.getName());

                            }

                            setResult(1, returnIntent);
                            finish();
                        }
                    });
                }

            }
        }

        @Override
        public int getItemCount() {
            // Counts dList, the filtered view, not originalList.
            return mValues.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final View mView;
            public final TextView name;
            public Data mItem;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                name = view.findViewById(R.id.name);
            }

        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Filter that rebuilds dList from originalList; one instance is made per adapter and
         * reused for every query.
         */
        public class myFilter extends Filter {
            public SimpleItemRecyclerViewAdapter mAdapter;

            public myFilter(SimpleItemRecyclerViewAdapter mAdapter) {
                this.mAdapter = mAdapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // mValues in the adapter is this same dList object, so the matches are collected
                // in a separate list here and copied into dList by publishResults on the UI thread.
                final List<Data> filtered = new ArrayList<>();
                final FilterResults results = new FilterResults();
                // An empty query restores the whole originalList; a query of only spaces also
                // matches everything, since the trimmed pattern is empty and every name contains
                // it.
                if (constraint.length() == 0) {
                    filtered.addAll(originalList);
                } else {
                    final String filterPattern = constraint.toString().toLowerCase().trim();
                    for (final Data category : originalList) {
                        // Match is a case-insensitive substring test: "eng" matches "English"
                        // because "english".contains("eng") holds.
                        if (category.getName().toLowerCase().contains(filterPattern)) {
                            filtered.add(category);
                        }
                    }
                    // No match: offer "Other" entries depending on the list type
                    if (filtered.size() == 0 && isDegree) {
                        if (degreeName != null && (degreeName.equals("Doctorate") || degreeName.equals("Doctoral student"))) {
                            filtered.add(new Data("Other Bachelor's Degree"));
                            filtered.add(new Data("Other Master's Degree"));
                            filtered.add(new Data("Other Doctoral Degree"));
                        } else if (degreeName != null && (degreeName.equals("Master's degree") || degreeName.equals("Master's student"))) {
                            filtered.add(new Data("Other Bachelor's Degree"));
                            filtered.add(new Data("Other Master's Degree"));
                        } else {
                            filtered.add(new Data("Other Bachelor's Degree"));
                        }
                    } else if (filtered.size() == 0 && isOccupation) {
                        filtered.add(new Data("OTHER OCCUPATION"));
                    } else if (filtered.size() == 0 && (isReligion || isLanguage || isEthnic)) {
                        filtered.add(new Data("Other"));
                    }

                }
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread; dList is refilled in place because the adapter holds that
                // same list object.
                dList.clear();
                dList.addAll((List<Data>) results.values);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Wrapper for one option name; both lists and the filter results share these instances, and
     * matching and exclusion compare names only.
     */
    public class Data {
        private String name;

        public Data(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Draws a divider below each visible row, across the list's width inside its left and right
     * padding.
     */
    public static class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts at the child's bottom plus its bottom margin: a row ending at
                // 200 px with margin 0 and a 2 px divider gets bounds 200 to 202. It is drawn in
                // onDrawOver, over the content, with no space reserved for it.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Save button, shown only in university mode: the trimmed autocomplete text goes back under
     * UNIVERSITY with result code 1, whether it was typed or picked from the dropdown.
     */
    @Override
    public void onClick(View v) {
        if (!ProfileData.issignuppending.equals("true")) {
            EventTracker.logEvent("College names edit saved");
        } else {
            EventTracker.logEvent("College names saved");
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra(UNIVERSITY, autoCompleteTextView.getText().toString().trim());
        setResult(1, returnIntent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectCollage = parent.getItemAtPosition(position).toString().trim();
        // Only an entry longer than one character is copied into the field; setting the text fires
        // onTextChanged again, so one more lookup runs for that name.
        if (selectCollage.length() > 1) {
            autoCompleteTextView.setText(selectCollage + "");
        }
    }

    /**
     * In list mode the university controls are hidden and the hint goes on the search field;
     * otherwise the search field is hidden and the autocomplete, heading and help text are shown,
     * with save visible only if the search field already holds text.
     */
    public void showHideView(String hintString) {
        if (isSearchable) {
            save.setVisibility(View.GONE);
            helpText.setVisibility(View.GONE);
            heading.setVisibility(View.GONE);
            search.setHint(hintString);
            autoCompleteTextView.setVisibility(View.GONE);
        } else {
            if (search.getText().length() > 0) {
                save.setVisibility(View.VISIBLE);
            }
            autoCompleteTextView.setVisibility(View.VISIBLE);
            helpText.setVisibility(View.VISIBLE);
            heading.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The close icon set as home indicator returns result code 3, the same as back, so the
            // caller can tell a dismissal from a pick.
            case android.R.id.home:
                setResult(3);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 3 is set before super so it is in place when the activity finishes.
        setResult(3);
        super.onBackPressed();
    }
}
