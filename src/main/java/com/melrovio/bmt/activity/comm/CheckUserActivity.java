/*
 * Looks up a user by the phone number typed in and, if one is returned, opens the matching add
 * screen with that user's details. The caller's intent supplies the title text and a userType.
 * userType travels with the query and also chooses the next screen: AddDriverActivity for "1",
 * AddOwnerActivity otherwise. Typing only recolours the submit button; a tap on it runs the query.
 * A non-zero reply code with a message shows a dialog whose confirm button opens the dialer on the
 * typed number.
 */
package com.melrovio.bmt.activity.comm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.driver.AddDriverActivity;
import com.melrovio.bmt.activity.owner.AddOwnerActivity;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 *  验证司机或车老板
 *
 */
public class CheckUserActivity extends BaseActivity implements View.OnClickListener{


    private TextView tv_title;
    private String title;

    /**
     * Taken unchanged from the "userType" extra and may be null if the caller omits it, in which
     * case every owner branch is taken, since "1".equals(null) is false.
     */
    private String userType;

    private RelativeLayout rl_back;
    private EditText et_phone;
    private TextView tv_submit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_user;
    }

    /**
     * The three steps must run in this order: initData needs tv_title from initView, and
     * initListener needs et_phone and tv_submit.
     */
    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back     = findViewById(R.id.rl_back);
        et_phone    = findViewById(R.id.et_phone);
        tv_title    = findViewById(R.id.tv_title);
        tv_submit   = findViewById(R.id.tv_submit);
        rl_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        title       = intent.getStringExtra("title");
        userType    = intent.getStringExtra("userType");
        tv_title.setText(title);
    }

    private void initListener() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field again rather than using s. The button turns to the theme shape
                // only at exactly 11 characters, so 10 or 12 characters show the gray shape.
                String phone = et_phone.getText().toString();
                if (!TextUtils.isEmpty(phone) && phone.length() == 11){
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_5_theme, null));
                }else{
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.shape_5_gray4, null));
                }
            }
        });


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                // A tap goes on to the query only when Utils.isFastClick() returns true; otherwise
                // it is dropped.
                if (!Utils.isFastClick()){
                    return;
                }
                queryUserByPhone();
                break;
        }
    }

    private void queryUserByPhone() {
        String phone = et_phone.getText().toString();
        // Stops silently on empty input or fewer than 11 characters. Longer input is still sent,
        // since only the lower bound is checked here.
        if (TextUtils.isEmpty(phone) || phone.length() < 11){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone",         phone);
        params.put("userType",      userType);
        UserSubscribe.queryUserByPhone(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // On code "0" only data[0] is parsed into a UserBean, and its fields are forwarded
                // as extras.
                if ("0".equals(code)){
                    JSONObject obj      = JSON.parseObject(data[0]);
                    UserBean userBean = JSON.toJavaObject(obj, UserBean.class);
                    // The driver screen also receives idCard; the owner screen gets the same
                    // extras without it.
                    if ("1".equals(userType)){
                        Intent intent = new Intent(mContext, AddDriverActivity.class);
                        intent.putExtra("userId",           userBean.getId());
                        intent.putExtra("name",             userBean.getName());
                        intent.putExtra("idCard",           userBean.getIdcard());
                        intent.putExtra("phone",            userBean.getPhone());
                        intent.putExtra("contractDetil",    userBean.getContractDetil());
                        intent.putExtra("contractKnow",     userBean.getContractKnow());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, AddOwnerActivity.class);
                        intent.putExtra("userId",           userBean.getId());
                        intent.putExtra("name",             userBean.getName());
                        intent.putExtra("phone",            userBean.getPhone());
                        intent.putExtra("contractDetil",    userBean.getContractDetil());
                        intent.putExtra("contractKnow",     userBean.getContractKnow());
                        startActivity(intent);
                    }
                    // This screen closes once either add screen has started, so pressing back
                    // there does not return here.
                    finish();
                }else{
                    // Without a message nothing is shown, so the tap appears to have no effect.
                    if (TextUtils.isEmpty(msg)){
                        return;
                    }
                    DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                    Bundle bundle = new Bundle();
                    bundle.putString("title",           "温馨提示");
                    bundle.putString("content",         msg);
                    bundle.putString("cancel_desc",     "取消");
                    // Only the confirm label depends on userType; the title, the cancel label and
                    // the "isShowCancel" flag are fixed.
                    if ("1".equals(userType)){
                        bundle.putString("confirm_desc", "联系司机");
                    }else {
                        bundle.putString("confirm_desc", "联系车老板");
                    }
                    bundle.putString("isShowCancel",   "1");
                    dialogCentreTipsConfirmTitle.setArguments(bundle);
                    dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                    dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                        @Override
                        public void onConfirm() {
                            // Reads the field at confirm time rather than reusing the queried
                            // value. ACTION_DIAL opens the dialer with the number filled in and
                            // does not place the call.
                            String phone    = et_phone.getText().toString();
                            Intent intent   = new Intent(Intent.ACTION_DIAL);
                            Uri data        = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
            // A network fault shows its message.
            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }
}
