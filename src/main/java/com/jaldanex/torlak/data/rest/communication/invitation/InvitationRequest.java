/*
 * Describes an invitation to specific participants for an event. The event bid and invited
 * participant bids are set at construction, while the message is optional and set afterwards.
 */
package com.jaldanex.torlak.data.rest.communication.invitation;

import java.util.List;

public class InvitationRequest {

    private String eventBid;

    private String invitationMessage;

    /**
     * Stored as passed to the constructor, without a copy, so later changes to the caller's list
     * show here.
     */
    private List<String> invitedParticipantBids;

    public InvitationRequest(String eventBid, List<String> invitedParticipantBids) {
        this.eventBid = eventBid;
        this.invitedParticipantBids = invitedParticipantBids;
    }

    public String getEventBid() {
        return eventBid;
    }

    public void setEventBid(String eventBid) {
        this.eventBid = eventBid;
    }

    public String getInvitationMessage() {
        return invitationMessage;
    }

    public void setInvitationMessage(String invitationMessage) {
        this.invitationMessage = invitationMessage;
    }

    public List<String> getInvitedParticipantBids() {
        return invitedParticipantBids;
    }

    public void setInvitedParticipantBids(List<String> invitedParticipantBids) {
        this.invitedParticipantBids = invitedParticipantBids;
    }
}
