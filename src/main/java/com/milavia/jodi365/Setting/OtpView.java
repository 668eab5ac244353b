package com.milavia.jodi365.Setting;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a one-time code of six digits. When the user has typed the sixth digit the listener
 * gets the code; a code put in with setOTP (read from an SMS) is left to the caller to submit.
 */
public class OtpView extends AppCompatEditText {

    private static final int OTP_LENGTH = 6;

    private OtpListener listener;
    private boolean settingOtp = false;

    public OtpView(Context context) {
        super(context);
        init();
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingOtp && listener != null && s.length() == OTP_LENGTH) {
                    listener.onOtpEntered(s.toString());
                }
            }
        });
    }

    public String getOTP() {
        return getText() == null ? "" : getText().toString();
    }

    public void setOTP(String otp) {
        settingOtp = true;
        setText(otp);
        settingOtp = false;
        setSelection(getText() == null ? 0 : getText().length());
    }

    public void setListener(OtpListener listener) {
        this.listener = listener;
    }
}
