/*
 * Shows one bill list, filtered by the status passed in the fragment's arguments, ten rows per
 * page, with an empty view when no rows are held. The list is reloaded from page 0 on onResume,
 * when a ViewPager makes the fragment visible after setup, and on pull-down; load-more asks for
 * the next page. getAccountBillList sends page, size and status to
 * UserSubscribe.getAccountBillList. On code "0" it appends the parsed rows, clearing first for
 * page 0, and notifies the adapter. It then shows or hides ll_empty by the row count and stops the
 * spinners. isInit keeps visibility callbacks from loading before the views and list exist.
 */
package com.melrovio.bmt.fragment.money;

import android.content.Context;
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
import com.melrovio.bmt.adapter.rv.money.MyWalletRVAdapter;
import com.melrovio.bmt.bean.AccountBillMoney;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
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

public class MyWalletFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = MyWalletFragment.class.getName();
    private View view;
    private Context mContext;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private MyWalletRVAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Each flag marks a running spinner and is cleared by the first response or fault that arrives
     * after it was set.
     */
    private boolean isRefresh, isLoadMore;
    private int page = 0;
    private List<AccountBillMoney> list;

    /**
     * Taken from the "status" argument in onCreateView and sent as the "status" parameter of every
     * request.
     */
    private String status;

    /**
     * Becomes true only after onActivityCreated has built the views, list and adapter; before that
     * setUserVisibleHint loads nothing.
     */
    public boolean isInit = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments Bundle, which is read here without a null
        // check; if that Bundle has no "status" key, status is null.
        status = bundle.getString("status");
        view = inflater.inflate(R.layout.fragment_my_wallet, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        initData();
        initListener();
        // Set last, so a visibility callback can start a request only after everything it uses
        // exists.
        isInit = true;
    }

    //当Fragment页面显示的时候ViewPager会回调 setUserVisibleHint 方法, 并传递参数 isVisibleToUser 为 true
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager may report visibility before onActivityCreated; such a call is ignored and
        // the first load comes from onResume.
        if (!isInit || !isVisibleToUser) {
            return;
        } else {
            // Becoming visible reloads from page 0; as a successful page-0 response clears before
            // adding, repeated reloads replace the rows rather than doubling them.
            page = 0;
            getAccountBillList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page each time the fragment resumes, for example after returning
        // from another activity.
        page = 0;
        getAccountBillList();
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        // Empty-state text is set once; only ll_empty's visibility changes later.
        tv_empty.setText("暂无数据");
        list = new ArrayList<>();

        adapter = new MyWalletRVAdapter(mContext, list);

        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

    }


    public void initListener() {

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
        getAccountBillList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Page is raised before the request; for example, after page 0 is shown a load-more asks
        // for page 1.
        page++;
        getAccountBillList();
    }

    /**
     * 账单
     */
    private void getAccountBillList() {
        // requestPage records which page this request was sent for, so the callbacks can tell a
        // first page from a later one even if page changes meanwhile.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", "10");
        params.put("status", status);
        UserSubscribe.getAccountBillList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {

                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString joins the data elements as "[a, b]", a JSON array when each
                    // element is a JSON object; for a later page the rows are appended after those
                    // already held.
                    list.addAll(JSON.parseArray(Arrays.toString(data), AccountBillMoney.class));
                    adapter.notifyDataSetChanged();
                }
                // Decided from the rows held after any code, so a refused page 0 keeps the old
                // rows and leaves the empty view hidden if any remain.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                // Spinners are stopped on every success code, including refused ones.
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
                // On failure the rows and the empty view stay as they were; the spinners are
                // stopped and a failed later page is requested again on the next load-more.
                if (requestPage > 0 && page == requestPage) {
                    // The page == requestPage check keeps a reset from being undone: if a
                    // pull-down set page to 0 while page 2 was loading, page 2's failure leaves
                    // page at 0.
                    page = requestPage - 1;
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
