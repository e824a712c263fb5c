/*
 * Shows a paged list of the owner's take orders, filtered by the "status" argument. All loading
 * goes through getTakeOrderOwner, which onResume, becoming visible, pull-to-refresh and load-more
 * call. The shared page counter decides whether a reply replaces the list or extends it. The
 * isRefresh and isLoadMore flags let a reply end only a spinner a gesture started. Row clicks open
 * the branch, driver-list or detail screens, each given the row's transportTakeOrderId.
 */
package com.melrovio.bmt.fragment.take;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.melrovio.bmt.activity.driver.BranchDriverActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderDetailsActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListDriverActivity;
import com.melrovio.bmt.adapter.rv.take.TakeOrderOwnerRVAdapter;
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

public class TakeOrderOwnerFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = TakeOrderOwnerFragment.class.getName();

    private View view;
    private Context mContext;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private TakeOrderOwnerRVAdapter adapter;
    private List<TransportBean> list;
    private RefreshLayout refreshLayout;
    /**
     * Set only by the refresh and load-more gestures and cleared by the next reply of either kind,
     * so loads from onResume or visibility end no spinner they did not start.
     */
    private boolean isRefresh, isLoadMore;
    /**
     * Zero-based index of the last requested page; load-more advances it before the request and a
     * rejected later page moves it back.
     */
    private int page = 0;
    private String status;

    public boolean isInit = false;//是否已经初始化完成

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取传递过来的参数
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle holding "status"; without a bundle
        // this line throws a NullPointerException.
        status = bundle.getString("status");
        view = inflater.inflate(R.layout.fragment_take_order_owner, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // Order matters: initView finds the views, initData builds the list and adapter in them,
        // and initListener attaches to that adapter.
        initView();
        initData();
        initListener();
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onActivityCreated, while list and adapter are still null, so
        // loading waits for isInit; after that, each visible switch fetches the first page again.
        if (isInit && isVisibleToUser) {
            page = 0;
            getTakeOrderOwner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground restarts from page zero, so the reply replaces the list
        // rather than extending it.
        page = 0;
        getTakeOrderOwner();

    }

    private void initView() {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        //加载更多和刷新
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);//刷新监听
        refreshLayout.setOnLoadMoreListener(this);//加载更多监听
    }

    private void initData() {
        tv_empty.setText("暂无数据");
        list = new ArrayList<>();
        adapter = new TakeOrderOwnerRVAdapter(mContext, list);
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
                // Goes on only when Utils.isFastClick() returns true; otherwise the click is
                // dropped.
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent;
                switch (view.getId()) {
                    // The branch and driver-take buttons both pass the same take order id, only to
                    // different screens.
                    case R.id.tv_branch:
                        intent = new Intent(mContext, BranchDriverActivity.class);
                        intent.putExtra("transportTakeOrderId", list.get(position).getTransportTakeOrderId());
                        startActivity(intent);
                        break;
                    case R.id.tv_driver_take:
                        intent = new Intent(mContext, TakeOrderListDriverActivity.class);
                        intent.putExtra("transportTakeOrderId", list.get(position).getTransportTakeOrderId());
                        startActivity(intent);
                        break;
                    // Any other clicked view, such as the row itself, opens the take order's
                    // details.
                    default:
                        intent = new Intent(mContext, TakeOrderDetailsActivity.class);
                        intent.putExtra("transportTakeOrderId", list.get(position).getTransportTakeOrderId());
                        startActivity(intent);
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        //防止快速点击
        if (!Utils.isFastClick()) {
            return;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        page = 0;
        isRefresh = true;
        getTakeOrderOwner();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page moves forward first so the request asks for the next index, e.g. page 1 after a
        // first load of page 0.
        page++;
        getTakeOrderOwner();
    }

    private void getTakeOrderOwner() {
        // Captured so the callback knows which page this reply answers, even if a refresh or
        // another load-more has changed page in the meantime.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "10");
        params.put("status", status);
        TransportSubscribe.getTakeOrderOwner(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // A reply for page zero replaces the list; later pages are appended after the
                    // rows already shown.
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString joins the element strings as "[a, b]", which fastjson parses
                    // as an array of TransportBean, so each element must hold one JSON object; an
                    // empty array adds nothing.
                    list.addAll(JSON.parseArray(Arrays.toString(data), TransportBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                //判断是否有数据，显示空视图
                if (list.size() > 0) {
                    // This check also runs after a rejected reply, so an empty list shows the
                    // empty view even when the server returned an error code.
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
                // On failure the list stays unchanged, a failed later page is taken back and the
                // running animation is ended.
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
