/*
 * Hosts the fleet-owner list as tabbed pages and offers an add button that either opens the user
 * lookup screen or first shows a tip dialog. initView binds the views, initData attaches the pager
 * adapter and ties the tabs to it, and onClick handles back and add.
 */
package com.melrovio.bmt.activity.owner;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.comm.CheckUserActivity;
import com.melrovio.bmt.adapter.pager.OwnerListPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.dialog.DialogCentreAddOwnerTip;
import com.melrovio.bmt.utils.SpUtil;
import com.melrovio.bmt.utils.Utils;

/**
 * 车队老板
 */
public class OwnerListPageActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_owner_list_page;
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
        OwnerListPagerAdapter pageAdapter = new OwnerListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side of the visible one alive, so switching to a neighbouring tab
        // does not rebuild its fragment.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Clicks for which Utils.isFastClick returns false are dropped before any branch runs.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                //跳转绑定车队，未设置或为"1"时先弹出提示
                String isShow = SpUtil.getInstance().getStringValue("add_owner_tip");
                // The lookup opens directly only when the stored value is non-empty and not "1";
                // null, "" or "1" all show DialogCentreAddOwnerTip instead, while any other value
                // such as "0" goes straight through.
                if (!"1".equals(isShow) && !TextUtils.isEmpty(isShow)) {
                    Intent intent = new Intent(mContext, CheckUserActivity.class);
                    intent.putExtra("title", "添加车老板");
                    intent.putExtra("userType", "2");
                    startActivity(intent);
                } else {
                    DialogCentreAddOwnerTip.showDialog(getSupportFragmentManager());
                }
                break;
        }
    }
}
