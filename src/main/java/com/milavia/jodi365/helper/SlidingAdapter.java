/*
 * Pages a ViewPager through SlidingData items, inflating one page per item that shows its icon;
 * the info text is only logged. Each page view is its own key object, which is why
 * isViewFromObject compares the view with the object and destroyItem removes that same view.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.milavia.jodi365.R;

import java.util.ArrayList;

public class SlidingAdapter extends PagerAdapter {
    private ArrayList<SlidingData> sliderList;
    private LayoutInflater inflater;
    public SlidingAdapter(Context context, ArrayList<SlidingData> list) {
        sliderList = list;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return sliderList.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.sliding_layout, container, false);
        ImageView iconImageView = view.findViewById(R.id.iconIV);
        SlidingData slidingData = sliderList.get(position);
        // Logs each page's info text as the page is built; this layout does not display it.
        Log.e("data "," info is "+slidingData.info);
        iconImageView.setImageDrawable(slidingData.icon);
        container.addView(view, 0);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}
    @Override
    public Parcelable saveState() {
        return null;
    }
}
