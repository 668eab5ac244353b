/*
 * Keeps three in-memory views of the work: active recordings, in-flight Calls, and a Call-to-path
 * map that lets cancel stop requests by file path. These are concurrent collections because the
 * executor task, the main handler and request callbacks all touch them. Room work runs one task at
 * a time on dbExecutor, and all listener fan-out is posted to the main looper. A recording enters
 * through uploadNow, checkStatusNow or continueUploadingNow. Each of these ends in finished or
 * failed, which drop the recording from active; finished may also announce an empty queue.
 */
package com.syrovik.androidsdk.net.uploading.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;

import com.google.gson.Gson;
import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.db.impl.room.IRoomRecordingInfoDao;
import com.syrovik.androidsdk.db.impl.room.RoomDb;
import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.net.callbacks.IProgressCallback;
import com.syrovik.androidsdk.net.exceptions.ResponseException;
import com.syrovik.androidsdk.net.models.common.MediaRequest;
import com.syrovik.androidsdk.net.models.videos.VideoModel;
import com.syrovik.androidsdk.net.uploading.IUploadingHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * The upload queue. Each recording is kept in the Room table until the server confirmed it; it is
 * sent with the parted upload of videos().createAndBind, the server's answer tells whether it is
 * already processed, and every step goes to the callbacks on the main thread. A request that
 * can't reach the server is reported as a lost connection (-999).
 */
public class UploadingHandler implements IUploadingHandler {
    /** Retry interval of scheduled recordings when the config sets none: 15 minutes. */
    private static final long DEFAULT_SYNC_INTERVAL = 15 * 60 * 1000;
    /**
     * This is compared with VideoModel.getStateString(). Any other state, or a null video, counts
     * as still processing.
     */
    private static final String STATE_PROCESSED = "processed";

    private final Context context;
    private final IRoomRecordingInfoDao dao;
    /**
     * A single thread runs Room work in submission order and off the main thread, which Room
     * requires by default.
     */
    private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    /**
     * Every listener notification goes through this handler, so listeners always run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Recordings currently being handled. notifyIfEmpty fires onEmptyQueue only when this list is
     * empty.
     */
    private final List<RecordingInfo> active = new CopyOnWriteArrayList<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    /**
     * Lets cancel find a recording's requests by path. Entries of finished calls are pruned only
     * when track runs next.
     */
    private final Map<Call, String> callPaths = new ConcurrentHashMap<>();
    /**
     * A default-configured Gson, used to parse VideoModel responses and to build the resume model.
     */
    private final Gson gson = new Gson();

    public UploadingHandler(Context context) {
        // Keeps the application context, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();
        // fallbackToDestructiveMigration drops and recreates the tables when the schema version
        // changes. Queued recordings are then lost instead of the open failing.
        this.dao = Room.databaseBuilder(this.context, RoomDb.class, RoomDb.DB_NAME)
                .fallbackToDestructiveMigration()
                .build()
                .recordingInfoDao();
    }

    @Override
    public void uploadNow(RecordingInfo recordingInfo) {
        UploadingService.runForeground(context);
        // Added at once, so that a notifyIfEmpty running meanwhile already sees pending work
        // before the database task runs.
        active.add(recordingInfo);
        dbExecutor.execute(() -> {
            dao.add(recordingInfo);
            // After adding, the row is read back by absolute path. If one matches, that stored
            // object replaces the argument, so progress updates and the final delete or update act
            // on it. Otherwise the argument is used.
            RecordingInfo stored = findStored(recordingInfo.getRecording());
            RecordingInfo info = stored != null ? stored : recordingInfo;
            replaceActive(recordingInfo, info);
            post(() -> {
                for (Callback callback : callbacks) {
                    callback.uploadingStarted(info);
                }
            });
            // Runs after uploadingStarted is posted, and the main handler runs posts in order.
            // Listeners therefore get uploadingStarted before any progress from this request.
            send(info);
        });
    }

    @Override
    public void uploadNow(List<RecordingInfo> recordingInfos) {
        // Each recording gets its own database task and request. The single executor runs their
        // add steps in list order.
        for (RecordingInfo info : recordingInfos) {
            uploadNow(info);
        }
    }

    @Override
    public void schedule(RecordingInfo recordingInfo) {
        long interval = Syrovik.getInstance(context).getUploadingConfig().getSyncInterval();
        dbExecutor.execute(() -> dao.update(recordingInfo));
        // A non-positive interval, including the config default of -1, falls back to 15 minutes;
        // for example, syncInterval(0) still waits 15 minutes.
        mainHandler.postDelayed(() -> uploadNow(recordingInfo), interval > 0 ? interval : DEFAULT_SYNC_INTERVAL);
    }

