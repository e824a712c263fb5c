/*
 * Builds four OwnerListFragment tabs for a ViewPager, each given a "status" string through its
 * arguments. It serves them by position from parallel fragment and title lists filled in the
 * constructor.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.owner.OwnerListFragment;

import java.util.ArrayList;
import java.util.List;

public class OwnerListPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = OwnerListPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public OwnerListPagerAdapter(FragmentManager fm) {
        super(fm);
        // Status values go "1", "0", "2", "3" across positions 0 to 3, so code that maps a tab
        // position to a status cannot assume the two are equal.
        OwnerListFragment offerPriceFragment = new OwnerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", "1");
        offerPriceFragment.setArguments(bundle);
        this.fragments.add(offerPriceFragment);
        this.titles.add("已关联");

        OwnerListFragment waitPlaceFragment = new OwnerListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "0");
        waitPlaceFragment.setArguments(bundle1);
        this.fragments.add(waitPlaceFragment);
        this.titles.add("待关联");


        OwnerListFragment loadFragment = new OwnerListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "2");
        loadFragment.setArguments(bundle2);
        this.fragments.add(loadFragment);
        this.titles.add("未通过");

        OwnerListFragment refFragment = new OwnerListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("status", "3");
        refFragment.setArguments(bundle3);
        this.fragments.add(refFragment);
        this.titles.add("已解绑");
    }


    /**
     * The ViewPager asks for positions from 0 to getCount() minus one; any other position throws
     * from ArrayList.get.
     */
    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * Returns the title added alongside the fragment at the same index, so reordering tabs means
     * moving both add calls together.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
