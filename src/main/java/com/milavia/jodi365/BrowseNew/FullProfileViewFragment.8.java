package com.milavia.jodi365.BrowseNew;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.BrowseAPI;
import com.milavia.jodi365.helper.ProfileDataConverter;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.main.DataModel;
import com.milavia.jodi365.schedule_work.DailyTaskManager;
import com.milavia.jodi365.schedule_work.WorkRequestScheduler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-profile screen actions: interest, secure-dial and phone-number dialogs, swipe paging and
 * the received-interest count.
 */
public class FullProfileViewFragment extends Fragment implements ProfileDataConverter.ProfileDataCallback, ResponseCallback, View.OnClickListener, View.OnTouchListener {

    private Button send_intrestBtn_dialog;
    private FloatingActionButton mSendInterest,mIgnore;
    private long user_id;
    private TextView mobileNumberTV;
    private String token="";
    private BrowseAPI browseAPI;
    private Dialog dialog,secureDialog,phoneNumberDialog,limitReachedDialog,privacyPhoneDialog;
    public ProgressDialog apiPd;
    public String countryCode="";
    public String mobileNumber="";
    private DataModel data;
    private int browsePos;


    /**
     * Builds and shows the secure-dial dialog in mode i, where 1 and 3 offer an action and 2 shows
     * a waiting state.
     */
    public void secureDialDialog(int i){
        // This local int hides the DataModel field of the same name for the rest of this method,
        // so the mode checks below compare this int and not the profile.
        int data=i;
        secureDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        secureDialog.setContentView(R.layout.dialog_full_profile_secure_dial);
        secureDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        secureDialog.setCanceledOnTouchOutside(true);
        LinearLayout full_profile_send=(LinearLayout)secureDialog.findViewById(R.id.full_profile_send);
        LinearLayout await_profile=(LinearLayout)secureDialog.findViewById(R.id.await_profile);
        ImageButton not_send_close=(ImageButton)secureDialog.findViewById(R.id.not_send_close);
        Button ok=(Button)secureDialog.findViewById(R.id.ok);
        Button send_intrestBtn=(Button)secureDialog.findViewById(R.id.text_view_call);
        not_send_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secureDialog!=null&&secureDialog.isShowing())
                    secureDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("Profile view: SecureDial interest pending OK clicked");
                if(secureDialog!=null&&secureDialog.isShowing())
                    secureDialog.dismiss();
            }
        });

        send_intrestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(secureDialog!=null&&secureDialog.isShowing())
                    secureDialog.dismiss();
                // The branch is picked by the button's label, which only mode 3 sets to "ACCEPT
                // INTEREST", so the label set below and this string must stay identical or the
                // accept action (6) can never be sent.
                if(send_intrestBtn.getText().toString().equals("ACCEPT INTEREST")){
                    EventTracker.logEvent("Profile view: Accept Interest for SecureDial clicked");
                    browseAPI.takeActionOnProfile(getActivity(),6,browsePos,user_id);
                    ((AppController)getActivity().getApplicationContext()).isAction=true;

                }else{
                    EventTracker.logEvent("Profile view: Send Interest for SecureDial clicked");
                    browseAPI.takeActionOnProfile(getActivity(),1,browsePos,user_id);
                    // Both buttons stay disabled after an interest is sent so the same action
                    // cannot be sent twice. Nothing in this class enables them again.
                    mIgnore.setEnabled(false);
                    mSendInterest.setEnabled(false);
                }

            }
        });

        // Modes 1 and 3 show the send panel and 2 shows the waiting panel. Any other value leaves
        // both panels as the layout defines them.
        if(data==1){
            full_profile_send.setVisibility(View.VISIBLE);
            await_profile.setVisibility(View.GONE);
        }
        else if(data==2){
            full_profile_send.setVisibility(View.GONE);
            await_profile.setVisibility(View.VISIBLE);
        }
        else if(data==3){
            full_profile_send.setVisibility(View.VISIBLE);
            await_profile.setVisibility(View.GONE);
            send_intrestBtn.setText("ACCEPT INTEREST");
        }

        secureDialog.show();
    }

    /**
     * Chooses between showing a known number, the secure-dial path, the privacy notice or a server
     * lookup of the number.
     */
    public void viewPhoneNumberModel(){
        phoneNumberDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        phoneNumberDialog.setContentView(R.layout.dialog_view_number_fullprofile);
        phoneNumberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        phoneNumberDialog.setCanceledOnTouchOutside(true);
        TextView mobileNumberView = (TextView) phoneNumberDialog.findViewById(R.id.user_mobile_number);
        ImageView not_send_close=(ImageView)phoneNumberDialog.findViewById(R.id.not_send_close);
        viewNumberLL=(LinearLayout)phoneNumberDialog.findViewById(R.id.view_number);
        sendIntrestLL=(LinearLayout)phoneNumberDialog.findViewById(R.id.full_profile_send);
        send_intrestBtn_dialog=(Button)phoneNumberDialog.findViewById(R.id.text_view_call);
         send_intrestBtn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("Profile view: Send Interest to view number clicked");
                if(phoneNumberDialog!=null&&phoneNumberDialog.isShowing())
                    phoneNumberDialog.dismiss();
                browseAPI.takeActionOnProfile(getActivity(),1,browsePos,user_id);
                mIgnore.setEnabled(false);
                mSendInterest.setEnabled(false);
            }
        });
        mobileNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Profile view: Displayed Number clicked");
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. The space between code and number from the display text is kept in the
                // URI.
                dialIntent.setData(Uri.parse("tel:" + countryCode + " " + mobileNumber));
                startActivity(dialIntent);
            }
        });

        // The number is shown only when the profile holds a non-empty country code and a phone
        // number of at least two characters. For example, country code "44" is displayed as "+44"
        // followed by a space and the number.
        if(data!=null&&data.getCountryCode().length()>0&&data.getPhoneNumber().length()>1){
            countryCode="+"+data.getCountryCode();
            mobileNumber=data.getPhoneNumber();
            mobileNumberView.setText(countryCode + " " + mobileNumber);
            sendIntrestLL.setVisibility(View.GONE);
            viewNumberLL.setVisibility(View.VISIBLE);
            phoneNumberDialog.show();

        }else
        if(ProfileData.isUserPremium() == 0 || ProfileData.isUserPremium() == 1){
                secureDialModel(1);
        }else{

            if(data!=null&&data.getPrivacy().equals("3")){
                privacyPhoneNumber();
            }else{
                // Only this path leaves the dialog unshown. The number view is kept in a field so
                // it can still be reached after this method returns, and apiPd holds the progress
                // dialog that getPhoneNumber returns.
                mobileNumberTV=mobileNumberView;
                apiPd=browseAPI.getPhoneNumber(getActivity(),user_id);
            }
        }
        // This listener is attached on every path, including those where this dialog is never
        // shown.
        not_send_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(phoneNumberDialog!=null&&phoneNumberDialog.isShowing())
                    phoneNumberDialog.dismiss();
            }
        });
    }

    /**
     * Shows the limit-reached dialog, with a Contact Us button that opens ContactUsActivity with
     * "from" set to 17.
     */
    public void limitReachModel(){
        limitReachedDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        limitReachedDialog.setContentView(R.layout.dialog_limit_reached);
        limitReachedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        limitReachedDialog.setCanceledOnTouchOutside(true);
        ImageButton not_send_close=(ImageButton)limitReachedDialog.findViewById(R.id.not_send_close);
        Button contact_us=(Button)limitReachedDialog.findViewById(R.id.text_view_call);
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(limitReachedDialog!=null&&limitReachedDialog.isShowing())
                    limitReachedDialog.dismiss();
                EventTracker.logEvent("Profile view: Monthly Limit reached Contact Us clicked");

                Intent intent=new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 17);
                startActivity(intent);
            }
        });

        not_send_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(limitReachedDialog!=null&&limitReachedDialog.isShowing())
                    limitReachedDialog.dismiss();
            }
        });
        limitReachedDialog.show();
    }

    /**
     * Shows the low-balance dialog with the current balance and the per-minute rate of the call.
     */
    public void topuUpSecureDailModel(double xuser_balance,double xcallrate){

        double user_balance=xuser_balance;
        double callrate=xcallrate;
        // This dialog is only a final local so its close listener can dismiss it, and it is
        // rebuilt on every call.
        final Dialog topUpSecure = new Dialog(getContext(), R.style.MemberShipDialog);
        topUpSecure.setContentView(R.layout.dialog_top_up_securedial);
        topUpSecure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        topUpSecure.setCanceledOnTouchOutside(true);
        ImageView close=(ImageView)topUpSecure.findViewById(R.id.text_view_cancel);
        TextView avaliable_talk=(TextView)topUpSecure.findViewById(R.id.avaliable_talk);
        TextView call_rate=(TextView)topUpSecure.findViewById(R.id.call_rate_secure);
        Button contact_Us=(Button)topUpSecure.findViewById(R.id.call_rate);

        contact_Us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Profile view: Low Talk Time Contact Us clicked");

                Intent intent=new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 15);
                startActivity(intent);
            }
        });
        // The amounts are concatenated as raw doubles, so a balance of 10 shows as "10.0" and 12.5
        // as "12.5".
        avaliable_talk.setText("Your available monthly talk time balance, "+getResources().getString(R.string.Rs)+user_balance+"\nis insufficient to place this call.");
        call_rate.setText("Once recharged, this call will cost "+getResources().getString(R.string.Rs)+callrate+" per minute.");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(topUpSecure!=null&&topUpSecure.isShowing())
                    topUpSecure.dismiss();
            }
        });
        topUpSecure.show();
    }

    /**
     * Shows the phone-number privacy notice. Both buttons only dismiss it.
     */
    public void privacyPhoneNumber(){
        privacyPhoneDialog=new Dialog(getContext(),R.style.MemberShipDialog);
        privacyPhoneDialog.setContentView(R.layout.dialog_for_phone_number_privacy);
        privacyPhoneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        privacyPhoneDialog.setCanceledOnTouchOutside(true);
        ImageButton close=(ImageButton)privacyPhoneDialog.findViewById(R.id.not_send_close);
        Button ok=(Button)privacyPhoneDialog.findViewById(R.id.btn_ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(privacyPhoneDialog!=null&&privacyPhoneDialog.isShowing())
                    privacyPhoneDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(privacyPhoneDialog!=null&&privacyPhoneDialog.isShowing())
                    privacyPhoneDialog.dismiss();
            }
        });
        if(privacyPhoneDialog!=null&&!privacyPhoneDialog.isShowing())
            privacyPhoneDialog.show();
    }

    LinearLayout sendIntrestLL,viewNumberLL;

    // Moves the parent pager to the next page on a left swipe.
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        private ViewPager parentPager;
        private int MIN_SWIPE_DISTANCE_X = 100;
        private int MIN_SWIPE_DISTANCE_Y = 100;
        private int MAX_SWIPE_DISTANCE_X = 1000;
        private int MAX_SWIPE_DISTANCE_Y = 1000;

        public SingleTapConfirm(ViewPager pager){
            this.parentPager = pager;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Returning true reports the tap as handled.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A positive deltaX means the finger moved right to left. For example, starting at
            // x=600 and ending at x=350 gives deltaX=250, which lies in the 100 to 1000 range and
            // advances the pager by one page.
            float deltaX = e1.getX() - e2.getX();
            float deltaY = e1.getY() - e2.getY();

            float deltaXAbs = Math.abs(deltaX);
            float deltaYAbs = Math.abs(deltaY);

            // Flings outside this horizontal range and right swipes leave the page unchanged, but
            // the method still returns true and reports the fling as consumed.
            if (deltaXAbs >= MIN_SWIPE_DISTANCE_X && deltaXAbs <= MAX_SWIPE_DISTANCE_X) {

                if (deltaX > 0) {
                    System.out.println("Swipe To LEFT");
                    try {
                        parentPager.setCurrentItem(parentPager.getCurrentItem()+1, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            return true;
        }
    }

    /**
     * Fetches received interests, stores their count in "interest_received_data" and schedules the
     * "interest_pending" daily task. Errors are ignored.
     */
    public void updateInterestedInYouCount() {
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getGetInterestUser(0, false, false), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                Log.e("Schedule_Request-inter",""+result.length());
                if (result != null) {
                    // The application context from FacebookSdk is used rather than the fragment's,
                    // so this write does not depend on the fragment still being attached.
                    SharedPreferences sharedPreferences= FacebookSdk.getApplicationContext().getSharedPreferences("interest_received_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("interest_received_count",result.length());
                    // commit() writes synchronously, so the stored count is saved before the daily
                    // task is scheduled.
                    editor.commit();
                    WorkRequestScheduler workRequestScheduler = new WorkRequestScheduler();
                    DailyTaskManager dailyTaskManager = new DailyTaskManager(workRequestScheduler);
                    dailyTaskManager.scheduleDailyTask(FacebookSdk.getApplicationContext(),"interest_pending");
                }
            }
            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

}
