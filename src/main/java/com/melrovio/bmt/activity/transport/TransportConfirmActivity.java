/*
 * Confirms taking part of a transport order. It shows the route, cargo and unit freight passed in
 * the Intent, loads a list of payees from the server (each with its own vehicles), and lets the
 * user pick a payee and then one of that payee's vehicles. The chosen payee sets totalLoad, which
 * caps the quantity typed in. Submitting checks payee, vehicle, quantity and cap, and asks for
 * confirmation in a dialog. Only on confirm does it send the order; a "0" code opens
 * TransportOrderSuccessActivity and closes this screen.
 */
package com.melrovio.bmt.activity.transport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.CarBean;
import com.melrovio.bmt.bean.PayeeBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * 运输-运输确认
 */
public class TransportConfirmActivity extends BaseActivity implements View.OnClickListener {
    //台头
    private RelativeLayout rl_back;//返回
    //地址
    private TextView tv_address_s, tv_address_e;
    //货物信息
    private TextView tv_coal_name, tv_coal_num, tv_price, tv_payee, tv_car;
    private LinearLayout ll_payee, ll_car;
    //数量
    private EditText et_transport_num;
    private TextView tv_num_desc;
    //提交运输
    private TextView tv_submit;

    //传来的值
    private String transportId, freight, takeTime, orderId, transportStartTime, transportEndTime,
            startAddress, endAddress, distance, name, weight, vehicleTypeName,
            infoFee, loadFee, unloadFee, poundsFee, otherFee;

    //收款人成员 和 车辆成员
    private List<PayeeBean> payee_items;
    private List<CarBean> car_items;
    /**
     * Index into payee_items; -1 means no payee is picked yet, which blocks submission.
     */
    private int curr_payee = -1;//当前选中的收款人
    /**
     * Index into car_items, a copy of the picked payee's getDtos(), so doTransportOrder reads the
     * same vehicle from getDtos(); -1 means none.
     */
    private int curr_car = -1;//当前选中的car
    /**
     * Kept as text from PayeeBean.getTotalLoad() and parsed with Double.parseDouble on submit;
     * stays "0" until a payee is picked.
     */
    private String totalLoad = "0";//最大承重

    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;


    protected int getLayoutId() {
        return R.layout.activity_transport_confirm;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_address_s = findViewById(R.id.tv_address_s);
        tv_address_e = findViewById(R.id.tv_address_e);
        tv_coal_name = findViewById(R.id.tv_coal_name);
        tv_coal_num = findViewById(R.id.tv_coal_num);
        tv_price = findViewById(R.id.tv_price);
        tv_payee = findViewById(R.id.tv_payee);
        tv_car = findViewById(R.id.tv_car);
        ll_payee = findViewById(R.id.ll_payee);
        ll_car = findViewById(R.id.ll_car);
        et_transport_num = findViewById(R.id.et_transport_num);
        tv_num_desc = findViewById(R.id.tv_num_desc);
        tv_submit = findViewById(R.id.tv_submit);
        rl_back.setOnClickListener(this);
        ll_payee.setOnClickListener(this);
        ll_car.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Every value arrives as a String extra and is sent back in doTransportOrder; freight must
        // also parse as a decimal there, because it is fed to BigDecimal.
        transportId = intent.getStringExtra("transportId");
        freight = intent.getStringExtra("freight");
        takeTime = intent.getStringExtra("takeTime");
        orderId = intent.getStringExtra("orderId");
        transportStartTime = intent.getStringExtra("transportStartTime");
        transportEndTime = intent.getStringExtra("transportEndTime");

        startAddress = intent.getStringExtra("startAddress");
        endAddress = intent.getStringExtra("endAddress");
        distance = intent.getStringExtra("distance");
        name = intent.getStringExtra("name");
        weight = intent.getStringExtra("weight");
        vehicleTypeName = intent.getStringExtra("vehicleTypeName");

        infoFee = intent.getStringExtra("infoFee");
        loadFee = intent.getStringExtra("loadFee");
        unloadFee = intent.getStringExtra("unloadFee");
        poundsFee = intent.getStringExtra("poundsFee");
        otherFee = intent.getStringExtra("otherFee");

        //页面赋值
        tv_address_s.setText(startAddress);
        tv_address_e.setText(endAddress);
        tv_coal_name.setText(name);
        tv_coal_num.setText(weight + "吨");

        // Before any payee is chosen the hint reports 0 tons; showPayeePickerView rewrites it with
        // the payee's capacity.
        tv_num_desc.setText("预计承受吨位约为" + totalLoad + "吨。");
        tv_price.setText(freight);



        // The lists exist before the request starts, because its callback fills payee_items in
        // place and the click handler checks both sizes.
        payee_items = new ArrayList<>();
        car_items = new ArrayList<>();

        //获取data
        getDriverListByOwner();
    }

    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        // Clicks are handled only when Utils.isFastClick() returns true; otherwise the tap is
        // dropped before any branch runs.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.ll_payee://收款人
                // Empty when the payee request failed, returned a non-zero code or has not
                // answered yet.
                if (payee_items.size() == 0) {
                    ToastUtil.show("获取收款人信息失败");
                    return;
                }
                showPayeePickerView();
                break;
            case R.id.ll_car://车辆
                // car_items is filled only by picking a payee, so this also fires when no payee
                // has been picked.
                if (car_items.size() == 0) {
                    ToastUtil.show("该收款人无车辆信息");
                    return;
                }
                showCarPickerView();
                break;
            case R.id.tv_submit://提交运输
                if (curr_payee < 0) {
                    ToastUtil.show("请选择收款人");
                    return;
                }
                String userType = CommonAppConfig.getInstance().getUserBean().getUserType();
                // A vehicle is mandatory only for user type "1"; other users may submit with
                // curr_car at -1, and then no vehicle fields are sent.
                if (curr_car < 0 && "1".equals(userType)) {
                    ToastUtil.show("请选择车辆");
                    return;
                }
                String num = et_transport_num.getText().toString().trim();
                // A lone "." is rejected here because Double.parseDouble below would throw on it.
                if (TextUtils.isEmpty(num) || ".".equals(num)) {
                    ToastUtil.show("请输入接取数量");
                    return;
                }


