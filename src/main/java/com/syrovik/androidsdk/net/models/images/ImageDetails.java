/*
 * Describes a server image as parsed by Gson, which fills its fields from the JSON keys token,
 * title and description.
 */
package com.syrovik.androidsdk.net.models.images;

import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.BaseApiModel;

/**
 * An image stored on the server; its token addresses updates.
 */
public class ImageDetails extends BaseApiModel {
    /**
     * There are no setters: Gson sets fields by reflection, and a key absent from the JSON leaves
     * its field null.
     */
    @SerializedName("token")
    private String token;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public String getToken() {
        return token;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
