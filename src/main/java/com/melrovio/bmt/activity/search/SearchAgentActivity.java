/*
 * Searches merchants of category "1" by name and lists them, and lets the user open one's details
 * or jump to a map. main() finds the views, then builds the adapter around the list field, then
 * attaches the item listener; each step uses what the one before it created. A tap on the search
 * bar trims the input, rejects empty text and calls getAgentList. Its callback refills the shared
 * list and refreshes the adapter, so the rows and the click handler read the same data.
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
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.map.MapMultiPointActivity;
import com.melrovio.bmt.adapter.rv.RecommendAgentRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MerchantBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据名称，搜索经纪商
 */

public class SearchAgentActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RelativeLayout rl_right;
    private EditText et_search;
    private LinearLayout ll_search;
    private ImageView iv_delete;
    private RecyclerView rv;
    private RecommendAgentRVAdapter adapter;
    /**
     * Backing list handed to the adapter in initData. Results are swapped into this same instance
     * rather than replacing it, so the adapter and the item click handler always index the same
     * rows.
     */
    private List<MerchantBean> list;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_agent;
    }

    @Override
    protected void main() {
        // initData needs rv from initView, and initListener needs the adapter from initData, so
        // these calls cannot be reordered.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        rl_back =findViewById(R.id.rl_back);
        rl_right =findViewById(R.id.rl_right);
        et_search = findViewById(R.id.et_search);
        ll_search = findViewById(R.id.ll_search);
        iv_delete = findViewById(R.id.iv_delete);
        rv = findViewById(R.id.rv);

        rl_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }
    private void initData(){
        list = new ArrayList<>();
        adapter = new RecommendAgentRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

    }
    private void initListener(){
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When Utils.isFastClick() returns false the tap is dropped before any activity is
                // started.
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, AgentDetailsActivity.class);
                // position indexes list, which is the adapter's own backing list, so the id sent
                // as "agent_id" belongs to the row that was tapped.
                intent.putExtra("agent_id",list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        String search;
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                Intent intent = new Intent(mContext, MapMultiPointActivity.class);
                // The map screen is opened with type "1" for this search.
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.ll_search:
                // Trimming first means input made only of spaces counts as empty and gets the
                // toast instead of a request.
                search = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(search)){
                    ToastUtil.show("请输入您要搜索的内容");
                    return;
                }
                getAgentList(search);
                break;
            case R.id.iv_delete:
                et_search.setText("");
                break;
        }
    }
    /**
     * 获取经纪商列表
     */
    private void getAgentList(String name) {
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();

        Map<String, String> params = new HashMap<>();
        // One fixed query: category "1", page "0", size "20". Only this first page is ever
        // requested here.
        params.put("merchantCategoryId", "1");
        params.put("page", "0");
        params.put("size", "20");
        // onClick already rejects empty names, but the guard keeps the key out of the map for any
        // other caller.
        if (!TextUtils.isEmpty(name)){
            params.put("name", name);
        }
        // Coordinates from CommonAppConfig are sent only when present, so a missing location gives
        // a name-only search instead of empty latY/lngX values.
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latY", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("lngX", longitude);
        }
        MerchantSubscribe.getMerchantList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" touches the list; any other code leaves the previous results on
                // screen without a message.
                if ("0".equals(code)) {
                    // Arrays.toString joins the returned strings as "[a, b]", so an array of JSON
                    // object strings becomes one JSON array text that fastjson parses into beans.
                    List<MerchantBean> beanList = JSON.parseArray(Arrays.toString(data), MerchantBean.class);
                    // An empty result clears the list and shows a toast, so no results from the
                    // previous search stay on screen.
                    if (beanList==null||beanList.size()==0){
                        list.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtil.show("未查询到数据");
                        return;
                    }
                    // Clearing and refilling the same list, then notifying, keeps the adapter's
                    // reference valid.
                    list.clear();
                    list.addAll(beanList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures reported through OnSub only show a toast; the list keeps whatever it
                // held before.
                ToastUtil.show(errorMsg);
            }
        }));
    }


}
