package com.milavia.jodi365.Setting;

/**
 * Told by OtpView when the user has typed a complete code.
 */
public interface OtpListener {
    void onOtpEntered(String otp);
}
