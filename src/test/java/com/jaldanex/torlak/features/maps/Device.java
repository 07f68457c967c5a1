/*
 * Prepares the device side of the map tests: location permission with a GPS position, a
 * ButterKnife click guard that is open again, a ready GoogleMap from a map fragment or view, and
 * today's date for creating events. at and fix feed Robolectric's LocationManager shadow. The map
 * helpers block until getMapAsync has delivered the map.
 */
package com.jaldanex.torlak.features.maps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.jaldanex.torlak.data.rest.TestBackend;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Test helper: the device's side of the map tests (location permission, position, the map once ready). */
final class Device {

    /**
     * No instances; every member is static.
     */
    private Device() {
    }

    /** The user allowed location, and the device knows where it is (GPS on). */
    static void at(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both the fine and the coarse permission, so code that checks either one finds it
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Sets the last known GPS position, which is what a screen asking LocationManager for it
        // will find.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(latitude, longitude));
    }

    /**
     * Builds a GPS location at the given point with 5 m accuracy and with both the wall-clock and
     * the elapsed-realtime stamps set to now.
     */
    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Robolectric empties the main loop between tests, so a ButterKnife click left without a loop
     * turn by an earlier test would keep ButterKnife's one-click-per-turn guard shut for good.
     */
    static void clicksOpen() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the target object passed is null.
        enabled.setBoolean(null, true);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    static GoogleMap map(Fragment supportMapFragment) {
        return map(((SupportMapFragment) supportMapFragment)::getMapAsync);
    }

    static GoogleMap map(MapView mapView) {
        return map(mapView::getMapAsync);
    }

    /**
     * getMapAsync hands the map to the callback later. The reference keeps it until then, and the
     * wait ends once it is set.
     */
    private static GoogleMap map(Consumer<OnMapReadyCallback> async) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        async.accept(map::set);
        TestBackend.await(() -> map.get() != null);
        return map.get();
    }

    /** Today as {year, month, day}. */
    static int[] today() {
        // "M" and "d" give a month from 1 to 12 and a day without leading zeros, unlike
        // Calendar.MONTH, which counts from 0. Locale.US keeps the digits ASCII for parseInt.
        String[] day = new SimpleDateFormat("yyyy-M-d", Locale.US).format(Calendar.getInstance().getTime()).split("-");
        return new int[]{Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2])};
    }
}
