/*
 * Shows a payment-result screen. main() binds the views and fills them from the launching Intent's
 * payMoney and payType extras plus the current device time. Both the back area and the
 * order-details text only close the screen.
 */
package com.melrovio.bmt.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.DateUtils;
import com.melrovio.bmt.utils.Utils;

/**
 * 支付成功页面
 *
 */
public class OrderPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_pay_money;
    private TextView tv_pay_type;
    private TextView tv_pay_time;
    private TextView tv_order_details;

    private String orderId,payMoney,payType,payTime;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay_success;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_order_details = (TextView) findViewById(R.id.tv_order_details);

        rl_back.setOnClickListener(this);
        tv_order_details.setOnClickListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        payMoney = intent.getStringExtra("payMoney");
        payType = intent.getStringExtra("payType");
        // The pay time does not come from the Intent: it is the device clock when this screen is
        // built, formatted as year-month-day hours:minutes:seconds.
        payTime = DateUtils.getToDayFormat("yyyy-MM-dd HH:mm:ss");

        // The amount is shown as passed with a currency sign in front, so "12.50" becomes
        // "¥12.50"; a missing extra concatenates as "¥null".
        tv_pay_money.setText("¥"+payMoney);
        tv_pay_type.setText(payType);
        tv_pay_time.setText(payTime);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View view) {
        // A tap is handled only when Utils.isFastClick() returns true; otherwise it is dropped
        // before the switch.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            // The details text does the same as back: it only finishes this screen and opens
            // nothing.
            case R.id.tv_order_details:
                finish();
                break;
        }
    }
}
