/*
 * Shows the about screen: its rows open the brief and contact screens, and its two agreement links
 * open a web page through WebViewActivity.forward. initView wires each clickable view to this
 * activity, and onClick routes each tap by view id. initData and initListener are empty, so all
 * behaviour is in onClick.
 */
package com.melrovio.bmt.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.web.WebViewActivity;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private LinearLayout ll_brief;
    private LinearLayout ll_contact;
    private TextView tv_service_agreement;
    private TextView tv_privacy_agreement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        ll_brief = findViewById(R.id.ll_brief);
        ll_contact = findViewById(R.id.ll_contact);
        tv_service_agreement = findViewById(R.id.tv_service_agreement);
        tv_privacy_agreement = findViewById(R.id.tv_privacy_agreement);
        rl_back.setOnClickListener(this);
        ll_brief.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        tv_service_agreement.setOnClickListener(this);
        tv_privacy_agreement.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // A tap on any of the five views goes ahead only when Utils.isFastClick() returns true.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_brief:
                // The brief and contact screens are started with no extras.
                Intent intent = new Intent(mContext, BriefActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_contact:
                Intent intent1 = new Intent(mContext, ContactActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_service_agreement:
                // The agreement text is loaded from a web address passed to
                // WebViewActivity.forward, not from the app's resources.
                WebViewActivity.forward(mContext, "http://www.app-portal.example:8080");
                break;
            case R.id.tv_privacy_agreement:
                WebViewActivity.forward(mContext, "http://www.app-portal.example:8080");
                break;
        }
    }
}
