package com.milavia.jodi365.BlurLibrary;

import android.graphics.Color;

/**
 * This class defines the blur factor of the blur
 */
class BlurFactor {
    /**
     * Radius of the image, bigger the radius (24 for example), more the blur is intense.
     */
    public static final int DEFAULT_RADIUS = 25;
    /**
     * Sampling is scale ratio of the source image.
     * For example, with sample==4, image will be 4 times smaller than the original.
     * More the sample is high, less the CPU time is used
     */
    public static final int DEFAULT_SAMPLING = 1;

    public int radius = DEFAULT_RADIUS;
    /**
     * Divides width and height with integer division in Blur, so it must be at least 1.
     */
    public int sampling = DEFAULT_SAMPLING;
    public int color = Color.TRANSPARENT;
    /**
     * Output size in pixels. A size below sampling makes Blur return null.
     */
    public int width;
    public int height;
}
