/*
 * Callback for a video token together with a file name.
 */
package com.syrovik.androidsdk.xamarin.delegates;

public interface IVideoTokenFileDelegate {
    void update(String videoToken, String fileName);
}
