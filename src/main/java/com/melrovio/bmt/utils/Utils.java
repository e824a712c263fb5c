package com.melrovio.bmt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;

/**
 * Click guard, phone call, installed-app check and map distance.
 */
public class Utils {
    /**
     * Taps closer together than this count as one repeated tap.
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the click may go ahead: at least MIN_CLICK_INTERVAL ms have passed since the last
     * click that went ahead. Rejected clicks do not move that mark.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Asks in a confirm dialog, then opens the dialer with the number filled in.
     */
    public static void callPhone(final Context context, final String phone, FragmentManager manager) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "拨打电话");
        bundle.putString("content", phone);
        bundle.putString("cancel_desc", "取消");
        bundle.putString("confirm_desc", "拨打");
        DialogCentreTipsConfirmTitle dialog = new DialogCentreTipsConfirmTitle();
        dialog.setArguments(bundle);
        dialog.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        });
        dialog.show(manager, "DialogCentreTipsConfirmTitle");
    }

    /**
     * True when an app with this package name is installed.
     */
    public static boolean checkMapAppsIsExist(Context context, String packageName) {
        return CommonAppConfig.isAppExist(packageName);
    }

    /**
     * Great-circle distance in kilometres between two points, each given longitude first.
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double earthRadius = 6378.137;
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * earthRadius;
    }
}
