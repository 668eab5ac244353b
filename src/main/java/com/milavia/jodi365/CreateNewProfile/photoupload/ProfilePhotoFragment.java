/*
 * Runs the screen where a user adds a new profile photo or edits, deletes or replaces one already
 * uploaded, inside PhotoUploadActivity. For a new photo it loads the picked file, hashes it, and
 * on Save writes a 480×480 copy, a 100×100 thumbnail and blurred versions of both to files. It
 * then fetches four upload URLs, PUTs each file through the uploadImage task, and calls saveImage
 * only after all four report success. Edits go through editPhoto, and deletes through deletePhoto.
 * Each finished server call runs updateProfile, which reloads the profile and then calls
 * callback(type) to switch to AddPhotoFragment (type 0) or PhotoSelectFromFragment (other types).
 * The progress dialog pd, imageSlot, privacy and the bitmap and Uri fields are shared by all these
 * flows, and defineView must run before hideDelDialog because the latter reads editableImg.
 */
package com.milavia.jodi365.CreateNewProfile.photoupload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.Data.ImageDataModel;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.account.PhoneEmailVerificationActivity;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ServerAPI;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks from its own layout, from the activity's help icon and from the delete/hide
 * dialog. It also implements UpdateFragmentListner, whose callback it calls itself once a profile
 * refresh completes.
 */
public class ProfilePhotoFragment extends Fragment implements View.OnClickListener, UpdateFragmentListner {

    /**
     * Nodeid is the server id of the image being edited. It is the key looked up in and removed
     * from ProfileData.imageCachedata, and it stays null when adding a new photo.
     */
    String ImageUrl,Nodeid;
    View view;
    LinearLayout captionLL;
    LinearLayout replaceBtnLL, saveBtnLL, accountmngeLL;
    LinearLayout dialogeleteLL, uplodeLL;
    TextView dialogCancel, dialogDelete, dialogUplodeNow, dialogManageAccount;
    /**
     * pd is reassigned by each save, edit, delete and upload-now flow, and every error path
     * dismisses it. apiPd is returned by ServerAPI for the profile reload. Both are dismissed in
     * onDestroy.
     */
    private ProgressDialog pd,apiPd;
    Button cancelPhoto, savePhoto;
    Button deleteBtn, replaceBtn;
    ImageButton deletePhoto;
    Toolbar dToolbar;
    Button dPrivacy;
    /**
     * Starts as the file Uri of the picked image. On Save it is replaced by the Uri of the 480×480
     * copy, which is the file PUT to the image URL.
     */
    Uri img;
    ImageView profilePhoto;
    EditText captionET;
    private TextView privacyIcon;
    TextView countTV;
    CheckBox profilePicCbox;
    LinearLayout profilePicBoxLL;
    LinearLayout declineReasonLL;
    /**
     * Fields of an already uploaded image as handed over by the activity. It is null in new-photo
     * mode, which hideDelDialog checks before reading it.
     */
    Map<String, Object> editableImg;
    /**
     * Holds the decoded pick. After getUriPath(..., true) it holds the 480×480 copy, which is then
     * used for blurring and thumbnails.
     */
    Bitmap bitmap;
    private ContentResolver contentResolver;
    private TextView declineReasonTV, declineCaptionTV;
    Dialog hideDelDialog, dialog;
    String[] privacyOption;
    /**
     * Hex MD5 of the Base64 text of the original image re-encoded as JPEG at quality 100, and sent
     * as imagehash. It stays empty in edit mode or when decoding fails.
     */
    String md5Hash = "";
    /**
     * File Uris of the three derived uploads: blurImg is 480×480 blurred, blurThumbImg is 100×100
     * blurred, and thumbImg is the 100×100 plain thumbnail.
     */
    Uri blurImg, blurThumbImg, thumbImg;
    /**
     * These strings serve as argument keys, as keys into editableImg and as JSON field names, so
     * changing one affects all three uses.
     */
    String FROM = "from", ADD_PHOTO = "addPhoto", DESCRIPTION = "description", SLOT_NUMBER = "slotnumber", PRIVACY = "privacy", IMAGE_URL = "imageurl", DECLINED = "declined";
    /**
     * Counts successful uploadImage runs. It is reset to 0 before each batch of four, and
     * saveImage fires only when the count reaches exactly 4.
     */
    int imgCount = 0;
    /**
     * Target slot. In edit mode it comes from editableImg, and for a new photo it is re-read from
     * the activity at Save. It selects the slot for the delete, edit and save requests.
     */
    int imageSlot = 1;
    private String token = "";
    /**
     * Equals ADD_PHOTO only in edit mode, and it decides whether Save calls editPhoto or starts a
     * new upload.
     */
    private String fromFragment = "";
    /**
     * Privacy level 0 to 3, matching the four radio buttons in createPrivacyDialog. It is sent
     * with save and edit requests.
     */
    int privacy = 1;
    /**
     * Trimmed caption length. Save does nothing while it exceeds 40.
     */
    int descLen = 0;
    private ImageView helpProfilePhotoIV;

