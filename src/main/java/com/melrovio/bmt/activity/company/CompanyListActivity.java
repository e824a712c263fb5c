/*
 * Shows a pageable list of merchants requested with a fixed merchantCategoryId of "2", narrowed by
 * a chosen area, a sort option and one filter option. main builds the views and adapters, then
 * fires two requests: one for the sort and filter choices, one for the first page of merchants.
 * Every user action (area pick, sort tap, filter submit, pull-to-refresh, load-more) first updates
 * shared fields such as page, sort_position, screen_curr_position_1 and the area ids, then calls
 * getAgentList. getAgentList builds its request only from those fields. The list adapters keep the
 * same list objects throughout, which are filled in place and then notified.
 */
package com.melrovio.bmt.activity.company;

import android.app.Activity;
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
import com.melrovio.bmt.activity.search.SearchCompanyActivity;
import com.melrovio.bmt.adapter.rv.RecommendCompanyRVAdapter;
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
 * The activity is its own click, refresh and load-more listener, so each of these arrives in the
 * overridden methods below.
 */
public class CompanyListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout rl_back, rl_right, rl_dialog_screen;
    private LinearLayout ll_city, ll_sort, ll_screen, ll_dialog_sort;
    private TextView tv_city, tv_sort, tv_screen, tv_cancel, tv_submit;
    private RecyclerView rv_result, rv_sort, rv_screen_1;

    private RefreshLayout refreshLayout;
    private RecommendCompanyRVAdapter adapter_result;
    /**
     * The same instance is handed to adapter_result and is only cleared or appended to, never
     * replaced, so notifyDataSetChanged shows its current content.
     */
    private List<MerchantBean> list_result;
    private List<ConditionsBean.ContentsBean> list_sort;//排序数据集合
    private SearchSortRVAdapter adapter_sort; //排序adapter
    private TextView tv_screen_1;
    /**
     * Holds the options of the first filter group only, filled once the conditions request
     * succeeds.
     */
    private List<ConditionsBean.ContentsBean> list_screen_1;
    private SearchScreenRVAdapter adapter_screen_1;
    /**
     * Stays null until getConditions succeeds; getAgentList checks it before adding any sort or
     * filter parameter.
     */
    private ConditionsBean conditionsBean;
    /**
     * Matched in onActivityResult to recognise the reply from SelectAreaActivity.
     */
    public final int REQUEST_CODE = 101;//选择城市
    /**
     * Set by onRefresh and onLoadMore so the list callback knows which spinner to stop; a reload
     * started any other way leaves both false.
     */
    private boolean isRefresh, isLoadMore;
    /**
     * Index into list_sort, read by getAgentList only when list_sort is not empty.
     */
    private int sort_position = 0;//排序选中位置
    /**
     * Index into list_screen_1; it starts at 0 and clickScreenCancel sets it back to 0.
     */
    private int screen_curr_position_1 = 0;//筛选选中位置

    /**
     * The three area ids start as null and become "" for missing parts; getAgentList leaves out
     * any that are null or empty.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * Zero-based page index sent to the server; page 0 replaces the shown list, higher pages
     * append to it.
     */
    private int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_list;
    }

    @Override
    protected void main() {

        // Order matters: initData uses the views found by initView, and initListener attaches
        // listeners to adapters that only exist after initData.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_right = findViewById(R.id.rl_right);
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
        rv_result = findViewById(R.id.rv_result);
        rv_sort = findViewById(R.id.rv_sort);
        rv_screen_1 = findViewById(R.id.rv_screen_1);
        tv_screen_1 = findViewById(R.id.tv_screen_1);
        refreshLayout = findViewById(R.id.refreshLayout);

        // The pull header and the load-more footer both use the theme colour; refresh and
        // load-more call back into this activity.
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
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
        // Lists are created before the adapters that wrap them, and later code only mutates them.
        list_result = new ArrayList<>();
        list_sort = new ArrayList<>();
        list_screen_1 = new ArrayList<>();

        adapter_result = new RecommendCompanyRVAdapter(mContext,list_result);
        adapter_sort = new SearchSortRVAdapter(mContext, list_sort);
        adapter_screen_1 = new SearchScreenRVAdapter(mContext, list_screen_1);

        //列表
        rv_result.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider_result = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv_result.addItemDecoration(divider_result);
        rv_result.setNestedScrollingEnabled(false);
        rv_result.setAdapter(adapter_result);

        //排序
        rv_sort.setLayoutManager(new LinearLayoutManager(mContext));


        //筛选菜单
        StaggeredGridLayoutManager layoutManager_1 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_screen_1.setLayoutManager(layoutManager_1);
        // A 1dp grey line separates sort rows, and the last row gets none.
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        // This transparent 10dp spacing goes between filter cells both ways.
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
        rv_sort.setNestedScrollingEnabled(false);
        rv_screen_1.setNestedScrollingEnabled(false);
        rv_sort.setAdapter(adapter_sort);
        rv_screen_1.setAdapter(adapter_screen_1);

        // Both requests start together, so the first merchant page may go out before
        // conditionsBean is set and then carries no sort or filter parameter.
        getConditions();
        getAgentList();
    }

    private void initListener() {
        adapter_sort.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A tap is acted on only when Utils.isFastClick returns true; otherwise it is
                // dropped here.
                if (!Utils.isFastClick()) {
                    return;
                }
                // Picking a sort closes the panel, shows the chosen name and reloads from page 0
                // at once.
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
                if (!Utils.isFastClick()) {
                    return;
                }
                // A filter tap only marks the option; the list reloads when tv_submit is pressed.
                screen_curr_position_1 = position;
                adapter_screen_1.setItemChecked(screen_curr_position_1);
            }
        });

        adapter_result.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                // The detail screen gets the tapped merchant's id under the "company_id" extra.
                intent.putExtra("company_id", list_result.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Gates every button the same way as the list taps above.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                Intent intent = new Intent(mContext, SearchCompanyActivity.class);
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
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LogUtil.e("下拉刷新了");
        // A pull restarts from page 0 and sets isRefresh so the callback stops the header spinner.
        page = 0;
        isRefresh = true;
        getAgentList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // page is advanced before the request; the callbacks step it back if that page fails and
        // no restart has happened since.
        page++;
        getAgentList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE){
            if(resultCode == Activity.RESULT_OK){
                // The "area" extra is split on commas into a label, then the province, city and
                // district ids; missing trailing parts become "". For example "Name,p1,c1" shows
                // Name and gives provinceId p1, cityId c1 and districtId "".
                String[] areas = data.getStringExtra("area").split(",");
                tv_city.setText(areas[0]);
                if(areas.length>1){
                    provinceId = areas[1];
                }else{
                    provinceId = "";
                }
                if(areas.length>2){
                    cityId = areas[2];
                }else{
                    cityId = "";
                }
                if(areas.length>3){
                    districtId = areas[3];
                }else{
                    districtId = "";
                }
                // A new area always restarts at page 0.
                page = 0;
                getAgentList();
            }else{
                // Backing out resets to nationwide: the label, the stored ids and the list.
                tv_city.setText("全国");
                provinceId = "";
                cityId = "";
                districtId = "";
                page = 0;
                getAgentList();
            }
        }
    }

    private void clickCity() {
        // Opening the area picker closes both drop-down panels and highlights only the city tab.
        ll_dialog_sort.setVisibility(View.GONE);
        rl_dialog_screen.setVisibility(View.GONE);

        tv_city.setTextColor(getResources().getColor(R.color.theme));
        tv_sort.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_screen.setTextColor(getResources().getColor(R.color.theme_black1));

        Intent intent = new Intent(mContext, SelectAreaActivity.class);
        startActivityForResult(intent,REQUEST_CODE);
    }

    private void clickSort() {
        // The sort tab toggles its panel and always closes the filter panel, so at most one panel
        // is open.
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
        // The grid is re-marked with the stored position before the panel toggles, so it shows the
        // option the next reload will use.
        adapter_screen_1.setItemChecked(screen_curr_position_1);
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
        // Cancel only resets the choice to the first option; the panel stays open and no reload
        // happens.
        screen_curr_position_1 = 0;
        adapter_screen_1.setItemChecked(screen_curr_position_1);
    }

    private void clickScreenSubmit() {
        // Submit closes both panels and reloads from page 0 with the current filter position.
        ll_dialog_sort.setVisibility(View.GONE);
        rl_dialog_screen.setVisibility(View.GONE);
        page = 0;
        getAgentList();
    }

    private void getAgentList() {

        // Location is read fresh on every call, and each coordinate is sent only when it is not
        // empty.
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();
        Map<String,String> params = new HashMap<>();
        params.put("merchantCategoryId","2");

        // Page index and a fixed page size of 10 are sent as strings.
        params.put("page", page+"");
        params.put("size", 10+"");
        if (!TextUtils.isEmpty( latitude)) {
            params.put("latY", latitude);
        }
        if (!TextUtils.isEmpty( longitude)) {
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
        // The sort parameter uses the key from the sort condition and the value of the selected
        // item; an empty value adds nothing. For example key k with value v adds k=v.
        if (conditionsBean != null) {
            if (list_sort.size() > 0) {
                String sort_key_1 = conditionsBean.getSortConditions().getKey();
                String sort_value_1 = list_sort.get(sort_position).getValue();
                if (!TextUtils.isEmpty(sort_value_1)) {
                    params.put(sort_key_1, sort_value_1);
                }
            }
            if (list_screen_1.size() > 0) {

                // Only the first filter group's key is used, together with the option at
                // screen_curr_position_1.
                String screen_key_1 = conditionsBean.getScreenConditions().get(0).getKey();
                String screen_value_1 = list_screen_1.get(screen_curr_position_1).getValue();
                if (!TextUtils.isEmpty(screen_value_1)) {
                    params.put(screen_key_1, screen_value_1);
                }
            }
        }

        // Snapshot of page at send time; page may change before the reply, and the callbacks
        // compare the two.
        final int requestPage = page;
        MerchantSubscribe.getMerchantList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // A reply for a later page than the current one belongs to a load-more that a
                // refresh, sort, area or filter has since restarted, and is dropped.
                if ("0".equals(code) && requestPage <= page) {
                    // Page 0 replaces the list. Arrays.toString joins the info strings into array
                    // text for fastjson, e.g. {"{\"id\":1}"} becomes "[{\"id\":1}]".
                    if(requestPage == 0){
                        list_result.clear();
                    }
                    list_result.addAll(JSON.parseArray(Arrays.toString(info), MerchantBean.class));
                    adapter_result.notifyDataSetChanged();
                } else if (!"0".equals(code)) {
                    ToastUtil.show(msg);
                    // Example: a load-more of page 3 fails while page is still 3, so page goes
                    // back to 2 and the next load-more asks for 3 again.
                    if (requestPage > 0 && page == requestPage) {
                        page--;
                    }
                }

                // Both spinners are stopped whatever the outcome, so a failed or dropped reply
                // still ends the pull animation.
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
                // A network fault gets the same page rollback and spinner handling, without a
                // message.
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


    private void getConditions() {

        // Conditions are requested with the argument "5"; info[0] is parsed as a single JSON
        // object.
        SystemSubscribe.getConditions("5", new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    conditionsBean = JSON.toJavaObject(obj, ConditionsBean.class);

                    // Appends without clearing, which relies on this request being made only once,
                    // from initData.
                    list_sort.addAll(conditionsBean.getSortConditions().getContents());
                    // Only the first filter group is shown; its title labels the grid.
                    list_screen_1.addAll(conditionsBean.getScreenConditions().get(0).getContents());

                    adapter_sort.notifyDataSetChanged();
                    adapter_screen_1.notifyDataSetChanged();

                    tv_screen_1.setText(conditionsBean.getScreenConditions().get(0).getTitle());

                } else {
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }
}
