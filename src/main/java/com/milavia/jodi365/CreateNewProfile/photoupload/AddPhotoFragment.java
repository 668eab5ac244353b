/*
 * Shows the user's profile photos in a grid during photo upload and sends each tap to the next
 * screen. The last cell, or the single add button when there are no photos, opens
 * PhotoSelectFromFragment; a photo cell opens ProfilePhotoFragment for that photo. The photo list
 * comes from ProfileData.images, and imgSlot tracks which of the slot numbers 1 to 8 are still
 * free, so the host PhotoUploadActivity can be told where a new photo goes. The host's
 * imgEditedOrCanceled flag is set here before leaving for the picker, and on return it decides
 * whether the adapter is notified. Next, or Skip in the dialog, saves question 41 through
 * SummaryAPI, and its callback opens video verification on success.
 */
package com.milavia.jodi365.CreateNewProfile.photoupload;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.video_verification.VideoVerificationActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CustomTypefaceSpan;
import com.milavia.jodi365.helper.ExpandableHeightGridView;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.helper.SummaryAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MyCallBack so SummaryAPI can report the result of saveData back through callback.
 */
public class AddPhotoFragment extends Fragment implements View.OnClickListener, MyCallBack {

    // View
    View view;
    Button nextBtn;
    TextView bounceTV;

    //Gridview
    ExpandableHeightGridView gridView;
    ImageAdapter imageAdapter;

    //Button
    ImageButton singleAddBtn;
    LinearLayout btnLL;

    // Intent data
    String fromActivity = "";
    /**
     * Bundle key and value handed to ProfilePhotoFragment along with the tapped position.
     */
    String FROM = "from";
    String ADD_PHOTO = "addPhoto";

    //Photo Arraylist
    List<Map<String, Object>> imgData;
    /**
     * Free slot numbers, kept in ascending order: filled with 1 to 8 in onCreateView and only ever
     * pruned, so index 0 is always the lowest free slot.
     */
    ArrayList<Integer> imgSlot;

    //Skip dialog and buttons
    Dialog skipDialog;
    TextView skipPhoto;
    TextView addPhoto;

    private String token = "";

    private ImageView helpAddphotoIV;

    /**
     * Question number passed to SummaryAPI.saveData when the user moves on from this step.
     */
    public static final int QUESTION_NO = 41;

