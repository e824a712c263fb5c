/*
 * Shows special headlines, fetched with status 138, in a pull-to-refresh list, and opens a tapped
 * item either in the details screen or in a web view. onActivityCreated creates the views, list,
 * adapter and click listener. onResume, pull down and pull up then route through getHeadlineList.
 * Its callback shares the page counter and the two spinner flags with those handlers: it replaces
 * the list for page 0, appends otherwise, and steps page back when a later page fails. A non-zero
 * code is not shown to the user here.
 */
package com.melrovio.bmt.fragment.headline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.headline.HeadlineDetailsActivity;
import com.melrovio.bmt.activity.web.WebViewActivity;
import com.melrovio.bmt.adapter.rv.headline.HeadlineSpecialRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.HeadlineBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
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
 * 功能：专题fragment
 */
public class HeadlineSpecialFragment extends Fragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = HeadlineSpecialFragment.class.getName();
    private View view;
    private Context mContext;
    /**
     * The request callbacks finish its spinners, so initView must run before any fetch.
     */
    private RefreshLayout refreshLayout;
    private RecyclerView rv;

    private HeadlineSpecialRVAdapter adapter;
    /**
     * Rows shown by the adapter. A page-0 reply clears it, later pages append, and onItemClick
     * reads it by position.
     */
    private List<HeadlineBean> list;
    /**
     * Pending pull-down marker, cleared by whichever reply comes back next along with the header
     * spinner.
     */
    private boolean isRefresh;
    /**
     * Pending pull-up marker, cleared by the next reply along with the footer spinner.
     */
    private boolean isLoadMore;
    /**
     * Zero-based page last requested. It goes up in onLoadMore and back down when a later page
     * fails.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_headline_special, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // initData uses rv from initView, and initListener uses the adapter from initData, so this
        // order must be kept.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the first page, which replaces the list. No flag is set, so
        // neither spinner is finished for this request.
        page = 0;
        getHeadlineList();
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));//全局设置主题颜色
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        // Pull down calls onRefresh and pull up calls onLoadMore on this fragment.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new HeadlineSpecialRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration decoration = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(decoration);
        // With nested scrolling off, the list's scrolling is not passed to a scrolling parent.
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {
        //条目点击事件
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Taps for which Utils.isFastClick returns false are dropped, so a rapid second
                // tap opens nothing.
                if (!Utils.isFastClick()) {
                    return;
                }
                HeadlineBean headlineBean = list.get(pos);
                // Types "1", "2" and "3" open something; other types ignore the tap. An empty url
                // opens the details screen by newId, and any other url goes to the web view.
                if ("1".equals(headlineBean.getType()) || "2".equals(headlineBean.getType()) || "3".equals(headlineBean.getType())) {
                    String url = headlineBean.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(mContext, HeadlineDetailsActivity.class);
                        intent.putExtra("newId", headlineBean.getNewId());
                        startActivity(intent);
                    } else {
                        WebViewActivity.forward(mContext, url);
                    }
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
        // Page 0 makes the reply replace the list instead of extending it.
        page = 0;
        isRefresh = true;
        getHeadlineList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // page advances before the request. The callback reads the page its request carried, so any
        // value other than 0 appends. Refresh, then two pulls up, requests pages 0, 1 and 2.
        page++;
        getHeadlineList();
    }

    //获取头条列表
    private void getHeadlineList() {
        // Records which page this request asks for, so the callback can judge its reply even after
        // page has moved on.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // Ten items per page. Status is the filter value that sets this list apart from the other
        // headline tabs.
        params.put("size", "10");
        params.put("status", "138");//专题, 活动..
        SystemSubscribe.getHeadlineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString turns the strings into one bracketed, comma-separated text
                    // such as [{...}, {...}], which fastjson parses into HeadlineBean items. An
                    // empty data array yields [] and nothing is added.
                    list.addAll(JSON.parseArray(Arrays.toString(data), HeadlineBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                // Checked on every reply, so a flagged spinner stops whether or not the data
                // arrived.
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
                // Same rollback as for a non-zero code, so the next pull up asks for the failed
                // page again.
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
