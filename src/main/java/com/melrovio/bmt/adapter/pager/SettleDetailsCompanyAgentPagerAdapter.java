/*
 * Builds the two tabs of a company's settlement with the agent: the bill, given
 * transportSettlementId, and the transport it settles, given id. Both fragments are made in the
 * constructor with separate argument Bundles. They are returned by position from a list kept
 * parallel to their titles.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.settle.SettleBillDetailsCompanyAgentFragment;
import com.melrovio.bmt.fragment.settle.SettleDetailsTransportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a company's settlement with the agent, as the company sees it: the bill by its transport
 * settlement id, and the transport it settles by the transport's id.
 */
public class SettleDetailsCompanyAgentPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = SettleDetailsCompanyAgentPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    /**
     * id is the transport's id and goes only to the second tab; transportSettlementId goes only to
     * the first.
     */
    public SettleDetailsCompanyAgentPagerAdapter(FragmentManager fm, String id, String transportSettlementId) {
        super(fm);
        // The bill tab, titled 结算单, takes position 0.
        SettleBillDetailsCompanyAgentFragment billFragment = new SettleBillDetailsCompanyAgentFragment();//结算单
        Bundle bundle = new Bundle();
        bundle.putString("transportSettlementId", transportSettlementId);
        billFragment.setArguments(bundle);
        this.fragments.add(billFragment);
        this.titles.add("结算单");

        SettleDetailsTransportFragment transportFragment = new SettleDetailsTransportFragment();//运输单
        // A fresh Bundle is needed for the transport tab because the bill fragment keeps the first
        // one as its arguments; writing "id" into that Bundle would change the bill fragment's
        // arguments as well.
        bundle = new Bundle();
        bundle.putString("id", id);
        transportFragment.setArguments(bundle);
        this.fragments.add(transportFragment);
        this.titles.add("运输单");
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; both fragments are created up front, not on demand.
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public int getCount() {
        // Two tabs.
        return this.fragments.size();
    }
}
