/*
 * Shows one help question: it reads the "id" extra, requests that question's details, and fills
 * the title text and the WebView with the returned content as HTML. The two feedback buttons
 * change their look on a tap and record the choice in use, which starts at "0".
 */
package com.melrovio.bmt.activity.help;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.HelpListBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class HelpCoreDetailsActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_back;
    private TextView tv_title,tv_useful,tv_useless;
    private WebView wb_content;
    private LinearLayout ll_useful,ll_useless;
    private ImageView iv_useful,iv_useless;
    /**
     * Feedback state: "0" none yet, "1" useful, "2" not useful.
     */
    private String use = "0";
    private String title,id;
    private HelpListBean helpListBean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_core_details;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    /**
      * 初始化View
      */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wb_content = (WebView) findViewById(R.id.wb_content);
        ll_useful = (LinearLayout) findViewById(R.id.ll_useful);
        ll_useless = (LinearLayout) findViewById(R.id.ll_useless);
        iv_useful = (ImageView) findViewById(R.id.iv_useful);
        iv_useless = (ImageView) findViewById(R.id.iv_useless);
        tv_useful = (TextView) findViewById(R.id.tv_useful);
        tv_useless = (TextView) findViewById(R.id.tv_useless);
        rl_back.setOnClickListener(this);
        ll_useful.setOnClickListener(this);
        ll_useless.setOnClickListener(this);
    }

    /**
      * 初始化数据
      */
    private void initData() {
        // Only "id" is read here; the title on screen comes from the details response, not from
        // the intent.
        id = getIntent().getStringExtra("id");
        getHelpQuestionDetails();
    }

    /**
      * 设置监听器
      */
    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        if ( !Utils.isFastClick()) return;
        // Back closes the screen; the two feedback rows set use, and any other view is ignored.
        switch (v.getId()){
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.ll_useful://有帮助
                // The highlight is applied only while use is still "0", so only the first choice
                // restyles its button; a later tap on either button only overwrites use.
                if ("0".equals(use)) {
                    // getDrawable with a Theme argument needs API 21 or later.
                    ll_useful.setBackground(getResources().getDrawable(R.drawable.shape_5_theme_stroke,null));
                    iv_useful.setImageResource(R.mipmap.icon_useful_blue);
                    tv_useful.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
                }
                use = "1";
                break;
            case R.id.ll_useless://没有帮助
                if ("0".equals(use)) {
                    ll_useless.setBackground(getResources().getDrawable(R.drawable.shape_5_theme_stroke,null));
                    iv_useless.setImageResource(R.mipmap.icon_useless_blue);
                    tv_useless.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
                }
                use = "2";
                break;
            default:
                break;
        }
    }

    /**
      * 获取问题详情
      */
    private void getHelpQuestionDetails(){
        Map<String,String> params = new HashMap<>();
        // The id from the intent is sent as it is; initData must have set it before this request
        // is made.
        params.put("id",id);
        SystemSubscribe.getHelpQuestionDetails(params,new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    // Only the first element of data is parsed, as a JSON object string mapped to
                    // HelpListBean.
                    JSONObject obj = JSON.parseObject(data[0]);
                    helpListBean = JSON.toJavaObject(obj, HelpListBean.class);
                    String content = helpListBean.getContent();
                    title = helpListBean.getTitle();
                    tv_title.setText(title);
                    content = StringUtil.getHtmlData(StringUtil.translation(content));
                    // With a null base URL the string is loaded as an HTML page in UTF-8, and
                    // relative links in it have no base to resolve against.
                    wb_content.loadDataWithBaseURL(null, content + "", "text/html", "utf-8", null);
                } else {
                    // A non-"0" code shows the server message and a failure shows the error
                    // message, so both outcomes reach the user.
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
