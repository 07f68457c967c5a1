/*
 * Request body that pairs a participant's bid with a contact status type; it is built whole
 * through the constructor and can be changed through setters before use.
 */
package com.jaldanex.torlak.data.rest.communication.participant;

import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMContactStatusType;

public class ContactRequest {
    private String contactParticipantBid;
    private ZMContactStatusType contactStatusType;


    /**
     * Both values are stored as given, with no null check, so a missing bid or status passes
     * through unchanged.
     */
    public ContactRequest(String contactParticipantBid, ZMContactStatusType contactStatusType) {
        this.contactParticipantBid = contactParticipantBid;
        this.contactStatusType = contactStatusType;
    }

    public String getContactParticipantBid() {
        return contactParticipantBid;
    }

    public void setContactParticipantBid(String contactParticipantBid) {
        this.contactParticipantBid = contactParticipantBid;
    }

    public ZMContactStatusType getContactStatusType() {
        return contactStatusType;
    }

    public void setContactStatusType(ZMContactStatusType contactStatusType) {
        this.contactStatusType = contactStatusType;
    }
}
