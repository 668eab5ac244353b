/*
 * Contract for queueing analytics events and for starting and stopping their periodic sending.
 * Through IAnalyticsService it also carries postEvents, which AnalyticsIntentService uses to send
 * the queue.
 */
package com.syrovik.androidsdk.callbacks;

import com.syrovik.androidsdk.net.models.analitics.AnalyticsEventModel;
import com.syrovik.androidsdk.net.models.analitics.AnalyticsEventsListModel;
import com.syrovik.androidsdk.net.services.analitics.IAnalyticsService;

public interface IAnalyticsManager extends IAnalyticsService {
    void addInitAnalyticsEventToQueue();

    void addEmbeddingRecorderLoadedEvent();

    void addEmbeddingPlayerLoadedEvent();

    void addRecordStartEvent();

    void addUploadingStartEvent();

    void addUploadingEndEvent();

    void addRecordEndEvent();

    void addRecordPauseEvent();

    void addRecordResumeEvent();

    void addCoverSelectEvent(int dataSize);

    void addCoverSkipEvent();

    void addPlayerStartEvent();

    void addPlayerPauseEvent();

    void addPlayerSeekEvent();

    void addPlayerEndEvent();

    void addPlayerPlayingEvent();

    /**
     * Each typed add method above builds one event and ends here, where AnalyticsManager stamps
     * the token and queues it.
     */
    void addEvent(AnalyticsEventModel eventsModel);

    void startSending();

    void stopSending();

    /**
     * AnalyticsManager returns the live queue, not a copy, and the sending service removes sent
     * events from it.
     */
    AnalyticsEventsListModel getEvents();
}
