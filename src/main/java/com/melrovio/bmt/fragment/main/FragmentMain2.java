/*
 * Shows reports in two RecyclerViews fed by one paged request to CoalSubscribe.getReportDataList.
 * The vertical list grows page by page, and the horizontal strip holds up to the first nine
 * entries of the latest first page. initData sets up both lists and loads page 0. Pull-to-refresh
 * reloads page 0 and load-more appends the next page, with the page field, the captured request
 * page and the isRefresh and isLoadMore flags working together in getReportDataList. Tapping an
 * item in either list opens ReportDetailsActivity for that item's coalId.
 */
package com.melrovio.bmt.fragment.main;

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

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.report.ReportDetailsActivity;
import com.melrovio.bmt.adapter.rv.ReportHRVAdapter;
import com.melrovio.bmt.adapter.rv.ReportVRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.ReportBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CoalSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.Utils;
import com.melrovio.bmt.widget.TitleItemDecoration;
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
 * Fragment - 报价
 * <p/>
 */

public class FragmentMain2 extends Fragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = FragmentMain2.class.getName();
    private View view;
    private Context mContext;
    private RefreshLayout refreshLayout;
    private RecyclerView rv_h, rv_v;
    /**
     * list_h holds references to entries of list_v, copied over after each successful page-0
     * response. It is never filled by a request of its own.
     */
    private List<ReportBean> list_h, list_v;
    private ReportHRVAdapter adapter_h;
    private ReportVRVAdapter adapter_v;
    /**
     * Zero-based page index sent as "page", reset to 0 by refresh and raised by load-more. A
     * successful response for page 0 replaces list_v and rebuilds list_h, while later pages only
     * append to list_v.
     */
    private int page = 0;
    /**
     * Mark which spinner is open. The next response from getReportDataList, success or fault,
     * closes it and clears the flag.
     */
    private boolean isRefresh, isLoadMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_2, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // Order matters: initData needs the RecyclerViews found in initView, and initListener
        // needs the adapters built in initData.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rv_h = (RecyclerView) view.findViewById(R.id.rv_h);
        rv_v = (RecyclerView) view.findViewById(R.id.rv_v);
        //下拉上拉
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
        list_h = new ArrayList<>();
        list_v = new ArrayList<>();
        // Each adapter is handed its list itself, and getReportDataList edits those lists in place
        // before notifying, so the fields must not be reassigned.
        adapter_h = new ReportHRVAdapter(mContext, list_h);
        adapter_v = new ReportVRVAdapter(mContext, list_v);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Only rv_h scrolls horizontally. rv_v keeps the default vertical LinearLayoutManager.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_h.setLayoutManager(linearLayoutManager);
        rv_v.setLayoutManager(new LinearLayoutManager(mContext));

        // Gray divider between strip items, with none after the last one.
        GridItemDecoration divider_1 =
                new GridItemDecoration.Builder(mContext)
                        .setColorResource(R.color.gray7)
                        .setShowLastLine(false)
                        .build();
        rv_h.addItemDecoration(divider_1);
        rv_h.setNestedScrollingEnabled(false);
        rv_h.setAdapter(adapter_h);

        // The title decoration is given list_v, the same list the vertical adapter renders, and it
        // is the only decoration on rv_v.
        TitleItemDecoration titleItemDecoration = new TitleItemDecoration(mContext, list_v);
        rv_v.setNestedScrollingEnabled(false);
        rv_v.addItemDecoration(titleItemDecoration);
        rv_v.setAdapter(adapter_v);

        // The first load runs here, once each time the view is set up, so returning to the
        // fragment without recreating its view does not refetch.
        getReportDataList();
    }

    public void initListener() {
        adapter_h.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) return;
                // position indexes list_h because adapter_h renders that list. The strip and the
                // vertical list may hold the same ReportBean.
                ReportBean reportBean = list_h.get(position);
                String coalId = reportBean.getCoalId();
                Intent intent = new Intent(mContext, ReportDetailsActivity.class);
                // Both click handlers pass only the coalId, under the key "coalId".
                intent.putExtra("coalId", coalId);
                startActivity(intent);
            }
        });

        adapter_v.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) return;
                // Same as the strip handler, but it indexes list_v, which adapter_v renders.
                ReportBean reportBean = list_v.get(position);
                String coalId = reportBean.getCoalId();
                Intent intent = new Intent(mContext, ReportDetailsActivity.class);
                intent.putExtra("coalId", coalId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) return;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        page = 0;
        isRefresh = true;
        getReportDataList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        page++;
        getReportDataList();
    }

    private void getReportDataList() {
        // Page this request asks for, captured so the callbacks can tell whether page has moved
        // since. Without it, a late failure could decrement a page that a refresh had already
        // reset to 0.
        final int reqPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // Twenty items per page. Since the strip takes at most nine, a full first page always
        // fills it.
        params.put("size", "20");
        CoalSubscribe.getReportDataList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    if (reqPage == 0) {
                        list_v.clear();
                    }
                    // Arrays.toString wraps the strings as [a, b], which forms one JSON array text
                    // when each element is a JSON object. An empty response gives [] and adds
                    // nothing.
                    list_v.addAll(JSON.parseArray(Arrays.toString(data), ReportBean.class));
                    adapter_v.notifyDataSetChanged();
                    // the horizontal list shows at most the first 9 entries of the first page
                    if (reqPage == 0) {
                        // Worked cases: a first page of 20 copies indices 0 to 8, and a first page
                        // of 5 copies all 5. An empty first page leaves list_h empty after the
                        // clear below. Later pages never touch list_h.
                        int size = 9;
                        if (list_v.size() < 9) {
                            size = list_v.size();
                        }
                        // Cleared before refilling, so a refresh replaces the strip instead of
                        // adding a second copy.
                        list_h.clear();
                        for (int i = 0; i < size; i++) {
                            list_h.add(list_v.get(i));
                        }
                        adapter_h.notifyDataSetChanged();
                    }
                } else if (reqPage > 0 && page == reqPage) {
                    page--;
                }
                // Closes the spinner after both success and error codes.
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
                // A failed request gets the same rollback and spinner closing as a code other than
                // "0".
                if (reqPage > 0 && page == reqPage) {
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
