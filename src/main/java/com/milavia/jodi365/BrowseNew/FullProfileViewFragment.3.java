package com.milavia.jodi365.BrowseNew;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.family_background.FamilyBackgroundActivity;
import com.milavia.jodi365.helper.CheckBoxLayout;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ProfileDataConverter;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.main.DataModel;
import com.google.android.flexbox.FlexboxLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the profile detail rows in code and handles the phone-number response. statusFlag records
 * how the last response ended: 1 number shown, 2 status code 1, 3 interest still to be sent, 4
 * limit reached.
 */
public class FullProfileViewFragment extends Fragment implements ProfileDataConverter.ProfileDataCallback, ResponseCallback, View.OnClickListener, View.OnTouchListener {

    public static View view;

    public String countryCode = "", mobileNumber = "";
    private String token = "";

    private DataModel data;
    private int statusFlag;
    private int statusModel;
    private TextView mobileNumberTV;
    private Button send_intrestBtn_dialog;
    private Dialog phoneNumberDialog;
    private Dialog planDialog;
    private boolean sentInterestStatus;
    LinearLayout sendIntrestLL;
    LinearLayout viewNumberLL;


    private TextView createViewForOpenSansItalic(String text, int textSize) {
        TextView textView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light_italic);
        textView.setTextColor(getResources().getColor(R.color.toolbar_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setText(text.trim());
        textView.setTypeface(typeface);
        // The indent is converted from dp so it keeps the same size across screen densities. The
        // top padding used elsewhere, 20, is in raw pixels.
        textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 0, 0, 0);
        return textView;
    }

