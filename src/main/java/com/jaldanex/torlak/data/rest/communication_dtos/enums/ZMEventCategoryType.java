/*
 * Event categories, each bound to a string resource id so that its label follows the device
 * locale. toString(Context) looks the label up through the given context.
 */
package com.jaldanex.torlak.data.rest.communication_dtos.enums;

import android.content.Context;

import com.jaldanex.torlak.data.R;

public enum ZMEventCategoryType {

    FOOTBALL(R.string.football),
    BASKETBALL(R.string.basketball),
    VOLLEYBALL(R.string.volleyball),
    DART(R.string.dart),
    CYCLING(R.string.cycling),
    MEAL(R.string.meal),
    HIKING(R.string.hiking),
    TENNIS(R.string.tennis),
    PINGPONG(R.string.pingpong),
    MOTORCYCLING(R.string.motorcycling),
    SWIMMING(R.string.swimming),
    CONCERT(R.string.concert),
    MOVIE(R.string.movie),
    THEATRE(R.string.theatre),
    SKATEBOARD(R.string.skateboard),
    FRISBEE(R.string.frisbee),
    WORK(R.string.work),
    PHOTOGRAPHY(R.string.photography),
    LITERATURE(R.string.literature),
    UNKNOWN(R.string.unknown);

    public final int value;

    ZMEventCategoryType(int value) {
        this.value = value;
    }

    /**
     * This is an overload, not an override: plain toString still returns the constant name, so UI
     * code must call this form to get the localized label.
     */
    public String toString(Context context) {
        return context.getString(value);
    }
}
