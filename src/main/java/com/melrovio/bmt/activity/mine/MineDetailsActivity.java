/*
 * Loads one mine by the "mine_id" intent extra and shows its header, a coal price list, one price
 * trend tab per coal and the recommended agents. initData builds both lists and their adapters,
 * then starts getMineDetails and getAgentListByMineId. Each callback clears and refills its own
 * list and then notifies its adapter. mineBean stays null until the detail request succeeds, and
 * the call, brief and address clicks check it before using it. The brief click forwards the whole
 * MineBean to MineBriefActivity, so that screen makes no request of its own.
 */
package com.melrovio.bmt.activity.mine;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.coal.CoalDetailsActivity;
import com.melrovio.bmt.activity.map.MapThePointActivity;
import com.melrovio.bmt.adapter.pager.MinePriceTrendPagerAdapter;
import com.melrovio.bmt.adapter.rv.CoalPriceRVAdapter;
import com.melrovio.bmt.adapter.rv.RecommendAgentRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CoalBean;
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.bean.MineBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.https.subscribe.MineSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.TextRenderUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.melrovio.bmt.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private LinearLayout ll_call;

    private ImageView iv_img;
    private TextView tv_mine_company;
    private TextView tv_mine_address;
    private TextView tv_see_brief;
    private TextView tv_brief;
    private TextView tv_name;
    private TextView tv_save_num;
    private TextView tv_yield_num;
    private TextView tv_business;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private RecyclerView rv_coal;
    private RecyclerView rv_agent;

    private CoalPriceRVAdapter adapter_coal;
    /**
     * Passed to the coal RecyclerView adapter and to the trend pager adapter, and indexed by
     * position in the coal item click. It is only cleared and refilled, never reassigned.
     */
    private List<CoalBean> list_coal;


    private RecommendAgentRVAdapter adapter_agent;
    /**
     * Filled by getAgentListByMineId; the agent item click reads the agent id from it at the
     * clicked position.
     */
    private List<MerchantBean> list_agent;

    /**
     * Null until getMineDetails gets code "0"; a failed request or any other code leaves it null.
     */
    private MineBean mineBean;

    /**
     * Null or empty when the extra is missing, and getAgentListByMineId then leaves mineMouthId
     * out of its query.
     */
    private String mine_id;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_details;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        ll_call = findViewById(R.id.ll_call);

        iv_img = findViewById(R.id.iv_img);
        tv_mine_company = findViewById(R.id.tv_mine_company);
        tv_mine_address = findViewById(R.id.tv_mine_address);
        tv_see_brief = findViewById(R.id.tv_see_brief);
        tv_brief = findViewById(R.id.tv_brief);
        tv_name = findViewById(R.id.tv_name);
        tv_save_num = findViewById(R.id.tv_save_num);
        tv_yield_num = findViewById(R.id.tv_yield_num);
        tv_business = findViewById(R.id.tv_business);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        rv_coal = findViewById(R.id.rv_coal);
        rv_agent = findViewById(R.id.rv_agent);

        rl_back.setOnClickListener(this);
        tv_mine_address.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        tv_see_brief.setOnClickListener(this);
    }

    private void initData() {
        mine_id = getIntent().getStringExtra("mine_id");

        list_coal = new ArrayList<>();
        list_agent = new ArrayList<>();
        adapter_coal = new CoalPriceRVAdapter(mContext, list_coal);
        adapter_agent = new RecommendAgentRVAdapter(mContext, list_agent);

        rv_coal.setLayoutManager(new LinearLayoutManager(mContext));
        rv_agent.setLayoutManager(new LinearLayoutManager(mContext));

        // Coal rows get a transparent separator and agent rows a 1dp gray one;
        // setShowLastLine(false) leaves no line after the final item of either list.
        GridItemDecoration divider_1 = new GridItemDecoration.Builder(mContext)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();

        GridItemDecoration divider_2 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();

        rv_coal.addItemDecoration(divider_1);
        rv_agent.addItemDecoration(divider_2);

        // Nested scrolling is disabled on both lists, so they do not pass their scroll events on
        // to a scrolling parent.
        rv_coal.setNestedScrollingEnabled(false);
        rv_agent.setNestedScrollingEnabled(false);

        rv_coal.setAdapter(adapter_coal);
        rv_agent.setAdapter(adapter_agent);

        // The two requests start back to back and fill separate lists, so neither one waits for
        // the other to return.
        getMineDetails();
        getAgentListByMineId();

    }

    private void initListener() {

        adapter_coal.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a click on the row's tv_see_coal_details view opens CoalDetailsActivity;
                // any other view id falls through the switch and does nothing.
                if (!Utils.isFastClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_see_coal_details: {
                        Intent intent = new Intent(mContext, CoalDetailsActivity.class);
                        intent.putExtra("coal_id", list_coal.get(position).getCoalId());
                        startActivity(intent);
                    }
                    break;
                }
            }
        });


        adapter_agent.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                // Any click on an agent row opens AgentDetailsActivity with the id of the agent at
                // that position.
                Intent intent = new Intent(mContext, AgentDetailsActivity.class);
                intent.putExtra("agent_id", list_agent.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A tap is dropped unless Utils.isFastClick() returns true.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.ll_call:
                // Before the details have loaded, tapping call does nothing.
                if (mineBean != null) {
                    String phone = mineBean.getLinkmanPhone();
                    Utils.callPhone(mContext, phone, getSupportFragmentManager());
                }
                break;

            case R.id.tv_see_brief:
                if (mineBean != null) {
                    Intent intent = new Intent(mContext, MineBriefActivity.class);
                    // The bean travels as a Serializable extra under "MineBean", the key that
                    // MineBriefActivity reads.
                    intent.putExtra("MineBean", mineBean);
                    startActivity(intent);
                }
                break;
            case R.id.tv_mine_address: {
                // details may not be loaded yet
                if (mineBean != null) {
                    Intent intent = new Intent(mContext, MapThePointActivity.class);
                    intent.putExtra("name", mineBean.getMineMouthName());
                    intent.putExtra("detailAddress", mineBean.getDetailAddress());
                    intent.putExtra("latY", mineBean.getLatY());
                    intent.putExtra("lngX", mineBean.getLngX());
                    startActivity(intent);
                }
            }
            break;

        }
    }


    //矿口详情
    private void getMineDetails() {
        MineSubscribe.getMineDetails(mine_id, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] results) {
                // Only code "0" counts as success; any other code shows msg and leaves both the
                // views and mineBean as they were.
                if ("0".equals(code)) {
                    // results must hold at least one element, and the first one is parsed as a
                    // single JSON object and mapped onto MineBean by field name.
                    JSONObject jsonResult = JSON.parseObject(results[0]);
                    mineBean = JSON.toJavaObject(jsonResult, MineBean.class);

                    String image1 = mineBean.getImage1();
                    String mine = mineBean.getMineMouthName();
                    String status = mineBean.getStatus();
                    String num_save = mineBean.getReserves();
                    String num_yield = mineBean.getYearOutPut();
                    String company = mineBean.getCompanyName();
                    String address = mineBean.getDetailAddress();
                    String brief = mineBean.getIntroduction();

                    Glide.with(mContext).load(image1).into(iv_img);
                    TextRenderUtils.renderMineCompany(mContext, tv_mine_company, R.mipmap.icon_details_cha, company);
                    TextRenderUtils.renderMineCompany(mContext, tv_mine_address, R.mipmap.icon_details_nav, address);
                    // Four tab characters are put in front so that the first line of the
                    // introduction is indented.
                    tv_brief.setText("\t\t\t\t" + brief);
                    tv_name.setText(mine);
                    tv_save_num.setText(num_save);
                    tv_yield_num.setText(num_yield);
                    if ("1".equals(status)) {
                        tv_business.setText("生产");
                        tv_business.setBackgroundResource(R.drawable.shape_4_green);
                    } else {
                        tv_business.setText("停产");
                        tv_business.setBackgroundResource(R.drawable.shape_4_red);
                    }
                    // The list is refilled in place, so the same object that went to adapter_coal
                    // holds the new coals when notifyDataSetChanged runs.
                    list_coal.clear();
                    list_coal.addAll(mineBean.getCoals());
                    // More than five coals make the tabs scrollable. With 6 coals the tabs scroll;
                    // with 5 or fewer they are fixed and share the width.
                    if (list_coal.size() > 5) {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    }
                    adapter_coal.notifyDataSetChanged();

                    MinePriceTrendPagerAdapter priceTrendPagerAdapter = new MinePriceTrendPagerAdapter(getSupportFragmentManager(), list_coal);

                    viewPager.setAdapter(priceTrendPagerAdapter);
                    // Keeps one page on each side of the current tab alive.
                    viewPager.setOffscreenPageLimit(1);
                    viewPager.setNoScroll(true);
                    //setupWithViewPager是TabLayout和ViewPager关联的方法，一定要在viewPager.setAdapter方法之后
                    tabLayout.setupWithViewPager(viewPager);

                } else {
                    ToastUtil.show(msg);
                }

            }

            // A failure shows its message. mineBean stays null, so the header actions keep doing
            // nothing.
            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }


    //矿口代理列表
    private void getAgentListByMineId() {
        // The query is always size 10, page 0 and merchantCategoryId 1; only mineMouthId depends
        // on the screen.
        Map<String, String> params = new HashMap<>();
        params.put("size", "10");
        params.put("page", "0");
        params.put("merchantCategoryId", "1");
        if (!TextUtils.isEmpty(mine_id))
            params.put("mineMouthId", mine_id);

        MerchantSubscribe.getAgentListByMineId(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] results) {
                // A non-zero code is silently ignored here, unlike in the detail request, so the
                // agent list stays as it was.
                if ("0".equals(code)) {
                    list_agent.clear();
                    // Arrays.toString joins the result strings as "[a, b]", which parses as a JSON
                    // array when each element is a JSON object string. For example, {"id":1} and
                    // {"id":2} become [{"id":1}, {"id":2}] and yield two MerchantBeans.
                    list_agent.addAll(JSON.parseArray(Arrays.toString(results), MerchantBean.class));
                    adapter_agent.notifyDataSetChanged();
                }
            }

            // A failed request is not reported, and the agent list keeps its previous contents,
            // which are empty on the first load.
            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }
}
