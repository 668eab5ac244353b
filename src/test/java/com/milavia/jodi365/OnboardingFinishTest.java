/*
 * Robolectric tests that drive the profile onboarding screens against a local backend
 * (JodiBackend) started before each test, checking both what the screens show and what the account
 * on that backend holds afterwards. Screens find the backend through the jodi.api.url system
 * property, and the video test also publishes a video server through syrovik.api.url; both are
 * torn down after each test together with the ProfileData statics. Each flow chains screens by
 * catching the intent one screen starts (AppRun.nextStarted or a for-result intent) and starting
 * it, with drainStarted clearing stale intents first. Helpers add photos through the gallery, crop
 * and save steps, and record a clip on the video recorder.
 */
package com.milavia.jodi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonArray;
import com.milavia.jodi365.CreateNewProfile.SummarySection.AboutMyselfActivity;
import com.milavia.jodi365.CreateNewProfile.SummarySection.AboutMyselfHashtagsActivity;
import com.milavia.jodi365.CreateNewProfile.SummarySection.DesiredPartnerActivity;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.PreferenceActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.api.ProfileData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.milavia.jodi365.CreateNewProfile.photoupload.AddPhotoFragment;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.CreateNewProfile.photoupload.ProfilePhotoFragment;
import com.milavia.jodi365.CreateNewProfile.video_verification.VideoRecordingFragment;
import com.milavia.jodi365.createprofile.addphoto.AddPhotos;

import java.io.File;
import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import org.robolectric.shadows.ShadowDialog;

import backend.Account;
import backend.PhotoEndpoints;
import backend.JodiBackend;

