package com.melrovio.bmt.fragment.owner;

import android.content.Context;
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
import com.melrovio.bmt.adapter.rv.OwnerListRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.DriverBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.DriverSubscribe;
import com.melrovio.bmt.https.subscribe.OwnerSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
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
 * 车老板（车队）- 列表：the driver's fleet owners of one "status" argument, ten a page, with agree,
 * refuse, relieve and join again on each row.
 */
public class OwnerListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = OwnerListFragment.class.getName();

    private Context mContext;
    private int page = 0;
    public boolean isInit = false;
    private boolean isRefresh;
    private boolean isLoadMore;

    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private RefreshLayout refreshLayout;
    private List<DriverBean> list;
    private OwnerListRVAdapter adapter;
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    private View view;
    private String status;

    public OwnerListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        status = getArguments().getString("status");
        view = inflater.inflate(R.layout.fragment_owner_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        initData();
        initListener();
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isInit && isVisibleToUser) {
            page = 0;
            getOwnerList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 0;
        getOwnerList();
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        tv_empty.setText("暂无数据");
        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
        list = new ArrayList<>();
        adapter = new OwnerListRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                final String ownerDrivingId = list.get(position).getOwnerDrivingId();
                switch (view.getId()) {
                    case R.id.tv_agree:
                        doUnbindOwner(ownerDrivingId, "1");
                        break;
                    case R.id.tv_refuse:
                        doUnbindOwner(ownerDrivingId, "2");
                        break;
                    case R.id.tv_add:
                        doUnbindOwner(ownerDrivingId, "0");
                        break;
                    case R.id.tv_relieve:
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "解除车老板确认");
                        bundle.putString("content", "请您确认是否解除车老板【" + list.get(position).getName() + "】");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                doUnbindOwner(ownerDrivingId, "3");
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 0;
        isRefresh = true;
        getOwnerList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        isLoadMore = true;
        page++;
        getOwnerList();
    }

    private void finishLoading() {
        if (isRefresh) {
            refreshLayout.finishRefresh();
            isRefresh = false;
        }
        if (isLoadMore) {
            refreshLayout.finishLoadMore();
            isLoadMore = false;
        }
    }

    private void getOwnerList() {
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", "10");
        params.put("status", status);
        OwnerSubscribe.getOwnerList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    list.addAll(JSON.parseArray(Arrays.toString(data), DriverBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                ll_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                finishLoading();
            }

            @Override
            public void onFault(String errorMsg) {
                if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                finishLoading();
            }
        }));
    }

    // 同意、拒绝、解除或重新加入车队
    private void doUnbindOwner(String ownerDrivingId, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("ownerDrivingId", ownerDrivingId);
        params.put("status", status);
        DriverSubscribe.doUnbindDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    page = 0;
                    getOwnerList();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }
}
