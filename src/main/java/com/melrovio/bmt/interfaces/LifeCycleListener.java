/*
 * Listener contract with one callback for each activity lifecycle stage, from creation through
 * destruction.
 */
package com.melrovio.bmt.interfaces;

/**
 * description activity生命周期监听
 */
public interface LifeCycleListener {
    void onCreate();

    void onStart();

    void onResume();

    void onReStart();

    void onPause();

    void onStop();

    void onDestroy();
}
