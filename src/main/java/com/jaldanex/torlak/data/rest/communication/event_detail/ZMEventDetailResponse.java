/*
 * Wraps a single event record as a response body, exposed through one getter and setter pair.
 */
package com.jaldanex.torlak.data.rest.communication.event_detail;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

public class ZMEventDetailResponse {

    private ZMEvent eventMTO;

    public ZMEvent getEventMTO() {
        return eventMTO;
    }

    public void setEventMTO(ZMEvent eventMTO) {
        this.eventMTO = eventMTO;
    }
}
