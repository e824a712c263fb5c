/*
 * Lists transport orders that are open to grab, ten per page, with pull-to-refresh and load-more.
 * Both gestures set a flag, adjust page, then call getUserTransportRobList. Its callback replaces
 * or extends the shared list, notifies the adapter and closes whichever indicator its flag names.
 * Tapping the company area of a row opens that merchant's details; tapping anywhere else in the
 * row opens the order details.
 */
package com.melrovio.bmt.activity.transport;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.company.CompanyDetailsActivity;
import com.melrovio.bmt.adapter.rv.TransportRobRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.TransportBean;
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

public class TransportRobtListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout rl_back;
    private RecyclerView rv;
    private RefreshLayout refreshLayout;
    private TransportRobRVAdapter adapter;
    private List<TransportBean> list;
    /**
     * Each flag is set by its matching gesture and cleared in the request callback, so only the
     * indicator that was started gets finished.
     */
    private boolean isLoadMore, isRefresh;
    /**
     * Zero-based page index sent to the server; 0 means the first page and tells the callback to
     * clear the list.
     */
    private int page = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_transport_rob_list;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back= findViewById(R.id.rl_back);
        rv= findViewById(R.id.rv);
        refreshLayout= findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        rl_back.setOnClickListener(this);
    }

    private void initData() {

        // The list handed to the adapter. The request callback clears and appends to this object,
        // then calls notifyDataSetChanged.
        list=new ArrayList<>();
        // 设置适配器
        adapter = new TransportRobRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        final GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

        // 网络请求
        getUserTransportRobList();
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) return;
                // The click reports the child view that was tapped, so the company block is told
                // apart by its id. Every other click in a row opens the order details.
                if( view.getId() == R.id.ll_company) {
                    // 抢单-企业详情页
                    Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                    intent.putExtra("company_id",list.get(position).getMerchantId());
                    startActivity(intent);

                } else {
                    // 抢单-详情
                    Intent intent = new Intent(mContext, TransportDetailsUserActivity.class);
                    // The details screen takes the order id under "transportId", while the company
                    // screen above takes the merchant id under "company_id".
                    intent.putExtra("transportId",list.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            default:
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Refresh always restarts from page 0, which makes the callback discard the old rows.
        page = 0;
        isRefresh = true;
        getUserTransportRobList();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page is advanced before the request is sent. If that request fails, the callback
        // steps it back, so the next load-more asks for the same page again.
        page++;
        getUserTransportRobList();
    }

    private void getUserTransportRobList() {
        // Captures the page this request asks for, so the callback can act on it even if page
        // changes before the reply, for example when a refresh resets it to 0.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("size", "10");
        params.put("page", page + "");
        TransportSubscribe.getUserTransportRobList(params,new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString joins the element strings as "[a, b]", which forms a JSON
                    // array when each element is one JSON object, so fastjson parses the whole
                    // page in one call.
                    list.addAll(JSON.parseArray(Arrays.toString(info), TransportBean.class));

                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }

                // The flags, not the response code, decide which indicator to finish, so a non-"0"
                // code still ends the spinner even though the list is unchanged.
                if (isRefresh) {
                    // 结束刷新
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }

                if (isLoadMore) {
                    // 结束加载
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Network faults roll the page back the same way as a non-"0" code.
                if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                if (isRefresh) {
                    // 结束刷新
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }

                if (isLoadMore) {
                    // 结束加载
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;
                }
            }
        }));

    }
}
