/*
 * Lets the user top up their account balance through the WeChat payment SDK. onClick checks the
 * typed amount and shows DialogBottomRecharge with it. The dialog's confirm callback calls
 * payOrder, which asks the server for payment parameters and hands them to the WeChat app as a
 * PayReq. The activity does not read a payment result here. It notices success when getUserBalance
 * runs again on resume and sees a higher balance than the one it stored earlier, then shows a
 * toast and finishes.
 */
package com.melrovio.bmt.activity.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.AccountMoney;
import com.melrovio.bmt.bean.WxPayResp;
import com.melrovio.bmt.dialog.DialogBottomRecharge;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.PaySubscribe;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.pay.wx.WxApiWrapper;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private EditText et_money;
    private TextView tv_next_step;
    /**
     * Balance from the last successful getUserBalance call, kept as the server's string. It is
     * null until the first fetch, so the first fetch only records a baseline to compare against.
     */
    private String accountBlanace;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }


    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the payment app, so a completed top-up
        // is detected here rather than in payOrder.
        getUserBalance();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        et_money = findViewById(R.id.et_money);
        tv_next_step = findViewById(R.id.tv_next_step);
        rl_back.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
    }

    private void initData() {
        // One dialog instance is created and reused for every confirm. It must exist before
        // initListener runs, because initListener dereferences it.
        dialogBottomRecharge = new DialogBottomRecharge();
    }

    private DialogBottomRecharge dialogBottomRecharge;
    private void initListener() {
        dialogBottomRecharge.setPayClickListener(new DialogBottomRecharge.PayClickListener() {
            @Override
            public void onConfirm(String pay_money) {
                // The dialog passes back an amount string, which payOrder parses again as a
                // double.
                payOrder(pay_money);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks for which Utils.isFastClick() returns false are dropped.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            /*返回*/
            case R.id.rl_back:
                finish();
                break;

            /*下一步*/
            case R.id.tv_next_step:
                String pay_money = et_money.getText().toString();

                // The text must parse as a double here, since the dialog and payOrder parse it.
                if (TextUtils.isEmpty(pay_money)) {
                    ToastUtil.show("请输入充值金额");
                    return;
                }
                try {
                    Double.parseDouble(pay_money);
                } catch (NumberFormatException e) {
                    ToastUtil.show("请输入充值金额");
                    return;
                }


                Bundle bundle = new Bundle();
                bundle.putString("pay_money", pay_money);
                // The amount travels to the dialog as the "pay_money" argument. Each press
                // replaces the bundle on the same dialog instance before showing it again.
                dialogBottomRecharge.setArguments(bundle);
                dialogBottomRecharge.show(getSupportFragmentManager(),"DialogBottomRecharge");

                break;
            default:
                break;
        }
    }


    private void payOrder(String money) {

        // Converts the amount to an integer count of hundredths. Rounding matters: 0.29 * 100 is
        // 28.999999999999996, which Math.round turns into 29, while a plain cast would give 28.
        int in = (int) Math.round(Double.parseDouble(money) * 100);
        String s = in + "";

        Map<String, String> params = new HashMap<>();
        params.put("money", s);

        // Checks by package name that the WeChat app is installed before any server request is
        // made.
        if (!CommonAppConfig.isAppExist("com.tencent.mm")) {
            ToastUtil.show("未安装微信");
            return;
        }

        PaySubscribe.accountRecharge(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Code "0" means success. data[0] then holds a JSON object with the payment
                // parameters.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);

                    //获取服务器端返回的微信支付参数
                    String partnerId = obj.getString("partnerid");
                    String prepayId = obj.getString("prepayid");
                    String packageValue = obj.getString("packages");
                    String nonceStr = obj.getString("noncestr");
                    String timestamp = obj.getString("timestamp");
                    String sign = obj.getString("paySign");
                    String outTradeNo = obj.getString("outTradeNo");

                    // All six fields that PayReq needs must be non-empty, or the payment is
                    // abandoned with a toast. outTradeNo is not part of this check.
                    if (TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(prepayId) || TextUtils.isEmpty(packageValue) || TextUtils.isEmpty(nonceStr) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign)) {
                        ToastUtil.show("微信支付未接入");
                        return;
                    }

                    PayReq req = new PayReq();
                    //应用id
                    req.appId = WxApiWrapper.getInstance().getAppID();
                    //商家id
                    req.partnerId = partnerId;
                    //预支付交易会话id
                    req.prepayId = prepayId;
                    //扩展字段
                    req.packageValue = packageValue;
                    //随机字符串
                    req.nonceStr = nonceStr;
                    //时间戳
                    req.timeStamp = timestamp;
                    //签名
                    req.sign = sign;

                    // The WeChat SDK returns extData in its payment response, so this JSON carries
                    // outTradeNo and pay type "0" back to whoever handles that response.
                    WxPayResp wxPayResp = new WxPayResp();
                    wxPayResp.setOutTradeNo(outTradeNo);
                    wxPayResp.setPayType("0");
                    Gson gson = new Gson();
                    req.extData = gson.toJson(wxPayResp);

                    IWXAPI wxApi = WxApiWrapper.getInstance().getWxApi();
                    if (wxApi == null) {
                        ToastUtil.show("支付失败");
                        return;
                    }
                    // sendReq returns false when the request could not be handed to the app. The
                    // dialog is dismissed only when the send succeeds, so the user can confirm
                    // again after a failure.
                    boolean result = wxApi.sendReq(req);
                    if (!result) {
                        ToastUtil.show("支付失败");
                    }else{
                        dialogBottomRecharge.dismiss();
                    }
                } else {
                    // A non-"0" code shows the server's message, and the dialog stays open.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * Fetches the current balance and compares it with accountBlanace. For example, a stored
     * "100.00" followed by a fetched "150.00" shows a success toast and finishes. An equal or
     * lower balance only updates the stored value.
     */
    public void getUserBalance() {
        UserSubscribe.getUserBalance(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    AccountMoney accountMoney = JSON.toJavaObject(obj, AccountMoney.class);

                    if (!TextUtils.isEmpty(accountBlanace)) {
                        if (Double.parseDouble(accountMoney.getAccountBlanace())>Double.parseDouble(accountBlanace)) {
                            ToastUtil.show("充值成功");
                            finish();
                        }
                    }
                    // The stored balance is updated after the comparison, so each resume compares
                    // against the latest fetched value.
                    accountBlanace = accountMoney.getAccountBlanace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

}
