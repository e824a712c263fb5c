/*
 * Shows two merchant lists for category "1", with the stored coordinates sent when present: level
 * "1" in a two-column staggered grid and level "2" in a vertical list. Each request asks for page
 * 0 with size 6. Both levels are requested on every resume and on every pull-to-refresh through
 * getMerchantList. Its callback refills the list for that level in place and notifies the matching
 * adapter. Tapping an item opens AgentDetailsActivity with that item's id, and the all-agents link
 * opens AgentListActivity. onActivityCreated finds the views, then builds the adapters, then
 * attaches the item listeners, since each step needs what the one before it made.
 */
package com.melrovio.bmt.fragment.coal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.agent.AgentListActivity;
import com.melrovio.bmt.adapter.rv.GoodAgentRVAdapter;
import com.melrovio.bmt.adapter.rv.RecommendAgentRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参与交易拍档 --》Fragment
 */
public class TradeAgentFragment extends Fragment implements View.OnClickListener, OnRefreshListener {

    private static final String TAG = TradeAgentFragment.class.getName();
    private Context mContext;
    private View view;
    private TextView tv_all_agent;
    private RecyclerView rv_agent_good;
    private RecyclerView rv_agent_recommend;
    private GoodAgentRVAdapter adapter_good;
    /**
     * The same list objects are handed to the adapters in initData. They are cleared and refilled,
     * never replaced, and the item clicks read from them by position.
     */
    private List<MerchantBean> list_good;
    private RecommendAgentRVAdapter adapter_recommend;
    private List<MerchantBean> list_recommend;
    private RefreshLayout refreshLayout;
    /**
     * Set only by a pull-to-refresh and shared by the two requests that follow. The first callback
     * to return, success or fault, ends the refresh animation and clears the flag, so the second
     * callback finds it false.
     */
    private boolean isRefresh;
    private boolean isLoadMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trade_agent, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        initData();
        initListener();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both levels are fetched again on each resume, so coming back from a details or list
        // screen reloads both lists.
        getMerchantList("1");
        getMerchantList("2");
    }

    /**
     * 找到对应的控件
     */
    private void initView() {
        tv_all_agent = view.findViewById(R.id.tv_all_agent);
        rv_agent_good = view.findViewById(R.id.rv_agent_good);
        rv_agent_recommend = view.findViewById(R.id.rv_agent_recommend);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(this);//刷新监听器
        tv_all_agent.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        list_good = new ArrayList<>();
        list_recommend = new ArrayList<>();
        adapter_good = new GoodAgentRVAdapter(mContext, list_good);
        adapter_recommend = new RecommendAgentRVAdapter(mContext, list_recommend);
        // Level "1" items go in two vertical columns; level "2" items go in a single vertical
        // list.
        StaggeredGridLayoutManager layoutManager_1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_agent_good.setLayoutManager(layoutManager_1);
        rv_agent_recommend.setLayoutManager(new LinearLayoutManager(mContext));
        // divider_1 is a transparent spacer that is also drawn after the last row; divider_2 draws
        // a 1dp gray7 line between rows but not after the last one.
        GridItemDecoration divider_1 = new GridItemDecoration.Builder(mContext)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true).build();
        GridItemDecoration divider_2 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false).build();
        rv_agent_good.addItemDecoration(divider_1);
        rv_agent_recommend.addItemDecoration(divider_2);
        rv_agent_good.setNestedScrollingEnabled(false);
        rv_agent_recommend.setNestedScrollingEnabled(false);
        rv_agent_good.setAdapter(adapter_good);
        rv_agent_recommend.setAdapter(adapter_recommend);
    }

    public void initListener() {
        // Needs adapter_good and adapter_recommend from initData, which is why initListener runs
        // after it.
        adapter_good.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap goes through only when Utils.isFastClick() returns true.
                if (!Utils.isFastClick()) return;
                Intent intent = new Intent(mContext, AgentDetailsActivity.class);
                // The position comes from the adapter built on list_good, so the id sent is that
                // of the tapped card.
                intent.putExtra("agent_id", list_good.get(position).getId());
                startActivity(intent);
            }
        });
        adapter_recommend.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) return;
                Intent intent = new Intent(mContext, AgentDetailsActivity.class);
                intent.putExtra("agent_id", list_recommend.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) return;
        if (v.getId() == R.id.tv_all_agent) {
            Intent intent = new Intent(mContext, AgentListActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 数据刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Set before the two requests so that whichever callback comes back first can stop the
        // refresh header.
        isRefresh = true;
        getMerchantList("1");
        getMerchantList("2");
    }

    /**
     * 推荐代理列表 levels: 1好货 2 推荐
     *
     * @param level
     */
    private void getMerchantList(String level) {
        // Coordinates are read from CommonAppConfig on every call; when a value is empty, latY or
        // lngX is left out of the request.
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();
        Map<String, String> params = new HashMap<>();
        params.put("level", level);
        params.put("merchantCategoryId", "1");
        // Always page 0 with size 6, so each load asks for the first six merchants, and a refresh
        // replaces the list rather than appending to it.
        params.put("page", "0");
        params.put("size", "6");
        if (!TextUtils.isEmpty(level)) {
            params.put("level", level);
        }
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latY", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("lngX", longitude);
        }
        MerchantSubscribe.getMerchantList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // The level captured by this callback decides which list and adapter the
                    // response fills; any level other than "1" or "2" is dropped.
                    if ("1".equals(level)) {
                        list_good.clear();
                        // Arrays.toString wraps the strings in brackets and joins them with ", ".
                        // When each element is one JSON object, this makes a JSON array: two
                        // elements {"id":1} and {"id":2} become [{"id":1}, {"id":2}], which
                        // parseArray turns into two MerchantBeans.
                        list_good.addAll(JSON.parseArray(Arrays.toString(data), MerchantBean.class));
                        adapter_good.notifyDataSetChanged();
                    } else if ("2".equals(level)) {
                        list_recommend.clear();
                        list_recommend.addAll(JSON.parseArray(Arrays.toString(data), MerchantBean.class));
                        adapter_recommend.notifyDataSetChanged();
                    }
                }
                // Runs whatever the code was, so a reply other than "0" leaves both lists as they
                // were but still stops the refresh header.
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
                // A fault shows nothing to the user and keeps the current lists; it only ends a
                // running refresh.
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
