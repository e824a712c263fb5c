/*
 * Shows an approved driver verification. It sets a fixed status text, asks the server for the
 * stored verification info of the current user type, and fills in the name, ID number and review
 * time when the reply arrives. Both the back button and the right title action only close the
 * screen.
 */
package com.melrovio.bmt.activity.prove;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.DriverBean;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class DriverProveSuccessActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private TextView tv_desc;
    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_time;

    private DriverBean driverBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_driver_success;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);

    }

    private void initData() {
        // The status text is fixed, because this screen is used only for an approved verification.
        tv_desc.setText("审核通过");
        getProveInfo();
    }


    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever Utils.isFastClick() returns false.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                finish();
                break;
        }

    }




    /*
           司机 获取认证
         */
    private void getProveInfo() {
        // The cached user's type is sent as the only parameter, so a user bean must already be
        // stored.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        String userType = userBean.getUserType();
        Map<String, String> params = new HashMap<>();
        params.put("userType", userType);

        UserSubscribe.getProveInfo(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    // The first info element is parsed into a DriverBean; any code other than "0"
                    // shows the server message instead.
                    JSONObject obj = JSON.parseObject(info[0]);
                    driverBean = JSON.toJavaObject(obj, DriverBean.class);
                    setData();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String textmsg) {
                // Request failures are shown to the user as a toast.
                ToastUtil.show(textmsg);
            }
        }));
    }

    private void setData() {
        // Leaves the labels empty when no bean was parsed.
        if (driverBean == null) {
            return;
        }
        /*
          remark
          idCardFrontImg
          idCardBackImg
          dlImageFront
          dlImageBack
          name
          idcard
          drivingLicenseId
          checkTime  审核时间
         */

        String comments = driverBean.getRemark();
        String idCardName = driverBean.getName();
        String idCardNum = driverBean.getIdcard();
        // The review time is shown exactly as the server returns it, with no formatting.
        String checkTime = driverBean.getCheckTime();

        tv_name.setText(idCardName);
        tv_code.setText(idCardNum);
        tv_time.setText(checkTime);

    }
}
