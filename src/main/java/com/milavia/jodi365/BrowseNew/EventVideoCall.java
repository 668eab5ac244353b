/*
 * Shows the live-events page, with a link that opens a how-it-works dialog, a button that opens
 * the booking page in an outside app, and a link to the video verification screen. Each time the
 * fragment resumes it marks its item in the host activity's navigation as active. It also decides
 * whether the verification link is shown, using the shared video-verification fields in
 * ProfileData. The dialog is kept in a field so that its close button and onStop can dismiss the
 * same instance.
 */
package com.milavia.jodi365.BrowseNew;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milavia.jodi365.CreateNewProfile.video_verification.VideoVerificationActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

import java.util.Map;

public class EventVideoCall extends Fragment {

    private View view;
    private TextView instructionTV;
    private Button bookSlotBtn;
    /**
     * Holds the most recent dialog built by meetJodiDialogInstruction. It stays null until the
     * how-it-works link is first tapped, which is why every use checks for null.
     */
    private Dialog jodiMeetDialog;
    private TextView videoVerifyTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment__event_video_call, container, false);

        instructionTV = view.findViewById(R.id.browseContact);
        bookSlotBtn=view.findViewById(R.id.bookSpot);
        videoVerifyTV=view.findViewById(R.id.video_verify);

        // Runs on each view creation, so returning to this page from the back stack logs the visit
        // again.
        EventTracker.logEvent("Live-Events visited");

        instructionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetJodiDialogInstruction();
                EventTracker.logEvent("Live-Events How-works clicked");
            }
        });

        videoVerifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only starts the verification screen and expects no result back. onResume
                // re-reads the verification state when the user returns here.
                Intent verifyV=new Intent(getContext(), VideoVerificationActivity.class);
                startActivity(verifyV);

            }
        });

        bookSlotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.events.example/book-now?utm_source=androidapp&utm_medium=eventspage&utm_campaign=bookspotnow"));
                    // The click event is logged only after startActivity returns, so a launch that
                    // fails is not counted as a click.
                    startActivity(intent);
                    EventTracker.logEvent("Live-Events Book Spot clicked");
                } catch (ActivityNotFoundException anfe) {
                    // Thrown when no installed app can handle the VIEW intent for the link. It is
                    // recorded as a separate event instead of crashing the fragment.
                    EventTracker.logEvent("Error Browser: Jodi Live");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    public void meetJodiDialogInstruction() {

        // Builds a new full-screen, untitled dialog on every call and replaces the field's
        // reference to the old one.
        jodiMeetDialog = new Dialog(getContext(), android.R.style.Theme_NoTitleBar);
        jodiMeetDialog.setContentView(R.layout.dialog_jodi_live_meet);

        ImageView close = (ImageView) jodiMeetDialog.findViewById(R.id.jodiLiveCancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event is logged only when a showing dialog is actually dismissed.
                if (jodiMeetDialog != null && jodiMeetDialog.isShowing()) {
                    jodiMeetDialog.dismiss();
                    EventTracker.logEvent("Live-Events How-works modal Xed");
                }
            }
        });

        if (jodiMeetDialog != null && !jodiMeetDialog.isShowing()) {
            jodiMeetDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast to MainLandingActivity and the ProfileData lookups sit inside the catch below.
        // If either fails, for example because videoverifyId is null, the rest of the layout
        // update is skipped and the error is printed.
        try {
            ((MainLandingActivity) getActivity()).mainContainerFragment.makeItemActive(7);

            // A verified profile hides the verification link and clears the right margin on the
            // instruction text.
            if(ProfileData.videoverifyId.equals("true")){
                videoVerifyTV.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                instructionTV.setLayoutParams(layoutParams);
            }else{
                // A null or empty video list leaves both views exactly as they are. Only the first
                // record in the list is examined.
                if(ProfileData.videoData!=null && ProfileData.videoData.size()>0){
                    Map<String, Object> documentdata = ProfileData.videoData.get(0);
                    if(documentdata!=null && documentdata.containsKey("declined")) {
                        Object declinedUnit = documentdata.get("declined");
                        // The key being present with a null value is handled like a pending
                        // review: the link is hidden.
                        if(declinedUnit == null){
                            videoVerifyTV.setVisibility(View.GONE);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 0, 0, 0);
                            instructionTV.setLayoutParams(layoutParams);
                        }else{
                            String declinedString = String.valueOf(declinedUnit);
                            // Only a declined value that reads "true" shows the link, with a
                            // 20-pixel right margin as spacing. Any other value, such as "false",
                            // leaves the views unchanged.
                            if (declinedString.equals("true")) {
                                videoVerifyTV.setVisibility(View.VISIBLE);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(0, 0, 20, 0);
                                instructionTV.setLayoutParams(layoutParams);
                            }
                        }
                    }else{
                        // With no declined key at all, the link is hidden and the margin reset,
                        // the same as when the profile is verified.
                        videoVerifyTV.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 0, 0);
                        instructionTV.setLayoutParams(layoutParams);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {

        super.onStop();
        // Dismissing here keeps the dialog from staying open over a fragment that is no longer
        // visible.
        if (jodiMeetDialog != null && jodiMeetDialog.isShowing()) {
            jodiMeetDialog.dismiss();
        }
    }
}
