/*
 * Builds the home screen: a top text strip, a rounded image carousel, four section images, a
 * two-line headline marquee, three short recommended lists for agents, coal goods and transport,
 * and a message badge. onActivityCreated runs initView, initData and initListener in that order,
 * because the listeners attach to adapters that initData creates. initData and pull-to-refresh
 * both fire independent server requests. Each callback parses the returned string array as JSON
 * and writes into fields and lists that this class shares with its adapters and click handlers.
 * Taps open detail, list, login, web or area-picker screens, and the area picker replies through
 * onActivityResult.
 */
package com.melrovio.bmt.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.agent.AgentListActivity;
import com.melrovio.bmt.activity.coal.CoalTradeActivity;
import com.melrovio.bmt.activity.comm.SelectAreaActivity;
import com.melrovio.bmt.activity.company.CompanyDetailsActivity;
import com.melrovio.bmt.activity.company.CompanyIntroduceActivity;
import com.melrovio.bmt.activity.goods.GoodsDetailsActivity;
import com.melrovio.bmt.activity.goods.GoodsListActivity;
import com.melrovio.bmt.activity.headline.HeadlineDetailsActivity;
import com.melrovio.bmt.activity.headline.HeadlineListActivity;
import com.melrovio.bmt.activity.message.MessageActivity;
import com.melrovio.bmt.activity.mine.MineIntroduceActivity;
import com.melrovio.bmt.activity.transport.TransportDetailsUserActivity;
import com.melrovio.bmt.activity.transport.TransportListActivity;
import com.melrovio.bmt.activity.user.LoginActivity;
import com.melrovio.bmt.activity.web.WebViewActivity;
import com.melrovio.bmt.adapter.rv.RecommendAgentRVAdapter;
import com.melrovio.bmt.adapter.rv.RecommendGoodsRVAdapter;
import com.melrovio.bmt.adapter.rv.RecommendTransportRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.BannerBean;
import com.melrovio.bmt.bean.CoalGoodsBean;
import com.melrovio.bmt.bean.HeadlineBean;
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.dialog.DialogCentreNotice;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.SpUtil;
import com.melrovio.bmt.utils.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunsky.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-首页
 */

public class FragmentMain1 extends Fragment implements View.OnClickListener, OnRefreshListener {
    private static final String TAG = FragmentMain1.class.getName();
    /**
     * Passed with the area picker in onClick and matched again in onActivityResult, so the reply
     * can be told apart from other results.
     */
    public final int REQUEST_CODE = 101;
    private View view;
    private Context mContext;
    /**
     * Set by onRefresh. Several callbacks clear it, and finish the refresh animation, on success
     * or fault: the marquee, notice, banner, home image and headline callbacks. Only the first of
     * them to return does this, because it clears the flag and the others then skip. The agent,
     * goods, transport and message callbacks never read it.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Holds the part of the picked area before the first comma, as set in onActivityResult.
     */
    private String city;
    private RefreshLayout refreshLayout;
    private LinearLayout ll_top;
    private TextView tv_top_content;
    private ImageView iv_top_close;
    private Banner mBanner;//轮播图
    /**
     * Once true, showBanner hands later lists to the running banner through update instead of
     * starting it again.
     */
    private boolean mBannerShowed;
    /**
     * Replaced wholesale by each banner fetch, and given to the banner, so the images shown and
     * the click handler read the same list.
     */
    private List<BannerBean> mBannerList;
    private LinearLayout ll_address;
    private TextView tv_address;
    private TextView tv_num;
    private LinearLayout ll_message;
    private LinearLayout ll_mine_introduce;
    private LinearLayout ll_coal_trade;//煤炭交易
    private LinearLayout ll_coal_transport;//煤运平台
    private LinearLayout ll_coal_headline;//煤炭头条

