package com.jaldanex.torlak.features.event_detail;

import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDate;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventDayDatePreference;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder that pairs one day date with a preference and the participants attached to it.
 */
public class DayPreference {
    /**
     * Starts as an empty list, so getParticipants returns non-null unless setParticipants(null) is
     * called.
     */
    private List<ZMParticipant> participants = new ArrayList<>();
    private ZMDayDate dayDate;
    private ZMEventDayDatePreference preference;

    public List<ZMParticipant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<ZMParticipant> participants) {
        this.participants = participants;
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
