/*
 * Callback that receives either a success flag or a Volley error.
 */
package com.milavia.jodi365.helper;

import com.android.volley.VolleyError;

public interface MyCallBackV2 {
    public void onResponse(boolean success);

    public void onErrorResponse(VolleyError volleyError);
}
