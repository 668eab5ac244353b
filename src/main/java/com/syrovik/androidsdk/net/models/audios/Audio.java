/*
 * Maps a server audio record onto Java fields by Gson key and exposes it through getters and
 * setters, several of which implement ContentModel. fromJson builds the object from raw JSON, and
 * every other member reads or writes a single field. The declared field types decide what JSON
 * each key accepts: a few keys of free shape are held as Object, some are kept as Strings, and
 * duration is a BigDecimal. Primitive fields default to 0 or false when their key is absent, while
 * object fields stay null.
 */
package com.syrovik.androidsdk.net.models.audios;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.BaseApiModel;
import com.syrovik.androidsdk.net.models.ContentModel;
import com.syrovik.androidsdk.net.models.DeviceInfo;
import com.syrovik.androidsdk.net.models.videos.StreamModel;

import java.math.BigDecimal;

public class Audio extends BaseApiModel implements ContentModel {

    /**
     * Builds a fresh default Gson on each call, so no custom type adapters apply. A null argument
     * yields null, and malformed JSON or a type mismatch raises JsonSyntaxException.
     */
    public static Audio fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Audio.class);
    }

    /**
     * Gson matches JSON keys to fields only through these SerializedName values. Renaming a Java
     * field leaves parsing unchanged, but editing a key string changes what is read and written.
     */
    @SerializedName("application_id")
    private String applicationId;
    @SerializedName("token")
    private String token;
    @SerializedName("key")
    private String key;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("submitted")
    private boolean submitted;
    /**
     * Read by Gson's int adapter, so a JSON value of 2.0 is accepted as 2, while a fractional 2.5
     * makes parsing fail. The separate state_string key is returned by getStateString.
     */
    @SerializedName("state")
    private int state;
    @SerializedName("state_string")
    private String stateString;
    /**
     * A JSON number stored as a long, unlike resubmission_date, which is kept as a String. getDate
     * returns this same value.
     */
    @SerializedName("submission_date")
    private long submissionDate;
    @SerializedName("updated")
    private String updated;

    /**
     * Declared as Object, so Gson fills it with whatever shape arrives: JSON objects become maps,
     * arrays become lists and numbers become Double.
     */
    @SerializedName("default_stream")
    private Object defaultStream;
    /**
     * Uses the same Object handling as default_stream, so callers of getTags must check the
     * runtime type before casting.
     */
    @SerializedName("tags")
    private Object tags;
    @SerializedName("data")
    private String data;
    @SerializedName("created")
    private String created;
    @SerializedName("audio_profile_id")
    private String audioProfileId;
    /**
     * Held as a String. Gson's string adapter also accepts a JSON number here and keeps its text,
     * so 30 is stored as "30".
     */
    @SerializedName("expiration_days")
    private String expirationDays;
    @SerializedName("resubmission_date")
    private String resubmissionDate;
    @SerializedName("_id")
    private String _id;
    @SerializedName("enforce_duration")
    private boolean enforceDuration;
    @SerializedName("max_duration")
    private String maxDuration;
    @SerializedName("default_stream_id")
    private String defaultStreamId;
    @SerializedName("user_language")
    private boolean userLanguage;
    @SerializedName("creation_auth_session_id")
    private String creationAuthSessionId;
    @SerializedName("delete_old_streams")
    private boolean deleteOldStreams;
    @SerializedName("comments")
    private Object comments;
    /**
     * An int, so a fractional rating such as 4.5 in the JSON makes parsing fail instead of being
     * rounded.
     */
    @SerializedName("average_rating")
    private int averageRating;
    @SerializedName("ratings")
    private String ratings;
    /**
     * volatile is a Java keyword, so the field takes a leading underscore while the JSON key stays
     * "volatile". isVolatile and setVolatile read and write it.
     */
    @SerializedName("volatile")
    private boolean _volatile;
    @SerializedName("auto_crop")
    private boolean autoCrop;
    /**
     * Held as a String. A JSON boolean here is still accepted and stored as the text "true" or
     * "false".
     */
    @SerializedName("approved")
    private String approved;
    @SerializedName("moderation_reason")
    private String moderationReason;
    @SerializedName("meta_profile_id")
    private String metaProfileId;
    @SerializedName("original_stream_id")
    private String originalStreamId;
    @SerializedName("device_info")
    private DeviceInfo deviceInfo;
    @SerializedName("stream_submission_date")
    private long streamSubmissionDate;
    /**
     * A double, while max_duration is kept as a String, so the max value must be parsed before the
     * two can be compared numerically.
     */
    @SerializedName("min_duration")
    private double minDuration;
    /**
     * BigDecimal keeps the decimal digits exactly as sent, so 12.345 stays 12.345 instead of
     * becoming the nearest double.
     */
    @SerializedName("duration")
    private BigDecimal duration;

    @SerializedName("original_stream")
    private StreamModel originalStream;

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Part of the ContentModel contract, as are the overridden key, title, description, state
     * string and date accessors.
     */
    @Override
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(double minDuration) {
        this.minDuration = minDuration;
    }

    public String getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(String maxDuration) {
        this.maxDuration = maxDuration;
    }

    public boolean isEnforceDuration() {
        return enforceDuration;
    }

    public void setEnforceDuration(boolean enforceDuration) {
        this.enforceDuration = enforceDuration;
    }

    /**
     * May return null when the key is absent, because BigDecimal is an object type, unlike the
     * primitive fields, which default to 0.
     */
    public BigDecimal getDuration() {
        return duration;
    }

    public void setDuration(BigDecimal duration) {
        this.duration = duration;
    }

    public String getOriginalStreamId() {
        return originalStreamId;
    }

    public void setOriginalStreamId(String originalStreamId) {
        this.originalStreamId = originalStreamId;
    }

    public String getDefaultStreamId() {
        return defaultStreamId;
    }

    public void setDefaultStreamId(String defaultStreamId) {
        this.defaultStreamId = defaultStreamId;
    }

    public Object getTags() {
        return tags;
    }

    public void setTags(Object tags) {
        this.tags = tags;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Fulfils ContentModel's date with the submission date, so it always equals getSubmissionDate.
     */
    @Override
    public long getDate() {
        return submissionDate;
    }

    public long getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(long submissionDate) {
        this.submissionDate = submissionDate;
    }

    public String getExpirationDays() {
        return expirationDays;
    }

    public void setExpirationDays(String expirationDays) {
        this.expirationDays = expirationDays;
    }

    public String getResubmissionDate() {
        return resubmissionDate;
    }

    public void setResubmissionDate(String resubmissionDate) {
        this.resubmissionDate = resubmissionDate;
    }

    public long getStreamSubmissionDate() {
        return streamSubmissionDate;
    }

    public void setStreamSubmissionDate(long streamSubmissionDate) {
        this.streamSubmissionDate = streamSubmissionDate;
    }

    public boolean getUserLanguage() {
        return userLanguage;
    }

    public void setUserLanguage(boolean userLanguage) {
        this.userLanguage = userLanguage;
    }

    public boolean getDeleteOldStreams() {
        return deleteOldStreams;
    }

    public void setDeleteOldStreams(boolean deleteOldStreams) {
        this.deleteOldStreams = deleteOldStreams;
    }

    public boolean getAutoCrop() {
        return autoCrop;
    }

    public void setAutoCrop(boolean autoCrop) {
        this.autoCrop = autoCrop;
    }

    public String getCreationAuthSessionId() {
        return creationAuthSessionId;
    }

    public void setCreationAuthSessionId(String creationAuthSessionId) {
        this.creationAuthSessionId = creationAuthSessionId;
    }

    public int getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(int averageRating) {
        this.averageRating = averageRating;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public Object getComments() {
        return comments;
    }

    public void setComments(Object comments) {
        this.comments = comments;
    }

    public boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getModerationReason() {
        return moderationReason;
    }

    public void setModerationReason(String moderationReason) {
        this.moderationReason = moderationReason;
    }

    public String getAudioProfileId() {
        return audioProfileId;
    }

    public void setAudioProfileId(String audioProfileId) {
        this.audioProfileId = audioProfileId;
    }

    public String getMetaProfileId() {
        return metaProfileId;
    }

    public void setMetaProfileId(String metaProfileId) {
        this.metaProfileId = metaProfileId;
    }

    public boolean isVolatile() {
        return _volatile;
    }

    public void setVolatile(boolean _volatile) {
        this._volatile = _volatile;
    }

    @Override
    public String getStateString() {
        return stateString;
    }

    @Override
    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    /**
     * Parsed from the nested original_stream object. original_stream_id is a separate key, and
     * nothing in this class keeps the two consistent.
     */
    public StreamModel getOriginalStream() {
        return originalStream;
    }

    public void setOriginalStream(StreamModel originalStream) {
        this.originalStream = originalStream;
    }
}
