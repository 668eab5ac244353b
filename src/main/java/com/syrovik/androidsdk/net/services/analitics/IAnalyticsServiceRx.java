package com.syrovik.androidsdk.net.services.analitics;

/**
 * Reactive counterpart of IAnalyticsService. No member is called.
 */
public interface IAnalyticsServiceRx {
}
