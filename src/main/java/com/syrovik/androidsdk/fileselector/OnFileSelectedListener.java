/*
 * Callback for a single FileItem the user has chosen.
 */
package com.syrovik.androidsdk.fileselector;

import com.syrovik.androidsdk.fileselector.items.FileItem;

public interface OnFileSelectedListener {
    void onFileSelected(FileItem item);
}
