/*
 * Shows the companies the user follows, ten per page, with pull-to-refresh and load-more. Every
 * load goes through getFollowList, which sends the current page, the stored location and merchant
 * category "2". A successful reply for page 0 replaces the list, and a reply for any later page is
 * appended to it. Resume and refresh set the shared page field to 0, load-more moves it forward,
 * and a failed load of a later page moves it back. isRefresh and isLoadMore record which spinners
 * to stop when a reply arrives, and tapping a row opens that company's detail screen.
 */
package com.melrovio.bmt.fragment.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.company.CompanyDetailsActivity;
import com.melrovio.bmt.adapter.rv.RecommendCompanyRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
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
 * 公司关注列表
 */
public class FollowCompanyFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = FollowCompanyFragment.class.getName();
    private View view;
    private Context mContext;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private RefreshLayout refreshLayout;
    private List<MerchantBean> list;
    private RecommendCompanyRVAdapter adapter;
    /**
     * Zero-based page index. A successful response to a request sent while it was 0 replaces the
     * list instead of appending to it.
     */
    private int page = 0;
    /**
     * Not tied to a single request: the first reply to arrive, success or fault, stops each
     * spinner whose flag is set and clears that flag.
     */
    private boolean isRefresh, isLoadMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_stream, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        initData();
        // initView must run first because initData uses the views it finds, and initListener
        // attaches to the adapter that initData creates.
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Goes back to page 0 so the resume request replaces the list instead of appending to it.
        page = 0;
        getFollowList();

    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        // The refresh layout calls this fragment for both gestures, and those handlers set the
        // flags that decide which spinner the reply stops.
        refreshLayout.setOnLoadMoreListener(this);

    }

    private void initData() {
        tv_empty.setText("暂无数据");
        list = new ArrayList<>();
        // The adapter shares this list object, so loads must change it in place; a new list
        // assigned to the field would not reach the adapter.
        adapter = new RecommendCompanyRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView.ItemDecoration rvItemDecoration = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(rvItemDecoration);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) return;
                Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                // The tapped item's id goes to the detail screen under "company_id".
                intent.putExtra("company_id", list.get(position).getId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) return;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // With page at 0 the reply replaces the list, so rows from earlier load-mores are dropped.
        page = 0;
        isRefresh = true;
        getFollowList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Advanced before sending so the request asks for the next page; the callback moves it
        // back if that load fails.
        page++;
        getFollowList();
    }

    private void getFollowList() {
        // Records which page this request asked for, since page can change through refresh, resume
        // or another load-more before the reply comes back.
        final int requestPage = page;

        String longitude = CommonAppConfig.getInstance().getLongitude(); //经度
        String latitude = CommonAppConfig.getInstance().getLatitude();//纬度

        Map<String, String> params = new HashMap<>();
        // Zero-based page with a fixed size of 10; latitude is sent as latY and longitude as lngX.
        params.put("page", "" + page);
        params.put("size", "" + 10);
        params.put("latY", latitude);
        params.put("lngX", longitude);
        // "2" selects the company category; the agent list sends "1" through the same call.
        params.put("merchantCategoryId", "2");

        UserSubscribe.getFollowList(params, new OnSub(new OnCallBack() {

            @Override
            public void onSuccess(String code, String msg, String[] info) {

                if ("0".equals(code)) {
                    // Clears only for a page 0 request and otherwise appends: 10 rows plus a page
                    // 1 reply of 10 gives 20, while a refresh reply of 4 rows gives 4.
                    if (requestPage == 0) list.clear();
                    list.addAll(JSON.parseArray(Arrays.toString(info), MerchantBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                // Runs for every reply that reaches onSuccess, so a failed code still updates the
                // empty view.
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
                // The same rollback as for a non-zero code; a fault leaves the rows and the empty
                // view unchanged.
                if (requestPage > 0 && page == requestPage) page--;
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
