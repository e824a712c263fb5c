/*
 * Shows the details of one transport order on the user side and lets the user pick a loading date
 * and go on to order confirmation. main() binds the views, hides the content and requests the
 * order by the id from the launching intent. A successful response is mapped into transportBean
 * and the date list, then drawn onto the views. Drawing also sets isSubmit and the submit button
 * colour from isPremium and state, and may start a countdown whose end requests the order again.
 * The date slots and the bottom date dialog write curr_date and isSubmit. The submit click reads
 * both before it checks login and user type and opens TransportConfirmActivity.
 */
package com.melrovio.bmt.activity.transport;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.melrovio.bmt.activity.user.LoginActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.bean.TransportDateBean;
import com.melrovio.bmt.dialog.DialogBottomTransportDate;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.DateUtils;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户端查看某个具体的抢单，从而进行下单
 */
public class TransportDetailsUserActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_share,tv_submit;
    private LinearLayout ll_view;
    /**
     * Countdown strip: it is shown only for orders whose isPremium is not "0" and whose state is
     * "1" or "2", and is hidden for isPremium "0".
     */
    private LinearLayout ll_rob_tip;

    private TextView tv_news_top_price,tv_cost_text,tv_cost_price,tv_rob_text,tv_rob_time;

    private List<TransportDateBean> transportDateBeanList;
    private LinearLayout ll_time_1,ll_time_2,ll_time_3,ll_time_4;
    /**
     * Views for the four date slots. The fourth slot has no price view, and its label is replaced
     * by the date picked in the bottom dialog.
     */
    private TextView tv_time_1,tv_price_1,tv_time_2,tv_price_2,tv_time_3,tv_price_3,tv_time_4;

    private TextView tv_coal_name,tv_coal_num,tv_price;

    private TextView tv_news_price,tv_load_price,tv_unload_price,tv_pound_price,tv_other_price,tv_transport_money;

    private LinearLayout ll_nav_mine_s,ll_nav_mine_e,ll_nav_company,ll_see_route,ll_call;
    private TextView tv_name_mine_s,tv_nav_address_s,tv_name_mine_e,tv_nav_address_e,tv_name_company,tv_distance,tv_address_company;

    private TextView tv_time_mine,tv_time_load,tv_car_weight_min,tv_car_type1,tv_car_length;

    // 每个具体运输单详情id
    private String id;

    // 抢单倒计时(倒计时结束就刷新该页面数据)
    private CountDownTimer robCountDown;
    // 日期选择弹窗,用来选择运输单其他可下单的日期
    private DialogBottomTransportDate dialogBottomTransportDate;
    /**
     * Raw JSON string of the response's "dates" field, kept unparsed and handed to the date dialog
     * each time the fourth slot is clicked.
     */
    private String transportMonthBean_json;

    /**
     * Null until the first successful response, and replaced on every reload. The navigation,
     * submit and slot handlers read it.
     */
    private TransportBean transportBean;
    /**
     * "0" marks that no date is selected. Every reload resets it to "0". Slot clicks or the dialog
     * confirm set it to a date, and it is sent as takeTime.
     */
    private String curr_date = "0";

    // 用来判断用户是否可以进行下单
    private boolean isSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transport_details_user;
    }

    /**
     * Order matters: initData creates the date dialog and starts the request that uses tv_submit,
     * so initView must run first, and initListener can attach its listener only after initData has
     * built the dialog.
     */
    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        ll_rob_tip = (LinearLayout) findViewById(R.id.ll_rob_tip);

        ll_time_1 = (LinearLayout) findViewById(R.id.ll_time_1);
        ll_time_2 = (LinearLayout) findViewById(R.id.ll_time_2);
        ll_time_3 = (LinearLayout) findViewById(R.id.ll_time_3);
        ll_time_4 = (LinearLayout) findViewById(R.id.ll_time_4);
        ll_nav_mine_s = (LinearLayout) findViewById(R.id.ll_nav_mine_s);
        ll_nav_mine_e = (LinearLayout) findViewById(R.id.ll_nav_mine_e);
        ll_nav_company = (LinearLayout) findViewById(R.id.ll_nav_company);
        ll_see_route = (LinearLayout) findViewById(R.id.ll_see_route);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);

        tv_news_top_price = (TextView) findViewById(R.id.tv_news_top_price);
        tv_cost_text = (TextView) findViewById(R.id.tv_cost_text);
        tv_cost_price = (TextView) findViewById(R.id.tv_cost_price);
        tv_rob_text = (TextView) findViewById(R.id.tv_rob_text);
        tv_rob_time = (TextView) findViewById(R.id.tv_rob_time);
        tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
        tv_price_1 = (TextView) findViewById(R.id.tv_price_1);
        tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
        tv_price_2 = (TextView) findViewById(R.id.tv_price_2);
        tv_time_3 = (TextView) findViewById(R.id.tv_time_3);
        tv_price_3 = (TextView) findViewById(R.id.tv_price_3);
        tv_time_4 = (TextView) findViewById(R.id.tv_time_4);
        tv_coal_name = (TextView) findViewById(R.id.tv_coal_name);
        tv_coal_num = (TextView) findViewById(R.id.tv_coal_num);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_news_price = (TextView) findViewById(R.id.tv_news_price);
        tv_load_price = (TextView) findViewById(R.id.tv_load_price);
        tv_unload_price = (TextView) findViewById(R.id.tv_unload_price);
        tv_pound_price = (TextView) findViewById(R.id.tv_pound_price);
        tv_other_price = (TextView) findViewById(R.id.tv_other_price);
        tv_transport_money = (TextView) findViewById(R.id.tv_transport_money);
        tv_name_mine_s = (TextView) findViewById(R.id.tv_name_mine_s);
        tv_nav_address_s = (TextView) findViewById(R.id.tv_nav_address_s);
        tv_name_mine_e = (TextView) findViewById(R.id.tv_name_mine_e);
        tv_nav_address_e = (TextView) findViewById(R.id.tv_nav_address_e);
        tv_name_company = (TextView) findViewById(R.id.tv_name_company);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_address_company = (TextView) findViewById(R.id.tv_address_company);
        tv_time_mine = (TextView) findViewById(R.id.tv_time_mine);
        tv_time_load = (TextView) findViewById(R.id.tv_time_load);
        tv_car_weight_min = (TextView) findViewById(R.id.tv_car_weight_min);
        tv_car_type1 = (TextView) findViewById(R.id.tv_car_type1);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);

        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        // Every clickable view routes to onClick, which dispatches on the view id.
        rl_back.setOnClickListener(this);
        ll_time_1.setOnClickListener(this);
        ll_time_2.setOnClickListener(this);
        ll_time_3.setOnClickListener(this);
        ll_time_4.setOnClickListener(this);
        ll_nav_mine_s.setOnClickListener(this);
        ll_nav_mine_e.setOnClickListener(this);
        ll_nav_company.setOnClickListener(this);
        ll_see_route.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Keeps the content hidden until a successful response, then creates the list and the dialog
     * that the later handlers use.
     */
    private void initData() {
        // 请求数据以后再显示页面
        ll_view.setVisibility(View.GONE);

        // If the extra is missing, id stays null and the request is sent without an id parameter.
        id = getIntent().getStringExtra("transportId");

        // 显示横线
        tv_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Filled on each successful load. The slot handlers read indexes 0 to 3 from it, so it
        // must hold at least four entries by then.
        transportDateBeanList = new ArrayList<>();

        // 用来选择运输单其他可下单日期的弹窗
        dialogBottomTransportDate = new DialogBottomTransportDate();

        // 请求数据
        getUserTransportDetails();
    }

    private void initListener() {
        // 选择某个具体的抢单时间点，就对curr_date进行赋值,便于点击下单等操作
        dialogBottomTransportDate.setTransportDateClickListener(new DialogBottomTransportDate.TransportDateClickListener() {
            @Override
            public void onConfirm(String select_date) {
                // The picked date replaces both the fourth slot's label and curr_date, overwriting
                // the fourth entry's date that clickTime4 stored before opening the dialog.
                tv_time_4.setText(select_date);
                curr_date = select_date;
                dialogBottomTransportDate.dismiss();
            }
        });
    }

    /**
     * Every tap first reads the stored device longitude and latitude, although only the three
     * navigation cases use them.
     */
    @Override
    public void onClick(View v) {
        //获取经纬度
        String lng = CommonAppConfig.getInstance().getLongitude();
        String lat = CommonAppConfig.getInstance().getLatitude();
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_nav_mine_s:
                //矿点导航
                if (!Utils.isFastClick()) return;
                // Route from the device position to the loading point (ship coordinates and
                // address).
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", lat);
                intent.putExtra("lon_start", lng);
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", transportBean.getShipLaty());
                intent.putExtra("lon_end", transportBean.getShipLngx());
                intent.putExtra("name_end", transportBean.getShipDetailAddress());
                startActivity(intent);
                break;
            case R.id.ll_nav_mine_e:
                //卸点导航
                if (!Utils.isFastClick()) return;
                // Route from the device position to the unloading point (receive coordinates and
                // address).
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", lat);
                intent.putExtra("lon_start", lng);
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", transportBean.getReceiveLaty());
                intent.putExtra("lon_end", transportBean.getReceiveLngx());
                intent.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent);
                break;
            case R.id.ll_nav_company:
                // 信息部导航
                if (!Utils.isFastClick()) return;
                // Route from the device position to the merchant, using the bean's latitude and
                // longitude and its merchant name as the label.
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", lat);
                intent.putExtra("lon_start", lng);
                intent.putExtra("name_start", "我的位置");
                intent.putExtra("lat_end", transportBean.getLatitude());
                intent.putExtra("lon_end", transportBean.getLongitude());
                intent.putExtra("name_end", transportBean.getMerchantName());
                startActivity(intent);
                break;
            case R.id.ll_see_route:
                // 查看线路
                if (!Utils.isFastClick()) return;
                // Unlike the other navigation cases, the device position is not used; the route
                // runs from the loading point to the unloading point.
                intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", transportBean.getShipLaty());
                intent.putExtra("lon_start", transportBean.getShipLngx());
                intent.putExtra("name_start", transportBean.getShipDetailAddress());
                intent.putExtra("lat_end", transportBean.getReceiveLaty());
                intent.putExtra("lon_end", transportBean.getReceiveLngx());
                intent.putExtra("name_end", transportBean.getReceiveDetailAddress());
                startActivity(intent);
                break;
            case R.id.ll_call:
                // 一键拨打
                if (transportBean != null) {
                    // The null check means a tap before the first successful load does nothing.
                    String phone = transportBean.getLinkmanPhone();
                    Utils.callPhone(mContext,phone,getSupportFragmentManager());
                }
                break;
            case R.id.ll_time_1:
                // 背景变为主题色，字体变为白色
                clickTime1();
                break;
            case R.id.ll_time_2:
                // 背景变为主题色，字体变为白色
                clickTime2();
                break;
            case R.id.ll_time_3:
                // 背景变为主题色，字体变为白色
                clickTime3();
                break;
            case R.id.ll_time_4:
                // 选择其他日期
                clickTime4();
                break;
            case R.id.tv_submit:
                //防止快速点击
                if (!Utils.isFastClick()) return;
                // 先判断是否可下单
                if (!isSubmit) return;
                // 再判断是否选择了某个具体的抢单时间点（只有选择了某一个日期之后，才能进行）
                if ("0".equals(curr_date)) {
                    // Reached when isSubmit is true but no slot is chosen, for example right after
                    // a load where isPremium is "0": loading enables the button without choosing a
                    // date.
                    ToastUtil.show("请选择日期");
                    return;
                }

                // 判断用户是否登录，没有登录则弹窗提示,进行直接跳转登录页
                if (TextUtils.isEmpty(CommonAppConfig.getInstance().getToken())) {
                    // 进行弹窗提示
                    DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "温馨提示");
                    bundle.putString("content", "您还没有登录，请登录后继续操作！");
                    bundle.putString("cancel_desc", "取消"); // 取消
                    bundle.putString("confirm_desc", "去登录");
                    dialogCentreTipsConfirmTitle.setArguments(bundle);
                    // The listener is attached after show. Only onConfirm is handled, opening
                    // LoginActivity. This activity is not finished, so returning from login lands
                    // back here with the same selection.
                    dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(),"DialogCentreTipsConfirmTitle");
                    // 监听点击事件
                    dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                        @Override
                        public void onConfirm() {
                            // 去登录
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // 登陆用户进行下一步判断
                    // 先判断用户类型（即userType字段），userType为0或4的用户不能下单，则提示
                    String userType = CommonAppConfig.getInstance().getUserBean().getUserType();
                    // Reached only when a token exists, and it reads getUserBean() without a null
                    // check. The user types "0" and "4" are blocked; any other value, including
                    // null, goes on to confirmation.
                    if ("0".equals(userType) || "4".equals(userType)) {
                        ToastUtil.show("该用户无法下单");
                    } else {
                        // 跳转确认订单页面
                        intent = new Intent(mContext, TransportConfirmActivity.class);
                        // takeTime is the date of slot 1, 2 or 3, the fourth entry's date, or the
                        // date picked in the dialog, whichever was set last. The fees are the raw
                        // strings from the bean.
                        intent.putExtra("transportId",id); // 传递id
                        intent.putExtra("freight",transportBean.getFreightPrice()); // 传递价格(每吨)
                        intent.putExtra("takeTime",curr_date); // 传递时间

                        intent.putExtra("orderId",transportBean.getOrderId());
                        intent.putExtra("startAddress",transportBean.getStartAddress());
                        intent.putExtra("endAddress",transportBean.getEndAddress());
                        intent.putExtra("distance",transportBean.getDistance());
                        intent.putExtra("name",transportBean.getName());
                        intent.putExtra("weight",transportBean.getWeight());
                        intent.putExtra("vehicleTypeName",transportBean.getVehicleTypeName());

                        intent.putExtra("transportStartTime",transportBean.getTransportStartTime()); // 开始时间
                        intent.putExtra("transportEndTime",transportBean.getTransportEndTime()); // 结束时间

                        intent.putExtra("infoFee",transportBean.getInfoFee());
                        intent.putExtra("loadFee",transportBean.getLoadFee());
                        intent.putExtra("unloadFee",transportBean.getUnloadFee());
                        intent.putExtra("poundsFee",transportBean.getPoundsFee());
                        intent.putExtra("otherFee",transportBean.getOtherFee());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_share:
                break;
        }
    }

    /**
     * 请求用户端运输单详情，根据返回的isPremium和state字段设置页面
     */
    private void getUserTransportDetails() {
        // 每次刷新都需要重新选择日期
        curr_date = "0";

        // 默认不可以下单，给提交按钮设置成灰色背景
        isSubmit = false;
        // Starting every load from a disabled, grey button means a reload never leaves an enabled
        // button from an earlier state.
        tv_submit.setBackgroundResource(R.drawable.shape_5_gray3);

        Map<String,String> params = new HashMap<>();
        // With an empty id the map stays empty and the request goes out with no parameters.
        if (!TextUtils.isEmpty(id)) {
            params.put("id",id);
        }

        TransportSubscribe.getTransportDetailsUser(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] infos) {
                // Codes other than "0" are ignored without a message, so on a first load the
                // content stays hidden.
                if ("0".equals(code)) {
                    // infos[0] must be a JSON object string. The "dates" field is kept raw for the
                    // dialog, and fastjson maps the whole object onto TransportBean by field name.
                    JSONObject obj = JSON.parseObject(infos[0]);
                    // 获取可选日期的json
                    transportMonthBean_json = obj.getString("dates");

                    transportBean = JSON.toJavaObject(obj,TransportBean.class);
                    // 请求成功再显示界面
                    ll_view.setVisibility(View.VISIBLE);
                    // 设置页面数据
                    setUserTransportDetails();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Only a toast is shown. Visibility, selection and isSubmit keep whatever the
                // reset at the top of this method left.
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * isPremium = 0：服务费infoFee
     * isPremium 其他：优质费premiumPrice
     */
    private void setUserTransportDetails() {
        // Everything is read from transportBean, so this must run only after a successful response
        // has set it.
        String infoFee = transportBean.getInfoFee();
        String isPremium = transportBean.getIsPremium();
        String premiumPrice = transportBean.getPremiumPrice();
        String startAddress = transportBean.getStartAddress();
        String endAddress = transportBean.getEndAddress();
        String distance = transportBean.getDistance();
        String name = transportBean.getName();
        String totalNumber = transportBean.getTotalNumber();
        String vehicleTypeName = transportBean.getVehicleTypeName();


        String freightPrice = transportBean.getFreightPrice();
        String merchantName = transportBean.getMerchantName();

        String loadFee = transportBean.getLoadFee();
        String unloadFee = transportBean.getUnloadFee();
        String poundsFee = transportBean.getPoundsFee();
        String otherFee = transportBean.getOtherFee();

        String shipDetailAddress = transportBean.getShipDetailAddress();
        String receiveDetailAddress = transportBean.getReceiveDetailAddress();
        String merchantDetilAddress = transportBean.getMerchantDetilAddress();


        String doorImg = transportBean.getDoorImg();

        String needCar = transportBean.getNeedCar();
        String surplusCar = transportBean.getSurplusCar();
        String LowWeight = transportBean.getLowWeight();

        String joinMouthTime = transportBean.getJoinMouthTime();
        String loadCarTime = transportBean.getLoadCarTime();
        String vehicleLengthName = transportBean.getVehicleLengthName();


        // state：1 抢单未开始，2 抢单进行中
        String state = transportBean.getState();
        // time为倒计时(秒)
        String time = transportBean.getTime();

        // For example, isPremium "0" with infoFee "50" shows "50" and "¥50" with no struck price.
        // isPremium "1" with premiumPrice "80" shows "80" and "¥80", plus a struck "¥50".
        if ("0".equals(isPremium)) {
            // 服务费
            tv_news_price.setText("¥" + infoFee);
            tv_news_top_price.setText(infoFee);
            // 则原价视图不显示
            tv_cost_text.setVisibility(View.GONE);
            tv_cost_price.setVisibility(View.GONE);

            // 则页面不显示
            ll_rob_tip.setVisibility(View.GONE);
            // 那么用户就可以下单
            isSubmit = true;
            // 提交按钮主题色
            tv_submit.setBackgroundResource(R.drawable.shape_5_theme);

        } else {
            // 优质费(包含服务费)
            tv_news_price.setText("¥" + premiumPrice);
            tv_news_top_price.setText(premiumPrice);
            // 原价为info_fee
            tv_cost_price.setText("¥" + infoFee);
            // 显示视图
            tv_cost_text.setVisibility(View.VISIBLE);
            tv_cost_price.setVisibility(View.VISIBLE);

            // For any state other than "1" or "2", neither branch runs. isSubmit then stays false
            // from the reset, and the countdown strip keeps its earlier visibility.
            if ("2".equals(state)) {
                // 显示倒计时视图
                ll_rob_tip.setVisibility(View.VISIBLE);
                // 显示抢单结束
                tv_rob_text.setText("距抢单结束");
                // time must be whole seconds in a numeric string. Integer.parseInt throws on
                // anything else, for example "12.5".
                if (!TextUtils.isEmpty(time)) {
                    // 开启倒计时
                    setRobCountDown(Integer.parseInt(time));
                }

                // 那么用户就可以下单
                isSubmit = true;
                // 提交按钮主题色
                tv_submit.setBackgroundResource(R.drawable.shape_5_theme);
            } else if ("1".equals(state)) {
                // 不可下单
                isSubmit = false;
                // 提交按钮灰色
                tv_submit.setBackgroundResource(R.drawable.shape_5_gray3);

                // 显示倒计时视图
                ll_rob_tip.setVisibility(View.VISIBLE);
                // 显示抢单开始
                tv_rob_text.setText("距抢单开始");
                if (!TextUtils.isEmpty(time)) {
                    // 开启倒计时
                    setRobCountDown(Integer.parseInt(time));
                }
            }

        }

        // 设置矿点地址
        tv_nav_address_s.setText(shipDetailAddress);
        // 设置卸点地址
        tv_nav_address_e.setText(receiveDetailAddress);

        // 短途距离
        tv_distance.setText(distance + "km");

        // 煤炭名称
        tv_coal_name.setText(name);
        // 煤炭数量
        tv_coal_num.setText(totalNumber + "吨");

        // 装金额
        tv_load_price.setText("¥" + loadFee);
        // 卸金额
        tv_unload_price.setText("¥" + unloadFee);
        // 过磅金额
        tv_pound_price.setText("¥" + poundsFee);
        // 其他金额
        tv_other_price.setText("¥" + otherFee);
        // Freight per ton times total tons, for example freightPrice "35.5" and totalNumber "30"
        // give 1065.0 before StringUtil.format2Decimal formats it. Both fields must be numeric, or
        // Double.parseDouble throws.
        tv_transport_money.setText("¥" + StringUtil.format2Decimal(Double.parseDouble(freightPrice) * Double.parseDouble(totalNumber)));

        // 矿点
        tv_name_mine_s.setText(startAddress);
        // 卸点名称
        tv_name_mine_e.setText(endAddress);
        // 平台名称、地址
        tv_name_company.setText(merchantName);
        tv_address_company.setText(merchantDetilAddress);

        // 车辆最小吨位
        if (TextUtils.isEmpty(LowWeight)) {
            // The dash placeholders keep the unit suffixes readable, so an empty minimum weight
            // shows "—吨" and an empty time shows "—分钟".
            LowWeight = "—";
        }
        // 配载时间
        if (TextUtils.isEmpty(joinMouthTime)) {
            joinMouthTime = "—";
        }
        // 装车时间
        if (TextUtils.isEmpty(loadCarTime)) {
            loadCarTime = "—";
        }
        // 车长要求
        if (TextUtils.isEmpty(vehicleLengthName)) {
            vehicleLengthName = "—";
        }
        if (TextUtils.isEmpty(vehicleTypeName)) {
            vehicleTypeName = "—";
        }

        // The unit suffixes are appended here, after the placeholders, so every one of these
        // fields always shows a value.
        tv_car_weight_min.setText(LowWeight + "吨");
        tv_time_mine.setText(joinMouthTime + "分钟");
        tv_time_load.setText(loadCarTime + "分钟");
        tv_car_length.setText(vehicleLengthName);
        tv_car_type1.setText(vehicleTypeName);

        tv_price.setText(freightPrice);

        // 可选日期
        transportDateBeanList.clear();
        // The response must carry at least four dates. Fewer entries make the get(3) below throw
        // IndexOutOfBoundsException.
        transportDateBeanList.addAll(transportBean.getInfoDates());

        TransportDateBean transportDateBean1 = transportDateBeanList.get(0);
        TransportDateBean transportDateBean2 = transportDateBeanList.get(1);
        TransportDateBean transportDateBean3 = transportDateBeanList.get(2);
        TransportDateBean transportDateBean4 = transportDateBeanList.get(3);

        tv_time_1.setText(transportDateBean1.getContent());
        tv_time_2.setText(transportDateBean2.getContent());
        tv_time_3.setText(transportDateBean3.getContent());
        tv_time_4.setText(transportDateBean4.getContent());

        // Only the first three slots show a price; the fourth slot's price is never set here.
        tv_price_1.setText("¥" + transportDateBean1.getPrice());
        tv_price_2.setText("¥" + transportDateBean2.getPrice());
        tv_price_3.setText("¥" + transportDateBean3.getPrice());

    }

    /**
     * Counts down time seconds, refreshing the countdown label every second, and requests the
     * order again when it ends.
     */
    private void setRobCountDown(int time) {
        // time * 1000 is computed as an int, so this holds for values up to Integer.MAX_VALUE /
        // 1000 seconds. For example, 90 gives 90000 ms with ticks every 1000 ms.
        robCountDown = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 89999 ms remaining shows as 89 seconds.
                String robRemainingTime = DateUtils.getHms((int) (millisUntilFinished/1000));
                tv_rob_time.setText(robRemainingTime);
            }

            @Override
            public void onFinish() {
                // The reload resets curr_date and isSubmit, so any chosen slot is dropped. If the
                // order moved from state "1" to "2", a new countdown to the end starts.
                tv_rob_time.setText("-:-:-");

                //结束时请直接请求用户具体抢单详情的数据以更新当前状态
                getUserTransportDetails();
            }
        };
        // The field holds only the most recently started timer, and that is the one onDestroy
        // cancels.
        robCountDown.start();
    }


    // 点击第一个
    private void clickTime1() {
        // This relies on a successful load having filled the list.
        TransportDateBean transportDateBean1 = transportDateBeanList.get(0);
        // The slot can be chosen only when isDisable() returns true. Otherwise the click is
        // ignored and curr_date, isSubmit and the styles stay unchanged.
        if (!transportDateBean1.isDisable()) {
            return;
        }

        // 选择了某一个时间点，那么可以点击提交按钮了
        isSubmit = true;
        // 提交按钮主题色
        tv_submit.setBackgroundResource(R.drawable.shape_5_theme);

        // Unlike slots 2 to 4, slot 1 enables submit whatever isPremium holds.
        curr_date = transportDateBean1.getDate();

        // The selected slot gets the filled theme background with white text, and the other two
        // get the outlined background with theme-coloured text. The fourth slot's style is not
        // touched.
        ll_time_1.setBackgroundResource(R.drawable.shape_5_theme);
        tv_time_1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_price_1.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        ll_time_2.setBackgroundResource(R.drawable.shape_5_theme_stroke);
        tv_time_2.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_price_2.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        ll_time_3.setBackgroundResource(R.drawable.shape_5_theme_stroke);
        tv_time_3.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_price_3.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
    }

    // 点击第2个
    private void clickTime2() {
        // Same isDisable() gate as slot 1.
        TransportDateBean transportDateBean2 = transportDateBeanList.get(1);
        if (!transportDateBean2.isDisable()) {
            return;
        }

        // 选择了某一个时间点，先判断isPremium字段，如果为1，不能提交；否则可以提交
        if ("1".equals(transportBean.getIsPremium())) {
            // 不能提交
            isSubmit = false;
            // 提交按钮灰色
            tv_submit.setBackgroundResource(R.drawable.shape_5_gray3);
        } else {
            // 可以提交
            isSubmit = true;
            // 提交按钮主题色
            tv_submit.setBackgroundResource(R.drawable.shape_5_theme);
        }

        // curr_date is set even when isPremium "1" has just disabled submit, so the highlight
        // moves but the submit click still stops at isSubmit.
        curr_date = transportDateBean2.getDate();

        ll_time_1.setBackgroundResource(R.drawable.shape_5_theme_stroke);
        tv_time_1.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_price_1.setTextColor(ContextCompat.getColor(mContext, R.color.theme));

        ll_time_2.setBackgroundResource(R.drawable.shape_5_theme);
        tv_time_2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_price_2.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        ll_time_3.setBackgroundResource(R.drawable.shape_5_theme_stroke);
        tv_time_3.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_price_3.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
    }

    // 点击第3个
    private void clickTime3() {
        // Same isDisable() gate as slots 1 and 2. Only isPremium "1" blocks submitting, and any
        // other value, including null, allows it.
        TransportDateBean transportDateBean3 = transportDateBeanList.get(2);
        if (!transportDateBean3.isDisable()) {
            return;
        }

        // 选择了某一个时间点，先判断isPremium字段,如果为1，不能提交；否则可以提交
        if ("1".equals(transportBean.getIsPremium())) {
            // 不能提交
            isSubmit = false;
            // 提交按钮灰色
            tv_submit.setBackgroundResource(R.drawable.shape_5_gray3);
        } else {
            // 可以提交
            isSubmit = true;
            // 提交按钮主题色
            tv_submit.setBackgroundResource(R.drawable.shape_5_theme);
        }

        // Slot 3's date becomes the takeTime for confirmation.
        curr_date = transportDateBean3.getDate();

        ll_time_1.setBackgroundResource(R.drawable.shape_5_theme_stroke);
        tv_time_1.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_price_1.setTextColor(ContextCompat.getColor(mContext, R.color.theme));

        ll_time_2.setBackgroundResource(R.drawable.shape_5_theme_stroke);
        tv_time_2.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_price_2.setTextColor(ContextCompat.getColor(mContext, R.color.theme));

        ll_time_3.setBackgroundResource(R.drawable.shape_5_theme);
        tv_time_3.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_price_3.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    // 点击第4个
    private void clickTime4() {


        // 选择了某一个时间点,仍然根据isPremium字段
        if ("1".equals(transportBean.getIsPremium())) {
            // 不能提交
            isSubmit = false;
            // 提交按钮灰色
            tv_submit.setBackgroundResource(R.drawable.shape_5_gray3);
        } else {
            // 可以提交
            isSubmit = true;
            // 提交按钮主题色
            tv_submit.setBackgroundResource(R.drawable.shape_5_theme);
        }

        // 获取第4个框对应的具体的抢单时间点
        TransportDateBean transportDateBean4 = transportDateBeanList.get(3);

        // 打开日期选择弹窗，进行抢单时间点的选择
        Bundle bundle = new Bundle();
        // The same dialog instance is reused, and its arguments are replaced with the raw "dates"
        // JSON on every open.
        bundle.putString("transportMonthBean_json",transportMonthBean_json);
        dialogBottomTransportDate.setArguments(bundle);
        dialogBottomTransportDate.show(getSupportFragmentManager(),"DialogBottomTransportDate");


        // This is stored before the user confirms, so closing the dialog without a pick still
        // leaves the fourth entry's date in curr_date. A confirm in the dialog overwrites it.
        curr_date = transportDateBean4.getDate();

        ll_time_1.setBackgroundResource(R.drawable.shape_5_theme_stroke);
        tv_time_1.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        // Here the price labels of slots 1 to 3 take the money colour, while clickTime2 and
        // clickTime3 reset them to the theme colour.
        tv_price_1.setTextColor(ContextCompat.getColor(mContext, R.color.money));

        ll_time_2.setBackgroundResource(R.drawable.shape_5_theme_stroke);
        tv_time_2.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_price_2.setTextColor(ContextCompat.getColor(mContext, R.color.money));

        ll_time_3.setBackgroundResource(R.drawable.shape_5_theme_stroke);
        tv_time_3.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_price_3.setTextColor(ContextCompat.getColor(mContext, R.color.money));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from sending a reload and updating views after the activity is
        // gone.
        if (robCountDown != null) {
            robCountDown.cancel();
            robCountDown = null;
        }
    }
}
