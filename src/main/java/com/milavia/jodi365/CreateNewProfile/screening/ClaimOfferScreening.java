/*
 * Shows a screening-stage page with an embedded video, styled link text, and buttons that lead to
 * rating, booking in a browser, video verification and an instruction dialog. onCreateView
 * inflates the layout, loads inline HTML into the WebView, calls defineView to bind views and
 * build the spans, clears the host activity's toolbar text, then wires click listeners, and
 * onClick routes taps by view id. The instruction dialog is held in a field so its close button
 * and onStop can dismiss it. onResume reads static ProfileData fields to decide whether the
 * verification link shows and what right margin the contact text gets. The host activity is cast
 * to ScreeningActivity, so this fragment expects to live inside one.
 */
package com.milavia.jodi365.CreateNewProfile.screening;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.video_verification.VideoVerificationActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.NpsRating.RateUsPageActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CustomTypefaceSpan;

import java.util.Map;

public class ClaimOfferScreening extends Fragment implements View.OnClickListener{

    /**
     * continueBT is looked up in the host activity's layout, not this fragment's, and is hidden
     * while this screen shows.
     */
    private Button continueBT,claimOfferBT,frequentlyAskedBT,rateusBT,bookSpotBtn,freeBtn;
    private TextView howItWorksTV,browseContactTV,loveApproachTV,lovejodiTV,videoVerifyTV;
    /**
     * Rebuilt on every call to meetJodiDialogInstruction; the field lets the close listener and
     * onStop reach the current instance.
     */
    private Dialog jodiMeetDialog;


