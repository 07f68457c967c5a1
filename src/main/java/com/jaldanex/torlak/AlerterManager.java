/*
 * Shows a swipe-dismissable Alerter banner over an activity, with a title resource, a message and
 * a shared white text style. Each public method builds its banner through getAlerter and then sets
 * only what differs: the title and, for info and success, the background colour.
 */
package com.jaldanex.torlak;

import android.app.Activity;

import com.tapadoo.alerter.Alerter;

public final class AlerterManager {
    public static void showInfo(Activity activity, String info) {
        getAlerter(activity, R.string.warning, info).setBackgroundColorRes(R.color.colorAccent).show();
    }

    public static void showInfo(Activity activity, int infoRes) {
        getAlerter(activity, R.string.warning, activity.getString(infoRes)).setBackgroundColorRes(R.color.colorAccent).show();
    }

    public static void showError(Activity activity, String error) {
        getAlerter(activity, R.string.info, error).show();
    }

    /**
     * Returns the Alerter after show() has already been called on it.
     */
    public static Alerter showSuccess(Activity activity, int successMessageRes) {
        Alerter alerter = getAlerter(activity, R.string.success, activity.getString(successMessageRes));
        alerter.setBackgroundColorRes(R.color.green_button).show();

        return alerter;
    }

    private static Alerter getAlerter(Activity activity, int titleRes, String successMessage) {
        return Alerter.create(activity)
                .setTitle(titleRes)
                .setText(successMessage)
                .setTextAppearance(R.style.TextView_Regular_16_White)
                .enableSwipeToDismiss();
    }
}