    private TextView tv_all_agent;//查看更多代理商
    private TextView tv_all_goods;//查看更多煤货
    private TextView tv_all_transport;//查看更多货源
    //图片
    private ImageView iv_agent_1;//代理商列表
    private ImageView iv_agent_2;//代理商推荐
    private ImageView iv_goods_1;//煤货
    private ImageView iv_transport_1;//货源
    //头条轮播
    private MarqueeView marquee_view;
    /**
     * Filled in place by getHomeHeadlineList. The marquee click listeners built in
     * setViewSingleLine index into it at tap time, so they read whatever it holds then.
     */
    private List<HeadlineBean> list_new;
    /**
     * Pages handed to marquee_view. Rebuilt from list_new by setViewSingleLine before each
     * setViews call.
     */
    private List<View> marquee_view_list;
    private RecyclerView rv_agent;//推荐代理商
    private RecyclerView rv_goods;//推荐煤货
    private RecyclerView rv_transport;//推荐货源

    /**
     * Given to adapter_agent in initData and then only cleared and refilled, never reassigned. The
     * item click handler reads it by adapter position.
     */
    private List<MerchantBean> list_agent;// 数据集合
    private RecommendAgentRVAdapter adapter_agent;

    /**
     * Same in-place rule as list_agent; read by position when a goods item is clicked.
     */
    private List<CoalGoodsBean> list_goods;// 数据集合
    private RecommendGoodsRVAdapter adapter_goods;

