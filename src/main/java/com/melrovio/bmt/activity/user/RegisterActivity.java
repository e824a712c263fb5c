/*
 * Registers a new account by phone: the user requests an SMS code, types a password twice, ticks
 * the agreement box and submits. sendSmsCode and register both check the phone number first.
 * register then checks the code, both passwords and their match before sending them with the
 * userType from the starting intent and the push service device id. A 60-second countdown, shared
 * by sendSmsCode, the timer callbacks and onDestroy, blocks a new code request until it ends. Each
 * password field has its own show/hide flag, toggled by tapping its icon.
 */
package com.melrovio.bmt.activity.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.web.WebViewActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.SpUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.melrovio.bmt.utils.ValidatePhoneUtil;
import com.melrovio.bmt.utils.WordUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:注 册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";

    private RelativeLayout rl_right;//返回
    private EditText et_phone;//手机号
    private EditText et_sms_code;//短信验证码
    private EditText et_pwd;//密码
    private EditText et_re_pwd;//确认密码
    private ImageView iv_delete;//删除手机号
    private TextView tv_sms;//短信验证码
    private TextView tv_register;//注册
    private ImageView iv_agreement;//同意用户协议 勾选框
    /**
     * Starts false, so register refuses to submit until the box has been tapped once.
     */
    private boolean isCheck_agreement;//是否同意用户协议

    private ImageView iv_show_pwd, iv_show_re_pwd;
    /**
     * True while the password field is masked; initData starts it masked.
     */
    private boolean isShowPwd;//显示密码
    private boolean isShowRePwd;//显示再次确认密码

    /**
     * Taken from the starting intent's userType extra and sent unchanged; it is null when the
     * extra is missing.
     */
    private String userType;
    private TextView tv_agreement;//用户协议


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }


    private void initView() {
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_re_pwd = (EditText) findViewById(R.id.et_re_pwd);
        tv_sms = (TextView) findViewById(R.id.tv_sms);
        tv_register = (TextView) findViewById(R.id.tv_register);
        iv_agreement = (ImageView) findViewById(R.id.iv_agreement);//同意 用户协议 勾选框
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);//用户协议
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_show_pwd = (ImageView) findViewById(R.id.iv_show_pwd);
        iv_show_re_pwd = (ImageView) findViewById(R.id.iv_show_re_pwd);

        rl_right.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        iv_agreement.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_show_pwd.setOnClickListener(this);
        iv_show_re_pwd.setOnClickListener(this);
    }

    private void initData() {
        userType = getIntent().getStringExtra("userType");//用户类型

        isShowPwd = true;
        iv_show_pwd.setImageResource(R.mipmap.xianshi);
        // The password variation combined with the text class masks the typed characters.
        et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        isShowRePwd = true;
        iv_show_re_pwd.setImageResource(R.mipmap.xianshi);
        et_re_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

    }

    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        // Clicks are handled only when Utils.isFastClick returns true.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_right://返回
                finish();
                break;
            case R.id.iv_delete://删除手机号
                et_phone.setText("");
                break;
            case R.id.tv_agreement://用户协议
                WebViewActivity.forward(mContext, "http://www.userterms.example:8080");
                break;
            case R.id.iv_agreement://同意 用户协议 勾选框
                // Each tap flips the flag and swaps the checkbox image to match.
                if (isCheck_agreement) {
                    isCheck_agreement = false;

                    iv_agreement.setImageResource(R.mipmap.icon_checkbox_normal);
                } else {
                    isCheck_agreement = true;

                    iv_agreement.setImageResource(R.mipmap.icon_checkbox_focused);
                }
                break;
            case R.id.tv_sms://短信验证码
                sendSmsCode();
                break;
            case R.id.tv_register://注册
                register();
                break;
            case R.id.iv_show_pwd://显示密码
                isShowPwd();
                break;
            case R.id.iv_show_re_pwd://显示确认密码
                isShowRePwd();
                break;
        }

    }

    /**
     * describe: 显示/隐藏密码
     */
    private void isShowPwd() {
        // The flag is true while the field is masked, so this branch reveals the text and the
        // other branch masks it again.
        if (isShowPwd) {
            isShowPwd = false;
            iv_show_pwd.setImageResource(R.mipmap.xianshi);
            et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

        } else {
            isShowPwd = true;
            iv_show_pwd.setImageResource(R.mipmap.yingcang);

            et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * describe: 显示/隐藏确认密码
     */
    private void isShowRePwd() {
        if (isShowRePwd) {
            isShowRePwd = false;
            iv_show_re_pwd.setImageResource(R.mipmap.xianshi);
            et_re_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

        } else {
            isShowRePwd = true;
            iv_show_re_pwd.setImageResource(R.mipmap.yingcang);

            et_re_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * describe: 注册
     */
    private void register() {
        // Hides the keyboard first, even when a check below fails.
        CommonAppConfig.getInstance().hideInput(mContext);
        // Checks run in this order: agreement, phone, SMS code, password, confirmation, then
        // match. The first failure shows its toast and stops.
        if (!isCheck_agreement) {
            ToastUtil.show("请同意用户协议");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            return;
        }

        String sms_code = et_sms_code.getText().toString().trim();
        if (TextUtils.isEmpty(sms_code)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_sms_code));
            return;
        }

        // Passwords are trimmed, so leading and trailing spaces are dropped before both the match
        // check and sending.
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

        if (!pwd.equals(re_pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd_no));
            return;
        }

        // The push service's device id is sent along with the form.
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        Map<String, String> params = new HashMap<>();
        params.put("code", sms_code);
        params.put("pass", pwd);
        params.put("phone", phone);
        params.put("userType", userType);
        params.put("deviceId", deviceId);

        //注册
        UserSubscribe.userRegister(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" closes the screen; the server message is shown either way.
                if ("0".equals(code)) {
                    finish();
                }

                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }


    /**
     * True while a new SMS code may be requested; false from a successful send until the countdown
     * ends.
     */
    private boolean isCountDownTimer = true;
    /**
     * Counts 60000 ms down in 1000 ms steps; the label shows whole seconds left, e.g. 59400 ms
     * remaining shows 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long l) {
            String str = (int) (l / 1000) + "秒后可重发";
            tv_sms.setText(str);
        }

        @Override
        public void onFinish() {

            tv_sms.setText("重新发送");

            // Allows sending again once the 60 seconds run out.
            isCountDownTimer = true;
        }
    };

    /**
     * describe: 发送 短信 验证码
     */
    private void sendSmsCode() {
        CommonAppConfig.getInstance().hideInput(mContext);
        // Taps during the countdown are ignored, before any input check runs.
        if (!isCountDownTimer) {
            return;
        }

        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            return;
        }

        String sms_type = "resgtion";//注册传参数resgtion
        //注册发送 短信验证码
        UserSubscribe.sendSmsCode(phone,sms_type, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                ToastUtil.show(msg);

                if ("0".equals(code)) {

                    // countDownTimer is null after onDestroy, so a reply that arrives after the
                    // screen is gone does not start it.
                    if (countDownTimer != null) {
                        isCountDownTimer = false;
                        countDownTimer.start();
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failure is logged and its message shown, with no countdown.
                LogUtil.e(TAG, "onFault: ------test");
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    /**
     * 发送 登录后自定义的 广播
     */
    private void sendBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // get the login action.
        Intent intent = new Intent("android.intent.action.login");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * describe: 用户信息
     */
    private void getUserInfo() {

        UserSubscribe.getUserInfo(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {

                //0 请求成功
                if ("0".equals(code)) {
                    // data[0] is the user JSON; it is parsed into a UserBean for the global config
                    // and also saved as raw text under userInfo.
                    final JSONObject userJson = JSON.parseObject(data[0]);
                    UserBean userBean = JSON.toJavaObject(userJson, UserBean.class);

                    //用户信息存储到全局变量和sharePreference
                    CommonAppConfig.getInstance().setUserBean(userBean);
                    SpUtil.getInstance().setStringValue("userInfo", data[0]);

                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating tv_sms after the activity is gone; nulling
        // it lets the send callback skip the restart.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
