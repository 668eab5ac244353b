/*
 * Composes server addresses as OkHttp URL builders by nesting path segments: the base, then
 * applications/{appToken}, then videos/{video}, then streams/{stream}, with each public method
 * adding its final segment. Builders are returned unfinished so callers can add query parameters,
 * such as the tokens from appendAuthTokens, before calling build(). The base is read from the
 * system property on every call, so a property set at run time applies to the next address built.
 */
package com.syrovik.androidsdk.net;

import com.syrovik.androidsdk.ISyrovik;
import com.syrovik.androidsdk.utils.ValidationHelper;

import java.util.HashMap;

import okhttp3.HttpUrl;

/**
 * Builds every address of the SDK's REST server. The base address comes from the system property
 * "syrovik.api.url" when it is set (e.g. a local server), else the production default.
 */
public class ZUrlHelper {
    public static final String BASE_URL_PROPERTY = "syrovik.api.url";
    private static final String DEFAULT_BASE_URL = "https://api.syrovik.example/api/v1/";

    private static HttpUrl.Builder base() {
        // HttpUrl.get throws IllegalArgumentException when the property holds a string that is not
        // a valid http or https URL.
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return HttpUrl.get(url).newBuilder();
    }

    private static HttpUrl.Builder application(String appToken) {
        // addPathSegment encodes each value as a single segment, so a token containing '/' is
        // escaped rather than splitting the path.
        return base().addPathSegment("applications").addPathSegment(appToken);
    }

    private static HttpUrl.Builder video(String appToken, String videoTokenOrKey) {
        // For example, app "a1" and video "v2" give base + applications/a1/videos/v2.
        return application(appToken).addPathSegment("videos").addPathSegment(videoTokenOrKey);
    }

    private static HttpUrl.Builder stream(String appToken, String videoTokenOrKey, String streamTokenOrKey) {
        // Extends the video path, e.g. base + applications/a1/videos/v2/streams/s3.
        return video(appToken, videoTokenOrKey).addPathSegment("streams").addPathSegment(streamTokenOrKey);
    }

    public static HttpUrl.Builder prepareIndexVideosUrl(String appToken) {
        // Yields the same path as prepareVideosUrl.
        return application(appToken).addPathSegment("videos");
    }

    public static HttpUrl.Builder prepareVideosUrl(String appToken) {
        return application(appToken).addPathSegment("videos");
    }

    public static HttpUrl.Builder prepareCreateVideoUrl(String appToken) {
        return application(appToken).addPathSegment("videos").addPathSegment("upload");
    }

    public static HttpUrl.Builder prepareActionOnVideoUrl(String appToken, String videoTokenOrKey) {
        return video(appToken, videoTokenOrKey);
    }

    public static HttpUrl.Builder prepareCreateVideoPartsUrls(String appToken, String videoTokenOrKey, String streamTokenOrKey) {
        // Parts and confirm both sit under one stream, e.g. .../streams/s3/parts and
        // .../streams/s3/confirm.
        return stream(appToken, videoTokenOrKey, streamTokenOrKey).addPathSegment("parts");
    }

    public static HttpUrl.Builder prepareConfirmVideoUrl(String appToken, String videoTokenOrKey, String streamTokenOrKey) {
        return stream(appToken, videoTokenOrKey, streamTokenOrKey).addPathSegment("confirm");
    }

    public static HttpUrl.Builder prepareDownloadVideoUrl(String appToken, String videoTokenOrKey) {
        return video(appToken, videoTokenOrKey).addPathSegment("video");
    }

    public static HttpUrl.Builder prepareDownloadImageUrl(String appToken, String videoTokenOrKey) {
        return video(appToken, videoTokenOrKey).addPathSegment("image");
    }

    public static HttpUrl.Builder prepareCreateStreamUrl(String appToken, String videoTokenOrKey) {
        // Yields the same path as prepareIndexStreamUrl.
        return video(appToken, videoTokenOrKey).addPathSegment("streams");
    }

    public static HttpUrl.Builder prepareIndexStreamUrl(String appToken, String videoTokenOrKey) {
        return video(appToken, videoTokenOrKey).addPathSegment("streams");
    }

    public static HttpUrl.Builder prepareImageAttachStreamUrl(String appToken, String videoTokenOrKey, String streamTokenOrKey) {
        return stream(appToken, videoTokenOrKey, streamTokenOrKey).addPathSegment("attach_image");
    }

    public static HttpUrl.Builder prepareVideoAttachStreamUrl(String appToken, String videoTokenOrKey, String streamTokenOrKey) {
        return stream(appToken, videoTokenOrKey, streamTokenOrKey).addPathSegment("attach_video");
    }

    public static HttpUrl.Builder prepareActionOnStreamUrl(String appToken, String videoTokenOrKey, String streamTokenOrKey) {
        return stream(appToken, videoTokenOrKey, streamTokenOrKey);
    }

    public static HttpUrl.Builder prepareDownloadVideoFromStreamUrl(String appToken, String videoTokenOrKey, String streamTokenOrKey) {
        return stream(appToken, videoTokenOrKey, streamTokenOrKey).addPathSegment("video");
    }

    public static HttpUrl.Builder prepareDownloadImageFromStreamUrl(String appToken, String videoTokenOrKey, String streamTokenOrKey) {
        return stream(appToken, videoTokenOrKey, streamTokenOrKey).addPathSegment("image");
    }

    public static HttpUrl.Builder preparePlaybackUrl(String appToken, String videoTokenOrKey, HashMap<String, String> extraArgs) {
        HttpUrl.Builder builder = video(appToken, videoTokenOrKey).addPathSegment("play");
        // A null or empty map adds no query parameters. HashMap iteration order is unspecified, so
        // parameter order in the URL can differ between calls.
        if (!ValidationHelper.isNullOrEmpty(extraArgs)) {
            for (String key : extraArgs.keySet()) {
                builder.addQueryParameter(key, extraArgs.get(key));
            }
        }
        return builder;
    }

    public static HttpUrl.Builder prepareActionOnAudioUrl(String appToken, String audioTokenOrKey) {
        // Audio items hang off the application directly, not off a video.
        return application(appToken).addPathSegment("audios").addPathSegment(audioTokenOrKey);
    }

    public static HttpUrl.Builder prepareDownloadAudioUrl(String appToken, String audioTokenOrKey) {
        return prepareActionOnAudioUrl(appToken, audioTokenOrKey).addPathSegment("audio");
    }

    public static HttpUrl.Builder prepareSessionUrl(String appToken) {
        return application(appToken).addPathSegment("sessions");
    }

    public static HttpUrl.Builder prepareAnalyticsUrl(String appToken) {
        return application(appToken).addPathSegment("events");
    }

    /**
     * Adds the client and server auth tokens the SDK holds, when it holds them.
     */
    public static void appendAuthTokens(HttpUrl.Builder urlBuilder, ISyrovik syrovik) {
        // Each token is added only when non-empty, so a missing token leaves no empty parameter.
        // The builder is changed in place, and each getter is called twice: once to test and once
        // to add.
        if (!ValidationHelper.isNullOrEmpty(syrovik.getClientAuthToken())) {
            urlBuilder.addQueryParameter("client_auth_token", syrovik.getClientAuthToken());
        }
        if (!ValidationHelper.isNullOrEmpty(syrovik.getServerAuthToken())) {
            urlBuilder.addQueryParameter("server_auth_token", syrovik.getServerAuthToken());
        }
    }
}
