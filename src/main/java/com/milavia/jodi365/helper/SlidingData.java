/*
 * A plain holder that pairs a text string with a drawable icon, both public and mutable.
 */
package com.milavia.jodi365.helper;

import android.graphics.drawable.Drawable;

public class SlidingData {

    public String info;
    public Drawable icon;

    public SlidingData(String info, Drawable icon) {
        super();
        this.info = info;
        this.icon = icon;
    }
}
