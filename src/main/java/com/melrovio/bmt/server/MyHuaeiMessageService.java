/*
 * HMS push service subclass that adds nothing to HmsMessageService's inherited behaviour.
 */
package com.melrovio.bmt.server;

import com.huawei.hms.push.HmsMessageService;

public class MyHuaeiMessageService extends HmsMessageService {
    public MyHuaeiMessageService() {
    }
}
