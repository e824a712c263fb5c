/*
 * Shows a paged list of driver settlements filtered by the "status" string from the fragment
 * arguments, and opens the apply, company or settlement-detail screens from item taps.
 * onActivityCreated sets up views, adapter and listeners once. After that, onResume, becoming
 * unhidden, pull-to-refresh and load-more all call getDriverSettleList. That method requests ten
 * items for the current page counter and either replaces or appends to the list the adapter
 * renders. The isRefresh and isLoadMore flags record which spinner started a request, so the
 * callback stops only that one.
 */
package com.melrovio.bmt.fragment.settle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.melrovio.bmt.activity.settle.SettleDetailsCompanyDriverActivity;
import com.melrovio.bmt.adapter.rv.settle.SettleListDriverRVAdapter;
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

public class SettleListDriverFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = SettleListDriverFragment.class.getName();

    private Context mContext;
    private View view;
    private RefreshLayout refreshLayout;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    /**
     * Set to true only by the gesture handlers and cleared in either callback branch; a reload
     * from onResume or onHiddenChanged leaves both false, so no spinner is finished.
     */
    private boolean isRefresh, isLoadMore;
    /**
     * Zero-based page sent to the server: reset to 0 to rebuild the list, raised by load-more and
     * stepped back when a load-more fails.
     */
    private int page = 0;
    private SettleListDriverRVAdapter adapter;
    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned.
     */
    private List<SettleBean> list;
    private String status;//结算状态

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // status is read before the view exists and is later sent unchanged as the "status"
        // request parameter.
        Bundle bundle = getArguments();
        status = bundle.getString("status");
        view = inflater.inflate(R.layout.fragment_settle_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView finds the views that initData binds the adapter to, and
        // initListener needs that adapter.
        mContext = getContext();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads from the first page, so a list extended by
        // load-more falls back to its first ten entries.
        page=0;
        getDriverSettleList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("---onHiddenChanged----" + hidden);
        // Only becoming visible reloads; hiding leaves the list and page as they are.
        if (!hidden) {
            page=0;
            getDriverSettleList();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));//设置主题颜色
        refreshLayout.setEnableRefresh(true);//是否开启刷新功能
        refreshLayout.setEnableLoadMore(true);//是否开启加载功能
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_empty.setText("暂无数据");
        list = new ArrayList<>();
        adapter = new SettleListDriverRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);//禁止嵌套滑动
        rv.setAdapter(adapter);
    }

    /**
     * 点击监听
     */
    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The tap is handled only when Utils.isFastClick returns true; otherwise it is
                // dropped.
                if (!Utils.isFastClick()) {
                    return;
                }
                // The adapter passes the tapped child view, so its id picks the target: the
                // confirm button opens the settlement application, the name opens the merchant's
                // company page, and any other part of the row opens the settlement details.
                switch (view.getId()) {
                    case R.id.tv_confirm:
                        Intent applyIntent = new Intent(mContext, SettleApplyDriverActivity.class);
                        applyIntent.putExtra("freightSettlementId", list.get(position).getFreightSettlementId());
                        startActivity(applyIntent);
                        break;
                    case R.id.tv_name:
                        Intent intent2 = new Intent(mContext, CompanyDetailsActivity.class);
                        intent2.putExtra("company_id", list.get(position).getMerchantId());
                        startActivity(intent2);
                        break;
                    default:
                        //结算id
                        String freightSettlementId = list.get(position).getFreightSettlementId();
                        //运单ID
                        String transportTakeCarriageId = list.get(position).getTransportTakeCarriageId();
                        Intent intent3 = new Intent(mContext, SettleDetailsCompanyDriverActivity.class);
                        intent3.putExtra("transportTakeCarriageId", transportTakeCarriageId);
                        intent3.putExtra("freightSettlementId", freightSettlementId);
                        startActivity(intent3);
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
        // Restarting at page 0 makes the callback clear the list before adding results.
        page = 0;
        isRefresh = true;
        getDriverSettleList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Advance before requesting: with page at 2 the request asks for "page" 3, and if it fails
        // onFault sets page back to 2, so the next pull asks for 3 again.
        page++;
        getDriverSettleList();
    }

    /**
     * 结算列表 司机
     *
     */
    private void getDriverSettleList() {
        // The page is copied when the request starts, so the clear-or-append choice depends on
        // what was requested, not on the field's value when the reply arrives.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "10");
        params.put("status", status);
        TransportSubscribe.getDriverSettleList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only a "0" code changes the list; other codes leave it as it is but still update
                // the empty view and stop the spinners.
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString joins the elements as "[a, b]", so when each element is one
                    // JSON object the result parses as a JSON array of SettleBean.
                    list.addAll(JSON.parseArray(Arrays.toString(data), SettleBean.class));
                    adapter.notifyDataSetChanged();
                }
                // The placeholder shows whenever the list is empty after a reply, including a
                // first page with no items.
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
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
                if (isLoadMore) {
                    // Undoes the increment from onLoadMore so the counter again names the last
                    // page that loaded.
                    page--;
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
