/*
 * Searches merchants of category "2" by name, lists them, and opens company details or a map from
 * this screen. main() finds the views, creates the adapter over the list field and then attaches
 * the row listener, in that order because each step needs the previous one. The search bar trims
 * and checks the input before getAgentList sends the request. The response refills the shared list
 * in place. A non-"0" code or a failure is shown as a toast, and earlier results stay visible.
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
import com.melrovio.bmt.activity.map.MapMultiPointActivity;
import com.melrovio.bmt.adapter.rv.RecommendCompanyRVAdapter;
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
 * 根据名称，搜索运输公司
 */

public class SearchCompanyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RelativeLayout rl_right;
    private EditText et_search;
    private LinearLayout ll_search;
    private ImageView iv_delete;
    private RecyclerView rv;
    private RecommendCompanyRVAdapter adapter;
    /**
     * Same instance the adapter was built with; it is cleared and refilled, never reassigned, so
     * row positions in the click handler match what is displayed.
     */
    private List<MerchantBean> list;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_company;
    }

    @Override
    protected void main() {
        // initView must run first because initData uses rv, and initListener needs the adapter
        // created in initData.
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
        adapter = new RecommendCompanyRVAdapter(mContext, list);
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
                // A false result from Utils.isFastClick() ignores the tap, so no details screen
                // opens for it.
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                // The id is read from list at the tapped position and sent as "company_id".
                intent.putExtra("company_id",list.get(position).getId());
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
                // This screen opens the map with type "3".
                intent.putExtra("type","3");
                startActivity(intent);
                break;
            case R.id.ll_search:
                // Whitespace-only input trims to empty and is stopped here with a prompt instead
                // of being sent.
                search = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(search)){
                    ToastUtil.show("请输入您要搜索的运输公司名称");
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
     * 获取运输公司列表
     */
    private void getAgentList(String name) {
        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();

        Map<String, String> params = new HashMap<>();
        // Category "2" is the filter for this search; the request asks for page "0" with size "20"
        // and never fetches further pages.
        params.put("merchantCategoryId", "2");
        params.put("page", "0");
        params.put("size", "20");
        // name is already checked as non-empty by onClick; the check here keeps the parameter
        // optional for other callers.
        if (!TextUtils.isEmpty(name)){
            params.put("name", name);
        }
        // Location keys are added only when CommonAppConfig has a value, so without a location the
        // search is by name alone.
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latY", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("lngX", longitude);
        }
        MerchantSubscribe.getMerchantList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Arrays.toString wraps the response strings as "[x, y]", giving fastjson one
                    // JSON array text to turn into MerchantBean objects.
                    List<MerchantBean> beanList = JSON.parseArray(Arrays.toString(data), MerchantBean.class);
                    // An empty result clears the list and shows a toast, so no previous results
                    // stay in the list.
                    if (beanList==null||beanList.size()==0){
                        list.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtil.show("未查询到数据");
                        return;
                    }
                    // Refilling the existing list rather than assigning a new one keeps the
                    // adapter pointing at the data it shows.
                    list.clear();
                    list.addAll(beanList);
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Request failures only produce a toast; the list is not cleared.
                ToastUtil.show(errorMsg);
            }
        },mContext));
    }


}
