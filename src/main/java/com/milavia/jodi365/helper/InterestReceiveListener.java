package com.milavia.jodi365.helper;

import com.milavia.jodi365.NotificationNew.NotificationListData;

import java.util.ArrayList;

/**
 * Receives a list of notification rows together with an item count and a position.
 */
public interface InterestReceiveListener {
    public void callback(ArrayList<NotificationListData> object, int itemSize, int pos);
}
