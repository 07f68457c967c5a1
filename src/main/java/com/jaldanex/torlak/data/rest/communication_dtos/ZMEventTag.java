/*
 * Event tag with an identifier and a name that can be passed between Android components as a
 * Parcel. toString renders the name with a leading '#', so a tag named run prints as #run and an
 * unnamed one prints as #null.
 */
package com.jaldanex.torlak.data.rest.communication_dtos;

import android.os.Parcel;
import android.os.Parcelable;

public class ZMEventTag implements Parcelable {

    private String bid;

    private String eventTagName;

    public ZMEventTag() {

    }

    public ZMEventTag(String eventTagName) {
        this.eventTagName = eventTagName;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getEventTagName() {
        return eventTagName;
    }

    public void setEventTagName(String eventTagName) {
        this.eventTagName = eventTagName;
    }

    @Override
    public String toString() {
        return "#" + eventTagName;
    }

    public static final Creator<ZMEventTag> CREATOR = new Creator<ZMEventTag>() {
        @Override
        public ZMEventTag createFromParcel(Parcel in) {
            return new ZMEventTag(in);
        }

        @Override
        public ZMEventTag[] newArray(int size) {
            return new ZMEventTag[size];
        }
    };

    /**
     * Zero, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes bid and then the name, and the Parcel constructor reads them back in this same order,
     * so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeString(eventTagName);
    }

    protected ZMEventTag(Parcel in) {
        bid = in.readString();
        eventTagName = in.readString();
    }
}
