package com.melrovio.bmt.bean;

/**
 * What a WeChat pay request carries in its extData and the pay result hands back: trade number,
 * pay type and order id.
 */
public class WxPayResp {
    private String orderId;
    private String outTradeNo;
    private String payType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
