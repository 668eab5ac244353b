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
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.RecyclerItemClickListener;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The inbox, shown by the chat button of the bottom bar: one row per conversation (newest first,
 * more on scrolling). A row opens OneToOneChatingActivity with that user; on return the list is
 * fetched again so the order and unread state are current.
 */
public class ChatListMainFragment extends Fragment {

    private static final int LIMIT = 20;
    private static final int CHAT_REQUEST = 11;
    private static final String TYPE_ALL = "all";

    public View view;
    private RecyclerView recyclerView;
    private TextView noChatTV;
    private RecentlyActiveAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private ArrayList<ChatUserData> chatUserList = new ArrayList<>();
    private String token = "";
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
        adapter = new RecentlyActiveAdapter(getContext(), chatUserList, "chat");
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (flag_loading) {
                    getInboxData(chatUserList.size());
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0 || position >= chatUserList.size()) return;
                Bundle bundle = new Bundle();
                bundle.putLong("nodeid", chatUserList.get(position).userid);
                bundle.putInt("lastPosition", position);
                Intent intent = new Intent(getActivity(), OneToOneChatingActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, CHAT_REQUEST);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        EventTracker.logEvent("Chat list visited");
        getInboxData(0);
        return view;
    }

    /**
     * One page of conversations after the first skip; skip 0 replaces the list.
     */
    private void getInboxData(final int skip) {
        flag_loading = false;
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getInboxData(skip, LIMIT, TYPE_ALL), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                if (view == null) return;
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
                flag_loading = true;
                Log.e("InboxData", "" + error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHAT_REQUEST) {
            getInboxData(0);
        }
    }

    @Override
    public void onDestroyView() {
        view = null;
        super.onDestroyView();
    }
}
