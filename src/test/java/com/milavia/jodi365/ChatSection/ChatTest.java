/*
 * Robolectric tests that drive the chat screens against a backend started fresh for each test.
 * setUp creates three completed accounts, matches Asha mutually with Ravi and Kiran, and keeps a
 * token for Ravi; tearDown stops the backend and resets ProfileData so nothing carries into the
 * next test. Each test seeds messages through send, signs Asha in by writing her token into shared
 * preferences before FullscreenActivity starts, and then either follows the chat tab or opens
 * OneToOneChatingActivity directly through chatWith. Because screen updates arrive asynchronously,
 * assertions poll with AppRun.runUntil under a millisecond limit instead of checking once.
 */
package com.milavia.jodi365.ChatSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milavia.jodi365.AppRun;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.FullscreenActivity;
import com.milavia.jodi365.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Account;
import backend.JodiBackend;

/** Chat between matches: the chat list, a conversation, the call options. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private JodiBackend backend;
    private Context app;
    private Account asha, ravi, kiran;
    /**
     * Made once in setUp, so tests can post messages as Ravi without ever signing him in on the
     * device.
     */
    private String raviToken;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
        app = RuntimeEnvironment.getApplication();
        asha = profile("asha@example.com", "Asha", false);
        ravi = profile("ravi@example.com", "Ravi", true);
        kiran = profile("kiran@example.com", "Kiran", true);
        raviToken = backend.store().newToken(ravi);
        // Vikram, created later in one test, is deliberately left out of these pairs so that his
        // chat stays closed.
        mutual(asha, ravi);
        mutual(asha, kiran);
    }

    @After
    public void tearDown() {
        backend.stop();
        // ProfileData keeps static state; without this reset, values loaded for Asha would still
        // be there in the next test.
        com.milavia.jodi365.api.ProfileData.reset();
    }

    /** A completed profile with a paid plan (express) and a verified phone. */
    private Account profile(String email, String first, boolean male) {
        Account a = backend.store().create(email, first, "Rao", "secret123");
        a.signupPending = false;
        a.currentQuestionNumber = 42;
        a.phoneVerified = true;
        a.countrycode = "91";
        // Men get the number ending 0001, so Ravi's number later shows as +91 9876500001 through
        // countrycode "91"; Kiran and Vikram share it.
        a.phonenumber = male ? "9876500001" : "9876500002";
        JsonObject basics = a.section("basics");
        basics.addProperty("whom", "Self");
        basics.addProperty("ismale", Boolean.toString(male));
        basics.addProperty("age", "30");
        basics.addProperty("maritalstatus", "Never Married");
        a.section("plansNpacks").addProperty("express", "true");
        return a;
    }

    private static void mutual(Account a, Account b) {
        // Both lists are updated; the closed-chat test shows that a chat with someone who is not
        // in this relation cannot be used.
        a.mutualMatches.add(b.userid);
        b.mutualMatches.add(a.userid);
    }

    private Activity signIn(Account a) throws Exception {
        String token = backend.store().newToken(a);
        // commit() writes synchronously, so the token and isLogin flag are already stored when the
        // launch below reads them.
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
        // Returns the screen the launch ends on, waited for up to 4000 ms; the list test expects
        // MainLandingActivity.
        return AppRun.follow(new Intent(app, FullscreenActivity.class), 4000);
    }

    private void send(String token, Account to, String text) throws Exception {
        // The body is built by concatenation with no escaping, so message text passed here must
        // not contain quotes or backslashes.
        AppRun.post(backend, "sendChatMessage", "{\"recipient\":" + to.userid + ",\"message\":\"" + text + "\"}", token);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden badges
        // and rows never reach the list.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels are collected; empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    private Activity chatWith(Account other, Intent extras) throws Exception {
        Intent intent = new Intent(app, OneToOneChatingActivity.class);
        // Caller extras are copied first; nodeid and lastPosition are set afterwards and so win
        // over any same-named extras.
        if (extras != null) intent.putExtras(extras);
        intent.putExtra("nodeid", other.userid);
        intent.putExtra("lastPosition", 0);
        return AppRun.start(intent);
    }

    /** The chat tab lists the conversations with their last message and unread count, and the recently active. */
    @Test
    public void chatListShowsConversationsAndRecentlyActive() throws Exception {
        // Two unread messages from Ravi, then one sent by Asha to Kiran last, which makes Kiran's
        // row the newest and gives Ravi's row the unread count "2".
        send(raviToken, asha, "Hi Asha");
        send(raviToken, asha, "How are you?");
        send(backend.store().newToken(asha), kiran, "Hello Kiran");
        final Activity screen = signIn(asha);
        assertEquals(MainLandingActivity.class, screen.getClass());
        screen.findViewById(R.id.chatBT).performClick();
        // Both conversation rows must be laid out before rows are read by position.
        assertTrue(AppRun.runUntil(() -> screen.findViewById(R.id.chatListRecyclerView) != null
                && ((RecyclerView) screen.findViewById(R.id.chatListRecyclerView)).getChildCount() == 2, 8000));
        RecyclerView list = screen.findViewById(R.id.chatListRecyclerView);
        // Kiran's conversation is the newest
        assertEquals("Hello Kiran", ((TextView) list.getChildAt(0).findViewById(R.id.chatListMessageTV)).getText().toString());
        // Asha sent the last message to Kiran, so that row has no unread badge.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.chatListUnreadTV).getVisibility());
        List<String> row = texts(list.getChildAt(1));
        assertTrue(row.toString(), row.contains("Ravi") && row.contains("How are you?") && row.contains("Today") && row.contains("2"));
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains("Recently active"), 4000));
        // Both mutual matches, Ravi and Kiran, appear among the recently active.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recentlyActiveRecyclerView)).getAdapter().getItemCount());

        // a row opens that conversation
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, list.getChildAt(1).getTop() + 10, 0));
        // A down and an up at the same point inside the second row form a tap; the row responds to
        // touch on the list rather than to performClick.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, list.getChildAt(1).getTop() + 10, 0));
        Intent opened = AppRun.nextStarted(3000);
        assertEquals(OneToOneChatingActivity.class.getName(), opened.getComponent().getClassName());
        // The extra holds Ravi's userid, which is the row's conversation partner.
        assertEquals(ravi.userid, opened.getLongExtra("nodeid", 0));
    }

    /** A chat opened as the list and the full profile open it (nodeid, lastPosition) shows the conversation, sends a message and shows the reply. */
    @Test
    public void chatSendsAndShowsTheReply() throws Exception {
        send(raviToken, asha, "Hi Asha");
        signIn(asha);
        final Activity chat = chatWith(ravi, null);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(chat).contains("Hi Asha"), 8000));
        // The partner's first name is shown on the chat screen.
        assertTrue(AppRun.texts(chat).contains("Ravi"));
        EditText input = chat.findViewById(R.id.chatET);
        assertTrue(input.isEnabled());
        input.setText("Hello Ravi");
        chat.findViewById(R.id.buttonSend).performClick();
        // An emptied input is taken as the sign that the send round trip has finished.
        assertTrue(AppRun.runUntil(() -> input.getText().length() == 0, 8000));
        assertTrue(AppRun.texts(chat).contains("Hello Ravi"));
        // The message is also pushed to Ravi; the first push's body carries the text.
        assertEquals("Hello Ravi", backend.pushesTo(ravi.userid).get(0).get("body"));

        send(raviToken, asha, "Nice to hear from you");
        // the chat polls for new messages while it is open
        assertTrue(AppRun.runUntil(() -> AppRun.texts(chat).contains("Nice to hear from you"), 12000));
    }

    /** A call notification opens the call options; SecureDial shows the rate card and places the call, the number shows. */
    @Test
    public void callOptionsFromACallNotification() throws Exception {
        signIn(asha);
        Intent extras = new Intent();
        extras.putExtra("call", "true");
        extras.putExtra("alias", ravi.alias());
        extras.putExtra("isNotification", true);
        final Activity chat = chatWith(ravi, extras);
        // A call notification opens the second tab, index 1, instead of the conversation.
        assertEquals(1, ((ViewPager) chat.findViewById(R.id.chattabviewpager)).getCurrentItem());
        assertTrue(AppRun.runUntil(() -> AppRun.texts(chat).contains("Go ahead and call " + ravi.alias()), 4000));

        chat.findViewById(R.id.securedial).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.call_charge) != null, 8000));
        Dialog rate = ShadowDialog.getLatestDialog();
        // Worked numbers: a balance of ₹360.0 at ₹12.0 per minute gives 360 / 12 = 30 minutes.
        assertTrue(((TextView) rate.findViewById(R.id.call_charge)).getText().toString()
                .startsWith("You will be charged ₹12.0 per minute. Your available balance is ₹360.0 (30 minutes"));
        rate.findViewById(R.id.text_view_call).performClick();
        assertTrue(AppRun.runUntil(() -> backend.calls().calls.size() == 1, 8000));
        // Element 1 of a recorded call is the callee, here Ravi.
        assertEquals(ravi.userid, backend.calls().calls.get(0)[1]);

        chat.findViewById(R.id.btnviewnumber).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.user_mobile_number) != null, 8000));
        // The number is shown as "+", the country code, a space and the local number.
        assertEquals("+91 9876500001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_mobile_number)).getText().toString());
    }

    /** Rules: no chat without a mutual match; SecureDial unavailable (422) to a member without a verified phone; a hidden number. */
    @Test
    public void closedChatUnavailableSecureDialAndHiddenNumber() throws Exception {
        Account vikram = profile("vikram@example.com", "Vikram", true);
        signIn(asha);
        final Activity closed = chatWith(vikram, null);
        // Asha and Vikram are not mutually matched, so the chat shows the not-mutual message and
        // turns off input.
        assertTrue(AppRun.runUntil(() -> AppRun.texts(closed).contains(app.getString(R.string.chat_not_mutual)), 8000));
        assertFalse(closed.findViewById(R.id.chatET).isEnabled());

        kiran.phoneVerified = false;
        // Kiran's phone becomes unverified and revealPhone is changed, for the unavailable
        // SecureDial and hidden-number checks below.
        kiran.revealPhone = "3";
        Intent extras = new Intent();
        extras.putExtra("call", "true");
        extras.putExtra("alias", kiran.alias());
        final Activity chat = chatWith(kiran, extras);
        chat.findViewById(R.id.securedial).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.call_rate) != null, 8000));
        // The rate dialog shows the unavailable text instead of a charge, and no call is recorded.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.securedial_unavailable)));
        assertTrue(backend.calls().calls.isEmpty());

        // Dismissed so the next latest dialog is the number dialog and not this one.
        ShadowDialog.getLatestDialog().dismiss();
        chat.findViewById(R.id.btnviewnumber).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.full_profile_send) != null, 8000));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.full_profile_send).getVisibility());
        // With the number hidden, only the send-request control shows and the number view stays
        // gone.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.view_number).getVisibility());
    }
}
