/*
 * Glide transformation that circle-crops a bitmap with TransformationUtils.circleCrop and then
 * strokes an anti-aliased ring onto that same bitmap. The ring's colour and width feed equals,
 * hashCode and updateDiskCacheKey, so Glide's memory and disk caches keep separate entries for
 * each ring style rather than reusing one drawn with other values.
 */
package com.jaldanex.torlak.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to a circle and draws a ring of the given colour and width (in pixels) along
 * its edge.
 */
public class CircleCropBorder extends BitmapTransformation {

    private static final String ID = "com.jaldanex.torlak.glide.CircleCropBorder";
    /**
     * Encoded once and fed to the disk-cache digest ahead of the ring's values.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int borderColor;
    private final int strokeWidth;

    public CircleCropBorder(int borderColor, int strokeWidth) {
        this.borderColor = borderColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        // The stroke is centred on the circle, so the radius is pulled in by half of it.
        float radius = (Math.min(circle.getWidth(), circle.getHeight()) - strokeWidth) / 2f;
        // The ring is drawn straight onto the cropped bitmap. For a 100 x 100 crop with a width of
        // 4, the radius is 48, so the stroke covers 46 to 50 pixels from the centre and its outer
        // edge meets the crop's edge.
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius, borderPaint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CircleCropBorder)) {
            return false;
        }
        CircleCropBorder other = (CircleCropBorder) o;
        // Instances with the same colour and width are interchangeable for Glide's memory cache.
        return borderColor == other.borderColor && strokeWidth == other.strokeWidth;
    }

    @Override
    public int hashCode() {
        // Mixes the ID's hash with both values using the 31 multiplier, so any two instances that
        // equals accepts hash alike.
        return (ID.hashCode() * 31 + borderColor) * 31 + strokeWidth;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes: the colour, then the width, each as a 4-byte big-endian int. Changing
        // either value changes the disk key.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderColor).putInt(strokeWidth).array());
    }
}
