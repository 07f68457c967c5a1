/*
 * Draws each single cluster item as a marker whose icon is a bitmap made from an inflated layout
 * showing the item's title. The class is abstract, so a concrete subclass must be supplied to the
 * cluster manager.
 */
package com.jaldanex.torlak.custom.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.jaldanex.torlak.R;

public abstract class MapClusterRenderer <T extends ZMClusterItem> extends DefaultClusterRenderer<T> implements GoogleMap.OnCameraIdleListener {

    private final Context context;
    private final IconGenerator iconGenerator;

    public MapClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        // The base renderer gets the application context, while the context as given is kept for
        // inflating the marker layout, so the layout follows the caller's theme.
        super(context.getApplicationContext(), map, clusterManager);
        this.context = context;
        this.iconGenerator = new IconGenerator(context);
    }

    @Override
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        // Runs before each item's marker is added; the title comes from ZMClusterItem.getTitle,
        // which reads the event name.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(generateMarker(item.getTitle())));
    }

    private Bitmap generateMarker(String title) {
        // No parent is passed, so the view is not attached anywhere and IconGenerator measures it
        // on its own.
        View markerView = LayoutInflater.from(context).inflate(R.layout.view_marker, null /* no parent */);
        TextView titleTextView = markerView.findViewById(R.id.titleTextView);
        titleTextView.setText(title);
        // The one IconGenerator is reconfigured on every call; a null background and zero padding
        // keep the bitmap to the layout's own look instead of the generator's default bubble.
        this.iconGenerator.setContentView(markerView);
        this.iconGenerator.setBackground(null);
        this.iconGenerator.setContentPadding(0, 0, 0, 0);

        return iconGenerator.makeIcon();
    }
}
