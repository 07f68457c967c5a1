/*
 * Bundles a list of participants' day-date preferences for an event with the bid of a solid
 * preference and a flag for whether a participant may suggest a time.
 */
package com.jaldanex.torlak.data.rest.communication.event_detail;

import java.util.List;

public class ZMEventDayPreferencesResponse {

    private List<EventParticipantTimePreference> eventDayDatePreferences;
    /**
     * Holds a bid string rather than a preference object, and is null when not set.
     */
    private String solidEventDayDatePreferenceBid;
    /**
     * Defaults to false, so an unset response reads as not allowing time suggestions.
     */
    private boolean canParticipantSuggestTime;

    public List<EventParticipantTimePreference> getEventDayDatePreferences() {
        return eventDayDatePreferences;
    }

    public void setEventDayDatePreferences(List<EventParticipantTimePreference> eventDayDatePreferences) {
        this.eventDayDatePreferences = eventDayDatePreferences;
    }

    public String getSolidEventDayDatePreferenceBid() {
        return solidEventDayDatePreferenceBid;
    }

    public void setSolidEventDayDatePreferenceBid(String solidEventDayDatePreferenceBid) {
        this.solidEventDayDatePreferenceBid = solidEventDayDatePreferenceBid;
    }

    public boolean isCanParticipantSuggestTime() {
        return canParticipantSuggestTime;
    }

    public void setCanParticipantSuggestTime(boolean canParticipantSuggestTime) {
        this.canParticipantSuggestTime = canParticipantSuggestTime;
    }
}
