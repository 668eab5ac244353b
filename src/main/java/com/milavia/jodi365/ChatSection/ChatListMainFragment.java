/*
 * Loads the inbox in pages through getInboxData, whose skip is the number of rows already held,
 * and the recently active strip in a separate request. flag_loading is cleared while a page is in
 * flight and set again only when the last page was full or the request failed, so the scroll
 * listener neither asks twice nor goes past the end. Taps on either list go through openChat,
 * which starts the chat activity for a result. Any return with CHAT_REQUEST reloads the inbox from
 * skip 0. Callbacks that arrive after onDestroyView find view null and do nothing.
 */
package com.milavia.jodi365.ChatSection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.RecyclerItemClickListener;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The inbox, shown by the chat button of the bottom bar: the recently active matches on top
 * (RecentlyActiveAdapter), then one row per conversation with its last message and unread count
 * (newest first, more on scrolling). A row opens OneToOneChatingActivity with that user; on return
 * the list is fetched again so the order and unread state are current.
 */
public class ChatListMainFragment extends Fragment {

    /**
     * Page size of the inbox request; a page shorter than this marks the end of the list.
     */
    private static final int LIMIT = 20;
    /**
     * Request code that marks a return from the chat screen in onActivityResult.
     */
    private static final int CHAT_REQUEST = 11;
    private static final String TYPE_ALL = "all";

    public View view;
    private RecyclerView recyclerView;
    private TextView noChatTV;
    private ChatListAdapter adapter;
    private RecyclerView recentlyActiveRV;
    private TextView recentlyActiveTV;
    private RecentlyActiveAdapter recentlyActiveAdapter;
    private ArrayList<ChatUserData> recentlyActiveList = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    private ArrayList<ChatUserData> chatUserList = new ArrayList<>();
    private String token = "";
    /**
     * True while another inbox page may exist and none is being fetched.
     */
    private boolean flag_loading = true;

