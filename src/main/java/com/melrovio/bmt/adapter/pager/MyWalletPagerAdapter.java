/*
 * Builds three MyWalletFragment tabs in the constructor, each with its own Bundle holding a
 * "status" string, and keeps them in a list parallel to the tab titles. The ViewPager asks for a
 * page, a title and the count by position, and the page and title both come from the same index of
 * the two lists.
 */
package com.melrovio.bmt.adapter.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.money.MyWalletFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Three tabs of MyWalletFragment, the wallet's bills: all, income and expense, by the "status"
 * argument each one receives (the bills' paymentType: "1" income, "2" expense).
 */
public class MyWalletPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = MyWalletPagerAdapter.class.getName();

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public MyWalletPagerAdapter(FragmentManager fm) {
        super(fm);
        // Status "0" marks the all tab; it lies outside the income and expense codes 1 and 2.
        MyWalletFragment allFragment = new MyWalletFragment();//全部
        // Each fragment gets a Bundle of its own so their status values stay separate.
        Bundle bundle = new Bundle();
        bundle.putString("status", "0");
        allFragment.setArguments(bundle);
        this.fragments.add(allFragment);
        this.titles.add("全部");

        MyWalletFragment incomeFragment = new MyWalletFragment();//收入
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "1");
        incomeFragment.setArguments(bundle1);
        this.fragments.add(incomeFragment);
        this.titles.add("收入");

        MyWalletFragment expenseFragment = new MyWalletFragment();//支出
        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "2");
        expenseFragment.setArguments(bundle2);
        this.fragments.add(expenseFragment);
        this.titles.add("支出");
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is all, 1 is income and 2 is expense, matching the order of the adds.
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public int getCount() {
        // Three tabs, as built in the constructor.
        return this.fragments.size();
    }
}
