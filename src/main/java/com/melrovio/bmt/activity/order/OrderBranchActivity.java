/*
 * Creates or edits an allocation of part of an order (a sub-order) to a transport company, with a
 * unit freight and a quantity. The "orderAllotTransportId" extra picks the mode. When it is empty,
 * the screen creates a new allocation: the company card stays hidden until a company is chosen,
 * either by phone search (getMerchantDetails) or from MyFollowCompanyActivity (onActivityResult,
 * request 101). When it is set, the screen edits an existing allocation and is prefilled from the
 * intent. Two text watchers keep tv_all_money equal to freight × quantity. On confirm, the total
 * is recomputed with BigDecimal and sent through OrderBranchSave or OrderBranchUpdate.
 */
package com.melrovio.bmt.activity.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.user.MyFollowCompanyActivity;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.https.subscribe.OrderSubscribe;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/*子单分配给运输公司*/
public class OrderBranchActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private LinearLayout ll_content;
    private TextView tv_name;
    private TextView tv_all_money;
    private TextView tv_confirm;

    private ImageView iv_search;
    private ImageView iv_img;

    /**
     * Read as the phone number for the company search.
     */
    private TextView et_search;
    private EditText et_money;
    private EditText et_num;

    /**
     * Order the allocation belongs to. Only the create request sends it.
     */
    private String orderId;
    private String merchant_img;
    private String merchant_name;
    /**
     * Id of the chosen transport company, set by the phone search or by the picker result. The
     * create path refuses to send without it. The edit path never reads it.
     */
    private String merchant_id;
    /**
     * Last successful phone-search result. Its door image, name and id are copied into the
     * merchant_* fields.
     */
    private MerchantBean merchantBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_branch;
    }

    @Override
    protected void main() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_right = findViewById(R.id.tv_right);
        ll_content = findViewById(R.id.ll_content);
        tv_name = findViewById(R.id.tv_name);
        tv_all_money = findViewById(R.id.tv_all_money);
        tv_confirm = findViewById(R.id.tv_confirm);

        iv_search = findViewById(R.id.iv_search);
        iv_img = findViewById(R.id.iv_img);

        et_search = findViewById(R.id.et_search);
        et_money = findViewById(R.id.et_money);
        et_num = findViewById(R.id.et_num);

        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

    }

    /**
     * Non-empty means edit mode. It decides whether the card is shown on open and which request
     * confirm sends.
     */
    private String orderAllotTransportId;
    private void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        merchant_img = intent.getStringExtra("merchant_img");
        merchant_name = intent.getStringExtra("merchant_name");
        orderAllotTransportId = intent.getStringExtra("orderAllotTransportId");
        String money = intent.getStringExtra("money");
        String num = intent.getStringExtra("num");

        if (TextUtils.isEmpty(orderAllotTransportId)) {
            // In create mode the card stays hidden until a company is picked or found.
            ll_content.setVisibility(View.GONE);
        } else {
            ll_content.setVisibility(View.VISIBLE);
            // In edit mode only the image and name come from the intent. merchant_id stays unset,
            // which the update request does not need.
            Glide.with(mContext).load(merchant_img).into(iv_img);
            tv_name.setText(merchant_name);
            // These setText calls run after initListener attaches the watchers, so tv_all_money
            // is recalculated on open.
            et_money.setText(money);
            et_num.setText(num);
        }
    }

    private void initListener() {
        // Each watcher reads both fields, so editing either one recomputes the total. For example,
        // "12.5" and "4" give v = 50.0, which is passed to StringUtil.format2Decimal. An empty
        // field or a value that does not parse yields 0.0.
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String money = et_money.getText().toString().trim();
                String num = et_num.getText().toString().trim();

                double v = 0.0;
                if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(num)) {
                    try {
                        v = Double.parseDouble(money) * Double.parseDouble(num);
                    } catch (NumberFormatException e) {
                        v = 0.0;
                    }
                }
                tv_all_money.setText(StringUtil.format2Decimal(v));
            }
        });

        // Mirrors the freight watcher for the quantity field and uses the same calculation.
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String money = et_money.getText().toString().trim();
                String num = et_num.getText().toString().trim();

                double v = 0.0;
                if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(num)) {
                    try {
                        v = Double.parseDouble(money) * Double.parseDouble(num);
                    } catch (NumberFormatException e) {
                        v = 0.0;
                    }
                }
                tv_all_money.setText(StringUtil.format2Decimal(v));
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            /*返回*/
            case R.id.rl_back:
                finish();
                break;

            /*我的关注*/
            case R.id.tv_right:
                Intent intent = new Intent(mContext, MyFollowCompanyActivity.class);
                // Request code 101 must match the check in onActivityResult, or the picked company
                // is ignored.
                startActivityForResult(intent,101);
                break;

            /*搜索*/
            case R.id.iv_search:
                String phone = et_search.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入运输公司手机号");
                    return;
                }

                // The search needs only a non-empty phone string. The server's reply decides
                // whether a company is found.
                getMerchantDetails(phone);
                break;

            /*确定*/
            case R.id.tv_confirm:
                // Chooses create or update from the same field that initData used to set up the
                // screen.
                if (TextUtils.isEmpty(orderAllotTransportId)) {
                    OrderBranchSave();
                } else {
                    OrderBranchUpdate();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 101 is handled. Only then is data read for the
        // "merchant_img", "merchant_name" and "merchant_id" extras.
        if (resultCode==RESULT_OK && requestCode==101) {
            merchant_img = data.getStringExtra("merchant_img");
            merchant_name = data.getStringExtra("merchant_name");
            merchant_id = data.getStringExtra("merchant_id");

            Glide.with(mContext).load(merchant_img).into(iv_img);
            tv_name.setText(merchant_name);
            ll_content.setVisibility(View.VISIBLE);
        }
    }


    /*根据手机号查询商户*/
    private void getMerchantDetails(String phone) {
        // On code "0", fills the company fields from data[0] and shows the card. Any other code
        // shows the server message. Network faults are silent.
        MerchantSubscribe.getMerchantByPhone(phone, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    merchantBean = JSON.toJavaObject(obj, MerchantBean.class);

                    merchant_img = merchantBean.getDoorImg();
                    merchant_name = merchantBean.getName();
                    merchant_id = merchantBean.getId();


                    Glide.with(mContext).load(merchant_img).into(iv_img);
                    tv_name.setText(merchant_name);

                    ll_content.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(msg);
                }
            }
            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /*子单保存*/
    private void OrderBranchSave() {

        // Requires a company chosen by search or picker before any input is validated.
        if (TextUtils.isEmpty(merchant_id)) {
            ToastUtil.show("请先查找运输公司");
            return;
        }

        String freight = et_money.getText().toString().trim();
        if (TextUtils.isEmpty(freight)) {
            ToastUtil.show("请输入运费");
            return;
        }

        String allotNumber = et_num.getText().toString().trim();
        if (TextUtils.isEmpty(allotNumber)) {
            ToastUtil.show("请输入数量");
            return;
        }
        // The total is recomputed from the inputs, not read from tv_all_money. It is sent as an
        // exact plain decimal string, e.g. "50.0".
        String v;
        try {
            v = new BigDecimal(freight).multiply(new BigDecimal(allotNumber)).toPlainString();
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入运费");
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("allotNumber", allotNumber);
        params.put("freight", freight);
        params.put("totalFreight", v);
        params.put("transportUserId", merchant_id);

        // On code "0" the screen finishes. The server message is shown whether the code is "0" or
        // not. Faults are silent.
        OrderSubscribe.OrderBranchSave(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    finish();
                }

                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }
    /*子单修改*/
    private void OrderBranchUpdate() {
        // Unlike the create path, this one has no company check. The request names the allocation
        // by orderAllotTransportId and carries no orderId or transportUserId, so a company picked
        // in edit mode is not sent.
        String freight = et_money.getText().toString().trim();
        if (TextUtils.isEmpty(freight)) {
            ToastUtil.show("请输入运费");
            return;
        }

        String allotNumber = et_num.getText().toString().trim();
        if (TextUtils.isEmpty(allotNumber)) {
            ToastUtil.show("请输入数量");
            return;
        }
        String v;
        try {
            v = new BigDecimal(freight).multiply(new BigDecimal(allotNumber)).toPlainString();
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入运费");
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("allotNumber", allotNumber);
        params.put("freight", freight);
        params.put("totalFreight", v);
        params.put("orderAllotTransportId", orderAllotTransportId);

        // Handles the result the same way as the create request: finish on "0", toast the message
        // in every case, ignore faults.
        OrderSubscribe.OrderBranchUpdate(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    finish();
                }

                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

}
