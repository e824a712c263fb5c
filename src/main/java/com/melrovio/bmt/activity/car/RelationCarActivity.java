/*
 * Reads drivingUserId and ownerDrivingId from the launching intent and hands both to
 * RelationCarPagerAdapter. The adapter's pages are shown in a ViewPager bound to a TabLayout. The
 * back button is the only click handled.
 */
package com.melrovio.bmt.activity.car;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.RelationCarPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

/**
 * 关联司机
 */
public class RelationCarActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * getStringExtra gives null when the launching intent lacks the extra, and both ids reach the
     * adapter unchecked.
     */
    private String drivingUserId;
    private String ownerDrivingId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation_driver;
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

        Intent intent = getIntent();
        drivingUserId = intent.getStringExtra("drivingUserId");
        ownerDrivingId = intent.getStringExtra("ownerDrivingId");

        // The adapter takes both ids in its constructor, so the extras must be read first. Tab
        // binding comes after setAdapter so the tabs match its pages.
        RelationCarPagerAdapter pageAdapter = new RelationCarPagerAdapter(getSupportFragmentManager(), drivingUserId,ownerDrivingId);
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
        if (!Utils.isFastClick()) {
            // Back is ignored when Utils.isFastClick() returns false.
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:

                finish();
                break;


        }
    }


}
