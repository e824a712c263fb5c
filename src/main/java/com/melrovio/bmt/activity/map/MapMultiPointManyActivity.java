/*
 * Shows merchants as three icon layers on an AMap, with a search result list below the map. Every
 * load goes through getMapAllPoint. It posts the location, search text and selected category, and
 * on success, if no newer request has started, replaces list and calls setMapAllPoint to rebuild
 * the overlays and refresh the adapter. list is shared state: each overlay item stores its index
 * in list as customerId, so a map tap and a list tap resolve to the same MapMultiPointBean.
 * Tapping a point hides the list and fills the details panel, and back restores the list before it
 * finishes the screen.
 */
package com.melrovio.bmt.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.company.CompanyDetailsActivity;
import com.melrovio.bmt.activity.mine.MineDetailsActivity;
import com.melrovio.bmt.adapter.rv.MapMultiPointRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MapMultiPointBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高德地图加载大批量点
 */

public class MapMultiPointManyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;//返回
    private EditText et_search;//搜索输入框
    private ImageView iv_delete,iv_agent, iv_company, iv_mine;//删除、经销商标记切换、运输点标记切换、煤矿标记切换
    private AMap aMap;//高德地图
    private RecyclerView rv;//底部搜索结果列表
    private MapMultiPointRVAdapter adapter;
    /**
     * Rows of the latest accepted response, shared by the adapter and the overlays. The overlay
     * items carry positions in this list, so it is only replaced together with a rebuild of the
     * overlays.
     */
    private List<MapMultiPointBean> list;
    /**
     * One icon and one option set per category, built once in initData and reused for every
     * overlay rebuild.
     */
    private BitmapDescriptor bitmapDescriptor_agent,bitmapDescriptor_company,bitmapDescriptor_mine;
    private MultiPointOverlayOptions overlayOptions_agent,overlayOptions_company,overlayOptions_mine;
    /**
     * Replaced on each rebuild, after aMap.clear() has removed the previous overlays.
     */
    private MultiPointOverlay multiPointOverlay_agent,multiPointOverlay_company,multiPointOverlay_mine;
    /**
     * Per-category point buffers, cleared and refilled from list on each rebuild.
     */
    private List<MultiPointItem> list_point_agent,list_point_company,list_point_mine;
    /**
     * Category filter sent as merchantCategoryId. It starts as "0" and becomes "1", "2" or "3"
     * when the matching icon is tapped, and no path sets it back to "0".
     */
    private String type="0";

    public LinearLayout ll_details,ll_nav;//点击某个点后的弹出的层-导航、详情
    public TextView tv_shorter_name, tv_details_name,tv_distance;//点击某个点后的弹出的层-简写名称、详细地址、距离

    /**
     * Bean behind the last tapped map point. It stays null until a point is tapped, so the panel's
     * nav and details clicks do nothing before then.
     */
    private MapMultiPointBean mapMultiPointBean;

    /**
     * Incremented for each request. A response is applied only if its captured number still equals
     * this, so older responses that arrive late are dropped.
     */
    private int requestSeq;

    /**
     * Device coordinates as strings from CommonAppConfig, read once in initData and used both as
     * request parameters and as the route start.
     */
    private String latitude, longitude;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_multi_point_many;
    }

    @Override
    protected void main() {
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        mapView = findViewById(R.id.map);
        rv = findViewById(R.id.rv);
        ll_details = findViewById(R.id.ll_details);
        ll_nav = findViewById(R.id.ll_nav);
        tv_shorter_name = findViewById(R.id.tv_shorter_name);
        tv_details_name = findViewById(R.id.tv_details_name);
        tv_distance = findViewById(R.id.tv_distance);
        iv_agent = findViewById(R.id.iv_agent);
        iv_company = findViewById(R.id.iv_company);
        iv_mine = findViewById(R.id.iv_mine);

        // Fixes the result list to full screen width and 40% of screen height; a 2000 px tall
        // screen gives 2000*40/100 = 800 px, with the multiply done before the integer divide.
        int width = ScreenUtils.getScreenWidth(mContext);
        int height = ScreenUtils.getScreenHeight(mContext);
        ViewGroup.LayoutParams params = rv.getLayoutParams();
        params.width = width;
        params.height = height*40/100;
        rv.setLayoutParams(params);


        // All these views share onClick, which switches on the view id.
        rl_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_details.setOnClickListener(this);
        ll_nav.setOnClickListener(this);
        iv_agent.setOnClickListener(this);
        iv_company.setOnClickListener(this);
        iv_mine.setOnClickListener(this);


    }

    @Override
    protected void mapViewCreate(Bundle savedInstanceState) {
        super.mapViewCreate(savedInstanceState);
        initData();
        initListener();
    }

    private void initData() {
        list_point_agent=new ArrayList<>();
        list_point_company=new ArrayList<>();
        list_point_mine=new ArrayList<>();
        list = new ArrayList<>();

        // getMap is called only while aMap is still null, so later calls keep the same AMap.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        longitude = CommonAppConfig.getInstance().getLongitude();
        latitude = CommonAppConfig.getInstance().getLatitude();

        // The adapter wraps this same list instance, so refilling list and calling
        // notifyDataSetChanged is enough to refresh it.
        adapter = new MapMultiPointRVAdapter(mContext, list);

        bitmapDescriptor_agent = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_distributor);
        overlayOptions_agent = new MultiPointOverlayOptions();
        overlayOptions_agent.icon(bitmapDescriptor_agent);
        // An anchor of 0.5, 0.5 centres each icon on its coordinate.
        overlayOptions_agent.anchor(0.5f, 0.5f);

        bitmapDescriptor_company = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_transportation);
        overlayOptions_company = new MultiPointOverlayOptions();
        overlayOptions_company.icon(bitmapDescriptor_company);
        overlayOptions_company.anchor(0.5f, 0.5f);

        bitmapDescriptor_mine = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_coalmine);
        overlayOptions_mine = new MultiPointOverlayOptions();
        overlayOptions_mine.icon(bitmapDescriptor_mine);
        overlayOptions_mine.anchor(0.5f, 0.5f);

        //设置为Grid
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);

        //设置分割线
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder(mContext).
                setHorizontalSpan(R.dimen.dp1).
                setColorResource(R.color.gray7).
                setShowLastLine(false).
                build();
        rv.addItemDecoration(itemDecoration);
        rv.setNestedScrollingEnabled(false);

        rv.setAdapter(adapter);

        // The first load runs with an empty search and type "0".
        getMapAllPoint();

    }



    private void initListener() {
        AMap.OnMultiPointClickListener multiPointClickListener=new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                // A new marker is added on each tap, and earlier ones stay until the next
                // setMapAllPoint calls aMap.clear().
                Marker marker = aMap.addMarker(new MarkerOptions().
                        position(multiPointItem.getLatLng()).
                        title(multiPointItem.getTitle()));
                marker.setVisible(true);
                marker.showInfoWindow();
                marker.setAlpha(0f);//消除marker背景，只保留文字
                // Anchor x 0.5, y 0 places the invisible marker's top centre on the point.
                marker.setAnchor(0.5f,0);
                rv.setVisibility(View.GONE);

                // customerId holds the item's index in list, set in setMapAllPoint, so "7" maps to
                // list.get(7). This holds because list and the overlays are always updated
                // together in onSuccess.
                int position=Integer.parseInt(multiPointItem.getCustomerId());
                mapMultiPointBean = list.get(position);
                tv_shorter_name.setText(mapMultiPointBean.getName());
                tv_details_name.setText(mapMultiPointBean.getDetailAddress());
                tv_distance.setText(mapMultiPointBean.getDistance() + "km");

                // Returning true marks the tap as handled.
                return true;
            }
        };
        aMap.setOnMultiPointClickListener(multiPointClickListener);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change sends a new request, and only the latest request's response
                // is applied.
                getMapAllPoint();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When Utils.isFastClick() returns false, the tap is ignored.
                if (!Utils.isFastClick()) {
                    return;
                }
                MapMultiPointBean bean = list.get(position);
                switch (view.getId()) {
                    // The nav child of a row opens the route screen from the device location to
                    // that row's point, with the coordinates turned into strings by concatenating
                    // them with "".
                    case R.id.ll_nav:
                        String end_lat = "" + bean.getLatY();
                        String end_lng = "" + bean.getLngX();
                        String end_name = bean.getName();

                        Intent intentNav = new Intent(mContext, MapRouteActivity.class);
                        intentNav.putExtra("lat_start", latitude);
                        intentNav.putExtra("lat_end", end_lat);
                        intentNav.putExtra("lon_start", longitude);
                        intentNav.putExtra("lon_end", end_lng);
                        intentNav.putExtra("name_start", "我的位置");
                        intentNav.putExtra("name_end", end_name);
                        startActivity(intentNav);
                        break;

                    // Any other click on the row opens the detail screen for the row's category,
                    // and a category other than "1", "2" or "3" does nothing.
                    default:
                        //(1-经销商 2-运输点 3-煤矿)
                        switch (bean.getMerchantCategoryId()) {
                            case "1":
                                Intent intentAgent = new Intent(mContext, AgentDetailsActivity.class);
                                intentAgent.putExtra("agent_id", bean.getId());
                                startActivity(intentAgent);
                                break;
                            case "2":
                                Intent intentCompany = new Intent(mContext, CompanyDetailsActivity.class);
                                intentCompany.putExtra("company_id", bean.getId());
                                startActivity(intentCompany);
                                break;
                            case "3":
                                Intent intentMine = new Intent(mContext, MineDetailsActivity.class);
                                intentMine.putExtra("mine_id", bean.getId());
                                startActivity(intentMine);
                                break;
                        }
                        break;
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
            case R.id.rl_back:
                // Back first restores the list if a point tap hid it, and only a second back
                // finishes the activity.
                if (rv.getVisibility()==View.GONE){
                    rv.setVisibility(View.VISIBLE);
                }else{
                    finish();
                }
                break;
            case R.id.iv_delete:
                // Clearing the text fires afterTextChanged, which reloads with an empty search.
                et_search.setText("");
                break;
            case R.id.iv_agent:
                // Each category icon sets the filter and reloads, and the current search text is
                // sent along with it.
                type="1";
                getMapAllPoint();
                break;
            case R.id.iv_company:
                type="2";
                getMapAllPoint();
                break;
            case R.id.iv_mine:
                type="3";
                getMapAllPoint();
                break;
            case R.id.ll_nav:
                // Without a tapped point there is nothing to route to or show.
                if (mapMultiPointBean == null) {
                    break;
                }
                Intent intentNav = new Intent(mContext, MapRouteActivity.class);
                intentNav.putExtra("lat_start", latitude);
                intentNav.putExtra("lat_end", "" + mapMultiPointBean.getLatY());
                intentNav.putExtra("lon_start", longitude);
                intentNav.putExtra("lon_end", "" + mapMultiPointBean.getLngX());
                intentNav.putExtra("name_start", "我的位置");
                intentNav.putExtra("name_end", mapMultiPointBean.getName());
                startActivity(intentNav);
                break;
            case R.id.ll_details:
                if (mapMultiPointBean == null) {
                    break;
                }
                //(1-经销商 2-运输点 3-煤矿)
                switch (mapMultiPointBean.getMerchantCategoryId()) {
                    case "1":
                        Intent intentAgent = new Intent(mContext, AgentDetailsActivity.class);
                        intentAgent.putExtra("agent_id", mapMultiPointBean.getId());
                        startActivity(intentAgent);
                        break;
                    case "2":
                        Intent intentCompany = new Intent(mContext, CompanyDetailsActivity.class);
                        intentCompany.putExtra("company_id", mapMultiPointBean.getId());
                        startActivity(intentCompany);
                        break;
                    case "3":
                        Intent intentMine = new Intent(mContext, MineDetailsActivity.class);
                        intentMine.putExtra("mine_id", mapMultiPointBean.getId());
                        startActivity(intentMine);
                        break;
                }
                break;
        }
    }

    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(true);//缩放按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//定位按钮
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }


    /**
     * 获取地图全部点
     */
    private void getMapAllPoint() {
        // The request is built from the current search text, location and category. seq is
        // captured before sending so the callback can tell whether a newer request has started in
        // the meantime.
        String search = et_search.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("name", search);
        map.put("merchantCategoryId", type);
        final int seq = ++requestSeq;

        SystemSubscribe.getMapAllPoint(map, new OnSub(new OnCallBack() {
            // On failure nothing changes, and list and map keep the last accepted data.
            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if (seq != requestSeq) {
                    return;
                }
                // Only code "0" is treated as success, and any other code leaves the current data
                // in place.
                if ("0".equals(code)) {
                    list.clear();
                    // Arrays.toString joins the strings as "[a, b]", so when each element is one
                    // JSON object the result parses as a JSON array; two objects give a list of
                    // two beans.
                    List<MapMultiPointBean> bean = JSON.parseArray(Arrays.toString(info), MapMultiPointBean.class);
                    list.addAll(bean);

                    setMapAllPoint();
                }
            }
        }));
    }

    /**
     * 设置地图全部点
     */
    private void setMapAllPoint() {
        // Rebuilds the three point buffers from list, and each item's customerId is its index i,
        // which onPointClick parses back. Rows whose category is not "1", "2" or "3" stay in the
        // list but get no map point.
        list_point_mine.clear();
        list_point_agent.clear();
        list_point_company.clear();
        for (int i = 0; i < list.size(); i++) {
            MapMultiPointBean bean = list.get(i);
            double lat = bean.getLatY();
            double lng = bean.getLngX();
            LatLng latLng = new LatLng(lat, lng);
            MultiPointItem item = new MultiPointItem(latLng);
            item.setTitle(bean.getName());
            item.setCustomerId(""+i);

            //(1-经销商 2-运输点 3-煤矿)
            switch (bean.getMerchantCategoryId()) {
                case "1":
                    list_point_agent.add(item);
                    break;
                case "2":
                    list_point_company.add(item);
                    break;
                case "3":
                    list_point_mine.add(item);
                    break;
            }
        }

        // Clearing the map removes the old overlays and any tap markers before the new overlays
        // are added.
        aMap.clear();
        //煤矿
        multiPointOverlay_mine = aMap.addMultiPointOverlay(overlayOptions_mine);
        multiPointOverlay_mine.setItems(list_point_mine);
        //经销商
        multiPointOverlay_agent = aMap.addMultiPointOverlay(overlayOptions_agent);
        multiPointOverlay_agent.setItems(list_point_agent);
        //物流
        multiPointOverlay_company = aMap.addMultiPointOverlay(overlayOptions_company);
        multiPointOverlay_company.setItems(list_point_company);

        // The list is shown again after every reload, even if a point tap had hidden it.
        rv.setVisibility(View.VISIBLE);
        // The adapter refreshes here because list was already replaced in onSuccess before this
        // rebuild.
        adapter.notifyDataSetChanged();

        //显示经销商标记时，移到第一个
        if(list_point_agent.size()>0){
            // The three camera moves run in order, so the last non-empty category wins. With 5
            // agents, no transport points and 2 mines, the camera ends on the first mine at zoom
            // 10.
            LatLng latLng = list_point_agent.get(0).getLatLng();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        }

        //显示物流标记时，移到第一个
        if(list_point_company.size()>0){
            LatLng latLng = list_point_company.get(0).getLatLng();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        }

        //显示矿点标记时，移到第一个
        if(list_point_mine.size()>0){
            LatLng latLng = list_point_mine.get(0).getLatLng();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        }


    }


    /**
     * The MapView gets the activity's lifecycle calls forwarded, as the AMap SDK requires, so it
     * can resume, pause, save its state and release the map.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
