/*
 * Shows one page-by-page list of cars filtered by the review status passed in the fragment
 * arguments, and opens a detail or driver-linking screen when an item is tapped. Loading always
 * goes through getCarList, which sends the current page number and status to CarSubscribe and then
 * merges the result into the list the adapter displays. Pull-to-refresh and becoming visible or
 * resumed reset page to 0, while load-more moves it forward. The isRefresh and isLoadMore flags
 * record which gesture started a request, so only that gesture's spinner is stopped when the
 * callback returns.
 */
package com.melrovio.bmt.fragment.car;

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
import com.melrovio.bmt.activity.car.CarDetailsActivity;
import com.melrovio.bmt.activity.car.CarDetailsFailedActivity;
import com.melrovio.bmt.activity.driver.RelationDriverActivity;
import com.melrovio.bmt.adapter.rv.CarListRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CarBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CarSubscribe;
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

public class CarListFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = CarListFragment.class.getName();
    private Context mContext;
    private View view;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private RefreshLayout refreshLayout; //刷新加载更多
    private boolean isRefresh; //是否在刷新
    private boolean isLoadMore; //是否在加载更多

    private CarListRVAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is always changed in place (clear/addAll) and
     * never replaced; the adapter is then told to redraw.
     */
    private List<CarBean> list;
    /**
     * Zero-based page index sent to the server. Page 0 replaces the list; higher pages are
     * appended to it.
     */
    private int page = 0;

    private String status; //审核状态

    /**
     * Becomes true only after the views, list and adapter exist, so setUserVisibleHint can tell
     * whether a fetch is possible yet.
     */
    public boolean isInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();//从activity传过来的Bundle
        // getArguments() must be non-null here. A missing "status" key sends a null status filter
        // in every request.
        status = bundle.getString("status");
        view = inflater.inflate(R.layout.fragment_car_list, container, false);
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

    /**
     * 视图是否已经对用户可见，系统的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onActivityCreated; without the isInit check,
        // getCarList would reach a null list and null views in its callback.
        if (this.isInit && isVisibleToUser) {
            page = 0;
            getCarList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, so the list is rebuilt, for example after
        // returning from a details screen.
        page = 0;
        getCarList();
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        // Both gestures report back to this fragment through onRefresh and onLoadMore.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        tv_empty.setText("暂无数据");
        list = new ArrayList<>();
        adapter = new CarListRVAdapter(mContext, list);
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
            public void onItemClick(View view, int postion) {
                // Handling goes on only when Utils.isFastClick() returns true; otherwise the tap
                // is dropped.
                if (!Utils.isFastClick()) {
                    return;
                }
                // Read from the list at tap time, so it matches what the adapter is showing at
                // that position.
                String id = list.get(postion).getCarOwnerId();
                Intent intent;
                switch (view.getId()) {
                    case R.id.tv_send_driver:
                        intent = new Intent(mContext, RelationDriverActivity.class);
                        intent.putExtra("carOwnerId", id);
                        startActivity(intent);
                        break;
                    default:
                        // Status "2" opens CarDetailsActivity and "3" opens
                        // CarDetailsFailedActivity; with any other status, a tap on the row body
                        // does nothing.
                        if ("2".equals(status)) {
                            intent = new Intent(mContext, CarDetailsActivity.class);
                            intent.putExtra("carOwnerId", id);
                            startActivity(intent);
                        } else if ("3".equals(status)) {
                            intent = new Intent(mContext, CarDetailsFailedActivity.class);
                            intent.putExtra("carOwnerId", id);
                            startActivity(intent);
                        }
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
        page = 0;
        isRefresh = true;
        getCarList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page is advanced before the request; the callbacks roll it back if the request does
        // not succeed.
        page++;
        getCarList();
    }

    private void getCarList() {
        // Captures the page this request is for, because page may change before the asynchronous
        // reply arrives.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // The page size is fixed at 10 items.
        params.put("size", "10");
        params.put("status", status);
        CarSubscribe.getCarList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String message, String[] data) {
                if ("0".equals(code)) {
                    // A first-page reply replaces the list; later pages are appended, so page 0,
                    // 1, 2 give up to 10, 20, 30 rows.
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString wraps the elements in brackets and joins them with ", ".
                    // When each element is a JSON object text, the result is a JSON array that
                    // fastjson turns into CarBean objects.
                    list.addAll(JSON.parseArray(Arrays.toString(data), CarBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }

                // The empty view follows the list size after every successful reply, including
                // ones with a non-"0" code.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                // Only the indicator that a gesture started is stopped; requests from onResume or
                // visibility leave both flags false.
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
                // Same rollback rule as for a non-"0" code, but the list and empty view are not
                // touched on failure.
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
