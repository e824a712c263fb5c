/*
 * Holds server addresses: the HTTP base read from CommonAppConfig.HOST, a websocket URL, and RTMP
 * push and play stream URLs.
 */
package com.melrovio.bmt.https;

import com.melrovio.bmt.app.CommonAppConfig;

public class URLConstant {

    public static String BASE_URL = CommonAppConfig.HOST;

    /*ws连接*/
    public final static String ws = "ws://203.0.113.16:8080/websocket/websocket/";

    public static String PUSH_LIVE_URL = "rtmp://192.168.1.183:1935/rtmplive/222";
    public static String PLAY_LIVE_URL = "rtmp://live.example/live/test2";
}
