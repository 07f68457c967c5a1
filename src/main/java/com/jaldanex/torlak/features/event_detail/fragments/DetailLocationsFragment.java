/*
 * Shows an event's suggested meeting places as a list and as map markers framed together with the
 * device's position, and lets a participant suggest a new place. Data arrives by two paths that
 * meet in markLocationsOnMap. getPreferences loads the server's per-participant preferences,
 * groups them by preference bid and fills the adapter. The permission dispatcher leads to
 * prepareMap, which reads the device location and stores it in the adapter. Markers are drawn only
 * once both the list and the device position are known, whichever arrives second. A place picked
 * in PlacePicker is posted with suggestLocationPreference, after which the list is reloaded from
 * the server.
 */
package com.jaldanex.torlak.features.event_detail.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.network.EventLocationPreferencesDataSource;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.data.rest.communication.event_detail.EventParticipantLocationPreference;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventLocationPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.preference.LocationPreferenceRequest;
import com.jaldanex.torlak.features.event_detail.LocationPreference;
import com.jaldanex.torlak.features.event_detail.adapters.LocationPreferenceAdapter;
import com.jaldanex.torlak.fragments.BaseFragment;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.tooltip.TooltipListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailLocationsFragment extends BaseFragment implements TooltipListener {

    /**
     * Request code that onActivityResult matches to recognise the place picker's result; the
     * settings resolution started in checkLocationAvailability uses 98 instead.
     */
    private static final int REQUEST_PLACE_PICKER = 39;

    @BindView(R.id.mapView) MapView mapView;
    @BindView(R.id.locationsRecyclerView) RecyclerView locationsRecyclerView;
    @BindView(R.id.addLocationLayout) ConstraintLayout addLocationLayout;
    @BindView(R.id.actionLayout) RelativeLayout actionLayout;

    /**
     * Created in getLocation, so it stays null until the map has been prepared;
     * startLocationUpdates and stopLocationUpdates do nothing before then.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Built in checkLocationAvailability, which runs after getLocation inside the same map
     * callback.
     */
    private LocationRequest mLocationRequest;
    /**
     * One-shot callback created in getLocation that unregisters itself after its first result.
     */
    private LocationCallback mLocationCallback;
    /**
     * Holds the grouped preferences and the device position; markLocationsOnMap reads both from
     * it.
     */
    private LocationPreferenceAdapter adapter;
    /**
     * Place opened by showOnMap; it stays null until the first non-empty preference list arrives,
     * so taps before then are ignored.
     */
    private ZMLocation eventLocation;
    private String eventBid;
    private String eventName;
    private boolean inPast;

    /**
     * Stores the event bid in the arguments bundle so onCreate can read it back, including after
     * the system recreates the fragment.
     */
    public static DetailLocationsFragment newInstance(String eventBid) {
        DetailLocationsFragment framgent = new DetailLocationsFragment();
        Bundle args = new Bundle();
        args.putString("eventBid", eventBid);
        framgent.setArguments(args);
        return framgent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to have been built through newInstance; this bid keys every server
        // call below.
        eventBid = getArguments().getString("eventBid");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView needs the host's lifecycle calls forwarded, starting with onCreate here and
        // continuing in onResume, onPause, onDestroy and onLowMemory.
        mapView.onCreate(savedInstanceState);
        setUpdatePageTitle(false);
        actionLayout.setVisibility(View.VISIBLE);
        locationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Starts empty; handleResponse later puts the server data in with setDataList.
        adapter = new LocationPreferenceAdapter(new ArrayList<>());
        locationsRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        locationsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Preferences are loaded once here and again after each successful suggestion.
        getPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Restarts updates after a pause, but only once getLocation has created the client.
        startLocationUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Removing the callback here keeps location updates from running while the fragment is not
        // in the foreground.
        stopLocationUpdates();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The isResumed check skips calls made before the view and map are ready; a visible,
        // resumed page goes through the permission check, which leads to showLocation.
        if (menuVisible && isResumed()) {
            DetailLocationsFragmentPermissionsDispatcher.showLocationWithPermissionCheck(this);
        }
    }

    /**
     * Hands the chosen place's coordinates and external id to Utils.openMap, then logs the tap to
     * analytics.
     */
    @OnClick(R.id.actionLayout) void showOnMap() {
        if (eventLocation == null)
            return;
        double lat = eventLocation.getLatitude();
        double lng = eventLocation.getLongitude();
        String zmId = eventLocation.getExternalId();
        Utils.openMap(getActivity(), lat, lng, zmId);

        ZMFirebaseAnalytics.getInstance().logShowEventOnMap();
    }

    /**
     * Package-private so the permission dispatcher can call it once the location permissions are
     * held.
     */
    void showLocation() {
        prepareMap();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DetailLocationsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The map arrives asynchronously. getLocation must run before checkLocationAvailability,
     * because it creates the client and callback that startLocationUpdates uses when the settings
     * check succeeds.
     */
    public void prepareMap() {
        mapView.getMapAsync(map -> {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Turns on the map's own my-location dot; on the showLocation path the permission is
            // already held here.
            map.setMyLocationEnabled(true);

            getLocation(map);
            checkLocationAvailability();
        });
    }

    public void startLocationUpdates() {
        if (mFusedLocationClient != null)
            mFusedLocationClient.requestLocationUpdates(
                    mLocationRequest,
                    mLocationCallback,
                    null /* Looper */);
    }

    private void stopLocationUpdates() {
        if (mFusedLocationClient != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Within this file it is reached only through showLocation, which the dispatcher calls once
     * permission is held; hence the suppressed lint check.
     */
    @SuppressLint("MissingPermission")
    private void getLocation(GoogleMap map) {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // Each call creates a new client, replacing any earlier one.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

        // The cached last fix gives an immediate position; it can be null when no fix is cached,
        // and the callback below then supplies the first position.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(activity, location -> {
                    if (location != null) {
                        updateMapLocation(map, location);
                    }
                });

        // Each map preparation needs only one fresh fix, so the callback unregisters itself after
        // handling a result; onResume registers it again later.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                for (Location location : locationResult.getLocations()) {
                    updateMapLocation(map, location);
                    mFusedLocationClient.removeLocationUpdates(this);
                }
            }
        };

    }

    public void setEventAttributes(String eventName, boolean inPast) {
        this.inPast = inPast;
        this.eventName = eventName;
    }

    private void checkLocationAvailability() {
        // Ten-second interval, five-second fastest rate and high accuracy; the same request object
        // serves both the settings check and startLocationUpdates.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(getActivity());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Updates start here only when the device's settings already satisfy the request.
        task.addOnSuccessListener(getActivity(), locationSettingsResponse -> startLocationUpdates());

        task.addOnFailureListener(getActivity(), e -> {
            int statusCode = ((ApiException) e).getStatusCode();
            // When the user can change the settings, Play services shows a system dialog, and its
            // result comes back through onActivityResult with request code 98.
            if (statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(getActivity(), 98);
                } catch (IntentSender.SendIntentException sendEx) {
                    // Ignore the error.
                }
            }
        });
    }

    /**
     * Stores the device position in the adapter. If preferences are already loaded, it redraws the
     * markers so the camera also frames the new position.
     */
    public void updateMapLocation(GoogleMap map, Location location) {
        double lati = location.getLatitude();
        double lotin = location.getLongitude();
        LatLng latLng = new LatLng(lati, lotin);

        // Set before the redraw because markLocationsOnMap draws nothing while this is null.
        adapter.setCurrentLatlng(latLng);
        if (adapter.getItemCount() > 0)
            markLocationsOnMap(adapter.getItems());

    }

    /**
     * Opens the place picker; if Play services is missing or needs repair, the exception is only
     * logged to Crashlytics and nothing opens.
     */
    @OnClick(R.id.addLocationLayout) void onAddLocation() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(getActivity()), REQUEST_PLACE_PICKER);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes fall through with no effect.
        if (requestCode == REQUEST_PLACE_PICKER && resultCode == Activity.RESULT_OK) {
            Place place = PlacePicker.getPlace(getContext(), data);
            // A place typed TYPE_OTHER gets a name the user types in; any other place is added
            // under its own name.
            if (place.getPlaceTypes().contains(Place.TYPE_OTHER))
                openLocationNameDialog(place);
            else
                addLocation(place.getId(), place.getName().toString(), place.getAddress().toString(), place.getLatLng());
        }
    }

    private void openLocationNameDialog(Place place) {
        View view = getLayoutInflater().inflate(R.layout.dialog_location_input_view, null);
        EditText editText = view.findViewById(R.id.locationNameEditText);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        dialog.setTitle(R.string.select_location_name);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",  (dialog1, which) -> dialog1.dismiss() );
        // An empty listener is set here and the real one is attached after show(). The dialog's
        // default handling dismisses it on any button click, even when validation fails, and
        // getButton returns null before show().
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,"Add Location", (dialog2, which) -> {} );

        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    // Names need at least three characters: "Gym" is accepted and closes the
                    // dialog, while "Ab" keeps it open with an error on the field.
                    if (editText.getText().length() >= 3) {
                        dialog.dismiss();
                        String name = editText.getText().toString();
                        addLocation(place.getId(), name, place.getAddress().toString(), place.getLatLng());
                    } else {
                        editText.setError("Name length must be at least 3");
                    }
                });
    }

    /**
     * Copies the place's id, name, address and coordinates into a ZMLocation for the suggestion
     * request.
     */
    private void addLocation(String id, String name, String address, LatLng latLng) {
        ZMLocation suggestedLocation = new ZMLocation();
        suggestedLocation.setExternalId(id);
        suggestedLocation.setLocationName(name);
        suggestedLocation.setLocationAddress(address);
        suggestedLocation.setLatitude(latLng.latitude);
        suggestedLocation.setLongitude(latLng.longitude);

        suggestLocationPreference(suggestedLocation);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_detail_locations;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * On success the whole list is reloaded rather than the new place appended, so the groups and
     * participants come from the server.
     */
    private void suggestLocationPreference(ZMLocation suggestedLocation) {
        EventLocationPreferencesDataSource.suggestLocationPreference(this, new LocationPreferenceRequest(eventBid, suggestedLocation), response -> {
            if (response.isSucceed()) {
                getPreferences();
            } else {
                showErrorDialog(response.getError());
            }
        });
    }

    /**
     * A failure is shown as an error dialog and leaves the current list as it was.
     */
    private void getPreferences() {
        EventLocationPreferencesDataSource.getEventLocationPreferences(this, eventBid, response -> {
            if (response.isSucceed()) {
                handleResponse(response.getResponse());
            } else {
                showErrorDialog(response.getError());
            }
        });
    }

    private void handleResponse(ZMEventLocationPreferencesResponse response) {
        List<LocationPreference> preferences = parsePreferences(response.getEventLocationPreferences());
        fillLocations(preferences, response.getSolidEventLocationPreferenceBid());

        // This only hides the layout; nothing here shows it again after a response has denied
        // suggestions.
        if (!response.isCanParticipantSuggestLocation())
            addLocationLayout.setVisibility(View.GONE);

        // Draws nothing yet if the device position is unknown; updateMapLocation redraws when it
        // arrives.
        markLocationsOnMap(preferences);
    }

    private void fillLocations(List<LocationPreference> preferences, String selectedBid) {
        adapter.setDataList(preferences);
        adapter.notifyDataSetChanged();

        // The chosen place becomes the target of showOnMap; without one, the first entry.
        if (!preferences.isEmpty())
            eventLocation = preferences.get(0).getLocation();
        // With a null or unmatched selectedBid, equals fails for every entry and the first entry
        // stays; with bids [A, B] and selectedBid B, B's place is chosen.
        for (LocationPreference preference : preferences)
            if (preference.getPreference().getBid().equals(selectedBid))
                eventLocation = preference.getLocation();
    }

    private void markLocationsOnMap(List<LocationPreference> preferences) {
        mapView.getMapAsync(map -> {
            // The device position must be part of the bounds, so markers wait until the first
            // position is known.
            if (adapter.getCurrentLatlng() == null)
                return;

            // Markers drawn before are replaced, not added to.
            map.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LocationPreference preference : preferences) {
                ZMLocation loc = preference.getLocation();
                LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                map.addMarker(new MarkerOptions().position(latLng).title(loc.getLocationName())
                        .icon(Utils.bitmapDescriptorFromVector(getContext(), R.drawable.ic_map_marker)));
                builder.include(latLng);
            }
            // The bounds cover every marker plus the device position; with an empty list they hold
            // only the device, so the camera centres on it.
            builder.include(adapter.getCurrentLatlng());
            // The padding around the framed area is Utils.convertToPx(getContext(), 24).
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Utils.convertToPx(getContext(), 24)));
        });
    }

    /**
     * Groups per-participant entries into one LocationPreference per preference bid. Entries (A,
     * p1), (B, p2), (A, p3) give two items: A with participants p1 and p3, and B with p2. Each
     * item takes its location and preference from its group's last entry. Output follows HashMap
     * iteration order, not the server's order, so the first item used by fillLocations need not be
     * the server's first.
     */
    private List<LocationPreference> parsePreferences(List<EventParticipantLocationPreference> eventPreferences) {
        Map<String, List<EventParticipantLocationPreference>> preferences = new HashMap<>();
        for (EventParticipantLocationPreference eventPreference : eventPreferences) {
            String preferenceId = eventPreference.getPreference().getBid();
            if (preferences.containsKey(preferenceId)) {
                List<EventParticipantLocationPreference> preferenceList = preferences.get(preferenceId);
                preferenceList.add(eventPreference);
            } else {
                // Wrapped in an ArrayList because a singletonList cannot be added to when later
                // entries share the bid.
                preferences.put(preferenceId, new ArrayList<>(Collections.singletonList(eventPreference)));
            }
        }
        List<LocationPreference> list = new ArrayList<>();
        for (List<EventParticipantLocationPreference> eventPreferenceList : preferences.values()) {
            LocationPreference preference = new LocationPreference();
            for (EventParticipantLocationPreference parPref : eventPreferenceList) {
                preference.setLocation(parPref.getLocation());
                preference.setPreference(parPref.getPreference());
                preference.getParticipants().add(parPref.getParticipant());
            }
            list.add(preference);
        }
        return list;
    }

    @Override
    public void triggerShowTooltip() {
        // Rebinds only the first row, letting the adapter redraw it for the tooltip request.
        adapter.notifyItemChanged(0);
    }

}
