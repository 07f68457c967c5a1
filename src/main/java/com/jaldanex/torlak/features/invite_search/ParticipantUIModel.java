/*
 * Holds the id, name, surname and image URL of one invite-search row; these are fixed once it is
 * constructed. It can be put into a Bundle as a Parcelable, with the Parcel constructor reading
 * the four strings in writeToParcel's order. equals and hashCode both use only participantId.
 * Lists and sets therefore treat rows with the same id as one participant, even if the names or
 * image differ.
 */
package com.jaldanex.torlak.features.invite_search;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A participant row of the invite search. Two instances are equal when their participantId
 * matches, because every load builds new objects for the same participants.
 */
public class ParticipantUIModel implements Parcelable {

    private String participantId;
    private String name;
    private String surname;
    private String image;

    /**
     * No checks are made here; ParticipantMapper passes empty strings for missing names, while the
     * id and image may still be null.
     */
    public ParticipantUIModel(String participantId, String name, String surname, String image) {
        this.participantId = participantId;
        this.name = name;
        this.surname = surname;
        this.image = image;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.participantId);
        dest.writeString(this.name);
        dest.writeString(this.surname);
        dest.writeString(this.image);
    }

    /**
     * Reads in the order writeToParcel writes: participantId, name, surname, image.
     */
    protected ParticipantUIModel(Parcel in) {
        this.participantId = in.readString();
        this.name = in.readString();
        this.surname = in.readString();
        this.image = in.readString();
    }

    public static final Creator<ParticipantUIModel> CREATOR = new Creator<ParticipantUIModel>() {
        @Override
        public ParticipantUIModel createFromParcel(Parcel source) {
            return new ParticipantUIModel(source);
        }

        @Override
        public ParticipantUIModel[] newArray(int size) {
            return new ParticipantUIModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ParticipantUIModel)) {
            return false;
        }

        ParticipantUIModel other = (ParticipantUIModel) o;
        // EqualsBuilder treats two null ids as equal, so any two rows without an id count as the
        // same participant.
        return new EqualsBuilder()
                .append(this.participantId, other.participantId)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // This hashes only participantId, matching equals. With the seeds 17 and 37 the result is
        // 17 * 37 + id.hashCode(); a null id gives 629.
        return new HashCodeBuilder(17, 37)
                .append(this.participantId)
                .toHashCode();
    }
}
