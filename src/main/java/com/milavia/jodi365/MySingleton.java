package com.milavia.jodi365;

import android.content.Context;

import com.android.volley.Request;

/**
 * The request queue of the list screens: the application's one Volley queue.
 */
public class MySingleton {

    private static MySingleton mInstance;

    private MySingleton() {
    }

    public static synchronized MySingleton getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new MySingleton();
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        AppController.getInstance().addToRequestQueue(req);
    }
}
