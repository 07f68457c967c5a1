/*
 * Request body naming an event bid and one of its day-date preference bids, carried together as
 * two plain strings.
 */
package com.jaldanex.torlak.data.rest.communication.preference;

public class SolidifyTimePreferenceRequest {
    private String eventBid;
    private String eventDayDatePreferenceBid;

    /**
     * Arguments go in the order event bid, then day-date preference bid; both are Strings, so a
     * swapped call still compiles.
     */
    public SolidifyTimePreferenceRequest(String eventBid, String eventDayDatePreferenceBid) {
        this.eventBid = eventBid;
        this.eventDayDatePreferenceBid = eventDayDatePreferenceBid;
    }

    public String getEventBid() {
        return eventBid;
    }

    public void setEventBid(String eventBid) {
        this.eventBid = eventBid;
    }

    public String getEventDayDatePreferenceBid() {
        return eventDayDatePreferenceBid;
    }

    public void setEventDayDatePreferenceBid(String eventDayDatePreferenceBid) {
        this.eventDayDatePreferenceBid = eventDayDatePreferenceBid;
    }
}
