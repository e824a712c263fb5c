/*
 * Shows a paged list of settlement records filtered by a status string taken from the fragment
 * arguments. Pages of 10 come from TransportSubscribe.getAgentSettleList. A reply for page 0
 * replaces the list, and later pages are appended to it. Resume, becoming visible again and
 * pull-to-refresh all reset to page 0, while load-more advances the page first and rolls it back
 * if that page fails. Tapping an item opens one of three screens, depending on which child view of
 * the row was tapped.
 */
package com.melrovio.bmt.fragment.settle;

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
import com.melrovio.bmt.activity.company.CompanyDetailsActivity;
import com.melrovio.bmt.activity.settle.SettleApplyDriverActivity;
import com.melrovio.bmt.activity.settle.SettleDetailsAgentActivity;
import com.melrovio.bmt.adapter.rv.settle.SettleListAgentRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.SettleBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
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
 * @desp 获取结算列表 经纪人
 */
public class SettleListAgentFragment extends Fragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    private final static String TAG = SettleListAgentFragment.class.getName();
    private Context mContext;
    private View view;

    private RefreshLayout refreshLayout;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;

    private SettleListAgentRVAdapter adapter;
    /**
     * The same list instance is held by the adapter. It is changed in place and then announced
     * with notifyDataSetChanged.
     */
    private List<SettleBean> list;
    /**
     * Zero-based index of the most recently requested page.
     */
    private int page = 0;
    /**
     * These flags mark which spinner was started, so the reply stops only that one and clears the
     * flag.
     */
    private boolean isRefresh, isLoadMore;
    /**
     * The status filter from the arguments, sent with every request.
     */
    private String status;

    private SettleBean settleBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        status = bundle.getString("status");
        view = inflater.inflate(R.layout.fragment_settle_list, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page. That reply clears the list, so a resume does
        // not add duplicate items.
        page = 0;
        getDriverSettleList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("---onHiddenChanged----"+hidden);
        // Reloads from the first page only when the fragment becomes visible, not when it is
        // hidden.
        if (!hidden) {
            page = 0;
            getDriverSettleList();
        }
    }


    private void initView() {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        // Both refresh and load-more are enabled, and their callbacks come back to this fragment.
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        tv_empty.setText("暂无数据");
        list = new ArrayList<>();
        // The adapter gets the field list itself, so the later clear and addAll calls show up
        // after notifyDataSetChanged.
        adapter = new SettleListAgentRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap goes on only when Utils.isFastClick returns true.
                if (!Utils.isFastClick()) {
                    return;
                }
                // The id is that of the view the adapter reports as tapped. The confirm label
                // opens the settlement application with freightSettlementId, the name label opens
                // the company details, and any other part of the row opens the settlement detail
                // screen.
                switch (view.getId()) {
                    case R.id.tv_confirm:
                        Intent intent_confirm = new Intent(mContext, SettleApplyDriverActivity.class);
                        intent_confirm.putExtra("freightSettlementId", list.get(position).getFreightSettlementId());
                        startActivity(intent_confirm);
                        break;
                    case R.id.tv_name:
                        Intent intent_details = new Intent(mContext, CompanyDetailsActivity.class);
                        intent_details.putExtra("company_id", list.get(position).getMerchantId());
                        startActivity(intent_details);
                        break;
                    default:
                        String orderId = list.get(position).getOrderId();
                        String transportSettlementId = list.get(position).getTransportSettlementId();
                        Intent intent = new Intent(mContext, SettleDetailsAgentActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("transportSettlementId", transportSettlementId);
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
        // Resets to the first page and marks the refresh, so the reply replaces the list and stops
        // the refresh spinner.
        page = 0;
        isRefresh = true;
        getDriverSettleList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page is advanced before the request. The callbacks undo this if that page comes back
        // with a non-"0" code or a fault.
        page++;
        getDriverSettleList();
    }

    private void getDriverSettleList() {
        // Captures the page this request is for, because page may change before the reply arrives.
        // For example, load-more sets page to 1, then a pull-to-refresh sets it back to 0. If the
        // page-1 reply then fails, page (0) no longer equals requestPage (1), so it is not
        // decremented to -1.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // The page size is fixed at 10 items.
        params.put("size", 10 + "");
        params.put("status", status);
        TransportSubscribe.getAgentSettleList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] infos) {
                if ("0".equals(code)) {
                    // Only a reply for page 0 clears the list, so refreshes replace items and
                    // later pages append.
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString wraps the info strings as "[a, b]", which is parsed as a
                    // JSON array of SettleBean. An empty infos array gives "[]" and adds nothing.
                    list.addAll(JSON.parseArray(Arrays.toString(infos), SettleBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                // The empty view follows the list size after every reply, including replies with a
                // non-"0" code.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                }
                else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                // The spinner that was started is stopped on any reply, successful or not.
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
                // On failure the list is left unchanged, a failed later page is taken back and the
                // spinner that was started is stopped.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
