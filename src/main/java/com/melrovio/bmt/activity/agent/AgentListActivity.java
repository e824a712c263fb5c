/*
 * Shows a paged list of merchants in category 1 near the device location, narrowed by an area
 * chosen in SelectAreaActivity, one sort option and two filter groups whose choices come from the
 * server. main builds the views, then initData starts getConditions and the first getAgentList.
 * Each change of criteria (area, sort, filter submit, pull-to-refresh) sets page to 0 and calls
 * getAgentList. getAgentList builds its query from the shared fields (area ids, sort_position, the
 * two filter positions, page) and either replaces or appends list_result. Load-more raises page
 * instead. Sort and filter parameters are only sent once getConditions has filled conditionsBean
 * and the option lists.
 */
package com.melrovio.bmt.activity.agent;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.comm.SelectAreaActivity;
import com.melrovio.bmt.activity.search.SearchAgentActivity;
import com.melrovio.bmt.adapter.rv.RecommendAgentRVAdapter;
import com.melrovio.bmt.adapter.rv.SearchScreenRVAdapter;
import com.melrovio.bmt.adapter.rv.SearchSortRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.ConditionsBean;
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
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
 * <p>描述：代理商列表</p>
 */
public class AgentListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Clicks on these title-bar views, and on the condition-bar views below, all go to onClick,
     * which dispatches on the view id.
     */
    private RelativeLayout rl_back, rl_right;

    /**
     * ll_dialog_sort and rl_dialog_screen are the sort and filter panels. Opening one through
     * clickSort or clickScreen hides the other, and clickCity hides both.
     */
    private LinearLayout ll_city, ll_sort, ll_screen, ll_dialog_sort;
    private RelativeLayout rl_dialog_screen;
    private TextView tv_city, tv_sort, tv_screen;
    private TextView tv_cancel, tv_submit;

    private RecyclerView rv_result;
    private RecyclerView rv_sort, rv_screen_1, rv_screen_2;
    private TextView tv_screen_1, tv_screen_2;

    private RefreshLayout refreshLayout;

    /**
     * These hold the ids split from the area picker's result. An empty string means no area level,
     * and getAgentList then leaves that parameter out.
     */
    private String provinceId, cityId, districtId;
    /**
     * Pairs the SelectAreaActivity launch in clickCity with the branch in onActivityResult that
     * reads its result.
     */
    public final int REQUEST_CODE = 101;
    private List<MerchantBean> list_result;
    private RecommendAgentRVAdapter adapter_result;
    private List<ConditionsBean.ContentsBean> list_sort;
    private SearchSortRVAdapter adapter_sort;
    /**
     * Index into list_sort of the chosen sort option. Because it starts at 0, the first option
     * returned by getConditions applies until the user picks another.
     */
    private int sort_position = 0;
    private List<ConditionsBean.ContentsBean> list_screen_1;
    private SearchScreenRVAdapter adapter_screen_1;
    /**
     * Updated as soon as an item in the first filter group is tapped, not only on submit. Any
     * later request, such as a refresh, therefore uses the tapped value even if the panel was
     * closed without submitting.
     */
    private int screen_curr_position_1 = 0;
    private List<ConditionsBean.ContentsBean> list_screen_2;
    private SearchScreenRVAdapter adapter_screen_2;
    private int screen_curr_position_2 = 0;
    /**
     * These are set by onRefresh and onLoadMore so that the reply to the request they trigger can
     * stop the matching spinner. Each flag is cleared by the first reply that arrives after it is
     * set, whether or not that reply's data is used.
     */
    private boolean isRefresh, isLoadMore;
    /**
     * Page index sent as "page". It is 0 for a fresh list and is raised by onLoadMore. A failed
     * load-more lowers it again, so the same page is asked for on the next pull.
     */
    private int page = 0;
    /**
     * Stays null until getConditions succeeds. getAgentList checks it before reading any sort or
     * filter key.
     */
    private ConditionsBean conditionsBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_list;
    }

    @Override
    protected void main() {
        // initView must run first, because initData and initListener use the views and adapters it
        // and initData create.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // 标题
        rl_back = findViewById(R.id.rl_back);
        rl_right = findViewById(R.id.rl_right);
        // 条件
        ll_city = findViewById(R.id.ll_city);
        ll_sort = findViewById(R.id.ll_sort);
        ll_screen = findViewById(R.id.ll_screen);
        ll_dialog_sort = findViewById(R.id.ll_dialog_sort);
        rl_dialog_screen = findViewById(R.id.rl_dialog_screen);
        tv_city = findViewById(R.id.tv_city);
        tv_sort = findViewById(R.id.tv_sort);
        tv_screen = findViewById(R.id.tv_screen);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        // 结果列表
        rv_result = findViewById(R.id.rv_result);
        // 筛选
        rv_sort = findViewById(R.id.rv_sort);
        rv_screen_1 = findViewById(R.id.rv_screen_1);
        rv_screen_2 = findViewById(R.id.rv_screen_2);
        tv_screen_1 = findViewById(R.id.tv_screen_1);
        tv_screen_2 = findViewById(R.id.tv_screen_2);
        // 下拉刷新
        refreshLayout = findViewById(R.id.refreshLayout);
        // 设置头部风格样式
        BezierRadarHeader bezierRadarHeader = new BezierRadarHeader(mContext);
        bezierRadarHeader.setEnableHorizontalDrag(true);
        refreshLayout.setRefreshHeader(bezierRadarHeader);
        // 设置底部风格样式
        BallPulseFooter refreshFooter = new BallPulseFooter(mContext);
        refreshFooter.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(refreshFooter);
        // 设置主题颜色
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        rl_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        ll_sort.setOnClickListener(this);
        ll_screen.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        // 实例对象
        list_result = new ArrayList<>();
        list_sort = new ArrayList<>();
        list_screen_1 = new ArrayList<>();
        list_screen_2 = new ArrayList<>();

        adapter_result = new RecommendAgentRVAdapter(mContext, list_result);
        adapter_sort = new SearchSortRVAdapter(mContext, list_sort);
        adapter_screen_1 = new SearchScreenRVAdapter(mContext, list_screen_1);
        adapter_screen_2 = new SearchScreenRVAdapter(mContext, list_screen_2);

        rv_result.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider_result = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv_result.addItemDecoration(divider_result);
        // Nested scrolling is turned off for every list so that the enclosing refresh layout
        // handles the scroll gestures.
        rv_result.setNestedScrollingEnabled(false);
        rv_result.setAdapter(adapter_result);

        rv_sort.setLayoutManager(new LinearLayoutManager(mContext));
        // Both filter groups lay out their options in four vertical columns, with transparent 10dp
        // gaps from divider_1 and divider_2.
        StaggeredGridLayoutManager layoutManager_1 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_screen_1.setLayoutManager(layoutManager_1);
        StaggeredGridLayoutManager layoutManager_2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_screen_2.setLayoutManager(layoutManager_2);

        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        GridItemDecoration divider_1 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setVerticalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        GridItemDecoration divider_2 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setVerticalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv_sort.addItemDecoration(divider);
        rv_screen_1.addItemDecoration(divider_1);
        rv_screen_2.addItemDecoration(divider_2);
        rv_sort.setNestedScrollingEnabled(false);
        rv_screen_1.setNestedScrollingEnabled(false);
        rv_screen_2.setNestedScrollingEnabled(false);
        rv_sort.setAdapter(adapter_sort);
        rv_screen_1.setAdapter(adapter_screen_1);
        rv_screen_2.setAdapter(adapter_screen_2);

        // 获取搜索条件
        getConditions();
        // 获取附近代理商列表
        getAgentList();
    }

    private void initListener() {
        adapter_sort.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 防止快速点击
                if (!Utils.isFastClick()) {
                    return;
                }
                // Picking a sort option closes the panel, records the choice and reloads from page
                // 0, so results appear in the new order from the top.
                ll_dialog_sort.setVisibility(View.GONE);
                tv_sort.setText(list_sort.get(position).getName());
                sort_position = position;
                page = 0;
                getAgentList();
                tv_sort.setTextColor(getResources().getColor(R.color.theme));
            }
        });

        adapter_screen_1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 防止快速点击
                if (!Utils.isFastClick()) {
                    return;
                }
                screen_curr_position_1 = position;
                // Only moves the check mark. The list is not reloaded until clickScreenSubmit or
                // another criteria change.
                adapter_screen_1.setItemChecked(position);
            }
        });

        adapter_screen_2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 防止快速点击
                if (!Utils.isFastClick()) {
                    return;
                }
                screen_curr_position_2 = position;
                adapter_screen_2.setItemChecked(position);
            }
        });

        adapter_result.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 防止快速点击
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, AgentDetailsActivity.class);
                // The detail screen receives the merchant's id under the "agent_id" extra.
                intent.putExtra("agent_id", list_result.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 防止快速点击
        if (!Utils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_back:
                // 返回
                finish();
                break;

            case R.id.rl_right: {
                // 搜索代理商
                Intent intent = new Intent(mContext, SearchAgentActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.ll_city:
                // 查询城市
                clickCity();
                break;

            case R.id.ll_sort:
                // 排序
                clickSort();
                break;

            case R.id.ll_screen:
                // 查询条件
                clickScreen();
                break;

            case R.id.tv_cancel:
                clickScreenCancel();
                break;

            case R.id.tv_submit:
                clickScreenSubmit();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // A refresh restarts at page 0. The reply for page 0 clears list_result before adding
        // rows, so the list is replaced rather than extended.
        page = 0;
        isRefresh = true;
        getAgentList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // page is raised before the request is sent, so the reply's requestPage equals the new
        // value. A failure then finds page == requestPage and steps it back.
        page++;
        getAgentList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE:
                // 城市
                if (resultCode == RESULT_OK) {
                    // The "area" extra is a comma-separated list: a display name, then province,
                    // city and district ids. For example, "Name,11,1101" sets the label to "Name",
                    // provinceId to "11", cityId to "1101" and districtId to "", so no districtId
                    // is sent.
                    String[] areas = data.getStringExtra("area").split(",");
                    tv_city.setText(areas[0]);
                    if (areas.length > 1) {
                        provinceId = areas[1];
                    } else {
                        provinceId = "";
                    }
                    if (areas.length > 2) {
                        cityId = areas[2];
                    } else {
                        cityId = "";
                    }
                    if (areas.length > 3) {
                        districtId = areas[3];
                    } else {
                        districtId = "";
                    }
                    page = 0;
                    getAgentList();
                } else {
                    // When the picker returns without RESULT_OK, the label goes back to the fixed
                    // nationwide text and all area ids are cleared, so the reload covers every
                    // area.
                    tv_city.setText("全国");
                    provinceId = "";
                    cityId = "";
                    districtId = "";
                    page = 0;
                    getAgentList();
                }
                break;
        }
    }

    /**
     * 查询城市代理商
     */
    private void clickCity() {
        ll_dialog_sort.setVisibility(View.GONE);
        rl_dialog_screen.setVisibility(View.GONE);
        tv_city.setTextColor(getResources().getColor(R.color.theme));
        tv_sort.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_screen.setTextColor(getResources().getColor(R.color.theme_black1));
        Intent intent = new Intent(mContext, SelectAreaActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 代理商排序
     */
    private void clickSort() {
        // Tapping the sort tab while its panel is open closes it. Either way the sort tab is
        // highlighted and the filter panel is hidden.
        if (ll_dialog_sort.getVisibility() == View.VISIBLE) {
            ll_dialog_sort.setVisibility(View.GONE);
        } else {
            ll_dialog_sort.setVisibility(View.VISIBLE);
        }
        rl_dialog_screen.setVisibility(View.GONE);
        tv_city.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_sort.setTextColor(getResources().getColor(R.color.theme));
        tv_screen.setTextColor(getResources().getColor(R.color.theme_black1));
    }

    /**
     * 查询代理商筛选
     */
    private void clickScreen() {
        // Re-applies the stored positions to the check marks before showing the panel, so it opens
        // with the current selections marked.
        adapter_screen_1.setItemChecked(screen_curr_position_1);
        adapter_screen_2.setItemChecked(screen_curr_position_2);
        if (rl_dialog_screen.getVisibility() == View.VISIBLE) {
            rl_dialog_screen.setVisibility(View.GONE);
        } else {
            rl_dialog_screen.setVisibility(View.VISIBLE);
        }
        ll_dialog_sort.setVisibility(View.GONE);
        tv_city.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_sort.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_screen.setTextColor(getResources().getColor(R.color.theme));
    }

    /**
     * 取消筛选
     */
    private void clickScreenCancel() {
        // Resets both groups to their first option but leaves the panel open and does not reload.
        // The reset only reaches the list on submit or another request.
        screen_curr_position_1 = 0;
        screen_curr_position_2 = 0;
        adapter_screen_1.setItemChecked(screen_curr_position_1);
        adapter_screen_2.setItemChecked(screen_curr_position_2);
    }

    /**
     * 确认筛选
     */
    private void clickScreenSubmit() {
        ll_dialog_sort.setVisibility(View.GONE);
        rl_dialog_screen.setVisibility(View.GONE);
        // Submitting restarts at page 0, so the reply replaces the list with results for the
        // current filter positions.
        page = 0;
        getAgentList();
    }

    /**
     * 查询代理商列表
     */
    private void getAgentList() {
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();
        Map<String, String> params = new HashMap<>();
        // Every request asks for category 1 with 10 rows per page. The location and area
        // parameters are only added when they are non-empty.
        params.put("merchantCategoryId", "1");
        params.put("page", page + "");
        params.put("size", "10");
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latY", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("lngX", longitude);
        }
        if (!TextUtils.isEmpty(provinceId)) {
            params.put("provinceId", provinceId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(districtId)) {
            params.put("districtId", districtId);
        }
        if (conditionsBean != null) {
            // 排序条件
            if (list_sort.size() > 0) {
                String sort_key_1 = conditionsBean.getSortConditions().getKey();
                String sort_value_1 = list_sort.get(sort_position).getValue();
                if (!TextUtils.isEmpty(sort_value_1)) {
                    params.put(sort_key_1, sort_value_1);
                }
            }
            // 筛选项目1
            if (list_screen_1.size() > 0) {
                // The first and second entries of getScreenConditions map to filter groups 1 and
                // 2, matching the order in which getConditions filled list_screen_1 and
                // list_screen_2.
                String screen_key_1 = conditionsBean.getScreenConditions().get(0).getKey();
                String screen_value_1 = list_screen_1.get(screen_curr_position_1).getValue();
                if (!TextUtils.isEmpty(screen_value_1)) {
                    params.put(screen_key_1, screen_value_1);
                }
            }
            // 筛选项目2
            if (list_screen_2.size() > 0) {
                String screen_key_2 = conditionsBean.getScreenConditions().get(1).getKey();
                String screen_value_2 = list_screen_2.get(screen_curr_position_2).getValue();
                if (!TextUtils.isEmpty(screen_value_2)) {
                    params.put(screen_key_2, screen_value_2);
                }
            }
        }
        // Captures the page this request is for, so the callbacks can compare it with page as it
        // stands when the reply arrives.
        final int requestPage = page;
        MerchantSubscribe.getMerchantList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // A reply for a later page than the current one belongs to a load-more that a
                // refresh, sort, area or filter has since restarted, and is dropped.
                if ("0".equals(code) && requestPage <= page) {
                    if (requestPage == 0) {
                        list_result.clear();
                    }
                    // data holds the JSON text of each merchant. Arrays.toString joins them into
                    // one array string for JSON.parseArray.
                    list_result.addAll(JSON.parseArray(Arrays.toString(data), MerchantBean.class));
                    adapter_result.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    // A non-"0" code for the newest load-more is treated like a failure: page goes
                    // back one so the next pull asks for the same page again.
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

            @Override
            public void onFault(String errorMsg) {
                // Only the newest load-more steps page back. A failed page-0 request or an
                // outdated request leaves it unchanged.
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

    /**
     * 获取搜索条件
     */
    private void getConditions() {
        // Reads one JSON object from data[0]. Its sort contents fill list_sort, and the first two
        // screen conditions fill the two filter groups and give their titles.
        SystemSubscribe.getConditions("2", new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    conditionsBean = JSON.toJavaObject(obj, ConditionsBean.class);
                    list_sort.addAll(conditionsBean.getSortConditions().getContents());
                    list_screen_1.addAll(conditionsBean.getScreenConditions().get(0).getContents());
                    list_screen_2.addAll(conditionsBean.getScreenConditions().get(1).getContents());
                    adapter_sort.notifyDataSetChanged();
                    adapter_screen_1.notifyDataSetChanged();
                    adapter_screen_2.notifyDataSetChanged();
                    tv_screen_1.setText(conditionsBean.getScreenConditions().get(0).getTitle());
                    tv_screen_2.setText(conditionsBean.getScreenConditions().get(1).getTitle());
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

}
