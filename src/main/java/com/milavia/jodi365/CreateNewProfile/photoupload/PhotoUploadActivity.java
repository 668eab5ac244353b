/*
 * Hosts the photo-upload screen: a toolbar, a progress bar and a photoUploadSection container that
 * receives the flow's fragments, starting with AddPhotoFragment. It holds state the fragments
 * share through getters and setters: slot number, current image string, per-slot image and
 * blurred-image URL maps, an editable-image map and an off-screen ImageView. Back navigation
 * depends on whether the screen was opened from a notification or deep link. Runtime permission
 * results are forwarded to the PhotoSelectFromFragment last stored in the static field.
 */
package com.milavia.jodi365.CreateNewProfile.photoupload;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;

import java.util.HashMap;
import java.util.Map;

public class PhotoUploadActivity extends AppCompatActivity {

    private ImageView helpPhotoIV;
    ProgressBar progressBar;
    /**
     * FROM is the extra key read in onCreate, and fromActivity is compared with PHOTO_PRIVACY to
     * mark the first fragment.
     */
    String currentImage = "", FROM = "from", fromActivity = "";
    String PHOTO_PRIVACY = "photoPrivacy";
    int slotNumber = 1;
    /**
     * Set by PhotoSelectFromFragment.onCreateView and read only to forward permission results.
     */
    public static PhotoSelectFromFragment photoSelectFromFragment;
    /**
     * Keyed by slot number. Adding under an existing key replaces the URL, so getImageCount counts
     * distinct slots: addImage(1, a) then addImage(1, b) gives a count of 1.
     */
    Map<Integer, String> imageList = new HashMap<>();
    Map<Integer, String> blurImgList = new HashMap<>();
    Map<String, Object> editableImg = new HashMap<>();
    /**
     * True when started from a notification or deep link. Back navigation then goes through
     * CommonMethods.handleBackFromNotification instead of finishing.
     */
    public boolean isFromPath = false;
    public boolean imgEditedOrCanceled = false;

    public int getSlotNumber() {
        return slotNumber;
    }

    public void setSlotNumber(int slotNumber) {
        this.slotNumber = slotNumber;
    }

    public void setCurrentImage(String currentImage) {
        this.currentImage = currentImage;
    }

    public String getCurrentImage() {
        return currentImage;
    }

    public Map<String, Object> getEditableImg() {
        return editableImg;
    }

    public void setEditableImg(Map<String, Object> editableImg) {
        this.editableImg = editableImg;
    }

    public Map<Integer, String> getBlurImgList() {
        return blurImgList;
    }

    public void addBlurImgList(int key, String url) {
        this.blurImgList.put(key, url);
    }

    public int getBlurImageCount() {
        return this.blurImgList.size();
    }

    public Map<Integer,String> getImageList() {
        return imageList;
    }

    public void addImage(int key,String url) {
        this.imageList.put(key,url);
    }

    public int getImageCount() {
        return this.imageList.size();
    }

    /**
     * Clears both URL maps but leaves editableImg, currentImage and slotNumber unchanged.
     */
    public void resetImageList() {
        this.imageList.clear();
        this.blurImgList.clear();
    }

    /**
     * Created in definId and never added to the layout. PhotoSelectFromFragment loads a camera
     * photo into it and hands it to AppController.
     */
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload);
        if (getIntent().getExtras() != null) {
            fromActivity = getIntent().getStringExtra(FROM);
            Bundle bundle = getIntent().getExtras();
            // Either extra being true marks the notification or deep-link path. getBoolean gives
            // false when the key is absent.
            if(bundle.getBoolean("isNotification")){
                isFromPath = true;
            }
            if(bundle.getBoolean("deep_linking")){
                isFromPath = true;
            }
            if (getIntent() != null && getIntent().hasExtra("from_browse")) {
                // When from_browse is "Browse", the application's isNeededFreshMatch flag is set.
                if (getIntent().getExtras().getString("from_browse").equals("Browse")) {
                    ((AppController) getApplication()).isNeededFreshMatch = true;
                }
            }
        }
        definId();
    }

    /**
     * define objects
     */
    private void definId() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.photoUpload_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            // Tints the up arrow with the toolbar text colour. This relies on the navigation icon
            // being present once the display options above are applied.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);

        }
        progressBar = (ProgressBar) findViewById(R.id.addPhotoProgress);
        progressBar.setProgress(0);
        helpPhotoIV = (ImageView) findViewById(R.id.helpphotouplode);
        // The help icon stays visible only while ProfileData.issignuppending is "true".
        if(!ProfileData.issignuppending.equals("true")){
            helpPhotoIV.setVisibility(View.GONE);
        }
        Fragment addPhotoFragment = new AddPhotoFragment();
        if (fromActivity != null && fromActivity.equals(PHOTO_PRIVACY)) {
            ((AddPhotoFragment) addPhotoFragment).fromActivity = PHOTO_PRIVACY;
        }
        // The first call pushes one back-stack entry, so a count of 1 later means only this
        // initial fragment is showing.
        replaceFragment(addPhotoFragment);
        imageView = new ImageView(this);

    }

    /**
     * Add Fragment class
     *
     * @param fragment - fragment to be shown
     */
    private void replaceFragment(Fragment fragment) {

        // The class name serves as both the fragment tag and the back-stack name.
        // popBackStackImmediate with flag 0 pops everything above an existing entry of that name
        // and returns true, and then nothing new is added. A new replace is committed and pushed
        // only when no such entry and no fragment with that tag exist.
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.photoUploadSection, fragment,backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // With only the first fragment left, the up button leaves the screen. Otherwise
                // super.onBackPressed pops one fragment; because it calls the inherited method,
                // this class's onBackPressed and its setResult are skipped.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    if(isFromPath){
                        CommonMethods.handleBackFromNotification(this);
                    }else{
                        finish();
                    }

                } else {
                    super.onBackPressed();

                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        // RESULT_OK with the launching intent is set before any branch, so every back press that
        // reaches this method carries that result.
        setResult(RESULT_OK, getIntent());
        if(isFromPath){
            CommonMethods.handleBackFromNotification(this);
            return;
        }

        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request code is forwarded; the fragment itself acts only on
        // REQUEST_ID_MULTIPLE_PERMISSIONS.
        if (photoSelectFromFragment != null) {
            photoSelectFromFragment.permissionsResult(requestCode, permissions, grantResults);
        }
    }

}
