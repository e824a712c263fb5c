/*
 * Hosts the vehicle management screen: a TabLayout bound to a ViewPager whose pages come from
 * CarListPagerAdapter. A right-hand title button opens AddCarActivity. main() binds the views and
 * click listeners first, then initData installs the adapter and links the tabs to the pages.
 */
package com.melrovio.bmt.activity.car;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.CarListPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

/**
 * 车辆管理
 */
public class CarListPageActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_right;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_list_page;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);


        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initData() {

        CarListPagerAdapter pageAdapter = new CarListPagerAdapter(getSupportFragmentManager());

        // The adapter must be set before setupWithViewPager, so the tabs can be filled from its
        // pages. The pager then keeps one page on each side of the visible one alive.
        viewPager.setAdapter(pageAdapter);
        //设置预加载数量
        viewPager.setOffscreenPageLimit(1);
        // 绑定
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        // Both the back and the add action are skipped when Utils.isFastClick() returns false.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:

                finish();
                break;
            case R.id.tv_right:

                // Started as a plain activity with no extras and no result expected back.
                Intent intent = new Intent(mContext, AddCarActivity.class);
                startActivity(intent);

                break;


        }
    }


}
