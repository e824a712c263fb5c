/*
 * Hosts the buyer-side order lists as tabs. OrderBuyPagerAdapter supplies both the pages and their
 * tab titles through setupWithViewPager. The only other control is the back button, which finishes
 * the activity.
 */
package com.melrovio.bmt.activity.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.OrderBuyPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

/*买方*/
public class OrderListBuyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list_buy;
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
        OrderBuyPagerAdapter pageAdapter = new OrderBuyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // The support ViewPager treats a limit below 1 as 1, so one neighbouring page is still
        // kept, the same as on the seller screen.
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListener() {
    }


    @Override
    public void onClick(View v) {
        // Clicks for which Utils.isFastClick() returns false are ignored.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            /*返回*/
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }


}
