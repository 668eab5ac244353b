/*
 * Holds one chat message read from a JSON object. Each field keeps its default (0, empty string or
 * false) when its key is missing from the object.
 */
package com.milavia.jodi365.ChatSection;

import org.json.JSONObject;

/**
 * One message of a conversation as getChatData / getUnreadChatData / sendChatMessage return it.
 */
public class ChatMessage {

    public long sender = 0;
    public long recipient = 0;
    public String message = "";
    public String timestamp = "";
    public boolean isread = false;

    public ChatMessage(JSONObject jsonObject) {
        sender = jsonObject.optLong("sender", 0);
        recipient = jsonObject.optLong("recipient", 0);
        message = jsonObject.optString("message", "");
        timestamp = jsonObject.optString("timestamp", "");
        isread = jsonObject.optBoolean("isread", false);
    }
}
