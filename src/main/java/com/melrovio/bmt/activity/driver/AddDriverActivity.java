/*
 * Shows a driver's name, ID card and phone taken from the launching Intent, lets the user open two
 * contract screens and tick two agreement boxes, then sends a relation request. All clicks go
 * through the one onClick switch. The two boolean flags that switch sets are what
 * relationDriverOwner reads. The request is sent only when both boxes are ticked; otherwise a tips
 * dialog is shown, and a response with code "0" closes the screen.
 */
package com.melrovio.bmt.activity.driver;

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
 * The activity is its own click listener, so every view registered in initView is dispatched by
 * its id in onClick.
 */
public class AddDriverActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_name, tv_id_card, tv_phone;
    private TextView tv_contract_details_check, tv_contract_know_check;
    private ImageView iv_contract_details_check, iv_contract_know_check;
    private TextView tv_cancel, tv_submit;

    /**
     * Both flags start false as Java boolean defaults, so each box begins unticked and the first
     * tap ticks it; only the two icon clicks change them.
     */
    private boolean isCheckDetails, isCheckKnow;
    /**
     * Filled once from Intent extras in initData; getStringExtra returns null for a missing key,
     * so any of these may be null and is passed on as is to the contract screens or the request
     * map.
     */
    private String userId, name, idCard, phone, contractDetil, contractKnow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_driver;
    }

    @Override
    protected void main() {
        // Order matters: initData calls setText on views that stay null until initView has looked
        // them up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_name = findViewById(R.id.tv_name);
        tv_id_card = findViewById(R.id.tv_id_card);
        tv_phone = findViewById(R.id.tv_phone);

        tv_contract_details_check = findViewById(R.id.tv_contract_details_check);
        tv_contract_know_check = findViewById(R.id.tv_contract_know_check);

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        iv_contract_details_check = findViewById(R.id.iv_contract_details_check);
        iv_contract_know_check = findViewById(R.id.iv_contract_know_check);

        // Each contract row registers both its label and its icon, but they differ: the label
        // opens the contract text, the icon toggles the agreement flag.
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
        idCard = intent.getStringExtra("idCard");
        phone = intent.getStringExtra("phone");
        contractDetil = intent.getStringExtra("contractDetil");
        contractKnow = intent.getStringExtra("contractKnow");

        tv_name.setText(name);
        tv_id_card.setText(idCard);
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
            case R.id.tv_contract_details_check:
                //合同详情浏览
                Intent intent = new Intent(mContext, HireContractActivity.class);
                // The contract text is not loaded here; whatever string arrived as contractDetil
                // is handed on under the same key.
                intent.putExtra("contractDetil", contractDetil);
                startActivity(intent);
                break;
            case R.id.tv_contract_know_check:
                //合同须知浏览
                intent = new Intent(mContext, ContractNoticeActivity.class);
                intent.putExtra("contractKnow", contractKnow);
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                //取消
                finish();
                break;
            case R.id.tv_submit:
                //提交
                relationDriverOwner();
                break;
            case R.id.iv_contract_details_check:
                // Flipping the flag and swapping the icon together keeps the image in step with
                // isCheckDetails, the value relationDriverOwner checks on submit.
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
        }
    }

    private void relationDriverOwner() {
        // Checks run in a fixed order, details box first and notice box second, so with both
        // unticked only the first dialog appears; the request goes out only when both flags are
        // true.
        if (!isCheckDetails) {
            DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
            Bundle bundle = new Bundle();
            bundle.putString("title", "温馨提示");
            bundle.putString("content", "不同意生成电子合同，将和车队老板不能形成雇佣关系，请确认是否勾选《同意生成电子合同》！");
            bundle.putString("cancel_desc", "取消");
            bundle.putString("confirm_desc", "确定");
            bundle.putString("isShowCancel", "0");
            dialogCentreTipsConfirmTitle.setArguments(bundle);
            dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
            // The listener does no work on confirm, so the user stays here and must tick the box
            // and press submit again.
            dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                @Override
                public void onConfirm() {
                }
            });
        } else if (!isCheckKnow) {
            DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
            Bundle bundle = new Bundle();
            bundle.putString("title", "温馨提示");
            bundle.putString("content", "不同意勾选合同须知，将和车队老板不能形成雇佣关系，请确认是否勾选《合同须知》！");
            bundle.putString("cancel_desc", "取消");
            bundle.putString("confirm_desc", "确定");
            bundle.putString("isShowCancel", "0");
            dialogCentreTipsConfirmTitle.setArguments(bundle);
            dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
            dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                @Override
                public void onConfirm() {
                }
            });
        } else {
            // Only the driver's userId (as carUserId) and a fixed type of "2" are sent; name, ID
            // card and phone are for display only.
            Map<String, String> params = new HashMap<>();
            params.put("carUserId", userId);
            params.put("type", "2");
            DriverSubscribe.relationDriverOwner(params, new OnSub(new OnCallBack() {
                @Override
                public void onSuccess(String code, String msg, String[] data) {
                    // Only code "0" closes the screen, while msg is toasted on every success
                    // callback, so a non-zero code shows its message and leaves the form open with
                    // its ticks kept.
                    if ("0".equals(code)) {
                        AddDriverActivity.this.finish();
                    }
                    ToastUtil.show(msg);
                }

                @Override
                public void onFault(String errorMsg) {
                    // A failure only shows errorMsg as a toast; the checkbox flags keep their
                    // values for another submit.
                    ToastUtil.show(errorMsg);
                }
            }, mContext));
        }

    }
}
