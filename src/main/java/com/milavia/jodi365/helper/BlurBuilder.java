/*
 * Applies a Gaussian blur to bitmaps with RenderScript's blur intrinsic; the overloads without a
 * radius argument use 20.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {
    private static final float DEFAULT_BLUR_RADIUS = 20.0f;

    public static Bitmap blur(Context context, Bitmap image, float blurRadius) {
        // The result is a mutable copy, so the input bitmap is left unchanged.
        Bitmap outputBitmap = image.copy(image.getConfig(), true);
        final RenderScript renderScript = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //Intrinsic Gaussian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25, so the default of 20
        // falls within range.
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Each call creates and destroys its own RenderScript context.
        renderScript.destroy();
        return outputBitmap;
    }

    public static Bitmap blur(Context context, Bitmap image) {
        return blur(context, image, DEFAULT_BLUR_RADIUS);
    }

    public static Drawable blur(Context context, Drawable drawable) {
        // The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap bitmap = blur(context, ((BitmapDrawable) drawable).getBitmap());
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
