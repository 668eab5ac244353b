/*
 * Runs the conversation with one user, whose nodeid comes from the host OneToOneChatingActivity.
 * The host's chatList, skip and flag_loading fields hold the messages and paging state shared with
 * this fragment. onCreateView wires the views, gives some of them to the host, then fetches the
 * header and the first page. Scrolling toward older messages fetches further pages while
 * flag_loading is true. The first page's sendMessage and getPlanToStartConversation flags set the
 * input and the plan banner. Sent and polled messages go in at index 0 and are counted into skip.
 * A 403 on send, or a polled message while the input is closed, reloads from the first page.
 */
package com.milavia.jodi365.ChatSection;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Data.OtherProfileData;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.EndlessRecyclerViewScrollListener;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat tab of OneToOneChatingActivity: fills the host's header with the other user's details,
 * shows the conversation (the host's chatList, newest first, older pages on scrolling up), sends
 * messages and polls for new ones while the tab is shown. Whether the user may write follows the
 * server's flags: a conversation needs a mutual match, and without a plan also a premium partner or
 * a first message from the other side.
 */
public class ChatFragment extends Fragment {

    /**
     * Keys read from the chat-data and header responses.
     */
    private static final String SEND_MESSAGE = "sendMessage";
    private static final String GET_PLAN_TO_START_CONVERSATION = "getPlanToStartConversation";
    private static final String CHAT_DATA = "chatData";
    private static final String USER_DATA = "userData";
    // New messages are fetched this often while the chat is in the foreground.
    private static final int UNREAD_INTERVAL_MS = 5000;

    public View view;
    private OneToOneChatingActivity chatActivity;
    private RecyclerView recyclerView;
    private ChatArrayAdapter chatArrayAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private EditText chatET;
    private ImageButton buttonSend;
    private LinearLayout paidLayout;
    private TextView payRequestTV, noChatTV;
    private Dialog planDialog;
    private String token = "";
    /**
     * Read from the host in onCreateView; every request URL and the send body use it.
     */
    private long nodeid = 0;
    private final Handler handler = new Handler();
    private Runnable unreadRunnable;

    /**
     * Stores val in the arguments under "type", like the CALL OPTIONS tab.
     */
    public static ChatFragment newInstance(int val) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", val);
        ChatFragment frag = new ChatFragment();
        frag.setArguments(bundle);
        return frag;
    }

    public ChatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat, container, false);

        chatActivity = (OneToOneChatingActivity) getActivity();
        nodeid = chatActivity.nodeid;
        // Read once per view; requests made from this view use this token even if the session
        // token changes later.
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // The host clears these two in onDestroy.
        ((AppController) getActivity().getApplication()).isChatOpen = true;
        ((AppController) getActivity().getApplication()).oneToOneChatingActivity = chatActivity;

        recyclerView = (RecyclerView) view.findViewById(R.id.chatRecyclerView);
        chatET = (EditText) view.findViewById(R.id.chatET);
        buttonSend = (ImageButton) view.findViewById(R.id.buttonSend);
        paidLayout = (LinearLayout) view.findViewById(R.id.paid_layout);
        payRequestTV = (TextView) view.findViewById(R.id.payRequestTV);
        noChatTV = (TextView) view.findViewById(R.id.noChatTV);

        // The host enables the input and hides the plan banner after a successful payment.
        chatActivity.chatET = chatET;
        chatActivity.paid_layout = paidLayout;
        chatActivity.mPayRequest = payRequestTV;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Newest message at the bottom; older pages are added at the end of the list (the top).
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        // chatList is the host's list, so messages loaded here stay in the host after this view is
        // destroyed.
        chatArrayAdapter = new ChatArrayAdapter(chatActivity.chatList, ownUserId());
        recyclerView.setAdapter(chatArrayAdapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // getChatData clears this flag before requesting and sets it again only after a
                // non-empty page or an error, so a scroll burst asks for each page once.
                if (chatActivity.flag_loading) {
                    getChatData(chatActivity.skip);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Stays closed until the first page's sendMessage flag arrives in setSendState.
        chatET.setEnabled(false);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        payRequestTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Inbox: Get plan to start conversation clicked");
                // Kept in a field so onDestroyView can dismiss it if it is still showing.
                planDialog = CommonMethods.createPlanDialog(getContext(), 0, 2, true);
            }
        });

        getHeaderData();
        // The host's list and skip outlive this view, so they are reset before the first page or
        // old messages would be shown twice.
        chatActivity.chatList.clear();
        chatActivity.skip = 0;
        getChatData(0);
        return view;
    }

    private long ownUserId() {
        try {
            // Long.parseLong throws NumberFormatException for null as well as non-numeric text, so
            // both cases give 0, which matches no real sender.
            return Long.parseLong(ProfileData.userid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The other user's alias, name, photo and last-seen state for the host's toolbar.
     */
    private void getHeaderData() {
        ServerAPI.JsonObjectRequest(getContext(), Request.Method.GET, null, JodiUrl.getOtherUserLimitedData(nodeid), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // The response can arrive after the host has started finishing; its views are not
                // touched then.
                if (chatActivity == null || chatActivity.isFinishing()) return;
                try {
                    JSONArray userData = result.getJSONArray(USER_DATA);
                    // An empty userData array leaves the header as it was.
                    if (userData.length() == 0) return;
                    OtherProfileData data = new OtherProfileData(userData.getJSONObject(0));
                    chatActivity.alias = data.alias == null ? "" : data.alias;
                    chatActivity.name = data.prospectFirstName;
                    // The first name when it is not empty, otherwise the alias; the alias is
                    // always shown in brackets, and a null alias becomes "".
                    chatActivity.nameTV.setText(chatActivity.name.length() > 0 ? chatActivity.name : chatActivity.alias);
                    chatActivity.aliasTV.setText("[" + chatActivity.alias + "]");
                    chatActivity.isOnline = CommonMethods.isOnline(data.lastOnline);
                    chatActivity.onlineViewTV.setVisibility(chatActivity.isOnline ? View.VISIBLE : View.GONE);
                    // With an empty lastOnline the recently-active line keeps its previous text.
                    if (data.lastOnline.length() > 0) {
                        chatActivity.lastOnlineStatusTV.setText(CommonMethods.recentlyActive(data.lastOnline));
                    }
                    if (data.thumbImageList.size() > 0) {
                        Glide.with(chatActivity)
                                .load(data.thumbImageList.get(0))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(ProfileData.getAvatarPic())
                                .into(chatActivity.profileImage);
                    } else {
                        chatActivity.profileImage.setImageResource(ProfileData.getAvatarPic());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSuccess(JSONArray result) {
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("ChatHeader", "" + error);
            }
        });
    }

    /**
     * One page of the conversation, starting after the skip newest messages. The first page also
     * sets whether the user may write.
     */
    private void getChatData(final int skip) {
        // Cleared before sending so scroll events during the request do not fetch the same page
        // again.
        chatActivity.flag_loading = false;
        ServerAPI.JsonObjectRequest(getContext(), Request.Method.GET, null, JodiUrl.getChatData(nodeid, skip), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // view becomes null in onDestroyView, so a late response does not update removed
                // views.
                if (view == null || chatActivity.isFinishing()) return;
                try {
                    // Only the first page carries the state used for the input; later pages only
                    // add older messages.
                    if (skip == 0) {
                        setSendState(result.optBoolean(SEND_MESSAGE), result.optBoolean(GET_PLAN_TO_START_CONVERSATION));
                    }
                    JSONArray chatData = result.getJSONArray(CHAT_DATA);
                    // Older messages are appended at the end of the list, which the reversed
                    // layout shows at the top; start is where the new range begins.
                    int start = chatActivity.chatList.size();
                    for (int i = 0; i < chatData.length(); i++) {
                        chatActivity.chatList.add(new ChatMessage(chatData.getJSONObject(i)));
                    }
                    // skip counts every message held. For example, two pages of 20 give skip 40,
                    // so the next request asks for messages after the 40 newest.
                    chatActivity.skip += chatData.length();
                    // An empty page means the start of the conversation was reached.
                    chatActivity.flag_loading = chatData.length() > 0;
                    // isData is a host field telling whether this conversation has any messages
                    // loaded.
                    chatActivity.isData = chatActivity.chatList.size() > 0;
                    chatArrayAdapter.notifyItemRangeInserted(start, chatData.length());
                    showEmptyState();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSuccess(JSONArray result) {
            }

            @Override
            public void onError(VolleyError error) {
                // Set back to true so a later scroll can retry the page that failed.
                chatActivity.flag_loading = true;
                Log.e("ChatData", "" + error);
            }
        });
    }

    /**
     * Input open when the server allows writing; the plan banner when a plan is what is missing.
     */
    private void setSendState(boolean sendMessage, boolean getPlanToStartConversation) {
        chatET.setEnabled(sendMessage);
        buttonSend.setEnabled(sendMessage);
        // The plan banner shows whenever the server reports that a plan is needed, whatever the
        // input state is.
        paidLayout.setVisibility(getPlanToStartConversation ? View.VISIBLE : View.GONE);
        // With input closed and a plan needed, the empty-state text is left as it was, since the
        // banner explains the reason.
        if (sendMessage) {
            noChatTV.setText(getResources().getString(R.string.chat_say_hello));
        } else if (!getPlanToStartConversation) {
            noChatTV.setText(getResources().getString(R.string.chat_not_mutual));
        }
    }

    private void showEmptyState() {
        // The empty-state text shows only while no message is loaded.
        noChatTV.setVisibility(chatActivity.chatList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void sendMessage() {
        // Trimmed, so a message of only spaces is not sent.
        final String text = chatET.getText().toString().trim();
        if (text.isEmpty()) return;
        JSONObject body = new JSONObject();
        try {
            body.put("recipient", nodeid);
            body.put("message", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabled until the reply so one tap cannot send twice; both callbacks turn it back on.
        buttonSend.setEnabled(false);
        ServerAPI.JsonObjectRequest(getContext(), Request.Method.POST, body, JodiUrl.getSendChatMessage(), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (view == null) return;
                buttonSend.setEnabled(true);
                chatET.setText("");
                // The server's reply is taken as the stored message and goes in as the newest
                // entry at index 0, the bottom of the reversed list.
                chatActivity.chatList.add(0, new ChatMessage(result));
                // The new message shifts the server's offsets by one. With 20 loaded and skip 20,
                // skip becomes 21 so the next older page does not repeat a message.
                chatActivity.skip++;
                chatActivity.isData = true;
                chatArrayAdapter.notifyItemInserted(0);
                recyclerView.scrollToPosition(0);
                showEmptyState();

                JSONObject obj = new JSONObject();
                try {
                    obj.put("other_user_id", nodeid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.logEvent("Chat message sent", obj);
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSuccess(JSONArray result) {
            }

            @Override
            public void onError(VolleyError error) {
                // After onDestroyView there are no views to update, so the error is ignored.
                if (view == null) return;
                buttonSend.setEnabled(true);
                // 403: the conversation is closed for this user now (the state is fetched again).
                if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
                    // The reload fetches the first page again, whose flags then close or reopen
                    // the input.
                    reloadChat();
                }
                Toast.makeText(getContext(), getResources().getString(R.string.chat_send_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void reloadChat() {
        int count = chatActivity.chatList.size();
        chatActivity.chatList.clear();
        // The removal is reported before refetching so the adapter's count matches the empty list.
        chatArrayAdapter.notifyItemRangeRemoved(0, count);
        chatActivity.skip = 0;
        getChatData(0);
    }

    /**
     * The other user's messages that arrived since the last look, added at the newest end. The
     * first message from the other side can open the conversation, so a closed input reloads it.
     */
    private void getUnreadChatData() {
        ServerAPI.JsonArrayRequest(getContext(), JodiUrl.getUnreadChatData(nodeid, 0), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                // Also skipped when the view is gone or nothing new arrived.
                if (view == null || result.length() == 0) return;
                // A closed input means the first page forbade writing; a new message from the
                // other side may change that, so the state is fetched again instead of adding it.
                if (!chatET.isEnabled()) {
                    reloadChat();
                    return;
                }
                try {
                    // oldest first, so each one goes in front of the previous
                    for (int i = 0; i < result.length(); i++) {
                        chatActivity.chatList.add(0, new ChatMessage(result.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The polled messages count toward skip like sent ones, so older-page offsets stay
                // aligned.
                chatActivity.skip += result.length();
                chatActivity.isData = true;
                chatArrayAdapter.notifyItemRangeInserted(0, result.length());
                recyclerView.scrollToPosition(0);
                showEmptyState();
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("UnreadChat", "" + error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each run polls once and schedules the next one 5 seconds later, without waiting for the
        // previous response; the first poll comes 5 seconds after resuming.
        unreadRunnable = new Runnable() {
            @Override
            public void run() {
                getUnreadChatData();
                handler.postDelayed(this, UNREAD_INTERVAL_MS);
            }
        };
        handler.postDelayed(unreadRunnable, UNREAD_INTERVAL_MS);
    }

    @Override
    public void onPause() {
        // Stops the polling while the tab is not in the foreground; onResume starts a fresh cycle.
        if (unreadRunnable != null) handler.removeCallbacks(unreadRunnable);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (unreadRunnable != null) handler.removeCallbacks(unreadRunnable);
        if (planDialog != null && planDialog.isShowing()) planDialog.dismiss();
        // Callbacks that are still pending check this null and return without touching the views.
        view = null;
        super.onDestroyView();
    }
}
