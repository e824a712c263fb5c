/*
 * Tests the map screens against the fixed location LAT and LNG from PlacesTestBase. The city
 * picker must return a city chosen from the list, the history tags or the located area, and never
 * a letter heading. The point screen must show no distance until a location is stored and the
 * right distance after; its route screen gives each route's distance, time and toll, and the
 * other-maps dialog reports a map app that is not installed.
 */
package com.melrovio.bmt.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrovio.bmt.PlacesTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.dialog.DialogBottomMapOther;
import com.melrovio.bmt.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map jobs: picking a city, a point and its routes, each through its real screens. */
public class MapJobsTest extends PlacesTestBase {

    @Test
    public void cityComesBackFromTheListHistoryAndLocation() {
        SelectCityActivity screen = open(SelectCityActivity.class, new Intent());
        assertEquals("太原市", textOf(screen, R.id.tv_curr_area));
        // Tapping the fourth letter moves the city list; its row 0 is then a letter heading, which
        // must not finish the screen, while row 5 is a city returned as the "city" extra.
        clickRow(screen, R.id.rv_letter, 3);
        clickRow(screen, R.id.rv_city, 0);
        assertTrue("a letter heading is no city", !screen.isFinishing());
        clickRow(screen, R.id.rv_city, 5);
        assertEquals("鄂尔多斯市", shadowOf(screen).getResultIntent().getStringExtra("city"));

        SelectCityActivity again = open(SelectCityActivity.class, new Intent());
        // The city just picked comes back as the first history tag on a fresh screen.
        click(((android.view.ViewGroup) again.findViewById(R.id.tagFlowLayout)).getChildAt(0));
        assertEquals("鄂尔多斯市", shadowOf(again).getResultIntent().getStringExtra("city"));

        SelectCityActivity located = open(SelectCityActivity.class, new Intent());
        click(located.findViewById(R.id.tv_curr_area));
        assertEquals("太原市", shadowOf(located).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void pointShowsItsDistanceAndRoutesAndOffersOtherMaps() {
        Intent intent = new Intent().putExtra("latY", "38.80").putExtra("lngX", "112.55")
                .putExtra("name", "忻州煤场").putExtra("detailAddress", "忻州市忻府区");
        // before any location is stored: no distance, and a route card can be tapped with no route
        MapThePointActivity unlocated = open(MapThePointActivity.class, intent);
        // With no stored location the distance text stays empty, and tapping a route card before
        // any route exists must not break the screen.
        assertEquals("", textOf(unlocated, R.id.tv_distance));
        click(unlocated.findViewById(R.id.ll_nav));
        click(openNext(unlocated, MapRouteActivity.class).findViewById(R.id.ll_route_1));

        // The location is stored as strings in CommonAppConfig, and screens opened after this read
        // it.
        CommonAppConfig.getInstance().setLatitude(String.valueOf(LAT));
        CommonAppConfig.getInstance().setLongitude(String.valueOf(LNG));
        MapThePointActivity point = open(MapThePointActivity.class, intent);
        assertEquals("忻州煤场", textOf(point, R.id.tv_shorter_name));
        assertEquals("忻州市忻府区", textOf(point, R.id.tv_details_name));
        assertEquals("距您111.3公里", textOf(point, R.id.tv_distance));

        click(point.findViewById(R.id.ll_nav));
        MapRouteActivity route = openNext(point, MapRouteActivity.class);
        waitUntil(() -> !textOf(route, R.id.tv_distance_1).isEmpty());
        assertEquals("我的位置", textOf(route, R.id.tv_address_s));
        float straight = Float.parseFloat(textOf(route, R.id.tv_distance_1).replace("公里", ""));
        // Utils.getDistance takes longitude before latitude; the first route's distance must be
        // within 0.5 km of that straight-line value.
        assertEquals(Utils.getDistance(LNG, LAT, 112.55, 38.80), straight, 0.5);
        assertEquals(View.VISIBLE, route.findViewById(R.id.ll_route_3).getVisibility());
        float bent = Float.parseFloat(textOf(route, R.id.tv_distance_2).replace("公里", ""));
        // The second route has to be longer than the first.
        assertTrue(bent > straight);
        assertEquals("1小时51分钟", textOf(route, R.id.tv_time_1));
        click(route.findViewById(R.id.ll_route_2));
        assertEquals("过路费0.0元", textOf(route, R.id.tv_money));

        click(route.findViewById(R.id.tv_nav));
        // No Gaode map app is installed in the test environment, so picking it only shows a toast.
        click(dialogView(route, "DialogBottomMapOther").findViewById(R.id.tv_gaode));
        assertEquals("高德地图未安装", ShadowToast.getTextOfLatestToast());
        // the dialog's own helper offers the same choice for the points it is handed
        Bundle points = new Bundle();
        for (String key : new String[]{"lat_start", "lat_end"}) points.putString(key, String.valueOf(LAT));
        for (String key : new String[]{"lon_start", "lon_end"}) points.putString(key, String.valueOf(LNG));
        DialogBottomMapOther.showDialog(route.getSupportFragmentManager(), points);
        click(dialogView(route, "DialogBottomChapter").findViewById(R.id.tv_gaode));
        assertEquals("高德地图未安装", ShadowToast.getTextOfLatestToast());
    }
}
