/*
 * Switches between two list fragments for the order id passed as transportTakeOrderId, using two
 * tab-like text views. Each fragment is created lazily with a status argument of "1" or "2" and
 * added under a fixed tag, so after recreation initData can find it by tag instead of adding a
 * duplicate. mCurrentFragment records which one is visible, and showFragment hides it and shows or
 * adds the target in one transaction. The screen always opens on the first fragment.
 */
package com.melrovio.bmt.activity.driver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.fragment.branch.BranchDriverHaveFragment;
import com.melrovio.bmt.fragment.branch.BranchDriverWaitFragment;

public class BranchDriverActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_branch_n, tv_branch_y;
    /**
     * Fragment currently visible; null until the first showFragment call, and hidden by
     * showFragment before another is shown.
     */
    private Fragment mCurrentFragment;
    private Fragment fragment1, fragment2;
    private String transportTakeOrderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_branch_driver;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_branch_n = findViewById(R.id.tv_branch_n);
        tv_branch_y = findViewById(R.id.tv_branch_y);

        rl_back.setOnClickListener(this);
        tv_branch_n.setOnClickListener(this);
        tv_branch_y.setOnClickListener(this);
    }

    private void initData() {
        transportTakeOrderId = getIntent().getStringExtra("transportTakeOrderId");
        // Fragments restored after recreation are reused instead of being added again.
        fragment1 = getSupportFragmentManager().findFragmentByTag("fragment1");
        fragment2 = getSupportFragmentManager().findFragmentByTag("fragment2");
        // A restored fragment2 may still be visible, so it is marked current so that showFragment1
        // below hides it; a restored fragment1 alone needs no such step because showFragment just
        // shows an already added fragment.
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
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_branch_n:
                showFragment1();
                break;
            case R.id.tv_branch_y:
                showFragment2();
                break;
        }
    }


    //等待派单
    public void showFragment1() {
        // The selected tab gets white text on the theme shape, the other gets theme text on a
        // transparent one; showFragment2 sets the mirror image.
        tv_branch_n.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_branch_y.setTextColor(ContextCompat.getColor(mContext, R.color.theme));

        tv_branch_n.setBackgroundResource(R.drawable.shape_5_theme);
        tv_branch_y.setBackgroundResource(R.drawable.shape_tran);

        // Arguments are set only when the fragment is first created here; a fragment restored by
        // tag keeps the arguments it was saved with.
        if (fragment1 == null) {
            fragment1 = new BranchDriverWaitFragment();

            Bundle bundle = new Bundle();
            bundle.putString("status", "1");//未派单
            bundle.putString("transportTakeOrderId", transportTakeOrderId);
            fragment1.setArguments(bundle);
        }
        showFragment(fragment1, "fragment1");
    }

    //已派订单
    public void showFragment2() {
        tv_branch_n.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_branch_y.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        tv_branch_n.setBackgroundResource(R.drawable.shape_tran);
        tv_branch_y.setBackgroundResource(R.drawable.shape_5_theme);

        if (fragment2 == null) {
            fragment2 = new BranchDriverHaveFragment();

            Bundle bundle = new Bundle();
            bundle.putString("status", "2");//已派单
            bundle.putString("transportTakeOrderId", transportTakeOrderId);
            fragment2.setArguments(bundle);
        }
        showFragment(fragment2, "fragment2");
    }

    private void showFragment(Fragment fragment, String tag) {
        // Tapping the tab already shown does nothing; without this return the same fragment would
        // be hidden and shown in one transaction.
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // isAdded decides between add and show, so each fragment is added to contentPanel once and
        // later switches only change visibility.
        if (!fragment.isAdded()) {
            transaction.add(R.id.contentPanel, fragment, tag);
        } else {
            transaction.show(fragment);
        }

        mCurrentFragment = fragment;
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost that such a change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

}
