/*
 * Tests the chat endpoints for a pair of accounts. Accounts come from the backend store, and
 * tokens go in the authorization header of HTTP calls. ChatEndpoints.makeMutual links the pair,
 * and a plan flag in plansNpacks lets one of them write first. The test then checks the
 * conversation page, the unread poll and the inbox row.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Chat between mutual matches: who may write, the conversation pages, unread polling and the inbox. */
public class ChatEndpointsTest {
    private JodiBackend backend;
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void start() {
        backend = JodiBackend.start(0);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Sends a body even with GET, and returns the whole response so the status code can be
     * checked.
     */
    private HttpResponse<String> call(String method, String name, String body, String token) throws Exception {
        HttpRequest r = HttpRequest.newBuilder(URI.create(backend.baseUrl() + name))
                .method(method, HttpRequest.BodyPublishers.ofString(body))
                .header("authorization", token).build();
        return http.send(r, HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Every account is named Ann; only the email tells them apart.
     */
    private String token(String email) {
        Account a = backend.store().create(email, "Ann", null, "secret123");
        return backend.store().newToken(a);
    }

    private String send(String token, long to, String text) throws Exception {
        HttpResponse<String> r = call("POST", "sendChatMessage", "{\"recipient\":" + to + ",\"message\":\"" + text + "\"}", token);
        // Returns the status code alone on 200, otherwise the code followed by the body. Refusals
        // therefore match the "403" prefix and still show the reason.
        return r.statusCode() + (r.statusCode() == 200 ? "" : " " + r.body());
    }

    private JsonObject chat(String token, long with) throws Exception {
        return JsonParser.parseString(call("GET", "getChatData?userid=" + with + "&skip=0", "", token).body()).getAsJsonObject();
    }

    @Test
    public void onlyMutualMatchesChatAndAFreePairNeedsAPlanOrAFirstMessage() throws Exception {
        String ann = token("ann@example.com");
        String bob = token("bob@example.com");
        Account a = backend.store().byEmail("ann@example.com");
        Account b = backend.store().byEmail("bob@example.com");

        // Writing before the pair is mutual is refused.
        assertTrue(send(ann, b.userid, "hi").startsWith("403"));
        ChatEndpoints.makeMutual(a, b);
        JsonObject rules = chat(ann, b.userid);
        // A mutual pair in which neither has a plan is told to get one. Sending is not allowed and
        // a send still gets 403.
        assertTrue(rules.get("getPlanToStartConversation").getAsBoolean());
        assertFalse(rules.get("sendMessage").getAsBoolean());
        assertTrue(send(ann, b.userid, "hi").startsWith("403"));

        // Bob buys a plan: he may write, and his first message opens the conversation for Ann.
        b.section("plansNpacks").addProperty("quick", "true");
        // With quick set to "true", Bob may write. After his first message, Ann may reply without
        // a plan of her own.
        assertEquals("200", send(bob, a.userid, "Hello Ann"));
        assertEquals("200", send(ann, b.userid, "Hello Bob"));

        JsonArray page = chat(bob, a.userid).getAsJsonArray("chatData");
        // The page lists the newest message first, so Ann's later reply comes before Bob's opening
        // one.
        assertEquals("Hello Bob", page.get(0).getAsJsonObject().get("message").getAsString());
        assertEquals(2, page.size());

        String unreadUrl = "getUnreadChatData?userid=" + b.userid + "&skip=0";
        JsonArray unread = JsonParser.parseString(call("GET", unreadUrl, "", ann).body()).getAsJsonArray();
        // Ann's first poll returns only Bob's message. The second poll returns nothing, so a poll
        // marks what it returns as read.
        assertEquals(1, unread.size());
        assertEquals("Hello Ann", unread.get(0).getAsJsonObject().get("message").getAsString());
        assertEquals(0, JsonParser.parseString(call("GET", unreadUrl, "", ann).body()).getAsJsonArray().size());

        JsonArray inbox = JsonParser.parseString(call("GET", "getInboxData?skip=0&limit=20&type=all", "", ann).body()).getAsJsonArray();
        assertEquals(1, inbox.size());
        JsonObject row = inbox.get(0).getAsJsonObject();
        assertEquals(b.userid, row.get("userid").getAsLong());
        // Ann's inbox row for Bob shows the latest message, her own reply, with 0 unread after the
        // poll.
        assertEquals("Hello Bob", row.get("message").getAsString());
        assertEquals(0, row.get("unread").getAsInt());
    }
}
