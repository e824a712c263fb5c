/*
 * Lets the user drill down from province to city to district in three four-column grids built from
 * the bundled area.json, and hands the choice back to the caller as an activity result. Only one
 * grid is visible at a time: isShow records which level is on screen, and the three area_position
 * fields record the index picked at each level, with -1 meaning none. Province and city taps
 * refill the next level's list in place, the back button steps up one level, and submit turns the
 * positions into the result string. On start it also reads the best last known location, stores
 * its coordinates in CommonAppConfig and reverse-geocodes a locality for the current-area
 * shortcut, asking for location permissions when neither is granted.
 */
package com.melrovio.bmt.activity.comm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.SelectAreaARVAdapter;
import com.melrovio.bmt.adapter.rv.SelectAreaCRVAdapter;
import com.melrovio.bmt.adapter.rv.SelectAreaPRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.ProvinceBean;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.JsonUtils;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectAreaActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_curr_area, tv_area, tv_back, tv_submit;
    private RecyclerView rv_p, rv_c, rv_a;

    private SelectAreaPRVAdapter adapter_p;
    private SelectAreaCRVAdapter adapter_c;
    private SelectAreaARVAdapter adapter_a;

    /**
     * Indexes into list_p, list_c and list_a respectively. The city and district indexes only mean
     * something against the lists as last refilled for the chosen province and city.
     */
    private int area_position_p = -1, area_position_c = -1, area_position_a = -1;
    private List<ProvinceBean> list_p;
    private List<ProvinceBean.CityListBean> list_c;
    private List<ProvinceBean.CityListBean.DistrictListBean> list_a;
    /**
     * Holds "p", "c" or "a" for the level now on screen. The tv_back branch of onClick switches on
     * it.
     */
    private String isShow = "p";
    /**
     * Locality from reverse geocoding. It stays null when there is no fix or no address, and the
     * current-area button then returns the default label.
     */
    private String curr_area;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected void main() {
        // Order matters: the location read posts an update to tv_curr_area, so views must be found
        // first, and initListener registers on adapters that initData creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_curr_area = findViewById(R.id.tv_curr_area);
        tv_area = findViewById(R.id.tv_area);
        tv_back = findViewById(R.id.tv_back);
        tv_submit = findViewById(R.id.tv_submit);
        rv_p = findViewById(R.id.rv_p);
        rv_c = findViewById(R.id.rv_c);
        rv_a = findViewById(R.id.rv_a);

        rl_back.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_curr_area.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        // Runs before the lists are built. Geocoder.getFromLocation blocks, so any geocoding
        // delays the rest of setup, while the label itself is set later through handler.
        getLocationLL();

        tv_area.setText("全国");

        list_p = new ArrayList<>();
        list_c = new ArrayList<>();
        list_a = new ArrayList<>();

        JsonUtils json = new JsonUtils();
        // Each ProvinceBean nests its cities under getDistricts(), and each city nests its
        // districts the same way, as the click handlers below rely on.
        String jsonObject = json.getJson(mContext, "area.json");

        list_p.addAll(JSON.parseArray(jsonObject, ProvinceBean.class));

        // The listeners refill list_c and list_a with clear and addAll, keeping these same list
        // objects, then call notifyDataSetChanged.
        adapter_p = new SelectAreaPRVAdapter(mContext, list_p);
        adapter_c = new SelectAreaCRVAdapter(mContext, list_c);
        adapter_a = new SelectAreaARVAdapter(mContext, list_a);

        // Each RecyclerView gets its own manager because a LayoutManager can be attached to only
        // one RecyclerView at a time.
        StaggeredGridLayoutManager manager_1 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_p.setLayoutManager(manager_1);

        StaggeredGridLayoutManager manager_2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_c.setLayoutManager(manager_2);

        StaggeredGridLayoutManager manager_3 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_a.setLayoutManager(manager_3);

        GridItemDecoration decoration_1 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setVerticalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();

        GridItemDecoration decoration_2 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setVerticalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();

        GridItemDecoration decoration_3 = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setVerticalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();

        rv_p.addItemDecoration(decoration_1);
        rv_c.addItemDecoration(decoration_2);
        rv_a.addItemDecoration(decoration_3);

        rv_p.setNestedScrollingEnabled(false);
        rv_c.setNestedScrollingEnabled(false);
        rv_a.setNestedScrollingEnabled(false);

        rv_p.setAdapter(adapter_p);
        rv_c.setAdapter(adapter_c);
        rv_a.setAdapter(adapter_a);

        // Starts at the province level, matching the initial isShow value.
        rv_p.setVisibility(View.VISIBLE);
        rv_c.setVisibility(View.GONE);
        rv_a.setVisibility(View.GONE);
    }

    private void initListener() {
        adapter_p.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The gate comes before any state change, so a rejected tap leaves the positions,
                // lists and visibility untouched.
                if (!Utils.isFastClick()) {
                    return;
                }
                isShow = "c";

                rv_p.setVisibility(View.GONE);
                rv_c.setVisibility(View.VISIBLE);
                rv_a.setVisibility(View.GONE);

                area_position_p = position;
                adapter_p.setItemChecked(area_position_p);
                list_c.clear();
                // Example: tapping the third province sets area_position_p to 2, and list_c
                // becomes that province's cities.
                list_c.addAll(list_p.get(area_position_p).getDistricts());
                adapter_c.setItemChecked(area_position_c);
                adapter_c.notifyDataSetChanged();
                tv_area.setText(list_p.get(area_position_p).getName());
            }
        });

        // Reads area_position_p from the province tap, since only that tap (or backing out of
        // districts) makes this grid visible.
        adapter_c.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                isShow = "a";

                rv_p.setVisibility(View.GONE);
                rv_c.setVisibility(View.GONE);
                rv_a.setVisibility(View.VISIBLE);

                area_position_c = position;
                adapter_c.setItemChecked(area_position_c);
                list_a.clear();
                // Example: province 2 and city 0 load
                // list_p.get(2).getDistricts().get(0).getDistricts() into list_a.
                list_a.addAll(list_p.get(area_position_p).getDistricts().get(area_position_c).getDistricts());
                adapter_a.setItemChecked(area_position_a);
                adapter_a.notifyDataSetChanged();
                tv_area.setText(list_p.get(area_position_p).getName() + " " + list_c.get(area_position_c).getName());
            }
        });

        // Districts are the last level, so isShow stays "a" and no list is refilled; only the
        // checked item and the label change.
        adapter_a.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }

                rv_p.setVisibility(View.GONE);
                rv_c.setVisibility(View.GONE);
                rv_a.setVisibility(View.VISIBLE);

                area_position_a = position;
                adapter_a.setItemChecked(area_position_a);
                adapter_a.notifyDataSetChanged();
                // The label joins the three chosen names with single spaces.
                tv_area.setText(list_p.get(area_position_p).getName() + " " + list_c.get(area_position_c).getName() + " " + list_a.get(area_position_a).getName());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_back:
                // At "p" it clears the province choice and restores the default label. At "c" it
                // returns to provinces and drops the city index. At "a" it returns to cities and
                // drops the district index.
                switch (isShow) {
                    case "p":
                        tv_area.setText("全国");
                        // With the province index at -1, submit returns only the default label.
                        area_position_p = -1;
                        adapter_p.setItemChecked(area_position_p);
                        break;
                    case "c":
                        isShow = "p";
                        rv_p.setVisibility(View.VISIBLE);
                        rv_c.setVisibility(View.GONE);
                        rv_a.setVisibility(View.GONE);

                        area_position_c = -1;
                        tv_area.setText(list_p.get(area_position_p).getName());
                        break;
                    case "a":
                        isShow = "c";

                        rv_p.setVisibility(View.GONE);
                        rv_c.setVisibility(View.VISIBLE);
                        rv_a.setVisibility(View.GONE);

                        area_position_a = -1;
                        tv_area.setText(list_p.get(area_position_p).getName() + " " + list_c.get(area_position_c).getName());
                        break;
                }
                break;

            case R.id.tv_curr_area:
                // Returns the geocoded locality alone with no adcodes, or the default label when
                // geocoding gave nothing.
                String areaName = "全国";
                if (!TextUtils.isEmpty(curr_area)) areaName = curr_area;

                Intent intent_curr_area = new Intent();
                intent_curr_area.putExtra("area", areaName);
                setResult(RESULT_OK, intent_curr_area);
                finish();
                break;

            case R.id.tv_submit:
                // The name comes from the deepest level chosen, because each later check
                // overwrites it.
                String areaId = "全国";
                if (area_position_p > -1) areaId = list_p.get(area_position_p).getName();
                if (area_position_c > -1) areaId = list_c.get(area_position_c).getName();
                if (area_position_a > -1) areaId = list_a.get(area_position_a).getName();

                Intent intent = new Intent();
                // The adcodes of every chosen level are then appended from top to bottom. Example:
                // with a province and a city chosen and no district, the result is
                // "CityName,provinceAdcode,cityAdcode".
                if (area_position_p > -1) areaId = areaId + "," + list_p.get(area_position_p).getAdcode();
                if (area_position_c > -1) areaId = areaId + "," + list_c.get(area_position_c).getAdcode();
                if (area_position_a > -1) areaId = areaId + "," + list_a.get(area_position_a).getAdcode();
                intent.putExtra("area", areaId);
                // Uses the same "area" key as the current-area branch, so the caller always reads
                // one string, but only this branch adds adcodes.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @SuppressLint("MissingPermission")
    private void getLocationLL() {
        // Collects the location permissions not yet granted.
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        List<String> mListPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                mListPermissions.add(permission);
            }
        }

        // Location is read with either fine or coarse permission granted. Below Android M
        // both are granted at install time.
        if (mListPermissions.size() < 2) {
            LocationManager mLocationManager = (LocationManager) getApplicationContext().
                    getSystemService(Context.LOCATION_SERVICE);
            // Passing true returns only enabled providers.
            List<String> providers = mLocationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = mLocationManager.getLastKnownLocation(provider);
                // Only cached fixes are considered. No fresh location update is requested, so a
                // provider with no cached fix is skipped.
                if (l == null) continue;
                // getAccuracy is a radius in meters, so smaller is better. Example: fixes of 30 m
                // and 12 m keep the 12 m one.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    // keep the most accurate last known location across all providers
                    bestLocation = l;
                }
            }
            // With no cached fix, both coordinates are stored as empty strings and curr_area stays
            // unset.
            if (bestLocation == null) {
                CommonAppConfig.getInstance().setLongitude("");
                CommonAppConfig.getInstance().setLatitude("");
            } else {
                CommonAppConfig.getInstance().setLongitude(String.valueOf(bestLocation.getLongitude()));
                CommonAppConfig.getInstance().setLatitude(String.valueOf(bestLocation.getLatitude()));

                // Null when the geocoder throws. With maxResults 1, the list holds at most one
                // address.
                List<Address> list = getAddress(bestLocation);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        LogUtil.e(i + "----" + String.valueOf(list.get(i)));
                        curr_area = list.get(0).getLocality();
                        // Posts to handler with no delay, so tv_curr_area is set on a later pass
                        // of the main looper, after setup has returned.
                        handler.sendEmptyMessageDelayed(100, 0);
                    }
                }
            }
        } else {
            CommonAppConfig.getInstance().setLongitude("");
            CommonAppConfig.getInstance().setLatitude("");
            // Both permissions are missing here. The coordinates are cleared, and request code 101
            // is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, mListPermissions.toArray(new String[mListPermissions.size()]), 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-running getLocationLL rebuilds the missing list, so with either permission now
        // granted it takes the read branch.
        if (requestCode == 101) {
            // Any granted location permission retries the read.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getLocationLL();
            } else {
                // Neither permission was granted, so no location is read and the current-area
                // button keeps returning the default label.
                Toast.makeText(this, "未同意获取定位权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null for a null location or when the geocoder throws, for example an IOException
     * when the service is unavailable. It may also return an empty list when nothing matches.
     */
    private List<Address> getAddress(Location location) {
        List<Address> result = null;
        if (location != null) {
            try {
                Geocoder gc = new Geocoder(mContext, Locale.getDefault());
                result = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Created during field initialisation on the activity's thread, so it uses the main looper. It
     * ignores msg.what and copies curr_area into tv_curr_area. Returning false lets
     * Handler.handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.e("----" + curr_area);
            tv_curr_area.setText(curr_area);
            return false;
        }
    });
}
