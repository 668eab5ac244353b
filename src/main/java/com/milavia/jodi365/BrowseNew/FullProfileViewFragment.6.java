package com.milavia.jodi365.BrowseNew;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.ChatSection.OneToOneChatingActivity;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.BrowseAPI;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ProfileDataConverter;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.main.DataModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikhaellopez.circularimageview.CircularImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows another member's full profile. It handles the photo pager taps, the interest actions, the
 * phone-number dialog and the block and report menu, and routes every click through a single
 * onClick.
 */
public class FullProfileViewFragment extends Fragment implements ProfileDataConverter.ProfileDataCallback, ResponseCallback, View.OnClickListener, View.OnTouchListener {

    private GestureDetector gestureDetector;
    private Dialog dialog;
    private ImageButton closeBtn;
    private TextView userAliasDialog,nameDialogTV,mobileNumberTV, privacyForBlurTV;
    public String countryCode="",mobileNumber="";
    private TextView userCallingTV;
    private ImageView mGetMobileNumberIV;
    private Dialog planDialog;
    private int statusModel;
    private String RATEUS="rateus";

    private LinearLayout phoneNumberViewLL;

    private CircularImageView mPhotoInDialog;

    public ProgressDialog apiPd;

    private ProgressBar phoneProgressBar;
    private ShimmerFrameLayout PhoneNumbereShimmerViewContainer;

