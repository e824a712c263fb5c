/*
 * Changes the signed-in user's phone number after an SMS check, then reloads the profile. The user
 * requests a code with tv_sms, which starts a 60-second countdown, and submits the new number and
 * code with tv_next_step. modifyPhone() validates both and posts them; on code "0" getUserInfo()
 * stores the new profile and closes the screen. isCountDownTimer and countDownTimer block repeat
 * code requests until the countdown ends.
 */
package com.melrovio.bmt.activity.user;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ModifyPhoneActivity";

    private RelativeLayout rl_back;

    private EditText et_phone;
    private EditText et_sms_code;

    private TextView tv_sms;
    private TextView tv_next_step;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mofigy_phone;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        et_phone = findViewById(R.id.et_phone);
        et_sms_code = findViewById(R.id.et_sms_code);
        tv_sms = findViewById(R.id.tv_sms);
        tv_next_step = findViewById(R.id.tv_next_step);

        rl_back.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        // When Utils.isFastClick() returns false, the tap is ignored, which also stops double
        // submissions.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_sms:
                sendSmsCode();
                break;

            case R.id.tv_next_step:
                modifyPhone();
                break;
        }
    }
    public void getUserInfo() {
        // Runs after a successful change. It parses data[0] into a UserBean, keeps it in
        // CommonAppConfig and keeps the raw JSON in SpUtil under "userInfo", then closes. On any
        // code other than "0" it neither closes nor shows a message.
        UserSubscribe.getUserInfo(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject userInfo = JSON.parseObject(data[0]);
                    UserBean userBean = JSON.toJavaObject(userInfo, UserBean.class);
                    CommonAppConfig.getInstance().setUserBean(userBean);
                    SpUtil.getInstance().setStringValue("userInfo", data[0]);


                    finish();

                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    /**
     * Checks run in order and stop at the first failure: an empty phone, then a bad phone format,
     * then an empty code, each with its own toast. The checks use the trimmed text.
     */
    private void modifyPhone() {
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
        String sms_code = et_sms_code.getText().toString().trim();
        if (TextUtils.isEmpty(sms_code)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_sms_code));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("code",sms_code);
        params.put("phone",phone);


        UserSubscribe.modifyPhone(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // The server message is shown for every reply; on "0" the profile refresh also
                // starts and later closes the screen.
                if ("0".equals(code)) {
                    getUserInfo();

                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    private void sendSmsCode() {
        // False during the countdown, so repeated taps send no new request.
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

        // Marks the code for a phone change, as against "login" in LoginActivity.
        String sms_type = "changePhone";

        UserSubscribe.sendSmsCode(phone, sms_type, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                ToastUtil.show(msg);

                // The timer starts only on "0", and only if onDestroy has not already nulled it.
                if ("0".equals(code)) {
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

    private boolean isCountDownTimer = true;
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left by integer division: for example, 30900 ms shows 30.
            String value = (int) (millisUntilFinished / 1000) + "秒后可重发";
            tv_sms.setText(value);
        }

        @Override
        public void onFinish() {
            tv_sms.setText("重新发送");
            // Restores the resend label and allows sendSmsCode() again.
            isCountDownTimer = true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks writing to tv_sms after destruction, and the null marks the timer
        // as gone for the check in sendSmsCode().
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
