/*
 * Hosts a tabbed view of the user's follows: a TabLayout is linked to a ViewPager whose pages come
 * from MyFollowPagerAdapter, and a back row closes the screen. main runs initView before initData,
 * because initData uses the pager and tab views that initView looks up.
 */
package com.melrovio.bmt.activity.user;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.MyFollowPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

/**
 * Description: 我的关注
 */
public class MyFollowActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout rl_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_follow;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        rl_back.setOnClickListener(this);
    }

    private void initData() {
        // The pages are built through this activity's own support fragment manager.
        MyFollowPagerAdapter pageAdapter = new MyFollowPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);

        //两侧各缓存1页
        viewPager.setOffscreenPageLimit(1);
        // Called after setAdapter so the tabs are created from the adapter's pages, and tab taps
        // and page swipes stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Clicks go on only when Utils.isFastClick returns true; all others are dropped.
        if (!Utils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
