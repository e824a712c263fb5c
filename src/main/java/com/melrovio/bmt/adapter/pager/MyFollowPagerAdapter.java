/*
 * Gives the follows screen two fixed tabs built once in the constructor: followed agents first,
 * then followed companies. Fragments and titles live in two parallel lists read by position.
 */
package com.melrovio.bmt.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.follow.FollowAgentFragment;
import com.melrovio.bmt.fragment.follow.FollowCompanyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * My follows: the followed agents, then the followed companies.
 */
public class MyFollowPagerAdapter extends FragmentPagerAdapter {

    /**
     * The same index in both lists is one tab; a new tab must be added to both lists together, or
     * titles and pages fall out of step.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public MyFollowPagerAdapter(FragmentManager fm) {
        super(fm);
        // Call order is tab order: position 0 is the agents tab titled 经销商, and position 1 is the
        // companies tab titled 运输公司.
        this.fragments.add(new FollowAgentFragment());
        this.titles.add("经销商");
        this.fragments.add(new FollowCompanyFragment());
        this.titles.add("运输公司");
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
        // Two tabs, one per fragment added in the constructor.
        return this.fragments.size();
    }
}
