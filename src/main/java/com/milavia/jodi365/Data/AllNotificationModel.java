/*
 * Holds notification state and counters in static fields, so every class that uses them reads and
 * changes the same values for as long as the process lives. They start as false, zero or an empty
 * list.
 */
package com.milavia.jodi365.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllNotificationModel {

    public static boolean emailstatus = false;

    public static boolean isMiscallVerified = false;

    public static int interestReceivedCount = 0;

    public static int totalInterestReceivedCount = 0;

    public static int totalBrowsedMatches = 0;

    public static int requestReceived = 0;

    public static int browsedMatches = 0;

    public static int unreadMsgUserCount = 0;

    public static int unViewedMutualCount = 0;

    public static int unFilterInterestCount = 0;

    public static int interestDecline = 0;

    public static int notificationCount = 0;

    public static List<JSONObject> unreadMessageList = new ArrayList<>();
}
