package com.syrovik.androidsdk.net.models.audios;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Where a new upload goes: the form fields the storage host expects.
 */
public class UrlData implements Serializable {
    @SerializedName("fields")
    private Map<String, String> fields;

    public Map<String, String> getFields() {
        return fields;
    }
}
