/*
 * Each request method wraps a callback-style service call in Single, Completable or Observable
 * create, and SingleRequestCallback or CompletableRequestCallback turns the response into the
 * emission. List and single reads are widened to ContentModel. Uploads go through the private
 * UploadCallback, which emits each progress step as a MediaRequest and completes on a successful
 * final response. The URL getters defer to the service's Callables through fromCallable, and
 * createReadyForStreaming chains onto create(Map) rather than sending a request of its own.
 */
package com.syrovik.androidsdk.net.services.videos;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.callbacks.CompletableRequestCallback;
import com.syrovik.androidsdk.net.callbacks.IProgressCallback;
import com.syrovik.androidsdk.net.callbacks.SingleRequestCallback;
import com.syrovik.androidsdk.net.exceptions.ResponseException;
import com.syrovik.androidsdk.net.models.ContentModel;
import com.syrovik.androidsdk.net.models.VideoReadyForStreamingModel;
import com.syrovik.androidsdk.net.models.common.MediaRequest;
import com.syrovik.androidsdk.net.models.videos.VideoModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Rx adapter over IVideosService that parses the responses into models with the shared Gson.
 * Each subscription sends its own request.
 */
public class VideosServiceRx implements IVideosServiceRx {
    private final IVideosService videosService;
    private final Gson gson;

    public VideosServiceRx(IVideosService videosService, Gson gson) {
        this.videosService = videosService;
        this.gson = gson;
    }

    @Override
    public Single<List<ContentModel>> index(Map<String, String> args) {
        // Arrays.asList gives a fixed-size List<VideoModel> backed by the parsed array. Copying it
        // into an ArrayList<ContentModel> widens the element type and makes the result resizable.
        return Single.<VideoModel[]>create(emitter -> videosService.index(args,
                new SingleRequestCallback<VideoModel[]>(emitter, gson, VideoModel[].class)))
                .map(videos -> new ArrayList<ContentModel>(Arrays.asList(videos)));
    }

    @Override
    public Single<ContentModel> get(String tokenOrKey) {
        // The explicit type argument makes the callback parse a VideoModel, and the map then
        // widens it to the ContentModel the interface returns.
        return Single.<VideoModel>create(emitter -> videosService.get(tokenOrKey,
                new SingleRequestCallback<VideoModel>(emitter, gson, VideoModel.class)))
                .map(video -> (ContentModel) video);
    }

    @Override
    public Single<String> getImageUrl(String tokenOrKey) {
        // The service's Callable is fetched when this method is called, and fromCallable runs it
        // once per subscriber; getVideoUrl below works the same way.
        return Single.fromCallable(videosService.getImageUrl(tokenOrKey));
    }

    @Override
    public Single<String> getVideoUrl(String tokenOrKey) {
        return Single.fromCallable(videosService.getVideoUrl(tokenOrKey));
    }

    @Override
    public Single<VideoModel> update(String videoToken, Map<String, String> args) {
        // Unlike update(VideoModel), this overload returns the parsed VideoModel without widening
        // it.
        return Single.create(emitter -> videosService.update(videoToken, args,
                new SingleRequestCallback<VideoModel>(emitter, gson, VideoModel.class)));
    }

    @Override
    public Single<ContentModel> update(VideoModel video) {
        return Single.<VideoModel>create(emitter -> videosService.update(video,
                new SingleRequestCallback<VideoModel>(emitter, gson, VideoModel.class)))
                .map(model -> (ContentModel) model);
    }

    @Override
    public Completable destroy(String tokenOrKey) {
        // A Completable carries no value, so only the success or failure of the delete reaches the
        // subscriber.
        return Completable.create(emitter -> videosService.destroy(tokenOrKey, new CompletableRequestCallback(emitter, gson)));
    }

    @Override
    public Observable<MediaRequest> create(File file, Map<String, String> args) {
        // This is an Observable rather than a Single because the upload emits one MediaRequest per
        // progress step before it completes.
        return Observable.create(emitter -> videosService.create(file, args, new UploadCallback(emitter)));
    }

    @Override
    public Observable<MediaRequest> continueUploading(File file, List<String> urls, String uploadId, int part, String videoToken, VideoModel videoModel) {
        // Resumes with the saved urls, uploadId and part, passing false for the service's boolean
        // flag. Progress and completion flow through the same UploadCallback as create.
        return Observable.create(emitter -> videosService.continueUploading(file, urls, uploadId, part, videoToken, videoModel, false, new UploadCallback(emitter)));
    }

    @Override
    public Single<VideoModel> create(Map<String, String> args) {
        // This overload sends no file. It yields the created VideoModel parsed from the response.
        return Single.create(emitter -> videosService.create(args,
                new SingleRequestCallback<VideoModel>(emitter, gson, VideoModel.class)));
    }

    /**
     * The video is created with its stream (create_stream=true); the stream that takes the live
     * feed is the video's original stream.
     */
    @Override
    public Single<VideoReadyForStreamingModel> createReadyForStreaming(Map<String, String> args) {
        return create(args).map(video -> new VideoReadyForStreamingModel(video, video.getOriginalStream()));
    }

    /**
     * Emits the upload state on each progress step and completes with the last part's response.
     */
    private static class UploadCallback implements Callback, IProgressCallback {
        private final ObservableEmitter<MediaRequest> emitter;

        UploadCallback(ObservableEmitter<MediaRequest> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onProgressUpdate(MediaRequest request, String videoToken, File file, long progress, long total) {
            // Only the MediaRequest is emitted; progress and total are dropped here, so
            // subscribers read the upload state from the request itself.
            emitter.onNext(request);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // tryOnError drops the error when the subscriber has already disposed, instead of
            // routing it to RxJava's global error handler.
            emitter.tryOnError(e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            // A 2xx status completes without a value. Any other status becomes a ResponseException
            // carrying the HTTP code and message.
            if (response.isSuccessful()) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new ResponseException(response.code(), response.message()));
            }
            // The body is never read here, so the response is closed in both branches to release
            // its connection.
            response.close();
        }
    }
}
