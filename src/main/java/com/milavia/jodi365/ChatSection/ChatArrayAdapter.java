/*
 * Binds ChatMessage entries from a list owned by the host activity to chat_message_row views. Each
 * row shows the text and a readable time. Comparing the sender with ownUserId picks the side and
 * the bubble drawable.
 */
package com.milavia.jodi365.ChatSection;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.CommonMethods;

import java.util.ArrayList;

/**
 * Rows of the chat tab over the host's chatList (newest message first, shown from the bottom).
 * Own messages sit on the right, the other user's on the left.
 */
public class ChatArrayAdapter extends RecyclerView.Adapter<ChatArrayAdapter.MyViewHolder> {

    /**
     * The same list object the host and ChatFragment add to and clear; changes show only after
     * they call the adapter's notify methods.
     */
    private ArrayList<ChatMessage> chatList;
    /**
     * Compared with each message's sender to choose the side; ChatFragment passes 0 when the own
     * user id cannot be parsed.
     */
    private long ownUserId;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout chatRowLL, bubbleLL;
        TextView messageTV, timeTV;

        public MyViewHolder(View view) {
            super(view);
            chatRowLL = (LinearLayout) view.findViewById(R.id.chatRowLL);
            bubbleLL = (LinearLayout) view.findViewById(R.id.chatBubbleLL);
            messageTV = (TextView) view.findViewById(R.id.chatMessageTV);
            timeTV = (TextView) view.findViewById(R.id.chatTimeTV);
        }
    }

    public ChatArrayAdapter(ArrayList<ChatMessage> chatList, long ownUserId) {
        this.chatList = chatList;
        this.ownUserId = ownUserId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ChatMessage chatMessage = chatList.get(position);
        holder.messageTV.setText(chatMessage.message);
        holder.timeTV.setText(CommonMethods.getTimeReadableFormate(chatMessage.timestamp));
        // Rows are recycled, so both branches set gravity and background; setting them in only one
        // branch would leave a reused row with the previous message's side.
        if (chatMessage.sender == ownUserId) {
            holder.chatRowLL.setGravity(Gravity.END);
            holder.bubbleLL.setBackgroundResource(R.drawable.chat_bubble_own);
        } else {
            holder.chatRowLL.setGravity(Gravity.START);
            holder.bubbleLL.setBackgroundResource(R.drawable.chat_bubble_other);
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }
}
