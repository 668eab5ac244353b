/*
 * Each edit of the field runs onTextChanged, which bumps sequenceNo and then either clears the
 * list (blank text) or sends a GET carrying that number. A reply is shown only if its echoed
 * sequenceno still equals the latest number, so slower replies to older text are dropped. Accepted
 * replies refill the shared locations list, which LocationAdapter draws. A tap on a row calls
 * pick, which hands the place back to the caller. The session token is read once in onCreate and
 * sent with every search.
 */
package com.milavia.jodi365.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * City picker for the questions that ask where the user lives, grew up or where the family is
 * based. Typing searches the backend's places (searchforlocation). As in SearchInListActivity, a
 * pick ends the activity with result code 1, here with the extras displayname (the city),
 * statename, countryname and nodeid (the place id, long); Up and Back end it with 3.
 */
public class SearchLocationActivity extends AppCompatActivity implements TextWatcher {
    private static final String TAG = "SearchLocation";
    private EditText search;
    private ProgressBar progressBar;
    private TextView noLocation;
    private LocationAdapter mAdapter;
    /**
     * The rows on screen; refilled in place on each accepted reply and cleared on blank text,
     * always followed by notifyDataSetChanged.
     */
    private final List<JSONObject> locations = new ArrayList<>();
    private String token = "";
    /**
     * Numbers each search; the server echoes it, and only the reply to the newest search is shown.
     */
    private int sequenceNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        token = ((AppController) getApplicationContext()).getToken();
        Toolbar toolbar = (Toolbar) findViewById(R.id.searchLocation_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setHomeActionContentDescription(R.string.search_location_close);
        }
        search = (EditText) findViewById(R.id.searchLocationText);
        progressBar = (ProgressBar) findViewById(R.id.searchLocationProgress);
        noLocation = (TextView) findViewById(R.id.noLocationResult);
        RecyclerView resultView = (RecyclerView) findViewById(R.id.locationResult);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        resultView.setLayoutManager(llm);
        // Reuses the row divider of SearchInListActivity's list.
        resultView.addItemDecoration(new SearchInListActivity.SimpleDividerItemDecoration(this));
        mAdapter = new LocationAdapter();
        resultView.setAdapter(mAdapter);
        search.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed, so text of only spaces counts as blank.
        String fragment = s.toString().trim();
        // A new search makes every reply still on its way stale.
        final int seq = ++sequenceNo;
        // The counter was already bumped, so a reply still due for earlier text cannot refill the
        // list after it is cleared here.
        if (fragment.isEmpty()) {
            locations.clear();
            mAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            noLocation.setVisibility(View.GONE);
            return;
        }
        // The spinner stays on until the newest search gets its reply or error; stale replies
        // never hide it.
        progressBar.setVisibility(View.VISIBLE);
        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getSearchlocation(fragment, true, seq), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                // Compared with the field, not the local seq, so the newest search wins. For
                // example, "pu" is sent as 1, then "pun" as 2; if reply 1 arrives after that, 1 ≠
                // 2 and it is dropped. A reply without sequenceno reads as -1 and never matches.
                if (result.optInt("sequenceno", -1) != sequenceNo) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                locations.clear();
                // A missing "locations" array leaves the list empty, which shows the no-result
                // text; entries that are not objects are skipped.
                JSONArray found = result.optJSONArray("locations");
                for (int i = 0; found != null && i < found.length(); i++) {
                    JSONObject place = found.optJSONObject(i);
                    if (place != null) {
                        locations.add(place);
                    }
                }
                mAdapter.notifyDataSetChanged();
                noLocation.setVisibility(locations.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                Log.d(TAG, "search failed: " + error);
                // Errors of outdated searches are only logged, so the user sees a toast only for
                // the current text.
                if (seq == sequenceNo) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SearchLocationActivity.this, R.string.errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void pick(JSONObject place) {
        Intent returnIntent = new Intent();
        try {
            // All four fields must be present: getString and getLong throw otherwise, the place is
            // logged, and the tap leaves the activity open.
            returnIntent.putExtra("displayname", place.getString("displayname"));
            returnIntent.putExtra("statename", place.getString("statename"));
            returnIntent.putExtra("countryname", place.getString("countryname"));
            returnIntent.putExtra("nodeid", place.getLong("nodeid"));
        } catch (JSONException e) {
            Log.d(TAG, "incomplete place " + place, e);
            return;
        }
        // Result code 1 marks a pick.
        setResult(1, returnIntent);
        finish();
    }

    private class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_in_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final JSONObject place = locations.get(position);
            // optString gives empty text for a missing field, so such a row still shows but pick
            // will not accept it.
            holder.name.setText(place.optString("displayname") + ", " + place.optString("statename") + ", " + place.optString("countryname"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the place bound at this position; rebinding the holder
                    // replaces it.
                    pick(place);
                }
            });
        }

        @Override
        public int getItemCount() {
            return locations.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView name;

            ViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.name);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's close icon arrives as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            // Up reports result code 3 with no data: no pick.
            setResult(3);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Set before finishing, so the callers see 3 (no pick) rather than RESULT_CANCELED.
        setResult(3);
        // super.onBackPressed finishes the activity, carrying the result set just above.
        super.onBackPressed();
    }
}
