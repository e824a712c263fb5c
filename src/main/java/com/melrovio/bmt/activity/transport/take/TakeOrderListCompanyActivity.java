/*
 * Loads the paged list of orders taken by the transport company whose id arrives in the launching
 * intent, and shows them in a vertical RecyclerView with pull-to-refresh and load-more. main runs
 * initView, initData and initListener in that order, and initData starts the first request for
 * page 0. Refresh and load-more change the shared page counter, set the isRefresh or isLoadMore
 * flag, and call getTakeOrderCompany. Its callback fills the list that the adapter also holds,
 * toggles the empty view, and stops the spinner that started the request.
 */
package com.melrovio.bmt.activity.transport.take;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.take.TakeOrderCompanyRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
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
 * 公路运输 - 接单 - 公司 - 接单订单列表
 */
public class TakeOrderListCompanyActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout rl_back;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private RefreshLayout refreshLayout;
    private TakeOrderCompanyRVAdapter adapter;
    /**
     * The adapter is built on this same list object, so the callback changes it in place and then
     * calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<TransportBean> list;
    /**
     * Set by onRefresh and cleared in either callback, so that finishRefresh is called just for a
     * pull-down and not for the first load or a load-more.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Zero-based page index sent with each request: 0 on the first load and after a refresh, and
     * raised by one for each load-more.
     */
    private int page = 0;
    /**
     * Company id read once from the intent extra "id" and sent as the "id" parameter of every page
     * request.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_order_company;
    }

    @Override
    protected void main() {
        //1.初始化view
        initView();
        //2.初始化数据
        initData();
        //3.初始化监听
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rv = (RecyclerView) findViewById(R.id.rv);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        // Both gestures stay enabled, and this activity handles both callbacks, which all end in
        // getTakeOrderCompany.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        rl_back.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_empty.setText("暂无数据");

        id = getIntent().getStringExtra("id");

        list = new ArrayList<>();
        adapter = new TakeOrderCompanyRVAdapter(mContext, list);
        //设置布局
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        //添加分割线
        GridItemDecoration mGridItemDeco = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(mGridItemDeco);
        rv.setNestedScrollingEnabled(false);
        //设置适配器
        rv.setAdapter(adapter);

        // The first load runs with page 0 and both flags false, so the callback fills the list but
        // stops no spinner.
        getTakeOrderCompany();
    }

    /**
     * 初始化监听
     */
    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.getId();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                //返回
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Going back to page 0 makes the callback clear the old rows before adding the new ones,
        // so a refresh replaces the list rather than adding to it.
        page = 0;
        isRefresh = true;
        getTakeOrderCompany();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page is raised before the request is sent; if the request fails, the callback lowers
        // it again so the same page is asked for next time.
        page++;
        getTakeOrderCompany();
    }

    /**
     * 获取公司接到的订单列表（运输接单）
     */
    private void getTakeOrderCompany() {
        // Keeps the page this request was sent for, because page may change while the reply is on
        // its way, for example when a refresh resets it to 0.
        final int requestPage = page;
        /**
         * 参数
         * id 运输公司id（自己）
         * page 第几页
         * size 每页数量
         */
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page + "");
        // Ten rows per page, so page 2 asks for rows 20 to 29 if the server reads page and size
        // that way.
        params.put("size", "10");
        TransportSubscribe.getTakeOrderCompany(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Rows are cleared only for a page-0 reply; later pages are added after the
                    // rows already shown.
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString joins the returned strings into one text of the form "[e1,
                    // e2]", which fastjson then parses as an array of TransportBean; two element
                    // strings give two beans.
                    list.addAll(JSON.parseArray(Arrays.toString(data), TransportBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }

                // The empty view is checked after every reply, so it still shows when page 0 comes
                // back with no rows or with an error code.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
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

            @Override
            public void onFault(String errorMsg) {
                // Same rollback as for a non-zero code, so a failed load-more does not skip a
                // page.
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
