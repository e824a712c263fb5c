package com.melrovio.bmt.activity;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
    }
}
