// Stand-in for play-services-maps: GoogleMap without a renderer; keeps the camera and markers, answers projections, fires the camera and marker listeners.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** Extra reach around a marker's drawn box that still counts as a tap on it, in dp. */
    private static final float TAP_SLACK_DP = 8f;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Rect padding = new Rect();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnMarkerClickListener markerClickListener;
    private boolean idlePending;
    /** Reason for the next move-started call; 0 when the pending idle follows no move. */
    private int pendingReason;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view::postInvalidate);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.postInvalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** A snapshot for the current camera and view size; an unmeasured view counts as the whole screen. */
    public Projection getProjection() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        return new Projection(camera, width, height, padding, metrics.density);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.transform.apply(getProjection()), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /** Moves at once; the listeners hear of it on the next main-loop turn, as after a finished animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        view.postInvalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Markers in drawing order: by z-index, later ones above. */
    List<Marker> markersInDrawOrder() {
        List<Marker> sorted = new ArrayList<>(markers);
        Collections.sort(sorted, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        return sorted;
    }

    /** Sets the camera; with a reason the move-started and idle listeners follow on the next loop turn. */
    void setCamera(CameraPosition position, int reason) {
        double latitude = Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, position.target.latitude));
        float zoom = Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, position.zoom));
        camera = new CameraPosition(new LatLng(latitude, position.target.longitude), zoom, position.tilt, position.bearing);
        view.postInvalidate();
        if (reason != 0) {
            cameraChanged(reason);
        }
    }

    /** Queues one move-started (unless reason is 0) and idle call; changes before it runs join it. */
    void cameraChanged(int reason) {
        if (pendingReason == 0) {
            pendingReason = reason;
        }
        if (idlePending) {
            return;
        }
        idlePending = true;
        handler.post(() -> {
            int startReason = pendingReason;
            idlePending = false;
            pendingReason = 0;
            if (startReason != 0 && cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(startReason);
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    /** A tap at (x, y): the marker whose drawn box (with some slack) holds it, nearest first, gets the click. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        double best = Double.MAX_VALUE;
        for (Marker marker : markersInDrawOrder()) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            Point point = projection.toScreenLocation(marker.getPosition());
            RectF box = marker.bounds(point.x, point.y, projection.density);
            box.inset(-TAP_SLACK_DP * projection.density, -TAP_SLACK_DP * projection.density);
            double distance = Math.hypot(box.centerX() - x, box.centerY() - y);
            if (box.contains(x, y) && distance <= best) {
                hit = marker;
                best = distance;
            }
        }
        if (hit != null && (markerClickListener == null || !markerClickListener.onMarkerClick(hit))) {
            // Default reaction to a marker tap: centre on it.
            setCamera(new CameraPosition(hit.getPosition(), camera.zoom, 0, 0),
                    OnCameraMoveStartedListener.REASON_API_ANIMATION);
        }
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
