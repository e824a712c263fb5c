/*
 * Signs a user in by phone number, with either an SMS code or a password, and closes once the
 * profile is stored. main() builds the views, fills the remembered phone number and switches to
 * the password tab, and onClick sends each tap to one handler. login() reads login_type, validates
 * the inputs and posts one of two login requests. On code "0" it stores the user id and token and
 * calls getUserInfo(), which stores the profile and finishes or clears the session. sendSmsCode()
 * and countDownTimer share isCountDownTimer, so a new code can be requested only after the
 * 60-second countdown.
 */
package com.melrovio.bmt.activity.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.melrovio.bmt.R;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";

    private RelativeLayout rl_right;
    private RelativeLayout rl_pwd;

    private LinearLayout ll_tab_sms;
    private LinearLayout ll_tab_pwd;
    private LinearLayout ll_sms;

    private EditText et_phone;
    private EditText et_sms_code;
    private EditText et_pwd;

    private TextView tv_tab_sms;
    private TextView tv_line_sms;
    private TextView tv_tab_pwd;
    private TextView tv_line_pwd;
    private TextView tv_sms;
    private TextView tv_forget_pwd;
    private TextView tv_login;
    private TextView tv_register;

    private ImageView iv_delete;
    private ImageView iv_show_pwd;

    /**
     * Selects the branch in login(): "1" sends an SMS code, anything else sends a password. It
     * starts as "1", but main() ends with showPwdLogin(), so the screen opens with "2" and the
     * password form.
     */
    private String login_type = "1";//登录方式：1为验证码登录，2为密码登录
    /**
     * initData() sets this to true together with masked input, and isShowPwd() flips it. True goes
     * with a masked password field and false with a visible one.
     */
    private boolean isShowPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
        // Runs last so the password tab is what the user first sees, whatever login_type was
        // initialised to.
        showPwdLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen when a session is already complete, meaning a non-empty token and a
        // stored user bean. getUserInfo() sets the bean only after the token, so a half-finished
        // login does not trigger this.
        if (!TextUtils.isEmpty(CommonAppConfig.getInstance().getToken())&& CommonAppConfig.getInstance().getUserBean() != null) {
            finish();
        }
    }

    private void initView() {
        rl_right = findViewById(R.id.rl_right);
        rl_pwd = findViewById(R.id.rl_pwd);
        ll_tab_sms = findViewById(R.id.ll_tab_sms);
        ll_tab_pwd = findViewById(R.id.ll_tab_pwd);
        ll_sms = findViewById(R.id.ll_sms);
        et_phone = findViewById(R.id.et_phone);
        et_sms_code = findViewById(R.id.et_sms_code);
        et_pwd = findViewById(R.id.et_pwd);
        tv_tab_sms = findViewById(R.id.tv_tab_sms);
        tv_line_sms = findViewById(R.id.tv_line_sms);
        tv_tab_pwd = findViewById(R.id.tv_tab_pwd);
        tv_line_pwd = findViewById(R.id.tv_line_pwd);
        tv_sms = findViewById(R.id.tv_sms);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        tv_login = findViewById(R.id.tv_login);
        tv_register = findViewById(R.id.tv_register);
        iv_delete = findViewById(R.id.iv_delete);
        iv_show_pwd = findViewById(R.id.iv_show_pwd);

        rl_right.setOnClickListener(this);
        ll_tab_sms.setOnClickListener(this);
        ll_tab_pwd.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_show_pwd.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    private void initData() {
        isShowPwd = true;
        iv_show_pwd.setImageResource(R.mipmap.xianshi);
        // The password field starts masked, which matches isShowPwd being true.
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Prefills the number that a successful login saved under the key "phone", so a returning
        // user only types the code or password.
        et_phone.setText(SpUtil.getInstance().getStringValue("phone"));
    }

    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        // When Utils.isFastClick() returns false, the whole tap is dropped, including finish, tab
        // switches and login.
        if (!Utils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_right:
                finish();
                break;
            case R.id.ll_tab_sms:
                showSmsLogin();
                break;
            case R.id.ll_tab_pwd:
                showPwdLogin();
                break;
            case R.id.tv_sms:
                sendSmsCode();
                break;
            case R.id.iv_delete:
                et_phone.setText("");
                break;
            case R.id.iv_show_pwd:
                isShowPwd();
                break;
            case R.id.tv_forget_pwd:
                intent = new Intent(mContext, CheckSmsCodeActivity.class);
                // Opens the code check with check_type "4". The forgot-password link in
                // ModifyPwdActivity passes the same value.
                intent.putExtra("check_type", "4");
                startActivity(intent);
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                intent = new Intent(mContext, SelectRoleActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void login() {
        // The push service device id is read before any input check and goes into both login
        // requests as "deviceId".
        final String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();


        CommonAppConfig.getInstance().hideInput(mContext);
        // Leading and trailing spaces are trimmed, so the empty check and ValidatePhoneUtil see
        // only the typed digits.
        final String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            return;
        }

        // Holds the fields common to both login kinds; the branch below adds either "code" or
        // "pass".
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("deviceId", deviceId);

        if ("1".equals(login_type)) {//验证码登录
            String sms_code = et_sms_code.getText().toString().trim();
            if (TextUtils.isEmpty(sms_code)) {
                ToastUtil.show(WordUtil.getString(R.string.login_input_sms_code));
                return;
            }
            params.put("code", sms_code);
            UserSubscribe.userSmsLogin(params, new OnSub(new OnCallBack() {
                @Override
                public void onSuccess(String code, String msg, String[] data) {
                    // Code "0" means data[0] is a JSON object with "userId" and "token". They are
                    // stored first and the phone is remembered. The screen closes only after
                    // getUserInfo() succeeds, and any other code just shows the server message.
                    if ("0".equals(code)) {
                        JSONObject info = JSON.parseObject(data[0]);
                        String uid = info.getString("userId");
                        String token = info.getString("token");
                        CommonAppConfig.getInstance().setLoginInfo(uid, token);
                        SpUtil.getInstance().setStringValue("phone", phone);
                        getUserInfo();
                    } else {
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    LogUtil.e(TAG, "onFault: ------test");
                    ToastUtil.show(errorMsg);
                }
            }, mContext));
        } else {
            // The password is trimmed like the phone number, so "abc " is sent as "abc".
            String pwd = et_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.show(WordUtil.getString(R.string.login_input_pwd));
                return;
            }
            params.put("pass", pwd);
            UserSubscribe.userPwdLogin(params, new OnSub(new OnCallBack() {
                @Override
                public void onSuccess(String code, String msg, String[] data) {
                    // Same success handling as the SMS branch: store the id and token, remember
                    // the phone, then fetch the profile.
                    if ("0".equals(code)) {
                        JSONObject info = JSON.parseObject(data[0]);
                        String uid = info.getString("userId");
                        String token = info.getString("token");
                        CommonAppConfig.getInstance().setLoginInfo(uid, token);
                        SpUtil.getInstance().setStringValue("phone", phone);
                        getUserInfo();


                    } else {
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    LogUtil.e(TAG, "onFault: ------login");
                    ToastUtil.show(errorMsg);
                }
            }, mContext));
        }
    }


    /**
     * 发送登录成功广播
     */
    private void sendBroadcast() {
        // Sends a login action through LocalBroadcastManager, so only receivers registered in this
        // app process get it.
        Intent intent = new Intent("android.intent.action.login");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    private void getUserInfo() {
        // Second step of login. It parses data[0] into a UserBean, keeps it in CommonAppConfig and
        // keeps the raw JSON in SpUtil under "userInfo", then closes the screen.
        UserSubscribe.getUserInfo(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject userInfo = JSON.parseObject(data[0]);
                    UserBean userBean = JSON.toJavaObject(userInfo, UserBean.class);
                    CommonAppConfig.getInstance().setUserBean(userBean);
                    SpUtil.getInstance().setStringValue("userInfo", data[0]);

                    finish();

                } else {
                    // Clears the id and token stored moments earlier, so a token never stays
                    // without a profile when this step fails.
                    CommonAppConfig.getInstance().clearLoginInfo();
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onFault(String errorMsg) {
                CommonAppConfig.getInstance().clearLoginInfo();
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }


    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // False while the countdown runs, so repeated taps on the send button do nothing until
        // onFinish resets it.
        if (!isCountDownTimer) {
            return;
        }
        CommonAppConfig.getInstance().hideInput(mContext);
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            return;
        }

        // Marks the code as one for login; ModifyPhoneActivity sends "changePhone" through the
        // same call.
        String sms_type = "login";

        UserSubscribe.sendSmsCode(phone, sms_type, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                ToastUtil.show(msg);

                // The countdown starts only when the server accepts the request. The null check
                // stops a late reply from starting a timer that onDestroy already cancelled and
                // dropped.
                if ("0".equals(code)) {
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
                LogUtil.e(TAG, "onFault: ------test");
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }


    /**
     * 是否显示密码
     */
    private void isShowPwd() {
        // Flips between masked and visible input by changing the input type; the text already
        // typed stays in the field.
        if (isShowPwd) {
            isShowPwd = false;
            iv_show_pwd.setImageResource(R.mipmap.xianshi);
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            isShowPwd = true;
            iv_show_pwd.setImageResource(R.mipmap.yingcang);
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 显示密码登录界面
     */
    private void showPwdLogin() {
        // Marks the password mode for login(), underlines and colours the password tab, greys the
        // SMS tab, and shows the password row in place of the SMS row.
        login_type = "2";
        tv_line_sms.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        tv_line_pwd.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_tab_sms.setTextColor(ContextCompat.getColor(mContext, R.color.theme_gray));
        tv_tab_pwd.setTextColor(ContextCompat.getColor(mContext, R.color.theme));

        rl_pwd.setVisibility(View.VISIBLE);
        ll_sms.setVisibility(View.GONE);
    }

    /**
     * 显示验证码登录界面
     */
    private void showSmsLogin() {
        // Mirror of showPwdLogin(): SMS mode, SMS tab highlighted, code row shown and password row
        // hidden.
        login_type = "1";
        tv_line_sms.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_line_pwd.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        tv_tab_sms.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_tab_pwd.setTextColor(ContextCompat.getColor(mContext, R.color.theme_gray));

        rl_pwd.setVisibility(View.GONE);
        ll_sms.setVisibility(View.VISIBLE);
    }

    /**
     * True while a new SMS code may be requested. sendSmsCode() sets it to false when the timer
     * starts and onFinish() sets it back to true.
     */
    private boolean isCountDownTimer = true;
    /**
     * Runs 60000 ms with a tick every 1000 ms. It is created with the activity but started only
     * after a successful send.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, by integer division: for example, 42500 ms remaining shows 42.
            String value = (int) (millisUntilFinished / 1000) + "秒后可重发";
            tv_sms.setText(value);
        }

        @Override
        public void onFinish() {
            // Shows the resend label and unlocks sendSmsCode() again.
            tv_sms.setText("重新发送");
            isCountDownTimer = true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would update tv_sms after the screen is gone. Setting the field to null
        // also makes sendSmsCode's check skip starting it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
