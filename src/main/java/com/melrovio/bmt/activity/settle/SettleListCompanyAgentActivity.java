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
import com.melrovio.bmt.fragment.settle.SettleListCompanyAgentFragment;

/**
 * Switches between two settlement lists, each a SettleListCompanyAgentFragment given status "1" or
 * "2" in its arguments, keeping both added and hiding or showing them. Restored fragments are
 * looked up lazily inside showFragment1 and showFragment2 rather than up front. Each show method
 * also seeds mCurrentFragment with the other restored fragment, so showFragment hides it. After
 * the first switch mCurrentFragment is set and those lookups stop changing anything.
 */
public class SettleListCompanyAgentActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_settle_n;
    private TextView tv_settle_y;
    private RelativeLayout rl_back;
    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment mCurrentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settle_list;
    }

    @Override
    protected void main() {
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

    /**
     * No tag lookup happens here; showFragment1 does it before creating anything.
     */
    private void initData() {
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
            case R.id.tv_settle_n:
                showFragment1();
                break;
            case R.id.tv_settle_y:
                showFragment2();
                break;
        }
    }

    public void showFragment1() {
        tv_settle_n.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_settle_y.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_settle_n.setBackgroundResource(R.drawable.shape_5_theme);
        tv_settle_y.setBackgroundResource(R.drawable.shape_tran);

        if (fragment1 == null) {
            // Looks up the tag only while the field is null, so a restored fragment is reused
            // instead of a second copy being added.
            fragment1 = getSupportFragmentManager().findFragmentByTag("fragment1");
        }
        if (mCurrentFragment == null) {
            // Trace after recreation with both lists added: fragment1 is found, mCurrentFragment
            // becomes the restored fragment2, and showFragment hides it and shows fragment1. On a
            // fresh start both lookups return null, and fragment1 is created and added.
            mCurrentFragment = getSupportFragmentManager().findFragmentByTag("fragment2");
        }
        if (fragment1 == null) {
            fragment1 = new SettleListCompanyAgentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("status", "1");
            fragment1.setArguments(bundle);
        }

        showFragment(fragment1, "fragment1");
    }

    public void showFragment2() {
        tv_settle_n.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_settle_y.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_settle_n.setBackgroundResource(R.drawable.shape_tran);
        tv_settle_y.setBackgroundResource(R.drawable.shape_5_theme);

        if (fragment2 == null) {
            // Mirrors showFragment1 for the second list, seeding mCurrentFragment with a restored
            // fragment1 if there is one.
            fragment2 = getSupportFragmentManager().findFragmentByTag("fragment2");
        }
        if (mCurrentFragment == null) {
            mCurrentFragment = getSupportFragmentManager().findFragmentByTag("fragment1");
        }
        if (fragment2 == null) {
            fragment2 = new SettleListCompanyAgentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("status", "2");
            fragment2.setArguments(bundle);
        }
        showFragment(fragment2, "fragment2");
    }

    private void showFragment(Fragment fragment, String tag) {
        // Tapping the button that is already selected does nothing.
        if (fragment == this.mCurrentFragment) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            // There is no fallback for a visible fragment that is not the current one; the seeding
            // in the show methods covers the recreation case.
            transaction.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            // The tag given here is what the show methods' findFragmentByTag calls find after
            // recreation.
            transaction.add(R.id.contentPanel, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        mCurrentFragment = fragment;
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost of losing it if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }

}
