/*
 * Shows a paged list of driver carriage records for one take order, filtered by the "status" and
 * "id" arguments. All loading goes through getTakeOrderDriver, which onResume, becoming visible,
 * pull-to-refresh, load-more and a successful load or unload action all call. The shared page
 * counter decides whether a reply replaces the list or extends it. The isRefresh and isLoadMore
 * flags link each reply to the spinner a user gesture started. Row clicks either post a status
 * change through doTakeOrderDriver, which reloads from page zero on success, or open the settle or
 * detail screens.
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
import com.melrovio.bmt.activity.settle.SettleApplyDriverActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderDetailsActivity;
import com.melrovio.bmt.adapter.rv.take.TakeOrderDriverRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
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

public class TakeOrderDriverFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = TakeOrderDriverFragment.class.getName();

    private View view;
    private Context mContext;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private TakeOrderDriverRVAdapter adapter;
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
    /**
     * Sent as transportTakeOrderId with every list request, read from the "id" argument.
     */
    private String id;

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
        // The fragment must be created with an arguments bundle holding both keys; without a
        // bundle this line throws a NullPointerException.
        status = bundle.getString("status");
        id = bundle.getString("id");
        view = inflater.inflate(R.layout.fragment_take_order_driver, container, false);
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
        // loading waits for isInit; after that, each time the page becomes visible the first page
        // is fetched again.
        if (isInit && isVisibleToUser) {
            page = 0;
            getTakeOrderDriver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground restarts from page zero, so the reply replaces the list
        // rather than extending it.
        page = 0;
        getTakeOrderDriver();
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
        adapter = new TakeOrderDriverRVAdapter(mContext, list);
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
                    case R.id.tv_load:
                        // Both buttons post a status change for this row's carriage id, "2" for
                        // tv_load and "3" for tv_unload; the list reloads once the server accepts
                        // it.
                        doTakeOrderDriver("2", list.get(position).getTransportTakeCarriageId());
                        break;
                    case R.id.tv_unload:
                        doTakeOrderDriver("3", list.get(position).getTransportTakeCarriageId());
                        break;
                    case R.id.tv_settle:
                        intent = new Intent(mContext, SettleApplyDriverActivity.class);
                        intent.putExtra("transportTakeCarriageId", list.get(position).getTransportTakeCarriageId());
                        startActivity(intent);
                        break;
                    // Any other clicked view, such as the row itself, opens the details of the
                    // whole take order rather than of the carriage.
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
        getTakeOrderDriver();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page moves forward first so the request asks for the next index, e.g. page 1 after a
        // first load of page 0.
        page++;
        getTakeOrderDriver();
    }

    private void getTakeOrderDriver() {
        // Captured so the callback knows which page this reply answers, even if a refresh or
        // another load-more has changed page in the meantime.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "10");
        params.put("status", status);
        params.put("transportTakeOrderId", id);
        TransportSubscribe.getTakeOrderDriver(params, new OnSub(new OnCallBack() {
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
                // running refresh or load-more animation is ended.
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

    private void doTakeOrderDriver(String status, String transportTakeCarriageId) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("transportTakeCarriageId", transportTakeCarriageId);
        TransportSubscribe.doTakeOrderDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // On success the list is fetched again from page zero so the row shows its new
                // state; on a rejection the server's message is shown and the list is left as it
                // is.
                if ("0".equals(code)) {
                    page = 0;
                    getTakeOrderDriver();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
