/*
 * Shows the text from the "contractKnow" intent extra as HTML in a WebView, with a back button
 * that closes the screen. The text passes through StringUtil.translation and then
 * StringUtil.getHtmlData before it is loaded.
 */
package com.melrovio.bmt.activity.comm;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.StringUtil;

public class ContractNoticeActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private WebView wb_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_notice;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back         = findViewById(R.id.rl_back);
        wb_content      = findViewById(R.id.wb_content);
        rl_back.setOnClickListener(this);
    }

    private void initData() {
        Intent intent       = getIntent();
        String mContent     = intent.getStringExtra("contractKnow");
        String html         = StringUtil.getHtmlData(StringUtil.translation(mContent));
        // A null base URL and "utf-8" are passed. Prefixing "" turns a null html into the text
        // "null" instead of passing null.
        wb_content.loadDataWithBaseURL(null, "" + html, "text/html", "utf-8", null);
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void getHeadlineDetails(){
    }
}
