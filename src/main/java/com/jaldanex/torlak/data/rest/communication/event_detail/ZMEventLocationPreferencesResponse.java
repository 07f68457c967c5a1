/*
 * Mirrors the day-preference response for locations: a list of participant location preferences,
 * the bid of a solid location preference, and a flag for whether a participant may suggest a
 * location.
 */
package com.jaldanex.torlak.data.rest.communication.event_detail;

import java.util.List;

public class ZMEventLocationPreferencesResponse {

    private List<EventParticipantLocationPreference> eventLocationPreferences;
    /**
     * Stores an identifier string rather than a preference object, and is null until set.
     */
    private String solidEventLocationPreferenceBid;
    /**
     * Primitive flag, so it reads false rather than null when it is never set.
     */
    private boolean canParticipantSuggestLocation;

    public List<EventParticipantLocationPreference> getEventLocationPreferences() {
        return eventLocationPreferences;
    }

    public void setEventLocationPreferences(List<EventParticipantLocationPreference> eventLocationPreferences) {
        this.eventLocationPreferences = eventLocationPreferences;
    }

    public String getSolidEventLocationPreferenceBid() {
        return solidEventLocationPreferenceBid;
    }

    public void setSolidEventLocationPreferenceBid(String solidEventLocationPreferenceBid) {
        this.solidEventLocationPreferenceBid = solidEventLocationPreferenceBid;
    }

    public boolean isCanParticipantSuggestLocation() {
        return canParticipantSuggestLocation;
    }

    public void setCanParticipantSuggestLocation(boolean canParticipantSuggestLocation) {
        this.canParticipantSuggestLocation = canParticipantSuggestLocation;
    }
}
