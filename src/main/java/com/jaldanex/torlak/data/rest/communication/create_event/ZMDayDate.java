/*
 * Holds a year, a 1-based month and a day as plain ints that can be put into Intents or Bundles as
 * a Parcelable. writeToParcel and the Parcel constructor handle the three ints in one fixed order.
 * equals and hashCode both use all three fields, so equal days work as map keys or set members.
 */
package com.jaldanex.torlak.data.rest.communication.create_event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A calendar day. month is 1-based (January = 1), as DateSelectionHelper fills it.
 */
public class ZMDayDate implements Parcelable {
    private int year;
    private int month;
    private int day;

    /**
     * Every field stays 0 until its setter runs.
     */
    public ZMDayDate() {

    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
    }

    /**
     * This must read year, month, day in the same order writeToParcel writes them. Swapping two
     * reads would silently mix up the fields, because all three are ints.
     */
    protected ZMDayDate(Parcel in) {
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
    }

    public static final Creator<ZMDayDate> CREATOR = new Creator<ZMDayDate>() {
        @Override
        public ZMDayDate createFromParcel(Parcel source) {
            return new ZMDayDate(source);
        }

        @Override
        public ZMDayDate[] newArray(int size) {
            return new ZMDayDate[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ZMDayDate)) return false;

        ZMDayDate that = (ZMDayDate) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the multiplier 31. For example, year 10, month 2, day 3 gives
        // (10 * 31 + 2) * 31 + 3 = 312 * 31 + 3 = 9675.
        return (year * 31 + month) * 31 + day;
    }
}
