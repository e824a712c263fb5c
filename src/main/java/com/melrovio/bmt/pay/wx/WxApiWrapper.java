package com.melrovio.bmt.pay.wx;

import com.melrovio.bmt.app.App;
import com.melrovio.bmt.app.CommonAppConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the WeChat app id from the manifest (CommonAppConfig) and the IWXAPI of the WeChat SDK,
 * registered with that id, that the payment screens send their pay requests through.
 */
public class WxApiWrapper {
    private static WxApiWrapper sInstance;
    private final String appID;
    private final IWXAPI wxApi;

    private WxApiWrapper() {
        appID = CommonAppConfig.getWXAppId();
        wxApi = WXAPIFactory.createWXAPI(App.sInstance, appID);
        wxApi.registerApp(appID);
    }

    public static synchronized WxApiWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new WxApiWrapper();
        }
        return sInstance;
    }

    public String getAppID() {
        return appID;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
