/*
 * Gives each SDK foreground service the same setup on creation. It fetches the current Syrovik
 * instance and the notification manager, and makes sure the "syrovik" channel exists before the
 * subclass's initService hook runs. Subclasses name the channel through getNotificationChannelName
 * and can draw notification ids from a shared static counter.
 */
package com.syrovik.androidsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleService;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the SDK's foreground services (uploader, screen recorder): their notification channel
 * "syrovik", the notification manager and the Syrovik instance.
 */
public abstract class BaseForegroundService extends LifecycleService {
    public static final String CHANNEL_ID = "syrovik";

    /**
     * Static and shared by all subclasses, starting at 1000. Because it is atomic, increments from
     * different threads never hand out the same value.
     */
    protected static AtomicInteger NOTIFICATION_ID_COUNTER = new AtomicInteger(1000);

    protected Syrovik syrovik;
    protected NotificationManager notificationManager;

    public static void registerNotificationChannel(Context context, @StringRes int channelName) {
        // Notification channels exist only from API 26 (O); below that nothing is created.
        // Creating a channel with an id that already exists updates its name rather than adding a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(channelName), NotificationManager.IMPORTANCE_LOW));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        syrovik = Syrovik.getInstance(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerNotificationChannel(this, getNotificationChannelName());
        // Runs last, so subclasses can use syrovik and notificationManager inside initService.
        initService();
    }

    protected void initService() {
    }

    protected abstract int getNotificationChannelName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Not sticky: if the system kills the service, it is not recreated until something starts
        // it again.
        return START_NOT_STICKY;
    }
}
