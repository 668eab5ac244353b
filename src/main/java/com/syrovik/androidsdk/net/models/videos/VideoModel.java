/*
 * Holds one video record from a JSON API response, filled by Gson through the @SerializedName keys
 * on its private fields and exposed through plain getters and setters. The static fromJson is the
 * entry point: Gson matches each JSON key to the field carrying that name, leaves fields whose
 * keys are absent at their Java defaults, and builds nested StreamModel and DeviceInfo objects
 * through their own types. Several accessors override members of BaseApiModel or ContentModel, so
 * code holding those supertypes reads title, key, description, state string and date from here.
 * Each accessor touches only its own field, and none validates its input.
 */
package com.syrovik.androidsdk.net.models.videos;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.BaseApiModel;
import com.syrovik.androidsdk.net.models.ContentModel;
import com.syrovik.androidsdk.net.models.DeviceInfo;

import java.util.List;

public class VideoModel extends BaseApiModel implements ContentModel {
    /**
     * Named _volatile because volatile is a Java keyword; the annotation still binds it to the
     * JSON key volatile, and the accessors drop the underscore.
     */
    @SerializedName("volatile")
    private boolean _volatile;

    @SerializedName("token")
    private String token;

    @SerializedName("key")
    private String key;

    /**
     * Numeric state code; stateString further down is filled from its own key, and nothing here
     * derives one from the other, so the two can disagree.
     */
    @SerializedName("state")
    private int state;

    @SerializedName("only_audio")
    private boolean onlyAudio;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /**
     * Read from a JSON number; an integer such as 30 is accepted and stored as 30.0, and a missing
     * key leaves 0.0.
     */
    @SerializedName("max_duration")
    private double maxDuration;

    @SerializedName("enforce_duration")
    private boolean enforceDuration;

    @SerializedName("video_source")
    private String videoSource;

    @SerializedName("duration")
    private double duration;

    /**
     * Typed Object so any JSON shape is accepted: Gson fills it with a map for an object, a list
     * for an array, a Double for any number, a String, a Boolean, or null. Callers must check the
     * runtime type before use, and the same holds for data, expirationDays, averageRating and
     * effectProfile.
     */
    @SerializedName("tags")
    private Object tags;

    @SerializedName("data")
    private Object data;

    /**
     * Parsed as a nested object through DeviceInfo's own fields, and left null when the key is
     * absent.
     */
    @SerializedName("device_info")
    private DeviceInfo deviceInfo;

    /**
     * Stored as a primitive long, so a missing key reads as 0 rather than null, even though the
     * accessors box it as Long.
     */
    @SerializedName("submission_date")
    private long submissionDate;

    @SerializedName("expiration_days")
    private Object expirationDays;

    @SerializedName("resubmission_date")
    private int resubmissionDate;

    @SerializedName("stream_submission_date")
    private int streamSubmissionDate;

    @SerializedName("user_language")
    private boolean userLanguage;

    @SerializedName("delete_old_streams")
    private boolean deleteOldStreams;

    @SerializedName("auto_crop")
    private boolean autoCrop;

    @SerializedName("auto_pad")
    private boolean autoPad;

    @SerializedName("hd")
    private boolean hd;

    @SerializedName("average_rating")
    private Object averageRating;

    @SerializedName("submitted")
    private boolean submitted;

    /**
     * Boxed Boolean, unlike the other flags, so three states survive parsing: true, false, and
     * null when the key is absent or JSON null.
     */
    @SerializedName("approved")
    private Boolean approved;

    @SerializedName("moderation_reason")
    private String moderationReason;

    @SerializedName("effect_profile")
    private Object effectProfile;

    @SerializedName("default_image_selector")
    private double defaultImageSelector;

    @SerializedName("video_file_name")
    private String videoFileName;

    @SerializedName("type")
    private String type;

    /**
     * Held as int although getDate exposes it as long; a JSON value too large for int, such as
     * 3000000000, makes Gson throw during fromJson instead of truncating it.
     */
    @SerializedName("created")
    private int created;

