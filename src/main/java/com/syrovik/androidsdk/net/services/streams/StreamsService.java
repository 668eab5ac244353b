/*
 * Issues the stream HTTP calls through OkHttp. Each method asks ZUrlHelper for a URL built from
 * the application token and the given video and stream identifiers, attaches a body where the
 * endpoint needs one, and hands the request to the inherited enqueue, returning its Call. File
 * uploads go out as multipart forms whose file part is a ProgressRequestBody, and progress reaches
 * the caller only when the supplied Callback is also a ProgressCallback. The create-with-file and
 * attachVideo uploads wrap the caller's callback, so a successful response is recorded as an
 * upload-end analytics event before it is forwarded.
 */
package com.syrovik.androidsdk.net.services.streams;

import android.content.Context;

import com.google.gson.Gson;
import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.net.ProgressRequestBody;
import com.syrovik.androidsdk.net.ZUrlHelper;
import com.syrovik.androidsdk.net.callbacks.ProgressCallback;
import com.syrovik.androidsdk.net.services.BaseService;
import com.syrovik.androidsdk.utils.ValidationHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamsService extends BaseService implements IStreamsService {

    /**
     * Context, token, client and Gson are all handed to BaseService; this class declares no fields
     * of its own.
     */
    public StreamsService(Context context, String token, OkHttpClient okHttpClient, Gson gson) {
        super(context, token, okHttpClient, gson);
    }

    @Override
    public Call create(String tokenOrKey, final Callback streamcallback) {
        // An empty form still gives the POST a request body, which OkHttp requires for POST; the
        // stream is created from the URL alone.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        Request.Builder request = new Request.Builder()
                .url(ZUrlHelper.prepareCreateStreamUrl(appToken, tokenOrKey).build())
                .post(formBodyBuilder.build());
        return enqueue(request.build(), streamcallback);
    }

    @Override
    public Call create(String tokenOrKey, File videoFile, Map<String, String> argsMap, final Callback streamUploadCallback) {
        final MultipartBody.Builder multipartBodyBuilder =
                new MultipartBody.Builder().setType(MultipartBody.FORM);
        final HttpUrl.Builder urlBuilder = ZUrlHelper.prepareCreateStreamUrl(appToken, tokenOrKey);
        // Null when the caller did not pass a ProgressCallback, in which case the request body is
        // built with no progress listener.
        ProgressCallback progressCallback = streamUploadCallback instanceof ProgressCallback
                ? (ProgressCallback) streamUploadCallback : null;
        multipartBodyBuilder.addFormDataPart("file", videoFile.getName(),
                new ProgressRequestBody(tokenOrKey, videoFile, progressCallback));
        // Each extra argument becomes its own form field with its value trimmed; String.valueOf
        // turns a null value into the text "null". For example, {"title": " Demo "} adds a field
        // title with the value Demo.
        if (!ValidationHelper.isNullOrEmpty(argsMap)) {
            for (String key : argsMap.keySet()) {
                multipartBodyBuilder.addFormDataPart(key, String.valueOf(argsMap.get(key)).trim());
            }
        }
        Request.Builder request = new Request.Builder()
                .url(urlBuilder.build())
                .post(multipartBodyBuilder.build());
        // The caller's callback is wrapped rather than passed directly, so a successful upload can
        // be logged to analytics first; failures and all responses, successful or not, are still
        // forwarded unchanged.
        return enqueue(request.build(), new ProgressCallback() {
            @Override
            public void onProgressUpdate(String keyOrToken, File file, long currentBytes, long totalBytes) {
                super.onProgressUpdate(keyOrToken, file, currentBytes, totalBytes);
                if (streamUploadCallback instanceof ProgressCallback) {
                    ((ProgressCallback) streamUploadCallback).onProgressUpdate(keyOrToken, file, currentBytes, totalBytes);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                streamUploadCallback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Only successful responses count as a finished upload, and the event is
                    // recorded before the caller sees the response.
                    Syrovik.getInstance(StreamsService.this.context).analyticsManager().addUploadingEndEvent();
                }
                streamUploadCallback.onResponse(call, response);
            }
        });
    }

    @Override
    public Call attachImage(String videoTokenOrKey, String streamkey, File imageFile, Callback attachimagecallback) {
        final MultipartBody.Builder multipartBodyBuilder =
                new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Same progress rule as create; unlike attachVideo, this image upload passes the caller's
        // callback straight to enqueue, so no upload-end analytics event is recorded.
        ProgressCallback progressCallback = attachimagecallback instanceof ProgressCallback
                ? (ProgressCallback) attachimagecallback : null;
        multipartBodyBuilder.addFormDataPart("file", imageFile.getName(),
                new ProgressRequestBody(videoTokenOrKey, imageFile, progressCallback));
        Request.Builder request = new Request.Builder()
                .url(ZUrlHelper.prepareImageAttachStreamUrl(appToken, videoTokenOrKey, streamkey)
                        .build())
                .post(multipartBodyBuilder.build());
        return enqueue(request.build(), attachimagecallback);
    }

    @Override
    public Call attachVideo(String videoTokenOrKey, String streamkey,
                            File videoFile, final Callback attachvideocallback) {
        final MultipartBody.Builder multipartBodyBuilder =
                new MultipartBody.Builder().setType(MultipartBody.FORM);
        ProgressCallback progressCallback = attachvideocallback instanceof ProgressCallback
                ? (ProgressCallback) attachvideocallback : null;
        multipartBodyBuilder.addFormDataPart("file", videoFile.getName(),
                new ProgressRequestBody(videoTokenOrKey, videoFile, progressCallback));
        Request.Builder request = new Request.Builder()
                .url(ZUrlHelper.prepareVideoAttachStreamUrl(appToken, videoTokenOrKey, streamkey)
                        .build())
                .post(multipartBodyBuilder.build());
        // Wrapped as in the file-upload create, so a successful video attach records the
        // upload-end analytics event before the caller's callback runs.
        return enqueue(request.build(), new ProgressCallback() {
            @Override
            public void onProgressUpdate(String keyOrToken, File file, long currentBytes, long totalBytes) {
                super.onProgressUpdate(keyOrToken, file, currentBytes, totalBytes);
                if (attachvideocallback instanceof ProgressCallback) {
                    ((ProgressCallback) attachvideocallback).onProgressUpdate(keyOrToken, file, currentBytes, totalBytes);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                attachvideocallback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Syrovik.getInstance(StreamsService.this.context).analyticsManager().addUploadingEndEvent();
                }
                attachvideocallback.onResponse(call, response);
            }
        });

    }

    @Override
    public Call get(String tokenOrKey, String streamkey, Callback getStreamcallback) {
        // Uses the same stream URL as destroy; only the HTTP method differs, GET here and DELETE
        // there.
        final Request.Builder request = new Request.Builder()
                .url(ZUrlHelper.prepareActionOnStreamUrl(appToken, tokenOrKey, streamkey)
                        .build())
                .get();
        return enqueue(request.build(), getStreamcallback);
    }

    @Override
    public Call bind(String tokenOrKey, String streamkey, Map<String, String> parts, String uploadId, Callback streamBindcallback) {
        // Delegates to confirm, which builds the whole body.
        return confirm(tokenOrKey, streamkey, parts, uploadId, streamBindcallback);
    }

    /**
     * Posts the upload confirmation as a form. The parts become a JSON array in a field named
     * parts, and uploadId is its own field. Each is sent only when non-empty, so with neither the
     * POST carries an empty form.
     */
    private Call confirm(final String confirmTokenOrKey, String confirmStreamkey,
                         Map<String, String> parts, String uploadId, Callback confirmCallback) {
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareConfirmVideoUrl(appToken, confirmTokenOrKey, confirmStreamkey);
        final FormBody.Builder formBodyBuilder = new FormBody.Builder();
        JSONArray confirmParts = new JSONArray();
        try {
            if (!ValidationHelper.isNullOrEmpty(parts)) {
                // Each map key is the part number and its value the ETag. For {"1": "abc "}, the
                // array holds one object with ETag abc and PartNumber "1"; the number stays a
                // string, and array order follows the map's iteration order.
                for (String part : parts.keySet()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ETag", parts.get(part).trim());
                    jsonObject.put("PartNumber", part);
                    confirmParts.put(jsonObject);
                }
                formBodyBuilder.add("parts", String.valueOf(confirmParts).trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!ValidationHelper.isNullOrEmpty(uploadId)) {
            formBodyBuilder.add("uploadId", uploadId.trim());
        }
        Request.Builder request = new Request.Builder()
                .url(urlBuilder.build())
                .post(formBodyBuilder.build());
        return enqueue(request.build(), confirmCallback);
    }

    @Override
    public Call index(String videoTokenOrKey, Map<String, String> argsMap, Callback streamIndexcallback) {
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareIndexStreamUrl(appToken, videoTokenOrKey);
        // Listing filters are appended as query parameters with trimmed values, so {"limit": "
        // 10"} adds limit=10 to the index URL.
        if (!ValidationHelper.isNullOrEmpty(argsMap)) {
            for (String key : argsMap.keySet()) {
                urlBuilder.addQueryParameter(key, String.valueOf(argsMap.get(key)).trim());
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).get();
        return enqueue(request.build(), streamIndexcallback);
    }

    @Override
    public Call downloadVideo(String videoTokenOrKey, String streamTokenOrKey, Callback callback) {
        HttpUrl.Builder urlBuilder =
                ZUrlHelper.prepareDownloadVideoFromStreamUrl(appToken, videoTokenOrKey, streamTokenOrKey);
        // The download body is not read here; the callback receives the raw response and must
        // handle and close it.
        return enqueue(new Request.Builder().url(urlBuilder.build()).get().build(), callback);
    }

    @Override
    public Call downloadImage(String videoTokenOrKey, String streamToken, Callback callback) {
        HttpUrl.Builder urlBuilder =
                ZUrlHelper.prepareDownloadImageFromStreamUrl(appToken, videoTokenOrKey, streamToken);
        return enqueue(new Request.Builder().url(urlBuilder.build()).get().build(), callback);
    }

    @Override
    public Call destroy(String videoTokenOrKey, String streamToken, Callback callback) {
        Request.Builder request = new Request.Builder()
                .url(ZUrlHelper.prepareActionOnStreamUrl(appToken, videoTokenOrKey, streamToken)
                        .build())
                .delete();
        return enqueue(request.build(), callback);
    }
}
