/*
 * Stand-in for the phone maker's push SDK base service (the push service can't be had here): a
 * plain Service that receives nothing.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
