package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement of the app's backend (a stand-in for local runs and tests): the FCM
 * registration id of each account, and the pushes the backend would send through FCM for events
 * (an interest, an acceptance, a chat message). FCM itself can't be reached here: the pushes are
 * kept per account, where a run can hand them to the app's push service.
 */
final class PushEndpoints {

    private PushEndpoints() {
    }

    static void register(JodiBackend b) {
        b.register("setnotificationid", call -> {
            String id = call.str("notificationid");
            if (id == null || id.trim().isEmpty()) {
                return Reply.error(400, "notificationid missing");
            }
            call.account.fcmToken = id.trim();
            return Reply.bool(true);
        });
    }

    /** The data payload of a push as the app's FCMPushNotificationService reads it. */
    static Map<String, String> push(Account to, String type, String title, String body, long fromUserid) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("title", title);
        data.put("body", body);
        data.put("userid", String.valueOf(fromUserid));
        data.put("timestamp", String.valueOf(System.currentTimeMillis()));
        synchronized (to.pushes) {
            to.pushes.add(data);
        }
        System.out.println("[backend] push to " + to.userid + " (" + (to.fcmToken == null ? "no device" : to.fcmToken) + "): " + data);
        return data;
    }

    static List<Map<String, String>> pushesTo(Account a) {
        synchronized (a.pushes) {
            return new ArrayList<>(a.pushes);
        }
    }
}
