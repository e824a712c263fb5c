/*
 * Shows the shipper-side list of taken orders as tabs over a ViewPager. TakeOrderOwnerPagerAdapter
 * supplies the pages from the support fragment manager, and setupWithViewPager makes TabLayout
 * follow and switch them. The back button finishes the activity.
 */
package com.melrovio.bmt.activity.transport.take;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.TakeOrderOwnerPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

/**
 * 公路运输 - 接单 - 货主 - 接单货主列表
 */
public class TakeOrderListOwnerActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_order_list_owner;
    }

    @Override
    protected void main() {
        //1.初始化view
        initView();
        //2.初始化数据
        initData();
        //3.初始化监听
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        //添加事件
        rl_back.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Unlike the driver screen, no order id is passed, so the pages get no data from this
        // activity's intent.
        TakeOrderOwnerPagerAdapter pageAdapter = new TakeOrderOwnerPagerAdapter(getSupportFragmentManager());
        //设置适配器
        viewPager.setAdapter(pageAdapter);
        // Retains one page on each side of the current page in memory while swiping between tabs.
        viewPager.setOffscreenPageLimit(1);
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 初始化监听
     */
    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // A click is dropped whenever Utils.isFastClick returns false.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                //返回
                finish();
                break;
        }
    }
}