    private SummaryAPI summaryAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.grid_layout, container, false);
        // The session token from AppController authorises the SummaryAPI save.
        AppController controller = (AppController) getActivity().getApplication();
        token = controller.getToken();
        summaryAPI = new SummaryAPI(this, token);
        // The adapter builds its own copy of ProfileData.images, sorted by slot, with an add cell
        // appended, so grid positions follow the adapter's order and not imgData's.
        imageAdapter = new ImageAdapter(getActivity(), false);
        gridView = (ExpandableHeightGridView) view.findViewById(R.id.grid_view);
        nextBtn = (Button) view.findViewById(R.id.nextBtn);
        bounceTV = (TextView) view.findViewById(R.id.bounce);
        // imgData refers to the shared ProfileData.images list itself; a null list is swapped for
        // an empty one so the size checks below work.
        imgData = ProfileData.images;
        if (imgData == null) {
            imgData = new ArrayList<Map<String, Object>>();
        }
        imgSlot = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8));
        singleAddBtn = (ImageButton) view.findViewById(R.id.singleAddBtn);
        btnLL = (LinearLayout) view.findViewById(R.id.btnLL);
        nextBtn.setOnClickListener(this);

        // Looked up in the activity's layout rather than this fragment's view, so the help icon
        // sits outside the fragment.
        helpAddphotoIV = (ImageView) getActivity().findViewById(R.id.helpphotouplode);
        helpAddphotoIV.setOnClickListener(this);

        // ----- show the grid when there are images, otherwise only the single add button ----- //
        if (imgData.size() > 0) {

            nextBtn.setVisibility(View.VISIBLE);
            gridView.setAdapter(imageAdapter);

            // ----- refresh the adapter only if no image was edited or canceled ----- //
            if (!((PhotoUploadActivity) getActivity()).imgEditedOrCanceled) {
                // Both branches remove the used slots from imgSlot; only true also notifies the
                // adapter.
                setImageAdapterFromImageData(true);
            } else {
                setImageAdapterFromImageData(false);
            }
        } else {
            nextBtn.setVisibility(View.GONE);
            singleAddBtn.setVisibility(View.VISIBLE);
            singleAddBtn.setImageResource(R.drawable.ic_add_photo_rect_btn);
            singleAddBtn.setOnClickListener(this);
        }

        // ----- hide the skip option unless sign up is still pending ----- //
        if (!ProfileData.issignuppending.equals("true")) {
            // Compared against the string "true", so any other value hides the skip buttons.
            btnLL.setVisibility(View.GONE);
        } else {
            btnLL.setVisibility(View.VISIBLE);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int
                    position, long id) {

                // The lowest free slot is handed to the activity before the tap is handled; when
                // all 8 slots are taken, no call is made and the activity keeps its previous slot.
                if (imgSlot.size() > 0) {
                    ((PhotoUploadActivity) getActivity()).setSlotNumber(imgSlot.get(0));
                }

                // This position is the add cell the adapter appends after the photos. For example,
                // with 3 photos the cells are 0 to 2 and the add cell is 3. With 8 photos there is
                // no add cell, so this never matches.
                if (position == imgData.size()) {

                    ((PhotoUploadActivity) getActivity()).imgEditedOrCanceled = true;

                    PhotoSelectFromFragment phfrag = new PhotoSelectFromFragment();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    // Replace whatever is in the fragment_container view with this fragment,
                    // and add the transaction to the back stack
                    ft.replace(R.id.photoUploadSection, phfrag);
                    ft.addToBackStack(phfrag.getClass().getName());
                    // Unlike commit, this does not throw if the activity state has already been
                    // saved; the back stack entry lets Back return to the grid.
                    ft.commitAllowingStateLoss();

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(FROM, ADD_PHOTO);
                    // Passed one-based, so the first cell sends pos 1.
                    bundle.putInt("pos", position + 1);
                    ProfilePhotoFragment ppfrag = new ProfilePhotoFragment();
                    // The grid shows the adapter's copy sorted by slot, so the tapped photo comes from it.
                    ((PhotoUploadActivity) getActivity()).setEditableImg((Map<String, Object>) imageAdapter.getItem(position));

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    // Replace whatever is in the fragment_container view with this fragment,
                    // and add the transaction to the back stack
                    ft.replace(R.id.photoUploadSection, ppfrag);
                    // Setting arguments after replace still works because the transaction only
                    // runs once it is committed.
                    ppfrag.setArguments(bundle);
                    ft.addToBackStack(ppfrag.getClass().getName());
                    ft.commit();

                }
            }
        });

        // ----- controlling the skip dialog ----- //
        skipDialog = new Dialog(getActivity(), R.style.LargeDialog);
        skipDialog.setContentView(R.layout.dialog_skip_photo);

        // Both dialog buttons route to this fragment's onClick, where they fall through into the
        // Next and add actions.
        skipPhoto = (TextView) skipDialog.findViewById(R.id.skipPhoto);
        addPhoto = (TextView) skipDialog.findViewById(R.id.addPhoto);

        skipPhoto.setOnClickListener(this);
        addPhoto.setOnClickListener(this);
        EventTracker.logEvent("Photo upload visited");

        // ----- bold font for the first six characters of the benefits text ----- //
        Typeface textTypeBold = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.opensans_bold),
                Typeface.NORMAL);
        // The span covers characters 0 to 5, so the string resource must be at least six
        // characters long or setSpan throws.
        SpannableString jodiTitleText = new SpannableString(getResources().getString(R.string.photoBenifit2));
        jodiTitleText.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf", textTypeBold), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets clickable spans in the text react to taps.
        bounceTV.setMovementMethod(LinkMovementMethod.getInstance());
        bounceTV.setText(jodiTitleText);

        return view;
    }

    /**
     * Removes from imgSlot every slot number already used by a photo in imgData, so imgSlot.get(0)
     * becomes the lowest free slot. For example, photos in slots 1 and 3 leave 2, 4, 5, 6, 7, 8.
     * Numbers that are not present, or that repeat, are skipped through the indexOf check. When
     * changeAdapter is true the adapter is notified once per photo. The method also sorts
     * ProfileData.slotArray in place.
     */
    public synchronized void setImageAdapterFromImageData(boolean changeAdapter) {
        Arrays.sort(ProfileData.slotArray);
        for (int i = 0; imgData != null && i < imgData.size(); i++) {
            int sloNum = Integer.parseInt(imgData.get(i).get("slotnumber").toString());
            // indexOf takes an Object, so sloNum is boxed and matched by value, while remove below
            // takes an int and removes by index.
            int removeSlotpos = imgSlot.indexOf(sloNum);
            if (removeSlotpos >= 0) {
                imgSlot.remove(removeSlotpos);
            }
            if (changeAdapter) {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    // ----- Click listner of all view ----- //
    @Override
    public void onClick(View view) {
        // Skip has no break and falls into the Next case, and Add falls into the single add case,
        // so each dialog button dismisses the dialog and then runs that action.
        switch (view.getId()) {
            case R.id.skipPhoto:
                EventTracker.logEvent("Photo upload skipped");
                skipDialog.dismiss();
            case R.id.nextBtn:
                // Saves question 41; the outcome arrives later through callback.
                summaryAPI.saveData(getContext(), QUESTION_NO);
                break;
            case R.id.addPhoto:
                skipDialog.dismiss();
            // This path always targets slot 1 and sets the activity flag, so on return the grid
            // prunes slots without notifying the adapter.
            case R.id.singleAddBtn:
                ((PhotoUploadActivity) getActivity()).setSlotNumber(1);
                ((PhotoUploadActivity) getActivity()).imgEditedOrCanceled = true;

                PhotoSelectFromFragment phfrag = new PhotoSelectFromFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Replace whatever is in the fragment_container view with this fragment,
                // and add the transaction to the back stack
                ft.replace(R.id.photoUploadSection, phfrag);
                ft.addToBackStack(phfrag.getClass().getName());
                ft.commit();
                break;

            case R.id.helpphotouplode:
                AppController appController = (AppController) getActivity().getApplicationContext();
                // Records the onboarding source in AppController before ContactUsActivity is
                // opened with from set to 12.
                appController.onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 49);

                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts an empty body with the current token to the mark-as-completed endpoint. A string reply
     * of exactly "true" logs the completion event and refreshes the user's own profile data; any
     * other string shows a retry toast. JSON replies and errors are ignored.
     */
    private void profileMarkAsCompleted() {
        String token = ((AppController) getActivity().getApplicationContext()).getToken();

        ServerAPI.StringRequest(getActivity(), Request.Method.POST, JodiUrl.setProfileMarkAsCompleted(), "",
                token, false, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(String returnResult) throws JSONException {
                        System.out.println(returnResult);
                        if (returnResult.equals("true")) {

                            // A failure while logging is caught so it cannot stop the profile
                            // refresh below.
                            try {
                                ((AppController) getActivity().getApplicationContext()).logEvent("app_profile_completed",
                                        ProfileData.email, ProfileData.userid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            CommonMethods.updateOwnProfileData(getActivity(), 10);
                        } else {
                            Toast.makeText(getActivity(), "Error, Try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject returnResult) {

                    }

                    @Override
                    public void onSuccess(JSONArray returnResult) {

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
    }

    @Override
    public void callback(boolean isSucesses) {
        // Acts only while the fragment is still attached, because getContext and startActivity
        // need the host activity.
        if (getActivity() != null)
            if (isSucesses) {

                Intent verifok = new Intent(getContext(), VideoVerificationActivity.class);

                startActivity(verifok);

            } else {
                Toast.makeText(getContext(), "Error, Try again", Toast.LENGTH_SHORT).show();
            }

    }
}
