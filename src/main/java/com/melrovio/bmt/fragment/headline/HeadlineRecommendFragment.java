/*
 * Shows the recommended headlines, fetched with status 125, in a pull-to-refresh list, and opens a
 * tapped item either in the details screen or in a web view. onActivityCreated creates the views,
 * then the list and adapter, then the listeners. After that, onResume, onRefresh and onLoadMore
 * all call getHeadlineList. Its callback reads and writes the shared page counter and the two
 * spinner flags, clears or extends the list, and steps page back when a later page fails. Stopping
 * the fragment releases the current video player.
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
import com.melrovio.bmt.adapter.rv.headline.HeadlineRecommendRVAdapter;
import com.melrovio.bmt.bean.HeadlineBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.melrovio.bmt.video.NiceVideoPlayer;
import com.melrovio.bmt.video.NiceVideoPlayerManager;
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
 * 功能：推荐fragment
 */
public class HeadlineRecommendFragment extends Fragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = HeadlineRecommendFragment.class.getName();
    private View view;
    private Context mContext;
    /**
     * Finished from the request callbacks, so it has to be set up in initView before the first
     * fetch.
     */
    private RefreshLayout refreshLayout;
    private RecyclerView rv;

    private HeadlineRecommendRVAdapter adapter;
    /**
     * Shared with the adapter. The callbacks clear or append to it and then notify the adapter, so
     * onItemClick's pos refers to the same rows.
     */
    private List<HeadlineBean> list;
    /**
     * Marks a pending pull down. The next reply, from any request, finishes the header spinner and
     * clears the flag.
     */
    private boolean isRefresh;
    /**
     * Marks a pending pull up. The next reply finishes the footer spinner and clears the flag.
     */
    private boolean isLoadMore;
    /**
     * Zero-based page last requested. onLoadMore raises it, and a failed later page lowers it
     * back.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_headline_recommend, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // These calls must stay in this order: initData needs rv from initView, and initListener
        // needs both rv and the adapter from initData.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches the first page again, which replaces the list. No refresh or
        // load-more flag is set, so no spinner is finished for this request.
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
        // Both gestures call back into this fragment: pull down reaches onRefresh and pull up
        // reaches onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new HeadlineRecommendRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration decoration = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(decoration);
        // With nested scrolling off, the list's scroll is not passed on to a scrolling parent.
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {
        // Releases the manager's current player when the recycled holder is a video row that owns
        // that player, so a reused row never keeps playing the old video. Text and image rows are
        // ignored.
        rv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof HeadlineRecommendRVAdapter.TextVh) {
                } else if (viewHolder instanceof HeadlineRecommendRVAdapter.ImgRVh) {
                } else if (viewHolder instanceof HeadlineRecommendRVAdapter.ImgBVh) {
                } else if (viewHolder instanceof HeadlineRecommendRVAdapter.VideoVh) {
                    NiceVideoPlayer mVideoPlayer = ((HeadlineRecommendRVAdapter.VideoVh) viewHolder).mVideoPlayer;
                    if (mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });
        //条目点击事件
        adapter.setOnItemClickListener(new HeadlineRecommendRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Utils.isFastClick returns false for a tap to be dropped, which keeps a double
                // tap from opening two screens.
                if (!Utils.isFastClick()) {
                    return;
                }
                HeadlineBean headlineBean = list.get(pos);
                // Only types "1", "2" and "3" respond. With no url the details screen is opened by
                // newId, otherwise the url is loaded in the web view.
                if ("1".equals(headlineBean.getType()) || "2".equals(headlineBean.getType()) || "3".equals(headlineBean.getType())) {
                    String url = headlineBean.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        String newId = headlineBean.getNewId();
                        String title = headlineBean.getTitle();
                        String author = headlineBean.getAuthor();
                        String createTime = headlineBean.getCreateTime();
                        Intent intent = new Intent(mContext, HeadlineDetailsActivity.class);
                        intent.putExtra("newId", newId);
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
        // A page-0 reply clears the list before adding, so a refresh replaces the rows.
        page = 0;
        isRefresh = true;
        getHeadlineList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Incremented before the request, because the callback reads the page its request carried
        // to choose between clearing and appending. Example: refresh, then two pulls up, requests
        // pages 0, 1 and 2 of 10 items each.
        page++;
        getHeadlineList();
    }

    //获取头条列表
    private void getHeadlineList() {
        // The page at send time, kept for the callback so it can judge the reply even if page has
        // moved since.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        // Requests 10 items per page. Status is the filter value, and it is the one parameter that
        // sets this tab apart from the people and special tabs.
        params.put("page", "" + this.page);
        params.put("size", "10");
        params.put("status", "125");//推荐
        SystemSubscribe.getHeadlineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" changes the list. Any other code shows msg and may undo the page
                // step.
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // The strings are joined by Arrays.toString into a bracketed, comma-separated
                    // text such as [{...}, {...}], which fastjson reads as an array of
                    // HeadlineBean. An empty data array becomes [] and adds nothing.
                    list.addAll(JSON.parseArray(Arrays.toString(data), HeadlineBean.class));
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(msg);
                    // Rolls page back only if this was a later page and nothing has moved page
                    // since. Example: a failed request for page 3 with page still 3 sets page to
                    // 2, so the next pull up retries 3. If a refresh has already set page to 0,
                    // page is left at 0.
                    if (requestPage > 0 && page == requestPage) {
                        page--;
                    }
                }
                // Runs on every reply, so a flagged spinner always stops. This includes a reply to
                // the resume fetch that arrives while a pull is pending.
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
                // The same rollback as for a non-zero code. errorMsg is not shown.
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
    public void onStop() {
        super.onStop();
        // Releases the player the manager holds as current, so a video does not keep playing once
        // the fragment is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
