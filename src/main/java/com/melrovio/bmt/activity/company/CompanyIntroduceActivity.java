/*
 * Shows a company landing screen with a rounded image banner, a two-column grid of merchants
 * fetched with level "1" and a single-column list of merchants fetched with level "2", all inside
 * a pull-to-refresh layout. main runs initView, initData and initListener in that order, and the
 * order matters because initListener sets listeners on the adapters that initData creates. A pull
 * repeats the same three requests. Each response replaces its own list or the banner data, and the
 * shared isRefresh flag lets whichever callback arrives first close the refresh header. Taps on
 * banner pages, list items and header views open web pages, company details, the full list, search
 * or a map.
 */
package com.melrovio.bmt.activity.company;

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
import com.melrovio.bmt.activity.search.SearchCompanyActivity;
import com.melrovio.bmt.activity.web.WebViewActivity;
import com.melrovio.bmt.adapter.rv.GoodCompanyRVAdapter;
import com.melrovio.bmt.adapter.rv.RecommendCompanyRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.BannerBean;
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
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
 * 描述：公司介绍
 */
public class CompanyIntroduceActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    private RelativeLayout rl_back;
    private TextView tv_all_mine;
    private RecyclerView rv_good, rv_recommend;
    private LinearLayout ll_search, ll_location;
    private Banner mBanner;
    private RecommendCompanyRVAdapter adapter_recommend;
    private GoodCompanyRVAdapter adapter_good;
    /**
     * Backing lists handed to the adapters at construction; they are cleared and refilled in place
     * and never reassigned, so the adapters keep seeing the same objects.
     */
    private List<MerchantBean> list_recommend, list_good;
    private RefreshLayout refreshLayout;
    /**
     * onRefresh sets isRefresh, and the first request callback that sees it clears it; isLoadMore
     * is checked and cleared the same way, but load more is turned off in initView.
     */
    private boolean isRefresh, isLoadMore;
    /**
     * True once the banner has been started; from then on, new data goes through update instead of
     * start.
     */
    private boolean mBannerShowed;
    /**
     * Latest banner data from the server, which banner clicks index into; it stays null until the
     * first successful banner response.
     */
    private List<BannerBean> mBannerList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_introduce;
    }

    @Override
    protected void main() {
        // initListener must run after initData, because it dereferences adapter_good and
        // adapter_recommend, which initData creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        mBanner = findViewById(R.id.banner);
        tv_all_mine = findViewById(R.id.tv_all_mine);
        rv_good = findViewById(R.id.rv_good);
        rv_recommend = findViewById(R.id.rv_recommend);
        ll_search = findViewById(R.id.ll_search);
        ll_location = findViewById(R.id.ll_location);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        // The footer is installed but loading more stays off; every merchant request asks for page
        // 0 only.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        rl_back.setOnClickListener(this);
        tv_all_mine.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_location.setOnClickListener(this);
    }

    private void initData() {

        // Banner items are whole BannerBean objects rather than URL strings, so the loader casts
        // path back to BannerBean and loads its image with Glide.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(mContext).load(((BannerBean) path).getImage()).into(imageView);
            }
        });
        // Gives the banner a rectangle outline with 30 px rounded corners; the outline only clips
        // the images once setClipToOutline(true) is called below.
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        mBanner.setClipToOutline(true);
        mBanner.setClickable(true);

        list_recommend = new ArrayList<>();
        list_good = new ArrayList<>();
        adapter_recommend = new RecommendCompanyRVAdapter(mContext, list_recommend);
        adapter_good = new GoodCompanyRVAdapter(mContext, list_good);
        // Good merchants go in a two-column vertical staggered grid, while recommended ones go in
        // one vertical column separated by dp1 lines in gray7 from decoration_recommend.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_good.setLayoutManager(layoutManager);

        rv_recommend.setLayoutManager(new LinearLayoutManager(mContext));

        GridItemDecoration decoration_good = new GridItemDecoration.Builder(mContext)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        GridItemDecoration decoration_recommend = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv_good.addItemDecoration(decoration_good);
        rv_recommend.addItemDecoration(decoration_recommend);
        rv_good.setNestedScrollingEnabled(false);
        rv_recommend.setNestedScrollingEnabled(false);

        rv_good.setAdapter(adapter_good);
        rv_recommend.setAdapter(adapter_recommend);

        // These three requests are independent, and their callbacks may arrive in any order.
        getBanner();
        getMerchantList("1");
        getMerchantList("2");
    }

    private void initListener() {

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores taps that come before any banner data has arrived or that carry a
                // position outside the current list.
                if (mBannerList != null && position >= 0 && position < mBannerList.size()) {
                    BannerBean bean = mBannerList.get(position);
                    if (bean != null) {
                        String link = bean.getUrls();
                        String type = bean.getStatus();
                        // Any status other than "1" or "2", or an empty link, makes the tap do
                        // nothing.
                        if ("1".equals(type)) {
                            //h5 在APP中打开
                            if (!TextUtils.isEmpty(link)) {
                                WebViewActivity.forward(mContext, link);
                            }
                        } else if ("2".equals(type)) {
                            //h5 在浏览器中打开
                            if (!TextUtils.isEmpty(link)) {
                                WebViewActivity.forwardBrowser(mContext, link);
                            }
                        }
                    }
                }
            }
        });

        adapter_good.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap is ignored when Utils.isFastClick returns false; otherwise the id comes
                // from list_good at the tapped position, the same list this adapter renders.
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                intent.putExtra("company_id", list_good.get(position).getId());
                startActivity(intent);
            }
        });

        adapter_recommend.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                intent.putExtra("company_id", list_recommend.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Applies the same Utils.isFastClick filter as the list items to all four header views.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_all_mine:
                Intent intent_company_list = new Intent(mContext, CompanyListActivity.class);
                startActivity(intent_company_list);
                break;
            case R.id.ll_search:
                Intent intent_search = new Intent(mContext, SearchCompanyActivity.class);
                startActivity(intent_search);
                break;
            case R.id.ll_location:
                Intent intent_map = new Intent(mContext, MapMultiPointActivity.class);
                intent_map.putExtra("type", "3");
                startActivity(intent_map);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Set before the requests start, so whichever of the three callbacks returns first, on
        // success or failure, finishes the refresh header and clears the flag; the two later
        // callbacks then skip finishRefresh.
        isRefresh = true;

        getBanner();
        getMerchantList("1");
        getMerchantList("2");
    }

    private void getBanner() {
        SystemSubscribe.getBanner("1", new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Arrays.toString joins the string array into JSON array text: data
                    // {"{a}","{b}"} becomes "[{a}, {b}]", which fastjson parses into BannerBean
                    // objects. Only code "0" replaces the list; any other code keeps the previous
                    // banner.
                    mBannerList = JSON.parseArray(Arrays.toString(data), BannerBean.class);
                    showBanner();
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
                // On failure the banner data stays as it was, and only the refresh state is
                // closed.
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
     * 显示 Banner
     */
    private void showBanner() {
        // On an empty result the banner keeps its old images, yet mBannerList already holds the
        // empty list, so the bounds check in the click listener makes every tap do nothing.
        if (mBannerList == null || mBannerList.size() == 0 || mBanner == null) {
            return;
        }
        // The banner is started only once per activity. Later calls hand it the new list, so the
        // images it shows match the list that clicks are looked up in.
        if (mBannerShowed) {
            mBanner.update(mBannerList);
            return;
        }
        mBannerShowed = true;
        mBanner.setImages(mBannerList);
        mBanner.start();
    }

    private void getMerchantList(final String level) {
        // Coordinates come from the shared app config and are sent as latY and lngX only when they
        // are non-empty.
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();
        final Map<String, String> params = new HashMap<>();
        params.put("level", level);
        params.put("merchantCategoryId", "2");
        // Each call asks for page 0 with size 6 and merchantCategoryId 2; only the level differs
        // between the two lists.
        params.put("page", "0");
        params.put("size", "6");
        if (!TextUtils.isEmpty(level)) {
            params.put("level", level);
        }
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latY", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("lngX", longitude);
        }
        MerchantSubscribe.getMerchantList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Level "1" fills the grid and level "2" fills the linear list; any other
                    // level, or a code other than "0", leaves both lists untouched.
                    if ("1".equals(level)) {
                        list_good.clear();
                        list_good.addAll(JSON.parseArray(Arrays.toString(data), MerchantBean.class));
                        adapter_good.notifyDataSetChanged();
                    } else if ("2".equals(level)) {
                        list_recommend.clear();
                        list_recommend.addAll(JSON.parseArray(Arrays.toString(data), MerchantBean.class));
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
                // A failed request leaves its list as it was and only ends the refresh state.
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
