package com.syrovik.androidsdk.net.models.analitics;

import com.syrovik.androidsdk.net.models.BaseApiModel;

/**
 * The media part of an analytics event (sent as "media").
 */
public class MediaModel extends BaseApiModel {
    public MediaModel() {
    }
}
