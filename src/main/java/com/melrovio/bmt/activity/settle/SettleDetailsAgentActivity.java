/*
 * Opens a tabbed settlement detail screen: a TabLayout over a ViewPager whose pages come from
 * SettleDetailsAgentPagerAdapter, built from the order id and settlement id in the launching
 * intent plus the logged-in user's type. The back button closes the screen when
 * Utils.isFastClick() lets the tap through.
 */
package com.melrovio.bmt.activity.settle;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.SettleDetailsAgentPagerAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

public class SettleDetailsAgentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settle_details_agent;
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
        String orderId = intent.getStringExtra("orderId");
        String transportSettlementId = intent.getStringExtra("transportSettlementId");
        // The user type comes from the shared app config's current user bean and is handed to the
        // adapter along with the two ids.
        String userType = CommonAppConfig.getInstance().getUserBean().getUserType();
        SettleDetailsAgentPagerAdapter pageAdapter = new SettleDetailsAgentPagerAdapter(getSupportFragmentManager(), orderId, transportSettlementId, userType);
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side of the current one alive instead of rebuilding it on every
        // swipe.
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
