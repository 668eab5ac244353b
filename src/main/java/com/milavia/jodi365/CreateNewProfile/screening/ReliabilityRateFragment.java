/*
 * Shows a screening task list where the user can upload a photo ID, a university diploma or an
 * employee ID, or record a selfie video, and marks each task as pending or verified. onCreateView
 * inflates the layout, binds views through defineView and routes every clickable view to onClick.
 * onResume then reads the shared static ProfileData.documents map and video fields and restyles
 * the rows to match. The three document rows all launch one PhotoIDUploadActivity intent with a
 * different "type" extra, while skip and continue both replace this screen with
 * IntermediateLastScreen. It relies on its host being a ScreeningActivity, whose toolbar, back
 * arrow and nextQues button it adjusts.
 */
package com.milavia.jodi365.CreateNewProfile.screening;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.video_verification.VideoVerificationActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

import java.util.Map;
import java.util.Objects;

public class ReliabilityRateFragment extends Fragment implements View.OnClickListener {
    private TextView photo_uploadTV,
            proof_idTV, university_idTV, employee_idTV, selfie_videoTV;

    /**
     * Filled in onResume from ProfileData.documents. A status of 0 means the key was absent; it
     * leaves the row in its layout default, as does any value other than 1 or 2.
     */
    private int photoIdStatus = 0, employeeIdStatus = 0, diplomaStatus = 0, videoStatus = 0;
    private Button skipBT, continueBT;
    private TextView
            bannerplanTV,
            bannersecureTV,
            validplanTV;
    private RelativeLayout one_week_screeningRL;
    /**
     * Keys looked up in ProfileData.documents to fill the matching status fields.
     */
    private final String EMPLOYEE_ID = "employeeId";
    private final String PHOTO_ID = "photoId";
    private final String DIPLOMA = "diploma";
    private TextView mToolbarText, mPhotoIdTV, mUniversityIdTV, mEmployeeIdTV, startSelfieVideoTV, imageCountTV, emailTV, mobilenumberTV, mUploadPhotoTV, emailVerifyIV, mobileVerifyIV;
    private AppCompatButton mContinue;
    /**
     * One intent is shared by all three document rows, and onClick overwrites its "type" extra
     * before each start.
     */
    private Intent intent;
    private LinearLayout.LayoutParams params;

