/*
 * Shows the full details of one vehicle order in the take-car transport flow and lets the user
 * navigate to its points or phone its contacts. main() binds the views, hides the content, reads
 * the order id from the launching Intent and requests the details. When the response code is "0",
 * the callback parses the first data string into transportBean, makes the content visible and
 * calls setTakeOrderDetails() to fill every label. transportBean is the state shared between that
 * callback and onClick(), which builds map-route Intents from its coordinates and places calls to
 * its phone numbers.
 */
package com.melrovio.bmt.activity.transport.take;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.MapRouteActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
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
 * 运输提车 - 司机单 - 车辆订单 - 详情
 */
public class TakeOrderDetailsCarActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    /**
     * Set to GONE in initData() and made VISIBLE only in the success callback, so the page content
     * stays hidden until the details have loaded.
     */
    private LinearLayout ll_view;//有页面内容的视图
    private LinearLayout ll_nav_s;
    private LinearLayout ll_nav_e;
    private LinearLayout ll_see_route;
    private LinearLayout ll_driver_call;
    private LinearLayout ll_send_call;
    private LinearLayout ll_put_call;

    private TextView tv_name_s;
    private TextView tv_nav_address_s;
    private TextView tv_name_e;
    private TextView tv_nav_address_e;
    private TextView tv_distance;
    private TextView tv_coal_name;
    private TextView tv_coal_num;
    private TextView tv_price;
    private TextView tv_transport_money;
    private TextView tv_news_price;
    private TextView tv_load_price;
    private TextView tv_unload_price;
    private TextView tv_pound_price;
    private TextView tv_other_price;
    private TextView tv_remarks;
    private TextView tv_order_id;
    private TextView tv_name;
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
    private TextView tv_payment;//回款
    private TextView tv_payee_name;
    private TextView tv_payee_type;
    private TextView tv_payee_car_num;
    private TextView tv_payee_phone;

    /**
     * Stays null until a detail response with code "0" arrives; onClick() and
     * setTakeOrderDetails() read it after that point.
     */
    private TransportBean transportBean;

    /**
     * Taken from the Intent extra with this same key and sent as the request parameter with this
     * same key.
     */
    private String TransportTakeCarriageId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_order_details_car;
    }

    /**
     * The order matters: initView() must assign the fields before initData() hides ll_view and
     * starts the request, whose callback writes to those views.
     */
    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    //视图
    private void initView() {
        // Each cast assumes the layout declares that id with the matching widget type; a wrong
        // type throws ClassCastException here.
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        ll_nav_s = (LinearLayout) findViewById(R.id.ll_nav_s);
        ll_nav_e = (LinearLayout) findViewById(R.id.ll_nav_e);
        ll_see_route = (LinearLayout) findViewById(R.id.ll_see_route);
        ll_driver_call = (LinearLayout) findViewById(R.id.ll_driver_call);
        ll_send_call = (LinearLayout) findViewById(R.id.ll_send_call);
        ll_put_call = (LinearLayout) findViewById(R.id.ll_put_call);
        tv_name_s = (TextView) findViewById(R.id.tv_name_s);
        tv_nav_address_s = (TextView) findViewById(R.id.tv_nav_address_s);
        tv_name_e = (TextView) findViewById(R.id.tv_name_e);
        tv_nav_address_e = (TextView) findViewById(R.id.tv_nav_address_e);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_coal_name = (TextView) findViewById(R.id.tv_coal_name);
        tv_coal_num = (TextView) findViewById(R.id.tv_coal_num);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_transport_money = (TextView) findViewById(R.id.tv_transport_money);
        tv_news_price = (TextView) findViewById(R.id.tv_news_price);
        tv_load_price = (TextView) findViewById(R.id.tv_load_price);
        tv_unload_price = (TextView) findViewById(R.id.tv_unload_price);
        tv_pound_price = (TextView) findViewById(R.id.tv_pound_price);
        tv_other_price = (TextView) findViewById(R.id.tv_other_price);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_time_mine = (TextView) findViewById(R.id.tv_time_mine);
        tv_time_load = (TextView) findViewById(R.id.tv_time_load);
        tv_car_weight_min = (TextView) findViewById(R.id.tv_car_weight_min);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_send_company = (TextView) findViewById(R.id.tv_send_company);
        tv_send_name = (TextView) findViewById(R.id.tv_send_name);
        tv_send_address = (TextView) findViewById(R.id.tv_send_address);
        tv_put_company = (TextView) findViewById(R.id.tv_put_company);
        tv_put_name = (TextView) findViewById(R.id.tv_put_name);
        tv_put_address = (TextView) findViewById(R.id.tv_put_address);
        tv_send_num = (TextView) findViewById(R.id.tv_send_num);
        tv_put_num = (TextView) findViewById(R.id.tv_put_num);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_payee_name = (TextView) findViewById(R.id.tv_payee_name);
        tv_payee_type = (TextView) findViewById(R.id.tv_payee_type);
        tv_payee_car_num = (TextView) findViewById(R.id.tv_payee_car_num);
        tv_payee_phone = (TextView) findViewById(R.id.tv_payee_phone);

        // All seven clickable views share the single onClick(), which dispatches on the view id.
        rl_back.setOnClickListener(this);
        ll_nav_s.setOnClickListener(this);
        ll_nav_e.setOnClickListener(this);
        ll_see_route.setOnClickListener(this);
        ll_driver_call.setOnClickListener(this);
        ll_send_call.setOnClickListener(this);
        ll_put_call.setOnClickListener(this);
    }

    //数据
    private void initData() {
        // Content is hidden before the request; if the request fails or returns a non-zero code,
        // it stays hidden.
        ll_view.setVisibility(View.GONE);
        // If the extra is absent, this is null and null is sent as the parameter value.
        TransportTakeCarriageId = getIntent().getStringExtra("TransportTakeCarriageId");
        getTakeOrderDetailsCar();
    }

    private void initListener(){

    }


    @Override
    public void onClick(View v) {
        // When Utils.isFastClick() returns false, the click is dropped before any case below runs,
        // including back.
        if (!Utils.isFastClick()) {
            return;
        }
        // The current position comes from the CommonAppConfig singleton and is read on every
        // click, although only the two navigation cases use it.
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_nav_s: //地图导航-发货点
                // Route from the user's current position to the shipping point; the coordinates
                // are passed on as the bean's strings, without conversion.
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", latitude);//纬度 - 起点
                intent.putExtra("lon_start", longitude);//经度
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", transportBean.getShipLaty());
                intent.putExtra("lon_end", transportBean.getShipLngx());
                intent.putExtra("name_end", transportBean.getShipDetailAddress());
                startActivity(intent);
                break;
            case R.id.ll_nav_e: //地图导航-出货
                // Same as the shipping case, but the destination is the receiving point.
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", latitude);//纬度 - 起点
                intent.putExtra("lon_start", longitude);//经度
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", transportBean.getReceiveLaty());
                intent.putExtra("lon_end", transportBean.getReceiveLngx());
                intent.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent);
                break;
            case R.id.ll_see_route://查看路线
                // Route from the shipping point to the receiving point, independent of where the
                // user is.
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", transportBean.getShipLaty());//纬度 - 起点
                intent.putExtra("lon_start",transportBean.getShipLngx());//经度
                intent.putExtra("name_start", transportBean.getShipDetailAddress());
                intent.putExtra("lat_end", transportBean.getReceiveLaty());
                intent.putExtra("lon_end", transportBean.getReceiveLngx());
                intent.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent);

                break;
            case R.id.ll_driver_call: //司机电话
                // The null check makes the call buttons do nothing until the details have loaded;
                // each case dials a different number from the bean.
                if (transportBean != null) {
                    String linkmanPhone = transportBean.getPhone();
                    Utils.callPhone(mContext, linkmanPhone, getSupportFragmentManager());
                }
                break;
            case R.id.ll_send_call: //销售人电话
                if (transportBean != null) {
                    String linkmanPhone = transportBean.getShipPhone();
                    Utils.callPhone(mContext, linkmanPhone, getSupportFragmentManager());
                }
                break;
            case R.id.ll_put_call: //采购人电话
                if (transportBean != null) {
                    String linkmanPhone = transportBean.getReceivePhone();
                    Utils.callPhone(mContext, linkmanPhone, getSupportFragmentManager());
                }
                break;
        }
    }


    //车辆订单 - 详情
    private void getTakeOrderDetailsCar() {
        // The detail endpoint is queried by the order id alone.
        Map<String, String> params = new HashMap<>();
        params.put("TransportTakeCarriageId", TransportTakeCarriageId);
        TransportSubscribe.getTakeOrderDetailsCar(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // "0" is the success code; any other code shows the server message as a toast and
                // leaves the content hidden.
                if ("0".equals(code)) {
                    // Only data[0] is parsed, so a success response is expected to carry the order
                    // as a JSON object in its first element.
                    JSONObject obj = JSON.parseObject(data[0]);
                    // Each successful response replaces the previous bean entirely.
                    transportBean = JSON.toJavaObject(obj, TransportBean.class);
                    ll_view.setVisibility(View.VISIBLE);
                    setTakeOrderDetails();
                } else {
                    ToastUtil.show(msg);
                }
            }

            // Empty handler: a request failure shows no message and the content stays hidden.
            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }


    //设置数据
    private void setTakeOrderDetails() {
        // Requires transportBean to be non-null; it is only called from the success callback. The
        // method reads string fields from the bean, puts "—" in place of some empty ones and
        // writes them all into the views.
        String infoFee = transportBean.getInfoFee();
        String startAddress = transportBean.getStartAddress();
        String endAddress = transportBean.getEndAddress();
        String district = transportBean.getDistrict();
        String name = transportBean.getName();
        String number = transportBean.getNumber();
        String freight = transportBean.getFreight();
        String merchantName = transportBean.getMerchantName();
        String procurementName = transportBean.getProcurementName();
        String loadFee = transportBean.getLoadFee();
        String unloadFee = transportBean.getUnloadFee();
        String poundsFee = transportBean.getPoundsFee();
        String otherFee = transportBean.getOtherFee();
        String startDetailAddress = transportBean.getShipDetailAddress();//发货点详细地址
        String endDetailAddress = transportBean.getReceiveDetailAddress();//收货点详细地址
        // These getters are called but their return values are discarded.
        transportBean.getMerchantAddress();
        transportBean.getTransportDate();
        transportBean.getTransportStartTime();
        transportBean.getTransportEndTime();
        String gatheringUserName = transportBean.getGatheringUserName();//收款人姓名
        String gatheringUserPhone = transportBean.getGatheringUserPhone();//收款人电话
        String carNo = transportBean.getCarOwnerNum();//收款人车牌
        String userType = transportBean.getUserType();//收款人用户类型
        String mineSendNum = transportBean.getMineSendNum();//收/回款发运量
        String realNum = transportBean.getRealNum();//收/回款实购量
        String settlementAmount = transportBean.getSettlementAmount();//打入金额
        String vehicleTypeName = transportBean.getVehicleTypeName();//车型
        String remark = transportBean.getRemark();//备注
        String transportTakeNo = transportBean.getTransportTakeNo();//提车订单号
        transportBean.getTakeTime();//提车/请车时间
        String receiveName = transportBean.getReceiveName();//采购人姓名
        transportBean.getShipName();//销售人姓名
        String typeName = transportBean.getTypeName();//车辆类型名称
        String userName = transportBean.getUserName();//司机姓名
        String status = transportBean.getStatus();//1-待装货 2-已装货 3-已卸货
        //车辆筛选条件
        String lowWeight = transportBean.getLowWeight();//载重
        String joinMouthTime = transportBean.getJoinMouthTime();//进厂口用时
        String loadCarTime = transportBean.getLoadCarTime();//装车用时
        String vehicleLengthName = transportBean.getVehicleLengthName();//车长
        String needCar = transportBean.getNeedCar();//需求车数

        // Only the fields checked from here on get "—" when null or empty. Others such as
        // district, number, freight and the names are passed through unchanged, so a null district
        // becomes "nullkm" through string concatenation.
        if (TextUtils.isEmpty(userType)) {
            userType = "—";
        }
        if (TextUtils.isEmpty(infoFee)) {
            infoFee = "—";
        }
        if (TextUtils.isEmpty(loadFee)) {
            loadFee = "—";
        }
        if (TextUtils.isEmpty(unloadFee)) {
            unloadFee = "—";
        }
        if (TextUtils.isEmpty(poundsFee)) {
            poundsFee = "—";
        }
        if (TextUtils.isEmpty(otherFee)) {
            otherFee = "—";
        }
        if (TextUtils.isEmpty(procurementName)) {
            procurementName = "—";
        }
        if (TextUtils.isEmpty(carNo)) {
            carNo = "—";
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "—";
        }
        if (TextUtils.isEmpty(typeName)) {
            typeName = "—";
        }
        if (TextUtils.isEmpty(lowWeight)) {
            lowWeight = "—";
        }
        if (TextUtils.isEmpty(joinMouthTime)) {
            joinMouthTime = "—";
        }
        if (TextUtils.isEmpty(loadCarTime)) {
            loadCarTime = "—";
        }
        if (TextUtils.isEmpty(vehicleLengthName)) {
            vehicleLengthName = "—";
        }
        if (TextUtils.isEmpty(needCar)) {
            needCar = "—";
        }


        tv_nav_address_s.setText(startDetailAddress);//地图导航
        tv_nav_address_e.setText(endDetailAddress);//地图导航- 出货点
        // Units are appended by concatenation. A district of "120" shows as "120km", and number
        // "30" shows as "30吨".
        tv_distance.setText(district + "km");//运输距离
        tv_coal_name.setText(name);//煤种名称
        tv_coal_num.setText(number + "吨");//数量
        tv_news_price.setText(infoFee);//信息费用
        tv_load_price.setText(loadFee);//装车费用
        tv_unload_price.setText(unloadFee);//卸车费用
        tv_pound_price.setText(poundsFee);//磅单费用
        tv_other_price.setText(otherFee);//其他费用
        // Total freight is the per-ton price times the tonnage. If either string does not parse
        // as a number, "—元" is shown. It is multiplied exactly and printed as a double, so freight
        // "50" and number "30" show as "1500.0元".
        try {
            tv_transport_money.setText(new BigDecimal(freight).multiply(new BigDecimal(number)).doubleValue() + "元");
        } catch (NumberFormatException | NullPointerException e) {
            tv_transport_money.setText("—元");
        }
        tv_name_s.setText(startAddress);//发货点
        tv_name_e.setText(endAddress);//出货点
        // This is the per-ton price, while tv_transport_money shows the product. With freight
        // "50", this label reads "50元".
        tv_price.setText(freight + "元");//司机运费
        // The same view is set again further down with typeName, so the text that remains is
        // typeName, not vehicleTypeName.
        tv_car_type.setText(vehicleTypeName);//车型
        tv_remarks.setText(remark);
        tv_order_id.setText(transportTakeNo);//订单id
        // The company label and the contact label both show merchantName.
        tv_send_company.setText(merchantName);//发货公司
        tv_send_name.setText(merchantName);//联系人/商户
        tv_send_address.setText(startDetailAddress);//地址
        // procurementName was already replaced by "—" when empty, so this label never ends up
        // blank from an empty value.
        tv_put_company.setText(procurementName);//收货公司
        tv_put_name.setText(receiveName);//采购人姓名
        tv_put_address.setText(endDetailAddress);//收货地址
        tv_payee_name.setText(gatheringUserName);//收款人姓名
        tv_payee_phone.setText(gatheringUserPhone);//收款人电话
        tv_payee_car_num.setText(carNo);//收款人车牌
        // These three settlement values get no dash substitution, so empty values leave the labels
        // blank.
        tv_send_num.setText(mineSendNum);//收/回款发运量
        tv_put_num.setText(realNum);//收/回款实购量
        tv_payment.setText(settlementAmount);//应结算金额
        // Maps user-type codes 0 to 4 to labels. A value of "—", which an empty type becomes
        // above, or any other code sets no text, so the layout's default text remains.
        if ("0".equals(userType)) {
            tv_payee_type.setText("普通用户");//收款人用户类型
        } else if ("1".equals(userType)) {
            tv_payee_type.setText("个体司机");//个体司机
        } else if ("2".equals(userType)) {
            tv_payee_type.setText("车老板");//车老板
        } else if ("3".equals(userType)) {
            tv_payee_type.setText("运输公司");//运输公司
        } else if ("4".equals(userType)) {
            tv_payee_type.setText("贸易商");//贸易商
        }
        // When the plate is empty, carNo is already "—", so the label reads "车牌:—".
        tv_name.setText("车牌:" + carNo);//车牌
        tv_driver_name.setText("司机:" + userName);//司机名
        tv_car_type.setText(typeName);//车辆类型
        // A dash placeholder still gets its unit, for example "—吨" or "—分钟".
        tv_car_weight_min.setText(lowWeight + "吨");//载重
        tv_time_mine.setText(joinMouthTime + "分钟");//进厂用时
        tv_time_load.setText(loadCarTime + "分钟");//装车用时
        tv_car_length.setText(vehicleLengthName);//车长
        tv_car_num.setText(needCar);//需求车数
        // Status 1, 2 and 3 each set a label and a color. Any other value leaves tv_status as it
        // was.
        if ("1".equals(status)) {
            tv_status.setText("待装货");
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.money));
        } else if ("2".equals(status)) {
            tv_status.setText("已装货");
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        } else if ("3".equals(status)) {
            tv_status.setText("已卸货");
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.theme_gray));
        }
    }



}
