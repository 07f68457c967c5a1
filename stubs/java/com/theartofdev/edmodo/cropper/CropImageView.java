// Stand-in for Android-Image-Cropper's CropImageView: only holds the guidelines option the callers pass.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
