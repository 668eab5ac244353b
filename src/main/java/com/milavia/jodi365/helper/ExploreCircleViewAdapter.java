/*
 * Binds a list of NotificationListData entries to round image cells, each showing the entry's
 * first image, or the avatar from ProfileData when it has none. A progress bar shows while Glide
 * loads and hides once the load succeeds or fails. Tapping a cell opens FullProfileActivity for
 * that entry's userid, tagged with a type derived from the category given to the constructor.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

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

public class ExploreCircleViewAdapter extends RecyclerView.Adapter<ExploreCircleViewAdapter.ViewHolder> {

    private Context context;
    private ArrayList<NotificationListData> mProfiles;
    /**
     * Offset by 9 before going into the "type" extra, so category 1 becomes 10.
     */
    private int mCategoty;
    private String CATEGORY="category";
    private String FEATURED_MATCHES="featured",WHO_VIEWED_ME="viewedIn",VIEWED="viewedOut",SHORTLISTED="shortlisted",IGNORED="blocked";

    private final static int TYPE_FOOTER = 10;

    public ExploreCircleViewAdapter(Context context, ArrayList<NotificationListData> profiles,int mCategoty) {
        this.context = context;
        this.mProfiles = profiles;
        this.mCategoty = mCategoty;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.circle_view_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        NotificationListData profileDataProfileCircle = mProfiles.get(position);
        // imageList must be non-null here; only its first element is loaded.
        if (profileDataProfileCircle.imageList.size() > 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
            // Both listener callbacks return false, so Glide still puts the image or the error
            // drawable into the view; the callbacks only hide the spinner.
            Glide.with(context).load(profileDataProfileCircle.imageList.get(0))
                    .placeholder(ProfileData.getAvatarPic())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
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
                    }).into(holder.imageViewIcon);
        } else {
            // No load runs on this branch, so nothing else would hide the spinner.
            holder.progressBar.setVisibility(View.GONE);
            holder.imageViewIcon.setImageResource(ProfileData.getAvatarPic());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed at bind time, so the size check avoids an out-of-range lookup
                // if the list has since shrunk. A userid of 0 opens nothing.
                if (mProfiles.size() > position) {
                    if (mProfiles.get(position).userid != 0) {
                        Intent intent = new Intent(context, FullProfileActivity.class);
                        intent.putExtra("userid", mProfiles.get(position).userid);
                        intent.putExtra("type", mCategoty + 9);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every position its own view type, so RecyclerView reuses a
        // holder only for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return mProfiles.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; RecyclerView uses them only when stable ids are turned on.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.circle_image_explore);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }
}
