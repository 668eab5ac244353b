/*
 * Shows the video verification overview and lets the user continue to recording, leave with Not
 * Now, or open the contact screen. Its buttons and help icon are looked up on the host activity,
 * while the texts come from its own layout, and the current video id is saved in shared
 * preferences. Continue opens VideoRecordingFragment at once unless the first video entry is
 * marked declined, in which case it deletes the video first. Both delete paths set flag, and a
 * successful callback clears the saved id and then uses flag to choose between recording and
 * leaving verification.
 */
package com.milavia.jodi365.CreateNewProfile.video_verification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.FacebookSdk;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.PhoneNumberActivity;
import com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.CustomTypefaceSpan;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;
import com.milavia.jodi365.helper.SummaryAPI;
import com.syrovik.androidsdk.Syrovik;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hosts the video verification overview. It receives SectionOneAPI results through MyCallBack and
 * the result of the Syrovik delete request through the OkHttp Callback.
 */
public class VideoVeriFirstFragment extends Fragment implements View.OnClickListener, MyCallBack, Callback {
    public static final String Q_NO = "qno";
    public static final int QUESTION_NO = 42;
    private Button notNowBT, continueBT;
    private String MyPREFERENCES = "MyPrefs";
    View view;
    SharedPreferences sharedpreferences;
    private TextView fiveSecondTV, videoDisplayTV;
    private ImageView helpVideoVeriFirstIV;
    private String token;
    private SectionOneAPI sectionOneAPI;
    private SummaryAPI summaryAPI;
    String appToken = "YOUR_SYROVIK_APP_TOKEN";
    Syrovik syrovik;
    /**
     * Records which button started the delete: 0 for Not Now, 1 for Continue on a declined video.
     * The callback reads it to choose where to go once the delete succeeds.
     */
    int flag = 0;
    private Dialog oneWeekPlan_dialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_verification_first, container, false);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        defineView(view);
        notNowBT.setOnClickListener(this);
        continueBT.setOnClickListener(this);
        helpVideoVeriFirstIV.setOnClickListener(this);
        EventTracker.logEvent("Video verification: Overview visited");
        return view;
    }

    //initialize components
    private void defineView(View view) {
        // These views are found on the activity, not the inflated view, so they must exist in the
        // host layout. A missing id gives null, and setOnClickListener in onCreateView then
        // throws.
        notNowBT = (Button) getActivity().findViewById(R.id.not_now);
        continueBT = (Button) getActivity().findViewById(R.id.continue_verification);
        // The token must be read before both API helpers are built, since each receives it
        // together with this fragment as its MyCallBack.
        token = ((AppController) getActivity().getApplication()).getToken();
        summaryAPI = new SummaryAPI(this, token);
        sectionOneAPI = new SectionOneAPI(this, token);
        getActivity().findViewById(R.id.verification_layout).setVisibility(View.VISIBLE);
        fiveSecondTV = (TextView) view.findViewById(R.id.five_second_video);
        videoDisplayTV = (TextView) view.findViewById(R.id.video_display);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        videoDisplayTV.setText(createQuestionHelper.displayPrivacyInRecording());
        helpVideoVeriFirstIV = (ImageView) getActivity().findViewById(R.id.helpvideo);

        // The id is saved unless it is the text "null". The callback removes it again after a
        // successful delete.
        if (!ProfileData.videoId.equals("null")) {
            SharedPreferences.Editor e = sharedpreferences.edit();
            e.putString("videoid", ProfileData.videoId);
            // commit writes synchronously, while the callback's removal uses apply.
            e.commit();
        }



        Typeface secure_type = ResourcesCompat.getFont(getContext(), R.font.opensans_semi_bold);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.takeSecure));
        // The span covers characters 7 to 21 (the end is exclusive), so the takeSecure string must
        // have at least 22 characters or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf", secure_type), 7, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fiveSecondTV.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_now:
                EventTracker.logEvent("Video verification: Not Now clicked");
                // Not Now deletes the video from the backend and from Syrovik. flag is reset to 0, so a
                // successful callback leaves verification.
                flag = 0;
                sectionOneAPI.deleteVideo(getContext());
                syrovik = new Syrovik(appToken, getContext());
                syrovik.videos().destroy(ProfileData.videoId, this);
                break;
            case R.id.continue_verification:
                EventTracker.logEvent("Video verification: Continue clicked");
                // Only the first entry of videoData is checked. declined is compared through
                // toString, so a Boolean true and the text "true" both trigger deletion. A missing
                // list, entry, key or any other value goes straight to recording.
                if (ProfileData.videoData != null && ProfileData.videoData.size() > 0) {
                    Map<String, Object> video = ProfileData.videoData.get(0);
                    if (video != null) {
                        Object declined = video.get("declined");
                        if (declined != null) {
                            if (declined.toString().equals("true")) {
                                sectionOneAPI.deleteVideo(getContext());
                                syrovik = new Syrovik(appToken, getContext());
                                syrovik.videos().destroy(ProfileData.videoId, this);
                                // With flag 1, the success callback opens recording instead of
                                // leaving verification.
                                flag = 1;
                            } else {
                                nextFragment();
                            }
                        } else {
                            nextFragment();
                        }
                    } else {
                        nextFragment();
                    }
                } else {
                    nextFragment();
                }
                break;
            case R.id.helpvideo: {
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 52);
                Intent intent = new Intent(getActivity(),ContactUsActivity.class);
                intent.putExtra("from",12);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Replaces the videoVerificationSection container and adds the transaction to the back stack
     * under the class name, so Back returns to this overview. commitAllowingStateLoss lets it run
     * even after state has been saved, for example from a late callback, but the change can be
     * lost if that state is restored.
     */
    private void nextFragment() {
        Fragment fragment = new VideoRecordingFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.videoVerificationSection, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    //Display video in one week plan dialog box
    public void showDialogWeekPlan() {
        // Outside touches cannot dismiss the dialog. The close and continue buttons each log their
        // own event and dismiss it.
        oneWeekPlan_dialog = new Dialog(getContext(), R.style.MemberShipDialog);
        oneWeekPlan_dialog.setContentView(R.layout.dialog_box_one_week_pending_video_onboarding);
        oneWeekPlan_dialog.setCanceledOnTouchOutside(false);
        TextView message = (TextView) oneWeekPlan_dialog.findViewById(R.id.oneweek_planvideo);
        ImageButton imageButton = (ImageButton) oneWeekPlan_dialog.findViewById(R.id.oneweek_close);
        Button one_week_continue = (Button) oneWeekPlan_dialog.findViewById(R.id.oneweek_continuevideo);
        TextView secureTV = (TextView) oneWeekPlan_dialog.findViewById(R.id.securedialtxt);
        // With 0 and 1, only the first character is raised and shrunk.
        setTextPlan(getResources().getString(R.string.not_include_secure_talk), 0, 1, secureTV);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oneWeekPlan_dialog != null) {

                    EventTracker.logEvent("Free 1-wk QC offer at video-verification Xed");

                    oneWeekPlan_dialog.dismiss();
                }
            }
        });
        oneWeekPlan_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        one_week_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oneWeekPlan_dialog != null) {
                    EventTracker.logEvent("Free 1-wk QC offer at video-verification continue clicked");
                    oneWeekPlan_dialog.dismiss();
                }
            }
        });

        Typeface secure_type = ResourcesCompat.getFont(getContext(), R.font.opensans_regular);
        String videoDisplay = getResources().getString(R.string.five_minute_video);
        SpannableString spannableString = new SpannableString(videoDisplay);
        // Characters 71 to 83 get the regular font and character 89 is superscripted at 40% size,
        // so the five_minute_video string must have at least 90 characters.
        spannableString.setSpan(new CustomTypefaceSpan("", secure_type), 71, 84, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SuperscriptSpan(), 89, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.4f), 89, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes clickable spans in the message respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setText(spannableString);
    }

    /**
     * Superscripts and shrinks the range from first (inclusive) to last (exclusive) to 40% size.
     * For example, 0 and 1 affect only the first character.
     */
    public void setTextPlan(String textQ, int first, int last, TextView textView) {
        SpannableString spannableString = new SpannableString(textQ);
        spannableString.setSpan(new SuperscriptSpan(), first, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.4f), first, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void callback(boolean success) {
        // A false result does nothing, so the user stays on this screen. A result that arrives
        // after the fragment is detached is also ignored.
        if (getActivity() != null && success) {
            SharedPreferences.Editor e = sharedpreferences.edit();
            e.remove("videoid");
            e.apply();
            if (flag == 1) {
                nextFragment();
                // flag is reset so that a later Not Now delete takes the leaving route.
                flag = 0;
            } else {
                // If the profile is complete, the activity simply finishes. Otherwise a verified
                // phone leads to screening and an unverified one to phone entry. On that last path
                // this activity stays open beneath it.
                if (getActivity() != null && ProfileData.isProfileCompleted) {
                    getActivity().finish();
                } else if (ProfileData.reliabilityRating.get("isphoneverified").toString().equals("true")) {
                    getActivity().finish();
                    Intent intent = new Intent(getContext(), ScreeningActivity.class);
                    // NEW_TASK with CLEAR_TASK removes the existing activities in the task, so
                    // Back cannot return to verification.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(FacebookSdk.getApplicationContext(), PhoneNumberActivity.class);
                    intent.putExtra("isFrom", "lastStop");
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * Syrovik delete results are only logged. Navigation depends solely on the SectionOneAPI
     * callback.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("Fail->", call.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.e("Succesfull->", response.body().toString());
        // Closing the response releases its connection. The body content itself is never read.
        response.close();
    }
}
