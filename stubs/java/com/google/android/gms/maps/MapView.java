// Stand-in for play-services-maps: MapView, a plain view that draws a background and the markers, pans on drag and passes taps to the markers.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final int LAND_COLOR = Color.rgb(0xE8, 0xEE, 0xE0);

    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean created;
    private boolean firstIdleSent;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** The callback runs on the main thread once onCreate has been called; then the map reports its first camera idle. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (created) {
            deliver(callback);
        } else {
            waiting.add(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        map.handler.post(() -> {
            callback.onMapReady(map);
            if (!firstIdleSent) {
                firstIdleSent = true;
                map.cameraChanged(0);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        for (OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
    }

    /**
     * These lifecycle calls do nothing here, unlike the library MapView, which needs them
     * forwarded; only onCreate and onDestroy have an effect.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Drops callbacks not yet run, so nothing reaches a destroyed screen. */
    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a flat land colour and the markers are drawn, with no map tiles; every map type but
        // MAP_TYPE_NONE looks the same.
        if (map.getMapType() != GoogleMap.MAP_TYPE_NONE) {
            canvas.drawColor(LAND_COLOR);
        }
        Projection projection = map.getProjection();
        for (Marker marker : map.markersInDrawOrder()) {
            if (marker.isVisible() && marker.getPosition() != null) {
                Point point = projection.toScreenLocation(marker.getPosition());
                marker.draw(canvas, point.x, point.y, projection.density);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only a one-finger pan and a tap are handled here; pinch zoom, fling and double-tap zoom
        // of the library map do nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    CameraPosition moved = CameraUpdateFactory.scrollBy(lastX - x, lastY - y).transform.apply(map.getProjection());
                    map.setCamera(moved, 0);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The gesture reason is queued only when the finger lifts, so move-started
                    // reaches the listener after the drag, not when it begins as in the library.
                    map.cameraChanged(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                } else {
                    performClick();
                    map.tap(x, y);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
