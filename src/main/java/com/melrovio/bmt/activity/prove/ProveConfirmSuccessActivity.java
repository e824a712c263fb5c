/*
 * Confirmation screen opened after a verification submission succeeds. It loads no data, and both
 * the back area and the submit button simply close it. Clicks are acted on only when
 * Utils.isFastClick() returns true.
 */
package com.melrovio.bmt.activity.prove;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

public class ProveConfirmSuccessActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_submit;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_confirm_success;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView(){
        rl_back = findViewById(R.id.rl_back);
        tv_submit = findViewById(R.id.tv_submit);

        rl_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData(){

    }

    private void initListener(){

    }

    @Override
    public void onClick(View v) {
        if(Utils.isFastClick()){

            switch (v.getId()) {
                //返回
                case R.id.rl_back:
                    finish();
                    break;
                // The submit button does the same as back: it only finishes this activity.
                case R.id.tv_submit:
                    finish();
                    break;

            }

        }
    }
}
