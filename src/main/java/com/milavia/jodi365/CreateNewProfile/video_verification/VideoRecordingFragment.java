/*
 * Runs the video-verification step of profile creation. It shows instruction and sample-greeting
 * dialogs, asks once for privacy consent before recording, records a front-camera clip through the
 * Syrovik SDK, and reports the resulting video token to the app's server. Recorder callbacks keep
 * the local file path and, on confirmation, preview it in a VideoView. Upload callbacks save the
 * token in the "videoid" preference, post it through SectionOneAPI and enable submit. loadData
 * runs on every create and resume and picks one of three layouts (existing-video thumbnail,
 * reassurance panel or record container) from ProfileData statics, vidFlag and the saved token.
 * Submit refetches the profile and routes onward, while "not now" calls SectionOneAPI.deleteVideo
 * and Syrovik's destroy, and callback routes onward when flag is 1.
 */
package com.milavia.jodi365.CreateNewProfile.video_verification;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.PhoneNumberActivity;
import com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.JsonHelper;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.CustomTypefaceSpan;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;
import com.milavia.jodi365.helper.ServerAPI;
import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.callbacks.IPlayerCallback;
import com.syrovik.androidsdk.callbacks.IRecorderCallback;
import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;
import com.syrovik.androidsdk.net.uploading.IUploadingHandler;
import com.syrovik.androidsdk.recorder.MicSoundLevel;
import com.syrovik.androidsdk.recorder.RecorderConfig;
import com.syrovik.androidsdk.widgets.cameraview.BaseCameraView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is passed as the listener for clicks, recorder events, upload events, SectionOneAPI
 * results, player events and OkHttp responses, so each of those callbacks below can change the
 * same fields and views.
 */
