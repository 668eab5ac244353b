/*
 * Wraps a drawable resource id in a public int field.
 */
package com.milavia.jodi365.helper;

public class Images {
    public int drawable;

    public Images(int drawable) {
        this.drawable = drawable;
    }
}
