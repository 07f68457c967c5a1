/*
 * Wraps one page of invitations as a response body through a single getter and setter pair.
 */
package com.jaldanex.torlak.data.rest.communication.invitation;

public class ZMInvitationListResponse {

    private PageInvitationList invitationMTOS;

    public PageInvitationList getInvitationMTOS() {
        return invitationMTOS;
    }

    public void setInvitationMTOS(PageInvitationList invitationMTOS) {
        this.invitationMTOS = invitationMTOS;
    }
}