    /**
     * URI string of the picked image supplied by the activity. It is parsed with URI.create, so it
     * must be a well-formed URI or parsing throws.
     */
    private String currentImagePath = "";

    public ProfilePhotoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // defineView must run before hideDelDialog. Otherwise editableImg is still null and the
        // dialog always shows the delete view.
        view = inflater.inflate(R.layout.fragment_profile_photo, container, false);
        defineView(view);
        hideDelDialog();
        cancelPhoto.setOnClickListener(this);
        savePhoto.setOnClickListener(this);
        deletePhoto.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        replaceBtn.setOnClickListener(this);
        // helpProfilePhotoIV was found in the activity's view tree, so this fragment takes over
        // that view's click handling.
        helpProfilePhotoIV.setOnClickListener(this);
        EventTracker.logEvent("Edit Image page visited");

        captionET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // countTV is first set from the trimmed length, but ChangeTextView then rewrites
                // it using the untrimmed text. The untrimmed count is the one shown, while descLen
                // keeps the trimmed length used by the Save check.
                String txt = s.toString().trim();
                // The counter suffix is built as "40 " plus the localized string, giving for
                // example "12/40 …".
                String maxComment = 40 + " " + getResources().getString(R.string.max_char_comment);
                countTV.setText(txt.length() + "/" + maxComment);
                ChangeTextView(captionET,countTV,s,maxComment);
                descLen = txt.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    private void defineView(View view) {
        profilePhoto = view.findViewById(R.id.profilephoto);
        captionET = view.findViewById(R.id.captionET);
        cancelPhoto = view.findViewById(R.id.profilePhotoCancel);
        savePhoto = view.findViewById(R.id.profilePhotoSave);
        profilePicCbox = view.findViewById(R.id.profilePicCbox);
        deletePhoto = view.findViewById(R.id.deletePhoto);
        privacyIcon = view.findViewById(R.id.privacyIcon);
        profilePicBoxLL = view.findViewById(R.id.profilePicBoxLL);
        captionLL = view.findViewById(R.id.captionLL);
        replaceBtnLL = view.findViewById(R.id.replaceBtnLL);
        saveBtnLL = view.findViewById(R.id.saveBtnLL);
        deleteBtn = view.findViewById(R.id.deleteBtn);
        replaceBtn = view.findViewById(R.id.replaceBtn);
        declineReasonLL = view.findViewById(R.id.declineReasonLL);
        declineReasonTV = view.findViewById(R.id.declineReasonTV);
        declineCaptionTV = view.findViewById(R.id.declineCaptionTV);
        countTV = view.findViewById(R.id.charlimit);
        // Shows a zero count until the user types or an existing caption is loaded.
        String maxComment = 40 + " " + getResources().getString(R.string.max_char_comment);
        countTV.setText("0" + "/" + maxComment);
        privacyOption = getResources().getStringArray(R.array.privacy_options);
        // Kept in a field because the background upload task decodes files through it.
        contentResolver = getActivity().getContentResolver();
        helpProfilePhotoIV = getActivity().findViewById(R.id.helpphotouplode);
        // Assumes the host activity is PhotoUploadActivity, and the cast throws under any other
        // activity.
        currentImagePath = ((PhotoUploadActivity) getActivity()).getCurrentImage();
        Bundle args = getArguments();
        // Edit mode requires FROM equal to ADD_PHOTO. If FROM holds another value, neither branch
        // runs and no image is loaded.
        if (args != null && args.containsKey(FROM)) {
            if (args.getString(FROM).equals(ADD_PHOTO)) {
                //editing an already uploaded image.
                editableImg = ((PhotoUploadActivity) getActivity()).getEditableImg();
                Log.e("editable image ", "details is " + editableImg.toString());
                // editableImg must carry nodeid and slotnumber. A missing nodeid throws on
                // toString, and a non-numeric slotnumber throws on parseInt.
                Nodeid = editableImg.get("nodeid").toString();
                fromFragment = args.getString(FROM);
                imageSlot = Integer.parseInt(editableImg.get(SLOT_NUMBER).toString());
                HashMap<String, ImageDataModel> imgmap = ProfileData.imageCachedata;
                // The stored image bytes are looked up by Nodeid. Glide runs only when a cached
                // entry exists, so with no cache or no entry the ImageView stays as laid out.
                if(imgmap != null){
                    ImageDataModel imgdata = imgmap.get(Nodeid);
                    if(imgdata!=null)
                        Glide.with(getContext())
                                .load(CommonMethods.bytetoBitmap(imgdata.getimageurl()))
                                .placeholder(ProfileData.getOwnAvatarPic())
                                .priority(Priority.HIGH)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .centerCrop()
                                .error(R.drawable.borken_image)
                                .into(profilePhoto);
                }

                ImageUrl = (String) editableImg.get(IMAGE_URL);

                // Missing descriptions become an empty string so the length checks below never see
                // null.
                String description = "";
                if (editableImg.get(DESCRIPTION) != null)
                    description = editableImg.get(DESCRIPTION).toString();

                captionET.setText(description);

                // captionET.setText above runs before onCreateView attaches the TextWatcher, so
                // the counter and descLen have to be filled in here by hand.
                if (description.length() > 0) {
                    countTV.setText(description.length() + "/" + maxComment);
                    descLen = description.length();
                }

                // Compares the string form, so only a value whose text is exactly "true" counts as
                // declined.
                if (editableImg.get(DECLINED) != null &&
                        editableImg.get(DECLINED).toString().equals("true")) {
                    //image declined: show the reason and offer a replacement.
                    profilePicBoxLL.setVisibility(View.GONE);
                    captionLL.setVisibility(View.GONE);
                    declineReasonLL.setVisibility(View.VISIBLE);
                    if (description.length() > 0)
                        declineCaptionTV.setText(description);
                    else
                        declineCaptionTV.setVisibility(View.GONE);
                    // Reasons are separated by ';' and each one gets its own line. For example,
                    // "blurry;face hidden" shows as two lines. A missing declinereason throws
                    // here.
                    declineReasonTV.setText(editableImg.get("declinereason").toString().replace(';', '\n'));
                    saveBtnLL.setVisibility(View.GONE);
                    replaceBtnLL.setVisibility(View.VISIBLE);
                    deletePhoto.setVisibility(View.GONE);
                } else {
                    // ProfileData.profileimage holds the text "null" when no profile picture is
                    // set. Otherwise it and nodeid are both parsed as ints, and equal values
                    // pre-tick the profile checkbox.
                    if (!ProfileData.profileimage.equals("null")) {
                        if (Integer.parseInt(ProfileData.profileimage) == Integer.parseInt(editableImg.get("nodeid").toString()))
                            profilePicCbox.setChecked(true);
                    }
                    if (editableImg.get(PRIVACY) != null) {
                        privacy = Integer.parseInt(editableImg.get(PRIVACY).toString());
                    }
                }
            }
        } else {
            // New-photo mode: there is nothing on the server to delete yet, so the delete icon is
            // hidden.
            deletePhoto.setVisibility(View.GONE);
            File f = new File(URI.create(currentImagePath).getPath());
            if (f.exists()) {
                img = Uri.parse("file://" + currentImagePath);
                try {
                    // The hash is taken over the full-size bitmap re-encoded at quality 100, not
                    // over the resized upload. An IOException leaves md5Hash empty.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), img);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String imageEncoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    md5Hash = getMd5(imageEncoded);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                profilePhoto.setImageURI(img);
            }
        }

        privacyIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the privacy dialog only when the press lands on the right compound
                // drawable. For example, a 300 px wide view with a 48 px icon reacts only for x ≥
                // 252. A missing right drawable makes getBounds throw.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getX() >= (privacyIcon.getWidth() - privacyIcon.getCompoundDrawables()[2].getBounds().width())) {
                        dialog = new Dialog(getContext(), R.style.LargeDialog);
                        dialog.setContentView(R.layout.privacy_dialog);
                        createPrivacyDialog();
                    }
                }
                // Returning false lets the TextView continue its normal touch handling.
                return false;
            }
        });

    }

    /**
     * Builds the delete/hide dialog once. Its buttons route back to onClick by view id.
     */
    private void hideDelDialog() {
        hideDelDialog = new Dialog(getContext(), android.R.style.Theme_NoTitleBar);
        hideDelDialog.setContentView(R.layout.dialog_box_delete_hide);
        dToolbar = hideDelDialog.findViewById(R.id.dialogToolbar);
        dPrivacy = hideDelDialog.findViewById(R.id.setPrivacy);
        dialogCancel = hideDelDialog.findViewById(R.id.text_view_dcancel);
        dialogDelete = hideDelDialog.findViewById(R.id.text_view_del);
        dialogUplodeNow = hideDelDialog.findViewById(R.id.duplodenow);
        dialogManageAccount = hideDelDialog.findViewById(R.id.create_manage);
        dialogeleteLL = hideDelDialog.findViewById(R.id.deleteView);
        uplodeLL = hideDelDialog.findViewById(R.id.notDeleteView);
        accountmngeLL = hideDelDialog.findViewById(R.id.accountmnge);

        dToolbar.setOnClickListener(this);
        dPrivacy.setOnClickListener(this);
        dialogCancel.setOnClickListener(this);
        dialogDelete.setOnClickListener(this);
        dialogUplodeNow.setOnClickListener(this);
        dialogManageAccount.setOnClickListener(this);
        // When ProfileData reports exactly one approved image and the edited image has neither an
        // unmoderated nor a declined key, the delete view is hidden and the upload-now view is
        // shown instead. In every other case the delete view is shown.
        if (ProfileData.totalApproveImg == 1) {
            if (editableImg != null && editableImg.get("unmoderated") == null &&
                    editableImg.get("declined") == null) {
                dialogeleteLL.setVisibility(View.GONE);
                uplodeLL.setVisibility(View.VISIBLE);
                // When ProfileData.showScreeningPage is set, the account-management row is hidden
                // as well.
                if (ProfileData.showScreeningPage)
                    accountmngeLL.setVisibility(View.GONE);
            } else {
                dialogeleteLL.setVisibility(View.VISIBLE);
                uplodeLL.setVisibility(View.GONE);
            }
        } else {
            dialogeleteLL.setVisibility(View.VISIBLE);
            uplodeLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids come from three places: the fragment layout, the activity's help icon and
        // hideDelDialog.
        switch (v.getId()) {
            case R.id.helpphotouplode:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),51);
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from",12);
                startActivity(intent);
                break;
            case R.id.dialogToolbar:
                if (hideDelDialog != null) {
                    if (hideDelDialog.isShowing())
                        hideDelDialog.dismiss();
                }
                break;
            case R.id.setPrivacy:
                if (hideDelDialog != null) {
                    if (hideDelDialog.isShowing()) {
                        EventTracker.logEvent("Photo delete change privacy clicked");
                        hideDelDialog.dismiss();
                    }
                }
                // A new privacy Dialog is built on every click, because createPrivacyDialog reads
                // the dialog field and needs it to hold the privacy layout.
                dialog = new Dialog(getContext(), R.style.LargeDialog);
                dialog.setContentView(R.layout.privacy_dialog);
                createPrivacyDialog();
                break;
            case R.id.text_view_dcancel:
                if (hideDelDialog != null) {
                    if (hideDelDialog.isShowing()) {
                        EventTracker.logEvent("Photo delete cancelled");
                        hideDelDialog.dismiss();
                    }
                }
                break;
            case R.id.duplodenow:
                if (hideDelDialog != null) {
                    if (hideDelDialog.isShowing()) {
                        hideDelDialog.dismiss();
                    }
                }
                pd = ProgressDialog.show(getActivity(), "", "Pleas wait...", true, false);
                pd.show();
                // When ProfileData.images holds exactly 8 entries, it returns to AddPhotoFragment
                // through callback(0). Otherwise it opens the photo source picker. Both run after
                // a 900 ms delay behind the progress dialog.
                if (ProfileData.images.size() == 8) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            callback(0);
                        }
                    }, 900);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            ((PhotoUploadActivity) getActivity()).imgEditedOrCanceled = true;
                            PhotoSelectFromFragment selectFromFragment = new PhotoSelectFromFragment();
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.photoUploadSection, selectFromFragment);
                            transaction.addToBackStack(selectFromFragment.getClass().getName());
                            // Allowing state loss keeps the delayed commit from throwing if the
                            // activity saved its state during the 900 ms wait.
                            transaction.commitAllowingStateLoss();
                        }
                    }, 900);
                }
                break;
            case R.id.text_view_del:
                if (hideDelDialog != null) {
                    if (hideDelDialog.isShowing()) {
                        EventTracker.logEvent("Photo delete confirmed");
                        hideDelDialog.dismiss();
                    }
                }
                deletePhoto(0);
                break;
            case R.id.profilePhotoCancel:
                EventTracker.logEvent("Photo upload cancel clicked");
                ((PhotoUploadActivity) getActivity()).imgEditedOrCanceled = true;
                // Pops this fragment and then replaces the container with a new AddPhotoFragment.
                getFragmentManager().popBackStack();
                AddPhotoFragment addPhotoFragment = new AddPhotoFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.photoUploadSection, addPhotoFragment);
                transaction.commitAllowingStateLoss();
                break;
            case R.id.profilePhotoSave:
                EventTracker.logEvent("Photo save clicked");
                // A trimmed caption longer than 40 characters makes Save do nothing and show no
                // message. The counter turns red above 40 instead.
                if (descLen <= 40) {
                    if (fromFragment.equals(ADD_PHOTO)) {
                        pd = ProgressDialog.show(getActivity(), "", "Please wait...", true, false);
                        ((PhotoUploadActivity) getActivity()).imgEditedOrCanceled = true;
                        editPhoto();
                    } else {
                        pd = ProgressDialog.show(getActivity(), "", "Please wait...", true, false);
                        try {
                            // Decodes the picked file at full size. decodeFile returns null when
                            // the file is missing or unreadable.
                            bitmap = BitmapFactory.decodeFile(String.valueOf(new File(URI.create(currentImagePath).getPath())));

                            // With keepAsBitmap true, getUriPath also replaces this.bitmap with its
                            // 480×480 copy. The blur and thumbnail below are therefore built from
                            // that copy.
                            img = getUriPath(bitmap, false, true);
                            // With a null decode, getUriPath above fails inside its catch and
                            // returns null, so this check only dismisses the progress dialog.
                            if (bitmap != null) {
                                // The blurred image and the thumbnail are derived from the 480×480
                                // copy. thumbImg is therefore that copy scaled down to 100×100.
                                Bitmap blurBitmap = BlurBuilder.blur(getActivity(), bitmap);
                                blurImg = getUriPath(blurBitmap, false,false);
                                blurThumbImg = getUriPath(blurBitmap, true,false);
                                thumbImg = getUriPath(bitmap, true,false);
                                // The slot is read from the activity at Save time, not when the
                                // fragment was created.
                                imageSlot = ((PhotoUploadActivity)getActivity()).getSlotNumber();
                                uploadImageKeys(imageSlot);
                            } else {
                                pd.dismiss();
                            }

                        } catch (NullPointerException exp) {
                            pd.dismiss();
                            FirebaseCrashlytics.getInstance().recordException(exp);
                            exp.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.deletePhoto:
                if (hideDelDialog != null) {
                    // Guards against showing the same dialog twice.
                    if (!hideDelDialog.isShowing()) {
                        EventTracker.logEvent("Photo delete visited");
                        hideDelDialog.show();
                    }
                }
                break;
            case R.id.deleteBtn:
                // Type 0 means that after deletion and refresh, callback returns to
                // AddPhotoFragment.
                deletePhoto(0);
                break;
            case R.id.replaceBtn:
                // Type 1 makes callback open PhotoSelectFromFragment for the same slot, so the
                // declined image is replaced.
                deletePhoto(1);
                break;
            case R.id.create_manage:
                startActivity(new Intent(getContext(), PhoneEmailVerificationActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a confirmation alert whose positive button runs deletePhoto(0) and whose negative
     * button only closes it. It clears the activity's imgEditedOrCanceled flag first.
     */
    private void createAlertDialog() {
        ((PhotoUploadActivity) getActivity()).imgEditedOrCanceled = false;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Are you sure?");
        alertDialog.setMessage(getResources().getString(R.string.photoDeleteWarning));
        alertDialog.setPositiveButton(getResources().getString(R.string.deleteBtn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhoto(0);
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = alertDialog.create();
        // Buttons exist only once the dialog is shown, so their colors are set in the show
        // listener.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.darkblack));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.jodiRadioSelected));
            }
        });
        alert.show();
    }

    private void uploadImageKeys(int slotNumber) {
        // The count must start at 0 for each batch, or leftovers from a previous save could
        // trigger or block saveImage.
        imgCount = 0;
        String url = JodiUrl.getUploadImageKey(slotNumber);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // The GET response is expected to hold imageurl, thumburl, blururl and blurthumburl. Each
        // is paired with the local file it receives.
        ServerAPI.JsonObjectRequest(getActivity().getApplicationContext(), Request.Method.GET, null, url,token, new ServerAPI.VolleyCallback() {
             @Override
             public void onSuccess(JSONObject result) {
                 try {
                     if (result.has("imageurl")) {
                         // Starts four tasks. With execute they run one after another on
                         // AsyncTask's default executor, and each success raises imgCount.
                         new ProfilePhotoFragment.uploadImage().execute(result.getString("imageurl"),img.toString());
                         new ProfilePhotoFragment.uploadImage().execute(result.getString("thumburl"),thumbImg.toString());
                         new ProfilePhotoFragment.uploadImage().execute(result.getString("blururl"),blurImg.toString());
                         new ProfilePhotoFragment.uploadImage().execute(result.getString("blurthumburl"),blurThumbImg.toString());
                     }
                 }catch (JSONException e){
                     pd.dismiss();
                     e.printStackTrace();
                 }catch (NullPointerException exp){
                     pd.dismiss();
                     exp.printStackTrace();
                 }
             }
            @Override
            public void onSuccess(String result) throws JSONException {
            }
            @Override
            public void onSuccess(JSONArray result) {
            }
            @Override
            public void onError(VolleyError error) {
                 pd.dismiss();
                Log.e("image result", " " + error.toString());
            }
        });
    }

    @Override
    public void callback(final int type) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == 0) {
                        FragmentManager fm = getFragmentManager();
                        // popBackStackImmediate throws after state has been saved, so it is
                        // skipped then. The commitAllowingStateLoss replacement still runs.
                        if (!isStateSaved()) {
                            fm.popBackStackImmediate();
                        }
                        AddPhotoFragment addPhotoFragment = new AddPhotoFragment();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.photoUploadSection, addPhotoFragment);
                        transaction.commitAllowingStateLoss();
                    } else {
                        ((PhotoUploadActivity) getActivity()).setSlotNumber(imageSlot);
                        ((PhotoUploadActivity) getActivity()).imgEditedOrCanceled = true;
                        PhotoSelectFromFragment selectFromFragment = new PhotoSelectFromFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.photoUploadSection, selectFromFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            });
        }
    }

    /**
     * Reloads the user's own profile and stores both the raw JSON and a parsed ProfileData in
     * AppController. It then closes pd and passes type on to callback. It reuses the token field
     * set by the calling flow. On error it only closes the dialog, so no navigation happens.
     */
    private void updateProfile(final int type) {
        String url = JodiUrl.getGetOwnProfileURL();

        apiPd = ServerAPI.JsonObjectRequest(getActivity(), Request.Method.GET, null, url,token,true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ((AppController) getActivity().getApplication()).setUserdata(result);
                ProfileData prof = new ProfileData(result);
                ((AppController) getActivity().getApplication()).setUserdata(prof);
                pd.dismiss();
                callback(type);
            }
            @Override
            public void onSuccess(String result) throws JSONException {
            }
            @Override
            public void onSuccess(JSONArray result) {

            }
            @Override
            public void onError(VolleyError error) {
                pd.dismiss();
            }

        });
    }

    /**
     * Returns the MD5 of s as 32 lowercase hex digits, encoding the text with the platform default
     * charset. Each byte is masked with 0xFF to drop sign extension and padded to two digits. For
     * example, byte -1 becomes 255, which gives "ff", and byte 10 becomes "a", padded to "0a". If
     * MD5 is unavailable it returns an empty string.
     */
    public static final String getMd5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes the target URL as params[0] and a local file Uri as params[1]. It reads the file back
     * into a bitmap and streams it as a quality-100 JPEG in an HTTPS PUT body. Any run without an
     * IOException returns true, whatever the response code.
     */
    private class uploadImage extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            URL url;
            HttpsURLConnection urlConnection = null;
            try {
                url = new URL(params[0]);
                String imagePath = params[1];
                Uri uriPath = Uri.parse(imagePath);
                // Decoding through the content resolver works for the file Uris produced by
                // getUriPath.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uriPath);
                if (bitmap != null) {
                    // The cast requires an https URL. A plain http URL would throw
                    // ClassCastException, which this catch does not handle.
                    urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("PUT");
                    urlConnection.setRequestProperty("Content-Type", "image/jpeg");
                    //image encode
                    OutputStream os = urlConnection.getOutputStream();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                    // Reading the response code forces the request to be sent and waits for the
                    // server's reply before the connection is closed.
                    urlConnection.getResponseCode();
                    urlConnection.disconnect();
                } else {
                    Log.e("TAG", "Null bm");
                }
            } catch (IOException e) {
                if (urlConnection != null)
                    urlConnection.disconnect();
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();
                }
                // A failure returns false, so imgCount stays below 4 and saveImage never runs for
                // this batch.
                return false;
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread, so imgCount is only changed there. For example, three
            // successes and one failure leave the count at 3 and nothing is saved.
            if (result) {
                imgCount++;
                if (imgCount == 4) {
                    saveImage();
                }
            }
        }
    }

    /**
     * Posts the new image's metadata once all four files are uploaded. A reply of "true" triggers
     * updateProfile(0). A 409 response means a duplicate, so it shows a notice and deletes the
     * slot's record.
     */
    private void saveImage() {
        String url = JodiUrl.getAddImage();
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        JSONObject params = new JSONObject();
        try {
            int privacy = this.privacy;
            String caption = captionET.getText().toString().trim();
            // An empty trimmed caption becomes null, and org.json's put with a null value leaves
            // the description key out of the request.
            if (caption.length() <= 0) caption = null;
            params.put(DESCRIPTION, caption);
            params.put("imagehash", md5Hash);
            params.put("ischildhood", false);
            params.put("isfb", false);
            params.put("number", imageSlot);
            params.put("privacy", privacy);
            params.put("isprofile", profilePicCbox.isChecked());
            File picturesDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File uploadTempDir = new File(picturesDir + "/Jodi365");
            // Removes the whole temporary folder written by getUriPath, including files from
            // earlier saves. The uploads have already finished by this point.
            recursiveDelete(uploadTempDir);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

        ServerAPI.StringRequest(getActivity(), Request.Method.POST, url, params, token,false, new ServerAPI.VolleyCallback() {

             @Override
             public void onSuccess(String result) throws JSONException {
                 // Only the exact body "true" counts as success. Any other body is just logged.
                 if (result.equals("true")) {
                     EventTracker.logEvent("Photo upload saved");
                     updateProfile(0);
                 } else {
                     Log.e("ac", "close fragement1");
                 }
             }
            @Override
            public void onSuccess(JSONObject result) {
            }
            @Override
            public void onSuccess(JSONArray result) {
            }
            @Override
            public void onError(VolleyError error) {
                pd.dismiss();
                //409 means the image is a duplicate
                if (getView() != null && error != null && error.networkResponse != null
                        && error.networkResponse.statusCode == HttpURLConnection.HTTP_CONFLICT) {
                    Snackbar snackbar = Snackbar.make(getView(), "You have uploaded a duplicate photo.", Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.darkblack));
                    snackbar.show();
                    Log.e("image slot ", "is in 409: " + imageSlot);
                    // Deleting the slot also runs the profile reload and callback(0), which brings
                    // the user back to AddPhotoFragment.
                    deletePhoto(0);
                } else error.printStackTrace();
            }
        });
    }

    /**
     * Sends the edited caption, privacy and profile-picture flag for imageSlot. Unlike saveImage,
     * the caption is not trimmed, so a caption of only spaces is sent as is. An empty one becomes
     * null and drops the key.
     */
    private void editPhoto() {
        String url = null;
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        url = JodiUrl.getEditImage();
        JSONObject params = new JSONObject();
        try {
            int privacy = this.privacy;
            String caption = captionET.getText().toString();
            if (caption.length() <= 0) caption = null;
            params.put("number", imageSlot);
            params.put(DESCRIPTION, caption);
            params.put("ischildhood", false);
            params.put("isprofile", profilePicCbox.isChecked());
            params.put("privacy", privacy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("params for ", "edit photo " + params.toString());

        ServerAPI.StringRequest(getActivity(), Request.Method.POST, url, params, token, false, new ServerAPI.VolleyCallback() {

            @Override
            public void onSuccess(String result) throws JSONException {
                // Success reloads the profile and returns to AddPhotoFragment. Any other reply
                // only closes the progress dialog.
                if (result.equals("true")) {
                    updateProfile(0);
                } else {
                    pd.dismiss();
                    Log.e("ac", "close fragement1");
                }
            }
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onSuccess(JSONArray result) {
            }
            @Override
            public void onError(VolleyError error) {
                pd.dismiss();
            }
        });
    }

    /**
     * Sends a DELETE for the slot. On any successful HTTP reply it removes Nodeid from the image
     * cache and writes the map to "hasmap.ser" in CommonMethods' directory. Only a body of "true"
     * then refreshes the profile and calls callback(type).
     */
    private void deletePhoto(final int type) {
        String url = null;
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // Reads the current field value into a local variable so the URL and the log line use the
        // same slot.
        int imageSlot = this.imageSlot;
        Log.e("image slot ", "is: " + imageSlot);
        url = JodiUrl.getDeleteImage(imageSlot);
        pd = ProgressDialog.show(getActivity(), "", "Pleas wait...", true, false);

        ServerAPI.StringRequest(getActivity(), Request.Method.DELETE, url, (String) null, token,false, new ServerAPI.VolleyCallback() {

            @Override
            public void onSuccess(String result) throws JSONException {
                //delete cache.
                File filename = new File(CommonMethods.getDirectory(),
                        "hasmap.ser");
                HashMap<String, ImageDataModel> imgmap = ProfileData.imageCachedata;
                if(imgmap != null){
                    imgmap.remove(Nodeid);
                    CommonMethods.updateData(filename,imgmap);

                }
                Log.e("results is here", " " + result.toString());
                if (result.equals("true")) {
                    updateProfile(type);
                }
            }
            @Override
            public void onSuccess(JSONObject result) {

            }
            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                pd.dismiss();
            }
        });
    }

    /**
     * Expects the dialog field to already hold the privacy layout, as both callers ensure. It
     * preselects the radio button matching privacy: 0 to 3 map to stage1 to stage4, and any other
     * value maps to stage1. The choice only updates the field, and it is sent on the next Save.
     */
    public void createPrivacyDialog() {
        RadioGroup privacyOptionRadioGroup;
        TextView headTV;
        privacyOptionRadioGroup = dialog.findViewById(R.id.privacyRadioGroup);
        headTV = dialog.findViewById(R.id.successHeadTV);
        String text = getResources().getString(R.string.privacy_heading);
        // Fills the {headField} placeholder in the heading resource with "photo".
        text = text.replace("{headField}", "photo");
        headTV.setText(text);
        switch (privacy) {
            case 0:
                privacyOptionRadioGroup.check(R.id.stage1RadioBtn);
                break;
            case 1:
                privacyOptionRadioGroup.check(R.id.stage2RadioBtn);
                break;
            case 2:
                privacyOptionRadioGroup.check(R.id.stage3RadioBtn);
                break;
            case 3:
                privacyOptionRadioGroup.check(R.id.stage4RadioBtn);
                break;
            default:
                privacyOptionRadioGroup.check(R.id.stage1RadioBtn);
                break;
        }
        privacyOptionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                RadioButton radioButton = privacyOptionRadioGroup.findViewById(checkedId);
                // Each radio button's tag must hold the level as digits. For example, tag "2" sets
                // privacy to 2, and a non-numeric tag throws.
                int privacy = Integer.parseInt(radioButton.getTag().toString());
                ProfilePhotoFragment.this.privacy = privacy;
                Log.e("select option ", " is: " + radioButton.getTag());
                // The dialog closes on the first selection, so each opening takes exactly one
                // change.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes a JPEG copy of bitmap to a subfolder of the app-specific external Pictures directory,
     * named with the current time in milliseconds. The copy is forced to 100×100 for thumbnails or
     * 480×480 otherwise, without keeping the aspect ratio, so a 1200×800 image is stretched to
     * 480×480. It returns the file Uri, or null if anything throws.
     */
    private Uri getUriPath(Bitmap bitmap, boolean thumbnail, boolean keepAsBitmap) {
        Uri outputFileUri = null;
        try {
            File picturesDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File root = new File(picturesDir + "/Jodi365");
            if (!root.exists()) {
                root.mkdirs();
            }
            String fileName = "Jodi365_" + System.currentTimeMillis() + ".jpg";
            Bitmap m;
            File sdImageMainDirectory = new File(root, fileName);
            outputFileUri = null;
            FileOutputStream fos = new FileOutputStream(sdImageMainDirectory);
            if (thumbnail) {
                m = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            } else {
                m = Bitmap.createScaledBitmap(bitmap, 480, 480, false);
            }
            m.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // keepAsBitmap keeps the 480×480 copy as the fragment's bitmap.
            if(keepAsBitmap)
                this.bitmap=m;
            fos.flush();
            fos.close();
            // outputFileUri is set only after the file is fully written and closed, so a failure
            // earlier returns null.
            outputFileUri = Uri.fromFile(sdImageMainDirectory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputFileUri;
    }
    /**
     * Deletes depth-first, children before their directory, because File.delete removes only empty
     * directories. A missing path returns immediately, and delete results are ignored.
     */
    public static void recursiveDelete(File fileOrDirectory) {
        // Ensure the file or directory exists before attempting to delete it
        if (!fileOrDirectory.exists()) {
            return;
        }

        // If it's a directory, recursively delete its contents
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                recursiveDelete(child); // Recursive call
            }
        }

        // Delete the file or directory itself
        fileOrDirectory.delete();
        System.out.println("Deleted file/folder: " + fileOrDirectory.getAbsolutePath());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing any open progress dialogs here keeps them from outliving the fragment's
        // activity.
        if(pd!=null)
        if(pd.isShowing())
            pd.dismiss();
        if(apiPd!=null)
            if(apiPd.isShowing())
                apiPd.dismiss();
    }


    /**
     * @param editText
     * @param counttextview
     * @param s
     * @param maxComment
     *
     *            Changes the TextView based on the number of characters typed in
     *            the Edittext. If the characters are between 30 and 40 then show a
     *            yellow warning else if it's > 40 show a red warning
     */
    public void ChangeTextView(EditText editText, TextView counttextview,
                                     CharSequence s, String maxComment) {
        String temp = s.toString();

        // Boundaries are inclusive: 30 to 40 characters get the orange warning, 41 or more get red
        // and mark the field selected, and 0 to 29 restore the default look. The counter text is
        // set from the untrimmed length in all three cases.
        if (temp.length() > 29 && (temp.length() < 41)) {
            editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_survey_page));
            editText.setSelected(false);
            counttextview.setText(String.valueOf(temp.length()) + "/"
                    + maxComment);
            counttextview.setTextColor(getResources().getColor(R.color.jodiorangelight));
            counttextview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yellow_triangle, 0, 0, 0);
            counttextview.setCompoundDrawablePadding(20);
        } else if (temp.length() > 40) {
            editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_survey_page));
            editText.setSelected(true);
            counttextview.setText(String.valueOf(temp.length()) + "/"
                    + maxComment);
            counttextview.setTextColor(getResources().getColor(R.color.aboutMeSec));
            counttextview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_triangle, 0, 0, 0);
            counttextview.setCompoundDrawablePadding(20);
        } else {
            editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_with_4dp));
            counttextview.setText(String.valueOf(temp.length()) + "/"
                    + maxComment);
            counttextview.setTextColor(getResources().getColor(R.color.showTextColor));
            counttextview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Reattached on every text change. While a finger is down it stops the parent from
        // intercepting touches, so gestures stay with the field, and it releases the parent on
        // ACTION_UP. Returning false keeps the EditText's own touch handling.
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

    }
}
