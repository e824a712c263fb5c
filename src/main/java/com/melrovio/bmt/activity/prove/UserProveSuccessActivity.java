/*
 * Shows the details of an approved identity verification. The status text is fixed to approved,
 * then the submission for the cached user's userType is fetched and its name, ID number and review
 * date are written into the views. Both the back button and the right header button close the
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
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class UserProveSuccessActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_right;
    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_time;
    private TextView tv_desc;
    /**
     * Filled from the server reply; the local of the same name in getProveInfo hides it, so the
     * callback assigns it through the outer this.
     */
    private UserBean userBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_user_success;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_right = findViewById(R.id.tv_right);
        tv_desc = findViewById(R.id.tv_desc);
        tv_name = findViewById(R.id.tv_name);
        tv_code = findViewById(R.id.tv_code);
        tv_time = findViewById(R.id.tv_time);
        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initData() {
        // The status text is set locally, not from the reply, so it shows before the fetch
        // completes.
        tv_desc.setText("审核通过");
        getProveInfo();
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Taps rejected by Utils.isFastClick are dropped.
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

    /**
     * Looks up the submission by userType from the cached user. A non-zero code shows the server
     * message and a failed request shows the error text, leaving the fields blank.
     */
    private void getProveInfo() {
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        String userType = userBean.getUserType();
        Map<String, String> params = new HashMap<>();
        params.put("userType", userType);
        UserSubscribe.getProveInfo(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    UserProveSuccessActivity.this.userBean = JSON.toJavaObject(jsonObject, UserBean.class);
                    setData();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    private void setData() {
        // Does nothing until a reply has been parsed.
        if (userBean == null) return;
        String desc;
        String name;
        String idcard;
        String time;
        desc = userBean.getComments();
        name = userBean.getName();
        idcard = userBean.getIdCardNum();
        time = userBean.getReviewDate();

        tv_name.setText(name);
        tv_code.setText(idcard);
        tv_time.setText(time);

    }
}
