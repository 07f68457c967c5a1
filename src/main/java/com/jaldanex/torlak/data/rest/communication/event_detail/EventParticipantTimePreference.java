/*
 * Links a participant, an event, a day date and the participant's preference for that day date in
 * one mutable bean. Unlike the location variant, it also carries the event itself.
 */
package com.jaldanex.torlak.data.rest.communication.event_detail;

import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDate;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventDayDatePreference;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

public class EventParticipantTimePreference {

    /**
     * All four references are null until set, and the class does not check that the participant,
     * event and day date match each other.
     */
    private ZMParticipant participant;
    private ZMEvent event;
    private ZMDayDate dayDate;
    private ZMEventDayDatePreference preference;

    public ZMParticipant getParticipant() {
        return participant;
    }

    public void setParticipant(ZMParticipant participant) {
        this.participant = participant;
    }

    public ZMEvent getEvent() {
        return event;
    }

    public void setEvent(ZMEvent event) {
        this.event = event;
    }

    public ZMDayDate getDayDate() {
        return dayDate;
    }

    public void setDayDate(ZMDayDate dayDate) {
        this.dayDate = dayDate;
    }

    public ZMEventDayDatePreference getPreference() {
        return preference;
    }

    public void setPreference(ZMEventDayDatePreference preference) {
        this.preference = preference;
    }
}
