/*
 * Sends the video REST calls over OkHttp and drives a parted file upload. Simple calls build a URL
 * from the app token, attach query or form parameters and enqueue the request with the caller's
 * callback. A file upload chains asynchronous steps: create the video record, request one upload
 * URL per part, PUT the parts one after another while collecting their ETags, and in bind mode
 * post those ETags to confirm. Four public delegates hear of start, progress, completion and
 * failure alongside the callback. syrovik supplies the analytics manager and the auth tokens added
 * to download URLs.
 */
package com.syrovik.androidsdk.net.services.videos;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.syrovik.androidsdk.ISyrovik;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.net.ProgressPartsRequestBody;
import com.syrovik.androidsdk.net.ZUrlHelper;
import com.syrovik.androidsdk.net.callbacks.IProgressCallback;
import com.syrovik.androidsdk.net.callbacks.ProgressCallback;
import com.syrovik.androidsdk.net.exceptions.ResponseException;
import com.syrovik.androidsdk.net.models.DeviceInfo;
import com.syrovik.androidsdk.net.models.ZRecordingModelConverter;
import com.syrovik.androidsdk.net.models.common.MediaRequest;
import com.syrovik.androidsdk.net.models.common.UploadingMediaData;
import com.syrovik.androidsdk.net.models.videos.VideoModel;
import com.syrovik.androidsdk.net.models.videos.VideoWithUrlDataModel;
import com.syrovik.androidsdk.net.models.videos.VideoWithUrlsDataModel;
import com.syrovik.androidsdk.net.services.BaseService;
import com.syrovik.androidsdk.net.services.streams.IStreamsService;
import com.syrovik.androidsdk.net.services.streams.StreamsService;
import com.syrovik.androidsdk.utils.ValidationHelper;
import com.syrovik.androidsdk.xamarin.delegates.IVideoFileDelegate;
import com.syrovik.androidsdk.xamarin.delegates.IVideoFileErrorDelegate;
import com.syrovik.androidsdk.xamarin.delegates.IVideoTokenFileDelegate;
import com.syrovik.androidsdk.xamarin.delegates.IVideoTokenFileProgressDelegate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosService extends BaseService implements IVideosService {

    /**
     * Each delegate may stay null; every call site checks it before notifying, so a listener is
     * optional.
     */
    public IVideoTokenFileProgressDelegate uploadProgressChangedDelegate;

    public IVideoTokenFileDelegate uploadCompleteDelegate;

    public IVideoFileErrorDelegate uploadFailedDelegate;

    public IVideoFileDelegate uploadStartedDelegate;

    /**
     * Built with this service's own context, token, client and Gson.
     */
    private IStreamsService streamsService;

    protected ISyrovik syrovik;

    /**
     * syrovik is needed later for the upload-start analytics event and for download URL auth
     * tokens.
     */
    public VideosService(Context context, String appToken, OkHttpClient client, Gson gson, ISyrovik syrovik) {
        super(context, appToken, client, gson);
        streamsService = new StreamsService(context, appToken, client, gson);
        this.syrovik = syrovik;
    }

    public void setUploadStartedDelegate(IVideoFileDelegate uploadStartedDelegate) {
        this.uploadStartedDelegate = uploadStartedDelegate;
    }

    public void setUploadFailedDelegate(IVideoFileErrorDelegate uploadFailedDelegate) {
        this.uploadFailedDelegate = uploadFailedDelegate;
    }

    public void setUploadCompleteDelegate(IVideoTokenFileDelegate uploadCompleteDelegate) {
        this.uploadCompleteDelegate = uploadCompleteDelegate;
    }

    public void setUploadProgressChangedDelegate(IVideoTokenFileProgressDelegate uploadProgressChangedDelegate) {
        this.uploadProgressChangedDelegate = uploadProgressChangedDelegate;
    }

    @Override
    public Callable<String> getVideoUrl(String tokenOrKey) {
        // The URL is built when the Callable runs, so it carries the auth tokens syrovik holds at
        // that moment.
        return () -> {
            HttpUrl.Builder urlBuilder = ZUrlHelper.prepareDownloadVideoUrl(appToken, tokenOrKey);
            ZUrlHelper.appendAuthTokens(urlBuilder, syrovik);
            return urlBuilder.build().toString();
        };
    }

    /**
     * Built lazily like getVideoUrl, so the auth tokens come from syrovik when the Callable runs.
     */
    @Override
    public Callable<String> getImageUrl(String tokenOrKey) {
        return () -> {
            HttpUrl.Builder urlBuilder = ZUrlHelper.prepareDownloadImageUrl(appToken, tokenOrKey);
            ZUrlHelper.appendAuthTokens(urlBuilder, syrovik);
            return urlBuilder.build().toString();
        };
    }

    @Override
    public Call index(Map<String, String> args, Callback callback) {
        // Each argument becomes a trimmed query parameter; null or empty args send the bare list
        // URL, and a null value is sent as the text "null".
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareIndexVideosUrl(appToken);
        if (!ValidationHelper.isNullOrEmpty(args)) {
            for (String arg : args.keySet()) {
                urlBuilder.addQueryParameter(arg, String.valueOf(args.get(arg)).trim());
            }
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build();

        return enqueue(request, callback);
    }

    @Override
    public Call get(String tokenOrKey, Callback callback) {
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareActionOnVideoUrl(appToken, tokenOrKey);
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build();

        return enqueue(request, callback);
    }

    @Override
    public Call update(String tokenOrKey, Map<String, String> args, Callback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareActionOnVideoUrl(appToken, tokenOrKey);

        if (!ValidationHelper.isNullOrEmpty(args)) {
            for (String arg : args.keySet()) {
                formBuilder.add(arg, String.valueOf(args.get(arg)).trim());
            }
        }

        RequestBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(formBody)
                .build();

        return enqueue(request, callback);
    }

    @Override
    public Call update(VideoModel video, final Callback callback) {
        // The target URL is taken from the model's own token, and the body is the model converted
        // to JSON.
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareActionOnVideoUrl(appToken, video.getToken());

        String videoJson = ZRecordingModelConverter.toJson(video);

        RequestBody requestBody = RequestBody.create(JSON, videoJson);
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(requestBody)
                .build();

        return enqueue(request, callback);
    }

    @Override
    public Call update(String videoToken, String video, Callback callback) {
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareActionOnVideoUrl(appToken, videoToken);

        RequestBody requestBody = RequestBody.create(JSON, video);
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(requestBody)
                .build();

        return enqueue(request, callback);
    }

    @Override
    public Call destroy(String tokenOrKey, Callback callback) {
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareActionOnVideoUrl(appToken, tokenOrKey);

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .delete()
                .build();

        return enqueue(request, callback);
    }

    @Override
    public Call create(Map<String, String> args, Callback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareVideosUrl(appToken);
        Map<String, String> params = args != null ? args : new HashMap<>();
        // device_info is the DeviceInfo object as a Gson JSON string.
        params.put("device_info", gson.toJson(new DeviceInfo()));
        params.put("create_stream", String.valueOf(true));


        for (String arg : params.keySet()) {
            formBuilder.add(arg, String.valueOf(params.get(arg)).trim());
        }

        RequestBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(formBody)
                .build();

        return enqueue(request, callback);
    }

    @Override
    public Call create(final File file, Map<String, String> data, final Callback callback) {
        return create(file, data, false, callback);
    }

    @Override
    public Call createAndBind(File file, Map<String, String> data, Callback callback) {
        return create(file, data, true, callback);
    }

    @Override
    public Call continueUploading(File file, List<String> uris, String uploadId, int part, String videoToken, VideoModel videoModel, boolean createAndBind, Callback callback) {
        // Single-element arrays let the anonymous callback advance the part index between
        // responses. etagsByPart maps 1-based part numbers to ETags for the confirm step. The
        // ETags of parts sent before this call are not known here, so bind mode, whose confirm
        // lists every part, sends all parts again from the first.
        final int[] number = {createAndBind ? 0 : part};
        final Map<String, String> etagsByPart = new HashMap<>();
        return uploadPart(file, uris, number[0], videoToken, new ProgressCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (uploadFailedDelegate != null) {
                    uploadFailedDelegate.update(file.getName(), e);
                }
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    onFailure(call, new ResponseException(response.code(), response.message()));
                    Util.closeQuietly(response);
                    return;
                }
                Headers headers = response.headers();
                if (headers.names().contains("ETag")) {
                    String tag = headers.get("ETag");
                    // The quotes around the ETag are stripped: a header value of "abc" in quotes
                    // is stored as abc.
                    etagsByPart.put(String.valueOf(number[0] + 1), tag.substring(1, tag.length() - 1));
                }

                int part = ++number[0];
                if (part > 0 && part < uris.size()) {
                    // This response is not passed on, so it is closed here before the next part is
                    // sent.
                    Util.closeQuietly(response);
                    uploadPart(file, uris, number[0], videoToken, this);
                }

                if (number[0] == uris.size()) {
                    if (uploadCompleteDelegate != null) {
                        uploadCompleteDelegate.update(videoToken, file.getName());
                    }
                    if (createAndBind) {
                        // The last part's response is closed because confirm sends its own request
                        // and gives the callback that response instead.
                        Util.closeQuietly(response);
                        confirm(videoToken, videoModel.getOriginalStream().getToken(), etagsByPart, uploadId, callback);
                    } else {
                        // Without bind, the callback receives the last part's response and becomes
                        // responsible for closing it.
                        callback.onResponse(call, response);
                    }
                }
            }

            @Override
            public void onProgressUpdate(String videoToken, File file, long progress, long total) {
                // Only an IProgressCallback gets the MediaRequest, which carries the collected
                // ETags, upload id, URLs and current part index for resuming.
                if (callback instanceof IProgressCallback) {
                    ((IProgressCallback) callback).onProgressUpdate(
                            new MediaRequest(videoModel, progress, new UploadingMediaData(etagsByPart, uploadId, uris, number[0])), videoToken, file, progress, total);
                }
                if (uploadProgressChangedDelegate != null) {
                    uploadProgressChangedDelegate.update(videoToken, file.getName(), progress, total);
                }
            }
        });
    }

    /**
     * Runs the whole upload chain: notify start, create the video record, fetch the part URLs,
     * then hand off to continueUploading from part 0. A failure at any step goes to the failed
     * delegate and the callback.
     */
    private Call create(final File file, Map<String, String> data, boolean createAndBind, final Callback callback) {
        syrovik.analyticsManager().addUploadingStartEvent();
        if (uploadStartedDelegate != null) {
            uploadStartedDelegate.update(file.getName());
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareCreateVideoUrl(appToken);
        Map<String, String> params = data != null ? data : new HashMap<>();
        params.put("device_info", gson.toJson(new DeviceInfo()));
        params.put("create_stream", String.valueOf(true));

        for (String arg : params.keySet()) {
            formBuilder.add(arg, String.valueOf(params.get(arg)).trim());
        }

        RequestBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(formBody)
                .build();

        return enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                if (uploadFailedDelegate != null) {
                    uploadFailedDelegate.update(file.getName(), e);
                }
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is kept as a string and parsed
                        // twice, by org.json and by Gson.
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        List<Pair<String, String>> list = new ArrayList<>();
                        JSONObject fieldsObject = jsonObject.getJSONObject("url_data").getJSONObject("fields");
                        for (Iterator<String> iterator = fieldsObject.keys(); iterator.hasNext(); ) {
                            String key = iterator.next();
                            Pair<String, String> pair = new Pair<>(key, (String) fieldsObject.get(key));
                            list.add(pair);
                        }
                        JsonParser parser = new JsonParser();
                        JsonElement jsonTree = parser.parse(body);
                        VideoWithUrlDataModel model = gson.fromJson(jsonTree, VideoWithUrlDataModel.class);
                        // Both tokens are needed for the part-URL request, and the video model is
                        // passed on for progress reports and the confirm step.
                        String videoToken = model.getVideo().getToken();
                        String streamToken = model.getVideo().getOriginalStream().getToken();
                        int size = (int) file.length();
                        byte[] bytes = new byte[size];
                        // Integer division floors the count, so the remainder rides in the last
                        // part: a file of 2.5 times MAX_SUB_SIZE gives 2 parts, and anything under
                        // MAX_SUB_SIZE is raised to 1.
                        int parts = size / ProgressPartsRequestBody.MAX_SUB_SIZE;
                        if (parts == 0) parts = 1;
                        getUrls(videoToken, streamToken, parts, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (uploadFailedDelegate != null) {
                                    uploadFailedDelegate.update(file.getName(), e);
                                }
                                callback.onFailure(call, e);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    String body = response.body().string();
                                    JsonElement jsonTree = new JsonParser().parse(body);
                                    VideoWithUrlsDataModel urlsModel = gson.fromJson(jsonTree, VideoWithUrlsDataModel.class);
                                    // The URL map's values become the list whose positions are the
                                    // part indices.
                                    ArrayList<String> uris = new ArrayList<>(urlsModel.getUrlData().getUrl().values());
                                    String uploadId = urlsModel.getUrlData().getUploadId();
                                    continueUploading(file, uris, uploadId, 0, videoToken, model.getVideo(), createAndBind, callback);
                                } else {
                                    onFailure(call, new ResponseException(response.code(), response.message()));
                                    Util.closeQuietly(response);
                                }
                            }
                        });
                    } else {
                        onFailure(call, new ResponseException(response.code(), response.message()));
                    }
                } catch (java.io.IOException | JSONException e) {
                    ZLog.e(e.toString());
                    if (uploadFailedDelegate != null) {
                        uploadFailedDelegate.update(file.getName(), e);
                    }
                    // Callback.onFailure accepts only IOException, so a JSONException is wrapped
                    // in one.
                    callback.onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    // Closing here is fine once the body string has been read, because the
                    // part-URL request runs on its own response.
                    Util.closeQuietly(response);
                }
            }

        });
    }

    private Call getUrls(String videoTokenOrKey, String streamTokenOrKey, final int parts, Callback callback) {
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareCreateVideoPartsUrls(appToken, videoTokenOrKey, streamTokenOrKey);
        // The parts count goes in the query so the server returns that many upload URLs.
        Request request = new Request.Builder()
                .url(urlBuilder.addQueryParameter("parts", String.valueOf(parts)).build())
                .get()
                .build();

        return enqueue(request, callback);
    }

    private Call uploadPart(final File file, List<String> uris, int part, String videoToken, Callback callback) {
        ProgressCallback progressCallback = callback instanceof ProgressCallback ? (ProgressCallback) callback : null;
        ProgressPartsRequestBody partBody = null;
        try (InputStream inputStream = new FileInputStream(file)) {
            // Part n covers bytes from n times MAX_SUB_SIZE up to the next multiple. The last
            // index, or a range that passes the file end, runs to the end of the file. With a size
            // of 2.5 units, part 0 reads bytes 0 to 1 unit and part 1, the last, reads from 1 unit
            // to 2.5.
            int start = part * ProgressPartsRequestBody.MAX_SUB_SIZE;
            int end = (part + 1) * ProgressPartsRequestBody.MAX_SUB_SIZE;
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            // The file is sent in 5 MB parts; the last part takes the remainder.
            inputStream.skip(start);
            if (part == uris.size() - 1 || end > size) {
                bytes = new byte[size - start];
                inputStream.read(bytes, 0, size - start);
            } else {
                bytes = new byte[end - start];
                inputStream.read(bytes, 0, end - start);
            }
            partBody = new ProgressPartsRequestBody(bytes, MediaType.parse("application/octet-stream"), videoToken, file, progressCallback);

        } catch (java.io.IOException e) {
            e.printStackTrace();
            // Reported on a call that is never sent, so callers still get a call to check and keep.
            Call call = client.newCall(new Request.Builder().url(uris.get(part)).build());
            callback.onFailure(call, e);
            return call;
        }
        // Each part is PUT as raw octet-stream to its own URL, wrapped so the progress callback
        // hears of bytes as they are written.
        return enqueue(new Request.Builder().url(uris.get(part)).put(partBody).build(), callback);
    }

    /**
     * Posts the collected ETags to confirm the parted upload. etagsByPart {"1":"a","2":"b"}
     * becomes parts=[{"ETag":"a","PartNumber":"1"},{"ETag":"b","PartNumber":"2"}] beside the
     * uploadId form field.
     */
    private Call confirm(String videoTokenOrKey, String streamTokenOrKey, Map<String, String> etagsByPart, String uploadId, Callback callback) {
        HttpUrl.Builder urlBuilder = ZUrlHelper.prepareConfirmVideoUrl(appToken, videoTokenOrKey, streamTokenOrKey);
        JSONArray array = new JSONArray();
        JSONObject object;

        try {
            if (!ValidationHelper.isNullOrEmpty(etagsByPart)) {
                for (String arg : etagsByPart.keySet()) {
                    object = new JSONObject();
                    object.put("ETag", etagsByPart.get(arg).trim());
                    object.put("PartNumber", arg);
                    array.put(object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("parts", String.valueOf(array).trim());
        formBuilder.add("uploadId", uploadId.trim());

        RequestBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(formBody)
                .build();

        return enqueue(request, callback);
    }
}
