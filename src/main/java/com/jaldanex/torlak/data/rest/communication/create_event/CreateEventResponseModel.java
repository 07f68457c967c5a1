/*
 * Holds a single ZMEvent, stored in the field eventMTO but exposed through getEvent and setEvent.
 */
package com.jaldanex.torlak.data.rest.communication.create_event;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

public class CreateEventResponseModel {

    private ZMEvent eventMTO;

    public CreateEventResponseModel() {
    }

    public ZMEvent getEvent() {
        return eventMTO;
    }

    public void setEvent(ZMEvent eventMTO) {
        this.eventMTO = eventMTO;
    }
}
