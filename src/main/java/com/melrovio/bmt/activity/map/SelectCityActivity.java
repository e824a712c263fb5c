/*
 * Provides a city picker. The full list is loaded from the assets city.json and letter.json, with
 * a letter index that scrolls the list. Keyword search is answered by
 * SystemSubscribe.getSelectCity, and past picks appear as tags. Every selection stores the city in
 * the search history kept in SpUtil under "search_history_city". It then returns RESULT_OK with
 * the extra "city" and finishes. On start, getLocationLL reads the best last known device
 * location, writes its coordinates into CommonAppConfig, and reverse-geocodes a locality into
 * curr_city for the "current area" row.
 */
package com.melrovio.bmt.activity.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.SelectCityRVAdapter;
import com.melrovio.bmt.adapter.rv.SelectLetterRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CityBean;
import com.melrovio.bmt.bean.LetterBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.search.FlowLayout;
import com.melrovio.bmt.search.TagAdapter;
import com.melrovio.bmt.search.TagFlowLayout;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.JsonUtils;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.SpUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_curr_area, tv_rv_title, tv_empty, tv_cancel;
    private EditText et_keyword;
    private RecyclerView rv_city, rv_search, rv_letter;
    /**
     * Each letter entry carries an index into list_city, which the letter click scrolls to.
     */
    private List<LetterBean> list_letter;
    private LinearLayout ll_select, ll_search, ll_empty;
    private LinearLayoutManager linearLayoutManager;
    private SelectCityRVAdapter adapter_city, adapter_search;
    private SelectLetterRVAdapter adapter_letter;
    private List<CityBean> list_city, list_search;
    /**
     * Holds the geocoded locality; it stays null when no location or address was found, and a
     * click on tv_curr_area then returns a null city.
     */
    private String curr_city;
    private TagFlowLayout tagFlowLayout;
    private TagAdapter tagAdapter;
    /**
     * Backs tagAdapter and is changed in place, so every change must be followed by
     * tagAdapter.notifyDataChanged().
     */
    private List<String> stringList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void main() {
        // The order matters: initData needs the bound views, and initListener needs the adapters,
        // lists and linearLayoutManager that initData creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ll_select = findViewById(R.id.ll_select);
        ll_search = findViewById(R.id.ll_search);
        ll_empty = findViewById(R.id.ll_empty);
        et_keyword = findViewById(R.id.et_keyword);
        tv_curr_area = findViewById(R.id.tv_curr_area);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_rv_title = findViewById(R.id.tv_rv_title);
        tv_empty = findViewById(R.id.tv_empty);
        rv_city = findViewById(R.id.rv_city);
        rv_search = findViewById(R.id.rv_search);
        rv_letter = findViewById(R.id.rv_letter);
        tagFlowLayout = findViewById(R.id.tagFlowLayout);
        tv_curr_area.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private void initData() {
        // Runs before the lists exist; it touches only CommonAppConfig, curr_city and the handler
        // field, which is already initialised at construction.
        getLocationLL();

        stringList = new ArrayList<>();
        list_city = new ArrayList<>();
        list_search = new ArrayList<>();
        list_letter = new ArrayList<>();

        String jsonStr = new JsonUtils().getJson(mContext, "city.json");
        // The order of the parsed cities fixes the positions that the letter indices and the
        // scroll header rely on.
        list_city.addAll(JSON.parseArray(jsonStr, CityBean.class));
        String letterStr = new JsonUtils().getJson(mContext, "letter.json");
        list_letter.addAll(JSON.parseArray(letterStr, LetterBean.class));

        adapter_city = new SelectCityRVAdapter(mContext, list_city);
        adapter_search = new SelectCityRVAdapter(mContext, list_search);
        adapter_letter = new SelectLetterRVAdapter(mContext, list_letter);
        // Kept as a field because the scroll listener asks it for the first visible position.
        linearLayoutManager = new LinearLayoutManager(mContext);
        rv_city.setLayoutManager(linearLayoutManager);
        rv_search.setLayoutManager(new LinearLayoutManager(mContext));
        rv_letter.setLayoutManager(new LinearLayoutManager(mContext));

        GridItemDecoration divider_city = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        GridItemDecoration divider_search = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        GridItemDecoration divider_letter = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp5)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();

        rv_search.addItemDecoration(divider_search);
        rv_search.setNestedScrollingEnabled(true);
        rv_search.setAdapter(adapter_search);

        rv_city.addItemDecoration(divider_city);
        rv_city.setNestedScrollingEnabled(true);
        rv_city.setAdapter(adapter_city);

        rv_letter.addItemDecoration(divider_letter);
        rv_letter.setNestedScrollingEnabled(true);
        rv_letter.setAdapter(adapter_letter);

        // Each history string is inflated as one TextView tag.
        tagAdapter = new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tv_search,
                        tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        // Must run after tagAdapter exists, because it calls notifyDataChanged on it.
        getSearchHistory();
    }

    private void initListener() {
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three panels are hidden first. An empty keyword restores the selection
                // panel; a non-empty one shows a panel only when the search response arrives.
                ll_select.setVisibility(View.GONE);
                ll_search.setVisibility(View.GONE);
                ll_empty.setVisibility(View.GONE);
                String keyword = et_keyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ll_select.setVisibility(View.VISIBLE);
                } else {
                    // A request is sent on every text change that leaves a non-empty trimmed
                    // keyword.
                    doSearchQuery(et_keyword.getText().toString().trim());
                }
            }
        });

        rv_city.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                LogUtil.e("-----", " onScrollStateChanged " + firstItemPosition);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                LogUtil.e("-----", " onScrolled " + firstItemPosition);
                // The header takes the first letter of the topmost visible city, so scrolling
                // until a city with letter B reaches the top shows B.
                tv_rv_title.setText(list_city.get(firstItemPosition).getFirstLetter());
            }
        });

        adapter_city.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CityBean bean_city = list_city.get(position);
                // Rows with an empty city id do not react to clicks.
                if (TextUtils.isEmpty(bean_city.getCityId())) {
                    return;
                }
                // The pick is recorded in history before the result is returned.
                setSearchHistory(bean_city.getCity());
                Intent intent = new Intent();
                intent.putExtra("city", bean_city.getCity());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        adapter_search.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CityBean bean_city = list_search.get(position);
                if (TextUtils.isEmpty(bean_city.getCityId())) {
                    return;
                }
                setSearchHistory(bean_city.getCity());
                Intent intent = new Intent();
                intent.putExtra("city", bean_city.getCity());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // finish() only schedules the close, so the history update on the following line
                // still runs.
                Intent intent = new Intent();
                intent.putExtra("city", stringList.get(position));
                setResult(RESULT_OK, intent);
                finish();
                setSearchHistory(stringList.get(position));
            }
        });

        adapter_letter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Scrolls the city list to the index stored with the tapped letter.
                smoothMoveToPosition(rv_city, list_letter.get(position).getIndex());
            }
        });
        // Finishes the two-step jump: when smoothMoveToPosition had to scroll to a target beyond
        // the visible rows, it sets mShouldScroll. When scrolling stops, the call is repeated, and
        // the now-visible target is aligned to the top.
        rv_city.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_curr_area:
                setSearchHistory(curr_city);
                Intent intent = new Intent();
                intent.putExtra("city", curr_city);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * 按关键字搜索城市
     */
    private void doSearchQuery(final String city) {
        Map<String, String> params = new HashMap<>();
        // The keyword is sent under the key "serachName".
        params.put("serachName", city);
        SystemSubscribe.getSelectCity(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" for the keyword still entered changes the view. Other codes leave
                // all panels hidden, as afterTextChanged left them.
                if ("0".equals(code) && city.equals(et_keyword.getText().toString().trim())) {
                    list_search.clear();
                    // Arrays.toString wraps the elements in brackets and joins them with ", ".
                    // Element texts "{...}" and "{...}" therefore become "[{...}, {...}]", which
                    // parses as a JSON array.
                    list_search.addAll(JSON.parseArray(Arrays.toString(data), CityBean.class));
                    adapter_search.notifyDataSetChanged();
                    if (list_search.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_empty.setText("没有相关搜索结果");
                    } else {
                        ll_search.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failure for a keyword that has since changed is ignored, so it cannot
                // overwrite newer state.
                if (city.equals(et_keyword.getText().toString().trim())) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_empty.setText(errorMsg);
                }
            }
        }));
    }

    /**
     * 向下滚动  RecyclerView
     */
    private int mToPosition;
    private boolean mShouldScroll;

    /**
     * Scrolls so that position ends up at the top of the list, using one of three strategies
     * depending on where the target lies relative to the visible rows.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollToPosition根本不会动，此时调用smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // The child index must fall among the currently attached children, or no scroll is
            // made.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用smoothMoveToPosition，执行上一个判断中的方法
            mRecyclerView.smoothScrollToPosition(position);
            // The target and the flag are read by the idle-state scroll listener to make the
            // second, aligning call.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * 获取定位
     */
    private void getLocationLL() {
        //动态获取权限，Android 6.0 新特性
        List<String> permissions = new ArrayList<>();
        // Collects each location permission that has not been granted.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // Location is read with either permission granted. Below API 23 both are granted at
        // install time.
        if (permissions.size() < 2) {
            LocationManager mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are queried, and providers with no cached fix are skipped.
            List<String> providers = mLocationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // A lower accuracy value means a smaller error radius, so fixes of 30 m and 100 m
                // keep the 30 m one.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
            if (bestLocation == null) {
                // Empty coordinates tell MapThePointActivity not to show a distance.
                CommonAppConfig.getInstance().setLongitude("");
                CommonAppConfig.getInstance().setLatitude("");
            } else {
                CommonAppConfig.getInstance().setLongitude(String.valueOf(bestLocation.getLongitude()));
                CommonAppConfig.getInstance().setLatitude(String.valueOf(bestLocation.getLatitude()));
                List<Address> address = getAddress(bestLocation);
                // 地址解析失败时 getAddress 返回 null
                if (address != null) {
                    // getAddress asks for at most one result, so this loop runs once at most; it
                    // sets curr_city and posts the message that writes it to tv_curr_area.
                    for (int i = 0; i < address.size(); i++) {
                        LogUtil.e(i + "----" + String.valueOf(address.get(i)));
                        curr_city = address.get(0).getLocality();
                        handler.sendEmptyMessageDelayed(100, 0);
                    }
                }
            }
        } else {//如果是 Android6.0 以上的机器，并且没有获得定位权限，这进行申请
            // The stored coordinates are cleared until permission is granted; the answer arrives
            // in onRequestPermissionsResult with request code 101.
            CommonAppConfig.getInstance().setLongitude("");
            CommonAppConfig.getInstance().setLatitude("");
            String[] sd = {};
            // Passing a zero-length array makes toArray allocate a String array of the right size.
            ActivityCompat.requestPermissions(this, permissions.toArray(sd), 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Any granted location permission retries the read.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getLocationLL();
            } else {
                Toast.makeText(this, "未同意获取定位权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles every message the same way, ignoring msg.what, and posts on the looper of the thread
     * that constructs the activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            LogUtil.e("----" + curr_city);
            tv_curr_area.setText(curr_city);
            return false;
        }
    });

    /**
     * Returns null for a null location or when the Geocoder throws; otherwise it returns a list of
     * at most one address.
     */
    private List<Address> getAddress(Location location) {
        List<Address> result = null;
        try {
            if (location != null) {
                Geocoder gc = new Geocoder(mContext, Locale.getDefault());
                result = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 	获取历史搜索
     */
    private void getSearchHistory(){
        // The stored value is a comma-joined list, so "A,B" becomes the tags A and B; an empty
        // value leaves the tags unchanged.
        String searchHistory = SpUtil.getInstance().getStringValue("search_history_city");
        if(!TextUtils.isEmpty(searchHistory)){
            String[] strings = searchHistory.split(",");
            stringList.clear();
            stringList.addAll(Arrays.asList(strings));
            tagAdapter.notifyDataChanged();
        }
    }

    /**
     * 	存储历史搜索
     */
    private void setSearchHistory(String s){
        // Moves s to the front and drops earlier copies of it. For example, stored "B,A,C" with s
        // "A" gives tags A, B, C and stores "A,B,C".
        if(TextUtils.isEmpty(s)){
            return;
        }
        List<String> historyBeanList=new ArrayList<>();
        stringList.clear();
        stringList.add(s);
        String searchHistory = SpUtil.getInstance().getStringValue("search_history_city");
        LogUtil.e("1111--"+searchHistory);
        if(!TextUtils.isEmpty(searchHistory)){
            String[] strings = searchHistory.split(",");
            historyBeanList.addAll(Arrays.asList(strings));
        }
        for (int i = 0; i < historyBeanList.size(); i++) {
            if(!s.equals(historyBeanList.get(i))){
                stringList.add(historyBeanList.get(i));
            }
        }
        StringBuilder storage= new StringBuilder();
        for (int i = 0; i < stringList.size(); i++) {
            storage.append(stringList.get(i)).append(",");
        }
        LogUtil.e("2222--"+storage);
        // stringList always holds at least s, so the builder ends with a comma and removing the
        // last character leaves the joined list.
        storage = new StringBuilder(storage.substring(0, storage.length() - 1));
        SpUtil.getInstance().setStringValue("search_history_city",storage.toString());
        // Redraws the tags from the rebuilt stringList.
        tagAdapter.notifyDataChanged();
    }
}
