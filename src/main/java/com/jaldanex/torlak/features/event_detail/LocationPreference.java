/*
 * Mutable holder that groups a location preference DTO, a location and a list of participants.
 * LocationPreferenceAdapter shows one instance per row and reads only the location.
 */
package com.jaldanex.torlak.features.event_detail;

import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventLocationPreference;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

import java.util.ArrayList;
import java.util.List;

public class LocationPreference {
    private ZMEventLocationPreference preference;
    /**
     * Starts as an empty list, so callers can add to it without a null check until setParticipants
     * replaces it.
     */
    private List<ZMParticipant> participants = new ArrayList<>();
    /**
     * Passed to LocationRowView together with the adapter's current position when a row is bound.
     */
    private ZMLocation location;

    public List<ZMParticipant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<ZMParticipant> participants) {
        this.participants = participants;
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
