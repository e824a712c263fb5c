/*
 * Shows one page-by-page list of sell orders, filtered by a type string taken from the fragment
 * arguments, inside a pull-to-refresh layout, and lets the user act on each row. onActivityCreated
 * sets up the views, adapter and listeners, then marks the fragment ready. After that, resuming,
 * becoming visible, pulling down and pulling up all go through getSellOrderList, which shares the
 * page counter and the isRefresh/isLoadMore flags. A row click either opens another activity with
 * that order's id, or stores the row index in operate_p and shows a dialog. That dialog's confirm
 * calls a request that reads list.get(operate_p) and, on code "0", removes that order from the
 * list.
 */
package com.melrovio.bmt.fragment.order;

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
import com.melrovio.bmt.activity.coal.CoalDetailsActivity;
import com.melrovio.bmt.activity.goods.OrderConfirmSellActivity;
import com.melrovio.bmt.activity.order.OrderBranchListActivity;
import com.melrovio.bmt.activity.order.OrderDetailsSellActivity;
import com.melrovio.bmt.adapter.rv.order.OrderSellRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.OrderBean;
import com.melrovio.bmt.dialog.DialogCentreOrderRefuse;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.OrderSubscribe;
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

public class OrderSellFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = OrderSellFragment.class.getName();
    private Context mContext;
    private View view;

    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private RefreshLayout refreshLayout;

    private OrderSellRVAdapter adapter;
    private List<OrderBean> list;

    /**
     * Read from the "type" argument in onCreateView and sent unchanged as the "type" request
     * parameter on every list fetch.
     */
    private String type;
    /**
     * Set only by the pull gestures and cleared in the list callback once the matching indicator
     * is finished; isLoadMore also tells the callback to step page back when a load fails.
     */
    private boolean isRefresh,isLoadMore;

    /**
     * Zero-based page index sent with each fetch; a reply for page 0 replaces the list, while any
     * other page appends to it.
     */
    private int page = 0;
    /**
     * Stays false until onActivityCreated has built the views and adapter, so a visibility change
     * that arrives earlier does not start a fetch whose callback would touch null fields.
     */
    public boolean isInit = false;
    /**
     * Index of the row whose refuse, delete or arrival dialog was opened; the confirm handlers
     * read list.get(operate_p), so it must be set before the dialog is shown and stays -1 until
     * the first such click.
     */
    private int operate_p = -1;
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must be set and hold a "type" string before the view is created, because
        // getString is called on them directly.
        Bundle bundle=getArguments();
        type= bundle.getString("type");
        view = inflater.inflate(R.layout.fragment_order_sell,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context is stored before initView, because the refresh header and footer are built
        // with it. The three init calls must keep this order: initData needs the views found in
        // initView, and initListener needs the adapter and dialog created in initData.
        mContext = getContext();
        initView();
        initData();
        initListener();
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches the first page again each time the page becomes visible to the user, but only
        // once initialisation has finished.
        if (isInit && isVisibleToUser){
            page = 0;
            getSellOrderList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 0 means that coming back from a detail, confirm or split screen
        // reloads the first page and replaces whatever pages were loaded before.
        page = 0;
        getSellOrderList();
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // 设置下拉刷新View
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        //设置上拉加载View
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        // 设置下拉刷新和上拉加载的颜色样式
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        // 设置是否允许下拉刷新
        refreshLayout.setEnableRefresh(true);
        // 设置是否允许加载更多
        refreshLayout.setEnableLoadMore(true);
        // 设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(this);
        // 设置上拉加载更多监听器
        refreshLayout.setOnLoadMoreListener(this);

    }

    private DialogCentreOrderRefuse dialogCentreOrderRefuse;
    private void initData() {
        tv_empty.setText("暂无数据");
        // One refuse dialog is kept for the fragment's lifetime; its confirm listener is attached
        // once in initListener and is reused on every refuse click.
        dialogCentreOrderRefuse = new DialogCentreOrderRefuse();

        // The adapter holds this same list object, so every later clear, addAll or remove must be
        // followed by notifyDataSetChanged for the rows to update.
        list = new ArrayList<>();
        adapter = new OrderSellRVAdapter(mContext,list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)//==true，滑动到最底部显示还有一个横线
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any click for which Utils.isFastClick returns false is dropped before the
                // switch, so none of the branches below run.
                if (! Utils.isFastClick()){
                    return;
                }
                // Which action runs depends on the id of the clicked child view that the adapter
                // passes in; any other id, such as the row itself, falls to the default branch and
                // opens the order details.
                switch (view.getId()){
                    case R.id.tv_name_coal://煤厂信息
                        Intent i1 = new Intent(mContext, CoalDetailsActivity.class);
                        i1.putExtra("coal_id",list.get(position).getCoalId());
                        startActivity(i1);
                        break;
                    case R.id.tv_refuse://拒绝　取消订单
                        // The row index is stored before the dialog opens, because the refuse
                        // confirm listener set below only receives the reason text, not a
                        // position.
                        operate_p = position;
                        Bundle bundle_refuse = new Bundle();
                        bundle_refuse.putString("title","拒绝");
                        dialogCentreOrderRefuse.setArguments(bundle_refuse);
                        dialogCentreOrderRefuse.show(getChildFragmentManager(), "DialogCentreOrderRefuse");
                        break;
                    case R.id.tv_confirm://确认接单
                        String order_confirm = list.get(position).getOrderId();
                        Intent intent = new Intent(mContext, OrderConfirmSellActivity.class);
                        intent.putExtra("orderId",order_confirm);
                        startActivity(intent);
                        break;
                    case R.id.tv_branch://拆分
                        String order_branch = list.get(position).getOrderId();
                        Intent i1branch = new Intent(mContext, OrderBranchListActivity.class);
                        i1branch.putExtra("orderStatus",list.get(position).getOrderStatus());
                        i1branch.putExtra("orderId",order_branch);
                        startActivity(i1branch);
                        break;
                    case R.id.tv_delete://删除订单
                        operate_p = position;
                        Bundle bundle = new Bundle();
                        bundle.putString("title","确认删除订单？");
                        bundle.putString("content","删除订单后无法恢复，请慎重考虑");
                        bundle.putString("cancel_desc","取消");
                        bundle.putString("confirm_desc","确定");
                        DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                        dialogCentreTipsConfirmTitle.setArguments(bundle);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        // The listener is attached after show; its confirm runs sellDeleteOrder,
                        // which finds the order through the operate_p stored above.
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override public void onConfirm() {
                                sellDeleteOrder();
                            }
                        });
                        break;
                    case R.id.tv_arrival://确认运达　提醒用户收货
                        operate_p = position;
                        Bundle bundle_arrival = new Bundle();
                        bundle_arrival.putString("title","温馨提示");
                        bundle_arrival.putString("content","确认所有货物已运输完成，提醒用户收货");
                        bundle_arrival.putString("cancel_desc","取消");
                        bundle_arrival.putString("confirm_desc","确定");
                        DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle_arrival = new DialogCentreTipsConfirmTitle();
                        dialogCentreTipsConfirmTitle_arrival.setArguments(bundle_arrival);
                        dialogCentreTipsConfirmTitle_arrival.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        dialogCentreTipsConfirmTitle_arrival.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override public void onConfirm() {
                                sureOrderArrival();
                            }
                        });
                        break;
                    default:
                        Intent i = new Intent(mContext, OrderDetailsSellActivity.class);
                        i.putExtra("orderId",list.get(position).getOrderId());
                        startActivity(i);

                        break;
                }
            }
        });
        dialogCentreOrderRefuse.setMyOnClickListener(new DialogCentreOrderRefuse.MyOnClickListener() {
            @Override public void onConfirm(String refuse_cause) {
                // Sends the fixed status string "4" together with the reason typed into the
                // dialog.
                orderRefuseCancel("4",refuse_cause);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (! Utils.isFastClick()){
            return;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        page = 0;
        isRefresh = true;
        getSellOrderList();
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page is advanced before the request is sent; if the load fails, the callbacks step
        // it back, so the next pull asks for the same page again.
        page++;
        getSellOrderList();
    }
    //卖出订单-我的销售列表
    private void getSellOrderList() {
        // The page is captured when the request is sent, so the reply decides whether to clear the
        // list from the page it asked for. For example, a page-0 reply still clears the list even
        // if a load-more has since raised page to 1.
        final int requestPage = page;
        Map<String,String> params = new HashMap<>();
        params.put("type",type);
        params.put("page",""+page);
        // Each request asks for 10 orders.
        params.put("size","10");
        OrderSubscribe.getSellOrderList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    if (requestPage == 0){
                        list.clear();
                    }
                    // Arrays.toString joins the elements as "[a, b]", which parses as a JSON array
                    // of OrderBean when each element is the text of one JSON object.
                    list.addAll(JSON.parseArray(Arrays.toString(data),OrderBean.class));
                    adapter.notifyDataSetChanged();
                } else if (isLoadMore){
                    page--;
                }
                // The empty view follows the list size after the merge. For example, a page-0
                // reply with no items clears the list and shows it.
                if (list.size()>0){
                    ll_empty.setVisibility(View.GONE);
                }else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                // Only the gesture that started this request gets its indicator finished; fetches
                // started from onResume or by becoming visible leave both flags false, so they
                // skip these blocks.
                if (isRefresh){
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
                if (isLoadMore){
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;
                }
            }
            @Override
            public void onFault(String errorMsg) {
                // On a transport fault the list and the empty view are left as they were; only the
                // page rollback and the indicator cleanup are done.
                if (isLoadMore){
                    page--;
                }
                if (isRefresh){
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
                if (isLoadMore){
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;
                }
            }
        }));
    }
    //确认运达
    private void sureOrderArrival() {
        // The order object is taken when the request is sent and later removed by object rather
        // than by index, so a reload or removal that shifts positions before the reply arrives
        // does not remove a different row.
        final OrderBean order = list.get(operate_p);
        String order_id = order.getOrderId();
        Map<String,String> params = new HashMap<>();
        params.put("orderId",order_id);
        OrderSubscribe.sureOrderArrival(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    list.remove(order);
                    adapter.notifyDataSetChanged();
                }
                // The server message is shown whether or not the code was "0"; a transport fault
                // shows nothing.
                ToastUtil.show(msg);
            }
            @Override
            public void onFault(String errorMsg) {
            }
        },mContext));
    }
    //删除订单
    private void sellDeleteOrder() {
        final OrderBean order = list.get(operate_p);
        String order_id = order.getOrderId();
        Map<String,String> params = new HashMap<>();
        params.put("orderId",order_id);
        OrderSubscribe.sellDeleteOrder(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    // Removes the same order the request was sent for, wherever it now is in
                    // the list.
                    list.remove(order);
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.show(msg);
            }
            @Override
            public void onFault(String errorMsg) {
            }
        },mContext));
    }
    //订单已拒绝/取消
    private void orderRefuseCancel(String orderStatus,String cause) {
        // operate_p comes from the last refuse click, which is recorded before the refuse dialog
        // opens.
        final OrderBean order = list.get(operate_p);
        String order_id = order.getOrderId();
        Map<String,String> params = new HashMap<>();
        params.put("orderId",order_id);
        params.put("orderStatus",orderStatus);
        params.put("cause",cause);//理由
        OrderSubscribe.orderRefuseCancel(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    // As with the other actions, the refused order leaves this list on success
                    // instead of being reloaded from the server.
                    list.remove(order);
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.show(msg);
            }
            @Override
            public void onFault(String errorMsg) {
            }
        },mContext));
    }
    @Override public void onDestroy() {
        super.onDestroy();
    }



}
