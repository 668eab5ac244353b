/*
 * Produces a heavily blurred, smaller copy of a bitmap using the RenderScript intrinsic blur. blur
 * scales the image down to 30% and blurs it, then reBlur blurs that result a second time at the
 * same radius. Each pass creates and destroys its own RenderScript context, script and
 * allocations.
 */
package com.milavia.jodi365.CreateNewProfile.photoupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.3f;
    /**
     * 25 is the largest radius ScriptIntrinsicBlur accepts; the second pass deepens the blur
     * beyond one pass at that limit.
     */
    private static final float BLUR_RADIUS = 25f;

    public static Bitmap blur(Context context, Bitmap image) {
        // For example, a 1000 by 800 image becomes 300 by 240. Shrinking first also makes the
        // fixed radius cover more of the picture.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // Built from the scaled input so that the input and output allocations have matching
        // sizes.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Native resources are released on every call, so nothing is kept between calls.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();
        return reBlur(context, outputBitmap);
    }

    /**
     * Runs the same blur again on an image that is already reduced, without scaling it further,
     * and returns the new bitmap.
     */
    private static Bitmap reBlur(Context context, Bitmap image) {
        RenderScript renderScript = RenderScript.create(context);
        Bitmap outputBitmap = Bitmap.createBitmap(image);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();
        return outputBitmap;
    }
}
