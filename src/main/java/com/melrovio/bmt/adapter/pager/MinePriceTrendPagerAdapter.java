/*
 * Turns a mine's list of CoalBean into price trend tabs. The tab count and titles come straight
 * from the list, and each tab's fragment is built from the coal id at that position.
 */
package com.melrovio.bmt.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.bean.CoalBean;
import com.melrovio.bmt.fragment.coal.MinePriceTrendFragment;

import java.util.List;

/**
 * One price trend tab per coal of a mine, titled with the coal's name.
 */
public class MinePriceTrendPagerAdapter extends FragmentPagerAdapter {

    private final List<CoalBean> coals;

    public MinePriceTrendPagerAdapter(FragmentManager fm, List<CoalBean> coals) {
        super(fm);
        // The list is held by reference, so the caller's later changes reach the tabs once the
        // adapter is notified.
        this.coals = coals;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment per call; FragmentPagerAdapter asks only for positions it has not
        // already stored.
        return new MinePriceTrendFragment(coals.get(position).getCoalId());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return coals.get(position).getName();
    }

    @Override
    public int getCount() {
        return coals.size();
    }
}
