/*
 * Drives the backend replacement over real HTTP with the JDK client and checks the status codes
 * and bodies the app relies on. Each test gets a fresh backend from start(0), stopped afterwards,
 * so no account carries over between tests. The post helper sends JSON to baseUrl plus an endpoint
 * name, signUp returns a new account's token, and code pulls a value out of a message the backend
 * records, read back through lastMessageTo.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The backend replacement's rules that the app's jobs rest on. */
public class JodiBackendTest {
    /**
     * Port 0 lets the backend take any free port, so requests build their address from baseUrl.
     */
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
     * The endpoint name is appended directly to baseUrl. A null token sends no authorization
     * header, while an empty string still sends the header with no value, as the forgot and reset
     * calls do.
     */
    private HttpResponse<String> post(String name, String body, String token) throws Exception {
        HttpRequest.Builder r = HttpRequest.newBuilder(URI.create(backend.baseUrl() + name))
                .POST(HttpRequest.BodyPublishers.ofString(body));
        if (token != null) r.header("authorization", token);
        return http.send(r.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Every account gets the same first name, sign-up source and timer; only email and password
     * vary. A new account must answer 200 and report question number "0", and the returned token
     * already serves as a session token.
     */
    private String signUp(String email, String password) throws Exception {
        HttpResponse<String> r = post("signup", "{\"email\":\"" + email + "\",\"firstname\":\"Mary\",\"signupfrom\":2,\"password\":\"" + password + "\",\"timer\":10}", null);
        assertEquals(200, r.statusCode());
        JsonObject o = JsonParser.parseString(r.body()).getAsJsonObject();
        assertEquals("0", o.get("currentquestionnumber").getAsString());
        return o.get("token").getAsString();
    }

    /**
     * Returns the first capture group of the first match; when nothing matches the test fails with
     * the whole message as its text.
     */
    private static String code(String message, String regex) {
        Matcher m = Pattern.compile(regex).matcher(message);
        assertTrue(message, m.find());
        return m.group(1);
    }

    @Test
    public void signUpThenLoginChecksPasswordAndEmailIsTaken() throws Exception {
        // The endpoint answers "true" while the address is free and "false" once it is taken; the
        // second check uses lower case after signing up with capitals, so the lookup ignores case.
        assertEquals("true", post("doesemailexist", "{\"username\":\"Mary@Example.com\"}", null).body());
        String token = signUp("Mary@Example.com", "secret123");
        assertEquals("false", post("doesemailexist", "{\"username\":\"mary@example.com\"}", null).body());

        JsonObject profile = JsonParser.parseString(post("getownprofile", "", token).body()).getAsJsonObject()
                .getAsJsonArray("userdata").get(0).getAsJsonObject();
        // Right after sign-up the profile is still pending and the address is stored in lower
        // case.
        assertEquals("true", profile.get("issignuppending").getAsString());
        assertEquals("mary@example.com", profile.get("email").getAsString());

        // Login returns a separate access_token that the following calls use; a wrong password
        // gets 401, and after logout the same access token is refused.
        HttpResponse<String> ok = post("login", "{\"username\":\"mary@example.com\",\"password\":\"secret123\",\"expiry\":true}", null);
        assertEquals(200, ok.statusCode());
        String access = JsonParser.parseString(ok.body()).getAsJsonObject().get("access_token").getAsString();
        assertEquals(200, post("getstatus", "", access).statusCode());
        assertEquals(401, post("login", "{\"username\":\"mary@example.com\",\"password\":\"wrong1234\"}", null).statusCode());

        assertEquals("true", post("logout", "{\"isFromApp\":true}", access).body());
        assertEquals(401, post("getownprofile", "", access).statusCode());
    }

    @Test
    public void forgotThenResetPasswordThenLogin() throws Exception {
        signUp("ann@example.com", "secret123");
        assertEquals("true", post("forgot", "{\"username\":\"ann@example.com\"}", "").body());
        // The reset id is the first run of 40 lowercase hex digits after id= in the mail the
        // backend recorded for the address.
        String id = code(backend.lastMessageTo("ann@example.com"), "id=([0-9a-f]{40})");

        // A well-formed id other than the mailed one gets 404; the mailed id sets the new
        // password, after which only the new one logs in.
        assertEquals(404, post("resetpassword", "{\"password\":\"newpass99\",\"id\":\"536a4f6069a4653c2f20c054199021baea97d0f8\"}", "").statusCode());
        assertEquals("true", post("resetpassword", "{\"password\":\"newpass99\",\"id\":\"" + id + "\"}", "").body());
        assertEquals(401, post("login", "{\"username\":\"ann@example.com\",\"password\":\"secret123\"}", null).statusCode());
        assertEquals(200, post("login", "{\"username\":\"ann@example.com\",\"password\":\"newpass99\"}", null).statusCode());
    }

    @Test
    public void phoneCodeFlowRejectsWrongCodeAndTakenNumber() throws Exception {
        String first = signUp("a@example.com", "secret123");
        String number = "{\"countrycode\":91,\"phonenumber\":9876543210}";
        assertEquals("true", post("savenumber", number, first).body());
        assertEquals("true", post("sendphoneverification", number, first).body());
        String sms = backend.lastMessageTo("+919876543210");
        assertNotNull(sms);
        String otp = code(sms, "(\\d{6})");
        // A code that surely differs from the real one: 000000, or 111111 when the real code is
        // 000000.
        String wrong = otp.equals("000000") ? "111111" : "000000";
        assertEquals(409, post("verifyphone", "{\"otpvalue\":\"" + wrong + "\"}", first).statusCode());
        assertEquals("true", post("verifyphone", "{\"otpvalue\":\"" + otp + "\"}", first).body());
        assertTrue(JsonParser.parseString(post("getstatus", "", first).body()).getAsJsonObject().get("isphoneverified").getAsBoolean());

        String second = signUp("b@example.com", "secret123");
        // A second account can neither save nor request a code for a number the first holds, both
        // 409; without a token the call is 401.
        assertEquals(409, post("savenumber", number, second).statusCode());
        assertEquals(409, post("sendphoneverification", number, second).statusCode());
        assertEquals(401, post("savenumber", number, null).statusCode());
    }

    private JsonObject ownProfile(String token) throws Exception {
        return JsonParser.parseString(post("getownprofile", "", token).body()).getAsJsonObject()
                .getAsJsonArray("userdata").get(0).getAsJsonObject();
    }

    @Test
    public void sectionSavesShowInOwnProfileAndReplaceTheQuestionsFields() throws Exception {
        String token = signUp("sita@example.com", "secret123");
        // Each save names its question in quesnumber; the other fields are that question's
        // answers.
        assertEquals("true", post("sectionone", "{\"quesnumber\":\"1\",\"whom\":\"Sibling\",\"prospectfirstname\":\"Ravi\",\"isprofilemanagedbyother\":\"true\",\"profilemanagedby\":\"Sister\"}", token).body());
        assertEquals("true", post("sectionone", "{\"quesnumber\":\"4\",\"location\":\"1102\"}", token).body());
        assertEquals("true", post("sectionfive", "{\"quesnumber\":\"23\",\"languages\":[{\"language\":\"Marathi\",\"fluency\":\"mother tongue / native language\"}],\"caste\":[\"Maratha\"]}", token).body());
        assertEquals("true", post("setFamilyInformation", "{\"familyLocation\":[\"1105\"]}", token).body());

        JsonObject p = ownProfile(token);
        assertEquals("37", p.get("currentquesnumberapp").getAsString());
        JsonObject basics = p.getAsJsonObject("basics");
        assertEquals("Ravi", basics.get("prospectfirstname").getAsString());
        // Saved ids come back resolved: location 1102 as a place name and family location 1105 as
        // an object whose city is New Delhi, while a language and its fluency are joined with " -
        // ".
        assertEquals("Pune, Maharashtra, India", basics.getAsJsonObject("location").get("currentloc").getAsString());
        assertEquals("Marathi - mother tongue / native language", p.getAsJsonObject("background").getAsJsonArray("languages").get(0).getAsString());
        assertEquals("New Delhi", p.getAsJsonObject("family").getAsJsonArray("familyLocation").get(0).getAsJsonObject().get("city").getAsString());

        // Answering "Self" drops the prospect's names; the languages question alone keeps the castes.
        assertEquals("true", post("sectionone", "{\"quesnumber\":\"1\",\"whom\":\"Self\"}", token).body());
        assertEquals("true", post("sectionfive", "{\"quesnumber\":\"23\",\"languages\":[{\"language\":\"Hindi\",\"fluency\":\"fluent\"}]}", token).body());
        p = ownProfile(token);
        assertTrue(!p.getAsJsonObject("basics").has("prospectfirstname"));
        assertEquals("Maratha", p.getAsJsonObject("background").getAsJsonArray("caste").get(0).getAsString());

        // A question of another section and an unknown place are refused and change nothing.
        assertEquals(400, post("sectionone", "{\"quesnumber\":\"9\",\"height\":\"170\"}", token).statusCode());
        assertEquals(400, post("sectionone", "{\"quesnumber\":\"4\",\"location\":\"0\"}", token).statusCode());
        assertEquals("Pune, Maharashtra, India", ownProfile(token).getAsJsonObject("basics").getAsJsonObject("location").get("currentloc").getAsString());
    }
}
