/*
 * Loads one taken transport order, using the id passed in the launching Intent, and shows its
 * details. initData hides the content container, reads the id and starts the request. The success
 * callback stores the parsed TransportBean in a field, reveals the container and fills the text
 * views from that bean. onClick reads the same field to start MapRouteActivity with start and end
 * points, to call the payee, shipper or receiver phone through Utils.callPhone, or to copy the
 * order number. initView must run before initData, since the request callback writes into the
 * views it finds.
 */
package com.melrovio.bmt.activity.transport.take;

import android.content.Intent;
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
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class TakeOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private LinearLayout ll_view;
    private LinearLayout ll_nav_s, ll_nav_e, ll_see_route, ll_nav_company;
    private LinearLayout ll_payee_call, ll_send_call, ll_put_call;
    private TextView tv_pull_time, tv_name_s, tv_nav_address_s, tv_name_e, tv_nav_address_e;
    private TextView tv_distance, tv_name_company, tv_address_company, tv_payee_name;
    private TextView tv_payee_plate, tv_payee_phone, tv_coal_name, tv_coal_num, tv_price;
    private TextView tv_transport_money, tv_news_price, tv_load_price, tv_unload_price, tv_pound_price;
    private TextView tv_car_type, tv_remarks, tv_order_id, tv_id_copy, tv_take_order_time;
    private TextView tv_send_name, tv_send_address, tv_put_name, tv_put_address;

    /**
     * Read from the launching Intent's "transportTakeOrderId" extra and may be null or empty. In
     * that case the request is sent with no id parameter.
     */
    private String transportTakeOrderId;
    /**
     * Set only by a details response with code "0" and null until then. setTakeOrderDetails and
     * onClick both read it from here.
     */
    private TransportBean transportBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_order_details;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        ll_view = findViewById(R.id.ll_view);
        ll_nav_s = findViewById(R.id.ll_nav_s);
        ll_nav_e = findViewById(R.id.ll_nav_e);
        ll_see_route = findViewById(R.id.ll_see_route);
        ll_nav_company = findViewById(R.id.ll_nav_company);
        ll_payee_call = findViewById(R.id.ll_payee_call);
        ll_send_call = findViewById(R.id.ll_send_call);
        ll_put_call = findViewById(R.id.ll_put_call);
        tv_pull_time = findViewById(R.id.tv_pull_time);
        tv_name_s = findViewById(R.id.tv_name_s);
        tv_nav_address_s = findViewById(R.id.tv_nav_address_s);
        tv_name_e = findViewById(R.id.tv_name_e);
        tv_nav_address_e = findViewById(R.id.tv_nav_address_e);
        tv_distance = findViewById(R.id.tv_distance);
        tv_name_company = findViewById(R.id.tv_name_company);
        tv_address_company = findViewById(R.id.tv_address_company);
        tv_payee_name = findViewById(R.id.tv_payee_name);
        tv_payee_plate = findViewById(R.id.tv_payee_plate);
        tv_payee_phone = findViewById(R.id.tv_payee_phone);
        tv_coal_name = findViewById(R.id.tv_coal_name);
        tv_coal_num = findViewById(R.id.tv_coal_num);
        tv_price = findViewById(R.id.tv_price);
        tv_transport_money = findViewById(R.id.tv_transport_money);
        tv_news_price = findViewById(R.id.tv_news_price);
        tv_load_price = findViewById(R.id.tv_load_price);
        tv_unload_price = findViewById(R.id.tv_unload_price);
        tv_pound_price = findViewById(R.id.tv_pound_price);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_remarks = findViewById(R.id.tv_remarks);
        tv_order_id = findViewById(R.id.tv_order_id);
        tv_id_copy = findViewById(R.id.tv_id_copy);
        tv_take_order_time = findViewById(R.id.tv_take_order_time);
        tv_send_name = findViewById(R.id.tv_send_name);
        tv_send_address = findViewById(R.id.tv_send_address);
        tv_put_name = findViewById(R.id.tv_put_name);
        tv_put_address = findViewById(R.id.tv_put_address);

        rl_back.setOnClickListener(this);
        ll_nav_s.setOnClickListener(this);
        ll_nav_e.setOnClickListener(this);
        ll_see_route.setOnClickListener(this);
        ll_nav_company.setOnClickListener(this);
        ll_payee_call.setOnClickListener(this);
        ll_send_call.setOnClickListener(this);
        ll_put_call.setOnClickListener(this);
        tv_id_copy.setOnClickListener(this);
    }

    private void initData() {
        // Hidden until a successful response arrives, so nothing shows before data. After a failed
        // response it stays hidden and only a toast appears.
        ll_view.setVisibility(View.GONE);
        transportTakeOrderId = getIntent().getStringExtra("transportTakeOrderId");
        getTakeOrderDetails();

    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        //判断快速点击
        if (!Utils.isFastClick()) {
            // Reached when Utils.isFastClick returns false, so the click is ignored and none of
            // the cases below run.
            return;
        }
        Intent intent;
        // The current device coordinates are read as strings from the shared CommonAppConfig
        // instance on every click, even clicks that do not use them. They become the route start
        // for the three cases that navigate from the user's position.
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Builds a route from the device position, labelled with a fixed "my location" text,
            // to the loading point given by the bean's ship latitude, longitude and detail
            // address.
            case R.id.ll_nav_s: //导航装货地址
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", latitude);
                intent.putExtra("lon_start", longitude);
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", transportBean.getShipLaty());
                intent.putExtra("lon_end", transportBean.getShipLngx());
                intent.putExtra("name_end", transportBean.getShipDetailAddress());
                startActivity(intent);
                break;
            // Follows the same pattern as the loading case, but uses the receive coordinates and
            // detail address as the destination.
            case R.id.ll_nav_e: //导航点卸货地址
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", latitude);
                intent.putExtra("lon_start", longitude);
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", transportBean.getReceiveLaty());
                intent.putExtra("lon_end", transportBean.getReceiveLngx());
                intent.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent);
                break;
            // Both ends of this route come from the order: the loading point is the start and the
            // unloading point is the end. The device position is not used.
            case R.id.ll_see_route: //查看路线
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", transportBean.getShipLaty());
                intent.putExtra("lon_start", transportBean.getShipLngx());
                intent.putExtra("name_start", transportBean.getShipDetailAddress());
                intent.putExtra("lat_end", transportBean.getReceiveLaty());
                intent.putExtra("lon_end", transportBean.getReceiveLngx());
                intent.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent);
                break;
            // The destination is the merchant's own latitude and longitude, labelled with the
            // merchant name.
            case R.id.ll_nav_company: //导航公司
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", latitude);
                intent.putExtra("lon_start", longitude);
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", transportBean.getLatitude());
                intent.putExtra("lon_end", transportBean.getLongitude());
                intent.putExtra("name_end", transportBean.getMerchantName());
                startActivity(intent);
                break;
            // The three call cases differ only in which phone number they take from the bean. Each
            // one does nothing while no details have loaded.
            case R.id.ll_payee_call: //收款人电话
                if (transportBean != null) {
                    String linkmanPhone = transportBean.getGatheringUserPhone();
                    Utils.callPhone(mContext, linkmanPhone, getSupportFragmentManager());
                }
                break;
            case R.id.ll_send_call:
                if (transportBean != null) {
                    String linkmanPhone = transportBean.getShipPhone();
                    Utils.callPhone(mContext, linkmanPhone, getSupportFragmentManager());
                }
                break;
            case R.id.ll_put_call:
                if (transportBean != null) {
                    String linkmanPhone = transportBean.getReceivePhone();
                    Utils.callPhone(mContext, linkmanPhone, getSupportFragmentManager());
                }
                break;
            // Copies the same order number that tv_order_id displays. It does nothing before
            // details have loaded.
            case R.id.tv_id_copy:
                if (transportBean != null) {
                    String transportTakeNo = transportBean.getTransportTakeNo();
                    StringUtil.copyString(transportTakeNo, mContext, "");
                }
                break;
        }
    }

    /**
     * Sends the id as a single-entry parameter map, or an empty map when no id was passed. The
     * callback treats code "0" as success and reads info[0] as a JSON object that fastjson maps
     * onto TransportBean. Any other code shows the server message, and a request failure shows its
     * error text. In both failure paths transportBean keeps its previous value and the container
     * keeps its visibility.
     */
    private void getTakeOrderDetails() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(transportTakeOrderId)) {
            params.put("transportTakeOrderId", transportTakeOrderId);
        }
        TransportSubscribe.getTakeOrderDetails(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    // The bean is stored in the field before setTakeOrderDetails runs, because
                    // that method and later clicks read it from here rather than taking it as a
                    // parameter.
                    transportBean = JSON.toJavaObject(obj, TransportBean.class);
                    ll_view.setVisibility(View.VISIBLE);
                    setTakeOrderDetails();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * 界面赋值
     */
    private void setTakeOrderDetails() {
        // Each value is read from transportBean as a string, so the bean must already be set. The
        // success callback assigns it immediately before calling this method.
        String NewPrice = transportBean.getInfoFee();        //信息费
        String start = transportBean.getStartAddress();        //起点
        String end = transportBean.getEndAddress();            //终点
        String distance = transportBean.getDistrict();        //距离（km）
        String name = transportBean.getName();                //煤名
        String tonnage = transportBean.getNumber();            //数量
        String price = transportBean.getFreight();            //运费(元/吨)
        String cobe = transportBean.getMerchantName();        //商家名称
        String load = transportBean.getLoadFee();            //装货费
        String unload = transportBean.getUnloadFee();        //卸货费
        String pound = transportBean.getPoundsFee();         //过磅费

        // shipLaty and receiverLaty hold the ship and receive detail addresses. Each is shown
        // twice: once in the navigation row and once in the shipper or receiver block below.
        String shipLaty = transportBean.getShipDetailAddress();
        String receiverLaty = transportBean.getReceiveDetailAddress();
        String merchantAdress = transportBean.getMerchantAddress();

        String pullTime = transportBean.getTransportDate();                //拉煤时间
        String pullTimeS = transportBean.getTransportStartTime();        //拉煤开始时间
        String pullTimeE = transportBean.getTransportEndTime();            //拉煤结束时间
        String payeeName = transportBean.getGatheringUserName();        //收款人名字
        String payeePhone = transportBean.getGatheringUserPhone();        //收款人电话
        String payeePlate = transportBean.getCarOwnerNum();                    //收款人车牌
        String carType = transportBean.getVehicleTypeName();            //车辆类型
        String remarks = transportBean.getRemark();                    //拉煤要求

        String orderId = transportBean.getTransportTakeNo();            //抢单编号
        String takeTime = transportBean.getTakeTime();                 //抢单时间

        String put = transportBean.getReceiveName();

        tv_nav_address_s.setText(shipLaty);
        tv_nav_address_e.setText(receiverLaty);
        // The raw distance string gets "km" appended without any number parsing, so "12.5" shows
        // as "12.5km".
        tv_distance.setText(distance + "km");                        //距离
        tv_coal_name.setText(name);                                    //煤名
        tv_coal_num.setText(tonnage);                                //数量
        // Only the four fee fields fall back to a dash, and only when null or empty
        // (TextUtils.isEmpty covers both cases). All other fields are set exactly as received.
        if (TextUtils.isEmpty(NewPrice)) {
            NewPrice = "—";
        }
        if (TextUtils.isEmpty(load)) {
            load = "—";
        }
        if (TextUtils.isEmpty(unload)) {
            unload = "—";
        }
        if (TextUtils.isEmpty(pound)) {
            pound = "—";
        }
        tv_news_price.setText(NewPrice);                                //信息费
        tv_load_price.setText(load);                                    //装货费
        tv_unload_price.setText(unload);                                //卸货费
        tv_pound_price.setText(pound);                                //过磅费
        // Freight and quantity must be numeric strings. Double.parseDouble throws
        // NumberFormatException for non-numeric text and NullPointerException for null, and either
        // exception stops the remaining views from being filled.
        double p = Double.parseDouble(price);
        double d = Double.parseDouble(tonnage);

        // Total freight is unit price times quantity, multiplied exactly and turned into text by
        // double concatenation. For example, 50 per ton times 30 tons shows "1500.0".
        tv_transport_money.setText(BigDecimal.valueOf(p).multiply(BigDecimal.valueOf(d)).doubleValue() + "");                    //运费
        // These show the start and end place names, which are separate from the detail addresses
        // set earlier.
        tv_name_s.setText(start);                                    //装卸货地
        tv_name_e.setText(end);
        tv_name_company.setText(cobe);                                 //公司名字
        tv_address_company.setText(merchantAdress);                    //公司地址
        // Shows the freight string as received rather than the parsed double, so its own
        // formatting is kept. For example, "50.00" displays as "50.00", while the total above is
        // computed from 50.0.
        tv_price.setText(price);                                    //价格

        // Joins the date, start time and end time with two spaces and a dash: date D, start S and
        // end E display as "D  S — E".
        tv_pull_time.setText(pullTime + "  " + pullTimeS + " — " + pullTimeE);        //拉煤时间

        tv_payee_name.setText(payeeName);                           //收款人名字
        tv_payee_plate.setText(payeePlate);                           //收款人车牌
        tv_payee_phone.setText(payeePhone);                           //收款人电话

        tv_car_type.setText(carType);                            //车辆类型
        tv_remarks.setText(remarks);                            //拉煤要求
        tv_order_id.setText(orderId);                            //抢单编号
        tv_take_order_time.setText(takeTime);                    //抢单时间

        // The shipper block reuses the merchant name, and the receiver block uses the receive
        // name. Both addresses repeat the ones in the navigation rows.
        tv_send_name.setText(cobe);                                 //公司名字
        tv_send_address.setText(shipLaty);                            //装货地址
        tv_put_name.setText(put);                                 //收货方名字
        tv_put_address.setText(receiverLaty);                        //卸货地址

    }
}
