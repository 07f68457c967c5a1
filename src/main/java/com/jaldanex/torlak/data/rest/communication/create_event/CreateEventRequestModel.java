/*
 * Bundles what a create-event request carries and makes the bundle Parcelable: the
 * CreateEventModel itself, the chosen day durations, the chosen locations, the invited participant
 * bids and a cover image Uri. writeToParcel writes these five fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR delegates to that constructor.
 */
package com.jaldanex.torlak.data.rest.communication.create_event;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CreateEventRequestModel implements Parcelable {

    private CreateEventModel eventMTOToCreate;

    private List<ZMDayDuration> selectedDayDurations;

    private List<ZMLocation> selectedLocations;

    // Bids of the participants who are invited
    private List<String> invitedParticipantBids;

    private Uri coverImage;


    public CreateEventRequestModel() {
    }

    public CreateEventModel getEventMTOToCreate() {
        return eventMTOToCreate;
    }

    public void setEventMTOToCreate(CreateEventModel eventMTO) {
        this.eventMTOToCreate = eventMTO;
    }

    public List<ZMDayDuration> getSelectedDayDurations() {
        return selectedDayDurations;
    }

    public void setSelectedDayDurations(List<ZMDayDuration> selectedDayDurations) {
        this.selectedDayDurations = selectedDayDurations;
    }

    public List<ZMLocation> getSelectedLocations() {
        return selectedLocations;
    }

    public void setSelectedLocations(List<ZMLocation> selectedLocations) {
        this.selectedLocations = selectedLocations;
    }

    public List<String> getInvitedParticipantBids() {
        return invitedParticipantBids;
    }

    public void setInvitedParticipantBids(List<String> invitedParticipantBids) {
        this.invitedParticipantBids = invitedParticipantBids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested event model is written through its own writeToParcel after its class name, so
        // a null eventMTOToCreate round-trips as null.
        dest.writeParcelable(this.eventMTOToCreate, flags);
        // Each typed list writes a count and then each element's fields; a null list is written as
        // -1 and read back as null.
        dest.writeTypedList(this.selectedDayDurations);
        dest.writeTypedList(this.selectedLocations);
        // The bids are written as a plain string list, and createStringArrayList restores it,
        // returning null for a list that was written as null.
        dest.writeStringList(this.invitedParticipantBids);
        // The Uri goes last, and its position must match the final read in the constructor.
        dest.writeParcelable(this.coverImage, flags);
    }

    /**
     * Each read mirrors the write at the same position, because reading in another order would
     * hand one field's bytes to another field.
     */
    protected CreateEventRequestModel(Parcel in) {
        this.eventMTOToCreate = in.readParcelable(CreateEventModel.class.getClassLoader());
        this.selectedDayDurations = in.createTypedArrayList(ZMDayDuration.CREATOR);
        this.selectedLocations = in.createTypedArrayList(ZMLocation.CREATOR);
        this.invitedParticipantBids = in.createStringArrayList();
        // Uri's class loader lets the concrete Uri subclass be resolved when unparcelling.
        this.coverImage = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<CreateEventRequestModel> CREATOR = new Creator<CreateEventRequestModel>() {
        @Override
        public CreateEventRequestModel createFromParcel(Parcel source) {
            return new CreateEventRequestModel(source);
        }

        @Override
        public CreateEventRequestModel[] newArray(int size) {
            return new CreateEventRequestModel[size];
        }
    };

    public Uri getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(Uri coverImage) {
        this.coverImage = coverImage;
    }
}
