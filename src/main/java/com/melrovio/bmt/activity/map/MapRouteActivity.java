/*
 * Shows driving routes between two points on an AMap map, using the coordinates and names passed
 * in as Intent string extras. initView binds the views and click handlers. mapViewCreate then runs
 * initData, which parses the points, adds start and end markers and starts an asynchronous drive
 * search. onDriveRouteSearched stores the returned paths in drivePathList, fills up to three route
 * cards and draws path 0. A card click restyles the cards and calls setDrivePath to redraw the map
 * with that path selected. The navigation button hands the same coordinates to a bottom dialog,
 * and lifecycle calls are forwarded to mapView.
 */
package com.melrovio.bmt.activity.map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.dialog.DialogBottomMapOther;
import com.melrovio.bmt.map.AMapUtil;
import com.melrovio.bmt.map.DrivingRouteOverlay;
import com.melrovio.bmt.utils.DateUtils;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: MapRouteActivity
* @Description: 地图 - 地图导航
*/
public class MapRouteActivity extends BaseActivity implements View.OnClickListener ,AMap.OnMapClickListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {

    private RelativeLayout rl_back;
    /**
     * The ll_route_1..3 fields are the clickable outer cards, and ll_route_11..33 are the lower
     * panels inside each card. A card and its panel are restyled together whenever a route is
     * chosen.
     */
    private LinearLayout ll_route_1, ll_route_2, ll_route_3;
    private LinearLayout ll_route_11, ll_route_22, ll_route_33;
    private TextView tv_address_s, tv_address_e;
    private TextView tv_name_1, tv_time_1, tv_distance_1;
    private TextView tv_name_2, tv_time_2, tv_distance_2;
    private TextView tv_name_3, tv_time_3, tv_distance_3;
    private TextView tv_money, tv_light, tv_nav;

    private AMap aMap;

    /**
     * These are copied from the Intent extras in initData and passed on unchanged, as strings, to
     * the navigation dialog.
     */
    private String name_start, name_end;//命名
    private double lat_start, lat_end;//起终点
    private double lon_start, lon_end;//起终点
    private LatLonPoint mStartPoint;//起点
    private LatLonPoint mEndPoint;//终点
    private RouteSearch mRouteSearch;
    /**
     * Holds the paths from the drive search in the order they were returned. Index 0, 1 and 2 feed
     * cards 1, 2 and 3, and setDrivePath draws every entry.
     */
    private List<DrivePath> drivePathList;
    /**
     * Kept so that setDrivePath can give each overlay the start and target positions that the
     * search resolved.
     */
    private DriveRouteResult mDriveRouteResult;

