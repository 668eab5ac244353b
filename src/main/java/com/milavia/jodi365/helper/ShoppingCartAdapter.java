/*
 * Shows the cart's packs in a RecyclerView, one row per DataModel in the list given to the
 * constructor, and lets the user delete rows. Each bind puts an icon glyph before five known pack
 * names, hides empty description and price fields, strikes through the old price and wires a
 * Delete button. A delete edits the shared list in place and refreshes every row. It closes the
 * host Activity once the list is empty, then hands the remaining list to the OnDataChangeListener
 * if one is set.
 */
package com.milavia.jodi365.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.main.DataModel;

import java.util.ArrayList;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.MyViewHolder> {
     /**
      * token is read again from AppController each time a holder is made or a row is bound.
      */
     String cost = "", token = "",result="",isplan="false", period="", type="";
    RelativeLayout multiColorBack;
    /**
     * This is the same list object the caller passed in; deletes remove items from it directly, so
     * the caller sees them.
     */
    private ArrayList<DataModel> dataList;
    /**
     * Must be an Activity, because deleting the last row casts it to one to finish the screen.
     */
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView packName, packDetails,morePackDetials,newPrice,oldPrice,validty;
        Button delete;

        public MyViewHolder(View view) {
            super(view);
            packName = (TextView) view.findViewById(R.id.packName);
            packDetails = (TextView) view.findViewById(R.id.packDetails);
            morePackDetials = (TextView) view.findViewById(R.id.morePackDetials);
            newPrice = view.findViewById(R.id.newPrice);
            oldPrice = view.findViewById(R.id.oldPrice);
            validty = view.findViewById(R.id.validty);
            multiColorBack = (RelativeLayout) view.findViewById(R.id.multiColorBack);
            delete=view.findViewById(R.id.delete);
            token = ((AppController) mContext.getApplicationContext()).getToken();
        }
    }


    public ShoppingCartAdapter(Context mContext, ArrayList<DataModel> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shoppingcart_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        token = ((AppController) mContext.getApplicationContext()).getToken();
        // The icon font goes on the four views whose text may begin with a fa_ glyph string, so
        // that the glyph shows as an icon.
        Typeface iconFont = FontManager.getTypeface(mContext.getApplicationContext(), "font/fontawesome-webfont.ttf");
        FontManager.markAsIconContainer(holder.packName, iconFont);
        FontManager.markAsIconContainer(holder.newPrice, iconFont);
        FontManager.markAsIconContainer(holder.oldPrice, iconFont);
        FontManager.markAsIconContainer(holder.delete, iconFont);

        final DataModel dataModel = dataList.get(position);
        // Only these five exact names get an icon; the match is case-sensitive, so photo viewing
        // falls to the plain branch.
        if (dataModel.getPackname().equals("Photo Viewing")){
            holder.packName.setText(mContext.getResources().getString(R.string.fa_eye)+" "+dataModel.getPackname());
        } else if (dataModel.getPackname().equals("Photo Privacy")){
            holder.packName.setText(mContext.getResources().getString(R.string.fa_eye_slash)+" "+dataModel.getPackname());
        } else if (dataModel.getPackname().equals("Quick Connect")){
            holder.packName.setText(mContext.getResources().getString(R.string.fa_comment)+" "+dataModel.getPackname());
        } else if (dataModel.getPackname().equals("Talk Time")){
            holder.packName.setText(mContext.getResources().getString(R.string.fa_phone_square)+" "+dataModel.getPackname());
        } else if (dataModel.getPackname().equals("Guided Connect")){
            holder.packName.setText(mContext.getResources().getString(R.string.fa_bicycle)+" "+dataModel.getPackname());
        } else {
            holder.packName.setText(dataModel.getPackname());
        }
        // The constant comes first in this equals, so a null description takes the visible branch
        // instead of throwing.
        if ("".equals(dataModel.getAboutpack())) {
            holder.packDetails.setVisibility(View.GONE);
        } else {
            holder.packDetails.setVisibility(View.VISIBLE);
            holder.packDetails.setText(dataModel.getAboutpack());
        }
        // This check calls equals on the value itself, so getMoreaboutpack must not return null.
        if (dataModel.getMoreaboutpack().equals("")) {
            holder.morePackDetials.setVisibility(View.GONE);
        } else {
            holder.morePackDetials.setVisibility(View.VISIBLE);
            holder.morePackDetials.setText(dataModel.getMoreaboutpack());
        }


        if ("".equals(dataModel.getNewprice())){
            holder.newPrice.setVisibility(View.GONE);
        }
        else {
            holder.newPrice.setVisibility(View.VISIBLE);
            // For a new price of 499 the text reads Only, then the rupee glyph, then 499.
            holder.newPrice.setText("Only "+mContext.getResources().getString(R.string.fa_inr)+dataModel.getNewprice());
        }
        if ("".equals(dataModel.getOldprice())){
            holder.oldPrice.setVisibility(View.GONE);
        }
        else {
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.oldPrice.setText(mContext.getResources().getString(R.string.fa_inr)+dataModel.getOldprice());
            strikeThroughText(holder.oldPrice);
        }
        // A validity of 3 gives 3-month validity; this view is never hidden, so an empty value
        // shows -month validity.
        holder.validty.setText(dataModel.getValidity()+"-month validity");
        holder.delete.setText(mContext.getResources().getString(R.string.fa_trash) + " Delete");
        // The listener keeps the position from this bind; notifyDataSetChanged below rebinds every
        // row, which replaces each listener with one holding the new position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dataList.remove(position);
                notifyDataSetChanged();

                // close the cart screen once it is empty
                if (dataList.size() < 1) {
                    ((Activity) mContext).finish();
                }

                // finish does not stop this method, so after the last delete the listener still
                // receives the empty list.
                if (mOnDataChangeListener != null) {
                    mOnDataChangeListener.onDataChanged(dataList);


                }


            }
        });




    }
    /**
     * ORs in the strike-through flag so that any paint flags already set on the view stay on.
     */
    private void strikeThroughText(TextView price) {


        // STRIKE THROUGH TEXT.
        price.setPaintFlags(price.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);


    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }
/**
 * Called after each delete with the list as it stands once the item is removed.
 */
public interface OnDataChangeListener{

        void onDataChanged(ArrayList<DataModel> dataModels);
}
OnDataChangeListener mOnDataChangeListener;
    /**
     * Only one listener is held; a new call replaces the old one, and null turns the calls off.
     */
    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener){
        mOnDataChangeListener=onDataChangeListener;

    }

}
