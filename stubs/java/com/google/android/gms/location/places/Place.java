// Stand-in for play-services-places: Place, a place picked with the stand-in PlacePicker.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface Place {

    /** A spot with no name of its own (the user gave none). */
    int TYPE_OTHER = 0;
    /** A spot that the user named. */
    int TYPE_POINT_OF_INTEREST = 1;

    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();

    List<Integer> getPlaceTypes();
}
