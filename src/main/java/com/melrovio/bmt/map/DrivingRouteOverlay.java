/*
 * Draws one DrivePath on an AMap. It joins the points of every step into one polyline, adds start
 * and end markers, and keeps each polyline and marker it adds so removeFromMap can take exactly
 * those off. The setter flags are read only inside addToMap, so they must be set before it runs.
 * zoomToSpan fits the camera to the same step points and does not depend on addToMap.
 */
package com.melrovio.bmt.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.melrovio.bmt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one DrivePath on the map: its line, the start and end markers and, when shown, a marker
 * at each leg's start. The selected path is drawn wider and in the theme colour (green when the
 * line shows traffic, which here is always clear), the others in grey.
 */
public class DrivingRouteOverlay {
    private final Context context;
    private final AMap aMap;
    private final DrivePath drivePath;
    /**
     * Used only to place the start and end markers, not joined onto the line.
     */
    private final LatLonPoint start, end;
    private final boolean isSelected;
    /**
     * While true, addToMap puts a default marker at the first point of each step.
     */
    private boolean nodeIconVisible = true;
    private boolean isColorfulline;
    /**
     * These lists record what this overlay put on the map, so removal touches nothing else.
     */
    private final List<Polyline> lines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints, boolean isSelected) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.start = start;
        this.end = end;
        this.isSelected = isSelected;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean isColorfulline) {
        this.isColorfulline = isColorfulline;
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        // Steps with 3 and 4 points make one 7-point line, plus 2 step markers with node icons on,
        // then start and end: 4 markers in all.
        for (DriveStep step : drivePath.getSteps()) {
            if (nodeIconVisible) {
                // get(0) expects every step's polyline to hold at least one point.
                markers.add(aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(step.getPolyline().get(0)))));
            }
            for (LatLonPoint point : step.getPolyline()) {
                points.add(AMapUtil.convertToLatLng(point));
            }
        }
        // An unselected path is grey whatever the traffic flag says. A selected path is green when
        // the flag is set, and otherwise the theme colour.
        int color = !isSelected ? Color.GRAY
                : isColorfulline ? Color.GREEN : context.getResources().getColor(R.color.theme);
        // The selected path is 18 wide against 12 for the others, so it stands out above the grey
        // alternatives.
        lines.add(aMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(isSelected ? 18 : 12)));
        markers.add(aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(start))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start))));
        markers.add(aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(end))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end))));
    }

    /**
     * Calling addToMap again without removing first adds a second set of items, and the lists then
     * hold both sets.
     */
    public void removeFromMap() {
        for (Polyline line : lines) {
            line.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing the lists means a later call does not try to remove items that are already
        // gone.
        lines.clear();
        markers.clear();
    }

    /** Moves the camera so that the whole path shows. */
    public void zoomToSpan() {
        // The bounds cover only the step points; start and end count only as far as the steps
        // reach them.
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                bounds.include(AMapUtil.convertToLatLng(point));
            }
        }
        // The 50 is padding in pixels kept between the path and the map's edges.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }
}
