/*
 * Draws a filled circle in the top-right corner of its bounds. It is meant as one layer of a menu
 * icon. showBadge and hideBadge flip the willDraw flag and call invalidateSelf so the host view
 * repaints. setAlpha and setColorFilter act on the one paint, so they change only the dot.
 */
package com.jaldanex.torlak.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.jaldanex.torlak.R;

/**
 * Badge layer of a menu icon: a red dot in the top-right corner while shown, nothing otherwise.
 */
public class CountDrawable extends Drawable {

    private final Paint badgePaint;
    private boolean willDraw;

    public CountDrawable(Context context) {
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour is resolved once here, so the paint keeps it for the life of this drawable.
        badgePaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.red));
        badgePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is a quarter of the shorter side, so the dot's diameter is half of it. For
        // example, 48x48 bounds give radius 12 and centre (right - 12, top + 12), so the dot
        // touches the top and right edges.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, badgePaint);
    }

    public void showBadge() {
        willDraw = true;
        invalidateSelf();
    }

    public void hideBadge() {
        willDraw = false;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // This is translucent because everything around the dot stays transparent, and nothing is
        // drawn at all while the badge is hidden.
        return PixelFormat.TRANSLUCENT;
    }
}
