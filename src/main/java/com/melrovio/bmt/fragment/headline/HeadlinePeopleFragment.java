/*
 * Shows a paged list of headline items fetched with status 129 in a pull-to-refresh list, and
 * opens a tapped item either in the details screen or in a web view. onActivityCreated sets up the
 * refresh layout, then the list and its adapter, then the listeners. After that, onResume, pull
 * down and pull up each end in getHeadlineList. The page counter and the isRefresh and isLoadMore
 * flags are shared between those entry points and the asynchronous callback. The callback fills or
 * extends the list, rolls the page back when a later page fails, and stops whichever spinner is
 * flagged.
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
 * 功能：人物fragment
 */
public class HeadlinePeopleFragment extends Fragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = HeadlinePeopleFragment.class.getName();
    private View view;
    private Context mContext;
    /**
     * Holds the header and footer spinners. The request callback finishes them, so initView must
     * set this field before any request is sent.
     */
    private RefreshLayout refreshLayout;
    private RecyclerView rv;

    private HeadlineRecommendRVAdapter adapter;
    /**
     * Data behind the adapter. A reply for page 0 clears it and any other page appends to it, so
     * pos in onItemClick indexes the same rows the adapter shows.
     */
    private List<HeadlineBean> list;
    /**
     * Set by onRefresh and cleared by whichever reply arrives next, success or fault. A reply that
     * finds the flag unset leaves the header spinner alone.
     */
    private boolean isRefresh;
    /**
     * Set by onLoadMore and cleared by the next reply, in the same way as isRefresh but for the
     * footer spinner.
     */
    private boolean isLoadMore;
    /**
     * Zero-based index of the most recently requested page, sent as the page parameter. onLoadMore
     * raises it, and a failed later page lowers it again.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_headline_people, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // The order matters: initData and initListener use rv, which initView finds, and
        // initListener also needs the adapter that initData creates.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume starting from the first page, so the reply replaces the
        // list. Neither isRefresh nor isLoadMore is set here, so no spinner is finished for this
        // request.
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
        // Routes pull down to onRefresh and pull up to onLoadMore on this fragment.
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
        // With nested scrolling off, the list's scrolling is not passed up to a scrolling parent.
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {
        // When a holder is recycled, only a video row needs work: if its player is the one the
        // manager tracks as current, that player is released so playback does not carry over into
        // a reused row. Text and image rows need nothing.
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
                // A tap is dropped when Utils.isFastClick returns false, so a quick repeat does
                // not open a second screen.
                if (!Utils.isFastClick()) {
                    return;
                }
                HeadlineBean headlineBean = list.get(pos);
                // Only types "1", "2" and "3" react to a tap; any other type does nothing. A null
                // or empty url opens the details screen with newId as its extra, and a non-empty
                // url opens in the web view.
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
        // Resetting to 0 makes the reply replace the list instead of appending to it.
        page = 0;
        isRefresh = true;
        getHeadlineList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // page advances before the request is sent. The callback judges the reply by the page its
        // request carried, so any value other than 0 appends. Two pulls up after a refresh send
        // page 1, then page 2, each asking for 10 items.
        page++;
        getHeadlineList();
    }

    //获取头条列表
    private void getHeadlineList() {
        // Captured when the request is sent, so the callback knows which page its reply belongs to
        // even if page changes while the request is pending.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        // Asks for 10 items per page. Status is the filter value, and it is the only parameter
        // that differs among the three headline fragments.
        params.put("page", "" + this.page);
        params.put("size", "10");
        params.put("status", "129");//热点人物(129)
        SystemSubscribe.getHeadlineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Code "0" means the data is usable. Any other code shows msg as a toast and may
                // undo the page step.
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString joins the strings into one bracketed, comma-separated text,
                    // for example [{...}, {...}], which fastjson parses as a JSON array. An empty
                    // data array gives [] and adds nothing, so an empty page-0 reply leaves the
                    // list empty.
                    list.addAll(JSON.parseArray(Arrays.toString(data), HeadlineBean.class));
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(msg);
                    // The step is undone only if no later call has moved page. Example: page is 2
                    // and that request fails, so page returns to 1 and the next pull up asks for 2
                    // again. If a refresh has reset page to 0 in the meantime, 0 differs from 2
                    // and page is left as it is.
                    if (requestPage > 0 && page == requestPage) {
                        page--;
                    }
                }
                // The flags are checked on every reply, whatever the code, so a pending spinner
                // always stops. A resume fetch that returns during a pull also stops that pull's
                // spinner.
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
                // Same rollback as for a non-zero code, but without a toast, since errorMsg is not
                // shown.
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
