/*
 * Shows a screen with a rounded image carousel and two mine lists: level "1" in a two-column
 * staggered grid and level "2" in a vertical list, each filled from network subscriptions. main()
 * runs initView, initData and initListener in that order, because listeners are attached to
 * adapters that initData creates. Pull-to-refresh reissues the same three requests. Only the
 * banner request ends the refresh animation, through the shared isRefresh flag. Banner taps open a
 * web view or the browser, list taps open the mine details screen, and header taps open the full
 * list, search or map screens.
 */
package com.melrovio.bmt.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.MapMultiPointActivity;
import com.melrovio.bmt.activity.search.SearchMineActivity;
import com.melrovio.bmt.activity.web.WebViewActivity;
import com.melrovio.bmt.adapter.rv.GoodMineRVAdapter;
import com.melrovio.bmt.adapter.rv.RecommendMineRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.BannerBean;
import com.melrovio.bmt.bean.MineBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MineSubscribe;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity registers itself as the click handler for the four header views and as the refresh
 * listener, so onClick and onRefresh below receive those events.
 */
public class MineIntroduceActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener {

    private RelativeLayout rl_back;
    private Banner mBanner;
    private TextView tv_all_mine;
    private RecyclerView rv_mine_good, rv_mine_recommend;
    private LinearLayout ll_search, ll_location;
    private RefreshLayout refreshLayout;
    private List<BannerBean> mBannerList;
    /**
     * Becomes true after the banner is first started, and makes showBanner call update instead of
     * start on later loads.
     */
    private boolean mBannerShowed;
    /**
     * Set by onRefresh and cleared by the banner callback once it calls finishRefresh, so the
     * refresh ends whichever way the banner request finishes.
     */
    private boolean isRefresh;
    private boolean isLoadMore;


