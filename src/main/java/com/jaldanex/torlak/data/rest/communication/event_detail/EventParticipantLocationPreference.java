/*
 * Pairs one participant with one location and that participant's preference record for it, as a
 * mutable bean with a getter and setter for each field.
 */
package com.jaldanex.torlak.data.rest.communication.event_detail;

import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventLocationPreference;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

public class EventParticipantLocationPreference {

    /**
     * Each field is null until its setter runs, and nothing here checks that the three belong
     * together.
     */
    private ZMParticipant participant;
    private ZMLocation location;
    private ZMEventLocationPreference preference;

    public ZMParticipant getParticipant() {
        return participant;
    }

    public void setParticipant(ZMParticipant participant) {
        this.participant = participant;
    }

    public ZMLocation getLocation() {
        return location;
    }

    public void setLocation(ZMLocation location) {
        this.location = location;
    }

    public ZMEventLocationPreference getPreference() {
        return preference;
    }

    public void setPreference(ZMEventLocationPreference preference) {
        this.preference = preference;
    }
}
