/*
 * Shows one point on an AMap map, taken from the string extras "latY" and "lngX" along with a name
 * and a detail address. It also shows the distance to that point from the location held in
 * CommonAppConfig. main() binds the views through initView, and mapViewCreate then runs initData,
 * which writes into those views and the map. The ll_nav click opens MapRouteActivity, using the
 * stored location as the start and this point as the end. The MapView lifecycle calls are
 * forwarded from the activity's own lifecycle methods.
 */
package com.melrovio.bmt.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.Utils;

public class MapThePointActivity extends BaseActivity implements View.OnClickListener {
    private AMap aMap;

    private RelativeLayout rl_back;
    public TextView tv_title;
    public LinearLayout ll_nav, ll_details;
    public TextView tv_shorter_name, tv_details_name, tv_distance;
    /**
     * Set only when both coordinate extras are non-empty; otherwise they keep their default 0.0,
     * and the navigation click still sends those values as the end point.
     */
    private double latY, lngX;
    private String name, detailAddress, distance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_the_point;
    }

    @Override
    protected void main() {
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        // mapView is assigned here and then used by initData and by every lifecycle forwarder
        // below, so initData relies on initView having already run.
        mapView = findViewById(R.id.map);
        ll_details = findViewById(R.id.ll_details);
        ll_nav = findViewById(R.id.ll_nav);
        tv_shorter_name = findViewById(R.id.tv_shorter_name);
        tv_details_name = findViewById(R.id.tv_details_name);
        tv_distance = findViewById(R.id.tv_distance);
        rl_back.setOnClickListener(this);
        ll_details.setOnClickListener(this);
        ll_nav.setOnClickListener(this);
    }

    @Override
    protected void mapViewCreate(Bundle savedInstanceState) {
        // The base implementation runs first, and only then is the point data loaded onto the map.
        super.mapViewCreate(savedInstanceState);
        initData();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        String lat = intent.getStringExtra("latY");
        String lng = intent.getStringExtra("lngX");
        name = intent.getStringExtra("name");
        // If either coordinate extra is empty, nothing is displayed: no title, no texts, no
        // marker.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            detailAddress = intent.getStringExtra("detailAddress");

            // Double.parseDouble throws NumberFormatException for non-numeric text, so the extras
            // must be plain decimal numbers.
            latY = Double.parseDouble(lat);
            lngX = Double.parseDouble(lng);

            // The stored coordinates are strings and must parse as numbers. When either is empty,
            // no distance is shown.
            String lonStored = CommonAppConfig.getInstance().getLongitude();
            String latStored = CommonAppConfig.getInstance().getLatitude();

            tv_title.setText(name);
            tv_shorter_name.setText(name);
            tv_details_name.setText(detailAddress);
            if (!TextUtils.isEmpty(lonStored) && !TextUtils.isEmpty(latStored)) {
                double lonLocation = Double.parseDouble(lonStored);
                double latLocation = Double.parseDouble(latStored);
                // Arguments go longitude before latitude, stored location first, then the target;
                // the result is shown with one decimal followed by 公里 (kilometres).
                double distance = Utils.getDistance(lonLocation, latLocation, lngX, latY);
                tv_distance.setText("距您" + StringUtil.format1Decimal(distance) + "公里");
            }
            // The AMap instance is fetched from the MapView once and reused afterwards.
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            LatLng latLng = new LatLng(latY, lngX);
            // Centres the camera on the point at zoom level 14 before the marker is added.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng));
            marker.setVisible(true);
            marker.setAlpha(1);
            // Anchor (0.5, 1) puts the bottom centre of the marker icon on the coordinate.
            marker.setAnchor(0.5f, 1f);
        }
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // The click is handled only when Utils.isFastClick returns true; otherwise it is dropped.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_nav:
                // The start coordinates are forwarded exactly as stored; they may be empty strings
                // when no location has been recorded.
                String lon_start = CommonAppConfig.getInstance().getLongitude();
                String lat_start = CommonAppConfig.getInstance().getLatitude();
                Intent intent = new Intent(mContext, MapRouteActivity.class);
                intent.putExtra("lat_start", lat_start);
                intent.putExtra("lon_start", lon_start);
                intent.putExtra("name_start", "我的位置");
                // String concatenation turns the double into text, e.g. 39.9 becomes "39.9".
                intent.putExtra("lat_end", latY + "");
                intent.putExtra("lon_end", lngX + "");
                intent.putExtra("name_end", name);
                startActivity(intent);
                break;
        }
    }

    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView must get each activity lifecycle event so it can manage its rendering and
        // resources.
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
