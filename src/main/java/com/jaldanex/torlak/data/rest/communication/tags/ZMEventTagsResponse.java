/*
 * Response body carrying a list of ZMEventTag; it is null until set.
 */
package com.jaldanex.torlak.data.rest.communication.tags;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventTag;

import java.util.List;

public class ZMEventTagsResponse {

    private List<ZMEventTag> eventTags;

    public List<ZMEventTag> getEventTags() {
        return eventTags;
    }

    public void setEventTags(List<ZMEventTag> eventTags) {
        this.eventTags = eventTags;
    }
}
