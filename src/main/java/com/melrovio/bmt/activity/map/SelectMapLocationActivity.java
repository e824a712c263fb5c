/*
 * Lets the user pick a place, either near a point on the map or from a keyword search, and returns
 * the pick to the caller. main parses area.json into a province, city and district tree and sets
 * up two lists with their adapters. The map list is visible normally and the search list only
 * while the keyword is non-empty. mapViewCreate gets the map and feeds the last known position to
 * onMapClick, which reverse-geocodes into list; the text watcher geocodes the keyword into
 * list_search. addPlaces turns Geocoder addresses into PoiItems for both lists, and finishWith
 * returns the chosen one.
 */
package com.melrovio.bmt.activity.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.SelectMapLocationRVAdapter;
import com.melrovio.bmt.adapter.rv.SelectSearchMapLocationRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.ProvinceBean;
import com.melrovio.bmt.utils.JsonUtils;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick a place: the places at the located position or at a tapped point of the map,
 * or those a keyword search finds, all through Android's Geocoder. The pick goes back to the
 * caller with RESULT_OK as the extras title, snippet, provinceName, cityName, adName, their
 * adcodes from area.json (provinceCode, cityCode, adCode), latitude and longitude.
 */
public class SelectMapLocationActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapClickListener {
    /**
     * Caps the number of addresses asked for in each Geocoder query, both by position and by
     * keyword.
     */
    private static final int MAX_RESULTS = 10;

