/*
 * Sets up five OrderSourceFragment tabs in the constructor, each given its allotment status
 * through a "type" argument. A ViewPager position maps to the fragment and title stored at that
 * index.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.order.OrderSourceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the transports allotted to this company: OrderSourceFragment for all ("0") and for each allotment status.
 */
public class OrderSourcePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public OrderSourcePagerAdapter(FragmentManager fm) {
        super(fm);
        // These codes run from 0 to 4 with no gaps, so each tab's position equals its type; adding
        // a tab out of order would break that match.
        add("0", "全部");
        add("1", "待确认");
        add("2", "已确认");
        add("3", "已发布");
        add("4", "拒绝");
    }

    /**
     * Appends to fragments and titles together, so both lists hold one entry per tab at the same
     * index.
     */
    private void add(String type, String title) {
        OrderSourceFragment fragment = new OrderSourceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // Five tabs; a position of five or more passed to getItem or getPageTitle throws
        // IndexOutOfBoundsException from the list lookup.
        return fragments.size();
    }
}
