/*
 * Shows the screening status page, hides the action bar, and fetches the user's place in the
 * screening queue from the server to put it in the heading. onCreateView binds views, seeds the
 * queue number from the application object, wires clicks for back, the FAQ link and the
 * find-partner button, then starts the request. Taps go to onClick, which opens the FAQ page in a
 * browser or replaces this screen with ClaimOfferScreening on the back stack. The request callback
 * formats the number and writes it into the heading, leaving the layout's text in place when the
 * response is unusable.
 */
package com.milavia.jodi365.CreateNewProfile.screening;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.ServerAPI;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntermediateLastScreen extends Fragment implements View.OnClickListener{


    private Button continueBT,claimOfferBT,frequentlyAskedBT,rateUsBT,freeBtn,findPartner;
    private LinearLayout offerBtnsLL;
    private ImageView backBT,backImage;
    private TextView within72HoursHelpText,browsehelpTV,screening_orderTV,heading_textTV;
    /**
     * Starts at 1, is replaced by the application object's value in onCreateView, and again by the
     * server's value when the request succeeds.
     */
    private int screeningQueueNumber = 1;


    public IntermediateLastScreen(){

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View rootView = inflater.inflate(R.layout.activity_screening_intermediate, container, false);

        try {


            if (getActivity() != null) {
                // Found in the host activity's layout; its taps reach onClick, where no case
                // matches its id, so only the AppController calls run.
                continueBT = (Button) getActivity().findViewById(R.id.nextQues);
            }


            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

            Typeface regularFont = ResourcesCompat.getFont(getContext(), R.font.opensans_semi_bold);

            LinearLayout secondLay = (LinearLayout) rootView.findViewById(R.id.second_layout);
            LinearLayout thirdLayout = (LinearLayout) rootView.findViewById(R.id.third_layout);



            backBT = (ImageView) rootView.findViewById(R.id.back_arrow);


            heading_textTV = (TextView) rootView.findViewById(R.id.heading_text);
            browsehelpTV = (TextView) rootView.findViewById(R.id.browse_help);

            findPartner = (Button) rootView.findViewById(R.id.find_partner);

            // Gives the screen a value before the network request returns.
            screeningQueueNumber = ((AppController) getActivity().getApplicationContext()).screeningQueueNumber;

            defineView(rootView);


        } catch (NullPointerException e) {
            e.printStackTrace();

        }

        // These registrations sit outside the try, so they depend on the lookups inside it having
        // succeeded.
        backBT.setOnClickListener(this);
        continueBT.setOnClickListener(this);
        browsehelpTV.setOnClickListener(this);
        findPartner.setOnClickListener(this);
        // The root view is passed so the callback finds the heading inside this fragment's own
        // layout.
        getQueueNo(rootView);

        EventTracker.logEvent("Screening status visited");

        return rootView;
    }

    /**
     * Sizes backImage to the full display height less 35 pixels, for example 1920 becomes 1885,
     * with MATCH_PARENT width inside a RelativeLayout.
     */
    private void defineView(View rootView)  throws NullPointerException{


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels - 35;

        Log.e("Height device ", "Height - " + height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.height = height;
        backImage.setLayoutParams(params);



    }


    @Override
    public void onClick(View view) {

        ((AppController)getActivity().getApplicationContext()).planCaptureParameter();
        ((AppController)getActivity().getApplicationContext()).getToken();


        switch (view.getId()){

            case R.id.back_arrow:

                // Hands Back to the activity, which pops the fragment back stack before finishing.
                getActivity().onBackPressed();
                break;
            case R.id.browse_help:

                EventTracker.logEvent("Screening FAQs clicked");

                // If no browser can handle the intent, an error event is logged instead of
                // crashing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://faqs.matchmaker.example/")));
                }catch (ActivityNotFoundException e){
                    EventTracker.logEvent("Error browser:  Screening - help center");

                }catch (Exception ex){
                    ex.printStackTrace();
                }

                break;

            case R.id.find_partner:

                // A new ClaimOfferScreening replaces this screen and is added to the back stack,
                // so Back returns here.
                Fragment nextFrag = new ClaimOfferScreening();
                nextFragment(nextFrag);
                break;
        }

    }

    /**
     * Replaces the screenSection container's fragment and records the transaction under the new
     * fragment's class name.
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

    /**
     * Sends a GET with no body and the application's token; only the JSONObject callback acts, and
     * errors or other response shapes leave the heading as the layout set it.
     */
    private void getQueueNo(View v) {

        Log.e("Quick","First");
        String token = ((AppController) getActivity().getApplicationContext()).getToken();

        ServerAPI.JsonObjectRequest(getActivity(), Request.Method.GET, null,JodiUrl.getScreeningSeq(),token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("Quick",""+response);


                if (response != null) {


                    try {

                        // getInt throws JSONException when the key is missing or not numeric, and
                        // the heading then stays unchanged.
                        screeningQueueNumber = response.getInt("screeningSeq");

                        DecimalFormat decimalFormat = new DecimalFormat("#,##,##,###");

                        // The formatted number is passed as the format argument of the string
                        // resource; if the fragment has been detached when the response arrives,
                        // getString throws IllegalStateException, which is caught below.
                        String orderNum = decimalFormat.format(screeningQueueNumber);
                        ((TextView) v.findViewById(R.id.screening_heading)).setText(getString(R.string.screening_queue_place, orderNum));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    } catch (NumberFormatException exx) {
                        exx.printStackTrace();
                    }

                }


            }

            @Override
            public void onSuccess(JSONArray jsonArray) {

            }


            @Override
            public void onSuccess(String msg) throws JSONException {



            }

            @Override
            public void onError(VolleyError volleyError) {


            }
        });
    }
}
