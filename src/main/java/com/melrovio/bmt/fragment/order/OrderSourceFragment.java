package com.melrovio.bmt.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.order.OrderSourceDetailsActivity;
import com.melrovio.bmt.activity.settle.SettleApplyCompanyActivity;
import com.melrovio.bmt.activity.transport.push.NewPushTransportActivity;
import com.melrovio.bmt.adapter.rv.order.OrderSourceRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.OrderSourceBean;
import com.melrovio.bmt.dialog.DialogCentreOrderRefuse;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.OrderSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the transports allotted to this company for one status ("type", "0" for all): a row opens
 * its details, confirm and refuse answer the allotment, a confirmed one is published as a
 * transport, and a published one not yet applied for is settled with the agent.
 */
public class OrderSourceFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    private Context mContext;
    private View view;

    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private RefreshLayout refreshLayout;

    private OrderSourceRVAdapter adapter;
    private List<OrderSourceBean> list;
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;
    private DialogCentreOrderRefuse dialogCentreOrderRefuse;

    private int page = 0;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getString("type");
        view = inflater.inflate(R.layout.fragment_order_source, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        tv_empty.setText("暂无数据");
        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
        dialogCentreOrderRefuse = new DialogCentreOrderRefuse();
        list = new ArrayList<>();
        adapter = new OrderSourceRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                final String orderAllotTransportId = list.get(position).getOrderAllotTransportId();
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "系统提示");
                        bundle.putString("content", "确定要确认该订单吗？");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                confirmRefuse(orderAllotTransportId, "2", "");
                            }
                        });
                        break;
                    case R.id.tv_refuse:
                        Bundle refuse = new Bundle();
                        refuse.putString("title", "拒绝");
                        dialogCentreOrderRefuse.setArguments(refuse);
                        dialogCentreOrderRefuse.show(getChildFragmentManager(), "DialogCentreOrderRefuse");
                        dialogCentreOrderRefuse.setMyOnClickListener(new DialogCentreOrderRefuse.MyOnClickListener() {
                            @Override
                            public void onConfirm(String refuse_cause) {
                                confirmRefuse(orderAllotTransportId, "4", refuse_cause);
                            }
                        });
                        break;
                    case R.id.tv_push:
                        Intent push = new Intent(mContext, NewPushTransportActivity.class);
                        push.putExtra("orderAllotTransportId", orderAllotTransportId);
                        startActivity(push);
                        break;
                    case R.id.tv_settle_apply:
                        Intent settle = new Intent(mContext, SettleApplyCompanyActivity.class);
                        settle.putExtra("orderAllotTransportId", orderAllotTransportId);
                        settle.putExtra("status", "1");
                        startActivity(settle);
                        break;
                    default:
                        Intent intent = new Intent(mContext, OrderSourceDetailsActivity.class);
                        intent.putExtra("orderAllotTransportId", orderAllotTransportId);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 0;
        getOrderSourceList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
        getOrderSourceList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getOrderSourceList();
    }

    /**
     * 获取分配给本货运部的运输单
     */
    private void getOrderSourceList() {
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("status", type);
        params.put("page", page + "");
        params.put("size", "10");
        OrderSubscribe.getOrderSourceList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    list.addAll(JSON.parseArray(Arrays.toString(data), OrderSourceBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                ll_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }));
    }

    /**
     * 确认("2")或拒绝("4")运输单
     */
    private void confirmRefuse(String orderAllotTransportId, String status, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("orderAllotTransportId", orderAllotTransportId);
        params.put("status", status);
        params.put("remark", remark);
        OrderSubscribe.OrderSourceConfirmRefuse(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    page = 0;
                    getOrderSourceList();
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
}
