// Stand-in for play-services-places' picker screen: the user types a name, an address and a position (prefilled with the last known fix) and presses OK.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.jaldanex.torlak.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class StandInPlacePickerActivity extends Activity {

    private EditText nameEditText;
    private EditText addressEditText;
    private EditText latitudeEditText;
    private EditText longitudeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_place_picker);
        nameEditText = findViewById(R.id.stubPlaceNameEditText);
        addressEditText = findViewById(R.id.stubPlaceAddressEditText);
        latitudeEditText = findViewById(R.id.stubPlaceLatitudeEditText);
        longitudeEditText = findViewById(R.id.stubPlaceLongitudeEditText);
        findViewById(R.id.stubPlaceOkButton).setOnClickListener(v -> pick());

        if (savedInstanceState == null) {
            // Unlike the library picker, which shows a map around the device, this only prefills
            // the coordinates from the last known fix, and only while both fields are still empty
            // so typed input is not overwritten.
            LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                    .addOnSuccessListener(this, location -> {
                        if (location != null && latitudeEditText.length() == 0 && longitudeEditText.length() == 0) {
                            latitudeEditText.setText(String.format(Locale.US, "%.6f", location.getLatitude()));
                            longitudeEditText.setText(String.format(Locale.US, "%.6f", location.getLongitude()));
                        }
                    });
        }
    }

    /** Without a name the place is TYPE_OTHER and is called by its address. */
    private void pick() {
        // A bad number keeps the screen open with the field marked; no result is set.
        Double latitude = parse(latitudeEditText, 90);
        Double longitude = parse(longitudeEditText, 180);
        if (latitude == null || longitude == null) {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        String name = nameEditText.getText().toString().trim();
        String address = addressEditText.getText().toString().trim();
        if (address.isEmpty()) {
            address = String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
        }
        // The id is a name-based UUID of the typed values, so the same entries give the same id;
        // library places carry ids from the Places service.
        String id = "stand-in-place-" + UUID.nameUUIDFromBytes(
                (name + "|" + address + "|" + latitude + "|" + longitude).getBytes(StandardCharsets.UTF_8));
        Intent result = new Intent()
                .putExtra(PlacePicker.EXTRA_ID, id)
                .putExtra(PlacePicker.EXTRA_NAME, name.isEmpty() ? address : name)
                .putExtra(PlacePicker.EXTRA_ADDRESS, address)
                .putExtra(PlacePicker.EXTRA_LATLNG, latLng)
                .putExtra(PlacePicker.EXTRA_TYPE, name.isEmpty() ? Place.TYPE_OTHER : Place.TYPE_POINT_OF_INTEREST);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The field as a number within plus/minus limit, or null after marking the field. */
    private Double parse(EditText field, double limit) {
        String text = field.getText().toString().trim().replace(',', '.');
        try {
            double value = Double.parseDouble(text);
            if (Math.abs(value) <= limit) {
                return value;
            }
        } catch (NumberFormatException e) {
            // Marked below.
        }
        field.setError(getString(R.string.stub_place_invalid_number));
        return null;
    }
}
