/*
 * Builds the car list tabs once, in the constructor, each as a CarListFragment whose "status"
 * argument selects which cars it lists. The adapter then serves fragments and titles from two
 * parallel lists by position.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.car.CarListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of CarListFragment, one a review status: 2 passed, 1 under review, 3 refused.
 */
public class CarListPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = CarListPagerAdapter.class.getName();

    /**
     * Index i of fragments and index i of titles are one tab; add appends to both, keeping them
     * aligned.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public CarListPagerAdapter(FragmentManager fm) {
        super(fm);
        // Tabs appear in call order, so the passed tab comes first even though its status code is
        // 2.
        add("已通过", "2");
        add("审核中", "1");
        add("未通过", "3");
    }

    private void add(String title, String status) {
        CarListFragment fragment = new CarListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        // The status travels in the arguments Bundle, which the framework keeps when it recreates
        // the fragment.
        fragment.setArguments(bundle);
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance; FragmentPagerAdapter calls this only for a position it
        // has no stored fragment for.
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
