/*
 * Holds the outcome of a participant login: whether an email is still required, an access token,
 * the participant record and whether the participant is new. It is a mutable bean filled through
 * setters.
 */
package com.jaldanex.torlak.data.rest.communication.entrance;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

public class ZMParticipantLoginModel {

    /**
     * Defaults to false until setEmailRequired is called, so an unset value reads as not required.
     */
    private boolean isEmailRequired;

    private String zmAccessToken;

    private ZMParticipant participantMTO;

    private boolean isNewParticipant;

    public boolean isEmailRequired() {
        return isEmailRequired;
    }

    public void setEmailRequired(boolean emailRequired) {
        isEmailRequired = emailRequired;
    }

    public String getZmAccessToken() {
        return zmAccessToken;
    }

    public void setZmAccessToken(String zmAccessToken) {
        this.zmAccessToken = zmAccessToken;
    }

    public ZMParticipant getParticipantMTO() {
        return participantMTO;
    }

    public void setParticipantMTO(ZMParticipant participantMTO) {
        this.participantMTO = participantMTO;
    }

    public boolean isNewParticipant() {
        return isNewParticipant;
    }

    public void setNewParticipant(boolean newParticipant) {
        isNewParticipant = newParticipant;
    }
}
