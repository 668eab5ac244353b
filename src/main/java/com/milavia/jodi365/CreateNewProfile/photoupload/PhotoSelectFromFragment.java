/*
 * Lets the user pick a profile photo from the camera or the gallery. Each pick is gated first by a
 * one-time privacy consent stored in SharedPreferences, then by the camera and image-read runtime
 * permissions. A click records the chosen source in the static pendingPicker, so the same picker
 * can be reopened when PhotoUploadActivity forwards a permission result to permissionsResult.
 * Camera shots are written to a file whose path is kept in imageFilePath across instance-state
 * saves, and both sources are sent to AddPhotos with request code 3. When AddPhotos returns an
 * image URI, the activity's current image is set and this fragment is replaced by
 * ProfilePhotoFragment.
 */
package com.milavia.jodi365.CreateNewProfile.photoupload;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.createprofile.addphoto.AddPhotos;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CustomTypefaceSpan;
import com.milavia.jodi365.helper.PermissionResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoSelectFromFragment extends Fragment implements View.OnClickListener, PermissionResult {

    ImageButton cameraImgBtn, galleryImgBtn;
    /**
     * The preferences file name and the key inside it. The flag is stored as the string "true" or
     * "false", not as a boolean, and only "true" skips the consent dialog.
     */
    String PRIVACY_POLICY_STATUS = "user_privacy_status", PRIVACY_FLAG = "photo_privacy_flag";
    SharedPreferences privacyStatusSharedPreference;
    /**
     * Used only by requestPermission. checkAndRequestPermissions uses
     * REQUEST_ID_MULTIPLE_PERMISSIONS, which is the only code permissionsResult acts on.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request codes for startActivityForResult. onActivityResult also handles a third code, 3, for
     * the result coming back from AddPhotos.
     */
    public static final int PICK_IMAGE = 1, PICK_CAMERA = 2;
    /**
     * Extra key used both to send the image to AddPhotos and to read the image it returns.
     */
    public static final String IMAGE_URI = "img";
    private Uri fileUri;
    private ImageView helpPhotoselectIV;
    /**
     * Static, so every instance shares it and it outlives this fragment being recreated. It is set
     * on each camera or gallery click and reset to -1 only when permissionsResult reopens a
     * picker.
     */
    private static int pendingPicker = -1;
    public static boolean storagePermission;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;
    /**
     * Kept as a field so the button listeners can check and dismiss the same dialog that was
     * shown.
     */
    private Dialog privacyConsentDialog;
    View view;

    public PhotoSelectFromFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path, so a photo taken while the fragment was destroyed and
        // recreated can still be found in onActivityResult.
        if (savedInstanceState != null) {
            imageFilePath = savedInstanceState.getString("image_file_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_file_path", imageFilePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_photo_select_from, container, false);
        EventTracker.logEvent("Add photo tips visited");
        // Registers this instance in the activity's static field so
        // PhotoUploadActivity.onRequestPermissionsResult can forward permission results here. The
        // most recently created instance wins.
        PhotoUploadActivity.photoSelectFromFragment = this;
        define(view);
        cameraImgBtn.setOnClickListener(this);
        galleryImgBtn.setOnClickListener(this);
        helpPhotoselectIV.setOnClickListener(this);
        return view;
    }

    /**
     * Assign Ids
     *
     */
    public void define(View v) {
        cameraImgBtn = (ImageButton) v.findViewById(R.id.cameraImgBtn);
        galleryImgBtn = (ImageButton) v.findViewById(R.id.galleryImgBtn);
        cameraImgBtn.setImageResource(R.drawable.ic_upload_from_camera);
        galleryImgBtn.setImageResource(R.drawable.ic_upload_from_gallery);
        // The help icon belongs to the activity's layout, not the fragment's, so it is looked up
        // through getActivity(). This needs the activity's content view to be set before
        // onCreateView runs, and it makes this fragment that icon's click listener.
        helpPhotoselectIV = (ImageView) getActivity().findViewById(R.id.helpphotouplode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cameraImgBtn:
                EventTracker.logEvent("Camera clicked");
                // Picks the storage permission name to check for logging. On API 33 and above,
                // image reads use READ_MEDIA_IMAGES.
                String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permission = Manifest.permission.READ_MEDIA_IMAGES;
                }

                // These checks only log events. The real gate is checkAndRequestPermissions below,
                // which on older versions checks READ_EXTERNAL_STORAGE rather than
                // WRITE_EXTERNAL_STORAGE.
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    EventTracker.logEvent("Gallery permission not granted");
                }

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    EventTracker.logEvent("Camera permission not granted");
                }

                // Recorded before any dialog or permission request, so the consent dialog or
                // permissionsResult can resume this choice later.
                pendingPicker = 1;
                privacyStatusSharedPreference = getActivity().getSharedPreferences(PRIVACY_POLICY_STATUS, Context.MODE_PRIVATE);
                // Seeds the flag with "false" on first use, so the consent dialog keeps appearing
                // until the user accepts.
                if (!privacyStatusSharedPreference.contains(PRIVACY_FLAG)) {
                    SharedPreferences.Editor editor = privacyStatusSharedPreference.edit();
                    editor.putString(PRIVACY_FLAG, "false");
                    editor.commit();
                }

                if (privacyStatusSharedPreference.getString(PRIVACY_FLAG, "").equals("true")) {
                    // Opens the camera only when every needed permission is already granted.
                    // Otherwise a request is started and permissionsResult resumes the camera
                    // flow.
                    if (checkAndRequestPermissions(getActivity())) {
                        openCameraIntent();
                    }
                } else {
                    // The argument tells the Accept handler which picker to open afterwards: 1 for
                    // camera, 0 for gallery.
                    privacyPromiseConsent(1);
                }
                break;

            case R.id.galleryImgBtn:
                EventTracker.logEvent("Photo gallery clicked");
                String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    storagePermission = Manifest.permission.READ_MEDIA_IMAGES;
                }

                if (ContextCompat.checkSelfPermission(getActivity(), storagePermission) != PackageManager.PERMISSION_GRANTED) {
                    EventTracker.logEvent("Gallery permission not granted");
                }

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    EventTracker.logEvent("Camera permission not granted");
                }

                pendingPicker = 0;
                privacyStatusSharedPreference = getActivity().getSharedPreferences(PRIVACY_POLICY_STATUS, Context.MODE_PRIVATE);
                if (!privacyStatusSharedPreference.contains(PRIVACY_FLAG)) {
                    SharedPreferences.Editor editor = privacyStatusSharedPreference.edit();
                    editor.putString(PRIVACY_FLAG, "false");
                    editor.commit();
                }

                if (privacyStatusSharedPreference.getString(PRIVACY_FLAG, "").equals("true")) {
                    if (checkAndRequestPermissions(getActivity())) {
                        if (checkAndRequestPermissions(getActivity())) {
                            Intent pickImage = new Intent(Intent.ACTION_GET_CONTENT);
                            pickImage.setType("image/*");
                            startActivityForResult(Intent.createChooser(pickImage, "Select Picture"), PICK_IMAGE);
                        }
                    }
                } else {
                    privacyPromiseConsent(0);
                }
                break;

            case R.id.helpphotouplode:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 50);
                // Opens ContactUsActivity with the from extra set to 12, after the onboarding
                // source has been stored on the application object.
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
                break;

            default:
                break;

        }
        // pendingPicker: 0 == gallery clicked, 1 == camera clicked, -1 == nothing pending
    }

    /**
     * Builds and shows the consent dialog from the photo_privacy_content array, which must hold at
     * least five entries. Index 0 is the title and 1 to 4 fill the four instruction lines; the
     * first instruction is then restyled by setBoldFont.
     */
    private void privacyPromiseConsent(final int selected) {
        privacyConsentDialog = new Dialog(getContext(), R.style.LargeDialog);
        privacyConsentDialog.setContentView(R.layout.dialog_privacy_consent);
        Button btnCancel = privacyConsentDialog.findViewById(R.id.dialog_cancel);
        Button btnAccept = privacyConsentDialog.findViewById(R.id.dialog_accept);
        TextView title = privacyConsentDialog.findViewById(R.id.privacy_heading);
        TextView privacy_instruction_one = privacyConsentDialog.findViewById(R.id.privacy_instruction_one);
        TextView privacy_instruction_second = privacyConsentDialog.findViewById(R.id.privacy_instruction_second);
        TextView privacy_instruction_third = privacyConsentDialog.findViewById(R.id.privacy_instruction_third);
        TextView privacy_instruction_forth = privacyConsentDialog.findViewById(R.id.privacy_instruction_forth);
        String[] privacyContent = getResources().getStringArray(R.array.photo_privacy_content);
        //set text for title and instructions
        title.setText(privacyContent[0]);
        privacy_instruction_one.setText(privacyContent[1]);
        privacy_instruction_second.setText(privacyContent[2]);
        privacy_instruction_third.setText(privacyContent[3]);
        privacy_instruction_forth.setText(privacyContent[4]);
        //set bold text for privacy policy text
        setBoldFont(privacyContent[1], privacy_instruction_one, 53, 59);
        //do not close the dialog on outside touch
        privacyConsentDialog.setCanceledOnTouchOutside(false);
        // Outside touches are ignored, so the dialog closes only through Cancel, Accept or the
        // back key.
        privacyConsentDialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Add-photo-privacy-consent-cancel");
                // Cancel only closes the dialog. The flag stays "false" and pendingPicker keeps
                // its value, so the next click shows the dialog again.
                if (privacyConsentDialog != null && privacyConsentDialog.isShowing()) {
                    privacyConsentDialog.dismiss();
                }
            }
        });
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Add-photo-privacy-consent-accept");
                //change the privacy policy status
                SharedPreferences.Editor editor = privacyStatusSharedPreference.edit();
                // Written synchronously with commit, so the next click reads "true". It reuses the
                // preferences instance loaded in onClick, which therefore must have run first.
                editor.putString(PRIVACY_FLAG, "true");
                editor.commit();
                if (privacyConsentDialog != null && privacyConsentDialog.isShowing()) {
                    privacyConsentDialog.dismiss();
                }

                //open dialog based on click type
                if (selected == 0) {
                    // Resumes the picker chosen in onClick and passes through the same permission
                    // gate as the direct path.
                    if (checkAndRequestPermissions(getActivity())) {
                        if (checkAndRequestPermissions(getActivity())) {
                            Intent pickImage = new Intent(Intent.ACTION_GET_CONTENT);
                            pickImage.setType("image/*");
                            startActivityForResult(Intent.createChooser(pickImage, "Select Picture"), PICK_IMAGE);
                        }
                    }
                } else {
                    if (checkAndRequestPermissions(getActivity())) {
                        openCameraIntent();
                    }
                }
            }
        });
    }

    /**
     * Replaces the view's text with a styled copy in which characters from start up to, but not
     * including, end use the semi-bold font. end must not exceed the text length, or setSpan
     * throws. The dialog passes 53 and 59, which styles six characters.
     */
    private void setBoldFont(String text, TextView textViewToChange, int start, int end) {
        Typeface font = ResourcesCompat.getFont(getContext(), R.font.opensans_semi_bold);
        SpannableString sb = new SpannableString(text);
        sb.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf", font), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewToChange.setText(sb);
    }

    /**
     * Absolute path of the last file created for the camera. It is read in onActivityResult and
     * saved in instance state.
     */
    String imageFilePath;

    /**
     * Creates an empty, uniquely named .jpg in the app-specific Pictures directory and records its
     * path in imageFilePath. The name is IMG_, a yyyyMMdd_HHmmss timestamp and an underscore, and
     * createTempFile inserts a unique number before the .jpg suffix.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // May be null when external storage is unavailable; createTempFile then uses the default
        // temporary directory.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        imageFilePath = image.getAbsolutePath();
        return image;
    }

    private void openCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, nothing is started.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Log.e("camera", "image file not created", ex);
                // Without a file there is nowhere for the camera to write, so the capture is not
                // started.
                return;

            }
            // Output uri is null only when there is no photo file
            Uri photoURI = photoFile != null ? FileProvider.getUriForFile(getActivity(),
                    "com.milavia.jodi365.CreateNewProfile.photoupload.provider",
                    photoFile) : null;
            // With EXTRA_OUTPUT set, the camera writes the full image into the file at
            // imageFilePath, so the result intent need not carry it. getUriForFile throws if the
            // authority is not a configured provider covering that directory.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(cameraIntent , PICK_CAMERA);
            Log.e("line", "runner");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("on result", imageFilePath + " inside select page");
        // Camera branch: the image is taken from imageFilePath rather than from data, because
        // EXTRA_OUTPUT was set.
        if (requestCode == PICK_CAMERA && resultCode == Activity.RESULT_OK) {
            //open crop activity with the captured image
            Intent cropActivityIntent = new Intent(getContext(), AddPhotos.class);
            // Concatenating with the empty string turns a null path into the text "null" instead
            // of throwing.
            cropActivityIntent.putExtra(IMAGE_URI, "" + imageFilePath);
            //0 == from gallery and 1 == from camera
            cropActivityIntent.putExtra("camera", "1");
            Log.e("inside camera out if", "result activity " + imageFilePath);
            Log.e("Build", "result activity " + Build.VERSION.SDK_INT + "  lollupop 21");
            // On API 22 and below, the read and write URI grant flags are added to the AddPhotos
            // intent.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Log.e("inside camera", "result activity " + imageFilePath);
                cropActivityIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            ((PhotoUploadActivity)getActivity()).imageView.setImageURI(Uri.parse(imageFilePath));
            ((AppController)getActivity().getApplicationContext()).setCroppedImage(((PhotoUploadActivity)getActivity()).imageView);
            // Before this, the captured file is loaded into the activity's off-screen imageView,
            // which is handed to AppController.setCroppedImage. Request code 3 routes the returned
            // image into the last branch below.
            startActivityForResult(cropActivityIntent, 3);
        }else if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // Gallery branch: the content URI from data.getData() is passed to AddPhotos as a
            // string and also stored on AppController.
            if (data != null) {
                Uri imageUri = data.getData();
                //open crop activity with the selected image
                Intent cropActivityIntent = new Intent(getContext(), AddPhotos.class);
                cropActivityIntent.putExtra(IMAGE_URI, imageUri.toString());
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Log.e("inside pick image", "result activity " + imageUri);
                    cropActivityIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                //set current Image Uri into app controller
                ((AppController) getActivity().getApplicationContext()).setImageUri(imageUri);
                startActivityForResult(cropActivityIntent, 3);
            }
        } else if(requestCode == 3) {
            Log.e("result data is" , " here");
            // Only a returned intent carrying IMAGE_URI moves on. resultCode is not checked here,
            // so a return without that extra leaves this screen unchanged.
            if(data != null && data.hasExtra(IMAGE_URI)) {
                Uri imageUri = Uri.parse(data.getStringExtra(IMAGE_URI));
                ((PhotoUploadActivity)getContext()).setCurrentImage(imageUri.toString());
                // Swaps the picker for ProfilePhotoFragment in photoUploadSection without adding a
                // back-stack entry. commitAllowingStateLoss lets this run even after state was
                // saved, but the change is lost if the activity is then recreated.
                ProfilePhotoFragment uploadPhotoFragment = new ProfilePhotoFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.photoUploadSection , uploadPhotoFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Check storage permission
     */
    private boolean checkPermission() {
        // Below API 23, permissions are granted at install time, so only API 23 and above check
        // WRITE_EXTERNAL_STORAGE at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Request permission
     */
    private void requestPermission() {
        // When a rationale should be shown, a popup offers a button to the app's settings page
        // instead of asking again. Otherwise the system request is made with
        // PERMISSION_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            final Dialog dialog2 = new Dialog(getActivity());
            dialog2.setContentView(R.layout.popup_window);
            dialog2.setTitle("");
            dialog2.setCancelable(true);
            Button setting = (Button) dialog2.findViewById(R.id.settingBtn);
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    startActivity(i);
                    dialog2.dismiss();
                }
            });
            dialog2.show();
        } else {
            //And finally ask for the permission
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Returns true only when the camera and the version-appropriate image-read permissions are
     * both granted. Otherwise it requests just the missing ones with code 101 and returns false,
     * leaving the next step to the permission callback. With neither granted on API 33, the
     * request array is CAMERA, then READ_MEDIA_IMAGES.
     */
    public static boolean checkAndRequestPermissions(Activity act) {
        int storagePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ContextCompat.checkSelfPermission(act, Manifest.permission.READ_MEDIA_IMAGES) : ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        // Camera is added first, so whenever it is missing it is index 0 of the request and of its
        // results.
        if(cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
            else {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(act, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void permissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for code 101 are handled.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            // Only the first result is checked; when both permissions were requested, that is the
            // camera. If the second was denied, checkAndRequestPermissions below asks again and
            // returns false, so no picker opens yet.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // pendingPicker is cleared only right before a picker opens, so a request still
                // lacking a permission keeps the pending choice for the next result.
                if (pendingPicker == 0) {
                    if (checkAndRequestPermissions(getActivity())) {
                        if (checkAndRequestPermissions(getActivity())) {
                            pendingPicker = -1;
                            Intent pickImage = new Intent(Intent.ACTION_GET_CONTENT);
                            pickImage.setType("image/*");
                            startActivityForResult(Intent.createChooser(pickImage, "Select Picture"), PICK_IMAGE);
                        }
                    }
                } else if (pendingPicker == 1) {
                    if (checkAndRequestPermissions(getActivity())) {
                        pendingPicker = -1;
                        openCameraIntent();
                    }
                }
                Log.e("Permission", "allow");
            } else {
                Log.e("Permission", "deny");
            }
        }
    }
}
