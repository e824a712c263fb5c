/*
 * Shows the signed-in user's phone number and leads on to the SMS check step. The number is read
 * from the global user bean in onResume rather than in main, so it is reread each time the screen
 * comes back to the front. With no user bean the text is left as the layout sets it. The next-step
 * button opens CheckSmsCodeActivity with a check_type extra of "1".
 */
package com.melrovio.bmt.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.Utils;

/**
 * Description: 我的手机
 */
public class MyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MyPhoneActivity";

    private RelativeLayout rl_back;
    private TextView tv_phone;
    private TextView tv_next_step;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_phone;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after main on first start, so tv_phone is already bound here.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        if (userBean != null) {
            String phone = userBean.getPhone();
            // The raw phone from the bean is passed through StringUtil.settingphone before
            // display.
            tv_phone.setText(StringUtil.settingphone(phone));
        }
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_next_step = (TextView) findViewById(R.id.tv_next_step);

        rl_back.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Clicks go on only when Utils.isFastClick returns true.
        if (!Utils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_next_step://下一步
                Intent intent = new Intent(mContext, CheckSmsCodeActivity.class);
                intent.putExtra("check_type", "1");
                startActivity(intent);
                break;
        }
    }
}
