/*
 * Receives the WeChat SDK's payment result, both when the activity is created and when a new
 * intent arrives. The response's extData is parsed as JSON into a WxPayResp. When errCode is 0,
 * the trade number is sent to a server query. Only a query code of "0" with pay type "1" opens the
 * order success screen with the order id and amount. Other failures show a toast.
 */
package com.melrovio.bmt.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.activity.order.OrderPaySuccessActivity;
import com.melrovio.bmt.bean.WxPayResp;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.PaySubscribe;
import com.melrovio.bmt.pay.wx.WxApiWrapper;
import com.melrovio.bmt.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付后回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api must exist before handleIntent runs, since that call dispatches to onReq or
        // onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, WxApiWrapper.getInstance().getAppID());
        api.handleIntent(getIntent(), this);
        // mContext is read only inside the query callback in onResp.
        mContext = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent, and the api created in
        // onCreate is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // The cast expects every response to be a PayResp. extData carries the JSON passed when
        // the payment was started.
        PayResp payResp = (PayResp) resp;
        String extData = payResp.extData;
        JSONObject jsonObject = JSON.parseObject(extData);
        final WxPayResp wxPayResp = JSON.toJavaObject(jsonObject, WxPayResp.class);
        final String payType = wxPayResp.getPayType();

        // errCode 0 is only WeChat's report of success, so the server is queried by outTradeNo
        // before showing success.
        if (resp.errCode == 0) {
            Map<String, String> data = new HashMap<>();
            data.put("outTradeNo", wxPayResp.getOutTradeNo());
            PaySubscribe.queryPayResult(data, new OnSub(new OnCallBack() {
                @Override
                public void onSuccess(String code, String msg, String[] data) {
                    if ("0".equals(code)) {
                        switch (payType) {
                            case "0":
                                break;
                            case "1"://微信
                                // data[0] is expected to be a JSON object holding payMoney.
                                String payMoney = JSON.parseObject(data[0]).getString("payMoney");
                                Intent intent = new Intent(mContext, OrderPaySuccessActivity.class);
                                intent.putExtra("orderId",wxPayResp.getOrderId());
                                intent.putExtra("payMoney",payMoney);
                                intent.putExtra("payType","微信支付");
                                startActivity(intent);
                                break;
                            case "2":
                                break;
                            default:
                                break;
                        }
                    } else {
                        //支付失败
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onFault(String errorMsg) {

                }
            }));
        } else {
            ToastUtil.show("支付未完成");
        }
        // finish is called in both branches right after the query is issued, so this activity
        // never stays on screen.
        finish();
    }
}
