package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Amap's search service (its route planning can't be reached here): plans drive
 * paths between the query's points without a road map. Each path runs from the start through one
 * bend to the target (the first straight, the others bent to either side), its length is the sum
 * of its legs on the great circle and its time that length at 60 km/h. A drive mode of 10 or more
 * asks for alternatives: three paths; below, one. The listener is answered on the main thread.
 */
public class RouteSearch {
    private static final int FOUND = 1000;
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double SPEED_M_PER_S = 60 / 3.6;
    private static final double[] BENDS = {0, 0.15, -0.15};

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        List<DrivePath> paths = new ArrayList<>();
        for (int i = 0; i < (query.mode >= 10 ? BENDS.length : 1); i++) {
            // the bend: the midpoint moved across the line by a share of its span
            LatLonPoint bend = new LatLonPoint(
                    (from.getLatitude() + to.getLatitude()) / 2 - BENDS[i] * (to.getLongitude() - from.getLongitude()),
                    (from.getLongitude() + to.getLongitude()) / 2 + BENDS[i] * (to.getLatitude() - from.getLatitude()));
            List<DriveStep> steps = Arrays.asList(new DriveStep(Arrays.asList(from, bend)),
                    new DriveStep(Arrays.asList(bend, to)));
            double metres = metres(from, bend) + metres(bend, to);
            paths.add(new DrivePath(steps, (float) metres, Math.round(metres / SPEED_M_PER_S)));
        }
        final DriveRouteResult result = new DriveRouteResult(from, to, paths);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, FOUND);
                }
            }
        });
    }

    private static double metres(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }
}
