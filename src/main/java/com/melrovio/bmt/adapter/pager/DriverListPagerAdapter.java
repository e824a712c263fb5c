/*
 * Builds a four-page tab set of DriverListFragment instances for a ViewPager. The pages differ
 * only in the "status" string placed in each one's arguments. The constructor fills two parallel
 * lists, fragments and titles, in tab order, and getItem, getPageTitle and getCount read them by
 * position.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.driver.DriverListFragment;

import java.util.ArrayList;
import java.util.List;

public class DriverListPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = DriverListPagerAdapter.class.getName();

    /**
     * Page fragments in tab order; index i here pairs with index i of titles, and getCount takes
     * its size from this list.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public DriverListPagerAdapter(FragmentManager fm) {
        super(fm);
        // Position 0 gets status "1" and position 1 gets "0", so a tab's position is not its
        // status value; passing the value through arguments lets it survive fragment recreation.
        DriverListFragment offerPriceFragment = new DriverListFragment();//已通过
        Bundle bundle = new Bundle();
        bundle.putString("status", "1");
        offerPriceFragment.setArguments(bundle);
        this.fragments.add(offerPriceFragment);
        this.titles.add("已通过");

        DriverListFragment waitPlaceFragment = new DriverListFragment();//待确认
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "0");
        waitPlaceFragment.setArguments(bundle1);
        this.fragments.add(waitPlaceFragment);
        this.titles.add("待确认");


        DriverListFragment loadFragment = new DriverListFragment();//未通过
        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "2");
        loadFragment.setArguments(bundle2);
        this.fragments.add(loadFragment);
        this.titles.add("未通过");

        DriverListFragment refFragment = new DriverListFragment();//已解绑
        Bundle bundle3 = new Bundle();
        bundle3.putString("status", "3");
        refFragment.setArguments(bundle3);
        this.fragments.add(refFragment);
        this.titles.add("已解绑");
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
        return this.fragments.size();
    }
}
