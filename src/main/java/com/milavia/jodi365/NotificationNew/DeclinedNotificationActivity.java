/*
 * Shows declined notifications as a single vertical list, ten at a time, with an overflow menu
 * that switches between the "received" and "sent" sides. onCreate fetches the first page with an
 * empty sort value, and an endless-scroll listener requests each next offset. Each menu choice
 * resets the offset, empties the list and starts loading again. A requestGeneration counter is
 * copied into every request and increased on each sort change, so callbacks from requests made
 * under an earlier sort are dropped instead of being added to the new list. Tapping an entry opens
 * the full profile of its user.
 */
package com.milavia.jodi365.NotificationNew;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.RecyclerItemClickListener;
import com.milavia.jodi365.helper.ServerAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeclinedNotificationActivity extends AppCompatActivity {

    private ArrayList<NotificationListData> notificationList = new ArrayList<>();

    private NotificationListAdapter nAdapter;
    private RecyclerView recyclerView;
    private TextView noNotificationTV;

    String token = "";
    String DECLINED = "declined";
    String RECEIVED = "received";
    String SENT = "sent";
    /**
     * Stays empty until a menu item is chosen, so the first request from onCreate passes an empty
     * sort value.
     */
    String SORT_BY = "";

    String SORT_BY_THEY = "Sort By THEY DECLINED";
    String SORT_BY_ME = "Sort By I DECLINED";
    private int skip = 0;
    boolean noNotification = false;
    /**
     * Increased once per sort change in onOptionsItemSelected. Each request keeps the value it
     * started with, and its callbacks return early when the two differ.
     */
    private int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declined_notification);

        // The token is read once here and reused for every later request, including those made
        // after a sort change.
        token = ((AppController) getApplication().getApplicationContext()).getToken();
        Toolbar toolbar = findViewById(R.id.declinedNotificToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_black_24dp);
            drawable.setTint(getResources().getColor(R.color.jodiRadioSelected));
            // The tinted sort icon replaces the overflow icon, so the menu built in
            // onCreateOptionsMenu opens from it.
            toolbar.setOverflowIcon(drawable);

        }


        // The adapter shares notificationList, so the in-place adds and clears below followed by
        // notifyDataSetChanged are what refresh the list on screen.
        nAdapter = new NotificationListAdapter(getApplicationContext(), notificationList, DECLINED);
        recyclerView = findViewById(R.id.recyclerViewDecline);
        noNotificationTV = findViewById(R.id.noNotificationTV);
        noNotificationTV.setText(R.string.noNotificationDecline);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(nAdapter);
        serverApiRequest(skip, SORT_BY);

        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("on scrolling ", " " + page + " " + totalItemsCount);
                if (!noNotification) {
                    skip += 10;
                    serverApiRequest(skip, SORT_BY);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(DeclinedNotificationActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent in = new Intent(getApplicationContext(), FullProfileActivity.class);
                in.putExtra("userid", notificationList.get(position).userid);
                in.putExtra("type", 9L);
                startActivity(in);
            }

            @Override
            public void onLongItemClick(View view, int pos) {

            }
        }));

    }

    EndlessRecyclerViewScrollListener scrollListener;

    public void serverApiRequest(final int skip, String sortBy) {
        Log.e("declined api ", " url: " + JodiUrl.getDeclinedNotification(skip, sortBy));
        // Example: a scroll request for offset 10 under RECEIVED carries generation 0. If the user
        // picks the sent side before it returns, requestGeneration becomes 1 and the late reply is
        // ignored.
        final int generation = requestGeneration;
        ServerAPI.JsonArrayRequest(this, JodiUrl.getDeclinedNotification(skip, sortBy), token, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {

                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {

                    }

                    @Override
                    public void onSuccess(JSONArray response1) {
                        if (generation != requestGeneration) return;
                        if (response1 != null) {
                            Log.e("Length of the ", "list is: " + notificationList.size());
                            // An empty first page shows the empty-state text and stops paging. A
                            // non-empty first page undoes this, which matters because a previous
                            // sort may have left the list hidden.
                            if (skip == 0 && response1.length() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                noNotificationTV.setVisibility(View.VISIBLE);
                                noNotification = true;
                            } else {
                            if (skip == 0) {
                                noNotification = false;
                                recyclerView.setVisibility(View.VISIBLE);
                                noNotificationTV.setVisibility(View.GONE);
                            }

                            // An entry that fails to parse is skipped, and the rest are still
                            // appended.
                            for (int i = 0; i < response1.length(); i++) {
                                NotificationListData nData;
                                try {
                                    nData = new NotificationListData(response1.getJSONObject(i));
                                    notificationList.add(nData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            }
                        }
                        nAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (generation != requestGeneration) return;
                        // The offset is moved back only if no later page has changed it since.
                        // With requests for 10 and 20 in flight and the field at 20, a failed 10
                        // request leaves it at 20, while a failed 20 request sets it to 10.
                        if (skip > 0 && DeclinedNotificationActivity.this.skip == skip) {
                            DeclinedNotificationActivity.this.skip = skip - 10;
                        }
                        Toast.makeText(getApplicationContext(), "Could not load notifications", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.three_dot_menu, menu);
        // These titles come from the fields and replace whatever the menu resource declares.
        menu.findItem(R.id.sortbyme).setTitle(SORT_BY_ME);
        menu.findItem(R.id.sortbymatch).setTitle(SORT_BY_THEY);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sortbymatch:
                // Each sort choice resets the offset and increases the generation before the new
                // request goes out, so replies from the old sort are dropped. It clears the list
                // with notifyDataSetChanged so no old rows stay on screen. noNotification is reset
                // only when the new first page arrives non-empty.
                skip = 0;
                SORT_BY = RECEIVED;
                requestGeneration++;
                notificationList.clear();
                nAdapter.notifyDataSetChanged();
                serverApiRequest(skip, SORT_BY);
                break;
            case R.id.sortbyme:
                skip = 0;
                SORT_BY = SENT;
                requestGeneration++;
                notificationList.clear();
                nAdapter.notifyDataSetChanged();
                serverApiRequest(skip, SORT_BY);
                break;

            // After any of these branches the item still goes on to super.onOptionsItemSelected.
            case android.R.id.home:
                finish();
                break;

        }


        return super.onOptionsItemSelected(item);
    }
}
