/*
 * Shows the user's bill records as a paged list, 10 per request, with pull-to-refresh and
 * load-more. onResume and onRefresh set page to 0, onLoadMore advances it, and
 * getAccountStreamList sends the request. The reply handler clears the list for page-0 replies,
 * appends the parsed records, toggles the empty view and stops any running refresh or load
 * animation. The list is the same instance the adapter holds, so it is changed in place. Tapping a
 * row opens AccountBillDetailsActivity for that row's incomeRecordId.
 */
package com.melrovio.bmt.activity.money;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.money.AccountStreamRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.AccountBillMoney;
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

/*
 *功能：账单流水
 */
public class AccountStreamListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private RelativeLayout rl_back;
    private TextView tv_empty;
    private LinearLayout ll_empty;
    //刷新控件
    private RefreshLayout refreshLayout;
    //数据适配器
    private AccountStreamRVAdapter adapter;
    //数据
    private List<AccountBillMoney> list;
    private RecyclerView rv;
    //刷新状态
    private boolean isRefresh = false;
    //加载状态
    private boolean isLoadMore = false;

    /**
     * Zero-based page index sent with each request. A reply for page 0 replaces the list instead
     * of appending to it.
     */
    private int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_stream_list;
    }

    @Override
    protected void main() {
        // initData uses the RecyclerView and empty-view text that initView looked up, and
        // initListener needs the adapter that initData creates.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first display and on every return to the screen. It requests the first
        // page again.
        page = 0;
        getAccountStreamList();
    }

    /**
     * 初始化View
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rv = (RecyclerView) findViewById(R.id.rv);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        //初始化刷新控件
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //设置刷新视图
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        //设置加载视图
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        //设置主题颜色
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        //启用刷新功能
        refreshLayout.setEnableRefresh(true);
        //启用加载更多功能
        refreshLayout.setEnableLoadMore(true);
        //设置刷新监听
        refreshLayout.setOnRefreshListener(this);
        //设计加载监听
        refreshLayout.setOnLoadMoreListener(this);

        rl_back.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */

    private void initData() {
        tv_empty.setText("暂无数据");

        // The list is created before the adapter and never reassigned. The adapter keeps this
        // reference, so every update is an in-place change followed by notifyDataSetChanged.
        list = new ArrayList<>();
        adapter = new AccountStreamRVAdapter(mContext, list);

        rv.setLayoutManager(new LinearLayoutManager(mContext));

        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);

        rv.setAdapter(adapter);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent startFinish = new Intent(mContext, AccountBillDetailsActivity.class);//账单详情
                // position indexes the same list the adapter displays, so it names the tapped
                // record.
                startFinish.putExtra("incomeRecordId", list.get(position).getIncomeRecordId());
                startActivity(startFinish);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Resetting to 0 makes the reply clear the old rows. The isRefresh flag lets the reply
        // stop the pull-down animation.
        page = 0;
        isRefresh = true;
        getAccountStreamList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // page is advanced before the request. A failed or refused reply takes it back, unless a
        // refresh has since reset it.
        page++;
        getAccountStreamList();
    }

    /**
     * 账户流水列表
     */
    private void getAccountStreamList() {
        // Captures the page this request was for, because page may change before the reply
        // arrives. Example: a load-more for page 2 fails while page is still 2, so page drops back
        // to 1. If a refresh has meanwhile set page to 0, the check fails and page stays 0.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // The size is fixed at 10. No reply is checked for being the last page, so load-more stays
        // enabled.
        params.put("size", "10");
        UserSubscribe.getAccountStreamList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    // Arrays.toString joins the info strings as "[a, b]", which forms a JSON array
                    // text when each element is a JSON object. Only page-0 replies clear the list
                    // first.
                    if (requestPage == 0) list.clear();
                    list.addAll(JSON.parseArray(Arrays.toString(info), AccountBillMoney.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                // The empty view is updated on every reply, including refused ones, but not in
                // onFault.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                // Each flag ends only the animation it belongs to and is then cleared, so the next
                // gesture starts from a clean state.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;

                }
            }

            // On a fault the list and empty view are left as they are. Only the page rollback and
            // the animation stops happen here.
            @Override
            public void onFault(String errorMsg) {
                //服务器接口访问错误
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
