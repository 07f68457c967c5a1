/*
 * Holds the fields of an event being created (name, description, cover image URL, root
 * participant, privacy type, two open-to-suggestion flags and tags) and lets the whole model pass
 * through an Android Parcel. A Parcel is read back by position, so writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order. CREATOR is the entry point Android
 * uses to rebuild instances, and it delegates to that constructor.
 */
package com.jaldanex.torlak.data.rest.communication.create_event;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventTag;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMEventPrivacyType;

import java.util.List;

public class CreateEventModel implements Parcelable {

    private String bid;

    private String eventName;

    private String eventDescription;

    private String eventCoverImageUrl;

    private ZMParticipant rootParticipantMTO;

    private ZMEventPrivacyType eventPrivacyType;

    private boolean isTimeOpenToSuggestions;

    private boolean isLocationOpenToSuggestions;

    private List<ZMEventTag> eventTags;

    public CreateEventModel() {
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public ZMParticipant getRootParticipantMTO() {
        return rootParticipantMTO;
    }

    public void setRootParticipantMTO(ZMParticipant rootParticipantMTO) {
        this.rootParticipantMTO = rootParticipantMTO;
    }

    public ZMEventPrivacyType getEventPrivacyType() {
        return eventPrivacyType;
    }

    public void setEventPrivacyType(ZMEventPrivacyType eventPrivacyType) {
        this.eventPrivacyType = eventPrivacyType;
    }

    public boolean getTimeOpenToSuggestions() {
        return isTimeOpenToSuggestions;
    }

    public void setTimeOpenToSuggestions(boolean timeOpenToSuggestions) {
        this.isTimeOpenToSuggestions = timeOpenToSuggestions;
    }

    public boolean getLocationOpenToSuggestions() {
        return isLocationOpenToSuggestions;
    }

    public void setLocationOpenToSuggestions(boolean locationOpenToSuggestions) {
        this.isLocationOpenToSuggestions = locationOpenToSuggestions;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeString(this.eventName);
        dest.writeString(this.eventDescription);
        dest.writeString(this.eventCoverImageUrl);
        // writeParcelable records the class name before the data, so a null participant is written
        // and read back as null.
        dest.writeParcelable(this.rootParticipantMTO, flags);
        // The enum is stored by its ordinal, with -1 standing for null. Reordering or inserting
        // ZMEventPrivacyType constants changes which constant an already written number maps to;
        // for example, ordinal 1 is read back as values()[1], whatever sits there now.
        dest.writeInt(this.eventPrivacyType == null ? -1 : this.eventPrivacyType.ordinal());
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isTimeOpenToSuggestions ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocationOpenToSuggestions ? (byte) 1 : (byte) 0);
        // writeTypedList writes the element count and then each tag's own fields; a null list is
        // written as -1 and comes back as null.
        dest.writeTypedList(this.eventTags);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, so a new field must be added at the
     * same position in both methods.
     */
    protected CreateEventModel(Parcel in) {
        this.bid = in.readString();
        this.eventName = in.readString();
        this.eventDescription = in.readString();
        this.eventCoverImageUrl = in.readString();
        // Passing the ZMParticipant class loader lets the participant class be found when
        // unparcelling.
        this.rootParticipantMTO = in.readParcelable(ZMParticipant.class.getClassLoader());
        int tmpEventPrivacyType = in.readInt();
        // -1 restores null, and any other value indexes values(), so an ordinal beyond the current
        // constants throws ArrayIndexOutOfBoundsException.
        this.eventPrivacyType = tmpEventPrivacyType == -1 ? null : ZMEventPrivacyType.values()[tmpEventPrivacyType];
        // Any nonzero byte reads as true.
        this.isTimeOpenToSuggestions = in.readByte() != 0;
        this.isLocationOpenToSuggestions = in.readByte() != 0;
        this.eventTags = in.createTypedArrayList(ZMEventTag.CREATOR);
    }

    public static final Creator<CreateEventModel> CREATOR = new Creator<CreateEventModel>() {
        @Override
        public CreateEventModel createFromParcel(Parcel source) {
            return new CreateEventModel(source);
        }

        @Override
        public CreateEventModel[] newArray(int size) {
            return new CreateEventModel[size];
        }
    };

    public void setEventCoverImageUrl(String eventCoverImageUrl) {
        this.eventCoverImageUrl = eventCoverImageUrl;
    }

    public List<ZMEventTag> getEventTags() {
        return eventTags;
    }

    public void setEventTags(List<ZMEventTag> eventTags) {
        this.eventTags = eventTags;
    }
}
