/*
 * Pages a ViewPager through a list of drawable resource ids, showing one image per page. The page
 * view itself is the key object that isViewFromObject matches and destroyItem removes.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.milavia.jodi365.R;

import java.util.ArrayList;

public class SlidingAdapterForCarousel extends PagerAdapter {
    private ArrayList<Integer> images;
    private LayoutInflater inflater;
    private Context context;
    public SlidingAdapterForCarousel(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return images.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.sliding_layout_for_main_fragment, container, false);
        ImageView myImage = view.findViewById(R.id.iconIV);
        // Each list entry must be a valid drawable resource id; FIT_XY then stretches the image to
        // fill the view whatever its aspect ratio.
        myImage.setImageResource(images.get(position));
        myImage.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(view, 0);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}
    /**
     * No state is saved, so after a restore the pager rebuilds its pages from the current list.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
