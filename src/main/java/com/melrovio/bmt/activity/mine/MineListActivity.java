/*
 * Shows a paged list of mine entries from the server, filtered by an area picked in another
 * screen, one sort option and one screen option. The sort and screen choices come from a
 * conditions request that getConditions runs once when the screen starts. Area ids, positions, the
 * page counter and the refresh flags are fields shared by the click handlers and getMineList. A
 * filter change sets page to 0 before calling getMineList, so the response replaces the list.
 * Load-more raises page, so the response is appended instead.
 */
package com.melrovio.bmt.activity.mine;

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
import com.melrovio.bmt.activity.search.SearchMineActivity;
import com.melrovio.bmt.adapter.rv.RecommendMineRVAdapter;
import com.melrovio.bmt.adapter.rv.SearchScreenRVAdapter;
import com.melrovio.bmt.adapter.rv.SearchSortRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.ConditionsBean;
import com.melrovio.bmt.bean.MineBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MineSubscribe;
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
 * The activity is its own click, pull-to-refresh and load-more listener, so every registered view
 * and the refresh layout call back into onClick, onRefresh and onLoadMore.
 */
public class MineListActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener,OnLoadMoreListener {

    /**
     * Links the area picker started in clickCity to onActivityResult; results with any other
     * request code are ignored there.
     */
    public final int REQUEST_CODE = 101;

    /**
     * A null or empty id means no area filter, because getMineList leaves the matching parameter
     * out.
     */
    private String provinceId, cityId, districtId;

    /**
     * Index into list_sort. getMineList reads list_sort.get(sort_position) whenever list_sort is
     * non-empty, so it must stay inside that list.
     */
    private int sort_position = 0;
    /**
     * Holds the chosen screen option. Tapping an option changes it at once, but the list is only
     * reloaded on submit; cancel sets it back to 0.
     */
    private int screen_curr_position_1 = 0;
    private RelativeLayout rl_back, rl_right, rl_dialog_screen;
    private LinearLayout ll_city, ll_sort, ll_screen, ll_dialog_sort;
    private TextView tv_city, tv_sort, tv_screen, tv_cancel, tv_submit,tv_screen_1;

    private RecyclerView rv_result, rv_sort, rv_screen_1;
    private SearchSortRVAdapter adapter_sort;
    private SearchScreenRVAdapter adapter_screen_1;
    private RecommendMineRVAdapter adapter_result;
    /**
     * Filled only by a successful getConditions. If that request fails, both stay empty and no
     * sort or screen parameter is ever sent.
     */
    private List<ConditionsBean.ContentsBean> list_sort, list_screen_1;
    private List<MineBean> list_result;
    private RefreshLayout refreshLayout;

    private ConditionsBean conditionsBean;

    /**
     * Zero-based page sent to the server. A request made with page 0 replaces the list, and any
     * higher page appends to it.
     */
    private int page = 0;
    /**
     * These two flags tell the response callbacks which refresh-layout animation to stop, and they
     * are cleared once it is stopped.
     */
    private boolean isRefresh;
    private boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    protected void main() {

        // Order matters here: initData sets adapters on views found by initView, and initListener
        // attaches to adapters that initData creates.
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

        // Pull-down refresh and pull-up load-more are both enabled, and both are routed back to
        // this activity.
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

        list_result = new ArrayList<>();
        list_sort = new ArrayList<>();
        list_screen_1 = new ArrayList<>();
        adapter_sort = new SearchSortRVAdapter(mContext, list_sort);
        adapter_screen_1 = new SearchScreenRVAdapter(mContext, list_screen_1);
        adapter_result = new RecommendMineRVAdapter(mContext, list_result);

        // Results show as a single vertical column with 1dp gray dividers and no divider after the
        // last row.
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

        // Screen options are laid out four per row.
        StaggeredGridLayoutManager layoutManager_1 = new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        rv_screen_1.setLayoutManager(layoutManager_1);

        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();

        // Uses transparent 10dp spans, which act only as gaps between option cells.
        GridItemDecoration divider_1 = new GridItemDecoration.Builder(mContext)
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

        // Both requests start together and may finish in either order. If the list answers first,
        // conditionsBean is still null, so that first request carries no sort or screen key.
        getConditions();
        getMineList();

    }

