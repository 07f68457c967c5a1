/*
 * Row showing a location's name and address in two text views, filled by setLocation.
 */
package com.jaldanex.torlak.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;

public class LocationRowView extends RelativeLayout {
    private TextView locationTextView;
    private TextView addressTextView;

    public LocationRowView(Context context) {
        // Delegates to the two-argument constructor so inflation happens in one place.
        this(context, null);
    }

    public LocationRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated layout becomes this RelativeLayout's content.
        LayoutInflater.from(context).inflate(R.layout.location_item_layout, this, true);

        locationTextView = findViewById(R.id.locationTextView);
        addressTextView = findViewById(R.id.addressTextView);
    }

    public void setLocation(ZMLocation location, LatLng position) {
        // The location must be non-null; both texts are overwritten on every call.
        locationTextView.setText(location.getLocationName());
        addressTextView.setText(location.getLocationAddress());
    }
}
