/*
 * Progress callback giving the amount done, the total, and whether transfer has finished.
 */
package com.melrovio.bmt.upload;

/**
 * 进度监听
 */
public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
