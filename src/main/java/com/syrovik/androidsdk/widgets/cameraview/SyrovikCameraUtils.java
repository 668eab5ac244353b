/*
 * Static helpers for a camera and video-recording widget. They pick bitrates and capture sizes
 * from candidate resolutions, turn the display rotation into camera orientation degrees and
 * activity orientation requests, and compute a centred crop rectangle for digital zoom. They also
 * convert camera frames from YUV_420_888 planes to NV21 and then to JPEG. The orientation helpers
 * all build on getDisplayRotation. YUV420toNV21 produces the byte layout that NV21toJPEG reads, so
 * the two can be chained for a still capture.
 */
package com.syrovik.androidsdk.widgets.cameraview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.view.Surface;
import android.view.WindowManager;

import com.syrovik.androidsdk.log.ZLog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.SortedSet;

public class SyrovikCameraUtils {
  public static final AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(16, 9);
  public static final AspectRatio FALLBACK_ASPECT_RATIO = AspectRatio.of(4, 3);

  /**
   * Quality levels read by chooseVideoSize; any other value is treated like QUALITY_HIGH.
   */
  public static final int QUALITY_HIGH = 0;
  public static final int QUALITY_MEDIUM = 1;
  public static final int QUALITY_LOW = 2;

  public static final int FLASH_OFF = 0;
  public static final int FLASH_ON = 1;
  public static final int FLASH_TORCH = 2;
  public static final int FLASH_AUTO = 3;
  public static final int FLASH_RED_EYE = 4;

  public static final int LANDSCAPE_90 = 90;
  public static final int LANDSCAPE_270 = 270;

  /**
   * Upper bound in pixels that chooseVideoSize applies to each dimension of a candidate size.
   */
  public static final int MAX_RESOLUTION_WIDTH_SUPPORTED = 1920;
  public static final int MAX_RESOLUTION_HEIGHT_SUPPORTED = 1080;

  /**
   * Full-canvas quad as four vertices of five floats each: a position in normalized device
   * coordinates and a texture coordinate. The order is bottom-left, bottom-right, top-left,
   * top-right, which suits drawing as a triangle strip.
   */
  private static final float[] verticesData = {
    // X, Y, Z, U, V
    -1.0f, -1.0f, 0f, 0f, 0f,
    1.0f, -1.0f, 0f, 1f, 0f,
    -1.0f, 1.0f, 0f, 0f, 1f,
    1.0f, 1.0f, 0f, 1f, 1f,
  };


  /**
   * Chooses the bitrate from the width alone, stepping up around 1024, 1280 and 1920. A width of
   * 1440 falls in the above-1280 band and gets 4000000, while 640 keeps the 800000 default. Height
   * is ignored.
   */
  public static int getBitrate(Size resolution) {
    int bitRate = 800000;
    int resWidth = resolution.getWidth();
    if (resWidth > 1920) {
      bitRate = 10000000;
    } else if (resWidth == 1920) {
      bitRate = 5000000;
    } else if (resWidth > 1280) {
      bitRate = 4000000;
    } else if (resWidth == 1280) {
      bitRate = 2500000;
    } else if (resWidth > 1024) {
      bitRate = 1800000;
    } else if (resWidth == 1024) {
      bitRate = 1500000;
    }
    return bitRate;
  }

  /**
   * iterates on the available resolutions to find the one whose width is closest to the target requested
   * default resolution would be returned if nothing else is found
   *
   * @param resolutions
   * @param defaultRes
   * @return
   */
  public static Size findNearestResolution(Collection<Size> resolutions, Size defaultRes) {
    if (resolutions.contains(defaultRes)) {//first lets look for exact match
      return defaultRes;
    }

    int minDiff = Integer.MAX_VALUE;
    Size nearestRes = defaultRes;
    // Only widths are compared, so sizes sharing a width tie; strict less-than keeps the first one
    // met in iteration order. An empty collection returns defaultRes unchanged.
    for (Size res : resolutions) {
      int dif = Math.abs(res.getWidth() - defaultRes.getWidth());

      if (dif < minDiff) {//lets find closest resolution to the re-requested
        minDiff = dif;
        nearestRes = res;
      }
    }
    return nearestRes;
  }

  /**
   * Vertices for the full canvas to be used by OpenGL
   * @return
   */
  public static float[]  getVerticesData() {
    // Returns the static array itself, so any caller that writes into it changes what every later
    // caller receives.
    return verticesData;
  }

