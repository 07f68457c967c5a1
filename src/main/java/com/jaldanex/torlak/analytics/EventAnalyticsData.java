/*
 * Flattens an event into the name, id, category type and click source that the analytics logger
 * attaches to event clicks and joins; category stays null when the event has no category object.
 */
package com.jaldanex.torlak.analytics;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;

public class EventAnalyticsData {

    private String name;
    private String id;
    private String category;
    private String source;

    public EventAnalyticsData(ZMEvent event, String source) {
        this.name = event.getEventName();
        this.id = event.getBid();

        if (event.getEventCategory() != null) {
            this.category = event.getEventCategory().getEventCategoryType();
        }

        this.source = source;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

}
