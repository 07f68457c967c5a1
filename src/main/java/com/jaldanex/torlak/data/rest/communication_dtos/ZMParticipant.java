/*
 * Holds a participant's id, first and last name, e-mail and profile image URL. An instance is
 * either built empty and filled by setters or the JSON mapping, or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor move the five strings in one fixed order. No equals is
 * defined, so instances compare by reference.
 */
package com.jaldanex.torlak.data.rest.communication_dtos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A participant as exchanged over the REST layer and stored in prefs as Gson JSON, so the field
 * names are also the JSON keys.
 */
public class ZMParticipant implements Parcelable {
    private String participantId;
    private String firstName;
    private String lastName;
    private String email;
    private String profileImageUrl;

    /**
     * Leaves every field null until the setters or the JSON mapping fill it.
     */
    public ZMParticipant() {

    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field may be null; writeString keeps the null, so readString returns null for it
        // again.
        dest.writeString(this.participantId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.profileImageUrl);
    }

    /**
     * Reads the five strings in the order writeToParcel wrote them: id, first name, last name,
     * e-mail, image URL.
     */
    protected ZMParticipant(Parcel in) {
        this.participantId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.profileImageUrl = in.readString();
    }

    public static final Creator<ZMParticipant> CREATOR = new Creator<ZMParticipant>() {
        @Override
        public ZMParticipant createFromParcel(Parcel source) {
            return new ZMParticipant(source);
        }

        @Override
        public ZMParticipant[] newArray(int size) {
            return new ZMParticipant[size];
        }
    };
}
