package com.milavia.jodi365.helper;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Checks on the text of input fields.
 */
public class ValidationCheck {

    // the e-mail pattern the sign-up and forgot-password screens use
    private static final String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z.]+";

    /**
     * True when the field holds one e-mail address (surrounding spaces ignored).
     */
    public static boolean isEmail(EditText field) {
        String email = field.getText().toString().trim();
        return !TextUtils.isEmpty(email) && email.matches(EMAIL_PATTERN);
    }
}
