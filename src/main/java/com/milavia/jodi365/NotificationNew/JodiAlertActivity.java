/*
 * Shows the account's alerts in a RecyclerView backed by a list of raw JSON objects, fetching each
 * page with an offset equal to the number of alerts already held. onCreate wires the list and an
 * endless-scroll listener, and both the first call and every scroll-triggered call go through
 * loadAlerts. The loading and lastPage flags keep it to one request at a time and stop it after a
 * short page. The first non-empty page calls markRead, and the adapter reads the same shared list
 * directly when it binds a row.
 */
package com.milavia.jodi365.NotificationNew;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Account alerts from the team (getJodiNotifications), newest first, ten a page, more loaded on
 * scrolling. Unread alerts carry a dot; once the first page is shown they are all marked read
 * (marknotificationsasread).
 */
public class JodiAlertActivity extends AppCompatActivity {

    private static final String TAG = "JodiAlertActivity";
    private static final int PER_PAGE = 10;

    private RecyclerView alertRV;
    private TextView noAlertTV;
    private ProgressBar progressBar;
    private AlertAdapter adapter;
    /**
     * Shared by the page callback and the adapter. Items are only ever appended, so its size is
     * the offset for the next page and rows already bound never change position.
     */
    private final ArrayList<JSONObject> alerts = new ArrayList<>();
    private String token;
    /**
     * loading blocks overlapping fetches, lastPage stops fetching after a page shorter than
     * PER_PAGE, and markedRead keeps the read call to one per visit unless that call fails; all
     * three start false.
     */
    private boolean loading, lastPage, markedRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodi_alert);

        Toolbar toolbar = (Toolbar) findViewById(R.id.jodiAlertToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.jodi_alert_title);
        }

        alertRV = (RecyclerView) findViewById(R.id.jodiAlertRV);
        noAlertTV = (TextView) findViewById(R.id.noAlertTV);
        progressBar = (ProgressBar) findViewById(R.id.jodiAlertPB);
        // Session token read once at creation and passed with every request of this screen.
        token = ((AppController) getApplication()).getToken();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        alertRV.setLayoutManager(layoutManager);
        adapter = new AlertAdapter();
        alertRV.setAdapter(adapter);
        // The listener's page number is not used: the offset comes from alerts.size(), so after
        // two full pages the next request starts at 20 whatever page the listener reports.
        alertRV.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadAlerts();
            }
        });
        loadAlerts();
    }

    private void loadAlerts() {
        // The scroll listener can fire again while a page is in flight or after the end, and these
        // calls are dropped here.
        if (loading || lastPage) {
            return;
        }
        loading = true;
        // Passes alerts.size() and PER_PAGE: the first call sends 0 and 10, and the call after one
        // full page sends 10 and 10.
        ServerAPI.JsonArrayRequest(this, JodiUrl.getJodiAlertNotification(alerts.size(), PER_PAGE), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            // Only the array callback does work for this request; the string and object callbacks
            // above are left empty.
            @Override
            public void onSuccess(JSONArray result) {
                loading = false;
                // The spinner covers only the first load; on later pages it is already hidden.
                progressBar.setVisibility(View.GONE);
                // A page shorter than PER_PAGE ends paging: 10 items keeps it going, while 7 or 0
                // sets lastPage so no further request is made.
                if (result.length() < PER_PAGE) {
                    lastPage = true;
                }
                for (int i = 0; i < result.length(); i++) {
                    JSONObject alert = result.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so a page can add fewer rows
                    // than result.length().
                    if (alert != null) {
                        alerts.add(alert);
                    }
                }
                // A full refresh rather than a range insert; because the list only grows, bound
                // positions still match their data.
                adapter.notifyDataSetChanged();
                // The empty-state text appears only when nothing has been loaded at all, not when
                // a later page comes back empty.
                noAlertTV.setVisibility(alerts.isEmpty() ? View.VISIBLE : View.GONE);
                // Marks read only once something is on screen, so an empty first page sends no
                // read call.
                if (!markedRead && !alerts.isEmpty()) {
                    markRead();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Clearing loading lets the next scroll retry the same offset, since nothing was
                // appended.
                loading = false;
                progressBar.setVisibility(View.GONE);
                noAlertTV.setVisibility(alerts.isEmpty() ? View.VISIBLE : View.GONE);
                Log.d(TAG, "alerts failed " + error);
            }
        });
    }

    /**
     * The dots stay on the alerts shown now; the next visit shows them read.
     */
    private void markRead() {
        // Set before the request goes out, so a page that arrives while it is pending does not
        // send a second read call.
        markedRead = true;
        // Sent with an empty JSON body; the string reply is only logged.
        ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getMarkNotificationAsRead(), new JSONObject(), token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                Log.d(TAG, "marked read " + result);
            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                // Reopening the flag lets the next page that arrives try the read call again.
                markedRead = false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow just closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds rows straight from the activity's alerts list and holds no copy of it, so getItemCount
     * always matches what loadAlerts has appended.
     */
    class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTV, messageTV, timeTV;
            View unreadV;

            ViewHolder(View itemView) {
                super(itemView);
                titleTV = (TextView) itemView.findViewById(R.id.alertTitleTV);
                messageTV = (TextView) itemView.findViewById(R.id.alertMessageTV);
                timeTV = (TextView) itemView.findViewById(R.id.alertTimeTV);
                unreadV = itemView.findViewById(R.id.alertUnreadV);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jodi_alert, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject alert = alerts.get(position);
            holder.titleTV.setText(alert.optString("title"));
            String message = alert.optString("message");
            holder.messageTV.setText(message);
            // The message line collapses when optString finds no message, so title-only alerts
            // take less room.
            holder.messageTV.setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);
            String timestamp = alert.optString("timestamp");
            // A missing timestamp leaves the time blank instead of passing an empty value to the
            // formatter.
            holder.timeTV.setText(timestamp.length() > 0 ? CommonMethods.getTimeReadableFormate(timestamp) : "");
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up;
            // an alert without isread counts as unread because optBoolean then gives false.
            holder.unreadV.setVisibility(alert.optBoolean("isread") ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return alerts.size();
        }
    }
}
