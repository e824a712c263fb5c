/*
 * Shows one headline article whose id arrives as the "newId" intent extra. The details request
 * fills the title, author and time labels. The HTML body is loaded into a WebView. The back button
 * finishes the screen, and failures are toasted.
 */
package com.melrovio.bmt.activity.headline;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.HeadlineBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName HeadlineDetailsActivity
 * @Description 头条详情
 */

public class HeadlineDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_time;
    private NestedScrollView mScrollView;
    private WebView wb_content;

    /**
     * Sent as the only request parameter. It is null if the extra is absent.
     */
    private String newId;
    private String title;
    private String author;
    private String time;
    private HeadlineBean headlineBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_headline_details;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        mScrollView = findViewById(R.id.mScrollView);
        wb_content = findViewById(R.id.wb_content);

        rl_back.setOnClickListener(this);
    }

    private void initData() {
        newId = getIntent().getStringExtra("newId");
        getHeadlineDetails();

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

    private void getHeadlineDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("newId", newId);
        SystemSubscribe.getHeadlineDetails(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" fills the views. Other codes toast the server message, and faults
                // toast the error message.
                if ("0".equals(code)) {
                    // Assumes data holds the article JSON at index 0 when the code is "0".
                    JSONObject jsonObject = JSON.parseObject(data[0]);
                    headlineBean = JSON.toJavaObject(jsonObject, HeadlineBean.class);
                    String content = headlineBean.getContent();
                    title = headlineBean.getTitle();
                    author = headlineBean.getAuthor();
                    time = headlineBean.getCreateTime();
                    tv_title.setText(title);
                    tv_name.setText(author);
                    tv_time.setText(time);
                    // Content passes first through StringUtil.translation, then
                    // StringUtil.getHtmlData, and the result is what the WebView renders.
                    String data_html = StringUtil.getHtmlData(StringUtil.translation(content));
                    // With a null base URL, the WebView loads the HTML as inline UTF-8 data rather
                    // than from a page address.
                    wb_content.loadDataWithBaseURL(null, data_html + "", "text/html", "utf-8", null);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

}
