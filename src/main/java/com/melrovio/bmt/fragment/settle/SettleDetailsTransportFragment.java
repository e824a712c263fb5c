/*
 * Shows the details of one transport record whose id comes from the fragment arguments. The
 * content container starts hidden, and each onResume requests the record through
 * TransportSubscribe. When the reply code is "0", the first info string is parsed into
 * transportBean, the container is shown and setTransportDetailsCompany fills every field. The
 * click handler reads the same transportBean to open MapRouteActivity routes, dial the receiver or
 * copy the transport number, so those actions depend on a record having been loaded.
 */
package com.melrovio.bmt.fragment.settle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 *@desp 运输单信息
 */
public class SettleDetailsTransportFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = SettleDetailsTransportFragment.class.getName();
    private Context mContext;
    private View view;
    private LinearLayout ll_view;
    private LinearLayout ll_nav_s;
    private LinearLayout ll_nav_e;
    private TextView tv_name_s;
    private TextView tv_nav_address_s;
    private TextView tv_name_e;
    private TextView tv_nav_address_e;
    private TextView tv_distance;
    private TextView tv_price;
    private TextView tv_coal_name;
    private TextView tv_coal_num;
    private TextView tv_news_price;
    private TextView tv_load_price;
    private TextView tv_unload_price;
    private TextView tv_pound_price;
    private TextView tv_remarks;
    private TextView tv_order_id;
    private TextView tv_id_copy;
    private LinearLayout ll_see_route;
    private TextView tv_put_name;
    private LinearLayout ll_put_call;
    private TextView tv_put_address;
    private TextView tv_pull_time;
    private TextView tv_car_type1;
    private TextView tv_transport_money;
    private TextView tv_car_weight_min;
    private TextView tv_time_mine;
    private TextView tv_time_load;
    private TextView tv_car_length;
    private TextView tv_car_num;
    private LinearLayout ll_save_time;
    private LinearLayout ll_push_time;
    private LinearLayout ll_check_time;
    private LinearLayout ll_refuse_time;
    private TextView tv_save_time;
    private TextView tv_push_time;
    private TextView tv_check_time;
    private TextView tv_refuse_time;


    /**
     * Record id read from the arguments in onCreateView. It is sent as the "id" request parameter
     * only when it is non-empty.
     */
    private String id;
    /**
     * Stays null until the first successful reply. Each later successful reload replaces it, and
     * onClick reads it.
     */
    private TransportBean transportBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The arguments bundle must be set before the view is created. A missing "id" key only
        // means the request goes out without an id.
        id = bundle.getString("id");
        view = inflater.inflate(R.layout.fragment_settle_details_transport, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context is stored first because initView, initData and onClick all use it. initView
        // must run before initData, since initData hides ll_view, which initView looks up.
        mContext = getContext();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, for example after returning from the map or
        // dial screens, so the shown record follows the server.
        getTransportDetailsCompany();
    }

    private void initView() {
        ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
        ll_nav_s = (LinearLayout) view.findViewById(R.id.ll_nav_s);
        ll_nav_e = (LinearLayout) view.findViewById(R.id.ll_nav_e);
        ll_see_route = (LinearLayout) view.findViewById(R.id.ll_see_route);
        ll_put_call = (LinearLayout) view.findViewById(R.id.ll_put_call);

        ll_save_time = (LinearLayout) view.findViewById(R.id.ll_save_time);
        ll_push_time = (LinearLayout) view.findViewById(R.id.ll_push_time);
        ll_check_time = (LinearLayout) view.findViewById(R.id.ll_check_time);
        ll_refuse_time = (LinearLayout) view.findViewById(R.id.ll_refuse_time);

        tv_pull_time = (TextView) view.findViewById(R.id.tv_pull_time);

        tv_name_s = (TextView) view.findViewById(R.id.tv_name_s);
        tv_nav_address_s = (TextView) view.findViewById(R.id.tv_nav_address_s);
        tv_name_e = (TextView) view.findViewById(R.id.tv_name_e);
        tv_nav_address_e = (TextView) view.findViewById(R.id.tv_nav_address_e);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_coal_name = (TextView) view.findViewById(R.id.tv_coal_name);
        tv_coal_num = (TextView) view.findViewById(R.id.tv_coal_num);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_transport_money = (TextView) view.findViewById(R.id.tv_transport_money);
        tv_news_price = (TextView) view.findViewById(R.id.tv_news_price);
        tv_load_price = (TextView) view.findViewById(R.id.tv_load_price);
        tv_unload_price = (TextView) view.findViewById(R.id.tv_unload_price);
        tv_pound_price = (TextView) view.findViewById(R.id.tv_pound_price);
        tv_remarks = (TextView) view.findViewById(R.id.tv_remarks);
        tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
        tv_id_copy = (TextView) view.findViewById(R.id.tv_id_copy);
        tv_put_name = (TextView) view.findViewById(R.id.tv_put_name);
        tv_put_address = (TextView) view.findViewById(R.id.tv_put_address);
        tv_time_mine = (TextView) view.findViewById(R.id.tv_time_mine);
        tv_time_load = (TextView) view.findViewById(R.id.tv_time_load);
        tv_car_weight_min = (TextView) view.findViewById(R.id.tv_car_weight_min);
        tv_car_type1 = (TextView) view.findViewById(R.id.tv_car_type1);
        tv_car_length = (TextView) view.findViewById(R.id.tv_car_length);
        tv_car_num = (TextView) view.findViewById(R.id.tv_car_num);

        tv_save_time = (TextView) view.findViewById(R.id.tv_save_time);
        tv_push_time = (TextView) view.findViewById(R.id.tv_push_time);
        tv_check_time = (TextView) view.findViewById(R.id.tv_check_time);
        tv_refuse_time = (TextView) view.findViewById(R.id.tv_refuse_time);

        // The three rows and the copy label all route to this class's onClick, which tells them
        // apart by view id.
        ll_nav_s.setOnClickListener(this);
        ll_nav_e.setOnClickListener(this);
        ll_see_route.setOnClickListener(this);
        ll_put_call.setOnClickListener(this);
        tv_id_copy.setOnClickListener(this);

    }

    private void initData() {
        // Content is hidden until a reply with code "0" arrives. If every request fails, the
        // screen stays blank.
        ll_view.setVisibility(View.GONE);
    }


    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        // The click goes on only when Utils.isFastClick returns true; otherwise it is dropped.
        if (!Utils.isFastClick()) {
            return;
        }
        // The device position from CommonAppConfig is the start point for both navigation cases.
        // The route-only case ignores it.
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();
        switch (v.getId()) {
            // Navigates from the device position to the shipping address, using the ship latitude
            // and longitude of the loaded record.
            case R.id.ll_nav_s:
                Intent intent_s = new Intent(mContext, MapRouteActivity.class);
                intent_s.putExtra("lat_start", latitude);
                intent_s.putExtra("lon_start", longitude);
                intent_s.putExtra("name_start", "我的位置");
                intent_s.putExtra("lat_end", transportBean.getShipLaty());
                intent_s.putExtra("lon_end", transportBean.getShipLngx());
                intent_s.putExtra("name_end", transportBean.getShipDetailAddress());
                startActivity(intent_s);
                break;
            // Shows the route from the shipping address to the receiving address. Neither end uses
            // the device position.
            case R.id.ll_see_route:
                Intent intent_route = new Intent(mContext, MapRouteActivity.class);
                intent_route.putExtra("lat_start", transportBean.getShipLaty());
                intent_route.putExtra("lon_start", transportBean.getShipLngx());
                intent_route.putExtra("name_start", transportBean.getShipDetailAddress());
                intent_route.putExtra("lat_end", transportBean.getReceiveLaty());
                intent_route.putExtra("lon_end", transportBean.getReceiveLngx());
                intent_route.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent_route);
                break;
            // Navigates from the device position to the receiving address.
            case R.id.ll_nav_e:
                Intent intent_e = new Intent(mContext, MapRouteActivity.class);
                intent_e.putExtra("lat_start", latitude);
                intent_e.putExtra("lon_start", longitude);
                intent_e.putExtra("name_start", "我的位置");
                intent_e.putExtra("lat_end", transportBean.getReceiveLaty());
                intent_e.putExtra("lon_end", transportBean.getReceiveLngx());
                intent_e.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent_e);
                break;
            // Dials the receiver's phone. Nothing happens if no record has loaded yet.
            case R.id.ll_put_call:
                if (transportBean != null) {
                    String linkmanPhone = transportBean.getReceivePhone();
                    Utils.callPhone(mContext, linkmanPhone, getChildFragmentManager());
                }
                break;
            // Copies the transport number, the same value shown in tv_order_id. Nothing happens if
            // no record has loaded.
            case R.id.tv_id_copy:
                if (transportBean != null) {
                    String oid = transportBean.getTransportNo();
                    StringUtil.copyString(oid, mContext, "");
                }
                break;
        }
    }

    /**
     * Sends the request and handles only a code of "0". Any other code, and any fault, leaves the
     * view and transportBean exactly as they were.
     */
    private void getTransportDetailsCompany() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        TransportSubscribe.getTransportDetailsCompany(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] infos) {
                if ("0".equals(code)) {
                    // Only the first element of infos is used. It must hold one JSON object that
                    // maps onto TransportBean.
                    JSONObject obj = JSON.parseObject(infos[0]);
                    transportBean = JSON.toJavaObject(obj, TransportBean.class);
                    ll_view.setVisibility(View.VISIBLE);
                    setTransportDetailsCompany();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
     * Copies the fields of transportBean into the views. It runs only from a successful reply, so
     * transportBean is non-null here.
     */
    private void setTransportDetailsCompany() {
        String info_mine = transportBean.getInfoFee();

        String name_s = transportBean.getStartAddress();
        LogUtil.e(name_s);
        String name_e = transportBean.getEndAddress();
        String distance = transportBean.getDistance();
        String coal_name = transportBean.getName();
        String coal_num = transportBean.getWeight();
        String price = transportBean.getFreightPrice();
        String company_name = transportBean.getMerchantName();

        String loadFee = transportBean.getLoadFee();
        String unloadFee = transportBean.getUnloadFee();
        String poundsFee = transportBean.getPoundsFee();
        String shipDetailAddress = transportBean.getShipDetailAddress();
        String receiveDetailAddress = transportBean.getReceiveDetailAddress();
        String shipLinkmanPhone = transportBean.getMerchantAddress();
        String pull_s_time = transportBean.getTransportDate();
        String pull_s_start = transportBean.getTransportStartTime();
        String pull_s_end = transportBean.getTransportEndTime();
        String company_man_name = transportBean.getGatheringUserName();
        String company_man_phone = transportBean.getGatheringUserPhone();
        String card_list = transportBean.getCarOwnerNum();
        String vehicleTypeName = transportBean.getVehicleTypeName();
        String remark = transportBean.getRemark();
        // Despite the variable name, this holds the transport number, and it is what tv_order_id
        // displays.
        String infoFee = transportBean.getTransportNo();
        String linkmanName = transportBean.getReceiveName();
        String start_date = transportBean.getStartDate();
        String end_date = transportBean.getEndDate();

        tv_nav_address_s.setText(shipDetailAddress);
        tv_nav_address_e.setText(receiveDetailAddress);
        // The distance is shown with a "km" suffix.
        tv_distance.setText(distance + "km");
        tv_coal_name.setText(coal_name);
        tv_coal_num.setText(coal_num);
        // A null or empty information fee, load fee, unload fee or pound fee is shown as a dash
        // rather than left blank.
        if (TextUtils.isEmpty(info_mine)) {
            info_mine = "—";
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
        tv_news_price.setText(info_mine);
        tv_load_price.setText(loadFee);
        tv_unload_price.setText(unloadFee);
        tv_pound_price.setText(poundsFee);
        // Transport money is freight price times weight, multiplied exactly. For example, 50 and
        // 30.5 give 1525.0, printed as a double. If either string is missing, empty or not
        // numeric, a dash is shown instead.
        try {
            tv_transport_money.setText(new BigDecimal(price).multiply(new BigDecimal(coal_num)).doubleValue() + "");
        } catch (NumberFormatException | NullPointerException e) {
            tv_transport_money.setText("—");
        }

        tv_name_s.setText(name_s);
        tv_name_e.setText(name_e);
        // The freight price string is shown as received. It is the same value used in the
        // transport money product above.
        tv_price.setText(price);
        tv_car_type1.setText(vehicleTypeName);
        tv_remarks.setText(remark);
        tv_order_id.setText(infoFee);
        tv_put_name.setText(linkmanName);
        tv_put_address.setText(receiveDetailAddress);
        // The pull time shows the start and end dates joined by a dash, for example "start — end".
        tv_pull_time.setText(start_date + " — " + end_date);

        String lowWeight = transportBean.getLowWeight();
        String joinMouthTime = transportBean.getJoinMouthTime();
        String loadCarTime = transportBean.getLoadCarTime();
        String vehicleLengthName = transportBean.getVehicleLengthName();
        String needCar = transportBean.getNeedCar();

        // Dash defaults are applied before the unit suffix. A missing minimum weight therefore
        // reads as a dash followed by the ton unit, and the two times and the length get minutes
        // and metres the same way.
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
        tv_car_weight_min.setText(lowWeight + "吨");
        tv_time_mine.setText(joinMouthTime + "分钟");
        tv_time_load.setText(loadCarTime + "分钟");
        tv_car_length.setText(vehicleLengthName + "米");
        // The vehicle count gets no dash default and no unit.
        tv_car_num.setText(needCar);

        // The push, check and refuse rows are hidden before status is read. Each reload can bring
        // a new status, and a row shown by an earlier status must not stay visible. The save-time
        // row is never hidden here.
        ll_push_time.setVisibility(View.GONE);
        ll_check_time.setVisibility(View.GONE);
        ll_refuse_time.setVisibility(View.GONE);

        String status = transportBean.getStatus();
        String createTime = transportBean.getCreateTime();
        String releaseTime = transportBean.getReleaseTime();
        String checkTime = transportBean.getCheckTime();
        String backTime = transportBean.getBackTime();
        // All four times are written whatever the status; only row visibility decides which ones
        // are seen.
        tv_save_time.setText(createTime);
        tv_push_time.setText(releaseTime);
        tv_check_time.setText(checkTime);
        tv_refuse_time.setText(backTime);
        // Status "0" and "5" show only the save time. "1" adds the push time. "2" and "4" add push
        // and check. "3" adds push and refuse. Any other value also shows only the save time.
        if ("0".equals(status)) {
        }
        else if ("1".equals(status)) {
            ll_push_time.setVisibility(View.VISIBLE);
        }
        else if ("2".equals(status)) {
            ll_push_time.setVisibility(View.VISIBLE);
            ll_check_time.setVisibility(View.VISIBLE);
        }
        else if ("3".equals(status)) {
            ll_push_time.setVisibility(View.VISIBLE);
            ll_refuse_time.setVisibility(View.VISIBLE);
        }
        else if ("4".equals(status)) {
            ll_push_time.setVisibility(View.VISIBLE);
            ll_check_time.setVisibility(View.VISIBLE);
        }
        else if ("5".equals(status)) {
        }
    }
}
