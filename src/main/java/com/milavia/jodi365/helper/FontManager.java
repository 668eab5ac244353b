package com.milavia.jodi365.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads icon fonts from the assets (for example "font/fontawesome-webfont.ttf") and applies them
 * to the views that show glyph codes as text.
 */
public class FontManager {

    private static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String font) {
        synchronized (cache) {
            Typeface typeface = cache.get(font);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), font);
                cache.put(font, typeface);
            }
            return typeface;
        }
    }

    /**
     * Sets the typeface on a TextView (EditText and Button are TextViews too), or on every TextView
     * inside a ViewGroup.
     */
    public static void markAsIconContainer(View v, Typeface typeface) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                markAsIconContainer(vg.getChildAt(i), typeface);
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(typeface);
        }
    }
}
