/*
 * Profile details for one participant: names, gender type, contact flag, profile image address,
 * self status text and web page. It is filled through setters and read through getters, with no
 * checks or derived values.
 */
package com.jaldanex.torlak.data.rest.communication.participant;

import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMGenderType;

public class ProfileInformationResponse {
    private String firstName;
    private String lastName;
    private ZMGenderType genderType;
    /**
     * Defaults to false, so a response that never sets it reads as "not a contact".
     */
    private boolean isContact;
    private String profileImageUrl;
    private String selfStatus;
    private String wwwPage;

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

    public ZMGenderType getGenderType() {
        return genderType;
    }

    public void setGenderType(ZMGenderType genderType) {
        this.genderType = genderType;
    }

    /**
     * The field is named isContact but its accessors are isContact() and setContact(), so a mapper
     * that reads fields and one that reads bean accessors see different property names.
     */
    public boolean isContact() {
        return isContact;
    }

    public void setContact(boolean contact) {
        isContact = contact;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    /**
     * Stored as a plain string; nothing here checks that it is a well-formed address.
     */
    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getSelfStatus() {
        return selfStatus;
    }

    public void setSelfStatus(String selfStatus) {
        this.selfStatus = selfStatus;
    }

    public String getWwwPage() {
        return wwwPage;
    }

    public void setWwwPage(String wwwPage) {
        this.wwwPage = wwwPage;
    }
}