  /**
   * Checks if device is in Portrait mode
   * @param context
   * @return
   */
  public static boolean isPortraitMode(Context context) {
    // ORIENTATION_UNDEFINED or any other value falls through to false after logging.
    int orientation = context.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return false;
    }
    else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      return true;
    }
    ZLog.d("isPortraitMode returning false by default");
    return false;
  }

  /**
   * Turns the Surface.ROTATION_* constant into a back-camera orientation in degrees; an unmatched
   * value returns 0.
   */
  public static int getCameraOrientationCam2Back(Context appContext){
    int currentOrient = 0;
    int displayRotation = getDisplayRotation(appContext);
    switch (displayRotation) {
      case Surface.ROTATION_0:
        currentOrient = 90;
        break;
      case Surface.ROTATION_90:
        currentOrient = 0;
        break;
      case Surface.ROTATION_180:
        currentOrient = 270;
        break;
      case Surface.ROTATION_270:
        currentOrient = 180;
        break;
    }
    return currentOrient;
  }

  /**
   * Same idea for the front camera: the natural and upside-down rotations swap to 270 and 90,
   * while the two landscape rotations match the back camera.
   */
  public static int getCameraOrientationCam2Front(Context appContext){
    int currentOrient = 0;
    int displayRotation = getDisplayRotation(appContext);
    switch (displayRotation) {
      case Surface.ROTATION_0:
        currentOrient = 270;
        break;
      case Surface.ROTATION_90:
        currentOrient = 0;
        break;
      case Surface.ROTATION_180:
        currentOrient = 90;
        break;
      case Surface.ROTATION_270:
        currentOrient = 180;
        break;
    }
    return currentOrient;
  }

  /**
   * Converts the current display rotation into an ActivityInfo orientation that matches the
   * present one; an unmatched rotation keeps SCREEN_ORIENTATION_LANDSCAPE.
   */
  public static int getCurrentOrientationToRequest(Context appContext){
    int actualOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    int displayRotation = SyrovikCameraUtils.getDisplayRotation(appContext);

    switch (displayRotation) {
      case Surface.ROTATION_0:
        actualOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        break;
      case Surface.ROTATION_90:
        actualOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        break;
      case Surface.ROTATION_180:
        actualOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        break;
      case Surface.ROTATION_270:
        actualOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        break;
      default:
        break;
    }
    return actualOrientation;
  }

  /**
   * Gets current orientation of UI
   * @param appContext
   * @return
   */
  public static int getDisplayRotation(Context appContext) {
    // Returns a Surface.ROTATION_* constant, not degrees. Without a WindowManager it reports
    // ROTATION_0, so callers then see the natural orientation.
    WindowManager winManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    if (winManager != null) {
      return winManager.getDefaultDisplay().getRotation();
    }
    return Surface.ROTATION_0;
  }

  /**
   * Judged from rotation, not from Configuration, so on a device whose natural orientation is
   * landscape ROTATION_0 still yields false.
   */
  public static boolean isLandscape(Context appContext) {
    int rotation = getDisplayRotation(appContext);
    switch (rotation) {
      case Surface.ROTATION_0:
      case Surface.ROTATION_180:
        return false;
      case Surface.ROTATION_90:
      case Surface.ROTATION_270:
        return true;
    }
    return false;
  }

  /**
   * Chooses proper video size to record, limited to the maximum supported resolution.
   * @param choices
   * @param quality
   * @return
   */
  public static Size chooseVideoSize(SortedSet<Size> choices, int quality) {
    // The set must not be empty; with no elements, sizes[0] below throws.
    final int setSize = choices.size();

    Size[] sizes = new Size[choices.size()];
    choices.toArray(sizes);

    // Starts at the last index, so if no size fits the limit QUALITY_HIGH returns the last element
    // and QUALITY_MEDIUM the middle one.
    int order = setSize - 1;

    // find the largest size that does not exceed the supported maximum
    for (int i = order; i >= 0; i--) {
      Size sample = sizes[i];
      int wid = sample.getWidth();
      // Both dimensions must be within 1920 by 1080. Scanning from the end finds the last
      // qualifying element in the set's order, which is the largest one when the set sorts
      // ascending.
      boolean suitable = wid <= MAX_RESOLUTION_WIDTH_SUPPORTED && sample.getHeight() <= MAX_RESOLUTION_HEIGHT_SUPPORTED;
      if (suitable) {
        order = i;
        break;
      }
    }

    Size output;

    // Example with five sizes where indexes 0 to 3 fit: LOW gives sizes[0], MEDIUM gives sizes[3 /
    // 2] = sizes[1], and HIGH gives sizes[3].
    switch (quality) {
      case QUALITY_LOW:
        output = sizes[0];
        break;
      case QUALITY_MEDIUM:
        output = sizes[order / 2];
        break;
      case QUALITY_HIGH:
      default:
        output = sizes[order];
    }

    ZLog.d("chooseVideoSize:%s", output);

    return output;
  }

  /**
   * Rectangle showing the current visible area
   * @param zoom
   * @param width
   * @param height
   * @return
   */
  public static Rect getZoomRect(float zoom, int width, int height) {

    // Dividing by zoom gives the visible crop size, so zoom must be non-zero. Values below 1 give
    // a crop larger than the frame, with negative left and top.
    float dw = ((float) width / zoom);
    float dh = ((float) height / zoom);

    int cropWidth = (int) dw;
    int cropHeight = (int) dh;

    int alignmentPad = 128;

    cropWidth += alignmentPad;
    cropHeight += alignmentPad;

    // Masking the low two bits rounds down to a multiple of 4. The 128 pad is itself a multiple of
    // 4, so the net effect is rounding (int)(width / zoom) down to a multiple of 4. Example: width
    // 1920 and zoom 2.3 give 834, padded 962, rounded 960, final 832.
    cropWidth = cropWidth - (cropWidth & 3);
    cropHeight = cropHeight - (cropHeight & 3);

    cropWidth -= alignmentPad;
    cropHeight -= alignmentPad;

    // Centres the crop; continuing the example, left = (1920 - 832) / 2 = 544 and right = (1920 +
    // 832) / 2 = 1376.
    int left = (width - (cropWidth)) / 2;
    int top = (height - (cropHeight)) / 2;
    int right = (width + (cropWidth)) / 2;
    int bottom = (height + (cropHeight)) / 2;
    return new Rect(left, top, right, bottom);
  }

  /**
   * Wraps the bytes as an NV21 YuvImage with default packed strides and compresses the whole
   * frame. quality is the JPEG quality, 0 to 100, and nv21 must hold at least width * height * 3 /
   * 2 bytes.
   */
  public static byte[] NV21toJPEG(byte[] nv21, int width, int height, int quality) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
    yuv.compressToJpeg(new Rect(0, 0, width, height), quality, out);
    return out.toByteArray();
  }

  /**
   * Converts a YUV_420_888 image to NV21 bytes.
   *
   * @param image the image in yuv420-888 format
   * @return byte array in ImageFormat.NV21 format
   */
  public static byte[] YUV420toNV21(Image image) {
    byte[] buffer;
    Rect crop = image.getCropRect();
    int format = image.getFormat();
    int width = crop.width();
    int height = crop.height();
    Image.Plane[] planes = image.getPlanes();
    // For YUV_420_888 getBitsPerPixel is 12, so the output is width * height * 3 / 2 bytes: the
    // full luma plane followed by interleaved chroma at quarter resolution.
    buffer = new byte[ImageFormat.getBitsPerPixel(format) * width * height / 8];
    // Scratch row for picking bytes out by pixel stride, sized from the luma row stride.
    byte[] rowData = new byte[planes[0].getRowStride()];

    int channelOffset = 0;
    int outputStride = 1;
    for (int i = 0; i < planes.length; i++) {
      switch (i) {
        case 0:
          channelOffset = 0;
          outputStride = 1;
          break;
        case 1:
          // NV21 stores chroma as V,U pairs after luma, so U (plane 1) takes odd offsets and V
          // (plane 2) even ones, each written every second byte. For a 4 by 2 crop, Y fills 0 to
          // 7, V lands at 8 and 10, and U at 9 and 11.
          channelOffset = width * height + 1;
          outputStride = 2;
          break;
        case 2:
          channelOffset = width * height;
          outputStride = 2;
          break;
      }

      ByteBuffer planeBuffer = planes[i].getBuffer();
      int rowStride = planes[i].getRowStride();
      int pixelStride = planes[i].getPixelStride();

      // Chroma planes are subsampled by two in both directions, so their width, height and crop
      // origin are halved.
      int shift = (i == 0) ? 0 : 1;
      int w = width >> shift;
      int h = height >> shift;
      planeBuffer.position(rowStride * (crop.top >> shift) + pixelStride * (crop.left >> shift));
      for (int row = 0; row < h; row++) {
        int length;
        // Packed luma is copied a row at a time; otherwise only every pixelStride-th byte of the
        // row is kept.
        if (pixelStride == 1 && outputStride == 1) {
          length = w;
          planeBuffer.get(buffer, channelOffset, length);
          channelOffset += length;
        } else {
          // Reads only up to the last needed sample rather than a full stride, so a short final
          // row does not run past the buffer.
          length = (w - 1) * pixelStride + 1;
          planeBuffer.get(rowData, 0, length);
          for (int col = 0; col < w; col++) {
            buffer[channelOffset] = rowData[col * pixelStride];
            channelOffset += outputStride;
          }
        }
        // Jumps over row padding to the next row; this is skipped after the last row because the
        // buffer may end before a full stride.
        if (row < h - 1) {
          planeBuffer.position(planeBuffer.position() + rowStride - length);
        }
      }
    }
    return buffer;
  }

  /**
   * With a CameraManager present, the result is false only if every camera reports a hardware
   * level other than LEGACY or LIMITED; a null level counts as legacy. Without a manager it
   * returns false.
   */
  public static boolean isLegacyCamera2(Context appContext) {
    boolean legacyDevice = false;
    CameraManager manager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
    if (manager != null) {
      try {
        String[] cameraIds = manager.getCameraIdList();
        if (cameraIds.length == 0) {
          // Caught by the handler below, so a device with no cameras is also reported as legacy.
          throw new RuntimeException("No camera available.");
        }
        for (String id : cameraIds) {
          CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
          Integer deviceLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
          if (deviceLevel == null
                  || deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
                  || deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) {
            legacyDevice = true;
            break;
          }
        }
      }
      catch (Exception e) {
        // Any failure while listing or querying cameras is logged and treated as legacy.
        ZLog.e(e);
        legacyDevice = true;
      }
    }
    return legacyDevice;
  }
}
