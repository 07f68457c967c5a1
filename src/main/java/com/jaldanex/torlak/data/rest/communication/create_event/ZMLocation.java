/*
 * Carries a picked place: an external place id, a display name and address, and a
 * latitude/longitude pair. It moves through Intents or Bundles as a Parcelable. The Parcel
 * constructor reads the five values in exactly the order writeToParcel writes them. No equals or
 * hashCode is defined, so two instances compare by identity.
 */
package com.jaldanex.torlak.data.rest.communication.create_event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place of an event: the picker's place id, its name and address, and its position.
 */
public class ZMLocation implements Parcelable {
    private String externalId;
    private String locationName;
    private String locationAddress;
    private double latitude;
    private double longitude;

    /**
     * The strings start null and latitude and longitude start at 0.0. An unset position therefore
     * reads as 0,0 rather than as missing.
     */
    public ZMLocation() {

    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the three strings may be null; writeString records the null and readString gives
        // it back.
        dest.writeString(this.externalId);
        dest.writeString(this.locationName);
        dest.writeString(this.locationAddress);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * The order must match writeToParcel: three strings, then latitude, then longitude. A mismatch
     * would shift the values into the wrong fields.
     */
    protected ZMLocation(Parcel in) {
        this.externalId = in.readString();
        this.locationName = in.readString();
        this.locationAddress = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Creator<ZMLocation> CREATOR = new Creator<ZMLocation>() {
        @Override
        public ZMLocation createFromParcel(Parcel source) {
            return new ZMLocation(source);
        }

        @Override
        public ZMLocation[] newArray(int size) {
            return new ZMLocation[size];
        }
    };
}
