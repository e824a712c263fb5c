/*
 * Shows a seller's confirmation screen for one order. It loads the order named by the "orderId"
 * extra and fills the goods, buyer and amount views, then lets the seller type a per-unit freight.
 * A text watcher recomputes the freight and grand-total labels from the loaded orderBean as the
 * freight is typed. orderBean stays null until the details request succeeds, so the watcher, the
 * goods-name link and submission do nothing before then. Submit opens a confirmation dialog, and
 * its confirm sends the freight and total freight to the server, closing the screen on success.
 */
package com.melrovio.bmt.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.coal.CoalDetailsActivity;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.OrderBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.OrderSubscribe;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 确认订单
 */

public class OrderConfirmSellActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private ImageView iv_img;
    private TextView tv_goods_name, tv_name_coal, tv_price, tv_delivery_mode, tv_pay_mode, tv_procure_num;//商品信息
    private TextView tv_coal_money, tv_transport_money, tv_all_money;//总计
    private TextView tv_user_name, tv_user_phone, tv_user_address, tv_remark;
    private EditText et_transport_price;
    private TextView tv_submit;

    private String orderId;
    /**
     * Parsed order details, shared by the watcher, the click handler and sureOrder. It is null
     * until getOrderDetails succeeds.
     */
    private OrderBean orderBean;

    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm_sell;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);

        iv_img = findViewById(R.id.iv_img);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_name_coal = findViewById(R.id.tv_name_coal);
        tv_price = findViewById(R.id.tv_price);
        tv_delivery_mode = findViewById(R.id.tv_delivery_mode);
        tv_pay_mode = findViewById(R.id.tv_pay_mode);
        tv_procure_num = findViewById(R.id.tv_procure_num);

        tv_coal_money = findViewById(R.id.tv_coal_money);
        tv_transport_money = findViewById(R.id.tv_transport_money);
        tv_all_money = findViewById(R.id.tv_all_money);

        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_user_address = findViewById(R.id.tv_user_address);
        tv_remark = findViewById(R.id.tv_remark);

        et_transport_price = findViewById(R.id.et_transport_price);
        tv_submit = findViewById(R.id.tv_submit);

        rl_back.setOnClickListener(this);
        tv_goods_name.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        // May be null if the extra is missing. It is sent unchanged in both requests.
        orderId = getIntent().getStringExtra("orderId");

        getOrderDetails();
    }


    private void initListener() {
        // Recomputes on every edit, including the programmatic "0" that getOrderDetails writes for
        // payType "2" once this watcher is registered.
        et_transport_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than the Editable argument. Both hold the same
                // text here.
                String transport_price = et_transport_price.getText().toString().trim();
                // When the field is cleared, the freight and total labels go back to zero freight
                // and the coal total.
                if (orderBean == null) {
                    return;
                }
                // Stays 0.0 for an empty field, so the total then equals the coal total.
                double transport_money = 0.0;
                if (!TextUtils.isEmpty(transport_price)) {
                    try {
                        // Freight is per unit and multiplied by the order number. For example, 2.5
                        // with number 40 gives 100.0, and with totalPrice 8000 the total becomes
                        // 8100.0.
                        transport_money = Double.parseDouble(transport_price) * Double.parseDouble(orderBean.getNumber());
                    } catch (NumberFormatException e) {
                        // Text that does not parse, such as "." alone, leaves both labels at their
                        // last values instead of resetting them.
                        return;
                    }
                }
                // Unlike the freight parse, this parse is not guarded: a non-numeric totalPrice
                // throws here.
                double all_money = Double.parseDouble(orderBean.getTotalPrice()) + transport_money;
                tv_transport_money.setText(StringUtil.format2Decimal(transport_money));
                tv_all_money.setText(StringUtil.format2Decimal(all_money));
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A click for which Utils.isFastClick returns false is dropped before any branch runs.
        if (!Utils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_goods_name) {
            // Nothing happens before the details have loaded, because the coal id comes from
            // orderBean.
            if (orderBean == null) {
                return;
            }
            Intent intent=new Intent(mContext,CoalDetailsActivity.class);
            intent.putExtra("coal_id",orderBean.getCoalId());
            startActivity(intent);
        } else if (id == R.id.tv_submit) {
            String freight = et_transport_price.getText().toString().trim();
            // Checked here so the dialog never opens with an empty freight. sureOrder checks again
            // because it re-reads the field at confirm time.
            if (TextUtils.isEmpty(freight)) {
                ToastUtil.show("请输入运费");
                return;
            }
            // Each submit builds a fresh dialog. Only its confirm path reaches the server.
            dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
            Bundle bundle = new Bundle();
            bundle.putString("title", "确认订单");
            bundle.putString("content", "请您确认订单信息,确认提交后无法修改");
            bundle.putString("cancel_desc", "取消");
            bundle.putString("confirm_desc", "确定");
            dialogCentreTipsConfirmTitle.setArguments(bundle);
            dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
            // The listener is attached after show(). Only onConfirm is overridden, so cancelling
            // sends nothing.
            dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                @Override
                public void onConfirm() {
                    sureOrder();
                }
            });
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        OrderSubscribe.getOrderDetails(orderId, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Any other code is ignored silently, leaving the views empty and orderBean null.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    // Assigning this enables the watcher, the goods link and submission.
                    orderBean = JSON.toJavaObject(obj, OrderBean.class);

                    String coalPic = orderBean.getCoalPic();
                    String mineMouthName = orderBean.getMineMouthName();
                    String transportWay = orderBean.getTransportWay();
                    String coalName = orderBean.getCoalName();
                    String phone = orderBean.getPhone();
                    String address = orderBean.getAddress();
                    String totalPrice = orderBean.getTotalPrice();
                    String sellPrice = orderBean.getSellPrice();
                    String number = orderBean.getNumber();
                    String name = orderBean.getName();
                    String payType = orderBean.getPayType();
                    String remark = orderBean.getRemark();

                    Glide.with(mContext).load(coalPic).into(iv_img);
                    tv_goods_name.setText(mineMouthName + " " + coalName);
                    tv_name_coal.setText(coalName);
                    tv_price.setText(sellPrice);
                    tv_procure_num.setText(number);

                    // Throws if totalPrice is null or not numeric. The freight label starts at
                    // zero because the field starts empty.
                    tv_coal_money.setText(StringUtil.format2Decimal(Double.parseDouble(totalPrice)));
                    tv_transport_money.setText(StringUtil.format2Decimal(0.0));
                    tv_user_name.setText(name);
                    tv_user_phone.setText(phone);
                    tv_user_address.setText(address);
                    tv_remark.setText(remark);
                    double all_money = Double.parseDouble(orderBean.getTotalPrice()) + 0.0;
                    tv_transport_money.setText(StringUtil.format2Decimal(0.0));
                    tv_all_money.setText(StringUtil.format2Decimal(all_money));
                    // Any transportWay other than "1", including null, shows the second label.
                    if ("1".equals(transportWay)) {
                        tv_delivery_mode.setText("卖家配送");
                    } else {
                        tv_delivery_mode.setText("买家自提");
                    }
                    // For payType "2", freight is forced to "0" and locked, so submit sends
                    // freight "0" and totalFreight "0". For payTypes "1" and "3" the field stays
                    // editable, and any other value leaves the pay-mode label unset.
                    if ("2".equals(payType)) {
                        et_transport_price.setText("0");
                        et_transport_price.setEnabled(false);
                        tv_pay_mode.setText("煤款");
                    } else if ("1".equals(payType)) {
                        tv_pay_mode.setText("煤款+运费");
                    } else if ("3".equals(payType)) {
                        tv_pay_mode.setText("运费");
                    }


                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    private void sureOrder() {
        // Re-read at confirm time, since the field can change between opening the dialog and
        // confirming.
        String freight = et_transport_price.getText().toString().trim();
        if (TextUtils.isEmpty(freight)) {
            ToastUtil.show("请输入运费");
            return;
        }
        if (orderBean == null) {
            return;
        }
        // This uses the same formula as the watcher, multiplied exactly. Freight 5 with number 30
        // sends totalFreight as "150".
        String totalFreight;
        try {
            // BigDecimal keeps the sent product exact instead of the double used for display.
            // Non-numeric freight or number lands in the catch below.
            totalFreight = new BigDecimal(freight).multiply(new BigDecimal(orderBean.getNumber())).toPlainString();
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入运费");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // A fixed status value sent with every confirmation from this screen.
        params.put("orderStatus", "3");
        params.put("freight", freight);
        params.put("totalFreight", totalFreight);
        // Unlike the details request, this OnSub also receives mContext.
        OrderSubscribe.sureOrder(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" closes the screen. The server message is toasted for every
                // response.
                if ("0".equals(code)) {
                    finish();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
