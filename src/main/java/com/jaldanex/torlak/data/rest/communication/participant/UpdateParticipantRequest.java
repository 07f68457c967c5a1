/*
 * Request body that wraps one ZMParticipant to be updated; the constructor takes the participant
 * and the setter can swap it.
 */
package com.jaldanex.torlak.data.rest.communication.participant;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

public class UpdateParticipantRequest {
    private ZMParticipant participantToUpdateMTO;

    /**
     * Keeps the reference it is given, so later changes to that ZMParticipant also show up in this
     * request.
     */
    public UpdateParticipantRequest(ZMParticipant participantToUpdateMTO) {
        this.participantToUpdateMTO = participantToUpdateMTO;
    }

    public ZMParticipant getParticipantToUpdateMTO() {
        return participantToUpdateMTO;
    }

    public void setParticipantToUpdateMTO(ZMParticipant participantToUpdateMTO) {
        this.participantToUpdateMTO = participantToUpdateMTO;
    }
}
