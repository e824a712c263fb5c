/*
 * Builds three TakeOrderOwnerFragment tabs in the constructor, each with a "status" string. It
 * serves fragments and titles by position from two parallel lists.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.take.TakeOrderOwnerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of TakeOrderOwnerFragment, one a take order status ("0" all).
 */
public class TakeOrderOwnerPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = TakeOrderOwnerPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public TakeOrderOwnerPagerAdapter(FragmentManager fm) {
        super(fm);
        // Codes 0 to 2 follow the tab order, so position and status match: position 1 has status
        // "1" and is titled 进行中.
        add("全部", "0");
        add("进行中", "1");
        add("已完成", "2");
    }

    /**
     * Each tab gets a fresh Bundle, so one tab's status cannot change another's.
     */
    private void add(String title, String status) {
        TakeOrderOwnerFragment fragment = new TakeOrderOwnerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built up front; FragmentPagerAdapter asks for it only when it has
        // none stored for that position.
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
