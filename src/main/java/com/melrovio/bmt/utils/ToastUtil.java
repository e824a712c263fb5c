package com.melrovio.bmt.utils;

import android.widget.Toast;

import com.melrovio.bmt.app.App;

/**
 * Short toasts on the application context, so they outlive the screen that shows them.
 */
public class ToastUtil {

    public static void show(String s) {
        Toast.makeText(App.sInstance, s, Toast.LENGTH_SHORT).show();
    }

    public static void show(int res) {
        show(WordUtil.getString(res));
    }
}
