/*
 * Shows the full details of one transport order for the company side. The order id arrives as the
 * "id" intent extra and is sent to TransportSubscribe.getTransportDetailsCompany. The first
 * element of the reply is parsed into a TransportBean, which is kept in a field. The content
 * container stays hidden until that parse succeeds; then setTransportDetailsCompany fills the
 * views and picks which timeline rows to show from the status code. Click handlers reuse the
 * stored bean to open MapRouteActivity for routes, dial the receiver's phone or copy the transport
 * number, so they rely on the response having arrived.
 */
package com.melrovio.bmt.activity.transport;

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
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class TransportDetailsCompanyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    /**
     * Order id read from the "id" intent extra in initData; it is only put into the request when
     * it is non-empty.
     */
    private String id;
    private LinearLayout ll_view,ll_nav_s,ll_nav_e,ll_see_route,ll_put_call,ll_save_time,ll_push_time,ll_check_time,ll_refuse_time;
    private TextView tv_nav_address_s,tv_nav_address_e,tv_name_s,tv_name_e,tv_distance,tv_coal_name,tv_coal_num,tv_price,tv_car_type1,tv_remarks,tv_order_id,tv_id_copy,tv_put_name,tv_put_address,tv_pull_time,tv_time_mine,tv_time_load,tv_car_weight_min,tv_car_length,tv_car_num,tv_save_time,tv_push_time,tv_check_time,tv_refuse_time,tv_transport_money,tv_news_price,tv_load_price,tv_unload_price,tv_pound_price;

    /**
     * Set only by a details response with code "0"; onClick and setTransportDetailsCompany read
     * it, so it is null until that reply has been handled.
     */
    private TransportBean transportBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transport_details_company;
    }

    @Override
    protected void main() {
        // Order matters: initView must bind the views before initData hides the container and
        // starts the request whose callback fills them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back= findViewById(R.id.rl_back);
        ll_view= findViewById(R.id.ll_view);
        ll_nav_s= findViewById(R.id.ll_nav_s);
        ll_nav_e= findViewById(R.id.ll_nav_e);
        ll_see_route= findViewById(R.id.ll_see_route);
        ll_put_call= findViewById(R.id.ll_put_call);
        ll_save_time= findViewById(R.id.ll_save_time);
        ll_push_time= findViewById(R.id.ll_push_time);
        ll_check_time= findViewById(R.id.ll_check_time);
        ll_refuse_time= findViewById(R.id.ll_refuse_time);
        tv_pull_time= findViewById(R.id.tv_pull_time);
        tv_name_s= findViewById(R.id.tv_name_s);
        tv_nav_address_s= findViewById(R.id.tv_nav_address_s);
        tv_name_e= findViewById(R.id.tv_name_e);
        tv_nav_address_e= findViewById(R.id.tv_nav_address_e);
        tv_distance= findViewById(R.id.tv_distance);
        tv_coal_name= findViewById(R.id.tv_coal_name);

        tv_coal_num= findViewById(R.id.tv_coal_num);
        tv_price= findViewById(R.id.tv_price);
        tv_transport_money= findViewById(R.id.tv_transport_money);
        tv_news_price= findViewById(R.id.tv_news_price);
        tv_load_price= findViewById(R.id.tv_load_price);
        tv_unload_price= findViewById(R.id.tv_unload_price);
        tv_pound_price= findViewById(R.id.tv_pound_price);

        tv_remarks= findViewById(R.id.tv_remarks);
        tv_order_id= findViewById(R.id.tv_order_id);
        tv_id_copy= findViewById(R.id.tv_id_copy);
        tv_put_name= findViewById(R.id.tv_put_name);
        tv_put_address= findViewById(R.id.tv_put_address);
        tv_time_mine= findViewById(R.id.tv_time_mine);
        tv_time_load= findViewById(R.id.tv_time_load);
        tv_car_weight_min= findViewById(R.id.tv_car_weight_min);
        tv_car_type1= findViewById(R.id.tv_car_type1);
        tv_car_length= findViewById(R.id.tv_car_length);
        tv_car_num= findViewById(R.id.tv_car_num);
        tv_save_time= findViewById(R.id.tv_save_time);
        tv_push_time= findViewById(R.id.tv_push_time);
        tv_check_time= findViewById(R.id.tv_check_time);
        tv_refuse_time= findViewById(R.id.tv_refuse_time);

        rl_back.setOnClickListener(this);
        ll_nav_s.setOnClickListener(this);
        ll_nav_e.setOnClickListener(this);
        ll_see_route.setOnClickListener(this);
        ll_put_call.setOnClickListener(this);
        tv_id_copy.setOnClickListener(this);

    }

    private void initData() {

        // Hidden so unfilled views are not shown; only a response with code "0" makes it visible
        // again, so a failed request leaves the area below the header empty.
        ll_view.setVisibility(View.GONE);
        //运价单详情接口
        id = getIntent().getStringExtra("id");
        getTransportDetailsCompany();
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Clicks that Utils.isFastClick rejects are dropped before any screen is opened or any
        // action runs.
        if (!Utils.isFastClick()) return;
        // The current position is read from CommonAppConfig on every click and is used as the
        // start point for the two navigation buttons.
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_nav_s:
                //调起地图
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start",latitude);
                intent.putExtra("lon_start",longitude);
                intent.putExtra("name_start","我的位置");
                intent.putExtra("lat_end", transportBean.getShipLaty());
                intent.putExtra("lon_end", transportBean.getShipLngx());
                intent.putExtra("name_end", transportBean.getShipDetailAddress());
                startActivity(intent);
                break;
            case R.id.ll_nav_e:
                //调起地图
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start",latitude);
                intent.putExtra("lon_start",longitude);
                intent.putExtra("name_start","我的位置");
                intent.putExtra("lat_end", transportBean.getReceiveLaty());
                intent.putExtra("lon_end", transportBean.getReceiveLngx());
                intent.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent);
                break;
            case R.id.ll_see_route:
                //调起地图
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", transportBean.getShipLaty());
                intent.putExtra("lon_start", transportBean.getShipLngx());
                intent.putExtra("name_start", transportBean.getShipDetailAddress());
                intent.putExtra("lat_end", transportBean.getReceiveLaty());
                intent.putExtra("lon_end", transportBean.getReceiveLngx());
                intent.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent);
                break;
            case R.id.ll_put_call:
                //拨打电话
                if (transportBean != null) {
                    // The number dialled is the receiver's phone, not the information-department
                    // contact phone that setTransportDetailsCompany reads.
                    String linkmanPhone=transportBean.getReceivePhone();
                    Utils.callPhone(mContext, linkmanPhone, getSupportFragmentManager());
                }
                break;
            case R.id.tv_id_copy:
                //复制
                if (transportBean != null) {
                    String transportNo=transportBean.getTransportNo();
                    // Copies the transport number, the same value shown in tv_order_id.
                    StringUtil.copyString(transportNo,mContext,"");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 网络请求
     */
    private void getTransportDetailsCompany() {
        Map<String, String> params = new HashMap<>();
        // An empty id is left out of the map entirely rather than sent as an empty value.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        TransportSubscribe.getTransportDetailsCompany(params,new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Any code other than "0" is ignored, as is onFault below, so the bean keeps its
                // previous value and the container stays hidden.
                if("0".equals(code)) {
                    // Only the first element of info is read; it must hold the whole order as one
                    // JSON object.
                    JSONObject obj=JSON.parseObject(info[0]);
                    transportBean= JSON.toJavaObject(obj, TransportBean.class);

                    // Made visible only after the bean is assigned, because
                    // setTransportDetailsCompany reads every value from it.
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
     * 数据填充
     */
    private void setTransportDetailsCompany() {
        // 信息部费用
        String infoFee=transportBean.getInfoFee();
        String startAddress=transportBean.getStartAddress();
        String endAddress=transportBean.getEndAddress();
        String distance=transportBean.getDistance();

        String name=transportBean.getName();
        String weight=transportBean.getWeight();
        String freightPrice=transportBean.getFreightPrice();
        String merchantName=transportBean.getMerchantName();
        // 装车费用
        String loadFee=transportBean.getLoadFee();
        // 卸车费用
        String unloadFee=transportBean.getUnloadFee();
        // 磅单费用
        String poundsFee=transportBean.getPoundsFee();

        String shipDetailAddress=transportBean.getShipDetailAddress();
        String receiveDetailAddress=transportBean.getReceiveDetailAddress();
        String merchantAddress=transportBean.getMerchantAddress();
        String transportDate=transportBean.getTransportDate();
        String transportStartTime=transportBean.getTransportStartTime();
        String transportEndTime=transportBean.getTransportEndTime();
        // 信息部联系人
        String gatheringUserName=transportBean.getGatheringUserName();
        // 信息部联系电话
        String gatheringUserPhone=transportBean.getGatheringUserPhone();
        // 车辆车牌号
        String carOwnerNum=transportBean.getCarOwnerNum();
        // 车辆类型
        String vehicleTypeName=transportBean.getVehicleTypeName();
        String remark=transportBean.getRemark();
        String transportNo=transportBean.getTransportNo();
        // 收货人
        String receiveName=transportBean.getReceiveName();
        String startDate=transportBean.getStartDate();
        String endDate=transportBean.getEndDate();

        tv_nav_address_s.setText(shipDetailAddress);
        tv_nav_address_e.setText(receiveDetailAddress);
        // The unit is appended as is; distance gets no "—" placeholder, unlike the fees below.
        tv_distance.setText(distance + "km");
        tv_coal_name.setText(name);
        tv_coal_num.setText(weight);

        // Each of the four fees falls back to "—" when null or empty, so a missing fee shows a
        // dash instead of blank text.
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
        // 信息部费用赋值
        tv_news_price.setText(infoFee);
        // 装车费用赋值
        tv_load_price.setText(loadFee);
        // 卸车费用赋值
        tv_unload_price.setText(unloadFee);
        // 磅单费用赋值
        tv_pound_price.setText(poundsFee);

        // 运费
        if (TextUtils.isEmpty(freightPrice) || TextUtils.isEmpty(weight)) {
            tv_transport_money.setText("—");
        } else {
            tv_transport_money.setText(StringUtil.format2Decimal((Double.parseDouble(freightPrice)*Double.parseDouble(weight))));
        }

        tv_name_s.setText(startAddress);
        tv_name_e.setText(endAddress);
        // The unit price is shown exactly as received, while the total above goes through
        // formatting.
        tv_price.setText(freightPrice);
        tv_car_type1.setText(vehicleTypeName);
        tv_remarks.setText(remark);
        tv_order_id.setText(transportNo);
        tv_put_name.setText(receiveName);
        tv_put_address.setText(receiveDetailAddress);
        // Shown as a range: the start date, a spaced dash, then the end date.
        tv_pull_time.setText(startDate + " — " + endDate);

        String lowWeight=transportBean.getLowWeight();
        String joinMouthTime=transportBean.getJoinMouthTime();
        String loadCarTime=transportBean.getLoadCarTime();
        String vehicleLengthName=transportBean.getVehicleLengthName();
        String needCar=transportBean.getNeedCar();

        // The placeholder is applied before the unit suffix is added, so a missing minimum weight
        // shows "—吨" and a missing time shows "—分钟".
        if (TextUtils.isEmpty(lowWeight)) {
            lowWeight="—";
        }
        if (TextUtils.isEmpty(joinMouthTime)) {
            joinMouthTime="—";
        }
        if (TextUtils.isEmpty(loadCarTime)) {
            loadCarTime="—";
        }
        if (TextUtils.isEmpty(vehicleLengthName)) {
            vehicleLengthName="—";
        }
        tv_car_weight_min.setText(lowWeight + "吨");
        tv_time_mine.setText(joinMouthTime + "分钟");
        tv_time_load.setText(loadCarTime + "分钟");
        tv_car_length.setText(vehicleLengthName);
        tv_car_num.setText(needCar);
        // The three optional timeline rows start hidden, and the status branch below reveals the
        // ones that apply. ll_save_time is not changed anywhere in this class, so its layout
        // visibility stands.
        ll_push_time.setVisibility(View.GONE);
        ll_check_time.setVisibility(View.GONE);
        ll_refuse_time.setVisibility(View.GONE);

        // 运单状态 0-保存，1-发布，2-审核中，3-拒绝发布，4-审核通过
        String status=transportBean.getStatus();
        String createTime=transportBean.getCreateTime();
        String releaseTime=transportBean.getReleaseTime();
        String checkTime=transportBean.getCheckTime();
        String backTime=transportBean.getBackTime();

        // Every time string is written regardless of status; only row visibility decides which of
        // them the user sees.
        tv_save_time.setText(createTime);
        tv_push_time.setText(releaseTime);
        tv_check_time.setText(checkTime);
        tv_refuse_time.setText(backTime);

        // Status "0" (saved) and any unknown code reveal no extra rows. Status "1" adds the
        // release time, "2" and "4" add the release and check times, and "3" adds the release and
        // rejection times. For example, status "3" makes ll_push_time and ll_refuse_time visible
        // while ll_check_time stays hidden.
        if ("0".equals(status)) {

        } else if ("1".equals(status)) {
            ll_push_time.setVisibility(View.VISIBLE);

        } else if ("2".equals(status)) {
            ll_push_time.setVisibility(View.VISIBLE);
            ll_check_time.setVisibility(View.VISIBLE);

        } else if ("3".equals(status)) {
            ll_push_time.setVisibility(View.VISIBLE);
            ll_refuse_time.setVisibility(View.VISIBLE);

        } else if ("4".equals(status)) {
            ll_push_time.setVisibility(View.VISIBLE);
            ll_check_time.setVisibility(View.VISIBLE);

        } else {

        }
    }
}
