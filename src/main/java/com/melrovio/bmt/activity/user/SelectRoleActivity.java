/*
 * Lets the user pick one of five member roles and confirm the choice in a dialog. Each tap maps
 * its tile to a role code, fills the dialog with text for that role, and waits for confirmation.
 * On confirm, the "type" intent extra decides the path: with no extra the code is passed on to
 * registration, and with an extra it is sent to the server as a role change.
 */
package com.melrovio.bmt.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.dialog.DialogCentreSelectRole;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.melrovio.bmt.utils.WordUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *    desc   : 选择角色
 */
public class SelectRoleActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private LinearLayout ll_buy;
    private LinearLayout ll_driver;
    private LinearLayout ll_owner;
    private LinearLayout ll_agent;
    private LinearLayout ll_company;
    /**
     * Read from the "type" extra in initData and checked only inside the confirm callback, so it
     * is set long before any dialog can be confirmed.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_role;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        ll_buy = findViewById(R.id.ll_buy);
        ll_driver = findViewById(R.id.ll_driver);
        ll_owner = findViewById(R.id.ll_owner);
        ll_agent = findViewById(R.id.ll_agent);
        ll_company = findViewById(R.id.ll_company);

        rl_back.setOnClickListener(this);
        ll_buy.setOnClickListener(this);
        ll_driver.setOnClickListener(this);
        ll_owner.setOnClickListener(this);
        ll_agent.setOnClickListener(this);
        ll_company.setOnClickListener(this);
    }

    private void initData() {
        // 不为空时为修改角色，为空时为注册
        type = getIntent().getStringExtra("type");
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        // When Utils.isFastClick returns false the whole click is dropped, the back button
        // included.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_buy:
                // 普通用户
                clickUserType("0");
                break;
            case R.id.ll_driver:
                // 个体司机
                clickUserType("1");
                break;
            case R.id.ll_owner:
                // 车队老板
                clickUserType("2");
                break;
            case R.id.ll_agent:
                // 商贸公司
                clickUserType("4");
                break;
            case R.id.ll_company:
                // 运输公司
                clickUserType("3");
                break;
        }
    }

    /**
     * Builds the dialog's arguments from the role code and attaches the confirm handler. The same
     * userType value is then either passed on to registration or sent as a role change.
     */
    private void clickUserType(String userType) {
        // userType: 0(普通用户),1(个体司机),2(车队老板),3(运输公司),4(商贸公司)
        DialogCentreSelectRole dialogCentreSelectRole = new DialogCentreSelectRole();
        Bundle bundle = new Bundle();
        // onClick only passes the five codes handled here. Any other code would leave the bundle
        // without desc1 and desc2.
        switch (userType) {
            case "0":
                // 普通用户
                bundle.putString("desc1", "您现在注册的会员角色为普通用户，选择后不可更改，是否确认注册？");
                bundle.putString("desc2", WordUtil.getString(R.string.select_role_user));
                break;
            case "1":
                // 个体司机
                bundle.putString("desc1", "您现在注册的会员角色为个体司机，选择后不可更改，是否确认注册？");
                bundle.putString("desc2", WordUtil.getString(R.string.select_role_driver));
                break;
            case "2":
                // 车队老板
                bundle.putString("desc1", "您现在注册的会员角色为车队老板，选择后不可更改，是否确认注册？");
                bundle.putString("desc2", WordUtil.getString(R.string.select_role_owner));
                break;
            case "3":
                // 运输公司
                bundle.putString("desc1", "您现在注册的会员角色为运输公司，选择后不可更改，是否确认注册？");
                bundle.putString("desc2", WordUtil.getString(R.string.select_role_company));
                break;
            case "4":
                // 商贸公司
                bundle.putString("desc1", "您现在注册的会员角色为商贸公司，选择后不可更改，是否确认注册？");
                bundle.putString("desc2", WordUtil.getString(R.string.select_role_agent));
                break;
        }
        dialogCentreSelectRole.setArguments(bundle);
        dialogCentreSelectRole.show(getSupportFragmentManager(), "DialogCentreSelectRole");
        dialogCentreSelectRole.setClickListener(new DialogCentreSelectRole.ClickListener() {
            @Override
            public void onConfirm() {
                // TextUtils.isEmpty treats a missing extra (null) and an empty string the same
                // way. Both lead to registration.
                if (TextUtils.isEmpty(type)){
                    // 注册，跳转注册
                    Intent intent = new Intent(mContext, RegisterActivity.class);
                    // 用户类型参数
                    intent.putExtra("userType", userType);
                    startActivity(intent);
                    // Finishing here keeps this screen off the back stack, so going back from
                    // registration does not return to role selection.
                    SelectRoleActivity.this.finish();
                }else {
                    // 修改角色
                    changeUserType(userType);
                }

            }
        });
    }


    /**
     * 确认修改角色
     *
     * {
     *     "userType":"0"
     * }
     */
    private void changeUserType(String userType){
        // The request body is a single field, for example {"userType":"2"} for a fleet owner.
        Map<String, String> params = new HashMap<>();
        params.put("userType", userType);
        UserSubscribe.changeUserType(params, new OnSub(new OnCallBack() {
            @Override
            public void onFault(String errorMsg) {
                // On a transport failure the error text is shown and the screen stays open, so the
                // user can try again.
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Only the server code "0" counts as success and closes the screen. Any other code
                // shows the server's message and leaves the screen open for another choice.
                if ("0".equals(code)){
                    finish();
                }else {
                    ToastUtil.show(msg);
                }
            }
        }));
    }
}
