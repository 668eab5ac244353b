package com.milavia.jodi365.BrowseNew;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ProfileDataConverter;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.SlidingImageAdapter;
import com.milavia.jodi365.main.DataModel;
import com.google.android.material.tabs.TabLayout;
import org.json.JSONObject;

public class FullProfileViewFragment extends Fragment implements ProfileDataConverter.ProfileDataCallback, ResponseCallback, View.OnClickListener, View.OnTouchListener {

    int count;
    OvershootInterpolator interpolator;
    Float translationY;

    private TextView privacyForBlurTV;
    private LinearLayout mAboutMyself;
    private LinearLayout meYouContainerLayout;
    private NestedScrollView nestedScrollView;
    private ViewPager mPager;
    private TabLayout indicatorTab;
    private SlidingImageAdapter slidingImageAdapter;
    private TextView mlastOnlineTv, mCurrentPlanTV;
    private LinearLayout first, second, noPhoto;
    private ImageView photoIV, videoIV, degreeIV, empIV, tikTV1, ticTV2;
    private String token = "";
    private Dialog dialog;
    private long user_id;
    private boolean isFromBrowse;


    private ShimmerFrameLayout otherProfileShimmerViewContainer;
    private LinearLayout otherProfileViewLL;
    private LinearLayout otherProfileBlockViewLL;
    private int browsePos;
    RelativeLayout carouselLayout;
    RelativeLayout relativeLayout;
    private TextView mTitleTextView;
    private float mTitleTextSize;
    private Toolbar mToolBar;


    private boolean hasOwnPhoto;

    private boolean tabFlag;






