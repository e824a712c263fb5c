/*
 * Shows the freight settlement details for one bill and lets the user confirm or reject it.
 * onCreateView reads the bill id from the arguments and inflates the layout. onActivityCreated
 * binds the controls and hides the bottom bar. Each onResume requests the details, and
 * setSettleDetails fills the text views and shows the bar only when the status is "1". Confirm and
 * reject each open a dialog first; the dialog's callback sends the bill id to the server. A code
 * of "0" finishes the host Activity, and any other result shows the server message as a toast.
 */
package com.melrovio.bmt.fragment.settle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.bean.SettleBean;
import com.melrovio.bmt.dialog.DialogCentreOrderRefuse;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 结账单详情-运费结算明细
 */

public class SettleBillDetailsAgentFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = SettleBillDetailsAgentFragment.class.getName();
    /**
     * Set in onActivityCreated. It is later cast to Activity so the screen can be finished, so
     * this fragment must be hosted directly by an Activity. It is also passed to OnSub for the
     * confirm and reject requests.
     */
    private Context mContext;

    /**
     * Root of the inflated layout. initView looks up every control in it, so it must be assigned
     * in onCreateView before onActivityCreated runs.
     */
    private View view;

    /* Controller */
    private TextView tv_id;  //单号
    private TextView tv_transport_name;     //运输公司名称
    private TextView tv_branch_num; //分单数量
    private TextView tv_send_num;   //发出单数
    private TextView tv_collect_num;  //收回单数
    private TextView tv_take_freight_money;  //收货运费
    private TextView tv_push_freight_money;  //出货运费
    private TextView tv_all_freight_money;  //运费合计
    private TextView tv_profit_money;  //利润
    private TextView tv_apply_time;  //申请时间
    private TextView tv_remark; //备注

    private TextView tv_refuse; //拒绝
    private TextView tv_confirm; //确认
    /**
     * Its visibility depends on the loaded status: visible for "1", gone for "3", and hidden by
     * initData until the first load finishes.
     */
    private LinearLayout ll_bottom; //底部按钮栏
    private LinearLayout ll_apply_time;

    /**
     * Replaced by each successful details load; setSettleDetails reads only this field.
     */
    private SettleBean settleBean;  //结账单数据实体

    /**
     * Taken from the "transportSettlementId" argument and sent under that same key in the details,
     * confirm and reject requests.
     */
    private String transportSettlementId;    //结账单Id
    private String status;  //状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle; if getArguments returns null, the
        // next line throws.
        Bundle bundle = getArguments();
        transportSettlementId = bundle.getString("transportSettlementId");
        view = inflater.inflate(R.layout.fragment_settle_bill_details_agent, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // initView must run before initData, because initData uses ll_bottom, which initView
        // assigns.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The details are fetched on every resume, not just once, so returning to this screen
        // reloads the status and the figures.
        getSettleDetails();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        tv_id = (TextView) view.findViewById(R.id.tv_id);
        tv_transport_name = (TextView) view.findViewById(R.id.tv_transport_name);
        tv_branch_num = (TextView) view.findViewById(R.id.tv_branch_num);
        tv_send_num = (TextView) view.findViewById(R.id.tv_send_num);
        tv_collect_num = (TextView) view.findViewById(R.id.tv_collect_num);
        tv_take_freight_money = (TextView) view.findViewById(R.id.tv_take_freight_money);
        tv_push_freight_money = (TextView) view.findViewById(R.id.tv_push_freight_money);
        tv_all_freight_money = (TextView) view.findViewById(R.id.tv_all_freight_money);
        tv_profit_money = (TextView) view.findViewById(R.id.tv_profit_money);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_refuse = (TextView) view.findViewById(R.id.tv_refuse);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        ll_apply_time = (LinearLayout) view.findViewById(R.id.ll_apply_time);
        tv_apply_time = (TextView) view.findViewById(R.id.tv_apply_time);
        tv_refuse.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Hiding the bar here keeps confirm and reject out of reach until a loaded status of "1"
        // shows them.
        ll_bottom.setVisibility(View.GONE);
    }

    /**
     * 初始化控件事件监听（单击、触摸、选中等等）
     */
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // The click is handled only when Utils.isFastClick returns true; otherwise the event is
        // dropped and no dialog opens.
        if(!Utils.isFastClick()){
            return;
        }

        switch (v.getId()) {
            case R.id.tv_confirm:
                Bundle bundle = new Bundle();
                bundle.putString("title", "温馨提示");
                bundle.putString("content", "为了保证您的资金安全，请谨慎操作");
                bundle.putString("cancel_desc", "取消");
                bundle.putString("confirm_desc", "确定");
                DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                dialogCentreTipsConfirmTitle.setArguments(bundle);
                dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                // The listener is attached after show() is called. Only the dialog's onConfirm
                // path leads to sureSettle, so cancelling sends nothing.
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        sureSettle();
                    }
                });
                break;
            case R.id.tv_refuse:
                bundle = new Bundle();
                bundle.putString("title", "驳回");
                DialogCentreOrderRefuse dialogCentreOrderRefuse = new DialogCentreOrderRefuse();
                dialogCentreOrderRefuse.setArguments(bundle);
                dialogCentreOrderRefuse.show(getChildFragmentManager(), "DialogCentreOrderRefuse");
                dialogCentreOrderRefuse.setMyOnClickListener(new DialogCentreOrderRefuse.MyOnClickListener() {
                    @Override
                    public void onConfirm(String pay_type) {
                        // The string the dialog passes back, named pay_type there, is forwarded as
                        // the rejection cause.
                        refuseSettle(pay_type);
                    }
                });
                break;
        }
    }

    /**
     * 驳回运输公司对其结算
     */
    private void refuseSettle(String cause) {
        Map<String, String> params = new HashMap<>();
        params.put("transportSettlementId", transportSettlementId);
        // The cause is sent under the key "casue", spelled exactly as here; renaming the key
        // changes what the request carries.
        params.put("casue", cause);
        TransportSubscribe.refuseSettleAgent(params, new OnSub(new OnCallBack() {

            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // A code of "0" means success. The response data is not read; the host Activity is
                // simply finished, closing this screen.
                if ("0".equals(code)) {
                    ((Activity) mContext).finish();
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

    /**
     * 确认运输公司对其结算
     */
    private void sureSettle() {
        Map<String, String> params = new HashMap<>();
        params.put("transportSettlementId", transportSettlementId);
        TransportSubscribe.sureSettleAgent(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, final String msg, String[] data) {
                // Same success rule as the reject request: on code "0" the Activity closes, and
                // otherwise the server message is shown.
                if ("0".equals(code)) {

                    ((Activity) mContext).finish();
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

    /**
     * 获取结账单详情（运输公司）
     */
    private void getSettleDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("transportSettlementId", transportSettlementId);
        // No context is passed to OnSub here, unlike in the confirm and reject calls.
        TransportSubscribe.getSettleDetailsCompanyAgent(params, new OnSub(new OnCallBack() {

            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // This assumes data holds at least one element and that the first one is a
                    // JSON object string matching SettleBean's fields.
                    JSONObject obj = JSON.parseObject(data[0]);
                    settleBean = JSON.toJavaObject(obj, SettleBean.class);
                    setSettleDetails();
                } else {

                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * 绑定结账单数据
     */
    private void setSettleDetails() {
        //订单编号
        String orderNo = settleBean.getOrderNo();
        //运输公司名称
        String transportName = settleBean.getTransportName();
        //分单数量
        String allotNum = settleBean.getAllotNum();
        //发出单数
        String mineHairNum = settleBean.getMineHairNum();
        //收回单数
        String arrivalNum = settleBean.getArrivalNum();
        //应付运费（收货运费）
        String takePrice = settleBean.getTakePrice();
        //运费（出货运费）
        String issuePrice = settleBean.getIssuePrice();
        //运费总计
        String totalPrice = settleBean.getTotalPrice();
        //利润
        String profit = settleBean.getProfit();
        //申请时间
        String applyTime = settleBean.getApplyTime();
        //备注
        String remark = settleBean.getRemark();
        //状态：1显示底部按钮；3隐藏底部按钮
        String status = settleBean.getStatus();

        // Status "1" shows the bar and "3" hides it. Any other value leaves the visibility
        // unchanged, so on the first load it stays hidden from initData, and on later loads it
        // keeps whatever the previous status set.
        if ("1".equals(status)) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            ll_bottom.setVisibility(View.GONE);
        }

        // The texts are filled after the visibility check, and each value is shown exactly as
        // returned, with no formatting.
        tv_id.setText(orderNo);
        tv_transport_name.setText(transportName);
        tv_branch_num.setText(allotNum);
        tv_send_num.setText(mineHairNum);
        tv_collect_num.setText(arrivalNum);
        tv_take_freight_money.setText(takePrice);
        tv_push_freight_money.setText(issuePrice);
        tv_all_freight_money.setText(totalPrice);
        tv_profit_money.setText(profit);
        tv_apply_time.setText(applyTime);
        tv_remark.setText(remark);
    }
}
