/*
 * Exercises the support-chat SDK only through its public calls, SyneVik's static methods and
 * SyneVikExt, against an in-process SyneVikServer. Each test checks both what the server recorded
 * and what the chat screens show. Every test gets a new server on a free port, which SyneVik.init
 * points the SDK at. Every ChatActivity is built through start, which records its controller in
 * screens so closeScreens and tearDown can destroy it. Server traffic and screen updates are
 * asynchronous, so checks go through waitFor, which polls a condition while idling the main
 * looper. texts, shows and rowWith read only the visible view tree.
 */
package com.synevik.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;
import com.synevik.library.core.SyneVikExt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import synevikserver.SyneVikServer;

/** The support chat's jobs, through the SDK's public calls against the chat server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class SyneVikJobsTest {

    private SyneVikServer server;
    private Application app;
    /**
     * Controllers of every ChatActivity built by start, kept so they can be paused, stopped and
     * destroyed later.
     */
    private final List<ActivityController<ChatActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new SyneVikServer().start(0);
        app = RuntimeEnvironment.getApplication();
        // Points the SDK at this test's server before any other SyneVik call the test makes.
        SyneVik.init(app, server.baseUrl());
    }

    @After
    public void tearDown() {
        // Screens still open are destroyed before the server stops.
        for (ActivityController<ChatActivity> c : screens) c.pause().stop().destroy();
        server.stop();
    }

    // open the chat, a message reaches the server, the agent's reply shows
    @Test
    public void chatSendsMessageAndShowsReply() throws Exception {
        // The user id set here is what server.chatIdOf looks the chat up by.
        SyneVik.setUserData("u1", "Asha", "asha@example.com");
        ChatActivity chat = openChat();

        startChat(chat);
        EditText input = chat.findViewById(R.id.hc_message_input);
        input.setText("I cannot upload my photos");
        chat.findViewById(R.id.hc_send).performClick();
        // The chat exists on the server once startChat has passed the Continue step.
        final Integer chatId = server.chatIdOf("u1");
        assertNotNull(chatId);
        // Waits first for the server to hold the message, then for the screen to show it.
        waitFor(() -> server.messageTexts(chatId, "customer").contains("I cannot upload my photos"));
        waitFor(() -> texts(chat).contains("I cannot upload my photos"));

        server.postAgentReply(chatId, "Priya", "Please try again with a JPEG under 5 MB");
        waitFor(() -> texts(chat).contains("Please try again with a JPEG under 5 MB"));
        // The agent's name is shown along with the reply.
        assertTrue(texts(chat).contains("Priya"));
    }

    // the unread count follows an unread reply and clears once the chat shows it
    @Test
    public void unreadCountFollowsReplyAndClearsWhenRead() throws Exception {
        SyneVik.setUserData("u2", "Ravi", null);
        // Zero before any chat exists for this user.
        assertEquals(0, unreadCount());
        ChatActivity chat = openChat();
        startChat(chat);
        int chatId = server.chatIdOf("u2");
        // Screens are closed so the reply arrives with no chat showing, which makes it unread: the
        // count becomes 1.
        closeScreens();

        server.postAgentReply(chatId, "Priya", "Your plan is active now");
        assertEquals(1, unreadCount());

        ChatActivity again = openChat();
        waitFor(() -> texts(again).contains("Your plan is active now"));
        // Showing the reply must clear the server's unread mark before the SDK's count drops back
        // to 0.
        waitFor(() -> server.unreadOf(chatId) == 0);
        assertEquals(0, unreadCount());
    }

    // logout ends the chat identity; the next user starts a fresh chat
    @Test
    public void logoutEndsIdentityAndNextUserStartsFresh() throws Exception {
        SyneVik.setUserData("u3", "Meera", null);
        ChatActivity chat = openChat();
        startChat(chat);
        int firstChat = server.chatIdOf("u3");
        closeScreens();
        server.postAgentReply(firstChat, "Priya", "Anything else?");
        // One session for the first user before logout; logout must drop it, so the count is
        // awaited until it reaches 0.
        assertEquals(1, server.sessionCount("u3"));

        SyneVik.logout();
        waitFor(() -> server.sessionCount("u3") == 0);

        SyneVik.setUserData("u4", "Kiran", null);
        // The first user's unread reply must not carry over to the next user.
        assertEquals(0, unreadCount());
        ChatActivity next = openChat();
        waitFor(() -> prechatButton(next) != null);
        assertFalse(texts(next).contains("Anything else?"));
        // No chat exists for the new user until the Continue step is passed, after which each user
        // has exactly one.
        assertNull(server.chatIdOf("u4"));
        startChat(next);
        assertEquals(1, server.chatCountOf("u4"));
        assertEquals(1, server.chatCountOf("u3"));
    }

    // a chat push is told from the app's own, posted, and its tap opens the chat
    @Test
    public void chatPushIsPostedAndOpensChat() throws Exception {
        SyneVik.setUserData("u5", "Dev", null);
        ChatActivity chat = openChat();
        startChat(chat);
        int chatId = server.chatIdOf("u5");
        closeScreens();

        // postAgentReply returns the data a push for that reply would carry; it is wrapped in a
        // RemoteMessage as a received push would be.
        Map<String, String> push = server.postAgentReply(chatId, "Priya", "We refunded your payment");
        RemoteMessage chatPush = new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(push).build();
        // An app push carrying only a type_ key, which SyneVikExt must not claim.
        RemoteMessage appPush = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .setData(Collections.singletonMap("type_", "interest_pending")).build();
        assertTrue(SyneVikExt.isSyneVikMessage(chatPush));
        assertFalse(SyneVikExt.isSyneVikMessage(appPush));

        SyneVik.showNotification(appPush);
        // Both are handed to the SDK, but only the chat push may be posted: one notification,
        // titled with the agent's name, with the reply as its text.
        SyneVik.showNotification(chatPush);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("We refunded your payment", shadowOf(posted.get(0)).getContentText().toString());
        assertEquals("Priya", shadowOf(posted.get(0)).getContentTitle().toString());

        // The tap's saved intent must target ChatActivity, and opening it must show the reply.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        ChatActivity opened = start(tap);
        waitFor(() -> texts(opened).contains("We refunded your payment"));
    }

    // the knowledge base: categories, a section, an article; and an article opened by its address
    @Test
    public void knowledgeBaseBrowsesToArticleAndOpensByUrl() throws Exception {
        // Ids returned here link the data: a category id to its sections, a section id to its
        // articles.
        int account = server.addCategory("en", "Account", "Sign-in and profile");
        server.addCategory("en", "Plans", "Membership and payment");
        int start = server.addSection(account, "Getting started");
        server.addSection(account, "Privacy");
        server.addArticle(start, "Creating your profile", "<p>Fill in each section of the questionnaire.</p>");
        int photos = server.addArticle(start, "Adding photos", "<p>Photos must show your face clearly.</p>");

        SyneVik.showKnowledgeBase(app);
        ChatActivity kb = start(shadowOf(app).getNextStartedActivity());
        // The category list shows each category's description; "Plans" is only checked through its
        // description.
        waitFor(() -> texts(kb).contains("Membership and payment"));
        clickRow(kb, "Account");
        waitFor(() -> texts(kb).contains("Privacy"));
        clickRow(kb, "Getting started");
        waitFor(() -> texts(kb).contains("Adding photos"));
        clickRow(kb, "Creating your profile");
        // shows accepts any visible text containing the phrase, not only an exact match.
        waitFor(() -> shows(kb, "Fill in each section of the questionnaire."));

        // The article's own address opens straight to it, with no browsing.
        SyneVik.showArticle(app, server.articleUrl(photos));
        ChatActivity byUrl = start(shadowOf(app).getNextStartedActivity());
        waitFor(() -> shows(byUrl, "Photos must show your face clearly."));
    }

    // the locale picker comes back when the screen is recreated, and a locale chosen there shows its categories
    @Test
    public void localePickerSurvivesRecreationAndSwitchesLocale() throws Exception {
        server.addCategory("en", "Account", "Sign-in and profile");
        // Two locales. At first only the "en" description appears, and after the switch only the
        // "hi" one.
        server.addCategory("hi", "Khata", "Pravesh aur profile");
        SyneVik.showKnowledgeBase(app);
        start(shadowOf(app).getNextStartedActivity());
        ActivityController<ChatActivity> controller = screens.get(screens.size() - 1);
        waitFor(() -> texts(controller.get()).contains("Sign-in and profile"));
        ViewGroup menu = controller.get().findViewById(R.id.toolbar_view).findViewById(R.id.hc_buttons_container);
        // The toolbar's button container must hold exactly two buttons; the first one's icon opens
        // the locale picker.
        assertEquals(2, menu.getChildCount());
        menu.getChildAt(0).findViewById(R.id.icon).performClick();
        waitFor(() -> localePicker(controller.get()) != null);

        // recreate destroys and rebuilds the activity; the picker must come back along with the
        // categories.
        controller.recreate();
        waitFor(() -> localePicker(controller.get()) != null && texts(controller.get()).contains("Sign-in and profile"));
        ListView choices = localePicker(controller.get()).getListView();
        int hindi = -1;
        // Finds the picker row labelled "Hindi"; if none is found, hindi stays -1 and the next
        // assertion fails.
        for (int i = 0; i < choices.getCount(); i++) {
            if ("Hindi".equals(String.valueOf(choices.getItemAtPosition(i)))) hindi = i;
        }
        assertTrue(hindi >= 0);
        choices.performItemClick(choices.getChildAt(hindi), hindi, hindi);
        waitFor(() -> texts(controller.get()).contains("Pravesh aur profile"));
        assertFalse(texts(controller.get()).contains("Sign-in and profile"));
    }

    // a user scrolled up to older messages stays there while the chat checks for new ones
    @Test
    public void olderMessagesStayInViewWhileChatPolls() throws Exception {
        SyneVik.setUserData("u7", "Anil", null);
        ChatActivity chat = openChat();
        startChat(chat);
        int chatId = server.chatIdOf("u7");
        // Thirty replies. Reply 1 is not among the visible views while the list shows the latest
        // ones.
        for (int i = 1; i <= 30; i++) server.postAgentReply(chatId, "Priya", "Reply number " + i);
        waitFor(() -> texts(chat).contains("Reply number 30"));
        assertFalse(texts(chat).contains("Reply number 1"));

        ((RecyclerView) chat.findViewById(R.id.hc_messages)).scrollToPosition(0);
        waitFor(() -> texts(chat).contains("Reply number 1"));
        // Waits two poll intervals plus 500 ms of real time. Since waitFor gives up after 10 s,
        // this only works while POLL_MS stays under 4750 ms (2 × 4750 + 500 = 10000).
        long end = System.currentTimeMillis() + 2 * ChatFragment.POLL_MS + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(texts(chat).contains("Reply number 1"));
    }

    // an expired session (401) is renewed once, so the count still answers
    @Test
    public void expiredSessionIsRenewed() throws Exception {
        SyneVik.setUserData("u6", "Neha", null);
        assertEquals(0, unreadCount());
        // The server drops the user's sessions. The next count must still answer 0, not the error
        // value -2, and the server must then hold exactly one new session.
        server.expireSessions("u6");
        assertEquals(0, server.sessionCount("u6"));
        assertEquals(0, unreadCount());
        assertEquals(1, server.sessionCount("u6"));
    }

    // an address that is no article leaves the categories on screen and opens nothing else
    @Test
    public void unknownArticleAddressKeepsCategories() throws Exception {
        server.addCategory("en", "Account", "Sign-in and profile");
        // A server address that is no article.
        SyneVik.showArticle(app, server.baseUrl() + "pricing");
        ChatActivity kb = start(shadowOf(app).getNextStartedActivity());
        waitFor(() -> texts(kb).contains("Sign-in and profile"));
        // The placeholder must be gone once the categories have loaded.
        waitFor(() -> kb.findViewById(R.id.fragment_container).findViewById(R.id.placeholder).getVisibility() != View.VISIBLE);
        // No further activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---------------------------------------------------------------------------------------------

    private ChatActivity openChat() {
        // The SDK starts the screen from the application; Robolectric only records the intent,
        // which is checked and then built.
        SyneVik.showChat(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private ChatActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept for
        // later teardown.
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        screens.add(c);
        return c.get();
    }

    private void closeScreens() {
        for (ActivityController<ChatActivity> c : screens) c.pause().stop().destroy();
        // Cleared so that tearDown does not destroy these activities a second time.
        screens.clear();
    }

    /** The chat's Continue step, when it shows. */
    private static View prechatButton(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.hc_messages);
        // Null until the pre-chat adapter is bound and has laid out a row; its first child is the
        // Continue step.
        if (!(list.getAdapter() instanceof PreChatAdapter) || list.getChildCount() == 0) return null;
        return list.getChildAt(0);
    }

    private void startChat(ChatActivity chat) throws Exception {
        waitFor(() -> prechatButton(chat) != null);
        prechatButton(chat).performClick();
        // A visible composer marks the chat as past the pre-chat step.
        waitFor(() -> chat.findViewById(R.id.hc_composer).getVisibility() == View.VISIBLE);
    }

    private int unreadCount() throws Exception {
        // An array lets the callback write the answer. -1 means not yet answered and -2 marks an
        // error, so an error fails the count comparisons.
        final int[] answer = {-1};
        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                answer[0] = count;
            }

            @Override
            public void onError(String message) {
                answer[0] = -2;
            }
        });
        // waitFor idles the main looper, letting a callback posted there run.
        waitFor(() -> answer[0] != -1);
        return answer[0];
    }

    /** The knowledge base's locale picker while it shows, or null. */
    private static AlertDialog localePicker(ChatActivity activity) {
        // The picker is looked up as a child of the knowledge base's container fragment, both by
        // tag. A dialog is returned only while it is showing.
        Fragment kb = activity.getSupportFragmentManager().findFragmentByTag("HcKbContainerFragment");
        Fragment picker = kb == null ? null : kb.getChildFragmentManager().findFragmentByTag("KbLocalePickerDialog");
        AlertDialog dialog = picker == null ? null : (AlertDialog) ((DialogFragment) picker).getDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the visible list row that shows [text]. */
    private void clickRow(ChatActivity activity, String text) throws Exception {
        // Waits until the row exists, then searches again to click it.
        waitFor(() -> rowWith(activity.getWindow().getDecorView(), text) != null);
        rowWith(activity.getWindow().getDecorView(), text).performClick();
    }

    private static View rowWith(View view, String text) {
        // Subtrees that are not VISIBLE, and leaf views, are never searched.
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A match counts only for a direct child of a RecyclerView, so the row itself is
            // clicked rather than a TextView inside it. The search is depth-first and returns the
            // first match.
            if (group instanceof RecyclerView && texts(child).contains(text)) return child;
            View found = rowWith(child, text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean shows(ChatActivity activity, String text) {
        for (String t : texts(activity)) {
            // Substring match, unlike texts(...).contains, which needs the whole text.
            if (t.contains(text)) return true;
        }
        return false;
    }

    private static List<String> texts(ChatActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Texts of the visible text views under [view]. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree. Texts are collected
        // depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each wait, so one already true returns at once; the 10 s
        // deadline is checked only after a false result.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            // The real sleep gives the server's threads time to answer, and idleFor moves the main
            // looper's clock 20 ms so delayed tasks that fall due run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