    /**
     * True only when the view, shifted down by a fixed 600 px, lies strictly inside the scroll
     * view's visible rect. Returns false before the scroll view exists.
     */
    private boolean isViewVisible(View view) {
        if(nestedScrollView == null) {
            return false;
        }

        Rect scrollBounds = new Rect();
        nestedScrollView.getDrawingRect(scrollBounds);

        float top = view.getY()+600;
        float bottom = top + view.getHeight();


        if (scrollBounds.top < top && scrollBounds.bottom > bottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Raises [iStart, iEnd) as superscript at 40% size. Both indices must fall within the string,
     * or setSpan throws.
     */
    public void setTextPlan(String s, int iStart, int iEnd, TextView v) {
        Spannable wordtoSpan = new SpannableString(s);
        wordtoSpan.setSpan(new SuperscriptSpan(), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new RelativeSizeSpan(0.4f), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(wordtoSpan);
    }


    int IMAGE_LEN;

    Boolean isMenuOpen, haveAvatar;




    /**
     * The first call after tabFlag is false only arms the flag and does not scroll. Later calls
     * scroll to fixed pixel offsets from each section. Positions above 2 are ignored.
     */
    private void onTabSelectedMethod(TabLayout.Tab tab, int scrollY) {
        Log.e("TabValue",""+tabFlag);
        if(tabFlag){
            if (tab.getPosition() == 0) {
                nestedScrollView.scrollTo(0, scrollY+1);
            } else if (tab.getPosition() == 1) {
                nestedScrollView.scrollTo(0, (int) mAboutMyself.getY()+1050);
            } else if (tab.getPosition() == 2) {
                nestedScrollView.scrollTo(0, (int) meYouContainerLayout.getY()+700);
            }
        }

        Log.e("TabValue_1",""+tabFlag);
        tabFlag = true;



    }

    // Fills the photo carousel, online status, plan label and verification badges.
    private void setProfileDetails(DataModel dataModel) {
        // Stops before getResources(), which throws once the fragment is detached from its
        // activity.
        if (getActivity() == null) {
            return;
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenDensity = metrics.densityDpi;
        int height = metrics.heightPixels;

        int dp100px = (height-150);

        int finalHeight =(int)(dp100px*.56);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The badge layout's top margin is 30 px less than the carousel height, so it overlaps the
        // bottom 30 px of the photos. With the example above the margin is 1006 px.
        params.setMargins(0, finalHeight-30, 0, 0);

        relativeLayout.setLayoutParams(params);


        carouselLayout.getLayoutParams().height = finalHeight;
        carouselLayout.requestLayout();

        noPhoto.setVisibility(View.GONE);



        if(dataModel.getIsAssisted()){
            mCurrentPlanTV.setVisibility(View.VISIBLE);
            mCurrentPlanTV.setText(getResources().getString(R.string.assisted_connect));
        }else if(dataModel.getIsQuick()){
            mCurrentPlanTV.setVisibility(View.VISIBLE);
            mCurrentPlanTV.setText(getResources().getString(R.string.quick_connect));
        }else if(dataModel.getIsExpress()){
            mCurrentPlanTV.setVisibility(View.VISIBLE);
            mCurrentPlanTV.setText(getResources().getString(R.string.express_connect));
        }else{
            mCurrentPlanTV.setVisibility(View.GONE);
        }


        if (CommonMethods.isOnline(dataModel.accessTime) == true) {
            mlastOnlineTv.setText("Online");
        } else {
            // A recentlyActive result of "0" hides the last-seen label. Any other text is shown as
            // returned.
            if(CommonMethods.recentlyActive(dataModel.accessTime).equals("0")==true){
                mlastOnlineTv.setVisibility(View.GONE);
            }else{
                mlastOnlineTv.setVisibility(View.VISIBLE);
                mlastOnlineTv.setText(CommonMethods.recentlyActive(dataModel.accessTime));
            }

        }

        // Counts only the real images. It is taken before a placeholder avatar is added, so it is
        // 0 when the profile has no photos.
        IMAGE_LEN = 0;

        IMAGE_LEN = dataModel.imageList.size();

        indicatorTab.setVisibility(View.VISIBLE);
        indicatorTab.removeAllTabs();
        // These tabs are temporary: setupWithViewPager below removes them and rebuilds the tabs
        // from the pager adapter.
        for (int i = 0; i < dataModel.imageList.size(); i++) {
            TabLayout.Tab tabView = indicatorTab.newTab();
            tabView.setText("TAB " + String.valueOf(i + 1));
            indicatorTab.addTab(tabView);
        }

        // With no photos, a gender placeholder is added to the model's own lists. It is stored as
        // a drawable resource id in string form, so the lists always hold at least one entry from
        // here on. haveAvatar is set to true only in this branch.
        if (dataModel.imageList.size() == 0) {
            haveAvatar = true;
            // Only the exact string "true" selects the male placeholder. A null or any other value
            // falls through to the female one.
            if (ProfileData.isMale != null && ProfileData.isMale.equals("true") == true) {
                dataModel.imageList.add(String.valueOf(R.drawable.male));
                dataModel.thumbList.add(String.valueOf(R.drawable.group_231721));
            } else {
                dataModel.imageList.add(String.valueOf(R.drawable.female));
                dataModel.thumbList.add(String.valueOf(R.drawable.group_231176));
            }

        }else{
            // Missing keys default to "false" and 0. A present but non-numeric count makes
            // Integer.parseInt throw NumberFormatException, which is not caught here. When the
            // rating map is null or empty, hasOwnPhoto keeps its previous value and the no-photo
            // notice stays hidden.
            if (ProfileData.reliabilityRating != null && !ProfileData.reliabilityRating.isEmpty()) {
                String hasApproved = ProfileData.reliabilityRating.containsKey("hasapprovedimage")
                        ? ("" + ProfileData.reliabilityRating.get("hasapprovedimage"))
                        : "false";
                int totalImage = ProfileData.reliabilityRating.containsKey("numberofimages")
                        ? (Integer.parseInt("" + ProfileData.reliabilityRating.get("numberofimages")))
                        : 0;
                int declinedImage = ProfileData.reliabilityRating.containsKey("totaldeclinedimages")
                        ? (Integer.parseInt("" + ProfileData.reliabilityRating.get("totaldeclinedimages")))
                        : 0;

                Log.d("reliablility values", "totalimage "+totalImage+" declinedimage "+declinedImage+ " hasapproved "+hasApproved);

                // The notice shows when no image is approved and either none were uploaded or all
                // were declined. For example, 3 uploaded and 3 declined shows it.
                if ((hasApproved.trim().equals("false")&&totalImage==declinedImage) || (hasApproved.trim().equals("false")&&totalImage==0)) {
                    noPhoto.setVisibility(View.VISIBLE);
                    hasOwnPhoto = false;
                    Log.d("inside", "visible");
                } else {
                    noPhoto.setVisibility(View.GONE);
                    hasOwnPhoto = true;
                }

            }
        }

        slidingImageAdapter = new SlidingImageAdapter(getContext(), dataModel.imageList, dataModel.thumbList,haveAvatar);
        mPager.setAdapter(slidingImageAdapter);
        indicatorTab.setupWithViewPager(mPager);
        // With two or more images each tab gets 5 px side margins. Child 0 of the TabLayout is
        // taken as the strip holding the tab views. With a single image, including the
        // placeholder, the indicator is hidden and the loop stops after its first pass.
        for (int i = 0; i < dataModel.imageList.size(); i++) {
            if (dataModel.imageList.size()> 1) {
            ViewGroup vg = (ViewGroup) indicatorTab.getChildAt(0);
            View tab = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(5, 0, 5, 0);
            tab.requestLayout();
           } else {
                indicatorTab.setVisibility(View.GONE);
             break;
            }
        }


        try {
            if(dataModel.imageList.size() > 0){
                // The blur notice needs both a "_blur" first image name and hasOwnPhoto. A
                // placeholder resource id never contains "_blur".
                if (dataModel.imageList.get(0).contains("_blur") && hasOwnPhoto==true) {
                    privacyForBlurTV.setVisibility(View.VISIBLE);
                } else {
                    privacyForBlurTV.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }



        first.setVisibility(View.GONE);
        second.setVisibility(View.GONE);

        // Each verified item adds 1 to count, so count ranges from 0 to 4. The switch below maps
        // it to the 25/50/75/100 ring image.
        if (dataModel.isDeplomaId()) {
            degreeIV.setImageResource(R.drawable.ic_education_verified);
            count++;
        } else {
            degreeIV.setImageResource(R.drawable.ic_education_unverified);
        }
        if (dataModel.isEmployeId()) {
            empIV.setImageResource(R.drawable.ic_empid_verified);
            count++;
        } else {
            empIV.setImageResource(R.drawable.ic_empid_unverified);
        }

        if (dataModel.isVideoVerifyId()) {
            videoIV.setImageResource(R.drawable.ic_video_verified);
            count++;
        } else {
            videoIV.setImageResource(R.drawable.ic_video_unverified);
        }
        if (dataModel.isPhotoId()) {
            photoIV.setImageResource(R.drawable.ic_photoid_verified);
            count++;
        } else {
            photoIV.setImageResource(R.drawable.ic_empid_unverified);
        }

        // With no verified items both badge panels stay hidden, and relativeLayout's visibility is
        // left as it was.
        if(count>0){
            relativeLayout.setVisibility(View.VISIBLE);
            first.setVisibility(View.VISIBLE);
            switch(count){
                case 1:
                    tikTV1.setImageResource(R.drawable.ic_tic_browse_25);
                    ticTV2.setImageResource(R.drawable.ic_tic_browse_25);
                    break;
                case 2:
                    tikTV1.setImageResource(R.drawable.ic_tic_browse_50);
                    ticTV2.setImageResource(R.drawable.ic_tic_browse_50);
                    break;
                case 3:
                    tikTV1.setImageResource(R.drawable.ic_tic_browse_75);
                    ticTV2.setImageResource(R.drawable.ic_tic_browse_75);
                    break;
                case 4:
                    tikTV1.setImageResource(R.drawable.ic_tic_browse_100);
                    ticTV2.setImageResource(R.drawable.ic_tic_browse_100);
                    break;
            }
        }else{
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
        }

        // count is a field and each call increments it, so it must return to 0 here. Otherwise the
        // next call would start from the old total.
        count = 0;



        // Both branches reset the four badges to their rest position and full opacity. Only an
        // open menu gets closed here. Otherwise the second panel is shown and isMenuOpen is left
        // as it is.
        tikTV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMenuOpen) {
                    isMenuOpen = !isMenuOpen;
                    videoIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    photoIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    degreeIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    empIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();

                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.GONE);

                } else {

                    videoIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    photoIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    degreeIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();
                    empIV.animate().translationY(0).alpha(1).setInterpolator(interpolator).setDuration(300).start();


                    first.setVisibility(View.GONE);
                    second.setVisibility(View.VISIBLE);
                }


            }
        });

        ticTV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.GONE);

            }
        });

    }

    private void setUpViews() {
        mTitleTextSize = mTitleTextView.getTextSize();

        setUpToolbar();

    }

    private void setUpToolbar() {
        mToolBar.inflateMenu(R.menu.menu_section_block_report);

        // Only an explicit isFromBrowse=false selects FullProfileActivity. Missing arguments or a
        // missing key take the MainLandingActivity path, and the cast fails if the host is a
        // different activity.
        if (getArguments() != null && getArguments().getBoolean("isFromBrowse", true) == false) {

            ((FullProfileActivity) getActivity()).setSupportActionBar(mToolBar);
            if (((FullProfileActivity) getActivity()).getSupportActionBar() != null) {
                ((FullProfileActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                ((FullProfileActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

        } else {
            // isFromBrowse is only ever set to true in the code here.
            isFromBrowse = true;
            ((MainLandingActivity) getActivity()).setSupportActionBar(mToolBar);
            if (((MainLandingActivity) getActivity()).getSupportActionBar() != null) {
                ((MainLandingActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                ((MainLandingActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("Onwindwo changed","fun called inside fragment");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before acting so the block/report exit runs once. In the landing
        // activity the activity is restarted. Otherwise the block and refreshBrowse flags are set
        // and the screen goes back.
        if (((AppController) getActivity().getApplicationContext()).reportAndBlock == true) {
            ((AppController) getActivity().getApplicationContext()).reportAndBlock = false;
            if (getActivity() instanceof MainLandingActivity) {
                startActivity(new Intent(FacebookSdk.getApplicationContext(), MainLandingActivity.class));
                getActivity().finish();
            } else {
                ((AppController) getActivity().getApplicationContext()).block = true;
                ((AppController) getActivity().getApplicationContext()).refreshBrowse = true;
                getActivity().onBackPressed();
            }
        }

         countDownTimer();
        // Inside FullProfileActivity every resume shows the shimmer and hides both the profile and
        // block views until data is shown again.
        if (getActivity() instanceof FullProfileActivity) {
            try {
                Log.e("ONRESUME", "Full profile RESUME ");
                otherProfileShimmerViewContainer.startShimmerAnimation();
                otherProfileShimmerViewContainer.setVisibility(View.VISIBLE);
                otherProfileViewLL.setVisibility(View.GONE);
                otherProfileBlockViewLL.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
            // Dismissing here keeps a showing dialog from outliving its window when the activity
            // stops.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
    }

    /**
     * Any JSON put failure is only printed. The event is still logged with whatever fields were
     * added.
     */
    public void setFullProfileData(long user_id,int browsePos)
    {
        this.user_id = user_id;
        this.browsePos = browsePos;
        Log.e("Set Full Data", "User id " + user_id + " pos " + browsePos);

        JSONObject fullProfile = new JSONObject();

        try {
            fullProfile.put("other_user_id",this.user_id);
            fullProfile.put("from","full profile view ");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        EventTracker.logEvent("Full profile viewed",fullProfile);


        // The converter receives this fragment as its callback, so the fragment must stay attached
        // until the response arrives.
        new ProfileDataConverter(getActivity(), this, token, user_id);
    }

    /**
     * Slides the bar down by its own height over 100 ms and leaves its visibility unchanged.
     */
    private  void hideBottomNavigationView(RelativeLayout bottomNavigationView ) {
        bottomNavigationView.clearAnimation();
        bottomNavigationView.animate().translationY(bottomNavigationView.getHeight()).setDuration(100);
    }

    private  void  showBottomNavigationView(RelativeLayout bottomNavigationView) {
        bottomNavigationView.clearAnimation();
        bottomNavigationView.animate().translationY(0).setDuration(100);
    }
    /**
     * Switches visibility at once, without the slide animation.
     */
    private void showBottom(RelativeLayout bottomNavigationView, boolean isShow) {
        if (isShow) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

}
