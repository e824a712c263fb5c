/*
 * Shows a paged list of transport orders for one "status" from the fragment arguments, and lets
 * the user call an order's contact or open its details. onActivityCreated sets up views, adapter
 * and listeners once, then sets isInit. After that, onResume, becoming the visible page,
 * pull-to-refresh and load-more all call getTakeOrderCar. That method fetches ten items for the
 * current page and replaces or appends to the list the adapter renders. The isRefresh and
 * isLoadMore flags tell its callback which spinner to stop.
 */
package com.melrovio.bmt.fragment.take;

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
import com.melrovio.bmt.activity.transport.take.TakeOrderDetailsCarActivity;
import com.melrovio.bmt.adapter.rv.take.TakeOrderCarRVAdapter;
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

public class TakeOrderCarFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = TakeOrderCarFragment.class.getName();

    private Context mContext;
    private View view;
    private RefreshLayout refreshLayout;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    /**
     * Set to true only by the gesture handlers; reloads from onResume or setUserVisibleHint leave
     * both false, so no spinner is finished.
     */
    private boolean isRefresh, isLoadMore;
    /**
     * Zero-based page sent with each request; reset to 0 for a full reload and raised by
     * load-more.
     */
    private int page = 0;
    private TakeOrderCarRVAdapter adapter;
    private List<TransportBean> list;
    private String status;
    /**
     * Stays false until views, list and adapter exist, which keeps setUserVisibleHint from loading
     * before setup.
     */
    public boolean isInit = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The arguments must carry "status"; its value is sent unchanged with every request.
        status = bundle.getString("status");
        view = inflater.inflate(R.layout.fragment_take_order_car, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        initData();
        initListener();
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager can call this before the view is created, so loading waits for isInit; once set
        // up, each switch to this page reloads from page 0.
        super.setUserVisibleHint(isVisibleToUser);
        //在最前端显示 相当于调用了onResume();
        if (isInit && isVisibleToUser) {
            page = 0;
            getTakeOrderCar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume also reloads from page 0, dropping pages added by load-more.
        page = 0;
        getTakeOrderCar();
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
        adapter = new TakeOrderCarRVAdapter(mContext, list);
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
                // The tap is handled only when Utils.isFastClick returns true.
                if (!Utils.isFastClick()) {
                    return;
                }
                // The call button dials the phone stored on the tapped order, passing the child
                // fragment manager to Utils.callPhone; any other view in the row opens the order
                // details using its TransportTakeCarriageId.
                switch (view.getId()) {
                    case R.id.ll_call:
                        String linkmanPhone = list.get(position).getPhone();
                        Utils.callPhone(mContext, linkmanPhone, getChildFragmentManager());
                        break;
                    default:
                        Intent intent = new Intent(mContext, TakeOrderDetailsCarActivity.class);
                        intent.putExtra("TransportTakeCarriageId", list.get(position).getTransportTakeCarriageId());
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
        // Page 0 makes the callback clear the list before adding the new results.
        page = 0;
        isRefresh = true;
        getTakeOrderCar();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Advance before requesting: from page 1 this asks for "page" 2, and a failure steps back
        // to 1.
        page++;
        getTakeOrderCar();
    }

    /**
     * 根据订单的状态获取订单列表
     *
     */
    private void getTakeOrderCar() {
        // Captures the requested page so the callback decides clear-or-append by what was asked
        // for, even if page changes before the reply.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "10");
        params.put("status", status);
        TransportSubscribe.getTakeOrderCar(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only a "0" code touches the list; other codes still refresh the empty view and
                // stop the spinners.
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString wraps the elements as "[a, b]", so when each element is one
                    // JSON object the text parses as a JSON array of TransportBean.
                    list.addAll(JSON.parseArray(Arrays.toString(data), TransportBean.class));
                    adapter.notifyDataSetChanged();
                }
                // An empty list after any reply, such as a first page with no orders, shows the
                // "暂无数据" placeholder.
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
                // A failure keeps the current list, stops a spinner the user started and takes a
                // failed load-more page back.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
                if (isLoadMore) {
                    // Puts back the increment from onLoadMore so the next load-more requests the
                    // same page again.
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
