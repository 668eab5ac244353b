package com.syrovik.androidsdk.net.services.images;

/**
 * Reactive counterpart of IImagesService with parsed models. No member is called.
 */
public interface IImageServiceRx {
}
