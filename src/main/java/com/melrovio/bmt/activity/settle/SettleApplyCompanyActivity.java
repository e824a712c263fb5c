/*
 * Shows the settlement figures of one transport allotment and lets the user submit, or resubmit, a
 * settlement request with a remark of up to 50 characters. initData reads the allotment id and a
 * status flag from the launching intent, switches the screen between a first-apply layout and a
 * resubmit layout, then requests the details from the server. The reply is parsed into settleBean,
 * which fills the text views and later supplies every submitted field except the remark.
 * Submitting goes through a confirmation dialog, and nothing is sent until the details have
 * loaded.
 */
package com.melrovio.bmt.activity.settle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.SettleBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class SettleApplyCompanyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private EditText et_remark;
    private TextView tv_submit;
    private LinearLayout ll_apply_time;
    private TextView tv_apply_time;
    private LinearLayout ll_refuse_cause;
    private TextView tv_refuse_cause;
    private TextView tv_id;
    private TextView tv_branch_num;
    private TextView tv_send_num;
    private TextView tv_collect_num;
    private TextView tv_take_freight_money;
    private TextView tv_push_freight_money;
    private TextView tv_all_freight_money;
    private TextView tv_profit_money;
    private TextView tv_remark_num;
    /**
     * Sent as the only parameter of the details request; read from the intent extra of the same
     * name.
     */
    private String orderAllotTransportId;
    /**
     * "1" selects the first-apply layout; any other value, including a missing extra, selects the
     * resubmit layout.
     */
    private String status;
    /**
     * Null until the details request succeeds; applySettle returns silently while it is null, so a
     * tap on submit before loading finishes sends nothing.
     */
    private SettleBean settleBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settle_apply_company;
    }

    @Override
    protected void main() {
        // initView must run first: initData changes the visibility and text of views it looks up,
        // and the details callback writes into them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        et_remark = findViewById(R.id.et_remark);
        tv_id = findViewById(R.id.tv_id);
        tv_branch_num = findViewById(R.id.tv_branch_num);
        tv_send_num = findViewById(R.id.tv_send_num);
        tv_collect_num = findViewById(R.id.tv_collect_num);
        tv_take_freight_money = findViewById(R.id.tv_take_freight_money);
        tv_push_freight_money = findViewById(R.id.tv_push_freight_money);
        tv_all_freight_money = findViewById(R.id.tv_all_freight_money);
        tv_profit_money = findViewById(R.id.tv_profit_money);
        tv_remark_num = findViewById(R.id.tv_remark_num);
        tv_submit = findViewById(R.id.tv_submit);
        ll_apply_time = findViewById(R.id.ll_apply_time);
        ll_refuse_cause = findViewById(R.id.ll_refuse_cause);
        tv_apply_time = findViewById(R.id.tv_apply_time);
        tv_refuse_cause = findViewById(R.id.tv_refuse_cause);
        rl_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        orderAllotTransportId = intent.getStringExtra("orderAllotTransportId");
        status = intent.getStringExtra("status");
        // Comparing from the literal keeps a null status from throwing and sends it to the else
        // branch.
        if ("1".equals(status)) {   // 申请结算
            // In apply mode the apply-time and refusal-cause rows are hidden, though
            // setSettleDetails still fills their text views.
            ll_apply_time.setVisibility(View.GONE);
            ll_refuse_cause.setVisibility(View.GONE);
            tv_submit.setText("申请结算");
        } else {
            tv_submit.setText("重新提交");
            ll_apply_time.setVisibility(View.VISIBLE);
            ll_refuse_cause.setVisibility(View.VISIBLE);
        }
        getSettleDetails();
    }

    private void initListener() {
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter and the limit both use the trimmed text, so leading and trailing
                // spaces are not counted: "  ab " shows 2/50.
                String remark = et_remark.getText().toString().trim();
                // If the trimmed length is over 50, the untrimmed text is at least 51 long, so
                // substring(0, 50) cannot go out of range. setText re-enters this callback, but
                // the text is then 50 long, so it does not cut again.
                if (remark.length() > 50) {
                    et_remark.setText(s.toString().substring(0, 50));
                    // Puts the cursor at the end of the shortened text, which is exactly 50
                    // characters.
                    et_remark.setSelection(50);
                }

                // Whitespace-only text trims to empty and shows 0/50, the same as an empty field.
                if (!TextUtils.isEmpty(remark)) {
                    tv_remark_num.setText(remark.length() + "/50");
                } else {
                    tv_remark_num.setText("0/50");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each tap is dropped unless Utils.isFastClick() returns true, for the back button as well
        // as for submit.
        if (!Utils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                // 温馨提示
                Bundle bundle = new Bundle();
                bundle.putString("title", "温馨提示");
                bundle.putString("content", "每个订单只能申请一次，请谨慎操作！");
                bundle.putString("cancel_desc", "取消");
                bundle.putString("confirm_desc", "确定");
                // The dialog gets its title, message and button labels through these argument
                // keys; the listener set below makes applySettle run only on confirm, so
                // cancelling sends nothing.
                DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                dialogCentreTipsConfirmTitle.setArguments(bundle);
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        applySettle();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 申请结算
     */
    private void applySettle() {
        // Covers a tap on confirm before the details request has succeeded.
        if (settleBean == null) return;
        // Unlike the counter, the remark is sent untrimmed, so surrounding spaces reach the
        // server.
        String remark = et_remark.getText().toString();
        Map<String, String> params = new HashMap<>();
        // Every field except the remark is copied from the loaded bean, so the request carries the
        // figures the server returned, not anything typed on this screen.
        params.put("arrivalNum", settleBean.getArrivalNum());
        params.put("issuePrice", settleBean.getIssuePrice());
        params.put("mineHairNum", settleBean.getMineHairNum());
        params.put("orderId", settleBean.getOrderId());
        params.put("profit", settleBean.getProfit());
        params.put("suerUserId", settleBean.getSuerUserId());
        params.put("totalPrice", settleBean.getTotalPrice());
        params.put("transportId", settleBean.getTransportId());
        params.put("remark", remark);
        TransportSubscribe.applySettleCompany(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Code "0" means success: the screen closes and a toast confirms; any other code
                // shows the server's message and keeps the screen open. onFault is empty, so a
                // transport failure shows nothing here.
                if ("0".equals(code)) {
                    finish();
                    ToastUtil.show("申请成功");
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    /**
     * 结算详情
     */
    private void getSettleDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("orderAllotTransportId", orderAllotTransportId);
        TransportSubscribe.getSettleInfo(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    // info[0] holds the JSON text of the details; it becomes the SettleBean before
                    // the views are filled, so setSettleDetails must not run before this
                    // assignment.
                    JSONObject obj = JSON.parseObject(info[0]);
                    settleBean = JSON.toJavaObject(obj, SettleBean.class);
                    setSettleDetails();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    /**
     * 设置结算详情
     */
    private void setSettleDetails() {
        // 运单号
        String orderNo = settleBean.getOrderNo();
        // 制单不含税
        String allotNum = settleBean.getAllotNum();
        // 实发货数量
        String mineHairNum = settleBean.getMineHairNum();
        // 实收货数量
        String arrivalNum = settleBean.getArrivalNum();
        // 提货不含税运费
        String takePrice = settleBean.getTakePrice();
        // 推货不含税运费
        String issuePrice = settleBean.getIssuePrice();
        // 总不含税运费
        String totalPrice = settleBean.getTotalPrice();
        // 毛利润
        String profit = settleBean.getProfit();
        // 申请时间
        String applyTime = settleBean.getApplyTime();
        // 结算时间
        String settleTime = settleBean.getSettleTime();
        // 拒绝原因
        String casue = settleBean.getCasue();

        // Each value is shown as the raw string from the bean; a null field leaves its view empty.
        tv_id.setText(orderNo);
        tv_branch_num.setText(allotNum);
        tv_send_num.setText(mineHairNum);
        tv_collect_num.setText(arrivalNum);
        tv_take_freight_money.setText(takePrice);
        tv_push_freight_money.setText(issuePrice);
        tv_all_freight_money.setText(totalPrice);
        tv_profit_money.setText(profit);
        // These two views sit in rows hidden in apply mode, so their text is seen only when
        // resubmitting.
        tv_apply_time.setText(applyTime);
        tv_refuse_cause.setText(casue);
    }


}
