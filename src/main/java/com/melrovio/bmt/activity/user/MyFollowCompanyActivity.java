/*
 * Shows a paged list of followed merchants, fetched ten at a time with the stored longitude and
 * latitude, with pull-to-refresh and pull-up loading. initView wires the refresh layout, initData
 * builds the list and requests the first page, and onRefresh and onLoadMore change the shared page
 * counter before calling getFollowList. The request callbacks replace or append rows, roll back
 * the page number of a failed load and close whichever spinner flag is set. Tapping a row hands
 * that merchant's id, name and image back to the caller as an activity result and closes the
 * screen.
 */
package com.melrovio.bmt.activity.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.RecommendAgentRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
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
 * Description: 我的关注 厂商
 */
public class MyFollowCompanyActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout rl_back;
    private RecyclerView rv;
    private RefreshLayout refreshLayout;

    /**
     * Zero-based page sent to the server; a refresh resets it to 0 and each load-more adds 1
     * before its request.
     */
    private int page = 0;
    /**
     * Set while a pull-down is running so the next response knows to close the refresh header;
     * cleared once it is closed.
     */
    private boolean isRefresh;
    /**
     * Same role for the load-more footer. Every response checks both flags, so if both are set the
     * first response to arrive closes both spinners.
     */
    private boolean isLoadMore;

    private RecommendAgentRVAdapter adapter;
    /**
     * Backing rows for the adapter; this same instance is passed to it, so changes here appear
     * after notifyDataSetChanged.
     */
    private List<MerchantBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_follow_company;
    }

    @Override
    protected void main() {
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
        //下拉刷新 默认为true
        refreshLayout.setEnableRefresh(true);
        //上拉加载 默认为true
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        rl_back.setOnClickListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new RecommendAgentRVAdapter(mContext, list);

        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(true)//显示最后一行分割线
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

        // Requests page 0, whose response clears the list before filling it.
        getFollowList();
    }

    private void initListener(){

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(!Utils.isFastClick()){
                    return;
                }
                // position indexes list, the rows the adapter shows, so the tapped merchant is
                // read straight from it.
                MerchantBean merchantBean = list.get(position);
                String id = merchantBean.getId();
                String doorImg = merchantBean.getDoorImg();
                String name = merchantBean.getName();

                Intent intent = new Intent();
                intent.putExtra("merchant_img", doorImg);
                intent.putExtra("merchant_name", name);
                intent.putExtra("merchant_id", id);
                // The choice goes back to the starting activity as RESULT_OK with these three
                // extras; only a caller that started this screen for a result receives them.
                setResult(RESULT_OK, intent);
                finish();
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
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Back to the first page, whose response clears the old rows before adding the new ones.
        page = 0;
        isRefresh = true;
        getFollowList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Advanced before the request; if that page fails, the callbacks step it back so the next
        // pull asks for the same page again.
        page++;
        getFollowList();
    }

    /**
     *  @describe: 关注 列表
     */
    private void getFollowList(){
        // Captured so the callbacks act on the page this request asked for, even if page has
        // changed by the time the answer arrives.
        final int requestPage = page;
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "10");
        params.put("latY", latitude);
        params.put("lngX", longitude);
        params.put("merchantCategoryId", "2");

        UserSubscribe.getFollowList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {

                    if (requestPage == 0) {
                        list.clear();
                    }

                    // data holds one JSON text per item; Arrays.toString joins them as "[a, b]",
                    // which parses as a JSON array, so two item texts become two MerchantBeans
                    // appended after the existing rows.
                    list.addAll(JSON.parseArray(Arrays.toString(data), MerchantBean.class));

                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }

                // Closes only a spinner this screen marked as running.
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
                // On failure the current list is kept, a failed load-more page is stepped back
                // unless a refresh has since reset page, and the running spinner is closed.
                if (requestPage > 0 && page == requestPage) {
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
}
