/*
 * Request body that sends a day-duration preference for the event identified by eventBid. The
 * constructor takes exactly one ZMDayDuration and wraps it in a list.
 */
package com.jaldanex.torlak.data.rest.communication.preference;

import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;

import java.util.Collections;
import java.util.List;

public class DayPreferenceRequest {
    private String eventBid;
    private List<ZMDayDuration> dayDurations;

    public DayPreferenceRequest(String eventBid, ZMDayDuration duration) {
        this.eventBid = eventBid;
        // Collections.singletonList gives an immutable one-element list: add or remove throws
        // UnsupportedOperationException, and a null duration still gives size 1 with a null
        // element. To send several durations, replace the list through setDayDurations.
        this.dayDurations = Collections.singletonList(duration);
    }

    public String getEventBid() {
        return eventBid;
    }

    public void setEventBid(String eventBid) {
        this.eventBid = eventBid;
    }

    public List<ZMDayDuration> getDayDurations() {
        return dayDurations;
    }

    public void setDayDurations(List<ZMDayDuration> dayDurations) {
        this.dayDurations = dayDurations;
    }
}
