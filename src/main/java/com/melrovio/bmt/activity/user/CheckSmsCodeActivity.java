/*
 * Checks a phone number with an SMS code before one of four follow-up screens: changing the bound
 * phone, setting or recovering the payment password, or resetting the login password. The intent
 * extra check_type chooses the title, the sms_type sent to the server and the screen opened after
 * a successful check. If a user with a non-empty token is logged in, that user's phone is shown
 * and used; otherwise the number typed into et_phone is used. Sending a code starts a 60-second
 * countdown that blocks resends, and a correct code opens the next screen and closes this one.
 */
package com.melrovio.bmt.activity.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.pay.ForgetPayPwdActivity;
import com.melrovio.bmt.activity.pay.SetPayPwdActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.melrovio.bmt.utils.WordUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页 - 个人信息 - 密码安全 - 验证手机号
 */
public class CheckSmsCodeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyPhoneActivity";
    //控件
    private RelativeLayout rl_back;

    private LinearLayout ll_phone_y;//已有手机号，显示

    private LinearLayout ll_phone_n;//没有手机号，不显示

    private EditText et_phone;//输入的手机号
    private TextView tv_title;//标题
    private TextView tv_phone;//显示的手机号
    private EditText et_sms_code;
    private TextView tv_sms;//发送验证码
    private TextView tv_next_step;
    private ImageView iv_delete;

    //变量
    private String check_type;//1是更换绑定手机号；2是设置支付密码；3是找回支付密码；4是忘记登录密码
    /**
     * Chosen from check_type in initData and sent as the type of both the send request and the
     * check request, so both calls name the same purpose.
     */
    private String sms_type;//forget（忘记密码），changePhone(更换绑定手机)，setpaypass（设置支付密码），paypass（找回支付密码）
    /**
     * Becomes false only after a successful send and returns to true in the timer's onFinish;
     * sendSmsCode returns at once while it is false.
     */
    private boolean isCountDownTimer = true;//false:不可以继续点击
    /**
     * Counts down 60 seconds in one-second ticks and writes the remaining seconds into tv_sms.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division: 59400 ms left shows 59, and 800 ms left shows 0.
            String str = (int) (millisUntilFinished / 1000) + "秒后可重发";
            tv_sms.setText(str);
        }

        @Override
        public void onFinish() {
            tv_sms.setText("重新发送");
            isCountDownTimer = true;
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_sms_code;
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
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        ll_phone_y = (LinearLayout) findViewById(R.id.ll_phone_y);
        ll_phone_n = (LinearLayout) findViewById(R.id.ll_phone_n);

        et_phone = (EditText) findViewById(R.id.et_phone);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);
        tv_sms = (TextView) findViewById(R.id.tv_sms);
        tv_next_step = (TextView) findViewById(R.id.tv_next_step);

        iv_delete = (ImageView) findViewById(R.id.iv_delete);

        rl_back.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    /**
     * 2.初始化数据
     */
    private void initData() {
        check_type = getIntent().getStringExtra("check_type");//1是更换绑定手机号；2是设置支付密码；3是找回支付密码；4是忘记登录密码
        // Any value other than "1" to "4" sets neither the title nor sms_type, leaving sms_type
        // null in both requests.
        switch (check_type) {
            case "1":
                tv_title.setText("更换绑定手机号");
                sms_type = "changePhone";
                break;
            case "2":
                tv_title.setText("设置支付密码");
                sms_type = "setpaypass";
                break;
            case "3":
                tv_title.setText("找回支付密码");
                sms_type = "paypass";
                break;
            case "4":
                tv_title.setText("忘记登录密码");
                sms_type = "forget";
                break;
        }

        //判断是否显示手机号
        UserBean user = CommonAppConfig.getInstance().getUserBean();
        String token = CommonAppConfig.getInstance().getToken();
        // A user counts as logged in only when the user bean is present and the token is
        // non-empty; then the stored phone is shown and the input row is hidden.
        if (user != null && !TextUtils.isEmpty(token)) {
            //如果有用户数据的话
            String phone = user.getPhone();
            tv_phone.setText(StringUtil.settingphone(phone));

            ll_phone_y.setVisibility(View.VISIBLE);
            ll_phone_n.setVisibility(View.GONE);
        } else {
            ll_phone_y.setVisibility(View.GONE);
            ll_phone_n.setVisibility(View.VISIBLE);
        }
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
            case R.id.tv_sms:
                //重发验证码
                sendSmsCode();
                break;
            case R.id.tv_next_step:
                //下一步
                checkSmsCode();
                break;
            case R.id.iv_delete:
                //清除
                et_phone.setText("");
                break;
        }
    }

    /**
     * 下一步
     * 验证验证码
     */
    private void checkSmsCode() {
        //隐藏软件盘
        CommonAppConfig.getInstance().hideInput(mContext);

        String phone = "";

        //判断是否显示手机号
        UserBean user = CommonAppConfig.getInstance().getUserBean();
        String token = CommonAppConfig.getInstance().getToken();
        // Same logged-in test as initData, so the phone that is checked matches the one shown on
        // screen.
        if (user != null && !TextUtils.isEmpty(token)) {
            //如果有用户数据的话
            phone = user.getPhone();
        } else {
            phone = et_phone.getText().toString().trim();
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }

        String sms_code = et_sms_code.getText().toString().trim();
        if (TextUtils.isEmpty(sms_code)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_sms_code));
            return;
        }

        /**
         * 参数说明
         * code 验证码
         * phone 手机号
         * type 验证码类型
         */
        Map<String, String> params = new HashMap<>();
        params.put("code", sms_code);
        params.put("phone", phone);
        params.put("type", sms_type);

        // An effectively final copy is needed because phone is reassigned above and the anonymous
        // callback can only capture a final value; it is later sent to ForgetPwdActivity.
        String finalPhone = phone;
        UserSubscribe.checkSmsCode(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Opens the screen that matches check_type; only case "4" passes the verified
                    // phone on as the "phone" extra.
                    switch (check_type) {
                        case "1":
                            //更换绑定手机号
                            Intent intent1 = new Intent(mContext, ModifyPhoneActivity.class);
                            startActivity(intent1);
                            break;
                        case "2":
                            //设置支付密码
                            Intent intent2 = new Intent(mContext, SetPayPwdActivity.class);
                            startActivity(intent2);
                            break;
                        case "3":
                            //找回支付密码
                            Intent intent3 = new Intent(mContext, ForgetPayPwdActivity.class);
                            startActivity(intent3);
                            break;
                        case "4":
                            //忘记登录密码
                            Intent intent4 = new Intent(mContext, ForgetPwdActivity.class);
                            intent4.putExtra("phone", finalPhone);//手机号
                            startActivity(intent4);
                            break;
                    }
                    // This screen closes after any success code, even when check_type matched no
                    // case and no new screen was opened.
                    finish();
                }
                // The server message is shown for both success and failure codes.
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }


    /**
     * 重发验证码
     */
    private void sendSmsCode() {
        // Returns silently while the countdown is running, before the keyboard is hidden or any
        // input is read.
        if (!isCountDownTimer) {
            return;
        }
        //隐藏软件盘
        CommonAppConfig.getInstance().hideInput(mContext);

        String phone = "";

        //判断是否显示手机号
        UserBean user = CommonAppConfig.getInstance().getUserBean();
        String token = CommonAppConfig.getInstance().getToken();
        if (user != null && !TextUtils.isEmpty(token)) {
            //如果有用户数据的话
            phone = user.getPhone();
        } else {
            phone = et_phone.getText().toString().trim();
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }

        // Unlike the check request, sending passes the phone and type as separate arguments rather
        // than as a parameter map.
        UserSubscribe.sendSmsCode(phone, sms_type, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                //响应code信息，msg信息
                ToastUtil.show(msg);
                // The countdown starts only when the server returns "0", so a rejected send can be
                // retried at once.
                if ("0".equals(code)) {
                    //成功
                    if (countDownTimer != null) {
                        isCountDownTimer = false;
                        countDownTimer.start();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogUtil.e(TAG, "onFault: ------test");
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls that would write into the destroyed screen's
        // views, and setting the field to null makes any later send callback skip the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
