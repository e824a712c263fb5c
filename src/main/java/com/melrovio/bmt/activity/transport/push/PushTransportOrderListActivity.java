/*
 * Shows a two-part tabbed list screen. A PushTransportOrderPagerAdapter built on the support
 * fragment manager supplies the ViewPager's pages, and the TabLayout takes its tabs from that
 * pager. main runs initView before initData because initData uses the pager and tab views found
 * there. The back control closes the screen, and the right-hand text opens
 * NewPushTransportActivity.
 */
package com.melrovio.bmt.activity.transport.push;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.PushTransportOrderPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

/**
 * 发布运单--我的发布
 */
public class PushTransportOrderListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_transport_order_list;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_right = findViewById(R.id.tv_right);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initData() {
        PushTransportOrderPagerAdapter pageAdapter =
                new PushTransportOrderPagerAdapter(getSupportFragmentManager());
        // The adapter is attached before setupWithViewPager so the tabs are built from its pages.
        // An offscreen limit of 1 keeps one page on each side of the current one alive.
        viewPager.setAdapter(pageAdapter);
        // 设置ViewPager最大缓存的页面个数
        viewPager.setOffscreenPageLimit(1);
        // 给TabLayout设置关联ViewPager
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        //判断快速点击
        if (!Utils.isFastClick()) {
            // Reached when Utils.isFastClick returns false, so the click is dropped and neither
            // finish nor the new activity runs.
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(mContext, NewPushTransportActivity.class);
                startActivity(intent);
                break;
        }
    }

}