    @SerializedName("owned")
    private boolean owned;

    @SerializedName("video_profile")
    private String videoProfile;

    @SerializedName("meta_profile")
    private String metaProfile;

    @SerializedName("meta_profile_id")
    private String metaProfileId;

    @SerializedName("state_string")
    private String stateString;

    /**
     * The explicit null matches the default; with the key absent the getter returns null, not an
     * empty list, so callers need a null check before iterating.
     */
    @SerializedName("streams")
    private List<StreamModel> streams = null;

    /**
     * Filled from its own key, independently of streams; nothing here checks that it matches any
     * entry in that list, and the same goes for defaultStream.
     */
    @SerializedName("original_stream")
    private StreamModel originalStream;

    @SerializedName("default_stream")
    private StreamModel defaultStream;

    @SerializedName("embed_image_url")
    private String embedImageUrl;

    @SerializedName("embed_video_url")
    private String embedVideoUrl;

    /**
     * Builds a fresh Gson on each call and maps the text onto a new instance; malformed JSON, or a
     * value that does not fit its field's type, makes Gson throw JsonSyntaxException, and a null
     * argument yields null.
     */
    public static VideoModel fromJson(String json) {
        return new Gson().fromJson(json, VideoModel.class);
    }

    public boolean isVolatile() {
        return _volatile;
    }

    public void setVolatile(boolean _volatile) {
        this._volatile = _volatile;
    }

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isOnlyAudio() {
        return onlyAudio;
    }

