/*
 * Shows a chat partner's calling options inside OneToOneChatingActivity and switches between an
 * upgrade flow and a SecureDial or view-number flow, based on ProfileData.isUserPremium(). The
 * fragment reads the partner's node id, names, phone parts and privacy setting from the host
 * activity, so it only works when attached to that activity. A SecureDial tap fetches a rate card,
 * computes talk time and opens either a confirm dialog or a top-up dialog; confirming posts a dial
 * request. A view-number tap shows a number the activity already holds, or a privacy notice, or
 * asks BrowseAPI for it, and that reply comes back through callback(). Upgrade taps log a plan
 * click and open a plan dialog.
 */
package com.milavia.jodi365.ChatSection;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.BrowseAPI;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.ServerAPI;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own three buttons and as the ResponseCallback that BrowseAPI
 * reports phone-number lookups to.
 */
public class CallOptionFragment extends Fragment implements View.OnClickListener, ResponseCallback {

    public View view;

    /**
     * pd is the progress dialog for the SecureDial call request; apiPd keeps the dialog returned
     * by ServerAPI for the rate-card request.
     */
    public ProgressDialog pd, apiPd;
    /**
     * Built once in DefineView and shown again on each rate-card success, so createDialog rebinds
     * its listeners on every call.
     */
    public Dialog dialog;
    public TextView nameTV, callDirectTV;
    public String name = "";
    public Button secureDialBtn, requestNumberBtn;
    private LinearLayout callDirectViewLL;
    public String token = "";
    private BrowseAPI browseAPI;
    /**
     * countryCode keeps a leading "+" once set here, so display and dial strings join it to
     * mobileNumber with just a space.
     */
    public String countryCode = "", mobileNumber = "";
    /**
     * The chat partner's node id, copied from the host activity in DefineView and sent with the
     * rate-card, dial and phone-number requests.
     */
    public long nodeid = 0;
    public Dialog phoneNumberDialog;
    private LinearLayout viewNumberLL;
    public Button viewNumberBtn;
    public  Dialog privacyPhoneDialog;
    public Dialog planDialog;
    /**
     * Rounds to at most two decimals and always uses '.' as the separator, so Double.parseDouble
     * can read the formatted text back on any device locale.
     */
    private static DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    public Dialog limitReachedDialog;

    /**
     * Stores the given int under the "type" argument key; the fragment is built through this
     * factory or the empty constructor below.
     */
    public static CallOptionFragment newInstance(int val) {

        Bundle bundle = new Bundle();
        bundle.putInt("type", val);
        CallOptionFragment frag = new CallOptionFragment();
        frag.setArguments(bundle);

        return frag;
    }

