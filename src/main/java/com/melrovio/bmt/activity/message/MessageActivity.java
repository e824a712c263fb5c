/*
 * Shows the message categories as two lists: a horizontal row with the first four categories and a
 * vertical list with all the others. main() runs initView, initData and initListener in that
 * order, because each step uses views or adapters set up by the one before. onResume calls
 * getMessageCategory, whose success callback refills list_h and list_v in place and refreshes both
 * adapters. Tapping a category in either list opens MessageListActivity with that category's
 * categoryId.
 */
package com.melrovio.bmt.activity.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.MessageSortHRVAdapter;
import com.melrovio.bmt.adapter.rv.MessageSortVRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MessageSortBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 消息主页页面
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the first four categories from the latest response for the horizontal row; list_v
     * holds every category after them.
     */
    private List<MessageSortBean> list_h;
    private List<MessageSortBean> list_v;
    /**
     * 控件
     */
    private RelativeLayout rl_back;
    private RecyclerView rv_h;
    private RecyclerView rv_v;
    /**
     * 适配器
     */
    private MessageSortHRVAdapter adapter_h;
    private MessageSortVRVAdapter adapter_v;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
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

        getMessageCategory();
    }

    /**
     * Has to run before initData, which configures the RecyclerViews looked up here.
     */
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rv_h = findViewById(R.id.rv_h);
        rv_v = findViewById(R.id.rv_v);

        /**点击事件*/
        rl_back.setOnClickListener(this);
    }

    /**
     * Builds the two lists and adapters and attaches each adapter to its RecyclerView;
     * initListener registers listeners on these adapters, so it has to run after this method.
     */
    private void initData() {
        list_h = new ArrayList<>();
        list_v = new ArrayList<>();

        adapter_h = new MessageSortHRVAdapter(mContext, list_h);
        adapter_v = new MessageSortVRVAdapter(mContext, list_v);

        /**横向RV*/
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_h.setLayoutManager(linearLayoutManager);
        /**竖向RV*/
        rv_v.setLayoutManager(new LinearLayoutManager(mContext));
        /**Item Divider*/
        GridItemDecoration divider_h = new GridItemDecoration.Builder(mContext)
                .setColorResource(R.color.gray7)
                .setShowLastLine(true)
                .build();
        GridItemDecoration divider_v = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(true)
                .build();

        /**添加样式*/
        rv_h.addItemDecoration(divider_h);
        rv_h.setNestedScrollingEnabled(false);
        rv_h.setAdapter(adapter_h);
        rv_v.addItemDecoration(divider_v);
        rv_v.setNestedScrollingEnabled(false);
        rv_v.setAdapter(adapter_v);
    }

    /**
     * Each listener reads the category from the same list its adapter was built with, so position
     * indexes that list directly.
     */
    private void initListener() {
        adapter_h.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                /**限制快速响应*/
                if (!Utils.isFastClick()) {
                    // A tap is dropped whenever Utils.isFastClick() returns false; the back button
                    // uses the same guard.
                    return;
                }

                Intent intent = new Intent(mContext, MessageListActivity.class);
                intent.putExtra("categoryId", list_h.get(position).getCategoryId());
                startActivity(intent);
            }
        });

        adapter_v.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                /**限制快速响应*/
                if (!Utils.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(mContext, MessageListActivity.class);
                intent.putExtra("categoryId", list_v.get(position).getCategoryId());
                startActivity(intent);
            }
        });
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

    /**
     * Sends an empty parameter map; because it is called from onResume, the horizontal/vertical
     * split is rebuilt every time the page comes back to the foreground.
     */
    private void getMessageCategory() {
        Map<String, String> params = new HashMap<>();

        SystemSubscribe.getMessageCategory(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Both lists are cleared before refilling, so repeated resumes replace the
                    // previous categories instead of appending to them.
                    list_v.clear();
                    list_h.clear();

                    // Arrays.toString joins the element strings as "[a, b, ...]", which parses as
                    // a JSON array when each element is a JSON object; an empty data array becomes
                    // "[]" and leaves both lists empty.
                    List<MessageSortBean> messageSortBeans = JSON.parseArray(Arrays.toString(data), MessageSortBean.class);
                    for (int i = 0; i < messageSortBeans.size(); i++) {
                        // Indices 0 to 3 go to the horizontal row and the rest to the vertical
                        // list; with 6 categories, indices 0-3 fill list_h and 4-5 fill list_v.
                        if (i > 3) {
                            /**纵向*/
                            list_v.add(messageSortBeans.get(i));
                        } else {
                            /**横向*/
                            list_h.add(messageSortBeans.get(i));
                        }
                    }

                    // list_h and list_v were handed to these adapters and have just been changed
                    // in place, so the adapters are notified afterwards.
                    adapter_h.notifyDataSetChanged();
                    adapter_v.notifyDataSetChanged();
                } else {
                    // Any code other than "0" leaves both lists as they were and shows the
                    // server's message.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, mContext));
    }
}
