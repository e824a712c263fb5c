/*
 * Shows a verification that has passed. initData sets a fixed approved status text and asks the
 * server for the record, using the cached user's userType. On code "0" the first info element is
 * mapped to a UserBean, and setData writes the name, ID number and review date into the text
 * views. Back and the right-hand button both close the screen.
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

public class OwnerProveSuccessActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private TextView tv_desc;
    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_time;
    private UserBean userBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_owner_success;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView(){
        rl_back = findViewById(R.id.rl_back);
        tv_right = findViewById(R.id.tv_right);
        tv_desc = findViewById(R.id.tv_desc);
        tv_name = findViewById(R.id.tv_name);
        tv_code = findViewById(R.id.tv_code);
        tv_time = findViewById(R.id.tv_time);

        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initData(){
        // The status text is fixed here rather than taken from the record.
        tv_desc.setText("审核通过");
        getProveInfo();
    }

    private void initListener(){

    }

    @Override
    public void onClick(View v) {
        if(Utils.isFastClick()){

            switch (v.getId()) {
                //返回
                case R.id.rl_back:
                    finish();
                    break;
                case R.id.tv_right:
                    finish();
                    break;

            }

        }
    }

    private void getProveInfo(){
        // This local userBean shadows the field and only supplies userType; the result is stored
        // through OwnerProveSuccessActivity.this.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        String userType = userBean.getUserType();
        Map<String,String> params = new HashMap<>();
        params.put("userType",userType);
        UserSubscribe.getProveInfo(params,new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if("0".equals(code)){
                    // info[0] is the record as JSON, mapped straight onto UserBean.
                    JSONObject obj0 = JSON.parseObject(info[0]);
                    OwnerProveSuccessActivity.this.userBean = JSON.toJavaObject(obj0, UserBean.class);
                    setData();
                }else {
                    ToastUtil.show(msg);
                }
            }


            @Override
            public void onFault(String errMsg) {
                // Both a code other than "0" and a fault end in a toast, so a failed load is never
                // silent here.
                ToastUtil.show(errMsg);
            }
        }));
    }

    private void setData(){
        // Nothing is shown until the record has loaded.
        if(userBean==null){
            return;
        }
        String comments = userBean.getComments();
        String idCardName = userBean.getName();
        String idCardNum = userBean.getIdCardNum();
        String reviewDate = userBean.getReviewDate();
        tv_name.setText(idCardName);
        tv_code.setText(idCardNum);
        tv_time.setText(reviewDate);
    }
}
