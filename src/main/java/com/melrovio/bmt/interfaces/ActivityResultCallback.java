/*
 * Activity-result callback: success handling is required, while failure handling is optional and
 * does nothing by default.
 */
package com.melrovio.bmt.interfaces;

import android.content.Intent;

/**
 * description activity返回结果回调
 */
public abstract class ActivityResultCallback {
    public abstract void onSuccess(Intent intent);

    public void onFailure() {

    }
}
