/*
 * Opens a tabbed settlement detail screen for the company-driver case: a TabLayout over a
 * ViewPager whose pages come from SettleDetailsCompanyDriverPagerAdapter, built from a carriage id
 * and a freight settlement id in the launching intent plus the logged-in user's type. The back
 * button closes the screen when Utils.isFastClick() lets the tap through.
 */
package com.melrovio.bmt.activity.settle;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.SettleDetailsCompanyDriverPagerAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

public class SettleDetailsCompanyDriverActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settle_details_company_driver;
    }


    @Override
    protected void main() {

        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        rl_back.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // The ids read here differ from those of the other detail screens, so callers must put
        // these two extra names.
        String transportTakeCarriageId = intent.getStringExtra("transportTakeCarriageId");
        String freightSettlementId = intent.getStringExtra("freightSettlementId");
        // The user type comes from the shared app config's current user bean and goes to the
        // adapter with both ids.
        String userType = CommonAppConfig.getInstance().getUserBean().getUserType();
        SettleDetailsCompanyDriverPagerAdapter pageAdapter = new SettleDetailsCompanyDriverPagerAdapter(getSupportFragmentManager(), transportTakeCarriageId, freightSettlementId, userType);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(1);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);


    }

    private void initListener() {

    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }
}
