/*
 * Single-method hook for cancelling work when a progress indicator is cancelled.
 */
package com.melrovio.bmt.https;

/**
 * 进度条取消时的回调
 */

public interface ProgressCancel {
    void onCancelProgress();
}
