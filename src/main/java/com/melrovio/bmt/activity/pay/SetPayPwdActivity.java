/*
 * Lets the user set a payment password by typing it twice and sending it to the server. Tapping
 * next step runs forgetPwdMSetPwd, which hides the keyboard, checks both fields, then posts the
 * password through UserSubscribe.setPayPwd. The reply comes back in an OnCallBack wrapped by
 * OnSub. On code "0" the cached user bean is marked and the screen closes.
 */
package com.melrovio.bmt.activity.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.melrovio.bmt.utils.WordUtil;

import java.util.HashMap;
import java.util.Map;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "SetPayPwdActivity";
    private RelativeLayout rl_back;
    private EditText et_pay_pwd, et_re_pay_pwd;
    private TextView tv_next_step;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        et_pay_pwd = findViewById(R.id.et_pay_pwd);
        et_re_pay_pwd = findViewById(R.id.et_re_pay_pwd);
        tv_next_step = findViewById(R.id.tv_next_step);
        rl_back.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Clicks that fail Utils.isFastClick() are ignored, so a rejected tap on next step sends
        // no request.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_next_step:
                forgetPwdMSetPwd();
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns, so at most
     * one message appears and no request is sent.
     */
    private void forgetPwdMSetPwd() {
        CommonAppConfig.getInstance().hideInput(mContext);
        // Because of trim(), input made only of spaces counts as empty and stops at the first
        // check.
        String pay_pwd = et_pay_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pay_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pay_pwd));
            return;
        }
        String re_pay_pwd = et_re_pay_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(re_pay_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_re_pwd));
            return;
        }
        // Comparison is exact after trimming. For example, "123456" and "123457" show the mismatch
        // toast, while "123456 " and "123456" pass.
        if (!pay_pwd.equals(re_pay_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd_no));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only the first field's value is sent, under the key payPass. The confirmation field
        // serves just the local match check.
        params.put("payPass", pay_pwd);
        UserSubscribe.setPayPwd(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                LogUtil.e(TAG, "onSuccess: ------test");

                // Only code "0" updates the cached user bean with setPayPass("1") and closes the
                // screen. Any other code leaves the form open for another try.
                if ("0".equals(code)) {
                    CommonAppConfig.getInstance().getUserBean().setPayPass("1");
                    finish();
                }
                // The server message is shown for every code, so on "0" it still appears as the
                // screen closes.
                ToastUtil.show(msg);
            }


            @Override
            public void onFault(String errorMsg) {
                LogUtil.e(TAG, "onFault: ------test");
                // Request failures show errorMsg and keep the screen open with the typed values
                // intact.
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }


}
