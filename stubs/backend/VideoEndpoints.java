// Replacement of the app's backend (a stand-in), for local runs and tests: the verification
// video's id as the video SDK hands it out (setvideoverificationid), its submission (addvideo)
// and its removal (deletevideo) (reference/api.md §1 I, §4.2).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class VideoEndpoints {
    /** The question the video step answers: submitting moves the profile past it. */
    static final int VIDEO_QUESTION = 42;

    private VideoEndpoints() {
    }

    static void register(final JodiBackend b) {
        b.register("setvideoverificationid", call -> {
            String id = call.str("verifyId");
            if (id == null || id.trim().isEmpty()) return Reply.error(400, "verifyId missing");
            Account a = call.account;
            a.videoid = id.trim();
            a.videoSubmitted = false;
            JsonObject video = new JsonObject();
            video.addProperty("videoid", a.videoid);
            video.add("declined", JsonNull.INSTANCE);
            a.videodata = new JsonArray();
            a.videodata.add(video);
            return Reply.bool(true);
        });
        b.register("addvideo", call -> {
            Account a = call.account;
            if (a.videoid == null) return Reply.error(400, "no video recorded");
            a.videoSubmitted = true;
            if (a.currentQuestionNumber < VIDEO_QUESTION) a.currentQuestionNumber = VIDEO_QUESTION;
            return Reply.bool(true);
        });
        b.register("deletevideo", call -> {
            Account a = call.account;
            a.videoid = null;
            a.videoSubmitted = false;
            a.videodata = new JsonArray();
            a.section("trustBadge").addProperty("videoverified", "false");
            return Reply.bool(true);
        });
    }
}
