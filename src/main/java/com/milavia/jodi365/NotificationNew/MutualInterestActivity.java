/*
 * Shows a paged list of mutual-interest entries fetched from the server, with a toolbar menu that
 * switches the sort and reloads from the start. onCreate hands one shared list to the adapter,
 * asks for the first page and adds a scroll listener that asks for later pages ten rows apart.
 * Each response is appended to that same list, and then the adapter is told to redraw. A sort
 * change resets the offset, the empty flag and the list, and bumps a generation counter so that
 * answers to earlier requests are ignored. Tapping a row opens the full profile for that entry.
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

import androidx.appcompat.app.ActionBar;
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

public class MutualInterestActivity extends AppCompatActivity {
    private NotificationListAdapter nAdapter;
    private RecyclerView recyclerView;
    private TextView noNotificationTV;
    /**
     * The adapter gets this list by reference, so rows appear only after the list is changed in
     * place and the adapter is notified.
     */
    private ArrayList<NotificationListData> notificationList = new ArrayList<>();

    /**
     * Read from the application object in onCreate before the first request, and sent with every
     * page request.
     */
    String token = "";
    /**
     * MUTUAL is the category given to the adapter. RECEIVED and SENT are the sort values that the
     * two menu items send to the server.
     */
    String MUTUAL = "mutual";
    String RECEIVED = "received";
    String SENT = "sent";
    /**
     * Stays empty until a sort item is picked, so the first load and any scrolling before that
     * pass an empty sort value to the URL builder.
     */
    String SORT_BY = "";

    String SORT_BY_THEY = "Sort By THEY ACCEPTED";
    String SORT_BY_ME = "Sort By I ACCEPTED";

    /**
     * Offset of the last page requested. onLoadMore adds 10 before each request, so after two more
     * pages it is 20. A sort change resets it to 0, and onError can lower it again.
     */
    private int skip = 0;
    /**
     * Set when the first page comes back empty and cleared when the sort changes. While set,
     * scrolling requests no more pages.
     */
    boolean noNotification = false;
    /**
     * Bumped on each sort change so responses to earlier requests are dropped.
     */
    private int requestGen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutual_interest);
        // The token has to be set here, before serverApiRequest below, because every request
        // carries it.
        token = ((AppController)getApplication().getApplicationContext()).getToken();

        Toolbar toolbar = findViewById(R.id.mutualNotificToolbar);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Enable the Up button
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
            Drawable overFlowIcon = getResources().getDrawable(R.drawable.ic_sort_black_24dp);
            overFlowIcon.setTint(getResources().getColor(R.color.jodiRadioSelected));
            toolbar.setOverflowIcon(overFlowIcon);
        }

        // Built with the MUTUAL category, so the adapter takes its mutual branch for every row on
        // this screen.
        nAdapter = new NotificationListAdapter(getApplicationContext(), notificationList, MUTUAL);
        recyclerView = findViewById(R.id.recyclerViewMutual);
        noNotificationTV = findViewById(R.id.noNotificationTV);
        noNotificationTV.setText(R.string.noNotificationAccept);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(nAdapter);

        // The first page uses offset 0 and an empty sort value.
        serverApiRequest(skip, SORT_BY);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e("on scrolling ", " " + page + " " + totalItemsCount);
                // Later pages stop only once a first page has come back empty. Otherwise each
                // scroll trigger moves the offset, for example from 10 to 20, and requests that
                // page.
                if (!noNotification) {
                    skip = skip + 10;
                    serverApiRequest(skip, SORT_BY);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(
                        MutualInterestActivity.this,
                        recyclerView,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            // The position indexes notificationList directly, the same list the
                            // adapter draws. The profile screen gets the row's userid and the type
                            // 5L.
                            @Override  public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getApplicationContext(), FullProfileActivity.class);
                                intent.putExtra("userid", notificationList.get(position).userid);
                                intent.putExtra("type", 5L);
                                startActivity(intent);
                            }
                            @Override public void onLongItemClick(View view, int position) {}
                        })
        );
    }
    /**
     * Kept as a field so it lives beyond onCreate. It is created there right after the first
     * request is queued.
     */
    EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Appends one page to the list. A first page that comes back empty switches to the empty-state
     * text. An empty later page leaves the list as it is. A failed later page gives its offset back.
     */
    public void serverApiRequest(int skipCount, final String sortBy) {
        Log.e("calling the api", " mutual interest " + JodiUrl.getMutualInterest(skipCount, sortBy));
        // Capturing the generation lets both callbacks see whether a sort change happened while
        // this request was in flight. For example, a page requested under generation 0 that
        // returns after one sort change (generation 1) is dropped.
        final int gen = requestGen;
        ServerAPI.JsonArrayRequest(MutualInterestActivity.this, JodiUrl.getMutualInterest(skipCount, sortBy), token,
                new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONArray array) {
                        if (gen != requestGen) return;
                        if(array != null) {
                            // Only an empty answer at offset 0 counts as no data. It hides the
                            // list, shows the empty text and sets the flag that stops scroll
                            // loading.
                            if (skipCount == 0 && array.length() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                noNotificationTV.setVisibility(View.VISIBLE);
                                noNotification = true;
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                noNotificationTV.setVisibility(View.GONE);
                                // Rows are appended, never replaced. A row whose JSON cannot be
                                // read is logged and skipped, and the rest of the page is still
                                // added.
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        NotificationListData profile = new NotificationListData(array.getJSONObject(i));
                                        notificationList.add(profile);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            Log.e("Length of the ", "list is: " + notificationList.size());
                        }
                        // Runs even when the array is null, so every current-generation response
                        // redraws from the list as it stands.
                        nAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(JSONObject result) {

                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {

                    }

                    @Override
                    public void onError(VolleyError error){
                        // Gives the offset back only if no later page request has moved skip in
                        // the meantime. For example, a failed request at 20 with skip still 20
                        // sets skip to 10, so the next scroll asks for 20 again. A failed first
                        // page leaves skip at 0.
                        if (gen == requestGen && skipCount > 0 && skip == skipCount) {
                            skip = skipCount - 10;
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.three_dot_menu, menu);
        // The menu titles come from the two fields above, replacing whatever the menu resource
        // holds.
        menu.findItem(R.id.sortbyme).setTitle(SORT_BY_ME);
        menu.findItem(R.id.sortbymatch).setTitle(SORT_BY_THEY);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sortbyme:
                // The offset and flag are reset and the generation bumped before the new request.
                // The list is cleared and the adapter notified so the old rows vanish before the
                // new first page is appended.
                skip = 0;
                requestGen++;
                noNotification = false;
                // sortbyme sends RECEIVED, and sortbymatch below sends SENT.
                SORT_BY = RECEIVED;
                notificationList.clear();
                nAdapter.notifyDataSetChanged();
                serverApiRequest(skip, SORT_BY);
                break;

            case R.id.sortbymatch:
                skip = 0;
                requestGen++;
                noNotification = false;
                SORT_BY = SENT;
                notificationList.clear();
                nAdapter.notifyDataSetChanged();
                serverApiRequest(skip, SORT_BY);
                break;

            // The Up button closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        // Every branch falls through to the superclass result instead of returning true for the
        // items handled above.
        return super.onOptionsItemSelected(item);
    }
}
