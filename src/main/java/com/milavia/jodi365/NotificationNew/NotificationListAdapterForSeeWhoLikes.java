/*
 * Binds a list of NotificationListData rows into cards for the likes notification list, and
 * `ProfileData.isUserPremium()` decides how much each card reveals. When that value is above zero,
 * the card shows the name, the bracketed alias, the online dot, the unfiltered icon and the photo
 * as loaded. When it is zero, the photo is blurred with `CommonMethods.blurBitmap` and the details
 * card is blurred with Blurry. Which holder constructor runs depends on whether a click listener
 * was supplied, and taps go back to that listener as adapter positions.
 */
package com.milavia.jodi365.NotificationNew;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milavia.jodi365.BlurLibrary.Blurry;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.RecyclerViewClickListnerHelper;

import java.util.ArrayList;

public class NotificationListAdapterForSeeWhoLikes extends RecyclerView.Adapter<NotificationListAdapterForSeeWhoLikes.MyViewHolder> {
    private Context context;
    private String category = "";
    private String MUTUAL = "mutual";
    private String INTEREST_SENT = "interestsent";
    private String REQUEST = "request";
    private String DECLINED = "declined";
    private String VIEWED = "viewed";
    private String SENT_BY = "sentBy";
    private String DECLINED_BY = "declinedBy";
    private String INTEREST_RECEIVED = "interestreceived";
    /**
     * Receives row taps and unfiltered-icon taps. When it is null, holders are built with no click
     * handling and the unfiltered icon stays hidden.
     */
    private RecyclerViewClickListnerHelper listener;

    String[] monthList = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Gives every position its own view type, so a holder is only ever reused for the same
     * position. A blur or visibility change applied to one card therefore cannot carry over to a
     * different row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView userAliasTV;
        public TextView unfilter_icon;
        public TextView usernameTV;
        ImageView profileImg, onlineStatus;
        CardView cardView_details;