    @Override
    public void checkStatusNow(RecordingInfo recordingInfo) {
        // Added to active so that a cancel by path can drop it and onEmptyQueue is held back until
        // this check ends.
        active.add(recordingInfo);
        // Fetches the video by its stored token. In finished, the reply's state decides between
        // processed and processing.
        track(Syrovik.getInstance(context).videos().get(recordingInfo.getToken(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removed on both outcomes so calls holds only requests still in flight.
                calls.remove(call);
                failed(recordingInfo, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                calls.remove(call);
                try {
                    if (!response.isSuccessful()) {
                        failed(recordingInfo, new ResponseException(response.code(), response.message()));
                        return;
                    }
                    // A malformed body makes Gson throw JsonSyntaxException, a RuntimeException,
                    // which the catch reports through failed.
                    VideoModel video = gson.fromJson(response.body().string(), VideoModel.class);
                    finished(recordingInfo, video);
                } catch (IOException | RuntimeException e) {
                    failed(recordingInfo, e);
                } finally {
                    // Closes the response on every path, including the early return for a non-2xx
                    // status.
                    Util.closeQuietly(response);
                }
            }
        }), recordingInfo);
    }

    /**
     * Goes on with the upload the recording knows, sending its parts again so that the bind can
     * confirm them all; else starts over.
     */
    @Override
    public void continueUploadingNow(RecordingInfo recordingInfo) {
        List<String> uris = recordingInfo.getUrisForUploading();
        // Resuming needs the part URLs, the upload id, the video token and the stream token. If
        // any one is missing, the upload restarts from scratch through uploadNow.
        if (uris == null || uris.isEmpty() || recordingInfo.getUploadId() == null
                || recordingInfo.getToken() == null || recordingInfo.getStreamToken() == null) {
            uploadNow(recordingInfo);
            return;
        }
        active.add(recordingInfo);
        // Builds a minimal VideoModel holding only the video token and its original stream's
        // token. With tokens v1 and s1 the text is
        // {"token":"v1","original_stream":{"token":"s1"}}. gson.toJson quotes and escapes each
        // token, so a token containing a quote still yields valid JSON.
        VideoModel video = gson.fromJson("{\"token\":" + gson.toJson(recordingInfo.getToken())
                + ",\"original_stream\":{\"token\":" + gson.toJson(recordingInfo.getStreamToken()) + "}}", VideoModel.class);
        // Passes true for the boolean flag where VideosServiceRx passes false. It reuses
        // UploadCallback, so each step keeps saving the upload state.
        track(Syrovik.getInstance(context).videos().continueUploading(recordingInfo.getRecording(), uris,
                recordingInfo.getUploadId(), recordingInfo.getUploadedParts(), recordingInfo.getToken(), video, true,
                new UploadCallback(recordingInfo)), recordingInfo);
    }

    @Override
    public void cancel(String recordingPath, boolean notifyWhenEmpty) {
        // Every entry whose path matches is removed, so duplicates of one file all leave active.
        for (RecordingInfo info : new ArrayList<>(active)) {
            if (info.getRecording().getPath().equals(recordingPath)) {
                active.remove(info);
            }
        }
        // The copy-on-write list iterates a snapshot, so removing matched calls inside the loop
        // does not disturb the iteration.
        for (Call call : calls) {
            if (recordingPath.equals(callPaths.get(call))) {
                // The cancelled call lands in UploadCallback.onFailure, which skips the error
                // report because isCanceled is true.
                call.cancel();
                calls.remove(call);
                callPaths.remove(call);
            }
        }
        dbExecutor.execute(() -> {
            // Removes the stored row so the recording leaves the persisted queue as well as the
            // in-memory one.
            RecordingInfo stored = findStored(new File(recordingPath));
            if (stored != null) {
                dao.delete(stored);
            }
            // This runs after the delete, so onEmptyQueue follows only once the row is gone.
            if (notifyWhenEmpty) {
                notifyIfEmpty();
            }
        });
    }

    @Override
    public void addUploadingCallback(Callback callback) {
        // A callback already in the list is ignored, so each listener receives each event once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeUploadingCallback(Callback callback) {
        callbacks.remove(callback);
    }

    private void send(RecordingInfo info) {
        track(Syrovik.getInstance(context).videos().createAndBind(info.getRecording(), info.getExtraArgs(),
                new UploadCallback(info)), info);
    }

    private void track(Call call, RecordingInfo info) {
        // Drops map entries whose Call has left calls before adding the new one; without this,
        // callPaths would keep every finished Call.
        callPaths.keySet().retainAll(calls);
        calls.add(call);
        callPaths.put(call, info.getRecording().getPath());
    }

    /**
     * Hears the parted upload: each progress step carries the video token and the upload state,
     * which are kept on the recording; the response is the confirmed video.
     */
    private class UploadCallback implements okhttp3.Callback, IProgressCallback {
        private final RecordingInfo info;

        UploadCallback(RecordingInfo info) {
            this.info = info;
        }

