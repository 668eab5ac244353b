/*
 * Binds a list of BrowseProfileData into full-screen profile cards, each with a photo pager,
 * profile text, verification badges and ignore/send-interest buttons. onBindViewHolder fills a
 * holder from its item, sizes the photo and info areas from the screen height, and builds a
 * SlidingImageAdapter that onViewRecycled later tears down. getItemViewType returns the position,
 * so each holder's view type is its position, and its touch and click handlers use that to find
 * their item. A GestureDetector with SingleTapConfirm turns taps and flings on the photos into
 * photo paging or a move of the activity's outer pager. The context must be a MainLandingActivity.
 */
package com.milavia.jodi365.BrowseNew;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

public class BrowseCardViewAdapter extends RecyclerView.Adapter<BrowseCardViewAdapter.MyViewHolder> {

    /**
     * Milliseconds in one hour: 1000 * 60 * 60 = 3,600,000.
     */
    public final long HOUR =1000*60*60;
    private List<BrowseProfileData> mBrowseList;
    private Context context;
    private BrowseAPI browseAPI;
    /**
     * Set in onBindViewHolder from the static ProfileData.reliabilityRating rather than from the
     * bound item, and kept on the adapter, so the privacy label in every card uses the value from
     * the last bind that reached that check.
     */
    private boolean hasOwnPhoto = false;
    /**
     * Verified badges (diploma, employee, video, photo) counted for the card being bound; reset to
     * 0 at the start of each bind, so it ranges from 0 to 4.
     */
    int count = 0;
    /**
     * Read and flipped by the first tick icon's click listener to decide which badge row is left
     * visible.
     */
    Boolean isMenuOpen=false;
    /**
     * Passed to SlidingImageAdapter; true when the card shows the placeholder entry or the profile
     * reports no images of its own.
     */
    Boolean haveAvatar=false;
    OvershootInterpolator interpolator = new OvershootInterpolator();
    /**
     * Starting vertical offset, in pixels, of the four badge icons; the tick icon's listener
     * animates them up to 0.
     */
    Float translationY = 100F;
     /**
      * Outer pager of MainLandingActivity that holds the browse pages. Each holder's constructor
      * sets it, and taps, left flings and info clicks move it to the next page.
      */
     private ViewPager parentPager;

    public BrowseCardViewAdapter(List<BrowseProfileData> list, Context context) {
        mBrowseList = list;
        this.context = context;
    }

