/*
 * Shows nearby places of one of three kinds, selected by the "type" string "1", "2" or "3", as
 * tappable points on an AMap map and as a list, and opens a detail or route screen for the chosen
 * place. main() binds views and clicks. mapViewCreate then runs initData, which gets the map,
 * builds the list adapter and calls setType; setType picks the point icon, relabels the filter bar
 * and fires a request. initListener wires point taps, search-text changes and list-row clicks.
 * getMapMine (type "2") and getMapMerchant (types "1" and "3") fetch by stored location, search
 * text and range, refill the shared list_data and list_point in the same order, redraw the overlay
 * and move the camera. The range and type popups change a field and call setType again, so every
 * filter change reloads; the handlers switch between three panels: the result list ll_data, the
 * one-place card ll_bottom and the tv_more button.
 */
package com.melrovio.bmt.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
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
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.Utils;
import com.zyyoona7.popup.BasePopup;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapMultiPointActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout          rl_back;
    private EditText                et_search;
    private ImageView               iv_delete;
    private RecyclerView            rv;
    public LinearLayout             ll_search_range, ll_search_type,ll_data,ll_details,ll_nav,ll_bottom;
    public TextView                 tv_search_range, tv_search_type,tv_shorter_name,tv_details_name,tv_distance,tv_more;
    public ImageView                iv_search_range, iv_search_type;

    private MapMultiPointRVAdapter adapter;
    /**
     * Backs the list adapter and the map points alike: a point's customerId is its index here, and
     * a list row's position is the same index, so list_data and list_point are always rebuilt
     * together in one callback.
     */
    private List<MapMultiPointBean> list_data;
    private AMap                    aMap;
    /**
     * Both popups are created anew each time their filter is opened and kept here only so their
     * own option handlers can dismiss them.
     */
    private EasyPopup mCirclePopRange, mCirclePopType;

    /**
     * id, name, detailAddress and distance describe the place last tapped on the map and feed the
     * bottom card and its details button; range and type are the current filter values sent with
     * each request.
     */
    private String id,name,detailAddress,distance,range,type;
    /**
     * Coordinates of the place last tapped on the map, used as the route end by the ll_nav button.
     */
    private double latY,lngX;
    /**
     * Request origin, read once in initData; the route buttons read the location from
     * CommonAppConfig again at each click instead.
     */
    String latitude, longitude;

    /**
     * Each fetch increments this and captures the new value, so a callback can tell whether a
     * later request was started after it.
     */
    private int requestSeq;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_multi_point;
    }

    @Override
    protected void main() {
        // Only binds views here; all map-dependent setup waits for mapViewCreate.
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        // initData calls mapView.getMap(), so this view has to be bound before mapViewCreate runs.
        mapView = findViewById(R.id.map);
        rv = findViewById(R.id.rv);

        ll_search_range = findViewById(R.id.ll_search_range);
        ll_search_type = findViewById(R.id.ll_search_type);
        tv_search_range = findViewById(R.id.tv_search_range);
        tv_search_type = findViewById(R.id.tv_search_type);
        iv_search_range = findViewById(R.id.iv_search_range);
        iv_search_type = findViewById(R.id.iv_search_type);
        ll_data = findViewById(R.id.ll_data);
        ll_details = findViewById(R.id.ll_details);
        ll_nav = findViewById(R.id.ll_nav);
        ll_bottom = findViewById(R.id.ll_bottom);
        tv_shorter_name = findViewById(R.id.tv_shorter_name);
        tv_details_name = findViewById(R.id.tv_details_name);
        tv_distance = findViewById(R.id.tv_distance);
        tv_more = findViewById(R.id.tv_more);

        // Every one of these targets is handled in onClick; ll_nav and ll_details act on the place
        // last tapped on the map, not on a list row.
        rl_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_search_range.setOnClickListener(this);
        ll_search_type.setOnClickListener(this);
        ll_details.setOnClickListener(this);
        ll_nav.setOnClickListener(this);
        tv_more.setOnClickListener(this);


    }

    @Override
    protected void mapViewCreate(Bundle savedInstanceState) {
        // initListener registers on aMap and adapter, which initData creates, so the two calls
        // must keep this order.
        super.mapViewCreate(savedInstanceState);
        initData();
        initListener();
    }

    private void initData() {
        // Must exist before setType fires the first request, whose callback clears and refills it.
        list_point = new ArrayList<>();
        // Starting kind of place; setType, the request methods and the click handlers all branch
        // on this same string.
        type = getIntent().getStringExtra("type");
        ll_data.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        tv_more.setVisibility(View.VISIBLE);
        // Reuses an existing map object if one is already set.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        longitude = CommonAppConfig.getInstance().getLongitude();
        latitude = CommonAppConfig.getInstance().getLatitude();
        list_data = new ArrayList<>();
        adapter = new MapMultiPointRVAdapter(mContext, list_data);
        // A one-column staggered grid, so the rows stack as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        GridItemDecoration build = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp1)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(build);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        // Draws nothing by itself; the first data load starts here.
        setType();
    }

    private void initListener() {
        // A tap on a point shows that place's card and puts a titled marker over the point.
        AMap.OnMultiPointClickListener multiPointClickListener = new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                // clear() removes every overlay, including the marker from the previous tap, so
                // the point overlay is rebuilt from list_point with the current options before the
                // new marker is added; one tap marker exists at a time.
                aMap.clear();
                multiPointOverlay = aMap.addMultiPointOverlay(overlayOptions);
                multiPointOverlay.setItems(list_point);

                Marker marker = aMap.addMarker(new MarkerOptions()
                        .position(multiPointItem.getLatLng())
                        .title(multiPointItem.getTitle())
                );
                marker.setVisible(true);
                marker.showInfoWindow();
                // Alpha 0 hides the marker's own icon, and anchor (0.5, 0) places the marker by
                // its top-center.
                marker.setAlpha(0);
                marker.setAnchor(0.5f, 0);

                // customerId holds the item's index in list_data
                int checkPosition = Integer.parseInt(multiPointItem.getCustomerId());
                // For example, the third point built by a fetch has customerId "2" and reads
                // list_data.get(2).
                MapMultiPointBean mapMultiPointBean = list_data.get(checkPosition);
                id = mapMultiPointBean.getId();
                name = mapMultiPointBean.getName();
                detailAddress = mapMultiPointBean.getDetailAddress();
                distance = mapMultiPointBean.getDistance();
                latY = mapMultiPointBean.getLatY();
                lngX = mapMultiPointBean.getLngX();
                tv_shorter_name.setText(name);
                tv_details_name.setText(detailAddress);
                // The distance is shown as received with a unit appended: "3.2" becomes "3.2km".
                tv_distance.setText(distance+"km");
                ll_data.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.GONE);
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
                if ("2".equals(type)) {
                    getMapMine();
                } else {
                    getMapMerchant();
                }
                ll_data.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The row's navigation button is told apart from a tap elsewhere on the row by its
                // view id.
                if (v.getId() == R.id.ll_nav) {
                    MapMultiPointBean mapMultiPointBean = list_data.get(position);
                    String startLongitude = CommonAppConfig.getInstance().getLongitude();
                    String startLatitude = CommonAppConfig.getInstance().getLatitude();
                    // Coordinates are passed as strings built by concatenation, so 39.9 becomes
                    // "39.9".
                    String endLatitude = "" + mapMultiPointBean.getLatY();
                    String endLongitude = "" + mapMultiPointBean.getLngX();
                    String endName = mapMultiPointBean.getName();
                    Intent intent = new Intent(mContext, MapRouteActivity.class);
                    intent.putExtra("lat_start", startLatitude);
                    intent.putExtra("lat_end", endLatitude);
                    intent.putExtra("lon_start", startLongitude);
                    intent.putExtra("lon_end", endLongitude);
                    // Fixed label for the start point; the end label is the place's name.
                    intent.putExtra("name_start", "我的位置");
                    intent.putExtra("name_end", endName);
                    startActivity(intent);
                } else {
                    // The type picks both the detail screen and its extra key: "1" gives agent_id,
                    // "2" gives mine_id, any other value gives company_id.
                    if ("1".equals(type)) {
                        Intent intent = new Intent(mContext, AgentDetailsActivity.class);
                        intent.putExtra("agent_id", list_data.get(position).getId());
                        startActivity(intent);
                    } else if ("2".equals(type)) {
                        Intent intent = new Intent(mContext, MineDetailsActivity.class);
                        intent.putExtra("mine_id", list_data.get(position).getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                        intent.putExtra("company_id", list_data.get(position).getId());
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The whole handler is skipped whenever Utils.isFastClick() returns false.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                // Both states are read before setText because setText fires the TextWatcher, which
                // opens the list; read afterwards, the list would always look open.
                boolean listOpen = ll_data.getVisibility()==View.VISIBLE;
                boolean bottomOpen = ll_bottom.getVisibility()==View.VISIBLE;
                et_search.setText("");
                if (listOpen){
                    ll_data.setVisibility(View.GONE);
                    tv_more.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    // Back first closes an open list or card and shows tv_more again; only when
                    // neither was open does it finish the activity.
                    if (bottomOpen){
                        ll_data.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.GONE);
                    } else  finish();
                }
                break;case R.id.iv_delete:
                et_search.setText("");
                break;case R.id.ll_search_range:
                showPopRange();
                break;case R.id.ll_search_type:
                showPopType();
                break;case R.id.ll_nav:
                    String startLongitude = CommonAppConfig.getInstance().getLongitude();
                    String startLatitude = CommonAppConfig.getInstance().getLatitude();
                    Intent intent = new Intent(mContext, MapRouteActivity.class);
                    intent.putExtra("lat_start", startLatitude);
                    intent.putExtra("lat_end", "" + latY);
                    intent.putExtra("lon_start", startLongitude);
                    intent.putExtra("lon_end", "" + lngX);
                    intent.putExtra("name_start", "我的位置");
                    intent.putExtra("name_end", name);
                    startActivity(intent);
                    break;case R.id.ll_details:
                if ("1".equals(type)) {
                    Intent intentAgent = new Intent(mContext, AgentDetailsActivity.class);
                    intentAgent.putExtra("agent_id", id);
                    startActivity(intentAgent);
                } else if ("2".equals(type)) {
                    Intent intentMine = new Intent(mContext, MineDetailsActivity.class);
                    intentMine.putExtra("mine_id", id);
                    startActivity(intentMine);
                } else {
                    Intent intentCompany = new Intent(mContext, CompanyDetailsActivity.class);
                    intentCompany.putExtra("company_id", id);
                    startActivity(intentCompany);
                }
                break;case R.id.tv_more:
                ll_data.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
            break;default:
                break;
        }
    }

    private void setUpMap() {
        // Turns on zoom controls, the location button and the location layer, using the LOCATE
        // location type.
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Overlay items in the same order as list_data; kept so the point-click handler can redraw
     * them after aMap.clear().
     */
    List<MultiPointItem> list_point;
    BitmapDescriptor bitmapDescriptor;
    private MultiPointOverlay multiPointOverlay;
    /**
     * Rebuilt by every setType call with the current icon and reused by each later overlay redraw
     * until the next setType.
     */
    private MultiPointOverlayOptions overlayOptions;
    /**
     * Shared by startup and both filter popups: it applies the current type and range to the
     * filter bar and icon, then reloads.
     */
    private void setType() {
        if ("1".equals(type)) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_distributor);
            tv_search_type.setText("商户");
        } else if ("2".equals(type)) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_coalmine);
            tv_search_type.setText("煤矿");
        } else {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_transportation);
            tv_search_type.setText("货运");
        }
        // isEmpty covers both the initial null and the "" set by the no-limit range option; range
        // "200" is shown as "200km".
        if (TextUtils.isEmpty(range)) {
            tv_search_range.setText("不限");
        } else {
            tv_search_range.setText(range + "km");
        }
        overlayOptions = new MultiPointOverlayOptions();
        overlayOptions.icon(bitmapDescriptor);
        // Centers each point icon on its coordinate.
        overlayOptions.anchor(0.5f, 0.5f);
        // A card shown for the old results is closed, since its place may not be among the new
        // ones.
        if (ll_bottom.getVisibility() == View.VISIBLE) {
            ll_bottom.setVisibility(View.GONE);
            tv_more.setVisibility(View.VISIBLE);
        }
        // Type "2" uses its own endpoint; every other type goes through getMapMerchant.
        if ("2".equals(type)) {
            getMapMine();
        } else {
            getMapMerchant();
        }

    }

    private void getMapMine() {
        String s = et_search.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("name", s);
        // range is null until a range option is picked and "" after the no-limit option; either is
        // sent as the distance value as it stands.
        params.put("distance", range);
        // Only code "0" replaces the data. Any other code, or a fault, leaves the previous list
        // and map as they were, and only the latest request's response is applied.
        final int seq = ++requestSeq;
        SystemSubscribe.getMapMine(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if (seq != requestSeq) {
                    return;
                }
                if ("0".equals(code)) {
                    list_data.clear();
                    // Arrays.toString joins the elements as "[a, b]", so strings that are each one
                    // JSON object, such as {"id":1} and {"id":2}, form the array [{"id":1},
                    // {"id":2}] for fastjson to parse.
                    list_data.addAll(JSON.parseArray(Arrays.toString(data), MapMultiPointBean.class));
                    list_point.clear();
                    for (int i = 0; i < list_data.size(); i++) {
                        MapMultiPointBean mapMultiPointBean = list_data.get(i);
                        double latY = mapMultiPointBean.getLatY();
                        double lngX = mapMultiPointBean.getLngX();
                        LatLng latLng = new LatLng(latY, lngX);
                        MultiPointItem multiPointItem = new MultiPointItem(latLng);
                        multiPointItem.setTitle(mapMultiPointBean.getName());
                        // Stores the list index as text so a point tap can find its row in
                        // list_data.
                        multiPointItem.setCustomerId(i + "");
                        list_point.add(multiPointItem);
                    }
                    // Removes the previous overlay and any tap marker before the new overlay is
                    // added.
                    aMap.clear();
                    multiPointOverlay = aMap.addMultiPointOverlay(overlayOptions);
                    multiPointOverlay.setItems(list_point);
                    // The adapter holds list_data itself, so a notify is enough to show the
                    // refilled rows.
                    adapter.notifyDataSetChanged();
                    // Centers on the first result at zoom 10; an empty result leaves the camera
                    // where it was.
                    if (list_point.size() > 0) {
                        LatLng latLng = list_point.get(0).getLatLng();
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                    }
                }
            }

            @Override
            public void onFault(String s) {

            }
        }));
    }

    private void getMapMerchant() {
        // Same filters as getMapMine, plus a category chosen from the type.
        String s = et_search.getText().toString().trim();
        String merchantCategoryId = "";
        // Type "1" maps to category "1" and type "3" to category "2"; any other type returns here
        // without sending a request or changing requestSeq.
        if ("1".equals(type)) {
            merchantCategoryId = "1";
        } else if ("3".equals(type)) {
            merchantCategoryId = "2";
        } else {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("name", s);
        params.put("distance", range);
        params.put("merchantCategoryId", merchantCategoryId);
        // Taken after the early return, so only requests actually sent take a new sequence number.
        final int seq = ++requestSeq;
        SystemSubscribe.getMapMerchant(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if (seq != requestSeq) {
                    return;
                }
                if ("0".equals(code)) {
                    // Cleared before the type check, and the type is read again at response time;
                    // both branches parse and build points the same way.
                    list_point.clear();
                    if ("1".equals(type)) {
                        list_data.clear();
                        list_data.addAll(JSON.parseArray(Arrays.toString(data), MapMultiPointBean.class));
                        for (int i = 0; i < list_data.size(); i++) {
                            MapMultiPointBean mapMultiPointBean = list_data.get(i);
                            double latY = mapMultiPointBean.getLatY();
                            double lngX = mapMultiPointBean.getLngX();
                            LatLng latLng = new LatLng(latY, lngX);
                            MultiPointItem multiPointItem = new MultiPointItem(latLng);
                            multiPointItem.setTitle(mapMultiPointBean.getName());
                            multiPointItem.setCustomerId(i + "");
                            list_point.add(multiPointItem);
                        }
                    } else if ("3".equals(type)) {
                        list_data.clear();
                        list_data.addAll(JSON.parseArray(Arrays.toString(data), MapMultiPointBean.class));
                        for (int i = 0; i < list_data.size(); i++) {
                            MapMultiPointBean mapMultiPointBean = list_data.get(i);
                            double latY = mapMultiPointBean.getLatY();
                            double lngX = mapMultiPointBean.getLngX();
                            LatLng latLng = new LatLng(latY, lngX);
                            MultiPointItem multiPointItem = new MultiPointItem(latLng);
                            multiPointItem.setTitle(mapMultiPointBean.getName());
                            multiPointItem.setCustomerId(i + "");
                            list_point.add(multiPointItem);
                        }
                    }
                    // Logs the number of points built from this response.
                    LogUtil.e("" + list_point.size());
                    // Redraw steps match getMapMine: clear, new overlay, notify the adapter, then
                    // move the camera to the first result at zoom 10 if there is one.
                    aMap.clear();
                    multiPointOverlay = aMap.addMultiPointOverlay(overlayOptions);
                    multiPointOverlay.setItems(list_point);
                    adapter.notifyDataSetChanged();
                    if (list_point.size() > 0) {
                        LatLng latLng = list_point.get(0).getLatLng();
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                    }
                }
            }

            @Override
            public void onFault(String s) {

            }
        }));


    }

    private void showPopRange() {
        // The popup is sized to the filter button's current width and dropped below it.
        int widthPop = ll_search_range.getWidth();
        mCirclePopRange = EasyPopup.create().setContentView(mContext, R.layout.popup_search_range)
                .setAnimationStyle(R.style.pop_add_ainm)
                .setWidth(widthPop)
                .apply();
        mCirclePopRange.showAsDropDown(ll_search_range);
        TextView tv_range_1 = mCirclePopRange.findViewById(R.id.tv_range_1);
        TextView tv_range_2 = mCirclePopRange.findViewById(R.id.tv_range_2);
        TextView tv_range_3 = mCirclePopRange.findViewById(R.id.tv_range_3);
        TextView tv_range_4 = mCirclePopRange.findViewById(R.id.tv_range_4);
        TextView tv_range_5 = mCirclePopRange.findViewById(R.id.tv_range_5);
        // Each option stores a range in km as a string and calls setType, which relabels the
        // filter and reloads the data.
        tv_range_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                range = "100";
                setType();
                mCirclePopRange.dismiss();
            }
        });
        tv_range_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                range = "200";
                setType();
                mCirclePopRange.dismiss();
            }
        });
        tv_range_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                range = "500";
                setType();
                mCirclePopRange.dismiss();
            }
        });
        tv_range_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                range = "800";
                setType();
                mCirclePopRange.dismiss();
            }
        });
        tv_range_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty string is the no-limit choice; setType labels it as such through its
                // isEmpty check.
                range = "";
                setType();
                mCirclePopRange.dismiss();
            }
        });
        // The arrow points down when the popup closes and up once the popup reports its measured
        // size.
        mCirclePopRange.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_search_range.setImageResource(R.mipmap.icon_arrow_bot_gray);
            }
        });
        mCirclePopRange.setOnRealWHAlreadyListener(new BasePopup.OnRealWHAlreadyListener() {
            @Override
            public void onRealWHAlready(BasePopup basePopup, int popWidth, int popHeight, int anchorW, int anchorH) {
                iv_search_range.setImageResource(R.mipmap.icon_arrow_top_gray);
            }
        });
    }

    private void showPopType() {
        // Built and shown like the range popup; each option sets type to "1", "2" or "3" and
        // reloads through setType.
        int widthPop = ll_search_type.getWidth();
        mCirclePopType = EasyPopup.create().setContentView(mContext, R.layout.popup_search_type)
                .setAnimationStyle(R.style.pop_add_ainm)
                .setWidth(widthPop)
                .apply();
        mCirclePopType.showAsDropDown(ll_search_type);
        // These locals keep the range popup's names but hold the three type options.
        TextView tv_range_1 = mCirclePopType.findViewById(R.id.tv_type_1);
        TextView tv_range_2 = mCirclePopType.findViewById(R.id.tv_type_2);
        TextView tv_range_3 = mCirclePopType.findViewById(R.id.tv_type_3);
        tv_range_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                setType();
                mCirclePopType.dismiss();
            }
        });
        tv_range_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                setType();
                mCirclePopType.dismiss();
            }
        });
        // Type "3" selects the second merchant category in getMapMerchant.
        tv_range_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "3";
                setType();
                mCirclePopType.dismiss();
            }
        });
        mCirclePopType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_search_type.setImageResource(R.mipmap.icon_arrow_bot_gray);
            }
        });
        mCirclePopType.setOnRealWHAlreadyListener(new BasePopup.OnRealWHAlreadyListener() {
            @Override
            public void onRealWHAlready(BasePopup basePopup, int popWidth, int popHeight, int anchorW, int anchorH) {
                iv_search_type.setImageResource(R.mipmap.icon_arrow_top_gray);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The map view gets each lifecycle call forwarded from the activity, as the AMap MapView
        // requires.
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
        // Lets the map view store its own state in the same bundle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view together with the activity.
        mapView.onDestroy();
    }
}
