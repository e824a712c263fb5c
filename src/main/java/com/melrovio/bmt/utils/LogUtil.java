package com.melrovio.bmt.utils;

import android.util.Log;

/**
 * Error-level logging; the one-argument form logs under a shared tag.
 */
public class LogUtil {
    private static final String TAG = "BMT";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
