// Stand-in for Alerter: a banner with a title and a text laid over the top of the activity's window; it hides after a few seconds or when swiped away.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

public final class Alerter {
    private static final long DURATION_MS = 3000;
    private static final int DEFAULT_BACKGROUND = Color.rgb(0x45, 0x5A, 0x64);

    private final Activity activity;
    private final LinearLayout banner;
    private final TextView titleView;
    private final TextView textView;
    private boolean swipeToDismiss;
    private OnHideAlertListener onHideListener;
    private final Runnable hideRunnable = this::hide;

    private Alerter(Activity activity) {
        this.activity = activity;
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setPadding(padding, padding * 2, padding, padding);
        banner.setBackgroundColor(DEFAULT_BACKGROUND);
        banner.setClickable(true);
        titleView = new TextView(activity);
        textView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        textView.setTextColor(Color.WHITE);
        banner.addView(titleView);
        banner.addView(textView);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(int titleRes) {
        titleView.setText(titleRes);
        return this;
    }

    public Alerter setText(String text) {
        textView.setText(text);
        return this;
    }

    /**
     * Styles the title as well as the text and then bolds the title, while the real Alerter's
     * setTextAppearance styles only the text and leaves the title to setTitleAppearance.
     */
    public Alerter setTextAppearance(int textAppearance) {
        TextViewCompat.setTextAppearance(titleView, textAppearance);
        TextViewCompat.setTextAppearance(textView, textAppearance);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        banner.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        swipeToDismiss = true;
        return this;
    }

    /**
     * May be set after show(); it is read when the alert hides.
     */
    public Alerter setOnHideListener(OnHideAlertListener listener) {
        onHideListener = listener;
        return this;
    }

    /**
     * The banner is added straight to the decor view and later removed without the slide-in and
     * slide-out animations of the real Alerter.
     */
    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // One alert at a time: a new one takes the place of the one on screen.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            Object tag = decor.getChildAt(i).getTag();
            if (tag instanceof Alerter) {
                ((Alerter) tag).hide();
            }
        }
        if (swipeToDismiss) {
            banner.setOnTouchListener(new SwipeListener());
        }
        banner.setTag(this);
        decor.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(hideRunnable, DURATION_MS);
    }

    private void hide() {
        ViewGroup parent = (ViewGroup) banner.getParent();
        if (parent == null) {
            return;
        }
        banner.removeCallbacks(hideRunnable);
        parent.removeView(banner);
        if (onHideListener != null) {
            onHideListener.onHide();
        }
    }

    /**
     * Moves the banner with the finger; a horizontal swipe over a third of its width dismisses it.
     */
    private final class SwipeListener implements View.OnTouchListener {
        private float downX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationX(event.getRawX() - downX);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (Math.abs(event.getRawX() - downX) > v.getWidth() / 3f) {
                        hide();
                    } else {
                        v.setTranslationX(0);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
