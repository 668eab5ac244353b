package com.milavia.jodi365;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app as its launcher would: starts an activity, lets the main looper and the real
 * network threads run, and follows each activity it starts until one settles.
 */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Starts the backend replacement on a free port and points the app at it. The Facebook SDK keeps
     * the first test's application in a static field (it initialises once per class loader); screens
     * that read the session through it need this test's one.
     */
    public static backend.JodiBackend startBackend() throws Exception {
        backend.JodiBackend server = backend.JodiBackend.start(0);
        System.setProperty("jodi.api.url", server.baseUrl());
        java.lang.reflect.Field context = com.facebook.FacebookSdk.class.getDeclaredField("applicationContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper (advancing its clock by step) until check is true or the deadline passes. */
    public static boolean runUntil(java.util.function.BooleanSupplier check, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (check.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return check.getAsBoolean();
    }

    /** The next activity the app asked to start, or null when none comes within timeoutMs. */
    public static Intent nextStarted(long timeoutMs) throws InterruptedException {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Starts the activity the intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Starts first and follows the started activities until one starts no other within quietMs. */
    public static Activity follow(Intent first, long quietMs) throws Exception {
        Activity current = start(first);
        for (int hops = 0; hops < 10; hops++) {
            Intent next = nextStarted(quietMs);
            if (next == null) {
                break;
            }
            current = start(next);
        }
        return current;
    }

    /** Creates an account on the backend replacement as the sign-up screen would; returns its token. */
    public static String signUp(backend.JodiBackend backend, String email, String password) throws Exception {
        java.net.http.HttpResponse<String> r = java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create(backend.baseUrl() + "signup"))
                        .POST(java.net.http.HttpRequest.BodyPublishers.ofString("{\"email\":\"" + email
                                + "\",\"firstname\":\"Asha\",\"signupfrom\":2,\"password\":\"" + password + "\",\"timer\":10}"))
                        .build(), java.net.http.HttpResponse.BodyHandlers.ofString());
        return new org.json.JSONObject(r.body()).getString("token");
    }

    /** Posts a JSON body to a backend endpoint with a session token; returns the response text. */
    public static String post(backend.JodiBackend backend, String name, String json, String token) throws Exception {
        return java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create(backend.baseUrl() + name))
                        .header("authorization", token)
                        .POST(java.net.http.HttpRequest.BodyPublishers.ofString(json)).build(),
                java.net.http.HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Gets a backend endpoint with a session token; returns the response text. */
    public static String get(backend.JodiBackend backend, String name, String token) throws Exception {
        return java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create(backend.baseUrl() + name))
                        .header("authorization", token).GET().build(),
                java.net.http.HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Signs up as signUp does and stores the login as the log-in screen would, so the launcher opens the app signed in. */
    public static backend.Account signIn(backend.JodiBackend backend, String email) throws Exception {
        String token = signUp(backend, email, "secret123");
        RuntimeEnvironment.getApplication().getSharedPreferences(FullscreenActivity.MyPREFERENCES, android.content.Context.MODE_PRIVATE)
                .edit().putString("token", token).putBoolean("isLogin", true).commit();
        return backend.store().byEmail(email);
    }

    /** The texts the screen shows, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** A completed profile seeded through the backend's Java API. */
    public static backend.Account profile(backend.JodiBackend server, String email, String first, boolean male, int age, String place) {
        backend.Account a = server.store().create(email, first, "Rao", "secret123");
        a.signupPending = false;
        a.currentQuestionNumber = 42;
        a.phoneVerified = true;
        com.google.gson.JsonObject basics = a.section("basics");
        basics.addProperty("whom", "Self");
        basics.addProperty("ismale", Boolean.toString(male));
        basics.addProperty("age", Integer.toString(age));
        basics.addProperty("maritalstatus", "Never Married");
        com.google.gson.JsonObject loc = new com.google.gson.JsonObject();
        loc.addProperty("currentloc", place);
        loc.addProperty("nodeid", "1");
        basics.add("location", loc);
        com.google.gson.JsonObject appearance = a.section("appearance");
        appearance.addProperty("height", "170");
        appearance.addProperty("bodytype", "Athletic");
        appearance.addProperty("tattoo", "No");
        com.google.gson.JsonObject education = a.section("education");
        education.addProperty("highestedulevel", "Bachelor's");
        com.google.gson.JsonArray degrees = new com.google.gson.JsonArray();
        degrees.add("Bachelor of Technology (B.Tech)");
        education.add("degrees", degrees);
        education.addProperty("natureofemployment", "Private company");
        education.addProperty("currentoccupation", "Engineer");
        com.google.gson.JsonObject background = a.section("background");
        com.google.gson.JsonArray religion = new com.google.gson.JsonArray();
        religion.add("Hindu");
        background.add("religion", religion);
        com.google.gson.JsonArray languages = new com.google.gson.JsonArray();
        languages.add("Hindi - mother tongue / native language");
        background.add("languages", languages);
        com.google.gson.JsonObject lifestyle = a.section("lifestyle");
        lifestyle.addProperty("approachtofood", "Vegetarian");
        lifestyle.addProperty("smokefrequency", "Never");
        lifestyle.addProperty("drinkfrequency", "Never");
        lifestyle.addProperty("exercisefrequency", "Daily");
        education.addProperty("companyname", "Infosys");
        education.addProperty("income", "10-15 lakh");
        education.addProperty("socioeconomicstatus", "Middle class (comfortable)");
        a.section("background").addProperty("sunsign", "Leo");
        com.google.gson.JsonObject family = a.section("family");
        family.addProperty("familyInvolvement", "Very involved");
        family.addProperty("fatherOccupation", "Doctor");
        family.addProperty("motherOccupation", "Teacher");
        family.addProperty("siblingsCount", "One");
        com.google.gson.JsonObject home = new com.google.gson.JsonObject();
        home.addProperty("city", "Nashik");
        home.addProperty("state", "Maharashtra");
        home.addProperty("country", "India");
        home.addProperty("placeid", "7");
        com.google.gson.JsonArray homes = new com.google.gson.JsonArray();
        homes.add(home);
        family.add("familyLocation", homes);
        com.google.gson.JsonArray words = new com.google.gson.JsonArray();
        words.add("Cheerful");
        a.section("hashTags").getAsJsonObject("aboutYou").add("q1", words);
        com.google.gson.JsonObject img = new com.google.gson.JsonObject();
        img.addProperty("nodeid", 1);
        img.addProperty("slotnumber", 1);
        img.addProperty("imageurl", "http://127.0.0.1:1/" + first + ".jpg");
        img.addProperty("thumburl", "http://127.0.0.1:1/" + first + "-t.jpg");
        img.addProperty("thumblururl", "http://127.0.0.1:1/" + first + "-b.jpg");
        img.addProperty("privacy", "1");
        a.section("images").getAsJsonArray("imagedata").add(img);
        return a;
    }
}
