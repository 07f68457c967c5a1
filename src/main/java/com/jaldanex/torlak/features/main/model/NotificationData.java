/*
 * Bundles a push payload with a participant bid as a serializable pair of fields, with plain
 * getters and setters and no other logic.
 */
package com.jaldanex.torlak.features.main.model;

import java.io.Serializable;

public class NotificationData implements Serializable {
    private PushData pushData;
    private String participantBid;

    public String getParticipantBid() {
        return participantBid;
    }

    public void setParticipantBid(String participantBid) {
        this.participantBid = participantBid;
    }

    public PushData getPushData() {
        return pushData;
    }

    public void setPushData(PushData pushData) {
        this.pushData = pushData;
    }
}
