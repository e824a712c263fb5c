/*
 * Callback pair a payment flow calls when it ends in success or failure.
 */
package com.melrovio.bmt.pay;

/**
 * 支付的结果回调接口
 */
public interface PayCallback {
    public void onSuccess();
    public void onFailed();
}
