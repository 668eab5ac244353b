/*
 * Shows a list of CommonData options, each with a label and two checkboxes, and lets the user mark
 * each option as ideal or acceptable but never both. The full list stays in mValues, while the
 * rows shown come from dList, which starts as a copy of mValues and is replaced by the filter's
 * results. The checkbox listeners write straight into the bound CommonData objects. Those objects
 * are shared with the caller's list, so the choices are kept after filtering changes.
 */
package com.milavia.jodi365.CreateNewProfile.PreferenceSection;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.jodi365.R;

import java.util.ArrayList;
import java.util.List;

public class PrefsIdealAcceptableAdapter extends RecyclerView.Adapter<PrefsIdealAcceptableAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Source list from the caller; filtering reads it and never changes it, so an empty constraint
     * brings back every option.
     */
    private ArrayList<CommonData> mValues;
    private List<CommonData> originalList;
    /**
     * Rows actually displayed; getItemCount and onBindViewHolder read only this list, so a filter
     * result takes effect once publishResults replaces it.
     */
    private List<CommonData> dList;

    private myFilter mFilter;
    public PrefsIdealAcceptableAdapter(Context context, ArrayList<CommonData> mValues) {
        this.mContext = context;
        this.mValues = mValues;
        mFilter = new myFilter(this);
        dList = new ArrayList<>();
        dList.addAll(this.mValues);

    }

    /**
     * Matches labels by case-insensitive substring; performFiltering runs off the UI thread and
     * publishResults assigns the result on it.
     */
    public class myFilter extends Filter {
        public PrefsIdealAcceptableAdapter mAdapter;

        public myFilter(PrefsIdealAcceptableAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence cons) {

            // Matches are collected in a new list that goes out as results.values.
            // publishResults swaps it into dList on the UI thread and notifies.
            final List<CommonData> filtered = new ArrayList<>();

            final FilterResults results = new FilterResults();
            // An empty constraint returns every option of mValues, in its original order.
            if (cons.length() == 0) {


                    filtered.addAll(mValues);

            } else {
                // The pattern is lowercased and trimmed, so "  Hin " becomes "hin" and keeps an
                // option labelled "Hindi" but not "English".
                final String filterPattern = cons.toString().toLowerCase().trim();
                for (final CommonData option : mValues) {
                    if (option.label.toLowerCase().contains(filterPattern)) {
                        filtered.add(option);
                    }
                }
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Log.e("tag", "adapter updated");
            // The cast holds because performFiltering always stores a List<CommonData> in values.
            dList = (List<CommonData>) results.values;
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_prefs_ideal_acceptable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // mItem must be set before the setChecked calls below. The holder's listeners are already
        // attached, so a state change during binding writes into this row's item and not the
        // previous one.
        holder.mItem = dList.get(position);
        holder.label.setText(String.valueOf(dList.get(position).label));

        final boolean ideal = holder.mItem.isIdeal;
        final boolean acceptable = holder.mItem.isAcceptable;
        holder.idealCB.setChecked(ideal);
        holder.acceptableCB.setChecked(acceptable);
    }

    @Override
    public int getItemCount() {
        return dList.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Returning the position as the view type gives each row its own type, so a holder is only
     * reused for the same position.
     */
    @Override
    public int getItemViewType(final int pos) {
        return pos;
    }

    @Override
    public long getItemId(final int pos) {
        return pos;
    }



    /**
     * Holds one row's views and listens to both checkboxes, editing whichever item is currently
     * bound in mItem.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        public final TextView label;
        public final CheckBox idealCB;
        public final CheckBox acceptableCB;

        public final View mView;
        public CommonData mItem;

        public ViewHolder(final View view) {
            super(view);
            mView = view;

            label = (TextView) view.findViewById(R.id.label_);

            idealCB = (CheckBox) view.findViewById(R.id.ideal_check);
            acceptableCB = (CheckBox) view.findViewById(R.id.acceptable_check);

            idealCB.setOnCheckedChangeListener(ViewHolder.this);
            acceptableCB.setOnCheckedChangeListener(ViewHolder.this);


        }


        @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int viewId= buttonView.getId();
            switch(viewId){

                case R.id.ideal_check:

                    if(isChecked){
                        mItem.isIdeal = true;
                        mItem.isAcceptable = false;
                        // The listener is detached while the other box is unchecked. Otherwise its
                        // unchecked branch would run and reset isIdeal to false, undoing this
                        // choice.
                        acceptableCB.setOnCheckedChangeListener(null);
                        acceptableCB.setChecked(false);
                        acceptableCB.setOnCheckedChangeListener(ViewHolder.this);
                        // The label is highlighted while either box is checked and goes back to
                        // the normal text colour when the checked box is cleared.
                        label.setTextColor(mContext.getResources().getColor(R.color.jodiPurple));
                    }
                    else {
                        mItem.isIdeal = false;
                        mItem.isAcceptable = false;
                        label.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    }
                    break;
                case R.id.acceptable_check:
                    if(isChecked){
                        mItem.isIdeal = false;
                        mItem.isAcceptable = true;

                        // This is the same detach, uncheck and reattach step, so clearing the
                        // ideal box does not wipe isAcceptable.
                        idealCB.setOnCheckedChangeListener(null);
                        idealCB.setChecked(false);
                        idealCB.setOnCheckedChangeListener(ViewHolder.this);
                        label.setTextColor(mContext.getResources().getColor(R.color.jodiPurple));

                    }
                    else {
                        mItem.isIdeal = false;
                        mItem.isAcceptable = false;
                        label.setTextColor(mContext.getResources().getColor(R.color.textColor));

                    }
                    break;
            }
        }
    }
}
