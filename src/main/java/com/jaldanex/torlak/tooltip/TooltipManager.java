/*
 * Shows tooltips anchored to views and records in shared preferences that each one has been shown.
 * Each public show method displays its text through the private showTooltip overloads and then
 * stores true under its own key. The show methods do not check that flag themselves: a caller
 * reads the matching is…Shown method first to show a tooltip only once. Renaming a key makes
 * previously stored flags unreachable, so every tooltip would appear again.
 */
package com.jaldanex.torlak.tooltip;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.core.content.ContextCompat;

import com.github.florent37.viewtooltip.ViewTooltip;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.helper.SharedPrefHelper;
import com.jaldanex.torlak.helper.Utils;

public final class TooltipManager {
    /**
     * Each key holds true once its tooltip has been requested. The four values are distinct, so
     * the flags never overwrite each other.
     */
    private static final String FILTER_KEY = "FILTER_KEY";
    private static final String PRIVACY_KEY = "PRIVACY_KEY";
    private static final String EVENT_ACTION_KEY = "EVENT_ACTION_KEY";
    private static final String EVENT_SETTINGS_KEY = "EVENT_SETTINGS_KEY";

    private TooltipManager() {}

    public static boolean isPrivacyShown(Context context) {
        return SharedPrefHelper.getBooleanFromShared(context, PRIVACY_KEY);
    }

    public static boolean isFilterShown(Context context) {
        return SharedPrefHelper.getBooleanFromShared(context, FILTER_KEY);
    }

    public static boolean isEventActionShown(Context context) {
        return SharedPrefHelper.getBooleanFromShared(context, EVENT_ACTION_KEY);
    }

    public static boolean isEventSettingsShown(Context context) {
        return SharedPrefHelper.getBooleanFromShared(context, EVENT_SETTINGS_KEY);
    }

    public static void showPrivacyTooltip(Context context, View view) {
        showTooltip(context, view, R.string.privacy_tooltip);
        // The flag is written as soon as show is requested, not when the user dismisses the
        // tooltip.
        SharedPrefHelper.putBooleanToShared(context, PRIVACY_KEY, true);
    }

    public static void showFilterTooltip(Context context, View view) {
        showTooltip(context, view, R.string.filter_tooltip);
        SharedPrefHelper.putBooleanToShared(context, FILTER_KEY, true);
    }

    public static void showEventActionTooltip(Context context, View view) {
        showTooltip(context, view, ViewTooltip.Position.TOP, R.string.event_action_tooltip);
        SharedPrefHelper.putBooleanToShared(context, EVENT_ACTION_KEY, true);
    }

    public static void showEventSettingsTooltip(Context context, View view) {
        showTooltip(context, view, ViewTooltip.Position.BOTTOM, R.string.event_settings_tooltip);
        SharedPrefHelper.putBooleanToShared(context, EVENT_SETTINGS_KEY, true);
    }

    /**
     * Defaults to BOTTOM, which the privacy and filter tooltips use.
     */
    private static void showTooltip(Context context, View view, int text) {
        showTooltip(context, view, ViewTooltip.Position.BOTTOM, text);
    }

    private static void showTooltip(Context context, View view, ViewTooltip.Position position, int text) {
        // Corner, padding and movement sizes all pass through Utils.convertToPx before being used
        // as pixel values.
        final int padding = Utils.convertToPx(context, 4);
        // Moves only vertically, from offset 0 down to 12 converted units, with no horizontal
        // shift.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, Utils.convertToPx(context, 12));
        ViewTooltip.on(view)
                .position(position)
                .corner(Utils.convertToPx(context, 8))
                .text(context.getString(text))
                .textSize(TypedValue.COMPLEX_UNIT_SP, 16)
                .autoHide(true, 5000).clickToHide(true)
                .color(ContextCompat.getColor(context, R.color.colorAccent))
                .padding(padding, padding, padding, padding)
                .onDisplay(tooltipView -> {
                    // Set up at display time: each pass takes 1000 ms, and it repeats forever in
                    // reverse, so the tooltip bobs steadily down and up.
                    anim.setDuration(1000);
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatMode(Animation.REVERSE);
                    tooltipView.startAnimation(anim);
                })
                .onHide(tooltipView -> anim.cancel())
                .show();
    }

}
