/*
 * Shows a fleet owner's name and phone from the launching screen, lets the user tick two contract
 * agreements, and on submit asks the server to link the current driver to that owner. main runs
 * initView, then initData, so every view is bound before the intent extras are written into it.
 * All clicks go through onClick. The two tick flags are the only state shared between clicks and
 * the submit path: relationDriverOwner sends no request until both are true, and shows a tip
 * dialog for the first unticked one instead.
 */
package com.melrovio.bmt.activity.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.comm.ContractNoticeActivity;
import com.melrovio.bmt.activity.comm.HireContractActivity;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.DriverSubscribe;
import com.melrovio.bmt.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的车队 -- 添加 -- 车队老板个人信息
 * 拉取信息：userId、姓名、电话号码和合同内容
 */
public class AddOwnerActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_desc, tv_name, tv_phone;
    private TextView tv_contract_details_check, tv_contract_know_check;
    private TextView tv_cancel, tv_submit;
    private ImageView iv_contract_details_check, iv_contract_know_check;
    /**
     * Copied from the launching intent in initData; each is null if that extra was not supplied.
     * The two contract strings are never shown here, only forwarded to the contract screens.
     */
    private String userId, name, phone, contractDetil, contractKnow;

    /**
     * Tick state of the two agreement boxes, both false on entry; only taps on the image views
     * change them, and relationDriverOwner reads them before submitting.
     */
    private boolean isCheckDetails, isCheckKnow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_owner;
    }

    @Override
    protected void main() {
        // initView must run first because initData writes into text views that stay null until
        // findViewById has bound them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_desc = findViewById(R.id.tv_desc);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_contract_details_check = findViewById(R.id.tv_contract_details_check);
        tv_contract_know_check = findViewById(R.id.tv_contract_know_check);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        iv_contract_details_check = findViewById(R.id.iv_contract_details_check);
        iv_contract_know_check = findViewById(R.id.iv_contract_know_check);

        // Every clickable view, images and caption texts alike, routes to this activity's onClick,
        // which tells them apart by id.
        rl_back.setOnClickListener(this);
        tv_contract_details_check.setOnClickListener(this);
        tv_contract_know_check.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_contract_details_check.setOnClickListener(this);
        iv_contract_know_check.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        contractDetil = intent.getStringExtra("contractDetil");
        contractKnow = intent.getStringExtra("contractKnow");

        // The name is concatenated into the prompt, so a missing name extra shows the literal text
        // "null" here.
        tv_desc.setText("请核对车队老板" + name + "的信息后，再确认！");
        tv_name.setText(name);
        tv_phone.setText(phone);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Each tap flips the flag and swaps the icon together, so the image always matches the
            // flag; two taps return to false and the normal icon.
            case R.id.iv_contract_details_check:
                if (isCheckDetails) {
                    isCheckDetails = false;
                    iv_contract_details_check.setImageResource(R.mipmap.icon_checkbox_normal);
                } else {
                    isCheckDetails = true;
                    iv_contract_details_check.setImageResource(R.mipmap.icon_checkbox_focused);
                }
                break;
            case R.id.iv_contract_know_check:
                if (isCheckKnow) {
                    isCheckKnow = false;
                    iv_contract_know_check.setImageResource(R.mipmap.icon_checkbox_normal);
                } else {
                    isCheckKnow = true;
                    iv_contract_know_check.setImageResource(R.mipmap.icon_checkbox_focused);
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_submit:
                relationDriverOwner();
                break;
            // Tapping a caption opens the full contract instead of ticking the box; the text is
            // passed on under the same extra key it arrived with.
            case R.id.tv_contract_details_check:
                Intent intent1 = new Intent(mContext, HireContractActivity.class);
                intent1.putExtra("contractDetil", contractDetil);
                startActivity(intent1);
                break;
            case R.id.tv_contract_know_check:
                Intent intent2 = new Intent(mContext, ContractNoticeActivity.class);
                intent2.putExtra("contractKnow", contractKnow);
                startActivity(intent2);
                break;
        }
    }


    /**
     * 提交确认后，司机和车队关联
     */
    private void relationDriverOwner() {
        // Checks run in a fixed order: with neither box ticked only the details dialog appears,
        // and the notice check is reached only after details is ticked and submit is tapped again.
        if (!isCheckDetails) {
            DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
            Bundle bundle = new Bundle();
            bundle.putString("title", "温馨提示");
            bundle.putString("content", "不同意生成电子合同，将和车队老板不能形成雇佣关系，请确认是否勾选《同意生成电子合同》！");
            bundle.putString("cancel_desc", "取消");
            bundle.putString("confirm_desc", "确定");
            bundle.putString("isShowCancel", "0");
            dialogCentreTipsConfirmTitle.setArguments(bundle);
            dialogCentreTipsConfirmTitle.show(this.getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
            dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                @Override
                public void onConfirm() {

                }
            });
            // Returning here sends no request; the flag stays false until the user taps the image
            // itself.
            return;
        }

        if (!isCheckKnow) {
            DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
            Bundle bundle = new Bundle();
            bundle.putString("title", "温馨提示");
            bundle.putString("content", "不同意勾选合同须知，将和车队老板不能形成雇佣关系，请确认是否勾选《合同须知》！");
            bundle.putString("cancel_desc", "取消");
            bundle.putString("confirm_desc", "确定");
            bundle.putString("isShowCancel", "0");
            dialogCentreTipsConfirmTitle.setArguments(bundle);
            dialogCentreTipsConfirmTitle.show(this.getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
            dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                @Override
                public void onConfirm() {

                }
            });
            return;
        }

        // The owner's userId is sent as carUserId with type "1"; the name and phone are not sent.
        Map<String, String> params = new HashMap<>();
        params.put("carUserId", userId);
        params.put("type", "1");

        DriverSubscribe.relationDriverOwner(params, new OnSub(new OnCallBack<String>() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Only code "0" closes the screen, but the server message is toasted for every
                // response, so a refusal leaves the user here with the reason shown.
                if ("0".equals(code)) {
                    finish();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures reported through onFault toast their message and leave the screen open
                // for another try.
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }
}
