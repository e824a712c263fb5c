/*
 * Shows a paged list of transport orders plus one featured grab-order card, and lets the user
 * narrow the list by loading area, unloading area, one sort option and five filter groups. main
 * runs initView, initData and initListener in that order, and initData fires the conditions, list
 * and card requests independently. Area picks come back through onActivityResult. Sort taps,
 * filter submits, pull-to-refresh and load-more all change shared fields (page, the area ids, the
 * selected positions) and then call getUserTransportList, which turns those fields into request
 * parameters. The list callback uses the page captured at send time to decide whether to replace
 * or append rows.
 */
package com.melrovio.bmt.activity.transport;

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
import com.melrovio.bmt.activity.company.CompanyDetailsActivity;
import com.melrovio.bmt.activity.search.SearchTransportActivity;
import com.melrovio.bmt.adapter.rv.RecommendTransportRVAdapter;
import com.melrovio.bmt.adapter.rv.SearchScreenRVAdapter;
import com.melrovio.bmt.adapter.rv.SearchSortRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.ConditionsBean;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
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
 * 运输列表
 */
public class TransportListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private RelativeLayout rl_back;//返回
    private RelativeLayout rl_right;//搜索
    private LinearLayout ll_transport_rob;//抢单
    private LinearLayout ll_company;//公司
    private TextView tv_all_rob;//全部抢单
    private TextView tv_address_s;//发货城市
    private TextView tv_distance;//距离
    private TextView tv_address_e;//收货城市
    private TextView tv_coal_name;//煤炭名称
    private TextView tv_coal_num;//数量
    private TextView tv_vehicle_type;//车辆类型
    private TextView tv_price;//运费
    private TextView tv_name_company;//公司名称
    private TextView tv_time;//发布时间
    /**
     * Set only when the grab-order request returns at least one row. The ll_transport_rob and
     * ll_company click cases read it. The card is GONE from initData until this field has been
     * assigned.
     */
    private TransportBean transportRobBean;//抢单

    private LinearLayout ll_city_start;//发货城市
    private LinearLayout ll_city_end;//收货城市
    private LinearLayout ll_sort;//排序
    private LinearLayout ll_screen;//筛选
    private LinearLayout ll_dialog_sort;//排序弹窗
    private RelativeLayout rl_dialog_screen;//筛选弹窗
    private TextView tv_city_start;//地区 发货
    private TextView tv_city_end;//地区 卸货
    private TextView tv_sort;//排序
    private TextView tv_screen;//筛选
    private TextView tv_cancel;//取消
    private TextView tv_submit;//确定

    private RecyclerView rv_result;//结果列表
    private List<TransportBean> list_result;
    private RecommendTransportRVAdapter adapter_result;

    private RecyclerView rv_sort;//排序
    private List<ConditionsBean.ContentsBean> list_sort;
    private SearchSortRVAdapter adapter_sort;
    /**
     * Request codes passed to startActivityForResult by clickStartCity and clickEndCity, and
     * matched again in onActivityResult to decide which area the result fills.
     */
    public final int REQUEST_START_CODE = 101;//发货地
    public final int REQUEST_END_CODE = 102;//收货地
    /**
     * Index into list_sort of the chosen sort option, read by getUserTransportList. It starts at
     * 0, the first option returned by the server.
     */
    private int sort_position = 0;

    private RecyclerView rv_screen_1;//筛选1
    private List<ConditionsBean.ContentsBean> list_screen_1;
    private SearchScreenRVAdapter adapter_screen_1;
    /**
     * Index into list_screen_1 of the selected option. It is written on every tap in the panel,
     * not only on submit, so the next list request of any kind uses it. clickScreenCancel resets
     * it to 0, and groups 2 to 5 below follow the same rule.
     */
    private int screen_curr_position_1 = 0;

    private RecyclerView rv_screen_2;//筛选2
    private List<ConditionsBean.ContentsBean> list_screen_2;
    private SearchScreenRVAdapter adapter_screen_2;
    private int screen_curr_position_2 = 0;

    private RecyclerView rv_screen_3;//筛选3
    private List<ConditionsBean.ContentsBean> list_screen_3;
    private SearchScreenRVAdapter adapter_screen_3;
    private int screen_curr_position_3 = 0;

    private RecyclerView rv_screen_4;//筛选4
    private List<ConditionsBean.ContentsBean> list_screen_4;
    private SearchScreenRVAdapter adapter_screen_4;
    private int screen_curr_position_4 = 0;

    private RecyclerView rv_screen_5;//筛选5
    private List<ConditionsBean.ContentsBean> list_screen_5;
    private SearchScreenRVAdapter adapter_screen_5;
    private int screen_curr_position_5 = 0;

    private TextView tv_screen_1;//筛选名称1
    private TextView tv_screen_2;//筛选名称2
    private TextView tv_screen_3;//筛选名称3
    private TextView tv_screen_4;//筛选名称4
    private TextView tv_screen_5;//筛选名称5

    /**
     * Zero-based page number sent with list requests. Every filter change and refresh resets it to
     * 0, load-more increments it, and a failed load-more steps it back.
     */
    private int page = 0;//分页
    /**
     * Both flags are raised by the refresh and load-more callbacks and cleared in the list
     * response. They tell that response which spinner of refreshLayout to stop.
     */
    private boolean isRefresh;//刷新
    private boolean isLoadMore;//加载更多

    private RefreshLayout refreshLayout;//刷新

    /**
     * Loading-area ids parsed from the area picker result. Null before the first pick and "" after
     * a cancel or a shorter result; getUserTransportList sends neither, because it checks with
     * TextUtils.isEmpty.
     */
    private String provinceId_s;//省
    private String cityId_s;//市
    private String districtId_s;//区县

    /**
     * Unloading-area ids, filled and cleared the same way as the loading-area ids above.
     */
    private String provinceId_e;//省
    private String cityId_e;//市
    private String districtId_e;//区县

    /**
     * Stays null until getConditions succeeds. While it is null, getUserTransportList sends no
     * sort or filter parameters at all.
     */
    private ConditionsBean conditionsBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transport_list;
    }

    @Override
    protected void main() {
        // Order matters: initData configures views that initView looks up, and initListener
        // attaches listeners to adapters that initData creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_right = findViewById(R.id.rl_right);
        ll_transport_rob = findViewById(R.id.ll_transport_rob);
        ll_company = findViewById(R.id.ll_company);
        tv_all_rob = findViewById(R.id.tv_all_rob);
        tv_address_s = findViewById(R.id.tv_address_s);
        tv_distance = findViewById(R.id.tv_distance);
        tv_address_e = findViewById(R.id.tv_address_e);
        tv_coal_name = findViewById(R.id.tv_coal_name);
        tv_coal_num = findViewById(R.id.tv_coal_num);
        tv_vehicle_type = findViewById(R.id.tv_vehicle_type);
        tv_price = findViewById(R.id.tv_price);
        tv_name_company = findViewById(R.id.tv_name_company);
        tv_time = findViewById(R.id.tv_time);
        ll_city_start = findViewById(R.id.ll_city_start);
        ll_city_end = findViewById(R.id.ll_city_end);
        ll_sort = findViewById(R.id.ll_sort);
        ll_screen = findViewById(R.id.ll_screen);
        ll_dialog_sort = findViewById(R.id.ll_dialog_sort);
        rl_dialog_screen = findViewById(R.id.rl_dialog_screen);
        tv_city_start = findViewById(R.id.tv_city_start);
        tv_city_end = findViewById(R.id.tv_city_end);
        tv_sort = findViewById(R.id.tv_sort);
        tv_screen = findViewById(R.id.tv_screen);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        rv_result = findViewById(R.id.rv_result);
        rv_sort = findViewById(R.id.rv_sort);
        rv_screen_1 = findViewById(R.id.rv_screen_1);
        rv_screen_2 = findViewById(R.id.rv_screen_2);
        rv_screen_3 = findViewById(R.id.rv_screen_3);
        rv_screen_4 = findViewById(R.id.rv_screen_4);
        rv_screen_5 = findViewById(R.id.rv_screen_5);
        tv_screen_1 = findViewById(R.id.tv_screen_1);
        tv_screen_2 = findViewById(R.id.tv_screen_2);
        tv_screen_3 = findViewById(R.id.tv_screen_3);
        tv_screen_4 = findViewById(R.id.tv_screen_4);
        tv_screen_5 = findViewById(R.id.tv_screen_5);
        refreshLayout = findViewById(R.id.refreshLayout);

        //设置 Header
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        //设置 Footer 为 球脉冲
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        //设置全局主题颜色
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        // Both pull-down refresh and pull-up load-more are on. The two callbacks are this
        // activity's onRefresh and onLoadMore.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);


        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Every clickable view shares one listener, and onClick tells them apart by view id.
        rl_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ll_transport_rob.setOnClickListener(this);
        ll_company.setOnClickListener(this);
        tv_all_rob.setOnClickListener(this);
        ll_city_start.setOnClickListener(this);
        ll_city_end.setOnClickListener(this);
        ll_sort.setOnClickListener(this);
        ll_screen.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        // The grab-order card stays hidden until getUserTransportRobList receives at least one
        // row.
        ll_transport_rob.setVisibility(View.GONE);

        // These list objects are created once and never reassigned. Later code only fills or
        // clears them in place and announces changes with notifyDataSetChanged.
        list_result = new ArrayList<>();
        list_sort = new ArrayList<>();
        list_screen_1 = new ArrayList<>();
        list_screen_2 = new ArrayList<>();
        list_screen_3 = new ArrayList<>();
        list_screen_4 = new ArrayList<>();
        list_screen_5 = new ArrayList<>();

        adapter_sort = new SearchSortRVAdapter(mContext, list_sort);
        adapter_screen_1 = new SearchScreenRVAdapter(mContext, list_screen_1);
        adapter_screen_2 = new SearchScreenRVAdapter(mContext, list_screen_2);
        adapter_screen_3 = new SearchScreenRVAdapter(mContext, list_screen_3);
        adapter_screen_4 = new SearchScreenRVAdapter(mContext, list_screen_4);
        adapter_screen_5 = new SearchScreenRVAdapter(mContext, list_screen_5);
        adapter_result = new RecommendTransportRVAdapter(mContext, list_result);

        // The results run in one vertical column, with a 10dp gray gap between rows and none after
        // the last row.
        rv_result.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider_result = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv_result.addItemDecoration(divider_result);
        rv_result.setNestedScrollingEnabled(false);
        rv_result.setAdapter(adapter_result);

        rv_sort.setLayoutManager(new LinearLayoutManager(mContext));
        // Each filter group is a four-column vertical staggered grid.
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

        // The sort popup gets 1dp gray lines between rows, while the filter grids get transparent
        // 10dp spacing both across and down.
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

        rv_sort.addItemDecoration(divider);
        rv_screen_1.addItemDecoration(divider_1);
        rv_screen_2.addItemDecoration(divider_2);
        rv_screen_3.addItemDecoration(divider_3);
        rv_screen_4.addItemDecoration(divider_4);
        rv_screen_5.addItemDecoration(divider_5);

        rv_sort.setNestedScrollingEnabled(false);
        rv_screen_1.setNestedScrollingEnabled(false);
        rv_screen_2.setNestedScrollingEnabled(false);
        rv_screen_3.setNestedScrollingEnabled(false);
        rv_screen_4.setNestedScrollingEnabled(false);
        rv_screen_5.setNestedScrollingEnabled(false);

        rv_sort.setAdapter(adapter_sort);
        rv_screen_1.setAdapter(adapter_screen_1);
        rv_screen_2.setAdapter(adapter_screen_2);
        rv_screen_3.setAdapter(adapter_screen_3);
        rv_screen_4.setAdapter(adapter_screen_4);
        rv_screen_5.setAdapter(adapter_screen_5);


        // The three requests run concurrently and may finish in any order. If the first list
        // request is built before the conditions arrive, it carries no sort or filter parameters.
        getConditions();
        getUserTransportList();
        getUserTransportRobList();
    }

    private void initListener() {
        // Choosing a sort closes the popup, shows the option name on the tab, remembers its index
        // and reloads from page 0. The tab stays highlighted in the theme color.
        adapter_sort.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every handler in this activity goes on only when Utils.isFastClick() returns
                // true; otherwise the tap is dropped.
                if (!Utils.isFastClick()) {
                    return;
                }
                ll_dialog_sort.setVisibility(View.GONE);
                tv_sort.setText(list_sort.get(position).getName());
                sort_position = position;
                page = 0;
                getUserTransportList();
                tv_sort.setTextColor(getResources().getColor(R.color.theme));
            }
        });

        // A filter tap only records and marks the choice and reloads nothing. The list is fetched
        // with the new choice on submit, or on any other request that follows.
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

        // The tapped child's id picks the target. A tap on ll_company inside a row opens the
        // company page with the row's merchant id, and any other tap opens the transport details
        // with the row's id.
        adapter_result.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent;
                if (view.getId() == R.id.ll_company) {
                    intent = new Intent(mContext, CompanyDetailsActivity.class);
                    intent.putExtra("company_id", list_result.get(position).getMerchantId());
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, TransportDetailsUserActivity.class);
                    intent.putExtra("transportId", list_result.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        Intent intent;
        // Each case below maps one clickable view, registered in initView, to its action.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                intent = new Intent(mContext, SearchTransportActivity.class);
                startActivity(intent);
                break;
            // The card and its ll_company child both read transportRobBean, which is assigned
            // before the card is made visible.
            case R.id.ll_transport_rob:
                intent = new Intent(mContext, TransportDetailsUserActivity.class);
                intent.putExtra("transportId", transportRobBean.getId());
                startActivity(intent);
                break;
            case R.id.ll_company:
                intent = new Intent(mContext, CompanyDetailsActivity.class);
                intent.putExtra("company_id", transportRobBean.getMerchantId());
                startActivity(intent);
                break;
            case R.id.tv_all_rob:
                intent = new Intent(mContext, TransportRobtListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_city_start:
                clickStartCity();
                break;
            case R.id.ll_city_end:
                clickEndCity();
                break;
            case R.id.ll_sort:
                clickSort();
                break;
            case R.id.ll_screen:
                clickScreen();
                break;
            // Cancel and submit are the two buttons of the filter panel. See clickScreenCancel and
            // clickScreenSubmit for their effects.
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

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh resets to page 0, so the list response clears the old rows, and it also
        // reloads the featured card. isRefresh lets the list response close the header.
        LogUtil.e("下拉刷新了");
        page = 0;
        isRefresh = true;
        getUserTransportList();
        getUserTransportRobList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is raised before the request is sent. For example, moving from 2 to 3 sends page 3;
        // if that fails, onFault puts it back to 2.
        isLoadMore = true;
        page++;
        getUserTransportList();
    }

    //<editor-fold defaultstate="collapsed" desc="发货地 收获地 选择 ">

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call runs first, then only the two area request codes are handled.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_START_CODE:
                if (resultCode == RESULT_OK) {
                    // The result for RESULT_OK must carry an "area" extra made of comma-separated
                    // parts: a display label, then province, city and district ids. For
                    // "Label,110000,110100" the split gives length 3, so provinceId_s is 110000,
                    // cityId_s is 110100 and districtId_s is "".
                    String s = data.getStringExtra("area");
                    String[] areas = s.split(",");
                    // The first part is always shown, even when the split yields only the label
                    // and every id below becomes "".
                    tv_city_start.setText(areas[0]);

                    if (areas.length > 1) {
                        provinceId_s = areas[1];
                    } else {
                        provinceId_s = "";
                    }

                    if (areas.length > 2) {
                        cityId_s = areas[2];
                    } else {
                        cityId_s = "";
                    }

                    if (areas.length > 3) {
                        districtId_s = areas[3];
                    } else {
                        districtId_s = "";
                    }
                    // Resetting to page 0 makes the list response replace the rows instead of
                    // appending them to results from the old area.
                    page = 0;
                    getUserTransportList();
                } else {
                    // A cancelled pick resets the label, clears the stored ids and reloads the list.
                    tv_city_start.setText("发货地");
                    provinceId_s = "";
                    cityId_s = "";
                    districtId_s = "";
                    page = 0;
                    getUserTransportList();
                }
                break;
            case REQUEST_END_CODE:
                if (resultCode == RESULT_OK) {
                    // Same format as the loading-area result: label, then province, city and
                    // district ids, with any missing trailing part stored as "".
                    String s = data.getStringExtra("area");
                    String[] areas = s.split(",");
                    tv_city_end.setText(areas[0]);

                    if (areas.length > 1) {
                        provinceId_e = areas[1];
                    } else {
                        provinceId_e = "";
                    }

                    if (areas.length > 2) {
                        cityId_e = areas[2];
                    } else {
                        cityId_e = "";
                    }

                    if (areas.length > 3) {
                        districtId_e = areas[3];
                    } else {
                        districtId_e = "";
                    }
                    // A new unloading area also restarts from page 0 so the old rows are replaced.
                    page = 0;
                    getUserTransportList();
                } else {
                    // Same as the start area: the label is reset and the stored end ids are cleared.
                    tv_city_end.setText("卸货地");
                    provinceId_e = "";
                    cityId_e = "";
                    districtId_e = "";
                    page = 0;
                    getUserTransportList();
                }
                break;
        }
    }

    /**
     * Closes both popups, highlights only the loading-area tab and opens the area picker. The
     * choice comes back to onActivityResult under REQUEST_START_CODE.
     */
    private void clickStartCity() {
        ll_dialog_sort.setVisibility(View.GONE);
        rl_dialog_screen.setVisibility(View.GONE);
        tv_city_start.setTextColor(getResources().getColor(R.color.theme));
        tv_city_end.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_sort.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_screen.setTextColor(getResources().getColor(R.color.theme_black1));

        Intent intent = new Intent(mContext, SelectAreaActivity.class);
        startActivityForResult(intent, REQUEST_START_CODE);
    }

    /**
     * Mirror of clickStartCity for the unloading area, returning under REQUEST_END_CODE.
     */
    private void clickEndCity() {
        ll_dialog_sort.setVisibility(View.GONE);
        rl_dialog_screen.setVisibility(View.GONE);
        tv_city_start.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_city_end.setTextColor(getResources().getColor(R.color.theme));
        tv_sort.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_screen.setTextColor(getResources().getColor(R.color.theme_black1));

        Intent intent = new Intent(mContext, SelectAreaActivity.class);
        startActivityForResult(intent, REQUEST_END_CODE);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="排序 筛选 ">

    private void clickSort() {
        if (ll_dialog_sort.getVisibility() == View.VISIBLE) {
            ll_dialog_sort.setVisibility(View.GONE);
        } else {
            ll_dialog_sort.setVisibility(View.VISIBLE);
        }
        rl_dialog_screen.setVisibility(View.GONE);
        tv_city_start.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_city_end.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_sort.setTextColor(getResources().getColor(R.color.theme));
        tv_screen.setTextColor(getResources().getColor(R.color.theme_black1));
    }

    /**
     * The stored positions are re-applied to the adapters before the panel opens, so the grids
     * show the choices the next request will send.
     */
    private void clickScreen() {
        adapter_screen_1.setItemChecked(screen_curr_position_1);
        adapter_screen_2.setItemChecked(screen_curr_position_2);
        adapter_screen_3.setItemChecked(screen_curr_position_3);
        adapter_screen_4.setItemChecked(screen_curr_position_4);
        adapter_screen_5.setItemChecked(screen_curr_position_5);

        // Tapping the tab again closes the panel, but the positions recorded while it was open are
        // kept.
        if (rl_dialog_screen.getVisibility() == View.VISIBLE) {
            rl_dialog_screen.setVisibility(View.GONE);
        } else {
            rl_dialog_screen.setVisibility(View.VISIBLE);
        }
        ll_dialog_sort.setVisibility(View.GONE);
        tv_city_start.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_city_end.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_sort.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_screen.setTextColor(getResources().getColor(R.color.theme));
    }

    /**
     * Resets every group to its first option and re-marks the grids, but leaves the panel open and
     * requests nothing. The reset takes effect on the next request.
     */
    private void clickScreenCancel() {
        screen_curr_position_1 = 0;
        screen_curr_position_2 = 0;
        screen_curr_position_3 = 0;
        screen_curr_position_4 = 0;
        screen_curr_position_5 = 0;
        adapter_screen_1.setItemChecked(screen_curr_position_1);
        adapter_screen_2.setItemChecked(screen_curr_position_2);
        adapter_screen_3.setItemChecked(screen_curr_position_3);
        adapter_screen_4.setItemChecked(screen_curr_position_4);
        adapter_screen_5.setItemChecked(screen_curr_position_5);
    }

    /**
     * Closes both popups and reloads from page 0 with the current area, sort and filter fields.
     */
    private void clickScreenSubmit() {
        ll_dialog_sort.setVisibility(View.GONE);
        rl_dialog_screen.setVisibility(View.GONE);
        page = 0;
        getUserTransportList();
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="请求网络数据 ">
    private void getUserTransportRobList() {
        Map<String, String> params = new HashMap<>();
        // Uses the shared page field, which is 0 on both call paths.
        params.put("page", "" + page);
        params.put("size", "1");
        TransportSubscribe.getUserTransportRobList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    List<TransportBean> list_rob = new ArrayList<>();
                    if (data != null) {
                        // Arrays.toString joins the element strings as "[a, b]", so when each
                        // element is JSON object text the result parses as one JSON array of
                        // TransportBean.
                        list_rob.addAll(JSON.parseArray(Arrays.toString(data), TransportBean.class));
                    }
                    // An empty reply hides the card, which also hides it after a refresh that no
                    // longer returns a row.
                    if (list_rob.size() > 0) {
                        ll_transport_rob.setVisibility(View.VISIBLE);
                        transportRobBean = list_rob.get(0);
                        String startAddress = transportRobBean.getStartAddress();
                        String endAddress = transportRobBean.getEndAddress();
                        String distance = transportRobBean.getDistance();
                        transportRobBean.getBusinessType();
                        String coal_name = transportRobBean.getName();
                        String coal_num = transportRobBean.getWeight();
                        String vehicle_type = transportRobBean.getVehicleTypeName();
                        String price = transportRobBean.getFreightPrice();
                        String company_name = transportRobBean.getMerchantName();
                        String time = transportRobBean.getReleaseTime();

                        tv_address_s.setText(startAddress);
                        tv_address_e.setText(endAddress);
                        // Distance and weight are shown with their units, "km" and "吨", appended
                        // to the raw server strings.
                        tv_distance.setText(distance + "km");
                        tv_coal_name.setText(coal_name);
                        tv_coal_num.setText(coal_num + "吨");
                        // When the vehicle type is empty, the card shows the fixed text for "any
                        // vehicle".
                        if (TextUtils.isEmpty(vehicle_type)) {
                            vehicle_type = "不限车辆";
                        }
                        tv_vehicle_type.setText(vehicle_type);
                        tv_price.setText(price);
                        tv_name_company.setText(company_name);
                        tv_time.setText(time);
                    } else {
                        ll_transport_rob.setVisibility(View.GONE);
                    }
                } else {
                    // Any code other than "0" only shows the server message, and the card keeps
                    // its previous state.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * Builds the list request from the shared state: location, the six area ids, the sort and the
     * five filter groups. Each optional parameter is sent only when its value is non-empty.
     */
    private void getUserTransportList() {
        // Coordinates come from the app-wide config and are sent only when present.
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();

        Map<String, String> params = new HashMap<>();
        // Category is fixed at "1" and the page size at 10 rows.
        params.put("merchantCategoryId", "1");
        params.put("page", "" + page);
        params.put("size", "10");
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        // Loading-area ids go out as ship*Adcode and unloading-area ids as receive*Adcode, each
        // only if it is set.
        if (!TextUtils.isEmpty(provinceId_s)) {
            params.put("shipProvinceAdcode", provinceId_s);
        }
        if (!TextUtils.isEmpty(cityId_s)) {
            params.put("shipCityAdcode", cityId_s);
        }
        if (!TextUtils.isEmpty(districtId_s)) {
            params.put("shipDistrictAdcode", districtId_s);
        }
        if (!TextUtils.isEmpty(provinceId_e)) {
            params.put("receiveProvinceAdcode", provinceId_e);
        }
        if (!TextUtils.isEmpty(cityId_e)) {
            params.put("receiveCityAdcode", cityId_e);
        }
        if (!TextUtils.isEmpty(districtId_e)) {
            params.put("receiveDistrictAdcode", districtId_e);
        }

        //排序
        if (conditionsBean != null) {
            if (list_sort.size() > 0) {
                // The parameter name comes from the server's sort definition and the value from
                // the chosen option. An option with an empty value adds no parameter.
                String sort_key_1 = conditionsBean.getSortConditions().getKey();
                String sort_value_1 = list_sort.get(sort_position).getValue();
                if (!TextUtils.isEmpty(sort_value_1)) {
                    params.put(sort_key_1, sort_value_1);
                }
            }

            // Filter group N pairs the key at index N-1 of getScreenConditions with list_screen_N,
            // the same order getConditions used to fill the lists. A group is skipped while its
            // list is empty, and an option with an empty value adds nothing.
            if (list_screen_1.size() > 0) {//筛选
                String screen_key_1 = conditionsBean.getScreenConditions().get(0).getKey();
                String screen_value_1 = list_screen_1.get(screen_curr_position_1).getValue();
                if (!TextUtils.isEmpty(screen_value_1)) {
                    params.put(screen_key_1, screen_value_1);
                }
            }
            if (list_screen_2.size() > 0) {//筛选
                String screen_key_2 = conditionsBean.getScreenConditions().get(1).getKey();
                String screen_value_2 = list_screen_2.get(screen_curr_position_2).getValue();
                if (!TextUtils.isEmpty(screen_value_2)) {
                    params.put(screen_key_2, screen_value_2);
                }
            }
            if (list_screen_3.size() > 0) {//筛选
                String screen_key_3 = conditionsBean.getScreenConditions().get(2).getKey();
                String screen_value_3 = list_screen_3.get(screen_curr_position_3).getValue();
                if (!TextUtils.isEmpty(screen_value_3)) {
                    params.put(screen_key_3, screen_value_3);
                }
            }
            if (list_screen_4.size() > 0) {//筛选
                String screen_key_4 = conditionsBean.getScreenConditions().get(3).getKey();
                String screen_value_4 = list_screen_4.get(screen_curr_position_4).getValue();
                if (!TextUtils.isEmpty(screen_value_4)) {
                    params.put(screen_key_4, screen_value_4);
                }
            }
            if (list_screen_5.size() > 0) {//筛选
                String screen_key_5 = conditionsBean.getScreenConditions().get(4).getKey();
                String screen_value_5 = list_screen_5.get(screen_curr_position_5).getValue();
                if (!TextUtils.isEmpty(screen_value_5)) {
                    params.put(screen_key_5, screen_value_5);
                }
            }
        }
        // The page is captured at send time, because page can change before the reply arrives,
        // through a new filter, a refresh or another load-more.
        final int requestPage = page;
        TransportSubscribe.getUserTransportList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // A request for page 0 replaces the list and any later page is appended. The
                    // page is taken when the request is sent, so old rows never mix with rows
                    // from a new filter.
                    if (requestPage == 0) {
                        list_result.clear();
                    }
                    // OnSub hands a success without a data array on as one null slot, which
                    // would parse as a null row.
                    if (data.length > 0 && data[0] != null) {
                        list_result.addAll(JSON.parseArray(Arrays.toString(data), TransportBean.class));
                    }
                    adapter_result.notifyDataSetChanged();
                }
                // Whatever the response code, any active spinner is stopped here so the refresh
                // layout does not stay busy.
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
                // A failure stops the same spinners as a success but leaves the rows as they are.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;
                    // The page is stepped back only if it still equals the failed page, so a
                    // refresh or filter change in the meantime is not undone. For example, a
                    // failed page 3 returns page to 2, but if a refresh already set page to 0 it
                    // stays 0; a failed page 0 is never stepped back.
                    if (page == requestPage && requestPage > 0) {
                        page = requestPage - 1;
                    }
                }
            }
        }));

    }

    /**
     * Loads the sort and filter definitions, fills the sort list and the five filter lists in
     * place, refreshes their adapters and labels the five groups. It reads indexes 0 to 4, so the
     * reply must hold at least five filter groups.
     */
    private void getConditions() {
        SystemSubscribe.getConditions("4", new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Only the first element of data is parsed; it holds the whole conditions
                    // object.
                    JSONObject obj = JSON.parseObject(data[0]);
                    conditionsBean = JSON.toJavaObject(obj, ConditionsBean.class);
                    // The lists are appended to rather than cleared. Selected positions stay at
                    // their defaults of 0, which matches the first option of each list.
                    list_sort.addAll(conditionsBean.getSortConditions().getContents());
                    list_screen_1.addAll(conditionsBean.getScreenConditions().get(0).getContents());
                    list_screen_2.addAll(conditionsBean.getScreenConditions().get(1).getContents());
                    list_screen_3.addAll(conditionsBean.getScreenConditions().get(2).getContents());
                    list_screen_4.addAll(conditionsBean.getScreenConditions().get(3).getContents());
                    list_screen_5.addAll(conditionsBean.getScreenConditions().get(4).getContents());
                    adapter_sort.notifyDataSetChanged();
                    adapter_screen_1.notifyDataSetChanged();
                    adapter_screen_2.notifyDataSetChanged();
                    adapter_screen_3.notifyDataSetChanged();
                    adapter_screen_4.notifyDataSetChanged();
                    adapter_screen_5.notifyDataSetChanged();

                    // The group headings come from the server titles, in the same index order as
                    // the lists above.
                    tv_screen_1.setText(conditionsBean.getScreenConditions().get(0).getTitle());
                    tv_screen_2.setText(conditionsBean.getScreenConditions().get(1).getTitle());
                    tv_screen_3.setText(conditionsBean.getScreenConditions().get(2).getTitle());
                    tv_screen_4.setText(conditionsBean.getScreenConditions().get(3).getTitle());
                    tv_screen_5.setText(conditionsBean.getScreenConditions().get(4).getTitle());
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }
    //</editor-fold>

}
