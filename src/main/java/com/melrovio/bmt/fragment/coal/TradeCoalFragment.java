/*
 * Shows two short lists of coal goods on one screen, both fetched from the merchant service. Level
 * "1" fills a two-column staggered grid and level "2" fills a vertical list with dividers.
 * onActivityCreated builds the views, then the adapters, then the click listeners, in that order,
 * because initListener uses the adapters that initData creates. onResume and pull-to-refresh each
 * send one request per level, and each reply refills only the list matching the level its request
 * carried, so the two replies may arrive in any order. Tapping an item opens goods details with
 * that item's ids, and the "all coal" label opens the full goods list.
 */
package com.melrovio.bmt.fragment.coal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.goods.GoodsDetailsActivity;
import com.melrovio.bmt.activity.goods.GoodsListActivity;
import com.melrovio.bmt.adapter.rv.GoodGoodsRVAdapter;
import com.melrovio.bmt.adapter.rv.RecommendGoodsRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CoalGoodsBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易大厅-煤炭Fragment
 */
public class TradeCoalFragment extends Fragment implements View.OnClickListener, OnRefreshListener {

    private static final String TAG = TradeCoalFragment.class.getName();

    private Context mContext;
    // 请求状态
    private boolean isRefresh;// 下拉刷新
    /**
     * Together with isRefresh above, these flags tie a reply back to the refresh layout: whichever
     * reply handles them first stops the spinner and clears the flag. Load more is turned off in
     * initView, so isLoadMore is never set here.
     */
    private boolean isLoadMore;// 上拉加载更多

    private TextView tv_all_coal;
    private RecyclerView rv_coal_good;
    private RecyclerView rv_coal_recommend;
    /**
     * These two lists are handed to the adapters in initData and are only cleared and refilled
     * afterwards, never reassigned.
     */
    private List<CoalGoodsBean> list_good;
    private List<CoalGoodsBean> list_recommend;
    private GoodGoodsRVAdapter adapter_good;
    private RecommendGoodsRVAdapter adapter_recommend;
    private RefreshLayout refreshLayout;

    /**
     * Root view kept from onCreateView; initView looks up every child in it, so onCreateView must
     * have run first.
     */
    private View view;


    public TradeCoalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_trade_coal, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext must be set before initView and initData, which use it to build the header,
        // footer, adapters and decorations.
        mContext = getContext();

        initView();
        initData();
        initListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both levels reload each time the fragment resumes. These requests do not set isRefresh,
        // so they leave the refresh layout alone.
        getCoalGoodsList("1");
        getCoalGoodsList("2");
    }

    private void initView() {
        tv_all_coal = view.findViewById(R.id.tv_all_coal);
        rv_coal_good = view.findViewById(R.id.rv_coal_good);
        rv_coal_recommend = view.findViewById(R.id.rv_coal_recommend);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).
                setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        // Load more stays off because each level always asks for page 0 with 6 items, so there is
        // nothing further to page through.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        tv_all_coal.setOnClickListener(this);

    }

    private void initData() {
        list_good = new ArrayList<>();
        list_recommend = new ArrayList<>();
        adapter_good = new GoodGoodsRVAdapter(mContext, list_good);
        adapter_recommend = new RecommendGoodsRVAdapter(mContext, list_recommend);

        // Two columns laid out vertically, so the 6 level "1" items show as up to 3 rows per
        // column.
        StaggeredGridLayoutManager layoutManager_1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_coal_good.setLayoutManager(layoutManager_1);
        rv_coal_recommend.setLayoutManager(new LinearLayoutManager(mContext));
        // The grid gets transparent spacing, including after the last row. The list below gets a
        // gray 1dp divider with no line after its last item.
        GridItemDecoration divider_1 = new GridItemDecoration.Builder(mContext)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        GridItemDecoration divider_2 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv_coal_good.addItemDecoration(divider_1);
        rv_coal_recommend.addItemDecoration(divider_2);


        rv_coal_good.setNestedScrollingEnabled(false);
        rv_coal_recommend.setNestedScrollingEnabled(false);
        rv_coal_good.setAdapter(adapter_good);
        rv_coal_recommend.setAdapter(adapter_recommend);
    }

    public void initListener() {
        adapter_good.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When Utils.isFastClick() returns false, the tap is ignored and no screen opens.
                if (!com.melrovio.bmt.utils.Utils.isFastClick()) {
                    return;
                }
                // 跳转到商品详情页面
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // position indexes list_good directly, so the list must stay in the same order as
                // the adapter shows it.
                intent.putExtra("goods_id", list_good.get(position).getMerchantCoalId());//商品ID
                intent.putExtra("coal_id",list_good.get(position).getCoalId());
                startActivity(intent);
            }
        });

        adapter_recommend.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!com.melrovio.bmt.utils.Utils.isFastClick()) {
                    return;
                }
                // 跳转到商品详情页面
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", list_recommend.get(position).getMerchantCoalId());//商品ID
                intent.putExtra("coal_id",list_recommend.get(position).getCoalId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (!com.melrovio.bmt.utils.Utils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_all_coal) {
            // 跳转到商品列表页面
            Intent intent = new Intent(mContext, GoodsListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LogUtil.e("下拉刷新了");
        isRefresh = true;
        // Two requests go out but there is only one refresh flag, so the first reply to arrive
        // ends the refresh animation even if the other level is still loading.
        getCoalGoodsList("1");
        getCoalGoodsList("2");

    }

    /**
     * Builds the query for one level and sends it. level must be "1" or "2" for the reply to land
     * in a list; any other value is still sent, but its data is dropped.
     */
    private void getCoalGoodsList(String level) {
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();
        Map<String, String> params = new HashMap<>();
        params.put("page", "0");//页码
        params.put("size", "6");//获取的条数
        // Optional keys are added only when they are non-empty. For example, level "2" with no
        // stored latitude sends page, size, level and lngX only.
        if (!TextUtils.isEmpty(level)) {
            params.put("level", level);//等级
        }
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latY", latitude);//纬度
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("lngX", longitude);//经度
        }
        MerchantSubscribe.getCoalGoodsList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" touches the lists. Any other code keeps the current contents but
                // still falls through to stop the spinners below.
                if ("0".equals(code)) {
                    if ("1".equals(level)) {
                        list_good.clear();
                        // Arrays.toString wraps the elements in brackets and joins them with ", ".
                        // Two JSON object strings become "[{...}, {...}]", which fastjson parses
                        // as an array of beans, and an empty array gives "[]" and an empty list.
                        list_good.addAll(JSON.parseArray(Arrays.toString(data), CoalGoodsBean.class));
                        adapter_good.notifyDataSetChanged();
                    } else if ("2".equals(level)) {
                        list_recommend.clear();
                        list_recommend.addAll(JSON.parseArray(Arrays.toString(data), CoalGoodsBean.class));
                        adapter_recommend.notifyDataSetChanged();
                    }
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
                // A failed request leaves both lists as they were and only stops any running
                // spinner.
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
