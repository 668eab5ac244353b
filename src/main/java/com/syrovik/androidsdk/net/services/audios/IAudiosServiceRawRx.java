package com.syrovik.androidsdk.net.services.audios;

/**
 * Raw (unparsed JSON) counterpart of IAudiosService. No member is called.
 */
public interface IAudiosServiceRawRx {
}