public class VideoRecordingFragment extends Fragment implements View.OnClickListener, IRecorderCallback, IUploadingHandler.Callback, MyCallBack,
        IPlayerCallback, Callback {

    private static final String Q_NO = "qno";
    public static final int QUESTION_NO = 42;
    private Dialog dialogInstruction;
    private Dialog dialogGreetings;
    private ImageButton closeBtn;
    private TextView viewInstructionTV, notnowTV;
    View view;
    private TextView seeSampleTV, recordAndSayTV, videoPrivacyTV;
    private TextView instructionOneTV, instructionTwoTV, instructionThreeTV,
            instructionFourTV, videoDisplayTV;
    private ImageButton closeGreetingsBT, startRecorderIV;
    private VideoView videViewVV;
    private Button submitButtonBT;
    private SectionOneAPI sectionOneAPI;
    /**
     * videoPath is set by recordingStopped and read by manuallySubmitted; videoID holds the
     * Syrovik token, taken from upload progress, the saved preference or ProfileData.videoId.
     */
    private String videoPath = "", videoID = "";
    private ProgressDialog apiPd;
    private ShimmerFrameLayout shimmerViewContainer;
    private ImageView thumbnailImage, helpVideoReordingIV;
    private RelativeLayout containerLayout;
    /**
     * Points at the "user_privacy_status" preferences file, which is kept apart from MyPrefs; it
     * is assigned only in the start_recorder click, so the consent dialog's accept handler relies
     * on that click having run first.
     */
    SharedPreferences privacyStatusSharedPreference;
    Syrovik syrovik;
    String appToken = "YOUR_SYROVIK_APP_TOKEN";
    private String MyPREFERENCES = "MyPrefs", PRIVACY_POLICY_STATUS = "user_privacy_status",
            PRIVACY_FLAG = "privacy_flag";
    SharedPreferences sharedpreferences;
    private String token = "";
    private Dialog privacyConsentDialog;
    /**
     * Zero until the first progress event of the current upload has been handled.
     */
    private int countNumber = 0;
    LinearLayout resetassureLL;
    /**
     * flag is 1 only between a "not now" tap and the callback that routes away; vidFlag becomes 1
     * once a recording has been confirmed, which makes loadData show the record container instead
     * of the reassurance panel.
     */
    int flag = 0, vidFlag = 0;

    /**
     * Views and dialogs must exist before loadData runs, because it changes their visibility and
     * may dismiss dialogInstruction; click listeners are attached afterwards, once every button
     * field has been looked up.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_video_verification, container, false);
        syrovik = new Syrovik(appToken, getContext());
        // This "MyPrefs" file is where the upload token is kept under "videoid", so a recording
        // survives the fragment being recreated.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        defineView();
        loadData();
        closeBtn.setOnClickListener(this);
        closeGreetingsBT.setOnClickListener(this);
        seeSampleTV.setOnClickListener(this);
        viewInstructionTV.setOnClickListener(this);
        startRecorderIV.setOnClickListener(this);
        submitButtonBT.setOnClickListener(this);
        notnowTV.setOnClickListener(this);
        helpVideoReordingIV.setOnClickListener(this);
        return view;
    }

    /**
     * On first display loadData runs twice, once from onCreateView and once here; the
     * token-restore branch fires only the first time, because it also sets ProfileData.videoId and
     * its "null" test then fails.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();

    }

    /**
     * Binds the fragment's views, builds both dialogs and opens the instruction dialog right away,
     * so every new instance shows the instructions first unless loadData dismisses them.
     */
    private void defineView() {
        // Hides a view that belongs to the host activity, not to this fragment's layout.
        getActivity().findViewById(R.id.verification_layout).setVisibility(View.GONE);
        seeSampleTV = view.findViewById(R.id.look_sample);
        viewInstructionTV = view.findViewById(R.id.view_instruction);
        recordAndSayTV = view.findViewById(R.id.click_say);
        startRecorderIV = view.findViewById(R.id.start_recorder);
        videViewVV = view.findViewById(R.id.video_image);
        submitButtonBT = view.findViewById(R.id.submit_button);
        shimmerViewContainer = view.findViewById(R.id.shimmer_for_video);
        containerLayout = view.findViewById(R.id.video_container);
        thumbnailImage = view.findViewById(R.id.thumbnail_image);
        submitButtonBT.setEnabled(false);
        // The auth token from AppController is needed before SectionOneAPI is built, because each
        // SectionOneAPI call made by this screen runs with it.
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
        notnowTV = view.findViewById(R.id.create_notnow);
        resetassureLL = view.findViewById(R.id.resetassurerecord);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        // The help icon is looked up in the activity, so its clicks reach onClick only while that
        // activity layout contains R.id.helpvideo.
        helpVideoReordingIV = getActivity().findViewById(R.id.helpvideo);
        videoDisplayTV = view.findViewById(R.id.video_display_record);
        videoDisplayTV.setText(createQuestionHelper.displayPrivacyInRecording());
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.opensans_semi_bold);
        SpannableString spannableStringFirstName = new SpannableString(createQuestionHelper.getSimpleGreeting());
        // For "Self" the bold span covers the fixed character range 6 to 18 of the greeting. Any
        // other profile owner gets a bold run that starts where the text "Record" first appears.
        if (ProfileData.whom.equals("Self")) {
            spannableStringFirstName.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf", typeface), 6, 18,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // str[0] is the text before the first "Record". If it is 10 characters long, the span
            // covers characters 10 to 22, which is the 12 characters starting at "Record".
            String[] str = createQuestionHelper.getSimpleGreeting().split("Record");
            spannableStringFirstName.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf", typeface), str[0].length(), str[0].length() + 12,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        recordAndSayTV.setText(spannableStringFirstName);
        //Sample Greeting Dialog
        dialogGreetings = new Dialog(getContext(), R.style.LargeDialog);
        dialogGreetings.setContentView(R.layout.dialog_sample_greetings);
        closeGreetingsBT = dialogGreetings.findViewById(R.id.closeGreetingsBtn);
        //Instruction Dialog
        dialogInstruction = new Dialog(getContext(), R.style.LargeDialog);
        dialogInstruction.setContentView(R.layout.dialog_video_verification);
        closeBtn = dialogInstruction.findViewById(R.id.closeBtn);
        instructionOneTV = dialogInstruction.findViewById(R.id.instruction_one);
        instructionTwoTV = dialogInstruction.findViewById(R.id.instruction_two);
        instructionThreeTV = dialogInstruction.findViewById(R.id.instruction_three);
        instructionFourTV = dialogInstruction.findViewById(R.id.instruction_four);
        videoPrivacyTV = dialogInstruction.findViewById(R.id.dialog_video_display);
        // Each call bolds a fixed range. For instruction1 the range runs from index 28 to the end
        // of the string, and for the other three it runs 14–38, 0–27 and 0–8, so the resource
        // texts must be at least that long or setSpan throws.
        setBoldFont(getResources().getString(R.string.instruction1), instructionOneTV, 28,
                getResources().getString(R.string.instruction1).length());
        setBoldFont(getResources().getString(R.string.makeSure), instructionTwoTV, 14, 38);
        setBoldFont(getResources().getString(R.string.instruction3), instructionThreeTV, 0, 27);
        setBoldFont(getResources().getString(R.string.instruction4), instructionFourTV, 0, 8);
        CreateQuestionHelper createQuestionHelper1 = new CreateQuestionHelper();
        videoPrivacyTV.setText(createQuestionHelper1.displayPrivacyInRecording());
        // Shown on every creation; loadData, called right after, dismisses it again when a usable
        // video already exists.
        dialogInstruction.show();
        EventTracker.logEvent("Video verification: Instructions seen");

    }

    /**
     * Chooses between three layouts. The first shows the thumbnail of an existing video with
     * submit already enabled. The second, the reassurance panel, is used while nothing has been
     * recorded in this instance. The third is the record container, used after a confirmed
     * recording.
     */
    public void loadData() {
        try {
            SharedPreferences resetsharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            // An empty string means no token was saved by an earlier upload, or it was cleared by
            // callback after a delete.
            String resetVideoID = resetsharedpreferences.getString(("videoid"), "");
            Log.e("VideoID..", resetVideoID.equals("") + "");
            Log.e("VideoID..", ProfileData.videoId.equals("null") + "");
            // ProfileData.videoId holds the literal text "null" when the profile has no video, so
            // a saved token is pushed to the server and copied into ProfileData only in that case.
            if (!resetVideoID.equals("") && ProfileData.videoId.equals("null")) {
                videoID = resetVideoID;
                sectionOneAPI.saveRecordedVideo(getContext(), videoID);
                ProfileData.videoId = resetVideoID;
            }

            // A saved video is shown when the current question number is at least 41 (for example
            // "41" or "42") or the profile is complete, and in both cases only when videoId is not
            // the text "null".
            if ((Integer.parseInt(ProfileData.currentquestionnumber) >= 41 && !ProfileData.videoId.equals("null")) ||
                    (ProfileData.isProfileCompleted && !ProfileData.videoId.equals("null"))) {
                resetassureLL.setVisibility(View.GONE);
                videViewVV.setVisibility(View.GONE);
                submitButtonBT.setEnabled(true);
                submitButtonBT.setSelected(true);
                thumbnailImage.setVisibility(View.VISIBLE);
                // Asks Syrovik for this video's details with the fragment as listener; the
                // thumbnail URL is parsed from the response in onResponse, and the shimmer started
                // below stays on until Glide reports success or failure there.
                syrovik.videos().get(ProfileData.videoId, this);
                containerLayout.setVisibility(View.GONE);
                shimmerViewContainer.setVisibility(View.VISIBLE);
                shimmerViewContainer.startShimmerAnimation();
                videoID = ProfileData.videoId;
                dialogInstruction.dismiss();
            } else if (vidFlag == 0) {
                resetassureLL.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.GONE);

            } else {
                containerLayout.setVisibility(View.VISIBLE);
                resetassureLL.setVisibility(View.GONE);

            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bolds text from start up to last, where last is exclusive. When last is 8, which is the
     * instruction4 call, it also bolds the final 11 characters of instruction4; for a 50-character
     * string that is 39 to 50.
     */
    private void setBoldFont(String text, TextView textView, int start, int last) {
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.opensans_semi_bold);
        SpannableString spannableStringInstruction = new SpannableString(text);
        spannableStringInstruction.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf", typeface), start, last,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (last == 8)
            spannableStringInstruction.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf", typeface),
                    getResources().getString(R.string.instruction4).length() - 11, getResources()
                            .getString(R.string.instruction4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringInstruction);
    }

    /**
     * Handles taps on the help icon, the two dialog close buttons, the instruction and sample
     * links, record, submit and "not now". Only record, submit and "not now" start work beyond
     * showing or hiding a dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Stores an onboarding value in AppController before opening ContactUsActivity with
            // "from" set to 12.
            case R.id.helpvideo:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 53);
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
                break;
            case R.id.closeBtn:
                EventTracker.logEvent("Video verification: Instructions closed");
                dialogInstruction.dismiss();
                break;
            case R.id.closeGreetingsBtn:
                EventTracker.logEvent("Video verification: Sample Greetings closed");
                dialogGreetings.dismiss();
                break;
            case R.id.view_instruction:
                dialogInstruction.show();
                break;
            case R.id.look_sample:
                EventTracker.logEvent("Video verification: Sample Greetings seen");
                dialogGreetings.show();
                break;
            case R.id.start_recorder:
                // The first tap writes "false" with commit, which is synchronous, so the getString
                // that follows always finds a value. Only the text "true", written by the consent
                // dialog, skips the dialog.
                privacyStatusSharedPreference = getActivity().getSharedPreferences(PRIVACY_POLICY_STATUS, Context.MODE_PRIVATE);
                if (!privacyStatusSharedPreference.contains(PRIVACY_FLAG)) {
                    SharedPreferences.Editor editor = privacyStatusSharedPreference.edit();
                    editor.putString(PRIVACY_FLAG, "false");
                    editor.commit();
                }
                if (privacyStatusSharedPreference.getString(PRIVACY_FLAG, "").equals("true")) {
                    startRecorder();
                } else {
                    privacyPromiseConsent();
                }
                // Logged on every tap, whether recording starts now or the consent dialog is shown
                // instead.
                EventTracker.logEvent("Video verification: Proceeded to record");
                break;
            case R.id.submit_button:
                EventTracker.logEvent("Video verification: Submitted recording");
                // Submit is enabled only by loadData's existing-video branch or by the first
                // upload-progress event, so this runs once a token has reached SectionOneAPI in
                // one of those paths.
                updateQuestionNumber();
                break;
            case R.id.create_notnow:
                EventTracker.logEvent("Video verification:  Chose not to record now");
                sectionOneAPI.deleteVideo(getContext());
                // A fresh Syrovik instance is built before destroying the stored video; flag 1
                // tells callback to leave the screen on success.
                syrovik = new Syrovik(appToken, getContext());
                syrovik.videos().destroy(ProfileData.videoId, this);
                // callback acts only while flag is 1, which keeps other SectionOneAPI results from
                // routing away from this screen.
                flag = 1;
                break;
        }
    }

    /**
     * Builds a new consent dialog on each call, filled from the first five entries of
     * video_privacy_content, so that array must hold at least five strings. It cannot be dismissed
     * by tapping outside.
     */
    private void privacyPromiseConsent() {
        privacyConsentDialog = new Dialog(getContext(), R.style.LargeDialog);
        privacyConsentDialog.setContentView(R.layout.dialog_privacy_consent);
        Button dialogCancelBt = privacyConsentDialog.findViewById(R.id.dialog_cancel);
        Button dialogAcceptBt = privacyConsentDialog.findViewById(R.id.dialog_accept);
        TextView privacyHeading = privacyConsentDialog.findViewById(R.id.privacy_heading);
        TextView privacyInstructionOne = privacyConsentDialog.findViewById(R.id.privacy_instruction_one);
        TextView privacyInstructionSecond = privacyConsentDialog.findViewById(R.id.privacy_instruction_second);
        TextView privacyInstructionThird = privacyConsentDialog.findViewById(R.id.privacy_instruction_third);
        TextView privacyInstructionFourth = privacyConsentDialog.findViewById(R.id.privacy_instruction_forth);
        String videoPrivacyContent[] = getResources().getStringArray(R.array.video_privacy_content);
        privacyHeading.setText(videoPrivacyContent[0]);
        privacyInstructionOne.setText(videoPrivacyContent[1]);
        privacyInstructionSecond.setText(videoPrivacyContent[2]);
        privacyInstructionThird.setText(videoPrivacyContent[3]);
        privacyInstructionFourth.setText(videoPrivacyContent[4]);
        // Bolds a range counted from the end of the second entry. For a 100-character entry that
        // is characters 73 to 86.
        setBoldFont(videoPrivacyContent[1], privacyInstructionOne, videoPrivacyContent[1].length() - 27,
                videoPrivacyContent[1].length() - 14);
        privacyConsentDialog.setCanceledOnTouchOutside(false);
        privacyConsentDialog.show();
        // Cancel only closes the dialog; PRIVACY_FLAG stays "false", so the next record tap shows
        // it again.
        dialogCancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("Record-selfie-video-privacy-consent-cancel");
                if (null != privacyConsentDialog && privacyConsentDialog.isShowing())
                    privacyConsentDialog.dismiss();
            }
        });
        // Accept writes through privacyStatusSharedPreference, which the start_recorder click set
        // just before calling this method. The "true" is committed before recording starts, so
        // later taps go straight to the recorder.
        dialogAcceptBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("Record-selfie-video-privacy-consent-accept");
                // Store the privacy status is true or not
                SharedPreferences.Editor editor = privacyStatusSharedPreference.edit();
                editor.putString(PRIVACY_FLAG, "true");
                editor.commit();
                startRecorder();
                if (null != privacyConsentDialog && privacyConsentDialog.isShowing())
                    privacyConsentDialog.dismiss();
            }
        });
    }

    /**
     * Registers this fragment for upload and player events, installs the recorder settings, and
     * only then opens the camera recorder, so the config and listeners apply to this session.
     */
    private void startRecorder() {
        // The recorder uses the front camera at high quality with a face outline and no camera
        // switch. It does not auto-start, send immediately, take a cover shot or ask for
        // confirmation on stop, and its maximum duration is 5000 in RecorderConfig's unit.
        RecorderConfig config = new RecorderConfig.Builder(getContext())
                .maxDuration(5000)
                .shouldSendImmediately(false)
                .shouldEnableCoverShot(false)
                .shouldConfirmStopRecording(false)
                .facing(BaseCameraView.FACING_FRONT)
                .shouldShowFaceOutline(true)
                .shouldDisableCameraSwitch(true)
                .quality(BaseCameraView.QUALITY_HIGH)
                .isLiveStreaming(false)
                .shouldAutoStartRecording(false)
                .callback(this)
                .build();
        syrovik.getUploadingHandler().addUploadingCallback(this);
        syrovik.getPlayerConfig().setCallback(VideoRecordingFragment.this);
        syrovik.setRecorderConfig(config);
        syrovik.startCameraRecorder();

    }

    /**
     * Called when the user confirms the take. The path set earlier by recordingStopped is loaded
     * into the VideoView as a preview.
     */
    @Override
    public void manuallySubmitted() {
        Log.e("Recording", "manuallySubmitted");
        EventTracker.logEvent("Video verification: Confirmed recording");

        if (getActivity() != null) {
            // Views may be changed only on the main thread, so the work is posted there, and it is
            // skipped when the fragment no longer has an activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Setting vidFlag makes later loadData calls, such as the one in onResume,
                    // show the record container instead of the reassurance panel.
                    vidFlag = 1;
                    resetassureLL.setVisibility(View.GONE);
                    thumbnailImage.setVisibility(View.GONE);
                    videViewVV.setVisibility(View.VISIBLE);

                    videViewVV.setVideoURI(Uri.fromFile(new File(videoPath)));
                    // Seeking to 1 ms gives the VideoView a frame to show without starting
                    // playback.
                    videViewVV.seekTo(1);

                }
            });
        }

    }

    @Override
    public void recordingStarted() {
        EventTracker.logEvent("Video verification: Started recording");
        Log.e("Recording", "recordingStarted");
    }

    @Override
    public void recordingReStarted() {
    }

    /**
     * The path is kept for manuallySubmitted; recordingStopped has to run first, or the preview is
     * built from an empty path.
     */
    @Override
    public void recordingStopped(String filePath) {
        Log.e("Recording", "recordingStopped");
        videoPath = filePath;
    }

    @Override
    public void recordingPaused() {
    }

    @Override
    public void streamingStarted() {
        Log.e("Recording", "streamingStarted");
    }

    @Override
    public void streamingPaused() {
    }

    @Override
    public void streamingResumed() {
    }

    @Override
    public void streamingStopped() {
        Log.e("Recording", "streamingStopped");
    }

    @Override
    public void countdown(int seconds) {
        Log.e("Recording", "countdown");
    }

    @Override
    public void recordingProgress(long millis) {
        Log.e("Recording", "recordingProgress");
    }

    @Override
    public void accessForbidden(List<String> list) {
        Log.e("Recording", "" + list.size());
    }

    @Override
    public void accessGranted() {
        Log.e("Recording", "accessGranted");
    }

    @Override
    public void rerecord() {
        Log.e("Recording", "New rerecord Callback");
    }

    @Override
    public void error(Throwable e) {
        Log.e("Recording", "error");
    }

    @Override
    public void noCamera() {
        Log.e("Recording", "noCamera");
    }

    @Override
    public void noMicrophone() {
        Log.e("Recording", "noMicrophone");
    }

    @Override
    public void hasCamera() {
        Log.e("Recording", "hasCamera");
    }

    @Override
    public void hasMicrophone() {
        Log.e("Recording", "hasMicrophone");
    }

    @Override
    public void microphoneHealth(MicSoundLevel micSoundLevel) {
        Log.e("Recording", "microphoneHealth");
    }

    @Override
    public void readyToRecord() {
        Log.e("Recording", "readyToRecord");
    }

    @Override
    public void onPictureTaken(String filePath) {
        Log.e("Recording", "onPictureTaken");
    }

    @Override
    public void loaded() {
        Log.e("Recording", "loaded");
    }

    @Override
    public void canceledByUser() {
        Log.e("Recording", "canceledByUser");
    }

    @Override
    public void uploaded(RecordingInfo recordingInfo) {
        Log.e("Uploading1", recordingInfo.getToken() + "");
    }

    /**
     * Resetting the counter lets the first progress event of each new upload save and post that
     * upload's token.
     */
    @Override
    public void uploadingStarted(RecordingInfo recordingInfo) {
        Log.e("Uploading2", recordingInfo.getToken() + "");
        countNumber = 0;

    }

    /**
     * The token is copied into videoID on every progress event, so videoID follows the latest
     * event even after the server has been told.
     */
    @Override
    public void uploadProgress(RecordingInfo recordingInfo, long uploadedBytes, long totalBytes) {
        Log.e("Uploading3", recordingInfo.getToken() + "");
        videoID = recordingInfo.getToken();
        // Only the first progress event of an upload stores the token in "videoid", posts it to the
        // server and enables submit. Later events only refresh videoID. countNumber rises inside
        // the posted runnable, so it stays 0 until that runnable has run; once the screen is gone
        // nothing is posted.
        if (countNumber == 0 && getActivity() != null) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(("videoid"), recordingInfo.getToken());
            editor.commit();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countNumber++;
                    sectionOneAPI.saveRecordedVideo(getContext(), videoID);
                    submitButtonBT.setEnabled(true);
                    submitButtonBT.setSelected(true);

                }
            });
        }

    }

    @Override
    public void processing(RecordingInfo recordingInfo) {
        Log.e("Uploading4", recordingInfo.getToken() + "");

    }

    @Override
    public void processed(RecordingInfo recordingInfo) {
        Log.e("Uploading5", recordingInfo.getToken() + "");

    }

    @Override
    public void verified(RecordingInfo recordingInfo) {
        Log.e("Uploading6", "verified- " + recordingInfo.getToken() + "");
    }

    @Override
    public void error(RecordingInfo recordingInfo, Throwable th) {
        Log.e("Uploading7", recordingInfo.getToken() + "");
    }

    @Override
    public void onEmptyQueue() {
        Log.e("Uploading8", "onEmptyQueue");
    }

    /**
     * Reacts only when b is true, flag is 1 and an activity is attached, which happens after a
     * "not now" tap. The saved token is removed, and the user goes to the finish, screening or
     * phone-number path.
     */
    @Override
    public void callback(boolean b) {
        Log.e("Successfull", ProfileData.videoId);

        if (getActivity() != null && b && flag == 1) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.remove(("videoid"));
            editor.apply();
            // A completed profile just closes the activity; flag is reset only in the other
            // branch.
            if (getActivity() != null && ProfileData.isProfileCompleted) {
                getActivity().finish();
            } else {
                // reliabilityRating must contain "isphoneverified", or get returns null and
                // toString throws.
                if (ProfileData.reliabilityRating.get("isphoneverified").toString().equals("true")) {
                    if (getActivity() != null)
                        getActivity().finish();
                    Intent intent = new Intent(getContext(), ScreeningActivity.class);
                    // NEW_TASK with CLEAR_TASK makes ScreeningActivity the root of a fresh task;
                    // nextScreen starts the same screen without these flags.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), PhoneNumberActivity.class);
                    intent.putExtra("isFrom", "lastStop");
                    getActivity().startActivity(intent);
                }
                flag = 0;
            }

        }

    }

    /**
     * Posts an empty JSON body to the add-video endpoint. Only a result string of exactly "true"
     * leads to a profile refetch; every other result and every error of this first request does
     * nothing.
     */
    private void updateQuestionNumber() {
        JSONObject jsonBody = new JSONObject();
        //VOLLEY Code start
        apiPd = ServerAPI.StringRequest(getContext(), Request.Method.POST, JodiUrl.setAddVideo(), jsonBody, token, true, new ServerAPI.VolleyCallback() {

            @Override
            public void onSuccess(String result) throws JSONException {
                // The refetched profile decides the route: a completed profile closes the
                // activity, and any other profile goes to nextScreen.
                if (result.equals("true")) {
                    apiPd = ServerAPI.JsonObjectRequest(getContext(), Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(),
                            token, true, new ServerAPI.VolleyCallback() {
                                @Override
                                public void onSuccess(String result) {

                                }

                                @Override
                                public void onSuccess(JSONObject response) {
                                    ((AppController) requireActivity().getApplicationContext()).setUserdata(response);
                                    try {
                                        System.out.print(JsonHelper.toMap(response));
                                        ProfileData profiledata = new ProfileData(response);
                                        ((AppController) requireActivity().getApplicationContext()).setUser(profiledata);
                                        if (ProfileData.isProfileCompleted) {
                                            getActivity().finish();
                                        } else {
                                            nextScreen();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSuccess(JSONArray response) {
                                }

                                // A failed profile fetch is only logged, along with the server's
                                // response body when one exists, so the user stays on this screen.
                                @Override
                                public void onError(VolleyError error) {
                                    VolleyLog.e("Error: ", error.getMessage());
                                    try{
                                        if (error.networkResponse != null) {
                                            String errStr = new String(error.networkResponse.data);
                                            Log.e("Error:-", errStr);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });

                }
            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Opens ScreeningActivity after closing this activity when the phone is verified. Otherwise it
     * opens PhoneNumberActivity with "isFrom" set to "lastStop" and leaves this activity open.
     */
    private void nextScreen() {
        if (ProfileData.reliabilityRating.get("isphoneverified").toString().equals("true")) {
            getActivity().finish();
            Intent intent = new Intent(getContext(), ScreeningActivity.class);
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), PhoneNumberActivity.class);
            intent.putExtra("isFrom", "lastStop");
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void seek(long millis) {
    }

    @Override
    public void playing() {
        EventTracker.logEvent("Video verification: Played recording");
        Log.e("Playing", "Playing...");

    }

    @Override
    public void paused() {
        Log.e("Playing", "paused...");
    }

    @Override
    public void ended() {
    }

    @Override
    public void readyToPlay() {
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // An OkHttp response body can be read only once, and only off the main thread, so it is
        // read here and parsed into a single JSONObject on the main thread.
        final String body = response.body().string();
        // No UI work is posted once the fragment has lost its activity, so the shimmer then keeps
        // running on a detached view.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String embed_img_url = null;
                    try {
                        JSONObject object = new JSONObject(body);
                        // The thumbnail URL is read from default_stream.embed_image_url; a missing
                        // key throws JSONException, which is printed, and the shimmer stays
                        // visible.
                        JSONObject embed_img = object.getJSONObject("default_stream");
                        embed_img_url = embed_img.getString("embed_image_url");
                        // Glide is started only while the fragment is added. Both caches are
                        // skipped, so each load fetches the current thumbnail.
                        if (isAdded())
                            Glide.with(getActivity()).load(embed_img_url).
                                    transition(DrawableTransitionOptions.withCrossFade()).centerCrop().
                                    diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .dontAnimate()
                                    .listener(new RequestListener<Drawable>() {
                                        // Failure and success both stop the shimmer and show the
                                        // container, so the layout never waits on a thumbnail that
                                        // cannot load.
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            shimmerViewContainer.stopShimmerAnimation();
                                            shimmerViewContainer.setVisibility(View.GONE);
                                            containerLayout.setVisibility(View.VISIBLE);
                                            // Returning false lets Glide carry on with its usual
                                            // handling, so the target still gets the error or the
                                            // image.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            shimmerViewContainer.stopShimmerAnimation();
                                            shimmerViewContainer.setVisibility(View.GONE);
                                            containerLayout.setVisibility(View.VISIBLE);
                                            return false;
                                        }
                                    })
                                    .into(thumbnailImage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * The instruction dialog, the greetings dialog and the progress dialog are closed if showing,
     * since they are tied to the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != dialogInstruction && dialogInstruction.isShowing()) {
            dialogInstruction.dismiss();
        }
        if (null != dialogGreetings && dialogGreetings.isShowing()) {
            dialogGreetings.dismiss();
        }
        if (null != apiPd && apiPd.isShowing()) {
            apiPd.dismiss();
        }
    }

}
