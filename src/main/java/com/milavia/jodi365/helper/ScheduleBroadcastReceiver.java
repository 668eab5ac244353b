/*
 * onReceive filters the alarm by its type_ extra and reads the pending-interest count from shared
 * preferences. Nothing is posted when the type differs or the count is zero or less. remind builds
 * the notification that ProceedToPayFailWorker also uses: a PendingIntent keyed by the
 * notification id, a channel on Android O and later, and a post under that same id. Each reminder
 * type has its own id, so a new reminder replaces the earlier one of its type in the tray rather
 * than stacking.
 */
package com.milavia.jodi365.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.milavia.jodi365.Config;
import com.milavia.jodi365.NotificationClickedActivity;
import com.milavia.jodi365.R;

/**
 * Receiver of the daily 20:00 alarm that WorkRequestScheduler arms (extra type_). For
 * "interest_pending" it reminds the user of the interests received and not yet answered: the
 * count the interest screens and pushes keep in "interest_received_data". The reminder opens
 * NotificationClickedActivity, which routes scheduled notifications by ScheduleNotificationType
 * and PlanType.
 */
public class ScheduleBroadcastReceiver extends BroadcastReceiver {

    private static final String TYPE = "type_";
    private static final String INTEREST_PENDING = "interest_pending";
    private static final int INTEREST_PENDING_NOTIFICATION_ID = 280192;

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(TYPE);
        Log.e("Schedule_Request", "Alarm received " + type);
        // A missing extra gives null, which also fails this check, so such alarms are ignored.
        if (!INTEREST_PENDING.equals(type)) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.INTEREST_RECEIVED_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // A missing key reads as 0, so nothing is posted before any interest has been counted.
        int pending = sharedPreferences.getInt("interest_received_count", 0);
        if (pending <= 0) {
            return;
        }

        // pending picks the plural form and is also the format argument; for example, 3 gives the
        // "other" form filled with 3.
        String message = context.getResources().getQuantityString(R.plurals.interest_pending_message, pending, pending);
        // The interest reminder has no plan, so plan type 0 is passed.
        remind(context, INTEREST_PENDING, 0, INTEREST_PENDING_NOTIFICATION_ID, context.getString(R.string.interest_pending_title), message);
    }

    /** Posts a scheduled reminder that opens NotificationClickedActivity with its type and plan type. */
    static void remind(Context context, String type, int planType, int id, String title, String message) {
        Intent resultIntent = new Intent(context, NotificationClickedActivity.class);
        resultIntent.putExtra("ScheduleNotificationType", type);
        resultIntent.putExtra("PlanType", planType);
        // NEW_TASK is required because this starts an activity from a receiver or worker context;
        // CLEAR_TASK makes the routed screen start in a fresh task.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Using the notification id as request code keeps the two reminder types' PendingIntents
        // apart; UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one that already exists does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Config.CHANNEL_ID, Config.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(Config.DESCRIPTIONS);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Config.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_interest_pending)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Posting under a fixed id replaces any earlier reminder with that id.
        notificationManager.notify(id, builder.build());
    }
}
