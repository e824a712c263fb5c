/*
 * Switches between a TradeAgentFragment and a TradeCoalFragment inside R.id.contentPanel by hiding
 * and showing them instead of replacing. Once added, each fragment stays in the manager. The two
 * title tabs restyle themselves and record the mode in isShow. The search bar then opens the agent
 * or the goods search according to that mode, and the location button opens MapMultiPointActivity.
 * mCurrentFragment is the shared state showFragment uses to know which fragment to hide.
 */
package com.melrovio.bmt.activity.coal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.MapMultiPointActivity;
import com.melrovio.bmt.activity.search.SearchAgentActivity;
import com.melrovio.bmt.activity.search.SearchGoodsActivity;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.fragment.coal.TradeAgentFragment;
import com.melrovio.bmt.fragment.coal.TradeCoalFragment;
import com.melrovio.bmt.utils.Utils;

/**
 * 煤炭交易
 */
public class CoalTradeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_agent;
    private TextView tv_coal;
    private LinearLayout ll_search;
    /**
     * mCurrentFragment is the fragment on screen; showFragment compares against it and updates it
     * after each switch.
     */
    private Fragment fragment1, fragment2, mCurrentFragment;
    /**
     * Holds "agent" or "coal", set only by showFragmentAgent and showFragmentCoal; it chooses the
     * search screen.
     */
    private String isShow = "agent";
    private LinearLayout ll_location;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coal_trade;
    }

    @Override
    protected void main() {

        initView();
        initData();
        initListener();

    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_agent = (TextView) findViewById(R.id.tv_agent);
        tv_coal = (TextView) findViewById(R.id.tv_coal);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);

        rl_back.setOnClickListener(this);
        tv_agent.setOnClickListener(this);
        tv_coal.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_location.setOnClickListener(this);


    }

    private void initData() {

        // Fragments restored after recreation are reused instead of being added again.
        fragment1 = getSupportFragmentManager().findFragmentByTag("TradeAgentFragment");
        // Example: the activity is recreated with the coal page showing. fragment2 is found and
        // marked current, so the next showFragmentAgent hides it and shows fragment1. On a first
        // launch both are null: nothing is hidden and a new TradeAgentFragment is added.
        fragment2 = getSupportFragmentManager().findFragmentByTag("TradeCoalFragment");
        if (fragment2 != null) {
            mCurrentFragment = fragment2;
        }
        // The agent page is shown first on every start, including after recreation.
        showFragmentAgent();

    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {

        // Tab clicks have no fast-click guard. Repeated taps do nothing, because showFragment
        // returns early for the fragment already shown.
        switch (v.getId()) {

            case R.id.rl_back:

                finish();
                break;


            case R.id.tv_agent:

                showFragmentAgent();
                break;


            case R.id.tv_coal:

                showFragmentCoal();
                break;


            case R.id.ll_search:

                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent;
                // Any mode other than "agent" opens the goods search.
                if ("agent".equals(isShow)) {

                    intent = new Intent(mContext, SearchAgentActivity.class);

                } else {

                    intent = new Intent(mContext, SearchGoodsActivity.class);
                }
                startActivity(intent);

                break;

            case R.id.ll_location:

                if (!Utils.isFastClick()) {
                    return;
                }

                //地图，定位
                Intent intent1 = new Intent(mContext, MapMultiPointActivity.class);
                intent1.putExtra("type", "1");
                startActivity(intent1);
                break;


        }
    }

    /**
     * 代办
     */
    public void showFragmentAgent() {

        isShow = "agent";
        // The location button appears only in agent mode. showFragmentCoal sets it to GONE, so it
        // also takes no space.
        ll_location.setVisibility(View.VISIBLE);
        tv_agent.setTextColor(getResources().getColor(R.color.white));
        tv_agent.setBackgroundResource(R.drawable.shape_5_theme);
        tv_coal.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_coal.setBackgroundResource(R.drawable.shape_white);


        // Created on first display and reused after that, so every switch back to this tab shows
        // the same instance.
        if (fragment1 == null) {
            fragment1 = new TradeAgentFragment();
        }
        showFragment(fragment1, "TradeAgentFragment");
    }

    /**
     * 煤炭
     */
    public void showFragmentCoal() {

        isShow = "coal";
        ll_location.setVisibility(View.GONE);
        tv_agent.setTextColor(getResources().getColor(R.color.theme_black1));
        tv_agent.setBackgroundResource(R.drawable.shape_white);
        tv_coal.setTextColor(getResources().getColor(R.color.white));
        tv_coal.setBackgroundResource(R.drawable.shape_5_theme);
        if (fragment2 == null) {
            fragment2 = new TradeCoalFragment();
        }

        showFragment(fragment2, "TradeCoalFragment");
    }

    /**
     * 显示碎片，并隐藏当前碎片
     */
    private void showFragment(Fragment fragment, String tag) {
        // Asking for the fragment already on screen does nothing, so no transaction is begun.
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        // The first display adds the fragment under the tag that initData later looks up. Later
        // displays only show the hidden instance.
        if (!fragment.isAdded()) {
            ft.add(R.id.contentPanel, fragment, tag);
        } else {
            ft.show(fragment);
        }
        mCurrentFragment = fragment;
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved. In that case the change may be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }
}
