package com.syrovik.androidsdk.net.services.streams;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Asynchronous stream operations. Results arrive through the given Callback, and the returned Call
 * lets the caller cancel the request. For bind, parts maps part number to ETag.
 */
public interface IStreamsService {

    /*Create a new stream for the specified video.*/
    Call create(String tokenOrKey, Callback callback);

    /*Create stream and upload this stream at the same time*/
    Call create(String tokenOrKey, File videoFile, Map<String, String> argsMap, Callback streamUploadCallback);

    /*Upload an image to the stream.*/
    Call attachImage(String tokenOrKey, String streamkey, File imageFile, Callback attachimagecallback);

    /*Upload a video file to the stream.*/
    Call attachVideo(String tokenOrKey, String streamkey, File videoFile, Callback attachvideocallback);

    /*Get Stream details*/
    Call get(String tokenOrKey, String streamkey, Callback getStreamcallback);

    /*Confirm a completed upload, passing its parts and upload id*/
    Call bind(String tokenOrKey, String streamkey, Map<String, String> parts, String uploadId, Callback streamBindcallback);

    /*Retrieve information about a series of streams belonging to this video.*/
    Call index(String tokenOrKey, Map<String, String> map, Callback streamIndexcallback);

    /*Download the video of a stream.*/
    Call downloadVideo(String videoTokenOrKey, String streamTokenOrKey, Callback callback);

    /*Download image for stream*/
    Call downloadImage(String tokenOrKey, String streamToken, Callback callback);

    /*Delete a stream belonging to the specified video*/
    Call destroy(String tokenOrKey, String streamToken, Callback callback);
}
