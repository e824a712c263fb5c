/*
 * Shows a paged list of headline entries fetched through SystemSubscribe with status 128, and
 * opens a tapped entry in WebViewActivity when it has a URL or in HeadlineDetailsActivity when it
 * does not. onActivityCreated sets up the views, builds the list with a first request and then
 * registers the listeners, and onResume asks for page 0 again. Refresh, load-more and
 * getHeadlineList share the page counter and the two spinner flags in the same way as the audio
 * fragment. A recycler listener releases the video player held by NiceVideoPlayerManager when the
 * view holder that owns it is recycled.
 */
package com.melrovio.bmt.fragment.headline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * 法律法规
 */
public class HeadlineLawFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = HeadlineLawFragment.class.getName();
    /**
     * Zero-based page index; onRefresh and onResume set it to 0, and onLoadMore raises it.
     */
    private int page = 0;
    private Context mContext;
    private View view;
    private RecyclerView rv;
    private RefreshLayout refreshLayout;
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Shared with the adapter and changed in place by getHeadlineList before each
     * notifyDataSetChanged.
     */
    private List<HeadlineBean> list;
    private HeadlineRecommendRVAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field for the view lookups in initView.
        view = inflater.inflate(R.layout.fragment_headline_law, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Context read after attach and passed to the header, footer, adapter, layout manager and
        // intents.
        mContext = getContext();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the first page again on every resume, in addition to the request made in
        // initData. The list is then replaced by the results.
        page = 0;
        getHeadlineList();
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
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
        // HeadlineRecommendRVAdapter picks among several view holder types, which the recycler
        // listener below tells apart.
        adapter = new HeadlineRecommendRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        // The first page-0 request; onResume sends another one right after.
        getHeadlineList();
    }

    public void initListener() {
        // Of the holder types, only VideoVh does anything when recycled.
        rv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
                // 判断如果是正在播放的item，则释放资源
                if (holder instanceof HeadlineRecommendRVAdapter.TextVh) {

                } else if (holder instanceof HeadlineRecommendRVAdapter.ImgRVh) {

                } else if (holder instanceof HeadlineRecommendRVAdapter.ImgBVh) {

                } else if (holder instanceof HeadlineRecommendRVAdapter.VideoVh) {
                    NiceVideoPlayer player = ((HeadlineRecommendRVAdapter.VideoVh) holder).mVideoPlayer;
                    // Identity comparison, so the player is released only when the recycled row
                    // owns the manager's current player.
                    if (player == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new HeadlineRecommendRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (!Utils.isFastClick()) { // 防抖动
                    return;
                }

                // Only types "1", "2" and "3" open anything; taps on rows of other types do
                // nothing.
                HeadlineBean bean = list.get(position);
                String type = bean.getType();
                if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
                    String url = bean.getUrl();
                    // Without a URL the details screen is opened with only the newId extra.
                    if (TextUtils.isEmpty(url)) {
                        String newId = bean.getNewId();
                        String title = bean.getTitle();
                        String author = bean.getAuthor();
                        String createTime = bean.getCreateTime();

                        Intent intent = new Intent(mContext, HeadlineDetailsActivity.class);
                        intent.putExtra("newId", newId);
                        startActivity(intent);
                    } else {
                        // A non-empty URL is opened in the web view instead of the details screen.
                        WebViewActivity.forward(mContext, url);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) { // 防抖动
            return;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Page 0 makes the reply replace the list rather than append to it.
        page = 0;
        isRefresh = true;
        getHeadlineList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Incremented before the request and taken back by a failed or refused reply, unless a
        // refresh has since reset it.
        page++;
        getHeadlineList();
    }

    private void getHeadlineList() {
        // Captured so the rollback below affects only this request's page, not one set by a later
        // refresh.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", "10");
        // Ten items per page; the status value 128 is the filter that sets these rows apart from
        // the audio list.
        params.put("status", "128");
        SystemSubscribe.getHeadlineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Each string in data must be the JSON text of one HeadlineBean, because
                    // Arrays.toString wraps them in brackets to form one array.
                    list.addAll(JSON.parseArray(Arrays.toString(data), HeadlineBean.class));
                    adapter.notifyDataSetChanged();
                } else {
                    // Unlike the audio fragment, a refused reply shows the server's message.
                    ToastUtil.show(msg);
                    if (requestPage > 0 && page == requestPage) {
                        page--;
                    }
                }

                // The spinners are finished after success or refusal alike.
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
                // A failure takes back a load-more increment only if page still equals the
                // requested page, for example page 3 back to 2.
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
