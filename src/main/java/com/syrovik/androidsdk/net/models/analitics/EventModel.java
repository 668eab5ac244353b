/*
 * Carries the details of one analytics event: a timestamp, the event kind, a media time, an embed
 * type, a data size and a bandwidth figure. The fields are plain mutable values, set through
 * setters before the enclosing event is serialized; unset numbers stay 0.
 */
package com.syrovik.androidsdk.net.models.analitics;

import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.BaseApiModel;

public class EventModel extends BaseApiModel {
    /**
     * Unix time in whole seconds, taken when the object is constructed rather than when it is
     * sent. For example, 1,700,000,000,123 ms divided by 1000 gives 1,700,000,000. Call
     * setTimeSeconds to record a different moment.
     */
    @SerializedName("time")
    private int timeSeconds = (int) (System.currentTimeMillis() / 1000);
    /**
     * With Gson's default enum handling, the constant's name, such as INIT_APPLICATION, is written
     * rather than EventType.getValue(). If left null, the key is omitted unless nulls are
     * serialized.
     */
    @SerializedName("type")
    private EventType type;
    @SerializedName("media_time")
    private int mediaTime;
    @SerializedName("embed_type")
    private EventEmbedType embedType;
    @SerializedName("data_size")
    private int dataSize;
    @SerializedName("bandwidth")
    private float bandwidth;

    public int getTimeSeconds() {
        return timeSeconds;
    }

    public void setTimeSeconds(int timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public int getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(int mediaTime) {
        this.mediaTime = mediaTime;
    }

    public EventEmbedType getEmbedType() {
        return embedType;
    }

    public void setEmbedType(EventEmbedType embedType) {
        this.embedType = embedType;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public float getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(float bandwidth) {
        this.bandwidth = bandwidth;
    }

    @Override
    public String toString() {
        return "EventModel{" +
                "timeSeconds=" + timeSeconds +
                ", type=" + type +
                ", mediaTime=" + mediaTime +
                ", embedType=" + embedType +
                ", dataSize=" + dataSize +
                ", bandwidth=" + bandwidth +
                '}';
    }
}
