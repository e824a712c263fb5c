/*
 * Fetches an introduction text from the server as soon as the screen opens and shows it as HTML in
 * a WebView. The only interaction is the back button, which closes the screen.
 */
package com.melrovio.bmt.activity.set;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

public class BriefActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private WebView wb_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brief;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        wb_content = findViewById(R.id.wb_content);
        rl_back.setOnClickListener(this);
    }

    private void initData() {
        // The request starts as soon as the views exist, and the result is not kept between
        // openings.
        brief();
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void brief() {
        SystemSubscribe.brief(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // The first data element is a JSON object. Its content is passed through
                    // StringUtil.translation and then wrapped by StringUtil.getHtmlData before
                    // loading.
                    JSONObject obj = JSON.parseObject(data[0]);
                    String content = StringUtil.translation(obj.getString("content"));

                    String htmlData = StringUtil.getHtmlData(content);
                    // A null base URL makes the WebView use about:blank as the page origin.
                    // Prefixing "" turns a null htmlData into the text "null" instead of passing
                    // null.
                    wb_content.loadDataWithBaseURL(null, "" + htmlData, "text/html", "utf-8", null);
                } else {
                    // A non-zero code shows the server's message and leaves the page blank.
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
