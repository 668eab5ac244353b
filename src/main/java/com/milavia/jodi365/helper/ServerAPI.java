/*
 * Every request kind builds a Volley request whose getHeaders adds the token through headers(),
 * then hands it to send(), which sets a 30-second timeout with no retry and queues it on
 * AppController's queue. StringRequest and JsonObjectRequest can first show a blocking
 * ProgressDialog and return it. Their success listeners and the shared errorListener dismiss that
 * dialog before calling the callback. Each request kind calls only its matching onSuccess, or
 * onError. JsonArrayRequest and noAuthenticationRequest never show a dialog.
 */
package com.milavia.jodi365.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.milavia.jodi365.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * All backend calls go through here: Volley requests that carry the session token in the
 * "authorization" header. The answer goes to the callback's onSuccess for the request's kind,
 * and any failure, with its network response, to onError.
 */
public final class ServerAPI {

    private static final String TAG = "ServerAPI";
    private static final int TIMEOUT_MS = 30000;

    private ServerAPI() {
    }

    /**
     * Callers implement all four methods even though any one request uses only one onSuccess and
     * onError.
     */
    public interface VolleyCallback {
        void onSuccess(String result) throws JSONException;

        void onSuccess(JSONObject result);

        void onSuccess(JSONArray result);

        void onError(VolleyError error);
    }

    public static ProgressDialog StringRequest(Context ctx, int method, String url, JSONObject body, String token, boolean showProgress, VolleyCallback cb) {
        // The JSON body is sent as its text; a null body stays null, so nothing is sent.
        return StringRequest(ctx, method, url, body == null ? null : body.toString(), token, showProgress, cb);
    }

    public static ProgressDialog StringRequest(Context ctx, int method, String url, final String body, final String token, boolean showProgress, final VolleyCallback cb) {
        final ProgressDialog pd = showProgress(ctx, showProgress);
        Log.d(TAG, method + " " + url);
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(pd);
                try {
                    // A JSONException thrown while the callback parses the text is passed on to
                    // onError as a ParseError.
                    cb.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cb.onError(new ParseError(e));
                }
            }
        }, errorListener(pd, cb)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers(token);
            }

            @Override
            public String getBodyContentType() {
                // Declared even when there is no body.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The backend answers text in UTF-8 even when it names no charset.
                String text = new String(response.data, StandardCharsets.UTF_8);
                // Cache headers are parsed so Volley's cache follows the server's rules for these
                // answers.
                return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        send(request);
        return pd;
    }

    public static void JsonObjectRequest(Context ctx, int method, JSONObject body, String url, String token, VolleyCallback cb) {
        // The no-dialog shortcut; the dialog would be null anyway, so nothing is returned.
        JsonObjectRequest(ctx, method, body, url, token, false, cb);
    }

    public static ProgressDialog JsonObjectRequest(Context ctx, int method, JSONObject body, String url, final String token, boolean showProgress, final VolleyCallback cb) {
        final ProgressDialog pd = showProgress(ctx, showProgress);
        Log.d(TAG, method + " " + url);
        // A reply that is not a JSON object fails inside Volley and reaches onError as a
        // ParseError.
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismiss(pd);
                cb.onSuccess(response);
            }
        }, errorListener(pd, cb)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers(token);
            }
        };
        send(request);
        return pd;
    }

    public static void JsonArrayRequest(Context ctx, String url, final String token, final VolleyCallback cb) {
        // Logged in the same "method url" form as the others; 0 is Volley's value for GET.
        Log.d(TAG, "0 " + url);
        // GET with no body; the reply must be a JSON array, or onError gets a ParseError.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                cb.onSuccess(response);
            }
        }, errorListener(null, cb)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers(token);
            }
        };
        send(request);
    }

    /**
     * A GET without the session, for probing public URLs (for example whether an image exists).
     */
    public static void noAuthenticationRequest(String url, final VolleyCallback cb) {
        // No getHeaders override, so no authorization header is sent.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    cb.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cb.onError(new ParseError(e));
                }
            }
        }, errorListener(null, cb));
        send(request);
    }

    /**
     * Fire-and-forget record of a click on a plan or offer.
     */
    public static class ClickCapturePlans {
        /**
         * Takes no callback: the result is only logged, and failures never reach the caller.
         */
        public static void clickCapturePlans(Context ctx, int method, String url, JSONObject body, final String token) {
            JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, "click captured " + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "click capture failed " + error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return headers(token);
                }

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Any 2xx answer counts, whatever its body.
                    try {
                        // A null cache entry keeps these answers out of Volley's cache; an empty
                        // or non-JSON body becomes an empty object, so the success listener still
                        // runs.
                        return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)), null);
                    } catch (JSONException e) {
                        return Response.success(new JSONObject(), null);
                    }
                }
            };
            send(request);
        }
    }

    private static Map<String, String> headers(String token) {
        Map<String, String> headers = new HashMap<>();
        // A null or empty token adds no header, and the request goes out without a session.
        if (token != null && !token.isEmpty()) {
            // The token is sent as it is, with no scheme prefix.
            headers.put("authorization", token);
        }
        return headers;
    }

    private static Response.ErrorListener errorListener(final ProgressDialog pd, final VolleyCallback cb) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is gone before the callback runs, whatever the callback does next.
                dismiss(pd);
                // networkResponse is null when no HTTP answer came back (timeout or no
                // connection), so only the error itself can be logged.
                if (error.networkResponse != null) {
                    Log.d(TAG, "error " + error.networkResponse.statusCode);
                } else {
                    Log.d(TAG, "error " + error);
                }
                cb.onError(error);
            }
        };
    }

    private static void send(Request<?> request) {
        // With zero retries a timeout goes straight to onError after 30 s, and no request is ever
        // sent twice; the backoff multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    private static ProgressDialog showProgress(Context ctx, boolean show) {
        // A dialog needs an activity window; with the application context none is shown.
        if (!show || !(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            // Callers get null here; dismiss accepts null, so the listeners need no check.
            return null;
        }
        ProgressDialog pd = new ProgressDialog(ctx);
        pd.setMessage("Please wait...");
        // Not cancelable: only the request's own listeners close it.
        pd.setCancelable(false);
        pd.show();
        return pd;
    }

    private static void dismiss(ProgressDialog pd) {
        // The check skips dialogs already closed; the catch covers a dialog whose window left with
        // its activity.
        if (pd != null && pd.isShowing()) {
            try {
                pd.dismiss();
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "dialog already gone");
            }
        }
    }
}
