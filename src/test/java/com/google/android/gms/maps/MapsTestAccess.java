package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

/** Test helper: what the stand-in map shows, and a finger on it. */
public final class MapsTestAccess {

    private MapsTestAccess() {
    }

    public static List<Marker> markers(GoogleMap map) {
        return map.markersInDrawOrder();
    }

    /** A tap on the middle of the marker's icon. */
    public static void tap(View mapView, GoogleMap map, Marker marker) {
        Point point = map.getProjection().toScreenLocation(marker.getPosition());
        RectF icon = marker.bounds(point.x, point.y, mapView.getResources().getDisplayMetrics().density);
        touch(mapView, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY());
        touch(mapView, MotionEvent.ACTION_UP, icon.centerX(), icon.centerY());
    }

    /** A finger drags the map by (dx, dy) pixels. */
    public static void drag(View mapView, float dx, float dy) {
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        touch(mapView, MotionEvent.ACTION_DOWN, x, y);
        touch(mapView, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(mapView, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