    /**
     * Turns an existing request view into a non-clickable already_requested label.
     */
    private TextView requestNowView(TextView requestBtn) {
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light_italic);
        requestBtn.setTextColor(getResources().getColor(R.color.jodiRadioText));
        requestBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        requestBtn.setText(getResources().getString(R.string.already_requested));
        requestBtn.setTypeface(typeface);
        requestBtn.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 20, 0, 0);
        requestBtn.setClickable(false);
        return requestBtn;
    }

    /**
     * Adds one chip per array entry, and an empty array adds none. All chips share one
     * LayoutParams instance. A non-string entry makes getString throw JSONException, which reaches
     * the caller.
     */
    private FlexboxLayout createChipsForValue(JSONArray value, FlexboxLayout flexboxLayout) throws JSONException {
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 20, 0, 0);
        for (int i = 0; i < value.length(); i++) {
            CheckBox checkBox = new CheckBoxLayout(new ContextThemeWrapper(getActivity(), R.style.CustomChipsNotClickable));
            checkBox.setLayoutParams(layoutParams);
            checkBox.setMinWidth(150);
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setText(value.getString(i));
            // The tag holds the same text as the label so the chip can be identified by its value.
            checkBox.setTag(value.getString(i));
            setFont(checkBox);
            flexboxLayout.addView(checkBox, layoutParams);
        }
        return flexboxLayout;
    }

    private void setFont(CheckBox checkBox) {
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light);
        checkBox.setTypeface(typeface);
    }

    /**
     * A grey prompt that cannot be clicked. It shows submit_own only while aboutFamily exists and
     * has fewer than 5 entries. A null aboutFamily shows request_now.
     */
    private TextView createViewForDisableRequestNow() {
        TextView textView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        textView.setTextColor(getResources().getColor(R.color.helpTextColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (ProfileData.aboutFamily != null && ProfileData.aboutFamily.size() < 5) {
            textView.setText(getResources().getString(R.string.submit_own));
        } else {
            textView.setText(getResources().getString(R.string.request_now));
        }

        textView.setTypeface(typeface);
        textView.setClickable(false);
        textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 20, 0, 0);
        return textView;
    }

    /**
     * The view's id decides both its label and its click action. Only id 513 gets the submit_own
     * text, at the smaller 12sp size.
     */
    private TextView createViewForRequestNow(int id) {
        final TextView textView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        textView.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (id == 513) {
            textView.setText(getResources().getString(R.string.submit_own));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            textView.setText(getResources().getString(R.string.request_now));
        }
        textView.setTypeface(typeface);
        textView.setId(id);
        textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 20, 0, 0);
        TypedValue typedValue = new TypedValue();
        // selectableItemBackground gives the text the theme's touch feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        textView.setBackgroundResource(typedValue.resourceId);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids 502 to 507 request type 2, and 508 to 512 request type 1. Any other id has
                // no click action.
                switch (view.getId()) {
                    case 502:
                    case 503:
                    case 504:
                    case 505:
                    case 506:
                    case 507:
                        requestData(2, textView);
                        break;
                    case 508:
                    case 509:
                    case 510:
                    case 511:
                    case 512:
                        requestData(1, textView);
                        break;
                    case 513:
                        // Opens the user's own family-background editor. The "from" extra and
                        // request code 1 identify this screen when the result comes back.
                        Intent intent = new Intent(getContext(), FamilyBackgroundActivity.class);
                        intent.putExtra("from", "fullprofile");
                        startActivityForResult(intent, 1);
                        break;
                    default:
                        break;
                }
            }
        });
        return textView;
    }

    /**
     * Reads values in pairs: the left text at an even index and the right text at the next index.
     * An odd-length list throws IndexOutOfBoundsException on its last, unpaired value. An empty
     * list gives an empty layout.
     */
    private LinearLayout createViewForTwoValue(List<String> values, int type) {
        LinearLayout outerLinearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams outerParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        outerLinearLayout.setLayoutParams(outerParms);
        outerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < values.size(); i++) {
            RelativeLayout relativeLayout = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = createViewForValue(values.get(i), 0);
            // Every row reuses id 501. That is safe because the RIGHT_OF rule only looks inside
            // its own RelativeLayout.
            textView.setId(501);
            TextView textView1 = createViewWithFont(values.get(i + 1), 14);
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, textView.getId());
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(textView, layoutParams);
            relativeLayout.addView(textView1, layoutParams1);
            outerLinearLayout.addView(relativeLayout);
            // Together with the loop's i++, this moves two places per row. For example, 6 values
            // give 3 rows.
            i += 1;
        }
        return outerLinearLayout;
    }

    private TextView createViewWithFont(String text, int textSize) {
        TextView textView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        textView.setTextColor(getResources().getColor(R.color.toolbar_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setText(text.trim());
        textView.setTypeface(typeface);
        textView.setPadding(10, 0, 0, 0);
        return textView;
    }


    /**
     * One row per map entry, in the map's iteration order. userPrivacydata must parse as an int,
     * or NumberFormatException is thrown once the map has at least one entry.
     */
    private void setDegreesAndColleges(Map<String, String> map, LinearLayout linearLayout, String userPrivacydata) {

        TextView degreeView;
        TextView privacyView;
        for (Map.Entry<String, String> college : map.entrySet()) {
            degreeView = createViewForValue(college.getKey(), 0);
            linearLayout.addView(degreeView);
            Log.e("Colleges", college.getKey() + " - " + college.getValue());
            // -2 hides the privacy line completely and leaves only the degree.
            if (Integer.parseInt(userPrivacydata) != -2) {
                // A stored "null" string is shown as empty text.
                privacyView = createViewForPrivacy(college.getValue().equals("null") ? "" : college.getValue(), Integer.parseInt(userPrivacydata), getResources().getString(R.string.upgrade_view_college), 12, 4);
                linearLayout.addView(privacyView);
            }
        }
    }

    /**
     * userPrivacy selects the mode. -1 shows the clickable hiddenValue upgrade prompt, 0 shows the
     * value, and above 0 shows a visibility notice. Any value below -1 returns a TextView with no
     * text.
     */
    private TextView createViewForPrivacy(String value, int userPrivacy, String hiddenValue, int textSize, final int id) {
        TextView textView = new TextView(getActivity());
        if (userPrivacy == -1) {
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
            textView.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setText(hiddenValue.trim());
            textView.setTypeface(typeface);
            textView.setId(id);
            textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 0, 0, 0);
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            textView.setBackgroundResource(typedValue.resourceId);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject trackPlansObject = ((AppController) getActivity().getApplicationContext()).planCaptureParameter();
                    // Ids 2 and 4 differ only in the tracked CTA label and the logged event name.
                    // Both open the same plan dialog. Any other id builds the tracking object but
                    // sends nothing.
                    switch (view.getId()) {
                        case 2:
                            try {
                                trackPlansObject.put("CTA", getResources().getString(R.string.company));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), 1, JodiUrl.getTrackPlanOnClick(), trackPlansObject, token);
                            try {
                                ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_QC_view_company_name", ProfileData.email, ProfileData.userid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            planDialog = CommonMethods.createPlanDialog(getContext(), 0, 4, true);
                            break;
                        case 4:
                            try {
                                trackPlansObject.put("CTA", getResources().getString(R.string.college));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), 1, JodiUrl.getTrackPlanOnClick(), trackPlansObject, token);
                            try {
                                ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Profile_QC_view_college_name", ProfileData.email, ProfileData.userid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            planDialog = CommonMethods.createPlanDialog(getContext(), 0, 4, true);
                            break;

                    }

                }
            });
        } else if (userPrivacy == 0) {
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
            textView.setTextColor(getResources().getColor(R.color.toolbar_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setText(value.trim());
            textView.setTypeface(typeface);
            textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 0, 0, 0);
        } else if (userPrivacy > 0) {
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light_italic);
            textView.setTextColor(getResources().getColor(R.color.toolbar_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Id 4 is the college row and gets its own notice. Every other id uses the generic
            // accepted-only notice.
            if (id == 4)
                textView.setText(getResources().getString(R.string.visible_only_college).trim());
            else
                textView.setText(getResources().getString(R.string.visible_only_accepted).trim());
            textView.setTypeface(typeface);
            textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 0, 0, 0);
        }
        return textView;
    }

    /**
     * Returns null for any privacy value below -1, so callers must handle a null view. userPrivacy
     * must parse as an int.
     */
    private TextView setUserPrivacy(String userPrivacy, String value, String string) {
        TextView textView = null;
        if (Integer.parseInt(userPrivacy) == -1) {
            // The highlighted upgrade text is marked clickable, but no listener is attached here.
            textView = createViewForValue(getResources().getString(R.string.upgrade_view), 2);
            textView.setClickable(true);
        } else if (Integer.parseInt(userPrivacy) == 0 && string.equals("date")) {
            textView = createViewForValue(getDateFromTimestamp(value), 0);
        } else if (Integer.parseInt(userPrivacy) == 0) {
            textView = createViewForValue(value, 0);
        } else if (Integer.parseInt(userPrivacy) > 0) {
            textView = createViewForValue(getResources().getString(R.string.visible_only_accepted), 1);
        }

        return textView;
    }

    /**
     * Returns "" when the value is not numeric or is 1000 or less. Otherwise returns the month and
     * year of that instant.
     */
    private String getDateFromTimestamp(String value) {
        String DOB = "";
        Calendar calendar = Calendar.getInstance();
        double timeInMap = 0;
        try {
            // Example: 1500000000 has ten digits, so it is read as seconds and becomes
            // 1500000000000 ms. 1500000000000 is already above the threshold and is used as is.
            if (Double.parseDouble(value) > 1000) {
                timeInMap = Double.parseDouble(value);
                // Values above ten digits are already in milliseconds, smaller ones are seconds
                if (timeInMap > 9999999999.0) {
                    calendar.setTimeInMillis((long) timeInMap);
                } else {
                    timeInMap = timeInMap * 1000;
                    calendar.setTimeInMillis((long) timeInMap);
                }
                // SimpleDateFormat uses the device's default locale and time zone, so the month
                // name and the month boundary depend on the device.
                DateFormat simple = new SimpleDateFormat("MMM yyyy");
                Date result = new Date(calendar.getTimeInMillis());
                DOB = simple.format(result);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return DOB;
    }

    /**
     * Style 2 gets the highlight colour and the regular font, 1 gets the italic font, and 0 gets
     * the regular font. Any other style gets a null typeface, which falls back to the default
     * font.
     */
    private TextView createViewForValue(String value, int userPrivacy) {
        Typeface typeface = null;
        if (userPrivacy == 0 || userPrivacy == 2) {
            typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        }
        if (userPrivacy == 1) {
            typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light_italic);
        }
        TextView textView = new TextView(getActivity());
        if (userPrivacy == 2) {
            textView.setTextColor(getResources().getColor(R.color.jodiRadioSelected));
        } else {
            textView.setTextColor(getResources().getColor(R.color.toolbar_text));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(value.trim());
        textView.setTypeface(typeface);
        textView.setPadding(CommonMethods.convertDpToPixel(getContext(),33), 0, 0, 0);
        return textView;
    }


    private TextView createViewForHeading(String string) {
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.oswald_regular);
        TextView textView = new TextView(getActivity());
        textView.setTextColor(getResources().getColor(R.color.toolbar_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setText(string);
        textView.setTypeface(typeface);
        return textView;
    }


    private TextView createLabelWithIcon(int icon, String label) {
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_light);
        TextView textView = new TextView(getActivity());
        textView.setTextColor(getResources().getColor(R.color.showTextColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(icon), null, null, null);
        textView.setCompoundDrawablePadding(15);
        textView.setText(label);
        textView.setPadding(6, 20, 0, 0);
        textView.setTypeface(typeface);
        return textView;
    }

    /**
     * mobileNumberTV, sendIntrestLL, viewNumberLL, send_intrestBtn_dialog and phoneNumberDialog
     * must be set before a response arrives. Otherwise the show paths throw NullPointerException.
     * A null response changes nothing.
     */
    @Override
    public void callback(JSONObject response) {
        Log.e("response phone", "" + response);
        if (response != null) {
            try {
                // status is compared as the string "true", not as a JSON boolean.
                if (response.has("status") && response.getString("status").equals("true")) {
                    try {
                        if (response.getString("status").equals("true")) {
                            if (response.has("countrycode")) {
                                try {
                                    // The code is stored with a leading "+". If either field is
                                    // missing, the value from an earlier response is kept.
                                    countryCode = "+" + response.getString("countrycode");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (response.has("phonenumber")) {
                                try {
                                    mobileNumber = response.getString("phonenumber");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mobileNumberTV.setText(countryCode+" "+mobileNumber);
                            statusFlag = 1;
                            sendIntrestLL.setVisibility(View.GONE);
                            viewNumberLL.setVisibility(View.VISIBLE);
                            phoneNumberDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A missing or non-numeric statusCode is caught below and leaves
                        // statusFlag unchanged. Codes other than 1 to 4 also leave it unchanged.
                        int returnValue = Integer.parseInt(response.getString("statusCode"));
                        Log.e("PhoneNumber", "Value-> " + returnValue);
                        switch (returnValue) {
                            case 1:
                                statusFlag = 2;
                                break;

                            case 2:
                            case 4:
                                // Flag 3 is set only when no interest has been sent yet and the
                                // profile's interest value is 1.
                                if (!sentInterestStatus && data != null) {
                                    if (data.interest == 1) {
                                        statusFlag = 3;
                                    }
                                }
                                sendIntrestLL.setVisibility(View.VISIBLE);
                                viewNumberLL.setVisibility(View.GONE);
                                // The send-interest button in the dialog is offered only when
                                // statusModel is 1.
                                if (statusModel == 1)
                                    send_intrestBtn_dialog.setVisibility(View.VISIBLE);
                                else
                                    send_intrestBtn_dialog.setVisibility(View.GONE);
                                phoneNumberDialog.show();
                                break;
                            case 3:
                                // The flag is set before limitReachModel runs.
                                statusFlag = 4;
                                limitReachModel();
                                break;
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
}