/** Onboarding from question 37: summary hashtags, preferences, photos, video verification, screening; photo ID, survey. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {FileImageDecoderShadow.class, FileImageDecoderShadow.Media.class, com.syrovik.androidsdk.RecordingMediaRecorderShadow.class})
public class OnboardingFinishTest {

    // A new backend per test, so accounts, photos, surveys and screening state never leak between
    // tests; its base URL is published before any screen starts.
    private JodiBackend backend;
    private Context app;
    // Only the first flow test starts a video server, so this stays null elsewhere and the
    // teardown checks for that.
    private syrovikserver.SyrovikServer videos;

    @Before
    public void startBackend() {
        backend = JodiBackend.start(0);
        // Set before any activity runs; the survey failure test later overwrites this property
        // with an unreachable address, which is why it is set again before every test.
        System.setProperty("jodi.api.url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    // Runs once for the class and replaces the process-wide default SSL socket factory, so every
    // HttpsURLConnection the photo uploads open, in any test, uses the upload host's trust setup.
    @org.junit.BeforeClass
    public static void trustUploadHost() {
        // the upload host's self-signed certificate (stubs/certs) is trusted the way a device trusts a CA
        HttpsURLConnection.setDefaultSSLSocketFactory(PhotoEndpoints.uploadsTrust().getSocketFactory());
    }

    @After
    public void stopBackend() {
        // the profile statics outlive the test in the shared sandbox
        ProfileData.reset();
        // ProfileData is reset before the backend stops, so static profile state from this test
        // cannot feed the next one.
        backend.stop();
        // The video property is cleared only alongside the server it pointed at.
        if (videos != null) {
            videos.stop();
            System.clearProperty("syrovik.api.url");
        }
    }

    /** Signs in with a verified phone, the profile resuming at the given question; returns the screen the launcher settles on. */
    private Activity resumeAt(Account a, int question) throws Exception {
        // The verified phone, the basics "whom" answer and the question number are set on the
        // server-side account before the launcher reads it, so the launcher resumes at that
        // question.
        a.phoneVerified = true;
        a.section("basics").addProperty("whom", "Self");
        a.currentQuestionNumber = question;
        // The launcher is followed through its redirects, with a limit of 3000 passed to
        // AppRun.follow, and the screen it settles on is returned.
        return AppRun.follow(new Intent(app, FullscreenActivity.class), 3000);
    }

    // Returns the chip labels in child order, so indexOf on the result gives the child index to
    // fetch; every child is cast to Chip, so any other child type throws ClassCastException.
    private static List<String> chips(ChipGroup g) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((Chip) g.getChildAt(i)).getText().toString());
        }
        return out;
    }

    // Reads hashTags.<side>.<q> from the account on the backend; if the side object or question
    // array is missing, Gson returns null and the loop throws a NullPointerException.
    private static List<String> tags(Account a, String side, String q) {
        List<String> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : a.section("hashTags").getAsJsonObject(side).getAsJsonArray(q)) {
            out.add(e.getAsString());
        }
        return out;
    }

    @Test
    public void onboardingGoesFromQuestion37ThroughEachStepToScreeningAndTheLandingScreen() throws Exception {
        // The video server and its property are set up before sign-in and before any screen is
        // started.
        videos = syrovikserver.SyrovikServer.start(0);
        System.setProperty("syrovik.api.url", videos.apiUrl());
        Account a = AppRun.signIn(backend, "asha@example.com");
        Activity hub = resumeAt(a, 37);
        assertEquals(IntermediateScreenActivity.class, hub.getClass());
        hub.findViewById(R.id.continue_family).performClick();
        Intent next = AppRun.nextStarted(1000);
        assertEquals(AboutMyselfActivity.class.getName(), next.getComponent().getClassName());
        final AboutMyselfActivity about = (AboutMyselfActivity) AppRun.start(next);
        ChipGroup describe = (ChipGroup) about.findViewById(R.id.chip_group_describe_you);
        // Next stays hidden until the "describe you" group holds saved tags.
        assertEquals(View.GONE, about.findViewById(R.id.nextQues).getVisibility());

        // Tapping the first chip opens the hashtag picker for a result; its intent is kept both to
        // build the picker and later to deliver the picker's result back to the same request.
        describe.getChildAt(0).performClick();
        Intent pick = shadowOf(about).getNextStartedActivityForResult().intent;
        final AboutMyselfHashtagsActivity tagsScreen = Robolectric.buildActivity(AboutMyselfHashtagsActivity.class, pick).setup().get();
        // too few: the screen says so and sends nothing
        tagsScreen.findViewById(R.id.save_hashtags).performClick();
        // Saving with no tags selected only raises this toast; the picker stays open.
        assertEquals("Pick at least 5 hashtags.", ShadowToast.getTextOfLatestToast());

        final AutoCompleteTextView search = (AutoCompleteTextView) tagsScreen.findViewById(R.id.auto_complete_hashtags);
        // Typing "kind" triggers an asynchronous lookup; the wait passes only once the adapter
        // holds exactly two suggestions with "Kind-Hearted" second.
        search.setText("kind");
        assertTrue(AppRun.runUntil(() -> {
            ListAdapter ad = search.getAdapter();
            return ad.getCount() == 2 && "Kind-Hearted".equals(ad.getItem(1));
        }, 5000));
        // onItemClick is called directly with a ListView whose getItemAtPosition reads from the
        // search adapter, so position 1 resolves to "Kind-Hearted" without laying out a real
        // dropdown.
        tagsScreen.onItemClick(new android.widget.ListView(tagsScreen) {
            @Override
            public Object getItemAtPosition(int position) {
                return search.getAdapter().getItem(position);
            }
        }, null, 1, 1);
        // Five listed tags plus "Kind-Hearted" picked from the search make the six tags checked
        // after saving.
        for (String t : new String[]{"Honest", "Loyal", "Calm", "Kind", "Patient"}) {
            ((View) tagsScreen.findViewById(R.id.flexbox_hashtags_list).findViewWithTag(t)).performClick();
        }
        tagsScreen.findViewById(R.id.save_hashtags).performClick();
        // Saving is asynchronous; the picker finishes only after the save completes, and only then
        // are the server's tags checked.
        assertTrue(AppRun.runUntil(tagsScreen::isFinishing, 5000));
        assertEquals(6, tags(a, "aboutYou", "q1").size());
        assertTrue(tags(a, "aboutYou", "q1").contains("Kind-Hearted"));

        // The picker's result intent is delivered with result code 1, which AboutMyselfActivity
        // accepts as a saved result.
        shadowOf(about).receiveResult(pick, 1, shadowOf(tagsScreen).getResultIntent());
        assertEquals(7, describe.getChildCount());
        assertEquals(View.VISIBLE, about.findViewById(R.id.nextQues).getVisibility());

        // closing a chip removes that tag on the server, the others stay
        final Chip calm = (Chip) describe.getChildAt(chips(describe).indexOf("Calm"));
        calm.performCloseIconClick();
        // Both the server copy and the static ProfileData.aboutYouQ1 must drop from six to five,
        // so the check also covers the local list staying in step with the server.
        assertTrue(AppRun.runUntil(() -> !tags(a, "aboutYou", "q1").contains("Calm") && ProfileData.aboutYouQ1.size() == 5, 5000));
        assertEquals(5, tags(a, "aboutYou", "q1").size());
        assertFalse(chips(describe).contains("Calm"));

        about.findViewById(R.id.nextQues).performClick();
        next = AppRun.nextStarted(1000);
        assertEquals(IntermediateScreenActivity.class.getName(), next.getComponent().getClassName());
        // The LastSection extra tells the hub which section just ended; here it is the
        // about-myself section.
        assertEquals("AboutMyselfSection", next.getStringExtra("LastSection"));

        // the hub leads to the partner preferences; their Next answers the step and the sign-up stays pending
        AppRun.start(next).findViewById(R.id.continue_family).performClick();
        next = AppRun.nextStarted(1000);
        assertEquals(PreferenceActivity.class.getName(), next.getComponent().getClassName());
        Activity prefs = AppRun.start(next);
        // Clears intents started while the preferences screen opened, so the next one caught is
        // the one its Next starts.
        drainStarted();
        prefs.findViewById(R.id.nextQues).performClick();
        next = AppRun.nextStarted(4000);
        assertEquals(DesiredPartnerActivity.class.getName(), next.getComponent().getClassName());
        // Reaching the partner step leaves signup pending on the account; screening later clears
        // it.
        assertTrue(a.signupPending);

        // five "looking for" tags, then Next goes on to the partner hub and from there to the photos
        Activity partner = AppRun.start(next);
        ((ChipGroup) partner.findViewById(R.id.chip_group_looking_for)).getChildAt(0).performClick();
        pick = shadowOf(partner).getNextStartedActivityForResult().intent;
        AboutMyselfHashtagsActivity looking = Robolectric.buildActivity(AboutMyselfHashtagsActivity.class, pick).setup().get();
        // Picks the first five listed tags, the minimum the picker accepts.
        for (int i = 0; i < 5; i++) {
            ((android.view.ViewGroup) looking.findViewById(R.id.flexbox_hashtags_list)).getChildAt(i).performClick();
        }
        looking.findViewById(R.id.save_hashtags).performClick();
        assertTrue(AppRun.runUntil(looking::isFinishing, 5000));
        // Unlike the first picker, the picker's own result code is forwarded here.
        shadowOf(partner).receiveResult(pick, shadowOf(looking).getResultCode(), shadowOf(looking).getResultIntent());
        drainStarted();
        partner.findViewById(R.id.nextQues).performClick();
        next = AppRun.nextStarted(1000);
        // The partner step hands the hub DesirePartnerSection, whose continue button leads to the
        // photo step.
        assertEquals("DesirePartnerSection", next.getStringExtra("LastSection"));
        AppRun.start(next).findViewById(R.id.continue_family).performClick();
        next = AppRun.nextStarted(1000);
        assertEquals(PhotoUploadActivity.class.getName(), next.getComponent().getClassName());

        // the photo step: Next shows once a photo is added; two different pictures are taken, the same one twice is refused
        deviceWithFrontCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // visible() attaches the views to a window so the fragments' views can be clicked.
        final PhotoUploadActivity photos = Robolectric.buildActivity(PhotoUploadActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no photo yet, Next on the add-photo fragment is hidden.
        assertEquals(View.GONE, shown(photos).getView().findViewById(R.id.nextBtn).getVisibility());
        File me = picture("me.jpg", 0x884422);
        addPhoto(photos, me, "");
        // The upload is asynchronous; the wait needs both the return to AddPhotoFragment and the
        // static image list reaching one.
        assertTrue(AppRun.runUntil(() -> shown(photos) instanceof AddPhotoFragment && ProfileData.images.size() == 1, 15000));
        assertEquals(View.VISIBLE, shown(photos).getView().findViewById(R.id.nextBtn).getVisibility());
        // A second picture with different colours, so its bytes differ from the first.
        addPhoto(photos, picture("hills.jpg", 0x2288cc), "");
        assertTrue(AppRun.runUntil(() -> shown(photos) instanceof AddPhotoFragment && ProfileData.images.size() == 2, 15000));
        // The same file again must be refused as a duplicate: a snackbar appears and the server
        // still holds two images.
        addPhoto(photos, me, "");
        assertTrue(AppRun.runUntil(() -> snackbarShown(photos), 15000));
        assertEquals(2, a.section("images").getAsJsonArray("imagedata").size());
        // the app clears the refused slot and goes back to the photos by itself
        assertTrue(AppRun.runUntil(() -> shown(photos) instanceof AddPhotoFragment, 15000));

        drainStarted();
        // Next on the add-photo fragment leads to video verification and records the photo
        // question as reached.
        shown(photos).getView().findViewById(R.id.nextBtn).performClick();
        next = AppRun.nextStarted(5000);
        assertEquals(com.milavia.jodi365.CreateNewProfile.video_verification.VideoVerificationActivity.class.getName(),
                next.getComponent().getClassName());
        assertEquals(AddPhotoFragment.QUESTION_NO, a.currentQuestionNumber);

        final FragmentActivity verify = (FragmentActivity) AppRun.start(next);
        verify.findViewById(R.id.continue_verification).performClick();
        // Idling lets the fragment transaction to the recording fragment commit before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment recording = verify.getSupportFragmentManager().findFragmentById(R.id.videoVerificationSection);
        // Submit stays disabled until a recording has been uploaded.
        assertFalse(recording.getView().findViewById(R.id.submit_button).isEnabled());
        recording.getView().findViewById(R.id.start_recorder).performClick();
        // Starting the recorder first shows a consent dialog; accepting it opens the recorder
        // activity caught next.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_accept).performClick();

        recordAndSend(AppRun.nextStarted(2000));

        // the upload's token is stored with setvideoverificationid and Submit comes on
        assertTrue(AppRun.runUntil(() -> a.videoid != null && recording.getView().findViewById(R.id.submit_button).isEnabled(), 15000));
        // The video host must hold a file under the stored token, not just a token on the account.
        assertTrue(AppRun.runUntil(() -> videos.video(a.videoid) != null && videos.video(a.videoid).file != null, 15000));
        // recording again on the same screen stores the new upload's token in place of the first
        final String firstVideo = a.videoid;
        recording.getView().findViewById(R.id.start_recorder).performClick();
        recordAndSend(AppRun.nextStarted(2000));
        // Passes only when the account's token has changed and the new token's upload has a file.
        assertTrue(AppRun.runUntil(() -> !firstVideo.equals(a.videoid) && videos.video(a.videoid) != null
                && videos.video(a.videoid).file != null, 15000));
        drainStarted();
        recording.getView().findViewById(R.id.submit_button).performClick();
        next = AppRun.nextStarted(5000);
        // Submit moves to screening and marks the video submitted and the recording question
        // reached.
        assertEquals(com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.videoSubmitted);
        assertEquals(VideoRecordingFragment.QUESTION_NO, a.currentQuestionNumber);

        // a second run of the video step: "Not now" deletes the video here and at the video host and goes on to screening too
        final String token = a.videoid;
        // The video step is opened again directly, with the submitted video still on the account.
        Activity again = AppRun.start(new Intent(app, com.milavia.jodi365.CreateNewProfile.video_verification.VideoVerificationActivity.class));
        drainStarted();
        again.findViewById(R.id.not_now).performClick();
        // Both sides must drop the video: the account's videoid is cleared and the video host no
        // longer knows the old token.
        assertTrue(AppRun.runUntil(() -> a.videoid == null && videos.video(token) == null, 10000));
        next = AppRun.nextStarted(5000);
        assertEquals(com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity.class.getName(), next.getComponent().getClassName());

        // screening completes the profile and queues it; the status page shows the place in the queue
        final FragmentActivity screening = (FragmentActivity) AppRun.start(next);
        // Opening screening completes signup asynchronously; the wait ends when signupPending
        // clears.
        assertTrue(AppRun.runUntil(() -> !a.signupPending, 5000));
        screening.findViewById(R.id.nextQues).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling above commits the move to the rating fragment; skipping its details leads to the
        // status page.
        screening.getSupportFragmentManager().findFragmentById(R.id.screenSection).getView().findViewById(R.id.skip_details).performClick();
        // The status text must match the screening_queue_place string formatted with "1".
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screening).contains(app.getString(R.string.screening_queue_place, "1")), 5000));

        // once the reviewer is done, the launcher opens the landing screen
        backend.screening().finish(a);
        assertEquals(com.milavia.jodi365.BrowseNew.MainLandingActivity.class,
                AppRun.follow(new Intent(app, FullscreenActivity.class), 3000).getClass());
    }

    /** Starts the camera recorder the video step opened, records four seconds and sends the clip. */
    private void recordAndSend(Intent recorderIntent) throws Exception {
        // The recorder class is resolved by name from the intent the video step started, so
        // whichever activity that intent names is the one built.
        org.robolectric.android.controller.ActivityController<? extends Activity> recorder = Robolectric.buildActivity(
                Class.forName(recorderIntent.getComponent().getClassName()).asSubclass(Activity.class), recorderIntent).setup();
        Activity cam = recorder.get();
        // The camera preview's surface callback is fired by hand with a 640 by 480 surface;
        // texture returns null if the view holds no TextureView, which would throw here.
        texture(cam.findViewById(com.syrovik.androidsdk.R.id.cv_camera)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 640, 480);
        // The recorder is run through pause, stop, start and resume after the surface is
        // available, before recording starts.
        recorder.pause().stop().start().resume();
        cam.findViewById(com.syrovik.androidsdk.R.id.iv_start_stop).performClick();
        // The main looper's clock is advanced by four seconds between the start and stop taps, so
        // the clip spans four seconds of recording time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        cam.findViewById(com.syrovik.androidsdk.R.id.iv_start_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Send starts the upload to the video host; callers wait for the token to appear.
        cam.findViewById(com.syrovik.androidsdk.R.id.iv_send).performClick();
    }

    /** The fragment shown in the photo screen's section. */
    private static Fragment shown(FragmentActivity a) {
        // Returns whatever fragment is in the photo section now; callers look it up again after
        // each step because a transition replaces it.
        return a.getSupportFragmentManager().findFragmentById(R.id.photoUploadSection);
    }

    private static JsonObject image(Account a, int i) {
        // JsonArray.get throws IndexOutOfBoundsException if there is no image at i.
        return a.section("images").getAsJsonArray("imagedata").get(i).getAsJsonObject();
    }

    /** A picture as the gallery hands it in: a JPEG file. */
    private File picture(String name, int rgb) throws Exception {
        // 600 by 400 pixels: the left half (x below 300) takes rgb and the right half its
        // complement 0xffffff - rgb, so 0x3366cc gives 0xcc9933 on the right; different rgb values
        // give files with different content.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(600, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                img.setRGB(x, y, x < 300 ? rgb : 0xffffff - rgb);
            }
        }
        File f = new File(app.getCacheDir(), name);
        // Written as JPEG with the desktop ImageIO API into the app's cache directory, so a file
        // Uri can hand it to the screen.
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** From the add-photo step: pick the file from the gallery, crop it, then save it with a caption. */
    private void addPhoto(final PhotoUploadActivity screen, File picture, String caption) throws Exception {
        Fragment add = shown(screen);
        View single = add.getView().findViewById(R.id.singleAddBtn);
        // With the single add button visible it is used; otherwise the last grid cell is tapped,
        // the grid holding one cell more than there are photos.
        if (single.getVisibility() == View.VISIBLE) {
            single.performClick();
        } else {
            GridView grid = (GridView) add.getView().findViewById(R.id.grid_view);
            grid.performItemClick(null, grid.getCount() - 1, 0);
        }
        // Idling lets the fragment switch commit before the gallery button is looked up on the new
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        shown(screen).getView().findViewById(R.id.galleryImgBtn).performClick();
        android.app.Dialog consent = ShadowDialog.getLatestDialog();
        // A consent dialog may not appear, and the latest dialog may be an older one, so it is
        // accepted only if it is showing and has an accept button.
        if (consent != null && consent.isShowing() && consent.findViewById(R.id.dialog_accept) != null) {
            consent.findViewById(R.id.dialog_accept).performClick();
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The gallery is opened through a chooser; its result is faked with a file Uri for the
        // picture.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The picked image goes to the AddPhotos crop screen for a result before it can be saved.
        assertEquals(AddPhotos.class.getName(), crop.intent.getComponent().getClassName());
        AddPhotos cropper = Robolectric.buildActivity(AddPhotos.class, crop.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        cropper.findViewById(R.id.cropDoneBT).performClick();
        // Crop done must finish the cropper at once; its result code and intent are then handed
        // back to the photo screen.
        assertTrue(cropper.isFinishing());
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment edit = shown(screen);
        // After cropping, the photo screen shows ProfilePhotoFragment, where the caption is
        // entered.
        assertEquals(ProfilePhotoFragment.class, edit.getClass());
        ((EditText) edit.getView().findViewById(R.id.captionET)).setText(caption);
        // Saving uploads asynchronously; callers wait for the return to AddPhotoFragment and the
        // image count.
        edit.getView().findViewById(R.id.profilePhotoSave).performClick();
    }

    @Test
    public void photosAreUploadedEditedAndDeleted() throws Exception {
        Account a = AppRun.signIn(backend, "ravi@example.com");
        resumeAt(a, 37);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // The hub is started directly with DesirePartnerSection, so its continue button leads
        // straight to the photo step.
        Intent hubIntent = new Intent(app, IntermediateScreenActivity.class).putExtra("LastSection", "DesirePartnerSection");
        Activity hub = AppRun.start(hubIntent);
        hub.findViewById(R.id.continue_family).performClick();
        Intent next = AppRun.nextStarted(1000);
        assertEquals(PhotoUploadActivity.class.getName(), next.getComponent().getClassName());
        final PhotoUploadActivity screen = Robolectric.buildActivity(PhotoUploadActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AddPhotoFragment.class, shown(screen).getClass());

        File beach = picture("beach.jpg", 0x3366cc);
        addPhoto(screen, beach, "At the beach");
        assertTrue(AppRun.runUntil(() -> shown(screen) instanceof AddPhotoFragment && ProfileData.images.size() == 1, 15000));
        JsonObject first = image(a, 0);
        assertEquals("At the beach", first.get("description").getAsString());
        // A newly added photo is stored with privacy 1.
        assertEquals(1, first.get("privacy").getAsInt());
        // The first photo uploaded becomes the profile image: profileimage holds its nodeid.
        assertEquals(first.get("nodeid").getAsString(), a.profileimage);
        // the four uploads went to the HTTPS host and are served back from the profile's URLs
        for (String key : new String[]{"imageurl", "thumburl", "blururl", "thumblururl"}) {
            byte[] jpeg = backend.photos().file(first.get(key).getAsString());
            // The key is passed as the failure message, so a failure names which of the four files
            // is missing or empty.
            assertTrue(key, jpeg != null && jpeg.length > 0);
        }
        // Count minus one removes the add cell, leaving the one uploaded photo.
        assertEquals(1, ((GridView) shown(screen).getView().findViewById(R.id.grid_view)).getAdapter().getCount() - 1);

        // edit: caption and privacy
        GridView grid = (GridView) shown(screen).getView().findViewById(R.id.grid_view);
        // Tapping grid cell 0 opens the edit fragment for the first photo, with its caption filled
        // in.
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment edit = shown(screen);
        assertEquals("At the beach", ((EditText) edit.getView().findViewById(R.id.captionET)).getText().toString());
        // The delete button first opens a dialog whose setPrivacy entry opens the privacy choice;
        // stage3RadioBtn must store privacy 2.
        edit.getView().findViewById(R.id.deletePhoto).performClick();
        android.app.Dialog hideDel = ShadowDialog.getLatestDialog();
        hideDel.findViewById(R.id.setPrivacy).performClick();
        android.app.Dialog privacy = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) privacy.findViewById(R.id.stage3RadioBtn)).performClick();
        ((EditText) edit.getView().findViewById(R.id.captionET)).setText("Goa, 2023");
        edit.getView().findViewById(R.id.profilePhotoSave).performClick();
        // The wait checks that description exists before reading it, since the entry is re-read on
        // each pass while the save is in flight.
        assertTrue(AppRun.runUntil(() -> image(a, 0).has("description") && "Goa, 2023".equals(image(a, 0).get("description").getAsString()), 10000));
        assertEquals(2, image(a, 0).get("privacy").getAsInt());

        // delete
        assertTrue(AppRun.runUntil(() -> shown(screen) instanceof AddPhotoFragment, 10000));
        grid = (GridView) shown(screen).getView().findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shown(screen).getView().findViewById(R.id.deletePhoto).performClick();
        // text_view_del in the delete dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_del).performClick();
        assertTrue(AppRun.runUntil(() -> a.section("images").getAsJsonArray("imagedata").size() == 0 && ProfileData.images.isEmpty(), 10000));
        // With no photos left, profileimage goes back to "0".
        assertEquals("0", a.profileimage);
    }

    private static boolean snackbarShown(Activity a) {
        // Matches the duplicate-photo message anywhere in the activity's view texts.
        return AppRun.texts(a).contains("You have uploaded a duplicate photo.");
    }

    /** Drops the screens started so far, so the next one asked for is the one the following step starts. */
    private static void drainStarted() {
        // Pops started intents one at a time and idles after each, so work the idle triggers that
        // starts further screens is also drained before the loop ends.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A front camera and a microphone, as the video SDK's recorder looks for them. */
    private void deviceWithFrontCamera() {
        // Permissions and package features are set on the shadows first; the legacy camera
        // registration comes last.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FRONT, true);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE, true);
        com.syrovik.androidsdk.FrameCameraShadow.addLegacyCamera(app, true);
    }

    private static android.view.TextureView texture(View view) {
        // Depth-first search that returns the first TextureView under view, or null if there is
        // none.
        if (view instanceof android.view.TextureView) return (android.view.TextureView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.TextureView t = texture(((android.view.ViewGroup) view).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void screeningRunsItsScreensInOrderAndEndsOnTheLandingScreen() throws Exception {
        Account a = AppRun.signIn(backend, "kavya@example.com");
        // A video with a null "declined" field is seeded on the account, so screening treats it as
        // submitted and awaiting review.
        a.videoid = "v-kavya";
        JsonObject video = new JsonObject();
        video.addProperty("videoid", a.videoid);
        video.add("declined", com.google.gson.JsonNull.INSTANCE);
        a.videodata.add(video);
        resumeAt(a, VideoRecordingFragment.QUESTION_NO);
        // the video step hands over to screening, which marks the profile completed
        org.robolectric.android.controller.ActivityController<com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity> c =
                Robolectric.buildActivity(com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity.class).setup();
        final FragmentActivity screening = c.get();
        assertTrue(AppRun.runUntil(() -> !a.signupPending, 5000));
        // without a photo the first screen asks for one
        assertTrue(AppRun.texts(screening).contains(app.getString(R.string.screening_needs_photo)));

        screening.findViewById(R.id.nextQues).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rating = screening.getSupportFragmentManager().findFragmentById(R.id.screenSection);
        assertEquals(com.milavia.jodi365.CreateNewProfile.screening.ReliabilityRateFragment.class, rating.getClass());
        assertTrue(AppRun.texts(screening).contains(app.getString(R.string.toolbar_earn_trust)));
        // the submitted video awaits review; the photo ID can still be uploaded
        assertEquals("", ((android.widget.TextView) rating.getView().findViewById(R.id.start_selfie_video)).getText().toString());
        assertEquals(app.getString(R.string.screening_upload), ((android.widget.TextView) rating.getView().findViewById(R.id.show_id)).getText().toString());

        rating.getView().findViewById(R.id.skip_details).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment status = screening.getSupportFragmentManager().findFragmentById(R.id.screenSection);
        assertEquals(com.milavia.jodi365.CreateNewProfile.screening.IntermediateLastScreen.class, status.getClass());
        // The status page's find_partner leads on to ClaimOfferScreening.
        status.getView().findViewById(R.id.find_partner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.milavia.jodi365.CreateNewProfile.screening.ClaimOfferScreening.class,
                screening.getSupportFragmentManager().findFragmentById(R.id.screenSection).getClass());

        // opening the app again while screening is pending comes back to screening
        Activity launcher = AppRun.start(new Intent(app, FullscreenActivity.class));
        Intent back = AppRun.nextStarted(4000);
        // While screening is pending, the launcher routes back to ScreeningActivity.
        assertEquals(com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity.class.getName(), back.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity> again =
                Robolectric.buildActivity(com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity.class, back).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // After two seconds of main looper time the reopened screen has started nothing, so it
        // stays put while screening is pending.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // once the screening team is done, the screen moves on to the landing screen
        backend.screening().finish(a);
        // Pausing and resuming makes the screen check again; with screening now finished it starts
        // the landing screen and finishes itself.
        again.pause().resume();
        Intent landing = AppRun.nextStarted(5000);
        assertEquals(com.milavia.jodi365.BrowseNew.MainLandingActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void aPhotoIdIsUploadedFromTheTrustListAndShowsAsPending() throws Exception {
        Account a = AppRun.signIn(backend, "neha@example.com");
        resumeAt(a, VideoRecordingFragment.QUESTION_NO);
        org.robolectric.android.controller.ActivityController<com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity> c =
                Robolectric.buildActivity(com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity.class).setup();
        FragmentActivity screening = c.get();
        screening.findViewById(R.id.nextQues).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rating = screening.getSupportFragmentManager().findFragmentById(R.id.screenSection);
        drainStarted();
        rating.getView().findViewById(R.id.show_id).performClick();
        Intent open = AppRun.nextStarted(1000);
        // The photo ID entry opens its upload screen with type 4, the same number the backend
        // stores the document under.
        assertEquals(4, open.getIntExtra("type", 0));
        final Activity upload = AppRun.start(open);
        android.widget.TextView error = (android.widget.TextView) upload.findViewById(R.id.photoIdErrorTV);

        // a file over 5 MB is refused on the screen
        File big = new File(app.getCacheDir(), "scan.jpg");
        // 5 * 1024 * 1024 + 1 = 5,242,881 zero bytes, one byte past 5 MB, so the size check must
        // refuse it.
        java.nio.file.Files.write(big.toPath(), new byte[5 * 1024 * 1024 + 1]);
        upload.findViewById(R.id.photoIdGalleryBT).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals(app.getString(R.string.photo_id_error_size), error.getText().toString());
        // After the refusal the upload button stays disabled.
        assertFalse(upload.findViewById(R.id.photoIdUploadBT).isEnabled());

        File passport = picture("passport.jpg", 0x2255aa);
        upload.findViewById(R.id.photoIdGalleryBT).performClick();
        pick = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(passport)));
        // A file under the limit is accepted and its name shown.
        assertEquals("passport.jpg", ((android.widget.TextView) upload.findViewById(R.id.photoIdFileTV)).getText().toString());
        upload.findViewById(R.id.photoIdUploadBT).performClick();
        assertTrue(AppRun.runUntil(upload::isFinishing, 10000));
        // The account records the photo ID document and the backend stores exactly the file's
        // bytes under type 4.
        assertEquals(1, a.documents.get("photoId").getAsInt());
        assertEquals(passport.length(), backend.screens().document(a.userid, 4).data.length);

        // back on the list the photo ID waits for review
        c.pause().resume();
        assertEquals("", ((android.widget.TextView) rating.getView().findViewById(R.id.show_id)).getText().toString());
    }

    @Test
    public void theSurveySendsTheAnswersGivenAndTheFlowGoesOn() throws Exception {
        Account a = AppRun.signIn(backend, "isha@example.com");
        // Question 0 is given to resumeAt here, and the survey screen is then opened directly.
        resumeAt(a, 0);
        // skipping without answers sends nothing
        Activity survey = AppRun.start(new Intent(app, com.milavia.jodi365.CreateNewProfile.survey_section.SurveyQuestionActivity.class));
        drainStarted();
        // Skip with no answers moves on to the hub with AboutMobileVerifySection and sends no
        // survey.
        survey.findViewById(R.id.skip_survey).performClick();
        Intent next = AppRun.nextStarted(1000);
        assertEquals("AboutMobileVerifySection", next.getStringExtra("LastSection"));
        assertTrue(backend.summary().surveysOf(a).isEmpty());

        survey = AppRun.start(new Intent(app, com.milavia.jodi365.CreateNewProfile.survey_section.SurveyQuestionActivity.class));
        ((EditText) survey.findViewById(R.id.hear_from)).setText("A friend");
        ((EditText) survey.findViewById(R.id.wow_for_you)).setText("Verified profiles");
        // Continue shows once answers are typed.
        assertEquals(View.VISIBLE, survey.findViewById(R.id.continue_button).getVisibility());
        ((android.widget.RadioButton) survey.findViewById(R.id.yes_id)).performClick();
        drainStarted();
        survey.findViewById(R.id.continue_button).performClick();
        assertTrue(AppRun.runUntil(() -> !backend.summary().surveysOf(a).isEmpty(), 5000));
        JsonObject sent = backend.summary().surveysOf(a).get(0);
        assertEquals("A friend", sent.get("howdidyouhear").getAsString());
        assertEquals("Verified profiles", sent.get("wowquestion").getAsString());
        assertTrue(sent.get("personalassist").getAsBoolean());
        // Questions left unanswered are left out of the sent survey entirely.
        assertFalse(sent.has("experience"));
        // asking for a matchmaker is acknowledged, then onboarding goes on
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_call).performClick();
        next = AppRun.nextStarted(1000);
        assertEquals(IntermediateScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AboutMobileVerifySection", next.getStringExtra("LastSection"));
    }

    @Test
    public void aSurveyThatCannotBeSentSaysSo() throws Exception {
        Account a = AppRun.signIn(backend, "isha@example.com");
        resumeAt(a, 0);
        Activity survey = AppRun.start(new Intent(app, com.milavia.jodi365.CreateNewProfile.survey_section.SurveyQuestionActivity.class));
        ((EditText) survey.findViewById(R.id.hear_from)).setText("A friend");
        // The API property is changed after the screen opened, to an address where nothing listens
        // on port 1, so the send fails to connect.
        System.setProperty("jodi.api.url", "http://localhost:1/");
        survey.findViewById(R.id.continue_button).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // On failure the screen only shows the error toast and stays open.
        assertFalse(survey.isFinishing());
    }
}
