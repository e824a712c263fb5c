/*
 * Supplies eight headline tabs to a ViewPager, each backed by a different fragment class with no
 * arguments. The constructor creates all eight up front and adds each fragment and its title at
 * the same index of two parallel lists. getItem and getPageTitle look up by position, and getCount
 * returns the fragment count.
 */
package com.melrovio.bmt.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovio.bmt.fragment.headline.HeadlineAudioFragment;
import com.melrovio.bmt.fragment.headline.HeadlineLawFragment;
import com.melrovio.bmt.fragment.headline.HeadlineMarketFragment;
import com.melrovio.bmt.fragment.headline.HeadlineNewsletterFragment;
import com.melrovio.bmt.fragment.headline.HeadlinePeopleFragment;
import com.melrovio.bmt.fragment.headline.HeadlineRecommendFragment;
import com.melrovio.bmt.fragment.headline.HeadlineSpecialFragment;
import com.melrovio.bmt.fragment.headline.HeadlineVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class HeadlinePagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = HeadlinePagerAdapter.class.getName();

    /**
     * Order in this list is the on-screen tab order; a fragment added without a matching titles
     * entry would make getPageTitle throw for the last position.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public HeadlinePagerAdapter(FragmentManager fm) {
        super(fm);
        // These fragments get no Bundle, so nothing but their class tells the pages apart.
        HeadlineRecommendFragment headlineRecommendFragment = new HeadlineRecommendFragment();//推荐
        this.fragments.add(headlineRecommendFragment);
        this.titles.add("推荐");


        HeadlineNewsletterFragment headlineNewsletterFragment = new HeadlineNewsletterFragment();//煤炭时讯
        this.fragments.add(headlineNewsletterFragment);
        this.titles.add("煤炭时讯");


        HeadlineMarketFragment headlineMarketFragment = new HeadlineMarketFragment();//煤炭市场
        this.fragments.add(headlineMarketFragment);
        this.titles.add("煤炭市场");

        HeadlineLawFragment headlineLawFragment = new HeadlineLawFragment();//政策法规
        this.fragments.add(headlineLawFragment);
        this.titles.add("政策法规");

        HeadlinePeopleFragment headlinePeopleFragment = new HeadlinePeopleFragment();//煤炭人
        this.fragments.add(headlinePeopleFragment);
        this.titles.add("煤炭人");

        HeadlineAudioFragment headlineAudioFragment = new HeadlineAudioFragment();//播报
        this.fragments.add(headlineAudioFragment);
        this.titles.add("播报");

        HeadlineVideoFragment headlineVideoFragment = new HeadlineVideoFragment();//视频
        this.fragments.add(headlineVideoFragment);
        this.titles.add("视频");


        HeadlineSpecialFragment headlineSpecialFragment = new HeadlineSpecialFragment();//专题
        this.fragments.add(headlineSpecialFragment);
        this.titles.add("专题");


    }


    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet; after a
     * state restore the FragmentManager may hand back a restored instance instead of the one in
     * this list.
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
