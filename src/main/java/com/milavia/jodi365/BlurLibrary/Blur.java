/*
 * Produces a blurred bitmap of a view or of a given bitmap. The bitmap path draws the source
 * shrunk by the sampling factor onto a new ARGB_8888 bitmap and tints it with the factor's color.
 * It then blurs that bitmap with RenderScript's intrinsic blur, falls back to a software stack
 * blur if RenderScript throws RSRuntimeException, and scales the result back up to the factor's
 * full width and height. The view path captures the view's drawing cache, runs it through the
 * bitmap path and then recycles the cache, so the caller owns only the returned bitmap.
 */
package com.milavia.jodi365.BlurLibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

class Blur {

    static public Bitmap of(View view, final BlurFactor factor) {
        view.setDrawingCacheEnabled(true);
        // Destroying the cache before reading it forces a fresh capture of what the view draws now
        // rather than reuse of an older cached bitmap.
        view.destroyDrawingCache();
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        final Bitmap cache = view.getDrawingCache(true);

        final Bitmap output = of(view.getContext(), cache, factor);

        // The cache is recycled only after its pixels have been drawn into the separate overlay,
        // so the returned bitmap does not depend on it.
        if (cache != null && cache.isRecycled() == false)
            cache.recycle();

        return output;
    }

    public static Bitmap of(final Context context, Bitmap bitmap, final BlurFactor factor) {
        // Integer division: a 1080x1920 factor with sampling 4 gives a 270x480 working bitmap, and
        // any dimension smaller than the sampling becomes 0.
        final int width = factor.width / factor.sampling,
                height = factor.height / factor.sampling;

        // A zero width or height would make Bitmap.createBitmap throw, so this check can end the
        // call with null before anything is allocated.
        if(Helper.hasZero(width, height))
            return null;

        final Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by 1/sampling lets the full-size source be drawn at (0,0) and land
        // shrunk inside the smaller overlay.
        canvas.scale(1f / factor.sampling, 1f / factor.sampling);

        final Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_ATOP tints only where the source already has coverage, so transparent areas stay
        // transparent; the factor's default color is Color.TRANSPARENT.
        paint.setColorFilter(new PorterDuffColorFilter(factor.color, PorterDuff.Mode.SRC_ATOP));
        // A null or recycled source leaves the overlay empty, yet it is still blurred and
        // returned.
        if (bitmap != null && bitmap.isRecycled() == false)
            canvas.drawBitmap(bitmap, 0f, 0f, paint);

        try {
            // Both blur routines write into overlay itself and return it, so from here bitmap
            // refers to the overlay, not the caller's source.
            bitmap = blurWithRenderScript(context, overlay, factor.radius);
        } catch (final RSRuntimeException e) {
            bitmap = stack(overlay, factor.radius, true);
        }

        // With sampling 1 the overlay already has full size, so no rescale is done.
        if (factor.sampling == 1)
            return bitmap;

        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, factor.width, factor.height, true);

        // The small blurred overlay is recycled once the scaled copy exists; only the scaled
        // bitmap leaves this method.
        if (bitmap != null && bitmap.isRecycled() == false)
            bitmap.recycle();

