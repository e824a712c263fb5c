/*
 * Shows a paged list of drivers filtered by the "status" argument, loading 10 per page from the
 * driver service, with pull-to-refresh and load more. Page 0 is requested on resume, on becoming
 * visible after setup, on refresh and after every successful row action. Load more advances the
 * shared page counter, and each reply uses the page its own request carried to decide whether to
 * replace the list or append to it. Row buttons send freeze, bind or unbind actions, confirm
 * unbinding through a dialog, or open the car-linking screen.
 */
package com.melrovio.bmt.fragment.driver;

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
import com.melrovio.bmt.activity.car.RelationCarActivity;
import com.melrovio.bmt.adapter.rv.DriverListRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.DriverBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.DriverSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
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
 * 司机信息 - 列表
 */
public class DriverListFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = DriverListFragment.class.getName();

    private Context mContext;
    /**
     * Zero-based page for the next list request. onLoadMore advances it, and refresh, resume,
     * visibility and successful actions reset it to 0. A failed load more steps it back.
     */
    private int page = 0;
    /**
     * Set only at the end of onActivityCreated. setUserVisibleHint can be called before the views
     * exist, and this flag keeps it from loading until then.
     */
    public boolean isInit = false;
    // 请求状态
    private boolean isRefresh;// 下拉刷新
    /**
     * Set by onRefresh and onLoadMore, and cleared by the reply that stops the matching spinner,
     * whether it succeeds or fails.
     */
    private boolean isLoadMore;// 上拉加载更多

    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private RefreshLayout refreshLayout;
    private List<DriverBean> list;
    private DriverListRVAdapter adapter;
    /**
     * One dialog instance is reused for every unbind confirmation, with new arguments and a new
     * listener each time.
     */
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    private View view;
    /**
     * Filter read from the arguments. It is sent with every list request and with freeze requests.
     */
    private String status;

    public DriverListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        Bundle bundle=getArguments();
        // status is read before inflating, so the fragment must be created with an arguments
        // Bundle that holds "status".
        status=bundle.getString("status");
        view = inflater.inflate(R.layout.fragment_driver_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();

        initView();
        initData();
        initListener();
        // The flag is set last, so a visibility change only triggers a load once the adapter and
        // refresh layout are ready.
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible restarts from page 0, and so does onResume. When both fire, two page 0
        // requests are sent, and each one replaces the list.
        if (isInit && isVisibleToUser) {
            page = 0;
            getDriverList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 0;
        getDriverList();

    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        //下拉刷新
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).
                setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        // Unlike the pull-down refresh, the footer here does paging: each pull advances page by
        // one.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

    }

    private void initData() {
        tv_empty.setText("暂无数据");
        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
        list = new ArrayList<>();
        //创建适配器
        adapter = new DriverListRVAdapter(mContext, list);
        //设置布局管理器
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        //设置item之间的间隔
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        // 10dp of transparent space between rows, including after the last one.
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!com.melrovio.bmt.utils.Utils.isFastClick()) {
                    return;
                }
                // All ids and the name are read from the tapped row before the switch, so the
                // dialog listener and the intent capture that row's values even if the list is
                // reloaded later.
                String ownerDrivingId = list.get(position).getOwnerDrivingId();
                String drivingUserId= list.get(position).getDrivingUserId();
                String carDrivingId=list.get(position).getCarDrivingId();
                String name=list.get(position).getName();
                // The adapter passes the tapped child view, so its id picks the action for that
                // row.
                switch (view.getId()) {
                    // 冻结解冻
                    case R.id.tv_thaw:
                        // Freezing sends the row's carDrivingId together with this fragment's
                        // status filter, not an action code.
                        doFreezeDriver(carDrivingId);
                        break;
                    // 同意
                    case R.id.tv_agree:
                        // Action codes sent by the buttons: agree "1", refuse "2", add "0", and
                        // relieve "3" after the dialog is confirmed.
                        doUnbindDriver(ownerDrivingId,"1");
                        break;
                    // 解除
                    case R.id.tv_relieve:
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "解除司机确认");
                        bundle.putString("content", "请您确认是否解除司机【" + name + "】");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        // The listener is set after show and replaces the one from any earlier
                        // row, so confirming always unbinds the row most recently tapped.
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                doUnbindDriver(ownerDrivingId,"3");
                            }
                        });
                        break;
                    // 拒绝
                    case R.id.tv_refuse:
                        doUnbindDriver(ownerDrivingId,"2");
                        break;
                    case R.id.tv_add:
                        doUnbindDriver(ownerDrivingId,"0");
                        break;
                    // 关联车辆
                    case R.id.tv_relation:
                        // 跳转到关联车辆页面
                        Intent intent = new Intent(mContext, RelationCarActivity.class);
                        intent.putExtra("drivingUserId", drivingUserId);
                        intent.putExtra("ownerDrivingId", ownerDrivingId);
                        startActivity(intent);

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!com.melrovio.bmt.utils.Utils.isFastClick()) {
            return;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LogUtil.e("下拉刷新了");
        page = 0;
        isRefresh = true;
        getDriverList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The flag lets the reply stop the footer spinner.
        isLoadMore = true;
        // page is advanced before the request, so the request carries the new value and its reply
        // appends.
        page++;
        getDriverList();
    }

    /**
     * Requests the current page and either replaces or appends depending on the page that was
     * sent.
     */
    private void getDriverList() {
        Map<String, String> params = new HashMap<>();
        // reqPage is captured now because page may change before the reply arrives, through a
        // refresh or another load more.
        final int reqPage = page;
        // For example, after two load-more pulls this sends page "2", size "10" and the fragment's
        // status.
        params.put("page", page + "");//页码
        params.put("size", "10");//获取的条数
        params.put("status", status);//状态
        DriverSubscribe.getDriverList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // The page sent with the request decides the handling. Page 0 replaces
                    // the list, and later pages append.
                    if (reqPage == 0) {
                        list.clear();
                    }
                    list.addAll(JSON.parseArray(Arrays.toString(data), DriverBean.class));
                    adapter.notifyDataSetChanged();
                } else if (reqPage > 0 && page == reqPage) {
                    page--;
                }
                // The empty view is updated only on a successful reply, so after a fault it keeps
                // whatever state it had.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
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

            @Override
            public void onFault(String errorMsg) {
                // The same rollback as for a non-"0" code, so a failed load more can be retried at
                // the same page.
                if (reqPage > 0 && page == reqPage) {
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

    // 冻结解冻司机
    private void doFreezeDriver(String carDrivingId) {
        Map<String, String> params = new HashMap<>();
        params.put("carDrivingId", carDrivingId);
        params.put("status", status);
        DriverSubscribe.doFreezeDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // On success the list reloads from page 0 to show the changed row. The server's
                // msg is shown whatever the code.
                if ("0".equals(code)) {
                    page = 0;
                    getDriverList();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    // 解绑（绑定）司机
    private void doUnbindDriver(String ownerDrivingId,String status) {
        // The status parameter shadows the fragment's filter field; only the button's action code
        // is sent here.
        Map<String, String> params = new HashMap<>();
        params.put("ownerDrivingId", ownerDrivingId);
        params.put("status", status);
        DriverSubscribe.doUnbindDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // As with freezing, success reloads from page 0, and the message is shown whatever
                // the code.
                if ("0".equals(code)) {
                    page = 0;
                    getDriverList();
                }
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
