/*
 * Shows a pull-to-refresh, paged list of HeadlineBean items, requesting pages of 10 from
 * SystemSubscribe.getHeadlineList with status "126". After the activity is created, the fragment
 * finds its views, builds the adapter on a list it owns, and registers item and recycle listeners.
 * Resume, refresh and load-more each change the page counter and then fetch. The callback replaces
 * the list for page 0, appends for later pages, undoes a failed page step, and ends the pending
 * pull or load animation. Tapping one of the accepted item types opens a detail screen or a web
 * page.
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

/*快讯列表*/
public class HeadlineNewsletterFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = HeadlineNewsletterFragment.class.getName();
    private Context mContext;
    private View view;

    private RecyclerView rv;
    private RefreshLayout refreshLayout;
    /**
     * Shared with the adapter by reference; the callback changes this list in place and then
     * notifies the adapter.
     */
    private List<HeadlineBean> list;
    private HeadlineRecommendRVAdapter adapter;

    /**
     * Zero-based page last requested. The callback clears the list only when its request was for
     * page 0.
     */
    private int page = 0;
    /**
     * Raised by onRefresh and onLoadMore, cleared once the callback has finished the matching
     * animation.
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
        // attachToRoot is false; the returned view is added to the container by the fragment
        // manager.
        view = inflater.inflate(R.layout.fragment_headline_newsletter, container, false);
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
        // initView must run first because it uses mContext and finds rv; initData sets up the
        // adapter on rv; initListener attaches listeners to both.
        mContext = getContext();

        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the first page again on every resume. With page at 0 the list is replaced, so
        // items loaded earlier are not added twice.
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
        // A transparent 10dp gap is drawn between rows, with none after the last one.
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
                // Only VideoVh rows can hold a player, so the text and image holders fall through
                // with no action.
                if(holder instanceof HeadlineRecommendRVAdapter.TextVh
                        || holder instanceof HeadlineRecommendRVAdapter.ImgRVh || holder instanceof HeadlineRecommendRVAdapter.ImgBVh){}
                else if (holder instanceof HeadlineRecommendRVAdapter.VideoVh) {
                    NiceVideoPlayer videoPlayer =((HeadlineRecommendRVAdapter.VideoVh)holder).mVideoPlayer;
                    // The player is released only if it is the manager's current one, so recycling
                    // an idle video row leaves another row's video running.
                    if (videoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new HeadlineRecommendRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Nothing happens unless Utils.isFastClick returns true.
                if (!Utils.isFastClick()) return;

                HeadlineBean bean = list.get(position);
                // Items whose type is not "1", "2" or "3", null included, ignore taps.
                if("1".equals(bean.getType()) || "2".equals(bean.getType()) || "3".equals(bean.getType())){
                    String url = bean.getUrl();
                    // Without a URL the detail screen is opened with newId; otherwise the URL goes
                    // to WebViewActivity.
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
        // Returning to page 0 makes the next successful response replace the list instead of
        // adding to it.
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
        // Incremented before the request, because the callback decides between clearing and adding
        // by the page its request asked for.
        page++;
        getHeadlineList();
    }

    /**
     * 获取头条列表
     */
    private void getHeadlineList() {
        // Kept apart from page because a resume or refresh may reset page before this response
        // arrives.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", page+"");
        params.put("size", "10");
        params.put("status", "126");

        SystemSubscribe.getHeadlineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] results) {
                // Any code other than "0" keeps the current list and shows the server message.
                if ("0".equals(code)) {
                    if(requestPage == 0){
                        list.clear();
                    }
                    // The result strings are joined into "[a, b]" by Arrays.toString and parsed as
                    // one JSON array of HeadlineBean.
                    list.addAll(JSON.parseArray(Arrays.toString(results), HeadlineBean.class));
                    adapter.notifyDataSetChanged();
                } else {
                    // Undoes the load-more step: if page 3 was requested and refused, page returns
                    // to 2 so the next load-more retries page 3. It is skipped when page has moved
                    // on since, and page 0 never goes below 0.
                    if(requestPage > 0 && page == requestPage) page--;
                    ToastUtil.show(msg);
                }
                // Both flags are checked, so a response ends every animation still pending.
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
                // A failed request steps page back just as a refused one does, but without a
                // message.
                if(requestPage > 0 && page == requestPage) page--;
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
