/*
 * Shows one system message, identified by the "systemMessageId" intent extra. initData reads the
 * id and requests the message. The success callback fills the title and time views and renders the
 * message's remark as HTML in a WebView. The request is made only once, from main() and not from
 * onResume, so returning to this page does not fetch the message again.
 */
package com.melrovio.bmt.activity.message;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.MessageBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 消息详情页面
 */
public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 参数
     */
    private String systemMessageId;
    private MessageBean messageBean;
    /**
     * 控件
     */
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_time;
    private WebView wb_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details;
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

    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        wb_content = findViewById(R.id.wb_content);

        /**点击事件*/
        rl_back.setOnClickListener(this);
    }

    private void initData() {
        // Sent unchanged as the request parameter, so a missing extra goes to the server as a null
        // value.
        systemMessageId = getIntent().getStringExtra("systemMessageId");

        getMessageDetails();
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        /**限制快速响应*/
        if (!Utils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getMessageDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("systemMessageId", systemMessageId);

        SystemSubscribe.getMessageDetails(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Only the first element of data is used; it is parsed as a JSON object and
                    // mapped onto MessageBean.
                    JSONObject obj = JSON.parseObject(data[0]);
                    messageBean = JSON.toJavaObject(obj, MessageBean.class);

                    // The remark field holds the body. It is passed through
                    // StringUtil.translation, then wrapped by StringUtil.getHtmlData, then loaded
                    // into the WebView as UTF-8 text/html with a null base URL.
                    String content = messageBean.getRemark();
                    String title = messageBean.getTitle();
                    String time = messageBean.getCreateTime();

                    tv_title.setText(title);
                    tv_time.setText(time);

                    // 获取加载html页面数据
                    String htmlData = StringUtil.getHtmlData(StringUtil.translation(content));
                    // 加载并显示html数据
                    wb_content.loadDataWithBaseURL(null, "" + htmlData, "text/html", "utf-8", null);
                } else {
                    // On a code other than "0" the views stay empty and the server's message is
                    // shown; onFault likewise shows the error text.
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
