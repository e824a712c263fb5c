/*
 * Shows a paged list of messages for one category, taken from the "categoryId" intent extra. The
 * page field is the shared cursor: onResume and pull-to-refresh reset it to 0, and load-more
 * increments it. getMessageList sends the current page with a size of ten; its response replaces
 * the list for page 0 and appends to it for later pages. The isRefresh and isLoadMore flags record
 * which gesture is waiting, so the matching spinner is stopped when the response or fault arrives.
 * Tapping a message marks it read and opens MessageDetailsActivity; tv_right marks the whole
 * category read.
 */
package com.melrovio.bmt.activity.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.MessageListRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MessageBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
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
 * 描述: 消息列表页面
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    /**
     * 参数
     */
    private String categoryId;
    /**
     * Set only by onRefresh and onLoadMore, so a fetch started from onResume never stops a refresh
     * or load-more animation.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Zero-based index of the page most recently requested, at ten messages per page.
     */
    private int page = 0;
    /**
     * 控件
     */
    private RelativeLayout rl_back;
    private TextView tv_right;
    private RefreshLayout refreshLayout;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    /**
     * 适配器
     */
    private List<MessageBean> list;
    private MessageListRVAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void main() {
        initView();

        initData();

        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches the first page on every resume, including the first open, and replaces the list
        // with it.
        page = 0;
        getMessageList();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_right = findViewById(R.id.tv_right);
        rv = findViewById(R.id.rv);
        ll_empty = findViewById(R.id.ll_empty);
        tv_empty = findViewById(R.id.tv_empty);
        refreshLayout = findViewById(R.id.refreshLayout);

        /**初始化上下拉刷新*/
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        /**上下拉刷新监听*/
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        /**点击事件*/
        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initData() {
        tv_empty.setText("暂无数据");
        categoryId = getIntent().getStringExtra("categoryId");

        list = new ArrayList<>();

        adapter = new MessageListRVAdapter(mContext, list);

        /**列表*/
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        /**Item Divider*/
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(true)
                .build();

        /**添加样式*/
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    private void initListener() {
        // Reports the tapped message as read before opening its details; when this page resumes,
        // onResume reloads the list from page 0.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                updateMessageRead(position);

                Intent intent = new Intent(mContext, MessageDetailsActivity.class);
                intent.putExtra("systemMessageId", list.get(position).getSystemMessageId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        /**限制快速响应*/
        if (!Utils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                // Passing -1 selects the category-wide branch of updateMessageRead.
                updateMessageRead(-1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");

        // Resetting to 0 makes the response replace the list instead of appending to it.
        page = 0;
        isRefresh = true;
        getMessageList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Incremented before the request is sent; getMessageList rolls it back if this page is
        // rejected or fails.
        page++;
        getMessageList();
    }

    private void getMessageList() {
        // The page is copied because onRefresh, onLoadMore or onResume can change the field before
        // the response returns; the callback uses the copy to choose between clearing and
        // appending and to decide on a rollback.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("page", page + "");
        params.put("size", "10");

        SystemSubscribe.getMessageList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Page 0 replaces the list and later pages append; after page 0 and two
                    // load-mores the list holds pages 0, 1 and 2, up to 30 items.
                    if (requestPage == 0) {
                        list.clear();
                    }

                    list.addAll(JSON.parseArray(Arrays.toString(data), MessageBean.class));

                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }

                // The empty view follows the list size after any server answer, including a
                // rejected one.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }

                // Each flag is cleared once its spinner is stopped, so a later unrelated response
                // does not stop it again.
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
                // Applies the same rollback as for a code other than "0"; the empty view is not
                // updated on this path.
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
     * p is a list position to mark one message read, or -1 to mark every message in the current
     * category read; the server's response is ignored.
     */
    private void updateMessageRead(int p) {
        Map<String, String> params = new HashMap<>();

        if (p > -1) {
            params.put("systemMessageId", list.get(p).getSystemMessageId());  //单独的id
        } else {
            params.put("categoryId", categoryId);
        }

        SystemSubscribe.updateMessageRead(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }
}
