// Replacement of the app's backend (a stand-in), for local runs and tests: one response.
package backend;

import com.google.gson.JsonElement;

/** A status and a body: bare true/false text for the app's String endpoints, JSON for the others. */
public final class Reply {
    public final int status;
    public final String body;
    public final String contentType;

    private Reply(int status, String body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    /** Bare `true`/`false`: no quotes, no newline. */
    public static Reply bool(boolean value) {
        return new Reply(200, Boolean.toString(value), "text/plain; charset=utf-8");
    }

    /** A JSON object or array; toString() keeps JSON nulls, which the app's parser expects as keys. */
    public static Reply json(JsonElement value) {
        return new Reply(200, value.toString(), "application/json; charset=utf-8");
    }

    /** An error status with a short message. */
    public static Reply error(int status, String message) {
        return new Reply(status, message, "text/plain; charset=utf-8");
    }
}