    private RelativeLayout rl_back;
    private EditText et_keyword;
    private RecyclerView rv, rv_search;
    private AMap aMap;
    private Marker marker;
    private List<PoiItem> list, list_search;
    private SelectMapLocationRVAdapter adapter;
    private SelectSearchMapLocationRVAdapter adapter_search;
    /**
     * The parsed area.json tree; addPlaces matches address names against it level by level to fill
     * in adcodes.
     */
    private List<ProvinceBean> areas;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_map_location;
    }

    @Override
    protected void main() {
        rl_back = findViewById(R.id.rl_back);
        et_keyword = findViewById(R.id.et_keyword);
        rv = findViewById(R.id.rv);
        rv_search = findViewById(R.id.rv_search);
        // mapView is not declared in this class, so it is an inherited field; the lifecycle
        // methods below forward to it.
        mapView = findViewById(R.id.map);
        rl_back.setOnClickListener(this);

        areas = JSON.parseArray(new JsonUtils().getJson(mContext, "area.json"), ProvinceBean.class);
        list = new ArrayList<>();
        list_search = new ArrayList<>();
        adapter = new SelectMapLocationRVAdapter(mContext, list);
        adapter_search = new SelectSearchMapLocationRVAdapter(mContext, list_search);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv_search.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        rv_search.setAdapter(adapter_search);
        // The search list stays hidden until a keyword is typed.
        rv_search.setVisibility(View.GONE);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list object the adapter was built on, which works
                // because list is cleared and refilled in place, never replaced.
                finishWith(list.get(position));
            }
        });
        adapter_search.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                finishWith(list_search.get(position));
            }
        });
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a keyword of spaces only counts as empty.
                String keyword = s.toString().trim();
                // Cleared first, so an empty keyword, a failed lookup or no results all leave the
                // search list empty rather than showing the previous results.
                list_search.clear();
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        // Any exception from the Geocoder is caught and printed, leaving
                        // list_search empty for this keyword.
                        addPlaces(new Geocoder(mContext, Locale.getDefault()).getFromLocationName(keyword, MAX_RESULTS), list_search);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter_search.notifyDataSetChanged();
                // Exactly one list is visible at a time: typing "a" shows rv_search and hides rv,
                // and clearing the field reverses this.
                rv_search.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
                rv.setVisibility(TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void mapViewCreate(Bundle savedInstanceState) {
        super.mapViewCreate(savedInstanceState);
        // aMap must be set before the onMapClick call below, which moves its camera and adds a
        // marker.
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);
        Location location = getLocation();
        if (location != null) {
            // The located position goes through the same path as a tap. When it is null, for
            // example while permission is being asked for, onRequestPermissionsResult repeats this
            // step once permission arrives.
            onMapClick(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    /** Shows the point and the places the Geocoder knows there. */
    @Override
    public void onMapClick(LatLng latLng) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        // Only one marker is on the map at a time; the previous one is removed before the new one
        // is added.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions().position(latLng));
        // Cleared before the lookup, so a failed reverse geocode shows an empty list instead of
        // the places of the previous point.
        list.clear();
        try {
            addPlaces(new Geocoder(mContext, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, MAX_RESULTS), list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The click is dropped whenever Utils.isFastClick returns false.
        if (!Utils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * The most accurate last known position of the enabled providers, also stored in
     * CommonAppConfig for the distances the search list shows; null without one, or while the
     * location permission is asked for.
     */
    @SuppressLint("MissingPermission")
    private Location getLocation() {
        // Location is read when either fine or coarse permission is granted; the request is made
        // only when both are missing.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 101 is the one onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
            return null;
        }
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked, and providers without a last fix are skipped.
        for (String provider : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(provider);
            // A smaller accuracy value is a smaller error radius, so a 12 m fix replaces a 50 m
            // fix.
            if (l != null && (best == null || l.getAccuracy() < best.getAccuracy())) {
                best = l;
            }
        }
        if (best != null) {
            // Stored as strings.
            CommonAppConfig.getInstance().setLongitude(String.valueOf(best.getLongitude()));
            CommonAppConfig.getInstance().setLatitude(String.valueOf(best.getLatitude()));
        }
        return best;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Re-checks the permissions directly instead of reading grantResults, with the same
            // rule as getLocation that either permission suffices.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location location = getLocation();
                if (location != null) {
                    onMapClick(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            } else {
                Toast.makeText(this, "未同意获取定位权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Each address with a position becomes a place, its adcodes looked up in area.json. */
    private void addPlaces(List<Address> addresses, List<PoiItem> places) {
        // A null result from the Geocoder adds nothing.
        if (addresses == null) {
            return;
        }
        for (Address address : addresses) {
            // A PoiItem needs a point, so addresses without both coordinates are left out.
            if (!address.hasLatitude() || !address.hasLongitude()) {
                continue;
            }
            // Sub-thoroughfare is appended with no separator: "Main Rd" and "12" give "Main Rd12".
            // Without a thoroughfare the first address line is used instead.
            String street = address.getThoroughfare() == null ? address.getAddressLine(0)
                    : address.getThoroughfare() + (address.getSubThoroughfare() == null ? "" : address.getSubThoroughfare());
            // The title is the feature name, falling back to the street; the snippet is always the
            // street.
            PoiItem place = new PoiItem(new LatLonPoint(address.getLatitude(), address.getLongitude()),
                    address.getFeatureName() == null ? street : address.getFeatureName(), street);
            place.setProvinceName(address.getAdminArea());
            place.setCityName(address.getLocality());
            place.setAdName(address.getSubLocality());
            // Names must match exactly at each level, and a district is searched only inside the
            // matching city of the matching province. A level that does not match leaves its code
            // and the codes below it unset. The loops do not stop at a match, so a later entry
            // with the same name overwrites the code.
            for (ProvinceBean province : areas) {
                if (!province.getName().equals(address.getAdminArea())) continue;
                place.setProvinceCode(province.getAdcode());
                for (ProvinceBean.CityListBean city : province.getDistricts()) {
                    if (!city.getName().equals(address.getLocality())) continue;
                    place.setCityCode(city.getAdcode());
                    for (ProvinceBean.CityListBean.DistrictListBean district : city.getDistricts()) {
                        if (district.getName().equals(address.getSubLocality())) place.setAdCode(district.getAdcode());
                    }
                }
            }
            // The place is added whether or not any adcode was found.
            places.add(place);
        }
    }

    private void finishWith(PoiItem place) {
        Intent intent = new Intent();
        intent.putExtra("title", place.getTitle());
        intent.putExtra("snippet", place.getSnippet());
        intent.putExtra("provinceName", place.getProvinceName());
        intent.putExtra("cityName", place.getCityName());
        intent.putExtra("adName", place.getAdName());
        intent.putExtra("provinceCode", place.getProvinceCode());
        intent.putExtra("cityCode", place.getCityCode());
        intent.putExtra("adCode", place.getAdCode());
        // Coordinates are returned as strings, not doubles.
        intent.putExtra("latitude", String.valueOf(place.getLatLonPoint().getLatitude()));
        intent.putExtra("longitude", String.valueOf(place.getLatLonPoint().getLongitude()));
        // The result is set before finish so the caller receives it with RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's lifecycle forwarded to it, here and in the three
        // overrides below.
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
