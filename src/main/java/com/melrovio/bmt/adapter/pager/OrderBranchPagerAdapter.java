/*
 * Gives a ViewPager five tabs of OrderBranchFragment for one order, each told which subset to show
 * through a "type" string in its arguments. The same orderId from the constructor goes into all
 * five bundles, while type runs "0" to "4" in tab order, so position 2 carries type "2". Fragments
 * and titles sit in two parallel lists that are read by position.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.order.OrderBranchFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderBranchPagerAdapter extends FragmentPagerAdapter {


    private static final String TAG = OrderBranchPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    /**
     * orderId is copied into each bundle as given, including null, and stays fixed for this
     * adapter's lifetime; showing another order takes a new adapter.
     */
    public OrderBranchPagerAdapter(FragmentManager fm, String orderId) {
        super(fm);
        OrderBranchFragment orderBranchFragment = new OrderBranchFragment();
        // Arguments must be set before the fragment is added to the FragmentManager, which is why
        // every bundle is attached here at construction.
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("orderId", orderId);
        orderBranchFragment.setArguments(bundle);
        this.fragments.add(orderBranchFragment);
        this.titles.add("全部");

        OrderBranchFragment orderBranchFragment1 = new OrderBranchFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        bundle1.putString("orderId", orderId);
        orderBranchFragment1.setArguments(bundle1);
        this.fragments.add(orderBranchFragment1);
        this.titles.add("待确认");

        OrderBranchFragment orderBranchFragment2 = new OrderBranchFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        bundle2.putString("orderId", orderId);
        orderBranchFragment2.setArguments(bundle2);
        this.fragments.add(orderBranchFragment2);
        this.titles.add("已确认");

        OrderBranchFragment orderBranchFragment3 = new OrderBranchFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "3");
        bundle3.putString("orderId", orderId);
        orderBranchFragment3.setArguments(bundle3);
        this.fragments.add(orderBranchFragment3);
        this.titles.add("已发布");

        OrderBranchFragment orderBranchFragment4 = new OrderBranchFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("type", "4");
        bundle4.putString("orderId", orderId);
        orderBranchFragment4.setArguments(bundle4);
        this.fragments.add(orderBranchFragment4);
        this.titles.add("拒绝");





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
     * The count comes from fragments alone, so titles must hold at least as many entries or
     * getPageTitle throws IndexOutOfBoundsException.
     */
    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
