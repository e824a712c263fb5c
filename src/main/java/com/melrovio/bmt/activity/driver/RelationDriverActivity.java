/*
 * Shows paged driver lists for the car owner whose id arrives as the carOwnerId extra, with tabs
 * taken from RelationDriverPagerAdapter's page titles through setupWithViewPager. Only the back
 * button is wired to a click action.
 */
package com.melrovio.bmt.activity.driver;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.RelationDriverPagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

public class RelationDriverActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private String carOwnerId;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation_driver;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        rl_back.setOnClickListener(this);
    }

    private void initData() {
        carOwnerId = getIntent().getStringExtra("carOwnerId");
        // carOwnerId must be read before the adapter is built, since the adapter receives it at
        // construction; a missing extra reaches it as null.
        RelationDriverPagerAdapter pageAdapter = new RelationDriverPagerAdapter(getSupportFragmentManager(), carOwnerId);
        viewPager.setAdapter(pageAdapter);
        // Keeps the neighbouring page alive so switching tabs does not recreate it each time.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever Utils.isFastClick() returns false, so back may need another
        // tap.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }


}
