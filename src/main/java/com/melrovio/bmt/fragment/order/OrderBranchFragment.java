/*
 * Shows the allotment entries of one order, filtered by a status value, in a pull-to-refresh list
 * with an empty-state view. The fragment's arguments supply the order id and status;
 * onActivityCreated then binds views, builds the adapter over a shared list and attaches item
 * handlers before setting isInit. The list is fetched again on every resume, on pull-to-refresh
 * and whenever the page becomes visible after setup, and each successful response replaces the
 * whole list. Row buttons either confirm and cancel an allotment, which reloads the list on
 * success, or open OrderBranchActivity prefilled with that row's values.
 */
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
import com.melrovio.bmt.activity.order.OrderBranchActivity;
import com.melrovio.bmt.adapter.rv.order.OrderBranchRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.OrderBranchBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.OrderSubscribe;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderBranchFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = OrderBranchFragment.class.getName();
    private Context mContext;
    private View view;

    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private RefreshLayout refreshLayout;

    private OrderBranchRVAdapter adapter;
    private List<OrderBranchBean> list;

    private int page = 0;
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Set only after views, adapter and listeners exist, so that setUserVisibleHint never starts a
     * request before the list and views are ready; it is public so other code can read it.
     */
    public boolean isInit = false;
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    private String type;
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments carrying "orderId" and "type"; a fragment created without an
        // arguments Bundle throws here, and "type" is later sent as the request's status.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        orderId = bundle.getString("orderId");

        view = inflater.inflate(R.layout.fragment_order_branch, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        initData();
        initListener();
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onActivityCreated, while the view fields are still
        // null, so loading waits for isInit; once setup is done, each switch back to this page
        // refetches.
        if (isInit && isVisibleToUser) {
            getOrderBranchList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up changes made in OrderBranchActivity when the user returns;
        // when the page also becomes visible, two requests can be in flight.
        getOrderBranchList();
    }

    private void initView() {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled, so just the header spinner ever needs finishing in
        // the response handlers.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        tv_empty.setText("暂无数据");
        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
        list = new ArrayList<>();
        // The adapter receives the same list instance this fragment clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        adapter = new OrderBranchRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                // position indexes the shared list directly, so it matches the adapter's rows only
                // while the list is unchanged between binding and click.
                OrderBranchBean orderBranchBean = list.get(position);
                switch (view.getId()) {
                    case R.id.tv_cancel:    //取消
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "系统提示");
                        bundle.putString("content", "确定要取消该分配吗？");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);
                        // One dialog instance is reused; each cancel tap resets its arguments and
                        // replaces its listener, so the confirm callback always acts on the row
                        // tapped last.
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                // The row object is captured when tapped, so confirming cancels
                                // that allotment even if the list reloads while the dialog is
                                // open.
                                String orderAllotTransportId = orderBranchBean.getOrderAllotTransportId();
                                OrderBranchCancel(orderAllotTransportId);
                            }
                        });
                        break;

                    case R.id.tv_update:    //修改
                        // Passes the parent order id plus the row's image, name, allotment id,
                        // freight and allotted count; the activity reads them under these exact
                        // keys.
                        Intent intent = new Intent(mContext, OrderBranchActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("merchant_img", orderBranchBean.getDoorImg());
                        intent.putExtra("merchant_name", orderBranchBean.getName());
                        intent.putExtra("orderAllotTransportId", orderBranchBean.getOrderAllotTransportId());
                        intent.putExtra("money", orderBranchBean.getFreight());
                        intent.putExtra("num", orderBranchBean.getAllotNumber());
                        startActivity(intent);
                        break;

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // A refresh restarts at page 0 and marks isRefresh so the response handler knows to stop
        // the header spinner.
        page = 0;
        isRefresh = true;
        getOrderBranchList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        page++;
        getOrderBranchList();
    }


    /**
     * 获取订单分单列表
     */
    private void getOrderBranchList() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("status", type);

        OrderSubscribe.getOrderBranchList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    list.clear();
                    // Arrays.toString joins the element strings as "[a, b]", which forms a JSON
                    // array when each element is a JSON object; for example data
                    // {"{\"name\":\"A\"}"} becomes [{"name":"A"}] and parses to one
                    // OrderBranchBean.
                    list.addAll(JSON.parseArray(Arrays.toString(data), OrderBranchBean.class));
                    adapter.notifyDataSetChanged();
                }
                // Runs even for a non-zero code, in which case the previous rows remain and the
                // empty view reflects them.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                // Only a pull-triggered load finishes the spinner; loads from onResume or
                // visibility changes leave it untouched.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On a network fault the list and empty view keep their last state; only the
                // refresh spinner is stopped.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
            }
        }));
    }

    /**
     * 取消分配
     */
    private void OrderBranchCancel(String orderAllotTransportId) {
        Map<String, String> params = new HashMap<>();
        // The cancel request sends only the allotment id.
        params.put("orderAllotTransportId", orderAllotTransportId);

        OrderSubscribe.OrderBranchCancel(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // A successful cancel reloads the whole list; a non-zero code shows the server
                    // message, and a network fault shows its message.
                    getOrderBranchList();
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


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
