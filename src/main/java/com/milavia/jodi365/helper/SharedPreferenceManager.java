/*
 * Process-wide wrapper around one private SharedPreferences file that stores and reads int values
 * by key.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {
    private static final String PREF_NAME = "JodiSharedPreference";
    private SharedPreferences sharedPreference;
    private static SharedPreferenceManager instance;

    private SharedPreferenceManager(Context mContext){
        sharedPreference = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first callers cannot create two instances; the Context from the
     * first call is the one kept, and later ones are ignored.
     */
    public static synchronized SharedPreferenceManager getInstance(Context context){
        if(instance == null){
            instance = new SharedPreferenceManager(context);
        }
        return instance;
    }

    public void saveData(String key, int value){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(key, value);
        // apply writes to disk in the background, so the value can be read at once but may not be
        // persisted yet.
        editor.apply();
    }



    public int getData(String key, int defaultValue){
        return sharedPreference.getInt(key, defaultValue);
    }
}
