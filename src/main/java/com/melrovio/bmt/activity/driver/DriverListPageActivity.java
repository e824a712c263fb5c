/*
 * Hosts a TabLayout bound to a ViewPager filled by DriverListPagerAdapter, plus a right-hand
 * action that leads to adding a driver. That action opens CheckUserActivity directly or first
 * shows DialogCentreAddDriverTip, depending on the add_driver_tip value read through SpUtil.
 */
package com.melrovio.bmt.activity.driver;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.comm.CheckUserActivity;
import com.melrovio.bmt.adapter.pager.DriverListPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.dialog.DialogCentreAddDriverTip;
import com.melrovio.bmt.utils.SpUtil;
import com.melrovio.bmt.utils.Utils;

public class DriverListPageActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_list_page;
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

        DriverListPagerAdapter pageAdapter = new DriverListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side of the current one alive instead of rebuilding it on every
        // swipe.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }


    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Every click, back included, is dropped whenever Utils.isFastClick() returns false.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                String isShow = SpUtil.getInstance().getStringValue("add_driver_tip");
                // CheckUserActivity opens only for a stored value that is non-empty and not "1":
                // for example "0" goes straight there, while a missing, empty or "1" value shows
                // the tip dialog instead.
                if (!"1".equals(isShow) && !TextUtils.isEmpty(isShow)) {
                    Intent intent = new Intent(mContext, CheckUserActivity.class);
                    intent.putExtra("title", "添加司机");
                    intent.putExtra("userType", "1");
                    startActivity(intent);
                } else {
                    DialogCentreAddDriverTip.showDialog(getSupportFragmentManager());
                }
                break;
        }
    }


}
