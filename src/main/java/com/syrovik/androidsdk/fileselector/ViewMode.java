package com.syrovik.androidsdk.fileselector;

/**
 * How the file selector lays out folders and files.
 */
public enum ViewMode {
    GRID, LIST
}
