/*
 * Confirmation screen shown after a vehicle is added. Both the back control and the submit button
 * just close it.
 */
package com.melrovio.bmt.activity.car;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

/**
 * 添加车辆成功
 */
public class AddCarSuccessActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_submit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_car_success;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        tv_submit = (TextView)findViewById(R.id.tv_submit);

        rl_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Clicks go on only when Utils.isFastClick returns true. This one filter covers both
        // buttons, so a dropped click leaves the screen open.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                finish();
                break;
        }
    }
}
