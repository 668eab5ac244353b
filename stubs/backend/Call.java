// Replacement of the app's backend (a stand-in), for local runs and tests: one incoming request.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What a handler gets: the method, the leniently parsed query, the JSON body and the signed-in account (null on open calls without a token). */
public final class Call {
    public final String method;
    public final Map<String, String> query;
    public final JsonObject body;
    public final Account account;
    public final String token;

    Call(String method, Map<String, String> query, JsonObject body, Account account, String token) {
        this.method = method;
        this.query = query;
        this.body = body;
        this.account = account;
        this.token = token;
    }

    /** A body value as text, or null when absent or JSON null. */
    public String str(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A body value as digits only (numbers such as 91 or "+91" both give "91"), or null when absent. */
    public String digits(String key) {
        String s = str(key);
        if (s == null) return null;
        s = s.replaceAll("[^0-9]", "");
        return s.isEmpty() ? null : s;
    }

    /** A number from query or body text, -1 when absent or not a number. */
    static long number(String s) {
        if (s == null) return -1;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "[42,43]" or "42" → the ids. */
    static List<Long> ids(String s) {
        List<Long> ids = new ArrayList<>();
        if (s == null) return ids;
        for (String part : s.replace("[", "").replace("]", "").split(",")) {
            long id = number(part);
            if (id >= 0) ids.add(id);
        }
        return ids;
    }
}
