/*
 * Sets a new login password for the phone number passed in from the SMS check screen. On the
 * finish button it trims both password fields, requires both to be non-empty and equal, then sends
 * newPass and phone to the forget-password endpoint. A success code closes the screen without a
 * message; any other code or a failed call shows the server or error message and keeps the screen
 * open.
 */
package com.melrovio.bmt.activity.user;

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
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.melrovio.bmt.utils.WordUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页 - 个人信息 - 忘记密码 - 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ForgetPwdActivity";
    //控件
    private RelativeLayout rl_back;
    private EditText et_pwd;
    private EditText et_re_pwd;
    private TextView tv_next_step;

    //变量
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void main() {
        //1.初始化view
        initView();
        //2.初始化数据
        initData();
        //3.初始化监听
        initListener();
    }

    /**
     * 1.初始化view
     */
    private void initView() {
        rl_back = findViewById(R.id.rl_back);

        et_pwd = findViewById(R.id.et_pwd);
        et_re_pwd = findViewById(R.id.et_re_pwd);

        tv_next_step = findViewById(R.id.tv_next_step);

        rl_back.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
    }

    /**
     * 2.初始化数据
     */
    private void initData() {
        // Phone number already verified by CheckSmsCodeActivity in its "4" case; it is sent as-is
        // and is null if the extra is missing.
        phone = getIntent().getStringExtra("phone");
    }

    /**
     * 3.初始化监听
     */
    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                //返回
                finish();
                break;
            case R.id.tv_next_step:
                //完成
                register();
                break;
        }
    }

    /**
     * 完成
     */
    private void register() {
        //隐藏软件盘
        CommonAppConfig.getInstance().hideInput(mContext);

        // Trimming happens before the empty check, so input made only of spaces counts as empty.
        String pwd = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd));
            return;
        }

        String re_pwd = et_re_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(re_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_re_pwd));
            return;
        }

        // Both values are compared after trimming, so " abc" and "abc " count as the same password
        // and "abc" is what gets sent.
        if (!pwd.equals(re_pwd)) {
            //两次密码不相同
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd_no));
            return;
        }

        //newPass 新密码，phone 手机号
        Map<String, String> params = new HashMap<>();
        params.put("newPass", pwd);
        // The phone is not re-checked here and relies on the earlier SMS check.
        params.put("phone", phone);
        UserSubscribe.forgetPwd(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // On success the screen closes without showing msg; on any other code msg is shown
                // and the typed passwords remain for a retry.
                if ("0".equals(code)) {
                    //成功，关闭页面
                    finish();
                } else {
                    //失败
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

}
