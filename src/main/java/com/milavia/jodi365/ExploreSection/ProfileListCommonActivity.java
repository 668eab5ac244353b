/*
 * Shows browse profiles one card at a time for the category named in the launching intent, and
 * loads them from the server ten at a time. onCreate turns the category extra into a sort key, a
 * title and a first request; serverApiRequest and callback parse the pages and append them to
 * profileList, which the adapter renders. Scrolling stays disabled until an action is taken on a
 * card. actionTakenCallBack then shows an overlay and, two seconds later, scrolls to the next
 * card. When the scroll settles, the listener in init drops the acted-on card and fetches the next
 * page once few cards remain. The fields skip and isMoreDataAvailable are shared by every request
 * path, and onResume reads action and block flags from AppController.
 */
package com.milavia.jodi365.ExploreSection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.BrowseProfileData;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.BrowseAPI;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.MyRecycler;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SharedPreferenceManager;
import com.milavia.jodi365.helper.SpeedyLinearLayoutManager;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileListCommonActivity extends AppCompatActivity implements ResponseCallback {

	final private String CATEGORY = "category";
	/**
	 * The first four values double as the sortBy key passed to getBrowseMatchedListURL.
	 */
	final private String RECENTLY_JOINED = "signuptime";
	final private String RECENTLY_ACTIVE = "accesstime";
	final private String PROFILES_YOU_MAY_LIKE = "degreeofmatch";
	final private String FEATURED_MATCHES = "featured";
	final private String WHO_VIEWED_ME = "viewedIn";
	final private String VIEWED = "viewedOut";
	final private String SHORTLISTED = "shortlisted";
	final private String IGNORED = "blocked";
	public Dialog overlayDialog;
	public MyRecycler recyclerView;
	TextView profileListToolbarText;
	SpeedyLinearLayoutManager speedyLinearLayoutManager;
	private String token = "";
	private ProfileSingleAdapter mAdapter;
	private String sortBy = "";
	/**
	 * skip is the server offset of the next page and moves in steps of 10, the page size used in
	 * every request; onCreate sets from per category, to a value between 10 and 14.
	 */
	private int skip = 0, from = 15;
	private ShimmerFrameLayout BrowseShimmerViewContainer;
	private LinearLayout noDataLL;
	private BrowseAPI browseAPI;
	private ArrayList<BrowseProfileData> profileList = new ArrayList<>();
	private int mCurrentTilePos = 0;
	/**
	 * Guards the scroll listener so that it requests a page only when the last answer had data and
	 * no request is still pending.
	 */
	private boolean isMoreDataAvailable = true;
	/**
	 * One-shot flags that DialogBoxOverlay reads and resets to choose the overlay icon.
	 */
	public int ignoreBtn = 0, sendBtn = 0;
	/**
	 * Becomes "true" once any action is taken and is returned to the caller as the "refresh"
	 * extra.
	 */
	public String refresh = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_list_common);
		// The token must be read before init, because the BrowseAPI built there takes it.
		token = ((AppController) getApplication().getApplicationContext()).getToken();
		Toolbar toolbar = findViewById(R.id.profileListToolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			toolbar.setTitle("");
			toolbar.setSubtitle("");
			Drawable backArrow = toolbar.getNavigationIcon();
			backArrow.setColorFilter(this.getResources().getColor(R.color.textblackcolor), PorterDuff.Mode.SRC_ATOP);
			Drawable drawable = this.getResources().getDrawable(R.drawable.ic_sort_black_24dp);
			drawable.setTint(getResources().getColor(R.color.jodiRadioSelected));
			toolbar.setOverflowIcon(drawable);
		}
		// init has to run before the shimmer starts and before the switch, since both use views
		// that init looks up.
		init();
		BrowseShimmerViewContainer.startShimmerAnimation();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String categaryData = extras.getString(CATEGORY);
			// Each known category sets the title, sortBy and from, then requests the first page
			// (skip 0, 10 items); for example, "accesstime" sets from to 12.
			switch (categaryData) {
				case RECENTLY_JOINED:
					profileListToolbarText.setText(getResources().getString(R.string.recently_join));
					sortBy = RECENTLY_JOINED;
					from = 11;
					serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, 10, sortBy));
					break;
				case RECENTLY_ACTIVE:
					profileListToolbarText.setText(getResources().getString(R.string.recent_active));
					sortBy = RECENTLY_ACTIVE;
					from = 12;
					serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, 10, sortBy));
					break;
				case PROFILES_YOU_MAY_LIKE:
					profileListToolbarText.setText(getResources().getString(R.string.may_you_like));
					sortBy = PROFILES_YOU_MAY_LIKE;
					from = 14;
					serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, 10, sortBy));
					break;
				case FEATURED_MATCHES:
					profileListToolbarText.setText(getResources().getString(R.string.featured_match));
					sortBy = FEATURED_MATCHES;
					from = 10;
					serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, 10, sortBy));
					break;
			}
		} else {
			// The snackbar needs an anchor view, so nothing is shown when no view has focus.
			if (getCurrentFocus() != null) {
				Snackbar snackbar = Snackbar.make(getCurrentFocus(), "Something went wrong", Snackbar.LENGTH_LONG);
				snackbar.getView().setBackgroundColor(this.getResources().getColor(R.color.textblackcolor));
				snackbar.show();
			}
		}
	}

	public void init() {
		profileListToolbarText = findViewById(R.id.profileListToolbarText);
		BrowseShimmerViewContainer = findViewById(R.id.shimmer_view_container);
		noDataLL = findViewById(R.id.noDataTv);
		recyclerView = findViewById(R.id.recycler_view_browse_card);
		// Vertical scroll starts disabled here, so the user cannot swipe between cards.
		recyclerView.enableVersticleScroll(false);
		browseAPI = new BrowseAPI(this, token);
		mAdapter = new ProfileSingleAdapter(profileList, this, browseAPI);
		speedyLinearLayoutManager = new SpeedyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(speedyLinearLayoutManager);
		speedyLinearLayoutManager.setScrollEnabled(false);
		recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(mAdapter);
		// The snap helper settles the list on exactly one card after each programmatic scroll.
		new PagerSnapHelper().attachToRecyclerView(recyclerView);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The layout only scrolls after an action has moved to the next card, so on idle
				// item 0 is the card just handled; removing it keeps the visible card at index 0.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && profileList.size() >= 1) {

					profileList.remove(0);
					mAdapter.notifyItemRemoved(0);
					mAdapter.notifyItemRangeChanged(0, profileList.size());
					// The first visible index is read after the removal; -1, which means nothing
					// is visible, is clamped to 0.
					mCurrentTilePos = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
					mCurrentTilePos = mCurrentTilePos >= 0 ? mCurrentTilePos : 0;
					System.out.println("POS position scroll page " + mCurrentTilePos);
					// Scrolling is locked again until the next action enables it.
					scrollOff();
					// Worked example: with 12 cards left and position 9, 12 - 3 <= 9 holds, so
					// skip goes from 0 to 10 and the next page is requested.
					if ((profileList.size() - 3) <= mCurrentTilePos &&
							isMoreDataAvailable) {
						skip = skip + 10;
						// Cleared before the request so that further idle events cannot fetch the
						// same page twice. callback() or a non-empty page in serverApiRequest sets
						// it back to true.
						isMoreDataAvailable = false;
						// The four browse sorts use the matched-list URL; any other sortBy goes to
						// the explore URL.
						if (sortBy.equals(FEATURED_MATCHES) || sortBy.equals(RECENTLY_ACTIVE) || sortBy.equals(RECENTLY_JOINED) || sortBy.equals(PROFILES_YOU_MAY_LIKE))
							serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, 10, sortBy));
						else
							serverApiRequest(JodiUrl.getExploreData(skip, sortBy));
					}
				}
			}
		});
	}

	public void serverApiRequest(final String url) {
		Log.e("url is: ", "calling " + url);
		ServerAPI.JsonObjectRequest(getApplicationContext(), Request.Method.GET, null,
				url, token, false, new ServerAPI.VolleyCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						BrowseShimmerViewContainer.stopShimmerAnimation();
						BrowseShimmerViewContainer.setVisibility(View.GONE);
						try {
							// getJSONObject throws when "result" is absent, so such a response
							// ends in the catch block.
							JSONObject response = result.getJSONObject("result");
							if (response != null) {
								JSONArray res = response.getJSONArray("userdata");
								Log.e("result length ", " is " + res.length());
								// The empty view is shown only when the first page is empty; an
								// empty later page just leaves isMoreDataAvailable false.
								if (skip == 0 && res.length() == 0) {
									recyclerView.setVisibility(View.GONE);
									noDataLL.setVisibility(View.VISIBLE);
								} else {
									for (int i = 0; i < res.length(); i++) {
										Log.e("alias is ", " => " + res.getJSONObject(i).getString("alias"));
										BrowseProfileData userData = new BrowseProfileData(res.getJSONObject(i));
										profileList.add(userData);
									}
									// Any non-empty page re-enables paging, which the scroll
									// listener cleared before sending the request.
									isMoreDataAvailable = res.length() > 0;
								}
							}
							// The adapter is refreshed even when the page was empty.
							mAdapter.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(String message) throws JSONException {
					}

					@Override
					public void onError(VolleyError error) {
						BrowseShimmerViewContainer.stopShimmerAnimation();
						BrowseShimmerViewContainer.setVisibility(View.GONE);
						// Undoes the skip increment made before the request, so the next attempt
						// fetches the same page again; paging is re-enabled so that a retry is
						// possible.
						if (skip >= 10) skip = skip - 10;
						isMoreDataAvailable = true;
						// The empty view appears only when no cards were loaded; cards already
						// shown stay in place.
						if (profileList.isEmpty()) {
							recyclerView.setVisibility(View.GONE);
							noDataLL.setVisibility(View.VISIBLE);
						}
						Snackbar.make(recyclerView, "Something went wrong", Snackbar.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(JSONArray jsonArray) {
					}
				});
	}

	@Override
	public void callback(JSONObject jsonObject) {
		if (getApplicationContext() != null) {
			if (jsonObject != null) {
				System.out.println("inside callback function response");
				System.out.println("Response" + jsonObject);
				try {
					// Parses the same result/userdata shape as serverApiRequest and appends to the
					// same list.
					JSONArray res = jsonObject.getJSONObject("result").getJSONArray("userdata");
					// An empty answer stops paging; the empty view replaces the list only when it
					// was the first page.
					if (res.length() == 0) {
						isMoreDataAvailable = false;
						if (skip == 0) {
							noDataLL.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
							Log.e("section", "inside 0 res");
						}
					} else {
						Log.e("section", "inside else res");
						recyclerView.setVisibility(View.VISIBLE);
						noDataLL.setVisibility(View.GONE);
						for (int i = 0; i < res.length(); i++) {
							BrowseProfileData userData = new BrowseProfileData(res.getJSONObject(i));
							profileList.add(userData);
						}
						mAdapter.notifyDataSetChanged();
						isMoreDataAvailable = true;
					}
				} catch (JSONException e) {
					// A malformed answer also stops paging, so the listener will not loop on it.
					isMoreDataAvailable = false;
					e.printStackTrace();
				}
			} else {
				// A null answer is treated as no data: paging stops and the empty view is shown.
				isMoreDataAvailable = false;
				noDataLL.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
				System.out.println("inside callback function response null");
			}
		}
	}

	private void scrollOff() {
		speedyLinearLayoutManager.setScrollEnabled(false);
	}

	@Override
	public void actionTakenCallBack(boolean actionTaken, final int position, int type) {
		if (!isFinishing()) {

			// Type 1 also shows the interest dialog, whether or not the action was taken.
			if (type == 1)
				CommonMethods.createInterestDialog(this, actionTaken, 0);

			if (actionTaken) {
				refresh = "true";
				// Builds a fresh overlay for each action, with the icon chosen from ignoreBtn and
				// sendBtn.
				DialogBoxOverlay();
				if (overlayDialog != null && !overlayDialog.isShowing()) overlayDialog.show();
				Map<Long, Integer> singleton = ProfileData.singleInstance();
				if (singleton != null) {
					// Records the action type in the shared map, keyed by the user id of item 0
					// rather than of position.
					singleton.put(profileList.get(0).userid, type);
				}

				if (profileList != null && profileList.size() > position) {
					// Scrolling is enabled only so that the delayed smoothScrollToPosition can
					// move; the scroll listener locks it again after the scroll settles.
					speedyLinearLayoutManager.setScrollEnabled(true);
					profileList.get(position).isActionTaken = true;
					if (profileList.size() > position + 1) {
						// Stores the first image of the next card on AppController before moving
						// to it.
						imageUrl(profileList, position + 1);
						try {
							// The 2-second delay keeps the overlay visible before the list moves
							// on.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (getApplicationContext() != null)
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (overlayDialog != null && overlayDialog.isShowing())
													overlayDialog.dismiss();
												// When this scroll settles, the listener removes the
												// card at index 0.
												recyclerView.smoothScrollToPosition(position + 1);
											}
										});
								}
							}, 2000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (getApplicationContext() != null)
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (overlayDialog != null && overlayDialog.isShowing())
												overlayDialog.dismiss();

											// The last card has no successor, so it is removed and
											// the empty view takes its place.
											profileList.remove(position);
											mAdapter.notifyItemRemoved(position);
											imageUrl(profileList, position + 1);
											noDataLL.setVisibility(View.VISIBLE);
											recyclerView.setVisibility(View.GONE);
										}
									});
							}
						}, 2000);
					}
				}
			} else {
				// A failed action leaves the card in place, marks it with the type and redraws
				// only that item.
				if (profileList != null && profileList.size() > position) {
					profileList.get(position).isActionTaken = false;
					profileList.get(position).type = type;
					mAdapter.notifyItemChanged(position);
				}
			}
			// Type 3 counts toward the tooltip counter in toolTipCheckCondition.
			if (type == 3)
				toolTipCheckCondition();
		}
	}

	/**
	 * If both flags are set, the interest-sent icon wins because it is applied last; each flag is
	 * reset once it has been used.
	 */
	public void DialogBoxOverlay() {
		overlayDialog = new Dialog(ProfileListCommonActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		overlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		overlayDialog.setContentView(R.layout.dialog_box_overlay_browse);
		ImageView icon = overlayDialog.findViewById(R.id.overlay_icon);
		if (ignoreBtn == 1) {
			ignoreBtn = 0;
			icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_ignored_new));
		}
		if (sendBtn == 1) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_interest_sent_new));
			sendBtn = 0;
		}
	}

	@Override
	protected void onResume() {
		// An action taken on another screen sets AppController.isAction; the top card is then
		// treated as handled and the list advances at once, with no overlay or delay.
		if (profileList != null && profileList.size() > 0) {
			if (((AppController) (getApplication())).isAction) {
				refresh = "true";
				speedyLinearLayoutManager.setScrollEnabled(true);
				((AppController) getApplication()).isAction = false;
				profileList.get(0).isActionTaken = true;
				mAdapter.notifyItemChanged(0);

				recyclerView.enableVersticleScroll(true);
				if (profileList.size() > 1) {
					imageUrl(profileList, 1);
					recyclerView.smoothScrollToPosition(1);
				} else {
					// With only one card left, it is removed and the empty view is shown.
					profileList.remove(0);
					mAdapter.notifyItemRemoved(0);
					imageUrl(profileList, 1);
					noDataLL.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}
			}
		}

		// Consumes the block flag, sets blockExplore, and reloads the list from the first page.
		if(((AppController) (getApplication())).block)
		{
			((AppController) (getApplication())).block = false;
			((AppController) (getApplication())).blockExplore = true;
			// Clearing the list and resetting skip reloads the list from the first page.
			profileList.clear();
			mAdapter.notifyDataSetChanged();
			skip = 0;
			serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, 10, sortBy));
		}

		super.onResume();
	}
	@Override
	public void onBackPressed() {

		// The caller receives the title, the number of remaining cards as a string, and the
		// refresh flag.
		Intent returnIntent = getIntent();
		returnIntent.putExtra("key", profileListToolbarText.getText());
		returnIntent.putExtra("size", "" + profileList.size());
		returnIntent.putExtra("refresh", refresh);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
		super.onBackPressed();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Both branches return the same result extras.
				if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
					Intent returnIntent = getIntent();
					returnIntent.putExtra("key", profileListToolbarText.getText());
					returnIntent.putExtra("size", "" + profileList.size());
					returnIntent.putExtra("refresh", refresh);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
				} else {
					Intent returnIntent = getIntent();
					returnIntent.putExtra("key", profileListToolbarText.getText());
					returnIntent.putExtra("size", "" + profileList.size());
					returnIntent.putExtra("refresh", refresh);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
					super.onBackPressed();
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Stores the first image of the profile at pos on AppController; nothing is stored when pos is
	 * out of range or the profile has no images.
	 */
	public void imageUrl(ArrayList<BrowseProfileData> userdata, int pos) {
		if (userdata.size() > pos) {
			BrowseProfileData singleProfileData = userdata.get(pos);
			if (singleProfileData.imageList != null && singleProfileData.imageList.size() > 0)
				((AppController) getApplicationContext()).imageUrl = singleProfileData.imageList.get(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request code 5: returning from a profile screen, reload the list
		if (requestCode == 5) {
			profileList.clear();
			mAdapter.notifyDataSetChanged();
			// skip goes back to 0, so paging restarts from the first page.
			skip = 0;
			serverApiRequest(JodiUrl.getBrowseMatchedListURL(skip, 10, sortBy));
		}
	}

	public void toolTipCheckCondition() {
		// The counter only goes up while it is below 3, so the stored value stops at 3.
		int count = SharedPreferenceManager.getInstance(getApplicationContext()).getData("IgnoreCount", 0);
		if (count < 3) {
			count++;
			SharedPreferenceManager.getInstance(getApplicationContext()).saveData("IgnoreCount", count);
		}
	}
}
