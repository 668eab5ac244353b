/*
 * Callback for a file name paired with the exception it hit.
 */
package com.syrovik.androidsdk.xamarin.delegates;

public interface IVideoFileErrorDelegate {
    void update(String fileName, Exception e);
}
