package com.melrovio.bmt.app;

import android.app.Application;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * The Application. sInstance is set first, since CommonAppConfig reads it when it loads; then the
 * push service is started, whose device id login and register send.
 */
public class App extends Application {
    public static App sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        PushServiceFactory.init(this);
    }
}
