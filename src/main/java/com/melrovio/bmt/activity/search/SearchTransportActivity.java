/*
 * Searches transport vehicles by name and lists the matches. Tapping a row opens either the owning
 * company or the transport's own details, depending on which part was tapped. main wires the
 * views, then builds the list and adapter, then attaches the item listener, and each step relies
 * on the one before it. The search bar sends the trimmed text to
 * TransportSubscribe.getUserTransportList, and the callback replaces list and refreshes the
 * adapter. Error codes and failed requests are shown to the user as toasts.
 */
package com.melrovio.bmt.activity.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.company.CompanyDetailsActivity;
import com.melrovio.bmt.activity.transport.TransportDetailsUserActivity;
import com.melrovio.bmt.adapter.rv.RecommendTransportRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTransportActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private EditText et_search;
    private LinearLayout ll_search;
    private ImageView iv_delete;
    private RecyclerView rv;
    /**
     * Holds the rows behind the adapter, and item taps index into it by position. It changes only
     * inside onSuccess, and each change is followed by notifyDataSetChanged.
     */
    private List<TransportBean> list;
    private RecommendTransportRVAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_transport;
    }

    @Override
    protected void main() {
        // initData uses rv found in initView, and initListener uses the adapter made in initData,
        // so this order must stay.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        et_search = findViewById(R.id.et_search);
        ll_search = findViewById(R.id.ll_search);
        iv_delete = findViewById(R.id.iv_delete);
        rv = findViewById(R.id.rv);
        rl_back.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new RecommendTransportRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap goes ahead only when Utils.isFastClick() returns true.
                if (!Utils.isFastClick()) return;
                // The listener receives the child view that was tapped. A tap on ll_company opens
                // CompanyDetailsActivity with getMerchantId as company_id, and a tap anywhere else
                // in the row opens TransportDetailsUserActivity with getId as transportId.
                if (view.getId() == R.id.ll_company) {
                    Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                    // position indexes list directly, so the rows on screen must match list's
                    // order.
                    intent.putExtra("company_id", list.get(position).getMerchantId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TransportDetailsUserActivity.class);
                    intent.putExtra("transportId", list.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every button on this screen passes through the same Utils.isFastClick() guard.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_search:
                // The text is trimmed, so input made only of spaces shows the prompt toast and
                // sends no request.
                String search = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    ToastUtil.show("请输入您要搜索的内容");
                    return;
                }
                getUserTransportList(search);
                break;
            case R.id.iv_delete:
                // Clearing the text does not clear the results; they stay until the next
                // successful search.
                et_search.setText("");
                break;
        }
    }

    /**
     * 用户搜索运输车辆
     *
     * @param search
     */
    private void getUserTransportList(String search) {
        // Requests only page 0 with size 20, and this screen never asks for another page.
        Map<String, String> params = new HashMap<>();
        params.put("size", "20");
        params.put("page", "0");
        // name is put without a check because the only caller has already rejected empty text.
        params.put("name", search);
        TransportSubscribe.getUserTransportList(params, new OnSub(new OnCallBack<String[]>() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Arrays.toString wraps the per-row JSON texts as [a, b], so two elements
                    // {"a":1} and {"a":2} parse as a two-item TransportBean list.
                    List<TransportBean> beanList = JSON.parseArray(Arrays.toString(data), TransportBean.class);
                    // An empty result clears the list before returning, so no earlier list stays
                    // visible.
                    if (beanList == null || beanList.size() == 0) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtil.show("未查询到数据");
                        return;
                    }
                    // Clear-then-add replaces the rows, so results from an earlier search never
                    // mix with new ones.
                    list.clear();
                    list.addAll(beanList);
                    adapter.notifyDataSetChanged();
                } else {
                    // On a code other than "0", the server's msg is shown and the current list is
                    // kept.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // When the request fails, errorMsg is shown and the list stays as it was.
                ToastUtil.show(errorMsg);
            }
        }));
    }

}
