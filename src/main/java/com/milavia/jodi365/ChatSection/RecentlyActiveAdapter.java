/*
 * Shows chat users as cards in a RecyclerView. For each ChatUserData row, onBindViewHolder fills
 * in the alias, location and age/height, shows or hides the online dot using
 * CommonMethods.isOnline on lastOnline, and loads the first thumbnail with Glide, falling back to
 * the avatar resource. It also shows a free-chat marker, but only while
 * ProfileData.isUserPremium() returns 0 and the row has at least one of three flags set. Row
 * clicks report the adapter position to the listener, and only holders created while a listener
 * was already set get this click wiring.
 */
package com.milavia.jodi365.ChatSection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.RecyclerViewClickListnerHelper;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

public class RecentlyActiveAdapter extends RecyclerView.Adapter<RecentlyActiveAdapter.MyViewHolder> {
    /**
     * Held by reference, as passed to the constructor, so the caller's later changes to this list
     * show up in getItemCount and in the next bind.
     */
    private ArrayList<ChatUserData> notificationList;
    private String category, MUTUAL = "mutual", INTEREST = "interest", REQUEST = "request",
            DECLINED = "declined",   VIEWED = "viewed", SENT_BY = "sentBy", DECLINED_BY = "declinedBy";
    /**
     * Checked at two points: in onCreateViewHolder, to choose which holder constructor to use, and
     * again inside each click, before it is called.
     */
    private RecyclerViewClickListnerHelper listener;
    private Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView profileImage;
        public TextView userAliasTV, ageHeightTV, locationTV;
        LinearLayout row_linearlayout;
        ImageView image_view_online;
        LinearLayout freeChatll;


        /**
         * Looks up the same views as the plain constructor and also installs a row click handler
         * that reads the adapter's listener field at click time.
         */
        public MyViewHolder(View view, final RecyclerViewClickListnerHelper listener) {
            super(view);
            profileImage = (CircularImageView) view.findViewById(R.id.profileImageRA);
            userAliasTV = (TextView) view.findViewById(R.id.userAliasTVRA);
            ageHeightTV = (TextView) view.findViewById(R.id.userAgeHeightTVRA);
            locationTV = (TextView) view.findViewById(R.id.userLocTVRA);
            row_linearlayout = (LinearLayout) view.findViewById(R.id.cardLLRA);
            image_view_online = view.findViewById(R.id.image_view_onlineRA);
            freeChatll=view.findViewById(R.id.freechatll);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (RecentlyActiveAdapter.this.listener != null) {
                        // getAbsoluteAdapterPosition can return RecyclerView.NO_POSITION (-1) if
                        // the click arrives after the row has left the adapter, so receivers
                        // should check for it.
                        RecentlyActiveAdapter.this.listener.onRowClicked(getAbsoluteAdapterPosition());
                    }
                }
            });

        }

        /**
         * Used when no listener was set at creation time, so rows built through it never report
         * clicks.
         */
        public MyViewHolder(View view) {
            super(view);
            profileImage = (CircularImageView) view.findViewById(R.id.profileImageRA);
            userAliasTV = (TextView) view.findViewById(R.id.userAliasTVRA);
            ageHeightTV = (TextView) view.findViewById(R.id.userAgeHeightTVRA);
            locationTV = (TextView) view.findViewById(R.id.userLocTVRA);
            row_linearlayout = (LinearLayout) view.findViewById(R.id.cardLLRA);
            image_view_online = view.findViewById(R.id.image_view_onlineRA);
            freeChatll=view.findViewById(R.id.freechatll);


        }
    }

    public RecentlyActiveAdapter(Context context,ArrayList<ChatUserData> notificationList, String category) {
        this.notificationList = notificationList;
        this.category = category;
        this.context=context;
    }

    @Override
    public RecentlyActiveAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_active_card, parent, false);
        // The choice is made once per holder, so setting a listener later does not add clicks to
        // holders that already exist.
        if (listener != null) {

            return new RecentlyActiveAdapter.MyViewHolder(itemView, listener);
        } else {
            return new MyViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(RecentlyActiveAdapter.MyViewHolder holder, int position) {

        ChatUserData notification = notificationList.get(position);

        holder.userAliasTV.setText(notification.alias);
        holder.locationTV.setText(notification.location);
        holder.ageHeightTV.setText(notification.ageAndHeight);
        // Every branch sets the visibility explicitly, so a rebound holder never keeps the dot
        // from a previous user.
        boolean isOnline= CommonMethods.isOnline(notification.lastOnline);
        if(isOnline){
            holder.image_view_online.setVisibility(View.VISIBLE);
        } else {
            holder.image_view_online.setVisibility(View.GONE);
        }
        // An empty thumbImageList skips Glide and shows the avatar resource at once; otherwise the
        // avatar is shown as a placeholder until image 0 loads.
        if (notification.thumbImageList.size() > 0) {
            Glide.with(context)
                    .load(notification.thumbImageList.get(0))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(ProfileData.getAvatarPic())
                    .into(holder.profileImage);

        } else {
            holder.profileImage.setImageResource(ProfileData.getAvatarPic());
        }

        // A return value of 0 lets the row's flags decide; any other value always hides the
        // marker.
        if(ProfileData.isUserPremium()==0){
            // True if any one flag is set, e.g. isQuick=false, isExpress=true, isAssisted=false
            // gives true.
            boolean isFree= notification.isQuick || notification.isExpress || notification.isAssisted ? true : false;
            if(isFree) {
                holder.freeChatll.setVisibility(View.VISIBLE);
            } else {
                holder.freeChatll.setVisibility(View.GONE);
            }
        }else {
            holder.freeChatll.setVisibility(View.GONE);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id belongs to the slot rather than to the user shown in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView pools holders per position and
        // never hands a holder made for row 2 to row 5.
        return position;
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

}
