/*
 * Builds the same tab layout as the buyer's side, here with OrderSellFragment. Six tabs are
 * created in the constructor, each with a "type" argument, and served by position from parallel
 * fragment and title lists.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.order.OrderSellFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the seller's orders: OrderSellFragment for all ("0") and for each order status.
 */
public class OrderSellPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public OrderSellPagerAdapter(FragmentManager fm) {
        super(fm);
        // The codes and titles match OrderBuyPagerAdapter one for one. Because of the gaps,
        // position and type differ: the last tab, position 5, has type "10".
        add("0", "全部");
        add("1", "待确认");
        add("3", "待支付");
        add("6", "发货中");
        add("7", "待收货");
        add("10", "已完成");
    }

    /**
     * Each call adds one tab to the end of both lists, keeping fragment and title at the same
     * index.
     */
    private void add(String type, String title) {
        OrderSellFragment fragment = new OrderSellFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment built in the constructor, not a new one.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