    private void initListener() {
        adapter_sort.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each handler here goes on only when Utils.isFastClick() returns true; otherwise
                // the tap is dropped.
                if(!Utils.isFastClick()){
                    return;
                }
                ll_dialog_sort.setVisibility(View.GONE);
                // Picking a sort closes the dropdown, shows the chosen name and reloads from page
                // 0 with the new sort value.
                tv_sort.setText(list_sort.get(position).getName());
                sort_position = position;
                page = 0;
                getMineList();

                tv_sort.setTextColor(getResources().getColor(R.color.theme));
            }
        });

        adapter_screen_1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(!Utils.isFastClick()){
                    return;
                }
                // This only records and highlights the choice; no request is made until
                // clickScreenSubmit.
                screen_curr_position_1 = position;
                adapter_screen_1.setItemChecked(position);
            }
        });

        adapter_result.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(!Utils.isFastClick()){
                    return;
                }
                Intent intent = new Intent(mContext,MineDetailsActivity.class);
                // Passes the tapped row's id to the detail screen under the "mine_id" key.
                intent.putExtra("mine_id",list_result.get(position).getMineMouthId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(!Utils.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                Intent intent = new Intent(mContext,SearchMineActivity.class);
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
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Page 0 makes the response replace the list; isRefresh tells the callback to stop the
        // header animation.
        page = 0;
        isRefresh = true;
        getMineList();
    }

    /**
     * page is raised before the request, and onSuccess appends results because the page its
     * request carried is then no longer 0.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        page++;
        getMineList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE){
            if (resultCode == RESULT_OK) {
                // The "area" extra is comma-separated: display name, then province, city and
                // district ids. Missing trailing parts clear their ids. For example, "X,11" gives
                // provinceId "11", with cityId and districtId empty.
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
                getMineList();
            } else {
                tv_city.setText("全国");
                provinceId = "";
                cityId = "";
                districtId = "";
                page = 0;
                getMineList();
            }
        }
    }

    private void clickCity() {//选择城市

        ll_dialog_sort.setVisibility(View.GONE);
        rl_dialog_screen.setVisibility(View.GONE);

        // The highlight colour moves to the tapped tab, and the other two tabs go back to the
        // default colour.
        tv_city.setTextColor(getResources().getColor(R.color.theme));
        tv_sort.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_screen.setTextColor(getResources().getColor(R.color.theme_black1));

        Intent intent = new Intent(mContext, SelectAreaActivity.class);
        startActivityForResult(intent,REQUEST_CODE);
    }

    private void clickSort() {//选择排列方式

        // Tapping the tab again toggles the dropdown. Opening one dropdown always hides the other.
        if(ll_dialog_sort.getVisibility()==View.VISIBLE){
            ll_dialog_sort.setVisibility(View.GONE);
        }else {
            ll_dialog_sort.setVisibility(View.VISIBLE);
        }

        rl_dialog_screen.setVisibility(View.GONE);

        tv_city.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_sort.setTextColor(getResources().getColor(R.color.theme));
        tv_screen.setTextColor(getResources().getColor(R.color.theme_black1));
    }

    private void clickScreen() {

        // Re-highlights the stored choice each time the panel opens or closes, so the grid matches
        // screen_curr_position_1.
        adapter_screen_1.setItemChecked(screen_curr_position_1);

        if(rl_dialog_screen.getVisibility()==View.VISIBLE){
            rl_dialog_screen.setVisibility(View.GONE);
        }else {
            rl_dialog_screen.setVisibility(View.VISIBLE);
        }

        ll_dialog_sort.setVisibility(View.GONE);
        tv_city.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_sort.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_screen.setTextColor(getResources().getColor(R.color.theme));
    }

    private void clickScreenCancel() {
        // Cancel goes back to the first option and highlights it, but it leaves the panel open and
        // does not reload. The next submit applies that option.
        screen_curr_position_1 = 0;
        adapter_screen_1.setItemChecked(screen_curr_position_1);
    }

    private void clickScreenSubmit() {
        // Closes both panels and reloads from page 0 using the current screen choice.
        ll_dialog_sort.setVisibility(View.GONE);
        rl_dialog_screen.setVisibility(View.GONE);
        page = 0;
        getMineList();
    }

    private void getMineList() {
        // Captures the page this request carries, because page may change before the response
        // arrives; the callbacks compare against this copy.
        final int requestPage = page;

        Map<String,String> params = new HashMap<>();

        // Asks for ten items per page; page is sent as decimal text.
        params.put("size","10");
        params.put("page",page+"");
        if(!TextUtils.isEmpty(provinceId)){
            params.put("provinceId",provinceId);
        }
        if(!TextUtils.isEmpty(cityId)){
            params.put("cityId",cityId);
        }
        if(!TextUtils.isEmpty(districtId)){
            params.put("districtId",districtId);
        }

        // The parameter name comes from the server conditions and the value from the selected
        // entry. An empty value leaves the key out, so that entry means no filter.
        if(conditionsBean!=null){
            if(list_sort.size()>0){
                String sort_key_1 = conditionsBean.getSortConditions().getKey();
                String sort_value_1 = list_sort.get(sort_position).getValue();
                if(!TextUtils.isEmpty(sort_value_1)){
                    params.put(sort_key_1,sort_value_1);
                }
            }
            if(list_screen_1.size()>0){
                // Only the first screen-condition group is read; any further groups are not used.
                String screen_key_1 = conditionsBean.getScreenConditions().get(0).getKey();
                String screen_value_1 = list_screen_1.get(screen_curr_position_1).getValue();
                if(!TextUtils.isEmpty(screen_value_1)){
                    params.put(screen_key_1,screen_value_1);
                }
            }
        }

        MineSubscribe.getMineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // A code of "0" counts as success. Any other code shows the server message and
                // keeps the current list.
                if ("0".equals(code)) {
                    if(requestPage==0){
                        list_result.clear();
                    }
                    // Arrays.toString joins the strings as "[a, b]", which is parsed as a JSON
                    // array. For example, two object strings {..} and {..} become "[{..}, {..}]"
                    // and give two MineBean items.
                    list_result.addAll(JSON.parseArray(Arrays.toString(data),MineBean.class));
                    adapter_result.notifyDataSetChanged();
                } else {
                    ToastUtil.show(msg);
                    // A failed load-more steps page back by one, so the next load-more asks for
                    // the same page again. This happens only when no other request has changed
                    // page since; for example, a failed page 2 sets page to 1, and the next
                    // onLoadMore requests 2 again.
                    if(requestPage>0 && page==requestPage){
                        page--;
                    }
                }
                // The animations are stopped whatever the response code was, so the refresh layout
                // does not keep spinning after a server error.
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
                // Applies the same page rollback when the request itself fails.
                if(requestPage>0 && page==requestPage){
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

    private void getConditions() {
        SystemSubscribe.getConditions("1", new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // The conditions arrive as a single JSON object in the first element of data.
                    JSONObject obj = JSON.parseObject(data[0]);
                    conditionsBean = JSON.toJavaObject(obj,ConditionsBean.class);

                    // Entries are appended to the lists rather than replacing them; getConditions
                    // is called once, from initData.
                    list_sort.addAll(conditionsBean.getSortConditions().getContents());
                    list_screen_1.addAll(conditionsBean.getScreenConditions().get(0).getContents());

                    adapter_sort.notifyDataSetChanged();
                    adapter_screen_1.notifyDataSetChanged();

                    // The screen panel heading comes from the first condition group, the same
                    // group whose options fill the grid.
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
