/*
 * Shows the help centre screen: a rounded image carousel, a four-column grid of question
 * categories and a list of common questions, each filled by its own request to SystemSubscribe.
 * main() runs initView, initData and initListener in that order. initData creates the lists and
 * adapters and then sends the three requests, whose callbacks refill the lists in place and notify
 * the adapters. Tapping a category opens HelpCoreListActivity and tapping a question opens
 * HelpCoreDetailsActivity, each with a title and id extra, while a carousel tap opens its link
 * according to the item's status.
 */
package com.melrovio.bmt.activity.help;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.web.WebViewActivity;
import com.melrovio.bmt.adapter.rv.HelpQuestionListRVAdapter;
import com.melrovio.bmt.adapter.rv.HelpQuestionSortRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.BannerBean;
import com.melrovio.bmt.bean.HelpListBean;
import com.melrovio.bmt.bean.HelpSortBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpCoreActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_back;
    private Banner mBanner;
    private TextView tv_common;
    private RecyclerView rv_sort,rv_common;
    private List<BannerBean> mBannerList;
    private List<HelpSortBean> list_sort;
    private List<HelpListBean> list_common;
    private HelpQuestionSortRVAdapter adapter_sort;
    private HelpQuestionListRVAdapter adapter_common;
    /**
     * Set once the carousel has been given its images and started, so later calls to showBanner
     * leave it untouched.
     */
    private boolean mBannerShowed;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_core;
    }

    /**
     * The order matters: initData uses the views found by initView, and initListener attaches
     * listeners to adapter_sort and adapter_common, which exist only after initData has run.
     */
    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    /**
      * 初始化View
      */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        mBanner = (Banner) findViewById(R.id.banner);
        tv_common = (TextView) findViewById(R.id.tv_common);
        rv_sort = (RecyclerView) findViewById(R.id.rv_sort);
        rv_common = (RecyclerView) findViewById(R.id.rv_common);

        rl_back.setOnClickListener(this);
        tv_common.setOnClickListener(this);
    }

    /**
      * 初始化数据
      */
    private void initData() {
        // Each carousel item is the BannerBean itself, because showBanner hands the whole
        // mBannerList to setImages, so the loader casts path back and loads its image URL with
        // Glide.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(mContext)
                        .load(((BannerBean) path).getImage())
                        .into(imageView);
            }
        });

        // Clips the carousel to a rectangle with corners of radius 30 pixels; the outline has no
        // visible effect until setClipToOutline(true) below.
        mBanner.setOutlineProvider(new ViewOutlineProvider() {

            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        mBanner.setClipToOutline(true);
        mBanner.setClickable(true);
        // The callbacks clear and refill these same list objects that the adapters are built with,
        // rather than assigning new lists, so the adapters keep showing the current data.
        list_sort = new ArrayList<>();
        list_common = new ArrayList<>();
        adapter_sort = new HelpQuestionSortRVAdapter(mContext,list_sort);
        adapter_common = new HelpQuestionListRVAdapter(mContext,list_common);
        // Categories are laid out four per row, filling top to bottom.
        StaggeredGridLayoutManager layoutManager_plat = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_sort.setLayoutManager(layoutManager_plat);
        rv_common.setLayoutManager(new LinearLayoutManager(mContext));

        // The category grid gets a transparent divider, spacing items without a visible line; the
        // question list gets a one-dp gray7 line between rows and none after the last.
        GridItemDecoration divider_1 = new GridItemDecoration.Builder(mContext)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();

        GridItemDecoration divider_2 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv_sort.addItemDecoration(divider_1);
        rv_common.addItemDecoration(divider_2);
        // With nested scrolling off, neither list passes its scroll events on to a
        // nested-scrolling parent.
        rv_sort.setNestedScrollingEnabled(false);
        rv_common.setNestedScrollingEnabled(false);
        rv_sort.setAdapter(adapter_sort);
        rv_common.setAdapter(adapter_common);
        // The three requests are sent only after both adapters are attached, so each success
        // callback can notify its adapter.
        getBanner();
        getHelpQuestionSort();
        getHelpQuestionList();
    }

    /**
      * 设置监听器
      */
    private void initListener() {
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores taps when no banner data has arrived yet or the position falls outside
                // the list.
                if (mBannerList == null || position < 0 || position >= mBannerList.size()) return;
                BannerBean bean = mBannerList.get(position);
                if (bean != null){
                    String link = bean.getUrls();
                    String type = bean.getStatus();
                    LogUtil.e("dian");
                    // Status "1" opens the link with WebViewActivity.forward and status "2" with
                    // forwardBrowser; any other status, or an empty link, does nothing.
                    if ("1".equals(type)){
                        if (!TextUtils.isEmpty(link)){
                            WebViewActivity.forward(mContext, link);
                        }
                    }else if ("2".equals(type)){
                        if (!TextUtils.isEmpty(link)){
                            WebViewActivity.forwardBrowser(mContext, link);
                        }
                    }
                }
            }
        });
        adapter_sort.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap is handled only when Utils.isFastClick() returns true; otherwise it is
                // dropped.
                if ( !Utils.isFastClick()) return;
                Intent forward_help_core_list = new Intent(mContext, HelpCoreListActivity.class);
                // The "title" and "id" keys are the ones HelpCoreListActivity.initData reads to
                // set its heading and to filter its question list.
                forward_help_core_list.putExtra("title",list_sort.get(position).getTypeName());
                forward_help_core_list.putExtra("id",list_sort.get(position).getProblemTypeId());
                startActivity(forward_help_core_list);
            }
        });
        adapter_common.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ( !Utils.isFastClick()) return;
                Intent forward_help_core_details = new Intent(mContext, HelpCoreDetailsActivity.class);
                // HelpCoreDetailsActivity reads the "id" extra to request this question's details.
                forward_help_core_details.putExtra("title",list_common.get(position).getTitle());
                forward_help_core_details.putExtra("id",list_common.get(position).getId());
                startActivity(forward_help_core_details);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if ( !Utils.isFastClick()) return;
        if (v.getId() == R.id.rl_back) {//返回
            finish();
        }
    }

    /**
     * Starts the carousel at most once, and only when there is at least one banner and the view
     * exists; an empty or missing list leaves mBannerShowed false, so a later call can still start
     * it.
     */
    private void showBanner(){
        if (mBannerList ==  null || mBannerList.size() == 0) return;
        if (mBanner == null) return;
        if (mBannerShowed){
            return;
        }
        mBannerShowed = true;
        mBanner.setImages(mBannerList); //设置图片集合
        mBanner.start();
    }

    /**
      * 获取轮播图信息
      */
    private void getBanner(){
        // On code "0" the banner list is replaced and shown; any other code shows the server
        // message as a toast, and a failure is ignored, leaving the carousel unstarted.
        SystemSubscribe.getBanner("3", new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    // Arrays.toString joins the items as "[a, b]", which fastjson reads as a JSON
                    // array when each item is a JSON object string; for example, a single item
                    // {"image":"x"} becomes [{"image":"x"}] and yields one BannerBean.
                    mBannerList = JSON.parseArray(Arrays.toString(data),BannerBean.class);
                    showBanner();
                } else {
                    ToastUtil.show(msg);
                }
            }
            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
      * 获取分类列表
      */
    private void getHelpQuestionSort(){
        Map<String,String> params = new HashMap<>();
        // Sends no parameters; a non-"0" code or a failure leaves the category grid as it was.
        SystemSubscribe.getHelpQuestionSort(params,new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    list_sort.clear();
                    list_sort.addAll(JSON.parseArray(Arrays.toString(data),HelpSortBean.class));
                    adapter_sort.notifyDataSetChanged();
                }
            }
            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
      * 获取问题列表
      */
    private void getHelpQuestionList(){
        Map<String,String> params = new HashMap<>();
        // Asks for questions with problemTypeId "0"; HelpCoreListActivity makes the same request
        // with the category id it was given.
        params.put("problemTypeId","0");
        SystemSubscribe.getHelpQuestionList(params,new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    // Clearing first means a repeated response replaces the rows instead of
                    // appending duplicates.
                    list_common.clear();
                    list_common.addAll(JSON.parseArray(Arrays.toString(data),HelpListBean.class));
                    adapter_common.notifyDataSetChanged();
                }
            }
            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }
}
