/*
 * Binds NotificationListData rows to profile_list_card views for a RecyclerView, reading from the
 * list given to its constructor, which it keeps by reference. Each row shows alias, age and
 * height, location and the first image, which Glide loads while a progress bar spins. Rows without
 * images show the avatar from ProfileData, and recycled views clear their Glide request. Item ids
 * and view types both equal the row's position.
 */
package com.milavia.jodi365.ExploreSection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milavia.jodi365.NotificationNew.NotificationListData;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

import java.util.ArrayList;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The same list object the caller passed in. The caller changes it and must notify this
     * adapter afterwards.
     */
    private ArrayList<NotificationListData> mProfileList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView alias;
        private TextView basicDetails;
        private TextView location;
        private ImageView profileImageIV;
        private ImageView freeChatIV;
        private ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            profileImageIV = (ImageView) view.findViewById(R.id.profileImageIV);
            alias = (TextView) view.findViewById(R.id.text_view_alias);
            basicDetails = (TextView) view.findViewById(R.id.text_view_basics);
            location = (TextView) view.findViewById(R.id.text_view_location);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
        }
    }

    public ProfileListAdapter(Context mContext, ArrayList<NotificationListData> mProfileList) {
        this.mContext = mContext;
        this.mProfileList = mProfileList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_list_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        NotificationListData viewNotificationListData = mProfileList.get(position);

        holder.alias.setText(viewNotificationListData.alias);
        holder.basicDetails.setText(viewNotificationListData.ageAndHeight);
        holder.location.setText(viewNotificationListData.location);
        // Only the first image of the row is loaded.
        if (viewNotificationListData.imageList.size() > 0)
        {
            // The spinner shows until the listener sees the load succeed or fail. Both callbacks
            // return false, so Glide still sets the image or the error drawable itself.
            holder.progressBar.setVisibility(View.VISIBLE);

            Glide.with(holder.itemView.getContext())
                    .load(viewNotificationListData.imageList.get(0))
                    .placeholder(ProfileData.getAvatarPic())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.borken_image)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.profileImageIV);
        }
        else {
            // A reused holder may still show a spinner from an earlier row, so the spinner is
            // hidden before the avatar is set.
            holder.progressBar.setVisibility(View.GONE);
            holder.profileImageIV.setImageResource(ProfileData.getAvatarPic());
        }

    }

    @Override
    public int getItemCount() {
        return mProfileList.size();
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);

        // Clearing cancels a pending load, so an image still on its way cannot land in the view
        // once it shows another row.
        if (mContext != null)
        {
            Glide.with(mContext.getApplicationContext()).clear(holder.profileImageIV);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position is its own view type, so a holder is reused only for the same position: a
     * holder made for row 3 never binds row 4.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
