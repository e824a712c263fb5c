/*
 * Shows the user's profile header and a set of function groups on one main-screen tab, and sends
 * taps on three rows either to their page or to LoginActivity. Each time the fragment resumes, is
 * shown again or is pulled down, getUserInfo fetches the profile and stores it in CommonAppConfig
 * and SpUtil. It then redraws the header from the token and stored UserBean, and chains
 * getMyFunction, which rebuilds ll_function from its response. The token held by CommonAppConfig
 * decides both which header panel is visible and where a tap leads. isRefresh links a pull-down to
 * the request it starts, so the spinner is stopped once that response or fault arrives.
 */
package com.melrovio.bmt.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.money.AccountStreamListActivity;
import com.melrovio.bmt.activity.money.MyWalletActivity;
import com.melrovio.bmt.activity.user.LoginActivity;
import com.melrovio.bmt.activity.user.UserInfoActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.bean.MyFunctionBean;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.SpUtil;
import com.melrovio.bmt.utils.Utils;
import com.melrovio.bmt.widget.MyFunctionView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentMain4 extends Fragment implements View.OnClickListener, OnRefreshListener {
    private static final String TAG = FragmentMain4.class.getName();
    private View view;
    private Context mContext;
    private LinearLayout ll_user_info, ll_my_wallet, ll_account_stream,ll_login_y, ll_login_n, ll_function;
    private TextView tv_name, tv_status, tv_desc;
    private RefreshLayout refreshLayout;
    /**
     * Set only by onRefresh and cleared by the first getUserInfo response or fault that arrives
     * afterwards, which is the one that stops the pull-down spinner.
     */
    private boolean isRefresh;
    /**
     * Top-level groups from getMyFunction; each entry's name and getCenters list become one
     * MyFunctionView in ll_function.
     */
    private List<MyFunctionBean> myFunctionBeanList;
    private ImageView iv_user_img;
    private String userType;
    //是否登录
    private String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_4, container, false);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initView needs the view inflated in onCreateView and mContext, and
        // initData must create myFunctionBeanList before onResume's first request can answer into
        // it.
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ll_login_y = view.findViewById(R.id.ll_login_y);
        ll_login_n = view.findViewById(R.id.ll_login_n);
        ll_user_info = view.findViewById(R.id.ll_user_info);
        iv_user_img = view.findViewById(R.id.iv_user_img);
        tv_name = view.findViewById(R.id.tv_name);
        tv_status = view.findViewById(R.id.tv_status);
        tv_desc = view.findViewById(R.id.tv_desc);

        ll_my_wallet = view.findViewById(R.id.ll_my_wallet);
        ll_account_stream = view.findViewById(R.id.ll_account_stream);

        ll_function = view.findViewById(R.id.ll_function);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Pulling the header down calls onRefresh on this fragment.
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setOnRefreshListener(this);

        // Only these three rows are routed to onClick; the views later added to ll_function are
        // not wired here.
        ll_user_info.setOnClickListener(this);
        ll_my_wallet.setOnClickListener(this);
        ll_account_stream.setOnClickListener(this);
    }

    private void initData() {
        myFunctionBeanList = new ArrayList<>();

    }


    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Taps for which Utils.isFastClick returns false are dropped before any page is opened.
        if (!Utils.isFastClick()) {
            return;
        }
        //判断是否登录
        token = CommonAppConfig.getInstance().getToken();
        switch (v.getId()) {
            case R.id.ll_user_info:
                // A non-empty token counts as logged in; with an empty or null token every row
                // opens LoginActivity instead of its own page.
                if (!TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_wallet:
                if (!TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(mContext, MyWalletActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_account_stream:
                if (!TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(mContext, AccountStreamListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // Flag is set before the request so the callback knows a spinner is running.
        isRefresh = true;
        getUserInfo();
    }

    /**
     * 设置用户基本信息
     */
    private void showUserFragmentView() {
        // Logged-in branch shows the UserBean that getUserInfo stored just before on code "0"; on
        // any other code the bean stored earlier is shown.
        token = CommonAppConfig.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {//已登录
            ll_login_y.setVisibility(View.VISIBLE);
            ll_login_n.setVisibility(View.GONE);
            UserBean userBean = CommonAppConfig.getInstance().getUserBean();

            String avatarName = userBean.getAvatarName();
            String name = userBean.getName();
            String status = userBean.getStatus();
            String merchantName = userBean.getMerchantName();
            Glide.with(mContext).load(avatarName).into(iv_user_img);
            tv_name.setText(name);
            tv_desc.setText(merchantName);
            // Status codes "0" to "3" each pick one label; any other value leaves tv_status with
            // whatever text it had.
            if ("0".equals(status)) {
                tv_status.setText("未认证");
            } else if ("1".equals(status)) {
                tv_status.setText("审核中");
            } else if ("2".equals(status)) {
                tv_status.setText("已认证");
            } else if ("3".equals(status)) {
                tv_status.setText("认证失败");
            }

        } else {//未登录
            // Logged-out state shows a fixed avatar image and swaps to the logged-out panel.
            Glide.with(mContext).load("https://images.example/authentication/202102021746555971").into(iv_user_img);
            ll_login_n.setVisibility(View.VISIBLE);
            ll_login_y.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the profile; on code "0" the first data element is the profile JSON, kept both as a
     * UserBean in memory and as raw text under the "userInfo" preference key.
     */
    public void getUserInfo() {
        UserSubscribe.getUserInfo(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                //获取用户缓存信息返回
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    UserBean userBean = JSON.toJavaObject(obj, UserBean.class);
                    CommonAppConfig.getInstance().setUserBean(userBean);
                    SpUtil.getInstance().setStringValue("userInfo", data[0]);
                }
                // Runs for every success code, so the header is redrawn and the function list
                // requested even when the profile fetch was refused.
                showUserFragmentView();
                getMyFunction();
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A fault redraws nothing and skips getMyFunction; it only stops a pull-down
                // spinner.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }
            }
        }));
    }

    /**
     * 我的功能
     */
    private void getMyFunction() {
        // Requests the function groups; code "0" replaces the list and rebuilds ll_function, code
        // "2" opens LoginActivity and keeps the current list.
        UserSubscribe.getMyFunction(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    myFunctionBeanList.clear();
                    // Arrays.toString joins the elements as "[a, b]", which forms a JSON array
                    // when each element is a JSON object, for example {"{..}", "{..}"} becomes
                    // "[{..}, {..}]"; clearing first stops groups from doubling across reloads.
                    myFunctionBeanList.addAll(JSON.parseArray(Arrays.toString(data), MyFunctionBean.class));
                    setFunction();
                } else if ("2".equals(code)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    private void setFunction() {
        // Old group views are removed first so each response replaces the section instead of
        // appending to it.
        ll_function.removeAllViews();

        for (int i = 0; i < myFunctionBeanList.size(); i++) {
            String title = myFunctionBeanList.get(i).getName();
            List<MyFunctionBean> list = myFunctionBeanList.get(i).getCenters();

            MyFunctionView myFunctionView = new MyFunctionView(mContext, title, list);
            ll_function.addView(myFunctionView.showMyFunction());


        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("---onResume----");
        // Reloads every time the fragment comes to the front, for example on returning from
        // LoginActivity, so the header matches the current login state.
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("---onHiddenChanged----"+hidden);
        // Switching fragments by show and hide does not call onResume, so a reload is started here
        // only when the fragment becomes visible.
        if (!hidden) {
            getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
