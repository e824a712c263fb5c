/*
 * Builds the two tabs of a driver's freight settlement in the constructor: the bill, given
 * freightSettlementId, and the take order, given transportTakeCarriageId. Each fragment gets its
 * own arguments Bundle. The pager reads the fragment and the title at the same position from
 * parallel lists.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.settle.SettleBillDetailsDriverFragment;
import com.melrovio.bmt.fragment.settle.SettleDetailsTakeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a driver's freight settlement, for the driver and for the company alike: the bill by its
 * freight settlement id, and the take order it settles by its carriage id.
 */
public class SettleDetailsCompanyDriverPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = SettleDetailsCompanyDriverPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private String userType;

    /**
     * The carriage id comes before the settlement id in the parameters, yet the bill tab built
     * from the settlement id is placed first.
     */
    public SettleDetailsCompanyDriverPagerAdapter(FragmentManager fm, String transportTakeCarriageId, String freightSettlementId, String userType) {
        super(fm);
        this.userType = userType;
        // The bill tab, titled 结算单, takes position 0.
        SettleBillDetailsDriverFragment billFragment = new SettleBillDetailsDriverFragment();//结算单
        Bundle bundle = new Bundle();
        bundle.putString("freightSettlementId", freightSettlementId);
        billFragment.setArguments(bundle);
        this.fragments.add(billFragment);
        this.titles.add("结算单");

        SettleDetailsTakeFragment takeFragment = new SettleDetailsTakeFragment();//运单
        // A new Bundle is needed because the bill fragment keeps the first one as its arguments;
        // adding the carriage id to that Bundle would put both ids into the bill fragment.
        bundle = new Bundle();
        // The take order tab, titled 运单, at position 1, gets only the carriage id.
        bundle.putString("transportTakeCarriageId", transportTakeCarriageId);
        takeFragment.setArguments(bundle);
        this.fragments.add(takeFragment);
        this.titles.add("运单");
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
        // Two tabs, whatever userType holds.
        return this.fragments.size();
    }
}
