/*
 * Decodes the chosen picture at a bounded size, then keeps one Matrix that maps the bitmap onto
 * the crop view. fitImage sets the matrix, drag and pinch gestures add to it, keepCovered clamps
 * it, and saveCrop inverts it to find the bitmap pixels under the frame. Rotation rebuilds the
 * bitmap rather than the matrix, so the matrix only ever holds scale and translation. fitImage
 * needs the view's measured size, which is why onCreate defers it until after layout. Every way
 * out of the screen sets a result before finishing.
 */
package com.milavia.jodi365.createprofile.addphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.Config;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crop screen for a new profile photo. Extras: "img" = the picture, a file path when "camera" is
 * "1" (taken with the camera) or a content Uri string (picked from the gallery). The user moves
 * and pinch-zooms the picture under a square frame and may rotate it; Done writes the square
 * under the frame as a JPEG in the cache folder and returns its path in the result's "img" extra,
 * which PhotoSelectFromFragment hands on to ProfilePhotoFragment. Cancel returns no data.
 */
public class AddPhotos extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "AddPhotos";
    private static final String IMAGE_URI = "img";
    /**
     * Caps the longer side of the decoded bitmap, keeping memory bounded for large camera photos.
     */
    private static final int MAX_DECODE = 2048;
    /**
     * Caps the side of the saved square; larger crops are scaled down to this size.
     */
    private static final int MAX_OUTPUT = 1080;

    private ImageView cropIV;
    private Bitmap bitmap;
    /**
     * The single transform from bitmap pixels to view pixels, shared by the gestures, keepCovered
     * and saveCrop.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The zoom at which the picture just covers the view; set by fitImage and used as the zoom-out
     * floor.
     */
    private float minScale = 1f;
    /**
     * The last touch position, so each move pans by the distance travelled since the previous
     * event.
     */
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photos);
        EventTracker.logEvent(Config.CROP_IMAGE_TOOL_VISITED);

        Toolbar toolbar = (Toolbar) findViewById(R.id.cropToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.crop_title);
        }

        cropIV = (ImageView) findViewById(R.id.cropIV);
        ((Button) findViewById(R.id.cropCancelBT)).setOnClickListener(this);
        ((Button) findViewById(R.id.cropRotateBT)).setOnClickListener(this);
        ((Button) findViewById(R.id.cropDoneBT)).setOnClickListener(this);

        String img = getIntent().getStringExtra(IMAGE_URI);
        // Any value other than "1", or a missing extra, treats img as a content Uri string.
        boolean fromCamera = "1".equals(getIntent().getStringExtra("camera"));
        // A missing extra or an unreadable picture both leave bitmap null, which ends the screen
        // with RESULT_CANCELED.
        bitmap = img == null ? null : decode(img, fromCamera);
        if (bitmap == null) {
            Toast.makeText(this, R.string.crop_error_open, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropIV.setImageBitmap(bitmap);

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooming about the fingers' focus point keeps the spot between them fixed on
                // screen.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
        cropIV.setOnTouchListener(this);

        // The frame is as tall as it is wide; the picture is fitted once the width is known.
        final FrameLayout frame = (FrameLayout) findViewById(R.id.cropFrame);
        // The frame has no width until it has been laid out, so the height is set in a post that
        // runs after the first layout pass.
        frame.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = frame.getLayoutParams();
                params.height = frame.getWidth();
                frame.setLayoutParams(params);
                // Changing the height triggers another layout; this second post waits for it so
                // that fitImage reads the settled size.
                frame.post(new Runnable() {
                    @Override
                    public void run() {
                        fitImage();
                    }
                });
            }
        });
    }

    /**
     * Reads the picture at most MAX_DECODE pixels on its longer side.
     */
    private Bitmap decode(String img, boolean fromCamera) {
        try {
            // The first pass, with inJustDecodeBounds set, reads only the dimensions and allocates
            // no pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decodeStream(img, fromCamera, bounds);
            int sample = 1;
            // The sample is doubled until the longer side fits. For example, a 5000x3000 picture
            // gives 5000 at sample 1 and 2500 at sample 2, both over 2048, and then 1250 at sample
            // 4, so it decodes as 1250x750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // The second pass opens the source again, because the stream read for the bounds has
            // already been consumed.
            return decodeStream(img, fromCamera, options);
        } catch (IOException | SecurityException e) {
            Log.d(TAG, "cannot read " + img + ": " + e);
            return null;
        }
    }

    private Bitmap decodeStream(String img, boolean fromCamera, BitmapFactory.Options options) throws IOException {
        if (fromCamera) {
            return BitmapFactory.decodeFile(img, options);
        }
        // A content Uri is read through the ContentResolver; it may throw SecurityException when
        // access to the Uri is not granted, and decode catches that.
        InputStream in = getContentResolver().openInputStream(Uri.parse(img));
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }

    /**
     * Scales the picture so that it just covers the frame, centred.
     */
    private void fitImage() {
        int w = cropIV.getWidth(), h = cropIV.getHeight();
        // This runs before layout or after a failed decode, so it does nothing until both sizes
        // are known.
        if (w == 0 || h == 0 || bitmap == null) {
            return;
        }
        minScale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate((w - bitmap.getWidth() * minScale) / 2f, (h - bitmap.getHeight() * minScale) / 2f);
        cropIV.setImageMatrix(matrix);
    }

    /**
     * No zooming out past the frame, and no edge of the picture inside it.
     */
    private void keepCovered() {
        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X is the zoom itself here, because rotation is applied to the bitmap and never to
        // the matrix.
        float scale = values[Matrix.MSCALE_X];
        if (scale < minScale) {
            // Scaling back up about the view centre restores minScale exactly.
            matrix.postScale(minScale / scale, minScale / scale, cropIV.getWidth() / 2f, cropIV.getHeight() / 2f);
        }
        // These are the picture's current on-screen bounds. Because the zoom is at least minScale,
        // the picture is never smaller than the view, so at most one side per axis can show a gap.
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        float dx = 0, dy = 0;
        // A left edge at 30 gives dx = -30, pulling the picture back flush with the view.
        if (shown.left > 0) dx = -shown.left;
        else if (shown.right < cropIV.getWidth()) dx = cropIV.getWidth() - shown.right;
        if (shown.top > 0) dy = -shown.top;
        else if (shown.bottom < cropIV.getHeight()) dy = cropIV.getHeight() - shown.bottom;
        matrix.postTranslate(dx, dy);
        cropIV.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event, so it can track the pinch while this switch handles
        // panning.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only with one finger and no pinch in progress. lastX and lastY
                // are still updated during a pinch, so the picture does not jump when the pinch
                // ends.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen moves the picture from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cropCancelBT:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.cropRotateBT:
                Matrix rotate = new Matrix();
                rotate.postRotate(90);
                // This creates a new bitmap with width and height swapped. fitImage then resets
                // the matrix, so any pan and zoom is lost.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
                cropIV.setImageBitmap(bitmap);
                fitImage();
                break;
            case R.id.cropDoneBT:
                saveCrop();
                break;
        }
    }

    private void saveCrop() {
        Matrix inverse = new Matrix();
        // The view has no size yet, or the matrix cannot be inverted; either way nothing is saved
        // and the screen stays open.
        if (cropIV.getWidth() == 0 || !matrix.invert(inverse)) {
            return;
        }
        RectF area = new RectF(0, 0, cropIV.getWidth(), cropIV.getHeight());
        // The inverse maps the visible view rectangle back into bitmap pixels. With the example
        // from fitImage (scale 1.0, shift -500), the view rectangle 0,0,1000,1000 maps to
        // 500,0,1500,1000.
        inverse.mapRect(area);
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        // The square's side is the smaller side of the visible area, clipped to what remains of
        // the bitmap past left and top, since rounding can run past an edge. In the example,
        // min(1000, min(1500, 1000)) = 1000, which is not over 1080, so it is kept unscaled.
        int size = Math.min(Math.round(Math.min(area.width(), area.height())),
                Math.min(bitmap.getWidth() - left, bitmap.getHeight() - top));
        if (size <= 0) {
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, size, size);
        if (size > MAX_OUTPUT) {
            cropped = Bitmap.createScaledBitmap(cropped, MAX_OUTPUT, MAX_OUTPUT, true);
        }
        // The current time in the name gives each save its own file in the cache folder.
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.crop_error_save, Toast.LENGTH_LONG).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(IMAGE_URI, out.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow counts as a cancel, like the cancel button.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
