/*
 * Builds an invitation request for an event, with an optional message and a list of participant
 * bids. The constructor sets only the event bid.
 */
package com.jaldanex.torlak.data.rest.communication.invitation;

import java.util.List;

public class DemandInvitationRequest {

    private String eventBid;

    /**
     * Optional, and stays null when no message is set.
     */
    private String invitationMessage;

    /**
     * Null unless setGroupOfParticipantBids is called, since the constructor leaves it unset.
     */
    private List<String> groupOfParticipantBids;

    public DemandInvitationRequest(String eventBid) {
        this.eventBid = eventBid;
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

    public List<String> getGroupOfParticipantBids() {
        return groupOfParticipantBids;
    }

    public void setGroupOfParticipantBids(List<String> groupOfParticipantBids) {
        this.groupOfParticipantBids = groupOfParticipantBids;
    }
}