    /**
     * Only this constructor sets browseAPI; the ignore and send-interest click cases call into it.
     */
    public BrowseCardViewAdapter(List<BrowseProfileData> list, Context context, BrowseAPI browseAPI) {
        mBrowseList = list;
        this.context = context;
        this.browseAPI = browseAPI;
    }
    @NonNull
    @Override
    public BrowseCardViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myview = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_card_item, parent, false);
        return new BrowseCardViewAdapter.MyViewHolder(myview);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)  {
       // Resets the shared badge counter for this card before the verification checks below add to
       // it.
       count=0;
        BrowseProfileData data = mBrowseList.get(position);
        // prospectFirstName must be non-null here; an empty name falls back to the alias.
        if (!data.prospectFirstName.isEmpty()) {
            holder.aliasTv.setText(data.prospectFirstName);
        }else{
            holder.aliasTv.setText(data.alias);
        }
        // Placeholder text; below, the view is always either given the online status or hidden.
        holder.lastOnlineTv.setText(data.alias);
        holder.ageHeightTv.setText(data.ageAndHeight);
        holder.locationTv.setText(data.location);
        holder.religionTv.setText(data.religiousViewStr);
        holder.noPhoto.setVisibility(View.GONE);
        // For example, filterCount 7 gives " | 7/10 criteria".
        holder.criteriaTV.setText(" | "+data.filterCount+"/10 criteria");

        if (data.degreeStr != null && !data.degreeStr.equals("")) {
            holder.degreeTv.setVisibility(View.VISIBLE);
            holder.degreeTv.setText(data.degreeStr);
        } else {
            holder.degreeTv.setVisibility(View.GONE);
        }
        // Shown only when one of the three plans is set; getDisplayPlan picks the label when more
        // than one flag is true.
        if (data.isAssistedPlan || data.isQuickPlan || data.isExpressPlan) {
            holder.planInfoTv.setVisibility(View.VISIBLE);
            holder.planInfoTv.setText(getDisplayPlan(data.isAssistedPlan, data.isQuickPlan, data.isExpressPlan));
        } else {
            holder.planInfoTv.setVisibility(View.GONE);
        }


        if (data.languageStr != null && !data.languageStr.equals("")) {
            holder.languageTv.setVisibility(View.VISIBLE);
            holder.languageTv.setText(data.languageStr);
        } else {
            holder.languageTv.setVisibility(View.GONE);
        }

        // Shared map from user id to an action id; it is consulted only when the item itself has
        // no action recorded.
        Map<Long, Integer> statusMap = ProfileData.singleInstance();
        // Types 1 and 3 are the codes onClick sends for send interest and ignore, so a card
        // already acted on that way keeps both buttons disabled. Other types leave the buttons as
        // the holder had them.
        if (data.isActionTaken) {
            int action_id = data.type;
            if (data.type == 1 || data.type == 3) {
                holder.mIgnore.setEnabled(false);
                holder.mSendInterest.setEnabled(false);
            }
        } else {

        // A user in the map with action 1, 3, 5 or 6 gets both buttons enabled, and so does a user
        // not in the map; any other stored action leaves them unchanged. A null value fails
        // unboxing and is caught below.
        if (statusMap != null && statusMap.containsKey(data.userid)) {
            try {
                int action_id = statusMap.get(data.userid);
                action_id = statusMap.get(data.userid);
                if (action_id == 1 || action_id == 3 || action_id == 5 || action_id == 6) {
                    holder.mIgnore.setEnabled(true);
                    holder.mSendInterest.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.mIgnore.setEnabled(true);
            holder.mSendInterest.setEnabled(true);
        }
}

        // isOnline wins; otherwise recentlyActive supplies the label, and the value "0" hides the
        // view.
        if(CommonMethods.isOnline(data.lastOnline))
            holder.lastOnlineTv.setText("Online");
        else{
            if(CommonMethods.recentlyActive(data.lastOnline).equals("0")){
                holder.lastOnlineTv.setVisibility(View.GONE);
            }else {
                holder.lastOnlineTv.setText(CommonMethods.recentlyActive(data.lastOnline));
            }
        }

        try {
            // Takes the screen height minus 150 px and splits it 56/44 between photo and info.
            // With heightPixels 1920 this gives 1770 px: a 991 px photo, 778 px of info, and the
            // badge layout at a top margin of 949, which is 42 px above the photo's bottom.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int screenDensity = displayMetrics.densityDpi;
            int screenHeight = displayMetrics.heightPixels - 150;
            int imageHeight = (int) (screenHeight * 0.56);
            RelativeLayout.LayoutParams paramsRL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsRL.setMargins(0, imageHeight-42, 0, 0);
            holder.relativeLayout.setLayoutParams(paramsRL);

            LinearLayout.LayoutParams paramsPicLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
            holder.picLL.setLayoutParams(paramsPicLL);

            LinearLayout.LayoutParams paramsInfoLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (screenHeight * 0.44));
            holder.infoLL.setLayoutParams(paramsInfoLL);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // One tab is added per real image, before any placeholder is appended below.
        holder.IMAGE_LEN = data.imageList.size();

        for (int i = 0; i < data.imageList.size(); i++) {
            TabLayout.Tab itemTab = holder.indicator.newTab();
            itemTab.setText("TAB " + (i + 1));
            holder.indicator.addTab(itemTab);
        }

        // With no images, one fixed entry chosen by ProfileData.isMale goes into both the image
        // and thumbnail lists, so the pager always has one page and the indicator loop below hides
        // the tabs.
        if(data.imageList.size()==0){

            haveAvatar=true;
            if (ProfileData.isMale != null && ProfileData.isMale.equals("true")) {
                data.imageList.add("2131231722");
                data.thumbImageList.add("2131231723");
            } else {
                data.imageList.add("2131231177");
                data.thumbImageList.add("2131231178");
            }


        }else{
            // totalImg counts the profile's own images; 0 or less marks what is shown as an
            // avatar.
            haveAvatar = data.totalImg <= 0;
            // Counts are parsed from the string form of the map values; a value that isn't a
            // decimal integer makes parseInt throw, and this method does not catch it.
            if (ProfileData.reliabilityRating != null && !ProfileData.reliabilityRating.isEmpty()) {
                String hasapprovedimage = "false";
                int totalimage = 0, declinedimage = 0;
                if (ProfileData.reliabilityRating.containsKey("hasapprovedimage")) {
                    hasapprovedimage = "" + ProfileData.reliabilityRating.get("hasapprovedimage");
                }

                if (ProfileData.reliabilityRating.containsKey("numberofimages")) {
                    totalimage = Integer.parseInt("" + ProfileData.reliabilityRating.get("numberofimages"));
                }

                if (ProfileData.reliabilityRating.containsKey("totaldeclinedimages")) {
                    declinedimage = Integer.parseInt("" + ProfileData.reliabilityRating.get("totaldeclinedimages"));
                }
                Log.d("reliablility values" ,"totalimage "+totalimage +" declinedimage "+declinedimage+" hasapproved "+hasapprovedimage);
                // The no-photo banner shows when no image is approved and either every image was
                // declined or there are none. For example, numberofimages 3 and
                // totaldeclinedimages 3 with hasapprovedimage "false" show it and clear
                // hasOwnPhoto.
                if (hasapprovedimage.trim().equals("false") && totalimage == declinedimage
                        || (hasapprovedimage.trim().equals("false") && totalimage == 0)) {
                    holder.noPhoto.setVisibility(View.VISIBLE);
                    hasOwnPhoto = false;
                    Log.d("inside","visible");
                } else {
                    holder.noPhoto.setVisibility(View.GONE);
                    hasOwnPhoto = true;
                }

                //check for avtar
                if (data.totalImg > 0) {
                    haveAvatar=false;
                } else {
                    haveAvatar=true;
                }
            }
            Log.e("abc", "List size" + data.imageList.size());
        }// End of else for a valid imageList

        // A new SlidingImageAdapter is built on every bind; onViewRecycled clears it and drops it.
        holder.slidingImageAdapter = new SlidingImageAdapter(holder.itemView.getContext(), data.imageList, data.thumbImageList,haveAvatar);
        holder.mPager.setAdapter(holder.slidingImageAdapter);
        // Links the tab indicator to the pager so that the selected tab follows the current photo.
        holder.indicator.setupWithViewPager(holder.mPager);

        // With one image or fewer the indicator is hidden. Otherwise each tab view in the
        // indicator's first child, its tab strip, gets 5 px side margins.
        for (int i = 0; i < data.imageList.size(); i++) {
            if (data.imageList.size() <= 1) {
                holder.indicator.setVisibility(View.GONE);
                break;
            }
            View child = ((ViewGroup) holder.indicator.getChildAt(0)).getChildAt(i);
            holder.indicator.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            layoutParams.setMargins(5, 0, 5, 0);
            child.requestLayout();
        }

        try {
            if (data.imageList.size() > 0) {
                // The privacy label shows only when the first photo's path contains "_blur" and
                // hasOwnPhoto is true; showHidePrivacyTV repeats the check for the page a tap
                // reaches.
                if (data.imageList.get(0).contains("_blur") && hasOwnPhoto) {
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

        // Each verified id swaps in its verified icon and adds 1 to count; an unverified badge
        // keeps whatever icon its view already has.
        if (data.DeplomaId){
            holder.degreeIV.setImageResource(R.drawable.ic_education_verified);
            count=count+1;
        }if (data.EmployeId){
            holder.empIV.setImageResource(R.drawable.ic_empid_verified);
                count=count+1;
        }if(data.VideoVerifyId){
            holder.videoIV.setImageResource(R.drawable.ic_video_verified);
            count=count+1;
        }if(data.PhotoId){
            holder.photoIV.setImageResource(R.drawable.ic_photoid_verified);

            count=count+1;
        }
        // count sets the tick icon's fill: 1 gives the 25 icon, 2 the 50, 3 the 75 and 4 the 100.
        // With nothing verified, the whole badge layout is hidden.
        if(count>0) {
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
        }else{
            holder.relativeLayout.setVisibility(View.GONE);
        }
        // This listener replaces the holder, which the constructor set as the tick icon's click
        // listener. Both branches animate the four badges from their start offset and transparency
        // into place; the branch only decides whether the first or the second row stays visible.
        holder.tikTV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isMenuOpen) {
                    isMenuOpen = !isMenuOpen;
                    holder.videoIV.animate().translationY(0).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.photoIV.animate().translationY(0).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.degreeIV.animate().translationY(0).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.empIV.animate().translationY(0).alpha(1F).setInterpolator(interpolator).setDuration(300).start();

                    holder.first.setVisibility(View.VISIBLE);
                    holder.second.setVisibility(View.GONE);

                } else {
                    holder.videoIV.animate().translationY(0).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.photoIV.animate().translationY(0).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.degreeIV.animate().translationY(0).alpha(1F).setInterpolator(interpolator).setDuration(300).start();
                    holder.empIV.animate().translationY(0).alpha(1F).setInterpolator(interpolator).setDuration(300).start();

                    holder.first.setVisibility(View.GONE);
                    holder.second.setVisibility(View.VISIBLE);
                }
            }
        });
        // Also replaces the holder as this icon's click listener; it switches back to the first
        // row.
        holder.ticTV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.first.setVisibility(View.VISIBLE);
                holder.second.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
            return mBrowseList.size();

    }

    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
        super.onViewRecycled(holder);

        // Releases the photo adapter's views and detaches the pager, so the next bind of this
        // holder starts with the new adapter that onBindViewHolder creates.
        holder.slidingImageAdapter.clearImageView();
        holder.slidingImageAdapter = null;
        holder.mPager.setAdapter(null);
    }

    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type. RecyclerView therefore only reuses a holder for the
        // position it was built for, and ViewHolder.getItemViewType() gives that position to the
        // handlers below.
        return position;
    }


    /**
     * Priority is assisted, then quick, then express. For example, quick and express both true
     * give the quick-connect string, and no flag set gives an empty string.
     */
    private String getDisplayPlan(boolean assisted, boolean quick, boolean express) {
        return assisted ? context.getResources().getString(R.string.assisted_connect) : quick ? context.getResources().getString(R.string.quick_connect)
                : express ? context.getResources().getString(R.string.express_connect) : "";
    }

    /**
     * Gesture listener for the photo pager; its return value tells onTouch whether to treat the
     * gesture as a tap.
     */
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        private ViewPager parentPager;
        public SingleTapConfirm(ViewPager pager) {
            this.parentPager = pager;
        }

        /**
         * Fling distance bounds in pixels for each axis; only the X bounds are checked.
         */
        private int MIN_SWIPE_DISTANCE_X = 100;
        private int MIN_SWIPE_DISTANCE_Y = 100;

        private int MAX_SWIPE_DISTANCE_X = 1000;
        private int MAX_SWIPE_DISTANCE_Y = 1000;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A positive deltaX means the finger moved left. Down at x 800 and up at x 500 gives
            // deltaX 300, which is within 100 to 1000, so the outer pager advances and false is
            // returned. Ending at x 1100 instead gives -300, which returns true.
            float deltaX = e1.getX() - e2.getX();
            float deltaY = e1.getY() - e2.getY();

            float deltaXAbs = Math.abs(deltaX);
            float deltaYAbs = Math.abs(deltaY);

            // A long enough fling to the left moves the outer pager to the next profile
            if ((deltaXAbs >= MIN_SWIPE_DISTANCE_X) && (deltaXAbs <= MAX_SWIPE_DISTANCE_X)) {
                if (deltaX > 0) {
                    System.out.println("Swipe To LEFT");
                    try {
                        parentPager.setCurrentItem(parentPager.getCurrentItem() + 1, true);
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // false keeps onTouch from also handling this gesture as a tap and advancing a
                    // second time.
                    return false;
                }
                return true;
            }

            // Any other fling is reported as handled, so onTouch treats it like a tap.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap is reported as handled so that onTouch acts on it.
            return true;
        }
    }


    /**
     * Holds one card's views and handles touches on its photo pager and clicks on its info area
     * and buttons, finding its item through getItemViewType(), which is its bound position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements
             View.OnTouchListener, View.OnClickListener
    {
        private GestureDetector gestureDetector;

        private ViewPager mPager;
        public TextView aliasTv, lastOnlineTv, locationTv,
                ageHeightTv, religionTv, degreeTv,
                languageTv,planInfoTv;

        public TextView photoPrivacy;
        private FloatingActionButton mIgnore, mShortlist, mSendInterest;
        private LinearLayout msgRL,infoLL,picLL,noPhoto;
        private RelativeLayout btnRL;
        private SlidingImageAdapter slidingImageAdapter;
        private int IMAGE_LEN = 0;
        private TabLayout indicator;
        private Button uploadNow;
        private int statusFlagApi_ignore = 0, statusFlagApi_sendInterest = 0, statusFlagApi_shortlist = 0;

        public TextView criteriaTV;
        ImageView photoIV,videoIV,degreeIV,empIV,tikTV1, ticTV2,freeChatIV,actionIV;
        LinearLayout first,second;
        RelativeLayout relativeLayout;
        public TextView msgTV;

        public MyViewHolder(View view) {
            super(view);
            planInfoTv = view.findViewById(R.id.planInfoTv);
            aliasTv = view.findViewById(R.id.aliasTv);
            locationTv = view.findViewById(R.id.locationTv);
            ageHeightTv = view.findViewById(R.id.ageHeightTv);
            religionTv = view.findViewById(R.id.religionTv);
            degreeTv = view.findViewById(R.id.degreeTv);
            languageTv = view.findViewById(R.id.languageTv);
            lastOnlineTv = view.findViewById(R.id.lastOnlineTv);

            criteriaTV = view.findViewById(R.id.criteria);
            indicator = view.findViewById(R.id.indicator);

            picLL =  view.findViewById(R.id.viewPagerLL);
            infoLL = ( LinearLayout)view.findViewById(R.id.infoLL);

            mPager = (ViewPager) view.findViewById(R.id.pager);
            mIgnore = view.findViewById(R.id.button_ignore);
            mSendInterest = view.findViewById(R.id.button_send_interest);
            noPhoto=(LinearLayout )view.findViewById(R.id.noPhotoLL);
            uploadNow = view.findViewById(R.id.uploadNowBtn);
            photoPrivacy = view.findViewById(R.id.privacy_blur_view);

            actionIV = view.findViewById(R.id.action_res_IV);

            // The holder takes touches on the pager and clicks on the info area, buttons and
            // upload button; onBindViewHolder later replaces it as listener for the two tick
            // icons.
            mPager.setOnTouchListener(this);
            infoLL.setOnClickListener(this);
            mIgnore.setOnClickListener(this);
            mSendInterest.setOnClickListener(this);
            uploadNow.setOnClickListener(this);

            // Casts the context to MainLandingActivity, so any other context throws a
            // ClassCastException here. Every new holder resets the adapter's shared parentPager.
            parentPager = ((MainLandingActivity)context).findViewById(R.id.viewpager);
            gestureDetector = new GestureDetector(context, new SingleTapConfirm(parentPager));

            videoIV=(ImageView)view.findViewById(R.id.browse_videoid);
            photoIV=(ImageView)view.findViewById(R.id.browse_cardid);
            degreeIV =(ImageView)view.findViewById(R.id.browse_educationid);
            empIV=(ImageView)view.findViewById(R.id.browse_empid);
            tikTV1=(ImageView)view.findViewById(R.id.browse_ticid1);
            ticTV2=(ImageView)view.findViewById(R.id.browse_ticid12);
            first=(LinearLayout)view.findViewById(R.id.firstLL);
            second=(LinearLayout)view.findViewById(R.id.secondLL);
            relativeLayout=(RelativeLayout)view.findViewById(R.id.RLearntrust);

            // The four badges start transparent and 100 px below their place until the tick icon
            // animates them in.
            videoIV.setAlpha(0F);
            photoIV.setAlpha(0F);
            degreeIV.setAlpha(0F);
            empIV.setAlpha(0F);
            videoIV.setTranslationY(translationY);
            photoIV.setTranslationY(translationY);
            degreeIV.setTranslationY(translationY);
            empIV.setTranslationY(translationY);
            tikTV1.setOnClickListener(this);
            ticTV2.setOnClickListener(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics = context.getResources().getDisplayMetrics();
            int screenHeight = displayMetrics.heightPixels;
            int screenWidth = displayMetrics.widthPixels;

            // Touch position as a percentage of the screen size
            x = (x * 100) / screenWidth;
            y = (y * 100) / screenHeight;

            // The listener always returns true, so the ViewPager's own swipe handling never
            // receives these events and photos change only through the taps handled here.
            int current = mPager.getCurrentItem();
            if (gestureDetector.onTouchEvent(event)) {
                // A card with zero or one image has nothing to page through, so any tap moves to
                // the next profile.
                int len = mBrowseList.get(getItemViewType()).imageList.size();
                if (len == 0 || len == 1) {
                    parentPager.setCurrentItem(parentPager.getCurrentItem() + 1, true);
                    return true;
                }

                // The left 30% of the width goes back one photo, the right 30% goes forward, and
                // the middle advances the outer pager. x is the position within the pager over the
                // screen width: x 300 on a 1080 px screen gives 27, a left tap.
                if (x <= 30) {
                    --current;
                    mPager.setCurrentItem(current, false);
                    showHidePrivacyTV();
                    EventTracker.logEvent("Photo left tap");
                    return true;
                }

                if (x >= 70) {
                    ++current;
                    EventTracker.logEvent("Photo right tap");
                    mPager.setCurrentItem(current, false);
                    showHidePrivacyTV();

                    return true;
                }

                parentPager.setCurrentItem(parentPager.getCurrentItem() + 1, true);

                return true;
            }

            return true;
        }

        public void animateFAB()
        {

        }
        @Override
        public void onClick(View view) {
            // Each click builds the same event payload, with the item's user id and source, before
            // branching on the view id.
            int id = view.getId();
            JSONObject jsonObject = new JSONObject();
            try {
                long userId = mBrowseList.get(getItemViewType()).userid;
                jsonObject.put("other_user_id", userId);
                jsonObject.put("from", "browse card view ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (id) {
                case R.id.button_ignore:

                    long ignore_user_id = mBrowseList.get(getItemViewType()).userid;

                    // Code 3 is ignore and code 1 is send interest. Either one disables both
                    // buttons, matching the check on data.type in onBindViewHolder.
                    browseAPI.takeActionOnProfile(context, 3, getItemViewType(), ignore_user_id);
                    EventTracker.logEvent("Ignore clicked", jsonObject);

                    mSendInterest.setEnabled(false);
                    mIgnore.setEnabled(false);
                    Log.e("Click", "ignore");
                    break;
                case R.id.button_send_interest:
                    long send_interest_user_id = mBrowseList.get(getItemViewType()).userid;
                    browseAPI.takeActionOnProfile(context, 1, getItemViewType(), send_interest_user_id);
                    EventTracker.logEvent("Send Interest clicked", jsonObject);

                    mSendInterest.setEnabled(false);
                    mIgnore.setEnabled(false);
                    Log.e("Click", "send_interest");
                    break;

                // Tapping the info area moves on to the next profile.
                case R.id.infoLL: {
                    EventTracker.logEvent("Profile info clicked", jsonObject);
                    parentPager.setCurrentItem(parentPager.getCurrentItem() + 1, true);
                    break;
                }

                // Marks the activity's preferences as modified and starts PhotoUploadActivity with
                // request code 4, which comes back to the activity's onActivityResult.
                case R.id.uploadNowBtn:
                    ((MainLandingActivity)context).isPrefsModified = true;
                    Intent intent = new Intent(context, PhotoUploadActivity.class);
                    ((MainLandingActivity)context).startActivityForResult(intent, 4);
                    EventTracker.logEvent("Upload photo clicked", jsonObject);
                    break;
            }
        }

        private void showHidePrivacyTV()
        {

            try {
                // Checks the photo now shown in the pager; a null in this lookup chain is caught
                // and printed, leaving the label as it was.
                if (mBrowseList.get(getItemViewType()).imageList.get(mPager.getCurrentItem()).contains("_blur") && hasOwnPhoto) {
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

}
