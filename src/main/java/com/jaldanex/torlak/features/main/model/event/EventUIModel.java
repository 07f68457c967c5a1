/*
 * Wraps either one event or a list of featured events as a single list item, with viewType telling
 * which of the two fields is filled.
 */
package com.jaldanex.torlak.features.main.model.event;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

import java.util.List;

public class EventUIModel {
    private int viewType; // 0 : normal, 1: featured
    private ZMEvent event;
    private List<ZMEvent> featuredEventList;

    public EventUIModel(ZMEvent event) {
        this.event = event;
        this.viewType = 0;
    }

    /**
     * Leaves event null, so callers must check getViewTpye before reading the matching getter.
     */
    public EventUIModel(List<ZMEvent> featuredEventList) {
        this.featuredEventList = featuredEventList;
        this.viewType = 1;
    }

    public ZMEvent getEvent() {
        return event;
    }

    public List<ZMEvent> getFeaturedEventList() {
        return featuredEventList;
    }

    public int getViewTpye() {
        return viewType;
    }
}
