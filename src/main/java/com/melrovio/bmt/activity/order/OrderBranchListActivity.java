/*
 * Shows the sub-orders of one order as tabbed pages. OrderBranchPagerAdapter builds the pages from
 * the "orderId" extra, and the TabLayout takes its tabs from that adapter. The add button is
 * visible only when the "orderStatus" extra is "6". It opens OrderBranchActivity with just the
 * order id, which puts that screen in create mode.
 */
package com.melrovio.bmt.activity.order;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.OrderBranchPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

public class OrderBranchListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private String orderStatus;
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_branch_list;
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
        Intent intent = getIntent();
        orderStatus = intent.getStringExtra("orderStatus");
        orderId = intent.getStringExtra("orderId");

        OrderBranchPagerAdapter pageAdapter = new OrderBranchPagerAdapter(getSupportFragmentManager(), orderId);
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        // String comparison, so a missing status hides the add button.
        if ("6".equals(orderStatus)) {
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.GONE);
        }


    }

    private void initListener() {
    }


    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            /*返回*/
            case R.id.rl_back:
                finish();
                break;

            /*添加*/
            case R.id.tv_right:
                Intent intent = new Intent(mContext, OrderBranchActivity.class);
                // No orderAllotTransportId is passed, so OrderBranchActivity starts in create mode
                // for this order.
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



}