    public ClaimOfferScreening(){

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View rootView = inflater.inflate(R.layout.fragment_claim_offer_screening, container, false);

        // Runs on every view creation, so returning to this screen from the back stack logs
        // another visit.
        EventTracker.logEvent("Screening Live-Events visited");

        // Only NullPointerException is caught here; the listener wiring after the block still
        // relies on defineView having assigned the four views.
        try {

            WebView web = (WebView) rootView.findViewById(R.id.youtube_video);

            web.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning false keeps any navigation inside this WebView instead of
                        // handing the URL to another app.
                        return false;
                }

            });

            WebSettings webSettings = web.getSettings();
            // Scripts are enabled so the page inside the iframe can run its player code.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);

            String video= "<html><body><center><iframe width=\"320\" height=\"240\" src=\"https://www.youtube.com/embed/IKvUao0r74s\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe></center></body></html>";
            // The HTML is passed inline with no base URL; the iframe fetches its content itself.
            web.loadData(video,"text/html","utf-8");

            // Must run before the setOnClickListener calls below, since it assigns the views they
            // use.
            defineView(rootView);

            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

            // The heading view belongs to the activity's toolbar; it is emptied so no stale title
            // from an earlier screen remains.
            TextView toolbarTV = (TextView)getActivity().findViewById(R.id.toolbar_text);
            toolbarTV.setText("");

            ((ScreeningActivity)getActivity()).hideToolbar(false);


        }catch (NullPointerException e){
            e.printStackTrace();

        }

        // howItWorksTV is not registered here because its tappable part is a ClickableSpan handled
        // through LinkMovementMethod.
        rateusBT.setOnClickListener(this);
        bookSpotBtn.setOnClickListener(this);
        videoVerifyTV.setOnClickListener(this);
        browseContactTV.setOnClickListener(this);

        return rootView;
    }

    /**
     * Binds the fragment's views and builds three SpannableStrings: a tappable, coloured, bold
     * tail on the how-it-works text, a two-link browse string, and an italic word range on the
     * approach text. Span offsets are fixed, so they depend on the wording of the string
     * resources.
     */
    private void defineView(View rootView)  throws NullPointerException{

        // The host's next button is hidden while this page shows; the broad catch covers both a
        // detached fragment, where continueBT stays null, and a layout without that view.
        try {
            if(getActivity()!=null) {
                continueBT = (Button) getActivity().findViewById(R.id.nextQues);
            }

            continueBT.setVisibility(View.GONE);

        }catch (Exception e){
            e.printStackTrace();
        }

        rateusBT = (Button)rootView.findViewById(R.id.rate_us);
        bookSpotBtn = (Button)rootView.findViewById(R.id.bookSpot);
        howItWorksTV = (TextView)rootView.findViewById(R.id.howItWorks);
        browseContactTV = (TextView)rootView.findViewById(R.id.browseContact);
        loveApproachTV = (TextView)rootView.findViewById(R.id.loveJodiword);
        videoVerifyTV = (TextView)rootView.findViewById(R.id.get_verify);


        // Loaded from app resources; it is passed to CustomTypefaceSpan together with a font name.
        Typeface font = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        SpannableString ss = new SpannableString(getResources().getString(R.string.jodiLive));


        ClickableSpan clickableSpan = new ClickableSpan() {

            // Draws the span in the paint's link colour without the default underline, so the text
            // looks like a highlight rather than a web link.
            public void updateDrawState(TextPaint textPaint) {

                textPaint.setColor(textPaint.linkColor);

                textPaint.setUnderlineText(false);

            }

            public void onClick(View textView) {


                meetJodiDialogInstruction();

                EventTracker.logEvent("Screening Live-Events How-works clicked");




            }

        };

        // The clickable, colour and typeface spans all cover index 18 to the end, so for a
        // 30-character string characters 18 to 29 get all three; the resource must be at least 18
        // characters long or setSpan throws IndexOutOfBoundsException.
        ss.setSpan(clickableSpan, 18, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.deleteColor)), 18, ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf",font), 18, ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        howItWorksTV.setText(ss);
        // Without a LinkMovementMethod a ClickableSpan receives no taps.
        howItWorksTV.setMovementMethod(LinkMovementMethod.getInstance());


        // Two links share one string: characters 0 to 10 open the FAQ page in a browser, and index
        // 13 to the end opens the contact screen, with characters 11 and 12 left unlinked.
        SpannableString ssBROWSE=new SpannableString(getResources().getString(R.string.browseFaq));



        ClickableSpan browseSpan = new ClickableSpan() {

            public void updateDrawState(TextPaint textPaint) {

                textPaint.setColor(textPaint.linkColor);

                textPaint.setUnderlineText(false);

            }

            public void onClick(View textView) {

                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://faqs.matchmaker.example/"));
                startActivity(intent);



            }

        };

        ClickableSpan contactusSpan = new ClickableSpan() {

            public void updateDrawState(TextPaint textPaint) {

                textPaint.setColor(textPaint.linkColor);

                textPaint.setUnderlineText(false);

            }

            public void onClick(View textView) {
                Intent intent=new Intent(getContext(), ContactUsActivity.class);
                // The extra is an int here, while the rate-us launch passes a String under the
                // same key; the receiving activity reads it with its own type.
                intent.putExtra("from",22);

                startActivity(intent);
            }

        };

        // Setting spans up to index 13 requires the resource to be at least 13 characters long.
        ssBROWSE.setSpan(browseSpan,0, 11,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssBROWSE.setSpan(contactusSpan,13, ssBROWSE.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // One colour span over the whole string, so the unlinked characters between the links are
        // recoloured too.
        ssBROWSE.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.deleteColor)), 0, ssBROWSE.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        Typeface fontApprach = ResourcesCompat.getFont(getActivity(), R.font.opensans_italic);
        SpannableString ssApproach = new SpannableString(getResources().getString(R.string.loveApproach));
        // Only characters 6 to 10 (end index 11 is exclusive) are drawn in the italic font.
        ssApproach.setSpan(new CustomTypefaceSpan("",fontApprach), 6, 11,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loveApproachTV.setText(ssApproach);



    }


    /**
     * Every tap, whatever its id, first calls planCaptureParameter and getToken on the application
     * object before the switch routes it.
     */
    @Override
    public void onClick(View view) {

        ((AppController)getActivity().getApplicationContext()).planCaptureParameter();
        ((AppController)getActivity().getApplicationContext()).getToken();

        switch (view.getId()){

            case R.id.rate_us:

                Intent intent = new Intent(getContext(), RateUsPageActivity.class);
                // Tells RateUsPageActivity it was opened from screening; the value is a String.
                intent.putExtra("from","screening");
                startActivity(intent);
                break;

            case R.id.bookSpot:
                // Without an app to handle the VIEW intent, startActivity throws
                // ActivityNotFoundException and an error event is logged instead; the click event
                // is logged only after a successful launch.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.liveevents.example/book-now")));

                    EventTracker.logEvent("Screening Live-Events Book Spot clicked");
                }catch (ActivityNotFoundException e){
                    EventTracker.logEvent("Error Browser: Jodi Live Screening page");

                }catch (Exception ex){
                    ex.printStackTrace();
                }

                break;

            case R.id.get_verify:
                Intent intent1 = new Intent(getContext(), VideoVerificationActivity.class);

                startActivity(intent1);
                break;

            case R.id.browseContact:
                // Same dialog and same event name as the how-it-works span, so both entry points
                // count together.
                meetJodiDialogInstruction();
                EventTracker.logEvent("Screening Live-Events How-works clicked");

                break;

        }

    }

    /**
     * Swaps the screenSection container to the given fragment and pushes the transaction under its
     * class name, so Back returns to this screen.
     */
    private void nextFragment(Fragment nextFrag) {

        FragmentManager fm = getFragmentManager();

        if(fm!=null){

            FragmentTransaction ft = fm.beginTransaction();

            ft.replace(R.id.screenSection, nextFrag);

            ft.addToBackStack(nextFrag.getClass().getName());

            ft.commit();

        }

    }

    public void meetJodiDialogInstruction() {


        // A full-screen theme without a title bar; each call creates a fresh dialog and overwrites
        // the field.
        jodiMeetDialog = new Dialog(getContext(), android.R.style.Theme_NoTitleBar);

        jodiMeetDialog.setContentView(R.layout.dialog_jodi_live_meet);

        ImageView cancelJodiMeetBT = (ImageView) jodiMeetDialog.findViewById(R.id.jodiLiveCancel);

        cancelJodiMeetBT.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Dismisses only a showing dialog, so the close event is logged once per visible
                // dialog.
                if (jodiMeetDialog != null && jodiMeetDialog.isShowing()) {

                    jodiMeetDialog.dismiss();

                    EventTracker.logEvent("Screening Live-Events How-works modal Xed");


                }

            }

        });



        // The dialog was just built and so is not yet showing, which makes this call show it.
        if (jodiMeetDialog != null && !jodiMeetDialog.isShowing()) {

            jodiMeetDialog.show();


        }


    }

    public void onStop(){
        super.onStop();

        // Closes the dialog when the screen stops so its window is not left open over a screen
        // that is no longer visible.
        if (jodiMeetDialog != null && jodiMeetDialog.isShowing()) {

            jodiMeetDialog.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Three outcomes: verified hides the link with zero margins; otherwise the first videoData
        // entry decides, where a "declined" value whose text is "true" shows the link with an
        // 8-pixel right margin, a null value or a missing key hides it, and any other value
        // changes nothing. An empty or null videoData list also changes nothing. For example,
        // {"declined": true} gives "true" from toString and shows the link.
        if(ProfileData.videoverifyId.equals("true")){
            videoVerifyTV.setVisibility(View.GONE);
            // Fresh WRAP_CONTENT params replace those from the layout; setMargins takes pixels,
            // not dp.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,0,0,0);
            browseContactTV.setLayoutParams(layoutParams);
        }else{
            if(ProfileData.videoData!=null && ProfileData.videoData.size()>0){
                Map<String,Object> videoMap=ProfileData.videoData.get(0);
                if(videoMap !=null && videoMap.containsKey("declined")){
                    Object decline=videoMap.get("declined");
                    if(decline!=null){
                        if(decline.toString().equals("true")){
                            videoVerifyTV.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0,0,8,0);
                            browseContactTV.setLayoutParams(layoutParams);
                        }
                    }else{
                        videoVerifyTV.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0,0,0,0);
                        browseContactTV.setLayoutParams(layoutParams);
                    }
                }else{
                    videoVerifyTV.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,0,0,0);
                    browseContactTV.setLayoutParams(layoutParams);
                }

            }
        }

    }

}