                // The cap is strict: with totalLoad "30", "30" passes and "30.5" is refused. A
                // payee with no capacity leaves totalLoad at "0", so every positive amount is
                // refused.
                if (Double.parseDouble(num) > Double.parseDouble(totalLoad)) {
                    ToastUtil.show("已经超出您的车辆最大承重");
                    return;
                }

                dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                Bundle bundle = new Bundle();
                bundle.putString("title", "提 示");
                bundle.putString("content", "根据交易规则系统需要冻结您风险保证金0.0元");
                bundle.putString("cancel_desc", "取消");
                bundle.putString("confirm_desc", "确定");
                dialogCentreTipsConfirmTitle.setArguments(bundle);
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                // No cancel handling is registered here, so only confirming the dialog sends the
                // order.
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        doTransportOrder();
                    }
                });

                break;
            default:
                break;
        }
    }


    /****
     * 提交运输
     */
    private void doTransportOrder() {
        Map<String, String> params = new HashMap<>();

        // Read again from the field, so the value sent is whatever the field holds when the dialog
        // is confirmed.
        String num = et_transport_num.getText().toString().trim();

        //收款人
        if (curr_payee > -1) {
            PayeeBean payeeBean = payee_items.get(curr_payee);
            String gatheringUserId = payeeBean.getGatheringUserId();
            String gatheringUserName = payeeBean.getGatheringUserName();
            String gatheringUserPhone = payeeBean.getGatheringUserPhone();

            params.put("gatheringUserId", gatheringUserId);
            params.put("gatheringUserName", gatheringUserName);
            params.put("gatheringUserPhone", gatheringUserPhone);
            if (curr_car > -1) {
                // Taken from the payee's own getDtos() rather than car_items; both hold the same
                // vehicles because car_items is refilled from getDtos() whenever a payee is
                // picked.
                CarBean carBean = payeeBean.getDtos().get(curr_car);
                String carOwnerId = carBean.getCarOwnerId();
                String carNumber = carBean.getCarNumber();
                String typeName = carBean.getTypeName();

                params.put("carOwnerId", carOwnerId);
                params.put("carOwnerNum", carNumber);
                params.put("carTypeName", typeName);
            }
        }

        // Unit freight times quantity, exact and sent as plain decimal text. For example, freight
        // "50" and number "30" give "1500".
        String totalFreight = new BigDecimal(freight).multiply(new BigDecimal(num)).toPlainString();
        String userName = CommonAppConfig.getInstance().getUserBean().getName();

        params.put("transportId", transportId);
        params.put("number", num);
        params.put("orderId", orderId);
        params.put("transportStartTime", transportStartTime);
        params.put("transportEndTime", transportEndTime);
        // The pickup time passed in as takeTime is sent under the name transportDate.
        params.put("transportDate", takeTime);
        params.put("freight", freight);
        params.put("totalFreight", totalFreight);
        params.put("userName", userName);

        params.put("infoFee", infoFee);
        params.put("loadFee", loadFee);
        params.put("unloadFee", unloadFee);
        params.put("poundsFee", poundsFee);
        params.put("otherFee", otherFee);


        TransportSubscribe.doTransportOrder(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" counts as success; any other code shows the server message and
                // keeps the screen open for another try.
                if ("0".equals(code)) {
                    Intent intent = new Intent(mContext, TransportOrderSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }


    /****
     * 获取数据并赋值
     */
    private void getDriverListByOwner() {
        TransportSubscribe.getDriverListByOwner(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Arrays.toString joins the entries as "[a, b]", so when each entry is one
                    // JSON object text the result is a JSON array that fastjson turns into
                    // PayeeBean objects.
                    String s = Arrays.toString(data);
                    // Cleared first so that a repeated load replaces the list instead of appending
                    // duplicates; on a non-zero code or a failure the list is left as it was.
                    payee_items.clear();
                    payee_items.addAll(JSON.parseArray(s, PayeeBean.class));
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }


    /**
     * 收款人选择器
     */
    private void showPayeePickerView() {
        // The keyboard is hidden first so it does not stay over the picker.
        CommonAppConfig.getInstance().hideInput(mContext);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first-level index is used; options2 and options3 are ignored since a
                // single list is set.
                String opt1tx = payee_items.size() > 0 ? payee_items.get(options1).getGatheringUserName() : "";

                // car_items is replaced with the chosen payee's vehicles, which the vehicle picker
                // and the car check in onClick then use.
                if (payee_items.size() > options1) {
                    car_items.clear();
                    car_items.addAll(payee_items.get(options1).getDtos());
                }

                curr_payee = options1;//选中的下标存到这里

                tv_payee.setText(opt1tx);
                // An empty capacity falls back to "0" so the later parseDouble has a number to
                // read.
                totalLoad = payee_items.get(curr_payee).getTotalLoad();
                if (TextUtils.isEmpty(totalLoad)) {
                    totalLoad = "0";
                }
                tv_num_desc.setText("预计承受吨位约为" + totalLoad + "吨。");

                // The old vehicle index belonged to the previous payee's list, so it is cleared
                // along with its label, forcing a fresh vehicle choice.
                curr_car = -1;
                tv_car.setText("");
            }
        }).setCancelText("取消").setSubmitText("确定").setTitleSize(20)
                .setOutSideCancelable(true).setTitleColor(0xFF000000).setSubmitColor(0xFF2A2A2A)
                .setCancelColor(0xFF7D7D7D).setTitleBgColor(0xFFFFFFFF).setBgColor(0xFFFFFFFF)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.theme_gray))
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.theme_black)).setContentTextSize(20)
                .build();

        pvOptions.setPicker(payee_items);
        pvOptions.show();
    }


    /**
     * 车辆选择器
     */
    private void showCarPickerView() {
        CommonAppConfig.getInstance().hideInput(mContext);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String opt1tx = car_items.size() > 0 ? car_items.get(options1).getCarNumber() : "";
                // Only the index is stored; the vehicle's id, number and type are read through it
                // when the order is sent.
                curr_car = options1;//选中的下标存到这里
                tv_car.setText(opt1tx);
            }
        }).setCancelText("取消").setSubmitText("确定").setTitleSize(20)
                .setOutSideCancelable(true).setTitleColor(0xFF000000).setSubmitColor(0xFF2A2A2A)
                .setCancelColor(0xFF7D7D7D).setTitleBgColor(0xFFFFFFFF).setBgColor(0xFFFFFFFF)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.theme_gray))
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.theme_black)).setContentTextSize(20)
                .build();

        pvOptions.setPicker(car_items);
        pvOptions.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