    public ChatListMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat_list_main, container, false);
        token = ((AppController) getActivity().getApplicationContext()).getToken();

        recyclerView = (RecyclerView) view.findViewById(R.id.chatListRecyclerView);
        noChatTV = (TextView) view.findViewById(R.id.noChatListTV);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatListAdapter();
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (flag_loading) {
                    // The number of rows already held is the offset of the next page, so rows
                    // loaded so far are never requested again.
                    getInboxData(chatUserList.size());
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list can be cleared and refilled by getInboxData(0), so a position outside
                // it is ignored.
                if (position < 0 || position >= chatUserList.size()) return;
                openChat(chatUserList.get(position).userid, position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        recentlyActiveTV = (TextView) view.findViewById(R.id.recentlyActiveTV);
        recentlyActiveRV = (RecyclerView) view.findViewById(R.id.recentlyActiveRecyclerView);
        recentlyActiveRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recentlyActiveAdapter = new RecentlyActiveAdapter(getContext(), recentlyActiveList, "chat");
        recentlyActiveRV.setAdapter(recentlyActiveAdapter);
        recentlyActiveRV.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recentlyActiveRV, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0 || position >= recentlyActiveList.size()) return;
                // A chat opened from the strip is passed position 0 rather than its index in the
                // strip.
                openChat(recentlyActiveList.get(position).userid, 0);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        EventTracker.logEvent("Chat list visited");
        getInboxData(0);
        getRecentlyActive();
        return view;
    }

    private void openChat(long userid, int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("nodeid", userid);
        bundle.putInt("lastPosition", position);
        Intent intent = new Intent(getActivity(), OneToOneChatingActivity.class);
        intent.putExtras(bundle);
        // Started for a result so that coming back triggers onActivityResult and the inbox reload.
        startActivityForResult(intent, CHAT_REQUEST);
    }

    /**
     * The matches one can chat with, the most recently active first; the strip is hidden when
     * there are none.
     */
    private void getRecentlyActive() {
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getGetRecentlyActive(0, LIMIT), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                if (view == null) return;
                // Each response replaces the strip's contents; if parsing fails partway, the
                // entries read before the failure are kept.
                recentlyActiveList.clear();
                try {
                    for (int i = 0; i < result.length(); i++) {
                        recentlyActiveList.add(new ChatUserData(result.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recentlyActiveAdapter.notifyDataSetChanged();
                // The heading and the strip are shown or hidden together, by whether any entry was
                // read.
                int visibility = recentlyActiveList.size() > 0 ? View.VISIBLE : View.GONE;
                recentlyActiveTV.setVisibility(visibility);
                recentlyActiveRV.setVisibility(visibility);
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("RecentlyActive", "" + error);
            }
        });
    }

    /**
     * One page of conversations after the first skip; skip 0 replaces the list.
     */
    private void getInboxData(final int skip) {
        // Cleared before the request so scroll events do not start the same page again.
        flag_loading = false;
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getInboxData(skip, LIMIT, TYPE_ALL), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                if (view == null) return;
                // A reload from 0 replaces the rows and resets the scroll listener along with
                // them.
                if (skip == 0) {
                    chatUserList.clear();
                    scrollListener.resetState();
                }
                try {
                    for (int i = 0; i < result.length(); i++) {
                        chatUserList.add(new ChatUserData(result.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A full page may have more after it. For example, a page of 20 keeps loading on,
                // while a page of 13 ends it.
                flag_loading = result.length() >= LIMIT;
                adapter.notifyDataSetChanged();
                noChatTV.setVisibility(chatUserList.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onError(VolleyError error) {
                // Set back to true so a later scroll retries the page that failed.
                flag_loading = true;
                Log.e("InboxData", "" + error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for this request code whatever the result code, so order and unread counts are
        // refreshed even after Back.
        if (requestCode == CHAT_REQUEST) {
            getInboxData(0);
        }
    }

    /**
     * Conversation rows: photo, alias, last message, its day and the unread count of the other
     * user's messages.
     */
    private class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.RowHolder> {

        class RowHolder extends RecyclerView.ViewHolder {
            CircularImageView imageIV;
            TextView aliasTV, messageTV, timeTV, unreadTV;

            RowHolder(View view) {
                super(view);
                imageIV = (CircularImageView) view.findViewById(R.id.chatListImage);
                aliasTV = (TextView) view.findViewById(R.id.chatListAliasTV);
                messageTV = (TextView) view.findViewById(R.id.chatListMessageTV);
                timeTV = (TextView) view.findViewById(R.id.chatListTimeTV);
                unreadTV = (TextView) view.findViewById(R.id.chatListUnreadTV);
            }
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            ChatUserData data = chatUserList.get(position);
            // The first name when it is not empty, otherwise the alias.
            holder.aliasTV.setText(data.prospectFirstName.length() > 0 ? data.prospectFirstName : data.alias);
            holder.messageTV.setText(data.lastMessage);
            holder.timeTV.setText(CommonMethods.getTimeReadableFormate(data.timestamp));
            holder.unreadTV.setText(String.valueOf(data.unreadCount));
            // The unread badge is hidden at 0; its text is still set so a recycled row never shows
            // an old count.
            holder.unreadTV.setVisibility(data.unreadCount > 0 ? View.VISIBLE : View.GONE);
            // Only the first thumbnail is used; without one, the avatar resource is set directly,
            // which also clears a recycled row's old photo.
            if (data.thumbImageList.size() > 0) {
                Glide.with(ChatListMainFragment.this)
                        .load(data.thumbImageList.get(0))
                        .placeholder(ProfileData.getAvatarPic())
                        .into(holder.imageIV);
            } else {
                holder.imageIV.setImageResource(ProfileData.getAvatarPic());
            }
        }

        @Override
        public int getItemCount() {
            return chatUserList.size();
        }
    }

    @Override
    public void onDestroyView() {
        // Marks the view as gone so inbox and strip callbacks that arrive later return early.
        view = null;
        super.onDestroyView();
    }
}
