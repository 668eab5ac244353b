/*
 * A screen where the user gives a free-text reason for reporting another user, with a switch to
 * also block that user, and then sends it to the server. onCreateView inflates the layout and
 * calls defineView, which binds views from both the fragment and the host activity and reads the
 * chosen reason from the "Value" argument. A TextWatcher keeps a character counter up to date, and
 * ChangeTextView styles it. Tapping the host's button builds finalStrValue and either posts a
 * report, or posts a block and then, only if that succeeds, a report. The host activity must be a
 * ReportConcernMainActivity, which is cast to read user_id, and its application context must be an
 * AppController.
 */
package com.milavia.jodi365.reportblock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportConcerninfoFragment extends Fragment implements OnClickListener {

    private SwitchCompat block_toogle;
    private TextView mToolbarText;
    private EditText necessaryInfoET;
    /**
     * strValue is the reason passed in the "Value" argument, or "" if there is none. finalStrValue
     * is the text sent as "reason". It is rebuilt on each button tap and read again later by the
     * report that follows a successful block.
     */
    private String strValue="",finalStrValue="";
    private TextView heading,error;
    private Button next;
    /**
     * Each API call replaces pd, and every callback dismisses whichever dialog pd points to at
     * that moment.
     */
    private ProgressDialog pd;
    private TextView charlimitTV;
    private TextView countTV;
    /**
     * Both dialogs are null until onClick or the report callback builds them. They are
     * null-checked before they are shown and again in onDestroy.
     */
    private Dialog reportDialog,reportAndBlockDialog;

    View view;

    public ReportConcerninfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_report_concern_info, container,false);
        defineView(view);
        final String maxChar = getResources().getString(R.string.max_char);
        
        // The label starts as "0/<max>" before anything is typed. Once text exists, the count
        // moves to countTV and this label keeps only "/<max>".
        charlimitTV.setText("0/"+maxChar);
        
        // The button belongs to the host activity's layout, so this fragment's onClick handles it.
        // That is why the switch there matches R.id.nextQues.
        next.setOnClickListener(ReportConcerninfoFragment.this);

        necessaryInfoET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With text present, the count is shown in countTV next to "/<max>" and styled by
                // ChangeTextView, and the length error is hidden. For example, typing "abc" shows
                // "3" beside "/<max>".
                if(s.toString().length() > 0){
                    charlimitTV.setText("/"+maxChar);
                    countTV.setVisibility(View.VISIBLE);
                    ChangeTextView(necessaryInfoET,countTV,s,charlimitTV);
                    error.setVisibility(View.GONE);

                }
                else{
                    // When the field is cleared, s.length() is 0, so the label goes back to
                    // "0/<max>" and the separate count is hidden. The error view is left as it was
                    // here.
                    charlimitTV.setText(s.length() + "/"+maxChar);
                    countTV.setVisibility(View.GONE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }


    /**
     * This must run before onCreateView uses charlimitTV and next, which is why it is called right
     * after inflation.
     */
    private void defineView(View view) {

       // next and mToolbarText are looked up in the activity's layout, not this fragment's, so
       // they are shared with anything else the host shows.
       if(getActivity() != null) {
           next = (Button) getActivity().findViewById(R.id.nextQues);
           mToolbarText = (TextView) getActivity().findViewById(R.id.toolbar_report);
           next = (Button) getActivity().findViewById(R.id.nextQues);
       }

        // Without a "Value" argument, strValue stays "" and that empty string becomes the prefix
        // of the submitted reason.
        if(getArguments() != null){
       if(getArguments().containsKey("Value")) {
           strValue = getArguments().getString("Value");


       }}

        block_toogle = (SwitchCompat)view.findViewById(R.id.block_toggle);
        necessaryInfoET = (EditText)view.findViewById(R.id.necessary_info);
        heading = (TextView)view.findViewById(R.id.info_heading);
        error = (TextView)view.findViewById(R.id.len_err_info);
        charlimitTV = (TextView)view.findViewById(R.id.charlimit);
        countTV = (TextView)view.findViewById(R.id.othercountTV);

        // The toolbar text and button are made visible, and the button is relabelled, each time
        // this view is created, because they belong to the host.
        mToolbarText.setVisibility(View.VISIBLE);
        next.setText(R.string.report_concern);
       next.setVisibility(View.VISIBLE);

        // Only the "Something else" reason marks the heading with an asterisk. onClick is what
        // actually requires text for this reason.
        if(strValue.equals("Something else")) {
            String moreinfo = getResources().getString(R.string.more_info);
            heading.setText(moreinfo +"*");
        }



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.nextQues:
                // The text is trimmed, so input made only of spaces counts as empty.
                finalStrValue = necessaryInfoET.getText().toString().trim();

                    // If the trimmed text is longer than 350 characters, the tap does nothing: no
                    // request is sent and no error is shown.
                    if(finalStrValue.length() >= 0 && finalStrValue.length() <= 350){

                        // "Something else" needs text. With empty text the error is shown and
                        // nothing is sent. For example, typing "spam" gives finalStrValue
                        // "Something else - spam".
                        if (strValue.equals("Something else")) {
                            if (finalStrValue.isEmpty()) {
                                error.setVisibility(View.VISIBLE);
                            } else {
                                finalStrValue = strValue + " - " + finalStrValue;

                                // The block dialog is built before the request starts, so the
                                // nested report callback finds it non-null and can show it.
                                if (block_toogle.isChecked()) {
                                    dialogForReportAndBlock();
                                    apiCallReprotBlock();
                                } else {
                                    apiCallReport();
                                }
                            }

                        } else {

                            // For other reasons the text is optional. With reason "X" and an empty
                            // field, finalStrValue is "X". With "abc" typed, it is "X - abc".
                            if(finalStrValue.length() > 0){
                                finalStrValue = strValue + " - " + finalStrValue;
                            }else{
                                finalStrValue = strValue;
                            }

                            if (block_toogle.isChecked()) {
                                dialogForReportAndBlock();
                                apiCallReprotBlock();
                            } else {
                                apiCallReport();
                            }
                        }

                    }


                break;

            default:
        }
    }

    /**
     * Sends one report: reportedonuser is the host's user_id string parsed as an int, reason is
     * finalStrValue, and photo is JSON null. The progress dialog is indeterminate and cannot be
     * cancelled, so it stays up until a callback dismisses it.
     */
    public void apiCallReport() {
        pd = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
        JSONObject jsonObject = new JSONObject();
        try {
            Log.e("parms", ((ReportConcernMainActivity)getActivity()).user_id);
            jsonObject.put("reportedonuser",Integer.valueOf(((ReportConcernMainActivity)getActivity()).user_id));
            jsonObject.put("reason", finalStrValue);
            jsonObject.put("photo", JSONObject.NULL);
            Log.e("parms", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The auth token comes from the AppController application object, so this request depends
        // on the host's application being of that type.
        ServerAPI.StringRequest(getActivity(), Request.Method.POST, JodiUrl.setReportUser(), jsonObject,
                ((AppController)getActivity().getApplicationContext()).getToken(),false,
                new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        // Only the exact string "true" counts as success. On success an event is
                        // logged and the confirmation dialog is built and shown before the
                        // progress dialog is dismissed. Any other string only dismisses it.
                        if (result.equals("true")) {

                            JSONObject newEvent = new JSONObject();

                            try {
                                // The parsed user id is widened to long for the analytics event.
                                newEvent.put("other_user_id", (long) Integer.valueOf(((ReportConcernMainActivity)getActivity()).user_id));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            EventTracker.logEvent("Report Concern submitted",newEvent);

                            // dialogForReport has to run first so that reportDialog exists when
                            // the check below is made.
                            dialogForReport();

                            if(reportDialog != null && pd != null) {
                                reportDialog.show();
                            }
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                        }

                    }

                    // A JSON object or array response, or a Volley error, only dismisses the
                    // progress dialog. The user is not told anything.
                    @Override
                    public void onSuccess(JSONObject result) {
                        pd.dismiss();

                    }

                    @Override
                    public void onSuccess(JSONArray result) {
                        pd.dismiss();

                    }

                    @Override
                    public void onError(VolleyError error) {
                        pd.dismiss();

                    }
                });

    }



    /**
     * Posts a block with "otherid" set to the parsed user_id. On a "true" reply it logs an event
     * and posts the same report payload that apiCallReport sends. The progress dialog stays up
     * across both requests and is dismissed at the end of the chain.
     */
    public void apiCallReprotBlock() {
        pd = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("otherid", Integer.valueOf(((ReportConcernMainActivity)getActivity()).user_id));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerAPI.StringRequest(getActivity(), Request.Method.POST, JodiUrl.setBlockUser(), jsonObject,
                ((AppController)getActivity().getApplicationContext()).getToken(),false,
                new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        if (result.equals("true")) {

                            JSONObject newEvent = new JSONObject();

                            try {
                                newEvent.put("other_user_id", (long) Integer.valueOf(((ReportConcernMainActivity)getActivity()).user_id));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            EventTracker.logEvent("Block User submitted",newEvent);

                            // If the fragment has detached while the block request was in flight,
                            // the chain stops here and no report is sent.
                            if (getActivity() == null) {
                                pd.dismiss();
                                return;
                            }

                            // Once blocked, the user is also reported
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("reportedonuser", Integer.valueOf(((ReportConcernMainActivity)getActivity()).user_id));
                                // finalStrValue is read when this callback runs, so it holds
                                // whatever the most recent tap set.
                                jsonObject1.put("reason", finalStrValue);
                                jsonObject1.put("photo", JSONObject.NULL);
                                Log.e("parms", jsonObject1.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ServerAPI.StringRequest(getActivity(), Request.Method.POST, JodiUrl.setReportUser(), jsonObject1,
                                    ((AppController)getActivity().getApplicationContext()).getToken(),false,
                                    new ServerAPI.VolleyCallback() {
                                        @Override
                                        public void onSuccess(String result) throws JSONException {
                                            if (result.equals("true")) {

                                                JSONObject newEvent = new JSONObject();

                                                try {
                                                    newEvent.put("other_user_id", (long) Integer.valueOf(((ReportConcernMainActivity)getActivity()).user_id));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                EventTracker.logEvent("Report Concern submitted",newEvent);

                                                // reportAndBlockDialog was created in onClick before
                                                // the block request began, so it is shown here after
                                                // the report succeeds.
                                                if(reportAndBlockDialog != null && pd != null) {
                                                    reportAndBlockDialog.show();
                                                }
                                                pd.dismiss();
                                            } else {
                                                pd.dismiss();
                                            }

                                        }

                                        @Override
                                        public void onSuccess(JSONObject result) {
                                            pd.dismiss();

                                        }

                                        @Override
                                        public void onSuccess(JSONArray result) {
                                            pd.dismiss();

                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            pd.dismiss();

                                        }
                                    });
                        } else {
                            // If the block is not confirmed with "true", no report is sent.
                            pd.dismiss();
                        }

                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        pd.dismiss();

                    }

                    @Override
                    public void onSuccess(JSONArray result) {
                        pd.dismiss();

                    }

                    @Override
                    public void onError(VolleyError error) {
                        pd.dismiss();

                    }
                });

    }


    /**
     * Builds the dialog but does not show it. That is left to the success callback. Tapping
     * outside does not close it, and both of its buttons dismiss it and finish the host activity.
     */
    public void dialogForReport() {
        reportDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        reportDialog.setContentView(R.layout.dialog_reportconcern);
        TextView continueTV = (TextView) reportDialog.findViewById(R.id.report_continue);
        ImageButton closeBtn = reportDialog.findViewById(R.id.report_close);
        reportDialog.setCanceledOnTouchOutside(false);

        continueTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reportDialog != null) {
                    reportDialog.dismiss();
                    getActivity().finish();
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reportDialog != null) {
                    reportDialog.dismiss();
                    getActivity().finish();
                }

            }
        });

    }


    /**
     * Both buttons behave the same way. If the host is a MainLandingActivity, a new
     * MainLandingActivity is started and the current one finished. Otherwise the reportAndBlock
     * flag on the AppController is set to true before finishing.
     */
    public void dialogForReportAndBlock() {
        reportAndBlockDialog = new Dialog(getContext(), R.style.MemberShipDialog);
        reportAndBlockDialog.setContentView(R.layout.dialog_report_block);
        TextView continue_tv = (TextView) reportAndBlockDialog.findViewById(R.id.report_close_continue);
        ImageButton closeBtn = reportAndBlockDialog.findViewById(R.id.report_block_close);
        reportAndBlockDialog.setCanceledOnTouchOutside(false);

        continue_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reportAndBlockDialog != null) {
                    reportAndBlockDialog.dismiss();

                    if(getActivity() instanceof MainLandingActivity) {
                        // The intent is built with the FacebookSdk application context rather than
                        // the fragment's context.
                        Intent intent = new Intent(FacebookSdk.getApplicationContext(), MainLandingActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }else{
                        ((AppController)getActivity().getApplicationContext()).reportAndBlock = true;
                        getActivity().finish();
                    }

                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reportAndBlockDialog != null) {
                    reportAndBlockDialog.dismiss();

                    if(getActivity() instanceof MainLandingActivity) {
                        Intent intent = new Intent(FacebookSdk.getApplicationContext(), MainLandingActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }else{
                        ((AppController)getActivity().getApplicationContext()).reportAndBlock = true;
                        getActivity().finish();
                    }

                }

            }
        });

    }

    /**
     * Styles the counter by the untrimmed length, while onClick checks the trimmed length. Lengths
     * 340 to 350 get an orange warning with a yellow triangle, above 350 get aboutMeSec colouring
     * with a red triangle, and anything shorter gets the normal style with no icon. For example,
     * 345 is orange and 351 is red. tvv, the "/<max>" label, is coloured to match.
     */
    public void ChangeTextView(EditText edittext, TextView textview, CharSequence s,TextView tvv){
        String name = s.toString();
        textview.setVisibility(View.VISIBLE);
        // Close to the 350 character limit: warning style
        if(name.length() > 339 && name.length() < 351){
            edittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_survey_page));
            textview.setText(String.valueOf(name.length()));
            textview.setTextColor(getResources().getColor(R.color.jodiorangelight));
            textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yellow_triangle, 0, 0, 0);
            textview.setCompoundDrawablePadding(20);
            tvv.setTextColor(getResources().getColor(R.color.jodiorangelight));



        }else if(name.length() > 350){
            edittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.custome_edit_text));
            textview.setText(String.valueOf(name.length()));
            textview.setTextColor(getResources().getColor(R.color.aboutMeSec));
            textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_triangle, 0, 0, 0);
            textview.setCompoundDrawablePadding(20);
            tvv.setTextColor(getResources().getColor(R.color.aboutMeSec));


        }
        else{
            // Below 340 characters, any warning icon is removed, so the counter goes back to plain
            // after text is deleted.
            edittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_with_4dp));
            textview.setText(String.valueOf(name.length()));
            textview.setTextColor(getResources().getColor(R.color.showTextColor));
            tvv.setTextColor(getResources().getColor(R.color.showTextColor));
            textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


        }
    }


    /**
     * Dismisses any dialog still showing so that no window is left attached to an activity that is
     * going away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }

        if (reportAndBlockDialog != null && reportAndBlockDialog.isShowing()) {
            reportAndBlockDialog.dismiss();
        }



        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

    }


}
