/*
 * Shows the details of one settlement order. The order id comes from the fragment arguments, and
 * each time the fragment resumes it requests that order from OrderSubscribe; on code "0" it parses
 * the first data string into an OrderBean. setOrderDetails then fills the header, price, payment
 * and time rows from that bean, choosing labels from string codes for pay type, delivery mode,
 * order status and pay way. The order status decides which optional rows and whether the receiving
 * block are visible. Taps on the merchant name, coal name and copy link use the last loaded bean
 * and do nothing until a load has succeeded.
 */
package com.melrovio.bmt.fragment.settle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.coal.CoalDetailsActivity;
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

public class SettleDetailsOrderFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = SettleDetailsOrderFragment.class.getName();

    private Context mContext;
    /**
     * Root view kept from onCreateView so initView can look up its children; it is assigned before
     * onActivityCreated runs.
     */
    private View view;

    //dialog
    private DialogCentreOrderRefuse dialogCentreOrderRefuse;
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    /**
     * Optional rows of the order-info section. setOrderDetails hides all eight on every call, then
     * shows only those the current order status needs.
     */
    private LinearLayout ll_zhifu_type; //支付方式
    private LinearLayout ll_queren_time; //确认时间
    private LinearLayout ll_fukuan_time; //付款时间
    private LinearLayout ll_wancheng_time; //完成时间
    private LinearLayout ll_jujue_time; //拒绝时间
    private LinearLayout ll_jujue_yuanyin; //拒绝原因
    private LinearLayout ll_quxiao_time; //取消时间
    private LinearLayout ll_quxiao_yuanyin; //取消原因

    /**
     * Receiving block, shown for statuses 10, 4 and 2 and hidden for 1, 3, 6 and 7. It is set only
     * inside the status branches, so any other status leaves its earlier visibility in place.
     */
    private LinearLayout ll_receive; //收货信息

    private ImageView iv_img; //图标
    private TextView tv_user_name; //用户姓名
    private TextView tv_user_phone; //用户电话
    private TextView tv_user_address; //用户地址
    private TextView tv_name; //厂商名称
    private TextView tv_type; //显示状态
    private TextView tv_name_coal; //煤种名称
    private TextView tv_calorific_value; //发热量
    private TextView tv_sulphur_content; //硫含量
    private TextView tv_delivery_mode; //配送方式
    private TextView tv_pay_mode; //后台支付方式
    private TextView tv_price; //单价
    private TextView tv_procure_num; //采购吨数
    private TextView tv_freight; //运费
    private TextView tv_all_money; //总金额
    private TextView tv_all_freight; //运费小计
    private TextView tv_pay_money_desc; //付款说明
    private TextView tv_pay_money; //支付金额
    private TextView tv_order_num; //订单号

    private TextView tv_id_copy; //复制id
    private TextView tv_zhifu_type; //支付方式
    private TextView tv_xiadan_time; //下单时间
    private TextView tv_queren_time; //确认时间
    private TextView tv_fukuan_time; //付款时间
    private TextView tv_wancheng_time; //完成时间
    private TextView tv_jujue_time; //拒绝时间
    private TextView tv_jujue_yuanyin; //拒绝原因
    private TextView tv_quxiao_time; //取消时间
    private TextView tv_quxiao_yuanyin; //取消原因
    private TextView tv_mark; //订单备注

    private TextView tv_receive_company; //厂商名称
    private TextView tv_receive_name; //收货人名称
    private TextView tv_receive_phone; //收货人电话
    private TextView tv_receive_address; //收货人地址

    /**
     * Order key read from the fragment arguments in onCreateView and sent unchanged with every
     * details request.
     */
    private String orderId;
    /**
     * Null until the first successful response and replaced on each later refresh. Both
     * setOrderDetails and the click handlers read it.
     */
    private OrderBean orderBean;
    private AddressBean addressBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The hosting code must pass arguments holding an orderId string, since the result of
        // getArguments() is used directly here.
        orderId = bundle.getString("orderId");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_settle_details_order, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: the view from onCreateView must exist before initView looks up its
        // children, and mContext must be set before setOrderDetails hands it to Glide.
        mContext = getContext();
        initView(); //初始化
        initData(); //逻辑事件
        initListener(); //其他事件
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not just the first, so coming back from the merchant or coal
        // screen shows the order's current state. onActivityCreated has already run by this point,
        // so every view field is bound when the result arrives.
        getOrderDetails();
    }

    //初始化
    private void initView() {
        ll_zhifu_type = view.findViewById(R.id.ll_zhifu_type);
        ll_queren_time = view.findViewById(R.id.ll_queren_time);
        ll_fukuan_time = view.findViewById(R.id.ll_fukuan_time);
        ll_wancheng_time = view.findViewById(R.id.ll_wancheng_time);
        ll_jujue_time = view.findViewById(R.id.ll_jujue_time);
        ll_jujue_yuanyin = view.findViewById(R.id.ll_jujue_yuanyin);
        ll_quxiao_time = view.findViewById(R.id.ll_quxiao_time);
        ll_quxiao_yuanyin = view.findViewById(R.id.ll_quxiao_yuanyin);

        ll_receive = view.findViewById(R.id.ll_receive);

        iv_img = view.findViewById(R.id.iv_img);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_user_phone = view.findViewById(R.id.tv_user_phone);
        tv_user_address = view.findViewById(R.id.tv_user_address);
        tv_name = view.findViewById(R.id.tv_name);
        tv_type = view.findViewById(R.id.tv_type);
        tv_name_coal = view.findViewById(R.id.tv_name_coal);
        tv_calorific_value = view.findViewById(R.id.tv_calorific_value);
        tv_sulphur_content = view.findViewById(R.id.tv_sulphur_content);
        tv_delivery_mode = view.findViewById(R.id.tv_delivery_mode);
        tv_pay_mode = view.findViewById(R.id.tv_pay_mode);
        tv_price = view.findViewById(R.id.tv_price);
        tv_procure_num = view.findViewById(R.id.tv_procure_num);
        tv_freight = view.findViewById(R.id.tv_freight);
        tv_all_money = view.findViewById(R.id.tv_all_money);
        tv_all_freight = view.findViewById(R.id.tv_all_freight);
        tv_pay_money_desc = view.findViewById(R.id.tv_pay_money_desc);
        tv_pay_money = view.findViewById(R.id.tv_pay_money);
        tv_order_num = view.findViewById(R.id.tv_order_num);

        tv_id_copy = view.findViewById(R.id.tv_id_copy);
        tv_zhifu_type = view.findViewById(R.id.tv_zhifu_type);
        tv_xiadan_time = view.findViewById(R.id.tv_xiadan_time);
        tv_queren_time = view.findViewById(R.id.tv_queren_time);
        tv_fukuan_time = view.findViewById(R.id.tv_fukuan_time);
        tv_wancheng_time = view.findViewById(R.id.tv_wancheng_time);
        tv_jujue_time = view.findViewById(R.id.tv_jujue_time);
        tv_jujue_yuanyin = view.findViewById(R.id.tv_jujue_yuanyin);
        tv_quxiao_time = view.findViewById(R.id.tv_quxiao_time);
        tv_quxiao_yuanyin = view.findViewById(R.id.tv_quxiao_yuanyin);
        tv_mark = view.findViewById(R.id.tv_mark);

        tv_receive_company = view.findViewById(R.id.tv_receive_company);
        tv_receive_name = view.findViewById(R.id.tv_receive_name);
        tv_receive_phone = view.findViewById(R.id.tv_receive_phone);
        tv_receive_address = view.findViewById(R.id.tv_receive_address);

        //事件
        tv_name.setOnClickListener(this); //厂商
        tv_name_coal.setOnClickListener(this); //煤种
        tv_id_copy.setOnClickListener(this); //复制订单号
    }

    //逻辑事件
    private void initData() {
        //dialog
        dialogCentreOrderRefuse = new DialogCentreOrderRefuse();
        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
    }

    //其他事件
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
        // When Utils.isFastClick() returns false the tap is dropped before any navigation or copy
        // happens.
        if (!Utils.isFastClick()) {
            return; //防连点
        }
        switch (view.getId()) {
            case R.id.tv_name: { //厂商
                // orderBean stays null until a load succeeds, so taps on any of the three views
                // before then do nothing.
                if (orderBean != null) {
                    Intent intent = new Intent(mContext, AgentDetailsActivity.class);
                    // The merchant screen receives the order's merchant id under the key agent_id;
                    // the coal case below passes the coal id under coal_id the same way.
                    intent.putExtra("agent_id", orderBean.getMerchantId());
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_name_coal: { //煤种
                if (orderBean != null) {
                    Intent intent = new Intent(mContext, CoalDetailsActivity.class);
                    intent.putExtra("coal_id", orderBean.getCoalId());
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_id_copy: { //复制订单号
                if (orderBean != null) {
                    String orderNo = orderBean.getOrderNo();
                    // Copies the human-readable order number from the bean, not the orderId used
                    // for the request, through StringUtil.copyString.
                    StringUtil.copyString(orderNo, mContext, "");
                }
                break;
            }
        }
    }

    /**
     * 订单详情
     */
    private void getOrderDetails() {
        // The request is asynchronous and results come back through the OnCallBack wrapped in
        // OnSub, so this method returns before the screen is filled.
        OrderSubscribe.getOrderDetails(orderId, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" updates the screen, and data[0] is parsed as one order JSON
                // object. Any other code, or an answer that comes after the fragment has left its
                // screen, is ignored silently.
                if ("0".equals(code) && isAdded()) {
                    JSONObject jsonObject = JSON.parseObject(data[0]);
                    // Stored in the field, not a local, so the click handlers can act on the same
                    // order later.
                    orderBean = JSON.toJavaObject(jsonObject, OrderBean.class);

                    setOrderDetails();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failure only shows the message as a toast. The screen keeps what it showed
                // before, or the layout defaults if no load has succeeded yet.
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * 设置信息
     */
    private void setOrderDetails() {

        //订单信息
        final String orderNo = orderBean.getOrderNo(); //订单编号
        // Every value is read from the bean as a string up front. The bean is non-null here
        // because the success branch assigns it just before calling this method.
        final String coalPic = orderBean.getCoalPic(); //标题图标
        final String orderStatus = orderBean.getOrderStatus(); //订单状态
        final String merchantName = orderBean.getMerchantName(); //厂家名称
        final String mineMouthName = orderBean.getMineMouthName(); //坑口名称
        final String coalName = orderBean.getCoalName(); //煤种名称

        final String coalCalorific = orderBean.getCoalCalorific(); //发热量
        final String sulphurContent = orderBean.getAllSulphur(); //硫含量
        final String totalPrice = orderBean.getTotalPrice(); //煤款小计
        final String sellPrice = orderBean.getSellPrice(); //单价
        final String number = orderBean.getNumber(); //采购吨数
        final String payType = orderBean.getPayType(); //支付方式 1-煤款+运费 2-煤款 3-运费
        final String freight = orderBean.getFreight(); //运费
        // Not final because an empty or null freight subtotal is replaced with "0". This keeps the
        // parseDouble sums below from failing when an order has no freight.
        String totalFreight = orderBean.getTotalFreight(); //运费小计
        if (TextUtils.isEmpty(totalFreight)) {
            totalFreight = "0";
        }

        final String province = orderBean.getProvince();
        final String city = orderBean.getCity();
        final String district = orderBean.getDistrict();
        final String name = orderBean.getName(); //联系人名称
        final String phone = orderBean.getPhone(); //联系电话
        final String address = orderBean.getAddress(); //联系地址
        final String transportWay = orderBean.getTransportWay(); //配送方式

        final String createTime = orderBean.getCreateTime(); //下单时间
        final String payWay = orderBean.getPayWay(); //支付方式
        final String sureTime = orderBean.getSureTime(); //确认时间
        final String payTime = orderBean.getPayTime(); //付款时间
        final String overTime = orderBean.getOverTime(); //完成时间
        final String cancleTime = orderBean.getCancleTime(); //取消时间
        final String cause = orderBean.getCause(); //拒绝和取消原因
        final String backTime = orderBean.getBackTime(); //拒绝时间
        final String remark = orderBean.getRemark(); //备注


        //置顶标题数据
        Glide.with(mContext).load(coalPic).into(iv_img);
        tv_user_name.setText(name);
        tv_user_phone.setText(phone);
        // Address parts are joined with single spaces in province, city, district, street order.
        tv_user_address.setText(province + " " + city + " " + district + " " + address);
        tv_name.setText(merchantName);
        tv_name_coal.setText(mineMouthName + " " + coalName);
        tv_calorific_value.setText(coalCalorific);
        tv_sulphur_content.setText(sulphurContent);
        tv_price.setText(sellPrice + "元/吨");
        tv_procure_num.setText(number + "吨");
        tv_freight.setText(freight + "元/吨");
        tv_all_freight.setText("¥" + totalFreight);
        // The grand total is the coal subtotal plus the freight subtotal, formatted by
        // StringUtil.format2Decimal. For example, totalPrice "1000" and an empty totalFreight
        // become 1000.0 + 0.0 = 1000.0 before formatting. totalPrice must be a numeric string, or
        // parseDouble throws.
        tv_all_money.setText("¥" + StringUtil.format2Decimal((Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight))));
        // Pay type decides what the buyer pays. Type 1 repeats the grand-total sum, type 2 shows
        // the raw coal subtotal string without formatting, and type 3 shows the freight subtotal,
        // which may be the "0" default. Any other value leaves both views unchanged.
        if ("1".equals(payType)) { //支付方式 1-煤款+运费 2-煤款 3-运费
            tv_pay_mode.setText("煤款+运费");
            tv_pay_money.setText("¥" + StringUtil.format2Decimal((Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight))));
        } else if ("2".equals(payType)) {
            tv_pay_mode.setText("煤款");
            tv_pay_money.setText("¥" + totalPrice);
        } else if ("3".equals(payType)) {
            tv_pay_mode.setText("运费");
            tv_pay_money.setText("¥" + totalFreight);
        }
        // Transport codes other than 1 and 2 leave the delivery text as it was.
        if ("1".equals(transportWay)) { //配送方式 1-卖家配送 2-自提
            tv_delivery_mode.setText("卖家配送");
        } else if ("2".equals(transportWay)) {
            tv_delivery_mode.setText("自提");
        }

        // Resetting every optional row first means a refresh after a status change never leaves
        // rows from the earlier status visible.
        ll_zhifu_type.setVisibility(View.GONE);
        ll_queren_time.setVisibility(View.GONE);
        ll_fukuan_time.setVisibility(View.GONE);
        ll_wancheng_time.setVisibility(View.GONE);
        ll_jujue_time.setVisibility(View.GONE);
        ll_jujue_yuanyin.setVisibility(View.GONE);
        ll_quxiao_time.setVisibility(View.GONE);
        ll_quxiao_yuanyin.setVisibility(View.GONE);
        // Statuses 1 and 3 show "需付款" (amount due). Statuses 6, 7, 10, 4 and 2 show "实付款" (amount
        // paid).
        if ("1".equals(orderStatus)) { //待确认
            // For status 1 every optional row stays hidden, so the creation time is the only time
            // shown.
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("待确认");
            tv_pay_money_desc.setText("需付款");
        } else if ("3".equals(orderStatus)) { //待支付
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("待支付");
            tv_pay_money_desc.setText("需付款");
            // Status 3 adds the confirmation time to what status 1 shows.
            ll_queren_time.setVisibility(View.VISIBLE);
        } else if ("6".equals(orderStatus)) { //发货中
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("发货中");
            tv_pay_money_desc.setText("实付款");
            ll_zhifu_type.setVisibility(View.VISIBLE);
            // Statuses 6 and 7 show the same rows, pay way and payment time, and differ only in
            // their label.
            ll_fukuan_time.setVisibility(View.VISIBLE);
        } else if ("7".equals(orderStatus)) { //待收货
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("待收货");
            tv_pay_money_desc.setText("实付款");
            ll_zhifu_type.setVisibility(View.VISIBLE);
            ll_fukuan_time.setVisibility(View.VISIBLE);
        } else if ("10".equals(orderStatus)) { //已完成
            ll_receive.setVisibility(View.VISIBLE);
            tv_type.setText("已完成");
            tv_pay_money_desc.setText("实付款");
            ll_zhifu_type.setVisibility(View.VISIBLE);
            ll_queren_time.setVisibility(View.VISIBLE);
            ll_fukuan_time.setVisibility(View.VISIBLE);
            // Status 10 is the only one that shows the confirmation, payment and completion times
            // together.
            ll_wancheng_time.setVisibility(View.VISIBLE);
        } else if ("4".equals(orderStatus)) { //已拒绝
            ll_receive.setVisibility(View.VISIBLE);
            tv_type.setText("已拒绝");
            tv_pay_money_desc.setText("实付款");
            ll_jujue_time.setVisibility(View.VISIBLE);
            // Refusal shows its time and reason rows, but no pay-way or payment-time row.
            ll_jujue_yuanyin.setVisibility(View.VISIBLE);
        } else if ("2".equals(orderStatus)) { //买家取消
            ll_receive.setVisibility(View.VISIBLE);
            tv_type.setText("买家取消");
            tv_pay_money_desc.setText("实付款");
            ll_quxiao_time.setVisibility(View.VISIBLE);
            // If the status matches none of the branches, tv_type, the pay description and
            // ll_receive keep their earlier values, and all optional rows stay hidden.
            ll_quxiao_yuanyin.setVisibility(View.VISIBLE);
        }

        // The pay-way text is set for every status, but its row is visible only for statuses 6, 7
        // and 10.
        if ("1".equals(payWay)) { //支付方式 1-余额支付 2-微信支付
            tv_zhifu_type.setText("余额支付");
        } else if ("2".equals(payWay)) {
            tv_zhifu_type.setText("微信支付");
        }
        // Texts are set for every row whatever its visibility, so hidden rows still hold the
        // current order's values.
        tv_order_num.setText(orderNo);
        tv_xiadan_time.setText(createTime);
        tv_queren_time.setText(sureTime);
        tv_fukuan_time.setText(payTime);
        tv_wancheng_time.setText(overTime);
        tv_jujue_time.setText(backTime);
        // Both reason views get the same cause value. Which one the user sees depends on whether
        // status 4 or status 2 opened its row.
        tv_jujue_yuanyin.setText(cause);
        tv_quxiao_time.setText(cancleTime);
        tv_quxiao_yuanyin.setText(cause);
        tv_mark.setText(remark);

        // The receiving block is filled from the same contact fields as the header, with the bare
        // street address rather than the joined province, city and district form.
        tv_receive_company.setText(name);
        tv_receive_name.setText(name);
        tv_receive_phone.setText(phone);
        tv_receive_address.setText(address);
    }
}
