/*
 * Describes one invitation to an event between two participants: who sent it, who received it, a
 * message, a status, and the dates it was sent and last changed. Instances are built only through
 * the inviter constructor, so the inviter is the only value fixed at creation. The invited
 * participant, the event, the status and the dates all stay null until their setters run. Dates
 * are plain strings, and nothing here keeps invitationStatusLastUpdateDate in step with
 * setInvitationStatus, so callers that change the status must set that date themselves.
 */
package com.jaldanex.torlak.data.rest.communication_dtos;

import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;

public class ZMInvitation {

    private String bid;

    private String invitationDate;

    private String invitationMessage;

    private InvitationStatus invitationStatus;

    private String invitationStatusLastUpdateDate;

    private ZMEvent relatedEvent;

    private ZMParticipant inviterParticipant;

    private ZMParticipant invitedParticipant;

    /**
     * The inviter passed here may be null, and setInviterParticipant can replace it later.
     */
    public ZMInvitation(ZMParticipant inviterParticipant) {
        this.inviterParticipant = inviterParticipant;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getInvitationDate() {
        return invitationDate;
    }

    public void setInvitationDate(String invitationDate) {
        this.invitationDate = invitationDate;
    }

    public String getInvitationMessage() {
        return invitationMessage;
    }

    public void setInvitationMessage(String invitationMessage) {
        this.invitationMessage = invitationMessage;
    }

    public InvitationStatus getInvitationStatus() {
        return invitationStatus;
    }

    public void setInvitationStatus(InvitationStatus invitationStatus) {
        this.invitationStatus = invitationStatus;
    }

    public String getInvitationStatusLastUpdateDate() {
        return invitationStatusLastUpdateDate;
    }

    public void setInvitationStatusLastUpdateDate(String invitationStatusLastUpdateDate) {
        this.invitationStatusLastUpdateDate = invitationStatusLastUpdateDate;
    }

    public ZMEvent getRelatedEvent() {
        return relatedEvent;
    }

    public void setRelatedEvent(ZMEvent relatedEvent) {
        this.relatedEvent = relatedEvent;
    }

    public ZMParticipant getInviterParticipant() {
        return inviterParticipant;
    }

    public void setInviterParticipant(ZMParticipant inviterParticipant) {
        this.inviterParticipant = inviterParticipant;
    }

    public ZMParticipant getInvitedParticipant() {
        return invitedParticipant;
    }

    public void setInvitedParticipant(ZMParticipant invitedParticipant) {
        this.invitedParticipant = invitedParticipant;
    }
}
