// Stand-in for DismissibleImageView: an ImageView that on a tap shows its image full screen in a dialog, closed by another tap.
package com.dmallcott.dismissibleimageview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class DismissibleImageView extends ImageView {
    private String finalUrl;

    public DismissibleImageView(Context context) {
        this(context, null);
    }

    public DismissibleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showFullScreen());
    }

    /**
     * The address of the full-size image that the full-screen view loads.
     */
    public void setFinalUrl(String url) {
        finalUrl = url;
    }

    private void showFullScreen() {
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView fullImage = new ImageView(getContext());
        fullImage.setBackgroundColor(Color.BLACK);
        fullImage.setScaleType(ScaleType.FIT_CENTER);
        fullImage.setOnClickListener(v -> dialog.dismiss());
        // Without a URL the picture already shown is enlarged.
        if (finalUrl != null) {
            Glide.with(fullImage).load(finalUrl).into(fullImage);
        } else {
            fullImage.setImageDrawable(getDrawable());
        }
        dialog.setContentView(fullImage);
        dialog.show();
    }
}
