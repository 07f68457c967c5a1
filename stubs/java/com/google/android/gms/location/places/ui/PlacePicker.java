// Stand-in for play-services-places: PlacePicker; the service is switched off, so it opens a form (StandInPlacePickerActivity) for name, address and position.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

public class PlacePicker {

    static final String EXTRA_ID = "stand_in_place_id";
    static final String EXTRA_NAME = "stand_in_place_name";
    static final String EXTRA_ADDRESS = "stand_in_place_address";
    static final String EXTRA_LATLNG = "stand_in_place_latlng";
    static final String EXTRA_TYPE = "stand_in_place_type";

    /** The place in a result Intent of the picker, or null when there is none. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LATLNG)) {
            return null;
        }
        return new PickedPlace(intent.getStringExtra(EXTRA_ID), intent.getStringExtra(EXTRA_NAME),
                intent.getStringExtra(EXTRA_ADDRESS), (LatLng) intent.getParcelableExtra(EXTRA_LATLNG),
                intent.getIntExtra(EXTRA_TYPE, Place.TYPE_OTHER));
    }

    public static class IntentBuilder {

        /**
         * In this stub this never throws, though it declares the library's exceptions, and it
         * opens the typed form instead of a map-based picker.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, StandInPlacePickerActivity.class);
        }
    }

    private static final class PickedPlace implements Place {
        private final String id;
        private final String name;
        private final String address;
        private final LatLng latLng;
        private final int type;

        PickedPlace(String id, String name, String address, LatLng latLng, int type) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latLng = latLng;
            this.type = type;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public List<Integer> getPlaceTypes() {
            // Always exactly one type, TYPE_OTHER or TYPE_POINT_OF_INTEREST as the form chose,
            // while library places can list several types.
            return Collections.singletonList(type);
        }
    }
}
