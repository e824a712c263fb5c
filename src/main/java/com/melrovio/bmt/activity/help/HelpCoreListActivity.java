/*
 * Lists the questions of one help category. The "title" and "id" extras set by HelpCoreActivity
 * supply the heading and the problemTypeId sent to getHelpQuestionList, and the response refills
 * the list shown by HelpCoreListRVAdapter. Tapping a question opens HelpCoreDetailsActivity with
 * that question's title and id.
 */
package com.melrovio.bmt.activity.help;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.HelpCoreListRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.HelpListBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpCoreListActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_back;
    private TextView tv_title;
    private RecyclerView rv;
    private String title,id;
    private List<HelpListBean> list;
    private HelpCoreListRVAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_core_list;
    }

    @Override
    protected void main() {
        initView();
        // initListener must follow initData, which creates the adapter the item listener is
        // attached to.
        initData();
        initListener();
    }

    /**
      * 初始化View
      */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv = (RecyclerView) findViewById(R.id.rv);
        rl_back.setOnClickListener(this);
    }

    /**
      * 初始化数据
      */
    private void initData() {
        Intent intent = getIntent();
        // Both extras are read with getStringExtra, so they must have been put as Strings; a
        // missing extra gives null.
        title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        tv_title.setText(title);
        // The callback clears and refills this same list object, so the adapter created with it
        // sees each update after notifyDataSetChanged.
        list = new ArrayList<>();
        adapter = new HelpCoreListRVAdapter(mContext,list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws a one-dp gray7 line between rows and none under the last.
        GridItemDecoration divider_2 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider_2);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        getHelpQuestionList();
    }

    /**
      * 设置监听器
      */
    private void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are handled only when Utils.isFastClick() returns true.
                if ( !Utils.isFastClick()) return;
                Intent forward_help_core_details = new Intent(mContext, HelpCoreDetailsActivity.class);
                forward_help_core_details.putExtra("title",list.get(position).getTitle());
                // HelpCoreDetailsActivity loads the question by this "id" extra.
                forward_help_core_details.putExtra("id",list.get(position).getId());
                startActivity(forward_help_core_details);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if ( !Utils.isFastClick()) return;
        if (v.getId() == R.id.rl_back) {//返回
            finish();
        }
    }

    /**
      * 获取问题列表
      */
    private void getHelpQuestionList(){
        Map<String,String> params = new HashMap<>();
        // Filters the questions by the category id from the intent; HelpCoreActivity sends "0"
        // here for its common list.
        params.put("problemTypeId",id);
        SystemSubscribe.getHelpQuestionList(params,new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // A non-"0" code or a failure is silent and leaves the list as it was, which is
                // empty on first load.
                if ("0".equals(code)){
                    list.clear();
                    list.addAll(JSON.parseArray(Arrays.toString(data),HelpListBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }
}
