/*
 * Lets the user set a new payment password without the old one: two fields are read, validated and
 * sent to UserSubscribe.modifyPayPwd with type "2". onClick drops taps that fail Utils.isFastClick
 * and otherwise either closes the screen or runs forgetPwdSetPwd. The screen closes itself only
 * when the server answers with code "0".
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

/**
 * 忘记支付密码 -- 设置新密码
 */
public class ForgetPayPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ForgetPayPwdActivity";
    private RelativeLayout rl_back;
    private EditText et_pay_pwd_new, et_re_pay_pwd;
    private TextView tv_next_step;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pay_pwd;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        et_pay_pwd_new = findViewById(R.id.et_pay_pwd_new);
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
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_next_step:
                forgetPwdSetPwd();
                break;
        }
    }

    /**
     * 忘记支付密码后再设置新密码
     */
    private void forgetPwdSetPwd() {
        // The keyboard is hidden before validation, so it is already down when a toast or the
        // result appears.
        CommonAppConfig.getInstance().hideInput(mContext);

        // Both entries are trimmed before checking, so "123456 " and "123456" count as a match,
        // and a field holding only spaces counts as empty.
        String pwd_new = et_pay_pwd_new.getText().toString().trim();
        if (TextUtils.isEmpty(pwd_new)) {
            ToastUtil.show("请输入新的支付密码");
            return;
        }
        String re_pwd = et_re_pay_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(re_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_re_pwd));
            return;
        }
        // Checks stop at the first failure, in this order: empty new, empty repeat, mismatch. Each
        // shows its own toast and sends no request.
        if (!pwd_new.equals(re_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd_no));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("payPass", pwd_new);
        // type "2" marks this request; ModifyPayPwdActivity sends type "1" plus oldPayPass through
        // the same call.
        params.put("type", "2");

        UserSubscribe.modifyPayPwd(params, new OnSub(new OnCallBack<String>() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                LogUtil.e(TAG, "onSuccess: ------test");
                if ("0".equals(code)) {
                    finish();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                LogUtil.e(TAG, "onFault: ------test");
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

}
