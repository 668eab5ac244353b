package com.syrovik.androidsdk.net.services.videos;

import com.syrovik.androidsdk.net.models.videos.VideoModel;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;

public interface IVideosService {

    Call index(Map<String, String> args, Callback callback);

    Call get(String tokenOrKey, Callback callback);

    Call update(String tokenOrKey, Map<String, String> args, Callback callback);

    Call update(VideoModel video, Callback callback);

    Call update(String videoToken, String video, Callback callback);

    Call destroy(String tokenOrKey, Callback callback);

    Call create(Map<String, String> data, Callback callback);

    Call create(File file, Map<String, String> data, Callback callback);

    Call createAndBind(File file, Map<String, String> data, Callback callback);

    /**
     * Resumes a parted upload at index part. urls hold one upload URL per part, and bindStream
     * confirms the parts once the last one finishes; it needs every part's ETag, so it sends
     * the parts again from the first, whatever part says.
     */
    Call continueUploading(File file, List<String> urls, String uploadId, int part, String videoToken, VideoModel videoModel, boolean bindStream, Callback callback);

    /**
     * Returns a task that builds the URL when called; no request is sent.
     */
    Callable<String> getVideoUrl(String tokenOrKey);

    Callable<String> getImageUrl(String tokenOrKey);
}
