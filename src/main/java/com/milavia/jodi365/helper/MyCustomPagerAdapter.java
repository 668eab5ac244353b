package com.milavia.jodi365.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Pages of drawable ids given as an array: the carousel adapter over the same images.
 */
public class MyCustomPagerAdapter extends SlidingAdapterForCarousel {

    public MyCustomPagerAdapter(Context context, Integer[] images) {
        super(context, new ArrayList<>(Arrays.asList(images)));
    }
}
