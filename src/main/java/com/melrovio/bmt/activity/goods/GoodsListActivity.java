/*
 * Shows a paged list of coal goods that the user can narrow by area, by one sort option and by six
 * screen groups. A conditions request made at startup fills the sort list and six option lists in
 * place, and the chosen index into each list is kept in a position field. getCoalGoodsList turns
 * the page, location, area ids and each chosen option's key and value into request parameters.
 * Every path that changes a filter resets page to 0 before it calls getCoalGoodsList. Load-more
 * increments page; replies for pages that a restart has overtaken are dropped, and a failed
 * load-more rolls page back.
 */
package com.melrovio.bmt.activity.goods;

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
import com.melrovio.bmt.activity.search.SearchGoodsActivity;
import com.melrovio.bmt.adapter.rv.RecommendGoodsRVAdapter;
import com.melrovio.bmt.adapter.rv.SearchScreenRVAdapter;
import com.melrovio.bmt.adapter.rv.SearchSortRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CoalGoodsBean;
import com.melrovio.bmt.bean.ConditionsBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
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
 * 煤炭搜索结果页面
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout rl_back;
    private RelativeLayout rl_right;
    private LinearLayout ll_city;
    private LinearLayout ll_sort;
    private LinearLayout ll_screen;
    /**
     * Sort panel. clickSort toggles it; the city and screen tabs, a sort choice and a screen
     * submit hide it.
     */
    private LinearLayout ll_dialog_sort;
    /**
     * Screen panel holding the six option grids. clickScreen toggles it, the city tab, sort tab
     * and submit close it, and cancel leaves it open.
     */
    private RelativeLayout rl_dialog_screen;
    private TextView tv_city;
    private TextView tv_sort;
    private TextView tv_screen;
    private TextView tv_cancel;
    private TextView tv_submit;
    private RecyclerView rv_result;
    private RecyclerView rv_sort;
    private RecyclerView rv_screen_1;
    private RecyclerView rv_screen_2;
    private RecyclerView rv_screen_3;
    private RecyclerView rv_screen_4;
    private RecyclerView rv_screen_5;
    private RecyclerView rv_screen_6;
    /**
     * Headings for the six grids, set from each screen condition's title once the conditions
     * arrive.
     */
    private TextView tv_screen_1;
    private TextView tv_screen_2;
    private TextView tv_screen_3;
    private TextView tv_screen_4;
    private TextView tv_screen_5;
    private TextView tv_screen_6;
    private RefreshLayout refreshLayout;

    /**
     * Goods shown in rv_result. The list is cleared only when a page-0 reply succeeds; replies for
     * later pages are appended.
     */
    private List<CoalGoodsBean> list_result;
    /**
     * Option lists filled once from the conditions reply. The sort list matches the sort
     * condition, and screen lists 1 to 6 match screen conditions 0 to 5 by index.
     */
    private List<ConditionsBean.ContentsBean> list_sort;
    private List<ConditionsBean.ContentsBean> list_screen_1;
    private List<ConditionsBean.ContentsBean> list_screen_2;
    private List<ConditionsBean.ContentsBean> list_screen_3;
    private List<ConditionsBean.ContentsBean> list_screen_4;
    private List<ConditionsBean.ContentsBean> list_screen_5;
    private List<ConditionsBean.ContentsBean> list_screen_6;
    private RecommendGoodsRVAdapter adapter_result;
    private SearchSortRVAdapter adapter_sort;
    private SearchScreenRVAdapter adapter_screen_1;
    private SearchScreenRVAdapter adapter_screen_2;
    private SearchScreenRVAdapter adapter_screen_3;
    private SearchScreenRVAdapter adapter_screen_4;
    private SearchScreenRVAdapter adapter_screen_5;
    private SearchScreenRVAdapter adapter_screen_6;

    /**
     * Area ids taken from the area selection result. When an id is null or empty it is left out of
     * the request, so an empty set of ids gives a nationwide list.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * Set by the pull gestures so the reply handler knows which spinner to finish; each flag is
     * cleared once its spinner is finished.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Request code for SelectAreaActivity; onActivityResult reacts only to this code.
     */
    public final int REQUEST_CODE = 101;

    /**
     * Index into list_sort of the chosen sort. It stays 0, the first option, until the user picks
     * another.
     */
    private int sort_position = 0;
    /**
     * Index of the chosen option in list_screen_1 to list_screen_6. It is set as soon as an item
     * is tapped, so any later request already uses it, including a refresh made without submit.
     * Cancel resets all six to 0.
     */
    private int screen_curr_position_1 = 0;
    private int screen_curr_position_2 = 0;
    private int screen_curr_position_3 = 0;
    private int screen_curr_position_4 = 0;
    private int screen_curr_position_5 = 0;
    private int screen_curr_position_6 = 0;
    /**
     * Zero-based page index, sent with a size of 10. Each reply handler also compares it with the
     * page that reply requested, to spot stale replies.
     */
    private int page = 0;

    /**
     * Parsed conditions. It is null until getConditions succeeds, and while it is null list
     * requests carry no sort or screen parameters.
     */
    private ConditionsBean conditionsBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected void main() {
        // Views must be bound before initData sets adapters on them, and the adapters must exist
        // before initListener attaches handlers to them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
        ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
        ll_dialog_sort = (LinearLayout) findViewById(R.id.ll_dialog_sort);
        rl_dialog_screen = (RelativeLayout) findViewById(R.id.rl_dialog_screen);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_screen = (TextView) findViewById(R.id.tv_screen);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        rv_result = (RecyclerView) findViewById(R.id.rv_result);
        rv_sort = (RecyclerView) findViewById(R.id.rv_sort);
        rv_screen_1 = (RecyclerView) findViewById(R.id.rv_screen_1);
        rv_screen_2 = (RecyclerView) findViewById(R.id.rv_screen_2);
        rv_screen_3 = (RecyclerView) findViewById(R.id.rv_screen_3);
        rv_screen_4 = (RecyclerView) findViewById(R.id.rv_screen_4);
        rv_screen_5 = (RecyclerView) findViewById(R.id.rv_screen_5);
        rv_screen_6 = (RecyclerView) findViewById(R.id.rv_screen_6);
        tv_screen_1 = (TextView) findViewById(R.id.tv_screen_1);
        tv_screen_2 = (TextView) findViewById(R.id.tv_screen_2);
        tv_screen_3 = (TextView) findViewById(R.id.tv_screen_3);
        tv_screen_4 = (TextView) findViewById(R.id.tv_screen_4);
        tv_screen_5 = (TextView) findViewById(R.id.tv_screen_5);
        tv_screen_6 = (TextView) findViewById(R.id.tv_screen_6);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        //设置 头部、底部样式
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能

        refreshLayout.setOnRefreshListener(this);//刷新监听
        refreshLayout.setOnLoadMoreListener(this);//加载更多

        // All these clicks go through onClick, which dispatches by view id.
        rl_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        ll_sort.setOnClickListener(this);
        ll_screen.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        // These list objects are never reassigned. Later responses fill them in place and then
        // notify their adapters.
        list_result = new ArrayList<>();
        list_sort = new ArrayList<>();
        list_screen_1 = new ArrayList<>();
        list_screen_2 = new ArrayList<>();
        list_screen_3 = new ArrayList<>();
        list_screen_4 = new ArrayList<>();
        list_screen_5 = new ArrayList<>();
        list_screen_6 = new ArrayList<>();

        adapter_sort = new SearchSortRVAdapter(mContext, list_sort);
        adapter_screen_1 = new SearchScreenRVAdapter(mContext, list_screen_1);
        adapter_screen_2 = new SearchScreenRVAdapter(mContext, list_screen_2);
        adapter_screen_3 = new SearchScreenRVAdapter(mContext, list_screen_3);
        adapter_screen_4 = new SearchScreenRVAdapter(mContext, list_screen_4);
        adapter_screen_5 = new SearchScreenRVAdapter(mContext, list_screen_5);
        adapter_screen_6 = new SearchScreenRVAdapter(mContext, list_screen_6);

        adapter_result = new RecommendGoodsRVAdapter(mContext, list_result);

        // Results show in one column, separated by a 1dp gray line that is not drawn after the
        // last item.
        rv_result.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider_result = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv_result.addItemDecoration(divider_result);
        rv_result.setNestedScrollingEnabled(false);
        rv_result.setAdapter(adapter_result);

        rv_sort.setLayoutManager(new LinearLayoutManager(mContext));
        // Each screen grid lays out its options in four columns, and each RecyclerView gets its
        // own manager instance.
        StaggeredGridLayoutManager layoutManager_1 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_screen_1.setLayoutManager(layoutManager_1);
        StaggeredGridLayoutManager layoutManager_2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_screen_2.setLayoutManager(layoutManager_2);
        StaggeredGridLayoutManager layoutManager_3 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_screen_3.setLayoutManager(layoutManager_3);
        StaggeredGridLayoutManager layoutManager_4 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_screen_4.setLayoutManager(layoutManager_4);
        StaggeredGridLayoutManager layoutManager_5 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_screen_5.setLayoutManager(layoutManager_5);
        StaggeredGridLayoutManager layoutManager_6 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_screen_6.setLayoutManager(layoutManager_6);

        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();

        // Transparent 10dp spacing between grid cells in both directions, with a separate
        // decoration for each grid.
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

        GridItemDecoration divider_3 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setVerticalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();

        GridItemDecoration divider_4 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setVerticalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();

        GridItemDecoration divider_5 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setVerticalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();

        GridItemDecoration divider_6 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setVerticalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();

        rv_sort.addItemDecoration(divider);
        rv_screen_1.addItemDecoration(divider_1);
        rv_screen_2.addItemDecoration(divider_2);
        rv_screen_3.addItemDecoration(divider_3);
        rv_screen_4.addItemDecoration(divider_4);
        rv_screen_5.addItemDecoration(divider_5);
        rv_screen_6.addItemDecoration(divider_6);

        rv_sort.setNestedScrollingEnabled(false);
        rv_screen_1.setNestedScrollingEnabled(false);
        rv_screen_2.setNestedScrollingEnabled(false);
        rv_screen_3.setNestedScrollingEnabled(false);
        rv_screen_4.setNestedScrollingEnabled(false);
        rv_screen_5.setNestedScrollingEnabled(false);
        rv_screen_6.setNestedScrollingEnabled(false);

        rv_sort.setAdapter(adapter_sort);
        rv_screen_1.setAdapter(adapter_screen_1);
        rv_screen_2.setAdapter(adapter_screen_2);
        rv_screen_3.setAdapter(adapter_screen_3);
        rv_screen_4.setAdapter(adapter_screen_4);
        rv_screen_5.setAdapter(adapter_screen_5);
        rv_screen_6.setAdapter(adapter_screen_6);

        // The two requests are not ordered. The first list page may be requested before
        // conditionsBean is set, and it then goes without sort or screen parameters.
        getConditions();
        getCoalGoodsList();
    }

    private void initListener() {
        // Choosing a sort closes the panel, shows the option's name on the tab and reloads from
        // page 0 at once. The screen grids, by contrast, wait for submit.
        adapter_sort.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap is ignored when Utils.isFastClick() returns false; every click handler in
                // this class uses the same guard.
                if (!Utils.isFastClick()) {
                    return;
                }
                ll_dialog_sort.setVisibility(View.GONE);
                tv_sort.setText(list_sort.get(position).getName());
                sort_position = position;
                page = 0;
                getCoalGoodsList();
                tv_sort.setTextColor(getResources().getColor(R.color.theme));
            }
        });

        // A screen tap only records the index and moves the check mark; no request is sent until
        // submit.
        adapter_screen_1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                screen_curr_position_1 = position;
                adapter_screen_1.setItemChecked(position);
            }
        });

        adapter_screen_2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                screen_curr_position_2 = position;
                adapter_screen_2.setItemChecked(position);
            }
        });

        adapter_screen_3.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                screen_curr_position_3 = position;
                adapter_screen_3.setItemChecked(position);
            }
        });

        adapter_screen_4.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                screen_curr_position_4 = position;
                adapter_screen_4.setItemChecked(position);
            }
        });

        adapter_screen_5.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                screen_curr_position_5 = position;
                adapter_screen_5.setItemChecked(position);
            }
        });

        adapter_screen_6.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                screen_curr_position_6 = position;
                adapter_screen_6.setItemChecked(position);
            }
        });

        adapter_result.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                // Details open with the item's merchant coal id passed as goods_id and its coal id
                // passed as coal_id.
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", list_result.get(position).getMerchantCoalId());
                intent.putExtra("coal_id", list_result.get(position).getCoalId());
                startActivity(intent);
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
            case R.id.rl_right:
                // Opens the goods search page on top of this one without finishing it.
                Intent intent = new Intent(mContext, SearchGoodsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_city:
                clickCity();
                break;
            case R.id.ll_sort:
                clickSort();
                break;
            case R.id.ll_screen:
                clickScreen();
                break;
            case R.id.tv_cancel:
                clickScreenCancel();
                break;
            case R.id.tv_submit:
                clickScreenSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // A refresh always restarts at page 0, so the success handler clears the list before
        // adding the reply.
        page = 0;
        isRefresh = true;
        getCoalGoodsList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request. If the request fails while page still equals the
        // requested page, the handler steps it back, so the next load-more asks for the same page
        // again.
        isLoadMore = true;
        page += 1;
        getCoalGoodsList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The area extra is a comma-separated string: the display name, then the province,
                // city and district ids. Missing trailing parts become empty; for example
                // "Name,11,1101" gives provinceId 11, cityId 1101 and an empty districtId.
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
                // An area change restarts paging, so the list is replaced rather than appended.
                page = 0;
                getCoalGoodsList();
            } else {
                tv_city.setText("全国");
                provinceId = "";
                cityId = "";
                districtId = "";
                page = 0;
                getCoalGoodsList();
            }
        }
    }

    /**
     * Closes both panels, highlights only the city tab and opens area selection. The list reloads
     * in onActivityResult, nationwide when the result is not RESULT_OK.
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

    private void clickSort() {
        // Tapping the sort tab toggles its panel and always hides the screen panel. The highlight
        // moves to the sort tab even when the tap closes the panel.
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

    private void clickScreen() {
        // The grids are re-checked from the stored indices before the panel toggles, so the marks
        // shown match the positions the next request will use.
        adapter_screen_1.setItemChecked(screen_curr_position_1);
        adapter_screen_2.setItemChecked(screen_curr_position_2);
        adapter_screen_3.setItemChecked(screen_curr_position_3);
        adapter_screen_4.setItemChecked(screen_curr_position_4);
        adapter_screen_5.setItemChecked(screen_curr_position_5);
        adapter_screen_6.setItemChecked(screen_curr_position_6);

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

    private void clickScreenCancel() {
        // Cancel resets every group to its first option and updates the marks. It neither closes
        // the panel nor reloads, but the reset positions still apply to the next request.
        screen_curr_position_1 = 0;
        screen_curr_position_2 = 0;
        screen_curr_position_3 = 0;
        screen_curr_position_4 = 0;
        screen_curr_position_5 = 0;
        screen_curr_position_6 = 0;

        adapter_screen_1.setItemChecked(screen_curr_position_1);
        adapter_screen_2.setItemChecked(screen_curr_position_2);
        adapter_screen_3.setItemChecked(screen_curr_position_3);
        adapter_screen_4.setItemChecked(screen_curr_position_4);
        adapter_screen_5.setItemChecked(screen_curr_position_5);
        adapter_screen_6.setItemChecked(screen_curr_position_6);
    }

    private void clickScreenSubmit() {
        // Submitting closes both panels and reloads from page 0 with the positions already
        // recorded.
        ll_dialog_sort.setVisibility(View.GONE);
        rl_dialog_screen.setVisibility(View.GONE);
        page = 0;
        getCoalGoodsList();
    }

    /**
     * 获取煤炭商品列表
     */
    private void getCoalGoodsList() {
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();

        Map<String, String> params = new HashMap<>();
        // page is sent as a zero-based index, and size fixes ten items per page.
        params.put("page", page + "");
        params.put("size", "10");
        // Location is added only when known, and each coordinate is checked on its own.
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latY", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("lngX", longitude);
        }
        // Empty area ids are omitted. Together with the nationwide reset in onActivityResult, this
        // means no area filter.
        if (!TextUtils.isEmpty(provinceId)) {
            params.put("provinceId", provinceId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(districtId)) {
            params.put("districtId", districtId);
        }
        // Each group adds its condition key with the chosen option's value. An option with an
        // empty value adds nothing, so choosing it leaves that filter off. A group whose list is
        // empty is skipped, which also keeps get(position) in range.
        if (conditionsBean != null) {
            if (list_sort.size() > 0) {
                // The key comes from the sort condition and the value from the chosen option, so
                // with key k and option value v the request gets k=v.
                String sort_key_1 = conditionsBean.getSortConditions().getKey();
                String sort_value_1 = list_sort.get(sort_position).getValue();
                if (!TextUtils.isEmpty(sort_value_1)) {
                    params.put(sort_key_1, sort_value_1);
                }
            }

            if (list_screen_1.size() > 0) {
                // Screen list n pairs with screen condition n-1, the same index used when the
                // lists were filled.
                String screen_key_1 = conditionsBean.getScreenConditions().get(0).getKey();
                String screen_value_1 = list_screen_1.get(screen_curr_position_1).getValue();
                if (!TextUtils.isEmpty(screen_value_1)) {
                    params.put(screen_key_1, screen_value_1);
                }
            }

            if (list_screen_2.size() > 0) {
                String screen_key_2 = conditionsBean.getScreenConditions().get(1).getKey();
                String screen_value_2 = list_screen_2.get(screen_curr_position_2).getValue();
                if (!TextUtils.isEmpty(screen_value_2)) {
                    params.put(screen_key_2, screen_value_2);
                }
            }

            if (list_screen_3.size() > 0) {
                String screen_key_3 = conditionsBean.getScreenConditions().get(2).getKey();
                String screen_value_3 = list_screen_3.get(screen_curr_position_3).getValue();
                if (!TextUtils.isEmpty(screen_value_3)) {
                    params.put(screen_key_3, screen_value_3);
                }
            }

            if (list_screen_4.size() > 0) {
                String screen_key_4 = conditionsBean.getScreenConditions().get(3).getKey();
                String screen_value_4 = list_screen_4.get(screen_curr_position_4).getValue();
                if (!TextUtils.isEmpty(screen_value_4)) {
                    params.put(screen_key_4, screen_value_4);
                }
            }

            if (list_screen_5.size() > 0) {
                String screen_key_5 = conditionsBean.getScreenConditions().get(4).getKey();
                String screen_value_5 = list_screen_5.get(screen_curr_position_5).getValue();
                if (!TextUtils.isEmpty(screen_value_5)) {
                    params.put(screen_key_5, screen_value_5);
                }
            }

            if (list_screen_6.size() > 0) {
                String screen_key_6 = conditionsBean.getScreenConditions().get(5).getKey();
                String screen_value_6 = list_screen_6.get(screen_curr_position_6).getValue();
                if (!TextUtils.isEmpty(screen_value_6)) {
                    params.put(screen_key_6, screen_value_6);
                }
            }
        }

        // page is captured because a refresh, a filter change or another load-more can change it
        // before the reply arrives.
        final int requestPage = page;
        MerchantSubscribe.getCoalGoodsList(params, new OnSub(new OnCallBack() {

            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // A reply for a later page than the current one belongs to a load-more that a
                // refresh, sort, area or screen submit has since restarted, and is dropped.
                if ("0".equals(code) && requestPage <= page) {
                    // Only a page-0 reply replaces the list; later pages are appended. For
                    // example, after load-mores up to page 2, a screen submit sets page to 0. The
                    // page-2 reply then fails requestPage <= page and is ignored, while the new
                    // page-0 reply clears and refills the list.
                    if (requestPage == 0) {
                        list_result.clear();
                    }
                    // data holds one JSON string per item, and Arrays.toString joins them as [a,
                    // b, ...]. When each element is a JSON object, this text parses as an array of
                    // CoalGoodsBean.
                    list_result.addAll(JSON.parseArray(Arrays.toString(data), CoalGoodsBean.class));
                    adapter_result.notifyDataSetChanged();
                } else if (!"0".equals(code)) {
                    // page is stepped back only if no newer request has moved it, and a failed
                    // page-0 request leaves it at 0.
                    if (requestPage > 0 && page == requestPage) {
                        page -= 1;
                    }
                    ToastUtil.show(msg);
                }
                // The spinners are finished whatever the outcome, including for dropped stale
                // replies, so a pull gesture does not stay pending once a reply comes.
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
                // A transport failure rolls page back under the same rule as an error code, but
                // shows no message.
                if (requestPage > 0 && page == requestPage) {
                    page -= 1;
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
     * 获取排序和筛选条件
     */
    private void getConditions() {
        SystemSubscribe.getConditions("3", new OnSub(new OnCallBack() {

            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // The conditions arrive as one JSON object in data[0]. The reply must contain
                    // a sort condition and at least six screen conditions, because indices 0 to 5
                    // are read without checks.
                    JSONObject obj = JSON.parseObject(data[0]);
                    conditionsBean = JSON.toJavaObject(obj, ConditionsBean.class);
                    // getConditions is called only from initData, so each list is filled once here
                    // by addAll.
                    list_sort.addAll(conditionsBean.getSortConditions().getContents());
                    list_screen_1.addAll(conditionsBean.getScreenConditions().get(0).getContents());
                    list_screen_2.addAll(conditionsBean.getScreenConditions().get(1).getContents());
                    list_screen_3.addAll(conditionsBean.getScreenConditions().get(2).getContents());
                    list_screen_4.addAll(conditionsBean.getScreenConditions().get(3).getContents());
                    list_screen_5.addAll(conditionsBean.getScreenConditions().get(4).getContents());
                    list_screen_6.addAll(conditionsBean.getScreenConditions().get(5).getContents());
                    // The adapters are notified after the lists are filled. sort_position and the
                    // screen positions still default to 0, so the first option of each group
                    // counts as chosen.
                    adapter_sort.notifyDataSetChanged();
                    adapter_screen_1.notifyDataSetChanged();
                    adapter_screen_2.notifyDataSetChanged();
                    adapter_screen_3.notifyDataSetChanged();
                    adapter_screen_4.notifyDataSetChanged();
                    adapter_screen_5.notifyDataSetChanged();
                    adapter_screen_6.notifyDataSetChanged();
                    tv_screen_1.setText(conditionsBean.getScreenConditions().get(0).getTitle());
                    tv_screen_2.setText(conditionsBean.getScreenConditions().get(1).getTitle());
                    tv_screen_3.setText(conditionsBean.getScreenConditions().get(2).getTitle());
                    tv_screen_4.setText(conditionsBean.getScreenConditions().get(3).getTitle());
                    tv_screen_5.setText(conditionsBean.getScreenConditions().get(4).getTitle());
                    tv_screen_6.setText(conditionsBean.getScreenConditions().get(5).getTitle());
                } else {
                    ToastUtil.show(msg);
                }
            }

            // On failure conditionsBean stays null and the lists stay empty. The panels then show
            // no options, and list requests go without sort or screen parameters.
            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }
}
