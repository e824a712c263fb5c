/*
 * Shows one coal order from the buyer's side and lets the buyer act on it according to its status:
 * change the delivery address, cancel, pay, confirm receipt or delete. The order id comes from the
 * launching Intent. initData creates the dialogs and starts the first fetch, and initListener then
 * attaches callbacks to those same dialog instances. Cancelling, changing the address, confirming
 * receipt and paying from balance all refetch the order on success; the refetch replaces
 * orderBean, and setOrderDetails redraws the whole screen from it. Deleting closes the screen
 * instead. orderBean stays null until the first fetch succeeds, so most click handlers that read
 * it check for null first.
 */
package com.melrovio.bmt.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.coal.CoalDetailsActivity;
import com.melrovio.bmt.activity.comm.ManageAddressActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.AddressBean;
import com.melrovio.bmt.bean.OrderBean;
import com.melrovio.bmt.bean.WxPayResp;
import com.melrovio.bmt.dialog.DialogBottomOrderCancel;
import com.melrovio.bmt.dialog.DialogBottomPay;
import com.melrovio.bmt.dialog.DialogBottomPayPwd;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.OrderSubscribe;
import com.melrovio.bmt.https.subscribe.PaySubscribe;
import com.melrovio.bmt.pay.wx.WxApiWrapper;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles every tappable view through onClick, dispatching on the view id; the screen's state is
 * orderId, orderBean and the reused dialog instances below.
 */
