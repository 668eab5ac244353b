/*
 * Shows the pre-screening screen inside ScreeningActivity and picks one of two layouts: one when
 * the user has no photos or every photo was declined, and the other otherwise. From there the user
 * goes either to the photo upload activity or to the next screening question. The host activity's
 * Continue button and toolbar text are looked up and rewired to this fragment. Each onResume
 * recomputes the layout from the static ProfileData photo state and then polls the notification
 * endpoint. If that reply says screening is done, it loads the user's own profile, stores it in
 * AppController and replaces the activity with MainLandingActivity.
 */
package com.milavia.jodi365.CreateNewProfile.screening;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * It have Screening home page.
 * It redirect to upload photo activity and declined photo screen continue to next fragment.
 */
public class ScreeningFirstFragment extends Fragment implements View.OnClickListener {
    private Button uplodePhotoBtn, fContinue, mContinue;
    private ImageView bgImage;
    private TextView within72HoursHelpText,aboutsecondTV;
    RelativeLayout  firstScreen,secondScreen;
    private TextView mToolbarText;

    /**
     * Empty until onCreateView reads it. Both requests in getAllNotifications send it, and
     * onResume only runs after the view has been created.
     */
    String token="" ;

    public ScreeningFirstFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_screening_first, container, false);

        // Hide the action bar
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        token  = ((AppController) getActivity().getApplicationContext()).getToken();


        // Define Views
        within72HoursHelpText = (TextView) v.findViewById(R.id.about_second);
        firstScreen = (RelativeLayout) v.findViewById(R.id.firstViewRL);
        secondScreen = (RelativeLayout) v.findViewById(R.id.secondViewRL);
        aboutsecondTV = (TextView) v.findViewById(R.id.about_secondTV);
        uplodePhotoBtn = (Button) v.findViewById(R.id.UplodePhoto);
        uplodePhotoBtn.setOnClickListener(this);

        if (getActivity() != null) {
            // The Continue button and toolbar title live in the host activity's layout, not in the
            // inflated view, so they are found through the activity. This fragment then takes over
            // the button's click listener.
            mContinue = (Button) getActivity().findViewById(R.id.nextQues);
            mToolbarText = (TextView) getActivity().findViewById(R.id.toolbar_text);
        }
        mContinue.setVisibility(View.VISIBLE);
        mContinue.setOnClickListener(this);

        // Reset and hide toolbar text
        mToolbarText.setText("");
        mToolbarText.setVisibility(View.GONE);

        bgImage = (ImageView) v.findViewById(R.id.background_image);
        // Stretch the background image to the full device height
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        int styleHeight = display.heightPixels;

        Log.e("Height device ","Height - "+styleHeight);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Replaces the MATCH_PARENT height with an absolute pixel count. On a 1920-pixel-tall
        // display the image is 1920 pixels high even if its parent is shorter.
        params.height = styleHeight;
        bgImage.setLayoutParams(params);

        // Once this screen is reached, a pending-signup flag of "true" is reset to the string
        // "null", so later checks of the flag no longer see it as "true".
        if(ProfileData.issignuppending.equals("true")){
            ProfileData.issignuppending = "null";
        }

        ((ScreeningActivity) getActivity()).hideBackArrow(true);

        EventTracker.logEvent("Pre-screening-intermediate visited");

        return v;
    }

    @Override
    public void onClick(View view) {

        // The two ids differ, so at most one branch runs for any click.
        if(view.getId()== R.id.nextQues){

            nextFragment();
        }
        if(view.getId()==R.id.UplodePhoto){
            EventTracker.logEvent("Pre-screening-intermediate upload photo clicked");

            // Opens photo upload on top of this screen. When the user returns, onResume runs again
            // and re-evaluates the layout against ProfileData.
            Intent intent = new Intent(getActivity(), PhotoUploadActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Swaps the screenSection container to ReliabilityRateFragment and records it on the back
     * stack under its class name, so Back returns here. commitAllowingStateLoss lets the commit go
     * through even after the activity has saved its state, though the change may then be lost on
     * restore.
     */
    private void nextFragment() {
        Fragment fragment = new ReliabilityRateFragment();
        // get the FragmentManager
        FragmentManager fm = getFragmentManager();
        // With no FragmentManager, for example after the fragment is detached, the click does
        // nothing.
        if (fm != null) {
            // create a FragmentTransaction to begin the transaction and replace the Fragment
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // replace the FrameLayout with new Fragment
            fragmentTransaction.replace(R.id.screenSection, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss(); // save the changes
        }
    }


    @Override
    public void onResume() {

        // With an empty photo list, or when every photo was declined (3 photos and declineImgCount
        // 3), the second layout shows. With 2 of 3 declined, or a null list, the else branch shows
        // the first layout. The two help texts switch together with the layouts.
        if(ProfileData.images!=null && ProfileData.images.size()==0){
            secondScreen.setVisibility(View.VISIBLE);
            firstScreen.setVisibility(View.GONE);
            within72HoursHelpText.setVisibility(View.GONE);
            aboutsecondTV.setVisibility(View.VISIBLE);

        } else  if(ProfileData.images!=null  && ProfileData.declineImgCount==ProfileData.images.size()){
            secondScreen.setVisibility(View.VISIBLE);
            firstScreen.setVisibility(View.GONE);
            within72HoursHelpText.setVisibility(View.GONE);
            aboutsecondTV.setVisibility(View.VISIBLE);
        }else{
            secondScreen.setVisibility(View.GONE);
            firstScreen.setVisibility(View.VISIBLE);
            within72HoursHelpText.setVisibility(View.VISIBLE);
            aboutsecondTV.setVisibility(View.GONE);
        }

        // Runs on every resume, including the return from photo upload, so a finished screening is
        // noticed as soon as the user comes back.
        getAllNotifications();
        super.onResume();
    }


    private void getAllNotifications(){

        ServerAPI.VolleyCallback callbackGetAllNotification = new ServerAPI.VolleyCallback() {

            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onSuccess(JSONArray message) {

            }

            @Override
            public void onSuccess(JSONObject message) {
                if(message!=null){
                    try {
                        // If basicinfo or isscreeningdone is missing, these lookups throw
                        // JSONException. The catch below prints it and nothing else happens.
                        Log.e("ScreeningSection", ""+message.getJSONObject("basicinfo").get("isscreeningdone").equals(false));
                        JSONObject objBasicinfo = message.getJSONObject("basicinfo");
                        // equals(false) matches only Boolean.FALSE. Any other value, such as true
                        // or a string, is treated as screening done and triggers the profile load.
                        if(objBasicinfo.has("isscreeningdone") &&  !objBasicinfo.get("isscreeningdone").equals(false)){
                            // Screening is done: load own profile and go to the main landing page
                            ServerAPI.VolleyCallback requestCalback = new ServerAPI.VolleyCallback() {
                                @Override
                                public void onSuccess(String message) {
                                }

                                @Override
                                public void onSuccess(JSONArray message) {
                                }

                                @Override
                                public void onSuccess(JSONObject message) {
                                    // The reply can arrive after the fragment has been detached.
                                    // getActivity is then null and the loaded profile is dropped.
                                    if (getActivity() != null) {
                                        ((AppController) getActivity().getApplication()).setUserdata(message);
                                        ProfileData profileData = new ProfileData(message);
                                        ((AppController) getActivity().getApplication()).setUser(profileData);
                                        // Finishing before starting MainLandingActivity removes
                                        // the screening activity, so Back from the landing page
                                        // does not return here. getActivity stays non-null right
                                        // after finish, so the intent can still be built.
                                        getActivity().finish();
                                        Intent i = new Intent(getActivity().getApplicationContext(), MainLandingActivity.class);
                                        startActivity(i);
                                    }
                                }
                                @Override
                                public void onError(VolleyError error) {
                                    // A failed profile load is only logged, and the user stays on
                                    // this screen.
                                    VolleyLog.e("Error: ", error.getMessage());
                                }
                            };

                            ServerAPI.JsonObjectRequest(getActivity().getApplicationContext(), Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, requestCalback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed notification request is ignored; the layout set above stays as it is.
            @Override
            public void onError(VolleyError error) {

            }
        };

        // Of the callbacks, only the JSON object one acts. String and array replies are ignored.
        ServerAPI.JsonObjectRequest(getActivity(),Request.Method.GET, null, JodiUrl.getAllNotificationUpdate(), token, callbackGetAllNotification);



    }

}
