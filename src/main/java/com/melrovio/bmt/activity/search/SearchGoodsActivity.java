/*
 * Searches coal goods by typed keyword, by a category tag or by a past keyword, and shows the
 * results under a tag cloud of categories and a saved search history. initData loads the category
 * tags from a server call and the history tags from SpUtil key "search_history_goods". Every
 * search goes through getCoalGoodsList, which first records non-empty keywords with
 * setSearchHistory. A successful response swaps the result panel ll_y and the idle panel ll_n and
 * relabels the search button, and the same button then resets the screen to the idle state.
 * History is stored as one comma-joined string, newest keyword first.
 */
package com.melrovio.bmt.activity.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.goods.GoodsDetailsActivity;
import com.melrovio.bmt.adapter.rv.RecommendGoodsRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CoalGoodsBean;
import com.melrovio.bmt.bean.CoalTypeBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CoalSubscribe;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.search.FlowLayout;
import com.melrovio.bmt.search.TagAdapter;
import com.melrovio.bmt.search.TagFlowLayout;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.SpUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据名称或分类，搜索商品
 */

public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private EditText et_search;
    /**
     * ll_y holds the results and ll_n the idle content; onClick and the search callback switch
     * which of the two is visible, and onClick reads ll_y's visibility to decide what the search
     * button does.
     */
    private LinearLayout ll_search, ll_clear, ll_y, ll_n;
    private TextView tv_search;
    private ImageView iv_delete;
    private RecyclerView rv;
    private TagFlowLayout tagFlowLayout_1, tagFlowLayout_2;
    /**
     * stringList_1 holds category names from the server and stringList_2 the history keywords;
     * each is the data list of the matching TagAdapter.
     */
    private List<String> stringList_1, stringList_2;
    private TagAdapter tagAdapter_1, tagAdapter_2;
    private RecommendGoodsRVAdapter adapter;
    /**
     * Backing list of the results adapter, refilled in place on each successful search.
     */
    private List<CoalGoodsBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        et_search = findViewById(R.id.et_search);
        ll_search = findViewById(R.id.ll_search);
        tv_search = findViewById(R.id.tv_search);
        iv_delete = findViewById(R.id.iv_delete);
        rv = findViewById(R.id.rv);
        ll_clear = findViewById(R.id.ll_clear);
        ll_y = findViewById(R.id.ll_y);
        ll_n = findViewById(R.id.ll_n);
        tagFlowLayout_1 = findViewById(R.id.tagFlowLayout_1);
        tagFlowLayout_2 = findViewById(R.id.tagFlowLayout_2);

        rl_back.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        stringList_1 = new ArrayList<>();
        stringList_2 = new ArrayList<>();
        adapter = new RecommendGoodsRVAdapter(mContext, list);
        // Each tag is inflated into tagFlowLayout_1 without being attached, then returned for the
        // flow layout to place.
        tagAdapter_1 = new TagAdapter<String>(stringList_1) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tv_search, tagFlowLayout_1, false);
                tv.setText(s);
                return tv;
            }
        };
        tagFlowLayout_1.setAdapter(tagAdapter_1);
        tagAdapter_2 = new TagAdapter<String>(stringList_2) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tv_search, tagFlowLayout_2, false);
                tv.setText(s);
                return tv;
            }
        };
        tagFlowLayout_2.setAdapter(tagAdapter_2);

        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        // Both tag lists are filled only after their adapters exist, because the callbacks call
        // notifyDataChanged on them.
        getCartoonHot();
        getSearchHistory();
    }

    private void initListener() {
        tagFlowLayout_1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // A category tag searches with an empty name, so setSearchHistory returns early
                // and category names never enter the history.
                getCoalGoodsList("", stringList_1.get(position));
            }
        });
        tagFlowLayout_2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // A history tag searches again by that keyword, which also moves it to the front
                // of the history.
                getCoalGoodsList(stringList_2.get(position), "");
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // Two extras identify the tapped item: its merchant coal id as "goods_id" and its
                // coal id as "coal_id".
                intent.putExtra("goods_id",list.get(position).getMerchantCoalId());
                intent.putExtra("coal_id",list.get(position).getCoalId());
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
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_search:
                // While results are showing, the button acts as cancel: it hides the results,
                // restores the idle panel and label, and empties the input without clearing list.
                if (ll_y.getVisibility() == View.VISIBLE) {
                    ll_y.setVisibility(View.GONE);
                    ll_n.setVisibility(View.VISIBLE);
                    tv_search.setText("搜索");
                    et_search.setText("");
                } else {
                    search = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtil.show("请输入关键词");
                        return;
                    }
                    // A typed keyword is sent as name with an empty categoryName.
                    getCoalGoodsList(search, "");
                }
                break;
            case R.id.iv_delete:
                et_search.setText("");
                break;
            case R.id.ll_clear:
                // Clearing empties both the stored string and the visible history tags, so nothing
                // comes back on the next launch.
                SpUtil.getInstance().setStringValue("search_history_goods", "");
                stringList_2.clear();
                tagAdapter_2.notifyDataChanged();
                break;
        }
    }

    /**
     * 搜索商品列表
     */
    private void getCoalGoodsList(String name, String categoryName) {
        // History is updated before the request is sent, so a keyword is saved even when the
        // search finds nothing or fails.
        setSearchHistory(name);

        String longitude = CommonAppConfig.getInstance().getLongitude();
        String latitude = CommonAppConfig.getInstance().getLatitude();

        Map<String, String> params = new HashMap<>();
        params.put("page", "0");
        params.put("size", "20");
        // Unlike the name, every key is always put, even when empty: name or categoryName is ""
        // depending on how the search started, and the coordinates are sent as CommonAppConfig
        // returns them.
        params.put("name", name);
        params.put("latY", latitude);
        params.put("lngX", longitude);
        params.put("categoryName", categoryName);
        MerchantSubscribe.getCoalGoodsList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // The list is replaced before the size check, so an empty result also clears
                    // the old rows, then the idle panel returns with a toast.
                    list.clear();
                    list.addAll(JSON.parseArray(Arrays.toString(data), CoalGoodsBean.class));
                    adapter.notifyDataSetChanged();
                    // With at least one row the result panel shows and the button label changes,
                    // which makes the next tap on ll_search a cancel.
                    if (list.size()>0){
                        ll_y.setVisibility(View.VISIBLE);
                        ll_n.setVisibility(View.GONE);
                        tv_search.setText("取消");
                    }else {
                        ll_y.setVisibility(View.GONE);
                        ll_n.setVisibility(View.VISIBLE);
                        tv_search.setText("搜索");
                        ToastUtil.show("未查询到数据");
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * 煤炭分类列表
     */
    private void getCartoonHot() {
        Map<String, String> params = new HashMap<>();
        CoalSubscribe.getCoalCategory(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Each category bean contributes only its name, so tag positions line up with
                    // stringList_1 for the click handler.
                    List<CoalTypeBean> coalTypeBeans = JSON.parseArray(Arrays.toString(data), CoalTypeBean.class);
                    stringList_1.clear();
                    for (int i = 0; i < coalTypeBeans.size(); i++) {
                        stringList_1.add(coalTypeBeans.get(i).getName());
                    }
                    // setData passes the same list back to the adapter before notifying, so the
                    // tags redraw with the new names.
                    if (tagAdapter_1 != null) {
                        tagAdapter_1.setData(stringList_1);
                        tagAdapter_1.notifyDataChanged();
                    }
                }
            }

            // A failed category request leaves the category tags empty, with no message.
            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * 获取历史搜索
     */
    private void getSearchHistory() {
        String searchHistory = SpUtil.getInstance().getStringValue("search_history_goods");
        if (!TextUtils.isEmpty(searchHistory)) {
            // The stored string is split on commas into tags; an empty or missing value leaves the
            // list as it is.
            String[] strings = searchHistory.split(",");
            stringList_2.clear();
            stringList_2.addAll(Arrays.asList(strings));
            tagAdapter_2.notifyDataChanged();
        }
    }

    /**
     * 缓存历史搜索SearchHistory
     */
    private void setSearchHistory(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // The new keyword is put first, then the old entries follow in stored order with any copy
        // of it skipped. Example: stored "a,b,c" and search "b" gives [b, a, c], saved as "b,a,c".
        List<String> historyBeanList = new ArrayList<>();
        stringList_2.clear();
        stringList_2.add(s);
        String searchHistory = SpUtil.getInstance().getStringValue("search_history_goods");
        LogUtil.e("1111--" + searchHistory);
        if (!TextUtils.isEmpty(searchHistory)) {
            String[] strings = searchHistory.split(",");
            historyBeanList.addAll(Arrays.asList(strings));
        }
        for (int i = 0; i < historyBeanList.size(); i++) {
            if (!s.equals(historyBeanList.get(i))) {
                stringList_2.add(historyBeanList.get(i));
            }
        }
        StringBuilder storage = new StringBuilder();
        for (int i = 0; i < stringList_2.size(); i++) {
            storage.append(stringList_2.get(i)).append(",");
        }
        LogUtil.e("2222--" + storage);
        // Every entry was followed by a comma, so the last character is dropped. The list always
        // holds at least the non-empty keyword, so the builder is never empty here.
        storage = new StringBuilder(storage.substring(0, storage.length() - 1));
        SpUtil.getInstance().setStringValue("search_history_goods", storage.toString());
        // stringList_2 is the adapter's data list, so notifying is enough to show the reordered
        // history.
        tagAdapter_2.notifyDataChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