public class OrderDetailsBuyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private LinearLayout ll_address, ll_zhifu_type, ll_queren_time, ll_fukuan_time, ll_wancheng_time, ll_jujue_time
            , ll_jujue_yuanyin, ll_quxiao_time, ll_quxiao_yuanyin, ll_receive, ll_call_agent, ll_bottom;
    private ImageView iv_img;
    private TextView tv_user_name, tv_user_phone, tv_user_address, tv_name, tv_type, tv_name_coal, tv_calorific_value,
            tv_sulphur_content, tv_delivery_mode, tv_pay_mode, tv_price, tv_procure_num, tv_freight, tv_all_freight,
            tv_all_money, tv_pay_money_desc, tv_pay_money, tv_order_num, tv_id_copy, tv_zhifu_type, tv_xiadan_time, tv_queren_time,
            tv_fukuan_time, tv_wancheng_time, tv_jujue_time, tv_jujue_yuanyin, tv_quxiao_time, tv_quxiao_yuanyin, tv_mark
            , tv_receive_company, tv_receive_name, tv_receive_phone, tv_receive_address, tv_cancel, tv_pay, tv_take_over, tv_delete, tv_comment;

    /**
     * Read once in initData from the "orderId" extra, which is null if the extra is absent, and
     * sent with every request this screen makes.
     */
    private String orderId;
    /**
     * Latest server copy of the order, replaced as a whole on each successful getOrderDetails; all
     * amounts, statuses and ids used by the click handlers are read from it.
     */
    private OrderBean orderBean;
    private int operate_p = -1;
    /**
     * The pay, cancel and confirm dialogs are created once in initData and reused for every show;
     * the confirm dialog is shared by the receipt and delete buttons.
     */
    private DialogBottomPay dialogBottomPay;
    private DialogBottomOrderCancel dialogBottomOrderCancel;
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;
    /**
     * Created anew each time balance payment is chosen, so it stays null until the buyer has
     * picked balance payment at least once.
     */
    private DialogBottomPayPwd dialogBottomPayPwd;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details_buy;
    }

    @Override
    protected void main() {
        // The order matters: initListener dereferences the dialog fields that initData creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        ll_address = findViewById(R.id.ll_address);
        ll_zhifu_type = findViewById(R.id.ll_zhifu_type);
        ll_queren_time = findViewById(R.id.ll_queren_time);
        ll_fukuan_time = findViewById(R.id.ll_fukuan_time);
        ll_wancheng_time = findViewById(R.id.ll_wancheng_time);
        ll_jujue_time = findViewById(R.id.ll_jujue_time);
        ll_jujue_yuanyin = findViewById(R.id.ll_jujue_yuanyin);
        ll_quxiao_time = findViewById(R.id.ll_quxiao_time);
        ll_quxiao_yuanyin = findViewById(R.id.ll_quxiao_yuanyin);
        ll_receive = findViewById(R.id.ll_receive);
        ll_call_agent = findViewById(R.id.ll_call_agent);
        ll_bottom = findViewById(R.id.ll_bottom);

        iv_img = findViewById(R.id.iv_img);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_user_address = findViewById(R.id.tv_user_address);
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        tv_name_coal = findViewById(R.id.tv_name_coal);
        tv_calorific_value = findViewById(R.id.tv_calorific_value);
        tv_sulphur_content = findViewById(R.id.tv_sulphur_content);
        tv_delivery_mode = findViewById(R.id.tv_delivery_mode);
        tv_pay_mode = findViewById(R.id.tv_pay_mode);
        tv_price = findViewById(R.id.tv_price);
        tv_procure_num = findViewById(R.id.tv_procure_num);
        tv_freight = findViewById(R.id.tv_freight);
        tv_all_money = findViewById(R.id.tv_all_money);
        tv_all_freight = findViewById(R.id.tv_all_freight);
        tv_pay_money_desc = findViewById(R.id.tv_pay_money_desc);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_id_copy = findViewById(R.id.tv_id_copy);
        tv_zhifu_type = findViewById(R.id.tv_zhifu_type);
        tv_xiadan_time = findViewById(R.id.tv_xiadan_time);
        tv_queren_time = findViewById(R.id.tv_queren_time);
        tv_fukuan_time = findViewById(R.id.tv_fukuan_time);
        tv_wancheng_time = findViewById(R.id.tv_wancheng_time);
        tv_jujue_time = findViewById(R.id.tv_jujue_time);
        tv_jujue_yuanyin = findViewById(R.id.tv_jujue_yuanyin);
        tv_quxiao_time = findViewById(R.id.tv_quxiao_time);
        tv_quxiao_yuanyin = findViewById(R.id.tv_quxiao_yuanyin);
        tv_mark = findViewById(R.id.tv_mark);
        tv_receive_company = findViewById(R.id.tv_receive_company);
        tv_receive_name = findViewById(R.id.tv_receive_name);
        tv_receive_phone = findViewById(R.id.tv_receive_phone);
        tv_receive_address = findViewById(R.id.tv_receive_address);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_pay = findViewById(R.id.tv_pay);
        tv_take_over = findViewById(R.id.tv_take_over);
        tv_delete = findViewById(R.id.tv_delete);
        tv_comment = findViewById(R.id.tv_comment);

        // Only these views react to taps; every other view on the screen is display only.
        rl_back.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_name_coal.setOnClickListener(this);
        tv_id_copy.setOnClickListener(this);
        ll_call_agent.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_take_over.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_comment.setOnClickListener(this);

    }


    private void initData() {
        dialogBottomPay = new DialogBottomPay();
        dialogBottomOrderCancel = new DialogBottomOrderCancel();
        // Created here, before initListener, so the listeners set there attach to the same
        // instances that onClick later shows.
        dialogCentreTipsConfirmTitle=new DialogCentreTipsConfirmTitle();

        orderId = getIntent().getStringExtra("orderId");

        // The fetch is asynchronous, so until it answers the screen shows only the layout's
        // defaults and orderBean is still null.
        getOrderDetails();
    }

    private void initListener() {

        // The pay dialog reports the chosen method as "1" (balance, which needs a password) or "2"
        // (WeChat); these codes are passed straight through as payOrder's payWay.
        dialogBottomPay.setPayClickListener(new DialogBottomPay.PayClickListener() {
            @Override
            public void onConfirm(String pay_type) {
                // Balance payment recomputes the amount due with the same payType rule as the
                // tv_pay case in onClick, then asks for the payment password.
                if ("1".equals(pay_type)) {
                    String payType = orderBean.getPayType();
                    String totalPrice = orderBean.getTotalPrice();
                    String totalFreight = orderBean.getTotalFreight();
                    if (TextUtils.isEmpty(totalFreight)) {
                        totalFreight = "0";
                    }
                    String pay_money="";
                    // payType "1" charges coal price plus freight. For example, totalPrice "1000"
                    // and totalFreight "250.5" give the string "1250.5"; this is plain
                    // double-to-string concatenation, so the value is not formatted to two
                    // decimals.
                    if ("1".equals(payType)) {
                        pay_money = (Double.parseDouble(totalPrice)
                                + Double.parseDouble(totalFreight)) + "";
                    } else if ("2".equals(payType)) {
                        pay_money = totalPrice;
                    } else {
                        pay_money = totalFreight;
                    }

                    // The password dialog gets the amount as its "pay_money" argument, and its
                    // listener hands the entered password to payOrder.
                    dialogBottomPayPwd = new DialogBottomPayPwd();
                    Bundle bundle = new Bundle();
                    bundle.putString("pay_money", pay_money);
                    dialogBottomPayPwd.setArguments(bundle);
                    dialogBottomPayPwd.show(getSupportFragmentManager(), "DialogBottomPayPwd");
                    dialogBottomPayPwd.setPayPwdClickListener(new DialogBottomPayPwd.PayPwdClickListener() {
                        @Override
                        public void inputFinish(String pwd) {
                            payOrder("1", pwd);
                        }
                    });

                } else if ("2".equals(pay_type)) {
                    // WeChat payment needs no password, so an empty one is sent.
                    payOrder("2", "");

                }

            }
        });


        // Cancelling sends order status "2", which setOrderDetails shows as cancelled, with the
        // reason picked in the dialog.
        dialogBottomOrderCancel.setMyOnClickListener(new DialogBottomOrderCancel.MyOnClickListener() {
            @Override
            public void onConfirm(String pay_type) {
                // The string the cancel dialog reports, here named pay_type, is sent to the server
                // as the cancellation cause.
                orderRefuseCancel("2", pay_type);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When Utils.isFastClick() returns false the tap is dropped, which keeps a double tap from
        // opening two screens or sending a request twice.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_address:
                // The address can be changed only while the order status is "1"; setOrderDetails
                // also shows this row for statuses 3, 6 and 7, but tapping it then does nothing.
                if (orderBean != null && "1".equals(orderBean.getOrderStatus())) {
                    Intent mannage_address = new Intent(mContext, ManageAddressActivity.class);
                    mannage_address.putExtra("isClickFinish", true);
                    // Request code 101 is the one onActivityResult checks to pick up the chosen
                    // address.
                    startActivityForResult(mannage_address, 101);
                }
                break;
            case R.id.tv_name:
                if (orderBean == null) break;
                Intent agent_details = new Intent(mContext, AgentDetailsActivity.class);
                agent_details.putExtra("agent_id",orderBean.getMerchantId());
                startActivity(agent_details);
                break;
            case R.id.tv_name_coal:
                if (orderBean == null) break;
                Intent coal_details = new Intent(mContext, CoalDetailsActivity.class);
                coal_details.putExtra("coal_id",orderBean.getCoalId());
                startActivity(coal_details);
                break;
            case R.id.tv_id_copy:
                if(orderBean !=null){
                    String orderNo = orderBean.getOrderNo();
                    // Copies the order number shown on screen to the clipboard through StringUtil.
                    StringUtil.copyString(orderNo,mContext,"");
                }
                break;
            case R.id.ll_call_agent:
                if(orderBean !=null){
                    String linkman_phone = orderBean.getLinkmanPhone();
                    // Dials the contact phone stored on the order; Utils.callPhone is given the
                    // fragment manager as well as the number.
                    Utils.callPhone(mContext,linkman_phone, getSupportFragmentManager());
                }
                break;
            case R.id.tv_cancel:  //取消
                // Confirming in this dialog runs the listener set in initListener, which sends the
                // cancellation through orderRefuseCancel.
                dialogBottomOrderCancel.show(getSupportFragmentManager(), "DialogBottomOrderCancel");
                break;
            case R.id.tv_pay:
            // Computes the amount due shown in the pay dialog by the same rule as the balance path
            // in initListener; when payType is "1", totalPrice must parse as a number.
            if (orderBean == null) break;
            String payType = orderBean.getPayType();
            String totalPrice = orderBean.getTotalPrice();
            String totalFreight = orderBean.getTotalFreight();
            if (TextUtils.isEmpty(totalFreight)) {
                totalFreight = "0";
            }
            String pay_money="";
            if ("1".equals(payType)) {
                pay_money = (Double.parseDouble(totalPrice)
                        + Double.parseDouble(totalFreight)) + "";
            } else if ("2".equals(payType)) {
                pay_money = totalPrice;
            } else {
                pay_money = totalFreight;
            }
            Bundle bundle = new Bundle();
            bundle.putString("pay_money", pay_money);
            // The amount reaches the pay dialog as its "pay_money" argument; the dialog's confirm
            // then goes to the listener set in initListener.
            dialogBottomPay.setArguments(bundle);
            dialogBottomPay.show(getSupportFragmentManager(), "DialogBottomPay");
            break;
            case R.id.tv_take_over:  //收货
                // The receipt and delete buttons share one confirm dialog. Each tap resets its
                // arguments and listener, so confirming runs the action of whichever button was
                // tapped last.
                Bundle receive = new Bundle();
                receive.putString("title", "系统提示");
                receive.putString("content", "确定要收货吗？");
                receive.putString("cancel_desc", "取消");
                receive.putString("confirm_desc", "确定");
                dialogCentreTipsConfirmTitle.setArguments(receive);
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        sureDelivery();
                    }
                });
                break;
            case R.id.tv_delete:
                Bundle delete = new Bundle();
                delete.putString("title", "系统提示");
                delete.putString("content", "确定要删除该订单吗？");
                delete.putString("cancel_desc", "取消");
                delete.putString("confirm_desc", "确定");
                dialogCentreTipsConfirmTitle.setArguments(delete);
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        buyDeleteOrder();
                    }
                });
                break;
            case R.id.tv_comment:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the address screen counts; a cancelled pick leaves the
        // order's address unchanged.
        if (resultCode == RESULT_OK && requestCode == 101) {

            String address = data.getStringExtra("address");
            String sdId = data.getStringExtra("sdId");
            String latY = data.getStringExtra("latY");
            String lngX = data.getStringExtra("lngX");
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");

            // The picked address is kept in the addressBean field, and updateAddress sends it to
            // the server.
            addressBean = new AddressBean();
            addressBean.setAddress(address);
            addressBean.setSdId(sdId);
            addressBean.setLatY(latY);
            addressBean.setLngX(lngX);
            addressBean.setName(name);
            addressBean.setPhone(phone);

            updateAddress();
        }

    }

    /**
     * Sends the payment request for payWay "1" (balance, with password) or "2" (WeChat). The
     * success callback branches on payWay again, because the two methods finish differently.
     */
    private void payOrder(String payWay,String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payWay", payWay);
        switch (payWay) {
            case "1":
                params.put("payPass", pwd);
                break;
            case "2":
                // WeChat payment stops before any request is sent when the WeChat app (package
                // com.tencent.mm) is not installed.
                if(!CommonAppConfig.isAppExist("com.tencent.mm")){
                    ToastUtil.show("未安装微信");
                    return;
                }
                params.put("billType","1");
                params.put("moeny","1");
                break;
        }

        PaySubscribe.payOrder(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {

                // A code of "0" means success, and data[0] then holds a JSON object whose keys
                // depend on the payment method.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);

                    switch (payWay) {
                        case "1": //余额支付
                            // Balance payment completes on the server, so the screen refetches the
                            // order, closes both dialogs and opens the success screen with the
                            // payMoney value returned by the server.
                            getOrderDetails();
                            dialogBottomPay.dismiss();
                            dialogBottomPayPwd.dismiss();
                            String payMoney = obj.getString("payMoney");
                            Intent pay_success = new Intent(mContext, OrderPaySuccessActivity.class);
                            pay_success.putExtra("orderId", orderId);
                            pay_success.putExtra("payMoney", payMoney);
                            pay_success.putExtra("payType", "余额支付");
                            startActivity(pay_success);
                            break;
                        case "2":  //微信支付
                            // These response keys are copied into a WeChat PayReq. All of them
                            // except outTradeNo must be non-empty; otherwise a toast is shown and
                            // the pay dialog stays open.
                            String partnerId = obj.getString("partnerid");
                            String prepayId = obj.getString("prepayid");
                            String packageValue = obj.getString("packages");
                            String nonceStr = obj.getString("noncestr");
                            String timestamp = obj.getString("timestamp");
                            String sign = obj.getString("paySign");
                            String outTradeNo = obj.getString("outTradeNo");

                            if (TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(prepayId)
                                    || TextUtils.isEmpty(packageValue) || TextUtils.isEmpty(nonceStr)
                                    || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign)
                            ) {
                                ToastUtil.show("微信支付未接入");
                                return;
                            }

                            PayReq req = new PayReq();
                            // The app id comes from WxApiWrapper, not from the server response.
                            req.appId = WxApiWrapper.getInstance().getAppID();
                            req.partnerId = partnerId;
                            req.prepayId = prepayId;
                            req.packageValue = packageValue;
                            req.nonceStr = nonceStr;
                            req.timeStamp = timestamp;
                            req.sign = sign;

                            // The order id, outTradeNo and a pay type of "1" are serialised with
                            // Gson into extData, which the WeChat SDK carries along with the
                            // request.
                            WxPayResp wxPayResp = new WxPayResp();
                            wxPayResp.setOrderId(orderId);
                            wxPayResp.setOutTradeNo(outTradeNo);
                            wxPayResp.setPayType("1");
                            Gson gson = new Gson();
                            req.extData = gson.toJson(wxPayResp); // 可选字段

                            IWXAPI wxApi = WxApiWrapper.getInstance().getWxApi();
                            if (wxApi == null) {
                                ToastUtil.show("支付失败");
                                return;
                            }
                            // sendReq only hands the request to WeChat. On success the pay dialog
                            // is closed, but the order is not refetched here, so the status on
                            // screen does not change yet.
                            boolean isSent = wxApi.sendReq(req);
                            if (!isSent) {
                                ToastUtil.show("支付失败");
                            } else {
                                dialogBottomPay.dismiss();
                            }
                            break;
                    }
                } else if ("5".equals(code)) {
                    dialogBottomPayPwd.setPwdError();
                } else {
                    ToastUtil.show(msg);
                }


            }

            // Network failures are not handled here: no message is shown and the dialogs stay as
            // they were. The same holds for the other requests below.
            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }


    /**
     * Confirms receipt of the order; on success the refetch moves the screen to the status the
     * server now reports.
     */
    private void sureDelivery() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        OrderSubscribe.sureDelivery(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {

                if ("0".equals(code)) {
                getOrderDetails();
                } else {
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));

    }


    /**
     * Deletes the order for the buyer. On success the screen closes instead of refetching, because
     * there is no order left to show.
     */
    private void buyDeleteOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        OrderSubscribe.buyDeleteOrder(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {

                if ("0".equals(code)) {
                        finish();
                } else {
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));

    }


    /**
     * Sends a status change with a cause string. On this screen it is called only from the cancel
     * dialog, with status "2"; on success the order is refetched and the dialog is closed, and on
     * failure the dialog stays open and the server message is toasted.
     */
    private void orderRefuseCancel(String orderStatus, String cause) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderStatus", orderStatus);
        params.put("cause", cause);
        OrderSubscribe.orderRefuseCancel(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {

                if ("0".equals(code)) {
                    getOrderDetails();
                    dialogBottomOrderCancel.dismiss();
                } else {
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));

    }

    /**
     * Holds the last address picked in onActivityResult; updateAddress reads it.
     */
    private AddressBean addressBean;

    /**
     * 更改地址
     */
    private void updateAddress() {
        // Nothing is sent if no address has been picked yet.
        if (addressBean == null){
            return;
        }
        String address = addressBean.getAddress();
        String phone = addressBean.getPhone();
        String sdId = addressBean.getSdId();
        String latY = addressBean.getLatY();
        String lngX = addressBean.getLngX();
        String name = addressBean.getName();

        // Every field from the picked address is sent as it is, including nulls for any extra the
        // address screen did not return.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("address", address);
        params.put("latY", latY);
        params.put("lngX", lngX);
        params.put("name", name);
        params.put("phone", phone);
        params.put("sdId", sdId);
        OrderSubscribe.updateAddress(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {

                if ("0".equals(code)) {
                    getOrderDetails();
                } else {
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));

    }


    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        // Fetches the order and, on code "0", replaces orderBean and redraws the screen. Any other
        // code leaves the previous orderBean and the screen as they were, with no message.
        OrderSubscribe.getOrderDetails(orderId, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    orderBean = JSON.toJavaObject(obj, OrderBean.class);
                    setOrderDetails();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }


    /**
     * Fills every view from orderBean; it is called only after a successful fetch, so orderBean is
     * set. Buttons and optional rows are hidden first and then shown per status, so each redraw
     * starts from nothing visible. An unknown status leaves them all hidden and tv_type unchanged.
     */
    private void setOrderDetails() {
        String orderNo = orderBean.getOrderNo();
        String coalPic = orderBean.getCoalPic();
        String orderStatus = orderBean.getOrderStatus();
        String merchantName = orderBean.getMerchantName();
        String mineMoutnName = orderBean.getMineMouthName();
        String coalName = orderBean.getCoalName();
        String coalCalorific = orderBean.getCoalCalorific();
        String allSulphur = orderBean.getAllSulphur();
        String totalPrice = orderBean.getTotalPrice();
        String sellPrice = orderBean.getSellPrice();
        String number = orderBean.getNumber();
        String payType = orderBean.getPayType();
        String freight = orderBean.getFreight();
        String totalFreight = orderBean.getTotalFreight();
        String province = orderBean.getProvince();
        String city = orderBean.getCity();
        String district = orderBean.getDistrict();
        String name = orderBean.getName();
        String phone = orderBean.getPhone();
        String address = orderBean.getAddress();
        String transportWay = orderBean.getTransportWay();
        String createTime = orderBean.getCreateTime();

        String payWay = orderBean.getPayWay();
        String sureTime = orderBean.getSureTime();
        String payTime = orderBean.getPayTime();
        String overTime = orderBean.getOverTime();
        String cancleTime = orderBean.getCancleTime();
        String cause = orderBean.getCause();
        String backTime = orderBean.getBackTime();

        String remark = orderBean.getRemark();

        // An empty freight counts as zero, so the sums below still parse.
        if (TextUtils.isEmpty(totalFreight)) {
            totalFreight = "0";
        }

        Glide.with(mContext).load(coalPic).into(iv_img);
        tv_user_name.setText(name);
        tv_user_phone.setText(phone);
        tv_user_address.setText(province + " " + city + " " + district + " " + address);
        tv_name.setText(merchantName);
        tv_name_coal.setText(mineMoutnName + " " + coalName);
        tv_calorific_value.setText(coalCalorific);
        tv_sulphur_content.setText(allSulphur);
        tv_price.setText(sellPrice + "元/吨");
        tv_procure_num.setText(number + "吨");
        tv_freight.setText(freight + "元/吨");
        tv_all_freight.setText("¥" + totalFreight);
        // The grand total is always coal price plus freight. For example, "1000" and "250.5" show
        // as ¥ followed by the two-decimal form of 1250.5 from format2Decimal.
        tv_all_money.setText("¥" + StringUtil.format2Decimal((Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight))));

        // Uses the same payType rule as the pay buttons. Only type "1" is formatted; types "2" and
        // "3" show the raw strings, and any other value leaves both texts as they were.
        if ("1".equals(payType)) {
            tv_pay_mode.setText("煤款+运费");
            tv_pay_money.setText("¥" + StringUtil.format2Decimal((Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight))));
        } else if ("2".equals(payType)) {
            tv_pay_mode.setText("煤款");
            tv_pay_money.setText("¥" + totalPrice);
        } else if ("3".equals(payType)) {
            tv_pay_mode.setText("运费");
            tv_pay_money.setText("¥" + totalFreight);
        }

        tv_cancel.setVisibility(View.GONE);
        tv_pay.setVisibility(View.GONE);
        tv_take_over.setVisibility(View.GONE);
        tv_delete.setVisibility(View.GONE);
        tv_comment.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);

        // Any transportWay other than "1" or "2" leaves the delivery text from the layout or the
        // previous redraw.
        if ("1".equals(transportWay)) { //配送方式
            tv_delivery_mode.setText("卖家配送");
        } else if("2".equals(transportWay)){
            tv_delivery_mode.setText("自提");
        }

        ll_zhifu_type.setVisibility(View.GONE);
        ll_queren_time.setVisibility(View.GONE);
        ll_fukuan_time.setVisibility(View.GONE);
        ll_wancheng_time.setVisibility(View.GONE);
        ll_jujue_time.setVisibility(View.GONE);
        ll_jujue_yuanyin.setVisibility(View.GONE);
        ll_quxiao_time.setVisibility(View.GONE);
        ll_quxiao_yuanyin.setVisibility(View.GONE);

        // The statuses handled here are 1, 3, 6, 7, 10, 4 and 2. Pay shows only for "3", confirm
        // receipt only for "7", and delete for "10", "4" and "2". Cancel shows for "1" and "3".
        if ("1".equals(orderStatus)) { //待确认
            ll_address.setVisibility(View.VISIBLE);
            ll_receive.setVisibility(View.GONE);

            tv_type.setText("待确认");
            tv_pay_money_desc.setText("需付款");
            ll_bottom.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
        } else if ("3".equals(orderStatus)) { //待支付
            ll_address.setVisibility(View.VISIBLE);
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("待支付");
            tv_pay_money_desc.setText("需付款");
            ll_bottom.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_pay.setVisibility(View.VISIBLE);
            ll_queren_time.setVisibility(View.VISIBLE);
        } else if ("6".equals(orderStatus)) { //发货中
            ll_address.setVisibility(View.VISIBLE);
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("发货中");
            tv_pay_money_desc.setText("实付款");
            ll_zhifu_type.setVisibility(View.VISIBLE);
            ll_fukuan_time.setVisibility(View.VISIBLE);
        } else if ("7".equals(orderStatus)) { //待收货
            ll_address.setVisibility(View.VISIBLE);
            ll_receive.setVisibility(View.GONE);
            tv_type.setText("待收货");
            tv_pay_money_desc.setText("实付款");
            ll_bottom.setVisibility(View.VISIBLE);
            tv_take_over.setVisibility(View.VISIBLE);
            ll_zhifu_type.setVisibility(View.VISIBLE);
            ll_fukuan_time.setVisibility(View.VISIBLE);
        } else if ("10".equals(orderStatus)) { //已完成
            ll_address.setVisibility(View.GONE);
            ll_receive.setVisibility(View.VISIBLE);
            tv_type.setText("已完成");
            tv_pay_money_desc.setText("实付款");
            ll_bottom.setVisibility(View.VISIBLE);
            tv_comment.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
            ll_zhifu_type.setVisibility(View.VISIBLE);
            ll_queren_time.setVisibility(View.VISIBLE);
            ll_fukuan_time.setVisibility(View.VISIBLE);
            ll_wancheng_time.setVisibility(View.VISIBLE);
        } else if ("4".equals(orderStatus)) { //卖家拒绝
            ll_address.setVisibility(View.GONE);
            ll_receive.setVisibility(View.VISIBLE);
            tv_type.setText("卖家拒绝");
            tv_pay_money_desc.setText("实付款");
            ll_bottom.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
            ll_jujue_time.setVisibility(View.VISIBLE);
            ll_jujue_yuanyin.setVisibility(View.VISIBLE);
        } else if ("2".equals(orderStatus)) {  //已取消
            ll_address.setVisibility(View.GONE);
            ll_receive.setVisibility(View.VISIBLE);
            tv_type.setText("已取消");
            tv_pay_money_desc.setText("实付款");
            ll_bottom.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
            ll_quxiao_time.setVisibility(View.VISIBLE);
            ll_quxiao_yuanyin.setVisibility(View.VISIBLE);
        }


        // These payWay codes are the same ones payOrder sends: "1" for balance and "2" for WeChat.
        if ("1".equals(payWay)) {
            tv_zhifu_type.setText("余额支付");
        } else if ("2".equals(payWay)) {
            tv_zhifu_type.setText("微信支付");
        }

        // All text fields are filled whatever their rows' visibility, so hidden rows still hold
        // current values. The single cause field feeds both the refusal and the cancellation
        // reason rows.
        tv_order_num.setText(orderNo);
        tv_xiadan_time.setText(createTime);
        tv_queren_time.setText(sureTime);
        tv_fukuan_time.setText(payTime);
        tv_wancheng_time.setText(overTime);
        tv_jujue_time.setText(backTime);
        tv_jujue_yuanyin.setText(cause);
        tv_quxiao_time.setText(cancleTime);
        tv_quxiao_yuanyin.setText(cause);
        tv_mark.setText(remark);
        // The receiving company and receiver rows both show the order's name field.
        tv_receive_company.setText(name);
        tv_receive_name.setText(name);
        tv_receive_phone.setText(phone);
        tv_receive_address.setText(address);

    }
    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class; the dialogs and pending requests are not released
        // here.
        super.onDestroy();
    }
}
