/*
 * Shows a paged list of company-driver settlement records filtered by the "status" argument, with
 * pull-to-refresh and load-more. Each load goes through getCompanySettleList, which asks
 * TransportSubscribe for 10 records of the current page. A page-0 response replaces the list and
 * later pages append to it, and the adapter is then notified. The refresh and load-more flags
 * choose which indicator to close. A failed load-more moves page back, but never below 0. Tapping
 * a row opens its details screen.
 */
package com.melrovio.bmt.fragment.settle;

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
import com.melrovio.bmt.activity.settle.SettleDetailsCompanyDriverActivity;
import com.melrovio.bmt.adapter.rv.settle.SettleListCompanyDriverRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.SettleBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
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

public class SettleListCompanyDriverFragment extends Fragment implements View.OnClickListener,OnRefreshListener,OnLoadMoreListener {

    private static final String TAG = SettleListCompanyDriverFragment.class.getName();
    private View view;
    private Context mContext;
    private RecyclerView rv;
    private List<SettleBean> list;
    private SettleListCompanyDriverRVAdapter adapter;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    /**
     * True only between onRefresh and its response, so finishRefresh is not called for reloads
     * from onResume or onHiddenChanged.
     */
    private boolean isRefresh;
    /**
     * True only between onLoadMore and its response; a failure while it is set moves page back.
     */
    private boolean isLoadMore;
    /*第几页*/
    private int page=0;
    private RefreshLayout refreshLayout;
    private SettleBean settleBean;
    /**
     * Status filter from the fragment arguments, sent with every request.
     */
    private String status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needs an arguments Bundle holding a "status" string; it is read before the layout is
        // inflated.
        Bundle bundle=getArguments();
        status=bundle.getString("status");
        view = inflater.inflate(R.layout.fragment_settle_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext=getContext();
        // initView must run first because initData uses its views, and initListener needs the
        // adapter that initData creates.
        initView();
        initData();
        initListener();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including on return from the details screen, reloads page 0 so the list is
        // replaced, not appended to.
        page=0;
        getCompanySettleList();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("---onHiddenChanged----"+hidden);
        // Reloads only when the fragment is shown again; hiding it does nothing.
        if(!hidden){
            page=0;
            getCompanySettleList();
        }

    }


    private void initView() {
        rv=view.findViewById(R.id.rv);
        ll_empty=view.findViewById(R.id.ll_empty);
        tv_empty=view.findViewById(R.id.tv_empty);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        tv_empty.setText("暂无数据");
        // The adapter holds this same list, so rows are added and removed in place and the adapter
        // is notified afterwards.
        list=new ArrayList<>();
        adapter=new SettleListCompanyDriverRVAdapter(mContext,list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener(){
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap goes on only when Utils.isFastClick returns true.
                if (!Utils.isFastClick()) {
                    return;
                }
                // Every tap on a row, whichever child view was hit, opens the details screen with
                // that row's two ids.
                String freightSettlementId=list.get(position).getFreightSettlementId();
                String transportTakeCarriageId=list.get(position).getTransportTakeCarriageId();
                Intent intent=new Intent(mContext,SettleDetailsCompanyDriverActivity.class);
                intent.putExtra("transportTakeCarriageId",transportTakeCarriageId);
                intent.putExtra("freightSettlementId",freightSettlementId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // A pull-down resets to page 0, so the response clears the old rows first.
        page=0;
        isRefresh=true;
        getCompanySettleList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore=true;
        // Asks for the next page; after pages 0 to 2 are loaded, page becomes 3.
        page++;
        getCompanySettleList();
    }


    private void getCompanySettleList(){
        // The page asked for is captured so the callback decides whether to clear or append, even
        // if page changes before the response arrives.
        final int requestPage=page;
        Map<String,String> params=new HashMap<>();
        params.put("page",page+"");
        params.put("size","10");
        params.put("status",status);
        TransportSubscribe.getCompanyDriverSettleList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if("0".equals(code)){
                    if(requestPage==0){
                        list.clear();
                    }
                    // Arrays.toString turns the strings into "[a, b]", which fastjson reads as a
                    // JSON array of SettleBean when each element is a JSON object.
                    list.addAll(JSON.parseArray(Arrays.toString(data),SettleBean.class));
                    adapter.notifyDataSetChanged();
                }
                // The empty view follows the whole list, so a failed load or an empty later page
                // keeps the existing rows on screen.
                if(list.size()>0){
                    ll_empty.setVisibility(View.GONE);
                }else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                if(isRefresh){
                    refreshLayout.finishRefresh();
                    isRefresh=false;
                }
                if(isLoadMore){
                    // A non-zero code undoes the load-more increment, guarded so page never drops
                    // below 0; page 2 failing goes back to 1.
                    if(!"0".equals(code)&&page>0){
                        page--;
                    }
                    refreshLayout.finishLoadMore();
                    isLoadMore=false;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failure changes neither the list nor the empty view; it only closes the open
                // indicator.
                if(isRefresh){
                    refreshLayout.finishRefresh();
                    isRefresh=false;
                }
                if(isLoadMore){
                    // Moves back to the page that was last loaded, stopping at 0, so the next
                    // pull-up retries the same page.
                    if(page>0){
                        page--;
                    }
                    refreshLayout.finishLoadMore();
                    isLoadMore=false;
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