    public void setOnlyAudio(boolean onlyAudio) {
        this.onlyAudio = onlyAudio;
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

    public double getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(double maxDuration) {
        this.maxDuration = maxDuration;
    }

    public boolean isEnforceDuration() {
        return enforceDuration;
    }

    public void setEnforceDuration(boolean enforceDuration) {
        this.enforceDuration = enforceDuration;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public Object getTags() {
        return tags;
    }

    public void setTags(Object tags) {
        this.tags = tags;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Autoboxes the primitive field, so the result is never null; a missing key gives 0L.
     */
    public Long getSubmissionDate() {
        return submissionDate;
    }

    /**
     * Unboxes its argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setSubmissionDate(Long submissionDate) {
        this.submissionDate = submissionDate;
    }

    public Object getExpirationDays() {
        return expirationDays;
    }

    public void setExpirationDays(Object expirationDays) {
        this.expirationDays = expirationDays;
    }

    public int getResubmissionDate() {
        return resubmissionDate;
    }

    public void setResubmissionDate(int resubmissionDate) {
        this.resubmissionDate = resubmissionDate;
    }

    public int getStreamSubmissionDate() {
        return streamSubmissionDate;
    }

    public void setStreamSubmissionDate(int streamSubmissionDate) {
        this.streamSubmissionDate = streamSubmissionDate;
    }

    public boolean isUserLanguage() {
        return userLanguage;
    }

    public void setUserLanguage(boolean userLanguage) {
        this.userLanguage = userLanguage;
    }

    public boolean isDeleteOldStreams() {
        return deleteOldStreams;
    }

    public void setDeleteOldStreams(boolean deleteOldStreams) {
        this.deleteOldStreams = deleteOldStreams;
    }

    public boolean isAutoCrop() {
        return autoCrop;
    }

    public void setAutoCrop(boolean autoCrop) {
        this.autoCrop = autoCrop;
    }

    public boolean isAutoPad() {
        return autoPad;
    }

    public void setAutoPad(boolean autoPad) {
        this.autoPad = autoPad;
    }

    public boolean isHd() {
        return hd;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public Object getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(Object averageRating) {
        this.averageRating = averageRating;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    /**
     * Returns the boxed value as stored; unboxing it straight into a boolean throws
     * NullPointerException when the key was absent.
     */
    public Boolean getApproved() {
        return approved;
    }

    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    public String getModerationReason() {
        return moderationReason;
    }

    public void setModerationReason(String moderationReason) {
        this.moderationReason = moderationReason;
    }

    public Object getEffectProfile() {
        return effectProfile;
    }

    public void setEffectProfile(Object effectProfile) {
        this.effectProfile = effectProfile;
    }

    public double getDefaultImageSelector() {
        return defaultImageSelector;
    }

    public void setDefaultImageSelector(double defaultImageSelector) {
        this.defaultImageSelector = defaultImageSelector;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Serves the supertype's date from the created field, widening the int to long; setDate below
     * writes the same field, so both names refer to the JSON key created.
     */
    @Override
    public long getDate() {
        return created;
    }

    /**
     * Accepts only int, narrower than the long that getDate returns, so a value read from getDate
     * cannot be passed back without a cast.
     */
    public void setDate(int created) {
        this.created = created;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public String getVideoProfile() {
        return videoProfile;
    }

    public void setVideoProfile(String videoProfile) {
        this.videoProfile = videoProfile;
    }

    public String getMetaProfile() {
        return metaProfile;
    }

    public void setMetaProfile(String metaProfile) {
        this.metaProfile = metaProfile;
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
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List<StreamModel> getStreams() {
        return streams;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show up here.
     */
    public void setStreams(List<StreamModel> streams) {
        this.streams = streams;
    }

    public StreamModel getOriginalStream() {
        return originalStream;
    }

    public void setOriginalStream(StreamModel originalStream) {
        this.originalStream = originalStream;
    }

    public StreamModel getDefaultStream() {
        return defaultStream;
    }

    public void setDefaultStream(StreamModel defaultStream) {
        this.defaultStream = defaultStream;
    }

    public String getEmbedImageUrl() {
        return embedImageUrl;
    }

    public void setEmbedImageUrl(String embedImageUrl) {
        this.embedImageUrl = embedImageUrl;
    }

    public String getEmbedVideoUrl() {
        return embedVideoUrl;
    }

    public void setEmbedVideoUrl(String embedVideoUrl) {
        this.embedVideoUrl = embedVideoUrl;
    }

    /**
     * Concatenates every field in declaration order; null fields print as null, the Object fields
     * print through their runtime type's toString, and nested streams rely on StreamModel's own
     * toString.
     */
    @Override
    public String toString() {
        return "VideoModel{" +
                "_volatile=" + _volatile +
                ", token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", state=" + state +
                ", onlyAudio=" + onlyAudio +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", maxDuration=" + maxDuration +
                ", enforceDuration=" + enforceDuration +
                ", videoSource='" + videoSource + '\'' +
                ", duration=" + duration +
                ", tags=" + tags +
                ", data=" + data +
                ", deviceInfo=" + deviceInfo +
                ", submissionDate=" + submissionDate +
                ", expirationDays=" + expirationDays +
                ", resubmissionDate=" + resubmissionDate +
                ", streamSubmissionDate=" + streamSubmissionDate +
                ", userLanguage=" + userLanguage +
                ", deleteOldStreams=" + deleteOldStreams +
                ", autoCrop=" + autoCrop +
                ", autoPad=" + autoPad +
                ", hd=" + hd +
                ", averageRating=" + averageRating +
                ", submitted=" + submitted +
                ", approved=" + approved +
                ", moderationReason='" + moderationReason + '\'' +
                ", effectProfile=" + effectProfile +
                ", defaultImageSelector=" + defaultImageSelector +
                ", videoFileName='" + videoFileName + '\'' +
                ", type='" + type + '\'' +
                ", created=" + created +
                ", owned=" + owned +
                ", videoProfile='" + videoProfile + '\'' +
                ", metaProfile='" + metaProfile + '\'' +
                ", metaProfileId='" + metaProfileId + '\'' +
                ", stateString='" + stateString + '\'' +
                ", streams=" + streams +
                ", originalStream=" + originalStream +
                ", defaultStream=" + defaultStream +
                ", embedImageUrl='" + embedImageUrl + '\'' +
                ", embedVideoUrl='" + embedVideoUrl + '\'' +
                '}';
    }
}
