/*
 * Builds six PushTransportOrderFragment tabs in the constructor, each given a "status" string for
 * the published transport. The tabs are served by position from parallel fragment and title lists.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.push.PushTransportOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of PushTransportOrderFragment, one a status of the published transport ("" all).
 */
public class PushTransportOrderPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = PushTransportOrderPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public PushTransportOrderPagerAdapter(FragmentManager fm) {
        super(fm);
        // The all tab passes an empty string because "0" is already taken by the 未发布 tab. Every
        // other tab's status is its position minus one: position 3, for example, has status "2".
        add("全部", "");
        add("未发布", "0");
        add("审核中", "1");
        add("已发布", "2");
        add("已驳回", "3");
        add("已完成", "4");
    }

    /**
     * Takes the title first and the status second; each call grows both lists by one, so their
     * indexes stay paired.
     */
    private void add(String title, String status) {
        PushTransportOrderFragment fragment = new PushTransportOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance made in the constructor, whose status is already in its arguments.
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
