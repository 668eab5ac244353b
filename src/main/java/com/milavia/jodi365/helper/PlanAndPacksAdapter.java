/*
 * Binds a list of DataModel packs into cards and handles adding a pack to the cart. Each card
 * shows an icon-prefixed name, details, a struck-through old price, validity and a gradient
 * background. A tap posts the pack's price, validity and plan type with the app's token and marks
 * the pack added at once. If that request fails, the pack is set back to not added and its row is
 * rebound. The list is kept by reference, so changes the caller makes to it show only after a
 * notify call.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.main.DataModel;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanAndPacksAdapter extends RecyclerView.Adapter<PlanAndPacksAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<DataModel> dataList;
    /**
     * Request values shared by the whole adapter: each tap overwrites cost, period and type, and
     * token is fetched again on every holder creation and bind. isplan starts as "false" and is
     * not changed within this class.
     */
    String cost = "", token = "", result = "", isplan = "false", period = "", type = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView packName, packDetails, morePackDetials, newPrice, oldPrice, validty;
        Button addtocart;
        RelativeLayout multiColorBack;
        // The button's own background, put back when a recycled row is bound to a pack not in the cart.
        Drawable addBackground;

        public MyViewHolder(View view) {
            super(view);
            packName = (TextView) view.findViewById(R.id.packName);
            packDetails = (TextView) view.findViewById(R.id.packDetails);
            morePackDetials = (TextView) view.findViewById(R.id.morePackDetials);
            newPrice = (TextView) view.findViewById(R.id.newPrice);
            oldPrice = (TextView) view.findViewById(R.id.oldPrice);
            validty = (TextView) view.findViewById(R.id.validty);
            multiColorBack = (RelativeLayout) view.findViewById(R.id.multiColorBack);
            addtocart = (Button) view.findViewById(R.id.addtocart);
            addBackground = addtocart.getBackground();
            // The holder is an inner class, so it reads the adapter's mContext to fetch the token.
            token = ((AppController)mContext.getApplicationContext()).getToken();
        }
    }

    public PlanAndPacksAdapter(Context mContext, ArrayList<DataModel> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.planandpack_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Fetched on every bind, so a request uses the most recently fetched token.
        token = ((AppController)mContext.getApplicationContext()).getToken();

        Typeface iconFont = FontManager.getTypeface(mContext.getApplicationContext(), "font/fontawesome-webfont.ttf");

        // These views use the icon font so the fa_ glyph strings in their text draw as icons.
        FontManager.markAsIconContainer(holder.packName, iconFont);
        FontManager.markAsIconContainer(holder.newPrice, iconFont);
        FontManager.markAsIconContainer(holder.oldPrice, iconFont);

        DataModel pack = dataList.get(position);

        // Only these four names get a glyph, then a space, then the name. The first test stands
        // apart from the chain below, but no later test matches Photo Viewing, so its text stays
        // as set.
        if (pack.getPackname().equals("Photo Viewing")) {
            holder.packName.setText(mContext.getResources().getString(R.string.fa_eye) + " " + pack.getPackname());
        }
        if (pack.getPackname().equals("Photo Privacy")) {
            holder.packName.setText(mContext.getResources().getString(R.string.fa_eye_slash) + " " + pack.getPackname());
        } else if (pack.getPackname().equals("Quick Connect")) {
            holder.packName.setText(mContext.getResources().getString(R.string.fa_comment) + " " + pack.getPackname());
        } else if (pack.getPackname().equals("Talk Time")) {
            holder.packName.setText(mContext.getResources().getString(R.string.fa_phone_square) + " " + pack.getPackname());
        }
        
        holder.packDetails.setText(pack.getAboutpack());
        String morePackDetails = pack.getMoreaboutpack();

        // Visibility is set on both branches because recycled holders keep the previous row's
        // state; GONE also frees the space.
        if (morePackDetails.equals("")) {
            holder.morePackDetials.setVisibility(View.GONE);
        } else {
            holder.morePackDetials.setVisibility(View.VISIBLE);
            holder.morePackDetials.setText(pack.getMoreaboutpack());
        }
        // For a new price of "499" this reads "Only ", then the fa_inr glyph, then 499; the old
        // price gets the same glyph and no prefix.
        holder.newPrice.setText("Only " + mContext.getResources().getString(R.string.fa_inr) + pack.getNewprice());
        holder.oldPrice.setText(mContext.getResources().getString(R.string.fa_inr) + pack.getOldprice());
        strikeThroughText(holder.oldPrice);
        // A validity of "3" shows as "3-month validity".
        holder.validty.setText(pack.getValidity() + "-month validity");

        // A new vertical gradient is built on every bind: dark blue at both ends, darker blue
        // through the middle, with corners rounded by 20 pixels.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        ContextCompat.getColor(mContext, R.color.jodiDarkBlue),
                        ContextCompat.getColor(mContext, R.color.jodiDarkerBlue), ContextCompat.getColor(mContext, R.color.jodiDarkerBlue), ContextCompat.getColor(mContext, R.color.jodiDarkBlue)});
        gradient.setCornerRadius(20f);
        holder.multiColorBack.setBackground(gradient);

        // cartadded is a string. Only the exact value "true" shows the button as already added;
        // any other value shows it enabled, with its own text and background.
        if(pack.getCartadded().equals("true")) {
            holder.addtocart.setEnabled(false);
            holder.addtocart.setBackground(mContext.getDrawable(R.drawable.smartbutton2));
            holder.addtocart.setText(mContext.getResources().getString(R.string.added));
        } else {
            holder.addtocart.setEnabled(true);
            holder.addtocart.setBackground(holder.addBackground);
            holder.addtocart.setText(mContext.getResources().getString(R.string.add_to_cart));
        }

        holder.addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is sent first, then the pack and its button are marked added at once
                // without waiting for the reply, so further taps on this row, also after a rebind,
                // send nothing more. A failed request marks the pack not added again.
                serverApiRequest(JodiUrl.getAddToCart(), position, holder.multiColorBack);
                pack.setCartStatus("true");

                holder.addtocart.setEnabled(false);
                holder.addtocart.setBackground(mContext.getDrawable(R.drawable.smartbutton2));

                holder.addtocart.setText(mContext.getResources().getString(R.string.added));
            }
        });
    }

    /**
     * Builds the add-to-cart body from the row's model and posts it with the current token. An
     * empty field is sent as JSON null, so cost "" gives "cost": null while "499" gives "cost":
     * "499". position is the one captured at bind time and is used again on error.
     */
    private void serverApiRequest(String url, int position, View multiColorBack) {
        DataModel model = dataList.get(position);

        JSONObject jsonParams = new JSONObject();

        cost = model.getNewprice();
        period = model.getValidity();
        type = model.getPlanType();

        try{

            if (!"".equals(cost)){
                jsonParams.put("cost", cost);
            }else{
                jsonParams.put("cost",JSONObject.NULL);
            }

            if (!"".equals(isplan)){
                jsonParams.put("isplan", isplan);
            }else{
                jsonParams.put("isplan", JSONObject.NULL);
            }

            if (!"".equals(period)){
                jsonParams.put("period", period);
            }else{
                jsonParams.put("period", JSONObject.NULL);
            }
            if (!"".equals(type)){
                jsonParams.put("type", type);
            }else{
                jsonParams.put("type",JSONObject.NULL);
            }

        } catch (JSONException e) {
            // A JSONException is only logged; the body is still sent with the keys added before
            // it.
            e.printStackTrace();
        }

        ServerAPI.StringRequest(mContext, Request.Method.POST, url, jsonParams, token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                // Only an exact "true" body shows the confirmation; any other body shows nothing
                // and the pack stays marked added.
                if(response.equals("true")){
                    Snackbar.make(multiColorBack, "Successfully add to cart", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onError(VolleyError error) {
                // Resets the model and rebinds only this row, which enables the button again with
                // its own background.
                model.setCartStatus("false");
                notifyItemChanged(position);
            }
        });
    }

    private void strikeThroughText(TextView price){
        // OR-ing the flag keeps the view's other paint flags, and repeating it on a recycled view
        // changes nothing.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Reads the planandpacks.json asset into a buffer sized by available(), decodes it as UTF-8
     * and returns it. After an IOException it logs and returns null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open("planandpacks.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
