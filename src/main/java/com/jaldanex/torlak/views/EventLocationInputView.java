/*
 * Runs the location step of event creation. After the owner calls prepareMap, the map turns on its
 * my-location layer, shows the last known fix and checks the device's location settings. When the
 * settings allow it, the view asks for a single fresh fix, and each fix re-centres the camera
 * while no place is picked. A picked place goes through placeSelected, and the naming dialog when
 * needed, into addLocation, which adds it to selectedLocations and the adapter and redraws the
 * markers. Deleting a row reverses this; validateInputs needs at least one place, and getData puts
 * the list into the request.
 */
package com.jaldanex.torlak.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.CreateEventActivity;
import com.jaldanex.torlak.adapter.LocationSelectAdapter;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.helper.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Location step: a map around the device's position and the list of places picked for the event.
 * The place picker and the location-settings prompt answer to CreateEventActivity, which passes
 * the results back through placeSelected and startLocationUpdates.
 */
public class EventLocationInputView extends BaseEventInputView {
    /**
     * Filled in by EventLocationInputView_ViewBinding, which also routes clicks on
     * addLocationLayout to onAddLocation.
     */
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.locationsRecyclerView)
    RecyclerView locationsRecyclerView;
    private LocationSelectAdapter adapter;
    /**
     * The places picked so far, in the order they were added. Every add or delete updates this
     * list and the adapter at the same position.
     */
    private List<ZMLocation> selectedLocations;

    /**
     * Null until prepareMap has run, so startLocationUpdates does nothing before then.
     */
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    public EventLocationInputView(Context context) {
        super(context);
    }

    public EventLocationInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Assigned here because initView runs from the super constructor, before field
        // initializers.
        selectedLocations = new ArrayList<>();
        inflate(getContext(), R.layout.view_event_location_input, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void bindView() {
        // The MapView needs onCreate before any other call. A null bundle means no saved map state
        // is restored.
        mapView.onCreate(null);
        locationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LocationSelectAdapter(selectedLocations);
        // Removes the row from both the list and the adapter, then redraws so the deleted place's
        // marker also goes.
        adapter.setDeleteLocationListener(position -> {
            selectedLocations.remove(position);
            adapter.removeItem(position);
            adapter.notifyItemRemoved(position);
            markLocationsOnMap();
        });
        locationsRecyclerView.setAdapter(adapter);
    }

    /**
     * Called once the location permissions are held.
     */
    @SuppressLint("MissingPermission")
    public void prepareMap() {
        // The map callback sets locationClient and locationCallback before checkLocationSettings
        // runs. By the time anything calls startLocationUpdates, locationRequest is set as well.
        mapView.getMapAsync(map -> {
            map.setMyLocationEnabled(true);

            locationClient = LocationServices.getFusedLocationProviderClient(baseActivity);
            // The last known fix may be null, for example when the device has no cached position.
            // The listener is tied to the activity.
            locationClient.getLastLocation().addOnSuccessListener(baseActivity, location -> {
                if (location != null) {
                    showCurrentLocation(location);
                }
            });
            // One fix per registration: the callback removes itself on its first result.
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    locationClient.removeLocationUpdates(this);
                    showCurrentLocation(locationResult.getLastLocation());
                }
            };
            checkLocationSettings();
        });
    }

    private void checkLocationSettings() {
        // The request's 10 s interval, 5 s fastest interval and high accuracy serve both the
        // settings check and the later update request.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(baseActivity)
                .checkLocationSettings(settingsRequest);
        // Settings already allow this request, so a fresh fix is requested right away.
        task.addOnSuccessListener(baseActivity, response -> startLocationUpdates());
        // When the settings can be fixed, the system prompt answers to the activity, which calls
        // startLocationUpdates on RESULT_OK.
        task.addOnFailureListener(baseActivity, e -> {
            // Failures that cannot be resolved are ignored, and the map keeps whatever last fix it
            // showed.
            if (e instanceof ResolvableApiException) {
                try {
                    ((ResolvableApiException) e).startResolutionForResult(baseActivity,
                            CreateEventActivity.REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException sendEx) {
                    // The prompt could not be shown; the map stays without a position.
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        if (locationClient != null) {
            // A null looper makes callbacks arrive on the calling thread's looper.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    private void showCurrentLocation(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // The adapter is given every new fix, even once the camera has stopped following the
        // device.
        adapter.setCurrentLatlng(latLng);
        // The camera follows the device only until a place has been picked.
        if (selectedLocations.isEmpty()) {
            // Zoom 15, the same level used when a place is added.
            mapView.getMapAsync(map -> map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15)));
        }
    }

    @OnClick(R.id.addLocationLayout)
    void onAddLocation() {
        try {
            // The picked place returns to CreateEventActivity under REQUEST_PLACE_PICKER. When
            // Play Services is missing or needs repair, the error is only logged and nothing
            // opens.
            baseActivity.startActivityForResult(new PlacePicker.IntentBuilder().build(baseActivity),
                    CreateEventActivity.REQUEST_PLACE_PICKER);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * A place without a name of its own (TYPE_OTHER) is named by the user first.
     */
    public void placeSelected(Place place) {
        if (place.getPlaceTypes().contains(Place.TYPE_OTHER)) {
            openLocationNameDialog(place);
        } else {
            // Named places are added at once, using the place's own name and address.
            addLocation(place.getId(), place.getName().toString(), place.getAddress().toString(), place.getLatLng());
        }
    }

    private void openLocationNameDialog(Place place) {
        // Inflated without a parent, because the dialog hosts the view.
        View view = inflate(getContext(), R.layout.dialog_location_input_view, null);
        EditText editText = view.findViewById(R.id.locationNameEditText);
        AlertDialog dialog = new AlertDialog.Builder(baseActivity)
                .setView(view)
                .create();
        dialog.setTitle(R.string.select_location_name);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel),
                (dialogInterface, which) -> dialogInterface.dismiss());
        // Replaced after show(), so the dialog stays open while the name is too short.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.add_location),
                (dialogInterface, which) -> {
                });
        dialog.show();
        // getButton returns the button only after show, which is why this listener is set here. A
        // name needs at least 3 characters as typed: "ab" shows the error and keeps the dialog
        // open, while "Hall" closes it and adds the place.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (editText.getText().length() >= 3) {
                dialog.dismiss();
                addLocation(place.getId(), editText.getText().toString(), place.getAddress().toString(), place.getLatLng());
            } else {
                editText.setError(getContext().getString(R.string.location_name_too_short));
            }
        });
    }

    /**
     * Copies the place into a ZMLocation and adds it to the list, the adapter and the markers,
     * then moves the camera to it at zoom 15.
     */
    private void addLocation(String id, String name, String address, LatLng latLng) {
        ZMLocation location = new ZMLocation();
        location.setExternalId(id);
        location.setLocationName(name);
        location.setLocationAddress(address);
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);

        selectedLocations.add(location);
        adapter.addItem(location);
        // Points to the last row once addItem has run.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        markLocationsOnMap();
        mapView.getMapAsync(map -> map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15)));
    }

    /**
     * Redraws one marker per picked place, so a removed place also leaves the map.
     */
    private void markLocationsOnMap() {
        // clear removes every marker before the list is redrawn, so markers always mirror
        // selectedLocations.
        mapView.getMapAsync(map -> {
            map.clear();
            for (ZMLocation location : selectedLocations) {
                map.addMarker(new MarkerOptions()
                        .position(new LatLng(location.getLatitude(), location.getLongitude()))
                        .title(location.getLocationName())
                        .icon(Utils.bitmapDescriptorFromVector(getContext(), R.drawable.ic_map_marker)));
            }
        });
    }

    @Override
    public boolean validateInputs() {
        // At least one picked place is required to move on.
        boolean isValid = !selectedLocations.isEmpty();
        if (!isValid) {
            showInfoAlert(R.string.please_add_location);
        }
        return isValid;
    }

    @Override
    public CreateEventRequestModel getData(CreateEventRequestModel data) {
        // Passes the list itself, as the date step does.
        data.setSelectedLocations(selectedLocations);
        return data;
    }

    @Override
    public void onResume() {
        // The MapView only draws and frees its resources properly when the owner forwards these
        // lifecycle calls.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
    }
}
