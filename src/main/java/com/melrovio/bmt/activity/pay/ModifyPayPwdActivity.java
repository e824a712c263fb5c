/*
 * Changes the payment password by sending the old password and a confirmed new one to
 * UserSubscribe.modifyPayPwd with type "1", and offers a forgot-password link that starts SMS
 * verification. onClick drops taps for which Utils.isFastClick returns false, then closes the
 * screen, opens CheckSmsCodeActivity, or runs forgetPwdMSetPwd. The request closes the screen only
 * when the server returns code "0"; the message is toasted either way.
 */
package com.melrovio.bmt.activity.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.user.CheckSmsCodeActivity;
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
 * 修改支付密码 & 忘记密码
 */
public class ModifyPayPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ModifyPayPwdActivity";
    private RelativeLayout rl_back;
    private EditText et_pay_pwd_old, et_pay_pwd_new, et_re_pay_pwd;
    private TextView tv_forget_pwd, tv_next_step;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mofigy_pay_pwd;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        et_pay_pwd_old = findViewById(R.id.et_pay_pwd_old);
        et_pay_pwd_new = findViewById(R.id.et_pay_pwd_new);
        et_re_pay_pwd = findViewById(R.id.et_re_pay_pwd);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        tv_next_step = findViewById(R.id.tv_next_step);

        rl_back.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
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
            case R.id.tv_forget_pwd:
                //忘记支付密码，跳转验证手机号
                Intent intent = new Intent(mContext, CheckSmsCodeActivity.class);
                // check_type "3" is the value CheckSmsCodeActivity receives for this flow; this
                // screen is not finished, so it stays on the back stack beneath it.
                intent.putExtra("check_type", "3");
                startActivity(intent);
                break;
            case R.id.tv_next_step:
                forgetPwdMSetPwd();
                break;
        }
    }

    /**
     * 修改支付密码：输入旧密码，设置新密码
     */
    private void forgetPwdMSetPwd() {
        // Hides the keyboard first, so it is down before any toast appears or the screen closes.
        CommonAppConfig.getInstance().hideInput(mContext);
        // Every field is trimmed, so a value of only spaces is rejected as empty and surrounding
        // spaces never reach the server.
        String pwd_old = et_pay_pwd_old.getText().toString().trim();
        if (TextUtils.isEmpty(pwd_old)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd_old));
            return;
        }
        String pwd_new = et_pay_pwd_new.getText().toString().trim();
        if (TextUtils.isEmpty(pwd_new)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd_new));
            return;
        }
        String re_pwd = et_re_pay_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(re_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_re_pwd));
            return;
        }
        // Validation runs old, new, repeat, then equality, and the first failure toasts and
        // returns. The new password is not compared with the old one, so equal values are passed
        // on to the server.
        if (!pwd_new.equals(re_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd_no));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Both old and new passwords are sent, and type "1" tells this request apart from the
        // forgot-password one.
        params.put("oldPayPass", pwd_old);
        params.put("payPass", pwd_new);
        params.put("type", "1");

        UserSubscribe.modifyPayPwd(params, new OnSub(new OnCallBack<String>() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                LogUtil.e(TAG, "onSuccess: ------test");
                // On code "0" the activity finishes; otherwise it stays open so the user can
                // correct the fields after reading the toasted message.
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
