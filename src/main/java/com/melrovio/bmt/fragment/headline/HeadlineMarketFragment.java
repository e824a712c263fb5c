/*
 * Shows a pull-to-refresh, paged list of HeadlineBean items, requesting pages of 10 from
 * SystemSubscribe.getHeadlineList with status "127". onActivityCreated builds the views, the
 * adapter and the listeners in that order. onResume, onRefresh and onLoadMore each set the shared
 * page counter and then call getHeadlineList. Its callback replaces the list for page 0, appends
 * for later pages, steps page back when a later page fails, and stops whichever refresh or
 * load-more animation is flagged. Tapping an item opens a detail screen by newId or a web page by
 * URL.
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

public class HeadlineMarketFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = HeadlineMarketFragment.class.getName();
    private Context mContext;
    private View view;

    private RecyclerView rv;
    private RefreshLayout refreshLayout;
    /**
     * The same instance is handed to the adapter in initData, so the callback changes it in place
     * and then calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<HeadlineBean> list;
    private HeadlineRecommendRVAdapter adapter;

    /**
     * Zero-based number of the page most recently requested. Page 0 means "replace the list"; any
     * higher page is appended.
     */
    private int page = 0;
    /**
     * Set by onRefresh and onLoadMore and cleared in the callback, so only the animation that was
     * actually started is finished.
     */
    private boolean isRefresh, isLoadMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化fragment的布局
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_headline_market, container, false);
        return view;
    }

    /**
     * activity创建完成后初始化控件、数据和监听
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView creates the header and footer with mContext and finds rv,
        // initData needs rv, and initListener needs the adapter made in initData.
        mContext = getContext();

        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 on every resume. Page 0 clears the list, so a resume after loading
        // more pages replaces the list instead of adding to it.
        page = 0;
        getHeadlineList();
    }

    /**
     * 初始化view控件
     */
    private void initView() {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        list = new ArrayList<>();
        adapter = new HeadlineRecommendRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a transparent 10dp gap between rows and none after the last row.
        GridItemDecoration build = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(build);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    /**
     * 初始化监听
     */
    public void initListener() {

        rv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Text and image holders hold no player, so nothing is done for them; only VideoVh
                // rows are checked.
                if(holder instanceof HeadlineRecommendRVAdapter.TextVh
                        || holder instanceof HeadlineRecommendRVAdapter.ImgRVh || holder instanceof HeadlineRecommendRVAdapter.ImgBVh){}
                else if (holder instanceof HeadlineRecommendRVAdapter.VideoVh) {
                    NiceVideoPlayer videoPlayer =((HeadlineRecommendRVAdapter.VideoVh) holder).mVideoPlayer;
                    // Compared by identity with the manager's current player, so recycling a row
                    // that is not playing leaves another row's video running.
                    if (videoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new HeadlineRecommendRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap is handled only when Utils.isFastClick returns true.
                if (!Utils.isFastClick()) return;

                // position indexes list directly, which holds because the adapter was built on
                // this same list.
                HeadlineBean bean = list.get(position);
                // Only types "1", "2" and "3" react to a tap; any other type, including null, does
                // nothing.
                if("1".equals(bean.getType()) || "2".equals(bean.getType()) || "3".equals(bean.getType())){
                    String url = bean.getUrl();
                    // A null or empty URL opens the in-app detail screen keyed by newId; any other
                    // URL opens in WebViewActivity.
                    if(TextUtils.isEmpty(url)){
                        String newId = bean.getNewId();
                        bean.getTitle();
                        bean.getAuthor();
                        bean.getCreateTime();
                        Intent intent = new Intent(mContext, HeadlineDetailsActivity.class);
                        intent.putExtra("newId", newId);
                        startActivity(intent);
                    }else{
                        WebViewActivity.forward(mContext,url);
                    }
                }
            }
        });
    }

    /**
     * 单击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) return;
    }

    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Setting page to 0 makes the callback clear the list before adding, so a refresh replaces
        // everything loaded so far.
        page = 0;
        isRefresh = true;
        getHeadlineList();
    }

    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // page is raised before the request so that getHeadlineList sends the next page and
        // records it as requestPage.
        page++;
        getHeadlineList();
    }

    /**
     * 获取头条列表
     */
    private void getHeadlineList() {
        // page is read into a final local because onResume or onRefresh can reset page while this
        // request is still in flight, and the callback must act on the page it actually asked for.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", page+"");
        params.put("size", "10");
        params.put("status", "127");

        SystemSubscribe.getHeadlineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] results) {
                if ("0".equals(code)) {
                    if(requestPage == 0){
                        list.clear();
                    }
                    // Arrays.toString joins the result strings as "[a, b]", which parses as a JSON
                    // array when each element is itself a JSON object.
                    list.addAll(JSON.parseArray(Arrays.toString(results), HeadlineBean.class));
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(msg);
                    // Rolls page back so the next load-more asks for the same page again. Example:
                    // page 1 is shown, load-more sets page to 2, the server rejects it, so page
                    // returns to 1. If a refresh has since set page to 0, the two differ and page
                    // is left alone.
                    if(requestPage > 0 && page == requestPage){
                        page--;
                    }
                }
                // The two flags are checked separately, so a response finishes every animation
                // still pending.
                if(isRefresh){
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
                if(isLoadMore){
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A network fault rolls back page the same way a rejected code does, but shows no
                // message.
                if(requestPage > 0 && page == requestPage){
                    page--;
                }
                if(isRefresh){
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
                if(isLoadMore){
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
