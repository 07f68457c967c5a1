// Stand-in for ViewTooltip: a rounded text bubble laid over the window just above or below a view, hidden by a tap or after a delay.
package com.github.florent37.viewtooltip;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ViewTooltip {
    private final View anchor;
    private final TextView bubble;
    private final GradientDrawable background = new GradientDrawable();
    private Position position = Position.TOP;
    private boolean autoHide;
    private long duration;
    private ListenerDisplay displayListener;
    private ListenerHide hideListener;

    private ViewTooltip(View anchor) {
        this.anchor = anchor;
        bubble = new TextView(anchor.getContext());
        bubble.setTextColor(0xFFFFFFFF);
        // The bubble is a plain rounded box with no arrow pointing at the anchor, unlike the
        // library's tooltip.
        bubble.setBackground(background);
    }

    public static ViewTooltip on(View view) {
        return new ViewTooltip(view);
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip corner(int radius) {
        background.setCornerRadius(radius);
        return this;
    }

    public ViewTooltip text(String text) {
        bubble.setText(text);
        return this;
    }

    public ViewTooltip textSize(int unit, float size) {
        bubble.setTextSize(unit, size);
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        bubble.setOnClickListener(clickToHide ? v -> hide() : null);
        return this;
    }

    public ViewTooltip color(int color) {
        background.setColor(color);
        return this;
    }

    public ViewTooltip padding(int left, int top, int right, int bottom) {
        bubble.setPadding(left, top, right, bottom);
        return this;
    }

    public ViewTooltip onDisplay(ListenerDisplay listener) {
        displayListener = listener;
        return this;
    }

    public ViewTooltip onHide(ListenerHide listener) {
        hideListener = listener;
        return this;
    }

    /**
     * Waits for the anchor's layout, then centres the bubble on it horizontally within the window.
     */
    public void show() {
        anchor.post(() -> {
            ViewGroup root = (ViewGroup) anchor.getRootView();
            bubble.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int[] anchorPos = new int[2];
            int[] rootPos = new int[2];
            anchor.getLocationInWindow(anchorPos);
            root.getLocationInWindow(rootPos);
            int left = anchorPos[0] - rootPos[0] + (anchor.getWidth() - bubble.getMeasuredWidth()) / 2;
            left = Math.max(0, Math.min(left, root.getWidth() - bubble.getMeasuredWidth()));
            int top = anchorPos[1] - rootPos[1]
                    + (position == Position.TOP ? -bubble.getMeasuredHeight() : anchor.getHeight());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
            params.leftMargin = left;
            params.topMargin = Math.max(0, top);
            root.addView(bubble, params);
            if (displayListener != null) {
                displayListener.onDisplay(bubble);
            }
            if (autoHide) {
                bubble.postDelayed(this::hide, duration);
            }
        });
    }

    private void hide() {
        ViewGroup parent = (ViewGroup) bubble.getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(bubble);
        if (hideListener != null) {
            hideListener.onHide(bubble);
        }
    }

    /**
     * Only two positions exist in this stub, while the library can also place a tooltip to the
     * left or right of the view.
     */
    public enum Position {
        TOP, BOTTOM
    }

    public interface ListenerDisplay {
        void onDisplay(View view);
    }

    public interface ListenerHide {
        void onHide(View view);
    }
}
