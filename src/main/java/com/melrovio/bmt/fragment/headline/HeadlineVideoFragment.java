/*
 * Shows a pull-to-refresh, load-more list of headline items whose rows carry video players,
 * fetched page by page through SystemSubscribe.getHeadlineList. onActivityCreated builds the
 * views, the adapter and a recycler listener. After that, onResume, pull-to-refresh and load-more
 * each set the page field and call getHeadlineList, which parses each response's string array into
 * HeadlineBean objects and adds them to the list the adapter renders. The isRefresh and isLoadMore
 * flags carry which spinner is open from the listener to the response, so the response can close
 * it. The playing video is released when its row is recycled and when the fragment stops.
 */
package com.melrovio.bmt.fragment.headline;

import android.content.Context;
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
import com.melrovio.bmt.adapter.rv.headline.HeadlineVideoRVAdapter;
import com.melrovio.bmt.bean.HeadlineBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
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
 * Fragment - 视频
 * <p/>
 */

public class HeadlineVideoFragment extends Fragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = HeadlineVideoFragment.class.getName();
    private View view;
    private Context mContext;
    private RefreshLayout refreshLayout;
    private RecyclerView rv;
    private List<HeadlineBean> list;
    private HeadlineVideoRVAdapter adapter;
    /**
     * Zero-based page index sent as "page". Refresh resets it to 0 and load-more increments it. A
     * successful response to a request sent while it was 0 replaces the list instead of appending
     * to it.
     */
    private int page = 0;
    /**
     * Set by onRefresh and onLoadMore and cleared by the next getHeadlineList response, success or
     * fault, which calls finishRefresh or finishLoadMore to close the matching spinner.
     */
    private boolean isRefresh, isLoadMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_headline_video, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view is already inflated. initView must come first because
        // initData and initListener both use rv.
        mContext = getContext();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the first page every time the fragment resumes, which replaces the list.
        page = 0;
        // Because onResume follows onActivityCreated, list and adapter already exist when this
        // response arrives.
        getHeadlineList();
    }

    private void initView() {
        rv = (RecyclerView) view.findViewById(R.id.rv);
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
        list = new ArrayList<>();
        // The adapter is handed the list itself. getHeadlineList changes it in place and then
        // calls notifyDataSetChanged, so list must not be reassigned.
        adapter = new HeadlineVideoRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));

        // Transparent divider with a 10dp span between rows and none after the last, so it only
        // adds spacing.
        GridItemDecoration divider =
                new GridItemDecoration.Builder(mContext)
                        .setHorizontalSpan(R.dimen.dp10)
                        .setColorResource(R.color.transparent)
                        .setShowLastLine(false)
                        .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {

        /**
         * item 被回收时，若其播放器正在使用则释放
         */
        rv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // The cast holds because HeadlineVideoRVAdapter is the only adapter set on rv. The
                // players are compared by reference, so recycling any other row leaves playback
                // alone.
                NiceVideoPlayer niceVideoPlayer = ((HeadlineVideoRVAdapter.ViewHolder) holder).mVideoPlayer;
                if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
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
        getHeadlineList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request. The response handlers step it back if that page
        // fails, so the next load-more asks for the same page again.
        isLoadMore = true;
        page++;
        getHeadlineList();
    }

    private void getHeadlineList() {
        // Snapshot of the page this request asks for, so the callbacks act on it even if refresh
        // or load-more changed page meanwhile. Example: a load-more for page 2 is pending and the
        // user refreshes, so page becomes 0. When the page-2 request then fails, page differs from
        // requestPage, and page is not decremented to -1.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "10");
        params.put("status", "131");//131视频
        SystemSubscribe.getHeadlineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString joins the strings as [a, b], so when each element is one
                    // JSON object the result is JSON array text: {"id":1} and {"id":2} become
                    // [{"id":1}, {"id":2}]. An empty array gives [], so an empty first page still
                    // leaves the list cleared.
                    list.addAll(JSON.parseArray(Arrays.toString(data), HeadlineBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                // Runs after both success and error codes, so the spinner closes whatever the
                // outcome.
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
                // A failed request gets the same page rollback and spinner closing as a code other
                // than "0".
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


    @Override
    public void onStop() {
        super.onStop();
        // Releases whichever player the manager holds when the fragment stops, so video does not
        // keep playing after the fragment leaves the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
