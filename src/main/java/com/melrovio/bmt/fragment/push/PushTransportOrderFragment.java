/*
 * Shows a company's transport orders for one status in a pull-to-refresh list that loads ten rows
 * per page, and lets each row open its details, edit it, open its take-order list, or run a
 * confirmed delete, publish, take-down or put-up action. The status filter comes from the fragment
 * arguments, and every list request sends it. The list, the page counter and the refresh and
 * load-more flags are shared between the lifecycle callbacks, the refresh listeners and the
 * network callbacks. After any confirmed action succeeds, the list is fetched again from page 0.
 */
package com.melrovio.bmt.fragment.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.melrovio.bmt.activity.transport.TransportDetailsCompanyActivity;
import com.melrovio.bmt.activity.transport.push.NewPushTransportActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListCompanyActivity;
import com.melrovio.bmt.adapter.rv.PushTransportOrderRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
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
 * 发布订单
 */
public class PushTransportOrderFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = PushTransportOrderFragment.class.getName();
    private View view;
    private Context mContext;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private RefreshLayout refreshLayout;
    private PushTransportOrderRVAdapter adapter;
    /**
     * The adapter is given this same list instance, so the rows change when it is cleared or
     * appended to and then notifyDataSetChanged is called; the field must not be pointed at a new
     * list.
     */
    private List<TransportBean> list;

    /**
     * Zero-based page index sent with each list request; resume, becoming visible, pull-to-refresh
     * and a successful action reset it to 0, and load-more increments it.
     */
    private int page = 0;
    /**
     * Set only at the end of onActivityCreated, so a visibility change that arrives before the
     * views exist does not start a fetch.
     */
    public boolean isInit = false;
    /**
     * These two flags record which spinner the user started, so the response finishes only that
     * one and then clears the flag.
     */
    private boolean isRefresh;
    private boolean isLoadMore;

    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;
    private String status;

    public PushTransportOrderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Read here so the filter is set before onResume runs the first fetch.
        status = bundle.getString("status");

        view = inflater.inflate(R.layout.fragment_push_transport_order, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();

        // The order matters: initData uses views found in initView, and initListener attaches to
        // the adapter that initData creates.
        initView();
        initData();
        initListener();

        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches the first page when the fragment becomes visible, but only after initialisation
        // has finished.
        if (isInit && isVisibleToUser) {
            page = 0;
            getCompanyTransportList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including return from the edit or detail screens, so edited orders
        // are shown again from page 0.
        page = 0;
        getCompanyTransportList();
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);//刷新
        refreshLayout.setEnableLoadMore(true);//加载
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        tv_empty.setText("暂无数据");

        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();

        list = new ArrayList<>();
        adapter = new PushTransportOrderRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)//分割线高度
                .setColorResource(R.color.transparent)//分割线颜色
                .setShowLastLine(true)
                .build()
                ;
        rv.addItemDecoration(divider);
        // With nested scrolling turned off, the RecyclerView stops sending nested scroll events to
        // its parent.
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The handler goes on only when Utils.isFastClick returns true; any other click is
                // dropped.
                if (!Utils.isFastClick()) {
                    return;
                }

                // The id is read at click time so the dialog callbacks below keep the id of the
                // row that was clicked.
                String id = list.get(position).getId();

                // The clicked child view selects the action; a click on any view not listed here
                // falls to the default case and opens the details screen.
                switch (view.getId()) {
                    case R.id.tv_modify:
                        //修改
                        Intent intent = new Intent(mContext, NewPushTransportActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        //删除
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "确认删除货运？");
                        bundle.putString("content", "删除货运后无法恢复，请慎重考虑");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        // All four confirmations reuse one dialog instance, and each click
                        // replaces its arguments and its listener, so confirming runs the action
                        // of the latest click.
                        dialogCentreTipsConfirmTitle.setArguments(bundle);

                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                // Delete sends status "5" with an empty isShow.
                                doCompanyTransportList(id, "", "5");

                            }
                        });
                        break;
                    case R.id.tv_push:
                        //发布
                        bundle = new Bundle();
                        bundle.putString("title", "发布货运确认");
                        bundle.putString("content", "请您确认是否发布货运信息");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);

                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                // Publish sends status "1" with an empty isShow.
                                doCompanyTransportList(id, "", "1");

                            }
                        });
                        break;
                    case R.id.tv_down:
                        //下架
                        bundle = new Bundle();
                        bundle.putString("title", "下架货运确认");
                        bundle.putString("content", "请您确认是否下架货运信息");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);

                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                // Take-down sends isShow "0" with an empty status.
                                doCompanyTransportList(id, "0", "");

                            }
                        });
                        break;
                    case R.id.tv_up:
                        //上架
                        bundle = new Bundle();
                        bundle.putString("title", "上架货运确认");
                        bundle.putString("content", "请您确认是否上架货运信息");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);

                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                // Put-up sends isShow "1" with an empty status.
                                doCompanyTransportList(id, "1", "");

                            }
                        });
                        break;
                    case R.id.tv_take_order_company:
                        intent = new Intent(mContext, TakeOrderListCompanyActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        break;
                    default:
                        //进入详情
                        intent = new Intent(mContext, TransportDetailsCompanyActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the fast-click check runs here; nothing else happens on a click.
        if (!Utils.isFastClick()) {
            return;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Pull-to-refresh starts again at page 0, so the response clears the list before adding
        // rows.
        page = 0;
        isRefresh = true;
        getCompanyTransportList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page goes up before the request is sent; if the request fails, onFault takes it back
        // down.
        page++;
        getCompanyTransportList();
    }

    /**
     * 获取企业货运订单列表
     */
    private void getCompanyTransportList() {
        Map<String, String> params = new HashMap<>();
        // Sent as strings; after two load-mores, for example, page is "2" and size is "10".
        params.put("page", page + "");
        params.put("size", 10 + "");
        params.put("status", status);
        // Keeps the page this request was made for, because page can change before the reply
        // arrives, for example when a refresh resets it to 0 while a load-more is still running.
        final int requestPage = page;
        TransportSubscribe.getCompanyTransportList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    //第一页时清空列表
                    if (requestPage == 0) {
                        list.clear();
                    }
                    // Arrays.toString joins the elements as "[a, b]", so each element's JSON
                    // object text becomes one JSON array that fastjson turns into TransportBean
                    // items.
                    list.addAll(JSON.parseArray(Arrays.toString(data), TransportBean.class));
                    adapter.notifyDataSetChanged();
                }
                // The empty view depends on the list size, so a reply with a non-"0" code leaves
                // the old rows in place and shows the empty view only if there were none.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }

                // Only the spinner this fragment started is finished, and its flag is cleared so
                // that a later plain fetch does not finish it again.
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
                // A failure leaves the list as it was, stops any spinner that is running and takes
                // a failed load-more page back.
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
     * 企业货运订单操作（删除/发布/上架/下架）
     */
    private void doCompanyTransportList(String id, String isShow, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The field an action does not use is sent as an empty string rather than left out.
        params.put("isShow", isShow);
        params.put("status", status);
        TransportSubscribe.doCompanyTransportList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // After a successful action the list is fetched again from the first page.
                    page = 0;
                    getCompanyTransportList();
                }
                // The server message is shown whether or not the code is "0".
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, mContext));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
