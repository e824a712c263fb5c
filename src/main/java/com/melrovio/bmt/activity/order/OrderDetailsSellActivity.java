package com.melrovio.bmt.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.coal.CoalDetailsActivity;
import com.melrovio.bmt.activity.comm.OrderUpdateAddressActivity;
import com.melrovio.bmt.activity.goods.OrderConfirmSellActivity;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.AddressBean;
import com.melrovio.bmt.bean.OrderBean;
import com.melrovio.bmt.dialog.DialogCentreOrderRefuse;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.OrderSubscribe;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsSellActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private LinearLayout ll_address, ll_zhifu_type, ll_queren_time, ll_fukuan_time, ll_wancheng_time;
    private LinearLayout ll_jujue_time, ll_jujue_yuanyin, ll_quxiao_time, ll_quxiao_yuanyin, ll_bottom;
    private LinearLayout ll_receive;
    private ImageView iv_img;
    private TextView tv_user_name, tv_user_phone, tv_user_address, tv_name, tv_type, tv_name_coal, tv_calorific_value,
            tv_sulphur_content, tv_delivery_mode, tv_pay_mode, tv_price, tv_procure_num, tv_freight, tv_all_money, tv_all_freight;
    private TextView tv_pay_money_desc, tv_pay_money, tv_order_num, tv_id_copy, tv_zhifu_type, tv_xiadan_time;
    private TextView tv_queren_time, tv_fukuan_time, tv_wancheng_time, tv_jujue_time, tv_jujue_yuanyin, tv_quxiao_time, tv_quxiao_yuanyin;
    private TextView tv_mark, tv_receive_company, tv_receive_name, tv_receive_phone, tv_receive_address;
    public TextView tv_refuse, tv_confirm, tv_arrival, tv_branch, tv_delete;
    private DialogCentreOrderRefuse dialogCentreOrderRefuse;
    private String orderId;
    private OrderBean orderBean;
    private AddressBean addressBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details_sell;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {

        rl_back = findViewById(R.id.rl_back);

        ll_address = findViewById(R.id.ll_address);
        ll_zhifu_type = findViewById(R.id.ll_zhifu_type);
        ll_queren_time = findViewById(R.id.ll_queren_time);
        ll_fukuan_time = findViewById(R.id.ll_fukuan_time);
        ll_wancheng_time = findViewById(R.id.ll_wancheng_time);
        ll_jujue_time = findViewById(R.id.ll_jujue_time);
        ll_jujue_yuanyin = findViewById(R.id.ll_jujue_yuanyin);
        ll_quxiao_time = findViewById(R.id.ll_quxiao_time);
        ll_quxiao_yuanyin = findViewById(R.id.ll_quxiao_yuanyin);
        ll_receive = findViewById(R.id.ll_receive);
        ll_bottom = findViewById(R.id.ll_bottom);

        iv_img = findViewById(R.id.iv_img);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_user_address = findViewById(R.id.tv_user_address);
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        tv_name_coal = findViewById(R.id.tv_name_coal);
        tv_calorific_value = findViewById(R.id.tv_calorific_value);
        tv_sulphur_content = findViewById(R.id.tv_sulphur_content);
        tv_delivery_mode = findViewById(R.id.tv_delivery_mode);
        tv_pay_mode = findViewById(R.id.tv_pay_mode);
        tv_price = findViewById(R.id.tv_price);
        tv_procure_num = findViewById(R.id.tv_procure_num);
        tv_freight = findViewById(R.id.tv_freight);
        tv_all_money = findViewById(R.id.tv_all_money);
        tv_all_freight = findViewById(R.id.tv_all_freight);
        tv_pay_money_desc = findViewById(R.id.tv_pay_money_desc);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_id_copy = findViewById(R.id.tv_id_copy);
        tv_zhifu_type = findViewById(R.id.tv_zhifu_type);
        tv_xiadan_time = findViewById(R.id.tv_xiadan_time);
        tv_queren_time = findViewById(R.id.tv_queren_time);
        tv_fukuan_time = findViewById(R.id.tv_fukuan_time);
        tv_wancheng_time = findViewById(R.id.tv_wancheng_time);
        tv_jujue_time = findViewById(R.id.tv_jujue_time);
        tv_jujue_yuanyin = findViewById(R.id.tv_jujue_yuanyin);
        tv_quxiao_time = findViewById(R.id.tv_quxiao_time);
        tv_quxiao_yuanyin = findViewById(R.id.tv_quxiao_yuanyin);
        tv_mark = findViewById(R.id.tv_mark);
        tv_receive_company = findViewById(R.id.tv_receive_company);
        tv_receive_name = findViewById(R.id.tv_receive_name);
        tv_receive_phone = findViewById(R.id.tv_receive_phone);
        tv_receive_address = findViewById(R.id.tv_receive_address);
        tv_refuse = findViewById(R.id.tv_refuse);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_arrival = findViewById(R.id.tv_arrival);
        tv_branch = findViewById(R.id.tv_branch);
        tv_delete = findViewById(R.id.tv_delete);

        rl_back.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_name_coal.setOnClickListener(this);
        tv_id_copy.setOnClickListener(this);

        tv_refuse.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_arrival.setOnClickListener(this);
        tv_branch.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

    }

    private void initData() {
        dialogCentreOrderRefuse = new DialogCentreOrderRefuse();

        orderId = getIntent().getStringExtra("orderId");

        getOrderDetails();

    }

    private void initListener() {
        dialogCentreOrderRefuse.setMyOnClickListener(new DialogCentreOrderRefuse.MyOnClickListener() {
            @Override
            public void onConfirm(String refuse_cause) {
                orderRefuseCancel("4", refuse_cause);
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_id_copy:
                if (orderBean != null) {
                    String orderNo = orderBean.getOrderNo();
                    StringUtil.copyString(orderNo, mContext, "");
                }
                break;
            case R.id.tv_name:
                if (orderBean == null) {
                    return;
                }
                Intent intent1 = new Intent(mContext, AgentDetailsActivity.class);
                intent1.putExtra("agent_id", orderBean.getMerchantId());
                startActivity(intent1);
                break;
            case R.id.tv_name_coal:
                if (orderBean == null) {
                    return;
                }
                Intent intent2 = new Intent(mContext, CoalDetailsActivity.class);
                intent2.putExtra("coal_id", orderBean.getCoalId());
                startActivity(intent2);
                break;
            case R.id.tv_refuse:
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "拒绝");
                dialogCentreOrderRefuse.setArguments(bundle1);
                dialogCentreOrderRefuse.show(getSupportFragmentManager(), "DialogCentreOrderRefuse");

                break;
            case R.id.tv_confirm:
                Intent intent3 = new Intent(mContext, OrderConfirmSellActivity.class);
                intent3.putExtra("orderId", orderId);
                startActivity(intent3);
                break;
            case R.id.tv_arrival:
                Bundle bundle = new Bundle();
                bundle.putString("title", "温馨提示");
                bundle.putString("content", "确认所有货物已运输完成，提醒用户收货");
                bundle.putString("cancel_desc", "取消");
                bundle.putString("confirm_desc", "确定");
                DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                dialogCentreTipsConfirmTitle.setArguments(bundle);
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        sureOrderArrival();

                    }
                });
                break;
            case R.id.tv_branch:
                if (orderBean == null) {
                    return;
                }
                Intent intent4 = new Intent(mContext, OrderBranchListActivity.class);
                intent4.putExtra("orderStatus", orderBean.getOrderStatus());
                intent4.putExtra("orderId", orderId);
                startActivity(intent4);
                break;
            case R.id.tv_delete:
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "系统提示");
                bundle2.putString("content", "确定要删除该订单吗？");
                bundle2.putString("cancel_desc", "取消");
                bundle2.putString("confirm_desc", "确定");
                DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle2 = new DialogCentreTipsConfirmTitle();
                dialogCentreTipsConfirmTitle2.setArguments(bundle2);
                dialogCentreTipsConfirmTitle2.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialogCentreTipsConfirmTitle2.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        sellDeleteOrder();

                    }
                });
                break;
            case R.id.ll_address:
                if (orderBean != null && "1".equals(orderBean.getOrderStatus())) {
                    Intent intent5 = new Intent(mContext, OrderUpdateAddressActivity.class);
                    startActivityForResult(intent5, 101);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                String address = data.getStringExtra("address");
                String sdId = data.getStringExtra("sdId");
                String latY = data.getStringExtra("latY");
                String lngX = data.getStringExtra("lngX");
                String name = data.getStringExtra("name");
                String phone = data.getStringExtra("phone");
                addressBean = new AddressBean();
                addressBean.setAddress(address);
                addressBean.setSdId(sdId);
                addressBean.setLatY(latY);
                addressBean.setLngX(lngX);
                addressBean.setName(name);
                addressBean.setPhone(phone);

                updateAddress();
            }
        }
    }

    private void sureOrderArrival() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        OrderSubscribe.sureOrderArrival(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {//成功
                    getOrderDetails();
                }
                ToastUtil.show(msg);

            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));

    }

    private void sellDeleteOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        OrderSubscribe.sellDeleteOrder(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {//成功
                    finish();
                }
                ToastUtil.show(msg);

            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));

    }

    //拒绝
    private void orderRefuseCancel(String orderStatus, String cause) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderStatus", orderStatus);
        params.put("cause", cause);

        OrderSubscribe.orderRefuseCancel(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {//成功
                    getOrderDetails();
                }
                ToastUtil.show(msg);

            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));

    }

    private void updateAddress() {
        if (addressBean == null) {
            return;
        }

        String address = addressBean.getAddress();
        String phone = addressBean.getPhone();
        String sdId = addressBean.getSdId();
        String latY = addressBean.getLatY();
        String lngX = addressBean.getLngX();
        String name = addressBean.getName();


        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("address", address);
        params.put("latY", latY);
        params.put("lngX", lngX);
        params.put("name", name);
        params.put("phone", phone);
        params.put("sdId", sdId);

        OrderSubscribe.updateAddress(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {//成功
                    getOrderDetails();
                } else {
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    //订单详情接口
    private void getOrderDetails() {

        OrderSubscribe.getOrderDetails(orderId, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {//成功
                    JSONObject jsonObject = JSON.parseObject(data[0]);
                    orderBean = JSON.toJavaObject(jsonObject, OrderBean.class);

                    setOrderDetails();

                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));

    }

    private void setOrderDetails() {
        String orderNo = orderBean.getOrderNo();
        String coalPic = orderBean.getCoalPic();
        String orderStatus = orderBean.getOrderStatus();
        String merchantName = orderBean.getMerchantName();
        String mineMouthName = orderBean.getMineMouthName();
        String coalName = orderBean.getCoalName();
        String coalCalorific = orderBean.getCoalCalorific();
        String sulphurContent = orderBean.getAllSulphur();
        String totalPrice = orderBean.getTotalPrice();  //煤款
        String sellPrice = orderBean.getSellPrice();
        String number = orderBean.getNumber();
        String payType = orderBean.getPayType();
        String freight = orderBean.getFreight();
        String totalFreight = orderBean.getTotalFreight(); //运费
        if (TextUtils.isEmpty(totalFreight)) {
            totalFreight = "0";
        }
        String province = orderBean.getProvince();
        String city = orderBean.getCity();
        String district = orderBean.getDistrict();
        String name = orderBean.getName();
        String phone = orderBean.getPhone();
        String address = orderBean.getAddress();
        String transportWay = orderBean.getTransportWay();
        String createTime = orderBean.getCreateTime();
        String payWay = orderBean.getPayWay(); //支付方式  1余额支付 2微信支付
        String sureTime = orderBean.getSureTime();
        String payTime = orderBean.getPayTime();
        String overTime = orderBean.getOverTime();
        String cancleTime = orderBean.getCancleTime();
        String cause = orderBean.getCause();
        String backTime = orderBean.getBackTime();
        String remark = orderBean.getRemark();

        Glide.with(mContext).load(coalPic).into(iv_img);
        tv_user_name.setText(name);
        tv_user_phone.setText(phone);
        tv_user_address.setText(province + " " + city + " " + district + " " + address);

        tv_name.setText(merchantName);
        tv_name_coal.setText(mineMouthName + " " + coalName);
        tv_calorific_value.setText(coalCalorific);
        tv_sulphur_content.setText(sulphurContent);
        tv_price.setText(sellPrice + "元/吨");
        tv_procure_num.setText(number + "吨");
        tv_freight.setText(freight + "元/吨");
        tv_all_freight.setText("¥" + totalFreight);
        tv_all_money.setText("¥" + StringUtil.format2Decimal(Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight)));

        //支付方式  1全款  2煤款  3运费
        if ("1".equals(payType)) {
            tv_pay_mode.setText("煤款+运费");
            tv_pay_money.setText("¥" + StringUtil.format2Decimal(Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight)));
        } else if ("2".equals(payType)) {
            tv_pay_mode.setText("煤款");
            tv_pay_money.setText("¥" + totalPrice);
        } else if ("3".equals(payType)) {
            tv_pay_mode.setText("运费");
            tv_pay_money.setText("¥" + totalFreight);
        }

        tv_refuse.setVisibility(View.GONE);
        tv_confirm.setVisibility(View.GONE);
        tv_arrival.setVisibility(View.GONE);
        tv_branch.setVisibility(View.GONE);
        tv_delete.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);


        if ("1".equals(transportWay)) {
            tv_delivery_mode.setText("卖家配送");
        } else if ("2".equals(transportWay)) {
            tv_delivery_mode.setText("自提");
        }

        ll_zhifu_type.setVisibility(View.GONE);
        ll_queren_time.setVisibility(View.GONE);
        ll_fukuan_time.setVisibility(View.GONE);
        ll_wancheng_time.setVisibility(View.GONE);
        ll_jujue_time.setVisibility(View.GONE);
        ll_jujue_yuanyin.setVisibility(View.GONE);
        ll_quxiao_time.setVisibility(View.GONE);
        ll_quxiao_yuanyin.setVisibility(View.GONE);

        if ("1".equals(orderStatus)) {
            ll_address.setVisibility(View.VISIBLE);
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("待确认");

            tv_pay_money_desc.setText("需付款");

            ll_bottom.setVisibility(View.VISIBLE);
            tv_refuse.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.VISIBLE);

        } else if ("3".equals(orderStatus)) {
            ll_address.setVisibility(View.VISIBLE);
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("待支付");

            tv_pay_money_desc.setText("需付款");

            ll_queren_time.setVisibility(View.VISIBLE);

        } else if ("6".equals(orderStatus)) {
            ll_address.setVisibility(View.VISIBLE);
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("发货中");

            tv_pay_money_desc.setText("实付款");

            ll_bottom.setVisibility(View.VISIBLE);
            tv_branch.setVisibility(View.VISIBLE);
            tv_arrival.setVisibility(View.VISIBLE);

            ll_zhifu_type.setVisibility(View.VISIBLE);
            ll_fukuan_time.setVisibility(View.VISIBLE);
        } else if ("7".equals(orderStatus)) {
            ll_address.setVisibility(View.VISIBLE);
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("待收货");

            tv_pay_money_desc.setText("实付款");

            ll_bottom.setVisibility(View.VISIBLE);
            tv_branch.setVisibility(View.VISIBLE);
            ll_zhifu_type.setVisibility(View.VISIBLE);
            ll_fukuan_time.setVisibility(View.VISIBLE);

        } else if ("10".equals(orderStatus)) {
            ll_address.setVisibility(View.GONE);
            ll_receive.setVisibility(View.VISIBLE);
            tv_type.setText("已完成");

            tv_pay_money_desc.setText("实付款");

            ll_bottom.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
            tv_branch.setVisibility(View.VISIBLE);

            ll_zhifu_type.setVisibility(View.VISIBLE);
            ll_queren_time.setVisibility(View.VISIBLE);
            ll_fukuan_time.setVisibility(View.VISIBLE);
            ll_wancheng_time.setVisibility(View.VISIBLE);
        } else if ("4".equals(orderStatus)) {
            ll_address.setVisibility(View.GONE);
            ll_receive.setVisibility(View.VISIBLE);
            tv_type.setText("已拒绝");

            tv_pay_money_desc.setText("实付款");

            ll_bottom.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);

            ll_jujue_time.setVisibility(View.VISIBLE);
            ll_jujue_yuanyin.setVisibility(View.VISIBLE);
        } else if ("2".equals(orderStatus)) {
            ll_address.setVisibility(View.GONE);
            ll_receive.setVisibility(View.VISIBLE);
            tv_type.setText("买家取消");

            tv_pay_money_desc.setText("实付款");

            ll_bottom.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);

            ll_quxiao_time.setVisibility(View.VISIBLE);
            ll_quxiao_yuanyin.setVisibility(View.VISIBLE);
        }

        //支付方式  1余额支付 2微信支付
        if ("1".equals(payWay)) {
            tv_zhifu_type.setText("余额支付");
        } else if ("2".equals(payWay)) {
            tv_zhifu_type.setText("微信支付");
        }

        tv_order_num.setText(orderNo);
        tv_xiadan_time.setText(createTime);
        tv_queren_time.setText(sureTime);
        tv_fukuan_time.setText(payTime);
        tv_wancheng_time.setText(overTime);
        tv_jujue_time.setText(backTime);
        tv_jujue_yuanyin.setText(cause);
        tv_quxiao_time.setText(cancleTime);
        tv_quxiao_yuanyin.setText(cause);
        tv_mark.setText(remark);

        tv_receive_company.setText(name);
        tv_receive_name.setText(name);
        tv_receive_phone.setText(phone);
        tv_receive_address.setText(address);


    }
}
