/*
 * Shows one dispatched transport order, looked up by the orderAllotTransportId extra. main() binds
 * the views, creates both dialogs, reads the id and requests the details. On success the first
 * info string is parsed into orderSourceBean, and setOrderDetails renders it, with the status
 * choosing which buttons and time rows appear. Confirm and refuse post status "2" or "4" through
 * OrderSourceConfirmRefuse and reload on code "0". orderSourceBean is the shared state that every
 * click except back waits for, and the map buttons open MapRouteActivity with coordinates from the
 * device location or from the order.
 */
package com.melrovio.bmt.activity.order;

import android.content.Intent;
import android.os.Bundle;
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
import com.melrovio.bmt.activity.map.MapRouteActivity;
import com.melrovio.bmt.activity.transport.push.NewPushTransportActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.OrderSourceBean;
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

/**
 * 调度详情
 *
 */
public class OrderSourceDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    /**
     * Containers whose visibility setOrderDetails switches by status; ll_bottom wraps the action
     * buttons, and the *_time rows hold the confirm, refuse and publish times.
     */
    private LinearLayout ll_nav_s,ll_nav_e,ll_see_route,ll_bottom,ll_receive,ll_queren_time,ll_jujue_time,ll_push_time;
    private LinearLayout ll_call_agent;
    private ImageView iv_img;
    private TextView tv_type,tv_name_s,tv_nav_address_s,tv_name_e,tv_nav_address_e;
    private TextView tv_distance,tv_name,tv_name_coal,tv_money,tv_num,tv_all_money,tv_order_num, tv_id_copy;
    private TextView tv_branch_time,tv_queren_time,tv_jujue_time,tv_push_time,tv_receive_name,tv_receive_phone,tv_receive_address;
    /**
     * The action buttons. setOrderDetails hides all three and then shows only those the current
     * status allows.
     */
    public  TextView tv_refuse,tv_confirm,tv_push;

    /**
     * Read once from the Intent in initData; it is the only parameter sent when fetching details,
     * including every reload after confirm or refuse.
     */
    private String orderAllotTransportId;
    /**
     * Null until the first details response with code "0", then replaced on each reload; onClick
     * ignores every tap but back while it is null.
     */
    private OrderSourceBean orderSourceBean;

    /**
     * Both dialogs are created once in initData and reused for every tap, so their arguments and
     * listeners are overwritten each time.
     */
    private DialogCentreOrderRefuse dialogCentreOrderRefuse;
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;




    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_source_details;
    }

    @Override
    protected void main() {
        // initData must run before initListener, because initListener sets a listener on
        // dialogCentreOrderRefuse, which initData creates; in the reverse order that call would
        // hit a null field.
        initView();
        initData();
        initListener();
    }

    private void initView() {

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_nav_s = (LinearLayout) findViewById(R.id.ll_nav_s);
        ll_nav_e = (LinearLayout) findViewById(R.id.ll_nav_e);
        ll_see_route = (LinearLayout) findViewById(R.id.ll_see_route);
        ll_queren_time = (LinearLayout) findViewById(R.id.ll_queren_time);
        ll_jujue_time = (LinearLayout) findViewById(R.id.ll_jujue_time);
        ll_push_time = (LinearLayout) findViewById(R.id.ll_push_time);
        ll_receive = (LinearLayout) findViewById(R.id.ll_receive);
        ll_call_agent = (LinearLayout) findViewById(R.id.ll_call_agent);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);


        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_name_s = (TextView) findViewById(R.id.tv_name_s);
        tv_nav_address_s = (TextView) findViewById(R.id.tv_nav_address_s);
        tv_name_e = (TextView) findViewById(R.id.tv_name_e);
        tv_nav_address_e = (TextView) findViewById(R.id.tv_nav_address_e);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_name_coal = (TextView) findViewById(R.id.tv_name_coal);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_id_copy = (TextView) findViewById(R.id.tv_id_copy);
        tv_branch_time = (TextView) findViewById(R.id.tv_branch_time);
        tv_queren_time = (TextView) findViewById(R.id.tv_queren_time);
        tv_jujue_time = (TextView) findViewById(R.id.tv_jujue_time);
        tv_push_time = (TextView) findViewById(R.id.tv_push_time);
        tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
        tv_receive_phone = (TextView) findViewById(R.id.tv_receive_phone);
        tv_receive_address = (TextView) findViewById(R.id.tv_receive_address);

        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_push = (TextView) findViewById(R.id.tv_push);



        rl_back.setOnClickListener(this);
        ll_nav_s.setOnClickListener(this);
        ll_nav_e.setOnClickListener(this);
        ll_see_route.setOnClickListener(this);
        tv_id_copy.setOnClickListener(this);
        ll_call_agent.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_push.setOnClickListener(this);

    }

    private void initData() {
        dialogCentreOrderRefuse = new DialogCentreOrderRefuse();
        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();

        // The details request starts right away; until its callback parses a result,
        // orderSourceBean stays null.
        orderAllotTransportId = getIntent().getStringExtra("orderAllotTransportId");
        getOrderSourceDetails();
    }

    private void initListener() {
        dialogCentreOrderRefuse.setMyOnClickListener(new DialogCentreOrderRefuse.MyOnClickListener() {
            @Override
            public void onConfirm(String refuse_cause) {
                // Reached only from the refuse dialog, which is shown only after the bean has
                // loaded; the id comes from the bean, and the typed reason is sent as the remark
                // with status "4".
                String orderAllotTransportId = orderSourceBean.getOrderAllotTransportId();
                OrderSourceConfirmRefuse(orderAllotTransportId,"4",refuse_cause);

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        // Example: tapping a navigation row before the details response arrives returns here,
        // while the back area still finishes the screen.
        if (orderSourceBean == null && v.getId() != R.id.rl_back) {
            return;
        }
        Intent intent;
        // The device location is read from CommonAppConfig on every tap, even for cases that don't
        // use it; it is passed as strings exactly as stored.
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Routes from the device position ("my location") to the order's start point, labelled
            // with the mine-mouth name.
            case R.id.ll_nav_s:

                intent = new Intent(mContext,MapRouteActivity.class);
                intent.putExtra("lat_start", latitude);
                intent.putExtra("lon_start", longitude);
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", orderSourceBean.getStartlatY());
                intent.putExtra("lon_end", orderSourceBean.getStartlngX());
                intent.putExtra("name_end", orderSourceBean.getMineMouthName());
                startActivity(intent);


                break;
            // Routes from the device position to the order's destination, labelled with its
            // abbreviated address.
            case R.id.ll_nav_e:
                intent = new Intent(mContext,MapRouteActivity.class);
                intent.putExtra("lat_start", latitude);
                intent.putExtra("lon_start", longitude);
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", orderSourceBean.getLatY());
                intent.putExtra("lon_end", orderSourceBean.getLngX());
                intent.putExtra("name_end", orderSourceBean.getAbbreviationAddress());
                startActivity(intent);

                break;
            // Shows the full haul from the order's start point to its destination, without using
            // the device position.
            case R.id.ll_see_route:
                intent = new Intent(mContext,MapRouteActivity.class);
                intent.putExtra("lat_start", orderSourceBean.getStartlatY());
                intent.putExtra("lon_start", orderSourceBean.getStartlngX());
                intent.putExtra("name_start", orderSourceBean.getMineMouthName());
                intent.putExtra("lat_end", orderSourceBean.getLatY());
                intent.putExtra("lon_end", orderSourceBean.getLngX());
                intent.putExtra("name_end", orderSourceBean.getAbbreviationAddress());
                startActivity(intent);
                break;
            case R.id.tv_id_copy:
                if(orderSourceBean!=null){
                    // The copied value is the orderAllotTransportId, not the order number shown in
                    // tv_order_num.
                    String orderNo = orderSourceBean.getOrderAllotTransportId();
                    StringUtil.copyString(orderNo,mContext,"");
                }
                break;
            case R.id.ll_call_agent:
                if(orderSourceBean!=null){
                    // Dials the order's linkman phone, which is separate from the phone shown in
                    // the receive section.
                    String linkmanPhone = orderSourceBean.getLinkmanPhone();
                    Utils.callPhone(mContext,linkmanPhone,getSupportFragmentManager());
                }
                break;

            case R.id.tv_name://跳转到代理详情
                String agent_id = orderSourceBean.getMerchantId();
                intent = new Intent(mContext,AgentDetailsActivity.class);
                intent.putExtra("agent_id",agent_id);
                startActivity(intent);
                break;

            case R.id.tv_refuse://拒绝
                // The refuse dialog gets only a title; its confirm callback, set in initListener,
                // sends the request.
                Bundle bundle = new Bundle();
                bundle.putString("title", "拒绝");
                dialogCentreOrderRefuse.setArguments(bundle);
                dialogCentreOrderRefuse.show(getSupportFragmentManager(), "DialogCentreOrderRefuse");
                break;
            case R.id.tv_confirm://确认

                //确认订单
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "系统提示");
                bundle1.putString("content", "确定要确认该订单吗？");
                bundle1.putString("cancel_desc", "取消");
                bundle1.putString("confirm_desc", "确定");
                dialogCentreTipsConfirmTitle.setArguments(bundle1);
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                // The listener is set after show() and replaced on each tap; confirming posts
                // status "2" with an empty remark.
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        String orderAllotTransportId = orderSourceBean.getOrderAllotTransportId();
                        OrderSourceConfirmRefuse(orderAllotTransportId,"2","");
                    }
                });

                break;
            case R.id.tv_push://发布
                // Opens the publish screen with the same id; this screen stays in place
                // underneath.
                intent = new Intent(mContext, NewPushTransportActivity.class);
                intent.putExtra("orderAllotTransportId", orderSourceBean.getOrderAllotTransportId());
                startActivity(intent);
                break;



        }
    }


    /**
     * 确认 or 拒绝
     * @param orderAllotTransportId
     * @param status
     * @param remark
     */
    private void OrderSourceConfirmRefuse(String orderAllotTransportId,String status,String remark){
        // Builds the three form fields sent to OrderSubscribe; status is "2" for confirm or "4"
        // for refuse, and the remark is empty when confirming.
        Map<String, String> params = new HashMap<>();
        params.put("orderAllotTransportId", orderAllotTransportId);
        params.put("status", status);
        params.put("remark", remark);
        OrderSubscribe.OrderSourceConfirmRefuse(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // On code "0" the details are fetched again, so the status label, buttons and time
                // rows redraw; e.g. after a confirm the status becomes "2" and the publish button
                // appears.
                if("0".equals(code)){
                    getOrderSourceDetails();
                }
                // The server message is toasted whatever the code, so a failure is reported only
                // through this text.
                ToastUtil.show(msg);

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * 获取详情
     */
    private void getOrderSourceDetails() {

        Map<String, String> params = new HashMap<>();
        // The id is taken from the field filled from the Intent, not from the bean.
        params.put("orderAllotTransportId", this.orderAllotTransportId);
        OrderSubscribe.getOrderSourceDetails(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
               if("0".equals(code)){
                   // Only the first element of info is parsed, as a JSON object mapped onto
                   // OrderSourceBean with fastjson.
                   JSONObject obj = JSON.parseObject(info[0]);
                   orderSourceBean = JSON.toJavaObject(obj, OrderSourceBean.class);
                   // A response with a code other than "0" leaves the previous bean and the screen
                   // unchanged.
                   setOrderDetails();
               }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));


    }






    /**
     * 设置订单数据
     */
    private void setOrderDetails() {
        // Requires a non-null orderSourceBean; it is called only right after a successful parse.
        String orderNo = orderSourceBean.getOrderNo();
        String status = orderSourceBean.getStatus();
        String merchantName = orderSourceBean.getMerchantName();
        String mineMouthName = orderSourceBean.getMineMouthName();
        String phone = orderSourceBean.getPhone();
        String sureTime = orderSourceBean.getSureTime();
        String issueTime = orderSourceBean.getIssueTime();
        String backTime = orderSourceBean.getBackTime();
        orderSourceBean.getRemark();


        String coalPic = orderSourceBean.getCoalPic();
        String name = orderSourceBean.getMerchantName();
        String coalName = orderSourceBean.getCoalName();
        String allotNumber = orderSourceBean.getAllotNumber();
        String freight = orderSourceBean.getFreight();
        String totalFreight = orderSourceBean.getTotalFreight();
        String allotTime = orderSourceBean.getAllotTime();

        String province = orderSourceBean.getProvince();
        String city = orderSourceBean.getCity();
        String district = orderSourceBean.getDistrict();
        String endAddress = orderSourceBean.getEndAddress();
        String startProvince = orderSourceBean.getStartProvince();
        String startCity = orderSourceBean.getStartCity();
        String startDistrict = orderSourceBean.getStartDistrict();
        String startAddress = orderSourceBean.getStartAddress();
        String abbreviationAddress = orderSourceBean.getAbbreviationAddress();
        String distance = orderSourceBean.getDistance();



        Glide.with(mContext).load(coalPic).into(iv_img);

        tv_name.setText(name);

        tv_name_coal.setText(coalName);
        tv_money.setText(freight);
        tv_num.setText(allotNumber);
        tv_all_money.setText(totalFreight);

        Glide.with(mContext).load(coalPic).into(iv_img);

        // tv_name ends up with the merchant name, the same getter that fills name above.
        tv_name.setText(merchantName);

        // The final coal text is the mine-mouth name, a space, then the coal name, e.g. "Mine1"
        // and "Coal2" give "Mine1 Coal2".
        tv_name_coal.setText(mineMouthName +" "+coalName);

        // Everything status-dependent is hidden first, so a reload after a status change doesn't
        // leave the old buttons visible, e.g. refuse and confirm after a confirm.
        tv_refuse.setVisibility(View.GONE);
        tv_confirm.setVisibility(View.GONE);
        tv_push.setVisibility(View.GONE);

        ll_bottom.setVisibility(View.GONE);
        ll_queren_time.setVisibility(View.GONE);
        ll_jujue_time.setVisibility(View.GONE);
        ll_push_time.setVisibility(View.GONE);
        ll_receive.setVisibility(View.GONE);
        // "1" shows refuse and confirm; "2" shows the receive block, the confirm time and publish;
        // "3" shows the times but no bottom bar; "4" shows only the refuse time. Any other value
        // hides all of these and leaves tv_type as it was.
        if("1".equals(status)){
            tv_type.setText("待确认");
            ll_bottom.setVisibility(View.VISIBLE);
            tv_refuse.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.VISIBLE);
        }else if("2".equals(status)){
            tv_type.setText("已确认");
            ll_receive.setVisibility(View.VISIBLE);
            ll_queren_time.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            tv_push.setVisibility(View.VISIBLE);
        }else if("3".equals(status)){
            tv_type.setText("已发布");
            ll_receive.setVisibility(View.VISIBLE);
            ll_queren_time.setVisibility(View.VISIBLE);
            ll_push_time.setVisibility(View.VISIBLE);
        }else if("4".equals(status)){
            tv_type.setText("已拒绝");
            ll_jujue_time.setVisibility(View.VISIBLE);
        }

        tv_name_s.setText(mineMouthName);
        // The parts are joined with no separators, and a null part appears as the text "null".
        tv_nav_address_s.setText(startProvince+startCity+startDistrict+startAddress);
        tv_name_e.setText(abbreviationAddress);
        tv_nav_address_e.setText(province+city+district+endAddress);
        // The distance string is shown as given, with "km" appended, e.g. "12.5" becomes "12.5km".
        tv_distance.setText(distance+"km");
        tv_order_num.setText(orderNo);
        tv_branch_time.setText(allotTime);
        tv_queren_time.setText(sureTime);
        tv_jujue_time.setText(backTime);
        tv_push_time.setText(issueTime);
        // The receive block reuses the merchant name and the destination address built the same
        // way as tv_nav_address_e.
        tv_receive_name.setText(name);
        tv_receive_phone.setText(phone);
        tv_receive_address.setText(province+city+district+endAddress);
    }


}
