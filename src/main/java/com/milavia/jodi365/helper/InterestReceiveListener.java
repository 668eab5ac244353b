package com.milavia.jodi365.helper;

import com.milavia.jodi365.NotificationNew.NotificationListData;

import java.util.ArrayList;

/**
 * Receives a list of notification rows together with the response type and the total count.
 */
public interface InterestReceiveListener {
    public void callback(ArrayList<NotificationListData> list, int responseType, int totalCount);
}
