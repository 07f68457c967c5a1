/*
 * Turns a place name into coordinates, or coordinates into a country code and locality, on the
 * IntentService worker thread, and reports back through a ResultReceiver passed in the same
 * intent. onHandleIntent reads the name, the position and the receiver from the extras, asks
 * Geocoder for at most one match, then calls one of three private senders: a position for a name
 * request, country and city for a position request, or an empty failure bundle. When both inputs
 * are present the name wins. mReceiver is set from each intent before any sender runs, and every
 * sender depends on that order.
 */
package com.jaldanex.torlak.custom.map;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and either
 * a location name or a position through an intent. Looks up the position for the name, or the country
 * and city for the position, using a Geocoder, and sends the result to the ResultReceiver.
 */
public class FetchAddressIntentService extends IntentService {

    /**
     * Prefix shared by every extra and result key below, so callers must use these constants both
     * when building the intent and when reading the result bundle.
     */
    public static final String PACKAGE_NAME =
            "com.google.android.gms.location.zamekan.locationaddress";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final String LOCATION_POSITION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_POSITION_DATA_EXTRA";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String RESULT_COUNTRY_DATA_KEY = PACKAGE_NAME + ".RESULT_COUNTRY_DATA_KEY";
    public static final String RESULT_CITY_DATA_KEY = PACKAGE_NAME + ".RESULT_CITY_DATA_KEY";
    /**
     * Result codes handed to ResultReceiver.send; receivers should check the code before reading
     * any key, because a failure bundle carries none.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    /**
     * Receiver of the intent being handled; it is replaced on each new intent.
     */
    protected ResultReceiver mReceiver;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        String locationName = intent.getStringExtra(LOCATION_DATA_EXTRA);
        LatLng latLng = intent.getParcelableExtra(LOCATION_POSITION_DATA_EXTRA);
        mReceiver = intent.getParcelableExtra(RECEIVER);

        List<Address> addresses = null;
        try {
            // A non-blank name takes priority over the position; if neither is supplied, addresses
            // stays null and the caller gets FAILURE_RESULT.
            if(StringUtils.isNotBlank(locationName)){
                addresses = geocoder.getFromLocationName(locationName, 1);
            }else if(latLng != null){
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            }
        } catch (IOException ioException) {
        }

        // Null covers missing input and an IOException from the geocoder, and an empty list means
        // no match; both report failure.
        if (addresses == null || addresses.isEmpty()) {
            deliverFailResultToReceiver();
        } else {
            Address address = addresses.get(0);
            // Repeats the earlier name test to decide which kind of answer to send, so the two
            // checks must stay in step.
            if(StringUtils.isNotBlank(locationName)){
                deliverPositionResultToReceiver(SUCCESS_RESULT, new LatLng(address.getLatitude(), address.getLongitude()));
            }else{
                // Address.getCountryCode and getLocality can be null, in which case the bundle
                // holds null for that key.
                deliverAddressResultToReceiver(SUCCESS_RESULT, address.getCountryCode(), address.getLocality());
            }
        }
    }

    private void deliverPositionResultToReceiver(int resultCode, LatLng latLng) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESULT_DATA_KEY, latLng);
        mReceiver.send(resultCode, bundle);
    }

    private void deliverAddressResultToReceiver(int resultCode, String countryCode, String cityName) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_COUNTRY_DATA_KEY, countryCode);
        bundle.putString(RESULT_CITY_DATA_KEY, cityName);
        mReceiver.send(resultCode, bundle);
    }

    private void deliverFailResultToReceiver(){
        Bundle bundle = new Bundle();
        // The bundle is empty, so a receiver that reads RESULT_DATA_KEY here gets nothing.
        mReceiver.send(FAILURE_RESULT, bundle);
    }
}
