/*
 * Carries a list of participants in a response. The list is stored and returned as given, so
 * callers share the same list instance.
 */
package com.jaldanex.torlak.data.rest.communication.event_detail;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

import java.util.List;

public class PreferParticipantsResponse {

    private List<ZMParticipant> participantMTOS;

    public List<ZMParticipant> getParticipantMTOS() {
        return participantMTOS;
    }

    public void setParticipantMTOS(List<ZMParticipant> participantMTOS) {
        this.participantMTOS = participantMTOS;
    }
}
