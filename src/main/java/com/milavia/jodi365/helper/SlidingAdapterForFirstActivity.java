/*
 * Pages a ViewPager through SlidingData items, showing each item's icon and its info text with
 * fixed character ranges coloured dark blue. The range for each of the first five pages is
 * hard-coded in instantiateItem and applied by setSpannable. setSpannable also colours from index
 * 27 to the end on pages 0 and 2. Pages after the fifth get no text set from their data.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.milavia.jodi365.R;

import java.util.ArrayList;

public class SlidingAdapterForFirstActivity extends PagerAdapter {
    private ArrayList<SlidingData> sliderList;
    private LayoutInflater inflater;
    public SlidingAdapterForFirstActivity(Context context, ArrayList<SlidingData> list) {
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
        View view = inflater.inflate(R.layout.sliding_layout_for_first_activity, container, false);
        TextView infoView = view.findViewById(R.id.info_first);
        ImageView iconImageView = view.findViewById(R.id.iconIV);
        SlidingData slidingData = sliderList.get(position);

            // The ranges are character indices into that page's info string and must lie within
            // it; for page 0, the range 8 to 23 colours the 15 characters at indices 8 to 22.
            if (position == 0) {
                setSpannable(sliderList.get(position).info, infoView, 8, 23,container, position);
            } else if (position == 1) {
                setSpannable(sliderList.get(position).info, infoView, 0, 22,container, position);
            } else if (position == 2) {
                setSpannable(sliderList.get(position).info, infoView, 8, 17,container, position);
            } else if (position == 3) {
                setSpannable(sliderList.get(position).info, infoView, 5, 22,container, position);
            } else if (position == 4) {
                setSpannable(sliderList.get(position).info, infoView, 7, 22,container, position);
            }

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

    /**
     * The end index is exclusive under SPAN_EXCLUSIVE_EXCLUSIVE, and an index past the string's
     * length makes setSpan throw IndexOutOfBoundsException, so these numbers are tied to the
     * current info texts.
     */
    public void setSpannable(String mString, TextView infoView, int from, int to, View container, int position) {
        SpannableString spannableString = new SpannableString(mString);

            // container is used here only to reach resources for the colour.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(container.getResources().getColor(R.color.jodiDarkerBlue));
            spannableString.setSpan(foregroundColorSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Pages 0 and 2 get a second span from index 27 to the end, so their info text must be at
        // least 27 characters long; a 40-character text gets indices 27 to 39 coloured.
        if (position == 0) {
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(container.getResources().getColor(R.color.jodiDarkerBlue));
            spannableString.setSpan(foregroundColorSpan1, 27, mString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (position == 2) {
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(container.getResources().getColor(R.color.jodiDarkerBlue));
            spannableString.setSpan(foregroundColorSpan2, 27, mString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        infoView.setText(spannableString);
    }


}
