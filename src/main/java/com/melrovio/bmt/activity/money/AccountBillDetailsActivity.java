/*
 * Shows the details of one bill record. The record's incomeRecordId comes from the launching
 * Intent and is sent to UserSubscribe.getAccountStreamDetails. A successful reply is parsed into
 * an AccountBillMoney held in a field, and setAccountStreamDetails fills the views from it. The
 * bill type code picks the labels and decides which of the pay-type and see-order rows appear. A
 * tap on the see-order row opens an order or settlement screen, chosen from the bill type and the
 * logged-in user's type.
 */
package com.melrovio.bmt.activity.money;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.order.OrderDetailsBuyActivity;
import com.melrovio.bmt.activity.order.OrderDetailsSellActivity;
import com.melrovio.bmt.activity.settle.SettleDetailsAgentActivity;
import com.melrovio.bmt.activity.settle.SettleDetailsCompanyAgentActivity;
import com.melrovio.bmt.activity.settle.SettleDetailsCompanyDriverActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.AccountBillMoney;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：账单详情
 */

public class AccountBillDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private ImageView iv_img;
    private LinearLayout ll_pay_type, ll_see_order;
    private TextView tv_name, tv_status, tv_bill_type, tv_time, tv_pay_type, tv_pay_id, tv_money;

    /**
     * Read from the "incomeRecordId" extra in initData. It is the only parameter of the details
     * request.
     */
    private String incomeRecordId;
    /**
     * Stays null until a reply with code "0" arrives. The see-order branch of onClick returns
     * early while it is null.
     */
    private AccountBillMoney accountBillMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_bill_details;
    }

    /**
     * The order matters: initData hides rows and starts the request using views that initView has
     * just looked up.
     */
    @Override
    protected void main() {
        //初始化View
        initView();
        //初始化数据
        initData();
        //初始化监听
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化View
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
        ll_see_order = (LinearLayout) findViewById(R.id.ll_see_order);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_bill_type = (TextView) findViewById(R.id.tv_bill_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_pay_id = (TextView) findViewById(R.id.tv_pay_id);

        rl_back.setOnClickListener(this);
        ll_see_order.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both rows start hidden. Only setAccountStreamDetails shows them: the pay-type row for
        // bill types "1" and "2", and the see-order row for types "1" to "4".
        ll_pay_type.setVisibility(View.GONE);
        ll_see_order.setVisibility(View.GONE);

        Intent intent = getIntent();
        incomeRecordId = intent.getStringExtra("incomeRecordId");

        // The request is asynchronous, so the views keep their layout defaults until the reply is
        // handled.
        getAccountStreamDetails();
    }

    /**
     * 初始化监听
     */
    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Taps for which Utils.isFastClick returns false are dropped before any action.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.ll_see_order://查看订单
                // Guards against a tap before the details reply has been parsed.
                if (accountBillMoney == null) {
                    return;
                }
                // The user type only matters for bill types "2" and "4". There, "3" and every
                // other value lead to different settlement screens.
                UserBean bean = CommonAppConfig.getInstance().getUserBean();
                String userType = bean.getUserType();
                // id and subsidiaryId are passed under different extra keys depending on the
                // target screen.
                String id = accountBillMoney.getId();
                String subsidiaryId = accountBillMoney.getSubsidiaryId();
                String billType = accountBillMoney.getBillType();

                // Example: billType "2" with userType "3" opens SettleDetailsCompanyDriverActivity
                // with subsidiaryId as "transportTakeCarriageId" and id as "freightSettlementId".
                // Any other userType opens SettleDetailsAgentActivity with subsidiaryId as
                // "orderId".
                if ("1".equals(billType)) {//订单支付
                    Intent startFinish = new Intent(mContext, OrderDetailsBuyActivity.class);
                    startFinish.putExtra("orderId", id);
                    startActivity(startFinish);
                } else if ("2".equals(billType)) {//货运结算
                    if ("3".equals(userType)) {
                        Intent startFinish = new Intent(mContext, SettleDetailsCompanyDriverActivity.class);
                        startFinish.putExtra("transportTakeCarriageId", subsidiaryId);
                        startFinish.putExtra("freightSettlementId", id);
                        startActivity(startFinish);
                    } else {
                        Intent startFinish = new Intent(mContext, SettleDetailsAgentActivity.class);
                        startFinish.putExtra("orderId", subsidiaryId);
                        startFinish.putExtra("transportSettlementId", id);
                        startActivity(startFinish);
                    }
                } else if ("3".equals(billType)) {//煤款收入
                    Intent startFinish = new Intent(mContext, OrderDetailsSellActivity.class);
                    startFinish.putExtra("orderId", id);
                    startActivity(startFinish);
                } else if ("4".equals(billType)) {//运费收入
                    // For type "4" the screens are swapped compared with type "2": userType "3"
                    // gets SettleDetailsCompanyAgentActivity, while any other user type gets the
                    // company-driver screen. Bill types outside "1" to "4" start nothing here, and
                    // their row is never shown.
                    if ("3".equals(userType)) {
                        Intent startFinish = new Intent(mContext, SettleDetailsCompanyAgentActivity.class);
                        startFinish.putExtra("id", subsidiaryId);
                        startFinish.putExtra("transportSettlementId", id);
                        startActivity(startFinish);
                    } else {
                        Intent startFinish = new Intent(mContext, SettleDetailsCompanyDriverActivity.class);
                        startFinish.putExtra("transportTakeCarriageId", subsidiaryId);
                        startFinish.putExtra("freightSettlementId", id);
                        startActivity(startFinish);
                    }
                }
                break;
        }
    }

    /**
     * 账单详情
     */
    private void getAccountStreamDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("incomeRecordId", incomeRecordId);
        UserSubscribe.getAccountStreamDetails(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Only code "0" counts as success; any other code shows the server's msg. info[0]
                // is expected to hold the record as a JSON object string.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    // The record is stored before the views are filled, so onClick can use it as
                    // soon as the rows become visible.
                    accountBillMoney = JSON.toJavaObject(obj, AccountBillMoney.class);
                    setAccountStreamDetails();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                //服务器接口访问错误
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * 账单详情信息
     */
    private void setAccountStreamDetails() {
        String photo = accountBillMoney.getPhoto();
        String name = accountBillMoney.getName();
        String amount = accountBillMoney.getAmount();
        String createTime = accountBillMoney.getCreateTime();
        String paymentType = accountBillMoney.getPaymentType();
        // The local billType first holds the code, then is overwritten with the label shown in
        // tv_bill_type.
        String billType = accountBillMoney.getBillType();
        String remark = accountBillMoney.getRemark();
        String billNo = accountBillMoney.getBillNo();
        String way = accountBillMoney.getWay();
        String stateStr;
        String wayStr;
        // Codes "1" to "7" each get their own type label and status text. Any other value,
        // including null, falls to the generic last branch. The pay-type row is shown only for "1"
        // and "2", and the see-order row only for "1" to "4".
        if ("1".equals(billType)) {
            billType = "订单支付";
            stateStr = "支付成功";
            ll_pay_type.setVisibility(View.VISIBLE);
            ll_see_order.setVisibility(View.VISIBLE);
        } else if ("2".equals(billType)) {
            billType = "货运结算";
            stateStr = "支付成功";
            ll_pay_type.setVisibility(View.VISIBLE);
            ll_see_order.setVisibility(View.VISIBLE);
        } else if ("3".equals(billType)) {
            billType = "煤款收入";
            stateStr = "已到账";
            ll_see_order.setVisibility(View.VISIBLE);
        } else if ("4".equals(billType)) {
            billType = "运费收入";
            stateStr = "已到账";
            ll_see_order.setVisibility(View.VISIBLE);
        } else if ("5".equals(billType)) {
            billType = "充值";
            stateStr = "充值成功";
        } else if ("6".equals(billType)) {
            billType = "提现";
            stateStr = "提现成功";
        } else if ("7".equals(billType)) {
            billType = "退款";
            stateStr = "退款成功";
        } else {
            billType = "其他";
            stateStr = "交易成功";
        }

        // Codes "1" to "4" map to four payment-method labels. Any other value, including null,
        // leaves tv_pay_type empty.
        if ("1".equals(way)) {
            wayStr = "余额支付";
        } else if ("2".equals(way)) {
            wayStr = "微信支付";
        } else if ("3".equals(way)) {
            wayStr = "支付宝支付";
        } else if ("4".equals(way)) {
            wayStr = "银行卡支付";
        } else {
            wayStr = "";
        }

        // Glide loads the photo into iv_img asynchronously, tied to this screen's context.
        Glide.with(mContext).load(photo).into(iv_img);
        tv_name.setText(name);
        tv_status.setText(stateStr);
        tv_bill_type.setText(billType);
        tv_time.setText(createTime);
        tv_pay_type.setText(wayStr);
        tv_pay_id.setText(billNo);
        // Only paymentType "1" gets a plus sign; anything else, including null, gets a minus.
        // Example: amount "100.00" with paymentType "2" shows "-100.00".
        if ("1".equals(paymentType)) {
            tv_money.setText("+" + amount);
        } else {
            tv_money.setText("-" + amount);
        }
    }

}
