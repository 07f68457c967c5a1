// Stand-in for play-services-maps: Marker, a point on the map; the stand-in MapView draws it as its icon or a dot.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Collection;

public final class Marker {

    /** Radius of the default dot, in dp. */
    private static final float DOT_RADIUS_DP = 8f;

    private final Collection<Marker> owner;
    private final Runnable onChange;
    private final float anchorU;
    private final float anchorV;
    private final float alpha;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible;
    private float zIndex;
    private Object tag;

    /** Made by GoogleMap.addMarker: the marker lives in owner, and onChange redraws the map. */
    public Marker(MarkerOptions options, Collection<Marker> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.alpha = options.getAlpha();
        this.visible = options.isVisible();
        this.zIndex = options.getZIndex();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        onChange.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }

    /** Stand-in only: the screen box the marker covers when its position is at (x, y). */
    public RectF bounds(float x, float y, float density) {
        if (icon != null && icon.bitmap != null) {
            float w = icon.bitmap.getWidth();
            float h = icon.bitmap.getHeight();
            return new RectF(x - anchorU * w, y - anchorV * h, x - anchorU * w + w, y - anchorV * h + h);
        }
        float r = DOT_RADIUS_DP * density;
        return new RectF(x - r, y - r, x + r, y + r);
    }

    /** Stand-in only: draws the icon, or a dot in the icon's hue, with its position at (x, y). */
    public void draw(Canvas canvas, float x, float y, float density) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(Math.round(alpha * 255));
        RectF box = bounds(x, y, density);
        if (icon != null && icon.bitmap != null) {
            canvas.drawBitmap(icon.bitmap, box.left, box.top, paint);
            return;
        }
        float hue = icon != null ? icon.hue : 0f;
        paint.setColor(Color.HSVToColor(Math.round(alpha * 255), new float[]{hue, 1f, 0.9f}));
        canvas.drawCircle(x, y, box.width() / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, box.width() / 2, paint);
    }
}
