/*
 * Builds two RelationDriverFragment tabs for one car owner in the constructor. Both receive the
 * same carOwnerId and differ only in their "status" argument. Fragments and titles are kept in
 * parallel lists and read by position.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.driver.RelationDriverFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of RelationDriverFragment for one car owner: status 1 linked, 2 not linked.
 */
public class RelationDriverPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = RelationDriverPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    /**
     * carOwnerId goes unchanged to both tabs, so a null id reaches both fragments as a null string
     * argument.
     */
    public RelationDriverPagerAdapter(FragmentManager fm, String carOwnerId) {
        super(fm);
        add("已关联", "1", carOwnerId);
        add("未关联", "2", carOwnerId);
    }

    /**
     * Each call makes a fresh Bundle holding the status and the owner id, so the two fragments
     * share no arguments.
     */
    private void add(String title, String status, String carOwnerId) {
        RelationDriverFragment fragment = new RelationDriverFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("carOwnerId", carOwnerId);
        fragment.setArguments(bundle);
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the linked tab with status "1", and position 1 is the not-linked tab with
        // status "2".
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
