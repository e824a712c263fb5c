/*
 * Changes the signed-in user's password by checking the old one and a confirmed new one, and links
 * to the SMS-based reset. onClick, behind the fast-click guard, either finishes, opens
 * CheckSmsCodeActivity with check_type "4", or calls forgetPwdMSetPwd(). That method validates the
 * three fields, posts oldPass and newPass, and closes the screen when the server replies "0".
 */
package com.melrovio.bmt.activity.user;

import android.content.Intent;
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

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ModifyPwdActivity";

    private RelativeLayout rl_back;

    private EditText et_pwd_old;
    private EditText et_pwd_new;
    private EditText et_re_pwd;

    private TextView tv_forget_pwd;
    private TextView tv_next_step;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mofigy_pwd;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);

        et_pwd_old = findViewById(R.id.et_pwd_old);
        et_pwd_new = findViewById(R.id.et_pwd_new);
        et_re_pwd = findViewById(R.id.et_re_pwd);

        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        tv_next_step = findViewById(R.id.tv_next_step);

        rl_back.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        // When Utils.isFastClick() returns false, the tap is dropped, so one quick double tap
        // sends a single request.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(mContext, CheckSmsCodeActivity.class);
                // Sends the same check_type "4" as the forgot-password link in LoginActivity.
                intent.putExtra("check_type", "4");
                startActivity(intent);
                break;
            case R.id.tv_next_step:
                forgetPwdMSetPwd();
                break;
        }
    }


    /**
     * 设置新密码
     */
    private void forgetPwdMSetPwd() {
        // Hides the keyboard first, then checks the trimmed fields in order: old, new, confirm.
        // The first empty one stops with its own toast.
        CommonAppConfig.getInstance().hideInput(mContext);
        String pwd_old = et_pwd_old.getText().toString().trim();
        if (TextUtils.isEmpty(pwd_old)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd_old));
            return;
        }
        String pwd_new = et_pwd_new.getText().toString().trim();
        if (TextUtils.isEmpty(pwd_new)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd_new));
            return;
        }
        String re_pwd = et_re_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(re_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_re_pwd));
            return;
        }
        // The match is tested after trimming, so "abc " and "abc" count as equal and "abc" is what
        // is sent.
        if (!pwd_new.equals(re_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd_no));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("oldPass", pwd_old);
        params.put("newPass", pwd_new);


        // Only oldPass and newPass are sent; the confirm field is checked locally. This OnSub is
        // built without the context that the other calls pass.
        UserSubscribe.modifyLoginPwd(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                LogUtil.e(TAG, "onSuccess: ------test");
                // Closes only on "0". The server message is shown either way, and a fault's message
                // is shown too.
                if ("0".equals(code)){
                    finish();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                LogUtil.e(TAG, "onFault: ------test");
                ToastUtil.show(errorMsg);
            }
        }));
    }


}
