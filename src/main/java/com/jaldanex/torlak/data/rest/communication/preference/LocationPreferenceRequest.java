/*
 * Request body that sends a location preference for the event identified by eventBid. The
 * constructor takes exactly one ZMLocation and wraps it in a list.
 */
package com.jaldanex.torlak.data.rest.communication.preference;

import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;

import java.util.Collections;
import java.util.List;

public class LocationPreferenceRequest {
    private String eventBid;
    private List<ZMLocation> locations;

    public LocationPreferenceRequest(String eventBid, ZMLocation eventLocations) {
        this.eventBid = eventBid;
        // singletonList makes the list immutable with size 1, even when the location passed in is
        // null; add and remove throw UnsupportedOperationException, so use setLocations to send
        // more than one.
        this.locations = Collections.singletonList(eventLocations);
    }

    public String getEventBid() {
        return eventBid;
    }

    public void setEventBid(String eventBid) {
        this.eventBid = eventBid;
    }

    public List<ZMLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<ZMLocation> locations) {
        this.locations = locations;
    }
}
