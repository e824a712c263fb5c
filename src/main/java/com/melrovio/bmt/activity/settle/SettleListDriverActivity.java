/*
 * Hosts two SettleListDriverFragment lists, unsettled with "status" "1" and settled with "status"
 * "2", switched by two tab labels. Each switch restyles the labels and passes through
 * showFragment, which adds a fragment the first time under its tag and afterwards toggles it with
 * hide and show, keeping the other list's content alive. mCurrentFragment records the visible
 * list, and every start shows the unsettled list.
 */
package com.melrovio.bmt.activity.settle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.fragment.settle.SettleListDriverFragment;

/***
 * 司机-结算清单
 */
public class SettleListDriverActivity extends BaseActivity implements View.OnClickListener {
    //未结算 已结算
    private RelativeLayout rl_back;
    private TextView tv_settle_n, tv_settle_y;


    //fragment
    private Fragment fragment1, fragment2, mCurrentFragment;

    protected int getLayoutId() {
        return R.layout.activity_settle_list;
    }

    @Override
    protected void main() {
        // The order matters: showFragment1, reached from initData, styles views that initView
        // looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_settle_n = findViewById(R.id.tv_settle_n);
        tv_settle_y = findViewById(R.id.tv_settle_y);

        rl_back.setOnClickListener(this);
        tv_settle_n.setOnClickListener(this);
        tv_settle_y.setOnClickListener(this);
    }

    private void initData() {
        // Fragments restored by the system are reused instead of being added again.
        fragment1 = getSupportFragmentManager().findFragmentByTag("fragment1");
        fragment2 = getSupportFragmentManager().findFragmentByTag("fragment2");
        // A restored settled list becomes current so that showFragment1 just below hides it;
        // otherwise both restored lists could be visible at once.
        if (fragment2 != null) {
            mCurrentFragment = fragment2;
        }
        showFragment1();
    }

    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_settle_n://未结算
                showFragment1();
                break;
            case R.id.tv_settle_y://已结算
                showFragment2();
                break;
            default:
                break;
        }
    }


    // 显示fragment 未结算
    public void showFragment1() {
        tv_settle_n.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_settle_y.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_settle_n.setBackgroundResource(R.drawable.shape_5_theme);
        tv_settle_y.setBackgroundResource(R.drawable.shape_tran);

        // A new fragment is made only when none was restored or built before, so each tab has one
        // instance.
        if (fragment1 == null) {
            fragment1 = new SettleListDriverFragment();
            Bundle bundle = new Bundle();
            bundle.putString("status", "1");
            fragment1.setArguments(bundle);
        }
        showFragment(fragment1, "fragment1");
    }

    // 显示fragment 已结算
    public void showFragment2() {
        tv_settle_n.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_settle_y.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_settle_n.setBackgroundResource(R.drawable.shape_tran);
        tv_settle_y.setBackgroundResource(R.drawable.shape_5_theme);

        if (fragment2 == null) {
            fragment2 = new SettleListDriverFragment();
            Bundle bundle = new Bundle();
            bundle.putString("status", "2");
            fragment2.setArguments(bundle);
        }
        showFragment(fragment2, "fragment2");
    }

    private void showFragment(Fragment fragment, String tag) {
        // Reselecting the visible tab stops here and commits nothing.
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // Adding under the tag is what lets initData find the fragment after recreation; a
        // fragment already added is only shown again.
        if (!fragment.isAdded()) {
            transaction.add(R.id.contentPanel, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        mCurrentFragment = fragment;
        // Unlike commit, commitAllowingStateLoss does not throw after the state is saved, though
        // the change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
