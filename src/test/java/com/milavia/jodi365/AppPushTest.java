/*
 * Runs the app's push handling and its daily interests reminder under Robolectric against the
 * backend replacement. setUp signs up asha, marks her profile finished directly on the store's
 * Account, and stores her token and isLogin in the preferences the launcher reads. Tests take the
 * data pushes the backend recorded through pushesTo, feed them to
 * FCMPushNotificationService.onMessageReceived, then resolve the posted notification's content
 * intent and follow the activities it starts, checking which screen settles and its extras.
 */
package com.milavia.jodi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.milavia.jodi365.ChatSection.OneToOneChatingActivity;
import com.milavia.jodi365.NotificationNew.InterestInYouActivity;
import com.milavia.jodi365.schedule_work.DailyTaskManager;
import com.milavia.jodi365.schedule_work.WorkRequestScheduler;
import com.milavia.jodi365.services.FCMPushNotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.Account;
import backend.JodiBackend;

/** Pushes and the daily reminder: posted as notifications whose tap opens the screen Path picks. */
@RunWith(RobolectricTestRunner.class)
public class AppPushTest {

    /**
     * Started fresh before each test; its address goes into the jodi.api.url property, where the
     * app's code under test reads the server.
     */
    private JodiBackend backend;
    private Context app;
    /**
     * The store's own Account object, so field changes made on it take effect in the backend
     * without any request.
     */
    private Account asha;

    @Before
    public void setUp() throws Exception {
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
        String token = AppRun.signUp(backend, "asha@example.com", "secret123");
        asha = backend.store().byEmail("asha@example.com");
        asha.signupPending = false;   // a finished profile: pushes route into the app
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Fails unless exactly one notification is posted, which is why the chat test cancels all of
     * them before the interest push.
     */
    private Notification onlyNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** The app's process is in the background: pushes go to the tray. */
    private void inBackground() {
        // A process entry for the app's package whose importance is cached, so the app counts as
        // not in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(process));
    }

    /** The activity a tap on the notification starts, as the system resolves its intent. */
    private Intent tap(Notification n) {
        // The saved intent is copied, and an intent without a component is resolved through the
        // package manager, because AppRun.start needs a concrete class name to build the activity.
        Intent intent = new Intent(shadowOf(n.contentIntent).getSavedIntent());
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        return intent;
    }

    private RemoteMessage push(Map<String, String> data) {
        // A message with only a data payload, the same key-value map the backend recorded.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build();
    }

    /** A chat message the backend pushes opens that chat; an interest push opens the interests. */
    @Test
    public void aChatPushOpensThatChatAndAnInterestPushTheInterests() throws Exception {
        String raviToken = AppRun.signUp(backend, "ravi@example.com", "secret123");
        Account ravi = backend.store().byEmail("ravi@example.com");
        // The mutual match is set on both accounts in the store, not through an endpoint, before
        // ravi sends the chat message.
        asha.mutualMatches.add(ravi.userid);
        ravi.mutualMatches.add(asha.userid);
        ravi.section("plansNpacks").addProperty("express", "true");   // a paid plan, set by the test
        AppRun.post(backend, "sendChatMessage", "{\"recipient\":" + asha.userid + ",\"message\":\"Hello Asha\"}", raviToken);

        // Creates the service through its lifecycle; the same instance then handles both pushes.
        FCMPushNotificationService service = Robolectric.setupService(FCMPushNotificationService.class);
        // Must come before onMessageReceived so the handler sees a background process and posts to
        // the tray.
        inBackground();
        // The chat message is the first push the backend recorded for asha.
        service.onMessageReceived(push(backend.pushesTo(asha.userid).get(0)));
        Notification n = onlyNotification();
        assertEquals("Hello Asha", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        android.app.Activity chat = AppRun.follow(tap(n), 3000);
        assertEquals(OneToOneChatingActivity.class, chat.getClass());
        // The chat opens on the sender: the nodeid extra holds ravi's userid, read with 0 as the
        // fallback.
        assertEquals(ravi.userid, chat.getIntent().getLongExtra("nodeid", 0));
        assertTrue(chat.getIntent().getBooleanExtra("isNotification", false));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // the interest the push announces (the interests screen recounts the pending ones from the backend)
        AppRun.post(backend, "sendInterest", "{\"otherUserId\":" + asha.userid + "}", raviToken);
        List<Map<String, String>> pushes = backend.pushesTo(asha.userid);
        // The newest recorded push is the interest, typed interestR.
        Map<String, String> interest = pushes.get(pushes.size() - 1);
        assertEquals("interestR", interest.get("type"));
        service.onMessageReceived(push(interest));
        // an interest push also counts the interests waiting for an answer and arms the daily reminder
        assertEquals(1, app.getSharedPreferences("interest_received_data", Context.MODE_PRIVATE).getInt("interest_received_count", 0));
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() != null);
        android.app.Activity interests = AppRun.follow(tap(onlyNotification()), 3000);
        assertEquals(InterestInYouActivity.class, interests.getClass());
    }

    /** The FCM registration id the app holds is sent to the backend once a session starts. */
    @Test
    public void theRegistrationIdIsSentToTheBackendOnce() throws Exception {
        // A registration id marked as new, as the app would hold after a token refresh.
        app.getSharedPreferences(Config.SHARED_PREF, Context.MODE_PRIVATE).edit().putString("regId", "fcm-id-1").putBoolean("is_new_token", true).commit();
        AppRun.follow(new android.content.Intent(app, FullscreenActivity.class), 3000);
        // Polls the main looper for up to 5 s until the backend has stored the id on asha's
        // account.
        assertTrue(AppRun.runUntil(() -> "fcm-id-1".equals(asha.fcmToken), 5000));
        // The default true makes a missing flag fail; the app must have written false after
        // sending.
        assertFalse(app.getSharedPreferences(Config.SHARED_PREF, Context.MODE_PRIVATE).getBoolean("is_new_token", true));
    }

    /** The daily reminder fires at 20:00, posts the pending interests, and its tap opens them. */
    @Test
    public void theDailyReminderPostsThePendingInterestsAndOpensThem() throws Exception {
        // Two interests already waiting, so the reminder has a count to show.
        app.getSharedPreferences("interest_received_data", Context.MODE_PRIVATE).edit().putInt("interest_received_count", 2).commit();
        new DailyTaskManager(new WorkRequestScheduler()).scheduleDailyTask(app, "interest_pending");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The alarm is set for 20:00 local time and repeats once a day.
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // The alarm's broadcast is delivered by hand instead of moving the clock.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        // A check that is never true just runs the main looper for about 200 ms so the receiver
        // can post its notification.
        AppRun.runUntil(() -> false, 200);
        Notification n = onlyNotification();
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("2"));
        android.app.Activity screen = AppRun.follow(tap(n), 3000);
        assertEquals(InterestInYouActivity.class, screen.getClass());
        // The extra marks that the interests screen was opened from the reminder.
        assertTrue(screen.getIntent().getBooleanExtra("ScheduleNotification", false));
    }
}
