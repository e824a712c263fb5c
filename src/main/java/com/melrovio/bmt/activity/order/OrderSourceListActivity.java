/*
 * Hosts a tabbed list screen. OrderSourcePagerAdapter supplies the pages, the TabLayout builds its
 * tabs from the ViewPager, and the back area closes the screen.
 */
package com.melrovio.bmt.activity.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.OrderSourcePagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

/**
 * 订单来源列表
 *
 */
public class OrderSourceListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_source_list;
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
        // The pager uses the activity's support fragment manager, so the page fragments are tied
        // to this activity.
        OrderSourcePagerAdapter pageAdapter = new OrderSourcePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // A limit of 1 keeps one page on each side of the current one alive; pages further away
        // may be destroyed and rebuilt on return.
        viewPager.setOffscreenPageLimit(1);
        // The tabs are created from the adapter's pages, so they come after setAdapter and follow
        // page swipes and tab taps both ways.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initListener() {

    }

    @Override
    public void onClick(View view) {
        // Same fast-click guard as the other screens: a tap proceeds only when Utils.isFastClick()
        // returns true.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
