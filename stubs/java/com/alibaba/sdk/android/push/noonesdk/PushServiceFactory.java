/*
 * Stand-in for the cloud push SDK's PushServiceFactory (the push service can't be had here): init
 * gives this installation a device id, kept in the app's preferences, that getDeviceId answers.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String deviceId = sp.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", deviceId).apply();
        }
        SERVICE.deviceId = deviceId;
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    /** The push service: answers the device id that init gave, or null before init. */
    public static class CloudPushService {
        private String deviceId;

        public String getDeviceId() {
            return deviceId;
        }
    }
}
