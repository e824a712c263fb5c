/*
 * Shows the settlement details of one pickup transport order, which it fetches by the id passed in
 * the fragment arguments. onCreateView inflates the layout. onActivityCreated binds the views and
 * hides the content container. Every onResume requests the order again. A reply with code "0" is
 * parsed into transportBean, the container is made visible, and setTakeOrderDetails fills each
 * text view. The six clickable rows read that same transportBean to open map routes or place phone
 * calls, using the details from the latest successful reply.
 */
package com.melrovio.bmt.fragment.settle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.MapRouteActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 结算详情 - 提货运单信息
 * */
public class SettleDetailsTakeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = SettleDetailsTakeFragment.class.getName();

    /**
     * Set in onActivityCreated and then used to build the map intents, place phone calls and
     * resolve the status colours.
     */
    private Context mContext;
    /**
     * Root of the inflated layout. initView looks up every child view in it, so it must be set by
     * onCreateView before onActivityCreated runs.
     */
    private View view;
    /**
     * Read from the arguments under the key "transportTakeCarriageId" and sent unchanged as the
     * request parameter of the same name.
     */
    private String transportTakeCarriageId ;
    private LinearLayout ll_nav_s;
    private LinearLayout ll_nav_e;
    private LinearLayout ll_see_route;
    private LinearLayout ll_driver_call; // 车主电话
    private LinearLayout ll_send_call; // 装货电话
    private LinearLayout ll_put_call; // 收货电话
    private TextView tv_name_s;
    private TextView tv_nav_address_s;
    private TextView tv_name_e;
    private TextView tv_nav_address_e;
    private TextView tv_distance;
    private TextView tv_coal_name;
    private TextView tv_coal_num;
    private TextView tv_price;
    private TextView tv_transport_money; // 运费金额
    private TextView tv_news_price; // 信息费
    private TextView tv_load_price; // 装货费
    private TextView tv_unload_price; // 卸货费
    private TextView tv_pound_price; // 过磅费
    private TextView tv_other_price; // 其他
    private TextView tv_remarks;   // 运输要求
    private TextView tv_order_id;  // 订单编号
    private TextView tv_name;      // 车牌
    private TextView tv_status;
    private TextView tv_driver_name;
    private TextView tv_time_mine;
    private TextView tv_time_load;
    private TextView tv_car_weight_min;
    private TextView tv_car_type;
    private TextView tv_car_length;
    private TextView tv_car_num;
    private TextView tv_send_company;
    private TextView tv_send_name;
    private TextView tv_send_address;
    private TextView tv_put_company;
    private TextView tv_put_name;
    private TextView tv_put_address;
    private TextView tv_send_num;
    private TextView tv_put_num;
    private TextView tv_payment;
    private TextView tv_payee_name;
    private TextView tv_payee_type;
    private TextView tv_payee_car_num;
    private TextView tv_payee_phone;
    /**
     * Holds the order content. It is hidden in initData and shown only when a reply with code "0"
     * arrives.
     */
    private LinearLayout ll_view;

    /**
     * Null until the first reply with code "0". Each later successful reload in onResume replaces
     * it, and both the click handlers and setTakeOrderDetails read it.
     */
    private TransportBean transportBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle. If the key is absent, getString
        // yields null and the request is sent with a null id.
        Bundle bundle = getArguments();
        transportTakeCarriageId = bundle.getString("transportTakeCarriageId");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_settle_details_take, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // Views must be bound before initData, because initData hides ll_view through its field.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onActivityCreated, so the views exist when the reply arrives. The
        // request repeats on every resume, for example when returning from the map screen or a
        // phone call, so the figures shown are refreshed each time.
        getTakeOrderDetailsDriver(); // 获取订单详情
    }

    /**
     * Binds every view from the root layout and routes the six clickable rows to this fragment's
     * onClick.
     */
    private void initView(){

        ll_view =  view.findViewById(R.id.ll_view);
        ll_nav_s =  view.findViewById(R.id.ll_nav_s);
        ll_nav_e =  view.findViewById(R.id.ll_nav_e);
        ll_see_route =  view.findViewById(R.id.ll_see_route);
        ll_driver_call =  view.findViewById(R.id.ll_driver_call);
        ll_send_call =  view.findViewById(R.id.ll_send_call);
        ll_put_call =  view.findViewById(R.id.ll_put_call);
        tv_name_s =  view.findViewById(R.id.tv_name_s);
        tv_nav_address_s =  view.findViewById(R.id.tv_nav_address_s);
        tv_name_e =  view.findViewById(R.id.tv_name_e);
        tv_nav_address_e =  view.findViewById(R.id.tv_nav_address_e);
        tv_distance =  view.findViewById(R.id.tv_distance);
        tv_coal_name =  view.findViewById(R.id.tv_coal_name);
        tv_coal_num =  view.findViewById(R.id.tv_coal_num);
        tv_price =  view.findViewById(R.id.tv_price);
        tv_transport_money =  view.findViewById(R.id.tv_transport_money);
        tv_news_price =  view.findViewById(R.id.tv_news_price);
        tv_load_price =  view.findViewById(R.id.tv_load_price);
        tv_unload_price =  view.findViewById(R.id.tv_unload_price);
        tv_pound_price =  view.findViewById(R.id.tv_pound_price);
        tv_other_price =  view.findViewById(R.id.tv_other_price);
        tv_remarks =  view.findViewById(R.id.tv_remarks);
        tv_order_id =  view.findViewById(R.id.tv_order_id);
        tv_name =  view.findViewById(R.id.tv_name);
        tv_status =  view.findViewById(R.id.tv_status);
        tv_driver_name =  view.findViewById(R.id.tv_driver_name);
        tv_time_mine =  view.findViewById(R.id.tv_time_mine);
        tv_time_load =  view.findViewById(R.id.tv_time_load);
        tv_car_weight_min =  view.findViewById(R.id.tv_car_weight_min);
        tv_car_type =  view.findViewById(R.id.tv_car_type);
        tv_car_length =  view.findViewById(R.id.tv_car_length);
        tv_car_num =  view.findViewById(R.id.tv_car_num);
        tv_send_company =  view.findViewById(R.id.tv_send_company);
        tv_send_name =  view.findViewById(R.id.tv_send_name);
        tv_send_address =  view.findViewById(R.id.tv_send_address);
        tv_put_company =  view.findViewById(R.id.tv_put_company);
        tv_put_name =  view.findViewById(R.id.tv_put_name);
        tv_put_address =  view.findViewById(R.id.tv_put_address);
        tv_send_num =  view.findViewById(R.id.tv_send_num);
        tv_put_num =  view.findViewById(R.id.tv_put_num);
        tv_payment =  view.findViewById(R.id.tv_payment);
        tv_payee_name =  view.findViewById(R.id.tv_payee_name);
        tv_payee_type =  view.findViewById(R.id.tv_payee_type);
        tv_payee_car_num =  view.findViewById(R.id.tv_payee_car_num);
        tv_payee_phone =  view.findViewById(R.id.tv_payee_phone);

        ll_nav_s.setOnClickListener(this);
        ll_nav_e.setOnClickListener(this);
        ll_see_route.setOnClickListener(this);
        ll_driver_call.setOnClickListener(this);
        ll_send_call.setOnClickListener(this);
        ll_put_call.setOnClickListener(this);
    }

    private void initData(){
        // The container starts hidden so that empty layout text is not shown before a reply fills
        // it in.
        ll_view.setVisibility(View.GONE);
    }

    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // A click is dropped whenever Utils.isFastClick returns false, so nothing in the switch
        // runs for it.
        if (!Utils.isFastClick()) {
            return;
        }
        // The current position is read once per click from the app config as strings. Only the two
        // navigation rows use it, as the route start.
        String longitude = CommonAppConfig.getInstance().getLongitude(); // 获取当前经纬度
        String latitude = CommonAppConfig.getInstance().getLatitude();
        Intent intent;
        switch (v.getId()) {
            // Opens a route from the current position, labelled "my location", to the loading
            // point's coordinates and detail address.
            case R.id.ll_nav_s:
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", latitude);
                intent.putExtra("lon_start", longitude);
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", transportBean.getShipLaty());
                intent.putExtra("lon_end", transportBean.getShipLngx());
                intent.putExtra("name_end", transportBean.getShipDetailAddress());
                startActivity(intent);
                break;
            // Same as the loading case, but the destination is the receiving point.
            case R.id.ll_nav_e:
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", latitude);
                intent.putExtra("lon_start", longitude);
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", transportBean.getReceiveLaty());
                intent.putExtra("lon_end", transportBean.getReceiveLngx());
                intent.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent);
                break;
            // Opens the whole haul from the loading point to the receiving point; the current
            // position is not used here.
            case R.id.ll_see_route:
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", transportBean.getShipLaty());
                intent.putExtra("lon_start", transportBean.getShipLngx());
                intent.putExtra("name_start", transportBean.getShipDetailAddress());
                intent.putExtra("lat_end", transportBean.getReceiveLaty());
                intent.putExtra("lon_end", transportBean.getReceiveLngx());
                intent.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent);
                break;
            case R.id.ll_driver_call:// 车主-电话
                // If no order has loaded yet, the tap does nothing. Otherwise the owner's phone
                // goes to Utils.callPhone, which also receives the child fragment manager.
                if (transportBean != null) {
                    String linkmanPhone = transportBean.getPhone();
                    Utils.callPhone(mContext, linkmanPhone,getChildFragmentManager());
                }
                break;
            case R.id.ll_send_call:// 装货-电话
                // Same null guard as the owner call, using the loading point's phone.
                if (transportBean != null) {
                    String linkmanPhone = transportBean.getShipPhone();
                    Utils.callPhone(mContext, linkmanPhone,getChildFragmentManager());
                }
                break;
            case R.id.ll_put_call:// 收货-电话
                // Same null guard, using the receiving point's phone.
                if (transportBean != null) {
                    String linkmanPhone = transportBean.getReceivePhone();
                    Utils.callPhone(mContext, linkmanPhone, getChildFragmentManager());
                }
                break;
        }
    }

    /* 获取结算详情 */
    private void getTakeOrderDetailsDriver() {
        // The order id is the only parameter sent.
        Map<String, String> params = new HashMap<>();
        params.put("transportTakeCarriageId",transportTakeCarriageId); // 运输ID
        TransportSubscribe.getTakeOrderDetailsDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Code "0" means success, and info[0] is taken as a JSON object and mapped onto
                // TransportBean. Any other code only shows the server message, so the previous
                // bean and the container's visibility stay as they were.
                if("0".equals(code)){
                    JSONObject obj = JSON. parseObject(info[0]);
                    transportBean = JSON.toJavaObject(obj, TransportBean.class);
                    // The container is shown before it is filled, and both happen on the same
                    // callback.
                    ll_view.setVisibility(View.VISIBLE);
                    setTakeOrderDetails();
                }else{
                    ToastUtil.show(msg);
                }
            }
            // On a network fault the error is shown, and the content stays in whatever state it
            // was in.
            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * Copies the bean's fields into locals, replaces selected empty values with "—", then writes
     * every view. Units are appended as text, for example district "12" becomes "12km".
     */
    private void setTakeOrderDetails() {
        String infoFee = transportBean.getInfoFee();   // 信息费
        String startAddress = transportBean.getStartAddress();
        String endAddress = transportBean.getEndAddress();
        String district = transportBean.getDistrict();
        String name = transportBean.getName();
        String number = transportBean.getNumber(); // 数量
        String freight = transportBean.getFreight(); // 运费
        String merchantName = transportBean.getMerchantName(); // 货主名称 -发货点
        String procurementName = transportBean.getProcurementName(); // 货主名称 -收货点
        String loadFee = transportBean.getLoadFee(); // 装货费
        String unloadFee = transportBean.getUnloadFee(); // 卸货费
        String poundsFee = transportBean.getPoundsFee(); // 过磅费
        String otherFee = transportBean.getOtherFee(); // 其他费
        String shipDetailAddress = transportBean.getShipDetailAddress();
        String receiveDetailAddress = transportBean.getReceiveDetailAddress();
        String merchantAddress = transportBean.getMerchantAddress();
        String transportDate = transportBean.getTransportDate();
        String transportStartTime = transportBean.getTransportStartTime();
        String transportEndTime = transportBean.getTransportEndTime();
        String gatheringUserName = transportBean.getGatheringUserName(); // 收款人姓名
        String gatheringUserPhone = transportBean.getGatheringUserPhone(); // 收款人电话
        String carOwnerNum = transportBean.getCarOwnerNum(); // 车牌号
        String userType = transportBean.getUserType();  // 车主身份
        String mineSendNum = transportBean.getMineSendNum(); // 在矿数量
        String realNum = transportBean.getRealNum(); // 实际数量
        String settlementAmount = transportBean.getSettlementAmount(); // 支付金额
        String vehicleTypeName = transportBean.getVehicleTypeName(); // 车型名称
        String remark = transportBean.getRemark(); // 运输要求
        String transportTakeNo = transportBean.getTransportTakeNo(); // 订单编号
        String coalName = transportBean.getCoalName(); // 煤种名称
        String receiveName = transportBean.getReceiveName();  // 收货点名称
        String shipName = transportBean.getShipName(); // 装货点名称
        String typeName = transportBean.getTypeName();
        String userName = transportBean.getUserName();
        String status = transportBean.getStatus();
        String lowWeight = transportBean.getLowWeight();
        String joinMouthTime = transportBean.getJoinMouthTime();
        String loadCarTime = transportBean.getLoadCarTime();
        String vehicleLengthName = transportBean.getVehicleLengthName();
        String needCar = transportBean.getNeedCar();
        // Each of these optional values shows a dash when null or empty, for example an empty
        // loadFee shows "—". The dash still gets any unit suffix added later, so an empty
        // lowWeight is shown as "—吨".
        if(TextUtils.isEmpty(userType)){
            userType = "—";
        }
        if(TextUtils.isEmpty(infoFee)){
            infoFee = "—";
        }
        if(TextUtils.isEmpty(loadFee)){
            loadFee = "—";
        }
        if(TextUtils.isEmpty(unloadFee)){
            unloadFee = "—";
        }
        if(TextUtils.isEmpty(poundsFee)){
            poundsFee = "—";
        }
        if(TextUtils.isEmpty(otherFee)){
            otherFee = "—";
        }
        if(TextUtils.isEmpty(procurementName)){
            procurementName = "—";
        }
        if(TextUtils.isEmpty(carOwnerNum)){
            carOwnerNum = "—";
        }
        if(TextUtils.isEmpty(userName)){
        }
        if(TextUtils.isEmpty(typeName)){
        }

        if(TextUtils.isEmpty(lowWeight)){
            lowWeight = "—";
        }
        if(TextUtils.isEmpty(joinMouthTime)){
            joinMouthTime = "—";
        }
        if(TextUtils.isEmpty(loadCarTime)){
            loadCarTime = "—";
        }
        if(TextUtils.isEmpty(vehicleLengthName)){
            vehicleLengthName = "—";
        }
        if(TextUtils.isEmpty(needCar)){
            needCar = "—";
        }

        // The detail addresses appear twice: on the navigation rows here and in the sender and
        // receiver sections below.
        tv_nav_address_s.setText(shipDetailAddress);
        tv_nav_address_e.setText(receiveDetailAddress);
        tv_distance.setText(district+"km");
        tv_coal_name.setText(coalName);
        // The quantity is shown in tonnes, so number "30" is shown as "30吨".
        tv_coal_num.setText(number+"吨");
        tv_news_price.setText(infoFee);
        tv_load_price.setText(loadFee);
        tv_unload_price.setText(unloadFee);
        tv_pound_price.setText(poundsFee);
        tv_other_price.setText(otherFee);
        // Total freight is the unit freight times the quantity, multiplied exactly and shown as a
        // double: for example 50 × 30 gives "1500.0元". The unit price alone goes to tv_price
        // below.
        tv_transport_money.setText(new BigDecimal(freight).multiply(new BigDecimal(number)).doubleValue() + "元");

        tv_name_s.setText(startAddress);
        tv_name_e.setText(endAddress);
        // Only the unit freight is shown here, with the yuan suffix, for example "50元".
        tv_price.setText(freight+"元");
        tv_remarks.setText(remark);
        tv_order_id.setText(transportTakeNo);

        // The sender section pairs the merchant with the loading point. The receiver section pairs
        // procurementName, which may have become "—" above, with the receiving point.
        tv_send_company.setText(merchantName);
        tv_send_name.setText(shipName);
        tv_send_address.setText(shipDetailAddress);
        tv_put_company.setText(procurementName);
        tv_put_name.setText(receiveName);
        tv_put_address.setText(receiveDetailAddress);

        tv_payee_name.setText(gatheringUserName);
        tv_payee_phone.setText(gatheringUserPhone);
        // carOwnerNum is written twice, here and in tv_name below with a plate prefix. Both show
        // "—" when the plate number is empty.
        tv_payee_car_num.setText(carOwnerNum);

        // The quantity sent from the mine, the actual quantity and the settlement amount are
        // written as received, without a unit or a dash substitute.
        tv_send_num.setText(mineSendNum);
        tv_put_num.setText(realNum);
        tv_payment.setText(settlementAmount);

        // userType codes "0" to "4" map to the labels ordinary user, individual driver, fleet
        // owner, transport company and trader. An empty value has already become "—", which
        // matches no branch, so tv_payee_type keeps whatever text it had before.
        if("0".equals(userType)){
            tv_payee_type.setText("普通用户");
        }else if("1".equals(userType)){
            tv_payee_type.setText("个体司机");
        }else if("2".equals(userType)){
            tv_payee_type.setText("车老板");
        }else if("3".equals(userType)){
            tv_payee_type.setText("运输公司");
        }else if("4".equals(userType)){
            tv_payee_type.setText("贸易商");
        }


        // Both labels carry a prefix. The driver line uses name, which gets no dash substitute.
        tv_name.setText("车牌: "+carOwnerNum);
         tv_driver_name.setText("司机:"+name);
        // The minimum load capacity is shown in tonnes. The two waiting times are shown in
        // minutes, so joinMouthTime "20" becomes "20分钟".
        tv_car_weight_min.setText(lowWeight+"吨");
        tv_time_mine.setText(joinMouthTime+"分钟");
        tv_time_load.setText(loadCarTime+"分钟");
        tv_car_type.setText(vehicleTypeName);
        // The vehicle length gets a metre suffix. needCar is written bare, showing "—" when it is
        // empty.
        tv_car_length.setText(vehicleLengthName+"米");
        tv_car_num.setText(needCar);

        // Status codes "1" to "3" set both the label and its colour resource: awaiting loading,
        // loaded and unloaded. Any other value leaves the text and colour from the layout or from
        // an earlier load.
        if("1".equals(status)){
            tv_status.setText("待装货");
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.money));
        }else if("2".equals(status)){
            tv_status.setText("已装货");
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        }else if("3".equals(status)){
            tv_status.setText("已卸货");
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.theme_gray));
        }
    }
}
