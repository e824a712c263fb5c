/*
 * Shows the available balance and sends a withdrawal request. onResume fetches the balance each
 * time the screen comes forward. The confirm button checks that an amount was typed, converts it
 * from yuan to fen and sends it through PaySubscribe.accountCash. The screen closes only when the
 * reply code is "0".
 */
package com.melrovio.bmt.activity.money;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.AccountMoney;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.PaySubscribe;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：提现. Shows the available balance and withdraws the amount typed; the server refuses an
 * amount above the balance, and MyWalletActivity shows the new balance when it resumes.
 */
public class CashActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_available_balance, tv_confirm;
    private EditText et_money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash;
    }

    @Override
    protected void main() {
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched in onResume rather than main, so the balance is refreshed each time the screen
        // returns to the foreground.
        getUserBalance();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_available_balance = findViewById(R.id.tv_available_balance);
        et_money = findViewById(R.id.et_money);
        tv_confirm = findViewById(R.id.tv_confirm);
        rl_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_confirm://提现
                String money = et_money.getText().toString();
                // Only emptiness is checked here; input that is not a number is rejected in
                // accountCash.
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.show("请输入提现金额");
                    return;
                }
                accountCash(money);
                break;
        }
    }

    private void accountCash(String money) {
        Map<String, String> params = new HashMap<>();
        // yuan to fen, as RechargeActivity sends it
        long fen;
        try {
            // Rounding instead of casting avoids losing a fen to double error: "0.29" times 100 is
            // 28.999999999999996, which rounds to 29 but would cast to 28.
            fen = Math.round(Double.parseDouble(money) * 100);
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入提现金额");
            return;
        }
        params.put("money", fen + "");
        PaySubscribe.accountCash(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // The server's message is shown for every reply code, so a refusal is explained to
                // the user while the screen stays open.
                ToastUtil.show(msg);
                if ("0".equals(code)) {
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, mContext));
    }

    /**
     * 获取用户账户余额
     */
    public void getUserBalance() {
        UserSubscribe.getUserBalance(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // On a non-zero code the balance text keeps its previous value.
                if ("0".equals(code)) {
                    // The balance object is read from the first data entry.
                    JSONObject obj = JSON.parseObject(data[0]);
                    AccountMoney accountMoney = JSON.toJavaObject(obj, AccountMoney.class);
                    tv_available_balance.setText(accountMoney.getUsableBlanace());
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }
}
