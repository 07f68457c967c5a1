// Stand-in for ZGallery's ZColor: the colours the gallery's builder accepts.
package com.pelneto.zgallery.entities;

import android.graphics.Color;

public enum ZColor {
    WHITE(Color.WHITE);

    private final int color;

    ZColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