    /**
     * Same in-place rule as list_agent; read by position in the transport click handler.
     */
    private List<TransportBean> list_transport;// 数据集合
    private RecommendTransportRVAdapter adapter_transport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only inflates and keeps the root. Every lookup in initView goes through this view, so it
     * must exist before onActivityCreated runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_1, container, false);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: initView finds the views that initData configures, and initListener
        // attaches to adapters that initData creates. Swapping these calls would hit null fields.
        super.onActivityCreated(savedInstanceState);

        // Must be set before initView, which builds the refresh header and footer with it. The
        // adapters and Glide calls use it later too.
        mContext = getContext();

        initView();

        initData();

        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //设置界面的属性
    private void initView() {
        // Looks up every widget once from the root kept by onCreateView. All later code reads
        // these fields instead of searching again.
        ll_address = view.findViewById(R.id.ll_address);
        tv_address = view.findViewById(R.id.tv_address);

        tv_num = view.findViewById(R.id.tv_num);

        ll_top = view.findViewById(R.id.ll_top);
        tv_top_content = view.findViewById(R.id.tv_top_content);
        iv_top_close = view.findViewById(R.id.iv_top_close);
        mBanner = view.findViewById(R.id.banner);

        ll_message = view.findViewById(R.id.ll_message);
        ll_mine_introduce = view.findViewById(R.id.ll_mine_introduce);
        ll_coal_trade = view.findViewById(R.id.ll_coal_trade);
        ll_coal_transport = view.findViewById(R.id.ll_coal_transport);
        ll_coal_headline = view.findViewById(R.id.ll_coal_headline);

        iv_agent_1 = view.findViewById(R.id.iv_agent_1);
        iv_agent_2 = view.findViewById(R.id.iv_agent_2);
        iv_goods_1 = view.findViewById(R.id.iv_goods_1);
        iv_transport_1 = view.findViewById(R.id.iv_transport_1);

        tv_all_agent = view.findViewById(R.id.tv_all_agent);
        tv_all_goods = view.findViewById(R.id.tv_all_goods);
        tv_all_transport = view.findViewById(R.id.tv_all_transport);

        marquee_view = view.findViewById(R.id.marquee_view);

        rv_agent = view.findViewById(R.id.rv_agent);
        rv_goods = view.findViewById(R.id.rv_goods);
        rv_transport = view.findViewById(R.id.rv_transport);


        //顶部布局刷新
        refreshLayout =  view.findViewById(R.id.refreshLayout);
        // The header and footer take the theme colour below. Load more is switched off, so only
        // the pull-down gesture reaches onRefresh.
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);// 是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);// 是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(this);


        //设置监听
        ll_address.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        iv_top_close.setOnClickListener(this);
        ll_mine_introduce.setOnClickListener(this);
        ll_coal_trade.setOnClickListener(this);
        ll_coal_transport.setOnClickListener(this);
        ll_coal_headline.setOnClickListener(this);
        tv_all_agent.setOnClickListener(this);
        tv_all_goods.setOnClickListener(this);
        tv_all_transport.setOnClickListener(this);

    }


    /**
     * Sets up the banner and the three lists, then starts every fetch at once. Callbacks may
     * arrive in any order, so each one touches only its own part of the screen.
     */
    private void initData() {

        //设置banner图片加载
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner passes each element of the list given to setImages or update as path.
                // showBanner only passes BannerBean lists, so the cast matches.
                Glide.with(mContext).load(((BannerBean) path).getImage())
                        .into(imageView);


            }
        });


        // Clips the carousel to a rounded rectangle sized to the view at each outline query, with
        // a corner radius of 30 pixels.
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });

        // Without clip-to-outline the rounded outline would not trim the images drawn inside the
        // banner.
        mBanner.setClipToOutline(true);
        mBanner.setClickable(true);


        //头条轮播
        list_new = new ArrayList<>();
        marquee_view_list = new ArrayList<>();
        //推荐代理商
        list_agent = new ArrayList<>();
        list_goods = new ArrayList<>();
        list_transport = new ArrayList<>();

        adapter_agent = new RecommendAgentRVAdapter(mContext, list_agent);
        adapter_goods = new RecommendGoodsRVAdapter(mContext, list_goods);
        adapter_transport = new RecommendTransportRVAdapter(mContext, list_transport);

        rv_agent.setLayoutManager(new LinearLayoutManager(mContext));
        rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
        rv_transport.setLayoutManager(new LinearLayoutManager(mContext));


        // Three decorations with identical settings, one per RecyclerView. Each gives a 1dp gray
        // horizontal divider, with setShowLastLine set to false.
        GridItemDecoration divider_1 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        GridItemDecoration divider_2 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        GridItemDecoration divider_3 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();

        rv_agent.addItemDecoration(divider_1);
        rv_goods.addItemDecoration(divider_2);
        rv_transport.addItemDecoration(divider_3);

        // Turns off nested scrolling for the inner lists so scrolling is left to the enclosing
        // layout.
        rv_agent.setNestedScrollingEnabled(false);
        rv_goods.setNestedScrollingEnabled(false);
        rv_transport.setNestedScrollingEnabled(false);

        rv_agent.setAdapter(adapter_agent);
        rv_goods.setAdapter(adapter_goods);
        rv_transport.setAdapter(adapter_transport);

        // All nine requests go out together. getNotice is called only here and not from onRefresh,
        // so the notice dialog is checked once per creation of this view.
        getMarquee();//获取顶部系统轮播语
        getNotice();//获取系统通知
        getBanner();//获取系统广告图
        getHomeImg();//首页图片


        getHomeHeadlineList();//获取首页头条
        getAgentListByMerchant();//获取代理商
        getCoalGoodsList();//获取煤货
        getUserTransportList();//获取货源
        getMessageAllNum();//获取消息数量、红点

    }

    //监听
    public void initListener() {
        // Runs after initData, since it needs mBanner configured and the three adapters to exist.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int p) {
                // Guards against a click arriving when the list is missing or has changed. For
                // example, if a refresh left mBannerList empty while the banner still shows old
                // images, p = 0 fails p < size and the click is dropped.
                if (mBannerList == null || p < 0 || p >= mBannerList.size()) {
                    return;
                }
                BannerBean bean = mBannerList.get(p);
                if (bean == null) return;
                String link = bean.getUrls();//跳转链接
                // Status "1" opens the link with WebViewActivity.forward and "2" with
                // WebViewActivity.forwardBrowser. Any other status, or an empty link, does
                // nothing.
                String type = bean.getStatus();//轮播图链接方式  1 内部跳转  2 外部跳转
                LogUtil.e("dian");
                if ("1".equals(type)) { // 内部跳转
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


        adapter_agent.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Each item handler goes on only when Utils.isFastClick returns true, the same
                // gate onClick uses.
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, AgentDetailsActivity.class);
                // position comes from adapter_agent, which was built on list_agent, so it indexes
                // the same list.
                intent.putExtra("agent_id", list_agent.get(position).getId());
                startActivity(intent);
            }
        });


        adapter_goods.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // Two ids from the same item go to the goods detail screen: the merchant coal id
                // as goods_id and the coal id as coal_id.
                intent.putExtra("goods_id", list_goods.get(position).getMerchantCoalId());
                intent.putExtra("coal_id", list_goods.get(position).getCoalId());
                startActivity(intent);
            }
        });


        adapter_transport.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                // The adapter reports which child view was tapped. ll_company opens the company by
                // the item's merchant id, and any other part of the row opens the transport detail
                // by its id.
                if (v.getId() == R.id.ll_company) {
                    Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                    intent.putExtra("company_id", list_transport.get(position).getMerchantId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TransportDetailsUserActivity.class);
                    intent.putExtra("transportId", list_transport.get(position).getId());
                    startActivity(intent);
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Every click through this handler is dropped unless Utils.isFastClick returns true.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_top_close:
                // Hides the top text strip. Nothing in this class shows it again, so it stays
                // hidden until the view is rebuilt.
                ll_top.setVisibility(View.GONE);
                break;
            case R.id.ll_address://选择地址
                Intent intent = new Intent(mContext, SelectAreaActivity.class);
                // Started for a result so the picked area comes back to onActivityResult under
                // REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.ll_mine_introduce:
                Intent intent_mine = new Intent(mContext, MineIntroduceActivity.class);
                startActivity(intent_mine);
                break;
            case R.id.ll_message:
                // An empty token sends the user to the login screen. Otherwise the message list
                // opens.
                String token = CommonAppConfig.getInstance().getToken();
                if (TextUtils.isEmpty(token)) {
                    // 未登录的跳转登录
                    Intent intent_message = new Intent(mContext, LoginActivity.class);
                    startActivity(intent_message);
                } else {
                    // 消息列表
                    Intent intent_message = new Intent(mContext, MessageActivity.class);
                    startActivity(intent_message);
                }
                break;
            case R.id.ll_coal_trade://煤炭交易
                Intent intent_trade = new Intent(mContext, CoalTradeActivity.class);
                startActivity(intent_trade);
                break;

            case R.id.ll_coal_transport://煤运平台
                Intent intent_coal_transport = new Intent(mContext, CompanyIntroduceActivity.class);
                startActivity(intent_coal_transport);
                break;

            case R.id.ll_coal_headline://煤炭头条
                Intent intent_headline = new Intent(mContext, HeadlineListActivity.class);
                startActivity(intent_headline);
                break;
            case R.id.tv_all_agent://查看更多代理商
                Intent intent_agent = new Intent(mContext, AgentListActivity.class);
                startActivity(intent_agent);
                break;
            case R.id.tv_all_goods://查看更多煤货
                Intent intent_goods = new Intent(mContext, GoodsListActivity.class);
                startActivity(intent_goods);
                break;
            case R.id.tv_all_transport://查看更多货源
                Intent intent_transport = new Intent(mContext, TransportListActivity.class);
                startActivity(intent_transport);
                break;
            default:
                break;
        }

    }


    //选择地址之后返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE://选择地址回调
                if (resultCode == Activity.RESULT_OK) {
                    // The area string is split on commas and only the first part is kept. For
                    // example, "X,Y,Z" gives city and the address label "X". A string with no
                    // comma is kept whole.
                    String area = data.getStringExtra("area");
                    String[] areas = area.split(",");
                    city = areas[0];
                    tv_address.setText(areas[0]);
                }
                break;
        }
    }


    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Set before the fetches start, so the first of the marquee, banner, home image or
        // headline callbacks to return ends the spinner. getNotice is not re-run here.
        isRefresh = true;
        getMarquee();
        getBanner();
        getHomeImg();
        getHomeHeadlineList();
        getAgentListByMerchant();
        getCoalGoodsList();
        getUserTransportList();
        getMessageAllNum(); //获取消息数量、红点
    }

    /**
     * Skips a null or empty list or a missing banner, leaving whatever the banner already shows.
     * The first non-empty list goes through setImages and start, and later ones through update,
     * guided by mBannerShowed.
     */
    private void showBanner() {
        if (mBannerList == null || mBannerList.size() == 0 || mBanner == null) {
            return;
        }
        if (mBannerShowed) {
            mBanner.update(mBannerList);
            return;
        }
        // The flag is set before the banner starts, so later successful fetches hand their list
        // to the banner through update.
        mBannerShowed = true;
        mBanner.setImages(mBannerList);
        mBanner.start();
    }

    //获取系统轮播文字
    private void getMarquee() {
        // The finish-refresh block at the end runs whatever the code, so a non-"0" reply still
        // ends the spinner without changing the text.
        SystemSubscribe.getMarquee(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Arrays.toString turns the string array into one JSON array. For example,
                    // elements {"a":1} and {"a":2} become [{"a":1}, {"a":2}], which fastjson
                    // parses into one bean per element.
                    List<UserBean> beanList = com.alibaba.fastjson.JSON.parseArray(
                            Arrays.toString(data), UserBean.class);
                    String marqueeText = "";
                    // Joins every rolls value with two trailing spaces. For example, "A" and "B"
                    // give "A  B  ". An empty array leaves the strip blank.
                    for (int i = 0; i < beanList.size(); i++) {
                        marqueeText += beanList.get(i).getRolls() + "  ";
                    }
                    tv_top_content.setText(marqueeText);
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


    //系统通知
    private void getNotice() {
        // On success, reads only the first element of data as the notice. The dialog logic depends
        // on the id stored under home_notice_show.
        SystemSubscribe.getNotice(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(final String code, final String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    //通知图片
                    String url = obj.getString("url");
                    //通知ID
                    String systemNoticeId = obj.getString("systemNoticeId");
                    String home_notice_show = SpUtil.getInstance().getStringValue("home_notice_show");

                    // The dialog shows only for a notice id not already recorded. For example,
                    // with "A" stored, a reply with id "A" shows nothing, while a reply with "B"
                    // stores "B" and shows the dialog once. The id is saved before showing, so a
                    // second fetch with the same id stays silent.
                    if (TextUtils.isEmpty(home_notice_show) || !home_notice_show.equals(systemNoticeId)) {
                        //当没有记录或者记录不等于此次的id则显示
                        SpUtil.getInstance().setStringValue("home_notice_show", systemNoticeId);

                        DialogCentreNotice dialogCentreNotice = new DialogCentreNotice();
                        Bundle bundle = new Bundle();
                        bundle.putString("path", url);
                        dialogCentreNotice.setArguments(bundle);
                        // Uses the child fragment manager so the dialog belongs to this fragment
                        // rather than to the hosting activity.
                        dialogCentreNotice.show(getChildFragmentManager(), "DialogCentreNotice");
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


    //轮播广告图
    private void getBanner() {
        // Requests banner data with type "1". The success path replaces mBannerList wholesale
        // before showBanner reads it.
        SystemSubscribe.getBanner("1", new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    mBannerList = com.alibaba.fastjson.JSON.parseArray(
                            Arrays.toString(data), BannerBean.class);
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



    //首页代理商、煤货、货源板块图片
    private void getHomeImg() {
        // Uses the same banner request as getBanner but with type "4". The reply feeds the four
        // section images instead of the carousel.
        SystemSubscribe.getBanner("4", new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    List<BannerBean> list = JSON.parseArray(Arrays.toString(data), BannerBean.class);

                    // Items map by position to the four images: index 0 to iv_agent_1, 1 to
                    // iv_agent_2, 2 to iv_goods_1 and 3 to iv_transport_1. With two items, only
                    // the two agent images load, the other two keep what they showed before, and
                    // extra items are ignored.
                    if (list != null && list.size() > 0) {
                        Glide.with(mContext).load(list.get(0).getImage()).into(iv_agent_1);
                    }
                    if (list != null && list.size() > 1) {
                        Glide.with(mContext).load(list.get(1).getImage()).into(iv_agent_2);
                    }
                    if (list != null && list.size() > 2) {
                        Glide.with(mContext).load(list.get(2).getImage()).into(iv_goods_1);
                    }
                    if (list != null && list.size() > 3) {
                        Glide.with(mContext).load(list.get(3).getImage()).into(iv_transport_1);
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


    //获取首页头条列表
    private void getHomeHeadlineList() {
        Map<String, String> params = new HashMap<>();
        // Sends a fixed status parameter with the headline request.
        params.put("status", "125");
        SystemSubscribe.getHomeHeadlineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    List<HeadlineBean> list_temp = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(data), HeadlineBean.class);
                    // Refills list_new in place, rebuilds the page views from it, then hands them
                    // to the marquee. setViews must come after setViewSingleLine, or the marquee
                    // would get the old pages.
                    list_new.clear();
                    list_new.addAll(list_temp);
                    setViewSingleLine();
                    marquee_view.setViews(marquee_view_list);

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


    //每个轮播项显示两条头条，最后一项的第二条回到第一条
    private void setViewSingleLine() {
        // Clears first, so each call produces exactly one page per headline with no leftovers.
        marquee_view_list.clear();
        for (int i = 0; i < list_new.size(); i++) {
            // Copied into a local because the click listeners below capture it. The loop variable
            // itself cannot be captured.
            int position = i;
            // Inflated without a parent. The marquee receives the finished view through setViews.
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_rv_auto_poll, null);
            // 最新或热门 标记
            TextView tv_new_1 = moreView.findViewById(R.id.tv_new_1);
            TextView tv_title_1 = moreView.findViewById(R.id.tv_title_1);
            TextView tv_time_1 = moreView.findViewById(R.id.tv_time_1);

            TextView tv_new_2 = moreView.findViewById(R.id.tv_new_2);
            TextView tv_title_2 = moreView.findViewById(R.id.tv_title_2);
            TextView tv_time_2 = moreView.findViewById(R.id.tv_time_2);

            moreView.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHeadlineDetails(position);
                }
            });

            moreView.findViewById(R.id.ll_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the wrap used when filling the second slot: it opens headline
                    // position + 1 if it exists, otherwise headline 0.
                    if (list_new.size() > position + 1) {
                        forwardHeadlineDetails(position + 1);
                    } else {
                        forwardHeadlineDetails(0);
                    }
                }
            });

            HeadlineBean bean_1 = list_new.get(i);
            String isNew = bean_1.getIsNew();
            // The net effect is that the badge shows only for "1" (最新) or "2" (热门). An empty value
            // or any other value leaves it hidden.
            if (TextUtils.isEmpty(isNew)) {
                tv_new_1.setVisibility(View.GONE);
            } else {
                tv_new_1.setVisibility(View.VISIBLE);
            }
            if ("1".equals(isNew)) {
                tv_new_1.setText("最新");
            } else if ("2".equals(isNew)) {
                tv_new_1.setText("热门");
            } else {
                tv_new_1.setVisibility(View.GONE);
            }
            tv_title_1.setText(bean_1.getTitle());
            tv_time_1.setText(bean_1.getUpdateTime());


            // The second slot shows the next headline and wraps to the first on the last page.
            // With headlines A, B and C the pages are (A,B), (B,C), (C,A). With only A the page is
            // (A,A). With none, no pages are built.
            if (list_new.size() > i + 1) {
                HeadlineBean bean_2 = list_new.get(i + 1);

                isNew = bean_2.getIsNew();
                if (TextUtils.isEmpty(isNew)) {
                    tv_new_2.setVisibility(View.GONE);
                } else {
                    tv_new_2.setVisibility(View.VISIBLE);
                }
                if ("1".equals(isNew)) {
                    tv_new_2.setText("最新");
                } else if ("2".equals(isNew)) {
                    tv_new_2.setText("热门");
                } else {
                    tv_new_2.setVisibility(View.GONE);
                }
                tv_title_2.setText(bean_2.getTitle());
                tv_time_2.setText(bean_2.getUpdateTime());
            } else {
                HeadlineBean bean_2 = list_new.get(0);

                isNew = bean_2.getIsNew();
                if (TextUtils.isEmpty(isNew)) {
                    tv_new_2.setVisibility(View.GONE);
                } else {
                    tv_new_2.setVisibility(View.VISIBLE);
                }
                if ("1".equals(isNew)) {
                    tv_new_2.setText("最新");
                } else if ("2".equals(isNew)) {
                    tv_new_2.setText("热门");
                } else {
                    tv_new_2.setVisibility(View.GONE);
                }
                tv_title_2.setText(bean_2.getTitle());
                tv_time_2.setText(bean_2.getUpdateTime());
            }
            marquee_view_list.add(moreView);
        }
    }


    //头条跳转到详情  或者跳转的WEB详情
    private void forwardHeadlineDetails(int position) {
        // Only headlines whose news type is "1" respond to a tap. Others are ignored.
        HeadlineBean bean = list_new.get(position);
        LogUtil.e(position + "----" + bean.getNewId());
        if ("1".equals(bean.getNewsType())) {
            String url = bean.getUrl();
            // An empty url opens the in-app detail screen by newId. Otherwise the url opens
            // through WebViewActivity.forward.
            if (TextUtils.isEmpty(url)) {
                String newId = bean.getNewId();
                Intent intent = new Intent(mContext, HeadlineDetailsActivity.class);
                intent.putExtra("newId", newId);
                startActivity(intent);
            } else {
                //打开网页
                WebViewActivity.forward(mContext, url);
            }
        }
    }

    //获取代理商
    private void getAgentListByMerchant() {
        // Latitude and longitude go to the request as read, even if empty, together with a fixed
        // "1".
        String lon = CommonAppConfig.getInstance().getLongitude();
        String lat = CommonAppConfig.getInstance().getLatitude();
        MerchantSubscribe.getAgentListByMerchant(lat, lon, "1", new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Cleared just before the reply is parsed and added, then the adapter is told
                    // to redraw. On fault the previous entries stay.
                    list_agent.clear();
                    List<MerchantBean> list_temp = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(data), MerchantBean.class);
                    list_agent.addAll(list_temp);
                    adapter_agent.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    //获取推荐煤货
    private void getCoalGoodsList() {
        String lon = CommonAppConfig.getInstance().getLongitude();
        String lat = CommonAppConfig.getInstance().getLatitude();
        Map<String, String> params = new HashMap<>();
        // Asks for the first page of four items, so the home list shows at most what one page
        // returns.
        params.put("page", "0");
        params.put("size", "4");
        // Location parameters are added only when known, so an empty value is left out rather than
        // sent blank.
        if (!TextUtils.isEmpty(lat)) {
            params.put("latY", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            params.put("lngX", lon);
        }
        MerchantSubscribe.getCoalGoodsList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    list_goods.clear();
                    List<CoalGoodsBean> temp = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(data), CoalGoodsBean.class);
                    list_goods.addAll(temp);
                    adapter_goods.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));

    }

    //获取推荐货源
    private void getUserTransportList() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "0");
        params.put("size", "4");
        // Same first-page, four-item request as the goods list, plus a fixed showPosition value.
        params.put("showPosition", "1");
        TransportSubscribe.getUserTransportList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    list_transport.clear();
                    List<TransportBean> temp = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(data), TransportBean.class);
                    list_transport.addAll(temp);
                    adapter_transport.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }


    //消息分类件数
    private void getMessageAllNum() {
        Map<String, String> params = new HashMap<>();
        SystemSubscribe.getMessageAllNum(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // The badge shows the number of entries in data, not a sum of their contents. For
                // example, code "0" with three entries shows "3". Zero entries or any other code
                // hide the badge.
                if ("0".equals(code) && data.length > 0) {//表示有分类
                    tv_num.setText(data.length + "");
                    tv_num.setVisibility(View.VISIBLE);
                } else {
                    tv_num.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping runs only while the fragment is started. It pairs with stopFlipping in onStop.
        marquee_view.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the marquee animation while the fragment is not visible. onStart starts it again.
        marquee_view.stopFlipping();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
