/*
 * Shows the result screen for a merchant verification that has passed review. It sets the status
 * text, then asks the server for the current user's verification record and fills the name, ID
 * number, merchant name and review date from it. The record's legal-person flag picks which pair
 * of field labels is shown. The back area and the right-hand title button both just close the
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
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家认证成功
 */
public class MerchantProveSuccessActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_right;
    private TextView tv_desc;
    private TextView tv_name_desc;
    private TextView tv_code_desc;
    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_merchant_name;
    private TextView tv_time;


    /**
     * Filled only by a successful getProveInfo response and null until then; setData does nothing
     * while it is null.
     */
    private MerchantBean merchantBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_merchant_success;
    }

    @Override
    protected void main() {
        // initView must run first, because initData starts the request whose callback writes into
        // the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_right = findViewById(R.id.tv_right);

        tv_desc = findViewById(R.id.tv_desc);
        tv_name_desc = findViewById(R.id.tv_name_desc);
        tv_code_desc = findViewById(R.id.tv_code_desc);
        tv_name = findViewById(R.id.tv_name);
        tv_code = findViewById(R.id.tv_code);
        tv_merchant_name = findViewById(R.id.tv_merchant_name);
        tv_time = findViewById(R.id.tv_time);


        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);

    }

    private void initData() {
        tv_desc.setText("审核通过");
        getProveInfo();
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever Utils.isFastClick returns false, so neither button reacts
        // then.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                //返回
                finish();
                break;
            case R.id.tv_right:
                finish();
                break;
        }
    }

    /**
     * Sends the logged-in user's userType as the only parameter, so CommonAppConfig must already
     * hold a user bean when this screen opens.
     */
    private void getProveInfo() {
        UserBean bean = CommonAppConfig.getInstance().getUserBean();
        String userType = bean.getUserType();

        Map<String, String> params = new HashMap<>();
        params.put("userType", userType);

        UserSubscribe.getProveInfo(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" counts as success. The record is taken from the first element of
                // data and mapped onto MerchantBean by field name. Any other code shows the
                // server's message instead.
                if ("0".equals(code)) {
                    JSONObject object = JSON.parseObject(data[0]);
                    merchantBean = JSON.toJavaObject(object, MerchantBean.class);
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
        if (merchantBean == null) return;
        String comments = merchantBean.getComments();
        String legal_type = merchantBean.getIsLegalPerson();
        String idCardName = merchantBean.getIdCardName();
        String idCardNum = merchantBean.getIdCardNum();
        String name = merchantBean.getName();
        String reviewDate = merchantBean.getReviewDate();

        // An isLegalPerson value of "1" selects the legal-representative labels. Any other value,
        // including null, selects the registrant labels.
        if ("1".equals(legal_type)) {
            tv_name_desc.setText("法人姓名");
            tv_code_desc.setText("法人身份证号");
        } else {
            tv_name_desc.setText("注册人姓名");
            tv_code_desc.setText("注册人身份证号");
        }

        // Values are written exactly as returned, so a missing field leaves that TextView empty.
        tv_name.setText(idCardName);
        tv_code.setText(idCardNum);
        tv_merchant_name.setText(name);
        tv_time.setText(reviewDate);

    }
}
