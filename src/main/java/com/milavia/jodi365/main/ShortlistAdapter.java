/*
 * Binds DataModel items to list rows built from the shortlist_item layout, caching a ViewHolder in
 * each row's tag so that a recycled row skips findViewById. Each row shows the alias, age with
 * height, location, religion, languages and a bitmap. The photo view carries its row position as a
 * tag and routes clicks to this adapter's onClick, which looks up the item at that position.
 */
package com.milavia.jodi365.main;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.jodi365.R;

import java.util.ArrayList;

public class ShortlistAdapter  extends ArrayAdapter<DataModel> implements View.OnClickListener{

    private ArrayList<DataModel> dataSet;
    Context mContext;
    FragmentManager fm;

    // View lookup cache
    private static class ViewHolder {
        TextView first,second,third,fourth,five;
        ImageView dp;
    }

    public ShortlistAdapter(ArrayList<DataModel> data, Context context) {
        super(context, R.layout.shortlist_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

        // Relies on getView having stored the position as an Integer tag on the photo view.
        int position=(Integer) v.getTag();
        DataModel dataModel= getItem(position);
    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        // Throws ClassCastException unless the list's context is an Activity.
        fm = ((Activity) parent.getContext()).getFragmentManager();
        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.shortlist_item, parent, false);
            viewHolder.first = (TextView) convertView.findViewById(R.id.first);
            viewHolder.second = (TextView) convertView.findViewById(R.id.second);
            viewHolder.third = (TextView) convertView.findViewById(R.id.third);
            viewHolder.fourth = (TextView) convertView.findViewById(R.id.fourth);
           viewHolder.five = (TextView) convertView.findViewById(R.id.five);
            viewHolder.dp = (ImageView) convertView.findViewById(R.id.dp);

            result=convertView;

            // The holder rides on the row so the else branch can reuse it when this view comes
            // back as convertView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Records the most recently bound row position.
        lastPosition = position;

        viewHolder.first.setText(dataModel.getAlias());
        // For example, age 28 and height "5'6" render as "28 years   |   5'6".
        viewHolder.second.setText(dataModel.getAge()+" years   |   "+dataModel.getHeight());
        viewHolder.third.setText(dataModel.getLocation());
        viewHolder.fourth.setText(dataModel.getReligion());
        viewHolder.five.setText(dataModel.getLanguages());
        viewHolder.dp.setImageBitmap(dataModel.getImageBitmap());
        viewHolder.dp.setOnClickListener(this);
        // Set on every bind because a recycled row's photo view still carries the position it
        // showed before.
        viewHolder.dp.setTag(position);
        // Return the completed view to render on screen


        return result;
    }
}
