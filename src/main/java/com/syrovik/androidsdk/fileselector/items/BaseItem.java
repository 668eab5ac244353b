package com.syrovik.androidsdk.fileselector.items;

import java.io.File;
import java.io.Serializable;

/**
 * A file or folder in the file selector, with what its sort orders read.
 */
public abstract class BaseItem implements Serializable {
    protected final File file;

    protected BaseItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public abstract long getLastModified();

    public abstract long getSize();
}