        @Override
        public void onProgressUpdate(MediaRequest request, String videoToken, File file, long progress, long total) {
            // The token is saved on every step, so a later checkStatusNow or continueUploadingNow
            // can address the same video.
            info.setToken(videoToken);
            if (request.getVideo() != null && request.getVideo().getOriginalStream() != null) {
                info.setStreamToken(request.getVideo().getOriginalStream().getToken());
            }
            // The upload id, the part URLs and the next part number are what continueUploadingNow
            // passes back to resume. The next part number is stored as uploadedParts.
            if (request.getUploadingMediaData() != null) {
                info.setUploadId(request.getUploadingMediaData().getUploadId());
                info.setUrisForUploading(request.getUploadingMediaData().getUrls());
                info.setUploadedParts(request.getUploadingMediaData().getNextPart());
            }
            // Each step is written to Room, so the resume data outlives the process if it ends
            // mid-upload.
            dbExecutor.execute(() -> dao.update(info));
            post(() -> {
                for (Callback callback : callbacks) {
                    callback.uploadProgress(info, progress, total);
                }
            });
        }

        @Override
        public void onFailure(Call call, IOException e) {
            calls.remove(call);
            // A call stopped by cancel also arrives here. It is not reported as an error, because
            // cancel has already removed the recording.
            if (!call.isCanceled()) {
                failed(info, e);
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            calls.remove(call);
            try {
                if (!response.isSuccessful()) {
                    failed(info, new ResponseException(response.code(), response.message()));
                    return;
                }
                // Set before parsing, so if the parse below fails, uploaded stays true while
                // failed reports the error.
                info.setUploaded(true);
                VideoModel video = gson.fromJson(response.body().string(), VideoModel.class);
                Syrovik.getInstance(context).analyticsManager().addUploadingEndEvent();
                post(() -> {
                    for (Callback callback : callbacks) {
                        callback.uploaded(info);
                    }
                });
                // finished posts processed or processing after the uploaded post, and the main
                // handler keeps that order.
                finished(info, video);
            } catch (IOException | RuntimeException e) {
                failed(info, e);
            } finally {
                Util.closeQuietly(response);
            }
        }
    }

    /**
     * A processed video leaves the queue; one still being processed stays for a later status check.
     */
    private void finished(RecordingInfo info, VideoModel video) {
        // For example, a state of "processed" deletes the row, while "processing" or a null state
        // keeps it with processed set to false.
        boolean processed = video != null && STATE_PROCESSED.equals(video.getStateString());
        info.setFailed(false);
        info.setProcessed(processed);
        post(() -> {
            for (Callback callback : callbacks) {
                if (processed) {
                    callback.processed(info);
                } else {
                    callback.processing(info);
                }
            }
        });
        // Removed before the database task, so the notifyIfEmpty inside it sees the updated list.
        active.remove(info);
        dbExecutor.execute(() -> {
            if (processed) {
                dao.delete(info);
            } else {
                dao.update(info);
            }
            notifyIfEmpty();
        });
    }

    private void failed(RecordingInfo info, Throwable e) {
        ZLog.e(e, "Uploading failed");
        // Only a plain IOException becomes LOST_CONNECTION; a SocketTimeoutException, for example,
        // is reported that way with its message. A ResponseException keeps its status, and any
        // RuntimeException, such as a JSON parse error, is reported as is.
        Throwable reported = e instanceof ResponseException || !(e instanceof IOException)
                ? e : new ResponseException(ResponseException.LOST_CONNECTION, e.getMessage());
        // The row is updated with failed set rather than deleted, so the recording stays stored.
        // failed never calls notifyIfEmpty.
        info.setFailed(true);
        active.remove(info);
        dbExecutor.execute(() -> dao.update(info));
        post(() -> {
            for (Callback callback : callbacks) {
                callback.error(info, reported);
            }
        });
    }

    private void notifyIfEmpty() {
        // active is read when this runs, not when the post is delivered, so a recording added in
        // between does not stop an event already posted.
        if (active.isEmpty()) {
            post(() -> {
                for (Callback callback : callbacks) {
                    callback.onEmptyQueue();
                }
            });
        }
    }

    private RecordingInfo findStored(File recording) {
        // Scans every stored row, comparing absolute paths, and returns null when none matches. It
        // is called only from dbExecutor tasks, which keeps the Room query off the main thread.
        for (RecordingInfo info : dao.getAll()) {
            if (info.getRecording().getAbsolutePath().equals(recording.getAbsolutePath())) {
                return info;
            }
        }
        return null;
    }

    private void replaceActive(RecordingInfo old, RecordingInfo current) {
        // When the stored object is the one passed in, nothing changes. Otherwise the stored
        // object takes the argument's place in active.
        if (old != current) {
            active.remove(old);
            active.add(current);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
