/*
 * Describes the client that sends an analytics event: a fixed platform type, and an SDK version
 * string that starts at a built-in default and may be overwritten.
 */
package com.syrovik.androidsdk.net.models.analitics;

import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.BaseApiModel;

public class ClientModel extends BaseApiModel {
    /**
     * Final with no setter, so every instance reports "android".
     */
    @SerializedName("type")
    private final String type = "android";
    @SerializedName("sdk_version")
    private String sdkVersion = "2.6.17";

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        return "ClientModel{" +
                "type='" + type + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }

    public String getType() {
        return type;
    }
}
