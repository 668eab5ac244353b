/*
 * Runs the app's support chat under Robolectric against an in-process chat server that is started
 * before each test and stopped after it. Both tests open the chat screen and tap its first row, so
 * that the server records a chat for user 1001. They then have the server post an agent reply. One
 * test checks that a later screen shows the unread badge. The other hands the reply's push data to
 * the app's push service and checks the single notification it posts. The profile statics and the
 * SDK setup are shared state, cleared by logout and server stop in tearDown.
 */
package com.milavia.jodi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.milavia.jodi365.NotificationNew.DeclineMatchesActivity;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.services.FCMPushNotificationService;
import com.synevik.library.ChatActivity;
import com.synevik.library.core.SyneVik;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import synevikserver.SyneVikServer;

/** The support chat as the app uses it: its chat button, the unread badge and chat pushes. */
@RunWith(RobolectricTestRunner.class)
public class AppSupportChatTest {

    private SyneVikServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Port 0 keeps the server off any fixed port. The SDK is pointed at the base URL the
        // server reports, and this must happen before any chat screen opens.
        server = new SyneVikServer().start(0);
        app = RuntimeEnvironment.getApplication();
        SyneVik.init(app, server.baseUrl());
        // The signed-in profile is held in static fields and is set before any screen starts. User
        // id 1001 is the key later given to chatIdOf.
        ProfileData.userid = "1001";
        ProfileData.firstname = "Asha";
        ProfileData.lastname = "Rao";
        ProfileData.email = "asha@example.com";
    }

    @After
    public void tearDown() {
        // Ends the SDK session that the test set up, then stops the server that setUp started.
        SyneVik.logout();
        server.stop();
    }

    /** The chat button of a screen opens the chat as the signed-in user; an agent's reply then shows as the badge. */
    @Test
    public void chatButtonOpensTheChatAndAnUnreadReplyShowsAsTheBadge() throws Exception {
        Activity screen = AppRun.start(new Intent(app, DeclineMatchesActivity.class));
        screen.findViewById(R.id.add_fab).performClick();
        // Waits up to 2000 ms for the intent the click started. The chat activity below is built
        // from that same intent, so it gets whatever extras the app put on it.
        Intent opened = AppRun.nextStarted(2000);
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, opened).setup();
        RecyclerView list = chat.get().findViewById(com.synevik.library.R.id.hc_messages);
        // The list fills asynchronously from the server, so the test polls for up to 10 s rather
        // than checking once.
        assertTrue(AppRun.runUntil(() -> list.getChildCount() > 0, 10000));
        list.getChildAt(0).performClick();   // the pre-chat "continue" starts the user's chat
        // The server only knows a chat id once the continue tap has reached it, and postAgentReply
        // below needs that id.
        assertTrue(AppRun.runUntil(() -> server.chatIdOf("1001") != null, 10000));
        // The chat screen is closed before the agent replies, so the reply arrives while no chat
        // is open.
        chat.pause().stop().destroy();

        server.postAgentReply(server.chatIdOf("1001"), "Priya", "How can we help?");
        // A new instance of the screen is started after the reply exists, so it loads the unread
        // state that includes it.
        Activity later = AppRun.start(new Intent(app, DeclineMatchesActivity.class));
        View badge = later.findViewById(R.id.unreadMsg);
        assertTrue(AppRun.runUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));
    }

    /** The app's push service hands a chat push to the chat SDK, which posts it. */
    @Test
    public void aChatPushIsPostedByTheChatSdk() throws Exception {
        // Sets the user on the SDK directly, so the chat activity can start without going through
        // the chat button.
        SyneVik.setUserData("1001", "Asha Rao", "asha@example.com");
        Activity chat = AppRun.start(new Intent(app, ChatActivity.class));
        RecyclerView list = chat.findViewById(com.synevik.library.R.id.hc_messages);
        assertTrue(AppRun.runUntil(() -> list.getChildCount() > 0, 10000));
        list.getChildAt(0).performClick();
        assertTrue(AppRun.runUntil(() -> server.chatIdOf("1001") != null, 10000));
        // postAgentReply returns the data map of the push for this reply. Below, it is wrapped in
        // a RemoteMessage in the form FCM delivers.
        Map<String, String> push = server.postAgentReply(server.chatIdOf("1001"), "Priya", "Your refund is on its way");

        FCMPushNotificationService service = Robolectric.setupService(FCMPushNotificationService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(push).build());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification shows the push was posted once, and its text must be the reply
        // message.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Your refund is on its way",
                shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
