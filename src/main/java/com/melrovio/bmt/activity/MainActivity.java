/*
 * Hosts four tab fragments in the fl_content container and switches between them. main builds the
 * tab views and the fragment array, reuses any fragment the fragment manager already holds under
 * the tag TAG plus its index, wires the tab clicks and shows tab 0. showTab then hides every other
 * added fragment and shows or adds the chosen one in one transaction. It records the choice in
 * current and recolours the tabs.
 */
package com.melrovio.bmt.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.fragment.main.FragmentMain1;
import com.melrovio.bmt.fragment.main.FragmentMain2;
import com.melrovio.bmt.fragment.main.FragmentMain3;
import com.melrovio.bmt.fragment.main.FragmentMain4;

/**
 * 首页: the four tabs home, quotes, map and my account. A tab's fragment is added the first time
 * it is chosen and then only shown or hidden, so each fragment keeps its state and hears
 * onHiddenChanged.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getName();
    private TextView[] tabs;
    private Fragment[] fragments;
    /**
     * Starts at -1, which is no tab index, so the first showTab(0) is never skipped as a repeat.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        tabs = new TextView[]{findViewById(R.id.tv_tab_1), findViewById(R.id.tv_tab_2),
                findViewById(R.id.tv_tab_3), findViewById(R.id.tv_tab_4)};
        fragments = new Fragment[]{new FragmentMain1(), new FragmentMain2(), new FragmentMain3(), new FragmentMain4()};
        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated the manager still holds the fragments added under
            // these tags, and reusing them keeps fresh instances from being added over the
            // restored ones.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(TAG + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Fragments that were never added have nothing to hide and are skipped.
            if (i != index && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            // This tag is the one main looks up when the activity is recreated.
            transaction.add(R.id.fl_content, fragments[index], TAG + index);
        }
        transaction.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(mContext, i == index ? R.color.theme : R.color.theme_gray));
        }
    }
}