    public ReliabilityRateFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_reliability_rate, container, false);
        // A NullPointerException from a missing activity is caught and printed here rather than
        // propagated.
        try {
            defineView(v);
            ((ScreeningActivity) getActivity()).hideToolbar(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Each view is dispatched by id in onClick. mContinue belongs to the activity and was
        // hidden in defineView.
        mPhotoIdTV.setOnClickListener(this);
        mUniversityIdTV.setOnClickListener(this);
        mEmployeeIdTV.setOnClickListener(this);
        mContinue.setOnClickListener(this);
        skipBT.setOnClickListener(this);
        continueBT.setOnClickListener(this);
        startSelfieVideoTV.setOnClickListener(this);
        one_week_screeningRL.setOnClickListener(this);

        EventTracker.logEvent("Screening Task list visited");
        return v;
    }

    /**
     * Finds the fragment's own views in v and the toolbar text and nextQues button in the
     * activity. requireNonNull makes a detached fragment fail at once with NullPointerException,
     * which onCreateView catches.
     */
    private void defineView(View v) throws NullPointerException {
        ((ScreeningActivity) Objects.requireNonNull(getActivity())).hideBackArrow(false);

        if (getActivity() != null) {
            mToolbarText = getActivity().findViewById(R.id.toolbar_text);
        }
        mPhotoIdTV = v.findViewById(R.id.show_id);
        mUniversityIdTV = v.findViewById(R.id.university_diploma);
        mEmployeeIdTV = v.findViewById(R.id.id_employee);
        // nextQues is hidden while this screen shows; skipBT and continueBT advance instead.
        mContinue = getActivity().findViewById(R.id.nextQues);
        mContinue.setVisibility(View.GONE);

        startSelfieVideoTV = v.findViewById(R.id.start_selfie_video);
        selfie_videoTV = v.findViewById(R.id.selfie_video);

        proof_idTV = v.findViewById(R.id.proof_id);
        university_idTV = v.findViewById(R.id.university_id);
        employee_idTV = v.findViewById(R.id.employee_id);
        skipBT = v.findViewById(R.id.skip_details);
        continueBT = v.findViewById(R.id.continue_with_details);

        one_week_screeningRL = v.findViewById(R.id.bannerOneWeek_screening);
        bannerplanTV = v.findViewById(R.id.banner_paln);
        bannersecureTV = v.findViewById(R.id.banner_doesnot);
        validplanTV = v.findViewById(R.id.offer_valid);

        // The earlier requireNonNull has already ensured the activity exists, so the toolbar text
        // was found if the activity layout contains it.
        mToolbarText.setVisibility(View.VISIBLE);
        ((TextView) (getActivity().findViewById(R.id.toolbar_text))).setText(R.string.toolbar_earn_trust);

        // Built once here and reused by every document-row click.
        intent = new Intent(getActivity(), PhotoIDUploadActivity.class);
    }

    // Status 1 = pending, 2 = verified
    private void setPendingStats() {
        // Both states of each row do the same thing: clear the button's background and text, put
        // an icon at its right end, disable clicks, grey the label and add a right margin. Only
        // the icon differs between pending and verified.
        if (photoIdStatus == 1) {
            mPhotoIdTV.setBackground(null);
            mPhotoIdTV.setText("");
            mPhotoIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
            proof_idTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.helpTextColor));
            mPhotoIdTV.setClickable(false);
            setMargin(mPhotoIdTV);
        } else if (photoIdStatus == 2) {
            mPhotoIdTV.setBackground(null);
            mPhotoIdTV.setText("");
            mPhotoIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_green_18dp, 0);
            mPhotoIdTV.setClickable(false);
            proof_idTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.helpTextColor));
            setMargin(mPhotoIdTV);
        }

        if (employeeIdStatus == 1) {
            mEmployeeIdTV.setBackground(null);
            mEmployeeIdTV.setText("");
            mEmployeeIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
            mEmployeeIdTV.setClickable(false);
            employee_idTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.helpTextColor));
            setMargin(mEmployeeIdTV);
        } else if (employeeIdStatus == 2) {
            mEmployeeIdTV.setBackground(null);
            mEmployeeIdTV.setText("");
            mEmployeeIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_green_18dp, 0);
            mEmployeeIdTV.setClickable(false);
            employee_idTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.helpTextColor));
            setMargin(mEmployeeIdTV);
        }

        if (diplomaStatus == 1) {
            mUniversityIdTV.setBackground(null);
            mUniversityIdTV.setText("");
            mUniversityIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
            mUniversityIdTV.setClickable(false);
            university_idTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.helpTextColor));
            setMargin(mUniversityIdTV);
        } else if (diplomaStatus == 2) {
            mUniversityIdTV.setBackground(null);
            mUniversityIdTV.setText("");
            mUniversityIdTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_green_18dp, 0);
            mUniversityIdTV.setClickable(false);
            university_idTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.helpTextColor));
            setMargin(mUniversityIdTV);
        }

    }

    /**
     * Raises characters start up to but not including end and shrinks them to 40% size. For example,
     * "Plan1" with start=4 and end=5 raises only "1". Indices outside the text make setSpan throw.
     */
    public void setTextPlan(String name, int start, int end, TextView textView) {
        SpannableString ss = new SpannableString(name);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from taking the superscript
        // or the size.
        ss.setSpan(superscriptSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan mrelativeSizeSpan = new RelativeSizeSpan(0.4f);
        ss.setSpan(mrelativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // When documents is null, the statuses keep their earlier values and the rows are not
            // restyled.
            if (ProfileData.documents != null) {
                Log.e("OnResumeData", "onResume");
                // Going through a string makes an Integer 2 and a String "2" both parse to 2. A
                // non-numeric value throws NumberFormatException, which the generic catch below
                // absorbs; the video section is then skipped as well.
                photoIdStatus = ProfileData.documents.containsKey(PHOTO_ID) ? Integer.parseInt("" + ProfileData.documents.get(PHOTO_ID)) : 0;
                employeeIdStatus = ProfileData.documents.containsKey(EMPLOYEE_ID) ? Integer.parseInt("" + ProfileData.documents.get(EMPLOYEE_ID)) : 0;
                diplomaStatus = ProfileData.documents.containsKey(DIPLOMA) ? Integer.parseInt("" + ProfileData.documents.get(DIPLOMA)) : 0;
                setPendingStats();
            }

            // A null videoverifyId throws NullPointerException here, which the catch at the end
            // absorbs.
            if (ProfileData.videoverifyId.equals("true")) {
                startSelfieVideoTV.setBackground(null);
                startSelfieVideoTV.setText("");
                startSelfieVideoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_green_18dp, 0);
                startSelfieVideoTV.setClickable(false);
                selfie_videoTV.setTextColor(ContextCompat.getColor(getContext(), R.color.helpTextColor));
                setMargin(startSelfieVideoTV);
            } else {
                // Only the first entry of videoData is examined. When the list is null or empty,
                // the selfie row keeps whatever state it already has.
                if (ProfileData.videoData != null && ProfileData.videoData.size() > 0) {
                    Map<String, Object> videoDataList = ProfileData.videoData.get(0);
                    // Outcomes: declined "true" reopens the row for recording; declined set to any
                    // other non-null value changes nothing; declined present but null, a null map,
                    // or a missing key shows the pending icon.
                    if (videoDataList != null && videoDataList.containsKey("declined")) {
                        Object declined = videoDataList.get("declined");
                        if (declined != null) {
                            if (declined.toString().equals("true")) {
                                // Restores the label colour, the button text and clicks so the
                                // user can record again.
                                selfie_videoTV.setTextColor(ContextCompat.getColor(getContext(), R.color.toolbar_text));
                                startSelfieVideoTV.setText(R.string.start_recording);
                                startSelfieVideoTV.setTextColor(ContextCompat.getColor(getContext(), R.color.jodiPurple));
                                startSelfieVideoTV.setClickable(true);
                            }
                        } else {
                            startSelfieVideoTV.setBackground(null);
                            startSelfieVideoTV.setText("");
                            startSelfieVideoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
                            startSelfieVideoTV.setClickable(false);
                            selfie_videoTV.setTextColor(ContextCompat.getColor(getContext(), R.color.helpTextColor));
                            setMargin(startSelfieVideoTV);
                        }
                    } else {
                        startSelfieVideoTV.setBackground(null);
                        startSelfieVideoTV.setText("");
                        startSelfieVideoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending_18dp, 0);
                        startSelfieVideoTV.setClickable(false);
                        selfie_videoTV.setTextColor(ContextCompat.getColor(getContext(), R.color.helpTextColor));
                        setMargin(startSelfieVideoTV);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_id:
                // The ids map to type 4, 5 and 6. putExtra replaces the previous value, so each
                // launch carries only the row just clicked.
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.university_diploma:
                intent.putExtra("type", 5);
                startActivity(intent);
                break;
            case R.id.id_employee:
                intent.putExtra("type", 6);
                startActivity(intent);
                break;

            case R.id.start_selfie_video:
                // Logs the offer event before opening VideoVerificationActivity. The
                // bannerOneWeek_screening case opens the same activity without logging.
                EventTracker.logEvent("Free 1-wk QC offer: Screening tasks banner clicked");
                startActivity(new Intent(getActivity(), VideoVerificationActivity.class));
                break;
            // Skip and continue fall through to the same navigation.
            case R.id.skip_details:
            case R.id.continue_with_details:
                nextFragment();
                break;
            case R.id.bannerOneWeek_screening:
                startActivity(new Intent(getActivity(), VideoVerificationActivity.class));
                break;

        }
    }

    /**
     * The cast requires the view's parent to be a RelativeLayout, or a ClassCastException follows.
     * The margin is a raw 74 pixels on the right, not dp, and the other three margins are set to
     * 0.
     */
    public void setMargin(TextView textView) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.setMargins(0, 0, 74, 0);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Replaces screenSection with a new IntermediateLastScreen and adds it to the back stack under
     * its class name, but without a tag. ScreeningActivity.replaceFragment's findFragmentByTag
     * therefore does not see it.
     */
    private void nextFragment() {

        Log.e("abc", "Intermediate");

        IntermediateLastScreen intermediateLastScreen = new IntermediateLastScreen();
        // This is null when the fragment is not attached, and then the click does nothing.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.screenSection, intermediateLastScreen);
            fragmentTransaction.addToBackStack(intermediateLastScreen.getClass().getName());
            // commitAllowingStateLoss lets the switch happen even after the activity has saved its
            // state, at the cost of the change possibly not surviving a restore.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }
}
