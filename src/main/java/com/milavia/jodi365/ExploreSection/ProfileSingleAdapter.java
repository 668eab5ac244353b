/*
 * Binds a list of BrowseProfileData entries to full-screen profile cards, each with a swipeable
 * photo pager, basic profile text, verification badges and ignore, send-interest and upload-photo
 * buttons. onCreateViewHolder inflates explore_card_item, and MyViewHolder wires the touch and
 * click listeners. onBindViewHolder fills the text, sizes the photo and info areas from the screen
 * height, builds a SlidingImageAdapter for the photos and sets badge icons. Because
 * getItemViewType returns the position, each holder reads its own row back through
 * getItemViewType() when a tap or click arrives. Button actions go to BrowseAPI and set flags on
 * the hosting activity and on AppController, and onViewRecycled detaches the photo adapter.
 */
package com.milavia.jodi365.ExploreSection;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.BrowseProfileData;
import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.BrowseAPI;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.SlidingImageAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The adapter-level fields below are shared by every card, so values such as hasOwnPhoto and count
 * carry over from the last bind to the next one.
 */
public class ProfileSingleAdapter extends RecyclerView.Adapter<ProfileSingleAdapter.MyViewHolder> {

    public ViewPager parentPager;
    private List<BrowseProfileData> mBrowseList;
    private Context context;
    public final long HOUR = 3600 * 1000;
    private BrowseAPI browseAPI;
    /**
     * Set in onBindViewHolder from ProfileData.reliabilityRating, not from the bound profile; it
     * gates the blur-privacy label both at bind time and when paging through photos.
     */
    private boolean hasOwnPhoto = false;
    /**
     * count is reset at the start of each bind and ends as the number of verified IDs (0 to 4);
     * status comes from the four-argument constructor, and 2 hides the criteria text and both
     * action buttons.
     */
    int count = 0,from=0,status = 0;
    /**
     * isMenuOpen is read and toggled only by the tikTV1 click listener; haveAvatar is recomputed
     * on each bind and passed to SlidingImageAdapter.
     */
    Boolean isMenuOpen=false,haveAvatar=false;
    OvershootInterpolator interpolator = new OvershootInterpolator();
    /**
     * The badges start pushed down by this many pixels and animate back to 0 when the tick is
     * tapped.
     */
    Float translationY = 100f;
    /**
     * Holds one card's views; its touch and click handlers find their profile through
     * getItemViewType(), which equals the adapter position here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, View.OnClickListener {

        public TextView planInfoTv;
        public TextView aliasTv;
        public TextView locationTv;
        public TextView ageHeightTv;
        public TextView religionTv;
        public TextView degreeTv;
        public TextView languageTv;
        public TextView lastOnlineTv;
        public TextView criteriaTV;
        public TextView photoPrivacy;
        public TextView msgTV;
        private TextView shortlistedTv;
        private FloatingActionButton mShortlist;
        private LinearLayout msgRL;
        private LinearLayout noPhoto;
        private TabLayout indicator;
        private RelativeLayout btnRL;
        private Button uploadNow;
        private LinearLayout picLL, infoLL;
        private ViewPager mPager;
        private int IMAGE_LEN = 0;
        private SlidingImageAdapter slidingImageAdapter;
        private FloatingActionButton mIgnore;
        private FloatingActionButton mSendInterest;
        private int statusFlagApi_ignore = 0, statusFlagApi_sendInterest = 0, statusFlagApi_shortlist = 0;
        private GestureDetector gestureDetector;
        private TextView browseMenu;
        ImageView freeChatIV,actionIV;
        ImageView videoIV, photoIV, degreeIV, empIV, tikTV1, ticTV2;
        LinearLayout first, second;
        RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            planInfoTv = (TextView) view.findViewById(R.id.planInfoTv);
            aliasTv = (TextView) view.findViewById(R.id.aliasTv);
            locationTv = (TextView) view.findViewById(R.id.locationTv);
            ageHeightTv = (TextView) view.findViewById(R.id.ageHeightTv);
            religionTv = (TextView) view.findViewById(R.id.religionTv);
            degreeTv = (TextView) view.findViewById(R.id.degreeTv);
            languageTv = (TextView) view.findViewById(R.id.languageTv);
            lastOnlineTv = (TextView) view.findViewById(R.id.lastOnlineTv);
            criteriaTV = (TextView) view.findViewById(R.id.criteria);
            indicator = (TabLayout) view.findViewById(R.id.indicator);
            picLL = (LinearLayout) view.findViewById(R.id.viewPagerLL);
            infoLL = (LinearLayout) view.findViewById(R.id.infoLL);
            mPager = (ViewPager) view.findViewById(R.id.pager);
            mIgnore = (FloatingActionButton) view.findViewById(R.id.button_ignore);
            mSendInterest = (FloatingActionButton) view.findViewById(R.id.button_send_interest);
            noPhoto = (LinearLayout) view.findViewById(R.id.noPhotoLL);
            uploadNow = (Button) view.findViewById(R.id.uploadNowBtn);
            photoPrivacy = (TextView) view.findViewById(R.id.privacy_blur_view);
            actionIV=(ImageView) view.findViewById(R.id.action_res_IV);
            // Pager touches go through onTouch, which splits single taps into left, right and
            // middle zones.
            mPager.setOnTouchListener(this);
            infoLL.setOnClickListener(this);
            mIgnore.setOnClickListener(this);
            mSendInterest.setOnClickListener(this);
            uploadNow.setOnClickListener(this);
            // SingleTapConfirm returns true from onSingleTapUp and onFling, so onTouch acts on
            // those gestures and ignores plain down and move events.
            gestureDetector = new GestureDetector(context, new SingleTapConfirm(mPager));
            videoIV = (ImageView) view.findViewById(R.id.browse_videoid);
            photoIV = (ImageView) view.findViewById(R.id.browse_cardid);
            degreeIV = (ImageView) view.findViewById(R.id.browse_educationid);
            empIV = (ImageView) view.findViewById(R.id.browse_empid);
            tikTV1 = (ImageView) view.findViewById(R.id.browse_ticid1);
            ticTV2 = (ImageView) view.findViewById(R.id.browse_ticid12);
            first = (LinearLayout) view.findViewById(R.id.firstLL);
            second = (LinearLayout) view.findViewById(R.id.secondLL);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.RLearntrust);
            // The four verification icons start transparent and offset, so they stay hidden until
            // the tick animation brings them in.
            videoIV.setAlpha(0f);
            photoIV.setAlpha(0f);
            degreeIV.setAlpha(0f);
            empIV.setAlpha(0f);

            videoIV.setTranslationY(translationY);
            photoIV.setTranslationY(translationY);
            degreeIV.setTranslationY(translationY);
            empIV.setTranslationY(translationY);

            // onBindViewHolder replaces these listeners with its own, so onClick below has no case
            // for the tick views.
            tikTV1.setOnClickListener(this);
            ticTV2.setOnClickListener(this);
        }

        /**
         * Turns a confirmed tap on the photo into navigation: with two or more photos, the
         * horizontal position picks previous, next or the full profile; with zero or one photo,
         * any tap opens the full profile.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int count = 0;
            int mPage = 0;
            int x = (int) event.getX();
            int y = (int) event.getY();

            DisplayMetrics metrics = new DisplayMetrics();
            metrics = context.getResources().getDisplayMetrics();

            int screenHeight = metrics.heightPixels;

            // The tap position is scaled to a percentage of screen width, e.g. x=250 on a
            // 1080-pixel screen gives 23 (left zone), x=800 gives 74 (right zone).
            int xPercent = x * 100 / metrics.widthPixels;
            int yPercent = y * 100 / screenHeight;
            mPage = mPager.getCurrentItem();

            if (gestureDetector.onTouchEvent(event)) {
                // getItemViewType() yields the bound position because the adapter maps each
                // position to its own view type.
                count = mBrowseList.get(getItemViewType()).imageList.size();
                if (count != 0 && count != 1) {
                    // left third of the photo goes back, right third goes forward, middle opens the profile
                    if (xPercent <= 30) {
                        Log.e("abc", "left");
                        // ViewPager clamps the index, so tapping left on the first photo or right
                        // on the last photo leaves the page unchanged; the privacy label is then
                        // rechecked for the new page.
                        mPager.setCurrentItem(mPage - 1, false);
                        showHidePrivacyTV();
                        EventTracker.logEvent("Photo left tap");
                    } else if (xPercent >= 70) {
                        Log.e("abc", "right");
                        EventTracker.logEvent("Photo right tap");
                        mPager.setCurrentItem(mPage + 1, false);
                        showHidePrivacyTV();
                    } else {
                        // Type 14 is passed to FullProfileActivity together with the profile's
                        // userid.
                        Intent intent = new Intent(context, FullProfileActivity.class);
                        intent.putExtra("userid", mBrowseList.get(getItemViewType()).userid);

                        intent.putExtra("type", 14);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, FullProfileActivity.class);
                    intent.putExtra("userid", mBrowseList.get(getItemViewType()).userid);
                    intent.putExtra("type", 14);
                    context.startActivity(intent);
                    Log.e("abc", "size");
                }
            }
            // Always consuming the event keeps the pager's own swipe handling from seeing these
            // touches.
            return true;
        }





        /**
         * Handles the info area, ignore, send-interest and upload buttons; the JSON built first is
         * attached to the analytics event for each of the first three.
         */
        @Override
        public void onClick(View v) {

            int id = v.getId();

            JSONObject param = new JSONObject();

            try {
                param.put("other_user_id", mBrowseList.get(getItemViewType()).userid);
                param.put("from", "browse card view ");
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (id) {
                case R.id.infoLL:
                    EventTracker.logEvent("Profile info clicked", param);
                    Intent intent = new Intent(context, FullProfileActivity.class);
                    intent.putExtra("userid", mBrowseList.get(getItemViewType()).userid);
                    intent.putExtra("type", 14);
                    context.startActivity(intent);
                    break;

                case R.id.button_ignore:
                    // Action code 3 (ignore) is sent with the position and userid so BrowseAPI can
                    // update this row; the host activity's ignoreBtn flag is set on either list
                    // activity.
                    long userid = mBrowseList.get(getItemViewType()).userid;
                    browseAPI.takeActionOnProfile(context, 3, getItemViewType(), userid);
                    EventTracker.logEvent("Ignore clicked", param);
                    // The hand-picked list (ProfileListHandiPickAndIgnore) shows these buttons too.
                    if (context instanceof ProfileListCommonActivity) ((ProfileListCommonActivity) context).ignoreBtn = 1;
                    else ((ProfileListHandiPickAndIgnore) context).ignoreBtn = 1;
                    // Both buttons are disabled right after either action so the same profile
                    // cannot get a second action from this card; AppController.commonExploreAction
                    // is also raised.
                    mSendInterest.setEnabled(false);
                    mIgnore.setEnabled(false);
                    ((AppController)context.getApplicationContext()).commonExploreAction=true;
                    Log.e("Click", "ignore");
                    break;
                case R.id.button_send_interest:
                    userid = mBrowseList.get(getItemViewType()).userid;

                    // Action code 1 is send interest, the same code onBindViewHolder checks in
                    // browseProfileData.type to keep the buttons disabled on later binds.
                    browseAPI.takeActionOnProfile(context, 1, getItemViewType(), userid);
                    EventTracker.logEvent("Send Interest clicked", param);

                    mSendInterest.setEnabled(false);
                    mIgnore.setEnabled(false);
                    if (context instanceof ProfileListCommonActivity) ((ProfileListCommonActivity) context).sendBtn = 1;
                    else ((ProfileListHandiPickAndIgnore) context).sendBtn = 1;
                    ((AppController) context.getApplicationContext()).commonExploreAction = true;
                    Log.e("Click", "send_interest");
                    break;

                // Opens the photo upload screen with request code 5, so the result returns to the
                // hosting activity's onActivityResult.
                case R.id.uploadNowBtn:
                    Intent intentimage = new Intent(context, PhotoUploadActivity.class);

                    // Status 1 or 2 means the host is ProfileListHandiPickAndIgnore; any other
                    // value casts the context to ProfileListCommonActivity.
                    if (status != 1 && status != 2) {
                        ((ProfileListCommonActivity) context).startActivityForResult(intentimage, 5);
                    } else {
                        ((ProfileListHandiPickAndIgnore) context).startActivityForResult(intentimage, 5);
                    }

                    EventTracker.logEvent("Upload photo clicked", param);
                    break;

            }
        }


        /**
         * Shows the blur-privacy label when the photo now on screen has "_blur" in its path and
         * hasOwnPhoto is true, and hides it otherwise; it is called after each tap-driven page
         * change.
         */
        private void showHidePrivacyTV() {
            try {
                int currentPage = mPager.getCurrentItem();
                if (mBrowseList.get(getItemViewType())
                        .imageList.get(currentPage).contains("_blur") && hasOwnPhoto) {
                    photoPrivacy.setVisibility(View.VISIBLE);
                } else {
                    photoPrivacy.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Gesture listener for the photo pager; its only role in onTouch is to return true for single
     * taps and flings.
     */
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        private ViewPager parentPager;
        private int MIN_SWIPE_DISTANCE_X = 100;
        private int MIN_SWIPE_DISTANCE_Y = 100;

        private int MAX_SWIPE_DISTANCE_X = 1000;
        private int MAX_SWIPE_DISTANCE_Y = 1000;

        public SingleTapConfirm(ViewPager parent) {
            parentPager = parent;
        }

        /**
         * Computes the horizontal travel of a fling, logs a leftward swipe of 100 to 1000 pixels,
         * and always reports the fling as handled.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float deltaX = e1.getX() - e2.getX();
            float deltaY = e1.getY() - e2.getY();

            float deltaXAbs = Math.abs(deltaX);
            float deltaYAbs = Math.abs(deltaY);

            if ((deltaXAbs >= MIN_SWIPE_DISTANCE_X) && (deltaXAbs <= MAX_SWIPE_DISTANCE_X)) {
                if (deltaX > 0) {
                    System.out.println("Swipe To LEFT");
                }
            }

            return true;
        }

        /**
         * Returning true makes GestureDetector.onTouchEvent report the tap, which triggers the
         * zone logic in onTouch.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    /**
     * Without a BrowseAPI, the ignore and send-interest clicks have no API object to call; status
     * stays 0.
     */
    public ProfileSingleAdapter(List<BrowseProfileData> browseList, Context context) {
        this.mBrowseList = browseList;
        this.context = context;
    }

    /**
     * Status stays 0, so uploads go through ProfileListCommonActivity and the criteria text and
     * action buttons are shown.
     */
    public ProfileSingleAdapter(List<BrowseProfileData> browseList, Context context, BrowseAPI browseAPI) {
        this.mBrowseList = browseList;
        this.context = context;
        this.browseAPI = browseAPI;
    }

    /**
     * status selects the host activity for uploads (1 or 2) and, when 2, hides the criteria text
     * and action buttons.
     */
    public ProfileSingleAdapter(List<BrowseProfileData> browseList, Context context, BrowseAPI browseAPI,int status) {
        this.mBrowseList = browseList;
        this.context = context;
        this.browseAPI = browseAPI;
        this.status = status;
    }

    /**
     * Every view type inflates the same card layout; the separate types only keep holders from
     * being shared between positions.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_card_item, parent, false);
        return new MyViewHolder(itemView);
    }



    /**
     * Fills one card in order: text fields, action-button state, online status, layout heights,
     * photo pager and indicator, privacy label, then verification badges and tick listeners.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Resets the shared verification counter, which the badge checks below increase.
        count = 0;
        BrowseProfileData browseProfileData = mBrowseList.get(position);
        // Shows prospectFirstName when it is non-empty and falls back to alias otherwise.
        if (!browseProfileData.prospectFirstName.isEmpty() )
            holder.aliasTv.setText(browseProfileData.prospectFirstName);
        else
            holder.aliasTv.setText(browseProfileData.alias);
        // The alias placed here is replaced by "Online" or a recent-activity text below, unless
        // recentlyActive returns "0", in which case the view is hidden.
        holder.lastOnlineTv.setText(browseProfileData.alias);
        holder.ageHeightTv.setText(browseProfileData.ageAndHeight);
        holder.locationTv.setText(browseProfileData.location);
        holder.religionTv.setText(browseProfileData.religiousViewStr);
        holder.noPhoto.setVisibility(View.GONE);
        // filterCount is shown out of 10, e.g. 7 gives " | 7/10 criteria"; status 2 blanks it.
        holder.criteriaTV.setText( " | "+ browseProfileData.filterCount+"/10 criteria");

        if(status ==2)
            holder.criteriaTV.setText( " ");

        if (browseProfileData.degreeStr != null && !browseProfileData.degreeStr.equals("")) {
            holder.degreeTv.setVisibility(View.VISIBLE);
            holder.degreeTv.setText(browseProfileData.degreeStr);
        } else {
            holder.degreeTv.setVisibility(View.GONE);
        }

        // The plan label appears if any of the three plan flags is set, and getDisplayPlan picks
        // which one wins.
        if(browseProfileData.isAssistedPlan || browseProfileData.isQuickPlan || browseProfileData.isExpressPlan) {
            holder.planInfoTv.setVisibility(View.VISIBLE);
            holder.planInfoTv.setText(getDisplayPlan(browseProfileData.isAssistedPlan, browseProfileData.isQuickPlan, browseProfileData.isExpressPlan));
        }
        else {
            holder.planInfoTv.setVisibility(View.GONE);
        }

        if (browseProfileData.languageStr != null && !browseProfileData.languageStr.equals("")) {
            holder.languageTv.setVisibility(View.VISIBLE);
            holder.languageTv.setText(browseProfileData.languageStr);
        } else {
            holder.languageTv.setVisibility(View.GONE);
        }

        // Shared map of userid to action type, filled here for every profile that already has an
        // action.
        Map<Long,Integer> map = ProfileData.singleInstance();


        // Buttons stay disabled for profiles already sent interest (1) or ignored (3) and are
        // re-enabled for profiles with no action; for other action types they keep their current
        // state.
        if (browseProfileData.isActionTaken) {
            //keeping track of the action taken
            map.put(browseProfileData.userid, browseProfileData.type);

            //type 1 for send interest, 3 for ignore
            if (browseProfileData.type == 1 || browseProfileData.type == 3) {
                holder.mIgnore.setEnabled(false);
                holder.mSendInterest.setEnabled(false);
            }
        } else {
            holder.mIgnore.setEnabled(true);
            holder.mSendInterest.setEnabled(true);
        }




        if(status==2)
        {
            holder.mSendInterest.setVisibility(View.GONE);
            holder.mIgnore.setVisibility(View.GONE);
        }

        // Online users show "Online"; otherwise recentlyActive gives a label, and the value "0"
        // hides the view.
        if (CommonMethods.isOnline(browseProfileData.lastOnline))
            holder.lastOnlineTv.setText("Online");
        else {
            if (CommonMethods.recentlyActive(browseProfileData.lastOnline).equals("0")){
                holder.lastOnlineTv.setVisibility(View.GONE);
            }
            else {
                holder.lastOnlineTv.setText(CommonMethods.recentlyActive(browseProfileData.lastOnline));
            }
        }


        try {

            // Splits the screen height minus 150 pixels into 56% photo and 44% info, e.g.
            // heightPixels 2000 gives 1850, so the photo area is 1036 and the info area 814.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics = context.getResources().getDisplayMetrics();

            int densityDpi = metrics.densityDpi;

            int screenHeight = metrics.heightPixels;
            screenHeight = screenHeight - 150;
            double healf = screenHeight * 0.56;

            int calcHeight = (int) (healf);

            RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The badge row sits 42 pixels above the bottom of the photo area, e.g. a top margin
            // of 994 when the photo height is 1036.
            rr.setMargins(0, calcHeight-42, 0, 0);
            holder.relativeLayout.setLayoutParams(rr);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calcHeight);
            holder.picLL.setLayoutParams(params1);

            int descHeight = (int) (screenHeight * 0.44);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, descHeight);
            holder.infoLL.setLayoutParams(params2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One indicator tab is added per photo before the pager is attached.
        holder.IMAGE_LEN = browseProfileData.imageList.size();
        for (int i = 0; i < browseProfileData.imageList.size(); i++) {
            holder.indicator.addTab(holder.indicator.newTab().setText("TAB " + (i + 1)));
        }

        // A single image equal to a placeholder drawable id counts as an avatar; this catches
        // lists that an earlier bind already filled with the placeholder.
        haveAvatar = browseProfileData.imageList.size() == 1 && (browseProfileData.imageList.get(0).equals(String.valueOf(R.drawable.ic_add_male_photo)) || browseProfileData.imageList.get(0).equals(String.valueOf(R.drawable.ic_add_female_photo)));
        // An empty photo list gets a gendered placeholder pair added to both imageList and
        // thumbImageList, which changes the data object itself, so later binds see one image.
        if (browseProfileData.imageList.size() == 0) {
            haveAvatar = true;
            if (ProfileData.isMale != null && ProfileData.isMale.equals("true")) {
                String maleLarge = String.valueOf(R.drawable.ic_add_male_photo);
                String maleSmall = String.valueOf(R.drawable.ic_add_male_photo_icon);
                browseProfileData.imageList.add(maleLarge);
                browseProfileData.thumbImageList.add(maleSmall);
            } else {
                String femaleLarge = String.valueOf(R.drawable.ic_add_female_photo);
                String femaleSmall = String.valueOf(R.drawable.ic_add_female_photo_icon);
                browseProfileData.imageList.add(femaleLarge);
                browseProfileData.thumbImageList.add(femaleSmall);
            }
        }else if (ProfileData.reliabilityRating != null && !ProfileData.reliabilityRating.isEmpty()) {
            String value = "false";
            int totalImages = 0;
            int totalDeclinedImages = 0;

            // Missing keys keep the defaults "false", 0 and 0; any value is first turned into a
            // string.
            if (ProfileData.reliabilityRating.containsKey("hasapprovedimage")) {
                value = "" + ProfileData.reliabilityRating.get("hasapprovedimage");
            }
            if (ProfileData.reliabilityRating.containsKey("numberofimages")) {
                // A non-numeric count makes Integer.parseInt throw NumberFormatException, which
                // nothing in this method catches.
                totalImages = Integer.parseInt("" + ProfileData.reliabilityRating.get("numberofimages"));
            }
            if (ProfileData.reliabilityRating.containsKey("totaldeclinedimages")) {
                totalDeclinedImages = Integer.parseInt("" + ProfileData.reliabilityRating.get("totaldeclinedimages"));
            }
            Log.d("reliablility values", "totalimage " + totalImages + " declinedimage " + totalDeclinedImages + " hasapproved " + value);

            // The no-photo prompt shows when there is no approved image and either no images or
            // every image declined, e.g. 3 images with 3 declined; any other case sets hasOwnPhoto
            // to true.
            if ((value.trim().equals("false") && totalImages == totalDeclinedImages) || (value.trim().equals("false") && totalImages == 0)) {
                holder.noPhoto.setVisibility(View.VISIBLE);
                hasOwnPhoto = false;
                Log.d("inside", "visible");
            } else {
                holder.noPhoto.setVisibility(View.GONE);
                hasOwnPhoto = true;
            }
        }


        // A new SlidingImageAdapter is built on every bind; onViewRecycled clears it and nulls it
        // out before the holder is reused.
        holder.slidingImageAdapter = new SlidingImageAdapter(holder.itemView.getContext(), browseProfileData.imageList, browseProfileData.thumbImageList,haveAvatar);
        holder.mPager.setAdapter(holder.slidingImageAdapter);
        holder.indicator.setupWithViewPager(holder.mPager);
        // With one photo or none, the indicator is hidden and the loop stops before touching any
        // tab; otherwise each tab view gets 5-pixel side margins.
        for (int i = 0; i < browseProfileData.imageList.size(); i++) {
            if (browseProfileData.imageList.size() <= 1) {
                holder.indicator.setVisibility(View.GONE);
                break;
            } else {
                holder.indicator.setVisibility(View.VISIBLE);
            }
            // Child 0 of the TabLayout is the strip holding the tab views, so child i is the tab
            // for photo i.
            ViewGroup vg = (ViewGroup) holder.indicator.getChildAt(0);
            View vgTab = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) vgTab.getLayoutParams();
            p.setMargins(5, 0, 5, 0);
            vgTab.requestLayout();
        }


        // The privacy label for the first photo uses the same "_blur" and hasOwnPhoto rule as
        // showHidePrivacyTV.
        try {
            if (browseProfileData.imageList.size() > 0) {
                if (browseProfileData.imageList.get(0).contains("_blur") && hasOwnPhoto) {
                    holder.photoPrivacy.setVisibility(View.VISIBLE);
                } else {
                    holder.photoPrivacy.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }


        // Each verified ID swaps in its verified icon and adds one to count.
        if (browseProfileData.DeplomaId) {
            holder.degreeIV.setImageResource(R.drawable.ic_education_verified);
            count = count + 1;
        }
        if (browseProfileData.EmployeId) {
            holder.empIV.setImageResource(R.drawable.ic_empid_verified);
            count = count + 1;
        }
        if (browseProfileData.VideoVerifyId) {
            holder.videoIV.setImageResource(R.drawable.ic_video_verified);
            count = count + 1;
        }
        if (browseProfileData.PhotoId) {
            holder.photoIV.setImageResource(R.drawable.ic_photoid_verified);
            count = count + 1;
        }


        // The tick image reflects the share of the four IDs that are verified: 1 gives 25, 2 gives
        // 50, 3 gives 75, 4 gives 100; with count 0 the badge row's visibility is left as it is.
        if (count > 0) {
            holder.relativeLayout.setVisibility(View.VISIBLE);

            holder.first.setVisibility(View.VISIBLE);

            switch (count) {
                case 1:
                    holder.tikTV1.setImageResource(R.drawable.ic_tic_browse_25);
                    holder.ticTV2.setImageResource(R.drawable.ic_tic_browse_25);
                    break;
                case 2:
                    holder.tikTV1.setImageResource(R.drawable.ic_tic_browse_50);
                    holder.ticTV2.setImageResource(R.drawable.ic_tic_browse_50);
                    break;
                case 3:
                    holder.tikTV1.setImageResource(R.drawable.ic_tic_browse_75);
                    holder.ticTV2.setImageResource(R.drawable.ic_tic_browse_75);
                    break;
                case 4:
                    holder.tikTV1.setImageResource(R.drawable.ic_tic_browse_100);
                    holder.ticTV2.setImageResource(R.drawable.ic_tic_browse_100);
                    break;
            }
        }


        // When isMenuOpen is false, the badges animate up and fade in over 300 ms and the second
        // row replaces the first; when it is true, the flag flips back and the first row stays
        // shown.
        holder.tikTV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMenuOpen)
                {
                    isMenuOpen=!isMenuOpen;
                    holder.videoIV.animate().translationY(0F).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.photoIV.animate().translationY(0F).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.degreeIV.animate().translationY(0F).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.empIV.animate().translationY(0F).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.first.setVisibility(View.VISIBLE);
                    holder.second.setVisibility(View.GONE);

                }else {
                    holder.videoIV.animate().translationY(0F).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.photoIV.animate().translationY(0F).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.degreeIV.animate().translationY(0F).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.empIV.animate().translationY(0F).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.first.setVisibility(View.GONE);
                    holder.second.setVisibility(View.VISIBLE);
                }
            }
        });

        // The second tick only switches the rows back; the badges keep their animated position and
        // alpha.
        holder.ticTV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.first.setVisibility(View.VISIBLE);
                holder.second.setVisibility(View.GONE);
            }
        });


    }

    /**
     * One card per profile in the list.
     */
    @Override
    public int getItemCount() {
        return mBrowseList.size();
    }

    /**
     * The item id is just the position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position and can
     * recover that position through getItemViewType().
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Clears the pager images and detaches the adapter so the next bind starts from an empty
     * pager.
     */
    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
        holder.slidingImageAdapter.clearImageView();
        holder.slidingImageAdapter = null;
        holder.mPager.setAdapter(null);
    }

    /**
     * If more than one plan flag is set, assisted wins over quick and quick wins over express;
     * with none set, an empty string is returned.
     */
    private String getDisplayPlan(boolean isAssisted, boolean isQuick, boolean isExpress) {
        if(isAssisted)
            return context.getResources().getString(R.string.assisted_connect);
        else if (isQuick)
            return context.getResources().getString(R.string.quick_connect);
        else if(isExpress)
            return context.getResources().getString(R.string.express_connect);
        else
            return "";
    }

}
