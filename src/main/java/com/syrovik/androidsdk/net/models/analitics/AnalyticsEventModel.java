/*
 * Bundles one analytics event as four nested sections that Gson writes under the keys "tokens",
 * "client", "media" and "event". Each section is built with the event and held in a final field,
 * so callers fill it in place through its getter and never replace it. On a new instance no getter
 * returns null. toString joins the sections' own toString output.
 */
package com.syrovik.androidsdk.net.models.analitics;

import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.BaseApiModel;

public class AnalyticsEventModel extends BaseApiModel {
    @SerializedName("tokens")
    private final TokensModel tokensModel = new TokensModel();
    @SerializedName("client")
    private final ClientModel clientModel = new ClientModel();
    @SerializedName("media")
    private final MediaModel mediaModel = new MediaModel();
    @SerializedName("event")
    private final EventModel eventModel = new EventModel();

    public TokensModel getTokensModel() {
        return tokensModel;
    }

    public ClientModel getClientModel() {
        return clientModel;
    }

    public MediaModel getMediaModel() {
        return mediaModel;
    }

    public EventModel getEventModel() {
        return eventModel;
    }

    @Override
    public String toString() {
        return "AnalyticsEventModel{" +
                "tokensModel=" + tokensModel +
                ", clientModel=" + clientModel +
                ", mediaModel=" + mediaModel  +
                ", eventModel=" + eventModel +
                '}';
    }
}