    // 列表
    private List<MineBean> list_good;
    /**
     * The adapters are built on these same list instances, so results are cleared and refilled in
     * place; assigning a new list here would leave the adapters drawing the old one.
     */
    private List<MineBean> list_recommend;
    private GoodMineRVAdapter adapter_good;
    private RecommendMineRVAdapter adapter_recommend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_introduce;
    }

    /**
     * The order matters: initListener reads adapter_good and adapter_recommend, which are only
     * assigned in initData.
     */
    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        mBanner = findViewById(R.id.banner);
        tv_all_mine = findViewById(R.id.tv_all_mine);
        rv_mine_good = findViewById(R.id.rv_mine_good);
        rv_mine_recommend = findViewById(R.id.rv_mine_recommend);
        ll_search = findViewById(R.id.ll_search);
        ll_location = findViewById(R.id.ll_location);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        // Load-more is off, so the footer never triggers and only a pull-down reaches onRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        rl_back.setOnClickListener(this);
        tv_all_mine.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_location.setOnClickListener(this);
    }

    private void initData() {

        // 设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is one element of the list passed to setImages or update, so it is
                // cast to BannerBean to read its image address.
                Glide.with(MineIntroduceActivity.this.mContext).load(((BannerBean) path).getImage()).into(imageView);
            }
        });

        // 设置轮播图圆角
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the full view bounds with a 30-pixel corner radius; the clipping enabled
                // just below makes the rounding visible.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        mBanner.setClipToOutline(true);
        mBanner.setClickable(true);

        // 初始化数据源
        list_good = new ArrayList<>();
        list_recommend = new ArrayList<>();

        // 绑定适配器
        adapter_good = new GoodMineRVAdapter(mContext, list_good);
        adapter_recommend = new RecommendMineRVAdapter(mContext, list_recommend);

        // 设置布局管理器
        StaggeredGridLayoutManager layoutManager_1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_mine_good.setLayoutManager(layoutManager_1);
        rv_mine_recommend.setLayoutManager(new LinearLayoutManager(mContext));

        // 设置分隔线
        GridItemDecoration divider_1 = new GridItemDecoration.Builder(mContext)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        // Draws 1dp gray separators between recommend rows, with no line after the last row.
        GridItemDecoration divider_2 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv_mine_good.addItemDecoration(divider_1);
        rv_mine_recommend.addItemDecoration(divider_2);

        // 禁用NestedScroll功能
        rv_mine_good.setNestedScrollingEnabled(false);
        rv_mine_recommend.setNestedScrollingEnabled(false);

        rv_mine_good.setAdapter(adapter_good);
        rv_mine_recommend.setAdapter(adapter_recommend);

        // The first load fires the banner request and both list levels at once; their callbacks
        // may arrive in any order.
        getBanner();
        getMineList("1");
        getMineList("2");
    }

    private void initListener() {
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int p) {
                // Ignores taps before the banner list has loaded and any index outside the current
                // list.
                if (null == mBannerList || p < 0 || p >= mBannerList.size()) {
                    return;
                }
                BannerBean bean = mBannerList.get(p);
                if (null == bean) {
                    return;
                }
                String link = bean.getUrls();
                String type = bean.getStatus();
                // A status of "1" opens the link in the in-app WebViewActivity and "2" hands it to
                // forwardBrowser; any other status, or an empty link, does nothing.
                if ("1".equals(type)) {
                    if (!TextUtils.isEmpty(link)) {
                        WebViewActivity.forward(mContext, link);
                    }
                } else if ("2".equals(type)) {
                    if (!TextUtils.isEmpty(link)) {
                        WebViewActivity.forwardBrowser(mContext, link);
                    }
                }
            }
        });

        adapter_good.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are dropped whenever Utils.isFastClick() returns false.
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, MineDetailsActivity.class);
                // The position indexes list_good directly, because the adapter renders that same
                // list.
                intent.putExtra("mine_id", list_good.get(position).getMineMouthId());
                startActivity(intent);
            }
        });

        adapter_recommend.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, MineDetailsActivity.class);
                intent.putExtra("mine_id", list_recommend.get(position).getMineMouthId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The same isFastClick gate covers all four header views before the switch.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_all_mine:
                Intent intent_mine = new Intent(mContext, MineListActivity.class);
                startActivity(intent_mine);
                break;
            case R.id.ll_search:
                Intent intent_search = new Intent(mContext, SearchMineActivity.class);
                startActivity(intent_search);
                break;
            case R.id.ll_location:
                Intent intent = new Intent(mContext, MapMultiPointActivity.class);
                // Passes type "2" to the map screen as a string extra.
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        isRefresh = true;
        getBanner();
        getMineList("1");
        getMineList("2");
    }


    //region 轮播图
    private void getBanner() {
        SystemSubscribe.getBanner("1", new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // The data elements are JSON object strings. Arrays.toString wraps them as
                    // "[{...}, {...}]", which parses as a JSON array; for example, two elements
                    // produce a two-item list.
                    mBannerList = JSON.parseArray(Arrays.toString(data), BannerBean.class);
                    showBanner();
                }
                // Runs whatever the response code is, so a non-"0" code still ends the refresh.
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

    private void showBanner() {
        // An empty or missing list returns early and leaves the previous banner images on screen.
        if (null == mBannerList || mBannerList.size() == 0 || mBanner == null) {
            return;
        }
        // The banner is started only once, with the first non-empty list. Later refreshes replace
        // mBannerList and hand the new list to the banner through update.
        if (mBannerShowed) {
            mBanner.update(mBannerList);
            return;
        }
        mBannerShowed = true;
        mBanner.setImages(mBannerList);
        mBanner.start();
    }
    //endregion

    //region 获取矿口列表
    private void getMineList(final String level) {
        // Always asks for page 0 with size 6, so each section holds at most six entries and
        // refreshes reload that same first page.
        Map<String, String> params = new HashMap<>();
        params.put("page", "0");
        params.put("size", "6");
        // With an empty level no level parameter is sent, and onSuccess then matches neither
        // branch, so the result is discarded.
        if (!TextUtils.isEmpty(level)) {
            params.put("level", level);
        }
        MineSubscribe.getMineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // The captured level decides which list and adapter receive the parsed
                    // entries: "1" fills the grid, "2" fills the recommend list.
                    if ("1".equals(level)) {
                        list_good.clear();
                        list_good.addAll(JSON.parseArray(Arrays.toString(data), MineBean.class));
                        adapter_good.notifyDataSetChanged();
                    } else if ("2".equals(level)) {
                        list_recommend.clear();
                        list_recommend.addAll(JSON.parseArray(Arrays.toString(data), MineBean.class));
                        adapter_recommend.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }
    //endregion

}
