/*
 * Declares one callback method taking a token, a file name and two byte counts.
 */
package com.syrovik.androidsdk.xamarin.delegates;

public interface IVideoTokenFileProgressDelegate {
    void update(String token, String fileName, long bytesWritten, long totalBytes);
}