    public void onClick(View v)
    {
        int viewId=v.getId();
        // One analytics payload, carrying other_user_id and "full profile view", is shared by
        // every event logged from this click.
        JSONObject jsonObj=new JSONObject();
        try {
            jsonObj.put("other_user_id",user_id);
            jsonObj.put("from","full profile view");
        }catch(Exception e){
            e.printStackTrace();
        }
        switch(viewId) {
            case R.id.request_number_other:
                planDialog=CommonMethods.createPlanDialog(getContext(), 1, 4, true);
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_EC_banner_viewnumber", ProfileData.email, ProfileData.userid);
                }catch(Exception e){e.printStackTrace();}
                EventTracker.logEvent("Upgrade_Profile_EC_banner_viewnumber", jsonObj);
                break;
            case R.id.assist_banner:
                JSONObject deviceParams= ((AppController)FacebookSdk.getApplicationContext()).planCaptureParameter();
                try {
                    deviceParams.put("CTA",getResources().getString(R.string.exploreAd));
                    Log.e("CTA", " Banner is "+deviceParams.get("CTA"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SwitchCompat switchCompat = new SwitchCompat(getActivity());
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_AC_banner", ProfileData.email, ProfileData.userid);
                }catch(Exception e){e.printStackTrace();}
                EventTracker.logEvent("Upgrade_Profile_AC_banner", jsonObj);
                // The plan click is recorded with the "exploreAd" CTA before the plan dialog
                // opens.
                ServerAPI.ClickCapturePlans.clickCapturePlans(FacebookSdk.getApplicationContext(), 1, JodiUrl.getTrackPlanOnClick(), deviceParams, token);
                planDialog=CommonMethods.createPlanDialog(getActivity(),2,6,true);
                break;
            case R.id.get_mobile_number:
                EventTracker.logEvent("Profile view: Phone book clicked", jsonObj);
                popUpMenu();
                break;
            case R.id.button_send_interest:
                // The action code passed to takeActionOnProfile picks the action: 1 sends
                // interest, 3 ignores, 6 accepts and 5 declines. Both buttons of a pair are
                // disabled so a second tap cannot send another action for this profile.
                browseAPI.takeActionOnProfile(getActivity(), 1, browsePos, user_id);
                EventTracker.logEvent("Send Interest clicked", jsonObj);
                mIgnore.setEnabled(false);
                mSendInterest.setEnabled(false);
                Log.e("Click_fullprofile","send_interest");
                break;
            case R.id.button_ignore:
                browseAPI.takeActionOnProfile(getActivity(), 3, browsePos, user_id);
                EventTracker.logEvent("Ignore clicked", jsonObj);
                mIgnore.setEnabled(false);
                mSendInterest.setEnabled(false);
                Log.e("Click_fullprofile","Ignore");
                break;
            case R.id.interestAccBtn:
                browseAPI.takeActionOnProfile(getActivity(), 6, browsePos, user_id);
                EventTracker.logEvent("Accept Interest clicked", jsonObj);
                mAcceptInterest.setEnabled(false);
                mRejectInterest.setEnabled(false);
                 ((AppController)getActivity().getApplicationContext()).isAction=true;
                SharedPreferences sharedPreferencesRateUs = getContext().getSharedPreferences(RATEUS, Context.MODE_PRIVATE);
                // The token defaults to "0" and is set to "1" on the first accepted interest only.
                // commit() writes it before the method continues.
                String intrestToken=sharedPreferencesRateUs.getString(getContext().getString(R.string.acceptIntrestToken),"0");
                if (intrestToken.equals("0")) {
                    SharedPreferences.Editor editor=sharedPreferencesRateUs.edit();
                    editor.putString(getContext().getResources().getString(R.string.acceptIntrestToken),"1");
                    editor.commit();
                }
                Log.e("Click_fullprofile","accept");

                break;
            case R.id.interestDecBtn:
                browseAPI.takeActionOnProfile(getActivity(), 5, browsePos, user_id);
                EventTracker.logEvent("Decline Interest clicked", jsonObj);
                mRejectInterest.setEnabled(false);
                mAcceptInterest.setEnabled(false);
                 ((AppController)getActivity().getApplicationContext()).isAction=true;
                Log.e("Click_fullprofile","decline");
                break;
            case R.id.user_calling:
                if (statusFlag==1) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + countryCode + " " + mobileNumber));
                    startActivity(intent);
                }
                else if(statusFlag==2 || statusFlag==4) {
                    JSONObject planCapture= ((AppController)getActivity().getApplicationContext()).planCaptureParameter();
                    try {
                        planCapture.put("CTA",getResources().getString(R.string.viewPhoneNumber));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This records the "viewPhoneNumber" CTA click before the upgrade dialog is
                    // shown.
                    ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), 1, JodiUrl.getTrackPlanOnClick(), planCapture, token);
                    try {
                        ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_EC_view_mobile_no", ProfileData.email, ProfileData.userid);
                    }catch(Exception e){e.printStackTrace();}
                    planDialog=CommonMethods.createPlanDialog(getContext(), 1, 4, true);
                }
                else if(statusFlag==3){
                    // statusFlag 3 sends interest from the phone dialog, then closes the dialog
                    // and hides the call button.
                    browseAPI.takeActionOnProfile(getActivity(), 1, browsePos, user_id);
                    EventTracker.logEvent("Send Interest clicked", jsonObj);
                    if (dialog != null) {
                        dialog.dismiss();
                        userCallingTV.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.closeBtn:
                if (dialog!=null)
                    dialog.dismiss();
                break;
            case R.id.sendMsgBtn:
                EventTracker.logEvent("Send msg clicked", jsonObj);
                Bundle bundle=new Bundle();
                // The chat screen receives the user id as a long under "nodeid" and starts at
                // position 0.
                bundle.putLong("nodeid",user_id);
                bundle.putInt("lastPosition",0);
                Intent intent=new Intent(getActivity(),OneToOneChatingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);break;
            case R.id.uploadNowBtn:
                //check for mainLandingActivity
                if (getActivity() instanceof MainLandingActivity)
                    ((MainLandingActivity) getActivity()).isPrefsModified = true;
                Intent intentElite = new Intent(getContext(), PhotoUploadActivity.class);
                Activity typeActivity;
                // Any host other than MainLandingActivity is cast to FullProfileActivity, so a
                // different host would throw ClassCastException.
                if (getActivity() instanceof MainLandingActivity)
                    typeActivity=(MainLandingActivity) getContext();
                else
                    typeActivity=(FullProfileActivity) getContext();
                // The photo upload is started from the host activity with request code 4, so its
                // result goes to the activity. The full profile is then closed with onBackPressed.
                typeActivity.startActivityForResult(intentElite, 4);
                //finish full profile
                getActivity().onBackPressed();
                EventTracker.logEvent("Upload photo clicked", jsonObj);
                break;
            default:break;
        }
    }

    private void popUpMenu() {
        PopupMenu popup = new PopupMenu(getContext(), mGetMobileNumberIV);
        popup.getMenuInflater().inflate(R.menu.popup_menu_secure, popup.getMenu());
        // Items are styled by index, so positions 0 and 1 in popup_menu_secure must stay the
        // SecureDial and View Number entries.
        MenuItem item = popup.getMenu().getItem(0);
        Typeface font = ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_regular);
        SpannableString mNewTitle = new SpannableString( "SECUREDIAL");
        mNewTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNewTitle.setSpan (font, 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// Set the new title for the menu item.
        item.setTitle(mNewTitle);

        MenuItem item2 = popup.getMenu().getItem(1);
        Typeface font2 = ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_regular);
        SpannableString mNewTitle2 = new SpannableString( "VIEW NUMBER");
        mNewTitle2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, mNewTitle2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNewTitle2.setSpan (font2, 0, mNewTitle2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// Set the new title for the menu item.
        item2.setTitle(mNewTitle2);

        // setForceShowIcon exists only on API 29 (Q) and later. Older versions show the menu
        // without icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popup.setForceShowIcon(true);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("other_user_id", user_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (item.getItemId()) {
                    case R.id.secure:
                        EventTracker.logEvent("Profile view: SecureDial clicked", jsonObject);
                        // Users with isUserPremium() equal to 0 always get secureDialModel(0). For
                        // other users, statusModel 4 opens the rate card and any other value is
                        // passed to secureDialDialog.
                        if(ProfileData.isUserPremium()==0){
                               secureDialModel(0);
                        }
                        else {
                            if(statusModel==4){
                                getRateCart();
                            }
                            else{
                                secureDialDialog(statusModel);
                            }
                        }
                        break;
                    case R.id.viewnumber:
                        EventTracker.logEvent("Profile view: View Number clicked", jsonObject);
                        viewPhoneNumberModel();
                        break;
                }
                // Returning false reports the click as unhandled, whichever item was chosen.
                return false;
            }
        });
        popup.show();
    }

    private void viewPhoneNumber() {
        // The dialog's views are looked up again each time it opens, so the fields always refer to
        // the newest dialog.
        dialog = new Dialog(getContext(), R.style.LargeDialog);
        dialog.setContentView(R.layout.dialog_show_phone_number);
        userAliasDialog = dialog.findViewById(R.id.user_alias);
        mobileNumberTV = dialog.findViewById(R.id.user_mobile_number);
        userCallingTV = dialog.findViewById(R.id.user_calling);
        closeBtn = dialog.findViewById(R.id.closeBtn);
        mPhotoInDialog = dialog.findViewById(R.id.imageView_avatar);
        phoneProgressBar = dialog.findViewById(R.id.phone_progress);
        phoneNumberViewLL = dialog.findViewById(R.id.viewOne);
        PhoneNumbereShimmerViewContainer = (ShimmerFrameLayout) dialog.findViewById(R.id.shimmer_phone_number);

        nameDialogTV = dialog.findViewById(R.id.textView_name);
        closeBtn.setOnClickListener(this);
        userCallingTV.setOnClickListener(this);
        if (data != null) {
            if(!data.getProspectFirstName().isEmpty()) {
                nameDialogTV.setText(data.getProspectFirstName());
                userAliasDialog.setText("[" + data.getAlias() + "]");
            }
            else{
                nameDialogTV.setText(data.getAlias());
                userAliasDialog.setVisibility(View.GONE);
            }
            // haveAvatar is unboxed here, so it must be non-null by now. The profile's first
            // thumbnail is used only when both image lists are non-empty.
            if (!haveAvatar && data.thumbList.size() > 0 && data.imageList.size() > 0) {
                if (getActivity() != null) {
                    Glide.with(getActivity())
                            .load(data.thumbList.get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .error(R.drawable.broken_image_thumbnil)
                            .into(mPhotoInDialog);
                }
            } else {
                // In every other case, including when the profile has no images, the avatar from
                // ProfileData is loaded.
                if (getActivity()!=null)
                    Glide.with(getActivity()).load(ProfileData.getAvatarPic()).into(mPhotoInDialog);
            }
        }

        // The number is shown only when both the country code and the phone number are longer than
        // one character. countryCode gets a "+" prefix, so dialling uses "tel:+<code> <number>".
        if (data!=null && data.getCountryCode().length()>1 && data.getPhoneNumber().length()>1) {
            PhoneNumbereShimmerViewContainer.stopShimmerAnimation();
            PhoneNumbereShimmerViewContainer.setVisibility(View.GONE);
            phoneNumberViewLL.setVisibility(View.VISIBLE);
            Log.e("PhoneNumber", "Mobile Number Visible");
            mobileNumberTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_blue_24dp, 0, 0, 0);
            mobileNumberTV.setCompoundDrawablePadding(30);
            countryCode ="+"+ data.getCountryCode();
            mobileNumber = data.getPhoneNumber();
            mobileNumberTV.setText(countryCode + " " + mobileNumber);
            userCallingTV.setText(getResources().getString(R.string.callNow));
            // statusFlag decides what the call button does in onClick: 1 dials, 2 or 4 opens the
            // plan dialog, and 3 sends interest.
            statusFlag=1;
        }
        else {
            // Users with isUserPremium() below 2 get the upgrade prompt. Higher levels fetch the
            // number from the server while the shimmer runs, and statusFlag is not set on that
            // path.
            if(ProfileData.isUserPremium()<2) {
                PhoneNumbereShimmerViewContainer.stopShimmerAnimation();
                PhoneNumbereShimmerViewContainer.setVisibility(View.GONE);
                phoneNumberViewLL.setVisibility(View.VISIBLE);
                Log.e("PhoneNumber", "Should buy plan");
                userCallingTV.setText(getResources().getString(R.string.becomePaid));
                mobileNumberTV.setText(getResources().getString(R.string.paid_member));
                statusFlag=2;
            }
            else {
                Log.e("PhoneNumber","Api call");
                PhoneNumbereShimmerViewContainer.startShimmerAnimation();
                apiPd=browseAPI.getPhoneNumber(getActivity(),user_id);
            }
        }
        dialog.show();
    }

    private void requestData(int type, TextView v) {
        JSONObject obj = new JSONObject();
        try {
            // A type other than 1 or 2 leaves the body empty, but the request is still sent.
            switch (type) {
                case 1:
                    obj.put("otherid", user_id);
                    obj.put("question", "family");
                    break;
                case 2:
                    obj.put("otherid", user_id);
                    obj.put("question", "summary");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("family", JodiUrl.getRequestSummary() + obj);
        apiPd = ServerAPI.StringRequest(getActivity(), 1, JodiUrl.getRequestSummary(), obj, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                Log.e("response", response);
                // Only the literal body "true" counts as success. Any other response leaves the
                // request views unchanged.
                if (response != null && response.equals("true") ) {
                    if (type == 1) {
                        // Family requests refresh the views with ids 508 to 512 and every other
                        // type refreshes 502 to 507. Only views whose text is exactly "REQUEST
                        // NOW" are changed, so views already switched are left alone.
                        for (int i = 0; i < 5; i++) {
                            TextView theRequest = (TextView) getView().findViewById(508 + i);
                            if (theRequest != null && theRequest.getText().equals("REQUEST NOW")) {
                                requestNowView(theRequest);
                            }
                        }
                    } else {
                        for (int i = 0; i < 6; i++) {
                            TextView theRequest = (TextView) getView().findViewById(502 + i);
                            if (theRequest != null && theRequest.getText().equals("REQUEST NOW")) {
                                requestNowView(theRequest);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    private long user_id;
    private Button mAcceptInterest;
    private Button mRejectInterest;
    private ViewPager mPager;
    private FloatingActionButton mIgnore, mSendInterest;
    private BrowseAPI browseAPI;
    private DataModel data;
    private String token="";

    private int statusFlag;


    int IMAGE_LEN;
    Boolean haveAvatar;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int catX,catY,CurrentPosition;
        catX= (int) event.getX();
        catY= (int) event.getY();
        DisplayMetrics metrics=new DisplayMetrics();
        metrics=getContext().getResources().getDisplayMetrics();
        int screenHeight=metrics.heightPixels;
        int screenWidth=metrics.widthPixels;
        // Tap coordinates become percentages of the screen size so the zones work on any display;
        // for example, x = 300 on a 1080-pixel-wide screen gives 300*100/1080 = 27, which falls in
        // the left zone.
        catX=(catX*100)/screenWidth;
        catY=(catY*100)/screenHeight;
        CurrentPosition=mPager.getCurrentItem();


        // Paging and full view run only when gestureDetector reports the event as handled. The
        // method always returns true, so this view consumes every touch.
        if (gestureDetector.onTouchEvent(event)) {
            // With one image, any handled tap opens the full view. With zero images, taps do
            // nothing. Otherwise the left 30% goes back, the right 30% goes forward and the middle
            // opens the full view.
            if (IMAGE_LEN==1){
                Intent fullViewImage;
                 fullViewImage=new Intent(getActivity(),FullViewImageActivity.class);
                 startActivity(fullViewImage);
            }
            else {
                if (IMAGE_LEN != 0) {
                        // ViewPager clamps setCurrentItem to the valid range, so a left tap on the
                        // first image or a right tap on the last one keeps the current page.
                        if (catX <= 30) {
                            //tapped left
                            mPager.setCurrentItem(CurrentPosition - 1, false);
                            showHidePrivacyTV();
                            EventTracker.logEvent("Photo left tap");
                        } else if (catX >= 70) {
                            // "Photo right tap" is logged only when the pager is already on the
                            // last image. The left-tap event is logged on every left tap.
                            if (CurrentPosition == (IMAGE_LEN - 1)) {
                                EventTracker.logEvent("Photo right tap");
                            }
                            //tapped right
                            mPager.setCurrentItem(CurrentPosition + 1, false);
                            showHidePrivacyTV();
                        } else {
                            Intent fullViewImage;
                            fullViewImage=new Intent(getActivity(),FullViewImageActivity.class);
                            startActivity(fullViewImage);
                        }

                }
            }
        }
        return true;
    }

    private void showHidePrivacyTV() {
        try {
            // The privacy note shows only when the current image URL contains "_blur" and
            // hasOwnPhoto is true. If the data is null or the index is out of range, the exception
            // is caught and the visibility stays as it was.
            if (data.imageList.get(mPager.getCurrentItem()).contains("_blur")
                    && hasOwnPhoto)
                privacyForBlurTV.setVisibility(View.VISIBLE);
            else
                privacyForBlurTV.setVisibility(View.GONE);
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }

    }
    private int browsePos;
    private boolean hasOwnPhoto;




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_section_block_report, menu);
        // Titles are set by index, so items 0 and 1 in menu_section_block_report must stay block
        // and report, in that order.
        MenuItem item = menu.getItem(0);
        Typeface font = ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_regular);
        String blockText=getResources().getString(R.string.block_user);
        SpannableString mNewTitle = new SpannableString(blockText);
        mNewTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNewTitle.setSpan (font, 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set the new title for the menu item.
        item.setTitle(mNewTitle);


        MenuItem item1 = menu.getItem(1);
        Typeface font1 = ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_regular);
        String report=getResources().getString(R.string.report_concern);
        SpannableString mNewTitle1 = new SpannableString(report);
        mNewTitle1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jodiRadioSelected)), 0, mNewTitle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNewTitle1.setSpan (font1, 0, mNewTitle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        item1.setTitle(mNewTitle1);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
