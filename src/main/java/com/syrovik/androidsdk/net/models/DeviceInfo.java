package com.syrovik.androidsdk.net.models;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The device a recording was made on; sent with each new video as the device_info field.
 */
public class DeviceInfo implements Serializable {
    @SerializedName("platform")
    private final String platform = "Android";

    @SerializedName("os_version")
    private final String osVersion = Build.VERSION.RELEASE;

    @SerializedName("sdk_int")
    private final int sdkInt = Build.VERSION.SDK_INT;

    @SerializedName("manufacturer")
    private final String manufacturer = Build.MANUFACTURER;

    @SerializedName("model")
    private final String model = Build.MODEL;

    public DeviceInfo() {
    }
}
