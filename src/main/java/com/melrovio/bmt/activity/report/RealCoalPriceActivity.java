/*
 * Shows real-time coal prices in a paged RecyclerView with pull-to-refresh and load-more. main()
 * builds the views, binds the adapter to a shared list and requests page 0. A refresh resets page
 * to 0 and a load-more advances it; both then call getRealCoalPrice. Its callback clears or
 * appends rows, undoes a failed page advance and stops whichever spinner started the request.
 * page, isRefresh and isLoadMore are the state shared between the listeners and that callback.
 */
package com.melrovio.bmt.activity.report;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.RealCoalPriceRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.RealCoalPriceBean;
import com.melrovio.bmt.bean.RealCoalPriceListBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CoalSubscribe;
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
 * 描述：实时煤炭价格
 */
public class RealCoalPriceActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout rl_back;
    private RecyclerView rv;
    private RefreshLayout refreshLayout;

    /**
     * These record which gesture started the current request, so the callback finishes only that
     * spinner and resets the flag.
     */
    private boolean isRefresh;
    private boolean isLoadMore;

    /**
     * Zero-based page index; a response for page 0 clears the list instead of appending to it.
     */
    private int page = 0;

    private RealCoalPriceRVAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so in-place changes followed by
     * notifyDataSetChanged update the screen.
     */
    private List<RealCoalPriceBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_coal_price;
    }

    @Override
    protected void main() {

        // initView must run first because initData uses rv; initData also fires the first request.
        initView();
        initData();
        initListener();
    }

    private void initView() {

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rv = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        rl_back.setOnClickListener(this);
    }

    private void initData() {

        // The list must exist before the adapter is built so that both share one instance.
        list = new ArrayList<>();
        adapter = new RealCoalPriceRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setColorResource(R.color.white)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

        getRealCoalPrice();
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {

        // Clicks are dropped whenever Utils.isFastClick() returns false.
        if (!Utils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.rl_back) {
            finish();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Going back to page 0 makes the callback clear the list before adding the fresh rows.
        page = 0;
        isRefresh = true;
        getRealCoalPrice();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page is advanced before the request; for example, from 2 to 3. The callback sets it
        // back to 2 if page 3 fails.
        page++;
        getRealCoalPrice();
    }

    private void getRealCoalPrice() {
        // Captures the page this call asked for, so the callback can compare it with page even if
        // another refresh or load-more has changed page since.
        final int requestPage = page;

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "10");

        CoalSubscribe.getRealCoalPrice(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {

                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString joins the strings as "[a, b]", which parses as a JSON array
                    // when each element is a JSON object.
                    List<RealCoalPriceBean> realCoalPriceBeans = JSON.parseArray(Arrays.toString(data), RealCoalPriceBean.class);
                    RealCoalPriceListBean realCoalPriceListBean = new RealCoalPriceListBean();
                    // A single header-row instance is shared by every price item in this response.
                    realCoalPriceListBean.setCoalName("名称");
                    realCoalPriceListBean.setCoalCalorific("发热量");
                    realCoalPriceListBean.setNowPrice("一票价");
                    realCoalPriceListBean.setRiseAndFall("涨跌额");
                    for (int i = 0; i < realCoalPriceBeans.size(); i++) {
                        // Puts the label row at index 0 of each item's detail list, above its data
                        // rows.
                        realCoalPriceBeans.get(i).getDetilList().add(0, realCoalPriceListBean);
                    }
                    list.addAll(realCoalPriceBeans);
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }

                // Runs for both success and error codes, so the spinner stops in either case.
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
                // Transport failures get the same page rollback and spinner handling as a non-"0"
                // code.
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

}
