/*
 * Shows the user's partner preferences as a scrollable list of labels, each with an on/off
 * strict-filter button, and lets the user open a detail screen per preference or flip its strict
 * flag. Setup runs onCreateView, then mainFun, then defineId, which binds the views, sets button
 * visibility by the ProfileData.isUserPremium() tier and fires ApiCall; onResume fires ApiCall
 * again. ApiCall's success handler draws every label from PreferenceModel's static fields and
 * falls back to a "doesn't matter" text for keys the server left out. Strict toggles go through
 * saveStrictPrefs to PreferencesAPI, whose result comes back in callback, which logs an event
 * chosen by viewId and refetches. Any click sets the session-change flags that callOnBackPress
 * turns into an activity result.
 */
package com.milavia.jodi365.CreateNewProfile.PreferenceSection;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.CreateNewProfile.SummarySection.DesiredPartnerActivity;
import com.milavia.jodi365.Data.PreferenceModel;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.PreferencesAPI;
import com.milavia.jodi365.helper.ServerAPI;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every clickable view on the page, including the radio views of the
 * managed-by dialog, by switching on view id. As MyCallBack it receives the outcome of each
 * PreferencesAPI save, which is built with this fragment as its target in defineId.
 */
public class PreferenceMainFragment extends Fragment implements View.OnClickListener,MyCallBack {

    /**
     * Fields ending in B or BT are strict-filter toggles: setButtonStrictOnOff and
     * setDoesNotMatter keep their text ("on"/"off" strings) and selected state matched to the
     * strict flag of the preference they belong to. The all...Preference buttons expand the
     * collapsed sections.
     */
    private Button allBasicPreference,allAppearancePreference,allEducationPreference,allSocioPreference,alllifestylePreference,ageB,
            maritalB,heightB,locationB,eduLevelB,languageB,religiousB,foodApproachB,smokingB,drinkingB,next,
            profileManagedBT,profilePhotoBT,degreeStrictB,occupationStrictB,socioStrictB;
    /**
     * Collapsed section bodies; scrollFocusDown hides the matching all... button and fades the
     * layout in, and nothing collapses them again.
     */
    private LinearLayout moreBasicsPreference,moreAppearancePreference,moreEducationPreference,moreSocioPreference,moreLifestylePreference;
    /**
     * Label views that show a short summary of each preference; clicking most of them opens the
     * matching detail screen, and setPrefsLabel picks the strict button to update from the label's
     * view id.
     */
    private TextView agePreferenceId,ageTv,maritalTv,locationTv,currentChildTv,wantsMoreChildTv,heightTv,bodyTypeTv,piercingTv,
            tattoosTv,eduLevelTv,degreeTv,occupationTv,socioStatusTv,languageTv,religiousTv,
            casteTv,ethnicTv,vedicTv,grewupTv,foodHabitTv,smokingTv,drinkingTv,
            dietaryTv,exerciseTv,strictFiltersTv,profileManagedTV,unReadMsgTV;
   /**
    * Image-button twins of the strict toggles for managed-by, photo, degree, occupation and
    * socio-economic; clicking one sends a tracking request and opens an upgrade plan dialog
    * instead of saving anything. defineId and ApiCall decide which twin is visible.
    */
   private ImageButton profileManagedIB,profilePhotoIB,degreeStrictIB,occupationStrictIB,socioStrictIB;
    /**
     * pd is created in defineId by ProgressDialog.show, shown before every ApiCall and dismissed
     * in ApiCall's success and error handlers; apiPd takes the dialog returned by
     * ServerAPI.StringRequest in saveData. onDestroy dismisses both if still showing.
     */
    private ProgressDialog pd,apiPd;
    /**
     * Every key the page expects from the server; after the response keys are drawn, any entry
     * here that did not appear is reset to its default text.
     */
    private ArrayList<String> allPrefsLabel;
    private FloatingActionButton helpCruch;
    View view;
    /**
     * dialog is built once in defineId with the managed-by layout and reused on every
     * createDialog; planDialog only holds the most recent upgrade dialog so that onDestroy can
     * close it.
     */
    private Dialog dialog,planDialog;
    /**
     * Bound inside createDialog from the managed-by dialog, so setSelected and the radio click
     * cases rely on createDialog having run at least once.
     */
    private TextView dialogSave,dialogCancel,self,other,does_not_matter,selfRadio,
            otherRadio,doesNotMatterRadio;
    /**
     * Intent extra key under which the detail screens receive the preference key they should edit.
     */
    private final String TYPE = "type";
    /**
     * Keys as they appear in the server's "preferences" object and as passed to the detail
     * screens. They are final with literal values, which makes them constant variables usable as
     * switch labels in ApiCall, onClick and saveStrictPrefs; dropping final would stop those
     * switches from compiling.
     */
    private final String AGE = "age";
    private final String MARITAL = "marital";
    private final String LOCATION = "location";
    private final String CURRENT_CHILD = "currentchildren";
    private final String WANTS_MORE_CHILD = "wantschildren";
    private final String HEIGHT = "height";
    private final String BODY_TYPE = "bodytype";
    private final String PIERCING = "piercings";
    private final String TATTOOS = "tattoos";
    private final String EDU_LEVEL = "edulevel";
    private final String DEGREE = "degrees";
    private final String OCCUPATION = "occupation";
    /**
     * ApiCall matches this exact spelling against response keys, so it must stay
     * character-for-character as the server sends it.
     */
    private final String SOCIO_STATUS = "socieoeconomic";
    private final String LANGUAGE = "language";
    private final String RELIGIOUS = "religion";
    private final String CASTE = "community";
    private final String ETHNIC = "ethnicorigin";
    private final String VEDIC = "horoscopes";
    private final String GREW_UP = "grewupin";
    private final String FOOD_HABIT = "foodapproach";
    private final String SMOKING = "smoking";
    private final String DRINKING = "drinking";
    private final String DIETARY = "dietaryprefs";
    private final String EXERCISE = "exercise";
    /**
     * MANAGED_BY is in allPrefsLabel and gets a fallback; WITH_PHOTO is not, so a response without
     * that key leaves the photo button as it was.
     */
    private final String MANAGED_BY = "managedBy";
    private final String WITH_PHOTO = "withphoto";
    /**
     * Read from AppController in defineId and attached to every request this page makes.
     */
    private String token = "";
    private ScrollView scrollView;
    private int scrollValue = 0;
    /**
     * Set to true in defineId; callOnBackPress only sets an activity result while it is true.
     */
    private boolean  isFromPrefs = false;
    /**
     * Set by every onClick, whatever was clicked, and by each successful save in callback;
     * callOnBackPress reads it to choose result 1 over 2.
     */
    private boolean isPrefsChangeInSession = false;

    private final String ageStr = "age";
    private final String maritalStr = "marital";
    private final String locationStr = "location";
    private final String currentchildrenStr = "currentchildren";
    private final String wantschildrenStr = "wantschildren";
    private final String heightStr = "height";
    private final String bodytypeStr = "bodytype";
    private final String complexionStr = "complexion";
    private final String haircolorStr = "haircolor";
    private final String eyecolorStr = "eyecolor";
    private final String piercingsStr = "piercings";
    private final String tattoosStr = "tattoos";
    private final String edulevelStr = "edulevel";
    private final String degreesStr = "degrees";
    private final String occupationStr = "occupation";
    private final String socieoeconomicStr = "socieoeconomic";
    private final String grewupinStr = "grewupin";
    private final String religionStr = "religion";
    private final String languageStr = "language";
    private final String communityStr = "community";
    private final String ethnicoriginStr = "ethnicorigin";
    private final String horoscopesStr = "horoscopes";
    private final String foodapproachStr = "foodapproach";
    private final String dietaryprefsStr = "dietaryprefs";
    private final String smokingStr = "smoking";
    private final String drinkingStr = "drinking";
    private final String exerciseStr = "exercise";
    private final String managedByStr = "managedBy";
    private final String withPhotoStr = "withphoto";
    private final String importanceStr = "importance";
    private final String idealStr = "ideal";
    private final String acceptableStr = "acceptable";
    private final String strictStr = "strict";
    private final String isLabelActiveStr = "isLabelActive";
    private final String profiledocStr = "profiledoc";
    /**
     * Holds one of "Self", "Other" or "Doesn't matter"; the radio clicks and createDialog's
     * preselection write it and saveProfileManagedBy branches on it. It starts as "Doesn't
     * matter".
     */
    private String managedByAns = "Doesn't matter";
    /**
     * Sent as the whole ideal set when "Other" is saved; createDialog later recognises that choice
     * by finding "Parent" in the stored ideal set.
     */
    String[] otherData = {"Parent","Sibling","Cousin", "Friend","Family friend","Other relative","Uncle/Aunt"};
    /**
     * Created in defineId with this fragment as callback, so every save it performs reports back
     * through callback.
     */
    private PreferencesAPI preferencesAPI;
    /**
     * Id of the strict button whose save is in flight; onClick sets it before calling
     * saveStrictPrefs so callback can log the matching "filter edited" event. It keeps its last
     * value until another strict button is clicked.
     */
    private int viewId = 0;
    private CardView searchFilterCard;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view field must be assigned before mainFun, because defineId looks up every widget
        // through it.
        view = inflater.inflate(R.layout.activity_preference,container,false);
        ((MainLandingActivity) getActivity()).viewPager.setEnableSwipe(false);
        ((MainLandingActivity) getActivity()).isPrefsModified = false;
       // Runs the whole setup chain, which also shows pd and starts the first preferences request
       // before the view is returned.
       mainFun();

        EventTracker.logEvent("Preference post profile visited");

