/*
 * Wallet screen: each onResume fetches the account and available balances and writes them into two
 * text views. A tab strip is linked to a ViewPager backed by MyWalletPagerAdapter. Buttons open
 * RechargeActivity and CashActivity. Because the balance is fetched in onResume, it is requested
 * again whenever the user returns from those screens.
 */
package com.melrovio.bmt.activity.money;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.MyWalletPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.AccountMoney;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

/**
 * 功能：我的钱包
 */

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_account_balance, tv_available_balance, tv_recharge, tv_go_cash;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }


    /**
     * initData and initListener rely on the views that initView looks up first.
     */
    @Override
    protected void main() {
        //初始化View
        initView();

        //初始化数据
        initData();

        //初始化监听
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so the balances are
        // re-requested each time.
        getUserBalance();
    }

    /**
     * 初始化View
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        tv_available_balance = (TextView) findViewById(R.id.tv_available_balance);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_go_cash = (TextView) findViewById(R.id.tv_go_cash);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        rl_back.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_go_cash.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */

    private void initData() {
        MyWalletPagerAdapter pageAdapter = new MyWalletPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side of the current one attached while swiping.
        viewPager.setOffscreenPageLimit(1);
        // The tabs are created from the pager adapter's pages and stay in sync with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 初始化监听
     */
    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        // Taps for which Utils.isFastClick returns false are ignored.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_recharge://充值
                Intent rechargeStart = new Intent(mContext, RechargeActivity.class);
                startActivity(rechargeStart);
                break;
            case R.id.tv_go_cash://去提现
                Intent goCashStart = new Intent(mContext, CashActivity.class);
                startActivity(goCashStart);
                break;
        }
    }

    /**
     * 获取用户账户余额
     */
    public void getUserBalance() {
        UserSubscribe.getUserBalance(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // A reply with any code other than "0" is ignored without a message, and the text
                // views keep their previous values. Only onFault shows a toast.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    AccountMoney accountMoney = JSON.toJavaObject(obj, AccountMoney.class);
                    // Both balances are shown exactly as the server's strings, with no formatting.
                    String accountBlanace = accountMoney.getAccountBlanace();
                    String usableBlanace = accountMoney.getUsableBlanace();
                    tv_account_balance.setText(accountBlanace);
                    tv_available_balance.setText(usableBlanace);
                }

            }

            @Override
            public void onFault(String errorMsg) {
                //服务器接口访问错误
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }
}
