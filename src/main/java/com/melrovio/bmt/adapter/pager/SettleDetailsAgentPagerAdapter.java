/*
 * Builds the two tabs of an agent's settlement details in the constructor: a bill fragment keyed
 * by transportSettlementId, then an order fragment keyed by orderId. Each fragment gets its own
 * arguments Bundle, and the ViewPager reads fragments and titles by position from parallel lists.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.settle.SettleBillDetailsAgentFragment;
import com.melrovio.bmt.fragment.settle.SettleDetailsOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of an agent's settlement with a transport company: the bill by its transport settlement id,
 * and the order it settles by the order's id.
 */
public class SettleDetailsAgentPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = SettleDetailsAgentPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public SettleDetailsAgentPagerAdapter(FragmentManager fm, String orderId, String transportSettlementId, String userType) {
        super(fm);
        // The bill tab is added first, so it takes position 0.
        SettleBillDetailsAgentFragment billFragment = new SettleBillDetailsAgentFragment();//结算单
        Bundle bundle = new Bundle();
        bundle.putString("transportSettlementId", transportSettlementId);
        billFragment.setArguments(bundle);
        this.fragments.add(billFragment);
        this.titles.add("结算单");

        SettleDetailsOrderFragment orderFragment = new SettleDetailsOrderFragment();//订单
        // A new Bundle is needed because the bill fragment still holds the first one as its
        // arguments; reusing it would put the order id into the bill fragment's arguments too.
        bundle = new Bundle();
        // Only orderId goes to the order tab; the settlement id stays with the bill tab.
        bundle.putString("orderId", orderId);
        orderFragment.setArguments(bundle);
        this.fragments.add(orderFragment);
        this.titles.add("订单");
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public int getCount() {
        // Always two tabs.
        return this.fragments.size();
    }
}
