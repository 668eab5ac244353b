/*
 * Static display helpers: converting dp to pixels using the screen's density, and measuring text
 * width with a Paint.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class Utils {
    public static DisplayMetrics getDisplayMetrics(Context context){
        return context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp, Context context){
        // DENSITY_DEFAULT is 160, so on a 480 dpi screen 10 dp becomes 10 * 3 = 30 px.
        return dp * ((float)getDisplayMetrics(context).densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int convertDpToPixelSize(float dp, Context context){
        float px = convertDpToPixel(dp, context);
        // Rounds to the nearest pixel by adding 0.5 and truncating. A non-zero size that would
        // round to 0, such as 0.2 px, becomes 1 (or -1 when negative), so a tiny dimension does
        // not vanish.
        int res =  (int) (px + 0.5f);

        if(res != 0)
            return res;
        else if (px == 0)
            return 0;
        else
            return (px > 0) ? 1 : -1;
    }

    public static float getTextWidth(Paint paint, String str){
        return paint.measureText(str);
    }
}
