/*
 * Shows a settlement bill's freight details as read-only rows. It loads them by the id from the
 * fragment arguments, using the same details request as SettleBillDetailsAgentFragment.
 * onCreateView reads the id and inflates the layout, onActivityCreated binds the controls, and
 * each onResume fetches the data. setSettleDetails fills every text view, then uses the status to
 * choose whether the settle time row or the reject time and reject cause rows are visible.
 */
package com.melrovio.bmt.fragment.settle;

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

public class SettleBillDetailsCompanyAgentFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = SettleBillDetailsCompanyAgentFragment.class.getName();
    private Context mContext;

    /**
     * Root of the inflated layout. initView finds every control in it, so it must be assigned in
     * onCreateView before onActivityCreated runs.
     */
    private View view;

    /* Controller */
    private TextView tv_id;  //订单编号
    private TextView tv_branch_num; //分单数量
    private TextView tv_send_num;   //发出单数
    private TextView tv_collect_num;  //收回单数
    private TextView tv_take_freight_money;  //收货运费
    private TextView tv_push_freight_money;  //出货运费
    private TextView tv_all_freight_money;  //运费合计
    private TextView tv_profit_money;  //利润
    private TextView tv_apply_time;  //申请时间
    private TextView tv_settle_time;  //结算时间
    private TextView tv_refuse_time;  //驳回时间
    private TextView tv_refuse_cause;  //驳回原因
    private TextView tv_remark; //备注

    /**
     * This code never changes the apply time row's visibility. The other three rows are set on
     * every load according to the status.
     */
    private LinearLayout ll_apply_time;
    private LinearLayout ll_settle_time;
    private LinearLayout ll_refuse_time;
    private LinearLayout ll_refuse_cause;

    private SettleBean settleBean;  //结账单数据实体

    /**
     * Taken from the "transportSettlementId" argument and sent under the same key in the details
     * request.
     */
    private String transportSettlementId;    //结账单Id
    private String status;  //状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // An arguments bundle is required; if getArguments returns null, this line throws.
        transportSettlementId = bundle.getString("transportSettlementId");
        view = inflater.inflate(R.layout.fragment_settle_bill_details_company_agent, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // The controls must be bound here before any load calls setSettleDetails, which happens
        // only from onResume, after this method has run.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume reloads the status, so the visible rows follow the server's
        // latest state.
        getSettleDetails();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        tv_id = (TextView) view.findViewById(R.id.tv_id);
        tv_branch_num = (TextView) view.findViewById(R.id.tv_branch_num);
        tv_send_num = (TextView) view.findViewById(R.id.tv_send_num);
        tv_collect_num = (TextView) view.findViewById(R.id.tv_collect_num);
        tv_take_freight_money = (TextView) view.findViewById(R.id.tv_take_freight_money);
        tv_push_freight_money = (TextView) view.findViewById(R.id.tv_push_freight_money);
        tv_all_freight_money = (TextView) view.findViewById(R.id.tv_all_freight_money);
        tv_profit_money = (TextView) view.findViewById(R.id.tv_profit_money);
        ll_apply_time = (LinearLayout) view.findViewById(R.id.ll_apply_time);
        ll_settle_time = (LinearLayout) view.findViewById(R.id.ll_settle_time);
        ll_refuse_time = (LinearLayout) view.findViewById(R.id.ll_refuse_time);
        ll_refuse_cause = (LinearLayout) view.findViewById(R.id.ll_refuse_cause);
        tv_apply_time = (TextView) view.findViewById(R.id.tv_apply_time);
        tv_settle_time = (TextView) view.findViewById(R.id.tv_settle_time);
        tv_refuse_time = (TextView) view.findViewById(R.id.tv_refuse_time);
        tv_refuse_cause = (TextView) view.findViewById(R.id.tv_refuse_cause);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 初始化控件事件监听（单击、触摸、选中等等）
     */
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // No control in this class registers this fragment as its click listener, and the switch
        // below has no cases, so no click leads to any action.
        if(!Utils.isFastClick()){
            return;
        }

        switch (v.getId()) {

        }
    }

    /**
     * 获取结账单详情（运输公司）
     */
    private void getSettleDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("transportSettlementId", transportSettlementId);
        TransportSubscribe.getSettleDetailsCompanyAgent(params, new OnSub(new OnCallBack() {

            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // This assumes data holds at least one element and that the first one is a
                    // JSON object string that can map to SettleBean.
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
        //结账时间
        String settleTime = settleBean.getSettleTime();
        //驳回时间
        String rejectTime = settleBean.getRejectTime();
        //驳回原因
        String casue = settleBean.getCasue();
        //备注
        String remark = settleBean.getRemark();

        // All texts are written before the visibility step, so even hidden rows hold the values
        // from the latest load.
        tv_id.setText(orderNo);
        tv_branch_num.setText(allotNum);
        tv_send_num.setText(mineHairNum);
        tv_collect_num.setText(arrivalNum);
        tv_take_freight_money.setText(takePrice);
        tv_push_freight_money.setText(issuePrice);
        tv_all_freight_money.setText(totalPrice);
        tv_profit_money.setText(profit);
        tv_apply_time.setText(applyTime);
        tv_settle_time.setText(settleTime);
        tv_refuse_time.setText(rejectTime);
        tv_refuse_cause.setText(casue);
        tv_remark.setText(remark);

        //状态：2显示驳回时间与原因；3显示结算时间
        String status = settleBean.getStatus();
        // All three rows are reset to gone on every load so a previous status cannot leave them
        // showing. For example, if one resume loads "2" and the next loads "3", the reject rows
        // hide and only the settle time row appears.
        ll_settle_time.setVisibility(View.GONE);
        ll_refuse_time.setVisibility(View.GONE);
        ll_refuse_cause.setVisibility(View.GONE);

        // Status "2" shows the reject time and cause, and "3" shows the settle time. Any other
        // value keeps all three rows hidden.
        if ("2".equals(status)) {

            ll_refuse_time.setVisibility(View.VISIBLE);
            ll_refuse_cause.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {

            ll_settle_time.setVisibility(View.VISIBLE);
        }
    }
}
