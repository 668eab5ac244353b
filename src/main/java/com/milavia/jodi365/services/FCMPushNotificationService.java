/*
 * Receives push messages and new registration tokens. Data messages recognised by SyneVikExt go to
 * SyneVik for display. Other data messages become a JSONObject for handleDataMessage, which counts
 * received interests in shared preferences and schedules a daily reminder. It then either flags a
 * new message while the app is in the foreground or posts a tray notification through
 * NotificationUtils. New tokens are saved in preferences, sent to the server through
 * NotificationUtils and announced with a local broadcast.
 */
package com.milavia.jodi365.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavia.jodi365.NotificationUtils;
import com.milavia.jodi365.schedule_work.DailyTaskManager;
import com.milavia.jodi365.schedule_work.TaskScheduler;
import com.milavia.jodi365.schedule_work.WorkRequestScheduler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.synevik.library.core.SyneVik;
import com.synevik.library.core.SyneVikExt;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMPushNotificationService extends FirebaseMessagingService {

    private static final String TAG = "FCMPushNotificationService";
    /**
     * Replaced by a new instance each time a notification is shown.
     */
    private NotificationUtils notificationUtils;
    private SharedPreferences sharedpreferences;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            // Only messages with a data payload get here; messages without data produce nothing.
            if (SyneVikExt.isSyneVikMessage(remoteMessage)) {
                SyneVik.showNotification(remoteMessage);
            } else {
                try {
                    Map<String, String> params = remoteMessage.getData();
                    // Every map entry is a string, so numeric fields such as userid must be parsed
                    // later.
                    JSONObject object = new JSONObject(params);
                    handleDataMessage(object);

                } catch (Exception e) {
                    // Any failure while building the JSON is only logged, and the message is
                    // dropped without a notification.
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }


    }

    /**
     * In the foreground it sends the message as a local broadcast with the given action and plays
     * a beep. In the background it only plays the notification sound and posts nothing.
     */
    private void handleNotification(String message, String action) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            Log.e(TAG, "Handle Notification:  in foreground");
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent(action);
            pushNotification.putExtra("message", message);
            pushNotification.putExtra("notification", true);
            pushNotification.putExtra("type", "message");
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils.playBeepNotificationSound();
        } else {
            Log.e(TAG, "Handle Notification in background");
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }


    /**
     * Handles the notification data message, the Json object will contains data payload
     *
     * @param json
     */
    private void handleDataMessage(JSONObject json) {
        // type, title and body are required: getString throws JSONException when any of them is
        // absent, and handling ends with only a log entry.
        Log.e(TAG, "push json: " + json.toString());
        try {
            String type = json.getString("type");
            // userId stays 0 when the payload has no userid. A non-numeric value throws
            // NumberFormatException, which the generic catch below handles.
            long userId = 0;
            if (json.has("userid"))
                userId = Long.parseLong(json.getString("userid"));

            String title = json.getString("title");
            String message = json.getString("body");
            // Only these two exact, case-sensitive types bump the counter and schedule the
            // reminder.
            if (Objects.equals(type, "interestR") || Objects.equals(type, "FreeInterestR")) {
                sharedpreferences = getApplicationContext().getSharedPreferences("interest_received_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // The counter starts at 0 when absent, so a stored 4 becomes 5. commit writes
                // synchronously before scheduling begins.
                int interest_received_count = sharedpreferences.getInt("interest_received_count", 0);
                interest_received_count = interest_received_count + 1;
                editor.putInt("interest_received_count", interest_received_count);
                editor.commit();
                // Repeated interests re-register the same daily alarm, because
                // WorkRequestScheduler always uses one PendingIntent and the new alarm replaces
                // the old.
                TaskScheduler taskScheduler = new WorkRequestScheduler();
                DailyTaskManager dailyTaskManager = new DailyTaskManager(taskScheduler);
                dailyTaskManager.scheduleDailyTask(getApplicationContext(), "interest_pending");
            }
            // timestamp is an empty string when the payload lacks one.
            String timestamp = "";
            if (json.has("timestamp"))
                timestamp = json.getString("timestamp");
            // Only type "message" with the app in the foreground skips the tray. Every other type,
            // and any type while in the background, posts a notification.
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext()) && type.equals("message")) {
                // app is in foreground
                new NotificationUtils(getApplicationContext());
                NotificationUtils.newMessage(getApplicationContext(), userId);
            } else {
                // show the notification in notification tray
                Intent resultIntent = new Intent("com.milavia.jodi365_TARGET_NOTIFICATION");
                // The intent is addressed by an action string and carries message, type and userid
                // for whoever handles the notification tap.
                resultIntent.putExtra("message", message);
                resultIntent.putExtra("notification", true);
                resultIntent.putExtra("type", type);
                resultIntent.putExtra("userid", userId);
                Log.e("inside Background", "app is in background");
                showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent, type, userId);
            }
        } catch (JSONException e) {
            // JSONException covers missing required keys; the next catch covers number parsing and
            // any other runtime failure.
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * setFlags replaces the intent's flags, so opening the notification starts a fresh task and
     * clears the old one.
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent, String type, long userId) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, type, userId);
    }


    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String type, long userId) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, type, userId);
    }

    /**
     * The token is already stored and sent by the time the UI receives registrationComplete.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("NEW_TOKEN", s);
        String refreshedToken = s;

        // Saving reg id to shared preferences
        storeRegIdInPref(refreshedToken);

        // sending reg id to your server
        sendRegistrationToServer(refreshedToken);

        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

    private void sendRegistrationToServer(String token) {
        // sending token to server
        Log.e(TAG, "sendRegistrationToServer: " + token);
        NotificationUtils.sendRegistrationToServer(token, this);
    }

    /**
     * is_new_token is set alongside regId so readers can tell the token was just refreshed. commit
     * writes synchronously before the server call.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.putBoolean("is_new_token", true);
        editor.commit();
    }
}
