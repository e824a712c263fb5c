/*
 * Shows the details of one vehicle, fetched by the carOwnerId extra, and lets the user delete it
 * after confirming. main() runs initView, initData and initListener in that order. Views and click
 * listeners are bound before initData reads the id and starts getCarDetails, whose callback fills
 * those views. The submit button opens a confirmation dialog. Its confirm action calls deleteCar
 * with the same id, and a "0" result code closes the screen.
 */
package com.melrovio.bmt.activity.car;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.CarBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CarSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆信息详情
 */
public class CarDetailsActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_car_num;
    private TextView tv_car_weight;
    private TextView tv_car_load;
    private TextView tv_car_type;
    private TextView tv_car_length;
    private ImageView iv_travel_front;
    private ImageView iv_travel_back;
    private ImageView iv_car_img;
    private TextView tv_submit;
    /**
     * Read once from the launching intent in initData. It is the only request parameter for both
     * the details and the delete call, and it is null when the extra is missing.
     */
    private String carOwnerId;

    /**
     * A new dialog is built on every submit click, so this holds only the latest one shown.
     */
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_details;
    }

    @Override
    protected void main() {
        // The order matters: the details request started in initData writes into the views, so
        // initView must bind them first.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_car_weight = (TextView) findViewById(R.id.tv_car_weight);
        tv_car_load = (TextView) findViewById(R.id.tv_car_load);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_travel_front = (ImageView) findViewById(R.id.iv_travel_front);
        iv_travel_back = (ImageView) findViewById(R.id.iv_travel_back);
        iv_car_img = (ImageView) findViewById(R.id.iv_car_img);

        rl_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        carOwnerId = getIntent().getStringExtra("carOwnerId");
        getCarDetails();
    }

    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        // A click for which Utils.isFastClick() returns false is dropped, so both back and delete
        // are guarded.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:

                finish();
                break;
            case R.id.tv_submit:

                // The dialog texts travel as a Bundle of arguments. Only onConfirm reaches
                // deleteCar, so closing the dialog any other way leaves the car in place.
                dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                Bundle bundle = new Bundle();
                bundle.putString("title", "系统提示");
                bundle.putString("content", "确定要删除相关信息吗？");
                bundle.putString("cancel_desc", "取消");
                bundle.putString("confirm_desc", "确定");
                dialogCentreTipsConfirmTitle.setArguments(bundle);
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {

                        deleteCar();

                    }
                });
                break;


        }
    }

    /**
     * 获取车辆详情
     */
    private void getCarDetails() {

        Map<String, String> params = new HashMap<>();
        params.put("carOwnerId", carOwnerId);
        CarSubscribe.getCarDetails(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // "0" is the only success code here. Any other code only shows the server message,
                // and the fields keep their layout defaults.
                if ("0".equals(code)){

                    // Expects data to hold at least one element: a JSON object string that maps
                    // onto CarBean. Its two licence pictures and the car photo are handed to Glide
                    // as load sources for the three image views.
                    JSONObject obj = JSON.parseObject(data[0]);
                    CarBean carBean = JSON.toJavaObject(obj, CarBean.class);
                    String carNumber = carBean.getCarNumber();
                    String typeName = carBean.getTypeName();
                    String carWight = carBean.getCarWight();
                    String carLoad = carBean.getCarLoad();
                    String carLength = carBean.getCarLength();
                    String vehicleLicenseFirstPic = carBean.getVehicleLicenseFirstPic();
                    String vehicleLicenseSecondPic = carBean.getVehicleLicenseSecondPic();
                    String carPhoto = carBean.getCarPhoto();

                    tv_car_num.setText(carNumber);
                    tv_car_type.setText(typeName);
                    tv_car_weight.setText(carWight);
                    tv_car_load.setText(carLoad);
                    tv_car_length.setText(carLength);
                    Glide.with(mContext).load(vehicleLicenseFirstPic).into(iv_travel_front);
                    Glide.with(mContext).load(vehicleLicenseSecondPic).into(iv_travel_back);
                    Glide.with(mContext).load(carPhoto).into(iv_car_img);

                }else {
                    ToastUtil.show(msg);
                }
            }

            // A failed request shows its message and leaves the screen unchanged.
            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));

    }

    /**
     * 删除车辆
     */
    private void deleteCar() {

        Map<String, String> params = new HashMap<>();
        params.put("carOwnerId", carOwnerId);
        // Unlike the details request, this OnSub is also given mContext.
        CarSubscribe.deleteCar(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {

                // On code "0" the screen closes. The toast after this check shows the message on
                // success and on failure alike.
                if ("0".equals(code)){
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
