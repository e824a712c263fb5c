/*
 * Hosts the seller-side order lists as tabs. OrderSellPagerAdapter provides both the pages and the
 * tab titles through setupWithViewPager. The only other control is the back button, which finishes
 * the activity.
 */
package com.melrovio.bmt.activity.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.OrderSellPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

/*卖方*/
public class OrderListSellActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list_sell;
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
        OrderSellPagerAdapter pageAdapter = new OrderSellPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side of the visible tab alive instead of rebuilding it when the
        // user swipes back.
        viewPager.setOffscreenPageLimit(1);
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