        return scaled;
    }

    /**
     * Blurs in place: the pixels go into an input allocation, the intrinsic blur writes an output
     * allocation of the same type, and that is copied back into the same bitmap, which is
     * returned.
     */
    private static Bitmap blurWithRenderScript(final Context context, final Bitmap bitmap, final int radius) throws RSRuntimeException {
        RenderScript renderScript = null;
        Allocation input = null, output = null;
        ScriptIntrinsicBlur blur = null;

        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(
                    renderScript,
                    bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(renderScript, input.getType());

            // U8_4 matches the four 8-bit channels of the ARGB_8888 overlay the caller creates.
            blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(bitmap);
        } finally {
            if (renderScript != null)
                renderScript.destroy();

            if (input != null)
                input.destroy();

            if (output != null)
                output.destroy();

            if (blur != null)
                blur.destroy();
        }

        return bitmap;
    }


    // Software stack blur, used when RenderScript is not available
    private static Bitmap stack(final Bitmap sentBitmap, final int radius, final boolean canReuseInBitmap) {
        // When canReuseInBitmap is true, as the only caller passes, sentBitmap's own pixels are
        // overwritten; otherwise a mutable copy is blurred.
        final Bitmap bitmap;
        if (canReuseInBitmap)
            bitmap = sentBitmap;
        else
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

        // A radius below 1 gives no blur window, and null is returned instead of a bitmap.
        if (radius < 1)
            return (null);

        // Each colour channel is blurred with triangle weights over a window of div = 2*radius+1
        // pixels, first along rows into r, g and b, then along columns back into pix.
        final int w = bitmap.getWidth(),
                h = bitmap.getHeight(),
                wm = w - 1,
                hm = h - 1,
                wh = w * h,
                div = radius + radius + 1,
                r[] = new int[wh],
                g[] = new int[wh],
                b[] = new int[wh],
                vmin[] = new int[Math.max(w, h)],
                divsum = (div + 1) >> 1,
                dv[] = new int[256 * divsum * divsum],
                stack[][] = new int[div][3];

        // dv turns a weighted sum into its average: the weights add up to divsum squared, so for
        // radius 1 (div 3, divsum 2, weights 1,2,1) dv[i] = i/4, and the largest sum 255*4 = 1020
        // fits in the 1024 entries.
        for (int i = 0; i < dv.length; i++)
            dv[i] = (i / (divsum * divsum));

        int rsum, gsum, bsum, p, yp, yi = 0, yw = 0, stackpointer, rinsum, ginsum, binsum, routsum;
        int goutsum, boutsum, stackstart, rbs, x, y, i;
        final int r1 = radius + 1;

        int[] row;
        int[] pix = new int[wh];

        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (y = 0; y < h; y++) {

            rsum = gsum = bsum = rinsum = ginsum = binsum = routsum = goutsum = boutsum = 0;

            // Seeds a row's window with indexes clamped to 0..wm so edge pixels repeat past the
            // border; outsum collects the left half plus the center, insum the right half.
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                row = stack[i + radius];

                row[0] = (p & 0xff0000) >> 16;
                row[1] = (p & 0x00ff00) >> 8;
                row[2] = (p & 0x0000ff);

                // The weight falls off linearly from radius+1 at the center; radius 2 gives
                // 1,2,3,2,1.
                rbs = r1 - Math.abs(i);

                rsum += row[0] * rbs;
                gsum += row[1] * rbs;
                bsum += row[2] * rbs;

                if (i > 0) {
                    rinsum += row[0];
                    ginsum += row[1];
                    binsum += row[2];
                } else {
                    routsum += row[0];
                    goutsum += row[1];
                    boutsum += row[2];
                }
            }
            stackpointer = radius;

            // Each step slides the window one pixel: sum drops the whole left half once, the
            // leaving pixel leaves outsum, the entering pixel joins insum and sum, and the new
            // center moves from insum to outsum, keeping the triangle weights without recomputing
            // them.
            for (x = 0; x < w; x++) {

                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius + div;
                // stack is a ring of div entries; stackpointer - radius + div indexes the oldest
                // entry, which is overwritten by the entering pixel.
                row = stack[stackstart % div];

                routsum -= row[0];
                goutsum -= row[1];
                boutsum -= row[2];

                // The entering column x+radius+1, clamped to the last column, depends only on x,
                // so it is computed on the first row and reused for the rest.
                if (y == 0)
                    vmin[x] = Math.min(x + radius + 1, wm);

                p = pix[yw + vmin[x]];

                row[0] = (p & 0xff0000) >> 16;
                row[1] = (p & 0x00ff00) >> 8;
                row[2] = (p & 0x0000ff);

                rinsum += row[0];
                ginsum += row[1];
                binsum += row[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                row = stack[(stackpointer) % div];

                routsum += row[0];
                goutsum += row[1];
                boutsum += row[2];

                rinsum -= row[0];
                ginsum -= row[1];
                binsum -= row[2];

                yi++;
            }
            yw += w;
        }
        for (x = 0; x < w; x++) {
            rsum = gsum = bsum = rinsum = ginsum = binsum = routsum = goutsum = boutsum = 0;
            // yp starts radius rows above the top, and Math.max clamps those rows to row 0.
            yp = -radius * w;

            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                row = stack[i + radius];

                row[0] = r[yi];
                row[1] = g[yi];
                row[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += row[0];
                    ginsum += row[1];
                    binsum += row[2];
                } else {
                    routsum += row[0];
                    goutsum += row[1];
                    boutsum += row[2];
                }

                // Once i reaches hm, yp stops advancing, so in images shorter than the window the
                // last row repeats.
                if (i < hm)
                    yp += w;
            }
            yi = x;
            stackpointer = radius;

            for (y = 0; y < h; y++) {

                // Alpha comes from the original pixel; only red, green and blue are replaced by
                // averages of the row-blurred values.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius + div;
                row = stack[stackstart % div];

                routsum -= row[0];
                goutsum -= row[1];
                boutsum -= row[2];

                // vmin is reused for columns: while x is 0 it is refilled with the offset of the
                // entering row, clamped to the last row, since the row pass is done with it.
                if (x == 0)
                    vmin[y] = Math.min(y + r1, hm) * w;
                p = x + vmin[y];

                row[0] = r[p];
                row[1] = g[p];
                row[2] = b[p];

                rinsum += row[0];
                ginsum += row[1];
                binsum += row[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                row = stack[stackpointer];

                routsum += row[0];
                goutsum += row[1];
                boutsum += row[2];

                rinsum -= row[0];
                ginsum -= row[1];
                binsum -= row[2];

                yi += w;
            }
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);

        return (bitmap);
    }
}
