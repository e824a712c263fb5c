/*
 * Shows one merchant company's profile, its transport listings and whether the signed-in user
 * follows it. All three are keyed by the "company_id" intent extra. main() binds the views, then
 * initData() builds the list adapter and sends three independent requests: merchant details, the
 * first page of transport listings, and the follow lookup. Their callbacks fill the views and the
 * shared fields merchantBean, list and userAttentionId, which the click handlers read later.
 * Tapping follow sends an add or a delete request, chosen by userAttentionId, and then queries the
 * follow state again so the button matches the server.
 */
package com.melrovio.bmt.activity.company;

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
import com.melrovio.bmt.activity.map.MapThePointActivity;
import com.melrovio.bmt.activity.transport.TransportDetailsUserActivity;
import com.melrovio.bmt.adapter.rv.TransportCompanyRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.FollowBean;
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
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

/**
 * 商户公司详情
 */

public class CompanyDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private ImageView iv_img;
    private RatingBar rating_bar;
    /**
     * tv_follow also acts as the follow toggle, and tv_address opens the map screen; both are
     * registered as click targets in initView().
     */
    private TextView tv_score, tv_follow, tv_name, tv_business,
            tv_contacts, tv_num, tv_order_num, tv_address;
    private LinearLayout ll_call;
    private RecyclerView rv;
    /**
     * The same list instance is handed to the adapter and is only cleared and refilled in place,
     * so the adapter and the item click handler always index the same data.
     */
    private List<TransportBean> list;
    private TransportCompanyRVAdapter adapter;
    /**
     * Stays null until the merchant details request succeeds; the address and call taps do nothing
     * until then.
     */
    private MerchantBean merchantBean;
    /**
     * When non-empty, it holds the follow record id that deleteFollow needs; getIsFollow()
     * rewrites it after every lookup.
     */
    private String company_id, userAttentionId;//为空表示没有关注

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_details;
    }

    @Override
    protected void main() {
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
        tv_num = findViewById(R.id.tv_num);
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
        // May be null if the extra is missing; only the transport list request checks for this,
        // and the other two requests are still sent with it.
        company_id = getIntent().getStringExtra("company_id");

        list = new ArrayList<>();
        adapter = new TransportCompanyRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray6)
                .setShowLastLine(false).build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

        // The three requests run independently, so their callbacks may arrive in any order; each
        // one touches only its own views and fields.
        getMerchantDetails();
        getUserTransportList();
        getIsFollow();
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps that Utils.isFastClick() rejects are dropped, which keeps one tap from
                // opening the detail screen twice.
                if (!Utils.isFastClick()) return;

                Intent intent = new Intent(mContext, TransportDetailsUserActivity.class);
                // The position indexes into the shared list, so it refers to the same row the
                // adapter drew.
                intent.putExtra("transportId", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_follow:
                // Following needs a login token; without one the user sees a toast and no request
                // is sent.
                String token = CommonAppConfig.getInstance().getToken();
                if (TextUtils.isEmpty(token)){
                    ToastUtil.show("您还没有登录，请登录后再操作");
                    return;
                }
                operateFollow();
                break;
            case R.id.tv_address:
                // Before the details have loaded there are no name, address or coordinates to
                // pass, so the tap is ignored.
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
                // The phone number comes from the loaded merchant, so the tap does nothing until
                // the details request has succeeded.
                if (merchantBean != null) {
                    String mobile = merchantBean.getMobile();
                    Utils.callPhone(mContext, mobile, getSupportFragmentManager());
                }
                break;
        }
    }

    private void getIsFollow() {
        Map<String, String> params = new HashMap<>();
        params.put("merchantId",company_id);
        UserSubscribe.getIsFollow(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" updates the state. data[0] is the JSON object of the follow
                // record. Other codes and faults leave the button and userAttentionId as they
                // were.
                if ("0".equals(code)) {
                    JSONObject object = JSON.parseObject(data[0]);
                    FollowBean followBean = JSON.toJavaObject(object, FollowBean.class);
                    userAttentionId = followBean.getUserAttentionId();

                    // An empty id shows "关注" (follow) with the unfollowed background; any id shows
                    // "已关注" (followed) with the followed background.
                    if (TextUtils.isEmpty(userAttentionId)){
                        tv_follow.setText("关注");
                        tv_follow.setBackgroundResource(R.drawable.shape_10_follow_bg_n);
                    }else {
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

    private void operateFollow() {
        Map<String, String> params = new HashMap<>();
        // The cached id picks the action. With no id, a follow is added, using the fixed category
        // "2" and this merchant. With an id, that follow record is deleted.
        if (TextUtils.isEmpty(userAttentionId)){
            params.put("merchantCategoryId","2");
            params.put("merchantId",company_id);
            UserSubscribe.addFollow(params, new OnSub(new OnCallBack() {
                @Override
                public void onSuccess(String code, String msg, String[] data) {
                    if ("0".equals(code)) {
                        // The state is not flipped locally. The lookup is repeated instead, so
                        // userAttentionId picks up the new record id, or its removal, from the
                        // server.
                        getIsFollow();
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    ToastUtil.show(errorMsg);
                }
            }));
        }else {
            params.put("userAttentionId",userAttentionId);
            UserSubscribe.deleteFollow(params, new OnSub(new OnCallBack() {
                @Override
                public void onSuccess(String code, String msg, String[] data) {
                    if ("0".equals(code)) {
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
     * 获取商户详情！
     */
    private void getMerchantDetails() {
        MerchantSubscribe.getMerchantDetails(company_id, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {

                    // The parsed bean is stored in the field as well as rendered, so the address
                    // and call handlers can use it later.
                    JSONObject object = JSON.parseObject(data[0]);
                    merchantBean = JSON.toJavaObject(object, MerchantBean.class);

                    String doorImg = merchantBean.getDoorImg();
                    String score = merchantBean.getScore();
                    String name = merchantBean.getName();
                    String status = merchantBean.getStatus();
                    String contacts = merchantBean.getContacts();
                    String transportNum = merchantBean.getTransportNum();
                    String orderNum = merchantBean.getOrderNum();
                    String address = merchantBean.getDetailAddress();

                    // An empty score is replaced with "0" before Float.parseFloat, which would
                    // throw on an empty string. For example, "" becomes "0", giving a 0.0 rating
                    // and the text "0".
                    if (TextUtils.isEmpty(score)) {
                        score = "0";
                    }

                    Glide.with(mContext).load(doorImg).into(iv_img);
                    // The address is drawn through TextRenderUtils with the navigation icon, which
                    // marks tv_address as the tap target for the map.
                    TextRenderUtils.renderMineCompany(mContext, tv_address, R.mipmap.icon_details_nav, address);

                    tv_name.setText(name);
                    rating_bar.setRating(Float.parseFloat(score));
                    tv_score.setText(score);
                    tv_contacts.setText(contacts);
                    tv_num.setText(transportNum);
                    tv_order_num.setText(orderNum);
                    // Only status "1" shows "营业" (open) on green; any other value, null included,
                    // shows "停业" (closed) on red.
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
     * 查询商户运输信息列表！
     */
    private void getUserTransportList() {
        // Without a merchant id no request is sent, so the list stays empty.
        if (TextUtils.isEmpty(company_id)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Only the first page is requested, with page index 0 and up to 20 items; nothing here
        // loads further pages.
        params.put("size", "20");
        params.put("page", "0");
        params.put("merchantId", company_id);
        TransportSubscribe.getUserTransportList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    list.clear();
                    // Each element of data is one JSON object string. Arrays.toString joins them
                    // into JSON array text, which fastjson parses as a list. For example,
                    // {"{\"id\":1}", "{\"id\":2}"} becomes "[{"id":1}, {"id":2}]", giving two
                    // beans. Clearing first keeps a repeated call from duplicating rows.
                    list.addAll(JSON.parseArray(Arrays.toString(data), TransportBean.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }
}
