/*
 * Robolectric shadow that replaces Geocoder so that lookups by name are answered from the static
 * PLACES table. isPresent always reports a geocoder, and getFromLocationName returns at most one
 * Address, and only for an exact name match.
 */
package com.jaldanex.torlak.features.maps;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Test shadow: the device's geocoder, which knows the places a test names. */
@Implements(Geocoder.class)
public class KnownPlacesGeocoder {

    /**
     * Each value is {latitude, longitude}. The map is static, so entries a test puts here stay for
     * later tests in the same JVM.
     */
    static final Map<String, double[]> PLACES = new HashMap<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        // An unknown name gives an empty list, not null, and maxResults plays no part.
        double[] place = PLACES.get(name);
        if (place != null) {
            Address address = new Address(Locale.getDefault());
            address.setFeatureName(name);
            address.setLatitude(place[0]);
            address.setLongitude(place[1]);
            found.add(address);
        }
        return found;
    }
}
