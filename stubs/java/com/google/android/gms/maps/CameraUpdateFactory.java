// Stand-in for play-services-maps: CameraUpdateFactory, camera moves (to a point, to a zoom, to fit a box, by pixels).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(p -> new CameraPosition(latLng, p.zoom, 0, 0));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(p -> new CameraPosition(latLng, zoom, 0, 0));
    }

    /** Moves the view centre by the given pixels. */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate(p -> {
            Point centre = p.toScreenLocation(p.target);
            return new CameraPosition(p.fromScreenLocation(new Point(Math.round(centre.x + xPixel),
                    Math.round(centre.y + yPixel))), p.zoom, 0, 0);
        });
    }

    /** Centres the box and takes the largest zoom at which it fits in the view, less padding px on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(p -> {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) {
                east += 1;
            }
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            double tile = Projection.TILE_DP * p.density;
            double width = Math.max(1, p.width - p.padding.left - p.padding.right - 2 * padding);
            double height = Math.max(1, p.height - p.padding.top - p.padding.bottom - 2 * padding);
            double zoomX = east > west ? Math.log(width / ((east - west) * tile)) / Math.log(2) : Projection.MAX_ZOOM;
            double zoomY = south > north ? Math.log(height / ((south - north) * tile)) / Math.log(2) : Projection.MAX_ZOOM;
            LatLng centre = new LatLng(Projection.lat((north + south) / 2), ((west + east) / 2 - 0.5) * 360);
            return new CameraPosition(centre, (float) Math.min(zoomX, zoomY), 0, 0);
        });
    }
}