        /**
         * Used when there is no listener: the unfiltered icon is hidden at once and no click
         * handlers are attached.
         */
        public MyViewHolder(View view) {
            super(view);
            userAliasTV = view.findViewById(R.id.userAliasnotifiseelike);
            onlineStatus = view.findViewById(R.id.image_view_online);
            unfilter_icon = view.findViewById(R.id.unfilter_icon);
            unfilter_icon.setVisibility(View.GONE);
            usernameTV = view.findViewById(R.id.userNamenotification);
            profileImg = view.findViewById(R.id.profile_Image);
            cardView_details = view.findViewById(R.id.card_view_details);

        }
        /**
         * Used when a listener exists. A row tap reports the absolute adapter position, while an
         * unfiltered-icon tap reports the adapter position together with the tapped view.
         */
        public MyViewHolder(View view,RecyclerViewClickListnerHelper listener) {
            super(view);
            userAliasTV = view.findViewById(R.id.userAliasnotifiseelike);
            onlineStatus = view.findViewById(R.id.image_view_online);
            unfilter_icon = view.findViewById(R.id.unfilter_icon);
            usernameTV = view.findViewById(R.id.userNamenotification);
            profileImg = view.findViewById(R.id.profile_Image);
            cardView_details = view.findViewById(R.id.card_view_details);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRowClicked(getAbsoluteAdapterPosition());
                    }
                }
            });
            unfilter_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewClicked(v, getAdapterPosition());
                    }
                }
            });
        }

    }
    private ArrayList<NotificationListData> notificationList;

    /**
     * The host (a fragment or activity) gets the row and view taps.
     */
    public NotificationListAdapterForSeeWhoLikes(Context parentContext, ArrayList<NotificationListData> exploreList, RecyclerViewClickListnerHelper listener) {
        this.notificationList = exploreList;
        this.context = parentContext;
        this.listener = listener;
    }

    /**
     * Every view type inflates the same layout; only the presence of the listener decides which
     * holder constructor is used.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_card_see_likes_you, parent, false);
        if(listener!=null){
            return new MyViewHolder(inflatedView,listener);
        }else {
            return new MyViewHolder(inflatedView);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final NotificationListData notificationListData = notificationList.get(position);


            // Name and alias are filled only for premium users; otherwise the layout's own text
            // stays. With no usable first name (empty or the text "null"), the alias goes into the
            // name view and the alias view is hidden. With a first name plus alias "ab12", the
            // name view gets the first name and the alias view reads "[ab12]".
            if (ProfileData.isUserPremium() > 0) {
                if (notificationListData.prospectFirstName.isEmpty() || notificationListData.prospectFirstName.equals("null")) {
                    if (!notificationListData.alias.isEmpty() && !notificationListData.alias.equals("null")) {
                        holder.usernameTV.setText(notificationListData.alias);
                        holder.userAliasTV.setVisibility(View.GONE);
                    }
                } else {
                    holder.usernameTV.setText(notificationListData.prospectFirstName);
                    if (!notificationListData.alias.isEmpty() && !notificationListData.alias.equals("null")) {
                        holder.userAliasTV.setText("[" + notificationListData.alias + "]");
                    }
                }
            }
            // The unfiltered icon needs all three conditions: the row flagged `unFiltered`, a
            // listener to receive its tap, and a premium user. Otherwise it is hidden again, since
            // a holder may have shown it before.
            if(notificationListData.unFiltered&& listener!=null &&ProfileData.isUserPremium() > 0) {

                holder.unfilter_icon.setVisibility(View.VISIBLE);
            }else holder.unfilter_icon.setVisibility(View.GONE);

            // Only the first image is loaded; an empty list falls back to the avatar resource in
            // the else branch.
            if (notificationListData.imageList.size() > 0 ) {

                Glide.with(context).load(notificationListData.imageList.get(0)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(ProfileData.getAvatarPic())
                        .error(R.drawable.borken_image)
                        .listener(new RequestListener<Drawable>() {
                            // Sets the broken-image drawable directly and returns false, so Glide
                            // also applies its own error drawable. For non-premium users the
                            // details card is blurred as well.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (ProfileData.isUserPremium() == 0) {
                                    holder.profileImg.setImageDrawable(context.getResources().getDrawable(R.drawable.borken_image));
                                    // Posted to the card's message queue, so the blur runs after
                                    // the current Glide callback and bind have finished rather
                                    // than inside them.
                                    holder.cardView_details.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            Blurry.with(context).radius(20).async().onto(holder.cardView_details);
                                        }
                                    }); // error path

                                } else holder.profileImg.setImageDrawable(context.getResources().getDrawable(R.drawable.borken_image));
                                return false;
                            }

                            // Returns true, so Glide does not set the resource itself and this
                            // listener is the only place the loaded image reaches the view:
                            // unchanged for premium users, blurred for others. The cast requires
                            // Glide to have decoded a BitmapDrawable.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (ProfileData.isUserPremium() == 0) {
                                    // apply blur

                                    holder.profileImg.setImageBitmap(CommonMethods.blurBitmap(context, ((BitmapDrawable) resource).getBitmap()));
                                    holder.cardView_details.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            Blurry.with(context).radius(20).async().onto(holder.cardView_details);
                                        }
                                    });
                                } else holder.profileImg.setImageDrawable(resource);
                                return true;
                            }
                        })
                        .into(holder.profileImg);
            } else {
                // Without images, every user sees the avatar, but only non-premium users also get
                // the blurred card.
                if (ProfileData.isUserPremium() == 0) {
                    holder.profileImg.setImageResource(ProfileData.getAvatarPic());
                    holder.cardView_details.post(new Runnable() {
                        @Override
                        public void run() {
                            Blurry.with(context).radius(20).async().onto(holder.cardView_details);

                        }
                    });

                } else holder.profileImg.setImageResource(ProfileData.getAvatarPic());
            }

        // The online dot needs both a `lastOnline` value that `CommonMethods.isOnline` accepts and
        // a premium user.
        if(CommonMethods.isOnline(notificationListData.lastOnline) && ProfileData.isUserPremium() > 0)
            holder.onlineStatus.setVisibility(View.VISIBLE);
        else
            holder.onlineStatus.setVisibility(View.GONE);

    }


    /**
     * Reads the list passed to the constructor, so changes to that list appear only after the
     * caller notifies the adapter.
     */
    @Override
    public int getItemCount() {
        return notificationList.size();
    }

}
