package com.milavia.jodi365.ChatSection;

import com.milavia.jodi365.Data.OtherProfileData;

import org.json.JSONObject;

/**
 * One conversation of the inbox: the other user's summary (OtherProfileData) with the last
 * message exchanged and how many of their messages are still unread.
 */
public class ChatUserData extends OtherProfileData {

    public String lastMessage = "";
    public int unreadCount = 0;

    public ChatUserData(JSONObject jsonObject) {
        super(jsonObject);
        lastMessage = jsonObject.optString("message", "");
        unreadCount = jsonObject.optInt("unread", 0);
    }
}
