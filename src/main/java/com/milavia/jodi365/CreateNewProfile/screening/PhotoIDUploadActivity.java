/*
 * Lets the user attach one identity document and uploads it in three chained requests. onCreate
 * picks the heading and info text from "type". The camera and gallery buttons, via
 * onActivityResult and readAll, leave the chosen file in fileBytes and isPdf through setFile. The
 * upload button then runs getUploadKey, which calls upload on a non-empty key, which calls
 * refreshProfileAndFinish once the server answers "true". uploadBT stays disabled while these
 * requests run and is enabled again on every failure path. The field uploaded records success, so
 * leaving afterwards is not logged as a cancel.
 */
package com.milavia.jodi365.CreateNewProfile.screening;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Config;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Upload of an identity document for the trust badges: extra "type" 4 = photo ID, 5 = university
 * diploma, 6 = employee ID. The user takes a photo or picks an image or PDF; the upload asks the
 * backend for a one-time key (getphotoidkey?ispdf=&type=) and sends the file with it
 * (uploadphotoid). The document then shows as pending in ReliabilityRating.documents, so the own
 * profile is read again before the screen closes.
 */
public class PhotoIDUploadActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PhotoIDUploadActivity";
    /**
     * Request codes that route the results: camera and file results come back through
     * onActivityResult, and the permission answer through onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1, REQUEST_FILE = 2, REQUEST_CAMERA_PERMISSION = 3;
    /**
     * 5 MiB, that is 5,242,880 bytes, for picked files; readAll and onActivityResult both compare
     * against it.
     */
    private static final int MAX_BYTES = 5 * 1024 * 1024;
    private static final String PDF = "application/pdf";

    private TextView fileTV, errorTV;
    private ImageView previewIV;
    private Button uploadBT;
    private int type;
    /**
     * Null until a file is chosen; every new choice replaces the previous one.
     */
    private byte[] fileBytes;
    /**
     * isPdf is sent as ispdf 1 or 0 in both requests; uploaded is set only after the server
     * accepts the file.
     */
    private boolean isPdf, uploaded;
    private String token;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_id_upload);
        EventTracker.logEvent(Config.PHOTO_ID_VISITED);

        // Defaults to 4 (photo ID). Any value other than 5 or 6 shows the photo-ID texts, but it
        // is still sent unchanged with both requests.
        type = getIntent().getIntExtra("type", 4);
        token = ((AppController) getApplication()).getToken();

        Toolbar toolbar = (Toolbar) findViewById(R.id.photoIdToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.photo_id_title);
        }

        TextView headingTV = (TextView) findViewById(R.id.photoIdHeadingTV);
        TextView infoTV = (TextView) findViewById(R.id.photoIdInfoTV);
        fileTV = (TextView) findViewById(R.id.photoIdFileTV);
        errorTV = (TextView) findViewById(R.id.photoIdErrorTV);
        previewIV = (ImageView) findViewById(R.id.photoIdPreviewIV);
        uploadBT = (Button) findViewById(R.id.photoIdUploadBT);
        ((Button) findViewById(R.id.photoIdCameraBT)).setOnClickListener(this);
        ((Button) findViewById(R.id.photoIdGalleryBT)).setOnClickListener(this);
        uploadBT.setOnClickListener(this);

        switch (type) {
            case 5:
                headingTV.setText(R.string.photo_id_heading_diploma);
                infoTV.setText(R.string.photo_id_info_diploma);
                break;
            case 6:
                headingTV.setText(R.string.photo_id_heading_employee);
                infoTV.setText(R.string.photo_id_info_employee);
                break;
            default:
                headingTV.setText(R.string.photo_id_heading_photo);
                infoTV.setText(R.string.photo_id_info_photo);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photoIdCameraBT:
                EventTracker.logEvent(Config.PHOTO_ID_CAMERA_CLICKED);
                // When the manifest does not declare CAMERA, the capture app is started directly;
                // when it does, a runtime grant is needed first.
                if (!cameraDeclared() || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // The answer arrives in onRequestPermissionsResult, which opens the camera
                    // only if the user grants it.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }
                break;
            case R.id.photoIdGalleryBT:
                EventTracker.logEvent(Config.PHOTO_ID_GALLERY_CLICKED);
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("*/*");
                pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", PDF});
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(pick, getString(R.string.photo_id_gallery)), REQUEST_FILE);
                break;
            case R.id.photoIdUploadBT:
                EventTracker.logEvent(Config.PHOTO_ID_UPLOAD_CLICKED);
                // Does nothing unless a non-empty file has been chosen.
                getUploadKey();
                break;
        }
    }

    /**
     * The camera app may be started without the CAMERA permission unless this app declares it;
     * then it must be granted first.
     */
    private boolean cameraDeclared() {
        // Scans the permissions this package requests in its manifest. A lookup failure falls
        // through to false, which starts the camera without asking.
        try {
            String[] requested = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void openCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take a picture, so the error shows instead
        // of a crash.
        if (camera.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(camera, REQUEST_CAMERA);
        } else {
            showError(getString(R.string.photo_id_no_camera));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result array, as when the permission dialog is dismissed, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showError(getString(R.string.photo_id_camera_denied));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves any file chosen earlier in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Without EXTRA_OUTPUT the capture app returns only a small thumbnail Bitmap in the "data"
        // extra. It is compressed to JPEG at quality 90, marked as not a PDF and not checked
        // against MAX_BYTES.
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setFile(out.toByteArray(), false, getString(R.string.photo_id_camera_file));
            previewIV.setImageBitmap(photo);
            previewIV.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_FILE && data.getData() != null) {
            Uri uri = data.getData();
            // The PDF flag comes from the content resolver's MIME type; everything else, including
            // an unknown type, is treated as an image.
            boolean pdf = PDF.equals(getContentResolver().getType(uri));
            byte[] bytes = readAll(uri);
            if (bytes == null) {
                showError(getString(R.string.photo_id_error_read));
                return;
            }
            // readAll stops soon after passing the limit, so any file over 5 MiB fails here
            // without being read to the end.
            if (bytes.length > MAX_BYTES) {
                showError(getString(R.string.photo_id_error_size));
                return;
            }
            // The last path segment of the URI is shown as the file name; a null segment shows as
            // empty.
            setFile(bytes, pdf, uri.getLastPathSegment());
            if (pdf) {
                previewIV.setVisibility(View.GONE);
            } else {
                previewIV.setImageURI(uri);
                previewIV.setVisibility(View.VISIBLE);
            }
        }
    }

    private byte[] readAll(Uri uri) {
        // try-with-resources closes the stream. A missing file throws FileNotFoundException, an
        // IOException, which makes the method return null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                // Reading stops once the buffer passes MAX_BYTES, so the array holds at most
                // MAX_BYTES + 8192 bytes. That is enough for the caller's size check to fail.
                if (out.size() > MAX_BYTES) {
                    break;
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setFile(byte[] bytes, boolean pdf, String name) {
        fileBytes = bytes;
        isPdf = pdf;
        fileTV.setText(name == null ? "" : name);
        errorTV.setVisibility(View.GONE);
        // An empty file leaves the upload button disabled.
        uploadBT.setEnabled(bytes.length > 0);
    }

    private void getUploadKey() {
        if (fileBytes == null || fileBytes.length == 0) {
            return;
        }
        // The button stays disabled across the key request, the upload and the profile reload.
        // Only the failure paths turn it back on.
        uploadBT.setEnabled(false);
        // The key is requested for this file kind and document type: ispdf is 1 for a PDF, 0 for
        // an image.
        pd = ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getGetPhotoIdKey(isPdf ? 1 : 0, type), token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                // optString gives an empty string when "key" is missing, which is handled as a
                // failed upload.
                String key = result.optString("key");
                if (key.length() > 0) {
                    upload(key);
                } else {
                    uploadBT.setEnabled(true);
                    showError(getString(R.string.photo_id_error_upload));
                }
            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                uploadBT.setEnabled(true);
                showError(getString(R.string.photo_id_error_upload));
            }
        });
    }

    private void upload(String key) {
        JSONObject params = new JSONObject();
        try {
            params.put("key", key);
            params.put("type", type);
            params.put("ispdf", isPdf ? 1 : 0);
            // NO_WRAP keeps the Base64 text on one line. It grows by a third, so a 5,242,880-byte
            // file becomes 6,990,508 characters.
            params.put("file", Base64.encodeToString(fileBytes, Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pd now refers to the upload's dialog, so onDestroy dismisses this one.
        pd = ServerAPI.StringRequest(this, Request.Method.POST, JodiUrl.getUploadPhotoId(), params, token, true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (result.equals("true")) {
                    // Set before the profile reload, so pressing back while it runs is not logged
                    // as a cancel.
                    uploaded = true;
                    EventTracker.logEvent(Config.PHOTO_ID_SAVED);
                    Toast.makeText(PhotoIDUploadActivity.this, R.string.photo_id_saved, Toast.LENGTH_LONG).show();
                    refreshProfileAndFinish();
                } else {
                    uploadBT.setEnabled(true);
                    showError(getString(R.string.photo_id_error_upload));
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
                uploadBT.setEnabled(true);
                showError(getString(R.string.photo_id_error_upload));
            }
        });
    }

    /**
     * The trust-badge screens read ProfileData.documents when they resume, so the new status must
     * be in ProfileData before this screen closes.
     */
    private void refreshProfileAndFinish() {
        // Closes the screen whether or not the reload works. On an error, ProfileData keeps the
        // status it had before the upload.
        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                ((AppController) getApplication()).setUserdata(result);
                ((AppController) getApplication()).setUser(new ProfileData(result));
                // finish runs only after both the raw JSON and the parsed ProfileData are stored
                // in AppController.
                finish();
            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                Log.d(TAG, "own profile failed " + error);
                finish();
            }
        });
    }

    /**
     * The error stays visible until setFile hides it when the next file is chosen.
     */
    private void showError(String text) {
        errorTV.setText(text);
        errorTV.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the up arrow through onBackPressed, so it logs the cancel event the same way the
        // system back button does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Logs the cancel event when the user leaves before the server accepted a file.
        if (!uploaded) {
            EventTracker.logEvent(Config.PHOTO_ID_CANCELLED);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
