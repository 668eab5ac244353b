/*
 * Builds typed analytics events, stamps them with the app token and keeps them in an in-memory
 * queue. It also runs a main-thread loop that starts AnalyticsIntentService every five seconds
 * while the app is in the foreground. The service reads the queue through getEvents, sends it with
 * postEvents and removes what the server accepted. The loop starts from the constructor when the
 * token is non-empty. It ends at the first tick that finds the app in the background, and stays
 * off until startSending is called again.
 */
package com.syrovik.androidsdk.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syrovik.androidsdk.AppForeground;
import com.syrovik.androidsdk.callbacks.IAnalyticsManager;
import com.syrovik.androidsdk.net.models.analitics.AnalyticsEventModel;
import com.syrovik.androidsdk.net.models.analitics.AnalyticsEventsListModel;
import com.syrovik.androidsdk.net.models.analitics.EventEmbedType;
import com.syrovik.androidsdk.net.models.analitics.EventType;
import com.syrovik.androidsdk.net.services.analitics.IAnalyticsService;

import okhttp3.Call;
import okhttp3.Callback;

public class AnalyticsManager implements IAnalyticsManager {

    /**
     * Milliseconds: 5 * 1000 = 5000, used both as the delay before the first tick and between
     * later ticks.
     */
    private static final long EVENTS_POST_DELAY = 5 * 1000;
    /**
     * Static and bound to the main looper, so the send loop runs on the main thread and this
     * handler is shared by every AnalyticsManager instance.
     */
    private static final Handler analyticsHandler = new Handler(Looper.getMainLooper());
    private final IAnalyticsService analyticsService;
    /**
     * The queue lives only in memory here; this class writes nothing to storage.
     */
    private final AnalyticsEventsListModel events;
    private final AppForeground appForeground;
    private final Context context;
    /**
     * Stamped on every event at enqueue time; when empty, startSending never schedules the loop.
     */
    private final String appToken;

    public AnalyticsManager(Context context, IAnalyticsService analyticsService, String appToken, AppForeground appForeground) {
        // Keeps the application context, since the loop starts the service long after construction
        // and must not hold an Activity.
        this.context = context.getApplicationContext();
        events = new AnalyticsEventsListModel();
        this.analyticsService = analyticsService;
        this.appToken = appToken;
        this.appForeground = appForeground;
        // Sending begins as soon as the manager is built, provided the token is non-empty.
        startSending();
    }

    @Override
    public void addInitAnalyticsEventToQueue() {
        AnalyticsEventModel initEvent = new AnalyticsEventModel();
        initEvent.getEventModel().setType(EventType.INIT_APPLICATION);
        addEvent(initEvent);
    }

    @Override
    public void addEmbeddingRecorderLoadedEvent() {
        AnalyticsEventModel loadedEvent = new AnalyticsEventModel();
        loadedEvent.getEventModel().setType(EventType.EMBEDDING_LOADED);
        loadedEvent.getEventModel().setEmbedType(EventEmbedType.RECORDER);
        addEvent(loadedEvent);
    }

    @Override
    public void addEmbeddingPlayerLoadedEvent() {
        AnalyticsEventModel playerEvent = new AnalyticsEventModel();
        playerEvent.getEventModel().setType(EventType.EMBEDDING_LOADED);
        playerEvent.getEventModel().setEmbedType(EventEmbedType.PLAYER);
        addEvent(playerEvent);
    }

    @Override
    public void addRecordStartEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.RECORD_START);
        event.getEventModel().setEmbedType(EventEmbedType.RECORDER);
        addEvent(event);
    }

    @Override
    public void addUploadingStartEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.UPLOADING_START);
        event.getEventModel().setEmbedType(EventEmbedType.RECORDER);
        addEvent(event);
    }

    @Override
    public void addUploadingEndEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.UPLOADING_END);
        event.getEventModel().setEmbedType(EventEmbedType.RECORDER);
        addEvent(event);
    }

    @Override
    public void addRecordEndEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.RECORD_END);
        event.getEventModel().setEmbedType(EventEmbedType.RECORDER);
        addEvent(event);
    }

    @Override
    public void addRecordPauseEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.RECORD_PAUSE);
        event.getEventModel().setEmbedType(EventEmbedType.RECORDER);
        addEvent(event);
    }

    @Override
    public void addRecordResumeEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.RECORD_RESUME);
        event.getEventModel().setEmbedType(EventEmbedType.RECORDER);
        addEvent(event);
    }

    @Override
    public void addCoverSelectEvent(int dataSize) {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.COVER_SELECT);
        event.getEventModel().setEmbedType(EventEmbedType.RECORDER);
        event.getEventModel().setDataSize(dataSize);
        addEvent(event);
    }

    @Override
    public void addCoverSkipEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.COVER_SKIP);
        event.getEventModel().setEmbedType(EventEmbedType.RECORDER);
        addEvent(event);
    }

    @Override
    public void addPlayerStartEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.PLAY_START);
        event.getEventModel().setEmbedType(EventEmbedType.PLAYER);
        addEvent(event);
    }

    @Override
    public void addPlayerPauseEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.PLAY_PAUSE);
        event.getEventModel().setEmbedType(EventEmbedType.PLAYER);
        addEvent(event);
    }

    @Override
    public void addPlayerSeekEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.PLAY_SEEK);
        event.getEventModel().setEmbedType(EventEmbedType.PLAYER);
        addEvent(event);
    }

    @Override
    public void addPlayerEndEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.PLAY_END);
        event.getEventModel().setEmbedType(EventEmbedType.PLAYER);
        addEvent(event);
    }

    @Override
    public void addPlayerPlayingEvent() {
        AnalyticsEventModel event = new AnalyticsEventModel();
        event.getEventModel().setType(EventType.PLAY_PLAYING);
        event.getEventModel().setEmbedType(EventEmbedType.PLAYER);
        addEvent(event);
    }

    @Override
    public void addEvent(AnalyticsEventModel eventsModel) {
        // This stamp is overwritten by AnalyticsIntentService with the token current at send time.
        eventsModel.getTokensModel().setApplicationToken(appToken);
        // No deduplication: adding the same event object twice queues it twice.
        events.getEventsList().add(eventsModel);
    }

    @Override
    public void startSending() {
        // TextUtils.isEmpty is true for both null and "", so neither starts a loop.
        if (!TextUtils.isEmpty(appToken)) {
            // Clears any loop already scheduled so repeated calls don't stack ticks; because the
            // handler is static, this also clears what other instances posted.
            stopSending();
            analyticsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the app is in the background when a tick fires, the runnable neither
                    // starts the service nor reposts itself. For example, an app backgrounded at 3
                    // s finds the 5 s tick skipped and gets no further ticks.
                    if (appForeground.isForeground()) {
                        // Each tick only starts the service; IntentService handles the intents one
                        // at a time, and each run sends whatever is queued then.
                        context.startService(new Intent(context, AnalyticsIntentService.class));
                        // Reposting the same runnable keeps one pending tick at a time.
                        analyticsHandler.postDelayed(this, EVENTS_POST_DELAY);
                    }
                }
            }, EVENTS_POST_DELAY);
        }
    }

    @Override
    public void stopSending() {
        // A null token removes every pending callback and message on the shared handler, not only
        // this manager's runnable.
        analyticsHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public AnalyticsEventsListModel getEvents() {
        return events;
    }

    @Override
    public Call postEvents(AnalyticsEventsListModel eventsListModel, Callback callback) {
        return analyticsService.postEvents(eventsListModel, callback);
    }
}
