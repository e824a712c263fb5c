/*
 * Collects and submits a freight order form, either creating a new order or editing the one whose
 * id arrives in the launching Intent. On start it loads the vehicle type and length lists. When
 * the Intent carries them, it also prefills the form from an existing transport order (by id) or
 * from an allotted order source (by orderAllotTransportId). Start and end locations come back from
 * SelectMapLocationActivity through onActivityResult into the ship and receive fields, and the two
 * time pickers write pull_time_s and pull_time_e. pushTransportOrder reads all of this shared
 * state, checks the required entries, and after the user confirms in a dialog sends either a
 * create or an update request; a result code of "0" closes the screen.
 */
package com.melrovio.bmt.activity.transport.push;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.SelectMapLocationActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.CarBean;
import com.melrovio.bmt.bean.CarLengthBean;
import com.melrovio.bmt.bean.CarTypeBean;
import com.melrovio.bmt.bean.OrderSourceBean;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.OrderSubscribe;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.DateUtils;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布货运
 */
public class NewPushTransportActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private LinearLayout ll_address_s;
    private LinearLayout ll_address_e;
    private LinearLayout ll_pull_time_s;
    private LinearLayout ll_pull_time_e;
    private LinearLayout ll_other;
    private LinearLayout ll_other_c;
    private LinearLayout ll_car_type;
    private LinearLayout ll_car_length;
    private EditText et_name_s;
    private EditText et_name_e;
    private EditText et_transport_name;
    private EditText et_transport_num;
    private EditText et_load_price;
    private EditText et_unload_price;
    private EditText et_info_price;
    private EditText et_pound_price;
    private EditText et_other_price;
    private EditText et_transport_price;
    private EditText et_time_mine;
    private EditText et_time_load;
    private EditText et_weight_min;
    private EditText et_car_num;
    private EditText et_take_name;
    private EditText et_take_phone;
    private EditText et_remark;
    private TextView tv_address_s;
    private TextView tv_address_e;
    private TextView tv_pull_time_s;
    private TextView tv_pull_time_e;
    private TextView tv_car_type;
    private TextView tv_car_length;
    private TextView tv_remark_num;
    private TextView tv_submit;
    private ImageView iv_other;
    //起点/终点地图选点的requestCode值
    public final int REQUEST_CODE_S = 101;
    public final int REQUEST_CODE_E = 102;
    /**
     * Both lists are created empty in initData and filled once by getCarType. The pickers display
     * them, and pushTransportOrder resolves the stored picker indexes against them.
     */
    private List<CarTypeBean> car_type_list;
    private List<CarLengthBean> car_length_list;
    /**
     * Picker indexes, not ids; -1 means nothing picked yet. An index is turned into an id and name
     * only at submit time, and only if it lies inside the current list.
     */
    private int curr_car_type = -1;
    private int curr_car_length = -1;
    //出发地的省
    private String shipProvince;
    //出发地的市
    private String shipCity;
    //出发地的区
    private String shipDistrict;
    //出发地的省-区号
    private String shipProvinceAdcode;
    //出发地的市-区号
    private String shipCityAdcode;
    //出发地的区-区号
    private String shipDistrictAdcode;
    //出发地的纬度
    private String shipLaty;
    //出发地的经度
    private String shipLngx;
    //出发地的详细地址
    private String shipDetailAddress;
    //目的地的省
    private String receiveProvince;
    //目的地的市
    private String receiveCity;
    //目的地的区
    private String receiveDistrict;
    //目的地的省-区号
    private String receiveProvinceAdcode;
    //目的地的市-区号
    private String receiveCityAdcode;
    //目的地的区-区号
    private String receiveDistrictAdcode;
    //目的地的纬度
    private String receiveLaty;
    //目的地的经度
    private String receiveLngx;
    //目的地的详细地址
    private String receiveDetailAddress;
    //拉货开始时间
    private String pull_time_s;
    //拉货结束时间
    private String pull_time_e;
    //货运信息id
    private String id;
    /**
     * Read from the Intent. When present, the form is prefilled from that order source, and the
     * value is sent with a create request but not with an update.
     */
    private String orderAllotTransportId;
    /**
     * Set only by the getTransportDetailsCompany response, so it stays null when creating. When
     * set, it supplies the vehicle type and length that submit sends unless the user picks others.
     */
    private TransportBean transportBean;
    private OrderSourceBean orderSourceBean;
    /**
     * One dialog instance is created in initData and reused on every submit; its arguments and
     * click listener are replaced each time.
     */
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_push_transport;
    }

    /**
     * initView must run first, because initData starts network loads whose callbacks write into
     * the views that initView looks up.
     */
    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    /**
     * Looks up every view and registers this activity as click handler for the back button, the
     * two address rows, the two time rows, the expand row, the two vehicle rows and submit; the
     * text fields handle their own input.
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_address_s = (LinearLayout) findViewById(R.id.ll_address_s);
        ll_address_e = (LinearLayout) findViewById(R.id.ll_address_e);
        ll_pull_time_s = (LinearLayout) findViewById(R.id.ll_pull_time_s);
        ll_pull_time_e = (LinearLayout) findViewById(R.id.ll_pull_time_e);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        ll_other_c = (LinearLayout) findViewById(R.id.ll_other_c);
        ll_car_type = (LinearLayout) findViewById(R.id.ll_car_type);
        ll_car_length = (LinearLayout) findViewById(R.id.ll_car_length);

        et_name_s = (EditText) findViewById(R.id.et_name_s);
        et_name_e = (EditText) findViewById(R.id.et_name_e);
        et_transport_name = (EditText) findViewById(R.id.et_transport_name);
        et_transport_num = (EditText) findViewById(R.id.et_transport_num);
        et_load_price = (EditText) findViewById(R.id.et_load_price);
        et_unload_price = (EditText) findViewById(R.id.et_unload_price);
        et_info_price = (EditText) findViewById(R.id.et_info_price);
        et_pound_price = (EditText) findViewById(R.id.et_pound_price);
        et_other_price = (EditText) findViewById(R.id.et_other_price);
        et_transport_price = (EditText) findViewById(R.id.et_transport_price);
        et_time_mine = (EditText) findViewById(R.id.et_time_mine);
        et_time_load = (EditText) findViewById(R.id.et_time_load);
        et_weight_min = (EditText) findViewById(R.id.et_weight_min);
        et_car_num = (EditText) findViewById(R.id.et_car_num);
        et_take_name = (EditText) findViewById(R.id.et_take_name);
        et_take_phone = (EditText) findViewById(R.id.et_take_phone);
        et_remark = (EditText) findViewById(R.id.et_remark);

        tv_address_s = (TextView) findViewById(R.id.tv_address_s);
        tv_address_e = (TextView) findViewById(R.id.tv_address_e);
        tv_pull_time_s = (TextView) findViewById(R.id.tv_pull_time_s);
        tv_pull_time_e = (TextView) findViewById(R.id.tv_pull_time_e);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        tv_remark_num = (TextView) findViewById(R.id.tv_remark_num);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        iv_other = (ImageView) findViewById(R.id.iv_other);

        rl_back.setOnClickListener(this);
        ll_address_s.setOnClickListener(this);
        ll_address_e.setOnClickListener(this);
        ll_pull_time_s.setOnClickListener(this);
        ll_pull_time_e.setOnClickListener(this);
        ll_other.setOnClickListener(this);
        ll_car_type.setOnClickListener(this);
        ll_car_length.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * An empty or missing id means create mode, otherwise edit mode. If the Intent carries both id
     * and orderAllotTransportId, both detail requests run, and whichever response arrives later
     * overwrites the address and text fields they share.
     */
    private void initData() {
        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        orderAllotTransportId = intent.getStringExtra("orderAllotTransportId");

        car_type_list = new ArrayList<>();
        car_length_list = new ArrayList<>();

        // Called after both lists exist, since its success callback appends to them.
        getCarType();

        if (!TextUtils.isEmpty(id)) {
            getTransportDetailsCompany();
        }
        if (!TextUtils.isEmpty(orderAllotTransportId)) {
            getOrderSourceDetails();
        }
    }

    /**
     * Only the remark field gets a watcher; it caps the text and keeps the counter label in step,
     * including when setTransportDetailsCompany writes a loaded remark.
     */
    private void initListener() {
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String remark = et_remark.getText().toString().trim();
                // The limit is checked on the trimmed text, but the cut is taken from the raw text
                // s, keeping its first 200 characters. Calling setText here re-enters
                // onTextChanged with the shorter text, which then passes this check. The cursor is
                // moved to the end because setText resets it.
                if (remark.length() > 200) {
                    et_remark.setText(s.toString().substring(0, 200));
                    et_remark.setSelection(200);
                }
                // The counter counts trimmed text, so leading and trailing spaces are not shown in
                // it. For example, 205 typed characters without surrounding spaces are cut to 200
                // and read "200/200".
                if (!TextUtils.isEmpty(remark)) {
                    tv_remark_num.setText(remark.length() + "/200");
                } else {
                    tv_remark_num.setText("0/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // When Utils.isFastClick returns false the click is dropped, so a quick double tap does
        // not open a picker or send the form twice.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_address_s:
                forwardSelectMapLocation(REQUEST_CODE_S);
                break;
            case R.id.ll_address_e:
                forwardSelectMapLocation(REQUEST_CODE_E);
                break;
            case R.id.ll_pull_time_s:
                showPullTimeSPickerView();
                break;
            case R.id.ll_pull_time_e:
                showPullTimeEPickerView();
                break;
            case R.id.ll_other:
                // The "other" section toggles between shown and gone, and the arrow icon flips to
                // match the new state.
                if (ll_other_c.getVisibility() == View.VISIBLE) {
                    ll_other_c.setVisibility(View.GONE);
                    iv_other.setImageResource(R.mipmap.icon_arrow_bot_gray);
                } else {
                    ll_other_c.setVisibility(View.VISIBLE);
                    iv_other.setImageResource(R.mipmap.icon_arrow_top_gray);
                }
                break;
            case R.id.ll_car_type:
                showCarTypePickerView();
                break;
            case R.id.ll_car_length:
                showCarLengthPickerView();
                break;
            case R.id.tv_submit:
                pushTransportOrder();
                break;
        }
    }

    /**
     * 打开地图选择地点
     *
     * @param requestCode 起点/终点
     */
    private void forwardSelectMapLocation(int requestCode) {
        // No extras are sent; the request code alone tells onActivityResult whether the chosen
        // place is the start or the end.
        Intent intent = new Intent(mContext, SelectMapLocationActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code, and any result that is not RESULT_OK, leave the
        // earlier address values untouched.
        switch (requestCode) {
            case REQUEST_CODE_S:
                if (resultCode == Activity.RESULT_OK) {
                    // The place title goes into the editable short-name field, which
                    // pushTransportOrder then requires to be non-empty.
                    String title = data.getStringExtra("title");
                    shipProvince = data.getStringExtra("provinceName");
                    shipCity = data.getStringExtra("cityName");
                    shipDistrict = data.getStringExtra("adName");
                    String snippet = data.getStringExtra("snippet");

                    shipProvinceAdcode = data.getStringExtra("provinceCode");
                    shipCityAdcode = data.getStringExtra("cityCode");
                    shipDistrictAdcode = data.getStringExtra("adCode");
                    shipLaty = data.getStringExtra("latitude");
                    shipLngx = data.getStringExtra("longitude");

                    // The parts are joined with no separator; for example, province "P", city "C",
                    // district "D" and snippet "S" give "PCDS", which is both shown and sent as
                    // shipDetailAddress.
                    shipDetailAddress = shipProvince + shipCity + shipDistrict + snippet;

                    tv_address_s.setText(shipDetailAddress);
                    et_name_s.setText(title);
                }
                break;
            case REQUEST_CODE_E:
                if (resultCode == Activity.RESULT_OK) {
                    String title = data.getStringExtra("title");
                    receiveProvince = data.getStringExtra("provinceName");
                    receiveCity = data.getStringExtra("cityName");
                    receiveDistrict = data.getStringExtra("adName");
                    String snippet = data.getStringExtra("snippet");

                    receiveProvinceAdcode = data.getStringExtra("provinceCode");
                    receiveCityAdcode = data.getStringExtra("cityCode");
                    receiveDistrictAdcode = data.getStringExtra("adCode");
                    receiveLaty = data.getStringExtra("latitude");
                    receiveLngx = data.getStringExtra("longitude");

                    // Built the same way as the start address: province, city, district and
                    // snippet joined with no separator.
                    receiveDetailAddress = receiveProvince + receiveCity + receiveDistrict + snippet;

                    tv_address_e.setText(receiveDetailAddress);
                    et_name_e.setText(title);
                }
                break;
        }
    }

    /**
     * 发布/编辑货运订单
     */
    private void pushTransportOrder() {
        // All text entries are trimmed, so a field holding only spaces counts as empty in the
        // checks below and is sent as an empty string.
        String name_s = et_name_s.getText().toString().trim();
        String name_e = et_name_e.getText().toString().trim();
        String transport_name = et_transport_name.getText().toString().trim();
        String transport_num = et_transport_num.getText().toString().trim();
        String transport_price = et_transport_price.getText().toString().trim();
        String load_price = et_load_price.getText().toString().trim();
        String unload_price = et_unload_price.getText().toString().trim();
        String info_price = et_info_price.getText().toString().trim();
        String pound_price = et_pound_price.getText().toString().trim();
        String other_price = et_other_price.getText().toString().trim();
        String time_mine = et_time_mine.getText().toString().trim();
        String time_load = et_time_load.getText().toString().trim();
        String weight_min = et_weight_min.getText().toString().trim();
        String car_num = et_car_num.getText().toString().trim();
        String take_name = et_take_name.getText().toString().trim();
        String take_phone = et_take_phone.getText().toString().trim();
        String remark = et_remark.getText().toString().trim();

        // The checks run in this order and stop at the first failure, so only one toast appears
        // per tap. Fees, times, minimum weight, car count and remark are not checked and may be
        // sent empty.
        if (TextUtils.isEmpty(shipDetailAddress)) {
            ToastUtil.show("请选择出发地");
            return;
        }
        if (TextUtils.isEmpty(name_s)) {
            ToastUtil.show("请输入出发地简称");
            return;
        }
        if (TextUtils.isEmpty(receiveDetailAddress)) {
            ToastUtil.show("请选择目的地");
            return;
        }
        if (TextUtils.isEmpty(name_e)) {
            ToastUtil.show("请输入目的地简称");
            return;
        }
        if (TextUtils.isEmpty(transport_name)) {
            ToastUtil.show("请输入货物名称");
            return;
        }
        if (TextUtils.isEmpty(transport_num)) {
            ToastUtil.show("请输入货物数量");
            return;
        }
        if (TextUtils.isEmpty(transport_price)) {
            ToastUtil.show("请输入运输费");
            return;
        }
        if (TextUtils.isEmpty(take_name)) {
            ToastUtil.show("请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(take_phone)) {
            ToastUtil.show("请输入收货人电话");
            return;
        }
        if (TextUtils.isEmpty(pull_time_s)) {
            ToastUtil.show("请选择拉货开始时间");
            return;
        }
        if (TextUtils.isEmpty(pull_time_e)) {
            ToastUtil.show("请选择拉货结束时间");
            return;
        }

        // Vehicle type and length are optional. They stay empty strings unless a picker index was
        // chosen and that index still lies inside the list loaded by getCarType. An order loaded
        // for editing keeps its own type and length unless others are picked.
        String carTypeBeanId = "";
        String carTypeBeanName = "";
        String carLengthBeanId = "";
        String carLengthBeanName = "";
        if (transportBean != null) {
            carTypeBeanId = transportBean.getVehicleTypeId();
            carTypeBeanName = transportBean.getVehicleTypeName();
            carLengthBeanId = transportBean.getVehicleLengthId();
            carLengthBeanName = transportBean.getVehicleLengthName();
        }
        if (curr_car_length >= 0 && car_length_list.size() > curr_car_length) {
            CarLengthBean carLengthBean = car_length_list.get(curr_car_length);
            carLengthBeanId = carLengthBean.getId();
            carLengthBeanName = carLengthBean.getName();
        }
        if (curr_car_type >= 0 && car_type_list.size() > curr_car_type) {
            CarTypeBean carTypeBean = car_type_list.get(curr_car_type);
            carTypeBeanId = carTypeBean.getId();
            carTypeBeanName = carTypeBean.getName();
        }

        // Some keys are sent with fixed values: empty strings for freightTypeCode,
        // freightTypeName, mineMouthId and orderId, and "0" for isAppoint. The cargo quantity
        // entry is sent under the key weight.
        Map<String, String> params = new HashMap<>();
        params.put("startAddress", name_s);
        params.put("endAddress", name_e);
        params.put("freightPrice", transport_price);
        params.put("freightTypeCode", "");
        params.put("freightTypeName", "");
        params.put("infoFee", info_price);
        params.put("isAppoint", "0");
        params.put("joinMouthTime", time_mine);
        params.put("loadCarTime", time_load);
        params.put("loadFee", load_price);
        params.put("lowWeight", weight_min);
        params.put("mineMouthId", "");
        params.put("name", transport_name);
        params.put("needCar", car_num);
        params.put("orderId", "");
        params.put("otherFee", other_price);
        params.put("poundsFee", pound_price);

        // The stored latitude and longitude fields go out under the keys shipLatitude and
        // shipLongitude; the receive side below follows the same pattern.
        params.put("shipDetailAddress", shipDetailAddress);
        params.put("shipProvince", shipProvince);
        params.put("shipCity", shipCity);
        params.put("shipDistrict", shipDistrict);
        params.put("shipProvinceAdcode", shipProvinceAdcode);
        params.put("shipCityAdcode", shipCityAdcode);
        params.put("shipDistrictAdcode", shipDistrictAdcode);
        params.put("shipLatitude", shipLaty);
        params.put("shipLongitude", shipLngx);

        params.put("receiveDetailAddress", receiveDetailAddress);
        params.put("receiveProvince", receiveProvince);
        params.put("receiveCity", receiveCity);
        params.put("receiveDistrict", receiveDistrict);
        params.put("receiveProvinceAdcode", receiveProvinceAdcode);
        params.put("receiveCityAdcode", receiveCityAdcode);
        params.put("receiveDistrictAdcode", receiveDistrictAdcode);
        params.put("receiveLatitude", receiveLaty);
        params.put("receiveLongitude", receiveLngx);

        params.put("receiveName", take_name);
        params.put("receivePhone", take_phone);
        params.put("remark", remark);
        params.put("startDate", pull_time_s);
        params.put("endDate", pull_time_e);
        params.put("unloadFee", unload_price);
        params.put("vehicleLengthId", carLengthBeanId);
        params.put("vehicleLengthName", carLengthBeanName);
        params.put("vehicleTypeId", carTypeBeanId);
        params.put("vehicleTypeName", carTypeBeanName);
        params.put("weight", transport_num);

        // The dialog title depends only on whether id is empty, matching the create or update
        // branch chosen in onConfirm.
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(id)) {
            bundle.putString("title", "添加货运确认？");
        } else {
            bundle.putString("title", "修改货运确认？");
        }
        bundle.putString("content", "请您确认是否提交货运信息");
        bundle.putString("cancel_desc", "取消");
        bundle.putString("confirm_desc", "确定");
        // The arguments are set before show, so the dialog reads this call's title and texts.
        dialogCentreTipsConfirmTitle.setArguments(bundle);
        dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");

        // Nothing is sent until onConfirm runs; params is captured by the listener, so the
        // confirmed request carries exactly the values read when submit was tapped.
        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
            @Override
            public void onConfirm() {
                // Create branch. orderAllotTransportId is added only here and only when present,
                // tying the new transport order to its order source.
                if (TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(orderAllotTransportId)) {
                        params.put("orderAllotTransportId", orderAllotTransportId);
                    }

                    TransportSubscribe.pushTransportOrder(params, new OnSub(new OnCallBack() {
                        @Override
                        public void onSuccess(String code, String msg, String[] data) {
                            // The screen closes only on code "0"; the server message is shown in
                            // every case, so a rejected request leaves the form open with its
                            // message.
                            if ("0".equals(code)) {
                                finish();
                            }
                            ToastUtil.show(msg);
                        }

                        // On failure the form stays open and the error is shown.
                        @Override
                        public void onFault(String errorMsg) {
                            ToastUtil.show(errorMsg);
                        }
                    }, mContext));
                } else {
                    // Update branch. The record is identified by id; orderAllotTransportId is not
                    // sent here, even when the Intent carried it.
                    params.put("id", id);

                    TransportSubscribe.updateTransportOrder(params, new OnSub(new OnCallBack() {
                        @Override
                        public void onSuccess(String code, String msg, String[] data) {
                            // Same handling as the create branch: code "0" closes the screen, and
                            // the message is shown either way.
                            if ("0".equals(code)) {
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
            }
        });
    }

    /**
     * 获取货运详情
     */
    private void getTransportDetailsCompany() {
        // initData calls this only when id is non-empty, so the id key is always filled on that
        // path.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }

        TransportSubscribe.getTransportDetailsCompany(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" fills the form, by parsing the first element of data as a
                // TransportBean. Any other code leaves the form empty with no message; only
                // onFault shows a toast.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    transportBean = JSON.toJavaObject(obj, TransportBean.class);
                    setTransportDetailsCompany();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * Vehicle type and length show the loaded order's names, and submit sends the loaded ones
     * unless the user picks others. Loaded times go into pull_time_s and pull_time_e as well as
     * the labels, so the submit checks and the picker comparisons see them.
     */
    private void setTransportDetailsCompany() {
        String startAddress = transportBean.getStartAddress();
        String endAddress = transportBean.getEndAddress();
        String name = transportBean.getName();
        String weight = transportBean.getWeight();
        String needCar = transportBean.getNeedCar();
        String freightPrice = transportBean.getFreightPrice();
        String receiveName = transportBean.getReceiveName();
        String receivePhone = transportBean.getReceivePhone();
        String infoFee = transportBean.getInfoFee();
        String loadFee = transportBean.getLoadFee();
        String unloadFee = transportBean.getUnloadFee();
        String poundsFee = transportBean.getPoundsFee();
        String otherFee = transportBean.getOtherFee();
        String lowWeight = transportBean.getLowWeight();
        String joinMouthTime = transportBean.getJoinMouthTime();
        String loadCarTime = transportBean.getLoadCarTime();
        // Loaded dates are kept as the raw strings from the bean, so the time pickers later
        // compare new picks against them as they stand.
        pull_time_s = transportBean.getStartDate();
        pull_time_e = transportBean.getEndDate();
        String remark = transportBean.getRemark();

        // These writes replace any map pick made before the response arrived, including the
        // province and city area codes that setOrderSourceDetails does not fill.
        shipDetailAddress = transportBean.getShipDetailAddress();
        shipProvince = transportBean.getShipProvince();
        shipCity = transportBean.getShipCity();
        shipDistrict = transportBean.getShipDistrict();
        shipProvinceAdcode = transportBean.getShipProvinceAdcode();
        shipCityAdcode = transportBean.getShipCityAdcode();
        shipDistrictAdcode = transportBean.getShipDistrictAdcode();
        shipLaty = transportBean.getShipLaty();
        shipLngx = transportBean.getShipLngx();

        receiveDetailAddress = transportBean.getReceiveDetailAddress();
        receiveProvince = transportBean.getReceiveProvince();
        receiveCity = transportBean.getReceiveCity();
        receiveDistrict = transportBean.getReceiveDistrict();
        receiveProvinceAdcode = transportBean.getReceiveProvinceAdcode();
        receiveCityAdcode = transportBean.getReceiveCityAdcode();
        receiveDistrictAdcode = transportBean.getReceiveDistrictAdcode();
        receiveLaty = transportBean.getReceiveLaty();
        receiveLngx = transportBean.getReceiveLngx();

        tv_address_s.setText(shipDetailAddress);
        et_name_s.setText(startAddress);
        tv_address_e.setText(receiveDetailAddress);
        et_name_e.setText(endAddress);
        et_transport_name.setText(name);
        et_transport_num.setText(weight);
        et_car_num.setText(needCar);
        et_transport_price.setText(freightPrice);
        et_take_name.setText(receiveName);
        et_take_phone.setText(receivePhone);

        tv_pull_time_s.setText(pull_time_s);
        tv_pull_time_e.setText(pull_time_e);
        et_load_price.setText(loadFee);
        et_unload_price.setText(unloadFee);
        et_info_price.setText(infoFee);
        et_pound_price.setText(poundsFee);
        et_other_price.setText(otherFee);
        et_time_mine.setText(joinMouthTime);
        et_time_load.setText(loadCarTime);
        et_weight_min.setText(lowWeight);
        et_remark.setText(remark);
        // Only the labels change here; curr_car_type and curr_car_length stay -1, which is why
        // submit falls back to the bean's vehicle values.
        tv_car_type.setText(transportBean.getVehicleTypeName());
        tv_car_length.setText(transportBean.getVehicleLengthName());
    }

    /**
     * 获取货源详情
     */
    private void getOrderSourceDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("orderAllotTransportId", orderAllotTransportId);

        // Runs when the Intent carries orderAllotTransportId; on code "0" the first element of
        // data is parsed as an OrderSourceBean and copied into the form.
        OrderSubscribe.getOrderSourceDetails(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Codes other than "0" are ignored silently, so the form stays as it was.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    orderSourceBean = JSON.toJavaObject(obj, OrderSourceBean.class);
                    setOrderSourceDetails();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * Prefills only addresses, cargo, quantity, freight and receiver. The end short name and the
     * receiver name are both taken from getName. Province and city area codes are not set here, so
     * unless a map pick or a transport load fills them they are sent as null.
     */
    private void setOrderSourceDetails() {
        String startAddress = orderSourceBean.getMineMouthName();
        String endAddress = orderSourceBean.getName();
        String name = orderSourceBean.getCoalName();
        String weight = orderSourceBean.getAllotNumber();
        String freightPrice = orderSourceBean.getFreight();
        String receiveName = orderSourceBean.getName();
        String receivePhone = orderSourceBean.getPhone();

        shipDetailAddress = orderSourceBean.getStartAddress();
        shipProvince = orderSourceBean.getStartProvince();
        shipCity = orderSourceBean.getStartCity();
        shipDistrict = orderSourceBean.getStartDistrict();
        // Only the district area code is filled on each side: the start from getAdcode and the end
        // from getSdId.
        shipDistrictAdcode = orderSourceBean.getAdcode();
        shipLaty = orderSourceBean.getStartlatY();
        shipLngx = orderSourceBean.getStartlngX();

        receiveDetailAddress = orderSourceBean.getEndAddress();
        receiveProvince = orderSourceBean.getProvince();
        receiveCity = orderSourceBean.getCity();
        receiveDistrict = orderSourceBean.getDistrict();
        receiveDistrictAdcode = orderSourceBean.getSdId();
        receiveLaty = orderSourceBean.getLatY();
        receiveLngx = orderSourceBean.getLngX();

        tv_address_s.setText(shipDetailAddress);
        et_name_s.setText(startAddress);
        tv_address_e.setText(receiveDetailAddress);
        et_name_e.setText(endAddress);
        et_transport_name.setText(name);
        et_transport_num.setText(weight);
        et_transport_price.setText(freightPrice);
        et_take_name.setText(receiveName);
        et_take_phone.setText(receivePhone);
    }

    /**
     * 获取车辆类型和长度
     */
    private void getCarType() {
        // Loads both vehicle lists in one call. On failure nothing is shown and the lists stay
        // empty, so the pickers open with no entries and submit sends no newly picked vehicle.
        SystemSubscribe.getCarType(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    CarBean carBean = JSON.toJavaObject(obj, CarBean.class);
                    // addAll appends to the lists; they are never cleared, and this load runs once
                    // from initData, so each entry appears once.
                    car_type_list.addAll(carBean.getVehicleTypes());
                    car_length_list.addAll(carBean.getVehicleLengths());
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
     * 选择车辆类型
     */
    private void showCarTypePickerView() {//条件选择器
        // The keyboard is hidden so it does not cover the picker.
        CommonAppConfig.getInstance().hideInput(mContext);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String opt1tx;
                // With an empty list the label is cleared, but the index is still stored. Submit's
                // bounds check then ignores that index because the list size is not greater than
                // it.
                if (car_type_list.size() > 0) {
                    opt1tx = car_type_list.get(options1).getName();
                } else {
                    opt1tx = "";
                }
                // The index, not the bean, is kept; pushTransportOrder resolves it against
                // car_type_list when the form is sent.
                curr_car_type = options1;
                tv_car_type.setText(opt1tx);
            }
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The picker gets the list as it stands when opened, so opening it before getCarType
        // succeeds shows no entries.
        pvOptions.setPicker(car_type_list);
        pvOptions.show();
    }

    /**
     * 选择车辆长度
     */
    private void showCarLengthPickerView() {//条件选择器
        CommonAppConfig.getInstance().hideInput(mContext);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String opt1tx;
                if (car_length_list.size() > 0) {
                    opt1tx = car_length_list.get(options1).getName();
                } else {
                    opt1tx = "";
                }
                // Same rule as for the type: the index is resolved against car_length_list at
                // submit, and ignored if it falls outside the list.
                curr_car_length = options1;
                tv_car_length.setText(opt1tx);
            }
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(car_length_list);
        pvOptions.show();
    }

    /**
     * 选择拉货开始时间
     */
    private void showPullTimeSPickerView() {
        CommonAppConfig.getInstance().hideInput(mContext);

        // The time is taken once, when the picker opens. It is the earliest selectable time and
        // also the value a pick is checked against, so a pick of that same minute passes.
        Date currentDate = new Date();
        int year = DateUtils.getPartOfTime(currentDate, "year");
        int month = DateUtils.getPartOfTime(currentDate, "month");
        int date = DateUtils.getPartOfTime(currentDate, "date");
        int hour = DateUtils.getPartOfTime(currentDate, "hour");
        int minute = DateUtils.getPartOfTime(currentDate, "minute");

        Calendar calendar = Calendar.getInstance();
        Calendar startC = Calendar.getInstance();
        Calendar endC = Calendar.getInstance();
        calendar.set(year, month, date, hour, minute);
        startC.set(year, month, date, hour, minute);
        // The selectable range is from this moment to one month later; Calendar is lenient by
        // default, so a month value past the last month of the year rolls into the next year.
        endC.set(year, month + 1, date, hour, minute);

        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both the picked time and the opening time go through the same
                // DateUtils.get4yMdHm formatter, so the comparisons below work on formatted
                // strings, as do the stored pull_time values.
                String time = DateUtils.get4yMdHm(date);
                String curr_time = DateUtils.get4yMdHm(currentDate);
                LogUtil.e(time);
                LogUtil.e(curr_time);

                // Read with the toasts, compareTime is treated as positive when its first argument
                // is later, so only picks strictly before the opening time are rejected.
                if (DateUtils.compareTime(curr_time, time) > 0) {
                    ToastUtil.show("开始时间需大于当前时间");
                    return;
                }

                // With no end time yet, any allowed pick is taken. Otherwise the start may equal
                // the end but not pass it: with end 10:00, a start of 10:00 is accepted and 10:01
                // is rejected.
                if (TextUtils.isEmpty(pull_time_e)) {
                    tv_pull_time_s.setText(time);
                    pull_time_s = time;
                } else {
                    int i = DateUtils.compareTime(pull_time_e, time);
                    if (i >= 0) {
                        tv_pull_time_s.setText(time);
                        pull_time_s = time;
                    } else {
                        ToastUtil.show("开始时间需小于结束时间");
                    }
                }
            }
        })
                .setRangDate(startC, endC)
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        pvTime.show();
    }

    /**
     * 选择拉货结束时间
     */
    private void showPullTimeEPickerView() {
        // The end picker offers the same range starting from now; it is not narrowed to the chosen
        // start, so the start check happens after the pick.
        CommonAppConfig.getInstance().hideInput(mContext);

        Date currentDate = new Date();
        int year = DateUtils.getPartOfTime(currentDate, "year");
        int month = DateUtils.getPartOfTime(currentDate, "month");
        int date = DateUtils.getPartOfTime(currentDate, "date");
        int hour = DateUtils.getPartOfTime(currentDate, "hour");
        int minute = DateUtils.getPartOfTime(currentDate, "minute");

        Calendar calendar = Calendar.getInstance();
        Calendar startC = Calendar.getInstance();
        Calendar endC = Calendar.getInstance();
        calendar.set(year, month, date, hour, minute);
        startC.set(year, month, date, hour, minute);
        endC.set(year, month + 1, date, hour, minute);

        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = DateUtils.get4yMdHm(date);

                // The start time must be chosen first, because every end pick is compared against
                // pull_time_s.
                if (TextUtils.isEmpty(pull_time_s)) {
                    ToastUtil.show("请先选择开始时间");
                    return;
                } else {
                    // An end equal to the start is accepted; for example, with start 10:00, an end
                    // of 10:00 passes and 09:59 is rejected with a toast.
                    int i = DateUtils.compareTime(time, pull_time_s);
                    if (i >= 0) {
                        tv_pull_time_e.setText(time);
                        pull_time_e = time;
                    } else {
                        ToastUtil.show("结束时间需大于开始时间");
                    }
                }
            }
        })
                .setRangDate(startC, endC)
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        pvTime.show();
    }
}
