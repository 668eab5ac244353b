/*
 * Declares the reactive video calls whose results are parsed into models such as ContentModel and
 * VideoModel. The two file methods return an Observable of MediaRequest values, a stream of upload
 * updates. continueUploading takes the URL list, upload id, part index and video needed to pick up
 * a parted upload again.
 */
package com.syrovik.androidsdk.net.services.videos;

import com.syrovik.androidsdk.net.models.ContentModel;
import com.syrovik.androidsdk.net.models.VideoReadyForStreamingModel;
import com.syrovik.androidsdk.net.models.common.MediaRequest;
import com.syrovik.androidsdk.net.models.videos.VideoModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IVideosServiceRx {

    Single<List<ContentModel>> index(Map<String, String> args);

    Single<ContentModel> get(String tokenOrKey);

    Single<String> getImageUrl(String tokenOrKey);

    Single<String> getVideoUrl(String tokenOrKey);

    Single<VideoModel> update(String videoToken, Map<String, String> args);

    Single<ContentModel> update(VideoModel video);

    Completable destroy(String tokenOrKey);

    /**
     * Uploads the file as a new video and emits MediaRequest updates while it runs.
     */
    Observable<MediaRequest> create(File file, Map<String, String> args);

    /**
     * The arguments match those an interrupted upload reports in its progress, so an upload can be
     * resumed from them.
     */
    Observable<MediaRequest> continueUploading(File file, List<String> urls, String uploadId, int part, String videoToken, VideoModel videoModel);

    Single<VideoModel> create(Map<String, String> args);

    Single<VideoReadyForStreamingModel> createReadyForStreaming(Map<String, String> args);
}
