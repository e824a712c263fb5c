/*
 * Places a pre-order for one coal listing named by the "goods_id" extra. On start it loads the
 * listing and the user's default address in two separate requests. The user can then set the
 * tonnage, remark, address, delivery mode and payment mode, and the form is posted as an order.
 * The listing's price, stock and minimum are kept in fields that the quantity watcher, the plus
 * and minus buttons and the submit checks all read, so the quantity rules only hold once the
 * details request has succeeded. On success a dialog leads to the buyer's order list; on code "11"
 * a dialog routes the user to the certification screen that matches their type and status.
 */
package com.melrovio.bmt.activity.goods;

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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.comm.ManageAddressActivity;
import com.melrovio.bmt.activity.order.OrderListBuyActivity;
import com.melrovio.bmt.activity.prove.DriverProveActivity;
import com.melrovio.bmt.activity.prove.DriverProveFailActivity;
import com.melrovio.bmt.activity.prove.DriverProveSuccessActivity;
import com.melrovio.bmt.activity.prove.MerchantProveActivity;
import com.melrovio.bmt.activity.prove.MerchantProveFailActivity;
import com.melrovio.bmt.activity.prove.MerchantProveSuccessActivity;
import com.melrovio.bmt.activity.prove.OwnerProveActivity;
import com.melrovio.bmt.activity.prove.OwnerProveFailActivity;
import com.melrovio.bmt.activity.prove.OwnerProveSuccessActivity;
import com.melrovio.bmt.activity.prove.ProveConfirmSuccessActivity;
import com.melrovio.bmt.activity.prove.UserProveActivity;
import com.melrovio.bmt.activity.prove.UserProveFailActivity;
import com.melrovio.bmt.activity.prove.UserProveSuccessActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.AddressBean;
import com.melrovio.bmt.bean.CoalGoodsBean;
import com.melrovio.bmt.bean.OrderBean;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.dialog.DialogCentrePreOrderSuccess;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.https.subscribe.OrderSubscribe;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed listing, set only by getCoalDetails when the details request returns code "0".
     */
    private CoalGoodsBean goodsBean;
    private RelativeLayout rl_back;
    private LinearLayout ll_address,ll_address_y,ll_address_n,ll_delivery_mode,ll_pay_mode;
    private TextView tv_user_name,tv_user_phone,tv_user_address;
    private ImageView iv_img;
    private TextView tv_goods_name,tv_name_coal,tv_price;
    private TextView tv_del,tv_add;
    private TextView tv_save_num,tv_procure_least_num,tv_all_money;
    private TextView tv_remark_num;
    private EditText et_remark,et_goods_num;
    private TextView tv_delivery_mode,tv_pay_mode,tv_cancel,tv_submit;
    /**
     * Listing id read once from the launching intent and sent as "merchantCoalId" when the order
     * is placed.
     */
    private String goods_id;
    /**
     * Unit price kept as the server's text. It is null until the listing loads. It is parsed as a
     * double for the on-screen total and as a BigDecimal for the submitted total.
     */
    private String sellPrice;
    /**
     * Stock in tons and the upper bound for the quantity. It stays 0 until the listing loads, or
     * when the listing gives no stock, and then any typed quantity is clamped to 0.
     */
    private int coalNumber;
    /**
     * Minimum order in tons and the lower bound that the minus button and doOrder enforce. An
     * empty value from the server counts as 0.
     */
    private int lowNumber;
    /**
     * Fixed labels for the delivery picker: index 0 is seller delivery and index 1 is buyer
     * pickup.
     */
    private List<String> delivery_items;
    /**
     * Options for the payment picker. The delivery picker rebuilds this list so that it always
     * holds the single entry that matches the chosen delivery mode.
     */
    private List<String> pay_items;
    private OrderBean orderBean;
    private DialogCentrePreOrderSuccess dialogCentrePreOrderSuccess;
    /**
     * Address sent with the order. It is null until the default-address request returns one or the
     * user picks one in ManageAddressActivity, and doOrder refuses to submit while it is null.
     */
    private AddressBean addressBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pre_order;
    }

    @Override
    protected void main() {
        // Views are bound first because initData's callbacks and initListener's watchers write to
        // them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back=findViewById(R.id.rl_back);
        ll_address=findViewById(R.id.ll_address);
        ll_address_y=findViewById(R.id.ll_address_y);
        ll_address_n=findViewById(R.id.ll_address_n);
        tv_user_name=findViewById(R.id.tv_user_name);
        tv_user_phone=findViewById(R.id.tv_user_phone);
        tv_user_address=findViewById(R.id.tv_user_address);
        iv_img=findViewById(R.id.iv_img);
        tv_goods_name=findViewById(R.id.tv_goods_name);
        tv_name_coal=findViewById(R.id.tv_name_coal);
        tv_price=findViewById(R.id.tv_price);
        tv_del=findViewById(R.id.tv_del);
        tv_add=findViewById(R.id.tv_add);
        tv_save_num=findViewById(R.id.tv_save_num);
        tv_procure_least_num=findViewById(R.id.tv_procure_least_num);
        tv_all_money=findViewById(R.id.tv_all_money);
        tv_remark_num=findViewById(R.id.tv_remark_num);
        et_remark=findViewById(R.id.et_remark);
        et_goods_num=findViewById(R.id.et_goods_num);
        ll_delivery_mode=findViewById(R.id.ll_delivery_mode);
        ll_pay_mode=findViewById(R.id.ll_pay_mode);
        tv_delivery_mode=findViewById(R.id.tv_delivery_mode);
        tv_pay_mode=findViewById(R.id.tv_pay_mode);
        tv_cancel=findViewById(R.id.tv_cancel);
        tv_submit=findViewById(R.id.tv_submit);

        rl_back.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        ll_delivery_mode.setOnClickListener(this);
        ll_pay_mode.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        // A missing extra leaves this null, and that null value is then passed to the details
        // request.
        goods_id=getIntent().getStringExtra("goods_id");
        delivery_items = new ArrayList<>();
        delivery_items.add("卖家配送");
        delivery_items.add("买家自提");

        pay_items = new ArrayList<>();
        // The list starts with the coal-plus-freight entry to match seller delivery, the first
        // delivery option.
        pay_items.add("煤款+运费");

        // The two requests run independently and their callbacks write to separate views, so the
        // order in which they return does not matter.
        getCoalDetails();
        getUserAddressDefault();
    }

    private void initListener() {
        et_goods_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is treated as 0 tons, so clearing the box shows a total of 0.00
                // once a price is known.
                String goods_num_s = et_goods_num.getText().toString().trim();
                if (TextUtils.isEmpty(goods_num_s))
                    goods_num_s="0";
                int good_num =Integer.parseInt(goods_num_s);
                // Only the upper bound is enforced while typing; the minimum is checked only when
                // the order is submitted. For example, with a stock of 50, typing 80 changes the
                // text to 50.
                if (good_num>coalNumber) {
                    good_num=coalNumber;
                    // setText runs this watcher again, but on the second pass the value equals
                    // coalNumber, so it does not recurse further.
                    et_goods_num.setText("" + good_num);
                    // Puts the cursor at the end of the clamped number so the user can keep
                    // typing.
                    et_goods_num.setSelection(String.valueOf(good_num).length());
                }
                // Total is price times tons, formatted to two decimals. For example, sellPrice
                // "650.5" and 30 tons give 19515.00. Until the listing has loaded there is no
                // price, and the total is left as it is.
                if (sellPrice == null) {
                    return;
                }
                tv_all_money.setText(StringUtil.format2Decimal(Double.parseDouble(sellPrice)*good_num));
            }
        });
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both callbacks apply the same limit. Trimmed text longer than 100 characters is
                // cut back to its first 100 characters, and the counter shows the trimmed length
                // out of 100.
                String remark = et_remark.getText().toString().trim();
                if (remark.length()>100){
                    // The cut is taken from the raw text rather than the trimmed text, so any
                    // leading spaces use up part of the 100 characters that are kept. Raw text is
                    // at least as long as trimmed text, so substring(0,100) cannot go out of
                    // range.
                    et_remark.setText(s.toString().substring(0,100));
                    // setText moves the cursor to the start, so it is put back after the 100th
                    // character. The watcher fires again on this text, which is now within the
                    // limit.
                    et_remark.setSelection(100);
                }
                if (!TextUtils.isEmpty(remark)){
                    tv_remark_num.setText(remark.length()+"/100");
                }else {
                    tv_remark_num.setText("0/100");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String remark = et_remark.getText().toString().trim();
                if (remark.length()>100){
                    et_remark.setText(s.toString().substring(0,100));
                    et_remark.setSelection(100);
                }
                if (!TextUtils.isEmpty(remark)){
                    tv_remark_num.setText(remark.length()+"/100");
                }else {
                    tv_remark_num.setText("0/100");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                // Continues only when Utils.isFastClick() returns true. Only the address row and
                // the submit button are guarded this way.
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, ManageAddressActivity.class);
                intent.putExtra("isClickFinish",true);
                // The chosen address comes back in onActivityResult under request code 101.
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_delivery_mode:
                showDeliveryPickerView();
                break;
            case R.id.ll_pay_mode:
                showPayPickerView();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_add:
                addProcureNum();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_del:
                delProcureNum();
                break;
            case R.id.tv_submit:
                if (!Utils.isFastClick()) {
                    return;
                }
                doOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick keeps whichever address was already shown.
        if (resultCode == RESULT_OK) {
            if (requestCode==101) {
                String userAddressId = data.getStringExtra("userAddressId");
                String address = data.getStringExtra("address");
                String sdId = data.getStringExtra("sdId");
                String latY = data.getStringExtra("latY");
                String lngX = data.getStringExtra("lngX");
                String name = data.getStringExtra("name");
                String phone = data.getStringExtra("phone");
                // A new bean replaces any default address. Province, city and district are not set
                // here, so the address line shows only the "address" extra, while the
                // default-address path puts the region in front of it.
                addressBean=new AddressBean();
                addressBean.setAddress(address);
                addressBean.setUserAddressId(userAddressId);
                addressBean.setSdId(sdId);
                addressBean.setLatY(latY);
                addressBean.setLngX(lngX);
                addressBean.setName(name);
                addressBean.setPhone(phone);
                tv_user_name.setText(addressBean.getName());
                tv_user_phone.setText(addressBean.getPhone());
                tv_user_address.setText(addressBean.getAddress());
                ll_address_y.setVisibility(View.VISIBLE);
                ll_address_n.setVisibility(View.GONE);
            }


        }
    }

    private void getCoalDetails() {
        // The response is handled only for code "0". For any other code nothing is filled in,
        // sellPrice stays null and both bounds stay 0.
        MerchantSubscribe.getGoodsDetails(goods_id, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // The first element of data holds the listing as a JSON object.
                    JSONObject obj = JSON.parseObject(data[0]);
                    goodsBean = JSON.toJavaObject(obj, CoalGoodsBean.class);
                    String mineMouthName = goodsBean.getMineMouthName();
                    String coalName = goodsBean.getCoalName();
                    String coalPic = goodsBean.getCoalPic();
                    sellPrice = goodsBean.getSellPrice();
                    String coal_num = goodsBean.getCoalNumber();
                    String low_num = goodsBean.getLowNumber();

                    if (TextUtils.isEmpty(low_num))
                        low_num="0";
                    lowNumber=Integer.parseInt(low_num);

                    if (TextUtils.isEmpty(coal_num))
                        coal_num="0";
                    // Stock must be set before the quantity text on the next line, because that
                    // setText runs the quantity watcher, which reads coalNumber and sellPrice.
                    coalNumber=Integer.parseInt(coal_num);

                    // Starts the form at the minimum order. If the minimum is above the stock, the
                    // watcher clamps it; for example, a minimum of 20 and a stock of 15 leave 15
                    // in the field.
                    et_goods_num.setText(low_num);
                    Glide.with(mContext)
                            .load(coalPic)
                            .into(iv_img);
                    tv_goods_name.setText(mineMouthName + " " + coalName);
                    tv_name_coal.setText(coalName);
                    tv_price.setText(sellPrice);
                    tv_save_num.setText(coalNumber+"吨");
                    tv_procure_least_num.setText("最少采购量"+lowNumber+"吨");

                    // The total is calculated again from the field's text after any clamping,
                    // using the same formula as the watcher.
                    String good_num = et_goods_num.getText().toString().trim();
                    if (TextUtils.isEmpty(good_num))
                        return;
                    tv_all_money.setText(StringUtil.format2Decimal(Double.parseDouble(sellPrice)*Integer.parseInt(good_num)));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    private void getUserAddressDefault() {
        SystemSubscribe.getUserAddressDefault(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // A success code with no data means the user has no default address, so the
                    // empty-address prompt is shown.
                    if (data == null) {
                        ll_address_y.setVisibility(View.GONE);
                        ll_address_n.setVisibility(View.VISIBLE);
                        return;
                    }

                    JSONObject obj = JSON.parseObject(data[0]);
                    addressBean = JSON.toJavaObject(obj, AddressBean.class);

                    tv_user_name.setText(addressBean.getName());
                    tv_user_phone.setText(addressBean.getPhone());
                    // Province, city, district and street are joined with no separators.
                    tv_user_address.setText(addressBean.getProvince()+addressBean.getCity()+addressBean.getDistrict()+addressBean.getAddress());
                    ll_address_y.setVisibility(View.VISIBLE);
                    ll_address_n.setVisibility(View.GONE);
                }else {
                    ll_address_y.setVisibility(View.GONE);
                    ll_address_n.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    private void doOrder() {
        // The checks run in a fixed order: address, then quantity present, then minimum, then
        // stock. Only the first failure is shown.
        if(addressBean==null){
            ToastUtil.show("请选择地址");
            return;
        }
        Map<String, String> params = new HashMap<>();
        String address = addressBean.getAddress();
        String userAddressId = addressBean.getUserAddressId();
        String phone = addressBean.getPhone();
        String sdId = addressBean.getSdId();
        String latY = addressBean.getLatY();
        String lngX = addressBean.getLngX();
        String name = addressBean.getName();

        // A bean without an address id, for example one returned with an empty id, is refused in
        // the same way as no address at all.
        if (TextUtils.isEmpty(userAddressId)){
            ToastUtil.show("请选择地址");
            return;
        }
        if (!TextUtils.isEmpty(userAddressId)){
            params.put("userAddressId", userAddressId);
            params.put("address", address);
            params.put("phone", phone);
            params.put("sdId", sdId);
            params.put("latY", latY);
            params.put("lngX", lngX);
            params.put("name", name);
        }
        params.put("merchantCoalId",goods_id);
        String number = et_goods_num.getText().toString().trim();
        // Only the literal text "0" is rejected here; any other text is parsed by the range checks
        // below.
        if (TextUtils.isEmpty(number) || "0".equals(number)){
            ToastUtil.show("请输入采购数量");
            return;
        }
        // Both bounds are inclusive. With a minimum of 20 and a stock of 50, 19 and 51 are
        // refused, while 20 and 50 are sent.
        if (Integer.parseInt(number)<lowNumber){
            ToastUtil.show("采购量最少为"+lowNumber);
            return;
        }
        if (Integer.parseInt(number)>coalNumber){
            ToastUtil.show("采购量不能超过库存");
            return;
        }
        if (!TextUtils.isEmpty(number))
            params.put("number", number);

        String remark = et_remark.getText().toString().trim();
        if (!TextUtils.isEmpty(remark))
            params.put("remark", remark);

        // Total is computed exactly and sent as plain decimal text. For example, "650.5" times
        // 30 gives "19515.0".
        String totalPrice = new BigDecimal(sellPrice).multiply(new BigDecimal(number)).toPlainString();
        if (!TextUtils.isEmpty(totalPrice))
            params.put("totalPrice", totalPrice);

        // The delivery mode is read back from the label text. Any label other than the
        // seller-delivery text, including the buyer-pickup option, is sent as "2".
        String transportWay ="1";
        if(!"卖家配送".equals(tv_delivery_mode.getText().toString().trim())){
            transportWay ="2";
        }
        if (!TextUtils.isEmpty(transportWay))
            params.put("transportWay", transportWay);

        String type;
        // The type is "2" for pickup. For seller delivery it is "3" only when the payment label is
        // exactly the freight-only text, and "1" otherwise. For example, the default seller
        // delivery paying coal plus freight sends type "1".
        if ("1".equals(transportWay)){
            if("运费".equals(tv_pay_mode.getText().toString().trim())){
                type="3";
            }else {
                type="1";
            }
        }else {
            type="2";
        }
        if (!TextUtils.isEmpty(type))
            params.put("type",type);

        OrderSubscribe.doOrder(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // The order counts as placed only when the code is "0" and the first data element
                // is non-empty. Any other "0" response falls through to the final toast.
                if ("0".equals(code) && !TextUtils.isEmpty(data[0])) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    orderBean = JSON.toJavaObject(obj, OrderBean.class);
                    String orderNo = orderBean.getOrderNo();
                    // The dialog shows the new order number. Its listener is attached right after
                    // show().
                    dialogCentrePreOrderSuccess = new DialogCentrePreOrderSuccess(orderNo);
                    dialogCentrePreOrderSuccess.show(getSupportFragmentManager(), "DialogCentrePreOrderSuccess");

                    // Confirming opens the buyer order list and closes this screen, so Back does
                    // not return to a form that was already submitted.
                    dialogCentrePreOrderSuccess.setPreOrderClickListener(new DialogCentrePreOrderSuccess.PreOrderClickListener() {
                        @Override
                        public void onConfirm() {
                            Intent i = new Intent(mContext, OrderListBuyActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                }else if ("11".equals(code)){
                    DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle=new DialogCentreTipsConfirmTitle();
                    Bundle bundle = new Bundle();
                    bundle.putString("title","温馨提示");
                    bundle.putString("content",msg);
                    bundle.putString("cancel_desc","取消");
                    bundle.putString("confirm_desc","去认证");
                    dialogCentreTipsConfirmTitle.setArguments(bundle);
                    dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                    dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                        @Override
                        public void onConfirm() {
                            // The user type and status are read from the app-wide user at the
                            // moment confirm is pressed.
                            UserBean bean = CommonAppConfig.getInstance().getUserBean();
                            String status = bean.getStatus();
                            String userType = bean.getUserType();//用户类型  0：普通用户   1：司机   2：货主   3：商家     4：商家子账号
                            // For each user type, status "0" opens that type's certification form
                            // and "1" opens the shared ProveConfirmSuccessActivity. Status "2"
                            // opens the type's success screen and "3" its failure screen. Any
                            // other type or status leaves the dialog action without navigating.
                            if ("0".equals(userType)){
                                if ("0".equals(status)){
                                    forwardUserProve();
                                }else if ("1".equals(status)){
                                    Intent intent=new Intent(mContext, ProveConfirmSuccessActivity.class);
                                    startActivity(intent);
                                }else if ("2".equals(status)){
                                    Intent intent=new Intent(mContext, UserProveSuccessActivity.class);
                                    startActivity(intent);
                                }else if ("3".equals(status)){
                                    Intent intent=new Intent(mContext, UserProveFailActivity.class);
                                    startActivity(intent);
                                }
                            }else if ("1".equals(userType)){
                                if ("0".equals(status)){
                                    forwardDriverProve();
                                }else if ("1".equals(status)){
                                    Intent intent=new Intent(mContext, ProveConfirmSuccessActivity.class);
                                    startActivity(intent);
                                }else if ("2".equals(status)){
                                    Intent intent=new Intent(mContext, DriverProveSuccessActivity.class);
                                    startActivity(intent);
                                }else if ("3".equals(status)){
                                    Intent intent=new Intent(mContext, DriverProveFailActivity.class);
                                    startActivity(intent);
                                }
                            }else if ("2".equals(userType)){
                                if ("0".equals(status)){
                                    forwardOwnerProve();
                                }else if ("1".equals(status)){
                                    Intent intent=new Intent(mContext, ProveConfirmSuccessActivity.class);
                                    startActivity(intent);
                                }else if ("2".equals(status)){
                                    Intent intent=new Intent(mContext, OwnerProveSuccessActivity.class);
                                    startActivity(intent);
                                }else if ("3".equals(status)){
                                    Intent intent=new Intent(mContext, OwnerProveFailActivity.class);
                                    startActivity(intent);
                                }
                            }else if ("3".equals(userType)||"4".equals(userType)){
                                if ("0".equals(status)){
                                    forwardMerchantProve();
                                }else if ("1".equals(status)){
                                    Intent intent=new Intent(mContext, ProveConfirmSuccessActivity.class);
                                    startActivity(intent);
                                }else if ("2".equals(status)){
                                    Intent intent=new Intent(mContext, MerchantProveSuccessActivity.class);
                                    startActivity(intent);
                                }else if ("3".equals(status)){
                                    Intent intent=new Intent(mContext, MerchantProveFailActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } else {
                    // For all other codes the server's message is shown as a toast.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Transport failures show the error text from the network layer.
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    /**
     * 减少采购量
     */
    private void delProcureNum() {
        // An empty field is first reset to the minimum. That setText also runs the quantity
        // watcher, so the total is refreshed before the value is parsed.
        if (TextUtils.isEmpty(et_goods_num.getText().toString().trim()))
            et_goods_num.setText(""+lowNumber);
        int good_num =Integer.parseInt(et_goods_num.getText().toString().trim());

        // The button stops at the minimum. For example, with a minimum of 20, pressing minus on 21
        // gives 20, and pressing it again on 20 does nothing.
        if(good_num<=lowNumber)
            return;
        good_num--;
        et_goods_num.setText(""+good_num);
    }

    /**
     * 增加采购量
     */
    private void addProcureNum() {
        // An empty field starts from the minimum, as it does for the minus button, so the first
        // press on an empty box moves one ton above the minimum.
        if (TextUtils.isEmpty(et_goods_num.getText().toString().trim()))
            et_goods_num.setText(""+lowNumber);

        int good_num =Integer.parseInt(et_goods_num.getText().toString().trim());

        // The button stops at the stock, so pressing plus never produces a value that the watcher
        // would have to clamp.
        if(good_num>=coalNumber)
            return;
        good_num++;
        // Setting the text runs the quantity watcher, which updates the total.
        et_goods_num.setText(""+good_num);
    }

    /**
     * @Description:弹出配送方式选项
     */
    private void showDeliveryPickerView() {
        // Hides the keyboard so it does not cover the bottom picker.
        CommonAppConfig.getInstance().hideInput(mContext);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index of the chosen row in delivery_items.
                String opt1tx ="";
                if (delivery_items.size()>0)
                    opt1tx = delivery_items.get(options1);

                // Changing the delivery mode resets the payment options to the single matching
                // entry: coal plus freight for seller delivery, and coal only for pickup. A
                // payment chosen earlier is therefore overwritten.
                if("卖家配送".equals(opt1tx)){
                    pay_items.clear();
                    pay_items.add("煤款+运费");
                    tv_pay_mode.setText("煤款+运费");
                }else {
                    pay_items.clear();
                    pay_items.add("煤款");
                    tv_pay_mode.setText("煤款");
                }
                tv_delivery_mode.setText(opt1tx);
            }

        })

                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // A single-column picker over the two delivery labels.
        pvOptions.setPicker(delivery_items);
        pvOptions.show();
    }

    /**
     * @Description:弹出支付方式选项
     */
    private void showPayPickerView() {
        // The keyboard is hidden here for the same reason as in the delivery picker.
        CommonAppConfig.getInstance().hideInput(mContext);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String opt1tx = "";
                // The size check keeps an empty list from causing an index error, in which case
                // the label is set to an empty string.
                if (pay_items.size() > 0) {
                    opt1tx = pay_items.get(options1);
                }
                tv_pay_mode.setText(opt1tx);
            }

        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The picker shows whatever entry the last delivery choice left in pay_items, or the
        // initial entry if no delivery mode has been chosen yet.
        pvOptions.setPicker(pay_items);
        pvOptions.show();
    }

    /**
     * 转到用户认证页面
     */
    private void forwardUserProve() {
        Intent intent = new Intent(mContext, UserProveActivity.class);
        startActivity(intent);
    }

    /**
     * 转到司机认证页面
     */
    private void forwardDriverProve() {
        Intent intent = new Intent(mContext, DriverProveActivity.class);
        startActivity(intent);
    }

    /**
     * 转到货主认证页面
     */
    private void forwardOwnerProve() {
        Intent intent = new Intent(mContext, OwnerProveActivity.class);
        startActivity(intent);
    }

    /**
     * 转到商家认证页面
     */
    private void forwardMerchantProve() {
        Intent intent = new Intent(mContext, MerchantProveActivity.class);
        startActivity(intent);
    }
}
