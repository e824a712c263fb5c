/*
 * Shows one merchant's profile page: its details, its list of coal goods and a follow button, all
 * loaded from the id passed in the starting intent. The lifecycle hook main wires the views, then
 * fires three independent requests (details, goods, follow state) whose callbacks fill the screen
 * in whatever order they return. The fields merchantBean and userAttentionId hold the latest
 * server answers and are read later by the click handler. Following or unfollowing never changes
 * the button directly: each successful change asks the server for the follow state again, and that
 * answer redraws the button.
 */
package com.melrovio.bmt.activity.agent;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.goods.GoodsDetailsActivity;
import com.melrovio.bmt.activity.map.MapThePointActivity;
import com.melrovio.bmt.adapter.rv.RecommendGoodsRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CoalGoodsBean;
import com.melrovio.bmt.bean.FollowBean;
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.TextRenderUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same instance the adapter was built with, so it is cleared and refilled in place rather than
     * replaced. Item clicks index into it by adapter position.
     */
    private List<CoalGoodsBean> list;
    private RecommendGoodsRVAdapter adapter;
    /**
     * Read once from the intent and sent as the merchant id in every request this screen makes.
     */
    private String agent_id;
    private ImageView iv_img;
    private RatingBar rating_bar;
    private TextView tv_follow;
    private TextView tv_name;
    private TextView tv_score;
    private TextView tv_business;
    private TextView tv_contacts;
    private TextView tv_coal_num;
    private TextView tv_order_num;
    private TextView tv_address;
    private RelativeLayout rl_back;
    private RecyclerView rv;
    private LinearLayout ll_call;
    /**
     * Empty or null means the user does not follow this merchant. It decides whether the follow
     * click adds or deletes, and the delete request needs its value.
     */
    private String userAttentionId;
    /**
     * Stays null until the details request succeeds, so the address and call clicks do nothing
     * before then.
     */
    private MerchantBean merchantBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_details;
    }

    @Override
    protected void main() {
        // Order matters: initData needs rv from initView, and initListener needs the adapter
        // created in initData.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        iv_img = findViewById(R.id.iv_img);
        rating_bar = findViewById(R.id.rating_bar);
        tv_score = findViewById(R.id.tv_score);
        tv_follow = findViewById(R.id.tv_follow);
        tv_name = findViewById(R.id.tv_name);
        tv_business = findViewById(R.id.tv_business);
        tv_contacts = findViewById(R.id.tv_contacts);
        tv_coal_num = findViewById(R.id.tv_coal_num);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_address = findViewById(R.id.tv_address);
        ll_call = findViewById(R.id.ll_call);
        rv = findViewById(R.id.rv_coal_good);

        rl_back.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        ll_call.setOnClickListener(this);
    }

    private void initData() {
        agent_id = getIntent().getStringExtra("agent_id");
        list = new ArrayList<>();
        adapter = new RecommendGoodsRVAdapter(mContext, list);
        // A vertical list with a one-dp gray divider between rows and none after the last one.
        // Nested scrolling is turned off, so the list scrolls with its parent instead of on its
        // own.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        // The three requests run independently and do not wait for each other.
        getMerchantDetails();
        getCoalGoodsListByMerchantId();
        getIsFollow();
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click is dropped whenever Utils.isFastClick returns false, so repeated taps do
                // not open several detail screens.
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // Both ids come from the row at the tapped position, so list must match what the
                // adapter shows.
                intent.putExtra("goods_id", list.get(position).getMerchantCoalId());
                intent.putExtra("coal_id", list.get(position).getCoalId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This throttle applies to every button handled here, including back.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_follow:
                String token = CommonAppConfig.getInstance().getToken();
                // Without a login token no request is sent and the user only gets a toast.
                if (TextUtils.isEmpty(token)) {
                    ToastUtil.show("您还没有登录，请登录后再操作");
                    return;
                }
                operateFollow();
                break;
            case R.id.tv_address:
                // Nothing happens until the merchant details have loaded, because the map screen
                // needs its name, address and coordinates.
                if (merchantBean == null) {
                    break;
                }
                Intent intent = new Intent(mContext, MapThePointActivity.class);
                intent.putExtra("name", merchantBean.getName());
                intent.putExtra("detailAddress", merchantBean.getDetailAddress());
                intent.putExtra("latY", merchantBean.getLatY());
                intent.putExtra("lngX", merchantBean.getLngX());
                startActivity(intent);
                break;
            case R.id.ll_call:
                if (merchantBean != null) {
                    String linkmanPhone = merchantBean.getMobile();
                    // The mobile number is passed to Utils.callPhone with the fragment manager.
                    // Nothing happens while merchantBean is still null.
                    Utils.callPhone(mContext, linkmanPhone, getSupportFragmentManager());
                }
                break;
        }
    }

    /**
     * 获取用户是否关注代销商
     */
    private void getIsFollow() {
        Map<String, String> params = new HashMap<>();
        params.put("merchantId", agent_id);
        UserSubscribe.getIsFollow(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only a "0" code updates the button. Any other code or a fault leaves the
                // previous text and background in place.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    FollowBean followBean = JSON.toJavaObject(obj, FollowBean.class);
                    userAttentionId = followBean.getUserAttentionId();
                    // An empty id shows the not-followed label and background. Any id shows the
                    // followed style, and that id is kept for a later delete.
                    if (TextUtils.isEmpty(userAttentionId)) {
                        tv_follow.setText("关注");
                        tv_follow.setBackgroundResource(R.drawable.shape_10_follow_bg_n);
                    } else {
                        tv_follow.setText("已关注");
                        tv_follow.setBackgroundResource(R.drawable.shape_10_follow_bg_y);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    /**
     * 关注/取消关注
     */
    private void operateFollow() {
        Map<String, String> params = new HashMap<>();
        // Chooses the request from the last known state: add when there is no attention id, delete
        // by id otherwise.
        if (TextUtils.isEmpty(userAttentionId)) {
            // Fixed category value sent with every add request.
            params.put("merchantCategoryId", "1");
            params.put("merchantId", agent_id);
            UserSubscribe.addFollow(params, new OnSub(new OnCallBack() {
                @Override
                public void onSuccess(String code, String msg, String[] data) {
                    if ("0".equals(code)) {
                        // Instead of setting the id locally, this reloads the follow state, which
                        // fills userAttentionId with the server's new id and redraws the button.
                        getIsFollow();
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    ToastUtil.show(errorMsg);
                }
            }));
        } else {
            params.put("userAttentionId", userAttentionId);
            UserSubscribe.deleteFollow(params, new OnSub(new OnCallBack() {
                @Override
                public void onSuccess(String code, String msg, String[] data) {
                    if ("0".equals(code)) {
                        // After a delete the reload should return an empty id, so the next click
                        // adds again.
                        getIsFollow();
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    ToastUtil.show(errorMsg);
                }
            }));
        }
    }

    /**
     * 商家详情
     */
    private void getMerchantDetails() {
        MerchantSubscribe.getMerchantDetails(agent_id, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Only the first element of data is parsed as the merchant object.
                    JSONObject obj = JSON.parseObject(data[0]);
                    merchantBean = JSON.toJavaObject(obj, MerchantBean.class);
                    String doorImg = merchantBean.getDoorImg();
                    String score = merchantBean.getScore();
                    String name = merchantBean.getName();
                    String status = merchantBean.getStatus();
                    String contacts = merchantBean.getContacts();
                    String coalNum = merchantBean.getCoalNum();
                    String orderNum = merchantBean.getOrderNum();
                    String address = merchantBean.getDetailAddress();
                    // An empty score becomes "0", so the rating bar and score text show zero
                    // rather than being left blank.
                    if (TextUtils.isEmpty(score)) {
                        score = "0";
                    }
                    Glide.with(mContext)
                            .load(doorImg)
                            .into(iv_img);
                    // The address is drawn together with a navigation icon. Tapping this text
                    // opens the map screen.
                    TextRenderUtils.renderMineCompany(mContext, tv_address, R.mipmap.icon_details_nav, address);
                    tv_name.setText(name);
                    rating_bar.setRating(Float.parseFloat(score));
                    tv_score.setText(score);
                    tv_contacts.setText(contacts);
                    tv_coal_num.setText(coalNum);
                    tv_order_num.setText(orderNum);
                    // Status "1" shows the open label on a green background. Any other value,
                    // including null, shows the closed label on red.
                    if ("1".equals(status)) {
                        tv_business.setText("营业");
                        tv_business.setBackgroundResource(R.drawable.shape_4_green);
                    } else {
                        tv_business.setText("停业");
                        tv_business.setBackgroundResource(R.drawable.shape_4_red);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * 代销商的煤炭商品
     */
    private void getCoalGoodsListByMerchantId() {
        MerchantSubscribe.getCoalGoodsListByMerchantId(agent_id, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Clearing before adding means a repeated load replaces the rows instead of
                    // appending to them.
                    list.clear();
                    // Arrays.toString joins the element strings as "[a, b]", which forms a JSON
                    // array when each element is a JSON object string. For example, two objects
                    // give "[{…}, {…}]" and two goods, and an empty data array gives "[]" and an
                    // empty list.
                    list.addAll(JSON.parseArray(Arrays.toString(data), CoalGoodsBean.class));
                    // The adapter holds the same list, so a full refresh is enough to show the new
                    // rows.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }
}
