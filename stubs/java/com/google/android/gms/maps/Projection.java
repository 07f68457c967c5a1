// Stand-in for play-services-maps: Projection, Web Mercator between positions and view pixels for one camera and view size.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    /** The world is one 256 dp square at zoom 0 and doubles with each zoom level. */
    static final float TILE_DP = 256f;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    static final double MAX_LATITUDE = 85.05112878;

    final LatLng target;
    final float zoom;
    final int width;
    final int height;
    final Rect padding;
    final float density;

    /**
     * Camera tilt and bearing are not kept, so every mapping is a flat north-up view, unlike the
     * library's projection.
     */
    Projection(CameraPosition camera, int width, int height, Rect padding, float density) {
        this.target = camera.target;
        this.zoom = camera.zoom;
        this.width = width;
        this.height = height;
        this.padding = new Rect(padding);
        this.density = density;
    }

    /** Longitude to a world fraction, 0 (180 W) to 1 (180 E). */
    static double x(double longitude) {
        return longitude / 360 + 0.5;
    }

    /** Latitude to a world fraction, 0 (north edge) to 1 (south edge). */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private double worldSize() {
        return TILE_DP * density * Math.pow(2, zoom);
    }

    /** The camera target sits in the middle of the view less its padding. */
    private double centreX() {
        return padding.left + (width - padding.left - padding.right) / 2.0;
    }

    private double centreY() {
        return padding.top + (height - padding.top - padding.bottom) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - x(target.longitude);
        dx -= Math.rint(dx);
        double dy = y(location.latitude) - y(target.latitude);
        return new Point((int) Math.round(centreX() + dx * worldSize()), (int) Math.round(centreY() + dy * worldSize()));
    }

    public LatLng fromScreenLocation(Point point) {
        double fx = x(target.longitude) + (point.x - centreX()) / worldSize();
        double fy = y(target.latitude) + (point.y - centreY()) / worldSize();
        return new LatLng(lat(Math.max(0, Math.min(1, fy))), (fx - 0.5) * 360);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        double west = farLeft.longitude;
        double east = farRight.longitude;
        // When the whole world fits across the view, the bounds span all longitudes instead of the
        // corner longitudes.
        if (worldSize() <= width) {
            west = -180;
            east = Math.nextDown(180.0);
        }
        LatLngBounds bounds = new LatLngBounds(new LatLng(nearLeft.latitude, west), new LatLng(farLeft.latitude, east));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
