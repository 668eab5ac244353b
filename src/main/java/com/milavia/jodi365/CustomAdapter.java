package com.milavia.jodi365;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.jodi365.main.DataModel;
import com.milavia.jodi365.main.ShortlistAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * MainPage's list adapter: the shortlist rows of ShortlistAdapter over MainPage's own list (the
 * same list object, so rows added or changed there show after notifyDataSetChanged). A tap on a
 * row is passed back to MainPage.onItemClick.
 */
public class CustomAdapter extends ShortlistAdapter {

    private MainPage activity;

    @SuppressWarnings("unchecked")
    public CustomAdapter(MainPage activity, ArrayList<ListModel> data, Resources res) {
        super((ArrayList<DataModel>) (List<? extends DataModel>) data, activity);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onItemClick(position);
            }
        });
        return row;
    }
}
