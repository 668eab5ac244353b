/*
 * Registers a repeating daily alarm that delivers the task type to ScheduleBroadcastReceiver. The
 * alarm first fires at the next 20:00 local time and then about once a day.
 */
package com.milavia.jodi365.schedule_work;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.milavia.jodi365.helper.ScheduleBroadcastReceiver;

import java.util.Calendar;

public class WorkRequestScheduler implements TaskScheduler {
    @Override
    public boolean scheduleTask(Context context, String taskType) {
        Log.e("Schedule_Request","Schedule Event ");
        Intent intent = new Intent(context, ScheduleBroadcastReceiver.class);
        intent.putExtra("type_", taskType);
        // The request code is fixed and the intent always targets the same receiver, so each call
        // yields a matching PendingIntent and the alarm registered last replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 280192, intent, PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 20); // Set a specific hour
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // If the current time is past the hour, schedule for the next day
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift delivery, and RTC_WAKEUP wakes the device at the
        // wall-clock time.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        return true;
    }
}
