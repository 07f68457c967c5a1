// Stand-in for play-services-location: LocationSettingsResponse, the answer of a passed settings check.
package com.google.android.gms.location;

public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
