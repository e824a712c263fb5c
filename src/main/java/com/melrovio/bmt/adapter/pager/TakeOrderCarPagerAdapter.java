/*
 * Builds four TakeOrderCarFragment tabs in the constructor, each given a "status" string for the
 * loading stage. It returns them with their titles by position from parallel lists.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.take.TakeOrderCarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of TakeOrderCarFragment, one a loading status ("0" all).
 */
public class TakeOrderCarPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = TakeOrderCarPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public TakeOrderCarPagerAdapter(FragmentManager fm) {
        super(fm);
        // Status codes run from 0 to 3 in tab order, so a tab's position equals its status:
        // position 2, for example, has status "2" and is titled 已装货.
        add("全部", "0");
        add("待装货", "1");
        add("已装货", "2");
        add("已卸货", "3");
    }

    /**
     * Appends one tab to both lists at once, keeping each title and its fragment at the same
     * index.
     */
    private void add(String title, String status) {
        TakeOrderCarFragment fragment = new TakeOrderCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        this.fragments.add(fragment);
        this.titles.add(title);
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
        // Four tabs, one per add call.
        return this.fragments.size();
    }
}
