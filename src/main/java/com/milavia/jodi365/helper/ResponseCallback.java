/*
 * Two callbacks: a done flag with a row position and action type, and a JSON object.
 */
package com.milavia.jodi365.helper;

import org.json.JSONObject;

public interface ResponseCallback {
    void actionTakenCallBack(boolean isDone, int position, int actionType);
    void callback(JSONObject jsonObject);
}
