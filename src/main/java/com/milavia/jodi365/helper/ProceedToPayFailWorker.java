package com.milavia.jodi365.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.milavia.jodi365.Config;
import com.milavia.jodi365.NotificationClickedActivity;
import com.milavia.jodi365.R;

/**
 * The abandoned-payment reminder: CommonMethods.saveOrder schedules it (tag
 * Config.PROCEED_TO_PAY_FAIL) when the checkout opens; a paid order (PaymentSuccessActivity) or a
 * logout cancels it. When it runs, the user is reminded of the plan left at the checkout; the
 * notification opens NotificationClickedActivity, which routes it to the plans with that plan
 * type. Its id is kept in "schedule_notification" under "payment_fail_tag", where the success
 * screen finds it to take it off the tray.
 */
public class ProceedToPayFailWorker extends Worker {

    /** The reminder comes this many minutes after the checkout opened. */
    public static final long DELAY_MINUTES = 7;
    private static final int PAYMENT_FAIL_NOTIFICATION_ID = 280193;

    public ProceedToPayFailWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        int planType = getInputData().getInt("PlanType", 0);
        Log.d("ProceedToPayFail", "reminding of plan " + planType);

        Intent resultIntent = new Intent(context, NotificationClickedActivity.class);
        resultIntent.putExtra("ScheduleNotificationType", Config.PROCEED_TO_PAY_FAIL);
        resultIntent.putExtra("PlanType", planType);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, PAYMENT_FAIL_NOTIFICATION_ID, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Config.CHANNEL_ID, Config.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(Config.DESCRIPTIONS);
            notificationManager.createNotificationChannel(channel);
        }

        String plan = context.getResources().getStringArray(R.array.plan_names)[Math.min(Math.max(planType, 0), 2)];
        String message = context.getString(R.string.proceed_to_pay_fail_message, plan);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Config.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_interest_pending)
                .setContentTitle(context.getString(R.string.proceed_to_pay_fail_title))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(PAYMENT_FAIL_NOTIFICATION_ID, builder.build());
        context.getSharedPreferences("schedule_notification", Context.MODE_PRIVATE).edit()
                .putInt("payment_fail_tag", PAYMENT_FAIL_NOTIFICATION_ID).apply();
        return Result.success();
    }
}
