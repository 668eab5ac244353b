/*
 * Fills a RecyclerView grid of square profile cards from a list of NotificationListData rows.
 * onCreateViewHolder inflates the square_view_image layout into an ItemViewHolder.
 * onBindViewHolder writes the alias, age-and-height text and location, loads the first image with
 * Glide while a progress bar shows, and sets whether the free chat stamp is visible. Tapping a
 * card opens FullProfileActivity for that row's user, with a type derived from the category passed
 * in. The adapter keeps the caller's list reference, so the count and the rows follow whatever
 * that list holds.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.NotificationNew.NotificationListData;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

import java.util.ArrayList;

public class ExploreSquareViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = 10;

    /**
     * Rows behind the cards, read by adapter position, so the size of this list is the item count.
     */
    private ArrayList<NotificationListData> mProfiles;
    private Context mContext;
    /**
     * Category number that is added to 9 to form the "type" extra sent when a card is tapped.
     */
    private int mCategory;

    private String CATEGORY = "category";
    private String RECENTLY_JOINED = "signuptime";
    private String RECENTLY_ACTIVE = "accesstime";
    private String PROFILES_YOU_MAY_LIKE = "degreeofmatch";

    public ExploreSquareViewAdapter(Context context, ArrayList<NotificationListData> profiles, int category) {
        this.mProfiles = profiles;
        this.mContext = context;
        this.mCategory = category;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.square_view_image, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
       // onCreateViewHolder only creates ItemViewHolder, so this check holds for every holder it
       // made.
       if (holder instanceof ItemViewHolder) {
           final NotificationListData responseData = mProfiles.get(position);
           final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
           itemViewHolder.alias.setText(responseData.alias);
           itemViewHolder.basicDetails.setText(responseData.ageAndHeight);
           itemViewHolder.location.setText(responseData.location);
           // The stamp image is set on each bind, and its visibility is decided at the end of this
           // method.
           itemViewHolder.freeChatIV.setImageDrawable(mContext.getDrawable(R.drawable.ic_free_chat_stamp));

           // Logs the image count, or 0 when the list is null.
           Log.e("Images", (responseData.imageList == null ? 0 : responseData.imageList.size()) + "");
           // Only the first image is shown, and a null or empty list takes the avatar branch.
           if (responseData.imageList != null && responseData.imageList.size() > 0) {
               // Shown while the load runs and hidden again by both listener callbacks.
               itemViewHolder.progressBar.setVisibility(View.VISIBLE);

               Glide.with(mContext)
                       .load(responseData.imageList.get(0))
                       .placeholder(ProfileData.getAvatarPic())
                       .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                       .error(R.drawable.borken_image)
                       .listener(new RequestListener<Drawable>() {
                           // Both callbacks return false so Glide still puts the loaded or error
                           // drawable into the view, and the listener only hides the progress bar.
                           @Override
                           public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                               ((ItemViewHolder) holder).progressBar.setVisibility(View.GONE);
                               return false;
                           }

                           @Override
                           public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                               ((ItemViewHolder) holder).progressBar.setVisibility(View.GONE);
                               return false;
                           }
                       })
                       .into(itemViewHolder.profileImageIV);
           } else {
               // Hidden here too, because a reused holder may still show it from an earlier load.
               itemViewHolder.progressBar.setVisibility(View.GONE);
               itemViewHolder.profileImageIV.setImageResource(ProfileData.getAvatarPic());
           }

           holder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Intent intent = new Intent(mContext, FullProfileActivity.class);
                   intent.putExtra("userid", mProfiles.get(position).userid);
                   // For example, category 2 sends type 11.
                   intent.putExtra("type", 9 + mCategory);
                   mContext.startActivity(intent);
               }
           });

           // The stamp shows only when isUserPremium() returns 0 and the profile has at least one
           // of the three flags, so a premium user never sees it and a profile with none of the
           // flags hides it.
           if (ProfileData.isUserPremium() == 0 && (responseData.isQuick || responseData.isExpress || responseData.isAssisted) ) {
               itemViewHolder.freeChatIV.setVisibility(View.VISIBLE);
           } else {
               itemViewHolder.freeChatIV.setVisibility(View.GONE);
           }
       }
    }

    @Override
    public int getItemCount() {
        return mProfiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only gives a holder back to the
        // position it was created for.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The item id equals the position, so the item at index 3 has id 3.
        return position;
    }

    /**
     * Looks up the card's child views once for each inflated layout.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImageIV;
        ImageView freeChatIV;
        TextView alias;
        TextView location;
        TextView basicDetails;
        private ProgressBar progressBar;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImageIV = itemView.findViewById(R.id.square_image_explore);
            alias = itemView.findViewById(R.id.text_view_alias);
            basicDetails = itemView.findViewById(R.id.text_view_basics);
            location = itemView.findViewById(R.id.text_view_location);
            progressBar = itemView.findViewById(R.id.progress);
            freeChatIV = itemView.findViewById(R.id.freechatexplore);
        }
    }

}
