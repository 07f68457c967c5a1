/*
 * Parcelable snapshot of a ZMEvent. The constructor copies the id, name, cover URL, external link
 * and, when present, the solid start date. writeToParcel and the Parcel constructor then move
 * these five values through a Parcel in one fixed order, and CREATOR gives Android that
 * constructor for rebuilding instances.
 */
package com.jaldanex.torlak.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.helper.ZMUtils;

import java.util.Date;

/**
 * The part of an event that the joining sheet needs, small enough to pass in its arguments.
 * date is the event's solid start, or null while the event has no solid date.
 */
public class EventModel implements Parcelable {

    private String id;
    private String name;
    private String image;
    private Date date;
    private String externalLink;

    public EventModel(ZMEvent event) {
        this.id = event.getBid();
        this.name = event.getEventName();
        this.image = event.getEventCoverImageUrl();
        if (event.getSolidDayDuration() != null) {
            // Left null when the event has no solid day duration, and written to the parcel as -1.
            this.date = ZMUtils.convertToCalender(event.getSolidDayDuration()).getTime();
        }
        this.externalLink = event.getExternalEventSourceUrl();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Date getDate() {
        return date;
    }

    public String getExternalLink() {
        return externalLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        // -1 stands for a missing date.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.externalLink);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * would shift every later value into the wrong field.
     */
    protected EventModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        long time = in.readLong();
        // -1 becomes null again. Any other value becomes a Date at that many milliseconds.
        this.date = time == -1 ? null : new Date(time);
        this.externalLink = in.readString();
    }

    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel source) {
            return new EventModel(source);
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };
}
