package com.syrovik.androidsdk.net.models;

/**
 * A stored media item (video or audio) as the server describes it.
 */
public interface ContentModel {
    String getToken();

    String getKey();

    void setKey(String key);

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);

    long getDate();

    String getStateString();

    void setStateString(String stateString);
}
