package com.syrovik.androidsdk.net.services.auth;

/**
 * Reactive counterpart of IAuthService. No member is called.
 */
public interface IAuthServiceRx {
}
