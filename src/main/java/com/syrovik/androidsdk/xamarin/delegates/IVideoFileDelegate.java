/*
 * Callback that receives a single file name.
 */
package com.syrovik.androidsdk.xamarin.delegates;

public interface IVideoFileDelegate {
    void update(String fileName);
}
