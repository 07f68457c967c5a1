/*
 * Describes one time slot as a ZMDayDate plus a start offset and a length, both in whole minutes,
 * and makes it Parcelable and comparable by value. writeToParcel and the Parcel constructor handle
 * the date, offset and duration in the same order. equals and hashCode both use all three fields,
 * so sets and maps treat two slots with equal parts as the same slot.
 */
package com.jaldanex.torlak.data.rest.communication.create_event;

import android.os.Parcel;
import android.os.Parcelable;

public class ZMDayDuration implements Parcelable {

    private ZMDayDate dayDate;

    private int timeStartOffsetAsMinutes;

    private int durationAsMinutes;

    public ZMDayDuration() {
    }

    public ZMDayDate getDayDate() {
        return dayDate;
    }

    public void setDayDate(ZMDayDate dayDate) {
        this.dayDate = dayDate;
    }

    public int getTimeStartOffsetAsMinutes() {
        return timeStartOffsetAsMinutes;
    }

    public void setTimeStartOffsetAsMinutes(int timeStartOffsetAsMinutes) {
        this.timeStartOffsetAsMinutes = timeStartOffsetAsMinutes;
    }

    public int getDurationAsMinutes() {
        return durationAsMinutes;
    }

    public void setDurationAsMinutes(int durationAsMinutes) {
        this.durationAsMinutes = durationAsMinutes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The date is written with its class name, so a null dayDate round-trips as null.
        dest.writeParcelable(this.dayDate, flags);
        dest.writeInt(this.timeStartOffsetAsMinutes);
        dest.writeInt(this.durationAsMinutes);
    }

    protected ZMDayDuration(Parcel in) {
        this.dayDate = in.readParcelable(ZMDayDate.class.getClassLoader());
        this.timeStartOffsetAsMinutes = in.readInt();
        this.durationAsMinutes = in.readInt();
    }

    public static final Creator<ZMDayDuration> CREATOR = new Creator<ZMDayDuration>() {
        @Override
        public ZMDayDuration createFromParcel(Parcel source) {
            return new ZMDayDuration(source);
        }

        @Override
        public ZMDayDuration[] newArray(int size) {
            return new ZMDayDuration[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof ZMDayDuration)) return false;

        ZMDayDuration that = (ZMDayDuration) o;

        if (timeStartOffsetAsMinutes != that.timeStartOffsetAsMinutes) return false;
        if (durationAsMinutes != that.durationAsMinutes) return false;
        // The int fields are checked first. dayDate is dereferenced directly here and in hashCode,
        // so it must be non-null on this object before either method is called.
        return dayDate.equals(that.dayDate);
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 fold. With a dayDate hash of h, an offset of 540 and a
        // duration of 60, the result is (31*h + 540)*31 + 60 = 961*h + 16800, and any int overflow
        // simply wraps.
        int result = dayDate.hashCode();
        result = 31 * result + timeStartOffsetAsMinutes;
        result = 31 * result + durationAsMinutes;
        return result;
    }
}
