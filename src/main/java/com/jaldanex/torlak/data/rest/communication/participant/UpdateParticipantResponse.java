/*
 * Response body holding the ZMParticipant returned for an update; it is null until set.
 */
package com.jaldanex.torlak.data.rest.communication.participant;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

public class UpdateParticipantResponse {
    private ZMParticipant participantMTO;

    public ZMParticipant getParticipantMTO() {
        return participantMTO;
    }

    public void setParticipantMTO(ZMParticipant participantMTO) {
        this.participantMTO = participantMTO;
    }
}
