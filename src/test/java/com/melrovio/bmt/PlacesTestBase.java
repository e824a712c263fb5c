/*
 * Prepares Robolectric tests of the place screens. A Geocoder shadow answers both lookups from the
 * static list PLACES, and subclasses get that shadow through the class's @Config. Before each
 * test, the location permissions are granted, GPS is enabled with a last known fix at LAT, LNG,
 * and PLACES is refilled with one address 0.01 degrees north and east of that fix. The two helpers
 * tap a list row and carry a picker's result back to its caller.
 */
package com.melrovio.bmt;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The place screens' tests: the device is located in Taiyuan and its geocoding service (which the
 * test machine lacks) knows one place there.
 */
@Config(shadows = PlacesTestBase.GeocodingService.class)
public abstract class PlacesTestBase extends AppTestBase {
    protected static final double LAT = 37.80, LNG = 112.55;

    /** The device's geocoding service: the known places nearest first, or those whose text holds the name. */
    @Implements(Geocoder.class)
    public static class GeocodingService {
        /**
         * Static, so every Geocoder in the test shares it; locateInTaiyuan clears and refills it
         * before each test.
         */
        static final List<Address> PLACES = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>(PLACES);
            // Distance is the plane distance in degrees, not along the earth: the seeded place at
            // 37.81, 112.56 lies hypot(0.01, 0.01), about 0.0141, from the fix.
            found.sort((a, b) -> Double.compare(Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude),
                    Math.hypot(b.getLatitude() - latitude, b.getLongitude() - longitude)));
            // At most maxResults entries: with the one seeded place and maxResults 5, min(5, 1)
            // gives a list of one.
            return found.subList(0, Math.min(maxResults, found.size()));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address a : PLACES) {
                // The name is searched in the feature name and the first address line joined
                // together, so "长风" finds the seeded place; matches past maxResults are skipped.
                if (found.size() < maxResults && (a.getFeatureName() + a.getAddressLine(0)).contains(name)) found.add(a);
            }
            return found;
        }
    }

    @Before
    public void locateInTaiyuan() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        here.setAccuracy(10);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabled and given a last known location, so a request for the GPS provider's last
        // location returns here.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        GeocodingService.PLACES.clear();
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("山西省");
        place.setLocality("太原市");
        place.setSubLocality("小店区");
        place.setThoroughfare("长风街");
        place.setSubThoroughfare("1号");
        place.setFeatureName("长风商务区");
        place.setAddressLine(0, "山西省太原市小店区长风街1号");
        place.setLatitude(LAT + 0.01);
        place.setLongitude(LNG + 0.01);
        GeocodingService.PLACES.add(place);
    }

    /** Taps the row of the list at the position. */
    protected static void clickRow(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // A RecyclerView creates view holders only when laid out; measuring at exactly 1080 px
        // wide and at most 1920 px high, then laying out, binds the rows that fit, which
        // findViewHolderForAdapterPosition then finds.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Hands the result the picker finished with back to the screen that opened it. */
    protected static void returnResult(Activity caller, Activity picker) {
        // Call after the picker has set its result; the caller receives the picker's own intent as
        // the request, with the result code and data.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
