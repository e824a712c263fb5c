/*
 * Shows the vehicle orders as tabbed pages supplied by TakeOrderCarPagerAdapter, with a TabLayout
 * bound to the ViewPager. The header's back button closes the screen, and the right-hand text
 * opens AddCarActivity.
 */
package com.melrovio.bmt.activity.transport.take;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.car.AddCarActivity;
import com.melrovio.bmt.adapter.pager.TakeOrderCarPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

/**
 * 运输提车 - 司机单 - 车辆订单
 */
public class TakeOrderListCarActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_order_list_car;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    //视图
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    //数据
    private void initData() {
        TakeOrderCarPagerAdapter pageAdapter = new TakeOrderCarPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side of the current page alive. ViewPager does not go below 1, so
        // this is its smallest setting.
        viewPager.setOffscreenPageLimit(1); //预加载页面个数
        // Must run after setAdapter(): the tabs are built from the adapter's page titles and stay
        // in sync with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListener(){

    }


    @Override
    public void onClick(View view) {
        // When Utils.isFastClick() returns false, the click is ignored entirely.
        if (!Utils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_right) {
            // Opens the add-car screen without extras and without waiting for a result.
            Intent intent = new Intent(mContext, AddCarActivity.class);
            startActivity(intent);
        }
    }
}
