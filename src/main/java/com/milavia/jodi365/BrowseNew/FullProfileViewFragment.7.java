package com.milavia.jodi365.BrowseNew;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.Data.AllNotificationModel;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ProfileDataConverter;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.main.DataModel;
import com.milavia.jodi365.newplansandpack.MembershipActivity;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullProfileViewFragment extends Fragment implements ProfileDataConverter.ProfileDataCallback, ResponseCallback, View.OnClickListener, View.OnTouchListener {

    /**
     * countDownTimer looks up its banner views through this field, so it must hold the inflated
     * layout before that method runs.
     */
    public static View view;
    private long user_id;
    private Dialog dialog,  planDialog;
    public ProgressDialog pd;
    public ProgressDialog apiPd;
    private String token = "";
    private LinearLayout countDownLL;
    private DataModel data;
    private LinearLayout otherProfileViewLL;
    private ShimmerFrameLayout otherProfileShimmerViewContainer;
    private Dialog blockDialog;
    /**
     * When set, a successful block also lowers the received-interest count shown on the landing
     * screen.
     */
    private boolean reviewInterestCounOnBlockAction;

    /**
     * Builds and wires the block dialog but does not show it, so the caller must call show on
     * blockDialog. data must already be loaded.
     */
    public void dialogForBlock() {
        blockDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        blockDialog.setContentView(R.layout.dialog_block);
        TextView block_heading = blockDialog.findViewById(R.id.block_heading);
        TextView block_cancel = blockDialog.findViewById(R.id.block_cancel);
        Button user_block = blockDialog.findViewById(R.id.user_block);
        ImageButton block_close = blockDialog.findViewById(R.id.block_close);
        blockDialog.setCanceledOnTouchOutside(false);
        String alias_name = getResources().getString(R.string.block_alias);
        // The heading uses the prospect's first name when it is non-empty, otherwise the alias.
        if (!data.getProspectFirstName().isEmpty()) {
            spannableForBlock(block_heading, alias_name + " " + data.getProspectFirstName() + "?");
        }
        else {
            block_heading.setText(alias_name + " " + data.getAlias() + "?");
        }

        block_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blockDialog != null) {
                    blockDialog.dismiss();
                }
            }
        });
        block_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blockDialog != null) {
                    blockDialog.dismiss();
                }
            }
        });
        user_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog cannot be cancelled, so the screen stays blocked until a callback
                // dismisses it. It is kept in pd so onDestroy can close it.
                pd = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
                JSONObject blockObj = new JSONObject();
                try {
                    blockObj.put("otherid", user_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.StringRequest(getActivity(), 1, JodiUrl.setBlockUser(), blockObj, token, false, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        // Only the literal body "true" counts as a completed block.
                        if (result.equals("true")) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("other_user_id", user_id);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            EventTracker.logEvent("Block User submitted",jsonObject);
                            // Both dialogs are dismissed only when both references are set.
                            if (blockDialog != null && pd != null) {
                                blockDialog.dismiss();
                                pd.dismiss();
                            }
                            // When hosted in MainLandingActivity, the landing screen is relaunched
                            // and this activity finished. Otherwise the application-wide block and
                            // refreshBrowse flags are set before going back.
                            if (getActivity() instanceof MainLandingActivity) {
                                Intent res = new Intent(FacebookSdk.getApplicationContext(), MainLandingActivity.class);
                                startActivity(res);
                                getActivity().finish();
                            } else {
                                ((AppController) getActivity().getApplicationContext()).block = true;
                                ((AppController) getActivity().getApplicationContext()).refreshBrowse = true;
                                getActivity().onBackPressed();
                            }
                            // The flag is cleared before the count is decremented, so one block
                            // lowers the received-interest badge at most once.
                            if (reviewInterestCounOnBlockAction) {
                                reviewInterestCounOnBlockAction = false;
                                if (getActivity() != null && ((MainLandingActivity) getActivity()).mainContainerFragment != null) {
                                    AllNotificationModel.totalInterestReceivedCount--;
                                    ((MainLandingActivity) getActivity()).mainContainerFragment.newInterestCount.setText(AllNotificationModel.totalInterestReceivedCount + "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        pd.dismiss();
                    }

                    @Override
                    public void onSuccess(JSONArray array) {
                        pd.dismiss();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        pd.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Dismisses every dialog this fragment may still have open, so none outlives the destroyed
     * view and leaks its window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (blockDialog != null && blockDialog.isShowing()) {
            blockDialog.dismiss();
        }
        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();
        }
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (apiPd != null && apiPd.isShowing()) {
            apiPd.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data1) {
        try {
            super.onActivityResult(requestCode, resultCode, data1);
            // Reloads only for request code 1 with RESULT_OK, and only when
            // ProfileData.aboutFamily holds exactly 5 entries. Any exception here is swallowed.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    if (ProfileData.aboutFamily != null && ProfileData.aboutFamily.size() == 5) {
                        Log.e("onactivity","refresh");
                        otherProfileShimmerViewContainer.startShimmerAnimation();
                        otherProfileShimmerViewContainer.setVisibility(View.VISIBLE);
                        otherProfileViewLL.setVisibility(View.GONE);
                        // The converter starts loading on construction and reports back through
                        // this fragment's ProfileDataCallback. The shimmer stays visible until
                        // that callback hides it.
                        new ProfileDataConverter(getActivity(), this, token, user_id);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    // Shows the countdown banner while the one-week free plan is the active plan
    public void countDownTimer(){
        Long currentTime = System.currentTimeMillis();

        // The "null" and empty checks must come before parseLong, which would otherwise throw
        // NumberFormatException; the string holds a millisecond timestamp and the banner shows
        // only while it is still in the future.
        if (!ProfileData.oneweekfreeplan.equals("null") &&  ProfileData.oneweekfreeplan.length() > 0 && Long.parseLong(ProfileData.oneweekfreeplan) > currentTime) {
            // The banner needs the free plan to be the current plan, which means both timestamps
            // are equal; planTimestamp is parsed unchecked here, so it must be numeric whenever
            // the free plan is set.
            if (Long.parseLong(ProfileData.planTimestamp) == Long.parseLong(ProfileData.oneweekfreeplan)) {
                CommonMethods.countDownTimerBanner(view.findViewById(R.id.days), view.findViewById(R.id.hrs), view.findViewById(R.id.min), view.findViewById(R.id.sec),countDownLL,null);
                countDownLL.setVisibility(View.VISIBLE);
                TextView membershipPlan = view.findViewById(R.id.membershipplan);
                countDownLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MembershipActivity.class);
                        startActivity(intent);
                        EventTracker.logEvent("Free-1-wk-QC-banner-Full-profile-clicked");
                    }
                });
            }else{
                countDownLL.setVisibility(View.GONE);
            }
        }else{
            countDownLL.setVisibility(View.GONE);
        }
    }

    public void spannableForBlock(TextView textView,String content){
        Typeface typeface = ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_light);
        SpannableString ss = new SpannableString(content);
        textView.setText(ss);
    }

    /**
     * pos 0 shows the quick-connect section and pos 1 the express-plan section. Any other value
     * leaves the layout's default visibility.
     */
    public void secureDialModel(int pos) {
        Dialog securedialDialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        securedialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        securedialDialog.setContentView(R.layout.dialog_secure_dial_full_profile);
        ImageView close=securedialDialog.findViewById(R.id.secure_dial_close);
        Button upgardePlan=securedialDialog.findViewById(R.id.upgrade_quick);
        LinearLayout quickConnectLayout=securedialDialog.findViewById(R.id.quick_connect_secure);
        LinearLayout expressPlanLayout=securedialDialog.findViewById(R.id.express_plan_secure);
        Button quickConnectButton=securedialDialog.findViewById(R.id.express_secure);
        if (pos == 0) {
            quickConnectLayout.setVisibility(View.VISIBLE);
            expressPlanLayout.setVisibility(View.GONE);
        }else if (pos == 1) {
            quickConnectLayout.setVisibility(View.GONE);
            expressPlanLayout.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (securedialDialog != null && securedialDialog.isShowing()) {
                    securedialDialog.dismiss();
                }
            }
        });
        upgardePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (securedialDialog != null && securedialDialog.isShowing()) {
                    securedialDialog.dismiss();
                }
                // The tracking payload is the application's plan-capture parameters plus the CTA
                // label of this button.
                JSONObject jsonObject = ((AppController) getActivity().getApplicationContext()).planCaptureParameter();
                try {
                    jsonObject.put("CTA", getResources().getString(R.string.viewPhoneNumber));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.logEvent("Profile view: QC Upgrade to SecureDial clicked");
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), 1, JodiUrl.getTrackPlanOnClick(), jsonObject, token);
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_EC_view_mobile_no", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The plan dialog is kept in planDialog so onDestroy can dismiss it.
                planDialog = CommonMethods.createPlanDialog(getContext(), 0, 2, true);
            }
        });
        quickConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (securedialDialog != null && securedialDialog.isShowing()) {
                    securedialDialog.dismiss();
                }
                JSONObject jsonObject = ((AppController) getActivity().getApplicationContext()).planCaptureParameter();
                try {
                    jsonObject.put("CTA", getResources().getString(R.string.viewPhoneNumber));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.logEvent("Profile view: EC Upgrade to View Number clicked");
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), 1, JodiUrl.getTrackPlanOnClick(), jsonObject, token);
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_EC_view_mobile_no", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(getContext(), 1, 4, true);
            }
        });

        securedialDialog.show();
    }

    /**
     * Fetches the call rate card for user_id. The returned progress dialog is kept in apiPd so
     * onDestroy can close it.
     */
    private void getRateCart() {
        DecimalFormat df2 = new DecimalFormat("#.##");
        apiPd = ServerAPI.JsonObjectRequest(getContext(), 0, null, JodiUrl.getRateCardData(user_id), token, true, new ServerAPI.VolleyCallback() {

            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONObject result) {


                try {
                    // Both keys must be present; otherwise nothing is shown.
                    if (result.has("charge") && result.has("minutes")) {
                        // Long is a local double here, not java.lang.Long.
                        double ChargeValue = 0, Long;
                        try {
                            // Concatenating with "" lets the charge and minutes arrive either as
                            // JSON numbers or as numeric strings.
                            ChargeValue = Double.parseDouble(result.get("charge") + "");
                            Long = Double.parseDouble(result.get("minutes") + "");
                            // "#.##" keeps at most two decimals, so charge 4 and minutes 7.5 give
                            // Long1 7.5 and Charged 30.0.
                            double Long1 = Double.parseDouble(df2.format(Long));
                            double Charged = Double.parseDouble(df2.format(ChargeValue * Long1));
                            // The cast truncates toward zero, so 7.5 minutes are shown as 7 whole
                            // minutes.
                            int minute = (int) Long1;
                            Log.e("Long1 Minutes", Long1 + "");
                            Log.e("Charged Value", ChargeValue + "");
                            Log.e("Charged Value", Charged + "");
                            Log.e("Totoal minute", minute + "");
                            // The charge times minutes is below one minute's rate only when fewer
                            // than one minute remains. For example, charge 4 and minutes 0.5 give
                            // 2.0 < 4, so the top-up dialog opens; minutes 7.5 give 30.0 and the
                            // call dialog opens.
                            if (Charged < ChargeValue) {
                                topuUpSecureDailModel(Charged, ChargeValue);

                            } else {
                                createDialog(Charged, minute, ChargeValue);
                            }
                        } catch (ClassCastException cex) {
                            cex.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("Check Respone", result + "");
            }

            @Override
            public void onSuccess(JSONArray array) {

            }

            @Override
            public void onError(VolleyError error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    // A VolleyError without networkResponse, such as a timeout, throws here and is
                    // caught below. Only status 422 opens the dialog that routes to
                    // ContactUsActivity; every other status shows a toast.
                    if (error.networkResponse.statusCode == 422) {
                        Dialog dialog1 = new Dialog(getActivity(), R.style.MemberShipDialog);
                        dialog1.setContentView(R.layout.dialog_interest_securedial);

                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ImageView text_view_cancel = (ImageView) dialog1.findViewById(R.id.text_view_cancel);
                        Button call_rate = dialog1.findViewById(R.id.call_rate);
                        call_rate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                                intent.putExtra("from", 16);
                                startActivity(intent);
                            }
                        });
                        dialog1.show();
                        text_view_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    /**
     * charged is the available balance, time the whole minutes it buys, and charges the rate per
     * minute.
     */
    public void createDialog(double charged, int time, double charges) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar);
        dialog.setContentView(R.layout.dialog_secure_dial);

        dialog.show();
        ImageView text_view_cancel = (ImageView) dialog.findViewById(R.id.text_view_cancel);
        TextView text_view_call = (TextView) dialog.findViewById(R.id.text_view_call);
        TextView number = dialog.findViewById(R.id.receive_call_number);
        TextView charge = dialog.findViewById(R.id.call_charge);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.receive_call_from));
        // The fixed 27 to 43 range requires receive_call_from to be at least 43 characters long,
        // or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 27, 43, 0);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkblack)), 27, 43, 0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 27, 43, 0);
        number.setText(spannableString);
        String chargeMessage = "You will be charged " + getResources().getString(R.string.Rs) + charges + " per minute. Your available balance is " + getResources().getString(R.string.Rs) + charged + " (" + time + " minutes of talk time).";
        SpannableString text = new SpannableString(chargeMessage);
        // The span covers a fixed 27 characters counted from the end. With time 7 and a balance of
        // 30.0 it covers "0 (7 minutes of talk time)."; with more digits in time it covers less of
        // the balance.
        text.setSpan(new RelativeSizeSpan(0.7f), text.length() - 27, text.length(), 0);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text)), text.length() - 27, text.length(), 0);
        text.setSpan(new StyleSpan(Typeface.ITALIC), text.length() - 27, text.length(), 0);
        charge.setText(text);
        text_view_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Profile view: SecureDial Call Now clicked");
                // The call request is sent before the dialog is cancelled.
                callingSecureDial();
                dialog.cancel();
            }
        });
        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    private void callingSecureDial() {
        JSONObject object = new JSONObject();
        try {
            object.put("otherid", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the block request, this progress dialog can be cancelled with the back button.
        pd = ProgressDialog.show(getContext(), "", "Connecting...", true, true);
        ServerAPI.StringRequest(FacebookSdk.getApplicationContext(), 1, JodiUrl.getSecureDial(), object, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                Log.e("ResponseCall", "= " + result);
                if (result.equals("true")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("other_user_id", user_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(JSONArray array) {

            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }
}
