/*
 * Shows a paged list of AccountBillMoney rows in a RecyclerView inside a refresh layout that
 * supports pull-down and load-more. A pull-down resets page to 0 and a load-more increments it;
 * both then call getCarList, which asks CarSubscribe.getCarList for that page, 10 rows at a time,
 * with the status field. The callback clears the rows after a successful first page, steps page
 * back when a later page is refused or fails, and stops whichever spinner was started. The same
 * list instance is handed to AccountStreamRVAdapter, so it is cleared in place and never replaced.
 */
package com.melrovio.bmt.fragment.money;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.money.AccountStreamRVAdapter;
import com.melrovio.bmt.bean.AccountBillMoney;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CarSubscribe;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountStreamFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = AccountStreamFragment.class.getName();
    private View view;
    private Context mContext;
    private RecyclerView rv;
    private AccountStreamRVAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Each flag marks a running spinner; they are checked separately, so when a pull-down and a
     * load-more overlap, the first response stops both.
     */
    private boolean isRefresh, isLoadMore;
    /**
     * Zero-based index of the last page requested; a load-more raises it before sending, and a
     * failed later page lowers it again.
     */
    private int page = 0;
    private List<AccountBillMoney> list;

    /**
     * Sent unchanged as the "status" parameter of every request.
     */
    private String status;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_stream, container, false);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView() {
        rv = view.findViewById(R.id.rv);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        // Footer shown while a load-more request runs.
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        list = new ArrayList<>();

        // Adapter receives the same list object that the callbacks clear.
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


    public void initListener() {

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
        // A pull-down always restarts from the first page.
        page = 0;
        isRefresh = true;
        getCarList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Page is raised before the request; for example, after page 2 a load-more asks for page
        // 3.
        page++;
        getCarList();
    }

    private void getCarList() {
        // requestPage keeps the page this request was sent for, because page may change before the
        // answer arrives; e.g. load-more sends page 3, a pull-down then sets page 0, and when page
        // 3 fails the check page == requestPage is false, so page stays 0.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", "10");
        params.put("status", status);

        CarSubscribe.getCarList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Old rows are cleared only for a successful first page. A failed first page or a
                // later page leaves them in place. A refused later page is taken back.
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }

                // Both spinners are checked, since either gesture may have started this request.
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
                // A failed later page is taken back when no other request has moved page since:
                // page 3 fails while page is still 3, so page becomes 2 and the next load-more
                // asks for 3 again.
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


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
