// Replacement of the app's backend (a stand-in), for local runs and tests: the screening queue a
// completed profile enters (skipBulkShortlist marks the profile completed), its place in the
// queue (getScreeningSeq) and the screening fields of getAllNotificationUpdate (reference/api.md
// §1 J, N). A reviewer finishes a profile's screening with finish(account).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class ScreeningEndpoints {
    private final Store store;
    /** Completed profiles waiting for screening, in the order they completed. */
    private final List<Account> queue = new ArrayList<>();

    private ScreeningEndpoints(Store store) {
        this.store = store;
    }

    static ScreeningEndpoints register(final JodiBackend b) {
        final ScreeningEndpoints s = new ScreeningEndpoints(b.store());
        b.register("skipBulkShortlist", call -> {
            Account a = call.account;
            if (a.signupPending) {
                a.signupPending = false;
                a.section("flags").addProperty("showscreeningpage", true);
                s.queue.add(a);
            }
            return Reply.bool(true);
        });
        b.register("getScreeningSeq", call -> {
            int place = s.queue.indexOf(call.account);
            if (place < 0) return Reply.error(404, "not waiting for screening");
            JsonObject o = new JsonObject();
            o.addProperty("screeningSeq", place + 1);
            return Reply.json(o);
        });
        // getAllNotificationUpdate (BrowseEndpoints) reports the screening as done once flags.showscreeningpage
        // is off, which finish() sets.
        return s;
    }

    /** A reviewer's decision: the profile's screening is done and it leaves the queue. */
    public void finish(Account a) {
        synchronized (store) {
            queue.remove(a);
            a.screeningDone = true;
            a.section("flags").addProperty("showscreeningpage", false);
        }
    }
}