    public CallOptionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_call_option,
                container, false);

        // Must run before the labels below, since it assigns nameTV, secureDialBtn and
        // callDirectTV.
        DefineView(view);


        // The name label is only set here when the activity carries a notification name;
        // setUserVisibleHint sets it again from name or alias when the page becomes visible.
        if (!((OneToOneChatingActivity) getActivity()).notificationName.isEmpty()) {

            name = ((OneToOneChatingActivity) getActivity()).notificationName;

            // A premium value of 0 gets the upgrade wording; any other value gets the SecureDial
            // wording and the "go ahead" prefix.
            if (ProfileData.isUserPremium() == 0) {

                String def = getResources().getString(R.string.call_option);
                if (name.length() > 0) {
                    def = def + " " + name;
                } else {
                    def = def + " " + ((OneToOneChatingActivity) getActivity()).notificationName;
                }
                nameTV.setText(def);
            } else {

                // Relabels the same button for premium users; onClick reads the premium value
                // again to choose between PlanCall and getRateCart.
                secureDialBtn.setText("CALL VIA SECUREDIAL");
                callDirectTV.setText(getResources().getString(R.string.even_call));
                String def = getResources().getString(R.string.go_ahead);
                if (name.length() > 0) {
                    def = def + " " + name;
                } else {
                    def = def + " " + ((OneToOneChatingActivity) getActivity()).notificationName;
                }

                nameTV.setText(def);
            }
        }
        return view;
    }

    /* Define Views */
    private void DefineView(View view) {

        /*NodeId*/
        nodeid = ((OneToOneChatingActivity) getActivity()).nodeid;
        /* token */
        token = ((AppController) getActivity().getApplicationContext())
                .getToken();

        // Passing this as the callback routes getPhoneNumber results to callback(JSONObject)
        // further down.
        browseAPI = new BrowseAPI(this, token);

        // A full-screen, no-title dialog for the SecureDial confirmation, filled in later by
        // createDialog.
        dialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar);
        dialog.setContentView(R.layout.dialog_secure_dial);

        nameTV = (TextView) view.findViewById(R.id.usernamecall);
        secureDialBtn = (Button) view.findViewById(R.id.securedial);
        requestNumberBtn = (Button) view.findViewById(R.id.request_number);
        callDirectTV = (TextView) view.findViewById(R.id.call_direct);
        callDirectViewLL = (LinearLayout) view.findViewById(R.id.request_numberll);
        viewNumberLL = (LinearLayout) view.findViewById(R.id.viewmobilelayout);
        viewNumberBtn = (Button) view.findViewById(R.id.btnviewnumber);

        secureDialBtn.setOnClickListener(this);
        requestNumberBtn.setOnClickListener(this);
        viewNumberBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ((AppController) FacebookSdk.getApplicationContext()).planCaptureParameter();
        switch (v.getId()) {

            case R.id.securedial:

                // Non-premium users get the upgrade plan dialog; premium users go on to the
                // rate-card request that can end in a call.
                if (ProfileData.isUserPremium() == 0) {

                    EventTracker.logEvent("Inbox: QC Upgrade to SecureDial clicked");

                    PlanCall(0);

                } else {
                    EventTracker.logEvent("Inbox: Call Via SecureDial clicked");

                    // Leads to createDialog or topuUpSecureDailModel depending on the balance the
                    // server reports.
                    getRateCart();                }

                break;

            case R.id.request_number:

                EventTracker.logEvent("Inbox: EC Upgrade to View Number clicked");

                PlanCall(1);

                break;

            case R.id.btnviewnumber:

                EventTracker.logEvent("Inbox: View Mobile Number clicked");

                // A number counts as known when the activity has a non-empty country code and a
                // mobile number of at least two characters.
                if (((OneToOneChatingActivity) this.getActivity()).countryCode.length() > 0 &&
                        ((OneToOneChatingActivity) this.getActivity()).mobileNumber.length() > 1) {
                    // Prefixes "+" so the copy matches what callback() stores from a server reply.
                    countryCode = "+" + ((OneToOneChatingActivity) getActivity()).countryCode;
                    mobileNumber = ((OneToOneChatingActivity) getActivity()).mobileNumber;
                    viewPhoneNumberModel(1);
                } else {
                    // A privacy value of "3" shows the privacy notice and skips the server lookup.
                    if (((OneToOneChatingActivity) this.getActivity()).privacy.equals("3")) {
                        privacyPhoneNumber();
                    } else {
                        // The reply arrives asynchronously in callback(), which shows the number,
                        // a not-available dialog or the limit dialog.
                        browseAPI.getPhoneNumber(getActivity(), nodeid);
                    }
                }

                break;
        }
    }

    public void PlanCall(int plan) {

        // Starts from the app's plan-capture parameters and adds a CTA field before posting the
        // click to the plan-tracking endpoint.
        JSONObject jsonObject = ((AppController) FacebookSdk.getApplicationContext()).planCaptureParameter();
        String token = ((AppController)FacebookSdk.getApplicationContext()).getToken();

        try {
            // A JSONException here is only logged, so the click capture is still sent without the
            // CTA field.
            jsonObject.put("CTA", FacebookSdk.getApplicationContext().getString(R.string.exploreCarousel));
            Log.e("CTA", " explore Carousel " + jsonObject.get("CTA"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The capture request is sent before the plan dialog opens, and the dialog does not wait
        // for it.
        ServerAPI.ClickCapturePlans.clickCapturePlans(FacebookSdk.getApplicationContext(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), jsonObject, token);

        // Plan 0 comes from the SecureDial upgrade button and plan 1 from the request-number
        // button; each passes its own argument pair to createPlanDialog.
        if (plan == 0) {
            planDialog = CommonMethods.createPlanDialog(getContext(), 0, 2, true);
        } else {
            planDialog = CommonMethods.createPlanDialog(getContext(), 1, 4, true);
        }
    }


    private void getRateCart() {

        // Rate card for the current partner; the success handler needs both "charge" and "minutes"
        // in the reply and does nothing without either.
        String url = JodiUrl.getRateCardData(nodeid);
        apiPd = ServerAPI.JsonObjectRequest(getContext(), Request.Method.GET, null, url, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {

                    if (jsonObject.has("charge") && jsonObject.has("minutes")) {
                        try {

                            // Both fields are read through string concatenation, so numeric or
                            // string JSON values parse the same way.
                            double value = Double.parseDouble("" + jsonObject.get("charge"));
                            double minute = Double.parseDouble("" + jsonObject.get("minutes"));

                            // Minutes are rounded to two decimals first and the total is charge
                            // times the rounded minutes, rounded again. For example charge 2 and
                            // minutes 3.456 give minute1 3.46, value1 6.92 and intVal 3.
                            double minute1 = Double.parseDouble(df.format(minute));
                            double value1 = Double.parseDouble(df.format(value * minute1));

                            // The cast truncates, so 3.46 minutes is shown as 3 minutes of talk
                            // time.
                            int intVal = (int) minute1;
                            Log.e("Long1 Minutes", minute1 + "");
                            Log.e("Charged Value", value + "");
                            Log.e("Charged Value", value1 + "");

                            Log.e("Totoal minute", intVal + "");

                            // A total below one minute's charge means less than a minute of
                            // balance, for example charge 2 and minutes 0.4 give 0.8, which opens
                            // the top-up dialog instead of the call dialog.
                            if (value1 < value) {
                                topuUpSecureDailModel(value1, value);
                            } else {
                                createDialog(value1, intVal, value);
                            }

                        } catch (ClassCastException e) {
                            e.printStackTrace();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("Check Respone", "" + jsonObject);
            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {

            }

            @Override
            public void onError(VolleyError error) {

                // Only pd is checked here; the rate-card request's own dialog is held in apiPd.
                if(pd != null ){
                    if(pd.isShowing()){
                        pd.dismiss();
                    }
                }
                try {

                    // When the error carries no network response, reading statusCode throws and
                    // the outer catch only logs it, so no dialog or toast appears.
                    if (error.networkResponse.statusCode == 422) {

                        // Status 422 shows a SecureDial-unavailable dialog whose button opens the
                        // contact screen; every other status shows a generic toast.
                        final Dialog memberShipDialog = new Dialog(getActivity(), R.style.MemberShipDialog);
                        memberShipDialog.setContentView(R.layout.dialog_interest_securedial);
                        memberShipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ImageView cancel = (ImageView) memberShipDialog.findViewById(R.id.text_view_cancel);
                        Button done = (Button) memberShipDialog.findViewById(R.id.call_rate);
                        done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                EventTracker.logEvent("Inbox: SecureDial Unavailable Contact Us clicked");

                                Intent intent = new Intent(CallOptionFragment.this.getActivity(), ContactUsActivity.class);
                                // The "from" extra 19 marks this contact request as coming from
                                // the unavailable dialog; the top-up and limit dialogs pass 18 and
                                // 20.
                                intent.putExtra("from", 19);
                                CallOptionFragment.this.startActivity(intent);

                            }
                        });

                        memberShipDialog.show();

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                memberShipDialog.dismiss();

                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void createDialog(double value, int intVal, double value2) {
        // Shown first so the views looked up below belong to the dialog's inflated content.
        dialog.show();
        ImageView text_view_cancel = (ImageView) dialog.findViewById(R.id.text_view_cancel);
        TextView text_view_call = (TextView) dialog.findViewById(R.id.text_view_call);
        TextView receive_call_number = (TextView) dialog.findViewById(R.id.receive_call_number);
        TextView call_charge = (TextView) dialog.findViewById(R.id.call_charge);

        SpannableString receive_from = new SpannableString(getResources().getString(R.string.receive_call_from));
        // The span covers characters 27 to 43 of the string resource, so that text must be at
        // least 43 characters long or setSpan throws.
        receive_from.setSpan(new RelativeSizeSpan(1.2f), 27, 43, 0); // set size
        receive_from.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkblack)), 27, 43, 0);
        receive_from.setSpan(new StyleSpan(Typeface.BOLD), 27, 43, 0);
        receive_call_number.setText(receive_from);

        // value2 is the per-minute charge and value the computed total balance, matching the order
        // getRateCart passes them in.
        String message = "You will be charged " + getResources().getString(R.string.Rs) + value2 + " per minute. Your available balance is " + getResources().getString(R.string.Rs) + value + " " + "(" + intVal + " minutes of talk time).";

        SpannableString av_balance = new SpannableString(message);
        // Styles a fixed 27-character tail. With a three-digit minute count it covers exactly
        // "(123 minutes of talk time)."; fewer digits pull preceding characters of the balance
        // into the span.
        av_balance.setSpan(new RelativeSizeSpan(0.7f), av_balance.length() - 27, av_balance.length(), 0); // set size
        av_balance.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_text)), av_balance.length() - 27, av_balance.length(), 0);
        av_balance.setSpan(new StyleSpan(Typeface.ITALIC), av_balance.length() - 27, av_balance.length(), 0);
        call_charge.setText(av_balance);

        text_view_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the dial request and then closes the confirmation; the request's own
                // progress dialog takes over.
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

        JSONObject jsonObject = new JSONObject();
        try {
            // otherid is the partner's node id; a JSONException only logs and the request is still
            // sent.
            jsonObject.put("otherid", nodeid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is cancelable, and both success and error dismiss it only if it is
        // still showing.
        pd = ProgressDialog.show(this.getContext(), "",
                "Connecting...", true, true);

        ServerAPI.StringRequest(FacebookSdk.getApplicationContext(), Request.Method.POST, JodiUrl.
                getSecureDial(), jsonObject, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onSuccess(String response) throws JSONException {

                Log.e("ResponseCall", "= " + response);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // The success handler compares the raw response body with the literal text true.
                if (response.equals("true")) {

                    JSONObject jsonCaller = new JSONObject();
                    try {

                        jsonCaller.put("other_user_id", nodeid);

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {

            }

            @Override
            public void onError(VolleyError error) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                error.printStackTrace();

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs each time the page becomes visible and does nothing while the fragment is detached,
        // since every branch reads from the host activity.
        if (isVisibleToUser) {

            if (getActivity() == null) {
                return;
            }

            CommonMethods.hideKeyboard(getContext());

            // Here the label uses the activity's name, falling back to its alias when the name is
            // empty.
            name = ((OneToOneChatingActivity) getActivity()).name;

            if (ProfileData.isUserPremium() == 0) {
                String def = getResources().getString(R.string.call_option);
                if (name.length() > 0) {
                    def = def + " " + name;
                } else {
                    def = def + " " + ((OneToOneChatingActivity) getActivity()).alias;
                }
                nameTV.setText(def);

                // When a number is already known, the request-number row is replaced by the
                // view-number row.
                if (((OneToOneChatingActivity) this.getActivity()).countryCode.length() > 0 &&
                        ((OneToOneChatingActivity) this.getActivity()).mobileNumber.length() > 1) {
                    viewNumberLL.setVisibility(View.VISIBLE);
                    callDirectViewLL.setVisibility(View.GONE);
                }
            } else {

                secureDialBtn.setText("CALL VIA SECUREDIAL");
                callDirectTV.setText(getResources().getString(R.string.even_call));
                String def = getResources().getString(R.string.go_ahead);
                if (name.length() > 0) {
                    def = def + " " + name;
                } else {
                    def = def + " " + ((OneToOneChatingActivity) getActivity()).alias;
                }
                nameTV.setText(def);

                // Premium users also get the view-number row when the premium value is above 1,
                // even with no stored number.
                if ((((OneToOneChatingActivity) this.getActivity()).countryCode.length() > 0 &&
                        ((OneToOneChatingActivity) this.getActivity()).mobileNumber.length() > 1)
                        || ProfileData.isUserPremium() > 1) {
                    viewNumberLL.setVisibility(View.VISIBLE);
                    callDirectViewLL.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void callback(JSONObject response) {
        if (response != null) {
            try {
                // Only a status of "true" is a success; a missing or different status goes to the
                // statusCode switch below.
                if (response.has("status") && (response.getString("status")).equals("true")) {

                    try {

                        if ((response.getString("status")).equals("true")) {
                            if (response.has("countrycode")) {
                                try {
                                    // The "+" is added here, so the dialog and dialer string match
                                    // the format set in onClick.
                                    countryCode = "+" + response.getString("countrycode");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (response.has("phonenumber")) {
                                try {
                                    mobileNumber = (response.getString("phonenumber"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            viewPhoneNumberModel(1);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A missing or non-numeric statusCode throws inside this try and is only
                        // logged, so no dialog opens.
                        int checkStatus = Integer.parseInt(response.getString("statusCode"));
                        Log.e("PhoneNumber", "Value-> " + checkStatus);

                        // Code 2 shows the number-not-available view, code 3 the limit dialog, and
                        // codes 1 and 5 show nothing.
                        switch (checkStatus) {

                            case 1: {
                                return;
                            }
                            case 2: {
                                viewPhoneNumberModel(2);
                                break;
                            }
                            case 3: {
                                limitReachModel();
                                break;
                            }
                            // Has no break, so after showing the not-available view control falls
                            // into case 5 and returns.
                            case 4: {
                                viewPhoneNumberModel(2);
                            }
                            case 5: {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void limitReachModel() {
        // A new dialog is built on each call and kept in the field so its close handlers can
        // dismiss it.
        limitReachedDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        limitReachedDialog.setContentView(R.layout.dialog_limit_reached);
        limitReachedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        limitReachedDialog.setCanceledOnTouchOutside(true);
        ImageButton true_view_cancel = (ImageButton) limitReachedDialog.findViewById(R.id.not_send_close);
        Button text_view_call = (Button) limitReachedDialog.findViewById(R.id.text_view_call);
        true_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (limitReachedDialog != null) {
                    if (limitReachedDialog.isShowing()) {
                        limitReachedDialog.dismiss();
                    }
                }
            }
        });

        text_view_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (limitReachedDialog != null) {
                    if (limitReachedDialog.isShowing()) {
                        limitReachedDialog.dismiss();
                    }
                }
                Intent intent = new Intent(CallOptionFragment.this.getActivity(), ContactUsActivity.class);
                // Dismisses first so the limit dialog is not left behind the contact screen.
                intent.putExtra("from", 20);
                CallOptionFragment.this.startActivity(intent);
            }
        });

        limitReachedDialog.show();


    }

    /**
     * check 1 shows the stored number and lets a tap dial it; any other value shows the
     * not-available layout and hides the call button.
     */
    public void viewPhoneNumberModel(int check) {
        phoneNumberDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        phoneNumberDialog.setContentView(R.layout.dialog_view_number_fullprofile);
        phoneNumberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        phoneNumberDialog.setCanceledOnTouchOutside(true);

        TextView user_mobile_number = (TextView) phoneNumberDialog.findViewById(R.id.user_mobile_number);
        ImageView true_view_cancel = (ImageView) phoneNumberDialog.findViewById(R.id.not_send_close);
        // The number row is looked up in the dialog's own layout and held in a local variable.
        LinearLayout viewNumberLL = (LinearLayout) phoneNumberDialog.findViewById(R.id.view_number);
        LinearLayout not_view_number = (LinearLayout) phoneNumberDialog.findViewById(R.id.full_profile_send);
        Button text_view_call = (Button) phoneNumberDialog.findViewById(R.id.text_view_call);
        // The listener is set for both modes, but the number text is only filled when check is 1.
        user_mobile_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Opens the dialer with the number filled in rather than placing the call, so no
                // call permission is used.
                intent.setData(Uri.parse("tel:" + countryCode + " " + mobileNumber));
                startActivity(intent);

            }
        });
        if (check == 1) {
            user_mobile_number.setText(countryCode + " " + mobileNumber);
            not_view_number.setVisibility(View.GONE);
            viewNumberLL.setVisibility(View.VISIBLE);
        } else {

            not_view_number.setVisibility(View.VISIBLE);
            viewNumberLL.setVisibility(View.GONE);
            text_view_call.setVisibility(View.GONE);
        }


        true_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneNumberDialog != null) {
                    if (phoneNumberDialog.isShowing()) {
                        phoneNumberDialog.dismiss();
                    }
                }

            }
        });

        phoneNumberDialog.show();
    }

    @Override
    public void actionTakenCallBack(boolean requestSent, int position, int actionType) {

    }

    /**
     * moneyDialed is the computed total balance and moneyCharged the per-minute rate, as passed by
     * getRateCart.
     */
    public void topuUpSecureDailModel(double moneyDialed, double moneyCharged) {
        final Dialog topUpSecure = new Dialog(getContext(), R.style.MemberShipDialog);
        topUpSecure.setContentView(R.layout.dialog_top_up_securedial);
        topUpSecure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        topUpSecure.setCanceledOnTouchOutside(true);
        ImageView text_view_cancel = (ImageView) topUpSecure.findViewById(R.id.text_view_cancel);
        TextView avaliable_talk = (TextView) topUpSecure.findViewById(R.id.avaliable_talk);
        TextView call_rate_secure = (TextView) topUpSecure.findViewById(R.id.call_rate_secure);
        Button call_rate = (Button) topUpSecure.findViewById(R.id.call_rate);
        call_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CallOptionFragment.this.getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 18);
                CallOptionFragment.this.startActivity(intent);
            }
        });

        // Both amounts are appended as raw doubles, so they show the two-decimal rounding from
        // getRateCart, such as 0.8.
        avaliable_talk.setText("Your available monthly talk time balance, " + getResources().getString(R.string.Rs) + moneyDialed + "\nis insufficient to place this call.");
        call_rate_secure.setText("Once recharged, this call will cost " + getResources().getString(R.string.Rs) + moneyCharged + " per minute.");

        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topUpSecure != null) {
                    if (topUpSecure.isShowing()) {
                        topUpSecure.dismiss();
                    }
                }

            }
        });

        topUpSecure.show();
    }

    /**
     * Both the close icon and the OK button only dismiss the notice; no request is sent for a
     * private number.
     */
    public void privacyPhoneNumber() {
        privacyPhoneDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        privacyPhoneDialog.setContentView(R.layout.dialog_for_phone_number_privacy);
        privacyPhoneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        privacyPhoneDialog.setCanceledOnTouchOutside(true);
        ImageButton true_view_cancel = (ImageButton) privacyPhoneDialog.findViewById(R.id.not_send_close);
        Button btn_ok = (Button) privacyPhoneDialog.findViewById(R.id.btn_ok);
        true_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (privacyPhoneDialog != null) {
                    if (privacyPhoneDialog.isShowing()) {
                        privacyPhoneDialog.dismiss();
                    }
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyPhoneDialog != null) {
                    if (privacyPhoneDialog.isShowing()) {
                        privacyPhoneDialog.dismiss();

                    }
                }
            }
        });

        // A fresh dialog is built just above, so this check always leads to show().
        if (privacyPhoneDialog != null) {
            if (!privacyPhoneDialog.isShowing()) {
                privacyPhoneDialog.show();
            }
        }

    }
}
