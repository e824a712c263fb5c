/*
 * Supplies four TakeOrderDriverFragment tabs to a ViewPager, each with a "status" string and the
 * id passed to the constructor in its arguments. Status runs "0" to "3" in tab order, so a tab's
 * position matches its status value. The constructor fills parallel fragment and title lists that
 * getItem, getPageTitle and getCount read.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.take.TakeOrderDriverFragment;

import java.util.ArrayList;
import java.util.List;

public class TakeOrderDriverPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = TakeOrderDriverPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    /**
     * id is stored unchanged in all four bundles under the key "id"; the values are strings, so
     * reading them back with getInt would give the default rather than a number.
     */
    public TakeOrderDriverPagerAdapter(FragmentManager fm, String id) {
        super(fm);
        TakeOrderDriverFragment totalOrderFragment = new TakeOrderDriverFragment();//全部
        Bundle bundle = new Bundle();
        bundle.putString("status", "0");
        bundle.putString("id", id);
        totalOrderFragment.setArguments(bundle);
        this.fragments.add(totalOrderFragment);
        this.titles.add("全部");

        TakeOrderDriverFragment waitLoadFragment = new TakeOrderDriverFragment();//待装货
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "1");
        bundle1.putString("id", id);
        waitLoadFragment.setArguments(bundle1);
        this.fragments.add(waitLoadFragment);
        this.titles.add("待装货");


        TakeOrderDriverFragment waitLoadFinishFragment = new TakeOrderDriverFragment();//已装货
        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "2");
        bundle2.putString("id", id);
        waitLoadFinishFragment.setArguments(bundle2);
        this.fragments.add(waitLoadFinishFragment);
        this.titles.add("已装货");

        TakeOrderDriverFragment waitUnloadFragment = new TakeOrderDriverFragment();//已卸货
        Bundle bundle3 = new Bundle();
        bundle3.putString("status", "3");
        bundle3.putString("id", id);
        waitUnloadFragment.setArguments(bundle3);
        this.fragments.add(waitUnloadFragment);
        this.titles.add("已卸货");

    }


    /**
     * FragmentPagerAdapter keeps created pages in the FragmentManager, so getItem is not asked
     * again for a position it already holds, and the list keeps these four instances for as long
     * as the adapter exists.
     */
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
