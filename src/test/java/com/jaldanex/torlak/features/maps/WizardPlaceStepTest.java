/*
 * Robolectric tests that drive the event-creation wizard from the home screen to its place step,
 * then check the map and the places list. Each test signs a user in and walks the name and date
 * steps through toPlaceStep. It then works the map through Device and reads the list. The first
 * test adds two places through the picker activity, removes one, finishes the wizard and reads the
 * saved places back from TestBackend. The second answers the location settings prompt and waits
 * for the camera to follow a later fix. TestBackend.await waits for states that the asynchronous
 * screens only reach later.
 */
package com.jaldanex.torlak.features.maps;

import static com.jaldanex.torlak.Screens.forResult;
import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.Screens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.places.ui.StandInPlacePickerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsTestAccess;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.activities.CreateEventActivity;
import com.jaldanex.torlak.activities.EventSummaryActivity;
import com.jaldanex.torlak.data.network.EventLocationPreferencesDataSource;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventLocationPreferencesResponse;
import com.jaldanex.torlak.features.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** On a tall phone, where the list under the map shows every place. */
@RunWith(BackendTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class WizardPlaceStepTest {

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
        Device.clicksOpen();
    }

    @Test
    public void theWizardsPlaceStepSendsThePlacesLeftInTheList() {
        // These are the device coordinates. The camera must centre on exactly this point before
        // any place is added.
        LatLng me = new LatLng(41.2867, 36.3300);
        Device.at(me.latitude, me.longitude);
        CreateEventActivity create = toPlaceStep("cem-wizard@example.com");

        // the place step: a map around the user, places added through the picker
        View step = create.findViewById(R.id.eventLocationInputView);
        GoogleMap map = Device.map((MapView) step.findViewById(R.id.mapView));
        // A centred camera shows the place step read the device location. Waiting for it first
        // keeps the later checks from running against an unset map.
        TestBackend.await(() -> map.getCameraPosition().target.equals(me));
        addPlace(create, step, "Atakum beach", "41.3300", "36.2700");
        addPlace(create, step, "Ferry pier", "41.2900", "36.3400");
        RecyclerView list = step.findViewById(R.id.locationsRecyclerView);
        // List rows and map markers are checked together. Each added place must show up in both
        // before a removal is tried.
        TestBackend.await(() -> list.getChildCount() == 2 && titles(map).size() == 2);

        // Row 0 is Atakum beach, the first place added. Its close button must drop it from both
        // the list and the map, leaving only Ferry pier.
        tap(list.getChildAt(0).findViewById(R.id.closeButton));
        TestBackend.await(() -> list.getChildCount() == 1 && titles(map).equals(Collections.singletonList("Ferry pier")));

        tap(create.findViewById(R.id.nextButton));
        // Next opens the summary for a result. The block checks that only the remaining place is
        // shown, then completes the event.
        forResult(create, EventSummaryActivity.class, summary -> {
            assertTrue(showsText(summary.getWindow().getDecorView(), "Ferry pier"));
            summary.findViewById(R.id.completeButton).performClick();
        });
        View done = create.findViewById(R.id.actionButton);
        // The action button only becomes visible some time after the summary returns, so it is
        // awaited before the tap. The detail screen it starts carries the new event's bid.
        TestBackend.await(() -> done.getVisibility() == View.VISIBLE);
        tap(done);
        Intent detail = shadowOf(create).getNextStartedActivity();
        String bid = detail.getStringExtra("eventBid");

        // The place preferences are read straight from the backend, so the check covers what was
        // sent, not just what the screen shows.
        ZMEventLocationPreferencesResponse places = TestBackend.<ZMEventLocationPreferencesResponse>call(
                h -> EventLocationPreferencesDataSource.getEventLocationPreferences(null, bid, h)).getResponse();
        assertEquals(1, places.getEventLocationPreferences().size());
        ZMLocation sent = places.getEventLocationPreferences().get(0).getLocation();
        assertEquals("Ferry pier", sent.getLocationName());
        // The picker got the text 41.2900 and 36.3400. The stored values must equal 41.29 and
        // 36.34 to within 1e-9.
        assertEquals(41.29, sent.getLatitude(), 1e-9);
        assertEquals(36.34, sent.getLongitude(), 1e-9);
    }

    @Test
    public void withLocationOffTheSettingsPromptsAnswerReachesThePlaceStep() {
        // Starting at 0,0 makes the final camera check mean something: the target can only equal
        // the new point if the later fix moved it.
        Device.at(0, 0);
        // With GPS off, the place step is expected to start a settings prompt for a result.
        shadowOf(Device.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CreateEventActivity create = toPlaceStep("ece-settings@example.com");
        GoogleMap map = Device.map((MapView) create.findViewById(R.id.eventLocationInputView).findViewById(R.id.mapView));

        // The prompt starts asynchronously. Peeking waits without consuming it, and the get that
        // follows takes it.
        TestBackend.await(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult prompt = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(CreateEventActivity.REQUEST_CHECK_SETTINGS, prompt.requestCode);
        // GPS is switched on before RESULT_OK is delivered, as if the user had accepted the
        // prompt.
        shadowOf(Device.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(create).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        LatLng me = new LatLng(41.6771, 26.5557);
        // A fix at a new point after the answer. The camera reaching it shows the answer led the
        // step back to following the location.
        shadowOf(Device.locationManager()).simulateLocation(Device.fix(me.latitude, me.longitude));
        TestBackend.await(() -> map.getCameraPosition().target.equals(me));
    }

    /** The signed-in user opens the wizard from the home screen and fills in the name and date steps. */
    private static CreateEventActivity toPlaceStep(String email) {
        Screens.signedIn(RuntimeEnvironment.getApplication(), email, "Wizard User");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.navigation_create_event));
        CreateEventActivity create = next(main, CreateEventActivity.class);

        ((EditText) create.findViewById(R.id.eventNameEditText)).setText("Beach cleanup");
        tap(create.findViewById(R.id.nextButton));
        // Two positive taps follow, one on the date dialog and one on the time dialog that opens
        // after it.
        tap(create.findViewById(R.id.addDateLayout));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // today
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // now
        // This second Next leaves the date step, so the returned activity is showing the place
        // step.
        tap(create.findViewById(R.id.nextButton));
        return create;
    }

    /**
     * Taps add, fills the picker's name and coordinates as text and confirms. The caller then
     * waits for the new row and marker.
     */
    private static void addPlace(CreateEventActivity create, View step, String name, String latitude, String longitude) {
        tap(step.findViewById(R.id.addLocationLayout));
        forResult(create, StandInPlacePickerActivity.class, picker -> {
            ((EditText) picker.findViewById(R.id.stubPlaceNameEditText)).setText(name);
            ((EditText) picker.findViewById(R.id.stubPlaceLatitudeEditText)).setText(latitude);
            ((EditText) picker.findViewById(R.id.stubPlaceLongitudeEditText)).setText(longitude);
            picker.findViewById(R.id.stubPlaceOkButton).performClick();
        });
    }

    /** A tap, then the main loop runs (ButterKnife takes one click per loop turn). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the marker titles in the order MapsTestAccess lists them. The removal check compares
     * this with a one-element list.
     */
    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : MapsTestAccess.markers(map)) titles.add(marker.getTitle());
        return titles;
    }
}
