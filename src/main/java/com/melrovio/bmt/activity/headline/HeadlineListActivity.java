/*
 * Lists headlines as tabs over a ViewPager whose pages come from HeadlinePagerAdapter. The back
 * button and system back both close the screen. System back is first offered to
 * NiceVideoPlayerManager so a playing video can handle it.
 */
package com.melrovio.bmt.activity.headline;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.pager.HeadlinePagerAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;
import com.melrovio.bmt.video.NiceVideoPlayerManager;

/**
 * @ClassName HeadlineListActivity
 * @Description 头条列表
 */

public class HeadlineListActivity extends BaseActivity implements View.OnClickListener {

    //头布局
    private RelativeLayout rl_back;

    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_headline_list;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        rl_back.setOnClickListener(this);
    }

    private void initData() {
        //创建Adapter
        HeadlinePagerAdapter pageAdapter = new HeadlinePagerAdapter(getSupportFragmentManager());
        //给ViewPager设置适配器
        viewPager.setAdapter(pageAdapter);
        // Keeps up to ten pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(10);
        //使用ViewPager初始化TabLayout
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListener() {

    }


    @Override
    public void onClick(View v) {
        // A click for which Utils.isFastClick returns false is ignored.
        if (!Utils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video manager reports true, the press is consumed there and the activity stays
        // open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
