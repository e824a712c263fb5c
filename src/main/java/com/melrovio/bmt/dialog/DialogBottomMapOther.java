/*
 * Shows a bottom menu that hands a route to one of three navigation apps. onCreateView reads the
 * start and end points from the fragment arguments before inflating, so the six coordinate and
 * name fields are set before any button can be tapped. Each app button builds a route URI in that
 * app's scheme from those fields and starts an ACTION_VIEW activity, or shows a toast when the
 * package check fails. The cancel button just dismisses.
 */
package com.melrovio.bmt.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

/**
 * @desc 底部导航地图弹窗
 */
public class DialogBottomMapOther extends DialogFragment {

    private static final String TAG = DialogBottomMapOther.class.getName();

    private Context context;
    private TextView tv_gaode, tv_baidu, tv_tencent;
    private TextView tv_cancel;

    /**
     * Filled from the arguments in onCreateView. A start latitude or longitude of 0 tells
     * openGaoDeMap that there is no start point.
     */
    private double lat_start, lon_start;
    private double lat_end, lon_end;
    private String name_start,name_end;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getArguments();
        // Coordinates arrive as strings. A missing key gives null, which makes Double.parseDouble
        // throw NullPointerException, and a non-numeric value throws NumberFormatException, so all
        // four keys must be set. A null bundle fails here as well.
        lat_start = Double.parseDouble(bundle.getString("lat_start"));
        lat_end = Double.parseDouble(bundle.getString("lat_end"));
        lon_start = Double.parseDouble(bundle.getString("lon_start"));
        lon_end = Double.parseDouble(bundle.getString("lon_end"));
        // Names may be null; string concatenation and StringBuilder.append then write the text
        // "null" into the URIs.
        name_start=bundle.getString("name_start");
        name_end=bundle.getString("name_end");
        View view = inflater.inflate(R.layout.dialog_bottom_map_other, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogStyle);
            // 去掉dialog的边框
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager manager = getActivity().getWindowManager();
                if (manager != null) {
                    manager.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    // Bottom-aligned at 80% of screen width, with the height the layout defines;
                    // for example, a 1080 px wide screen gives (int)(1080 * 0.8) = 864 px.
                    params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
                    window.setAttributes(params);
                }
            }
        }
    }

    private void initView(View view) {
        tv_gaode = view.findViewById(R.id.tv_gaode);
        tv_baidu = view.findViewById(R.id.tv_baidu);
        tv_tencent = view.findViewById(R.id.tv_tencent);
        tv_cancel = view.findViewById(R.id.tv_cancel);
    }

    private void initData() {

    }

    private void initListener() {
        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) {
                    return;
                }
                // Every button passes the same stored fields, so each app receives identical
                // points.
                openGaoDeMap(lat_start,lon_start,name_start,lat_end,lon_end,name_end);
            }
        });

        tv_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) {
                    return;
                }
                openBaiduMap(lat_start,lon_start,name_start,lat_end,lon_end,name_end);
            }
        });

        tv_tencent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) {
                    return;
                }
                openTencent(lat_start,lon_start,name_start,lat_end,lon_end,name_end);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) {
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * @desc 打开高德地图
     */
    private void openGaoDeMap(double lat_start, double lon_start,String name_start,
                              double lat_end, double lon_end,String name_end) {
        // The app is looked up by package name before any intent is built.
        boolean checkMap = Utils.checkMapAppsIsExist(context, "com.autonavi.minimap");
        if (checkMap) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Binding the intent to this package keeps other apps that handle the scheme from
            // receiving it.
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            String url = "";
            if (lat_start != 0 && lon_start != 0) {
                url = "androidamap://route?sourceApplication=amap&slat=" + lat_start + "&slon=" + lon_start +
                        "&dlat=" + lat_end +
                        "&sname="+name_start+
                        "&dlon=" + lon_end +
                        "&dname=" + name_end +
                        "&dev=0&t=0";
            } else {
                url = "androidamap://route?sourceApplication=amap&dlat=" + lat_end +
                        "&dlon=" + lon_end +
                        "&sname=我的位置"+
                        "&dname=" + name_end +
                        "&dev=0&t=0";
            }
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } else {
            ToastUtil.show("高德地图未安装");
        }
    }

    /**
     * @desc 打开百度地图
     */
    private void openBaiduMap(double lat_start, double lon_start,String name_start,
                              double lat_end, double lon_end,String name_end) {
        boolean checkMap = Utils.checkMapAppsIsExist(context, "com.baidu.BaiduMap");
        if (checkMap) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Unlike the first app, the origin is always sent, even when its coordinates are 0.
            // The intent carries no package, so any app registered for this scheme may handle it.
            // Each point takes the form name:N|latlng:lat,lon, for example
            // origin=name:A|latlng:31.2,121.4.
            StringBuilder uri = new StringBuilder();
            uri.append("baidumap://map/direction?")
                    .append("origin=name:").append(name_start).append("|latlng:").append(lat_start).append(",").append(lon_start)
                    .append("&destination=name:").append(name_end).append("|latlng:").append(lat_end).append(",").append(lon_end)
                    .append("&mode=driving&src=andr.baidu.openAPIdemo");
            intent.setData(Uri.parse(uri.toString()));
            startActivity(intent);
        } else {
            ToastUtil.show("百度地图未安装");
        }
    }

    /**
     * @desc 打开腾讯地图
     */
    private void openTencent(double lat_start, double lon_start,String name_start,
                             double lat_end, double lon_end,String name_end) {
        boolean checkMap = Utils.checkMapAppsIsExist(context, "com.tencent.map");
        if (checkMap) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Coordinates are written latitude first, for example fromcoord=31.2,121.4. As with
            // the second app, the start is always included and no package is set.
            StringBuilder uri = new StringBuilder();
            uri.append("qqmap://map/routeplan?type=drive")
                    .append("&from=").append(name_start)
                    .append("&fromcoord=").append(lat_start).append(",").append(lon_start)
                    .append("&to=").append(name_end)
                    .append("&tocoord=").append(lat_end).append(",").append(lon_end)
                    .append("&policy=0&referer=myapp");
            intent.setData(Uri.parse(uri.toString()));
            startActivity(intent);
        } else {
            ToastUtil.show("腾讯地图未安装");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Uses the same remove-then-show sequence as the other bottom dialogs; failures are
            // only printed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bundle is the new instance's arguments, holding the points that onCreateView reads.
     */
    public static void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        DialogBottomMapOther dialog = new DialogBottomMapOther();
        // Arguments are attached before show, so onCreateView finds them when the fragment is
        // created.
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "DialogBottomChapter");
    }

}
