/*
 * Builds and posts system notifications for the context given at construction. Chat messages go to
 * their own channel with a fresh id each, and every other type goes to one shared id, so each new
 * one replaces the last. Chat ids are also kept in shared preferences as a serialized map from
 * sender to a list of ids. Static helpers play a tone or a beep, test whether the app is in the
 * foreground, broadcast an in-app message event, and post the FCM registration id to the backend
 * with the session token.
 */
package com.milavia.jodi365;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.ObjectSerializer;
import com.milavia.jodi365.helper.ServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts the app's notifications, plays their sounds and sends the FCM registration id to the
 * backend.
 */
public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();
    /** Chat notifications are posted under this tag; OneToOneChatingActivity cancels them by it. */
    public static final String NOTIFICATION_TAG = "JodiAppNotification";
    /**
     * CHAT_NOTIFICATION_ID names the preferences file and TASKS the key in it under which the
     * serialized sender-to-ids map is stored.
     */
    private static final String CHAT_NOTIFICATION_ID = "Chat_id";
    private static final String TASKS = "Notification_id";

    private final Context mContext;

    public NotificationUtils(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Posts a tray notification that starts intent when tapped. Chat messages go to the chat
     * channel, and their ids are kept per sender so the chat screen can clear them.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String type, long userId) {
        // Nothing is posted for a null or empty message, whatever the title.
        if (message == null || message.isEmpty()) {
            return;
        }
        // Only the type "message" counts as chat; any other value, null included, goes to the
        // general channel.
        boolean chat = "message".equals(type);
        // Keeps the low 28 bits of the clock so the int cast is never negative (0 to 268435455).
        // It also serves as the PendingIntent request code, so each notification keeps its own
        // intent extras instead of replacing an earlier one's.
        int id = (int) (System.currentTimeMillis() & 0x0fffffff);
        // FLAG_UPDATE_CURRENT refreshes the extras if a request code comes round again, and
        // FLAG_IMMUTABLE stops whoever holds the intent from filling it in.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext,
                chat ? Config.CHAT_CHANNEL_ID : Config.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // setWhen takes the value as milliseconds since the epoch. An empty, missing or
        // non-numeric timeStamp gives 0 through parseTime, and the notification then keeps the
        // builder's default time.
        long when = parseTime(timeStamp);
        if (when > 0) {
            builder.setWhen(when).setShowWhen(true);
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (chat) {
            // Each chat message gets its own slot under the shared tag, so several can stack and
            // be cancelled one at a time.
            manager.notify(NOTIFICATION_TAG, id, builder.build());
            rememberChatNotification(userId, id);
        } else {
            // Non-chat notifications share Config.NOTIFICATION_ID under the same tag, so a new one
            // replaces the previous one in the tray.
            manager.notify(NOTIFICATION_TAG, Config.NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Reads the whole map, appends the id to the sender's list, and writes the map back with
     * commit, so the write has finished before the method returns. A missing entry starts from an
     * empty map. If deserializing throws, the map that is saved holds only this id.
     */
    private void rememberChatNotification(long userId, int id) {
        SharedPreferences prefs = mContext.getSharedPreferences(CHAT_NOTIFICATION_ID, Context.MODE_PRIVATE);
        Map<Long, List<Integer>> ids = new HashMap<>();
        try {
            Object stored = ObjectSerializer.deserialize(prefs.getString(TASKS, null));
            if (stored != null) {
                ids = (Map<Long, List<Integer>>) stored;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<Integer> list = ids.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            ids.put(userId, list);
        }
        list.add(id);
        try {
            prefs.edit().putString(TASKS, ObjectSerializer.serialize((Serializable) ids)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static long parseTime(String timeStamp) {
        try {
            return timeStamp == null || timeStamp.isEmpty() ? 0 : Long.parseLong(timeStamp);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Plays the default notification sound once; when no ringtone is found, r is null and nothing
     * plays, and any other failure is only printed.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            if (r != null) {
                r.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playBeepNotificationSound() {
        try {
            // Volume 80 on ToneGenerator's 0 to 100 scale, then a 150 ms beep on the notification
            // stream. The constructor throws RuntimeException when the audio system cannot create
            // a generator; this is logged and ignored.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            Log.d(TAG, "no tone: " + e.getMessage());
        }
    }

    /**
     * True when none of the app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is treated as background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a foreground-importance process whose package list holds this app's package
            // counts; visible or service processes still leave the result true.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(ctx.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * A chat message arrived while the app is open: tells the open screens (local broadcast
     * "pushNotification" with the sender) and beeps.
     */
    public static void newMessage(Context ctx, long userId) {
        // Delivered only inside this process. Receivers must read userid as a long, since that is
        // the type putExtra stores.
        Intent intent = new Intent(Config.PUSH_NOTIFICATION);
        intent.putExtra("type", "message");
        intent.putExtra("userid", userId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        playBeepNotificationSound();
    }

    /**
     * Sends the FCM registration id to the backend, once a session exists. Once the backend has
     * it, the id is not sent again until FCM hands out a new one.
     */
    public static void sendRegistrationToServer(String token, final Context ctx) {
        // The application object holds the session token. Without one, or with an empty FCM id,
        // nothing is sent and is_new_token keeps its value for a later attempt.
        AppController app = (AppController) ctx.getApplicationContext();
        if (token == null || token.isEmpty() || app.getToken() == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // The FCM id goes in notificationid; the session token is passed to ServerAPI
            // separately.
            body.put("notificationid", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerAPI.StringRequest(ctx, Request.Method.POST, JodiUrl.setNotificationId(), body, app.getToken(), false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // Any string reply clears is_new_token, marking the id as delivered; apply writes
                // the change in the background.
                ctx.getSharedPreferences(Config.SHARED_PREF, Context.MODE_PRIVATE).edit().putBoolean("is_new_token", false).apply();
            }

            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onSuccess(JSONArray result) {
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the flag is left unchanged, so a later call can send the id again.
                Log.e(TAG, "registration id not sent: " + error);
            }
        });
    }
}
