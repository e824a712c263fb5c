/*
 * Shows the buyer's orders of one type in a paged list and runs the actions a row offers: paying,
 * confirming receipt, deleting and cancelling. Each action button stores the row index in
 * operate_p and opens a dialog. That dialog's callback then reads operate_p, calls an
 * OrderSubscribe or PaySubscribe endpoint, and on success removes that order from the list the
 * adapter shares. Loading goes through getBuyOrderList, which page, isRefresh and isLoadMore
 * steer. The fragment needs a "type" argument. onActivityCreated must build the views, then the
 * dialogs and adapter, then the listeners, in that order, before isInit lets visibility changes
 * reload.
 */
package com.melrovio.bmt.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.coal.CoalDetailsActivity;
import com.melrovio.bmt.activity.order.OrderDetailsBuyActivity;
import com.melrovio.bmt.activity.order.OrderPaySuccessActivity;
import com.melrovio.bmt.adapter.rv.order.OrderBuyRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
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
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 交易界面
 */
public class OrderBuyFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = OrderBuyFragment.class.getName();

    private View view;
    private Context mContext;

    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;

    private OrderBuyRVAdapter adapter;
    private List<OrderBean> list;

    /**
     * Zero-based page index sent to the server. Refreshes and visibility reloads reset it to 0 and
     * load-more increments it. A failed later-page request decrements it again, so the same page
     * is asked for next time.
     */
    private int page = 0;
    /**
     * Set only by onRefresh and onLoadMore, these tell the list callback which refresh-layout
     * animation to finish. Loads from onResume or setUserVisibleHint leave both false, so they
     * finish nothing.
     */
    private boolean isRefresh, isLoadMore;

    /**
     * Read from the fragment arguments and sent unchanged as the "type" request parameter.
     */
    private String type;

    private RefreshLayout refreshLayout;

    private DialogBottomPay dialogBottomPay;
    private DialogBottomPayPwd dialogBottomPayPwd;
    private DialogBottomOrderCancel dialogBottomOrderCancel;
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    /**
     * setUserVisibleHint can be called before onActivityCreated. This flag keeps it from loading
     * while rv, adapter and list are still null.
     */
    public boolean isInit = false;

    /**
     * Index in list of the order the open dialog acts on; it stays -1 until the first action
     * button is clicked. It is written when a dialog is opened and read later in the dialog
     * callbacks and in payOrder, sureDelivery, buyDeleteOrder and orderRefuseCancel.
     */
    private int operate_p = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required; if the fragment is created without a Bundle, getString on a null
        // reference throws here.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        view = inflater.inflate(R.layout.fragment_order_buy, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The steps must run in this order. initData builds the dialogs and adapter that
        // initListener attaches listeners to, and initView must come first because initData fills
        // tv_empty and rv.
        mContext = getContext();
        initView();
        initData();
        initListener();
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the first page each time the fragment becomes visible, but only after
        // initialisation.
        if (isInit && isVisibleToUser) {
            page = 0;
            getBuyOrderList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also reloads page 0 on every resume, so coming back from the details, agent or
        // pay-success screens shows the current server state.
        page = 0;
        getBuyOrderList();
    }

    /**
     * Finds the views and sets up the refresh layout with this fragment as both the
     * pull-to-refresh and the load-more listener.
     */
    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);


        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true); // 启用刷新
        refreshLayout.setEnableLoadMore(true); //启用加载
        refreshLayout.setOnRefreshListener(this); // 刷新监听
        refreshLayout.setOnLoadMoreListener(this); // 加载监听
    }

    private void initData() {
        tv_empty.setText("暂无数据");

        // Each dialog is created once and reused, so setArguments below replaces its content each
        // time it is shown. The password dialog is the exception: it is created anew for every
        // balance payment.
        dialogBottomPay = new DialogBottomPay();
        dialogBottomOrderCancel = new DialogBottomOrderCancel();
        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();

        list = new ArrayList<>();
        // The adapter keeps this same list object, so every later change is made on list and then
        // announced with notifyDataSetChanged.
        adapter = new OrderBuyRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        //添加分割线
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks that Utils.isFastClick rejects are dropped, which keeps a double tap from
                // opening two screens or two dialogs.
                if (!Utils.isFastClick()) return;

                Intent mIntent = null;
                // Dispatches on the id of the view that was clicked inside the row. Any id not
                // listed, including the row itself, opens the order details.
                switch (view.getId()) {
                    case R.id.tv_name:
                        mIntent = new Intent(mContext, AgentDetailsActivity.class);
                        mIntent.putExtra("agent_id", list.get(position).getMerchantId());
                        startActivity(mIntent);
                        break;
                    case R.id.tv_name_coal:
                        mIntent = new Intent(mContext, CoalDetailsActivity.class);
                        mIntent.putExtra("coal_id", list.get(position).getCoalId());
                        startActivity(mIntent);
                        break;

                    // The amount due depends on the order's payType: "1" is price plus freight,
                    // "2" is price only, and anything else is freight only. A missing freight
                    // counts as "0". For example, price "100" with no freight and payType "1"
                    // gives 100.0 + 0.0, shown as "100.0".
                    case R.id.tv_pay:
                        OrderBean orderBean_pay = list.get(position);
                        String payType = orderBean_pay.getPayType();
                        String totalPrice = orderBean_pay.getTotalPrice();
                        String totalFreight = orderBean_pay.getTotalFreight();//运费
                        if (TextUtils.isEmpty(totalFreight)) {
                            totalFreight = "0";
                        }

                        String pay_money = "";
                        if ("1".equals(payType)) {
                            pay_money = (Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight)) + "";
                        } else if ("2".equals(payType)) {
                            pay_money = totalPrice;
                        } else {
                            pay_money = totalFreight;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("pay_money", pay_money);
                        dialogBottomPay.setArguments(bundle);
                        // Shown under the tag "DialogBottomPayPwd" even though this is the
                        // pay-method dialog; its choice arrives in the PayClickListener set in
                        // initListener.
                        dialogBottomPay.show(getChildFragmentManager(), "DialogBottomPayPwd");
                        // Set after the dialog is shown; the pay callback and payOrder read it
                        // only once the user picks a method.
                        operate_p = position;
                        break;

                    case R.id.tv_take_over://确认收货
                        operate_p = position;
                        Bundle bundle_take = new Bundle();
                        bundle_take.putString("title", "确认收到货了吗？");
                        bundle_take.putString("content", "为了保证您的售后权益，请收到货物检查验收无误后再确认收货");
                        bundle_take.putString("cancel_desc", "取消");
                        bundle_take.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle_take);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        // The shared confirm dialog gets a new listener each time it opens, so the
                        // confirm button runs whichever action opened it last: confirm receipt
                        // here, delete below.
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                sureDelivery();
                            }
                        });
                        break;
                    case R.id.tv_delete://删除订单
                        operate_p = position;
                        Bundle bundle_delete = new Bundle();
                        bundle_delete.putString("title", "确认删除订单");
                        bundle_delete.putString("content", "删除订单后无法恢复，请慎重考虑");
                        bundle_delete.putString("cancel_desc", "取消");
                        bundle_delete.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle_delete);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                buyDeleteOrder();
                            }
                        });
                        break;
                    case R.id.tv_cancel://取消订单
                        // The cancel dialog takes no arguments. Its confirm handler is set once in
                        // initListener and always cancels the order at operate_p.
                        dialogBottomOrderCancel.show(getChildFragmentManager(), "DialogBottomOrderCancel");
                        operate_p = position;
                        break;
                    // The comment button is handled but does nothing, so it does not fall through
                    // to the details screen.
                    case R.id.tv_comment:

                        break;
                    default:
                        mIntent = new Intent(mContext, OrderDetailsBuyActivity.class);
                        mIntent.putExtra("orderId", list.get(position).getOrderId());
                        startActivity(mIntent);
                        break;
                }
            }
        });

        //底部支付选择方式点击事件
        dialogBottomPay.setPayClickListener(new DialogBottomPay.PayClickListener() {
            @Override
            public void onConfirm(String pay_type) {
                //1 余额支付 2 微信支付
                if ("1".equals(pay_type)) {
                    OrderBean orderBean_pay = list.get(operate_p);
                    String payType = orderBean_pay.getPayType();
                    String totalPrice = orderBean_pay.getTotalPrice();
                    String totalFreight = orderBean_pay.getTotalFreight();
                    if (TextUtils.isEmpty(totalFreight)) {
                        totalFreight = "0";
                    }

                    String pay_money = "";
                    if ("1".equals(payType)) {
                        pay_money = (Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight)) + "";
                    } else if ("2".equals(payType)) {
                        pay_money = totalPrice;
                    } else {
                        pay_money = totalFreight;
                    }
                    // A fresh password dialog for each balance payment; payOrder's callback
                    // dismisses it on success or marks the password wrong on code "5".
                    dialogBottomPayPwd = new DialogBottomPayPwd();
                    Bundle bundle = new Bundle();
                    bundle.putString("pay_money", pay_money);
                    dialogBottomPayPwd.setArguments(bundle);
                    dialogBottomPayPwd.show(getChildFragmentManager(), "DialogBottomPayPwd");
                    dialogBottomPayPwd.setPayPwdClickListener(new DialogBottomPayPwd.PayPwdClickListener() {
                        @Override
                        public void inputFinish(String pwd) {
                            // The password entered is passed through as payPass; payment starts
                            // only when input is finished.
                            payOrder("1", pwd);
                        }
                    });

                } else if ("2".equals(pay_type)) {
                    payOrder("2", "");
                }
            }
        });

        dialogBottomOrderCancel.setMyOnClickListener(new DialogBottomOrderCancel.MyOnClickListener() {
            @Override
            public void onConfirm(String cancel_cause) {
                // The cancel reason from the dialog is sent with orderStatus "2".
                orderRefuseCancel("2", cancel_cause);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the fast-click check runs; no click is handled beyond it.
        if (!Utils.isFastClick()) return;
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // A pull-down restarts at page 0, so the callback clears the list before adding results.
        page = 0;
        isRefresh = true;
        getBuyOrderList();
    }

    /**
     * 加载
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Asks for the next page. The callback appends it, or steps page back if the request does
        // not succeed.
        page++;
        getBuyOrderList();
    }


    /**
     * 支付订单
     *
     * @param payWay 支付方式 1余额 2微信
     */
    private void payOrder(String payWay, String pwd) {
        Map<String, String> params = new HashMap<>();
        // The OrderBean is captured now, so the callback removes this object and not whatever sits
        // at operate_p when the response arrives.
        final OrderBean order = list.get(operate_p);
        String orderId = order.getOrderId();
        params.put("orderId", orderId);
        params.put("payWay", payWay);

        switch (payWay) {
            case "1":
                params.put("payPass", pwd);
                break;
            case "2":
                if (!CommonAppConfig.isAppExist("com.tencent.mm")) {
                    ToastUtil.show("未安装微信");
                    return;
                }
                params.put("billType", "1");
                params.put("moeny", "1");
                break;
        }

        //定义为final类型，不然在回调里不能获取
        final String payWay_now = payWay;
        PaySubscribe.payOrder(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Code "0" means success, and info[0] holds a JSON object with the payment data.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    switch (payWay_now) {
                        case "1":
                            // Balance payment is complete here: the order leaves the list, both
                            // dialogs close and the success screen opens with the payMoney the
                            // server reports.
                            String paidOrderId = order.getOrderId();
                            list.remove(order);
                            adapter.notifyDataSetChanged();
                            dialogBottomPay.dismiss();
                            dialogBottomPayPwd.dismiss();

                            String payMoney = obj.getString("payMoney");
                            Intent intent = new Intent(mContext, OrderPaySuccessActivity.class);
                            intent.putExtra("orderId", paidOrderId);
                            intent.putExtra("payMoney", payMoney);
                            intent.putExtra("payType", "余额支付");
                            startActivity(intent);
                            break;
                        case "2":
                            // The server supplies every WeChat request field. The six used to sign
                            // the request must all be non-empty, or the payment stops with a
                            // toast. outTradeNo is not checked.
                            String partnerId = obj.getString("partnerid");
                            String prepayId = obj.getString("prepayid");
                            String packageValue = obj.getString("packages");
                            String nonceStr = obj.getString("noncestr");
                            String timestamp = obj.getString("timestamp");
                            String sign = obj.getString("paySign");
                            String outTradeNo = obj.getString("outTradeNo");

                            if (TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(prepayId) || TextUtils.isEmpty(packageValue)
                                    || TextUtils.isEmpty(nonceStr) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign)) {
                                ToastUtil.show("微信支付未接入");
                                return;
                            }
                            PayReq req = new PayReq();
                            // The appId comes from WxApiWrapper, not from the server response.
                            req.appId = WxApiWrapper.getInstance().getAppID();
                            req.partnerId = partnerId;
                            req.prepayId = prepayId;
                            req.packageValue = packageValue;
                            req.nonceStr = nonceStr;
                            req.timeStamp = timestamp;
                            req.sign = sign;

                            // orderId, outTradeNo and payType "1" are serialised to JSON with Gson
                            // and sent in the request's extData field.
                            WxPayResp wxPayResp = new WxPayResp();
                            wxPayResp.setOrderId(order.getOrderId());
                            wxPayResp.setOutTradeNo(outTradeNo);
                            wxPayResp.setPayType("1");
                            Gson gson = new Gson();
                            req.extData = gson.toJson(wxPayResp);
                            IWXAPI api = WxApiWrapper.getInstance().getWxApi();
                            if (api == null) {
                                ToastUtil.show("支付失败");
                                return;
                            }
                            // sendReq reports whether the request was handed to WeChat. Only then
                            // does the pay dialog close; the order stays in the list until a later
                            // reload.
                            boolean result = api.sendReq(req);
                            if (!result) {
                                ToastUtil.show("支付失败");
                            } else {
                                dialogBottomPay.dismiss();
                            }
                            break;
                    }
                } else if ("5".equals(code)) {
                    // Code "5" is treated as a wrong password and shown on the password dialog
                    // instead of as a toast.
                    dialogBottomPayPwd.setPwdError();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Network or parsing failures only show the message; the dialogs stay open so the
                // user can retry.
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    /**
     * 确认收货
     */
    private void sureDelivery() {
        final OrderBean order = list.get(operate_p);
        String orderId = order.getOrderId();

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        OrderSubscribe.sureDelivery(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    //确认收货成功删除list
                    list.remove(order);
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    /**
     * 删除订单
     */
    private void buyDeleteOrder() {
        final OrderBean order = list.get(operate_p);
        String orderId = order.getOrderId();

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        OrderSubscribe.buyDeleteOrder(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    //删除订单成功删除list
                    list.remove(order);
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    /**
     * 获取交易订单列表
     */
    private void getBuyOrderList() {
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page + "");
        params.put("size", "10");

        OrderSubscribe.getBuyOrderList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    // Only a first-page response replaces the list; later pages are appended to
                    // it.
                    if (requestPage == 0) list.clear();
                    // Each info element is one order as a JSON object string. Arrays.toString
                    // joins them into one JSON array, e.g. {"{a}","{b}"} becomes "[{a}, {b}]". An
                    // empty info array gives "[]" and adds nothing.
                    list.addAll(JSON.parseArray(Arrays.toString(info), OrderBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                // After any successful call, whatever its code, the empty view is shown exactly
                // when the list holds nothing.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Same page rollback as for a non-zero code. A failure leaves the list and the
                // empty view as they were and only stops the spinners.
                if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;
                }
            }
        }));
    }


    /**
     * 取消订单
     */
    private void orderRefuseCancel(String orderStatus, String cause) {
        final OrderBean order = list.get(operate_p);
        String orderId = order.getOrderId();

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderStatus", orderStatus);
        params.put("cause", cause);

        OrderSubscribe.orderRefuseCancel(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    list.remove(order);
                    adapter.notifyDataSetChanged();
                    dialogBottomOrderCancel.dismiss();

                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
