/*
 * Wraps a batch of analytics events under the JSON key "events". The list starts empty, and
 * setEvents stores the caller's list by reference, so later changes to that list show here.
 */
package com.syrovik.androidsdk.net.models.analitics;

import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.BaseApiModel;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsEventsListModel extends BaseApiModel {
    @SerializedName("events")
    private List<AnalyticsEventModel> events = new ArrayList<>();

    public List<AnalyticsEventModel> getEventsList() {
        return events;
    }

    public void setEvents(List<AnalyticsEventModel> events) {
        this.events = events;
    }
}