    /**
     * Of these constants, searchRouteResult acts only on ROUTE_TYPE_DRIVE.
     */
    private final int ROUTE_TYPE_BUS = 1;  //公交
    private final int ROUTE_TYPE_DRIVE = 2;  //驾车
    private final int ROUTE_TYPE_WALK = 3;  //步行
    private final int ROUTE_TYPE_CROSSTOWN = 4;  //骑行

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_route;
    }

    @Override
    protected void main() {
        //初始化控件
        initView();
    }

    private void initView() {

        rl_back = findViewById(R.id.rl_back);
        // initData later calls mapView.getMap(), so mapView must be assigned here before
        // mapViewCreate runs initData.
        mapView = findViewById(R.id.map);
        ll_route_1 = findViewById(R.id.ll_route_1);
        ll_route_2 = findViewById(R.id.ll_route_2);
        ll_route_3 = findViewById(R.id.ll_route_3);
        ll_route_11 = findViewById(R.id.ll_route_11);
        ll_route_22 = findViewById(R.id.ll_route_22);
        ll_route_33 = findViewById(R.id.ll_route_33);
        tv_address_s = findViewById(R.id.tv_address_s);
        tv_address_e = findViewById(R.id.tv_address_e);
        tv_name_1 = findViewById(R.id.tv_name_1);
        tv_time_1 = findViewById(R.id.tv_time_1);
        tv_distance_1 = findViewById(R.id.tv_distance_1);
        tv_name_2 = findViewById(R.id.tv_name_2);
        tv_time_2 = findViewById(R.id.tv_time_2);
        tv_distance_2 = findViewById(R.id.tv_distance_2);
        tv_name_3 = findViewById(R.id.tv_name_3);
        tv_time_3 = findViewById(R.id.tv_time_3);
        tv_distance_3 = findViewById(R.id.tv_distance_3);
        tv_money = findViewById(R.id.tv_money);
        tv_light = findViewById(R.id.tv_light);
        tv_nav = findViewById(R.id.tv_nav);

        rl_back.setOnClickListener(this);
        ll_route_1.setOnClickListener(this);
        ll_route_2.setOnClickListener(this);
        ll_route_3.setOnClickListener(this);
        tv_nav.setOnClickListener(this);
    }

    @Override
    protected void mapViewCreate(Bundle savedInstanceState) {
        super.mapViewCreate(savedInstanceState);
        //初始化数据
        initData();
        //初始化监听器
        initListener();
    }

    /**
     * Parses the Intent extras, prepares the map and search objects, and starts the first search.
     */
    private void initData() {
        Intent intent = getIntent();
        String lat_s = intent.getStringExtra("lat_start");
        String lat_e = intent.getStringExtra("lat_end");
        String lon_s = intent.getStringExtra("lon_start");
        String lon_e = intent.getStringExtra("lon_end");
        // If any of the four coordinate extras is missing or empty, the method returns here. No
        // markers are added, no search runs, and drivePathList stays null, so clickRoute1 returns
        // at its first check.
        if (TextUtils.isEmpty(lat_s) || TextUtils.isEmpty(lat_e) ||
                TextUtils.isEmpty(lon_s) || TextUtils.isEmpty(lon_e)) {
            return;
        }
        // Double.parseDouble throws NumberFormatException for text that is present but not
        // numeric.
        lat_start = Double.parseDouble(lat_s);
        lat_end = Double.parseDouble(lat_e);
        lon_start = Double.parseDouble(lon_s);
        lon_end = Double.parseDouble(lon_e);
        name_start = intent.getStringExtra("name_start");
        name_end = intent.getStringExtra("name_end");
        mStartPoint = new LatLonPoint(lat_start,lon_start);//起点
        mEndPoint = new LatLonPoint(lat_end,lon_end);//终点

        tv_address_s.setText(name_start);
        tv_address_e.setText(name_end);

        // The list is created before the search starts, so that onDriveRouteSearched has a list to
        // append to.
        drivePathList = new ArrayList<>();
        // The map is fetched once, and registerListener and setfromandtoMarker both depend on it.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        registerListener();

        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        //添加起点 终点
        setfromandtoMarker();
        // The first argument 2 equals ROUTE_TYPE_DRIVE. The second argument is passed on as the
        // drive mode of DriveRouteQuery.
        searchRouteResult(2, 11);
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when Utils.isFastClick returns true. Otherwise it is dropped.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_route_1://1
                clickRoute1();
                break;
            case R.id.ll_route_2://2
                clickRoute2();
                break;
            case R.id.ll_route_3://3
                clickRoute3();
                break;
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_nav://导航
                //底部弹窗
                DialogBottomMapOther dialogBottomMapOther = new DialogBottomMapOther();
                Bundle bundle = new Bundle();
                bundle.putString("lat_start", "" + lat_start);
                bundle.putString("lat_end", "" + lat_end);
                bundle.putString("lon_start", "" + lon_start);
                bundle.putString("lon_end", "" + lon_end);
                bundle.putString("name_start", name_start);
                bundle.putString("name_end", name_end);
                dialogBottomMapOther.setArguments(bundle);
                dialogBottomMapOther.show(getSupportFragmentManager(), "DialogBottomMapOther");
                break;
        }
    }


    /**
     * Highlights card 1, greys out cards 2 and 3, redraws the map with path 0 selected, and shows
     * that path's tolls and traffic-light count below the cards.
     */
    private void clickRoute1() {
        if (drivePathList == null || drivePathList.isEmpty()) {
            return;
        }
        //起点终点
        ll_route_1.setBackgroundResource(R.drawable.shape_route_stroke);
        ll_route_2.setBackgroundResource(R.drawable.shape_tran);
        ll_route_3.setBackgroundResource(R.drawable.shape_tran);
        //字体颜色
        tv_name_1.setBackgroundResource(R.drawable.shape_route_top_theme);
        tv_name_2.setBackgroundResource(R.drawable.shape_route_top_gray);
        tv_name_3.setBackgroundResource(R.drawable.shape_route_top_gray);
        //背景颜色
        ll_route_11.setBackgroundResource(R.drawable.shape_white);
        ll_route_22.setBackgroundResource(R.drawable.shape_route_bot_gray);
        ll_route_33.setBackgroundResource(R.drawable.shape_route_bot_gray);

        tv_name_1.setTextColor(getResources().getColor(R.color.white));
        tv_time_1.setTextColor(getResources().getColor(R.color.theme));
        tv_distance_1.setTextColor(getResources().getColor(R.color.theme));

        tv_name_2.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_time_2.setTextColor(getResources().getColor(R.color.theme_black));
        tv_distance_2.setTextColor(getResources().getColor(R.color.theme_gray));

        tv_name_3.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_time_3.setTextColor(getResources().getColor(R.color.theme_black));
        tv_distance_3.setTextColor(getResources().getColor(R.color.theme_gray));

        // drivePathList holds a path at this index here, as checked at the start; cards 2 and 3
        // become visible only after a successful drive search has filled it.
        setDrivePath(0);
        tv_money.setText("过路费"+drivePathList.get(0).getTolls()+"元");
        tv_light.setText("红绿灯"+drivePathList.get(0).getTotalTrafficlights()+"个");
    }

    /**
     * Follows the same pattern as clickRoute1 but for the second card and path index 1. The card
     * can only be clicked once onDriveRouteSearched has made it visible, which needs at least two
     * paths.
     */
    private void clickRoute2() {
        //起点终点
        ll_route_1.setBackgroundResource(R.drawable.shape_tran);
        ll_route_2.setBackgroundResource(R.drawable.shape_route_stroke);
        ll_route_3.setBackgroundResource(R.drawable.shape_tran);
        //字体颜色
        tv_name_1.setBackgroundResource(R.drawable.shape_route_top_gray);
        tv_name_2.setBackgroundResource(R.drawable.shape_route_top_theme);
        tv_name_3.setBackgroundResource(R.drawable.shape_route_top_gray);
        //背景颜色
        ll_route_11.setBackgroundResource(R.drawable.shape_route_bot_gray);
        ll_route_22.setBackgroundResource(R.drawable.shape_white);
        ll_route_33.setBackgroundResource(R.drawable.shape_route_bot_gray);

        tv_name_1.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_time_1.setTextColor(getResources().getColor(R.color.theme_black));
        tv_distance_1.setTextColor(getResources().getColor(R.color.theme_gray));

        tv_name_2.setTextColor(getResources().getColor(R.color.white));
        tv_time_2.setTextColor(getResources().getColor(R.color.theme));
        tv_distance_2.setTextColor(getResources().getColor(R.color.theme));

        tv_name_3.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_time_3.setTextColor(getResources().getColor(R.color.theme_black));
        tv_distance_3.setTextColor(getResources().getColor(R.color.theme_gray));

        setDrivePath(1);
        tv_money.setText("过路费"+drivePathList.get(1).getTolls()+"元");
        tv_light.setText("红绿灯"+drivePathList.get(1).getTotalTrafficlights()+"个");
    }

    /**
     * Follows the same pattern for the third card and path index 2. The card is shown only when
     * the search returned at least three paths.
     */
    private void clickRoute3() {
        //起点终点
        ll_route_1.setBackgroundResource(R.drawable.shape_tran);
        ll_route_2.setBackgroundResource(R.drawable.shape_tran);
        ll_route_3.setBackgroundResource(R.drawable.shape_route_stroke);
        //字体颜色
        tv_name_1.setBackgroundResource(R.drawable.shape_route_top_gray);
        tv_name_2.setBackgroundResource(R.drawable.shape_route_top_gray);
        tv_name_3.setBackgroundResource(R.drawable.shape_route_top_theme);
        //背景颜色
        ll_route_11.setBackgroundResource(R.drawable.shape_route_bot_gray);
        ll_route_22.setBackgroundResource(R.drawable.shape_route_bot_gray);
        ll_route_33.setBackgroundResource(R.drawable.shape_white);

        tv_name_1.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_time_1.setTextColor(getResources().getColor(R.color.theme_black));
        tv_distance_1.setTextColor(getResources().getColor(R.color.theme_gray));

        tv_name_2.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_time_2.setTextColor(getResources().getColor(R.color.theme_black));
        tv_distance_2.setTextColor(getResources().getColor(R.color.theme_gray));

        tv_name_3.setTextColor(getResources().getColor(R.color.white));
        tv_time_3.setTextColor(getResources().getColor(R.color.theme));
        tv_distance_3.setTextColor(getResources().getColor(R.color.theme));

        setDrivePath(2);
        tv_money.setText("过路费"+drivePathList.get(2).getTolls()+"元");
        tv_light.setText("红绿灯"+drivePathList.get(2).getTotalTrafficlights()+"个");
    }


    /**
     * Index of the path currently drawn as selected. It starts at -1 so that the first
     * setDrivePath(0) always draws.
     */
    private int curr_p = -1;
    private void setDrivePath(int index) {
        // Clicking the card that is already selected skips the redraw, although the caller still
        // resets the toll and light texts.
        if (index == curr_p){
            return;
        }
        curr_p = index;

        // aMap.clear also removes the start and end markers from setfromandtoMarker, so after the
        // first draw the overlays alone show the route.
        aMap.clear();// 清理地图上的所有覆盖物
        for(int i=0;i<drivePathList.size();i++ ){
            if (index != i){
                final DrivePath drivePath = drivePathList.get(i);
                // Unselected paths are built with the final constructor flag false, while the
                // selected path below uses true.
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mContext, aMap,
                        drivePath, mDriveRouteResult.getStartPos(),
                        mDriveRouteResult.getTargetPos(), null,false);
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                // Each overlay is new, so removeFromMap runs before addToMap on an overlay that
                // has not yet drawn anything.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                // Each overlay calls zoomToSpan. The selected path's call comes last, so the final
                // camera fits that path.
                drivingRouteOverlay.zoomToSpan();
            }
        }

        // 选中的路线最后绘制
        final DrivePath drivePath = drivePathList.get(index);
        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mContext, aMap,
                drivePath, mDriveRouteResult.getStartPos(),
                mDriveRouteResult.getTargetPos(), null,true);
        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
        drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
        drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 设置地图放大级别
        aMap.getUiSettings().setZoomControlsEnabled(true);
        //设置显示当前位置
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
        aMap.setMyLocationType(1);//定位蓝点类型
    }


    /**
     * 在地图上添加marker
     */
    private void setfromandtoMarker() {
        // These markers show the two endpoints while the search is still running, until
        // setDrivePath clears the map.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)));
    }


    /**
     * 注册监听
     */
    private void registerListener() {
        // Both handlers below are empty, and onMarkerClick returns false, so marker taps keep the
        // map's default handling.
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
    }


    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // Without a start point the search is abandoned before the progress dialog appears.
        if (mStartPoint == null) {
            ToastUtil.show("起点未设置");
            return;
        }
        if (mEndPoint == null) {
            ToastUtil.show("终点未设置");
        }
        // The spinner stays up until onDriveRouteSearched dismisses it, or until the user cancels
        // it, since it is cancelable.
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // The result is delivered to onDriveRouteSearched through the listener that initData
            // registered.
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // The dialog is dismissed before the result is checked, so the spinner goes away on
        // success, on an empty result and on an error code.
        dissmissProgressDialog();
        // 1000 is the AMap search success code. Any other code falls through to the log at the
        // end.
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    mDriveRouteResult = driveRouteResult;

                    // The paths are appended to the list created in initData, and the card indexes
                    // below read from it.
                    drivePathList.addAll(driveRouteResult.getPaths());

                    // Cards 2 and 3 are hidden first and then shown only if enough paths exist.
                    // Card 1 keeps whatever visibility the layout gives it.
                    ll_route_2.setVisibility(View.GONE);
                    ll_route_3.setVisibility(View.GONE);

                    DrivePath drivePath1 = drivePathList.get(0);
                    // The duration is cast to int before it is handed to DateUtils.getHmsDesc for
                    // the time label.
                    tv_time_1.setText(DateUtils.getHmsDesc((int)drivePath1.getDuration()));
                    // Dividing the distance in meters by 1000.0F gives kilometres as a float. For
                    // example, 12345 becomes "12.345公里".
                    tv_distance_1.setText(drivePath1.getDistance()/1000.0F+"公里");

                    if (drivePathList.size()>1){
                        ll_route_2.setVisibility(View.VISIBLE);
                        DrivePath drivePath2 = drivePathList.get(1);
                        tv_time_2.setText(DateUtils.getHmsDesc((int)drivePath2.getDuration()));
                        tv_distance_2.setText(drivePath2.getDistance()/1000.0F+"公里");
                    }

                    if (drivePathList.size()>2){
                        ll_route_3.setVisibility(View.VISIBLE);
                        DrivePath drivePath3 = drivePathList.get(2);
                        tv_time_3.setText(DateUtils.getHmsDesc((int)drivePath3.getDuration()));
                        tv_distance_3.setText(drivePath3.getDistance()/1000.0F+"公里");
                    }

                    // Draws path 0 as selected and sets curr_p to 0. A later click on card 1 then
                    // restyles the cards but does not redraw the map.
                    setDrivePath(0);
                }else{
                    ToastUtil.show(R.string.no_result);
                }
            }else{
                ToastUtil.show(R.string.no_result);
            }

        } else {
            // A failed search is only logged. No toast is shown, and the markers from initData
            // stay on the map.
            LogUtil.e(errorCode+"");
        }
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    /**
     * Created on the first search and reused after that.
     */
    private ProgressDialog progDialog = null;// 搜索时进度条

    /**
     * Applies the style, message and cancelable flag again on every call, then shows the dialog.
     */
    private void showProgressDialog() {
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索...");
        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    private void dissmissProgressDialog() {
        // Does nothing if showProgressDialog has never created a dialog.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The AMap MapView needs the activity's resume, pause, save and destroy callbacks
        // forwarded to it in step with the activity.
        mapView.onResume();//实现地图生命周期管理
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state is stored in the same bundle as the activity's state.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();//实现地图生命周期管理
    }
}
