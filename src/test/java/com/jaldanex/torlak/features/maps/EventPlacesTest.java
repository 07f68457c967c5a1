/*
 * Exercises an event's places tab against the test backend on a tall screen. In the first test a
 * participant views the suggested places on the list and the map and adds a named spot of his own.
 * In the second, the show-on-map action opens the place the owner settled on. Events are created
 * through TestBackend for today with the places given. Screens are reached from the home list or
 * through EventDetailActivity's own intent, and the places tab is opened by clicking its tab view.
 * Helpers keep view lookups inside the places page and read row names and map marker titles.
 */
package com.jaldanex.torlak.features.maps;

import static com.jaldanex.torlak.Screens.forResult;
import static com.jaldanex.torlak.Screens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.places.ui.StandInPlacePickerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsTestAccess;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.custom.view.LocationRowView;
import com.jaldanex.torlak.data.network.EventLocationPreferencesDataSource;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.data.rest.communication.event_detail.EventParticipantLocationPreference;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventLocationPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.preference.SolidifyLocationPreferenceRequest;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** On a tall phone, where the list shows every place. */
@RunWith(BackendTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class EventPlacesTest {

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
        // Needed before any ButterKnife-bound view is clicked in this test.
        Device.clicksOpen();
    }

    @Test
    public void aParticipantSeesTheSuggestedPlacesAndSuggestsOneOfHisOwn() {
        Screens.signedIn(RuntimeEnvironment.getApplication(), "pelin-places@example.com", "Pelin Places");
        // Created open to suggestions, which this test relies on to add a place of its own, and
        // starting with a single place.
        event("Picnic by the lake", true, place("Lakeside meadow", 40.7306, 31.6005));
        // The device stands roughly 550 m east and 150 m north of the meadow, so the map has to
        // take in both.
        Device.at(40.7320, 31.6070);

        // from the home screen's list to the event, then its places tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView events = main.findViewById(R.id.recyclerView);
        TestBackend.await(() -> row(events, "Picnic by the lake") != null);
        row(events, "Picnic by the lake").performClick();
        // Builds the detail screen from the very intent MainActivity started, so it opens with
        // what the row's click put into it.
        ActivityController<EventDetailActivity> page = Robolectric.buildActivity(EventDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        EventDetailActivity detail = placesTab(page.get());
        RecyclerView list = detail.findViewById(R.id.locationsRecyclerView);
        TestBackend.await(() -> showsText(list, "Lakeside meadow"));
        // The map belongs to the places page and is found under the list's parent.
        GoogleMap map = Device.map((MapView) page(list).findViewById(R.id.mapView));
        TestBackend.await(() -> titles(map).contains("Lakeside meadow"));
        // Both the place and the device must be in the visible region, which means the camera was
        // fitted to both.
        LatLngBounds seen = map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(seen.contains(new LatLng(40.7306, 31.6005)) && seen.contains(new LatLng(40.7320, 31.6070)));

        // a spot with no name of its own: the user names it, at least 3 letters
        page(list).findViewById(R.id.addLocationLayout).performClick();
        // Fills the picker with a bare point given by typed coordinates and presses OK. Its result
        // goes back to the detail screen, which then asks for a name.
        forResult(detail, StandInPlacePickerActivity.class, picker -> {
            ((EditText) picker.findViewById(R.id.stubPlaceLatitudeEditText)).setText("40.7290");
            ((EditText) picker.findViewById(R.id.stubPlaceLongitudeEditText)).setText("31.6100");
            picker.findViewById(R.id.stubPlaceOkButton).performClick();
        });
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = naming.findViewById(R.id.locationNameEditText);
        name.setText("Pi");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "Pi" has two letters, below the minimum of three, so the dialog stays open and the field
        // shows an error.
        assertTrue(naming.isShowing() && name.getError() != null);
        name.setText("Pine grove");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The new place is added next to the existing one, not in its place.
        TestBackend.await(() -> showsText(list, "Pine grove") && showsText(list, "Lakeside meadow"));
        TestBackend.await(() -> titles(map).contains("Pine grove"));

        // back leaves the event: the page and its map are destroyed without a crash
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // Takes the detail activity through the rest of its lifecycle so the map view's teardown
        // runs.
        page.pause().stop().destroy();
    }

    @Test
    public void showOnMapOpensTheChosenPlace() {
        Screens.signedIn(RuntimeEnvironment.getApplication(), "orhan-chosen@example.com", "Orhan Chosen");
        // Not open to suggestions, with three places; the device stands between the two piers.
        String bid = event("Harbour festival", false, place("North pier", 40.9900, 27.5100),
                place("South pier", 40.9700, 27.5100), place("Lighthouse", 40.9800, 27.5300));
        Device.at(40.9800, 27.5100);

        EventDetailActivity detail = openPlaces(bid);
        RecyclerView list = detail.findViewById(R.id.locationsRecyclerView);
        TestBackend.await(() -> list.getChildCount() == 3);
        // the owner settles on a place that is not the first in the list
        String chosen = rowName(list, 2);
        // Gets the places and their preference bids from the server. Each location's name is
        // compared with the row's shown name to find the preference to settle.
        ZMEventLocationPreferencesResponse places = TestBackend.<ZMEventLocationPreferencesResponse>call(
                h -> EventLocationPreferencesDataSource.getEventLocationPreferences(null, bid, h)).getResponse();
        ZMLocation location = null;
        String preferenceBid = null;
        for (EventParticipantLocationPreference p : places.getEventLocationPreferences()) {
            if (p.getLocation().getLocationName().equals(chosen)) {
                location = p.getLocation();
                preferenceBid = p.getPreference().getBid();
            }
        }
        // preferenceBid is assigned inside the loop, so the lambda below needs this
        // single-assignment copy.
        String settled = preferenceBid;
        // Settles the event on that preference as the signed-in user who created the event above.
        assertTrue(TestBackend.<String>call(h -> EventLocationPreferencesDataSource.solidifyLocationPreference(null,
                TestBackend.forgeryToken(), new SolidifyLocationPreferenceRequest(bid, settled), h)).isSucceed());

        // A fresh screen, so the list is loaded again after the place was settled.
        EventDetailActivity again = openPlaces(bid);
        RecyclerView rows = again.findViewById(R.id.locationsRecyclerView);
        TestBackend.await(() -> rows.getChildCount() == 3);
        // The settled place is not in the first row, so taking the first row's position would fail
        // the check below.
        assertTrue(!chosen.equals(rowName(rows, 0)));
        page(rows).findViewById(R.id.actionLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent maps = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The map query is "latitude,longitude" as Java prints the two doubles: a place at 40.98,
        // 27.53 gives 40.98,27.53.
        assertEquals(location.getLatitude() + "," + location.getLongitude(), Uri.parse(maps.getDataString()).getQueryParameter("query"));
    }

    // ---------------------------------------------------------------- helpers

    private static ZMLocation place(String name, double latitude, double longitude) {
        // A place with the given name and point; its address is the name followed by the town.
        ZMLocation location = new ZMLocation();
        location.setLocationName(name);
        location.setLocationAddress(name + ", Bolu");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** An event of the signed-in user today, at the places given. */
    private static String event(String name, boolean openToSuggestions, ZMLocation... places) {
        int[] d = Device.today();
        // Dated today. The event itself gets coordinates 0, 0, and the places given become its
        // selected locations.
        CreateEventRequestModel request = TestBackend.event(name, "Bolu", 0, 0, d[0], d[1], d[2]);
        request.getEventMTOToCreate().setLocationOpenToSuggestions(openToSuggestions);
        List<ZMLocation> locations = new ArrayList<>();
        for (ZMLocation place : places) locations.add(place);
        request.setSelectedLocations(locations);
        // Creates the event as the signed-in user and returns the new event's bid.
        return TestBackend.create(TestBackend.forgeryToken(), request).getResponse().getBid();
    }

    /** The event's screen (as a link opens it), on its places tab. */
    private static EventDetailActivity openPlaces(String bid) {
        return placesTab(Robolectric.buildActivity(EventDetailActivity.class,
                EventDetailActivity.newIntent(RuntimeEnvironment.getApplication(), bid, false)).setup().get());
    }

    private static EventDetailActivity placesTab(EventDetailActivity detail) {
        // The tab layout's first child is the strip of tab views; child 2 is the third tab, the
        // places tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        return detail;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first row that shows the text, or null while no row shows it yet.
            if (showsText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The places tab (other tabs use some of its ids too). */
    private static View page(RecyclerView list) {
        return (View) list.getParent();
    }

    private static String rowName(RecyclerView list, int row) {
        // The LocationRowView inside the row holds the place's name in its locationTextView.
        LocationRowView place = list.getChildAt(row).findViewById(R.id.locationRowView);
        return ((android.widget.TextView) place.findViewById(R.id.locationTextView)).getText().toString();
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // MapsTestAccess gives access to the markers the map holds; the titles come out in the
        // same order.
        for (Marker marker : MapsTestAccess.markers(map)) titles.add(marker.getTitle());
        return titles;
    }
}
