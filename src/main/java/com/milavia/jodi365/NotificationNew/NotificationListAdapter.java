/*
 * Binds notification rows to cards, choosing what each card shows from the category string given
 * at construction and from each row's fields and interest map. The owner keeps the list, changes
 * it and calls the notify methods; the adapter only reads it. When a click listener is supplied,
 * holders forward row clicks and taps on the unfiltered icon to it. Without a listener those
 * clicks are not wired and the icon stays hidden. Binding sets the name, location, age and height,
 * photo, online dot and free-chat badge for every row. It then adds a highlight and a status row
 * that depend on whether the category is mutual, request or declined.
 */
package com.milavia.jodi365.NotificationNew;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.RecyclerViewClickListnerHelper;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {

    private ArrayList<NotificationListData> notificationList;
    /**
     * Fixed at construction. It decides which binding branch runs and whether the unviewed
     * highlight can apply.
     */
    private String category = "";
    private RecyclerViewClickListnerHelper listener;
    private Context context;
    /**
     * Category values and interest-map keys compared in onBindViewHolder. A category matching none
     * of mutual, request or declined gets only the shared fields, plus the unviewed highlight when
     * it is one of the three interest categories.
     */
    private String MUTUAL = "mutual", INTEREST_SENT = "interestsent", REQUEST = "request", DECLINED = "declined"
    , VIEWED = "viewed", SENT_BY = "sentBy", DECLINED_BY = "declinedBy", INTEREST_RECEIVED="interestreceived";

    String[] monthList = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * The two constructors look up the same views. Only the listener form attaches click handlers,
     * and only the plain form hides the unfiltered icon up front.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView profileImage;
        public TextView usernameTV, userAliasTV, ageHeightTV, locationTV , usertimestapTV, requestFieldTV, unfilter_icon;
        CardView cardView_details;
        ImageView onlineStatus, profile_Image;
        LinearLayout row_linearlayout;
        ImageView imgView;
        LinearLayout sentStatusLL, freeChatLL;

        public MyViewHolder(View view) {
            super(view);
            profileImage = view.findViewById(R.id.profileImage);
            userAliasTV = view.findViewById(R.id.userAliasnotifi);
            ageHeightTV = view.findViewById(R.id.userAgeHeightTV);
            onlineStatus = view.findViewById(R.id.image_view_online);
            locationTV = view.findViewById(R.id.userLocTV);
            usertimestapTV = view.findViewById(R.id.usertimestapTV);
            row_linearlayout = view.findViewById(R.id.cardLL);
            imgView = view.findViewById(R.id.sentStatusIV);
            requestFieldTV = view.findViewById(R.id.requestFieldTV);
            sentStatusLL = view.findViewById(R.id.sentStatusLL);
            // Both constructors left-align the timestamp text at 10sp on every card.
            usertimestapTV.setGravity(Gravity.LEFT);
            usertimestapTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            unfilter_icon = view.findViewById(R.id.unfilter_icon);
            unfilter_icon.setVisibility(View.GONE);
            freeChatLL = view.findViewById(R.id.freechatll);
            usernameTV = view.findViewById(R.id.userNamenotification);
            profile_Image = view.findViewById(R.id.profile_Image);
            cardView_details = view.findViewById(R.id.card_view_details);
        }

        public MyViewHolder(View view, RecyclerViewClickListnerHelper listener) {
            super(view);
            profileImage = view.findViewById(R.id.profileImage);
            userAliasTV = view.findViewById(R.id.userAliasnotifi);
            ageHeightTV = view.findViewById(R.id.userAgeHeightTV);
            onlineStatus = view.findViewById(R.id.image_view_online);
            locationTV = view.findViewById(R.id.userLocTV);
            usertimestapTV = view.findViewById(R.id.usertimestapTV);
            row_linearlayout = view.findViewById(R.id.cardLL);
            imgView = view.findViewById(R.id.sentStatusIV);
            requestFieldTV = view.findViewById(R.id.requestFieldTV);
            sentStatusLL = view.findViewById(R.id.sentStatusLL);
            usertimestapTV.setGravity(Gravity.LEFT);
            usertimestapTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            unfilter_icon = view.findViewById(R.id.unfilter_icon);
            freeChatLL = view.findViewById(R.id.freechatll);
            usernameTV = view.findViewById(R.id.userNamenotification);
            profile_Image = view.findViewById(R.id.profile_Image);
            cardView_details = view.findViewById(R.id.card_view_details);
            // The click reads the holder's position at click time, so it reports the row as it is
            // now, not as it was when the holder was built.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter's listener field is read on each click, and the click is ignored
                    // while that field is null.
                    if(NotificationListAdapter.this.listener !=null){
                        NotificationListAdapter.this.listener.onRowClicked(getAbsoluteAdapterPosition());
                    }

                }
            });

            unfilter_icon.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(NotificationListAdapter.this.listener !=null){
                        NotificationListAdapter.this.listener.onViewClicked(view, getAdapterPosition());
                    }
                }
            });
        }
    }

    // Every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Holders are reused only within a view type, so a holder never carries state from another
        // position. Binding sets some views in one direction only, such as the blue highlight.
        return position;
    }

    /**
     * Ids equal positions, so an id names a slot in the list, not a particular entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public NotificationListAdapter(Context context, ArrayList < NotificationListData > notificationList, String category){
        this.notificationList = notificationList;
        this.category = category;
        this.context = context;
    }

    /**
     * RequestReceived is stored as the click listener, so it has to implement
     * RecyclerViewClickListnerHelper. This form turns on click forwarding and the unfiltered icon.
     */
    public NotificationListAdapter(Context context, ArrayList < NotificationListData > notificationList, String category, RequestReceived requestReceivedClass){
        this.notificationList = notificationList;
        this.category = category;
        this.context = context;
        this.listener = requestReceivedClass;
    }


    @Override
    public NotificationListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_card, parent, false);
        // The listener is fixed at construction, so every card this adapter creates uses the same
        // holder form.
        if(listener!=null){
            return new MyViewHolder(itemView, listener);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes the shared list directly, so the list must not shrink without a
        // notify call.
        NotificationListData notificationListData = notificationList.get(position);
        // With a first name, the card shows the name and the alias in brackets; for example, name
        // "A" and alias "B7" give "A" and "[B7]". Without one, the alias becomes the name and the
        // alias view is hidden.
        if(!notificationListData.prospectFirstName.isEmpty()){
            holder.usernameTV.setText(notificationListData.prospectFirstName);
            holder.userAliasTV.setText("["+ notificationListData.alias + "]");
        }else {
            holder.usernameTV.setText(notificationListData.alias);
            holder.userAliasTV.setVisibility(View.GONE);
        }
        holder.locationTV.setText(notificationListData.location);
        holder.ageHeightTV.setText(notificationListData.ageAndHeight);

        Log.e("Unfilter->", "" + notificationListData.unFiltered);
        // The icon appears only for unfiltered rows when a listener exists, since only then can a
        // tap on it be handled.
        if(notificationListData.unFiltered && listener !=null)
        {
            holder.unfilter_icon.setVisibility(View.VISIBLE);
        }else
        {
            holder.unfilter_icon.setVisibility(View.GONE);
        }


        // The first image URL is loaded with the avatar as a placeholder and a broken-image
        // drawable if loading fails. A row with no images gets the avatar directly.
        if (notificationListData.imageList.size() > 0)
            Glide.with(context).load(notificationListData.imageList.get(0))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(ProfileData.getAvatarPic())
                    .error(R.drawable.broken_image_thumbnil)
                    .into(holder.profile_Image);
        else
            holder.profile_Image.setImageResource(ProfileData.getAvatarPic());

        // Whether the dot shows depends only on CommonMethods.isOnline applied to the row's
        // lastOnline value.
        if (CommonMethods.isOnline(notificationListData.lastOnline))
            holder.onlineStatus.setVisibility(View.VISIBLE);
        else
            holder.onlineStatus.setVisibility(View.GONE);

        // The badge shows only when isUserPremium() returns 0 and the row has at least one of the
        // quick, express or assisted flags.
        if (ProfileData.isUserPremium()==0 &&
                ( notificationListData.isQuick || notificationListData.isExpress || notificationListData.isAssisted))
            holder.freeChatLL.setVisibility(View.VISIBLE);
        else
            holder.freeChatLL.setVisibility(View.GONE);

        // The map value is compared through toString, so a Boolean false and the string "false"
        // both mark the row as unviewed and turn it ice blue. A missing or null value leaves the
        // background unchanged.
        if ((category.equals(INTEREST_SENT) || category.equals(MUTUAL) || category.equals(INTEREST_RECEIVED))
                && notificationListData.interestMap.containsKey(VIEWED) && notificationListData.interestMap.get(VIEWED) != null
                && notificationListData.interestMap.get(VIEWED).toString().equals("false"))
            holder.row_linearlayout.setBackgroundColor(context.getResources().getColor(R.color.iceBlue));

        if (category.equals(MUTUAL)) {
            Log.e("MUTUAL", "True");
            // In the mutual category, a sentBy value whose text is "1", whether the number or the
            // string, shows the status row with the reply icon. Any other value hides the row.
            if (notificationListData.interestMap.containsKey(SENT_BY)
                    && notificationListData.interestMap.get(SENT_BY) != null
                    && notificationListData.interestMap.get(SENT_BY).toString().equals("1")){
                holder.sentStatusLL.setVisibility(View.VISIBLE);
                holder.imgView.setBackgroundResource(R.drawable.reply_back);
            }else{
                holder.sentStatusLL.setVisibility(View.GONE);
            }
        } else if (category.equals(REQUEST)){
            // Only the first true flag is shown, checked in the order family, summary, photo, and
            // each flag is compared as the text "true". Here the highlight follows whether
            // requestViewedByMe contains that request's name, not the viewed key.
            if (notificationListData.isFamilyRequest != null && notificationListData.isFamilyRequest.equals("true")) {
                if(notificationListData.requestViewedByMe.contains("family"))
                    holder.row_linearlayout.setBackgroundColor(context.getResources().getColor(R.color.iceBlue));
                holder.requestFieldTV.setText("Family info");
                holder.sentStatusLL.setVisibility(View.VISIBLE);
                holder.requestFieldTV.setVisibility(View.VISIBLE);
            } else if (notificationListData.isSummaryRequest != null && notificationListData.isSummaryRequest.equals("true")) {
                if(notificationListData.requestViewedByMe.contains("summary"))
                    holder.row_linearlayout.setBackgroundColor(context.getResources().getColor(R.color.iceBlue));
                holder.requestFieldTV.setText("Summary requested");
                holder.sentStatusLL.setVisibility(View.VISIBLE);
                holder.requestFieldTV.setVisibility(View.VISIBLE);
            } else if (notificationListData.isPhotoRequest != null && notificationListData.isPhotoRequest.equals("true")) {
                if(notificationListData.requestViewedByMe.contains("photo"))
                    holder.row_linearlayout.setBackgroundColor(context.getResources().getColor(R.color.iceBlue));
                holder.requestFieldTV.setText("Photo requested");
                holder.sentStatusLL.setVisibility(View.VISIBLE);
                holder.requestFieldTV.setVisibility(View.VISIBLE);
            }
        } else  if (category.equals(DECLINED)){
            Log.e("DECLINE", "True");
            // Declined rows always show the status row. The reply icon is added only when the text
            // of declinedBy is "1".
            holder.sentStatusLL.setVisibility(View.VISIBLE);
            if (   notificationListData.interestMap.containsKey(DECLINED_BY)
                    && notificationListData.interestMap.get(DECLINED_BY) != null
                    && notificationListData.interestMap.get(DECLINED_BY).toString().equals("1")) {
                holder.imgView.setBackgroundResource(R.drawable.reply_back);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, so it reflects the owner's appends
        // and clears once the adapter is notified.
        return notificationList.size();
    }


}
