/*
 * Lets the user search mines by name and list the matches, and a tap on a row opens that mine's
 * details. main builds the views, then the list and adapter, then the item listener, and each step
 * uses what the one before it created. Tapping the search bar reads the trimmed text, sends it to
 * MineSubscribe.getMineList and hides the keyboard. The success callback then replaces the
 * contents of list and refreshes the adapter. The right header button opens MapMultiPointActivity
 * with type "2".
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
import com.melrovio.bmt.activity.map.MapMultiPointActivity;
import com.melrovio.bmt.activity.mine.MineDetailsActivity;
import com.melrovio.bmt.adapter.rv.RecommendMineRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MineBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.MineSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMineActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RelativeLayout rl_right;
    private EditText et_search;
    private LinearLayout ll_search;
    private ImageView iv_delete;
    private RecyclerView rv;
    /**
     * Holds the rows behind the adapter, and item taps index into it by position. It is cleared or
     * refilled only inside onSuccess, and each change is followed by notifyDataSetChanged.
     */
    private List<MineBean> list;
    private RecommendMineRVAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_mine;
    }

    @Override
    protected void main() {
        // Order matters: initData needs rv from initView, and initListener needs adapter from
        // initData, so swapping the calls would reach null fields.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_right = findViewById(R.id.rl_right);
        et_search = findViewById(R.id.et_search);
        ll_search = findViewById(R.id.ll_search);
        iv_delete = findViewById(R.id.iv_delete);
        rv = findViewById(R.id.rv);
        rl_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new RecommendMineRVAdapter(mContext, list);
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

    private void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An item tap goes ahead only when Utils.isFastClick() returns true; otherwise it
                // is dropped.
                if (!Utils.isFastClick()) return;
                Intent intent = new Intent(mContext, MineDetailsActivity.class);
                // position is used directly as an index into list, so the rows on screen must stay
                // in the same order as list. The mine's getMineMouthId value is passed on as the
                // mine_id extra.
                intent.putExtra("mine_id", list.get(position).getMineMouthId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The same Utils.isFastClick() guard applies to every button handled here.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                Intent intent2 = new Intent(mContext, MapMultiPointActivity.class);
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;
            case R.id.ll_search:
                // The text is trimmed, so input made only of spaces counts as empty: it shows the
                // prompt toast and sends no request.
                String search = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    ToastUtil.show("请输入您要搜索的内容");
                    return;
                }
                getMineList(search);
                // The keyboard is hidden right after the request is sent, not when the response
                // arrives.
                CommonAppConfig.getInstance().hideInput(mContext);
                break;
            case R.id.iv_delete:
                // Clearing the text leaves list as it is, so earlier results stay until the next
                // search.
                et_search.setText("");
                break;
        }
    }

    /**
     * 获取矿列表
     *
     * @param name
     */
    private void getMineList(String name) {
        // Asks for page 0 with size 20, and no later page is ever requested here, so a search
        // shows at most that first page.
        Map<String, String> params = new HashMap<>();
        params.put("size", "20");
        params.put("page", "0");
        // Every call in this class passes text already checked as non-empty, so name is always
        // sent from this screen.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        MineSubscribe.getMineList(params, new OnSub(new OnCallBack<String[]>() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Any code other than "0" leaves the current list untouched.
                if ("0".equals(code)) {
                    // data holds one JSON text per row, and Arrays.toString joins them as [a, b],
                    // which parseArray reads as a JSON array. For example, elements {"a":1} and
                    // {"a":2} become [{"a":1}, {"a":2}] and yield two MineBean objects.
                    List<MineBean> beanList = JSON.parseArray(Arrays.toString(data), MineBean.class);
                    // On an empty or null result this clears the list and returns, so no earlier
                    // results stay on screen.
                    if (beanList == null || beanList.size() == 0) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtil.show("未查询到数据");
                        return;
                    }
                    // Clearing before adding replaces the old rows instead of appending, so each
                    // search shows only its own results.
                    list.clear();
                    list.addAll(beanList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

}
