/*
 * Response wrapper whose single field holds one PagedParticipantList page.
 */
package com.jaldanex.torlak.data.rest.communication.participant;

public class ZMParticipantPageResponse {

    private PagedParticipantList participantMTOS;

    public PagedParticipantList getParticipantMTOS() {
        return participantMTOS;
    }

    public void setParticipantMTOS(PagedParticipantList participantMTOS) {
        this.participantMTOS = participantMTOS;
    }
}
