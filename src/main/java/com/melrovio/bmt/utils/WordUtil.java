package com.melrovio.bmt.utils;

import com.melrovio.bmt.app.App;

/**
 * Reads string resources through the application, for code that has no Context at hand.
 */
public class WordUtil {

    public static String getString(int res) {
        return App.sInstance.getString(res);
    }
}
