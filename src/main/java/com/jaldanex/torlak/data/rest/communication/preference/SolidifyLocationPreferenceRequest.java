/*
 * Request body naming an event bid and one of its location-preference bids, carried together as
 * two plain strings.
 */
package com.jaldanex.torlak.data.rest.communication.preference;

public class SolidifyLocationPreferenceRequest {
    private String eventBid;
    private String eventLocationPreferenceBid;

    /**
     * Arguments go in the order event bid, then location-preference bid; both are Strings, so
     * swapping them still compiles.
     */
    public SolidifyLocationPreferenceRequest(String eventBid, String eventLocationPreferenceBid) {
        this.eventBid = eventBid;
        this.eventLocationPreferenceBid = eventLocationPreferenceBid;
    }

    public String getEventBid() {
        return eventBid;
    }

    public void setEventBid(String eventBid) {
        this.eventBid = eventBid;
    }

    public String getEventLocationPreferenceBid() {
        return eventLocationPreferenceBid;
    }

    public void setEventLocationPreferenceBid(String eventLocationPreferenceBid) {
        this.eventLocationPreferenceBid = eventLocationPreferenceBid;
    }
}
