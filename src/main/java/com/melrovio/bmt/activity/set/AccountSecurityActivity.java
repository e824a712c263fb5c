/*
 * Shows the account security menu and chooses between setting and changing the payment password
 * from the logged-in user's payPass flag. onResume reloads the user from CommonAppConfig each time
 * the screen comes back, updates the label and stores the flag in payPass, which onClick reads
 * later. With no user, it shows a toast and closes the screen. The login password row always opens
 * ModifyPwdActivity.
 */
package com.melrovio.bmt.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.pay.ModifyPayPwdActivity;
import com.melrovio.bmt.activity.user.CheckSmsCodeActivity;
import com.melrovio.bmt.activity.user.ModifyPwdActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private LinearLayout ll_pay_pwd;
    private LinearLayout ll_user_pwd;
    private TextView tv_pay_pwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        ll_pay_pwd = findViewById(R.id.ll_pay_pwd);
        ll_user_pwd = findViewById(R.id.ll_user_pwd);
        tv_pay_pwd = findViewById(R.id.tv_pay_pwd);
        rl_back.setOnClickListener(this);
        ll_pay_pwd.setOnClickListener(this);
        ll_user_pwd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read again on every resume, so the label shows a payment password set on a
        // screen opened from here once the user comes back.
        UserBean bean = CommonAppConfig.getInstance().getUserBean();
        if (bean == null) {
            ToastUtil.show("登录状态失效，请重新登录");
            finish();
            return;
        }
        payPass = bean.getPayPass();
        // Only the exact string "0" gets the set label; any other value, null included, gets the
        // change label.
        if ("0".equals(payPass)) {
            tv_pay_pwd.setText("设置支付密码");
        } else {
            tv_pay_pwd.setText("修改支付密码");
        }
    }

    private void initData() {

    }

    private void initListener() {

    }

    /**
     * Stays null until onResume runs, and Android calls onResume before the screen takes taps, so
     * onClick sees the value loaded there.
     */
    private String payPass;

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_pay_pwd:
                Intent intent;
                // For example, payPass "0" starts CheckSmsCodeActivity with check_type "2", while
                // "1" or null opens ModifyPayPwdActivity directly.
                if ("0".equals(payPass)) {
                    intent = new Intent(mContext, CheckSmsCodeActivity.class);
                    intent.putExtra("check_type", "2");
                } else {
                    intent = new Intent(mContext, ModifyPayPwdActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.ll_user_pwd:
                Intent intent1 = new Intent(mContext, ModifyPwdActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
