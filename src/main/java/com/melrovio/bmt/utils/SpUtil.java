package com.melrovio.bmt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovio.bmt.app.App;

/**
 * Singleton over the app's SharedPreferences file. A key never stored reads as "".
 */
public class SpUtil {
    private static final String SP_NAME = "SharedPreferences";
    private static SpUtil sInstance;

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Taken from App.sInstance on every use, so it always belongs to the running application.
     */
    private SharedPreferences getSp() {
        return App.sInstance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setStringValue(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return getSp().getString(key, "");
    }
}
