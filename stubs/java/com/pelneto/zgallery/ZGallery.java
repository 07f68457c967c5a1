// Stand-in for ZGallery: collects the gallery's images and looks, then opens ZGalleryActivity with them.
package com.pelneto.zgallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.pelneto.zgallery.entities.ZColor;

import java.util.ArrayList;

/**
 * Builder for the gallery screen. Its chained setters store the image URLs, title, colours and
 * start position, and show() puts them all as extras on an Intent and starts ZGalleryActivity from
 * the given activity.
 */
public final class ZGallery {
    private final Activity activity;
    private final ArrayList<String> imageUrls;
    private String title;
    private int toolbarColorResId;
    private int toolbarTitleColor = Color.WHITE;
    private int backgroundColor = Color.BLACK;
    private int selectedPosition;

    private ZGallery(Activity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    public static ZGallery with(Activity activity, ArrayList<String> imageUrls) {
        return new ZGallery(activity, imageUrls);
    }

    public ZGallery setToolbarTitleColor(ZColor color) {
        toolbarTitleColor = color.getColor();
        return this;
    }

    public ZGallery setGalleryBackgroundColor(ZColor color) {
        backgroundColor = color.getColor();
        return this;
    }

    public ZGallery setToolbarColorResId(int colorResId) {
        toolbarColorResId = colorResId;
        return this;
    }

    public ZGallery setTitle(String title) {
        this.title = title;
        return this;
    }

    public ZGallery setSelectedImgPosition(int position) {
        selectedPosition = position;
        return this;
    }

    public void show() {
        Intent intent = new Intent(activity, ZGalleryActivity.class)
                .putStringArrayListExtra(ZGalleryActivity.EXTRA_IMAGES, imageUrls)
                .putExtra(ZGalleryActivity.EXTRA_TITLE, title)
                .putExtra(ZGalleryActivity.EXTRA_TOOLBAR_COLOR_RES, toolbarColorResId)
                .putExtra(ZGalleryActivity.EXTRA_TITLE_COLOR, toolbarTitleColor)
                .putExtra(ZGalleryActivity.EXTRA_BACKGROUND_COLOR, backgroundColor)
                .putExtra(ZGalleryActivity.EXTRA_POSITION, selectedPosition);
        activity.startActivity(intent);
    }
}
