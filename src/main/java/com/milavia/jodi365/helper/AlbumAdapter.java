/*
 * RecyclerView adapter that turns a list of DataModel profiles into album_card rows.
 * onCreateViewHolder inflates a row, and MyViewHolder caches that row's views once.
 * onBindViewHolder then fills the cached views from the profile at the given position, including
 * verification badges drawn as icon-font glyphs and a photo. The adapter keeps the caller's list
 * itself, so the item count and the bound data follow that list's current contents.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.milavia.jodi365.R;
import com.milavia.jodi365.main.DataModel;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<DataModel> albumList;

    /**
     * Stores the list reference as given; later changes to that list show up here once the
     * RecyclerView rebinds its rows.
     */
    public AlbumAdapter(Context mContext, ArrayList<DataModel> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binding runs again for recycled rows, so every view is set on every call, including
        // hiding views that a previous profile had shown.
        DataModel album = albumList.get(position);
        holder.title.setText(album.getAlias());
        // Example: age 28 and height "170 cm" display as "28 years | 170 cm".
        holder.age.setText(album.getAge() + " years | " + album.getHeight());
        holder.location.setText(album.getLocation());
        holder.language.setText(album.getLanguageAlone());
        holder.religion.setText(album.getReligion());
        holder.degree.setText(album.getDegrees());
        Log.e("Model", album.getAlias() + "");

        // Each badge TextView gets this icon typeface and a glyph string from resources, so the
        // icon shows only while the matching flag is true. Each else branch sets GONE so that a
        // recycled row does not keep another profile's badge.
        Typeface iconFont = FontManager.getTypeface(mContext.getApplicationContext(), "font/fontawesome-webfont.ttf");
        if (album.isEmailVerified()) {
            FontManager.markAsIconContainer(holder.emailVer, iconFont);
            holder.emailVer.setText(mContext.getResources().getString(R.string.fa_envelope));
            holder.emailVer.setVisibility(View.VISIBLE);
        } else
            holder.emailVer.setVisibility(View.GONE);
        if (album.isPhoneVerified()) {
            FontManager.markAsIconContainer(holder.phoneVer, iconFont);
            holder.phoneVer.setText(mContext.getResources().getString(R.string.fa_mobile_phone));
            holder.phoneVer.setVisibility(View.VISIBLE);
        } else
            holder.phoneVer.setVisibility(View.GONE);
        if (album.isIdProofVerified()) {
            FontManager.markAsIconContainer(holder.IdVer, iconFont);
            holder.IdVer.setText(mContext.getResources().getString(R.string.fa_id_card_o));
            holder.IdVer.setVisibility(View.VISIBLE);
        } else
            holder.IdVer.setVisibility(View.GONE);
        if (album.isPhoneVerifiedBySupport()) {
            FontManager.markAsIconContainer(holder.phoneVerSup, iconFont);
            holder.phoneVerSup.setText(mContext.getResources().getString(R.string.fa_phone_square));
            holder.phoneVerSup.setVisibility(View.VISIBLE);
        } else
            holder.phoneVerSup.setVisibility(View.GONE);
        // A non-zero profile image id loads the picture's URL through Glide; otherwise the bitmap
        // held in the model is shown directly.
        if (album.getProfileImageId() != 0) {
            Glide.with(mContext)
                    .load(album.getDp().imageUrl)
                    .into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageBitmap(album.getImageBitmap());
        }

    }

    /**
     * Shows the popup menu anchored to the given view
     */
    private void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        // Inflates menu_album into the popup and routes item clicks to MyMenuItemClickListener.
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_album, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returns true for the two handled items to mark the click as consumed; any other item
            // returns false.
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    Toast.makeText(mContext, "Add to favourite", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.action_play_next:
                    Toast.makeText(mContext, "Play next", Toast.LENGTH_SHORT).show();
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * Holds one row's views, found once in the constructor so that binding avoids repeated
     * findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView age;
        public TextView location;
        public TextView language;
        public TextView degree;
        public TextView religion;
        public TextView phoneVerSup;
        public TextView emailVer;
        public TextView phoneVer;
        public TextView IdVer;
        public ImageView thumbnail, overflow;
        public FrameLayout dp;
        public LinearLayout userDescription;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.titleV);
            age = (TextView) view.findViewById(R.id.ageV);
            location = (TextView) view.findViewById(R.id.locationV);
            language = (TextView) view.findViewById(R.id.langV);
            degree = (TextView) view.findViewById(R.id.degreeV);
            religion = (TextView) view.findViewById(R.id.religionV);

            emailVer = (TextView) view.findViewById(R.id.email_verified);
            phoneVer = (TextView) view.findViewById(R.id.phone_verified);
            phoneVerSup = (TextView) view.findViewById(R.id.support_verified_no);
            IdVer = (TextView) view.findViewById(R.id.id_verified);

            userDescription = (LinearLayout) view.findViewById(R.id.userDescription);
        }
    }
}