        return view;

    }



    /**
     * defineId must run first: every listener registration below dereferences a field it binds.
     * Both the strict button and its image-button twin are registered, and whichever one is
     * visible receives the click.
     */
    public void mainFun(){
        defineId();
        allBasicPreference.setOnClickListener(this);
        allAppearancePreference.setOnClickListener(this);
        allEducationPreference.setOnClickListener(this);
        allSocioPreference.setOnClickListener(this);
        alllifestylePreference.setOnClickListener(this);
        ageTv.setOnClickListener(this);
        maritalTv.setOnClickListener(this);
        locationTv.setOnClickListener(this);
        currentChildTv.setOnClickListener(this);
        wantsMoreChildTv.setOnClickListener(this);
        heightTv.setOnClickListener(this);
        bodyTypeTv.setOnClickListener(this);
        piercingTv.setOnClickListener(this);
        tattoosTv.setOnClickListener(this);
        eduLevelTv.setOnClickListener(this);
        degreeTv.setOnClickListener(this);
        occupationTv.setOnClickListener(this);
        socioStatusTv.setOnClickListener(this);
        languageTv.setOnClickListener(this);
        religiousTv.setOnClickListener(this);
        casteTv.setOnClickListener(this);
        ethnicTv.setOnClickListener(this);
        vedicTv.setOnClickListener(this);
        grewupTv.setOnClickListener(this);
        foodHabitTv.setOnClickListener(this);
        smokingTv.setOnClickListener(this);
        drinkingTv.setOnClickListener(this);
        dietaryTv.setOnClickListener(this);
        exerciseTv.setOnClickListener(this);
        ageB.setOnClickListener(this);
        maritalB.setOnClickListener(this);
        heightB.setOnClickListener(this);
        locationB.setOnClickListener(this);
        eduLevelB.setOnClickListener(this);
        languageB.setOnClickListener(this);
        religiousB.setOnClickListener(this);
        foodApproachB.setOnClickListener(this);
        smokingB.setOnClickListener(this);
        drinkingB.setOnClickListener(this);
        profileManagedTV.setOnClickListener(this);
        profileManagedBT.setOnClickListener(this);
        profilePhotoBT.setOnClickListener(this);
        profileManagedIB.setOnClickListener(this);
        profilePhotoIB.setOnClickListener(this);
        degreeStrictB.setOnClickListener(this);
        degreeStrictIB.setOnClickListener(this);
        occupationStrictB.setOnClickListener(this);
        occupationStrictIB.setOnClickListener(this);
        socioStrictB.setOnClickListener(this);
        socioStrictIB.setOnClickListener(this);
        helpCruch.setOnClickListener(this);
        // Asks the chat library for the unread count and toggles the unread badge; errors are
        // ignored, leaving the badge in whatever visibility it had.
        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer unreadChatsCount) {
               // A count of zero hides the badge; any other value, including a negative one, shows
               // it.
               if (unreadChatsCount == 0){
                   unReadMsgTV.setVisibility(View.GONE);
               }
               else {
                   unReadMsgTV.setVisibility(View.VISIBLE);
               }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }
    /**
     * Binds the widgets, switches the shared layout into this page's form (toolbar hidden, filter
     * card and strict-filter header shown, next hidden, education section already open), sets tier
     * visibility, builds the API helper and dialog, shows pd and finally calls ApiCall. The token
     * must be read before PreferencesAPI is built, and ApiCall must come last because its handler
     * writes to the views bound here.
     */
    private void defineId(){
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.preference_toolbar);
        // The layout's own toolbar is hidden in this fragment; back navigation goes through
        // onOptionsItemSelected and onBackPressed instead.
        toolbar.setVisibility(View.GONE);
        searchFilterCard = view.findViewById(R.id.manage);
        searchFilterCard.setVisibility(View.VISIBLE);
        strictFiltersTv = (TextView) view.findViewById(R.id.strict_filters);
        strictFiltersTv.setVisibility(View.VISIBLE);
        allBasicPreference = (Button)view.findViewById(R.id.allBasicPreference);
        moreBasicsPreference = (LinearLayout)view.findViewById(R.id.moreBasicsPreference);

        scrollView = (ScrollView) view.findViewById(R.id.preferenceActivity);

        allAppearancePreference = (Button)view.findViewById(R.id.allAppearancePreference);
        moreAppearancePreference = (LinearLayout)view.findViewById(R.id.moreAppearancePreference);

        allEducationPreference = (Button)view.findViewById(R.id.allEducationPreference);
        moreEducationPreference = (LinearLayout)view.findViewById(R.id.moreEducationPreference);

        allSocioPreference = (Button)view.findViewById(R.id.allSocioPreference);
        moreSocioPreference = (LinearLayout)view.findViewById(R.id.moreSocioPreference);

        alllifestylePreference = (Button)view.findViewById(R.id.alllifestylePreference);
        moreLifestylePreference = (LinearLayout)view.findViewById(R.id.moreLifestylePreference);

        // Label views; their ids are the keys onClick and setPrefsLabel switch on, so changing an
        // id in the layout requires changing both switches.
        ageTv =(TextView)view.findViewById(R.id.agePreferenceId);
        maritalTv = (TextView)view.findViewById(R.id.maritalStatusId);
        locationTv = (TextView)view.findViewById(R.id.locationId);
        currentChildTv = (TextView)view.findViewById(R.id.noOfChildren);
        wantsMoreChildTv = (TextView)view.findViewById(R.id.wantMoreChildren);
        heightTv = (TextView)view.findViewById(R.id.height);
        bodyTypeTv = (TextView)view.findViewById(R.id.bodyTypePreference);
        piercingTv = (TextView)view.findViewById(R.id.bodyPiercingPreference);
        tattoosTv = (TextView)view.findViewById(R.id.tattoosPreference);
        eduLevelTv = (TextView)view.findViewById(R.id.minEducationPreference);
        degreeTv = (TextView)view.findViewById(R.id.degreePreference);
        occupationTv = (TextView)view.findViewById(R.id.occupationPreference);
        socioStatusTv = (TextView)view.findViewById(R.id.socioPreference);
        languageTv = (TextView)view.findViewById(R.id.languagePreference);
        religiousTv = (TextView)view.findViewById(R.id.religiousPreference);
        casteTv = (TextView)view.findViewById(R.id.communityCastePreference);
        ethnicTv = (TextView)view.findViewById(R.id.ethnicPreference);
        vedicTv = (TextView)view.findViewById(R.id.horoscopePreference);
        grewupTv =(TextView)view.findViewById(R.id.grewUpPreference);
        foodHabitTv = (TextView)view.findViewById(R.id.foodPreference);
        smokingTv = (TextView)view.findViewById(R.id.smokingPreference);
        drinkingTv = (TextView)view.findViewById(R.id.drinkingPreference);
        dietaryTv = (TextView)view.findViewById(R.id.dietaryPreference);
        exerciseTv = (TextView)view.findViewById(R.id.exercisePreference);

        ageB = (Button)view.findViewById(R.id.ageB);
        maritalB = (Button)view.findViewById(R.id.maritalB);
        heightB = (Button)view.findViewById(R.id.heightB);
        locationB = (Button)view.findViewById(R.id.locationB);
        eduLevelB = (Button)view.findViewById(R.id.eduLevelB);
        languageB = (Button)view.findViewById(R.id.languageB);
        religiousB = (Button)view.findViewById(R.id.religiousB);
        foodApproachB = (Button)view.findViewById(R.id.foodApproachB);
        smokingB = (Button)view.findViewById(R.id.smokingB);
        drinkingB = (Button)view.findViewById(R.id.drinkingB);
        next = (Button)view.findViewById(R.id.nextQues);

        profileManagedTV = (TextView)view.findViewById(R.id.profileManagedId);
        profileManagedBT = (Button)view.findViewById(R.id.profileManagedB);
        profilePhotoBT = (Button)view.findViewById(R.id.profilePhotoB);
        profileManagedIB = (ImageButton)view.findViewById(R.id.profileManagedIB);
        profilePhotoIB = (ImageButton)view.findViewById(R.id.profilePhotoIB);
        degreeStrictB = (Button)view.findViewById(R.id.degreeStrictB);
        degreeStrictIB = (ImageButton)view.findViewById(R.id.degreeStrictIB);
        occupationStrictB = (Button)view.findViewById(R.id.occupationStrictB);
        occupationStrictIB = (ImageButton)view.findViewById(R.id.occupationStrictIB);
        socioStrictB = (Button)view.findViewById(R.id.socioStrictB);
        socioStrictIB = (ImageButton)view.findViewById(R.id.socioStrictIB);

        helpCruch =(FloatingActionButton) view.findViewById(R.id.add_fab);
        unReadMsgTV = (TextView)view.findViewById(R.id.unreadMsg);
        // Makes callOnBackPress report a result when the host is closed from this page.
        isFromPrefs = true;
        next.setVisibility(View.GONE);
        // Same end state scrollFocusDown would produce for the education section, but without the
        // fade animation.
        allEducationPreference.setVisibility(View.GONE);
        moreEducationPreference.setVisibility(View.VISIBLE);

        // Tier 2 or above shows all five strict toggles. Tier 1 shows the managed-by and photo
        // toggles and keeps degree, occupation and socio-economic behind upgrade image buttons.
        // Anything else shows upgrade image buttons for all five. ApiCall may reveal more toggles
        // later depending on each strict flag.
        if (ProfileData.isUserPremium() >= 2) {
            profileManagedIB.setVisibility(View.GONE);
            profileManagedBT.setVisibility(View.VISIBLE);
            profilePhotoIB.setVisibility(View.GONE);
            profilePhotoBT.setVisibility(View.VISIBLE);
            degreeStrictIB.setVisibility(View.GONE);
            degreeStrictB.setVisibility(View.VISIBLE);
            occupationStrictIB.setVisibility(View.GONE);
            occupationStrictB.setVisibility(View.VISIBLE);
            socioStrictIB.setVisibility(View.GONE);
            socioStrictB.setVisibility(View.VISIBLE);
        } else if (ProfileData.isUserPremium() == 1) {
            profileManagedIB.setVisibility(View.GONE);
            profileManagedBT.setVisibility(View.VISIBLE);
            profilePhotoIB.setVisibility(View.GONE);
            profilePhotoBT.setVisibility(View.VISIBLE);
            degreeStrictIB.setVisibility(View.VISIBLE);
            degreeStrictB.setVisibility(View.GONE);
            occupationStrictIB.setVisibility(View.VISIBLE);
            occupationStrictB.setVisibility(View.GONE);
            socioStrictIB.setVisibility(View.VISIBLE);
            socioStrictB.setVisibility(View.GONE);
        } else {
            profileManagedIB.setVisibility(View.VISIBLE);
            profileManagedBT.setVisibility(View.GONE);
            profilePhotoIB.setVisibility(View.VISIBLE);
            profilePhotoBT.setVisibility(View.GONE);
            degreeStrictIB.setVisibility(View.VISIBLE);
            degreeStrictB.setVisibility(View.GONE);
            occupationStrictIB.setVisibility(View.VISIBLE);
            occupationStrictB.setVisibility(View.GONE);
            socioStrictIB.setVisibility(View.VISIBLE);
            socioStrictB.setVisibility(View.GONE);
        }

        // The age toggle is shown as selected and cannot be clicked; setPrefsLabelExtra's age case
        // never changes it, so it stays in this state.
        ageB.setEnabled(false);
        ageB.setSelected(true);
        // Order here only sets the order of the fallback pass in ApiCall. AGE is listed but the
        // fallback switch has no AGE case, so a missing age key leaves ageTv untouched; WITH_PHOTO
        // is not listed at all.
        allPrefsLabel = new ArrayList<>();
        allPrefsLabel.add(MARITAL);
        allPrefsLabel.add(RELIGIOUS);
        allPrefsLabel.add(FOOD_HABIT);
        allPrefsLabel.add(SMOKING);
        allPrefsLabel.add(DRINKING);
        allPrefsLabel.add(CASTE);
        allPrefsLabel.add(CURRENT_CHILD);
        allPrefsLabel.add(WANTS_MORE_CHILD);
        allPrefsLabel.add(BODY_TYPE);
        allPrefsLabel.add(PIERCING);
        allPrefsLabel.add(TATTOOS);
        allPrefsLabel.add(DEGREE);
        allPrefsLabel.add(OCCUPATION);
        allPrefsLabel.add(SOCIO_STATUS);
        allPrefsLabel.add(GREW_UP);
        allPrefsLabel.add(ETHNIC);
        allPrefsLabel.add(VEDIC);
        allPrefsLabel.add(DIETARY);
        allPrefsLabel.add(EXERCISE);
        allPrefsLabel.add(AGE);
        allPrefsLabel.add(HEIGHT);
        allPrefsLabel.add(LOCATION);
        allPrefsLabel.add(LANGUAGE);
        allPrefsLabel.add(EDU_LEVEL);
        allPrefsLabel.add(MANAGED_BY);

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // apiPd is passed as it stands at this moment.
        preferencesAPI = new PreferencesAPI(this,token,apiPd);
        // Built once; createDialog looks its views up again on each call, which returns the same
        // views because the content view is set only here.
        dialog = new Dialog(getActivity(), R.style.LargeDialog) ;
        dialog.setContentView(R.layout.dialog_managed_by);
        // ProgressDialog.show with an empty title, indeterminate, and not cancelable, so the back
        // key cannot close it; it goes away only when ApiCall's handlers or onDestroy dismiss it.
        pd = ProgressDialog.show(getActivity(),"","Please wait...",true, false);
        // ProgressDialog.show already displays it, so this guard only matters if it was dismissed
        // in between.
        if(pd!= null && !pd.isShowing()){
            pd.show();
        }
        // Starts the first fetch; onResume calls ApiCall again, so a fresh display issues two
        // requests.
        ApiCall();
    }


    /**
     * Routes every click on the page. The change flags are set before the switch, so expanding a
     * section or opening a detail screen also counts as a change for callOnBackPress and the
     * host's isPrefsModified.
     */
    @Override
    public void onClick(View v){
        // Fresh tracking parameters from AppController on each click; only the upgrade cases add a
        // "CTA" entry and send them.
        JSONObject object = ((AppController) getActivity().getApplicationContext()).planCaptureParameter();
        isPrefsChangeInSession = true;
        ((MainLandingActivity) getActivity()).isPrefsModified = true;

        // Cases fall into six groups: upgrade prompts from the image buttons, section expanders,
        // detail screens, strict toggles, managed-by radio choices, and the help button.
        switch (v.getId()){

            // Upgrade prompt: tag the tracking object with the degree CTA, POST it to the
            // plan-tracking URL, log an analytics event (any exception is printed so the dialog
            // still opens), then open the plan dialog with the arguments 1, 6, true.
            case R.id.degreeStrictIB:

                try {
                    object.put("CTA", getResources().getString(R.string.degree_track));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), object, token);
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Preferences_EC_Degree_filter", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Kept in planDialog so onDestroy can dismiss it if the fragment goes away while
                // it is open.
                planDialog = CommonMethods.createPlanDialog(getActivity(), 1, 6, true);
                break;

            // Same upgrade sequence as degree, with the occupation CTA and event name.
            case R.id.occupationStrictIB:

                try {
                    object.put("CTA", getResources().getString(R.string.occupation_track));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), object, token);
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Preferences_EC_Occupation_filter", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(getActivity(), 1, 6, true);
                break;
            // Same upgrade sequence, with the socio-economic CTA and event name.
            case R.id.socioStrictIB:

                try {
                    object.put("CTA",getResources().getString(R.string.socio_economic));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), object,token);
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Preferences_EC_Socioecon_filter",ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(getActivity(), 1, 6, true);
                break;

            // Each expander hides its own button and reveals its hidden section; the trailing
            // number is passed to scrollFocusDown.
            case R.id.allAppearancePreference:
                scrollFocusDown(allAppearancePreference,moreAppearancePreference,1);
                break;
            case R.id.allEducationPreference:
                scrollFocusDown(allEducationPreference,moreEducationPreference,2);
                break;
            case R.id.allSocioPreference:
                scrollFocusDown(allSocioPreference,moreSocioPreference,3);
                break;
            case R.id.alllifestylePreference:
                scrollFocusDown(alllifestylePreference,moreLifestylePreference,4);
                break;
            case R.id.allBasicPreference:
                scrollFocusDown(allBasicPreference,moreBasicsPreference,0);
                break;

            // Detail screens: age and height share AgeHeightPreferenceActivity, chosen by the
            // "preferenceOption" extra, location and minimum education have their own screens, and
            // all others use CommonPrefsDetailActivity with the key under TYPE. Coming back
            // resumes this fragment, and onResume refetches so the label reflects the edit.
            case R.id.agePreferenceId:
                Intent ageIntent = new Intent(getActivity(), AgeHeightPreferenceActivity.class);
                ageIntent.putExtra("preferenceOption", "age");
                startActivity(ageIntent);
                break;
            case R.id.maritalStatusId:
                Intent maritalStatusIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                maritalStatusIntent.putExtra(TYPE,MARITAL);
                startActivity(maritalStatusIntent);
                break;

            case R.id.locationId:
                Intent locationIntent = new Intent(getActivity(), LocationPrefsDetailActivity.class);
                locationIntent.putExtra(TYPE,LOCATION);
                startActivity(locationIntent);
                break;

            case R.id.noOfChildren:
                Intent childrenIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                childrenIntent.putExtra(TYPE,CURRENT_CHILD);
                startActivity(childrenIntent);
                break;
            case R.id.wantMoreChildren:
                Intent moreChildrenIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                moreChildrenIntent.putExtra(TYPE,WANTS_MORE_CHILD);
                startActivity(moreChildrenIntent);
                break;

            case R.id.height:
                Intent heightIntent = new Intent(getActivity(), AgeHeightPreferenceActivity.class);
                heightIntent.putExtra("preferenceOption", "height");
                startActivity(heightIntent);
                break;

            case R.id.bodyTypePreference:
                Intent bodyTypeIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                bodyTypeIntent.putExtra(TYPE,BODY_TYPE);
                startActivity(bodyTypeIntent);
                break;

            case R.id.bodyPiercingPreference:
                Intent piercingIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                piercingIntent.putExtra(TYPE,PIERCING);
                startActivity(piercingIntent);
                break;
            case R.id.tattoosPreference:
                Intent tattoosIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                tattoosIntent.putExtra(TYPE,TATTOOS);
                startActivity(tattoosIntent);
                break;
            // Minimum education goes to its own screen, and saveStrictPrefs opens the same screen
            // when no education preference exists yet.
            case R.id.minEducationPreference:
                Intent edu = new Intent(getActivity(), EduLevelPrefsActivity.class);
                edu.putExtra(TYPE,EDU_LEVEL);
                startActivity(edu);
                break;
            case R.id.degreePreference:
                Intent degreeIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                degreeIntent.putExtra(TYPE,DEGREE);
                startActivity(degreeIntent);
                break;
            case R.id.occupationPreference:
                Intent occupationIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                occupationIntent.putExtra(TYPE,OCCUPATION);
                startActivity(occupationIntent);
                break;
            case R.id.socioPreference:
                Intent socioStatusIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                socioStatusIntent.putExtra(TYPE,SOCIO_STATUS);
                startActivity(socioStatusIntent);
                break;

            case R.id.languagePreference:
                Intent languageIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                languageIntent.putExtra(TYPE,LANGUAGE);
                startActivity(languageIntent);
                break;

            case R.id.religiousPreference:
                Intent religiousIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                religiousIntent.putExtra(TYPE,RELIGIOUS);
                startActivity(religiousIntent);
                break;

            case R.id.communityCastePreference:
                Intent casteIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                casteIntent.putExtra(TYPE,CASTE);
                startActivity(casteIntent);
                break;

            case R.id.ethnicPreference:
                Intent ethnicIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                ethnicIntent.putExtra(TYPE,ETHNIC);
                startActivity(ethnicIntent);
                break;

            case R.id.horoscopePreference:
                Intent horoscopeIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                horoscopeIntent.putExtra(TYPE,VEDIC);
                startActivity(horoscopeIntent);
                break;

            case R.id.grewUpPreference:
                Intent grewUpIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                grewUpIntent.putExtra(TYPE,GREW_UP);
                startActivity(grewUpIntent);
                break;

            case R.id.foodPreference:
                Intent foodHabitIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                foodHabitIntent.putExtra(TYPE,FOOD_HABIT);
                startActivity(foodHabitIntent);
                break;

            case R.id.smokingPreference:
                Intent smokingIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                smokingIntent.putExtra(TYPE,SMOKING);
                startActivity(smokingIntent);
                break;

            case R.id.drinkingPreference:
                Intent drinkingIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                drinkingIntent.putExtra(TYPE,DRINKING);
                startActivity(drinkingIntent);
                break;
            case R.id.dietaryPreference:
                Intent dietaryIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                dietaryIntent.putExtra(TYPE,DIETARY);
                startActivity(dietaryIntent);
                break;
            case R.id.exercisePreference:
                Intent exerciseIntent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                exerciseIntent.putExtra(TYPE, EXERCISE);
                startActivity(exerciseIntent);
                break;

            // Strict toggles record viewId first, then hand the key to saveStrictPrefs. If that
            // preference does not exist yet, saveStrictPrefs opens the detail screen instead of
            // saving, and viewId keeps this value.
            case R.id.maritalB:
                viewId = R.id.maritalB;
                saveStrictPrefs(MARITAL);
                break;
            case R.id.heightB:
                viewId = R.id.heightB;
                saveStrictPrefs(HEIGHT);
                break;
            case R.id.locationB:
                viewId = R.id.locationB;
                saveStrictPrefs(LOCATION);
                break;
            case R.id.eduLevelB:
                viewId = R.id.eduLevelB;
                saveStrictPrefs(EDU_LEVEL);
                break;
            case R.id.languageB:
                viewId = R.id.languageB;
                saveStrictPrefs(LANGUAGE);
                break;
            case R.id.religiousB:
                viewId = R.id.religiousB;
                saveStrictPrefs(RELIGIOUS);
                break;

            case R.id.foodApproachB:
                viewId = R.id.foodApproachB;
                saveStrictPrefs(FOOD_HABIT);
                break;
            case R.id.smokingB:
                viewId = R.id.smokingB;
                saveStrictPrefs(SMOKING);
                break;
            case R.id.drinkingB:
                viewId = R.id.drinkingB;
                saveStrictPrefs(DRINKING);
                break;
            // Radio choices inside the managed-by dialog; each highlights one option and records
            // it in managedByAns. Nothing is saved until the dialog's Save is tapped.
            case R.id.self_radio:

                setSelected(R.color.jodiPurple,R.color.toolbar_text,R.color.toolbar_text,R.drawable.radio_button_selected,R.drawable.radio_button_default,R.drawable.radio_button_default);
                managedByAns = "Self";
                break;

            case R.id.other_radio:

                setSelected(R.color.toolbar_text,R.color.jodiPurple,R.color.toolbar_text,R.drawable.radio_button_default,R.drawable.radio_button_selected,R.drawable.radio_button_default);
                managedByAns = "Other";
                break;

            // R.id.does_not_matter is the radio view of the dialog; the label text uses
            // does_not_matter_id.
            case R.id.does_not_matter:
                setSelected(R.color.toolbar_text,R.color.toolbar_text,R.color.jodiPurple,R.drawable.radio_button_default,R.drawable.radio_button_default,R.drawable.radio_button_selected);
                managedByAns = "Doesn't matter";
                break;
            // Tapping the managed-by label opens the choice dialog for any tier above 0; tier 0
            // gets the upgrade prompt with the arguments 0, 0, true instead.
            case R.id.profileManagedId:
                if (ProfileData.isUserPremium() > 0){
                    createDialog();

                }
                else {

                    try {
                        object.put("CTA", getResources().getString(R.string.managedBy));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), object,token);
                    try {
                        ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Preferences_QC_Managed_by", ProfileData.email, ProfileData.userid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    planDialog = CommonMethods.createPlanDialog(getActivity(),0,0,true);
                }
                break;
            // Flips the managed-by strict flag; with no stored managed-by preference,
            // saveStrictPrefs opens the choice dialog instead.
            case R.id.profileManagedB:
                viewId = R.id.profileManagedB;
                saveStrictPrefs(MANAGED_BY);
                break;
            // Same upgrade sequence as the tier-0 path of the managed-by label.
            case R.id.profileManagedIB:
                try {
                    object.put("CTA", getResources().getString(R.string.managedBy));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), object,token);
                try {
                    ((AppController) getActivity().getApplicationContext()).logEvent("Upgrade_Preferences_QC_Managed_by", ProfileData.email, ProfileData.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                planDialog = CommonMethods.createPlanDialog(getActivity(),0,0,true);
                break;

            // Flips the photo strict flag; nothing happens when no photo preference is stored.
            case R.id.profilePhotoB:
                viewId = R.id.profilePhotoB;
                saveStrictPrefs(WITH_PHOTO);
                break;
            // Photo upgrade prompt: sends the tracking request and opens the plan dialog, with no
            // analytics event logged.
            case R.id.profilePhotoIB:
                try {
                    object.put("CTA",getResources().getString(R.string.withPhoto));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerAPI.ClickCapturePlans.clickCapturePlans(getActivity(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(), object,token);
                planDialog = CommonMethods.createPlanDialog(getActivity(),0,0,true);
                break;
            // Degree, occupation and socio-economic strict toggles, visible only per the tier
            // rules in defineId and ApiCall.
            case R.id.degreeStrictB:
                viewId = R.id.degreeStrictB;
                saveStrictPrefs(DEGREE);
                break;
            case R.id.occupationStrictB:
                viewId = R.id.occupationStrictB;
                saveStrictPrefs(OCCUPATION);
                break;
            case R.id.socioStrictB:
                viewId = R.id.socioStrictB;
                saveStrictPrefs(SOCIO_STATUS);
                break;
            // The floating help button hands off to CommonMethods.SyneVikFunction with argument 1.
            case R.id.add_fab:
                CommonMethods.SyneVikFunction(1);

                break;

        }

    }

    /**
     * Arguments come in order self, other, doesn't matter: three text colours, then three radio
     * backgrounds. Callers pass purple and the selected drawable for exactly one option. The six
     * dialog views must already be bound by createDialog, or this throws NullPointerException.
     */
    private void setSelected(int selfTextColor,int otherTextColor,int doesNotMatterTextColor,int selfRadioBg,int otherRadioBg,int doesNotMatterRadioBg) {
        self.setTextColor(getResources().getColor(selfTextColor));
        this.other.setTextColor(getResources().getColor(otherTextColor));
        this.does_not_matter.setTextColor(getResources().getColor(doesNotMatterTextColor));
        this.selfRadio.setBackground(getResources().getDrawable(selfRadioBg));
        this.otherRadio.setBackground(getResources().getDrawable(otherRadioBg));
        this.doesNotMatterRadio.setBackground(getResources().getDrawable(doesNotMatterRadioBg));

    }


    /**
     * Binds the dialog views, registers the radios with this fragment's onClick, preselects an
     * option from the stored managed-by ideal set and shows the dialog. Save writes the current
     * choice and closes; Cancel only closes, and the next createDialog resets managedByAns from
     * the stored data.
     */
    public void createDialog() {
        self = (TextView) dialog.findViewById(R.id.self_text_id);
        other = (TextView) dialog.findViewById(R.id.other_text_id);
        does_not_matter = (TextView) dialog.findViewById(R.id.does_not_matter_id);
        selfRadio = (TextView)dialog.findViewById(R.id.self_radio);
        otherRadio =(TextView)dialog.findViewById(R.id.other_radio);
        doesNotMatterRadio = (TextView)dialog.findViewById(R.id.does_not_matter);
        dialogSave =(TextView)dialog.findViewById(R.id.dialogSave);
        dialogCancel = (TextView)dialog.findViewById(R.id.dialogCancel);
        selfRadio.setOnClickListener(this);
        otherRadio.setOnClickListener(this);
        doesNotMatterRadio.setOnClickListener(this);
        // Copies the ideal set into a list for the contains checks below; a null managedPref
        // leaves it empty, which leads to "Doesn't matter".
        ArrayList<String> list = new ArrayList<String>();
        if (PreferenceModel.managedPref != null){
            for (String s : PreferenceModel.managedPref.ideal) {
                list.add(s);
            }
        }
        // "Self" wins over "Parent". Examples: ideal {"Self","Parent"} selects Self; the seven
        // otherData values select Other because they include "Parent"; {"Friend"} alone selects
        // Doesn't matter.
        if (list.contains("Self")){
            setSelected(R.color.jodiPurple,R.color.toolbar_text,R.color.toolbar_text,R.drawable.radio_button_selected,R.drawable.radio_button_default,R.drawable.radio_button_default);
            managedByAns = "Self";
        }
        else if (list.contains("Parent")){
            setSelected(R.color.toolbar_text,R.color.jodiPurple,R.color.toolbar_text,R.drawable.radio_button_default,R.drawable.radio_button_selected,R.drawable.radio_button_default);
            managedByAns = "Other";
        }
        else{
            setSelected(R.color.toolbar_text,R.color.toolbar_text,R.color.jodiPurple,R.drawable.radio_button_default,R.drawable.radio_button_default,R.drawable.radio_button_selected);
            managedByAns = "Doesn't matter";
        }

        // Save runs saveProfileManagedBy before closing; the result comes back later through
        // callback, which refetches the labels.
        dialogSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfileManagedBy();
                dialog.cancel();
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The dialog object is the one built in defineId, so each call shows the same window
        // again.
        dialog.show();
    }


    /**
     * One-way expand: the trigger button is removed from layout and the hidden section fades in
     * using the platform fade_in animation.
     */
    private void scrollFocusDown(Button view,LinearLayout hidden,int section){
        view.setVisibility(View.GONE);
        hidden.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        hidden.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item leaves through the same path as back.
        if (item.getItemId() == android.R.id.home){
            callOnBackPress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Not a Fragment callback; it runs only when called.
     */
    public void onBackPressed() {
        callOnBackPress();
    }
    /**
     * Closes the host activity after reporting whether anything changed. With isFromPrefs false no
     * result is set, but the activity is still finished.
     */
    private void callOnBackPress(){
        // 2: nothing changed, 1: preferences changed in this session
        if (isFromPrefs && !isPrefsChangeInSession){
            getActivity().setResult(2);
        }
        else if (isFromPrefs && isPrefsChangeInSession){
            getActivity().setResult(1);
        }
        // This finishes MainLandingActivity itself, not just this fragment.
        getActivity().finish();

    }
    /**
     * GETs the section-2 preferences with the token, then redraws every label, strict button and
     * upgrade twin. Only the JSONObject success callback does work; the String and JSONArray ones
     * are empty. Both the success and error paths dismiss pd.
     */
    public void ApiCall() {
        ServerAPI.JsonObjectRequest(getActivity().getApplicationContext(), Request.Method.GET, null, JodiUrl.getPreferenceBySection(2), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {

            }

            @Override
            public void onSuccess(JSONObject result) {
                Log.e("Prefs","response " + result);
                // Dismissed before parsing, so an exception while drawing labels does not leave
                // the spinner up.
                if (pd != null && pd.isShowing()){
                    pd.dismiss();
                }
                // JSONException and NullPointerException are caught together: either one thrown
                // mid-way stops the remaining labels and the visibility pass, but the tooltip
                // check after the catch still runs.
                try {

                    ((AppController) getActivity().getApplicationContext()).setUserPreferences(result);

                    // getJSONObject throws JSONException when "preferences" is absent, in which
                    // case nothing on the page is redrawn.
                    Iterator<String> keys = result.getJSONObject("preferences").keys();
                    // Records which keys the server sent, so the fallback loop can reset the ones
                    // it did not.
                    Set<String> keySet = new HashSet<>();

                    while (keys.hasNext()) {

                        String key1 = keys.next();
                        // For each key: a non-null model draws its label and strict state; a null
                        // model shows "doesn't matter" and turns its button off. Keys with no case
                        // here are only recorded.
                        switch (key1) {
                            case MARITAL: {

                                if (PreferenceModel.maritalPrefs != null) {
                                    setPrefsLabel(maritalTv,PreferenceModel.maritalPrefs.ideal,PreferenceModel.maritalPrefs.acceptable,PreferenceModel.maritalPrefs.strict);
                                }
                                else {
                                    setDoesNotMatter(maritalTv,maritalB);
                                }
                                break;

                            }
                            case RELIGIOUS: {

                                if (PreferenceModel.religionPrefs != null) {
                                    setPrefsLabel(religiousTv, PreferenceModel.religionPrefs.ideal, PreferenceModel.religionPrefs.acceptable,PreferenceModel.religionPrefs.strict);
                                }
                                else {
                                    setDoesNotMatter(religiousTv,religiousB);
                                }

                                break;

                            }
                            case FOOD_HABIT: {

                                if (PreferenceModel.foodapproachPrefs != null) {
                                    setPrefsLabel(foodHabitTv, PreferenceModel.foodapproachPrefs.ideal, PreferenceModel.foodapproachPrefs.acceptable,PreferenceModel.foodapproachPrefs.strict);
                                }
                                else {
                                    setDoesNotMatter(foodHabitTv,foodApproachB);
                                }
                                break;

                            }
                            case SMOKING: {

                                if (PreferenceModel.smokingPrefs != null) {
                                    setPrefsLabel(smokingTv, PreferenceModel.smokingPrefs.ideal, PreferenceModel.smokingPrefs.acceptable,PreferenceModel.smokingPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(smokingTv,smokingB);
                                }
                                break;

                            }
                            case DRINKING: {

                                if (PreferenceModel.drinkingPrefs != null) {
                                    setPrefsLabel(drinkingTv, PreferenceModel.drinkingPrefs.ideal, PreferenceModel.drinkingPrefs.acceptable,PreferenceModel.drinkingPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(drinkingTv,drinkingB);
                                }
                                break;


                            }
                            // Caste and the rows below it have no strict button, so
                            // setDoesNotMatter gets null and skips the button step.
                            case CASTE: {

                                if (PreferenceModel.communityPrefs != null) {
                                    setPrefsLabel(casteTv, PreferenceModel.communityPrefs.ideal, PreferenceModel.communityPrefs.acceptable,PreferenceModel.communityPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(casteTv,null);
                                }
                                break;
                            }
                            case CURRENT_CHILD: {

                                if (PreferenceModel.currentchildrenPrefs != null) {
                                    setPrefsLabel(currentChildTv, PreferenceModel.currentchildrenPrefs.ideal, PreferenceModel.currentchildrenPrefs.acceptable,PreferenceModel.currentchildrenPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(currentChildTv,null);
                                }
                                break;

                            }
                            case WANTS_MORE_CHILD: {

                                if (PreferenceModel.wantschildrenPrefs != null) {
                                    setPrefsLabel(wantsMoreChildTv, PreferenceModel.wantschildrenPrefs.ideal, PreferenceModel.wantschildrenPrefs.acceptable,PreferenceModel.wantschildrenPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(wantsMoreChildTv,null);
                                }
                                break;


                            }
                            case BODY_TYPE: {

                                if (PreferenceModel.bodytypePrefs != null) {
                                    setPrefsLabel(bodyTypeTv, PreferenceModel.bodytypePrefs.ideal, PreferenceModel.bodytypePrefs.acceptable,PreferenceModel.bodytypePrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(bodyTypeTv,null);
                                }
                                break;


                            }
                            case PIERCING: {

                                if (PreferenceModel.piercingsPrefs != null) {
                                    setPrefsLabel(piercingTv, PreferenceModel.piercingsPrefs.ideal, PreferenceModel.piercingsPrefs.acceptable,PreferenceModel.piercingsPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(piercingTv,null);
                                }
                                break;


                            }
                            case TATTOOS: {

                                if (PreferenceModel.tattoosPrefs != null) {
                                    setPrefsLabel(tattoosTv, PreferenceModel.tattoosPrefs.ideal, PreferenceModel.tattoosPrefs.acceptable,PreferenceModel.tattoosPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(tattoosTv,null);
                                }
                                break;


                            }
                            case GREW_UP: {

                                if (PreferenceModel.grewupinPrefs != null) {
                                    setPrefsLabel(grewupTv, PreferenceModel.grewupinPrefs.ideal, PreferenceModel.grewupinPrefs.acceptable,PreferenceModel.grewupinPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(grewupTv,null);
                                }
                                break;


                            }
                            case ETHNIC: {

                                if (PreferenceModel.ethnicoriginPrefs != null) {
                                    setPrefsLabel(ethnicTv, PreferenceModel.ethnicoriginPrefs.ideal, PreferenceModel.ethnicoriginPrefs.acceptable,PreferenceModel.ethnicoriginPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(ethnicTv,null);
                                }
                                break;


                            }
                            case VEDIC: {

                                if (PreferenceModel.horoscopesPrefs != null) {
                                    setPrefsLabel(vedicTv, PreferenceModel.horoscopesPrefs.ideal, PreferenceModel.horoscopesPrefs.acceptable,PreferenceModel.horoscopesPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(vedicTv,null);
                                }
                                break;


                            }
                            case DIETARY: {

                                if (PreferenceModel.dietaryprefsPrefs != null) {
                                    setPrefsLabel(dietaryTv, PreferenceModel.dietaryprefsPrefs.ideal, PreferenceModel.dietaryprefsPrefs.acceptable,PreferenceModel.dietaryprefsPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(dietaryTv,null);
                                }
                                break;


                            }
                            case EXERCISE: {

                                if (PreferenceModel.exercisePrefs != null) {
                                    setPrefsLabel(exerciseTv, PreferenceModel.exercisePrefs.ideal, PreferenceModel.exercisePrefs.acceptable,PreferenceModel.exercisePrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(exerciseTv,null);
                                }
                                break;


                            }
                            // Age needs both "low" and "high" in the acceptable map, otherwise
                            // ageTv keeps its previous text; a null agePrefs also leaves it
                            // unchanged. Example: low 25 and high 30 arrive as "25 " and "30" and
                            // become "25 -30 years".
                            case AGE: {
                                if (PreferenceModel.agePrefs != null) {
                                    if(!PreferenceModel.agePrefs.acceptable.containsKey("high") || !PreferenceModel.agePrefs.acceptable.containsKey("low")) {
                                        break;
                                    }
                                    setPrefsLabelExtra(ageTv,1, null, null, String.valueOf(PreferenceModel.agePrefs.acceptable.get("low")) + " " ,"" + PreferenceModel.agePrefs.acceptable.get("high"),PreferenceModel.agePrefs.strict);
                                }
                                break;
                            }
                            // Same guard as age; the trailing space added to low is trimmed in
                            // setPrefsLabelExtra before the height lookup.
                            case HEIGHT: {

                                if (PreferenceModel.heightPrefs != null) {
                                    if(!PreferenceModel.heightPrefs.acceptable.containsKey("high") || !PreferenceModel.heightPrefs.acceptable.containsKey("low")) {
                                        break;
                                    }
                                    setPrefsLabelExtra(heightTv, 2, null, null, String.valueOf(PreferenceModel.heightPrefs.acceptable.get("low")) + " ","" + PreferenceModel.heightPrefs.acceptable.get("high"),PreferenceModel.heightPrefs.strict);
                                }
                                break;


                            }
                            // Location passes its ideal and acceptable lists of city/state/country
                            // maps; the low/high strings are unused for this case.
                            case LOCATION: {

                                if (PreferenceModel.locationPrefs != null) {
                                    setPrefsLabelExtra(locationTv, 3, PreferenceModel.locationPrefs.ideal, PreferenceModel.locationPrefs.acceptable, "", "", PreferenceModel.locationPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(locationTv,locationB);
                                }
                                break;


                            }
                            case LANGUAGE: {

                                if (PreferenceModel.languagePrefs != null) {
                                    setPrefsLabel(languageTv, PreferenceModel.languagePrefs.ideal, PreferenceModel.languagePrefs.acceptable,PreferenceModel.languagePrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(languageTv,languageB);
                                }
                                break;


                            }
                            // Minimum education stores single strings for ideal and acceptable,
                            // which case 5 joins with a comma.
                            case EDU_LEVEL: {

                                if (PreferenceModel.edulevelPrefs != null) {
                                    setPrefsLabelExtra(eduLevelTv, 5, null, null, PreferenceModel.edulevelPrefs.ideal, PreferenceModel.edulevelPrefs.acceptable, PreferenceModel.edulevelPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(eduLevelTv,eduLevelB);
                                }
                                break;


                            }
                            // More than one ideal value shows the fixed text "Family
                            // member/Friend", which is what saving "Other" produces with its seven
                            // values; a single value such as "Self" goes through setPrefsLabel.
                            case MANAGED_BY: {

                                if (PreferenceModel.managedPref != null) {
                                    if (PreferenceModel.managedPref.ideal.size() > 1) {
                                        setPrefsLabelCustom(profileManagedTV, profileManagedBT, PreferenceModel.managedPref.strict, "Family member/Friend");
                                    } else {
                                        setPrefsLabel(profileManagedTV, PreferenceModel.managedPref.ideal, PreferenceModel.managedPref.acceptable, PreferenceModel.managedPref.strict);
                                    }
                                }
                                else{
                                    setDoesNotMatter(profileManagedTV,profileManagedBT);
                                }
                                break;


                            }
                            // The photo preference has no label, only its toggle; a null model
                            // turns the toggle off.
                            case WITH_PHOTO: {

                                if (PreferenceModel.withPhotoPref != null) {
                                    setButtonStrictOnOff(profilePhotoBT,PreferenceModel.withPhotoPref.strict);

                                }
                                else{
                                    if (profilePhotoBT != null){
                                        profilePhotoBT.setSelected(false);
                                        profilePhotoBT.setText(R.string.off);


                                    }

                                }
                                break;

                            }

                            case DEGREE:{
                                Log.e("DEGREES1",""+(PreferenceModel.degreesPrefs != null && PreferenceModel.degreesPrefs.strict));
                                if (PreferenceModel.degreesPrefs != null){
                                    setPrefsLabel(degreeTv,PreferenceModel.degreesPrefs.ideal,PreferenceModel.degreesPrefs.acceptable,PreferenceModel.degreesPrefs.strict);
                                }
                                else{
                                    setDoesNotMatter(degreeTv,degreeStrictB);
                                }
                                break;

                            }

                            case OCCUPATION: {

                                if (PreferenceModel.occupationPrefs != null){
                                    setPrefsLabel(occupationTv,PreferenceModel.occupationPrefs.ideal,PreferenceModel.occupationPrefs.acceptable,PreferenceModel.occupationPrefs.strict);
                                }
                                else{

                                    setDoesNotMatter(occupationTv,occupationStrictB);
                                }
                                break;

                            }
                            case SOCIO_STATUS: {

                                if (PreferenceModel.socieoeconomicPrefs != null){
                                    setPrefsLabel(socioStatusTv,PreferenceModel.socieoeconomicPrefs.ideal,PreferenceModel.socieoeconomicPrefs.acceptable,PreferenceModel.socieoeconomicPrefs.strict);

                                }
                                else{
                                    setDoesNotMatter(socioStatusTv,socioStrictB);
                                }
                                break;

                            }

                        }
                        // Added after the switch, so keys this page does not draw are recorded
                        // too; they never match an allPrefsLabel entry and have no effect.
                        keySet.add(key1);
                    }
                    // Labels the server did not return fall back to their defaults
                    for (int i = 0; i < allPrefsLabel.size(); i++) {

                        // Example: a response without "smoking" leaves it out of keySet, so
                        // smokingTv reads "doesn't matter" and smokingB turns off.
                        if (!keySet.contains(allPrefsLabel.get(i))) {

                            switch (allPrefsLabel.get(i)){
                                case MARITAL:{
                                    setDoesNotMatter(maritalTv,maritalB);
                                    break;
                                }
                                case RELIGIOUS:{

                                    setDoesNotMatter(religiousTv,religiousB);
                                    break;
                                }
                                case FOOD_HABIT:{

                                    setDoesNotMatter(foodHabitTv,foodApproachB);
                                    break;
                                }
                                case SMOKING:{

                                    setDoesNotMatter(smokingTv,smokingB);
                                    break;
                                }
                                case DRINKING:{

                                    setDoesNotMatter(drinkingTv,drinkingB);
                                    break;


                                }case CASTE:{

                                    setDoesNotMatter(casteTv,null);
                                    break;

                                }case CURRENT_CHILD:{

                                    setDoesNotMatter(currentChildTv,null);
                                    break;


                                }case WANTS_MORE_CHILD:{

                                    setDoesNotMatter(wantsMoreChildTv,null);
                                    break;


                                }case BODY_TYPE:{

                                    setDoesNotMatter(bodyTypeTv,null);
                                    break;


                                }case PIERCING:{

                                    setDoesNotMatter(piercingTv,null);
                                    break;

                                }

                                case TATTOOS:{

                                    setDoesNotMatter(tattoosTv,null);
                                    break;


                                }
                                case GREW_UP:{

                                    setDoesNotMatter(grewupTv,null);
                                    break;


                                }
                                case ETHNIC:{

                                    setDoesNotMatter(ethnicTv,null);
                                    break;


                                }
                                case VEDIC:{

                                    setDoesNotMatter(vedicTv,null);
                                    break;


                                }
                                case DIETARY:{

                                    setDoesNotMatter(dietaryTv,null);
                                    break;

                                }
                                case EXERCISE:{

                                    setDoesNotMatter(exerciseTv,null);
                                    break;


                                }
                                case HEIGHT:{

                                    // With no height key, the label shows the range for the fixed
                                    // bounds "137" and "213", cut to 27 characters plus "..." when
                                    // longer than 28, as in case 2 of setPrefsLabelExtra.
                                    String s = PreferenceOptions.getHeightOptionsoptions("137","213");
                                    if (s.length() > 28) {
                                        s= s.substring(0, 27) + "...";
                                    }
                                    heightTv.setText(s);
                                    break;


                                }
                                case LOCATION:{

                                    setDoesNotMatter(locationTv,locationB);
                                    break;


                                }
                                case LANGUAGE:{

                                    setDoesNotMatter(languageTv,languageB);
                                    break;


                                }
                                case EDU_LEVEL:{

                                    setDoesNotMatter(eduLevelTv,eduLevelB);
                                    break;


                                }
                                case MANAGED_BY:{

                                    setDoesNotMatter(profileManagedTV,profileManagedBT);
                                    break;

                                }
                                  case DEGREE:{

                                      setDoesNotMatter(degreeTv,degreeStrictB);
                                      break;

                                }
                                case OCCUPATION:{

                                    setDoesNotMatter(occupationTv,occupationStrictB);
                                    break;


                                }
                                case SOCIO_STATUS:{

                                    setDoesNotMatter(socioStatusTv,socioStrictB);
                                    break;
                                }
                            }


                        }
                    }

                    Log.e("PreferenceData",""+(PreferenceModel.managedPref != null && PreferenceModel.managedPref.strict));

                    // An active strict filter always shows its toggle and hides its upgrade twin,
                    // even on a lower tier, so it can still be switched off. Otherwise, managed-by
                    // and photo show both twins on tier 0; on other tiers the state set in
                    // defineId stays.
                    if (PreferenceModel.managedPref != null && PreferenceModel.managedPref.strict) {
                        profileManagedIB.setVisibility(View.GONE);
                        profileManagedBT.setVisibility(View.VISIBLE);
                    } else if (ProfileData.isUserPremium() == 0) {
                        profileManagedIB.setVisibility(View.VISIBLE);
                        profileManagedBT.setVisibility(View.VISIBLE);
                    }

                    if (PreferenceModel.withPhotoPref != null && PreferenceModel.withPhotoPref.strict) {
                        profilePhotoIB.setVisibility(View.GONE);
                        profilePhotoBT.setVisibility(View.VISIBLE);
                    } else if (ProfileData.isUserPremium() == 0) {
                        profilePhotoIB.setVisibility(View.VISIBLE);
                        profilePhotoBT.setVisibility(View.VISIBLE);
                    }

                    // Degree, occupation and socio-economic follow the same rule with tier below
                    // 2, matching the tiers defineId locks them for.
                    if (PreferenceModel.degreesPrefs != null && PreferenceModel.degreesPrefs.strict) {
                        degreeStrictIB.setVisibility(View.GONE);
                        degreeStrictB.setVisibility(View.VISIBLE);
                    } else if (ProfileData.isUserPremium() < 2) {
                        degreeStrictIB.setVisibility(View.VISIBLE);
                        degreeStrictB.setVisibility(View.VISIBLE);
                    }

                    if (PreferenceModel.occupationPrefs != null && PreferenceModel.occupationPrefs.strict) {
                        occupationStrictIB.setVisibility(View.GONE);
                        occupationStrictB.setVisibility(View.VISIBLE);
                    } else if (ProfileData.isUserPremium() < 2) {
                        occupationStrictIB.setVisibility(View.VISIBLE);
                        occupationStrictB.setVisibility(View.VISIBLE);
                    }

                    if (PreferenceModel.socieoeconomicPrefs != null && PreferenceModel.socieoeconomicPrefs.strict) {
                        socioStrictIB.setVisibility(View.GONE);
                        socioStrictB.setVisibility(View.VISIBLE);
                    } else if (ProfileData.isUserPremium() < 2) {
                        socioStrictIB.setVisibility(View.VISIBLE);
                        socioStrictB.setVisibility(View.VISIBLE);
                    }



                }catch (JSONException | NullPointerException e){
                }
                // The response can arrive after the fragment is detached, so the tooltip is shown
                // only while attached, and the AppController flag is cleared so it appears once
                // until set again.
                if (isAdded() && getActivity() != null && ((AppController) getActivity().getApplicationContext()).isToolTipPrefrence) {
                    preferenceToolTipActive();
                    ((AppController) getActivity().getApplicationContext()).isToolTipPrefrence = false;
                }
            }

            @Override
            public void onSuccess(JSONArray result) {}
            // On error the labels keep whatever they showed before; only the spinner is removed.
            @Override
            public void onError(VolleyError error) {
                if (pd != null && pd.isShowing()){
                    pd.dismiss();
                }
            }
        });
    }
    /**
     * Fixed label text plus the strict state on an explicit button; used for the multi-value
     * managed-by case.
     */
    private void setPrefsLabelCustom(TextView textView,Button button,boolean strict,String labels){
        textView.setText(labels);
        setButtonStrictOnOff(button,strict);
    }
    /**
     * button may be null for rows without a strict toggle; the label always gets the "doesn't
     * matter" string.
     */
    private void setDoesNotMatter(TextView textView,Button button){
        textView.setText(R.string.doesnmatter);

        if (button != null) {
            button.setSelected(false);
            button.setText(R.string.off);
        }
    }
    /**
     * Merges ideal and acceptable into a TreeSet, which sorts them and drops duplicates, joins at
     * most five with ", ", cuts the text down, then updates the strict toggle chosen by the
     * label's view id. Labels without a toggle fall to default. A null set makes addAll throw
     * NullPointerException, which ApiCall's catch absorbs.
     */
    public void setPrefsLabel(TextView textView, Set<String> ideal, Set<String> acceptable, boolean strict) {
        String labels = "";
        Set<String> set = new TreeSet<>();
        set.addAll(ideal);
        set.addAll(acceptable);

        // The break at index 4 caps the label at five items, however large the merged set is.
        for (int i = 0; i < set.size(); i++) {
            if (i!= 0)
                labels = labels + ", ";
            labels = labels + set.toArray()[i];
            if (i == 4) {
                break;
            }

        }
        // Example: ideal {"Never married"} and acceptable {"Divorced","Awaiting divorce"} sort
        // into "Awaiting divorce, Divorced, Never married" (41 characters), which becomes
        // "Awaiting divorce, Di...".
        if (labels.length() > 21)
            labels = labels.substring(0, 20) + "...";
        textView.setText(labels);
        // Maps each label's view id to its strict toggle; a new row with a toggle needs a case
        // here, or its button never reflects the strict flag.
        switch (textView.getId()) {
            case R.id.maritalStatusId:
                setButtonStrictOnOff(maritalB,strict);
                break;
            case R.id.religiousPreference:
                setButtonStrictOnOff(religiousB,strict);
                break;
            case R.id.foodPreference:
                setButtonStrictOnOff(foodApproachB,strict);
                break;
            case R.id.smokingPreference:
                setButtonStrictOnOff(smokingB,strict);
                break;
            case R.id.drinkingPreference:
                setButtonStrictOnOff(drinkingB,strict);
                break;
            case R.id.profileManagedId:
                setButtonStrictOnOff(profileManagedBT,strict);
                break;
            case R.id.degreePreference:
                setButtonStrictOnOff(degreeStrictB,strict);
                break;
            case R.id.occupationPreference:

                setButtonStrictOnOff(occupationStrictB,strict);
                break;
            case R.id.socioPreference:
                setButtonStrictOnOff(socioStrictB,strict);
                break;
            case R.id.languagePreference:

                setButtonStrictOnOff(languageB,strict);
                break;

            default:
                break;
        }
    }
    /**
     * caseId chooses the format: 1 age range, 2 height range, 3 location list, 4 language list, 5
     * minimum education. Cases 3 and 4 read the two lists and cases 1, 2 and 5 the low/high
     * strings; only 2 to 5 update a strict toggle.
     */
    public void setPrefsLabelExtra(TextView textView, int caseId, ArrayList<HashMap<String, String>> idealList,ArrayList<HashMap<String, String>> acceptableList, String low, String high, boolean isStrict) {
        String label = "";
        switch (caseId) {
            // No truncation and no toggle update for age; ageB stays as defineId left it.
            case 1:
                label = low + "-" + high + " years";
                textView.setText(label);
                break;
            case 2:
                // A null low leaves label empty, so the height text is cleared.
                if (low != null) {
                    label = PreferenceOptions.getHeightOptionsoptions(low.trim(), high);
                }
                if (label.length() > 28) {
                    label = label.substring(0, 27) + "...";
                }
                textView.setText(label);
                setButtonStrictOnOff(heightB,isStrict);
                break;
            // Each entry contributes its city, else its state, else its country, skipping any
            // whose value is the text "null"; an entry with none of them adds nothing but its
            // separator. Ideal takes at most five entries.
            case 3:
                for (int i = 0; i < idealList.size(); i++) {
                    if (i != 0)
                        label = label + ", ";
                    if (idealList.get(i).containsKey("city") && !idealList.get(i).get("city").equals("null")) {
                        label = label + idealList.get(i).get("city").trim();
                    }
                    else if (idealList.get(i).containsKey("state") && !idealList.get(i).get("state").equals("null")) {
                        label = label + idealList.get(i).get("state").trim();
                    }
                    else if (idealList.get(i).containsKey("country") && !idealList.get(i).get("country").equals("null")) {
                        label = label + idealList.get(i).get("country").trim();
                    }
                    if (i == 4) {
                        break;
                    }

                }
                // Acceptable entries are appended only while the label is shorter than 21
                // characters, and a separator is added only when the label already has more than
                // one character. Example: ideal [Pune] plus acceptable [Mumbai, Delhi] gives
                // "Pune, Mumbai, Delhi" (19 characters), which needs no cut.
                for (int i = 0; label.length() < 21 && i < acceptableList.size(); i++) {
                    if (label.length() > 1)
                        label = label + ", ";
                    if (acceptableList.get(i).containsKey("city") && !acceptableList.get(i).get("city").equals("null")) {
                        label = label + acceptableList.get(i).get("city").trim();
                    }
                    else if (acceptableList.get(i).containsKey("state") && !acceptableList.get(i).get("state").equals("null")) {
                        label = label + acceptableList.get(i).get("state").trim();
                    }
                    else if (acceptableList.get(i).containsKey("country") && !acceptableList.get(i).get("country").equals("null")) {
                        label = label + acceptableList.get(i).get("country").trim();
                    }
                    if (i == 4) {
                        break;
                    }

                }
                // Anything over 21 characters is cut to the first 20 plus "...".
                if (label.length() > 21)
                    label = label.substring(0, 20) + "...";
                textView.setText(label);
                setButtonStrictOnOff(locationB,isStrict);
                break;
            // Same pattern as location, reading the LANGUAGE key of each map; ApiCall draws the
            // language row through setPrefsLabel instead of this case.
            case 4:
                for (int i = 0; i < idealList.size(); i++) {
                    if (i != 0)
                        label = label + ", ";
                    if (idealList.get(i).containsKey(LANGUAGE)) {
                        label = label + idealList.get(i).get(LANGUAGE).trim();

                    }
                    if (i == 4) {
                        break;
                    }
                }

                for (int i = 0; label.length() < 21 && i < acceptableList.size(); i++) {
                    if (label.length() > 1)
                        label = label + ", ";
                    if (acceptableList.get(i).containsKey(LANGUAGE)) {
                        label = label + acceptableList.get(i).get(LANGUAGE).trim();
                    }
                    if (i == 4) {
                        break;
                    }
                }
                if (label.length() > 21)
                    label = label.substring(0, 20) + "...";
                textView.setText(label);
                setButtonStrictOnOff(languageB,isStrict);
                break;
            // Example: "Bachelors" and "Masters" become "Bachelors,Masters" (17 characters), shown
            // in full.
            case 5:
                label = low + "," + high;
                if (label.length() > 21)
                    label = label.substring(0, 20) + "...";
                textView.setText(label);
                setButtonStrictOnOff(eduLevelB,isStrict);
                break;
            default:
                break;
        }
    }


    /**
     * Marks item 2 active in the host's bottom container (any failure there is only printed), then
     * shows pd and refetches, so labels edited on a detail screen are current when the user
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MainLandingActivity) getActivity()).mainContainerFragment.makeItemActive(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(pd!= null && !pd.isShowing()){
            pd.show();
        }
        ApiCall();
    }

    /**
     * Same key mapping as onClick's strict-toggle cases, but viewId is left unchanged, so callback
     * logs an event for whatever toggle viewId last named.
     */
    public void setStrict(View view){
        switch (view.getId()){
            case R.id.maritalB:
                saveStrictPrefs(MARITAL);
                break;
            case R.id.heightB:
                saveStrictPrefs(HEIGHT);
                break;
            case R.id.locationB:
                saveStrictPrefs(LOCATION);
                break;
            case R.id.eduLevelB:
                saveStrictPrefs(EDU_LEVEL);
                break;
            case R.id.languageB:
                saveStrictPrefs(LANGUAGE);
                break;
            case R.id.religiousB:
                saveStrictPrefs(RELIGIOUS);
                break;
            case R.id.foodApproachB:
                saveStrictPrefs(FOOD_HABIT);
                break;
            case R.id.smokingB:
                saveStrictPrefs(SMOKING);
                break;
            case R.id.drinkingB:
                saveStrictPrefs(DRINKING);
                break;
        }
    }

    /**
     * Flips one preference's strict flag by resending its stored values with !strict: importance
     * is 50 when the filter is currently strict (turning off) and 100 when turning it on. Example:
     * maritalPrefs.strict false gives importance 100 and strict true. With no stored preference it
     * opens the detail screen so one can be created first; HEIGHT and WITH_PHOTO do nothing in
     * that case.
     */
    public void saveStrictPrefs(String type){
       Set<String> ideal;
       Set<String> acceptable;
       int importance;
        switch (type)
        {
            case MARITAL:
                if (PreferenceModel.maritalPrefs != null){
                    importance =PreferenceModel.maritalPrefs.strict? 50 :100;
                    // The stored sets are copied into new HashSets, so PreferencesAPI does not
                    // receive PreferenceModel's own collections.
                    ideal = new HashSet<>(PreferenceModel.maritalPrefs.ideal);
                    acceptable = new HashSet<>(PreferenceModel.maritalPrefs.acceptable);
                    preferencesAPI.saveData(getActivity(),1,type,importance,ideal,acceptable,!PreferenceModel.maritalPrefs.strict);
                }
                else {
                    Intent intent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                    intent.putExtra(TYPE,MARITAL);
                    startActivity(intent);
                }
                break;
            // Height keeps its values in maps, so it goes through savePrefsData with the map
            // arguments and null lists.
            case HEIGHT:
                if (PreferenceModel.heightPrefs != null){
                    importance =PreferenceModel.heightPrefs.strict? 50 :100;
                    HashMap<String, Object> idealMap = new HashMap<>(PreferenceModel.heightPrefs.ideal);
                    HashMap<String, Object> acceptableMap  = new HashMap<>(PreferenceModel.heightPrefs.acceptable);
                    preferencesAPI.savePrefsData(getActivity(),1,type,importance,idealMap,acceptableMap,null,null,!PreferenceModel.heightPrefs.strict);
                }
                break;
            // Location goes through savePrefsData with lists copied entry by entry; the HashMaps
            // themselves are the same objects as in PreferenceModel.
            case LOCATION:
                if (PreferenceModel.locationPrefs != null) {
                    importance = PreferenceModel.locationPrefs.strict ? 50 : 100;
                    ArrayList<HashMap<String, String>> idealList = new ArrayList<>();
                    ArrayList<HashMap<String, String>> acceptableList = new ArrayList<>();
                    for (HashMap<String, String> a : PreferenceModel.locationPrefs.ideal) {
                        idealList.add(a);
                    }
                    for (HashMap<String, String> a : PreferenceModel.locationPrefs.acceptable) {
                        acceptableList.add(a);
                    }
                    preferencesAPI.savePrefsData(getActivity(), 1, type, importance, null, null, idealList, acceptableList, !PreferenceModel.locationPrefs.strict);
                }
                else {
                    Intent intent = new Intent(getActivity(), LocationPrefsDetailActivity.class);
                    intent.putExtra(TYPE,LOCATION);
                    startActivity(intent);
                }
                break;
            // Minimum education stores single strings, so each is wrapped in a one-element set to
            // fit saveData.
            case EDU_LEVEL:
                if (PreferenceModel.edulevelPrefs != null) {
                    importance = PreferenceModel.edulevelPrefs.strict ? 50 : 100;
                    ideal = new HashSet<>();
                    acceptable = new HashSet<>();
                     ideal.add(PreferenceModel.edulevelPrefs.ideal);
                    acceptable.add(PreferenceModel.edulevelPrefs.acceptable);
                    preferencesAPI.saveData(getActivity(), 1, type,importance, ideal, acceptable,!PreferenceModel.edulevelPrefs.strict);
                }

                else{
                    Intent intent = new Intent(getActivity(), EduLevelPrefsActivity.class);
                    intent.putExtra(TYPE,EDU_LEVEL);
                    startActivity(intent);
                }
                break;
            case DEGREE:
                if(PreferenceModel.degreesPrefs != null){
                    importance = PreferenceModel.degreesPrefs.strict ? 50 : 100;
                       ideal = new HashSet<>();
                    acceptable = new HashSet<>();
                    ideal.addAll(PreferenceModel.degreesPrefs.ideal);
                    acceptable.addAll(PreferenceModel.degreesPrefs.acceptable);
                    preferencesAPI.saveData(getActivity(), 1, type,importance, ideal, acceptable,!PreferenceModel.degreesPrefs.strict);
                }
                else{
                    Intent intent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                    intent.putExtra(TYPE,DEGREE);
                    startActivity(intent);
                }
                break;
            case OCCUPATION:
                if (PreferenceModel.occupationPrefs != null) {
                    importance = PreferenceModel.occupationPrefs.strict ? 50 : 100;
                      ideal = new HashSet<>();
                     acceptable = new HashSet<>();
                    ideal.addAll(PreferenceModel.occupationPrefs.ideal);
                    acceptable.addAll(PreferenceModel.occupationPrefs.acceptable);
                    preferencesAPI.saveData(getActivity(), 1, type,importance, ideal, acceptable,!PreferenceModel.occupationPrefs.strict);
                }
                else {
                    Intent intent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                    intent.putExtra(TYPE, OCCUPATION);
                    startActivity(intent);
                }
                break;
            case SOCIO_STATUS:
                if (PreferenceModel.socieoeconomicPrefs != null) {
                    importance = PreferenceModel.socieoeconomicPrefs.strict ? 50 : 100;
                      ideal = new HashSet<>();
                     acceptable = new HashSet<>();
                    ideal.addAll(PreferenceModel.socieoeconomicPrefs.ideal);
                    acceptable.addAll(PreferenceModel.socieoeconomicPrefs.acceptable);
                    preferencesAPI.saveData(getActivity(), 1, type,importance, ideal, acceptable,!PreferenceModel.socieoeconomicPrefs.strict);
                }
                else {
                    Intent intent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                    intent.putExtra(TYPE, SOCIO_STATUS);
                    startActivity(intent);
                }
                break;
            // The photo filter sends importance 0 and no value sets, only the flipped strict flag.
            case WITH_PHOTO:
                if (PreferenceModel.withPhotoPref != null){
                    Log.e("WITH PHOTO",""+PreferenceModel.withPhotoPref.strict);
                    preferencesAPI.saveData(getActivity(),1,type,0,null,null,!PreferenceModel.withPhotoPref.strict);
                }
                break;
            // With no stored managed-by preference, the choice dialog is opened so the user can
            // pick one before any strict flag exists.
            case MANAGED_BY:
                if (PreferenceModel.managedPref != null) {
                    importance = PreferenceModel.managedPref.strict ? 50 : 100;
                    ideal = new HashSet<>(PreferenceModel.managedPref.ideal);
                    acceptable = new HashSet<>(PreferenceModel.managedPref.acceptable);
                    preferencesAPI.saveData(getActivity(), 1, type, importance, ideal, acceptable, !PreferenceModel.managedPref.strict);
                }
                else {
                    createDialog();
                }
                break;
            case LANGUAGE:
                if (PreferenceModel.languagePrefs != null) {
                    importance = PreferenceModel.languagePrefs.strict ? 50 : 100;
                    ideal = new HashSet<>(PreferenceModel.languagePrefs.ideal);
                    acceptable = new HashSet<>(PreferenceModel.languagePrefs.acceptable);
                    preferencesAPI.saveData(getActivity(), 1, type, importance, ideal, acceptable,!PreferenceModel.languagePrefs.strict);
                }
                else {
                    Intent intent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                    // Uses type directly, which equals LANGUAGE in this case.
                    intent.putExtra(TYPE, type);
                    startActivity(intent);
                }
                break;
            case SMOKING:
                if (PreferenceModel.smokingPrefs != null){
                    importance =PreferenceModel.smokingPrefs.strict? 50 :100;
                    ideal = new HashSet<>(PreferenceModel.smokingPrefs.ideal);
                    acceptable = new HashSet<>(PreferenceModel.smokingPrefs.acceptable);
                    preferencesAPI.saveData(getActivity(),1,type,importance,ideal,acceptable,!PreferenceModel.smokingPrefs.strict);
                }
                else {
                    Intent intent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                    intent.putExtra(TYPE,SMOKING);
                    startActivity(intent);
                }
                break;
            case DRINKING:
                if (PreferenceModel.drinkingPrefs != null){
                    importance =PreferenceModel.drinkingPrefs.strict? 50 :100;
                    ideal = new HashSet<>(PreferenceModel.drinkingPrefs.ideal);
                    acceptable = new HashSet<>(PreferenceModel.drinkingPrefs.acceptable);
                    preferencesAPI.saveData(getActivity(),1,type,importance,ideal,acceptable,!PreferenceModel.drinkingPrefs.strict);
                }
                else {
                    Intent intent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                    intent.putExtra(TYPE,DRINKING);
                    startActivity(intent);
                }
                break;
            case FOOD_HABIT:
                if (PreferenceModel.foodapproachPrefs != null){
                    importance =PreferenceModel.foodapproachPrefs.strict? 50 :100;
                    ideal = new HashSet<>(PreferenceModel.foodapproachPrefs.ideal);
                    acceptable = new HashSet<>(PreferenceModel.foodapproachPrefs.acceptable);
                    preferencesAPI.saveData(getActivity(),1,type,importance,ideal,acceptable,!PreferenceModel.foodapproachPrefs.strict);
                }
                else {
                    Intent intent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                    intent.putExtra(TYPE,FOOD_HABIT);
                    startActivity(intent);
                }
                break;
            case RELIGIOUS:
                if (PreferenceModel.religionPrefs != null){
                    importance =PreferenceModel.religionPrefs.strict? 50 :100;
                    ideal = new HashSet<>(PreferenceModel.religionPrefs.ideal);
                    acceptable = new HashSet<>(PreferenceModel.religionPrefs.acceptable);
                    preferencesAPI.saveData(getActivity(),1,type,importance,ideal,acceptable,!PreferenceModel.religionPrefs.strict);
                }
                else {
                    Intent intent = new Intent(getActivity(), CommonPrefsDetailActivity.class);
                    intent.putExtra(TYPE,RELIGIOUS);
                    startActivity(intent);
                }
                break;
        }

    }
    /**
     * Sets both the "on"/"off" text and the selected state, which drives the button's selected
     * look; button must not be null.
     */
    private void setButtonStrictOnOff(Button button,boolean isStrict){
        if (isStrict) {
            button.setText(R.string.on);
            button.setSelected(true);
        } else {
            button.setText(R.string.off);
            button.setSelected(false);
        }
    }

    /**
     * Result of a PreferencesAPI save. Nothing runs once the fragment has no activity. On success
     * the change flags are set, an analytics event named from viewId is logged, and the labels are
     * refetched; on failure a short toast asks the user to retry.
     */
    @Override
    public void callback(boolean success) {
        if (getActivity() != null){
            if (success){
                isPrefsChangeInSession = true;
                ((MainLandingActivity) getActivity()).isPrefsModified = true;
                switch (viewId){
                    case R.id.maritalB:
                       // "on" or "off" is chosen from PreferenceModel's strict flag as it reads at
                       // the moment this callback runs.
                       if (PreferenceModel.maritalPrefs != null && PreferenceModel.maritalPrefs.strict == true){
                           EventTracker.logEvent("Marital filter edited on");
                       }
                       else{
                           EventTracker.logEvent("Marital filter edited off");
                       }
                        break;
                    case R.id.locationB:
                        if (PreferenceModel.locationPrefs != null && PreferenceModel.locationPrefs.strict == true){
                            EventTracker.logEvent("Location filter edited on");
                        }
                        else{
                            EventTracker.logEvent("Location filter edited off");
                        }
                        break;
                    case R.id.heightB:
                        if (PreferenceModel.heightPrefs != null && PreferenceModel.heightPrefs.strict == true){
                            EventTracker.logEvent("Height filter edited on");
                        }
                        else{
                            EventTracker.logEvent("Height filter edited off");
                        }
                        break;
                    case R.id.eduLevelB:
                        if (PreferenceModel.edulevelPrefs != null && PreferenceModel.edulevelPrefs.strict == true){
                            EventTracker.logEvent("MinEducation filter edited on");
                        }
                        else{
                            EventTracker.logEvent("MinEducation filter edited off");
                        }
                        break;
                    case R.id.languageB:
                        if (PreferenceModel.languagePrefs != null && PreferenceModel.languagePrefs.strict == true){
                            EventTracker.logEvent("Language filter edited on");
                        }
                        else{
                            EventTracker.logEvent("Language filter edited off");
                        }
                        break;
                    case R.id.religiousB:
                        if (PreferenceModel.religionPrefs != null && PreferenceModel.religionPrefs.strict == true){
                            EventTracker.logEvent("Religion filter edited on");
                        }
                        else{
                            EventTracker.logEvent("Religion filter edited off");
                        }
                        break;
                    case R.id.foodApproachB:
                        if (PreferenceModel.foodapproachPrefs != null && PreferenceModel.foodapproachPrefs.strict == true){
                            EventTracker.logEvent("FoodApproach filter edited on");
                        }
                        else{
                            EventTracker.logEvent("FoodApproach filter edited off");
                        }
                        break;
                    case R.id.smokingB:
                        if (PreferenceModel.smokingPrefs != null && PreferenceModel.smokingPrefs.strict == true){
                            EventTracker.logEvent("Smoking filter edited on");
                        }
                        else{
                            EventTracker.logEvent("Smoking filter edited off");
                        }
                        break;
                    case R.id.drinkingB:
                        if (PreferenceModel.drinkingPrefs != null && PreferenceModel.drinkingPrefs.strict == true){
                            EventTracker.logEvent("Drinking filter edited on");
                        }
                        else{
                            EventTracker.logEvent("Drinking filter edited off");
                        }
                        break;
                    // The managed-by event is logged only when viewId is the toggle; a save
                    // started from the dialog's Save keeps whatever viewId held before.
                    case R.id.profileManagedB:
                        if (PreferenceModel.managedPref != null && PreferenceModel.managedPref.strict == true){
                            EventTracker.logEvent("ManagedBy filter edited on");
                        }
                        else{
                            EventTracker.logEvent("ManagedBy filter edited off");
                        }
                        break;
                    case R.id.profilePhotoB:
                        if (PreferenceModel.withPhotoPref != null && PreferenceModel.withPhotoPref.strict == true){
                            EventTracker.logEvent("WithPhotos filter edited on");
                        }
                        else{
                            EventTracker.logEvent("WithPhotos filter edited off");
                        }
                        break;
                    case R.id.socioStrictB:
                        if (PreferenceModel.socieoeconomicPrefs != null && PreferenceModel.socieoeconomicPrefs.strict == true){
                            EventTracker.logEvent("SocioEconomic filter edited on");
                        }
                        else{
                            EventTracker.logEvent("SocioEconomic filter edited off");
                        }
                        break;
                    case R.id.occupationStrictB:
                        if (PreferenceModel.occupationPrefs != null && PreferenceModel.occupationPrefs.strict == true){
                            EventTracker.logEvent("Occupation filter edited on");
                        }
                        else{
                            EventTracker.logEvent("Occupation filter edited off");
                        }
                        break;
                    case R.id.degreeStrictB:

                        if (PreferenceModel.degreesPrefs != null && PreferenceModel.degreesPrefs.strict == true){
                            EventTracker.logEvent("Degree filter edited on");
                        }
                        else{
                            EventTracker.logEvent("Degree filter edited off");
                        }

                        break;
                }

                // Shows pd again and refetches so the toggle and label reflect the saved state.
                if(pd!= null && !pd.isShowing()){
                    pd.show();
                }
                ApiCall();

            }
            else {
                if (getActivity() != null){
                    Toast.makeText(getActivity(),"Error, Try again",Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
    /**
     * POSTs an empty body to the profile-completed URL with the token and opens
     * DesiredPartnerActivity when the string response arrives; the other callbacks, including
     * onError, do nothing. The returned dialog is kept in apiPd for onDestroy.
     */
    public void saveData(View view){

        apiPd = ServerAPI.StringRequest(getActivity().getApplicationContext(), Request.Method.POST, JodiUrl.getProfileCompleted(), "", token,true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {

                Log.e("Response",result);
                startActivity(new Intent(getActivity(),DesiredPartnerActivity.class));


            }

            @Override
            public void onSuccess(JSONObject result) {

            }
            @Override
            public void onSuccess(JSONArray result) {

            }
            @Override
            public void onError(VolleyError error) {

            }
        });

    }
    /**
     * Dismisses every dialog this fragment may still have open, since a dialog left showing after
     * its activity goes away leaks its window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        if(planDialog!= null && planDialog.isShowing()){
            planDialog.dismiss();
        }
        if(apiPd != null && apiPd.isShowing())
            apiPd.dismiss();

    }
    /**
     * "Doesn't matter" saves a null ideal, not strict, weight 50. "Self" saves {"Self"}, strict,
     * weight 100. "Other" saves all seven otherData values, strict, weight 100, which the next
     * ApiCall shows as "Family member/Friend". Acceptable is always null.
     */
    public void saveProfileManagedBy(){
        Set<String> ideal = new HashSet<>();
        boolean isStrict;
        int scoreWeight;

        if ("Doesn't matter".equals(managedByAns)){
            ideal = null;
            isStrict = false;
            scoreWeight = 50;

        }
        else{
            isStrict = true;
            scoreWeight = 100;

            if ("Other".equals(managedByAns)){
                for (String s : otherData) {
                    ideal.add(s);

                }
            }
            else
                ideal.add(managedByAns);
        }
        preferencesAPI.saveData(getActivity(),1,MANAGED_BY,scoreWeight,ideal,null,isStrict);

    }

    /**
     * Shows a one-off tap-target tooltip anchored on maritalB, using the age tooltip strings and
     * the two bundled fonts; tapping the target only runs the library's default handling.
     */
    public void preferenceToolTipActive(){



        Typeface titleFont = ResourcesCompat.getFont(getActivity(), R.font.oswald_regular);
        Typeface descFont = ResourcesCompat.getFont(getActivity(), R.font.opensans_light);




        // The tooltip is attached to the activity, so it needs the fragment attached; ApiCall
        // checks isAdded before calling here.
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(view.findViewById(R.id.maritalB), getResources().getString(R.string.tooltip_title_for_age),
                        getResources().getString(R.string.tooltip_description_for_age))
                        .outerCircleColor(R.color.JodiLighterBlue)
                        .outerCircleAlpha(0.96f)
                        .targetCircleColor(R.color.white)
                        .titleTextSize(22)
                        .titleTextColor(R.color.textblackcolor)
                        .descriptionTextSize(14)
                        .descriptionTextColor(R.color.textblackcolor).titleTypeface(titleFont)
                        .descriptionTypeface(descFont)
                        .drawShadow(true)   // Whether to draw a drop shadow or not
                        .cancelable(true)  // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)
                        .transparentTarget(true)
                        .targetRadius(40)
                ,new TapTargetView.Listener(){
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);

                    }
                });

    }

}
