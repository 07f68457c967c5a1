/*
 * Wraps a list of ZMEventCategory objects in a single field with a getter and setter, and the list
 * stays null until it is set.
 */
package com.jaldanex.torlak.data.rest.communication.category;

import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;

import java.util.List;

public class CategoryListResponse {

    private List<ZMEventCategory> eventCategories;

    public List<ZMEventCategory> getEventCategories() {
        return eventCategories;
    }

    public void setEventCategories(List<ZMEventCategory> eventCategories) {
        this.eventCategories = eventCategories;
    }
}
