/*
 * Tests the events map on the main screen against the test backend. It covers clustering and
 * opening events, fetching again once the camera moves, the date filter, place search through a
 * geocoder shadow, and the first-run permission and location-settings flow. A separate organiser
 * account creates the events for today; a viewer then signs in on the device and switches the main
 * screen to its map. Marker animations and network replies need real time as well as loop time, so
 * the waits advance the main looper in 50 ms steps with short real sleeps. near and titles pick
 * markers by great-circle distance; a cluster marker is the one without a title.
 */
package com.jaldanex.torlak.features.maps;

import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.Screens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsTestAccess;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.SphericalUtil;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.custom.map.FetchAddressIntentService;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

@RunWith(BackendTestRunner.class)
public class EventsMapTest {

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
        Device.clicksOpen();
    }

    @Test
    public void aUserSeesTheEventsAroundHimClusteredAndOpensOne() {
        LatLng square = new LatLng(38.4189, 27.1287);
        // Two events at exactly the same spot, so they can only appear as one cluster.
        publicEventToday("Clock tower concert", square);
        publicEventToday("Clock tower market", square);
        // The device stands about 100 m south of the square (0.0009 degrees of latitude).
        Device.at(38.4180, 27.1287);

        MainActivity main = openMapPage("mina-map@example.com");
        GoogleMap map = Device.map(mapFragment(main));
        // Exactly one visible marker within 10 m of the square means the two events were
        // clustered. The map settles at zoom 16 on the user, with the "you are here" marker within
        // 1 m of the device.
        awaitAnimated(() -> near(map, square, 10).size() == 1 && map.getCameraPosition().zoom == 16
                && titles(near(map, new LatLng(38.4180, 27.1287), 1)).contains(main.getString(R.string.you_are_here)));

        // Tapping the cluster lists its events in the pager, one page each.
        MapsTestAccess.tap(mapFragment(main).getView(), map, near(map, square, 10).get(0));
        ViewPager pager = main.findViewById(R.id.eventsViewPager);
        TestBackend.await(() -> pager.getVisibility() == View.VISIBLE && pager.getChildCount() == 2);
        View screen = main.getWindow().getDecorView();
        assertTrue(showsText(screen, "Clock tower concert") && showsText(screen, "Clock tower market"));

        // Clicking a page opens that event's screen.
        pager.getChildAt(0).performClick();
        next(main, EventDetailActivity.class);
    }

    @Test
    public void theMapFetchesWithinHalfTheShorterSideOnceTheCameraHasMovedAtLeast100m() {
        LatLng me = new LatLng(39.9208, 32.8541);
        publicEventToday("Kizilay meeting", me);
        Device.at(me.latitude, me.longitude);
        MainActivity main = openMapPage("ali-radius@example.com");
        View mapView = mapFragment(main).getView();
        GoogleMap map = Device.map(mapFragment(main));
        awaitAnimated(() -> titles(near(map, me, 10)).contains("Kizilay meeting") && map.getCameraPosition().zoom == 16);

        VisibleRegion region = map.getProjection().getVisibleRegion();
        // Half the shorter side of the visible area, measured along the near edge and the left
        // edge. For example, a view 500 m wide and 900 m tall gives 250 m.
        double radius = Math.min(SphericalUtil.computeDistanceBetween(region.nearLeft, region.nearRight),
                SphericalUtil.computeDistanceBetween(region.nearLeft, region.farLeft)) / 2;
        // Where the camera centre is after both drags: 160 m north of the user, since heading 0 is
        // north.
        LatLng centre = SphericalUtil.computeOffset(me, 160, 0);
        // Placed 80 m north and 150 m east of the user, and created after the first load, so it
        // can only appear after a new fetch.
        publicEventToday("Down the avenue", SphericalUtil.computeOffset(SphericalUtil.computeOffset(me, 80, 0), 150, 90));
        // These two sit radius - 40 and radius + 40 north of the new centre. With a 250 m radius
        // that is 210 m and 290 m, one on each side of the fetch boundary.
        publicEventToday("Just inside", SphericalUtil.computeOffset(centre, radius - 40, 0));
        publicEventToday("Just outside", SphericalUtil.computeOffset(centre, radius + 40, 0));
        // Pixel height of 80 m northwards at this zoom. Screen y grows downwards, so the value is
        // positive.
        int eightyMetres = map.getProjection().toScreenLocation(me).y
                - map.getProjection().toScreenLocation(SphericalUtil.computeOffset(me, 80, 0)).y;

        // Dragging the map down by that many pixels moves the camera 80 m north, which is under
        // the 100 m threshold.
        MapsTestAccess.drag(mapView, 0, eightyMetres);
        settle();
        // No fetch has happened yet, so the event added after the first load is still missing.
        assertFalse(titles(MapsTestAccess.markers(map)).contains("Down the avenue"));

        // The second drag makes 160 m in all, which crosses the threshold and fetches around the
        // new centre.
        MapsTestAccess.drag(mapView, 0, eightyMetres);
        awaitAnimated(() -> titles(MapsTestAccess.markers(map)).contains("Just inside"));
        List<String> shown = titles(MapsTestAccess.markers(map));
        assertTrue(shown.contains("Down the avenue"));
        assertFalse(shown.contains("Just outside"));
    }

    @Test
    public void eventsClusterWhenZoomedOutAndAClusterTapZoomsIn() {
        LatLng me = new LatLng(37.0017, 35.3213);
        // One event 150 m west and one 150 m east of the user, 300 m apart.
        publicEventToday("Stone bridge walk", SphericalUtil.computeOffset(me, 150, 270));
        publicEventToday("Riverside picnic", SphericalUtil.computeOffset(me, 150, 90));
        Device.at(me.latitude, me.longitude);
        MainActivity main = openMapPage("ada-cluster@example.com");
        View mapView = mapFragment(main).getView();
        GoogleMap map = Device.map(mapFragment(main));
        awaitAnimated(() -> titles(near(map, me, 300)).containsAll(Arrays.asList("Stone bridge walk", "Riverside picnic")));

        // two events 300 m apart are two markers at zoom 16: a tap shows the card of one
        MapsTestAccess.tap(mapView, map, near(map, SphericalUtil.computeOffset(me, 150, 90), 1).get(0));
        TestBackend.await(() -> main.findViewById(R.id.eventItemView).getVisibility() == View.VISIBLE);
        assertTrue(showsText(main.findViewById(R.id.eventItemView), "Riverside picnic"));
        main.findViewById(R.id.eventItemView).performClick();
        assertEquals(EventDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the user pinches out to zoom 13: one cluster; a tap zooms in by 2
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(me, 13));
        // There are now two markers within 300 m and one has no title, because the two events
        // merged into one cluster marker.
        awaitAnimated(() -> near(map, me, 300).size() == 2 && titles(near(map, me, 300)).contains(null));
        MapsTestAccess.tap(mapView, map, untitled(near(map, me, 300)));
        // The tap zooms in from 13 to 15.
        awaitAnimated(() -> map.getCameraPosition().zoom == 15);
        // A cluster tap only zooms and leaves the pager hidden.
        assertEquals(View.GONE, main.findViewById(R.id.eventsViewPager).getVisibility());
    }

    @Test
    public void theDateFilterFetchesTheChosenRange() {
        LatLng me = new LatLng(36.8841, 30.7056);
        publicEventToday("Old harbour swim", me);
        Device.at(me.latitude, me.longitude);
        MainActivity main = openMapPage("deniz-dates@example.com");
        GoogleMap map = Device.map(mapFragment(main));
        awaitAnimated(() -> titles(near(map, me, 10)).contains("Old harbour swim"));

        // With tomorrow chosen, today's event has to drop off the map once the new range is
        // loaded.
        chooseDateRange(main, R.string.tomorrow);
        awaitAnimated(() -> !titles(near(map, me, 10)).contains("Old harbour swim"));
        // The filter label shows the chosen range.
        assertTrue(showsText(main.findViewById(R.id.dateFilterTextView), main.getString(R.string.tomorrow)));

        chooseDateRange(main, R.string.today);
        awaitAnimated(() -> titles(near(map, me, 10)).contains("Old harbour swim"));
    }

    @Test
    @Config(shadows = KnownPlacesGeocoder.class)
    public void aPlaceSearchMovesTheCameraThereOrSaysItIsNotFound() {
        LatLng me = new LatLng(41.0053, 39.7267);
        LatLng uzungol = new LatLng(40.6190, 40.2950);
        // Puts the search term and its point into KnownPlacesGeocoder.PLACES, the shadow class
        // this test installs.
        KnownPlacesGeocoder.PLACES.put("Uzungol", new double[]{uzungol.latitude, uzungol.longitude});
        Device.at(me.latitude, me.longitude);
        MainActivity main = openMapPage("sena-search@example.com");
        GoogleMap map = Device.map(mapFragment(main));
        // The camera starts on the device's position.
        awaitAnimated(() -> map.getCameraPosition().target.equals(me));

        search(main, "Uzungol");
        awaitAnimated(() -> map.getCameraPosition().target.equals(uzungol));

        // A name missing from PLACES brings a not-found toast, and the camera stays at the last
        // place found.
        search(main, "Atlantis");
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is the not_found_place string formatted with an empty string.
        assertEquals(main.getString(R.string.not_found_place, ""), ShadowToast.getTextOfLatestToast());
        assertEquals(uzungol, map.getCameraPosition().target);
    }

    @Test
    public void theFirstGrantWithLocationOffLeadsToTheSettingsPromptAndThenToTheUser() {
        LocationManager locations = Device.locationManager();
        // Both providers are off, so the device has no location source at all.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = openMapPage("omer-settings@example.com");
        // The map is already loaded before the permission answer, so the screen has made its
        // request by now.
        GoogleMap map = Device.map(mapFragment(main));

        // no permission yet: the app asks once and the user allows
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(main).clearNextStartedActivities(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        // Delivers the grant as the system would once the user has answered.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertTrue(map.isMyLocationEnabled());
        // With both providers off, the screen starts the location settings for a result after the
        // grant.
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        // The request code the screen uses for its settings prompt.
        assertEquals(98, prompt.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, prompt.intent.getAction());

        // the user turns location on and comes back
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Reports the user's return from settings with OK, after GPS was turned on.
        shadowOf(main).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        LatLng me = new LatLng(37.8746, 32.4932);
        // A new GPS reading at a point not used before; the camera has to follow it.
        shadowOf(locations).simulateLocation(Device.fix(me.latitude, me.longitude));
        awaitAnimated(() -> map.getCameraPosition().target.equals(me)
                && titles(near(map, me, 1)).contains(main.getString(R.string.you_are_here)));
    }

    // ---------------------------------------------------------------- the user's side

    private static void publicEventToday(String name, LatLng place) {
        int[] d = Device.today();
        // The organiser account creates every event; the viewer signs in on the device only
        // afterwards, in openMapPage.
        TestBackend.signIn("map-organiser@example.com", "Mehmet Map");
        // The event is placed at the given point and dated today, and its place name is the event
        // name plus " square".
        assertTrue(TestBackend.create(TestBackend.forgeryToken(),
                TestBackend.event(name, name + " square", place.latitude, place.longitude, d[0], d[1], d[2])).isSucceed());
    }

    private static MainActivity openMapPage(String email) {
        Screens.signedIn(RuntimeEnvironment.getApplication(), email, "Mina Map");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rightTextView switches the main screen's events page to its map.
        main.findViewById(R.id.rightTextView).performClick();
        return main;
    }

    private static Fragment mapFragment(MainActivity main) {
        // The map fragment sits two levels down: the "events" fragment, then its "Map" child, then
        // the fragment with id mapView inside that.
        Fragment events = main.getSupportFragmentManager().findFragmentByTag("events");
        Fragment discover = events.getChildFragmentManager().findFragmentByTag("Map");
        return discover.getChildFragmentManager().findFragmentById(R.id.mapView);
    }

    private static void chooseDateRange(MainActivity main, int range) {
        ViewGroup menu = main.findViewById(com.arlib.floatingsearchview.R.id.menu_view);
        // Waits until the search view has inflated its menu items; the first item opens the date
        // sheet.
        TestBackend.await(() -> menu.getChildCount() > 0);
        menu.getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The range is picked by the text of its label.
        clickText(sheet.getWindow().getDecorView(), main.getString(range));
    }

    private static void search(MainActivity main, String query) {
        EditText input = main.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        input.setText(query);
        // Enter submits the search; only the key-down event is sent.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // the host runs the geocoding service that the screen started
        Intent started;
        // Takes started services off the list until the address service appears, skipping any
        // others started along the way.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started.getComponent() == null || !FetchAddressIntentService.class.getName().equals(started.getComponent().getClassName()));
        // Runs the service's intent handling here, because Robolectric does not run started
        // services by itself.
        Robolectric.buildIntentService(FetchAddressIntentService.class, started).create().handleIntent();
    }

    /**
     * Searches the views depth first for a TextView whose text equals the label, clicks the first
     * match and stops.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- reading the map

    private static List<Marker> near(GoogleMap map, LatLng place, double metres) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : MapsTestAccess.markers(map)) {
            // Hidden markers are left out; the distance is great-circle, in metres.
            if (marker.isVisible() && SphericalUtil.computeDistanceBetween(marker.getPosition(), place) <= metres) {
                found.add(marker);
            }
        }
        return found;
    }

    private static List<String> titles(List<Marker> markers) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private static Marker untitled(List<Marker> markers) {
        for (Marker marker : markers) {
            // Cluster markers carry no title.
            if (marker.getTitle() == null) return marker;
        }
        throw new AssertionError("no cluster marker");
    }

    /** Lets the main loop run with the clock moving, as marker animations need. */
    private static void settle() {
        // Twenty steps of 50 ms make one second of loop time, with a short real sleep after each
        // step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    private static void awaitAnimated(Supplier<Boolean> condition) {
        // Ten seconds of real time, not loop time, before the wait fails.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round moves the loop clock on by 50 ms and runs whatever is due, then sleeps 5
            // ms so background threads can deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
