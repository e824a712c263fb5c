/*
 * Shows two RelationCarFragment tabs for one driver and owner pairing, with status "1" and then
 * "2". Both get the same drivingUserId and ownerDrivingId from the constructor. Each fragment and
 * its title are added at the same index of two lists that the overrides read by position.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.car.RelationCarFragment;

import java.util.ArrayList;
import java.util.List;

public class RelationCarPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = RelationCarPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public RelationCarPagerAdapter(FragmentManager fm, String drivingUserId, String ownerDrivingId) {
        super(fm);
        RelationCarFragment offerPriceFragment = new RelationCarFragment();
        // A fresh Bundle per fragment keeps the two status values apart; sharing one Bundle would
        // leave both pages with whichever status was put last.
        Bundle bundle = new Bundle();
        bundle.putString("status", "1");
        bundle.putString("drivingUserId", drivingUserId);
        bundle.putString("ownerDrivingId", ownerDrivingId);
        offerPriceFragment.setArguments(bundle);
        this.fragments.add(offerPriceFragment);
        this.titles.add("已关联");

        RelationCarFragment waitPlaceFragment = new RelationCarFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "2");
        bundle1.putString("drivingUserId", drivingUserId);
        bundle1.putString("ownerDrivingId", ownerDrivingId);
        waitPlaceFragment.setArguments(bundle1);
        this.fragments.add(waitPlaceFragment);
        this.titles.add("未关联");

    }


    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    /**
     * Two here, since the constructor adds exactly two fragments and nothing in this class adds
     * more afterwards.
     */
    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
