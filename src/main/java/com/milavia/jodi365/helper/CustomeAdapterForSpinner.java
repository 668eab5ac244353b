/*
 * Shows a String array in a spinner, treating fixed positions 0, 1, 7, 13, 19, 22 and 26 as
 * section headings and the rest as entries.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavia.jodi365.R;

public class CustomeAdapterForSpinner extends BaseAdapter {
    Context context;
    String[] allCategory;
    LayoutInflater inflter;

    public CustomeAdapterForSpinner(Context applicationContext, String[] allCategory) {
        this.context = applicationContext;
        this.allCategory = allCategory;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // One row per array element; a shorter array simply never reaches the higher heading
        // positions.
        return allCategory.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view argument is overwritten, so
        // no state carries over between rows.
        view = inflter.inflate(R.layout.layout_custome_spinner, null);
        TextView headingText = view.findViewById(R.id.headingText);
        TextView subHeadingText = view.findViewById(R.id.subHeadingText);
        // These positions are section headings, the rest are selectable entries
        if (i == 0 || i == 1 || i == 7 || i == 13 || i == 19 || i == 22 || i == 26) {
            headingText.setVisibility(View.VISIBLE);
            subHeadingText.setVisibility(View.GONE);
            headingText.setText(allCategory[i]);
            headingText.setFocusable(false);

        } else {
            headingText.setVisibility(View.GONE);
            subHeadingText.setVisibility(View.VISIBLE);
            subHeadingText.setText(allCategory[i]);

        }
        Log.e("I- > ", i + "");

        return view;
    }
}
